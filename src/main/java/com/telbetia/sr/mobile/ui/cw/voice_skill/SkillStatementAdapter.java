/*
 * Shows a list of statement strings, each wrapped in curly double quotes, in one of two row styles
 * chosen when the adapter is built. The style picks which layout every row inflates and how the
 * row is colored when the skin changes. The one-argument constructor uses the primary style. Both
 * layouts must contain a view with the id tv_item_statement, since the holder looks it up by that
 * id.
 */
package com.telbetia.sr.mobile.ui.cw.voice_skill;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class SkillStatementAdapter extends RecyclerView.Adapter<SkillStatementAdapter.SkillStatementViewHolder> {
    /**
     * STYLE_PRIMARY picks item_skill_statement with a rounded fill. Any other value, including
     * STYLE_DETAIL, picks item_skill_detail_statement and sets only the text color.
     */
    public static final int STYLE_PRIMARY = 1;
    public static final int STYLE_DETAIL = 2;

    private ArrayList<String> statements;
    /**
     * Fixed for the adapter's life, so every row it creates shares one layout; viewType is
     * ignored.
     */
    private int style;

    public SkillStatementAdapter(ArrayList<String> list) {
        this.statements = list;
        this.style = STYLE_PRIMARY;
    }

    public SkillStatementAdapter(ArrayList<String> list, int style) {
        this.statements = list;
        this.style = style;
    }

    @NonNull
    @Override
    public SkillStatementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillStatementViewHolder(parent, style);
    }

    @Override
    public void onBindViewHolder(@NonNull SkillStatementViewHolder holder, int position) {
        holder.updateSkin();
        String item = statements.get(position);
        // Wraps the text in left and right double quotation marks, so hello becomes “hello”. A
        // null entry becomes “null” through String.format.
        holder.statementText.setText(String.format("\u201c%s\u201d", item));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return this.statements == null ? 0 : this.statements.size();
    }

    public static class SkillStatementViewHolder extends RecyclerViewSkinViewHolder {
        private TextView statementText;
        /**
         * Copied from the adapter so onSkinChanged can apply the styling that matches the inflated
         * layout.
         */
        private int style;

        public SkillStatementViewHolder(ViewGroup parent, int style) {
            // Any style other than STYLE_PRIMARY falls through to the detail layout.
            super(LayoutInflater.from(parent.getContext()).inflate(
                    style == STYLE_PRIMARY ? R.layout.item_skill_statement : R.layout.item_skill_detail_statement,
                    parent, false));
            this.style = style;
            statementText = itemView.findViewById(R.id.tv_item_statement);
        }

        @Override
        protected void onSkinChanged(Context context) {
            if (style == STYLE_PRIMARY) {
                // The background color is a fixed literal, so only the text color follows the skin
                // here.
                ViewStyles.textBuilder(statementText).setTextColorByName("text_color_9").setRoundedColor(Color.parseColor("#EDF6FF"), R.dimen.size_17_dot_5);
            } else {
                ViewStyles.textBuilder(statementText).setTextColorByName("text_color_5");
            }
        }
    }
}
