/*
 * Holds text helpers; isBlank tests each character with Character.isWhitespace, so tabs and
 * newlines count as blank too.
 */
package com.fenlerel.common.utils;

public class StringUtils {

    /** null, "" and whitespace only are blank */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
