/*
 * Wraps a native network driver handle, created by setup with a receive-thread count and freed
 * through release when the wrapper is finalized. Each public instance method passes thisObj() to a
 * private static native counterpart. connect and listen pass the NetReceiver handle (0 for null)
 * and wrap the returned handle in a NetSender. Because NativeObject rejects a 0 handle, a failed
 * native result surfaces as an exception, which is logged and turned into null. resolveHosts
 * decodes a native stream as two counted string lists.
 */
package Common;

import java.util.HashSet;
import java.util.Set;

/// \brief Java网络驱动器。
/// \details 提供网络连接的建立与监听，收到的数据通知给NetReceiver模块，发送数据通过NetSender模块进行。
/// \ingroup NetDriver
///
public class NetDriver extends NativeObject
{
    /**
    * \brief 创建Java网络驱动器
    * \param recvThreadNum，传给底层setup的参数
    * \ingroup          NetDriver
    */
    public NetDriver(int recvThreadNum) throws Exception { super(setup(recvThreadNum)); }

    /**
     * Wraps an existing driver handle; a 0 handle makes the base constructor throw.
     */
    public NetDriver(long o) throws Exception { super(o); }

    /**
    * \brief 释放底层资源
    * \ingroup          NetDriver
    */
    protected void __release(long r) { release(r); }
    /**
     * Called only from __release, which the base finalize invokes with the stored handle.
     */
    private static native void release(long r);

    /**
    * \brief 通知网络状态已变更
    */
    public void setNetworkChanged() { setNetworkChanged(thisObj()); }
    private static native void setNetworkChanged(long driver);

    /**
    * \brief 发起网络连接
    * \param protocol，协议类型
    * \param localhost，本端地址
    * \param localport，本端端口
    * \param mcastaddr，对端地址
    * \param port，对端端口
    * \param recvCtx，用于接收回调的接口
    * \param keepAlive，是否启用keepAlive功能
    * \return 成功返回NetSender，失败返回null。
    * \see              NetReceiver
    */
    public NetSender connect(String protocol, String localhost, int localport, String mcastaddr, int port, NetReceiver recvCtx , boolean keepAlive)
    {
        try {
            // A 0 result from the native call makes the NetSender constructor throw, so the catch
            // below also handles that case; a null recvCtx is passed as handle 0.
            return new NetSender(connect(thisObj(), protocol, localhost, localport, mcastaddr, port, nativeObj(recvCtx), keepAlive));
        } catch(Exception e) {
            // Logs both endpoints and the exception message, then signals failure with null
            // instead of rethrowing.
            Util.logWarning("Common", "NetDriver: connect {}://{}:{}->{}:{} exception {}", protocol, localhost, localport, mcastaddr, port, e.getMessage());
            return null;
        }
    }
    private static native long connect(long driver, String protocol, String localhost, int localport, String mcastaddr, int port, long recvCtx, boolean keepAlive);

    /**
    * \brief 监听网络端口
    * \param protocol，协议类型
    * \param hostname，监听的地址
    * \param port，监听的端口
    * \param recvCtx，用于接收回调的接口
    * \param keepAlive，是否启用keepAlive功能
    * \return 成功返回NetSender，失败返回null。
    * \see              NetReceiver
    */
    public NetSender listen(String protocol, String hostname, int port, NetReceiver recvCtx, boolean keepAlive)
    {
        try {
            // Same pattern as connect: a 0 listener handle throws in NetSender's constructor and
            // is reported as null after the warning.
            return new NetSender(listen(thisObj(), protocol, hostname, port, nativeObj(recvCtx), keepAlive));
        } catch(Exception e) {
            Util.logWarning("Common", "NetDriver: listen {}://{}:{} exception {}", protocol, hostname, port, e.getMessage());
            return null;
        }
    }
    private static native long listen(long driver, String protocol, String hostname, int port, long recvCtx, boolean keepAlive);

    /**
    * \brief 为NetDriver设置参数。
    * \param key，参数名称
    * \param val，参数值
    */
    public void setConfig(String key, String val) { setConfig(thisObj(), key, val); }
    private static native void setConfig(long driver, String key, String val);

    /**
    * \brief 获取NetDriver的参数
    * \param key，参数名称
    * \return 参数值
    */
    public String getConfig(String key) { return getConfig(thisObj(), key); }
    private static native String getConfig(long driver, String key);

    /**
    * \brief 设置默认网络形式。
    * \param ipv6，true为ipv6，false为ipv4
    */
    public void setDefaultIpv6(boolean ipv6) { setDefaultIpv6(thisObj(), ipv6); }
    private static native void setDefaultIpv6(long driver, boolean ipv6);

    /**
    * \brief 获得默认网络形式。
    * \return true为ipv6，false为ipv4
    */
    public boolean getDefaultIpv6() { return getDefaultIpv6(thisObj()); }
    private static native boolean getDefaultIpv6(long driver);

    /// \brief 设置网络是否挂起
    /// \param netSuspend，是否挂起
    /// \ingroup NetDriver
    public static native void setNetSuspend(boolean netSuspend);

    /**
    * \brief 网络看门狗检查。
    * \param interval，传给底层的检查参数
    * \return 底层返回的检查结果。
    */
    public long watchDogCheck(int interval) { return watchDogCheck(thisObj(), interval); }
    private static native long watchDogCheck(long driver, int interval);

    /**
    * \brief 发送的总包数。
    */
    public long totalSendPkts() { return totalSendPkts(thisObj()); }
    private static native long totalSendPkts(long driver);

    /// \brief 发送的总包大小
    public long totalSendBytes() { return totalSendBytes(thisObj()); }
    private static native long totalSendBytes(long driver);

    /**
    * \brief 发送的平均包数
    */
    public int sendAvgPkts() { return sendAvgPkts(thisObj()); }
    private static native int sendAvgPkts(long driver);

    /**
    * \brief 发送的平均速率（Kbps）
    */
    public double sendAvgKbps() { return sendAvgKbps(thisObj()); }
    private static native double sendAvgKbps(long driver);

    /**
    * \brief 收到的网络包数
    */
    public long totalRecvPkts() { return totalRecvPkts(thisObj()); }
    private static native long totalRecvPkts(long driver);

    /// \brief 收到的网络包大小
    public long totalRecvBytes() { return totalRecvBytes(thisObj()); }
    private static native long totalRecvBytes(long driver);

    /**
    * \brief 收到的平均包数
    */
    public int recvAvgPkts() { return recvAvgPkts(thisObj()); }
    private static native int recvAvgPkts(long driver);

    /**
    * \brief 收到的平均速率（Kbps）
    */
    public double recvAvgKbps() { return recvAvgKbps(thisObj()); }
    private static native double recvAvgKbps(long driver);

    /**
    * \brief 关闭网络。
    * \ingroup          NetDriver
    */
    public void shutdown() { shutdown(thisObj()); }
    private static native void shutdown(long driver);
    /**
     * Creates the native driver; its result goes straight to the NativeObject constructor, which
     * throws on 0.
     */
    private static native long setup(int recvThreadNum);

    /// \brief 解析域名，结果依次填入hosts与ipv6两个集合。
    /// \return 成功返回true，失败返回false。
    public boolean resolveHosts(String protocol, Set<String> hosts, Set<String> ipv6)
    {
        try {
            // The stream is read as an int count followed by that many strings for hosts, then a
            // second int count and its strings for ipv6; for example, counts 2 and 0 add two host
            // entries and no ipv6 entries.
            IputStream rs = new IputStream(resolveHosts(thisObj(), protocol));
            if (hosts == null)
                hosts = new HashSet<String>();
            // hnum-- > 0 tests before decrementing, so a count of 2 runs the body exactly twice,
            // and a count of 0 or below does not run it at all.
            for (int hnum = rs.readInt(); hnum-- > 0; ) {
                hosts.add(rs.readString());
            }
            if (ipv6 == null)
                ipv6 = new HashSet<String>();
            for (int hnum = rs.readInt(); hnum-- > 0; ) {
                ipv6.add(rs.readString());
            }
            return true;
        } catch(Exception ex) {
            // Any read or wrap failure is logged and reported as false; entries already added to a
            // caller's set before the failure stay there.
            Util.logWarning("Common", "NetDriver: resolveHosts {} exception {}", protocol, ex.getMessage());
            return false;
        }
    }
    /**
     * The second argument receives the protocol string that resolveHosts passes in.
     */
    private static native long resolveHosts(long thisObj, String domain);

}
