/*
 * Compares two sync stamps by parsing each as a long and comparing the numbers; null or
 * non-numeric text becomes Long.MIN_VALUE.
 */
package com.fenvovo.authenticatorplus.logging;

public class DateUtil {

    /**
     * Timestamps are milliseconds since the epoch, written as decimal text. Returns a negative
     * number, 0 or a positive number as a is before, the same as, or after b. A text that is no
     * such number, such as the empty stamp of a new .timestamp file, is older than any time.
     */
    public static int compareTimestamps(String a, String b) {
        return Long.compare(toMillis(a), toMillis(b));
    }

    private static long toMillis(String timestamp) {
        try {
            return Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            // Any two unreadable stamps tie, so "" against "abc" gives 0.
            return Long.MIN_VALUE;
        }
    }
}
