package com.jieli.filebrowse.interfaces;

import com.jieli.filebrowse.bean.PathData;

/**
 * Stand-in for the file-browse SDK's operator: sends a browse request to the device.
 */
public interface FileBrowseOperator {
    void sendPathDataCmd(PathData data, byte[] pathIntList, OperatCallback callback);

    boolean dataHasPacket();
}
