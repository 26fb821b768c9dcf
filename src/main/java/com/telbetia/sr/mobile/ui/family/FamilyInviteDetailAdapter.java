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
import com.iflytek.hi_panda_parent.controller.family.InviteInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * Fixed-position list: rows 0 to 2 show the family, inviter and invitee, row 3 the postscript,
 * rows 4 and 6 are spacers, and rows 5 and 7 are the action rows.
 */
public class FamilyInviteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ICON = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_OPERATION = 2;
    private static final int TYPE_SPACE = 3;
    private InviteInfo inviteInfo;
    BaseActivity activity;

    public FamilyInviteDetailAdapter(BaseActivity activity, InviteInfo inviteInfo) {
        this.activity = activity;
        this.inviteInfo = inviteInfo;
    }

    /**
     * Six rows show the state only; eight rows add the spacer at 6 and the refuse row at 7, which
     * appear only while the current user is the invitee and the invite is still waiting.
     */
    @Override
    public int getItemCount() {
        if (inviteInfo == null) {
            return 0;
        } else if (isActionClosed()) {
            return 6;
        } else {
            return 8;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
                return TYPE_ICON;
            case 3:
                return TYPE_TEXT;
            case 4:
            case 6:
                return TYPE_SPACE;
            case 5:
            case 7:
                return TYPE_OPERATION;
            // Any position outside the layout falls back to a spacer.
            default:
                return TYPE_SPACE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            iconViewHolder.updateSkin();
            if (position == 0) {
                iconViewHolder.titleView.setText(AppContext.getInstance().getConfig()
                        .getStringValue("home_tab_chat_group"));
                iconViewHolder.subtitleView.setText(inviteInfo.getFamilyNickname());
                Glide.with(context).asBitmap().load(inviteInfo.getFamilyIconUrl())
                        .placeholder(AppContext.getInstance().getResources().getDrawable("ic_content_placeholder"))
                        .transform(new CircleCrop()).into(iconViewHolder.iconView);
            } else if (position == 1) {
                iconViewHolder.titleView.setText(R.StringRes2.invite_from);
                if (inviteInfo.getInviter().getUserId().equals(AppContext.getInstance().getFamilyController().getCurrentUser().getUserId())) {
                    iconViewHolder.subtitleView.setText(R.StringRes2.me);
                } else {
                    iconViewHolder.subtitleView.setText(inviteInfo.getInviter().getNickname());
                }
                Glide.with(context).asBitmap().load(inviteInfo.getInviter().getAvatarUrl())
                        .placeholder(R.DrawableRes2.common_ic_headimage_placeholder)
                        .transform(new CircleCrop()).into(iconViewHolder.iconView);
            } else if (position == 2) {
                iconViewHolder.titleView.setText(R.StringRes2.to_be_invite);
                if (inviteInfo.getInvitee().getUserId().equals(AppContext.getInstance().getFamilyController().getCurrentUser().getUserId())) {
                    iconViewHolder.subtitleView.setText(R.StringRes2.me);
                } else {
                    iconViewHolder.subtitleView.setText(inviteInfo.getInvitee().getNickname());
                }
                Glide.with(context).asBitmap().load(inviteInfo.getInvitee().getAvatarUrl())
                        .placeholder(R.DrawableRes2.common_ic_headimage_placeholder)
                        .transform(new CircleCrop()).into(iconViewHolder.iconView);
            }
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.updateSkin();
            textViewHolder.textView.setText(inviteInfo.getInviter().getPostscript());
        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder opViewHolder = (NegativeOpViewHolder) holder;
            opViewHolder.updateSkin();
            // Holders are recycled, so a listener left from an earlier bind is cleared before a
            // new one may be set.
            opViewHolder.itemView.setOnClickListener(null);
            // The inviter sees a status line. If the current user is both inviter and invitee, the
            // invitee block below runs later and wins.
            if (inviteInfo.getInviter().getUserId().equals(AppContext.getInstance().getFamilyController().getCurrentUser().getUserId())) {
                SkinUtils.applySkin(opViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                // No other invite state has a case, so any other state keeps the text from the
                // earlier bind.
                switch (inviteInfo.getInviteState()) {
                    case Waiting:
                        opViewHolder.operationText.setText(R.StringRes2.wait_for_response);
                        break;
                    case Accept:
                        opViewHolder.operationText.setText(R.StringRes2.he_already_agree);
                        break;
                    case Refuse:
                        opViewHolder.operationText.setText(R.StringRes2.he_already_refuse);
                        break;
                }
            }
            if (inviteInfo.getInvitee().getUserId().equals(AppContext.getInstance().getFamilyController().getCurrentUser().getUserId())) {
                switch (inviteInfo.getInviteState()) {
                    case Waiting:
                        // Only a waiting invite has two action rows: agree at 5 and refuse at 7.
                        if (position == 5) {
                            SkinUtils.applySkin(opViewHolder.operationText, "text_size_cell_3","text_color_cell_3");
                            opViewHolder.operationText.setText(R.StringRes2.agree);
                            opViewHolder.itemView.setOnClickListener(new AgreeClickListener(this));
                        } else if (position == 7) {
                            SkinUtils.applySkin(opViewHolder.operationText,"text_size_cell_3","text_color_cell_5");
                            opViewHolder.operationText.setText(R.StringRes2.refuse);
                            opViewHolder.itemView.setOnClickListener(new RefuseClickListener(this));
                        }
                        break;
                    case Accept:
                        SkinUtils.applySkin(opViewHolder.operationText,"text_size_cell_3","text_color_cell_7");
                        opViewHolder.operationText.setText(R.StringRes2.i_already_agree);
                        break;
                    case Refuse:
                        SkinUtils.applySkin(opViewHolder.operationText,"text_size_cell_3","text_color_cell_7");
                        opViewHolder.operationText.setText(R.StringRes2.i_already_refuse);
                        break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.LayoutRes2.item_family_join_postscript, parent, false));
        } else if (viewType == TYPE_OPERATION) {
            return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.LayoutRes2.item_operation, parent, false));
        } else if (viewType == TYPE_SPACE) {
            return new SpaceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.LayoutRes2.item_space, parent, false));
        } else {
            return new IconViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.LayoutRes2.item_family_join_icon, parent, false));
        }
    }

    /**
     * True when the invite is no longer waiting or the current user is not the invitee; either way
     * only the status row is shown.
     */
    private boolean isActionClosed() {
        return inviteInfo.getInviteState() != InviteInfo.InviteState.Waiting
                || !inviteInfo.getInvitee().getUserId()
                .equals(AppContext.getInstance().getFamilyController().getCurrentUser().getUserId());
    }

    /**
     * Sends the invitee's answer for this invite id; the result goes to UpdateInviteCallback.
     */
    final void updateInviteState(boolean accept) {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new UpdateInviteCallback(this, requestTask));
        AppContext.getInstance().getInviteController()
                .update(requestTask, inviteInfo.getInviteId(), accept);
    }

    protected class IconViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView subtitleView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.IdRes.iv_item_icon);
            titleView = (TextView) itemView.findViewById(R.IdRes.tv_item_title);
            subtitleView = (TextView) itemView.findViewById(R.IdRes.tv_item_subtitle);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.applySkinBackground(itemView, "color_cell_1");
            SkinUtils.applySkin(context, (ImageView) itemView.findViewById(R.IdRes.iv_item_icon_decoration),
                    "ic_icon_decoration");
            SkinUtils.applySkin(titleView, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.applySkin(subtitleView, "text_size_cell_5", "text_color_cell_2");
        }
    }

    protected class TextViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.IdRes.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.applySkinBackground(itemView, "color_cell_1");
            SkinUtils.applySkin(textView, "text_size_input_1", "text_color_input_2",
                    "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        }
    }
}
