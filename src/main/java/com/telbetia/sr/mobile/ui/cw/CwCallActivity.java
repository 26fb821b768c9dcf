package com.telbetia.sr.mobile.ui.cw;

import com.telbetia.sr.mobile.ui.call.CallActivity;

/**
 * The call screen for the child-watch robot. CallController starts it for robot numbers with the
 * same extras as the general call screen, and tells it apart from that screen by its class only.
 */
public class CwCallActivity extends CallActivity {
}
