package com.jieli.filebrowse.bean;

/**
 * Stand-in for the file-browse SDK's SDCardBean: one storage of the device (type, index, online).
 */
public class SDCardBean {
    private int type;
    private int index;
    private boolean online;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
