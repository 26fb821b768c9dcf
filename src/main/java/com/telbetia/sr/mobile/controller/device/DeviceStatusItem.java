package com.telbetia.sr.mobile.controller.device;

/**
 * One of the three status entries a device state holds (primary, secondary, tertiary).
 */
public class DeviceStatusItem {
}
