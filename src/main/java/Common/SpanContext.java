/*
 * Trace context made of three strings: trace id, span id and parent span id, as
 * ServerCall.getTraceContext fills it. read and write handle the binary form field by field in
 * that fixed order. textRead and textWrite handle the keyed text form as a nested object under
 * key.
 */
package Common;

public final class SpanContext 
{
    public String traceId;
    public String id;
    public String parentId;

    public SpanContext()
    {
        traceId = "";
        id = "";
        parentId = "";
    }

    public SpanContext(String traceId, String id, String parentId)
    {
        this.traceId = traceId;
        this.id = id;
        this.parentId = parentId;
    }

    public static final class Holder
    {
        public Holder()
        {
            value = null;
        }

        public Holder(SpanContext value)
        {
            this.value = value;
        }

        public SpanContext value;
    }

    /**
     * Returns null if key is absent. Inner fields missing from the text default to empty strings.
     */
    public static SpanContext textRead(IputStream is, String key, int vopt)
    {
        boolean flag = is.textStart(key, vopt);
        if (flag == false)
        {
            return null;
        }
        SpanContext value = new SpanContext();
        value.traceId = is.textReadString("traceId", 0, "");
        value.id = is.textReadString("id", 0, "");
        value.parentId = is.textReadString("parentId", 0, "");
        is.textEnd();
        return value;
    }

    public static void textWrite(OputStream os, String key, SpanContext value)
    {
        if (value == null)
        {
            return;
        }
        os.textStart(key);
        os.textWrite("traceId", value.traceId);
        os.textWrite("id", value.id);
        os.textWrite("parentId", value.parentId);
        os.textEnd();
    }

    public static SpanContext read(IputStream is)
    throws Exception
    {     
        SpanContext value = new SpanContext();
        value.traceId = is.readString();
        value.id = is.readString();
        value.parentId = is.readString();
        return value;
    }

    public static void write(OputStream os, SpanContext value)
    {      
        // A null context is written as three empty strings, so readers always find all three
        // fields. textWrite writes nothing for null.
        if (value == null)
        {
            value = new SpanContext();
        }
        os.write(value.traceId);
        os.write(value.id);
        os.write(value.parentId);
    }
}
