/*
 * Hosts a block-coding editor in a WebView: on create it reads the launch extras, downloads and
 * unpacks the editor bundle into the app's files directory, then loads scratch/vertical.html with
 * locale, type and training parameters. The page calls back through JsBridge to run, stop or save
 * code, and the activity pushes device online and running state into the page with
 * evaluateJavascript, driven by local broadcasts and a self-rescheduling StatusPoller. Saves go
 * through saveWorkAsync and saveWork to the storage client, and RequestTimer callbacks post their
 * UI work to uiHandler. Back presses compare the page's XML with the stored work and offer to save
 * before leaving.
 */
package com.telbetia.sr.mobile.coding.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obsalin.android.common.request.HttpClient;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.controller.RequestTimer;
import com.telbetia.sr.mobile.coding.controller.WifiItem;
import com.telbetia.sr.mobile.coding.ui.base.BaseActivity;
import com.telbetia.sr.mobile.coding.ui.dialog.ConfirmDialog;
import com.telbetia.sr.mobile.coding.ui.dialog.ToastDialog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.telbetia.sr.mobile.framework.AppManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringEscapeUtils;

import app.constants2.ErrorMessages;

public class CodingPlaygroundActivity extends BaseActivity {

    /**
     * Built through Locale so that getWebLocale compares against the same normalized form that
     * Locale.getLanguage and getCountry return, rather than against a raw literal.
     */
    private static final String LANGUAGE_ZH = new Locale("zh").getLanguage();
    private static final String COUNTRY_CN = new Locale("zh", "CN").getCountry();
    private static final String LOCALE_ZH_CN = "zh-cn";
    private static final String LOCALE_ZH_TW = "zh-tw";

    private WebView webView;

    /**
     * Reset to false by loadPlayground and set true by the first progress callback that reaches
     * 100, so the page setup in onProgressChanged runs once per load rather than on every callback
     * at 100.
     */
    private boolean pageInitialized = false;

    // 训练关卡等级
    private int trainingLevel;
    /**
     * -3：使用传入的作品xml
     * -2：不可保存
     * -1：自由编程，无默认作品
     * 非负整数：代表作品index
     */
    private int workIndex;
    private String typePrefix;
    private boolean isTraining;

    private ConstraintLayout backgroundLayout;

    /**
     * Created while the activity is constructed on the main thread, so every Runnable posted here
     * runs on the UI thread; JsBridge methods, background threads and the timeout task all route
     * their UI work through it.
     */
    Handler uiHandler = new Handler();

    /**
     * 作品详情
     */
    WifiItem currentWork;

    /**
     * Only the two actions added in registerDeviceReceiver arrive here. Events are dropped once
     * isActivityDestroyed reports true, because onDestroy sets webView to null and both handlers
     * call evaluateJavascript on it.
     */
    private BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isActivityDestroyed()) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "BROADCAST_ACTION_DEVICE_ONLINE":
                    notifyDeviceOnline();
                    break;
                case "BROADCAST_ACTION_DEVICE_IS_RUNNING":
                    updatePlayingState();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Set by loadPlayground. Until the editor page has been loaded at least once, onBackPressed
     * leaves at once without asking the page for unsaved changes.
     */
    private boolean scratchLoaded = false;
    /**
     * Holds the 15 s deadline for the bundle download scheduled in initWebView.
     * DownloadTask.onPostExecute and onDestroy cancel it, and a cancelled Timer discards the
     * pending timeout task.
     */
    private Timer timeoutTimer = new Timer();
    private String filesDirPath;
    /**
     * A single instance, so the uiHandler.removeCallbacks call in stopStatusPolling can find and
     * remove the pending repost.
     */
    private StatusPoller statusPoller = new StatusPoller();

    // 自定义的JS UI回调接口
    private class JsBridge {

        /**
         * Both arguments arrive in the quoted, escaped form the page sends, so unescapeJsString is
         * applied before use. With no current work the user has to choose a name first. Otherwise
         * the work is rewritten under its existing id, name and icon with the toast enabled, so on
         * success saveWork makes the new item currentWork.
         */
        @JavascriptInterface
        public void saveXmlAndPython(String xml, String python) {
            // Called on a JavaScript thread. Dialogs go through uiHandler, but saving an existing
            // work runs saveWorkAsync from here, which calls saveWork directly since this is not
            // the main looper.
            if (currentWork == null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSaveNewWorkDialog(unescapeJsString(xml), unescapeJsString(python), true);
                    }
                });
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
                saveWorkAsync(currentWork.getId(),
                        new WifiItem(currentWork.getId(), currentWork.getName(),
                                unescapeJsString(python),
                                unescapeJsString(xml),
                                currentWork.getIconIndex()), true);
            }
        }

        /**
         * Runs the page's generated code on the device. In training mode the literal "WRONG!" is
         * treated as a failed attempt: only a failure dialog is shown, and nothing is sent to the
         * device.
         */
        @JavascriptInterface
        public void start(final String code) {
            if (isTraining && "WRONG!".equals(code)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                new ConfirmDialog.Builder(CodingPlaygroundActivity.this)
                        .setIconByName("skin1_ic_training_fail", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .setMessageRes(R.string.coding_code_is_wrong)
                        .setPositiveButtonRes(R.string.coding_all_right,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setStyle(3)
                        .setCancelable(false).createAndShow();
                    }
                });
                return;
            }

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 发送命令
                    RequestTimer requestTimer = new RequestTimer(new RequestTimer.ResultCallback() {
                        @Override
                        public void onResult(int result) {
                            if (result == 0) {
                                if (isTraining) {
                                    showLoading();
                                    // 保存训练进度
                                    int levelCompleted = PreferenceUtils.getInt("APP_SP_KEY_TRAINING_HAS_COMPLETED_PREFIX_" + typePrefix, 0);
                                    if (levelCompleted < trainingLevel + 1) {
                                        PreferenceUtils.putInt("APP_SP_KEY_TRAINING_HAS_COMPLETED_PREFIX_" + typePrefix, trainingLevel + 1);
                                        LocalBroadcastManager.getInstance(CodingPlaygroundActivity.this).sendBroadcast(new Intent("INTENT_KEY_TRAINING_LEVEL_COMPLETED"));
                                    }
                                    // 一秒后弹框
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean lastLevel = trainingLevel == 9;
                                            hideLoading();
                                            new ConfirmDialog.Builder(CodingPlaygroundActivity.this)
                                                    .setIconByName("skin1_ic_training_success", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setMessageRes(lastLevel ? R.string.coding_all_level_has_completed : R.string.coding_code_is_right)
                                                    .setPositiveButtonRes(lastLevel ? R.string.coding_all_right : R.string.coding_next_level,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {
                                                                    dialog.dismiss();
                                                                    if (!lastLevel) {
                                                                        backgroundLayout.setVisibility(View.VISIBLE);
                                                                        trainingLevel++;
                                                                        loadPlayground();
                                                                    }
                                                                }
                                                            })
                                                    .setNegativeButtonRes(R.string.coding_exit,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {
                                                                    dialog.dismiss();
                                                                    CodingPlaygroundActivity.super.onBackPressed();
                                                                }
                                                            })
                                                    .setStyle(4)
                                                    .setCancelable(false).createAndShow();
                                        }
                                    }, 1000);

                                }
                            } else {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 启动Toast提示
                                        new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                                .setMessageResId(result)
                                                .createAndShow();

                                        // 更新运行状态
                                        updatePlayingState();
                                    }
                                });
                            }
                        }
                    });
                    // The unescaped code gets a line of '#' characters in front of it and is
                    // handed to runCode together with the RequestTimer, whose callback above
                    // reports the outcome.
                    String code2 = "####################################################################\n" + unescapeJsString(code);
                    AppSingletons.getInstance().runCode(code2, requestTimer);
                }
            });
        }

        @JavascriptInterface
        public void stop() {
            // Posted like the other bridge calls, because JavaScript interface methods are not
            // called on the UI thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 发送命令
                    AppSingletons.getInstance().stopCode();
                }
            });
        }

        @JavascriptInterface
        public void finish() {
            // Goes through this class's onBackPressed, so leaving from inside the page also runs
            // the unsaved-changes check.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Built again on every back press that finds changes, as noted below. The field holds only the
     * latest instance so that it can be shown.
     */
    private ConfirmDialog mUnsavedChangesDialog;

    /**
     * Back handling is asynchronous. The page is first asked hasCoverView and, unless it answers
     * true, getXmlAndCode, whose value is a JSON array holding the XML and then the Python. Before
     * the editor has loaded, in training, or when saving is disabled (workIndex -2), the screen
     * closes at once. An empty or null page result also closes it without asking.
     */
    @Override
    public void onBackPressed() {
        if (!scratchLoaded
                || isTraining
                || workIndex == -2) {
            super.onBackPressed();
            return;
        }
        // If the page reports a cover view, the back press is swallowed and nothing else happens.
        webView.evaluateJavascript("javascript:hasCoverView()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if ("true".equals(value)) {
                    return;
                }

                webView.evaluateJavascript("javascript:getXmlAndCode()", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        if (TextUtils.isEmpty(value)) {
                            // Calls the base back handling directly, which skips this class's
                            // unsaved-changes check; every exit path in this file that must not
                            // ask again uses the same call.
                            CodingPlaygroundActivity.super.onBackPressed();
                            return;
                        }

                        // Gson turns the JSON array into a String[]. Index 0 is the workspace XML
                        // and index 1 the generated Python, and both are unescaped before they are
                        // compared or saved.
                        Gson gson = new GsonBuilder().create();
                        String[] xmlAndCode = gson.fromJson(value, new TypeToken<String[]>() {
                        }.getType());
                        if (xmlAndCode == null) {
                            CodingPlaygroundActivity.super.onBackPressed();
                            return;
                        }

                        final String xml = unescapeJsString(xmlAndCode[0]);
                        final String python = unescapeJsString(xmlAndCode[1]);

                        // The XML of a blank workspace that holds only the undeletable start
                        // block. A new program equal to it counts as unchanged.
                        String emptyXml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                                "  <variables></variables>\n" +
                                "  <block type=\"obsalin_robot_start\" id=\"obsalin_robot_start\" deletable=\"false\" x=\"411\" y=\"48\"></block>\n" +
                                "</xml>";
                        // Changes exist in three cases: there is no stored work and the XML
                        // differs from the blank template; the work came from intent XML (-3),
                        // even if it is blank; or a stored work's XML differs. Example: free
                        // coding (-1) with only the start block leaves at once, while the same
                        // blank workspace opened with -3 still asks.
                        if ((currentWork == null
                                && (!emptyXml.equals(xml) || workIndex == -3))
                                || (currentWork != null && !currentWork.getXml().equals(xml))) {

                            // The dialog is built again on each back press, so its buttons capture
                            // the xml and python of the current press.
                            mUnsavedChangesDialog = null;
                            if (mUnsavedChangesDialog == null) {
                                mUnsavedChangesDialog = new ConfirmDialog.Builder(CodingPlaygroundActivity.this)
                                        .setMessageRes(R.string.coding_code_has_changes_do_you_want_to_save_them)
                                        .setNegativeButtonRes(R.string.coding_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButtonRes(R.string.coding_not_save,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();
                                                        CodingPlaygroundActivity.super.onBackPressed();
                                                    }
                                                }
                                        )
                                        .setNeutralButtonRes(R.string.coding_save,
                                                new DialogInterface.OnClickListener() {
                                                    // Saving a new program opens the naming dialog with
                                                    // the toast off, so a successful save closes the
                                                    // screen through saveWork. An existing work with
                                                    // identical XML just closes. Otherwise the work is
                                                    // rewritten with the toast off, and that also ends
                                                    // by closing the screen on success.
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();
                                                        if (currentWork == null) {
                                                            showSaveNewWorkDialog(xml, python, false);
                                                            return;
                                                        } else if (xml.equals(currentWork.getXml())) {
                                                            CodingPlaygroundActivity.super.onBackPressed();
                                                            return;
                                                        }
                                                        showLoading();
                                                        saveWorkAsync(currentWork.getId(),
                                                                new WifiItem(currentWork.getId(), currentWork.getName(),
                                                                        python, xml,
                                                                        currentWork.getIconIndex()), false);
                                                    }
                                                })
                                        .setStyle(2)
                                        .create();
                            }
                            mUnsavedChangesDialog.show();
                        } else {
                            CodingPlaygroundActivity.super.onBackPressed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Polls device state every 10 s while it is playing and every 20 s otherwise, rescheduling
     * itself on uiHandler until removed.
     */
    private class StatusPoller implements Runnable {
        @Override
        public void run() {
            AppSingletons.getInstance().refreshDeviceState();
            boolean isPlaying = AppManager.getInstance().getStorageClient().isRunning();
            // Reposting the same statusPoller field, not a new Runnable, keeps a single pending
            // callback that stopStatusPolling can remove.
            uiHandler.postDelayed(statusPoller, isPlaying ? 10000 : 20000);
        }
    }

    /**
     * Any pending poll is removed before posting, so repeated onResume calls do not leave two poll
     * chains running. The first poll runs on the next pass of the main loop.
     */
    private void startStatusPolling() {
        stopStatusPolling();
        uiHandler.post(statusPoller);
    }

    private void stopStatusPolling() {
        uiHandler.removeCallbacks(statusPoller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coding_activity_program_playground);
        readIntentExtras();
        initWebView();
        registerDeviceReceiver();
    }


    /**
     * Picks the lowest free number for the default name prefix. The numbers come from stored works
     * named the prefix followed by digits, and a bare prefix counts as 1. Example with prefix P:
     * works P and P3 give [1,3]; i=1 is taken and i=2 is free, so the result is P2. Works P, P2
     * and P3 leave no gap, so the start value P4 stays.
     */
    public String generateNewWorkName() {
        String newWorkName;
        int workNameSubIndex = 0;
        String workNameHead = getString(R.string.coding_my_work);
        String regex = String.format("^%1$s[0-9]*$", workNameHead);
        ArrayList<Integer> workNameSubIndexList = new ArrayList<>();
        ArrayList<WifiItem> wifiItems = AppManager.getInstance().getStorageClient().getWifiList();

        if (wifiItems != null) {
            for (final WifiItem item : wifiItems) {
                if (!item.getName().matches(regex)) {
                    continue;
                }
                String workNameSubString = item.getName().substring(workNameHead.length());
                if (workNameSubString.isEmpty()) {
                    workNameSubIndexList.add(1);
                    continue;
                }
                try {
                    workNameSubIndex = Integer.parseInt(workNameSubString);
                    workNameSubIndexList.add(workNameSubIndex);
                } catch (NumberFormatException e) {
                    AppLog.debug("FamilyController", "Family Name subString cannot parse to Integer");
                }
            }
        }

        Collections.sort(workNameSubIndexList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                if (o1 < o2) {
                    return -1;
                } else if (o1 > o2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Starts from size+1, which is free only when 1..size are all taken. Duplicates can leave
        // a gap below it: works P and P1 both give 1, so the list is [1,1], the start value is P3,
        // and the loop finds that 2 is free, giving P2.
        String tmpWorkName = workNameHead + (workNameSubIndexList.size() + 1);
        boolean flag;
        for (int i = 1; i < workNameSubIndexList.size() + 1; i++) {
            flag = false;
            for (Integer subIndex : workNameSubIndexList) {
                if (subIndex == i) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                tmpWorkName = workNameHead + i;
                break;
            }
        }

        // Number 1 is never written out. With no matching works the candidate is P1, and the bare
        // prefix P is returned instead.
        if (tmpWorkName.substring(workNameHead.length()).equals("1")) {
            newWorkName = tmpWorkName.substring(0, workNameHead.length());
        } else {
            newWorkName = tmpWorkName;
        }

        return newWorkName;
    }

    @Override
    protected void onDestroy() {
        // The timeout timer is cancelled first, so a pending timeout does not fire after
        // destruction. The WebView is stopped, destroyed and nulled before super.onDestroy, and
        // the receiver is unregistered afterwards.
        timeoutTimer.cancel();
        if (webView != null) {
            webView.clearCache(true);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        unregisterDeviceReceiver();
        // 删除生成的作品文件
        if (workIndex == -3) {
            deleteCacheFile();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JavaScript timers and the status poll stop while the screen is in the background;
        // onResume restarts both.
        webView.pauseTimers();
        stopStatusPolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        startStatusPolling();
    }

    private void registerDeviceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_ONLINE");
        filter.addAction("BROADCAST_ACTION_DEVICE_IS_RUNNING");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStatusReceiver, filter);
    }

    private void unregisterDeviceReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStatusReceiver);
    }

    /**
     * Builds a file URL into the unpacked bundle, with query parameters the page reads: locale
     * always; training, type and level in training; otherwise type, plus disableSave when
     * workIndex is -2. Example: locale zh-cn, training, type ABCD and level 3 give
     * vertical.html?locale=zh-cn&training=true&type=ABCD&level=3. Resetting pageInitialized makes
     * onProgressChanged run its one-time setup again for this load.
     */
    private void loadPlayground() {
        scratchLoaded = true;
        pageInitialized = false;
        String fileUrl = "file:///" + new File(filesDirPath + File.separator + "scratch", "vertical.html").getAbsolutePath() + "?locale=" + getWebLocale();
        if (isTraining) {
            fileUrl += "&training=true&type=" + typePrefix + "&level=" + trainingLevel;
        } else {
            fileUrl += "&type=" + typePrefix;
            if (workIndex == -2) {
                fileUrl += "&disableSave=true";
            }
        }
        showLoading();
        webView.loadUrl(fileUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setSystemUiListener();

        backgroundLayout = findViewById(R.id.cl_bg);

        webView = this.findViewById(R.id.web_view);

        webView.setWebChromeClient(new CodingWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The one-time setup pushes the device online state, shows the manual outside
                // training, injects the work XML and the running state, and then checks whether
                // the page created its workspace object. A missing workspace means this WebView
                // cannot run the editor, so a dialog that cannot be cancelled closes the screen.
                // The 150 ms delay before hiding the background and the loading indicator applies
                // in both cases.
                if (newProgress == 100 && !pageInitialized) {
                    notifyDeviceOnline();
                    if (!isTraining) {
                        showFirstUseManual();
                    }

                    injectWorkXml();
                    updatePlayingState();

                    pageInitialized = true;
                    webView.evaluateJavascript("javascript:(workspace==null||workspace==undefined)", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if ("true".equals(value)) {
                                        new ConfirmDialog.Builder(CodingPlaygroundActivity.this)
                                                .setMessageRes(R.string.coding_system_webView_not_support)
                                                .setPositiveButtonRes(R.string.coding_known, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        CodingPlaygroundActivity.super.onBackPressed();
                                                    }
                                                })
                                                .setStyle(0)
                                                .setCancelable(false).createAndShow();
                                    }
                                    backgroundLayout.setVisibility(View.GONE);
                                    hideLoading();
                                }
                            }, 150);
                        }
                    });
                }
            }
        });

        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);

        showLoading();

        // 设置应用可以访问文件系统
        webView.getSettings().setAllowFileAccess(true);
        // Exposed to the page as appBridge, which calls saveXmlAndPython, start, stop and finish
        // on this object.
        webView.addJavascriptInterface(new JsBridge(), "appBridge");

        // The bundle is downloaded to and unpacked under this directory. loadPlayground and every
        // existence check read scratch/vertical.html from it.
        filesDirPath = getFilesDir().getPath();

        // Download and unpack come before any page load. The first call to loadPlayground comes
        // from DownloadTask, ZipExtractTask or the timeout path.
        final DownloadTask downloadTask = new DownloadTask("https://resources.example/v1/scratch/scratch.zip", filesDirPath);
        downloadTask.execute();

        // 设置15秒超时
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // 提示网络错误
                        new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                .setMessageResId(ErrorMessages.CODE_NETWORK_TIMEOUT)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (!new File(filesDirPath + File.separator + "scratch", "vertical.html").exists()) {
                                            PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                                            CodingPlaygroundActivity.super.onBackPressed();
                                        } else {
                                            loadPlayground();
                                        }
                                    }
                                })
                                .createAndShow();
                    }
                });
            }
        }, 15000);
    }

    /**
     * Chinese with country CN gives zh-cn, and Chinese with any other country, or none, gives
     * zh-tw. Every other language also falls back to zh-cn. Examples: zh_TW gives zh-tw, plain zh
     * gives zh-tw, and en_US gives zh-cn.
     */
    private String getWebLocale() {
        String locale = LOCALE_ZH_CN;
        java.util.Locale sysLocale = Locale.getDefault();
        if (sysLocale != null) {
            String language = sysLocale.getLanguage();
            if (LANGUAGE_ZH.equals(language)) {
                locale = LOCALE_ZH_CN;
                if (!COUNTRY_CN.equals(sysLocale.getCountry())) {
                    locale = LOCALE_ZH_TW;
                }
            }
        }
        return locale;
    }

    /**
     * Fetches the stored work list on a new thread while the loading indicator is shown. The
     * callback posts to uiHandler, hides the indicator and shows any nonzero result as a message
     * resource.
     */
    private void createWorkInBackground() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestTimer requestCommandTimer = new RequestTimer(new RequestTimer.ResultCallback() {
                    @Override
                    public void onResult(final int result) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                if (result != 0) {
                                    new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                            .setMessageResId(result)
                                            .createAndShow();
                                }
                            }
                        });
                    }
                });
                AppManager.getInstance().getStorageClient().fetchWifiList(requestCommandTimer);
            }
        }).start();
    }

    /**
     * 读取intent
     */
    private void readIntentExtras() {
        isTraining = getIntent().getBooleanExtra("INTENT_KEY_TRAINING", false);
        String category = AppManager.getInstance().getStorageClient().getDeviceType();
        // The first four characters of the device type, or empty when there is none. It keys the
        // training progress preference and is passed to the page as type.
        typePrefix = TextUtils.isEmpty(category) ? "" : category.substring(0, 4);
        // The default -1 means free coding with no stored work.
        workIndex = getIntent().getIntExtra("INTENT_KEY_WORK_INDEX", -1);
        trainingLevel = getIntent().getIntExtra("INTENT_KEY_LEVEL", 0);

        if (workIndex < 0) {
            currentWork = null;
            if (workIndex == -3) {
                // For -3 (opened from home, not from the list) the stored work list is fetched
                // right away, for the new name and the name check on save; the XML itself is
                // loaded later by injectWorkXml.
                createWorkInBackground();
            }
        } else if (AppManager.getInstance().getStorageClient().getWifiList().size() > workIndex) {
            currentWork = AppManager.getInstance().getStorageClient().getWifiList().get(workIndex);
        } else {
            currentWork = null;
        }
    }

    /**
     * Chooses the XML to load: the intent XML for -3, the stored work's XML for a valid index,
     * otherwise nothing. An empty fragment makes toJsStringLiteral return an empty string, so the
     * call becomes fromXml() with no argument.
     */
    private void injectWorkXml() {
        // 发送命令
        String xmlFragment = "";
        if (workIndex == -3) {
            xmlFragment = getIntent().getStringExtra("INTENT_KEY_SAVED_XML");
        } else if (workIndex != -2 && workIndex != -1 && currentWork != null) {
            xmlFragment = currentWork.getXml();
        }

        String loadFileInvokeScript = "javascript:fromXml(" + toJsStringLiteral(xmlFragment) + ")";
        webView.evaluateJavascript(loadFileInvokeScript, null);

    }

    /**
     * Keeps the storage request off the main thread. From the UI thread the request moves to the
     * AsyncTask executor, while callers already off the main looper, such as JsBridge, run it
     * inline. Either way, saveWork returns its UI effects through uiHandler.
     */
    private void saveWorkAsync(final String workId, final WifiItem item, final boolean showSaveResultToast) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 主线程调用，切换线程
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    saveWork(workId, item, showSaveResultToast);
                }
            });
        } else {
            // 非主线程调用
            saveWork(workId, item, showSaveResultToast);
        }
    }

    /**
     * An item equal to currentWork (as WifiItem.equals decides) is not sent; success is reported
     * as if it had been saved. A null workId comes from showSaveNewWorkDialog for a new work. With
     * the toast on, a success makes the item currentWork, so later back presses compare against
     * it. With the toast off the save came from the back-press dialog, and a success closes the
     * screen.
     */
    private void saveWork(String workId, final WifiItem item, final boolean showSaveResultToast) {
        if (item.equals(currentWork)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (showSaveResultToast) {
                        new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                .setMessageRes(R.string.coding_save_success)
                                .createAndShow();
                    }
                }
            });
            return;
        }

        RequestTimer requestCommandTimer = new RequestTimer(new RequestTimer.ResultCallback() {
            @Override
            public void onResult(final int result) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (result == 0) {
                            if (showSaveResultToast) {
                                currentWork = item;
                                new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                        .setMessageRes(R.string.coding_save_success)
                                        .createAndShow();
                            } else {
                                CodingPlaygroundActivity.super.onBackPressed();
                            }
                        } else {
                            new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                    .setMessageResId(result)
                                    .createAndShow();
                        }
                    }
                });
            }
        });
        AppManager.getInstance().getStorageClient().updateWifiItem(workId, item, requestCommandTimer);
    }

    /**
     * The quotes are added only after escaping for JavaScript, so the fragment is embedded as a
     * single JavaScript string argument.
     */
    private String toJsStringLiteral(String xmlFragment) {
        if (TextUtils.isEmpty(xmlFragment)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            // escapeEcmaScript escapes quotes, backslashes and line breaks, so XML such as <a
            // b="1"> becomes the literal "<a b=\"1\">" and cannot end the string argument early.
            sb.append(StringEscapeUtils.escapeEcmaScript(xmlFragment));
            sb.append("\"");
            return sb.toString();
        }
    }

    private void notifyDeviceOnline() {
        // 发送命令
        String loadFileInvokeScript = "javascript:setDeviceOnline(" + AppManager.getInstance().getStorageClient().isOnline() + ")";
        webView.evaluateJavascript(loadFileInvokeScript, null);
    }

    private void updatePlayingState() {
        boolean isDevicePlaying = AppManager.getInstance().getStorageClient().isRunning();
        // Runs on each page load, after a failed run command and on each running broadcast, so the
        // page's play state follows the storage client.
        String loadFileInvokeScript = "javascript:setPlaying(" + isDevicePlaying + ")";
        webView.evaluateJavascript(loadFileInvokeScript, null);
    }

    /**
     * 初次运行编程界面弹出操作说明框
     */
    private void showFirstUseManual() {
        // The flag defaults to true and is cleared right after the first display, so the manual is
        // shown only on the first editor load outside training while the preference is kept.
        boolean firstUseCode = PreferenceUtils.getBoolean("APP_SP_KEY_FIRST_USE_CODE", true);
        if (firstUseCode) {
            webView.evaluateJavascript("javascript:showManual()", null);
            PreferenceUtils.putBoolean("APP_SP_KEY_FIRST_USE_CODE", false);
        }
    }

    /**
     * Values from evaluateJavascript arrive JSON-quoted; they are unescaped as a JavaScript string, then
     * one surrounding pair of quotes is stripped.
     */
    private String unescapeJsString(String jsonValue) {
        // Example: a page value of "a\nb", including its quotes, becomes a, a line break, b,
        // without the quotes. Null or empty input returns an empty string. Only one pair of quotes
        // is removed, and only when both ends are quotes.
        if (TextUtils.isEmpty(jsonValue)) {
            return "";
        }
        jsonValue = StringEscapeUtils.unescapeEcmaScript(jsonValue);
        if (jsonValue.startsWith("\"") && jsonValue.endsWith("\"")) {
            jsonValue = jsonValue.substring(1, jsonValue.length() - 1);
        }
        return jsonValue;
    }

    /**
     * Opens the naming dialog prefilled with generateNewWorkName. The confirm handler keeps the
     * dialog open on a bad name: more than 16 characters, or any character outside the CJK range,
     * ASCII letters and digits in the pattern, so spaces and punctuation fail. A name equal to a
     * stored work's name is rejected unless that work sits at workIndex. New works have a negative
     * workIndex, so every duplicate is rejected.
     */
    private void showSaveNewWorkDialog(final String xml, final String python,
                                       final boolean showSaveResultToast) {
        RenameDialog renameDialog = new RenameDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String workName = ((RenameDialog) dialog).getTitle();
                if (workName.length() > 16
                        || !workName.matches("^[\u4E00-\u9FA5A-Za-z0-9]+$")) {
                    new ToastDialog.Builder(CodingPlaygroundActivity.this)
                            .setMessageRes(R.string.coding_error_work_name_format)
                            .createAndShow();
                    return;
                }
                for (WifiItem wifiItem : AppManager.getInstance().getStorageClient().getWifiList()) {
                    if (workName.equals(wifiItem.getName())
                            && workIndex != AppManager.getInstance().getStorageClient().getWifiList().indexOf(wifiItem)) {
                        new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                .setMessageRes(R.string.coding_already_has_work_with_same_name)
                                .createAndShow();
                        return;
                    }
                }


                dialog.dismiss();
                showLoading();
                // The null id and the item built from the dialog's name and chosen icon mark this
                // save as a new work for updateWifiItem.
                saveWorkAsync(null, new WifiItem(((RenameDialog) dialog).getTitle(),
                        python, xml, ((RenameDialog) dialog).getSelectedIcon()), showSaveResultToast);
            }
        }, generateNewWorkName(), 0);

        renameDialog.show();
    }

    /**
     * Unpacks every file entry of the archive into targetDir on a background thread. Then, on the
     * UI thread, it either loads the editor or reports an error. Only DownloadTask starts it,
     * after a fresh download.
     */
    public class ZipExtractTask extends AsyncTask<Void, Integer, Long> {
        private final String logTag = "ZipExtractorTask";
        private final File zipFile;
        private final File targetDir;
        private final Context context;
        private boolean overwrite;

        /**
         * The target directory is created straight away. If mkdirs fails, this is only logged.
         */
        ZipExtractTask(String in, String out, Context context, boolean overwrite) {
            zipFile = new File(in);
            targetDir = new File(out);
            if (!targetDir.exists()) {
                if (!targetDir.mkdirs()) {
                    AppLog.error(logTag, "Failed to make directories:" + targetDir.getAbsolutePath());
                }
            }
            this.context = context;
            this.overwrite = overwrite;
        }

        // 缓冲区8K
        private final static int BUFFER_SIZE = 1024 * 8;

        /**
         * Copies until the end of the stream and returns the number of bytes written. Both streams
         * are closed here, including the caller's FileOutputStream through the buffered wrapper.
         * An IOException ends the copy with the partial count instead of propagating.
         */
        private int copyStream(InputStream inputStream, OutputStream outputStream) {
            int wroteLength = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream in = new BufferedInputStream(inputStream, BUFFER_SIZE);
            BufferedOutputStream out = new BufferedOutputStream(outputStream, BUFFER_SIZE);
            int count;
            try {
                while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    out.write(buffer, 0, count);
                    wroteLength += count;
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return wroteLength;
        }

        /**
         * Entries of unknown size report -1 and are left out, so the total counts known sizes
         * only.
         */
        private long totalUncompressedSize(ZipFile zipFile) {
            long totalUncompressedSize = 0;
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                if (zipEntry.getSize() >= 0) {
                    totalUncompressedSize += zipEntry.getSize();
                }
            }
            return totalUncompressedSize;
        }

        private long extractZip() {
            ZipFile zip = null;
            try {
                long extractedSize = 0;
                zip = new ZipFile(zipFile);
                long totalUncompressedSize = totalUncompressedSize(zip);
                publishProgress(0, (int) totalUncompressedSize);

                // The trailing separator makes the prefix check exact: with target /d, a file at
                // /dx/a does not pass as inside /d/.
                String targetDirPath = targetDir.getCanonicalPath() + File.separator;
                Enumeration<?> zipEntries = zip.entries();
                while (zipEntries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) zipEntries.nextElement());
                    if (entry.isDirectory()) {
                        continue;
                    }
                    File file = new File(targetDir, entry.getName());
                    // Entries whose resolved path leaves targetDir, such as a name starting with
                    // ../, are skipped and logged.
                    if (!file.getCanonicalPath().startsWith(targetDirPath)) {
                        AppLog.error(logTag, "Skipping entry outside target directory: " + entry.getName());
                        continue;
                    }
                    // Parent directories are created for each entry, because directory entries are
                    // skipped above and may not exist yet.
                    if (!file.getParentFile().exists()) {
                        AppLog.error("ZipExtractorTask", "make=" + file.getParentFile().getAbsolutePath());
                        file.getParentFile().mkdirs();
                    }
                    // Existing files are kept unless overwrite is set or no context was given.
                    // DownloadTask passes overwrite true, so a new bundle replaces the old files.
                    if (!file.exists() || context == null || overwrite) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        extractedSize += copyStream(zip.getInputStream(entry), fileOutputStream);
                        fileOutputStream.close();
                    }
                }
                return extractedSize;
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (zip != null) {
                        zip.close();
                    } else {
                        // When the archive could not even be opened, the stored Last-Modified is
                        // cleared, so the next download asks for the full file instead of getting
                        // a 304.
                        PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // -1 is the failure value that onPostExecute checks; any exception above leads here.
            return -1;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            return extractZip();
        }

        @Override
        protected void onPostExecute(Long result) {
            // A cancelled task skips every UI update.
            if (isCancelled()) {
                return;
            }
            hideLoading();

            // On failure the toast offers a fallback when dismissed: a bundle from an earlier
            // unpack is loaded, otherwise the screen closes. After a clean run the bundle must
            // contain scratch/vertical.html; if it does not, the stored Last-Modified is cleared
            // and the screen closes.
            if (result == -1) {
                // 提示异常
                new ToastDialog.Builder(CodingPlaygroundActivity.this)
                        .setMessageResId(ErrorMessages.CODE_NETWORK_ERROR)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!new File(filesDirPath + File.separator + "scratch", "vertical.html").exists()) {
                                    PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                                    CodingPlaygroundActivity.super.onBackPressed();
                                } else {
                                    loadPlayground();
                                }
                            }
                        })
                        .createAndShow();
                return;
            }

            if (!new File(filesDirPath + File.separator + "scratch", "vertical.html").exists()) {
                PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                new ToastDialog.Builder(CodingPlaygroundActivity.this)
                        .setMessageResId(ErrorMessages.CODE_NETWORK_ERROR)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CodingPlaygroundActivity.super.onBackPressed();
                            }
                        })
                        .createAndShow();
            } else {
                loadPlayground();
            }
        }
    }

    /**
     * Fetches the bundle archive with a conditional GET keyed on the stored Last-Modified value.
     * It returns 0 when a new archive was written, -92000 when the server answered not modified,
     * or an error code that onPostExecute also uses as a message resource.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Long> {
        private final String logTag = "DownLoaderTask";
        private URL url;
        private File targetFile;// 目标本地文件
        private int downloadedBytes = 0; // 已经下载好的大小

        /**
         * Allows two retries after the first response that is neither 200 nor 304, so at most
         * three requests are made. The counter goes 2, then 1, then 0, and the next failure
         * returns CODE_NETWORK_ERROR.
         */
        private int retriesLeft = 2;
        private ProgressOutputStream outputStream;

        private int copyStream(InputStream inputStream, OutputStream outputStream) {
            int wroteLength = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream in = new BufferedInputStream(inputStream, BUFFER_SIZE);
            BufferedOutputStream out = new BufferedOutputStream(outputStream, BUFFER_SIZE);
            int count;
            try {
                while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    out.write(buffer, 0, count);
                    wroteLength += count;
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return wroteLength;
        }

        /**
         * The file name is the last path segment of the URL after HttpClient.redirect.
         * onPostExecute expects it to be scratch.zip under filesDirPath.
         */
        DownloadTask(String urlStr, String out) {
            try {
                this.url = new URL(HttpClient.redirect(urlStr));
                String name = new File(this.url.getFile()).getName();
                targetFile = new File(out, name);
                AppLog.debug(logTag, "out=" + out + ", name=" + name + ",mUrl.getFile()=" + this.url.getFile());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // 缓冲区8K
        private final static int BUFFER_SIZE = 1024 * 8;

        private long downloadFile() {
            long result = 0;
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // 设置使用 HTTP GET方法
                urlConnection.setRequestMethod("GET");
                // These per-connection limits are separate from the activity's own 15 s timer,
                // which may fire first and cancel the task.
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);

                String lastModified = PreferenceUtils.getString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                if (lastModified != null) {
                    urlConnection.addRequestProperty("If-Modified-Since", lastModified);
                }
                int statusCode = urlConnection.getResponseCode();
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        // Not modified
                        return -92000;
                    }

                    if (retriesLeft-- > 0) {
                        return downloadFile();
                    } else {
                        return ErrorMessages.CODE_NETWORK_ERROR;
                    }
                }

                // 读取数据
                Map<String, List<String>> headers = urlConnection.getHeaderFields();
                // The server's Last-Modified is stored before the body is read. If the read then
                // fails, the catch clears it again, so a partial archive is not treated as
                // current.
                if (headers.get("Last-Modified") != null && headers.get("Last-Modified").size() > 0) {
                    lastModified = headers.get("Last-Modified").get(0);
                    PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", lastModified);
                }

                int bytesCopied = -1;
                int length = urlConnection.getContentLength();

                outputStream = new ProgressOutputStream(targetFile);
                publishProgress(0, length);
                InputStream inputStream = urlConnection.getInputStream();
                bytesCopied = copyStream(inputStream, outputStream);

                // A length of -1 means unknown. A short body is only logged; the result stays 0
                // and extraction goes ahead.
                if (bytesCopied != length && length != -1) {
                    AppLog.error(logTag, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                }
                outputStream.close();
                result = 0;

            } catch (IOException e) {
                // Any IOException clears the stored Last-Modified. A socket timeout maps to
                // CODE_NETWORK_TIMEOUT and every other IOException to CODE_NETWORK_ERROR.
                e.printStackTrace();
                PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                result = e instanceof SocketTimeoutException ? ErrorMessages.CODE_NETWORK_TIMEOUT : ErrorMessages.CODE_NETWORK_ERROR;
            }
            return result;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            return downloadFile();
        }

        @Override
        protected void onPostExecute(Long result) {
            if (isCancelled()) {
                return;
            }
            // Completion cancels the 15 s timeout, so the unpack step that follows runs without a
            // deadline.
            timeoutTimer.cancel();
            switch (result.intValue()) {
                case 0:
                    new ZipExtractTask(filesDirPath + File.separator + "scratch.zip", filesDirPath, CodingPlaygroundActivity.this, true).execute();
                    break;
                // Not modified: the existing bundle is used if scratch/vertical.html exists. If it
                // is gone, Last-Modified is cleared so the next attempt is unconditional, and the
                // screen closes after the error toast.
                case -92000:
                    hideLoading();
                    if (!new File(filesDirPath + File.separator + "scratch", "vertical.html").exists()) {
                        PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                        // 提示网络错误
                        new ToastDialog.Builder(CodingPlaygroundActivity.this)
                                .setMessageResId(ErrorMessages.CODE_NETWORK_ERROR)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        CodingPlaygroundActivity.super.onBackPressed();
                                    }
                                })
                                .createAndShow();
                    } else {
                        loadPlayground();
                    }
                    break;
                default:
                    // 提示网络错误
                    hideLoading();
                    // The result itself is the message resource id. After the toast, the same
                    // fallback to an existing bundle applies.
                    new ToastDialog.Builder(CodingPlaygroundActivity.this)
                            .setMessageResId((int) result.longValue())
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!new File(filesDirPath + File.separator + "scratch", "vertical.html").exists()) {
                                        PreferenceUtils.putString("APP_SP_KEY_SCRATCH_LAST_MODIFIED", null);
                                        CodingPlaygroundActivity.super.onBackPressed();
                                    } else {
                                        loadPlayground();
                                    }
                                }
                            })
                            .createAndShow();
                    break;
            }
        }

        /**
         * Counts bytes as they are written and publishes the running total. copyStream's
         * BufferedOutputStream writes through this override in chunks of at most 8 KB.
         */
        private final class ProgressOutputStream extends FileOutputStream {

            public ProgressOutputStream(File file) throws FileNotFoundException {
                super(file);
            }

            @Override
            public void write(byte[] buffer, int offset, int count) throws IOException {
                super.write(buffer, offset, count);
                downloadedBytes += count;
                publishProgress(downloadedBytes);
            }
        }
    }
}
