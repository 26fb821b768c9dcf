/*
 * Binds a list of agents to cards showing name, description and primary image, and marks one card
 * as selected. Besides the list, the only state is selectedPosition, which starts at 0 and is
 * moved with setSelectedPosition. That call refreshes only the old and the new card.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentInfo;
import com.telbetia.sr.mobile.databinding.ItemJ20AgentBinding;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.List;

public class AgentPagerAdapter extends RecyclerView.Adapter<AgentPagerAdapter.ViewHolder> {
    private final List<AgentInfo> agents;
    /**
     * Index of the card whose ivSelected indicator is shown; no card shows it when this matches no
     * position in the list.
     */
    private int selectedPosition = 0;

    public AgentPagerAdapter(List<AgentInfo> agents) {
        this.agents = agents;
    }

    public static class ViewHolder extends RecyclerViewSkinViewHolder {
        ItemJ20AgentBinding binding;

        ViewHolder(ItemJ20AgentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(binding.tvName).setRoundedColor(Color.parseColor("#FFC52D"), R.dimen.size_15);
            ViewStyles.textBuilder(binding.tvDescription).setRoundedColor(-1, R.dimen.size_15);
            ViewStyles.viewBuilder(binding.tvTip).setRoundedColor(-1, R.dimen.size_15);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateSkin();
        AgentInfo agent = agents.get(position);
        holder.binding.tvName.setText(agent.getAgentName());
        holder.binding.tvDescription.setText(agent.getAppDescription());

        // centerCrop fills the card's image view, cropping the agent's primary image as needed.
        Glide.with(holder.binding.getRoot())
                .load(agent.getPrimaryImgUrl())
                .centerCrop()
                .into(holder.binding.ivAgentImage);

        // Show/hide indicator based on selected position
        if (position == selectedPosition) {
            holder.binding.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.binding.ivSelected.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public AgentPagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemJ20AgentBinding binding = ItemJ20AgentBinding.inflate(
                LayoutInflater.from(
                        parent.getContext()
                ),
                parent,
                false);

        return new ViewHolder(binding);
    }

    /**
     * Both old and new positions are notified so the indicator moves in one step: moving from 0 to
     * 2 rebinds card 0 to hide it and card 2 to show it. Setting the current position again
     * refreshes that card twice.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public int getItemCount() {
        return agents.size();
    }
}
