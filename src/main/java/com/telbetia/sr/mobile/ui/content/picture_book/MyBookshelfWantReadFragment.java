/*
 * Shows the books the user has collected through a MyBookshelfAdapter built with alreadyRead
 * false, so tapping an unflagged book offers to remove it from the shelf. The list loads in
 * onResume and onRefresh; onViewCreated only applies the skin. The search button requests the
 * picture book show columns for the current device and opens the full column screen for the first
 * column whose type is 4. That result is dropped if the current device changed while the request
 * ran.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Intent;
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
import com.telbetia.sr.mobile.controller.content.BookColumnEntry;
import com.telbetia.sr.mobile.controller.user.PictureBook;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class MyBookshelfWantReadFragment extends BaseFragment implements MyBookshelfActivity.Refreshable {

    private ViewGroup emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private MyBookshelfAdapter adapter;

    /**
     * Each successful load replaces this list; refreshList hands the same object to the adapter,
     * so removals made there also shrink this list.
     */
    private ArrayList<PictureBook> books = new ArrayList<>();

    private void initViews(View view) {
        this.emptyLayout = view.findViewById(R.id.layout_empty);
        this.emptyImage = view.findViewById(R.id.iv_empty);
        this.emptyText = view.findViewById(R.id.tv_empty);
        this.searchButton = view.findViewById(R.id.tv_search_picture_book);
        // Taps go through onSearchClick to openColumnSearch.
        searchButton.setOnClickListener(this::onSearchClick);
        this.recyclerView = view.findViewById(R.id.rv_picture_book);
        this.adapter = new MyBookshelfAdapter(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void onSearchClick(View view) {
        this.openColumnSearch();
    }

    @SuppressWarnings("unused")
    public static MyBookshelfWantReadFragment newInstance() {
        MyBookshelfWantReadFragment fragment = new MyBookshelfWantReadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A null or empty list shows the empty layout and hides the shelf; otherwise the shelf is
     * shown with this list.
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

    /**
     * Same state handling as the read-records load, but asks for the collect records and reads the
     * result from RESP_MAP_KEY_LIST.
     */
    private void loadBooks() {
        VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
        voiceTokenRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (voiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (voiceTokenRequest.isFinished()) {
                        hideLoading();
                        if (voiceTokenRequest.retryCount == 0) {
                            @SuppressWarnings("unchecked")
                            ArrayList<PictureBook> books = (ArrayList<PictureBook>) voiceTokenRequest.extras.get("RESP_MAP_KEY_LIST");
                            MyBookshelfWantReadFragment.this.books = books;
                            refreshList();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) MyBookshelfWantReadFragment.this.getActivity(), voiceTokenRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestPictureBookCollectRecords(voiceTokenRequest);
    }

    private void openColumnSearch() {
        // The device id is read once: it is sent with the request and compared with the current id
        // when the result arrives.
        final String previousValue = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        BaseApiRequest baseApiRequest = new BaseApiRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Getting shows loading; once finished, loading is hidden before the device check,
                // so it is hidden even when the result is dropped.
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    MyBookshelfWantReadFragment.this.showLoading();
                } else {
                    if (baseApiRequest.isFinished()) {
                        MyBookshelfWantReadFragment.this.hideLoading();
                        // Ignore the result if the current device changed while the request was running
                        if (Objects.equals(previousValue, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                            // A retryCount of 0 is success. The list from RESP_MAP_KEY_LIST may be
                            // null or empty, and then nothing opens.
                            if (baseApiRequest.retryCount == 0) {
                                ArrayList<BookColumnEntry> bookColumnEntries = (ArrayList<BookColumnEntry>)
                                        baseApiRequest.extras.get("RESP_MAP_KEY_LIST");
                                if (bookColumnEntries != null && bookColumnEntries.size() > 0) {
                                    BookColumnEntry columnEntry = null;
                                    // Only the first entry whose type equals 4 is used; if none
                                    // matches, no screen opens and no message is shown.
                                    for (BookColumnEntry entry : bookColumnEntries) {
                                        if (entry.getType() == 4) {
                                            columnEntry = entry;
                                            break;
                                        }
                                    }
                                    if (columnEntry != null) {
                                        // Opens the full column screen with the column id and name
                                        // as extras.
                                        Intent intent = new Intent(MyBookshelfWantReadFragment.this.getActivity(), PictureBookColumnAllActivity.class);
                                        intent.putExtra("column_id", columnEntry.getColumnId());
                                        intent.putExtra("column_title",
                                                columnEntry.getColumnName());
                                        MyBookshelfWantReadFragment.this.startActivity(intent);
                                    }
                                }
                            } else {
                                DialogUtil.showHintDialog((BaseActivity) MyBookshelfWantReadFragment.this.getActivity(), baseApiRequest.retryCount);
                            }
                        }

                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookShowColumn(baseApiRequest, previousValue);
    }

    /**
     * Drops view and adapter references once the view is destroyed, the search button included.
     */
    private void clearViews() {
        this.emptyLayout = null;
        this.emptyImage = null;
        this.emptyText = null;
        this.searchButton = null;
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

        // The search button gets a named text colour and a gradient between two named colours,
        // sized by size_20.
        ViewStyles.textBuilder(this.searchButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bookshelf_want_read, container, false);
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

    /**
     * Loading here instead of in onViewCreated means the list is fetched on the first show and
     * again on every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.loadBooks();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only styling happens here; the first load comes from onResume, which follows view
        // creation.
        this.onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
