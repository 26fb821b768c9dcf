/*
 * Backs a fixed seven-row list that describes the family a device is already bound to. Rows are
 * chosen by position: a highlighted notice about the binding at 0, the family icon at 1, three
 * title/subtitle rows at 2 to 4 (group nickname, creator, members), a spacer at 5 and an action
 * row at 6. Both the notice and the action row depend on the user's role in the family. With no
 * role, the user is offered to apply, and the apply screen is started on the owning activity with
 * request code 9, which that activity handles when the screen returns.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.family.FamilyApplyAndInvitePostscriptActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceBindFamilyBaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType maps positions to these constants, and onCreateViewHolder turns them back
     * into holders.
     */
    private static final int VIEW_TYPE_ICON = 0;
    private static final int VIEW_TYPE_TEXT = 1;
    private static final int VIEW_TYPE_OPERATION = 2;
    private static final int VIEW_TYPE_SPACE = 3;
    private static final int VIEW_TYPE_DEVICE_INFO = 4;

    // data
    private String deviceNickname;
    private FamilyInfo familyInfo;
    private String groupName;

    /**
     * Kept so the apply screen can be started for a result on the activity rather than on a plain
     * Context.
     */
    private DeviceBindFamilyInfoActivity activity;


    /**
     * familyInfo is read here for its type, so it must not be null.
     */
    public DeviceBindFamilyBaseInfoAdapter(DeviceBindFamilyInfoActivity activity, String deviceNickname, FamilyInfo familyInfo) {
        this.activity = activity;
        this.deviceNickname = deviceNickname;
        this.familyInfo = familyInfo;
        // For family type 2 the group label is the "1196" config text; for other types it
        // comes from the home_tab_chat_group config value.
        groupName = familyInfo.getFamilyType() == 2 ? AppManager.getInstance().getDeviceController().getConfigValue("1196") : AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are dispatched by holder class, and text rows also by position. Any change to
        // positions in getItemViewType needs matching cases here.
        final Context context = holder.itemView.getContext();

        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            iconViewHolder.updateSkin();

            String icon = context.getString(R.string.group_icon);
            // group_icon is a format string that takes the group label, the same label the other
            // rows use.
            iconViewHolder.titleView.setText(String.format(icon, groupName));

            // Loads the family icon as a circle-cropped bitmap and shows a skin drawable as the
            // placeholder while it loads.
            Glide.with(context)
                    .asBitmap()
                    .load(familyInfo.getIconUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .transform(new CircleCrop())
                    .into(iconViewHolder.iconView);

        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.updateSkin();

            // There is no default case, because getItemViewType gives a text holder only to
            // positions 2, 3 and 4.
            switch (position) {
                case 2:
                {
                    String name = context.getString(R.string.group_nickname);
                    textViewHolder.titleView.setText(String.format(name, groupName));

                    textViewHolder.subtitleView.setText(familyInfo.getFamilyNickname());
                    break;
                }

                case 3:
                {
                    textViewHolder.titleView.setText(R.string.creator);

                    // The creator's nickname and phone, joined by a single space.
                    String creatorInfo =  familyInfo.getCreatorParentNickname() + " " + familyInfo.getCreatorPhone();
                    textViewHolder.subtitleView.setText(creatorInfo);
                    break;
                }

                case 4:
                {
                    String member = context.getString(R.string.member);
                    textViewHolder.titleView.setText(String.format(member, groupName));

                    // The counts are concatenated with localized words. For example, 2 parents and
                    // 3 devices give "2" + parents + comma + "3" + devices.
                    String memberInfo = familyInfo.getParentCount() + context.getString(R.string.parents) + context.getString(R.string.comma) + familyInfo.getDeviceCount() + context.getString(R.string.devices);
                    textViewHolder.subtitleView.setText(memberInfo);
                    break;
                }
            }

        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder negativeOpViewHolder = (NegativeOpViewHolder) holder;
            negativeOpViewHolder.updateSkin();

            // The role is looked up on every bind, so a rebind after the role changes switches
            // between the apply action and the already-in text.
            FamilyRole role = AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyInfo.getFamilyId());
            if (role == FamilyRole.None) {
                String opText = context.getString(R.string.apply_join_in, groupName);
                negativeOpViewHolder.operationText.setText(opText);
                ViewStyles.setTextColorAndSize(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_2");
                negativeOpViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, FamilyApplyAndInvitePostscriptActivity.class);
                        intent.putExtra("INTENT_KEY_IS_APPLY", true);
                        intent.putExtra("INTENT_KEY_FAMILY_ID", familyInfo.getFamilyId());
                        intent.putExtra("INTENT_KEY_FAMILY_TYPE", familyInfo.getFamilyType());
                        // Request code 9 is matched in
                        // DeviceBindFamilyInfoActivity.onActivityResult.
                        activity.startActivityForResult(intent, 9);
                    }
                });

            } else {
                String opText = String.format(context.getString(R.string.someone_already_in_family), familyInfo.getFamilyNickname());
                negativeOpViewHolder.operationText.setText(opText);
                ViewStyles.setTextColorAndSize(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_5");
                // Clears any listener left from an earlier bind, so the row does nothing when the
                // user already has a role.
                negativeOpViewHolder.itemView.setOnClickListener(null);
            }

        } else if (holder instanceof DeviceBindInfoHolder) {
            DeviceBindInfoHolder holder2 = (DeviceBindInfoHolder) holder;
            holder2.updateSkin();

            FamilyRole role = AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyInfo.getFamilyId());
            String content;
            if (role == FamilyRole.None) {
                // With no role, the notice uses the can_join text, which also names the group
                // label.
                content = String.format(
                        context.getString(R.string.device_already_bind_hint_can_join), deviceNickname, familyInfo.getFamilyNickname(), groupName);

            } else {
                content = String.format(
                        context.getString(R.string.device_already_bind_hint), deviceNickname, familyInfo.getFamilyNickname());
            }
            SpannableString contentSpan = new SpannableString(content);
            int textColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
            // This span covers indices 0 up to the nickname's length, so it lines up only when the
            // formatted text begins with the device nickname.
            contentSpan.setSpan(
                    new ForegroundColorSpan(textColor),
                    0,
                    deviceNickname.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The family nickname is taken to start four characters after the device nickname. For
            // example, with a 3-character device nickname and a 5-character family nickname, the
            // span covers indices 7 to 12.
            contentSpan.setSpan(
                    new ForegroundColorSpan(textColor),
                    deviceNickname.length() + 4,
                    deviceNickname.length() + 4 + familyInfo.getFamilyNickname().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.contentView.setText(contentSpan);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /// 新增节点时，添加对应 case 的新的 viewHolder
        if (viewType == VIEW_TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_text, parent, false));

        } else if (viewType == VIEW_TYPE_OPERATION) {
            return new NegativeOpViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false));

        } else if (viewType == VIEW_TYPE_SPACE) {
            // The spacer has no branch in onBindViewHolder, so it is shown as inflated.
            return new SpaceViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));

        } else if (viewType == VIEW_TYPE_DEVICE_INFO) {
            return new DeviceBindInfoHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_bind_info, parent, false));
        }
        // Any type not listed above, including VIEW_TYPE_ICON, gets the icon holder.
        return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_icon, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at seven rows, positions 0 to 6, to match the cases in getItemViewType.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return VIEW_TYPE_DEVICE_INFO;

            case 1:
                return VIEW_TYPE_ICON;

            case 5:
                return VIEW_TYPE_SPACE;

            case 6:
                return VIEW_TYPE_OPERATION;

            // Positions 2, 3 and 4 fall through to here and become text rows.
            default:
                return VIEW_TYPE_TEXT;
        }
    }


    /**
     * The icon row holds the family icon, a decoration image and the title. onSkinChanged restyles
     * the background, the title and the decoration image.
     */
    protected class IconViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;
        private final ImageView decorationView;
        private final TextView titleView;

        public IconViewHolder(@NonNull View itemView) {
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

    /**
     * The title/subtitle row for positions 2 to 4. The subtitle uses text_size_cell_5 and
     * text_color_5.
     */
    protected class TextViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        public TextViewHolder(@NonNull View itemView) {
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

    /**
     * Holds the single spanned notice. The skin sets only its base colour and size; the spans add
     * the highlight colour.
     */
    protected class DeviceBindInfoHolder extends RecyclerViewSkinViewHolder {
        private final TextView contentView;

        public DeviceBindInfoHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorAndSize(contentView, "text_size_label_3", "text_color_3");
        }
    }
}
