/*
 * Shows a fixed six-row detail list for one family: the family icon, three text rows (nickname,
 * creator, member counts), a spacer, and an action row. getItemViewType maps each position to a
 * row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills each
 * holder by its class and, for text rows, by position. Each holder is restyled through updateSkin
 * before it is filled. The action row checks the user's current role in the family on every bind.
 * For a user with no role, a tap starts the apply screen for a result through the owning activity.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class FamilyBaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes; getItemViewType returns them by position and onCreateViewHolder switches on
     * them to pick a layout.
     */
    private final static int TYPE_ICON = 0;
    private final static int TYPE_TEXT = 1;
    private final static int TYPE_OPERATION = 2;
    private final static int TYPE_SPACE = 3;

    /**
     * Used only to start the apply screen for a result, so the result comes back to this activity.
     */
    private FamilyBaseInfoActivity activity;
    private FamilyInfo familyDetails;

    public FamilyBaseInfoAdapter(FamilyBaseInfoActivity activity, FamilyInfo familyDetails) {
        this.activity = activity;
        this.familyDetails = familyDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not tested here, including TYPE_ICON, falls through to the icon layout at
        // the end.
        if (viewType == TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_text, parent, false));
        }
        if (viewType == TYPE_OPERATION) {
            return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false));
        }
        if (viewType == TYPE_SPACE) {
            return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));
        }

        return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        // Holders are told apart by class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            iconViewHolder.updateSkin();
            // The group label from the device config value "home_tab_chat_group" is the format
            // argument, so the title wording follows that config.
            iconViewHolder.titleView.setText(String.format(context.getString(R.string.group_icon), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));

            // Loads the icon as a circle-cropped bitmap and shows the named placeholder drawable
            // until it arrives.
            Glide.with(context).asBitmap().load(familyDetails.getIconUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .transform(new CircleCrop())
                    .into(iconViewHolder.iconView);
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.updateSkin();

            // Only positions 1 to 3 reach this switch, because getItemViewType returns TYPE_TEXT
            // for every position other than 0, 4 and 5, and the count is 6. Any other text
            // position would keep whatever text the recycled holder already had.
            switch (position) {
                case 1:
                    textViewHolder.titleView.setText(String.format(context.getString(R.string.group_nickname), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
                    textViewHolder.subtitleView.setText(familyDetails.getFamilyNickname());
                    break;
                case 2:
                    textViewHolder.titleView.setText(R.string.creator);
                    textViewHolder.subtitleView.setText(familyDetails.getCreatorParentNickname());
                    break;
                case 3:
                    textViewHolder.titleView.setText(String.format(context.getString(R.string.member), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
                    // Built by concatenation rather than a format string; with 2 parents and 1
                    // device it becomes "2", the parents string, the comma string, "1", then the
                    // devices string.
                    String summary = familyDetails.getParentCount() + context.getString(R.string.parents) + context.getString(R.string.comma) + familyDetails.getDeviceCount() + context.getString(R.string.devices);
                    textViewHolder.subtitleView.setText(summary);
                    break;
            }
        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder opViewHolder = (NegativeOpViewHolder) holder;
            opViewHolder.updateSkin();

            // The role is looked up on every bind, so notifying the adapter after a join or leave
            // updates the row.
            FamilyRole currentRole = AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyDetails.getFamilyId());
            // Only the None role offers Apply; every other role shows the already-joined text and
            // cannot be tapped.
            if (currentRole == FamilyRole.None) {
                opViewHolder.operationText.setText(R.string.apply);
                ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_2");
                opViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FamilyApplyAndInvitePostscriptActivity.class);
                        intent.putExtra("INTENT_KEY_IS_APPLY", true);
                        intent.putExtra("INTENT_KEY_FAMILY_ID", familyDetails.getFamilyId());
                        intent.putExtra("INTENT_KEY_FAMILY_TYPE", familyDetails.getFamilyType());
                        // Request code 9 marks the result when it comes back to the activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 9);
                    }
                });
            } else {
                opViewHolder.operationText.setText(R.string.already_in_family);
                ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                // Clears any apply listener left on this recycled holder from an earlier bind.
                opViewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six rows and must match the positions that getItemViewType and the text-row
        // switch expect.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_ICON;
            // Position 5 is the action row and position 4 the spacer; positions 1 to 3 take the
            // default text type.
            case 5:
                return TYPE_OPERATION;
            case 4:
                return TYPE_SPACE;
            default:
                return TYPE_TEXT;
        }
    }

    /**
     * decorationView is only restyled on skin changes and is never given data.
     */
    protected class IconViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;
        private final ImageView decorationView;
        private final TextView titleView;

        public IconViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            decorationView = itemView.findViewById(R.id.iv_item_icon_decoration);
            titleView = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_3");
            ViewStyles.setImageFromResource(context, decorationView, "ic_icon_decoration");
        }
    }

    protected class TextViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView, subtitleView;

        public TextViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_item_title);
            subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_3");
            ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_5");
        }
    }
}
