/*
 * Converts an arbitrary object to an int, falling back to a default when the object is null or not
 * an integer.
 */
package com.obdenix.brokermarkclientv2.utils;

/**
 * 数字转换
 */
public class NumberTool {

    /**
     * 转为整数，null 或不是整数时为 defaultValue
     */
    public static int safeToInteger(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // Numbers are truncated by intValue, so 3.9 gives 3, but the text "3.9" fails parseInt
            // and gives defaultValue.
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
