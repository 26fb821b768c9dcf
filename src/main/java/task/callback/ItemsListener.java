/*
 * Callback that receives a Wi-Fi item list and a flag saying whether the list changed.
 */
package task.callback;

import wifi.Wifi;

import java.util.List;

public interface ItemsListener {

    void onResult(final List<Wifi> items, final boolean isListChanged);
}
