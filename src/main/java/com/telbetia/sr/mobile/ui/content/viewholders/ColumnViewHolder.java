/*
 * Builds the header row of a content column and sends the user to the matching listing screen when
 * they tap its "more" area. One of the two bind methods fills the title and recommend label and
 * wires or clears the tap from a Column or a BookColumn. A tap hands that column to a static
 * opener, which picks the target screen from the child count and the sub-display setting. The
 * title, "more" text and arrow are restyled on each skin change.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookCollectionAndBookListActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnListActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnListSpecialActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnListActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * One holder type serves both column kinds, so a recycled holder can be rebound with either bind
 * method.
 */
public class ColumnViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Drawable id looked up by name on each skin change, so it follows the current skin rather
     * than a fixed resource.
     */
    int placeholderRes;
    private final TextView titleView;
    private final TextView labelView;
    private final ImageView labelIcon;
    private final ViewGroup moreLayout;
    private final TextView moreText;
    private final ImageView moreIcon;

    /**
     * Child views are looked up once here so binds do no view searches; the layout must contain
     * all six ids.
     */
    ColumnViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_item_title);
        labelView = itemView.findViewById(R.id.tv_item_label);
        labelIcon = itemView.findViewById(R.id.iv_item_label);
        moreLayout = itemView.findViewById(R.id.layout_item_more);
        moreText = itemView.findViewById(R.id.tv_item_more);
        moreIcon = itemView.findViewById(R.id.iv_item_more);

        itemView.setBackgroundColor(0xffffff);
    }

    /**
     * Inflates the given layout without attaching it, since RecyclerView attaches item views
     * itself.
     */
    ColumnViewHolder(@NonNull ViewGroup parent, int layout) {
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * Picks the screen from the column's shape. With children and sub-display mode 0 it opens the
     * column list and passes the show column and show mode; with children and any other mode it
     * opens the special info screen with only id and title. With no children it opens the album
     * and single list and passes the model-story flag. For example, a childless column always
     * reaches the album list, whatever its mode.
     */
    private static void openObsaLinColumn(@NonNull Column column, boolean isModelStory, View view) {
        if (column.getChildCount() > 0) {
            if (column.getSubDisplayMode() == 0) {
                Intent intent = new Intent(view.getContext(), ObsaLinColumnListActivity.class);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("column_title", column.getColumnName());
                intent.putExtra("column_show_column", column.getShowColumn());
                intent.putExtra("column_show_mode", column.getShowMode());
                view.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(view.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("column_title", column.getColumnName());
                view.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(view.getContext(), ObsaLinAlbumAndSingleListActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getColumnName());
            intent.putExtra("INTENT_KEY_IS_MODEL_STORY", isModelStory);
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Same routing for picture book columns: with children, isSubDisplayOne picks the special list
     * (id and title only) or the plain list (which also gets the show mode); with no children the
     * collection and book list opens.
     */
    private static void openPictureBookColumn(@NonNull BookColumn column, View view) {
        if (column.getChildCount() > 0) {
            if (column.isSubDisplayOne()) {
                Intent intent = new Intent(view.getContext(), PictureBookColumnListSpecialActivity.class);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("column_title", column.getName());
                view.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(view.getContext(), PictureBookColumnListActivity.class);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("column_title", column.getName());
                intent.putExtra("column_show_mode", column.getShowMode());
                view.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(view.getContext(), PictureBookCollectionAndBookListActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getName());
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Type 0 hides both label views; 1, 2 and 3 each get their own tag icon and text colour; any
     * other value, negative ones included, falls back to the normal tag. For example, type 7 shows
     * the normal tag with labelText.
     */
    private void setLabel(int type, String labelText) {
        switch (type) {
            case 1:
                labelView.setVisibility(View.VISIBLE);
                labelIcon.setVisibility(View.VISIBLE);
                ViewStyles.setImageFromResource(itemView.getContext(),labelIcon, "ic_tag_title_new");
                labelView.setTextColor(Color.parseColor("#FFF66E00"));
                labelView.setText(labelText);
                break;
            case 2:
                labelView.setVisibility(View.VISIBLE);
                labelIcon.setVisibility(View.VISIBLE);
                ViewStyles.setImageFromResource(itemView.getContext(),labelIcon, "ic_tag_title_hot");
                labelView.setTextColor(Color.parseColor("#FFF15A38"));
                labelView.setText(labelText);
                break;
            case 3:
                labelView.setVisibility(View.VISIBLE);
                labelIcon.setVisibility(View.VISIBLE);
                ViewStyles.setImageFromResource(itemView.getContext(),labelIcon, "ic_tag_title_recommend");
                labelView.setTextColor(Color.parseColor("#FFF9425B"));
                labelView.setText(labelText);
                break;
            case 0:
                labelIcon.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                break;
            default:
                labelView.setVisibility(View.VISIBLE);
                labelIcon.setVisibility(View.VISIBLE);
                ViewStyles.setImageFromResource(itemView.getContext(),labelIcon, "ic_tag_title_normal");
                labelView.setTextColor(Color.parseColor("#FFF13838"));
                labelView.setText(labelText);
                break;
        }
    }

    @Override
    protected void onSkinChanged(Context context) {
        // Refreshed here rather than in the constructor so a skin switch updates the id too.
        placeholderRes = AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder");

        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextColorStyle(moreText, "text_color_5");
        ViewStyles.setImageFromResource(context,moreIcon, "ic_right_arrow");
    }

    /**
     * The click lambda captures this column, so a tap opens the column bound at that time, not one
     * bound later.
     */
    public void bindObsaLinColumn(@NonNull Column column, boolean isModelStory, boolean enableClick) {
        titleView.setText(column.getColumnName());

        setLabel(column.getRecommendType(), column.getRecommendTypeStr());
        if (enableClick) {
            moreIcon.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(view -> openObsaLinColumn(column, isModelStory, view));
        } else {
            moreIcon.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            // Clearing the listener matters because holders are recycled; without it a disabled
            // row would still open the column from an earlier bind.
            moreLayout.setOnClickListener(null);
        }
    }

    /**
     * Same steps as the column bind above, but the title comes from getName and taps go to the
     * picture book opener.
     */
    public void bindPictureBookColumn(@NonNull BookColumn column, boolean enableClick) {
        titleView.setText(column.getName());

        setLabel(column.getRecommendType(),column.getRecommendTypeStr());
        if (enableClick) {
            moreIcon.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(view -> openPictureBookColumn(column, view));
        } else {
            moreIcon.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            moreLayout.setOnClickListener(null);
        }
    }
}
