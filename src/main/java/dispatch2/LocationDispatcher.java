/*
 * Acts as both a CellStatusCallback and a CellStatusSource. Incoming cell callbacks become
 * numbered events passed to S, and source queries are answered by the TunerDelegate singleton. The
 * codes and payloads it builds are the ones DispatchHandler.d unpacks: 1 with a list, 2 with a
 * three-int array, 3 with none. createDispatchTask produces those handlers. f0 calls
 * TunerDelegate.findMatch or contains depending on whether Z() is positive and on the flag m.
 */
package dispatch2;

import java.util.List;

import app.os.thread.MessageQueue;
import app.delegates.TunerDelegate;
import cellinfo.CellInfoEntry;
import cellstatus.CellStatusCallback;
import cellstatus.CellStatusSource;
import service.ServiceLocator;

/**
 * 功能描述:消息派遣器
 */
public class LocationDispatcher extends com.amap.location.support.dispatch.a_2
        implements CellStatusCallback,CellStatusSource{
    @Override
    public void onCellStatus(int kind, int base, int state) {
        // Packs the three values in call order so DispatchHandler.d reads them back as arr[0],
        // arr[1] and arr[2].
        S(2, new int[]{kind, base, state});
    }

    @Override
    public void onCellsCleared() {
        S(3, null);
    }

    @Override
    public void onCellsUpdated(List<CellInfoEntry> setting) {
        S(1, setting);
    }

    @Override
    public int getCount() {
        return TunerDelegate.getInstance().getCount();
    }

    @Override
    public boolean isActive() {
        return TunerDelegate.getInstance().isActive();
    }

    @Override
    public boolean contains(CellStatusCallback callback) {
        return g0(callback);
    }

    @Override
    public com.amap.location.support.dispatch.b_2 a0(Object listener, MessageQueue queue) {
        // The listener is cast unchecked, so anything other than a CellStatusCallback throws
        // ClassCastException here.
        return
                createDispatchTask((CellStatusCallback) listener, queue);
    }

    @Override
    public int getIndex() {
        return TunerDelegate.getInstance().getIndex();
    }

    @Override
    public void f0() {
        // Runs only when Z() is positive and m is false, and stores findMatch's result in m. The
        // else branch runs only when Z() is zero and m is true; it clears m before calling
        // contains(this). Any other combination leaves m unchanged.
        if (Z()>0&&! m) {
            m = TunerDelegate.getInstance().findMatch(this,
                    ServiceLocator.getMessageQueue());
        }else if (Z() == 0 && m) {
            m = false;
            TunerDelegate.getInstance().contains(this);
        }
    }
    /**
     * 功能描述:创建消息分发任务
     * @param listener 监听器
     * @param messageQueue 消息队列
     * @return 分发任务
     */
    public com.amap.location.support.dispatch.b_2<CellStatusCallback> createDispatchTask(CellStatusCallback listener, MessageQueue messageQueue) {
        return new DispatchHandler(listener, messageQueue);
    }

    @Override
    public List<CellInfoEntry> getRecords() {
        return TunerDelegate.getInstance().getRecords();
    }

    @Override
    public int getState() {
        return TunerDelegate.getInstance().getState();
    }

    @Override
    public String getLabel() {
        return TunerDelegate.getInstance().getLabel();
    }

    @Override
    public boolean isEmpty() {
        return TunerDelegate.getInstance().isEmpty();
    }
    @Override
    public boolean findMatch(CellStatusCallback callback, MessageQueue queue) { return O(callback, queue);}
}
