/*
 * Shows the BookInfo results passed in through its arguments as a full-screen dialog with a
 * horizontal list of covers and titles, and opens the matching picture book activity on tap.
 * newInstance puts the list into the arguments bundle, onCreate reads it back, onCreateView
 * inflates and wires the views, and onViewCreated applies skin colors. The adapter reads the
 * pictureBooks field directly. A tap on the outer layer dismisses the dialog.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookIntensiveBookActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * 绘本识图结果列表弹窗
 */
public class PictureBookScanResultDialog extends DialogFragment {

    /**
     * The same key is used by newInstance to store the list and by onCreate to read it.
     */
    private static final String pictureBookListKey = "pictureBookList";
    /**
     * Set in onCreate from the arguments; stays null when the fragment has no arguments.
     */
    private ArrayList<BookInfo> pictureBooks;

    private ConstraintLayout dialogLayout;
    private TextView titleView;

    private void setupViews(@NonNull View rootView) {

        //点击空白 关闭
        ViewGroup root = rootView.findViewById(R.id.fl_dialog);
        // A click on the full-screen root layer dismisses the dialog.
        root.setOnClickListener(this::onOutsideClick);

        //对话框
        dialogLayout = rootView.findViewById(R.id.cl_dialog);
        //标题
        titleView = rootView.findViewById(R.id.tv_title);

        //绘本列表
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new PictureBookAdapter());

        // With more than two books the list is anchored to the parent start instead of being held
        // between both sides, and the first item gets a left inset; for example, three books line
        // up from the left, while one or two keep the layout's own constraints.
        if (pictureBooks.size() > 2) {
            //靠左排列，首项留左边距
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            recyclerView.setLayoutParams(params);
            recyclerView.addItemDecoration(new PaddingItemDecoration());
        }

        //状态栏颜色
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
    }

    private void onOutsideClick(View view) {
        dismiss();
    }

    /**
     * The list travels in the arguments bundle, so onCreate can read it again when the fragment is
     * recreated; putParcelableArrayList requires BookInfo to be Parcelable.
     */
    public static PictureBookScanResultDialog newInstance(ArrayList<BookInfo> pictureBooks) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(pictureBookListKey, pictureBooks);
        PictureBookScanResultDialog dialog = new PictureBookScanResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private static class PictureBookViewHolder2 extends RecyclerViewSkinViewHolder {

        private TextView titleView;
        private ImageView coverView;

        public PictureBookViewHolder2(ViewGroup parent) {
            super(parent, R.layout.item_picture_book_scan_result);
            //标题
            titleView = itemView.findViewById(R.id.tv_item_name);
            //封面
            coverView = itemView.findViewById(R.id.iv_item_cover);
        }

        /**
         * Re-tints the title with the same style name applySkin uses for the dialog title.
         */
        @Override
        protected void onSkinChanged(Context context) {
            //标题
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
        }
    }

    private static class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        private int padding;

        PaddingItemDecoration() {
            // The inset is read once from the application context's resources when the decoration
            // is built.
            padding = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_9);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }
            // Only adapter position 0 gets a left offset; every other item keeps the offsets
            // passed in.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(padding, 0, 0, 0);
            }
        }
    }

    private class PictureBookAdapter extends RecyclerView.Adapter<PictureBookViewHolder2> {

        @NonNull
        @Override
        public PictureBookViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureBookViewHolder2(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull PictureBookViewHolder2 holder, int position) {

            // Runs before binding, so a recycled holder picks up the skin in use now.
            holder.updateSkin();
            //赋值
            BookInfo pictureBookInfo = pictureBooks.get(position);

            // The placeholder drawable id is looked up by name from the data manager.
            Glide.with(holder.itemView.getContext())
                    .load(pictureBookInfo.getBookPic())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.coverView);
            holder.titleView.setText(pictureBookInfo.getBookName());

            //绘本点击
            holder.itemView.setOnClickListener(v -> openBook(pictureBookInfo, v));

        }

        /** 打开绘本*/
        private static void openBook(BookInfo pictureBook, View view) {
            // Type-three books only show a hint message and open nothing.
            if (pictureBook.isTypeThree()) {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.teach_book_click_hint));
                return;
            }
            // Intensive-read books open PictureBookIntensiveBookActivity, all others
            // PictureBookActivity; both get the book id under "INTENT_KEY_RES_ID".
            Intent intent = new Intent(view.getContext(), pictureBook.isIntensiveRead() ? PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
            intent.putExtra("INTENT_KEY_RES_ID", pictureBook.getBookId());
            view.getContext().startActivity(intent);
        }

        @Override
        public int getItemCount() {
            // The null guard keeps the adapter empty when no list was passed.
            return pictureBooks == null ? 0 : pictureBooks.size();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pictureBooks = getArguments().getParcelableArrayList(pictureBookListKey);
        }

        // Set in onCreate so the style applies before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.dialog_picture_book_scan_result, container, false);
        //view操作
        setupViews(dialogView);
        return dialogView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, when setupViews has already set dialogLayout and titleView.
        applySkin();
        super.onViewCreated(view, savedInstanceState);
    }

    private void applySkin() {
        //对话框背景
        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1")
        ;
        //标题
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Committing with state loss allowed means showing after the host has saved its state does
        // not throw, but the added dialog may be lost if that state is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
