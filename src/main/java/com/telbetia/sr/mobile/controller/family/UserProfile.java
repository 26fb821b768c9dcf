/*
 * Extends FamilyChild with location codes and texts, a grade label, an English publisher, a
 * background image and the list of attached devices, and exposes that list as a device group.
 * Parcelling is layered: the constructor and writeToParcel first hand the Parcel to FamilyChild,
 * then read or write this class's fields in one shared order, ending with the typed device list.
 * isIncomplete combines inherited values to report whether required profile data is missing.
 */
package com.telbetia.sr.mobile.controller.family;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceGroup;
import com.telbetia.sr.mobile.controller.shared.Sex;

import java.util.List;

public class UserProfile extends FamilyChild implements DeviceGroup {

    /**
     * Gives Android a creator that builds UserProfile, so unparcelling through this field yields
     * the subclass with its extra fields.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {

        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
    @SerializedName("area")
    private String area;
    @SerializedName("area_txt")
    private String areaText;
    @SerializedName("background_url")
    private String backgroundUrl;
    @SerializedName("city")
    private String city;
    @SerializedName("city_txt")
    private String cityText;
    @SerializedName("country")
    private String country;
    @SerializedName("country_txt")
    private String countryText;
    /**
     * Has no SerializedName, so Gson maps it from a JSON key named displayName, unlike the
     * snake_case keys around it.
     */
    private String displayName;
    @SerializedName("en_publisher")
    private String enPublisher;
    @SerializedName("en_publisher_txt")
    private String enPublisherText;
    @SerializedName("grade_txt")
    private String gradeText;
    @SerializedName("province")
    private String province;
    @SerializedName("province_txt")
    private String provinceText;
    /**
     * Returned by getDevices for DeviceGroup. It may be null when the JSON has no device_list, and
     * a null list survives parcelling as null.
     */
    @SerializedName("device_list")
    private List<Device> devices;

    public UserProfile() {
    }

    /**
     * super(in) must come first because FamilyChild's fields precede these in the Parcel; the
     * reads below mirror writeToParcel line for line.
     */
    public UserProfile(Parcel in) {
        super(in);
        displayName = in.readString();
        gradeText = in.readString();
        country = in.readString();
        countryText = in.readString();
        province = in.readString();
        provinceText = in.readString();
        city = in.readString();
        cityText = in.readString();
        area = in.readString();
        areaText = in.readString();
        enPublisher = in.readString();
        enPublisherText = in.readString();
        backgroundUrl = in.readString();
        // Uses Device.CREATOR to rebuild each element after reading the count written by
        // writeTypedList; the result is a new ArrayList.
        devices = in.createTypedArrayList(Device.CREATOR);
    }

    public String getArea() {
        return area;
    }

    public String getAreaText() {
        return areaText;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @Override
    public List<Device> getDevices() {
        return devices;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCity() {
        return city;
    }

    public String getCityText() {
        return cityText;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryText() {
        return countryText;
    }

    public String getEnPublisher() {
        return enPublisher;
    }

    public String getEnPublisherText() {
        return enPublisherText;
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    public String getGradeText() {
        return gradeText;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceText() {
        return provinceText;
    }

    /**
     * True when any one of four inherited values is unset: sex Unknown, a null or empty group
     * name, no birthday, or a grade of 0 or below. For example, a profile with everything set but
     * grade 0 counts as incomplete.
     */
    public boolean isIncomplete() {
        return getSex() == Sex.Unknown ||
                TextUtils.isEmpty(getGroupName()) ||
                getBirthday() == null ||
                getGrade() <= 0;
    }

    /**
     * Returns false for every instance, whatever its fields hold.
     */
    public boolean isRestricted() {
        return false;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaText(String areaText) {
        this.areaText = areaText;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryText(String countryText) {
        this.countryText = countryText;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnPublisher(String enPublisher) {
        this.enPublisher = enPublisher;
    }

    public void setEnPublisherText(String enPublisherText) {
        this.enPublisherText = enPublisherText;
    }

    public void setGradeText(String gradeText) {
        this.gradeText = gradeText;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceText(String provinceText) {
        this.provinceText = provinceText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(displayName);
        dest.writeString(gradeText);
        dest.writeString(country);
        dest.writeString(countryText);
        dest.writeString(province);
        dest.writeString(provinceText);
        dest.writeString(city);
        dest.writeString(cityText);
        dest.writeString(area);
        dest.writeString(areaText);
        dest.writeString(enPublisher);
        dest.writeString(enPublisherText);
        dest.writeString(backgroundUrl);
        dest.writeTypedList(devices);
    }
}
