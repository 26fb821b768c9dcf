/*
 * Accepts an insertion only if it consists solely of ASCII letters and digits. Otherwise it shows
 * an error dialog through the held activity and drops the whole insertion.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.DialogUtil;

public class AlphanumericInputFilter2 implements InputFilter {
    private Activity activity;

    public AlphanumericInputFilter2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        /*
            ^[A-Za-z0-9]+$

            A-Za-z     English
            0-9        Just numbers
         */
        String value = source.toString();
        String regexString = "^[A-Za-z0-9]+$";
        // Empty source, as sent for deletions, skips the check and passes through with no dialog.
        if (value.length() > 0) {
            // matches needs the whole string to fit, so pasting "ab#" is dropped entirely rather
            // than trimmed to "ab".
            if (!value.matches(regexString)) {
                DialogUtil.showMessage(activity, activity.getString(R.string.error_input_beyond_letters_and_numbers));
                source = "";
            }
        }
        return source;
    }
}
