/*
 * Tests whether a string is null or holds only whitespace.
 */
package com.zennolio.gamesdk.utils;

public class StringHelper {

    /**
     * null、空串或只有空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
