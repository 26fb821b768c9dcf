/*
 * Shows one month of parenting things for a single child, grouped by kind, and marks a thing done
 * on request. onCreate picks the first sub-user with user type 2 and create source 1 from the
 * cached controller list, fills the child header and starts loadThings; with no such child it
 * finishes. loadThings replaces the shared groups list from the server reply, and GroupAdapter
 * gives each group a nested ThingAdapter over its items. A done tap goes through completeThing,
 * which reloads the whole month on success, so the shown status is the one the server returns.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.MonthGroup;
import com.telbetia.sr.mobile.controller.childwatch.ThingGroup;
import com.telbetia.sr.mobile.controller.childwatch.ThingItem;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivityParentingChecklistBinding;
import com.telbetia.sr.mobile.databinding.ItemParentingCheckListBinding;
import com.telbetia.sr.mobile.databinding.ItemParentingThingBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * The month's parenting checklist of the child (the sub user the grow partner page shows): things
 * grouped by kind, each of which the parent can mark done.
 */
public class ParentingChecklistActivity extends BaseActivity {
    /**
     * Set before the child lookup, so the layout exists even when the screen finishes at once.
     */
    private ActivityParentingChecklistBinding binding;
    private UserProfile2 child;
    /**
     * Backing list of GroupAdapter, refilled in place by each successful load.
     */
    private final ArrayList<ThingGroup> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityParentingChecklistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The same child the grow partner page lists: user type 2 created with source 1.
        ArrayList<UserProfile2> subUsers = AppManager.getInstance().getCwController().getSubUsersLiveData().getValue();
        // Reads the cached LiveData value without observing it; if the sub-users are not loaded
        // yet, the value is null and the screen closes.
        if (subUsers != null) {
            for (UserProfile2 profile : subUsers) {
                if (profile.getUserType() == 2 && profile.getCreateSource() == 1) {
                    child = profile;
                    break;
                }
            }
        }
        if (child == null) {
            // The return is needed because finish alone does not stop onCreate, and the header and
            // the request below both need a non-null child.
            finish();
            return;
        }

        binding.tvChildName.setText(child.getNickname());
        binding.tvGrade.setText(child.getGradeText());
        Glide.with(this).load(child.getIconUrl()).into(binding.ivChildIcon);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(new GroupAdapter());
        onSkinChanged();

        loadThings();
    }

    private void loadThings() {
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void doWork() {
                // The task runs on the request's state changes: Getting shows loading, and a
                // finished request hides it and handles the reply.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // retryCount 0 is success; any other value goes to the hint dialog, and the
                    // shown groups stay as they were.
                    if (request.retryCount == 0) {
                        // A missing reply object leaves an empty list and keeps the old month and
                        // summary text.
                        MonthGroup monthGroup = (MonthGroup) request.extras.get("RESP_MAP_KEY_OBJECT");
                        // Cleared before the null checks, so an empty or missing reply does not
                        // keep stale groups.
                        groups.clear();
                        if (monthGroup != null) {
                            binding.tvMonth.setText(monthGroup.getMonth());
                            binding.tvMontnDesc.setText(monthGroup.getSummary());
                            if (monthGroup.getGroups() != null) groups.addAll(monthGroup.getGroups());
                        }
                        // A whole refresh, since the group count and the contents of each group
                        // may all change.
                        binding.rvContent.getAdapter().notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(ParentingChecklistActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestThingList(request, child);
    }

    private void completeThing(ThingItem item) {
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // The month is reloaded instead of setting the item's status locally, so
                        // the done icon appears only after the server reply.
                        loadThings();
                    } else {
                        DialogUtil.showHintDialog(ParentingChecklistActivity.this, request.retryCount);
                    }
                }
            }
        });
        // Status 1 is the done value, matching the check in ThingAdapter; no call here undoes it.
        AppManager.getInstance().getCwController().completeThing(request, child.getSubUserId(), item.getThingId(), 1);
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
        private class Holder extends RecyclerView.ViewHolder {
            private final ItemParentingCheckListBinding itemBinding;

            Holder(ItemParentingCheckListBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
                // The layout manager is set once per holder, while the nested adapter is replaced
                // on every bind.
                itemBinding.thingsList.setLayoutManager(new LinearLayoutManager(itemBinding.getRoot().getContext()));
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemParentingCheckListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ThingGroup group = groups.get(position);
            holder.itemBinding.title.setText(group.getKindName());
            // A fresh ThingAdapter is created on each bind, over the group's own list or an empty
            // one when that list is null, so a recycled holder never shows the items of its
            // previous group.
            holder.itemBinding.thingsList.setAdapter(new ThingAdapter(group.getItems() == null ? new ArrayList<>() : group.getItems()));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    private class ThingAdapter extends RecyclerView.Adapter<ThingAdapter.Holder> {
        private final ArrayList<ThingItem> items;

        ThingAdapter(ArrayList<ThingItem> items) {
            // Holds the group's list by reference; the list is not copied.
            this.items = items;
        }

        private class Holder extends RecyclerView.ViewHolder {
            private final ItemParentingThingBinding itemBinding;

            Holder(ItemParentingThingBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemParentingThingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ThingItem item = items.get(position);
            holder.itemBinding.title.setText(item.getThingName());
            holder.itemBinding.content.setText(item.getTarget());
            // Status 1 is a done thing: the done icon shows and the mark button goes.
            boolean done = item.getStatus() == 1;
            holder.itemBinding.completeIcon.setVisibility(done ? View.VISIBLE : View.GONE);
            holder.itemBinding.complete.setVisibility(done ? View.GONE : View.VISIBLE);
            // Set even for done things, whose button is hidden; the listener captures this item,
            // so a recycled holder sends the right thing id.
            holder.itemBinding.complete.setOnClickListener(v -> completeThing(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
