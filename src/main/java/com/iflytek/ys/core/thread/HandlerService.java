package com.iflytek.ys.core.thread;

import android.app.Service;
import android.os.Handler;

/**
 * 实现Handler回调的服务基类
 * 
 */
public abstract class HandlerService extends Service implements Handler.Callback
{

}
