/*
 * Shows a three-step shooting tutorial whose tick animations are started one after another before
 * the next button fades in. setupAnimations finds the views, hides and disables the button, and
 * posts timed callbacks on a Handler: GIF loads at 0, 1000 and 2000 ms, then at 2500 ms a
 * ButtonFadeTimer that fades the button in over 500 ms and enables it. onSkinChanged applies
 * theme-named colors and images to the three step cards and the button. onCreate must call
 * setupAnimations before onSkinChanged, because nextButton is only assigned in setupAnimations.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RecordPicBookShootTutorialActivity extends BaseActivity {

    /**
     * Package-visible so ButtonFadeTimer can change its alpha and enabled state; null until
     * setupAnimations runs.
     */
    TextView nextButton;

    private void setupAnimations() {
        setToolbarTitleRes(R.string.shoot_record_tutorial);
        final ImageView gif1 = findViewById(R.id.iv_anim_1);
        final ImageView gif2 = findViewById(R.id.iv_anim_2);
        final ImageView gif3 = findViewById(R.id.iv_anim_3);
        nextButton = findViewById(R.id.tv_next);
        // The button starts invisible and disabled, so it cannot be used until the fade ends,
        // about 3000 ms after setup (a 2500 ms delay plus a 500 ms fade).
        nextButton.setAlpha(0);
        nextButton.setEnabled(false);

        // Created on the thread running onCreate, so the posted callbacks run on the main looper,
        // where views may be touched.
        Handler handler = new Handler();
        // All three views show the same animated drawable, resolved by name through the data
        // manager.
        final int tick = AppManager.getInstance().getDataManager().getDrawableId("ic_method_tick");
        final RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed( @Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, with no custom fallback here.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // A loop count of 1 makes each tick animate once instead of repeating.
                resource.setLoopCount(1);
                // Returning false lets Glide still set the drawable on the target view.
                return false;
            }
        };

        // The posts are spaced one second apart so the steps animate in order, and the countdown
        // starts 500 ms after the third.
        handler.post(() -> showFirstGif(gif1, requestListener, tick));
        handler.postDelayed(() -> showSecondGif(gif2, requestListener, tick), 1000);
        handler.postDelayed(() -> showThirdGif(gif3, requestListener, tick), 2000);
        handler.postDelayed(this::startCountdown, 2500);

        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void showFirstGif(ImageView gif1, RequestListener<GifDrawable> requestListener, int tick) {
        if(isActivityAlive()) return;

        // skipMemoryCache means the view is given a newly decoded GifDrawable rather than one
        // reused from Glide's memory cache.
        Glide.with(gif1).asGif()
                .listener(requestListener)
                .load(tick)
                .skipMemoryCache(true)
                .into(gif1);
    }

    /**
     * Same load as showFirstGif, aimed at the second step's view.
     */
    private void showSecondGif(ImageView gif2, RequestListener<GifDrawable> requestListener, int tick) {
        if(isActivityAlive()) return;

        Glide.with(gif2).asGif()
                .listener(requestListener)
                .load(tick)
                .skipMemoryCache(true)
                .into(gif2);
    }

    private void showThirdGif(ImageView gif3, RequestListener<GifDrawable> requestListener, int tick) {
        if(isActivityAlive()) return;

        Glide.with(gif3).asGif()
                .listener(requestListener)
                .load(tick)
                .skipMemoryCache(true)
                .into(gif3);
    }

    private void startCountdown() {
        // A 500 ms run with 25 ms ticks gives about 20 alpha steps.
        ButtonFadeTimer buttonTimer = new ButtonFadeTimer(this, 500, 25);
        buttonTimer.start();
    }

    private void onNextClicked(View view) {
        // Opens the barcode screen without finishing this activity, so going back returns to the
        // tutorial.
        startActivity(new Intent(this, RecordPicBookShootBarcodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_pic_book_shoot_tutorial);
        // Must run before onSkinChanged, which styles nextButton at its end.
        setupAnimations();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewBuilder(findViewById(R.id.window_bg))
                .setFillColor("color_4");

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step))
                .loadImage("ic_bookshoot_method_step");

        // Each step card receives the same white rounded background, step image, index marker and
        // description text color, looked up by resource name.
        ViewStyles.viewBuilder(findViewById(R.id.cl_step_1))
                .setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_15);
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step_1))
                .loadImage("ic_bookshoot_method1");
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_index_1))
                .loadImage("ic_voicemake_method_point1");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_step_1_desc))
                .setTextColorByName("text_color_3");

        ViewStyles.viewBuilder(findViewById(R.id.cl_step_2))
                .setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_15);
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step_2))
                .loadImage("ic_bookshoot_method2");
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_index_2))
                .loadImage("ic_voicemake_method_point2");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_step_2_desc))
                .setTextColorByName("text_color_3");

        ViewStyles.viewBuilder(findViewById(R.id.cl_step_3))
                .setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_15);
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step_3))
                .loadImage("ic_bookshoot_method3");
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_index_3))
                .loadImage("ic_voicemake_method_point3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_step_3_desc))
                .setTextColorByName("text_color_3");

        // Gives the button a theme-named text color and a two-color gradient, and ends the builder
        // chain with apply().
        ViewStyles.textBuilder(nextButton)
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6", "color_7", R.dimen.size_20)
                .apply();
    }
}
