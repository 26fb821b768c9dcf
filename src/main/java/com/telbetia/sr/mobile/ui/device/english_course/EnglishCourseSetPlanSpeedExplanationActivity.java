/*
 * Shows a fixed explanation of study speed with no data or user input: it sets the toolbar title
 * and colours hint texts and images from the current skin. onSkinChanged looks each view up by id
 * on every call instead of keeping fields. It runs once in onCreate after the layout is set, and
 * again when the skin changes.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import static com.telbetia.sr.mobile.utility.ViewStyles.imageBuilder;
import static com.telbetia.sr.mobile.utility.ViewStyles.textBuilder;
import static com.telbetia.sr.mobile.utility.ViewStyles.viewGroupBuilder;

import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

public class EnglishCourseSetPlanSpeedExplanationActivity extends BaseActivity {

    private void initViews() {
        setToolbarTitleRes(R.string.study_speed_explain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onSkinChanged runs, since it finds every view by id in
        // this layout.
        setContentView(R.layout.activity_english_course_set_plan_speed_explanation);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        viewGroupBuilder(findViewById(R.id.vg_background)).setFillColor("color_4");
        imageBuilder(findViewById(R.id.iv_hint_1)).setFillColor("color_2");
        imageBuilder(findViewById(R.id.iv_hint_2)).setFillColor("color_2");
        imageBuilder(findViewById(R.id.iv_hint_3)).setFillColor("color_2");
        // The three heading texts use text_color_3 and their sub-lines text_color_5, while the
        // three hint images share color_2.
        textBuilder(findViewById(R.id.tv_hint_1)).setTextColorByName("text_color_3");
        textBuilder(findViewById(R.id.tv_hint_2)).setTextColorByName("text_color_3");
        textBuilder(findViewById(R.id.tv_hint_3)).setTextColorByName("text_color_3");
        textBuilder(findViewById(R.id.tv_hint_2_1)).setTextColorByName("text_color_5");
        textBuilder(findViewById(R.id.tv_hint_2_2)).setTextColorByName("text_color_5");
        textBuilder(findViewById(R.id.tv_hint_2_3)).setTextColorByName("text_color_5");
        textBuilder(findViewById(R.id.tv_hint_2_4)).setTextColorByName("text_color_5");
        textBuilder(findViewById(R.id.tv_hint_3_1)).setTextColorByName("text_color_5");
    }
}
