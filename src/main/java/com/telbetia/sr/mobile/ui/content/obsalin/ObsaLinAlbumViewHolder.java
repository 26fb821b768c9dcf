/*
 * Binds one album row: cover, custom-voice badge, recommend label, title, description, up to three
 * tags, play count, and an action button. The constructor looks up the views and reads two
 * growth-plan flags once from the host activity's intent. It also registers layout listeners that
 * hide the third tag whenever it would run into the play-count icon. bind chooses which action
 * button appears from those flags and device feature switches. It wires clicks to the add-plan,
 * listen-timer or album screens, passing on start-time extras taken from the host intent.
 * onSkinChanged sets colours and icons separately from the bound data.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.cw.CreateOrEditListenTimerActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanSetActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.task.TaskAddOrModifyStudyActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Row for one album in the obsalin lists. The buttons it shows, and where clicks lead, depend on
 * the growth-plan flags read from the hosting activity's intent.
 */
public class ObsaLinAlbumViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Layout used by the single-argument constructor.
     */
    public static final int LAYOUT_ID = R.layout.item_obsalin_album;

    /**
     * Set from the host activity's intent in the constructor; both stay false when the item view's
     * context is not a BaseActivity.
     */
    private boolean enterFromGrowthPlan = false;
    private boolean enterFromGrowthPlanR2 = false;

    /**
     * Read once per holder when it is built; when it is off, updateTitlePadding leaves the title
     * and subtitle icon untouched.
     */
    private final boolean titlePaddingEnabled = AppManager.getInstance().getDeviceController().isFeatureEnabled("title_padding");

    public final ImageView iconView;
    public final TextView customVoiceView;
    public final TextView labelView;
    public final ImageView labelIconView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView tag1View;
    public final TextView tag2View;
    public final TextView tag3View;
    private final ImageView subtitleIconView;
    public final ImageView playCountIconView;
    public final TextView playCountView;
    public final ImageView addPlanView;
    public final TextView hasAddPlanView;

    /**
     * 标题跟随字幕图标往左缩进的padding
     */
    private int titlePadding;

    public ObsaLinAlbumViewHolder(ViewGroup viewGroup) {
        this(viewGroup, LAYOUT_ID);
    }

    /**
     * Takes a layout id so another layout with the same view ids can reuse this binding code.
     */
    public ObsaLinAlbumViewHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);

        iconView = itemView.findViewById(R.id.iv_item_icon);
        customVoiceView = itemView.findViewById(R.id.tv_item_custom_voice);
        labelView = itemView.findViewById(R.id.tv_item_label);
        labelIconView = itemView.findViewById(R.id.iv_item_label);
        titleView = itemView.findViewById(R.id.tv_item_title);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        tag1View = itemView.findViewById(R.id.tv_item_tag_1);
        tag2View = itemView.findViewById(R.id.tv_item_tag_2);
        tag3View = itemView.findViewById(R.id.tv_item_tag_3);
        subtitleIconView = itemView.findViewById(R.id.iv_item_subtitle);
        playCountIconView = itemView.findViewById(R.id.iv_item_play_count);
        playCountView = itemView.findViewById(R.id.tv_item_play_count);
        addPlanView = itemView.findViewById(R.id.iv_add_plan);
        hasAddPlanView = itemView.findViewById(R.id.tv_has_add_plan);

        // Right padding in pixels reserved for the title when the subtitle icon is shown.
        titlePadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_26);

        ViewStyles.viewBuilder(itemView).apply();

        Context context = itemView.getContext();
        // Only a BaseActivity context can supply the flags; for any other context, both stay
        // false.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            enterFromGrowthPlan = activity.getIntent().getBooleanExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", false);
            enterFromGrowthPlanR2 = activity.getIntent().getBooleanExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", false);
        }

        // Either view moving can change whether the third tag overlaps the icon, so the same check
        // runs after a layout pass of either view.
        playCountIconView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> adjustTag3OnIconLayout(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        tag3View.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> adjustTag3OnTagLayout(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    private void adjustTag3OnIconLayout(View v, int left, int top, int right, int bottom,
                                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The third tag shows only when it has text and its right edge ends left of the icon's
        // left edge. Example: tag right 300 and icon left 280 means it is hidden. INVISIBLE keeps
        // its space, so hiding it does not make the row lay out again.
        if (tag3View.getText().length() > 0 &&
                tag3View.getRight() < playCountIconView.getLeft()) {
            tag3View.setVisibility(View.VISIBLE);
        } else {
            tag3View.setVisibility(View.INVISIBLE);
        }
    }

    private void adjustTag3OnTagLayout(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Applies the same rule as adjustTag3OnIconLayout, triggered by the tag's own layout.
        if (tag3View.getText().length() > 0 &&
                tag3View.getRight() < playCountIconView.getLeft()) {
            tag3View.setVisibility(View.VISIBLE);
        } else {
            tag3View.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Entered from a growth plan, it opens the study task editor with the album id and the
     * start-time window passed on from the host intent. Otherwise it opens the growth plan setup
     * with type 1 and the whole AlbumInfo. With a context that is not a BaseActivity, it does
     * nothing.
     */
    private void startAddPlan(AlbumInfo albumInfo, View view) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (enterFromGrowthPlan) {
                Intent intent = new Intent(activity, TaskAddOrModifyStudyActivity.class);
                intent.putExtra("album_id", albumInfo.getAlbumId());
                intent.putExtra("start_time", activity.getIntent().getSerializableExtra("start_time"));
                intent.putExtra("start_time_lower_limit", activity.getIntent().getSerializableExtra("start_time_lower_limit"));
                intent.putExtra("start_time_upper_limit", activity.getIntent().getSerializableExtra("start_time_upper_limit"));
                intent.putExtra("start_activity", activity.getIntent().getSerializableExtra("start_activity"));
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, GrowthPlanSetActivity.class);
                intent.putExtra("INTENT_KEY_GROWTH_PLAN_TYPE", 1);
                intent.putExtra("INTENT_KEY_ALBUM_INFO", albumInfo);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Copies id, name, single count, author and cover into a ScheduleItem for the timer editor. It
     * passes that item together with a true flag, the host's start time and the start activity.
     */
    private static void startListenTimer(AlbumInfo albumInfo, View view) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            Intent intent = new Intent(activity, CreateOrEditListenTimerActivity.class);
            ScheduleItem scheduleItem = new ScheduleItem();
            scheduleItem.setAlbumId(albumInfo.getAlbumId());
            scheduleItem.setAlbumName(albumInfo.getAlbumName());
            scheduleItem.setAlbumNum(albumInfo.getSingleCount());
            scheduleItem.setAlbumAuthor(albumInfo.getAuthor());
            scheduleItem.setAlbumPic(albumInfo.getCoverUrl());
            intent.putExtra("parcelable", scheduleItem);
            intent.putExtra("boolean", true);
            intent.putExtra("start_time", activity.getIntent().getSerializableExtra("start_time"));
            intent.putExtra("start_activity", activity.getIntent().getSerializableExtra("start_activity"));
            activity.startActivity(intent);
        }
    }

    /**
     * Reports the click, then opens the album screen. The start-time extras are added only when
     * the row was entered from a growth plan, and the screen opens even when the context is not a
     * BaseActivity.
     */
    private void openAlbum(AlbumInfo albumInfo, View view) {
        Context context = view.getContext();
        CommonUtils.reportDeviceHomeFunctionClick("enter_album");

        Intent intent = new Intent(context, ObsaLinAlbumActivity.class);
        intent.putExtra("album_id", albumInfo.getAlbumId());
        intent.putExtra("album_type", albumInfo.getAlbumType());
        if (enterFromGrowthPlan && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            intent.putExtra("start_time", activity.getIntent().getSerializableExtra("start_time"));
            intent.putExtra("start_time_lower_limit", activity.getIntent().getSerializableExtra("start_time_lower_limit"));
            intent.putExtra("start_time_upper_limit", activity.getIntent().getSerializableExtra("start_time_upper_limit"));
            intent.putExtra("start_activity", activity.getIntent().getSerializableExtra("start_activity"));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(customVoiceView)
                .setTextColorByName("text_color_6")
                .setGradientCorners("color_6", "color_7",
                        GradientDrawable.Orientation.TL_BR, R.dimen.size_10,
                        true, false, false, true);
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextColorStyle(descriptionView, "text_color_5");
        ViewStyles.setTextStyleWithPadding(tag1View, "text_color_2", "color_13", R.dimen.size_20);
        ViewStyles.setTextStyleWithPadding(tag2View, "text_color_2", "color_13", R.dimen.size_20);
        ViewStyles.setTextStyleWithPadding(tag3View, "text_color_2", "color_13", R.dimen.size_20);
        ViewStyles.setImageFromResource(context, subtitleIconView, "ic_subtitles");
        ViewStyles.setImageFromResource(context, playCountIconView, "ic_headphone");
        ViewStyles.setTextColorStyle(playCountView, "text_color_5");
        ViewStyles.imageBuilder(addPlanView)
                .loadImage("ic_btn_plus");
        ViewStyles.textBuilder(hasAddPlanView)
                .setTextColorByName("text_color_5");
    }

    /**
     * The button logic runs first, then the cover, badge, texts, tags, play count, row click and
     * title padding; every view is set on each call because recycled holders keep the previous
     * album's state.
     */
    public void bind(AlbumInfo albumInfo) {
        // The plan button applies when either growth-plan flag is set together with its matching
        // feature. In that case an album already in the plan shows the added label, a supported
        // album shows the plus button, and any other album shows neither.
        if ((enterFromGrowthPlan && AppManager.getInstance().getDeviceController().isFeatureEnabled("study_plan")) ||
                (enterFromGrowthPlanR2 && AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_v2"))) {
            if (albumInfo.isInStudyPlan()) {
                addPlanView.setVisibility(View.GONE);
                hasAddPlanView.setVisibility(View.VISIBLE);
            } else if (albumInfo.isPlanSupported()) {
                addPlanView.setVisibility(View.VISIBLE);
                hasAddPlanView.setVisibility(View.GONE);
                // Listeners are set again on each bind so that they capture the album now bound,
                // not one from an earlier use of this holder.
                addPlanView.setOnClickListener(view -> startAddPlan(albumInfo, view));
            } else {
                addPlanView.setVisibility(View.GONE);
                hasAddPlanView.setVisibility(View.GONE);
            }
        } else if (AppManager.getInstance().getDeviceController().isFeatureEnabled("listen_timer")) {
            addPlanView.setVisibility(View.VISIBLE);
            hasAddPlanView.setVisibility(View.GONE);
            addPlanView.setOnClickListener(view -> startListenTimer(albumInfo, view));
        } else {
            addPlanView.setVisibility(View.GONE);
            hasAddPlanView.setVisibility(View.GONE);
        }

        // Glide shows the placeholder drawable until the cover loads and crops the cover to fill
        // the icon view.
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(albumInfo.getCoverUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(iconView);

        // The badge becomes INVISIBLE rather than GONE so the row keeps its layout whether or not
        // the badge shows.
        if (albumInfo.isCustomVoice() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
            customVoiceView.setVisibility(View.VISIBLE);
        } else {
            customVoiceView.setVisibility(View.INVISIBLE);
        }
        ContentActions.setTagView(albumInfo.getRecommendType(), albumInfo.getRecommendTypeStr(),
                labelIconView, labelView);
        titleView.setText(albumInfo.getAlbumName());
        descriptionView.setText(albumInfo.getDescription());

        // With no tags, all three slots hide. Tag3's text is also cleared because the layout
        // listeners decide visibility from text length, and old text could make them show it
        // again.
        if (null == albumInfo.getTags() || albumInfo.getTags().isEmpty()) {
            tag1View.setVisibility(View.INVISIBLE);
            tag2View.setVisibility(View.INVISIBLE);
            tag3View.setVisibility(View.INVISIBLE);
            tag3View.setText("");
        } else {
            // Each slot is checked on its own, so an empty string hides just that slot. Example:
            // tags "a", "", "c" show tag1 and tag3 but hide tag2.
            if (albumInfo.getTags().size() > 0 && !TextUtils.isEmpty(albumInfo.getTags().get(0))) {
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(albumInfo.getTags().get(0));
            } else {
                tag1View.setVisibility(View.INVISIBLE);
            }
            if (albumInfo.getTags().size() > 1 && !TextUtils.isEmpty(albumInfo.getTags().get(1))) {
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(albumInfo.getTags().get(1));
            } else {
                tag2View.setVisibility(View.INVISIBLE);
            }
            if (albumInfo.getTags().size() > 2 && !TextUtils.isEmpty(albumInfo.getTags().get(2))) {
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(albumInfo.getTags().get(2));
            } else {
                tag3View.setVisibility(View.INVISIBLE);
                // Clearing the text keeps the layout listeners from showing an earlier album's
                // third tag on a recycled row.
                tag3View.setText("");
            }
        }

        playCountView.setText(ContentActions.formatCount(albumInfo.getPlayCount()));
        itemView.setOnClickListener(view -> openAlbum(albumInfo, view));

        updateTitlePadding(albumInfo.isSubtitleEnabled());
    }

    /**
     * Public so callers can change the subtitle state without a full bind. When subtitles are on,
     * the title gets right padding and the subtitle icon shows; when they are off, the icon is
     * GONE and the padding returns to zero.
     */
    public void updateTitlePadding(boolean isSubtitleEnabled) {
        if (!titlePaddingEnabled) {
            return;
        }

        if (isSubtitleEnabled) {
            titleView.setPadding(0, 0, titlePadding, 0);
            subtitleIconView.setVisibility(View.VISIBLE);
        } else {
            subtitleIconView.setVisibility(View.GONE);
            titleView.setPadding(0, 0, 0, 0);
        }
    }
}
