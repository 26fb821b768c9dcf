/*
 * Wraps a native stream handle built from an existing handle, and each public instance method
 * passes thisObj() plus its arguments to a private static native method. The nested Receiver is
 * the callback shape for a stream owner: three abstract methods supply or accept data by offset,
 * and two notification methods have empty defaults.
 */
package Common;

/// \brief 基于底层对象的数据流。
final public class NetStream extends NativeObject
{
    public static abstract class Receiver
    {
        public abstract void onSendPkt(byte[] data);
        public void onSendWantKbps(int sendKbps) {}
        public void onStreamReset(int errorCode) {}
        /**
         * Every concrete Receiver must implement this; it takes a send offset as a long and
         * returns a byte array.
         */
        public abstract byte[] onIputData(long sendOffset);
        public abstract void onOputData(long recvOffset, byte[] data);
    }
    public NetStream(long r) throws Exception { super(r); }
    protected void __release(long r) { release(r); }
    private static native void release(long r);

    public void close() { close(thisObj()); }
    private static native void close(long r);
    public String getParam(String name) { return getParam(thisObj(), name); }
    private static native String getParam(long r, String name);
    /**
     * Offsets are longs, matching the long offsets passed to onIputData and onOputData.
     */
    public long getSendOffset() { return getSendOffset(thisObj()); }
    private static native long getSendOffset(long r);
    public long getRecvOffset() { return getRecvOffset(thisObj()); }
    private static native long getRecvOffset(long r);

    public boolean sendData(byte[] data) { return sendData(thisObj(), data); }
    private static native boolean sendData(long r, byte[] data);
    public boolean recvPkt(byte[] data) { return recvPkt(thisObj(), data); }
    private static native boolean recvPkt(long r, byte[] data);

    public boolean sendCompleted() { return sendCompleted(thisObj()); }
    private static native boolean sendCompleted(long r);
    public boolean setSendReset() { return setSendReset(thisObj()); }
    private static native boolean setSendReset(long r);
    public boolean setFragTimeout(int ms) { return setFragTimeout(thisObj(), ms); }
    private static native boolean setFragTimeout(long r, int ms);
    /**
     * pktSize comes first, then the receive rate, then the send rate; since all three are int,
     * swapping the two rates would not be caught by the compiler.
     */
    public boolean setKbps(int pktSize, int recvKbps, int sendKbps) { return setKbps(thisObj(), pktSize, recvKbps, sendKbps); }
    private static native boolean setKbps(long r, int pktSize, int recvKbps, int sendKbps);
    public void setParam(String name, String value) { setParam(thisObj(), name, value); }
    private static native void setParam(long r, String name, String value);
    /**
     * The receive timeout comes before the send timeout in both the Java and the native
     * signatures.
     */
    public boolean isDisconnect(int recvTimeoutMS, int sendTimeoutMS) { return isDisconnect(thisObj(), recvTimeoutMS, sendTimeoutMS); }
    private static native boolean isDisconnect(long r, int recvTimeoutMS, int sendTimeoutMS);
}
