/*
 * Regex helpers that split text into fixed-size parts, check email form, detect punctuation-only
 * text and strip bracketed emoticon tags.
 */
package com.telbetia.sr.mobile.utility;

import java.util.Locale;

public class StringUtil {
    static public String insertNewlines(String text, int partSize) {
        // Each run of partSize characters with more text after it gets a newline: "abcdefg" with 3
        // gives abc, def and g on three lines, and "abcdef" gets no trailing newline.
        return text.replaceAll(String.format(Locale.US, "(.{%1$d})(?=.{1})", partSize), "$1\n");
    }

    static public String insertSeparator(String text, String joinString, int partSize) {
        // joinString is appended to the replacement, so a $ or backslash in it is read as a group
        // reference or escape.
        return text.replaceAll(String.format(Locale.US, "(.{%1$d})(?=.{1})", partSize), "$1" + joinString);
    }

    static public boolean isValidEmail(String email) {
        // The last label must be 2 to 4 letters or 1 to 3 digits, so a six-letter ending fails; a
        // null email throws.
        String emailPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})$";
        return email.matches(emailPattern);
    }

    static public boolean isPunctuationOnly(String text) {
        // "?!" and "+-" return true, while "Hello!", "!123", whitespace-only text and null return
        // false.
        if (text == null || text.isEmpty()) return false;
        String trimmedText = text.trim();

        // 过滤掉纯空字符串
        if (trimmedText.isEmpty()) return false;

        // 检查是否由标点符号组成，但不包含中文字符
        // \p{P} 表示 *标准标点*（如句号、逗号、感叹号等）
        // \p{S} 表示 *符号*（如数学符号、货币符号等）
        // \u2000-\u206f 表示通用标点符号（如破折号、省略号）
        // \u2E00-\u2e7f 表示补充标点（如双重方括号）
        String regex = "^[\\p{P}\\p{S}\\u2000-\\u206f\\u2E00-\\u2e7f]+$";

        // 排除包含字母、数字或中文的文本（避免误判"Hello!123"）
        return trimmedText.matches(regex) &&
                !trimmedText.matches(".*[a-zA-Z0-9\\u4e00-\\u9fa5].*");
    }

    static public String removeEmoticonTags(String text) {
        String regex = "\\[(=[a-zA-Z0-9]+|k3|n2|n1|enm000|cnm000|@happy|@sad|@normal)\\]";
        // For example "hi[k3]" becomes "hi", while bracketed text not in the list is kept.
        return text.replaceAll(regex, "");
    }
}
