package glnk.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Java side of a native source whose events arrive either through postEventFromNative or through
 * the private _on*_ data callbacks.
 */
public class AliOSSConfigSource4 {
    @SuppressWarnings("unused")
    private long mNativeContext = 0;
    private AliOSSSourceCB callback;
    
    public AliOSSConfigSource4(AliOSSSourceCB cb) {
    	callback = cb;
    	
        /* Native setup requires a weak reference to our object.
         * It's easier to create it here than in C++.
         */
        Looper looper;
        // Events are delivered on the creating thread's looper if it has one, otherwise on the
        // main looper; with neither, events from native are dropped.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        native_setup(new WeakReference<AliOSSConfigSource4>(this));
    	
    }
    
    private static final int ALI_OSS_SOURCE_ONDATARATE = 10;
    private static final int ALI_OSS_SOURCE_ONENDS = 20;
    
    /**
     * Called from native code when an interesting event happens.  This method
     * just uses the EventHandler system to post the event back to the app thread.
     * We use a weak reference to the original source object so that the native
     * code is safe from the object disappearing from underneath it.  (This is
     * the cookie passed to native_setup().)
     */
    private static void postEventFromNative(Object source_ref, int what, int arg1, int arg2, Object obj) {
        // The cookie is the WeakReference given to native_setup; once this object is collected,
        // late native events are ignored.
        AliOSSConfigSource4 source = (AliOSSConfigSource4)((WeakReference)source_ref).get();
        if (source == null) {
            return;
        }
        if (source.mEventHandler != null) {
            // arg1 carries the rate or end code that handleMessage hands on to the callback.
            Message m = source.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            source.mEventHandler.sendMessage(m);
        }
    }
    
    private static class EventHandler extends Handler
    {
        private AliOSSConfigSource4 mSource;
        
        public EventHandler(AliOSSConfigSource4 s, Looper looper) {
            super(looper);
            mSource = s;
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Only these two codes reach the callback; any other event code is ignored.
            case ALI_OSS_SOURCE_ONDATARATE:
                if (null != mSource.callback) {
                	mSource.callback.onDataRate(msg.arg1);
                }
                break;
            case ALI_OSS_SOURCE_ONENDS:
                if (null != mSource.callback) {
                	mSource.callback.onEnds(msg.arg1);
                }
                break;
            default:
                break;
            }
        }
    }
    
    private EventHandler mEventHandler = null;
    
    /**
     * The data callbacks run on whatever thread native calls them from, not on the handler looper,
     * and do not check callback for null.
     */
    private void _onAudioData_(final byte[] data, int length) {
		callback.onAudioData(data, length);
    }
    private void _onVideoData_(final byte[] data, int width, int height, int frameFmt) {
		callback.onVideoData(data,width,height,frameFmt);
    }
    private void _onFileData_(final byte[] data) {
		callback.onFileData(data);
    }
    public                      int setMetaData(String key,String value,int flag) {
    	return native_setMetaData(key,value,flag);
    }    
    public int start() {
    	return native_start();
    } 
    public void stop() {
    	// Stop also frees the native state, so this object cannot be started again after stop().
    	native_stop();
    	native_release();
    }
    private void _onFileLength_(int len) {
		callback.onFileLength(len);
    }
    private void _onAVStreamFormat_(final byte[] data) {
		callback.onAVStreamFormat(data);
    }
    

    private final native void native_setup(Object indep_ref);
    private final native int  native_setMetaData(String key,String value,int flag);
    private final native int  native_start(); 
    private final native void native_stop();
    private final native void native_release();
} //public class AliOSSConfigSource4
