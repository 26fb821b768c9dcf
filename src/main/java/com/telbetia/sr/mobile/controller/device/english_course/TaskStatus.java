/*
 * Four int constants, 0 to 3, that annotate CourseReward's task status.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

public @interface TaskStatus {
    int VALUE_0=0;
    int VALUE_1=1;
    int VALUE_2=2;
    int VALUE_3=3;
}
