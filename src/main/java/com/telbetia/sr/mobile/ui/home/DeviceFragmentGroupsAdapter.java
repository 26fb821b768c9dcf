/*
 * Supplies the home screen's device-page groups to the inherited group adapter. A static block
 * builds the fixed menu groups once, helper methods put them into lists or prepend them, and
 * binding gives every group except the local-control one a white rounded card with a stroke. The
 * groups are static, so every adapter instance shares their items and padding, and the last
 * padding call wins. When built from a fragment, the adapter also watches that fragment's
 * lifecycle: it refreshes the power-off state on each start and cancels the items adapter's
 * power-off timer on destroy.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MenuSubItem;
import com.telbetia.sr.mobile.controller.device.MenuItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;

public class DeviceFragmentGroupsAdapter extends HomeUIGroupsAdapter<DeviceFragmentGroupsAdapter.GroupViewHolder> {
    //用户页
    private final static MenuSubItem localGroup = new MenuSubItem();
    private final static MenuSubItem mineGroup;
    private final static MenuSubItem quickGroup;

    static {
        //用户页_本地控制
        localGroup.setTextSize(0);
        localGroup.setLineSpacing(0);
        localGroup.setPadding(0, 0, 0, 15);
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        MenuItem2 item = new MenuItem2("app_local_key_device", 10);
        menuItems.add(item);
        localGroup.setItemArray(menuItems);
        //用户主页
        mineGroup = new MenuSubItem();
        ArrayList<MenuItem2> mineItems = new ArrayList<>();
        MenuItem2 mineItem = new MenuItem2("account_manage", 1);
        MenuItem2 helpItem = new MenuItem2("help", 1);
        MenuItem2 messageItem = new MenuItem2("message_center", 1);
        MenuItem2 afterSalesItem = new MenuItem2("after_sales", 1);
        MenuItem2 aboutItem = new MenuItem2("about", 1);
        mineItems.add(mineItem);
        mineItems.add(helpItem);
        // The list order is account, help, after-sales, message, about, which differs from the
        // order the items are created in.
        mineItems.add(afterSalesItem);
        mineItems.add(messageItem);
        mineItems.add(aboutItem);
        mineGroup.setItemArray(mineItems);
        //用户页_快捷指令
        quickGroup = new MenuSubItem();
        ArrayList<MenuItem2> quickItems = new ArrayList<>();
        // quickGroup reuses the same mineItem and aboutItem objects as mineGroup, so a change to
        // either item shows in both groups.
        quickItems.add(mineItem);
        quickItems.add(aboutItem);
        quickGroup.setItemArray(quickItems);
    }

    DeviceFragmentGroupsAdapter(BaseActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    @NonNull
    ArrayList<MenuSubItem> prependLocalGroup(@NonNull ArrayList<MenuSubItem> groups) {
        // Inserts into the caller's own list and returns that same list, so the argument itself is
        // changed.
        groups.add(0, localGroup);
        return groups;
    }

    ArrayList<MenuSubItem> getMineGroups() {
        ArrayList<MenuSubItem> mineGroupItems = new ArrayList<>();
        // Top padding is 44 plus the status bar height converted by px2dp plus 10. For example, if
        // px2dp gives 24, the top padding is 78. mineGroup is static, so this value stays until
        // getLocalAndMineGroups sets it back to 0.
        int paddingTopOffset = 44;
        int statusPx = CommonUtils.px2dp(AppManager.getInstance().getContext(), CommonUtils.getStatusBarHeight());
        mineGroup.setPadding(mineGroup.getPaddingLeft(), paddingTopOffset + statusPx + 10 +0,
                mineGroup.getPaddingRight(), mineGroup.getPaddingBottom());
        mineGroupItems.add(mineGroup);//我的
        return mineGroupItems;
    }

    @NonNull
    ArrayList<MenuSubItem> getLocalAndMineGroups() {
        ArrayList<MenuSubItem> mineGroupItems = new ArrayList<>();
        mineGroupItems.add(localGroup);
        // Clears any top padding that getMineGroups left on the shared static group, because here
        // the local group sits above it.
        mineGroup.setPadding(mineGroup.getPaddingLeft(), 0,
                mineGroup.getPaddingRight(), mineGroup.getPaddingBottom());
        mineGroupItems.add(mineGroup);//我的
        return mineGroupItems;
    }

    void showWorkCollection() {
        refreshDevice("work_collection");
    }

    void showGroupMenus() {
        //设备分组
        refreshDevice("group");
        //账号管理
        refreshDevice("account_manage");
    }

    @NonNull
    public ArrayList<MenuSubItem> getDefaultGroups() {
        ArrayList<MenuSubItem> mineGroups = new ArrayList<>();
        mineGroups.add(localGroup);
        mineGroups.add(quickGroup);
        return mineGroups;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceFragmentGroupsAdapter.GroupViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MenuSubItem group = groups.get(position);
        // This is an identity check against the static localGroup instance. Any other group gets
        // the card background, even one with the same content.
        if (group == localGroup) {
            holder.itemView.setBackground(null);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(holder.itemView.getResources().getColor(R.color.white_ffffff));
            // The corner radius comes from the group's text size and the stroke width from its
            // line spacing, both passed through dp2px. One pixel is added to the radius, so a text
            // size of 0 still yields dp2px(0) + 1.
            gradientDrawable.setCornerRadius(CommonUtils.dp2px(holder.itemView.getContext(), group.getTextSize()) + 1);
            gradientDrawable.setStroke(CommonUtils.dp2px(holder.itemView.getContext(), group.getLineSpacing()), holder.itemView.getContext().getResources().getColor(R.color.divider));
            holder.itemView.setBackground(gradientDrawable);
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_group_layout, parent, false));
    }

    /**
     * Builds on the fragment's child fragment manager and ties work to the fragment's lifecycle
     * through the observer below.
     */
    public DeviceFragmentGroupsAdapter(BaseFragment fragment) {
        this(fragment.getChildFragmentManager());
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                DeviceFragmentItemsAdapter.cancelPowerOffTimer();
                // The observer removes itself after the destroy work, so the lifecycle stops
                // holding it.
                owner.getLifecycle().removeObserver(this);
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                //更新设备关机状态
                refreshDevice("poweroff_v2");
            }
        });
    }

    /**
     * Both public constructors pass through here with the fragment manager they chose.
     */
    private DeviceFragmentGroupsAdapter(FragmentManager fm) {
        super(fm);
    }

    protected class GroupViewHolder extends HomeUIGroupsAdapter.GroupViewHolder {
        @Override
        HomeUIItemsAdapter createItemsAdapter(Context context, DeviceStateDialogContainerFragment containerFragment1) {
            // Each group row gets its own DeviceFragmentItemsAdapter, built from the row view's
            // context.
            return new DeviceFragmentItemsAdapter(this.itemView.getContext(), containerFragment);
        }


        @Override
        protected void onSkinChanged(Context themedContext) {
            super.onSkinChanged(themedContext);
        }

        @Override
        HomeUIGroupItemDecoration createItemDecoration() {
            return new DeviceFragmentGroupItemDecoration();
        }

        private GroupViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
