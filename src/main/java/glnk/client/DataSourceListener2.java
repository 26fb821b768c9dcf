/*
 * Adapts IDataSourceForJava into a listener that already defines every callback, so a subclass
 * overrides only the events it handles. One group of overrides forwards to the base class, whose
 * shown bodies are empty. The rest have empty bodies of their own. Several overrides are declared
 * public where the base declares them protected, which widens who may call them. incomingData is
 * made final, so no subclass can replace it.
 */
package glnk.client;

public abstract class DataSourceListener2 extends IDataSourceForJava {

    /**
     * Forwarding overrides like this one keep the base behaviour. A subclass that overrides it
     * again without calling super loses nothing, because the base body is empty.
     */
    @Override
    protected void onChaneDevPasswd(int result, int type) {
        super.onChaneDevPasswd(result, type);
    }

    @Override
    protected void onDevRecVersion(int result, int version) {
        super.onDevRecVersion(result, version);
    }

    @Override
    protected void onDownloadData(byte[] data) {
        super.onDownloadData(data);
    }

    @Override
    protected void onDownloadDataInfo(int segmentID, int total) {
        super.onDownloadDataInfo(segmentID, total);
    }

    @Override
    protected void onDownloadEOF(int reason) {
        super.onDownloadEOF(reason);
    }

    @Override
    protected void onDownloadResp(int result, int fileID) {
        super.onDownloadResp(result, fileID);
    }

    @Override
    public void onEndOfFileCtrl(int reason) {
        super.onEndOfFileCtrl(reason);
    }

    @Override
    public void onJsonDataRsp(byte[] data) {
        super.onJsonDataRsp(data);
    }

    @Override
    protected void onOptLockResp(int result, int type) {
        super.onOptLockResp(result, type);
    }

    @Override
    protected void onPanoFileDownload(int action, int len, byte[] data1, byte[] data2, int duration) {
        super.onPanoFileDownload(action, len, data1, data2, duration);
    }

    @Override
    protected void onPrivateProtocolRsep(byte[] data, int size) {
        super.onPrivateProtocolRsep(data, size);
    }

    @Override
    protected void onRemoteFileCtrlResp2(int result, int fileID) {
        super.onRemoteFileCtrlResp2(result, fileID);
    }

    @Override
    protected void onRemoteFileResp2(int result, int total, int fileID) {
        super.onRemoteFileResp2(result, total, fileID);
    }

    @Override
    protected void onRemoteFileSearchResp2(int total, int fileType) {
        super.onRemoteFileSearchResp2(total, fileType);
    }

    @Override
    protected void onSwitchStreamResp(byte[] data) {
        super.onSwitchStreamResp(data);
    }

    /**
     * From here on the overrides have empty bodies and do not call super. Widening onIOCtrl from
     * protected to public is legal because Java lets an override relax access.
     */
    @Override
	public void onIOCtrl(int type, byte[] data) {
    
    }

    @Override
	public void onIOCtrlByManu(byte[] data) {
    
    }

    /**
     * This method is final with an empty body, so raw incoming data is discarded at this level.
     * Every subclass inherits that and cannot override it.
     */
    @Override
	public final void incomingData(byte[] data) {
    }

    @Override
	public void onAuthorized(int result) {
    
    }

    @Override
	public void onConnected(int mode, String ip, int port) {
    
    }

    @Override
	public void onConnecting() {
    }

    @Override
	public void onDataRate(int rate) {
    }

    @Override
	public void onDisconnected(int errcode) {
    
    }

    @Override
	public void onReConnecting() {
    
    }

    @Override
	public void onVideoData(byte[] data, int len, int timestamp, boolean keyflag) {
    
    }

    @Override
	public void onAudioData(byte[] data, int timestamp) {
    
    }

    @Override
	public void onTalkingResp(int result, int channel, int id, int soc, int sol) {
    }

    @Override
	public void onAVStreamFormat(byte[] data) {
    }

    @Override
	public void onKeepliveResp(int active) {
    }

    @Override
	public void onRemoteFileCtrlResp(int error, int recplay) {
    
    }

    @Override
	public void onRemoteFileResp(int error, int total, int recplay) {
    }

    @Override
	public void onRemoteFileEOF() {
    
    }

    /**
     * Each field of a search result arrives as its own parameter, and this class ignores them all.
     * A subclass wanting results must override this method and onRemoteFileSearchItem2 separately,
     * since neither forwards to the other.
     */
    @Override
	public void onRemoteFileSearchItem(String filename, int fs, int fe,
			int m, int h, int end, int month, int sl, int type,
			int timestamp, int recplay, int evt, int yearh, int yearl, int person,
			int car) {
    
    }

    @Override
	protected void onRemoteFileSearchItem2(int filename, int up, int down, int fs, int fe, int m, int h, int end, int month, int sl, int type, int timestamp, int recplay, int evt, int personNum) {

    }

    @Override
	public void onRemoteFileSearchResp(int total, int mask) {
    
    }

    @Override
	public void onModeChanged(int mode, String ip, int port) {
    
    }
}
