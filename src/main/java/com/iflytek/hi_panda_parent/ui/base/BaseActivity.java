package com.iflytek.hi_panda_parent.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.user.UserConfig;
import com.iflytek.hi_panda_parent.controller.device.AdConfig;
import com.iflytek.hi_panda_parent.controller.device.AdItem;
import com.iflytek.hi_panda_parent.controller.task.CustomTaskInfo;
import com.iflytek.hi_panda_parent.controller.task.ReminderTask;
import com.iflytek.hi_panda_parent.controller.task.Task;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.ad.OperationStartAdActivity;
import com.iflytek.hi_panda_parent.ui.home.StartActivity;
import com.iflytek.hi_panda_parent.ui.home.StartVersionGuideActivity;
import com.iflytek.hi_panda_parent.ui.shared.loading.LoadingDialog;
import com.iflytek.hi_panda_parent.ui.shared.loading.LoadingDialogs;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog3;
import com.iflytek.hi_panda_parent.utility.DebugLog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.app.ActivityLauncher;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.util.FileUtils;
import com.obsalin.android.common.util.ForegroundChecker;
import com.obsalin.android.common.util.Logger;
import com.obsalin.android.common.util.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * These hold the system's original, unscaled density values for the process. They are only set
     * by adjustDensity, and zero means not yet recorded.
     */
    private static float density;
    static float scaledDensity;

    LoadingDialog loadingDialog;
    /**
     * Counts the requests still in flight. The loading dialog is shown on the change from 0 to 1
     * and hidden with a delay on the return to 0. Every begin call needs exactly one matching end
     * call, or the dialog never hides.
     */
    private int openRequests = 0;
    private Handler handler = new Handler();
    /**
     * This runs with a 100 ms delay after the last request ends. It is cancelled if a new request
     * starts within that window, so back-to-back requests reuse one dialog instead of flickering.
     */
    private Runnable dismissLoadingTask = () -> {
        LoadingDialogs.hide(loadingDialog);
    };

    private PopDialog2 protocolDialog;

    protected View toolbarLayout;
    public ImageView toolbarRightIcon;
    public TextView toolbarStartButton;
    public ImageView toolbarDivider;
    protected TextView toolbarTitle;
    public TextView toolbarEndButton;
    protected ImageView toolbarBackIcon;
    private String backIconName;
    private String rightIconName;
    private String rightIconSource;
    private String rightIconSourceAlt;


    /**
     * Dialogs are held through soft references, so this registry never keeps a dialog alive by
     * itself. Any entry may already have been cleared when it is read.
     */
    private SparseArray<SoftReference<Dialog>> dialogs = new SparseArray<>();
    /**
     * A skin change rebuilds the whole activity, so every view picks up the new skin resources.
     */
    private BroadcastReceiver skinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }
    };

    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "BROADCAST_ACTION_SKIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(skinReceiver, intentFilter);
    }

    /**
     * Each toolbar view is looked up only once. The layout must contain layout_toolbar and
     * iv_toolbar_divider before any toolbar setter is called.
     */
    private void ensureToolbarViews() {
        if (toolbarLayout == null) {
            toolbarLayout = findViewById(R.id.layout_toolbar);
            toolbarLayout.setBackgroundColor(Color.WHITE);
        }
        if (toolbarDivider == null) {
            toolbarDivider = findViewById(R.id.iv_toolbar_divider);
            toolbarDivider.setVisibility(View.VISIBLE);
        }
    }

    private void showOperationAd() {
        AdConfig config = AppContext.getInstance().getDeviceController().getAdConfig();
        // A show time of zero disables the start ad entirely.
        if (config == null || config.getShowTime() == 0) {
            return;
        }
        int type = config.getType();
        int showTime = config.getShowTime();
        // The configured interval is in seconds and is converted here to milliseconds. For
        // example, an interval of 3600 gives 3,600,000 ms.
        long interval = config.getInterval() * 1000;

        // 满足显示时间间隔才能触发显示
        long currentTime = System.currentTimeMillis();
        long lastShowTime = AppContext.getInstance().getAdRecord().getLastShowTime();
        // If the clock moves backwards, the recorded time would lie in the future and would block
        // the ad forever, so the record is treated as never shown.
        if (lastShowTime > currentTime) {   // 上次显示时间晚于当前时间时视为未显示
            lastShowTime = 0;
        }
        // Only ad type 1 opens the start ad screen. The ad space ID "1004" must hold at least one
        // ad.
        if (currentTime - lastShowTime > interval && type == 1) {
            AdItem spaceItem = AppContext.getInstance().getDeviceController().getAdItem("1004");
            if (AppContext.getInstance().getUserConfig().isAdEnabled() && spaceItem != null
                    && spaceItem.getAds() != null && !spaceItem.getAds().isEmpty()) {
                // 进入广告页面
                Intent intent = new Intent(this, OperationStartAdActivity.class);
                intent.putExtra("INTENT_KEY_SHOW_TIME", showTime);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(skinReceiver);
    }

    /**
     * This flag is static and shared by all activities. While a save is running, any further
     * saveIntentExtra call is dropped rather than queued.
     */
    private static boolean savingExtra = false;

    /**
     * Walks the ContextWrapper chain, for example from a themed wrapper, down to the hosting
     * activity. It returns null when the chain ends without finding a BaseActivity.
     */
    public static BaseActivity findBaseActivity(Context ctx) {
        if (ctx instanceof BaseActivity) {
            return (BaseActivity) ctx;
        } else if (ctx instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) ctx;
            return findBaseActivity(wrapper.getBaseContext());
        } else {
            return null;
        }
    }

    private void saveSavingFlag(final boolean saving) {
        // The flag is only written on the UI thread. The background save clears it by posting back
        // to the UI thread.
        runOnUiThread(() -> savingExtra = saving);
    }

    private static String getIntentExtraFile() {
        File dir = new File(AppContext.getInstance().getContext().getFilesDir().getPath()
                + File.separator + "base"
                + File.separator + "persistence");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir + File.separator + "intent_extra.txt";
    }

    private boolean isSaving() {
        return savingExtra;
    }

    protected int getStatusBarColor() {
        // With a toolbar on API 23 and above, the status bar uses the top bar colour. From API 23
        // the dark status bar icons can keep it readable.
        if (toolbarLayout != null && Build.VERSION.SDK_INT >= 23) {
            return AppContext.getInstance().getSkinManager().getColor("color_top_bar_1");
        }
        return AppContext.getInstance().getSkinManager().getColor("color_status_bar_1");
    }

    private void applyToolbarTheme() {
        SkinUtils.setTextColor(toolbarTitle, "text_color_3");
        SkinUtils.setImage(this, toolbarBackIcon,  backIconName);
        if (!TextUtils.isEmpty(rightIconName)) {
            SkinUtils.setImage(this, toolbarRightIcon, rightIconName);
        } else if (!TextUtils.isEmpty(rightIconSource) && !TextUtils.isEmpty(rightIconSourceAlt)) {
            SkinUtils.setImage(this, toolbarRightIcon, rightIconSource, rightIconSourceAlt);
        }
        SkinUtils.setTextColor(toolbarStartButton, "text_color_2");
        SkinUtils.setTextColor(toolbarEndButton, "text_color_2");
    }

    protected boolean shouldApplyStatusBarColor() {
        return true;
    }

    protected void enableFullscreenLayout() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().setAttributes(attrs);
    }

    @SuppressLint("ObsoleteSdkInt")
    public boolean isFinishingOrDestroyed() {
        // isDestroyed only exists from API 17, so older devices fall back to checking isFinishing
        // alone.
        return isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    private void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Light status bar icons are only requested above API 23, and only when the background
            // colour is bright, meaning luminance above 0.5.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                    && ColorUtils.calculateLuminance(color) > 0.5) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adjustDensity(this);

        registerSkinReceiver();
        Logger.debug(TAG, this + " created");
    }

    protected void setToolbarRightIcon(View.OnClickListener listener, String iconName,
                                       @DimenRes int width, @DimenRes int height) {
        ensureToolbarViews();
        toolbarRightIcon = findViewById(R.id.iv_toolbar_right_square_1);
        this.rightIconName = iconName;
        if (toolbarRightIcon != null) {
            ViewGroup.LayoutParams params = toolbarRightIcon.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(width);
            params.height = getResources().getDimensionPixelSize(height);
            toolbarRightIcon.setLayoutParams(params);
            toolbarRightIcon.setVisibility(View.VISIBLE);
            toolbarRightIcon.setOnClickListener(listener);
        }
    }

    public void setToolbarRightIcon(View.OnClickListener listener, String iconName) {
        ensureToolbarViews();
        toolbarRightIcon = findViewById(R.id.iv_toolbar_right_square_1);
        this.rightIconName = iconName;
        if (toolbarRightIcon != null) {
            toolbarRightIcon.setVisibility(View.VISIBLE);
            toolbarRightIcon.setOnClickListener(listener);
        }
    }

    protected void setToolbarRightIconByImageSource(View.OnClickListener listener, String iconSource
            , String iconSourceAlt, @DimenRes int width, @DimenRes int height) {
        ensureToolbarViews();
        toolbarRightIcon = findViewById(R.id.iv_toolbar_right_square_1);
        this.rightIconSource = iconSource;
        this.rightIconSourceAlt = iconSourceAlt;
        if (toolbarRightIcon != null) {
            ViewGroup.LayoutParams params = toolbarRightIcon.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(width);
            params.height = getResources().getDimensionPixelSize(height);
            toolbarRightIcon.setLayoutParams(params);
            toolbarRightIcon.setVisibility(View.VISIBLE);
            toolbarRightIcon.setOnClickListener(listener);
        }
    }

    private void dismissAllDialogs() {
        // Removes the pending delayed hide first, so it cannot run against a dialog that has
        // already been destroyed.
        handler.removeCallbacks(dismissLoadingTask);
        LoadingDialogs.destroy(loadingDialog);
        // Entries whose referent has been collected are skipped.
        for (int i = 0; i < dialogs.size(); ++i) {
            Dialog dialog = dialogs.valueAt(i).get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    public interface ResultCallback<T> {
        void onResult(T result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterSkinReceiver();
        // The dialogs are dismissed after the receiver is unregistered, so a skin broadcast cannot
        // recreate an activity that is already being torn down.
        dismissAllDialogs();
        Logger.debug(TAG, this + " destroyed");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared preference flag marks a return from the background. The ad, the pending
        // tasks, the protocol dialog and the launcher only run on the first resume after the app
        // comes back to the foreground.
        if (!isFrontStage()) {
            saveFrontStage(true);
            showOperationAd();
            showPendingTasks();
            showProtocolUpdateDialog();
            ActivityLauncher.launch(this, null, 0);
        }
    }

    public void showPendingTasks() {
        // 如果不是启动页
        if (!(this instanceof StartActivity)
                && !(this instanceof OperationStartAdActivity)) {

            List<Task> tasks = AppContext.getInstance().getTaskController().getTasks();
            if (tasks == null) {
                return;
            }
            for (Task v : tasks) {
                if (v.shouldRemind()) {
                    showTaskDialog(v);
                }
            }
        }
    }

    protected void setToolbarConfirmButton(View.OnClickListener listener) {
        setToolbarEndButton(listener, R.string.confirm);
    }

    protected void setToolbarEndButton(View.OnClickListener listener, @StringRes int txt) {
        ensureToolbarViews();
        toolbarEndButton = findViewById(R.id.tv_toolbar_end);
        if (toolbarEndButton != null) {
            toolbarEndButton.setText(txt);
            toolbarEndButton.setVisibility(View.VISIBLE);
            toolbarEndButton.setOnClickListener(listener);
            SkinUtils.applyButtonSkin(toolbarEndButton);
        }
    }

    protected void setToolbarStartButton(View.OnClickListener listener, @StringRes int txt) {
        ensureToolbarViews();
        toolbarStartButton = findViewById(R.id.tv_toolbar_start);
        if (toolbarStartButton != null) {
            toolbarStartButton.setText(txt);
            toolbarStartButton.setVisibility(View.VISIBLE);
            toolbarStartButton.setOnClickListener(listener);
            SkinUtils.applyButtonSkin(toolbarStartButton);
            // A start button takes the place of the back icon. It requires that
            // setToolbarBackButton has already set toolbarBackIcon.
            toolbarBackIcon.setVisibility(View.GONE);
        }
    }


    public void setToolbarTitle2(String txt) {
        ensureToolbarViews();
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(txt);
            toolbarTitle.setVisibility(View.VISIBLE);
        }
        setToolbarBackButton((view) -> {
            onBackPressed();
        }, "ic_back");
    }

    public void saveFrontStage(boolean isFront) {
        SharedPrefs.putBoolean("APP_SP_KEY_IS_FRONT_STAGE", isFront);
    }

    public boolean isFrontStage() {
        return SharedPrefs.getBoolean("APP_SP_KEY_IS_FRONT_STAGE", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared only when the whole app leaves the foreground. Switching between its
        // own activities keeps it set.
        if (!ForegroundChecker.isAppForeground(this)) {
            saveFrontStage(false);
        }
    }

    private void showTaskDialog(Task task) {
        if (task == null) {
            return;
        }

        // Each task is reminded at most once. The task is marked right after the dialog opens,
        // whether or not the user answers.
        if (!AppContext.getInstance().getTaskReminderRecord().isReminded(task.getId())) {
            String content = null;
            if (task instanceof ReminderTask) {
                content = ((ReminderTask) task).getReminderContent();
            } else if (task instanceof CustomTaskInfo) {
                content = ((CustomTaskInfo) task).getDescription();
            }
            new PopDialog3.TaskDialogBuilder(this)
                    .setTitle(task.getTitle())
                    .setContent(content)
                    .setTime(task.getTime())
                    .setNegativeButton(R.string.uncompleted, (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton(R.string.completed, (dialog, which) -> {
                dialog.dismiss();
                runTask(task);
            }).setCancelable(false).show();
            AppContext.getInstance().getTaskReminderRecord().markReminded(task);
        }
    }

    private void runTask(Task task) {
        if (task instanceof CustomTaskInfo || task instanceof ReminderTask) {
            RequestTask requestTask = new RequestTask();
            requestTask.listeners.add(() -> {
                if (requestTask.isSuccess()) {
                    Toast.makeText(BaseActivity.this, R.string.task_task_completed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseActivity.this, requestTask.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            AppContext.getInstance().getTaskController().completeTask(requestTask, task.getId());
        }
    }

    public void beginRequest() {
        if (openRequests == 0) {
            handler.removeCallbacks(dismissLoadingTask);
            loadingDialog = LoadingDialogs.show(this, loadingDialog);
        }
        ++openRequests;
    }

    public void beginRequestQuiet() {
        if (openRequests == 0) {
            handler.removeCallbacks(dismissLoadingTask);
            loadingDialog = LoadingDialogs.show(this, loadingDialog, null, false);
        }
        ++openRequests;
    }

    public void endRequest() {
        // The dialog is hidden at once, and the counter is then decremented. In contrast,
        // endOpenRequest only schedules the delayed hide.
        LoadingDialogs.hide(loadingDialog);
        endOpenRequest();
    }

    public void endOpenRequest() {
        --openRequests;
        if (openRequests == 0) {
            handler.postDelayed(dismissLoadingTask, 100);
        }
    }

    /**
     * Reads the single shared extra file off the UI thread. The callback always runs on the UI
     * thread, and it receives null if the file is missing or unreadable.
     */
    public <T> void loadIntentExtra(@NonNull final Type type, @NonNull final ResultCallback<T> callback) {
        AsyncTask.execute(() -> {
            T result;
            final String path = getIntentExtraFile();
            try {
                String json = FileUtils.readString(new File(path), StandardCharsets.UTF_8);
                result = new JsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
                        .fromJson(json, type);
            } catch (Exception e) {
                // 读取失败时返回 null
                result = null;
            } finally {
                DebugLog.debug(path);
            }

            final T loaded = result;
            runOnUiThread(() -> callback.onResult(loaded));

        });
    }

    /*--------------------- 保存界面数据到文件 ---------------------*/
    public void saveIntentExtra(final Object extra) {
        if (isSaving()) {
            return;
        }
        saveSavingFlag(true);
        AsyncTask.execute(() -> {
            final String path = getIntentExtraFile();
            String json = new JsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create()
                    .toJson(extra);

            try {
                FileUtils.writeString(new File(path), json, StandardCharsets.UTF_8, false);
            } catch (IOException e) {
                // 忽略写入失败
            } finally {
                saveSavingFlag(false);
            }
        });
    }

    public void putDialog(int dialogKey, Dialog dialog) {
        dialogs.put(dialogKey, new SoftReference<>(dialog));
    }

    public boolean isDialogShowing(int dialogKey) {
        SoftReference<Dialog> ref = dialogs.get(dialogKey);
        if (ref != null) {
            Dialog dialog = ref.get();
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected void setToolbarTitleRes(@StringRes int txt) {
        setToolbarTitle2(getString(txt));
    }

    protected void setToolbarBackButton(View.OnClickListener listener, String iconName) {
        ensureToolbarViews();
        toolbarBackIcon = findViewById(R.id.iv_toolbar_back);
        this.backIconName = iconName;
        // If a start button already exists, the back icon stays hidden.
        if (toolbarBackIcon != null && toolbarStartButton == null) {
            toolbarBackIcon.setVisibility(View.VISIBLE);
            toolbarBackIcon.setOnClickListener(listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adjustDensity(this);
    }

    protected void refreshStyle() {
        if (loadingDialog != null) {
            this.loadingDialog.refreshSkin();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && shouldApplyStatusBarColor()) {
            applyStatusBarColor(getStatusBarColor());
        }
        applyToolbarTheme();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showProtocolUpdateDialog() {
        // The protocol dialog is never shown over the start, ad or version guide screens.
        if (this instanceof StartActivity
                || this instanceof OperationStartAdActivity
                || this instanceof StartVersionGuideActivity) {
            return;
        }
        int currentVersion = AppContext.getInstance().getUserConfig().getAgreedProtocolVersion();
        int newVersion = AppContext.getInstance().getUserConfig().getLatestProtocolVersion();
        if (newVersion <= currentVersion) {
            return;
        }
        // 防止重复弹出对话框
        if (protocolDialog != null && protocolDialog.isShowing()) {
            return;
        }
        String userServiceProtocolName = getString(R.string.user_service_protocol);
        String privacyPolicyName = getString(R.string.privacy_policy);
        SpannableString tvMsg = new SpannableString(
                getString(R.string.has_new_protocol_and_policy));
        int linkColor = AppContext.getInstance().getSkinManager().getTextColor("text_color_2");
        tvMsg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ParentWebBrowser.open(BaseActivity.this,
                        ParentAPI.URL_USER_SERVICE_PROTOCOL,
                        userServiceProtocolName);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
            }
        }, 38, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMsg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ParentWebBrowser.open(BaseActivity.this,
                        ParentAPI.URL_PRIVACY_POLICY,
                        privacyPolicyName);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
            }
        }, 47, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolDialog = new PopDialog2.PopDialogBuilder(BaseActivity.this)
                .setTitle(R.string.protocol_update)
                .setMessage(tvMsg)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    dialog.dismiss();
                    UserConfig userConfig = AppContext.getInstance().getUserConfig();
                    userConfig.setAgreedProtocolVersion(userConfig.getLatestProtocolVersion());
                }).setNegativeButton(R.string.not_agree, (dialog, which) -> {
                    dialog.dismiss();
                    // Refusing the updated protocol exits the app.
                    ActivityStack.exitApp();
                }).setCancelable(false).show();
        TextView tvMsg2 = protocolDialog.findViewById(R.id.tv_message);
        // 手动分发 ClickableSpan 的点击
        tvMsg2.setOnTouchListener((v, event) -> {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into the text layout's coordinates by removing the
                // padding and adding the scroll offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    return true;
                }
            }
            return false;
        });
    }


    /**
     * Shrinks every dp-based size by 1.15 for the whole app. Both the application and the activity
     * DisplayMetrics are overwritten, because views inflated from either resource set must agree.
     * It runs again in onStart, since a configuration change can reset the metrics.
     */
    private void adjustDensity(@NonNull Activity activity) {
        Application application = activity.getApplication();
        DisplayMetrics applicationDm = application.getResources()
                .getDisplayMetrics();

        // 首次调用时记录原始密度
        if (density == 0) {
            density = applicationDm.density;
            scaledDensity = applicationDm.scaledDensity;

            // This listener is registered once per process, inside the first-call branch. It keeps
            // scaledDensity following the user's font scale. For example, with density 3.0 and
            // fontScale 1.1, scaledDensity becomes 3.3.
            application.registerComponentCallbacks(new ComponentCallbacks() {
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig.fontScale > 0) {
                        scaledDensity = density * newConfig.fontScale;
                    }
                }

                public void onLowMemory() {
                }
            });
        }

        // Example: a density of 3.0 gives a target density of about 2.609. A scaledDensity of 3.3
        // keeps its font ratio of 1.1, giving about 2.870. The densityDpi becomes (int)(160 ×
        // 2.609) = 417.
        float targetDensity = density / 1.15f;
        float targetScaledDensity = scaledDensity / density * targetDensity;
        int targetDensityDpi = (int) (160 * targetDensity);

        applicationDm.density = targetDensity;
        applicationDm.scaledDensity = targetScaledDensity;
        applicationDm.densityDpi = targetDensityDpi;

        final DisplayMetrics appDisplayMetrics = activity.getResources().getDisplayMetrics();
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
