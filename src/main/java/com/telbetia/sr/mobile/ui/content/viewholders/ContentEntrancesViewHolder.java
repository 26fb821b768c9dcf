/*
 * Shows up to five picture book entrance slots in one row and sends each tap to a screen chosen by
 * the entry's type. bind drops entries whose type is not 1 to 4, then fills the slots in order
 * with an image loaded through Glide, a name and a click handler. Slots with no entry are hidden.
 * When nothing valid is left, the whole row collapses to zero height. The index getters map a slot
 * number to its views, so bind can loop over the five fixed fields.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumnEntry;
import com.telbetia.sr.mobile.ui.content.picture_book.MyBookshelfActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookCollectionAndBookListActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnAllActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnListActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnListSpecialActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookRankActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * The five slots are fixed fields rather than an array, so getIcon, getText and getItemLayout turn
 * a loop index into the right field.
 */
public class ContentEntrancesViewHolder extends RecyclerViewSkinViewHolder {

    private ViewGroup item1Layout;
    private ViewGroup item2Layout;
    private ViewGroup item3Layout;
    private ViewGroup item4Layout;
    private ViewGroup item5Layout;

    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;

    {
        // Instance initializers run after the superclass constructor, so itemView is already set
        // when these lookups run.
        item1Layout = itemView.findViewById(R.id.layout_item_one);
        item2Layout = itemView.findViewById(R.id.layout_item_two);
        item3Layout = itemView.findViewById(R.id.layout_item_three);
        item4Layout = itemView.findViewById(R.id.layout_item_four);
        item5Layout = itemView.findViewById(R.id.layout_item_five);

        icon1 = itemView.findViewById(R.id.iv_item_one);
        icon2 = itemView.findViewById(R.id.iv_item_two);
        icon3 = itemView.findViewById(R.id.iv_item_three);
        icon4 = itemView.findViewById(R.id.iv_item_four);
        icon5 = itemView.findViewById(R.id.iv_item_five);

        text1 = itemView.findViewById(R.id.tv_item_one);
        text2 = itemView.findViewById(R.id.tv_item_two);
        text3 = itemView.findViewById(R.id.tv_item_three);
        text4 = itemView.findViewById(R.id.tv_item_four);
        text5 = itemView.findViewById(R.id.tv_item_five);
    }

    /**
     * Always inflates the customize-entrance layout, which must hold all fifteen ids looked up
     * above.
     */
    public ContentEntrancesViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_customize_entrance, parent, false));
    }

    /**
     * Type 2: reports a home statistic before opening the bookshelf; the entry itself is not used.
     */
    private static void openBookshelf(View view) {
        CommonUtils.reportHomeFunctionStatistic("click_my_picture_book_shelf");
        Intent intent = new Intent(view.getContext(), MyBookshelfActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Type 3: opens the rank screen with only the column id.
     */
    private static void openRank(@NonNull BookColumnEntry entry, View view) {
        Intent intent = new Intent(view.getContext(), PictureBookRankActivity.class);
        intent.putExtra("column_id", entry.getColumnId());
        view.getContext().startActivity(intent);
    }

    /**
     * Type 4: opens the all-columns screen with id and title.
     */
    private static void openColumnAll(@NonNull BookColumnEntry entry, View view) {
        Intent intent = new Intent(view.getContext(), PictureBookColumnAllActivity.class);
        intent.putExtra("column_id", entry.getColumnId());
        intent.putExtra("column_title", entry.getColumnName());
        view.getContext().startActivity(intent);
    }

    /**
     * Type 1 routing: entries with children open the special list when isSubDisplayOne is true and
     * the plain list otherwise, both with id and title. A childless entry opens the collection and
     * book list with only the column id, so that screen gets no title from here.
     */
    private static void openEntrance(@NonNull BookColumnEntry entry, View view) {
        if (entry.hasChildren()){
            if (entry.isSubDisplayOne()) {
                Intent intent = new Intent(view.getContext(), PictureBookColumnListSpecialActivity.class);
                intent.putExtra("column_id", entry.getColumnId());
                intent.putExtra("column_title", entry.getColumnName());
                view.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(view.getContext(), PictureBookColumnListActivity.class);
                intent.putExtra("column_id", entry.getColumnId());
                intent.putExtra("column_title", entry.getColumnName());
                view.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(view.getContext(), PictureBookCollectionAndBookListActivity.class);
            intent.putExtra("column_id", entry.getColumnId());
            view.getContext().startActivity(intent);
        }
    }

    @Override
    protected void onSkinChanged(Context context) {
        // All five labels share one text colour; re-run on each skin change.
        ViewStyles.textBuilder(text1)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(text2)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(text3)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(text4)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(text5)
                .setTextColorByName("text_color_3");
    }

    /**
     * Indexes 0 to 3 map to the first four icons; any other value, including negatives or numbers
     * above 4, falls through to the fifth.
     */
    @NonNull
    ImageView getIcon(@IntRange(from = 0, to = 4) int index) {
        switch (index) {
            case 0:
                return icon1;
            case 1:
                return icon2;
            case 2:
                return icon3;
            case 3:
                return icon4;
        }
        return icon5;
    }

    /**
     * Same mapping as getIcon, for the name labels.
     */
    @NonNull
    TextView getText(@IntRange(from = 0, to = 4) int index) {
        switch (index) {
            case 0:
                return text1;
            case 1:
                return text2;
            case 2:
                return text3;
            case 3:
                return text4;
        }
        return text5;
    }

    /**
     * Same mapping as getIcon, for the tappable slot containers.
     */
    @NonNull
    ViewGroup getItemLayout(@IntRange(from = 0, to = 4) int index) {
        switch (index) {
            case 0:
                return item1Layout;
            case 1:
                return item2Layout;
            case 2:
                return item3Layout;
            case 3:
                return item4Layout;
        }
        return item5Layout;
    }

    /**
     * A null list counts as no data. Otherwise the list is filtered in place, so the caller's list
     * loses the unsupported entries as well.
     */
    public void bind(ArrayList<BookColumnEntry> entries) {
        boolean hasValidData = true;

        if (entries == null) {
            hasValidData = false;
        } else {
            // Keep only entries of the supported types 1 to 4
            for (int i = entries.size() - 1; i >= 0; i--) {
                // Walking from the end means each removal only shifts entries that have already
                // been checked.
                BookColumnEntry entry = entries.get(i);
                final int type = entry.getType();
                if (type != 4 && type != 1
                        && type != 2 && type != 3) {
                    entries.remove(entry);
                }
            }
            // The row counts as valid only if at least one supported entry survives the filter.
            hasValidData = !entries.isEmpty();
        }

        if (hasValidData) {
            itemView.setVisibility(View.VISIBLE);
            // Only the first five entries get a slot and any further ones are ignored. For
            // example, with types [1, 7, 2] the 7 is removed, slots 0 and 1 show the type 1 and
            // type 2 entries, and slots 2 to 4 are hidden.
            for (int i = 0; i < 5; i++) {
                if (entries.size() > i) {
                    // Restores normal height in case an earlier bind of this recycled row
                    // collapsed it to zero.
                    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    itemView.setLayoutParams(layoutParams);
                    final BookColumnEntry entry = entries.get(i);

                    Glide.with(itemView.getContext()).load(entry.getPicture()).into(getIcon(i));
                    getText(i).setText(entry.getColumnName());
                    // Every surviving entry has type 1 to 4 after the filter, so each shown slot
                    // gets one of these listeners.
                    switch (entry.getType()) {
                        case 1:
                            getItemLayout(i).setOnClickListener(view -> openEntrance(entry, view));
                            break;
                        case 2:
                            getItemLayout(i).setOnClickListener(view -> openBookshelf(view));
                            break;
                        case 3:
                            getItemLayout(i).setOnClickListener(view -> openRank(entry, view));
                            break;
                        case 4:
                            getItemLayout(i).setOnClickListener(view -> openColumnAll(entry, view));
                            break;
                    }

                    getItemLayout(i).setVisibility(View.VISIBLE);
                } else {
                    getItemLayout(i).setVisibility(View.GONE);
                }
            }
        } else {
            // Height 0 hides the row in the list while keeping the holder in place; the visible
            // path above sets WRAP_CONTENT again.
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
