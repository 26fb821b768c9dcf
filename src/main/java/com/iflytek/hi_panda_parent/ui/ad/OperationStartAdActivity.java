/*
 * Shows a full-screen start-up ad, taken from the device controller's ad item "1004". It finishes
 * itself at once when that item has no contents. When there is content, the first entry's media is
 * loaded with Glide, and a tap on the image handles that content and closes the screen. A
 * CountdownTask is posted on the handler one second after loading starts, and onDestroy removes
 * the handler's pending runnables. The back key is swallowed, and every exit goes through
 * isSaving, which finishes the screen without an exit animation.
 */
package com.iflytek.hi_panda_parent.ui.ad;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.AdItem;
import com.iflytek.hi_panda_parent.controller.device.OperationContentInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

public class OperationStartAdActivity extends TransparentStatusActivity {

    private static final int countdownSeconds = 6;
    /**
     * A no-argument Handler is bound to the looper of the thread that creates it, which is the
     * main thread for this field initialiser.
     */
    Handler handler2 = new Handler();
    Runnable countdownRunnable;
    Runnable timeoutRunnable;
    private ImageView adImage;
    TextView closeAdView;

    private void loadAd() {
        AdItem adItem = AppContext.getInstance().getDeviceController().getAdItem("1004");
        if(adItem == null || adItem.getContents() == null || adItem.getContents().isEmpty()) {
            // With no ad to show, the screen closes immediately instead of waiting for a
            // countdown.
            isSaving();
        } else {
            // Only the first content entry is shown, even when the item holds several.
            final OperationContentInfo info = adItem.getContents().get(0);
            adImage.setOnClickListener(v -> {
                // 触发点击交互
                ScreenUtils.handleOperationContent(info, OperationStartAdActivity.this);
                handler2.removeCallbacks(timeoutRunnable);
                isSaving();
            });
            loadImage(info.getMediaContent());
            // The countdown is created only when an ad exists, so countdownRunnable stays null on
            // the no-ad path.
            countdownRunnable = new CountdownTask(this);
            handler2.postDelayed(countdownRunnable, 1000);  // 启动倒计时
        }
    }

    private void initView() {
        adImage = (ImageView) findViewById(R.id.iv_start_ad);
        closeAdView = (TextView) findViewById(R.id.tv_close_ad);
        closeAdView.setOnClickListener(v -> {
            isSaving();
        });
    }

    public void loadImage(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .addListener(new AdLoadListener(this))
                .into(adImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_start_ad);
        // initView must run before loadAd, because loadAd attaches a listener to adImage and loads
        // the image into it.
        initView();
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so that nothing posted on the handler runs against a
        // destroyed activity.
        handler2.removeCallbacks(countdownRunnable);
        handler2.removeCallbacks(timeoutRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the ad cannot be dismissed with it. Other
            // keys keep their default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void isSaving() {
        this.finish();
        this.overridePendingTransition(0, 0);   // 启动页面不要动画
    }

}
