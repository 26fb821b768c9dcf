package com.telbetia.sr.mobile.utility;

/**
 * The rules for the parent account password: 6 to 16 characters, each a printable ASCII
 * character other than the space.
 */
public class PasswordValidator {

    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 16;

    /**
     * True for a character a password may not hold: a space, a control character or anything
     * outside ASCII (e.g. Chinese).
     */
    public static boolean isIllegalChar(char c) {
        // Only '!' (0x21) through '~' (0x7E) pass. Space is 0x20, so "abc 123" fails.
        return c <= ' ' || c > '~';
    }

    public static boolean isValid(String password) {
        // length() counts chars; since only ASCII passes, that equals the number of characters.
        if (password == null || password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (isIllegalChar(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
