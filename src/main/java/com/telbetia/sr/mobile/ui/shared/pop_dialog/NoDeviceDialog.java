/*
 * Shows a full-screen fragment dialog telling the user there is no device, with a button that
 * opens DeviceConnectSelectTypeActivity. onCreateView first looks up the views and their click
 * handlers in setupViews, then styles them in applyTheme, which needs the fields setupViews has
 * filled. A tap on the background dismisses the dialog; the button starts the activity and then
 * dismisses.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Intent;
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
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class NoDeviceDialog extends DialogFragment {

    private ConstraintLayout backgroundLayout;
    private ConstraintLayout dialogLayout;

    private ImageView iconView;
    private TextView messageView;

    private TextView addDeviceButton;

    private void setupViews(View root) {
        backgroundLayout = root.findViewById(R.id.window_bg);
        backgroundLayout.setOnClickListener(this::onBackgroundClick);

        dialogLayout = root.findViewById(R.id.cl_dialog);
        // A null listener still makes the card clickable, so taps on the card are consumed and
        // never reach the background's dismiss handler.
        dialogLayout.setOnClickListener(null);

        iconView = root.findViewById(R.id.iv_no_device);
        messageView = root.findViewById(R.id.tv_no_device);
        addDeviceButton = root.findViewById(R.id.tv_add_device);
        addDeviceButton.setOnClickListener(this::onAddDeviceClick);

        // The status bar is tinted with the same key that applyTheme uses for the background.
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    /**
     * The activity is started from the fragment's context before the dialog is dismissed.
     */
    private void onAddDeviceClick(View view) {
        Intent intent = new Intent(getContext(), DeviceConnectSelectTypeActivity.class);
        getContext().startActivity(intent);
        dismiss();
    }

    /**
     * Must run after setupViews, since every view it styles comes from the fields assigned there.
     */
    protected void applyTheme(View root) {
        ViewStyles.setSimpleBackground(backgroundLayout, "color_pop_view_2");
        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1");

        ViewStyles.setTextColorStyle(messageView, "text_color_3");

        ViewStyles.setTextGradientStyle(addDeviceButton,
                "text_color_7", "color_6", "color_7", R.dimen.size_20);

        ViewStyles.setImageFromResource(root.getContext(), iconView, "ic_mine_bg_add_device");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_no_device_play, container, false);

        setupViews(root);
        // Theming comes after setupViews so the fields it uses are not null.
        applyTheme(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
