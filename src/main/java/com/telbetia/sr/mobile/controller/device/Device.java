/*
 * Holds one device record under the server's JSON names (through Gson's @SerializedName) and
 * carries it between Android components as a Parcelable whose constructor reads fields in the
 * exact order writeToParcel writes them. The display name, icon animation, schedule themes,
 * feature switches and product checks are not stored. Each call asks the DeviceController or
 * FamilyController held by AppManager, using the product code that
 * DeviceController.extractDeviceType derives from deviceId. isSameDevice compares the data shown
 * for a device, and getValidPeriod turns the activation and expiry timestamps into a printable
 * range.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.shared.FrameSequence;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class Device implements Parcelable {

    /**
     * Values for deviceBindType; isBindTypeOne and setBindTypeOne work with BIND_TYPE_1, and a
     * device whose JSON lacks device_bind_type keeps the int default 0, which equals BIND_TYPE_0.
     */
    public static final int BIND_TYPE_0 = 0;
    public static final int BIND_TYPE_1 = 1;
    public static final int BIND_TYPE_2 = 2;

    @SerializedName("device_id")
    private String deviceId = "";

    @SerializedName("device_icon_url")
    private String deviceIconUrl = "";

    @SerializedName("bind_state")
    private DeviceBindState bindState = DeviceBindState.NotBind;

    @SerializedName("bind_nickname")
    private String bindNickname = "";

    /**
     * Gson fills this from either bind_parent_or_child_id or the alternate bind_to_user_id, and
     * writes it back under bind_parent_or_child_id.
     */
    @SerializedName(value = "bind_parent_or_child_id", alternate = "bind_to_user_id")
    private String bindParentOrChildId = "";

    /**
     * Unlike the neighbouring strings, bindOwnerName has no initializer, so it is null until a
     * setter or the Parcel constructor fills it.
     */
    private String bindOwnerName;

    private String bindOwnerId = "";

    private String familyName = "";

    private String familyAlias = "";

    @SerializedName("bind_family_id")
    private String bindFamilyId = "";

    private String bindAlias = "";

    @SerializedName("interest_tag_list")
    private ArrayList<TagItem> interestTagList = new ArrayList<>();

    @SerializedName("address")
    private RegionAddress address;

    /**
     * sn and the three timestamps start null; activeTime and expireTime are expected in the
     * yyyy-MM-dd'T'HH:mm:ss form that getValidPeriod parses.
     */
    @SerializedName("sn")
    private String sn;

    @SerializedName("active_time")
    private String activeTime;

    @SerializedName("expire_time")
    private String expireTime;

    @SerializedName("bind_time")
    private String bindTime;

    @SerializedName("binder_parent_id")
    private String binderParentId = "";

    /**
     * 设备的子用户列表
     */
    @SerializedName("device_sub_user_list")
    private ArrayList<SubUser> deviceSubUsers = new ArrayList<>();

    private String deviceName = "";

    /**
     * 设备的绑定方式
     */
    @BindTypeDef
    @SerializedName("device_bind_type")
    private int deviceBindType;

    public Device() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. bindState is not in the Parcel, so
     * a copy made this way keeps the field initializer's DeviceBindState.NotBind. A null string or
     * list written on the other side comes back as null here, replacing the empty-string and
     * empty-list defaults.
     */
    protected Device(Parcel in) {
        deviceId = in.readString();
        deviceIconUrl = in.readString();
        bindNickname = in.readString();
        deviceName = in.readString();
        bindParentOrChildId = in.readString();
        bindOwnerName = in.readString();
        bindOwnerId = in.readString();
        familyName = in.readString();
        bindFamilyId = in.readString();
        familyAlias = in.readString();
        bindAlias = in.readString();
        interestTagList = in.createTypedArrayList(TagItem.CREATOR);
        address = in.readParcelable(RegionAddress.class.getClassLoader());
        sn = in.readString();
        activeTime = in.readString();
        expireTime = in.readString();
        bindTime = in.readString();
        binderParentId = in.readString();
        deviceSubUsers = in.createTypedArrayList(SubUser.CREATOR);
        deviceBindType = in.readInt();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Product checks compare the code DeviceController.extractDeviceType derives from deviceId, so
     * they follow deviceId and are recomputed on every call.
     */
    public boolean isProduct1235() {
        return getProductCode().equals("1235");
    }

    /**
     * 是否是类型1的绑定方式
     *
     * @return 是否是类型1的绑定方式
     */
    public boolean isBindTypeOne() {
        return getDeviceBindType() == BIND_TYPE_1;
    }

    public boolean isProduct1136Or1142() {
        return getProductCode().equals("1136")
                || getProductCode().equals("1142");
    }

    public boolean isProduct1133() {
        return getProductCode().equals("1133");
    }

    public void setBindAlias(String bindAlias) {
        this.bindAlias = bindAlias;
    }

    public void setBindFamilyId(String bindFamilyId) {
        this.bindFamilyId = bindFamilyId;
    }

    public void setFamilyAlias(String familyAlias) {
        this.familyAlias = familyAlias;
    }

    public void setBindNickname(String bindNickname) {
        this.bindNickname = bindNickname;
    }

    public void setBindState(DeviceBindState bindState) {
        this.bindState = bindState;
    }

    public void setBindOwnerId(String bindOwnerId) {
        this.bindOwnerId = bindOwnerId;
    }

    public void setBindParentOrChildId(String bindParentOrChildId) {
        this.bindParentOrChildId = bindParentOrChildId;
    }

    public void setBindOwnerName(String bindOwnerName) {
        this.bindOwnerName = bindOwnerName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setBinderParentId(String binderParentId) {
        this.binderParentId = binderParentId;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setAddress(RegionAddress address) {
        this.address = address;
    }

    public void setDeviceBindType(int deviceBindType) {
        this.deviceBindType = deviceBindType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show in this device;
     * setInterestTags below does the same.
     */
    public void setDeviceSubUsers(ArrayList<SubUser> deviceSubUsers) {
        this.deviceSubUsers = deviceSubUsers;
    }

    public void setInterestTags(ArrayList<TagItem> tagItems) {
        interestTagList = tagItems;
    }

    public void setDeviceIconUrl(String url) {
        deviceIconUrl = url;
    }

    public void setBindTypeOne() {
        setDeviceBindType(BIND_TYPE_1);
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public @interface BindTypeDef {
    }

    /**
     * 比较两个设备的主要数据是否相同
     */
    public boolean isSameDevice(@NonNull Device cmp) {
        // Leaves out deviceId, deviceIconUrl, deviceName, bindTime, binderParentId, deviceSubUsers
        // and deviceBindType, so two records differing only there count as the same. The display
        // name is looked up through the device controller for each side. The tag lists are
        // compared with ArrayList.equals, element by element in order, so the same tags in another
        // order differ.
        return Objects.equals(getDisplayName(), cmp.getDisplayName()) &&
                getBindState() == cmp.getBindState() &&
                Objects.equals(getBindNickname(), cmp.getBindNickname()) &&
                Objects.equals(getBindParentOrChildId(), cmp.getBindParentOrChildId()) &&
                Objects.equals(getBindOwnerName(), cmp.getBindOwnerName()) &&
                Objects.equals(getBindOwnerId(), cmp.getBindOwnerId()) &&
                Objects.equals(getFamilyName(), cmp.getFamilyName()) &&
                Objects.equals(getBindFamilyId(), cmp.getBindFamilyId()) &&
                Objects.equals(getFamilyAlias(), cmp.getFamilyAlias()) &&
                Objects.equals(getBindAlias(), cmp.getBindAlias()) &&
                Objects.equals(getInterestTags(), cmp.getInterestTags()) &&
                Objects.equals(getAddress(), cmp.getAddress()) &&
                Objects.equals(getSn(), cmp.getSn()) &&
                Objects.equals(getActiveTime(), cmp.getActiveTime()) &&
                Objects.equals(getExpireTime(), cmp.getExpireTime());
    }

    public String getBindAlias() {
        return bindAlias;
    }

    public String getBindFamilyId() {
        return bindFamilyId;
    }

    public String getFamilyAlias() {
        return familyAlias;
    }

    public String getBindNickname() {
        return bindNickname;
    }

    public DeviceBindState getBindState() {
        return bindState;
    }

    public String getBindOwnerId() {
        return bindOwnerId;
    }

    public String getBindParentOrChildId() {
        return bindParentOrChildId;
    }

    public String getBindOwnerName() {
        return bindOwnerName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getBinderParentId() {
        return binderParentId;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public RegionAddress getAddress() {
        return address;
    }

    public String getBindTime() {
        return bindTime;
    }

    public int getDeviceBindType() {
        return deviceBindType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ArrayList<SubUser> getDeviceSubUsers() {
        return deviceSubUsers;
    }

    public ArrayList<TagItem> getInterestTags() {
        return interestTagList;
    }

    /**
     * Derived from deviceId on each call rather than stored, so setDeviceId changes every product
     * check.
     */
    public String getProductCode() {
        return DeviceController.extractDeviceType(deviceId);
    }

    /**
     * Asks the device controller for the icon animation configured for this device each time;
     * nothing is cached here.
     */
    public FrameSequence getFrameAnimation() {
        return AppManager.getInstance().getDeviceController().getDeviceIconConfig(this);
    }

    /**
     * Returns what the device controller's getDeviceIconUrl gives for this device; isSameDevice
     * compares this value.
     */
    public String getDisplayName() {
        return AppManager.getInstance().getDeviceController().getDeviceIconUrl(this);
    }

    public String getSn() {
        return sn;
    }

    /**
     * Returns the stored deviceIconUrl (JSON device_icon_url) directly, without the controller
     * lookup that getDisplayName makes.
     */
    public String getAvatarUrl() {
        return deviceIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write in the order the Parcel constructor reads: a field added, removed or moved on
        // one side only shifts every later read. bindState is not written.
        dest.writeString(deviceId);
        dest.writeString(deviceIconUrl);
        dest.writeString(bindNickname);
        dest.writeString(deviceName);
        dest.writeString(bindParentOrChildId);
        dest.writeString(bindOwnerName);
        dest.writeString(bindOwnerId);
        dest.writeString(familyName);
        dest.writeString(bindFamilyId);
        dest.writeString(familyAlias);
        dest.writeString(bindAlias);
        dest.writeTypedList(interestTagList);
        dest.writeParcelable(address, flags);
        dest.writeString(sn);
        dest.writeString(activeTime);
        dest.writeString(expireTime);
        dest.writeString(bindTime);
        dest.writeString(binderParentId);
        dest.writeTypedList(deviceSubUsers);
        dest.writeInt(deviceBindType);
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Formats activeTime as yyyy.MM.dd for the start. The end is one millisecond before
     * expireTime, so an expiry at exactly 00:00:00 prints as the day before. A null or empty
     * expireTime takes the second branch, where the end is activeTime plus a fixed 31449600000 ms.
     * The two are joined as start-end.
     */
    public String getValidPeriod() {
        String start = DateUtils.format(DateUtils.parseDate(activeTime, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy.MM.dd");
        String end;
        if (!TextUtils.isEmpty(expireTime)) {
            long madeTime = DateUtils.parseDate(expireTime, "yyyy-MM-dd'T'HH:mm:ss").getTime();
            Date date2 = new Date();
            date2.setTime(madeTime - 1);
            end = DateUtils.format(date2, "yyyy.MM.dd");
        } else {
            long madeTime = DateUtils.parseDate(activeTime, "yyyy-MM-dd'T'HH:mm:ss").getTime();
            Date date2 = new Date();
            date2.setTime(madeTime + 31449600000L);
            end = DateUtils.format(date2, "yyyy.MM.dd");
        }
        return start + "-" + end;
    }

    public boolean isProduct1196() {
        return getProductCode().equals("1196");
    }

    /**
     * The wish-schedule themes of the device's product.
     */
    public ArrayList<ToolInfo> getScheduleThemes() {
        // Looks up themes by product code through the device controller on each call.
        return AppManager.getInstance().getDeviceController().getScheduleThemes(getProductCode());
    }

    /**
     * The theme with the key; an unknown key gives the first theme (an empty one when the product
     * has none).
     */
    public ToolInfo getScheduleTheme(String key) {
        // Scans every theme with TextUtils.equals, so a null key matches a theme whose key is
        // null; the first match wins when keys repeat.
        ArrayList<ToolInfo> themes = getScheduleThemes();
        for (ToolInfo theme : themes) {
            if (TextUtils.equals(theme.getKey(), key)) {
                return theme;
            }
        }
        return themes.isEmpty() ? new ToolInfo() : themes.get(0);
    }

    /**
     * Whether binding the device creates its own group instead of joining a chosen family, as
     * its product's configuration says ("auto_create_group").
     */
    public boolean isAutoCreateGroup() {
        // Like the other feature switches below, the answer comes from the controller for this
        // feature key and deviceId on every call; nothing is cached in the device.
        return AppManager.getInstance().getDeviceController().isFeatureEnabled("auto_create_group", deviceId);
    }

    /**
     * The signed-in parent holds no role in the family the device is bound into.
     */
    public boolean isGuestMode() {
        // Looks up the role for bindFamilyId on each call, so it follows the family controller's
        // current data and setBindFamilyId.
        return AppManager.getInstance().getFamilyController().getMyRoleInFamily(bindFamilyId)
                == com.telbetia.sr.mobile.controller.family.FamilyRole.None;
    }

    /**
     * The product's contents may be played on the phone too.
     */
    public boolean supportsPhonePlay() {
        return AppManager.getInstance().getDeviceController().isFeatureEnabled("phone_play", deviceId);
    }

    /**
     * The product shows its network as signal bars instead of the state text.
     */
    public boolean usesSignalIcon() {
        return AppManager.getInstance().getDeviceController().isFeatureEnabled("signal_icon", deviceId);
    }

    /**
     * Feature switch hide_network_type, asked of the device controller for this deviceId.
     */
    public boolean hidesNetworkType() {
        return AppManager.getInstance().getDeviceController().isFeatureEnabled("hide_network_type", deviceId);
    }

    /**
     * Feature switch music_player_disabled; true means the controller reports the switch on for
     * this deviceId.
     */
    public boolean isMusicPlayerDisabled() {
        return AppManager.getInstance().getDeviceController().isFeatureEnabled("music_player_disabled", deviceId);
    }
}
