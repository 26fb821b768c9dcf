/*
 * Shows one banner image in a RecyclerView row inflated from item_banner, and sizes it with a
 * ConstraintLayout dimension ratio such as "16:9" (width to height). It does no skin styling
 * itself; subclasses do that.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;

public class BannerViewHolder extends RecyclerViewSkinViewHolder {

    protected ImageView bannerImageView;

    public BannerViewHolder(@NonNull ViewGroup parent, String dimensionRatio) {
        super(parent, R.layout.item_banner);

        bannerImageView = itemView.findViewById(R.id.iv_item_banner);
        setDimensionRatio(dimensionRatio);
    }

    public void setDimensionRatio(String dimensionRatio) {
        // The cast requires the image's parent in item_banner to be a ConstraintLayout. Setting
        // the params back makes the view lay out again with the new ratio.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bannerImageView.getLayoutParams();
        lp.dimensionRatio = dimensionRatio;
        bannerImageView.setLayoutParams(lp);
    }

    @Override
    protected void onSkinChanged(Context context) {

    }
}
