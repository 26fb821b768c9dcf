/*
 * Shows a full-screen modal dialog with an hour wheel and a minute wheel and reports the values on
 * their current items through a callback. TimeSelectDialogBuilder fills one TimeDialogParams
 * object with caller-made adapters, start indices and cycling flags. onCreate applies these after
 * styling the views. The two wheels are independent: neither rebuilds the other, and the start
 * indices go to the wheels as given.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.ArrayWheelAdapter2;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * @注释 时间选择对话框，用于显示时间选择
 */
public class TimeSelectDialog extends Dialog {

    /**
     * Rows shown on each wheel; unlike the date dialog it does not control wrapping, which comes
     * from the builder flags.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    private TextView titleView;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private Button confirmButton;

    private TimeDialogParams params;

    /**
     * Private; instances come from TimeSelectDialogBuilder.create, which also applies the
     * cancelable flag.
     */
    private TimeSelectDialog(TimeDialogParams params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * @注释 设置标题，参见onCreate方法
     */
    private void applyTitle(CharSequence title) {
        // Null or empty text hides the title view; unlike the date dialog, the dividers stay
        // visible either way.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * @注释 更新时滚轮，参见onCreate方法
     */
    private void updateHourWheel(ArrayWheelAdapter2 hourAdapter, int hourIndex) {
        // The adapter is set before the index so the index refers to the new adapter's items.
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        hourWheel.invalidate();
    }

    /**
     * @注释 更新分滚轮，参见onCreate方法
     */
    private void updateMinuteWheel(ArrayWheelAdapter2 minuteAdapter, int minuteIndex) {
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);
        minuteWheel.invalidate();
    }

    /**
     * @注释 设置确认按钮，参见onCreate方法
     */
    public void setConfirmButton(CharSequence confirmText, OnTimeSetListener listener) {
        // confirmButton is assigned in onCreate, so this public method needs the dialog to have
        // been created; a later call replaces both the text and the listener.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the numbers parsed from the current items' text, not wheel positions:
                    // if the hour item under the selector reads 10, 10 is passed whatever its
                    // position. The dialog is not dismissed here.
                    listener.onTimeSet(TimeSelectDialog.this,
                            Integer.valueOf(hourWheel.getViewAdapter().getItemText(hourWheel.getCurrentItem()).toString()),
                            Integer.valueOf(minuteWheel.getViewAdapter().getItemText(minuteWheel.getCurrentItem()).toString()));
                }
            }
        });
        // Null or empty text falls back to R.string.confirm.
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(R.string.confirm);
        } else {
            confirmButton.setText(confirmText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One layout only; there is no v2 variant as in the date dialog.
        super.setContentView(R.layout.dialog_time_select);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0); // 关闭窗口动画 设置后取消弹出时的消隐
        }
        // Uses the same theme key as the backdrop fill below, so the status bar matches it.
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        FrameLayout flContent;
        LinearLayout llDialog;

        flContent = findViewById(R.id.fl_content);
        llDialog = findViewById(R.id.ll_dialog);

        titleView = findViewById(R.id.tv_title);
        hourWheel = findViewById(R.id.wv_hour);
        minuteWheel = findViewById(R.id.wv_minute);
        confirmButton = findViewById(R.id.btn_positive);

        ViewStyles.setSimpleBackground(flContent, "color_pop_view_2");
        ViewStyles.setBackgroundWithStroke(llDialog, "color_pop_view_1", "radius_pop_view_1");
        ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_2");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_hour), "text_color_2");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_minute), "text_color_2");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setTextPressableBackground(getContext(), confirmButton, "text_size_button_1", "text_color_2", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);

        // Reads params.cancelable at tap time; for this dialog it defaults to true.
        flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.cancelable) TimeSelectDialog.this.dismiss();
            }
        });
        // A null listener still makes the panel clickable, so taps on it are consumed instead of
        // reaching the backdrop's dismiss handler.
        llDialog.setOnClickListener(null);

        // Item text styling comes from fixed theme keys and the text_size_18 dimension.
        int backgroundColor, textColor, textSize;

        backgroundColor = AppManager.getInstance().getDataManager().getColor("color_pop_view_1");
        textColor = AppManager.getInstance().getDataManager().getTextColor("text_color_2");
        textSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);

        hourWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        // Cycling follows the builder flags, which default to true, and not the size of the range.
        hourWheel.setCyclic(params.hourCyclic);
        hourWheel.setItemTextStyle(backgroundColor, textColor, textSize);
        minuteWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        minuteWheel.setCyclic(params.minuteCyclic);
        minuteWheel.setItemTextStyle(backgroundColor, textColor, textSize);

        // Adapters and indices come straight from the builder; both indices default to 0, the
        // first item.
        applyTitle(params.title);
        updateHourWheel(params.hourAdapter, params.hourIndex);
        updateMinuteWheel(params.minuteAdapter, params.minuteIndex);
        setConfirmButton(params.confirmText, params.listener);
    }

    /**
     * @内部类 时间对话框参数
     */
    public static class TimeDialogParams {
        /**
         * Defaults are cancelable, both wheels cycling and the first items selected; the adapters
         * stay null until the builder sets them.
         */
        private boolean cancelable = true;
        private Context context = null;
        private CharSequence title = null;
        private NumericWheelAdapter hourAdapter = null;
        private NumericWheelAdapter minuteAdapter = null;
        private int hourIndex = 0;
        private int minuteIndex = 0;
        private boolean hourCyclic = true;
        private boolean minuteCyclic = true;
        private CharSequence confirmText = null;
        private OnTimeSetListener listener = null;
    }

    /**
     * @接口 时间选择完毕时回调
     */
    public interface OnTimeSetListener {

        /**
         * firstIndex and secondIndex receive the hour and minute values read from the wheels'
         * current items, as parsed in setConfirmButton.
         */
        void onTimeSet(DialogInterface dialog, int firstIndex, int secondIndex);
    }

    /**
     * @外部类 时间对话框建造器
     */
    public static class TimeSelectDialogBuilder {

        //非公有成员仅需此私有对象
        private TimeDialogParams params;

        /**
         * The context is used for resource text and passed to the dialog's super constructor.
         */
        public TimeSelectDialogBuilder(Context context) {
            params = new TimeDialogParams();
            params.context = context;
        }

        /**
         * @注释 创建对话框对象
         */
        public TimeSelectDialog create() {
            // Params are shared with the dialog, not copied.
            TimeSelectDialog dialog = new TimeSelectDialog(params);
            //设置是否可取消
            dialog.setCancelable(params.cancelable);
            //如果可以取消则 设置在触摸对话框外是否为可取消
            if (params.cancelable) dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * @选项 决定此弹窗是否可取消
         */
        public TimeSelectDialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * @选项 设置时适配器
         */
        public TimeSelectDialogBuilder setHourAdapter(NumericWheelAdapter hourAdapter) {
            params.hourAdapter = hourAdapter;
            return this;
        }

        /**
         * @选项 设置当前时的索引
         */
        public TimeSelectDialogBuilder setHourIndex(int hourIndex) {
            // A position among the hour adapter's items, counted from 0.
            params.hourIndex = hourIndex;
            return this;
        }

        /**
         * @选项 决定时是否可圈流
         */
        public TimeSelectDialogBuilder setHourCyclic(boolean hourCyclic) {
            params.hourCyclic = hourCyclic;
            return this;
        }

        /**
         * @选项 设置分适配器
         */
        public TimeSelectDialogBuilder setMinuteAdapter(NumericWheelAdapter minuteAdapter) {
            params.minuteAdapter = minuteAdapter;
            return this;
        }

        /**
         * @选项 设置当前分的索引
         */
        public TimeSelectDialogBuilder setMinuteIndex(int minuteIndex) {
            params.minuteIndex = minuteIndex;
            return this;
        }

        /**
         * @选项 决定分是否可圈流
         */
        public TimeSelectDialogBuilder setMinuteCyclic(boolean minuteCyclic) {
            params.minuteCyclic = minuteCyclic;
            return this;
        }

        /**
         * @选项 设置确认按钮 根据id
         */
        public TimeSelectDialogBuilder setConfirmButton(int confirmId, OnTimeSetListener listener) {
            // The text is resolved immediately with the builder's context.
            params.confirmText = params.context.getText(confirmId);
            params.listener = listener;
            return this;
        }

        /**
         * @选项 设置确认按钮 根据文本
         */
        public TimeSelectDialogBuilder setConfirmButton(CharSequence confirmText, OnTimeSetListener listener) {
            params.confirmText = confirmText;
            params.listener = listener;
            return this;
        }

        /**
         * @选项 设置标题 根据id
         */
        public TimeSelectDialogBuilder setTitleRes(int titleRes) {
            params.title = params.context.getText(titleRes);
            return this;
        }

        /**
         * @选项 设置标题 根据文本
         */
        public TimeSelectDialogBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * Each call creates a new dialog from the same params and shows it.
         */
        public TimeSelectDialog show() {
            TimeSelectDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
