/*
 * Lays out the bind-info list as a device row at position 0, a header row at position 1, then one
 * row for each family, or a single add row when there are no families. getItemViewType maps a
 * position to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it in. The DeviceInfo passed in is shared with the hosting activity, so tapping a family
 * row writes its id there and rebinds the list. Both the selection mark and the activity's confirm
 * checks follow that id. The header and add rows open FamilyCreateActivity for a result.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilyCreateActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceBindInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants; DeviceBindInfoDecoration also reads them to choose the spacing for each
     * row.
     */
    protected static final int VIEW_TYPE_DEVICE = 0;
    protected static final int VIEW_TYPE_HEADER = 1;
    protected static final int VIEW_TYPE_FAMILY = 2;
    protected static final int VIEW_TYPE_ADD =3;
    DeviceInfo deviceInfo;
    /**
     * May be null until setFamilies runs; getItemCount and getItemViewType treat null the same as
     * an empty list.
     */
    private ArrayList<FamilyInfo> families;
    private BaseActivity activity;
    public DeviceBindInfoAdapter( BaseActivity activity,DeviceInfo deviceInfo,
                                  ArrayList<FamilyInfo> familys) {
        this.activity=activity;
        this.deviceInfo = deviceInfo;
        this.families = familys;
    }

    /**
     * Two fixed rows plus one for each family, so 3 families give 5 rows. With no families there
     * are 3 rows, and the third is the add row.
     */
    @Override
    public int getItemCount() {
        if (families != null && families.size() != 0) {
            return 2 + families.size();
        }

        return 3;
    }


    /**
     * Row 0 is the device row and row 1 is the header. The last row is the add row only when
     * families is empty; every other row is a family. With 2 families, rows 2 and 3 are family
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_DEVICE;
        } else if (position == 1) {
            return VIEW_TYPE_HEADER; // 第2个
        } else if (position == getItemCount() - 1) {

            if (families == null || families.size() == 0) {
                return VIEW_TYPE_ADD;
            }

        }
        // 中间的
        return VIEW_TYPE_FAMILY;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        if (holder instanceof DeviceViewHolder) {
            // 给设备名加了监听
            final DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            deviceHolder.applyDialog();
            deviceHolder.nickname.setText(deviceInfo.getNickname()); // 显示设备名
            // Puts the cursor at the end of the shown name.
            deviceHolder.nickname.setSelection(deviceInfo.getNickname().length());

            // A NicknameTextWatcher is attached to the nickname field on every bind.
            deviceHolder.nickname.addTextChangedListener(new NicknameTextWatcher(this));
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.applyDialog();

            // The plus icon and the create label both start FamilyCreateActivity with request code
            // 6. The context is cast to Activity, so the list must be hosted in one.
            headerViewHolder.addIcon.setOnClickListener(view -> { // +号
                Intent intent = new Intent(context, FamilyCreateActivity.class);
                ((Activity)context).startActivityForResult(intent, 6);
            });

            headerViewHolder.createText.setOnClickListener(view -> { // 创建群
                Intent intent = new Intent(context, FamilyCreateActivity.class);
                ((Activity)context).startActivityForResult(intent, 6);
            });

            headerViewHolder.applyDialog();
        } else if (holder instanceof FamilyViewHolder) {
            FamilyViewHolder familyHolder = (FamilyViewHolder) holder;
            familyHolder.applyDialog();
            // The offset of 2 skips the device and header rows, so row 2 shows families[0].
            final FamilyInfo familyInfo = families.get(position - 2);
            // The Glide icon load is skipped when activity is null or already finishing.
            if (activity!=null&&!activity.isActivityFinished()) {
                Glide.with(activity)
                        .load(familyInfo.getIconUrl())
                        .transform(new CircleCrop())
                        .placeholder(AppContext.getInstance().getSkinController().getDrawable("ic_content_placeholder"))
                        .into(familyHolder.icon);
            }
            familyHolder.title.setText(familyInfo.getName());
            familyHolder.subtitle.setText(String.format(context.getString(R.StringRes2.creator_is_someone),
                    familyInfo.getCreatorName()));

            // The row whose id matches deviceInfo's family id shows the selected icon and a
            // selected title. Other rows use INVISIBLE, so their layout keeps the icon's space.
            if (familyInfo.getId().equals(deviceInfo.getFamilyId())) {
                familyHolder.selectedIcon.setVisibility(View.VISIBLE);
                familyHolder.title.setSelected(true);
            } else {
                familyHolder.selectedIcon.setVisibility(View.INVISIBLE);

                familyHolder.title.setSelected(false);}
            familyHolder.itemView.setOnClickListener(view -> {
                // Writes the id into the shared deviceInfo, then rebinds every row so the mark
                // moves to the tapped family.
                deviceInfo.setFamilyId(familyInfo.getId());
                notifyDataSetChanged();
            });
        } else if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = ((AddViewHolder) holder);
            addViewHolder.applyDialog();
            addViewHolder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, FamilyCreateActivity.class);
                ((Activity)context).startActivityForResult(intent, 6);
            });
        }

    }


    /**
     * Any view type other than device, header or family inflates the add layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_DEVICE:
                return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.LayoutRes2.item_bind_info, parent, false));
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.LayoutRes2.item_bind_header, parent, false));
            case VIEW_TYPE_FAMILY:
                return new FamilyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.LayoutRes2.item_bind_family, parent, false));
            default:
                return new AddViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.LayoutRes2.item_bind_add, parent, false));
        }
    }

    /**
     * Copies the given families into the adapter's own list, creating that list only if it is
     * null, and then rebinds. Later calls reuse the same list object.
     */
    public void setFamilies(ArrayList<FamilyInfo> familys) {
        if (families == null) {
            families = new ArrayList<>();
        }

        families.clear();
        families.addAll(familys);
        notifyDataSetChanged();
    }

    /**
     * Device row: a title, the editable nickname and a join-group label, all recoloured in
     * applySkin.
     */
    protected class DeviceViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView title;
        private final EditText nickname;
        private final TextView joinGroup;


        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            joinGroup = itemView.findViewById(R.IdRes.tv_join_group);
            title = itemView.findViewById(R.IdRes.tv_item_title);
            nickname = itemView.findViewById(R.IdRes.et_item_nickname);
        }


        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(joinGroup, "text_color_3");
            SkinUtils.setTextColor(title, "text_color_3");
            SkinUtils.setEditTextStyle(nickname, "text_color_3",
                    "text_color_5",
                    "color_8", R.DimenRes2.size_20, R.DimenRes2.size_0, null);
        }
    }

    /**
     * Header row. Its title and create label text are built in applySkin from the custom group
     * word.
     */
    protected class HeaderViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView title;
        private final ImageView addIcon;
        private final TextView createText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.IdRes.tv_item_title);
            addIcon = itemView.findViewById(R.IdRes.iv_item_add);
            createText = itemView.findViewById(R.IdRes.tv_item_create);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(title, "text_color_3");
            SkinUtils.setTextColor(createText, "text_color_3");

            SkinUtils.setImageDrawable(context, addIcon, "ic_plus_black");

            title.setText(String.format(context.getString(R.StringRes2.select_group_to_bind),
                    AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group")));
            createText.setText(String.format(context.getString(R.StringRes2.create_family),
                    AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group")));

        }


    }

    protected class FamilyViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView subtitle;
        private final ImageView selectedIcon;

        public FamilyViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.IdRes.iv_item_icon);
            title = itemView.findViewById(R.IdRes.tv_item_title);
            subtitle = itemView.findViewById(R.IdRes.tv_item_subtitle);
            selectedIcon = itemView.findViewById(R.IdRes.iv_item_selected);
        }

        @Override
        protected void applySkin(Context context) {
            // The title colour follows its selected state, which onBindViewHolder sets.
            SkinUtils.setSelectableTextColor(title, "text_color_3", "text_color_2");
            SkinUtils.setTextColor(subtitle, "text_color_5");
            SkinUtils.setImageDrawable(context, selectedIcon, "ic_select_round");
        }
    }

    /**
     * Add row, shown alone below the header when there are no families.
     */
    protected class AddViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView text;
        private final ImageView icon;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.IdRes.tv_item_create);
            icon = itemView.findViewById(R.IdRes.iv_item_create);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setImageDrawable(context, icon, "ic_plus_round");
            SkinUtils.setTextColor(text, "text_color_2");
            text.setText(context.getResources().getString(R.StringRes2.do_not_have_group_create_now,
                    AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group")));
        }
    }
}
