/*
 * Gives every data-channel callback an empty default body, so a listener subclass overrides only
 * the events it cares about. Methods marked @Override come from GlnkDataChannelListener and are
 * public, as implementing an interface method requires. The rest belong to this class and are
 * mostly protected, so subclasses and the package can call them but unrelated code cannot.
 */
package glnk.client;

public abstract class IDataSourceForJava implements GlnkDataChannelListener {

    protected void onTalkingResp(int result, int channel, int id, int soc, int sol){}
    protected void onVideoData(byte[] data, int len, int timestamp, boolean keyflag) {}
    protected void onVideoDataByManu(byte[] data, byte[] time, int len, int pts_h, int pts_l) {}
    protected void onVideoFrameRate(int fps) {}
    protected void onAudioData(byte[] data, int timestamp) {}
    protected void onAudioDataByManu(byte[] data, byte[] time, int timestamp) {}
    /**
     * The parameter is named audioRate here but rate in DataSourceListener2; the interface fixes
     * only the types.
     */
    @Override
    public void onDataRate(int audioRate) {}
    protected void onAppVideoFrameRate(int fps) {}
    public void onJsonDataRsp(byte[] json) {}
    protected void onAVStreamFormat(byte[] data) {}
    protected void onDevRecVersion(int error, int version) {}
    protected void onChaneDevPasswd(int error, int type) {}
    protected void onOptLockResp(int error, int locked) {}
    protected void onPrivateProtocolRsep(byte[] data, int moduleid) {}
    protected void onPanoFileDownload(int cmd, int state, byte[] data, byte[] time, int timestamp) {}
    protected void onIOCtrl(int type, byte[] data) {}
    protected void onIOCtrlByManu(byte[] data) {}
    protected void onRemoteFileCtrlResp(int error, int recplay) {}
    protected void onOpenVideoProcess(int total) {}
    protected void onRemoteFileCtrlResp2(int error, int recplay) {}
    protected void onSwitchStreamResp(byte[] data){}
    protected void onDownloadResp(int error, int total) {}
    protected void onDownloadData(byte[] data) {}
    protected void onDownloadDataInfo(int segtotal,int segcur) {}
    protected void onDownloadEOF(int ret) {}
    protected void onKeepliveResp(int active) {}
    protected void onRemoteFileResp(int error, int total, int recplay) {}
    protected void onRemoteFileResp2(int error, int total, int recplay) {}
    protected void onRemoteFileEOF() {}
    /**
     * Each field of a search result arrives as its own parameter, and nothing is stored here. An
     * override must copy whatever values it needs.
     */
    protected void onRemoteFileSearchItem(String filename, int fs, int fe, int m, int h, int end, int month, int sl, int type, int timestamp, int recplay, int evt, int yearh, int yearl, int person, int car) {}
    protected void onRemoteFileSearchResp(int total, int mask) {}
    protected void onRemoteFileSearchItem2(int filename, int up, int down, int fs, int fe, int m, int h, int end, int month, int sl, int type, int timestamp, int recplay, int evt, int personNum) {}
    protected void onRemoteFileSearchResp2(int total, int mask) {}

    /**
     * This method is not part of the interface and is empty here. DataSourceListener2 overrides it
     * as public and final, which closes it to that class's own subclasses.
     */
    protected void incomingData(byte[] data){}
    @Override
    public void onAuthorized(int result) {}
    @Override
    public void onConnected(int mode, String ip, int port) {}
    @Override
    public void onConnecting() {}
    @Override
    public void onDisconnected(int errcode) {}
    @Override
    public void onEndOfFileCtrl(int reason) {}
    @Override
    public void onModeChanged(int mode, String ip, int port) {}
    @Override
    public void onReConnecting() {}
}
