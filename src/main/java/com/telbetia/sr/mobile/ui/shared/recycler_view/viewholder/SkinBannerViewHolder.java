/*
 * A banner whose image is loaded by skin resource name and reloaded on each skin change. An empty
 * or null key leaves the image as the caller set it.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.utility.ViewStyles;

public class SkinBannerViewHolder extends BannerViewHolder {

    private String skinKey;

    public SkinBannerViewHolder(@NonNull ViewGroup parent, String skinKey, String dimensionRatio) {
        super(parent, dimensionRatio);

        // Storing the key after the super constructor works because no skin styling runs until
        // updateSkin is called.
        this.skinKey = skinKey;
    }

    @Override
    protected void onSkinChanged(Context context) {

        super.onSkinChanged(context);

        if (!TextUtils.isEmpty(skinKey)) {
            ViewStyles.setImageFromResource(context, bannerImageView, skinKey);
        }
    }
}
