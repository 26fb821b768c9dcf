/*
 * Ties three chores to the fragment's view lifecycle: it listens for the local skin-change
 * broadcast from onViewCreated until onDestroyView, hides the soft keyboard when the view is
 * destroyed, and closes loading dialogs it opened on the hosting BaseActivity. showLoading and
 * hideLoading forward to that activity and keep a count of pending shows, which onDestroyView
 * hides. Subclasses that override onViewCreated or onDestroyView must call super, or the receiver
 * is never registered or never removed.
 */
package com.telbetia.sr.mobile.ui.base;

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

import com.telbetia.sr.mobile.framework.AppManager;

/**
 * 每一個版面都會有的共同操作內容
 */
public class BaseFragment extends Fragment {

    /**
     * 當前呼叫 Loading 產生了多少次的 pending 中
     */
    private int loadingCount;

    /**
     * 接收換膚廣播的 receiver
     */
    private final BroadcastReceiver skinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main looper, so subclass restyling in
            // onSkinChanged runs on the main thread.
            onSkinChanged();
        }
    };

    /**
     * 註冊收換膚廣播
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_SKIN");
        // Registration uses the application context from AppManager, so it is not tied to the
        // fragment's own context; only the unregister in onDestroyView ends it.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(skinReceiver, intentFilter);
    }

    /**
     * 取消註冊收換膚廣播
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .unregisterReceiver(skinReceiver);
    }

    /**
     * 隱藏 Loading 訊息框
     */
    public void hideLoading() {
        hideLoadingDialog(true);
    }

    /**
     * With count false the dialog is hidden without changing loadingCount. The counter moves only
     * when the host activity is a BaseActivity.
     */
    protected void hideLoadingDialog(boolean count) {
        FragmentActivity act = getActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).hideLoading();
            if (count) loadingCount--;
        }
    }

    /**
     * 顯示 Loading 訊息框
     */
    public void showLoading() {
        showLoadingDialog(true);
    }

    /**
     * With count false the dialog is shown but not counted, so onDestroyView will not hide it.
     */
    protected void showLoadingDialog(boolean count) {
        FragmentActivity act = getActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).showLoading();
            if (count) loadingCount++;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps skin broadcasts from reaching a fragment whose view is gone.
        unregisterSkinReceiver();
        // 鍵盤回收
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                // The decor view's application window token targets the keyboard attached to the
                // activity window, whichever view holds focus.
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }

        // 把剩餘的 Loading 關閉
        while (loadingCount > 0) {
            // Example: showLoading twice and hideLoading once leaves loadingCount at 1, so this
            // loop calls hideLoading once more and brings it to 0.
            hideLoading();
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroyView, so each created view registers exactly once.
        registerSkinReceiver();
    }

    /**
     * 這個 BaseFragment 是否套用換膚, 預設為否
     */
    public boolean isSkinEnabled() {
        // Subclasses return true to opt in; nothing in this class reads the value.
        return false;
    }

    /**
     * 收到換膚廣播時要做的動作
     */
    protected void onSkinChanged() {}

    /**
     * Scrolls the fragment's content back to the top; fragments with scrolling content override it.
     */
    public void scrollToTop() {}
}
