/*
 * Java view of one native server call. ObjectServer.__ex__ builds it from the native call handle
 * and passes it to each servant's __ex. Through it a servant reads call metadata (object id,
 * parameters, adapter, connection, remote address, version list, trace context), obtains the
 * request body, and sends back a result, an error or context data. Accessors that build wrapper
 * objects log a warning and return null when construction fails, so callers must check for null.
 */
package Common;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ServerCall extends NativeObject
{
    public ServerCall(long obj) throws Exception
    {
        super(obj);
    }

    @Override
    protected void __release(long obj)
    {
        release(thisObj());
    }

    public String getOid()
    {
        return getOid(thisObj());
    }

    public Adapter getAdapter()
    {   
        try
        {
            return new Adapter(getAdapter(thisObj()));
        }
        catch(Exception e)
        {
            Util.logWarning("Common", "ServerCall: getAdapter exception {}", e.getMessage());
            return null;
        }
    }

    public Connection getConnection()
    {
        try
        {
            return new Connection(getConnection(thisObj()));
        }
        catch(Exception e)
        {
            Util.logWarning("Common", "ServerCall: getConnection exception {}", e.getMessage());
            return null;
        }
    }

    /**
     * Reads a single named parameter. getParams returns all of them as a CallParams wrapper, or
     * null.
     */
    public String getParam(String name)
    {
        return getParam(thisObj(), name);
    }

    public CallParams getParams()
    {
        try
        {
            return new CallParams(getParams(thisObj()));
        }
        catch(Exception e)
        {
            Util.logWarning("Common", "ServerCall: getParams exception {}", e.getMessage());
            return null;
        }
    }

    public VerList verList()
    {
        try
        {
            return new VerList(verList(thisObj()));
        }
        catch(Exception e)
        {
            Util.logWarning("Common", "ServerCall: verList exception {}", e.getMessage());
            return null;
        }
    }

    public String getRemoteHost(boolean isTcps)
    {
        return getRemoteHost(thisObj(), isTcps);
    }

    public String getRemoteIpaddr(boolean isTcps)
    {
        return getRemoteIpaddr(thisObj(), isTcps);
    }

    /**
     * Returns the request body as an IputStream for the given magic bytes, or null after a warning
     * if the stream cannot be built.
     */
    public IputStream start(byte[] magic)
    {
        try
        {
            return new IputStream(start(thisObj(), magic));
        }
        catch(Exception e)
        {
            Util.logWarning("Common", "ServerCall: start exception {}", e.getMessage());
            return null;
        }
    }

    /**
     * Hands the numeric result ret and the output stream o to the native call together.
     */
    public void cmdResult(int ret, final OputStream o)
    {
        cmdResult(thisObj(), ret, o);
    }

    public void setReason(String reason)
    {
        setReason(thisObj(), reason);
    }

    public void setParams(CallParams ctx)
    {
        setParams(thisObj(), ctx);
    }

    /**
     * The native call returns three strings in the order trace id, span id, parent id. Any
     * Throwable, including an array shorter than three, yields null without logging, unlike the
     * other accessors.
     */
    public SpanContext getTraceContext()
    {
        try
        {
            String[] ret = getTraceContext(thisObj());
            return new SpanContext(ret[0], ret[1], ret[2]);
        }
        catch(Throwable t)
        {
            return null;
        }
    }

    /**
     * Attaches context for operation opName. delay is passed straight to the native call.
     */
    public void setContext(String opName, String param, int delay)
    {
        setContext(thisObj(), opName, param, delay);
    }

    /**
     * Same as the three-argument form with a delay of 0.
     */
    public void setContext(String opName, String param)
    {
        setContext(thisObj(), opName, param, 0);
    }

    /**
     * The Set, List and Map overloads each go to their own native method, which receives the
     * collection as a Java object.
     */
    public void setContext(String opName, Set<String> params)
    {
        setContextStrSet(thisObj(), opName, params);
    }

    public void setContext(String opName, List<String> params)
    {
        setContextStrVec(thisObj(), opName, params);
    }

    public void setContext(String opName, Map<String, String> params)
    {
        setContextStrStrMap(thisObj(), opName, params);
    }

    /**
     * Failure can be reported two ways. This overload sends a full CallError through
     * throwCallError. The Exception overload below sends only the reason and location.
     * ObjectServer.__ex__ uses both.
     */
    public void throwException(CallError error)
    {
        throwCallError(thisObj(), error);
    }

    /**
     * Uses its own native method, separate from throwCallError.
     */
    public void setError(CallError error)
    {
        setError(thisObj(), error);
    }

    public void throwException(Exception ex)
    {
        throwException(thisObj(), ex._reason, ex._location);
    }

    public byte[] getMagic()
    {
        return getMagic(thisObj());
    }

    public void cacheSave(int ttl)
    {
        cacheSave(thisObj(), ttl);
    }

    public boolean cacheLoad()
    {
        return cacheLoad(thisObj());
    }

    private static native long start(long obj, byte[] magic);

    private static native void setParams(long obj, Object ctx);

    private static native void setReason(long obj, String reason);

    private static native void cmdResult(long obj, int ret, Object o);

    private static native String getOid(long obj);

    private static native long getAdapter(long obj);

    private static native long getConnection(long obj);

    private static native String getParam(long obj, String paramName);

    private static native long getParams(long obj);

    private static native long verList(long obj);

    private static native String getRemoteHost(long obj, boolean ssl);

    private static native String getRemoteIpaddr(long obj, boolean ssl);

    private static native void throwCallError(long obj, Object error);

    private static native void setError(long obj, Object error);

    private static native void throwException(long obj, String reason, String location);

    private static native byte[] getMagic(long obj);

    private static native void setContext(long obj, String opName, String param, int delay);

    private static native void setContextStrSet(long obj, String opName, Object params);

    private static native void setContextStrVec(long obj, String opName, Object params);

    private static native void setContextStrStrMap(long obj, String opName, Object params);

    private static native String[] getTraceContext(long obj);

    private static native void cacheSave(long obj, int ttl);

    private static native boolean cacheLoad(long obj);

    private static native void release(long obj);
}
