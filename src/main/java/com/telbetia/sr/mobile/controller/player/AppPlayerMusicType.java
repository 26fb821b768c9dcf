/*
 * Lists three player music kinds, Normal, WakeUp and Sleep, with no other data.
 */
package com.telbetia.sr.mobile.controller.player;

public enum AppPlayerMusicType {
    Normal,
    WakeUp,
    Sleep,
}
