/*
 * Java side of a native device-networking SDK, kept as a process-wide singleton. getInstance
 * builds the object, which passes a weak reference to itself to native code and creates an
 * EventHandler on the creating thread's looper. init must succeed in setting the init flag before
 * start does anything; start registers a connectivity receiver that reports network changes to
 * native code and starts the cloud account manager if one was set. Native code posts events
 * through postEventFromNative, and EventHandler decodes them by message code and forwards them to
 * the OnDeviceStatusChangedListener. release undoes start and clears the singleton, so a later
 * getInstance builds a fresh object.
 */
package glnk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import glnk.cloud.CloudAuthMgr;
import glnk.utils.HttpUtil;

import java.lang.ref.WeakReference;

public class GlnkService {	
	/**
	 * No Java code here assigns this handle; EventHandler drops every event while it is 0.
	 */
	private long mNativeContext;
	private static final String TAG = "GlnkService-Java";
	/**
	 * Public static switch; while false, wifiReceiver ignores every broadcast.
	 */
	public static boolean bSpported = true;
	
	/**
	 * Zero-length array used only as a monitor, guarding the singleton and the listener swap.
	 */
	private static byte[] slock = new byte[0];
	private static GlnkService instance= null;	
	private boolean bRegWifi = false;
	private CloudAuthMgr cloudAuthMgr = null;
	private EventHandler mEventHandler = null;
	private Context mContext = null;
	
	/**
	 * 0 before init and after release, 1 after init; start and EventHandler codes 6 and 8 check
	 * it.
	 */
	private int init = 0;
	
    /**
     * start registers it for network state, wifi state and connectivity broadcasts. Only the
     * connectivity branch calls native code, and it calls native_networkChange when there is no
     * active network or the active one is wifi, ethernet or mobile.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver(){ 	
    	@Override 	
    	public void onReceive(Context context, Intent intent) {
        	if(!bSpported)
        		return ;
    			
    		NetworkInfo active = null;   			

    		if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){
    			
    		} else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
    			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
    			if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
    			
    			} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
    				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    				WifiInfo wifiinfo = wifiManager.getConnectionInfo();				
    			}				
    		}else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
    			int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
    		}else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
    			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);              
    			active = manager.getActiveNetworkInfo(); 
    			// A null active network means all connectivity was lost, and that is reported too.
    			if(active == null){
    				
    				GlnkService.this.native_networkChange();            				
    				
    			}else if(active.getType() == ConnectivityManager.TYPE_WIFI){
    				if (active.getState().equals(NetworkInfo.State.CONNECTED)) {
        				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        				WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        			
        			}   				
    				
    				GlnkService.this.native_networkChange();            		       					
    					    				
    			}else if(active.getType() == ConnectivityManager.TYPE_ETHERNET){    				
    				if (active.getState().equals(NetworkInfo.State.CONNECTED)) {
    					
    				}
    				
    				GlnkService.this.native_networkChange();            				
    				
    			}else if(active.getType() == ConnectivityManager.TYPE_MOBILE){  
    				if (active.getState().equals(NetworkInfo.State.CONNECTED)) {    		    		
    					TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    				}
    				
    				GlnkService.this.native_networkChange();    				
    			}
    		}
    	}
    };
	
    /**
     * Binds to the looper of the thread that constructs this object, or to the main looper if
     * that thread has none.
     */
    private Handler stSdkAuthHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) { 
     	
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		// Code 103 is posted only by startAB with the non-empty HTTP reply in obj. It is
    		// dropped after release has cleared the static instance.
    		if(msg.what==103){
    			if(GlnkService.instance!=null){
    				GlnkService.this.native_setPackageName(msg.obj.toString());
    			}else{
    				Log.e(TAG, "instance is nul ...");
    			}
    		}
    	} 
     };
	
     /**
      * Runs the blocking HTTP post on a new thread and hands a non-empty reply back through
      * stSdkAuthHandler, so native_setPackageName runs on that handler's looper and not on the
      * worker thread.
      */
     public void startAB(final String strAA, final String strBB) {
    	new Thread(new Runnable() {
			public void run() {
				String msg = HttpUtil.getInstance().post(strAA,strBB);			
				
				if(msg != null && !msg.isEmpty()){
					Message message = new Message();
					message.what = 103;
					message.obj = msg;
					stSdkAuthHandler.sendMessage(message);
				}								
			}
		}).start();
     }
     
     public void setPackName(){
     }
     
     /**
      * A second call returns 1 without reaching native code. The flag is set before native_init
      * runs, so this holds whatever the first native result was.
      */
     public int init(Context mContext, String dev_id, String encKey, String glnk_server, int glnk_port, int run_mod){
    	 
    	 if(init > 0)
    		 return 1;
    		    		    	
    	 this.mContext = mContext;
    	 setPackName();
    	
    	 init = 1;
    	 
    	 return native_init(mContext, dev_id, encKey, glnk_server, glnk_port, run_mod);
     }

	private GlnkService() {
		Looper looper;
		
		// Events are delivered on the looper of the thread that first calls getInstance, or on the
		// main looper if that thread has none.
		if ((looper = Looper.myLooper()) != null)
			mEventHandler = new EventHandler(this, looper);
		else if ((looper = Looper.getMainLooper()) != null)
			mEventHandler = new EventHandler(this, looper);
		else
			mEventHandler = null;
					
		native_setup(new WeakReference<GlnkService>(this));
	}
	
	/**
	 * Holds a strong reference to the service, so pending messages keep it reachable.
	 */
	private static class EventHandler extends Handler
	{
		private GlnkService service;
		
		public EventHandler(GlnkService service, Looper looper)
		{
			super(looper);
			this.service = service;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (service.mNativeContext == 0L) {
				Log.w(TAG, "GlnkService went away with unhandled events");
				return;
			}
						
			switch (msg.what){
			
			// arg1 carries the status and obj the device id, which is converted to a string.
			case 1:
				if (service.mOnDeviceStatusChangedListener != null && msg.obj != null)
					service.mOnDeviceStatusChangedListener.onChanged(msg.obj + "", msg.arg1);
				break;
			case 2:
				String obj  = msg.obj.toString();
				// Needs exactly three colon-separated parts, for example "h:s:9000" gives host
				// "h", sn "s" and port 9000. A different count is ignored, and a non-numeric third
				// part makes parseInt throw.
				String []m = obj.split(":");
				if(m.length==3){
					String host = m[0];
					String sn   = m[1];
					int port    = Integer.parseInt(m[2]);
					
					if(service.mOnDeviceStatusChangedListener != null )
						service.mOnDeviceStatusChangedListener.onPushSvrInfo(host, sn, port);
				}
				break;					
			case 4:
				Log.e(TAG, "++++++++++++++++ callback native crash report -----------------");
	        	break;
			
			case 5:
				String cbinfo  = msg.obj.toString();
				// Expects "id--info", for example "d1--x" gives id "d1" and info "x". Any other
				// number of "--" pieces drops the event.
				String[] ss = cbinfo.split("--");
				if(ss==null || ss.length != 2)
					return ;
					
				String devidf = ss[0];
				String devinfof = ss[1];
					
				if(service.mOnDeviceStatusChangedListener != null && devinfof != null&& devidf!=null )
					service.mOnDeviceStatusChangedListener.onDevFunInfo(devidf, devinfof);
				break;
			
			case 6:
				// Ignored before init. Otherwise the two "---" pieces become the arguments to
				// startAB.
				if(service.init == 0)
						return;
				
				String do_doit  = msg.obj.toString();
				String[] sec = do_doit.split("---");
				if(sec==null||sec.length!=2)
					return ;
					
				String AA = sec[0];
				String BB = sec[1];			
				service.startAB(AA, BB);
				break;
				
			case 7:
				// arg1 is passed through unchanged as the listener's int argument.
				int lbs_new_or_old  = msg.arg1;
				String lbs_info = msg.obj.toString();					
				if(service.mOnDeviceStatusChangedListener != null )
					service.mOnDeviceStatusChangedListener.onDevNewLbs(lbs_info, lbs_new_or_old);											
				break;
				
				
			case 8:
				if(service.init == 0)
						return;
				
				// Expects "devid---version"; any other piece count is ignored, as is any event
				// before init.
				String devid_verion  = msg.obj.toString();
				String[] dv = devid_verion.split("---");
				if(dv==null||dv.length!=2)
					return ;
					
				String devid   = dv[0];
				String version = dv[1];					
					
				if(service.mOnDeviceStatusChangedListener != null )
					service.mOnDeviceStatusChangedListener.onDevVersion(devid, version);													
				break;
				
			default:
				break;
			}
		}
	}
	
    @Override
    protected void finalize() throws Throwable {
        // Runs _release when the object is collected, so native_release can run here even if
        // release was never called.
        try {
            _release();
        } finally {
            super.finalize();
        }
    }
    
	public static GlnkService getInstance() {

		// Creation happens under slock, so two threads racing on the first call get the same
		// instance.
		synchronized (slock) {
			if (instance == null)
				instance = new GlnkService();
		}
	
		return instance;
	}
    
    /**
     * The listener is cleared before native_release, so no callback can reach it once the native
     * side is gone.
     */
    private void _release(){
    	mOnDeviceStatusChangedListener = null;
    	native_release();
    }    
    
	/**
	 * Unregisters the receiver only if start registered it, stops the cloud manager, frees native
	 * state, then clears the singleton and the init flag. After this the next getInstance builds a
	 * new object.
	 */
	public void release() {
		
		if(bRegWifi){
			mContext.unregisterReceiver(wifiReceiver);
			bRegWifi = false;
		}
	
		if(cloudAuthMgr!=null){
			cloudAuthMgr.stop();
		}
	
		_release();
		
		synchronized (slock) {
			instance = null;
		}
		init = 0;

	}    
	
	private OnDeviceStatusChangedListener mOnDeviceStatusChangedListener = null;
	/**
	 * native_lookUpState runs only when the listener goes from null to non-null. Replacing one
	 * listener with another does not query again, but clearing it to null and then setting it
	 * does.
	 */
	public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener listener) {
		synchronized (slock) {
			boolean CanCall = mOnDeviceStatusChangedListener == null;
			mOnDeviceStatusChangedListener = listener;
			if (CanCall && mOnDeviceStatusChangedListener != null)
				native_lookUpState();
		}
	}
	
	public int start(){
		
		// Returns -1 until init has run. The bRegWifi guard keeps repeated calls from registering
		// the receiver twice.
		if(init <= 0)
			return -1;
		
		if(mContext!=null&&!bRegWifi){
			IntentFilter mWifiFilter = new IntentFilter();
			mWifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			mWifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); 
			mWifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(wifiReceiver, mWifiFilter); 
			bRegWifi = true;
		}		
		
		int ret = native_start(); 
	
		// Only a manager created by setAccountInfo before this call gets started here.
		if(cloudAuthMgr!=null){
			cloudAuthMgr.start();
		}	
		return ret;
	}

	public String getGoosvrIp(String devid){
		// Null or empty ids return null, or -1 below, without calling native code.
		if(devid==null||devid.isEmpty())
			return null;
		return native_getDevGoosvr(devid);
	}
	
	public int reqDevFunInfo(String devid){
		if(devid==null||devid.isEmpty())
			return -1;
		return native_reqDevFunInfo(devid);
	}
	
	public String parseAlarmInfo(String alarm){
		if(alarm==null||alarm.isEmpty())
			return null;
		return native_parseAlarmInfo(alarm);
	}
	
	public void setDevEncType(String devid, int type){
		native_setDevEncType(devid, type);
	}

	public void setAppKey(String  key){
		native_setAppKey(key);
	}
	
	public String encStAuthSdkInfoStr(String eml, String pwd, String appKey){
		return native_encStAuthSdkInfoStr(eml, pwd, appKey);
	}
	
	public String encStAuthInfoStr(String pkg, String eml, String pwd, String appKey, int sdk_type, int key_type, int auth_type){
		return native_encStAuthInfoStr(pkg, eml, pwd, appKey, sdk_type, key_type, auth_type);
	}
	
	public String decStAuthInfoStr(String ciper_str, int type){
		return native_decStAuthInfoStr(ciper_str, type);
	}	
	
	public void setSdkLan(boolean isEN){
		// Maps the flag to 1 for English and 0 otherwise.
		if(isEN)
			native_setSdkLan(1);
		else
			native_setSdkLan(0);
	}
	
	public static final String getGlnkIOVersion() {
		return native_getGlnkIOVersion();
	}
	
	public static final String getGlnkBuildDate() {
		return native_getGlnkBuildDate();
	}

	public String encStAuthPwdInfoStr(String pkg, String eml, String pwd, String key){
		return native_encStAuthPwdInfoStr(pkg, eml, pwd, key);
	}	
	
	public static String getLBSAddr(){
		return native_getLBSAddr();	
	}	
		
	public static String getNameserver(){
		return native_getNameserver();
	}
	
	public static int setNameserver(String servers){
		return native_setNameserver(servers);
	}
	
	public void setPrintFlag(int flag){
		native_setPrintFlag(flag);
	}

	public int setNeedKeepHole(boolean isNeed){
		return native_setNeedKeepHole(isNeed);
	}
	
	public int setStatusAutoUpdate(boolean isNeed, int timeval){	
		return native_setStatusAutoUpdate(isNeed, timeval);	
	}
		
	public int addGID(String gid, String gname, short loadLvl, short webNet){
		return native_addGID(gid, gname, loadLvl, webNet);
	}
	
	public void addVasId(int vas_num){
		 native_addVasId(vas_num);
	}
	
	public void setEncPaswdType(int type){
		native_setEncPaswdType(type);
	}
	
	/**
	 * Creates the cloud manager on first use and passes it the account data together with the
	 * string returned by native encryption.
	 */
	public void setAccountInfo(String e_m, String pw, String key, int type){
		if(cloudAuthMgr==null)
		    cloudAuthMgr = new CloudAuthMgr();
		String msg = encStAuthSdkInfoStr(e_m, pw, key);
		cloudAuthMgr.setAccountInfo(e_m, pw, key,msg,type);
	}
	
	public void setAccountInfo(String e_m, String pw, String key){
		if(cloudAuthMgr==null)
		    cloudAuthMgr = new CloudAuthMgr();
		String msg = encStAuthSdkInfoStr(e_m, pw, key);
		cloudAuthMgr.setAccountInfo(e_m, pw, key,msg);
	}
		
	/**
	 * Implemented in the native library. The static ones can be called without an instance.
	 */
	private final native void native_setPackageName(String packageName);
    private final native void native_setup(Object glnkservice_this);
    private final native void native_release();
    private static final native int native_setNameserver(String servers);
    private static final native String native_getNameserver();
    private static final native String native_getLBSAddr();  
    private static final native String native_getGlnkIOVersion();
    private static final native String native_getGlnkBuildDate();
    private final native int native_start(); 
    private final native int native_init(Context mContext, String dev_id, String encKey, String glnk_server, int glnk_port, int run_mod);
    private final native int native_lookUpState();
    private final native void native_networkChange();
    private final native int native_setNeedKeepHole(boolean isNeed);
    private final native int native_setStatusAutoUpdate(boolean isNeed, int timeval); 
    private final native void native_setPrintFlag(int flag);
    private final native void native_setSdkLan(int isEN);
    private final native String native_getDevGoosvr(String devid);
    private final native int native_reqDevFunInfo(String devid);
	private final native String native_parseAlarmInfo(String alarm);
	private final native void native_setDevEncType(String devid, int time);
	private final native String native_encStAuthInfoStr(String pkg, String eml, String pwd, String appKey, int sdk_type, int key_type, int auth_type);
	private final native String native_decStAuthInfoStr(String ciper_str, int type);
	private final native String native_encStAuthSdkInfoStr(String eml, String pwd, String appKey);
	private final native String native_encStAuthPwdInfoStr(String pkg, String eml, String pwd, String key);
	private final native void native_setAppKey(String key);
	private final native String native_getDevPushServerInfo(String devid);	
    private final native int native_addGID(String gid, String gname, short loadLvl, short webNet);
    private final native void native_setEncPaswdType(int type);
    private final native void native_addVasId(int vas_num);
    private final native int native_setLocalIP(String ip);

    private final native void native_setAccountInfo(String e_m, String pw);

    private final native void native_networkChangeTo(int type, boolean isConnected);
    private final native void native_setNetworkType(int type, boolean isConnected);
		
	/**
	 * Reached only from native code. It takes the WeakReference the constructor gave to
	 * native_setup; if the service was collected, or no looper was found, the event is dropped.
	 */
	private static void postEventFromNative(Object glnkservice_ref, int what, int arg1, int arg2, Object obj){
		GlnkService service = (GlnkService)((WeakReference)glnkservice_ref).get();
		if (service == null)
			return;
		
		if (service.mEventHandler != null) {
			Message msg = service.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			service.mEventHandler.sendMessage(msg);
		}		
	}
	
	public Context getContext()
	{
		return mContext;
	}
	
	/**
	 * Package-level access to the raw native handle.
	 */
	final long getGlnkServiceL()
	{
		return mNativeContext;
	}
	
	/**
	 * getNetType returns -1, getNetworkClass 0, getLocalIP and getGlnkNetState null, and the two
	 * setters do nothing.
	 */
	private void setNetworkType(int type, int netClass) {}
	public int getNetType() { return -1; }
	public int getNetworkClass() {  return 0; }
	public String getLocalIP() { return null; }
	public GlnkNetStateReceiver getGlnkNetState(){  return null; }
	public void networkChangeTo(GlnkNetStateReceiver info, int netType, int netClass){}
}
