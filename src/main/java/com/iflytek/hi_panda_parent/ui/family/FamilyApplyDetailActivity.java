/*
 * Shows one family application record as a list. It reads an ApplyInfo from the
 * "INTENT_KEY_APPLY_INFO" extra and gives it to FamilyApplyDetailAdapter, together with a linear
 * layout and a divider decoration. refreshStyle re-skins the window and then forces the adapter to
 * rebind and the divider to refresh, so it relies on initView having set both fields first.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.ApplyInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 家庭申请记录页
 */
public class FamilyApplyDetailActivity extends BaseActivity {

    // 家庭申请信息列表
    private RecyclerView applyList;
    // 列表分割线
    private RecyclerViewListDecoration listDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_apply_detail);

        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundDrawable(this, findViewById(R.id.window_bg), "bg_main");

        // A full rebind makes every holder run updateSkin again, so the rows take on the current
        // skin.
        applyList.getAdapter().notifyDataSetChanged();
        listDecoration.refreshDivider();
    }

    private void initView() {
        setToolbarTitle2(getString(R.string.family_apply_log,
                AppContext.getInstance().getConfigController().getConfigText("home_tab_chat_group")));

        // 申请信息列表
        applyList = findViewById(R.id.rv_family_apply);
        applyList.setLayoutManager(new LinearLayoutManager(this));
        // 用于填充列表分割线
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        // Keeping the decoration in a field lets refreshStyle call refreshDivider when the skin
        // changes.
        applyList.addItemDecoration(listDecoration);

        // If the extra is absent, applyInfo is null and the adapter reports zero items, so the
        // page shows an empty list.
        ApplyInfo applyInfo = (ApplyInfo) getIntent().getSerializableExtra("INTENT_KEY_APPLY_INFO");
        applyList.setAdapter(new FamilyApplyDetailAdapter(this, applyInfo));
    }
}
