/*
 * Fills one list row for a content item: a cover image or an index number, title, author,
 * duration, play count, repeat count, tag label, custom-voice badge, subtitle marker and a collect
 * heart. The constructor looks up every view once, and onSkinChanged applies skin colors and
 * images by resource name. bind or bindContent then fills the row for each item. They also wire
 * the heart so a click adds the item to, or removes it from, the user's collection through
 * ContentActions, which is handed the adapter.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

public class ObsaLinSingleViewHolder extends RecyclerViewSkinViewHolder {

    /**
     * Read once when the holder is created. If subtitles are disabled on the device,
     * setSubtitleShown returns at once, so the icon and title padding keep whatever the layout
     * gave them.
     */
    private boolean subtitleLayoutEnabled = AppManager.getInstance().getDeviceController().isSubtitleEnabled();

    public final TextView indexText;
    public final ImageView icon;
    public final TextView customVoiceText;
    public final TextView labelText;
    public final ImageView labelIcon;
    public final TextView title;
    private final ImageView subtitleIcon;
    public final TextView description;
    public final ImageView timeLengthIcon;
    public final TextView timeLengthText;
    public final ImageView playCountIcon;
    public final TextView playCountText;
    public final TextView repeatNumText;
    public final ImageView heartIcon;

    /**
     * Right padding in pixels, from size_26, kept on the title while the subtitle icon is shown so
     * the title text does not run under the icon.
     */
    private int titlePadding;

    public ObsaLinSingleViewHolder(ViewGroup parent) {
        this(parent, R.layout.item_obsalin_single);
    }

    /**
     * Other layouts can reuse this holder through res, but each must contain every id looked up
     * below, because these final fields are later used without null checks.
     */
    public ObsaLinSingleViewHolder(ViewGroup parent, int res) {
        super(parent, res);

        indexText = itemView.findViewById(R.id.tv_item_index);
        icon = itemView.findViewById(R.id.iv_item_icon);
        customVoiceText = itemView.findViewById(R.id.tv_item_custom_voice);
        labelText = itemView.findViewById(R.id.tv_item_label);
        labelIcon = itemView.findViewById(R.id.iv_item_label);
        title = itemView.findViewById(R.id.tv_item_title);
        subtitleIcon = itemView.findViewById(R.id.iv_item_subtitle);
        description = itemView.findViewById(R.id.tv_item_description);
        timeLengthIcon = itemView.findViewById(R.id.iv_item_time_length);
        timeLengthText = itemView.findViewById(R.id.tv_item_time_length);
        playCountIcon = itemView.findViewById(R.id.iv_item_play_count);
        playCountText = itemView.findViewById(R.id.tv_item_play_count);
        repeatNumText = itemView.findViewById(R.id.tv_item_repeat_num);
        heartIcon = itemView.findViewById(R.id.iv_item_heart);

        titlePadding =
            itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_26);

        ViewStyles.applyBackgroundTint(itemView);
    }

    @Override
    protected void onSkinChanged(Context context) {
        // Custom-voice badge: named text color and a two-color gradient background running from
        // top-left to bottom-right, with size_10 corners.
        ViewStyles.textBuilder(customVoiceText).setTextColorByName("text_color_6").setGradientCorners(
                "color_6", "color_7",
                GradientDrawable.Orientation.TL_BR,
                R.dimen.size_10, true, false, false, true);
        ViewStyles.setTextColorStyle(indexText, "text_color_3");
        ViewStyles.setTextColorStyle(title, "text_color_3");
        ViewStyles.textBuilder(description).setTextColorByName("text_color_5");
        ViewStyles.setTextColorStyle(timeLengthText, "text_color_5");
        ViewStyles.setTextColorStyle(playCountText, "text_color_5");
        ViewStyles.setTextColorStyle(repeatNumText, "text_color_2");
        // The heart shows the not-collected image normally and the collected image when selected,
        // and toggleCollect reads that selected state to decide the action.
        ViewStyles.imageBuilder(heartIcon).setSelectedStateImage("ic_content_not_collect", "ic_content_collect");
        ViewStyles.setImageFromResource(context, timeLengthIcon, "ic_album_clock");
        ViewStyles.setImageFromResource(context, playCountIcon, "ic_headphone");
        ViewStyles.setImageFromResource(context, subtitleIcon, "ic_subtitles");
    }

    /**
     * The cover icon and the index number take the same spot: one is VISIBLE while the other is
     * GONE.
     */
    private void setIconVisible(boolean visible) {
        if (visible) {
            icon.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
        }
    }

    public void setSubtitleShown(boolean shown) {
        if (!subtitleLayoutEnabled) {
            return;
        }
        if (shown) {
            title.setPadding(0, 0, titlePadding, 0);
            subtitleIcon.setVisibility(View.VISIBLE);
        } else {
            subtitleIcon.setVisibility(View.GONE);
            title.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Zero or a negative count hides the text. A count of 3, for example, shows
     * repeat_play_x_times formatted with 3.
     */
    public void setRepeatCount(int repeatNum) {
        if (repeatNum > 0){
            repeatNumText.setVisibility(View.VISIBLE);
            repeatNumText.setText(itemView.getContext().getResources().getString(R.string.repeat_play_x_times, repeatNum));
        } else {
            repeatNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Same as bindContent with the collect heart shown.
     */
    public void bind(ContentItem2 item, boolean isShowIcon, String idx,
                     RecyclerView.Adapter adapter, boolean isAllowChangeVoice) {
        bindContent(item, isShowIcon, idx, adapter, isAllowChangeVoice, true);
    }

    /**
     * Rows are recycled, so each call resets the visibility of most views instead of relying on
     * their previous state. The badge, label and cover are only set when isShowIcon is true;
     * otherwise idx is shown in their place.
     */
    public void bindContent(ContentItem2 item, boolean isShowIcon, String idx,
                            RecyclerView.Adapter adapter, boolean isAllowChangeVoice,
                            boolean isShowCollectButton) {
        setIconVisible(isShowIcon);

        indexText.setText(idx);
        if (isShowIcon) {
            // Glide loads the cover as a bitmap, showing the placeholder drawable, looked up by
            // name, until the image arrives.
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(item.getPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(icon);

            // The badge needs all three: the caller allows voice change, the item is a variable
            // resource, and the voice_train feature is on. INVISIBLE rather than GONE keeps its
            // space in the layout.
            if (isAllowChangeVoice && item.isVariableResource() &&
                    AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")
            ) {
                customVoiceText.setVisibility(View.VISIBLE);
            } else {
                customVoiceText.setVisibility(View.INVISIBLE);
            }

            ContentActions.setTagView(item.getRecommendType(),
                    item.getRecommendTypeStr(), labelIcon, labelText);
        }
        title.setText(item.getContentName());
        // TextUtils.isEmpty treats null as empty, so a null author also hides the description.
        if (TextUtils.isEmpty(item.getAuthor())) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(item.getAuthor());
        }

        // The duration icon and text are shown or hidden together.
        if (TextUtils.isEmpty(item.getDurationText())) {
            timeLengthIcon.setVisibility(View.GONE);
            timeLengthText.setVisibility(View.GONE);
        } else {
            timeLengthIcon.setVisibility(View.VISIBLE);
            timeLengthText.setVisibility(View.VISIBLE);
            timeLengthText.setText(item.getDurationText());
        }

        playCountText.setText(ContentActions.formatCount(item.getPlayCount()));
        if (isShowCollectButton) {
            heartIcon.setVisibility(View.VISIBLE);

            // The selected state comes from the user's collection check on a MediaItem2 built from
            // this item. The listener is replaced on every bind and captures this same MediaItem2
            // and adapter, so a recycled row acts on its current item.
            MediaItem2 imItem = new MediaItem2(item);
            heartIcon.setSelected(AppManager.getInstance().getUserController().isMusicCollected(imItem));
            heartIcon.setOnClickListener(view -> toggleCollect(adapter, imItem, view));
        } else {
            heartIcon.setVisibility(View.GONE);
        }

        // Runs last, so the item's rich flag decides the subtitle marker and the title padding.
        setSubtitleShown(item.isHasRich());
    }

    // A selected heart means the item is already collected, so a click removes it.
    private void toggleCollect(RecyclerView.Adapter<?> adapter, MediaItem2 item, View v) {
        if (heartIcon.isSelected()) {
            ContentActions.deleteSingle(v.getContext(), adapter, item);
        } else {
            ContentActions.collectSingle(v.getContext(), adapter, item);
        }
    }

}
