/*
 * Displays one week's check-in theme from a CheckInProgress and a week index passed through
 * arguments. It shows a stage/week heading, the theme name and description, and a "this week"
 * badge that appears only when the theme's first day falls in the current week. All text and badge
 * visibility are set in bindViews during onCreateView. Colors and clasp images are applied in
 * onSkinChanged from onViewCreated. The view fields are nulled in onDestroyView.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.CheckInProgress;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;
import java.util.Date;

/**
 * 主题介绍页面
 */
public class WeeklyThemeIntroFragment extends BaseFragment {

// ------------------------------------------------------------------------------------------ 静态常量

    // 主题信息 key
    private static final String themeInfoKey = "theme_info";

    // theme 周次
    private static final String themeIndexKey = "theme_index";

// --------------------------------------------------------------------------------------- 成员变量

    // 数据源
    private CheckInProgress themeInfo;

    // 主题周次
    private int themeIndex;

    // 周次信息
    private TextView themeIndexText;

    // 主题名称
    private TextView themeNameText;

    // 主题描述
    private TextView themeDescText;

    // 主题时间
    private TextView themeTimeText;

    // 本周信息
    private TextView currentWeekText;

// ------------------------------------------------------------------------------------------ 重写 Fragment 的函数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            themeInfo = getArguments().getParcelable(themeInfoKey);
            // getInt returns 0 if the key is absent. newInstance always writes it.
            themeIndex = getArguments().getInt(themeIndexKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_theme_intro, container, false);
        // bindViews reads themeInfo, which onCreate has already filled from the arguments.
        bindViews(view);
        return view;
    }

    @Override
    protected void onSkinChanged() {
        // The styling works on the bound fields and on views found through the root, so it is
        // skipped until the view exists.
        View view = getView();
        if (view == null) {
            return;
        }

        // Both clasp marks load the same skin image by name, so they change together when the skin
        // changes.
        ViewStyles.imageBuilder((ImageView) view.findViewById(R.id.iv_left_mark))
                .loadImage("ic_clock_in_clasp");

        ViewStyles.imageBuilder((ImageView) view.findViewById(R.id.iv_right_mark))
                .loadImage("ic_clock_in_clasp");

        // 主题名称字体颜色
        ViewStyles.textBuilder(themeNameText)
                .setTextColorByName("text_color_7")
                .setBackgroundByName("ic_clock_in_theme_title_bg");

        // 主题周次
        ViewStyles.textBuilder(themeIndexText)
                .setTextColorByName("text_color_7");

        // 主题描述
        ViewStyles.textBuilder(themeDescText)
                .setTextColorByName("text_color_3");

        // 主题时间相关
        ViewStyles.textBuilder(themeTimeText)
                .setTextColorByName("text_color_2");

        // 本周标识
        ViewStyles.textBuilder(currentWeekText)
                .setTextColorByName("text_color_7")
                .setRoundedFillColor("color_2", R.dimen.size_7);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onSkinChanged must run after onCreateView because it uses getView().
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

// ------------------------------------------------------------------------------------------ 公共函数

    @Override
    public void onDestroyView() {
        // Drops the view references so the fragment does not hold a destroyed view.
        clearViews();
        super.onDestroyView();
    }

// ------------------------------------------------------------------------------------------ 内部函数

    public static WeeklyThemeIntroFragment newInstance(CheckInProgress themeInfo, int themeIndex) {
        // Both values travel in the arguments so that onCreate can restore them.
        WeeklyThemeIntroFragment fragment = new WeeklyThemeIntroFragment();
        Bundle args = new Bundle();
        args.putParcelable(themeInfoKey, themeInfo);
        args.putInt(themeIndexKey, themeIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the styling, the text is set here once and is not reapplied on skin changes.
     */
    private void bindViews(View view) {
        // 主题周次
        themeIndexText = view.findViewById(R.id.tv_theme_index);

        // 主题名称
        themeNameText = view.findViewById(R.id.tv_theme_name);

        // 主题描述
        themeDescText = view.findViewById(R.id.tv_theme_desc);

        // 主题时间
        themeTimeText = view.findViewById(R.id.tv_theme_time);

        // 主题背景框最大可以显示的字体宽度
        themeNameText.setMaxWidth(CommonUtils.getScreenWidth()
                - getResources().getDimensionPixelSize(R.dimen.size_152));

        // 设置主题介绍文案
        themeIndexText.setText(getString(R.string.theme_of_x_week_in_y_stage,
                themeInfo.getStageIndexZn(), themeInfo.getWeekIndexNum()));

        // 设置主题名称文案
        themeNameText.setText(themeInfo.getStageTheme());

        // 设置主题内容描述文案
        themeDescText.setText(themeInfo.getStageContent());

        // 本周标识，仅当前周显示
        ImageView imageBar = view.findViewById(R.id.iv_bar);
        // The bar image and the badge text are shown or hidden together.
        currentWeekText = view.findViewById(R.id.tv_current_week);
        if (isCurrentWeek()) {
            imageBar.setVisibility(View.VISIBLE);
            currentWeekText.setVisibility(View.VISIBLE);
        } else {
            imageBar.setVisibility(View.GONE);
            currentWeekText.setVisibility(View.GONE);
        }
    }

    /**
     * Today comes from SharedPrefsController.getCurrentTimeMillis rather than the system clock.
     * Only the WEEK_OF_YEAR of the first listed day is compared with today's week.
     */
    private boolean isCurrentWeek() {
        if (themeInfo == null
                || themeInfo.getDayList() == null
                || themeInfo.getDayList().isEmpty()) {
            // With no theme or no days, there is no date to compare, so the badge stays hidden.
            return false;
        }
        // Only the first entry of the day list decides which week the theme belongs to.
        Date date = DateUtils.parseDate(themeInfo.getDayList().get(0).getDay());
        Date today = new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());

        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(date);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);

        // 周日算作上一周 (only where the locale's weeks start on Sunday)
        if (todayCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && todayCalendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
            // On a Sunday, where weeks start on Sunday, today counts toward the week before. For
            // example, a Sunday in week 10 is compared against week 9.
            int week = todayCalendar.get(Calendar.WEEK_OF_YEAR);
            if (week == 1) {
                // Subtracting from week 1 would give 0, so the code steps back one day to Saturday
                // instead. It then uses whatever week the calendar assigns to that date.
                todayCalendar.add(Calendar.DATE, -1);
                week = todayCalendar.get(Calendar.WEEK_OF_YEAR);
            } else {
                week = week - 1;
            }
            return dayCalendar.get(Calendar.WEEK_OF_YEAR) == week;
        } else {
            // Any other day, or any locale whose weeks do not start on Sunday, compares the week
            // numbers directly.
            return dayCalendar.get(Calendar.WEEK_OF_YEAR) == todayCalendar.get(Calendar.WEEK_OF_YEAR);
        }
    }

    private void clearViews() {
        // Resetting these fields lets the destroyed view be collected while the fragment instance
        // stays alive.
        themeIndexText = null;
        themeNameText = null;
        themeDescText = null;
        themeTimeText = null;
        currentWeekText = null;
    }
}
