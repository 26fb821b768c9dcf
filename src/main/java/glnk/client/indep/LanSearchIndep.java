/*
 * Bridges a native LAN device search to an OnLanSearchListener: the constructor stores the context
 * and listener and hands native code a weak reference to this object, start and stop control the
 * search, and private methods forward each found device and the end of the search to the listener.
 * release frees native state and is also run from finalize.
 */
package glnk.client.indep;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import glnk.client.OnLanSearchListener;

import java.lang.ref.WeakReference;

public final class LanSearchIndep {
    /**
     * The listener may be null; every forwarding method then drops the event. The weak reference
     * lets native code reach this object without keeping it alive.
     */
    public LanSearchIndep(Context context, OnLanSearchListener listener) {
        super();
        mContext    = context;
        mListener   = listener;
        
        native_setup(new WeakReference<LanSearchIndep>(this));
    } //LanSearchIndep(Context context, OnLanSearchListener listener)
    private void onLanSearchFinish() {
        if (mListener != null) {
            mListener.onSearchFinish();
        }
    }
    
    private void onLanSearchResult(String gid, String code_id) {
	if (mListener != null) {
	    mListener.onSearched(gid, code_id);
	}
    }
    
    /**
     * Same arguments as onLanSearchResult but routed to onSearched2.
     */
    private void onLanSearchResult2(String gid, String code_id) {
    if (mListener != null) {
        mListener.onSearched2(gid, code_id);
    }
}
    
    @Override
    protected void finalize() throws Throwable
    {
        release();
        super.finalize();
    } //finalize()
    
    public void release() {
        native_release();
    } //release()

    public int start() {
        // Both port bounds are 0; their meaning is left to native_start.
        return start(0, 0);
    } //start()
    
    public void stop() {
		native_stop();
    } //stop()
    
    public int start(int start_port, int end_port) {
        ConnectivityManager connectMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
        } //if (networkInfo != null)
        
		return native_start(start_port, end_port);
    } //start(int start_port, int end_port)
    
    
    private OnLanSearchListener mListener = null;
    private Context             mContext;
    private long                mNativeContext = 0;
    
    private final native void native_setup(Object indep_this);
    private final native void native_release();

    private final native int native_start(int start_port, int end_port);
    private final native int native_stop();
} //class LanSearchIndep
