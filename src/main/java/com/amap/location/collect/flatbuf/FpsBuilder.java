/*
 * Encodes one location, an optional snapshot of cell and scan entries, and an optional wifi list
 * into a FlatBuffers FpsHeader byte array. build hands the buffer back to the builder and creates
 * the location, sample and wifi objects, and only afterwards the header that points to them, since
 * FlatBuffers allows no object creation while a table is open. Just before encoding, site scores
 * and wifi freshness are looked up in CacheFacade and written into the input objects. When the
 * newapicol cloud flag is on, the packRange helpers fold WCDMA and LTE signal fields into one int.
 */
package com.amap.location.collect.flatbuf;

import com.amap.location.collect.CollectSupport;
import com.amap.location.cache.CacheFacade;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;

import runtime.ServiceLocator;

import schema.CellGsmEntry;
import schema.CellTimeEntry;
import schema.CellWcdmaEntry;
import schema.DeviceEventEntry;
import schema.FpsHeader;
import schema.FpsVectors;
import schema.LocationEntry;
import schema.LteCellEntry;
import schema.LteTimeEntry;
import schema.SampleEntry;
import schema.SampleRef;
import schema.WifiEntry;
import schema.WifiScanEntry;
import schema.WifiTable;
import schema.WifiTimeEntry;

import location.log.Log2;

import scan.CellGsm;
import scan.CellInfoEntry;
import scan.CellLte;
import scan.CellWcdma;
import scan.DeviceEventTypes;
import scan.WifiScanRecord;

import wifi.Wifi;

import java.util.List;


public class FpsBuilder extends BaseFlatBuilder {

    public FpsBuilder() {
        super(2048); //2KB
    }

    /**
     * Read from cloud config on first use and then kept for the life of the process.
     */
    private static Boolean newApiEnabled;

    /**
     * With newapicol off, returns third unchanged. Otherwise each value is clamped and offset into
     * one byte, packed from high to low. first gets +142 (below -140 gives 1, above 100 gives
     * 100), second gets +25 (below -23 gives 1, above 100 gives 126), and third gets +2 (below 0
     * gives 1, above 97 gives 100). For example, (-90, 10, 30) gives 52, 35 and 32, that is
     * 0x342320.
     */
    private static int packRange3(int first, int second, int third) {
        if (newApiEnabled == null) {
            newApiEnabled = CloudConfig.getInstance().getBoolean("newapicol", false);
        }
        if (!newApiEnabled) {
            return third;
        }

        if (first < -140) {
            first = -111 - 30;
        } else if (first > 100) {
            first = 99 - 141;
        }
        first += 142;

        if (second < -23) {
            second = -23 - 1;
        } else if (second > 100) {
            second = 101;
        }
        second += 25;

        if (third < 0) {
            third = -1;
        } else if (third > 97) {
            third = 97 + 1;
        }
        third += 2;

        return (first << 16) | (second << 8) | (third);
    }

    /**
     * With newapicol off, returns fourth unchanged. Otherwise it is like packRange3 with four
     * bytes: first +142 (-140..-43 becomes 2..99, with 1 or 100 out of range), second +46 (-44..3
     * becomes 2..49, with 1 or 50), third +32 (-30..40 becomes 2..72, with 1 or 73), and fourth +2
     * (0..99 becomes 2..101, with 1 or 102). For example, (-100, -10, 5, 20) gives 0x2A242516.
     */
    private static int packRange4(int first, int second, int third, int fourth) {
        if (newApiEnabled == null) {
            newApiEnabled = CloudConfig.getInstance().getBoolean("newapicol", false);
        }
        if (!newApiEnabled) {
            return fourth;
        }
        if (first < -140) {
            first = -111 - 30;
        } else if (first > -43) {
            first = -43 + 1;
        }
        first += 142;

        if (second < -44) {
            second = -44 - 1;
        } else if (second > 3) {
            second = 3 + 1;
        }
        second += 46;

        if (third < -30) {
            third = -30 - 1;
        } else if (third > 40) {
            third = 41;
        }
        third += 32;

        if (fourth < 0) {
            fourth = -1;
        } else if (fourth > 99) {
            fourth = 99 + 1;
        }
        fourth += 2;

        return (first << 24) | (second << 16) | (third << 8) | fourth;
    }

    /**
     * Refreshes each wifi's freshness from the cache, writes one entry per wifi and wraps the
     * entries in a WifiTable; an empty list returns -1.
     */
    private int buildSignals(long targetMac, List<Wifi> wifis) {
        fillWifiHashes(wifis);
        int sigVector;
        int signalArrId = -1;
        int size = wifis.size();
        if (size > 0) {
            int[] entries = new int[size];
            for (int i = 0; i < size; i++) {
                Wifi item = wifis.get(i);
                int ssid = builder.createString(item.ssid);
                long mac = item.mac;
                // Only the wifi whose mac equals targetMac is marked connected, and a mac of -1
                // never counts.
                boolean iConnected = (mac == targetMac) && (mac != -1);
                entries[i] = WifiEntry.createWifiEntry(builder,
                        iConnected,
                        mac, (short) item.rssi, ssid, item.freshness, (short) item.frequency);
            }
            sigVector = WifiTable.createWifisVector(builder, entries);
            signalArrId = WifiTable.createWifiTable(builder, sigVector);
        }

        return signalArrId;
    }

    /**
     * Writes one SampleEntry per snapshot cell, tagged 1 for GSM, 2 for scan record, 3 for WCDMA,
     * 4 for device event and 5 for LTE, with its registered and detailed bits and its freshly
     * filled site score. It then writes a reference with the age of each recent cell, and finally
     * the FpsVectors table that joins the name, timestamp and both vectors.
     */
    private int buildSamples(CollectSupport.Snapshot snapshot) {
        fillSiteIds(snapshot.cells);
        int size = snapshot.cells.size();
        int[] arrItems = new int[size];
        for (int i = 0; i < size; i++) {
            CellInfoEntry cell = snapshot.cells.get(i);
            int index;
            int type = 0;
            if (cell instanceof CellGsm) {
                CellGsm temp = (CellGsm) cell;
                if (temp.detailed) {
                    index = CellGsmEntry.createFullCellGsmEntry(builder,
                            temp.getMcc(),
                            temp.getMnc(),
                            temp.lac,
                            temp.cid,
                            temp.dbm,
                            temp.arfcn,
                            temp.timingAdvance,
                            temp.asu,
                            temp.bsic,
                            temp.bitErrorRate);

                } else {
                    index = CellGsmEntry.createCellGsmEntry(builder, temp.lac,
                            temp.cid,
                            temp.dbm,
                            temp.bsic);
                }
                type = 1;
            } else if (cell instanceof CellWcdma) {
                CellWcdma temp = (CellWcdma) cell;
                index = CellWcdmaEntry.createCellWcdmaEntry(builder,
                        temp.getMcc(),
                        temp.getMnc(),
                        temp.lac,
                        temp.cid,
                        temp.psc,
                        temp.dbm, temp.uarfcn, packRange4(temp.rscp, temp.ecNo, temp.snr, temp.asu), temp.timingAdvance);
                type = 3;
            } else if (cell instanceof WifiScanRecord) {

                WifiScanRecord temp = (WifiScanRecord) cell;
                if (temp.detailed) {
                    index = WifiScanEntry.createFullWifiScanEntry(builder,
                            temp.systemId,
                            temp.networkId,
                            temp.stationId,
                            temp.latitude,
                            temp.longitude,
                            temp.dbm, temp.asu);
                } else {
                    index = WifiScanEntry.createWifiScanEntry(builder,
                            temp.systemId,
                            temp.networkId,
                            temp.stationId,
                            temp.latitude,
                            temp.longitude,
                            temp.dbm);
                }
                type = 2;
            } else if (cell instanceof DeviceEventTypes) {

                DeviceEventTypes temp = (DeviceEventTypes) cell;
                index = DeviceEventEntry.createDeviceEventEntry(builder,
                        temp.getMcc(),
                        temp.getMnc(),
                        temp.lac,
                        temp.cid,
                        temp.psc,
                        temp.dbm, temp.uarfcn, temp.asu);
                type = 4;
            } else if (cell instanceof CellLte) {
                CellLte temp = (CellLte) cell;
                index = LteCellEntry.createLteCellEntry(builder,
                        temp.getMcc(), temp.getMnc(),
                        temp.tac,
                        temp.pci,
                        temp.ci,
                        temp.dbm, packRange3(temp.rsrp, temp.rsrq, temp.asu), temp.earfcn);
                type = 5;

            } else {
                //unknown
                index = -1;
            }

            // An entry of any other type makes the whole sample section return -1, which build
            // then leaves out of the header.
            if (index == -1) {
                return -1;
            }
            arrItems[i] = SampleEntry.createSampleEntry(builder,
                    (byte) (cell.registered ? 1 : 0),
                    (byte) (cell.detailed ? 1 : 0),
                    (short) cell.siteScore,
                    (byte) type,
                    index);
        }
        int baseName = builder.createString(snapshot.name);
        int vectorOfSamples = FpsVectors.createSamplesVector(builder, arrItems);

        int sigVector;
        size = snapshot.recentCells.size();
        int[] sigItems = new int[size];
        for (int i = 0; i < size; i++) {
            CellInfoEntry cell = snapshot.recentCells.get(i);
            int index, type = 0;
            // Age in seconds since the entry's update time, capped at 0x7FFF so it fits in a
            // short. A negative age, from an update time ahead of the clock, also becomes 0x7FFF;
            // an update 90,500 ms ago gives 90.
            long duration = (ServiceLocator.getClock().currentTimeMillis() - cell.updateTime) / 1000L;
            if (duration > 0x7FFF || duration < 0) {
                duration = 0x7FFF;
            }
            // In this list, GSM, WCDMA and device events share type 1 time entries, scan records
            // are 2 and LTE is 3, so the codes differ from the sample list above.
            if (cell instanceof CellGsm) {
                CellGsm temp = (CellGsm) cell;
                index = CellTimeEntry.createCellTimeEntry(builder, (byte) 1, temp.lac, temp.cid, (short) duration);
                type = 1;
            } else if (cell instanceof CellWcdma) {
                CellWcdma temp = (CellWcdma) cell;
                index = CellTimeEntry.createCellTimeEntry(builder, (byte) 1, temp.lac, temp.cid, (short) duration);
                type = 1;
            } else if (cell instanceof WifiScanRecord) {
                WifiScanRecord temp = (WifiScanRecord) cell;
                index = WifiTimeEntry.createWifiTimeEntry(builder, (byte) 2, temp.systemId, temp.networkId, temp.stationId, (short) duration);
                type = 2;
            } else if (cell instanceof DeviceEventTypes) {
                DeviceEventTypes temp = (DeviceEventTypes) cell;
                index = CellTimeEntry.createCellTimeEntry(builder, (byte) 1, temp.lac, temp.cid, (short) duration);
                type = 1;
            } else if (cell instanceof CellLte) {
                CellLte temp = (CellLte) cell;
                index = LteTimeEntry.createLteTimeEntry(builder, (byte) 3, temp.tac, temp.ci, (short) duration);
                type = 3;
            } else {
                // Unknown entries still get a reference, with type 0 and index 0, so the vector
                // keeps one item per recent cell.
                index = 0;
            }
            sigItems[i] = SampleRef.createSampleRef(builder, (byte) type, index);
        }
        sigVector = FpsVectors.createRefsVector(builder, sigItems);

        return FpsVectors.createFpsVectors(builder, baseName, snapshot.timestamp, vectorOfSamples, sigVector);
    }

    /**
     * Coordinates become integer millionths of a degree by truncation, so 116.3971289 gives
     * 116397128. The location time fills both time fields, and the other values are truncated to
     * int, short or byte.
     */
    private int buildLocation(AmapLocation location) {
        long unixMilli = location.getTime();
        long time = location.getTime();
        int longitude = (int) (location.getLongitude() * 1000000);
        int latitude = (int) (location.getLatitude() * 1000000);
        int altitude1 = (int) location.getAltitude();
        int accuracy = (int) location.getAccuracy();
        int speed = (int) location.getSpeed();
        short bearing = (short) location.getBearing();
        byte satellites = (byte) location.getIntExtra("satelliteCount", 0);
        return LocationEntry.createLocationEntry(this.builder, time, unixMilli, longitude, latitude, altitude1, accuracy, speed, bearing, satellites);
    }

    /**
     * Writes a cached score into each entry's siteScore, keyed by area and cell ids. Scan records
     * use network and station ids, and LTE narrows ci to int for the key.
     */
    private void fillSiteIds(List<CellInfoEntry> cellsets) {
        if (cellsets == null || cellsets.size() == 0) {
            return;
        }

        for (CellInfoEntry item : cellsets) {
            if (item instanceof CellGsm) {
                CellGsm temp = (CellGsm) item;
                item.siteScore = CacheFacade.queryScore(CacheFacade.packKey(temp.lac, temp.cid));
            } else if (item instanceof CellWcdma) {
                CellWcdma temp = (CellWcdma) item;
                item.siteScore = CacheFacade.queryScore(CacheFacade.packKey(temp.lac, temp.cid));
            } else if (item instanceof DeviceEventTypes) {
                DeviceEventTypes temp = (DeviceEventTypes) item;
                item.siteScore = CacheFacade.queryScore(CacheFacade.packKey(temp.lac, temp.cid));
            } else if (item instanceof WifiScanRecord) {
                WifiScanRecord temp = (WifiScanRecord) item;
                item.siteScore = CacheFacade.queryScore(CacheFacade.packKey(temp.networkId, temp.stationId));
            } else if (item instanceof CellLte) {
                CellLte temp = (CellLte) item;
                item.siteScore = CacheFacade.queryScore(CacheFacade.packKey(temp.tac, (int) temp.ci));
            }
        }
    }

    /**
     * Overwrites each wifi's freshness with the cache's secondary score for its mac.
     */
    private void fillWifiHashes(List<Wifi> wifis) {
        for (Wifi item : wifis) {
            item.freshness = CacheFacade.querySecondaryScore(item.mac);
        }
    }

    /**
     * Returns the encoded bytes, or null when any step throws. Samples need a non-empty cell list
     * and wifis need a non-empty list; either part is left out when absent or when its builder
     * returned a non-positive id.
     */
    public byte[] build(AmapLocation location, CollectSupport.Snapshot snapshot, long targetMac,
                        List<Wifi> wifis) {
        // Hands the instance's buffer back to the builder before any object is written.
        super.finish();
        byte[] bytes = null;
        try {
            int point = buildLocation(location);
            int sampleId = -1;
            if (snapshot != null && snapshot.cells != null && snapshot.cells.size() > 0) {
                sampleId = buildSamples(snapshot);
            }
            int signalId = -1;
            if (wifis != null && wifis.size() > 0) {
                signalId = buildSignals(targetMac, wifis);
            }

            FpsHeader.startFpsHeader(builder);
            FpsHeader.addLocation(builder, point);
            if (sampleId > 0) {
                FpsHeader.addSamples(builder, sampleId);
            }
            if (signalId > 0) {
                FpsHeader.addWifis(builder, signalId);
            }
            int scanFlatBuf = FpsHeader.endFpsHeader(builder);
            builder.C(scanFlatBuf);
            bytes = builder.V();
        } catch (Throwable e) {
            Log2.error("fpsbld", e);
        }

        return bytes;
    }
}
