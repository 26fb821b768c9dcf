/*
 * Shows the finished state after a repair request is committed: a loading circle drawn complete in
 * its success state, a styled prompt and a complete button. The button and the back key both route
 * to the repair record list instead of going back through the request screens.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.CircleLoadingView;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RepairRequestResultActivity extends BaseActivity {
	private CircleLoadingView loadingView;
	private TextView completeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_request_result);
		initViews();
		onSkinChanged();
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		ViewStyles.setTextColorStyle(findViewById(R.id.tv_commit_success),
				"text_color_3");

		ViewStyles.setTextGradientStyle(completeView, "text_color_4",
				"color_6", "color_7", R.dimen.size_20);
		loadingView.reloadResources();
	}

	private void initViews() {
		setToolbarTitleRes(R.string.commit_success);

		loadingView = findViewById(R.id.circle_loading_view);
		// Progress is set to full before showSuccess so the circle is drawn complete.
		loadingView.setProgress(1.0f);
		loadingView.showSuccess();

		completeView = findViewById(R.id.tv_complete);
		completeView.setOnClickListener(v -> onCompleteClick(v));
	}

	private void onCompleteClick(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, RepairRecordListActivity.class);
		// 这里要清除栈中被repair的requestActivity
		intent.addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
