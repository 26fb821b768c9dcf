/*
 * Shows a two-row list for picking a family member's role, normal member or admin, with a check
 * mark on the row that matches the role of the member passed in the launching intent. initView
 * reads the family id and that member from intent extras, and the adapter reads the member's role
 * again on every bind. A change is submitted through loadFamilyRoles, which sends a
 * modify-member-role request for that member's user id with a callback bound to this activity.
 */
package com.iflytek.hi_panda_parent.ui.shared.modify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.FamilyMember;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ModifyFamilyRoleActivity extends BaseActivity {

    private FamilyMember parentInfo;
    private String familyId;
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;

    private void initView() {
        this.setToolbarTitle2(this.getString(R.StringRes2.family_role, AppContext.getInstance().getResourceManager().getText("home_tab_chat_group")));
        // Both extras are required: parentInfo is dereferenced on every row bind and whenever a
        // role request is built, so a missing INTENT_KEY_PARENT_INFO fails at those points.
        this.familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        this.parentInfo = (FamilyMember) getIntent().getSerializableExtra("INTENT_KEY_PARENT_INFO");
        this.recyclerView = this.findViewById(R.IdRes.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        this.recyclerView.addItemDecoration(this.listDecoration);
        this.recyclerView.setAdapter(new ModifyFamilyRoleActivity.ModifyFamilyRoleAdapter());
    }

    /**
     * Builds a fresh RequestTask for each change. The callback is added before the controller call
     * so that it is registered by the time the request reports back. isAdmin true asks for the
     * admin role, and false asks for a normal member.
     */
    private void loadFamilyRoles(boolean isAdmin) {
        RequestTask request = new RequestTask();
        request.listeners.add(new ModifyFamilyRoleCallback(this, request));
        AppContext.getInstance().getFamilyController().modifyMemberRole(request, this.familyId, this.parentInfo.getUserId(), isAdmin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.LayoutRes2.activity_modify_family_role);
        // initView must run before refreshStyle, because refreshStyle uses recyclerView and
        // listDecoration and would throw on null fields otherwise.
        this.initView();
        this.refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundDrawable((Context) this, (View) this.findViewById(R.IdRes.window_bg), "bg_main");
        // Rebinds every row so the restyled views are redrawn, and the divider is then refreshed
        // to match the current skin.
        this.recyclerView.getAdapter().notifyDataSetChanged();
        this.listDecoration.refreshDivider();
    }

    // Accessor for classes outside this one that need to submit the role change.
    static void access$3900(ModifyFamilyRoleActivity activity, boolean isAdmin) {
        activity.loadFamilyRoles(isAdmin);
    }

    class ModifyFamilyRoleAdapter extends RecyclerView.Adapter<ModifyFamilyRoleAdapter.ViewHolder> {
        private ModifyFamilyRoleAdapter() {
        }

        @Override
        public ModifyFamilyRoleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_family_role, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.getDialog2();
            // Position 0 is the normal-member row and 1 is the admin row; getItemCount fixes the
            // list at these two, so no other position reaches the switch. Visibility 0 is VISIBLE
            // and 8 is GONE, so only the row matching the current role shows the check mark, and a
            // role that is neither Normal nor Admin leaves both hidden.
            switch(position) {
                case 0:
                    holder.titleView.setText(R.StringRes2.normal_member);
                    if (ModifyFamilyRoleActivity.this.parentInfo.getRole() == FamilyRole.Normal) {
                        holder.selectedIcon.setVisibility(0);
                    } else {
                        holder.selectedIcon.setVisibility(8);
                    }

                    // A new listener is attached on every bind because a recycled holder may
                    // previously have served the other row.
                    holder.itemView.setOnClickListener(new NormalRoleClickListener(this));
                    break;
                case 1:
                    holder.titleView.setText(R.StringRes2.admin);
                    if (ModifyFamilyRoleActivity.this.parentInfo.getRole() == FamilyRole.Admin) {
                        holder.selectedIcon.setVisibility(0);
                    } else {
                        holder.selectedIcon.setVisibility(8);
                    }

                    holder.itemView.setOnClickListener(new AdminRoleClickListener(this));
            }

        }

        @Override
        public int getItemCount() {
            return 2;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final ImageView selectedIcon;

            /**
             * Views are looked up once per holder and reused on each rebind.
             */
            protected ViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.IdRes.tv_item_title);
                this.selectedIcon = view.findViewById(R.IdRes.iv_item_selected);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setCellBackground(this.itemView, "color_cell_1");
                SkinUtils.setTextStyle(this.titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setImageDrawable(context, this.selectedIcon, "ic_select");
            }
        }
    }
}
