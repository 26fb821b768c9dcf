/*
 * Wraps a native input-stream handle and offers typed reads over it. Binary reads such as readInt
 * and readString consume values in sequence. Text reads fetch a named field at an index and move
 * into or out of nested elements with textStart and textEnd. Each public method passes the handle
 * from thisObj() to a private static native method of the same name. Binary reads let native
 * exceptions propagate, while text reads catch any exception and return the caller's default.
 */
package Common;

public final class IputStream extends NativeObject {
    @Deprecated
    public static final int StreamData = 0;
    @Deprecated
    public static final int StreamJson = 2;
    @Deprecated
    public static final int StreamXml = 1;
    /**
     * Each new constant has the same value as its deprecated counterpart, so either spelling
     * compares equal: STREAM_DATA is 0, STREAM_XML is 1 and STREAM_JSON is 2.
     */
    public static final int STREAM_DATA = StreamData;
    public static final int STREAM_JSON = StreamJson;
    public static final int STREAM_XML = StreamXml;

    public boolean readBool() throws Exception {
        return readBool(thisObj());
    }

    public byte readByte() throws Exception {
        return readByte(thisObj());
    }

    public double readDouble() throws Exception {
        return readDouble(thisObj());
    }

    public float readFloat() throws Exception {
        return readFloat(thisObj());
    }

    /**
     * Nothing here catches the exception. A binary reader such as IntVec.read therefore propagates
     * it, and the partly filled collection is never returned.
     */
    public int readInt() throws Exception {
        return readInt(thisObj());
    }

    public long readLong() throws Exception {
        return readLong(thisObj());
    }

    public short readShort() throws Exception {
        return readShort(thisObj());
    }

    public byte[] readStream() throws Exception {
        return readStream(thisObj());
    }

    public String readString() throws Exception {
        return readString(thisObj());
    }

    public byte[] save() {
        return save(thisObj());
    }

    /**
     * The collection helpers use this count as the upper bound when walking a named array by
     * index.
     */
    public int textCount(String name) {
        return textCount(thisObj(), name);
    }

    /**
     * The map helpers call this once after each textStart that returned true, and never after one
     * that returned false.
     */
    public void textEnd() {
        textEnd(thisObj());
    }

    public String[] textList() {
        return textList(thisObj());
    }

    /**
     * Any exception yields defval, not only an absent field, so a malformed value cannot be told
     * apart from a missing one. The helpers pass null as defval to detect both cases.
     */
    public Boolean textReadBool(String name, int index, Boolean defval) {
        try {
            return textReadBool(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public Byte textReadByte(String name, int index, Byte defval) {
        try {
            return textReadByte(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    /**
     * This and textReadStream both return byte arrays. The helpers in this package use
     * textReadStream.
     */
    public byte[] textReadData(String name, int index, byte[] defval) {
        try {
            return textReadData(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public Double textReadDouble(String name, int index, Double defval) {
        try {
            return textReadDouble(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public Float textReadFloat(String name, int index, Float defval) {
        try {
            return textReadFloat(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public Integer textReadInt(String name, int index, Integer defval) {
        try {
            return textReadInt(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public Long textReadLong(String name, int index, Long defval) {
        try {
            return textReadLong(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public Short textReadShort(String name, int index, Short defval) {
        try {
            return textReadShort(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public byte[] textReadStream(String name, int index, byte[] defval) {
        try {
            return textReadStream(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    public String textReadString(String name, int index, String defval) {
        try {
            return textReadString(thisObj(), name, index);
        } catch (Exception e) {
            return defval;
        }
    }

    /**
     * The map helpers stop their loop at the first false result, so no textEnd is issued for an
     * element that was not entered.
     */
    public boolean textStart(String name, int index) {
        return textStart(thisObj(), name, index);
    }

    public int type() {
        return type(thisObj());
    }

    /**
     * The handle from setup1 goes to the superclass constructor. If setup1 throws, no object is
     * created.
     */
    public IputStream(byte[] data) throws Exception {
        super(setup1(data));
    }

    /**
     * The string and type code go to setup2, and its handle is passed to the superclass. A failure
     * in setup2 throws before the object exists.
     */
    public IputStream(int type, String data) throws Exception {
        super(setup2(type, data));
    }

    /**
     * Adopts an existing native handle as is, without any setup call.
     */
    public IputStream(long self) throws Exception {
        super(self);
    }

    public static final class Holder {
        /**
         * This field is null after the no-argument constructor.
         */
        public IputStream value;

        public Holder() {
        }

        public Holder(IputStream value) {
            this.value = value;
        }
    }


    /**
     * Frees the handle it is given by passing it straight to the native release, without going
     * through thisObj().
     */
    @Override
    protected void __release(long self) {
        release(self);
    }


    /**
     * These natives take the raw handle as self. Being private, they are reached only through the
     * public wrappers, the constructors and __release.
     */
    private static native boolean readBool(long self) throws Exception;

    private static native byte readByte(long self) throws Exception;

    private static native double readDouble(long self) throws Exception;

    private static native float readFloat(long self) throws Exception;

    private static native int readInt(long self) throws Exception;

    private static native long readLong(long self) throws Exception;

    private static native short readShort(long self) throws Exception;

    private static native byte[] readStream(long self) throws Exception;

    private static native String readString(long self) throws Exception;

    private static native void release(long self);

    private static native byte[] save(long self);

    private static native long setup1(byte[] data) throws Exception;

    private static native long setup2(int type, String data) throws Exception;

    private static native int textCount(long self, String name);

    private static native void textEnd(long self);

    private static native String[] textList(long self);

    private static native boolean textReadBool(long self, String name, int index) throws Exception;

    private static native byte textReadByte(long self, String name, int index) throws Exception;

    private static native byte[] textReadData(long self, String name, int index) throws Exception;

    private static native double textReadDouble(long self, String name, int index) throws Exception;

    private static native float textReadFloat(long self, String name, int index) throws Exception;

    private static native int textReadInt(long self, String name, int index) throws Exception;

    private static native long textReadLong(long self, String name, int index) throws Exception;

    private static native short textReadShort(long self, String name, int index) throws Exception;

    private static native byte[] textReadStream(long self, String name, int index) throws Exception;

    private static native String textReadString(long self, String name, int index) throws Exception;

    private static native boolean textStart(long self, String name, int index);

    private static native int type(long self);
}
