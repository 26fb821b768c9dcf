/*
 * Removes every match of the pattern supplied by RegexConstants.getStripRegex from each insertion.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.text.InputFilter;
import android.text.Spanned;

import com.obsalin.android.common.utils.RegexConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexStripInputFilter implements InputFilter {

    Pattern mPattern;
    public RegexStripInputFilter() {
        mPattern =Pattern.compile(RegexConstants.getStripRegex(), Pattern.UNICODE_CASE);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String newText = source.toString();
        Matcher matcher = mPattern.matcher(newText);
        // With no match, the original source is returned so its spans survive. Otherwise the plain
        // String from replaceAll replaces it, and any spans are dropped.
        if (!matcher.find()) {
            return source;
        }
        String id = matcher.replaceAll("");

        return id;
    }
}
