/*
 * Shows a list of singles passed in through the intent, under a header row that states how many
 * there are. onCreate reads the list, builds the views and then runs onSkinChanged to style them.
 * Tapping a row opens the content menu for that item. Menu choices come back through
 * onItemSelected, which hands them, together with the full list, to the shared list action
 * handler.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Locale;

public class ObsaLinMoreSingleActivity extends BaseActivity implements BottomListDialog.ItemClickListener {
    private SingleAdapter adapter;
    private RecyclerViewListDecoration decoration;
    /**
     * Replaced in onCreate by the intent's list; if that extra is absent the field becomes null,
     * which getItemCount counts as zero items.
     */
    private ArrayList<ContentItem2> items = new ArrayList<>();

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        // An empty or missing title falls back to the generic single string resource.
        if (TextUtils.isEmpty(title)) {
            setToolbarTitleRes(R.string.single);
        } else {
            setToolbarTitle2(title);
        }

        RecyclerView recyclerView = findViewById(R.id.rv_singles);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(decoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, R.dimen.play_simple_controller_view_margin_bottom));
        adapter = new SingleAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(int action, Parcelable item) {
        // For action 12 a click event is reported before the shared handler runs.
        if (action == 12) {
            CommonUtils.reportDeviceHomeFunctionClick("enter_album");
        }
        ContentActions.handleListActionFromParcel(this, items, action, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_cloud_more_single);

        items = getIntent().getParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST");
        // A missing or empty list closes the activity.
        if (items == null || items.isEmpty()) {
            finish();
        }

        initViews();
        // Needs the adapter and decoration that initViews creates, so it must come after it.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        adapter.notifyDataSetChanged();
        decoration.updateStyle();
    }

    private class SingleAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Position 0 always holds the header, and getItemViewType returns this value only for that
         * position.
         */
        private final int VIEW_TYPE_HEADER = 0;

        private void onItemClick(ContentItem2 contentItem, View view) {
            // indexOf returns the first equal item, so duplicate entries all report the index of
            // the first one.
            ContentActions.showContentMenuFlags(view.getContext(), contentItem, items.indexOf(contentItem), false, true);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            // Single rows read items shifted by one, and the header shows the single label
            // followed by the count, for example the label and 12 for twelve items.
            if (holder instanceof ObsaLinSingleViewHolder) {
                // Position 0 is the header, so position 1 shows items[0].
                ContentItem2 contentItem = items.get(position - 1);
                ((ObsaLinSingleViewHolder) holder).bind(contentItem, true, null, this, true);
                holder.itemView.setOnClickListener(v -> onItemClick(contentItem, v));
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).titleView.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                        holder.itemView.getContext().getString(R.string.single), items.size()));
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == VIEW_TYPE_HEADER ? new HeaderViewHolder(parent)
                    : new ObsaLinSingleViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so 5 items give 6 rows, and a null or empty list still
            // gives the header alone.
            return (items == null ? 0 : items.size()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Every nonzero position is its own view type, and onCreateViewHolder tests only for
            // the header type, so all of them build a single row holder.
            return position == 0 ? VIEW_TYPE_HEADER : position;
        }

        class HeaderViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            HeaderViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_column_header);
                titleView = itemView.findViewById(R.id.tv_item_single);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_2");
            }
        }
    }
}
