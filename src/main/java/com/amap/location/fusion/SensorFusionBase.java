/*
 * Abstract base that joins the FrameKind superclass to the FusionListener interface without adding
 * members.
 */
package com.amap.location.fusion;

import frame.FrameKind;

public abstract class SensorFusionBase extends FrameKind implements FusionListener {
}
