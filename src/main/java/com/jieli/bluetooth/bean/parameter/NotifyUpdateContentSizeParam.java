/*
 * Reports the update content size and, once progress is set, the current progress as well.
 * getParamData chooses between a size-only payload and a size-then-progress payload based on
 * currentProgress.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * 通知升级内容大小 参数
 */
public class NotifyUpdateContentSizeParam extends BaseParameter {
    private int contentSize;
    private int currentProgress;

    public NotifyUpdateContentSizeParam(int contentSize){
        this.contentSize = contentSize;
        // Starting at 0 keeps the first serialization to the size alone.
        this.currentProgress = 0;
    }

    public int getContentSize() {
        return contentSize;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public byte[] getParamData() {
        byte[] param;
        // Zero or negative progress sends only the encoded size. With size 1024 and progress 0,
        // just the size bytes go out. After setCurrentProgress(512), the size bytes are followed
        // by the progress bytes.
        if(currentProgress <= 0){
            param = CHexConver.intToBigBytes(contentSize);
        }else{
            // The eight-byte buffer holds the two encodings back to back, with the progress copy
            // starting where the size bytes end.
            param = new byte[8];
            byte[] sizeData = CHexConver.intToBigBytes(contentSize);
            byte[] progressData = CHexConver.intToBigBytes(currentProgress);
            System.arraycopy(sizeData, 0, param, 0, sizeData.length);
            System.arraycopy(progressData, 0, param, sizeData.length, progressData.length);
        }
        return param;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    @Override
    public String toString() {
        return "NotifyUpdateContentSizeParam{" +
                "contentSize=" + contentSize +
                ", currentProgress=" + currentProgress +
                "} " + super.toString();
    }
}
