/*
 * Shows a ranked list of picture books for one column whose id comes in with the launching intent;
 * an empty id closes the screen before anything loads. loadRankList sends a request, and its
 * PendingTask callback moves the refresh spinner and fills the shared items list that RankAdapter
 * reads. A ScrollProgressHelper turns the scroll position into an alpha value for
 * updateHeaderAlpha, which fades the toolbar in and switches the title, back icon and status bar
 * colour. onSkinChanged reapplies the themed resources and uses Palette on the banner bitmap to
 * set dominantColor, which the status bar uses while the header is still transparent.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.DialogInterface;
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
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.ScrollProgressHelper;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class PictureBookRankActivity extends TransparentStatusActivity {

    private String columnId;

    /**
     * Stays null until the first successful load, and getItemCount reports zero until then; each
     * later load replaces the whole list.
     */
    private ArrayList<BookInfo> items;

    private RankAdapter rankAdapter;

    private SwipeRefreshLayout refreshLayout;
    private ImageView bannerImage;
    private ImageView questionIcon;

    /**
     * Created in initViews and released in onDestroy.
     */
    private ScrollProgressHelper scrollController;

    /**
     * Starts as white and is replaced once Palette finishes with the banner; updateHeaderAlpha
     * reads it only while the header alpha is below 0.3.
     */
    int dominantColor = Color.WHITE;

    /**
     * The order matters: initViews creates refreshLayout, scrollController and rankAdapter, and
     * both readColumnId (through loadRankList) and onSkinChanged use them. onSkinChanged still
     * runs after readColumnId has called finish().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_rank);

        initViews();
        readColumnId();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scrollController.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row calls updateSkin on each holder, so rows pick up any theme change
        // made while the screen was hidden.
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * A missing or empty "column_id" extra closes the activity without sending a request.
     */
    private void readColumnId() {
        columnId = getIntent().getStringExtra("column_id");
        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }

        loadRankList();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.rank);
        setBackButton(this::onBackClicked4, "ic_back_light");
        setToolbarPadding();
        toolbarDivider.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.srl_rank);
        setSwipeRefreshOffset(refreshLayout);
        refreshLayout.setOnRefreshListener(this::loadRankList);

        NestedScrollView scrollView;
        scrollView = findViewById(R.id.sv_rank);
        scrollController = new ScrollProgressHelper();
        // Integer arithmetic with a 1080 px screen gives 1080 * 190 / 375 = 547, and the status
        // bar height and the size_44 dimension are then subtracted to get the scroll distance.
        int startY = ((CommonUtils.getScreenWidth() * 190) / 375) - CommonUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.size_44);
        // Passes the range 0 to startY and updateHeaderAlpha as the callback that receives the
        // progress.
        scrollController.bindScrollView(scrollView, 0, startY, this::updateHeaderAlpha);

        bannerImage = findViewById(R.id.iv_banner);
        questionIcon = findViewById(R.id.iv_question);
        // The dialog takes its context from the clicked view, which is why a static method
        // reference works here.
        findViewById(R.id.view_question).setOnClickListener(PictureBookRankActivity::showRankRuleDialog);

        RecyclerView rvRank;
        rvRank = findViewById(R.id.rv_rank);
        // Nested scrolling is turned off so the outer NestedScrollView handles scrolling and the
        // list lays out at full height inside it.
        rvRank.setHasFixedSize(true);
        rvRank.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvRank.setLayoutManager(llm);
        int pixelMargin = getResources().getDimensionPixelSize(R.dimen.size_15);
        RecyclerViewListDecoration rvSpaceDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setCornerRadius(rvRank, pixelMargin)
                .setBeforeRes(R.dimen.size_15)
                .setAllSizesRes(R.dimen.size_0)
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                .setColor(getResources().getColor(R.color.white_ffffff))
                .drawBeforeFirst()
                .drawAfterLast()
                .build();
        rvRank.addItemDecoration(rvSpaceDecoration);
        rankAdapter = new RankAdapter();
        rvRank.setAdapter(rankAdapter);
    }

    private void onBackClicked4(View view) {
        onBackPressed();
    }

    /**
     * Below 0.3 the header is treated as transparent: light text, light back icon and the banner's
     * dominant colour on the status bar. From 0.3 up it switches to dark text, a dark icon and a
     * white status bar.
     */
    private void updateHeaderAlpha(float alpha) {
        if (alpha < 0.3) {
            ViewStyles.setTextColorStyle(titleView, "text_color_4");
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light");
            setStatusBarColor2(dominantColor);
        } else {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
            setStatusBarColor2(Color.WHITE);
        }

        // The value is clamped before it is converted to a byte. For example, 0.5 gives (int)(0.5
        // * 255 + 0.5) = 128, a half-opaque white toolbar, and values outside 0 to 1 become 0 or
        // 255.
        alpha = Math.min(1.0f, Math.max(0.0f, alpha));
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (alpha * 255 + 0.5)));
    }

    private static void showRankRuleDialog(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.rank_comput_method)
                .setMessageRes(R.string.picture_book_rank_comput_method_detail)
                .setPositiveButton(R.string.i_got_it, PictureBookRankActivity::dismissDialog4)
                .show();
    }

    private static void dismissDialog4(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs on create and on every swipe refresh, and builds a new request each time. doWork is
     * called as the request changes state: Getting shows the spinner, and a finished request hides
     * it and then handles the result.
     */
    private void loadRankList() {
        final BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(PictureBookRankActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (baseRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A value of zero is treated as success; any other value is passed to the hint
                    // dialog as the error code.
                    int errcode = baseRequest.retryCount;
                    if (errcode == 0) {
                        // Only the first column in the response list is used, and its books are
                        // taken without their child entries.
                        ArrayList<BookColumn> list = (ArrayList<BookColumn>) baseRequest.extras.get("RESP_MAP_KEY_LIST");
                        BookColumn bookColumn = list.get(0);
                        items = bookColumn.getBooksWithoutChildren();
                        rankAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(PictureBookRankActivity.this, errcode);
                    }
                }
            }
        });
        // The callback is bound before the request is issued, so it sees the Getting state from
        // the start.
        AppManager.getInstance().getContentController().getPictureBookColumnInfoForCurrent(baseRequest, columnId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Reapplies the themed colours to every skinned view, so it also runs once from onCreate
        // to set the first look.
        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();

        ViewStyles.setImageFromResource(this, bannerImage, "ic_bg_rankinglist_book");
        // The same banner drawable is loaded again as a Bitmap only so Palette can read its
        // pixels; the ImageView itself was already set on the line above.
        Glide.with(this)
                .asBitmap() //必须
                .load(AppManager.getInstance().getDataManager().getDrawableId("ic_bg_rankinglist_book"))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Palette generates asynchronously, so dominantColor may change after this
                        // method has returned.
                        Palette.from(resource).generate(this::applyDominantColor);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // ignored
                    }

                    // A null palette leaves the previous dominantColor in place.
                    private void applyDominantColor(Palette palette) {
                        if (palette != null) {
                            dominantColor = palette.getDominantColor(Color.WHITE);
                        }
                    }
                });
        ViewStyles.setImageFromResource(this, questionIcon, "ic_help");

        rankAdapter.notifyDataSetChanged();
        // Asks the scroll helper to refresh its progress, so the header styling can be reapplied
        // with the new skin.
        scrollController.refreshProgress();
    }

    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

        @NonNull
        @Override
        public RankAdapter.RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
            // The skin is applied before the data, so the colours are set on every rebind of a
            // recycled holder.
            holder.updateSkin();
            holder.bindItem(items.get(position));
            holder.indexText.setText(String.valueOf(position + 1));
            // Positions 0 to 2 hide the number and show the icons "ic_ranking1" to "ic_ranking3";
            // for example, position 0 loads "ic_ranking1". The number text is still set for those
            // rows, just not shown.
            if (position < 3) {
                holder.indexText.setVisibility(View.GONE);
                holder.indexIcon.setVisibility(View.VISIBLE);
                ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.indexIcon, "ic_ranking" + (position + 1));
            } else {
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the views of one ranked book row; onSkinChanged restyles the text and tag images,
         * and bindItem fills them from a BookInfo.
         */
        private class RankViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView indexIcon;
            private final TextView indexText;
            private final ImageView itemIcon;
            private final TextView titleText;
            private final TextView descText;
            private final TextView customVoiceText;
            private final ImageView intensiveTag;
            private final ImageView followTag;
            private final ImageView followSecondTag;

            private RankViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_picture_book_in_rank_list);
                ViewStyles.applyBackgroundTint(itemView);
                indexIcon = itemView.findViewById(R.id.iv_item_index);
                indexText = itemView.findViewById(R.id.tv_item_index);
                itemIcon = itemView.findViewById(R.id.iv_item_icon);
                titleText = itemView.findViewById(R.id.tv_item_title);
                descText = itemView.findViewById(R.id.tv_item_description);
                customVoiceText = itemView.findViewById(R.id.tv_item_custom_voice);
                intensiveTag = itemView.findViewById(R.id.iv_tag_intensive_read);
                followTag = itemView.findViewById(R.id.iv_tag_follow_read);
                followSecondTag = itemView.findViewById(R.id.iv_tag_follow_read_second);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(indexText, "text_color_3");
                ViewStyles
                        .textBuilder(titleText)
                        .setTextColorByName("text_color_3");

                ViewStyles
                        .textBuilder(descText)
                        .setTextColorByName("text_color_5");

                ViewStyles
                        .textBuilder(customVoiceText)
                        .setTextColorByName("text_color_6")
                        .setBorderedFill("color_2", R.dimen.size_5, true, false, false, true, R.dimen.size_0, null);

                ViewStyles
                        .imageBuilder(intensiveTag)
                        .loadImage("ic_tag_fine_read");
                ViewStyles
                        .imageBuilder(followTag)
                        .loadImage("ic_tag_shadowing");

                ViewStyles
                        .imageBuilder(followSecondTag)
                        .loadImage("ic_tag_shadowing_covered");
            }

            private void bindItem(BookInfo book) {
                titleText.setText(book.getBookName());
                // The description row is hidden when the text is null or empty, but the text is
                // still assigned either way.
                if (TextUtils.isEmpty(book.getBookDescription())) {
                    descText.setVisibility(View.GONE);
                } else {
                    descText.setVisibility(View.VISIBLE);
                }
                descText.setText(book.getBookDescription());

                Glide
                        .with(itemView.getContext())
                        .asBitmap()
                        .load(book.getBookPic())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(itemIcon);

                // The custom voice label needs both a variable-source book and the "voice_train"
                // feature enabled on the device.
                if (book.isVariableSource() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                    customVoiceText.setVisibility(View.VISIBLE);
                } else {
                    customVoiceText.setVisibility(View.GONE);
                }

                // An intensive-read book shows the intensive tag and, if it is also a follow-read
                // book, the covered follow tag beside it. A book that is not intensive-read shows
                // at most the plain follow tag. The two follow tags are never visible together.
                if (book.isIntensiveRead()) {
                    intensiveTag.setVisibility(View.VISIBLE);
                    followTag.setVisibility(View.GONE);
                    if (book.isFollowRead()) {
                        followSecondTag.setVisibility(View.VISIBLE);
                    } else {
                        followSecondTag.setVisibility(View.GONE);
                    }
                } else {
                    intensiveTag.setVisibility(View.GONE);
                    followSecondTag.setVisibility(View.GONE);
                    if (book.isFollowRead()) {
                        followTag.setVisibility(View.VISIBLE);
                    } else {
                        followTag.setVisibility(View.GONE);
                    }
                }

                // The listener is replaced on every bind, so a recycled row always opens the book
                // it currently shows.
                itemView.setOnClickListener(v -> openBookDetail(book, v));
            }

            /**
             * Books for which isTypeThree is true only show a hint message, and no event is
             * tracked for them. Other books open the intensive-reading screen or the plain picture
             * book screen, depending on isIntensiveRead, with the book id under
             * "INTENT_KEY_RES_ID".
             */
            private static void openBookDetail(BookInfo book, View view) {
                if (book.isTypeThree()) {
                    DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.teach_book_click_hint));
                    return;
                }

                CommonUtils.trackEvent("enter_picture_book_detail");
                Intent intent = new Intent(view.getContext(), book.isIntensiveRead() ?
                        PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
                intent.putExtra("INTENT_KEY_RES_ID", book.getBookId());
                view.getContext().startActivity(intent);
            }
        }
    }
}
