/*
 * Shows the details of one invitation as a vertical list. The InviteInfo from the launching intent
 * goes straight to FamilyInviteDetailAdapter. refreshStyle re-skins the background, rebinds the
 * rows and refreshes the divider, so it relies on initView having set both fields.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.InviteInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class FamilyInviteDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerViewListDecoration decoration;

    private void initView() {
        setToolbarTitle2(getString(R.StringRes2.invite_join_family,
                AppContext.getInstance().getConfig().getStringValue("home_tab_chat_group")));
        recyclerView = (RecyclerView) findViewById(R.IdRes.rv_family_invite);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is kept in a field so that refreshStyle can refresh its divider later.
        decoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true);
        recyclerView.addItemDecoration(decoration);
        // The extra is handed to the adapter without a null check, so the adapter gets whatever
        // the intent held.
        InviteInfo inviteInfo = (InviteInfo) getIntent().getSerializableExtra("INTENT_KEY_INVITE_INFO");
        recyclerView.setAdapter(new FamilyInviteDetailAdapter(this, inviteInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_family_invite_detail);
        // The order matters: if refreshStyle ran before initView, recyclerView and decoration
        // would still be null and refreshStyle would throw.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applySkin(this, (View) findViewById(R.IdRes.window_bg), "bg_main");
        // Rebinding every row lets the adapter pick up the current skin values.
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.refreshDivider();
    }
}
