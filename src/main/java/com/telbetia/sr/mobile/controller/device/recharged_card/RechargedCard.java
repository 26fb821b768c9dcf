/*
 * Models a recharged card read from JSON, with a state code, verification times and a nested
 * service record whose descriptive texts are exposed through flat getters on the outer object. The
 * text getters walk serviceInfo, then its extraData, and return an empty string when either link
 * is absent, so callers need no null checks for the chain itself. Each of the three classes
 * parcels its own fields in a fixed order, and the outer class nests the inner ones through
 * writeParcelable.
 */
package com.telbetia.sr.mobile.controller.device.recharged_card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RechargedCard implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when unparcelling; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<RechargedCard> CREATOR = new Creator<RechargedCard>() {
        public RechargedCard createFromParcel(Parcel source) {
            return new RechargedCard(source);
        }

        public RechargedCard[] newArray(int size) {
            return new RechargedCard[size];
        }
    };
    /**
     * Starts at 0, which matches none of the CardState constants, and stays 0 when the JSON omits
     * card_state.
     */
    @SerializedName("card_state")
    private int cardState = 0;
    @SerializedName("card_no")
    private String cardNumber;
    @SerializedName("service_info")
    private ServiceInfo serviceInfo;
    @SerializedName("verify_start_time")
    private long verifyStartTime;
    @SerializedName("verify_end_time")
    private long verifyEndTime;
    @SerializedName("verify_time")
    private long verifyTime;

    /**
     * Reads in exactly the order writeToParcel writes: card number, the three times, the state,
     * then the nested service info. Any change to one side must be mirrored on the other.
     */
    protected RechargedCard(Parcel in) {
        this.cardNumber = in.readString();
        this.verifyStartTime = in.readLong();
        this.verifyEndTime = in.readLong();
        this.verifyTime = in.readLong();
        this.cardState = in.readInt();
        this.serviceInfo = in.readParcelable(ServiceInfo.class.getClassLoader());
    }

    /**
     * Returns an empty string when serviceInfo or its extraData is null. When both exist, the
     * stored text is returned as is and may itself be null.
     */
    public String getActivationTimeDesc() {
        String activationTimeDesc = "";
        if (serviceInfo != null && serviceInfo.getExtraData() != null) {
            activationTimeDesc = serviceInfo.getExtraData().getActivationTimeDesc();
        }
        return activationTimeDesc;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    /**
     * Uses the same null handling as getActivationTimeDesc, reading detailDesc from the nested
     * ServiceDesc.
     */
    public String getDetailDesc() {
        String detailDesc = "";
        if (serviceInfo != null && serviceInfo.getExtraData() != null) {
            detailDesc = serviceInfo.getExtraData().getDetailDesc();
        }
        return detailDesc;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Falls back to an empty string only when serviceInfo is null; a ServiceInfo that is present
     * but has no name yields null.
     */
    public String getServiceName() {
        return serviceInfo == null ? "" : serviceInfo.getServiceName();
    }

    public String getSimpleDesc() {
        String simpleDesc = "";
        if (serviceInfo != null && serviceInfo.getExtraData() != null) {
            simpleDesc = serviceInfo.getExtraData().getSimpleDesc();
        }
        return simpleDesc;
    }

    public String getUsageScopeDesc() {
        String usageScopeDesc = "";
        if (serviceInfo != null && serviceInfo.getExtraData() != null) {
            usageScopeDesc = serviceInfo.getExtraData().getUsageScopeDesc();
        }
        return usageScopeDesc;
    }

    public String getValidPeriodDesc() {
        String validPeriodDesc = "";
        if (serviceInfo != null && serviceInfo.getExtraData() != null) {
            validPeriodDesc = serviceInfo.getExtraData().getValidPeriodDesc();
        }
        return validPeriodDesc;
    }

    public long getVerifyEndTime() {
        return verifyEndTime;
    }

    public void setVerifyEndTime(long verifyEndTime) {
        this.verifyEndTime = verifyEndTime;
    }

    public long getVerifyStartTime() {
        return verifyStartTime;
    }

    public void setVerifyStartTime(long verifyStartTime) {
        this.verifyStartTime = verifyStartTime;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed on to the nested writeParcelable, so the service info is written under the
     * same conditions as its parent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNumber);
        dest.writeLong(this.verifyStartTime);
        dest.writeLong(this.verifyEndTime);
        dest.writeLong(this.verifyTime);
        dest.writeInt(this.cardState);
        dest.writeParcelable(this.serviceInfo, flags);
    }

    /**
     * Source-only annotation grouping the state codes 1 to 3. With SOURCE retention it is gone
     * after compilation, so nothing checks cardState against it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardState {
        int VALUE_ONE = 1;
        int VALUE_TWO = 2;
        int VALUE_THREE = 3;
    }

    /**
     * Service record nested under service_info; its descriptive texts sit one level deeper, in
     * extraData.
     */
    private static class ServiceInfo implements Parcelable {

        public static final Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {
            public ServiceInfo createFromParcel(Parcel source) {
                return new ServiceInfo(source);
            }

            public ServiceInfo[] newArray(int size) {
                return new ServiceInfo[size];
            }
        };
        @SerializedName("service_name")
        private String serviceName;
        /**
         * Both this class and ServiceDesc carry a service_code key. Each is filled from its own
         * JSON object, and nothing checks that the two agree.
         */
        @SerializedName("service_code")
        private int serviceCode;
        @SerializedName("extra_data")
        private ServiceDesc extraData;

        /**
         * The order here is code, name, then extra data, matching writeToParcel below. It differs
         * from the outer class's order, so each class must stay consistent with itself.
         */
        protected ServiceInfo(Parcel in) {
            this.serviceCode = in.readInt();
            this.serviceName = in.readString();
            this.extraData = in.readParcelable(ServiceDesc.class.getClassLoader());
        }

        public ServiceDesc getExtraData() {
            return extraData;
        }

        public int getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.serviceCode);
            dest.writeString(this.serviceName);
            dest.writeParcelable(this.extraData, flags);
        }
    }

    /**
     * Display texts for a service, nested under extra_data; every field is a string except the
     * numeric code.
     */
    private static class ServiceDesc implements Parcelable {

        public static final Creator<ServiceDesc> CREATOR = new Creator<ServiceDesc>() {
            public ServiceDesc createFromParcel(Parcel source) {
                return new ServiceDesc(source);
            }

            public ServiceDesc[] newArray(int size) {
                return new ServiceDesc[size];
            }
        };
        @SerializedName("detail_desc")
        private String detailDesc;
        @SerializedName("service_code")
        private int serviceCode;
        @SerializedName("simple_desc")
        private String simpleDesc;
        @SerializedName("usage_scope_desc")
        private String usageScopeDesc;
        @SerializedName("valid_period_desc")
        private String validPeriodDesc;
        @SerializedName("activation_time_desc")
        private String activationTimeDesc;

        /**
         * Reads the code first and then the five strings in the order writeToParcel emits them,
         * which is not the field declaration order.
         */
        protected ServiceDesc(Parcel in) {
            this.serviceCode = in.readInt();
            this.usageScopeDesc = in.readString();
            this.validPeriodDesc = in.readString();
            this.activationTimeDesc = in.readString();
            this.simpleDesc = in.readString();
            this.detailDesc = in.readString();
        }

        public String getActivationTimeDesc() {
            return activationTimeDesc;
        }

        public String getDetailDesc() {
            return detailDesc;
        }

        public int getServiceCode() {
            return serviceCode;
        }

        public String getSimpleDesc() {
            return simpleDesc;
        }

        public String getUsageScopeDesc() {
            return usageScopeDesc;
        }

        public String getValidPeriodDesc() {
            return validPeriodDesc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.serviceCode);
            dest.writeString(this.usageScopeDesc);
            dest.writeString(this.validPeriodDesc);
            dest.writeString(this.activationTimeDesc);
            dest.writeString(this.simpleDesc);
            dest.writeString(this.detailDesc);
        }
    }
}
