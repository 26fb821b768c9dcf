/*
 * Shows all stored SMS records as a multi-select list for bulk deletion and marking everything
 * read. SmsAdapter copies the controller's list into smsList and keeps a parallel selectedFlags
 * list of the same length, all false after each load. A tap on a row toggles its flag, and the
 * toolbar start text switches between select all and cancel to show whether every row is selected.
 * Delete and mark-all-read go to the shared device controller. The list is reloaded only in the
 * adapter constructor and when a local broadcast with the edit-or-delete action arrives; each
 * reload clears all selections. onCreate registers the receiver last, and onDestroy unregisters
 * it.
 */
package com.telbetia.sr.mobile.ui.device.short_agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.SmsRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Date;

public class DeviceSmsEditActivity extends BaseActivity {

    private LoadMoreRecyclerView recyclerView;
    private ImageView emptyView;
    private SmsAdapter smsAdapter;
    /**
     * The null check covers a broadcast that arrives before initView creates the adapter. loadData
     * already calls notifyDataSetChanged, so the call after it repeats the refresh.
     */
    private BroadcastReceiver smsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           if (smsAdapter != null) {
               smsAdapter.loadData();
               smsAdapter.notifyDataSetChanged();
           }
        }
    };
    private int selectedCount;

    /**
     * Removes smsChangeReceiver from the local broadcast manager. It pairs with
     * registerSkinReceiver and is called from onDestroy.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsChangeReceiver);
    }

    /**
     * Date only, with no time. A record from an earlier year gets "yyyy/M/d"; the current year or
     * later gets "M/d".
     */
    private String formatDate(long createTime) {
        Date cTime = new Date(createTime);
        Date now = new Date();
        // The year is left out for messages from the current year
        if (Integer.parseInt(DateUtils.format(cTime, "yyyy")) >= Integer.parseInt(DateUtils.format(now, "yyyy"))) {
            return DateUtils.format(cTime, "M/d");
        } else {
            return DateUtils.format(cTime, "yyyy/M/d");
        }
    }

    private void initView() {
        setToolbarTitleRes(R.string.take_sms);
        // The select-all handler reads and writes startTextView's text, so that label doubles as
        // the select-all state. It must be set before the adapter is built, because the adapter
        // constructor's loadData updates the label.
        setToolbarStartText(view -> onSelectAllClick(view), R.string.select_all);
        setToolbarEndAction(view -> onCloseClick(view), R.string.close);

        emptyView = findViewById(R.id.iv_empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, 1, false, false));
        // The constructor loads data immediately. recyclerView and emptyView are assigned just
        // before it, and setEmptyView is given the empty image.
        smsAdapter = new SmsAdapter();
        recyclerView.setAdapter(smsAdapter);
        recyclerView.setEmptyView(emptyView);
        LinearLayout deleteLayout = findViewById(R.id.ll_delete);
        LinearLayout allReadedLayout = findViewById(R.id.ll_all_readed);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is taken as a new list at tap time. The confirm dialog deletes
                // exactly those records, even if a broadcast reloads the adapter while the dialog
                // is open. An empty selection shows a prompt instead of the dialog.
                ArrayList<SmsRecord> selectedSms = smsAdapter.getSelectedSms();
                if (!selectedSms.isEmpty()) {
                    new ConfirmDialog2.Builder(DeviceSmsEditActivity.this)
                            .setMessageRes(R.string.confirm_delete_select_smses)
                            .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteSms(selectedSms);
                                }
                            })
                            .show();
                } else {
                    DialogUtil.showMessage(DeviceSmsEditActivity.this, getString(R.string.plz_select_delete_sms));
                }
            }
        });
        allReadedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
            }
        });
    }

    private void onSelectAllClick(View v) {
        // The state comes from comparing the displayed label with the cancel string. When the
        // label shows cancel, every row is selected, so a tap clears all flags; any other label
        // selects all. The notify on the last line repeats the one inside setAllSelected.
        if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
            smsAdapter.setAllSelected(false);
            startTextView.setText(R.string.select_all);
        } else {
            smsAdapter.setAllSelected(true);
            startTextView.setText(R.string.cancel);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onCloseClick(View v) {
        onBackPressed();
    }

    /**
     * Ids are converted to strings in selection order; for example, records with ids 4 and 9
     * become {"4", "9"}. The success message follows the call directly. The adapter is not touched
     * here; it changes when the edit-or-delete broadcast triggers loadData.
     */
    private void deleteSms(ArrayList<SmsRecord> selectedSms) {
        String[] ids = new String[selectedSms.size()];
        for (int i = 0; i < selectedSms.size(); i++) {
            ids[i] = String.valueOf(selectedSms.get(i).getId());
        }
        AppManager.getInstance().getDeviceController().deleteDeviceSmsList(ids);
        DialogUtil.showMessage(this, getString(R.string.success));
    }

    /**
     * Like deleteSms, this leaves the adapter alone, so unread markers change only after a
     * broadcast reloads the list.
     */
    private void markAllRead() {
        AppManager.getInstance().getDeviceController().markAllDeviceSmsRead();
    }

    private void registerSkinReceiver() {
        final IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_SMS_EDIT_OR_DELETE");
        LocalBroadcastManager.getInstance(this).registerReceiver(smsChangeReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sms_edit);

        initView();
        onSkinChanged();
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        recyclerView.getAdapter().notifyDataSetChanged();

        ViewStyles.loadBackgroundImage(this, emptyView, "ic_no_sms");
        ViewStyles.setBackgroundByName(this, findViewById(R.id.iv_delete), "ic_delete");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_delete), "text_size_tab_3", "text_color_tab_1");
        ViewStyles.setBackgroundByName(this, findViewById(R.id.iv_all_readed), "ic_all_readed");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_all_readed), "text_size_tab_3", "text_color_tab_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
    }

    /**
     * Invariant: smsList and selectedFlags have the same size, and flag i belongs to record i.
     * Only loadData changes the sizes, and it rebuilds both lists together.
     */
    private class SmsAdapter extends RecyclerView.Adapter<SmsViewHolder> {

        private ArrayList<SmsRecord> smsList = new ArrayList<>();
        private ArrayList<Boolean> selectedFlags = new ArrayList<>();

        private ArrayList<SmsRecord> getSelectedSms() {
            ArrayList<SmsRecord> userSelectedList = new ArrayList<>();
            for (int i = 0; i < smsList.size(); i++) {
                if (selectedFlags.get(i)) {
                    userSelectedList.add(smsList.get(i));
                }
            }
            return userSelectedList;
        }

        /**
         * An empty list counts as not all selected, so with no records the label stays select all.
         * For example, flags true, false, true give false at the second entry.
         */
        private boolean isAllSelected() {
            if (smsList.isEmpty())
                return false;

            for (int i = 0; i < selectedFlags.size(); i++) {
                if (false == selectedFlags.get(i)) {
                    return false;
                }
            }
            return true;
        }

        private void updateSelectAllButton() {
            if (isAllSelected()) {
                startTextView.setText(R.string.cancel);
            } else {
                startTextView.setText(R.string.select_all);
            }
        }

        /**
         * Every reload resets all flags to false, so updateSelectAllButton always leaves the label
         * at select all after a load, whether the list is empty or not.
         */
        private void loadData() {
            smsList.clear();
            selectedFlags.clear();
            smsList.addAll(AppManager.getInstance().getDeviceController().getSmsList());
            for (int i = 0; i < smsList.size(); i++) {
                selectedFlags.add(false);
            }
            notifyDataSetChanged();
            updateSelectAllButton();
        }

        private void setAllSelected(boolean selected) {
            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i, selected);
            }
            notifyDataSetChanged();
        }

        private SmsAdapter() {
            loadData();
        }

        @Override
        public int getItemCount() {
            // smsList is assigned at declaration and never set to null in the code shown, so the
            // null branch returns 0 only as a guard.
            return smsList == null ? 0 : smsList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SmsViewHolder holder, int position) {
            holder.updateSkin();
            // Each bind sets the checkbox from selectedFlags, because a recycled holder still
            // carries the icon state of the row it showed before.
            holder.selectedIcon.setSelected(selectedFlags.get(position));

            SmsRecord pushMessage = smsList.get(position);
            // Only read == 1 hides the unread marker; any other value shows it.
            if (pushMessage.getRead() == 1) {
                holder.notificationIcon.setVisibility(View.GONE);
            } else {
                holder.notificationIcon.setVisibility(View.VISIBLE);
            }
            holder.phoneText.setText(pushMessage.getPhone());
            holder.timeText.setText(formatDate(pushMessage.getTime()));
            holder.contentText.setText(pushMessage.getContent());
            // The position is looked up at click time rather than taken from the bind argument,
            // because rows can shift after binding. NO_POSITION means the holder currently has no
            // valid adapter position, and the click is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;

                    // Toggles only this row's flag and icon without a notify, then rechecks the
                    // label. For example, selecting the last unselected row switches the label to
                    // cancel.
                    boolean isSelected = !selectedFlags.get(position);
                    selectedFlags.set(position, isSelected);
                    holder.selectedIcon.setSelected(isSelected);
                    updateSelectAllButton();
                }
            });
        }

        @NonNull
        @Override
        public SmsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SmsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_sms_edit, parent, false));
        }
    }

    /**
     * Each inflated row looks up its views once in the constructor, and binds reuse them.
     */
    protected class SmsViewHolder extends RecyclerViewSkinViewHolder {

        private ImageView selectedIcon;
        private ImageView notificationIcon;
        private TextView phoneText;
        private TextView timeText;
        private TextView contentText;

        private SmsViewHolder(View view) {
            super(view);

            selectedIcon = view.findViewById(R.id.iv_item_selected);
            notificationIcon = view.findViewById(R.id.iv_notification);
            phoneText = view.findViewById(R.id.tv_phone);
            timeText = view.findViewById(R.id.tv_time);
            contentText = view.findViewById(R.id.tv_content);
        }

        @Override
        protected void onSkinChanged(Context context) {

            ViewStyles.setSimpleBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(phoneText, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(timeText, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(contentText, "text_size_cell_5", "text_color_cell_2");

            ViewStyles.setSelectedBackground(context, selectedIcon, "ic_checkbox_unselect", "ic_multiple_select");
        }
    }
}
