/*
 * Holds the schedule catalogue: two lists of type codes, health and plan, plus the full list of
 * ScheduleConfig entries. getHealthSchedules and getPlanSchedules pick the configs whose type
 * appears in the matching code list. findScheduleByType looks up one config and falls back to a
 * default. getScheduleIcon is a static map from type code to icon resource name. The no-arg
 * constructor starts every list empty, so the selectors return empty results before data is
 * loaded.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchedulePlan implements Parcelable {
    @SerializedName("health_list")
    int[] healthList;

    @SerializedName("plan_list")
    int[] planList;

    @SerializedName("schedule_config")
    ArrayList<ScheduleConfig> scheduleConfig;

    /**
     * Loops over configs in stored order and, for each config, over every code in healthList.
     * Results therefore follow config order, not code order, and a code listed twice adds its
     * config twice. Example: configs of types 7, 8, 1 with healthList {8, 7} give types [7, 8].
     * Returns a new empty list when either source is null.
     */
    public ArrayList<ScheduleConfig> getHealthSchedules() {
        if (scheduleConfig != null && healthList != null) {
            final ArrayList<ScheduleConfig> results = new ArrayList<>();

            for (int i = 0; i < scheduleConfig.size(); i++) {
                final ScheduleConfig config = scheduleConfig.get(i);

                for (int j : healthList) {
                    if (j == config.getType()) {
                        results.add(config);
                    }
                }
            }

            return results;
        }
        return new ArrayList<>();
    }

    /**
     * Same selection as getHealthSchedules, driven by planList instead.
     */
    public ArrayList<ScheduleConfig> getPlanSchedules() {
        if (scheduleConfig != null && planList != null) {
            final ArrayList<ScheduleConfig> results = new ArrayList<>();

            for (int i = 0; i < scheduleConfig.size(); i++) {
                final ScheduleConfig config = scheduleConfig.get(i);

                for (int j : planList) {
                    if (j == config.getType()) {
                        results.add(config);
                    }
                }
            }

            return results;
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first config whose type matches. Otherwise it returns a newly built fallback:
     * type 13, time type 1, locations {1,2,3}, no entrance-door check, both show switches on, and
     * scene 0.
     */
    public ScheduleConfig findScheduleByType(int type) {
        ScheduleConfig defScheduleConfig = new ScheduleConfig(13, "", 1, new int[]{1,2,3}, 0, 1,1, "");
        for (ScheduleConfig scheduleConfig : scheduleConfig) {
            if (scheduleConfig.getType() == type) {
                return scheduleConfig;
            }
        }

        return defScheduleConfig;
    }

    public SchedulePlan() {
        planList = new int[0];
        healthList = new int[0];
        scheduleConfig = new ArrayList<>();
    }

    /**
     * Returns a drawable name, not a resource id. Codes 3 and 11 share the meal icon and 4 and 12
     * share the drink icon. Any code outside 1–15 gets the remind icon.
     */
    public static String getScheduleIcon(int type) {
        String res = "";
        switch (type) {
            case 1:
                // 起床
                res = "ic_cw_schedule_wake_up";
                break;
            case 2:
                // 睡觉
                res = "ic_cw_schedule_sleep";
                break;
            case 3:
            case 11:
                // 吃饭
                res = "ic_cw_schedule_meal";
                break;
            case 4:
            case 12:
                // 喝水
                res = "ic_cw_schedule_drink";
                break;
            case 5:
                // 写作业
                res = "ic_cw_schedule_homework";
                break;
            case 6:
                // 准备书包
                res = "ic_cw_schedule_schoolbag";
                break;
            case 7:
                // 吃药
                res = "ic_cw_schedule_medicine";
                break;
            case 8:
                // 测血压
                res = "ic_cw_schedule_blood_pressure";
                break;
            case 9:
                // 测血糖
                res = "ic_cw_schedule_blood_sugar";
                break;
            case 10:
                // 午睡
                res = "ic_cw_schedule_noon_nap";
                break;
            case 13:
                // 自定义
                res = "ic_cw_schedule_customize";
                break;
            case 14:
                // 欢迎
                res = "ic_cw_schedule_welcome";
                break;
            case 15:
                // 查房
                res = "ic_cw_schedule_patrol";
                break;
            default:
                res = "ic_cw_schedule_remind";
                break;
        }

        return res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as planList, then healthList, then the configs, and the Parcel constructor reads
        // in that order. Each config is rebuilt through ScheduleConfig.CREATOR.
        dest.writeIntArray(this.planList);
        dest.writeIntArray(this.healthList);
        dest.writeTypedList(this.scheduleConfig);
    }

    protected SchedulePlan(Parcel in) {
        this.planList = in.createIntArray();
        this.healthList = in.createIntArray();
        this.scheduleConfig = in.createTypedArrayList(ScheduleConfig.CREATOR);
    }

    public static final Parcelable.Creator<SchedulePlan> CREATOR = new Parcelable.Creator<SchedulePlan>() {
        @Override
        public SchedulePlan createFromParcel(Parcel source) {
            return new SchedulePlan(source);
        }

        @Override
        public SchedulePlan[] newArray(int size) {
            return new SchedulePlan[size];
        }
    };
}
