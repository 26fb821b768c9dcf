/*
 * Groups six int constants, 0 to 5, used to mark status values such as StageProgress.status.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

public @interface CheckInStatusType {
    int TYPE_0 = 0;
    
    int TYPE_1 = 1;
    
    int TYPE_2 = 2;
    
    int TYPE_3 = 3;
    
    int TYPE_4 = 4;
    
    int TYPE_5 = 5;
}
