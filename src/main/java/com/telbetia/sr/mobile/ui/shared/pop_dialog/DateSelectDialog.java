/*
 * Shows a full-screen modal dialog with three linked number wheels for year, month and day,
 * limited to a date range, and reports the chosen date through a callback. DateSelectDialogBuilder
 * fills one DateDialogParams object, which the private constructor keeps and onCreate later reads
 * and adjusts. onCreate fills the wheels in the order year, month, day, because each update method
 * reads the current items of the wheels filled before it. Turning the year wheel rebuilds month
 * and then day, and turning the month wheel rebuilds day. The confirm button writes the three
 * shown values into params.selectedDate before calling the listener.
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
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;
import java.util.Date;

/**
 * @注释 日期选择对话框，用于显示日期选择
 */
public class DateSelectDialog extends Dialog {

    /**
     * Month bounds use the 1-based numbering shown on the wheel, while Calendar.MONTH counts from
     * 0, so the code adds or subtracts 1 when converting between them.
     */
    private static final int MIN_MONTH = 1;
    private static final int MONTH_COUNT = 12;
    private static final int MIN_DAY = 1;
    /**
     * Rows each wheel shows at once, and also the wrapping threshold: a range whose last value
     * minus its first is under 5 (five or fewer items) is made non-cyclic.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    private TextView titleView;
    private ImageView dividerView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private Button confirmButton;

    /**
     * Shared with the builder that made this dialog; onCreate may replace or change its minDate,
     * maxDate and selectedDate.
     */
    private DateDialogParams params;

    /**
     * Private, so only the nested builder can construct one; the fullscreen_dialog style is
     * applied here, before onCreate sets the layout.
     */
    private DateSelectDialog(DateDialogParams params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * @注释 按天比较两个日期，a 晚于 b 返回 1，早于返回 -1，同一天返回 0
     */
    private int compareDate(Calendar a, Calendar b) {
        // Compares only the calendar day: year first, then DAY_OF_YEAR, so time of day is ignored.
        // For example, 10 Mar 23:59 against 10 Mar 00:00 gives 0, and 1 Jan 2024 against 31 Dec
        // 2023 gives 1 from the year check alone.
        if (a.get(Calendar.YEAR) > b.get(Calendar.YEAR))
            return 1;
        if (a.get(Calendar.YEAR) < b.get(Calendar.YEAR))
            return -1;
        if (a.get(Calendar.DAY_OF_YEAR) > b.get(Calendar.DAY_OF_YEAR))
            return 1;
        if (a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR))
            return -1;
        return 0;
    }

    /**
     * @作用 当年份变化时
     */
    private void onYearScrolled(int cellTextColor, int cellTextSize, WheelView wheel, int oldValue, int newValue) {
        // Month is rebuilt first because updateDayWheel reads the month wheel's current item. The
        // current month value is passed so it stays selected when the new range still holds it;
        // otherwise it is clamped to the nearer end.
        updateMonthWheel(Integer.parseInt(
                monthWheel.getViewAdapter().getItemText(monthWheel.getCurrentItem()).toString()),
                cellTextColor, cellTextSize
        );
        updateDayWheel(Integer.parseInt(
                dayWheel.getViewAdapter().getItemText(dayWheel.getCurrentItem()).toString()),
                cellTextColor, cellTextSize
        );
    }

    /**
     * @作用 当月份变化时
     */
    private void onMonthScrolled(int cellTextColor, int cellTextSize, WheelView wheel, int oldValue, int newValue) {
        // Keeps the shown day if the new month allows it; for example, day 31 moving to a 30-day
        // month gives index 30, which is limited to 29, so day 30 is selected.
        updateDayWheel(Integer.parseInt(
                dayWheel.getViewAdapter().getItemText(dayWheel.getCurrentItem()).toString()),
                cellTextColor, cellTextSize
        );
    }

    /**
     * @作用 背景点击
     */
    private void onBackgroundClick(View v) {
        // Bound to the full-screen backdrop; it reads params.cancelable at tap time and does
        // nothing when the dialog was built non-cancelable.
        if (params.cancelable) DateSelectDialog.this.dismiss();
    }

    /**
     * @作用 确认点击
     */
    private void onConfirmClick(OnDateSetListener listener, View v) {
        // With no listener the button does nothing. In either case the dialog is not dismissed
        // here; the listener receives the dialog so it can close it.
        if (listener != null) {
            Calendar selectedDate = params.selectedDate;
            // Writes into the existing params.selectedDate Calendar, so its hour, minute and
            // second stay as they were and appear in the returned Date.
            selectedDate.set(Calendar.YEAR, Integer.parseInt(
                    yearWheel.getViewAdapter().getItemText(yearWheel.getCurrentItem()).toString()));
            // The wheel shows months 1 to 12 while Calendar.MONTH counts from 0, so a shown 3
            // (March) is stored as 2.
            selectedDate.set(Calendar.MONTH, Integer.parseInt(
                    monthWheel.getViewAdapter().getItemText(monthWheel.getCurrentItem()).toString()) - 1);
            selectedDate.set(Calendar.DATE, Integer.parseInt(
                    dayWheel.getViewAdapter().getItemText(dayWheel.getCurrentItem()).toString()));
            listener.onDateSet(DateSelectDialog.this, selectedDate.getTime());
        }
    }

    /**
     * @注释 设置确认按钮
     */
    private void setConfirmButton(CharSequence confirmText, OnDateSetListener listener) {
        // The listener is captured once, from the params given at onCreate.
        confirmButton.setOnClickListener(v -> onConfirmClick(listener, v));
        // Null or empty text falls back to the confirm string resource.
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(R.string.confirm);
        } else {
            confirmButton.setText(confirmText);
        }
    }

    /**
     * @注释 设置标题
     */
    private void applyTitle(CharSequence title) {
        // The divider is hidden and shown together with the title; it is null-checked because
        // findViewById returns null when the inflated layout has no iv_divider_0.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            if (null != dividerView) dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (null != dividerView) dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @注释 更新日滚轮
     */
    private void updateDayWheel(int selectedDay, int cellTextColor, int cellTextSize) {
        // Year and month come from the wheels' current items, so the year and month wheels must
        // already hold their adapters; onCreate and the scroll handlers keep that order.
        int year = Integer.parseInt(yearWheel.getViewAdapter().getItemText(yearWheel.getCurrentItem()).toString());
        int month = Integer.parseInt(monthWheel.getViewAdapter().getItemText(monthWheel.getCurrentItem()).toString());
        int minYear = params.minDate.get(Calendar.YEAR);
        int maxYear = params.maxDate.get(Calendar.YEAR);
        int minMonth = params.minDate.get(Calendar.MONTH) + 1;
        int maxMonth = params.maxDate.get(Calendar.MONTH) + 1;
        Calendar calendar = Calendar.getInstance();
        // Day is set to 1 first so a carried-over day such as 31 cannot roll a short month like
        // February into March before its length is read.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        // Days in the chosen month, for example 29 for February 2024 and 28 for February 2023.
        int maxDaysCount = calendar.getActualMaximum(Calendar.DATE);
        // The range is narrowed only in a boundary month: with minDate 15 Mar 2020 and the wheels
        // on 2020/3 the days run 15 to 31, while 2020/4 runs 1 to 30.
        int minDay = (year == minYear && month == minMonth)
                ? params.minDate.get(Calendar.DATE) : MIN_DAY;
        int maxDay = (year == maxYear && month == maxMonth)
                ? params.maxDate.get(Calendar.DATE) : maxDaysCount;
        // For example, days 27 to 31 give 31 - 27 = 4, which is below 5, so the day wheel stops
        // cycling.
        if (maxDay - minDay < VISIBLE_ITEM_COUNT) {
            dayWheel.setCyclic(false);
        }
        dayWheel.setViewAdapter(new NumericWheelAdapter(params.context, minDay, maxDay, cellTextColor, cellTextSize));
        // Converts the wanted day to an index counted from minDay and clamps it into
        // 0..maxDay-minDay; day 10 with range 15..31 gives -5, clamped to 0, which selects day 15.
        int currItem = selectedDay - minDay;
        if (currItem < 0) {
            currItem = 0;
        } else if (currItem > maxDay - minDay) {
            currItem = maxDay - minDay;
        }
        dayWheel.setCurrentItem(currItem);
        dayWheel.invalidate();
    }

    /**
     * @注释 更新月滚轮
     */
    private void updateMonthWheel(int selectedMonth, int cellTextColor, int cellTextSize) {
        int year = Integer.parseInt(yearWheel.getViewAdapter().getItemText(yearWheel.getCurrentItem()).toString());
        int minYear = params.minDate.get(Calendar.YEAR);
        int maxYear = params.maxDate.get(Calendar.YEAR);
        // Only the boundary years narrow the months: with minDate in June 2020 and maxDate in
        // April 2025, 2020 shows 6 to 12, 2025 shows 1 to 4, and the years between show 1 to 12.
        int minMonth = (year == minYear) ? params.minDate.get(Calendar.MONTH) + 1 : MIN_MONTH;
        int maxMonth = (year == maxYear) ? params.maxDate.get(Calendar.MONTH) + 1 : MONTH_COUNT;
        // A range of 1 to 4 gives 4 - 1 = 3, which is below 5, so the month wheel stops wrapping.
        if (maxMonth - minMonth < VISIBLE_ITEM_COUNT) {
            monthWheel.setCyclic(false);
        }
        monthWheel.setViewAdapter(new NumericWheelAdapter(params.context, minMonth, maxMonth, cellTextColor, cellTextSize));
        // Same clamp as the day wheel: month 12 against range 1..4 gives index 11, limited to 3,
        // which selects April.
        int currItem = selectedMonth - minMonth;
        if (currItem < 0) {
            currItem = 0;
        } else if (currItem > maxMonth - minMonth) {
            currItem = maxMonth - minMonth;
        }
        monthWheel.setCurrentItem(currItem);
        monthWheel.invalidate();
    }

    /**
     * @注释 更新年滚轮
     */
    private void updateYearWheel(int selectedYear, int cellTextColor, int cellTextSize) {
        // The bounds have already been normalised by onCreate, so minYear is never above maxYear
        // here.
        int minYear = params.minDate.get(Calendar.YEAR);
        int maxYear = params.maxDate.get(Calendar.YEAR);
        int currItem;
        // For example, 2022 to 2025 gives 3, so the year wheel does not wrap.
        if (maxYear - minYear < VISIBLE_ITEM_COUNT) {
            yearWheel.setCyclic(false);
        }
        yearWheel.setViewAdapter(new NumericWheelAdapter(params.context, minYear, maxYear, cellTextColor, cellTextSize));
        // Index counted from minYear, clamped into 0..maxYear-minYear like the month and day
        // wheels.
        currItem = selectedYear - minYear;
        if (currItem < 0) {
            currItem = 0;
        } else if (currItem > maxYear - minYear) {
            currItem = maxYear - minYear;
        }
        yearWheel.setCurrentItem(currItem);
        yearWheel.invalidate();
    }

    /**
     * @作用 重写onCreate事件，作用是初始化对话框，设置样式等
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFullScreenStyle on the builder picks the v2 layout here and the v2 styling branch
        // below.
        setContentView(params.useV2Layout ? R.layout.dialog_date_select_v2 : R.layout.dialog_date_select);
        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog window over the whole screen so fl_content can act as a
            // tappable backdrop around the panel.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0); // 关闭窗口动画 设置后取消弹出时的消隐
        }
        // The status bar is tinted with the same theme colour key that the backdrop fill uses in
        // both styling branches.
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        FrameLayout flContent;
        LinearLayout llDialog;

        flContent = findViewById(R.id.fl_content);
        llDialog = findViewById(R.id.ll_dialog);

        titleView = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.iv_divider_0);
        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);
        confirmButton = findViewById(R.id.btn_positive);

        int backgroundColor, textColor, textSize, cellTextColor, cellTextSize;

        // The branches differ only in how views are styled and where the cell colour and size are
        // read from; backgroundColor, textColor and textSize come from the same keys in both.
        if (params.useV2Layout) {
            ViewStyles.viewGroupBuilder(flContent).setFillColor("color_pop_view_2");
            ViewStyles.viewGroupBuilder(llDialog).setRoundedFillColor("color_pop_view_1", R.dimen.size_10);
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
            ViewStyles.textBuilder(findViewById(R.id.tv_year)).setTextColorByName("text_color_2");
            ViewStyles.textBuilder(findViewById(R.id.tv_month)).setTextColorByName("text_color_2");
            ViewStyles.textBuilder(findViewById(R.id.tv_day)).setTextColorByName("text_color_2");
            ViewStyles.textBuilder(confirmButton).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_20).applyPressedTint();

            backgroundColor = AppManager.getInstance().getDataManager().getColor("color_pop_view_1");
            textColor = AppManager.getInstance().getDataManager().getTextColor("text_color_2");
            textSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);
            cellTextColor = AppManager.getInstance().getDataManager().getTextColor("text_color_5");
            cellTextSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);
        } else {
            ViewStyles.setSimpleBackground(flContent, "color_pop_view_2");
            ViewStyles.setBackgroundWithStroke(llDialog, "color_pop_view_1", "radius_pop_view_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_2");
            ViewStyles.setTextColorStyle(findViewById(R.id.tv_year), "text_color_2");
            ViewStyles.setTextColorStyle(findViewById(R.id.tv_month), "text_color_2");
            ViewStyles.setTextColorStyle(findViewById(R.id.tv_day), "text_color_2");
            ViewStyles.setSimpleBackground(dividerView, "color_line_1");
            ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
            ViewStyles.setTextPressableBackground(getContext(), confirmButton, "text_size_button_1", "text_color_2", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);

            backgroundColor = AppManager.getInstance().getDataManager().getColor("color_pop_view_1");
            textColor = AppManager.getInstance().getDataManager().getTextColor("text_color_2");
            textSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);
            cellTextColor = AppManager.getInstance().getDataManager().getTextColor("text_color_cell_2");
            cellTextSize = AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3");
        }

        // All three wheels start cyclic; the update methods below turn cycling off for short
        // ranges.
        yearWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        yearWheel.setCyclic(true);
        yearWheel.setItemTextStyle(backgroundColor, textColor, textSize);
        monthWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        monthWheel.setCyclic(true);
        monthWheel.setItemTextStyle(backgroundColor, textColor, textSize);
        dayWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        dayWheel.setCyclic(true);
        dayWheel.setItemTextStyle(backgroundColor, textColor, textSize);

        // Unless both bounds exist and maxDate is not on an earlier day than minDate, both are
        // replaced, even a single given bound. In 2024, for example, the range becomes 1 Jan 2019
        // to 31 Dec 2029.
        if (null == params.minDate || null == params.maxDate
                || compareDate(params.maxDate, params.minDate) == -1) {
            params.minDate = Calendar.getInstance();
            params.minDate.add(Calendar.YEAR, -5);
            params.minDate.set(Calendar.MONTH, Calendar.JANUARY);
            params.minDate.set(Calendar.DATE, 1);
            params.maxDate = Calendar.getInstance();
            params.maxDate.add(Calendar.YEAR, 5);
            params.maxDate.set(Calendar.MONTH, Calendar.DECEMBER);
            params.maxDate.set(Calendar.DATE, 31);
        }

        // selectedDate is brought inside the range by day. A missing date starts at minDate. A
        // date before minDate or after maxDate takes that bound's year, month and day while
        // keeping its own time of day.
        if (null == params.selectedDate) {
            params.selectedDate = params.minDate;
        } else if (compareDate(params.selectedDate, params.minDate) == -1) {
            params.selectedDate.set(params.minDate.get(Calendar.YEAR), params.minDate.get(Calendar.MONTH), params.minDate.get(Calendar.DATE));
        } else if (compareDate(params.maxDate, params.selectedDate) == -1) {
            params.selectedDate.set(params.maxDate.get(Calendar.YEAR), params.maxDate.get(Calendar.MONTH), params.maxDate.get(Calendar.DATE));
        }
        applyTitle(params.title);
        // Filled in year, month, day order because each update reads the wheels filled before it;
        // the cell colour and size are passed so the adapters share one style.
        updateYearWheel(params.selectedDate.get(Calendar.YEAR), cellTextColor, cellTextSize);
        updateMonthWheel(params.selectedDate.get(Calendar.MONTH) + 1, cellTextColor, cellTextSize);
        updateDayWheel(params.selectedDate.get(Calendar.DATE), cellTextColor, cellTextSize);
        setConfirmButton(params.confirmText, params.listener);
        // Listeners are added after the first fill, so the initial setCurrentItem calls reach none
        // of them; they capture the cell styling for later rebuilds. The day wheel needs no
        // listener because no other wheel depends on it.
        yearWheel.addChangingListener((wv, oldValue, newValue) -> onYearScrolled(cellTextColor, cellTextSize, wv, oldValue, newValue));
        monthWheel.addChangingListener((wv, oldValue, newValue) -> onMonthScrolled(cellTextColor, cellTextSize, wv, oldValue, newValue));
        flContent.setOnClickListener(this::onBackgroundClick);
        // In Android a null listener still makes the panel clickable, so taps inside it are
        // consumed and do not reach the backdrop's dismiss handler.
        llDialog.setOnClickListener(null);
    }

    /**
     * @内部类 日期对话框参数
     */
    private static class DateDialogParams {
        /**
         * Defaults to false, so unless setCancelable(true) is called the date dialog ignores back
         * presses, outside touches and backdrop taps.
         */
        private boolean cancelable = false;
        private Context context = null;
        private CharSequence title = null;
        private Calendar minDate = null;
        private Calendar maxDate = null;
        private Calendar selectedDate = null;
        private CharSequence confirmText = null;
        private OnDateSetListener listener = null;
        private boolean useV2Layout = false;
    }

    /**
     * @接口 日期选择完毕时回调
     */
    public interface OnDateSetListener {

        /**
         * @注释 用户点击确认时回调所选日期
         */
        void onDateSet(DialogInterface dialog, Date date);
    }

    /**
     * @外部类 日期对话框建造器
     */
    @SuppressWarnings("unused")
    public static class DateSelectDialogBuilder {

        //非公有成员仅需此私有对象
        private DateDialogParams params;

        /**
         * The context is kept for resolving resource text and is later passed to the dialog's
         * super constructor and to the wheel adapters.
         */
        public DateSelectDialogBuilder(Context context) {
            params = new DateDialogParams();
            params.context = context;
        }

        /**
         * @注释 创建对话框对象
         */
        public DateSelectDialog create() {
            // The params object is handed over without copying, so dialogs made by the same
            // builder share it, including the changes onCreate makes to its dates.
            DateSelectDialog dialog = new DateSelectDialog(params);
            //设置是否可取消
            dialog.setCancelable(params.cancelable);
            //如果可以取消则 设置在触摸对话框外是否为可取消
            if (params.cancelable) dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * @选项 决定此弹窗是否可取消
         */
        public DateSelectDialogBuilder setCancelable(boolean cancelable) {
            // Must be set before create() to affect back-press and outside-touch handling; the
            // backdrop tap reads it later.
            params.cancelable = cancelable;
            return this;
        }

        /**
         * @选项 设置当前日期
         */
        public DateSelectDialogBuilder setSelectedDate(Date selectedDate) {
            // The Date must be non-null because Calendar.setTime reads its time; a new Calendar in
            // the default time zone is stored rather than the caller's object.
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(selectedDate);
            params.selectedDate = selectedCalendar;
            return this;
        }

        /**
         * @选项 设置可选日期范围
         */
        public DateSelectDialogBuilder setDateRange(Date minDate, Date maxDate) {
            // A null bound leaves any earlier value in place; if a bound is still missing at
            // onCreate, the whole range falls back to the default.
            if (null != minDate) {
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.setTime(minDate);
                params.minDate = minCalendar;
            }
            if (null != maxDate) {
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.setTime(maxDate);
                params.maxDate = maxCalendar;
            }
            return this;
        }

        /**
         * @选项 设置确认按钮 根据id
         */
        public DateSelectDialogBuilder setConfirmButton(int confirmId, OnDateSetListener listener) {
            // The resource text is resolved immediately with the builder's context.
            params.confirmText = params.context.getText(confirmId);
            params.listener = listener;
            return this;
        }

        /**
         * @选项 设置确认按钮 根据文本
         */
        public DateSelectDialogBuilder setConfirmButton(CharSequence confirmText, OnDateSetListener listener) {
            params.confirmText = confirmText;
            params.listener = listener;
            return this;
        }

        /**
         * @选项 设置标题 根据id
         */
        public DateSelectDialogBuilder setTitleRes(int titleRes) {
            // Resolved at once; an empty title later hides the title view and its divider.
            params.title = params.context.getText(titleRes);
            return this;
        }

        /**
         * @选项 设置标题 根据文本
         */
        public DateSelectDialogBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * @注释 创建并显示对话框，最总调用dialog的show()方法
         */
        public DateSelectDialog show() {
            // Each call creates and shows a new dialog over the same params.
            DateSelectDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public DateSelectDialogBuilder setFullScreenStyle() {
            // Selects dialog_date_select_v2 and the v2 styling branch in onCreate.
            params.useV2Layout = true;
            return this;
        }
    }

}
