/*
 * Lets the user choose between a one-off date and a weekly repeat on two tabbed pages, then
 * returns the choice to the caller. loadArguments takes the starting values from the intent
 * extras. It must run before initView, because the page fragments are created from date and
 * weekdays. The pages report edits through onCycleChosen, which updates the shared fields, and the
 * toolbar confirm action reads those fields according to the page on screen.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择闹钟重复周期的页面
 */
public class DeviceScheduleSetRepeatCycleActivity extends BaseActivity implements BaseRepeatCycleFragment.RepeatCycleListener
{
	// tab 布局 & viewPager
	private TabLayout tabLayout;
	private ViewPager viewPager;
	// 适配器
	private DefaultFragmentPagerAdapter pagerAdapter;
	/**
	 * loadArguments fills these three fields, onCycleChosen and page changes update them, and the
	 * confirm action reads date and weekdays.
	 */
	private int repeatType;
	private String date;
	private int weekdays;
	
	/**
	 * 提取传递过来的参数
	 */
	private void loadArguments()
	{
		// 得到重复的类型(0 - 一次性，其他 - 按周重复)
		repeatType = getIntent().getIntExtra("INTENT_KEY_REPEAT_TYPE", 0);
		// A one-off type reads its date from the extras. Any other type starts the one-off page on
		// tomorrow, which is now plus 86,400,000 ms (one day), formatted as yyyy-MM-dd.
		if (repeatType == 0)
		{
			// 一次性日期字符串
			date = getIntent().getStringExtra("INTENT_KEY_DATE");
			// The weekly value still gets the default of 62, so the weekly page always has a value
			// to show.
			weekdays = 62;
		} else
		{
			// 默认日期 明天
			date = DateUtils.format(new Date(System.currentTimeMillis() + 86400000L), "yyyy-MM-dd");
			// A missing weekdays extra falls back to the same 62.
			weekdays = getIntent().getIntExtra("INTENT_KEY_WEEKDAYS", 62);
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initView()
	{
		// 设置导航栏的标题
		setToolbarTitleRes(R.string.select_repeat_cycle);
		// 设置确认按钮
		setToolbarEndAction(v ->
		{
			// 根据当前所在的页面，决定intent中放入什么数据
			int item = viewPager.getCurrentItem();
			// The confirm action branches on the class of this page's fragment, not on repeatType.
			BaseRepeatCycleFragment fragment = (BaseRepeatCycleFragment) pagerAdapter.getItem(item);
			Intent intent = new Intent();
			if (fragment instanceof DeviceScheduleRepeatOnceFragment)
			{
				// 把一次性日期提取出来（日历）
				Calendar selected = Calendar.getInstance();
				selected.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));
				// 得到现在的日期
				String nowStr = DateUtils.format(new Date(), "yyyy-MM-dd");
				// Formatting and then parsing again drops the time of day, so the check compares
				// whole days. A date of today is accepted, and any earlier date is rejected.
				Date now = DateUtils.parseDate(nowStr, "yyyy-MM-dd");
				Calendar nowCal = Calendar.getInstance();
				nowCal.setTime(now);
				// 如果现在的日期比设定的日期晚，提示错误
				if (nowCal.after(selected))
				{
					DialogUtil.showMessage(this, getString(R.string.can_not_set_passed_schedule));
					// This returns without finishing, so the user stays on the page and can pick
					// another date.
					return;
				}
				// 重复类型为一次性
				intent.putExtra("INTENT_KEY_REPEAT_TYPE", 0);
				intent.putExtra("INTENT_KEY_DATE", date);
				setResult(RESULT_OK, intent);
			} else if (fragment instanceof DeviceScheduleRepeatWeeklyFragment)
			{
				intent.putExtra("INTENT_KEY_REPEAT_TYPE", 1);
				intent.putExtra("INTENT_KEY_WEEKDAYS", weekdays);
				setResult(RESULT_OK, intent);
			}
			// Both branches reach this line. If the page is neither fragment type, no result is
			// set and the caller gets RESULT_CANCELED.
			finish();
		}, R.string.confirm);
		// 获取 tabLayout & viewPager
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// 创建适配器
		pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
		// Page 0 is the one-off page and page 1 is the weekly page, matching repeat types 0 and 1.
		pagerAdapter.addTitledFragment(getString(R.string.once), DeviceScheduleRepeatOnceFragment.newInstance(date));
		pagerAdapter.addTitledFragment(getString(R.string.repeat),
				DeviceScheduleRepeatWeeklyFragment.newInstance(weekdays));
		viewPager.setAdapter(pagerAdapter);
		// 设置 tabLayout
		tabLayout.setupWithViewPager(viewPager);
		// 给viewPager设置翻页监听
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Page 0 is the one-off page (type 0), page 1 the weekly page (type 1).
				repeatType = position;
			}
		});
		if (repeatType == 0)
		{
			viewPager.setCurrentItem(0, false);
		} else
		{
			viewPager.setCurrentItem(1, false);
		}
	}
	
	/**
	 * 周期回调
	 */
	@Override
	public void onCycleChosen(int mode, Object data)
	{
		// 改变属性
		this.repeatType = mode;
		// data must be a String for mode 0 and an Integer for mode 1, or the cast throws. Any
		// other mode changes only repeatType.
		if (mode == 0)
		{
			date = (String) data;
		} else if (mode == 1)
		{
			weekdays = (Integer) data;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_schedule_set_repeat_cycle);
		// 提取传递过来的参数
		loadArguments();
		// 初始化页面
		initView();
		// 刷新页面ui样式
		onSkinChanged();
	}
	
	@Override
	protected void onSkinChanged()
	{
		// This needs tabLayout, so it only works after initView has run.
		super.onSkinChanged();
		// 为tabLayout设置皮肤
		ViewStyles.setTabColorsAndIndicator(tabLayout, "text_color_3",
				"text_color_2", "color_2");
	}
}
