/*
 * Holds the views of one list row for a model story and restyles them from the skin: icon, name,
 * abstract, and a tag shown either as an icon or as a text label. The base class inflates the row
 * from the given layout, or from item_model_story_single when only a container is passed. Callers
 * fill the views and call setTag to choose how the tag appears.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ModelStorySingleViewHolder extends RecyclerViewSkinViewHolder {

    /**
     * Field initialisers run after the super constructor returns, so itemView is already set when
     * these lookups run.
     */
    public final ImageView iconView = itemView.findViewById(R.id.iv_item_icon);
    public final ImageView labelIcon = itemView.findViewById(R.id.iv_item_label);
    public final TextView nameView = itemView.findViewById(R.id.tv_item_name);
    public final TextView labelView = itemView.findViewById(R.id.tv_item_label);
    public final TextView abstractView = itemView.findViewById(R.id.tv_item_abstract);

    public ModelStorySingleViewHolder(ViewGroup container) {
        this(container, R.layout.item_model_story_single);
    }

    public ModelStorySingleViewHolder(ViewGroup container, int resId) {
        super(container, resId);

        // The item background is set once at construction, not in applySkin.
        SkinUtils.setItemBackground(itemView);
    }

    @Override
    protected void applySkin(Context context) {
        SkinUtils.setTextColor(nameView, "text_color_3");
        SkinUtils.setTextColor(abstractView, "text_color_5");

        // The text label gets the same red label background shape that the detail page applies to
        // its tag text.
        SkinUtils.shapeBackground(labelView).apply(
                context.getResources().getColor(R.color.content_label_bg_red),
                R.dimen.size_10,
                false,
                true,
                true,
                false,
                R.dimen.size_0,
                AppContext.getInstance().getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * Same mapping as the detail page: 1, 2 and 3 show the new, hot and recommend icons, and 0
     * hides both views. Any other type shows the text label only when text is non-empty; for
     * example, type 4 with "Top" shows just the label reading "Top".
     */
    public void setTag(int type, String text) {
        switch (type) {
            case 0:
                labelIcon.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                break;
            case 1:
                SkinUtils.setImage(itemView.getContext(), labelIcon, "ic_tag_new");
                labelIcon.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.GONE);
                break;
            case 2:
                SkinUtils.setImage(itemView.getContext(), labelIcon, "ic_tag_hot");
                labelIcon.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.GONE);
                break;
            case 3:
                SkinUtils.setImage(itemView.getContext(), labelIcon, "ic_tag_recommend");
                labelIcon.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.GONE);
                break;
            default:
                if (TextUtils.isEmpty(text)) {
                    labelIcon.setVisibility(View.GONE);
                    labelView.setVisibility(View.GONE);
                } else {
                    labelIcon.setVisibility(View.GONE);
                    labelView.setText(text);
                    labelView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
