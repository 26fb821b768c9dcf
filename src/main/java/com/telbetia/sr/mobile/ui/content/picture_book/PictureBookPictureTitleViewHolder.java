/*
 * Row holder that shows a column's long picture as a cover image, loaded with Glide into an image
 * view from its own inflated layout.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

public class PictureBookPictureTitleViewHolder extends RecyclerViewSkinViewHolder {

    public ImageView coverView;

    public PictureBookPictureTitleViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_picture_title,parent,false));
        coverView = itemView.findViewById(R.id.iv_item_icon);
    }

    @Override
    protected void onSkinChanged(Context context) {

    }

    /**
     * Loads the column's long picture as a bitmap into coverView, tied to the view's context. A
     * placeholder drawable, found by name through the data manager, shows while it loads.
     */
    public void bindCover(BookColumn item) {
        Glide.with(coverView.getContext())
                .asBitmap()
                .load(item.getLongPic())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .into(coverView);
    }
}
