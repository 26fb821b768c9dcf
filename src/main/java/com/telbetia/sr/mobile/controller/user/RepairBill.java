/*
 * Holds one repair order as Gson maps it from JSON, and is Java-serializable with a fixed
 * serialVersionUID. Values are stored as given, with cost and the creation time kept as strings
 * rather than numbers or dates. equals compares all six data fields and the exact runtime class.
 * hashCode feeds the same six fields to Objects.hash, so the two methods agree.
 */
package com.telbetia.sr.mobile.controller.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 *
 * 维修订单
 */
public class RepairBill implements Serializable {

    private static final long serialVersionUID = 8679153609232626741L;

    public static final int STATUS_CODE_2 = 2;

    public static final int STATUS_CODE_7 = 7;

    public static final int STATUS_CODE_9 = 9;

    /** 维修单号 */
    @SerializedName("billNo")
    private String billNo;

    @SerializedName("billCreateTime")
    private String billCreateTime;

    /** statusCode状态码 */
    @SerializedName("statusCode")
    private int statusCode;

    /** 维修状态名称 */
    @SerializedName("statusName")
    private String statusName;

    /** 故障信息 */
    @SerializedName("faultMemo")
    private String faultMemo;

    /** 费用 */
    @SerializedName("cost")
    private String cost;

    public String getBillCreateTime() {
        return billCreateTime;
    }

    public String getBillNo() {
        return billNo;
    }

    /**
     * 获取费用
     *
     * @return 费用
     */
    public String getCost() {
        return cost;
    }

    /**
     * 获取故障信息
     *
     * @return 故障信息
     */
    public String getFaultMemo() {
        return faultMemo;
    }

    /**
     * statusCode takes part in equals and hashCode, so changing it changes which bills match.
     */
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because getClass is used rather than instanceof, a subclass instance never equals a
        // plain RepairBill, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RepairBill that = (RepairBill) o;
        // The int statusCode is compared first with ==. Objects.equals then lets each string field
        // be null on both sides and still match.
        return statusCode == that.statusCode &&
            Objects.equals(billNo, that.billNo) &&
            Objects.equals(billCreateTime, that.billCreateTime) &&
            Objects.equals(statusName, that.statusName) &&
            Objects.equals(faultMemo, that.faultMemo) &&
            Objects.equals(cost, that.cost);
    }

    public String getStatusName() {
        return statusName;
    }

    public void setBillCreateTime(String billCreateTime) {
        this.billCreateTime = billCreateTime;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes statusCode and combines all six values in this order. Any field added
        // to equals must be added here too, or equal bills could hash differently.
        return Objects.hash(
            billNo,
            billCreateTime,
            statusCode,
            statusName,
            faultMemo,
            cost
        );
    }

    /**
     * 设置费用
     *
     * @param cost 费用
     */
    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * 设置故障信息
     *
     * @param faultMemo 故障信息
     */
    public void setFaultMemo(String faultMemo) {
        this.faultMemo = faultMemo;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
