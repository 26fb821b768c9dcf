/*
 * Renders the activity's mixed row list in a RecyclerView. getItemViewType maps each row object's
 * class to a view type, and onCreateViewHolder builds the matching holder. onBindViewHolder then
 * picks a branch by holder class and casts the row at the same position to the model that branch
 * expects. The list is the activity's own object, so the activity changes rows and then calls
 * notifyDataSetChanged.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.SeparatorItem;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.ButtonViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.IconAndNameViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.IconViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    /**
     * View type ids. Only their distinctness matters, keeping getItemViewType and
     * onCreateViewHolder in agreement.
     */
    private static final int TYPE_INFO = 0;
    private static final int TYPE_SPACE = 1;
    private static final int TYPE_BUTTON = 2;
    private static final int TYPE_ICON_AND_NAME = 3;
    private static final int TYPE_ICON = 4;

    /**
     * The same list the activity fills and edits, not a copy.
     */
    private final ArrayList<Object> items;

    DeviceInfoAdapter(ArrayList<Object> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.getDialog2();
        // Listeners are assigned on every bind, null included, so a recycled holder never keeps a
        // handler from the row it showed before.
        if (holder instanceof InfoViewHolder) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            DeviceInfoActivity.InfoItem infoItem = (DeviceInfoActivity.InfoItem) items.get(position);
            infoViewHolder.title.setText(infoItem.getTitle());
            infoViewHolder.content.setText(infoItem.getValue());
            // The arrow marks rows that react to a tap; rows without a click listener hide it.
            if (infoItem.getClickListener() == null) {
                infoViewHolder.arrow.setVisibility(View.GONE);
            } else {
                infoViewHolder.arrow.setVisibility(View.VISIBLE);
            }
            infoViewHolder.itemView.setOnClickListener(infoItem.getClickListener());
            infoViewHolder.itemView.setOnLongClickListener(infoItem.getLongClickListener());
        } else if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
            DeviceInfoActivity.ButtonItem btnItem = (DeviceInfoActivity.ButtonItem) items.get(position);
            buttonViewHolder.buttonText.setText(btnItem.getText());
            buttonViewHolder.buttonText.setOnClickListener(btnItem.getClickListener());
        } else if (holder instanceof IconAndNameViewHolder) {
            IconAndNameViewHolder iconAndNameViewHolder = (IconAndNameViewHolder) holder;
            DeviceInfoActivity.IconAndNameItem iconAndNameItem = (DeviceInfoActivity.IconAndNameItem) items.get(position);
            // The avatar loads as a bitmap through Glide, tied to the row view, with the default
            // head image shown as placeholder.
            Glide.with(((IconAndNameViewHolder) holder).itemView).asBitmap().load(iconAndNameItem.getAvatarUrl()).placeholder(R.drawable.common_ic_headimage_alphaegg).into(iconAndNameViewHolder.icon);
            iconAndNameViewHolder.name.setText(iconAndNameItem.getName());
            iconAndNameViewHolder.name.setOnClickListener(iconAndNameItem.getClickListener());
            iconAndNameViewHolder.editIcon.setOnClickListener(iconAndNameItem.getClickListener());
        } else if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            DeviceInfoActivity.IconItem iconItem = (DeviceInfoActivity.IconItem) items.get(position);
            iconViewHolder.title.setText(iconItem.getName());
            SkinUtils.setIcon(iconViewHolder.itemView.getContext(), iconViewHolder.icon, iconItem.getIconKey());
            iconViewHolder.itemView.setOnClickListener(iconItem.getClickListener());
            iconViewHolder.itemView.setOnLongClickListener(iconItem.getLongClickListener());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything not matched below falls back to TYPE_INFO, and onBindViewHolder then casts it
        // to InfoItem. The list may therefore hold only the five row kinds the activity builds.
        Object item = items.get(position);
        if (item instanceof DeviceInfoActivity.IconAndNameItem) {
            return TYPE_ICON_AND_NAME;
        } else if (item instanceof DeviceInfoActivity.ButtonItem) {
            return TYPE_BUTTON;
        } else if (item instanceof SeparatorItem) {
            return TYPE_SPACE;
        } else if (item instanceof DeviceInfoActivity.IconItem) {
            return TYPE_ICON;
        } else {
            return TYPE_INFO;
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SPACE:
                // Separator rows are blank space whose height is the size_50 dimension in pixels.
                return new SpaceViewHolder(parent, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_50));
            case TYPE_BUTTON:
                return new ButtonViewHolder(parent);
            case TYPE_ICON_AND_NAME:
                return new IconAndNameViewHolder(parent);
            case TYPE_ICON:
                return new IconViewHolder(parent);
            default:
                // Info rows, and any unknown view type, use the item_info_v2 layout.
                return new InfoViewHolder(parent, R.layout.item_info_v2);
        }
    }

}
