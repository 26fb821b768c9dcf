/*
 * Binds an outer list of groups, where each row holds its own nested RecyclerView showing that
 * group's items. Subclasses supply the row's decoration and item adapter through the holder's
 * factory methods. setGroups filters and stores the data, onBindViewHolder pushes one group's
 * margins, corner radius and items into a row, and refreshDevice redraws the row holding a given
 * item key. All nested lists share one view pool.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.HomeUIGroupLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MenuSubItem;
import com.telbetia.sr.mobile.controller.device.MenuItem2;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.obsalin.android.common.utils.DensityAdapter;

import java.util.ArrayList;
import java.util.Objects;

public abstract class HomeUIGroupsAdapter<VH extends HomeUIGroupsAdapter.GroupViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * One pool for every nested list, so item views scrolled out of one group can be reused in
     * another.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    /**
     * Fetched once from the fragment manager and handed to every items adapter this adapter
     * creates.
     */
    DeviceStateDialogContainerFragment containerFragment;

    ArrayList<MenuSubItem> groups = new ArrayList<>();

    HomeUIGroupsAdapter(FragmentManager fragmentManager) {
        containerFragment = DeviceStateDialogContainerFragment.getInstance(fragmentManager);
    }

    /**
     * Redraws only the first group holding an item whose key equals eid, then stops, so a key
     * repeated in a later group leaves that group unrefreshed. Objects.equals lets a null eid
     * match items with a null key.
     */
    public void refreshDevice(String eid) {
        for (int i = 0; i < groups.size(); i++) {
            MenuSubItem group = groups.get(i);
            for (MenuItem2 item : group.getItemArray()) {
                if (Objects.equals(item.getItemKey(), eid)) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // If the host BaseActivity reports it is not alive, display density is adapted again
        // before binding.
        if (holder.itemView.getContext() instanceof BaseActivity) {
            BaseActivity context = (BaseActivity) holder.itemView.getContext();
            if (!context.isActivityAlive()) {
                DensityAdapter.adaptDensity(context);
            }
        }
        holder.updateSkin();

        MenuSubItem group = groups.get(position);
        // The cast requires the row's params to be RecyclerView.LayoutParams. Each group's padding
        // values, taken as dp, become the row's outer margins in px.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.topMargin = CommonUtils.dp2px(holder.itemView.getContext(), group.getPaddingTop());
        layoutParams.leftMargin = CommonUtils.dp2px(holder.itemView.getContext(), group.getPaddingLeft());
        layoutParams.rightMargin = CommonUtils.dp2px(holder.itemView.getContext(), group.getPaddingRight());
        layoutParams.bottomMargin = CommonUtils.dp2px(holder.itemView.getContext(), group.getPaddingBottom());
        holder.itemView.setLayoutParams(layoutParams);
        // The corner radius comes from the group's getTextSize value, converted from dp to px.
        holder.itemDecoration.setCornerRadius(CommonUtils.dp2px(holder.itemView.getContext(), group.getTextSize()));
        holder.itemsAdapter.setItems(group.getItemArray());
        // Each bind resets and fully reloads the nested list.
        holder.itemsAdapter.notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the caller must trigger a refresh after calling it. For
     * example, with group A whose items are all non-renderable and group B with one renderable
     * item, only B is kept. A group with an empty item array is also dropped, because its flag
     * stays true.
     */
    public void setGroups(ArrayList<MenuSubItem> newGroups) {
        newGroups = CommonUtils.nonNullList(newGroups);
        // Groups without any renderable item are dropped.
        ArrayList<MenuSubItem> toRemove = new ArrayList<>();
        for (MenuSubItem group : newGroups) {
            boolean isNoViewType = true;
            for (MenuItem2 item : group.getItemArray()) {
                if (HomeUIItemsAdapter.isRenderable(item)) {
                    isNoViewType = false;
                    break;
                }
            }
            if (isNoViewType) {
                toRemove.add(group);
            }
        }
        // removeAll matches by equals, so any group equal to a dropped one is removed too.
        newGroups.removeAll(toRemove);
        groups = newGroups;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    protected abstract class GroupViewHolder extends RecyclerViewSkinViewHolder {

        private RecyclerView recyclerView;
        HomeUIGroupItemDecoration itemDecoration;
        HomeUIItemsAdapter itemsAdapter;

        /**
         * Both factories run inside this constructor, before any field of a subclass holder is
         * initialised, so they must not rely on such fields.
         */
        GroupViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_item);
            itemDecoration = createItemDecoration();
            itemsAdapter = createItemsAdapter(itemView.getContext(), containerFragment);
            recyclerView.setLayoutManager(new HomeUIGroupLayoutManager());
            recyclerView.setRecycledViewPool(recycledViewPool);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(itemsAdapter);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // A skin change redraws every nested item so it picks up the new styling.
            itemsAdapter.notifyDataSetChanged();
        }

        abstract HomeUIGroupItemDecoration createItemDecoration();

        abstract HomeUIItemsAdapter createItemsAdapter(Context context, DeviceStateDialogContainerFragment containerFragment);
    }
}
