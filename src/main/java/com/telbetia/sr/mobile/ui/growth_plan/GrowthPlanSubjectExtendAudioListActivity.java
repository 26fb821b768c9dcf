/*
 * Lists the extension singles passed in the intent and lets the user act on each one through a
 * content menu. onCreate reads the list and finishes at once if it is missing or empty, so
 * initViews and the adapter only ever receive a non-empty list. Tapping a row opens a content menu
 * for that item. The chosen action comes back through onItemSelected, which applies it against the
 * full list.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class GrowthPlanSubjectExtendAudioListActivity extends BaseActivity implements BottomListDialog.ItemClickListener {

    private TextView titleView10;
    private RecyclerView listView;
    /**
     * Read once in onCreate and used for the header count, the adapter's copy and onItemSelected.
     */
    private ArrayList<ContentItem2> audios;

    private AudioAdapter adapter;

    @Override
    public void onItemSelected(int actionId, Parcelable data) {
        // The whole list is passed along with the action id and data, so the action handler has
        // every item, not only the tapped one.
        ContentActions.handleListActionFromParcel(this, audios, actionId, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_subject_extend_audio_list);

        audios = getIntent().getParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST");
        // Returning right after finish keeps initViews and onSkinChanged from running with a null
        // or empty list.
        if (audios == null || audios.size() == 0) {
            finish();
            return;
        }

        initViews();
        // Runs after initViews, because it styles titleView10, which is null until then.
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.extension_singles);

        titleView10 = findViewById(R.id.tv_audio_title);
        // The header is the single label, a space and the count; for example, four items show the
        // label followed by " 4".
        titleView10.setText(getString(R.string.single) + " " + audios.size());

        listView = findViewById(R.id.rv_audios);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this).setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom).build());
        listView.setNestedScrollingEnabled(false);

        adapter = new AudioAdapter();
        listView.setAdapter(adapter);

        adapter.setItems(audios);
        // The list is set once here, so notifyDataSetChanged draws every row from the adapter's
        // own copy.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTextColorStyle(titleView10, "text_color_3");
    }

    private static class AudioAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * The adapter's own copy of the items. setItems clears it and refills it rather than
         * replacing the reference.
         */
        private ArrayList<ContentItem2> items = new ArrayList<>();

        private AudioAdapter() {}

        private void setItems(ArrayList<ContentItem2> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           return new ObsaLinSingleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {

            // The skin is refreshed before the content is bound, so a recycled holder shows the
            // current colors.
            holder.updateSkin();

            final ContentItem2 item = items.get(position);

            final ObsaLinSingleViewHolder viewHolder = (ObsaLinSingleViewHolder) holder;

            viewHolder.bindContent(item, true, null, this, false, true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item and its bound position are captured per row, so the menu opens for
                    // the row that was tapped.
                    ContentActions.showContentMenuWithTitle(view.getContext(), item, position, "", false, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's copy, which setItems fills once from initViews.
            return items == null ? 0 : items.size();
        }
    }
}
