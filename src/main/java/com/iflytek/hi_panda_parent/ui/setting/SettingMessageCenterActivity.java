/*
 * Shows the pushed messages held by the app's message controller in a pull-to-refresh list, and
 * asks the server once for a fresh list when the screen is created. Each user action (mark read,
 * delete, clear, refresh) goes to the user controller first and then calls refreshList.
 * refreshList copies the controller's current list into the shared messages field and redraws the
 * adapter. While the screen is alive it listens for the local unread broadcast, and it sends that
 * same broadcast when destroyed. initView must run before refreshStyle, and loadMessages before
 * any refreshList call, because each relies on fields the earlier step assigns.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.message.PushedMessage;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Date;

public class SettingMessageCenterActivity extends BaseActivity {
    /**
     * Created with the field, so the same instance exists before registration and is the one later
     * passed to unregister.
     */
    private BroadcastReceiver unreadReceiver = new PushedMessageUnreadReceiver(this);
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;
    /**
     * Backing list for the adapter; it is null until loadMessages runs, which is why getItemCount
     * guards against null.
     */
    private ArrayList<PushedMessage> messages;

    /**
     * Assigns the locally held list first so the adapter has data, then starts a server request
     * whose listener handles the reply.
     */
    private void loadMessages() {
        messages = AppContext.getInstance().getPushedMessageController().getPushedMessages();

        requestMessagesFromServer();
    }

    /**
     * Reads the controller's list again and copies it into messages in place, so the adapter stays
     * bound to the same list object; messages must already be non-null or clear throws.
     */
    final void refreshList() {
        ArrayList<PushedMessage> msg = AppContext.getInstance().getPushedMessageController().getPushedMessages();
        messages.clear();
        messages.addAll(msg);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void registerUnreadReceiver() {
        // The action string must match the one sent in onDestroy.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, filter);
    }

    /**
     * Asks the user controller to update pushed messages, then redraws from whatever list the
     * controller holds right after that call returns.
     */
    final void refreshFromServer() {
        AppContext.getInstance().getUserController().updatePushedMessages();

        refreshList();
    }

    /**
     * Uses a new RequestTask for each request; the listener receives both this activity and the
     * task it is attached to.
     */
    final void requestMessagesFromServer() {
        RequestTask t = new RequestTask();
        t.listeners.add(new MessageListRequestListener(this, t));
        AppContext.getInstance().getUserController().requestPushedMessages(t);
    }

    final void clearAllMessages() {
        AppContext.getInstance().getUserController().clearPushedMessages();
        refreshList();
    }

    private void unregisterUnreadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.message_center);

        setToolbarEndButton(new SubscriptionSettingClickListener(this), R.StringRes2.subscription_setting);

        recyclerView = (RecyclerView) findViewById(R.IdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true);
        recyclerView.addItemDecoration(listDecoration);
        recyclerView.setAdapter(new Adapter());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.IdRes.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new MessageCenterRefreshListener(this));
    }

    /**
     * position is the adapter position and goes to the controller unchanged, so it must index the
     * same list the adapter shows.
     */
    final void markMessageRead(int position) {
        AppContext.getInstance().getUserController().markPushedMessageRead(position);

        refreshList();
    }

    final void deleteMessage(int position) {
        AppContext.getInstance().getUserController().deletePushedMessage(position);

        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_setting_pushed_msg_center);

        // initView must come first, because refreshStyle uses swipeRefreshLayout, the adapter and
        // listDecoration, all of which initView creates.
        initView();

        refreshStyle();

        registerUnreadReceiver();

        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Sends the unread broadcast through the application context before this screen's receiver
        // is removed, so other receivers of this action are notified as the screen closes.
        Intent intent = new Intent("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(intent);
        unregisterUnreadReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider), "color_line_0");

        SkinUtils.setSwipeRefreshStyle(swipeRefreshLayout);

        // Rebinds all rows so each ViewHolder reapplies the skin; when called from onCreate the
        // list is still null and no rows exist.
        recyclerView.getAdapter().notifyDataSetChanged();

        listDecoration.refreshDivider();
    }

    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.LayoutRes2.item_setting_pushed_message, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder,
                                     final int position) {
            holder.getDialog2();
            final PushedMessage message = messages.get(position);
            holder.titleView.setText(message.getTitle());
            // The server time is parsed with this pattern and shown as month and day only; for
            // example, a time with month 03 and day 07 is shown as 03月07日.
            Date date = DateUtil.parseDate(message.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
            holder.timeView.setText(DateUtil.formatDate(date, "MM'月'dd'日'"));
            holder.contentView.setText(message.getContent());

            // Listeners are built on each bind with the bound message, so a recycled holder always
            // acts on its current row.
            holder.itemView.setOnLongClickListener(new MessageLongClickListener(this, message));

            // A read status of 1 hides the unread marker; any other value, including 0, shows it.
            if (message.getReadStatus() == 1) {
                holder.notificationView.setVisibility(View.GONE);
            } else {
                holder.notificationView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new MessageClickListener(this, message));
        }

        @Override
        public int getItemCount() {
            // Returns 0 before loadMessages has assigned the list.
            return messages == null ? 0 : messages.size();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final TextView timeView;
            private final TextView contentView;
            private final ImageView arrowView;
            private final ImageView notificationView;

            public ViewHolder(final View rootView) {
                super(rootView);

                titleView = (TextView) rootView.findViewById(R.IdRes.tv_title);
                timeView = (TextView) rootView.findViewById(R.IdRes.tv_time);
                contentView = (TextView) rootView.findViewById(R.IdRes.tv_content);
                arrowView = (ImageView) rootView.findViewById(R.IdRes.iv_arrow);
                notificationView = (ImageView) rootView.findViewById(R.IdRes.iv_notification);
            }

            /**
             * Applies the cell background, three text styles and the arrow image from the current
             * skin; the unread marker is not styled here.
             */
            @Override
            protected void applySkin(final Context context) {
                SkinUtils.setCellBackground(itemView, "color_cell_1");
                SkinUtils.setTextStyle(timeView, "text_size_cell_7", "text_color_cell_2");
                SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setTextStyle(contentView, "text_size_cell_5", "text_color_cell_2");

                SkinUtils.setImage(context, arrowView, "ic_right_arrow");
            }
        }
    }
}
