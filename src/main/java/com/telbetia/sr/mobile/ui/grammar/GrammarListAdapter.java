/*
 * Binds a list of KnowledgeNode grammars to rows showing the name, a video tag, a new tag and an
 * arrow, and opens GrammarDetailActivity with the tapped node. setItems stores the caller's list
 * reference, so the caller and adapter share it. GrammarListActivity passes its whole intent list,
 * while GrammarSearchFragment passes at most the first ten search results. Callers call
 * notifyDataSetChanged themselves after setItems.
 */
package com.telbetia.sr.mobile.ui.grammar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.KnowledgeNode;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.List;

public class GrammarListAdapter extends RecyclerView.Adapter<GrammarListAdapter.GrammarViewHolder> {
    private Context context;

    private List<KnowledgeNode> items;

    public GrammarListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The detail screen is started from the adapter's context. Both callers in this package pass
     * an activity for it.
     */
    private void openDetail(KnowledgeNode item, View view) {
        Intent intent = new Intent(context, GrammarDetailActivity.class);
        intent.putExtra("INTENT_KEY_GRAMMAR_INFO", item);
        context.startActivity(intent);
    }


    protected static class GrammarViewHolder extends RecyclerViewSkinViewHolder {
        TextView titleView;
        ImageView videoIcon;
        ImageView newIcon;
        ImageView arrowIcon;

        GrammarViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            videoIcon = itemView.findViewById(R.id.iv_video);
            newIcon = itemView.findViewById(R.id.iv_new);
            arrowIcon = itemView.findViewById(R.id.iv_right_arrow);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setImageFromResource(context, videoIcon, "ic_tag_text_video");
            ViewStyles.setImageFromResource(context, newIcon, "ic_tag_text_new");
            ViewStyles.setImageFromResource(context, arrowIcon, "ic_right_arrow");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GrammarViewHolder holder, int i) {
        // Skin styling is reapplied on every bind because holders are recycled.
        holder.onSkinChanged(context);
        KnowledgeNode item = items.get(i);
        holder.titleView.setText(item.getKnowledgeName());
        // The video tag appears only when the video URL is non-empty; null and "" both hide it.
        // Both tags are set in each branch so a recycled row never keeps a tag from an earlier
        // item.
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        if (item.isNew()) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> openDetail(item, v));
    }

    @NonNull
    @Override
    public GrammarViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GrammarViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_grammar, viewGroup, false));
    }

    public void setItems(List<KnowledgeNode> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setItems is given a non-null list.
        return items == null ? 0 : items.size();
    }
}
