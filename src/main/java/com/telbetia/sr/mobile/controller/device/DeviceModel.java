/*
 * Describes one device model as the server's JSON gives it: serial-number prefix, nickname, model,
 * brand, help text and an optional icon description in the nested DeviceIcon. DeviceIcon turns
 * numbered frame names into a FrameSequence for the animated icon, or into a single icon key. Both
 * classes are Parcelables whose read order must mirror their write order.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.shared.FrameSequence;

public class DeviceModel implements Parcelable {
    @SerializedName("sn_prefix")
    private String snPrefix;

    @SerializedName("device_nick_name")
    private String deviceNickName;

    @SerializedName("model")
    private String model;

    @SerializedName("brand_name")
    private String brandName;

    /**
     * May be null when the JSON has no device_icon; getIconAnimation then returns null and
     * getIconName an empty string.
     */
    @SerializedName("device_icon")
    private DeviceIcon deviceIcon;

    @SerializedName("help")
    private String help;

    /**
     * Reads in the order writeToParcel writes; a null deviceIcon written there comes back null
     * through readParcelable.
     */
    protected DeviceModel(Parcel in) {
        snPrefix = in.readString();
        deviceNickName = in.readString();
        model = in.readString();
        brandName = in.readString();
        deviceIcon = in.readParcelable(DeviceIcon.class.getClassLoader());
        help = in.readString();
    }

    public String getBrandName() {
        return brandName;
    }

    public FrameSequence getIconAnimation() {
        return deviceIcon == null ? null : deviceIcon.buildFrameAnimation();
    }

    public String getIconName() {
        return deviceIcon == null ? "" : deviceIcon.getIconKey();
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public String getHelp() {
        return help;
    }

    public String getModel() {
        return model;
    }

    public String getSnPrefix() {
        return snPrefix;
    }

    public void setBrandName(String name) {
        this.brandName = name;
    }

    public void setDeviceNickName(String name) {
        deviceNickName = name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSnPrefix(String snPrefix) {
        this.snPrefix = snPrefix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(snPrefix);
        dest.writeString(deviceNickName);
        dest.writeString(model);
        dest.writeString(brandName);
        dest.writeParcelable(deviceIcon, flags);
        dest.writeString(help);
    }

    /**
     * Icon frames are named prefix + number + suffix; the two float timing fields are multiplied
     * by 1000 and truncated to int before they reach FrameSequence.
     */
    private static class DeviceIcon implements Parcelable {
        @SerializedName("prefix")
        private String prefix;

        @SerializedName("suffix")
        private String suffix;

        /**
         * iconIndex is the last value in the Parcel even though it is declared third; only the
         * read and write orders have to agree.
         */
        @SerializedName("icon_index")
        private int iconIndex;

        @SerializedName("frame_start")
        private int frameStart;

        @SerializedName("frame_count")
        private int frameCount;

        @SerializedName("frame_duration")
        private float frameDuration;

        @SerializedName("repeat")
        private int repeat;

        @SerializedName("animate_interval")
        private float animateInterval;

        protected DeviceIcon(Parcel in) {
            prefix = in.readString();
            suffix = in.readString();
            frameStart = in.readInt();
            frameCount = in.readInt();
            frameDuration = in.readFloat();
            repeat = in.readInt();
            animateInterval = in.readFloat();
            iconIndex = in.readInt();
        }

        public FrameSequence buildFrameAnimation() {
            int duration = (int) (frameDuration * 1000);
            int animateInterval = (int) (this.animateInterval * 1000);
            FrameSequence frameSequence = new FrameSequence(frameCount);
            // repeat 0 gives setOneShot(true); any other value, negative included, gives false.
            boolean oneShot = repeat == 0;
            frameSequence.setOneShot(oneShot);

            // frameCount is the last frame number, inclusive, not a count from frameStart.
            // frameStart 1 and frameCount 3 add frames 1 to 3, frameStart 0 adds four frames, and
            // a frameStart above frameCount adds none. Only the first frame gets the extra
            // interval: with frameDuration 0.5 and animateInterval 2.0 it lasts 2500 and the rest
            // 500 each.
            for (int index = frameStart; index <= frameCount; index++) {
                String name = prefix + index + suffix;
                if (index == frameStart) {
                    frameSequence.addFrame(name, duration + animateInterval);
                } else {
                    frameSequence.addFrame(name, duration);
                }
            }

            return frameSequence;
        }

        /**
         * Single static icon name: prefix "icon", iconIndex 2 and suffix "_s" give "icon2_s".
         */
        public String getIconKey() {
            return prefix + iconIndex + suffix;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(prefix);
            dest.writeString(suffix);
            dest.writeInt(frameStart);
            dest.writeInt(frameCount);
            dest.writeFloat(frameDuration);
            dest.writeInt(repeat);
            dest.writeFloat(animateInterval);
            dest.writeInt(iconIndex);
        }

        public static final Creator<DeviceIcon> CREATOR = new Creator<DeviceIcon>() {
            @Override
            public DeviceIcon createFromParcel(Parcel in) {
                return new DeviceIcon(in);
            }

            @Override
            public DeviceIcon[] newArray(int size) {
                return new DeviceIcon[size];
            }
        };
    }

    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
}
