/*
 * Renders a list of SkillLevel rows. Each row shows the skill name and, when the skill's level id
 * is above the controller's current level value, a lock label. Below that it shows a wrapping list
 * of quoted statements drawn by SkillStatementAdapter in its primary style. The list arrives later
 * through setItems, which swaps the whole list and redraws every row; until then the adapter
 * reports zero rows. Each bind refreshes the row's skin before filling in its data, so reused rows
 * follow the current theme.
 */
package com.telbetia.sr.mobile.ui.cw.voice_skill;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.SkillLevel;
import com.telbetia.sr.mobile.databinding.ItemSkillDetailBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.WrapLayoutManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class SkillDetailAdapter extends RecyclerView.Adapter<SkillDetailAdapter.SkillDetailViewHolder> {
    /**
     * Held by reference, not copied; set only by setItems and null until then.
     */
    private ArrayList<SkillLevel> items;

    @NonNull
    @Override
    public SkillDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillDetailViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SkillDetailViewHolder holder, int position) {
        // Runs on every bind, so a row reused from another position is restyled each time it is
        // shown.
        holder.updateSkin();

        SkillLevel item = items.get(position);
        holder.binding.tvItemName.setText(item.getSkillName());

        // Skills above the device's current level are shown as locked
        if (item.getLevelId() > AppManager.getInstance().getCwController().getCurrentLevelValue()) {
            // The comparison is strict, so a level id equal to the current level value leaves the
            // row unlocked: id 3 with current value 3 hides the label, while id 4 shows it. The
            // label text is built from getLevel, not from the level id.
            holder.binding.tvItemLocked.setVisibility(View.VISIBLE);
            holder.binding.tvItemLocked.setText(AppManager.getInstance().getContext().getString(R.string.lv_x_can_unlock, item.getLevel()));
        } else {
            // Hidden explicitly because a reused row may still show the label from a locked item
            // bound earlier.
            holder.binding.tvItemLocked.setVisibility(View.GONE);
        }

        ArrayList<String> list = item.getStatement();

        // A new layout manager and statement adapter are built on every bind, replacing whatever
        // the reused row's nested list held. The size_10 dimension is read as pixels and used as
        // the gap between statements on one line.
        WrapLayoutManager layoutManager = new WrapLayoutManager();
        layoutManager.setHorizontalSpacing(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_10));
        holder.binding.rvStatement.setLayoutManager(layoutManager);
        holder.binding.rvStatement.setAdapter(new SkillStatementAdapter(list));
    }

    /**
     * Replaces the list reference and redraws all rows; passing null empties the screen, since
     * getItemCount counts null as zero.
     */
    public void setItems(ArrayList<SkillLevel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Inner class holding the generated binding for item_skill_detail, so bind code reaches its
     * views without lookups.
     */
    public class SkillDetailViewHolder extends RecyclerViewSkinViewHolder {
        private final ItemSkillDetailBinding binding;

        public SkillDetailViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_detail, parent, false));
            binding = ItemSkillDetailBinding.bind(itemView);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // Skin hook: the card gets a white rounded background, both texts take the named text
            // color, and the lock label gets a filled background with a lock icon on its left.
            ViewStyles.viewGroupBuilder(binding.layout).setRoundedColor(Color.WHITE, R.dimen.size_16);
            ViewStyles.textBuilder(binding.tvItemName).setTextColorByName("text_color_5");
            ViewStyles.textBuilder(binding.tvItemLocked).setTextColorByName("text_color_5")
                    .setBorderedFill("color_8", R.dimen.size_10, true, false, true, false, R.dimen.size_0, null)
                    .setLeftDrawable("ic_skill_center_lock", R.dimen.size_8, R.dimen.size_10, R.dimen.size_7);
        }
    }
}
