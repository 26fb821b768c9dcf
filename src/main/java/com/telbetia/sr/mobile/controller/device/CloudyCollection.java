package com.telbetia.sr.mobile.controller.device;

import java.util.ArrayList;

/**
 * The cloudy collection of the current device: the items saved for it in the cloud, in the order
 * the pages arrived.
 */
public class CloudyCollection {
    /**
     * Final, and handed out as is: loading pages and deleting entries both edit this one list in
     * place, so a reference taken earlier sees every change.
     */
    private final ArrayList<MediaItem> items = new ArrayList<>();

    public ArrayList<MediaItem> getItems() {
        return items;
    }
}
