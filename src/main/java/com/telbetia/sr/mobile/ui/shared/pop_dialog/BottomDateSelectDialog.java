/*
 * Shows a bottom sheet with three number wheels for year, month and day, lets the user pick a date
 * inside a configured range, and hands the chosen date to the host. A nested builder packs the
 * title, range, initial date and dim flag into the fragment arguments. onCreateView inflates the
 * layout, and setUpViews reads those arguments, clamps the initial date into the range and fills
 * the wheels. The wheels depend on each other in order: the month wheel's bounds follow the
 * selected year, and the day wheel's bounds follow the selected year and month, so changes cascade
 * from year to month to day. Dismissal is animated, and the real dismiss runs when the slide-out
 * animation ends.
 */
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.DialogBottomDateSelectBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;
import java.util.Date;

public class BottomDateSelectDialog extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_DATE_RANGE_START = "date_range_start";
    private static final String ARG_DATE_RANGE_END = "date_range_end";
    private static final String ARG_CURRENT_DATE = "current_date";
    private static final String ARG_BACKGROUND_DIM_ENABLED = "background_dim_enabled";

    private static final String ARG_SHOW_CLOSE_OPTION = "show_close_option";

    private static final String TAG = "default_bottom_date_select_dialog";

    private static final int DIALOG_STYLE = DialogFragment.STYLE_NO_TITLE;
    private static final int MONTHS_PER_YEAR = 12;
    private static final int MIN_DAY = 1;
    private static final int VISIBLE_ITEM_COUNT = 5;

    /**
     * Set in onCreateView and cleared in onDestroyView; most view-touching methods return early
     * when it is null.
     */
    private DialogBottomDateSelectBinding binding;

    /**
     * Only set when the attaching context implements DateSelectListener, and cleared on detach.
     */
    private DateSelectListener listener;

    /**
     * Range bounds and the working date; only their year, month and day are used to build the
     * wheels, and confirm writes the chosen date back into currentDate.
     */
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Calendar currentDate;

    // Compares two calendars by day only: 1 if the first is later, -1 if earlier, 0 if the same day.
    private int compareDays(Calendar calendar1, Calendar calendar2) {
        if (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR)) {
            return 1;
        }

        if (calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR)) {
            return -1;
        }

        // Within the same year, DAY_OF_YEAR orders the days, so time of day is ignored: 23:59 and
        // 00:01 on 5 March compare as 0.
        if (calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
            return 1;
        }

        if (calendar1.get(Calendar.DAY_OF_YEAR) < calendar2.get(Calendar.DAY_OF_YEAR)) {
            return -1;
        }

        return 0;
    }

    @SuppressWarnings("unchecked")
    private <T> T getArgument(String key, T def, boolean isRequired) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return def;
        }

        Object data = bundle.get(key);
        if (!isRequired && data == null) {
            return def;
        }

        return (T) bundle.get(key);
    }

    private void setUpViews(@NonNull View rootView) {
        long currentTime = System.currentTimeMillis();
        rangeStart = Calendar.getInstance();
        rangeEnd = Calendar.getInstance();
        currentDate = Calendar.getInstance();

        // Missing range or date arguments default to now, so with no arguments the range is a
        // single day and every wheel holds only today's value.
        rangeStart.setTimeInMillis(getArgument(ARG_DATE_RANGE_START, currentTime, false));
        rangeEnd.setTimeInMillis(getArgument(ARG_DATE_RANGE_END, currentTime, false));
        currentDate.setTimeInMillis(getArgument(ARG_CURRENT_DATE, currentTime, false));

        // An inverted range falls back to five years before and after the current year.
        if (compareDays(rangeEnd, rangeStart) == -1) {
            rangeStart = Calendar.getInstance();
            rangeStart.add(Calendar.YEAR, -5);
            rangeStart.set(Calendar.MONTH, Calendar.JANUARY);
            rangeStart.set(Calendar.DATE, 1);

            rangeEnd = Calendar.getInstance();
            rangeEnd.add(Calendar.YEAR, 5);
            rangeEnd.set(Calendar.MONTH, Calendar.DECEMBER);
            rangeEnd.set(Calendar.DATE, 31);
        }

        // The initial date is clamped by copying only year, month and day from the bound, so its
        // time of day is kept. For example, 3 Jan 2019 with a range starting 10 Feb 2020 becomes
        // 10 Feb 2020.
        if (compareDays(currentDate, rangeStart) == -1) {
            currentDate.set(rangeStart.get(Calendar.YEAR), rangeStart.get(Calendar.MONTH), rangeStart.get(Calendar.DAY_OF_MONTH));
        } else if (compareDays(rangeEnd, currentDate) == -1) {
            currentDate.set(rangeEnd.get(Calendar.YEAR), rangeEnd.get(Calendar.MONTH), rangeEnd.get(Calendar.DAY_OF_MONTH));
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Re-applies the current cancelable flag now that binding exists, because setCancelable
        // only wires the background click listener when binding is non-null.
        setCancelable(isCancelable());

        if (getArgument(ARG_BACKGROUND_DIM_ENABLED, true, false)) {
            binding.ivBackground.setBackgroundColor(rootView.getResources().getColor(R.color.black_alpha_30p));
        } else {
            binding.ivBackground.setBackgroundColor(Color.TRANSPARENT);
        }
        // Passing null still marks the sheet clickable, so taps on the dialog body are consumed
        // and do not fall through to the background's close handler.
        binding.layoutDialog.setOnClickListener(null);

        binding.tvTitle.setText(getArgument(ARG_TITLE, "", false));

        int wheelButtonColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int wheelButtonSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);

        int wheelLabelColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        int wheelLabelSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);

        binding.wvYear.setVisibleItems(VISIBLE_ITEM_COUNT);
        binding.wvYear.setCyclic(true);
        binding.wvYear.setItemTextStyle(-1, wheelButtonColor, wheelButtonSize);

        binding.wvMonth.setVisibleItems(VISIBLE_ITEM_COUNT);
        binding.wvMonth.setCyclic(true);
        binding.wvMonth.setItemTextStyle(-1, wheelButtonColor, wheelButtonSize);

        binding.wvDay.setVisibleItems(VISIBLE_ITEM_COUNT);
        binding.wvDay.setCyclic(true);
        binding.wvDay.setItemTextStyle(-1, wheelButtonColor, wheelButtonSize);

        // Order matters: updateMonthWheel reads the year wheel's current item, and updateDayWheel
        // reads both the year and month wheels. Month is passed as 1 to 12 because Calendar months
        // start at 0.
        updateYearWheel(currentDate.get(Calendar.YEAR), wheelLabelColor, wheelLabelSize);
        updateMonthWheel(currentDate.get(Calendar.MONTH) + 1, wheelLabelColor, wheelLabelSize);
        updateDayWheel(currentDate.get(Calendar.DATE), wheelLabelColor, wheelLabelSize);

        // Only the year and month wheels need listeners; a day change affects no other wheel, and
        // confirm reads the day wheel directly.
        binding.wvYear.addChangingListener((wheel, oldValue, newValue) -> onYearWheelChanged(wheelLabelColor, wheelLabelSize, wheel, oldValue, newValue));
        binding.wvMonth.addChangingListener((wheel, oldValue, newValue) -> onMonthWheelChanged(wheelLabelColor, wheelLabelSize, wheel, oldValue, newValue));
        binding.tvConfirm.setOnClickListener(view -> onConfirmClicked(view));
        binding.tvCancel.setOnClickListener(view -> onCancelClicked(view));
        binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        binding.layoutDialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
    }

    private void onYearWheelChanged(int labelColor, int labelSize, WheelView wheel, int oldValue, int newValue) {
        if (binding == null) {
            return;
        }

        // The month is read back from the adapter's label text, so the same month number is kept
        // while the month wheel is rebuilt with new bounds for the new year.
        int month = Integer.parseInt(binding.wvMonth.getViewAdapter().getItemText(binding.wvMonth.getCurrentItem()).toString());

        updateMonthWheel(month, labelColor, labelSize);

        // The day is read after the month wheel has been rebuilt, so updateDayWheel sees the
        // possibly clamped month.
        int day = Integer.parseInt(binding.wvDay.getViewAdapter().getItemText(binding.wvDay.getCurrentItem()).toString());
        updateDayWheel(day, labelColor, labelSize);
    }

    private void onMonthWheelChanged(int labelColor, int labelSize, WheelView wheel, int oldValue, int newValue) {
        if (binding == null) {
            return;
        }

        int day = Integer.parseInt(binding.wvDay.getViewAdapter().getItemText(binding.wvDay.getCurrentItem()).toString());
        updateDayWheel(day, labelColor, labelSize);
    }

    private void onConfirmClicked(@NonNull View view) {
        // dismiss only starts the exit animation here, so binding is still set while the wheels
        // are read below.
        dismiss();

        if (listener == null) {
            return;
        }

        // Calendar applies these sets lazily, so all three fields are set before getTime
        // recomputes the date; the wheel month is 1-based and is shifted back by one.
        currentDate.set(Calendar.YEAR,
                Integer.parseInt(binding.wvYear.getViewAdapter().getItemText(binding.wvYear.getCurrentItem()).toString()));
        currentDate.set(Calendar.MONTH,
                Integer.parseInt(binding.wvMonth.getViewAdapter().getItemText(binding.wvMonth.getCurrentItem()).toString()) - 1);
        currentDate.set(Calendar.DATE,
                Integer.parseInt(binding.wvDay.getViewAdapter().getItemText(binding.wvDay.getCurrentItem()).toString()));
        // The listener gets the day picked on the wheels, with the time of day carried over from
        // the initial date.
        listener.onDateSelected(currentDate.getTime());
    }

    private void onCancelClicked(@NonNull View view) {
        dismiss();
    }

    private boolean onKeyPressed(@NonNull DialogInterface dialog, int keyCode, @NonNull KeyEvent event) {
        // Back is routed through the animated dismiss and consumed by returning true, so the
        // default dialog cancel does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Used as the background tap handler while the dialog is cancelable.
     */
    private void onCloseClicked(@NonNull View view) {
        dismiss();
    }


    /**
     * Rebuilds the day wheel for the year and month currently shown on the other two wheels, and
     * selects the given day clamped into the new bounds.
     */
    private void updateDayWheel(int day, int labelColor, int labelSize) {
        if (binding == null) {
            return;
        }
        // These fields are nulled in onDestroyView, so wheel callbacks arriving after the view is
        // gone do nothing.
        if (rangeStart == null || rangeEnd == null || currentDate == null) {
            return;
        }

        int year = Integer.parseInt(binding.wvYear.getViewAdapter().getItemText(binding.wvYear.getCurrentItem()).toString());
        int month = Integer.parseInt(binding.wvMonth.getViewAdapter().getItemText(binding.wvMonth.getCurrentItem()).toString());
        int startYear = rangeStart.get(Calendar.YEAR);
        int endYear = rangeEnd.get(Calendar.YEAR);
        int startMonth = rangeStart.get(Calendar.MONTH) + 1;
        int endMonth = rangeEnd.get(Calendar.MONTH) + 1;

        Calendar newCalendar = Calendar.getInstance();
        // Day 1 is set first so today's day of month cannot push the date into the next month:
        // with day 31 kept, February would normalise to March and report March's maximum.
        newCalendar.set(Calendar.DATE, MIN_DAY);
        newCalendar.set(Calendar.MONTH, month - 1);
        newCalendar.set(Calendar.YEAR, year);

        int maxDay = newCalendar.getActualMaximum(Calendar.DATE);
        int minDay = MIN_DAY;

        // Only the first and last month of the range are narrowed. With a range of 15 Mar 2020 to
        // 10 Jun 2021, March 2020 shows 15 to 31 and June 2021 shows 1 to 10.
        if (year == startYear && month == startMonth) {
            minDay = rangeStart.get(Calendar.DAY_OF_MONTH);
        }

        if (year == endYear && month == endMonth) {
            maxDay = rangeEnd.get(Calendar.DAY_OF_MONTH);
        }

        // range is max minus min, so the wheel holds range + 1 items; cyclic scrolling is turned
        // off when that is at most five, the number of visible rows.
        int range = maxDay - minDay;
        if (range < VISIBLE_ITEM_COUNT) {
            binding.wvDay.setCyclic(false);
        }
        binding.wvDay.setViewAdapter(new NumericWheelAdapter(
                binding.getRoot().getContext(),
                minDay,
                maxDay,
                labelColor,
                labelSize));

        // The wheel index is the offset from minDay, clamped into 0..range. A selected 31 after
        // switching to April gives index 30, clamped to 29, which is day 30.
        int index = day - minDay;
        if (index < 0) {
            index = 0;
        } else if (index > range) {
            index = range;
        }
        binding.wvDay.setCurrentItem(index);
        binding.wvDay.invalidate();
    }

    /**
     * Rebuilds the month wheel with labels 1 to 12, narrowed to the range's start month in the
     * start year and to its end month in the end year, and selects the given month clamped into
     * those bounds.
     */
    private void updateMonthWheel(int month, int labelColor, int labelSize) {
        if (binding == null) {
            return;
        }
        if (rangeStart == null || rangeEnd == null || currentDate == null) {
            return;
        }

        int year = Integer.parseInt(binding.wvYear.getViewAdapter().getItemText(binding.wvYear.getCurrentItem()).toString());
        int startYear = rangeStart.get(Calendar.YEAR);
        int endYear = rangeEnd.get(Calendar.YEAR);

        // MIN_DAY doubles as the lowest month number, 1.
        int minMonth = MIN_DAY;
        int maxMonth = MONTHS_PER_YEAR;

        if (year == startYear) {
            minMonth = rangeStart.get(Calendar.MONTH) + 1;
        }

        if (year == endYear) {
            maxMonth = rangeEnd.get(Calendar.MONTH) + 1;
        }

        int range = maxMonth - minMonth;
        if (range < VISIBLE_ITEM_COUNT) {
            binding.wvMonth.setCyclic(false);
        }
        binding.wvMonth.setViewAdapter(new NumericWheelAdapter(
                binding.getRoot().getContext(),
                minMonth,
                maxMonth,
                labelColor,
                labelSize));

        // With a range starting in May 2020 and month 2 requested after moving to 2020, index -3
        // clamps to 0, which selects May.
        int index = month - minMonth;
        if (index < 0) {
            index = 0;
        } else if (index > range) {
            index = range;
        }
        binding.wvMonth.setCurrentItem(index);
        binding.wvMonth.invalidate();
    }

    /**
     * Fills the year wheel with every year from the range start to the range end, and selects the
     * given year's offset clamped to the ends.
     */
    private void updateYearWheel(int year, int labelColor, int labelSize) {
        if (binding == null) {
            return;
        }
        if (rangeStart == null || rangeEnd == null || currentDate == null) {
            return;
        }

        int minYear = rangeStart.get(Calendar.YEAR);
        int maxYear = rangeEnd.get(Calendar.YEAR);
        int range = maxYear - minYear;
        // A 2020 to 2024 range gives range 4 and five items, so the wheel stops being cyclic.
        if (range < VISIBLE_ITEM_COUNT) {
            binding.wvYear.setCyclic(false);
        }
        binding.wvYear.setViewAdapter(new NumericWheelAdapter(
                binding.getRoot().getContext(),
                minYear,
                maxYear,
                labelColor,
                labelSize));

        int index = year - minYear;
        if (index < 0) {
            index = 0;
        } else if (index > range) {
            index = range;
        }
        binding.wvYear.setCurrentItem(index);
        binding.wvYear.invalidate();
    }

    /**
     * Colours the texts, the confirm button's gradient and the divider from named theme colours;
     * called from onViewCreated, after binding exists.
     */
    protected void applyTheme() {
        if (binding == null) {
            return;
        }

        ViewStyles.textBuilder(binding.tvTitle)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvYear)
                .setTextColorByName("text_color_2");

        ViewStyles.textBuilder(binding.tvMonth)
                .setTextColorByName("text_color_2");

        ViewStyles.textBuilder(binding.tvDay)
                .setTextColorByName("text_color_2");

        ViewStyles.textBuilder(binding.tvConfirm)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7",
                        R.dimen.size_22_dot_5)
                .apply();

        ViewStyles.imageBuilder(binding.ivDivider)
                .setFillColor("color_10");

        ViewStyles.textBuilder(binding.tvCancel)
                .setTextColorByName("text_color_3");
    }

    /**
     * Plays the background fade-out and the sheet slide-out, and calls the real dismiss when the
     * slide-out ends; without a view it dismisses at once.
     */
    @Override
    public void dismiss() {
        if (binding == null) {
            super.dismiss();
            return;
        }

        // Any animation still running on the sheet, such as the slide-in, is stopped before the
        // slide-out starts.
        binding.layoutDialog.clearAnimation();
        binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));

        // The dialog is dismissed only after the slide-out animation has finished.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call reaches DialogFragment.dismiss; calling dismiss() here
                // would run this override again and restart the animation.
                BottomDateSelectDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.layoutDialog.startAnimation(animation);
    }

    /**
     * Shows the dialog under TAG unless this instance is already added or any fragment with TAG is
     * in the manager, so repeated calls create at most one dialog with that tag.
     */
    public void showIfNotShown(FragmentManager manager) {
        if (isAdded()) {
            return;
        }
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment != null) {
            return;
        }

        try {
            // showNow commits synchronously, so a second call right after this one finds the tag.
            // Exceptions from showNow, such as after the manager's state is saved, are swallowed
            // and nothing is shown.
            showNow(manager, TAG);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host context implementing DateSelectListener receives the result; otherwise
        // confirm just closes the dialog.
        if (context instanceof DateSelectListener) {
            this.listener = (DateSelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DIALOG_STYLE;
        int theme = R.style.DialogFragment;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding must be assigned before setUpViews, which uses it throughout and relies on it in
        // the wheel updaters.
        binding = DialogBottomDateSelectBinding.inflate(inflater, container, false);
        setUpViews(binding.getRoot());
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing these makes the update methods and dismiss take their null branches once the
        // view is gone.
        binding = null;
        rangeStart = null;
        rangeEnd = null;
        currentDate = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so the key listener is attached here rather than during
        // view setup.
        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> onKeyPressed(dialog, keyCode, event));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTheme();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Besides the framework flag, a cancelable dialog also closes on a tap on the background.
        // Before the view exists only the flag is stored, and setUpViews re-applies it.
        super.setCancelable(cancelable);

        if (binding == null) {
            return;
        }

        if (cancelable) {
            binding.ivBackground.setOnClickListener(view -> onCloseClicked(view));
        } else {
            binding.ivBackground.setOnClickListener(null);
        }
    }

    /**
     * Implemented by the hosting context to receive the confirmed date.
     */
    public interface DateSelectListener {
        void onDateSelected(Date currentDate);
    }

    /**
     * Collects options into a Bundle that build() attaches as the fragment's arguments. Unset
     * options fall back to the defaults in setUpViews: now for dates, dimming on and an empty
     * title.
     */
    public static class DateSelectDialogBuilder {
        private final Bundle arguments = new Bundle();

        public BottomDateSelectDialog build() {
            BottomDateSelectDialog fragment = new BottomDateSelectDialog();
            fragment.setArguments(arguments);
            return fragment;
        }

        public DateSelectDialogBuilder setBackgroundDimEnabled(boolean enabled) {
            arguments.putBoolean(ARG_BACKGROUND_DIM_ENABLED, enabled);
            return this;
        }

        public DateSelectDialogBuilder setCurrentDate(@NonNull Date date) {
            // Dates are stored as epoch milliseconds and turned back into Calendars in the default
            // time zone, where only year, month and day are used.
            arguments.putLong(ARG_CURRENT_DATE, date.getTime());
            return this;
        }

        public DateSelectDialogBuilder setDateRange(@NonNull Date startDate, @NonNull Date endDate) {
            // A start after the end is not rejected here; setUpViews replaces such a range with
            // the fallback built around today.
            arguments.putLong(ARG_DATE_RANGE_START, startDate.getTime());
            arguments.putLong(ARG_DATE_RANGE_END, endDate.getTime());
            return this;
        }

        public DateSelectDialogBuilder setTitle(String title) {
            arguments.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public DateSelectDialogBuilder setShowCloseOption(boolean showCloseOption) {
            arguments.putBoolean(ARG_SHOW_CLOSE_OPTION, showCloseOption);
            return this;
        }

    }
}
