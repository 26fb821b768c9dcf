/*
 * A full-screen dialog with no title that shows one message, passed in through newInstance as a
 * fragment argument. onCreateView inflates the layout, wires the views and then applies the skin
 * colours and backgrounds. The dialog closes through the close icon.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialogSkin;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DeviceScheduleDialog extends DialogFragment {
	
	private static final String MESSAGE_KEY = "ARGS_MESSAGE";

	private ConstraintLayout windowBg;
	private ConstraintLayout dialogLayout;
	private ImageView closeIcon;
	private TextView titleText;
	private TextView messageText;

	/**
	 * The message is kept in the arguments bundle, which the fragment keeps when it is re-created,
	 * so the text survives that.
	 */
	public static DeviceScheduleDialog newInstance(String message) {
		DeviceScheduleDialog dialog = new DeviceScheduleDialog();
		Bundle args = new Bundle();
		args.putString(MESSAGE_KEY, message);
		dialog.setArguments(args);
		return dialog;
	}

	private void initViews(View view) {
		windowBg = (ConstraintLayout) view.findViewById(R.id.window_bg);

		// Setting a null click listener still marks these layouts as clickable, so taps on the
		// backdrop and the card are consumed and do nothing.
		windowBg.setOnClickListener(null);
		dialogLayout = (ConstraintLayout) view.findViewById(R.id.cl_dialog);
		dialogLayout.setOnClickListener(null);
		closeIcon = (ImageView) view.findViewById(R.id.iv_close);
		closeIcon.setOnClickListener(view1 -> dismiss());
		titleText = (TextView) view.findViewById(R.id.tv_title);
		messageText = (TextView) view.findViewById(R.id.tv_message);
		// The message is set only when arguments exist; without them the layout's own text stays.
		if (getArguments() != null) {
			messageText.setText(getArguments().getString(MESSAGE_KEY));
		}
		// The dialog window is coloured with the same skin key as the backdrop view, so the two
		// match.
		PopDialogSkin.applyWindowColor(getDialog(), "color_pop_view_2");
	}
	
	protected void applySkin() {
		SkinUtils.setBackgroundColor(windowBg, "color_pop_view_2");
		dialogLayout.setBackgroundResource(AppContext.getInstance().getSkinManager().getDrawableId("ic_bg_device_clock"));
		SkinUtils.setTextColor(titleText, "text_color_3");
		SkinUtils.setTextColor(messageText, "text_color_3");
		SkinUtils.setImageSkin(getContext(), closeIcon, "ic_frame_fork");

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A title-less fullscreen style is set in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_dialog);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_device_schedule, container, false);
		initViews(view);
		applySkin();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
