/*
 * Shows a ranked list of audio items for the column id carried by the launching intent, and closes
 * at once when that id is null or empty. onCreate builds the views, then requests the ranking
 * through a RequestTask whose callback holds this activity and the task, and finally applies skin
 * styling. Pull-to-refresh repeats the same request. A scroll helper fades the toolbar from
 * transparent to white as the page scrolls, switching title and back-icon colours at 0.3.
 * RankAdapter binds rows straight from the shared items list, which also goes whole to menu
 * navigation in onItemSelected.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.base.ScrollAlphaHelper;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class ObsaLinRankActivity extends TransparentStatusActivity implements BottomListDialog.OnItemSelectedListener {

    /**
     * Created once in initView; refreshStyle and onResume call notifyDataSetChanged on it, so it
     * must exist before either runs.
     */
    RankAdapter adapter;
    /**
     * Read on every bind and passed whole to ContentNavigator; while it is null the adapter
     * reports zero rows instead of failing.
     */
    ArrayList<AudioItem> items;
    SwipeRefreshLayout refreshLayout;

    private ScrollAlphaHelper scrollHelper;
    private ImageView bannerView;
    private ImageView questionView;

    private String columnId;
    /**
     * Passed to applyStatusBarColor while the toolbar is under 0.3 opacity; the opaque branch
     * always passes -1.
     */
    int defaultHeight = -1;

    /**
     * A null or empty id finishes the activity without sending a request, but finish does not end
     * onCreate, so refreshStyle still runs afterwards.
     */
    private void loadColumnId() {
        columnId = getIntent().getStringExtra("column_id");
        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }
        requestRankData();
    }

    /**
     * Each call builds a fresh RequestTask with its own callback, so a pull-to-refresh never
     * reuses the task of an earlier request for the same columnId.
     */
    private void requestRankData() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new RankRequestCallback(this, task));
        AppContext.getInstance().getContentController().requestRankList(task, columnId);
    }

    /**
     * Must run before loadColumnId and refreshStyle, because they use adapter, scrollHelper and
     * refreshLayout, which are only created here.
     */
    private void initView() {
        setToolbarTitleRes(R.StringRes2.rank);
        setToolbarBackButton(v -> ObsaLinRankActivity.this.onBackPressed(), "ic_back_light");
        getIntentExtraFile();
        toolbarDivider.setVisibility(View.GONE);
        refreshLayout = findViewById(R.IdRes.srl_rank);
        setSwipeRefreshOffset(refreshLayout);
        refreshLayout.setOnRefreshListener(() -> {
            requestRankData();
        });
        NestedScrollView scrollView = findViewById(R.IdRes.sv_rank);
        scrollHelper = new ScrollAlphaHelper();
        // The fade range ends where the banner (190/375 of screen width) meets the toolbar: e.g.
        // width 1080, status bar 72 and size_44 of 132 px give 1080*190/375 = 547, then 547 - 72 -
        // 132 = 343 px.
        scrollHelper.attach(scrollView, 0, ScreenUtils.getScreenWidth() * 190 / 375 - ScreenUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.DimenRes2.size_44), scale -> {
            if (scale < 0.3) {
                SkinUtils.setTextColor(toolbarTitle, "text_color_4");
                SkinUtils.setImageDrawable(ObsaLinRankActivity.this, toolbarBackIcon, "ic_back_light");
                applyStatusBarColor(defaultHeight);
            } else {
                SkinUtils.setTextColor(toolbarTitle, "text_color_3");
                SkinUtils.setImageDrawable(ObsaLinRankActivity.this, toolbarBackIcon, "ic_back");
                applyStatusBarColor(-1);
            }
            // Adding 0.5 before the int cast rounds to the nearest alpha: scale 0.5 gives 128, and
            // scale 1 gives 255.5, cast to 255.
            toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * scale + 0.5)));
        });
        bannerView = findViewById(R.IdRes.iv_banner);
        questionView = findViewById(R.IdRes.iv_question);
        findViewById(R.IdRes.view_question).setOnClickListener(v -> new PopDialog2.PopDialogBuilder(v.getContext())
                .setTitle(R.StringRes2.rank_comput_method)
                .setMessage(R.StringRes2.rank_comput_method_detail)
                .setPositiveButton(R.StringRes2.i_got_it, (dialog, which) -> dialog.dismiss())
                .show());
        RecyclerView recyclerView = findViewById(R.IdRes.rv_rank);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView takes every scroll, so the fade
        // range above tracks the whole list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(this)
                .setDividerHeightRes(R.DimenRes2.size_0)
                .setStartOffset(recyclerView, getResources().getDimensionPixelSize(R.DimenRes2.size_15))
                .setBottomSpaceRes(R.DimenRes2.play_simple_controller_view_margin_bottom)
                .build());
        adapter = new RankAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_obsalin_rank);
        // Views are built before the request and the styling, since both reach into fields that
        // initView sets.
        initView();
        loadColumnId();
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scroll listener that attach set on the scroll view.
        scrollHelper.detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row each time the screen comes back to the front.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setRefreshColors(refreshLayout);
        SkinUtils.setImageDrawable(this, bannerView, "ic_bg_rankinglist");
        // Besides the direct image set above, the same skin drawable is loaded as a bitmap by
        // Glide into a RankBannerTarget bound to this activity.
        Glide.with(this).asBitmap().load(AppContext.getInstance().getSkinManager().getDrawableResId("ic_bg_rankinglist")).into(new RankBannerTarget(this));
        SkinUtils.setImageDrawable(this, questionView, "ic_help");
        adapter.notifyDataSetChanged();
        scrollHelper.update();
    }

    @Override
    public void onItemSelected(int which, Parcelable bean) {
        // Entering an album from the rank list is tracked
        if (which == 12) {
            ScreenUtils.trackEvent("click_enter_album_from_rank");
        }
        // Every selection, tracked or not, goes on to the navigator with the whole list, the
        // action code and the selected bean.
        ContentNavigator.handleMenuAction(this, items, which, bean);
    }

    class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

        private RankAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
            // Holders are recycled, so state left by a previous row is cleared before the new item
            // is bound.
            holder.reset();
            AudioItem item = items.get(position);
            // Ranks are 1-based: position 0 shows rank "1", position 9 shows "10".
            int idx = position + 1;
            holder.bind(item, true, String.valueOf(idx), this, true);
            // Positions 0 to 2 hide the number and show the skin image "ic_ranking1" to
            // "ic_ranking3"; every later row shows its number as text instead.
            if (position < 3) {
                holder.indexText.setVisibility(View.GONE);
                holder.indexView.setVisibility(View.VISIBLE);
                SkinUtils.setImageDrawable(holder.itemView.getContext(), holder.indexView, "ic_ranking" + idx);
            } else {
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexView.setVisibility(View.GONE);
            }
            // The index comes from indexOf, so if an equal item occurs twice in items, both rows
            // pass the first occurrence's index.
            holder.itemView.setOnClickListener(v -> ContentNavigator.openItem(v.getContext(), item, items.indexOf(item), false, true));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankViewHolder(parent);
        }

        /**
         * Adds the rank image view from item_rank_single on top of the inherited single-item
         * holder, which supplies indexText.
         */
        private class RankViewHolder extends ObsaLinSingleViewHolder {

            private ImageView indexView;

            private RankViewHolder(ViewGroup parent) {
                super(parent, R.LayoutRes2.item_rank_single);
                indexView = itemView.findViewById(R.IdRes.iv_item_index);
            }
        }

    }
}
