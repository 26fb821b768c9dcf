/*
 * Shows the guide for unlocking the picture-book reading level: a list of capabilities, a set of
 * gains and two step buttons. onCreate inflates the layout, sets the title and then runs
 * onSkinChanged once, which looks up each view by id and paints it with named theme colours and
 * images through ViewStyles. The first step opens a purchase link read from the device
 * controller's config. The second step opens the code-scanning screen and passes any result that
 * screen sets straight through to whoever started this guide.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class EnglishCourseUnlockBooksGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onSkinChanged runs, because that method finds every styled
        // view by id and would find nothing without it.
        this.setContentView(R.layout.activity_english_course_unlock_books_guide);

        this.setToolbarTitleRes(R.string.unlock_level_read_picture_book);

        // Styling lives in onSkinChanged rather than in onCreate so the same code can repaint the
        // screen for a new skin; calling it here gives the first paint.
        this.onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // Runs the base activity's styling before this screen's own views are painted.
        super.onSkinChanged();

        // Both corner marks load the same named image, ic_task_clasp, so renaming one without the
        // other makes them differ.
        ImageView ivLeftMark = this.findViewById(R.id.iv_left_mark);
        ViewStyles.imageBuilder(ivLeftMark)
                .loadImage("ic_task_clasp");

        ImageView ivRightMark = this.findViewById(R.id.iv_right_mark);
        ViewStyles.imageBuilder(ivRightMark)
                .loadImage("ic_task_clasp");

        // The seven capability rows share one pattern: text_color_3 with a left drawable given
        // size_35 twice, so the icon is square, and size_6 as the last argument. Only the drawable
        // differs from row to row.
        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_capability_1))
                .setTextColorByName("text_color_3")
                .setLeftDrawableRes(R.drawable.common_ic_english_activate_listen, R.dimen.size_35, R.dimen.size_35, R.dimen.size_6);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_capability_2))
                .setTextColorByName("text_color_3")
                .setLeftDrawableRes(R.drawable.common_ic_english_activate_oral, R.dimen.size_35, R.dimen.size_35, R.dimen.size_6);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_capability_3))
                .setTextColorByName("text_color_3")
                .setLeftDrawableRes(R.drawable.common_ic_english_activate_read, R.dimen.size_35, R.dimen.size_35, R.dimen.size_6);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_capability_4))
                .setTextColorByName("text_color_3")
                .setLeftDrawableRes(R.drawable.common_ic_english_activate_write, R.dimen.size_35, R.dimen.size_35, R.dimen.size_6);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_capability_5))
                .setTextColorByName("text_color_3")
                .setLeftDrawableRes(R.drawable.common_ic_english_activate_voice, R.dimen.size_35, R.dimen.size_35, R.dimen.size_6);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_capability_6))
                .setTextColorByName("text_color_3")
                .setLeftDrawableRes(R.drawable.common_ic_english_activate_vocabulary, R.dimen.size_35, R.dimen.size_35, R.dimen.size_6);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_capability_7))
                .setTextColorByName("text_color_3")
                .setLeftDrawableRes(R.drawable.common_ic_english_activate_syntax, R.dimen.size_35, R.dimen.size_35, R.dimen.size_6);

        // The start mark is a plain view rather than a TextView, so viewBuilder is used to give it
        // a color_2 rounded fill with size_2.
        ViewStyles
                .viewBuilder(this.findViewById(R.id.view_start_mark))
                .setRoundedFillColor("color_2", R.dimen.size_2);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_unlock_gains))
                .setTextColorByName("text_color_3");

        // Each of the nine gains has a value view and a matching _unit view. Values use
        // text_color_2 and units use text_color_3, and both share the color_4 rounded fill with
        // size_10.
        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_1))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_1_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_2))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_2_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_3))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_3_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_4))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_4_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_5))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_5_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_6))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_6_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_7))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_7_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_8))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_8_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_9))
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_gains_9_unit))
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_4", R.dimen.size_10);

        // Both step buttons get text_color_7 and a state background built from color_6 and color_7
        // with size_23. Unlike the chains above, these two end with apply().
        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_first_step))
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_23)
                .apply();

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_second_step))
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_23)
                .apply();
    }

    /**
     * The click statistic is recorded before the link is read, so the tap is counted even when no
     * purchase link is configured.
     */
    public void onClickFirstStep(View view) {
        CommonUtils.reportHomeFunctionStatistic("click_buy_level_read_picture_book");

        String url = AppManager.getInstance().getDeviceController().getConfigValue("picture_book_purchase_url");
        // A null or empty picture_book_purchase_url ends the click silently, with no message shown
        // and nothing opened.
        if (TextUtils.isEmpty(url)) return;

        Uri uri = Uri.parse(url);
        // ACTION_VIEW hands the link to whichever app on the device handles its scheme, such as a
        // browser for an http address.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * This step also reports its statistic first, then opens the scan screen.
     */
    public void onClickSecondStep(View view) {
        CommonUtils.reportHomeFunctionStatistic("click_scan_and_unlock_picture_book");

        Intent intent = new Intent(this, EnglishCourseUnlockBooksScanActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT sends the result the scan screen sets to the activity that
        // started this guide for a result, not to the guide itself. The flag is only allowed with
        // startActivity, not startActivityForResult.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }
}
