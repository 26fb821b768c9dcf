/*
 * Banner that also loads its image from a named skin resource, so the picture follows skin
 * changes.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class SkinBannerViewHolder extends BannerViewHolder
{
    private String bannerSkin;

    public SkinBannerViewHolder(@NonNull ViewGroup parent, String bannerSkin, String dimensionRatio)
    {
        super(parent, dimensionRatio);
        // Assigned after super runs; the base constructors do not call applySkin, so the image is
        // loaded only when updateSkin runs.
        this.bannerSkin = bannerSkin;
    }

    @Override
    protected void applySkin(Context context)
    {
        super.applySkin(context);
        // A null or empty name leaves whatever image the banner already shows.
        if (!TextUtils.isEmpty(bannerSkin))
        {
            SkinUtils.setImage(context, bannerImage, bannerSkin);
        }
    }
}
