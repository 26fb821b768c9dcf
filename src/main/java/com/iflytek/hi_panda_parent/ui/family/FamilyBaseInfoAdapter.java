/*
 * Binds one FamilyInfo2 to six fixed rows. Row 0 is the group icon, rows 1–3 are text rows for the
 * nickname, the creator and the member counts, row 4 is a spacer and row 5 is an operation row.
 * getItemViewType maps positions to view types and onCreateViewHolder maps types to holder
 * classes. onBindViewHolder then fills each holder by class and position. For the operation row,
 * the FamilyController's role for this family decides between an Apply action, which installs an
 * ApplyClickListener built from this adapter, and a passive "already in family" label.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo2;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 家庭基本信息数据适配器
 */
public class FamilyBaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_ICON = 0, TYPE_TEXT = 1, TYPE_OPERATION = 2, TYPE_SPACE = 3;

    FamilyBaseInfoActivity activity;
    FamilyInfo2 baseInfo;

    /**
     * The adapter keeps both references for its whole life; baseInfo is read on every bind.
     */
    public FamilyBaseInfoAdapter(FamilyBaseInfoActivity activity, FamilyInfo2 baseInfo) {
        this.activity = activity;
        this.baseInfo = baseInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type TYPE_ICON, the only one not tested, falls through to the icon holder.
        if (viewType == TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_text, parent, false));
        } else if (viewType == TYPE_OPERATION) {
            return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false));
        } else if (viewType == TYPE_SPACE) {
            return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));
        } else {
            return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base_icon, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item view's context supplies both the format strings and the Glide request scope.
        Context context = holder.itemView.getContext();
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            iconViewHolder.updateSkin();
            // The title string gets the configured group name from "home_tab_chat_group" inserted.
            iconViewHolder.titleView.setText(String.format(context.getString(R.string.group_icon), AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group")));

            Glide.with(context).asBitmap().load(baseInfo.getIconUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder")).transform( new CircleCrop()).into(iconViewHolder.iconView);

        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.updateSkin();

            // Only positions 1–3 reach here, because getItemViewType gives TYPE_TEXT to every
            // position except 0, 4 and 5, and the count is 6.
            switch (position) {
                case 1:
                    textViewHolder.titleView.setText(String.format(context.getString(R.string.group_nickname), AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group")));
                    textViewHolder.subtitleView.setText(baseInfo.getNickname());
                    break;
                case 2:
                    textViewHolder.titleView.setText(R.string.creator);
                    textViewHolder.subtitleView.setText(baseInfo.getCreatorName());
                    break;
                case 3:
                    textViewHolder.titleView.setText(String.format(context.getString(R.string.member), AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group")));
                    // Strings are joined in order. For example, 3 parents and 2 devices give "3",
                    // the parents string, the comma string, "2" and then the devices string.
                    String memberDesc = baseInfo.getParentCount() + context.getString(R.string.parents) + context.getString(R.string.comma) +
                            baseInfo.getDeviceCount() + context.getString(R.string.devices);
                    textViewHolder.subtitleView.setText(memberDesc);
                    break;
            }
        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder negativeOpViewHolder = (NegativeOpViewHolder) holder;
            negativeOpViewHolder.updateSkin();

            // The role is read at bind time, so a later rebind, such as the one in refreshStyle,
            // shows the current membership.
            FamilyRole role = AppContext.getInstance().getFamilyController().getFamilyRole(baseInfo.getFamilyId());
            if (role == FamilyRole.None) {
                negativeOpViewHolder.operationText.setText(R.string.apply);

                SkinUtils.setTextStyle(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_cell_3");

                // Only a user with no role in this family gets a clickable Apply row; the listener
                // receives this adapter and the item context.
                negativeOpViewHolder.itemView.setOnClickListener(new ApplyClickListener(this, context));
            } else {
                negativeOpViewHolder.operationText.setText(R.string.already_in_family);
                SkinUtils.setTextStyle(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                // Clearing the listener stops a recycled holder from keeping an Apply handler once
                // the user has a role.
                negativeOpViewHolder.itemView.setOnClickListener(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // 5行和1个空白
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the icon row, 4 is the spacer and 5 is the operation row; every other
        // position is a text row.
        if (position == 0)
            return TYPE_ICON;
        else if (position == 4)
            return TYPE_SPACE;
        else if (position == 5)
            return TYPE_OPERATION;
        else
            return TYPE_TEXT;
    }

    protected class IconViewHolder extends RecyclerViewSkinViewHolder {

        /**
         * Unlike the holder in FamilyApplyDetailAdapter, this one caches the decoration view once
         * in the constructor.
         */
        private final ImageView iconView, decorationView;
        private final TextView titleView;

        public IconViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_item_icon);
            decorationView = view.findViewById(R.id.iv_item_icon_decoration);
            titleView = view.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setItemBackground(itemView, "color_cell_1");
            SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");

            SkinUtils.setImageDrawable(context, decorationView, "ic_icon_decoration");
        }
    }

    protected class TextViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleView, subtitleView;

        public TextViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_item_title);
            subtitleView = view.findViewById(R.id.tv_item_subtitle);
        }

        @Override
        protected void applySkin(Context context) {
            // Text rows share the cell background, with the title styled as "cell_1" and the value
            // as the smaller "cell_2".
            SkinUtils.setItemBackground(itemView, "color_cell_1");
            SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextStyle(subtitleView, "text_size_cell_5", "text_color_cell_2");
        }
    }
}
