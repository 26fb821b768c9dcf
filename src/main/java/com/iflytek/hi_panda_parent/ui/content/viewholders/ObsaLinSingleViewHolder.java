/*
 * Binds one audio entry into a list row: a ranked row with a cover image, tag badge and
 * custom-voice badge, or a plain row that shows only an index number. Child views are looked up
 * once when the holder is built. applySkin colours them from skin keys, and bind fills them from
 * an AudioItem each time the row is reused. Collection state is read from the user controller
 * while binding and is changed through ContentNavigator when the heart is tapped, with the adapter
 * passed along. Subtitle padding depends on a device capability that is read once per holder.
 */
package com.iflytek.hi_panda_parent.ui.content.viewholders;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.model.AudioItem;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ObsaLinSingleViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Field initializers run after the superclass constructor returns, so itemView is already set
     * when these lookups run. They run once per holder, not on each bind.
     */
    public final ImageView iconView = ((ImageView) this.itemView.findViewById(R.id.iv_item_icon));
    public final TextView indexView = ((TextView) this.itemView.findViewById(R.id.tv_item_index));
    public final TextView descriptionView = ((TextView) this.itemView.findViewById(R.id.tv_item_description));
    private final ImageView subtitleIconView = ((ImageView) this.itemView.findViewById(R.id.iv_item_subtitle));
    public final TextView titleView = ((TextView) this.itemView.findViewById(R.id.tv_item_title));
    public final TextView customVoiceView = (TextView) this.itemView.findViewById(R.id.tv_item_custom_voice);
    public final ImageView heartView = (ImageView) this.itemView.findViewById(R.id.iv_item_heart);
    public final TextView labelView = (TextView) this.itemView.findViewById(R.id.tv_item_label);
    public final ImageView labelIconView = (ImageView) this.itemView.findViewById(R.id.iv_item_label);
    public final TextView playCountView = ((TextView) this.itemView.findViewById(R.id.tv_item_play_count));
    public final ImageView playCountIconView = ((ImageView) this.itemView.findViewById(R.id.iv_item_play_count));
    /**
     * End padding kept free on the title so the subtitle icon can sit beside it; only
     * setTitlePadding applies it.
     */
    private int titleEndPadding = this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_26);
    /**
     * Read once at construction. If the current device reports no subtitle support,
     * setTitlePadding leaves the title and the subtitle icon untouched for the life of this
     * holder.
     */
    private boolean titlePaddingEnabled = AppContext.getInstance().getDeviceController().isSubtitleSupported();
    public final TextView timeLengthView = ((TextView) this.itemView.findViewById(R.id.tv_item_time_length));
    public final ImageView timeLengthIconView = (ImageView) this.itemView.findViewById(R.id.iv_item_time_length);

    public ObsaLinSingleViewHolder(ViewGroup parent) {
        this(parent, R.layout.item_obsalin_single);
    }

    @Override
    protected void applySkin(Context context) {
        // Only colours and images are set here, and visibility is left to bind and setTagAndLabel,
        // so re-skinning never changes which badges are showing.
        SkinUtils.style(this.customVoiceView).textColor("text_color_6").gradientBackground("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
        SkinUtils.style(this.labelView).background(context.getResources().getColor(R.color.content_label_bg_red), R.dimen.size_10, true, false, false, true, R.dimen.size_0, context.getResources().getColor(R.color.transparent));
        SkinUtils.setTextColor(this.indexView, "text_color_3");
        SkinUtils.setTextColor(this.titleView, "text_color_3");
        SkinUtils.style(this.descriptionView).textColor("text_color_5");
        SkinUtils.setTextColor(this.timeLengthView, "text_color_5");
        SkinUtils.setTextColor(this.playCountView, "text_color_5");
        SkinUtils.setSelectorImage(context, this.heartView, "ic_content_not_collect", "ic_content_collect");
        SkinUtils.setImage(context, this.timeLengthIconView, "ic_album_clock");
        SkinUtils.setImage(context, this.playCountIconView, "ic_headphone");
        SkinUtils.setImage(context, this.subtitleIconView, "ic_subtitles");
    }

    /**
     * Rank rows show the cover image and hide the index, and other rows do the reverse, so exactly
     * one of the two is visible after each call.
     */
    private void setImageVisible(boolean isIconVisible) {
        if (isIconVisible) {
            this.iconView.setVisibility(View.VISIBLE);
            this.indexView.setVisibility(View.GONE);
            return;
        }
        this.iconView.setVisibility(View.GONE);
        this.indexView.setVisibility(View.VISIBLE);
    }

    /**
     * Both constructors end here. The row background is applied once at creation, not in
     * applySkin.
     */
    public ObsaLinSingleViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        SkinUtils.applyItemBackground(this.itemView);
    }

    /**
     * Maps a tag number to a single badge. 0 hides both badges. 1, 2 and 3 show the new, hot and
     * recommend icons and hide the text label. Any other value shows the text label instead: tag 5
     * with label "x" shows "x", while tag 5 with an empty label hides both badges.
     */
    public void setTagAndLabel(int tagNo, String label) {
        if (tagNo == 0) {
            this.labelIconView.setVisibility(View.GONE);
            this.labelView.setVisibility(View.GONE);
        } else if (tagNo == 1) {
            SkinUtils.setImage(this.itemView.getContext(), this.labelIconView, "ic_tag_new");
            this.labelIconView.setVisibility(View.VISIBLE);
            this.labelView.setVisibility(View.GONE);
        } else if (tagNo == 2) {
            SkinUtils.setImage(this.itemView.getContext(), this.labelIconView, "ic_tag_hot");
            this.labelIconView.setVisibility(View.VISIBLE);
            this.labelView.setVisibility(View.GONE);
        } else if (tagNo != 3) {
            this.labelIconView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(label)) {
                this.labelView.setVisibility(View.GONE);
                return;
            }
            this.labelView.setText(label);
            this.labelView.setVisibility(View.VISIBLE);
        } else {
            SkinUtils.setImage(this.itemView.getContext(), this.labelIconView, "ic_tag_recommend");
            this.labelIconView.setVisibility(View.VISIBLE);
            this.labelView.setVisibility(View.GONE);
        }
    }

    /**
     * When the item has subtitles, adds end padding and shows the subtitle icon; otherwise clears
     * both. A call changes nothing when the device lacks subtitle support.
     */
    public void setTitlePadding(boolean paddingEnabled) {
        if (this.titlePaddingEnabled) {
            if (paddingEnabled) {
                this.titleView.setPadding(0, 0, this.titleEndPadding, 0);
                this.subtitleIconView.setVisibility(View.VISIBLE);
                return;
            }
            this.subtitleIconView.setVisibility(View.GONE);
            this.titleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Description and time length set visibility in both directions, which undoes state left over
     * from a recycled row. The index text is set even for rank rows, where the index view is
     * hidden.
     */
    public void bind(final AudioItem item, boolean isRank, String indexText, final RecyclerView.Adapter adapter, boolean isPopup) {
        setImageVisible(isRank);
        this.indexView.setText(indexText);
        // Cover image, custom-voice badge and tag are refreshed only when isRank is true.
        if (isRank) {
            Glide.with(this.itemView.getContext()).asBitmap().load(item.getIconUrl()).placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder")).into(this.iconView);
            // The badge needs all three conditions: a popup list, an item marked as custom voice,
            // and the device's voice_train function. Otherwise it is made INVISIBLE, which keeps
            // its layout space.
            if (!isPopup || !item.isCustomVoice() || !AppContext.getInstance().getDeviceController().isFunctionEnabled("voice_train")) {
                this.customVoiceView.setVisibility(View.INVISIBLE);
            } else {
                this.customVoiceView.setVisibility(View.VISIBLE);
            }
            setTagAndLabel(item.getTagType(), item.getLabel());
        }
        this.titleView.setText(item.getTitle());
        if (TextUtils.isEmpty(item.getDescription())) {
            this.descriptionView.setVisibility(View.GONE);
        } else {
            this.descriptionView.setVisibility(View.VISIBLE);
            this.descriptionView.setText(item.getDescription());
        }
        if (TextUtils.isEmpty(item.getTimeLength())) {
            this.timeLengthIconView.setVisibility(View.GONE);
            this.timeLengthView.setVisibility(View.GONE);
        } else {
            this.timeLengthIconView.setVisibility(View.VISIBLE);
            this.timeLengthView.setVisibility(View.VISIBLE);
            this.timeLengthView.setText(item.getTimeLength());
        }
        // Play count text is set on every bind, with no empty check like the fields above.
        this.playCountView.setText(ContentNavigator.formatPlayCount(item.getPlayCount()));
        // Created once per bind. The same MusicItem is used for the collected lookup and is
        // captured by the click listener.
        final MusicItem musicInfo = new MusicItem(item);
        this.heartView.setSelected(AppContext.getInstance().getUserController().isCollected(musicInfo));
        // Replaces any listener from a previous bind. The heart's selected state at the moment of
        // the click chooses between cancel and collect; this code does not flip the selection
        // itself.
        this.heartView.setOnClickListener(v -> {
            if (ObsaLinSingleViewHolder.this.heartView.isSelected()) {
                ContentNavigator.cancelCollect(v.getContext(), adapter, musicInfo);
            } else {
                ContentNavigator.collect(v.getContext(), adapter, musicInfo);
            }
        });
        // Runs last so the title padding reflects this item's subtitle flag.
        setTitlePadding(item.hasSubtitle());
    }
}
