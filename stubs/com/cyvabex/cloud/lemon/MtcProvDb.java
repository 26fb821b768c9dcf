// Stand-in for the video-call engine's profile store (com.cyvabex.cloud.lemon.MtcProvDb); vendor
// SDK, not served by any registry. Remembers the users signed in through the stand-in.
package com.cyvabex.cloud.lemon;

import java.util.HashMap;
import java.util.Map;

public final class MtcProvDb {
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static String curProfUser = "";

    private MtcProvDb() {
    }

    public static String Mtc_ProvDbGetCurProfUser() {
        return curProfUser;
    }

    static void save(String user, String password) {
        PASSWORDS.put(user, password);
        curProfUser = user;
    }

    static String passwordOf(String user) {
        return PASSWORDS.get(user);
    }
}
