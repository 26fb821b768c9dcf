/*
 * Binds a list of picture-book columns to cards and routes each click to one of three pages,
 * depending on the column's children. The hosting fragment picks the card layout with
 * setLayoutResId before the adapter is attached, hands over its own list with setColumns, and sets
 * the placeholder on every skin change. The adapter keeps that list by reference, so the host
 * refills it in place and then calls notifyDataSetChanged.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * 绘本列表适配器
 * <ul>
 *     <li> 含有大尺寸、方形圆形三种布局 </li>
 *     <li> 点击条目，根据子板块情况跳转不同的列表页面 </li>
 * </ul>
 */
public class PictureBookColumnListAdapter extends RecyclerView.Adapter<PictureBookColumnListAdapter.PictureBookItemViewHolder> {

    /**
     * 默认的条目排列是相同高宽的方形布局
     */
    private int layoutResId = R.layout.item_picture_book_recommend_vertical_square;

    /**
     * Held by reference as given to setColumns; null yields zero items.
     */
    private ArrayList<BookColumn> columns;

    /**
     * Passed to Glide as the loading placeholder; it stays 0 until setPlaceholderId is called.
     */
    private int placeholderId;

    class PictureBookItemViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final TextView descriptionView; //部分布局中没有该控件，此时为null

        private PictureBookItemViewHolder(ViewGroup container) {
            // The layout is read when each holder is built, so setLayoutResId has to be called
            // before any holder exists. Later changes reach only newly created holders, while
            // onBindViewHolder already uses the new value to pick the image.
            super(container, layoutResId);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            nameView = itemView.findViewById(R.id.tv_item_name);
            descriptionView = itemView.findViewById(R.id.tv_item_description);
        }

        @Override
        protected void onSkinChanged(Context context) {

            ViewStyles.setTextColorStyle(nameView, "text_color_3");
            ViewStyles.setTextColorStyle(descriptionView, "text_color_5");
        }
    }

    @NonNull
    @Override
    public PictureBookItemViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
        return new PictureBookItemViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureBookItemViewHolder holder, int position) {
        holder.updateSkin();

        BookColumn column = columns.get(position);

        String imageUrl;
        // Only the large layout shows getLongPic; the square and circle layouts use getIconPic.
        if (layoutResId == R.layout.item_picture_book_recommend_vertical_large) {
            imageUrl = column.getLongPic();
        } else {
            imageUrl = column.getIconPic();
        }

        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(placeholderId)
                .centerCrop()
                .into(holder.iconView);

        holder.nameView.setText(column.getName());

        // An empty description hides the view instead of leaving a blank line. A non-empty one
        // makes the view visible again on a recycled holder.
        if (holder.descriptionView != null) {
            if (TextUtils.isEmpty(column.getOneDesc())) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(column.getOneDesc());
            }
        }

        holder.itemView.setOnClickListener(view -> {
            openColumn(column, view);
        });
    }

    private static void openColumn(BookColumn column, View view) {
        // The checks run in this order, so a child count of zero or less wins over
        // isSubDisplayOne, and a column without children always goes to the book list page.
        if (column.getChildCount() <= 0) {
            //点击条目1：无子板块 > 绘本和绘本集合列表页
            Intent intent = new Intent(view.getContext(), PictureBookCollectionAndBookListActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getName());
            view.getContext().startActivity(intent);
        } else if (column.isSubDisplayOne()) {
            //点击条目2：带子板块标题 > 参考"全部板块"下子板块跳转页
            Intent intent = new Intent(view.getContext(), PictureBookColumnListSpecialActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getName());
            view.getContext().startActivity(intent);
        } else {
            //点击条目3：带子板块列表
            Intent intent = new Intent(view.getContext(), PictureBookColumnListActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getName());
            // The show mode is passed on so that the next PictureBookColumnListActivity picks its
            // card layout the same way, letting these pages nest level after level.
            intent.putExtra("column_show_mode", column.getShowMode());
            view.getContext().startActivity(intent);
        }
    }

    /**
     * 指定布局方式，决定了条目的排列样式
     */
    void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * 指定数据源链表
     */
    void setColumns(ArrayList<BookColumn> columns) {
        this.columns = columns;
    }

    /**
     * 指定条目中占位图的 id，如果在没有加载到图片资源时，显示占位图
     */
    void setPlaceholderId(int placeholderId) {
        this.placeholderId = placeholderId;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }
}
