/*
 * Shows a picture book collection: a header card with a banner, name and description, above a
 * three-column grid of the collection's books. The screen also has pull-to-refresh and a toolbar
 * that fades in as the header collapses. The book comes from the intent either whole or as an id.
 * An id triggers a fetch of the book first, and showing a book is always followed by a fetch of
 * its book list into the adapter. The adapter reports its item count back, so the app bar can be
 * dragged only when there is something to scroll. Both fetches bind a request to the activity, and
 * its callback drives the refresh spinner and handles the result.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutHelper;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class PictureBookCollectionActivity extends TransparentStatusActivity {
    private AppBarLayout appBarLayout;
    private ViewGroup titleCard;
    private SwipeRefreshLayout refreshLayout;
    private ImageView collectionIcon;
    private TextView nameText;
    private TextView descriptionText;
    private PictureBookCollectionAdapter adapter;

    private String bookId;
    private BookInfo book;

    /**
     * A parceled book takes priority over an id. The "book_id" extra is read only when there is
     * neither a parceled book nor a resource id. With none of the three, the activity closes.
     */
    private void loadIntentData() {
        book = getIntent().getParcelableExtra("INTENT_KEY_PICTURE_BOOK");
        bookId = getIntent().getStringExtra("INTENT_KEY_RES_ID");
        if (book == null && TextUtils.isEmpty(bookId)) {
            bookId = getIntent().getStringExtra("book_id");
        }

        if (book != null) {
            // The id is taken from the parceled book so that the list fetch started by showBook
            // has one.
            bookId = book.getBookId();
            showBook(book);
        } else if (!TextUtils.isEmpty(bookId)) {
            loadBook();
        } else {
            finish();
        }
    }

    private void initViews() {
        setLightStatusBar(true);
        setToolbarTitle2(null);
        setToolbarPadding();

        refreshLayout = findViewById(R.id.srl_list);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        setSwipeRefreshOffset(refreshLayout);

        appBarLayout = findViewById(R.id.abl_picture_book);
        // Every scroll of the app bar recomputes the toolbar fade and whether refresh is enabled.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (AppBarLayout appBarLayout, int verticalOffset) -> PictureBookCollectionActivity.this.onOffsetChanged(appBarLayout, verticalOffset));

        ViewGroup header= findViewById(R.id.layout_banner);
        // The header cannot collapse below the status bar plus toolbar height. The space gets the
        // same height, which keeps the card content clear of the toolbar area.
        header.setMinimumHeight(CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44));

        Space space = findViewById(R.id.space);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        layoutParams.height = CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44);
        space.setLayoutParams(layoutParams);

        titleCard = findViewById(R.id.cv_collection_title);
        collectionIcon = findViewById(R.id.iv_collection_icon);
        nameText = findViewById(R.id.tv_name);
        descriptionText = findViewById(R.id.tv_description);

        RecyclerView rvList = findViewById(R.id.rv_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and spans all three columns; each book takes one
                // column.
                if (position > 0) {
                    return 1;
                }
                return 3;
            }
        });
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new PictureBookCollectionDecoration());
        rvList.setAdapter(adapter = new PictureBookCollectionAdapter());
        // An empty list makes the app bar undraggable. The count passed in includes the header
        // row.
        adapter.setOnItemCountListener((int count) -> PictureBookCollectionActivity.this.updateAppBarDraggable(count));
    }

    private void onRefresh() {
        // The book field is set only from the intent. When the book was fetched by id, each
        // refresh repeats that fetch, which then reloads the list; otherwise only the list is
        // reloaded.
        if (this.book == null) {
            loadBook();
        } else {
            loadBookSeries();
        }
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateHeaderAlpha();
    }

    private void updateAppBarDraggable(int itemCount) {
        AppBarLayoutHelper.setAppBarLayoutDraggable(appBarLayout, itemCount > 0);
    }

    private void updateHeaderAlpha() {
        int verticalOffset = AppBarLayoutHelper.getVerticalOffset(appBarLayout);
        // Pull-to-refresh works only while the app bar is fully expanded. A downward swipe while
        // collapsed moves the header instead.
        refreshLayout.setEnabled(verticalOffset >= 0);

        // The square root makes the toolbar fade in quickly early in the scroll: a quarter of the
        // range gives alpha 0.5. A zero scroll range is treated as a ratio of 0.
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        double range = totalScrollRange > 0 ? Math.sqrt(Math.abs(verticalOffset) / (double) totalScrollRange) : 0.0;
        double alpha = Math.min(1, Math.max(0, range));

        // The light back icon stays until the ratio reaches 0.3, which is 9% of the scroll range.
        // For example, with a range of 200 px, an offset of -18 switches to the dark icon.
        if (range < 0.3) {
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light_round");
        } else {
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
        }

        toolbarDivider.setAlpha((float) alpha);
        titleView.setAlpha((float) alpha);
        // Adding 0.5 rounds to the nearest channel value: alpha 0.5 gives 128 and alpha 1 gives
        // 255.
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255.0 * alpha + 0.5)));
    }

    private void loadBookSeries() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the state is Getting the spinner shows. Once the request has finished, the
                // spinner hides and a retry count of zero is treated as success.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        // A missing list reaches setBooks as null, which empties the grid.
                        ArrayList<BookInfo> response = (ArrayList<BookInfo>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        adapter.setBooks(response);
                    } else {
                        // A non-zero retry count goes to the hint dialog, and the current list
                        // stays as it was.
                        DialogUtil.showHintDialog(PictureBookCollectionActivity.this, apiRequest.retryCount);

                    }

                }
            }
        });
        AppManager.getInstance().getContentController().getSubjectBookInfo(apiRequest, bookId);
    }

    private void loadBook() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        // An empty or missing response stops the spinner but shows nothing and
                        // starts no list fetch.
                        ArrayList<BookInfo> response = (ArrayList<BookInfo>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Takes the first book when the response holds any.
                        if (response != null && !response.isEmpty()) {
                            BookInfo book = response.get(0);
                            showBook(book);
                        }

                    } else {
                        DialogUtil.showHintDialog(PictureBookCollectionActivity.this, apiRequest.retryCount);
                    }

                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookBookInfo(apiRequest, bookId);
    }

    private void showBook(BookInfo book) {
        titleView.setText(book.getBookName());
        // The title card appears only when both a banner and a description exist; otherwise only
        // the toolbar title shows the name.
        if (TextUtils.isEmpty(book.getCollectionBanner()) || TextUtils.isEmpty(book.getBookDescription())) {
            collectionIcon.setVisibility(View.GONE);
            titleCard.setVisibility(View.GONE);

        } else {
            collectionIcon.setVisibility(View.VISIBLE);
            titleCard.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .asBitmap()
                    .load(book.getCollectionBanner())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(collectionIcon);
            nameText.setText(book.getBookName());
            if (TextUtils.isEmpty(book.getBookDescription())) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setText(book.getBookDescription());
                descriptionText.setVisibility(View.VISIBLE);
            }
        }
        // Every display of a book triggers a list fetch, so both the intent path and the
        // fetch-by-id path end with the grid loaded.
        loadBookSeries();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_collection);
        // initViews must run before onSkinChanged, which uses the refresh layout and adapter it
        // creates. Both must run before loadIntentData, whose showBook writes into those views.
        initViews();
        onSkinChanged();
        loadIntentData();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Recomputing the header reloads the back icon for the current skin. Notifying the adapter
        // rebinds every row, so each holder restyles itself.
        updateHeaderAlpha();
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        ViewStyles.setTextColorStyle(nameText, "text_color_3");
        ViewStyles.setTextColorStyle(descriptionText, "text_color_3");
        adapter.notifyDataSetChanged();
    }
}
