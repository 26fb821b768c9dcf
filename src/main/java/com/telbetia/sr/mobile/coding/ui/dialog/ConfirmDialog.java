/*
 * Builds a full-screen confirmation dialog through a Builder that records text, listeners, style,
 * icon and cancel settings in one DialogParams object, which the Builder hands to the dialog by
 * reference. Nothing touches views until onCreate. It inflates the layout, stretches the window to
 * match its parent and binds the views. It then replays the stored values through setMessage, the
 * three button setters and setIconByName, and finally applyButtonLayout adjusts margins for the
 * chosen style. Button taps go through one shared click listener that maps the tapped view to its
 * DialogInterface button constant and stored listener, while cancel, dismiss and key listeners are
 * set on the Dialog itself in create().
 */
package com.telbetia.sr.mobile.coding.ui.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.telbetia.sr.mobile.R;

/**
 * Full-screen confirm dialog. A dimmed backdrop surrounds a centred card with up to three buttons
 * and an optional icon and close image. The button margins depend on the STYLE_ constants.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Style values read by applyButtonLayout; any other int keeps the layout's own margins.
     * POSITIVE_ONLY and POSITIVE_WIDE get identical margins there, and NEGATIVE_WIDE differs from
     * NEGATIVE_POSITIVE only by the message top margin.
     */
    public static final int STYLE_POSITIVE_ONLY = 0;
    public static final int STYLE_NEGATIVE_POSITIVE = 1;
    public static final int STYLE_THREE_BUTTONS = 2;
    public static final int STYLE_POSITIVE_WIDE = 3;
    public static final int STYLE_NEGATIVE_WIDE = 4;

    private TextView messageView;

    private Button negativeButton;
    private Button positiveButton;
    private Button neutralButton;

    /**
     * Same object the Builder holds, so Builder setters called after create() but before the first
     * show still change what onCreate applies, since onCreate runs on that first show.
     */
    private DialogParams params;
    private ConstraintLayout dialogLayout;
    private ImageView resultImage;
    private ImageView closeImage;

    /**
     * A listener is called only when set. A button shown with text but built without a listener
     * does nothing on click.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are matched by identity against the buttons bound in onCreate; a click from
            // any other view falls through all three branches and does nothing.
            if (view == negativeButton) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            } else if (view == positiveButton) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (view == neutralButton){
                if (params.neutralListener != null) {
                    params.neutralListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        }
    };

    protected ConfirmDialog(DialogParams params) {
        // Uses the coding_fullscreen_dialog theme; onCreate additionally forces the window width
        // and height to MATCH_PARENT.
        super(params.context, R.style.coding_fullscreen_dialog);
        this.params = params;
    }

    /**
     * Must run after the views are bound in onCreate, because it clones the current constraints of
     * dialogLayout. A style value outside 0 to 4 leaves the layout unchanged.
     */
    private void applyButtonLayout() {
        //根据style动态调整按钮布局
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the constraints of dialogLayout's children as inflated, so only the
        // margins named below change and every other constraint is kept.
        constraintSet.clone(dialogLayout);
        switch (params.style) {
            case STYLE_POSITIVE_ONLY: {
                // The same coding_size_130 dimension on start and end gives equal outer space on
                // both sides of the lone positive button.
                constraintSet.setMargin(R.id.btn_positive, ConstraintSet.START,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_130));
                constraintSet.setMargin(R.id.btn_positive, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_130));
                constraintSet.setMargin(R.id.tv_message, ConstraintSet.TOP,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_65));
                // Max width is set directly on the TextView rather than through the ConstraintSet,
                // so it takes effect even without applyTo.
                messageView.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_240));
                break;
            }
            case STYLE_NEGATIVE_POSITIVE: {
                // The negative start and the positive end share the outer dimension
                // coding_size_66, while coding_size_24 separates the two buttons.
                constraintSet.setMargin(R.id.btn_negative, ConstraintSet.START,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_66));
                constraintSet.setMargin(R.id.btn_negative, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_24));
                constraintSet.setMargin(R.id.btn_positive, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_66));
                messageView.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_240));
                break;
            }
            case STYLE_THREE_BUTTONS:{
                // Outer edges use coding_size_41 and both inner gaps coding_size_14, and the
                // message gets the wider coding_size_340 maximum instead of coding_size_240.
                constraintSet.setMargin(R.id.btn_negative, ConstraintSet.START,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_41));
                constraintSet.setMargin(R.id.btn_negative, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_14));
                constraintSet.setMargin(R.id.btn_positive, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_14));
                constraintSet.setMargin(R.id.btn_neutral, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_41));
                messageView.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_340));
                break;
            }
            case STYLE_POSITIVE_WIDE: {
                constraintSet.setMargin(R.id.btn_positive, ConstraintSet.START,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_130));
                constraintSet.setMargin(R.id.btn_positive, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_130));
                // Unlike the two-button style, the single-button and wide styles also push the
                // message down from the top.
                constraintSet.setMargin(R.id.tv_message, ConstraintSet.TOP,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_65));
                messageView.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_240));
                break;
            }
            case STYLE_NEGATIVE_WIDE: {
                // Same button margins as STYLE_NEGATIVE_POSITIVE; the only addition is the message
                // top margin below.
                constraintSet.setMargin(R.id.btn_negative, ConstraintSet.START,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_66));
                constraintSet.setMargin(R.id.btn_negative, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_24));
                constraintSet.setMargin(R.id.btn_positive, ConstraintSet.END,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_66));
                constraintSet.setMargin(R.id.tv_message, ConstraintSet.TOP,
                        getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_65));
                messageView.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.coding_size_240));
                break;
            }
        }

        // Writes the edited constraints back to the layout; without this step none of the margin
        // changes above would show, though the max width on messageView would still apply.
        constraintSet.applyTo(dialogLayout);
    }

    /**
     * Does nothing before onCreate because messageView is still null then; empty or null text
     * hides the message instead of leaving a blank line.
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
     * Unlike setMessage there is no null check, so this needs onCreate to have bound
     * negativeButton first.
     */
    public void setNegativeText(CharSequence text) {
        // The listener is attached even when the button is hidden. Empty or null text hides the
        // button.
        negativeButton.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as setNegativeText applied to the neutral button, with the same need for the
     * views bound by onCreate.
     */
    public void setNeutralText(CharSequence text){
        neutralButton.setOnClickListener(clickListener);
        if(!TextUtils.isEmpty(text)){
            neutralButton.setText(text);
            neutralButton.setVisibility(View.VISIBLE);
        }else {
            neutralButton.setVisibility(View.GONE);
        }
    }

    /**
     * Positive counterpart of setNegativeText; the shared clickListener routes its taps to
     * positiveListener with BUTTON_POSITIVE.
     */
    public void setPositiveText(CharSequence text) {
        positiveButton.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the result icon and the close image together; each call with a non-empty name
     * replaces the close image's click listener.
     */
    public void setIconByName(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            // The icon is looked up by drawable name at runtime. An unknown name gives id 0, so no
            // image is set, but the views are still made visible.
            resultImage.setImageResource(getContext().getResources()
                    .getIdentifier(iconName, "drawable", getContext().getPackageName()));
            resultImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close image reports to iconListener with which set to 0, not one of the
                    // BUTTON_ constants.
                    params.iconListener.onClick(ConfirmDialog.this, 0);
                }
            });
        } else {
            // With an empty or null name the close image is hidden, so iconListener cannot be
            // reached from the UI.
            resultImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coding_dialog_confirm);
        Window window = getWindow();
        if (window != null) {
            // This local params shadows the dialog's params field only inside the if block; the
            // backdrop listener below reads the field.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Zero means no window animation resource, so the dialog appears and disappears
            // without a transition.
            window.setWindowAnimations(0);
        }

        // Uses the same coding_black_0_3 color that the backdrop gets a few lines below.
        DialogUtils.applyStatusBarColor(this, R.color.coding_black_0_3);

        ViewGroup contentLayout = findViewById(R.id.cl_content);
        contentLayout.setBackgroundColor(getContext().getResources()
                .getColor(R.color.coding_black_0_3));
        dialogLayout = findViewById(R.id.cl_dialog);
        messageView = findViewById(R.id.tv_message);
        negativeButton = findViewById(R.id.btn_negative);
        positiveButton = findViewById(R.id.btn_positive);
        neutralButton = findViewById(R.id.btn_neutral);
        messageView.setTextColor(getContext().getResources().getColor(R.color.coding_black_333333));
        // A tap on the dimmed backdrop dismisses only when the dialog is cancelable. Clearing the
        // card's click listener afterwards lets taps on the card fall through to the backdrop.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.cancelable) {
                    dismiss();
                }
            }
        });
        // View.setOnClickListener marks the view clickable even when given null, so taps on the
        // card are consumed by it and do not reach the backdrop's dismiss handler.
        dialogLayout.setOnClickListener(null);
        // Both images are bound before setIconByName runs below, which dereferences them.
        resultImage = findViewById(R.id.iv_result);
        closeImage = findViewById(R.id.iv_close);

        // The setters are called here because the views exist only after setContentView. Calling
        // them earlier, for example through the Builder, only stores the params.
        setMessage(params.message);
        setNegativeText(params.negativeText);
        setPositiveText(params.positiveText);
        setNeutralText(params.neutralText);
        setIconByName(params.iconName);
        // Runs last so the ConstraintSet clone sees the inflated constraints and messageView is
        // already bound for its max width.
        applyButtonLayout();
    }

    /**
     * Each setter only writes to params and returns the builder for chaining; calling create()
     * twice yields two dialogs that share one params object.
     */
    public static class Builder {
        private DialogParams params;

        public Builder(Context context) {
            this.params = new DialogParams();
            this.params.context = context;
        }

        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(params);
            // Dialog.setCancelable governs the back key; the backdrop tap in onCreate reads
            // params.cancelable separately.
            dialog.setCancelable(params.cancelable);
            // Outside touches cancel only a cancelable dialog. A dialog is not cancelable by
            // default (cancelable = false).
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // The backdrop tap calls dismiss() rather than cancel(), so it reaches the dismiss
            // listener but not this cancel listener; null listeners leave no callback.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setStyle(int style) {
            params.style = style;
            return this;
        }

        public Builder setMessageRes(int messageId) {
            // Resolves the string immediately with the builder's context; getText keeps any
            // styling in the resource.
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * The parameter names say positive, but these methods set the negative or neutral button.
         */
        public Builder setNegativeButtonRes(int positiveButtonText, DialogInterface.OnClickListener listener) {
            params.negativeText = params.context.getText(positiveButtonText);
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            params.negativeText = positiveButtonText;
            params.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButtonRes(int positiveButtonText, DialogInterface.OnClickListener listener){
            params.neutralText = params.context.getText(positiveButtonText);
            params.neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener){
            params.neutralText = positiveButtonText;
            params.neutralListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            params.keyListener = listener;
            return this;
        }

        public Builder setPositiveButtonRes(int positiveButtonText, DialogInterface.OnClickListener listener) {
            params.positiveText = params.context.getText(positiveButtonText);
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            params.positiveText = positiveButtonText;
            params.positiveListener = listener;
            return this;
        }

        /**
         * The listener is used only by the close image that setIconByName shows alongside the
         * icon, and it receives which = 0.
         */
        public Builder setIconByName(String iconName, DialogInterface.OnClickListener listener) {
            params.iconName = iconName;
            params.iconListener = listener;
            return this;
        }

        /**
         * show() triggers onCreate on the first show, which is where all stored params reach the
         * views.
         */
        public ConfirmDialog createAndShow() {
            ConfirmDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Builder state that is read at creation time. The default style is STYLE_NEGATIVE_POSITIVE.
     */
    private static class DialogParams {
        /**
         * Every field starts empty, so a dialog built with no setters shows no message, buttons or
         * icon, while the default STYLE_NEGATIVE_POSITIVE still adjusts the margins.
         */
        private CharSequence positiveText = null;
        private DialogInterface.OnClickListener positiveListener = null;

        private CharSequence negativeText = null;
        private DialogInterface.OnClickListener negativeListener = null;

        private CharSequence neutralText = null;
        private DialogInterface.OnClickListener neutralListener = null;

        private boolean cancelable = false;
        private DialogInterface.OnCancelListener cancelListener = null;
        private DialogInterface.OnDismissListener dismissListener = null;
        private DialogInterface.OnKeyListener keyListener = null;
        private Context context = null;
        private CharSequence message = null;
        private int style = STYLE_NEGATIVE_POSITIVE;
        private String iconName = null;
        private DialogInterface.OnClickListener iconListener = null;
    }
}
