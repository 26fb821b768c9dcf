package com.telbetia.sr.mobile.controller.shared;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The newest app version offered by the server: its name, what changed, where the apk is
 * downloaded from and the apk's MD5 (checked before installing).
 */
public class AppVersionInfo implements Serializable {

    /**
     * Gson fills these fields only through these names, and there are no setters; a key missing
     * from the server's JSON leaves its field null.
     */
    @SerializedName("version_name")
    private String versionName;

    @SerializedName("description")
    private String description;

    @SerializedName("file")
    private String file;

    /**
     * The apk's checksum. It is null when the JSON has no "md5".
     */
    @SerializedName("md5")
    private String md5;

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public String getMd5() {
        return md5;
    }
}
