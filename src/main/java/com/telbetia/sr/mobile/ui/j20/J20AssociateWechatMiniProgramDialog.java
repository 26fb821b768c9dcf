/*
 * Shows a modal prompt with cancel and confirm buttons, each of which dismisses the dialog and
 * then runs the callback set through Builder. Taps on the root area and the back key only dismiss.
 * show refuses a second instance while one with the same tag is attached. The callbacks live only
 * in fields, not in the arguments Bundle, so a dialog that the FragmentManager restores after
 * recreation has none, and its buttons just dismiss.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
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
import com.telbetia.sr.mobile.databinding.DialogJ20AssociateWechatMiniProgramBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class J20AssociateWechatMiniProgramDialog extends DialogFragment {

    /**
     * Fragment tag that show uses to detect an instance already held by the FragmentManager.
     */
    private static final String TAG = "default_j20_associate_weixin_mini_program_dialog";

    private Callback positiveCallback = null;
    private Callback negativeCallback = null;

    private DialogJ20AssociateWechatMiniProgramBinding binding;

    public interface Callback {
        void run();
    }

    /**
     * With isNonnull true the stored value is returned as is, null included; with false a null
     * entry yields defaultValue; with no arguments at all defaultValue is returned either way. The
     * cast is unchecked, so a wrong type surfaces as a ClassCastException where the caller uses
     * the result.
     */
    private <T> T getArgumentOr(String key, T defaultValue, boolean isNonnull ) {
        if (getArguments() != null) {
            //noinspection unchecked
            return (T) (isNonnull ? getArguments().get(key) : getArguments().get(key) != null ? getArguments().get(key) : defaultValue);
        }

        return defaultValue;
    }

    private void setupListeners(View inflate) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Lets the dialog content lay out behind the status bar.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setCancelable(isCancelable());

        binding.tvNegative.setOnClickListener(this::onCancelClick);
        binding.tvPositive.setOnClickListener(this::onConfirmClick);
        binding.rootContainer.setOnClickListener(this::onCloseClick);
        // Setting a listener makes clContent clickable, so taps on it are handled there and do not
        // trigger rootContainer's dismiss.
        binding.clContent.setOnClickListener(J20AssociateWechatMiniProgramDialog::onNoOpClick);
    }

    private static void onNoOpClick(View view) {
    }

    /**
     * Dismisses before running the callback; the binding check skips the callback once
     * onDestroyView has cleared the view.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (negativeCallback != null && binding != null) {
            negativeCallback.run();
        }
    }

    private void onConfirmClick(View view) {
        dismiss();
        if (positiveCallback != null && binding != null) {
            positiveCallback.run();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Consumes the back key by returning true after dismissing; every other key is left to default
     * handling.
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return false;
    }

    /**
     * Returns early while binding is null, before onCreateView or after onDestroyView; it is
     * called from onViewCreated so each new view gets styled.
     */
    protected void applyStyles() {
        if (binding == null) {
            return;
        }

        // description
        ViewStyles.textBuilder(binding.tvAssociateHint)
                .setTextColorByName("text_color_3");

        // cancel
        ViewStyles.textBuilder(binding.tvNegative)
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6", "color_7", R.dimen.size_20)
                .applyPressedTint();

        // confirm
        ViewStyles.textBuilder(binding.tvPositive)
                .setTextColorByName("text_color_5")
                .setGradientByName("color_5", "color_5", R.dimen.size_20)
                .applyPressedTint();

        // close
        ViewStyles.setSimpleBackground(binding.rootContainer, "color_pop_view_2");
    }

    /**
     * isAdded covers a repeat call on this instance, and the tag lookup covers another instance
     * already shown. showNow commits synchronously, so the tag is registered before any next call.
     * Exceptions, such as the IllegalStateException raised once state is saved, are swallowed, and
     * the dialog is simply not shown.
     */
    public void show(FragmentManager manager) {
        if (isAdded()) {
            return;
        }

        // 当前已存在同名 Dialog ：直接丢弃这次的请求
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }

        try {
            showNow(manager, TAG);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        binding = DialogJ20AssociateWechatMiniProgramBinding.inflate(inflater, container, false);
        setupListeners(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not hold the destroyed view hierarchy; the click handlers
        // and applyStyles check for null.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Installed here because the Dialog exists by onStart.
            getDialog().setOnKeyListener(this::onKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStyles();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        /**
         * Callbacks are held per Builder and applied to the dialogs it builds. A dialog built
         * without setting them has no callbacks.
         */
        private Callback positiveCallback = null;
        private Callback negativeCallback = null;

        /**
         * Every dialog from one Builder receives the same args Bundle instance and whichever
         * callbacks are set at build time.
         */
        public J20AssociateWechatMiniProgramDialog build() {
            J20AssociateWechatMiniProgramDialog dialog = new J20AssociateWechatMiniProgramDialog();
            dialog.setArguments(args);
            dialog.negativeCallback = this.negativeCallback;
            dialog.positiveCallback = this.positiveCallback;
            return dialog;
        }

        public Builder setPositiveCallback(Callback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public Builder setNegativeCallback(Callback callback) {
            this.negativeCallback = callback;
            return this;
        }
    }
}
