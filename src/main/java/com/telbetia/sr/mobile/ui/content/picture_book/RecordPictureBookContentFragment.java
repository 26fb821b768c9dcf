/*
 * Shows the recorded-picture-book page: a spacer placed below the status bar, a record button that
 * opens the shooting tutorial, a my-works button, and a card listing picture books loaded through
 * a VoiceTokenRequest. onCreateView binds the views, and onViewCreated applies skin styles and
 * starts the load. The request callback stores the list in pictureBooks and shows or hides the
 * column views. The nested ColumnAdapter reads that same shared list and shows at most three books
 * plus a more row that opens the rank screen. onDestroyView clears the view fields once the view
 * is gone.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.PictureBook;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.record.RecordBookListActivity;
import com.telbetia.sr.mobile.ui.record.RecordPicBookShootTutorialActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;
import msg.stream.StrippedCacheUrl;

import java.util.ArrayList;

/**
 * @description 内容
 * 录制绘本
 */
public class RecordPictureBookContentFragment extends BaseFragment {
    /**
     * 数据集
     */
    private ArrayList<PictureBook> pictureBooks;
    /**
     * 内容刷新器
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 录制按钮
     */
    private TextView recordButton;
    /**
     * 栏目名称
     */
    private TextView columnNameView;
    /**
     * 我的录制
     */
    private TextView myWorksButton;
    /**
     * 栏目背景
     */
    private CardViewFixed columnCard;
    /**
     * 栏目数据适配器
     */
    private ColumnAdapter columnAdapter;
    /**
     * @description 初始化视图
     */
    private void initViews(View view) {
        // Spacer height is the status bar height plus size_94; for example, a 24 px status bar and
        // a 94 px dimension give 118 px, so content starts below both.
        Space space = view.findViewById(R.id.space);
        ViewGroup.LayoutParams params = space.getLayoutParams();
        params.height = CommonUtils.getStatusBarHeight()
                + getResources().getDimensionPixelSize(R.dimen.size_94);
        space.setLayoutParams(params);
        //刷新
        refreshLayout = view.findViewById(R.id.srl_content);
        // Pull-to-refresh reruns the same load, and on success the new list replaces pictureBooks.
        refreshLayout.setOnRefreshListener(this::loadPictureBooks);
        //录制按钮
        recordButton = view.findViewById(R.id.tv_record);
        recordButton.setOnClickListener(this::openTutorial);
        //栏目
        columnNameView = view.findViewById(R.id.tv_column_name);
        //我的录制
        myWorksButton = view.findViewById(R.id.tv_my_works);
        // Uses a static method reference because the method needs only the clicked view's context,
        // not the fragment.
        myWorksButton.setOnClickListener(RecordPictureBookContentFragment::openRecordBookList);
        columnCard = view.findViewById(R.id.cvf_column);
        RecyclerView columnView = view.findViewById(R.id.rv_column);
        columnView.setLayoutManager(new LinearLayoutManager(getContext()));
        columnView.setAdapter(columnAdapter = new ColumnAdapter());
        columnView.setNestedScrollingEnabled(false);
    }

    /**
     * @description 打开拍摄教程
     */
    private void openTutorial(View view) {
        startActivity(new Intent(getContext(), RecordPicBookShootTutorialActivity.class));
    }

    /**
     * @description 打开我的作品
     */
    private static void openRecordBookList(View view) {
        Intent intent = new Intent(view.getContext(), RecordBookListActivity.class);
        // Passes type 1 under INTENT_KEY_TYPE for RecordBookListActivity to read.
        intent.putExtra("INTENT_KEY_TYPE", 1);
        view.getContext().startActivity(intent);
    }

    /**
     * @return 返回内容页
     */
    public static RecordPictureBookContentFragment newInstance() {
        return new RecordPictureBookContentFragment();
    }

    /**
     * @description 调整栏目控件显隐
     */
    private void refreshColumnVisibility() {
        // A null list and an empty list both hide the column title and card. The adapter is
        // notified only in the branch where there is data to show.
        if (pictureBooks == null || pictureBooks.isEmpty()) {
            columnNameView.setVisibility(View.GONE);
            columnCard.setVisibility(View.GONE);
        } else {
            columnNameView.setVisibility(View.VISIBLE);
            columnCard.setVisibility(View.VISIBLE);
            // columnAdapter is set to null by releaseViews, hence this check before notifying.
            if (columnAdapter != null) {
                columnAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @description 加载栏目
     */
    private void loadPictureBooks() {
        final VoiceTokenRequest request = new VoiceTokenRequest();
        // doWork is called back as the request progresses: while the state is Getting it shows the
        // refresh spinner, and once the request is finished it stops the spinner and handles the
        // result.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A retryCount of zero is treated as success; any other value is passed to the
                    // hint dialog along with the hosting activity.
                    if (request.retryCount == 0) {
                        // Unchecked cast of the extras entry. The list replaces pictureBooks as a
                        // whole, and the adapter reads that field directly on each bind.
                        pictureBooks = (ArrayList<PictureBook>) request.extras.get("RESP_MAP_KEY_LIST");
                        refreshColumnVisibility();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // The task is bound before the request is sent, so the callback is already in place when
        // the first state change arrives.
        AppManager.getInstance().getContentController().getPictureBooksRank(request);
    }

    /**
     * @description 释放控件
     */
    private void releaseViews() {
        // Clears only the view references; pictureBooks is kept, so the loaded data lasts as long
        // as the fragment instance.
        refreshLayout = null;
        recordButton = null;
        columnNameView = null;
        myWorksButton = null;
        columnCard = null;
        columnAdapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The skin can change while no view exists; every builder below needs the view fields, so
        // the method returns early.
        if (getView() == null) {
            return;
        }
        //刷新
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        //录制按钮
        ViewStyles.textBuilder(recordButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_14)
                .applyPressedTint();
        ViewStyles.imageBuilder(getView().findViewById(R.id.iv_record)).loadImage("ic_alphaegg_record_book");
        ViewStyles.textBuilder(getView().findViewById(R.id.tv_record_desc))
                .setTextColorByName("text_color_3");
        //栏目
        ViewStyles.textBuilder(columnNameView).setTextColorByName("text_color_3");
        //我的录制
        ViewStyles.textBuilder(myWorksButton).setTextColorByName("text_color_5")
                .setBorderedFill(
                        null,
                        R.dimen.size_10,
                        true, true, true, true,
                        R.dimen.size_1,
                        "color_3"
                ).applyPressedTint();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_picture_book_content, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styles are applied first, then the load starts; the load uses refreshLayout, which
        // initViews has already bound in onCreateView.
        onSkinChanged();
        loadPictureBooks();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * @description 栏目数据适配器
     */
    class ColumnAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * @description 打开预览
         */
        private static void openPreview(PictureBook pictureBook, View view) {
            // The book travels as an Intent extra, so PictureBook has to be Serializable or
            // Parcelable for putExtra to accept it.
            Intent intent = new Intent(view.getContext(), PictureBookPreviewActivity.class);
            intent.putExtra("INTENT_KEY_PUBLIC_RECORD_PICTURE_BOOK", pictureBook);
            view.getContext().startActivity(intent);
        }

        /**
         * @description 打开排行榜
         */
        private static void openRank(View view) {
            Intent intent = new Intent(view.getContext(), PublicRecordPictureBookRankActivity.class);
            view.getContext().startActivity(intent);
        }

        /**
         * 条目类型：绘本、更多
         */
        static final int TYPE_ITEM = 0, TYPE_MORE = 1;

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed on every bind because holders are recycled between positions.
            holder.updateSkin();
            if (holder instanceof PictureViewHolder) {
                final PictureBook pictureBook = pictureBooks.get(position);
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                // A null or empty URL loads an empty string, otherwise the URL is wrapped in
                // StrippedCacheUrl; the Object cast lets the two branches of the conditional share
                // one type.
                Glide.with(pictureViewHolder.iconView).asBitmap()
                        .load(TextUtils.isEmpty(pictureBook.getUrl()) ? "" : (Object) new StrippedCacheUrl(pictureBook.getUrl()))
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .centerCrop()
                        .into(pictureViewHolder.iconView);
                pictureViewHolder.nameView.setText(pictureBook.getPictureBookName());
                // The listener captures this position's book and is replaced on every rebind, so a
                // recycled holder never opens a stale book.
                pictureViewHolder.itemView.setOnClickListener(view -> openPreview(pictureBook, view));
            } else if (holder instanceof MoreViewHolder) {
                ((MoreViewHolder) holder).moreText.setText(R.string.see_full);
                // The more row always opens the rank screen, whatever the list holds.
                holder.itemView.setOnClickListener(ColumnAdapter::openRank);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_MORE) {
                return new MoreViewHolder(parent);
            }
            return new PictureViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Up to three books are shown as they are; with four or more, three books plus one
            // more row appear, so a list of 10 books gives 4 rows.
            return pictureBooks == null ? 0 : (pictureBooks.size() <= 3 ? pictureBooks.size() : 4);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 3 is the more row only when the list has more than three books, which
            // matches getItemCount; positions 0 to 2 are always books.
            if (pictureBooks.size() <= 3) {
                return TYPE_ITEM;
            } else if (position == 3) {
                return TYPE_MORE;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * @description 绘本条目视图
         */
        class PictureViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * 图标
             */
            private ImageView iconView;
            /**
             * 名字
             */
            private TextView nameView;
            /**
             * 录制图标
             */
            private ImageView recordIconView;

            public PictureViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_record_pic_book);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                recordIconView = itemView.findViewById(R.id.iv_item_record);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Only the name colour and the record icon follow the skin; the cover image and
                // name text are set on each bind.
                ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
                ViewStyles.imageBuilder(recordIconView).loadImage("ic_btn_camera");
            }
        }

        /**
         * @description 更多条目视图
         */
        class MoreViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * 更多文本
             */
            private final TextView moreText;

            MoreViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_column_more);
                moreText = itemView.findViewById(R.id.tv_item_more);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel dimension is applied without
                // further scaling.
                moreText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(moreText)
                        .setTextColorByName("text_color_5")
                        .setRightDrawable(
                                "ic_right_arrow",
                                R.dimen.size_6,
                                R.dimen.size_12,
                                R.dimen.size_8
                        );
            }
        }
    }
}
