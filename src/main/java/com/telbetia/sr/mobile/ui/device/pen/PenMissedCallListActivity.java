/*
 * Lists the user's missed pen calls, loaded from the server through the user controller, and lets
 * the user clear them all or call back by launching a WeChat mini program for the call's device.
 * loadMissedCalls runs on every resume, and again when a local broadcast reports a positive unread
 * count while the activity is in the foreground; the receiver is registered in onResume and
 * unregistered in onPause. Each request reports progress through a PendingTask bound to the
 * activity, which toggles the loading indicator and then switches between the list and the empty
 * view. The toolbar delete icon is shown after a non-empty load and hidden after an empty or
 * failed load or a successful clear.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.CallRecord;
import com.telbetia.sr.mobile.databinding.ActivityPenMissedCallListBinding;
import com.telbetia.sr.mobile.databinding.ItemPenMissedCallBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class PenMissedCallListActivity extends BaseActivity {

    private ActivityPenMissedCallListBinding binding;

    private MissedCallAdapter adapter;

    /**
     * The call's device id is appended to form the mini program page to open; for example, device
     * id 42 gives a path ending in device_id=42.
     */
    private static final String CALLBACK_PATH = "pages/home/home?type=callback&device_id=";

    /**
     * Registers callReceiver for the unread missed-call action with LocalBroadcastManager, so only
     * broadcasts sent within this app's process arrive.
     */
    private void registerSkinReceiver() {
        IntentFilter skinFilter = new IntentFilter();
        skinFilter.addAction("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD");

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(callReceiver, skinFilter);
    }

    /**
     * Called from both onPause and onDestroy; the second call, after a pause, finds no
     * registration, and LocalBroadcastManager then simply returns.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(callReceiver);
    }

    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD".equals(action)) {
                // A missing extra gives -1 and zero means nothing is unread; only a positive count
                // reloads the list.
                int number = intent.getIntExtra("INTENT_KEY_NUMBER", -1);
                if (number > 0) {
                    loadMissedCalls();
                }
            }
        }
    };

    private void initViews() {
        setToolbarTitleRes(R.string.missed_call);
        // The delete icon set here is set again after each non-empty load, since empty or failed
        // loads hide toolbar actions.
        setRightIconAction(this::onClearClick, "ic_toolbar_delete");

        adapter = new MissedCallAdapter();
        binding.rvMissedCalls.setAdapter(adapter);
        binding.rvMissedCalls.setLayoutManager(new LinearLayoutManager(this));
        // Thin divider lines between rows, coloured from the theme colour color_10.
        binding.rvMissedCalls.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_0_dot_5)
                .setColor(AppManager.getInstance().getDataManager().getColor("color_10"))
                .setOrientation(RecyclerViewListDecoration.VERTICAL).build());
    }

    private void onClearClick(View view) {
        showClearDialog();
    }

    private void clearMissedCalls(DialogInterface dialog, int which) {
        dialog.dismiss();
        sendClearRequest();
    }

    private static void dismissDialog24(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void sendClearRequest() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork runs as the request state changes: while Getting it shows the loading
                // indicator, and once the request finishes it hides it. A retryCount of 0 is
                // treated as success; any other value is passed to showHintDialog.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // The adapter keeps its old records after a successful clear; the empty
                        // view covers them, and the hidden delete icon stops another clear until
                        // the next load.
                        binding.rvMissedCalls.setVisibility(View.GONE);
                        binding.clEmpty.setVisibility(View.VISIBLE);
                        hideToolbarActions();
                    } else {
                        DialogUtil.showHintDialog(PenMissedCallListActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestClearAllMissedCalls(request);
    }

    private void loadMissedCalls() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // The server's list arrives in the request extras under RESP_MAP_KEY_LIST;
                        // the unchecked cast expects an ArrayList of CallRecord there.
                        ArrayList<CallRecord> data = (ArrayList<CallRecord>) request.extras.get("RESP_MAP_KEY_LIST");
                        // A null list and an empty list both show the empty view and hide the
                        // delete icon.
                        if (data == null || data.size() == 0) {
                            binding.rvMissedCalls.setVisibility(View.GONE);
                            binding.clEmpty.setVisibility(View.VISIBLE);
                            hideToolbarActions();
                        } else {
                            // The adapter keeps this list as its backing data;
                            // notifyDataSetChanged rebinds every row because no per-item changes
                            // are computed.
                            adapter.setItems(data);
                            adapter.notifyDataSetChanged();
                            binding.rvMissedCalls.setVisibility(View.VISIBLE);
                            binding.clEmpty.setVisibility(View.GONE);
                            // Restores the delete icon in case an earlier empty or failed load hid
                            // it.
                            setRightIconAction(PenMissedCallListActivity.this::onClearClick, "ic_toolbar_delete");
                        }
                    } else {
                        DialogUtil.showHintDialog(PenMissedCallListActivity.this, request.retryCount);
                        // A failed load also switches to the empty view, so rows from an earlier
                        // load do not stay on screen.
                        binding.rvMissedCalls.setVisibility(View.GONE);
                        binding.clEmpty.setVisibility(View.VISIBLE);
                        hideToolbarActions();
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestMissedCalls(request, 1, 100, 1);
    }

    private void showClearDialog() {
        // The dialog opens only when the adapter holds at least one record; with no records the
        // tap does nothing.
        if (adapter.hasItems()) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.clear_up_missed_call_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.clear_up, this::clearMissedCalls)
                    .setNegativeButton(R.string.cancel, PenMissedCallListActivity::dismissDialog24)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPenMissedCallListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver only listens while the activity is in the foreground.
        unregisterSkinReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume picks up calls whose broadcasts arrived while the activity was
        // paused and unregistered.
        loadMissedCalls();
        registerSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Rebinding every row makes each holder run updateSkin again; this needs initViews to have
        // created the adapter first.
        adapter.notifyDataSetChanged();
        ViewStyles.imageBuilder(binding.ivEmpty).loadImage("ic_message_center_default");
        ViewStyles.textBuilder(binding.tvEmpty).setTextColorByName("text_color_3");
    }

    private static final class MissedCallAdapter extends RecyclerView.Adapter<MissedCallAdapter.MissedCallViewHolder> {

        private ArrayList<CallRecord> items;

        /**
         * The previous list object is emptied, then replaced by the caller's list, which the
         * adapter keeps without copying.
         */
        public void setItems(ArrayList<CallRecord> newItems) {
            if (items != null) {
                items.clear();
            }
            items = newItems;
        }

        public boolean hasItems() {
            return items != null && items.size() > 0;
        }

        @NonNull
        @Override
        public MissedCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MissedCallViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MissedCallViewHolder holder, int position) {
            // position ranges from 0 to getItemCount() - 1, so this is reached only when items is
            // non-null.
            CallRecord callRecord = items.get(position);

            holder.updateSkin();

            holder.binding.title.setText(callRecord.getDeviceName());
            holder.binding.time.setText(callRecord.getCreateTime());
            // The listener captures this row's record, so when a recycled holder is bound again,
            // the listener for the new record replaces it.
            holder.binding.callbackCall.setOnClickListener(
                    (view) -> openCallbackMiniProgram(callRecord, view));
        }

        private static void openCallbackMiniProgram(CallRecord callRecord, View v) {
            // 跳转到微信小程序
            Context context = v.getContext();
            // A new API object is created and registered with the app id on every tap.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            //将应用的appId注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");

            // If WeChat is not installed, a message is shown and no request is sent.
            if (!api.isWXAppInstalled()) {
                DialogUtil.showMessage(context, context.getString(R.string.the_phone_is_not_installed_wechat));
                return;
            }

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            //小程序原始id
            req.userName = "YOUR_MINI_PROGRAM_ID";
            // Each row opens the callback page for its own device; see CALLBACK_PATH for how the
            // path is built.
            req.path = CALLBACK_PATH + callRecord.getDeviceId();
            //可选打开,开发版,体验版和正式版
            req.miniprogramType = 0;
            api.sendReq(req);
        }

        @Override
        public int getItemCount() {
            // A null list, before the first successful load, counts as zero rows.
            return items == null ? 0 : items.size();
        }

        private static final class MissedCallViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemPenMissedCallBinding binding;

            public MissedCallViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_pen_missed_call);
                binding = ItemPenMissedCallBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(binding.missedCall).loadImage("pen_pending_call");
                ViewStyles.imageBuilder(binding.callbackCall).loadImage("pen_callback_call_button");
                ViewStyles.textBuilder(binding.title).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.time).setTextColorByName("text_color_5");
            }
        }
    }
}
