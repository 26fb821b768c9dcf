/*
 * Shows a confirmation dialog for a data recharge that displays the device serial number and a
 * description, and calls an OnConfirmListener when the positive button is pressed. The Builder
 * puts the listener, serial number and message straight into fields of a new instance, and
 * setupViews copies them into the freshly inflated binding during onCreateView. Text passed to
 * setMessage or setSerialNumber before the view exists is kept in fields and applied once a
 * binding is present. onDestroyView drops the binding, so later setters only store values. show
 * opens the dialog only when it is not already added and no fragment holds its tag.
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
import com.telbetia.sr.mobile.databinding.DialogConfirmRechargeDataBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ConfirmRechargeDataDialog extends DialogFragment {

    /**
     * Non-null only between onCreateView and onDestroyView; the methods that can run outside that
     * window check it for null before touching views.
     */
    private DialogConfirmRechargeDataBinding binding = null;
    private String serialNumber;
    private String message;
    /**
     * Holds a message that setMessage received while no binding existed; it is cleared once
     * written to tvSimpleDesc.
     */
    private String pendingMessage;

    private OnConfirmListener confirmListener = null;

    /**
     * Fragment tag that show uses both to add the dialog and to detect a copy already present in
     * the FragmentManager.
     */
    private static final String TAG = "default_confirm_recharge_data_dialog";

    /**
     * Returns fallback when there is no arguments Bundle, or when the stored value is null and
     * allowNull is false. Otherwise the value is cast to T without a check, so a value of another
     * type fails only where the caller uses it.
     */
    private <T> T getArgument(String key, T fallback, boolean allowNull) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return fallback;
        }

        Object value = arguments.get(key);
        if (!allowNull && value == null) {
            return fallback;
        }
        return (T) arguments.get(key);
    }

    private void setupViews(View view) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            View decorView = getDialog().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setCancelable(isCancelable());
        binding.tvPositive.setOnClickListener(this::onConfirmClick);
        binding.tvNegative.setOnClickListener(this::onCancelClick);

        binding.tvDeviceSn.setText(getString(R.string.device_sn_is_x, serialNumber));
        // A message set through setMessage before the view existed takes precedence over the
        // Builder's message; if both are null, the layout's own text stays.
        String textToShow = pendingMessage != null ? pendingMessage : message;
        if (textToShow != null) {
            binding.tvSimpleDesc.setText(textToShow);
        }
    }

    private void onConfirmClick(View view) {
        // The dialog is dismissed before the listener runs, so the listener's work starts with the
        // dialog already closing.
        dismiss();
        if (confirmListener != null && binding != null) {
            confirmListener.onConfirm();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key is handled: other keys return false and get the dialog's default
        // handling, while back dismisses the dialog and returns true to consume the press.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dismiss();
        return true;
    }

    protected void applyTheme() {
        if (binding == null) {
            return;
        }

        // Colors and gradients are looked up by resource name through ViewStyles; both buttons get
        // gradient backgrounds sized by R.dimen.size_20.
        ViewStyles.textBuilder(binding.tvTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRechargeDevice).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvDeviceSn).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRechargeData).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvSimpleDesc).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvPositive).setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_20).apply();
        ViewStyles.textBuilder(binding.tvNegative).setTextColorByName("text_color_5").setGradientByName("color_5", "color_5", R.dimen.size_20).apply();

        ViewStyles.setSimpleBackground(binding.getRoot(), "color_pop_view_2");
    }

    /**
     * When the view exists, the text is written at once and pendingMessage is cleared; otherwise
     * pendingMessage keeps it for setupViews or onViewCreated.
     */
    public void setMessage(String message) {
        this.message = message;
        this.pendingMessage = message;
        if (binding != null && binding.tvSimpleDesc != null) {
            binding.tvSimpleDesc.setText(message);
            pendingMessage = null;
        }
    }

    /**
     * Without a binding the value is only stored, and setupViews formats it later with
     * R.string.device_sn_is_x.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        if (binding != null && binding.tvDeviceSn != null) {
            binding.tvDeviceSn.setText(getString(R.string.device_sn_is_x, serialNumber));
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Both guards stop a repeated tap from adding a second copy; showNow commits
        // synchronously, so the tag can be found as soon as it returns.
        if (isAdded()) {
            return;
        }
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        try {
            showNow(fragmentManager, TAG);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate, for the
        // no-title style to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogConfirmRechargeDataBinding.inflate(inflater, container, false);
        setupViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding here makes the setters fall back to storing values until a new
        // view is inflated.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The key listener is attached to the Dialog object itself, which exists by onStart.
            getDialog().setOnKeyListener(this::onDialogKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews shows pendingMessage without clearing it; this step writes it again and
        // clears it, so later views fall back to message.
        if (pendingMessage != null && binding != null) {
            binding.tvSimpleDesc.setText(pendingMessage);
            pendingMessage = null;
        }
        applyTheme();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private OnConfirmListener listener;
        private String serialNumber;
        private String message;

        /**
         * The arguments Bundle stays empty, so the listener, serial number and message live only
         * in fields. The message goes into message, not pendingMessage, so setupViews uses it as
         * the fallback text.
         */
        public ConfirmRechargeDataDialog build() {
            ConfirmRechargeDataDialog dialog = new ConfirmRechargeDataDialog();
            dialog.setArguments(args);
            dialog.confirmListener = listener;
            dialog.serialNumber = serialNumber;
            dialog.message = message;
            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }
    }
}
