/*
 * Unpacks a dispatched event by its integer type and calls the matching CellStatusCallback method
 * on the object c() returns.
 */
package dispatch2;

import java.util.List;

import app.os.thread.MessageQueue;
import cellstatus.CellStatusCallback;

/**
 * 功能描述:派遣器事件处理类
 */
public class DispatchHandler extends com.amap.location.support.dispatch.b_2<CellStatusCallback> {
    public DispatchHandler(CellStatusCallback l, MessageQueue q) {
        super(l, q);
    }

    @Override
    public void d(int type, int occurred, int took, Object event){
        // Type 1 carries a list, type 2 an int array of at least three values, and type 3 no
        // payload. A null payload for type 1 or 2, a shorter array, or any other type does
        // nothing.
        if (type == 1) {
            if (event != null) {
                c().onCellsUpdated((List) event);
            }
        } else if (type == 2) {
            if (event == null) {
                return;
            }

            int[] arr = (int[]) event;
            if (arr.length >= 3) {
                c().onCellStatus(arr[0], arr[1], arr[2]);
            }
        } else {
            if (type == 3) {
                c().onCellsCleared();
            }

        }
    }
}
