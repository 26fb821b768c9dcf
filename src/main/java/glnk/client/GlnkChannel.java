/*
 * Wraps a DataChannel and exposes its device operations, almost all by passing arguments straight
 * through and returning the channel's int result. A GlnkChannel either owns its channel, or
 * borrows one the caller supplies. An owned channel is built from a listener together with a
 * JNIDataAdapter. Ownership decides whether release() tears anything down. When a GlnkDataSource
 * is attached through setGlnkSource, successful playback-control requests are also mirrored to it.
 */
package glnk.client;

import glnk.media.GlnkDataSource;

import java.util.HashMap;

public final class GlnkChannel {

	// 产品ID
    public static final String KEY_PRODUCTID = "productId";
    // 产品名称
    public static final String KEY_NAME = "name";
    public static final String KEY_COMID = "comid";
    // 通道数量
    public static final String KEY_CHANNELS = "channelNum";
    public static final String KEY_RESERVE1 = "reserve1";
    public static final String KEY_RESERVE2 = "reserve2";

    /**
     * Every delegating call goes through this field. An owning release() sets it to null, so any
     * later call on this object throws NullPointerException.
     */
    private DataChannel mChannel = null;
    private JNIDataAdapter dataAdapter = null;
    /**
     * True only when this object built mChannel and dataAdapter itself. release() frees them only
     * in that case.
     */
    private boolean ownChennel = true;
    /**
     * Optional playback source that is told about control actions. It stays null until
     * setGlnkSource is called, and nothing is mirrored before then.
     */
    private GlnkDataSource source = null;

    /**
     * Borrowing constructor: the caller keeps ownership. release() therefore leaves the channel
     * alone, and dataAdapter stays null.
     */
    public GlnkChannel(DataChannel channel) {
        this.mChannel = channel;
        ownChennel = false;
        source = null;
    }

    public GlnkChannel(IDataSourceForJava listener) {
        // GlnkClient.getInstance() returns null when the native libraries failed to load, so in
        // that case the channel is created with a null client.
        mChannel = new DataChannel(GlnkClient.getInstance(), 608714);
        // The adapter is created after the channel because it takes the channel as an argument.
        // Both are released together in release().
        dataAdapter = new JNIDataAdapter(listener, mChannel);
        ownChennel = true;
    }

    public int PanoFileDownload(String fileName) {
        return mChannel.PanoFileDownload(fileName);
    }

    public int changeLockPasswd(String gid, String password, byte[] user_tag) {
        return mChannel.changeLockPasswd(gid, password, user_tag);
    }

    public int changeLoginPasswd(String password1, String password2, String oldpassword, byte[] user_tag) {
        return mChannel.changeLoginPasswd(password1, password2, oldpassword, user_tag);
    }

    public DataChannel getChannel() {
        return mChannel;
    }

    public HashMap<String, Object> getDeviceInfo() {
        return mChannel.getDeviceInfo();
    }

    public int getPlayBackVersion() {
        return mChannel.getPlayBackVersion();
    }

    public int keepliveReq() {
        return mChannel.keepliveReq();
    }

    public int optLockReq(int locktype, String lockTime, int locks, int user_len, byte[] user_tag) {
        return mChannel.optLockReq(locktype, lockTime, locks, user_len, user_tag);
    }

    public void release() {
        if (ownChennel) {
            // Releases the channel first and then the adapter, and drops both references
            // afterwards.
            mChannel.release();
            dataAdapter.release();
            dataAdapter = null;
            mChannel = null;
        }
    }

    public int remoteFileCtrlRequest(RecPlayCtrl action, int offset_h, int offset_l, int speed) {
        // The source is updated only when the device call returns 0, so a failed request leaves
        // the source unchanged. Only offset_h is passed on; offset_l and speed are not.
        int ret = mChannel.remoteFileCtrlRequest(action.value(), offset_h, offset_l, speed);
        if (ret == 0 && source != null) {
            source.setCtrlToJni(action, offset_h);
        }
        return ret;
    }

    public int remoteFileCtrlRequest2(RecPlayCtrl action, int offset_h, int offset_l, int speed) {
        // Uses the same mirroring rule as remoteFileCtrlRequest, but sends through the channel's
        // second control request.
        int ret = mChannel.remoteFileCtrlRequest2(action.value(), offset_h, offset_l, speed);
        if (ret == 0 && source != null) {
            source.setCtrlToJni(action, offset_h);
        }
        return ret;
    }

    /**
     * 请求打开远程文件
     */
    public int remoteFileRequest(String type) {
        return mChannel.remoteFileRequest(type);
    }

    public int remoteFileRequest2(int ch_mask, int redirect, int high_rate, int fmp4, int offset_h, int offset_l) {
        return mChannel.remoteFileRequest2(ch_mask, redirect, high_rate, fmp4, offset_h, offset_l);
    }

    public int searchRemoteFile(long ch_mask, int m, int h, int one_day, int year, int month, int start_m, int start_s,
                                int day, int end_day, int stream_types, int stream_bits, int end_m, int end_s) {
        return mChannel.searchRemoteFile(ch_mask, m, h, one_day, year, month, start_m, start_s, day, end_day, stream_types, stream_bits, end_m, end_s);
    }

    public int searchRemoteFile2(long file_types, int length, int ch_mask, int num_days, int year_h, int year_l, int month, int day,
                                 int m_bias, int s_bias, int m_bias_e, int s_bias_e, int end_day, int event_types) {
        return mChannel.searchRemoteFile2(file_types, length, ch_mask, num_days, year_h, year_l, month, day, m_bias, s_bias, m_bias_e, s_bias_e, end_day, event_types);
    }

    public int sendAudioData(int samples, byte[] data) {
        return mChannel.sendAudioData(samples, data);
    }

    public int sendAudioData2(byte[] data) {
        return mChannel.sendAudioData2(data);
    }

    public int sendAudioDataByManu(byte[] data, byte[] ext) {
        return mChannel.sendAudioDataByManu(data, ext);
    }

    public int sendData(byte[] data) {
        return mChannel.sendData(data);
    }

    public int sendManuData(byte[] data) {
        return mChannel.sendManuData(data);
    }

    public int sendPTZCmd(int op, int slot) {
        return mChannel.sendPTZCmd(op, slot);
    }

    public int sendTalkOfVideoData(int datatype, byte[] data, int decoder) {
        return mChannel.sendTalkOfVideoData(datatype, data, decoder);
    }

    public void setAliveInterval(int interval) {
        mChannel.setAliveInterval(interval);
    }

    public void setAuthMode(int mode) {
        mChannel.setAuthMode(mode);
    }

    public void setGlnkSource(GlnkDataSource src) {
        source = src;
    }

    public int setMetaData(String user_name, String password, String staticIp, int port, int ssl, int isRetry) {
        // getBytes() encodes with the platform default charset. A null user_name, password or
        // staticIp throws NullPointerException before the channel is reached.
        return mChannel.setMetaData(user_name.getBytes(), password.getBytes(), staticIp.getBytes(), port, ssl, isRetry);
    }

    public int setMetaData2(String p2p_id, int activaMode, String psw, String staticIp, int port, int ssl, int isRetry) {
        return mChannel.setMetaData2(p2p_id, activaMode, psw.getBytes(), staticIp.getBytes(), port, ssl, isRetry);
    }

    public void setModeChangeable(boolean enable) {
        mChannel.setModeChangeable(enable);
    }

    public void setReconnectable(boolean enable) {
        mChannel.setReconnectable(enable);
    }

    public void setTimeout(int timeout) {
        mChannel.setTimeout(timeout);
    }

    public int start() {
        return mChannel.start();
    }

    public int startTalking() {
        // Starting and stopping a talk share one channel command: it is sent with 1 here and 2 in
        // stopTalking.
        return mChannel.sendTalkCmd(1);
    }

    public void stop() {
        mChannel.stop();
    }

    public int stopStream() {
        return mChannel.stopStream();
    }

    public int stopTalking() {
        return mChannel.sendTalkCmd(2);
    }

    public int switchStream(int stream_type, int extra_info) {
        return mChannel.switchStream(stream_type, extra_info);
    }

    /**
     * 文件查找请求，省略的起始两项填0，结束两项填59
     */
    public int searchRemoteFile(long ch_mask, int m, int h, int one_day, int year, int month, int day, int end_day, int stream_types, int stream_bits) {
        // The omitted parameters are start_m, start_s, end_m and end_s of the fourteen-argument
        // overload. 0x3B is the hex form of 59.
        return mChannel.searchRemoteFile(ch_mask, m, h, one_day, year, month, 0x00, 0x00, day, end_day, stream_types,
                stream_bits, 0x3B, 0x3B);
    }

    /**
     * 发送数据
     */
    public int sendData(int industry_type, byte[] data) {
        // This overload also passes industry_type to the channel; the one-argument sendData sends
        // the data without it.
        return mChannel.sendData(industry_type, data);
    }

    public int setMetaData(byte[] p2p_id, byte[] user_id, byte[] user_psw, int ipv4, int port, int activaMode) {
        // Unlike the String overloads, this form passes byte arrays and an int ipv4 straight
        // through without any encoding step.
        return mChannel.setMetaData(p2p_id, user_id, user_psw, ipv4, port, activaMode);
    }
}
