/*
 * Callback interface that GlnkService's EventHandler calls on its looper thread with device
 * status, push server, function, LBS and version events.
 */
package glnk.io;

public interface OnDeviceStatusChangedListener {
	public abstract void onChanged(String dev_id, int status);
	/**
	 * type receives the port parsed from the third part of the event string.
	 */
	public abstract void onPushSvrInfo(String host_ip, String authstr, int type);
	public abstract void onDevFunInfo(String dev_id, String json_str);
	public abstract void onDevNewLbs(String module_addr, int data);
	public abstract void onDevVersion(String dev_id, String version);
	public abstract void onStDevList(String dev_list, String jsStr);
	public abstract void onStAuthResult(String authstr);
}
