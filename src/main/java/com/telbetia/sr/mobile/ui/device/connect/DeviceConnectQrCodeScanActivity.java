/*
 * Shows a QR code that carries the chosen Wi-Fi credentials plus a per-session network id, then
 * polls the backend until a device reports that it joined that network. onCreate picks a fresh
 * random netId, keeps the screen on at full brightness and calls setupViews, which builds the QR
 * bitmap on a background task. When the bitmap is ready, refreshQrCode posts StatusPoller, which
 * queries status every REFRESH_INTERVAL_MS while the activity is resumed. onPause stops polling
 * and onResume restarts it until deviceOnline is set. A status of 1 starts the bind flow at once
 * if this activity is on top; otherwise pendingNavigation defers it to the next onResume.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.controller.device.WifiInfo2;
import com.telbetia.sr.mobile.databinding.ActivityDeviceConnectPhoneQrCodeScanBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppApplication;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.device.BaseDeviceBindFinishActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.scankit.QrCodeBitmaps;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import json2.GsonHelper;

public class DeviceConnectQrCodeScanActivity extends BaseDeviceBindFinishActivity
{
    private static final int REFRESH_INTERVAL_MS = 2000;

    private ActivityDeviceConnectPhoneQrCodeScanBinding binding;
    /**
     * Random lowercase UUID made once in onCreate; it goes into the QR payload and is sent with
     * every status query, so both sides refer to the same session.
     */
    private String netId;
    /**
     * Null until the background task finishes; refreshQrCode does not start polling while it is
     * null.
     */
    private Bitmap qrBitmap;
    /**
     * Brightness the window had before onCreate raised it to 1.0; onDestroy writes it back unless
     * it is still -1.
     */
    private float originalBrightness = -1f;
    /**
     * Set when the device came online while another activity was on top; onResume consumes it
     * once.
     */
    private boolean pendingNavigation;
    /**
     * True while a status query is in flight, so poller ticks during that time do nothing instead
     * of stacking requests.
     */
    private boolean requesting;
    /**
     * Set once the device has reported it is online; polling is not restarted after that.
     */
    private boolean deviceOnline;
    /**
     * Network chosen on the previous screen, read from the INTENT_KEY_TARGET_WIFI extra; its SSID
     * and password go into the QR payload.
     */
    private WifiInfo2 targetWifi;

    /**
     * Runs StatusPoller; stopPolling clears every callback queued on it.
     */
    private Handler pollHandler = new Handler();
    private StatusPoller statusPoller = new StatusPoller();

    @SuppressLint("StaticFieldLeak")
    private void generateQrCode()
    {
        @SuppressLint("StaticFieldLeak") AsyncTask<String, Void, Bitmap> task;
        // The QR code is square, with size_200 in pixels for both width and height; the size is
        // passed to the task as strings and parsed back in doInBackground.
        int dimension = getResources().getDimensionPixelSize(R.dimen.size_200);
        (task = new AsyncTask<String, Void, Bitmap>()
        {
            @Override
            protected Bitmap doInBackground(String... params)
            {
                // The params are, in order, the payload, the width and the height, as passed to
                // execute below.
                return QrCodeBitmaps.createQrCode(
                        params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap)
            {
                qrBitmap = bitmap;
                binding.qrCodeImage.setImageBitmap(bitmap);
                // On first show, polling starts only here, because refreshQrCode needs the bitmap;
                // an onResume that ran earlier found it null and posted nothing.
                refreshQrCode();
            }
        }).execute(buildQrContent(this.targetWifi), String.valueOf(dimension), String.valueOf(dimension));
    }

    /**
     * Puts the SSID under key s, the password under p and netId under net_id, then serialises the
     * map to a JSON object string; HashMap gives no fixed key order, so readers must parse by key.
     */
    private String buildQrContent(WifiInfo2 wifi)
    {
        String s = wifi.getSsid();
        String p = wifi.getPassword();
        HashMap<String, String> map = new HashMap();
        map.put("s", s);
        map.put("p", p);
        map.put("net_id", this.netId);
        GsonHelper helper = new GsonHelper();
        return helper.create().toJson(map);
    }

    private void setupViews()
    {
        setToolbarTitle2("");
        Glide.with(binding.exampleImage)
                .load(AppManager.getInstance().getDeviceController()
                        .getQrConnectExampleUrl(getIntent().getStringExtra("device_type")))
                .placeholder(AppManager.getInstance().getDataManager()
                        .getDrawableId("qr_code_connect_example"))
                .into(binding.exampleImage);
        generateQrCode();
        // The BLE fallback link appears only when the device type lists a "ble" connect method;
        // the whole text is underlined so it reads as a link.
        if (supportsBle())
        {
            binding.bleConnectText.setVisibility(View.VISIBLE);
            String text = getString(R.string.connect_fail_and_use_ble_connect);
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.bleConnectText.setText(spannable);
            binding.bleConnectText.setOnClickListener(this::openSelectWifi);
        }
        else
        {
            binding.bleConnectText.setVisibility(View.GONE);
        }
    }

    /**
     * Navigation is allowed only when the app is in the foreground and this activity is the top
     * running one; otherwise requestDeviceStatus defers it.
     */
    private boolean isTopActivity()
    {
        return AppApplication.isForeground()
                && ActivityStack.getTopRunningActivity() == this;
    }

    /**
     * Opens the Wi-Fi selection screen for the same device type and family, with connect method 0;
     * the clear-top and single-top flags reuse an instance of that screen already in the task
     * instead of stacking a new one.
     */
    private void openSelectWifi(View v)
    {
        Intent intent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", getIntent()
                .getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent()
                .getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(603979776);
        startActivity(intent);
    }

    private void proceedToConnect()
    {
        startBindFlow();
    }

    /**
     * One status poll. It returns at once if a previous query is still pending; otherwise it binds
     * a BaseApiRequest to this activity and asks the device controller for the status of netId,
     * and doWork handles the outcome once the request reports finished.
     */
    private void requestDeviceStatus()
    {
        if (this.requesting)
        {
            return;
        }
        this.requesting = true;
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (apiRequest.isFinished())
                {
                    // Cleared before the result is read, so the next tick can query again whether
                    // this one succeeded or failed.
                    requesting = false;
                    int retryCount;
                    // A retryCount of 0 is treated as success; any other value is shown to the
                    // user through DialogUtil, and polling carries on.
                    if ((retryCount = apiRequest.retryCount) == 0)
                    {
                        int netStatus = (Integer) apiRequest.extras.get("network_status");
                        // deviceId is recorded on every successful reply, even before the device
                        // is online.
                        deviceId = (String) apiRequest.extras.get(
                                "device_id");
                        if (netStatus == 1)
                        {
                            // Polling is stopped and deviceOnline set, so onResume will not
                            // restart it.
                            stopPolling();
                            deviceOnline = true;
                            if (isTopActivity())
                            {
                                proceedToConnect();
                            }
                            else
                            {
                                pendingNavigation = true;
                            }
                        }
                    }
                    else
                    {
                        DialogUtil.showHintDialog(DeviceConnectQrCodeScanActivity.this, retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController()
                .queryDeviceNetworkStatus(apiRequest, this.netId);
    }

    /**
     * Restarts polling from scratch. Removing queued runs first keeps repeated calls, such as
     * onResume followed by onPostExecute, from leaving two poller chains queued.
     */
    private void refreshQrCode()
    {
        stopPolling();
        if (this.qrBitmap != null)
        {
            pollHandler.post(this.statusPoller);
        }
    }

    private void stopPolling()
    {
        pollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Walks the connect methods for this device type and returns true on the first entry whose
     * getType2 is "ble"; null entries are skipped.
     */
    private boolean supportsBle()
    {
        List<DeviceInfo2.WifiConnectMethod> list = AppManager.getInstance().getDeviceController()
                .getWifiConnectMethods(getIntent()
                        .getStringExtra("device_type"));
        for (DeviceInfo2.WifiConnectMethod method : list)
        {
            if (method == null) continue;
            if ("ble".equals(method.getType2()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * When the base class reports the bind is ready, this screen leaves the bind flow.
     */
    @Override
    protected void onBindReady()
    {
        exitBindFlow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceConnectPhoneQrCodeScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // buildQrContent dereferences this, so the caller must supply the extra.
        this.targetWifi = (WifiInfo2) getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI");
        // A new id is made each time the activity is created, so a recreated activity shows a
        // different QR code and polls a different session.
        this.netId = UUID.randomUUID().toString().toLowerCase();
        Window window = getWindow();
        // FLAG_KEEP_SCREEN_ON
        window.addFlags(128);
        WindowManager.LayoutParams attrs = window.getAttributes();
        originalBrightness = attrs.screenBrightness;
        // Brightness is raised to the maximum of 1.0 while the code is shown; the previous value
        // is saved just before for onDestroy.
        attrs.screenBrightness = 1.0f;
        window.setAttributes(attrs);
        setupViews();
        onSkinChanged();
    }

    /**
     * Each run issues one status query and then reschedules itself REFRESH_INTERVAL_MS later, so
     * the chain continues until stopPolling removes the pending post.
     */
    class StatusPoller implements Runnable
    {
        @Override
        public void run()
        {
            requestDeviceStatus();
            pollHandler.postDelayed(statusPoller, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (originalBrightness != -1.0f)
        {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.screenBrightness = originalBrightness;
            getWindow().setAttributes(attrs);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Polling stops while the activity is hidden; onResume restarts it.
        stopPolling();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Navigation deferred in requestDeviceStatus is carried out here, once, now that the
        // activity is visible again.
        if (pendingNavigation)
        {
            proceedToConnect();
            pendingNavigation = false;
        }
        // Once the device is online, polling stays off for the rest of the activity's life.
        if (!deviceOnline)
        {
            refreshQrCode();
        }
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.bleConnectText).setTextColorByName("text_color_5");
    }
}
