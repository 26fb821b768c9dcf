/*
 * Shows the books a search returned as a horizontally paged carousel of covers, with the current
 * book's name, publisher and the searched ISBN below it. The list and the ISBN arrive as intent
 * extras, and without a non-empty list the activity finishes at once. Each page change calls
 * updateBookInfo to refresh the text, and ScaleTransformer shrinks and fades covers as they move
 * off center. One button opens the current book's detail screen, picking the intensive-reading
 * variant when the book asks for it. The other asks for confirmation in a dialog and then moves on
 * to the recording attention screen.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookIntensiveBookActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class RecordPicBookSearchResultActivity extends BaseActivity {
    /**
     * Books in page order; the adapter, the page callback and openDetail all index into this list
     * by pager position.
     */
    private ArrayList<BookInfo> records;
    /**
     * Null when the caller sends no ISBN, as the cover search does; the ISBN row is then hidden.
     */
    private String isbn;

    private TextView nameView;
    private TextView publisherView;
    private TextView isbnLabel;
    private TextView isbnView;
    private TextView addRequestButton;
    private TextView shootRecordButton;

    @Override
    public void onBackPressed() {
        ActivityStack.finishRecordPicBookActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_pic_book_search_result);

        // These keys match the ones the barcode and cover screens put into their intents.
        records = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        isbn = getIntent().getStringExtra("INTENT_KEY_STRING");

        // Returning before initViews also skips onSkinChanged, which would otherwise style views
        // that were never looked up.
        if (records == null || records.isEmpty()) {
            finish();
            return;
        }

        initViews();
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.exist_picture_book);

        ViewPager2 viewPager = findViewById(R.id.vp2_picture_books);
        // Keeps one page bound on each side of the current one, so neighbouring covers are ready
        // while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ResultAdapter());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Keeps the name and publisher in step with whichever page is selected.
                updateBookInfo(position);
            }
        });
        viewPager.setPageTransformer(new ScaleTransformer());

        nameView = findViewById(R.id.tv_picture_book_name);
        publisherView = findViewById(R.id.tv_picture_book_publisher);
        isbnLabel = findViewById(R.id.tv_picture_book_isbn_text);
        isbnView = findViewById(R.id.tv_picture_book_isbn);
        addRequestButton = findViewById(R.id.tv_request_add);
        shootRecordButton = findViewById(R.id.tv_shoot_record);

        // TextUtils.isEmpty treats null and "" alike, so in both cases the label and value are
        // hidden together.
        if (TextUtils.isEmpty(isbn)) {
            isbnView.setVisibility(View.GONE);
            isbnLabel.setVisibility(View.GONE);
        }
        else {
            isbnView.setVisibility(View.VISIBLE);
            isbnLabel.setVisibility(View.VISIBLE);
            isbnView.setText(isbn);
        }

        // The pager is passed in so the book is chosen from the current item at click time, not
        // when the listener is set.
        addRequestButton.setOnClickListener(view -> openDetail(viewPager, view));
        shootRecordButton.setOnClickListener(view -> showConfirmDialog(view));

        // Fills the text for the first page before any page callback fires; records is known to be
        // non-empty here.
        updateBookInfo(0);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(nameView)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(publisherView)
                .setTextColorByName("text_color_5");

        ViewStyles.textBuilder(isbnLabel)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(isbnView)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(addRequestButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_23)
                .apply();

        ViewStyles.textBuilder(shootRecordButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_16", "color_17", R.dimen.size_23)
                .apply();
    }

    private void openDetail(ViewPager2 viewPager, View view) {
        // The pager position indexes records directly because the adapter has exactly one page per
        // entry, in the same order.
        BookInfo bookInfo = records.get(viewPager.getCurrentItem());

        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");

        boolean intensive = bookInfo.isIntensiveRead();
        // Both activities get the book id under the same extra key; only the target class depends
        // on isIntensiveRead.
        Intent intent = new Intent(this, intensive ? PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
        intent.putExtra("INTENT_KEY_RES_ID", bookInfo.getBookId());
        startActivity(intent);
    }

    /**
     * Positive-button handler: dismisses the dialog first, then opens the attention screen on top
     * of this one.
     */
    private void gotoAttention(DialogInterface d, int which) {
        d.dismiss();

        startActivity(new Intent(RecordPicBookSearchResultActivity.this, RecordPicBookRecordAttentionActivity.class));
    }

    /**
     * Cancel only dismisses the dialog; only the confirm button leads on, through gotoAttention.
     */
    private void showConfirmDialog(View view) {
        ConfirmDialog.ConfirmDialogBuilder dialog = new ConfirmDialog
                .ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.plz_confirm_device_can_not_identify_the_book_you_will_record)
                .setPositiveButton(R.string.confirm_record,
                        (d, which) -> gotoAttention(d, which))
                .setNegativeButton(R.string.cancel,
                        (d, which) -> d.dismiss());
        dialog.show();
    }

    private void updateBookInfo(int index) {
        // index is either 0 or a pager position, so it stays inside records while the list has at
        // least one entry.
        BookInfo bookInfo = records.get(index);

        nameView.setText(bookInfo.getBookName());
        publisherView.setText(bookInfo.getBookPublish());
    }

    /**
     * One page per book; each cover is loaded with Glide as a center-cropped bitmap, with a
     * placeholder shown until it arrives.
     */
    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
            BookInfo book = records.get(position);

            Glide.with(holder.itemView.getContext()).asBitmap()
                    .load(book.getBookPic())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.coverView);
        }

        @NonNull
        @Override
        public ResultAdapter.ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ResultViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }

        /**
         * Inflates the result item layout through the base holder and keeps its cover ImageView
         * for binding.
         */
        private class ResultViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView coverView;

            private ResultViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_picture_book_request_add_query_result);
                coverView = itemView.findViewById(R.id.iv_item_icon);
            }

            /**
             * Left empty: the cover image comes from the book data, so nothing here is restyled on
             * a skin change.
             */
            @Override
            protected void onSkinChanged(Context context) {

            }
        }
    }

    /**
     * Scales and fades pages by their offset from the center, where position 0 is centered and ±1
     * is one page width away.
     */
    private static class ScaleTransformer implements ViewPager2.PageTransformer {
        private static final float DEFAULT_SCALE = 0.85f;
        private float minScale = DEFAULT_SCALE;

        ScaleTransformer() {
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            // Pivoting at the page center makes the scaling shrink the page toward its middle
            // instead of a corner.
            page.setPivotX(pageWidth / 2f);
            page.setPivotY(pageHeight / 2f);
            float scaleFactor;
            float alpha;
            // Pages more than one width away stay at minScale and half opacity.
            if (position < -1) { // [-Infinity,-1)
                scaleFactor = minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                alpha = 0.5f;
                page.setAlpha(alpha);
            } else if (position > 1) { // (1,+Infinity]
                scaleFactor = minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                alpha = 0.5f;
                page.setAlpha(alpha);
            } else { // [-1,1]
                // Shrink and fade the page as it moves away from the center
                if (position < 0) {
                    // Left side: grows linearly from minScale at -1 to full size at 0; for
                    // position -0.5, 0.85 + 0.15 × 0.5 = 0.925, and alpha takes the same value.
                    scaleFactor = minScale + (1 - minScale) * (position + 1);
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    alpha = scaleFactor;
                    page.setAlpha(alpha);
                } else {
                    // Right side mirrors the left: for position 0.2, 0.85 + 0.15 × 0.8 = 0.97 for
                    // both scale and alpha.
                    scaleFactor = minScale + (1 - minScale) * (1 - position);
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    alpha = scaleFactor;
                    page.setAlpha(alpha);
                }
            }
        }
    }
}
