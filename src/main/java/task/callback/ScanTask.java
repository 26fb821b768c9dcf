/*
 * Contract for a Wi-Fi scanning task. requestSync takes a listener together with a message queue,
 * and removeListener detaches that listener. The remaining methods report items, state flags, the
 * current item and connection details.
 */
package task.callback;

import app.os.thread.MessageQueue;
import wifi.DhcpInfo2;
import wifi.Wifi;

import java.util.List;

public interface ScanTask {
    boolean requestSync(ItemsListener itemsListener, MessageQueue messageQueue);

    List<Wifi> getItems();

    boolean removeListener(ItemsListener itemsListener);

    String getTitle();

    boolean isActive();

    boolean isPaused();

    int getState();

    boolean isLoaded();

    boolean isRunning();

    Wifi getCurrentItem();

    DhcpInfo2 getDetails();
}
