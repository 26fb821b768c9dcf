/*
 * Shows a full-screen daily mood summary for one MoodEntry: a mood picture picked from the entry's
 * icon code, its summary text, a button that opens the full report page and a close icon. onCreate
 * builds everything from the stored entry. The backdrop and the close icon dismiss the dialog,
 * while the card itself swallows taps.
 */
package com.telbetia.sr.mobile.ui.j20;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.MoodEntry;
import com.telbetia.sr.mobile.databinding.DialogMoodDailyReportSummaryBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class MoodReportDialog extends Dialog {
    private final MoodEntry report;

    public MoodReportDialog(@NonNull Activity activity, MoodEntry report) {
        super(activity, R.style.fullscreen_dialog);
        this.report = report;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Opens GrowthReportActivity with a url extra made of a fixed report address followed by the
     * entry's date, so each day's report is reached through its date.
     */
    private void onDetailClick(View view) {
        // 跳报告查看详细报告
        Intent intent = new Intent(view.getContext(), GrowthReportActivity.class);
        intent.putExtra("url", "https://reports.example/vnxt/h5_j20_growth_report/#/report/daily/" + report.getDate());
        view.getContext().startActivity(intent);
    }

    private void onForkClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogMoodDailyReportSummaryBinding binding = DialogMoodDailyReportSummaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(0);
        }

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        ViewStyles.viewGroupBuilder(binding.root).setFillColor("color_pop_view_2");
        // Tapping anywhere outside the card closes the dialog; the null listener set on clCard
        // below keeps taps on the card from reaching here.
        binding.root.setOnClickListener(this::onCloseClick);

        ViewStyles.viewGroupBuilder(binding.clCard).setRoundedColor(Color.WHITE, R.dimen.size_25);
        binding.clCard.setOnClickListener(null);

        // Math.random() lies in [0, 1), so this yields 1, 2 or 3 and chooses one of three image
        // variants.
        int random = (int) (Math.random() * 3) + 1;
        // Icon 1 maps to happy and 3 to sad; every other value, including 2, falls back to calm.
        // For example, icon 3 with random 2 gives skin1_ic_j20_mood_img_sad2.
        String imageName = switch (report.getMoodIcon()) {
            case 1 -> "skin1_ic_j20_mood_img_happy" + random;
            case 3 -> "skin1_ic_j20_mood_img_sad" + random;
            default -> "skin1_ic_j20_mood_img_calm" + random;
        };
        ViewStyles.imageBuilder(binding.ivTopDecoration).setBackgroundByName("ic_j20_mood_popup_top");
        // The drawable is looked up by name at run time; getIdentifier returns 0 when the package
        // has no drawable of that name.
        Glide.with(getContext()).load(getContext().getResources().getIdentifier(imageName, "drawable", getContext().getPackageName())).into(binding.ivMood);

        ViewStyles.textBuilder(binding.tvSummary).setTextColorByName("text_color_3");
        binding.tvSummary.setText(report.getMoodSummary());

        ViewStyles.textBuilder(binding.tvCheck).setRoundedColor(Color.parseColor("#FFC52D"), R.dimen.size_20).apply();
        binding.tvCheck.setOnClickListener(this::onDetailClick);

        ViewStyles.imageBuilder(binding.ivClose).setBackgroundByName("ic_frame_fork");
        binding.ivClose.setOnClickListener(this::onForkClick);
    }
}
