package com.telbetia.sr.mobile.framework;

import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

import OurUtility.OurRequestManager;

/**
 * A BaseApiRequest for the listener style of the older screens: every state change (loading,
 * finished) calls onStateChanged() on each listener in the list.
 */
public class RequestTask extends BaseApiRequest {

    public final List<OurRequestManager.RequestListener> listeners = new ArrayList<>();

    public RequestTask() {
        addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // Iterates over a copy so a listener can add or remove itself from the list inside
                // onStateChanged without a ConcurrentModificationException.
                for (OurRequestManager.RequestListener listener : new ArrayList<>(listeners)) {
                    listener.onStateChanged();
                }
            }
        });
    }
}
