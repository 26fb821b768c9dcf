package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * Stand-in for the Bluetooth SDK's firmware-block parameter base (the in-tree response parameter
 * supplies the block bytes).
 */
public class FirmwareUpdateBlockParam extends BaseParameter {
}
