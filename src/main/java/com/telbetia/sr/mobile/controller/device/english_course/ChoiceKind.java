/*
 * Declares four int constants, zero through three, on an annotation type whose uses are discarded
 * after compilation.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChoiceKind {
    int KIND_0 = 0;
    int KIND_1 = 1;
    int KIND_2 = 2;
    int KIND_3 = 3;
}
