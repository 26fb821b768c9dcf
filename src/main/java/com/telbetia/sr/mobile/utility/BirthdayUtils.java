/*
 * Computes whole-year ages and display strings from a birth date, reading the current time from
 * Calendar and localized text through the context held by AppManager. The three age methods share
 * the same year subtraction with a month/day correction. They differ only in what they return for
 * null, future, under-one and over-ten cases. Both formatters pass their output through one check
 * that replaces a configured default birthday with a not-set label.
 */
package com.telbetia.sr.mobile.utility;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 生日工具类
 */
public class BirthdayUtils {

    /**
     * 根据出生日期计算周岁
     *
     * @param birthday 生日
     * @return 周岁年龄
     */
    public static int getAge(Date birthday) {
        // Returns 0 both for a null date and for a birth date later than now.
        if (birthday == null) return 0;
        
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthday)) {
            return 0;
        }
        
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        
        // The same Calendar is reused, so the current year, month and day must be read before
        // setTime overwrites them.
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        
        int age = yearNow - yearBirth;
        
        // 如果当前月份小于生日月份，或者月份相同但日期小于生日日期，则年龄减1
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            age--;
        }
        
        return age;
    }

    /**
     * 根据出生日期获取年龄描述
     *
     * @param birthday 出生日期
     * @return 年龄描述
     */
    public static String getAgeText(Date birthday) {
        if (birthday == null) return "";
        
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthday)) {
            // A future birth date yields the not-born text instead of an age.
            return AppManager.getInstance().getContext().getString(R.string.not_birth);
        }
        
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        
        int age = yearNow - yearBirth;
        
        // 如果当前月份小于生日月份，或者月份相同但日期小于生日日期，则年龄减1
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            age--;
        }

        // Within the first year the age is 0, and it is still shown as 1 plus the year unit.
        if (age < 1) {
            return "1" + AppManager.getInstance().getContext().getString(R.string.age_year);
        } else {
            return age + AppManager.getInstance().getContext().getString(R.string.age_year);
        }
    }

    /**
     * 根据出生日期获取年龄描述，超过10岁时显示10+
     *
     * @param birthday 出生日期
     * @return 年龄描述
     */
    public static String getCappedAgeText(Date birthday) {
        if (birthday == null) return "";

        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthday)) {
            return AppManager.getInstance().getContext().getString(R.string.not_birth);
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // 如果当前月份小于生日月份，或者月份相同但日期小于生日日期，则年龄减1
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            age--;
        }

        // Ages 0 and 1 both show 1, ages 2 to 10 show as is, and 11 or more show as 10+.
        if (age < 1) {
            return "1" + AppManager.getInstance().getContext().getString(R.string.age_year);
        } else if (age > 10) {
            return "10+" + AppManager.getInstance().getContext().getString(R.string.age_year);
        } else {
            return age + AppManager.getInstance().getContext().getString(R.string.age_year);
        }
    }

    /**
     * 获取生日月日显示格式 MM月dd日
     *
     * @param birthday 出生日期
     * @return 格式化的日期字符串
     */
    public static String getBirthdayMonthDayText(Date birthday) {
        // The localized month and day unit strings are placed directly into the pattern between
        // the MM and dd fields.
        SimpleDateFormat sdf = new SimpleDateFormat(
            "MM" + AppManager.getInstance().getContext().getString(R.string.month) +
            "dd" + AppManager.getInstance().getContext().getString(R.string.day),
            Locale.getDefault());
        String birthdayText = sdf.format(birthday);
        return replaceDefaultWithNotSet(birthdayText);
    }

    public static String formatBirthday(Date birthdayDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String birthdayText = sdf.format(birthdayDate);
        return replaceDefaultWithNotSet(birthdayText);
    }

    /**
     * 将默认生日替换为未设置的提示文字
     */
    private static String replaceDefaultWithNotSet(String birthdayText) {
        // Only an exact match between the formatted text and the default_parent_birthday string is
        // replaced. Any other text is returned unchanged.
        String defaultValue = AppManager.getInstance().getContext().getString(R.string.default_parent_birthday);
        if (defaultValue.equals(birthdayText)) {
            return AppManager.getInstance().getContext().getString(R.string.not_set);
        }
        return birthdayText;
    }
}
