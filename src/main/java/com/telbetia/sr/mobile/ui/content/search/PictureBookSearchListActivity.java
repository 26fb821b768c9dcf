/*
 * Shows every picture book in the list passed under INTENT_KEY_LIST, one PictureBookViewHolder per
 * row. The activity finishes when that list is missing or empty.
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
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;

import java.util.ArrayList;

public class PictureBookSearchListActivity extends BaseActivity {
    private Adapter adapter;

    /**
     * Replaced by the intent's list in onCreate. The inner Adapter reads this field each time it
     * is called, so it sees the new list.
     */
    private ArrayList<BookInfo> items = new ArrayList<>();

    private void initViews() {
        setToolbarTitleRes(R.string.picture_book);
        final RecyclerView recyclerView = findViewById(R.id.rv_collections);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PictureBookSearchListActivity.Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_collection_search_list);
        items = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        if (items == null || items.isEmpty()) {
            // finish() does not end onCreate, so views are still set up afterwards. getItemCount
            // returns 0 when items is null.
            finish();
        }
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Not static, so it can read the activity's items field instead of holding its own copy.
     */
    public class Adapter extends RecyclerView.Adapter<PictureBookViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull PictureBookViewHolder holder, int position) {
            holder.updateSkin();
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public PictureBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureBookViewHolder(parent, false);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
