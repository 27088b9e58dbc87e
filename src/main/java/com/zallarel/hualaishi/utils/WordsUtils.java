/*
 * Turns a string into pinyin with the pinyin4j library, one character at a time: characters at or
 * below 128 are copied, characters from 19968 to 40869 are replaced by their first pinyin reading,
 * and any other character becomes "?". A second helper joins the decimal char codes of a string
 * and parses the result as one int.
 */
package com.zallarel.hualaishi.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转化成拼音
 */
public class WordsUtils {
    /**
     * 常用汉字转为拼音, 其他非ASCII字符替换为"?"
     */
    public static String converterToPinYin(String chinese) {
        String pinyinString = "";
        char[] charArray = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();

        try {

            for (int i = 0; i < charArray.length; i++) {
                // The test is "> 128", so char 128 itself is copied unchanged along with ASCII.
                if (charArray[i] > 128) {
                    if (charArray[i] >= 19968 && charArray[i] <= 40869) {
                        // Only the first reading is used for characters with several readings,
                        // formatted by pinyin4j's default output settings.
                        pinyinString += PinyinHelper.toHanyuPinyinStringArray(
                                charArray[i], defaultFormat)[0];
                    } else {
                        pinyinString += "?";
                    }

                } else {
                    pinyinString += charArray[i];
                }
            }
            return pinyinString;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        // null comes back only when the output format is rejected; any other result is the built
        // string.
        return null;
    }
    public   static int character2ASCII(String str) {
        char[] temp = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(char c : temp) {
            sb.append((int)c);
        }
        String result = sb.toString();
        // "AB" gives "6566", which returns 6566. Five ASCII letters such as "ABCDE" give
        // "6566676869", which is above the int range and throws NumberFormatException, as does an
        // empty string.
        return Integer.parseInt(result);
    }
}
