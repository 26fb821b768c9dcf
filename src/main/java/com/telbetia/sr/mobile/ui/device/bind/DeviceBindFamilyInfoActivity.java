/*
 * Shows the family a device is already bound to. It takes the family info and the device nickname
 * from the launching intent and lists them through DeviceBindFamilyBaseInfoAdapter. It also
 * receives the result of the apply screen that the adapter starts, and restyles its background and
 * rows when the skin changes.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceBindFamilyInfoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;

    private String deviceNickname;
    private FamilyInfo familyInfo;


    private void initViews() {
        // The title follows the same group label rule as the adapter: the 1196 config text for
        // family type 2, and home_tab_chat_group otherwise.
        if (familyInfo != null && familyInfo.getFamilyType() == 2) {
            setToolbarTitle2(getString(R.string.family_info, AppManager.getInstance().getDeviceController().getConfigValue("1196")));
        } else {
            setToolbarTitle2(getString(R.string.family_info, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
        }

        recyclerView = findViewById(R.id.rv_family_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(listDecoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setAdapter(new DeviceBindFamilyBaseInfoAdapter(this, deviceNickname, familyInfo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 belongs to the apply screen started from the adapter's action row. A
        // successful return shows a cancelable notice.
        if (resultCode == RESULT_OK && requestCode == 9) {
            new ConfirmDialog.ConfirmDialogBuilder(DeviceBindFamilyInfoActivity.this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.apply_send_success_hint)
                    .setCancelable(true)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_bind_family_info);

        familyInfo = (FamilyInfo) getIntent().getSerializableExtra("INTENT_KEY_FAMILY_BASE_INFO");
        deviceNickname = getIntent().getStringExtra("INTENT_KEY_DEVICE_NICKNAME");

        // initViews must run before onSkinChanged, which uses the recyclerView and listDecoration
        // that initViews sets.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        View windowBkg = findViewById(R.id.window_bg);
        ViewStyles.loadBackgroundImage(this, windowBkg, "bg_main");

        // Rebinding every row lets each holder reapply the new skin in onBindViewHolder.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        listDecoration.updateStyle();
    }
}
