/*
 * Shows the ranked items of one column under a banner, with a toolbar that fades from transparent
 * to white as the page scrolls. onCreate builds the views, applies the skin, then reads the column
 * id and loads; every load replaces items with the contents of the first returned column. The skin
 * step also samples the banner image for a dominant color. onScrollChanged uses that color for the
 * status bar while the banner is still mostly in view. Row taps open the content menu, and its
 * choices come back through onItemSelected.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.ScrollProgressHelper;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ObsaLinRankActivity extends TransparentStatusActivity implements BottomListDialog.ItemClickListener {
    /**
     * Starts as white and is overwritten once Palette finishes; only onScrollChanged reads it, to
     * color the status bar.
     */
    int dominantColor = Color.WHITE;
    private String columnId;
    private SwipeRefreshLayout refreshLayout;
    private ImageView bannerView;
    private ImageView questionIcon;

    private RankAdapter adapter;
    /**
     * Null until the first load succeeds, and getItemCount reports no rows while it is null.
     */
    private ArrayList<ContentItem2> items;
    private ScrollProgressHelper parallaxHelper;

    /**
     * Called last in onCreate because loadRank's callback uses refreshLayout and the adapter,
     * which initViews creates. A missing or empty column_id closes the activity without loading.
     */
    private void parseIntent() {
        columnId = getIntent().getStringExtra("column_id");
        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }
        loadRank();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.rank);
        // The light back icon matches the transparent toolbar over the banner at the top of the
        // page.
        setBackButton(this::onBackClicked, "ic_back_light");
        setToolbarPadding();
        toolbarDivider.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.srl_rank);
        setSwipeRefreshOffset(refreshLayout);
        refreshLayout.setOnRefreshListener(this::loadRank);


        NestedScrollView scrollView = findViewById(R.id.sv_rank);
        parallaxHelper = new ScrollProgressHelper();
        // The end offset is the banner height, at a 190:375 ratio to the screen width, minus the
        // status bar and the size_44 dimension. For example, a width of 1080 gives 1080*190/375 =
        // 547 after integer division; with a 72 status bar and a 132 dimension the range ends at
        // 343.
        parallaxHelper.bindScrollView(scrollView, 0,
                CommonUtils.getScreenWidth() * 190 / 375 - CommonUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.size_44),
                this::onScrollChanged);

        bannerView = findViewById(R.id.iv_banner);
        questionIcon = findViewById(R.id.iv_question);

        View questionView = findViewById(R.id.view_question);
        // A static method reference is enough, because the dialog needs only the clicked view's
        // context.
        questionView.setOnClickListener(ObsaLinRankActivity::showRankRuleDialog);

        RecyclerView recyclerView = findViewById(R.id.rv_rank);
        recyclerView.setHasFixedSize(true);
        // The list does not scroll on its own; the enclosing NestedScrollView scrolls the whole
        // page, banner included.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_0).setCornerRadius(recyclerView, getResources().getDimensionPixelSize(R.dimen.size_15))
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom).build();
        recyclerView.addItemDecoration(decoration);
        adapter = new RankAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void onBackClicked(View backView) {
        onBackPressed();
    }

    private void onScrollChanged(float progress) {
        // Below 0.3 the page is treated as still over the banner, so it uses the light title, the
        // light back icon and the dominant status bar color. From 0.3 up it switches to the dark
        // title and icon on white.
        if (progress < 0.3) {
            ViewStyles.setTextColorStyle(titleView, "text_color_4");
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light");
            setStatusBarColor2(dominantColor);
        } else {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
            setStatusBarColor2(Color.WHITE);
        }
        // Clamped so the alpha stays in 0..255. Progress 0.5 gives (int)(127.5+0.5) = 128, and 1.4
        // clamps to 1, giving 255.
        progress = Math.min(1.0f, Math.max(0.0f, progress));
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * progress + 0.5)));
    }

    private static void showRankRuleDialog(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.rank_comput_method)
                .setMessageRes(R.string.rank_comput_method_detail)
                .setPositiveButton(R.string.i_got_it, ObsaLinRankActivity::dismissDialog)
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The callback shows the spinner while the request is Getting. When it finishes, a retryCount
     * of 0 counts as success, and items becomes the contents of the first Column under the list
     * key, replacing the previous list object. Any other retryCount is passed to the hint dialog.
     */
    private void loadRank() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        ArrayList<Column> temp = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Only the first returned column is used; any others are ignored.
                        items = temp.get(0).getContents();
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(ObsaLinRankActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnInfoForCurrent(apiRequest, columnId);
    }

    @Override
    public void onItemSelected(int action, Parcelable item) {
        // For action 12 a click is reported under a rank-specific event name before the shared
        // handler runs.
        if (action == 12) {
            CommonUtils.reportDeviceHomeFunctionClick("click_enter_album_from_rank");
        }
        ContentActions.handleListActionFromParcel(this, items, action, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_rank);


        initViews();
        onSkinChanged();
        parseIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        parallaxHelper.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows each time the activity returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);

        // The banner is set directly, and the same drawable is loaded again as a bitmap only to
        // feed Palette.
        ViewStyles.setImageFromResource(this, bannerView, "ic_bg_rankinglist");
        Glide.with(this).asBitmap().load(AppManager.getInstance().getDataManager().getDrawableId("ic_bg_rankinglist"))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Palette generates asynchronously, and the listener fills dominantColor
                        // when it is done. Since only onScrollChanged reads that field, the new
                        // color appears at the next progress callback.
                        Palette.from(resource).generate(this::applyDominantColor);
                    }

                    private void applyDominantColor(Palette palette) {
                        if (palette != null) {
                            // White is the fallback that getDominantColor returns when the palette
                            // has no dominant swatch.
                            dominantColor = palette.getDominantColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        ViewStyles.setImageFromResource(this, questionIcon, "ic_help");
        adapter.notifyDataSetChanged();
        parallaxHelper.refreshProgress();
    }

    /**
     * Rows map one to one onto items with no header row, so position p shows rank p+1.
     */
    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

        private void onItemClick(ContentItem2 contentItem, View view) {
            ContentActions.showContentMenuFlags(view.getContext(), contentItem, items.indexOf(contentItem), false, true);
        }

        @Override
        public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
            holder.updateSkin();
            ContentItem2 contentItem = items.get(position);
            int index = position + 1;
            holder.bind(contentItem, true, String.valueOf(index), this, true);
            // The first three ranks show the images ic_ranking1 to ic_ranking3 instead of text;
            // for example position 2 gives index 3 and ic_ranking3. From the fourth rank on, the
            // numeric text is shown.
            if (position < 3) {
                holder.indexText.setVisibility(View.GONE);
                holder.indexView.setVisibility(View.VISIBLE);
                ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.indexView, "ic_ranking" + index);
            } else {
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> onItemClick(contentItem, v));
        }

        @NonNull
        @Override
        public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Reuses the single row holder with the rank row layout, adding the image view used for
         * the top three ranks.
         */
        private class RankViewHolder extends ObsaLinSingleViewHolder {
            private ImageView indexView;

            private RankViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_rank_single);
                indexView = itemView.findViewById(R.id.iv_item_index);
            }
        }
    }
}
