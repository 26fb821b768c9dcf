/*
 * Forwards each permission result this fragment receives to every registered
 * PermissionResultCallback, in the order they were added. Listeners are held until removed. Adding
 * one twice makes it run twice, and remove drops one occurrence.
 */
package com.obsalin.android.common.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.permission.PermissionResultCallback;

public class PermissionFragment extends Fragment {
    private final ArrayList<PermissionResultCallback> listeners = new ArrayList<>();

    public void addListener(PermissionResultCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(PermissionResultCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (PermissionResultCallback callback : listeners) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
