/*
 * Binds one book entry into a list row with its cover, name, optional description and child-count
 * badge. Tapping the row opens PictureBookCollectionActivity for that book. The views are looked
 * up once per holder, and onSkinChanged reapplies the skin colours and the badge icon.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class PictureBookCollectionViewHolder extends RecyclerViewSkinViewHolder {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descriptionView;
    private final ImageView childCountIconView;
    private final ImageView childCountBackgroundView;
    private final TextView childCountView;

    {
        iconView = itemView.findViewById(R.id.iv_item_icon);
        nameView = itemView.findViewById(R.id.tv_item_name);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        childCountIconView = itemView.findViewById(R.id.iv_item_child_count);
        childCountBackgroundView = itemView.findViewById(R.id.iv_item_child_count_background);
        childCountView = itemView.findViewById(R.id.tv_item_child_count);
    }

    public PictureBookCollectionViewHolder(ViewGroup viewGroup) {
        this(viewGroup, R.layout.item_picture_book_collection);
    }

    /**
     * Reports the click event, then starts the collection screen from the clicked view's context
     * with the BookInfo as the INTENT_KEY_PICTURE_BOOK extra.
     */
    private static void openPictureBook(BookInfo bookInfo, View view) {
        CommonUtils.reportDeviceHomeFunctionClick("enter_picture_book_collection");
        Intent intent = new Intent(view.getContext(), PictureBookCollectionActivity.class);
        intent.putExtra("INTENT_KEY_PICTURE_BOOK", bookInfo);
        view.getContext().startActivity(intent);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(descriptionView).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(childCountIconView).loadImage("ic_tag_compilation");
    }

    public void bind(BookInfo bookInfo) {
        // The placeholder drawable id is looked up by name on each bind.
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(bookInfo.getBookPic())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(iconView);
        nameView.setText(bookInfo.getBookName());

        // This is the only view that is null-checked. The two-argument constructor accepts any
        // layout, and findViewById returns null when that layout lacks the id, so every other view
        // must exist in any layout passed in.
        if (descriptionView != null) {
            descriptionView.setText(bookInfo.getBookDescription());
            if (TextUtils.isEmpty(bookInfo.getBookDescription())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
            }
        }

        // A count of zero or below hides the badge icon, its background and the number together.
        if (bookInfo.getChildrenCount() > 0) {
            childCountIconView.setVisibility(View.VISIBLE);
            childCountBackgroundView.setVisibility(View.VISIBLE);
            childCountView.setVisibility(View.VISIBLE);
            childCountView.setText(String.valueOf(bookInfo.getChildrenCount()));
        } else {
            childCountIconView.setVisibility(View.GONE);
            childCountBackgroundView.setVisibility(View.GONE);
            childCountView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled holder opens the item it currently
        // shows rather than an earlier one.
        itemView.setOnClickListener(v -> openPictureBook(bookInfo, v));
    }

    /***
     * 构造方法
     * @param view {@link ViewGroup} 当前视图组
     * @param layoutId {@link Integer}
     * 备注: 从指定的布局视图生成 {@link PictureBookCollectionViewHolder} 的对象
     */
    public PictureBookCollectionViewHolder(ViewGroup view, int layoutId) {
        // The view is inflated without attaching it to the parent, because RecyclerView adds item
        // views itself.
        super(LayoutInflater.from(view.getContext()).inflate(layoutId, view, false));
        ViewStyles.viewBuilder(itemView).apply();
    }
}
