/*
 * Shows a full-screen reminder popup with a title, an optional message, an optional date-and-time
 * line and up to two buttons, configured through the nested builder. The builder fills a
 * DialogParams object, and create() hands that same object to the private constructor. On first
 * show, onCreate inflates the layout, styles each view from named theme keys, and only then copies
 * the params into the views through the show methods. Because the dialog keeps the builder's
 * params object rather than a copy, builder calls made after create() but before the first show
 * still reach the screen.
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
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Full-screen dialog whose content lives in a centred body over a tinted backdrop; instances come
 * only from RemindDialogBuilder, since the constructor is private.
 */
public class RemindDialog extends Dialog {

    /**
     * Shared with the builder that created this dialog; read in onCreate to fill the views and
     * later by the click listeners for the cancelable flag and button callbacks.
     */
    private DialogParams params;

    /**
     * The view fields below are looked up in onCreate and stay null until then, so the show
     * methods that use them are called only from onCreate.
     */
    private TextView tv_title;
    private TextView tv_message_content;
    private TextView tv_message_datetime;
    private Button btn_positive;
    private Button btn_negative;
    private ImageView iv_divider_0;
    private ImageView iv_divider_1;

    /**
     * One listener serves both buttons; the listener for the tapped button is called only when
     * set, so setting button text without a listener makes that tap do nothing.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Identity comparison picks the tapped button; neither branch dismisses the dialog, so
            // a listener that should close it must call dismiss itself.
            if (view == btn_positive) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(RemindDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (view == btn_negative) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(RemindDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        }
    };

    /**
     * Chooses button styling from the buttons' current visibility, so it must run after a button's
     * visibility changes; each show button method calls it at its end.
     */
    private void updateButtonLayout() {

        boolean isPositiveButtonNeedFix = btn_positive.getVisibility() == View.VISIBLE;
        boolean isNegativeButtonNeedFix = btn_negative.getVisibility() == View.VISIBLE;

        if (isPositiveButtonNeedFix && isNegativeButtonNeedFix) {
            // Both buttons shown: show the divider between them and round one side of each
            iv_divider_1.setVisibility(View.VISIBLE);
            // Only the last two flags differ between the two calls, giving each button a different
            // side treatment when they sit next to each other.
            ViewStyles.setTextPressableBackground(
                    getContext(), btn_positive, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1",
                    false, false, true, false
            );

            ViewStyles.setTextPressableBackground(
                    getContext(), btn_negative, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1",
                    false, false, false, true
            );

        } else {
            // At most one button shown
            iv_divider_1.setVisibility(View.GONE);

            // Both buttons get the same styling with both of the last two flags set, so whichever
            // single button is visible gets the same treatment on both sides.
            ViewStyles.setTextPressableBackground(
                    getContext(), btn_positive, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1",
                    false, false, true, true
            );

            ViewStyles.setTextPressableBackground(
                    getContext(), btn_negative, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1",
                    false, false, true, true
            );
        }
    }

    /**
     * A null or empty title falls back to the hint string resource, so the title line always shows
     * text.
     */
    private void showTitle(CharSequence title) {
        if (tv_title != null && iv_divider_0 != null) {
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            } else {
                tv_title.setText(R.string.hint);
            }
        }
    }

    /**
     * A null or empty message sets the view to GONE so it takes no space; any other text is shown.
     */
    private void showMessage(CharSequence message) {

        if (tv_message_content != null) {
            if (TextUtils.isEmpty(message)) {
                tv_message_content.setVisibility(View.GONE);
            } else {
                tv_message_content.setText(message);
                tv_message_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the text that setDateTime built, or null when it was never called, in which case
     * the line is removed from the layout.
     */
    private void showDateTime(CharSequence dateTime) {

        if (tv_message_datetime != null) {
            if (TextUtils.isEmpty(dateTime)) {
                tv_message_datetime.setVisibility(View.GONE);
            } else {
                tv_message_datetime.setText(dateTime);
                tv_message_datetime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The shared click listener is attached even when the button ends up hidden; the text alone
     * decides visibility, and the layout is then restyled.
     */
    private void showNegativeButton(CharSequence text) {

        btn_negative.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(text)) {
            btn_negative.setVisibility(View.GONE);
        } else {
            btn_negative.setText(text);
            btn_negative.setVisibility(View.VISIBLE);
        }

        updateButtonLayout();
    }

    private void showPositiveButton(CharSequence text) {

        btn_positive.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(text)) {
            btn_positive.setVisibility(View.GONE);
        } else {
            btn_positive.setText(text);
            btn_positive.setVisibility(View.VISIBLE);
        }

        updateButtonLayout();
    }

    /**
     * Runs once before first display; all view setup happens here because the views exist only
     * after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_remind);

        // getWindow can return null, so the size and animation changes are applied only when a
        // window exists.
        Window window = getWindow();
        if (window != null) {
            // Fill the screen, without window animation
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            // Passing 0 as the animation resource turns off window enter and exit animations.
            window.setWindowAnimations(0);
        }

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        // Handle backdrop click to dismiss.
        FrameLayout fl_content = findViewById(R.id.fl_content);
        // The backdrop uses the same colour key as the status bar tint just above, so the two
        // match.
        ViewStyles.setSolidBackground(fl_content, "color_pop_view_2");
        LinearLayout ll_dialog = findViewById(R.id.ll_dialog);

        tv_title = findViewById(R.id.tv_title);
        tv_message_content = findViewById(R.id.tv_message_content);
        tv_message_datetime = findViewById(R.id.tv_message_datetime);
        btn_positive = findViewById(R.id.btn_positive);
        btn_negative = findViewById(R.id.btn_negative);
        iv_divider_0 = findViewById(R.id.iv_divider_0);
        iv_divider_1 = findViewById(R.id.iv_divider_1);

        ViewStyles.applyRoundedBackground(ll_dialog, "color_pop_view_1", "radius_pop_view_1");

        ViewStyles.setTextColorAndSize(tv_title, "text_size_title_2", "text_color_title_2");
        ViewStyles.setTextColorAndSize(tv_message_content, "text_size_label_3", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tv_message_datetime, "text_size_label_3", "text_color_label_2");

        ViewStyles.setSolidBackground(iv_divider_0, "color_line_1");
        ViewStyles.setSolidBackground(iv_divider_1, "color_line_1");

        // Taps on the backdrop close the dialog only when the builder set it cancelable; otherwise
        // they are consumed with no effect.
        fl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (params.cancelable) {
                    dismiss();
                }
            }
        });

        // Make the dialog body consume clicks so they don't reach the backdrop
        ll_dialog.setOnClickListener(null);

        // Initialize content
        showTitle(params.title);
        showMessage(params.message);
        showDateTime(params.dateTime);
        // Positive is set before negative, so the first button-layout pass sees the negative
        // button's layout-default visibility; the second pass, after both are set, decides the
        // final styling.
        showPositiveButton(params.positiveText);
        showNegativeButton(params.negativeText);
    }

    // ****************************************************************************************** //
    private RemindDialog(DialogParams params) {
        // The fullscreen_dialog style is always used; the layout params in onCreate then stretch
        // the window to fill the screen.
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * Plain holder for builder input; every value defaults to null and cancelable to false, so an
     * unconfigured dialog shows the fallback title and no buttons.
     */
    private static class DialogParams {
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private CharSequence dateTime = null;
        private CharSequence positiveText = null;
        private OnClickListener positiveListener = null;
        private CharSequence negativeText = null;
        private OnClickListener negativeListener = null;
        private boolean cancelable = false;
    }

    /**
     * Each setter stores into the one params object and returns the builder for chaining;
     * resource-id variants resolve text right away with the builder's context.
     */
    public static class RemindDialogBuilder {
        private DialogParams params;

        public RemindDialogBuilder(Context context) {

            params = new DialogParams();
            params.context = context;
        }

        /**
         * Each call builds a new dialog, but all of them share this builder's params object.
         */
        public RemindDialog create() {
            final RemindDialog dialog = new RemindDialog(params);
            // This covers the back key; touch-outside is enabled only when cancelable, and
            // backdrop taps are handled separately in onCreate.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }

        public RemindDialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public RemindDialogBuilder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public RemindDialogBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Calendar.MONTH counts from zero, hence the plus one: a date of 5 March at 14:07 passes 3
         * and 5 to the remind_time format string, and " 14:07" is appended after a space.
         */
        public RemindDialogBuilder setDateTime(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String text = String.format(
                    params.context.getString(R.string.remind_time),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
            ) + " " + DateUtils.format(date, "HH:mm");
            params.dateTime = text;
            return this;
        }

        /**
         * The listener may be null, in which case the button shows but tapping it does nothing.
         */
        public RemindDialogBuilder setNegativeButton(int textId, OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        public RemindDialogBuilder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public RemindDialogBuilder setPositiveButton(int textId, OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        public RemindDialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public RemindDialogBuilder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public RemindDialogBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Shortcut for create() followed by show(), returning the dialog so the caller can dismiss
         * it later.
         */
        public RemindDialog show() {
            RemindDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
