/*
 * Blank spacer row with no skin styling; it wraps a given view or inflates item_space, and the
 * height variants set the view's minimum height in pixels so the gap is at least that tall.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.hi_panda_parent.R;

public class SpaceViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_space;

    /**
     * Sets only a minimum, so content or layout params can still make the row taller.
     */
    public void setMinHeight(int height)
    {
        itemView.setMinimumHeight(height);
    }

    public SpaceViewHolder(View root)
    {
        super(root);
    }

    public SpaceViewHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_space);
    }

    public SpaceViewHolder(View root, int height)
    {
        super(root);
        setMinHeight(height);
    }


    public SpaceViewHolder(ViewGroup parent, int height)
    {
        super(parent, R.layout.item_space);
        setMinHeight(height);
    }

    @Override
    protected void applySkin(Context context)
    {

    }
}
