/*
 * Shows a full-screen confirmation dialog with a title, an optional message, a tappable checkbox
 * row and up to two buttons, all set up through the nested Builder. The Builder setters fill one
 * Params object, and create() hands that same object to the private constructor. The dialog
 * therefore reads it later, in onCreate, rather than at construction. onCreate inflates and styles
 * the layout, then pushes each Params field into its view. Button taps go through one shared
 * listener, which calls the caller's listener or dismisses. Callers read the final checkbox state
 * with isChecked(), which only reflects the user's choice once onCreate has run.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class CheckboxConfirmDialog extends Dialog {
    /**
     * These views stay null until onCreate looks them up from the layout, and every private setter
     * below relies on that lookup having happened.
     */
    private LinearLayout checkboxContainer;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView checkBox;
    private ImageView divider0;
    private ImageView divider1;
    private TextView titleView;
    private TextView messageView;
    private TextView checkboxHintView;

    /**
     * Holds everything the Builder collects. A null or empty text hides the matching view, except
     * the title, which falls back to a default string instead.
     */
    private static class Params {
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private CharSequence checkboxHint = null;
        private boolean checked = false;
        private CharSequence positiveText = null;
        private OnClickListener positiveListener = null;
        private CharSequence negativeText = null;
        private OnClickListener negativeListener = null;
        /**
         * Drives the base dialog's back-key cancel and outside-touch cancel in create(), and also
         * the backdrop-tap dismissal wired in onCreate.
         */
        private boolean cancelable = false;
    }

    /**
     * This is the Builder's own instance, not a copy, so Builder setters called after create() but
     * before onCreate still take effect.
     */
    private Params params;

    /**
     * Both buttons share this listener, which tells them apart by identity. A non-null caller
     * listener replaces the default dismiss, so that listener must dismiss the dialog itself if
     * the dialog should close.
     */
    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A button whose listener was left null just closes the dialog on click.
            if (view == positiveButton) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(CheckboxConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            } else if (view == negativeButton) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(CheckboxConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            }
        }
    };

    /**
     * Restyles both buttons from their current visibility, so it has to run after each visibility
     * change. With both buttons visible, divider1 separates them and the two calls differ only in
     * their last two flags: true,false for positive and false,true for negative. With one or no
     * button visible, the divider is hidden and both buttons get true,true.
     */
    private void updateButtons() {
        boolean isPositive = positiveButton.getVisibility() == View.VISIBLE;
        boolean isNegative = negativeButton.getVisibility() == View.VISIBLE;
        if (isPositive && isNegative) {
            divider1.setVisibility(View.VISIBLE);
            ViewStyles.setTextPressableBackground(getContext(), positiveButton,
                    "text_size_button_1", "text_color_button_3",
                    "color_pop_view_1", null,
                    "radius_pop_view_1", false, false, true, false);
            ViewStyles.setTextPressableBackground(getContext(), negativeButton,
                    "text_size_button_1", "text_color_button_3",
                    "color_pop_view_1", null,
                    "radius_pop_view_1", false, false, false, true);
        } else {
            divider1.setVisibility(View.GONE);
            ViewStyles.setTextPressableBackground(getContext(), positiveButton,
                    "text_size_button_1", "text_color_button_3",
                    "color_pop_view_1", null,
                    "radius_pop_view_1", false, false, true, true);
            ViewStyles.setTextPressableBackground(getContext(), negativeButton,
                    "text_size_button_1", "text_color_button_3",
                    "color_pop_view_1", null,
                    "radius_pop_view_1", false, false, true, true);
        }
    }

    /**
     * A null or empty hint hides the whole checkbox row, not just the label, so the user can't
     * toggle it and isChecked() returns the initial Params.checked value.
     */
    private void setCheckboxHint(CharSequence hint) {
        if (checkboxHintView != null) {
            if (TextUtils.isEmpty(hint)) {
                checkboxContainer.setVisibility(View.GONE);
            } else {
                checkboxHintView.setText(hint);
                checkboxContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The checked flag lives in the ImageView's selected state. The selected and unselected icons
     * are bound to that state by setSelectedBackground in onCreate.
     */
    private void setCheckboxChecked(boolean checked) {
        checkBox.setSelected(checked);
    }

    /**
     * A null or empty title shows the R.string.hint resource rather than hiding the title view.
     */
    private void setTitleText(CharSequence title) {
        if (titleView != null && divider0 != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText(R.string.hint);
            }
        }
    }

    private void setMessageText(CharSequence message) {
        if (messageView != null) {
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Registers the shared click listener even when the button ends up hidden, then recomputes
     * styling. The listener that actually runs is read from Params at tap time.
     */
    private void setNegativeButtonText(CharSequence text) {
        negativeButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(text)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(text);
            negativeButton.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    /**
     * Follows the same flow as the negative variant, ending with a restyle that reads both
     * buttons' visibility.
     */
    private void setPositiveButtonText(CharSequence text) {
        positiveButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(text)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    /**
     * Returns false before onCreate, while checkBox is still null. After that it returns the live
     * toggle state: for example, Params.checked=false followed by one tap on the row gives true.
     */
    public boolean isChecked() {
        if (checkBox == null) {
            return false;
        }
        return checkBox.isSelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkbox_confirm);
        // 设置window属性
        Window window = getWindow();
        if (window != null) {
            // Stretching the window to MATCH_PARENT in both directions lets fl_content cover the
            // whole screen as a backdrop around the card.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            // Passing 0 gives the window no enter or exit animation resource.
            window.setWindowAnimations(0);
        }
        // Uses the same theme key as the fl_content backdrop set just below.
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        FrameLayout contentFrame = findViewById(R.id.fl_content);
        ViewStyles.setSimpleBackground(contentFrame, "color_pop_view_2");

        LinearLayout dialogLayout = findViewById(R.id.ll_dialog);
        checkboxContainer = findViewById(R.id.ll_checkbox);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message_content);
        checkboxHintView = findViewById(R.id.tv_checkbox_hint);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        checkBox = findViewById(R.id.iv_check_box);
        divider0 = findViewById(R.id.iv_divider_0);
        divider1 = findViewById(R.id.iv_divider_1);

        // 设置基本样式
        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1");
        ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_2");
        ViewStyles.setTextColorAndSize(messageView, "text_size_label_3", "text_color_label_2");
        ViewStyles.setSelectedBackground(getContext(), checkBox, "icon_checkbox_unselected", "icon_checkbox_selected");
        ViewStyles.setTextColorAndSize(checkboxHintView, "text_size_label_5", "text_color_label_3");
        ViewStyles.setSimpleBackground(divider0, "color_line_1");
        ViewStyles.setSimpleBackground(divider1, "color_line_1");

        // Backdrop taps dismiss only when the dialog is cancelable. This path is separate from
        // setCanceledOnTouchOutside, because the window fills the screen and such taps land on
        // this frame.
        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.cancelable) {
                    dismiss();
                }
            }
        });
        // Setting a null listener still marks the card clickable, so taps inside the card stop
        // there and never reach the backdrop's dismiss handler.
        dialogLayout.setOnClickListener(null);

        setTitleText(params.title);
        setMessageText(params.message);

        setCheckboxHint(params.checkboxHint);
        setCheckboxChecked(params.checked);

        // Positive is applied before negative, so the second updateButtons call is the one that
        // sees both final visibilities and sets the divider and styling.
        setPositiveButtonText(params.positiveText);
        setNegativeButtonText(params.negativeText);

        // A tap anywhere on the row, hint text included, flips the checkbox's selected state.
        checkboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });
    }

    /**
     * Private, so instances come only from Builder.create().
     */
    private CheckboxConfirmDialog(Params params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    public static class Builder {
        private Params params = new Params();

        public Builder(Context context) {
            params.context = context;
        }

        /**
         * 创建对象
         *
         * @return {@link CheckboxConfirmDialog}
         */
        public CheckboxConfirmDialog create() {
            // create() can be called more than once, and every dialog it returns shares this
            // Builder's single Params object.
            CheckboxConfirmDialog dialog = new CheckboxConfirmDialog(params);
            // setCancelable governs back-key cancel. Outside-touch cancel is switched on only for
            // cancelable dialogs and otherwise left at the base default.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCheckboxHintRes(int resId) {
            // getString returns plain text and drops any styling spans in the resource, whereas
            // the button Res setters use getText and keep them.
            params.checkboxHint = params.context.getString(resId);
            return this;
        }

        public Builder setCheckboxHint(CharSequence checkboxHint) {
            params.checkboxHint = checkboxHint;
            return this;
        }

        public Builder setChecked(boolean checked) {
            params.checked = checked;
            return this;
        }

        public Builder setMessageRes(int resId) {
            params.message = params.context.getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            params.message = text;
            return this;
        }

        public Builder setNegativeButtonRes(int resId, CheckboxConfirmDialog.OnClickListener listener) {
            params.negativeText = params.context.getText(resId);
            // Text and listener are stored together, and a null listener makes this button dismiss
            // the dialog on tap.
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, CheckboxConfirmDialog.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonRes(int resId, CheckboxConfirmDialog.OnClickListener listener) {
            params.positiveText = params.context.getText(resId);
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, CheckboxConfirmDialog.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setTitleRes(int resId) {
            params.title = params.context.getString(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Builds and shows the dialog in one step. The returned instance is what callers query
         * with isChecked() after the user acts.
         */
        public CheckboxConfirmDialog show() {
            CheckboxConfirmDialog dlg = create();
            dlg.show();
            return dlg;
        }
    }
}
