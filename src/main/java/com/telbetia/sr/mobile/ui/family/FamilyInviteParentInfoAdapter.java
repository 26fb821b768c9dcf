/*
 * Fixed five-row RecyclerView adapter for the profile of a parent found by an invite search. Each
 * position is its own view type, so onCreateViewHolder picks the layout for each row.
 * onBindViewHolder fills rows from the FamilyParent, while the FamilyDetail supplies the family id
 * and type for the invite. Every bind refreshes the row's skin first, and the invite row's click
 * starts the postscript screen for a result on the hosting BaseActivity.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Rows of the parent found by an invite search: icon, nickname, phone, a space and the invite
 * row. The invite row opens the postscript screen with request code 10; its OK result ends the
 * invite flow in FamilyInviteParentInfoActivity.
 */
public class FamilyInviteParentInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    /**
     * These constants double as positions, because getItemViewType returns the position; rows
     * appear in this order, and getItemCount must match how many there are.
     */
    private static final int TYPE_ICON = 0;
    private static final int TYPE_NICKNAME = 1;
    private static final int TYPE_PHONE = 2;
    private static final int TYPE_SPACE = 3;
    private static final int TYPE_INVITE = 4;

    private final BaseActivity activity;
    private final FamilyDetail familyInfo;
    private final FamilyParent parentInfo;

    public FamilyInviteParentInfoAdapter(BaseActivity activity, FamilyDetail familyInfo, FamilyParent parentInfo) {
        this.activity = activity;
        this.familyInfo = familyInfo;
        this.parentInfo = parentInfo;
    }

    @Override
    public int getItemCount() {
        // Always five rows, one for each TYPE_ constant. Adding a row needs a new constant, a new
        // count, and a case in both create and bind.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The skin is refreshed on every bind, so a recycled holder picks up the current skin; the
        // space row gets nothing beyond this.
        holder.updateSkin();
        if (holder instanceof IconViewHolder) {
            IconViewHolder viewHolder = (IconViewHolder) holder;
            viewHolder.titleView.setText(R.string.icon);
            Glide.with(viewHolder.itemView.getContext()).asBitmap().load(parentInfo.getIconUrl())
                    .placeholder(R.drawable.common_ic_headimage_placeholder).transform(new CircleCrop())
                    .into(viewHolder.iconView);
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            // Positions 1 and 2 share TextViewHolder, so the position decides which field is
            // shown: the nickname at 1, the phone or email at 2.
            if (position == TYPE_NICKNAME) {
                viewHolder.titleView.setText(R.string.nickname);
                viewHolder.subtitleView.setText(parentInfo.getNickname());
            } else {
                viewHolder.titleView.setText(R.string.phone_number_or_email);
                viewHolder.subtitleView.setText(parentInfo.getPhone());
            }
        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder opViewHolder = (NegativeOpViewHolder) holder;
            ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_cell_3");
            // The family type is turned into its display name and put into the invite label, so
            // the text names the kind of family being joined.
            opViewHolder.operationText.setText(activity.getString(R.string.invite_join_family,
                    AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())));
            // The listener is set again on each bind and replaces any earlier one on a reused row.
            opViewHolder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, FamilyApplyAndInvitePostscriptActivity.class);
                intent.putExtra("INTENT_KEY_FAMILY_ID", familyInfo.getFamilyId());
                intent.putExtra("INTENT_KEY_FAMILY_TYPE", familyInfo.getFamilyType());
                intent.putExtra("INTENT_KEY_PARENT_INFO", parentInfo);
                // Starting from the activity, rather than from the row's context, sends the result
                // for code 10 to that BaseActivity's onActivityResult.
                activity.startActivityForResult(intent, 10);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ICON:
                return new IconViewHolder(inflater.inflate(R.layout.item_family_base_icon, parent, false));
            case TYPE_NICKNAME:
            case TYPE_PHONE:
                return new TextViewHolder(inflater.inflate(R.layout.item_family_base_text, parent, false));
            case TYPE_SPACE:
                return new SpaceViewHolder(inflater.inflate(R.layout.item_space, parent, false));
            // The default case serves TYPE_INVITE and any other type, so any position past the
            // space row gets the operation row.
            default:
                return new NegativeOpViewHolder(inflater.inflate(R.layout.item_operation, parent, false));
        }
    }

    /**
     * Label-and-value row; the arrow is hidden because tapping the row opens nothing.
     */
    protected static class TextViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        public TextViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_item_title);
            subtitleView = view.findViewById(R.id.tv_item_subtitle);
            view.findViewById(R.id.iv_item_arrow).setVisibility(View.GONE);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");
        }
    }

    /**
     * Avatar row: a title, the parent's circle-cropped icon and a decoration image from the skin;
     * the arrow is hidden because the row is not a link.
     */
    protected static class IconViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final ImageView iconView;

        public IconViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_item_icon);
            titleView = view.findViewById(R.id.tv_item_title);
            view.findViewById(R.id.iv_item_arrow).setVisibility(View.GONE);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            // The decoration view is looked up on each skin change rather than kept in a field;
            // its image is swapped for the current skin.
            ViewStyles.setImageFromResource(context, itemView.findViewById(R.id.iv_item_icon_decoration), "ic_icon_decoration");
        }
    }
}
