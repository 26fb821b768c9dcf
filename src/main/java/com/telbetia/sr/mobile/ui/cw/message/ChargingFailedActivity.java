/*
 * Shows a fixed explanation screen for a failed charge: onCreate inflates the layout through view
 * binding, sets the toolbar title, then calls onSkinChanged, which applies every colour and image
 * by resource name through ViewStyles. onSkinChanged must run only after setContentView, because
 * it reads every view through binding, and binding is null until inflation.
 */
package com.telbetia.sr.mobile.ui.cw.message;

import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityChargingFailedBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ChargingFailedActivity extends BaseActivity {
    /**
     * Holds the inflated layout; it is assigned in onCreate and read by onSkinChanged, so no
     * styling can run before it is set.
     */
    ActivityChargingFailedBinding binding;

    private void setupTitle() {
        setToolbarTitleRes(R.string.back_charging_failed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargingFailedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupTitle();

        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(binding.tvHint)
                .setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivChargeFail)
                .loadImage("ic_pet_charge_fail");
        ViewStyles.imageBuilder(binding.ivMappingDriveFail)
                .loadImage("ic_cw_mapping_drive_fail");
        ViewStyles.imageBuilder(binding.ivBanReflection)
                .loadImage("ic_cw_ban_reflection");

        ViewStyles.textBuilder(binding.tvReasonTitle)
                .setTextColorByName("text_color_2");
        // Each of the four reason rows pairs a round dot, filled with the color_2 named colour and
        // sized by size_2_dot_5, with text in text_color_3; a new row needs both calls to match
        // the others.
        ViewStyles.imageBuilder(binding.dotReason1)
                .setRoundedFillColor("color_2", R.dimen.size_2_dot_5);
        ViewStyles.textBuilder(binding.tvReason1)
                .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(binding.dotReason2)
                .setRoundedFillColor("color_2", R.dimen.size_2_dot_5);
        ViewStyles.textBuilder(binding.tvReason2)
                .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(binding.dotReason3)
                .setRoundedFillColor("color_2", R.dimen.size_2_dot_5);
        ViewStyles.textBuilder(binding.tvReason3)
                .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(binding.dotReason4)
                .setRoundedFillColor("color_2", R.dimen.size_2_dot_5);
        ViewStyles.textBuilder(binding.tvReason4)
                .setTextColorByName("text_color_3");
    }
}
