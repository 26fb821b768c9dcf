package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.utility.CommonUtils;

/**
 * Decoration that draws image to the top of the view.
 */
public class BannerDecoration extends RecyclerView.ItemDecoration {
    /**
     * May be null when the resource can't be loaded; draw and bounds are then skipped.
     */
    private final Drawable drawable;

    /**
     * Creating decoration object.
     * The drawable width is set to the screen width.
     *
     * @param drawableId resource id of drawable
     * @param height     height of the banner in a 375 wide design layout
     */
    public BannerDecoration(Context context, @DrawableRes int drawableId, int height) {
        drawable = AppCompatResources.getDrawable(context, drawableId);

        if (drawable != null) {
            // Height scales with screen width from a 375-wide design: a 750px screen with height
            // 100 gives 750x200.
            drawable.setBounds(0, 0, CommonUtils.getScreenWidth(), CommonUtils.getScreenWidth() * height / 375);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (drawable != null) {
            // Drawn once at canvas origin in onDraw, so it sits under the items and does not move
            // with scrolling.
            drawable.draw(c);
        }
    }
}
