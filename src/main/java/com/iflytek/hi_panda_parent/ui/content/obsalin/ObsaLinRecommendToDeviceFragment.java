/*
 * Shows the recommended content for one day offset as a list of date headers, song rows and
 * dividers, and turns a tap on a song into a bottom menu of play and collect actions. newInstance
 * stores the offset in the arguments and onCreate reads it back. onCreateView builds the
 * RecyclerView and adapter, and onViewCreated applies the skin and then calls loadData, which adds
 * a listener to a RequestTask before asking the content controller for the data. buildItems
 * flattens dayGroups into the adapter's mixed list. The dialog's choice returns through
 * onAttachFragment, which maps the stored group and song indexes back onto dayGroups.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ContentGroup;
import com.iflytek.hi_panda_parent.model.content.ContentItem;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

public class ObsaLinRecommendToDeviceFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the day offset and onCreate reads it back.
     */
    private static final String DAY_OFFSET_KEY = "day_offset";

    // 存放对象为 ContentGroup
    ArrayList<ContentGroup> dayGroups;
    // 哪天
    Date date;
    // 第几天
    int dayOffset;
    // 列表适配器
    RecommendAdapter adapter;

    /**
     * Assigned in setupRecyclerView during onCreateView, so it is null until the view exists.
     */
    private RecyclerView recyclerView;

    /**
     * Rebinds every row and resets the list background from the current skin's drawable.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        // recyclerView and adapter are created in onCreateView, so a skin change that arrives
        // before the view exists would otherwise dereference null.
        if (getView() == null) {
            return;
        }

        adapter.notifyDataSetChanged();

        recyclerView.setBackgroundResource(AppContext.getInstance().getSkinController().getDrawableId("ic_daily_push_bg"));
    }

    /**
     * Returns the stored date, or the current time when none is set, so callers never receive
     * null.
     */
    public Date registerSkinReceiver() {
        return date != null ? date : new Date();
    }

    /**
     * Estimates the list's full pixel height from dayGroups. Each group adds one title, one row
     * per item and one divider. Returns 0 when there is no context or the groups have not been
     * loaded yet.
     */
    public int unregisterSkinReceiver() {
        Context context = getContext();
        int height = 0;

        if (context == null || dayGroups == null) {
            return height;
        }

        int titleHeight = getResources().getDimensionPixelSize(R.DimenRes2.size_33);
        int itemHeight = getResources().getDimensionPixelSize(R.DimenRes2.size_75);
        int deviderHeight = getResources().getDimensionPixelSize(R.DimenRes2.size_25);
        int bottomGapHeight = getResources().getDimensionPixelOffset(R.DimenRes2.size_76) + getResources().getDimensionPixelSize(R.DimenRes2.play_simple_controller_view_margin_bottom);

        for (ContentGroup group : dayGroups) {
            height += titleHeight + (group.getItems().size() * itemHeight) + deviderHeight;
        }

        // Drops the last divider to match buildItems and adds the bottom gap. For groups of 3 and
        // 2 items this gives (T+3I+D)+(T+2I+D)-D+gap = 2T+5I+D+gap.
        return height - deviderHeight + bottomGapHeight;
    }

    /**
     * Sets the selection listener whenever a BottomListDialog attaches as a child, so each dialog
     * shown through getChildFragmentManager receives it.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);

        if (childFragment instanceof BottomListDialog) {
            ((BottomListDialog) childFragment).setSelectListener((selectedItemId, data) -> {
                // Ids 0 and 2 deliver a Bundle of group and song indexes, and ids 7 and 8 deliver
                // a single MusicItem. Any other id is ignored.
                switch (selectedItemId) {
                    case 0:
                    case 2: {
                        Bundle bundle = (Bundle) data;
                        int singleGroupIndex = bundle.getInt("single_list_id");
                        int songIndex = bundle.getInt("INTENT_KEY_INDEX");

                        // The whole group becomes the queue and songIndex picks the start. For
                        // example, tapping the second song of the first group gives group 0, index
                        // 1, and a queue of that group's songs.
                        ArrayList<ContentItem> contentItems = dayGroups.get(singleGroupIndex).getItems();

                        ArrayList<MusicItem> musicItems = new ArrayList<>();

                        for (ContentItem item : contentItems) {
                            musicItems.add(new MusicItem(item.getName(), item.getId(),
                                    1, item.getUrl()));
                        }

                        ContentNavigator.handleMenuItem(getContext(), selectedItemId, musicItems, songIndex);
                        break;
                    }

                    case 7:
                    case 8: {
                        // Only the tapped song is passed, so its start index is 0.
                        MusicItem musicItem = (MusicItem) data;
                        ArrayList<MusicItem> items = new ArrayList<>();
                        items.add(musicItem);

                        ContentNavigator.handleMenuItem(getContext(), selectedItemId, items, 0);
                        break;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments dayOffset keeps its default of 0.
        if (getArguments() != null) {
            dayOffset = getArguments().getInt(DAY_OFFSET_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.LayoutRes2.fragment_toy_cloud_recommend_to_device,
                container, false);

        setupRecyclerView(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() already returns the new view at this point, so the null guard passes and the
        // background is set.
        onSkinReloaded();

        // Each load uses a fresh task, and loadData adds the listener before the request is
        // issued.
        RequestTask task = new RequestTask();

        loadData(task);
    }

    /**
     * Creates the fragment with the offset in its arguments, where onCreate will find it.
     */
    public static ObsaLinRecommendToDeviceFragment newInstance(int dayOffset) {
        ObsaLinRecommendToDeviceFragment fragment = new ObsaLinRecommendToDeviceFragment();
        Bundle args = new Bundle();
        args.putInt(DAY_OFFSET_KEY, dayOffset);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.IdRes.recycler_view);

        // Turns off nested scrolling for this list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void loadData(RequestTask task) {
        // The listener is given both this fragment and the task it belongs to.
        task.listeners.add(new RecommendLoadListener(this, task));

        AppContext.getInstance().getContentController().requestRecommendToDevice(task, dayOffset);
    }

    /**
     * Presents dayGroups as one flat list in which a String is a day header, a ContentItem is a
     * song row and an Integer is a divider.
     */
    class RecommendAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private final static int TYPE_HEADER = 1;

        private final static int TYPE_ITEM = 2;

        /**
         * Also used as the Integer divider marker that buildItems places in items.
         */
        private final static int TYPE_DIVIDER = 3;

        // 数组的对象类型为 String/ContentItem/Integer
        private ArrayList<Object> items;

        private RecommendAdapter() {
        }

        /**
         * Returns the item's position inside its own group by restarting the count at every header
         * and skipping dividers. For [H, A, B, div, H, C], B gives 1 and C gives 0. An item that
         * is not found also gives 0.
         */
        private int songIndexOf(ContentItem item) {
            int songIndex = -1;

            for (Object object : items) {
                // 序号在每个分组内重新计数
                if (object instanceof String) {
                    songIndex = -1;
                    continue;
                }

                if (!(object instanceof ContentItem)) {
                    continue;
                }

                songIndex += 1;

                if (ScreenUtils.isEqual(item, object)) {
                    return songIndex;
                }
            }

            return 0;
        }

        /**
         * Returns how many headers precede the first entry that ScreenUtils.isEqual matches, minus
         * one. For [H, A, B, div, H, C], C gives 1. An item that is not found gives 0.
         */
        private int groupIndexOf(ContentItem item) {
            int groupIndex = -1;

            for (Object object : items) {
                if (object instanceof String) {
                    groupIndex += 1;
                    continue;
                }

                if (ScreenUtils.isEqual(item, object)) {
                    return groupIndex;
                }
            }

            return 0;
        }

        @Override
        public int getItemCount() {
            // Reports 0 until buildItems has created the list.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is chosen from the entry's class, with any entry that is neither
            // String nor ContentItem treated as a divider.
            Object object = items.get(position);

            if (object instanceof String) {
                return TYPE_HEADER;
            } else if (object instanceof ContentItem) {
                return TYPE_ITEM;
            }

            return TYPE_DIVIDER;
        }

        /**
         * Song row showing a cover, play icon, name, duration and play count.
         */
        private class SingleItemViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView icon;
            private ImageView playIcon;
            private TextView nameText;
            private TextView durationText;
            private TextView playCountText;

            private SingleItemViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.IdRes.iv_item_icon);
                playIcon = itemView.findViewById(R.IdRes.iv_item_play);
                nameText = itemView.findViewById(R.IdRes.tv_item_name);
                durationText = itemView.findViewById(R.IdRes.tv_item_duration);
                playCountText = itemView.findViewById(R.IdRes.tv_item_play_count);
            }

            /**
             * Colours and icons come from skin keys, so they follow the active skin whenever
             * applySkin runs.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.setImage(context, playIcon, "ic_btn_play");

                SkinUtils.setTextColor(nameText, "text_color_3");

                SkinUtils.textStyle(durationText)
                        .textColor("text_color_5")
                        .drawableLeft("ic_album_clock", R.DimenRes2.size_12, R.DimenRes2.size_12, R.DimenRes2.size_5);

                SkinUtils.textStyle(playCountText)
                        .textColor("text_color_5")
                        .drawableLeft("ic_headphone", R.DimenRes2.size_12, R.DimenRes2.size_12, R.DimenRes2.size_5);
            }
        }

        /**
         * Header row showing the day text.
         */
        private class DaytimeViewHolder extends RecyclerViewSkinViewHolder {

            private TextView dayTimeText;

            private DaytimeViewHolder(View itemView) {
                super(itemView);

                dayTimeText = itemView.findViewById(R.IdRes.tv_item_daytime);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(dayTimeText, "text_color_3");
            }
        }

        /**
         * Thin separator placed between groups.
         */
        private class DividerViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView icon;

            public DividerViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.IdRes.iv_item_divider);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(icon, "color_10");
            }
        }

        /**
         * Adds a formatted date header, the group's items and a divider for each group. Two groups
         * of 3 and 2 items give 1+3+1+1+2 = 8 entries once the trailing divider is removed.
         */
        final void buildItems() {
            items = new ArrayList<>();

            for (ContentGroup i : dayGroups) {
                items.add(DateUtil.formatDay(i.getDate()));
                items.addAll(i.getItems());
                items.add(TYPE_DIVIDER);
            }

            // The size check keeps an empty dayGroups from removing an entry from an empty list.
            if (items.size() > 0) {
                items.remove(items.size() - 1);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_HEADER: {
                    return new DaytimeViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.LayoutRes2.item_recommend_daytime, parent, false));
                }
                case TYPE_ITEM: {
                    return new SingleItemViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.LayoutRes2.item_recommend_single, parent, false));
                }
                // Covers TYPE_DIVIDER along with any unknown type.
                default: {
                    return new DividerViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.LayoutRes2.item_recommend_divider, parent, false));
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewSkinViewHolder viewHolder, final int position) {
            viewHolder.getDialog2();

            // Checks both the holder type and the entry type, so a mismatched pair leaves the row
            // unbound.
            if (viewHolder instanceof DaytimeViewHolder && (items.get(position) instanceof String)) {
                ((DaytimeViewHolder) viewHolder).dayTimeText.setText((String) items.get(position));
            } else if (viewHolder instanceof SingleItemViewHolder && (items.get(position) instanceof ContentItem)) {
                SingleItemViewHolder view = (SingleItemViewHolder) viewHolder;
                ContentItem contentItem = (ContentItem) items.get(position);

                Glide.with(view.icon).load(contentItem.getCoverUrl())
                        .placeholder(AppContext.getInstance().getSkinController().getDrawableId("ic_cover_default"))
                        .into(view.icon);

                view.nameText.setText(contentItem.getName());
                view.durationText.setText(ContentNavigator.format(contentItem.getDuration()));
                view.playCountText.setText(ContentNavigator.format(contentItem.getPlayCount()));

                // The owning group is found by searching items, and its isStarted flag decides
                // between the action menu and a toast.
                int singleListId = groupIndexOf(contentItem);

                if (dayGroups.get(singleListId).isStarted()) {
                    final MusicItem musicItem = new MusicItem(contentItem.getName(), contentItem.getId(),
                            1, contentItem.getUrl());

                    // The menu is built on each tap, so collect or uncollect reflects the
                    // collection state at that moment.
                    view.itemView.setOnClickListener(v -> {
                        ArrayList<BottomListDialog.ListItem> items = new ArrayList<>();
                        Bundle bundle = new Bundle();
                        // The indexes are recomputed from the current items at tap time, not
                        // captured at bind time.
                        bundle.putInt("single_list_id", groupIndexOf(contentItem));
                        bundle.putInt("INTENT_KEY_INDEX", songIndexOf(contentItem));

                        items.add(ContentNavigator.createDevicePlayItem(bundle));

                        items.add(ContentNavigator.createAppPlayItem(bundle));

                        if (AppContext.getInstance().getCollectionController().isCollected(musicItem)) {
                            items.add(ContentNavigator.createUncollectItem(musicItem));
                        } else {
                            items.add(ContentNavigator.createCollectItem(musicItem));
                        }

                        // Shown on the child fragment manager so that onAttachFragment sees the
                        // dialog and sets its listener.
                        new BottomListDialog.Builder()
                                .setItems(musicItem.getName(), items, true)
                                .getDialog2()
                                .showIfNeeded(getChildFragmentManager());
                    });
                } else {
                    // Songs in groups that have not started only show a toast.
                    view.itemView.setOnClickListener(v -> ToastUtil.show(getActivity(), getString(R.StringRes2.not_started)));
                }
            }
        }
    }
}
