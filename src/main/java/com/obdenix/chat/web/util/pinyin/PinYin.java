/*
 * Turns a string of Chinese characters into its short pinyin form using pinyin4j.
 */
package com.obdenix.chat.web.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class PinYin {

    /**
     * 简拼：每个汉字取其拼音的首字母，其他字符照录（小写），与原文逐字对应，如“中信证券”为 zxzq
     */
    public static String getSimplePinYin(String src) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Each input char adds exactly one output char, so the result is as long as the input. For
        // example, "A股" gives "ag". An empty string gives "", and a null string throws before the
        // loop.
        StringBuilder sb = new StringBuilder(src.length());
        for (char c : src.toCharArray()) {
            String[] py = null;
            try {
                // Returns null for chars with no pinyin, such as Latin letters and digits. Those
                // fall back to the lowercased char itself.
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            // A char with several readings uses the first letter of the first one only.
            sb.append(py != null && py.length > 0 && py[0].length() > 0 ? py[0].charAt(0) : Character.toLowerCase(c));
        }
        return sb.toString();
    }
}
