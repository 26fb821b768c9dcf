/*
 * Shows the records carried by the MessageList extra and sends back the dialog id of the one
 * tapped. onCreate takes the detail list into records, and the inner adapter reads that field for
 * its count and its rows. Each bind gives its row a click listener that leads to onRecordClick,
 * which sets the result and closes the screen. Skin styling is applied to the activity once it is
 * created and to each row every time the row is bound.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.MessageList;
import com.telbetia.sr.mobile.databinding.ActivityProactiveCareYouRecordBinding;
import com.telbetia.sr.mobile.databinding.ItemProactiveCareYouRecordDetailBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists what the robot said on its own for one kind of care (the MessageList handed over under
 * "parcelable"). Tapping a record returns its dialog id, which the chat screen highlights.
 */
public class ProactiveCareYouRecordActivity extends BaseActivity {

    private ActivityProactiveCareYouRecordBinding binding;
    /**
     * Starts as an empty list, so the screen shows no rows when the extra is missing or has no
     * detail list. When the list is present, that same list object is used, not a copy.
     */
    private List<MessageList.MessageDetail> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProactiveCareYouRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // getParcelableExtra returns null when no extra is stored under this key, and the check
        // below covers that case.
        MessageList messageList = getIntent().getParcelableExtra("parcelable");
        if (messageList != null && messageList.getDetailList() != null) {
            records = messageList.getDetailList();
        }

        // The adapter is attached only after records has its final value, because the adapter
        // reads the field directly on every call.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new RecordAdapter());
        onSkinChanged();
    }

    /**
     * Sets RESULT_OK with the record's dialog id and then finishes. Leaving the screen any other
     * way sets no result, so the caller receives Android's default RESULT_CANCELED with no data.
     */
    private void onRecordClick(MessageList.MessageDetail record) {
        Intent data = new Intent();
        data.putExtra("INTENT_KEY_HIGHLIGHT_CHAT_ID", record.getDialogId());
        setResult(RESULT_OK, data);
        finish();
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

        /**
         * The base constructor inflates the row layout into the parent, and the view binding is
         * then attached to that itemView.
         */
        private class RecordViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemProactiveCareYouRecordDetailBinding binding;

            RecordViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_proactive_care_you_record_detail);
                binding = ItemProactiveCareYouRecordDetailBinding.bind(itemView);
            }

            /**
             * Styles each part of the row by skin resource name; the icon is the same for every
             * row.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(binding.ivItemDeviceIcon).loadImage("ic_message_cw_normal");
                ViewStyles.textBuilder(binding.tvItemDeviceName).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.tvItemTime).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.answerText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.locationText).setTextColorByName("text_color_5");
            }

            /**
             * The name shown is always the current device's name, never a value from the record,
             * so every row carries the same name. The location line is hidden when the content is
             * null or empty. A new click listener is set on each bind, so a reused holder always
             * points at its current record.
             */
            void bind(MessageList.MessageDetail record, boolean last) {
                binding.tvItemDeviceName.setText(AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceName());
                binding.tvItemTime.setText(record.getCreateTime());
                binding.answerText.setText(record.getText());
                binding.locationText.setText(record.getContent());
                binding.locationText.setVisibility(TextUtils.isEmpty(record.getContent()) ? View.GONE : View.VISIBLE);
                binding.divider.setVisibility(last ? View.GONE : View.VISIBLE);
                itemView.setOnClickListener(v -> onRecordClick(record));
            }
        }

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            // Skin styling is applied again on each bind, before the data is set.
            holder.updateSkin();
            // Only the final row drops its divider. For example, with 3 records, position 2 equals
            // size − 1 and gets no divider, while positions 0 and 1 keep theirs.
            holder.bind(records.get(position), position == records.size() - 1);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
