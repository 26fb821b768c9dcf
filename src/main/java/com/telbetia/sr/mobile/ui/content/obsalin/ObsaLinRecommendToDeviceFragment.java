/*
 * Shows one day-offset page of daily recommended albums as a grouped list and lets the user play
 * or collect an entry. newInstance stores the offset in the arguments and onCreate reads it back.
 * onCreateView builds the RecyclerView, and onViewCreated applies the skin and starts requestData,
 * which asks the content controller for that offset's groups. A cleanly finished request is
 * flattened by RecommendAdapter into date, resource and divider rows, and the host is told the
 * page height and date. Tapping a playable row opens a BottomListDialog whose choice returns
 * through onItemActionSelected, which rebuilds a media list from the stored groups.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumResource;
import com.telbetia.sr.mobile.controller.content.DailySubject;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

public class ObsaLinRecommendToDeviceFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read in onCreate; both sides must use the same key.
     */
    private static final String DAY_OFFSET_KEY = "day_offset";

    private RecyclerView recyclerView;
    private RecommendAdapter adapter;

    /**
     * Date from the last successful response; null until then, which getDate covers by returning
     * the current time.
     */
    private Date date;
    private int dayOffset; // 天数偏移
    /**
     * Groups from the last successful response, in the order that findGroupIndex derives from the
     * adapter rows and that onItemActionSelected reads from the dialog bundle. Null until the
     * first response arrives.
     */
    private ArrayList<DailySubject> groups;

    private void initRecyclerView(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);
        // Nested scrolling is off; the full list height is reported to the host through
        // getContentHeight in requestData.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));

        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Receives the choice made in the BottomListDialog. The casts rely on actions 0 and 2 arriving
     * with the Bundle built in showItemMenu, and actions 7 and 8 with the MediaItem2 given to the
     * collect options; any other action is ignored.
     */
    private void onItemActionSelected(int action, Parcelable extra) {
        if (action == 0 || action == 2) {
            Bundle bundle = (Bundle) extra;
            int listId = bundle.getInt("single_list_id");
            int index = bundle.getInt("INTENT_KEY_INDEX");

            // listId and index were computed by findGroupIndex and findItemIndex against rows
            // built from this same groups list, so they select the group and the tapped resource
            // within it.
            ArrayList<AlbumResource> mediaResources = groups.get(listId).getAlbumResources();

            // The whole group is converted, so the play action receives every resource of that
            // day, with index pointing at the tapped one.
            ArrayList<MediaItem2> mediaList = new ArrayList<>();
            for (AlbumResource resource : mediaResources) {
                mediaList.add(new MediaItem2(resource.getResName(), resource.getResId(), 1, resource.getResUrl()));
            }

            ContentActions.handleSingleAction(getContext(), action, mediaList, index);
        } else if (action == 7 || action == 8) {
            // Collect and remove-collect act on one item, so the list holds only it and the index
            // is 0.
            MediaItem2 mediaItem2 = (MediaItem2) extra;

            ArrayList<MediaItem2> mediaList = new ArrayList<>();
            mediaList.add(mediaItem2);

            ContentActions.handleSingleAction(getContext(), action, mediaList, 0);
        }
    }

    /**
     * The offset goes into the arguments so it is restored when the system recreates the fragment.
     */
    public static ObsaLinRecommendToDeviceFragment newInstance(int dayOffset) {
        ObsaLinRecommendToDeviceFragment fragment = new ObsaLinRecommendToDeviceFragment();

        Bundle args = new Bundle();
        args.putInt(DAY_OFFSET_KEY, dayOffset);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called from onDestroyView; afterwards onSkinChanged relies on its getView check before
     * touching these fields.
     */
    private void releaseViews() {
        recyclerView = null;
        adapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // getView is null before onCreateView returns and after onDestroyView, the times when
        // recyclerView and adapter are not usable.
        View root = getView();
        if (root == null) {
            return;
        }

        // Rebinding every row re-runs updateSkin on each visible holder.
        adapter.notifyDataSetChanged();

        recyclerView.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("ic_daily_push_bg"));
    }

    public Date getDate() {
        return date == null ? new Date() : date;
    }

    // 计算tab下的内容高度
    public int getContentHeight() {
        // Mirrors the rows from buildItems: each group adds a date row, one row per resource and a
        // divider gap, then one gap is removed because buildItems drops the trailing divider, and
        // the control bar height is added.
        int height = 0;

        Context context = getContext();
        // getResources needs an attached fragment, so zero is returned while detached or before
        // data arrives.
        if (context == null || groups == null) {
            return height;
        }

        int daytimeHeight = getResources().getDimensionPixelSize(R.dimen.size_33); // 时间行高度
        int singleHeight = getResources().getDimensionPixelSize(R.dimen.size_75); // 单条目行高度
        int spaceHeight = getResources().getDimensionPixelSize(R.dimen.size_25);

        int extraHeight = getResources().getDimensionPixelOffset(R.dimen.size_76) + getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom); // 加多一个控制栏的高度

        for (DailySubject group : groups)
        {
            height += (daytimeHeight + group.getAlbumResources().size() * singleHeight + spaceHeight);
        }
        // Example: groups with 2 and 1 resources give 2 daytime + 3 single + 2 space, minus 1
        // space, plus extra. With an empty groups list the result is extra minus one space.
        height -= spaceHeight;
        height += extraHeight;

        return height;
    }

    /**
     * The completion task is bound to the request before getDailyStartSubject starts it.
     */
    public void requestData(BaseApiRequest apiRequest) {
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // A retryCount of 0 is treated as success; any other value is shown in the hint
                // dialog and the current rows are kept.
                if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        groups = (ArrayList<DailySubject>) apiRequest.extras.get("RESP_MAP_KEY_LIST");

                        // buildItems must run after groups is replaced, since row positions are
                        // later used to index into groups.
                        adapter.buildItems();
                        adapter.notifyDataSetChanged();

                        // The local date shadows the field, which is why the assignment below
                        // names the outer instance.
                        Date date = (Date) apiRequest.extras.get("RESP_MAP_KEY_DATE");
                        ObsaLinRecommendToDeviceFragment.this.date = date;
                        // The parent fragment takes precedence; the activity is only updated when
                        // this fragment is not nested in the content fragment. getContentHeight
                        // runs after groups is set, so the height matches the new rows.
                        if (getParentFragment() instanceof ObsaLinRecommendToDeviceContentFragment) {
                            ObsaLinRecommendToDeviceContentFragment activity = (ObsaLinRecommendToDeviceContentFragment) getParentFragment();
                            activity.setPagerHeight(getContentHeight());
                            activity.updateTabDate(date, dayOffset);
                        } else if (getActivity() instanceof ObsaLinRecommendToDeviceActivity) {
                            ObsaLinRecommendToDeviceActivity activity = (ObsaLinRecommendToDeviceActivity) getActivity();
                            activity.setPagerHeight(getContentHeight());
                            activity.updateTabDate(date, dayOffset);
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });

        // The offset selects which day's groups are requested.
        AppManager.getInstance().getContentController().getDailyStartSubject(apiRequest, dayOffset);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // The dialog is shown on getChildFragmentManager, so it attaches here as a child; setting
        // the listener on attach also reconnects a dialog restored after recreation.
        if (childFragment instanceof BottomListDialog) {
            ((BottomListDialog) childFragment).setItemClickListener(this::onItemActionSelected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments dayOffset stays 0.
        if (getArguments() != null) {
            dayOffset = getArguments().getInt(DAY_OFFSET_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_toy_cloud_recommend_to_device, container, false);
        initRecyclerView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSkinChanged();
        // A new request is issued each time the view is created, so a recreated view reloads its
        // data.
        requestData(new BaseApiRequest());
    }

    /**
     * Flattens groups into one list of mixed rows: a String date header, the group's AlbumResource
     * rows, and an Integer divider between groups. The row kind is decided by the element's class.
     */
    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private final static int TYPE_DAYTIME = 1;
        private final static int TYPE_SINGLE = 2;
        private final static int TYPE_DIVIDER = 3;

        private ArrayList<Object> items;

        /**
         * Counts date headers passed before the resource to get its group position; for rows
         * [date, r1, r2, 3, date, r3], r3 gives 1. Returns 0 when the resource is not found.
         */
        private int findGroupIndex(AlbumResource item) {
            int index = -1;
            for (Object value : items) {
                if (value instanceof String) {
                    index++;
                } else if (CommonUtils.isEqualSafe(item, value)) {
                    return index;
                }
            }

            return 0;
        }

        /**
         * Counts resources since the last date header to get the position within the group; in the
         * same rows r2 gives 1 and r3 gives 0. Returns 0 when not found.
         */
        private int findItemIndex(AlbumResource item) {
            int index = -1;
            for (Object value : items) {
                if (value instanceof String) {
                    index = -1;
                } else if (value instanceof AlbumResource) {
                    index++;
                    if (CommonUtils.isEqualSafe(item, value)) {
                        return index;
                    }
                }
            }

            return 0;
        }

        /**
         * The two play options carry the group and item positions in a Bundle, and the collect
         * option carries the media item and depends on whether it is already collected. The local
         * items list shadows the adapter's rows.
         */
        private void showItemMenu(AlbumResource resource, MediaItem2 mediaItem2, View v) {
            ArrayList<BottomListDialog.Item> items = new ArrayList<>();

            Bundle bundle = new Bundle();
            bundle.putInt("single_list_id", findGroupIndex(resource));
            bundle.putInt("INTENT_KEY_INDEX", findItemIndex(resource));
            items.add(ContentActions.createDevicePlayOptionFromParcel(bundle));
            items.add(ContentActions.createAppPlayOptionFromParcel(bundle));

            boolean isAlreadyCollected = AppManager.getInstance().getUserController().isMusicCollected(mediaItem2);
            if (isAlreadyCollected) {
                items.add(ContentActions.createRemoveCollectOptionFromParcel(mediaItem2));
            } else {
                items.add(ContentActions.createCollectOptionFromParcel(mediaItem2));
            }

            BottomListDialog dialog = new BottomListDialog.Builder()
                    .setTitleAndItems(mediaItem2.getName(), items, true)
                    .build();
            // Showing it on the child fragment manager is what routes it through onAttachFragment,
            // where the listener is attached.
            dialog.showIfNotShown(getChildFragmentManager());
        }

        private void onNotStartedClick(View v) {
            DialogUtil.showMessage(getActivity(), getString(R.string.not_started));
        }

        /**
         * Example: groups with 2 and 1 resources give [date1, r1, r2, 3, date2, r3]; a divider
         * follows each group and the last is removed, so dividers appear only between groups. The
         * divider is the boxed TYPE_DIVIDER value.
         */
        private void buildItems() {
            items = new ArrayList<>();
            for (DailySubject group : groups) {
                items.add(DateUtils.formatDisplayDate(group.getDate()));
                items.addAll(group.getAlbumResources());
                items.add(TYPE_DIVIDER);
            }

            // The guard covers an empty groups list, where nothing was added.
            if (items.size() > 0) {
                items.remove(items.size() - 1);
            }
        }

        @Override
        public int getItemCount() {
            // items is null until buildItems first runs, which counts as an empty list.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The divider Integer falls to the final branch because it is neither a String nor an
            // AlbumResource.
            Object item = items.get(position);
            if (item instanceof String) {
                return TYPE_DAYTIME;
            } else if (item instanceof AlbumResource) {
                return TYPE_SINGLE;
            } else {
                return TYPE_DIVIDER;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Runs on every bind, so reused holders pick up the current skin.
            holder.updateSkin();

            // Both the holder class and the element type are checked, so a mismatched holder
            // leaves the row unbound; divider rows get only the skin update.
            if (holder instanceof DaytimeViewHolder && items.get(position) instanceof String) {
                ((DaytimeViewHolder) holder).titleView.setText((String) items.get(position));
            } else if (holder instanceof SingleViewHolder && items.get(position) instanceof AlbumResource) {
                SingleViewHolder singleHolder = (SingleViewHolder) holder;

                AlbumResource resource = (AlbumResource) items.get(position);
                Glide.with(singleHolder.iconView)
                        .load(resource.getIcoUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                        .into(singleHolder.iconView);
                singleHolder.nameView.setText(resource.getResName());
                singleHolder.durationView.setText(ContentActions.formatDuration(resource.getDuration()));
                singleHolder.playCountView.setText(ContentActions.formatCount(resource.getPlayCount()));

                // The group index lets each resource share its day's playable flag. A listener is
                // set in both branches because a recycled holder may have served the other kind of
                // row.
                if (groups.get(findGroupIndex(resource)).isPlayable()) {
                    // Built once per bind and captured by the click lambda for the dialog title
                    // and collect options.
                    MediaItem2 mediaItem2 = new MediaItem2(resource.getResName(), resource.getResId(), 1, resource.getResUrl());
                    singleHolder.itemView.setOnClickListener(v -> {
                        showItemMenu(resource, mediaItem2, v);
                    });
                } else {
                    singleHolder.itemView.setOnClickListener(this::onNotStartedClick);
                }
            }
        }


        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // TYPE_DIVIDER falls to default, as does any other type.
            switch (viewType) {
                case TYPE_DAYTIME:
                    return new DaytimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_daytime, parent, false));
                case TYPE_SINGLE:
                    return new SingleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_single, parent, false));
                default:
                    return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_divider, parent, false));
            }
        }


        /**
         * Header row showing a group's formatted date.
         */
        private class DaytimeViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }

            private DaytimeViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_daytime);
            }
        }

        /**
         * Resource row; onSkinChanged styles the play icon, the name, and the duration and play
         * count labels with their leading icons.
         */
        private class SingleViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private ImageView playView;
            private TextView nameView;
            private TextView durationView;
            private TextView playCountView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setImageFromResource(context, playView, "ic_btn_play");
                ViewStyles.setTextColorStyle(nameView, "text_color_3");

                ViewStyles.textBuilder(durationView).setTextColorByName("text_color_5").setLeftDrawable("ic_album_clock", R.dimen.size_12, R.dimen.size_12, R.dimen.size_5);
                ViewStyles.textBuilder(playCountView).setTextColorByName("text_color_5").setLeftDrawable("ic_headphone", R.dimen.size_12, R.dimen.size_12, R.dimen.size_5);
            }

            private SingleViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                playView = itemView.findViewById(R.id.iv_item_play);
                nameView = itemView.findViewById(R.id.tv_item_name);
                durationView = itemView.findViewById(R.id.tv_item_duration);
                playCountView = itemView.findViewById(R.id.tv_item_play_count);
            }
        }

        private class DividerViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView dividerView;

            public DividerViewHolder(View itemView) {
                super(itemView);
                dividerView = itemView.findViewById(R.id.iv_item_divider);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(dividerView, "color_10");
            }
        }
    }
}
