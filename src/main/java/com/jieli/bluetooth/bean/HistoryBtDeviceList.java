/*
 * Wraps a list of paired-history devices, held by reference, and renders the whole list as JSON
 * through Gson, including each element's fields.
 */
package com.jieli.bluetooth.bean;

import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 蓝牙配对历史列表
 */
public class HistoryBtDeviceList {

    private List<HistoryBluetoothDevice> list;

    public List<HistoryBluetoothDevice> getList() {
        return list;
    }

    public void setList(List<HistoryBluetoothDevice> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this);
    }
}
