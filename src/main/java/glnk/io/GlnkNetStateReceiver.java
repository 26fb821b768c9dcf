/*
 * Keeps the current network state, meaning its type, mobile subtype class, Wi-Fi SSID and local
 * IP, and passes each transition to networkChanged. The using methods treat a report of the same
 * network within 10 seconds of the last change as a repeat and return without touching any state;
 * setNonNetwork resets to no network without calling networkChanged.
 */
package glnk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class GlnkNetStateReceiver extends BroadcastReceiver {
	
    protected GlnkNetStateReceiver(GlnkService service) {
    	super();
    	mGlnkService = service;
    }
    
    /**
     * Does not update lastChangedTime; since netType then becomes -1, the next report of any
     * network counts as a change.
     */
    private void setNonNetwork() {
    	if (getNetType() == -1) {
    		return;
    	}
    	
    	setNetType(-1);
    	lastSSID  = "";
    	localIP   = null;
    }
    
    private void usingEthernet(String localIP) {
        if (localIP == null) {
            return;
        } //if (localIP == null)
    	
    	long changedTime = System.currentTimeMillis();
    	
    	// Ethernet counts as the same network whenever the type is already 2, whatever the
    	// address; both branches then call networkChanged, so the only skip is the 10-second
    	// repeat.
    	if (getNetType() == 2) {
    		if ((changedTime - lastChangedTime) < 10 * 1000) {
    			return;
    		} //if ((changedTime - lastChangedTime) < 10 * 1000)
    		
    		networkChanged(2, 0);
    	}
    	else {
    		networkChanged(2, 0);
    	} //if (getNetType() == 2)
    	
    	setNetType(2);
    	setNetworkClass(0);
    	lastSSID    = "";
    	this.localIP = localIP;
    	lastChangedTime = changedTime;
    }
    
    private void usingMobileNetWork(int subType) {
    	long changedTime = System.currentTimeMillis();

    	if (getNetType() == 0 && subType == getNetworkClass()) {
    		if ((changedTime - lastChangedTime) < 10 * 1000) {
    			return;
    		} //if ((changedTime - lastChangedTime) < 10 * 1000)
    		
    		networkChanged(0, subType);
    	}
    	else {
    		networkChanged(0, subType);
    	} //if (getNetType() == 0 && subType == getNetworkClass())
    	
    	setNetType(0);
    	setNetworkClass(subType);
    	lastSSID    = "";
    	lastChangedTime = changedTime;
    }
    
    private void usingWifiNetWork(String SSID) {
        if (SSID == null) {
            return;
        }
        
        long changedTime = System.currentTimeMillis();

        // Example: SSID "Home" reported at 0 s, then "HOME" at 4 s is ignored, and at 12 s
        // networkChanged(1, 0) fires again and lastChangedTime becomes 12 s.
        if (getNetType() == 1 && SSID.equalsIgnoreCase(lastSSID)) {
    		if ((changedTime - lastChangedTime) < 10 * 1000) {
	            return;
	        }
        
        	networkChanged(1, 0);
        }
        else {
        	networkChanged(1, 0);
        }

        setNetType(1);
        setNetworkClass(0);
        this.lastSSID   = SSID;
        lastChangedTime = changedTime;
    }
    
    private void networkChanged(int netType, int subType) {
    }
    
    public String getLocalIP() {
    	return localIP;
    }
    
    public int getNetType() {
    	return netType;
    }
    
    public int getNetworkClass() {
    	return networkClass;
    }
    
    public String getSSID() {
    	return lastSSID;
    }
    
    public void setNetType(int netType) {
    	this.netType = netType;
    }
    
    public void setNetworkClass(int typeClass) {
    	networkClass = typeClass;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    } //onReceive(Context context, Intent intent)
    
    // -1: none, 0: mobile, 1: wifi, 2: ethernet
    private int      netType          = -1;
    /**
     * Mobile subtype passed to usingMobileNetWork; 0 for Wi-Fi and Ethernet.
     */
    private int      networkClass		= 0;
    private long     lastChangedTime  = 0;   
    private String   lastSSID         = "";
    private String   localIP          = null;
    
    private GlnkService mGlnkService   = null;
} //public final class GlnkNetStateReceiver extends BroadcastReceiver
