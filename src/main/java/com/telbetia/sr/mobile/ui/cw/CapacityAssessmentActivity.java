/*
 * Shows the capacity weeks of one child and sends the parent's answer for a week. onCreate picks
 * the first sub-user with user type 2 and create source 1 from the controller's cached list. It
 * then builds a toolbar-plus-list layout in code and starts loadCapacities; with no such child the
 * screen closes at once. loadCapacities refills the shared weeks list and refreshes the adapter. A
 * tapped answer goes through submitAssessment, which calls loadCapacities again on success, so a
 * card's answered state comes from the server reply rather than from a local change.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.TopicGroup;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.childwatch.WeekPlan;
import com.telbetia.sr.mobile.databinding.ItemCapacityAssessmentBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * The capacity checklist of the child (the sub user the grow partner page shows): one card per
 * week of the current topic, on which the parent answers yes or no to the week's capacity.
 * The screen has no layout of its own; it is a list of item_capacity_assessment cards.
 */
public class CapacityAssessmentActivity extends BaseActivity {
    /**
     * Chosen once in onCreate, and every request of this screen is sent for it, so it must be
     * non-null before loadCapacities or submitAssessment run.
     */
    private UserProfile2 child;
    private RecyclerView recyclerView;
    /**
     * Backing list of WeekAdapter; each successful load refills it in place, so the adapter keeps
     * reading the same reference.
     */
    private final ArrayList<WeekPlan> weeks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same child the grow partner page lists: user type 2 created with source 1.
        ArrayList<UserProfile2> subUsers = AppManager.getInstance().getCwController().getSubUsersLiveData().getValue();
        // Reads only the value already held by the LiveData, without observing it; if the
        // sub-users have not been loaded yet, the value is null and the screen finishes below.
        if (subUsers != null) {
            for (UserProfile2 profile : subUsers) {
                if (profile.getUserType() == 2 && profile.getCreateSource() == 1) {
                    child = profile;
                    // The first match wins; later profiles with the same type and source are
                    // ignored.
                    break;
                }
            }
        }
        if (child == null) {
            // finish does not stop onCreate, so the return keeps the layout from being built and
            // the request from being sent with a null child.
            finish();
            return;
        }

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WeekAdapter());
        // the toolbar that setToolbarTitle2 sets the topic on
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Inflated with the container as parent so its layout params suit a LinearLayout, but not
        // attached, so it can be added explicitly above the list.
        View toolbar = LayoutInflater.from(this).inflate(R.layout.layout_toolbar, content, false);
        toolbar.setId(R.id.layout_toolbar);
        content.addView(toolbar);
        content.addView(recyclerView);
        setContentView(content);

        // Runs after setContentView, since the request callback refreshes recyclerView's adapter.
        loadCapacities();
    }

    private void loadCapacities() {
        AuthenticatedRequest request = new AuthenticatedRequest();
        // The bound task is called on the request's state changes: Getting shows the loading
        // indicator, and a finished request hides it and then either shows the reply or reports
        // the failure.
        request.bindToActivity(this, new PendingTask() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // retryCount 0 counts as success here; any other value is treated as a failure
                    // and handed to the hint dialog, leaving the shown weeks unchanged.
                    if (request.retryCount == 0) {
                        // The parsed reply is read from extras under RESP_MAP_KEY_OBJECT; a
                        // missing entry yields null, which leaves an empty list and the old title.
                        TopicGroup topicGroup = (TopicGroup) request.extras.get("RESP_MAP_KEY_OBJECT");
                        // Cleared before the null checks, so a reply without a topic group or
                        // without weeks empties the screen instead of keeping stale cards.
                        weeks.clear();
                        if (topicGroup != null) {
                            setToolbarTitle2(topicGroup.getTopic());
                            if (topicGroup.getList() != null) weeks.addAll(topicGroup.getList());
                        }
                        // A whole-list refresh, because the new weeks may differ in count and
                        // order from the old ones.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(CapacityAssessmentActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestCapacityList(request, child);
    }

    /**
     * @param status 1 for the yes answer, 2 for the no answer; 0 is a week not yet assessed.
     */
    private void submitAssessment(WeekPlan week, int status) {
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // On success the whole list is fetched again rather than setting the
                        // week's status locally, so the card switches to its answered state only
                        // once the server reports it.
                        loadCapacities();
                    } else {
                        DialogUtil.showHintDialog(CapacityAssessmentActivity.this, request.retryCount);
                    }
                }
            }
        });
        // Sends the child's sub-user id and the week's capacity id together with the chosen
        // status.
        AppManager.getInstance().getCwController().submitCapacityAssessment(request, child.getSubUserId(), week.getCapacityId(), status);
    }

    private class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.Holder> {
        private class Holder extends RecyclerView.ViewHolder {
            private final ItemCapacityAssessmentBinding itemBinding;

            Holder(ItemCapacityAssessmentBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToParent false, because RecyclerView attaches item views itself.
            return new Holder(ItemCapacityAssessmentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            WeekPlan week = weeks.get(position);
            ItemCapacityAssessmentBinding b = holder.itemBinding;
            b.tvWeekIndex.setText(week.getWeekName());
            b.tvTag.setText(week.getCapacity());
            b.tvTarget.setText(week.getTarget());
            b.tvAssessmentYes.setText(week.getYesTitle());
            b.tvAssessmentNo.setText(week.getNoTitle());

            // Joins the texts of the week's content entries with newlines; for example, two
            // entries "A" and "B" give "A\nB". A null content list leaves the text empty.
            StringBuilder chat = new StringBuilder();
            if (week.getContent() != null) {
                for (WeekPlan.WeekContent content : week.getContent()) {
                    if (chat.length() > 0) chat.append('\n');
                    chat.append(content.getText());
                }
            }
            b.tvChatContent.setText(chat);
            // The joined text is shown in tvChatContent, so the list view for the same content
            // stays hidden.
            b.rvChatContent.setVisibility(View.GONE);

            // An assessed week shows the description of its answer instead of the two buttons.
            boolean assessed = week.getStatus() != 0;
            b.clAssessment.setVisibility(assessed ? View.GONE : View.VISIBLE);
            b.clAssessmentResult.setVisibility(assessed ? View.VISIBLE : View.GONE);
            // Status 1 takes the yes description and any other value the no description; for
            // status 0 the text is still set, but its block is hidden.
            b.tvAssessmentContent.setText(week.getStatus() == 1 ? week.getYesDescription() : week.getNoDescription());
            // Listeners are set on every bind, even for assessed weeks whose buttons are hidden,
            // and capture this position's week, so a recycled holder sends the right capacity id.
            b.tvAssessmentYes.setOnClickListener(v -> submitAssessment(week, 1));
            b.tvAssessmentNo.setOnClickListener(v -> submitAssessment(week, 2));
        }

        @Override
        public int getItemCount() {
            return weeks.size();
        }
    }
}
