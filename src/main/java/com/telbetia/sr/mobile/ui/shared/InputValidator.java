package com.telbetia.sr.mobile.ui.shared;

import com.telbetia.sr.mobile.utility.StringUtil;

import app.constants2.ErrorMessages;

import java.util.regex.Pattern;

/**
 * Validation of input values
 *
 */
public class InputValidator {
    public static final String ALPHANUMERIC_CHINESE_PATTERN = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";

    public static final int MAX_USERNAME_LENGTH = 16;

    public static final int MIN_NAME_LENGTH = 2;

    public static final int MAX_NAME_LENGTH = 16;

    public static final int MAX_TEXT_LENGTH = 50;

    public static final int PHONE_NUMBER_LENGTH = 11;

    public static final int SMS_CODE_LENGTH = 4;

    public static final int MAX_CODE_LENGTH = 10;

    public static final int MIN_PASSWORD_LENGTH = 6;

    public static final int MAX_NICKNAME_LENGTH = 20;

    public static final int MAX_REMARK_LENGTH = 50;

    public static final int MAX_TITLE_LENGTH = 20;

    public static final int MAX_SUBJECT_LENGTH = 15;

    public static final int MAX_DESCRIPTION_LENGTH = 50;

    /**
     * Verify account name
     *
     * @param accountName account name
     * @return Return the error code or 0 if there is no error
     */
    public static int validateAccountName(String accountName) {
        // Returns 0 on success; the error codes are negative and the caller tells them apart by
        // value.
        if (accountName == null || accountName.equals("")) {
            return ErrorMessages.CODE_EMPTY_NICKNAME;
        } else if (accountName.length() > MAX_USERNAME_LENGTH) {
            return ErrorMessages.CODE_NICKNAME_FORMAT;
        }
        return 0;
    }

    /**
     * Verify that the value is in email format
     *
     * @param email value to check
     * @return Return the error code or 0 if there is no error
     */
    public static int validateEmail(String email) {
        if (email == null || email.equals("")) {
            return ErrorMessages.CODE_EMPTY_EMAIL;
        } else {
            if (!StringUtil.isValidEmail(email)) {
                return ErrorMessages.CODE_EMAIL_FORMAT;
            }
        }

        return 0;
    }

    /**
     * Verify name
     *
     * @param name name
     * @return Return the error code or 0 if there is no error
     */
    public static int validateName(String name) {
        if (name == null || name.equals("")) {
            return ErrorMessages.CODE_SEND_HINT_FORMAT;
        } else {
            if (name.length() < MIN_NAME_LENGTH) {
                return ErrorMessages.CODE_SEND_HINT;
            }
        }

        return 0;
    }

    /**
     * Check that the two passwords are not the same
     *
     * @param pwd1 first password
     * @param pwd2 second password
     * @return Return the error code or 0 if there is no error
     */
    public static int validateConfirmation(String pwd1, String pwd2) {
        // Returns an error when the two passwords are equal, so this checks that a new password
        // differs from the old one.
        if (pwd1.equals(pwd2)) {
            return ErrorMessages.CODE_SAME_PASSWORD;
        }

        return 0;
    }

    /**
     * Verify account name
     *
     * @param account account name
     * @return Return the error code or 0 if there is no error
     */
    public static int validateAccount(String account) {
        if (account == null || account.equals("")) {
            return ErrorMessages.CODE_EMPTY_NICKNAME;
        } else if (account.length() > MAX_USERNAME_LENGTH) {
            return ErrorMessages.CODE_NICKNAME_FORMAT;
        }else if (!account.matches(ALPHANUMERIC_CHINESE_PATTERN)) {
            return ErrorMessages.CODE_CHINESE_ENGLISH_HINT;
        }
        return 0;
    }

    /**
     * Validate password format
     *
     * @param pwd password
     * @return Return the error code or 0 if there is no error
     */
    public static int validatePasswordFormat(String pwd) {
        if (pwd == null || pwd.equals("")) {
            return ErrorMessages.CODE_WEAK_PASSWORD;
        }

        // A lookahead requires at least one letter and one digit, and the total length is 6-16
        // characters.
        String pattern = "^(?=.*[a-zA-Z])(?=.*[0-9])[0-9a-zA-Z`~!@#$%^&*()-_=+\\\\|[{]};:'\\\",<.>/?]{6,16}$";		// Must have letters and numbers
        boolean isValid = Pattern.matches(pattern, pwd);
        if (!isValid) {
            return ErrorMessages.CODE_WEAK_PASSWORD_ALT;
        }

        return 0;
    }

    /**
     * Verify password length
     *
     * @param pwd password
     * @return Return the error code or 0 if there is no error
     */
    public static int validatePasswordLength(String pwd) {
        if (pwd == null || pwd.equals("")) {
            return ErrorMessages.CODE_EMPTY_PASSWORD;
        } else {
            // The upper limit uses MAX_USERNAME_LENGTH (16), which matches the 16 in the format
            // pattern.
            if (pwd.length() < MIN_PASSWORD_LENGTH || pwd.length() > MAX_USERNAME_LENGTH) {
                return ErrorMessages.CODE_PASSWORD_FORMAT;
            }
        }

        return 0;
    }

    /**
     * Verify mobile phone number
     *
     * @param phoneNumber phone number
     * @return Return the error code or 0 if there is no error
     */
    public static int validatePhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equals("")) {
            return ErrorMessages.CODE_EMPTY_PHONE;
        } else {
            if (phoneNumber.length() != PHONE_NUMBER_LENGTH) {
                return ErrorMessages.CODE_PHONE_FORMAT;
            }
        }

        return 0;
    }

    /**
     * Verify address
     *
     * @param address address
     * @return Return the error code or 0 if there is no error
     */
    public static int validateAddress(String address) {
        if (address == null || address.equals("")) {
            return ErrorMessages.CODE_EMPTY_PHONE_EMAIL;
        } else {
            if (address.length() > MAX_TEXT_LENGTH) {
                return ErrorMessages.CODE_PHONE_EMAIL_FORMAT;
            }
        }

        return 0;
    }

    public static int validateText(String text) {
        // An empty string is allowed here; only null is rejected.
        if (text == null) {
            return ErrorMessages.CODE_EMPTY_POSTSCRIPT;
        } else {
            if (text.length() > MAX_TEXT_LENGTH) {
                return ErrorMessages.CODE_POSTSCRIPT_FORMAT;
            }
        }

        return 0;
    }

    public static int validateShortCode(String shortCode) {
        if (shortCode == null || shortCode.equals("")) {
            return ErrorMessages.CODE_EMPTY_SMS_CODE;
        } else {
            if (shortCode.length() > MAX_CODE_LENGTH) {
                return ErrorMessages.CODE_SMS_CODE_FORMAT;
            }
        }

        return 0;
    }

    public static int validateNickname(String name) {
        if (name == null || name.equals("")) {
            return -91008;
        } else {
            if (name.length() > MAX_NICKNAME_LENGTH) {
                return -91009;
            }
        }

        return 0;
    }

    public static int validateTitle(String value) {
        if (value == null || value.equals("")) {
            return -91014;
        } else {
            if (value.length() > MAX_TITLE_LENGTH) {
                return -91015;
            }
        }

        return 0;
    }

    public static int validateSubject(String subject) {
        if (subject == null || subject.equals("")) {
            return -91016;
        } else {
            if (subject.length() > MAX_SUBJECT_LENGTH) {
                return -91017;
            }
        }

        return 0;
    }

    public static int validateDescription(String value) {
        if (value == null || value.equals("")) {
            return ErrorMessages.CODE_EMPTY_SEND_TEXT;
        } else {
            if (value.length() > MAX_DESCRIPTION_LENGTH) {
                return ErrorMessages.CODE_SEND_TEXT_FORMAT;
            }
        }

        return 0;
    }

    public static int validateSmsCode(String value) {
        if (value == null || value.equals("")) {
            return -91025;
        } else {
            if (value.length() != SMS_CODE_LENGTH) {
                return -91026;
            }
        }

        return 0;
    }
}
