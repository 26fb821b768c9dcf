/*
 * Method annotation carrying one required string value, retained at runtime for lookup through
 * reflection on methods.
 */
package com.telbetia.sr.mobile.controller.device.state;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DeviceStateQuery {
    String value();
}
