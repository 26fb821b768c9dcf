/*
 * A single result screen that looks up picture books by a typed query (stored as `isbn`) and shows
 * them as a swipeable cover carousel. `onCreate` reads the intent extras and builds the views, and
 * `loadBooks` binds a `BaseApiRequest` whose callback drops books with children, refills the
 * shared `books` list and refreshes both the adapter and the result/empty panels. The carousel
 * pages and the `onPageSelected` callback read that same list by index, so the name, publisher and
 * enter button always describe the centred page. From a result the user either opens the book's
 * reader (intensive or plain, by `isIntensiveRead`) or, when nothing is found, opens the
 * request-add form.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookIntensiveBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookRequestAddInputActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookSearchByIsbnActivity extends BaseActivity {
    /**
     * Search mode read from the intent, defaulting to 4; the value 5 means a search inside one
     * column, which also makes `columnId` and `searchTitle` meaningful.
     */
    private int searchType;
    private String isbn;
    private String columnId;
    private String searchTitle;

    private SwipeRefreshLayout refreshLayout;
    private ViewGroup resultLayout;
    private ViewGroup emptyLayout;
    private TextView nameText;
    private TextView publisherText;
    private TextView isbnLabel;
    private TextView isbnText;
    private TextView enterButton;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView requestAddText;

    private PictureBookResultAdapter adapter;
    /**
     * Backing list shared by the adapter, the page callback and the enter button; it is cleared
     * and refilled in place so the adapter keeps the same reference.
     */
    private ArrayList<BookInfo> books = new ArrayList<>();

    private void initViews() {
        // A column search shows the column's own title when one was passed; otherwise the generic
        // search title is used.
        if (searchType == 5 && !TextUtils.isEmpty(searchTitle)) {
            setToolbarTitle2(searchTitle);
        } else {
            setToolbarTitleRes(R.string.search_picture_book);
        }

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reruns the same query; `updateBookViews` disables it once a result has
        // arrived.
        refreshLayout.setOnRefreshListener(() -> PictureBookSearchByIsbnActivity.this.refreshBooks());

        resultLayout = findViewById(R.id.layout_result);
        emptyLayout = findViewById(R.id.layout_empty);

        // 设置轮播监听
        ViewPager2 vp2PictureBooks = findViewById(R.id.vp2_picture_books);
        adapter = new PictureBookResultAdapter();
        // Keeping one page built on each side lets the neighbouring covers stay drawn beside the
        // centred one.
        vp2PictureBooks.setOffscreenPageLimit(1);
        vp2PictureBooks.setAdapter(adapter);
        vp2PictureBooks.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                // Fires only after data is set, so the labels assigned further down already exist
                // when this runs.
                BookInfo book = books.get(i);
                nameText.setText(book.getBookName());
                publisherText.setText(book.getBookPublish());
            }
        });
        // ViewPager2's first child is its internal `RecyclerView`; padding it on both sides and
        // turning off clip-to-padding lets neighbouring pages show at the edges.
        View child = vp2PictureBooks.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            // Leaves a centred page twice `size_80` wide; e.g. a 1080 px screen with `size_80` at
            // 240 px gives padding 540 - 240 = 300 and a 480 px page.
            int padding = AndroidUtils.getScreenWidth(this) / 2 - getResources().getDimensionPixelSize(R.dimen.size_80);
            child.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new ScalePageTransformer());
        // Gap between pages is half the screen minus `size_120`, e.g. 540 - 360 = 180 px, applied
        // together with the scale/fade effect.
        compositePageTransformer.addTransformer(new MarginPageTransformer(AndroidUtils.getScreenWidth(this) / 2 - getResources().getDimensionPixelSize(R.dimen.size_120)));
        vp2PictureBooks.setPageTransformer(compositePageTransformer);
        nameText = findViewById(R.id.tv_picture_book_name);
        publisherText = findViewById(R.id.tv_picture_book_publisher);
        isbnLabel = findViewById(R.id.tv_picture_book_isbn_text);
        isbnText = findViewById(R.id.tv_picture_book_isbn);
        enterButton = findViewById(R.id.tv_enter);
        // The query string is shown as-is under the ISBN label.
        isbnText.setText(isbn);
        // The enter button acts on whichever page is currently centred, not on a stored selection.
        enterButton.setOnClickListener(v -> PictureBookSearchByIsbnActivity.this.openBookDetail(vp2PictureBooks, v));

        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        requestAddText = findViewById(R.id.tv_request_add);
        requestAddText.setOnClickListener(v -> PictureBookSearchByIsbnActivity.this.openRequestAdd(v));
        // The request-add entry is hidden for column searches and shown for every other search
        // type.
        if (searchType == 5) {
            // 栏目内搜索时不显示“申请添加”入口
            requestAddText.setVisibility(View.GONE);
        } else {
            requestAddText.setVisibility(View.VISIBLE);
        }
    }

    private void refreshBooks() {
        loadBooks(isbn);
    }

    /**
     * Routes to the intensive-reading screen or the normal reader depending on the centred book,
     * passing only its id.
     */
    private void openBookDetail(ViewPager2 vpPictureBooks, View v) {
        int pageIndex = vpPictureBooks.getCurrentItem();
        BookInfo bookInfo = books.get(pageIndex);
        CommonUtils.trackEvent("enter_picture_book_detail");
        Intent i = new Intent(v.getContext(), bookInfo.isIntensiveRead() ? PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
        i.putExtra("INTENT_KEY_RES_ID", bookInfo.getBookId());
        v.getContext().startActivity(i);
    }

    /**
     * Opens the request-add form prefilled with the query, forwarding the launching screen's class
     * so that flow can return to the same place.
     */
    private void openRequestAdd(View v) {
        Intent i = new Intent(v.getContext(), PictureBookRequestAddInputActivity.class);
        i.putExtra("INTENT_KEY_STRING", isbn);
        Serializable serializableExtra = getIntent().getSerializableExtra("start_activity");
        if (serializableExtra != null) {
            i.putExtra("start_activity", serializableExtra);
        }
        v.getContext().startActivity(i);
    }

    /**
     * Runs after every load; refresh is switched off here, so pulling again is only possible
     * before the first answer comes back.
     */
    private void updateBookViews() {
        refreshLayout.setEnabled(false);
        if (books == null || books.isEmpty()) {
            resultLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The labels are filled from the first book because the carousel shows it before any
            // page change is reported.
            BookInfo bookInfo = books.get(0);
            nameText.setText(bookInfo.getBookName());
            publisherText.setText(bookInfo.getBookPublish());
            resultLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the callback before the request is sent so that the response is always handled.
     */
    private void loadBooks(String isbn) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The callback can run for intermediate states; work starts only once the request
                // is finished.
                if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A zero `retryCount` is treated as success; any other value is passed to the
                    // hint dialog to choose the message.
                    if (apiRequest.retryCount == 0) {
                        ArrayList<BookInfo> list = (ArrayList<BookInfo>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // 过滤掉有子级的绘本
                        for (int i = list.size() - 1; i >= 0; --i) {
                            // Walks backwards so removing an entry does not shift the indices
                            // still to be visited.
                            BookInfo book = list.get(i);
                            if (book.hasChildren()) {
                                list.remove(i);
                            }
                        }

                        books.clear();
                        books.addAll(list);
                        // The adapter is notified before `updateBookViews` swaps panels, so the
                        // carousel already holds the new pages when it becomes visible.
                        adapter.notifyDataSetChanged();
                        updateBookViews();
                    } else {
                        DialogUtil.showHintDialog(PictureBookSearchByIsbnActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // Column searches call the column-scoped query with `columnId`; all others use the general
        // text search.
        if (searchType == 5) {
            AppManager.getInstance().getContentController().getPictureBookColumnResByText(apiRequest, isbn, true, columnId);
        } else {
            AppManager.getInstance().getContentController().getResByText(apiRequest, isbn, true);
        }
    }

    /**
     * Returns to the screen class passed as `start_activity`, reusing its existing instance and
     * closing screens above it.
     */
    @Override
    public void onBackPressed() {
        // 返回到启动本页的界面，取不到时按默认方式返回
        Class activity = (Class) getIntent().getSerializableExtra("start_activity");

        try {
            Intent intent = new Intent(PictureBookSearchByIsbnActivity.this, activity);
            // 如果系统中已存在，则直接重复使用
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            // Any exception while building or starting that intent, for example when no class was
            // passed, falls back to normal back handling.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_search_by_isbn);
        // The column id and title are read only for type 5; for other types they stay null.
        searchType = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 4);
        isbn = getIntent().getStringExtra("INTENT_KEY_STRING");

        if (searchType == 5) {
            columnId = getIntent().getStringExtra("column_id");
            searchTitle = getIntent().getStringExtra("INTENT_KEY_SEARCH_TITLE");
        }

        initViews();
        // Skin styling runs after `initViews` because it styles the views found there.
        onSkinChanged();
        loadBooks(isbn);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Re-applies theme colours, the gradient enter button and the empty-state image from named
        // resources, so a theme change restyles without rebuilding the views.
        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();

        ViewStyles.textBuilder(nameText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(publisherText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(isbnLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(isbnText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(enterButton).setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_23)
                .apply();

        ViewStyles.imageBuilder(emptyImage).loadImage("list_default");
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(requestAddText).setTextColorByName("text_color_2")
                .setRightDrawable("ic_right_arrow_large_color", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
    }

    /**
     * 背景缩放切换
     */
    private static class ScalePageTransformer implements ViewPager2.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        /**
         * Scales and fades each page linearly by distance from centre. At position 0 it is full
         * size and opaque; at -0.5 the scale is 0.5 × 0.15 + 0.85 = 0.925 and the alpha is 0.5 ×
         * 0.5 + 0.5 = 0.75; beyond ±1 both stay at their minimums.
         */
        @Override
        public void transformPage(@NonNull View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pivot at the page centre so the shrink stays centred rather than toward a corner.
            view.setPivotX(pageWidth / 2f);
            view.setPivotY(pageHeight / 2f);

            if (position < -1 || position > 1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
                view.setAlpha(MIN_ALPHA);
            } else {
                if (position < 0) {
                    float scaleFactor = (1 + position) * (1 - MIN_SCALE) + MIN_SCALE;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha((1 + position) * (1 - MIN_ALPHA) + MIN_ALPHA);
                } else {
                    float scaleFactor = (1 - position) * (1 - MIN_SCALE) + MIN_SCALE;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha((1 - position) * (1 - MIN_ALPHA) + MIN_ALPHA);
                }
            }
        }
    }

    /**
     * Pages come straight from the activity's `books` list; each page is one cover card with
     * reading-mode tags.
     */
    private class PictureBookResultAdapter extends RecyclerView.Adapter<PictureBookResultAdapter.ResultViewHolder> {
        private PictureBookResultAdapter() {
        }

        private class ResultViewHolder extends RecyclerViewSkinViewHolder {
            private TextView customVoiceText;
            private ImageView iconImage;
            private ImageView intensiveReadTag;
            private ImageView followReadTag;
            private ImageView followReadSecondTag;

            /**
             * Looks up the tag and label views once per holder; `onSkinChanged` then styles them
             * from theme names.
             */
            private ResultViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_picture_book_request_add_query_result);
                this.iconImage = itemView.findViewById(R.id.iv_item_icon);
                this.intensiveReadTag = itemView.findViewById(R.id.iv_tag_intensive_read);
                this.followReadTag = itemView.findViewById(R.id.iv_tag_follow_read);
                this.followReadSecondTag = itemView.findViewById(R.id.iv_tag_follow_read_second);
                this.customVoiceText = itemView.findViewById(R.id.tv_item_custom_voice);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(customVoiceText).setTextColorByName("text_color_6")
                        .setGradientCornerRadii("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_0, R.dimen.size_10,
                                R.dimen.size_5, R.dimen.size_0);
                ViewStyles.imageBuilder(intensiveReadTag).loadImage("ic_tag_fine_read");
                ViewStyles.imageBuilder(followReadTag).loadImage("ic_tag_shadowing");
                ViewStyles.imageBuilder(followReadSecondTag).loadImage("ic_tag_shadowing_covered");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
            // Restyles the recycled holder first, so a theme change made since it was created is
            // applied before binding.
            holder.updateSkin();
            BookInfo bookInfo = books.get(position);

            // 图片加载
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(bookInfo.getBookPic())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.iconImage);

            // 自定义音色标签
            if (!bookInfo.hasChildren() && bookInfo.isVariableSource() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                // The custom-voice label appears only for a book without children, with a variable
                // source, while the `voice_train` device feature is on.
                holder.customVoiceText.setVisibility(View.VISIBLE);
            } else {
                holder.customVoiceText.setVisibility(View.GONE);
            }

            // 标签（精读、跟读 和 精读、跟读角标）
            if (!bookInfo.hasChildren()) {
                // Holders are recycled, so every branch sets all three tags. An intensive book
                // uses the secondary follow-read tag next to its intensive tag, a follow-only book
                // uses the main follow tag, and a book with children shows none.
                if (bookInfo.isIntensiveRead()) {
                    holder.intensiveReadTag.setVisibility(View.VISIBLE);
                    holder.followReadTag.setVisibility(View.GONE);
                    if (bookInfo.isFollowRead()) {
                        holder.followReadSecondTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.followReadSecondTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.intensiveReadTag.setVisibility(View.GONE);
                    holder.followReadSecondTag.setVisibility(View.GONE);
                    if (bookInfo.isFollowRead()) {
                        holder.followReadTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.followReadTag.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.intensiveReadTag.setVisibility(View.GONE);
                holder.followReadTag.setVisibility(View.GONE);
                holder.followReadSecondTag.setVisibility(View.GONE);
            }

            // Tapping a cover opens that exact book, independent of which page is centred.
            holder.itemView.setOnClickListener(v -> openBook(bookInfo, v));
        }

        /**
         * Same routing and tracking event as the enter button, but for the tapped book.
         */
        private static void openBook(BookInfo bookInfo, View v) {
            CommonUtils.trackEvent("enter_picture_book_detail");
            Intent i = new Intent(v.getContext(), bookInfo.isIntensiveRead() ? PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
            i.putExtra("INTENT_KEY_RES_ID", bookInfo.getBookId());
            v.getContext().startActivity(i);
        }

        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ResultViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // An empty or null list yields zero pages, which matches the empty panel shown by
            // `updateBookViews`.
            return books == null ? 0 : books.size();
        }
    }
}
