/*
 * Adapter for a list of requests to join a group, with each row built from the shared
 * item_family_member layout. Each bind loads the applicant's icon as a round image. It looks up
 * the group in the group controller to show its name. It also sets a click listener that reports
 * the row's current position to the optional OnItemClickListener.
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
import com.telbetia.sr.mobile.controller.group.BindRequestInfo;
import com.telbetia.sr.mobile.controller.group.GroupInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler.holder.GridItemHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemClickListener;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.List;

/**
 * Rows of requests to join a group (applicant's avatar, nickname and the group); a tap reports the
 * row's position.
 */
public class BindRequestAdapter extends RecyclerView.Adapter<GridItemHolder> {

    private final Context context;
    private List<BindRequestInfo> requests;
    private OnItemClickListener onItemClickListener;

    public BindRequestAdapter(Context context, List<BindRequestInfo> requests) {
        this.context = context;
        this.requests = requests;
    }

    /**
     * Replaces the list reference only; the adapter is not notified here.
     */
    public void setItems(List<BindRequestInfo> requests) {
        this.requests = requests;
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
        BindRequestInfo request = requests.get(position);
        // The background is set on every bind, so a recycled row also gets the skin colour.
        ViewStyles.setSolidBackground(holder.itemView, "color_pop_view_1");
        Glide.with(context).load(request.getIconUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .transform(new CircleCrop())
                .into(holder.iconView);
        // When the group controller has no entry for this id, the raw group id is shown in place
        // of the group name.
        GroupInfo groupInfo = AppManager.getInstance().getGroupController().getGroupInfoById(request.getGroupId());
        holder.titleView.setText(context.getString(R.string.someone_apply_join_family, request.getNickName(),
                groupInfo == null ? request.getGroupId() : groupInfo.getGroupName()));
        holder.applyStyle();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, so a row that moved after binding
                    // reports its current index; RecyclerView gives NO_POSITION (-1) while a row
                    // is being removed.
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or setItems counts as zero rows, so onBindViewHolder
        // never reads it.
        return requests == null ? 0 : requests.size();
    }
}
