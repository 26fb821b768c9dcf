/*
 * Shows wish themes in a row of icon cells, drawing the chosen theme with its selected icon and
 * others with the normal icon through Glide. setThemes swaps the list and setSelectedTheme picks
 * the highlight, falling back to the first theme when the given one is not in the list; both
 * redraw every cell. Each cell click goes to a ThemeClickListener built with this adapter and the
 * cell's position. Call setSelectedTheme after setThemes so the fallback checks the new list.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.WishTheme;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.ItemSelectListener;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class WishScheduleThemeAdapter extends RecyclerView.Adapter<WishScheduleThemeAdapter.ThemeItemViewHolder> {
	/**
	 * Holds the list passed to setThemes itself, which may be null.
	 */
	private List<WishTheme> themes;
	/**
	 * Can be null, in which case no cell gets the selected icon.
	 */
	private WishTheme selectedTheme;

    /**
     * Package-visible so ThemeClickListener can reach it.
     */
    ItemSelectListener itemClickListener;

	public WishScheduleThemeAdapter() {
	    this.themes = new ArrayList<>();
    }

	@Override
	public int getItemCount() {
		// A null list from setThemes counts as empty.
		return themes == null ? 0 : themes.size();
	}

	public WishTheme getSelectedTheme() {
	    return selectedTheme;
    }

    @NonNull
	@Override
	public ThemeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ThemeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_schedule_theme, parent, false));
	}

    // 主题不在列表中时默认选中第一个
    public void setSelectedTheme(WishTheme selectedTheme) {
	    // Matching uses WishTheme.equals: with themes [A, B], passing C selects A; an empty or
	    // null list keeps the given value as is.
	    if (themes != null && !themes.contains(selectedTheme) && themes.size() > 0) {
            this.selectedTheme = themes.get(0);
        } else {
            this.selectedTheme = selectedTheme;
        }
        notifyDataSetChanged();
    }

    public void setThemes(List<WishTheme> themes) {
	    // Selection is not rechecked here, so a previous theme no longer in the list stays
	    // selected until setSelectedTheme runs again.
	    this.themes = themes;
	    notifyDataSetChanged();
    }

    public void setOnThemeClickListener(ItemSelectListener listener) {
	    this.itemClickListener = listener;
    }

	@Override
	public void onBindViewHolder(@NonNull ThemeItemViewHolder holder, int position) {
        WishTheme wishTheme = themes.get(position);
        // Only the selected theme loads getSelectedIconUrl; both paths share the placeholder and
        // centre crop.
        if (wishTheme.equals(selectedTheme)) {
            Glide.with(holder.itemView.getContext())
                    .load(wishTheme.getSelectedIconUrl())
                    .centerCrop()
                    .placeholder(R.drawable.common_wish_schedule_theme_placeholder)
                    .into(holder.icon);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(wishTheme.getIconUrl())
                    .centerCrop()
                    .placeholder(R.drawable.common_wish_schedule_theme_placeholder)
                    .into(holder.icon);
        }
        holder.nameView.setText(wishTheme.getName());
        // Position is captured at bind time; any list change redraws all cells through
        // notifyDataSetChanged, which rebinds it.
        holder.itemView.setOnClickListener(new ThemeClickListener(this, position));
	}

    /**
     * Holds one theme cell's icon and name; skinning styles only the name text.
     */
    static class ThemeItemViewHolder extends RecyclerViewSkinViewHolder {
	    ImageView icon;
	    TextView nameView;

		public ThemeItemViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.iv_icon);
			nameView = itemView.findViewById(R.id.tv_name);
		}

		@Override
        protected void applySkin(Context context) {
		    SkinUtils.applyTextStyle(nameView, "text_size_label_5", "text_color_label_3");
        }
    }
}
