/*
 * Turns a finished network request's response into a LocationResult. The constructor reads the raw
 * bytes and decodes them into an ApsResponse through the shared RequestCodec. It then passes that
 * to toLocationResult, which copies the status, the address, the first position and various extras
 * into a new LocationResult. Empty bytes, a decode exception and a non-success status all leave
 * the result null, so callers must null-check getResult. Parsing has one side effect beyond the
 * result: it overwrites the static RequestHolder.serverData when the response carries server data.
 */
package com.amap.location.protocol;

import com.amap.location.protocol.request.RequestCodec;
import com.amap.location.protocol.request.RequestHolder;
import com.amap.location.support.network.NetworkRequest2;
import com.amap.location.support.util.LocationFormatter;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.response.model.entity.ApsResponse;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ApsFields;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ApsPoiItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ApsPosition;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;
import app.location.LocationResult;
import location.log.Log2;
import service.ServiceLocator;

import java.util.List;

public class LocResponseParser {

    /**
     * Set at most once, by the constructor, and null whenever reading, decoding or the status
     * check fails.
     */
    private LocationResult result;

    public LocResponseParser(NetworkRequest2 request) {
        try {
            byte[] responseBytes = request.readBytes(request.data, true);
            // An empty array is treated like a null one: nothing is decoded and result stays null.
            if (responseBytes == null || responseBytes.length <= 0) {
                Log2.warn("locres", "response is null");
                return;
            }
            ApsResponse response = RequestCodec.getInstance().decodeResponse(responseBytes);
            result = toLocationResult(response);
        } catch (Exception e) {
            // An Exception from reading, decoding or mapping is logged here and does not escape
            // the constructor, so result keeps its null default.
            Log2.error("locres", e);
        }
    }

    /**
     * Returns null unless the decoded response reports SUCCESS. Otherwise it sets only the fields
     * the response supplies, so absent or empty strings leave the LocationResult defaults
     * untouched.
     */
    private static LocationResult toLocationResult(ApsResponse response) {
        if (response == null || response.getStatus() != Status.SUCCESS) {
            return null;
        }

        LocationResult locationResult = new LocationResult();
        if (response.getResult() != null) {
            locationResult.setRetype(response.getResult().getRetype() + "");
        }
        // Only logs; a missing retype does not stop the mapping.
        if (LocationFormatter.isEmpty(locationResult.getRetype())) {
            Log2.warn("locres", "get retype is null:"
                    + LocationFormatter.toDebugString(locationResult));
        }
        if (response.getResult() != null) {
            locationResult.setRdesc(response.getResult().getRdesc() + "");
        }
        // Each address string is copied only when non-empty, so an empty value from the server
        // never overwrites a default.
        ApsFields poi = response.getAddress();
        if (poi != null) {
            if (!LocationFormatter.isEmpty(poi.getAdcode())) {
                locationResult.setAdcode(poi.getAdcode());
            }
            if (!LocationFormatter.isEmpty(poi.getCitycode())) {
                locationResult.setCitycode(poi.getCitycode());
            }
            if (!LocationFormatter.isEmpty(poi.getCountry())) {
                locationResult.setCountry(poi.getCountry());
            }
            if (!LocationFormatter.isEmpty(poi.getProvince())) {
                locationResult.setProvince(poi.getProvince());
            }
            if (!LocationFormatter.isEmpty(poi.getCity())) {
                locationResult.setCity(poi.getCity());
            }
            if (!LocationFormatter.isEmpty(poi.getDistrict())) {
                locationResult.setDistrict(poi.getDistrict());
            }

            if (poi.getRoad() != null && !LocationFormatter.isEmpty(poi.getRoad().getName())) {
                locationResult.setRoad(poi.getRoad().getName());
            }

            if (!LocationFormatter.isEmpty(poi.getStreet())) {
                locationResult.setStreet(poi.getStreet());
            }
            if (!LocationFormatter.isEmpty(poi.getNumber())) {
                locationResult.setNumber(poi.getNumber());
            }
            if (!LocationFormatter.isEmpty(poi.getAoiname())) {
                locationResult.setAoiname(poi.getAoiname());
            }

            // Only the first POI's name is used; later entries in the list are ignored.
            if (poi.getPois() != null && poi.getPois().size() > 0
                    && !LocationFormatter.isEmpty(((ApsPoiItem) response.getAddress().getPois().get(0)).getName())) {
                locationResult.setPoiname(((ApsPoiItem) response.getAddress().getPois().get(0)).getName());
            }

            if (!LocationFormatter.isEmpty(poi.getDesc())) {
                locationResult.setDesc(poi.getDesc());
            }
        }

        // Coordinates come from the first position only. Each field is read in its own try, so one
        // failure does not lose the others. A failing read stores a fixed placeholder and sets
        // defaultValueUsed, which callers can check before trusting the numbers.
        if (response.getPositions() != null && response.getPositions().size() > 0) {
            try {
                locationResult.setAccuracy(((ApsPosition) response.getPositions().get(0)).getAccuracy());
            } catch (Exception e) {
                locationResult.setAccuracy(3891.0F);
                locationResult.setDefaultValueUsed(true);
            }

            try {
                locationResult.setLongitude(((ApsPosition) response.getPositions().get(0)).getLongitude());
            } catch (Exception e) {
                locationResult.setLongitude(-9.999999E06);
                locationResult.setDefaultValueUsed(true);
            }

            try {
                locationResult.setLatitude(((ApsPosition) response.getPositions().get(0)).getLatitude());
            } catch (Exception e) {
                locationResult.setLatitude(-9.999999E06);
                locationResult.setDefaultValueUsed(true);
            }
        }

        if (!LocationFormatter.isEmpty(response.getExtraInfo())) {
            locationResult.setExtraInfo(response.getExtraInfo());
        }
        if (!LocationFormatter.isEmpty(response.getLocationType())) {
            try {
                // Every F is stripped before parsing, so "F3" becomes 3. Anything still
                // non-numeric is logged, and locationType keeps its default.
                int ltype = Integer.parseInt(response.getLocationType().replace("F", ""));
                locationResult.setLocationType(ltype);
            } catch (Exception e) {
                Log2.logError(e);
            }
        }
        // Static state shared with the request side. Each successful parse that carries server
        // data replaces the previous value, while a response without it leaves the old value in
        // place.
        if (response.getServerData() != null) {
            RequestHolder.serverData = response.getServerData();
        }

        if (!LocationFormatter.isEmpty(response.getPoiSummary())) {
            locationResult.setPoiSummary(response.getPoiSummary());
        }

        // parking info
        byte[] parkInfo = response.getParkInfo();
        if (parkInfo != null) {
            locationResult.putExtra("parkInfo", parkInfo);
        }

        // Semantics are stored as a JSON array string built by SemanticsJson, which skips null
        // entries in the list.
        List<Semantics> list = response.getSemantics();
        if (list != null) {
            String jsonArray = SemanticsJson.toJsonArray(list);
            if (!LocationFormatter.isEmpty(jsonArray)) {
                locationResult.setSemanticsJson(jsonArray);
            }
        }

        locationResult.setFallbackFlag(response.isFallback() ? "0" : "1");
        locationResult.setIndoor(response.isIndoor() ? 1 : 0);
        locationResult.setFloor(response.getFloor());

        locationResult.setScene(response.getScene() + "");
        if (response.getBuildingId() != null) {
            locationResult.setBuildingId(response.getBuildingId());
        }

        // Stamped from the global environment at parse time, not taken from the response.
        locationResult.setEnvironmentMode(ServiceLocator.getEnvironment().getMode());

        return locationResult;
    }

    public LocationResult getResult() {
        return result;
    }
}
