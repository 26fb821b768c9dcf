/*
 * Holds the current UI skin and answers lookups for its colors, text sizes, radii, frame timings
 * and drawables. The constructor reads the saved skin name, falls back to DEFAULT_SKIN when that
 * name is not in SKIN_NAMES, and parses that skin's JSON file into uiJson. The getters read a key
 * from uiJson or a named resource and return 0 or transparent when anything fails. setSkin
 * replaces currentSkin and uiJson together and then sends a local broadcast.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.FileUtils;
import com.obsalin.android.common.utils.PreferenceUtils;
import json2.GsonHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class SkinController extends BaseController {
    private static final String TAG = "SkinController";

    /**
     * Only these names pass isValidSkin. The first one is the default and also the fallback prefix
     * for drawables.
     */
    private static final String[] SKIN_NAMES = {
            "skin1", "skin_1135"
    };
    public static final String DEFAULT_SKIN = SKIN_NAMES[0];

    private JsonObject uiJson;
    private String currentSkin;

    private JsonObject loadUiJson(String skinName) {
        // For skin1 the path is skin/skin1/skin1_ui_json.txt, built with the platform file
        // separator.
        String pathName = "skin" + File.separator + skinName
                + File.separator + skinName + "_ui_json.txt";
        String mainJson = null;
        try {
            mainJson = FileUtils.readText(AppManager.getInstance().getContext(), pathName, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is only logged, and mainJson stays null when it is handed to
            // fromJson.
            AppLog.error(TAG, "getJsonFromAssets(), read string error.");
        }
        GsonHelper helper = new GsonHelper();
        return helper.create().fromJson(mainJson, JsonObject.class);
    }


    public SkinController() {
        String skin = readSavedSkin();
        // An unknown saved name is replaced by the default and written back, so the next start
        // reads a valid name.
        if (!isValidSkin(skin)) {
            skin = DEFAULT_SKIN;
            saveSkin(skin);
        }
        currentSkin = skin;
        uiJson = loadUiJson(currentSkin);

    }


    private String readSavedSkin() {
        return PreferenceUtils.getString("APP_SP_KEY_SKIN_NAME",
                DEFAULT_SKIN);
    }

    private void saveSkin(String skinName) {
        PreferenceUtils.putString("APP_SP_KEY_SKIN_NAME", skinName);
    }


    private boolean isValidSkin(String skinName) {
        if (skinName != null) {
            for (String skin : SKIN_NAMES) {
                // matches treats each entry as a regex over the whole string. The listed names
                // contain no special characters, so this acts as an exact comparison.
                if (skinName.matches(skin)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses "RRGGBB,alpha" (alpha from 0 to 1) into an ARGB color.
     */
    public static @ColorInt
    int parseArgbColor(String colorStr) {
        // For "FF8000,0.5", the hex part gives 0xFF8000 and alpha is (int)(0.5 * 255 + 0.5) = 128,
        // so the result is 0x80FF8000. The comma must sit at index 6.
        int color = Integer.parseInt(colorStr.substring(0, 6), 16);
        int alpha = (int) (Float.parseFloat(colorStr.substring(7)) * 255 + 0.5f);
        return color | (alpha << 24);
    }


    public int getAnimFrameDuration(String key) {
        float duration = 0.0f;
        try {
            JsonObject json = uiJson.get(key).getAsJsonObject();
            duration = json.get("pic_duration").getAsFloat();
        } catch (Exception e) {
            AppLog.error(TAG, "getAnimFrameDuration(), parse json error. key:" + key);
        }
        // pic_duration is multiplied by 1000 and truncated, so 0.5 gives 500. A missing key or a
        // bad value leaves the duration at 0.
        return (int) (1000 * duration);
    }

    private int getDrawableFallback(String key) {
        try {
            Context context = AppManager.getInstance().getContext();
            return context.getResources().getIdentifier(DEFAULT_SKIN + "_" + key,
                    "drawable", AppManager.getInstance().getContext().getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getDrawableId(String key) {
        try {
            Context context = AppManager.getInstance().getContext();
            // For skin_1135 and key bg, this looks up skin_1135_bg, then falls back to skin1_bg,
            // and returns 0 if neither exists.
            int id = context.getResources().getIdentifier(currentSkin + "_" + key,
                    "drawable", AppManager.getInstance().getContext().getPackageName());
            if (id == 0) {
                id = getDrawableFallback(key);
            }
            return id;
        } catch (Exception e) {
            return getDrawableFallback(key);
        }
    }

    public String getCurrentSkin() {
        return currentSkin;
    }

    @ColorInt
    public int getColor(String key) {
        Context context = AppManager.getInstance().getContext();
        // A null or empty key returns the transparent color resource without reading uiJson.
        if (TextUtils.isEmpty(key)) {
            return context.getResources().getColor(R.color.transparent);
        }
        String colorValue = null;
        try {
            JsonElement element = uiJson.get(key);
            colorValue = element.getAsString();
            return parseArgbColor(colorValue);
        } catch (Exception e) {
            AppLog.error(TAG, "getColor(), parse json error. key:" + key);
            return context.getResources().getColor(R.color.transparent);
        }
    }

    public int getTextColor(String key) {
        String colorValue = null;
        try {
            JsonElement element = uiJson.get(key);
            colorValue = element.getAsString();
            // Unlike parseArgbColor, this truncates alpha and builds a #AARRGGBB string:
            // "FF8000,0.5" gives 127, which is hex 7f, so the string is "#7fFF8000".
            int indexOfComma = colorValue.indexOf(',');
            String alphaStr = colorValue.substring(indexOfComma + 1);
            float alpha = Float.valueOf(alphaStr);
            String hexString = String.format("%02x", (int) (alpha * 255));
            String colorStr = "#" + hexString + colorValue.substring(0, indexOfComma);
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            AppLog.error(TAG, "getTextColor(), parse json error. key:" + key);
            return 0;
        }
    }


    public int getTextSize(String key) {
        int size = 0;
        try {
            JsonElement element = uiJson.get(key);
            size = element.getAsInt();
            // The value is halved with integer division, so 28 or 29 both select text_size_14. If
            // that dimen is missing, the lookup throws and the method returns 0.
            size = size / 2;
            Context context = AppManager.getInstance().getContext();
            String name = "text_size_" + size;
            return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(name,
                    "dimen", AppManager.getInstance().getContext().getPackageName()));
        } catch (Exception e) {
            AppLog.error(TAG, "getTextSize(), parse json error. key:" + key);
            return 0;
        }
    }

    public int getRadius(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        try {
            JsonElement element = uiJson.get(key);
            int radius = element.getAsInt();
            Context context = AppManager.getInstance().getContext();
            // Uses the same halving as getTextSize, so a radius of 10 looks up size_5.
            String name = "size_" + radius / 2;
            return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(name,
                    "dimen", AppManager.getInstance().getContext().getPackageName()));
        } catch (Exception e) {
            AppLog.error(TAG, "getRadius(), parse json error. key:" + key);
            return 0;
        }
    }


    public void setSkin(String skinName) {
        if (!isValidSkin(skinName)) {
            skinName = DEFAULT_SKIN;
        }
        // Setting the skin already in use does nothing: there is no preference write, reload or
        // broadcast.
        if (Objects.equals(currentSkin, skinName)) {
            return;
        }
        saveSkin(skinName);
        currentSkin = skinName;
        // uiJson is reloaded before the broadcast, so receivers that query this controller see the
        // new skin.
        uiJson = loadUiJson(currentSkin);
        Intent intent = new Intent("BROADCAST_ACTION_SKIN");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }


    public ArrayList<Integer> getAnimUris(String key) {
        ArrayList<Integer> uriList = new ArrayList<>();
        int num = 0;
        try {
            JsonObject json = uiJson.get(key).getAsJsonObject();
            JsonElement element = json.get("pic_number");

            num = element.getAsInt();
            JsonElement element1 = json.get("pic_prefix");
            String prefix = element1.getAsString();
            // Frames are numbered from 1, so prefix anim_ with pic_number 3 gives anim_1, anim_2
            // and anim_3. Each is resolved through getDrawableId, so a frame that is missing in
            // both skins adds 0. A parse error returns an empty list.
            for (int i = 1; i <= num; i++) {
                uriList.add(getDrawableId(prefix + i));
            }
        } catch (Exception e) {
            AppLog.error(TAG, "getAnimUris(), parse json error. key:" + key);
        }
        return uriList;
    }
}
