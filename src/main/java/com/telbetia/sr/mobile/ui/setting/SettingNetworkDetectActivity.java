/*
 * Hosts the device network-detection screen: a list whose first row is a start button with a hint,
 * followed by one row per detection item. onCreate sets up the views, asks the device-info
 * controller for the item list through a BaseApiRequest, and registers a local receiver that shows
 * endTextView only while the run state is finished. The items list is shared by reference with
 * SettingNetworkDetectAdapter, so filling it here and notifying the adapter is how rows appear.
 * Leaving after a finished run returns whether every item passed, and onDestroy stops detection
 * and removes both receivers.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DetectTestItem;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class SettingNetworkDetectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SettingNetworkDetectAdapter adapter;
    private RecyclerViewListDecoration listDecoration;

    /**
     * The same instance goes to the adapter and later to the controller. It must be changed in
     * place and never replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<DetectTestItem> items = new ArrayList<>();

    /**
     * Listens for the same progress action as the adapter, but reads only the controller's run
     * state, not the intent's extras.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = AppManager.getInstance().getDeviceInfoController().getRunState();
            // state 2: detection finished
            if (state == 2) {
                endTextView.setVisibility(View.VISIBLE);
            } else {
                endTextView.setVisibility(View.INVISIBLE);
            }
        }
    };

    private void initData() {
        requestDetectInfo();
    }

    private void initView() {
        setToolbarTitleRes(R.string.device_detect);
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.complete);
        // Stays hidden until progressReceiver sees a finished run.
        endTextView.setVisibility(View.INVISIBLE);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, true, true);
        recyclerView.addItemDecoration(listDecoration);
        adapter = new SettingNetworkDetectAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.registerReceiver5();
    }

    private void requestDetectInfo() {
        BaseApiRequest baseRequest = new BaseApiRequest();
        // One callback handles every phase: while the request is Getting it shows the spinner, and
        // once the request has finished it hides the spinner and either loads the list or shows an
        // error hint.
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseRequest.isFinished()) {
                    hideLoading();
                    if (baseRequest.retryCount == 0) {// success
                        @SuppressWarnings("unchecked")
                        ArrayList<DetectTestItem> list = (ArrayList<DetectTestItem>) baseRequest.extras.get("info_list");
                        items.addAll(list);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // Runs only after the list is filled, so restartDetect has items to start
                        // with.
                        autoStartIfNeeded();
                    } else {
                        // The hint dialog receives retryCount, which is non-zero on this branch.
                        DialogUtil.showHintDialog(SettingNetworkDetectActivity.this, baseRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceInfoController().loadTestInfo(baseRequest);
    }

    private void triggerLoadingButton() {
        // Child 0 is the first attached view, which is the button row at adapter position 0 while
        // the list is at its top. If no view is attached yet, nothing is started.
        View loadingButtonView = recyclerView.getLayoutManager().getChildAt(0);
        if (loadingButtonView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(loadingButtonView);
            if (viewHolder instanceof SettingNetworkDetectAdapter.LoadingButtonViewHolder) {
                ((SettingNetworkDetectAdapter.LoadingButtonViewHolder)viewHolder).restartDetect();
            }
        }
    }

    private void autoStartIfNeeded() {
        // Callers opt in with the boolean extra "auto_start"; without it the user has to tap the
        // button.
        boolean autoStart = getIntent().getBooleanExtra("auto_start", false);
        if (autoStart) {
            triggerLoadingButton();
        }
    }

    public void unregisterProgressReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(progressReceiver);
    }

    @Override
    public void onBackPressed() {
        // Run state 2 means finished; in any other state the screen backs out normally with no
        // result set.
        if (AppManager.getInstance().getDeviceInfoController().getRunState() == 2) {
            boolean resule = true;
            for (DetectTestItem item : items) {
                // A single failed item makes the returned "boolean" extra false. For example,
                // items that passed, failed and passed give false.
                if (item.getStatus() == 3) {
                    resule = false;
                    break;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("boolean", resule);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_network_detect);
        initView();
        initData();
        onSkinChanged();
        registerProgressReceiver();
    }

    @Override
    protected void onDestroy() {
        // Detection is stopped when the screen goes away. Both the adapter's receiver and this
        // activity's receiver are removed before the base class tears down.
        AppManager.getInstance().getDeviceInfoController().stop();
        adapter.unregisterReceiver5();
        unregisterProgressReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The full rebind lets every row re-apply its skin in onBindViewHolder.
        listDecoration.updateStyle();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Listens for detection progress broadcasts, not skin changes.
     */
    public void registerProgressReceiver() {
        IntentFilter skinIntentFilter = new IntentFilter("BROADCAST_ACTION_NETWORK_DETECT_PROGRESS_CHANGE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(progressReceiver, skinIntentFilter);
    }
}
