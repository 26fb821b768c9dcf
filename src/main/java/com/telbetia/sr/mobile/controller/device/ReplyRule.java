package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * One rule of a product's "sn_rule_list": the pattern the serial numbers (and the codes printed
 * for them) of that product follow.
 */
public class ReplyRule {
    @SerializedName("regular_expression")
    private String regularExpression;

    public String getRegularExpression() {
        return regularExpression;
    }

    /**
     * Whether the whole code follows the rule; a rule without a valid pattern matches nothing.
     */
    public boolean matches(String code) {
        if (regularExpression == null || code == null) {
            return false;
        }
        // A malformed pattern counts as no match instead of throwing, and it is compiled anew on
        // every call.
        try {
            // The whole code must match: the pattern \d{3} accepts 123 but not 1234.
            return Pattern.matches(regularExpression, code);
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
