/*
 * Collects Bluetooth signals in two ways: classic discovery, whose broadcasts become Item records
 * kept in a shared map keyed by hashed address, and a continuous Bluetooth LE scan, whose results
 * an inner callback buffers per address and turns into iBeacon records on request. startScan(1)
 * snapshots the bonded devices, registers the broadcast receiver and starts discovery; stopScan(1)
 * cancels discovery and hands the collected map to the result listener. requestIBeacon starts the
 * LE scan and a worker thread in the callback, and each result is queued to that thread. The
 * worker stores the result, pushes windowed signals to the iBeacon listener at most about once a
 * second, and prunes old entries. startScan returns false while the LE flag is set, but
 * requestIBeacon does not check the classic flag. Permission and adapter checks gate most calls,
 * and failures are logged and returned as false or null.
 */
package com.amap.location.signal.impl.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.util.AddressUtil;
import com.amap.location.signal.impl.device.BeaconUtils;
import com.amap.location.signal.impl.device.PermissionChecker2;
import com.amap.location.signal.impl.device.SystemServiceHolder;

import app.core.ListenerRegistry;
import location.log.Log2;
import model.BleRawSignal;
import model.IBeaconSignal;
import model.Item;
import scanner.IBeaconListener;
import scanner.ItemFilter;
import scanner.PlayerState;
import service.ServiceLocator;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class BluetoothSignalScanner implements PlayerState {
   /**
    * Read from the cloud config; "mix" makes getScanResults use getLatestSignals, and any other
    * value selects getFilteredSignals.
    */
   private String filterMode;
   /**
    * True from a successful startClassicDiscovery until stopClassicDiscovery; while it is set,
    * startScan returns true without starting discovery again.
    */
   private boolean scanning;
   private boolean receiverRegistered;
   /**
    * Set when the LE scan starts or the periodic task restarts it, and cleared in
    * removeIBeaconListener; startScan refuses classic discovery while it is true.
    */
   private boolean ibeaconScanning;
   /**
    * Filled lazily by isBluetoothEnabled, which checkScanReady calls, so the methods that
    * dereference it rely on a readiness check having run first.
    */
   private BluetoothAdapter bluetoothAdapter;
   /**
    * Taken from the adapter on the first requestIBeacon that gets one, then reused by the periodic
    * restart and by removeIBeaconListener.
    */
   private BluetoothLeScanner leScanner;
   private ItemFilter resultListener;
   private IBeaconListener ibeaconListener;
   /**
    * Discovery results keyed by the hashed address. The work handler writes the map and other
    * threads read it, which is why it is a concurrent map; it is emptied at each discovery start.
    */
   private Map<Long, Item> devices;
   /**
    * Snapshot of the bonded devices taken at startScan; fillSignal marks a discovered device as
    * bonded when its hashed mac matches an entry here.
    */
   private List<Item> scanList;
   /**
    * Three actions are registered, but onDeviceFound only acts on the FOUND action.
    */
   private IntentFilter intentFilter;
   /**
    * Discovery broadcasts are processed on this handler instead of the receiver's thread.
    */
   private MessageHandler workHandler;

   private IBeaconScanCallback ibeaconCallback;
   private BroadcastReceiver deviceReceiver;

   public BluetoothSignalScanner() {
      this.filterMode = "mix";
      this.scanning = false;
      this.receiverRegistered = false;
      this.ibeaconScanning = false;
      this.devices = new ConcurrentHashMap<>();
      this.scanList = new CopyOnWriteArrayList<>();
      this.intentFilter = new IntentFilter();
      this.ibeaconCallback = this.new IBeaconScanCallback();
      this.deviceReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            BluetoothSignalScanner.this.onDeviceFound(intent);
         }
      };
      // Falls back to "mix" when the "indoorconfig" object or its "ble_str" key is missing, so the
      // default assigned above only matters if this call throws.
      this.filterMode = CloudConfig.getInstance().getJsonObject("indoorconfig", new JSONObject()).optString("ble_str", "mix");
      this.intentFilter.addAction("android.bluetooth.device.action.FOUND");
      this.intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
      this.intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
      this.workHandler = ServiceLocator.getInstance().createHandler(ServiceLocator.getHandlerKey(), null);
   }

   private boolean hasLocationPermission() {
      return PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION");
   }

   /**
    * Copies the map values into a new list so listeners get a snapshot that later discovery
    * updates cannot change. Nothing is sent when there is no listener or the map is empty. The
    * same list goes to the result listener and to the registry; an exception from the first is
    * logged and skips the second.
    */
   private synchronized void reportDevices() {
      if (this.resultListener != null && this.devices.size() > 0) {
         ArrayList list = new ArrayList<>(this.devices.values());

         try {
            this.resultListener.onSignals(1, list);
            ListenerRegistry.notifySignal(32L, 1, list);
         } catch (Exception e) {
            Log2.error("sysblueprd", e);
         }
      }
   }

   /**
    * Passes the result's own RSSI. A null result passes 0, and buildSignal then logs the failure
    * and returns null.
    */
   private Item toSignal(ScanResult result) {
      return this.buildSignal(result, result == null ? 0 : result.getRssi());
   }

   /**
    * The iBeacon payload decides the class: no payload gives a BleRawSignal, a payload gives an
    * IBeaconSignal. The rssi argument lets the callers that average supply their own value instead
    * of the result's. Any exception yields null.
    */
   private Item buildSignal(ScanResult result, int rssi) {
      try {
         ScanRecord scanRecord = result.getScanRecord();
         BluetoothDevice device = result.getDevice();
         byte[] beaconData = BeaconUtils.getIBeaconData(scanRecord);
         BleRawSignal signal;
         if (beaconData == null) {
            signal = new BleRawSignal();
         } else {
            signal = new IBeaconSignal();
         }

         this.fillSignal(device, signal, rssi, result, beaconData);
         return signal;
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
         return null;
      }
   }

   /**
    * Fills a signal in one of three ways chosen by its runtime class: iBeacon fields, raw
    * advertisement fields, or classic device details for a plain Item. IBeaconSignal is assignable
    * to BleRawSignal, so it must be tested first or beacons would take the raw branch. A null
    * device or signal leaves everything unchanged, and an exception leaves the signal partly
    * filled.
    */
   private void fillSignal(BluetoothDevice device, Item signal, int rssi, ScanResult result, byte[] beaconData) {
      if (device != null) {
         if (signal != null) {
            try {
               // Timestamps are kept in milliseconds on the elapsed-realtime clock
               if (result != null && result.getTimestampNanos() != 0L) {
                  // For example, 1,234,000,000 ns becomes 1234 ms. A null result or a zero
                  // timestamp falls back to the current elapsed-realtime value, which uses the
                  // same clock.
                  signal.timestamp = result.getTimestampNanos() / 1000000L;
               } else {
                  signal.timestamp = SystemClock.elapsedRealtime();
               }
               // Zero means no RSSI was supplied, so any value already on the signal is kept;
               // classic discovery passes 127 when the broadcast has no RSSI extra, and that value
               // is stored.
               if (rssi != 0) {
                  signal.rssi = rssi;
               }
               // The hashed address serves as the key in the devices map and as the value compared
               // against the bonded snapshot.
               signal.mac = AddressUtil.hash(device.getAddress());
               if (signal instanceof IBeaconSignal) {
                  // The value 10 marks an iBeacon and sits apart from the device.getType values
                  // stored in the classic branch.
                  signal.type = 10;
                  if (result != null && result.getScanRecord() != null && !TextUtils.isEmpty(result.getScanRecord().getDeviceName())) {
                     signal.name = result.getScanRecord().getDeviceName();
                  }

                  if (beaconData != null) {
                     ((IBeaconSignal)signal).uuid = BeaconUtils.formatUuid(beaconData);
                     ((IBeaconSignal)signal).minor = BeaconUtils.getMinor(beaconData);
                     ((IBeaconSignal)signal).major = BeaconUtils.getMajor(beaconData);
                     ((IBeaconSignal)signal).txPower = BeaconUtils.getTxPower(beaconData);
                  }

                  // Distance is estimated only when both tx power and RSSI lie in -127..126;
                  // otherwise the field keeps its default.
                  if (this.isValidRssi(((IBeaconSignal)signal).txPower) && this.isValidRssi(signal.rssi)) {
                     ((IBeaconSignal)signal).distance = BeaconUtils.estimateDistance(((IBeaconSignal)signal).txPower, signal.rssi);
                  }
               } else if (signal instanceof BleRawSignal) {
                  if (result != null) {
                     // The raw branch takes the result's RSSI only when the caller passed 0.
                     if (signal.rssi == 0) {
                        signal.rssi = result.getRssi();
                     }

                     // ScanResult.getTxPower exists only from API 26.
                     if (Build.VERSION.SDK_INT >= 26) {
                        ((BleRawSignal)signal).txPower = result.getTxPower();
                     }

                     if (result.getScanRecord() != null) {
                        ((BleRawSignal)signal).rawData = result.getScanRecord().getBytes();
                     }
                  }
               } else {
                  // Classic branch: from API 31 the legacy BLUETOOTH permission is not checked,
                  // and only BLUETOOTH_CONNECT, through hasConnectPermission, gates reading name,
                  // type and class.
                  boolean canReadDevice;
                  if (Build.VERSION.SDK_INT >= 31) {
                     canReadDevice = true;
                  } else {
                     canReadDevice = PermissionChecker2.hasPermission("android.permission.BLUETOOTH");
                  }

                  if (canReadDevice && this.hasConnectPermission()) {
                     int type = device.getType();
                     signal.name = device.getName();
                     signal.type = type;
                     BluetoothClass bluetoothClass = device.getBluetoothClass();
                     if (bluetoothClass != null) {
                        signal.majorClass = bluetoothClass.getMajorDeviceClass();
                        signal.deviceClass = bluetoothClass.getDeviceClass();
                     }
                     // Falls back to false when the reflective call fails.
                     signal.connected = this.isDeviceConnected(device);
                     Iterator<Item> iterator = this.scanList.iterator();

                     // Linear scan of the bonded snapshot; the first matching hashed mac sets
                     // bonded, and no match leaves the field unchanged.
                     while(iterator.hasNext()) {
                        if (signal.mac == iterator.next().mac) {
                           signal.bonded = true;
                           break;
                        }
                     }
                  }
               }
            } catch (Exception e) {
               Log2.error("sysblueprd", e);
            }

         }
      }
   }

   /**
    * Runs on the receiver's thread and only posts the work; if no work handler exists, the
    * broadcast is dropped. The lock covers only the post, not the posted task.
    */
   private synchronized void onDeviceFound(final Intent intent) {
      MessageHandler handler = this.workHandler;
      if (handler != null) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  // The DISCOVERY_STARTED and DISCOVERY_FINISHED broadcasts reach this point but
                  // are ignored.
                  if (Objects.equals(intent.getAction(), "android.bluetooth.device.action.FOUND")) {
                     BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                     if (device != null && BluetoothSignalScanner.this.hasConnectPermission()) {
                        // Values 1 and 3 are the classic and dual-mode device types, so LE-only
                        // and unknown devices are skipped.
                        int type = device.getType();
                        // Classic and dual-mode devices only
                        if (type == 1 || type == 3) {
                           // 127 is used when the broadcast has no RSSI; since it is nonzero,
                           // fillSignal stores it.
                           short rssi = intent.getShortExtra("android.bluetooth.device.extra.RSSI", (short)127);
                           if (TextUtils.isEmpty(device.getAddress())) {
                              return;
                           }

                           long mac = AddressUtil.hash(device.getAddress());
                           // Reusing the stored Item updates it in place, so repeated sightings of
                           // one address keep a single entry with the newest timestamp and RSSI.
                           Item signal = BluetoothSignalScanner.this.devices.get(mac);
                           if (signal == null) {
                              signal = new Item();
                           }

                           BluetoothSignalScanner.this.fillSignal(device, signal, rssi, (ScanResult)null, (byte[])null);
                           BluetoothSignalScanner.this.devices.put(mac, signal);
                        }
                     }
                  }
               } catch (Exception e) {
                  Log2.error("sysblueprd", e);
               }

            }
         });
      }

   }

   /**
    * The registration flag makes repeated enable or disable calls no-ops; it changes only after
    * the platform call returns, so a failed call leaves it as it was.
    */
   private void setReceiverEnabled(boolean enable) {
      try {
         if (!enable) {
            if (this.receiverRegistered) {
               ((Context)ServiceLocator.getContext()).unregisterReceiver(this.deviceReceiver);
               this.receiverRegistered = false;
            }
         } else if (!this.receiverRegistered) {
            // From API 34 a flag is required for receivers registered at runtime; 2 is
            // Context.RECEIVER_EXPORTED.
            if (Build.VERSION.SDK_INT >= 34) {
               ((Context)ServiceLocator.getContext()).registerReceiver(this.deviceReceiver, this.intentFilter, 2);
            } else {
               ((Context)ServiceLocator.getContext()).registerReceiver(this.deviceReceiver, this.intentFilter);
            }

            this.receiverRegistered = true;
         }
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
      }
   }

   /**
    * checkScanReady also loads the adapter that is used below. The map is cleared before the
    * receiver is registered, so each round starts empty. The boolean from startDiscovery is not
    * checked, so the scanning flag is set whenever no exception is thrown.
    */
   private synchronized boolean startClassicDiscovery() {
      try {
         if (!this.checkScanReady()) {
            return false;
         }

         this.devices.clear();
         this.setReceiverEnabled(true);
         this.bluetoothAdapter.startDiscovery();
         this.scanning = true;
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
         return false;
      }

      return true;
   }

   // BluetoothDevice.isConnected is hidden, so it is called through reflection
   private boolean isDeviceConnected(BluetoothDevice device) {
      try {
         // Looked up on each call; any reflection failure is logged as a warning and the method
         // returns false.
         Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
         if (method != null) {
            method.setAccessible(true);
            Object connected = method.invoke(device);
            if (connected instanceof Boolean) {
               return (Boolean)connected;
            }
         }
      } catch (Exception e) {
         Log2.warn("sysblueprd", e);
      }

      return false;
   }

   /**
    * The receiver is unregistered and the flag cleared before the readiness check, so local state
    * resets even when permissions or the adapter are gone; in that case cancelDiscovery is skipped
    * and false is returned.
    */
   private synchronized boolean stopClassicDiscovery() {
      try {
         this.setReceiverEnabled(false);
         this.scanning = false;
         if (!this.checkScanReady()) {
            return false;
         }

         this.bluetoothAdapter.cancelDiscovery();
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
         return false;
      }

      return true;
   }

   /**
    * Checks in order: scan permission, fine location, then adapter enabled; the last step also
    * caches the adapter.
    */
   private boolean checkScanReady() {
      if (!this.hasScanPermission()) {
         Log2.info("sysblueprd", "no scan permission");
         return false;
      } else if (!this.hasLocationPermission()) {
         Log2.info("sysblueprd", "no loc permission");
         return false;
      } else {
         return this.isBluetoothEnabled();
      }
   }

   /**
    * From API 31 only BLUETOOTH_SCAN is needed; earlier versions need both BLUETOOTH and
    * BLUETOOTH_ADMIN.
    */
   private boolean hasScanPermission() {
      if (Build.VERSION.SDK_INT >= 31) {
         if (!PermissionChecker2.hasPermission("android.permission.BLUETOOTH_SCAN")) {
            return false;
         }
      } else {
         if (!PermissionChecker2.hasPermission("android.permission.BLUETOOTH")) {
            return false;
         }

         if (!PermissionChecker2.hasPermission("android.permission.BLUETOOTH_ADMIN")) {
            return false;
         }
      }

      return true;
   }

   private boolean hasConnectPermission() {
      // Before API 31 there is no runtime connect permission, so this returns true.
      return Build.VERSION.SDK_INT >= 31 ? PermissionChecker2.hasPermission("android.permission.BLUETOOTH_CONNECT") : true;
   }

   @Override
   public boolean isAvailable() {
      // Checks the scan permission only, not location or whether the adapter is on.
      return this.hasScanPermission();
   }

   @Override
   public boolean stopScan(int scanType) {
      Log2.info("sysblueprd", "stopScan:" + scanType + "," + this.scanning);
      if (scanType != 1) {
         return false;
      } else if (!this.scanning) {
         return true;
      } else {
         boolean stopped = this.stopClassicDiscovery();
         this.reportDevices();
         return stopped;
      }
   }

   @Override
   public boolean removeIBeaconListener(IBeaconListener listener) {
      try {
         Log2.info("sysblueprd", "remove ibeacon");
         if (this.checkScanReady() && this.hasBleFeature()) {
            if (this.leScanner != null) {
               this.leScanner.stopScan(this.ibeaconCallback);
               this.ibeaconScanning = false;
            }

            this.ibeaconCallback.stop();
            this.ibeaconListener = null;
            return true;
         } else {
            this.ibeaconCallback.stop();
            this.ibeaconListener = null;
            this.ibeaconScanning = false;
            Log2.info("sysblueprd", "iBeacon not ready");
            return false;
         }
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
         return false;
      }
   }

   @Override
   public boolean isBluetoothEnabled() {
      // The default adapter is cached on the first call, and any Throwable, including a missing
      // adapter class or service, reads as disabled.
      boolean enabled = false;
      try {
         if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
         }
         BluetoothAdapter adapter = this.bluetoothAdapter;
         if (adapter != null && adapter.isEnabled()) {
            enabled = true;
         }
      } catch (Throwable e) {
         // Any failure counts as disabled
      }
      return enabled;
   }

   @Override
   public synchronized boolean startScan(int scanType) {
      Log2.info("sysblueprd", "startScan:" + scanType + "," + this.scanning + "," + this.ibeaconScanning);
      if (scanType != 1) {
         return false;
      } else if (this.scanning) {
         return true;
      } else if (this.ibeaconScanning) {
         return false;
      } else {
         try {
            this.scanList.clear();
            List<Item> bonded = this.getBondedDevices();
            if (bonded != null && bonded.size() > 0) {
               this.scanList.addAll(bonded);
            }
         } catch (Exception e) {
            Log2.error("sysblueprd", e);
         }

         return this.startClassicDiscovery();
      }
   }

   @Override
   public boolean unregisterListener(ItemFilter listener) {
      try {
         this.setReceiverEnabled(false);
         return true;
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
         return false;
      }
   }

   @Override
   public boolean setListener(ItemFilter listener, MessageQueue queue) {
      // The queue argument is not used; the listener is called on whichever thread calls
      // reportDevices.
      this.resultListener = listener;
      return true;
   }

   @Override
   public boolean isReady() {
      return this.checkScanReady();
   }

   @Override
   public boolean requestIBeacon(IBeaconListener listener, MessageQueue queue) {
      try {
         Log2.info("sysblueprd", "req ibeacon");
         if (this.checkScanReady() && this.hasBleFeature()) {
            this.ibeaconListener = listener;
            if (this.leScanner == null) {
               this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
            }

            if (this.leScanner != null) {
               this.ibeaconCallback.start();
               this.leScanner.startScan((List)null, (new ScanSettings.Builder()).setScanMode(2).build(), this.ibeaconCallback);
               this.ibeaconScanning = true;
               return true;
            }
         } else {
            Log2.info("sysblueprd", "iBeacon not ready");
         }
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
      }

      return false;
   }

   @Override
   public List<Item> getRecentDevices(int windowMs) {
      // Reads the classic discovery map, not the LE buffer, despite being served by the callback
      // object.
      return this.ibeaconCallback.getCachedDevices(windowMs);
   }

   @Override
   public List<Item> getScanResults(int windowMs) {
      // Chooses between the newest-result view and the windowed average according to the
      // configured mode.
      return this.filterMode.equals("mix") ? this.ibeaconCallback.getLatestSignals(windowMs) : this.ibeaconCallback.getFilteredSignals(windowMs);
   }

   @Override
   public synchronized List<Item> getBondedDevices() {
      if (this.checkScanReady() || this.hasConnectPermission()) {
         try {
            Map<Long, Item> bondedByMac = new ConcurrentHashMap<>();
            Set<BluetoothDevice> bondedDevices = this.bluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
               Iterator<BluetoothDevice> iterator = bondedDevices.iterator();

               while(iterator.hasNext()) {
                  BluetoothDevice device = iterator.next();
                  Item signal = new Item();
                  this.fillSignal(device, signal, 0, (ScanResult)null, (byte[])null);
                  signal.bonded = true;
                  bondedByMac.put(signal.mac, signal);
               }
            }

            return new ArrayList<>(bondedByMac.values());
         } catch (Exception e) {
            Log2.error("sysblueprd", e);
         }
      }

      return null;
   }

   @Override
   public boolean hasBleFeature() {
      try {
         // Reports whether the device has Bluetooth LE hardware; any exception is logged and
         // treated as missing.
         return SystemServiceHolder.getPackageManager2().hasSystemFeature("android.hardware.bluetooth_le");
      } catch (Exception e) {
         Log2.error("sysblueprd", e);
         return false;
      }
   }

   /**
    * Accepts -127..126 inclusive; for example -60 passes, while the 127 default from discovery
    * broadcasts fails.
    */
   private boolean isValidRssi(int value) {
      boolean valid;
      if (value >= -127 && value <= 126) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   /**
    * LE results arrive on a binder thread and are forwarded as message 1 to this callback's own
    * HandlerThread, which stores them per address string, oldest first.
    */
   private class IBeaconScanCallback extends ScanCallback {
      /**
       * Wall-clock time of the last push to the iBeacon listener; the periodic task also treats it
       * as the time of the last delivery.
       */
      private long lastScanTime;
      /**
       * Wall-clock time of the last pruning pass.
       */
      private long lastCleanTime;
      private Map<String, List<ScanResult>> resultsByAddress;
      private HandlerThread scanThread;
      private Handler handler;
      /**
       * Volatile because the binder thread, the worker thread and callers of start or stop all
       * read it.
       */
      private volatile boolean running;
      private Runnable periodicScan;

      IBeaconScanCallback() {
         this.lastScanTime = 0L;
         this.lastCleanTime = 0L;
         this.resultsByAddress = new ConcurrentHashMap<>();
         this.running = false;
         // Restarts the LE scan when no results were reported for a while
         this.periodicScan = new Runnable() {
            @Override
            public void run() {
               try {
                  if (IBeaconScanCallback.this.running) {
                     // Every 10 s, the LE scan is stopped and restarted if nothing has been pushed
                     // for over 5 s and scanning is still allowed; with no iBeacon listener the
                     // time never advances, so each check restarts the scan.
                     if (System.currentTimeMillis() - IBeaconScanCallback.this.lastScanTime > 5000L && BluetoothSignalScanner.this.leScanner != null && BluetoothSignalScanner.this.checkScanReady() && BluetoothSignalScanner.this.hasBleFeature()) {
                        BluetoothSignalScanner.this.leScanner.stopScan(BluetoothSignalScanner.this.ibeaconCallback);
                        BluetoothSignalScanner.this.leScanner.startScan((List)null, (new ScanSettings.Builder()).setScanMode(2).build(), BluetoothSignalScanner.this.ibeaconCallback);
                        BluetoothSignalScanner.this.ibeaconScanning = true;
                     }

                     Handler currentHandler = IBeaconScanCallback.this.handler;
                     if (currentHandler != null) {
                        // Reposts itself only while running and while a handler exists, so stop
                        // ends the cycle.
                        currentHandler.postDelayed(this, 10000L);
                     }
                  }
               } catch (Exception e) {
                  Log2.logError(e);
               }

            }
         };
      }

      /**
       * Creates a new HandlerThread on each start. The handler is assigned on that thread once its
       * looper is ready, so it is briefly null; a stop that comes first makes the thread quit
       * itself when it finds running false.
       */
      private synchronized void start() {
         if (!this.running) {
            this.running = true;
            this.scanThread = new HandlerThread("IBeaconScanCallback") {
               @Override
               protected void onLooperPrepared() {
                  if (!IBeaconScanCallback.this.running) {
                     this.quit();
                  } else {
                     IBeaconScanCallback.this.handler = new Handler(this.getLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                           if (message.what == 1 && message.obj != null) {
                              IBeaconScanCallback.this.onResult((ScanResult)message.obj);
                           }

                        }
                     };
                     // The first periodic check runs 10 s after the worker is ready.
                     IBeaconScanCallback.this.handler.postDelayed(IBeaconScanCallback.this.periodicScan, 10000L);
                  }
               }
            };
            this.scanThread.start();
         }
      }

      /**
       * Runs on the worker thread for each queued result.
       */
      private void onResult(ScanResult result) {
         try {
            long now = System.currentTimeMillis();
            if (result != null && result.getDevice() != null && !TextUtils.isEmpty(result.getDevice().getAddress())) {
               List<ScanResult> results = this.resultsByAddress.get(result.getDevice().getAddress());
               if (results == null) {
                  // New addresses get a synchronized list, because readers on other threads
                  // iterate these lists.
                  results = Collections.synchronizedList(new ArrayList<ScanResult>());
               }

               results.add(result);
               this.resultsByAddress.put(result.getDevice().getAddress(), results);
            }

            ItemFilter listener = BluetoothSignalScanner.this.ibeaconListener;
            // Pushes are throttled to about one per second, each covering a 1000 ms window, so a
            // burst of results produces one delivery.
            if (listener != null && now - this.lastScanTime > 1000L) {
               List<Item> signals = BluetoothSignalScanner.this.getScanResults(1000);
               listener.onSignals(2, signals);
               ListenerRegistry.notifySignal(32L, 10, signals);
               this.lastScanTime = now;
            }

            // Drops results older than five seconds
            if (now - this.lastCleanTime > 6000L) {
               HashSet<String> addresses = new HashSet<>(this.resultsByAddress.keySet());
               long elapsedNanos = SystemClock.elapsedRealtimeNanos();
               Iterator<String> addressIterator = addresses.iterator();

               while(addressIterator.hasNext()) {
                  String address = addressIterator.next();
                  List<ScanResult> results = this.resultsByAddress.get(address);
                  if (results != null) {
                     // Iterating a copy lets entries be removed from the live list without a
                     // concurrent-modification error.
                     ArrayList<ScanResult> snapshot = new ArrayList<>(results);
                     Iterator<ScanResult> resultIterator = snapshot.iterator();

                     while(resultIterator.hasNext()) {
                        ScanResult oldResult = resultIterator.next();
                        // 5,000,000,000 ns is 5 s, measured on the elapsed-realtime clock that
                        // ScanResult timestamps use.
                        if (elapsedNanos - oldResult.getTimestampNanos() > 5000000000L) {
                           results.remove(oldResult);
                        }
                     }

                     snapshot.clear();
                     // Addresses whose lists became empty are removed, so the readers no longer
                     // see them.
                     if (results.size() == 0) {
                        this.resultsByAddress.remove(address);
                     }
                  }
               }

               addresses.clear();
               this.lastCleanTime = now;
            }
         } catch (Exception e) {
            Log2.logError(e);
         }

      }

      /**
       * Removes pending messages and the periodic task, quits the worker's looper and clears the
       * handler, so onScanResult stops queuing results.
       */
      private synchronized void stop() {
         if (this.running) {
            this.running = false;
            if (this.handler != null) {
               this.handler.removeCallbacksAndMessages((Object)null);
               this.handler.getLooper().quit();
               this.handler = null;
            }

         }
      }

      // Averages the RSSI of all results inside the window per beacon
      public List<Item> getFilteredSignals(int windowMs) {
         long elapsedNanos = SystemClock.elapsedRealtimeNanos();
         ArrayList<Item> signals = new ArrayList<>();

         try {
            for (String address : this.resultsByAddress.keySet()) {
               List<ScanResult> results = this.resultsByAddress.get(address);
               if (results != null && results.size() > 0) {
                  Iterator<ScanResult> iterator = results.iterator();
                  int count = 0;
                  int rssiSum = 0;
                  while (iterator.hasNext()) {
                     ScanResult result = iterator.next();
                     // The window is converted to nanoseconds; for example 1000 ms becomes
                     // 1,000,000,000 ns.
                     if (elapsedNanos - result.getTimestampNanos() < windowMs * 1000000L) {
                        rssiSum += result.getRssi();
                        count++;
                     }
                  }

                  if (count > 0) {
                     // For example, -60, -61 and -63 sum to -184, and -184 / 3 = -61.33 rounds to
                     // -61.
                     int averageRssi = Math.round(rssiSum * 1.0F / count);
                     // The fields come from the oldest buffered result, including its timestamp,
                     // while only the RSSI reflects the window.
                     ScanResult first = results.get(0);
                     Item signal = BluetoothSignalScanner.this.buildSignal(first, averageRssi);
                     // Results without an iBeacon payload build a BleRawSignal and are left out.
                     if (signal instanceof IBeaconSignal) {
                        signals.add(signal);
                     }
                  }
               }
            }
         } catch (Exception e) {
            Log2.error("sysblueprd", e);
         }

         return signals;
      }

      // Uses the last result of each beacon; fresh beacons get the RSSI averaged over the last second
      public List<Item> getLatestSignals(int windowMs) {
         long elapsedNanos = SystemClock.elapsedRealtimeNanos();
         ArrayList<Item> signals = new ArrayList<>();

         try {
            for (String address : this.resultsByAddress.keySet()) {
               List<ScanResult> results = this.resultsByAddress.get(address);
               if (results != null && results.size() > 0) {
                  ScanResult latest = results.get(results.size() - 1);
                  long age = elapsedNanos - latest.getTimestampNanos();
                  // Addresses whose newest result is older than the window are skipped.
                  if (age > windowMs * 1000000L) {
                     continue;
                  }

                  // A result more than 1 s old is used as it is, with its own RSSI.
                  if (age > 1000000000L) {
                     Item signal = BluetoothSignalScanner.this.toSignal(latest);
                     if (signal instanceof IBeaconSignal) {
                        signals.add(signal);
                     }
                     continue;
                  }

                  ScanResult newest = null;
                  int index = results.size() - 1;
                  int count = 0;
                  int rssiSum = 0;
                  // Walks from the newest result backward, so the first one within 1 s supplies
                  // the fields; for example, ages 0.2 s, 0.6 s and 1.4 s with -70, -72 and -80
                  // give (-70 + -72) / 2 = -71.
                  for (; index >= 0; index--) {
                     ScanResult result = results.get(index);
                     if (elapsedNanos - result.getTimestampNanos() <= 1000000000L) {
                        if (newest == null) {
                           newest = result;
                        }

                        rssiSum += result.getRssi();
                        count++;
                     }
                  }

                  if (count > 0) {
                     int averageRssi = Math.round(rssiSum * 1.0F / count);
                     Item signal = BluetoothSignalScanner.this.buildSignal(newest, averageRssi);
                     if (signal instanceof IBeaconSignal) {
                        signals.add(signal);
                     }
                  }
               }
            }
         } catch (Exception e) {
            // Keeps the signals collected so far
         }

         return signals;
      }

      public List<Item> getCachedDevices(int windowMs) {
         // Item timestamps are milliseconds on the same elapsed-realtime clock; for example, with
         // a 30000 ms window, an item stamped 100000 is kept at 125000 because its age is 25000.
         long elapsedRealtime = SystemClock.elapsedRealtime();
         ArrayList<Item> signals = new ArrayList<>();
         Iterator<Item> iterator = BluetoothSignalScanner.this.devices.values().iterator();

         while(iterator.hasNext()) {
            Item signal = iterator.next();
            if (elapsedRealtime - signal.timestamp < windowMs) {
               signals.add(signal);
            }
         }

         return signals;
      }

      @Override
      public void onScanResult(int callbackType, ScanResult result) {
         try {
            if (this.running) {
               Handler currentHandler = this.handler;
               if (currentHandler != null && currentHandler.getLooper().getThread().isAlive()) {
                  currentHandler.obtainMessage(1, result).sendToTarget();
                  return;
               }
            }

         } catch (Exception e) {
            Log2.logError(e);
         }
      }
   }
}
