package com.telbetia.sr.mobile.ui.shared;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * This filter allows only ASCII letters, digits and CJK unified ideographs from U+4E00 to U+9FA5.
 */
public class AlphanumericInputFilter implements InputFilter {


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String content = source.toString();
        // The whole inserted chunk is tested at once. A paste with a single disallowed character,
        // such as a space, is rejected entirely, because returning "" drops the insertion.
        if (content.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]*$")) {
            // 输入内容符合要求
            return source;
        }
        // 输入内容不符合要求，返回空字符串，即不接受该字符
        return "";
    }
}
