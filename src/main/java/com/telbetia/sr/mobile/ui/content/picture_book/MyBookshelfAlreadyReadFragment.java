/*
 * Shows the books from the user's read records through a MyBookshelfAdapter built with alreadyRead
 * true, so tapping an unflagged book there only shows a notice. initViews finds the views in
 * onCreateView and clearViews drops them in onDestroyView. onViewCreated applies the skin and
 * starts loadBooks, which onRefresh also calls. A successful load replaces books and refreshList
 * switches between the empty layout and the shelf list.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.PictureBook;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class MyBookshelfAlreadyReadFragment extends BaseFragment implements MyBookshelfActivity.Refreshable {

    private ViewGroup emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private MyBookshelfAdapter adapter;

    /**
     * Replaced by each successful load and may become null when the response has no list, which
     * refreshList treats as empty.
     */
    private ArrayList<PictureBook> books = new ArrayList<>();

    private void initViews(View view) {
        this.emptyLayout = view.findViewById(R.id.layout_empty);
        this.emptyImage = view.findViewById(R.id.iv_empty);
        this.emptyText = view.findViewById(R.id.tv_empty);
        this.recyclerView = view.findViewById(R.id.rv_picture_book);
        this.adapter = new MyBookshelfAdapter(true);

        // Each RecyclerView item is one shelf row of three books, stacked vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("unused")
    public static MyBookshelfAlreadyReadFragment newInstance() {
        MyBookshelfAlreadyReadFragment fragment = new MyBookshelfAlreadyReadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or empty list shows the empty layout and hides the shelf; otherwise the shelf is
     * shown and the adapter gets this same list object.
     */
    private void refreshList() {
        if (this.books == null || this.books.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter.setItems(this.books);
        }
    }

    private void loadBooks() {
        VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
        voiceTokenRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Getting shows loading. Once finished, loading is hidden and a retryCount of 0
                // counts as success: the list is read from the extras under RESP_MAP_KEY_LIST. Any
                // other retryCount goes to the hint dialog. States that are neither Getting nor
                // finished change nothing.
                if (voiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (voiceTokenRequest.isFinished()) {
                        hideLoading();
                        if (voiceTokenRequest.retryCount == 0) {
                            @SuppressWarnings("unchecked")
                            ArrayList<PictureBook> books = (ArrayList<PictureBook>) voiceTokenRequest.extras.get("RESP_MAP_KEY_LIST");
                            MyBookshelfAlreadyReadFragment.this.books = books;
                            refreshList();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) MyBookshelfAlreadyReadFragment.this.getActivity(), voiceTokenRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestReadRecords(voiceTokenRequest);
    }

    /**
     * Drops view and adapter references once the view is destroyed; a new set is made when
     * onCreateView runs again.
     */
    private void clearViews() {
        this.emptyLayout = null;
        this.emptyImage = null;
        this.emptyText = null;
        this.recyclerView = null;
        this.adapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // With no view the fields may already be null from clearViews, so styling is skipped.
        if (this.getView() == null) {
            return;
        }
        ViewStyles.imageBuilder(this.emptyImage).loadImage("list_default");
        ViewStyles.textBuilder(this.emptyText).setTextColorByName("text_color_3");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bookshelf_already_read, container, false);
        this.initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        this.clearViews();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        this.loadBooks();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styling runs before the first load, so the empty image and text are themed if the empty
        // layout is what appears.
        this.onSkinChanged();
        this.loadBooks();
        super.onViewCreated(view, savedInstanceState);
    }
}
