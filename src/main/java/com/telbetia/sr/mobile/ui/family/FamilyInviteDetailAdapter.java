/*
 * Shows one family invitation as a fixed list: the family, the inviter and the invitee with round
 * avatars, the inviter's postscript, and an action area. The row count and the action rows depend
 * on the invite state and on whether the current user's parent id matches the inviter or the
 * invitee. Each bind compares those parent ids to choose a "me" label, a status line or the agree
 * and refuse buttons. A tap sends the reply through the family controller, shows loading while the
 * request is in progress, and then closes the hosting activity with OK or shows a hint dialog.
 */
package com.telbetia.sr.mobile.ui.family;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.InviteInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * Fixed-position list: rows 0 to 2 show the family, inviter and invitee, row 3 the postscript,
 * rows 4 and 6 are spacers, and rows 5 and 7 are the action rows.
 */
public class FamilyInviteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType maps positions to these types and onCreateViewHolder inflates one layout per
     * type. TYPE_ICON is reached there through the final else branch.
     */
    private static final int TYPE_ICON = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_OPERATION = 2;
    private static final int TYPE_SPACE = 3;
    /**
     * Read by every bind and by the row count. A null value gives zero rows, so no bind runs
     * against it.
     */
    private InviteInfo inviteInfo;
    /**
     * Package-private host that shows loading, receives the result and is finished by
     * updateInviteState. The reply request is also bound to it.
     */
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
        // Returning 0 here keeps RecyclerView from binding, so onBindViewHolder never dereferences
        // a null invite.
        if (inviteInfo == null) {
            return 0;
        } else if (isActionClosed()) {
            // For example, an accepted invite viewed by its invitee gives rows 0 to 5. Row 5 is
            // the only operation row and shows the "already agreed" text.
            return 6;
        } else {
            return 8;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 7 gives TYPE_OPERATION and a NegativeOpViewHolder. That position
        // exists only when getItemCount returned 8.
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
        // Dispatch is by holder class, not by position. SpaceViewHolder matches no branch, so
        // spacers get no binding and no skin update here.
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            iconViewHolder.updateSkin();
            if (position == 0) {
                // The family row title comes from a device config value looked up on each bind,
                // not from a string resource.
                iconViewHolder.titleView.setText(AppManager.getInstance().getDeviceController()
                        .getConfigValue("home_tab_chat_group"));
                iconViewHolder.subtitleView.setText(inviteInfo.getFamilyNickname());
                Glide.with(context).asBitmap().load(inviteInfo.getFamilyIconUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .transform(new CircleCrop()).into(iconViewHolder.iconView);
            } else if (position == 1) {
                iconViewHolder.titleView.setText(R.string.invite_from);
                // getParentId on the inviter must not be null, since equals is called on it. A
                // match shows "me" instead of the nickname.
                if (inviteInfo.getFrom().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                    iconViewHolder.subtitleView.setText(R.string.me);
                } else {
                    iconViewHolder.subtitleView.setText(inviteInfo.getFrom().getParentNickname());
                }
                Glide.with(context).asBitmap().load(inviteInfo.getFrom().getParentIconUrl())
                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                        .transform(new CircleCrop()).into(iconViewHolder.iconView);
            } else if (position == 2) {
                iconViewHolder.titleView.setText(R.string.to_be_invite);
                if (inviteInfo.getTo().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                    iconViewHolder.subtitleView.setText(R.string.me);
                } else {
                    iconViewHolder.subtitleView.setText(inviteInfo.getTo().getParentNickname());
                }
                Glide.with(context).asBitmap().load(inviteInfo.getTo().getParentIconUrl())
                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                        .transform(new CircleCrop()).into(iconViewHolder.iconView);
            }
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.updateSkin();
            // The postscript always comes from the inviter side of the invite.
            textViewHolder.textView.setText(inviteInfo.getFrom().getPostscript());
        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder opViewHolder = (NegativeOpViewHolder) holder;
            opViewHolder.updateSkin();
            // Holders are recycled, so a listener left from an earlier bind is cleared before a
            // new one may be set.
            opViewHolder.itemView.setOnClickListener(null);
            // The inviter sees a status line. If the current user is both inviter and invitee, the
            // invitee block below runs later and wins.
            if (inviteInfo.getFrom().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                // This block ignores the position. An inviter who is not the invitee gets 6 rows,
                // so it styles row 5 only.
                ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                // No other invite state has a case, so any other state keeps the text from the
                // earlier bind.
                switch (inviteInfo.getInviteState()) {
                    case Waiting:
                        opViewHolder.operationText.setText(R.string.wait_for_response);
                        break;
                    case Accept:
                        opViewHolder.operationText.setText(R.string.he_already_agree);
                        break;
                    case Refuse:
                        opViewHolder.operationText.setText(R.string.he_already_refuse);
                        break;
                }
            }
            if (inviteInfo.getTo().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                switch (inviteInfo.getInviteState()) {
                    case Waiting:
                        // Only a waiting invite has two action rows: agree at 5 and refuse at 7.
                        if (position == 5) {
                            // Row 5 takes the agree style and text. Its click sends an accepting
                            // reply.
                            ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3","text_color_cell_3");
                            opViewHolder.operationText.setText(R.string.agree);
                            // The listener calls updateInviteState on this adapter with true, so
                            // the reply uses this adapter's inviteInfo and activity.
                            opViewHolder.itemView.setOnClickListener(v -> updateInviteState(true));
                        } else if (position == 7) {
                            ViewStyles.setTextColorAndSize(opViewHolder.operationText,"text_size_cell_3","text_color_cell_5");
                            opViewHolder.operationText.setText(R.string.refuse);
                            opViewHolder.itemView.setOnClickListener(v -> updateInviteState(false));
                        }
                        break;
                    case Accept:
                        // An accepted invite gives 6 rows, so only row 5 reaches this case.
                        ViewStyles.setTextColorAndSize(opViewHolder.operationText,"text_size_cell_3","text_color_cell_7");
                        opViewHolder.operationText.setText(R.string.i_already_agree);
                        break;
                    case Refuse:
                        ViewStyles.setTextColorAndSize(opViewHolder.operationText,"text_size_cell_3","text_color_cell_7");
                        opViewHolder.operationText.setText(R.string.i_already_refuse);
                        break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than text, operation or space inflates the icon layout.
        if (viewType == TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_join_postscript, parent, false));
        } else if (viewType == TYPE_OPERATION) {
            return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_operation, parent, false));
        } else if (viewType == TYPE_SPACE) {
            return new SpaceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_space, parent, false));
        } else {
            return new IconViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_join_icon, parent, false));
        }
    }

    /**
     * True when the invite is no longer waiting or the current user is not the invitee; either way
     * only the status row is shown.
     */
    private boolean isActionClosed() {
        // For example, a Waiting invite whose invitee parent id equals the current user's returns
        // false, and getItemCount gives 8 rows with agree and refuse. An Accept or Refuse state
        // returns true whoever the user is.
        return inviteInfo.getInviteState() != InviteInfo.InviteState.Waiting
                || !inviteInfo.getTo().getParentId()
                .equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
    }

    /**
     * Sends the invitee's answer for this invite id; on success the detail screen returns OK and closes.
     */
    final void updateInviteState(boolean accept) {
        // Each tap creates a new request. Its state and retryCount drive the task bound below.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                // While the request state is Getting the loading indicator shows. Once isFinished
                // is true it is hidden before the outcome is handled.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();
                    // A retryCount of 0 is the success path. Any other value is passed to the hint
                    // dialog and the screen stays open.
                    if (apiRequest.retryCount == 0) {
                        // The caller that launched the detail screen receives RESULT_OK before it
                        // closes.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        // The task is bound first, then the request goes to the family controller with the invite
        // id and the accept flag.
        AppManager.getInstance().getFamilyController()
                .replyToInvite(apiRequest, inviteInfo.getInviteId(), accept);
    }

    /**
     * Used for rows 0 to 2. Its three views are found once in the constructor, and onSkinChanged
     * restyles them on each bind through updateSkin.
     */
    protected class IconViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView subtitleView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_item_subtitle);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            // The decoration image is found by id on each skin change, because it is not kept in a
            // field like the other views.
            ViewStyles.setImageFromResource(context, (ImageView) itemView.findViewById(R.id.iv_item_icon_decoration),
                    "ic_icon_decoration");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");
        }
    }

    /**
     * Holds the postscript row. It reuses the tv_item_title id from its own layout.
     */
    protected class TextViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            // The postscript is styled with the input text appearance, not the cell styles the
            // icon rows use.
            ViewStyles.setTextAppearance(textView, "text_size_input_1", "text_color_input_2",
                    "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        }
    }
}
