/*
 * Shows a full-screen notice that has an optional title and message and no buttons, set up through
 * the nested Builder. Builder values sit in a Params object that the dialog reads in onCreate.
 * There the layout is inflated, the two text views are filled or hidden, and the cancel behaviour
 * is applied last. The dialog is cancelable by default and then closes on a back press or a tap on
 * the full-screen frame. The public text setters update the contents once the dialog has been
 * created.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class PermissionNoticeDialog extends Dialog {
    private FrameLayout contentFrame;
    private ConstraintLayout container;
    private TextView titleView;
    private TextView messageView;

    /**
     * cancelable defaults to true here, unlike the two confirm dialogs, and a gravity of -1 keeps
     * the layout's own message gravity.
     */
    private static class Params {
        private boolean cancelable = true;
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private String messageColor = null;
        private int gravity = -1;
    }

    private Params params;

    /**
     * Null or empty text hides the message. Gravity is applied only when it isn't -1: for example,
     * Builder.setGravity(Gravity.CENTER) centres the text, while the default -1 leaves it as laid
     * out.
     */
    private void updateMessage(CharSequence message, String messageColor, int gravity) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // No custom color given: fall back to the default message color
        if (TextUtils.isEmpty(messageColor)) {
            ViewStyles.setTextColorStyle(messageView, "text_color_5");
        }
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
    }

    private void updateTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setMessageText(String message) {
        // messageView is assigned only in onCreate, so this method and setTitleText must be called
        // after the dialog has been created, for example after show(). Later messages reuse the
        // Builder's color and gravity.
        updateMessage(message, params.messageColor, params.gravity);
    }

    public void setTitleText(String title) {
        updateTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_notice);
        // 设置window属性
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setWindowAnimations(0);
        }
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        container = findViewById(R.id.cl_dialog);
        contentFrame = findViewById(R.id.fl_content);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);

        ViewStyles.setSimpleBackground(contentFrame, "color_pop_view_2");
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextColorStyle(messageView, "text_color_5");

        updateTitle(params.title);
        updateMessage(params.message, params.messageColor, params.gravity);
        // Runs last because the overridden setCancelable dereferences contentFrame, which is only
        // looked up above.
        setCancelable(params.cancelable);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Cancelable here means a tap on the full-screen frame dismisses, as well as the base
        // dialog's back-key cancel.
        super.setCancelable(cancelable);
        // Passing false removes the frame listener, so a later setCancelable(false) also stops
        // backdrop dismissal, not just the back key.
        if (cancelable) {
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            contentFrame.setOnClickListener(null);
        }
    }

    private PermissionNoticeDialog(Params params) {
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
         * @return {@link PermissionNoticeDialog}
         */
        public PermissionNoticeDialog create() {
            PermissionNoticeDialog dialog = new PermissionNoticeDialog(params);
            // Only outside-touch cancel is set here. Cancelable itself is applied in onCreate,
            // because the override needs the frame view, which doesn't exist yet.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setMessageRes(int resId) {
            // getText keeps styled spans from the resource, while setMessage and setTitle accept
            // plain Strings only.
            params.message = params.context.getText(resId);
            return this;
        }

        public Builder setMessage(String text) {
            params.message = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            // Takes any Gravity constant for the message, and -1 restores the default of keeping
            // the layout's gravity.
            params.gravity = gravity;
            return this;
        }

        public Builder setMessageColor(String color) {
            params.messageColor = color;
            return this;
        }

        public Builder setTitleRes(int resId) {
            params.title = params.context.getText(resId);
            return this;
        }

        public Builder setTitle(String text) {
            params.title = text;
            return this;
        }

        public PermissionNoticeDialog show() {
            PermissionNoticeDialog dlg = create();
            dlg.show();
            return dlg;
        }
    }
}
