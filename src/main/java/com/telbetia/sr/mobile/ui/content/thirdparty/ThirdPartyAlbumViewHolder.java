/*
 * Builds one album cell. The constructor inflates the layout through the skin holder base and adds
 * a pressed tint. bind loads the cover with Glide and sets the name. A tap starts
 * ThirdPartyAlbumActivity with the album as a parcelable extra.
 */
package com.telbetia.sr.mobile.ui.content.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Album;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ThirdPartyAlbumViewHolder extends RecyclerViewSkinViewHolder {
    public final ImageView coverView;
    public final TextView titleView;

    public ThirdPartyAlbumViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_third_party_album);
        coverView = itemView.findViewById(R.id.iv_item_icon);
        titleView = itemView.findViewById(R.id.tv_item_title);
        ViewStyles.viewBuilder(itemView).applyPressedTint();
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
    }

    public void bind(Album albumInfo) {
        Glide.with(itemView.getContext())
                .load(albumInfo.getIcoUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(coverView);
        titleView.setText(albumInfo.getAlbumName());
        // The listener is replaced on each bind, so a recycled cell opens the album it currently
        // shows.
        itemView.setOnClickListener(view -> openAlbum(albumInfo, view));
    }

    private static void openAlbum(Album albumInfo, View view) {
        Intent intent = new Intent(view.getContext(), ThirdPartyAlbumActivity.class);
        // The key must match the one ThirdPartyAlbumActivity reads in onCreate; that screen closes
        // itself if the album or its id is missing.
        intent.putExtra("INTENT_KEY_ALBUM_INFO", albumInfo);
        view.getContext().startActivity(intent);
    }
}
