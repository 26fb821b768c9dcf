/*
 * Shows a full-screen check-in dialog whose options are gathered by a Builder into a Params object
 * that the dialog reads in onCreate. Depending on those options it shows or hides the message, the
 * confirm button, the voice play button and the two animal images. It then picks a background and
 * top margins for the chosen Style. Voice text, when given, is spoken once as the dialog is
 * created and again on each tap of the play button.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.AnimalCheckIn;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class CunzhangCheckInDialog extends Dialog {

    /**
     * Each value selects a background drawable and the top margins applied to some of the content
     * views.
     */
    public enum Style {
        CheckRule,//规则说明
        EnrollSuccess,//签到成功
        WeekTaskComplete,//周任务完成
        EventFail,//活动失败
        EventSuccess,//活动成功
        ReviewFail,//审核失败
        ReviewSuccess//审核成功
    }

    /**
     * Holds every Builder setting. The same instance is handed to the dialog, so values changed
     * after build() but before onCreate still take effect.
     */
    private static class Params {

        private CharSequence title = null;

        private OnClickListener listener = null;

        private boolean cancelable = false;

        private Context context = null;

        private CharSequence message = null;

        private String voiceText = null;

        /**
         * Stays null unless setStyle is called; onCreate needs it to be set.
         */
        private Style style;

        // -1: 不显示动物
        @AnimalCheckIn.AnimalType
        private int animalType = -1;

    }

    public static class Builder {

        private Params config = new Params();

        public Builder(Context context) {
            config.context = context;
        }

        /**
         * A cancelable dialog can also be cancelled by touching outside it. Otherwise only
         * setCancelable(false) is applied.
         */
        public CunzhangCheckInDialog build() {
            CunzhangCheckInDialog dialog = new CunzhangCheckInDialog(config);
            dialog.setCancelable(config.cancelable);
            if (config.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public Builder setAnimalType(@AnimalCheckIn.AnimalType int value) {
            config.animalType = value;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            config.cancelable = cancelable;
            return this;
        }

        /**
         * The confirm button is shown only when title is non-empty, and the listener is attached
         * only when it is non-null.
         */
        public Builder setConfirm(CharSequence title, OnClickListener listener) {
            config.title = title;
            config.listener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            config.message = message;
            return this;
        }

        public Builder setVoiceText(String voiceText) {
            config.voiceText = voiceText;
            return this;
        }

        public Builder setStyle(CunzhangCheckInDialog.Style style) {
            config.style = style;
            return this;
        }

        public CunzhangCheckInDialog show() {
            CunzhangCheckInDialog dialog = build();
            dialog.show();
            return dialog;
        }

    }

    private Params config;

    /**
     * Uses the fullscreen_dialog theme; the window is resized to match the parent in onCreate.
     */
    protected CunzhangCheckInDialog(Params config) {
        super(config.context, R.style.fullscreen_dialog);
        this.config = config;
    }

    /**
     * Taps on the outer content layer dismiss the dialog only when it was built as cancelable.
     */
    private void onBackgroundClick(View v) {
        if (config.cancelable) {
            dismiss();
        }
    }

    private void onConfirmClick(View v) {
        // Reports BUTTON_POSITIVE to the caller's listener; the dialog itself is not dismissed
        // here.
        config.listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
    }

    private void onPlayClick(View v) {
        // Speaks the same voice text again with the "xiaoyan" voice.
        AppManager.getInstance().getSpeechController().playAudio("xiaoyan", config.voiceText,config.voiceText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cunzhang_check_in);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            // Full-size window with window animations turned off.
            window.setWindowAnimations(0);
        }

        // 调整状态栏颜色
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        // Init views
        final FrameLayout fl_content = findViewById(R.id.fl_content);
        // Uses the same theme color name as the status-bar tint above, so the two match.
        ViewStyles.setSimpleBackground(fl_content, "color_pop_view_2");

        final ConstraintLayout cl_content = findViewById(R.id.cl_content);
        final TextView tv_desc = findViewById(R.id.tv_desc);
        final TextView tv_confirm = findViewById(R.id.tv_confirm);
        final ImageView ivAnimalTitle = findViewById(R.id.iv_animal_title);
        final ImageView ivAnimalIcon = findViewById(R.id.iv_animal_icon);
        final ImageView iv_play = findViewById(R.id.iv_play);


        fl_content.setOnClickListener(this::onBackgroundClick);

        if (!TextUtils.isEmpty(config.message)) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(config.message);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(config.title)) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(config.title);
            if (config.listener != null) {
                tv_confirm.setOnClickListener(this::onConfirmClick);
            }
        } else {
            tv_confirm.setVisibility(View.GONE);
        }

        // Voice text controls both the play button and an automatic playback when the dialog is
        // created.
        if (!TextUtils.isEmpty(config.voiceText)) {
            iv_play.setVisibility(View.VISIBLE);
            iv_play.setOnClickListener(this::onPlayClick);
            AppManager.getInstance().getSpeechController().playAudio("xiaoyan", config.voiceText,config.voiceText);

        } else {
            iv_play.setVisibility(View.GONE);
        }

        // Values 0 to 3 show both images with one of four drawables, and -1 hides both. Any other
        // value leaves the images as the layout defines them.
        switch (config.animalType) {
            case 0: {
                ivAnimalTitle.setVisibility(View.VISIBLE);
                ivAnimalIcon.setVisibility(View.VISIBLE);
                ivAnimalTitle.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text1);
                ivAnimalIcon.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text1);
                break;
            }
            case 1: {
                ivAnimalTitle.setVisibility(View.VISIBLE);
                ivAnimalIcon.setVisibility(View.VISIBLE);
                ivAnimalTitle.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text2);
                ivAnimalIcon.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text2);
                break;
            }
            case 2: {
                ivAnimalTitle.setVisibility(View.VISIBLE);
                ivAnimalIcon.setVisibility(View.VISIBLE);
                ivAnimalTitle.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text3);
                ivAnimalIcon.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text3);
                break;
            }
            case 3: {
                ivAnimalTitle.setVisibility(View.VISIBLE);
                ivAnimalIcon.setVisibility(View.VISIBLE);
                ivAnimalTitle.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text4);
                ivAnimalIcon.setImageResource(R.drawable.common_ic_clock_in_popup_save_animal_text4);
                break;
            }
            case -1: {
                ivAnimalTitle.setVisibility(View.GONE);
                ivAnimalIcon.setVisibility(View.GONE);
                break;
            }
        }

        // Layout params are read before the style switch; each style changes only some margins,
        // and the rest keep their layout values.
        ConstraintLayout.LayoutParams layoutParamsAnTitle = (ConstraintLayout.LayoutParams)ivAnimalTitle.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsAnIcon = (ConstraintLayout.LayoutParams)ivAnimalIcon.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsPlay = (ConstraintLayout.LayoutParams)iv_play.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsMessage = (ConstraintLayout.LayoutParams)tv_desc.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsConfirm = (ConstraintLayout.LayoutParams)tv_confirm.getLayoutParams();

        Resources resources = getContext().getResources();
        // Switching on an enum throws NullPointerException when style is null, so setStyle must be
        // called before the dialog is shown.
        switch (config.style) {
            case CheckRule://规则说明
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_tips);
                layoutParamsMessage.topMargin = resources.getDimensionPixelSize(R.dimen.size_178);
                layoutParamsConfirm.topMargin = resources.getDimensionPixelSize(R.dimen.size_221);
                break;
            case EnrollSuccess://签到成功
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_sign_success);
                layoutParamsMessage.topMargin = resources.getDimensionPixelSize(R.dimen.size_178);
                layoutParamsConfirm.topMargin = resources.getDimensionPixelSize(R.dimen.size_221);
                break;
            case WeekTaskComplete://周任务完成
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_save_animal);
                layoutParamsAnTitle.topMargin = resources.getDimensionPixelSize(R.dimen.size_126);
                layoutParamsAnIcon.topMargin = resources.getDimensionPixelSize(R.dimen.size_162);
                layoutParamsConfirm.topMargin = resources.getDimensionPixelSize(R.dimen.size_221);
                break;
            case EventFail://活动失败
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_save_fail);
                layoutParamsPlay.topMargin = resources.getDimensionPixelSize(R.dimen.size_138);
                layoutParamsMessage.topMargin = resources.getDimensionPixelSize(R.dimen.size_178);
                layoutParamsConfirm.topMargin = resources.getDimensionPixelSize(R.dimen.size_221);
                break;
            case EventSuccess://活动成功
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_save_complete);
                layoutParamsMessage.topMargin = resources.getDimensionPixelSize(R.dimen.size_178);
                layoutParamsConfirm.topMargin = resources.getDimensionPixelSize(R.dimen.size_242);
                break;
            case ReviewFail://审核失败
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_examine_fail);
                layoutParamsPlay.topMargin = resources.getDimensionPixelSize(R.dimen.size_138);
                layoutParamsMessage.topMargin = resources.getDimensionPixelSize(R.dimen.size_178);
                layoutParamsConfirm.topMargin = resources.getDimensionPixelSize(R.dimen.size_221);
                break;
            case ReviewSuccess://审核成功
                cl_content.setBackgroundResource(R.drawable.common_ic_clock_in_popup_examine_success);
                layoutParamsPlay.topMargin = resources.getDimensionPixelSize(R.dimen.size_138);
                layoutParamsMessage.topMargin = resources.getDimensionPixelSize(R.dimen.size_178);
                layoutParamsConfirm.topMargin = resources.getDimensionPixelSize(R.dimen.size_221);
                break;
        }

        // Setting the params back makes the changed margins take effect in the next layout pass.
        ivAnimalTitle.setLayoutParams(layoutParamsAnTitle);
        ivAnimalIcon.setLayoutParams(layoutParamsAnIcon);
        iv_play.setLayoutParams(layoutParamsPlay);
        tv_desc.setLayoutParams(layoutParamsMessage);
        tv_confirm.setLayoutParams(layoutParamsConfirm);

    }

}
