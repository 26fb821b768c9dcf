/*
 * Shows a full-screen warning overlay with an icon and a message, built through the nested
 * Builder. The Builder fills one DialogConfig, which the dialog keeps by reference. The message is
 * read in onCreate, the timeout in show, and the dismiss listener only once, in build. Tapping the
 * dimmed background, pressing back or reaching the timeout all dismiss the dialog.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class TimeRangeFullDialog extends Dialog {
    /**
     * Created on the thread that builds the dialog, so the timeout runnable runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    public static class DialogConfig {
        /**
         * Zero or less means the dialog is never dismissed automatically.
         */
        public long timeoutMillis = 0L;
        public String message;
        public DialogInterface.OnDismissListener onDismissListener = null;
        private Context context = null;
    }

    private DialogConfig config;
    private ImageView iconView;
    private TextView messageView;

    protected TimeRangeFullDialog(DialogConfig config) {
        super(config.context, R.style.fullscreen_dialog);
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_range_is_full);

        // Stretches the window over the whole screen and turns off the window animation, so the
        // overlay appears at once.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setWindowAnimations(0);
        }

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");
        FrameLayout contentLayout = findViewById(R.id.fl_content);
        ViewStyles.setSimpleBackground(contentLayout, "color_pop_view_2");
        // The content layout fills the screen, so a tap anywhere on it dismisses the dialog.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout dialogLayout = findViewById(R.id.ll_dialog);

        iconView = findViewById(R.id.iv_icon);
        messageView = findViewById(R.id.tv_message);

        // An empty or null message leaves the text from the layout unchanged.
        if (!TextUtils.isEmpty(config.message)) {
            messageView.setText(config.message);
        }

        ViewStyles.setColorRadiusBackground(dialogLayout,
                getContext().getResources().getColor(R.color.black_alpha_60p),
                "radius_pop_view_1");
        ViewStyles.setImageFromResource(getContext(), iconView, "ic_toast_warning");
    }

    @Override
    public void show() {
        // The timer is posted only when the dialog is hidden, so repeated show calls on a visible
        // dialog queue no further dismissals. For example, a timeout of 2000 closes the dialog two
        // seconds after it appears.
        if (!isShowing() && config.timeoutMillis > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, config.timeoutMillis);
        }
        super.show();
    }

    public static class Builder {
        private DialogConfig config = new DialogConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public TimeRangeFullDialog build() {
            TimeRangeFullDialog dialog = new TimeRangeFullDialog(config);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The listener is read here, so setOnDismissListener must be called before build or
            // show to take effect.
            dialog.setOnDismissListener(config.onDismissListener);
            return dialog;
        }

        public Builder setTimeout(long timeoutMillis) {
            config.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setMessage(String message) {
            config.message = message;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            config.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Shortcut for build followed by show; it returns the dialog so the caller can dismiss it
         * early.
         */
        public TimeRangeFullDialog show() {
            TimeRangeFullDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
