/*
 * Holds the views of one dictation list row and styles them with skin colours and icons. Each row
 * shows either an icon or an index number, never both. A subtitle marker can be switched on, but
 * only when the device reports subtitle support.
 */
package com.iflytek.hi_panda_parent.ui.content.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DictationViewHolder extends RecyclerViewSkinViewHolder {

    public final TextView indexView;

    public final ImageView iconView;

    public final TextView titleView;

    private final ImageView subtitleIconView;

    public final TextView descriptionView;

    public final ImageView playCountIconView;

    public final TextView playCountView;

    /**
     * Read once when the holder is built. When false, setSubtitleVisible does nothing and the
     * marker keeps whatever visibility the layout gives it.
     */
    private boolean subtitleEnabled = AppContext.getInstance().getDeviceController().isSubtitleSupported();

    /**
     * Field initializers run after the super constructor, so itemView can already be used here.
     */
    private int titlePaddingEnd = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_26);

    public DictationViewHolder(ViewGroup parent) {
        // Uses the default dictation row layout; the other constructor accepts a different layout,
        // which must contain the same view ids.
        this(parent, R.layout.item_obsalin_dictation);
    }

    @Override
    protected void applySkin(Context context) {
        SkinUtils.skinTextColor(indexView, "text_color_3");
        SkinUtils.skinTextColor(titleView, "text_color_3");
        SkinUtils.textSkin(descriptionView).textColor("text_color_5");
        SkinUtils.skinTextColor(playCountView, "text_color_5");
        SkinUtils.skinImage(context, playCountIconView, "ic_headphone");
        SkinUtils.skinImage(context, subtitleIconView, "ic_subtitles");
    }

    /**
     * Showing the marker adds right padding to the title to leave room for it. Hiding it sets
     * every side of the padding to zero, which also removes any padding from the layout.
     */
    public void setSubtitleVisible(boolean visible) {
        if (!subtitleEnabled) {
            return;
        }
        if (visible) {
            titleView.setPadding(0, 0, titlePaddingEnd, 0);
            subtitleIconView.setVisibility(View.VISIBLE);
        } else {
            subtitleIconView.setVisibility(View.GONE);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    public DictationViewHolder(ViewGroup parent, int viewRes) {
        super(parent, viewRes);
        indexView = itemView.findViewById(R.id.tv_item_index);
        iconView = itemView.findViewById(R.id.iv_item_icon);
        titleView = itemView.findViewById(R.id.tv_item_title);
        subtitleIconView = itemView.findViewById(R.id.iv_item_subtitle);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        playCountIconView = itemView.findViewById(R.id.iv_item_play_count);
        playCountView = itemView.findViewById(R.id.tv_item_play_count);

        SkinUtils.skinView(itemView);
    }

    /**
     * Shows either the icon or the index number, never both and never neither.
     */
    public void setIconShown(boolean show) {
        if (show) {
            iconView.setVisibility(View.VISIBLE);
            indexView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.GONE);
            indexView.setVisibility(View.VISIBLE);
        }
    }
}
