/*
 * Shows a full-screen dialog holding one wheel picker, with an optional title, optional prefix and
 * measure labels, and a confirm button that reports the selected item's text. Callers fill a
 * WheelParams through the chained WheelDialogBuilder setters, then call create() or show(). The
 * dialog keeps that params object and applies it only in onCreate, after the layout is inflated
 * and the views are found. Tapping the backdrop around the card dismisses the dialog only when
 * cancelable is true. The confirm callback gets the dialog and the current item text, and the
 * click itself never dismisses.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.ArrayWheelAdapter2;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 *
 * 转轮弹窗
 *
 */
public class WheelDialog extends Dialog {

    /**
     * Shared with the builder that made this dialog and first read in onCreate, so setter calls
     * made before the first show still take effect.
     */
    private WheelParams params;
    private Button confirmButton;
    private TextView titleView;
    private TextView numeralMeasureView;
    private TextView numeralPrefixView;
    private WheelView wheelView;

    /**
     * Private so that instances come only from WheelDialogBuilder; the window is widened to
     * MATCH_PARENT later in onCreate.
     */
    private WheelDialog(WheelParams params) {

        super(params.context, R.style.fullscreen_dialog);

        this.params = params;
    }

    /**
     * Defaults: cancelable and cyclic are true, the index is 0 and everything else is null; a null
     * title hides the title view and a null confirm text falls back to R.string.confirm.
     */
    public static class WheelParams {

        private boolean cancelable = true;
        private Context context = null;
        private CharSequence title = null;
        private CharSequence numeralMeasure = null;
        private CharSequence numeralPrefix = null;
        private NumericWheelAdapter wheelAdapter = null;
        private int initialIndex = 0;
        private CharSequence confirmText = null;
        private WheelConfirmCallback confirmCallback = null;
        private boolean cyclic = true;
    }

    /**
     * Invoked on each confirm click with this dialog and the wheel's current item text already
     * converted to a String.
     */
    public interface WheelConfirmCallback {

        void onConfirm(DialogInterface view, String selectValue);
    }

    public static class WheelDialogBuilder {

        private WheelParams params;

        /**
         * The context is stored first because the *Res setters resolve their strings through it as
         * soon as they are called.
         */
        public WheelDialogBuilder(Context context) {

            params = new WheelParams();

            params.context = context;
        }

        /**
         * Every create() wraps the same params object, so two dialogs made by one builder share
         * their settings; outside-touch cancelling is only switched on here, never off.
         */
        public WheelDialog create() {

            WheelDialog result = new WheelDialog(params);

            result.setCancelable(params.cancelable);

            if (params.cancelable) {

                result.setCanceledOnTouchOutside(true);
            }

            return result;
        }

        public WheelDialogBuilder setAdapter(NumericWheelAdapter adapter) {

            params.wheelAdapter = adapter;

            return this;
        }

        public WheelDialogBuilder setCancelable(boolean cancelable) {

            params.cancelable = cancelable;

            return this;
        }

        /**
         * Handed to WheelView.setCurrentItem in onCreate with no range check.
         */
        public WheelDialogBuilder setInitialIndex(int index) {

            params.initialIndex = index;

            return this;
        }

        public WheelDialogBuilder setCyclic(boolean cyclic) {

            params.cyclic = cyclic;

            return this;
        }

        /**
         * The text is resolved at once, and whichever of this or setNumeralMeasure runs last wins.
         */
        public WheelDialogBuilder setNumeralMeasureRes(int value) {

            params.numeralMeasure = params.context.getText(value);

            return this;
        }

        public WheelDialogBuilder setNumeralMeasure(String value) {

            params.numeralMeasure = value;

            return this;
        }

        public WheelDialogBuilder setNumeralPrefixRes(int value) {

            params.numeralPrefix = params.context.getText(value);

            return this;
        }

        public WheelDialogBuilder setNumeralPrefix(String value) {

            params.numeralPrefix = value;

            return this;
        }

        /**
         * Text and callback are always set together; a null callback leaves the button clickable
         * but doing nothing.
         */
        public WheelDialogBuilder setConfirmButtonRes(int value, WheelConfirmCallback callback) {

            params.confirmText = params.context.getText(value);
            params.confirmCallback = callback;

            return this;
        }

        public WheelDialogBuilder setConfirmButton(CharSequence value, WheelConfirmCallback callback) {

            params.confirmText = value;
            params.confirmCallback = callback;

            return this;
        }

        public WheelDialogBuilder setTitleRes(int value) {

            params.title = params.context.getText(value);

            return this;
        }

        public WheelDialogBuilder setTitle(String value) {

            params.title = value;

            return this;
        }

        /**
         * Dialog.show() triggers onCreate, which is where the params are applied to the views.
         */
        public WheelDialog show() {

            WheelDialog result = create();
            result.show();

            return result;
        }
    }

    private void setNumeralMeasure(CharSequence value) {

        boolean noMeasure = TextUtils.isEmpty(value);

        if (noMeasure) {

            numeralMeasureView.setText(value);

        } else {

            numeralMeasureView.setText(value);
        }
    }

    private void setNumeralPrefix(CharSequence value) {

        boolean noPreFix = TextUtils.isEmpty(value);

        if (noPreFix) {

            numeralPrefixView.setText(value);

        } else {

            numeralPrefixView.setText(value);
        }
    }

    /**
     * An empty or null title uses GONE, so the view takes no space and the content below moves up.
     */
    private void setTitleText(CharSequence value) {

        boolean topSpace = TextUtils.isEmpty(value);

        if (topSpace) {

            titleView.setVisibility(View.GONE);

        } else {

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(value);
        }
    }

    /**
     * The adapter is set before setCurrentItem so that the index refers to its items; invalidate
     * forces a redraw with the new data.
     */
    private void setWheelAdapter(ArrayWheelAdapter2 adapter, int initialIndex) {

        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(initialIndex);
        wheelView.invalidate();
    }

    /**
     * Relies on views found in onCreate, so confirmButton is still null if this is called before
     * the dialog is created.
     */
    public void setConfirmButton(CharSequence value, final WheelConfirmCallback callback) {

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View sender) {

                if (callback != null) {

                    // Reads the wheel at click time, so a user who scrolled from initial index 0
                    // to 3 gets item 3's text.
                    callback.onConfirm(WheelDialog.this, wheelView.getViewAdapter().getItemText(wheelView.getCurrentItem()).toString());
                }
            }
        });

        if (TextUtils.isEmpty(value)) {

            confirmButton.setText(R.string.confirm);

        } else {

            confirmButton.setText(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be inflated before the findViewById calls below can find anything.
        setContentView(R.layout.dialog_wheel);

        Window window = getWindow();

        if (window != null) {

            WindowManager.LayoutParams attrs = window.getAttributes();

            // Stretching the window both ways lets fl_content cover the whole screen, so taps
            // around the card reach its listener.
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(attrs);
            // Zero means no window animation, so the dialog appears and disappears at once.
            window.setWindowAnimations(0); // disable animation
        }

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        numeralMeasureView = (TextView) findViewById(R.id.tv_numeral_measure);
        numeralPrefixView = (TextView) findViewById(R.id.tv_numeral_prefix);
        wheelView = (WheelView) findViewById(R.id.wv_number);
        confirmButton = (Button) findViewById(R.id.btn_positive);

        ViewStyles.setSimpleBackground(contentLayout, "color_pop_view_2");
        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1");

        ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_2");
        ViewStyles.setTextColorAndSize(numeralMeasureView, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(numeralPrefixView, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_1");

        ViewStyles.setTextPressableBackground(
                getContext(), confirmButton,
                "text_size_button_1",
                "text_color_2",
                "color_pop_view_1",
                null,
                "radius_pop_view_1",
                false, false, true, true
        );

        // Backdrop taps dismiss only when cancelable is true, which matches the Dialog-level
        // setting applied in create().
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View sender) {

                if (params.cancelable) {

                    dismiss();
                }
            }
        });

        // On Android even a null listener makes the view clickable, so taps on the card are
        // consumed and do not fall through to the backdrop's dismiss listener.
        dialogLayout.setOnClickListener(null);

        wheelView.setVisibleItems(5);

        wheelView.setCyclic(params.cyclic);

        // The colours and text size are looked up by theme key through the data manager, using the
        // same keys as the card and labels above, so the wheel rows match them.
        int backColor = AppManager.getInstance().getDataManager().getColor("color_pop_view_1");
        int textColor = AppManager.getInstance().getDataManager().getTextColor("text_color_2");

// 表项文字大小
        int textSize = AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3");
        wheelView.setItemTextStyle(backColor, textColor, textSize);

        // These run last because the views and wheel styling must already exist; the adapter is
        // set before the confirm listener that reads from it.
        setTitleText(params.title);
        setNumeralMeasure(params.numeralMeasure);
        setNumeralPrefix(params.numeralPrefix);
        setWheelAdapter(params.wheelAdapter, params.initialIndex);
        setConfirmButton(params.confirmText, params.confirmCallback);
    }

}
