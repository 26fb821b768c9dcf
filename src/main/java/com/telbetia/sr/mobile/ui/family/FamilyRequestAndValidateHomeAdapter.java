/*
 * Turns a mixed list of ApplyInfo and InviteInfo objects into rows, newest first, each with a
 * date, a time, a colored title, a status label and an optional postscript. setItems appends and
 * re-sorts with itemComparator, which orders items by sortTimeOf, and clearItems is the only way
 * to shrink the list. buildStatusTexts resolves colors and builds the six status labels, and it
 * has to run again after a skin change before rows are rebound. onBindViewHolder compares each
 * item's parties with the signed-in parent's id to choose the me wording, the self or other color
 * and the self or other label. Taps start the matching detail screen for result on the hosting
 * activity.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.ApplyInfo;
import com.telbetia.sr.mobile.controller.family.InviteInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class FamilyRequestAndValidateHomeAdapter extends RecyclerView.Adapter<FamilyRequestAndValidateHomeAdapter.ViewHolder> {

    /**
     * Holds only ApplyInfo and InviteInfo objects; sortTimeOf and onBindViewHolder treat anything
     * that is not an ApplyInfo as an InviteInfo and cast it.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Resolved in buildStatusTexts and used for nicknames that belong to the signed-in parent;
     * otherColor colors the remaining nicknames and the family name.
     */
    @ColorInt
    private int selfColor;
    @ColorInt
    private int otherColor;
    /**
     * Six prebuilt labels, one for each state combined with whether the signed-in parent is the
     * applicant or inviter; each has a single color span across its whole text.
     */
    private SpannableString waitingSelfText;
    private SpannableString acceptedSelfText;
    private SpannableString refusedSelfText;
    private SpannableString waitingOtherText;
    private SpannableString acceptedOtherText;
    private SpannableString refusedOtherText;

    /**
     * Sorts newest first: when o1's time is after o2's the result is -1, so o1 goes earlier. Items
     * at 10:00 and 09:00 give -1 and the 10:00 one leads; equal times give 0, and
     * Collections.sort, being stable, keeps them in the order they were appended.
     */
    private Comparator<Object> itemComparator = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            return sortTimeOf(o1).after(sortTimeOf(o2))
                    ? -1
                    : sortTimeOf(o1).before(sortTimeOf(o2))
                    ? 1
                    : 0;
        }
    };

    // Waiting items sort by their request time, answered ones by their reply time.
    private Date sortTimeOf(Object o) {
        if (o instanceof ApplyInfo) {
            ApplyInfo applyInfo = (ApplyInfo) o;
            return applyInfo.getApplyState() == ApplyInfo.ApplyState.Waiting ?
                    applyInfo.getApplyTime() :
                    applyInfo.getReplyTime();
        } else {
            InviteInfo inviteInfo = (InviteInfo) o;
            return inviteInfo.getInviteState() == InviteInfo.InviteState.Waiting ?
                    inviteInfo.getInviteTime() :
                    inviteInfo.getReplyTime();
        }
    }

    /**
     * Each row shows a single instant split across two views, yyyy-MM-dd in the date view and
     * 24-hour HH:mm:ss in the time view.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);

    public FamilyRequestAndValidateHomeAdapter(Context context) {
        // The labels are built here so that rows can be bound before the host's first skin change.
        buildStatusTexts(context);
    }

    /**
     * Appends and sorts again instead of replacing, so applications and invitations stand in one
     * list; clearItems is the only reset.
     */
    public void setItems(ArrayList<?> items) {
        this.items.addAll(items);
        Collections.sort(this.items, itemComparator);
        // Any append can move existing rows during the sort, so the whole data set is reported as
        // changed.
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Used by the host before it reloads, so that the reload results replace the old rows
        // rather than doubling them.
        this.items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FamilyRequestAndValidateHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_family_join, viewGroup, false);
        return new FamilyRequestAndValidateHomeAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyRequestAndValidateHomeAdapter.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Runs on every bind, before any content is set.
        holder.updateSkin();

        Object item = items.get(position);

        // Both views use sortTimeOf, so the time shown is the same one the list is ordered by.
        holder.dateView.setText(dateFormat.format(sortTimeOf(item)));
        holder.timeView.setText(timeFormat.format(sortTimeOf(item)));

        AppManager app = AppManager.getInstance();

        // This id decides which nicknames read as me and take selfColor.
        String myId = app.getUserController().getUserInfoCopy().getParentId();
        String nicknameMe = context.getString(R.string.me);
        if (item instanceof ApplyInfo) {
            final ApplyInfo applyInfo = (ApplyInfo) item;
            // The applicant alone decides the self wording in an application row; the family has
            // no self case.
            boolean imApply = applyInfo.getApply().getParentId().equals(myId);
            String applyNickname = imApply ? nicknameMe : applyInfo.getApply().getParentNickname();
            String groupNickname = applyInfo.getFamilyNickname();
            String title = String.format(context.getString(R.string.someone_apply_join_family), applyNickname, groupNickname);
            SpannableString splitTitle = new SpannableString(title);
            if (imApply) {
                splitTitle.setSpan(new ForegroundColorSpan(selfColor), 0, applyNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                splitTitle.setSpan(new ForegroundColorSpan(otherColor), 0, applyNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The family-name span is counted back from the end, so the format string has to end
            // with the family nickname: a 20-character title with a 5-character name colors
            // indices 15 to 20.
            splitTitle.setSpan(new ForegroundColorSpan(otherColor), splitTitle.length() - groupNickname.length(), splitTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(splitTitle);

            // Self labels are used when the signed-in parent made the application and other labels
            // otherwise.
            if (imApply) {
                switch (applyInfo.getApplyState()) {
                    case Waiting:
                        holder.replyView.setText(waitingSelfText);
                        break;
                    case Accept:
                        holder.replyView.setText(acceptedSelfText);
                        break;
                    case Refuse:
                        holder.replyView.setText(refusedSelfText);
                        break;
                }
            } else {
                switch (applyInfo.getApplyState()) {
                    case Waiting:
                        holder.replyView.setText(waitingOtherText);
                        break;
                    case Accept:
                        holder.replyView.setText(acceptedOtherText);
                        break;
                    case Refuse:
                        holder.replyView.setText(refusedOtherText);
                        break;
                }
            }

            // The subtitle is hidden when the postscript is null or empty and set back to VISIBLE
            // otherwise, because a recycled holder may arrive in either state.
            if (TextUtils.isEmpty(applyInfo.getApply().getPostscript())) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                String subtitle = String.format(context.getString(R.string.postscript_is), applyInfo.getApply().getPostscript());
                holder.subtitleView.setText(subtitle);
            }

            // The listener captures this row's item, so it is set again on every bind for the item
            // currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item view's context is cast to BaseActivity, so this adapter has to be
                    // hosted by such an activity; request code 7 marks applications and 8 marks
                    // invitations, and the host reloads on RESULT_OK without checking which code
                    // came back.
                    Intent intent = new Intent(context, FamilyApplyDetailActivity.class);
                    intent.putExtra("INTENT_KEY_APPLY_INFO", applyInfo);
                    ((BaseActivity) context).startActivityForResult(intent, 7);
                }
            });

        } else {
            final InviteInfo inviteInfo = (InviteInfo) item;
            // The signed-in parent can be the inviter, the invitee or neither, so the two sides
            // are checked separately and each can read as me.
            boolean imInviter = inviteInfo.getFrom().getParentId().equals(myId);
            boolean imInvitee = inviteInfo.getTo().getParentId().equals(myId);
            String inviterNickname = imInviter ? nicknameMe : inviteInfo.getFrom().getParentNickname();
            String inviteeNickname = imInvitee ? nicknameMe : inviteInfo.getTo().getParentNickname();
            String groupNickname = inviteInfo.getFamilyNickname();
            String title = String.format(context.getString(R.string.someone_invite_someone_join_family), inviterNickname, inviteeNickname, groupNickname);

            SpannableString splitTitle = new SpannableString(title);
            if (imInviter) {
                splitTitle.setSpan(new ForegroundColorSpan(selfColor), 0, inviterNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                splitTitle.setSpan(new ForegroundColorSpan(otherColor), 0, inviterNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Worked example: a 3-character inviter nickname puts the invitee span at indices 7 to
            // 7 plus the invitee nickname's length.
            int position1 = inviterNickname.length() + 4; // TODO: Constant string derived index, mustn't using directly, as depends.

            if (imInvitee) {
                splitTitle.setSpan(new ForegroundColorSpan(selfColor), position1, position1 + inviteeNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                splitTitle.setSpan(new ForegroundColorSpan(otherColor), position1, position1 + inviteeNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // As with applications, the family name is colored counting back from the end of the
            // title.
            splitTitle.setSpan(new ForegroundColorSpan(otherColor), splitTitle.length() - groupNickname.length(), splitTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(splitTitle);

            // The label follows only the inviter side: self labels when the signed-in parent sent
            // the invitation, other labels whenever they did not, even when they are the invitee.
            if (imInviter) {
                switch (inviteInfo.getInviteState()) {
                    case Waiting:
                        holder.replyView.setText(waitingSelfText);
                        break;
                    case Accept:
                        holder.replyView.setText(acceptedSelfText);
                        break;
                    case Refuse:
                        holder.replyView.setText(refusedSelfText);
                        break;
                }
            } else {
                switch (inviteInfo.getInviteState()) {
                    case Waiting:
                        holder.replyView.setText(waitingOtherText);
                        break;
                    case Accept:
                        holder.replyView.setText(acceptedOtherText);
                        break;
                    case Refuse:
                        holder.replyView.setText(refusedOtherText);
                        break;
                }
            }

            // The postscript shown is the inviter's, read from getFrom().
            if (TextUtils.isEmpty(inviteInfo.getFrom().getPostscript())) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                String subtitle = String.format(context.getString(R.string.postscript_is), inviteInfo.getFrom().getPostscript());
                holder.subtitleView.setText(subtitle);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FamilyInviteDetailActivity.class);
                    intent.putExtra("INTENT_KEY_INVITE_INFO", inviteInfo);
                    ((BaseActivity) context).startActivityForResult(intent, 8);
                }
            });
        }
    }


    /**
     * Reads colors from the data manager into fields and rebuilds all six labels; the constructor
     * and the host's onSkinChanged both call it, so a new skin reaches the rows only after this
     * runs and the rows are bound again. selfColor and the waiting labels read the same color key.
     */
    public void buildStatusTexts(Context context) {
        AppManager app = AppManager.getInstance();

        selfColor = app.getDataManager().getColor("text_color_2");
        otherColor = app.getDataManager().getColor("text_color_3");
        int greenColor = app.getDataManager().getColor("text_color_5");
        int blueColor = app.getDataManager().getColor("text_color_2");
        int orangeColor = app.getDataManager().getColor("text_color_cell_5");

        // Each label wraps one string resource in a single span that runs from 0 to its full
        // length.
        waitingSelfText = new SpannableString(context.getString(R.string.other_wait));
        waitingSelfText.setSpan(new ForegroundColorSpan(blueColor), 0, waitingSelfText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        acceptedSelfText = new SpannableString(context.getString(R.string.other_accept));
        acceptedSelfText.setSpan(new ForegroundColorSpan(greenColor), 0, acceptedSelfText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refusedSelfText = new SpannableString(context.getString(R.string.other_refuse));
        refusedSelfText.setSpan(new ForegroundColorSpan(orangeColor), 0, refusedSelfText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        waitingOtherText = new SpannableString(context.getString(R.string.i_wait));
        waitingOtherText.setSpan(new ForegroundColorSpan(blueColor), 0, waitingOtherText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        acceptedOtherText = new SpannableString(context.getString(R.string.i_accept));
        acceptedOtherText.setSpan(new ForegroundColorSpan(greenColor), 0, acceptedOtherText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refusedOtherText = new SpannableString(context.getString(R.string.i_refuse));
        refusedOtherText.setSpan(new ForegroundColorSpan(greenColor), 0, refusedOtherText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    @Override
    public int getItemCount() {
        // The items list is created with the field and never set to null, so this normally returns
        // its size.
        return items == null ? 0 : items.size();
    }

    protected class ViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView arrowView;
        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView dateView;
        private final TextView timeView;
        private final TextView replyView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            arrowView = itemView.findViewById(R.id.iv_item_arrow);
            titleView = itemView.findViewById(R.id.tv_item_title);
            subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
            dateView = itemView.findViewById(R.id.tv_item_date);
            timeView = itemView.findViewById(R.id.tv_item_time);
            replyView = itemView.findViewById(R.id.tv_item_reply);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // Sets the row background, one base text color for all five text views and the arrow
            // image; the color spans in the title and reply texts still show over that base color.
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_5");
            ViewStyles.textBuilder(subtitleView).setTextColorByName("text_color_5");
            ViewStyles.textBuilder(replyView).setTextColorByName("text_color_5");
            ViewStyles.textBuilder(dateView).setTextColorByName("text_color_5");
            ViewStyles.textBuilder(timeView).setTextColorByName("text_color_5");
            ViewStyles.imageBuilder(arrowView).loadImage("ic_right_arrow");
        }
    }
}
