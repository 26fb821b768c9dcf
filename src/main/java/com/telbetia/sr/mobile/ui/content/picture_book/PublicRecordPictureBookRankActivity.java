/*
 * Shows a ranked list of publicly recorded picture books under a banner, with a toolbar that fades
 * from clear to white as the page scrolls. onCreate builds the views, starts the rank request and
 * applies the skin. The request callback stores the list in bookList and refreshes RankAdapter,
 * which reads that shared field for both its count and its rows. onSkinChanged also samples the
 * banner's dominant colour into dominantColor, which the scroll callback uses for the status bar
 * while the toolbar is still mostly clear. Swipe-to-refresh runs the same request again.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.telbetia.sr.mobile.controller.content.PictureBook;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.ScrollProgressHelper;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import msg.stream.StrippedCacheUrl;

import java.util.ArrayList;

public class PublicRecordPictureBookRankActivity extends TransparentStatusActivity {
    private RankAdapter rankAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ScrollProgressHelper pageScrollHelper;
    /**
     * Null until the first successful response, then replaced whole by each later one.
     */
    private ArrayList<PictureBook> bookList;
    private ImageView bannerView;
    /**
     * Status bar colour for the unscrolled page; it stays white until the banner palette has been
     * generated.
     */
    int dominantColor = Color.WHITE;

    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankItemViewHolder> {

        private class RankItemViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView indexIcon;
            private final TextView indexView;
            private final ImageView iconView;
            private final TextView titleView;
            private final TextView descriptionView;

            /**
             * Opens the preview screen and passes the whole PictureBook object as an extra.
             */
            private static void openPreview(PictureBook book, View view) {
                Intent intent = new Intent(view.getContext(), PictureBookPreviewActivity.class);
                intent.putExtra("INTENT_KEY_PUBLIC_RECORD_PICTURE_BOOK", book);
                view.getContext().startActivity(intent);
            }

            private void bind(PictureBook book) {
                //标题
                titleView.setText(book.getPictureBookName());
                //图标
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(TextUtils.isEmpty(book.getUrl()) ? "" : new StrippedCacheUrl(book.getUrl()))
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(iconView);

                itemView.setOnClickListener(v -> openPreview(book, v));


                //副标题（作者）
                if (TextUtils.isEmpty(book.getOwner())) {
                    descriptionView.setVisibility(View.GONE);
                } else {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(getString(R.string.author_is, book.getOwner()));
                }
            }

            @Override
            protected void onSkinChanged(Context context) {
                //排名序号
                ViewStyles.setTextColorStyle(indexView, "text_color_3");
                //主标题
                ViewStyles.textBuilder(titleView)
                        .setTextColorByName("text_color_3");
                //副标题
                ViewStyles.textBuilder(descriptionView)
                        .setTextColorByName("text_color_5");
            }

            private RankItemViewHolder(ViewGroup parent) {
                // The base class inflates the row from the parent and the layout id.
                super(parent, R.layout.item_picture_book_in_rank_list);
                indexIcon = itemView.findViewById(R.id.iv_item_index);
                indexView = itemView.findViewById(R.id.tv_item_index);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);
                descriptionView = itemView.findViewById(R.id.tv_item_description);

                ViewStyles.applyBackgroundTint(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RankItemViewHolder holder, int position) {
            // The skin is applied before binding so that a recycled row gets the current theme
            // colours.
            holder.updateSkin();
            holder.bind(bookList.get(position));
            //排名显示
            holder.indexView.setText(String.valueOf(position + 1));
            if (position < 3) {
                holder.indexView.setVisibility(View.GONE);
                holder.indexIcon.setVisibility(View.VISIBLE);
                ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.indexIcon, "ic_ranking" + (position + 1));
            } else {
                holder.indexView.setVisibility(View.VISIBLE);
                holder.indexIcon.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public RankItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankItemViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until data arrives, so the adapter can be attached before the
            // first response.
            return bookList == null ? 0 : bookList.size();
        }
    }

    private void refreshData() {
        requestRankList();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.public_record_picture_book_list);
        setBackButton(this::onBackClicked, "ic_back_light");
        setToolbarPadding();
        toolbarDivider.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.srl_rank);
        setSwipeRefreshOffset(refreshLayout);
        refreshLayout.setOnRefreshListener(this::requestRankList);

        NestedScrollView scrollView = findViewById(R.id.sv_rank);
        pageScrollHelper = new ScrollProgressHelper();
        // Scroll progress runs from 0 up to the banner height, taken as 190/375 of the screen
        // width, minus the status bar and the size_44 dimension. The multiply comes before the
        // integer divide: a 1080 px screen gives 1080*190/375 = 547. With a 72 px status bar and
        // 132 px for size_44, the toolbar is fully opaque after 343 px of scrolling.
        pageScrollHelper.bindScrollView(scrollView, 0,
                CommonUtils.getScreenWidth() * 190 / 375 -
                        CommonUtils.getStatusBarHeight() -
                        getResources().getDimensionPixelSize(R.dimen.size_44),
                this::onScrollAlphaChanged);
        bannerView = findViewById(R.id.iv_banner);


        RecyclerView recyclerView = findViewById(R.id.rv_rank);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so that the outer NestedScrollView scrolls the whole
        // page, and that is the view the scroll helper watches.
        recyclerView.setNestedScrollingEnabled(false);
        //垂直
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //隐蔽的分割线
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setCornerRadius(recyclerView, getResources().getDimensionPixelSize(R.dimen.size_15))
                //左右间距
                .setInsetRes(R.dimen.size_15)
                .setInsetRes(R.dimen.size_0)
                //底部空间
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                //颜色
                .setColor(getResources().getColor(R.color.white_ffffff))
                //是否在列表底部显示分割线
                .drawAfterLast()
                //是否首部显示时间分割器
                .drawBeforeFirst()
                .build());

        rankAdapter = new RankAdapter();
        recyclerView.setAdapter(rankAdapter);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Below 0.3 progress, the title and back icon use light styles and the status bar takes the
     * banner's dominant colour; from 0.3 up they switch to dark styles on white. The threshold
     * tests the raw value, and only the alpha uses the clamped one.
     */
    private void onScrollAlphaChanged(float progress) {
        if (progress < 0.3) {
            ViewStyles.setTextColorStyle(titleView, "text_color_4");
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light");
            setStatusBarColor2(dominantColor);
        } else {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
            setStatusBarColor2(Color.WHITE);
        }

        progress = Math.min(1.0f, Math.max(0.0f, progress));
        // The alpha is rounded to the nearest step: progress 0.5 gives 255*0.5+0.5 = 128, and
        // progress 1 gives 255.
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * progress + 0.5)));
    }

    /**
     * Creates a new request on each call. The bound task runs as the request changes state: it
     * shows the refresh spinner while the state is Getting and stops it once the request is
     * finished.
     */
    private void requestRankList() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    // retryCount is read as the return code. A value of 0 takes the list from
                    // extras under "RESP_MAP_KEY_LIST" and redraws every row; any other value is
                    // passed to the hint dialog.
                    int retCode = request.retryCount;
                    if (retCode == 0) {
                        bookList = (ArrayList<PictureBook>) request.extras.get("RESP_MAP_KEY_LIST");
                        rankAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(PublicRecordPictureBookRankActivity.this, retCode);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getPictureBooksRank(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_record_picture_book_rank_list);

        initViews();
        // Data is requested before the skin is applied; initViews has already created the adapter
        // and refresh layout that the callback uses.
        refreshData();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the helper that initViews bound to the scroll view.
        pageScrollHelper.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds every row when the screen returns, so each row runs updateSkin and bind again.
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        // The banner is set directly; then the same drawable is decoded again as a bitmap only so
        // its colours can be sampled.
        ViewStyles.setImageFromResource(this, bannerView, "ic_everybody_shooting_bg");
        Glide.with(this)
                .asBitmap()
                .load(AppManager.getInstance().getDataManager().getDrawableId("ic_everybody_shooting_bg"))
                .into(new CustomTarget<Bitmap>() {

                    // A null palette keeps the previous colour.
                    private void updateDominantColor(Palette p) {
                        if (p != null) {
                            dominantColor = p.getDominantColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Palette generation is asynchronous, so the new dominantColor only takes
                        // effect the next time onScrollAlphaChanged runs with progress below 0.3.
                        Palette.from(resource).generate(p -> updateDominantColor(p));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        rankAdapter.notifyDataSetChanged();
        // Reapplies the toolbar and status bar colours for the current scroll position after the
        // skin change.
        pageScrollHelper.refreshProgress();
    }
}
