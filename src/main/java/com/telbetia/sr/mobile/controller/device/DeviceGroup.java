package com.telbetia.sr.mobile.controller.device;

import java.util.List;

/**
 * A named, typed group of devices.
 */
public interface DeviceGroup {
    /**
     * @return 设备所属的分组ID
     */
    String getGroupId();

    /**
     * @return 分组的显示名称
     */
    String getGroupName();

    /**
     * @return 分组类型
     */
    int getGroupType();

    /**
     * @return 分组中的每一个设备
     */
    List<Device> getDevices();
}
