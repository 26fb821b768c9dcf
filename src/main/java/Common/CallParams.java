/*
 * Wraps a native call-parameter object: each constructor obtains a handle from one of the setup
 * natives and passes it to the NativeObject base, and each instance method hands the handle from
 * thisObj() to a static native of the same name. Map arguments and results cross into native code
 * as flat string arrays, converted by Util.strMap2Vector and Util.strVector2Map. Besides key/value
 * parameters, it carries tracing settings: enable flags, a span context and tags.
 */
package Common;

public final class CallParams extends NativeObject
{
    public CallParams() throws Exception
    {
        super(CallParams.setup1());
    }

    @Override
    protected void __release(long obj)
    {
        release(thisObj());
    }

    public void clear()
    {
        CallParams.clear(thisObj());
    }

    public void enableTrace(String domain, String level, String traceIdLen)
    {
        CallParams.enableTrace(thisObj(), domain, level, traceIdLen);
    }

    public String getParam(String key)
    {
        return CallParams.getParam(thisObj(), key);
    }

    public java.util.Map<String, String> getParams()
    {
        return Util.strVector2Map(CallParams.getParams1(thisObj()));
    }

    public void setParam(String key, String value)
    {
        CallParams.setParam(thisObj(), key, value);
    }

    public void setParams(java.util.Map<String, String> values)
    {
        CallParams.setParams(thisObj(), Util.strMap2Vector(values));
    }

    public void setTraceContext(SpanContext context)
    {
        // Only the three id fields of the SpanContext reach native code, and a null context throws
        // NullPointerException before any native call.
        CallParams.setTraceContext(thisObj(), context.traceId, context.parentId, context.id);
    }

    public void setTraceTag(String key, String value)
    {
        CallParams.setTraceTag(thisObj(), key, value);
    }

    public void setTraceTags(java.util.Map<String, String> tags)
    {
        CallParams.setTraceTags(thisObj(), Util.strMap2Vector(tags));
    }

    private static native long setup1();

    private static native void release(long obj);

    private static native void clear(long obj);

    private static native void enableTrace(long obj, String domain, String level, String traceIdLen);

    private static native String getParam(long obj, String key);

    private static native String[] getParams1(long obj);

    private static native void setParam(long obj, String key, String val);

    private static native void setParams(long obj, String[] vals);

    private static native void setTraceContext(long obj, String traceId, String parentId, String id);

    private static native void setTraceTag(long obj, String key, String val);

    private static native void setTraceTags(long obj, String[] vals);

    private static native long setup2(String key, String val);

    private static native String[] getParams2(long obj, String key);

    private static native long setup3(String[] vals);

    public CallParams(String key, String val) throws Exception
    {
        super(CallParams.setup2(key, val));
    }

    public java.util.Map<String, String> getParams(String key)
    {
        // Uses the same array-to-map conversion as getParams(), but key is also passed to the
        // native lookup.
        return Util.strVector2Map(CallParams.getParams2(thisObj(), key));
    }

    public CallParams(java.util.Map<String, String> vals) throws Exception
    {
        super(CallParams.setup3(Util.strMap2Vector(vals)));
    }

    /**
     * Adopts an existing handle instead of calling a setup native, so the base class receives obj
     * exactly as given.
     */
    public CallParams(long obj) throws Exception
    {
        super(obj);
    }

}
