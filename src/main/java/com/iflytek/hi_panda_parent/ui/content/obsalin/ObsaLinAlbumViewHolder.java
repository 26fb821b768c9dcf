/*
 * Renders one album row: a cover, an optional custom-voice badge, a new, hot or recommend icon or
 * a text label, the title, description, up to three tags, the play count, a subtitle marker and,
 * in growth-plan flows, add-to-plan controls. The constructor looks up every view once, reads
 * whether the host activity was entered from the growth plan, and installs layout listeners that
 * hide the third tag when it would reach the play-count icon. bind fills every view from an Album
 * and replaces the click listeners on each call, so a recycled holder never keeps the previous
 * album's actions. applySkin sets colors and images separately.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.task.TaskAddOrModifyStudyActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 专辑
 *
 */
public class ObsaLinAlbumViewHolder extends RecyclerViewSkinViewHolder {
    public static final int ITEM_LAYOUT = R.layout.item_obsalin_album;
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
    public final ImageView addPlanIconView;
    public final TextView hasAddPlanView;
    /**
     * Right padding in pixels from size_26, given to the title while the subtitle icon shows so
     * the text leaves room for it.
     */
    private int subtitlePadding;
    // 判断来源于成长规划
    private boolean fromGrowthPlan = false;
    //判断是否启用字幕功能
    private boolean featureEnabled = AppContext.getInstance().getFeatureController().isSubtitleEnabled();


    public ObsaLinAlbumViewHolder(ViewGroup parent) {
        this(parent, ITEM_LAYOUT);
    }

    public ObsaLinAlbumViewHolder(ViewGroup parent, int resId) {
        super(parent, resId);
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
        addPlanIconView = itemView.findViewById(R.id.iv_add_plan);
        hasAddPlanView = itemView.findViewById(R.id.tv_has_add_plan);
        subtitlePadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_26);


        SkinUtils.viewSkin(itemView).applyItemBackground();
        Context context = itemView.getContext();
        if (context instanceof BaseActivity) {
            // Comes from the host activity's intent and defaults to false; any other context type
            // leaves it false. The plan controls and the extras forwarded on click both depend on
            // it.
            fromGrowthPlan = ((BaseActivity) context).getIntent().getBooleanExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", false);
        }
        //增加listener,监听播放数量布局，第3个tag标签与播放数量布局，适配第3个tag标签不遮挡播放数量
        playCountIconView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The tag stays visible only when it has text and its right edge lies strictly left of
            // the icon's left edge; touching or overlapping hides it, and INVISIBLE keeps its
            // space so the row does not reflow.
            if (tag3View.getText().length() > 0 && tag3View.getRight() < playCountIconView.getLeft()) {
                tag3View.setVisibility(View.VISIBLE);
            } else {
                tag3View.setVisibility(View.INVISIBLE);
            }
        });

        //增加listener,监听第3个布局，第3个tag标签与播放数量布局，适配第3个tag标签不遮挡播放数量
        tag3View.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Same test as the icon's listener; checking on both views' layout changes catches a
            // move of either one.
            if (tag3View.getText().length() > 0 && tag3View.getRight() < playCountIconView.getLeft()) {
                tag3View.setVisibility(View.VISIBLE);
            } else {
                tag3View.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void applySkin(Context context) {
        // The custom-voice badge gets a skin text color and a diagonal gradient between skin
        // colors color_6 and color_7, while the text label gets a fixed red background from
        // resources.
        SkinUtils.textSkin(customVoiceView)
                .textColor("text_color_6")
                .gradientBackground("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
        SkinUtils.textSkin(labelView)
                .solidBackground(context.getResources().getColor(R.color.content_label_bg_red), R.dimen.size_10, true, false, false, true, R.dimen.size_0, context.getResources().getColor(R.color.transparent));
        SkinUtils.setTextColor(titleView, "text_color_3");
        SkinUtils.setTextColor(descriptionView, "text_color_5");
        SkinUtils.setTextColorAndBackground(tag1View, "text_color_2", "color_13", R.dimen.size_20);
        SkinUtils.setTextColorAndBackground(tag2View, "text_color_2", "color_13", R.dimen.size_20);
        SkinUtils.setTextColorAndBackground(tag3View, "text_color_2", "color_13", R.dimen.size_20);
        SkinUtils.setImage(context, subtitleIconView, "ic_subtitles");
        SkinUtils.setImage(context, playCountIconView, "ic_headphone");
        SkinUtils.setTextColor(playCountView, "text_color_5");
        SkinUtils.imageSkin(addPlanIconView).image("ic_btn_plus");
        SkinUtils.textSkin(hasAddPlanView).textColor("text_color_5");
    }

    public void setSubtitleVisible(boolean visible) {
        // When subtitles are off globally it returns before touching anything, so the icon and
        // title padding stay as the layout defines them.
        if (!featureEnabled) {
            return;
        }
        if (visible) {
            titleView.setPadding(0, 0, subtitlePadding, 0);
            subtitleIconView.setVisibility(View.VISIBLE);
        } else {
            subtitleIconView.setVisibility(View.GONE);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    public void bind(Album album) {
        // Plan controls appear only when the row was entered from the growth plan and study_plan
        // is enabled; an album already added shows the added text, an addable one shows the plus
        // button, and any other shows neither.
        if (fromGrowthPlan && AppContext.getInstance().getFeatureController().isFeatureEnabled("study_plan")) {
            if (album.isAddedToPlan()) {
                addPlanIconView.setVisibility(View.GONE);
                hasAddPlanView.setVisibility(View.VISIBLE);
            } else if (album.canAddToPlan()) {
                addPlanIconView.setVisibility(View.VISIBLE);
                hasAddPlanView.setVisibility(View.GONE);
                // The listener is set again on every bind so it captures the current album; it
                // forwards the album id and the host intent's four start_ extras as they are, each
                // null if the host never set it.
                addPlanIconView.setOnClickListener(view -> {
                    Context context = view.getContext();
                    if (context instanceof BaseActivity) {
                        Activity activity = (BaseActivity) context;
                        Intent intent = new Intent(activity, TaskAddOrModifyStudyActivity.class);
                        intent.putExtra("album_id", album.getId());
                        intent.putExtra("start_time", activity.getIntent().getSerializableExtra("start_time"));
                        intent.putExtra("start_time_lower_limit", activity.getIntent().getSerializableExtra("start_time_lower_limit"));
                        intent.putExtra("start_time_upper_limit", activity.getIntent().getSerializableExtra("start_time_upper_limit"));
                        intent.putExtra("start_activity", activity.getIntent().getSerializableExtra("start_activity"));
                        activity.startActivity(intent);
                    }
                });
            } else {
                addPlanIconView.setVisibility(View.GONE);
                hasAddPlanView.setVisibility(View.GONE);
            }
        } else {
            addPlanIconView.setVisibility(View.GONE);
            hasAddPlanView.setVisibility(View.GONE);
        }

        // Glide shows the skin placeholder until the cover loads, then center-crops it into the
        // image view.
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(album.getIconUrl())
                .placeholder(AppContext.getInstance().getSkinController().getDrawable("ic_content_placeholder"))
                .centerCrop()
                .into(iconView);
        // INVISIBLE rather than GONE keeps the badge's space in the layout whether or not it
        // shows.
        if (album.isCustomVoice() && AppContext.getInstance().getFeatureController().isFeatureEnabled("voice_train")) {
            customVoiceView.setVisibility(View.VISIBLE);
        } else {
            customVoiceView.setVisibility(View.INVISIBLE);
        }
        setLabel(album.getLabelType(), album.getLabelText());
        titleView.setText(album.getTitle());
        descriptionView.setText(album.getDescription());
        // Each of the three slots shows the tag at its index only if that index exists and the
        // text is non-empty. For tags ["a", ""], slot one shows a, slot two is hidden because its
        // text is empty, and slot three is hidden because there is no third index; hidden slots
        // keep their space.
        if (album.getTags() != null && !album.getTags().isEmpty()) {
            if (album.getTags().size() > 0 && !TextUtils.isEmpty(album.getTags().get(0))) {
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(album.getTags().get(0));
            } else {
                tag1View.setVisibility(View.INVISIBLE);
            }
            if (album.getTags().size() > 1 && !TextUtils.isEmpty(album.getTags().get(1))) {
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(album.getTags().get(1));
            } else {
                tag2View.setVisibility(View.INVISIBLE);
            }
            if (album.getTags().size() > 2 && !TextUtils.isEmpty(album.getTags().get(2))) {
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(album.getTags().get(2));
            } else {
                tag3View.setVisibility(View.INVISIBLE);
                // The text must be cleared: the layout listeners test the third tag's text length,
                // and stale text from a recycled row could make them show it again.
                tag3View.setText("");
            }
        } else {
            tag1View.setVisibility(View.INVISIBLE);
            tag2View.setVisibility(View.INVISIBLE);
            tag3View.setVisibility(View.INVISIBLE);
            tag3View.setText("");
        }

        // Turning the raw count into display text is left to ContentNavigator.formatPlayCount.
        playCountView.setText(ContentNavigator.formatPlayCount(album.getPlayCount()));

        // Opening an album logs enter_album, then starts the album screen with the album id and
        // type; the start_ extras are added only for growth-plan hosts that are a BaseActivity.
        itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            ScreenUtils.logEvent("enter_album");
            Intent intent = new Intent(context, ObsaLinAlbumActivity.class);
            intent.putExtra("album_id", album.getId());
            intent.putExtra("album_type", album.getAlbumType());
            if (fromGrowthPlan && context instanceof BaseActivity) {
                Activity activity = (BaseActivity) context;
                intent.putExtra("start_time", activity.getIntent().getSerializableExtra("start_time"));
                intent.putExtra("start_time_lower_limit", activity.getIntent().getSerializableExtra("start_time_lower_limit"));
                intent.putExtra("start_time_upper_limit", activity.getIntent().getSerializableExtra("start_time_upper_limit"));
                intent.putExtra("start_activity", activity.getIntent().getSerializableExtra("start_activity"));
            }
            context.startActivity(intent);
        });

        // Applied on every bind so a recycled holder takes this album's subtitle state; it has no
        // effect while the feature is off.
        setSubtitleVisible(album.hasSubtitle());
    }


    /**
     * Types 1 to 3 show a skin icon and hide the text label, and type 0 hides both. Any other
     * value, negatives included, falls to the text label, which shows labelKey or hides when
     * labelKey is null or empty.
     */
    public void setLabel(int labelType, String labelKey) {
        switch (labelType) {
            case 0:
                labelIconView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                break;
            case 1:
                SkinUtils.setImage(itemView.getContext(), labelIconView, "ic_tag_new");
                labelIconView.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.GONE);
                break;
            case 2:
                SkinUtils.setImage(itemView.getContext(), labelIconView, "ic_tag_hot");
                labelIconView.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.GONE);
                break;
            case 3:
                SkinUtils.setImage(itemView.getContext(), labelIconView, "ic_tag_recommend");
                labelIconView.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.GONE);
                break;
            default:
                labelIconView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(labelKey)) {
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setText(labelKey);
                    labelView.setVisibility(View.VISIBLE);
                }
        }
    }

}
