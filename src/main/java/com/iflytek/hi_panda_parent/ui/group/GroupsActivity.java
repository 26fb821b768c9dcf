/*
 * Shows the user's family groups as a list rebuilt from the family manager's cached family list,
 * with an empty-state panel, a decorative bottom picture and a toolbar notification badge.
 * onCreate must inflate the layout before initView, and initView must run before refreshStyle,
 * because both look up views and use the adapter that initView creates. A local broadcast receiver
 * built around this activity is registered for three actions in onCreate and removed in onDestroy.
 * Pull-to-refresh starts a family load through a request task whose callback also holds this
 * activity. refreshGroups is package-visible and rebuilds all visible state from the manager each
 * time.
 */
package com.iflytek.hi_panda_parent.ui.group;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilyCreateActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilyRequestAndValidateHomeActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilySearchActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.AnchorListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class GroupsActivity extends BaseActivity {

    RecyclerView recyclerView;
    GroupAdapter adapter;

    private ImageView toolbarNotificationIcon;
    private SwipeRefreshLayout refreshLayout;
    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place;
     * replacing it would leave the adapter showing a stale list.
     */
    private final ArrayList<GroupItem> groups = new ArrayList<>();

    private ViewGroup noGroupLayout;
    private ImageView noGroupIcon;
    private TextView noGroupText;
    private ImageView bottomView;

    /**
     * Created with a reference to this activity at construction; it only receives broadcasts
     * between registerGroupReceiver in onCreate and unregisterGroupReceiver in onDestroy.
     */
    private BroadcastReceiver receiver = new GroupsReceiver(this);

    /**
     * Needs initView's views and adapter to exist, which is why initView calls it only as its last
     * step.
     */
    final void refreshGroups() {
        groups.clear();

        // A null list from the manager leaves groups empty, so the empty-state panel is shown
        // rather than failing.
        ArrayList<FamilyInfo> infos = AppContext.getInstance().getFamilyManager().getFamilyList();
        if (infos != null) {
            for (FamilyInfo info : infos) {
                GroupItem item = new GroupItem();
                item.setFamilyInfo(info);
                groups.add(item);
            }
        }

        // Must follow the refill so the adapter redraws against the new contents.
        adapter.notifyDataSetChanged();

        if (groups.isEmpty()) {
            noGroupLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the picture's space in the layout, whereas the empty panel is
            // removed with GONE.
            bottomView.setVisibility(View.INVISIBLE);
        } else {
            noGroupLayout.setVisibility(View.GONE);
            // Posted so the check runs after layout, when the list's bottom reflects the new rows;
            // for example a list bottom of 900 against a picture top of 850 hides the picture,
            // while a list ending at 800 shows it.
            bottomView.post(() -> {
                if (recyclerView.getBottom() > bottomView.getTop()) {
                    bottomView.setVisibility(View.INVISIBLE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Only a positive unread count shows the badge; zero hides it.
        if (AppContext.getInstance().getFamilyManager().getUnreadGroupCount() > 0) {
            toolbarNotificationIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarNotificationIcon.setVisibility(View.GONE);
        }
    }

    private void registerGroupReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_FAMILY_INFO_LIST");
        filter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        filter.addAction("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");

        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(receiver, filter);
    }

    /**
     * Each call builds a fresh request task, so several pulls can leave several loads outstanding,
     * each with its own callback.
     */
    private void loadGroups() {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new GroupsLoadCallback(this, requestTask));
        AppContext.getInstance().getFamilyManager().loadFamilies(requestTask);
    }

    private void unregisterGroupReceiver() {
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(receiver);
    }

    private void initView() {
        setToolbarTitle2(AppContext.getInstance().getConfig().getText("groups"));

        // The toolbar button opens a menu anchored to the tapped view with create, join and
        // request entries; each entry dismisses the dialog before opening its screen.
        setToolbarRightIcon(v -> {
            ArrayList<AnchorListDialog.IconStringAdapter.IconItem> iconItems = new ArrayList<>();

            iconItems.add(new AnchorListDialog.IconStringAdapter.IconItem(
                    "ic_group_frame_create",
                    String.format(
                            getString(R.StringRes2.create_family),
                            AppContext.getInstance().getConfig().getText("home_tab_chat_group")
                    ),
                    false,
                    (dialog, view) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(view.getContext(), FamilyCreateActivity.class);
                        view.getContext().startActivity(intent);
                    }
            ));

            iconItems.add(new AnchorListDialog.IconStringAdapter.IconItem(
                    "ic_group_frame_join",
                    String.format(
                            getString(R.StringRes2.join_family),
                            AppContext.getInstance().getConfig().getText("home_tab_chat_group")
                    ),
                    false,
                    (dialog, view) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(view.getContext(), FamilySearchActivity.class);
                        view.getContext().startActivity(intent);
                    }
            ));

            // Only this entry can have its flag set, and only when there are unread group
            // requests; the other two always pass false.
            iconItems.add(new AnchorListDialog.IconStringAdapter.IconItem(
                    "ic_group_frame_verify",
                    AppContext.getInstance().getConfig().getText("groups_request"),
                    AppContext.getInstance().getFamilyManager().getUnreadGroupCount() > 0,
                    (dialog, view) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(view.getContext(),
                                FamilyRequestAndValidateHomeActivity.class);
                        view.getContext().startActivity(intent);
                    }
            ));
            new AnchorListDialog.Builder(v.getContext()).setIconItems(iconItems)
                    .setAnchorView(v).show();
        }, "ic_title_enter_family");

        toolbarNotificationIcon = findViewById(R.IdRes.iv_toolbar_right_square_1_notification);

        refreshLayout = findViewById(R.IdRes.srl_main_group);
        refreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once instead of waiting for the load to finish.
            refreshLayout.setRefreshing(false);
            loadGroups();
        });

        noGroupLayout = findViewById(R.IdRes.layout_no_group);
        {
            noGroupIcon = findViewById(R.IdRes.iv_no_group);
            noGroupText = findViewById(R.IdRes.tv_no_group);
            noGroupText.setText(getString(R.StringRes2.create_group_intro,
                    AppContext.getInstance().getConfig().getText("home_tab_chat_group")));

            // Tapping anywhere in the empty-state panel opens family creation, the same screen as
            // the menu's first entry.
            noGroupLayout.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), FamilyCreateActivity.class);
                v.getContext().startActivity(intent);
            });
        }

        recyclerView = findViewById(R.IdRes.rv_group);
        bottomView = findViewById(R.IdRes.iv_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new RecyclerViewListDecoration.Builder(this)
                        .setDivider(new RecyclerViewListDecoration.InsetDivider(
                                this, R.DimenRes2.size_89, R.DimenRes2.size_25
                        ))
                        .build()
        );

        // The adapter reads the shared groups list directly, so later refills show up after a
        // notify.
        adapter = new GroupAdapter(groups);
        recyclerView.setAdapter(adapter);

        // Runs once the adapter is attached, so the first display uses whatever family list the
        // manager already holds.
        refreshGroups();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes last so no broadcast can arrive before the views and adapter exist.
        super.onCreate(savedInstanceState);

        setContentView(R.LayoutRes2.activity_group);
        initView();
        refreshStyle();
        registerGroupReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the receiver cannot be called during teardown.
        unregisterGroupReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        // Reapplies skin colours and images, then rebinds all rows so the items pick up the new
        // skin as well.
        SkinUtils.background(refreshLayout).applyRefreshLayout();

        SkinUtils.image(noGroupIcon).drawable("ic_family_circle_default");
        SkinUtils.text(noGroupText).color("text_color_3");

        SkinUtils.image(bottomView).drawable("ic_family_circle");

        adapter.notifyDataSetChanged();
    }
}
