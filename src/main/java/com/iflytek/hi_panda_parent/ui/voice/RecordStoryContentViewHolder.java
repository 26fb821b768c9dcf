/*
 * Binds one audio item to a list row. The constructor inflates the row layout without attaching it
 * and finds its views. bind loads the item's image through Glide and sets the title and an
 * optional description. applySkin supplies the skin text colours and the microphone icon.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class RecordStoryContentViewHolder extends RecyclerViewSkinViewHolder {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final ImageView recordIcon;

    public RecordStoryContentViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_story_content, parent, false));

        iconView = itemView.findViewById(R.id.iv_item_icon);
        titleView = itemView.findViewById(R.id.tv_item_title);
        descView = itemView.findViewById(R.id.tv_item_desc);
        recordIcon = itemView.findViewById(R.id.iv_item_record);
    }

    @Override
    protected void applySkin(Context context) {
        SkinUtils.setTextColor(titleView, "text_color_3");
        SkinUtils.setTextColor(descView, "text_color_5");
        SkinUtils.setImage(context, recordIcon, "ic_microphone");
    }

    public void bind(AudioItem audioItem) {
        // Loads a bitmap scaled with centerCrop to fill the icon; the placeholder comes from the
        // skin controller, so it follows the current skin.
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(audioItem.getImageUrl())
                .placeholder(AppContext.getInstance().getSkinController().getDrawable("ic_content_placeholder"))
                .centerCrop()
                .into(iconView);
        titleView.setText(audioItem.getTitle());
        // An empty or null description hides the field with GONE so the row collapses. A later
        // bind with text makes it visible again, which matters because holders are recycled.
        if (TextUtils.isEmpty(audioItem.getDescription())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(audioItem.getDescription());
        }
    }
}
