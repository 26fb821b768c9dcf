/*
 * A RecyclerView row holder for a single model story. It inflates item_model_story_single unless
 * another layout id is passed, and keeps public references to the icon, label, name and abstract
 * views for an adapter to fill. It tints the row background once, in the constructor. A skin
 * change recolours only the name and abstract text. bindStory hands the content type and title to
 * ContentActions, which fills the label icon and label text.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ModelStorySingleViewHolder extends RecyclerViewSkinViewHolder {


    public final ImageView iconView;
    public final ImageView labelIconView;
    public final TextView nameText;
    public final TextView labelText;
    public final TextView abstractText;


    public ModelStorySingleViewHolder(ViewGroup parent) {
        this(parent, R.layout.item_model_story_single);
    }

    public ModelStorySingleViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        iconView = itemView.findViewById(R.id.iv_item_icon);
        labelIconView = itemView.findViewById(R.id.iv_item_label);
        nameText = itemView.findViewById(R.id.tv_item_name);
        labelText = itemView.findViewById(R.id.tv_item_label);
        abstractText = itemView.findViewById(R.id.tv_item_abstract);
        ViewStyles.applyBackgroundTint(itemView);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.setTextColorStyle(nameText, "text_color_3");
        ViewStyles.setTextColorStyle(abstractText, "text_color_5");
    }

    public void bindStory(int typeContent, String title) {
        ContentActions.setTagView(typeContent, title, labelIconView, labelText);
    }

}
