/*
 * Shows a family's basic information as a skinned list and confirms when a join application has
 * been sent from a child screen. setupViews passes the FamilyInfo from the intent to
 * FamilyBaseInfoAdapter. onActivityResult shows a hint dialog only for RESULT_OK with request code
 * 9. onSkinChanged reloads the background image and rebinds the list.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 家庭基本信息
 */
public class FamilyBaseInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;

    /**
     * 初始化界面组件
     */
    private void setupViews() {
        // The title always uses the home_tab_chat_group config label, with no family-type check.
        setToolbarTitle2(getString(R.string.family_info, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));

        recyclerView = findViewById(R.id.rv_family_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true);
        recyclerView.addItemDecoration(listDecoration);

        // The FamilyInfo extra goes to the adapter as is, so a missing extra reaches it as null.
        recyclerView.setAdapter(new FamilyBaseInfoAdapter(this, (FamilyInfo) getIntent().getSerializableExtra("INTENT_KEY_FAMILY_BASE_INFO")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; any other result code, a cancel included, shows
        // nothing.
        if (resultCode == RESULT_OK) {
            // 申请加入发送成功
            if (requestCode == 9) {
                // A cancelable dialog with only a title and message, so it informs and triggers no
                // further action.
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.apply_send_success_hint)
                        .setCancelable(true)
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_base_info);

        setupViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // The background image is looked up by name at each skin change, so it follows the current
        // skin.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        // recyclerView and listDecoration are used without a check, so setupViews must run first,
        // as onCreate ensures.
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
