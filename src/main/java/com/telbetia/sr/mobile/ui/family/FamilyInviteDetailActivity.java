/*
 * Shows a family invitation as a vertical list. The InviteInfo from the launching intent sets the
 * toolbar title and feeds FamilyInviteDetailAdapter, and the screen closes at once if that extra
 * is missing. A skin change repaints the window background, rebinds every row and restyles the
 * list dividers.
 */
package com.telbetia.sr.mobile.ui.family;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.InviteInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class FamilyInviteDetailActivity extends BaseActivity
{

    private RecyclerView recyclerView;
    /**
     * The decoration is kept in a field so that onSkinChanged can restyle it.
     */
    private RecyclerViewListDecoration listDecoration;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_invite_detail);
        initViews();
        onSkinChanged();
    }

    private void initViews()
    {
        InviteInfo inviteInfo = (InviteInfo) getIntent()
                .getSerializableExtra("INTENT_KEY_INVITE_INFO");
        // Without the invite the screen finishes early, leaving recyclerView null, which
        // onSkinChanged checks for.
        if (inviteInfo == null)
        {
            finish();
            return;
        }
        // Family type 2 puts the config value found under 1196 into the title, while every other
        // type uses the value under home_tab_chat_group.
        if(inviteInfo.getFamilyType() == 2)
        {
            setToolbarTitle2(getString(
                R.string.invite_join_family,
                AppManager.getInstance().getDeviceController().getConfigValue("1196")));
        }
        else
        {
            setToolbarTitle2(getString(R.string.invite_join_family,
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_invite);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, LinearLayout.VERTICAL, false, true);
        recyclerView.addItemDecoration(listDecoration);
        recyclerView.setAdapter(new FamilyInviteDetailAdapter(this, inviteInfo));
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();
        ViewStyles.viewBuilder(findViewById(R.id.window_bg))
            .setFillColor("color_4");
        // onCreate calls this method even when initViews returned early, so then only the
        // background is painted.
        if (recyclerView == null)
        {
            return;
        }
        // Rebinding every row lets the adapter restyle rows that are already on screen for the new
        // theme.
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
