/*
 * Serializes the Semantics entries of a location response into a JSON array string. toJsonArray
 * walks the list and calls toJson for each entry. toJson writes the entry's own coordinates,
 * confidence, scenes and scode, and nests one object each for its poi, building, block and area
 * through the private helpers. The helpers return null for a missing part or a failed put. Because
 * org.json's put removes a key whose value is null, such parts are absent from the output rather
 * than written as null.
 */
package com.amap.location.protocol;

import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemanticsJson {
    /**
     * A null or all-null list yields the string "[]". Null elements are skipped, which also keeps
     * toJson from being called with null, since it dereferences its argument.
     */
    public static String toJsonArray(List<Semantics> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (Semantics semantics : list) {
                if (semantics != null) {
                    jsonArray.put(toJson(semantics));
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Area and block carry no floor, unlike building and poi. Any JSONException drops the whole
     * nested object instead of returning it partly filled.
     */
    private static JSONObject areaToJson(Semantics.Area area) {
        if (area == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", area.getId());
            json.put("name", area.getName());
            json.put("lon", area.getLon());
            json.put("lat", area.getLat());
            json.put("categoryIds", area.getCategoryIds());
            json.put("extConfidence", area.getExtConfidence());

        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    private static JSONObject blockToJson(Semantics.Block block) {
        if (block == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", block.getId());
            json.put("name", block.getName());
            json.put("lon", block.getLon());
            json.put("lat", block.getLat());
            json.put("categoryIds", block.getCategoryIds());
            json.put("extConfidence", block.getExtConfidence());

        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    private static JSONObject buildingToJson(Semantics.Building b) {
        if (b == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("floor", b.getFloor());
            json.put("id", b.getId());
            json.put("name", b.getName());
            json.put("lon", b.getLon());
            json.put("lat", b.getLat());
            json.put("categoryIds", b.getCategoryIds());
            json.put("extConfidence", b.getExtConfidence());

        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Same keys as buildingToJson: floor first, then the identity, coordinate, category and
     * confidence fields.
     */
    private static JSONObject poiToJson(Semantics.Poi poi) {
        if (poi == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("floor", poi.getFloor());
            json.put("id", poi.getId());
            json.put("name", poi.getName());
            json.put("lon", poi.getLon());
            json.put("lat", poi.getLat());
            json.put("categoryIds", poi.getCategoryIds());
            json.put("extConfidence", poi.getExtConfidence());

        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Public, but expects a non-null argument. A JSONException, such as org.json rejecting a NaN
     * or infinite number, stops the remaining puts. The object is then returned with only the keys
     * written before the failure.
     */
    public static JSONObject toJson(Semantics s) {
        JSONObject json = new JSONObject();
        try {
            json.put("lon", s.getLon());
            json.put("lat", s.getLat());
            json.put("confidence", s.getConfidence());
            json.put("scenes", s.getScenes());
            json.put("poi", poiToJson(s.getPoi()));
            json.put("building", buildingToJson(s.getBuilding()));
            json.put("block", blockToJson(s.getBlock()));
            json.put("area", areaToJson(s.getArea()));
            json.put("scode", s.getScode());
        } catch (JSONException e) {
            // ignore
        }
        return json;
    }

}
