/*
 * Shows a rotating banner of images in a view flipper, fed either from operation content for a tab
 * or from a list of recommended courses. Each bind compares the new list against the items it last
 * rendered and rebuilds only on a change. A rebuild makes one rounded image per item with its own
 * tap handler. Flipping runs only when at least two images exist. The items list is shared by both
 * bind methods.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.RecommendCourse;
import com.telbetia.sr.mobile.controller.device.OperationContent;
import com.telbetia.sr.mobile.controller.device.OperationContentInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.CustomViewFlipper;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RotationViewHolder extends RecyclerView.ViewHolder {
    private CustomViewFlipper flipper;
    private int cornerRadius;
    /**
     * Items rendered last, in order; used only to skip rebuilds when a bind brings the same
     * content.
     */
    private List<Object> items = new ArrayList<>();

    public RotationViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Needs flipper set, so it works only on holders made by the ViewGroup constructor.
     * Original-size loading with adjusted bounds lets each image's own aspect ratio set its height
     * at full width.
     */
    private ImageView createImageView(String picture) {
        EnhancedImageView imageView = new EnhancedImageView(flipper.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setCornerRadius(cornerRadius);
        Glide.with(flipper.getContext()).asBitmap()
                .load(picture)
                .override(Target.SIZE_ORIGINAL)
                .into(imageView);

        return imageView;
    }

    public RotationViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_rotation, parent, false));
        // Flipper and corner radius are set only here; the View constructor leaves them unset, so
        // bind methods need a holder made this way.
        flipper = itemView.findViewById(R.id.vf_rotation);
        cornerRadius = parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    private static void onOperationClick(OperationContentInfo content, View view) {
        // A statistic is reported first only when the first click parameter equals this fixed
        // address; every tap then goes to the shared operation handler.
        if (content.getClickParamOne() != null &&
                "https://h5.example/vnxt/h5-report/#/themereport".equals(content.getClickParamOne())) {
            CommonUtils.reportHomeFunctionStatistic("enter_h5_read_report");
        }
        CommonUtils.handleOperationClick(content, BaseActivity.getBaseActivity(view.getContext()));
    }

    public void bindOperation(String tabId) {
        OperationContent operationContent = AppManager.getInstance().getDeviceController().getOperationContent(tabId);
        // No content or no visible list empties the banner and forgets the old items, so the next
        // valid bind always rebuilds.
        if (operationContent == null || operationContent.getVisibleContents() == null) {
            items.clear();
            flipper.removeAllViews();
            return;
        }

        final List<OperationContentInfo> operations = operationContent.getVisibleContents();
        // Lists match only with equal size and Objects.equals at each index. For example, rendered
        // [a, b] against new [a, b] returns early, while [a, c] or [a] rebuilds all images.
        boolean equal = operations.size() == items.size();
        if (equal) {
            for (int i = 0; i < items.size(); i++) {
                if (!Objects.equals(items.get(i), operations.get(i))) {
                    equal = false;
                    break;
                }
            }
        }

        if (equal) {
            return;
        }

        items.clear();
        flipper.removeAllViews();
        items.addAll(operations);
        for (OperationContentInfo info : operations) {
            ImageView imageView = createImageView(info.getMediaContent());
            imageView.setOnClickListener(view -> onOperationClick(info, view));
            flipper.addView(imageView);
        }
        // One image or none cannot rotate, so flipping is stopped and disabled; two or more start
        // it.
        if (operationContent.getVisibleContents().size() < 2) {
            flipper.stopFlipping();
            flipper.setFlipEnabled(false);
        } else {
            flipper.startFlipping();
            flipper.setFlipEnabled(true);
        }
    }

    private static void onRecommendClick(RecommendCourse info, View view) {
        CommonUtils.openDeepLink(view.getContext(), info.getLinkUrl());
    }

    public void bindRecommend(ArrayList<RecommendCourse> infos) {
        // A null list clears the banner the same way as missing operation content; an empty list
        // rebuilds with no images and stops flipping.
        if (infos == null) {
            items.clear();
            flipper.removeAllViews();
            return;
        }

        boolean equal = infos.size() == items.size();
        if (equal) {
            for (int i = 0; i < items.size(); i++) {
                if (!Objects.equals(items.get(i), infos.get(i))) {
                    equal = false;
                    break;
                }
            }
        }

        if (equal) {
            return;
        }

        items.clear();
        flipper.removeAllViews();
        items.addAll(infos);
        for (RecommendCourse info : infos) {
            ImageView imageView = createImageView(info.getImageUrl());
            imageView.setOnClickListener(view -> onRecommendClick(info, view));
            flipper.addView(imageView);
        }
        if (infos.size() < 2) {
            flipper.stopFlipping();
            flipper.setFlipEnabled(false);
        } else {
            flipper.startFlipping();
            flipper.setFlipEnabled(true);
        }
    }
}
