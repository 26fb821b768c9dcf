/*
 * Builds the JSON parameter set for location requests. buildParams first copies adiu and tid from
 * NetworkParams into AppInfo when AppInfo lacks them, then passes a fresh object to fillParams.
 * fillParams sets identifier and device fields only where the key is missing or empty,
 * URL-encoding several of them as UTF-8. It adds defaults only for absent keys and always
 * overwrites a few others.
 */
package com.amap.location.fusion.iod;

import com.amap.location.fusion.netparam.NetworkParams;
import com.amap.location.support.util.LocationFormatter;

import device.AppInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

public class RequestParams {

    /**
     * Only empty values are filled, so identifiers already set on AppInfo take precedence over
     * NetworkParams.
     */
    public static void syncIdentifiers() {
        if (LocationFormatter.isEmpty(AppInfo.getAdiu())) {
            AppInfo.setAdiu(NetworkParams.getAdiu());
        }
        if (LocationFormatter.isEmpty(AppInfo.getTid())) {
            AppInfo.setTid(NetworkParams.getTid());
        }
    }

    /**
     * A caller-supplied object keeps its own non-empty values; only gaps are filled.
     */
    public static void fillParams(JSONObject jo) {
        // Any exception, e.g. from a null string passed to URLEncoder, jumps to the empty catch
        // and leaves every later key unset.
        try {
            // The isEmpty test treats an existing empty string as missing, unlike the has() checks
            // further down, which keep even an empty value.
            if (LocationFormatter.isEmpty(jo.optString("adiu", ""))) {
                jo.put("adiu", AppInfo.getAdiu());
            }

            if (LocationFormatter.isEmpty(jo.optString("diu", ""))) {
                jo.put("diu", AppInfo.getDiu());
            }

            if (LocationFormatter.isEmpty(jo.optString("tid", ""))) {
                jo.put("tid", AppInfo.getTid());
            }

            if (LocationFormatter.isEmpty(jo.optString("channel", ""))) {
                jo.put("channel", NetworkParams.getAosChannel());
            }

            if(LocationFormatter.isEmpty(jo.optString("dip",""))){
                jo.put("dip",URLEncoder.encode(NetworkParams.getDip(),"UTF-8"));
            }

            if(LocationFormatter.isEmpty(jo.optString("div",""))){
                jo.put("div",URLEncoder.encode(NetworkParams.getDiv(),"UTF-8"));
            }

            if(LocationFormatter.isEmpty(jo.optString("dibv",""))){
                jo.put("dibv",URLEncoder.encode(NetworkParams.getDibv(),"UTF-8"));
            }

            if(LocationFormatter.isEmpty(jo.optString("dic",""))){
                jo.put("dic",URLEncoder.encode(NetworkParams.getDic(),"UTF-8"));
            }

            if(LocationFormatter.isEmpty(jo.optString("diu2",""))){
                jo.put("diu2",URLEncoder.encode(NetworkParams.getMac(),"UTF-8"));
            }

            if(LocationFormatter.isEmpty(jo.optString("diu3",""))){
                jo.put("diu3",URLEncoder.encode(NetworkParams.getIsn(),"UTF-8"));
            }

            if(LocationFormatter.isEmpty(jo.optString("cifa",""))){
                jo.put("cifa",NetworkParams.getCifa());
            }

            // A missing key gets "Unknown", while a key present with any value, even empty, is
            // kept.
            if(!jo.has("die")){
                jo.put("die","Unknown");
            }

            if(!jo.has("did")){
                jo.put("did","Unknown");
            }

            if(!jo.has("from")){
                jo.put("from","Unknown");
            }

            // These three are always overwritten with "0", even if the caller set them.
            jo.put("netloc","0");
            jo.put("gpsstatus","0");
            jo.put("nbssid","0");

            // 默认不做逆地址编码
            if(!jo.has("reversegeo")){
                jo.put("reversegeo","0");
            }

            if(!jo.has("wait1stwifi")){
                jo.put("wait1stwifi","0");
            }

            // 默认开启自动上传
            if(!jo.has("autoup")){
                jo.put("autoup","1");
            }

            // 默认开启离线库补充数据
            if(!jo.has("fetchoffdatamobile")){
                jo.put("fetchoffdatamobile","1");
            }

            // 默认开启离线定位
            if(!jo.has("enableofflineloc")){
                jo.put("enableofflineloc","1");
            }

            // Always overwritten, and stored as numbers rather than strings like the defaults
            // above.
            jo.put("upcolmobile",1);

            // 端上是否开启网络定位请求功能
            jo.put("enablegetreq",1);

            if(!jo.has("loc_scene")){
                jo.put("loc_scene","0");
            }

        }catch (Exception e){

        }


    }

    /**
     * The sync must come before fillParams so that the adiu and tid written are the synced AppInfo
     * values.
     */
    public static JSONObject buildParams(){
        syncIdentifiers();

        JSONObject jo = new JSONObject();
        fillParams(jo);
        return jo;
    }
}
