/*
 * Shows a full-screen toast-like dialog with a title and message on a styled panel, closed by a
 * tap anywhere or by an optional timer. ToastDialogBuilder gathers text, message gravity, duration
 * and a dismiss listener into ToastParams, and onCreate inflates and styles the views and copies
 * those values into them. show posts a delayed dismissTask on the dialog's Handler, and dismiss
 * removes it so the timer cannot fire after a manual close. The title and message setters only
 * touch views that exist, so before onCreate they do nothing.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 *
 * 自定义Toast弹窗
 *
 */
public class ToastDialog extends Dialog {

    private ToastParams params;
    /**
     * Runs dismissTask on the Looper of the thread that built the dialog.
     */
    private Handler handler = new Handler();
    /**
     * Last auto-dismiss task posted by show, kept so dismiss can cancel it; null while no timer
     * was armed.
     */
    private Runnable dismissTask;
    private TextView titleView;
    private TextView messageView;

    protected ToastDialog(ToastParams toastParams) {

        super(toastParams.context, R.style.fullscreen_dialog);

        this.params = toastParams;
    }

    public static class ToastParams {

        /**
         * Auto-dismiss delay in milliseconds; 0 or less keeps the dialog open until it is tapped
         * or dismissed.
         */
        public long duration = 0;
        public DialogInterface.OnDismissListener onDismissListener = null;
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        /**
         * Gravity for the message text, centred unless the builder changes it.
         */
        private int gravity = Gravity.CENTER;
    }

    public static class ToastDialogBuilder {

        private ToastParams params;

        public ToastDialogBuilder(Context context) {

            params = new ToastParams();

            params.context = context;
        }

        /**
         * Dialogs from one builder share its ToastParams: the dismiss listener is copied now, but
         * title, message and gravity are read in onCreate and duration in show.
         */
        public ToastDialog create() {

            ToastDialog dialog = new ToastDialog(params);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(params.onDismissListener);

            return dialog;
        }

        public ToastDialogBuilder setDuration(long value) {

            params.duration = value;
            return this;
        }

        // Message

        public ToastDialogBuilder setMessageRes(int value) {

            // Resolves the resource at once through the builder's context, keeping any styling in
            // the text.
            params.message = params.context.getText(value);
            return this;
        }

        public ToastDialogBuilder setMessage(CharSequence message) {

            params.message = message;
            return this;
        }

        public ToastDialogBuilder setGravity(int gravity){

            params.gravity = gravity;
            return this;
        }

        public ToastDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {

            params.onDismissListener = onDismissListener;
            return this;
        }

        // Title

        public ToastDialogBuilder setTitleRes(int value) {

            // Resolved immediately, like setMessageRes.
            params.title = params.context.getText(value);
            return this;
        }

        // Title

        public ToastDialogBuilder setTitle(CharSequence title) {

            params.title = title;
            return this;
        }

        public ToastDialog show() {

            ToastDialog result = create();
            result.show();

            return result;
        }
    }

    //Message

    public void setMessage(CharSequence message) {
        // A null or empty message hides the view; any other text shows it again.
        if (messageView != null) {
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMessageGravity(int gravity){
        if (messageView != null){
            messageView.setGravity(gravity);
        }
    }

    @Override
    public void dismiss() {

        // Cancel the pending auto-dismiss first, so a manual close leaves no delayed call behind.
        handler.removeCallbacks(dismissTask);

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_toast);

        Window window = getWindow();

        if (window != null) {

            WindowManager.LayoutParams attrs = window.getAttributes();

            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(attrs);
            window.setWindowAnimations(0); // disable animation
        }

        // Tints the status bar with the same theme colour as the backdrop below it.
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        ViewStyles.setSimpleBackground(contentLayout, "color_pop_view_2");

        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);

        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1");
        ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_2");
        ViewStyles.setTextColorAndSize(messageView, "text_size_label_3", "text_color_label_2");

        // Runs after the views are found, so the builder's values reach them.
        setTitle(params.title);
        setMessage(params.message);
        setMessageGravity(params.gravity);


    }

    // Title

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle without calling super, so the text goes to the panel's title
        // view, not the window title; a null title keeps the layout's own text.
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        // Arm the timer only when the dialog is not yet visible and the duration is positive; each
        // such show replaces dismissTask.
        if (!isShowing()) {
            if (params.duration > 0) {
                dismissTask = new Runnable() {
                    @Override
                    public void run() {
                        // Checks isShowing again and ignores an IllegalArgumentException from
                        // dismiss, so a timer that fires after the dialog has gone does not crash
                        // the app.
                        if (isShowing()) {
                            try {
                                dismiss();
                            } catch (IllegalArgumentException exception) {
                            }
                        }
                    }
                };
                handler.postDelayed(dismissTask, params.duration);
            }
        }
        super.show();
    }
}
