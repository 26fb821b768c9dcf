/*
 * Carries the repair order values into a click on the confirm button. The constructor stores them
 * in final fields, and onClick passes them on, together with the clicked view, to the static
 * handleConfirmClick of the owning activity.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.view.View;

import com.telbetia.sr.mobile.controller.device.Device;

/**
 * The confirm button's click listener of RepairRequestConfirmActivity: holds the repair order
 * values read from the intent and hands them to RepairRequestConfirmActivity.handleConfirmClick.
 */
class RepairSubmitListener implements View.OnClickListener {

    /**
     * The activity is needed because handleConfirmClick is static and takes the activity as its
     * first argument.
     */
    private final RepairRequestConfirmActivity activity;
    private final String senderName, senderPhone, senderProvince, senderCity, senderCounty, senderStreet;
    private final String receiverName, receiverPhone, receiverProvince, receiverCity, receiverCounty, receiverStreet;
    private final Device repairDevice;
    private final String deviceColor;
    private final boolean inWarrantyPeriod;
    private final int businessType;
    private final String problemTypeBigRange, problemTypeSmallRange, problemDescription;
    private final String selectedChannel, purchaseOrderId, pickUpTime;

    /**
     * Most of the parameters are Strings in a fixed order. A swapped pair, such as the sender and
     * receiver phone, would still compile, so any caller must keep this exact order.
     */
    RepairSubmitListener(RepairRequestConfirmActivity activity, String senderName, String senderPhone,
                         String senderProvince, String senderCity, String senderCounty, String senderStreet,
                         String receiverName, String receiverPhone, String receiverProvince, String receiverCity,
                         String receiverCounty, String receiverStreet, Device repairDevice, String deviceColor,
                         boolean inWarrantyPeriod, int businessType, String problemTypeBigRange,
                         String problemTypeSmallRange, String problemDescription, String selectedChannel,
                         String purchaseOrderId, String pickUpTime) {
        this.activity = activity;
        this.senderName = senderName;
        this.senderPhone = senderPhone;
        this.senderProvince = senderProvince;
        this.senderCity = senderCity;
        this.senderCounty = senderCounty;
        this.senderStreet = senderStreet;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.receiverProvince = receiverProvince;
        this.receiverCity = receiverCity;
        this.receiverCounty = receiverCounty;
        this.receiverStreet = receiverStreet;
        this.repairDevice = repairDevice;
        this.deviceColor = deviceColor;
        this.inWarrantyPeriod = inWarrantyPeriod;
        this.businessType = businessType;
        this.problemTypeBigRange = problemTypeBigRange;
        this.problemTypeSmallRange = problemTypeSmallRange;
        this.problemDescription = problemDescription;
        this.selectedChannel = selectedChannel;
        this.purchaseOrderId = purchaseOrderId;
        this.pickUpTime = pickUpTime;
    }

    @Override
    public void onClick(View v) {
        // The fields go in the same order as the constructor took them, and the clicked view is
        // appended last.
        RepairRequestConfirmActivity.handleConfirmClick(activity, senderName, senderPhone, senderProvince,
                senderCity, senderCounty, senderStreet, receiverName, receiverPhone, receiverProvince,
                receiverCity, receiverCounty, receiverStreet, repairDevice, deviceColor, inWarrantyPeriod,
                businessType, problemTypeBigRange, problemTypeSmallRange, problemDescription, selectedChannel,
                purchaseOrderId, pickUpTime, v);
    }
}
