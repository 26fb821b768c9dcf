/*
 * Shows the help centre: a service phone label that opens the dialer, and a sorted list of help
 * categories whose taps lead to a video, a guide page, a video grid or a statement list. The list
 * on screen always comes from the help controller's own list through loadHelpTypes, which
 * initViews runs at start and the local broadcast receiver runs again when the help-type action
 * arrives. requestHelpTypes only starts the fetch and reports progress and errors. The receiver is
 * registered in onCreate and unregistered in onDestroy. Each request listener follows one pattern:
 * a loading dialog while Getting, then, once finished, hide it, stop the swipe spinner and call
 * showError when retryCount is non-zero.
 */
package com.telbetia.sr.mobile.ui.help;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.help.HelpTypeInfo;
import com.telbetia.sr.mobile.controller.help.HelpVideoInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler.holder.GridItemHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelpCenterActivity extends BaseActivity {

    // UI references
    private SwipeRefreshLayout refreshLayout;
    private TextView phoneNumberView;
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration itemDecoration;
    private HelpTypeAdapter adapter;

    /**
     * Shown in the label and dialed: loadHelpTypes formats it into the
     * HelpCenterActivityServicePhone string, and onClickDialServiceNumber prefixes it with tel:.
     */
    private String servicePhone = "400-555-0100";
    /**
     * Replaced, not cleared, by loadHelpTypes; the adapter reads this field at bind and count
     * time, so it sees the latest assignment after the next notify.
     */
    private List<HelpTypeInfo> helpTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        // Order matters: initViews assigns the views and adapter that onSkinChanged and
        // loadHelpTypes use, and any list the controller already holds is shown before the request
        // is issued.
        initViews();
        onSkinChanged();
        registerHelpReceiver();
        requestHelpTypes(true);

    }

    /**
     * Initial all the views in this page.
     */
    private void initViews() {

        // Init phone number view
        phoneNumberView = (TextView) findViewById(R.id.HelpCenterPhoneNumberView);
        // setFlags replaces the paint's whole flag set with the underline flag alone, so the
        // number is drawn underlined like a link.
        phoneNumberView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Init help types recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.HelpTypesRecyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new HelpTypeAdapter();
            recyclerView.setAdapter(adapter);
        }

        // Init swipe view
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.BaseSwipeView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refetches without the loading dialog, since the swipe spinner already
                // shows progress; the request listener stops that spinner when the task finishes.
                requestHelpTypes(false);
            }
        });

        // Refresh frame views
        loadHelpTypes();

    }

    /**
     * Reapplies the title, background, label style, swipe colours and list divider from named skin
     * keys; onCreate calls it right after initViews because it needs phoneNumberView,
     * refreshLayout and recyclerView already assigned.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        setToolbarTitleRes(R.string.HelpCenterActivityTitle);
        ViewStyles.setSolidBackground(findViewById(R.id.HelpCenterMainFrameLayout),"color_bg_2");
        ViewStyles.setTextColorAndSize(phoneNumberView, "text_size_label_4", "text_color_label_5");
        ViewStyles.refreshSwipeColors(refreshLayout);

        // Init divider
        itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                                .setAllSizesRes(R.dimen.BaseDividerHeight)
                                .setColorKey("color_bg_2")
                                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerHelpReceiver in onCreate, so the local broadcast manager no longer
        // holds this finished activity's receiver.
        unregisterHelpReceiver();
    }

    /**
     * Register receiver
     */
    private void registerHelpReceiver() {
        IntentFilter filter = new IntentFilter();
        // This is the only action delivered; onReceive switches on the same string, so the two
        // must change together.
        filter.addAction("BROADCAST_ACTION_HELP_TYPE_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Unregister receiver
     */
    private void unregisterHelpReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Broadcast receiver
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action falls through to default and is ignored.
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_HELP_TYPE_INFO_LIST": {
                    loadHelpTypes();
                } break;
                default:
                    break;
            }
        }
    };

    /**
     * Load help type list
     */
    private void loadHelpTypes() {
        // The label is rebuilt on each load by inserting servicePhone into the localized format
        // string, e.g. a format of "Service: %s" gives "Service: 400-555-0100".
        phoneNumberView.setText(String.format(getString(R.string.HelpCenterActivityServicePhone), servicePhone));

        // The controller's list is read rather than any request result, so the initial load and
        // every broadcast show whatever the controller holds at that moment.
        helpTypes = AppManager.getInstance().getHelpController().getHelpTypeInfoList();

        // Sorts in place by HelpTypeInfo's natural ordering, so the returned list itself is
        // reordered.
        Collections.sort(helpTypes);
        // A full rebind is used because the list object itself may have been swapped.
        adapter.notifyDataSetChanged();
    }

    /**
     * On click dial service number
     */
    public void onClickDialServiceNumber(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Request help type list
     *
     */
    private void requestHelpTypes(final boolean showProgress) {

        final RequestTask task = new RequestTask();
        task.listeners.add(new OurUtility.OurRequestManager.StateListener() {
            @Override
            public void onStateChanged() {
                // Getting means the task is in flight; the dialog is shown only for the initial
                // load, not for swipe refreshes.
                if (task.state == OurRequest.ResRequestState.Getting) {
                    // Display progress
                    if (showProgress) {
                        showLoading(R.string.BaseLoadingMessage);
                    }
                } else {
                    // Non-Getting states that are not finished are ignored; only a finished task
                    // clears the dialog and the swipe spinner.
                    if (task.isFinished()) {
                        hideLoading();
                        refreshLayout.setRefreshing(false);
                        // A non-zero retryCount is treated as failure; success needs no work here
                        // because after start the list on screen is reloaded only by the broadcast
                        // receiver.
                        if (task.retryCount != 0) {
                            showError(task.retryCount);
                        }
                    }
                }
            }
        });
        // The current group's market is sent with the request, so a current group must exist when
        // the page opens.
        AppManager.getInstance().getHelpController().requestHelpTypeInfoList(task,
                AppManager.getInstance().getGroupController().getCurrentGroup().getMarket());

    }

    /**
     * Request first help video
     *
     */
    private void openFirstHelpVideo(final boolean showProgress, String typeId) {

        // Used for "shop" categories: fetches that type's videos and, on success with at least one
        // video, opens the first one in WebViewActivity with its name as title and its resource
        // URL; an empty or absent list leaves the user on this page.
        final RequestTask task = new RequestTask();
        task.listeners.add(new OurUtility.OurRequestManager.StateListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    // Display progress
                    if (showProgress) {
                        showLoading(R.string.BaseLoadingMessage);
                    }
                } else {
                    if (task.isFinished()) {
                        hideLoading();
                        // This request never starts the swipe spinner, and setRefreshing(false) on
                        // an idle layout has no visible effect.
                        refreshLayout.setRefreshing(false);
                        if (task.retryCount == 0) {

                            @SuppressWarnings("unchecked")
                            List<HelpVideoInfo> videos = (List<HelpVideoInfo>) task.extras.get("RESP_MAP_KEY_HELP_VIDEO_LIST");
                            if (videos != null && videos.size() > 0) {

                                // Go to web view activity
                                Intent intent = new Intent(HelpCenterActivity.this, WebViewActivity.class);
                                intent.putExtra("INTENT_KEY_WEBVIEW_TITLE", videos.get(0).getName());
                                intent.putExtra("INTENT_KEY_WEBVIEW_URL", videos.get(0).getResUrl());
                                startActivity(intent);

                            }

                        } else {
                            showError(task.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getHelpController().requestHelpVideoList(task, typeId);

    }

    /**
     * Extension adapter for help types
     *
     */
    private class HelpTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is created as a GridItemHolder, so the instanceof check in
            // onBindViewHolder always passes.
            return new GridItemHolder(LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.cell_grid_1, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HelpTypeInfo info = helpTypes.get(position);
            if (holder instanceof GridItemHolder) {
                ((GridItemHolder) holder).applyStyle();
                ViewStyles.setColorRadiusBackground(holder.itemView, AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
                Glide.with(HelpCenterActivity.this)
                        .load(info.getAppPicUrl())
                        .into(((GridItemHolder) holder).iconView);
                ((GridItemHolder) holder).titleView.setText(info.getName());

                // A fresh listener is set on every bind and replaces the one from the row's
                // previous position when views are recycled, so a tap acts on the info bound here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing is by the type string: "shop" opens the first video, "web" the
                        // operation guide, "video" the video grid and "statement" the statement
                        // list; the last two receive this HelpTypeInfo under
                        // INTENT_KEY_HELP_TYPE_INFO, and any other type makes the tap do nothing.
                        if(info.getType().equals("shop")) {
                            openFirstHelpVideo(true, info.getId());
                        } else if (info.getType().equals("web")) {
                            Intent intent = new Intent(HelpCenterActivity.this, OperationGuideActivity.class);
                            startActivity(intent);
                        } else if (info.getType().equals("video")) {
                            Intent intent = new Intent(HelpCenterActivity.this, HelpVideosActivity.class);
                            intent.putExtra("INTENT_KEY_HELP_TYPE_INFO", info);
                            startActivity(intent);
                        } else if(info.getType().equals("statement")) {
                            Intent intent = new Intent(HelpCenterActivity.this, StatementListActivity.class);
                            intent.putExtra("INTENT_KEY_HELP_TYPE_INFO", info);
                            startActivity(intent);
                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so a list reassigned by loadHelpTypes is counted on
            // the next notify.
            return helpTypes.size();
        }

    }

}
