/*
 * Converts telephony and Wi-Fi scan data from the Android APIs into the library's own cell and
 * Wifi records. Cell data arrives on two paths. collectCellInfos maps each CellInfo by radio type
 * and stamps it with a time corrected by correctElapsedTime, while collectCellsFromLocation
 * handles the older single CellLocation. Both take an operator string that splitMccMnc cuts into
 * two parts for the cells whose source objects carry no codes. collectWifiList and
 * getConnectedWifi build Wifi records from scan results and the connected network, computing a
 * seconds difference against the shared ServiceLocator clock.
 */
package com.amap.location.signal.impl.device;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.amap.location.support.util.PlatformChecker;
import com.amap.location.support.util.ReflectUtil;
import com.amap.location.support.util.LocationFormatter;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;
import cell.CellInfoEntry;
import cell.DeviceEventTypes;
import cell.GsmCellEntry;
import cell.LteCellEntry;
import cell.NrCellEntry;
import cell.WifiScanRecord;
import wifi.Wifi;
import location.log.Log2;

/**
 * CellInfo收集
 */
public class CellInfoCollector {

    /**
     * splitMccMnc returns this array as-is for unusable input, so every such caller receives this
     * same array instance.
     */
    private static final String[] UNKNOWN_CELL_IDS = {"65535", "65535"};

    /**
     * The reflective call is only tried when PlatformChecker allows it. A failed call is logged,
     * and both that case and the unsupported case return Integer.MAX_VALUE, which leaves the
     * caller's unavailable tac unchanged.
     */
    private static int getNrHwTac(CellIdentityNr identityNr) {
        if (PlatformChecker.isHwTacSupported()) {
            try {
                return ReflectUtil.callMethod(identityNr, "getHwTac");
            } catch (Exception e) {
                Log2.logError(e);
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Maps a cell timestamp onto the ServiceLocator clock. It estimates how long ago the sample
     * was taken (deltaTime, in ms) and subtracts that from the current elapsed time. The unit of
     * originTime is guessed by ratio tests against the current clock readings, taken in order,
     * before falling back on what the API level implies.
     */
    private static long correctElapsedTime(long originTime) {
        long correctTime = ServiceLocator.getClock().elapsedRealtime();
        long correctNanoTime = System.nanoTime();

        long deltaTime = 0;
        // Zero and the two max values count as invalid and leave deltaTime at 0, so the current
        // time is returned. Testing zero first also guards every later division by originTime.
        if (originTime == 0 || originTime == 2147483647 || originTime == Long.MAX_VALUE) {
            //不正常的原始值,直接返回
        } else if (Build.VERSION.SDK_INT >= 30
                && Math.abs(correctTime / originTime - 1) < 0.01) {
            // Same clock in ms: with correctTime 100000 and originTime 98000, deltaTime is 2000
            // and 98000 is returned.
            deltaTime = correctTime - originTime;
        } else if (Build.VERSION.SDK_INT == 29 &&
                Math.abs(correctTime / originTime * 1000000d - 1) < 0.01) {
            // originTime is taken as nanoseconds and scaled to ms before subtracting.
            deltaTime = (long) ((double) correctTime - originTime / 1000000d);
        } else if (Build.VERSION.SDK_INT < 29
                && Math.abs(correctNanoTime / originTime - 1) < 0.01) {
            // Here originTime is measured against System.nanoTime. A nanoTime of 5000000000 and an
            // originTime of 4000000000 give 1000 ms, so the result is the current elapsed time
            // minus one second.
            deltaTime = (long) ((correctNanoTime - originTime) / 1000000d);
        } else if (Math.abs((correctTime / originTime) * 1000000d - 1) < 0.01) {
            deltaTime = (long) ((double) correctTime - originTime / 1000000d);
        } else if (Math.abs((correctTime / originTime) * 1000d - 1) < 0.01) {
            deltaTime = (long) ((double) correctTime - originTime / 1000d);
        } else if (Math.abs(correctTime / originTime - 1) < 0.01) {
            deltaTime = correctTime - originTime;
        } else if (Math.abs(correctNanoTime / originTime - 1) < 0.01) {
            deltaTime = (long) ((correctNanoTime - originTime) / 1000000d);
        } else if (Build.VERSION.SDK_INT >= 30) {
            deltaTime = correctTime - originTime;
        } else if (Build.VERSION.SDK_INT == 29) {
            deltaTime = (long) ((double) correctTime - originTime / 1000000d);
        } else if (Build.VERSION.SDK_INT < 29) {
            deltaTime = (long) ((correctNanoTime - originTime) / 1000000d);
        }
        // A timestamp that seems to lie in the future is clamped here, so the result never exceeds
        // the current elapsed time.
        if (deltaTime < 0) {//小于0的校正结果修正为0
            deltaTime = 0;
        }

        return correctTime - deltaTime;
    }

    /**
     * 将mnc进行拆分，在GsmCellLocation和CdmaCellLocation数据中没有mnc和mcc的字段，需要拆分后得到
     *
     * @param mccMnc mcc和mnc的字符串
     * @return [0] mcc [1] mnc
     */
    private static String[] splitMccMnc(String mccMnc) {
        // Needs at least four characters. "12345" splits into "123" and "45", while "123" or an
        // empty string yields the unknown pair.
        if (LocationFormatter.isEmpty(mccMnc) || mccMnc.length() < 4) {
            return UNKNOWN_CELL_IDS;
        }
        String[] mccmnc = new String[2];
        mccmnc[0] = mccMnc.substring(0, 3);
        mccmnc[1] = mccMnc.substring(3);
        return mccmnc;
    }

    /**
     * Builds at most one entry, from a GSM or CDMA CellLocation. Any other type, or a null
     * location, yields an empty list. Exceptions are logged and the list built so far is returned,
     * so the result is never null.
     */
    public static List<CellInfoEntry> collectCellsFromLocation(CellLocation location,
                                                               SignalStrength signalStrength, String mccmnc) {
        List<CellInfoEntry> cells = new ArrayList<>();
        try {
            String[] splitMccMnc = splitMccMnc(mccmnc);

            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsmCell = (GsmCellLocation) location;
                GsmCellEntry gsm = new GsmCellEntry(true, false);
                gsm.b = splitMccMnc[0];
                gsm.c = splitMccMnc[1];
                gsm.l = gsmCell.getLac();
                gsm.m = gsmCell.getCid();
                if (Build.VERSION.SDK_INT >= 9) {
                    gsm.n = gsmCell.getPsc();
                }

                if (signalStrength != null) {
                    //需要把asu转换为dbm
                    int rssi = signalStrength.getGsmSignalStrength();
                    // 99 is getGsmSignalStrength's unknown value and is stored as
                    // Integer.MAX_VALUE. Otherwise asu 20 becomes 20*2-113 = -73 dBm.
                    int dbm = rssi == 99 ? Integer.MAX_VALUE : asuToDbm(rssi);
                    gsm.d = dbm;
                }
                // Stamped with the clock's current elapsed time, since a CellLocation carries no
                // sample time.
                gsm.f = (ServiceLocator.getClock().elapsedRealtime());
                cells.add(gsm);
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCell = (CdmaCellLocation) location;
                // CDMA cells go into a WifiScanRecord, the same type the CellInfoCdma branch of
                // collectCellInfos uses.
                WifiScanRecord cdma = new WifiScanRecord(true, false);
                cdma.b = splitMccMnc[0];
                cdma.c = splitMccMnc[1];
                cdma.o = cdmaCell.getBaseStationLatitude();
                cdma.p = cdmaCell.getBaseStationLongitude();
                cdma.l = cdmaCell.getSystemId();
                cdma.m = cdmaCell.getNetworkId();
                cdma.n = cdmaCell.getBaseStationId();

                if (signalStrength != null) {
                    cdma.d = signalStrength.getCdmaDbm();
                }
                cdma.f = (ServiceLocator.getClock().elapsedRealtime());
                cells.add(cdma);
            }
        } catch (Throwable e) {
            Log2.warn("FPSUtils", "", e);
        }
        return cells;
    }

    /**
     * A null list gives an empty result. Null entries are skipped because toWifiBeacon returns
     * null for them.
     */
    public static List<Wifi> collectWifiList(List<ScanResult> scanResults) {
        List<Wifi> wifis = new ArrayList<>();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                Wifi wifi = CellInfoCollector.toWifiBeacon(result);
                if (wifi != null) {
                    wifis.add(wifi);
                }
            }
        }
        return wifis;
    }

    /**
     * A pre-API-17 device or a null or empty list returns null. The exception path instead returns
     * whatever was collected, so callers must handle both null and empty results.
     */
    public static List<CellInfoEntry> collectCellInfos(List<CellInfo> cellInfos, String mccmnc) {
        List<CellInfoEntry> cells = new ArrayList<>();
        try {

            if (Build.VERSION.SDK_INT < 17 || cellInfos == null || cellInfos.size() <= 0) {
                return null;
            }
            String[] splitMccMnc = splitMccMnc(mccmnc);

            // Each CellInfo is matched by radio type. An unrecognised type leaves cell null, so
            // nothing is added or stamped for it. The WCDMA and NR branches are gated on API 18
            // and 29, the levels where those classes were added.
            for (CellInfo cellInfo : cellInfos) {
                CellInfoEntry cell = null;
                if (cellInfo instanceof CellInfoCdma) {
                    //cdma
                    CellInfoCdma info = (CellInfoCdma) cellInfo;
                    CellIdentityCdma identityCdma = info.getCellIdentity();
                    // CellIdentityCdma has no country or network code, so the two parts come from
                    // the split operator string.
                    WifiScanRecord ci16 = new WifiScanRecord(info.isRegistered(), true);

                    ci16.b = splitMccMnc[0];
                    ci16.c = splitMccMnc[1];
                    ci16.o = identityCdma.getLatitude();
                    ci16.p = identityCdma.getLongitude();
                    ci16.l = identityCdma.getSystemId();
                    ci16.m = identityCdma.getNetworkId();
                    ci16.n = identityCdma.getBasestationId();

                    ci16.d = info.getCellSignalStrength().getCdmaDbm();
                    ci16.e = info.getCellSignalStrength().getAsuLevel();
                    cells.add(ci16);
                    cell = ci16;
                } else if (cellInfo instanceof CellInfoGsm) {
                    //gsm
                    CellInfoGsm info = (CellInfoGsm) cellInfo;
                    CellIdentityGsm identityGsm = info.getCellIdentity();
                    GsmCellEntry gsm = new GsmCellEntry(info.isRegistered(), true);
                    // The int codes become strings by concatenation, so an unavailable value is
                    // stored as its numeric text.
                    gsm.b = identityGsm.getMcc() + "";
                    gsm.c = identityGsm.getMnc() + "";
                    gsm.l = identityGsm.getLac();
                    gsm.m = identityGsm.getCid();

                    gsm.d = info.getCellSignalStrength().getDbm();
                    gsm.e = info.getCellSignalStrength().getAsuLevel();
                    if (Build.VERSION.SDK_INT >= 24) {
                        gsm.o = identityGsm.getArfcn();
                        gsm.p = identityGsm.getBsic();
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        gsm.q = info.getCellSignalStrength().getTimingAdvance();
                    }
                    cells.add(gsm);
                    cell = gsm;
                } else if (Build.VERSION.SDK_INT >= 18 && cellInfo instanceof CellInfoWcdma) {
                    //wcdma
                    CellInfoWcdma info = (CellInfoWcdma) cellInfo;
                    CellIdentityWcdma identityWcdma = info.getCellIdentity();
                    DeviceEventTypes wcdma = new DeviceEventTypes(info.isRegistered(), true);
                    wcdma.b = identityWcdma.getMcc() + "";
                    wcdma.c = identityWcdma.getMnc() + "";
                    wcdma.l = identityWcdma.getLac();
                    wcdma.m = identityWcdma.getCid();
                    wcdma.n = identityWcdma.getPsc();

                    wcdma.d = info.getCellSignalStrength().getDbm();
                    wcdma.e = info.getCellSignalStrength().getAsuLevel();
                    if (Build.VERSION.SDK_INT >= 24) {
                        wcdma.o = identityWcdma.getUarfcn();
                    }
                    cells.add(wcdma);
                    cell = wcdma;
                } else if (cellInfo instanceof CellInfoLte) {
                    //lte
                    CellInfoLte info = (CellInfoLte) cellInfo;
                    CellIdentityLte identityLte = info.getCellIdentity();
                    LteCellEntry lte = new LteCellEntry(info.isRegistered());
                    lte.b = identityLte.getMcc() + "";
                    lte.c = identityLte.getMnc() + "";
                    lte.l = identityLte.getTac();
                    lte.m = identityLte.getCi();
                    lte.n = identityLte.getPci();

                    lte.d = info.getCellSignalStrength().getDbm();
                    lte.e = info.getCellSignalStrength().getAsuLevel();
                    if (Build.VERSION.SDK_INT >= 24) {
                        lte.o = identityLte.getEarfcn();
                    }
                    if (Build.VERSION.SDK_INT >= 17) {
                        lte.p = info.getCellSignalStrength().getTimingAdvance();
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        lte.q = info.getCellSignalStrength().getRsrp();
                        lte.r = info.getCellSignalStrength().getRsrq();
                        lte.s = info.getCellSignalStrength().getRssnr();
                    }
                    cells.add(lte);
                    cell = lte;
                } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
                    //nr
                    CellInfoNr info = (CellInfoNr) cellInfo;
                    CellIdentityNr identityNr = (CellIdentityNr) info.getCellIdentity();
                    CellSignalStrengthNr strengthNr = (CellSignalStrengthNr) info.getCellSignalStrength();
                    NrCellEntry nr = new NrCellEntry(info.isRegistered());
                    // NR exposes the codes as strings. A value that LocationFormatter.isEmpty
                    // reports as empty is stored as "0".
                    nr.b = LocationFormatter.isEmpty(identityNr.getMccString()) ? "0" : String.valueOf(identityNr.getMccString());
                    nr.c = LocationFormatter.isEmpty(identityNr.getMncString()) ? "0" : String.valueOf(identityNr.getMncString());
                    nr.l = identityNr.getTac();
                    // getTac reports Integer.MAX_VALUE when it is unavailable, and only then is
                    // the reflective tac tried.
                    if (nr.l == Integer.MAX_VALUE && PlatformChecker.isHwTacSupported()) {
                        nr.l = getNrHwTac(identityNr);
                    }
                    nr.n = (identityNr.getPci());
                    nr.m = (identityNr.getNci());
                    nr.d = (strengthNr.getSsRsrp());
                    nr.e = (strengthNr.getAsuLevel());
                    nr.o = (identityNr.getNrarfcn());
                    nr.p = (strengthNr.getSsRsrq());
                    nr.q = (strengthNr.getSsSinr());
                    cells.add(nr);
                    cell = nr;
                }
                if (cell != null) {
                    // getTimeStamp is in nanoseconds, so dividing by 1000000 gives ms:
                    // 123456000000 becomes 123456.
                    cell.f = (cellInfo.getTimeStamp() / 1000000);
                    // From API 30 the millisecond timestamp is passed, otherwise the nanosecond
                    // one. The API checks in correctElapsedTime assume exactly this pairing.
                    cell.a = correctElapsedTime(Build.VERSION.SDK_INT >= 30 ? cellInfo.getTimestampMillis() : cellInfo.getTimeStamp());
                }
            }
        } catch (Throwable e) {
            // A failure on one cell stops the loop, but the cells gathered before it are still
            // returned.
            Log2.warn("FPSUtils", "", e);
        }
        return cells;
    }

    /**
     * asu转换为dbm
     */
    public static int asuToDbm(int asu) {
        // Linear mapping: asu 0 gives -113 and asu 31 gives -51.
        return asu * 2 - 113;
    }

    private static Wifi toWifiBeacon(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }
        Wifi wb = new Wifi(false);
        wb.a = Wifi.macToLong(scanResult.BSSID);
        wb.c = (short) scanResult.level;
        wb.b = scanResult.SSID;

        if (Build.VERSION.SDK_INT >= 21) {
            wb.d = (scanResult.frequency);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // ScanResult.timestamp is in microseconds since boot, so dividing by 1000 gives ms on
            // the elapsed-time scale. Before API 17 the current time is used instead.
            wb.e = (scanResult.timestamp / 1000);
        } else {
            wb.e = (ServiceLocator.getClock().elapsedRealtime());
        }
        long currentTime = ServiceLocator.getClock().elapsedRealtime();
        // Whole seconds between now and e: now 500000 and e 497500 give 2. A negative result is
        // clamped to 0 before returning.
        wb.g = (short) ((currentTime - wb.e) / 1000);
        if (wb.g < 0) {
            wb.g = 0;
        }
        return wb;
    }

    public static Wifi getConnectedWifi(WifiInfo info) {
        // No record is built when info is null or when the BSSID converts to 0 through
        // Wifi.macToLong.
        if (info == null || 0 == Wifi.macToLong(info.getBSSID())) {
            return null;
        }
        Wifi wb = new Wifi(true);

        if (Build.VERSION.SDK_INT >= 21) {
            wb.d = (info.getFrequency());
        }
        wb.a = (Wifi.macToLong(info.getBSSID()));
        wb.c = (info.getRssi());
        wb.b = (info.getSSID());
        // e is the current time, so the seconds difference below is 0 unless a full second passes
        // between the two clock reads.
        wb.e = (ServiceLocator.getClock().elapsedRealtime());
        long currentTime = ServiceLocator.getClock().elapsedRealtime();
        wb.g = (short) ((currentTime - wb.e) / 1000);
        if (wb.g < 0) {
            wb.g = 0;
        }
        return wb;
    }
}
