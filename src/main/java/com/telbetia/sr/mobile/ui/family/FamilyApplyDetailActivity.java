/*
 * Shows the details of one join application as a styled list. setupViews reads the ApplyInfo
 * passed in the intent and sets the toolbar title from a config label chosen by family type. It
 * then hands the record to FamilyApplyDetailAdapter, which builds the rows and can send an accept
 * or refuse reply. Without an ApplyInfo extra the screen closes at once.
 */
package com.telbetia.sr.mobile.ui.family;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.ApplyInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 申请加入家庭——查看申请详细内容
 */
public class FamilyApplyDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;

    /**
     * 初始化界面组件
     */
    private void setupViews() {
        ApplyInfo applyInfo = (ApplyInfo)getIntent().getSerializableExtra("INTENT_KEY_APPLY_INFO");
        // A missing extra ends the activity before recyclerView and listDecoration are assigned.
        if (applyInfo == null) {
            finish();
            return;
        }

        // Type 2 uses one config label and every other type the home_tab_chat_group one; the
        // chosen label fills the format argument of family_apply_log.
        if (applyInfo.getFamilyType() == 2) {
            setToolbarTitle2(getString(R.string.family_apply_log, AppManager.getInstance().getDeviceController().getConfigValue("1196")));
        } else {
            setToolbarTitle2(getString(R.string.family_apply_log, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
        }

        recyclerView = findViewById(R.id.rv_family_apply);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so onSkinChanged can restyle the dividers.
        listDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true);
        recyclerView.addItemDecoration(listDecoration);

        recyclerView.setAdapter(new FamilyApplyDetailAdapter(this, applyInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_apply_detail);

        setupViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewBuilder(findViewById(R.id.window_bg)).setFillColor("color_4");
        // Both fields stay null when setupViews returned early for a missing ApplyInfo, yet
        // onCreate still calls this method, so the guard stops it from touching them.
        if (recyclerView == null || listDecoration == null) {
            return;
        }
        // Rebinding every row lets each view holder reapply its skin in onBindViewHolder.
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
