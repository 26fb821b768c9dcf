/*
 * Shows the device's SMS records, taken from the device controller's cached list, in a list with
 * pull-to-refresh and load-more, and re-reads that list whenever a local broadcast reports new SMS
 * info or an edit or delete. onCreate tells the controller the list was opened and starts a
 * request, then builds the views, applies the skin and registers the receiver; onDestroy
 * unregisters it. The adapter copies the controller's list only in its constructor and on a
 * broadcast, so the request callback in loadSmsList only ends the spinner and shows errors.
 * Tapping a row opens the detail screen with that record; the toolbar action opens the edit
 * screen.
 */
package com.telbetia.sr.mobile.ui.device.short_agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.SmsRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

public class DeviceSmsListActivity extends BaseActivity {

    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SmsListAdapter adapter;
    private ImageView emptyView;

    /**
     * Both actions added in registerSkinReceiver land here; the rows are copied again from the
     * device controller, and nothing is read from the intent itself.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.reloadItems();
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sms_list);

        // initViews must run before onSkinChanged, because onSkinChanged dereferences
        // recyclerView, emptyView and refreshLayout, which are only assigned there.
        initData();
        initViews();
        onSkinChanged();

        // Registered after initViews, so by the time a broadcast can arrive the adapter already
        // exists.
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps later broadcasts from reaching the adapter of
        // a destroyed screen.
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // Rebinding every row makes each holder run updateSkin in onBindViewHolder, so existing
        // rows pick up the new skin.
        recyclerView.getAdapter().notifyDataSetChanged();
        ViewStyles.loadBackgroundImage(this, emptyView, "ic_no_sms");
        ViewStyles.refreshSwipeColors(refreshLayout);
    }

    private void registerSkinReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process, for
        // either of the two actions.
        IntentFilter pushFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_SMS_INFO");
        pushFilter.addAction("BROADCAST_ACTION_DEVICE_SMS_EDIT_OR_DELETE");
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, pushFilter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
    }

    private void initData() {
        // The controller is told the list is open before the first request goes out.
        AppManager.getInstance().getDeviceController().onSmsListOpened();

        // 获取设备消息
        loadSmsList();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.take_sms);
        setToolbarEndAction(view -> {
            Intent intent = new Intent(DeviceSmsListActivity.this, DeviceSmsEditActivity.class);
            startActivity(intent);
        }, R.string.edit);

        emptyView = findViewById(R.id.iv_empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, 1, false, false));
        adapter = new SmsListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        // Load-more and pull-to-refresh both call the same loadSmsList; this class passes no page
        // or offset, so what a second call fetches is up to the controller.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadSmsList();
            }
        });

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadSmsList();
            }
        });
    }

    /**
     * Each call builds a fresh request and binds it to this activity through a PendingTask; doWork
     * checks isFinished so the spinner is stopped and errors are shown only once the request is
     * done. A nonzero retryCount is handed to DialogUtil.showHintDialog, and zero shows no dialog.
     */
    private void loadSmsList() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {

            @Override
            public void doWork() {
                if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceSmsListActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().requestSmsList(request);
    }

    /**
     * 格式化短信时间
     *
     * @param time 时间戳
     * @return 如果短信发送时间属于今年则显示形式为：6/20；否则：2019/3/1
     */
    private String formatSmsTime(long time) {
        // Years are compared as integers parsed from the "yyyy" strings. An SMS from the current
        // year prints as M/d, one from an earlier year (smsYear one less than currentYear) prints
        // as yyyy/M/d, and because the test is >= a timestamp in a later year also takes the short
        // M/d form.
        Date smsTime = new Date(time);
        Date nowTime = new Date();
        int smsYear = Integer.parseInt(DateUtils.format(smsTime, "yyyy"));
        int currentYear = Integer.parseInt(DateUtils.format(nowTime, "yyyy"));
        if (smsYear >= currentYear) {
            return DateUtils.format(smsTime, "M/d");
        }
        return DateUtils.format(smsTime, "yyyy/M/d");
    }

    /**
     * Looks up its four views once; onSkinChanged sets row background, text sizes and colours from
     * named skin entries. The private constructor means only the adapter in this class creates
     * holders.
     */
    protected class SmsViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView notificationIcon;
        private TextView phoneText;
        private TextView timeText;
        private TextView contentText;

        private SmsViewHolder(View itemView) {
            super(itemView);

            notificationIcon = itemView.findViewById(R.id.iv_notification);
            phoneText = itemView.findViewById(R.id.tv_phone);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSimpleBackground(itemView, "color_cell_1");

            ViewStyles.setTextColorAndSize(phoneText, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(timeText, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(contentText, "text_size_cell_5", "text_color_cell_2");
        }
    }

    private class SmsListAdapter extends RecyclerView.Adapter<SmsViewHolder> {
        /**
         * Holds a copy of the controller's list, so a change in the controller shows up only after
         * reloadItems runs.
         */
        private ArrayList<SmsRecord> items = new ArrayList<>();

        private SmsListAdapter() {
            reloadItems();
        }

        /**
         * Clears and refills the copy, then notifies, so callers need no separate notify to
         * redraw.
         */
        private void reloadItems() {
            items.clear();
            items.addAll(AppManager.getInstance().getDeviceController().getSmsList());
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SmsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new SmsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_sms, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SmsViewHolder viewHolder, int position) {
            // Skin is applied on every bind, so a recycled holder never keeps styling from before
            // a skin change.
            viewHolder.updateSkin();
            SmsRecord item = items.get(position);
            // Only a read value of exactly 1 hides the unread icon; any other value shows it.
            if (item.getRead() == 1) {
                viewHolder.notificationIcon.setVisibility(View.GONE);
            } else {
                viewHolder.notificationIcon.setVisibility(View.VISIBLE);
            }
            viewHolder.phoneText.setText(item.getPhone());
            viewHolder.timeText.setText(formatSmsTime(item.getTime()));
            viewHolder.contentText.setText(item.getContent());
            // A new listener is set on each bind so it captures the record for this position, not
            // the one the recycled view showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DeviceSmsListActivity.this, DeviceSmsDetailActivity.class);
                    // Passes the whole SmsRecord as an extra, so SmsRecord must stay a type
                    // Intent.putExtra accepts.
                    intent.putExtra("INTENT_KEY_DEVICE_SMS", item);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
