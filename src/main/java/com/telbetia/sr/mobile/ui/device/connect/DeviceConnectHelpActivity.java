/*
 * Shows the connect flow's common-questions page. onCreate inflates the layout, sets the toolbar
 * title and then applies the skin styles once. onSkinChanged looks each heading, paragraph,
 * numbered line and bullet up by id and styles it by a named colour key, so it relies on the
 * layout already being set. No view is kept in a field, so any later call simply finds and
 * restyles the same views again.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.os.Bundle;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Static help page for the connect flow; only the skin colours are set in code.
 */
public class DeviceConnectHelpActivity extends BaseActivity {

    /**
     * Only sets the title; no views are looked up here, because the styling method finds each one
     * by id when it runs.
     */
    private void initView() {
        // The title comes from a string resource, so it follows the app language rather than the
        // layout text.
        setToolbarTitleRes(R.string.common_question);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before both calls below, since each of them depends on views from this layout
        // and would find nothing before it is inflated.
        setContentView(R.layout.activity_device_connect_help);

        initView();
        // Styles the page once at start-up, because the layout alone does not carry the skin
        // colours.
        onSkinChanged();
    }

    /**
     * Each numbered line and its bullet point are coloured as a pair; a new line in the layout
     * needs its own pair of calls here.
     */
    @Override
    protected void onSkinChanged() {
        // The base styling runs first, so this page's own colour settings are applied after it.
        super.onSkinChanged();
        // The heading uses the same key as the numbered lines, so both change together with the
        // skin.
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_title), "text_color_3");

        // The description paragraphs use a lighter text colour than the numbered lines.
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_desc_0), "text_color_6");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_desc_1), "text_color_6");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_desc_2), "text_color_6");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_desc_3), "text_color_6");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_desc_4), "text_color_6");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_0), "text_color_3");
        // Tints the bullet image with the accent colour instead of setting a background.
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_0), "color_2");

        // The 0_1 pair breaks the plain numbering of the ids but is styled like every other pair;
        // a search by number alone would miss it.
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_0_1), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_0_1), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_1), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_1), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_2), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_2), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_3), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_3), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_4), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_4), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_5), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_5), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_6), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_6), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_7), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_7), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_8), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_8), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_9), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_9), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_10), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_10), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_11), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_11), "color_2");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_line_12), "text_color_3");
        // Twelve is the last pair; ids 0 to 12 plus 0_1 make fourteen bullet pairs, each tinted
        // with the same accent key.
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_12), "color_2");
    }
}
