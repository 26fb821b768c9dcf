/*
 * Hosts a paging banner carousel inside a RecyclerView row that loops without end and advances by
 * itself. updateBanners hands a new list to BannerPagerAdapter only when it differs from the
 * current one, then resets the page listener and the pending auto-scroll. With more than one
 * banner the adapter reports three copies of the list, and the pager starts on the middle copy. An
 * idle-state listener jumps back toward the middle when an edge is near and schedules autoScroll
 * again four seconds later. ScalePageTransformer shrinks pages slightly as they move off center,
 * and tapping a page opens its content.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.OperationContentInfo;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;
import java.util.Objects;

public class ContentBannerOperationViewHolder extends RecyclerView.ViewHolder {

    private ViewPager viewPager;
    private BannerPagerAdapter adapter;

    /**
     * The view type is inflated directly as a layout resource, so the row's view type must be a
     * layout id whose layout contains view_pager.
     */
    private ContentBannerOperationViewHolder(ViewGroup parent, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));

        viewPager = itemView.findViewById(R.id.view_pager);
        adapter = new BannerPagerAdapter(parent.getContext());
        viewPager.setPageTransformer(false, new ScalePageTransformer());
        viewPager.setAdapter(adapter);
    }

    /**
     * Scales a page linearly from full size at the center (position 0) down to minScale one page
     * away, and holds minScale beyond that; the pivot is centered so the page shrinks evenly on
     * all sides. At position -0.5 the scale is 0.5 × 0.05 + 0.95 = 0.975, the same as at +0.5.
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {

        // 缩放的最小尺寸
        private static final float MIN_SCALE = 0.95f;

        private float minScale = MIN_SCALE;

        @Override
        public void transformPage(@NonNull View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            page.setPivotX(pageWidth / 2f);
            page.setPivotY(pageHeight / 2f);
            if (position < -1) {
                page.setScaleX(minScale);
                page.setScaleY(minScale);
            } else if (position > 1) {
                page.setScaleX(minScale);
                page.setScaleY(minScale);
            } else {
                if (position < 0) {
                    float scale = (1 + position) * (1 - minScale) + minScale;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                } else {
                    float scale = (1 - position) * (1 - minScale) + minScale;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            }
        }
    }

    /**
     * One Runnable instance is kept so that removeCallbacks cancels exactly what postDelayed
     * scheduled.
     */
    private Runnable autoScrollRunnable = this::autoScroll;

    /**
     * Moves one page forward with animation; when that scroll settles, the idle branch of the
     * listener schedules the next step, so each step sets up the one after it.
     */
    private void autoScroll() {
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Returns without touching the pager when the new list has the same size and equal items in
     * the same order, which keeps the current page and timer across repeated binds. Because
     * setItems keeps the list by reference, passing the same list instance again after changing it
     * compares equal to itself and is skipped. A null list clears the items and gives a page count
     * of zero.
     */
    public void updateBanners(ArrayList<OperationContentInfo> banners) {
        if (banners == null && adapter.items == null) {
            return;
        }

        boolean contentChanged = banners == null || adapter.items == null || banners.size() != adapter.items.size();
        if (!contentChanged) {
            for (int i = 0; i < banners.size(); i++) {
                if (!Objects.equals(banners.get(i), adapter.items.get(i))) {
                    contentChanged = true;
                    break;
                }
            }
        }
        if (!contentChanged) {
            return;
        }
        adapter.setItems(banners);
        // Old listeners and any pending step are removed first, so a new list never leaves two
        // scroll loops running.
        viewPager.clearOnPageChangeListeners();
        viewPager.removeCallbacks(autoScrollRunnable);
        adapter.notifyDataSetChanged();

        // Every page is kept alive off screen (nine pages for three banners), so the jumps without
        // animation below land on pages that are already built.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        if (banners != null && banners.size() > 1) { // 轮播
            // Starts on the first page of the middle copy: with three banners the count is nine
            // and the start is index 3, which shows banner 0.
            viewPager.setCurrentItem(banners.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        int currentItem = viewPager.getCurrentItem();
                        // Near either end the pager jumps without animation to the page in the
                        // middle copy that shows the same banner. With three banners (nine pages),
                        // idle at 1 jumps to 4, and idle at 7 (count − 2) jumps to 2 × 3 − 2 = 4;
                        // both show banner 1.
                        if (currentItem == 1) {
                            viewPager.setCurrentItem(adapter.getRealCount() + 1, false);
                        } else if (currentItem == adapter.getCount() - 2) {
                            viewPager.setCurrentItem(adapter.getRealCount() * 2 - 2, false);
                        }
                        viewPager.postDelayed(autoScrollRunnable, 4000);
                    } else {
                        viewPager.removeCallbacks(autoScrollRunnable);
                    }
                }
            });

            viewPager.postDelayed(autoScrollRunnable, 4000);
        }
    }

    private static class BannerPagerAdapter extends PagerAdapter {
        private ArrayList<OperationContentInfo> items;

        private int cornerRadius;

        BannerPagerAdapter(Context context) {
            this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
        }

        private int getRealCount() {
            return items == null ? 0 : items.size();
        }

        private static void openContent(OperationContentInfo ocInfo, ViewGroup parent, View view) {
            CommonUtils.handleOperationClick(ocInfo, BaseActivity.getBaseActivity(parent.getContext()));
        }

        private void setItems(ArrayList<OperationContentInfo> items) {
            this.items = items;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the view itself, because instantiateItem returns the image
            // view it adds.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is
            // needed because the item list is replaced as a whole.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();

            // 有多于1个的时候，首尾均会获得实际动画效果
            return realCount > 1 ? realCount * 3 : realCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            EnhancedImageView imageView = new EnhancedImageView(container.getContext());
            imageView.setCornerRadius(cornerRadius);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            // The state-dependent tint is drawn over the image with SRC_ATOP, so the image changes
            // color while the view is pressed.
            ImageViewCompat.setImageTintList(imageView, container.getResources().getColorStateList(R.color.pressed_tint_selector));
            ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_ATOP);

            // Maps a position in the tripled range back to a banner index, for example 7 % 3 = 1.
            // getCount is zero for an empty list, so this line is only reached when there are
            // items.
            position = position % getRealCount();
            OperationContentInfo ocInfo = items.get(position);

            Glide.with(container.getContext())
                    .asBitmap()
                    .load(ocInfo.getMediaContent())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // When Glide clears the request, the image falls back to whatever
                            // placeholder Glide passes in.
                            imageView.setImageDrawable(placeholder);
                        }
                    });
            imageView.setOnClickListener(view -> openContent(ocInfo, container, view));
            container.addView(imageView);
            return imageView;
        }
    }
}
