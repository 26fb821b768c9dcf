/*
 * Shows a full-screen start-up ad taken from the first visible entry of the device controller's
 * operation content. It closes itself when there is no entry, when the image fails to load, when
 * the image has not arrived after about six seconds, when the countdown ends, or when the user
 * skips or taps the ad. onCreate binds the layout, wires the skip button and calls loadStartAd,
 * which starts the Glide load and a wait timer. When the bitmap is ready, the wait timer is
 * cancelled and a per-second countdown replaces it. Both timers share one Handler and are removed
 * in onDestroy.
 */
package com.telbetia.sr.mobile.ui.ad;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.OperationContent;
import com.telbetia.sr.mobile.controller.device.OperationContentInfo;
import com.telbetia.sr.mobile.databinding.ActivityOperationStartAdBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;

public class OperationStartAdActivity extends TransparentStatusActivity {
    private ActivityOperationStartAdBinding binding;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper. Because both timers go through this one handler, removeCallbacks here can cancel
     * either of them.
     */
    private final Handler handler = new Handler();
    /**
     * Assigned late: autoCloseRunnable in loadStartAd, and countdownRunnable only once the image
     * is ready. Either one may still be null when onAdClicked or onDestroy removes it.
     */
    private Runnable countdownRunnable, autoCloseRunnable;
    private final static int MAX_WAIT_SECONDS = 6; // 讀取廣告最多等 6 秒

    private void setupClickListeners() {
        binding.tvCloseAd.setOnClickListener(this::onSkipClicked);
    }

    private void onSkipClicked(View v) {
        closeAd();
    }

    /**
     * Passes the entry to the shared click handler, then removes the pending countdown tick so no
     * later tick can rewrite the label or call closeAd again.
     */
    private void onAdClicked(OperationContentInfo info, View view) {
        CommonUtils.handleOperationClick(info, this);
        // 只要點到廣告內容, 就停止倒數
        handler.removeCallbacks(countdownRunnable);
        closeAd();
    }

    private void loadStartAd() {
        OperationContent operationContent = AppManager.getInstance().getDeviceController().getOperationContent("1004");
        if (operationContent == null || operationContent.getVisibleContents() == null || operationContent.getVisibleContents().isEmpty()) {
            // 如果沒有資料, 就直接關閉
            closeAd();
            return;
        }
        if (operationContent.getVisibleContents().get(0) != null) {
            // Only the first visible entry is used; any later entries are ignored.
            OperationContentInfo info = operationContent.getVisibleContents().get(0);
            // 是否有前往頁面
            boolean hasGoTo = info.getClickMethod() == OperationContentInfo.ClickMethod.LoadUrlInApp
                    || info.getClickMethod() == OperationContentInfo.ClickMethod.LoadUrlOutApp
                    || info.getClickMethod() == OperationContentInfo.ClickMethod.GotoAlbum
                    || info.getClickMethod() == OperationContentInfo.ClickMethod.GotoAssistant
                    || info.getClickMethod() == OperationContentInfo.ClickMethod.GotoAnywhere;
            // The details view gets its listener here, but it stays hidden until onResourceReady
            // shows it, and it is shown only when hasGoTo is true.
            binding.tvDetails.setOnClickListener(v -> onAdClicked(info, v)); // 加上點擊
            // The load is asynchronous; its callbacks either close the activity or cancel
            // autoCloseRunnable and start the countdown.
            showAdImage(info.getMediaContent(), hasGoTo); // 顯示廣告
            // 如果超過 N 秒無法讀到廣告資料, 自動關閉
            autoCloseRunnable = new Runnable() {
                private int count = 1;

                @Override
                public void run() {
                    // count starts at 1 and is raised before the check. Ticks at 1 s to 5 s raise
                    // it to 2 through 6 and repost; the tick at 6 s raises it to 7, which exceeds
                    // MAX_WAIT_SECONDS, so the ad closes about six seconds after the first post.
                    if (++count > MAX_WAIT_SECONDS) closeAd();
                    else handler.postDelayed(autoCloseRunnable, 1000);
                }
            };
            // The first wait tick fires one second after the load is started.
            handler.postDelayed(autoCloseRunnable, 1000);
        } else {
            // 如果沒有資料, 就直接關閉
            closeAd();
        }
    }

    /**
     * Finishes with empty enter and exit animations. It can be reached from skip, an ad tap, a
     * load failure, the wait timeout or the end of the countdown.
     */
    public void closeAd() {
        finish();
        overridePendingTransition(R.anim.empty, R.anim.empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOperationStartAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupClickListeners();
        loadStartAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both runnables stops a queued tick from calling closeAd or touching binding
        // after the activity is destroyed.
        handler.removeCallbacks(autoCloseRunnable);
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 這個頁面禁止使用「返回鍵」
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean shouldUseSkin() {
        return true;
    }

    /**
     * Loads url as a Bitmap into ivStartAd. The skip, label, details and arrow views become
     * visible only in onResourceReady, so a failed load never reveals them.
     */
    public void showAdImage(String url, boolean hasGoTo) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        closeAd();
                        // Returning false lets Glide continue its normal failure handling on the
                        // target after closeAd has been requested.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // 如果有讀到廣告資料, 就停止自動關閉
                        handler.removeCallbacks(autoCloseRunnable);
                        // 紀錄顯示時間
                        AppManager.getInstance().getSharedPrefsController().setStartAdShownTime(System.currentTimeMillis());
                        // 設定背景
                        binding.adContainerLayout.setBackgroundResource(R.color.white_ffffff);
                        // 設定文字與顯示狀態
                        String text = getString(R.string.skip);
                        binding.tvCloseAd.setVisibility(View.VISIBLE);
                        binding.ivAdLabel.setVisibility(View.VISIBLE);
                        // The details link and its arrow appear only when the entry's click method
                        // leads somewhere; otherwise only skip and the ad label are shown.
                        if (hasGoTo) {
                            binding.tvDetails.setVisibility(View.VISIBLE);
                            binding.ivRightArrow.setVisibility(View.VISIBLE);
                        }
                        // 設定倒數計時, 結束後自動關閉
                        countdownRunnable = new Runnable() {
                            // 顯示秒數來自 intent, 如果沒收到就是 5 秒
                            int showTime = getIntent().getIntExtra("INTENT_KEY_SHOW_TIME", 5);
                            @Override
                            public void run() {
                                // With the default of 5, ticks at 0 s through 4 s show 5, 4, 3, 2
                                // and 1 before the skip text, and the tick at 5 s finds 0 and
                                // closes. A value of 0 or less closes on the first tick.
                                if (showTime > 0) {
                                    binding.tvCloseAd.setText(showTime + " " + text);
                                    showTime--;
                                    handler.postDelayed(countdownRunnable, 1000);
                                } else {
                                    closeAd();
                                }
                            }
                        };
                        // post runs the first tick at once, so the number appears together with
                        // the image.
                        handler.post(countdownRunnable);
                        // Returning false lets Glide go on to set the bitmap into ivStartAd.
                        return false;
                    }
                })
                .into(binding.ivStartAd);
    }
}
