/*
 * Base fragment that repaints on skin changes and tidies up when its view goes away. A local
 * broadcast receiver is registered in onViewCreated and removed in onDestroyView, so it listens
 * only while the fragment has a view. Each skin broadcast calls the overridable onSkinReloaded
 * hook. Request begin and end calls are passed to the host activity when it is a BaseActivity.
 */
package com.iflytek.hi_panda_parent.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.framework.AppContext;

public class BaseFragment extends Fragment {

    /**
     * Empty by default; subclasses override it to re-apply skin resources each time the skin
     * broadcast arrives.
     */
    protected void onSkinReloaded() {
    }

    private BroadcastReceiver skinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSkinReloaded();
        }
    };

    private void registerSkinReceiver() {
        // Matches only the exact action "BROADCAST_ACTION_SKIN", so a sender must use this same
        // string.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_SKIN");
        // Uses the application context from AppContext for both register and unregister, so the
        // two calls reach the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).registerReceiver(skinReceiver, intentFilter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).unregisterReceiver(skinReceiver);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so a view recreated later registers afresh
        // instead of the receiver outliving the old view.
        unregisterSkinReceiver();
        // 退出页面时隐藏软键盘
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // The isActive check skips the hide call when no input method is active.
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                // Uses the decor view's window token, so the keyboard closes whichever view in the
                // window holds focus.
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void beginActivityRequest() {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached (getActivity() is null) or the host is
        // another activity type.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).beginRequest();
        }
    }

    public void endActivityRequest() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).endOpenRequest();
        }
    }

    /**
     * Default of false; subclasses override it to report that they handled the back press
     * themselves.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerSkinReceiver();
    }
}
