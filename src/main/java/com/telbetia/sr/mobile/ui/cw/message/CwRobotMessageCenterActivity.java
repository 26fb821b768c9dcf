/*
 * Lists the robot messages for the device id passed in the launching intent. onCreate closes the
 * screen when that id is missing; otherwise setupList attaches the adapter and refreshMessages
 * loads the list from the controller and sorts it newest first. A local broadcast reloads the list
 * while the screen is open. Each row picks its icon and click action from the message type, and a
 * long press offers deleting one message or all of them. The messages field is shared by the
 * adapter, the delete-all action and onDestroy, which passes the highest listed id to
 * markMessageRead.
 */
package com.telbetia.sr.mobile.ui.cw.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.MessageItem;
import com.telbetia.sr.mobile.databinding.ActivityCwRobotMessageCenterBinding;
import com.telbetia.sr.mobile.databinding.ItemCwRobotMessageBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Collections;

public class CwRobotMessageCenterActivity extends BaseActivity {

    private ActivityCwRobotMessageCenterBinding binding;

    /**
     * Device whose messages are shown; it is read from the intent in onCreate and passed to every
     * controller call and to the patrol screen.
     */
    private String deviceId;
    /**
     * Replaced on each refresh and sorted in place by compareByDate; it may be null when the
     * controller returns null, so every reader checks for that.
     */
    private ArrayList<MessageItem> messages;
    private MessageAdapter adapter;

    /**
     * Reloads the list only for the unread robot message action; it is registered in onCreate and
     * removed in onDestroy.
     */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD".equals(action)) {
                refreshMessages();
            }
        }
    };

    /**
     * Removes unreadReceiver from the local broadcast manager; called from onDestroy.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        /**
         * The superclass constructor inflates item_cw_robot_message into itemView, which is then
         * bound for direct view access.
         */
        private class MessageViewHolder extends RecyclerViewSkinViewHolder {
            private ItemCwRobotMessageBinding binding;

            public MessageViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_cw_robot_message);
                binding = ItemCwRobotMessageBinding.bind(itemView);
            }

            /**
             * Opens the patrol message screen for the same device; no message id is passed and
             * nothing is marked read here.
             */
            private void openPatrolHome(View view) {
                Intent intent = new Intent(view.getContext(), PatrolHomeMessageActivity.class);
                intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
                view.getContext().startActivity(intent);
            }

            /**
             * Opens the charging failure explanation, then marks only this message read by its id.
             */
            private void openChargingFailed(MessageItem item, View view) {
                Intent intent = new Intent(view.getContext(), ChargingFailedActivity.class);
                view.getContext().startActivity(intent);
                AppManager.getInstance().getCwController().markMessageRead(item.getMessageId(), deviceId);
            }

            /**
             * Closes the menu and archives only the pressed message; the list itself is not
             * reloaded here.
             */
            private void deleteMessage(MessageItem item, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem data) {
                dialog.dismiss();
                AppManager.getInstance().getCwController().markMessageArchived(item.getMessageId(), deviceId);
            }

            /**
             * Passes the highest message id currently listed, or 0 when the list is null or empty,
             * to markMessageStarred; the local holds an id even though it is named timestamp.
             */
            private void deleteAllMessages(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem data) {
                dialog.dismiss();
                long timestamp = getLatestMessageId();
                AppManager.getInstance().getCwController().markMessageStarred(timestamp, deviceId);
            }

            /**
             * Each menu entry's lambda captures the pressed item. Returning true marks the long
             * press as consumed, so Android does not also fire the row's click.
             */
            private boolean showItemMenu(MessageItem item, View view) {
                ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
                items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.delete), (dialog, menuView, data) -> deleteMessage(item, dialog, menuView, data)));
                items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.delete_all), (dialog, menuView, data) -> deleteAllMessages(dialog, menuView, data)));

                new ListDialog.Builder(view.getContext())
                        .setLayoutManager(new LinearLayoutManager(view.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), 1, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(items))
                        .setCancelable(true)
                        .show();

                return true;
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The unread dot is a fixed red whatever the skin; the other views take named skin
                // colours.
                ViewStyles.imageBuilder(binding.unreadDot)
                        .setRoundedColor(Color.parseColor("#FF3341"), R.dimen.size_3);
                ViewStyles.textBuilder(binding.tvTitle)
                        .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.tvContent)
                        .setTextColorByName("text_color_10");
                ViewStyles.textBuilder(binding.tvTime)
                        .setTextColorByName("text_color_5");

                ViewStyles.textBuilder(binding.tvDetail)
                        .setTextColorByName("text_color_2")
                        .setRightDrawable("ic_right_arrow_color", R.dimen.size_6, R.dimen.size_10, R.dimen.size_4);
            }

            /**
             * Rows are recycled, so every branch sets both the detail arrow's visibility and the
             * click listener; otherwise a row could keep the listener of the message it showed
             * before.
             */
            public void bind(MessageItem item) {
                // The message type picks the icon and whether the item opens a detail screen
                switch (item.getMessageType()) {
                    // Only types 4 and 3 show the detail arrow and react to a click; type 7 uses
                    // the same icon as 3 but has no click action.
                    case 4:
                        ViewStyles.imageBuilder(binding.ivIcon)
                                .loadImage("ic_message_charge");
                        binding.tvDetail.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener((view) -> openChargingFailed(item, view));
                        break;

                    case 3:
                        ViewStyles.imageBuilder(binding.ivIcon)
                                .loadImage("ic_message_patrol");
                        binding.tvDetail.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener(this::openPatrolHome);
                        break;

                    case 2:
                        ViewStyles.imageBuilder(binding.ivIcon)
                                .loadImage("ic_message_task");
                        binding.tvDetail.setVisibility(View.GONE);
                        itemView.setOnClickListener(null);
                        break;
                    case 1:
                        ViewStyles.imageBuilder(binding.ivIcon)
                                .loadImage("ic_message_emotion");
                        binding.tvDetail.setVisibility(View.GONE);
                        itemView.setOnClickListener(null);
                        break;
                    case 5:
                        ViewStyles.imageBuilder(binding.ivIcon)
                                .loadImage("ic_message_block");
                        binding.tvDetail.setVisibility(View.GONE);
                        itemView.setOnClickListener(null);
                        break;
                    case 7:
                        ViewStyles.imageBuilder(binding.ivIcon)
                                .loadImage("ic_message_patrol");
                        binding.tvDetail.setVisibility(View.GONE);
                        itemView.setOnClickListener(null);
                        break;
                    default:
                        ViewStyles.imageBuilder(binding.ivIcon)
                                .loadImage("ic_message_cw_normal");
                        binding.tvDetail.setVisibility(View.GONE);
                        itemView.setOnClickListener(null);
                        break;
                }

                // Every row, whatever its type, gets the delete menu on long press.
                itemView.setOnLongClickListener((view) -> showItemMenu(item, view));

                binding.unreadDot.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
                binding.tvTitle.setText(item.getTypeDescription());
                binding.tvContent.setText(item.getContent());
                // Minute precision only, so two messages in the same minute show the same time
                // even though compareByDate still orders them.
                binding.tvTime.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            }
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            // Skin is reapplied before the data, so a recycled holder always takes the current
            // skin.
            holder.updateSkin();
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages == null ? 0 : messages.size();
        }
    }

    /**
     * Scans every message because the list is sorted by time, not id, so index 0 need not hold the
     * largest id. Example: ids 7, 9, 3 in display order give 9. Returns 0 for a null or empty
     * list.
     */
    private long getLatestMessageId() {
        if (messages == null || messages.isEmpty()) {
            return 0;
        }

        long timestamp = messages.get(0).getMessageId();
        for (MessageItem message : messages) {
            if (timestamp < message.getMessageId()) {
                timestamp = message.getMessageId();
            }
        }

        return timestamp;
    }

    /**
     * Needs binding and deviceId already set; the adapter field is assigned before refreshMessages
     * so that the refresh can notify it.
     */
    private void setupList() {
        setToolbarTitleRes(R.string.cw_robot_message);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter = new MessageAdapter());

        refreshMessages();
    }

    // Newest first; equal times put the higher message id first
    private static int compareByDate(MessageItem one, MessageItem two) {
        // Example: create times 10:00 and 09:00 give -1, so the 10:00 message comes first; at
        // equal times, ids 12 and 8 give -1, so 12 comes first.
        if (one.getCreateTime().after(two.getCreateTime())) {
            return -1;
        } else if (one.getCreateTime().before(two.getCreateTime())) {
            return 1;
        }

        if (one.getMessageId() > two.getMessageId()) {
            return -1;
        } else if (one.getMessageId() < two.getMessageId()) {
            return 1;
        }

        return 0;
    }

    /**
     * On a null or empty result it shows the empty layout and returns before sorting or notifying;
     * otherwise it hides that layout, sorts and redraws every row.
     */
    private void refreshMessages() {
        messages = AppManager.getInstance().getCwController().queryMessages(deviceId);
        if (messages == null || messages.isEmpty()) {
            binding.emptyLayout.layoutEmpty.setVisibility(View.VISIBLE);
            binding.emptyLayout.tvEmpty.setText(R.string.no_message);
            return;
        }

        binding.emptyLayout.layoutEmpty.setVisibility(View.GONE);
        Collections.sort(messages, CwRobotMessageCenterActivity::compareByDate);
        // The adapter is null only if this runs before setupList has attached it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCwRobotMessageCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without a device id the controller calls have no key, so the screen closes at once and
        // skips list, skin and receiver setup.
        deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            finish();
            return;
        }

        setupList();

        onSkinChanged();

        // Registered after the first load, so a broadcast cannot reach refreshMessages before the
        // adapter exists.
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();

        // Passes the highest listed message id, or 0 when nothing was listed, to markMessageRead;
        // unlike openChargingFailed, this is not tied to a single pressed message.
        long timestamp = getLatestMessageId();
        AppManager.getInstance().getCwController().markMessageRead(timestamp, deviceId);
    }

    @Override
    protected void onSkinChanged() {
        // Only the empty-state views are styled here; rows style themselves through their holders
        // on each bind.
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.emptyLayout.tvEmpty)
                .setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.emptyLayout.ivEmpty)
                .loadImage("ic_cw_default");
    }
}
