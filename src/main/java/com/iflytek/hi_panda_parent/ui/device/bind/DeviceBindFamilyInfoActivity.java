/*
 * Shows the basic information of the family a device is already bound to, as a list built by
 * DeviceBindFamilyBaseInfoAdapter. onCreate reads the family info and device nickname from the
 * intent before building the list, because the adapter keeps both from its constructor. When a
 * request started with OP_CODE_APPLY_FAMILY returns RESULT_OK, the screen closes. refreshStyle
 * reskins the background, rebinds the adapter so every row restyles, and refreshes the divider.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo2;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 设备绑定-设备家庭信息
 */
public class DeviceBindFamilyInfoActivity extends BaseActivity {
    /**
     * Request code that, together with RESULT_OK, closes this screen in onActivityResult.
     */
    public static final int OP_CODE_APPLY_FAMILY = 9;
    private RecyclerView familyRecyclerView;
    private RecyclerViewListDecoration listDecoration;

    //家庭信息
    private FamilyInfo2 familyInfo;
    //设备昵称
    private String deviceNickname;

    private void initView() {
        setToolbarTitle2(getString(R.StringRes2.family_info, AppContext.getInstance().getDeviceController().getDisplayText("home_tab_chat_group")));
        familyRecyclerView = (RecyclerView) findViewById(R.IdRes.rv_family_base);
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is kept in listDecoration so refreshStyle can refresh its divider later.
        familyRecyclerView.addItemDecoration(listDecoration = new RecyclerViewListDecoration(this,
                1, false, true));
        familyRecyclerView.setAdapter(new DeviceBindFamilyBaseInfoAdapter(this, deviceNickname, familyInfo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case OP_CODE_APPLY_FAMILY:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_bind_family_info);

        // Extras must be read before initView, which passes them to the adapter.
        familyInfo = (FamilyInfo2) getIntent().getSerializableExtra("INTENT_KEY_FAMILY_BASE_INFO");
        deviceNickname = getIntent().getStringExtra("INTENT_KEY_DEVICE_NICKNAME");
        initView();
        // refreshStyle depends on familyRecyclerView and listDecoration, and initView creates
        // both.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.IdRes.window_bg), "bg_main");

        // Rebinding every row calls each holder's refreshSkin in onBindViewHolder, which restyles
        // it with the current skin.
        if(null != familyRecyclerView.getAdapter()) {
            familyRecyclerView.getAdapter().notifyDataSetChanged();
        }
        listDecoration.refreshDivider();
    }
}
