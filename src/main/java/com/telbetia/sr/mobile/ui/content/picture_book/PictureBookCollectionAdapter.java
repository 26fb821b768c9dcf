/*
 * Feeds the collection grid from one mixed list: an Integer marker for the header, followed by the
 * books. The marker is added only when there are books. View types come from the runtime class of
 * each entry, and binding refreshes each holder's skin before filling it. setBooks replaces the
 * whole list and tells an optional listener the new item count, header included.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Locale;

public class PictureBookCollectionAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_BOOK = 1;

    /**
     * Holds either nothing, or the header marker at index 0 followed by BookInfo entries.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private OnItemCountListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The skin is applied on every bind, so recycled holders and a full rebind after a skin
        // change both pick up the current styles.
        holder.updateSkin();
        // A book binds only when both the holder and the entry are book types. The header shows
        // the label plus items.size() - 1, so 12 books give 13 entries and a header ending in 12.
        if (holder instanceof PictureBookViewHolder && items.get(position) instanceof BookInfo) {
            BookInfo book = (BookInfo) items.get(position);
            ((PictureBookViewHolder) holder).bind(book);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).titleText.setText(String.format(Locale.getDefault(), "%1$s %2$d", holder.itemView.getContext().getString(R.string.picture_book), items.size() - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BOOK) {
            return new PictureBookViewHolder(parent, true);
        } else {
            return new HeaderViewHolder(parent);
        }
    }

    void setOnItemCountListener(OnItemCountListener listener) {
        this.listener = listener;
    }

    public void setBooks(ArrayList<BookInfo> books) {
        items.clear();
        if (books != null && !books.isEmpty()) {
            // The header marker is added only together with books, so an empty or null list leaves
            // zero items and no header.
            items.add(TYPE_HEADER);
            items.addAll(books);
        }
        OnItemCountListener listener = this.listener;
        if (listener != null) {
            // The listener gets 0 when there are no books, and the book count plus one otherwise.
            listener.onCountChanged(items.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Integer) {
            return TYPE_HEADER;
        } else if (items.get(position) instanceof BookInfo) {
            return TYPE_BOOK;
        }

        // Entries are only ever the Integer marker or a BookInfo; any other type reaching here
        // breaks that rule.
        throw new AssertionError();
    }

    interface OnItemCountListener {
        void onCountChanged(int itemCount);
    }

    static class HeaderViewHolder extends RecyclerViewSkinViewHolder {
        private TextView titleText;

        HeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_column_header);
            titleText = itemView.findViewById(R.id.tv_item_single);
            // This plain label is replaced with the counted title on each bind.
            titleText.setText(R.string.picture_book);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(titleText, "text_color_3");
        }
    }
}
