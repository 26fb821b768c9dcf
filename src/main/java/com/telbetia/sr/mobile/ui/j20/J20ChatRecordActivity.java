/*
 * Shows the agent chat history as a list of cards. It loads the latest PAGE_SIZE messages on open,
 * and on each pull-to-refresh it fetches the page at cursor and inserts it above the current
 * items. Responses are filtered by dropping null and "ability" entries, reversed into
 * chronological order and turned into cards by buildItems, which puts a header card before each
 * run of messages from one agent. cursor carries the dialog id of the previous page's last message
 * between requests, and refreshing an empty list starts over from the latest page.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentMessage;
import com.telbetia.sr.mobile.databinding.ActivityJ20ChatRecordBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class J20ChatRecordActivity extends BaseActivity {

    private static final int PAGE_SIZE = 15;

    /**
     * The same instance is handed to AgentChatDialogAdapter, so it is mutated in place and the
     * adapter notified afterwards.
     */
    private ArrayList<AgentCardData> items = new ArrayList<>();

    private AgentChatDialogAdapter adapter;

    /**
     * Dialog id of the last message in the most recent page, sent as the paging position; 0 asks
     * for the latest page.
     */
    private long cursor = 0;

    private ActivityJ20ChatRecordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityJ20ChatRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupRecycler();

        onSkinChanged();

        loadLatestMessages();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.refreshSwipeColors(binding.swipeRefreshLayout);
        ViewStyles.textBuilder(binding.tvEmpty)
                .setTextColorByName("text_color_3")
                .setTopDrawable("ic_chat_history_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_12);

        // The null check covers calls before setupRecycler has created the adapter; afterwards a
        // skin change rebinds every card so it restyles.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecycler() {
        setToolbarTitleRes(R.string.chat_record);

        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AgentChatDialogAdapter(items);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * With nothing shown there is no page to continue from, so the latest page is loaded instead.
     */
    private void onRefresh() {
        if (items.isEmpty()) {
            loadLatestMessages();
        } else {
            loadNewerMessages();
        }
    }

    /**
     * Resets paging and clears the list before sending. On success, cursor comes from the last
     * reply before reversal, the rest are filtered and reversed, the empty view is shown only when
     * no cards remain, and the list scrolls to the last card. A non-zero retryCount goes to a hint
     * dialog.
     */
    private void loadLatestMessages() {
        cursor = 0;
        items.clear();

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // Stops the swipe spinner however the request ends, since a refresh can also
                    // route here.
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<AgentMessage> replies =
                                (ArrayList<AgentMessage>) apiRequest.extras.get("RESP_MAP_KEY_DIALOG_LIST");

                        if (replies != null) {
                            if (!replies.isEmpty()) {
                                // Read before the reverse below; after reversal the same message
                                // would be first.
                                cursor = replies.get(replies.size() - 1).getDialogId();
                            }

                            // Reverse to show in chronological order
                            Collections.reverse(replies);
                            ArrayList<AgentMessage> filteredReplies = new ArrayList<>();
                            for (AgentMessage reply : replies) {
                                if (reply == null || "ability".equals(reply.getType())) {
                                    continue;
                                }
                                filteredReplies.add(reply);
                            }
                            items.addAll(buildItems(filteredReplies));
                        }

                        adapter.notifyDataSetChanged();
                        binding.layoutEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

                        // Scroll to bottom (latest message)
                        if (!items.isEmpty()) {
                            binding.recyclerView.scrollToPosition(items.size() - 1);
                        }
                    } else {
                        DialogUtil.showHintDialog(J20ChatRecordActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getJ20Controller().requestChatList(apiRequest, 0L, PAGE_SIZE);
    }

    /**
     * Requests the page at cursor and prepends it. No loading overlay is shown because the swipe
     * spinner already marks progress. Replies whose dialog id already appears as a message card
     * are skipped, so overlapping pages do not add duplicate entries.
     */
    private void loadNewerMessages() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<AgentMessage> replies =
                                (ArrayList<AgentMessage>) apiRequest.extras.get("RESP_MAP_KEY_DIALOG_LIST");
                        if (replies == null || replies.isEmpty()) {
                            // An empty page leaves cursor and the list unchanged, so the next
                            // refresh asks for the same position again.
                            return;
                        }
                        // The server returns newest first, so the last element is the oldest.
                        // The cursor is taken before filtering, so filtered entries still move it.
                        cursor = replies.get(replies.size() - 1).getDialogId();

                        // Collects ids of messages already on screen, from entries with type 1 and
                        // a non-null agent, to drop repeats.
                        HashSet<Long> existing = new HashSet<>();
                        for (AgentCardData item : items) {
                            if (item.type == 1 && item.agent != null) {
                                existing.add(item.agent.getDialogId());
                            }
                        }
                        ArrayList<AgentMessage> filteredReplies = new ArrayList<>();
                        for (AgentMessage reply : replies) {
                            if (reply == null || "ability".equals(reply.getType())) {
                                continue;
                            }
                            if (!existing.contains(reply.getDialogId())) {
                                filteredReplies.add(reply);
                            }
                        }
                        if (filteredReplies.isEmpty()) {
                            return;
                        }

                        // Reverse to show in chronological order
                        Collections.reverse(filteredReplies);

                        ArrayList<AgentCardData> newItems = buildItems(filteredReplies);
                        items.addAll(0, newItems);
                        adapter.notifyDataSetChanged();
                        // Offsetting by newItems.size() keeps the card that was first before the
                        // insert at the top of the screen; for example, 6 prepended cards move the
                        // old first card to index 6, which is scrolled to the top.
                        if (binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) binding.recyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(newItems.size(), 0);
                        }
                    } else {
                        DialogUtil.showHintDialog(J20ChatRecordActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getJ20Controller().requestChatList(apiRequest, cursor, PAGE_SIZE);
    }

    /**
     * Groups consecutive messages by agent code and adds a header whenever the code differs from
     * the previous message's. Codes A, A, B, A give header A, A, A, header B, B, header A, A,
     * which is seven cards. lastAgent restarts for each batch, so a prepended batch ending with
     * the agent that starts the existing list leaves two adjacent groups for that agent, each with
     * its own header.
     */
    private ArrayList<AgentCardData> buildItems(ArrayList<AgentMessage> messages) {
        ArrayList<AgentCardData> cardItems = new ArrayList<>();
        String lastAgent = null;
        for (AgentMessage pb : messages) {
            if (pb == null) {
                continue;
            }
            final String agentCode = pb.getAgentCode();

            // TextUtils.equals treats two nulls as equal, so a batch whose first messages have a
            // null agent code gets no header until the code changes.
            if (!TextUtils.equals(agentCode, lastAgent)) {
                cardItems.add(AgentCardData.fromHeader(agentCode, pb.getAgentName()));
                lastAgent = agentCode;
            }
            cardItems.add(AgentCardData.fromAgent(pb));
        }
        return cardItems;
    }
}
