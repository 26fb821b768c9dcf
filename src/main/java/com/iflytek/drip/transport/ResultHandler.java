/*
 * Dispatches ResultMessage objects on the main looper back to the RequestRunnable that sent them.
 */
package com.iflytek.drip.transport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
    public ResultHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        ResultMessage resultMessage = (ResultMessage) msg.obj;
        switch (msg.what) {
            case 1:
                // 提交请求结果
                resultMessage.runnable.deliverResult(resultMessage.data[0]);
                break;
            case 2:
                // 通知请求进度
                resultMessage.runnable.onProgress((Integer[]) resultMessage.data);
                break;
            default:
                break;
        }
    }
}
