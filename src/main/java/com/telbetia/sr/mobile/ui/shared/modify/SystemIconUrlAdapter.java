/*
 * Does the same job as SystemIconAdapter but for image URLs: each cell loads its URL with Glide
 * into the bound image view and reports taps to an optional OnItemChildClickListener with the
 * adapter position.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ItemSystemIconBinding;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemChildClickListener;

import java.util.List;

public class SystemIconUrlAdapter extends RecyclerView.Adapter<SystemIconUrlAdapter.UrlIconViewHolder> {
    class UrlIconViewHolder extends RecyclerView.ViewHolder {
        private final ItemSystemIconBinding binding;

        /**
         * The holder inflates its own row and wraps it with the generated binding, so
         * onCreateViewHolder only passes the parent.
         */
        public UrlIconViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_system_icon, parent, false));

            this.binding = ItemSystemIconBinding.bind(this.itemView);
        }
    }

    private final List<String> urls;
    private final OnItemChildClickListener listener;

    public SystemIconUrlAdapter(List<String> urls, OnItemChildClickListener listener) {
        this.urls = urls;

        this.listener = listener;
    }

    private void onIconClicked(SystemIconUrlAdapter.UrlIconViewHolder holder, View view) {
        if (this.listener != null) {
            this.listener.onItemChildClick(view, holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SystemIconUrlAdapter.UrlIconViewHolder holder, int position) {
        // Glide.with on the view ties the load to that view's lifecycle, and into replaces any
        // earlier request on the same ImageView, so a recycled cell does not show a late image
        // from its previous URL.
        Glide.with(holder.binding.iconImage)
                .load(this.urls.get(position))
                .into(holder.binding.iconImage);

        holder.itemView.setOnClickListener(v -> this.onIconClicked(holder, v));
    }

    @Override
    @NonNull
    public SystemIconUrlAdapter.UrlIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SystemIconUrlAdapter.UrlIconViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return this.urls == null ? 0 : this.urls.size();
    }
}
