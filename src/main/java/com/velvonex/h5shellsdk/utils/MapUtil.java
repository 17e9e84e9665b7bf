/*
 * Builds the request signature from a map of parameters: the entries are sorted by key, joined and
 * hashed with MD5.
 */
package com.velvonex.h5shellsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * The request's sign: MD5, in lower-case hex, of the entries in key order joined as k=v&k=v.
     */
    public static String getSign(Map<?, ?> map) {
        StringBuilder joined = new StringBuilder();
        // TreeMap sorts by the keys' natural order, so the keys must be mutually comparable and
        // not null; {b=2, a=1} joins as "a=1&b=2". Values are appended without encoding, and a
        // null value as "null".
        for (Map.Entry<?, ?> entry : new TreeMap<>(map).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
