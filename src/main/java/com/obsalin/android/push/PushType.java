package com.obsalin.android.push;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The push channel a message or token came through.
 */
@IntDef({PushType.DEFAULT, PushType.HMS, PushType.MI})
@Retention(RetentionPolicy.SOURCE)
public @interface PushType {
    /** The app's own push client, used on every other device. */
    int DEFAULT = 0;
    /** Huawei push. */
    int HMS = 1;
    /** Xiaomi push. */
    int MI = 2;
}
