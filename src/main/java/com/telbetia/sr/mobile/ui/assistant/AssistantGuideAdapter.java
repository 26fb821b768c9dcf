/*
 * Lists assistant guide topics as skinned buttons, one per AssistantContent. Tapping a button
 * opens a ListDialog titled with that topic, whose rows come from AssistantGuideListAdapter over
 * the topic's content strings. The activity passed to the constructor is handed on to each dialog
 * adapter, so a picked row can reach it.
 */
package com.telbetia.sr.mobile.ui.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.assistant.AssistantContent;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class AssistantGuideAdapter extends RecyclerView.Adapter<AssistantGuideAdapter.AssistantGuideViewHolder> {
    private AssistantActivity activity;
    /**
     * Holds the very list passed to setItems, not a copy, so later changes to that list show up
     * here.
     */
    private ArrayList<AssistantContent> items;

    static class AssistantGuideViewHolder extends RecyclerViewSkinViewHolder {
        private final Button button;

        private AssistantGuideViewHolder(View itemView) {
            super(itemView);
            // btn_item_main is the only view the holder keeps; both the title and the click
            // listener are set on it.
            button = itemView.findViewById(R.id.btn_item_main);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // 文字顏色與背景
            ViewStyles.textBuilder(button).setTextColorByName("text_color_2").setBackgroundByName("ic_btn_bg_corner2_7").apply();
        }
    }

    public AssistantGuideAdapter(AssistantActivity activity) {
        this.activity = activity;
    }

    /**
     * 點項目後, 跳出該項目的內容清單
     */
    private void showGuideDialog(AssistantContent content, View v) {
        // A new dialog is built on every tap, using the clicked view's context.
        ListDialog.Builder builder = new ListDialog.Builder(v.getContext());
        builder.setTitle(content.getTitle());
        builder.setLayoutManager(new LinearLayoutManager(v.getContext())); // 設定清單顯示方向
        builder.setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false));
        // Passing the activity lets the dialog's rows send their text back as a query.
        builder.setAdapter(new AssistantGuideListAdapter(activity, content.getContentList()));
        builder.show();
    }

    @Override
    @NonNull
    public AssistantGuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssistantGuideViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_assistant_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(AssistantGuideViewHolder holder, int position) {
        // The skin is refreshed on every bind, before the text and the listener are set.
        holder.updateSkin();

        // The item is read per bind, so the listener set below opens the dialog for whatever this
        // row holds now.
        AssistantContent content = items.get(position);

        // 題目
        holder.button.setText(content.getTitle());

        // 動作
        holder.button.setOnClickListener(v -> showGuideDialog(content, v));
    }

    /**
     * Stores the reference without notifying observers, so rows change only after a notify call or
     * a rebind.
     */
    public void setItems(ArrayList<AssistantContent> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setItems has supplied a list.
        return items == null ? 0 : items.size();
    }
}
