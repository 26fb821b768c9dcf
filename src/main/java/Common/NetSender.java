/*
 * Wraps a native connection handle, as built by NetDriver.connect, NetDriver.listen and
 * NetReceiver's recvConnection__, and exposes sending, state queries and parameters by passing
 * thisObj() to private static native methods. getRemote and getLocal decode an address string
 * followed by an int port from a native stream handle, and report failure as false after logging
 * it.
 */
package Common;

import java.util.Map;

/// \brief Java网络收发器。
/// \details 该模块作为网络连接的发送端，可通过close()关闭当前连接。
/// \ingroup NetSender
///
final public class NetSender extends NativeObject
{
    /**
     * A 0 handle makes the base constructor throw; the callers in this code catch that and return
     * null.
     */
    public NetSender(long o) throws Exception { super(o); }

    /**
     * Invoked by the base finalize with the stored handle.
     */
    protected void __release(long r) { release(r); }
    private static native void release(long r);
    /// \brief 关闭连接。
    /// \ingroup NetSender
    public void close() { close(thisObj()); }
    private static native void close(long r);

    /// \brief 连接是否可发送数据。
    /// \ingroup NetSender
    public boolean isSendReady() { return isSendReady(thisObj()); }
    private static native boolean isSendReady(long r);


    /// \brief 连接是否已关闭。
    /// \ingroup NetSender
    public boolean isClosed() { return isClosed(thisObj()); }
    private static native boolean isClosed(long r);

    /// \brief 发送网络数据。
    /// \param data，为字节数组，为需要发送的数据。
    /// \return 发送结果。
    /// \ingroup NetSender
    public int send(byte[] data) { return send1(thisObj(), data); }
    private static native int send1(long r, byte[] data);

    /// \brief 发送网络数据。
    /// \param start，为数据的开始位置序号。
    /// \param length，为数据长度。
    /// \param data，为字节数组，为需要发送的数据。
    /// \return 发送结果。
    /// \ingroup NetSender
    public int send(int start, int length, byte[] data) { return send2(thisObj(), start, length, data); }
    private static native int send2(long r, int start, int length, byte[] data);

    /// \brief 获得协议的名称。
    /// \return 协议名称。
    /// \ingroup NetSender
    public String protocol() { return protocol(thisObj()); }
    private static native String protocol(long r);

    /// \brief 获得连接的套接字ID。
    /// \return 套接字ID。
    /// \ingroup NetSender
    public int getSocket() { return getSocket(thisObj()); }
    private static native int getSocket(long r);

    /// \brief 设置网络连接参数。
    /// \param params，参数表
    /// \ingroup NetSender
    public void setParams(Map<String, String> params) { setParams(thisObj(), Util.strMap2Vector(params)); }
    private static native void setParams(long r, String[] params);

    /// \brief 获得网络连接参数。
    /// \param name，参数名称
    /// \return 返回名称对应的参数值。
    /// \ingroup NetSender
    public String getParam(String name) { return getParam(thisObj(), name); }
    private static native String getParam(long r, String name);

    public boolean getRemote(Holder.String ipAddr, Holder.Int port)
    {
        try {
            // The native stream holds the address string first and the port int second, so the
            // reads must stay in this order.
            IputStream is = new IputStream(getRemote(thisObj()));
            if (ipAddr == null)
                ipAddr = new Holder.String();
            ipAddr.value = is.readString();
            if (port == null)
                port = new Holder.Int();
            port.value = is.readInt();
            return true;
        } catch(Exception ex) {
            Util.logWarning("Common", "NetSender: getRemote exception {}", ex.getMessage());
            return false;
        }
    }
    private static native long getRemote(long r);

    public boolean getLocal(Holder.String ipAddr, Holder.Int port)
    {
        try {
            // Same layout as getRemote: address string, then int port, read in that order.
            IputStream is = new IputStream(getLocal(thisObj()));
            if (ipAddr == null)
                ipAddr = new Holder.String();
            ipAddr.value = is.readString();
            if (port == null)
                port = new Holder.Int();
            port.value = is.readInt();
            return true;
        } catch(Exception ex) {
            Util.logWarning("Common", "NetSender: getLocal exception {}", ex.getMessage());
            return false;
        }
    }
    private static native long getLocal(long r);

    /**
     * Both sizes go to native code in one call, with the input size first.
     */
    public void setBufSize(int iputSize, int oputSize) { setBufSize(thisObj(), iputSize, oputSize); }
    private static native void setBufSize(long r, int iputSize, int oputSize);
}
