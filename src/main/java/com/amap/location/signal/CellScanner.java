/*
 * Keeps the latest cell list and refreshes it on demand when it is missing or older than 20
 * seconds. It also tags the first registered, non-expired cell with counts reported through the
 * cell callback. start() registers cell and settings listeners on the handler's looper and, on API
 * level 29 or higher, schedules an active scan 15 seconds later. Each new cell list pushes that
 * scan back another 15 seconds, so scans repeat while updates arrive. stop() unregisters both
 * listeners and clears pending work.
 */
package com.amap.location.signal;

import com.amap.location.collect.CollectConfig;
import com.amap.location.cache.CacheFacade;
import device.GPSLocationManagerProxy2;
import feature.Feature;
import java.util.List;
import location.log.Log2;
import org.json.JSONObject;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import service.ServiceLocator;
import telephony.CellStatusCallback;
import cell.CellInfoEntry;
import cell.PrimaryCellEntry;
import cell.TertiaryCellEntry;
import cell.WifiScanRecord;

public class CellScanner {

    private CollectConfig.HotGridConfig config;

    /**
     * Counts from the last onCellValuesChanged call, copied onto the chosen cell's mark according
     * to its type.
     */
    private class CellMarks {
        int primaryCount;
        int secondaryCount;
        int tertiaryCount;
    }

    private CellMarks cellMarks = new CellMarks();

    private long lastCellScanTime;

    private boolean enabled;

    /**
     * Refreshes enabled from settings only when the notified flag matches its own.
     */
    private Feature settingsListener  = new Feature() {
        @Override
        public long getFlags() {
            return 2L;
        }

        @Override
        public void fillJson(long flag, JSONObject jsonObject) {
            if(flag == getFlags()){
                enabled = ServiceLocator.getManagers().getSettings().isEnabled();
            }
        }
    };

    private CellStatusCallback cellCallback = new CellStatusCallback() {

        private void cacheCells(List<CellInfoEntry> cellList){
            if(enabled){
                return;
            }
            CacheFacade.updateFromLocations(cellList);
        }

        @Override
        public void onCellValuesChanged(int primary, int secondary, int tertiary) {
            cellMarks.primaryCount = primary;
            cellMarks.secondaryCount = secondary;
            cellMarks.tertiaryCount = tertiary;
            cacheCells(getCellList());
        }

        @Override
        public void onCleared() {

        }

        @Override
        public void onCellListChanged(List<CellInfoEntry> list) {
            com.amap.location.support.fpsage.FpsageRecorder.getInstance().recordCells(list);
            cacheCells(list);
            cellList = list;
            // Marks the list fresh, so getCellList() won't query the cell manager again for 20
            // seconds.
            lastCellScanTime = ServiceLocator.getClock().elapsedRealtime();
            if (handler != null && GPSLocationManagerProxy2.getApiLevel() >= 29) {
                // Removing before posting keeps a single pending scan, and the 15-second delay
                // restarts from this list.
                handler.removeCallbacks(scanRunnable);
                handler.postDelayed(scanRunnable, 15*1000);
            }
        }
    };

    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // V29及其以后的版本，基站扫描可以主动触发
            ServiceLocator.getManagers().getCellManager().requestScan();
        }
    };

    private List<CellInfoEntry> cellList;

    private MessageHandler handler;

    CellScanner(CollectConfig.HotGridConfig config, MessageQueue looper) {
        // No callback is given: this handler only carries scanRunnable on the given looper.
        handler = ServiceLocator.getHandlerFactory().createHandler(looper, null);
        this.config = config;
    }

    public List<CellInfoEntry> getCellList() {
        long curTime = ServiceLocator.getClock().elapsedRealtime();
        //定位时扫描基站，20s超时兜底
        if (cellList == null || curTime - lastCellScanTime > 20*1000) {
            cellList = ServiceLocator.getManagers().getCellManager().getCellList();
            lastCellScanTime = curTime;
            ServiceLocator.getManagers().getCellManager().requestScan();
            Log2.info("cellcl", "col getCellList from this");
        }
        List<CellInfoEntry> cellList = this.cellList;
        com.amap.location.support.fpsage.FpsageRecorder.getInstance().recordCells(cellList);
        if(cellList == null) {
            return cellList;
        }
        CellInfoEntry mainCell = null;
        // Takes the first non-null cell that is registered and not expired; any later cell is left
        // untouched.
        for (CellInfoEntry cellInfo : cellList) {
            if (cellInfo != null && cellInfo.registered && !cellInfo.expired) {
                mainCell = cellInfo;
                break;
            }
        }
        if(mainCell == null){
            return cellList;
        }
        // only the first registered, non-expired cell takes the mark
        if(mainCell instanceof PrimaryCellEntry){
            mainCell.mark = cellMarks.primaryCount;
        }else if(mainCell instanceof WifiScanRecord){
            mainCell.mark = cellMarks.secondaryCount;
        }else if(mainCell instanceof TertiaryCellEntry){
            mainCell.mark = cellMarks.tertiaryCount;
        }
        return cellList;
    }

    void start(){
        enabled = ServiceLocator.getManagers().getSettings().isEnabled();
        // Both listeners share the handler's looper, so their callbacks and scanRunnable run on
        // one queue.
        ServiceLocator.getManagers().getSettings().addListener(settingsListener, handler.getLooper());

        ServiceLocator.getManagers().getCellManager().addCallback(cellCallback, handler.getLooper());
        if (handler != null && GPSLocationManagerProxy2.getApiLevel() >= 29) {
            handler.removeCallbacks(scanRunnable);
            handler.postDelayed(scanRunnable, 15*1000);
        }
    }

    void stop(){
        ServiceLocator.getManagers().getCellManager().removeCallback(cellCallback);
        ServiceLocator.getManagers().getSettings().removeListener(settingsListener);
        // A null token clears every pending runnable, including a scheduled scanRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    boolean isEnabled(){
        return enabled;
    }

}
