/*
 * Blocks an insertion unless every character matches the letter, digit and symbol class in the
 * pattern; rejected text is dropped silently, with no dialog.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

public class AsciiOnlyInputFilter implements InputFilter {
    private Activity activity;

    public AsciiOnlyInputFilter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        /*
            ^[A-Za-z0-9`~!@#$%^&*()-_=+\|[{]};:'",<.>/?]+$

            A-Za-z     English
            0-9        Just numbers
            `~!@#$%^&*()-_=+\|[{]};:'",<.>/?   Special symbols
         */
        String value = source.toString();
        String regexString = "^[A-Za-z0-9`~!@#$%^&*()-_=+\\|[{]};:'\",<.>/?]+$";
        // Empty source, as for deletions, is let through, and a non-empty insertion is either kept
        // whole or replaced by an empty string.
        if (value.length() > 0) {
            if (!value.matches(regexString)) {
                source = "";
            }
        }
        return source;
    }
}
