/*
 * Shows a help web page in an embedded WebView and lets the page upload a photo from the camera or
 * the album. The activity reads the title, URL and token flag from its launch intent, fills
 * placeholders in the URL, then either loads the page or starts a token request. A file request
 * stores a single or multi ValueCallback and opens a bottom dialog. The dialog choice leads to a
 * permission check, then a camera or album activity. onActivityResult or onCancel later answers
 * that same stored callback and clears it.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.BaseJsBridge;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.ByteEncoder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SettingHelpActivity extends BaseActivity implements BottomListDialog.OnItemSelectedListener, BottomListDialog.CancelListener {
    /**
     * Item ids in the upload dialog; onItemSelected receives them back as the position.
     */
    private final static int TAKE_PHOTO_ITEM = 0;
    private final static int SELECT_PHOTO_ITEM = 1;
    private final static int CAMERA_PERMISSION_REQUEST = 0;
    private final static int ALBUM_PERMISSION_REQUEST = 1;
    /**
     * One request code is shared by the camera and album activities, so onActivityResult cannot
     * tell them apart and instead looks at the returned data.
     */
    private int requestCode = 1234;
    WebView webView;
    String helpUrl;
    private String title;
    /**
     * Only one of uploadCallback and uploadCallbackMulti is expected to be pending; each is
     * answered once and then set back to null.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Set by takePhoto before the camera starts and used as the result when the camera returns no
     * data Uri.
     */
    private Uri cameraImageUri;
    private ValueCallback<Uri[]> uploadCallbackMulti;

    private boolean requestToken;

    private void openPhotoAlbum() {
        // The pick intent targets external image content; an exception from startActivityForResult
        // shows a toast instead of crashing.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.show(SettingHelpActivity.this, getString(R.StringRes2.open_photo_album_failed));
        }
    }

    /**
     * Reads the launch extras; any missing title falls back to the app name.
     */
    private void loadIntentExtras() {
        title = this.getIntent().getStringExtra("title");
        helpUrl = this.getIntent().getStringExtra("url");
        int should_request_token = 0;
        try {
            // The flag arrives as a string. A missing extra gives null, and a non-number such as
            // "yes" makes parseInt throw, so the flag stays 0 and only exactly "1" enables the
            // token request.
            should_request_token = Integer.parseInt(this.getIntent().getStringExtra("should_request_token"));
        } catch (Exception e) {
            Logger.warn("SettingHelpActivity", "illegal parameter");
        }
        this.requestToken = should_request_token == 1;

        if (TextUtils.isEmpty(title)) {
            title = getString(R.StringRes2.app_name);
        }
    }

    /**
     * The listener gets the task itself so it can read the task's result when the request
     * finishes.
     */
    private void fetchRequestToken() {
        RequestTask t = new RequestTask();
        t.listeners.add(new HelpTokenRequestListener(this, t));
        AppContext.getInstance().getUserController().requestToken(t);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.LayoutRes2.activity_setting_help);

        // Extras must be read before initView, which depends on title and helpUrl.
        loadIntentExtras();

        initView();

        refreshStyle();
    }

    private void showUploadWayDialog() {
        ArrayList<BottomListDialog.ListItem> itemList = new ArrayList<>();
        itemList.add(new BottomListDialog.ListItem(TAKE_PHOTO_ITEM, "ic_camera", getString(R.StringRes2.take_photo)));
        itemList.add(new BottomListDialog.ListItem(SELECT_PHOTO_ITEM, "ic_photo", getString(R.StringRes2.select_from_photo)));
        BottomListDialog.show(getSupportFragmentManager(), getString(R.StringRes2.plz_select_upload_way), itemList);
    }

    private void takePhoto() {
        // The photo goes in the app's external cache directory, under a name of IMG_ followed by
        // date and time digits and .jpg; a missing directory that cannot be created stops the
        // capture with a toast.
        File pictureFileDir = getExternalCacheDir();
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String photoFileNameTail = ".jpg";
        String photoFileName = DateUtil.formatTime(System.currentTimeMillis(), dateFormat) + photoFileNameTail;
        if (pictureFileDir == null) {
            ToastUtil.show(SettingHelpActivity.this, getString(R.StringRes2.no_image_cache_dictionary));
            return;
        } else if (!pictureFileDir.exists()) {
            if (!pictureFileDir.mkdirs()) {
                ToastUtil.show(SettingHelpActivity.this, getString(R.StringRes2.image_cache_dictionary_create_failed));
                return;
            }
        }

        if (Build.VERSION.SDK_INT < 24) {
            cameraImageUri = Uri.fromFile(new File(pictureFileDir, photoFileName));
        } else {
            cameraImageUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", new File(pictureFileDir, photoFileName));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.show(SettingHelpActivity.this, getString(R.StringRes2.start_camera_failed));
        }
    }

    /**
     * Broadcasts cameraImageUri to the media scanner so the new photo becomes visible in
     * galleries.
     */
    private void scanMediaFile() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(cameraImageUri);
        this.sendBroadcast(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        setToolbarTitle2(title);

        // Only URLs with a scheme other than file get the "open in browser" menu. A string without
        // a scheme parses to a null scheme and gets no menu. helpUrl must be non-null here.
        String scheme = Uri.parse(helpUrl).getScheme();
        if (scheme != null && !scheme.equals("file")) {
            setToolbarRightIcon((view) -> {
                ArrayList<ListDialog.SimpleAdapter.SimpleItem> items = new ArrayList<>();
                items.add(new ListDialog.SimpleAdapter.SimpleItem(getString(R.StringRes2.open_in_browser), new OpenInBrowserClickListener(this)));


                new ListDialog.Builder(this)
                        .setLayoutManager(new LinearLayoutManager(this))
                        .setItemDecoration(new RecyclerViewListDecoration(
                                this,
                                LinearLayoutManager.VERTICAL,
                                false, false))
                        .setAdapter(new ListDialog.SimpleAdapter(items))
                        .show();
            }, "ic_more");
        }

        webView = (WebView) findViewById(R.IdRes.wv_help);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // Page scripts can reach the BaseJsBridge object under the name appBridge.
        webView.addJavascriptInterface(new BaseJsBridge(this, webView), "appBridge");

        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP resources are not loaded into an HTTPS page.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.setWebChromeClient(new HelpWebChromeClient(this));

        String ticket = "";
        // Two placeholder styles exist. If the URL has device_id=${device_id} or
        // user_id=${user_id}, the ids are substituted and signed. Otherwise a set of other
        // placeholders is filled.
        if (helpUrl.contains("device_id=${device_id}") || helpUrl.contains("user_id=${user_id}")) {
            if (helpUrl.contains("device_id=${device_id}")) {
                helpUrl = helpUrl.replace("${device_id}", AppContext.getInstance().getDeviceController().getCurrentDeviceId());
                // ticket joins the substituted ids in device-then-user order. For example, device
                // D1 and user U7 give "D1U7", and that string is what gets signed.
                ticket = ticket + AppContext.getInstance().getDeviceController().getCurrentDeviceId();
            }

            if (helpUrl.contains("user_id=${user_id}")) {
                helpUrl = helpUrl.replace("${user_id}", AppContext.getInstance().getUserController().getUserInfo().getUserId());
                ticket = ticket + AppContext.getInstance().getUserController().getUserInfo().getUserId();
            }

            if (!TextUtils.isEmpty(ticket)) {
                String mSign = ByteEncoder.sign(
                        ticket,
                        "YOUR_RSA_PRIVATE_KEY");
                if (helpUrl.contains("?")) {
                    helpUrl = helpUrl + "&code=" + mSign;
                } else {
                    helpUrl = helpUrl + "?code=" + mSign;
                }
            }
        } else {
            String mubsytransId = "YOUR_MERCHANT_ID";
            // Seconds, not milliseconds: 12345678 ms becomes "12345". The same string is both
            // hashed and substituted, so the page can recompute the hash.
            long timeStamp = System.currentTimeMillis() / 1000;//单位秒
            String timeStampStr = String.valueOf(timeStamp);
            String mSign = ByteEncoder.digest(mubsytransId + timeStampStr);
            helpUrl = helpUrl.replace("${user_id_1}", AppContext.getInstance().getUserController().getUserInfo().getUserId());
            helpUrl = helpUrl.replace("${device_id_1}", AppContext.getInstance().getDeviceController().getCurrentDeviceId());
            helpUrl = helpUrl.replace("${user_phone}", AppContext.getInstance().getUserController().getUserInfo().getPhone());
            helpUrl = helpUrl.replace("${timestamp}", timeStampStr);
            // A null digest is substituted as an empty string rather than the text "null".
            helpUrl = helpUrl.replace("${hash}", mSign == null ? "" : mSign);
            helpUrl = helpUrl.replace("${from}", "YOUR_PARTNER_FROM_ID");
            helpUrl = helpUrl.replace("${shuoke_id}", "YOUR_SHUOKE_ID");
        }

        // When a token is requested, this method does not load the page itself.
        if (requestToken) {
            fetchRequestToken();
        } else {
            webView.loadUrl(helpUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity, so its timers and scripts
        // do not keep running in the background.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onCancel(String tag) {
        if (null != uploadCallback) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (null != uploadCallbackMulti) {
            uploadCallbackMulti.onReceiveValue(null);
            uploadCallbackMulti = null;
        }
    }

    @Override
    public void onItemSelected(int position, Parcelable data) {
        switch (position) {
            case TAKE_PHOTO_ITEM:
                // The camera path checks both storage and camera permissions before taking a
                // photo.
                getIntentExtraFile();
                break;
            case SELECT_PHOTO_ITEM:
                // Despite its name, dismissAllDialogs checks storage permission and opens the
                // album.
                dismissAllDialogs();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 100 comes from the camera path and 101 from the album path. Only the first grant
        // result is checked, so for 100 it is whichever permission was requested first. A denial
        // for either code cancels the pending upload.
        if (requestCode == 100
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else if (requestCode == 101
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPhotoAlbum();
        } else if (requestCode == 100 || requestCode == 101) {
            onCancel(null);
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's history; only with no history left does it close the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void dismissAllDialogs() {
        // Only storage permission decides. If it is missing, both storage and camera are requested
        // under code 101.
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            openPhotoAlbum();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 101);
        }
    }

    public void getIntentExtraFile() {
        // Collects just the permissions not yet granted. If none are missing, the photo is taken
        // at once; otherwise they are requested under code 100.
        ArrayList<String> permissionNeeded = new ArrayList<>(2);
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (permissionNeeded.isEmpty()) {
            takePhoto();
        } else {
            ActivityCompat.requestPermissions(this,
                    permissionNeeded.toArray(new String[permissionNeeded.size()]), 100);
        }
    }

    /**
     * Keeps the single-file callback until onActivityResult or onCancel answers it.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadCallback = uploadMsg;
        showUploadWayDialog();
    }

    private void handleMultiResult(int resultCode, Intent intent) {
        // On success, a non-null data Uri means an album pick. A null Uri or a null intent means a
        // camera capture, which wrote to cameraImageUri through EXTRA_OUTPUT. Any other result
        // code delivers null.
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            if (intent != null) {
                Uri resultUri = intent.getData();
                if (resultUri != null) {
                    Uri[] results = new Uri[]{resultUri};
                    uploadCallbackMulti.onReceiveValue(results);
                } else {
                    Uri[] results = new Uri[]{cameraImageUri};
                    uploadCallbackMulti.onReceiveValue(results);
                }
            } else {
                Uri[] results = new Uri[]{cameraImageUri};
                uploadCallbackMulti.onReceiveValue(results);
            }
        } else {
            uploadCallbackMulti.onReceiveValue(null);
        }
        // Cleared in every branch, so a later result is never delivered to a spent callback.
        uploadCallbackMulti = null;
    }

    private void openFileChooserMulti(ValueCallback<Uri[]> uploadMsg) {
        uploadCallbackMulti = uploadMsg;
        showUploadWayDialog();
    }

    /**
     * Same decision as handleMultiResult, but it answers the single-Uri callback with one Uri
     * instead of an array.
     */
    private void handleSingleResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    uploadCallback.onReceiveValue(result);
                } else {
                    uploadCallback.onReceiveValue(cameraImageUri);
                }
            } else {
                uploadCallback.onReceiveValue(cameraImageUri);
            }
        } else {
            uploadCallback.onReceiveValue(null);
        }
        uploadCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The single callback is checked before the multi callback. Results with other request
        // codes, or with no pending callback, are ignored.
        if (requestCode == this.requestCode) {
            if (null != uploadCallback) {
                handleSingleResult(resultCode, intent);
            } else if (null != uploadCallbackMulti) {
                handleMultiResult(resultCode, intent);
            }
        }
    }
}
