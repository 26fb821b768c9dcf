/*
 * Builds the home screen's list of device groups and styles each group's card. The groups and
 * their fixed items are static and shared by every adapter instance. buildGroupList, createGroups
 * and createDefaultGroups each change them (margins, item size, help items) before returning a
 * list, so the last call decides how those groups look everywhere. Each group row gets its own
 * nested items adapter and DeviceFragmentGroupItemDecoration through GroupViewHolder. The fragment
 * constructor ties "poweroff" refreshes and the feedback dialog to the fragment lifecycle.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceGroup;
import com.iflytek.hi_panda_parent.controller.device.DeviceItem2;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.ArrayList;

public class DeviceFragmentGroupsAdapter extends HomeUIGroupsAdapter<DeviceFragmentGroupsAdapter.GroupViewHolder> {


    /**
     * Single shared instances; because they are static, margins, sizes and items set by one
     * list-building call carry over to later calls and other adapters.
     */
    private static DeviceGroup groupsGroup;
    private static DeviceItem2 groupsItem;

    private static DeviceGroup helpGroup;
    private static DeviceItem2 helpItem;
    private static DeviceItem2 messageCenterItem;
    private static DeviceItem2 afterSalesItem;
    private static DeviceItem2 aboutItem;

    /**
     * First group in both buildGroupList and createDefaultGroups; flat, with no corners or stroke.
     */
    private static DeviceGroup localDeviceGroup;

    static {
        localDeviceGroup = new DeviceGroup();
        localDeviceGroup.setCornerRadius(0);
        localDeviceGroup.setStrokeWidth(0.0F);
        // Zeroes the left, top and right margins and keeps whatever bottom margin the group
        // started with.
        localDeviceGroup.setMargins(0, 0, 0, localDeviceGroup.getMarginBottom());
        localDeviceGroup.setItems(new ArrayList<DeviceItem2>());
        localDeviceGroup.getItems().add(new DeviceItem2("app_local_key_device", 10));
    }

    static {
        groupsGroup = new DeviceGroup();
        groupsGroup.setItems(new ArrayList<DeviceItem2>());
        groupsItem = new DeviceItem2("groups", 1);
        groupsGroup.getItems().add(groupsItem);

        helpGroup = new DeviceGroup();
        helpGroup.setItems(new ArrayList<DeviceItem2>());
        helpItem = new DeviceItem2("help", 1);
        messageCenterItem = new DeviceItem2("message_center", 1);
        afterSalesItem = new DeviceItem2("after_sales", 1);
        aboutItem = new DeviceItem2("about", 1);
    }

    DeviceFragmentGroupsAdapter(BaseActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    ArrayList<DeviceGroup> buildGroupList(@NonNull ArrayList<DeviceGroup> groups) {
        // Changes and returns the caller's list: the local group is inserted at index 0, the
        // groups group at 1, and the help group appended. Calling it twice on the same list
        // inserts them again.
        groups.add(0, localDeviceGroup);
        if (!AppContext.getInstance().getHomeConfig().isItemHidden("groups")) {
            // In this layout the groups group has top margin 0 and item size 1. createGroups and
            // createDefaultGroups set size 4 on the same static item.
            groupsGroup.setMargins(groupsGroup.getMarginLeft(), 0, groupsGroup.getMarginRight(), groupsGroup.getMarginBottom());
            groupsItem.setSize(1);
            groups.add(1, groupsGroup);
        }

        // Help items are rebuilt on each call from the config, in the order help, after sales,
        // message center, about. The help group is appended only if at least one item is left.
        helpGroup.getItems().clear();
        if (!AppContext.getInstance().getHomeConfig().isItemHidden("help")) {
            helpGroup.getItems().add(helpItem);
        }
        if (!AppContext.getInstance().getHomeConfig().isItemHidden("after_sales")) {
            helpGroup.getItems().add(afterSalesItem);
        }
        if (!AppContext.getInstance().getHomeConfig().isItemHidden("message_center")) {
            helpGroup.getItems().add(messageCenterItem);
        }
        if (!AppContext.getInstance().getHomeConfig().isItemHidden("about")) {
            helpGroup.getItems().add(aboutItem);
        }
        if (!helpGroup.getItems().isEmpty()) {
            groups.add(helpGroup);
        }
        return groups;
    }

    void refreshWorkCollection() {
        notifyDeviceChanged("work_collection");//刷新工作集合显示
    }

    void refreshGroups() {
        // Both the "group" and "groups" keys are refreshed.
        notifyDeviceChanged("group");//刷新分组
        notifyDeviceChanged("groups");//刷新分组
    }

    DeviceFragmentGroupsAdapter(BaseFragment fragment) {
        this(fragment.getChildFragmentManager());
        // Only the fragment constructor adds this observer, so activity-backed adapters get
        // neither the refresh nor the dialog.
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                // Each time the fragment starts, items keyed "poweroff" are refreshed.
                notifyDeviceChanged("poweroff");
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                DeviceFragmentItemsAdapter.showFeedbackDialog();
                // The observer removes itself after showing the feedback dialog.
                owner.getLifecycle().removeObserver(this);
            }
        });
    }

    ArrayList<DeviceGroup> createGroups() {
        // There is no local group here. The groups group is pushed down by the status bar height
        // in dp plus 44 + 10, e.g. a 24 dp status bar gives a top margin of 78.
        ArrayList<DeviceGroup> groups = new ArrayList<>();

        //计算参数
        groupsGroup.setMargins(groupsGroup.getMarginLeft(), ScreenUtils.pxToDp(AppContext.getInstance().getContext(), ScreenUtils.getStatusBarHeight())
                + 44
                + 10
                + 0, groupsGroup.getMarginRight(), groupsGroup.getMarginBottom());
        groupsItem.setSize(4);
        groups.add(groupsGroup);

        // Here the help group always gets all four items, whatever the hidden-item config says.
        helpGroup.getItems().clear();
        helpGroup.getItems().add(helpItem);
        helpGroup.getItems().add(afterSalesItem);
        helpGroup.getItems().add(messageCenterItem);
        helpGroup.getItems().add(aboutItem);
        groups.add(helpGroup);
        return groups;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_group_layout, parent, false));
    }

    private DeviceFragmentGroupsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // groups is the base adapter's current list, indexed by adapter position.
        final DeviceGroup deviceCategory = groups.get(position);
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(holder.itemView.getResources().getColor(R.color.white_ffffff));
        // The corner radius is converted from dp, then 1 px is added, so the local group with
        // radius 0 still gets 1 px.
        gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(holder.itemView.getContext(), (float) deviceCategory.getCornerRadius()) + 1);
        // The stroke width is converted from the group's dp value and drawn in the divider colour;
        // for the local group it is 0.
        gradientDrawable.setStroke(ScreenUtils.dpToPx(holder.itemView.getContext(), deviceCategory.getStrokeWidth()),
                holder.itemView.getContext().getResources().getColor(R.color.divider));
        holder.itemView.setBackground(gradientDrawable);
    }

    protected class GroupViewHolder extends HomeUIGroupsAdapter.GroupViewHolder {

        private GroupViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        HomeUIGroupItemDecoration createItemDecoration() {
            return new DeviceFragmentGroupItemDecoration();
        }

        @Override
        HomeUIItemsAdapter createItemsAdapter(Context context, DeviceStateDialogContainerFragment dialogContainer) {
            // Uses itemView's context and the outer adapter's dialogContainer rather than the
            // arguments passed in.
            return new DeviceFragmentItemsAdapter(itemView.getContext(), DeviceFragmentGroupsAdapter.this.dialogContainer);
        }

        @Override
        protected void applySkin(Context context) {
            super.applySkin(context);
        }

    }

    /**
     * Fallback list: the local group, the groups group (top margin 0, size 4) and the help group
     * with all four items, whatever the config says.
     */
    ArrayList<DeviceGroup> createDefaultGroups() {
        ArrayList<DeviceGroup> groups = new ArrayList<>();
        groups.add(localDeviceGroup);

        //计算参数
        groupsGroup.setMargins(groupsGroup.getMarginLeft(), 0, groupsGroup.getMarginRight(), groupsGroup.getMarginBottom());
        groupsItem.setSize(4);
        groups.add(groupsGroup);

        helpGroup.getItems().clear();
        helpGroup.getItems().add(helpItem);
        helpGroup.getItems().add(afterSalesItem);
        helpGroup.getItems().add(messageCenterItem);
        helpGroup.getItems().add(aboutItem);
        groups.add(helpGroup);
        return groups;
    }
}
