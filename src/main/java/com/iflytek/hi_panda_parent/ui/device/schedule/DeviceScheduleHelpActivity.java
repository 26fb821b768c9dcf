/*
 * Shows a static help page for setting schedules. initView finds the text and icon views and gives
 * the first help line a bold, coloured span. refreshStyle then tints every icon, sets the banner
 * image and colours every text from the skin. onCreate runs them in that order because
 * refreshStyle uses the fields that initView assigns.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DeviceScheduleHelpActivity extends BaseActivity {

	private TextView helpText1;
	private TextView helpText2;
	private TextView helpText3;
	private TextView helpText4;
	private TextView helpText5;
	private TextView markText;
	private ImageView helpIcon1;
	private ImageView helpIcon2;
	private ImageView helpIcon3;
	private ImageView helpIcon4;
	private ImageView helpIcon5;
	private ImageView markIcon;
	private ImageView bannerIcon;
	
	private void initView() {
		setToolbarTitleRes(R.string.speech_set_schedule_help);
		helpText1 = (TextView) findViewById(R.id.tv_help_1);
		helpText2 = (TextView) findViewById(R.id.tv_help_2);
		helpText3 = (TextView) findViewById(R.id.tv_help_3);
		helpText4 = (TextView) findViewById(R.id.tv_help_4);
		helpText5 = (TextView) findViewById(R.id.tv_help_5);
		markText = (TextView) findViewById(R.id.tv_mark);
		helpIcon1 = (ImageView) findViewById(R.id.iv_help_1);
		helpIcon2 = (ImageView) findViewById(R.id.iv_help_2);
		helpIcon3 = (ImageView) findViewById(R.id.iv_help_3);
		helpIcon4 = (ImageView) findViewById(R.id.iv_help_4);
		helpIcon5 = (ImageView) findViewById(R.id.iv_help_5);
		markIcon = (ImageView) findViewById(R.id.iv_mark);
		bannerIcon = (ImageView) findViewById(R.id.iv_help_banner);

		SpannableString sp = new SpannableString(getString(R.string.device_schedule_help_1));
		// The span covers characters 5 * 2 = 10 up to 6 * 2 = 12, not including 12, so two
		// characters are coloured and made bold. The string must have at least 12 characters, or
		// setSpan throws.
		sp.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_2")), 5 * 2, 6 * 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 5 * 2, 6 * 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpText1.setText(sp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_schedule_help);
		initView();
		refreshStyle();
	}

	@Override
	protected void refreshStyle() {
		super.refreshStyle();
		// All six small icons share one tint key; the banner gets an image instead of a tint.
		SkinUtils.with(helpIcon1).color("color_2");
		SkinUtils.with(helpIcon2).color("color_2");
		SkinUtils.with(helpIcon3).color("color_2");
		SkinUtils.with(helpIcon4).color("color_2");
		SkinUtils.with(helpIcon5).color("color_2");
		SkinUtils.with(markIcon).color("color_2");
		SkinUtils.with(bannerIcon).image("ic_clock_etc_bg");

		// Only the colour is skinned here; text sizes come from the layout.
		SkinUtils.with(helpText1).textColor("text_color_3");
		SkinUtils.with(helpText2).textColor("text_color_3");
		SkinUtils.with(helpText3).textColor("text_color_3");
		SkinUtils.with(helpText4).textColor("text_color_3");
		SkinUtils.with(helpText5).textColor("text_color_3");
		SkinUtils.with(markText).textColor("text_color_3");
	}
}
