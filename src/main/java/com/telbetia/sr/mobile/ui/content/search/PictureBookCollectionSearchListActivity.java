/*
 * Lists the picture book collections passed in the starting intent, one BookInfo per row in a
 * vertical RecyclerView. onCreate reads the list and finishes when it is null or empty, then
 * builds the views and applies the skin. The adapter reads the collections field directly.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookCollectionViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;

import java.util.ArrayList;

public class PictureBookCollectionSearchListActivity extends BaseActivity {

    private Adapter adapter;
    /**
     * Replaced by the intent's list in onCreate, which may be null if the extra is absent, hence
     * the null check in getItemCount.
     */
    private ArrayList<BookInfo> collections = new ArrayList<>();

    public class Adapter extends RecyclerView.Adapter<PictureBookCollectionViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull PictureBookCollectionViewHolder holder, int position) {
            // The skin is applied before binding so a recycled row shows the current skin.
            holder.updateSkin();
            holder.bind(collections.get(position));
        }

        @NonNull
        @Override
        public PictureBookCollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureBookCollectionViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return collections == null ? 0 : collections.size();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.album);
        RecyclerView rvCollections = findViewById(R.id.rv_collections);
        // The list's size does not depend on its content, so RecyclerView can skip a relayout when
        // rows change.
        rvCollections.setHasFixedSize(true);
        rvCollections.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        rvCollections.setAdapter(adapter);
        rvCollections.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_collection_search_list);
        // The list is read from the "INTENT_KEY_LIST" extra.
        collections = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        if (collections == null || collections.isEmpty()) {
            finish();
        }
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Rebinding every row runs each holder's updateSkin with the current skin.
        adapter.notifyDataSetChanged();
    }
}
