/*
 * A guide item that shows a drawable at a minimum size, offset from the highlight corner.
 * createView builds the ImageView on its first call and returns the same cached view after that,
 * and setImageRes updates that view if it already exists. A null click listener means the Guide
 * attaches no click handler.
 */
package com.obsalin.guideview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public class ImageGuideItem implements GuideItem {

    private ImageView imageView;

    private int imageRes;
    private int minWidth;
    private int minHeight;
    private int offsetX;
    private int offsetY;

    private GuideItem.ClickListener clickListener;

    public ImageGuideItem(@DrawableRes int res, int minWidth, int minHeight, int offsetX, int offsetY) {
        this(res, minWidth, minHeight, offsetX, offsetY, null);
    }

    public ImageGuideItem(@DrawableRes int res, int minWidth, int minHeight, int offsetX, int offsetY, GuideItem.ClickListener clickListener) {
        this.imageRes = res;

        this.minWidth = minWidth;
        this.minHeight = minHeight;

        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.clickListener = clickListener;
    }

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public ClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public View createView(GuideLayout layout) {
        // The view is built once, so the constructor's size and image apply only at creation, and
        // later image changes go through setImageRes.
        if (imageView == null) {
            imageView = new ImageView(layout.getContext());
            imageView.setImageResource(imageRes);

            imageView.setMinimumWidth(minWidth);
            imageView.setMinimumHeight(minHeight);
        }

        return imageView;
    }

    public void setImageRes(@DrawableRes int res) {
        imageRes = res;

        if (imageView != null) {
            imageView.setImageResource(res);
        }
    }
}
