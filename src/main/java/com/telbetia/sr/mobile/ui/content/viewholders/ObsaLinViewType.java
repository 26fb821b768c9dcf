/*
 * Declares the integer style codes 0 through 22 as constants inside a source-retained annotation.
 * The annotation itself is dropped at compile time, while the constants stay usable as ordinary
 * int values wherever they are referenced.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ObsaLinViewType {

    int STYLE_0 = 0;
    int STYLE_1 = 1;
    int STYLE_2 = 2;
    int STYLE_3 = 3;
    int STYLE_4 = 4;
    int STYLE_5 = 5;
    int STYLE_6 = 6;
    int STYLE_7 = 7;
    int STYLE_8 = 8;
    int STYLE_9 = 9;
    int STYLE_10 = 10;
    int STYLE_11 = 11;
    int STYLE_12 = 12;
    int STYLE_13 = 13;
    int STYLE_14 = 14;
    int STYLE_15 = 15;
    int STYLE_16 = 16;
    int STYLE_17 = 17;
    int STYLE_18 = 18;
    int STYLE_19 = 19;
    int STYLE_20 = 20;
    int STYLE_21 = 21;
    int STYLE_22 = 22;

}
