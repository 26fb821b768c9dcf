/*
 * Builds and shows a full-screen confirmation popup with a title, a message, an optional check box
 * and up to two buttons. ConfirmDialogBuilder collects settings into a ConfirmParams object, and
 * create applies the cancel, dismiss and key behaviour to a new dialog. The views only exist once
 * onCreate runs; it binds and styles them, then pushes the stored params through the public
 * setters. Both buttons go through one shared listener that forwards to the positive or negative
 * callback held in params. When a maximum height is set, a one-shot layout pass shrinks the
 * message to fit and makes it scroll.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.views.cardview.CardViewFixed;

public class ConfirmDialog extends Dialog {

    /**
     * This is the same object the builder filled, not a copy, and the button listeners and the
     * cancelable flag are read from it when a tap happens.
     */
    private ConfirmParams params;

    /**
     * These stay null until onCreate binds them, which is why several setters check for null
     * before touching them.
     */
    private TextView titleView, messageView, checkBoxHintView, positiveButton, negativeButton;
    private ViewGroup buttonsLayout;
    private CardViewFixed positiveCard, negativeCard;
    private ImageView checkBox;

    protected ConfirmDialog(ConfirmParams params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * Handles a tap on the full-screen backdrop and closes the popup only when cancelable is set,
     * in line with the touch-outside setting made in create.
     */
    private void onLayoutClick(View view) {
        if (params.cancelable) {
            dismiss();
        }
    }

    /**
     * The close icon dismisses the popup whatever the cancelable flag says.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Default toggle for the check box; setCheckBox replaces this listener whenever it shows a
     * hint.
     */
    private void onCheckBoxClick(View view) {
        checkBox.setSelected(!checkBox.isSelected());
    }

    /**
     * When enableButtonAsInvert is set, the positive button follows the new state: checked gives
     * the gradient style and makes it clickable, unchecked gives the hint style and blocks clicks.
     * For example, a box that starts unchecked enables the button on the first tap and disables it
     * again on the second.
     */
    private void onCheckBoxToggled(boolean enableButtonAsInvert, View view) {
        checkBox.setSelected(!checkBox.isSelected()); // 提前修改勾选状态
        if (enableButtonAsInvert) {
            if (checkBox.isSelected()) {
                ViewStyles.setTextGradientStyle(positiveButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
                positiveButton.setClickable(true);
            } else {
                ViewStyles.setTextHintStyle(positiveButton, "text_color_4", "color_3", R.dimen.size_0, null, R.dimen.size_20);
                positiveButton.setClickable(false);
            }
        }
    }

    /**
     * Keeps the button row from taking space when both cards are GONE; each button text setter
     * calls it, so the row matches the latest state.
     */
    private void updateButtonsVisibility() {
        if (positiveCard.getVisibility() == View.GONE && negativeCard.getVisibility() == View.GONE) {
            // 两个按钮都不可见，则隐藏整个Layout
            buttonsLayout.setVisibility(View.GONE);
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when the box is hidden or the views aren't bound yet, so a hidden box never
     * reads as checked even if its selected flag is set.
     */
    public boolean isCheckBoxChecked() {
        return checkBox != null && checkBox.getVisibility() == View.VISIBLE && checkBox.isSelected();
    }

    /**
     * A null or empty hint hides both the box and its hint text and does nothing else. With a
     * hint, the given state is applied and the click listener is swapped for onCheckBoxToggled.
     * When enableButtonAsInvert is on and the box starts unchecked, the positive button starts
     * disabled; when it starts checked, the style set in onCreate is left as it is.
     */
    public void setCheckBox(CharSequence checkBoxHint, boolean checked, boolean enableButtonAsInvert) {
        if (checkBox != null && checkBoxHintView != null) {
            if (TextUtils.isEmpty(checkBoxHint)) {
                checkBox.setVisibility(View.GONE);
                checkBoxHintView.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBoxHintView.setVisibility(View.VISIBLE);
                checkBoxHintView.setText(checkBoxHint);
                checkBox.setSelected(checked);
                checkBox.setOnClickListener(view -> onCheckBoxToggled(enableButtonAsInvert, view));
                if (enableButtonAsInvert && !checked) {
                    ViewStyles.setTextHintStyle(positiveButton, "text_color_4", "color_3", R.dimen.size_0, null, R.dimen.size_20);
                    positiveButton.setClickable(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below can return the views.
        setContentView(R.layout.dialog_confirm_new);

        Window window = getWindow();
        if (window != null) {
            // Stretching the window to the whole screen lets the backdrop receive taps outside the
            // card; window animations are turned off.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0);// 无动画
        }

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        FrameLayout flContent = findViewById(R.id.fl_content);
        ViewStyles.setSimpleBackground(flContent, "color_pop_view_2");
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        checkBoxHintView = findViewById(R.id.tv_check_box_hint);
        positiveButton = findViewById(R.id.tv_positive);
        negativeButton = findViewById(R.id.tv_negative);
        buttonsLayout = findViewById(R.id.layout_buttons);
        positiveCard = findViewById(R.id.cvf_positive);
        negativeCard = findViewById(R.id.cvf_negative);
        ImageView closeButton = findViewById(R.id.iv_close);
        checkBox = findViewById(R.id.iv_check_box);

        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(messageView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(checkBoxHintView).setTextColorByName("text_color_3");
        // By default the positive button gets the color_6/color_7 gradient and the negative button
        // the flat color_5 fill; each highlight flag swaps its button to the other look.
        if (params.positiveHighlighted) {
            ViewStyles.textBuilder(positiveButton).setTextColorByName("text_color_5").setGradientByName("color_5", "color_5", R.dimen.size_20).apply();
        } else {
            ViewStyles.textBuilder(positiveButton).setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_20).apply();
        }
        if (params.negativeHighlighted) {
            ViewStyles.textBuilder(negativeButton).setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_20).apply();
        } else {
            ViewStyles.textBuilder(negativeButton).setTextColorByName("text_color_5").setGradientByName("color_5", "color_5", R.dimen.size_20).apply();
        }
        ViewStyles.imageBuilder(closeButton).loadImage("ic_popupwindow_close");
        ViewStyles.imageBuilder(checkBox).setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");

        // Listeners are attached here and not in the constructor because the views only exist
        // after setContentView.
        flContent.setOnClickListener(view -> onLayoutClick(view));
        closeButton.setOnClickListener(view -> onCloseClick(view));
        checkBox.setOnClickListener(view -> onCheckBoxClick(view));

        // Params are applied only now that the views exist; the setters are public, so callers can
        // also change the dialog after it is shown.
        setTitle(params.title);
        setMessage(params.message);
        setMessageGravity(params.gravity);
        setPositiveButtonText(params.positiveText);
        setNegativeButtonText(params.negativeText);
        setCheckBox(params.checkBoxHint, params.checkBoxChecked, params.checkBoxTogglesButtons);

        // Setting a click listener, even a null one, marks the card clickable, so taps inside the
        // card are consumed and never reach the backdrop's dismiss handler.
        ConstraintLayout clDialog = findViewById(R.id.cl_dialog);
        clDialog.setOnClickListener(null);

        // A maxHeight of 0 means no limit. The check waits for the first global layout, when the
        // card's real height is known, then removes itself so it runs once. Example: maxHeight
        // 800, heightOffset 200 and a card 1000 tall give the message a fixed 600 height with
        // scrolling, while a card 700 tall is left unchanged.
        if (params.maxHeight != 0) {
            clDialog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (params.maxHeight < clDialog.getHeight()) {
                        ViewGroup.LayoutParams layoutParams = messageView.getLayoutParams();
                        layoutParams.height = params.maxHeight - params.heightOffset;
                        messageView.setLayoutParams(layoutParams);
                        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    }
                    clDialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Null or empty text hides the message, and text is written only when it will be shown; before
     * onCreate the call does nothing.
     */
    public void setMessage(CharSequence message) {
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
     * The value from params defaults to Gravity.START.
     */
    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    /**
     * There is no null guard here: negativeButton is bound in onCreate, so this must run after the
     * dialog is created. The shared click listener is attached even when the card ends up hidden.
     */
    public void setNegativeButtonText(CharSequence text) {
        negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            negativeCard.setVisibility(View.GONE);
        } else {
            negativeButton.setText(text);
            negativeCard.setVisibility(View.VISIBLE);
        }
        updateButtonsVisibility();
    }

    /**
     * Follows the same flow as setNegativeButtonText for the positive card and likewise needs the
     * views that onCreate binds.
     */
    public void setPositiveButtonText(CharSequence text) {
        positiveButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            positiveCard.setVisibility(View.GONE);
        } else {
            positiveButton.setText(text);
            positiveCard.setVisibility(View.VISIBLE);
        }
        updateButtonsVisibility();
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's title view instead. A null title leaves
     * the current text; empty text is still written, and the view is never hidden.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * As a field initializer this runs at construction, so the listener exists before onCreate
     * attaches it. It dispatches on the identity of the clicked view, passing BUTTON_POSITIVE or
     * BUTTON_NEGATIVE. It never dismisses, so a callback that wants the popup closed must dismiss
     * it itself.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == positiveButton) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (view == negativeButton) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////// 以下为Builder类模式接口 //////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static class ConfirmParams {
        private CharSequence positiveText = null;
        private DialogInterface.OnClickListener positiveListener = null;
        private boolean positiveHighlighted = false;
        private CharSequence negativeText = null;
        private DialogInterface.OnClickListener negativeListener = null;
        private boolean negativeHighlighted = false;

        /**
         * Controls setCancelable, touch-outside cancel and backdrop taps. It is false by default,
         * so unless it is enabled only the close icon or a button callback can close the popup.
         */
        private boolean cancelable = false;
        private DialogInterface.OnCancelListener cancelListener = null;
        private DialogInterface.OnDismissListener dismissListener = null;
        private DialogInterface.OnKeyListener keyListener = null;

        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private int gravity = Gravity.START;
        private CharSequence checkBoxHint = null;
        private boolean checkBoxChecked = false;
        /**
         * The default of 0 disables the height cap; heightOffset is subtracted from maxHeight to
         * get the message height, both in pixels.
         */
        private int maxHeight;
        private int heightOffset;

        /**
         * Passed to setCheckBox as enableButtonAsInvert to tie the positive button to the check
         * state.
         */
        private boolean checkBoxTogglesButtons = false;
    }

    /**
     * Fluent builder in which every setter returns itself. Resource-id variants are resolved at
     * once through the context given to the constructor. The builder keeps its params reference
     * after create, so a second dialog from the same builder shares that object.
     */
    public static class ConfirmDialogBuilder {

        private ConfirmParams params;

        public ConfirmDialogBuilder(Context context) {
            this.params = new ConfirmParams();
            this.params.context = context;
        }

        /**
         * 是否可以通过其他操作取消掉对话框，比如返回键，和是否允许在对话框外点击隐藏
         */
        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        /**
         * The text is resolved immediately with context.getText; the context is always set by the
         * constructor.
         */
        public ConfirmDialogBuilder setCheckBoxHintRes(int checkBoxHint) {
            this.params.checkBoxHint = this.params.context.getText(checkBoxHint);
            return this;
        }

        public ConfirmDialogBuilder setCheckBoxTogglesButtons(boolean checkBoxTogglesButtons) {
            this.params.checkBoxTogglesButtons = checkBoxTogglesButtons;
            return this;
        }

        public ConfirmDialogBuilder setCheckBoxHint(CharSequence checkBoxHint) {
            this.params.checkBoxHint = checkBoxHint;
            return this;
        }

        public ConfirmDialogBuilder setCheckBoxChecked(boolean checked) {
            this.params.checkBoxChecked = checked;
            return this;
        }

        public ConfirmDialogBuilder setMessageRes(int messageId) {
            this.params.message = this.params.context.getText(messageId);
            return this;
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public ConfirmDialogBuilder setGravity(int gravity) {
            this.params.gravity = gravity;
            return this;
        }

        /**
         * Both values are in pixels; onCreate compares maxHeight with the card height and gives
         * the message maxHeight minus heightOffset.
         */
        public ConfirmDialogBuilder setMaxHeight(int maxHeight, int heightOffset) {
            this.params.maxHeight = maxHeight;
            this.params.heightOffset = heightOffset;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(int buttonId, DialogInterface.OnClickListener listener) {
            this.params.negativeText = this.params.context.getText(buttonId);
            this.params.negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.negativeText = text;
            this.params.negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder highlightNegativeButton() {
            this.params.negativeHighlighted = true;
            return this;
        }

        public ConfirmDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.params.cancelListener = onCancelListener;
            return this;
        }

        public ConfirmDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.params.dismissListener = onDismissListener;
            return this;
        }

        public ConfirmDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.params.keyListener = onKeyListener;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(int buttonId, DialogInterface.OnClickListener listener) {
            this.params.positiveText = this.params.context.getText(buttonId);
            this.params.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.positiveText = text;
            this.params.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder highlightPositiveButton() {
            this.params.positiveHighlighted = true;
            return this;
        }

        public ConfirmDialogBuilder setTitleRes(int titleId) {
            this.params.title = this.params.context.getText(titleId);
            return this;
        }

        public ConfirmDialogBuilder setTitle2(CharSequence title) {
            this.params.title = title;
            return this;
        }

        /**
         * The dialog is not shown here; its views are bound later when showing triggers onCreate.
         * Touch-outside cancel is enabled only when cancelable is set. Null cancel and dismiss
         * listeners are passed straight through, while a null key listener is skipped.
         */
        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(params);
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can later query isCheckBoxChecked or dismiss it.
         */
        public ConfirmDialog show() {
            ConfirmDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }


}
