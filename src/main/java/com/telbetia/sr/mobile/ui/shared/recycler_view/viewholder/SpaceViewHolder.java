/*
 * An empty spacer row from item_space, with an optional minimum height in pixels. It has no skin
 * styling.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.sr.mobile.R;

public class SpaceViewHolder extends RecyclerViewSkinViewHolder {

    public static final int layoutItemSpace = R.layout.item_space;

    public SpaceViewHolder(View view) {
        super(view);
    }

    /**
     * Passing an argument typed as ViewGroup picks this inflating constructor over the View one,
     * because Java chooses the most specific overload; cast it to View to wrap the group itself.
     */
    public SpaceViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_space);
    }

    public SpaceViewHolder(View view, int minHeight) {

        super(view);

        setMinHeight(minHeight);
    }

    public SpaceViewHolder(ViewGroup parent, int minHeight) {

        super(parent, R.layout.item_space);

        setMinHeight(minHeight);
    }

    public void setMinHeight(int minHeight) {

        itemView.setMinimumHeight(minHeight);
    }

    @Override
    protected void onSkinChanged(Context context) {

    }
}
