/*
 * A mutable holder for one GNSS algorithm request: observations, a satellite snapshot with its
 * time window, a reference location, a callback and options, plus a slot for the result location.
 * Setters store references as given, and getters return those same references. As a result, later
 * changes to a passed list or array are seen by whichever code reads the input.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.model.SensorSample;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

import gnssdata.SatelliteInfo;
import gnss.GnssMeasurementsEvent;

public class GnssAlgoInput {

    private List<GnssMeasurementsEvent> observations;
    private List<SatelliteInfo> satellites;
    /**
     * timeStart and timeEnd are set together by setSatelliteWindow and are separate from startTime
     * and endTime, which have their own setters. Gnss3DmaAlgo reads getTimeStart together with
     * getEndTime.
     */
    private long timeStart;
    private long timeEnd;
    private long startTime;
    private long endTime;
    private AmapLocation referenceLocation;
    private ResultCallback callback;
    private int algoType;
    private String tag;
    /**
     * Starts as an empty list, so getProcessors is non-null unless setProcessors was given null.
     */
    private List<SensorSample> processors = new ArrayList<SensorSample>();
    private AmapLocation resultLocation;
    private boolean useSoftGnss;
    /**
     * A per-instance two-element default. getBounds returns this same array, so writing into the
     * returned array changes this input's bounds.
     */
    private double[] bounds = {-0.75, 30.0};

    public long getEndTime() {
        return endTime;
    }

    public double[] getBounds() {
        return bounds;
    }

    public void setUseSoftGnss(boolean m) {
        useSoftGnss = m;
    }

    public void setAlgoType(int type) {
        algoType = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setObservations(List<GnssMeasurementsEvent> observations) {
        this.observations = observations;
    }

    /**
     * The satellites and both window times are replaced in one call, so they always describe the
     * same snapshot.
     */
    public void setSatelliteWindow(List<SatelliteInfo> satellites, long timeStart, long timeEnd) {
        this.satellites = satellites;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setReferenceLocation(AmapLocation location) {
        referenceLocation = location;
    }

    public List<GnssMeasurementsEvent> getObservations() {
        return observations;
    }

    public List<SatelliteInfo> getSatellites() {
        return satellites;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public int getAlgoType() {
        return algoType;
    }

    public String getTag() {
        return tag;
    }

    public AmapLocation getReferenceLocation() {
        return referenceLocation;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public List<SensorSample> getProcessors() {
        return processors;
    }

    public void setProcessors(List<SensorSample> processors) {
        this.processors = processors;
    }

    public void setResultLocation(AmapLocation location) {
        resultLocation = location;
    }

    public AmapLocation getResultLocation() {
        return resultLocation;
    }

    public boolean isUseSoftGnss() {
        return useSoftGnss;
    }

    public void setBounds(double[] bounds) {
        this.bounds = bounds;
    }
}
