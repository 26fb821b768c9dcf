/*
 * Turns Wi-Fi state broadcasts into a callback, telling the single registered listener false when
 * Wi-Fi becomes disabled and true when it becomes enabled.
 */
package com.telbetia.sr.mobile.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiChangeReceiver extends BroadcastReceiver {
	
	public interface WifiStateListener {
		void onWifiEnabledChanged(boolean enabled);
	}
	
	/**
	 * Holds at most one listener; setting another replaces it, and while it is null, state changes
	 * are only logged.
	 */
	private WifiStateListener listener = null;
	
	public void setListener(WifiStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	
		Log.d("WifiChangedReceiver", intent.getAction());
		if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// Transitional states such as enabling, disabling or unknown match no case and are
			// ignored, so the listener hears only the final on or off states.
			switch(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
			case WifiManager.WIFI_STATE_DISABLED:
				Log.d("WifiChangedReceiver", "WIFI_STATE_DISABLED");
				if(listener != null) listener.onWifiEnabledChanged(false);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				Log.d("WifiChangedReceiver", "WIFI_STATE_ENABLED");
				if(listener != null) listener.onWifiEnabledChanged(true);
				break;
			}
		} 	
	}
}
