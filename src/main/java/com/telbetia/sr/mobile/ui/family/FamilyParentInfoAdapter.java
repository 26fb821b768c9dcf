/*
 * Builds the rows of a parent's profile screen from a FamilyParent and its FamilyDetail.
 * setFamilyData turns the family type, whether the parent is the viewer, and the viewer's role
 * into an ordered list of row types. getItemViewType and onCreateViewHolder pick a holder class
 * from that list, and onBindViewHolder fills each row by holder class and then by row type.
 * Editable rows open the name editor, the role editor, other groups or owner transfer. The delete
 * row asks for confirmation, then sends a removal request tied to the hosting activity, which
 * closes with a result once the request succeeds. setSubUserInfo swaps in a child profile that
 * overrides the in-family nickname for type 2 families.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.DialogInterface;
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
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyFamilyRoleActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyNameActivity;
import com.telbetia.sr.mobile.ui.shared.modify.NicknameType;
import com.telbetia.sr.mobile.ui.shared.modify.UserType;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class FamilyParentInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    /**
     * Row type ids, 0 to 11. Each value works both as the RecyclerView view type and as the key
     * for what a row shows. TYPE_SPACE can appear more than once in itemTypes.
     */
    private static final int TYPE_ICON = 0;
    private static final int TYPE_NICKNAME = TYPE_ICON + 1;
    private static final int TYPE_PHONE = TYPE_ICON + 2;
    private static final int TYPE_SEX = TYPE_ICON + 3;
    private static final int TYPE_BIRTHDAY = TYPE_ICON + 4;
    private static final int TYPE_SPACE = TYPE_ICON + 5;
    private static final int TYPE_TITLE = TYPE_ICON + 6;
    private static final int TYPE_NICKNAME_IN_FAMILY = TYPE_ICON + 7;
    private static final int TYPE_ROLE = TYPE_ICON + 8;
    private static final int TYPE_OTHER_GROUPS = TYPE_ICON + 9;
    private static final int TYPE_DELETE = TYPE_ICON + 10;
    private static final int TYPE_TRANSFER_OWNER = TYPE_ICON + 11;

    /**
     * The parent being shown. Every bound row except spacers and the title reads from it.
     */
    private FamilyParent parentInfo;
    private FamilyDetail familyInfo;

    /**
     * Child profile used in type 2 families. When set, it replaces the parent's in-family nickname
     * and is passed on to the name editor.
     */
    private UserProfile2 subUserInfo;

    /**
     * The ordered row types. Positions in this list are adapter positions. It is replaced as a
     * whole by setFamilyData.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<>();

    private final BaseActivity activity;

    /**
     * Whether the shown parent is the viewer; this gates the edit, delete and transfer actions.
     */
    private boolean isSelf;
    /**
     * The viewer's role in the family, as passed by the activity.
     */
    FamilyRole role;

    public FamilyParentInfoAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return itemTypes == null ? 0 : itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
        // Reapplies the skin on every bind. After that, each branch resets the listeners and
        // visibility it changes, because RecyclerView reuses holders between rows.
        holder.updateSkin();
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(familyInfo.getGroupName());
        } else if (holder instanceof SpaceViewHolder) {
        } else if (holder instanceof IconViewHolder) {
            IconViewHolder viewHolder = (IconViewHolder) holder;
            viewHolder.titleView.setText(R.string.icon);

            // Loads the parent's icon as a bitmap cropped to a circle. The placeholder is shown
            // until the image arrives.
            Glide.with(viewHolder.itemView.getContext()).asBitmap().load(parentInfo.getIconUrl()).placeholder(R.drawable.common_ic_headimage_placeholder).transform(new CircleCrop()).into(viewHolder.iconView);
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            // The subtitle style is reset on every bind because the role row recolors it, and a
            // reused holder would otherwise keep that color.
            ViewStyles.setTextColorAndSize(viewHolder.subtitleView, "text_size_cell_5", "text_color_cell_2");
            // The click listener is cleared and the arrow hidden first, so a reused holder does
            // not keep an action from an editable row.
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.arrowView.setVisibility(View.GONE);

            switch (itemTypes.get(position)) {
                case TYPE_NICKNAME :
                    viewHolder.titleView.setText(R.string.nickname);
                    viewHolder.subtitleView.setText(parentInfo.getNickname());
                    break;
                case TYPE_PHONE :
                    viewHolder.titleView.setText(R.string.phone_number_or_email);
                    viewHolder.subtitleView.setText(parentInfo.getPhone());
                    break;
                case TYPE_SEX:
                    viewHolder.titleView.setText(R.string.sex);
                    // The sex value turns itself into display text using the row's context.
                    viewHolder.subtitleView.setText(parentInfo.getSex().string(viewHolder.itemView.getContext()));
                    break;
                case TYPE_BIRTHDAY:
                    viewHolder.titleView.setText(R.string.birthday);

                    viewHolder.subtitleView.setText(BirthdayUtils.formatBirthday(parentInfo.getBirthday()));
                    break;
                case TYPE_NICKNAME_IN_FAMILY: {
                    // Type 2 families use a fixed title. Other types put the family type name into
                    // the title format string.
                    if (familyInfo.getFamilyType() == 2) {
                        viewHolder.titleView.setText(R.string.someone_called_name_in_family);
                    } else {
                        viewHolder.titleView.setText(String.format(viewHolder.itemView.getContext().getResources().getString(R.string.family_nickname), AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())));
                    }
                    String nickname;
                    // Nickname priority: the sub-user's nickname in a type 2 family, then a
                    // non-empty in-family nickname, then the account nickname. Example: a type 3
                    // family with an empty in-family nickname shows getNickname().
                    if (familyInfo.getFamilyType() == 2 &&
                            subUserInfo != null) {
                        nickname = subUserInfo.getNickname();
                    } else if (!TextUtils.isEmpty(parentInfo.getNicknameInFamily())) {
                        nickname = parentInfo.getNicknameInFamily();
                    } else {
                        nickname = parentInfo.getNickname();
                    }
                    viewHolder.subtitleView.setText(nickname);

                    // The viewer may edit the nickname of their own entry, or of anyone's entry if
                    // they are Creator or Admin.
                    if (isSelf || role == FamilyRole.Creator || role == FamilyRole.Admin) {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(v -> openNameEditor(viewHolder, nickname, v));
                    }
                    break;
                }
                case TYPE_ROLE:
                    viewHolder.titleView.setText(String.format(viewHolder.itemView.getContext().getResources().getString(R.string.family_role), AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())));
                    // The subtitle gets one color for Creator, another for Admin, and a third for
                    // every other role.
                    switch (parentInfo.getRole()) {
                        case Creator:
                            ViewStyles.setTextColorAndSize(viewHolder.subtitleView, "text_size_cell_5", "text_color_cell_4");
                            break;
                        case Admin:
                            ViewStyles.setTextColorAndSize(viewHolder.subtitleView, "text_size_cell_5", "text_color_cell_6");
                            break;
                        default:
                            ViewStyles.setTextColorAndSize(viewHolder.subtitleView, "text_size_cell_5", "text_color_cell_1");
                            break;
                    }
                    viewHolder.subtitleView.setText(parentInfo.getRole().string(viewHolder.itemView.getContext()));
                    // Only the creator can change another member's role. The creator's own role
                    // row stays read-only.
                    if (role == FamilyRole.Creator && !isSelf) {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openRoleEditor);
                    }
                    break;
                case TYPE_OTHER_GROUPS:
                    // The other-groups row always shows the arrow and is always clickable.
                    // setFamilyData adds it only for other parents outside type 2 families.
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(String.format(viewHolder.itemView.getContext().getString(R.string.his_or_her_other_groups), AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())));
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), FamilyParentOtherFamilyActivity.class);
                            // The whole FamilyParent is passed as an extra, so it is sent as a
                            // serialized copy.
                            intent.putExtra("INTENT_KEY_PARENT_INFO", parentInfo);
                            v.getContext().startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }

        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder opViewHolder = (NegativeOpViewHolder) holder;
            switch (itemTypes.get(position)) {
                case TYPE_DELETE: {
                    String hint = String.format(opViewHolder.itemView.getContext().getResources().getString(R.string.delete_from_somewhere),
                            AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType()));
                    opViewHolder.operationText.setText(hint);

                    opViewHolder.itemView.setOnClickListener(null);

                    // Finds the viewer's role again from the family's parent list instead of using
                    // the role field. It stays None if the viewer is not listed.
                    FamilyRole familyRole = FamilyRole.None;
                    for (FamilyParent parent : familyInfo.getParents()) {
                        if (parent.getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                            familyRole = parent.getRole();
                            break;
                        }
                    }
                    // the creator may remove anyone else, an admin only normal members
                    boolean ownerOrAdmin = !isSelf && (familyRole == FamilyRole.Creator || (familyRole == FamilyRole.Admin && parentInfo.getRole() == FamilyRole.Normal));
                    if (ownerOrAdmin) {
                        ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_3");
                        opViewHolder.itemView.setOnClickListener(this::showDeleteDialog);
                    } else {
                        // Members who cannot remove this parent still see the row, with a
                        // different text color and no click listener.
                        ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                    }
                    break;
                }
                case TYPE_TRANSFER_OWNER: {
                    // Transfer is always clickable. setFamilyData adds this row only when the
                    // viewer is Creator, is looking at someone else, and the family is not type 2.
                    ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_3");
                    opViewHolder.operationText.setText(R.string.transfer_group_owner);
                    opViewHolder.itemView.setOnClickListener(this::openTransferOwner);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps row types to layouts. Every text-style row shares one layout, and TYPE_DELETE,
        // TYPE_TRANSFER_OWNER and any unknown type all use the operation-row holder.
        switch (viewType) {
            case TYPE_ICON: {
                return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_icon, parent, false));
            }
            case TYPE_NICKNAME:
            case TYPE_PHONE:
            case TYPE_SEX:
            case TYPE_BIRTHDAY:
            case TYPE_NICKNAME_IN_FAMILY:
            case TYPE_ROLE:
            case TYPE_OTHER_GROUPS: {
                return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_text, parent, false));
            }
            case TYPE_SPACE: {
                return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));
            }
            case TYPE_TITLE: {
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_info_title, parent, false));
            }
            case TYPE_DELETE:
            default: {
                return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false));
            }
        }
    }

    /**
     * Opens the nickname editor with the row's current title and family context. In a type 2
     * family with a child profile, it edits the child (CwChild) and starts from the child's
     * nickname. Otherwise it edits the parent and starts from the nickname shown in the row.
     */
    private void openNameEditor(TextViewHolder holder, String nickname, View v) {
        Intent intent = new Intent(v.getContext(), ModifyNameActivity.class);
        intent.putExtra("modify_key_name_type", NicknameType.NicknameInFamily);
        intent.putExtra("modify_key_title", holder.titleView.getText());
        if (familyInfo.getFamilyType() == 2 &&
                subUserInfo != null) {
            intent.putExtra("modify_key_user_type", UserType.CwChild);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            intent.putExtra("modify_key_default_content", subUserInfo.getNickname());
        } else {
            intent.putExtra("modify_key_user_type", UserType.Parent);
            intent.putExtra("modify_key_default_content", nickname);
        }
        intent.putExtra("modify_key_family_id", familyInfo.getFamilyId());
        intent.putExtra("modify_key_parent_id", parentInfo.getParentId());
        intent.putExtra("INTENT_KEY_FAMILY_TYPE", familyInfo.getFamilyType());

        v.getContext().startActivity(intent);
    }

    /**
     * Passes the family id, the family type and the full parent record to the role editor.
     */
    private void openRoleEditor(View v) {
        Intent intent = new Intent(v.getContext(), ModifyFamilyRoleActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", familyInfo.getFamilyId());
        intent.putExtra("INTENT_KEY_FAMILY_TYPE", familyInfo.getFamilyType());
        intent.putExtra("INTENT_KEY_PARENT_INFO", parentInfo);

        v.getContext().startActivity(intent);
    }

    /**
     * Handler for the cancel button: it only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog is closed before the request starts, so the loading view from
     * deleteParentFromFamily is not hidden behind it.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        deleteParentFromFamily();
    }

    private void showDeleteDialog(View v) {
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(v.getContext());
        // The confirmation text nests two format strings. The inner one inserts the family type
        // name, and the outer one wraps the result in a confirm phrase.
        builder.setMessage(String.format(v.getContext().getResources().getString(R.string.confirm_do_something), String.format(v.getContext().getResources().getString(R.string.delete_parent_from_family), AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType()))));
        builder.setPositiveButtonRes(R.string.confirm, this::onDeleteConfirmed);
        builder.setNegativeButtonRes(R.string.cancel, FamilyParentInfoAdapter::dismissDialog);
        builder.show();
    }

    private void openTransferOwner(View v) {
        // Uses the stored activity, not the clicked view, as the context for the transfer screen.
        Intent intent = new Intent(activity, FamilyTransferOwnerActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", familyInfo.getFamilyId());
        intent.putExtra("INTENT_KEY_PARENT_ID", parentInfo.getParentId());

        activity.startActivity(intent);
    }

    /**
     * Asks the family controller to remove this parent from the family. The progress callback is
     * attached to the request before the request is issued.
     */
    private void deleteParentFromFamily() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is in the Getting state, the activity shows its loading view.
                // Once the request finishes, the loading view is hidden and the outcome is
                // handled.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();

                    // A retryCount of 0 counts as success: the activity returns result -1, which
                    // equals Activity.RESULT_OK, and closes. Any other value is passed to
                    // DialogUtil.showHintDialog.
                    if (apiRequest.retryCount == 0) {
                        activity.setResult(-1);
                        activity.finish();
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().removeParentFromFamily(apiRequest, familyInfo.getFamilyId(), parentInfo.getParentId());
    }

    /**
     * Stores the child profile, then refreshes only the in-family nickname row, found by its
     * position in itemTypes.
     */
    public void setSubUserInfo(UserProfile2 subUserInfo) {
        this.subUserInfo = subUserInfo;
        notifyItemChanged(itemTypes.indexOf(TYPE_NICKNAME_IN_FAMILY));
    }

    /**
     * Saves the inputs and rebuilds itemTypes from scratch. Null inputs leave the list empty.
     * Example: a non-type-2 family where the creator views another member gives 14 rows (icon,
     * nickname, phone, sex, birthday, space, title, in-family nickname, role, space, other groups,
     * space, delete, transfer). A type 2 family viewed by a Normal member looking at themselves
     * gives 6 rows (icon, nickname, phone, space, title, role).
     */
    public void setFamilyData(FamilyParent familyParent, FamilyDetail familyDetail, boolean isSelf, FamilyRole role) {
        this.parentInfo = familyParent;
        this.familyInfo = familyDetail;
        this.isSelf = isSelf;
        this.role = role;

        itemTypes = new ArrayList<>();

        if (familyParent == null || familyDetail == null) {
            return;
        }

        itemTypes.add(TYPE_ICON);
        itemTypes.add(TYPE_NICKNAME);
        itemTypes.add(TYPE_PHONE);

        // Sex and birthday rows are left out for type 2 families.
        if (familyDetail.getFamilyType() != 2) {
            itemTypes.add(TYPE_SEX);
            itemTypes.add(TYPE_BIRTHDAY);
        }

        itemTypes.add(TYPE_SPACE);
        itemTypes.add(TYPE_TITLE);

        // In type 2 families only the creator gets the in-family nickname row. Every other family
        // type always shows it.
        if (familyDetail.getFamilyType() != 2 || role == FamilyRole.Creator) {
            itemTypes.add(TYPE_NICKNAME_IN_FAMILY);
        }

        itemTypes.add(TYPE_ROLE);

        // The other-groups, delete and transfer rows appear only for someone other than the
        // viewer.
        if (!isSelf) {
            itemTypes.add(TYPE_SPACE);
            if (familyDetail.getFamilyType() != 2) {
                itemTypes.add(TYPE_OTHER_GROUPS);

                itemTypes.add(TYPE_SPACE);
            }
            itemTypes.add(TYPE_DELETE);

            if (role == FamilyRole.Creator && familyDetail.getFamilyType() != 2) {
                itemTypes.add(TYPE_TRANSFER_OWNER);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Section header that shows the family's group name.
     */
    protected class TitleViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        public TitleViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSimpleBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_section_2", "text_color_section_2");
        }
    }

    /**
     * Row with a title, a value and an optional arrow. It is shared by every text-style row type,
     * so binding has to reset its per-row state.
     */
    protected class TextViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView arrowView;

        public TextViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_item_title);
            subtitleView = view.findViewById(R.id.tv_item_subtitle);
            arrowView = view.findViewById(R.id.iv_item_arrow);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
        }
    }

    protected class IconViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final ImageView iconView;
        private final ImageView arrowView;

        public IconViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.iv_item_icon);
            titleView = view.findViewById(R.id.tv_item_title);
            arrowView = view.findViewById(R.id.iv_item_arrow);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            // The icon decoration is found again by id here because the holder keeps no field for
            // it.
            ViewStyles.setImageFromResource(context, itemView.findViewById(R.id.iv_item_icon_decoration), "ic_icon_decoration");
            ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
        }
    }
}
