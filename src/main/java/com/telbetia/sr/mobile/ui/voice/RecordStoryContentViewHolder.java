/*
 * Row view holder for one content item: a cover image, a title, an optional introduction and a
 * microphone icon. onSkinChanged sets the skin colors and the icon by name, and bind fills the
 * text and starts the image load for each item.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RecordStoryContentViewHolder extends RecyclerViewSkinViewHolder {

    /**
     * Field initializers run after the super constructor, so itemView is already the inflated row
     * when these lookups happen.
     */
    private final ImageView iconView = itemView.findViewById(R.id.iv_item_icon);
    private final TextView titleView = itemView.findViewById(R.id.tv_item_title);
    private final TextView descView = itemView.findViewById(R.id.tv_item_desc);
    private final ImageView recordIconView = itemView.findViewById(R.id.iv_item_record);

    public RecordStoryContentViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_story_content, parent, false));
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextColorStyle(descView, "text_color_5");
        ViewStyles.setImageFromResource(context, recordIconView, "ic_microphone");
    }

    public void bind(ContentItem2 item) {
        // Loads the picture URL as a bitmap, center-cropped, and shows a placeholder looked up by
        // name until it arrives.
        Glide.with(itemView.getContext()).asBitmap().load(item.getPicUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(iconView);
        titleView.setText(item.getContentName());
        // A null or empty introduction hides the description entirely; the other branch must set
        // VISIBLE again because recycled rows may arrive hidden.
        if (TextUtils.isEmpty(item.getIntroduction())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.getIntroduction());
        }
    }
}
