package com.telbetia.sr.mobile.ui.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private ArrayList<GroupItem> groups;

    /**
     * Returns the current user's role in the given family, or FamilyRole.None when no member's
     * user id matches; only the first matching member counts.
     */
    public static FamilyRole getRoleInFamily(final FamilyDetail familyInfo) {
        FamilyRole role = FamilyRole.None;
        String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();

        ArrayList<FamilyParent> members = familyInfo.getParents();
        for (FamilyParent member : members) {
            // TextUtils.equals is used so that a null member id or account id is compared without
            // calling equals on null.
            if (TextUtils.equals(member.getParentId(), userId)) {
                role = member.getRole();
                break;
            }
        }

        return role;
    }

    /**
     * The list is held, not copied: the owning activity clears and refills the same list and then
     * calls notifyDataSetChanged.
     */
    public GroupAdapter(ArrayList<GroupItem> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return groups == null ? 0 : groups.size();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_group, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // The skin is reapplied on every bind because recycled holders may carry colours from an
        // earlier skin.
        holder.updateSkin();
        final GroupItem groupItem = groups.get(position);

        // icon
        Glide.with(holder.itemView.getContext()).load(groupItem.getFamily().getGroupId())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId(
                        "ic_content_placeholder"))
                .transform(new CircleCrop())
                .into(holder.iconView);

        // nickname
        holder.nicknameView.setText(groupItem.getFamily().getGroupName());

        // message
        String message;
        // Creators and admins get the longer text that also names their role; every other role,
        // including None, gets only the member and device counts.
        FamilyRole role = getRoleInFamily(groupItem.getFamily());
        if (role == FamilyRole.Creator || role == FamilyRole.Admin) {
            message = holder.itemView.getContext().getString(
                    R.string.several_users_several_devices_im_someone,
                    groupItem.getFamily().getParents().size(), groupItem.getFamily().getDevices().size(),
                    role.string(holder.itemView.getContext())
            );
        } else {
            message = holder.itemView.getContext().getString(
                    R.string.several_users_several_devices,
                    groupItem.getFamily().getParents().size(), groupItem.getFamily().getDevices().size()
            );
        }
        holder.messageView.setText(message);

        // The unread count is looked up by the chat group id of the family, not by the family id
        // itself.
        String unredId = AppManager.getInstance().getGroupController()
                .getGroupIdByFamilyId(groupItem.getFamily().getFamilyId());

        if (AppManager.getInstance().getGroupController().getUnreadCount(unredId) == 0) {
            // INVISIBLE rather than GONE keeps the badge's space so the row layout does not shift
            // when the badge toggles.
            holder.notificationView.setVisibility(View.INVISIBLE);
        } else {
            holder.notificationView.setVisibility(View.VISIBLE);
        }

        // click listener
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), GroupChatActivity.class);
            // GroupChatActivity reads the family id under this key, so both sides must use the
            // same string.
            intent.putExtra("INTENT_KEY_FAMILY_ID", groupItem.getFamily().getFamilyId());
            v.getContext().startActivity(intent);
        });
    }

    static class GroupViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;
        private final ImageView notificationView;
        private final TextView nicknameView;
        private final TextView messageView;

        private GroupViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            notificationView = itemView.findViewById(R.id.iv_item_notification);
            nicknameView = itemView.findViewById(R.id.tv_item_nickname);
            messageView = itemView.findViewById(R.id.tv_item_message);

            // The background is set once per holder; only the text colours are reapplied per skin
            // in applySkin.
            ViewStyles.applyBackgroundTint(itemView);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(nicknameView, "text_color_3");
            ViewStyles.setTextColorStyle(messageView, "text_color_10");
        }
    }
}
