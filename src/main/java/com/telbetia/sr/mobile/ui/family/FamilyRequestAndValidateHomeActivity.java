/*
 * Shows one combined list of the signed-in parent's join applications and invitations, filtered by
 * a showRefused flag taken from the launching intent. onCreate reads the flag, builds the list,
 * applies styling, starts both queries and calls updateInviteUnreadCount with 0 and, as the second
 * argument, 2 or 0 depending on the flag. Each query task keeps only the items of family type 2
 * when showRefused is set, or only the items of any other type when it is not, and appends them to
 * the shared adapter, which sorts again on every append. Tapping a row opens a detail screen for
 * result, and a RESULT_OK reply clears the adapter and runs both queries again.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.ApplyInfo;
import com.telbetia.sr.mobile.controller.family.InviteInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class FamilyRequestAndValidateHomeActivity extends BaseActivity {

    /**
     * One adapter is shared by all four query tasks; they only append to it, so emptying it is
     * left to onActivityResult.
     */
    private FamilyRequestAndValidateHomeAdapter adapter;

    private RecyclerViewListDecoration listDecoration;
    /**
     * Set once in onCreate and read by every filter loop; it chooses between keeping only family
     * type 2 and keeping every other type.
     */
    private boolean showRefused;

    private void initViews() {
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("groups_request"));
        RecyclerView recyclerView = findViewById(R.id.rv_request_validate);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(listDecoration = new RecyclerViewListDecoration(this,
                RecyclerView.VERTICAL, false, true));
        recyclerView.setAdapter(adapter = new FamilyRequestAndValidateHomeAdapter(this));
    }

    /**
     * Runs the two requests, applications and invitations; each successful one appends through
     * setItems, so the list holds both together, sorted by time.
     */
    private void loadAll() {
        loadApplies();
        loadInvites();
    }

    private void loadInvites() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // In the Getting state the task only shows the loading indicator and returns;
                // later calls, once the request has finished, handle the result.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!request.isFinished()) {
                    return;
                }

                hideLoading();

                // retryCount is the result code here: 0 means success, and any other value goes to
                // the hint dialog with nothing added to the adapter.
                int ret = request.retryCount;

                if (ret == 0) {
                    ArrayList<InviteInfo> invites = (ArrayList<InviteInfo>) request.extras.get("invite_join_family_list");
                    ArrayList<InviteInfo> needs = new ArrayList<>();
                    // Example: with showRefused false, invites of types 0, 2 and 1 leave the type
                    // 0 and type 1 invites; with it true only the type 2 invite remains.
                    for (InviteInfo invite : invites) {
                        if (showRefused) {
                            if (invite.getFamilyType() == 2) {
                                needs.add(invite);
                            }
                        } else {
                            if (invite.getFamilyType() != 2) {
                                needs.add(invite);
                            }
                        }


                    }
                    // setItems appends and sorts again, so it does not matter whether this result
                    // or the applications arrive first.
                    adapter.setItems(needs);
                } else {
                    DialogUtil.showHintDialog(FamilyRequestAndValidateHomeActivity.this, ret);
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchParentInvites(request);
    }

    private void loadApplies() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!request.isFinished()) {
                    return;
                }

                hideLoading();

                // As in loadInvites, a nonzero code shows a hint dialog and leaves the list
                // untouched.
                int ret = request.retryCount;

                if (ret == 0) {
                    ArrayList<ApplyInfo> appliesTemp = (ArrayList<ApplyInfo>) request.extras.get("apply_join_family_list");
                    ArrayList<ApplyInfo> applies = new ArrayList<>();
                    // This uses the same type-2 rule as the invitations, so both halves of the
                    // list follow one flag.
                    for (ApplyInfo apply : appliesTemp) {
                        if (showRefused) {
                            if (apply.getFamilyType() == 2) {
                                applies.add(apply);
                            }
                        } else {
                            if (apply.getFamilyType() != 2) {
                                applies.add(apply);
                            }
                        }

                    }
                    // Appends to whatever the invitation query may already have added.
                    adapter.setItems(applies);
                } else {
                    DialogUtil.showHintDialog(FamilyRequestAndValidateHomeActivity.this, ret);
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchParentApplies(request);

    }

    /**
     * Same as loadInvites, run again when a detail screen returns.
     */
    private void reloadInvites() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!request.isFinished()) {
                    return;
                }

                hideLoading();

                // A failed reload shows the hint dialog and leaves the list empty, because
                // onActivityResult cleared it before the call.
                int ret = request.retryCount;

                if (ret == 0) {
                    ArrayList<InviteInfo> invites = (ArrayList<InviteInfo>) request.extras.get("invite_join_family_list");
                    ArrayList<InviteInfo> needs = new ArrayList<>();
                    for (InviteInfo invite : invites) {
                        if (showRefused) {
                            if (invite.getFamilyType() == 2) {
                                needs.add(invite);
                            }
                        } else {
                            if (invite.getFamilyType() != 2) {
                                needs.add(invite);
                            }
                        }


                    }
                    adapter.setItems(needs);
                } else {
                    DialogUtil.showHintDialog(FamilyRequestAndValidateHomeActivity.this, ret);
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchParentInvites(request);
    }

    /**
     * Same as loadApplies, run again when a detail screen returns.
     */
    private void reloadApplies() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!request.isFinished()) {
                    return;
                }

                hideLoading();

                // The result handling is the same as in reloadInvites; only the list key and the
                // item type differ.
                int ret = request.retryCount;

                if (ret == 0) {
                    ArrayList<ApplyInfo> appliesTemp = (ArrayList<ApplyInfo>) request.extras.get("apply_join_family_list");
                    ArrayList<ApplyInfo> applies = new ArrayList<>();
                    for (ApplyInfo apply : appliesTemp) {
                        if (showRefused) {
                            if (apply.getFamilyType() == 2) {
                                applies.add(apply);
                            }
                        } else {
                            if (apply.getFamilyType() != 2) {
                                applies.add(apply);
                            }
                        }

                    }
                    adapter.setItems(applies);
                } else {
                    DialogUtil.showHintDialog(FamilyRequestAndValidateHomeActivity.this, ret);
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchParentApplies(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen reporting RESULT_OK means something may have changed, so the list is
        // emptied first; otherwise the reloads would append on top of the old items.
        if (resultCode == RESULT_OK) {
            adapter.clearItems();
            // Both reloads are started without waiting for each other, and the adapter's sort
            // orders their combined results whichever one finishes first.
            reloadApplies();
            reloadInvites();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_request_and_validate_home);
        // The flag is read before initViews and loadAll, since the query tasks consult it when
        // their results arrive; it defaults to false when the extra is missing.
        showRefused = getIntent().getBooleanExtra("boolean", false);
        initViews();
        // onSkinChanged needs the adapter and listDecoration that initViews has just created.
        onSkinChanged();
        loadAll();
        AppManager.getInstance().getFamilyController().updateInviteUnreadCount(0, showRefused ? 2 : 0);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // The status labels hold colors resolved when they are built, so they are rebuilt here
        // before notifyDataSetChanged rebinds the rows that show them.
        adapter.buildStatusTexts(FamilyRequestAndValidateHomeActivity.this);
        adapter.notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
