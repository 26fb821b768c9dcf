/*
 * Java handle onto a native output stream that serialises values either as a compact binary
 * sequence or as keyed text in JSON or XML form. The write overloads append unkeyed values for the
 * binary form. The textWrite overloads attach each value to a key, and textStart/textEnd and
 * textArray build nesting. save returns the binary bytes and saveText returns the text. Each
 * public method forwards to a static native, passing the handle from thisObj.
 */
package Common;

public final class OputStream extends NativeObject
{
    // 数据类型
    @Deprecated
    public static final int StreamData = 0;
    @Deprecated
    public static final int StreamJson = 2;
    @Deprecated
    public static final int StreamXml = 1;
    /**
     * These give the type chosen at construction: 0 is binary data, 1 is XML, 2 is JSON. The
     * deprecated names above hold the same values.
     */
    public static final int STREAM_DATA = 0;
    public static final int STREAM_JSON = 2;
    public static final int STREAM_XML = 1;

    /**
     * Mutable box used to pass an OputStream out of a method as an out-parameter.
     */
    public static final class Holder
    {
        public Holder()
        {
        }

        public Holder(OputStream ids)
        {
            value = ids;
        }

        public OputStream value;
    }

    /**
     * Defaults to the binary type, since StreamData is 0.
     */
    public OputStream()
    {
        super(setup1(StreamData), 0);
    }

    public OputStream(int type)
    {
        super(setup1(type), 0);
    }
    
    /**
     * Builds a stream from existing serialised bytes. setup2 supplies the whole handle, so this
     * path uses the one-argument parent constructor.
     */
    public OputStream(byte[] content) throws Exception
    {
        super(setup2(content));
    }
    
    /**
     * Wraps a native handle created elsewhere instead of creating a new one.
     */
    public OputStream(long handle) throws Exception
    {
        super(handle);
    }

    @Override
    protected void __release(long handle)
    {
        release(handle);
    }

    public void write(boolean obj)
    {
        writeBool(thisObj(), obj);
    }

    public void write(byte obj)
    {
        writeByte(thisObj(), obj);
    }

    public void write(short obj)
    {
        writeShort(thisObj(), obj);
    }

    public void write(int obj)
    {
        writeInt(thisObj(), obj);
    }

    public void write(long obj)
    {
        writeLong(thisObj(), obj);
    }

    public void write(float obj)
    {
        writeFloat(thisObj(), obj);
    }

    public void write(double obj)
    {
        writeDouble(thisObj(), obj);
    }

    public void write(String obj)
    {
        writeString(thisObj(), obj);
    }

    public void write(byte[] obj)
    {
        writeStream(thisObj(), obj);
    }

    /**
     * Returns one of the STREAM_ constants, as held by the native stream.
     */
    public int type()
    {
        return type(thisObj());
    }

    public byte[] save()
    {
        return save(thisObj());
    }

    public void textWrite(String key, boolean obj)
    {
        textWriteBool(thisObj(), key, obj);
    }

    public void textWrite(String key, byte obj)
    {
        textWriteByte(thisObj(), key, obj);
    }

    public void textWrite(String key, short obj)
    {
        textWriteShort(thisObj(), key, obj);
    }

    public void textWrite(String key, int obj)
    {
        textWriteInt(thisObj(), key, obj);
    }

    public void textWrite(String key, long obj)
    {
        textWriteLong(thisObj(), key, obj);
    }

    public void textWrite(String key, float obj)
    {
        textWriteFloat(thisObj(), key, obj);
    }

    public void textWrite(String key, double obj)
    {
        textWriteDouble(thisObj(), key, obj);
    }

    public void textWrite(String key, String obj)
    {
        textWriteString(thisObj(), key, obj);
    }

    public void textWrite(String key, byte[] obj)
    {
        textWriteStream(thisObj(), key, obj);
    }

    public void textWriteData(String key, byte[] obj)
    {
        textWriteData(thisObj(), key, obj);
    }

    /**
     * Opens a list under key. Each following textWrite with the same key adds one element, as
     * ShortSet.textWrite does.
     */
    public void textArray(String key)
    {
        textArray(thisObj(), key);
    }

    /**
     * Each textStart must be matched by textEnd once the nested fields are written, as
     * ServerId.textWrite and SpanContext.textWrite do.
     */
    public void textStart(String key)
    {
        textStart(thisObj(), key);
    }

    public void textEnd()
    {
        textEnd(thisObj());
    }

    /**
     * Text counterpart of save: returns the JSON or XML built so far by the textWrite calls.
     */
    public String saveText()
    {
        return saveText(thisObj());
    }

    private static native long setup1(int type);

    private static native long setup2(byte[] content);

    private static native void release(long ostream);

    private static native void writeBool(long ostream, boolean obj);

    private static native void writeByte(long ostream, byte obj);

    private static native void writeShort(long ostream, short obj);

    private static native void writeInt(long ostream, int obj);

    private static native void writeLong(long ostream, long obj);

    private static native void writeFloat(long ostream, float obj);

    private static native void writeDouble(long ostream, double obj);

    private static native void writeString(long ostream, String obj);

    private static native void writeStream(long ostream, byte[] obj);

    private static native int type(long ostream);

    private static native byte[] save(long ostream);

    private static native void textWriteBool(long ostream, String key, boolean obj);

    private static native void textWriteByte(long ostream, String key, byte obj);

    private static native void textWriteShort(long ostream, String key, short obj);

    private static native void textWriteInt(long ostream, String key, int obj);

    private static native void textWriteLong(long ostream, String key, long obj);

    private static native void textWriteFloat(long ostream, String key, float obj);

    private static native void textWriteDouble(long ostream, String key, double obj);

    private static native void textWriteString(long ostream, String key, String obj);

    private static native void textWriteStream(long ostream, String key, byte[] obj);

    private static native void textWriteData(long ostream, String key, byte[] obj);

    private static native void textArray(long ostream, String key);

    private static native void textStart(long ostream, String key);

    private static native void textEnd(long ostream);

    private static native String saveText(long ostream);
}
