package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.telbetia.sr.mobile.databinding.DialogBottomTimeSlotSelectBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom time slot select dialog
 */
public class BottomTimeSlotSelectDialog extends DialogFragment {
    /**
     * args key - The description of this time slot select
     * <p>
     * Must be {@link CharSequence} or {@code String}
     */
    private static final String TITLE_KEY = "title";
    /**
     * args key - Max hour shown in the hour wheels; above 12 the 24-hour field is used
     * <p>
     * Must be {@code int}
     */
    private static final String CLOCK_MODE_KEY = "clock_mode";
    /**
     * args key - The min interval between final selected start time and end time
     * <p>
     * Must be {@code long}
     */
    private static final String MIN_TIME_INTERVAL_KEY = "min_time_interval";
    /**
     * args key - The max interval between final selected start time and end time
     * <p>
     * Must be {@code long}
     */
    private static final String MAX_TIME_INTERVAL_KEY = "max_time_interval";
    /**
     * args key - Tips show on same time selected
     * <p>
     * Must be {@link CharSequence} or {@code String}
     */
    private static final String TIME_EQUALS_TIPS_KEY = "time_equals_tips";
    /**
     * args key - Tips show on time interval under min limit
     * <p>
     * Must be {@link CharSequence} or {@code String}
     */
    private static final String MIN_INTERVAL_TIPS_KEY = "min_interval_tips";
    /**
     * args key - Tips show on time interval over max limit
     * <p>
     * Must be {@link CharSequence} or {@code String}
     */
    private static final String OVERTIME_INTERVAL_TIPS_KEY = "overtime_interval_tips";
    /**
     * args key - Tips auto dismiss time millis
     * <p>
     * Must be {@code long}
     */
    private static final String TIPS_AUTO_DISMISS_TIME_MILLIS_KEY = "tips_auto_dismiss_time_millis";
    /**
     * args key - Current start time
     * <p>
     * Must be {@code long}
     */
    private static final String CURRENT_START_TIME_KEY = "current_start_time";
    /**
     * args key - Current end time
     * <p>
     * Must be {@code long}
     */
    private static final String CURRENT_END_TIME_KEY = "current_end_time";
    /**
     * args key - Dim background of dialog
     * <p>
     * Must be {@code boolean} and default is {@code true}
     */
    private static final String BACKGROUND_DIM_ENABLED_KEY = "background_dim_enabled";
    /**
     * args key - Whether show close option
     * <p>
     * Must be {@code boolean}
     */
    private static final String SHOW_CLOSE_OPTION_KEY = "show_close_option";
    /**
     * args key - Whether time can cross day
     * <p>
     * Must be {@code boolean} and default is {@code false}
     */
    private static final String ALLOW_TIME_CROSS_KEY = "allow_time_cross";

    /**
     * The default tag using for show without specific tag
     */
    private static final String DEFAULT_TAG = "default_bottom_time_slot_select_dialog";

    /**
     * Minute wheel bounds; the wheel index equals the minute because MIN_MINUTE is 0.
     */
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    /**
     * Interval limits in minutes. They are static, so every instance shares them and each
     * setupViews overwrites them from its own arguments.
     */
    private static long minTimeInterval = 1;
    private static long maxTimeInterval = 2 * 60;

    /**
     * Hour wheel spans minHour..clockMode inclusive; with the default 23 that is 24 items, 0 to
     * 23.
     */
    private static int minHour = 0;
    private static int clockMode = 23;

    private DialogBottomTimeSlotSelectBinding binding;
    private OnTimeSlotSelectedListener listener;

    /**
     * Initial start and end times, used only to position the wheels; the confirmed result is
     * rebuilt from the wheel texts.
     */
    private Calendar startCalendar, endCalendar;

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Callback interface for time slot selected
     */
    public interface OnTimeSlotSelectedListener {
        /**
         * Called when time slot selected
         *
         * @param startTime final selected start {@link Date} time
         * @param endTime   final selected end {@link Date} time
         */
        void onTimeSlotSelected(Date startTime, Date endTime);
    }

    /**
     * {@link BottomTimeSlotSelectDialog} builder
     */
    public static class Builder {
        private final Bundle arguments = new Bundle();

        /**
         * Set time slot select dialog title
         *
         * @param title {@link CharSequence} or {@code String}
         * @return {@link Builder} for recall
         */
        public Builder setTitle(String title) {
            arguments.putCharSequence(TITLE_KEY, title);
            return this;
        }

        /**
         * Set whether time can cross day
         *
         * @param allow {@code true} or {@code false}
         * @return {@link Builder} for recall
         */
        public Builder setAllowTimeCross(boolean allow) {
            arguments.putBoolean(ALLOW_TIME_CROSS_KEY, allow);
            return this;
        }

        /**
         * Set whether enable dialog background dim
         *
         * @return {@link Builder} for recall
         */
        public Builder setBackgroundDimEnabled(boolean enabled) {
            arguments.putBoolean(BACKGROUND_DIM_ENABLED_KEY, enabled);
            return this;
        }

        /**
         * Set the max hour shown in the hour wheels<br>
         * Above 12 the hour of day is used, otherwise the 12-hour field
         *
         * @param clockMode max hour, 23 by default
         */
        public Builder setClockMode(int clockMode) {
            arguments.putInt(CLOCK_MODE_KEY, clockMode);
            return this;
        }

        /**
         * Set current end {@link Date} time<br>
         * Optional element
         *
         * @param endTime current end {@link Date} time
         * @return {@link Builder} for recall
         */
        public Builder setCurrentEndTime(@NonNull Date endTime) {
            arguments.putLong(CURRENT_END_TIME_KEY, endTime.getTime());
            return this;
        }

        /**
         * Set current start {@link Date} time<br>
         * Optional element
         *
         * @param startTime current start time
         * @return {@link Builder} for recall
         */
        public Builder setCurrentStartTime(@NonNull Date startTime) {
            arguments.putLong(CURRENT_START_TIME_KEY, startTime.getTime());
            return this;
        }

        /**
         * Set exception tips as interval between start and end time over specific max interval
         *
         * @param overtimeIntervalTips exception tips as interval case
         * @return {@link Builder} for recall
         */
        public Builder setOvertimeIntervalTips(String overtimeIntervalTips) {
            arguments.putString(OVERTIME_INTERVAL_TIPS_KEY, overtimeIntervalTips);
            return this;
        }

        /**
         * Set exception tips as start time is same as end time
         *
         * @param timeEqualsTips exception tips as same time case
         * @return {@link Builder} for recall
         */
        public Builder setTimeEqualsTips(String timeEqualsTips) {
            arguments.putString(TIME_EQUALS_TIPS_KEY, timeEqualsTips);
            return this;
        }

        /**
         * Set max interval between end time and start time
         * <p>
         * default : {@code 2 * 60}
         * </p>
         *
         * @param maxTimeInterval max interval between end time and start time
         * @return {@link Builder} for recall
         */
        public Builder setMaxTimeInterval(long maxTimeInterval) {
            arguments.putLong(MAX_TIME_INTERVAL_KEY, maxTimeInterval);
            return this;
        }

        /**
         * Set min interval between end time and start time
         * <p>
         * default : {@code 1}
         * </p>
         *
         * @param minTimeInterval min interval between end time and start time
         * @return {@link Builder} for recall
         */
        public Builder setMinTimeInterval(long minTimeInterval) {
            arguments.putLong(MIN_TIME_INTERVAL_KEY, minTimeInterval);
            return this;
        }

        /**
         * Set exception tips as interval between start and end time under specific min interval
         *
         * @param minIntervalTips exception tips as interval case
         * @return {@link Builder} for recall
         */
        public Builder setMinIntervalTips(String minIntervalTips) {
            arguments.putString(MIN_INTERVAL_TIPS_KEY, minIntervalTips);
            return this;
        }

        /**
         * Set tips auto dismiss duration
         *
         * @param tipsAutoDismissTimeMillis tips auto dismiss duration in millis
         * @return {@link Builder} for recall
         */
        public Builder setTipsAutoDismissTimeMillis(long tipsAutoDismissTimeMillis) {
            arguments.putLong(TIPS_AUTO_DISMISS_TIME_MILLIS_KEY, tipsAutoDismissTimeMillis);
            return this;
        }

        /**
         * Set whether to show the close option
         */
        public Builder setShowCloseOption(boolean show) {
            arguments.putBoolean(SHOW_CLOSE_OPTION_KEY, show);
            return this;
        }

        /**
         * The Bundle is handed to the dialog as its arguments, so one Builder should build only
         * one dialog.
         */
        public BottomTimeSlotSelectDialog build() {
            BottomTimeSlotSelectDialog dialog = new BottomTimeSlotSelectDialog();

            dialog.setArguments(arguments);

            return dialog;
        }
    }

    /**
     * The caller picks T; a stored value of another type fails with ClassCastException where the
     * result is used, not here.
     */
    @SuppressWarnings("unchecked")
    private <T> T getArgumentOrDefault(String key, T defaultValue, boolean isNullable) {
        Bundle args = getArguments();

        if (null == args) {
            return defaultValue;
        }

        Object value = args.get(key);
        // With isNullable true, a missing key returns null instead of the default.
        if (!isNullable && null == value) {
            return defaultValue;
        }

        return (T) args.get(key);
    }

    private void setupViews(View view) {
        // Must run before setupHourWheel, which reads the static clockMode to size the hour
        // adapter.
        clockMode = getArgumentOrDefault(CLOCK_MODE_KEY, 23, false);
        minTimeInterval = getArgumentOrDefault(MIN_TIME_INTERVAL_KEY, 1L, false);
        maxTimeInterval = getArgumentOrDefault(MAX_TIME_INTERVAL_KEY, 2 * 60L, false);

        long nowTimeMillis = System.currentTimeMillis();

        startCalendar = Calendar.getInstance();
        // A missing start or end time falls back to now, so both wheels open at the same time of
        // day.
        startCalendar.setTimeInMillis(getArgumentOrDefault(CURRENT_START_TIME_KEY,
                nowTimeMillis, false));

        endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(getArgumentOrDefault(CURRENT_END_TIME_KEY,
                nowTimeMillis, false));

        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Rerun after binding exists: the override only wires the background tap once binding is
        // set, which onCreate's earlier state could not do.
        setCancelable(isCancelable());

        // Background dim effect setting, default is 30% black alpha
        if (getArgumentOrDefault(BACKGROUND_DIM_ENABLED_KEY, true, false)) {
            binding.rootContainer.setBackgroundColor(view.getResources().getColor(R.color.black_alpha_30p));
        } else {
            binding.rootContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        // Keep clicks on the content from reaching the background
        binding.layoutDialog.setOnClickListener(null);

        // getString needs an attached context; this runs from onCreateView, so one is present.
        binding.tvTitle.setText(getArgumentOrDefault(TITLE_KEY, getString(R.string.set_time), false));

        int textColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int textSize18 = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);
        int currentTextColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        int currentTextSize16 = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);


        // Wheel view setting
        binding.wvStartHour.setVisibleItems(VISIBLE_ITEMS);
        binding.wvStartHour.setCyclic(true);
        binding.wvStartHour.setItemTextStyle(-1, textColor, textSize18);

        binding.wvStartMinute.setVisibleItems(VISIBLE_ITEMS);
        binding.wvStartMinute.setCyclic(true);
        binding.wvStartMinute.setItemTextStyle(-1, textColor, textSize18);

        binding.wvEndHour.setVisibleItems(VISIBLE_ITEMS);
        binding.wvEndHour.setCyclic(true);
        binding.wvEndHour.setItemTextStyle(-1, textColor, textSize18);

        binding.wvEndMinute.setVisibleItems(VISIBLE_ITEMS);
        binding.wvEndMinute.setCyclic(true);
        binding.wvEndMinute.setItemTextStyle(-1, textColor, textSize18);


        // Above 12 the 24-hour field is read; otherwise the 12-hour field (0 to 11) is used, and
        // confirm keeps the AM/PM half of the shown time.
        setupHourWheel(startCalendar.get(clockMode > 12 ? Calendar.HOUR_OF_DAY : Calendar.HOUR),
                currentTextColor, currentTextSize16, binding.wvStartHour);
        setupMinuteWheel(startCalendar.get(Calendar.MINUTE),
                currentTextColor, currentTextSize16, binding.wvStartMinute);
        setupHourWheel(endCalendar.get(clockMode > 12 ? Calendar.HOUR_OF_DAY : Calendar.HOUR),
                currentTextColor, currentTextSize16, binding.wvEndHour);
        setupMinuteWheel(endCalendar.get(Calendar.MINUTE),
                currentTextColor, currentTextSize16, binding.wvEndMinute);


        binding.tvConfirm.setOnClickListener(this::onConfirmClicked);
        binding.tvCancel.setOnClickListener(this::onCloseClicked);

        binding.rootContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        binding.layoutDialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
    }

    private void onConfirmClicked(View view) {
        // Without a listener there is nothing to report, just close
        if (null == listener) {
            dismiss();
        } else {
            Calendar startTime = Calendar.getInstance();
            // The hour comes from the displayed "%02d" text, e.g. "07" parses to 7, not from the
            // item index, so minHour offsets need no correction.
            int startHour = Integer.parseInt(binding.wvStartHour.getViewAdapter().getItemText(binding.wvStartHour.getCurrentItem()).toString());
            if (clockMode <= 12 && startCalendar != null && startCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                startHour = startHour % 12 + 12;
            }
            // The picked values are always stored as HOUR_OF_DAY on today's date; seconds and
            // milliseconds stay those of now.
            startTime.set(Calendar.HOUR_OF_DAY, startHour);
            int startMinute = Integer.parseInt(binding.wvStartMinute.getViewAdapter().getItemText(binding.wvStartMinute.getCurrentItem()).toString());
            startTime.set(Calendar.MINUTE, startMinute);

            Calendar endTime = Calendar.getInstance();
            int endHour = Integer.parseInt(binding.wvEndHour.getViewAdapter().getItemText(binding.wvEndHour.getCurrentItem()).toString());
            if (clockMode <= 12 && endCalendar != null && endCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                endHour = endHour % 12 + 12;
            }
            endTime.set(Calendar.HOUR_OF_DAY, endHour);
            int endMinute = Integer.parseInt(binding.wvEndMinute.getViewAdapter().getItemText(binding.wvEndMinute.getCurrentItem()).toString());
            endTime.set(Calendar.MINUTE, endMinute);

            // Example: 22:30 is 1350 and 00:15 is 15 minutes.
            int startTotalMinutes = startHour * 60 + startMinute;
            int endTotalMinutes = endHour * 60 + endMinute;

            // When crossing is allowed, an earlier end counts as next day: 15 + 1440 = 1455,
            // giving an interval of 105 minutes. endTime itself moves to the next day.
            if (getArgumentOrDefault(ALLOW_TIME_CROSS_KEY, false, false)
                    && endTotalMinutes < startTotalMinutes) {
                endTotalMinutes += 1440;
                endTime.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Tips auto dismiss time millis, -1 by default
            long tipsAutoDismissTimeMillis = getArgumentOrDefault(TIPS_AUTO_DISMISS_TIME_MILLIS_KEY, -1L, false);

            // Without crossing, an earlier end gives a negative interval, which fails the min
            // check.
            long limitInterval = endTotalMinutes - startTotalMinutes;
            // Is in area within min and max setting
            // or Showing exception
            if (limitInterval < minTimeInterval || limitInterval > maxTimeInterval) {
                // Equal times are reported with their own tip before the min and max checks.
                if (endTotalMinutes == startTotalMinutes) {
                    DialogUtil.showTimedDialog(view.getContext(),
                            getArgumentOrDefault(TIME_EQUALS_TIPS_KEY,
                                    getString(R.string.plz_adjust_cause_time_interval_less_than_limit), false),
                            tipsAutoDismissTimeMillis);
                } else {
                    if (limitInterval < minTimeInterval) {
                        DialogUtil.showTimedDialog(view.getContext(),
                                getArgumentOrDefault(MIN_INTERVAL_TIPS_KEY,
                                        getString(R.string.plz_adjust_cause_time_interval_limit), false),
                                tipsAutoDismissTimeMillis);
                    } else {
                        DialogUtil.showTimedDialog(view.getContext(),
                                getArgumentOrDefault(OVERTIME_INTERVAL_TIPS_KEY,
                                        getString(R.string.plz_adjust_cause_time_interval_over_limit), false),
                                tipsAutoDismissTimeMillis);
                    }
                }
            } else {
                // Dismiss only starts the exit animation, so the listener runs while the dialog is
                // still on screen.
                dismiss();

                listener.onTimeSlotSelected(startTime.getTime(), endTime.getTime());
            }
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Consumes Back so the animated dismiss runs instead of the default cancel.
     */
    private boolean onKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismiss();

            return true;
        }

        return false;
    }

    // Tap on the background outside the content
    private void onCloseOptionClicked(View view) {
        dismiss();
    }

    private void setupHourWheel(int hour, int textColor, int textSize, WheelView wheelView) {
        if (null == wheelView) {
            return;
        }

        wheelView.setViewAdapter(new NumericWheelAdapter(binding.getRoot().getContext(),
                minHour, clockMode, textColor, textSize, "%02d"));

        // Clamped to the wheel's item range 0..(clockMode - minHour), so an out-of-range hour
        // still selects a valid item.
        int offset = hour - minHour;
        if (offset < 0) {
            offset = 0;
        } else if (offset > (clockMode - minHour)) {
            offset = clockMode - minHour;
        }

        wheelView.setCurrentItem(offset);
        wheelView.invalidate();
    }

    private void setupMinuteWheel(int minute, int textColor, int textSize, WheelView wheelView) {
        if (null == wheelView) {
            return;
        }

        wheelView.setViewAdapter(new NumericWheelAdapter(binding.getRoot().getContext(),
                MIN_MINUTE, MAX_MINUTE, textColor, textSize, "%02d"));

        // Minutes from Calendar are already 0 to 59; the clamp keeps the index in the adapter's 60
        // items.
        int offset = minute - MIN_MINUTE;
        if (offset < 0) {
            offset = 0;
        } else if (offset > MAX_MINUTE) {
            offset = MAX_MINUTE;
        }

        wheelView.setCurrentItem(offset);
        wheelView.invalidate();
    }


    protected void applyTextColors() {

        if (binding == null) return;

        ViewStyles.textBuilder(binding.tvTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvStartTime).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvEndTime).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvEndHourUnit).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvEndMinuteUnit).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvTo).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvStartHourUnit).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvStartMinuteUnit).setTextColorByName("text_color_2");

        ViewStyles.TextViewBuilder textBuilder = ViewStyles.textBuilder(binding.tvConfirm).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5);
        textBuilder.applyPressedTint();

        ViewStyles.imageBuilder(binding.ivDivider).setFillColor("color_10");

        ViewStyles.textBuilder(binding.tvCancel).setTextColorByName("text_color_3");
    }


    /**
     * Show dialog in fragment manager with the default tag, unless already shown
     *
     * @param manager {@link FragmentManager}
     */
    public void showIfNotShowing(FragmentManager manager) {
        // Check if dialog has added before
        if (isAdded()) {
            // An added instance cannot be shown again.
            return;
        }

        // Check if a dialog with the default tag is already in the fragment manager
        if (manager.findFragmentByTag(DEFAULT_TAG) != null) {
            return;
        }

        // Ensure show correctly
        try {
            // showNow commits synchronously, so the tag check above sees it on the next call; an
            // exception, e.g. after state save, is swallowed and nothing shows.
            showNow(manager, DEFAULT_TAG);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void dismiss() {
        // With no view there is nothing to animate, so dismiss runs at once.
        if (null == binding) {
            super.dismiss();
            return;
        }

        // Clears a pending entry animation so the exit animation starts from the current position.
        binding.layoutDialog.clearAnimation();

        binding.rootContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss waits for the exit animation; calling this dismiss again would
                // restart it.
                BottomTimeSlotSelectDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.layoutDialog.startAnimation(animation);
    }

    // Base class overrides of DialogFragment //

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only a host Activity implementing the interface is picked up; otherwise confirm just
        // closes the dialog.
        if (context instanceof OnTimeSlotSelectedListener) {
            listener = (OnTimeSlotSelectedListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogBottomTimeSlotSelectBinding.inflate(inflater, container, false);

        // Runs before onViewCreated, so applyTextColors overrides colors set during setup.
        setupViews(binding.getRoot());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so dismiss and setCancelable see no view after destruction.
        binding = null;

        startCalendar = null;
        endCalendar = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Back key dismisses with the exit animation
        if (null != getDialog()) {
            // Set in onStart because the dialog is created after onCreateView's arguments are
            // read.
            getDialog().setOnKeyListener(this::onKeyPressed);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyTextColors();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The background tap mirrors cancelability; before the view exists only the base flag is
        // stored.
        super.setCancelable(cancelable);

        if (null == binding) {
            return;
        }

        if (cancelable) {
            binding.rootContainer.setOnClickListener(this::onCloseOptionClicked);
        } else {
            binding.rootContainer.setOnClickListener(null);
        }
    }
}
