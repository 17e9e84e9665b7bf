package com.zenrofen.push.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes named records as files in one folder, which the push manager sets.
 */
public class LogUtil2 {
    /**
     * Null until setDir is called; new File(null, name) then resolves against the working
     * directory.
     */
    private static File dir;

    public static void setDir(File folder) {
        dir = folder;
    }

    public static void write(String name, String content) throws IOException {
        // Overwrites any existing file of that name.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
