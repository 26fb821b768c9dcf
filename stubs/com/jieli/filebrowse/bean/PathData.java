package com.jieli.filebrowse.bean;

/**
 * Stand-in for the file-browse SDK's PathData: the browse request bytes and how many more times a
 * busy device may be asked again.
 */
public class PathData {
    private byte[] data;
    private int repeatTimes;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }
}
