/*
 * Shows three cyclic number wheels for year, month and day, seeded from a "yyyy-MM-dd" string
 * passed in the arguments, and reports each change to the inherited listener as a date string with
 * cycle code 0. The year item is an offset from the current year, the month item is zero-based
 * like Calendar.MONTH, and the day item is the day minus one. updateDayAdapter rebuilds the day
 * range for the chosen month and year. Calls run in the order onCreate, onCreateView, then
 * onViewCreated, which applies the skin and rebuilds the adapters with its colours.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.ui.view.WheelView.OnWheelChangedListener;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Calendar;

/**
 * Fragment of choosing repeat once
 */
public class DeviceScheduleRepeatOnceFragment extends BaseRepeatCycleFragment implements OnWheelChangedListener {
    // View
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private TextView yearText;
    private TextView monthText;
    private TextView dayText;

    /**
     * Colour and pixel size for wheel items; both are zero until onSkinChanged first sets them.
     */
    private int textSize, textColor;

    // Data
    private String date;

    // Constant
    private static final String ARGS_DATE_KEY = "ARGS_DATE";
    /**
     * Upper bound of the year wheel, so it lists the current year through this value inclusive.
     */
    private static final int MAX_YEAR = 2099;

    private void initViews(View view) {
        yearWheel = view.findViewById(R.id.wv_year);
        monthWheel = view.findViewById(R.id.wv_month);
        dayWheel = view.findViewById(R.id.wv_day);
        yearText = view.findViewById(R.id.tv_year);
        monthText = view.findViewById(R.id.tv_month);
        dayText = view.findViewById(R.id.tv_day);

        Calendar c = Calendar.getInstance();
        // Uses the same pattern that onChanged writes, so a reported date can be passed back in.
        c.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));

        yearWheel.setViewAdapter(new NumericWheelAdapter(getContext(),
                Calendar.getInstance().get(Calendar.YEAR), MAX_YEAR, textColor, textSize));

        // A date in the current year gives item 0, and the next year gives item 1.
        yearWheel.setCurrentItem(c.get(Calendar.YEAR)-Calendar.getInstance().get(Calendar.YEAR));
        yearWheel.setVisibleItems(5); // Number of items
        yearWheel.setCyclic(true);
        yearWheel.addChangingListener(this);

        monthWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, textColor, textSize));
        // Calendar.MONTH is zero-based, so January maps to item 0, which shows "1".
        monthWheel.setCurrentItem(c.get(Calendar.MONTH));
        monthWheel.setVisibleItems(5); // Number of items
        monthWheel.setCyclic(true);
        monthWheel.addChangingListener(this);

        // Must run after the year and month wheels are set up, because it reads their current
        // items.
        updateDayAdapter();
        // Day 15 maps to item 14.
        dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH)-1);
        dayWheel.setVisibleItems(5); // Number of items
        dayWheel.setCyclic(true);
        dayWheel.addChangingListener(this);
    }

    /**
     * Update day adapter
     */
    private void updateDayAdapter() {
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 before the month keeps a day such as 31 from rolling a February
        // into March when the fields are resolved.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + yearWheel.getCurrentItem());

        // For example, February gives 28, or 29 in a leap year, and April gives 30.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Clamps the previous day to the new month: day 31 followed by a switch to April gives 30,
        // so item 29.
        int realDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
        dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, maxDays, textColor, textSize));
        dayWheel.setCurrentItem(realDay - 1);
    }

    /**
     * Stores the date in the arguments so that onCreate can read it back when the fragment is
     * recreated.
     */
    public static DeviceScheduleRepeatOnceFragment newInstance(String date) {
        DeviceScheduleRepeatOnceFragment fragment = new DeviceScheduleRepeatOnceFragment();

        Bundle args = new Bundle();
        args.putString(ARGS_DATE_KEY, date);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(yearText, "text_color_2");
        ViewStyles.setTextColorStyle(monthText, "text_color_2");
        ViewStyles.setTextColorStyle(dayText, "text_color_2");

        // These must be set before the adapters below are rebuilt, since each adapter takes them
        // at construction.
        textColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_16);

        yearWheel.setViewAdapter(new NumericWheelAdapter(getContext(),
                Calendar.getInstance().get(Calendar.YEAR), MAX_YEAR, textColor, textSize));
        monthWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, textColor, textSize));
        updateDayAdapter();

        // A white background, text_color_2 and the 18 text size are passed to each wheel's item
        // text style.
        int bg = getResources().getColor(R.color.white_ffffff);
        int color = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int text_size = getResources().getDimensionPixelSize(R.dimen.text_size_18);

        yearWheel.setItemTextStyle(bg, color, text_size);
        monthWheel.setItemTextStyle(bg, color, text_size);
        dayWheel.setItemTextStyle(bg, color, text_size);

        // Redraws the wheels with the new adapters and styles.
        yearWheel.invalidate();
        monthWheel.invalidate();
        dayWheel.invalidate();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Runs for every wheel, so the day range is corrected before the day item is read below.
        updateDayAdapter();
        if (listener != null) {
            // The three set calls are resolved together on getTime, so their order does not matter
            // here.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + yearWheel.getCurrentItem());
            c.set(Calendar.MONTH, monthWheel.getCurrentItem());
            c.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);

            // Keeps the latest selection in date; only the date part of the current time is kept
            // by the pattern.
            date = DateUtils.format(c.getTime(), "yyyy-MM-dd");
            listener.onCycleChosen(0, date);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, date stays null.
        if (getArguments() == null)
            return;
        date = getArguments().getString(ARGS_DATE_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_schedule_repeat_once, container, false);

        // The wheels exist once this returns, which onSkinChanged relies on in onViewCreated.
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the skin only after the view exists, replacing the adapters built with zero
        // colour and size.
        onSkinChanged();
    }
}
