/*
 * Groups six int constants, 0 to 5, as members of an annotation type, where they are implicitly
 * public static final.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

public @interface CheckInState {
    int STATE_0 = 0;
    
    int STATE_1 = 1;
    
    int STATE_2 = 2;
    
    int STATE_3 = 3;
    
    int STATE_4 = 4;
    
    int STATE_5 = 5;
}
