/*
 * Lays out a join application as a sequence of rows fixed once in the constructor. Three icon rows
 * (family, applicant, reviewer) come first, then a spacer, an optional postscript row with its own
 * spacer, and one or two operation rows. itemTypes maps each position to a view type.
 * onBindViewHolder fills the icon rows by absolute position and the two operation rows by position
 * from the end. When the current user is not the applicant and the application is still Waiting,
 * the last two rows become agree and refuse buttons that call sendResponse, which posts the reply
 * and closes the host activity on success. In every other case a single status row is shown.
 */
package com.telbetia.sr.mobile.ui.family;

import android.app.Activity;
import android.content.Context;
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
import com.telbetia.sr.mobile.controller.family.ApplyInfo;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 申请加入家庭——查看申请详细内容适配器
 */
public class FamilyApplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes stored in itemTypes and tested in onCreateViewHolder; any value not matched
     * there, TYPE_ICON included, inflates an icon row.
     */
    private static final int TYPE_ICON = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_OPERATION = 2;
    private static final int TYPE_SPACE = 3;

    /**
     * Position-indexed view types; its size is the item count and it is not changed after
     * construction.
     */
    private List<Integer> itemTypes;
    private BaseActivity activity;
    private ApplyInfo applyInfo;

    public FamilyApplyDetailAdapter(BaseActivity activity, ApplyInfo applyInfo) {
        this.activity = activity;
        this.applyInfo = applyInfo;

        itemTypes = new ArrayList<>();
        // Example: with a postscript and a pending application from someone else the list is ICON,
        // ICON, ICON, SPACE, TEXT, SPACE, OPERATION, OPERATION, eight rows with agree at 6 and
        // refuse at 7; without a postscript and read-only it is five rows.
        itemTypes.add(TYPE_ICON);
        itemTypes.add(TYPE_ICON);
        itemTypes.add(TYPE_ICON);
        itemTypes.add(TYPE_SPACE);
        // The postscript row exists only when the applicant's postscript is non-empty.
        if (!TextUtils.isEmpty(applyInfo.getApply().getPostscript())) {
            itemTypes.add(TYPE_TEXT);
            itemTypes.add(TYPE_SPACE);
        }
        // The first operation row is always present: it holds the status text when read-only, or
        // the agree button otherwise.
        itemTypes.add(TYPE_OPERATION);
        // The second operation row appears only while a response is still possible, and becomes
        // the refuse button.
        if (!isReadOnly()) {
            itemTypes.add(TYPE_OPERATION);
        }

    }

    /**
     * Returns false only when the application is Waiting and the applicant's parent id differs
     * from the current user's; an accepted or refused application, or one the user made, is
     * read-only.
     */
    private boolean isReadOnly() {
        if (applyInfo.getApplyState() == ApplyInfo.ApplyState.Waiting) {
            if (!applyInfo.getApply().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                // 别人的申请，等待我接受或拒绝
                return false;
            }
        }

        return true;
    }

    /**
     * 发送响应
     * @param accept 是否同意
     */
    private void sendResponse(boolean accept) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // Drives the host activity: loading during Getting, then either closing it with RESULT_OK
        // or showing a hint dialog for a non-zero retryCount, which leaves the buttons in place
        // for another try.
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // 响应发送成功，返回并关闭界面
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });

        // Sent after binding so the task sees the request's states; accept chooses between
        // agreeing and refusing for this apply id.
        AppManager.getInstance().getFamilyController().replyToApply(apiRequest, applyInfo.getApplyId(), accept);
    }

    @Override
    public int getItemCount() {
        return itemTypes == null ? 0 : itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored code, so onCreateViewHolder receives the TYPE_ constants directly.
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            // Restyles the holder on each bind, so recycled holders and a full rebind pick up the
            // current skin.
            iconViewHolder.updateSkin();
            // Icon rows are told apart by absolute position, which holds because the three icon
            // rows are always the first three entries of itemTypes.
            if (position == 0) {
                if (applyInfo.getFamilyType() == 2) {
                    iconViewHolder.titleView.setText(AppManager.getInstance().getDeviceController().getConfigValue("1196"));
                } else {
                    iconViewHolder.titleView.setText(AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"));
                }
                iconViewHolder.titleView.setText(AppManager.getInstance().getDeviceController().getFamilyTypeName(applyInfo.getFamilyType()));
                // The family nickname is the subtitle, and the family icon loads as a circle with
                // a placeholder drawable looked up by name.
                iconViewHolder.subtitleView.setText(applyInfo.getFamilyNickname());
                Glide.with(iconViewHolder.itemView.getContext())
                        .asBitmap()
                        .load(applyInfo.getFamilyIconUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .transform(new CircleCrop())
                        .into(iconViewHolder.iconView);
            } else if (position == 1) {
                iconViewHolder.titleView.setText(R.string.apply_man);
                // The applicant is shown as the me string when its parent id matches the current
                // user's, otherwise by nickname.
                if (applyInfo.getApply().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                    iconViewHolder.subtitleView.setText(R.string.me);
                } else {
                    iconViewHolder.subtitleView.setText(applyInfo.getApply().getParentNickname());
                }
                Glide.with(iconViewHolder.itemView.getContext())
                        .asBitmap()
                        .load(applyInfo.getApply().getParentIconUrl())
                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                        .transform(new CircleCrop())
                        .into(iconViewHolder.iconView);
            } else if (position == 2) {
                iconViewHolder.titleView.setText(R.string.validate_man);
                // A null reply means no reviewer yet: the subtitle is blanked and the icon reset
                // to the placeholder, so a recycled holder does not keep an earlier name or image.
                if (applyInfo.getReply() == null) {
                    iconViewHolder.subtitleView.setText("");
                    iconViewHolder.iconView.setImageResource(R.drawable.common_ic_headimage_placeholder);
                } else {
                    if (applyInfo.getReply().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                        iconViewHolder.subtitleView.setText(R.string.me);
                    } else {
                        iconViewHolder.subtitleView.setText(applyInfo.getReply().getParentNickname());
                    }
                    Glide.with(iconViewHolder.itemView.getContext())
                            .asBitmap()
                            .load(applyInfo.getReply().getParentIconUrl())
                            .placeholder(R.drawable.common_ic_headimage_placeholder)
                            .transform(new CircleCrop())
                            .into(iconViewHolder.iconView);
                }
            }
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.updateSkin();
            String title = textViewHolder.itemView.getContext().getString(R.string.postscript_is);
            // The postscript_is string has a format placeholder that is filled with the
            // applicant's postscript.
            String text = String.format(title, applyInfo.getApply().getPostscript());
            textViewHolder.textView.setText(text);
        } else if (holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder opViewHolder = (NegativeOpViewHolder) holder;
            opViewHolder.updateSkin();
            // Clears any listener from a previous bind, so only the Waiting agree and refuse rows
            // end up clickable.
            opViewHolder.itemView.setOnClickListener(null);
            // Ownership is decided by comparing the applicant's parent id with the current user's,
            // the same test isReadOnly uses.
            if (applyInfo.getApply().getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                // 我的申请记录
                ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_5");
                // The user's own application always has a single operation row, which shows its
                // state in a muted colour with no listener.
                switch (applyInfo.getApplyState()) {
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
            } else {
                // 别人的申请记录
                switch (applyInfo.getApplyState()) {
                    case Waiting:
                        // The agree and refuse rows are the last two entries because isReadOnly
                        // returned false in exactly this case and added the second operation row;
                        // in the eight-row example agree is position 6 and refuse 7.
                        if (position == itemTypes.size() - 2) {
                            ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_9");
                            opViewHolder.operationText.setText(R.string.agree);
                            opViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendResponse(true);
                                }
                            });
                        } else if (position == itemTypes.size() - 1) {
                            ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_8");
                            opViewHolder.operationText.setText(R.string.refuse);
                            opViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendResponse(false);
                                }
                            });
                        }
                        break;
                    case Accept:
                        // Others' accepted or refused applications are read-only: one operation
                        // row with status text and no listener.
                        ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_5");
                        opViewHolder.operationText.setText(R.string.i_already_agree);
                        break;
                    case Refuse:
                        ViewStyles.setTextColorAndSize(opViewHolder.operationText, "text_size_cell_3", "text_color_5");
                        opViewHolder.operationText.setText(R.string.i_already_refuse);
                        break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder class created here is what onBindViewHolder tests with instanceof to decide
        // how to fill the row.
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_join_postscript, parent, false);
            return new TextViewHolder(view);
        } else if (viewType == TYPE_OPERATION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation, parent, false);
            return new NegativeOpViewHolder(view);
        } else if (viewType == TYPE_SPACE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false);
            return new SpaceViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_join_icon, parent, false);
            return new IconViewHolder(view);
        }
    }

    /**
     * Holder for the postscript row; its text colour follows the skin.
     */
    protected class TextViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(textView).setTextColorByName("text_color_3");
        }
    }

    /**
     * Holder for the family, applicant and reviewer rows; on a skin change it restyles the
     * background, the decoration image and both text views.
     */
    protected class IconViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView subtitleView;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            titleView = itemView.findViewById(R.id.tv_item_title);
            subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setImageFromResource(context, (ImageView) itemView.findViewById(R.id.iv_item_icon_decoration), "ic_icon_decoration");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_3");
            ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_5");
        }
    }
}
