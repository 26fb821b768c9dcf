/*
 * Rejects an insertion that contains any character outside the pattern's letter, digit and symbol
 * class. It shows an error dialog through the held activity and returns an empty string in place
 * of the insertion.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.DialogUtil;

public class PasswordCharInputFilter implements InputFilter {
    private Activity activity;

    public PasswordCharInputFilter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        /*
            ^[0-9a-zA-Z`~!@#$%^&*()-_=+\\|[{]};:'\",<.>/?]*$

            0-9        Just numbers
            a-zA-Z     English
            `~!@#$%^&*()-_=+\|[{]};:'",<.>/?   Special symbols
         */
        String value = source.toString();
        // The * quantifier lets an empty source match, so deletions pass without a separate length
        // check.
        String regexString = "^[0-9a-zA-Z`~!@#$%^&*()-_=+\\|[{]};:'\",<.>/?]*$";
        if (!value.matches(regexString)) {
            DialogUtil.showMessage(activity, activity.getString(R.string.error_password_include_chinese));
            return "";
        }

        return source;
    }
}
