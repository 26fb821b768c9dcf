package com.telbetia.sr.mobile.controller.childwatch;

/**
 * One entry of the robot's "dialogExtraList" (app/dialog/extra). requestDialogExtra hands the list
 * on as is; no screen reads a field of it.
 */
public class DialogExtra {
}
