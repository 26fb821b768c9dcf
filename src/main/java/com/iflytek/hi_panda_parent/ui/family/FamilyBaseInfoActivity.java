/*
 * Shows a family's basic information in a list backed by FamilyBaseInfoAdapter. The data comes
 * from a serialized FamilyInfo2 in the "INTENT_KEY_FAMILY_BASE_INFO" extra. initView builds the
 * list and refreshStyle re-skins it, in that order, because refreshStyle uses the list and the
 * decoration that initView creates. The page also closes itself when a screen started with request
 * code 9 returns RESULT_OK.
 */
package com.iflytek.hi_panda_parent.ui.family;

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
 * 家庭基本信息页
 */
public class FamilyBaseInfoActivity extends BaseActivity {

    // 家庭基本信息列表
    private RecyclerView infoList;

    // 列表分割线
    private RecyclerViewListDecoration listDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_base_info);

        initView();
        refreshStyle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 请求码 9 返回成功时关闭当前页面
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            this.finish();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundDrawable(this, findViewById(R.id.window_bg), "bg_main");

        // Rebinding makes each holder run updateSkin and also reloads the operation row, whose
        // text depends on the family role.
        infoList.getAdapter().notifyDataSetChanged();
        listDecoration.refreshDivider();
    }

    private void initView() {

        setToolbarTitle2(getString(R.string.family_info,
                AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group")));

        // 信息列表
        infoList = findViewById(R.id.rv_family_base);
        infoList.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        infoList.addItemDecoration(listDecoration);

        FamilyInfo2 baseInfo = (FamilyInfo2) getIntent().getSerializableExtra("INTENT_KEY_FAMILY_BASE_INFO");
        // The adapter holds the activity together with the info taken from the intent.
        infoList.setAdapter(new FamilyBaseInfoAdapter(this, baseInfo));
    }
}
