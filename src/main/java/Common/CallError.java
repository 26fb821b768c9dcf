/*
 * Wraps a native call-error object. Each constructor either wraps an existing handle or builds a
 * new one through one of the native setup1 to setup5 variants. These cover an empty error, one
 * from a Common.Error, one from an error stack with call parameters, or one from a code, level,
 * location and reason with an optional root cause and optional stack and parameters. Accessors
 * such as errorCode, reason and the legacy-compatibility fields forward the handle to native code.
 * readErrors and writeErrors hand a stream to native code to deserialize or serialize the errors.
 * The nested Holder is a mutable slot for returning a CallError through a parameter.
 */
package Common;

/**
 * 调用异常
 * <p/>
 */
public final class CallError extends NativeObject {

    /**
     * 创建对象
     */
    public CallError() throws Exception {
        super(setup1());
    }

    @Override
    protected void __release(long native_handle) {
        release(thisObj());
    }

    /**
     * 堆栈信息
     */
    public String backTrace(boolean with_line) {
        return backTrace(thisObj(), with_line);
    }

    public void clearContext() {
        clearContext(thisObj());
    }

    /**
     * 错误码
     */
    public String errorCode() {
        return errorCode(thisObj());
    }

    /**
     * 上下文
     */
    public String getContext(String key) {
        return getContext(thisObj(), key);
    }

    /**
     * 兼容原异常
     */
    public String getLegecyLocation() {
        return getLegecyLocation(thisObj());
    }

    /**
     * 兼容原异常
     */
    public String getLegecyReason() {
        return getLegecyReason(thisObj());
    }

    /**
     * 兼容原异常
     */
    public boolean isLegecy() {
        return isLegecy(thisObj());
    }

    /**
     * 位置
     */
    public String location() {
        return location(thisObj());
    }

    /**
     * 输出日志
     */
    public String logInfo() {
        // Uses a fixed level of 2, so it gives the same result as logInfo(2).
        return logInfo(thisObj(), 2);
    }

    /**
     * 反序列化
     */
    public boolean readErrors(Common.IputStream is) {
        // The stream is passed as a plain Object to native code, which fills this error from it;
        // the boolean is the native result.
        return readErrors(thisObj(), is);
    }

    /**
     * 原因
     */
    public String reason() {
        return reason(thisObj());
    }

    /**
     * 根因
     */
    public String rootCauseCode() {
        return rootCauseCode(thisObj());
    }

    /**
     * 设置上下文
     */
    public void setContext(String key, String value) {
        setContext(thisObj(), key, value);
    }

    /**
     * 设置兼容内容
     */
    public void setLegecyLocation(String location) {
        setLegecyLocation(thisObj(), location);
    }

    /**
     * 设置兼容内容
     */
    public void setLegecyReason(String reason) {
        setLegecyReason(thisObj(), reason);
    }

    /**
     * 序列化
     */
    public boolean writeErrors(Common.OputStream os) {
        // Counterpart of readErrors; native code writes this error's contents into the stream.
        return writeErrors(thisObj(), os);
    }

    public CallError(long native_handle) throws Exception {
        // Wraps an existing native handle without calling any setup variant.
        super(native_handle);
    }

    public CallError(Common.Error e) throws Exception {
        super(setup2(e));
    }

    public CallError(Common.ErrorStack errors, Common.CallParams params) throws Exception {
        // setup3 receives the stack and parameters as plain Objects.
        super(setup3(errors, params));
    }

    public CallError(String code, int level, String location, String reason) throws Exception {
        // With no errors or params given, null is passed for both to the same setup4 that the
        // six-argument constructor uses.
        super(setup4(code, level, location, reason, null, null));
    }

    public CallError(String code, int level, String location, String reason, int rootCause) throws Exception {
        // Adding rootCause switches to setup5; errors and params are again passed as null.
        super(setup5(code, level, location, reason, rootCause, null, null));
    }

    public CallError(String code, int level, String location, String reason, Common.ErrorStack errors, Common.CallParams params) throws Exception {
        super(setup4(code, level, location, reason, errors, params));
    }

    public CallError(String code, int level, String location, String reason, int rootCause, Common.ErrorStack errors, Common.CallParams params) throws Exception {
        // The full form; setup5 is the only variant that takes rootCause.
        super(setup5(code, level, location, reason, rootCause, errors, params));
    }

    /**
     * 输出日志
     */
    public String logInfo(int level) {
        return logInfo(thisObj(), level);
    }


    private static native String backTrace(long native_handle, boolean with_line);

    private static native void clearContext(long native_handle);

    private static native String errorCode(long native_handle);

    private static native String getContext(long native_handle, String key);

    private static native String getLegecyLocation(long native_handle);

    private static native String getLegecyReason(long native_handle);

    private static native boolean isLegecy(long native_handle);

    private static native String location(long native_handle);

    private static native String logInfo(long native_handle, int log_level);

    private static native boolean readErrors(long native_handle, Object is);

    private static native String reason(long native_handle);

    protected static native void release(long native_handle);

    private static native String rootCauseCode(long native_handle);

    private static native void setContext(long native_handle, String key, String value);

    private static native void setLegecyLocation(long native_handle, String location);

    private static native void setLegecyReason(long native_handle, String reason);

    private static native long setup1();

    private static native long setup2(Object e);

    private static native long setup3(Object errors, Object params);

    private static native long setup4(String code, int level, String location, String reason, Object errors, Object params);

    protected static native long setup5(String code, int level, String location, String reason, int rootCause, Object errors, Object params);

    private static native boolean writeErrors(long native_handle, Object os);


    /**
     * Out-parameter slot; value stays null when built with the no-argument constructor.
     */
    public static final class Holder {

        public CallError value;

        public Holder() {
        }

        public Holder(CallError value) {
            this.value = value;
        }
    }
}
