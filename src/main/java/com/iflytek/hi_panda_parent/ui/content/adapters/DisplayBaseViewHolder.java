/*
 * Holds the views of one content entry row: cover, name, description, custom-voice badge and tag.
 * It colours them from the current skin. The style given at construction, default or round,
 * decides which tag icon set setTagLabel loads. DisplayListAdapter creates one holder per row and
 * calls setTagLabel on each bind with the entry's tag type and text.
 */
package com.iflytek.hi_panda_parent.ui.content.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DisplayBaseViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Style values. STYLE_ROUND makes setTagLabel load the icon variants whose names end in
     * _round.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ROUND = 1;
    public final ImageView icon;
    public final TextView name;
    /**
     * findViewById returns null when the inflated layout has no such id, and DisplayListAdapter
     * checks this field for null before using it.
     */
    public final TextView description;
    public final TextView customVoice;
    public final ImageView labelIcon;
    public final TextView label;
    private int style;

    public DisplayBaseViewHolder(View view,int style) {
        super(view);
        icon = view.findViewById(R.id.iv_item_icon);
        name = view.findViewById(R.id.tv_item_name);
        description = view.findViewById(R.id.tv_item_description);
        customVoice = view.findViewById(R.id.tv_item_custom_voice);
        labelIcon = view.findViewById(R.id.iv_item_label);
        label = view.findViewById(R.id.tv_item_label);
        this.style = style;
    }

    /**
     * Text colours come from skin keys. The custom-voice badge gets a top-left to bottom-right
     * gradient from color_6 to color_7, shaped by four dimension resources.
     */
    @Override
    protected void applySkin(Context context) {
        SkinUtils.with(name).setTextColor("text_color_3");
        SkinUtils.with(description).setTextColor("text_color_5");
        if(style == STYLE_DEFAULT) {
            SkinUtils.with(customVoice).setTextColor("text_color_6").setGradientBackground(
                    "color_6",
                    "color_7",
                    GradientDrawable.Orientation.TL_BR,
                    R.dimen.size_8, R.dimen.size_0, R.dimen.size_0, R.dimen.size_10);
        } else {
            SkinUtils.with(customVoice).setTextColor("text_color_6").setGradientBackground(
                    "color_6",
                    "color_7",
                    GradientDrawable.Orientation.TL_BR,
                    R.dimen.size_8, R.dimen.size_0, R.dimen.size_0, R.dimen.size_10);
        }
    }

    /**
     * Types 1 to 3 show only a fixed icon (new, hot, recommend) and hide the text, and type 0
     * hides both views. Any other type shows the text alone, or nothing when the text is null or
     * empty. For example, type 5 with empty text hides both views, while type 5 with non-empty
     * text shows just the label.
     */
    public void setTagLabel(int type, String text) {
        switch (type) {
            case 0:
                labelIcon.setVisibility(View.GONE);
                label.setVisibility(View.GONE);
                break;
            case 1:
                if(style == STYLE_DEFAULT) {
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_new");
                } else {
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_new_round");
                }
                labelIcon.setVisibility(View.VISIBLE);
                label.setVisibility(View.GONE);

                break;
            case 2:
                if(style == STYLE_DEFAULT) {
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_hot");
                } else {
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_hot_round");
                }
                labelIcon.setVisibility(View.VISIBLE);
                label.setVisibility(View.GONE);
                break;
            case 3:
                if(style == STYLE_DEFAULT) {
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_recommend");
                } else {
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_recommend_round");
                }
                labelIcon.setVisibility(View.VISIBLE);
                label.setVisibility(View.GONE);
                break;
            default:
                if (TextUtils.isEmpty(text)) {
                    labelIcon.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                } else {
                    labelIcon.setVisibility(View.GONE);
                    label.setText(text);
                    label.setVisibility(View.VISIBLE);
                }
        }
    }
}
