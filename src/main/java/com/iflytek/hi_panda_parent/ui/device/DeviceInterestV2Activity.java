/*
 * Lets the user pick interest tags from groups fetched through the device controller and saves
 * them as plain strings. Each group is a row holding its own three-column tag grid; a tap toggles
 * the tag in its TagGroup, redraws every row and rechecks the confirm button, which stays disabled
 * until some tag is selected. Pull-to-refresh reloads the groups. The toolbar fades from clear to
 * white as the content scrolls past the banner, and at 0.3 it switches its text, icon and status
 * bar colors. initView must run before refreshStyle, which uses the views and helpers it creates.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.TagGroup;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.base.ScrollAlphaHelper;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 兴趣定制
 */
public class DeviceInterestV2Activity extends TransparentStatusActivity {

    private static final int SPAN_COUNT = 3;

    SwipeRefreshLayout refreshLayout;

    /**
     * Tag groups that both adapters index into; selection state lives in each TagGroup, not in the
     * views.
     */
    ArrayList<TagGroup> groups = new ArrayList<>();

    /**
     * Passed to applyStatusBarColor as a color int while the toolbar is mostly clear; its initial
     * −1 is the same int as Color.WHITE.
     */
    int selectedGroup = -1;

    private ImageView ivBanner;
    private TextView tvBanner;
    private TextView tvConfirm;

    TagGroupAdapter tagGroupAdapter;

    private ScrollAlphaHelper scrollHelper;

    /**
     * Collects the selected tags of every group in group order; the same string selected in two
     * groups appears twice.
     */
    private ArrayList<String> getSelectedTags() {
        ArrayList<String> tags = new ArrayList<>();
        for (TagGroup tagGroup : groups) {
            tags.addAll(tagGroup.getSelectedTags());
        }
        return tags;
    }

    /**
     * Called after every toggle and from refreshStyle, so the button's enabled state and its flat
     * or gradient background follow the selection.
     */
    final void updateConfirmState() {
        if (getSelectedTags().isEmpty()) {
            tvConfirm.setEnabled(false);
            SkinUtils.forText(tvConfirm).textColor("text_color_4").background("color_3", R.DimenRes2.size_20);
        } else {
            tvConfirm.setEnabled(true);
            SkinUtils.forText(tvConfirm).textColor("text_color_4").gradientBackground("color_6", "color_7", R.DimenRes2.size_20);
        }
    }

    final void loadBanner() {
        RequestTask request = new RequestTask();
        request.callbacks.add(new DeviceInterestV2BannerLoadListener(this, request));
        AppContext.getInstance().getDeviceController().requestBanner(request);
    }

    private void loadTagGroups() {
        RequestTask request = new RequestTask();
        request.callbacks.add(new DeviceInterestV2TagGroupsLoadListener(this, request));
        AppContext.getInstance().getDeviceController().requestTagGroups(request);
    }

    /**
     * Sends the tags as a String array, and the response goes to DeviceInterestV2SaveListener; the
     * confirm button that triggers this is disabled while nothing is selected.
     */
    private void saveTags() {

        RequestTask request = new RequestTask();
        request.callbacks.add(new DeviceInterestV2SaveListener(this, request));
        String[] tagsA = getSelectedTags().toArray(new String[0]);
        AppContext.getInstance().getDeviceController().saveSelectedTags(request, tagsA);
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.select_age_and_interest_cotnent);

        // With the skip flag, the back arrow is hidden and an end button labelled skip is shown
        // instead; both paths just call onBackPressed.
        if (getIntent().getBooleanExtra("INTENT_KEY_SHOW_SKIP", false)) {
            toolbarBackIcon.setVisibility(View.GONE);
            setToolbarEndButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            }, R.StringRes2.skip);
        } else {
            setToolbarBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            }, "ic_back_light");
        }

        getIntentExtraFile();
        toolbarDivider.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.IdRes.srl_tags);
        setSwipeRefreshOffset(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the tag groups with the same request as the first load.
                loadTagGroups();
            }
        });

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.IdRes.sv_tags);

        // Scroll distance over which the toolbar goes from clear to opaque: a banner height of
        // 190/375 of the screen width, minus the status bar and the size_44 dimension. Example: a
        // width of 1080 gives 547 after integer division, and with a 60 px status bar and size_44
        // at 132 px the bound is 355.
        final int bound = ScreenUtils.getScreenWidth() * 190 / 375 - ScreenUtils.getStatusBarHeight()
                - getResources().getDimensionPixelSize(R.DimenRes2.size_44);
        scrollHelper = new ScrollAlphaHelper();
        scrollHelper.attach(scrollView, 0, bound, alpha -> {
            // Below 0.3 the toolbar uses light text and icons and gives the status bar
            // selectedGroup's color. From 0.3 on it uses dark text and icons and a white status
            // bar.
            if (alpha < 0.3) {
                SkinUtils.forText(toolbarTitle).textColor("text_color_4");
                SkinUtils.forImage(toolbarBackIcon).icon(DeviceInterestV2Activity.this, "ic_back_light");
                SkinUtils.forText(toolbarEndButton).textColor("text_color_4");
                applyStatusBarColor(selectedGroup);
            } else {
                SkinUtils.forText(toolbarTitle).textColor("text_color_3");
                SkinUtils.forImage(toolbarBackIcon).icon(DeviceInterestV2Activity.this, "ic_back");
                SkinUtils.forText(toolbarEndButton).textColor("text_color_2");
                applyStatusBarColor(Color.WHITE);
            }
            // Maps alpha from 0–1 onto 0–255 with rounding; 0.5 gives 127.5 + 0.5 = 128.
            toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(
                    Color.WHITE, (int) (alpha * 255.0F + 0.5)
            ));
        });

        ivBanner = (ImageView) findViewById(R.IdRes.iv_banner);
        tvBanner = (TextView) findViewById(R.IdRes.tv_banner);

        RecyclerView rvTags = (RecyclerView) findViewById(R.IdRes.rv_tags);
        rvTags.setHasFixedSize(true);
        // The list does not scroll by itself; the enclosing NestedScrollView scrolls and drives
        // the toolbar fade.
        rvTags.setNestedScrollingEnabled(false);
        rvTags.setLayoutManager(new LinearLayoutManager(this));
        tagGroupAdapter = new TagGroupAdapter();
        rvTags.setAdapter(tagGroupAdapter);

        tvConfirm = (TextView) findViewById(R.IdRes.tv_confirm);
        SkinUtils.forText(tvConfirm).apply();

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_interest_v2);

        initView();

        // Needs refreshLayout, tvConfirm, tagGroupAdapter and scrollHelper, all of which initView
        // creates.
        refreshStyle();

        loadTagGroups();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.forRefreshLayout(refreshLayout).colorScheme();

        SkinUtils.forImage(ivBanner).drawable("ic_bg_customselect");
        SkinUtils.forText(tvBanner).textColor("text_color_6");

        // The banner bitmap is loaded from the skin's drawable id and handed to
        // DeviceInterestV2BannerTarget.
        Glide.with(this)
                .asBitmap()
                .load(AppContext.getInstance().getSkinManager().getDrawableId("ic_bg_customselect"))
                .into(new DeviceInterestV2BannerTarget(this));

        tagGroupAdapter.notifyDataSetChanged();

        scrollHelper.update();

        updateConfirmState();
    }

    /**
     * One row per TagGroup, each holding its own nested grid adapter.
     */
    protected class TagGroupAdapter extends RecyclerView.Adapter<TagGroupAdapter.TagGroupViewHolder> {

        private class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {

            private TagGroup group;

            @Override
            public int getItemCount() {
                // Zero until bindGroup has given this adapter a group.
                return group == null ? 0 : group.getTags().size();
            }

            private void bindGroup(TagGroup group) {
                this.group = group;
            }

            @NonNull
            @Override
            public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TagViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
                holder.getDialog2();

                // Tags are plain strings and selection means membership in the group's selected
                // list, so equal strings in a group share one state.
                final String tag = group.getTags().get(position);
                holder.tagName.setText(tag);
                boolean selected = group.getSelectedTags().contains(tag);
                holder.itemView.setSelected(selected);
                if (selected) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notifying the outer adapter rebinds every group row, which refreshes
                        // each inner grid, so all chips and the confirm button reflect the toggle.
                        group.toggleTag(tag);
                        tagGroupAdapter.notifyDataSetChanged();

                        updateConfirmState();
                    }
                });
            }

            private class TagViewHolder extends RecyclerViewSkinViewHolder {

                private final TextView tagName;
                private final ImageView selectedIcon;

                private TagViewHolder(ViewGroup parent) {
                    super(parent, R.layout.item_device_tag_v2);
                    tagName = (TextView) itemView.findViewById(R.IdRes.tv_item_tag);
                    selectedIcon = (ImageView) itemView.findViewById(R.IdRes.iv_item_selected);
                }

                @Override
                protected void applySkin(Context context) {
                    ((SkinUtils.TextViewStyler) SkinUtils.forText(tagName)
                            .textColors("text_color_3", "text_color_2")
                            .background("color_8", R.DimenRes2.size_14))
                            .apply();

                    SkinUtils.forImage(selectedIcon).drawable("ic_checkbox_selected");
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TagGroupViewHolder holder, int position) {
            holder.getDialog2();

            TagGroup tagGroup = groups.get(position);

            holder.nameView.setText(tagGroup.getName());

            // Both steps are needed because a recycled holder's inner adapter still points at the
            // group it showed before.
            holder.tagList.bindGroup(tagGroup);
            holder.tagList.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return groups == null ? 0 : groups.size();
        }

        @NonNull
        @Override
        public TagGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagGroupViewHolder(parent);
        }

        private class TagGroupViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView nameView;
            private TagListAdapter tagList;

            private TagGroupViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_tag_group);
                nameView = (TextView) itemView.findViewById(R.IdRes.tv_item_name);

                RecyclerView rvTagList = (RecyclerView) itemView.findViewById(R.IdRes.rv_item_tags);
                rvTagList.setHasFixedSize(true);
                // Each group row builds its own three-column grid, spaced by the size_23 and
                // size_19 dimensions.
                rvTagList.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
                rvTagList.addItemDecoration(new GridDecoration(SPAN_COUNT, itemView.getContext()
                        .getResources().getDimensionPixelSize(R.DimenRes2.size_23)
                        , itemView.getContext().getResources().getDimensionPixelSize(R.DimenRes2.size_19)));

                tagList = new TagListAdapter();
                rvTagList.setAdapter(tagList);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.forText(nameView).textColor("text_color_3");
            }
        }
    }
}
