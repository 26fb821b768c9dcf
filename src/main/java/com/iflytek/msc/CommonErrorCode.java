package com.iflytek.msc;

/**
 *
 * 通用错误码。 提供通用错误码
 */
public class CommonErrorCode {
    /**
     * 成功。
     */
    public static final int SUCCESS = 0;

    /**
     * 失败/非法调用。
     */
    public static final int ERROR_INVALID_PARAM = 10106;

    /**
     * 引擎初始化失败。
     */
    public static final int ERROR_ENGINE_INIT_FAIL = 10111;
}
