/*
 * Shows a full-screen confirmation dialog with a title, an optional message and up to two buttons,
 * all built through the nested Builder. The Builder fills a Params object that the dialog keeps by
 * reference and reads in onCreate. There the layout is inflated and styled, then filled through
 * the same public setters that callers can use afterwards. Button taps go through one shared
 * listener that forwards to the caller's listener and otherwise does nothing. Closing is thus left
 * to that listener, to a back press, or to a backdrop tap when the dialog is cancelable. create()
 * also passes cancel, dismiss and key listeners from the Builder to the base dialog.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

public class ConfirmDialog2 extends Dialog {

    /**
     * Holds the state the Builder collects. The two button listeners are also overwritten by the
     * public button setters after creation.
     */
    private static class Params {
        private CharSequence positiveText = null;
        private OnClickListener positiveListener = null;

        private CharSequence negativeText = null;
        private OnClickListener negativeListener = null;

        private boolean cancelable = false;
        private OnCancelListener cancelListener = null;
        private OnDismissListener dismissListener = null;
        private OnKeyListener keyListener = null;


        private Context context = null;

        private CharSequence title = null;
        private CharSequence message = null;

        /**
         * START is the message gravity used unless the Builder supplies another Gravity value.
         */
        private int gravity = Gravity.START;
    }

    private Params params;

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView divider1;

    /**
     * Both buttons share this listener, which tells them apart by identity. A tap never dismisses
     * on its own, so a listener that should close the dialog must call dismiss() or cancel() on
     * the DialogInterface it receives.
     */
    private final View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == positiveButton) {
                // A visible button with a null listener ignores the tap.
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(ConfirmDialog2.this, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (view == negativeButton) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(ConfirmDialog2.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        }
    };

    /**
     * Runs after every button visibility change. With both buttons visible, divider1 is shown and
     * the calls differ only in their last two flags: true,false for positive and false,true for
     * negative. Otherwise the divider is hidden and both buttons get true,true.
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

    public void setMessageText(CharSequence message) {
        // Before onCreate messageView is null, so the call does nothing and the text isn't stored
        // in Params. A message set that early is lost; Builder.setMessage is the way to supply it
        // beforehand.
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
     * Sets the gravity of the message text.
     *
     * @param gravity a {@link Gravity} value
     */
    public void setMessageGravity(int gravity) {
        // Likewise does nothing before onCreate. The Builder's gravity is applied from Params
        // inside onCreate instead.
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    /**
     * 设置取消按钮
     *
     * @param text the text of the negative button
     * @param listener the {@link OnClickListener}
     */
    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        // The listener goes into Params first so that buttonListener finds it. Unlike
        // setMessageText, this dereferences negativeButton without a null check, so it must be
        // called only after onCreate has run, for example after show().
        params.negativeListener = listener;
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
     * 设置确定按钮
     *
     * @param text the text of the positive button
     * @param listener the {@link OnClickListener}
     */
    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        // Has the same after-onCreate precondition as setNegativeButton. Null or empty text hides
        // the button but still keeps the listener in Params.
        params.positiveListener = listener;
        positiveButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(text)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // 设置window属性
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // MATCH_PARENT in both directions makes fl_content a full-screen backdrop that
            // receives taps around the card.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setWindowAnimations(0);
        }
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        FrameLayout contentFrame = findViewById(R.id.fl_content);
        ViewStyles.setSimpleBackground(contentFrame, "color_pop_view_2");

        LinearLayout dialogLayout = findViewById(R.id.ll_dialog);

        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        divider1 = findViewById(R.id.iv_divider_1);

        // 设置基本样式
        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1");
        ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_2");
        ViewStyles.setTextColorAndSize(messageView, "text_size_label_3", "text_color_label_2");
        // divider0 isn't kept in a field, so its visibility stays as the layout defines it, and
        // only its color is set.
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
        ViewStyles.setSimpleBackground(divider1, "color_line_1");

        // Backdrop taps dismiss only for cancelable dialogs. This path is separate from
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

        // A null listener still makes the card clickable, so taps inside the card are consumed and
        // never reach the backdrop's dismiss.
        dialogLayout.setOnClickListener(null);

        // 设置数据
        setTitle(params.title);
        // These setters need the view lookups above. Positive is applied before negative, so the
        // negative call's updateButtons sees both final visibilities.
        setMessageText(params.message);
        setMessageGravity(params.gravity);
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title keeps the layout's own text in tv_title, while an empty string clears it.
        // super.setTitle isn't called, so only the in-layout view changes, and before onCreate the
        // call has no effect.
        if (title == null) {
            return;
        }

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 构建者模式
     */
    public static class Builder {

        private Params params = new Params();

        public Builder(Context context) {
            params.context = context;
        }

        /**
         * 创建对象
         *
         * @return {@link ConfirmDialog2}
         */
        public ConfirmDialog2 create() {
            // Each call builds a new dialog over the same Params object. Dialogs from one Builder
            // therefore share texts and listeners, and a button setter on one dialog changes what
            // the others read.
            ConfirmDialog2 dialog = new ConfirmDialog2(params);
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are passed through even when null, whereas the key
            // listener is only installed when one was provided.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        /**
         * 是否可以被取消
         *
         * @param cancelable 是否可以被取消
         * @return {@link ConfirmDialog2.Builder}
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setMessageRes(int resId) {
            // getText keeps any styled spans from the resource, and the title and button Res
            // setters do the same.
            params.message = params.context.getText(resId);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            params.message = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            // Takes a Gravity constant for the message text that replaces the START default. It is
            // applied in onCreate through setMessageGravity.
            params.gravity = gravity;
            return this;
        }

        public Builder setNegativeButtonRes(int resId, OnClickListener listener) {
            params.negativeText = params.context.getText(resId);
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            params.keyListener = listener;
            return this;
        }

        public Builder setPositiveButtonRes(int resId, OnClickListener listener) {
            params.positiveText = params.context.getText(resId);
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setTitleRes(int resId) {
            params.title = params.context.getText(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public ConfirmDialog2 show() {
            ConfirmDialog2 dlg = create();
            dlg.show();
            return dlg;
        }
    }

    /**
     * Instances come from Builder.create(), which also applies the cancel, dismiss and key
     * settings that this constructor leaves alone.
     */
    protected ConfirmDialog2(Params params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }
}
