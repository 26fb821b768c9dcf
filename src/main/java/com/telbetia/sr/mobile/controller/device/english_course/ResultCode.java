/*
 * Integer constants under a source-only annotation: an unset marker of -1, three five-digit codes,
 * and six step values from 1 to 6.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
    int UNSET = -1;
    int CODE_ONE = 10001;
    int CODE_TWO = 10002;
    int CODE_THREE = 10003;
    int STEP_ONE = 1;
    int STEP_TWO = 2;
    int STEP_THREE = 3;
    int STEP_FOUR = 4;
    int STEP_FIVE = 5;
    int STEP_SIX = 6;
}
