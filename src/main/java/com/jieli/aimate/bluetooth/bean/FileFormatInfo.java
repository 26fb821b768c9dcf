/*
 * Mutable wrapper around one format string, given at construction and replaceable later; null is
 * accepted without any check.
 */
package com.jieli.aimate.bluetooth.bean;

/**
 * 设置的文件的格式对应的字符串
 */
public class FileFormatInfo {
    private String format;

    public FileFormatInfo(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
