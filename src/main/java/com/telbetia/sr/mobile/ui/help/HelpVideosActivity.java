/*
 * Shows the videos of one help category in a two-column grid and opens a tapped video's resource
 * URL in WebViewActivity with its name as the title. The category arrives as a serialized
 * HelpTypeInfo extra, and its id drives both the initial request and swipe refreshes. Each
 * successful request replaces the videos list with the response list, which refreshVideoList sorts
 * before the adapter redraws; a failure goes to showError with the task's retryCount.
 */
package com.telbetia.sr.mobile.ui.help;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.help.HelpTypeInfo;
import com.telbetia.sr.mobile.controller.help.HelpVideoInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.image.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelpVideosActivity extends BaseActivity {

    // UI references
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HelpVideoAdapter adapter;

    private HelpTypeInfo helpType;
    /**
     * Starts empty, so the adapter reports zero items until the first response.
     */
    private List<HelpVideoInfo> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_videos);

        helpType = (HelpTypeInfo) getIntent().getSerializableExtra("INTENT_KEY_HELP_TYPE_INFO");
        // Falls back to an empty HelpTypeInfo when the extra is absent, so helpType is non-null
        // from here on and getId can be called; the request then carries whatever id a fresh
        // HelpTypeInfo has.
        if (helpType == null) {
            helpType = new HelpTypeInfo();
        }

        initViews();
        onSkinChanged();
        requestHelpVideos(true, helpType.getId());

    }

    /**
     * Initial all the views in this page.
     */
    private void initViews() {

        // Init help videos recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.HelpVideosRecyclerView);
        if (recyclerView != null) {
            // Two columns; onBindViewHolder relies on this count when it treats positions 0 and 1
            // as the first row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            adapter = new HelpVideoAdapter();
            recyclerView.setAdapter(adapter);
        }

        // Init swipe view
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.BaseSwipeView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reuses the same category id but skips the loading dialog.
                requestHelpVideos(false, helpType.getId());
            }
        });

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        setToolbarTitleRes(R.string.HelpVideosActivityTitle);
        ViewStyles.setSolidBackground(findViewById(R.id.HelpVideosMainFrameLayout),"color_bg_2");
        ViewStyles.refreshSwipeColors(refreshLayout);
    }

    /**
     * Refresh video list
     */
    private void refreshVideoList() {

        // Sorts in place by HelpVideoInfo's natural ordering before the full redraw.
        Collections.sort(videos);
        adapter.notifyDataSetChanged();

    }

    /**
     * Request help video list
     *
     */
    private void requestHelpVideos(final boolean showProgress, String typeId) {

        final RequestTask task = new RequestTask();
        task.listeners.add(new OurUtility.OurRequestManager.StateListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    // Display progress
                    if (showProgress) {
                        showLoading(R.string.BaseLoadingMessage);
                    }
                } else {
                    if (task.isFinished()) {
                        hideLoading();
                        refreshLayout.setRefreshing(false);
                        // retryCount 0 marks success; the list from the response extras replaces
                        // the field as a whole and the previous list is dropped.
                        if (task.retryCount == 0) {

                            // Update video list
                            videos = (List<HelpVideoInfo>) task.extras.get("RESP_MAP_KEY_HELP_VIDEO_LIST");
                            refreshVideoList();

                        } else {
                            showError(task.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getHelpController().requestHelpVideoList(task, typeId);

    }

    /**
     * Extension adapter for help videos
     *
     */
    private class HelpVideoAdapter extends RecyclerView.Adapter<HelpVideoAdapter.VideoViewHolder>{

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.cell_grid_3, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {

            final HelpVideoInfo video = videos.get(position);
            if (video != null) {

                ViewStyles.setColorRadiusBackground(holder.container, AppManager.getInstance().getDataManager().getColor("color_cell_1"), "radius_pop_view_2");
                ViewStyles.setTextColorAndSize(holder.titleView, "text_size_label_4", "text_color_label_1");

                // CenterCrop runs before the rounded-corner transform, so the corners are cut on
                // the already cropped image and stay visible at the cell's edges.
                Glide.with(HelpVideosActivity.this)
                        .load(video.getPicUrl())
                        .transform(new BitmapTransformation[]{
                                new CenterCrop(),
                                new RoundedCornerTransform(HelpVideosActivity.this, 5)
                        })
                        .into(holder.picture);
                // The index is zero-padded to at least two digits: index 3 with name Intro gives
                // 03-Intro, while 12 stays 12 and 123 prints in full.
                holder.titleView.setText(String.format("%02d", video.getIndex()) + "-" + video.getName());

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // With two columns, positions 0 and 1 form the first row and get a top margin of
                // one divider height; every other row is set back to zero because recycled views
                // keep the margin from their last position.
                if (position < 2) {
                    layoutParams.topMargin = (int) getResources().getDimension(R.dimen.BaseDividerHeight);
                } else {
                    layoutParams.topMargin = 0;
                }
                // Reassigning the params makes the view request a new layout with the changed
                // margin.
                holder.itemView.setLayoutParams(layoutParams);

                // A fresh listener on each bind makes a recycled cell open the video now bound to
                // it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HelpVideosActivity.this, WebViewActivity.class);
                        intent.putExtra("INTENT_KEY_WEBVIEW_TITLE", video.getName());
                        intent.putExtra("INTENT_KEY_WEBVIEW_URL", video.getResUrl());
                        startActivity(intent);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        /**
         * Caches the container, picture and title views of cell_grid_3 so binding does not search
         * the view tree each time.
         */
        protected class VideoViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout container;
            ImageView picture;
            TextView titleView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.HelpVideoContainer);
                picture = (ImageView) itemView.findViewById(R.id.HelpVideoPicture);
                titleView = (TextView) itemView.findViewById(R.id.HelpVideoTitle);
            }
        }
    }
}
