/*
 * Shows a list of themes as icon-and-name items and tracks one selected theme. The selected theme
 * loads its on-icon URL and every other theme its off-icon URL, both through Glide with a
 * placeholder. Taps are not handled here: they are forwarded with the item position to an
 * OnItemChildClickListener, whose owner decides what to select. setSelectedTheme then redraws the
 * whole list.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.ToolInfo;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemChildClickListener;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class WishScheduleThemeAdapter extends RecyclerView.Adapter<WishScheduleThemeAdapter.ThemeItemViewHolder> {
    private List<ToolInfo> themes;
    /**
     * Compared with equals during binding, so a theme that is equal but a different instance still
     * counts as selected.
     */
    private ToolInfo selectedTheme;
    private OnItemChildClickListener listener;

    public WishScheduleThemeAdapter() {
        themes = new ArrayList<ToolInfo>();
    }

    /**
     * Does nothing when no listener is set; the position is read when the tap happens, so it
     * matches the item's current place.
     */
    private void onItemClicked(ThemeItemViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemChildClick(view, holder.getAdapterPosition());
        }
    }

    public ToolInfo getSelectedTheme() {
        return selectedTheme;
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeItemViewHolder holder, int position) {
        ToolInfo item = themes.get(position);
        // Example: with three themes and the second one selected, only the second item loads
        // getIconOnUrl and the other two load getIconOffUrl.
        if (item.equals(selectedTheme)) {
            Glide.with(holder.itemView.getContext()).load(item.getIconOnUrl())
                .centerCrop().placeholder(R.drawable.common_wish_schedule_theme_placeholder)
                .into(holder.thumbnail);
        } else {
            Glide.with(holder.itemView.getContext()).load(item.getIconOffUrl())
                .centerCrop().placeholder(R.drawable.common_wish_schedule_theme_placeholder)
                .into(holder.thumbnail);
        }
        holder.nameText.setText(item.getName());

        holder.itemView.setOnClickListener(view -> onItemClicked(holder, view));
    }

    @NonNull
    @Override
    public ThemeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_wish_schedule_theme, parent, false));
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedTheme(ToolInfo selectedTheme) {
        // Keeps the given theme if it is in the list, or if the list is null or empty; otherwise
        // it falls back to the first theme, so a theme missing from a non-empty list never stays
        // selected.
        if (themes == null || themes.contains(selectedTheme) || themes.size() <= 0) {
            this.selectedTheme = selectedTheme;
        } else {
            this.selectedTheme = themes.get(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setThemes accepts null, so the count guards against it.
        if (themes == null) {
            return 0;
        }
        return themes.size();
    }

    /**
     * Does not re-check selectedTheme against the new list, so calling setSelectedTheme afterwards
     * applies the first-theme fallback.
     */
    public void setThemes(List<ToolInfo> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    static class ThemeItemViewHolder extends RecyclerViewSkinViewHolder {
        ImageView thumbnail;
        TextView nameText;

        public ThemeItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // Only the name's text style follows the skin; the icon is not restyled.
            ViewStyles.setTextColorAndSize(nameText, "text_size_label_5", "text_color_label_3");
        }
    }
}
