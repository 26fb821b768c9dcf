package com.jieli.filebrowse.interfaces;

/**
 * Stand-in for the file-browse SDK's operation callback.
 */
public interface OperatCallback {
    void onSuccess();

    void onError(int code);
}
