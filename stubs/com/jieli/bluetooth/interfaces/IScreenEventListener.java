package com.jieli.bluetooth.interfaces;

/**
 * Stand-in for the Bluetooth SDK's screen event listener.
 */
public interface IScreenEventListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();
}
