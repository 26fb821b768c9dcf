/*
 * String keys and values for device commands: the command key, the play-control command name, a
 * set of fixed codes, and the five playback control verbs that ControlCommand accepts.
 */
package com.telbetia.sr.mobile.utility;

import androidx.annotation.StringDef;

public class CommandConstants {

    public static final String COMMAND_KEY = "CMD";

    public static final String COMMAND_PLAY_CONTROL = "PLAYCONTROL";

    public static final String CODE_KON00008 = "KON00008";
    public static final String CODE_KON00004 = "KON00004";
    public static final String CODE_KON00005 = "KON00005";
    public static final String CODE_KON00203 = "KON00203";
    public static final String CODE_KON00204 = "KON00204";
    public static final String CODE_KON00232 = "KON00232";

    public static final String COMMAND_PREVIOUS = "previous";
    public static final String COMMAND_NEXT = "next";
    public static final String COMMAND_PAUSE = "pause";
    public static final String COMMAND_RESUME = "resume";
    public static final String COMMAND_STOP = "stop";

    /**
     * Lint flags any String annotated with ControlCommand that is not one of these five constants.
     */
    @StringDef({COMMAND_PREVIOUS, COMMAND_NEXT, COMMAND_PAUSE, COMMAND_RESUME, COMMAND_STOP})
    public @interface ControlCommand {}
}
