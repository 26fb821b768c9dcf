/*
 * A base for the app's screens. It adds a counted loading dialog, toolbar helpers, skin restyling,
 * background saving and loading of one JSON file, and prompts shown when the app returns to the
 * foreground. onCreate adapts density and registers a local skin receiver. onDestroy unregisters
 * that receiver and dismisses the loading dialog and registered dialogs. onStop clears a shared
 * preference front-stage flag once the whole app has left the foreground. The next onResume that
 * finds the flag cleared sets it again and shows pending task prompts and the privacy update
 * dialog. The toolbar setters look up their views lazily and store icon names, so
 * applyToolbarTheme() can restyle the toolbar after a skin change.
 */
package com.telbetia.sr.mobile.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.bumptech.glide.Glide;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.DensityAdapter;
import com.obsalin.android.common.utils.FileUtils;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.task.Task;
import com.telbetia.sr.mobile.controller.user.UserController;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppApplication;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.ad.OperationStartAdActivity;
import com.telbetia.sr.mobile.ui.home.StartActivity;
import com.telbetia.sr.mobile.ui.home.StartVersionGuideActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.loading_dialog.LoadingDialog;
import com.telbetia.sr.mobile.ui.shared.loading_dialog.LoadingDialogHelper;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.RemindDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import json2.GsonHelper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Passed back into LoadingDialogHelper on each show and replaced with the dialog it returns.
     */
    LoadingDialog loadingDialog;
    /**
     * Number of outstanding show calls. The dialog appears when the count goes from 0 to 1 and is
     * dismissed 100 ms after it returns to 0.
     */
    private int openRequests = 0;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * the delayed dismissal runs there.
     */
    private Handler handler = new Handler();
    /**
     * Posted by hideLoading() and removed by every show call, so a show within the 100 ms window
     * keeps the dialog showing instead of closing and reopening it.
     */
    private Runnable dismissLoadingTask = () -> {
        LoadingDialogHelper.dismissLoading(loadingDialog);
    };

    /**
     * Kept so showPrivacyUpdateDialog can return early while a dialog is already showing.
     */
    private ConfirmDialog protocolDialog;

    protected View toolbarView;
    public ImageView rightSquareIcon;
    public TextView startTextView;
    public ImageView toolbarDivider;
    protected TextView titleView;
    public TextView endTextView;
    protected ImageView backButton;
    /**
     * The icon names are stored so applyToolbarTheme() can reload them for the current skin.
     */
    private String backIconName;
    private String rightIconName;
    private String rightIconSource;
    private String rightIconSourceAlt;
    /**
     * True once DensityAdapter has adapted this activity's display metrics.
     */
    private boolean densityAdapted;


    /**
     * Dialogs keyed by the caller's int. Soft references let a dialog be collected, in which case
     * get() returns null and the dialog is skipped.
     */
    private SparseArray<SoftReference<Dialog>> dialogs = new SparseArray<>();
    /**
     * A skin change refreshes the activity's styling through onSkinChanged().
     */
    private BroadcastReceiver skinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSkinChanged();
        }
    };

    /**
     * A local broadcast, so this receiver hears only skin changes sent within this process through
     * LocalBroadcastManager.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "BROADCAST_ACTION_SKIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(skinReceiver, intentFilter);
    }

    /**
     * Looks the toolbar and divider up only once. The layout must contain both ids, because the
     * results are used without a null check. The white background and visible divider are applied
     * only on that first lookup.
     */
    private void ensureToolbarViews() {
        if (toolbarView == null) {
            toolbarView = findViewById(R.id.layout_toolbar);
            toolbarView.setBackgroundColor(Color.WHITE);
        }
        if (toolbarDivider == null) {
            toolbarDivider = findViewById(R.id.iv_toolbar_divider);
            toolbarDivider.setVisibility(View.VISIBLE);
        }
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(skinReceiver);
    }

    /**
     * This flag is static and shared by all activities. While a save is running, any further
     * saveInBackground call is dropped rather than queued.
     */
    private static boolean savingExtra = false;

    /**
     * Follows ContextWrapper.getBaseContext() until it reaches a BaseActivity, for example through
     * a ContextThemeWrapper around the activity; any other context at the end gives null.
     * BaseActivity is tested first because it is itself a ContextWrapper.
     */
    public static BaseActivity getBaseActivity(Context ctx) {
        if (ctx instanceof BaseActivity) {
            return (BaseActivity) ctx;
        } else if (ctx instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) ctx;
            return getBaseActivity(wrapper.getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * The flag is only written on the UI thread. Called there, runOnUiThread sets it at once;
     * called from the worker, the write is posted.
     */
    private void saveSavingFlag(final boolean saving) {
        runOnUiThread(() -> savingExtra = saving);
    }

    /**
     * Each call makes sure filesDir/base/persistence exists and returns the single path that both
     * saveInBackground and loadFromFileAsync use, so each save replaces the previous one.
     */
    private static String getIntentExtraFile() {
        File dir = new File(AppManager.getInstance().getContext().getFilesDir().getPath()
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
        // With a toolbar on API 23 and later, the status bar takes the top bar colour key;
        // otherwise it takes the separate status bar colour key.
        if (toolbarView != null && Build.VERSION.SDK_INT >= 23) {
            return AppManager.getInstance().getDataManager().getColor("color_top_bar_1");
        }
        return AppManager.getInstance().getDataManager().getColor("color_status_bar_1");
    }

    private void applyToolbarTheme() {
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        if (!TextUtils.isEmpty(backIconName)) {
            ViewStyles.setImageFromResource(this, backButton, backIconName);
        }
        // A stored rightIconName wins over the icon pair, and the pair is applied only when both
        // of its sources are set.
        if (!TextUtils.isEmpty(rightIconName)) {
            ViewStyles.setImageFromResource(this, rightSquareIcon, rightIconName);
        } else if (!TextUtils.isEmpty(rightIconSource) && !TextUtils.isEmpty(rightIconSourceAlt)) {
            ViewStyles.setTiledImageDefault(this, rightSquareIcon, new String[]{rightIconSource, rightIconSourceAlt});
        }
        ViewStyles.setTextColorStyle(startTextView, "text_color_2");
        ViewStyles.setTextColorStyle(endTextView, "text_color_2");
    }

    protected boolean shouldApplyStatusColor() {
        return true;
    }

    /**
     * Whether this activity follows the skin, default no (the twin of BaseFragment.isSkinEnabled).
     */
    protected boolean shouldUseSkin() {
        return false;
    }

    /**
     * Immersive mode with hidden navigation: on KitKat and later the navigation bar stays hidden
     * until the user swipes it in.
     */
    protected void setFullScreenFlags() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().setAttributes(attrs);
    }

    @SuppressLint("ObsoleteSdkInt")
    public boolean isFinishingOrDestroyed() {
        // isDestroyed() exists only from API 17, so older versions check isFinishing() alone.
        return isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    private void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                int uiFlags = decorView.getSystemUiVisibility();
                // Luminance above 0.5 sets the light status bar flag for dark icons: white (1.0)
                // sets it and black (0.0) clears it. This branch runs only above API 23.
                if (ColorUtils.calculateLuminance(color) > 0.5) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(uiFlags);
            }
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapted right after super.onCreate, before a subclass continues its own onCreate;
        // onStart adapts again.
        DensityAdapter.adaptDensity(this);
        densityAdapted = true;

        registerSkinReceiver();
        AppLog.debug(TAG, this + " created");
    }

    /**
     * Width and height come from dimension resources in pixels. The icon name is stored for skin
     * updates even when the view is missing.
     */
    protected void setToolbarRightIcon(View.OnClickListener listener, String iconName,
                                       @DimenRes int width, @DimenRes int height) {
        ensureToolbarViews();
        rightSquareIcon = findViewById(R.id.iv_toolbar_right_square_1);
        this.rightIconName = iconName;
        if (rightSquareIcon != null) {
            ViewGroup.LayoutParams params = rightSquareIcon.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(width);
            params.height = getResources().getDimensionPixelSize(height);
            rightSquareIcon.setLayoutParams(params);
            rightSquareIcon.setVisibility(View.VISIBLE);
            rightSquareIcon.setOnClickListener(listener);
        }
    }

    public void setRightIconAction(View.OnClickListener listener, String iconName) {
        ensureToolbarViews();
        rightSquareIcon = findViewById(R.id.iv_toolbar_right_square_1);
        this.rightIconName = iconName;
        if (rightSquareIcon != null) {
            rightSquareIcon.setVisibility(View.VISIBLE);
            rightSquareIcon.setOnClickListener(listener);
        }
    }

    protected void setRightIconPair(View.OnClickListener listener, String iconSource
            , String iconSourceAlt, @DimenRes int width, @DimenRes int height) {
        ensureToolbarViews();
        rightSquareIcon = findViewById(R.id.iv_toolbar_right_square_1);
        this.rightIconSource = iconSource;
        this.rightIconSourceAlt = iconSourceAlt;
        if (rightSquareIcon != null) {
            ViewGroup.LayoutParams params = rightSquareIcon.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(width);
            params.height = getResources().getDimensionPixelSize(height);
            rightSquareIcon.setLayoutParams(params);
            rightSquareIcon.setVisibility(View.VISIBLE);
            rightSquareIcon.setOnClickListener(listener);
        }
    }

    /**
     * The pending dismissal is removed first so it cannot run after destruction. Soft-referenced
     * dialogs that were already collected are skipped.
     */
    private void dismissAllDialogs() {
        handler.removeCallbacks(dismissLoadingTask);
        LoadingDialogHelper.dismissLoading(loadingDialog);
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
        dismissAllDialogs();
        AppLog.debug(TAG, this + " destroyed");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared preference flag marks a return from the background. The pending tasks and
        // the privacy dialog only run on the first resume after the app comes back to the
        // foreground.
        if (!isFrontStage()) {
            saveFrontStage(true);
            showPendingTasks();
            showPrivacyIfNeeded();
        }
    }

    public boolean isDensityAdapted() {
        return densityAdapted;
    }

    /**
     * Every caller uses this as the guard "the screen is going away" (e.g. `if (isActivityAlive()) return;`
     * before touching views, `!isActivityAlive()` before showing a dialog), so it answers that.
     */
    public boolean isActivityAlive() {
        return isFinishingOrDestroyed();
    }

    /**
     * Shows a request result code in the hint dialog.
     */
    public void showError(int code) {
        DialogUtil.showHintDialog(this, code);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loading dialog with a message; counted like showLoading().
     */
    public void showLoading(@StringRes int message) {
        // Only the first of nested show calls creates the dialog with this message. A later call
        // while one is open just adds to the count and keeps the current text.
        if (openRequests == 0) {
            handler.removeCallbacks(dismissLoadingTask);
            loadingDialog = LoadingDialogHelper.showLoadingWithMessage(this, loadingDialog, getString(message));
        }
        ++openRequests;
    }

    /**
     * An end button with a text string (web pages set it from script).
     */
    public void setToolbarEndText(View.OnClickListener listener, String txt) {
        ensureToolbarViews();
        endTextView = findViewById(R.id.tv_toolbar_end);
        if (endTextView != null) {
            endTextView.setText(txt);
            endTextView.setVisibility(View.VISIBLE);
            endTextView.setOnClickListener(listener);
            ViewStyles.applyBackgroundTint(endTextView);
        }
    }

    /**
     * The right icon loaded from a url.
     */
    public void setRightIconUrl(View.OnClickListener listener, String url) {
        ensureToolbarViews();
        rightSquareIcon = findViewById(R.id.iv_toolbar_right_square_1);
        if (rightSquareIcon != null) {
            // rightIconName is left as it was, and applyToolbarTheme() reloads that name on a skin
            // change if one is set.
            Glide.with(this).load(url).into(rightSquareIcon);
            rightSquareIcon.setVisibility(View.VISIBLE);
            rightSquareIcon.setOnClickListener(listener);
        }
    }

    public void setRightSquareVisible(boolean visible) {
        ensureToolbarViews();
        rightSquareIcon = findViewById(R.id.iv_toolbar_right_square_1);
        if (rightSquareIcon != null) {
            rightSquareIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the start and end text buttons and the right icon.
     */
    public void hideToolbarActions() {
        if (startTextView != null) {
            startTextView.setVisibility(View.GONE);
        }
        if (endTextView != null) {
            endTextView.setVisibility(View.GONE);
        }
        if (rightSquareIcon != null) {
            rightSquareIcon.setVisibility(View.GONE);
        }
    }

    public void showPendingTasks() {
        // 如果不是启动页
        if (!(this instanceof StartActivity)
                && !(this instanceof OperationStartAdActivity)) {

            // A null list shows nothing. Each task whose needsCompletionPrompt() is true gets its
            // own dialog, so several dialogs can stack.
            List<Task> tasks = AppManager.getInstance().getTaskController().getCurrentTasks();
            if (tasks == null) {
                return;
            }
            for (Task v : tasks) {
                if (v.needsCompletionPrompt()) {
                    showTaskDialog(v);
                }
            }
        }
    }

    protected void setToolbarEndDefault(View.OnClickListener listener) {
        setToolbarEndAction(listener, R.string.confirm);
    }

    protected void setToolbarEndAction(View.OnClickListener listener, @StringRes int txt) {
        ensureToolbarViews();
        endTextView = findViewById(R.id.tv_toolbar_end);
        if (endTextView != null) {
            endTextView.setText(txt);
            endTextView.setVisibility(View.VISIBLE);
            endTextView.setOnClickListener(listener);
            ViewStyles.applyBackgroundTint(endTextView);
        }
    }

    protected void setToolbarStartText(View.OnClickListener listener, @StringRes int txt) {
        ensureToolbarViews();
        startTextView = findViewById(R.id.tv_toolbar_start);
        if (startTextView != null) {
            startTextView.setText(txt);
            startTextView.setVisibility(View.VISIBLE);
            startTextView.setOnClickListener(listener);
            ViewStyles.applyBackgroundTint(startTextView);
            // A start button takes the place of the back icon. It requires that
            // setBackButton has already set backButton.
            backButton.setVisibility(View.GONE);
        }
    }


    /**
     * Also installs the back icon with onBackPressed, so a titled screen gets a back button unless
     * a start text was set first.
     */
    public void setToolbarTitle2(String txt) {
        ensureToolbarViews();
        titleView = findViewById(R.id.tv_toolbar_title);
        if (titleView != null) {
            titleView.setText(txt);
            titleView.setVisibility(View.VISIBLE);
        }
        setBackButton((view) -> {
            onBackPressed();
        }, "ic_back");
    }

    /**
     * Writes the same preference key that ApplicationLifecycleObserver clears when the process
     * leaves the foreground.
     */
    public void saveFrontStage(boolean isFront) {
        PreferenceUtils.putBoolean("APP_SP_KEY_IS_FRONT_STAGE", isFront);
    }

    public boolean isFrontStage() {
        // Defaults to false, so the first resume after install counts as a return to the
        // foreground.
        return PreferenceUtils.getBoolean("APP_SP_KEY_IS_FRONT_STAGE", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared only when the app as a whole has left the foreground, not when one
        // screen stops while another opens.
        if (!AppApplication.isForeground()) {
            saveFrontStage(false);
        }
    }

    private void showTaskDialog(Task task) {
        if (task == null) {
            return;
        }

        // The dialog cannot be cancelled; it closes only through its two buttons, and only the
        // completed button reports the task.
        new RemindDialog.RemindDialogBuilder(this)
                .setTitle(task.getTaskName())
                .setDateTime(task.getStartTime())
                .setNegativeButton(R.string.uncompleted, (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton(R.string.completed, (dialog, which) -> {
            dialog.dismiss();
            runTask(task);
        }).setCancelable(false).show();
        // Asked once: the saved ask state ends the task's needsCompletionPrompt, and so the alarm chain.
        AppManager.getInstance().getSharedDataController().saveTaskAskState(task);
    }

    private void runTask(Task task) {
        // retryCount holds the result code: 0 shows the completed toast, and any other value is
        // shown as a hint for that code. The callback acts only once the request has finished.
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Toast.makeText(BaseActivity.this, R.string.task_task_completed, Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtil.showHintDialog(BaseActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The callback is bound before the request is handed to the task controller, so it is in
        // place before any result arrives.
        AppManager.getInstance().getTaskController().completeTaskChain(request, task.getTaskId());
    }

    public void showLoading() {
        // The show variants share one counter and one dialog, so they pair with hideLoading()
        // alike.
        if (openRequests == 0) {
            handler.removeCallbacks(dismissLoadingTask);
            loadingDialog = LoadingDialogHelper.showLoading(this, loadingDialog);
        }
        ++openRequests;
    }

    public void showBlockingLoading() {
        if (openRequests == 0) {
            handler.removeCallbacks(dismissLoadingTask);
            // Passes a null message and false to the helper; it is otherwise counted exactly like
            // showLoading().
            loadingDialog = LoadingDialogHelper.showLoadingDialog(this, loadingDialog, null, false);
        }
        ++openRequests;
    }

    public void hideLoadingImmediately() {
        // The dialog is hidden at once, and the counter is then decremented. In contrast,
        // hideLoading only schedules the delayed hide.
        LoadingDialogHelper.dismissLoading(loadingDialog);
        hideLoading();
    }

    public void hideLoading() {
        // Each call must pair with one show call. For example, two shows give 2; the first hide
        // gives 1 and nothing happens; the second gives 0 and posts the dismissal for 100 ms
        // later, which a new show within that window cancels.
        --openRequests;
        if (openRequests == 0) {
            handler.postDelayed(dismissLoadingTask, 100);
        }
    }

    public <T> void loadFromFileAsync(@NonNull final Type type, @NonNull final ResultCallback<T> callback) {
        // Runs on AsyncTask's shared executor. Any read or parse failure yields null, and the
        // callback always runs on the UI thread with the result or null.
        AsyncTask.execute(() -> {
            T result;
            final String path = getIntentExtraFile();
            try {
                String json = FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
                // The date pattern matches the one saveInBackground writes with, so dates
                // round-trip.
                result = new GsonHelper()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
                        .fromJson(json, type);
            } catch (Exception e) {
                // 读取失败时返回 null
                result = null;
            } finally {
                AppLog.debug(TAG, path);
            }

            final T loaded = result;
            runOnUiThread(() -> callback.onResult(loaded));

        });
    }

    /*--------------------- 保存界面数据到文件 ---------------------*/
    public void saveInBackground(final Object extra) {
        if (isSaving()) {
            return;
        }
        // The flag is set before the worker starts and cleared in finally, so it resets even when
        // the write fails.
        saveSavingFlag(true);
        AsyncTask.execute(() -> {
            final String path = getIntentExtraFile();
            // Serialization happens on the worker thread, so the caller must not change extra
            // until the save has finished.
            String json = new GsonHelper()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create()
                    .toJson(extra);

            try {
                // false means overwrite, so the file holds only the latest save.
                FileUtils.writeStringToFile(new File(path), json, StandardCharsets.UTF_8, false);
            } catch (IOException e) {
                // 忽略写入失败
            } finally {
                saveSavingFlag(false);
            }
        });
    }

    public void registerDialog(int dialogKey, Dialog dialog) {
        // A second dialog under the same key replaces the first in the map, and the first is then
        // no longer dismissed on destroy.
        dialogs.put(dialogKey, new SoftReference<>(dialog));
    }

    public boolean isDialogShowing(int dialogKey) {
        // Returns false for an unknown key, a collected dialog, or a dialog that is not showing.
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

    protected void setBackButton(View.OnClickListener listener, String iconName) {
        ensureToolbarViews();
        backButton = findViewById(R.id.iv_toolbar_back);
        this.backIconName = iconName;
        // Once a start text has been set, the back icon stays hidden and gets no listener; its
        // name is still stored for restyling.
        if (backButton != null && startTextView == null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Density is adapted again on each start, so returning to the screen re-applies it.
        DensityAdapter.adaptDensity(this);
    }

    /**
     * Subclasses can override this to restyle their own views. Here the loading dialog, the status
     * bar (when shouldApplyStatusColor() allows it) and the toolbar are restyled.
     */
    protected void onSkinChanged() {
        if (loadingDialog != null) {
            this.loadingDialog.applyThemeStyle();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && shouldApplyStatusColor()) {
            applyStatusBarColor(getStatusBarColor());
        }
        applyToolbarTheme();
    }

    /**
     * Opens the page in SettingHelpActivity, passing the title and url as extras.
     */
    private void openWebPage(String url, String name) {
        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Shows the privacy update dialog when the server's policy version is newer than the one the
     * user agreed to; never over the start, ad or version guide screens.
     */
    public void showPrivacyIfNeeded() {
        // On these screens the check is skipped. onResume has already set the front-stage flag, so
        // the check is not retried on the next screen until the app leaves the foreground and
        // returns.
        if (this instanceof StartActivity
                || this instanceof OperationStartAdActivity
                || this instanceof StartVersionGuideActivity) {
            return;
        }
        if (!AppManager.getInstance().getUserController().hasPolicyUpdate()) {
            return;
        }
        showPrivacyUpdateDialog(null);
    }

    /**
     * "Agree" records the current policy version and then runs onAgreed (may be null); "not
     * agree" closes the app.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showPrivacyUpdateDialog(Runnable onAgreed) {
        // 防止重复弹出对话框
        if (protocolDialog != null && protocolDialog.isShowing()) {
            return;
        }
        String userServiceProtocolName = getString(R.string.user_service_protocol);
        String privacyPolicyName = getString(R.string.privacy_policy);
        SpannableString tvMsg = new SpannableString(
                getString(R.string.has_new_protocol_and_policy));
        // One colour, read from the current skin at the time the dialog is built, is used for both
        // links.
        int linkColor = AppManager.getInstance().getDataManager().getTextColor("text_color_2");
        // The two spans cover the fixed character ranges 38 to 46 and 47 to 53 of the message
        // string, so they depend on that string's exact wording in each language.
        tvMsg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("https://www.vendor.example/app/agreement.html", userServiceProtocolName);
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
                openWebPage("https://policy.vendor.example/privacy_policy/index.html", privacyPolicyName);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
            }
        }, 47, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolDialog = new ConfirmDialog.ConfirmDialogBuilder(BaseActivity.this)
                .setTitleRes(R.string.protocol_update)
                .setMessage(tvMsg)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    dialog.dismiss();
                    UserController userController = AppManager.getInstance().getUserController();
                    userController.setProtocolPolicyVersion(userController.getPolicyVersion());
                    if (onAgreed != null) {
                        onAgreed.run();
                    }
                }).setNegativeButton(R.string.not_agree, (dialog, which) -> {
                    dialog.dismiss();
                    ActivityStack.finishAllActivities();
                }).setCancelable(false).show();
        // The listener is set after show(), once the dialog's message view exists.
        TextView tvMsg2 = protocolDialog.findViewById(R.id.tv_message);
        // 手动分发 ClickableSpan 的点击
        tvMsg2.setOnTouchListener((v, event) -> {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // A fresh Spannable is built from the view's text on each touch so its ClickableSpans
            // can be queried.
            Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Maps the touch to a character: x and y are made relative to the text by removing
                // padding and adding scroll, then the layout gives the line at y and the offset at
                // x. For example, a touch at (60, 30) with 10 px padding on the left and top and
                // no scroll tests the point (50, 20).
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // Both DOWN and UP over a link are consumed, but only UP fires the click; touches
                // elsewhere return false and go on to the view.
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
}
