/*
 * Turns queued type-1 messages back into ItemsListener.onResult calls, reading arg1 above zero as
 * true and the object argument as the Wifi list.
 */
package gnss.dispatch;

import app.os.thread.MessageQueue;
import task.callback.ItemsListener;
import wifi.Wifi;

import java.util.List;

public class GnssDispatchCallback extends com.amap.location.support.dispatch.b_2<ItemsListener> {
    public GnssDispatchCallback(ItemsListener target, MessageQueue queue) {
        super(target, queue);
    }


    @Override
    public void d(int type, int arg1, int arg2, Object wifiList) {
        if (type == 1) {
            boolean result = arg1 > 0;
            // A null list drops the message, so the listener is not called at all.
            if (wifiList != null) {
                ((ItemsListener) c()).onResult((List<Wifi>) wifiList, result);
            }
        }
    }
}
