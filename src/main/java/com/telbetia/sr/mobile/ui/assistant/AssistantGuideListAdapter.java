/*
 * Fills a ListDialog with a numbered list of strings. Tapping a row dismisses the dialog and sends
 * that row's text to the AssistantActivity as a query. AssistantGuideAdapter builds one of these
 * per dialog from a topic's content list.
 */
package com.telbetia.sr.mobile.ui.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class AssistantGuideListAdapter extends ListDialog.Adapter<AssistantGuideListAdapter.ViewHolder> {
    private AssistantActivity activity;
    private ArrayList<String> items;

    protected static class ViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // tv_item_title carries both the number and the text; the click listener is set on the
            // whole row.
            textView = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // 文字的顏色, 大小
            ViewStyles.textBuilder(textView).setTextSizeByName("text_size_cell_3").setTextColorByName("text_color_cell_1");
        }
    }

    public AssistantGuideListAdapter(AssistantActivity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * The dialog is dismissed first, then the query is sent only if an activity was given. With a
     * null activity, the tap just closes the dialog.
     */
    private void onItemClicked(String text, View v) {
        getDialog().dismiss(); // 關閉清單小窗
        if (activity != null) activity.sendTextQuery(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateSkin();

        String content = items.get(position);

        // 內容
        String sequence = position + 1 + ". ";
        // Numbering is one-based from the adapter position: position 0 shows "1. " before the
        // text, and position 2 shows "3. ".
        holder.textView.setText(sequence + content);

        // 動作
        holder.itemView.setOnClickListener(v -> onItemClicked(content, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_assistant_guide_dialog, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }
}
