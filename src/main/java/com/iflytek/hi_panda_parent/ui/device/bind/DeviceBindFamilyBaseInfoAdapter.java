/*
 * RecyclerView adapter for the bind screen; it shows which family a device is already bound to and
 * offers to apply to join that family. It always has seven rows at fixed positions: 0 is the
 * bound-device notice, 1 the family avatar, 2 to 4 text rows, 5 a spacer and 6 the apply or
 * already-member row. onCreateViewHolder builds a holder for each type. onBindViewHolder
 * dispatches on the holder class and uses the position only to choose text row content. Every
 * holder except the spacer has its skin refreshed on bind, so notifyDataSetChanged is enough to
 * restyle the list. All content comes from the FamilyInfo2 and device nickname given to the
 * constructor.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
 * 设备绑定-设备家庭信息-家庭基本信息
 */

public class DeviceBindFamilyBaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes only need to be distinct, but getItemViewType and onCreateViewHolder must agree
     * on them.
     */
    private static final int TYPE_ICON = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_OPERATION = 2;
    private static final int TYPE_SPACE = 3;
    private static final int TYPE_DEVICE_INFO = 4;

    DeviceBindFamilyInfoActivity activity;
    private String deviceNickname;
    /**
     * Supplies the avatar, nickname, creator, member counts and the family id used for the role
     * check.
     */
    FamilyInfo2 familyInfo;

    public DeviceBindFamilyBaseInfoAdapter(DeviceBindFamilyInfoActivity activity, String deviceNickname,
                                           FamilyInfo2 familyInfo) {
        this.activity = activity;
        this.deviceNickname = deviceNickname;
        this.familyInfo = familyInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_family_base_text, parent, false));
        }
        else if(viewType == TYPE_OPERATION) {
            return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_operation, parent, false));
        }
        else if(viewType == TYPE_SPACE) {
            return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_space, parent, false));
        }
        else if(viewType == TYPE_DEVICE_INFO) {
            return new DeviceBindInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_device_bind_info, parent, false));
        }

        // TYPE_ICON, and any unrecognised type, falls through to the avatar row.
        return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_family_base_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Dispatch is by holder class rather than by view type; SpaceViewHolder has no branch, so
        // the spacer row is left as inflated.
        if(holder instanceof IconViewHolder) {
            IconViewHolder iconHolder = (IconViewHolder) holder;
            iconHolder.refreshSkin();

            String groupName = AppContext.getInstance().getDeviceController().getDisplayText("home_tab_chat_group");
            // The group word comes from the device controller's display text for
            // "home_tab_chat_group"; the same word is formatted into rows 0, 2 and 4.
            iconHolder.titleView.setText(String.format(context.getString(R.StringRes2.group_icon), groupName));
            // Glide loads the avatar as a bitmap cropped to a circle and shows the skin's
            // placeholder until the image arrives.
            Glide.with(context)
                    .asBitmap()
                    .load(familyInfo.getAvatarUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
                    .transform(new CircleCrop())
                    .into(iconHolder.iconView);
        }
        else if(holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            textHolder.refreshSkin();
            // Only positions 2, 3 and 4 map to TYPE_TEXT, so these three cases cover every text
            // row.
            switch (position) {
                case 2:
                    textHolder.titleView.setText(String.format(context.getString(R.StringRes2.group_nickname),
                            AppContext.getInstance().getDeviceController().getDisplayText("home_tab_chat_group")));
                    textHolder.subtitleView.setText(familyInfo.getNickname());
                    break;

                case 3:
                    textHolder.titleView.setText(R.StringRes2.creator);
                    // Creator name and account are joined with a single space.
                    String subTitle = familyInfo.getCreatorName() + " " + familyInfo.getCreatorAccount();
                    textHolder.subtitleView.setText(subTitle);
                    break;

                case 4:
                    textHolder.titleView.setText(String.format(context.getString(R.StringRes2.member),
                            AppContext.getInstance().getDeviceController().getDisplayText("home_tab_chat_group")));
                    // The subtitle concatenates the parent count, the parents label, the comma
                    // string, the device count and the devices label, with no extra spaces.
                    String contentStr = familyInfo.getParentCount() + context.getString(R.StringRes2.parents) + context.getString(R.StringRes2.comma)
                            + familyInfo.getDeviceCount() + context.getString(R.StringRes2.devices);
                    textHolder.subtitleView.setText(contentStr);
                    break;
            }
        }
        else if(holder instanceof NegativeOpViewHolder) {
            NegativeOpViewHolder opHolder = (NegativeOpViewHolder) holder;
            opHolder.refreshSkin();
            // A user with no role in the family (FamilyRole.None) is offered the apply action; a
            // user with any role sees a notice instead and gets no click action.
            if(AppContext.getInstance().getFamilyController().getFamilyRole(familyInfo.getFamilyId()) == FamilyRole.None) {
                opHolder.operationText.setText(R.StringRes2.apply);
                SkinUtils.setTextStyle(opHolder.operationText, "text_size_cell_3", "text_color_cell_3");
                opHolder.itemView.setOnClickListener(new FamilyApplyClickListener(this, context));
            }
            else {
                String tip = String.format(context.getString(R.StringRes2.someone_already_in_family),
                        familyInfo.getNickname());
                opHolder.operationText.setText(tip);
                SkinUtils.setTextStyle(opHolder.operationText, "text_size_cell_3", "text_color_cell_7");
                // Clearing the listener stops a reused holder from keeping an earlier apply click
                // handler.
                opHolder.itemView.setOnClickListener(null);
            }
        }
        else if(holder instanceof DeviceBindInfoHolder) {
            DeviceBindInfoHolder bindInfoHolder = (DeviceBindInfoHolder) holder;
            bindInfoHolder.refreshSkin();
            String familyName = familyInfo.getNickname();
            String content = String.format(context.getString(R.StringRes2.device_already_bind_hint),
                    deviceNickname, familyName, AppContext.getInstance().getDeviceController().getDisplayText("home_tab_chat_group"));
            SpannableString spannableContent = new SpannableString(content);
            int hightColor = AppContext.getInstance().getSkinManager().getTextColor("text_color_label_1");
            // The first highlight covers the nickname, which it treats as the start of the
            // formatted text.
            spannableContent.setSpan(new ForegroundColorSpan(hightColor), 0, deviceNickname.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second highlight starts four characters after the nickname ends and spans the
            // family name. For example, a 6-character nickname and a 4-character family name
            // colour characters 10 to 13. setSpan throws if that range runs past the end of
            // content.
            int index = deviceNickname.length() + 4;
            spannableContent.setSpan(new ForegroundColorSpan(hightColor), index,
                    index + familyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            bindInfoHolder.contentView.setText(spannableContent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_DEVICE_INFO;
            case 1:
                return TYPE_ICON;
            case 5:
                return TYPE_SPACE;
            case 6:
                return TYPE_OPERATION;
            default:
            {
                return TYPE_TEXT;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed count that matches the seven positions handled in getItemViewType.
        return 7;
    }

    /**
     * Each holder looks up its views once and restyles them in applySkin using skin keys.
     */
    protected class IconViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;
        /**
         * Receives only a skin image in applySkin and is never bound to data.
         */
        private final ImageView decorationView;
        private final TextView titleView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.IdRes.iv_item_icon);
            decorationView = (ImageView) itemView.findViewById(R.IdRes.iv_item_icon_decoration);
            titleView = (TextView) itemView.findViewById(R.IdRes.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_cell_1");
            SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setImage(context, decorationView, "ic_icon_decoration");
        }
    }

    protected class TextViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.IdRes.tv_item_title);
            subtitleView = (TextView) itemView.findViewById(R.IdRes.tv_item_subtitle);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_cell_1");
            SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextStyle(subtitleView, "text_size_cell_5", "text_color_cell_2");
        }
    }

    protected class DeviceBindInfoHolder extends RecyclerViewSkinViewHolder {
        private final TextView contentView;
        public DeviceBindInfoHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.IdRes.tv_content);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextStyle(contentView, "text_size_label_3", "text_color_label_2");
        }
    }
}
