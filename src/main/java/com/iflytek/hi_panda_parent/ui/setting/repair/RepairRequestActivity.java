/*
 * Drives a form screen for filing an after-sales repair or exchange request for one device.
 * readIntentExtras takes the device and the service type from the starting intent, and the service
 * type sets both the numeric type and whether the on-site layout is used. initView then installs
 * one of two adapters, whose item lists reference the activity's fields directly. Each row opens
 * an editor activity through startActivityForResult, and onActivityResult writes the returned
 * values back into those fields and refreshes the row. The submit button runs checkAndSubmit, then
 * a confirmation dialog, then commitRequest, which hands every field to the user config through a
 * RequestTask.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.core.after_sales.PurchaseChannel;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.InputContentActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.MessageDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 报修或换新
 */
public class RepairRequestActivity extends BaseActivity {
    // 上门维修用OnSiteRepairAdapter，寄修或换新用WarrantyRepairAdapter
    private RecyclerView recyclerView;
    /**
     * Built once in initView as either OnSiteRepairAdapter or WarrantyRepairAdapter and never
     * replaced, so onActivityResult and refreshStyle always act on the list that is currently
     * shown.
     */
    private RepairItemAdapter adapter;

    /**
     * Kept as a field so refreshStyle can call refreshDivider on the same decoration that initView
     * attached.
     */
    private RecyclerViewListDecoration listDecoration;

    private TextView commitView;

    // 报修方信息
    private String senderName;
    /**
     * Filled only from the contact editor result (request code 10020), and read both by row
     * binding and by checkAndSubmit.
     */
    private String senderPhone;
    private String senderProvince;
    private String senderCity;
    private String senderCounty;
    private String senderStreet;

    // 收件人信息
    private String receiverName;
    /**
     * Filled from the receiver editor result (10021), or copied from the sender fields while
     * sameAddress is on.
     */
    private String receiverPhone;
    private String receiverProvince;
    private String receiverCity;
    private String receiverCounty;
    private String receiverStreet;

    // 设备颜色
    private String deviceColor;

    /**
     * Both range fields come back together from the problem-type picker (10018); the row shows
     * only the small range, but submission requires both.
     */
    private String problemBigRange;
    private String problemSmallRange;
    // 问题描述
    private String problemDescription;

    // 服务类型名称
    private String serviceTypeName;
    // 订单号
    private String orderId;

    /**
     * Derived from the warranty extra: any value other than 3 counts as in warranty, and a missing
     * extra reads as 0, so it also counts as in warranty.
     */
    private boolean inWarranty; // 是质保内
    // 是否上门维修
    boolean onSiteRepair;
    // 收件地址是否同寄件人
    private boolean sameAddress;
    // 服务类型 1-报修， 3-换新， 9-上门维修
    private int serviceType;
    /**
     * Read from a serializable intent extra, and dereferenced in every device-row bind without a
     * null check.
     */
    private DeviceInfo deviceInfo;

    // 购买渠道
    private ArrayList<PurchaseChannel> purchaseChannels;
    /**
     * Stays null until a channel is picked in the list dialog; commitRequest sends its name, or an
     * empty string while it is null.
     */
    private PurchaseChannel selectedPurchaseChannel;

    /**
     * Order matters: readIntentExtras must run before initView because the adapter choice and its
     * item list depend on onSiteRepair and inWarranty, and refreshStyle must run after initView
     * because it touches commitView, adapter and listDecoration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_request);
        readIntentExtras();
        initView();
        refreshStyle();
    }

    /**
     * Turns the intent extras into form state, matching the service type name against localized
     * strings rather than against a code.
     */
    @SuppressLint("DefaultLocale")
    private void readIntentExtras() {
        // 读取intent传参
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("INTENT_KEY_DEVICE_INFO");
        // finish() only schedules closing the activity, so onCreate still goes on to initView
        // after this returns.
        if (deviceInfo == null) {
            finish();
        }
        serviceTypeName = getIntent().getStringExtra("INTENT_KEY_SERVICE_TYPE");
        // The repair and repair_by_self names both map to type 1, exchange maps to 3, and on-site
        // maps to 9, which agrees with the type list in the field comment.
        if (getString(R.string.exchange).equals(serviceTypeName)) {
            serviceType = 3;
        } else if (getString(R.string.repair).equals(serviceTypeName) || getString(R.string.repair_by_self).equals(serviceTypeName)) {
            serviceType = 1;
        } else if (getString(R.string.request_repair_on_site).equals(serviceTypeName)) {
            serviceType = 9;
        }
        // Computed apart from serviceType, so the on-site layout and its checks depend only on an
        // exact match with the on-site string.
        onSiteRepair = (getString(R.string.request_repair_on_site)).equals(serviceTypeName);
        inWarranty = getIntent().getIntExtra("INTENT_KEY_WARRANTY_TYPE", 0) != 3;
        // 购买渠道列表
        purchaseChannels = AppContext.getInstance().getSettingController().getPurchaseChannels();
    }


    /**
     * 提交申报
     */
    private void commitRequest() {
        // The listener is registered before requestRepair is called, so it is in place before the
        // request can report anything through the task.
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new RepairRequestListener(this, requestTask));
        // The argument order must match requestRepair's parameter list exactly; every value is a
        // String except deviceInfo, inWarranty and serviceType. Receiver fields are passed as they
        // are even in on-site mode, where no receiver row exists.
        AppContext.getInstance().getUserConfig().requestRepair(requestTask, senderName, senderPhone, senderProvince,
                senderCity, senderCounty, senderStreet, receiverName, receiverPhone, receiverProvince, receiverCity,
                receiverCounty, receiverStreet, deviceInfo, deviceColor, inWarranty, serviceType, problemBigRange,
                problemSmallRange, problemDescription,
                selectedPurchaseChannel == null ? "" : selectedPurchaseChannel.getName(), orderId);
    }

    /**
     * 校验填写内容，通过后弹出提交确认
     */
    private void checkAndSubmit() {
        // 1、寄件方信息
        if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderPhone) || (TextUtils.isEmpty(senderProvince) && TextUtils
                .isEmpty(senderCity) && TextUtils.isEmpty(senderCounty)) || TextUtils.isEmpty(senderStreet)) {
            // Reached when name, phone or street is empty, or when province, city and county are
            // all empty; one filled region part such as a city alone passes the region test. The
            // on-site screen calls this person the contact, so its message differs.
            if (onSiteRepair) {
                ToastUtil.show(this, getString(R.string.plz_input_repair_contact_info));
            } else {
                ToastUtil.show(this, getString(R.string.plz_input_repair_sender_info));
            }
            return;
        }
        // 2、收件人信息
        if (!onSiteRepair &&
                (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone) || (TextUtils.isEmpty(receiverProvince) && TextUtils.isEmpty(receiverCity) &&
                        TextUtils.isEmpty(receiverCounty)) || TextUtils.isEmpty(receiverStreet))) {
            // Checked only off-site, because the on-site list has no receiver row and these fields
            // stay unset there.
            ToastUtil.show(this, getString(R.string.plz_input_repair_receiver_info));
            return;
        }
        // 3、购买渠道, 仅质保内的才需要判断
        if (inWarranty && !onSiteRepair) {
            // Only in-warranty requests without on-site service show the purchase-channel row, so
            // only they must pick a channel; the order ID is then required only when the chosen
            // channel asks for one.
            if (selectedPurchaseChannel == null) {
                ToastUtil.show(this, getString(R.string.plz_select) + getString(R.string.device_purchase_channel));
                return;
            }
            if (selectedPurchaseChannel.isOrderIdRequired()) {
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtil.show(this, getString(R.string.plz_input) + getString(R.string.order_id));
                    return;
                }
            }
        }
        // 4、设备颜色
        if (TextUtils.isEmpty(deviceColor)) {
            // The checks run in the on-screen order, and each failure shows one toast and stops,
            // so the user sees only the first missing item.
            ToastUtil.show(this, getString(R.string.plz_input) + getString(R.string.device_color));
            return;
        }
        // 5、问题类型
        if (TextUtils.isEmpty(problemBigRange) || TextUtils.isEmpty(problemSmallRange)) {
            // Both ranges are tested because the picker returns them as a pair; an empty big range
            // fails here even when a small range is set.
            ToastUtil.show(this, getString(R.string.plz_select_problem_type));
            return;
        }

        // 6、问题描述
        if (TextUtils.isEmpty(problemDescription)) {
            ToastUtil.show(this, getString(R.string.plz_input) + getString(R.string.problem_description));
            return;
        }
        // Passing every check opens a confirmation dialog instead of submitting right away.
        showCommitConfirm();
    }

    private void showCommitConfirm() {
        // The message warns that the request cannot be edited once sent, so commitRequest runs
        // only from the positive button.
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.cannot_edit_after_commit)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // The dialog is dismissed before the request is started, so it is already
                    // closed when the request runs.
                    dialog.dismiss();
                    commitRequest();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).show();
    }

    private void initView() {
        // The on-site branch uses a fixed title; otherwise the title is request_exchange for the
        // exchange name and request_repair for both repair names or any unmatched name.
        if (onSiteRepair) {
            setToolbarTitleRes(R.string.request_repair_on_site);
            adapter = new OnSiteRepairAdapter();
        } else {
            // Nested ternary: the repair or repair_by_self names give request_repair, exchange
            // gives request_exchange, and any other name falls back to request_repair.
            setToolbarTitle2(getString(R.string.repair).equals(serviceTypeName) || getString(R.string.repair_by_self).equals(serviceTypeName) ?
                    getString(R.string.request_repair) : getString(R.string.exchange).equals(serviceTypeName) ? getString(R
                            .string.request_exchange) : getString(R.string.request_repair));
            adapter = new WarrantyRepairAdapter();
        }

        recyclerView = findViewById(R.id.rv_repair);
        // The layout manager receives the activity both as a context and as a second argument.
        recyclerView.setLayoutManager(new RepairLayoutManager(this, this));
        recyclerView.setAdapter(adapter);
        // 取消InfoViewHolder在更新的时候的闪动效果
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // A one-unit divider decoration; it is the same object that refreshStyle later restyles.
        listDecoration = new RecyclerViewListDecoration(this, 1, false, false);
        recyclerView.addItemDecoration(listDecoration);

        commitView = findViewById(R.id.tv_commit);
        // Tapping only validates; the request leaves the device only after the confirmation
        // dialog's positive button.
        commitView.setOnClickListener(v -> checkAndSubmit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors return early here, so the fields keep their previous values.
        if (resultCode == RESULT_OK) {
            // Request codes map to rows: 10017 color, 10018 problem type, 10019 description, 10020
            // sender or contact, 10021 receiver, 10029 order ID. They must match the codes used in
            // the row click listeners.
            if (requestCode == 10020) {
                senderName = data.getStringExtra("INTENT_KEY_NAME");
                senderPhone = data.getStringExtra("phone");
                senderProvince = data.getStringExtra("modify_key_address_province");
                senderCity = data.getStringExtra("modify_key_address_city");
                senderCounty = data.getStringExtra("modify_key_address_county");
                senderStreet = data.getStringExtra("modify_key_address_street");
                // The item constants are declared on RepairItemAdapter, so these lookups work for
                // both adapters; a lookup for a row the list lacks returns position 0.
                adapter.notifyItemChanged(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_SENDER));
                // While "same as sender" is on, editing the sender also overwrites the receiver
                // and refreshes its row, keeping the two in step. The on-site adapter has no
                // receiver row, so it is skipped.
                if (adapter instanceof WarrantyRepairAdapter && sameAddress) {
                    receiverName = senderName;
                    receiverPhone = senderPhone;
                    receiverProvince = senderProvince;
                    receiverCity = senderCity;
                    receiverCounty = senderCounty;
                    receiverStreet = senderStreet;
                    adapter.notifyItemChanged(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_RECEIVER));
                }
                // Scrolling to the row after the edited one brings the next field into view; for
                // example, with the sender at index 2 the list scrolls to index 3.
                recyclerView.smoothScrollToPosition(adapter.indexOfItem
                        (WarrantyRepairAdapter.ITEM_SENDER) + 1);
            } else if (requestCode == 10021) {
                receiverName = data.getStringExtra("INTENT_KEY_NAME");
                receiverPhone = data.getStringExtra("phone");
                receiverProvince = data.getStringExtra("modify_key_address_province");
                receiverCity = data.getStringExtra("modify_key_address_city");
                receiverCounty = data.getStringExtra("modify_key_address_county");
                receiverStreet = data.getStringExtra("modify_key_address_street");
                adapter.notifyItemChanged(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_RECEIVER));
                recyclerView.smoothScrollToPosition(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_RECEIVER) + 1);
            } else if (requestCode == 10019) {
                // The free-text editor returns its value under the same content key for color,
                // description and order ID; the request code decides which field it fills.
                problemDescription = data.getStringExtra("modify_key_content");
                adapter.notifyItemChanged(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_PROBLEM_DESCRIPTION));
                recyclerView.smoothScrollToPosition(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_PROBLEM_DESCRIPTION) + 1);
            } else if (requestCode == 10018) {
                // The picker returns both ranges, which replace the old pair even when one of them
                // comes back null.
                problemBigRange = data.getStringExtra("problem_type_big_range");
                problemSmallRange = data.getStringExtra("problem_type_small_range");
                adapter.notifyItemChanged(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_PROBLEM_TYPE));
                recyclerView.smoothScrollToPosition(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_PROBLEM_TYPE) + 1);
            } else if (requestCode == 10017) {
                deviceColor = data.getStringExtra("modify_key_content");
                adapter.notifyItemChanged(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_DEVICE_COLOR));
                recyclerView.smoothScrollToPosition(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_DEVICE_COLOR) + 1);
            } else if (requestCode == 10029) {
                orderId = data.getStringExtra("modify_key_content");
                adapter.notifyItemChanged(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_ORDER_ID));
                recyclerView.smoothScrollToPosition(adapter.indexOfItem(WarrantyRepairAdapter.ITEM_ORDER_ID) + 1);
            }

        }
    }

    /**
     * Base adapter for both layouts: the list of item constants decides which rows exist and in
     * what order, getItemViewType maps each item to a layout, and subclasses fill the rows in
     * onBindViewHolder.
     */
    private abstract static class RepairItemAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        static final int VIEW_TYPE_DEVICE = 0; // 设备
        static final int VIEW_TYPE_INFO = 1; // 信息
        static final int VIEW_TYPE_SENDER = 2;
        static final int VIEW_TYPE_TEXT = 3; // 文本
        static final int VIEW_TYPE_CONTACT = 4;
        static final int VIEW_TYPE_ADDRESS = 5;
        static final int VIEW_TYPE_SPACE = 6;


        /**
         * Item constants name rows, not positions. A row's position is its index in items, which
         * is why lookups go through indexOfItem.
         */
        static final int ITEM_DEVICE = 0; // 设备信息
        static final int ITEM_SPACE = 1; // 空格
        static final int ITEM_SENDER = 2; // 申报方
        static final int ITEM_ADDRESS_OPTION = 3; // 地址同寄件人
        static final int ITEM_RECEIVER = 4; // 收件人
        static final int ITEM_PURCHASE_CHANNEL = 5; // 购买渠道
        static final int ITEM_ORDER_ID = 6; // 订单号
        static final int ITEM_DEVICE_COLOR = 7;
        static final int ITEM_PROBLEM_TYPE = 8;
        static final int ITEM_PROBLEM_DESCRIPTION = 9;
        static final int ITEM_NOTICE = 10;

        /**
         * Each entry is an ITEM_ constant; the same constant can appear more than once, as
         * ITEM_SPACE does for spacers.
         */
        ArrayList< Integer > items; // 列表项类型

        @Override
        public int getItemCount() {
            // A null list reports zero rows, so the RecyclerView shows nothing instead of failing.
            return items == null ? 0 : items.size();
        }


        /**
         * Several items share one view type: sender and receiver share the contact layout, and
         * channel, order ID, color, problem type and description all share the info layout.
         * Unknown constants also fall back to the info layout.
         */
        @Override
        public int getItemViewType(int position) {
            int itemType = items.get(position);
            switch (itemType) {
                case ITEM_DEVICE:
                    return VIEW_TYPE_DEVICE;
                case ITEM_SPACE:
                    return VIEW_TYPE_SPACE;
                case ITEM_SENDER:
                case ITEM_RECEIVER:
                    return VIEW_TYPE_CONTACT;
                case ITEM_ADDRESS_OPTION:
                    return VIEW_TYPE_ADDRESS;
                case ITEM_PURCHASE_CHANNEL:
                case ITEM_ORDER_ID:
                case ITEM_DEVICE_COLOR:
                case ITEM_PROBLEM_TYPE:
                case ITEM_PROBLEM_DESCRIPTION:
                    return VIEW_TYPE_INFO;
                case ITEM_NOTICE:
                    return VIEW_TYPE_TEXT;
                default:
                    return VIEW_TYPE_INFO;
            }
        }

        /**
         * Returns the first index of the constant, or 0 when it is absent, so a caller cannot tell
         * a missing row from the row at index 0 (the device row in both lists).
         */
        private int indexOfItem(int itemType) {
            if (items.contains(itemType)) {
                return items.indexOf(itemType);
            }
            return 0;
        }

        /**
         * Inflates one layout per view type; the default branch serves VIEW_TYPE_INFO and any
         * other unmatched type with the shared info layout.
         */
        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View parentView;
            switch (viewType) {
                case VIEW_TYPE_TEXT:
                    parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
                    return new NoticeViewHolder(parentView);
                case VIEW_TYPE_SPACE:
                    parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false);
                    return new SpaceViewHolder(parentView);
                case VIEW_TYPE_DEVICE:
                    parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_device_repair_info, parent, false);
                    return new DeviceViewHolder(parentView);
                case VIEW_TYPE_ADDRESS:
                    parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_repair_address_option, parent, false);
                    return new AddressOptionViewHolder(parentView);
                case VIEW_TYPE_CONTACT:
                    parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_repair_contact, parent, false);
                    return new ContactViewHolder(parentView);
                default:
                    parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_info_new, parent, false);
                    return new InfoViewHolder(parentView);
            }
        }

        /**
         * Plain text row; its content is set by the subclass bind.
         */
        static class NoticeViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView noticeView;

            private NoticeViewHolder(View itemView) {
                super(itemView);
                noticeView = itemView.findViewById(R.id.tv_item_text);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(noticeView, "text_color_5");
            }
        }

        /**
         * Checkbox-style row whose icon uses selectable images, so setSelected switches between
         * the checked and unchecked drawables.
         */
        static class AddressOptionViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView selectedIcon;

            private AddressOptionViewHolder(View itemView) {
                super(itemView);
                selectedIcon = itemView.findViewById(R.id.iv_item_selected);
            }

            @Override
            protected void applySkin(Context context) {
                // The intro text is looked up on every skin refresh rather than kept in a field.
                SkinUtils.setSelectableImage(context, selectedIcon, "ic_check_policy", "ic_check_policy_select");
                SkinUtils.setTextColor(itemView.findViewById(R.id.tv_item_intro), "text_color_3");
            }
        }

        /**
         * Shared by sender, contact and receiver rows; the bind code shows either the three detail
         * lines or the hint, never both.
         */
        static class ContactViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final TextView nameView;
            private final TextView phoneView;
            private final TextView addressView;
            private final TextView hintView;
            private final ImageView arrowIcon;

            private ContactViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                nameView = itemView.findViewById(R.id.tv_item_name);
                phoneView = itemView.findViewById(R.id.tv_item_phone);
                addressView = itemView.findViewById(R.id.tv_item_address);
                hintView = itemView.findViewById(R.id.tv_item_hint);
                arrowIcon = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.setTextColor(nameView, "text_color_3");
                SkinUtils.setTextColor(phoneView, "text_color_3");
                SkinUtils.setTextColor(addressView, "text_color_5");
                SkinUtils.setTextColor(hintView, "text_color_5");
                SkinUtils.setImage(context, arrowIcon, "ic_right_arrow");
            }
        }

        /**
         * Header row with device name, ID, warranty, service type and a round icon.
         */
        static class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView deviceNameView;
            private final TextView deviceIdView;
            private final TextView warrantyView;
            private final TextView serviceTypeView;
            private final ImageView deviceIconView;

            private DeviceViewHolder(View itemView) {
                super(itemView);
                deviceNameView = itemView.findViewById(R.id.tv_item_device_name);
                deviceIdView = itemView.findViewById(R.id.tv_item_device_id);
                warrantyView = itemView.findViewById(R.id.tv_item_warranty);
                serviceTypeView = itemView.findViewById(R.id.tv_item_service_type);
                deviceIconView = itemView.findViewById(R.id.iv_item_device_icon);

                // The help icon's listener is set once when the holder is created, since it does
                // not depend on the bound data.
                ImageView iv_help = itemView.findViewById(R.id.iv_item_help);
                iv_help.setOnClickListener(v -> {
                    new MessageDialog.Builder(v.getContext())
                            .setTitle(R.string.hint)
                            .setMessage(R.string.after_sales_deadline_hint)
                            .show();
                });
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setItemBackground(itemView, "color_cell_1");

                SkinUtils.setTextColor(deviceNameView, "text_color_3");
                SkinUtils.setTextColor(deviceIdView, "text_color_5");
                SkinUtils.setTextColor(warrantyView, "text_color_3");
                SkinUtils.setTextColor(serviceTypeView, "text_color_3");
            }
        }
    }

    // 上门维修
    private class OnSiteRepairAdapter extends RepairItemAdapter {
        /**
         * On-site layout: device header, spacer, a single contact row, spacer, then color, problem
         * type, description and the notice. There is no receiver, address option, channel or order
         * ID row.
         */
        OnSiteRepairAdapter() {
            super();
            items = new ArrayList<>();
            items.add(ITEM_DEVICE); // 设备
            items.add(ITEM_SPACE);
            items.add(ITEM_SENDER); // 申报方
            items.add(ITEM_SPACE);
            items.add(ITEM_DEVICE_COLOR); // 颜色
            items.add(ITEM_PROBLEM_TYPE);
            items.add(ITEM_PROBLEM_DESCRIPTION);
            items.add(ITEM_NOTICE); // 即将与您联系
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed on every bind, so recycled holders pick up the current theme.
            holder.refreshSkin();
            if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder dvh = (DeviceViewHolder) holder;
                dvh.deviceNameView.setText(deviceInfo.getDeviceName());
                dvh.deviceIdView.setText(deviceInfo.getDeviceId());
                dvh.warrantyView.setText(getString(R.string.warranty_is, deviceInfo.getWarranty()));
                // The service type name is read again from the intent on each bind, so the header
                // shows the raw extra.
                serviceTypeName = getIntent().getStringExtra("INTENT_KEY_SERVICE_TYPE");
                dvh.serviceTypeView.setText(getString(R.string.after_sales_service_type_is, serviceTypeName));
                // Loads the icon as a bitmap cropped to a circle, showing the placeholder drawable
                // until it arrives.
                Glide.with(dvh.itemView.getContext()).asBitmap()
                        .load(deviceInfo.getIconUrl())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .transform(new
                                CircleCrop())
                        .into(dvh.deviceIconView);
            } else if (holder instanceof ContactViewHolder) {
                ContactViewHolder cvh = (ContactViewHolder) holder;
                cvh.titleView.setText(R.string.contact);
                // Null parts become empty strings before joining, with no separator; for example,
                // a province "A", a null city, county "C" and street "D" read as "ACD".
                String contactAddress = (senderProvince == null ? "" : senderProvince) + (senderCity == null ? "" : senderCity) + (senderCounty == null ? "" : senderCounty)
                        + (senderStreet != null ? senderStreet : "");
                // The hint replaces the details when any of name, phone or the joined address is
                // empty.
                if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderPhone) || TextUtils.isEmpty(contactAddress)) {
                    cvh.nameView.setVisibility(View.GONE);
                    cvh.phoneView.setVisibility(View.GONE);
                    cvh.addressView.setVisibility(View.GONE);
                    cvh.hintView.setVisibility(View.VISIBLE);
                    cvh.hintView.setText(R.string.plz_input_repair_contact_info);
                } else {
                    cvh.nameView.setVisibility(View.VISIBLE);
                    cvh.phoneView.setVisibility(View.VISIBLE);
                    cvh.addressView.setVisibility(View.VISIBLE);
                    cvh.hintView.setVisibility(View.GONE);
                    cvh.nameView.setText(senderName);
                    cvh.phoneView.setText(senderPhone);
                    cvh.addressView.setText(contactAddress);
                }
                // The current values go to the editor so it opens pre-filled, and the result comes
                // back on 10020 to the sender fields.
                cvh.itemView.setOnClickListener(v -> {
                    Intent intent1 = new Intent(v.getContext(), RepairContactDetailActivity.class);
                    intent1.putExtra("modify_key_title", getString(R.string.contact));
                    intent1.putExtra("INTENT_KEY_NAME", senderName);
                    intent1.putExtra("phone", senderPhone);
                    intent1.putExtra("modify_key_address_province", senderProvince);
                    intent1.putExtra("modify_key_address_city", senderCity);
                    intent1.putExtra("modify_key_address_county", senderCounty);
                    intent1.putExtra("modify_key_address_street", senderStreet);
                    intent1.putExtra("INTENT_KEY_REGION_TYPE", 1);
                    startActivityForResult(intent1, 10020);
                });
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder ivh = (InfoViewHolder) holder;
                // Every info-type row binds through one holder class, so the item constant at this
                // position picks which field is shown.
                int itemType = items.get(position);
                switch (itemType) {
                    case ITEM_DEVICE:
                        ivh.title.setText(R.string.need_repair_device);
                        ivh.content.setSingleLine(false);
                        ivh.content.setMaxLines(2);
                        ivh.content.setText(String.format("%s\n%s", deviceInfo.getDeviceName(), deviceInfo.getDeviceId()));
                        ivh.itemView.setOnClickListener(null);
                        ivh.arrow.setVisibility(View.GONE);
                        break;
                    case ITEM_DEVICE_COLOR:
                        ivh.title.setText(R.string.device_color);
                        // setSingleLine is set on every bind because a recycled holder may have
                        // been a two-line row before.
                        ivh.content.setSingleLine(true);
                        ivh.content.setLines(1);
                        if (TextUtils.isEmpty(deviceColor)) {
                            ivh.content.setText(R.string.plz_input);
                        } else {
                            ivh.content.setText(deviceColor);
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        ivh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), InputContentActivity.class);
                            intent1.putExtra("modify_key_title", v.getContext().getString(R.string.device_color));
                            intent1.putExtra("modify_key_content", deviceColor);
                            intent1.putExtra("modify_key_hint", v.getContext().getString(R.string.plz_input) + v.getContext().getString(R.string.device_color));
                            startActivityForResult(intent1, 10017);
                        });
                        break;
                    case ITEM_PROBLEM_TYPE:
                        ivh.title.setText(R.string.problem_type);
                        ivh.content.setSingleLine(true);
                        ivh.content.setLines(1);
                        // The row shows only the small range, and it shows the prompt until the
                        // picker has returned one.
                        if (TextUtils.isEmpty(problemSmallRange)) {
                            ivh.content.setText(R.string.plz_select);
                        } else {
                            ivh.content.setText(problemSmallRange);
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        ivh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), DeviceProblemSelectActivity.class);
                            intent1.putExtra("problem_type_big_range", problemBigRange);
                            intent1.putExtra("problem_type_small_range", problemSmallRange);
                            startActivityForResult(intent1, 10018);
                        });
                        break;
                    case ITEM_PROBLEM_DESCRIPTION:
                        ivh.title.setText(R.string.problem_description);
                        ivh.content.setSingleLine(false);
                        ivh.content.setMaxLines(2);
                        if (TextUtils.isEmpty(problemDescription)) {
                            ivh.content.setText(R.string.add_problem_description);
                        } else {
                            ivh.content.setText(problemDescription);
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        ivh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), InputContentActivity.class);
                            intent1.putExtra("modify_key_title", v.getContext().getString(R.string.problem_description));
                            intent1.putExtra("modify_key_content", problemDescription);
                            intent1.putExtra("modify_key_hint", v.getContext().getString(R.string.plz_input_problem_details_about_device));
                            // The editor is limited to 500 characters shown over 10 lines.
                            intent1.putExtra("modify_key_content_length", 500);
                            intent1.putExtra("modify_key_content_lines", 10);
                            intent1.putExtra("modify_key_below_hint", v.getContext().getString(R.string.describe_problem_accurate));
                            startActivityForResult(intent1, 10019);
                        });
                        break;
                }
            } else if (holder instanceof NoticeViewHolder) {
                NoticeViewHolder nvh = (NoticeViewHolder) holder;
                // The notice text is fixed and does not depend on the form state.
                nvh.noticeView.setText(R.string.service_staff_will_contact_you_after_commit);
            }
        }
    }

    // 寄修或换新
    private class WarrantyRepairAdapter extends RepairItemAdapter {
        /**
         * Warranty layout: device, spacer, sender, address option, receiver, spacer, then the
         * channel row (only when in warranty), color, problem type, description and notice. The
         * order ID row is added later by updateOrderIdItem.
         */
        WarrantyRepairAdapter() {
            super();
            items = new ArrayList<>();
            items.add(ITEM_DEVICE); // 设备
            items.add(ITEM_SPACE);
            items.add(ITEM_SENDER); // 申报方
            items.add(ITEM_ADDRESS_OPTION); // 地址同寄件方
            items.add(ITEM_RECEIVER); // 收货方
            items.add(ITEM_SPACE);
            // Because this runs in the constructor, inWarranty must already be set, which onCreate
            // ensures by reading the extras first.
            if (inWarranty) {
                items.add(ITEM_PURCHASE_CHANNEL); // 购买渠道
            }
            items.add(ITEM_DEVICE_COLOR); // 颜色
            items.add(ITEM_PROBLEM_TYPE);
            items.add(ITEM_PROBLEM_DESCRIPTION);
            items.add(ITEM_NOTICE); // 即将与您联系
        }

        // 所选购买渠道需要订单号时，在购买渠道后插入订单号项，否则移除
        private void updateOrderIdItem() {
            // Does nothing without a channel row. Example with the in-warranty list: the channel
            // is at index 6, so the order ID is inserted at 7 and color moves to 8. The contains
            // checks keep the row from being added twice, and the Integer cast makes remove delete
            // by value rather than by index.
            if (items.contains(ITEM_PURCHASE_CHANNEL)) {
                if (selectedPurchaseChannel != null && selectedPurchaseChannel.isOrderIdRequired()) {
                    if (!items.contains(ITEM_ORDER_ID)) {
                        items.add(items.indexOf(ITEM_PURCHASE_CHANNEL) + 1, ITEM_ORDER_ID);
                    }
                } else if (items.contains(ITEM_ORDER_ID)) {
                    items.remove((Integer) ITEM_ORDER_ID);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            // Read before the holder checks because both the contact and info branches switch on
            // it.
            int itemType = items.get(position);
            if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder dvh = (DeviceViewHolder) holder;
                dvh.deviceNameView.setText(deviceInfo.getDeviceName());
                dvh.deviceIdView.setText(deviceInfo.getDeviceId());
                dvh.warrantyView.setText(getString(R.string.warranty_is, deviceInfo.getWarranty()));
                serviceTypeName = getIntent().getStringExtra("INTENT_KEY_SERVICE_TYPE");
                dvh.serviceTypeView.setText(getString(R.string.after_sales_service_type_is, serviceTypeName));
                Glide.with(dvh.itemView.getContext()).asBitmap()
                        .load(deviceInfo.getIconUrl())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .transform(new
                                CircleCrop())
                        .into(dvh.deviceIconView);
            } else if (holder instanceof ContactViewHolder) {
                ContactViewHolder cvh = (ContactViewHolder) holder;
                switch (itemType) {
                    case ITEM_SENDER:
                        cvh.titleView.setText(R.string.repair_sender);
                        // Same null-safe joining as the on-site contact row; the address is empty
                        // only when all four parts are missing or empty.
                        String senderAddress = (senderProvince == null ? "" : senderProvince) + (senderCity == null ? "" : senderCity) + (senderCounty == null ? ""
                                : senderCounty) + (senderStreet != null ? senderStreet : "");
                        if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderPhone) || TextUtils.isEmpty(senderAddress)) {
                            cvh.nameView.setVisibility(View.GONE);
                            cvh.phoneView.setVisibility(View.GONE);
                            cvh.addressView.setVisibility(View.GONE);
                            cvh.hintView.setVisibility(View.VISIBLE);
                            cvh.hintView.setText(R.string.plz_input_repair_sender_info);
                        } else {
                            cvh.nameView.setVisibility(View.VISIBLE);
                            cvh.phoneView.setVisibility(View.VISIBLE);
                            cvh.addressView.setVisibility(View.VISIBLE);
                            cvh.hintView.setVisibility(View.GONE);
                            cvh.nameView.setText(senderName);
                            cvh.phoneView.setText(senderPhone);
                            cvh.addressView.setText(senderAddress);
                        }
                        // Sends region type 0 where the on-site contact row sends 1, and returns
                        // on 10020 just like that row.
                        cvh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), RepairContactDetailActivity.class);
                            intent1.putExtra("modify_key_title", getString(R.string.repair_sender));
                            intent1.putExtra("INTENT_KEY_NAME", senderName);
                            intent1.putExtra("phone", senderPhone);
                            intent1.putExtra("modify_key_address_province", senderProvince);
                            intent1.putExtra("modify_key_address_city", senderCity);
                            intent1.putExtra("modify_key_address_county", senderCounty);
                            intent1.putExtra("modify_key_address_street", senderStreet);
                            intent1.putExtra("INTENT_KEY_REGION_TYPE", 0);
                            startActivityForResult(intent1, 10020);
                        });
                        break;
                    case ITEM_RECEIVER:
                        cvh.titleView.setText(R.string.repair_receiver);
                        String receiverAddress = (receiverProvince == null ? "" : receiverProvince) + (receiverCity == null ? "" : receiverCity) +
                                (receiverCounty == null ? "" : receiverCounty) + (receiverStreet != null ? receiverStreet : "");
                        if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone) || TextUtils.isEmpty(receiverAddress)) {
                            cvh.nameView.setVisibility(View.GONE);
                            cvh.phoneView.setVisibility(View.GONE);
                            cvh.addressView.setVisibility(View.GONE);
                            cvh.hintView.setVisibility(View.VISIBLE);
                            cvh.hintView.setText(R.string.plz_input_repair_receiver_info);
                        } else {
                            cvh.nameView.setVisibility(View.VISIBLE);
                            cvh.phoneView.setVisibility(View.VISIBLE);
                            cvh.addressView.setVisibility(View.VISIBLE);
                            cvh.hintView.setVisibility(View.GONE);
                            cvh.nameView.setText(receiverName);
                            cvh.phoneView.setText(receiverPhone);
                            cvh.addressView.setText(receiverAddress);
                        }
                        // While the option is on, name and phone use the dimmer colour and the row
                        // stops taking taps, since its data mirrors the sender.
                        if (sameAddress) {
                            SkinUtils.setTextColor(cvh.nameView, "text_color_5");
                            SkinUtils.setTextColor(cvh.phoneView, "text_color_5");
                            // setClickable(false) is what blocks taps while the option is on.
                            cvh.itemView.setClickable(false);
                        } else {
                            // Setting the listener below makes the view clickable again, matching
                            // the setClickable(true) just before it.
                            SkinUtils.setTextColor(cvh.nameView, "text_color_3");
                            SkinUtils.setTextColor(cvh.phoneView, "text_color_3");
                            cvh.itemView.setClickable(true);
                            cvh.itemView.setOnClickListener(v -> {
                                // Editing the receiver is blocked until the sender has a name and
                                // phone, although the sender's address is not checked here.
                                if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderPhone)) {
                                    ToastUtil.show(v.getContext(), getString(R.string.plz_input_repair_sender_info_first));
                                    return;
                                }
                                Intent intent1 = new Intent(v.getContext(), RepairContactDetailActivity.class);
                                intent1.putExtra("modify_key_title", getString(R.string.repair_receiver));
                                intent1.putExtra("INTENT_KEY_NAME", receiverName);
                                intent1.putExtra("phone", receiverPhone);
                                intent1.putExtra("modify_key_address_province", receiverProvince);
                                intent1.putExtra("modify_key_address_city", receiverCity);
                                intent1.putExtra("modify_key_address_county", receiverCounty);
                                intent1.putExtra("modify_key_address_street", receiverStreet);
                                intent1.putExtra("INTENT_KEY_REGION_TYPE", 0);
                                startActivityForResult(intent1, 10021);
                            });
                            break;
                        }
                }
            } else if (holder instanceof AddressOptionViewHolder) {
                AddressOptionViewHolder aovh = (AddressOptionViewHolder) holder;
                // Each tap flips sameAddress and updates the icon. Turning it on copies every
                // sender field into the receiver; turning it off leaves the copied values in
                // place.
                aovh.itemView.setOnClickListener(v -> {
                    sameAddress = !sameAddress;
                    aovh.selectedIcon.setSelected(sameAddress);
                    if (sameAddress) {
                        receiverName = senderName;
                        receiverPhone = senderPhone;
                        receiverProvince = senderProvince;
                        receiverCity = senderCity;
                        receiverCounty = senderCounty;
                        receiverStreet = senderStreet;
                    }
                    // Passes the constant 4 as a position. In this list the receiver sits at index
                    // 4 (device, space, sender, option, receiver), so the first five entries must
                    // keep this order.
                    adapter.notifyItemChanged(WarrantyRepairAdapter.ITEM_RECEIVER);
                });
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder ivh = (InfoViewHolder) holder;
                switch (itemType) {
                    case ITEM_DEVICE_COLOR:
                        ivh.title.setText(R.string.device_color);
                        ivh.content.setSingleLine(true);
                        ivh.content.setLines(1);
                        if (TextUtils.isEmpty(deviceColor)) {
                            ivh.content.setText(R.string.plz_input);
                        } else {
                            ivh.content.setText(deviceColor);
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        ivh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), InputContentActivity.class);
                            intent1.putExtra("modify_key_title", v.getContext().getString(R.string
                                    .device_color));
                            intent1.putExtra("modify_key_content", deviceColor);
                            intent1.putExtra("modify_key_hint", v.getContext().getString(R.string
                                    .plz_input) + v.getContext().getString(R.string.device_color));
                            startActivityForResult(intent1, 10017);
                        });
                        break;
                    case ITEM_PURCHASE_CHANNEL:
                        ivh.title.setText(R.string.purchase_channel);
                        ivh.content.setSingleLine(true);
                        ivh.content.setLines(1);
                        if (selectedPurchaseChannel == null) {
                            ivh.content.setText(R.string.plz_choose_purchase_channel);
                        } else {
                            ivh.content.setText(selectedPurchaseChannel.getName());
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        // Builds one dialog item per channel, each capturing its own channel, so a
                        // pick does not depend on the position index it receives.
                        ivh.itemView.setOnClickListener(v -> {
                            ArrayList<ListDialog.NewSimpleAdapter.Item> channels = new ArrayList<>();
                            for (PurchaseChannel channel : purchaseChannels) {
                                channels.add(new ListDialog.NewSimpleAdapter.Item(channel.getName(), (dialog, view,
                                                                                            position1) -> {
                                    dialog.dismiss();
                                    selectedPurchaseChannel = channel;
                                    // updateOrderIdItem may add or remove a row, so the whole set
                                    // is refreshed instead of one item; this also redraws the
                                    // channel row with the new name.
                                    updateOrderIdItem();
                                    notifyDataSetChanged();
                                }));
                            }
                            new ListDialog.Builder(v.getContext())
                                    .setLayoutManager(new LinearLayoutManager(v.getContext()))
                                    .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                                    .setAdapter(new ListDialog.NewSimpleAdapter(channels))
                                    .setCancelable(true)
                                    .show();
                        });
                        break;
                    case ITEM_ORDER_ID:
                        ivh.title.setText(R.string.purchase_order_id);
                        ivh.content.setSingleLine(true);
                        ivh.content.setLines(1);
                        // The prompt fills the order_id label into the plz_input_something format.
                        if (TextUtils.isEmpty(orderId)) {
                            ivh.content.setText(getString(R.string.plz_input_something, getString(R.string.order_id)));
                        } else {
                            ivh.content.setText(orderId);
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        ivh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), InputContentActivity.class);
                            intent1.putExtra("modify_key_title", getString(R.string
                                    .order_id));
                            intent1.putExtra("modify_key_content", orderId);
                            intent1.putExtra("modify_key_hint", getString(R.string
                                    .plz_input_something, getString(R.string.order_id)));
                            intent1.putExtra("modify_key_below_hint", v.getContext().getString(R.string
                                    .check_order_id_from_your_order_detail));
                            // Sends the input type, a 30-character limit and a rule list; the ".+"
                            // rule rejects empty input and shows the prompt as its message.
                            intent1.putExtra("modify_key_content_input_type", 2);
                            intent1.putExtra("modify_key_content_length", 30);
                            ArrayList<InputContentActivity.InputRule> rules = new ArrayList<>();
                            rules.add(new InputContentActivity.InputRule(".+", getString(R.string.plz_input_something,
                                    getString(R.string.order_id))));
                            intent1.putExtra("modify_key_rule_list", rules);
                            startActivityForResult(intent1, 10029);
                        });
                        break;
                    case ITEM_PROBLEM_TYPE:
                        ivh.title.setText(R.string.problem_type);
                        ivh.content.setSingleLine(true);
                        ivh.content.setLines(1);
                        // Mirrors the on-site problem-type row, so changes to one should be copied
                        // to the other.
                        if (TextUtils.isEmpty(problemSmallRange)) {
                            ivh.content.setText(R.string.plz_select);
                        } else {
                            ivh.content.setText(problemSmallRange);
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        ivh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), DeviceProblemSelectActivity.class);
                            intent1.putExtra("problem_type_big_range", problemBigRange);
                            intent1.putExtra("problem_type_small_range", problemSmallRange);
                            startActivityForResult(intent1, 10018);
                        });
                        break;
                    case ITEM_PROBLEM_DESCRIPTION:
                        ivh.title.setText(R.string.problem_description);
                        ivh.content.setSingleLine(false);
                        ivh.content.setMaxLines(2);
                        if (TextUtils.isEmpty(problemDescription)) {
                            ivh.content.setText(R.string.add_problem_description);
                        } else {
                            ivh.content.setText(problemDescription);
                        }
                        ivh.arrow.setVisibility(View.VISIBLE);
                        ivh.itemView.setOnClickListener(v -> {
                            Intent intent1 = new Intent(v.getContext(), InputContentActivity.class);
                            intent1.putExtra("modify_key_title", v.getContext().getString(R.string
                                    .problem_description));
                            intent1.putExtra("modify_key_content", problemDescription);
                            intent1.putExtra("modify_key_hint", v.getContext().getString(R.string
                                    .plz_input_problem_details_about_device));
                            intent1.putExtra("modify_key_content_length", 500);
                            intent1.putExtra("modify_key_content_lines", 10);
                            intent1.putExtra("modify_key_below_hint", v.getContext().getString(R.string
                                    .describe_problem_accurate));
                            startActivityForResult(intent1, 10019);
                        });
                        break;
                }
            } else if (holder instanceof NoticeViewHolder) {
                NoticeViewHolder nvh = (NoticeViewHolder) holder;
                nvh.noticeView.setText(R.string.service_staff_will_contact_you_after_commit);
            }
        }
    }


    /**
     * Called from onCreate only after initView, because it touches commitView, adapter and
     * listDecoration, which are all null before then.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.id.window_bg), "bg_main");

        // The submit button takes text and colour keys plus a size dimension from the skin.
        SkinUtils.setButtonStyle(commitView, "text_color_4", "color_6", "color_7", R.dimen.size_20);

        // Rebinding every row makes each holder run refreshSkin with the current theme.
        adapter.notifyDataSetChanged();
        // The shared divider is restyled together with the rows.
        listDecoration.refreshDivider();
    }
}
