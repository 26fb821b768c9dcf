/*
 * Builds the family detail screen as a single RecyclerView list on a four-column staggered grid.
 * It has full-width rows for the family icon, the family nickname and the user's own nickname,
 * then a spacer and a section title. Single-column cells follow for each member, each device, an
 * add cell and hidden filler cells, and the list ends with a spacer, a delete-or-quit row and a
 * final spacer. setFamilyInfo stores the family, finds the signed-in user's entry, sorts the
 * members and requests a full rebind. getItemCount recomputes the member, device and padding
 * counts that getItemViewType and onBindViewHolder use to map positions, so those counts are
 * current only after a count pass.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.controller.family.FamilyMember;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.Collections;
import java.util.Comparator;

public class FamilyInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Create-time type codes for onCreateViewHolder; the title, member and device codes have the
     * same values as TYPE_TITLE, TYPE_MEMBER and TYPE_DEVICE, so the values getItemViewType
     * returns find their case.
     */
    private static final int LEGACY_TYPE_TITLE = 0;
    private static final int LEGACY_TYPE_MEMBER = 1;
    private static final int LEGACY_TYPE_DEVICE = 2;
    private static final int LEGACY_TYPE_OPERATION = 4;

    /**
     * Codes returned by getItemViewType; FamilyInfoDecoration reads TYPE_ADD and TYPE_HIDDEN from
     * here to decide where a divider goes above a full-width row.
     */
    static final int TYPE_TITLE = 0;
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_DEVICE = 2;
    static final int TYPE_ADD = 3;
    static final int TYPE_HIDDEN = 4;
    static final int TYPE_SPACE = 5;
    static final int TYPE_BASE_ICON = 6;
    static final int TYPE_BASE_TEXT = 7;
    /**
     * TYPE_OPERATION has no case in onCreateViewHolder and reaches its default branch, which
     * builds the delete-or-quit row.
     */
    static final int TYPE_OPERATION = 8;
    /**
     * Same value as TYPE_SPACE, so spacer rows get a SpaceViewHolder.
     */
    private static final int LEGACY_TYPE_SPACE = 5;

    /**
     * Package-visible so the click listeners built with this adapter can read the family;
     * currentMember stays null when the signed-in user is not among the members.
     */
    FamilyInfo familyInfo;
    FamilyMember currentMember;
    /**
     * Cached by getItemCount and read by getItemViewType and onBindViewHolder to turn adapter
     * positions into list indexes.
     */
    private int memberCount;
    private int deviceCount;
    /**
     * Number of hidden filler cells that complete the last row of the four-column grid.
     */
    private int paddingCount;

    /**
     * Used by setFamilyInfo to sort the member list in place; it is built with a reference to this
     * adapter.
     */
    private Comparator<FamilyMember> memberComparator = new FamilyMemberComparator(this);

    @Override
    public int getItemCount() {
        // With no family the list is empty and the cached counts are left as they were.
        if (familyInfo == null) return 0;
        // A null member list counts as zero members; the device list is read without that check.
        memberCount = familyInfo.getMembers() == null ? 0 : familyInfo.getMembers().size();
        deviceCount = familyInfo.getDevices().size();

        // The add cell takes one grid slot after the members and devices, and padding rounds the
        // total up to whole rows of four. Example: 3 members and 2 devices give 5, plus the add
        // cell 6, rounded up to 8, so 2 hidden cells.
        int totalMemberCount = memberCount + deviceCount;

        //预计4列
        paddingCount = (int) (Math.ceil((totalMemberCount + 1) / 4.0) * 4) - totalMemberCount - 1;
        // The 9 fixed items are the icon row, two text rows, three spacers, the title, the add
        // cell and the operation row; 3 members, 2 devices and 2 filler cells give 16 items.
        return memberCount + deviceCount + paddingCount + 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the family icon row and positions 1 and 2 are the text rows; position 3
        // matches none of the tests below and becomes a spacer.
        if (position == 0)
            return TYPE_BASE_ICON;
        else if (position == 1 || position == 2)
            return TYPE_BASE_TEXT;
        if (position == 4)
            return TYPE_TITLE;
        // Members fill positions 5 up to 5 + memberCount - 1, then devices, then the add cell;
        // with 3 members and 2 devices, members are 5 to 7, devices 8 and 9, and the add cell 10.
        if (5 <= position && position < memberCount + 5) {
            return TYPE_MEMBER;
        }
        if (memberCount + 5 <= position && position < memberCount + 5 + deviceCount)
            return TYPE_DEVICE;
        if (memberCount + 5 + deviceCount == position) {
            return TYPE_ADD;
        }
        // Filler follows the add cell. The position right after the filler falls through to a
        // spacer, the next one is the operation row, and the last one is another spacer. In the
        // example, filler is 11 and 12, spacer 13, operation 14, spacer 15.
        if (memberCount + 5 + deviceCount + 1 <= position && position < memberCount + 5 + deviceCount + paddingCount + 1)
            return TYPE_HIDDEN;
        if (position == memberCount + 5 + deviceCount + paddingCount + 2)
            return TYPE_OPERATION;
        return TYPE_SPACE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The branch is chosen by holder class rather than by view type, so each branch depends on
        // onCreateViewHolder pairing the type with the right holder.
        final Context context = holder.itemView.getContext();
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder legacyViewHolder = (SectionViewHolder) holder;
            legacyViewHolder.getDialog2();
            // Full-width rows span all four columns; member, device, add and hidden cells keep one
            // column each.
            setFullSpan(legacyViewHolder);
            int memberNumber = memberCount + deviceCount;
            // The title shows members and devices as one count, with a skin string filled in as
            // the group word.
            String titleString = String.format(context.getString(R.string.default_family_member), AppContext.getInstance().getResourceController().getString("home_tab_chat_group"), memberNumber);
            legacyViewHolder.title.setText(titleString);
        } else if (holder instanceof MemberViewHolder) {
            final MemberViewHolder legacyViewHolder = (MemberViewHolder) holder;
            legacyViewHolder.getDialog2();
            // Members start at position 5, so position 5 binds the first entry of the list sorted
            // by setFamilyInfo.
            final FamilyMember member = familyInfo.getMembers().get(position - 5);
            // Roles other than Admin and Creator get an empty role label and the plain title
            // colour; every case sets the title style because a recycled holder may carry another
            // member's colours.
            switch (member.getRole()) {
                default:
                    legacyViewHolder.role.setText(null);
                    SkinUtils.setTextStyle(legacyViewHolder.title, "text_size_cell_5", "text_color_cell_1");
                    break;
                case Admin:
                    legacyViewHolder.role.setText(R.string.admin);
                    SkinUtils.setTextStyle(legacyViewHolder.role, "text_size_cell_5", "text_color_cell_6");
                    SkinUtils.setTextStyle(legacyViewHolder.title, "text_size_cell_5", "text_color_cell_6");
                    break;
                case Creator:
                    legacyViewHolder.role.setText(R.string.creator);
                    SkinUtils.setTextStyle(legacyViewHolder.role, "text_size_cell_5", "text_color_cell_4");
                    SkinUtils.setTextStyle(legacyViewHolder.title, "text_size_cell_5", "text_color_cell_4");
                    break;
            }
            // An empty or null nickname falls back to the member's name.
            if (TextUtils.isEmpty(member.getNickname())) {
                legacyViewHolder.title.setText(member.getName());
            } else {
                legacyViewHolder.title.setText(member.getNickname());
            }

            // Glide loads the avatar cropped to a circle and shows the placeholder until the image
            // arrives.
            Glide.with(context).asBitmap().load(member.getAvatarUrl())
                    .placeholder(R.drawable.common_ic_headimage_placeholder).transform(new CircleCrop()).into(legacyViewHolder.icon);
            // A fresh listener is set on every bind because holders are reused for different
            // positions.
            legacyViewHolder.itemView.setOnClickListener(new MemberItemClickListener(this, context, legacyViewHolder));

        } else if (holder instanceof DeviceViewHolder) {
            final DeviceViewHolder legacyViewHolder = (DeviceViewHolder) holder;
            legacyViewHolder.getDialog2();
            // Devices follow the members, so the device index is the position minus the member
            // count and the five head rows; with 3 members, position 8 is device 0.
            final DeviceInfo deviceInfo = familyInfo.getDevices().get(position - memberCount - 5);
            SkinUtils.setTextStyle(legacyViewHolder.title, "text_size_cell_5", "text_color_cell_1");
            legacyViewHolder.title.setText(deviceInfo.getName());
            Glide.with(context).asBitmap().load(deviceInfo.getAvatarUrl())
                    .placeholder(R.drawable.common_ic_headimage_placeholder).transform(new CircleCrop()).into(legacyViewHolder.icon);
            legacyViewHolder.itemView.setOnClickListener(new DeviceItemClickListener(this, context, deviceInfo));


        } else if (holder instanceof AddViewHolder) {
            final AddViewHolder legacyViewHolder = (AddViewHolder) holder;
            legacyViewHolder.getDialog2();
            legacyViewHolder.itemView.setOnClickListener(new AddItemClickListener(this, context));


        } else if (holder instanceof HiddenViewHolder) {
            // Filler cells only get the skin background, so the last grid row looks complete but
            // empty.
            SkinUtils.setBackgroundColor(holder.itemView, "color_bg_1");
        } else if (holder instanceof SpaceViewHolder) {
            setFullSpan(holder);
        } else if (holder instanceof IconRowViewHolder) {
            IconRowViewHolder legacyViewHolder = (IconRowViewHolder) holder;
            legacyViewHolder.getDialog2();
            setFullSpan(legacyViewHolder);
            final String tittle = context.getString(R.string.group_icon, AppContext.getInstance().getResourceController().getString("home_tab_chat_group"));
            legacyViewHolder.title.setText(tittle);

            Glide.with(context).asBitmap().load(familyInfo.getIconUrl())
                    .placeholder(R.drawable.common_ic_headimage_placeholder).transform(new CircleCrop()).into(legacyViewHolder.icon);
            // Only the creator or an admin sees the arrow and can change the icon; otherwise the
            // listener is cleared so a recycled holder keeps no earlier click action.
            if (currentMember != null && (currentMember.getRole() == FamilyRole.Creator || currentMember.getRole() == FamilyRole.Admin)) {
                legacyViewHolder.arrow.setVisibility(View.VISIBLE);
                legacyViewHolder.itemView.setOnClickListener(new GroupIconClickListener(this, context, tittle));
            } else {
                legacyViewHolder.arrow.setVisibility(View.GONE);
                legacyViewHolder.itemView.setOnClickListener(null);
            }


        } else if (holder instanceof TextRowViewHolder) {
            TextRowViewHolder legacyViewHolder = (TextRowViewHolder) holder;
            legacyViewHolder.getDialog2();
            setFullSpan(legacyViewHolder);
            // Position 1 shows the family nickname and position 2 the user's own nickname in this
            // family.
            switch (position) {
                case 1:
                    final String nickLabel;
                    nickLabel = context.getString(R.string.group_nickname, AppContext.getInstance().getResourceController().getString("home_tab_chat_group"));

                    legacyViewHolder.title.setText(nickLabel);
                    legacyViewHolder.subtitle.setText(familyInfo.getNickname());
                    // The family nickname follows the same creator-or-admin rule as the icon row.
                    if (currentMember != null && (currentMember.getRole() == FamilyRole.Creator || currentMember.getRole() == FamilyRole.Admin)) {
                        legacyViewHolder.arrow.setVisibility(View.VISIBLE);
                        legacyViewHolder.itemView.setOnClickListener(new GroupNicknameClickListener(this, context, nickLabel));
                    } else {
                        legacyViewHolder.arrow.setVisibility(View.GONE);
                        legacyViewHolder.itemView.setOnClickListener(null);
                    }
                    break;
                case 2:
                    final String myNickLabel = context.getString(R.string.my_nickname_in_family, AppContext.getInstance().getResourceController().getString("home_tab_chat_group"));
                    legacyViewHolder.title.setText(myNickLabel);
                    String nick;
                    // currentMember is read without a null check here, so this row expects
                    // setFamilyInfo to have found the signed-in user among the members.
                    if (TextUtils.isEmpty(currentMember.getNickname())) {
                        nick = currentMember.getName();
                    } else {
                        nick = currentMember.getNickname();
                    }
                    legacyViewHolder.subtitle.setText(nick);
                    // Every member may edit their own nickname, so the arrow is always shown and
                    // the listener always set; the name shown is passed to the listener.
                    legacyViewHolder.arrow.setVisibility(View.VISIBLE);
                    legacyViewHolder.itemView.setOnClickListener(new MyNicknameClickListener(this, nick, myNickLabel));
            }
        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder legacyViewHolder = (NegativeOpViewHolder) holder;
            legacyViewHolder.getDialog2();
            setFullSpan(legacyViewHolder);
            // The role comes from the family controller by family id, not from currentMember; only
            // the creator gets the delete action, and every other role gets the quit action.
            FamilyRole role = AppContext.getInstance().getFamilyController().getRoleInFamily(familyInfo.getId());
            if (role == FamilyRole.Creator) {
                legacyViewHolder.title.setText(String.format(context.getString(R.string.delete_family), AppContext.getInstance().getResourceController().getString("home_tab_chat_group"))); //解散群
                legacyViewHolder.itemView.setOnClickListener(new DeleteFamilyClickListener(this, context));
            } else {
                legacyViewHolder.title.setText(String.format(context.getString(R.string.quit_family), AppContext.getInstance().getResourceController().getString("home_tab_chat_group"))); //退出群
                legacyViewHolder.itemView.setOnClickListener(new QuitFamilyClickListener(this, context));
            }

        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // item_family_member serves member, device, add and hidden cells, and each holder adjusts
        // it in its constructor; any code not listed, such as TYPE_OPERATION, gets the operation
        // row.
        switch (viewType) {
            case LEGACY_TYPE_TITLE:
                return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_info_title, parent, false));
            case LEGACY_TYPE_MEMBER:
                return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false));
            case LEGACY_TYPE_DEVICE:
                return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false));
            case TYPE_ADD:
                return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false));
            case TYPE_HIDDEN:
                return new HiddenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false));
            case LEGACY_TYPE_SPACE:
                return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));
            case TYPE_BASE_ICON:
                return new IconRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_icon, parent, false));
            case TYPE_BASE_TEXT:
                return new TextRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_text, parent, false));
            default:
                break;
        }
        return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false));
    }

    /**
     * Marks the item as spanning every column; the cast requires the RecyclerView to use a
     * StaggeredGridLayoutManager, whose layout params are already on the item view.
     */
    private void setFullSpan(RecyclerView.ViewHolder holder){
        StaggeredGridLayoutManager.LayoutParams llp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        llp.setFullSpan(true);
        holder.itemView.setLayoutParams(llp);
    }

    /**
     * Holder for filler cells; hiding the main content leaves a blank slot that still takes a grid
     * column.
     */
    private class HiddenViewHolder extends RecyclerView.ViewHolder {

        private HiddenViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.rl_item_main).setVisibility(View.GONE);
        }
    }

    /**
     * Add cell holder: the constructor hides the device badge and sets the label, and applySkin
     * supplies the create icon, decoration and colours.
     */
    private class AddViewHolder extends RecyclerViewSkinViewHolder {

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_bg_1");
            ImageView decoration = itemView.findViewById(R.id.iv_item_icon_decoration);
            SkinUtils.setImageDrawable(context, decoration, "ic_icon_decoration");
            ImageView icon = itemView.findViewById(R.id.iv_item_icon);
            SkinUtils.setImageDrawable(context, icon, "ic_create_group");
            TextView title = itemView.findViewById(R.id.tv_item_title);
            SkinUtils.setTextStyle(title, "text_size_cell_5", "text_color_cell_2");
        }

        private AddViewHolder(View itemView) {
            super(itemView);
            ImageView deviceIcon = itemView.findViewById(R.id.iv_item_device);
            deviceIcon.setVisibility(View.GONE);
            TextView title = itemView.findViewById(R.id.tv_item_title);
            title.setText(R.string.add);

        }
    }

    /**
     * Device cells keep the device badge visible, unlike member and add cells, and skin it with
     * the small device icon.
     */
    private class DeviceViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView icon;
        private final TextView title;

        private DeviceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_icon);
            title = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            ImageView decoration = itemView.findViewById(R.id.iv_item_icon_decoration);
            SkinUtils.setImageDrawable(context, decoration, "ic_icon_decoration");
            ImageView deviceIcon = itemView.findViewById(R.id.iv_item_device);
            SkinUtils.setImageDrawable(context, deviceIcon, "ic_device_small_icon");
            SkinUtils.setBackgroundColor(itemView, "color_bg_1");
        }
    }

    /**
     * Member cells show the role label and hide the device badge; icon, title and role are filled
     * in by onBindViewHolder.
     */
    class MemberViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final TextView role;

        private MemberViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_icon);
            title = itemView.findViewById(R.id.tv_item_title);
            role = itemView.findViewById(R.id.tv_item_role);
            role.setVisibility(View.VISIBLE);
            ImageView deviceIcon = itemView.findViewById(R.id.iv_item_device);
            deviceIcon.setVisibility(View.GONE);
        }

        @Override
        protected void applySkin(Context context) {
            ImageView decoration = itemView.findViewById(R.id.iv_item_icon_decoration);
            SkinUtils.setImageDrawable(context, decoration, "ic_icon_decoration");
            SkinUtils.setBackgroundColor(itemView, "color_bg_1");
        }
    }

    /**
     * 基础信息-文本内容
     */
    private class TextRowViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView title;
        private final TextView subtitle;
        private final ImageView arrow;

        private TextRowViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
            subtitle = itemView.findViewById(R.id.tv_item_subtitle);
            arrow = itemView.findViewById(R.id.iv_item_arrow);
            // The arrow starts visible; onBindViewHolder hides it on the family nickname row for
            // users who are neither creator nor admin.
            arrow.setVisibility(View.VISIBLE);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_cell_1");
            SkinUtils.setTextStyle(title, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextStyle(subtitle, "text_size_cell_5", "text_color_cell_2");
            SkinUtils.setImageDrawable(context, arrow, "ic_right_arrow");
        }
    }
    /**
     * 基础信息-头像内容
     */
    private class IconRowViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView icon;
        private final ImageView decoration;
        private final TextView title;
        private final ImageView arrow;

        private IconRowViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_icon);
            decoration = itemView.findViewById(R.id.iv_item_icon_decoration);
            title = itemView.findViewById(R.id.tv_item_title);
            arrow = itemView.findViewById(R.id.iv_item_arrow);
            // The arrow starts visible; onBindViewHolder hides it for users who are neither
            // creator nor admin.
            arrow.setVisibility(View.VISIBLE);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_bg_1");
            SkinUtils.setTextStyle(title, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setImageDrawable(context, decoration, "ic_icon_decoration");
            SkinUtils.setImageDrawable(context, arrow, "ic_right_arrow");
        }
    }

    /**
     * Section 的 ViewHolder
     */
    private class SectionViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView title;

        private SectionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_cell_1");
            SkinUtils.setTextStyle(title, "text_size_section_2", "text_color_section_4");
        }
    }

    /**
     * Builds a request task, attaches the listener that handles the delete result, then asks the
     * family controller to delete this family by id; the listener is added before the request so
     * it is in place whenever the controller reports on the task.
     */
    final void deleteFamily(BaseActivity activity) {
        final RequestTask task = new RequestTask();
        task.listeners.add(new DeleteFamilyTaskListener(this, activity, task));
        AppContext.getInstance().getFamilyController().deleteFamily(task, familyInfo.getId());

    }

    /**
     * Same steps as deleteFamily, with the quit request and its own result listener.
     */
    private void quitFamily(BaseActivity activity) {
        final RequestTask task = new RequestTask();
        task.listeners.add(new QuitFamilyTaskListener(this, activity, task));
        AppContext.getInstance().getFamilyController().quitFamily(task, familyInfo.getId());

    }

    /**
     * familyInfo must not be null, because its member list is read at once; the signed-in user's
     * entry is the first member whose non-null user id equals the current user's id.
     */
    public void setFamilyInfo(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
        currentMember = null;
        if (familyInfo.getMembers() != null) {
            for (FamilyMember role : familyInfo.getMembers()) {
                if (role.getUserId() != null && role.getUserId().equals(AppContext.getInstance().getUserController().getUserInfo().getUserId())) {
                    currentMember = role;
                    break;
                }
            }
            // Sorting happens after currentMember is resolved and rearranges the list returned by
            // getMembers in place, which is the order that position 5 onward binds from.
            Collections.sort(familyInfo.getMembers(), memberComparator);
        }
        // The full refresh makes RecyclerView call getItemCount again, which recomputes the cached
        // counts for the new family.
        notifyDataSetChanged();
    }
}
