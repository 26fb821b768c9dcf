/*
 * Shows a rotating banner strip: each banner becomes a rounded image inside a CustomViewFlipper,
 * and tapping one opens its link. Banners come from a RecommendCourse list passed to setBanners,
 * or from the device controller's ad item for a category in loadBanners. Both methods keep the
 * current list in items and skip rebuilding when the new list matches it element by element.
 * Flipping starts only when there are at least two banners.
 */
package com.iflytek.hi_panda_parent.ui.content.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.model.RecommendCourse;
import com.iflytek.hi_panda_parent.controller.device.AdItem;
import com.iflytek.hi_panda_parent.controller.device.OperationContentInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.view.CustomViewFlipper;
import com.iflytek.hi_panda_parent.ui.view.EnhancedImageView;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RotationViewHolder extends RecyclerView.ViewHolder {
    private int cornerRadius;
    private CustomViewFlipper flipper;
    /**
     * Holds whichever banner objects were last shown. It is typed as Object so both course and
     * operation-content lists fit, and it is compared with Objects.equals to detect unchanged
     * input.
     */
    private List<Object> items = new ArrayList();

    /**
     * Only this constructor sets flipper and cornerRadius, which createImageView and both banner
     * methods rely on.
     */
    public RotationViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_rotation, parent, false));
        this.flipper = (CustomViewFlipper) this.itemView.findViewById(R.id.vf_rotation);
        this.cornerRadius = parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public RotationViewHolder(View view) {
        super(view);
    }

    /**
     * Builds a full-width image (-1 is MATCH_PARENT, -2 WRAP_CONTENT). adjustViewBounds makes its
     * height follow the bitmap's aspect ratio, the corners are rounded, and Glide loads the URL.
     */
    private ImageView createImageView(String href) {
        EnhancedImageView imageView = new EnhancedImageView(this.flipper.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        imageView.setAdjustViewBounds(true);
        imageView.setCornerRadius(this.cornerRadius);
        Glide.with(this.flipper.getContext()).asBitmap().load(href).into(imageView);
        return imageView;
    }

    public void setBanners(ArrayList<RecommendCourse> courses) {
        if (courses != null) {
            boolean equal = true;
            // Same size and equal at every index means there is nothing to do. For example, three
            // stored courses and three equal new ones return here without restarting the flipper,
            // while a single differing element breaks out and forces a rebuild.
            if (courses.size() == this.items.size()) {
                int i = 0;
                while (true) {
                    if (i >= this.items.size()) {
                        break;
                    } else if (!Objects.equals(this.items.get(i), courses.get(i))) {
                        equal = false;
                        break;
                    } else {
                        i++;
                    }
                }
                if (equal) {
                    return;
                }
            }
            this.items.clear();
            this.flipper.removeAllViews();
            this.items.addAll(courses);
            for (final RecommendCourse item : courses) {
                ImageView imageView = createImageView(item.getImageUrl());
                imageView.setOnClickListener(v -> ScreenUtils.openLink(v.getContext(), item.getLink()));
                this.flipper.addView(imageView);
            }
            // With zero or one banner, rotation is stopped and disabled; two or more start it.
            if (courses.size() < 2) {
                this.flipper.stopFlipping();
                this.flipper.setFlipEnabled(false);
                return;
            }
            this.flipper.startFlipping();
            this.flipper.setFlipEnabled(true);
            return;
        }
        // A null list empties both the stored items and the flipper.
        this.items.clear();
        this.flipper.removeAllViews();
    }

    /**
     * Same flow as setBanners, with three differences: the list comes from the device controller's
     * ad item for categoryId, a click opens the operation content through the enclosing
     * BaseActivity, and a missing ad item or content list clears the strip.
     */
    public void loadBanners(String categoryId) {
        AdItem adItem = AppContext.getInstance().getDeviceController().getAdItem(categoryId);
        if (adItem == null || adItem.getContents() == null) {
            this.items.clear();
            this.flipper.removeAllViews();
            return;
        }
        List<OperationContentInfo> bannerList = adItem.getContents();
        boolean equal = true;
        if (bannerList.size() == this.items.size()) {
            int i = 0;
            while (true) {
                if (i >= this.items.size()) {
                    break;
                } else if (!Objects.equals(this.items.get(i), bannerList.get(i))) {
                    equal = false;
                    break;
                } else {
                    i++;
                }
            }
            if (equal) {
                return;
            }
        }
        this.items.clear();
        this.flipper.removeAllViews();
        this.items.addAll(bannerList);
        for (final OperationContentInfo info : bannerList) {
            ImageView imageView = createImageView(info.getMediaContent());
            imageView.setOnClickListener(v -> ScreenUtils.openOperationContent(info, BaseActivity.findBaseActivity(v.getContext())));
            this.flipper.addView(imageView);
        }
        if (adItem.getContents().size() < 2) {
            this.flipper.stopFlipping();
            this.flipper.setFlipEnabled(false);
            return;
        }
        this.flipper.startFlipping();
        this.flipper.setFlipEnabled(true);
    }
}
