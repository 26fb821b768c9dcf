/*
 * Dialog fragment that shows a guidance image and a hint for photographing a recharge card, with
 * one confirm button. GuidanceDialogBuilder creates it and sets the listener directly on the
 * instance. showSafely shows it under a fixed tag, unless it is already added or a fragment with
 * that tag exists. The view is bound in onCreateView, styled in onViewCreated and released in
 * onDestroyView. Confirm dismisses the dialog and calls the listener; the back key only dismisses.
 */
package com.telbetia.sr.mobile.ui.device.recharged_card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.DialogRechargedCardOcrGuidanceBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 充值卡拍照识别的拍摄引导弹窗。
 */
public class RechargedCardOcrGuidanceDialog extends DialogFragment {
    /**
     * Fixed tag, used both to show the dialog and to find an existing copy.
     */
    private static final String TAG = "default_" + "recharged_card_ocr_guidance_dialog";
    private DialogRechargedCardOcrGuidanceBinding binding;
    /**
     * A plain field, not stored in the arguments, so it is null on an instance the framework
     * recreates; confirm then only dismisses.
     */
    private OnConfirmListener listener = null;

    /** 弹窗确认（用户手动关闭）回调 */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private void setupViews() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // These layout flags let the dialog content extend under the status bar.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setCancelable(isCancelable());
        binding.tvCheck.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        // Dismisses first; the listener is called only while the view binding is still set.
        dismiss();
        if(listener != null && binding != null){
            listener.onConfirm();
        }
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default cancel handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键直接关闭弹窗，不触发确认回调
            dismiss();
            return true;
        }
        return false;
    }

    protected void applyStyles() {
        // Styles can only be applied while the view exists.
        if(binding == null){
            return;
        }
        ViewStyles.imageBuilder(binding.ivGuidance)
                .loadImage("ic_j20_data_recharge_camera_tip");
        ViewStyles.textBuilder(binding.tvHint)
                .setTextColorByName("text_color_3")
        ;
        ViewStyles.textBuilder(binding.tvCheck)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6","color_7",R.dimen.size_20)
                .apply();
        ViewStyles.setSimpleBackground(binding.clContent,"color_pop_view_2");
    }

    /**
     * showNow commits at once, so a later call finds the tag and returns. Exceptions, such as
     * showing after state has been saved, are swallowed and nothing appears.
     */
    public void showSafely(FragmentManager fragmentManager) {
        if(this.isAdded()){
            return;
        }
        // 防止重复弹窗
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        try {
            showNow(fragmentManager,TAG);
        }catch (Exception e){
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*无标题样式*/
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogRechargedCardOcrGuidanceBinding.inflate(inflater,container,false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 置空避免 fragment 视图销毁后仍持有 binding
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(this.getDialog() != null) {
            // Set in onStart, when the dialog exists, so back-key presses go to onDialogKey.
            this.getDialog().setOnKeyListener(this::onDialogKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.applyStyles();
    }

    public static class GuidanceDialogBuilder{
        private OnConfirmListener listener;
        private final Bundle arguments = new Bundle();

        /**
         * Nothing in the builder fills arguments, so the fragment gets an empty bundle.
         */
        public RechargedCardOcrGuidanceDialog build(){
            RechargedCardOcrGuidanceDialog fragment = new RechargedCardOcrGuidanceDialog();
            fragment.setArguments(this.arguments);
            fragment.listener = this.listener;
            return fragment;
        }
        public GuidanceDialogBuilder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
