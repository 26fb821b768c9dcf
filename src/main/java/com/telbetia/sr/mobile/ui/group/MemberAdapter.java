/*
 * Adapter for a list of family parents shown as group members, built on the same
 * item_family_member layout as the join request list. Each bind loads the member's icon as a round
 * image with a placeholder and shows the nickname. It also sets a click listener that passes the
 * row's current position to the optional listener.
 */
package com.telbetia.sr.mobile.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler.holder.GridItemHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemClickListener;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.List;

/**
 * Rows of group members (avatar and nickname); a tap reports the row's position.
 */
public class MemberAdapter extends RecyclerView.Adapter<GridItemHolder> {

    private final Context context;
    private List<FamilyParent> members;
    private OnItemClickListener onItemClickListener;

    public MemberAdapter(Context context, List<FamilyParent> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Replaces the list reference only; the adapter is not notified here.
     */
    public void setData(List<FamilyParent> members) {
        this.members = members;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public GridItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridItemHolder(LayoutInflater.from(context).inflate(R.layout.item_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final GridItemHolder holder, int position) {
        FamilyParent member = members.get(position);
        // The background is set on every bind, so a recycled row also gets the skin colour.
        ViewStyles.setSolidBackground(holder.itemView, "color_pop_view_1");
        Glide.with(context).load(member.getIconUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .transform(new CircleCrop())
                .into(holder.iconView);
        holder.titleView.setText(member.getNickname());
        holder.applyStyle();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, so a row that moved after binding
                    // reports its current index; NO_POSITION (-1) is possible while a row is being
                    // removed.
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads a null list.
        return members == null ? 0 : members.size();
    }
}
