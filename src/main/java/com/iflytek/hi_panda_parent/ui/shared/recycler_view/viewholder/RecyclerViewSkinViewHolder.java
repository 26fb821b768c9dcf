/*
 * Base for the row holders here: each subclass supplies applySkin, and callers invoke updateSkin,
 * which runs applySkin only when the app's current skin differs from the name recorded in
 * skinName.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.framework.AppContext;

public abstract class RecyclerViewSkinViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Name of the skin last applied to this holder, compared against the current skin in
     * updateSkin.
     */
    private String skinName = "";

    public RecyclerViewSkinViewHolder(View itemView)
    {
        super(itemView);
    }

    public RecyclerViewSkinViewHolder(@NonNull ViewGroup parent, @LayoutRes int layout)
    {
        // Inflating with the parent but without attaching gives the view layout params for that
        // parent, while RecyclerView adds the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    protected abstract void applySkin(Context context);

    // Re-applies the skin only when the current skin has changed since the last call
    public final void updateSkin()
    {
        String skin = AppContext.getInstance().getSkinManager().getCurrentSkin();
        if (!skinName.equals(skin))
        {
            applySkin(itemView.getContext());
            // Recorded after applySkin, so if applySkin throws, the old name stays and the next
            // updateSkin tries again.
            skinName = skin;
        }
    }
}
