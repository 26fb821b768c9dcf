package com.jieli.bluetooth.interfaces;

import com.jieli.bluetooth.bean.base.BaseError;

/**
 * Stand-in for the Bluetooth SDK's generic action callback.
 */
public interface IActionCallback<T> {
    void onSuccess(T message);

    void onError(BaseError error);
}
