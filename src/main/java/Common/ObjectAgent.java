/*
 * Wraps a native request-agent handle and exposes synchronous and asynchronous calls,
 * configuration setters and static error queries through native methods. The ex_sync overloads
 * send an OputStream request through exSync or exSyncWithError, which return a long array: element
 * 0 is the result code, element 1 a reply stream handle, and, in the error variant, element 2 a
 * call-error handle. Each handle is wrapped in its Java type only when the caller supplies a
 * holder. The nested Listener lets native code ask for or report a Connection, wrapping handles on
 * the way in and unwrapping them on the way out. Static methods act without an agent handle.
 */
package Common;

import java.util.List;
import java.util.Map;
import java.util.Set;

/// \brief 请求代理
/// \details 通过底层对象发出同步或异步请求。
/// \ingroup ProxyAgent
///
final public class ObjectAgent extends NativeObject
{
    public static abstract class Listener
    {
        abstract public Connection onGetConnection(ObjectAgent agent, String sessionId);
        abstract public void onChangeConnection(ObjectAgent agent, Connection conn);
        /**
         * Called with raw handles: the agent handle is wrapped in a new ObjectAgent, and the
         * Connection returned by the subclass is turned back into a handle, which is 0 when it is
         * null.
         */
        protected long onGetConnection__(long agent, String sessionId)
        {
            try {
                return nativeObj(onGetConnection(new ObjectAgent(agent), sessionId));
            } catch (Exception e) {
                Util.logWarning("Common", "ObjectAgent: onGetConnection exception {}", e.getMessage());
                // Any failure, including a 0 agent handle rejected by the constructor, is logged
                // and reported as handle 0.
                return 0;
            }
        }
        protected void onChangeConnection__(long agent, long conn)
        {
            try {
                // Both handles are wrapped before dispatch; an exception from either wrapper or
                // from the subclass is logged and swallowed, so nothing propagates back to the
                // native caller.
                onChangeConnection(new ObjectAgent(agent), new Connection(conn));
            } catch (Exception e) {
                Util.logWarning("Common", "ObjectAgent: onChangeConnection exception {}", e.getMessage());
            }
        }
    }

    public ObjectAgent(long o) throws Exception { super(o); }
    protected void __release(long r) { release(r); }
    private static native void release(long r);


    /// \brief 设置上下文参数
    /// \ingroup ProxyAgent
    public static void setContext(String key, String value)
    {
        // The single-string form delegates with a start argument of 0.
        setContext(key, value, 0);
    }
    private static native void setContext(String key, String value, int start);
    public static void setContext(String key, Map<String, String> value)
    {
        setContextStrStrMap(key, value);
    }
    private static native void setContextStrStrMap(String key, Object jvalue);
    public void setContext(String key, List<String> value)
    {
        setContextStrVec(key, value);
    }
    private static native void setContextStrVec(String key, Object jvalue);
    public void setContext(String key, Set<String> value)
    {
        setContextStrSet(key, value);
    }
    private static native void setContextStrSet(String key, Object jvalue);

    /**
     * fail, window and sleep go to native code unchanged and in that order, together with the
     * enable flag.
     */
    public void setCircuitBreaker(boolean enable, int fail, int window, int sleep) { setCircuitBreaker(thisObj(), enable, fail, window, sleep); }
    private static native void setCircuitBreaker(long r, boolean enable, int fail, int window, int sleep);

    public void setConnCache(boolean multiThread) { setConnCache(thisObj(), multiThread); }
    private static native void setConnCache(long r, boolean multiThread);

    /**
     * The result code and the stream, passed as an Object, go to native code together.
     */
    public static void processFirst(int iRet, IputStream os) throws Exception { processFirst1(iRet, os); }
    private static native void processFirst1(int iRet, Object os) throws Exception;

    /// \brief 设置请求参数
    /// \ingroup ProxyAgent
    public void setParams(CallParams params) { setParams(thisObj(), params); }
    private static native void setParams(long r, Object jparams);

    /// \brief 设置路由代理
    /// \param agent 路由所用的代理
    /// \return 底层返回的设置结果
    /// \ingroup ProxyAgent
    public boolean setRouter(ObjectAgent agent) { return setRouter(thisObj(), agent, false); }
    public boolean setRouter(ObjectAgent agent, boolean all) { return setRouter(thisObj(), agent, all); }
    private static native boolean setRouter(long r, Object agent, boolean all);

    public void setAgentListener(Listener listener) { setAgentListener(thisObj(), listener); }
    private static native void setAgentListener(long r, Listener listener);

    public void setStable(boolean state) { setStable(thisObj(), state); }
    private static native void setStable(long r, boolean state);

    /// \brief 设置agent的请求是否为紧急请求
    /// \ingroup ProxyAgent
    public void setUrgent(boolean state) { setUrgent(thisObj(), state); }
    private static native void setUrgent(long r, boolean state);

    public void setRqstRandom(boolean random) { setRqstRandom(thisObj(), random); }
    private static native void setRqstRandom(long r, boolean random);

    public void setRqstTimeout(int timeout) { setRqstTimeout(thisObj(), timeout); }
    private static native void setRqstTimeout(long r, int timeout);

    public void setNetworkErrorRetry(int retry) { setNetworkErrorRetry(thisObj(), retry); }
    private static native void setNetworkErrorRetry(long r, int retry);

    public VerList verList(String baseDomain) {
        try {
            // A wrapping failure is logged and turned into null, so callers must check the result.
            return new VerList(verList(thisObj(), baseDomain));
        } catch(Exception ex) {
            Util.logWarning("Common", "ObjectAgent: verList exception {}", ex.getMessage());
            return null;
        }
    }
    private static native long verList(long r, String baseDomain);

    public void cancelRqsts() { cancelRqsts(thisObj()); }
    private static native void cancelRqsts(long r);

    public static CallParams getLastParams() throws Exception
    {
        // A 0 handle means there is nothing to return, so null comes back without constructing a
        // CallParams.
        long orc = getNativeLastParams();
        if (orc == 0)
            return null;
        return new CallParams(orc);
    }
    private static native long getNativeLastParams();

    public static CallParams getErrorContext() throws Exception
    {
        long orc = getNativeErrorContext();
        if (orc == 0)
            return null;
        return new CallParams(orc);
    }
    private static native long getNativeErrorContext();

    public static ErrorStack getErrorStack() throws Exception
    {
        // Same 0-to-null rule as getLastParams and getErrorContext.
        long orc = getNativeErrorStack();
        if (orc == 0)
            return null;
        return new ErrorStack(orc);
    }
    private static native long getNativeErrorStack();

    public static native String getErrorContext(String name);

    public int ex_sync(String rpc, OputStream ts, IputStream.Holder os, CallParams params) throws Exception
    {
        // or[0] holds the result code and or[1] the reply stream handle; the stream is wrapped
        // only when a holder is given, so os == null leaves or[1] unused.
        long[] or = exSync(thisObj(), rpc, ts, params, null);
        if (os != null)
            os.value = new IputStream(or[1]);
        // Narrowing to int keeps only the low 32 bits of the long result.
        return (int) or[0];
    }

    public int ex_sync(String rpc, OputStream ts, IputStream.Holder os, CallParams params, CallError.Holder particulars) throws Exception
    {
        // The error variant adds or[2], a call-error handle that is wrapped only when a
        // particulars holder is supplied.
        long[] or = exSyncWithError(thisObj(), rpc, ts, params, null);
        if (os != null)
            os.value = new IputStream(or[1]);
        if (particulars != null)
            particulars.value = new CallError(or[2]);
        return (int) or[0];
    }

    public int ex_sync(String rpc, OputStream ts, IputStream.Holder os, CallParams params, CallError.Holder particulars, LogContext logParams) throws Exception
    {
        // Identical to the previous overload, except that the log context is forwarded instead of
        // null.
        long[] or = exSyncWithError(thisObj(), rpc, ts, params, logParams);
        if (os != null)
            os.value = new IputStream(or[1]);
        if (particulars != null)
            particulars.value = new CallError(or[2]);
        return (int) or[0];
    }

    public int ex_sync(String rpc, OputStream ts, IputStream.Holder os, CallParams params, LogContext logParams) throws Exception
    {
        // Same as the four-argument form, with logParams forwarded to exSync.
        long[] or = exSync(thisObj(), rpc, ts, params, logParams);
        if (os != null)
            os.value = new IputStream(or[1]);
        return (int) or[0];
    }

    public void ex_async(AgentAsync run,
                         String rpc,
                         OputStream ts,
                         CallParams params,
                         Object param) throws Exception
    {
        // run and param are handed to native code together with the request; this method itself
        // returns nothing.
        exAsync(thisObj(), run, rpc, ts, params, param, null);
    }

    public void ex_async(AgentAsync run,
                         String rpc,
                         OputStream ts,
                         CallParams params,
                         Object param,
                         LogContext logParams) throws Exception
    {
        exAsync(thisObj(), run, rpc, ts, params, param, logParams);
    }

    private static native long[] exSync(long r, String rpc, Object ts, Object params, Object logParams) throws Exception;
    private static native long[] exSyncWithError(long r, String rpc, Object ts, Object param, Object logParams) throws Exception;
    private static native void exAsync(long r, AgentAsync run, String rpc, Object ts, Object params, Object param, Object logParams) throws Exception;

    public static boolean processException(int iRet, IputStream os, CallError.Holder error) throws Exception
    {
        // The native result pairs a flag in or[0] with a call-error handle in or[1]; the CallError
        // is built even when no holder is given, and any nonzero flag yields true.
        long[] or = processException(iRet, os);
        CallError particulars = new CallError(or[1]);
        if (error != null)
            error.value = particulars;
        return or[0] != 0;
    }
    private static native long[] processException(int iRet, Object os);

    public static void throwException(AgentAsync rpc, CallException ex, Object param)
    {
        // Only the exception's _error field is passed to native code.
        throwCallException(rpc, ex._error, param);
    }
    private static native void throwCallException(AgentAsync rpc, Object error, Object param);
    public static void throwException(AgentAsync run,
                                      Exception ice,
                                      Object param)
    {
        // Only _reason and _location are forwarded, so any other state on the exception is
        // dropped.
        throwException(run, ice._reason, ice._location, param);
    }
    private static native void throwException(AgentAsync rpc, String reason, String location, Object param);

    public static void processFinal(IputStream argo) {
        processFinal1(argo);
    }
    public static void processFinal(Exception ex) {
        // As in the exception form of throwException, only _reason and _location reach native
        // code.
        processFinal2(ex._reason, ex._location);
    }

    public static CallError versionError(String key) throws Exception
    {
        // formatVersionError produces a handle from the key, which is wrapped directly in a
        // CallError.
        return new CallError(formatVersionError(key));
    }
    public static void processFinal(CallException particulars)
    {
        processCallExceptionFinal(particulars._error);
    }
    private static native void processCallExceptionFinal(Object particulars);
    private static native void processFinal1(Object os);
    private static native void processFinal2(String excep, String loc);
    private static native long formatVersionError(String key);

    /// \brief 获得当前的调用栈信息
    /// \param sysTrace 传给底层的参数
    /// \return 调用栈信息
    /// \ingroup ProxyAgent
    public static native String getBackTrace(boolean sysTrace);

    /// \brief 获得当前的连接。
    /// \return 当前连接，失败返回null。
    /// \ingroup ProxyAgent
    public Connection getConnection()
    {
        try {
            // If the native connection handle cannot be wrapped, the failure is logged and null is
            // returned.
            return new Connection(getConnection(thisObj()));
        } catch(Exception ex) {
            Util.logWarning("Common", "ObjectAgent: getConnection exception {}", ex.getMessage());
            return null;
        }
    }
    private static native long getConnection(long r);

    /// \brief 获得错误码。
    /// \ingroup ProxyAgent
    public static native String getErrorCode();

    /// \brief 获得日志信息
    /// \ingroup ProxyAgent
    public static native String getLogInfo(int format);

    /// \brief 获得最近一次的错误原因。
    /// \ingroup ProxyAgent
    public static native String getLastReason();
    /**
     * Further static error queries; each returns a String from native code and needs no agent
     * handle.
     */
    public static native String getLastReasonLegacy();
    public static native String getRootLocation();
    public static native String getRootCauseCode();
    public static native String getRootReason();
}
