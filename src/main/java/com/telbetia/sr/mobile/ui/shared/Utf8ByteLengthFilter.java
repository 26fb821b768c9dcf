/*
 * Caps the text at maxBytes bytes in UTF-8 by cutting each insertion to the longest prefix that
 * fits the remaining budget.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import com.telbetia.sr.mobile.R;

import java.nio.charset.StandardCharsets;

public class Utf8ByteLengthFilter implements InputFilter {
    private int maxBytes;
    private Activity activity;
    private String hint;

    public Utf8ByteLengthFilter(Activity activity, int max) {
        this.activity = activity;
        this.maxBytes = max;
        this.hint = activity.getString(R.string.input);
    }

    public Utf8ByteLengthFilter(Activity activity, int max, String hint) {
        this.activity = activity;
        this.maxBytes = max;
        this.hint = hint;
    }

    private int utf8Length(CharSequence sequence) {
        return sequence.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Remaining byte budget, counting the replaced range as free
        int keep = maxBytes - utf8Length(dest.toString()) + utf8Length(dest.toString().substring(dstart, dend));
        for (int index = 0; index < source.length(); index = index + 1) {
            // Grows the prefix one char at a time until it exceeds the budget. With max 10, dest
            // "abcdef" (6 bytes) and nothing replaced, keep is 4. Inserting two 3-byte characters
            // passes at index 0 (3 bytes) and fails at index 1 (6), so only the first character is
            // kept.
            if (utf8Length(source.subSequence(0, index + 1)) > keep) {
                // Steps back over a high surrogate so that a surrogate pair is never split.
                if (index > 0 && Character.isHighSurrogate(source.charAt(index - 1))) {
                    index = index - 1;
                }
                if (index > 0) {
                    return source.subSequence(0, index);
                } else {
                    // Even the first character of the input exceeds the maximum bytes
                    return "";
                }
            }
        }
        return source;
    }
}
