/*
 * Shows the visitor's personal page: a list backed by DeviceFragmentGroupsAdapter with a banner
 * background, plus a button that restarts the app at StartActivity. onCreateView inflates the
 * binding and builds the list and the scroll helper. onViewCreated then registers a local
 * broadcast receiver and applies the skin, which needs the scroll helper to exist. Scrolling the
 * list fades the toolbar background from transparent to opaque white, and a device-id change
 * reloads the default groups. onDestroyView unregisters the receiver and drops both the binding
 * and the helper, after which skin changes are ignored.
 */
package com.telbetia.sr.mobile.ui.visitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.FragmentVisitorMineBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.ui.base.ScrollProgressHelper;
import com.telbetia.sr.mobile.ui.home.DeviceFragmentGroupsAdapter;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.home.StartActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.BannerDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class VisitorMineFragment extends HomeFragment {

    /**
     * Valid from onCreateView until onDestroyView; the receiver and onSkinChanged both read it, so
     * it is cleared only after the receiver is unregistered.
     */
    private FragmentVisitorMineBinding binding;
    private ScrollProgressHelper scrollHelper;

    /**
     * Refreshes only the adapter's "about" entry when the server version broadcast arrives,
     * leaving the rest of the list as it is.
     */
    private final BroadcastReceiver shareVersionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents with no action and anything arriving before the list has an adapter.
            if (intent.getAction() == null || binding.mineList.getAdapter() == null) {
                return;
            }
            if ("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE".equals(intent.getAction())) {
                DeviceFragmentGroupsAdapter adapter = (DeviceFragmentGroupsAdapter) binding.mineList.getAdapter();
                adapter.refreshDevice("about");
            }
        }
    };

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin changes delivered after onDestroyView find the binding cleared and are dropped.
        if (binding == null) {
            return;
        }
        // Re-applies the current scroll progress so the toolbar background matches the list
        // position under the new skin.
        refreshHelper();
        ViewStyles.viewGroupBuilder(binding.getRoot()).setFillColor("color_4");

        ViewStyles.textBuilder(binding.enterText)
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
        .apply();
    }

    /**
     * Listens only for the server version action; called from onViewCreated and paired with
     * unregisterSkinReceiver in onDestroyView.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(shareVersionReceiver, intentFilter);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareVersionReceiver);
    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    @Override
    protected void onDeviceIdChanged(String newDeviceId) {
        refreshAdapter();
    }

    /**
     * Left empty: of the device callbacks, only a device-id change affects this page.
     */
    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onDeviceInfoChanged(Device updateDevice) {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    /**
     * Finishes every activity in the stack before launching StartActivity, so the start screen is
     * opened on an emptied stack.
     */
    private void openStartActivity(Context context) {
        ActivityStack.finishAllActivities();
        Intent intent = new Intent(context, StartActivity.class);
        context.startActivity(intent);
    }

    private void initScrollHelper() {
        initToolbar(binding.getRoot());
        scrollHelper = new ScrollProgressHelper();
        // Progress reported by the helper drives applyTitleAlpha; the offsets passed are 0 and the
        // size_15 dimension in pixels.
        scrollHelper.bindRecyclerView(binding.mineList, 0,
                getResources().getDimensionPixelSize(R.dimen.size_15),
                scrollProgress -> applyTitleAlpha(scrollProgress));
    }

    private void initRecycler() {
        binding.mineList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.mineList.addItemDecoration(new BannerDecoration(getContext(), R.drawable.common_ic_mine_bg,
                264));
        binding.mineList.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration(R.dimen.size_75));
        binding.mineList.setAdapter(new DeviceFragmentGroupsAdapter(this));
        binding.mineList.setItemAnimator(new NoBlinkItemAnimator());
        binding.enterText.setOnClickListener(this::onStartClick);
        // Runs last because the helper binds to the list configured above and also sets up the
        // toolbar.
        initScrollHelper();
    }

    private void applyTitleAlpha(float scrollProgress) {
        // Clamps to 0..1 and rounds to an alpha byte: a progress of 0.5 gives 0.5 * 255 + 0.5 =
        // 128, a half-transparent white toolbar; 1.2 is clamped to 1 and gives 255.
        scrollProgress = Math.min(1, Math.max(0, scrollProgress));
        float alphaProgress = (int) (scrollProgress * 255 + 0.5);
        toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int)alphaProgress));
    }

    private void onStartClick(View view) {
        openStartActivity(view.getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVisitorMineBinding.inflate(inflater, container, false);
        initRecycler();
        return binding.getRoot();
    }

    public static VisitorMineFragment newInstance() {
        return new VisitorMineFragment();
    }

    private void refreshHelper() {
        scrollHelper.refreshProgress();
    }

    /**
     * Resets the list to the adapter's default groups and redraws every row, then re-applies the
     * scroll progress to the toolbar.
     */
    private void refreshAdapter() {
        if (binding.mineList.getAdapter() instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter adapter = (DeviceFragmentGroupsAdapter) binding.mineList.getAdapter();
            adapter.setGroups(adapter.getDefaultGroups());
            adapter.notifyDataSetChanged();
        }
        refreshHelper();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver goes first, since it reads the binding that releaseHelper clears.
        unregisterSkinReceiver();
        releaseHelper();
    }

    private void releaseHelper() {
        binding = null;
        scrollHelper.release();
        scrollHelper = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here so it pairs with the unregister in onDestroyView; onSkinChanged runs
        // after initRecycler has created the scroll helper it refreshes.
        registerSkinReceiver();
        onSkinChanged();
    }
}
