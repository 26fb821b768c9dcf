/*
 * Shows one entrance tile in a recycler list of all columns, choosing its icon from the entrance
 * type given at construction and opening a screen when tapped. The entrance type has two uses:
 * picking the icon when the skin changes, and looking up the theme description for a search title.
 * bindColumn must run for each bound column, because only it attaches the tap handler, which sends
 * the user to one of three activities depending on the column's children.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class PictureBookAllColumnEntrancesViewHolder extends RecyclerViewSkinViewHolder {
    private ImageView iconView;
    private int entranceType;

    public PictureBookAllColumnEntrancesViewHolder(@NonNull ViewGroup parent, int entranceType) {
        super(parent, R.layout.item_content_entrance);
        this.iconView = itemView.findViewById(R.id.iv_item_icon);
        this.entranceType = entranceType;
    }

    @Override
    protected void onSkinChanged(Context context) {
        // Types 2, 3 and 4 each map to one named icon. Any other value loads nothing and leaves
        // whatever image the view already shows.
        switch (entranceType) {
            case 2:
                ViewStyles.imageBuilder(iconView).loadImage("ic_entrance_all_fine_book");
                break;
            case 3:
                ViewStyles.imageBuilder(iconView).loadImage( "ic_entrance_all_illustrate_challenge");
                break;
            case 4:
                ViewStyles.imageBuilder(iconView).loadImage("ic_entrance_all_voicemake_book");
                break;
        }
    }

    public void bindColumn(final BookColumn column) {
        // A new listener replaces the one left from the column this recycled holder showed before,
        // so a tap always opens the column bound most recently.
        itemView.setOnClickListener(view -> openColumn(column, view));
    }

    private void openColumn(BookColumn bookSeriesColumn, View v) {
        // A column with children opens a column list, in one of two styles. A column without
        // children opens a book list directly.
        if (bookSeriesColumn.getChildCount() > 0) {
            if (bookSeriesColumn.isSubDisplayOne()) {
                Intent intent = new Intent(v.getContext(), PictureBookColumnListSpecialActivity.class);
                intent.putExtra("column_id", bookSeriesColumn.getColumnId());
                intent.putExtra("column_title", bookSeriesColumn.getName());
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), PictureBookColumnListActivity.class);
                intent.putExtra("column_id", bookSeriesColumn.getColumnId());
                intent.putExtra("column_title", bookSeriesColumn.getName());
                // Only this branch passes the show mode; the special list gets just the id and the
                // title.
                intent.putExtra("column_show_mode", bookSeriesColumn.getShowMode());
                v.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(v.getContext(), PictureBookCollectionAndBookListActivity.class);
            intent.putExtra("column_id", bookSeriesColumn.getColumnId());
            intent.putExtra("column_title", bookSeriesColumn.getName());
            intent.putExtra("INTENT_KEY_SHOW_SEARCH", true);
            // The theme description is found by this holder's entrance type and the current device
            // id, then joined to the localized search word with no separator. For example, "Fine"
            // and "Search" give "FineSearch".
            String contentName = AppManager.getInstance().getContentController().findPictureBookThemeDesc(entranceType, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
            String title = contentName + v.getContext().getString(R.string.search);
            intent.putExtra("INTENT_KEY_SEARCH_TITLE", title);
            v.getContext().startActivity(intent);
        }

    }
}
