/*
 * A date picker for a one-time schedule, built from year, month and day wheels. The starting date
 * comes from a "yyyy-MM-dd" argument. The year wheel runs from the current year to MAX_YEAR, and
 * the month and day wheels are 1-based numbers. Any change to any wheel rebuilds the day range for
 * the chosen month and sends the new date to the listener with type 0. onSkinReloaded rebuilds
 * every wheel adapter with the skin's colours and sizes, and onViewCreated calls it after
 * initViews has set the initial positions.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.view.WheelView.OnWheelChangedListener;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelView;
import com.iflytek.hi_panda_parent.ui.view.WheelView.adapter.NumericWheelAdapter;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.Calendar;
import java.util.Date;

public class DeviceScheduleRepeatOnceFragment extends BaseRepeatCycleFragment implements
		OnWheelChangedListener {
	
	private static final String DATE_KEY = "ARGS_DATE";
	/**
	 * Last year the year wheel offers; the first is always the current year.
	 */
	private static final int MAX_YEAR = 2099;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	private TextView yearText;
	private TextView monthText;
	private TextView dayText;

	private String dateString;

	private int textColor;
	private int textSize;

	public static DeviceScheduleRepeatOnceFragment newInstance(String date) {
		DeviceScheduleRepeatOnceFragment fragment = new DeviceScheduleRepeatOnceFragment();
		Bundle args = new Bundle();
		args.putString(DATE_KEY, date);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Rebuilds the day wheel for the chosen month. It keeps the chosen day when that day still
	 * exists and otherwise uses the last day of the month.
	 */
	private void updateDayWheel() {
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 before the month so a later day such as the 31st cannot carry into
		// the next month when a shorter month is set.
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
		// Year item 0 is the current year, so the item index is added to it.
		cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + yearWheel.getCurrentItem());
		int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: day 31 is chosen and the month moves to February of a non-leap year. maxDay is
		// 28 and curDay is min(28, 31) = 28, so item 27 is selected.
		int curDay = Math.min(maxDay, dayWheel.getCurrentItem() + 1);
		dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, maxDay, textColor, textSize));
		dayWheel.setCurrentItem(curDay - 1);
	}

	@Override
	protected void onSkinReloaded() {
		super.onSkinReloaded();
		SkinUtils.setTextColor(yearText, "text_color_2");
		SkinUtils.setTextColor(monthText, "text_color_2");
		SkinUtils.setTextColor(dayText, "text_color_2");
		textColor = AppContext.getInstance().getSkinManager().getColorValue("text_color_5");
		textSize = getResources().getDimensionPixelSize(R.dimen.text_size_16);
		// New adapters take the freshly read colour and size; updateDayWheel then rebuilds the
		// days while keeping the chosen day.
		yearWheel.setViewAdapter(new NumericWheelAdapter(getContext(), Calendar.getInstance().get(Calendar.YEAR), MAX_YEAR, textColor, textSize));
		monthWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, textColor, textSize));
		updateDayWheel();
		// Selected and unselected text colours are set separately from the adapters' base colour.
		int textUnSelectedColor = getResources().getColor(R.color.white_ffffff);
		int textSelectedColor = AppContext.getInstance().getSkinManager().getColorValue("text_color_2");
		int selectTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_18);
		yearWheel.setTextStyle(textUnSelectedColor, textSelectedColor, selectTextSize);
		monthWheel.setTextStyle(textUnSelectedColor, textSelectedColor, selectTextSize);
		dayWheel.setTextStyle(textUnSelectedColor, textSelectedColor, selectTextSize);
		yearWheel.invalidate();
		monthWheel.invalidate();
		dayWheel.invalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			dateString = getArguments().getString(DATE_KEY);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_schedule_repeat_once, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onSkinReloaded();
	}

	private void initViews(View view) {
		yearWheel = (WheelView) view.findViewById(R.id.wv_year);
		monthWheel = (WheelView) view.findViewById(R.id.wv_month);
		dayWheel = (WheelView) view.findViewById(R.id.wv_day);
		yearText = (TextView) view.findViewById(R.id.tv_year);
		monthText = (TextView) view.findViewById(R.id.tv_month);
		dayText = (TextView) view.findViewById(R.id.tv_day);
		

		Calendar dateCal = Calendar.getInstance();
		// The argument must parse with this pattern; the wheels are set from the parsed date.
		dateCal.setTime(DateUtil.parse(dateString, "yyyy-MM-dd"));

		yearWheel.setViewAdapter(new NumericWheelAdapter(getContext(), Calendar.getInstance().get(Calendar.YEAR), MAX_YEAR, textColor, textSize));
		// Converts the absolute year into an index from the current year. Example: for a current
		// year of 2025, 2027 becomes item 2.
		yearWheel.setCurrentItem(dateCal.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        yearWheel.setVisibleItems(5);
        yearWheel.setCyclic(true);
        yearWheel.addChangingListener(this);

        monthWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, textColor, textSize));
		// Calendar months are 0-based, which matches this wheel's item index for values 1 to 12.
		monthWheel.setCurrentItem(dateCal.get(Calendar.MONTH));
		monthWheel.setVisibleItems(5);
		monthWheel.setCyclic(true);
		monthWheel.addChangingListener(this);

		// The day range is built for the parsed month before the day is selected, so the parsed
		// day is within range.
		updateDayWheel();
		dayWheel.setCurrentItem(dateCal.get(Calendar.DAY_OF_MONTH) - 1);
		dayWheel.setVisibleItems(5);
		dayWheel.setCyclic(true);
		dayWheel.addChangingListener(this);
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// The day range is updated first, so the day read below has already been adjusted to the
		// chosen month.
		updateDayWheel();
		if (listener != null) {
			// Starts from the current moment; only the date fields are replaced, and only the
			// formatted date is sent on.
			Calendar dateCal = Calendar.getInstance();
			dateCal.set(Calendar.YEAR, yearWheel.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR));
			dateCal.set(Calendar.MONTH, monthWheel.getCurrentItem());
			dateCal.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
			Date date = dateCal.getTime();
			dateString = DateUtil.format(date, "yyyy-MM-dd");
			// Type 0 with the date string is what the host receives on every wheel change.
			listener.onFragmentInteraction(0, dateString);
		}
	}
}
