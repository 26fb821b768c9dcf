/*
 * A weather snapshot read from JSON by Gson and passed between Android components as a Parcelable.
 * Several JSON keys differ from the field names: airData becomes airIndex, temp becomes
 * temperature, tempRange becomes temperatureRange and clothPrompt becomes clothingTip. Most values
 * stay as strings. airIndex, temperature and windLevel are ints. writeToParcel and the Parcel
 * constructor move the thirteen fields in one fixed order and must stay in step.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * No-arg constructor for callers building an instance by hand.
 */
public class WeatherInfo implements Parcelable {

    public WeatherInfo() {
    }

    @SerializedName(value = "city")
    private String city;

    /**
     * The JSON key airData is stored here as an int. When the key is absent it stays 0, which
     * looks the same as a reported 0.
     */
    @SerializedName(value = "airData")
    private int airIndex;

    @SerializedName(value = "airQuality")
    private String airQuality;

    /**
     * The JSON key temp is stored as an int. As with airIndex, a missing value cannot be told
     * apart from 0.
     */
    @SerializedName(value = "temp")
    private int temperature;

    /**
     * Kept as the raw string from tempRange. The code does not split it into numbers.
     */
    @SerializedName(value = "tempRange")
    private String temperatureRange;

    @SerializedName(value = "wind")
    private String wind;

    /**
     * The third int field. It defaults to 0 when windLevel is missing.
     */
    @SerializedName(value = "windLevel")
    private int windLevel;

    @SerializedName(value = "humidity")
    private String humidity;

    @SerializedName(value = "weather")
    private String weather;

    @SerializedName(value = "weatherLevel")
    private String weatherLevel;

    @SerializedName(value = "pm25")
    private String pm25;

    /**
     * Comes from the JSON key clothPrompt.
     */
    @SerializedName(value = "clothPrompt")
    private String clothingTip;

    @SerializedName(value = "lastUpdateTime")
    private String lastUpdateTime;

    public int getAirIndex() {
        return airIndex;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public String getCity() {
        return city;
    }

    public String getClothingTip() {
        return clothingTip;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPm25() {
        return pm25;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getTemperatureRange() {
        return temperatureRange;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherLevel() {
        return weatherLevel;
    }

    public String getWind() {
        return wind;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public void setAirIndex(int airIndex) {
        this.airIndex = airIndex;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClothingTip(String clothingTip) {
        this.clothingTip = clothingTip;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureRange(String temperatureRange) {
        this.temperatureRange = temperatureRange;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherLevel(String weatherLevel) {
        this.weatherLevel = weatherLevel;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings and ints interleaved in declaration order: city, airIndex, airQuality,
     * temperature and so on. Adding a field means adding it at the same position here and in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city);
        dest.writeInt(this.airIndex);
        dest.writeString(this.airQuality);
        dest.writeInt(this.temperature);
        dest.writeString(this.temperatureRange);
        dest.writeString(this.wind);
        dest.writeInt(this.windLevel);
        dest.writeString(this.humidity);
        dest.writeString(this.weather);
        dest.writeString(this.weatherLevel);
        dest.writeString(this.pm25);
        dest.writeString(this.clothingTip);
        dest.writeString(this.lastUpdateTime);
    }

    /**
     * Reads with the same types, in the same order, as writeToParcel. A string read where an int
     * was written would misread every field after it.
     */
    protected WeatherInfo(Parcel in) {
        this.city = in.readString();
        this.airIndex = in.readInt();
        this.airQuality = in.readString();
        this.temperature = in.readInt();
        this.temperatureRange = in.readString();
        this.wind = in.readString();
        this.windLevel = in.readInt();
        this.humidity = in.readString();
        this.weather = in.readString();
        this.weatherLevel = in.readString();
        this.pm25 = in.readString();
        this.clothingTip = in.readString();
        this.lastUpdateTime = in.readString();
    }

    /**
     * Recreates instances through the protected Parcel constructor.
     */
    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel source) {
            return new WeatherInfo(source);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };
}
