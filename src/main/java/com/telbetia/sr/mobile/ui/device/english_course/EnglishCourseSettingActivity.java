/*
 * Shows the English course settings screen with two entries: one opens the plan adjustment screen
 * and one opens the course introduction. Once the device state controller reports the plan as
 * started, the adjustment entry and its arrow are hidden and get no click handler. onCreate
 * inflates the layout, wires the views, then applies skin colors. onSkinChanged reads the same
 * started flag, so its styling matches what initViews showed.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class EnglishCourseSettingActivity extends BaseActivity
{
    private TextView adjustPlanView;
    private ImageView arrowView;
    private TextView aboutView;

    private void initViews()
    {
        setToolbarTitleRes(R.string.setting);

        adjustPlanView = findViewById(R.id.tv_adjust_plan);
        arrowView = findViewById(R.id.iv_arrow_1);
        aboutView = findViewById(R.id.tv_about);

        // The plan state is read once, when the views are built. If it changes while the screen is
        // open, the entry keeps the visibility it was first given.
        if (AppManager.getInstance().getDeviceStateController().isPlanStarted())
        {
            adjustPlanView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }
        else
        {
            adjustPlanView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            adjustPlanView.setOnClickListener(v -> openAdjustPlan(v));
        }

        aboutView.setOnClickListener(v ->
        {
            openCourseDetails(v);
        });
    }

    /**
     * Static, so it keeps no reference to the activity; the context comes from the clicked view.
     * It reports a click statistic, then starts the plan screen with true under the key "boolean".
     */
    private static void openAdjustPlan(View view)
    {
        CommonUtils.reportHomeFunctionStatistic("click_adjust_learning_plan");

        Intent intent = new Intent(view.getContext(), EnglishCourseSetPlanActivity.class);
        intent.putExtra("boolean", true);
        view.getContext().startActivity(intent);
    }

    private static void openCourseDetails(View view)
    {
        CommonUtils.reportHomeFunctionStatistic("enter_english_course_details");

        Intent intent = new Intent(view.getContext(), EnglishCourseIntroduceActivity.class);
        // Opens the introduction from settings with false under INTENT_KEY_SHOW_NEXT.
        intent.putExtra("INTENT_KEY_SHOW_NEXT", false);
        view.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_english_course_setting);

        initViews();

        // Runs after initViews because the styling below uses the fields that initViews assigns.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();

        ViewStyles.viewBuilder(findViewById(R.id.window_bg))
                .setFillColor("color_4");

        // Only a visible adjustment entry is restyled, using the same check as initViews.
        if (!AppManager.getInstance().getDeviceStateController().isPlanStarted())
        {
            ViewStyles.textBuilder(adjustPlanView)
                    .setTextColorByName("text_color_3")
                    .apply();
        }

        ViewStyles.textBuilder(aboutView)
                .setTextColorByName("text_color_3")
                .apply();

        ViewStyles.imageBuilder(arrowView)
                .loadImage("ic_right_arrow");
        // The second arrow has no field, so it is looked up again on each skin change.
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_arrow_2))
                .loadImage("ic_right_arrow");
    }
}
