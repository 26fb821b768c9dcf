/*
 * Shows a bottom sheet with two cyclic wheels for picking an hour and a minute, configured through
 * arguments set by TimeSelectDialogBuilder. initViews reads those arguments into static fields and
 * the calendar, builds both wheels with NumericWheelAdapter and wires the buttons, and applyTheme
 * then colors the views. Confirm turns the shown wheel labels into a Date on today's date and
 * passes it to the host when the host implements TimeSelectListener. Every close path runs through
 * the overridden dismiss, which fades the overlay and slides the sheet out before the real
 * dismissal, and setCancelable decides whether taps on the overlay close the dialog.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.DialogBottomTimeSelectBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;
import java.util.Date;

public class BottomTimeSelectDialog extends DialogFragment {
    // title
    private static final String ARG_TITLE = "title";
    // using 12 or 24 hour mode(default: 24)
    private static final String ARG_CLOCK_MODE = "clock_mode";
    // the minimum of start time
    private static final String ARG_MIN_TIME_INTERVAL = "min_time_interval";
    // the maximum of start time
    private static final String ARG_MAX_TIME_INTERVAL = "max_time_interval";
    // the time wants to show
    private static final String ARG_CURRENT_TIME = "current_time";
    private static final String ARG_SHOW_CLOSE_OPTION = "show_close_option";
    //默认配置
    private static final String TAG = "default_bottom_time_select_dialog";
    /**
     * Minute wheel range, 60 items from 0 to 59; the same bounds clamp the start item in
     * setupMinuteWheel.
     */
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    /**
     * Number of rows shown at once on each wheel.
     */
    private static final int VISIBLE_WHEEL_ITEMS = 5;
    /**
     * Static, so shared by every instance; initViews overwrites these interval values from the
     * arguments each time a view is created, falling back to 1 and 120.
     */
    private static long minTimeInterval = 1;
    private static long maxTimeInterval = 120;
    /**
     * Lower end of the hour wheel and the offset subtracted from the hour in setupHourWheel.
     */
    private static int minHour = 0;
    /**
     * Top hour on the wheel and also the mode switch: above 12 the wheel uses HOUR_OF_DAY, and at
     * 12 or below it uses Calendar.HOUR while confirm restores the PM half. It is static, so every
     * instance reads the value from the most recently created view.
     */
    private static int clockMode = 23;
    /**
     * Initial time taken from ARG_CURRENT_TIME; onDestroyView clears it, which is why
     * onConfirmClicked checks it for null.
     */
    private Calendar calendar;
    private DialogBottomTimeSelectBinding binding;
    /**
     * Set in onAttach only when the host context implements TimeSelectListener, and cleared in
     * onDetach.
     */
    private TimeSelectListener listener;

    // allowNull: a missing key yields null instead of the default value
    @SuppressWarnings("unchecked")
    private <T> T getArgument(String key, T defValue, boolean allowNull) {
        // Unchecked cast: the stored value must match the default's type, or the caller's
        // assignment throws ClassCastException. For example, ARG_CLOCK_MODE is written with putInt
        // and read with an Integer default. Without any arguments the default is returned even
        // when allowNull is true.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return defValue;
        }
        Object obj = bundle.get(key);
        if (!allowNull && obj == null) {
            return defValue;
        }
        return (T) bundle.get(key);
    }

    private void initViews(View view) {
        // Arguments are read here rather than in onCreate, so every new view re-reads them into
        // the static fields.
        clockMode = getArgument(ARG_CLOCK_MODE, 23, false);
        minTimeInterval = getArgument(ARG_MIN_TIME_INTERVAL, 1L, false);
        maxTimeInterval = getArgument(ARG_MAX_TIME_INTERVAL, 120L, false);
        calendar = Calendar.getInstance();
        // Falls back to the moment the view is created when no current time was set.
        calendar.setTimeInMillis(getArgument(ARG_CURRENT_TIME, System.currentTimeMillis(), false));
        // Lets the window lay out as if the status bar were hidden, so the translucent overlay can
        // cover the top of the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // 點整個dialog主體（底下透明可以點到的部分）是否可以dismiss掉dialog
        setCancelable(isCancelable());
        // 半透明背景
        binding.getRoot().setBackgroundColor(view.getResources().getColor(R.color.black_alpha_30p));
        // 防止點擊dialog本體而點穿
        binding.layoutDialog.setOnClickListener(null);
        //set up title
        binding.tvTitle.setText(getArgument(ARG_TITLE, getString(R.string.set_time), false));
        //set up wheel
        int scrollerTextColorNotCurrently = AppManager.getInstance().getDataManager().getColor("text_color_2");
        // Wheel colors are looked up by theme name; each wheel gets one color-and-size pair
        // through setItemTextStyle and its adapter gets the other.
        int scrollerTextColorCurrently = AppManager.getInstance().getDataManager().getColor("text_color_5");
        int textSizeCurrently = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);
        int textSizeNotCurrently = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);
        binding.wvHour.setVisibleItems(VISIBLE_WHEEL_ITEMS);
        // Cyclic wheels wrap around, so scrolling past the last hour returns to the first.
        binding.wvHour.setCyclic(true);
        binding.wvHour.setItemTextStyle(-1, scrollerTextColorNotCurrently,
                textSizeCurrently);
        binding.wvMinute.setVisibleItems(VISIBLE_WHEEL_ITEMS);
        binding.wvMinute.setCyclic(true);
        binding.wvMinute.setItemTextStyle(-1, scrollerTextColorNotCurrently,
                textSizeCurrently);
        // In 12-hour mode (clockMode <= 12) the wheel starts from Calendar.HOUR, i.e. 0 to 11, and
        // confirm keeps the AM/PM half of the shown time when writing HOUR_OF_DAY.
        setupHourWheel(calendar.get(clockMode > 12 ? Calendar.HOUR_OF_DAY : Calendar.HOUR),
                scrollerTextColorCurrently, textSizeNotCurrently, binding.wvHour);
        // Minutes come straight from the calendar, so 11:35 starts the minute wheel on item 35.
        setupMinuteWheel(calendar.get(Calendar.MINUTE), scrollerTextColorCurrently,
                textSizeNotCurrently, binding.wvMinute);
        binding.tvConfirm.setOnClickListener(this::onConfirmClicked);
        binding.tvCancel.setOnClickListener(this::onCancelClicked);

        // The overlay fades in while the sheet slides up; dismiss plays the reverse pair.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in);
        binding.getRoot().startAnimation(animation);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in);
        binding.layoutDialog.startAnimation(animation);
    }

    private void onConfirmClicked(View view) {
        // With no listener, confirm only closes and the choice is not reported.
        if (listener == null) {
            dismiss();
            return;
        }
        // Starts from the current moment, so the result carries today's date and the current
        // seconds rather than those of ARG_CURRENT_TIME; only hour and minute are replaced.
        Calendar currentCalendar = Calendar.getInstance();
        // Reads the displayed label rather than the item index, so the value does not depend on
        // the minHour offset.
        String hour = binding.wvHour.getViewAdapter().getItemText(binding.wvHour.getCurrentItem()).toString();
        int pickedHour = Integer.parseInt(hour);
        // Example in 12-hour mode: an initial time of 15:40 put 3 on the wheel, and because the
        // initial calendar is in PM, picking 3 gives 3 % 12 + 12 = 15 and picking 0 gives 12. An
        // AM initial time leaves the picked hour as it is.
        if (clockMode <= 12 && calendar != null && calendar.get(Calendar.AM_PM) == Calendar.PM) {
            pickedHour = pickedHour % 12 + 12;
        }
        currentCalendar.set(Calendar.HOUR_OF_DAY, pickedHour);
        String minute = binding.wvMinute.getViewAdapter().getItemText(binding.wvMinute.getCurrentItem()).toString();
        currentCalendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        // Dismissal starts before the listener runs, so the callback happens during the exit
        // animation.
        dismiss();
        listener.onTimeSelected(currentCalendar.getTime());
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    // 實體鍵盤Back鍵按下後的反應
    private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    // 點擊半透明區域
    private void onOverlayClicked(View view) {
        dismiss();
    }

    /**
     * The start item is usedTime minus minHour, clamped to 0 through clockMode minus minHour.
     * Example: with clockMode 20 in 24-hour mode, a time of 22:00 clamps to item 20.
     */
    private void setupHourWheel(int usedTime, int scrollerTextColor, int textSize, WheelView wheelView) {
        if (wheelView == null) {
            return;
        }

        NumericWheelAdapter adapter = new NumericWheelAdapter(binding.getRoot().getContext(), minHour, clockMode, scrollerTextColor, textSize);
        wheelView.setViewAdapter(adapter);

        // Set time initial value (real used time)
        int currentItem = usedTime - minHour;
        if (currentItem < 0) {
            currentItem = 0;
        } else if (currentItem > (clockMode - minHour)) {
            currentItem = clockMode - minHour;
        }
        wheelView.setCurrentItem(currentItem);
        wheelView.invalidate();
    }

    /**
     * Same steps as setupHourWheel over the fixed 0 to 59 range; Calendar.MINUTE already falls in
     * that range, so the clamp only guards other input.
     */
    private void setupMinuteWheel(int usedTime, int scrollerTextColor, int textSize, WheelView wheelView) {
        if (wheelView == null) {
            return;
        }

        NumericWheelAdapter adapter = new NumericWheelAdapter(binding.getRoot().getContext(), MIN_MINUTE, MAX_MINUTE, scrollerTextColor, textSize);
        wheelView.setViewAdapter(adapter);

        // Set time initial value (real used time)
        int currentItem = usedTime - MIN_MINUTE;
        if (currentItem < 0) {
            currentItem = 0;
        } else if (currentItem > MAX_MINUTE) {
            currentItem = MAX_MINUTE;
        }
        wheelView.setCurrentItem(currentItem);
        wheelView.invalidate();
    }

    /**
     * Called from onViewCreated after initViews; the confirm button gets its text color plus a
     * gradient built from two theme colors.
     */
    protected void applyTheme() {
        if (binding == null)
            return;

        ViewStyles.textBuilder(binding.tvTitle).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvHour).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvMinute).setTextColorByName("text_color_2");

        ViewStyles.textBuilder(binding.tvConfirm)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7",
                        R.dimen.size_22_dot_5).apply();
        ViewStyles.imageBuilder(binding.ivBackground).setFillColor("color_10");
        ViewStyles.textBuilder(binding.tvCancel).setTextColorByName("text_color_3");
    }

    /**
     * Same guard as the share sheet: it skips when this instance is added or any fragment holds
     * TAG, shows synchronously, and drops any exception from showNow.
     */
    public void showIfNotAdded(FragmentManager manager) {
        if (isAdded()) {
            // 如果dialog已經顯示出來就不再顯示
            return;
        }
        if (manager.findFragmentByTag(TAG) != null) {
            // 如果先前已經有呼叫過來，但是dialog因故沒有真正add上去，就不再呼叫出來以避免連續叫出來
            return;
        }
        try {
            showNow(manager, TAG);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // Without a view the real dismissal runs at once.
        if (binding == null) {
            super.dismiss();
            return;
        }
        binding.layoutDialog.clearAnimation();
        // The overlay fade-out runs alongside the slide-out, but only the end of the slide-out
        // triggers the real dismissal.
        binding.getRoot().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call avoids re-entering this animated override.
                BottomTimeSelectDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.layoutDialog.startAnimation(animation);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host context implementing TimeSelectListener receives results; otherwise confirm
        // just closes.
        if (context instanceof TimeSelectListener) {
            listener = (TimeSelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogBottomTimeSelectBinding.inflate(inflater, container, false);
        // initViews runs inside onCreateView, before onViewCreated applies the theme.
        initViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        // Clearing calendar here is why onConfirmClicked checks it for null.
        this.calendar = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The back key is consumed and routed to the animated dismiss.
            getDialog().setOnKeyListener(this::onBackKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTheme();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The base flag is always set, but the overlay listener is only wired once a view exists,
        // which is why initViews calls this again after binding is set.
        if (binding == null)
            return;

        // When cancelable, a tap on the translucent root closes the dialog. The sheet is clickable
        // through its null listener, so taps on it never reach the root.
        if (cancelable) {
            binding.getRoot().setOnClickListener(this::onOverlayClicked);
        } else {
            binding.getRoot().setOnClickListener(null);
        }
    }

    /**
     * Receives a Date with the picked hour and minute on the current day, built from a Calendar in
     * the default time zone.
     */
    public interface TimeSelectListener {
        void onTimeSelected(Date time);
    }

    /**
     * 使用者要顯示一個顯示選時間的dialog元件, 使用本元件的方式為:
     * <ul>
     * <li>得到TimeSelectDialogBuilder物件</li>
     * <ul>
     * <li>TimeSelectDialogBuilder timeSelectDialogBuilder = new TimeSelectDialogBuilder();</li>
     * </ul>
     * <li>設定dialog，現在提供下列屬性：</li>
     * <ul>
     * <li>{@link #setTitle(String)}: 設定 title</li>
     * <li>{@link #setMinTimeInterval(long)}: 設定最小時間間隔，預設是1</li>
     * <li>{@link #setMaxTimeInterval(long)}: 設定最大時間間隔，預設是120</li>
     * <li>{@link #setCurrentTime(Date)}: 設定當下時間</li>
     * <li>{@link #setClockMode(int)}: 設定時鐘為12小時或24小時制</li>
     * </ul>
     * <li>呼叫{@link #build()}方法得到{@link BottomTimeSelectDialog }物件</li>
     * <li>在需要的時候呼叫{@link BottomTimeSelectDialog#show(FragmentManager, String)}方法</li>
     * </ul>
     * 使用範例如下:
     * <pre>
     * {@code
     *  Calendar currentTime = Calendar.getInstance();
     *  currentTime.set(Calendar.HOUR_OF_DAY, 11);
     *  currentTime.set(Calendar.MINUTE, 35);
     *  TimeSelectDialogBuilder timeSelectDialogBuilder = new TimeSelectDialogBuilder()
     *                              .setTitle("Set times")
     *                              .setMinTimeInterval(1)
     *                              .setMaxTimeInterval(120)
     *                              .setClockMode(23)
     *                              .setCurrentTime(currentTime.getTime());
     *  BottomTimeSelectDialog bottomTimeSelectDialog = timeSelectDialogBuilder.build();
     *  bottomTimeSelectDialog.show(getSupportFragmentManager(), TAG);
     * }
     * </pre>
     */
    public static class TimeSelectDialogBuilder {
        /**
         * Every setting is carried in the fragment arguments, so it survives fragment recreation;
         * each build call attaches this same Bundle.
         */
        private final Bundle arguments = new Bundle();

        public BottomTimeSelectDialog build() {
            BottomTimeSelectDialog fragment = new BottomTimeSelectDialog();
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Sets the top hour of the wheel: values above 12 select 24-hour display, and 12 or below
         * selects 12-hour display; 23 equals the default.
         */
        public TimeSelectDialogBuilder setClockMode(int clockMode) {
            arguments.putInt(ARG_CLOCK_MODE, clockMode);
            return this;
        }

        /**
         * Only the millisecond value is stored; its hour and minute seed the wheels, and in
         * 12-hour mode its AM/PM half is applied on confirm.
         */
        public TimeSelectDialogBuilder setCurrentTime(@NonNull Date currentTime) {
            arguments.putLong(ARG_CURRENT_TIME, currentTime.getTime());
            return this;
        }

        public TimeSelectDialogBuilder setMaxTimeInterval(long maxTimeInterval) {
            arguments.putLong(ARG_MAX_TIME_INTERVAL, maxTimeInterval);
            return this;
        }

        public TimeSelectDialogBuilder setMinTimeInterval(long minTimeInterval) {
            arguments.putLong(ARG_MIN_TIME_INTERVAL, minTimeInterval);
            return this;
        }

        /**
         * Stored as a CharSequence and read back with a String default; without a title the
         * set_time string is shown.
         */
        public TimeSelectDialogBuilder setTitle(String title) {
            arguments.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public TimeSelectDialogBuilder setShowCloseOption(boolean showCloseOption) {
            arguments.putBoolean(ARG_SHOW_CLOSE_OPTION, showCloseOption);
            return this;
        }
    }
}
