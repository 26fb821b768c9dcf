/*
 * Screen that shows how much filter life an air cleaner has left and lets the user reset the
 * filter or pull down to reload its state. onCreate binds the views, applies the skin, registers a
 * local broadcast receiver and then shows the percent already cached in the device controller's
 * air cleaner state. The reset button and the swipe gesture each build a RequestTask with a
 * listener that holds this activity, then hand it to the device controller. updateRestPercent is
 * the one place that copies the cached percent into the gauge. The receiver stays registered from
 * onCreate until onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.device.air_cleaner;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 刷新净化器滤网的Activity
 */
public class DeviceAirCleanRefreshFilterActivity extends BaseActivity {

    private DeviceAirCleanFilterRestView filterRestView;
    private TextView filterRestLabel;
    private TextView descriptionView;
    private Button refreshButton;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_air_clean_refresh_filter);
        // initView must run first because refreshStyle styles the views it looks up and
        // updateRestPercent needs filterRestView.
        initView();
        refreshStyle();
        registerDeviceStateReceiver();
        updateRestPercent();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the receiver, which holds this activity, stops
        // getting broadcasts once the screen is gone.
        unregisterDeviceStateReceiver();
        super.onDestroy();
    }

    private void initView(){
        //标题栏
        toolbarTitle = (TextView) findViewById(R.IdRes.tv_toolbar_title);
        toolbarTitle.setText(R.StringRes2.filter_state);
        backButton = (ImageView) findViewById(R.IdRes.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //滤网状态
        filterRestView = (DeviceAirCleanFilterRestView) findViewById(R.IdRes.arv_item_filter_rest);
        filterRestLabel = (TextView) findViewById(R.IdRes.tv_filter_rest);
        filterRestLabel.setText(R.StringRes2.filter_rest);
        //提示描述
        descriptionView = (TextView) findViewById(R.IdRes.tv_description);
        descriptionView.setText(R.StringRes2.refresh_filter_description);
        //刷新按钮
        refreshButton = (Button) findViewById(R.IdRes.btn_refresh_filter);
        refreshButton.setText(R.StringRes2.refresh_filter);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRefreshFilter();
            }
        });
        //刷新滤网布局
        refreshLayout = (SwipeRefreshLayout) findViewById(R.IdRes.srl_weather);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestFilterStatus();
            }
        });
    }

    /**
     * Assigned in initView, so it is null until onCreate has run.
     */
    SwipeRefreshLayout refreshLayout;

    //重置滤网
    final void requestRefreshFilter(){
        // Each request gets its own RequestTask; the listener receives both this activity and that
        // task.
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new RefreshFilterListener(this, requestTask));
        AppContext.getInstance().getDeviceController().resetAirCleanerFilter(requestTask);
    }

    //获取滤网状态
    final void requestFilterStatus(){
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new FilterStatusListener(this, requestTask));
        AppContext.getInstance().getDeviceController().requestAirCleanerState(requestTask);
    }

    //更新百分比
    final void updateRestPercent(){
        // Reads the rest percent from the controller's cached state; setPercent turns a negative
        // value into "- -" and clamps anything above 100.
        filterRestView.setPercent(AppContext.getInstance().getDeviceController().getAirCleanerState().getFilterState().getRestPercent());
        // Reapplies the gauge paints' colours and text sizes so they follow the current skin
        // whenever the value is refreshed.
        filterRestView.applySkin();
    }

    private void registerDeviceStateReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, intentFilter);
    }

    /**
     * Created when the activity object is constructed, before onCreate, so register and unregister
     * use the same instance.
     */
    private BroadcastReceiver deviceStateReceiver = new FilterDeviceStateReceiver(this);

    private void unregisterDeviceStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // The gauge is a custom view, so it is reskinned through its own applySkin rather than
        // through SkinUtils.
        filterRestView.applySkin();
        SkinUtils.setIcon(this, backButton, "ic_back_light");
        SkinUtils.setTextStyle(toolbarTitle, "text_size_title_1", "text_color_title_1");
        SkinUtils.setBackground(this, findViewById(R.IdRes.window_bg), "bg_weather");
        SkinUtils.setTextStyle(filterRestLabel, "text_size_label_3", "text_color_label_7");
        SkinUtils.setTextStyle(descriptionView, "text_size_label_6", "text_color_label_7");
        SkinUtils.setButtonStyle(this, refreshButton, "text_size_label_3", "text_color_label_7", "ic_btn_bg_corner1_6");
        SkinUtils.setRefreshLayoutStyle(refreshLayout);
    }
}
