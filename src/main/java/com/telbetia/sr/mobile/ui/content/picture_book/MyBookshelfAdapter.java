/*
 * Lays out picture books as shelf rows of three, where RecyclerView row p holds list indices 3p,
 * 3p+1 and 3p+2 of the list given to setItems. onBindViewHolder first blanks a recycled row, then
 * fills each slot the list reaches with a title and cover and picks what a tap does. Books whose
 * isTypeOneOrTwo is true show a record tag and take no taps. Flagged books open a detail screen.
 * Unflagged books are dimmed and either show a notice (alreadyRead true) or a confirm dialog whose
 * Remove button runs removeFromShelf, which sends a cancel-collect request and, on success, drops
 * the book from the shared list and rebinds every row.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.PictureBook;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class MyBookshelfAdapter extends RecyclerView.Adapter<MyBookshelfAdapter.BookshelfViewHolder> {
    /**
     * The reference passed to setItems is stored as is, so removeFromShelf removes books from the
     * caller's own list object; null until setItems is first called.
     */
    private ArrayList<PictureBook> items;
    /**
     * Fixed for the adapter's lifetime: true makes taps on unflagged books only show a notice,
     * false offers to remove them from the shelf.
     */
    private boolean alreadyRead;

    public MyBookshelfAdapter(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    /**
     * One shelf row with three book slots; slot n has its own layout, cover, cover background,
     * title and record tag, each looked up once in the constructor and reused when the row is
     * recycled.
     */
    public static class BookshelfViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView shelfBackground;
        private ImageView cover1;
        private ImageView cover2;
        private ImageView cover3;

        private ImageView coverBackground1;
        private ImageView coverBackground2;
        private ImageView coverBackground3;

        private ConstraintLayout bookLayout1;
        private ConstraintLayout bookLayout2;
        private ConstraintLayout bookLayout3;


        private TextView title1;
        private TextView title2;
        private TextView title3;

        private ImageView recordTag1;
        private ImageView recordTag2;
        private ImageView recordTag3;

        public BookshelfViewHolder(View itemView) {
            super(itemView);
            shelfBackground = itemView.findViewById(R.id.iv_bookshelf);
            bookLayout1 = itemView.findViewById(R.id.cl_book_1);
            bookLayout2 = itemView.findViewById(R.id.cl_book_2);
            bookLayout3 = itemView.findViewById(R.id.cl_book_3);

            cover1 = itemView.findViewById(R.id.iv_book_cover_1);
            cover2 = itemView.findViewById(R.id.iv_book_cover_2);
            cover3 = itemView.findViewById(R.id.iv_book_cover_3);

            coverBackground1 = itemView.findViewById(R.id.iv_book_cover_background_1);
            coverBackground2 = itemView.findViewById(R.id.iv_book_cover_background_2);
            coverBackground3 = itemView.findViewById(R.id.iv_book_cover_background_3);

            title1 = itemView.findViewById(R.id.tv_book_title_1);
            title2 = itemView.findViewById(R.id.tv_book_title_2);
            title3 = itemView.findViewById(R.id.tv_book_title_3);

            recordTag1 = itemView.findViewById(R.id.iv_record_tag_1);
            recordTag2 = itemView.findViewById(R.id.iv_record_tag_2);
            recordTag3 = itemView.findViewById(R.id.iv_record_tag_3);
        }

        /**
         * Hides all three slots and clears covers, tap listeners and titles, so a recycled row
         * that once held three books shows nothing in slots its new position does not fill. Colour
         * filters and record-tag visibility are set later by onBindViewHolder for each filled
         * slot.
         */
        private void resetViews() {
            bookLayout1.setVisibility(View.INVISIBLE);
            bookLayout2.setVisibility(View.INVISIBLE);
            bookLayout3.setVisibility(View.INVISIBLE);
            cover1.setImageDrawable(null);
            cover2.setImageDrawable(null);
            cover3.setImageDrawable(null);
            cover1.setOnClickListener(null);
            cover2.setOnClickListener(null);
            cover3.setOnClickListener(null);
            title1.setText("");
            title2.setText("");
            title3.setText("");
        }

        /**
         * Loads the shelf image, the title text colour and the record tag icon by their resource
         * names for the current skin, the same for all three slots.
         */
        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setImageFromResource(context, this.shelfBackground, "ic_bookshelf");
            ViewStyles.setTextColorStyle(title1, "text_color_3");
            ViewStyles.setTextColorStyle(title2, "text_color_3");
            ViewStyles.setTextColorStyle(title3, "text_color_3");

            ViewStyles.imageBuilder(recordTag1)
                    .loadImage("ic_tag_recording");
            ViewStyles.imageBuilder(recordTag2)
                    .loadImage("ic_tag_recording");
            ViewStyles.imageBuilder(recordTag3)
                    .loadImage("ic_tag_recording");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BookshelfViewHolder holder, int position) {
        // Theming comes first, then the three slots are blanked, so only the slots this row has
        // books for become visible again below.
        holder.updateSkin();
        holder.resetViews();
        // This is an ARGB colour int. It is applied with SRC_ATOP to darken covers of books that
        // are not flagged.
        int filterColor = holder.itemView.getContext().getResources().getColor(R.color.black_alpha_30p);

        // Slot 1 shows list index 3*position and is skipped when the list is shorter. Example:
        // with 7 books, row 2 shows index 6 here, and the checks for indices 7 and 8 fail, so
        // slots 2 and 3 stay hidden from resetViews.
        if (items.size() > 3 * position) {
            PictureBook itemData = items.get(3 * position);

            holder.bookLayout1.setVisibility(View.VISIBLE);
            holder.title1.setVisibility(View.VISIBLE);
            holder.cover1.setVisibility(View.VISIBLE);

            holder.title1.setText(itemData.getName());
            // Glide loads the cover as a bitmap into slot 1, showing the skin's placeholder
            // drawable until it arrives and cropping the image to fill the view.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(itemData.getCover())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.cover1);
            // A book with isTypeOneOrTwo true shows the record tag and gets a null listener, so
            // tapping its cover does nothing.
            if (itemData.isTypeOneOrTwo()){
                holder.recordTag1.setVisibility(View.VISIBLE);
                holder.cover1.setOnClickListener(null);
            } else {
                holder.recordTag1.setVisibility(View.INVISIBLE);
                // A flagged book has any dimming removed from both cover and background and opens
                // its detail screen; an unflagged one is dimmed on both and, depending on
                // alreadyRead, shows the notice or the remove dialog.
                if (itemData.isFlagged()) {
                    holder.cover1.clearColorFilter();
                    holder.coverBackground1.clearColorFilter();
                    holder.cover1.setOnClickListener((View view) -> openFirstBookDetail(holder, itemData, view));
                } else {
                    holder.cover1.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                    holder.coverBackground1.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);

                    if (alreadyRead) {
                        holder.cover1.setOnClickListener((View view) -> showUnavailableFirst(view));
                    } else {
                        holder.cover1.setOnClickListener((View view) -> showRemoveDialogFirst(itemData, view));
                    }
                }
            }
        }
        // Slot 2 repeats the slot 1 rules for index 3*position+1 and only appears when the list
        // reaches that index.
        if (items.size() > 3 * position + 1) {
            holder.bookLayout2.setVisibility(View.VISIBLE);
            PictureBook itemData = items.get(3 * position + 1);

            holder.title2.setVisibility(View.VISIBLE);
            holder.cover2.setVisibility(View.VISIBLE);

            holder.title2.setText(itemData.getName());
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(itemData.getCover())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.cover2);
            if (itemData.isTypeOneOrTwo()){
                holder.recordTag2.setVisibility(View.VISIBLE);
                holder.cover2.setOnClickListener(null);
            } else {
                holder.recordTag2.setVisibility(View.INVISIBLE);
                if (itemData.isFlagged()) {
                    holder.cover2.clearColorFilter();
                    holder.coverBackground2.clearColorFilter();
                    holder.cover2.setOnClickListener((View view) -> openSecondBookDetail(holder, itemData, view));
                } else {
                    holder.cover2.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                    holder.coverBackground2.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                    if (alreadyRead) {
                        holder.cover2.setOnClickListener((View view) -> showUnavailableSecond(view));
                    } else {
                        holder.cover2.setOnClickListener((View view) -> showRemoveDialogSecond(itemData, view));
                    }
                }
            }
        }
        // Slot 3 repeats the same rules for index 3*position+2, the last book a row can hold.
        if (items.size() > 3 * position + 2) {
            holder.bookLayout3.setVisibility(View.VISIBLE);
            PictureBook itemData = items.get(3 * position + 2);

            holder.title3.setVisibility(View.VISIBLE);
            holder.cover3.setVisibility(View.VISIBLE);

            holder.title3.setText(itemData.getName());
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(itemData.getCover())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.cover3);
            if (itemData.isTypeOneOrTwo()){
                holder.recordTag3.setVisibility(View.VISIBLE);
                holder.cover3.setOnClickListener(null);
            } else {
                holder.recordTag3.setVisibility(View.INVISIBLE);
                if (itemData.isFlagged()) {
                    holder.cover3.clearColorFilter();
                    holder.coverBackground3.clearColorFilter();
                    holder.cover3.setOnClickListener((View view) -> openThirdBookDetail(holder, itemData, view));
                } else {
                    holder.cover3.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                    holder.coverBackground3.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                    if (alreadyRead) {
                        holder.cover3.setOnClickListener((View view) -> showUnavailableThird(view));
                    } else {
                        holder.cover3.setOnClickListener((View view) -> showRemoveDialogThird(itemData, view));
                    }
                }
            }
        }

    }

    @NonNull
    @Override
    public BookshelfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bookshelf, parent, false);
        return new BookshelfViewHolder(rootView);
    }

    /**
     * Replaces the list and rebinds every row; the row count is recomputed from the new size by
     * getItemCount.
     */
    public void setItems(ArrayList<PictureBook> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows. Otherwise the count is the list size divided by three,
        // rounded up: 7 books give 7/3 = 2 plus 1 for the remainder, so 3 rows, while 6 books give
        // exactly 2.
        if (this.items == null) {
            return 0;
        } else {
            return this.items.size() / 3 + (this.items.size() % 3 > 0 ? 1 : 0);
        }
    }

    /**
     * Shows the unavailable-book message with Remove and Cancel buttons; it is not cancelable, so
     * the dialog closes only through one of them. Remove runs removeFirst for this book, Cancel
     * only dismisses.
     */
    private void showRemoveDialogFirst(PictureBook itemData, View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.picture_book_unavailable)
                .setPositiveButton(R.string.remove, (DialogInterface dialog, int which) -> this.removeFirst(view, itemData, dialog, which))
                .setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dismissFirst(dialog, which))
                .setCancelable(false)
                .show();
    }

    private static void dismissFirst(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses the dialog before the request starts, then finds the hosting BaseActivity from the
     * view's context so the request can be bound to it and show loading on it.
     */
    private void removeFirst(View view, PictureBook itemData, DialogInterface dialog, int which) {
        dialog.dismiss();
        removeFromShelf(BaseActivity.getBaseActivity(view.getContext()), itemData);

    }

    /**
     * Logs the detail-entry statistic, then starts PictureBookIntensiveBookActivity when the book
     * is intensive-read and PictureBookActivity otherwise, passing the book id and a true
     * custom-voice flag as extras; the context comes from the holder's item view.
     */
    private static void openFirstBookDetail(BookshelfViewHolder holder, PictureBook itemData, View view) {
        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");
        Intent intent = new Intent(holder.itemView.getContext(), itemData.isIntensiveRead() ?
                PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
        intent.putExtra("INTENT_KEY_RES_ID", itemData.getPictureBookId());
        intent.putExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", true);
        holder.itemView.getContext().startActivity(intent);
    }

    /**
     * Shows the same unavailable message with no buttons and as cancelable, so closing it leaves
     * the shelf unchanged.
     */
    private static void showUnavailableFirst(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.picture_book_unavailable)
                .setCancelable(true)
                .show();
    }

    /**
     * Same dialog as showRemoveDialogFirst, wired to removeSecond and dismissSecond for slot 2.
     */
    private void showRemoveDialogSecond(PictureBook itemData, View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.picture_book_unavailable)
                .setPositiveButton(R.string.remove, (DialogInterface dialog, int which) -> this.removeSecond(view, itemData, dialog, which))
                .setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dismissSecond(dialog, which))
                .setCancelable(false)
                .show();
    }

    private static void dismissSecond(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Same as removeFirst: dismiss, then remove this book through removeFromShelf.
     */
    private void removeSecond(View view, PictureBook itemData, DialogInterface dialog, int which) {
        dialog.dismiss();
        removeFromShelf(BaseActivity.getBaseActivity(view.getContext()), itemData);
    }

    /**
     * Same routing as openFirstBookDetail, for the book in slot 2.
     */
    private static void openSecondBookDetail(BookshelfViewHolder holder, PictureBook itemData, View view) {
        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");
        Intent intent = new Intent(holder.itemView.getContext(), itemData.isIntensiveRead() ?
                PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
        intent.putExtra("INTENT_KEY_RES_ID", itemData.getPictureBookId());
        intent.putExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", true);
        holder.itemView.getContext().startActivity(intent);
    }

    private static void showUnavailableSecond(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.picture_book_unavailable)
                .setCancelable(true)
                .show();
    }

    /**
     * Same dialog as showRemoveDialogFirst, wired to removeThird and dismissThird for slot 3.
     */
    private void showRemoveDialogThird(PictureBook itemData, View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.picture_book_unavailable)
                .setPositiveButton(R.string.remove, (DialogInterface dialog, int which) -> this.removeThird(view, itemData, dialog, which))
                .setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dismissThird(dialog, which))
                .setCancelable(false)
                .show();
    }

    private static void dismissThird(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void removeThird(View view, PictureBook itemData, DialogInterface dialog, int which) {
        dialog.dismiss();
        removeFromShelf(BaseActivity.getBaseActivity(view.getContext()), itemData);
    }

    /**
     * Same routing as openFirstBookDetail, for the book in slot 3.
     */
    private static void openThirdBookDetail(BookshelfViewHolder holder, PictureBook itemData, View view) {
        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");
        Intent intent = new Intent(holder.itemView.getContext(), itemData.isIntensiveRead() ?
                PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
        intent.putExtra("INTENT_KEY_RES_ID", itemData.getPictureBookId());
        intent.putExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", true);
        holder.itemView.getContext().startActivity(intent);
    }

    private static void showUnavailableThird(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.picture_book_unavailable)
                .setCancelable(true)
                .show();
    }

    /**
     * Binds the state callback to the activity before sending the cancel-collect request for the
     * book's id.
     */
    private void removeFromShelf(BaseActivity activity, PictureBook bookToRemove) {
        VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
        voiceTokenRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                // Getting shows loading and any other state hides it. A retryCount of 0 takes the
                // success path: the first element equal to bookToRemove leaves the shared list and
                // every row rebinds, so later books move up one slot. Example: removing index 1 of
                // 4 books leaves 3, which fit in one row instead of two. Any other retryCount is
                // handed to the hint dialog and the list is kept.
                if (voiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else {
                    activity.hideLoading();
                    if (voiceTokenRequest.retryCount == 0) {
                        items.remove(bookToRemove);
                        MyBookshelfAdapter.this.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(activity, voiceTokenRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().cancelCollectPictureBook(voiceTokenRequest, bookToRemove.getPictureBookId());
    }
}
