/*
 * Holds the views of one picture-book list item and colors them for the current skin. The
 * constructor looks up each view once, and the adapter reads these public fields directly when
 * binding. onSkinChanged sets the name and description text colors, gives the custom-voice label a
 * gradient with its own corner radii, and loads the compilation, fine-read and shadowing tag icons
 * by name.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class PictureBookDisplayUnitBaseViewHolder extends RecyclerViewSkinViewHolder {

    public final ImageView iconView;
    public final TextView nameView;
    public final TextView descriptionView;
    public final TextView customVoiceView;
    public final ImageView childCountIcon;
    public final ImageView childCountBackground;
    public final TextView childCountView;
    public final ImageView intensiveReadTag;
    public final ImageView followReadTag;
    public final ImageView followReadSecondTag;

    /**
     * findViewById returns null for any id missing from the inflated layout, so in a smaller
     * layout some of these fields may be null; the adapter checks for that before using them.
     */
    public PictureBookDisplayUnitBaseViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_item_icon);
        nameView = itemView.findViewById(R.id.tv_item_name);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        customVoiceView = itemView.findViewById(R.id.tv_item_custom_voice);
        childCountIcon = itemView.findViewById(R.id.iv_item_child_count);
        childCountBackground = itemView.findViewById(R.id.iv_item_child_count_background);
        childCountView = itemView.findViewById(R.id.tv_item_child_count);
        intensiveReadTag = itemView.findViewById(R.id.iv_tag_intensive_read);
        followReadTag = itemView.findViewById(R.id.iv_tag_follow_read);
        followReadSecondTag = itemView.findViewById(R.id.iv_tag_follow_read_second);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(descriptionView).setTextColorByName("text_color_5");
        // Each of the four corners gets its own radius from the listed dimensions, two of them
        // size_0, so the label has square corners there.
        ViewStyles.textBuilder(customVoiceView)
                .setTextColorByName("text_color_6")
                .setGradientCornerRadii("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_0, R.dimen.size_10, R
                        .dimen.size_5, R.dimen.size_0);
        ViewStyles.imageBuilder(childCountIcon).loadImage("ic_tag_compilation");
        ViewStyles.imageBuilder(intensiveReadTag).loadImage("ic_tag_fine_read");
        ViewStyles.imageBuilder(followReadTag).loadImage("ic_tag_shadowing");
        ViewStyles.imageBuilder(followReadSecondTag).loadImage("ic_tag_shadowing_covered");
    }
}
