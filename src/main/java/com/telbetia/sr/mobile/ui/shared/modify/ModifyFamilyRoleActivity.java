/*
 * Lets a family member's role be switched between normal member and admin. onCreate inflates the
 * layout, then initViews reads the family type, family id and the member's parcelled info from the
 * Intent, sets the toolbar title and attaches a two-row adapter. The skin pass runs last because
 * it uses the recycler view and its decoration. Each row shows a check icon when it matches the
 * member's current role. Tapping a row calls requestRole, which sends the admin flag through the
 * family controller and closes the screen when the result is zero.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * 修改家庭成员角色
 */

public class ModifyFamilyRoleActivity extends BaseActivity {
    /**
     * Identifies the family that the admin change is sent for; read once from the Intent.
     */
    private String familyId;
    /**
     * Member being edited: its role decides which check icon shows, and its parent id is sent with
     * the request.
     */
    private FamilyParent parentInfo;
    private RecyclerView recyclerView;
    /**
     * Kept so onSkinChanged can restyle the divider decoration once initViews has created it.
     */
    private RecyclerViewListDecoration listDecoration;

    private void initViews() {
        // -1 is the fallback when the caller sends no family type; the device controller turns the
        // value into the name used in the title.
        int familyType = getIntent().getIntExtra("INTENT_KEY_FAMILY_TYPE", -1);
        String name = AppManager.getInstance().getDeviceController().getFamilyTypeName(familyType);
        setToolbarTitle2(getString(R.string.family_role, name));
        familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        parentInfo = getIntent().getParcelableExtra("INTENT_KEY_PARENT_INFO");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical list decoration; the field is assigned inside the call so the same instance can
        // be restyled later.
        recyclerView.addItemDecoration(listDecoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setAdapter(new ModifyFamilyRoleAdapter());
    }

    /**
     * Fixed two-row list: position 0 is the normal member role and position 1 is admin.
     */
    private class ModifyFamilyRoleAdapter extends RecyclerView.Adapter<ModifyFamilyRoleAdapter.ViewHolder> {

        /**
         * Row holder whose background, text style and check image come from the current skin
         * through onSkinChanged.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final ImageView selectedIcon;

            protected ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                selectedIcon = itemView.findViewById(R.id.iv_item_selected);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setImageFromResource(context, selectedIcon, "ic_select");
            }
        }

        @Override
        public ModifyFamilyRoleActivity.ModifyFamilyRoleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_role, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Restyles a recycled row before binding, so a notifyDataSetChanged after a skin
            // change gives every row the new look.
            holder.updateSkin();
            switch (position) {
                case 0: {
                    holder.titleView.setText(R.string.normal_member);
                    // The check shows only when the member's current role matches this row;
                    // otherwise it is GONE and takes no space.
                    if (parentInfo.getRole() == FamilyRole.Normal) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.GONE);
                    }
                    // Tapping sends the request even when this row already matches the member's
                    // current role.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestRole(false);
                        }
                    });
                }
                break;

                case 1: {
                    holder.titleView.setText(R.string.admin);
                    if (parentInfo.getRole() == FamilyRole.Admin) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestRole(true);
                        }
                    });
                }
                break;
            }
        }

        @Override
        public int getItemCount() {
            // Must stay in step with the switch in onBindViewHolder; a third position would bind
            // with no title and no click listener.
            return 2;
        }
    }

    /**
     * Builds a request bound to this activity, whose pending task runs as the request state
     * changes: the loading view shows while the state is Getting and is hidden once the request
     * has finished.
     */
    private void requestRole(final boolean isAdmin) {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // The request's retryCount is read as the outcome code: 0 closes the screen,
                    // and any other value is passed to showHintDialog.
                    int result = request.retryCount;
                    if (result == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyFamilyRoleActivity.this, result);
                    }
                }
            }
        });
        // Sends the member's parent id, with isAdmin true for the admin row and false for the
        // normal row.
        AppManager.getInstance().getFamilyController().setFamilyAdmin(request, familyId, parentInfo.getParentId(), isAdmin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_family_role);
        initViews();
        // Runs after initViews because onSkinChanged uses recyclerView and listDecoration, which
        // are null until then.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // Rebinding every row makes each holder run updateSkin again.
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
