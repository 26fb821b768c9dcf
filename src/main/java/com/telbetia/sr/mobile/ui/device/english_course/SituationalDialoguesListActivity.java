/*
 * Lists previously played situational dialogues from a BookRecord list passed in the intent and
 * opens one in SituationalDialoguePlayActivity when tapped. onCreate closes the activity if the
 * list extra is missing, otherwise builds a linear RecyclerView whose adapter copies the list and
 * binds each record's role image, book name, role name and creation time, then applies the current
 * skin.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.BookRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SituationalDialoguesListActivity extends BaseActivity {
    /**
     * The intent's list; after the null check in onCreate it is never null.
     */
    ArrayList<BookRecord> dialogues;
    private Adapter adapter;

    private void initRecyclerView() {
        setToolbarTitleRes(R.string.situational_dialogues);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inside this call, so it exists before refreshAdapter uses it.
        recyclerView.setAdapter(adapter = new Adapter());

        refreshAdapter();
    }

    private void refreshAdapter() {
        adapter.setItems(dialogues);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_situational_dialogues_list);
        dialogues = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        if (dialogues == null) {
            // Returning right after finish skips view setup for a missing list.
            finish();
            return;
        }
        initRecyclerView();
        onSkinChanged();
    }

    private static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private ArrayList<BookRecord> items;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        /**
         * Passes the record under the key that SituationalDialoguePlayActivity reads.
         */
        private static void openPlay(BookRecord dialogue, View view) {
            Intent intent = new Intent(view.getContext(), SituationalDialoguePlayActivity.class);
            intent.putExtra("INTENT_KEY_SITUATIONAL_DIALOGUE", dialogue);
            view.getContext().startActivity(intent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reapplies skin colors on every bind, since holders are recycled.
            holder.updateSkin();
            BookRecord dialogue = items.get(position);
            Glide.with(holder.bookIcon)
                    .load(dialogue.getRoleImage())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.bookIcon);
            // Wraps the book name in 《》 title marks.
            holder.bookName.setText(String.format("《%s》", dialogue.getBookName()));
            holder.roleName.setText(holder.itemView.getContext().getString(R.string.play_role_is_x, dialogue.getRoleName()));
            Date date = DateUtils.parseDate(dialogue.getCreateTime());
            // Left empty when parseDate returns null, so an unparseable time shows a blank.
            String showTimeShowStr = "";
            if (date != null) {
                Calendar now = Calendar.getInstance();
                Calendar targetTime = Calendar.getInstance();
                targetTime.setTime(date);
                // Omit the year for dates in the current year
                if (now.get(Calendar.YEAR) == targetTime.get(Calendar.YEAR)) {
                    // Month and day carry no leading zeros and hours use the 24-hour clock.
                    showTimeShowStr = DateUtils.format(date, "M.d HH:mm");
                } else {
                    showTimeShowStr = DateUtils.format(date, "yyyy.M.d HH:mm");
                }
            }
            holder.timeText.setText(showTimeShowStr);
            // Reset on every bind so a recycled holder opens the record it now shows.
            holder.itemView.setOnClickListener(view -> openPlay(dialogue, view));
        }

        public void setItems(ArrayList<BookRecord> items) {
            // Copies into an adapter-owned list, creating it once and clearing it afterwards, so
            // the caller's list is never held.
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reports 0 until setItems has been called.
            return items == null ? 0 : items.size();
        }

        private static class ViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView bookIcon;
            private TextView bookName;
            private TextView roleName;
            private TextView timeText;

            public ViewHolder(ViewGroup parent) {
                // The base holder inflates the item layout into parent.
                super(parent, R.layout.item_situational_dialogues_list);
                this.bookIcon = itemView.findViewById(R.id.iv_item_book_icon);
                this.bookName = itemView.findViewById(R.id.tv_item_book_name);
                this.roleName = itemView.findViewById(R.id.tv_item_role_name);
                this.timeText = itemView.findViewById(R.id.tv_item_time);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Colors are looked up by skin name, so they change when the skin changes.
                ViewStyles.textBuilder(bookName).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(roleName).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(timeText).setTextColorByName("text_color_5");
            }
        }
    }
}
