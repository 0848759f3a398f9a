package com.lorvalio.abroad.tools;

public class StringUtil {
    // 字符串转换unicode
    public static String gbEncoding(String gbString) {
        char[] utfBytes = gbString.toCharArray();
        String unicodeBytes = "";
        for (int byteIndex = 0; byteIndex < utfBytes.length; byteIndex++) {
            String hexB = Integer.toHexString(utfBytes[byteIndex]);
            while (hexB.length() < 4) {
                hexB = "0" + hexB;
            }
            unicodeBytes = unicodeBytes + "\\u" + hexB;
        }
        return unicodeBytes;
    }

    // unicode转换字符串
    public static String decodeUnicode(String unicode) {
        StringBuffer string = new StringBuffer();
        int data = -1;
        // i points at the current marker; the search starts at i + 2 to skip it, and a -1 from
        // indexOf ends the loop after the last piece.
        for (int i = 0; i > -1; ) {
            data = unicode.indexOf("\\u", i + 2);
            String str = "";
            if (data == -1) {
                str = unicode.substring(i + 2, unicode.length());
            } else {
                str = unicode.substring(i + 2, data);
            }
            char letter = (char) Integer.parseInt(str, 16); // 16进制parse整形字符串。
            string.append(new Character(letter).toString());
            i = data;
        }
        return string.toString();
    }
}
