/*
 * Beyond the lifecycle hooks, offers a reference-counted loading dialog, an immersive full-screen
 * helper and a cache file of XML text stored per child. showLoading and hideLoading must be called
 * in matching pairs: the dialog is shown on the first showLoading and dismissed 100 ms after the
 * count drops back to zero. A showLoading call within that delay cancels the pending dismissal and
 * keeps the dialog. The three cache methods all build their path through getCacheFilePath and
 * swallow any exception.
 */
package com.telbetia.sr.mobile.coding.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.telbetia.sr.mobile.coding.ui.dialog.loading_dialog.LoadingDialog;
import com.telbetia.sr.mobile.coding.ui.dialog.loading_dialog.LoadingDialogUtil;
import com.obsalin.android.common.utils.DensityAdapter;
import com.obsalin.android.common.utils.FileUtils;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;

import java.io.File;
import java.nio.charset.StandardCharsets;


/**
 * Base for the coding screens. Applies density adaptation on create, start and configuration
 * change, and keeps the activity registered in ActivityStack from onCreate until onDestroy.
 */
public class BaseActivity extends AppCompatActivity {
    private final Handler handler = new Handler();
    private LoadingDialog mLoadingDialog;
    /**
     * Open showLoading calls not yet matched by hideLoading.
     */
    private int loadingCount = 0; // 记录loading dialog显示次数
    /**
     * Posted with a delay so that a hide followed closely by a new show reuses the open dialog
     * instead of closing and reopening it.
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialogUtil.dismissLoading(mLoadingDialog);
        }
    };

    /**
     * Any failure, including a failed delete, is silently ignored.
     */
    public void deleteCacheFile() {
        try {
            File temp = new File(getCacheFilePath());
            if (temp.exists()) {
                temp.delete();

            }
        } catch (Exception e) {
        }
    }

    public void hideLoading() {
        // The dismissal is posted only on the exact step down to zero, so calls must match
        // showLoading one-for-one.
        if (--loadingCount == 0) {
            handler.postDelayed(hideLoadingRunnable, 100);
        }
    }

    /**
     * Returns null when the file is missing or can't be read, as well as on any other exception.
     */
    public String readCacheFile() {
        try {
            return FileUtils
                    .readFileToString(new File(getCacheFilePath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取当前用户的缓存xmlTxt路径
     */
    public String getCacheFilePath() {
        // Creating the directory here means every caller, including readCacheFile, gets a path
        // whose parent exists.
        File cachePath = new File(getFilesDir().getPath() + File.separator + "coding");
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        // Yields, for example, files/coding/<childId>_xml.txt for the child that is currently
        // selected.
        return cachePath + File.separator + AppManager.getInstance().getDeviceController().getCurrentChild().getChildId()
                + "_" + "xml.txt";
    }

    protected void hideSystemUi(View contentView) {
        int flags;
        // KitKat and later use sticky immersive mode; older versions fall back to low-profile
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        contentView.setSystemUiVisibility(flags);
    }

    public void setSystemUiListener() {
        // Hides the bars again whenever the system changes their visibility, such as after a swipe
        // reveals them.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi(getWindow().getDecorView());
            }
        });
    }

    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void showLoading() {
        if (loadingCount == 0) {
            // Cancels a pending delayed dismissal and reuses the existing dialog, if any, through
            // LoadingDialogUtil.
            handler.removeCallbacks(hideLoadingRunnable);
            mLoadingDialog = LoadingDialogUtil.showLoading(this, mLoadingDialog);
        }
        loadingCount++;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DensityAdapter.adaptDensity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this);
        ActivityStack.addActivity(this);
    }

    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed first so a delayed dismissal can't run after the activity is gone.
        handler.removeCallbacks(hideLoadingRunnable);
        LoadingDialogUtil.dismissLoading(mLoadingDialog);
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DensityAdapter.adaptDensity(this);
    }
}
