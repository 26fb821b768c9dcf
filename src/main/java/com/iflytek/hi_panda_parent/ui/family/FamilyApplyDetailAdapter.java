/*
 * Renders a single ApplyInfo as a list with fixed positions. Positions 0–2 are icon rows for the
 * family, the applicant and the validator, 3 is the postscript, 4 is a spacer, 5 is an operation
 * row, 6 is a spacer and 7 is a second operation row. getItemCount cuts the list to six rows when
 * isReadOnly holds, so position 5 becomes a status line. Otherwise it keeps all eight rows, and 5
 * and 7 become Agree and Refuse buttons whose listeners receive this adapter. respondToApply sends
 * the chosen answer through the FamilyController. Several rows compare the applicant's or
 * replier's user id with the logged-in user's id to choose wording.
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
import com.iflytek.hi_panda_parent.controller.family.ApplyInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 家庭申请记录适配器
 */
public class FamilyApplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types decide which holder class onCreateViewHolder inflates; positions map to them in
     * getItemViewType.
     */
    private final static int TYPE_ICON = 0, TYPE_TEXT = 1, TYPE_OPERATION = 2, TYPE_SPACE = 3;

    // 家庭申请信息
    private ApplyInfo applyInfo;

    BaseActivity activity;

    public FamilyApplyDetailAdapter(BaseActivity activity, ApplyInfo applyInfo) {
        this.activity = activity;
        this.applyInfo = applyInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is fixed by position. Because getItemCount returns at most 8, the default
        // branch is reached only for indexes past 7.
        switch(position) {
            case 0: case 1: case 2:
                return TYPE_ICON;
            case 3:
                return TYPE_TEXT;
            case 4:
                return TYPE_SPACE;
            case 5: case 7:
                return TYPE_OPERATION;
            case 6:
                return TYPE_SPACE;
            default:
                return TYPE_SPACE;
        }
    }

    @Override
    public int getItemCount() {
        // With no ApplyInfo the list is empty, so onBindViewHolder never dereferences a null
        // applyInfo.
        if (applyInfo == null)
            return 0;

        // Example: a Waiting application made by another user is not read-only and gives 8 rows.
        // An application that was accepted, or one the current user made, gives 6 rows, so
        // position 7 (Refuse) is never bound.
        if (isReadOnly())
            return 6;
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed, which in practice is only TYPE_ICON, falls through to the icon
        // holder.
        if (viewType == TYPE_TEXT) {
            return new FamilyApplyDetailAdapter.TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_join_postscript, parent, false));
        } else if (viewType == TYPE_OPERATION) {
            return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false));
        } else if (viewType == TYPE_SPACE) {
            return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));
        } else {
            return new FamilyApplyDetailAdapter.IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_join_icon, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the holder class rather than on position, then uses position inside
        // each branch to pick the content.
        if (holder instanceof FamilyApplyDetailAdapter.IconViewHolder) {
            FamilyApplyDetailAdapter.IconViewHolder iconViewHolder = (FamilyApplyDetailAdapter.IconViewHolder) holder;
            // updateSkin runs before the content is set, so a recycled holder picks up the current
            // skin.
            iconViewHolder.updateSkin();

            if (position == 0) {
                iconViewHolder.titleView.setText(AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group"));
                iconViewHolder.subtitleView.setText(applyInfo.getFamilyNickname());

                // The family icon uses the skin's placeholder while loading, and CircleCrop
                // renders it as a circle.
                Glide.with(iconViewHolder.itemView.getContext()).asBitmap().load(applyInfo.getFamilyIconUrl())
                        .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder")).transform(new CircleCrop()).into(iconViewHolder.iconView);
            } else if (position == 1) {
                iconViewHolder.titleView.setText(R.string.apply_man);

                // When the applicant is the logged-in user, the row shows the "me" string instead
                // of a nickname.
                if (applyInfo.getApplicant().getUserId().equals(AppContext.getInstance().getUserController().getUserInfo().getUserId()))
                    iconViewHolder.subtitleView.setText(R.string.me);
                else
                    iconViewHolder.subtitleView.setText(applyInfo.getApplicant().getNickname());

                Glide.with(iconViewHolder.itemView.getContext()).asBitmap().load(applyInfo.getApplicant().getAvatarUrl())
                        .placeholder(R.drawable.common_ic_headimage_placeholder).transform(new CircleCrop()).into(iconViewHolder.iconView);
            } else if (position == 2) {
                iconViewHolder.titleView.setText(R.string.validate_man);

                // 尚无人处理该申请
                if (applyInfo.getReply() == null) {
                    // No reply yet: the subtitle is cleared and the placeholder avatar is set
                    // directly, without Glide.
                    iconViewHolder.subtitleView.setText("");
                    iconViewHolder.iconView.setImageResource(R.drawable.common_ic_headimage_placeholder);
                } else {
                    if (applyInfo.getReply().getUserId().equals(AppContext.getInstance().getUserController().getUserInfo().getUserId()))
                        iconViewHolder.subtitleView.setText(R.string.me);
                    else
                        iconViewHolder.subtitleView.setText(applyInfo.getReply().getNickname());

                    Glide.with(iconViewHolder.itemView.getContext()).asBitmap().load(applyInfo.getReply().getAvatarUrl())
                            .placeholder(R.drawable.common_ic_headimage_placeholder).transform(new CircleCrop()).into(iconViewHolder.iconView);
                }
            }

        } else if (holder instanceof FamilyApplyDetailAdapter.TextViewHolder) {
            FamilyApplyDetailAdapter.TextViewHolder textViewHolder = (FamilyApplyDetailAdapter.TextViewHolder) holder;
            textViewHolder.updateSkin();
            textViewHolder.titleView.setText(applyInfo.getApplicant().getPostscript());

        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder negativeOpViewHolder = (NegativeOpViewHolder) holder;
            negativeOpViewHolder.updateSkin();
            // Clearing the listener first stops a recycled holder from keeping an earlier Agree or
            // Refuse handler. Only the branch for another user's Waiting application installs a
            // new one.
            negativeOpViewHolder.itemView.setOnClickListener(null);

            if (applyInfo.getApplicant().getUserId().equals(AppContext.getInstance().getUserController().getUserInfo().getUserId())) {
                // The current user's own application shows only a status line in the muted
                // "text_color_cell_7" style. Nothing is clickable.
                SkinUtils.setTextStyle(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");

                switch (applyInfo.getApplyState()) {
                    case Waiting:
                        negativeOpViewHolder.operationText.setText(R.string.wait_for_response);
                        break;
                    case Accept:
                        negativeOpViewHolder.operationText.setText(R.string.he_already_agree);
                        break;
                    case Refuse:
                        negativeOpViewHolder.operationText.setText(R.string.he_already_refuse);
                        break;
                }
            } else {
                switch (applyInfo.getApplyState()) {
                    case Waiting:
                        // For another user's pending application, position 5 becomes Agree and
                        // position 7 becomes Refuse, each with its own style and a listener that
                        // receives this adapter.
                        if (position == 5) {
                            SkinUtils.setTextStyle(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_cell_3");
                            negativeOpViewHolder.operationText.setText(R.string.agree);

                            negativeOpViewHolder.itemView.setOnClickListener(new AgreeClickListener(FamilyApplyDetailAdapter.this));
                        } else if (position == 7) {
                            SkinUtils.setTextStyle(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_cell_5");
                            negativeOpViewHolder.operationText.setText(R.string.refuse);

                            negativeOpViewHolder.itemView.setOnClickListener(new RefuseClickListener(FamilyApplyDetailAdapter.this));
                        }
                        break;
                    case Accept:
                        // An application that was already answered is read-only, so only position
                        // 5 exists and it shows the outcome as muted text.
                        SkinUtils.setTextStyle(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                        negativeOpViewHolder.operationText.setText(R.string.i_already_agree);
                        break;
                    case Refuse:
                        SkinUtils.setTextStyle(negativeOpViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                        negativeOpViewHolder.operationText.setText(R.string.i_already_refuse);
                        break;
                }
            }
        }
    }

    /**
     * 同意/拒绝申请，发起请求
     *
     * @param agree 是否同意
     */
    final void respondToApply(boolean agree) {

        // RespondCallback receives both this adapter and the task it listens on.
        RequestTask task = new RequestTask();
        task.listeners.add(new RespondCallback(this, task));
        // Only the apply id and the boolean choice are sent; the replier is not passed here.
        AppContext.getInstance().getFamilyController().replyApply(task, applyInfo.getApplyId(), agree);
    }

    /**
     * 决定记录是可操作的还是只读的。凡是已处理过的或本人发起的申请则是只读的。
     */
    private boolean isReadOnly() {
        // Read-only when the application is no longer Waiting or when the applicant is the current
        // user. Example: a Waiting application made by me is read-only, so the list has 6 rows.
        return (applyInfo.getApplyState() != ApplyInfo.ApplyState.Waiting) ||
                (applyInfo.getApplicant().getUserId().equals(AppContext.getInstance().getUserController().getUserInfo().getUserId()));
    }

    /**
     * Holder for the three avatar rows. The fields are assigned once in the constructor and filled
     * per position by onBindViewHolder.
     */
    protected class IconViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView subtitleView;

        public IconViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_item_icon);
            titleView = view.findViewById(R.id.tv_item_title);
            subtitleView = view.findViewById(R.id.tv_item_subtitle);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setItemBackground(itemView, "color_cell_1");

            // The decoration image is looked up from itemView on every skin pass rather than being
            // cached in a field.
            SkinUtils.setImageDrawable(context, (ImageView)itemView.findViewById(R.id.iv_item_icon_decoration),
                    "ic_icon_decoration");
            SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextStyle(subtitleView, "text_size_cell_5", "text_color_cell_2");
        }
    }

    protected class TextViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleView;

        public TextViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setItemBackground(itemView, "color_cell_1");
            // The postscript row uses the same input skin keys as the postscript box in
            // FamilyApplyAndInvitePostscriptActivity.
            SkinUtils.setInputStyle(titleView, "text_size_input_1", "text_color_input_2", "text_color_input_1",
                    "color_input_1", "radius_input_1", "color_line_4");
        }
    }
}
