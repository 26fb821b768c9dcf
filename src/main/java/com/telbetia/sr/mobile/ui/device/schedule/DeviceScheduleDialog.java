/*
 * Shows a single message as a full-screen dialog, with a close icon that dismisses it. newInstance
 * stores the message in the arguments bundle under MESSAGE_ARG. onCreateView inflates the layout,
 * reads the message back in initViews, then applies the skin; that order matters because applySkin
 * uses the views that initViews finds. onCreate sets a no-title full-screen style before any view
 * is created.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceScheduleDialog extends DialogFragment {
    private static final String MESSAGE_ARG = "ARGS_MESSAGE";
    private ConstraintLayout windowBg;
    private ConstraintLayout dialogLayout;
    private ImageView closeButton;
    private TextView titleText;
    private TextView messageText;

    private void initViews(View view) {
        windowBg = view.findViewById(R.id.window_bg);
        // A null click listener still makes the view clickable, so taps on the backdrop are
        // consumed instead of reaching what lies beneath it.
        windowBg.setOnClickListener(null); // 防止透传
        dialogLayout = view.findViewById(R.id.cl_dialog);
        // The dialog card gets the same treatment, so taps inside it are swallowed there.
        dialogLayout.setOnClickListener(null); // 防止透传

        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        titleText = view.findViewById(R.id.tv_title);
        messageText = view.findViewById(R.id.tv_message);

        // Without arguments, as when the fragment is built by the constructor rather than
        // newInstance, the message keeps its layout default.
        if (getArguments() != null) {
            messageText.setText(getArguments().getString(MESSAGE_ARG));
        }
        // Tints the status bar with the same skin colour that applySkin uses for the backdrop, so
        // the two match.
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Creates the dialog through the arguments bundle, so the message survives fragment
     * recreation; a plain field would be lost.
     */
    public static DeviceScheduleDialog newInstance(String message) {
        DeviceScheduleDialog fragment = new DeviceScheduleDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE_ARG, message);
        fragment.setArguments(args);
        return fragment;
    }

    protected void applySkin() {
        ViewStyles.setSimpleBackground(windowBg, "color_pop_view_2");
        // The card background drawable is looked up by name through the data manager, so it
        // follows the current skin.
        dialogLayout.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("ic_bg_device_clock"));

        ViewStyles.setTextColorStyle(titleText, "text_color_3");
        ViewStyles.setTextColorStyle(messageText, "text_color_3");

        ViewStyles.setImageFromResource(getContext(), closeButton, "ic_frame_fork");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_device_schedule, container, false);
        initViews(layout);
        applySkin();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
