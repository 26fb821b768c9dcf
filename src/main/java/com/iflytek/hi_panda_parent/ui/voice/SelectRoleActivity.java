/*
 * Lets the user pick a role name from a fixed grid of family roles or type a custom one, then
 * applies it according to an integer type from the intent. Types 1 to 4 save the role through the
 * voice controller for a user voice, device voice, device story or recorded story. Any other type
 * hands the name back as the activity result. onCreate reads the type, the source object and the
 * starting roleName, and that roleName seeds the adapter's selected index. The roleName field is
 * package-private and is read by the adapter, the confirm check and the dialog and click
 * listeners, which receive this activity. refreshRoles rebinds the grid and sets whether the
 * confirm button is enabled.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.core.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.core.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.core.voice.RecordStory;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.InputDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *选择故事角色
 */
public class SelectRoleActivity extends BaseActivity{

    /**
     * 1 means user voice, 2 device voice, 3 device story and 4 recorded story. Any other value,
     * including the default 0 when the extra is missing, means the name is returned as the result.
     */
    private int roleType;
    private String hintText = "";
    private TextView hintView;
    private TextView confirmView;
    private RecyclerView roleList;
    RoleAdapter roleAdapter;
     /**
      * The role currently chosen. It may be null or empty, and then nothing is highlighted and
      * confirm is disabled.
      */
     String roleName;
    /**
     * Holds a VoiceInfo for types 1 and 2, a RecordStory for types 3 and 4, and stays null
     * otherwise. confirmRole casts it to match roleType.
     */
    private Object sourceInfo;

    //列表更新
    final void refreshRoles() {
        // Rows are rebound using the adapter's existing selectedIndex; this method does not
        // recompute it from roleName.
        roleAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(roleName)) {
            // The clickable flag must be set before updateConfirmStyle, which picks the background
            // from isClickable.
            confirmView.setClickable(false);
        } else {
            confirmView.setClickable(true);
        }
        updateConfirmStyle(confirmView);
    }
     //选择身份
    private void confirmRole() {
        // The confirm button can still receive this call, so an empty name is rejected here with a
        // toast.
        if (TextUtils.isEmpty(roleName)) {
            ToastUtil.show(SelectRoleActivity.this, getString(R.string.record_story_role_empty_hint));
        } else {
            switch (roleType) {
                case 1:
                    saveUserVoiceRole((VoiceInfo) sourceInfo, roleName);
                    break;
                case 2:
                    saveDeviceVoiceRole((VoiceInfo) sourceInfo, roleName);
                    break;
                case 3:
                    saveDeviceStoryRole((RecordStory) sourceInfo, roleName);
                    break;
                case 4:
                    RecordStory recordInfo = (RecordStory) sourceInfo;
                    // Only recorded stories are checked for a duplicate role within the same story
                    // and device, excluding this record itself. A duplicate shows a hint and saves
                    // nothing.
                    if (AppContext.getInstance().getVoiceController().isStoryRoleRepeated(recordInfo.getStoryId(), recordInfo.getDeviceId(), roleName, recordInfo.getRecordId())) {
                        ToastUtil.show(SelectRoleActivity.this, getString(R.string.record_story_repeat_hint));
                    } else {
                        saveRecordStoryRole(recordInfo, roleName);
                    }
                    break;
                default: {
                    // Result mode hands the name back under INTENT_KEY_STORY_ROLE and closes the
                    // page without calling the voice controller.
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_KEY_STORY_ROLE", roleName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    }

    //自定义选择身份弹框
    private void showCustomRoleDialog(final String defaultRole) {
        // The same listener serves the confirm button and the keyboard action, so both routes
        // commit the input the same way.
        CustomRoleConfirmListener inputDialogListener = new CustomRoleConfirmListener(this);
        // Input is limited to 10 characters on a single line and starts prefilled with
        // defaultRole.
        new InputDialog.Builder(this)
                .setTitle(R.string.custom_role)
                .setHint(R.string.please_input_story_role)
                .setInputType(2)
                .setMaxLength(10)
                .setSingleLine(true)
                .addButton(R.string.confirm, inputDialogListener)
                .setImeAction(R.string.confirm, inputDialogListener)
                .setText(defaultRole)
                .addButton(R.string.cancel, new CustomRoleCancelListener(this))
                .setCancelable(true)
                .show();
    }

    private void initView() {
        hintView = findViewById(R.id.tv_hint);//提示
        // Only type 1 sets a hint text; for other types the layout's own text stays.
        if (!TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
        }
        confirmView = findViewById(R.id.tv_confirm);//确定
        roleList = findViewById(R.id.rv_roles);
        // Three role cells per row.
        roleList.setLayoutManager(new GridLayoutManager(this, 3));
        //设置列表间距 网格间距
        roleList.addItemDecoration(new GridDecoration(3, (ScreenUtils.getScreenWidth() -
                getResources().getDimensionPixelSize(R.dimen.size_96) * 3
                - getResources().getDimensionPixelSize(R.dimen.size_30) * 2) / 2,
                getResources().getDimensionPixelSize(R.dimen.size_19)));
        //数据绑定RecyclerView
        roleAdapter = new RoleAdapter();
        roleList.setAdapter(roleAdapter);
        // Called once after the adapter is attached so the confirm button starts in the right
        // enabled state and style.
        refreshRoles();
    }

    /**
     * Public with a View parameter so it can be bound as a click handler; it just routes to
     * confirmRole.
     */
    public void onClickTvConfirm(View view) {
        confirmRole();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        //获取角色身份
        roleType = getIntent().getIntExtra("INTENT_KEY_SELECT_ROLE_TYPE", 0);
        switch (roleType) {
            case 1:
                setToolbarTitleRes(R.string.role_name);//角色名称
                hintText = getString(R.string.custom_role_hint);
                sourceInfo = getIntent().getParcelableExtra("INTENT_KEY_USER_VOICE_INFO");
                roleName = ((VoiceInfo) sourceInfo).getRoleName();
                break;
            case 2:
                setToolbarTitleRes(R.string.select_role_remark);//选择角色备注
                sourceInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_VOICE_INFO");
                roleName = ((VoiceInfo) sourceInfo).getRoleRemark();
                break;
            case 3:
                setToolbarTitleRes(R.string.select_role_remark);//选择角色备注
                sourceInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_STORY_INFO");
                roleName = ((RecordStory) sourceInfo).getRoleName();
                break;
            case 4:
                setToolbarTitleRes(R.string.select_voice_role);//选择语音角色
                sourceInfo = getIntent().getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
                roleName = ((RecordStory) sourceInfo).getRoleName();
                break;
            default: {
                //选择角色
                setToolbarTitleRes(R.string.select_role);
                // Result mode takes the starting name directly as a string extra, and it may be
                // absent.
                roleName = getIntent().getStringExtra("INTENT_KEY_STORY_ROLE");
                break;
            }

        }
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // hintView is only assigned in initView, so refreshStyle must run after initView, as
        // onCreate does.
        SkinUtils.setTextColor(hintView, "text_color_3");
    }
    //自定义角色dialog
    static void openCustomRoleDialog(SelectRoleActivity activity, String defaultRole) {
        activity.showCustomRoleDialog(defaultRole);
    }

    //确定按钮样式，带圆角
    private void updateConfirmStyle(TextView confirmView) {
        // An enabled button gets a pressed-state fill; a disabled one gets a stroked style with a
        // different color.
        if (confirmView.isClickable()) {
            SkinUtils.setPressedBackground(confirmView, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        } else {
            SkinUtils.setStrokeBackground(confirmView, "text_color_7", "color_3", R.dimen.size_0, null, R.dimen.size_20);
        }
    }
    //为语音设置角色名称 设备上语音角色设置
    private void saveDeviceVoiceRole(VoiceInfo voiceInfo, String role) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new DeviceVoiceRoleListener(this, request));
        AppContext.getInstance().getVoiceController().setDeviceVoiceRole(request, voiceInfo, role);
    }
    //为语音设置角色名称 用户上传的语音角色设置
    private void saveUserVoiceRole(VoiceInfo voiceInfo, String role) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new UserVoiceRoleListener(this, request));
        AppContext.getInstance().getVoiceController().setUserVoiceRole(request, voiceInfo, role);
    }
    //为语音故事设置角色名称 语音故事
    private void saveRecordStoryRole(RecordStory recordInfo, String role) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new RecordStoryRoleListener(this, request));
        AppContext.getInstance().getVoiceController().setRecordStoryRole(request, recordInfo, role);
    }
    //为设备故事设置角色名称
    private void saveDeviceStoryRole(RecordStory recordInfo, String role) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new DeviceStoryRoleListener(this, request));
        AppContext.getInstance().getVoiceController().setDeviceStoryRole(request, recordInfo, role);
    }
   //RecyclerView 适配器
    class RoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Eleven fixed entries. The last one is the custom slot, and updateSelectedIndex and
         * onBindViewHolder depend on it staying last.
         */
        List<String> roles = new ArrayList<>();
         //角色
        int selectedIndex;//选中索引

        public RoleAdapter() {
            roles.add(getString(R.string.father));
            roles.add(getString(R.string.mother));
            roles.add(getString(R.string.grandfather));
            roles.add(getString(R.string.grandmother));
            roles.add(getString(R.string.grandfather2));
            roles.add(getString(R.string.grandmother2));
            roles.add(getString(R.string.brother));
            roles.add(getString(R.string.sister));
            roles.add(getString(R.string.uncle));
            roles.add(getString(R.string.aunt));
            roles.add(getString(R.string.customize));
            // The selection is computed once here from the roleName that onCreate has already set.
            updateSelectedIndex();
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        private class RoleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView roleText;
            private ImageView selectIcon;

            public RoleViewHolder(View itemView) {
                super(itemView);
                roleText = itemView.findViewById(R.id.tv_role);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setImage(context, selectIcon, "ic_checkbox_selected");
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final SelectRoleActivity.RoleAdapter.RoleViewHolder roleViewHolder = (SelectRoleActivity.RoleAdapter.RoleViewHolder) holder;
             roleViewHolder.refreshSkin();
            roleViewHolder.roleText.setText(roles.get(position));
            // The highlighted row shows the check icon and a darker text color; other rows keep
            // their space with INVISIBLE so the grid does not shift.
            if (position == selectedIndex) {
                roleViewHolder.selectIcon.setVisibility(View.VISIBLE);
                SkinUtils.setPressedBackground(roleViewHolder.roleText, "text_color_2", "color_8", "color_8", R.dimen.size_20);
                // When the custom slot is selected, it shows the actual typed name instead of its
                // label.
                if (position == roles.size() - 1) {
                    roleViewHolder.roleText.setText(roleName);//自定义角色显示当前角色名
                }
            } else {
                roleViewHolder.selectIcon.setVisibility(View.INVISIBLE);
                SkinUtils.setPressedBackground(roleViewHolder.roleText, "text_color_3", "color_8", "color_8", R.dimen.size_20);
            }

            // The listener receives the row position so a tap can tell preset rows from the custom
            // slot.
            roleViewHolder.itemView.setOnClickListener(new RoleItemClickListener(this, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectRoleActivity.RoleAdapter.RoleViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_story_role, parent, false));
        }
   //选择角色下标
        final void updateSelectedIndex() {
            // A name matching a preset selects its row: "mother" gives index 1. Any other
            // non-empty text selects the custom slot, index 10. An empty or null name gives -1.
            if (!TextUtils.isEmpty(roleName)) {
                selectedIndex = roles.indexOf(roleName);
                if (selectedIndex == -1) {
                    selectedIndex = roles.size() - 1;
                }
            } else {
                selectedIndex = -1;
            }
        }

    }

}
