/*
 * Runs a screen where the user picks age and interest tags for picture-book content and saves
 * them. After the views are built and skinned, fetchTagGroups loads every tag option and folds
 * options that share a group name into SelectionNode groups. It then calls fetchTagList, which
 * loads the saved selection into those groups. The groups list is shared: a vertical list adapter
 * shows one row per group, and each row's grid adapter toggles tags on its group. The confirm
 * button sends every selected name to the server and closes the screen with RESULT_OK when that
 * succeeds.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.SelectionNode;
import com.telbetia.sr.mobile.controller.device.TagChoiceGroup;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.ScrollProgressHelper;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class PictureBookInterestActivity extends TransparentStatusActivity {

    /**
     * Column count of each group's tag grid; GridDecoration gets the same value so its spacing
     * matches the grid.
     */
    private static final int SPAN_COUNT = 3;

    private SwipeRefreshLayout swipeRefresh;
    private ImageView bannerImage;
    private TextView bannerText;
    private TagGroupAdapter adapter;
    private TextView tvConfirm;
    private ScrollProgressHelper bannerScroller;

    /**
     * Built again on each successful fetchTagGroups with new node objects, so a pull-to-refresh
     * replaces unsaved toggles with the server's selection; both adapters read it by position.
     */
    private ArrayList<SelectionNode> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_interest);
        // initViews must come first, because onSkinChanged uses swipeRefresh, adapter,
        // bannerScroller and tvConfirm, which are null until it runs.
        initViews();
        onSkinChanged();
        fetchTagGroups();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.select_age_and_interest_cotnent);
        setBackButton(this::onBackClick, "ic_back_light");
        setToolbarPadding();
        toolbarDivider.setVisibility(View.GONE);

        swipeRefresh = findViewById(R.id.srl_tags);
        setSwipeRefreshOffset(swipeRefresh);
        swipeRefresh.setOnRefreshListener(this::fetchTagGroups);

        final NestedScrollView scrollView = findViewById(R.id.sv_tags);
        bannerScroller = new ScrollProgressHelper();
        // The end of the scroll range is the banner height, taken as 190/375 of the screen width,
        // less the status bar and the size_44 toolbar; for example a 1080 px screen gives 205200 /
        // 375 = 547 px, and a 63 px status bar and 132 px toolbar leave 352 px. Multiplying before
        // dividing keeps integer precision.
        bannerScroller.bindScrollView(scrollView, 0, CommonUtils.getScreenWidth() * 190 / 375 - CommonUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.size_44), this::onHeaderScroll);
        bannerImage = findViewById(R.id.iv_banner);
        bannerText = findViewById(R.id.tv_banner);

        final RecyclerView rvTagGroups = findViewById(R.id.rv_tags);
        rvTagGroups.setHasFixedSize(true);
        // The outer NestedScrollView does all scrolling, so its scroll position, and with it the
        // banner progress, covers the whole list.
        rvTagGroups.setNestedScrollingEnabled(false);
        rvTagGroups.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TagGroupAdapter();
        rvTagGroups.setAdapter(adapter);

        tvConfirm = findViewById(R.id.tv_confirm);
        // Gives the button its base style before refreshConfirmState sets its colours.
        ViewStyles.textBuilder(tvConfirm).apply();
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Status bar colour used while the banner still shows; it stays white until the Palette
     * callback in onSkinChanged stores the banner's dominant colour, and takes effect at the next
     * onHeaderScroll.
     */
    int dominantColor = Color.WHITE;

    /**
     * Below 0.3 the toolbar shows light title and back icon over the banner; from 0.3 on it shows
     * dark ones over a white status bar. The threshold uses the raw value, which puts out-of-range
     * values on the same side as the clamped ones would.
     */
    private void onHeaderScroll(float progress) {
        if (progress < 0.3) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_4");
            ViewStyles.imageBuilder(backButton).loadImageInActivity(this, "ic_back_light");
            setStatusBarColor2(dominantColor);
        } else {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(backButton).loadImageInActivity(this, "ic_back");
            setStatusBarColor2(Color.WHITE);
        }
        progress = Math.min(1, Math.max(0, progress));
        // Alpha is 255 times progress, rounded by adding 0.5 before the cast: progress 0.5 gives
        // 128, and a raw 1.2 is clamped to 1 and gives 255.
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * progress + 0.5)));
    }

    private void onConfirmClick(View view) {
        submitSelection();
    }

    /**
     * Enables confirm only when at least one tag in any group is selected; both branches keep the
     * same text colour and differ only in fill.
     */
    private void refreshConfirmState() {
        ArrayList<String> selectNames = collectSelectedTags();
        if (selectNames.isEmpty()) {
            tvConfirm.setEnabled(false);
            ViewStyles.textBuilder(tvConfirm)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_3", R.dimen.size_20);
        } else {
            tvConfirm.setEnabled(true);
            ViewStyles.textBuilder(tvConfirm)
                    .setTextColorByName("text_color_4")
                    .setGradientByName("color_6", "color_7", R.dimen.size_20);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(swipeRefresh).applyColorScheme();
        ViewStyles.imageBuilder(bannerImage).loadImage("ic_bg_customselect");
        ViewStyles.textBuilder(bannerText).setTextColorByName("text_color_6");
        // Loads the banner drawable again as a bitmap only to pull a colour from it; Palette
        // generates off the main thread and its callback only stores the result.
        Glide.with(this).asBitmap()
                .load(AppManager.getInstance().getDataManager().getDrawableId("ic_bg_customselect"))
                .into(new CustomTarget<Bitmap>() {
                    private void applyPalette(Palette palette) {
                        if (palette != null) {
                            // Falls back to white when Palette finds no dominant swatch.
                            dominantColor = palette.getDominantColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Palette.from(bitmap).generate(this::applyPalette);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        // Rebinds every row with the new skin, runs the header callback again for the current
        // scroll, and restyles the confirm button.
        adapter.notifyDataSetChanged();
        bannerScroller.refreshProgress();
        refreshConfirmState();
    }

    /**
     * Loads the names the user saved before and gives the full list to every group. A retryCount
     * of 0 is the success case here, as in the other requests; any other value is passed to the
     * hint dialog.
     */
    private void fetchTagList() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    // Stops the spinner that fetchTagGroups left running when it chained into this
                    // request.
                    swipeRefresh.setRefreshing(false);
                    if (request.retryCount == 0) {
                        final ArrayList list = (ArrayList) request.extras.get("RESP_MAP_KEY_LIST");
                        for (SelectionNode node : groups) {
                            node.setSelectedNames(list);
                        }
                        adapter.notifyDataSetChanged();
                        refreshConfirmState();
                    } else {
                        DialogUtil.showHintDialog(PictureBookInterestActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().fetchSelectedInterests(request);
    }

    /**
     * Shows the refresh spinner while the request is Getting. On success it rebuilds groups and
     * chains fetchTagList, which stops the spinner; on failure the spinner stops here.
     */
    private void fetchTagGroups() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    swipeRefresh.setRefreshing(true);
                } else if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        final ArrayList<TagChoiceGroup> list = (ArrayList<TagChoiceGroup>) request.extras.get("RESP_MAP_KEY_LIST");
                        groups.clear();
                        // consecutive options with the same group name form one group
                        SelectionNode group = null;
                        // Only adjacent options merge: names A, A, B, A give three groups, A with
                        // two options, B with one, then A with one.
                        for (TagChoiceGroup optionGroup : list) {
                            if (group == null) {
                                group = new SelectionNode();
                                group.setLabel(optionGroup.getGroupName());
                                // The node's single-choice flag is set from isSingleChoice()
                                // exactly as returned; each group copies the flag from its first
                                // option only.
                                group.setSingleChoice(optionGroup.isSingleChoice());
                                group.getOptions().add(optionGroup);
                                continue;
                            }
                            if (Objects.equals(group.getLabel(), optionGroup.getGroupName())) {
                                group.getOptions().add(optionGroup);
                                continue;
                            }
                            // The name changed, so the finished group is stored and a new one
                            // starts from this option.
                            groups.add(group);
                            group = new SelectionNode();
                            group.setLabel(optionGroup.getGroupName());
                            group.setSingleChoice(optionGroup.isSingleChoice());
                            group.getOptions().add(optionGroup);
                        }
                        // group is null only when the response list is empty, which leaves groups
                        // empty.
                        if (group != null) {
                            groups.add(group);
                        }
                        // link each group to the first earlier group that accepts it
                        for (int i = 1; i < groups.size(); i++) {
                            final SelectionNode node = groups.get(i);
                            // Only indices below i are tried, so a group can attach only to one
                            // listed before it, and group 0 is never attached.
                            for (int j = 0; j < i; j++) {
                                if (node.attachToParent(groups.get(j))) {
                                    break;
                                }
                            }
                        }
                        // Runs in its own pass once every attachToParent call is done, giving each
                        // node its existing option list.
                        for (SelectionNode node : groups) {
                            node.setOptions(node.getOptions());
                        }
                        fetchTagList();
                    } else {
                        swipeRefresh.setRefreshing(false);
                        DialogUtil.showHintDialog(PictureBookInterestActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().fetchInterestTags(request);
    }

    /**
     * Joins the selected names group by group in list order; a name selected in two groups appears
     * twice.
     */
    private ArrayList<String> collectSelectedTags() {
        final ArrayList<String> names = new ArrayList<>();
        for (SelectionNode node : groups) {
            names.addAll(node.getSelectedNames());
        }
        return names;
    }

    /**
     * Shows loading while the save is Getting. On success it returns RESULT_OK and closes; on
     * failure the screen stays open so the user can try again.
     */
    private void submitSelection() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(PictureBookInterestActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The names are taken when confirm is pressed, so later toggles are not part of this
        // request.
        AppManager.getInstance().getDeviceController().saveSelectedInterests(request, collectSelectedTags().toArray(new String[0]));
    }

    /**
     * Binds one row per entry of groups: the group label over its own grid of tags.
     */
    protected class TagGroupAdapter extends RecyclerView.Adapter<TagGroupAdapter.TagGroupViewHolder> {
        @NonNull
        @Override
        public TagGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagGroupViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull TagGroupViewHolder holder, int position) {
            // The skin is applied on every bind, so a recycled row picks up the current skin.
            holder.updateSkin();
            SelectionNode group = groups.get(position);
            holder.nameView.setText(group.getLabel());
            // Each holder keeps one TagAdapter, which is pointed at the new group and fully
            // refreshed, because a recycled row may now show a different group.
            holder.tagAdapter.setGroup(group);
            holder.tagAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return groups == null ? 0 : groups.size();
        }

        /**
         * Creates the row's grid RecyclerView and its TagAdapter once, when the holder is made;
         * binding then only swaps the group.
         */
        private class TagGroupViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView nameView;
            private TagAdapter tagAdapter;

            private TagGroupViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_tag_group);
                nameView = itemView.findViewById(R.id.tv_item_name);
                final RecyclerView rvTags = itemView.findViewById(R.id.rv_item_tags);
                rvTags.setHasFixedSize(true);
                rvTags.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
                rvTags.addItemDecoration(new GridDecoration(SPAN_COUNT,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_23),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_19)));
                this.tagAdapter = new TagAdapter();
                rvTags.setAdapter(tagAdapter);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
            }
        }
    }

    /**
     * Shows one group's option names; whether a tag is checked comes only from the group's
     * selected names.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

        private SelectionNode group;

        private void setGroup(SelectionNode group) {
            this.group = group;
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            holder.updateSkin();
            // position indexes getOptionNames, the same list getItemCount measures.
            final String tagName = group.getOptionNames().get(position);
            holder.tagNameView.setText(tagName);

            // Selection is matched by name string, so two options with the same name in one group
            // show the same state.
            final boolean selected = group.getSelectedNames().contains(tagName);
            holder.itemView.setSelected(selected);
            if (selected) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            // The listener is set again on each bind, so a recycled view toggles the tag it shows
            // now.
            holder.itemView.setOnClickListener(v -> onTagClick(tagName, v));
        }

        /**
         * After toggling, every group row is rebound, not only this grid, and the confirm button
         * is checked again.
         */
        private void onTagClick(String tag, View view) {
            group.toggleOption(tag);
            adapter.notifyDataSetChanged();
            refreshConfirmState();
        }

        @Override
        public int getItemCount() {
            return group == null ? 0 : group.getOptionNames().size();
        }

        private class TagViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView tagNameView;
            private final ImageView checkView;

            private TagViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_device_tag_v2);
                tagNameView = itemView.findViewById(R.id.tv_item_tag);
                checkView = itemView.findViewById(R.id.iv_item_selected);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // itemView.setSelected in onBindViewHolder passes down to this child view, which
                // then takes the second, selected text colour.
                ViewStyles.textBuilder(tagNameView)
                        .setTextStateColorsByName("text_color_3", "text_color_2")
                        .setRoundedFillColor("color_8", R.dimen.size_14)
                        .apply();
                ViewStyles.imageBuilder(checkView).loadImage("ic_checkbox_selected");
            }
        }
    }
}
