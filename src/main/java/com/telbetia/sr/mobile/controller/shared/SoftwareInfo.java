package com.telbetia.sr.mobile.controller.shared;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 应用程序信息类.</br>
 */
public class SoftwareInfo implements Serializable {
    
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8885007675962814312L;

    /**
     * 版本编号.
     */
    @SerializedName("VersionId")
    private String versionId;

    /**
     * 版本号.
     */
    @SerializedName("VersionCode")
    private String versionCode;

    /**
     * 应用ID.
     */
    @SerializedName("SoftId")
    private String softId;

    /**
     * 应用名称.
     */
    @SerializedName("SoftName")
    private String softName;

    /**
     * 包名.
     */
    @SerializedName("PackageName")
    private String packageName;

    /**
     * 大小.
     */
    @SerializedName("Size")
    private String size;

    /**
     * 更新时间.
     */
    @SerializedName("UpdateDate")
    private String updateDate;

    /**
     * 图标地址.
     */
    @SerializedName("IconUrl")
    private String iconUrl;

    /**
     * 下载地址.
     */
    @SerializedName("SoftUrl")
    private String softUrl;

    /**
     * 应用说明.
     */
    @SerializedName("Description")
    private String description;
 
    /**
      * 返回应用说明
      * @return 返回应用说明  
      */
    public String getDescription() {
        // Every field is filled from the JSON key named in its SerializedName annotation, so
        // renaming a Java field is safe but changing the annotation breaks parsing of server
        // responses.
        return description;
    }

    /**
      * 返回应用图标路径
      * @return 返回应用图标路径  
      */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
      * 返回app包名
      * @return 返回app包名  
      */
    public String getPackageName() {
        return packageName;
    }

    /**
      * 返回应用大小
      * @return 返回应用大小  
      */
    public String getSize() {
        // Size is kept as the raw string sent by the server; nothing here parses it, so any unit
        // or format check belongs to the caller.
        return size;
    }

    /**
      * 返回应用ID
      * @return 返回应用ID  
      */
    public String getSoftId() {
        return softId;
    }

    /**
      * 返回应用名称
      * @return 返回应用名称  
      */
    public String getSoftName() {
        return softName;
    }

    /**
      * 返回下载URL 
      * @return 返回下载URL  
      */
    public String getSoftUrl() {
        return softUrl;
    }

    /**
      * 返回应用更新时间
      * @return 返回应用更新时间  
      */
    public String getUpdateDate() {
        // The update date is stored unparsed, so sorting on it compares text, not time.
        return updateDate;
    }

    /**
      * 返回应用版本号
      * @return 返回应用版本号  
      */
    public String getVersionCode() {
        // Version code is a string here, so comparing two versions needs an explicit numeric parse
        // first.
        return versionCode;
    }

    /**
      * 返回版本ID
      * @return 返回版本ID  
      */
    public String getVersionId() {
        // Any field missing from the JSON stays null, so callers must null-check each getter
        // result.
        return versionId;
    }

    /**
     * 设置应用说明
     * @param description 说明
    */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置应用图标路径
     * @param iconUrl 路径
    */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    
    /**
     * 设置app包名
     * @param packageName app包名
    */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置应用大小
     * @param size 应用大小
    */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * 设置应用ID
     * @param softId app ID
    */
    public void setSoftId(String softId) {
        this.softId = softId;
    }

    /**
     * 设置应用名称
     * @param softName app名称
    */
    public void setSoftName(String softName) {
        this.softName = softName;
    }

    /**
     * 设置下载路径
     * @param softUrl 下载路径
    */
    public void setSoftUrl(String softUrl) {
        this.softUrl = softUrl;
    }
    
    /**
     * 设置版本更新时间
     * @param updateDate 版本更新时间
    */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * 设置应用版本号
     * @param versionCode app版本号
    */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
    
    /**
     * 设置应用版本ID
     * @param versionId app版本ID
    */
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
