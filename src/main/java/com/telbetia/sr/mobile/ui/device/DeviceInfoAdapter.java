/*
 * Renders a mixed list of row objects as one of five row kinds: info rows, spacers, buttons, an
 * icon-and-name header, and icon rows. getItemViewType picks a view type from each item's runtime
 * class, and onCreateViewHolder builds the matching holder for that type. onBindViewHolder then
 * branches on the holder's class and casts the item at the same position to the type that holder
 * expects. The adapter keeps the list it is given and does not copy it, so the caller's later
 * changes appear after a notify.
 */
package com.telbetia.sr.mobile.ui.device;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.EmptyPlaceholder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.ButtonViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.IconAndNameViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.IconViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class DeviceInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    /**
     * Each constant only needs to be distinct, but getItemViewType and onCreateViewHolder must use
     * the same values.
     */
    private static final int VIEW_TYPE_INFO = 0;
    private static final int VIEW_TYPE_SPACE = 1;
    private static final int VIEW_TYPE_BUTTON = 2;
    private static final int VIEW_TYPE_ICON_AND_NAME = 3;
    private static final int VIEW_TYPE_ICON = 4;

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private final ArrayList<Object> items;

    DeviceInfoAdapter(ArrayList<Object> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SPACE:
                // Empty placeholders become blank spacer rows whose height is the size_50
                // dimension in pixels.
                return new SpaceViewHolder(parent, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_50));
            case VIEW_TYPE_BUTTON:
                return new ButtonViewHolder(parent);
            case VIEW_TYPE_ICON_AND_NAME:
                return new IconAndNameViewHolder(parent);
            case VIEW_TYPE_ICON:
                return new IconViewHolder(parent);
            // Covers VIEW_TYPE_INFO and also any type value not listed above.
            default:
                return new InfoViewHolder(parent, R.layout.item_info_v2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The skin is refreshed before binding, so a recycled holder shows the current skin.
        holder.updateSkin();
        if (holder instanceof InfoViewHolder) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            // Any item that is none of the four other known classes is mapped to the info type, so
            // it must be an InfoItem for this cast to succeed.
            DeviceInfoActivity.InfoItem item = (DeviceInfoActivity.InfoItem) items.get(position);
            infoViewHolder.titleText.setText(item.getTitle());
            infoViewHolder.contentText.setText(item.getSubtitle());
            // The arrow appears only on rows that have a click action.
            if (null == item.getClickListener()) {
                infoViewHolder.arrowIcon.setVisibility(View.GONE);
            } else {
                infoViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            }
            // Both listeners are set on every bind, even when null, so a recycled row drops the
            // handlers of the item it showed before.
            infoViewHolder.itemView.setOnClickListener(item.getClickListener());
            infoViewHolder.itemView.setOnLongClickListener(item.getLongClickListener());
        } else if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
            DeviceInfoActivity.ButtonItem item = (DeviceInfoActivity.ButtonItem) items.get(position);
            buttonViewHolder.buttonText.setText(item.getTitle());
            // Clickable buttons use text_color_3; buttons without a listener use text_color_11 and
            // have any old listener cleared.
            if (null != item.getClickListener()) {
                buttonViewHolder.buttonText.setOnClickListener(item.getClickListener());
                ViewStyles.textBuilder(buttonViewHolder.buttonText)
                        .setTextColorByName("text_color_3");
            } else {
                buttonViewHolder.buttonText.setOnClickListener(null);
                ViewStyles.textBuilder(buttonViewHolder.buttonText)
                        .setTextColorByName("text_color_11");
            }
        } else if (holder instanceof IconAndNameViewHolder) {
            IconAndNameViewHolder iconAndNameViewHolder = (IconAndNameViewHolder) holder;
            DeviceInfoActivity.HeaderItem item = (DeviceInfoActivity.HeaderItem) items.get(position);
            // The header's title is used as the image source. The placeholder drawable is shown
            // while the image loads.
            Glide.with(iconAndNameViewHolder.itemView)
                    .asBitmap()
                    .load(item.getTitle())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .into(iconAndNameViewHolder.iconImage);
            iconAndNameViewHolder.nameText.setText(item.getSubtitle());
            // Tapping the name and tapping the edit icon run the same action.
            iconAndNameViewHolder.nameText.setOnClickListener(item.getClickListener());
            iconAndNameViewHolder.editIcon.setOnClickListener(item.getClickListener());
        } else if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            DeviceInfoActivity.IconItem item = (DeviceInfoActivity.IconItem) items.get(position);
            iconViewHolder.titleText.setText(item.getTitle());
            // The icon is looked up by its resource name, not by a resource id.
            ViewStyles.setImageFromResource(iconViewHolder.itemView.getContext(),
                    iconViewHolder.iconImage,
                    item.getIconName());
            iconViewHolder.itemView.setOnClickListener(item.getClickListener());
            iconViewHolder.itemView.setOnLongClickListener(item.getLongClickListener());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins; anything unmatched is shown as an info
        // row.
        Object item = items.get(position);
        if (item instanceof DeviceInfoActivity.HeaderItem) {
            return VIEW_TYPE_ICON_AND_NAME;
        } else if (item instanceof DeviceInfoActivity.ButtonItem) {
            return VIEW_TYPE_BUTTON;
        } else if (item instanceof EmptyPlaceholder) {
            return VIEW_TYPE_SPACE;
        } else if (item instanceof DeviceInfoActivity.IconItem) {
            return VIEW_TYPE_ICON;
        } else {
            return VIEW_TYPE_INFO;
        }
    }
}
