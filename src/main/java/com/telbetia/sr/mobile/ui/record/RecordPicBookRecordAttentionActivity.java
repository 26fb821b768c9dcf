/*
 * Shows a preparation screen before a picture book is recorded: three themed hint images with
 * captions, a toolbar back button and a ready button. Pressing ready opens RecordPicBookActivity.
 * Back, from either the system key or the toolbar, closes every activity of the
 * record-picture-book flow through ActivityStack instead of only this screen.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RecordPicBookRecordAttentionActivity extends BaseActivity {
    /**
     * Kept as a field because onSkinChanged styles it, and that method can run again after
     * onCreate.
     */
    private TextView readyView;

    @Override
    public void onBackPressed() {
        // Does not call super, so back never returns to the scan or search screens underneath; the
        // whole flow ends at once.
        ActivityStack.finishRecordPicBookActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shoot_record_attention);
        initViews();
        // Must run after initViews, or readyView would still be null when onSkinChanged styles it.
        onSkinChanged();
    }

    private void initViews() {
        readyView = findViewById(R.id.tv_ready);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.viewBuilder(findViewById(R.id.window_bg))
                .setFillColor("color_bg_1");

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_toolbar_back))
                .loadImage("ic_back");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_title))
                .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_preparation_1))
                .loadImage("ic_img_shoot_prepare1");

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_preparation_2))
                .loadImage("ic_img_shoot_prepare2");

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_preparation_3))
                .loadImage("ic_img_shoot_prepare3");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_preparation_1))
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_preparation_2))
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_preparation_3))
                .setTextColorByName("text_color_3");

        // The ready button gets a rounded fill in color_2 with corners from size_20, besides its
        // text color.
        ViewStyles.textBuilder(readyView)
                .setTextColorByName("text_color_4")
                .setRoundedFillColor("color_2", R.dimen.size_20)
                .apply();
    }

    /**
     * Public and taking a View, which matches a layout onClick handler; nothing in this class
     * calls it.
     */
    public void onClickReady(View view) {
        Intent intent = new Intent(view.getContext(), RecordPicBookActivity.class);
        view.getContext().startActivity(intent);
    }

    public void onClickBack(View view) {
        // Sends the toolbar back button through onBackPressed, so both back paths close the whole
        // flow.
        onBackPressed();
    }
}
