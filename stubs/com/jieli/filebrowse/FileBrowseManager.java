/*
 * A lazily made singleton: a connection status other than 1 drops the storage list, received file
 * and lyric bytes pile up in their buffers, and a file or lyric failure overwrites one shared
 * reason.
 */
package com.jieli.filebrowse;

import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.interfaces.FileBrowseOperator;
import com.jieli.filebrowse.interfaces.lrc.LrcReadOperator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the file-browse SDK's manager: holds the operators that talk to the device, and
 * collects what the device reports (storages, file list bytes, lyrics bytes, end/failure reasons).
 * No browsing engine.
 */
public class FileBrowseManager {
    private static volatile FileBrowseManager instance;
    private FileBrowseOperator fileBrowseOperator;
    private LrcReadOperator lrcReadOperator;
    private List<SDCardBean> sdCards = new ArrayList<>();
    private final ByteArrayOutputStream fileData = new ByteArrayOutputStream();
    private final ByteArrayOutputStream lrcData = new ByteArrayOutputStream();
    private int connectionStatus;
    private int lastFailure;
    private boolean readEnded;
    private boolean playing;

    public static FileBrowseManager getInstance() {
        if (instance == null) {
            synchronized (FileBrowseManager.class) {
                if (instance == null) instance = new FileBrowseManager();
            }
        }
        return instance;
    }

    public void setFileBrowseOperator(FileBrowseOperator operator) {
        this.fileBrowseOperator = operator;
    }

    public void setLrcReadOperator(LrcReadOperator operator) {
        this.lrcReadOperator = operator;
    }

    public void onSdCardChange(List<SDCardBean> list) {
        sdCards = list == null ? new ArrayList<>() : list;
    }

    public void onBluetoothConnectionChange(int status) {
        connectionStatus = status;
        if (status != 1) {
            sdCards = new ArrayList<>();
        }
    }

    public void onFileDataReceive(byte[] data) {
        if (data != null) fileData.write(data, 0, data.length);
    }

    public void onFileReadStop(boolean isEnd) {
        readEnded = isEnd;
    }

    public void OnFlayCallback(boolean success) {
        playing = success;
    }

    public void onFileReadFailed(int reason) {
        lastFailure = reason;
    }

    public void onLrcDataReceive(byte[] data) {
        if (data != null) lrcData.write(data, 0, data.length);
    }

    public void onLrcReadFailed(int reason) {
        lastFailure = reason;
    }
}
