/*
 * Shows interest tags in titled sections, lets the user pick some, and saves the choice. onCreate
 * builds the views, applies skin styling, then fetches the tag list. refreshTagGroups groups the
 * tags into SelectionNode sections and links them, and only then calls loadTagGroups, which marks
 * the selections already saved. Tapping a tag toggles it in its section, redraws every section and
 * updates the confirm button, which is disabled while nothing is selected. Scroll progress
 * switches the toolbar between a tinted look over the banner and a plain white look.
 */
package com.telbetia.sr.mobile.ui.device;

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

/** 设备兴趣页（新版） */
public class DeviceInterestV2Activity extends TransparentStatusActivity {
    /**
     * Sections in the order the server returns them, rebuilt on each refresh. Both adapters and
     * collectSelectedTags read this list.
     */
    private ArrayList<SelectionNode> tagGroups = new ArrayList<>();
    /**
     * Number of columns in each section's tag grid; GridDecoration gets the same value so its
     * spacing matches the layout.
     */
    private static final int gridSpanCount = 3;
    private SwipeRefreshLayout refreshLayout;
    private ScrollProgressHelper scrollCollapser;
    private ImageView bannerImage;
    private TextView bannerText;
    private TextView confirmButton;
    private TagGroupAdapter tagGroupAdapter;
    /**
     * Starts as white and is replaced asynchronously once Palette has analysed the banner bitmap.
     * It is used as the status bar color while the toolbar is mostly transparent.
     */
    int dominantColor = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_interest_v2);
        initViews();
        // Must run after initViews, because it uses the refresh layout, adapter, scroll helper and
        // confirm button that initViews assigns. With tagGroups still empty, it also leaves the
        // confirm button disabled.
        onSkinChanged();
        refreshTagGroups();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        ViewStyles.imageBuilder(bannerImage).loadImage("ic_bg_customselect");
        ViewStyles.textBuilder(bannerText).setTextColorByName("text_color_6");
        // The banner bitmap is loaded a second time only to extract its dominant color. Palette
        // generation is asynchronous, so the new color only shows on the next onScrollProgress
        // call.
        Glide.with(this).asBitmap().load(AppManager.getInstance().getDataManager().getDrawableId("ic_bg_customselect")).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Palette.from(resource).generate(palette -> {
                    if (palette != null) {
                        dominantColor = palette.getDominantColor(Color.WHITE);
                    }
                });
            }

            // The bitmap is not kept beyond the Palette call, so there is nothing to release here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // Rebinding all rows restyles recycled holders, and refreshProgress re-applies the toolbar
        // colors for the current scroll position.
        tagGroupAdapter.notifyDataSetChanged();
        scrollCollapser.refreshProgress();
        updateConfirmState();
    }

    /**
     * Joins the selected names of every section in list order; a name selected in two sections
     * appears twice. The result is empty when no sections are loaded.
     */
    private ArrayList<String> collectSelectedTags() {
        ArrayList<String> tags = new ArrayList<>();
        for (SelectionNode group : tagGroups) {
            tags.addAll(group.getSelectedNames());
        }
        return tags;
    }

    private void initViews() {
        setToolbarTitleRes(R.string.select_age_and_interest_cotnent);
        // With the skip flag, the back arrow is hidden and a Skip action is shown instead; both
        // paths end in onBackPressed.
        if (getIntent().getBooleanExtra("INTENT_KEY_SHOW_SKIP", false)) {
            backButton.setVisibility(View.GONE);
            setToolbarEndAction(this::onSkipClicked, R.string.skip);
        } else {
            setBackButton(this::onBackClicked, "ic_back_light");
        }
        setToolbarPadding();
        toolbarDivider.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.srl_tags);
        setSwipeRefreshOffset(refreshLayout);
        refreshLayout.setOnRefreshListener(this::refreshTagGroups);

        NestedScrollView scrollView = findViewById(R.id.sv_tags);
        scrollCollapser = new ScrollProgressHelper();
        // The collapse distance is the banner height (190/375 of the screen width) minus the
        // status bar and toolbar heights. For a 1080px-wide screen the banner is 1080*190/375 =
        // 547px with integer division; with a 72px status bar and a 132px toolbar, progress
        // reaches 1 after 343px of scrolling.
        scrollCollapser.bindScrollView(scrollView, 0, CommonUtils.getScreenWidth() * 190 / 375 - CommonUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.size_44),
                this::onScrollProgress);

        bannerImage = findViewById(R.id.iv_banner);
        bannerText = findViewById(R.id.tv_banner);
        RecyclerView rv = findViewById(R.id.rv_tags);
        rv.setHasFixedSize(true);
        // The outer NestedScrollView does all the scrolling, so that it alone drives the collapse
        // progress.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this));
        tagGroupAdapter = new TagGroupAdapter();
        rv.setAdapter(tagGroupAdapter);
        confirmButton = findViewById(R.id.tv_confirm);
        ViewStyles.textBuilder(confirmButton).apply();
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onSkipClicked(View v) {
        onBackPressed();
    }


    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Below 0.3 the toolbar sits over the banner, so it uses the light text and icon and the
     * banner's dominant color for the status bar. From 0.3 on it switches to dark text on white.
     */
    private void onScrollProgress(float progress) {
        if (progress < 0.3) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_4");
            ViewStyles.imageBuilder(backButton).loadImageInActivity(this, "ic_back_light");
            ViewStyles.textBuilder(endTextView).setTextColorByName("text_color_4");
            setStatusBarColor2(dominantColor);
        } else {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(backButton).loadImageInActivity(this, "ic_back");
            ViewStyles.textBuilder(endTextView).setTextColorByName("text_color_2");
            setStatusBarColor2(Color.WHITE);
        }
        // Progress is clamped to [0,1] and rounded to an alpha byte. For example, 0.5 gives
        // 0.5*255+0.5 = 128 (0x80), and 1.2 is clamped to 255.
        float alpha = Math.min(1, Math.max(0, progress));
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (alpha * 0xff + 0.5)));
    }

    private void onConfirmClicked(View v) {
        submitSelectedTags();
    }

    /**
     * Recomputes the full selection on every call, so any change to any section must be followed
     * by this call to keep the button in sync.
     */
    private void updateConfirmState() {
        if (collectSelectedTags().isEmpty()) {
            confirmButton.setEnabled(false);
            ViewStyles.TextViewBuilder builder = ViewStyles.textBuilder(confirmButton).setTextColorByName("text_color_4");
            builder.setRoundedFillColor("color_3", R.dimen.size_20);
        } else {
            confirmButton.setEnabled(true);
            ViewStyles.TextViewBuilder builder = ViewStyles.textBuilder(confirmButton).setTextColorByName("text_color_4");
            builder.setGradientByName("color_6", "color_7", R.dimen.size_20);
        }
    }

    /**
     * Second step after refreshTagGroups: fetches the user's saved interests and hands the whole
     * returned list to every section. The Getting state is not handled here, so the spinner
     * started by refreshTagGroups keeps running until this request finishes.
     */
    private void loadTagGroups() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    // Stops the spinner that refreshTagGroups turned on.
                    refreshLayout.setRefreshing(false);
                    // A nonzero retryCount is treated as a failure: a hint dialog is shown and the
                    // sections keep whatever selection they had.
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceInterestV2Activity.this, apiRequest.retryCount);
                        return;
                    }
                    ArrayList groups = (ArrayList) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                    for (SelectionNode group : tagGroups) {
                        group.setSelectedNames(groups);
                    }
                    tagGroupAdapter.notifyDataSetChanged();
                    updateConfirmState();
                }
            }
        });
        AppManager.getInstance().getDeviceController().fetchSelectedInterests(apiRequest);
    }

    private void refreshTagGroups() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork runs on request state changes; while the request is Getting, the
                // pull-to-refresh spinner is shown.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount != 0) {
                        // loadTagGroups will not run on failure, so the spinner has to be stopped
                        // here.
                        refreshLayout.setRefreshing(false);
                        DialogUtil.showHintDialog(DeviceInterestV2Activity.this, apiRequest.retryCount);
                        return;
                    }
                    ArrayList<TagChoiceGroup> tagList = (ArrayList<TagChoiceGroup>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                    // Cleared before rebuilding, so that repeated pulls do not append duplicate
                    // sections.
                    tagGroups.clear();
                    SelectionNode node = null;
                    // Only consecutive tags with the same group name are merged. For example,
                    // groups A, A, B, A give three sections: A with two tags, B, and A again. The
                    // single-choice flag comes from the first tag of each section.
                    for (TagChoiceGroup tag : tagList) {
                        if (null == node) {
                            node = new SelectionNode();
                            node.setLabel(tag.getGroupName());
                            node.setSingleChoice(tag.isSingleChoice());
                            node.getOptions().add(tag);
                        } else if (Objects.equals(node.getLabel(), tag.getGroupName())) {
                            node.getOptions().add(tag);
                        } else {
                            tagGroups.add(node);
                            node = new SelectionNode();
                            node.setLabel(tag.getGroupName());
                            node.setSingleChoice(tag.isSingleChoice());
                            node.getOptions().add(tag);
                        }
                    }
                    // The last open section is only added after the loop, and only when the list
                    // was not empty.
                    if (null != node) {
                        tagGroups.add(node);
                    }
                    // Each section from the second on is offered to the earlier sections in order
                    // and stops at the first one whose attachToParent returns true. The first
                    // section is never attached.
                    for (int i = 1; i < tagGroups.size(); i++) {
                        SelectionNode currNode = tagGroups.get(i);
                        for (int j = 0; j < i; j++) {
                            SelectionNode parentNode = tagGroups.get(j);
                            if (currNode.attachToParent(parentNode)) {
                                break;
                            }
                        }
                    }
                    // Once all links are made, each section's own option list is passed back
                    // through setOptions.
                    for (SelectionNode linkGroup : tagGroups) {
                        linkGroup.setOptions(linkGroup.getOptions());
                    }
                    // Saved selections are fetched only now, because loadTagGroups writes them
                    // into the sections just built. The adapter is notified there rather than
                    // here.
                    loadTagGroups();
                }
            }
        });
        AppManager.getInstance().getDeviceController().fetchInterestTags(apiRequest);
    }

    private void submitSelectedTags() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    // The loading overlay covers the screen while the save is pending and is
                    // hidden as soon as the request finishes.
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceInterestV2Activity.this, apiRequest.retryCount);
                        return;
                    }
                    // The screen closes only when the save succeeds; on failure the user stays
                    // here with the current selection.
                    finish();
                }
            }
        });
        // The selection is taken as a String array at the moment of the tap.
        AppManager.getInstance().getDeviceController().saveSelectedInterests(apiRequest, collectSelectedTags().toArray(new String[0]));
    }

    /**
     * One row per section; each row holds its own nested grid driven by a TagAdapter.
     */
    protected class TagGroupAdapter extends RecyclerView.Adapter<TagGroupAdapter.TagGroupViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull DeviceInterestV2Activity.TagGroupAdapter.TagGroupViewHolder holder, int position) {
            holder.updateSkin();
            SelectionNode group = tagGroups.get(position);
            holder.titleText.setText(group.getLabel());
            // Holders are recycled, so the row's grid adapter is pointed at the current section
            // and refreshed on every bind.
            holder.tagAdapter.setGroup(group);
            holder.tagAdapter.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DeviceInterestV2Activity.TagGroupAdapter.TagGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagGroupViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return null == tagGroups ? 0 : tagGroups.size();
        }

        private class TagGroupViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleText;
            private TagAdapter tagAdapter;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleText).setTextColorByName("text_color_3");
            }

            private TagGroupViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_tag_group);
                titleText = itemView.findViewById(R.id.tv_item_name);
                RecyclerView rv = itemView.findViewById(R.id.rv_item_tags);
                rv.setHasFixedSize(true);
                // Each section lays out its tags in gridSpanCount columns, with spacing taken from
                // the size_23 and size_19 dimensions.
                rv.setLayoutManager(new GridLayoutManager(itemView.getContext(), gridSpanCount));
                rv.addItemDecoration(new GridDecoration(gridSpanCount, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_23), itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_19)));
                tagAdapter = new TagAdapter();
                rv.setAdapter(tagAdapter);
            }
        }
    }

    /**
     * Shows the options of one section. Options are matched to selections by name string, not by
     * position.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
        private SelectionNode selectedGroup;

        @Override
        public void onBindViewHolder(@NonNull DeviceInterestV2Activity.TagAdapter.TagViewHolder holder, int position) {
            holder.updateSkin();
            // A tag counts as selected when its name is in the section's selected names, and both
            // the item's selected state and the check icon follow that.
            String name = selectedGroup.getOptionNames().get(position);
            holder.tagLabel.setText(name);
            boolean selected = selectedGroup.getSelectedNames().contains(name);
            holder.itemView.setSelected(selected);
            if (selected) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // The click handler captures the name rather than the position, so a rebind cannot
            // make it toggle a different tag.
            holder.itemView.setOnClickListener((v) -> onTagClicked(name, v));
        }

        /**
         * After toggling, the outer adapter rebinds every section, not just this grid, and the
         * confirm button is re-evaluated.
         */
        private void onTagClicked(String name, View v) {
            selectedGroup.toggleOption(name);
            tagGroupAdapter.notifyDataSetChanged();
            updateConfirmState();
        }

        @NonNull
        @Override
        public DeviceInterestV2Activity.TagAdapter.TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Reports zero items until setGroup has been called.
            return null == selectedGroup ? 0 : selectedGroup.getOptionNames().size();
        }

        private void setGroup(SelectionNode group) {
            selectedGroup = group;
        }

        private class TagViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView tagLabel;
            private final ImageView checkIcon;

            @Override
            protected void onSkinChanged(Context context) {
                // Label colors are state-dependent, so the setSelected call in onBindViewHolder
                // switches between the two text colors.
                ViewStyles.textBuilder(tagLabel).setTextStateColorsByName("text_color_3", "text_color_2").setRoundedFillColor("color_8", R.dimen.size_14).apply();
                ViewStyles.imageBuilder(checkIcon).loadImage("ic_checkbox_selected");
            }

            private TagViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_device_tag_v2);
                tagLabel = itemView.findViewById(R.id.tv_item_tag);
                checkIcon = itemView.findViewById(R.id.iv_item_selected);
            }
        }
    }
}
