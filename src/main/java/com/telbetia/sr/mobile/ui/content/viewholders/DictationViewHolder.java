/*
 * Holds the views of one dictation list row: index or icon, title, subtitle badge, description and
 * play count. Callers fill the public views themselves. showIcon switches between the icon and the
 * index number, and setSubtitleShown toggles the badge. Colours and icons are reapplied on each
 * skin change.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DictationViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Read once when the holder is created; a later change to the device setting only reaches rows
     * built after it.
     */
    private boolean subtitleEnabled = AppManager.getInstance().getDeviceController().isSubtitleEnabled();

    public DictationViewHolder(@NonNull ViewGroup parent) {
        this(parent, R.layout.item_obsalin_dictation);
    }

    public final TextView indexView;
    public final ImageView iconView;
    public final TextView titleView;
    private final ImageView subtitleIcon;
    public final TextView descriptionView;
    public final ImageView playCountIcon;
    public final TextView playCountView;
    private int titlePaddingEnd;

    {
        // Runs inside the two-argument constructor after super, so itemView is already inflated
        // with the given layout.
        final Context context = itemView.getContext();
        indexView = itemView.findViewById(R.id.tv_item_index);
        iconView = itemView.findViewById(R.id.iv_item_icon);
        titleView = itemView.findViewById(R.id.tv_item_title);
        subtitleIcon = itemView.findViewById(R.id.iv_item_subtitle);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        playCountIcon = itemView.findViewById(R.id.iv_item_play_count);
        playCountView = itemView.findViewById(R.id.tv_item_play_count);

        // End padding that keeps the title text clear of the subtitle badge when the badge is
        // shown.
        titlePaddingEnd = context.getResources().getDimensionPixelSize(R.dimen.size_26);
    }

    {
        ViewStyles.applyBackgroundTint(itemView);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.setTextColorStyle(indexView, "text_color_3");
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.textBuilder(descriptionView)
                .setTextColorByName("text_color_5");
        ViewStyles.setTextColorStyle(playCountView, "text_color_5");
        ViewStyles.setImageFromResource(context, playCountIcon, "ic_headphone");
        ViewStyles.setImageFromResource(context, subtitleIcon, "ic_subtitles");
    }

    public DictationViewHolder(@NonNull ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    /**
     * The icon and the index share one spot: exactly one of them is visible after each call.
     */
    public void showIcon(boolean show) {
        if (show) {
            iconView.setVisibility(View.VISIBLE);
            indexView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.GONE);
            indexView.setVisibility(View.VISIBLE);
        }
    }

    public void setSubtitleShown(boolean shown) {
        // With subtitles disabled this returns early, so the badge and title padding stay as the
        // layout set them.
        if (!subtitleEnabled) {
            return;
        }

        if (shown) {
            titleView.setPadding(0, 0, titlePaddingEnd, 0);
            subtitleIcon.setVisibility(View.VISIBLE);
        } else {
            subtitleIcon.setVisibility(View.GONE);
            titleView.setPadding(0, 0, 0, 0);
        }
    }
}
