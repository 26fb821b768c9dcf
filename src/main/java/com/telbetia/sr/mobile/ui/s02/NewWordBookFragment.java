/*
 * Hosts a word-list web page in a WebView and turns its file downloads into a native flow of three
 * screens: the page, a download prompt and a finished screen, only one of which is visible at a
 * time. The WebView's download listener fills the prompt and stores the URL and file name in
 * fields. The start button goes through the storage permission check, and only after that does
 * downloadFile save into the app's external files directory and switch to the finished screen. The
 * toolbar title also serves as screen state, because back handling compares it with the
 * download_file string. A failure view, inflated on first use, covers the page when a load fails
 * while offline.
 */
package com.telbetia.sr.mobile.ui.s02;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.io.IOException;

import app.constants2.ErrorMessages;

public class NewWordBookFragment extends HomeFragment {
    /**
     * Start page loaded once in initWebView; later navigation stays inside the WebView because
     * shouldOverrideUrlLoading returns false.
     */
    private static final String WORD_BOOK_URL = "https://h5.app.example/vnxt/h5-app/newwords/";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other request code are ignored there.
     */
    private static final int REQUEST_CODE_WRITE_STORAGE = 1000;

    private TextView titleView;

    private ImageView backIcon;

    private WebView webView;

    private ConstraintLayout downloadLayout;

    private ImageView fileIcon;

    private TextView fileNameView;

    private TextView fileSizeView;

    private TextView startDownloadButton;

    private ConstraintLayout finishLayout;

    private ImageView finishIcon;

    private TextView filePathView;

    private TextView checkFileHintView;

    private TextView printFileHintView;

    private TextView finishButton;

    private TextView finishTextView;

    private ViewGroup loadFailedView;

    private ImageView loadFailedIcon;

    private TextView loadFailedText;

    private TextView reloadButton;

    /**
     * Set by onReceivedError only when there is no network, so the onPageFinished that follows the
     * error leaves the failure view up; that callback then clears the flag, so the next finished
     * load hides the view.
     */
    private boolean loadFailed = false;

    /**
     * Set by showDownloadPrompt, read when the permission check passes, and emptied by
     * showDownloadFinished, so a download started again after a finished one fails the emptiness
     * check in downloadFile.
     */
    private String downloadUrl;

    private String fileName;

    /**
     * Created the first time it is needed in requestStoragePermission and reused after that; every
     * permission dialog handler and onDestroyView dismiss it if it is showing.
     */
    private PermissionNoticeDialog permissionDialog;

    private ConstraintLayout toolbarLayout;

    private ImageView toolbarDivider;

    /**
     * The back arrow runs the same logic as isSkinEnabled: leave the download screens, else go
     * back in web history, else defer to HomeFragment.
     */
    private void onBackClick(View view) {
        isSkinEnabled();
    }

    private void onFinishClick(View view) {
        showWebView();
    }

    /**
     * Positive button of the rationale dialog: asks again, which shows the notice dialog and the
     * system prompt once more.
     */
    private void onConfirmStoragePermission(DialogInterface dialog, int witch) {
        dialog.dismiss();
        requestStoragePermission();
    }

    /**
     * Cancelling drops this attempt but keeps downloadUrl and fileName and the prompt screen, so
     * the start button can try again.
     */
    private void onDismissPermissionDialog(DialogInterface dialog, int witch) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Opens this app's details page in system settings through a package URI; if starting it
     * throws, the manual_open_settings message is shown instead.
     */
    private void onOpenSettingsClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                    getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            DialogUtil.showMessage((BaseActivity) getActivity(), getString(R.string.manual_open_settings));
        }
    }

    private void onCancelSettingsClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * After the reload, onPageFinished hides the failure view unless the load fails offline again.
     */
    private void onReloadClick(View view) {
        webView.reload();
    }

    /**
     * Both the start button and a retry go through the permission check rather than downloading
     * directly.
     */
    private void onRetryDownloadClick(View view) {
        requestStoragePermission();
    }

    public static NewWordBookFragment newInstance() {
        return new NewWordBookFragment();
    }

    /**
     * Exposed to the page as appBridge. It reaches the fragment through MainActivity's current
     * home fragment rather than the outer instance, so the title changes only while a
     * NewWordBookFragment is the one shown.
     */
    public class WebBridge extends JsBridge {
        public WebBridge(FragmentActivity activity, WebView webView) {
            super(activity, webView);
        }

        private void updateToolbarTitle(String title) {
            if (activity instanceof MainActivity) {
                HomeFragment homeFragment = ((MainActivity)activity).getCurrentHomeFragment();
                if (homeFragment instanceof NewWordBookFragment) {
                    ((NewWordBookFragment) homeFragment).setTitleText(title);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void setToolbarTitle(String title) {
            // JavaScript interface methods are not called on the UI thread, so the view update is
            // posted to it.
            activity.runOnUiThread(() -> {
                updateToolbarTitle(title);
            });
        }
    }

    /**
     * The title stays at download_file, so back from the finished screen also returns to the page.
     * A path that contains /storage/emulated/0 is shown with that part replaced by the
     * internal_storage string; other paths are shown unchanged.
     */
    private void showDownloadFinished(String filePath) {
        downloadUrl = "";
        fileName = "";
        webView.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        filePath = filePath.replace("/storage/emulated/0", getString(R.string.internal_storage));
        filePathView.setText(filePath);
        finishButton.setOnClickListener(this::onFinishClick);
    }

    /**
     * Returns early until the stub has been inflated; showLoadFailed calls this right after
     * inflating, and onSkinChanged calls it on every skin change.
     */
    private void refreshLoadFailedStyle() {
        if (loadFailedView == null || getView() == null) {
            return;
        }
        ViewStyles.imageBuilder(loadFailedIcon).loadImage("ic_discover_loading_fail");

        ViewStyles.textBuilder(loadFailedText).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(reloadButton).setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_40);
        ViewStyles.textBuilder(reloadButton).apply();
    }

    /**
     * Checks the inputs, builds the target path, then hands the download to the shared prefs
     * controller with a request bound to this fragment. An empty URL or name, a missing external
     * files directory, or a name that leaves that directory all end in the same hint dialog, and
     * nothing is downloaded.
     */
    private void downloadFile(String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            DialogUtil.showHintDialog((BaseActivity) getActivity(), R.string.download_file);
            return;
        }
        File baseDir = getActivity().getExternalFilesDir("dictionary_pen");
        if (baseDir == null) {
            DialogUtil.showHintDialog((BaseActivity) getActivity(), R.string.download_file);
            return;
        }
        String filePath = baseDir.getPath();
        filePath = filePath + File.separator + fileName;
        // For example, the name "../a.pdf" resolves outside dictionary_pen and is refused here.
        if (!isInsideDir(baseDir, new File(filePath))) {
            DialogUtil.showHintDialog((BaseActivity) getActivity(), R.string.download_file);
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        final String path = filePath;
        // The task checks the request's state each time it runs: while Getting it shows loading;
        // once finished, a retryCount of 0 shows the finished screen with the path, and any other
        // value is passed to the hint dialog.
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        showDownloadFinished(path);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getSharedPrefsController().downloadFile(apiRequest, url, filePath);
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. With dir /d/dictionary_pen,
     * the file /d/dictionary_pen/../a.pdf becomes /d/a.pdf and fails. The separator added to the
     * base keeps a sibling such as /d/dictionary_pen2/a.pdf from matching. A file that resolves to
     * the directory itself also fails, and so does any IOException.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Called from WebBridge on the UI thread; the back arrow shows only while the WebView has
     * history to go back to.
     */
    private void setTitleText(String title) {
        titleView.setText(title);
        backIcon.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    /**
     * On the first failure the stub is inflated and given a top margin equal to the status bar
     * height, so it sits below it. The page is then hidden with INVISIBLE and the status bar turns
     * light, matching applyStatusBarStyle. If the fragment has no view yet, a show request stops
     * after setting the status bar.
     */
    private void showLoadFailed(boolean show) {
        if (show) {
            setLightStatusBar(true);
            if (loadFailedView == null) {
                if (getView() == null) {
                    return;
                }
                ViewStub stub = getView().findViewById(R.id.vs_load_failed);
                loadFailedView = (ViewGroup) stub.inflate();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadFailedView.getLayoutParams();
                layoutParams.topMargin = CommonUtils.getStatusBarHeight();
                loadFailedView.setLayoutParams(layoutParams);
                loadFailedIcon = (ImageView) loadFailedView.findViewById(R.id.iv_load_failed);
                loadFailedText = (TextView) loadFailedView.findViewById(R.id.tv_load_failed);
                reloadButton = (TextView) loadFailedView.findViewById(R.id.tv_reload);
                reloadButton.setOnClickListener(this::onReloadClick);
                refreshLoadFailedStyle();
            }
            webView.setVisibility(View.INVISIBLE);
            loadFailedView.setVisibility(View.VISIBLE);
        } else {
            if (loadFailedView != null) {
                webView.setVisibility(View.VISIBLE);
                loadFailedView.setVisibility(View.GONE);
                setLightStatusBar(false);
            } else {
                setLightStatusBar(false);
            }
        }
    }

    /**
     * Called from the download listener instead of letting the WebView download. It stores the url
     * and name for the later permission result and sets the title to download_file, which
     * isSkinEnabled uses to recognise this screen.
     */
    private void showDownloadPrompt(String url, String fileName, long fileSize) {
        webView.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.GONE);
        fileNameView.setText(fileName);
        fileSizeView.setText(FileUtils.formatFileSize(fileSize));
        this.fileName = fileName;
        this.downloadUrl = url;
        startDownloadButton.setOnClickListener(this::onRetryDownloadClick);

        titleView.setText(R.string.download_file);
    }

    /**
     * Resets the title to choose_file_size even when the page had set its own title through the
     * bridge.
     */
    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.GONE);
        titleView.setText(R.string.choose_file_size);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {

        initToolbar(view);
        toolbarLayout = view.findViewById(R.id.layout_toolbar);
        titleView = view.findViewById(R.id.tv_toolbar_title);
        backIcon = view.findViewById(R.id.iv_toolbar_back);
        backIcon.setOnClickListener(this::onBackClick);

        toolbarDivider = view.findViewById(R.id.iv_toolbar_divider);
        toolbarDivider.setVisibility(View.VISIBLE);

        // JavaScript and DOM storage are enabled, and the bridge is added before the first
        // loadUrl, so the page can call appBridge.
        webView = view.findViewById(R.id.wv_new_word);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebBridge(this.getActivity(), webView) , "appBridge");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is never loaded, so no http script runs beside the JS bridge.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An offline error sets loadFailed, and the onPageFinished that follows only
                // clears the flag, so the failure view stays up; the next clean load hides it.
                if (!loadFailed) {
                    showLoadFailed(false);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors that happen while a network is connected are left to the page; only
                // offline errors show the hint and the failure view.
                if (getActivity() != null && !NetworkUtil.hasConnectedNetwork(getActivity())) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), ErrorMessages.CODE_NETWORK_ERROR);
                    loadFailed = true;
                    showLoadFailed(loadFailed);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String type, long fileSize) {
                // the file name is the quoted part of the Content-Disposition header, else guessed
                String[] strs = contentDisposition == null ? new String[0] : contentDisposition.split("\"");
                // Example: attachment; filename="list.pdf" splits on the quotes into two parts and
                // gives list.pdf. With no quote, URLUtil guesses the name from the URL and the
                // type.
                String fileName = strs.length > 1 ? strs[1] : URLUtil.guessFileName(url, contentDisposition, type);
                // Only the encoded parentheses are decoded, so "a%281%29.pdf" becomes "a(1).pdf";
                // other escapes stay as they are.
                fileName = fileName.replace("%28", "(");
                fileName = fileName.replace("%29", ")");
                showDownloadPrompt(url, fileName, fileSize);
            }
        });
        webView.loadUrl(WORD_BOOK_URL);

        downloadLayout = view.findViewById(R.id.cl_download);
        fileIcon = view.findViewById(R.id.iv_icon_file);
        fileNameView = view.findViewById(R.id.tv_file_name);
        fileSizeView = view.findViewById(R.id.tv_file_size);
        startDownloadButton = view.findViewById(R.id.tv_start_download);

        finishLayout = view.findViewById(R.id.cl_download_finish);
        finishIcon = view.findViewById(R.id.iv_download_finish);
        filePathView = view.findViewById(R.id.tv_file_path);
        checkFileHintView = view.findViewById(R.id.tv_check_file_hint);
        printFileHintView = view.findViewById(R.id.tv_print_file_hint);
        finishTextView = view.findViewById(R.id.tv_download_finish);
        finishButton = view.findViewById(R.id.tv_finish);
    }

    /**
     * Back handling: the title is compared with download_file to tell the prompt and finished
     * screens from the page. On those screens it returns to the page; otherwise it steps back in
     * web history, and only when there is none does it defer to the base class. Returning true
     * means the back press was handled here.
     */
    @Override
    public boolean isSkinEnabled() {
        CharSequence title = titleView.getText();
        boolean isWordBookFile = TextUtils.equals(title.toString(), getString(R.string.download_file));
        if (isWordBookFile) {
            showWebView();
            return true;
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.isSkinEnabled();
            }
        }
    }

    /**
     * Applies the current skin's named colors and images to the toolbar, download and finish
     * views; the failure view is restyled only if it has been inflated.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (getView() == null) {
            return;
        }
        super.onSkinChanged();
        ViewStyles.imageBuilder(backIcon).loadImage("ic_back");

        ViewStyles.setTextColorStyle(titleView, "text_color_3");

        ViewStyles.imageBuilder(fileIcon).loadImage("ic_print_word_file");

        ViewStyles.textBuilder(fileNameView).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(fileSizeView).setTextColorByName("text_color_5");

        ViewStyles.imageBuilder(finishIcon).loadImage("ic_print_download_success");

        ViewStyles.textBuilder(finishTextView).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(filePathView).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(checkFileHintView).setTextColorByName("text_color_2");

        ViewStyles.textBuilder(printFileHintView).setTextColorByName("text_color_2");

        ViewStyles.textBuilder(startDownloadButton).setTextColorByName("text_color_4")
                .setStateBackground("color_6", "color_7", R.dimen.size_25).apply();

        ViewStyles.textBuilder(finishButton).setTextColorByName("text_color_4")
                .setStateBackground("color_6", "color_7", R.dimen.size_25).apply();

        refreshLoadFailedStyle();
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {
    }

    @Override
    protected void onDeviceConfigChanged() {
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    @Override
    protected void onConfigStateChanged() {
    }

    /**
     * A non-empty device id reloads the page; empty ids are ignored.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            webView.reload();
        }
    }

    /**
     * The status bar is light whenever the failure view exists and is not GONE, which includes
     * INVISIBLE.
     */
    @Override
    protected void applyStatusBarStyle() {
        boolean isLightMode = loadFailedView != null && loadFailedView.getVisibility() != View.GONE;
        setLightStatusBar(isLightMode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initWebView fills every view field here, before onViewCreated calls onSkinChanged, which
        // styles those fields.
        View view = inflater.inflate(R.layout.fragment_new_word_book, container, false);
        initWebView(view);
        return view;
    }

    /**
     * Stops and destroys the WebView and drops all view references, including the failure view's,
     * so a new view inflates its own stub. The notice dialog is dismissed and dropped before super
     * runs.
     */
    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        toolbarLayout = null;
        titleView = null;
        backIcon = null;
        toolbarDivider = null;
        downloadLayout = null;
        fileIcon = null;
        fileNameView = null;
        fileSizeView = null;
        startDownloadButton = null;
        finishLayout = null;
        finishIcon = null;
        filePathView = null;
        checkFileHintView = null;
        printFileHintView = null;
        finishTextView = null;
        finishButton = null;
        loadFailedView = null;
        reloadButton = null;
        loadFailedText = null;
        loadFailedIcon = null;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If granted, the download runs with the stored URL and name. If denied and
        // shouldShowRequestPermissionRationale is true, a dialog offers to ask again. Otherwise
        // the dialog offers app settings instead of another request.
        if (requestCode == REQUEST_CODE_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile(downloadUrl, fileName);
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } else {
                boolean forbidden = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (forbidden) {
                    ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder(this.getContext())
                            .setTitleRes(R.string.request_permission)
                            .setMessageRes(R.string.common_permission_hint)
                            .setPositiveButton(R.string.confirm, this::onConfirmStoragePermission)
                            .setNegativeButton(R.string.cancel, this::onDismissPermissionDialog)
                            .create();
                    dialog.show();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder(this.getContext())
                            .setTitleRes(R.string.request_permission)
                            .setMessageRes(R.string.permit_rational_write_external_storage)
                            .setPositiveButton(R.string.go_setting, this::onOpenSettingsClick)
                            .setNegativeButton(R.string.cancel, this::onCancelSettingsClick)
                            .create();
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is set in onCreateView, which runs before onResume, so it is not null here.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Downloads at once when the write permission is held. Otherwise it shows a notice dialog that
     * the user cannot cancel and then asks the system; the answer arrives in
     * onRequestPermissionsResult with REQUEST_CODE_WRITE_STORAGE, and the result or the dialog
     * handlers close the notice.
     */
    public void requestStoragePermission() {
        if (PermissionUtil.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadFile(downloadUrl, fileName);
        } else {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(getActivity())
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                        .setMessageRes(R.string.permission_storage_notice)
                        .setCancelable(false)
                        .show();
            } else if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE);
        }
    }
}
