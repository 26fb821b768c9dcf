/*
 * Shows a full-screen popup introducing one agent. The constructor stores the AgentInfo, and
 * onCreate inflates the layout, stretches the window, applies theme colours and backgrounds by
 * resource name, loads the agent image with Glide and fills in the name and description. Tapping
 * the backdrop dismisses the dialog, while taps on the card itself do not.
 */
package com.telbetia.sr.mobile.ui.j20;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentInfo;
import com.telbetia.sr.mobile.databinding.DialogAgentIntroCardBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class AgentIntroDialog extends Dialog {
    private final AgentInfo agent;

    public AgentIntroDialog(@NonNull J20AIAgentActivity activity, AgentInfo agent) {
        super(activity, R.style.fullscreen_dialog);
        this.agent = agent;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogAgentIntroCardBinding binding = DialogAgentIntroCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Zero turns off window animations, so the popup appears and disappears without a
            // transition.
            window.setWindowAnimations(0);
        }

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        ViewStyles.viewGroupBuilder(binding.rootLayout).setFillColor("color_pop_view_2");
        // The root covers the whole screen, so any tap outside the card reaches this listener and
        // closes the dialog.
        binding.rootLayout.setOnClickListener(this::onCloseClick);

        ViewStyles.viewGroupBuilder(binding.clCard).setRoundedColor(Color.WHITE, R.dimen.size_16);
        // Setting even a null listener marks the card clickable, so taps on it are consumed
        // instead of falling through to the root and dismissing the dialog.
        binding.clCard.setOnClickListener(null);

        ViewStyles.imageBuilder(binding.ivBg).setBackgroundByName("ic_j20_introduce_popup_bg");

        Glide.with(getContext()).load(agent.getPrimaryImgUrl()).into(binding.ivAgent);

        ViewStyles.textBuilder(binding.tvName).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivDecoration).setBackgroundByName("ic_j20_introduce_popup_name_bg");

        ViewStyles.textBuilder(binding.tvDesc).setTextColorByName("text_color_10");

        binding.tvName.setText(agent.getAgentName());
        binding.tvDesc.setText(agent.getAppDescription());
    }
}
