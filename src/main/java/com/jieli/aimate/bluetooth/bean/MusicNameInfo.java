/*
 * Mutable pairing of a cluster number with a track name, built empty and filled by setters or set
 * in one step by the two-argument constructor; toString quotes the name for logs.
 */
package com.jieli.aimate.bluetooth.bean;

import androidx.annotation.NonNull;

/**
 * 音乐名称类
 */
public class MusicNameInfo {
    /**
     * 簇号
     */
    private int cluster;

    /**
     * 名字
     */
    private String name;

    /**
     * Leaves cluster at 0 and name null until the setters run; toString then prints name='null'.
     */
    public MusicNameInfo() {
    }

    public MusicNameInfo(int cluster, String name) {
        this.cluster = cluster;
        this.name = name;
    }

    public int getCluster() {
        return cluster;
    }

    public String getName() {
        return name;
    }

    public void setCluster(int cluster) {
        this.cluster = cluster;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "MusicNameInfo{" +
                "cluster=" + cluster +
                ", name='" + name + '\'' +
                '}';
    }
}
