/*
 * Shows one parent's information within a family. Both the family and the parent come as
 * parcelable extras from the launching intent. The parent's nickname becomes the toolbar title,
 * and both objects feed FamilyInviteParentInfoAdapter. A successful result from request 10 is
 * passed back to this screen's caller as RESULT_OK before the screen closes.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class FamilyInviteParentInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerViewListDecoration decoration;

    private void initView() {
        // Both extras are required. A missing parent extra makes getNickname below throw a
        // NullPointerException.
        FamilyDetail familyInfo = getIntent().getParcelableExtra("INTENT_KEY_FAMILY_INFO");
        FamilyParent parentInfo = getIntent().getParcelableExtra("INTENT_KEY_PARENT_INFO");
        setToolbarTitle2(parentInfo.getNickname());
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The decoration is assigned inline so that onSkinChanged can update its style later.
        recyclerView.addItemDecoration(decoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FamilyInviteParentInfoAdapter(this, familyInfo, parentInfo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK for request 10 is handled. Setting RESULT_OK here lets the activity that
        // opened this screen react to the same success.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_invite_parent_info);
        initView();
        // onSkinChanged uses recyclerView and decoration, so it must run after initView.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The fill colour goes on the RecyclerView's parent view, not on the list itself.
        ViewStyles.viewBuilder((View) recyclerView.getParent()).setFillColor("color_4");
        final FamilyParent parentInfo = getIntent().getParcelableExtra("INTENT_KEY_PARENT_INFO");
        // Rows are rebound so that the adapter re-applies styles, and then the divider decoration
        // restyles itself.
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.updateStyle();
    }
}
