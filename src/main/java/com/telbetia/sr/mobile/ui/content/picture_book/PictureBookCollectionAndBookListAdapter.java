/*
 * Turns one BookColumn into a flat list for a three-span grid: collection books (those with
 * children), an optional header, and plain books, with "more" rows when a section is truncated.
 * items holds either BookInfo objects or Integer type constants. getItemViewType maps books to
 * TYPE_COLLECTION or TYPE_BOOK by hasChildren and returns integers unchanged, and
 * onCreateViewHolder builds the matching holder. rebuildItems runs on setColumn and on each "more"
 * click, reports the new size to the ItemCountListener, then notifies the view.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Locale;

public class PictureBookCollectionAndBookListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    /**
     * Source of both book lists; while it is null, rebuildItems does nothing and items stays
     * empty.
     */
    private BookColumn column;

    /**
     * These values serve both as view types and as the Integer placeholders stored in items, so
     * they must stay distinct.
     */
    public static final int TYPE_COLLECTION = 0;
    public static final int TYPE_COLLECTION_MORE = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_BOOK = 3;
    public static final int TYPE_BOOK_MORE = 4;

    /**
     * Number of rows a section shows while it is collapsed.
     */
    private int maxShownCount = 10;

    /**
     * Both flags start expanded, so no "more" row appears unless a setter sets one to false before
     * setColumn.
     */
    private boolean collectionsExpanded = true;
    private boolean booksExpanded = true;

    /**
     * When true, rebuildItems adds a TYPE_HEADER item.
     */
    private boolean showHeaders = true;

    // 展示的数据：BookInfo 或类型常量
    private ArrayList<Object> items = new ArrayList<>();

    private ItemCountListener itemCountListener;

    interface ItemCountListener {

        /**
         * item 数量变化监听
         *
         * @param itemCount 变化后的数量
         */
        void onItemCountChanged(int itemCount);
    }

    PictureBookCollectionAndBookListAdapter() {
    }

    /**
     * 点击更多项
     */
    private void onMoreClick(Object item, View view) {
        // item is the Integer type constant captured at bind time; setting its section expanded
        // and rebuilding removes that "more" row.
        if ((int) item == TYPE_COLLECTION_MORE) {
            collectionsExpanded = true;
            rebuildItems();
        } else if ((int) item == TYPE_BOOK_MORE) {
            booksExpanded = true;
            rebuildItems();
        }
    }

    /**
     * 填充数据
     */
    private void rebuildItems() {
        if (column == null) {
            return;
        }

        ArrayList<BookInfo> booksWithChild = column.getBooksWithChildren();
        ArrayList<BookInfo> booksNoChild = column.getBooksWithoutChildren();

        items.clear();
        // When only one kind of book exists, the list is the optional header followed by every
        // book of that kind, with no truncation.
        if (booksWithChild.isEmpty()) {
            if (showHeaders) {
                items.add(TYPE_HEADER);
            }
            items.addAll(column.getBooksWithoutChildren());
        } else if (booksNoChild.isEmpty()) {
            if (showHeaders) {
                items.add(TYPE_HEADER);
            }
            items.addAll(column.getBooksWithChildren());
        } else {
            // In the mixed case collections come first; they are cut to maxShownCount plus
            // TYPE_COLLECTION_MORE only when they are collapsed and number more than
            // maxShownCount. Example: a max of 10 and 12 collapsed collections give 10
            // collections, then the more item.
            if (booksWithChild.size() > maxShownCount && !collectionsExpanded) {
                items.addAll(booksWithChild.subList(0, maxShownCount));
                items.add(TYPE_COLLECTION_MORE);
            } else {
                items.addAll(booksWithChild);
            }

            // In the mixed case the header sits between the collections and the books.
            if (showHeaders) {
                items.add(TYPE_HEADER);
            }
            // Example: a max of 10 with 15 collapsed books gives the first 10 books, then
            // TYPE_BOOK_MORE.
            if (booksNoChild.size() >= maxShownCount && !booksExpanded) {
                items.addAll(booksNoChild.subList(0, maxShownCount));
                items.add(TYPE_BOOK_MORE);
            } else {
                items.addAll(booksNoChild);
            }
        }

        // The count is reported before notifyDataSetChanged, so the activity updates app bar
        // draggability for the new size.
        if (itemCountListener != null) {
            itemCountListener.onItemCountChanged(items.size());
        }
        notifyDataSetChanged();
    }

    /**
     * 查找第一个绘本(非合集)的索引，便于方便点击"绘本"切换到绘本列表
     *
     * @return 第一个绘本(非合集)的索引
     */
    int findFirstBookIndex() {
        // A linear scan for the first BookInfo without children, returning -1 when there is none;
        // the span lookup, scroll listener and decoration all call it.
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) instanceof BookInfo &&
                    !((BookInfo) items.get(index)).hasChildren()) {
                return index;
            }
        }

        return -1;
    }

    /**
     * 绘本项是否处于收缩态
     *
     * @return true 处于收缩态 false 处于展开态
     */
    public boolean isBooksCollapsed() {
        // The activity's span lookup reads this to give the last position a full row.
        return !booksExpanded;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The skin is reapplied on every bind, so notifyDataSetChanged after a skin change
        // refreshes all rows.
        holder.updateSkin();

        Object item = items.get(position);
        if (holder instanceof PictureBookViewHolder && item instanceof BookInfo) {
            PictureBookViewHolder pictureBookViewHolder = (PictureBookViewHolder) holder;
            pictureBookViewHolder.bind((BookInfo) item);

        } else if (holder instanceof PictureBookCollectionViewHolder && item instanceof BookInfo) {
            PictureBookCollectionViewHolder collectionViewHolder = (PictureBookCollectionViewHolder) holder;
            collectionViewHolder.bind((BookInfo) item);

        } else if (holder instanceof MoreViewHolder && item instanceof Integer) {
            ((MoreViewHolder) holder).itemView.setOnClickListener(view -> onMoreClick(item, view));

        } else if (holder instanceof HeaderViewHolder && item instanceof Integer) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // With only plain books, the header shows the book label and count; with only
            // collections, the album label and collection count; with both, the book label and
            // book count, since it sits above the books. If both lists are empty, the text is left
            // unchanged.
            ArrayList<BookInfo> booksWithChild = column.getBooksWithChildren();
            ArrayList<BookInfo> booksNoChild = column.getBooksWithoutChildren();

            if (booksWithChild.isEmpty()) {
                if (!booksNoChild.isEmpty()) {
                    headerViewHolder.titleText.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                            headerViewHolder.itemView.getContext().getString(R.string.picture_book),
                            booksNoChild.size()));
                }

            } else if (booksNoChild.isEmpty()) {
                headerViewHolder.titleText.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                        headerViewHolder.itemView.getContext().getString(R.string.album),
                        booksWithChild.size()));

            } else {
                headerViewHolder.titleText.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                        headerViewHolder.itemView.getContext().getString(R.string.picture_book),
                        booksNoChild.size()));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Both "more" types share one holder; an unknown type throws AssertionError.
        switch (type) {
            case TYPE_COLLECTION_MORE:
            case TYPE_BOOK_MORE:
                return new MoreViewHolder(viewGroup);
            case TYPE_COLLECTION:
                return new PictureBookCollectionViewHolder(viewGroup);
            case TYPE_HEADER:
                return new HeaderViewHolder(viewGroup);
            case TYPE_BOOK:
                return new PictureBookViewHolder(viewGroup, true);
            default:
                throw new AssertionError();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Integers are returned as their own type constant; any other object throws.
        Object item = items.get(position);
        if (item instanceof BookInfo) {
            if (((BookInfo) item).hasChildren()) {
                return TYPE_COLLECTION;
            } else {
                return TYPE_BOOK;
            }
        } else if (item instanceof Integer) {
            return (int) item;
        } else {
            throw new AssertionError();
        }
    }

    /**
     * 设置绘本合集
     *
     * @param column 绘本合集
     */
    void setColumn(BookColumn column) {
        // Rebuilds items at once, using the current expand flags and maxShownCount.
        this.column = column;
        rebuildItems();
    }

    /**
     * 设置绘本是否展开
     */
    void setBooksExpanded(boolean booksExpanded) {
        // Does not rebuild; the value takes effect at the next setColumn or "more" click.
        this.booksExpanded = booksExpanded;
    }

    /**
     * 设置合集是否展开
     */
    void setCollectionsExpanded(boolean collectionsExpanded) {
        // Does not rebuild; the value takes effect at the next setColumn or "more" click.
        this.collectionsExpanded = collectionsExpanded;
    }

    /**
     * 设置 item count 监听者
     *
     * @param itemCountListener {@link ItemCountListener}
     */
    void setItemCountListener(ItemCountListener itemCountListener) {
        this.itemCountListener = itemCountListener;
    }

    /**
     * 设置最大展示数量
     *
     * @param maxShownCount 最大展示数量
     */
    void setMaxShownCount(int maxShownCount) {
        // Does not rebuild; the value takes effect at the next setColumn or "more" click.
        this.maxShownCount = maxShownCount;
    }

    /**
     * 更多 viewholder
     */
    class MoreViewHolder extends RecyclerViewSkinViewHolder {

        private TextView moreText;

        /**
         * 使用 parent 进行初始化
         *
         * @param parent Parent view
         */
        MoreViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_column_more);

            // onSkinChanged styles this text through ViewStyles with a text color, the unfold icon
            // and size dimensions.
            moreText = itemView.findViewById(R.id.tv_item_more);
        }

        @Override
        protected void onSkinChanged(Context ctx) {
            ViewStyles.setTextStyleWithRadius(moreText, "text_color_5",
                    "ic_unfolder", R.dimen.size_10, R.dimen.size_0, R.dimen.size_6, R.dimen.size_0);
        }
    }

    /**
     * 标题 viewholder
     */
    class HeaderViewHolder extends RecyclerViewSkinViewHolder {
        private TextView titleText;

        /**
         * 使用 parent 进行初始化
         *
         * @param parent Parent view
         */
        HeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_column_header);

            // Starts with the picture-book label; onBindViewHolder replaces it with a label and a
            // count.
            titleText = itemView.findViewById(R.id.tv_item_single);
            titleText.setText(R.string.picture_book);
        }

        @Override
        protected void onSkinChanged(Context ctx) {
            ViewStyles.setTextColorStyle(titleText, "text_color_3");
        }
    }
}
