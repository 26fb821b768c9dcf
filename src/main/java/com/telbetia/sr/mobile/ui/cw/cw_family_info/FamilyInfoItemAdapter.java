/*
 * Builds the family list shown in a RecyclerView from UserProfile2 records, mixing Integer section
 * markers (titles and dividers) with user rows in one items list. Each constructor fixes the
 * layout of that list and a mode: mode 0 shows add buttons, arrows and completeness status and
 * opens edit screens on click, while mode 1 shows a check mark and owner tag and records a single
 * selected user. getItemViewType turns each entry into a view type, onCreateViewHolder picks a
 * title, content or space holder for it, and onBindViewHolder fills the row according to the mode.
 * Clicks either start CreateOrEditCwFamilyInfoActivity or EditRobotRecognizedPeopleInfoActivity
 * with a UserProfile2 extra, or, in mode 1, update selectedUserId and notify the listener.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.databinding.ItemFamilyInfoItemContentBinding;
import com.telbetia.sr.mobile.databinding.ItemFamilyInfoItemTitleBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Date;

public class FamilyInfoItemAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_CONTENT = 1;
    
    /**
     * Item markers stored as Integer in items and returned unchanged as view types, so each value
     * must be unique and must match a case in onCreateViewHolder; TYPE_DIVIDER falls to the
     * default space holder.
     */
    private static final int TYPE_CHILD_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_DIVIDER = 2;
    private static final int TYPE_PARENT_TITLE = 3;
    private static final int TYPE_OTHER_CONTENT = 4;
    private static final int TYPE_RECOGNIZED_TITLE = 5;
    private static final int TYPE_UNRECOGNIZED_TITLE = 6;

    /**
     * Mixed list of Integer markers and UserProfile2 rows; its order is the on-screen order, and
     * neighbours decide the rounded corners in onBindViewHolder.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    /**
     * 0 or 1, set once by the constructor; onBindViewHolder branches on it, and any other value
     * would leave mode-specific views untouched.
     */
    private final int mode;
    private final Context context;
    private OnItemSelectedListener listener;
    /**
     * Sub-user id whose row shows the check mark in mode 1; stays empty unless a constructor match
     * or a click sets it.
     */
    private String selectedUserId = "";

    public interface OnItemSelectedListener {
        void onItemSelected(UserProfile2 user);
    }
    
    /**
     * Mode 0 layout: the child title, divider and parent title are always added, even when one or
     * both groups are empty. Users whose type is neither 2 (child) nor 1 (parent) are dropped. For
     * example, [parentP, childC] gives [CHILD_TITLE, C, DIVIDER, PARENT_TITLE, P].
     */
    public FamilyInfoItemAdapter(Context context, ArrayList<UserProfile2> users) {
        this.mode = 0;
        this.context = context;

        items.add(TYPE_CHILD_TITLE);

        ArrayList<UserProfile2> children = new ArrayList<>();
        ArrayList<UserProfile2> parents = new ArrayList<>();

        for (UserProfile2 user : users) {
            if (user.getUserType() == 2) {
                children.add(user);
            } else if (user.getUserType() == 1) {
                parents.add(user);
            }
        }
        items.addAll(children);

        items.add(TYPE_DIVIDER);

        items.add(TYPE_PARENT_TITLE);
        if(!parents.isEmpty()){
            items.addAll(parents);
        }
    }

    /**
     * Mode 1 layout: a section appears only if it has members, and the divider only when both do.
     * For example, with only parents the list is [PARENT_TITLE, parents...].
     */
    public FamilyInfoItemAdapter(Context context, ArrayList<UserProfile2> users, String selectedUserId, OnItemSelectedListener listener) {
        this.mode = 1;
        this.context = context;
        this.listener = listener;

        ArrayList<UserProfile2> children = new ArrayList<>();
        ArrayList<UserProfile2> parents = new ArrayList<>();
        for (UserProfile2 user : users) {
            if (user.getUserType() == 2) {
                children.add(user);
            } else if (user.getUserType() == 1) {
                parents.add(user);
            }
            // selectedUserId is copied only if some user matches it, so an id absent from users
            // leaves no row checked.
            if (CommonUtils.isEqualSafe(user.getSubUserId(), selectedUserId)) {
                this.selectedUserId = selectedUserId;
            }
        }
        if (!children.isEmpty()) {
            items.add(TYPE_CHILD_TITLE);
            items.addAll(children);
        }

        if (!parents.isEmpty()) {
            if (!children.isEmpty()) {
                items.add(TYPE_DIVIDER);
            }
            items.add(TYPE_PARENT_TITLE);
            items.addAll(parents);
        }
    }

    /**
     * 区分被机器人识别出的和未被机器人识别出的人员，分别加标题
     */
    public FamilyInfoItemAdapter(Context context, ArrayList<UserProfile2> userRecognizedList, ArrayList<UserProfile2> userUnrecognizedList) {
        // Mode 0 layout of two given lists, added as they are with no type filtering; the divider
        // is always added, so both lists empty still gives a one-entry list.
        this.mode = 0;
        this.context = context;

        items.clear();

        if(!userRecognizedList.isEmpty()){
            items.add(TYPE_RECOGNIZED_TITLE);
            items.addAll(userRecognizedList);
        }

        items.add(TYPE_DIVIDER);

        if(!userUnrecognizedList.isEmpty()){
            items.add(TYPE_UNRECOGNIZED_TITLE);
            items.addAll(userUnrecognizedList);
        }
    }

    public String getSelectedUserId() {
        return selectedUserId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Integer entries are markers and return their own value; user rows split by type, so a
        // type-2 user is TYPE_CONTENT and every other type is TYPE_OTHER_CONTENT; anything else
        // renders as a divider.
        Object item = items.get(position);
        if (item instanceof Integer) {
            return (int) item;
        } else if (item instanceof UserProfile2) {
            if (((UserProfile2) item).getUserType() == 2) {
                return TYPE_CONTENT;
            } else {
                return TYPE_OTHER_CONTENT;
            }
        } else {
            return TYPE_DIVIDER;
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // All four title markers share TitleViewHolder and both user row types share
        // ContentViewHolder; the bind step tells them apart by view type.
        switch (viewType) {
            case TYPE_CHILD_TITLE:
            case TYPE_PARENT_TITLE:
            case TYPE_RECOGNIZED_TITLE:
            case TYPE_UNRECOGNIZED_TITLE:
                return new TitleViewHolder(viewGroup);
            case TYPE_CONTENT:
            case TYPE_OTHER_CONTENT:
                return new ContentViewHolder(viewGroup);
            default:
                return new SpaceViewHolder(viewGroup, viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.size_10));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // Skin colours are reapplied on each bind, before the row content is set.
        holder.updateSkin();

        switch (getItemViewType(position)) {
            case TYPE_CHILD_TITLE:
                TitleViewHolder childTitleViewHolder = (TitleViewHolder) holder;
                childTitleViewHolder.binding.titleText.setText(R.string.child_info);

                if (mode == 1) {
                    childTitleViewHolder.binding.addText.setVisibility(View.GONE);
                } else if (mode == 0) {
                    childTitleViewHolder.binding.addText.setVisibility(View.VISIBLE);

                    childTitleViewHolder.binding.addText.setText(R.string.add_child);
                    childTitleViewHolder.binding.addText.setOnClickListener(v -> onAddChildClick(holder, v));
                }
                break;

            case TYPE_RECOGNIZED_TITLE:
                TitleViewHolder recognizedViewHolder = (TitleViewHolder) holder;
                recognizedViewHolder.binding.titleText.setText(R.string.people_recognized_by_robot);
                recognizedViewHolder.binding.addText.setVisibility(View.GONE);
                break;

            case TYPE_UNRECOGNIZED_TITLE:
                TitleViewHolder unrecognizedViewHolder = (TitleViewHolder) holder;
                unrecognizedViewHolder.binding.titleText.setText(R.string.people_unrecognized_by_robot);
                unrecognizedViewHolder.binding.addText.setVisibility(View.GONE);
                break;

            case TYPE_CONTENT:
            case TYPE_OTHER_CONTENT:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                UserProfile2 user = (UserProfile2) items.get(position);

                boolean isItemViewGroupTop;
                // A row is the top of its group when the entry before it is not a user, for
                // example right after a title marker.
                if (position == 0 || !(items.get(position - 1) instanceof UserProfile2)) {
                    isItemViewGroupTop = true;
                } else {
                    isItemViewGroupTop = false;
                }
                boolean isItemViewGroupBottom;
                // The bottom test mirrors the top one: last position, or the next entry is a
                // marker. With [TITLE, A, B, DIVIDER], A gets rounded top corners and B rounded
                // bottom corners, and a lone user gets all four.
                if (position == items.size() - 1 || !(items.get(position + 1) instanceof UserProfile2)) {
                    isItemViewGroupBottom = true;
                } else {
                    isItemViewGroupBottom = false;
                }
                // The corner flags are passed in pairs: both top corners from isItemViewGroupTop,
                // both bottom corners from isItemViewGroupBottom.
                ViewStyles.viewGroupBuilder(contentViewHolder.binding.itemLayout)
                        .setBorderBackground(Color.WHITE, R.dimen.size_15, isItemViewGroupTop, isItemViewGroupTop, isItemViewGroupBottom, isItemViewGroupBottom, R.dimen.size_0, 0);

                // The placeholder differs by type, child face for type 2 and generic head image
                // otherwise; circleCrop makes the icon round.
                Glide.with(contentViewHolder.binding.icon)
                        .load(user.getIconUrl())
                        .placeholder(user.getUserType() == 2 ? R.drawable.common_child_face_default : R.drawable.common_ic_headimage_placeholder)
                        .circleCrop()
                        .into(contentViewHolder.binding.icon);

                contentViewHolder.binding.name.setText(user.getNickname());
                // Mode 1: no arrow, the check mark only on the row whose sub-user id equals
                // selectedUserId, and a click selects the row.
                if (mode == 1) {
                    contentViewHolder.binding.arrow.setVisibility(View.GONE);
                    contentViewHolder.binding.select.setVisibility(TextUtils.equals(user.getSubUserId(), selectedUserId) ? View.VISIBLE : View.GONE);
                    contentViewHolder.binding.itemLayout.setOnClickListener(v -> onOwnerSelected(user, v));

                    //客户端自己标识机主
                    ViewStyles.imageBuilder(contentViewHolder.binding.tag).loadImage("ic_cw_owner_tag");
                    // The owner tag shows only on the row whose sub-user id matches the device
                    // controller's current third-party user id.
                    contentViewHolder.binding.tag.setVisibility((CommonUtils.isEqualSafe(AppManager.getInstance().getDeviceController().getCurrentThirdUserId(), user.getSubUserId())) ? View.VISIBLE : View.GONE);
                } else if (mode == 0) {
                    // Mode 0: arrow shown, check mark hidden.
                    contentViewHolder.binding.arrow.setVisibility(View.VISIBLE);
                    contentViewHolder.binding.select.setVisibility(View.GONE);

                    // Computed once per bind and captured by the click lambda; it decides whether
                    // a click opens the edit screen or the parent/child choice dialog.
                    boolean noSubUserId = TextUtils.isEmpty(user.getSubUserId());
                    contentViewHolder.binding.itemLayout.setOnClickListener(v -> onItemClick(user, holder, noSubUserId, v));

                    //家长端自己标识自己
                    if (CommonUtils.isEqualSafe(user.getRelationParentId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                        contentViewHolder.binding.tag.setVisibility(View.VISIBLE);
                        ViewStyles.imageBuilder(contentViewHolder.binding.tag).loadImage("ic_family_me");
                    } else {
                        contentViewHolder.binding.tag.setVisibility(View.GONE);
                    }

                    //满足以下任一条件，则显示“需完善”
                    if (user.getCreateSource() == 2 ||
                            noSubUserId ||
                            !user.isVerified() ||
                            !user.hasPrimaryAccess() ||
                            (user.getUserType() == 1 && TextUtils.isEmpty(user.getRelationDesc())) ||
                            user.getBirthday().compareTo(new Date(-1899, 0, 1)) == 0 ||
                            user.getSex() == Sex.Unknown) {
                        contentViewHolder.binding.status.setText(R.string.info_needs_to_be_improved);
                        contentViewHolder.binding.status.setVisibility(View.VISIBLE);
                    } else {
                        contentViewHolder.binding.status.setVisibility(View.GONE);
                    }

                    //展示描述
                    contentViewHolder.binding.subtitle.setVisibility(View.VISIBLE);
                    // Robot-created users (createSource 2) always get the fixed text. Otherwise
                    // relationDesc wins when present. If it is empty, children show the child
                    // label, createSource 1 shows "from" plus family type name 2, and any other
                    // row hides the subtitle.
                    if (user.getCreateSource() == 2) {//机器人识别出的人员，描述固定为“来自机器人识别”
                        contentViewHolder.binding.subtitle.setText(R.string.come_from_robot_recognized);
                    } else {
                        if (TextUtils.isEmpty(user.getRelationDesc())) {
                            if (user.getUserType() == 2) {
                                contentViewHolder.binding.subtitle.setText(R.string.child);
                            } else if (user.getCreateSource() == 1) {
                                contentViewHolder.binding.subtitle.setText(context.getString(R.string.come_from_something, AppManager.getInstance().getDeviceController().getFamilyTypeName(2)));
                            } else {
                                contentViewHolder.binding.subtitle.setVisibility(View.GONE);
                            }
                        } else {
                            contentViewHolder.binding.subtitle.setText(user.getRelationDesc());
                        }
                    }
                }
                break;

            case TYPE_PARENT_TITLE:
                TitleViewHolder parentViewHolder = (TitleViewHolder) holder;
                parentViewHolder.binding.titleText.setText(R.string.parent_information);

                // The parent title follows the same mode rule as the child title: no add button in
                // mode 1, and an add button that opens a new parent record in mode 0.
                if (mode == 1) {
                    parentViewHolder.binding.addText.setVisibility(View.GONE);
                } else if (mode == 0) {
                    parentViewHolder.binding.addText.setVisibility(View.VISIBLE);

                    parentViewHolder.binding.addText.setText(R.string.add_parent_information);
                    parentViewHolder.binding.addText.setOnClickListener(v -> onAddParentClick(holder, v));
                }
                break;
        }
    }

    private void onAddChildClick(RecyclerViewSkinViewHolder holder, View v) {
        // The new record's boolean argument is true here and false for the parent add, so the two
        // buttons open the same editor with different blanks. The intent uses the row's context,
        // but the adapter's context starts it.
        Intent intent = new Intent(holder.itemView.getContext(), CreateOrEditCwFamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", new UserProfile2(true));
        context.startActivity(intent);
    }

    private void onAddParentClick(RecyclerViewSkinViewHolder holder, View v) {
        Intent intent = new Intent(holder.itemView.getContext(), CreateOrEditCwFamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", new UserProfile2(false));
        context.startActivity(intent);
    }

    /**
     * Selection first updates selectedUserId, then tells the listener, then redraws every row, so
     * the old check mark is cleared and the new one shown.
     */
    private void onOwnerSelected(UserProfile2 user, View v) {
        selectedUserId = user.getSubUserId();
        if (listener != null) {
            listener.onItemSelected(user);
        }
        notifyDataSetChanged();
    }

    /**
     * Click routing in mode 0: robot-created users open the robot editor with the original object;
     * users without a sub-user id get a two-option dialog; all others open the editor with a copy
     * made by new UserProfile2(user).
     */
    private void onItemClick(UserProfile2 user, RecyclerViewSkinViewHolder holder, boolean noSubUserId, View v) {
        if (user.getCreateSource() == 2) {   //机器人识别出的人员，点击跳转到EditRobotRecognizedPeopleInfoActivity
            Intent intent = new Intent(holder.itemView.getContext(), EditRobotRecognizedPeopleInfoActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", user);
            context.startActivity(intent);
        } else {
            if (noSubUserId) {
                ArrayList<ListDialog.SimpleAdapter.ActionItem> actionItems = new ArrayList<>();
                actionItems.add(new ListDialog.SimpleAdapter.ActionItem(context.getString(R.string.add_as_parent), (view) -> addAsParent(user, view)));
                actionItems.add(new ListDialog.SimpleAdapter.ActionItem(context.getString(R.string.add_as_child), (view) -> addAsChild(user, view)));
                new ListDialog.Builder(holder.itemView.getContext())
                        .setLayoutManager(new LinearLayoutManager(context))
                        .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                        .setAdapter(new ListDialog.SimpleAdapter(actionItems))
                        .show();
            } else {
                Intent intent = new Intent(holder.itemView.getContext(), CreateOrEditCwFamilyInfoActivity.class);
                intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", new UserProfile2(user));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Starts the editor with a copy of the user reset as a new parent: family id empty, nickname
     * null, user type 1. addAsChild does the same with type 2.
     */
    private void addAsParent(UserProfile2 user, View v) {
        Intent intent = new Intent(context, CreateOrEditCwFamilyInfoActivity.class);
        UserProfile2 parent = new UserProfile2(user);
        parent.setFamilyId("");
        parent.setNickname(null);
        parent.setUserType(1);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", parent);
        context.startActivity(intent);
    }

    private void addAsChild(UserProfile2 user, View v) {
        Intent intent = new Intent(context, CreateOrEditCwFamilyInfoActivity.class);
        UserProfile2 child = new UserProfile2(user);
        child.setFamilyId("");
        child.setNickname(null);
        child.setUserType(2);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", child);
        context.startActivity(intent);
    }

    /**
     * Title row, with a heading and an optional add button that has a plus icon; colours come from
     * the skin names in onSkinChanged.
     */
    public static final class TitleViewHolder extends RecyclerViewSkinViewHolder {
        private final ItemFamilyInfoItemTitleBinding binding = ItemFamilyInfoItemTitleBinding.bind(itemView);

        public TitleViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_family_info_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(binding.titleText).setTextColorByName("text_color_3");

            ViewStyles.textBuilder(binding.addText).setTextColorByName("text_color_2").setLeftDrawable("ic_btn_plus", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        }
    }

    /**
     * User row, with icon, name, subtitle, status, arrow, check mark and tag; onSkinChanged sets
     * the skin colours and the arrow and check images, while the tag image is loaded per bind.
     */
    public static final class ContentViewHolder extends RecyclerViewSkinViewHolder {
        private final ItemFamilyInfoItemContentBinding binding = ItemFamilyInfoItemContentBinding.bind(itemView);

        public ContentViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_family_info_item_content);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(binding.name).setTextColorByName("text_color_3");
            ViewStyles.textBuilder(binding.subtitle).setTextColorByName("text_color_5");

            ViewStyles.textBuilder(binding.status).setTextColorByName("text_color_8");

            ViewStyles.imageBuilder(binding.arrow).loadImage("ic_right_arrow_large");

            ViewStyles.imageBuilder(binding.select).loadImage("ic_select");
        }
    }
}
