/*
 * Holds a banner image whose shape is set by a ConstraintLayout dimension ratio, given at
 * construction and changeable later; it has no skin styling of its own, so applySkin is empty and
 * subclasses add any skinned image.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.hi_panda_parent.R;

public class BannerViewHolder extends RecyclerViewSkinViewHolder
{
    protected ImageView bannerImage;

    public BannerViewHolder(@NonNull ViewGroup parent, String dimensionRatio)
    {
        super(parent, R.layout.item_banner);
        bannerImage = itemView.findViewById(R.id.iv_item_banner);
        setDimensionRatio(dimensionRatio);
    }

    public void setDimensionRatio(String dimensionRatio)
    {
        // The cast needs the image's parent in item_banner to be a ConstraintLayout; the params
        // are set back so the view lays out again with the new ratio.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerImage.getLayoutParams();
        params.dimensionRatio = dimensionRatio;
        bannerImage.setLayoutParams(params);
    }

    @Override
    protected void applySkin(Context context)
    {

    }
}
