/*
 * Base class for the skinnable RecyclerView rows. Subclasses either pass in an inflated view or
 * have their layout inflated against the parent without attaching it. All skin styling goes in
 * onSkinChanged, which runs only through updateSkin.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.framework.AppManager;

public abstract class RecyclerViewSkinViewHolder extends RecyclerView.ViewHolder {

    /**
     * Name of the skin last applied to this holder; updateSkin compares it with the data manager's
     * current skin.
     */
    private String currentSkin = "";

    public RecyclerViewSkinViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewSkinViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's root params are resolved against it.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Called from updateSkin with the item view's context. Implementations restyle every view that
     * depends on the skin.
     */
    protected abstract void onSkinChanged(Context context);

    // Re-applies the skin only when it differs from the one applied last.
    public final void updateSkin() {

        String skin = AppManager.getInstance().getDataManager().getCurrentSkin();

        if (!currentSkin.equals(skin)) {
            onSkinChanged(itemView.getContext());
            // Recorded only after onSkinChanged returns, so if styling throws, the next updateSkin
            // call tries again.
            currentSkin = skin;
        }
    }
}
