package Common;

/// \brief Java网络接收器。
/// \details 将网络事件通知给Receiver的回调函数。
/// \ingroup NetDriver
///
final public class NetReceiver extends NativeObject
{
    /**
    * \brief 以回调对象创建接收器。
    * \param recvCtx，网络事件的回调对象
    * \ingroup          NetReceiver
    */
    public NetReceiver(Receiver recvCtx) throws Exception { super(setup(recvCtx)); }

    /**
     * Wraps an existing handle; a zero handle throws.
     */
    public NetReceiver(long o) throws Exception { super(o); }

    protected void __release(long r) { release(r); }
    private static native void release(long r);

    private static native long setup(Receiver recvCtx);

    public abstract static class Receiver
    {
        /**
    * \brief 网络连接可读。
    * \details 收到新网络数据。
    */
        public abstract void recv(byte[] buff);
        /**
         * The default ignores offset and length and hands the whole buffer to recv(byte[]), so
         * override this when only a slice is valid.
         */
        public void recv(int offset, int length, byte[] buff) { recv(buff); }

        /**
    * \brief 网络连接可写。
    */
        public void onSendReady() {}

        /**
    * \brief 网络连接已建立。
    */
        public void onConnReady() {}

        /**
    * \brief 网络连接已关闭。
    */
        public void onConnClose() {}

        /**
    * \brief 校验对端合法性的回调，默认返回0。
    */
        public int onTlsVerify(int code)  { return 0; }

        /**
    * \brief 收到新网络连接。
    * \param sender, 新连接。
    * \return 新连接所用的接收器，默认返回null。
    */
        public Receiver recvConnection(NetSender sender) { return null; }

        // 供底层调用：包装新连接的句柄后交给recvConnection
        protected final Receiver recvConnection__(long sender) {
            // A zero handle or any exception from recvConnection is logged and yields null, so the
            // caller gets no receiver for that connection.
            try {
                return recvConnection(new NetSender(sender));
            } catch(Exception e) {
                Util.logWarning("Common", "NetReceiver: recvConnection exception {}", e.getMessage());
                return null;
            }
        }
    }
}
