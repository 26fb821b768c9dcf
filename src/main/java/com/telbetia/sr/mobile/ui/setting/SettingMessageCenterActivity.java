/*
 * Shows one message-center list that mixes pushed messages with summary rows for family
 * applications and invitations, robot messages and missed calls. Pushed messages come from the
 * shared data controller. The other sources are fetched by asynchronous requests that loadAll
 * starts together, and each finished request clears or fills the fields it owns. rebuildList then
 * merges whatever fields are set, turning each family group and the robot messages into a single
 * summary row, and orders all rows newest first. A local broadcast receiver reloads or restyles
 * rows when unread state changes elsewhere, and it stays registered from onCreate until onDestroy.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.MessageItem;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.ApplyInfo;
import com.telbetia.sr.mobile.controller.family.InviteInfo;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.databinding.ActivitySettingPushedMsgCenterBinding;
import com.telbetia.sr.mobile.databinding.ItemSettingPushedMessageBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.message.CwRobotMessageCenterActivity;
import com.telbetia.sr.mobile.ui.cw.message.CwRobotMultiDeviceActivity;
import com.telbetia.sr.mobile.ui.device.pen.PenMissedCallListActivity;
import com.telbetia.sr.mobile.ui.family.FamilyRequestAndValidateHomeActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingMessageCenterActivity extends BaseActivity {
    private ActivitySettingPushedMsgCenterBinding binding;
    private MessageAdapter adapter;
    private RecyclerViewListDecoration listDecoration;
    /**
     * Cached copy of all pushed messages; null means none have been read yet, and rebuildList then
     * simply skips them.
     */
    private List<PushMessage> pushedMessages;
    /**
     * Null until the matching request finishes; loadAll resets them all to null, which hides the
     * summary rows that depend on them until fresh data arrives.
     */
    private List<ApplyInfo> applyRecordList, applyPendingList;
    private List<InviteInfo> inviteRecordList, invitePendingList;
    private List<InviteInfo> inviteRecordHandledList, inviteHandledList;
    private List<ApplyInfo> applyRecordHandledList, applyHandledList;

    /**
     * Null until the missed-call request first succeeds; the receiver also updates this same
     * instance in place.
     */
    private MissedCallItem missedCallItem;
    // Number of refresh requests still running; the list is rebuilt when it reaches zero
    private int pendingRequestCount2 = 0;

    /**
     * Orders items of any supported type by their date, newest first, using compareItems.
     */
    private final Comparator<Object> itemComparator = (o1, o2) -> compareItems(o1, o2);
    /**
     * Listens for four unread-change actions and updates only the part of the screen each one
     * affects.
     */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROADCAST_ACTION_PUSHED_MSG_UNREAD".equals(intent.getAction())) {
                pushedMessages = AppManager.getInstance().getSharedDataController().getAllPushedMsgs();
                // While refresh requests are still counted as running, the rebuild is left to
                // whichever request callback brings the count to zero.
                if (pendingRequestCount2 <= 0) {
                    rebuildList();
                }
            } else if("BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT".equals(intent.getAction())) {
                // Only the unread flags change here, so the existing rows are rebound rather than
                // rebuilt.
                adapter.applyUnread = AppManager.getInstance().getSharedDataController().getInviteUnreadCount(0) > 0;
                adapter.inviteUnread = AppManager.getInstance().getSharedDataController().getInviteUnreadCount(2) > 0;
                adapter.notifyDataSetChanged();
            } else if("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD".equals(intent.getAction())) {
                rebuildList();
            } else if("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD".equals(intent.getAction())) {
                // A missing count extra gives -1, so the row's icon shows as not unread, because
                // binding only marks it when the count is above 0.
                int unreadNum =  intent.getIntExtra("INTENT_KEY_NUMBER", -1);
                boolean unread = intent.getBooleanExtra("boolean", false);
                // Before the first missed-call response there is no item to update, and the
                // rebuild below then shows no missed-call row.
                if (missedCallItem != null) {
                    missedCallItem.setPending(unread);
                    missedCallItem.setCount(unreadNum);
                }
                rebuildList();

            }
        }
    };

    /**
     * Order matters here: initViews must create the adapter and list decoration before
     * onSkinChanged and loadPushedMessages use them. The receiver is registered before loadAll so
     * unread broadcasts sent during the fetch are not missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingPushedMsgCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        onSkinChanged();
        loadPushedMessages();

        registerSkinReceiver();
        loadAll();
    }

    /**
     * Fills the list from locally stored pushed messages at once, before any network data arrives.
     */
    private void loadPushedMessages() {
        pushedMessages =  AppManager.getInstance().getSharedDataController().getAllPushedMsgs();
        rebuildList();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.message_center);
        // A pull-to-refresh runs the same full reload as the first load.
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadAll);
        binding.recyclerView.setHasFixedSize(true);
        listDecoration = new RecyclerViewListDecoration.DecorationBuilder(this).setColorKey("color_10").build();
        binding.recyclerView.addItemDecoration(listDecoration);
        adapter = new MessageAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Chooses the date a row is sorted and shown by. Applications and invitations still in the
     * Waiting state use the time they were sent, and all others use their reply time. Any type not
     * listed here throws AssertionError, so every object put into the adapter must be one of these
     * seven types.
     */
    private static Date getItemDate(Object item){
        if(item instanceof ApplyInfo) {
            ApplyInfo applyInfo = (ApplyInfo) item;
            if(applyInfo.getApplyState() == ApplyInfo.ApplyState.Waiting) {
                return applyInfo.getApplyTime();
            }
            return applyInfo.getReplyTime();
        } else if(item instanceof InviteInfo) {
            InviteInfo inviteInfo = (InviteInfo) item;
            if(inviteInfo.getInviteState() == InviteInfo.InviteState.Waiting) {
                return inviteInfo.getInviteTime();
            }
            return inviteInfo.getReplyTime();
        } else if(item instanceof PushMessage) {
            return ((PushMessage) item).getPushDate();
        } else if(item instanceof ApplySummary) {
            return ((ApplySummary) item).getDate();
        } else if(item instanceof MessageItem) {
            return ((MessageItem) item).getCreateTime();
        } else if(item instanceof RobotSummary) {
            return ((RobotSummary)item).getDate();
        } else if(item instanceof MissedCallItem) {
            return ((MissedCallItem)item).getDate();
        }

        throw new AssertionError();
    }

    /**
     * Sorts in descending date order. For example, an item at 10:00 against one at 09:00 gives -1,
     * so the 10:00 item comes first, and equal dates give 0. Both items must have non-null dates,
     * because the after and before calls are made directly on them.
     */
    private static int compareItems(Object o1, Object o2) {
        if (getItemDate(o1).after(getItemDate(o2))) {
            return -1;
        }
        if (getItemDate(o1).before(getItemDate(o2))) {
            return 1;
        }
        return 0;
    }

    /**
     * Rebuilds the adapter's rows from scratch each time, so calling it repeatedly never
     * duplicates rows.
     */
    private void rebuildList() {
        adapter.items.clear();
        if(pushedMessages != null) {
            adapter.items.addAll(pushedMessages);
        }

        // This summary appears only when all four lists are set, which means each of the four
        // family requests has finished since the last loadAll. A failed request still sets its
        // lists to empty lists, so a failure does not hide the row.
        if(applyPendingList != null && applyRecordList != null
                && invitePendingList != null && inviteRecordList != null) {
            var list = new ArrayList<>();
            list.addAll(applyPendingList);
            list.addAll(applyRecordList);
            list.addAll(invitePendingList);
            list.addAll(inviteRecordList);
            Collections.sort(list, itemComparator);
            // The merged list is used only to find the newest date, and that date becomes the
            // single summary row. If all four lists are empty, no row is added.
            if (!list.isEmpty()) {
                adapter.items.add(new ApplySummary(getItemDate(list.get(0))));
                Collections.sort(adapter.items, itemComparator);
            }
        }

        // All robot messages collapse into one row that carries the newest message's date and
        // text.
        var robotMessages = AppManager.getInstance().getCwController().getCwMessages();
        if (!robotMessages.isEmpty()) {
            Collections.sort(robotMessages, (o1, o2) -> compareCwRobotMessages(o1, o2));
            adapter.items.add(new RobotSummary(getItemDate(robotMessages.get(0)), robotMessages.get(0).getContent()));
            Collections.sort(adapter.items, itemComparator);
        }

        // This group is built from the second list of each family response, which holds the
        // entries with family type 2. Its summary row is flagged true, and that flag selects a
        // different title, unread flag and screen extra.
        if(applyHandledList != null && applyRecordHandledList != null
                && inviteHandledList != null && inviteRecordHandledList != null) {
            var list = new ArrayList<>();
            list.addAll(applyHandledList);
            list.addAll(applyRecordHandledList);
            list.addAll(inviteHandledList);
            list.addAll(inviteRecordHandledList);
            Collections.sort(list, itemComparator);
            if (!list.isEmpty()) {
                adapter.items.add(new ApplySummary(getItemDate(list.get(0)), true));
                Collections.sort(adapter.items, itemComparator);
            }
        }

        // The missed-call row is shown only while the server or the latest broadcast marks it
        // pending; otherwise the stored item is left out.
        if (missedCallItem != null && missedCallItem.isPending() ) {
            adapter.items.add(missedCallItem);
            Collections.sort(adapter.items, itemComparator);
        }
        adapter.notifyDataSetChanged();
        // The empty placeholder shows only when no source contributed a row.
        binding.emptyLayout.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Orders robot messages newest first. When dates tie, the higher message id comes first. For
     * example, equal dates with ids 5 and 7 give Long.compare(7, 5) = 1, so message 7 sorts ahead.
     */
    private static int compareCwRobotMessages(MessageItem o1, MessageItem o2) {
        if (getItemDate(o1).after(getItemDate(o2))) {
            return -1;
        }
        if (getItemDate(o1).before(getItemDate(o2))) {
            return 1;
        }
        return Long.compare(o2.getMessageId(), o1.getMessageId());
    }

    /**
     * Fetches robot messages into the cw controller. This callback does not read the response
     * itself, because rebuildList reads the messages from that controller.
     */
    private void loadCwRobotMessages() {
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    // A nonzero retryCount is treated as a failed request, and its value is passed
                    // on to the hint dialog.
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(SettingMessageCenterActivity.this, request.retryCount);
                    }
                    --pendingRequestCount2;
                    if (pendingRequestCount2 <= 0) {
                        pendingRequestCount2 = 0;
                        rebuildList();
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().fetchDeviceMessages(request);
    }

    /**
     * Starts every refresh request at once. The pending counter is set before any request is
     * started so that no early callback can see a stale value.
     */
    private void loadAll() {
        pendingRequestCount2 = 6;
        resetCwUnread();
        // The family lists are cleared to null so that summary rows never mix fresh and stale
        // responses.
        applyRecordList = applyPendingList = applyRecordHandledList = applyHandledList = null;
        invitePendingList = inviteRecordList = inviteHandledList = inviteRecordHandledList = null;
        loadPendingApplies();
        loadHandledApplies();
        loadPendingInvites();
        loadHandledInvites();
        loadCwRobotMessages();
        loadMissedCallInfo();
    }

    /**
     * Fetches child invites. From the response, invites with family type 2 go to
     * inviteRecordHandledList and all others go to inviteRecordList.
     */
    private void loadHandledInvites() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    // Both lists are created before the success check, so a failed request leaves
                    // them empty rather than null and rebuildList can still treat this source as
                    // finished.
                    inviteRecordList = new ArrayList<>();
                    inviteRecordHandledList = new ArrayList<>();
                    if (request.retryCount == 0) {
                        // The response list is read from the request's extras under this key, and
                        // a missing key is handled as an empty response.
                        ArrayList<InviteInfo> invitations = (ArrayList<InviteInfo>)request.extras.get("invite_join_family_list");
                        if(null != invitations){
                            for (InviteInfo invitation : invitations) {
                                // For example, a response holding invites with family types 1, 2
                                // and 2 puts one in inviteRecordList and two in
                                // inviteRecordHandledList.
                                if(invitation.getFamilyType() == 2) {
                                    inviteRecordHandledList.add(invitation);
                                } else {
                                    inviteRecordList.add(invitation);
                                }
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(SettingMessageCenterActivity.this, request.retryCount);
                    }

                    --pendingRequestCount2;
                    if (pendingRequestCount2 <= 0) {
                        pendingRequestCount2 = 0;
                        rebuildList();
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchChildInvites(request);
    }

    /**
     * Fetches parent invites and splits them the same way: invites with family type 2 go to
     * inviteHandledList and all others go to invitePendingList.
     */
    private void loadPendingInvites() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    // As in the other loaders, the lists are set even on failure, so the summary
                    // rows depend only on the request having finished.
                    invitePendingList = new ArrayList<>();
                    inviteHandledList = new ArrayList<>();
                    if (request.retryCount == 0) {
                        ArrayList<InviteInfo> invitations = (ArrayList<InviteInfo>)request.extras.get("invite_join_family_list");
                        if(null != invitations){
                            for (InviteInfo invitation : invitations) {
                                if(invitation.getFamilyType() == 2) {
                                    inviteHandledList.add(invitation);
                                } else {
                                    invitePendingList.add(invitation);
                                }
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(SettingMessageCenterActivity.this, request.retryCount);
                    }

                    --pendingRequestCount2;
                    if (pendingRequestCount2 <= 0) {
                        pendingRequestCount2 = 0;
                        rebuildList();
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchParentInvites(request);
    }

    /**
     * Fetches child applications. Those with family type 2 go to applyRecordHandledList and all
     * others go to applyRecordList.
     */
    private void loadHandledApplies() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    applyRecordList = new ArrayList<>();
                    applyRecordHandledList = new ArrayList<>();
                    if (request.retryCount == 0) {
                        ArrayList<ApplyInfo> applications = (ArrayList<ApplyInfo>)request.extras.get("apply_join_family_list");
                        if(null != applications){
                            for (ApplyInfo application : applications) {
                                if(application.getFamilyType() == 2) {
                                    applyRecordHandledList.add(application);
                                } else {
                                    applyRecordList.add(application);
                                }
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(SettingMessageCenterActivity.this, request.retryCount);
                    }

                    --pendingRequestCount2;
                    if (pendingRequestCount2 <= 0) {
                        pendingRequestCount2 = 0;
                        rebuildList();
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchChildApplies(request);
    }

    /**
     * Fetches parent applications. Those with family type 2 go to applyHandledList and all others
     * go to applyPendingList.
     */
    private void loadPendingApplies() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    applyPendingList = new ArrayList<>();
                    applyHandledList = new ArrayList<>();
                    if (request.retryCount == 0) {
                        ArrayList<ApplyInfo> applications = (ArrayList<ApplyInfo>)request.extras.get("apply_join_family_list");
                        if(null != applications){
                            for (ApplyInfo application : applications) {
                                if(application.getFamilyType() == 2) {
                                    applyHandledList.add(application);
                                } else {
                                    applyPendingList.add(application);
                                }
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(SettingMessageCenterActivity.this, request.retryCount);
                    }

                    --pendingRequestCount2;
                    if (pendingRequestCount2 <= 0) {
                        pendingRequestCount2 = 0;
                        rebuildList();
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchParentApplies(request);
    }

    /**
     * Asks the server to reset the cw unread count. Its callback only updates the refresh spinner
     * and reports errors, and it does not touch the pending counter or the list.
     */
    private void resetCwUnread() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(SettingMessageCenterActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().resetCwUnreadCount(request);
    }

    /**
     * Requests the missed-call status and replaces missedCallItem with a new item built from the
     * pending flag, count and date in the response.
     */
    private void loadMissedCallInfo() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (request.retryCount == 0) {
                        // These casts unbox the extras directly, so a successful response must
                        // contain all three keys with matching types.
                        var boolResult = (boolean)request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        var timeStr = (String)request.extras.get("RESP_MAP_KEY_STRING");
                        var count = (int)request.extras.get("RESP_MAP_KEY_INTEGER");
                        // The server time string is parsed with this fixed pattern, and the
                        // resulting Date is what the row sorts and displays by.
                        var time = DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss");
                        missedCallItem = new MissedCallItem(time, count, boolResult);
                    } else {
                        DialogUtil.showHintDialog(SettingMessageCenterActivity.this, request.retryCount);
                    }
                    --pendingRequestCount2;
                    if (pendingRequestCount2 <= 0) {
                        pendingRequestCount2 = 0;
                        rebuildList();
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestMissedCallsStatus(request, 1);
    }

    /**
     * Before the receiver is removed, sends the pushed-message unread action through the
     * application context so other listeners can refresh their unread state as this screen closes.
     */
    @Override
    protected void onDestroy() {
        Intent intent = new Intent("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);

        unregisterSkinReceiver();
        super.onDestroy();
    }

    /**
     * Must be called once for each registration, otherwise the receiver would outlive the
     * activity.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
    }

    /**
     * Registers the unread receiver for the four actions handled in onReceive, through the local
     * broadcast manager only, so broadcasts from other apps never reach it.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        filter.addAction("BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT");
        filter.addAction("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        filter.addAction("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD");
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, filter);
    }

    /**
     * Applies the current skin to the refresh spinner, the empty-state image and text, and the
     * divider. It then rebinds every row, because each bind calls updateSkin on its holder.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout).applyColorScheme();
        ViewStyles.imageBuilder(binding.emptyImage).loadImage("ic_message_center_default");
        ViewStyles.textBuilder(binding.emptyText).setTextColorByName("text_color_3");
        listDecoration.updateStyle();
        // A full rebind is needed because row styles are applied only while binding.
        adapter.notifyDataSetChanged();
    }

    /**
     * Row model for all robot messages, holding the newest message's date and content.
     */
    private static class RobotSummary {
        private final Date date;
        private final String content;

        public RobotSummary(Date date, String content) {
            this.date = date;
            this.content = content;
        }
        public String getContent() {
            return content;
        }

        public Date getDate() {
            return date;
        }
    }

    /**
     * Row model for one family request group. groupRequest selects which title, unread flag and
     * screen extra the row uses.
     */
    private static class ApplySummary {
        private final Date date;
        boolean groupRequest;

        public ApplySummary(Date date) {
            this.date = date;
        }

        private String getDescription(Context context) {
            return context.getString(R.string.new_apply_invite_messages, AppManager.getInstance().getDeviceController().getConfigValue("groups_request"));
        }

        /**
         * The title joins two config strings with no separator, and the first one depends on
         * groupRequest.
         */
        private String getTitle() {
            if(groupRequest) {
                return String.format("%s%s", AppManager.getInstance().getDeviceController().getConfigValue("1196"),AppManager.getInstance().getDeviceController().getConfigValue("groups_request"));
            } else {
                return String.format("%s%s", AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"),AppManager.getInstance().getDeviceController().getConfigValue("groups_request"));
            }
        }

        public Date getDate() {
            return date;
        }

        public ApplySummary(Date date, boolean groupRequest) {
            this.date = date;
            this.groupRequest = groupRequest;
        }
    }

    /**
     * Mutable, unlike the other summary rows, so the receiver can change its pending state and
     * count without a new request. The date is still the one from the last server response.
     */
    private static class MissedCallItem {
        private Date date;
        private int count;
        private boolean pending;


        public MissedCallItem(Date date, int count, boolean pending) {
            this.date = date;
            this.count = count;
            this.pending = pending;
        }

        public Date getDate() {
            return this.date;
        }

        public int getCount() {
            return this.count;
        }

        public boolean isPending() {
            return this.pending;
        }

        public void setPending(boolean state) {
            this.pending = state;
        }

        public void setDate(Date newDate) {
            this.date = newDate;
        }

        public void setCount(int newCount) {
            this.count = newCount;
        }
    }

    /**
     * Binds the mixed rows to one shared item layout, using the same view holder type for every
     * row. It picks the text, the unread icon state and the click target by checking each item's
     * runtime type.
     */
    private static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
        private final List<Object> items = new ArrayList<>();
        /**
         * Start values come from the family controller. The receiver later replaces them with
         * counts from the shared data controller.
         */
        private boolean applyUnread = AppManager.getInstance().getFamilyController().getFamilyConfigValue(0) > 0;
        private boolean inviteUnread = AppManager.getInstance().getFamilyController().getFamilyConfigValue(2) > 0;

        /**
         * Dismisses the dialog first, then passes the message id to the user controller.
         */
        private static void markReadAction(PushMessage pushMessage, Dialog dialog, View v, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            AppManager.getInstance().getUserController().addPushedMsgReadId(pushMessage.getId());
        }

        private static void deleteAction(PushMessage pushMessage, Dialog dialog, View v, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            AppManager.getInstance().getUserController().setPushedMsgUnread(pushMessage.getId());
        }

        private static void markAllReadAction(Dialog dialog, View v, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            AppManager.getInstance().getUserController().refreshPushedMsgUnread();
        }

        private static void deleteAllAction(Dialog dialog, View v, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            AppManager.getInstance().getUserController().clearMusicUnread();
        }

        /**
         * Offers four actions on a pushed message in a list dialog. Returning true consumes the
         * long press, so the row's normal click does not also fire.
         */
        private static boolean onPushedMessageLongClick(PushMessage pushMessage, View view) {
            ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.readed), (d, v, item) -> markReadAction(pushMessage, d, v, item)));
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.delete), (d, v, item) -> deleteAction(pushMessage, d, v, item)));
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.readed_all), (d, v, item) -> markAllReadAction(d, v, item)));
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.delete_all), (d, v, item) -> deleteAllAction(d, v, item)));
            new ListDialog.Builder(view.getContext())
                    .setLayoutManager(new LinearLayoutManager(view.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), 1, false, false))
                    .setAdapter(new ListDialog.NewSimpleAdapter(items))
                    .setCancelable(true).show();
            return true;
        }

        /**
         * Logs an analytics event that carries the message's tips text, then opens the detail
         * screen with the whole message passed as an extra.
         */
        private static void onPushedMessageClick(PushMessage pushMessage, View view) {
            Map<String, String> data = new HashMap<>();
            data.put("msg_read", pushMessage.getMsgTips());
            MobclickAgent.onEvent(view.getContext(), "push_msg_click_type", data);

            Intent intent = new Intent(view.getContext(), SettingPushedMsgDetailActivity.class);
            // putExtra accepts the message object only because PushMessage is Parcelable or
            // Serializable, and the detail screen reads it back under the same key.
            intent.putExtra("pushed_msg", pushMessage);
            view.getContext().startActivity(intent);
        }

        /**
         * The boolean extra tells the request screen which group the tapped summary row stands
         * for.
         */
        private static void openFamilyRequests(ApplySummary groupInfo, View view) {
            Intent intent = new Intent(view.getContext(), FamilyRequestAndValidateHomeActivity.class);
            intent.putExtra("boolean", groupInfo.groupRequest);
            view.getContext().startActivity(intent);
        }

        /**
         * When messages come from exactly one device, opens that device's message screen directly.
         * Zero devices or several devices open the device-picker screen instead.
         */
        private static void openCwRobotMessages(View view) {
            Map<?, ?> devices = AppManager.getInstance().getCwController().groupMessagesByDevice();
            // The map keys are copied into a Device array, so the controller must key this map by
            // Device.
            if(devices.keySet().size() == 1) {
                Intent intent = new Intent(view.getContext(), CwRobotMessageCenterActivity.class);
                intent.putExtra("INTENT_KEY_DEVICE_ID", devices.keySet().toArray(new Device[0])[0].getDeviceId());
                view.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(view.getContext(), CwRobotMultiDeviceActivity.class);
                view.getContext().startActivity(intent);
            }
        }

        private static void openPenMissedCalls(View view) {
            Intent intent = new Intent(view.getContext(), PenMissedCallListActivity.class);
            view.getContext().startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Every branch sets its own click listener, but only pushed messages set a long-click
         * listener. So the long-click listener is cleared first, or a recycled holder would keep a
         * stale push-message action.
         */
        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            holder.updateSkin();
            holder.itemView.setOnLongClickListener(null);
            Object item = items.get(position);
            if(item instanceof PushMessage) {
                PushMessage pushMessage = (PushMessage) item;
                holder.binding.title.setText(pushMessage.getTitle());
                // The push time is re-parsed from its string form for display, and the Date used
                // for sorting is not used here. It is shown in the shorter month-day hour:minute
                // form.
                Date time = DateUtils.parseDate(pushMessage.getPushTime(), "yyyy-MM-dd'T'HH:mm:ss");
                holder.binding.time.setText(DateUtils.format(time, "MM-dd HH:mm"));
                holder.binding.content.setText(pushMessage.getDescription());
                holder.itemView.setOnLongClickListener(v -> onPushedMessageLongClick(pushMessage, v));
                // In every branch, a selected icon marks the row as unread. For pushed messages it
                // is selected when the read status is 0.
                holder.binding.mailIcon.setSelected(pushMessage.getReadStatus() == 0);
                holder.itemView.setOnClickListener(v -> onPushedMessageClick(pushMessage, v));
            } else if(item instanceof ApplySummary) {
                ApplySummary groupInfo = (ApplySummary) item;
                holder.binding.title.setText(groupInfo.getTitle());
                holder.binding.time.setText(DateUtils.format(groupInfo.getDate(), "MM-dd HH:mm"));
                holder.binding.content.setText(groupInfo.getDescription(holder.itemView.getContext()));
                // Group request summaries follow the invite unread flag, and the others follow the
                // apply unread flag. Both flags are kept current by the receiver.
                holder.binding.mailIcon.setSelected(groupInfo.groupRequest? inviteUnread: applyUnread);
                holder.itemView.setOnClickListener(v -> openFamilyRequests(groupInfo, v));
            } else if (item instanceof RobotSummary) {
                RobotSummary robotMessage = (RobotSummary)item;
                holder.binding.title.setText(R.string.cw_robot_message);
                holder.binding.time.setText(DateUtils.format(robotMessage.getDate(), "MM-dd HH:mm"));
                holder.binding.content.setText(robotMessage.getContent());
                holder.binding.mailIcon.setSelected(AppManager.getInstance().getSharedDataController().hasUnreadRobotMessages());
                holder.itemView.setOnClickListener(v -> openCwRobotMessages(v));
            } else if (item instanceof MissedCallItem) {
                MissedCallItem missedCallInfo = (MissedCallItem)item;
                holder.binding.title.setText(holder.itemView.getContext().getString(R.string.x_message,
                        holder.itemView.getContext().getString(R.string.missed_call)));
                holder.binding.time.setText(DateUtils.format(missedCallInfo.getDate(), "MM-dd HH:mm"));
                holder.binding.content.setText(R.string.has_missed_call_remind);
                // Any count of 1 or more marks the row unread, so 0 and the receiver's default of
                // -1 both leave it marked read.
                boolean unreaded = missedCallInfo.getCount() > 0;
                holder.binding.mailIcon.setSelected(unreaded);
                holder.itemView.setOnClickListener(v -> openPenMissedCalls(v));
            }
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageViewHolder(parent);
        }

        /**
         * Inflates the shared message row layout and restyles its icon and text colours whenever
         * the skin is applied.
         */
        private static class MessageViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSettingPushedMessageBinding binding;

            public MessageViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_setting_pushed_message);
                binding = ItemSettingPushedMessageBinding.bind(itemView);
            }

            /**
             * The icon's two images come from its selected state, which onBindViewHolder sets for
             * each row.
             */
            @Override
            protected void onSkinChanged(@NonNull Context context) {
                ViewStyles.imageBuilder(binding.mailIcon).setSelectedStateImage("ic_message_read", "ic_message_unread");
                ViewStyles.textBuilder(binding.title).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.content).setTextColorByName("text_color_10");
                ViewStyles.textBuilder(binding.time).setTextColorByName("text_color_5");
            }
        }
    }

}
