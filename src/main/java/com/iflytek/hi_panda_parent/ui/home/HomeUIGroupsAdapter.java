/*
 * Adapts a list of device groups, binding each group into a holder that owns its own inner
 * RecyclerView of items. setGroups keeps only groups with at least one displayable item.
 * onBindViewHolder turns the group's dp margins and corner radius into pixels and hands the
 * group's items to the holder's items adapter. All inner lists share one RecycledViewPool, and
 * every items adapter gets the same dialog container fragment. Subclasses supply the holders and,
 * through factory methods, each holder's decoration and items adapter.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.HomeUIGroupLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceGroup;
import com.iflytek.hi_panda_parent.controller.device.DeviceItem2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.Objects;

public abstract class HomeUIGroupsAdapter<VH extends HomeUIGroupsAdapter.GroupViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Shared by every inner list, so item views can be reused across groups instead of being
     * inflated per group.
     */
    private RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();
    // 设备组
    ArrayList<DeviceGroup> groups = new ArrayList<>();
    DeviceStateDialogContainerFragment dialogContainer;

    HomeUIGroupsAdapter(FragmentManager supportFragmentManager) {
        // Found or created once from the fragment manager and passed to every items adapter.
        this.dialogContainer = DeviceStateDialogContainerFragment.getInstance(supportFragmentManager);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * 设置设备组
     */
    void setGroups(ArrayList<DeviceGroup> groups) {
        // Filtering works on the list returned by ScreenUtils.copyList and not on the argument
        // itself.
        groups = ScreenUtils.copyList(groups);
        //去除item 为空的项
        ArrayList<DeviceGroup> itemsEmptys = new ArrayList<>();
        for (DeviceGroup group : groups) {
            boolean isEmpty = true;
            for (DeviceItem2 item2 : group.getItems()) {
                if (HomeUIItemsAdapter.isItemDisplayable(item2)) {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) {
                itemsEmptys.add(group);
            }
        }
        groups.removeAll(itemsEmptys);
        // Nothing is notified here; the caller must refresh the adapter after setting groups.
        this.groups = groups;
    }

    /**
     * Refreshes only the first group holding the device and then returns; if the device sits in
     * groups 0 and 2, only position 0 is rebound. Objects.equals lets a null id match a null
     * device id.
     */
    void notifyDeviceChanged(String deviceId) {
        for (int i = 0; i < groups.size(); i++) {
            DeviceGroup group = groups.get(i);
            for (DeviceItem2 item : group.getItems()) {
                if (Objects.equals(item.getDeviceId(), deviceId)) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.getDialog2();
        DeviceGroup group = groups.get(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Group values are in dp; for example 8 dp becomes 24 px on a 3x density screen.
        lp.topMargin = ScreenUtils.dpToPx(holder.itemView.getContext(), group.getMarginTop());
        lp.leftMargin = ScreenUtils.dpToPx(holder.itemView.getContext(), group.getMarginLeft());
        lp.rightMargin = ScreenUtils.dpToPx(holder.itemView.getContext(), group.getMarginRight());
        lp.bottomMargin = ScreenUtils.dpToPx(holder.itemView.getContext(), group.getMarginBottom());
        holder.itemView.setLayoutParams(lp);
        holder.itemDecoration.setRadius(ScreenUtils.dpToPx(holder.itemView.getContext(), group.getCornerRadius()));
        holder.itemsAdapter.setItems(group.getItems());
        // The whole inner list is rebound, because the group's item list may have changed
        // entirely.
        holder.itemsAdapter.notifyDataSetChanged();
    }

    protected abstract class GroupViewHolder extends RecyclerViewSkinViewHolder {
        HomeUIItemsAdapter itemsAdapter;
        HomeUIGroupItemDecoration itemDecoration;
        private RecyclerView itemsRecyclerView;

        GroupViewHolder(View itemView) {
            super(itemView);
            itemsRecyclerView = itemView.findViewById(R.id.rv_item);

            // These factory calls run inside the base constructor, before the subclass holder's
            // own fields are initialized, so implementations must not rely on them.
            this.itemDecoration = createItemDecoration();
            this.itemsAdapter = createItemsAdapter(itemView.getContext(), dialogContainer);

            itemsRecyclerView.setLayoutManager(new HomeUIGroupLayoutManager());
            itemsRecyclerView.setRecycledViewPool(sharedViewPool);
            // The decoration clips the inner list to the group's corner radius, which
            // onBindViewHolder sets for each bind.
            itemsRecyclerView.addItemDecoration(itemDecoration);
            itemsRecyclerView.setAdapter(itemsAdapter);
        }

        abstract HomeUIGroupItemDecoration createItemDecoration();

        abstract HomeUIItemsAdapter createItemsAdapter(Context context, DeviceStateDialogContainerFragment dialogContainer);

        @Override
        protected void applySkin(Context context) {
            // A skin change rebinds every item so the inner views pick up the new colors.
            itemsAdapter.notifyDataSetChanged();
        }
    }

}
