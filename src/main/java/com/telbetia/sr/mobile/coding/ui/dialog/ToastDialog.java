/*
 * Full-screen dialog that shows one message and closes on a tap anywhere or after durationMs.
 * Builder fills a ToastParams, create applies the cancel flags and the dismiss listener, and show
 * posts the timeout before showing the window. The activity must be a BaseActivity, because show
 * casts it to check whether it is finishing or destroyed. Messages set through setMessageResId
 * keep their code, so the timeout can also log out and return to the start screen.
 */
package com.telbetia.sr.mobile.coding.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.ui.base.BaseActivity;

import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.StartActivity;

import app.constants2.ErrorMessages;

public class ToastDialog extends Dialog {

    public static class ToastParams {
        /**
         * Auto-dismiss delay; zero or less disables the timer, leaving only a tap or the back key
         * to close the dialog.
         */
        public long durationMs = 3000;
        private Activity activity;
        public DialogInterface.OnDismissListener dismissListener = null;
        private CharSequence message = null;
        /**
         * Stays 0 unless setMessageResId is used; the timeout compares it against the listed
         * codes.
         */
        private int messageResId = 0;
    }

    private Handler handler = new Handler();
    private TextView messageView;
    private ToastParams params;

    protected ToastDialog(ToastParams params) {
        super(params.activity, R.style.coding_fullscreen_dialog);
        this.params = params;
    }

    /**
     * Has no effect before onCreate has found messageView; an empty or null message hides the text
     * view.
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

    public void setGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coding_dialog_toast);
        Window window = getWindow();
        if (window != null) {
            // This local shadows the params field; it holds the window attributes that make the
            // dialog fill the screen.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Disables enter and exit animations, so the toast appears and disappears at once.
            window.setWindowAnimations(0);
        }

        FrameLayout contentLayout = findViewById(R.id.fl_content);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        messageView = findViewById(R.id.tv_message);

        // Applies the message stored by the Builder now that messageView exists.
        setMessage(params.message);
    }

    @Override
    public void show() {
        // The isShowing check stops a second show call on a visible dialog from posting another
        // timer.
        if (!isShowing() && params.durationMs > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // These result codes (invalid or expired sign-in) also log out and return to the
                    // start screen when the toast times out, even if the toast was already dismissed.
                    if (2010 == params.messageResId
                            || 12 == params.messageResId
                            || 13 == params.messageResId ) {
                        AppManager.getInstance().getUserController().logout();
                        ActivityStack.finishAllActivities();
                        AppManager.getInstance().getStorageClient().resetWifiList();
                        params.activity.startActivity(new Intent(params.activity, StartActivity.class));
                    }
            // The activity check comes after the logout branch, so that branch runs even when the
            // activity is already finishing.
            if (((BaseActivity) params.activity).isActivityDestroyed()) {
                return;
            }
            if (isShowing()) {
                dismiss();
            }
                }
            }, params.durationMs);
        }
        // The timer is already posted even when the window isn't shown here.
        if (!((BaseActivity) params.activity).isActivityDestroyed()) {
            super.show();
        }
    }

    public static class Builder {
        private ToastParams params;

        public Builder(Activity activity) {
            params = new ToastParams();
            params.activity = activity;
        }

        public ToastDialog create() {
            ToastDialog dialog = new ToastDialog(params);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The listener is read at create time, so setOnDismissListener after create doesn't
            // reach that dialog.
            dialog.setOnDismissListener(params.dismissListener);

            return dialog;
        }

        public Builder setDuration(long durationMs) {
            params.durationMs = durationMs;
            return this;
        }

        public Builder setMessageResId(int messageResId) {
            // Stores both the resolved error text and the code, which enables the logout branch on
            // timeout.
            params.message = ErrorMessages.getErrorText(params.activity, messageResId);
            params.messageResId = messageResId;
            return this;
        }

        public Builder setMessageRes(int messageId) {
            // Plain string resource; messageResId stays unchanged, so this alone never triggers
            // the logout branch.
            params.message = params.activity.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public ToastDialog createAndShow() {
            ToastDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }


}
