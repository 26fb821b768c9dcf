/*
 * Lists one guide's questions inside a ListDialog, numbering each row from 1. Tapping a row
 * dismisses the dialog and hands that question's text to the AssistantActivity, if there is one,
 * through sendTextQuestion. A null question list shows no rows.
 */
package com.iflytek.hi_panda_parent.ui.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class AssistantGuideListAdapter extends ListDialog.Adapter<AssistantGuideListAdapter.ViewHolder> {
    private ArrayList<String> items;
    private AssistantActivity activity;

    public AssistantGuideListAdapter(AssistantActivity activity, ArrayList<String> items) {
        this.activity = activity;
        // The list is kept by reference, and a null list is allowed.
        this.items = items;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.updateSkin();
        final String item = items.get(position);
        // Numbering is the position plus 1. For example, position 0 with the item "What can you
        // do" shows "1. What can you do".
        String title = position + 1 + ". " + item;
        holder.titleView.setText(title);

        holder.itemView.setOnClickListener(v -> {
            // The dialog is dismissed before the question is sent, and this happens even when
            // activity is null. In that case the tap only closes the dialog.
            getDialog().dismiss();
            if(activity != null) {
                activity.sendTextQuestion(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_guide_dialog, parent, false));
    }

    protected static class ViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            // Like the guide button's skin chain, this chain ends in apply().
            SkinUtils.from(titleView).textSize("text_size_cell_3").textColor("text_color_cell_1").apply();
        }

    }
}
