/*
 * Shows the contacts stored for the current device as a list, under a header row that holds the
 * device's phone number, and lets the user add one contact or start a batch import. On create and
 * on pull-to-refresh it sends a device-state request. When that request finishes, or when a
 * device-state local broadcast arrives, the list is reread from the device controller's state and
 * every row is rebound. Batch import needs the READ_CONTACTS runtime permission, so a chain of
 * notice, rationale and go-to-settings dialogs sits between the menu and the import screen. Those
 * three dialogs are cached in fields and dismissed in onDestroy.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.contacts.Contact;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceContactsActivity extends BaseActivity {

    /**
     * Snapshot of the device state's contact list, taken in refreshContactList. The adapter reads
     * it at bind time and treats null as an empty list, so only the header shows until the first
     * refresh.
     */
    private ArrayList<Contact> contacts;
    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mFreshLayout;
    private ImageView mSettingIcon;
    private TextView mAddBtn;

    /**
     * Non-cancelable notice shown beside the system permission prompt. It is built once, reused,
     * and closed by whichever result path ends the permission flow.
     */
    private PermissionNoticeDialog mPermissionNoticeDialog;
    /**
     * Cached rationale dialog, used when the user denied the permission but the system still
     * allows asking again.
     */
    private ConfirmDialog mRequestPermissionDialog;
    /**
     * Cached dialog that sends the user to the app's system settings once asking again is no
     * longer offered.
     */
    private ConfirmDialog mPermissionNeededDialog;


    /**
     * This receiver only listens for device-state broadcasts. It reloads the list from the cached
     * config only while a user is logged in, so no request is sent here.
     */
    private BroadcastReceiver mDeviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null action check keeps the switch from throwing on a broadcast without an
            // action. While no user is logged in, the broadcast is ignored.
            if (AppManager.getInstance().getUserController().isLoggedIn() && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_ACTION_DEVICE_STATE":
                        refreshContactList();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * This must pair with registerDeviceStateReceiver. Otherwise LocalBroadcastManager keeps a reference
     * to this activity after it is destroyed.
     */
    private void unregisterDeviceStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDeviceStateReceiver);
    }

    private void registerDeviceStateReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDeviceStateReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contacts);
        // initViews must come before onSkinChanged, which uses mSettingIcon, mFreshLayout and the
        // recycler's adapter and would hit null references without it.
        initViews();
        onSkinChanged();
        // The receiver is registered before the first request, so any device-state broadcast sent
        // while that request runs still reaches this screen.
        registerDeviceStateReceiver();
        //request list
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        // Unregister first so that no broadcast reaches the views while they are being torn down.
        unregisterDeviceStateReceiver();
        // Each cached dialog is dismissed if it is showing, so its window does not outlive the
        // activity.
        if (mPermissionNoticeDialog != null && mPermissionNoticeDialog.isShowing()) {
            mPermissionNoticeDialog.dismiss();
            mPermissionNoticeDialog = null;
        }
        if (mRequestPermissionDialog != null) {
            if (mRequestPermissionDialog.isShowing()) {
                mRequestPermissionDialog.dismiss();
            }
            mRequestPermissionDialog = null;
        }
        if (mPermissionNeededDialog != null) {
            if (mPermissionNeededDialog.isShowing()) {
                mPermissionNeededDialog.dismiss();
            }
            mPermissionNeededDialog = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.read_contacts);

        // The settings screen builds one row for each of these same two features, so hiding the
        // icon when neither is enabled keeps users out of an empty settings list.
        mSettingIcon = findViewById(R.id.iv_setting);
        // settings entry only when intercepting unfamiliar numbers or the VoLTE switch is supported
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("intercept_unfamiliar_phone")
                || AppManager.getInstance().getDeviceController().isFeatureEnabled("volte_switch")) {
            mSettingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceContactsActivity.this, DeviceContactsSettingActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            mSettingIcon.setVisibility(View.GONE);
        }
        mFreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull sends a fresh device-state request rather than only rereading the cached state,
        // as the broadcast receiver does.
        mFreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });

        mRecyclerView = findViewById(R.id.rv_contacts);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setOrientation(RecyclerViewListDecoration.VERTICAL).setColorKey("color_line_2").build());
        // The adapter keeps no list of its own and reads the activity's contacts field. Because of
        // that, refreshContactList only has to swap the field and notify.
        mRecyclerView.setAdapter(new ContactsAdapter());

        mAddBtn = findViewById(R.id.btn_add_contacts);
        mAddBtn.setText(R.string.add_contacts);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddContactMenu();
            }
        });
    }

    private void refreshContactList() {
        // Takes whatever list the device state holds now, possibly null. notifyDataSetChanged then
        // rebinds every row, including the header, whose phone number comes from the same state.
        contacts = AppManager.getInstance().getDeviceController().getDeviceState().getContacts();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void loadContacts() {
        // A new request object is made per call, so each refresh gets its own state and task.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The bound task checks the request state each time it runs. While Getting, it
                // shows the spinner. Once finished, it hides the spinner and rereads the list
                // whatever the outcome.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    mFreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    mFreshLayout.setRefreshing(false);
                    refreshContactList();
                    // A nonzero retryCount is handed to the hint dialog helper; zero shows
                    // nothing.
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceContactsActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // These codes go to the device controller unchanged with the request; this screen does not
        // interpret them.
        ArrayList<String> capChange = new ArrayList<>();
        capChange.add("1604");
        capChange.add("1602");
        capChange.add("1603");
        capChange.add("1605");
        capChange.add("1606");
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest,capChange);
    }

    private void requestContactsPermission() {
        // The notice is built on first use and shown again later only if hidden, so repeated
        // requests never stack two notices.
        if (mPermissionNoticeDialog == null) {
            mPermissionNoticeDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice),
                            getString(R.string.read_contacts)))
                    .setMessageRes(R.string.permission_contracts_notice)
                    .setCancelable(false)
                    .show();
        } else if (!mPermissionNoticeDialog.isShowing()) {
            mPermissionNoticeDialog.show();
        }
        // Request code 100 is the value onRequestPermissionsResult matches on. Changing one
        // without the other drops the result silently.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked, because requestContactsPermission asks for
        // READ_CONTACTS alone.
        if (requestCode == 100) {
            // On grant, the import screen opens and the notice closes. On denial, the notice stays
            // up until a button in the next dialog dismisses it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBatchImport();
                if (mPermissionNoticeDialog != null && mPermissionNoticeDialog.isShowing()) {
                    mPermissionNoticeDialog.dismiss();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showPermissionRationaleDialog();
            } else {
                showStoragePermissionDialog(permissions[0]);
            }
        }
    }

    private void showAddContactMenu() {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> actionItems = new ArrayList<>();
        // New contact opens the single-contact editor directly, with no permission check.
        actionItems.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.new_contact), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceContactsActivity.this, DeviceNewContactActivity.class);
                startActivity(intent);
            }
        }));
        actionItems.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.batch_import), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, the request flow runs and the import screen opens later
                // from onRequestPermissionsResult. With it, the import screen opens at once.
                if (ContextCompat.checkSelfPermission(DeviceContactsActivity.this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestContactsPermission();
                } else {
                    startBatchImport();
                }
                // On API 23 and above, the settings guide helper is also called with the
                // read-contacts app op, after either branch above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils.showPermissionSettingDialog(DeviceContactsActivity.this,
                            AppOpsManager.OPSTR_READ_CONTACTS, getString(R.string.guide_setting_permission, getString(R.string.read_contacts)));
                }
            }
        }));
        // The menu dialog is built fresh on each press of the add button.
        new ListDialog.Builder(this)
                .setAdapter(new ListDialog.SimpleAdapter(actionItems))
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, 1, false, false))
                .show();
    }

    private void startBatchImport() {
        Intent intent = new Intent(DeviceContactsActivity.this, DeviceContactBatchImportActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the denied permission to a readable name for the message. Any permission other than the
     * two listed leaves describe empty, so the message carries no name.
     */
    private void showStoragePermissionDialog(String permission) {
        String describe = "";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                describe = getString(R.string.external_storage);
                break;
            case Manifest.permission.READ_CONTACTS:
                describe = getString(R.string.read_contacts);
                break;
        }

        // The dialog is built once; later calls reuse it with the message fixed at its first
        // creation.
        if (mPermissionNeededDialog == null) {
            mPermissionNeededDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), describe))
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> openAppSettings(dialog, which))
                    .setNegativeButton(R.string.cancel, ((dialog, which) -> dismissStorageDialog(dialog, which)))
                    .create();
        }
        mPermissionNeededDialog.show();
    }

    /**
     * Confirm runs requestContactsPermission again, which reshows the notice and asks the system
     * once more. Cancel closes this dialog and the notice.
     */
    private void showPermissionRationaleDialog() {
        if (mRequestPermissionDialog == null) {
            mRequestPermissionDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onRationaleConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dismissRationaleDialog(dialog, which))
                    .create();
        }
        mRequestPermissionDialog.show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // Both dialogs close before leaving, so returning from settings shows this screen without
        // stale prompts.
        dialog.dismiss();
        if (mPermissionNoticeDialog != null && mPermissionNoticeDialog.isShowing()) {
            mPermissionNoticeDialog.dismiss();
        }
        // Any exception from startActivity, such as no app handling the settings action, is caught
        // and ignored, and the user stays on this screen.
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package-scheme URI points the app details screen at this app.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void onRationaleConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestContactsPermission();
    }

    private void dismissStorageDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The notice is closed too, because the permission flow ends here without a grant.
        if (mPermissionNoticeDialog != null && mPermissionNoticeDialog.isShowing()) {
            mPermissionNoticeDialog.dismiss();
        }
    }

    private void dismissRationaleDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (mPermissionNoticeDialog != null && mPermissionNoticeDialog.isShowing()) {
            mPermissionNoticeDialog.dismiss();
        }
    }

    /**
     * Reached by tapping the header row.
     */
    private void openPhoneNumberPage() {
        Intent intent = new Intent(this, DevicePhoneNumberActivity.class);
        startActivity(intent);
    }

    /**
     * Row 0 is always the header. Rows 1 to n map to contacts 0 to n-1 through headerCount.
     */
    private class ContactsAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_INFO = 1;

        private final int headerCount = 1;

        private boolean pending;

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerViewSkinViewHolder viewHolder;
            switch (viewType) {
                case TYPE_HEADER:
                    viewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_device_contact_list_header, parent, false));
                    break;
                case TYPE_INFO:
                // Any view type other than the header falls back to the info row.
                default:
                    viewHolder = new InfoViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_info, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, final int position) {
            // updateSkin runs on every bind so a recycled holder picks up the current skin. This
            // is why the activity's onSkinChanged notifies the adapter.
            holder.updateSkin();
            if (holder instanceof InfoViewHolder) {
                InfoViewHolder viewHolder = (InfoViewHolder) holder;
                // Subtracting the header offset means position 3 binds contacts.get(2).
                final Contact contact = contacts.get(position - headerCount);
                viewHolder.titleText.setText(contact.getName());
                ViewStyles.setTextColorAndSize(viewHolder.contentText, "text_size_label_3", "text_color_label_2");
                // When a contact has several numbers, only the primary one is shown, followed by
                // ",..."; for example, "5551234,...".
                viewHolder.contentText.setText(contact.hasMultiplePhones() ? contact.getPrimaryPhone() + ",..." : contact.getPrimaryPhone());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(),
                                DeviceContactDetailActivity.class);
                        // putExtra accepts an object only if it is Parcelable or Serializable, so
                        // Contact must stay one of them for this line to compile.
                        intent.putExtra("device_contact", contact);
                        v.getContext().startActivity(intent);
                    }
                });
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                // The number is read from the device state on each bind, so a refresh followed by
                // a notify updates it.
                viewHolder.valueView.setText(AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber());
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_INFO;
        }

        @Override
        public int getItemCount() {
            // For example, null contacts give 1 (header only), and four contacts give 5.
            return contacts != null ? headerCount + contacts.size() : headerCount;
        }

        private class HeaderViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private TextView valueView;
            private ImageView iconView;
            private ImageView arrowView;

            private HeaderViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                valueView =itemView.findViewById(R.id.tv_device_phone);
                iconView = itemView.findViewById(R.id.iv_icon);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhoneNumberPage();
                    }
                });
            }
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView, "text_size_label_3", "text_color_label_2");
                ViewStyles.setTextColorAndSize(valueView, "text_size_label_3", "text_color_label_2");

                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
                // Glide loads the current device's avatar, cropped to a circle, and shows the
                // placeholder while the image loads.
                Glide.with(context)
                        .asBitmap()
                        .load(AppManager.getInstance().getDeviceController().getCurrentDevice().getAvatarUrl())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .transform(new CircleCrop())
                        .into(iconView);
            }
        }

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setImageFromResource(this, mSettingIcon, "ic_contacts_setting");
        ViewStyles.setSimpleBackground(findViewById(R.id.fl_content), "color_bg_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_space), "color_bg_1");
        ViewStyles.refreshSwipeColors(mFreshLayout);
        // Rebinding every row makes each holder run updateSkin, because holders are not restyled
        // here directly.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        ViewStyles.setTextButtonStyle(this, mAddBtn, "text_size_button_2",
                "text_color_label_2", "ic_btn_bg_corner2_2");
    }
}
