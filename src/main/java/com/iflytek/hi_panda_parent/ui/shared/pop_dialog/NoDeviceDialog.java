/*
 * Shows a full-screen prompt with an image, a line of text and an add-device button that opens
 * DeviceConnectSelectTypeActivity and then closes the dialog. Tapping the backdrop dismisses,
 * while taps on the panel are swallowed. onCreateView runs initViews and then applyTheme, in that
 * order, because applyTheme styles the view fields that initViews fills in.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class NoDeviceDialog extends DialogFragment {

    /*****************************************************************
     * views
     *****************************************************************/
    private ConstraintLayout dialogLayout;
    private ConstraintLayout windowBg;
    private TextView tvNoDevice;
    private TextView tvAddDevice;
    private ImageView ivNoDevice;

    private void initViews(View rootView) {
        windowBg = rootView.findViewById(R.id.window_bg);
        windowBg.setOnClickListener((v) -> {
            dismiss();
        });
        dialogLayout = rootView.findViewById(R.id.cl_dialog);
        // Clearing the panel's listener keeps taps on the panel from reaching the dismissing
        // backdrop around it.
        dialogLayout.setOnClickListener(null);
        ivNoDevice = rootView.findViewById(R.id.iv_no_device);
        tvNoDevice = rootView.findViewById(R.id.tv_no_device);
        tvAddDevice = rootView.findViewById(R.id.tv_add_device);
        // Starts the connection screen from this fragment's context and then dismisses, so the
        // prompt is not left open behind that screen.
        tvAddDevice.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DeviceConnectSelectTypeActivity.class);
            getContext().startActivity(intent);
            dismiss();
        });
        PopDialogSkin.applyBackground(getDialog(), "color_pop_view_2");
    }

    protected void applyTheme(View rootView) {
        SkinUtils.applyBackgroundColor(windowBg, "color_pop_view_2");
        SkinUtils.applyCornerBackground(dialogLayout, "color_pop_view_1", "radius_pop_view_1");
        SkinUtils.applyTextColor(tvNoDevice, "text_color_3");

        // Styles the button from skin color keys, with R.dimen.size_20 as the last argument.
        SkinUtils.applyButtonStyle(tvAddDevice,"text_color_7", "color_6", "color_7", R.dimen.size_20);

        SkinUtils.applyImage(rootView.getContext(), ivNoDevice, "ic_mine_bg_add_device");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_no_device_play, container, false);
        initViews(rootView);
        // Must follow initViews, since every field it styles is still null before then.
        applyTheme(rootView);
        return rootView;
    }

    /**
     * Adds nothing to the base behavior.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
