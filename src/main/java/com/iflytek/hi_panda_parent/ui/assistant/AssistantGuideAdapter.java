/*
 * Binds a list of assistant guides to a RecyclerView, showing each guide's title on a skinned
 * button. Tapping a button opens a ListDialog with that guide's questions, displayed by
 * AssistantGuideListAdapter. The adapter passes on the AssistantActivity it was given, so that a
 * question picked in the dialog can be sent from there. A null item list counts as zero rows.
 */
package com.iflytek.hi_panda_parent.ui.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantGuide;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class AssistantGuideAdapter extends RecyclerView.Adapter<AssistantGuideAdapter.ViewHolder> {

    /**
     * This holds the caller's list itself, not a copy, and it stays null until setItems is called.
     */
    private ArrayList<AssistantGuide> items;
    private AssistantActivity activity;

    public AssistantGuideAdapter(AssistantActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the reference is stored, and no change notification is sent. The caller must call a
     * notify method for an already attached RecyclerView to redraw.
     */
    public void setItems(ArrayList<AssistantGuide> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The skin is applied again on every bind, so a recycled holder picks up the current skin.
        holder.updateSkin();
        AssistantGuide assistantGuide = items.get(position);

        holder.button.setText(assistantGuide.getTitle());
        // Each tap builds a new dialog. Its vertical, divided list shows
        // assistantGuide.getQuestions() at the time of the tap.
        holder.button.setOnClickListener(v -> {
            new ListDialog.Builder(v.getContext())
                    .setTitle(assistantGuide.getTitle())
                    .setLayoutManager(new LinearLayoutManager(v.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
                    .setAdapter(new AssistantGuideListAdapter(activity, assistantGuide.getQuestions()))
                    .show();
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_guide, parent, false));
    }

    /**
     * Skin colours and backgrounds are looked up by resource key names rather than by R ids.
     */
    static class ViewHolder extends RecyclerViewSkinViewHolder {
        private final Button button;

        private ViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.btn_item_main);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.from(button).textColor("text_color_2").background("ic_btn_bg_corner2_7").apply();
        }
    }
}
