/*
 * Lets the current user hand the admin role of the current group to another member. loadMembers
 * fills the list with every parent of the current group except the signed-in user, and tapping a
 * row opens a confirmation dialog. Confirming runs two requests in order: setMemberRole for the
 * chosen member with role 0, then, on success, transferAdmin with the signed-in user's own parent
 * id. Success returns to the first page of MainActivity. Each request shows loading while Getting,
 * and calls showError when retryCount is nonzero.
 */
package com.telbetia.sr.mobile.ui.group;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChangeAdminActivity extends BaseActivity {
    /**
     * The same list object is given to the adapter, so click positions index directly into it.
     */
    private List<FamilyParent> memberList = new ArrayList<>();
    private RecyclerView recyclerView;
    private MemberAdapter memberAdapter;
    private MessageDialog dialog;
    private RecyclerViewListDecoration itemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130968606);

        setupRecyclerView();

        // Runs after setupRecyclerView because it adds a decoration to recyclerView.
        onSkinChanged();

        loadMembers();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(2131689657);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        memberAdapter = new MemberAdapter(this, memberList);
        memberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final FamilyParent member = memberList.get(position);
                showTransferConfirm(member);
            }
        });
        recyclerView.setAdapter(memberAdapter);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        setToolbarTitleRes(2131296674);

        ViewStyles.setSolidBackground(findViewById(2131689656), "color_bg_2");

        // Drops the old decoration so repeated skin changes do not stack decorations.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizes((int)getResources().getDimension(2131362253))
                .setColorKey("color_pop_view_1")
                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void loadMembers() {
        // Requires a current group to be set. Example: parents A, B and the signed-in user give a
        // list of A and B.
        List<FamilyParent> groupMemberList = AppManager.getInstance().getGroupController().getCurrentGroup().getParents();
        for (FamilyParent m : groupMemberList) {
            if (!m.getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId()))
                memberList.add(m);
        }
        // Passes the same list back to the adapter, then refreshes every row.
        memberAdapter.setData(memberList);
        memberAdapter.notifyDataSetChanged();
    }

    private void showTransferConfirm(FamilyParent member) {
        // Uses the current group's nickname, or a default string when it is empty.
        String myName = TextUtils.isEmpty(AppManager.getInstance().getGroupController().getCurrentGroup().getNickName()) ? getString(2131296401) : AppManager.getInstance().getGroupController().getCurrentGroup().getNickName();
        String message = String.format(getString(2131296385)
                , myName
                , "<font color='#0090ff'>" + member.getNickname() + "</font>");
        final FamilyParent finalMember = member;
        // The dialog is created once and reused; its buttons are reset on each call so they act on
        // the latest member.
        if (dialog == null) {
            dialog = new MessageDialog(ChangeAdminActivity.this);
        }
        dialog.setTitleText(2131296647)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(2131296316, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before the role request starts its loading indicator.
                        dialog.dismiss();
                        setMemberRole(finalMember.getParentId());
                    }
                })
                .setNegativeButton(2131296313, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void transferAdmin(final String userId) {
        RequestTask task = new RequestTask();
        task.listeners.add(new OurUtility.OurRequestManager.RequestListener() {
            @Override
            public void onStateChanged() {
                // Getting shows loading; when finished, retryCount 0 counts as success and
                // anything else goes to showError.
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading(2131296330);
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        showToast(getString(2131296673));

                        Intent intent = new Intent(ChangeAdminActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Page 0 tells MainActivity which page to open.
                        intent.putExtra("INTENT_KEY_MAIN_ACTIVITY_PAGE", 0);
                        startActivity(intent);
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().transferAdmin(task, AppManager.getInstance().getGroupController().getCurrentGroup().getGroupId(), userId);
    }

    private void setMemberRole(final String userId) {
        RequestTask task = new RequestTask();
        task.listeners.add(new OurUtility.OurRequestManager.RequestListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading(2131296315);
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        // Only after the role change succeeds, the transfer runs with the
                        // signed-in user's parent id, not the chosen member's.
                        transferAdmin(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });
        // Sets role 0 for the chosen member in the current group.
        AppManager.getInstance().getGroupController().setMemberRole(task, AppManager.getInstance().getGroupController().getCurrentGroup().getGroupId(), userId, 0);
    }
}
