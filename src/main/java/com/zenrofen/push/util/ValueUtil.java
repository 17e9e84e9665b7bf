/*
 * Tells whether a value counts as empty for the push code's checks.
 */
package com.zenrofen.push.util;

import java.util.Collection;
import java.util.Map;

public class ValueUtil {

    /**
     * True for null, or an empty String, Map or Collection.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            // Only length zero counts, so " " is present.
            return ((String) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        // Arrays, numbers and every other type always count as present.
        return false;
    }
}
