/*
 * Shows the current device's contacts as a list whose first row is a header holding the device's
 * own phone number, and lets the user refresh, add and configure contacts. onCreate inflates the
 * layout, wires views and listeners in initView, applies skin styles, registers a local broadcast
 * receiver and sends a device state query. The list reads the shared contacts field, which
 * refreshContacts replaces from the device controller's cached state before telling the adapter to
 * rebind. Adding goes through a two-choice dialog, and the batch import page also opens when
 * permission request code 100 comes back granted. The receiver is removed in onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.model.DeviceContact;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceContactsActivity extends BaseActivity {
    /**
     * Backing list read by ContactListAdapter; it has no initial value, and while it is null the
     * adapter shows only the header row.
     */
    private ArrayList<DeviceContact> contacts;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the instance registered in onCreate is the same one removed in onDestroy;
     * it is built with a reference to this activity.
     */
    private BroadcastReceiver deviceStateReceiver = new ContactsStateReceiver(this);
    private TextView addContactsButton;
    private ImageView settingIcon;

    /**
     * Set in initView and styled in refreshStyle; the pull gesture is handled by
     * ContactsRefreshListener.
     */
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     *  加载联系人列表
     */
    final void refreshContacts(){
       // Replaces the field with the list held by the device controller's state; the full notify
       // then makes the adapter recount (header plus contacts) and rebind every row, the header's
       // phone number included.
       contacts = AppContext.getInstance().getDeviceController().getDeviceState().getContacts();
       recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     *  请求联系人相关的设备状态
     */
    final void loadContactList() {
        // The callback is given the same task it is registered on, so the outcome of this query is
        // handled by ContactsLoadCallback rather than here.
        RequestTask requestTask = new RequestTask();
        ContactsLoadCallback cb = new ContactsLoadCallback(this,requestTask);
        requestTask.callbacks.add(cb);

        // All five codes go to queryDeviceStates together as one batch on the single task above.
        ArrayList<String> cmdArray = new ArrayList<>();
        cmdArray.add("1604");
        cmdArray.add("1602");
        cmdArray.add("1603");
        cmdArray.add("1605");
        cmdArray.add("1606");
        AppContext.getInstance().getDeviceController().queryDeviceStates(requestTask, cmdArray);
    }

    /**
     *  注册智能设备状态广播消息
     */
    private void registerDeviceStateReceiver() {
        // Only local broadcasts with this exact action reach the receiver, and
        // LocalBroadcastManager keeps them within the app process.
        IntentFilter deviceStateFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, deviceStateFilter);
    }

    /**
     *  解绑智能设备广播消息
     */
    private void unregisterDeviceStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }



    /**
     *  初始化页面
     */
    private void initView(){
        setToolbarTitleRes(R.string.read_contacts);

        settingIcon = findViewById(R.id.iv_setting);
        // These are the same two feature flags that DeviceContactsSettingActivity turns into
        // switch rows; when neither is supported the icon is hidden and gets no listener.
        if (AppContext.getInstance().getDeviceController().isFeatureSupported("intercept_unfamiliar_phone")
                || AppContext.getInstance().getDeviceController().isFeatureSupported("volte_switch")) {
            settingIcon.setOnClickListener(new ContactsSettingClickListener(this));
        } else {
            settingIcon.setVisibility(View.GONE);
        }


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new ContactsRefreshListener(this));


        /** 初始化联系人列表 */
        recyclerView = findViewById(R.id.rv_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerViewListDecoration dividerItemDecoration = new RecyclerViewListDecoration.Builder(this).showLast().setColorName("color_line_2").build();
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter reads contacts only when asked, so it can be attached before any contacts
        // exist; with a null list it shows the header alone.
        ContactListAdapter contactListAdapter = new ContactListAdapter();
        recyclerView.setAdapter(contactListAdapter);

        addContactsButton = findViewById(R.id.btn_add_contacts);
        addContactsButton.setText(R.string.add_contacts);
        addContactsButton.setOnClickListener(new AddContactClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contacts);
        // Order matters: setContentView must come first so the lookups in initView find their
        // views, and initView must precede refreshStyle, which styles settingIcon,
        // swipeRefreshLayout, addContactsButton and the adapter those lookups assign.
        initView();
        refreshStyle();

        // Registering before loadContactList means the receiver is already listening when the
        // query is sent.
        registerDeviceStateReceiver();

        loadContactList();

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops LocalBroadcastManager from keeping a
        // reference to this activity through the receiver after it is destroyed.
        unregisterDeviceStateReceiver();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 is handled; the length check also covers the empty result array
        // Android delivers when a request is interrupted, and in that case nothing opens.
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBatchImportPage();
                }
            }
        }
    }

    /**
     *  联系人列表适配器
     */
    class ContactListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Row 0 is always the header and contact rows are shifted down by headerCount, so position
         * p shows contacts.get(p - 1).
         */
        private final static int TYPE_HEADER = 0;
        private final static int TYPE_ITEM = 1;
        private final int headerCount = 1;

        private boolean loaded = false;

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            if (holder instanceof InfoViewHolder) { //联系人Item
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                // Example: with three contacts there are four rows, and position 3 binds
                // contacts.get(2), the last contact.
                final DeviceContact contact = contacts.get(position - headerCount);
                infoViewHolder.title.setText(contact.getName());
                SkinUtils.setTextStyle(infoViewHolder.content, "text_size_label_3", "text_color_label_2");
                // When the contact has more than one number, the text from getPhone is followed by
                // ",..." to show that more exist.
                infoViewHolder.content.setText(contact.hasMultiplePhones() ? contact.getPhone() + ",..." : contact.getPhone());
                // A new listener is set on every bind, replacing the one left from whatever
                // contact this recycled view showed before.
                infoViewHolder.itemView.setOnClickListener(new ContactItemClickListener(this,contact));
            } else if (holder instanceof HeaderViewHolder) { // 头部视图
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The phone number is read from the cached device state on each bind, so
                // refreshContacts and refreshStyle, which both notify the adapter, also refresh
                // it.
                headerViewHolder.phoneView.setText(AppContext.getInstance().getDeviceController().getDeviceState().getPhoneNumber());

            }
        }

        @Override
        public int getItemCount() {
            // Example: a null list gives 1 (header only); five contacts give 6.
            return contacts != null ? headerCount + contacts.size() : headerCount;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than TYPE_HEADER gets the generic info row, so TYPE_ITEM needs no
            // branch of its own.
            if (viewType != TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);
                return new InfoViewHolder(view);
            } else {
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_contact_list_header, parent, false);
                return new HeaderViewHolder(headerView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        class HeaderViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private TextView phoneView;
            private ImageView iconView;
            private ImageView arrowView;

            private HeaderViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                phoneView = itemView.findViewById(R.id.tv_device_phone);
                iconView = itemView.findViewById(R.id.iv_icon);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);

                // The listener receives both this holder and its adapter; a click anywhere on the
                // header row goes to it.
                itemView.setOnClickListener(new HeaderClickListener(this,ContactListAdapter.this));
            }

            @Override
            protected void applySkin(Context context) {
                // Besides the colours and arrow, the current device's avatar is loaded by Glide
                // here, showing the placeholder until the image arrives and cropped to a circle.
                SkinUtils.setCellBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextStyle(titleView, "text_size_label_3", "text_color_label_2");
                SkinUtils.setTextStyle(phoneView, "text_size_label_3", "text_color_label_2");
                SkinUtils.setImageDrawable(context, arrowView, "ic_right_arrow");

                //加载当前设备头像
                Glide.with(context).asBitmap()
                        .load(AppContext.getInstance().getDeviceController().getCurrentDevice().getAvatarUrl())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .transform(new CircleCrop())
                        .into(iconView);
            }
        }
    }

    /**
     *  打开设备号码页面
     */
    final void openPhoneNumberPage(){
        startActivity(new Intent(this,DevicePhoneNumberActivity.class));
    }

    /**
     *  打开批量添加页面
     */
    final void openBatchImportPage(){
        // Also called from onRequestPermissionsResult once request code 100 is granted.
        startActivity(new Intent(this,DeviceContactBatchImportActivity.class));
    }

    /**
     *  显示添加联系人的Dialog
     */
    final void showAddContactDialog(){
        // Rows appear in the order added, new contact first and batch import second, each with its
        // own listener holding this activity.
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> items = new ArrayList<>();
        ListDialog.SimpleAdapter.SimpleItem newContact = new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.new_contact),
                new NewContactClickListener(this));
        items.add(newContact);

        ListDialog.SimpleAdapter.SimpleItem batchImportContact = new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.batch_import),
                new BatchImportClickListener(this));
        items.add(batchImportContact);

        // A new dialog is built and shown on every call.
        new ListDialog.Builder(this).setAdapter(new ListDialog.SimpleAdapter(items))
                .setLayoutManager(new LinearLayoutManager(this)).setItemDecoration(new RecyclerViewListDecoration(this, DividerItemDecoration.VERTICAL, false, false))
                .show();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundDrawable(this, findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setImageDrawable(this, settingIcon, "ic_contacts_setting");

        View contentView = findViewById(R.id.fl_content);
        SkinUtils.setBackgroundColor(contentView, "color_bg_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_space), "color_bg_1");

        SkinUtils.applySwipeRefreshStyle(swipeRefreshLayout);
        // Notifying makes every visible row rebind, and onBindViewHolder calls refreshSkin on each
        // holder, so skin changes reach the list rows; this needs recyclerView and its adapter, so
        // refreshStyle must not run before initView.
        recyclerView.getAdapter().notifyDataSetChanged();

        SkinUtils.setButtonStyle(this, addContactsButton,
                "text_size_button_2", "text_color_label_2",
                "ic_btn_bg_corner2_2");


    }


}
