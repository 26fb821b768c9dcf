/*
 * A row for one media item in the search results, showing either a picture or an index, then a
 * title, an optional duration and a play count. The constructor looks up the views in
 * item_content_search_single and tints the background. onSkinChanged applies theme colors and
 * icons whenever the skin is updated. bind fills in the item's data. Holders are reused, so bind
 * sets the visibility of each optional part in both of its branches.
 */
package com.telbetia.sr.mobile.ui.content.thirdparty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

    /**
     * 用于显示搜索结果列表中的单首内容
     */
    public class ThirdPartySingleViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView iconView;
        private final TextView indexView;
        private final TextView titleView;
        private final TextView durationView;
        private final ImageView durationIcon;
        private final TextView playCountView;
        private final ImageView playCountIcon;

        public ThirdPartySingleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_content_search_single);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            indexView = itemView.findViewById(R.id.tv_item_index);
            titleView = itemView.findViewById(R.id.tv_item_title);
            durationView = itemView.findViewById(R.id.tv_item_time_length);
            durationIcon = itemView.findViewById(R.id.iv_item_time_length);
            playCountView = itemView.findViewById(R.id.tv_item_play_count);
            playCountIcon = itemView.findViewById(R.id.iv_item_play_count);

            // 设置整体背景
            ViewStyles.applyBackgroundTint(itemView);
        }

        /**
         * The picture and the index are mutually exclusive: one is visible and the other is GONE.
         */
        private void showIcon(boolean isShow) {
            if (isShow) {
                iconView.setVisibility(View.VISIBLE);
                indexView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.GONE);
                indexView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(indexView, "text_color_3");
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setTextColorStyle(durationView, "text_color_5");
            ViewStyles.setTextColorStyle(playCountView, "text_color_5");
            ViewStyles.setImageFromResource(context, durationIcon, "ic_album_clock");
            ViewStyles.setImageFromResource(context, playCountIcon, "ic_headphone");
        }

        public void bind(MediaContent item, boolean showImage, String index) {
            showIcon(showImage);
            indexView.setText(index);

            // When images are off, Glide is not called; the icon view keeps its old content but is
            // hidden by showIcon.
            if (showImage) {
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(item.getContentPic())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .centerCrop()
                        .into(iconView);
            }

            titleView.setText(item.getContentName());

            // A duration of 0 hides both the clock icon and the text. Any other value is formatted
            // by DateUtils.formatSeconds.
            if (item.getContentDuration() == 0) {
                durationIcon.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
            } else {
                durationIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(DateUtils.formatSeconds(item.getContentDuration()));
            }

            // The play count is always shown and is formatted by ContentActions.formatCount.
            playCountView.setText(ContentActions.formatCount(item.getPlayCount()));
        }
    }
