/*
 * Collects the details of an after-sales repair or exchange request for one device on a single
 * scrolling form, then passes them on for confirmation. readIntentExtras reads the mode and flags
 * from the launching intent. initViews then picks one of two adapters: FullRepairAdapter, with
 * sender, receiver, pickup-slot and purchase-channel rows, or OnSiteRepairAdapter, with a single
 * contact row. Editable rows open editor screens through startActivityForResult, and
 * onActivityResult writes the returned values into the activity's fields, which both adapters read
 * directly when binding. The commit button runs validateAndSubmit, which checks those fields in a
 * fixed order and hands them to RepairRequestConfirmActivity. submitRequest sends the same values
 * through UserController and reacts to the reply.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.user.ServiceSupport;
import com.telbetia.sr.mobile.controller.user.UserController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The form's state lives in the activity's fields, and the adapters read it at bind time, so any
 * change to a field must be followed by a notify call on the adapter before the row shows it.
 */
public class RepairRequestActivity extends BaseActivity {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; several item
     * codes share one view type, so a holder can be recycled between different rows.
     */
    private static final int VIEW_TYPE_DEVICE_INFO = 0;
    private static final int VIEW_TYPE_INFO = 1;
    private static final int VIEW_TYPE_UNUSED = 2;
    private static final int VIEW_TYPE_TEXT = 3;
    private static final int VIEW_TYPE_CONTACT = 4;
    private static final int VIEW_TYPE_CHECK = 5;
    private static final int VIEW_TYPE_SPACE = 6;

    /**
     * Row codes stored in RepairItemAdapter.items; the index of a code in that list is its adapter
     * position, and ITEM_SPACE can occur there more than once.
     */
    private static final int ITEM_DEVICE = 0;
    private static final int ITEM_SPACE = 1;
    private static final int ITEM_SENDER = 2;
    private static final int ITEM_ADDRESS_OPTION = 3;
    private static final int ITEM_RECEIVER = 4;
    private static final int ITEM_CHANNEL = 5;
    private static final int ITEM_ORDER_ID = 6;
    private static final int ITEM_COLOR = 7;
    private static final int ITEM_PROBLEM_TYPE = 8;
    private static final int ITEM_PROBLEM_DESC = 9;
    private static final int ITEM_STAFF_NOTICE = 10;
    private static final int ITEM_PRICE = 11;
    private static final int ITEM_PICKUP_TIME = 12;

    /**
     * Request codes for startActivityForResult; each routes a returned Intent to its own case in
     * onActivityResult, so they must stay distinct from each other.
     */
    private static final int REQUEST_EDIT_COLOR = 10017;
    private static final int REQUEST_EDIT_PROBLEM_TYPE = 10018;
    private static final int REQUEST_EDIT_PROBLEM_DESC = 10019;
    private static final int REQUEST_CHANGE_SENDER = 10020;
    private static final int REQUEST_CHANGE_RECEIVER = 10021;
    private static final int REQUEST_EDIT_ORDER_ID = 10029;

    /**
     * Set once by readIntentExtras: true only when the service type equals the on-site repair
     * string; it selects the adapter and the title, and decides which validation steps run.
     */
    private boolean onSiteRepair;
    private String serviceType;
    /**
     * Numeric code sent with the request, chosen from serviceType in readIntentExtras; it stays 0
     * when the type matches none of the known strings.
     */
    private int businessType;
    private Device repairDevice;
    /**
     * True unless the launch intent carried warranty type 3; in full mode it adds the
     * purchase-channel row and the channel and order-id checks.
     */
    private boolean inWarrantyPeriod;

    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;
    private RepairItemAdapter adapter;
    private TextView commitView;

    /**
     * Sender (or on-site contact) details as returned by RepairContactDetailActivity; street and
     * address are kept apart here and joined only when displayed or sent.
     */
    private String senderName;
    private String senderPhone;
    private String senderProvince;
    private String senderCity;
    private String senderCounty;
    private String senderStreet;
    private String senderAddress;
    /**
     * Receiver details; in full mode they are overwritten with the sender's values whenever
     * sameAsSender is on and either the toggle or a sender edit happens.
     */
    private String receiverName;
    private String receiverPhone;
    private String receiverProvince;
    private String receiverCity;
    private String receiverCounty;
    private String receiverStreet;
    private String receiverAddress;
    private String deviceColor;
    private String problemTypeBigRange;
    private String problemTypeSmallRange;
    private String problemDescription;
    private String purchaseOrderId;
    /**
     * State of the same-as-sender check row, flipped only by FullRepairAdapter.toggleSameAsSender.
     */
    private boolean sameAsSender;
    /**
     * Purchase channels from the server config; selectedChannel is one of these entries, or null
     * until the user picks one.
     */
    private List<ServiceSupport> salesChannels;
    private ServiceSupport selectedChannel;
    /**
     * Start of the chosen pickup hour, with minutes, seconds and milliseconds zeroed; null until
     * initPickUpTime or the picker sets it.
     */
    private Calendar pickUpTime;

    /**
     * Picks the earliest whole hour not earlier than now inside the daily window 9 to 19. A
     * partial hour rounds up; a time before 9 moves to 9 today, and one at or after 19 moves to 9
     * tomorrow. For example, 14:30 gives 15:00 today, 14:00 exactly stays 14:00, 8:10 gives 9:00,
     * and 18:30 rounds to 19 and so becomes 9:00 the next day.
     */
    private void initPickUpTime() {
        int start = 9;
        int end = 19;

        Calendar currentTime = Calendar.getInstance();
        pickUpTime = Calendar.getInstance();

        int lastTime;
        // Only an exact hour (minute 0) counts as still available; seconds are ignored, so
        // 14:00:45 still yields 14.
        if (currentTime.get(Calendar.MINUTE) == 0) {
            lastTime = currentTime.get(Calendar.HOUR_OF_DAY);
        } else {
            lastTime = currentTime.get(Calendar.HOUR_OF_DAY) + 1;
        }


        if (lastTime < start) {
            pickUpTime.set(Calendar.HOUR_OF_DAY, start);
        } else if(lastTime >= end) {
            // Setting day-of-month to one past today relies on Calendar's default lenient mode,
            // which rolls the date into the next month or year at the end of a month.
            pickUpTime.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH) + 1);
            pickUpTime.set(Calendar.HOUR_OF_DAY, start);
        } else {
            pickUpTime.set(Calendar.HOUR_OF_DAY, lastTime);
        }
        // Zeroing the lower fields keeps the slot on the hour, so formatPickUpTime yields a time
        // ending in :00:00 and the bind code can label the slot by its hour alone.
        pickUpTime.set(Calendar.MINUTE, 0);
        pickUpTime.set(Calendar.SECOND, 0);
        pickUpTime.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, showing a single message
     * dialog. Only when every check passes does it pack the fields into an Intent for
     * RepairRequestConfirmActivity. The receiver check runs only in full mode. The channel and
     * order-id checks run only for in-warranty full requests.
     */
    private void validateAndSubmit() {
        // Because && binds tighter than ||, the region part fails only when province, city and
        // county are all empty, so a sender with only a city set passes. Name, phone, street and
        // address must each be non-empty.
        if (TextUtils.isEmpty(senderName)
                || TextUtils.isEmpty(senderPhone)
                || TextUtils.isEmpty(senderProvince) && TextUtils.isEmpty(senderCity) && TextUtils.isEmpty(senderCounty)
                || TextUtils.isEmpty(senderStreet)
                || TextUtils.isEmpty(senderAddress)) {
            // The same fields back the on-site contact row, so the wording of the message follows
            // the mode.
            if (onSiteRepair) {
                DialogUtil.showMessage(this, getString(R.string.plz_input_repair_contact_info));
            } else {
                DialogUtil.showMessage(this, getString(R.string.plz_input_repair_sender_info));
            }
            return;
        }
        // Receiver fields are checked only in full mode, with the same region rule as the sender.
        if (!onSiteRepair && (TextUtils.isEmpty(receiverName)
                || TextUtils.isEmpty(receiverPhone)
                || TextUtils.isEmpty(receiverProvince) && TextUtils.isEmpty(receiverCity) && TextUtils.isEmpty(receiverCounty)
                || TextUtils.isEmpty(receiverStreet)
                || TextUtils.isEmpty(receiverAddress))) {
            DialogUtil.showMessage(this, getString(R.string.plz_input_repair_receiver_info));
            return;
        }
        //check if pick up time is expired
        Calendar currentTime = Calendar.getInstance();
        // Subtracting one minute gives a grace period: with a 15:00 slot, a commit at 15:00:30
        // passes because 14:59:30 is not after the slot, while 15:01:30 fails. In on-site mode
        // pickUpTime stays null, and Calendar.after returns false for a null argument, so this
        // branch does not run there.
        currentTime.add(Calendar.MINUTE, -1);
        if (currentTime.after(pickUpTime)) {
            DialogUtil.showMessage(this, getString(R.string.pick_up_time_is_expired));
            // An expired slot is replaced with the next valid one and its row is redrawn, and the
            // user must tap commit again; positionOf falls back to 0 when the row is absent.
            initPickUpTime();
            adapter.notifyItemChanged(adapter.positionOf(ITEM_PICKUP_TIME));
            return;
        }

        // Matches the rows FullRepairAdapter shows: the order id is required exactly when the
        // chosen channel supportsExchangeReplaceRepair, which is also when updateChannelOption
        // adds ITEM_ORDER_ID.
        if (inWarrantyPeriod && !onSiteRepair) {
            if (selectedChannel == null) {
                DialogUtil.showMessage(this, "" + getString(R.string.plz_select) + getString(R.string.device_purchase_channel));
                return;
            } else if (selectedChannel.supportsExchangeReplaceRepair()) {
                if (TextUtils.isEmpty(purchaseOrderId)) {
                    DialogUtil.showMessage(this, "" + getString(R.string.plz_input) + getString(R.string.order_id));
                    return;
                }
            }
        }

        if (TextUtils.isEmpty(deviceColor)) {
            DialogUtil.showMessage(this, "" + getString(R.string.plz_input) + getString(R.string.device_color));
            return;
        }
        // Both levels of the problem type must be set, although the row displays only the small
        // range.
        if (TextUtils.isEmpty(problemTypeBigRange) || TextUtils.isEmpty(problemTypeSmallRange)) {
            DialogUtil.showMessage(this, getString(R.string.plz_select_problem_type));
            return;
        }
        if (TextUtils.isEmpty(problemDescription)) {
            DialogUtil.showMessage(this, "" + getString(R.string.plz_input) + getString(R.string.problem_description));
            return;
        }

        // These keys are read by RepairRequestConfirmActivity. Street and address are concatenated
        // without a separator into the street extras, the same way submitRequest sends them.
        Intent intent = new Intent(this, RepairRequestConfirmActivity.class);
        intent.putExtra("senderName", senderName);
        intent.putExtra("senderPhone", senderPhone);
        intent.putExtra("senderProvince", senderProvince);
        intent.putExtra("senderCity", senderCity);
        intent.putExtra("senderCounty", senderCounty);
        intent.putExtra("senderStreet", senderStreet + senderAddress);
        intent.putExtra("receiverName", receiverName);
        intent.putExtra("receiverPhone", receiverPhone);
        intent.putExtra("receiverProvince", receiverProvince);
        intent.putExtra("receiverCity", receiverCity);
        intent.putExtra("receiverCounty", receiverCounty);
        intent.putExtra("receiverStreet", receiverStreet + receiverAddress);
        intent.putExtra("repairDevice", repairDevice);
        intent.putExtra("deviceColor", deviceColor);
        intent.putExtra("inWarrantyPeriod", inWarrantyPeriod);
        intent.putExtra("businessType", businessType);
        intent.putExtra("problemTypeBigRange", problemTypeBigRange);
        intent.putExtra("problemTypeSmallRange", problemTypeSmallRange);
        intent.putExtra("problemDescription", problemDescription);
        // A missing channel is sent as an empty string rather than null.
        intent.putExtra("selectedChannel", selectedChannel == null ? "" : selectedChannel.getName());
        intent.putExtra("purchaseOrderId", purchaseOrderId);
        // Sent as formatted text; null when no slot was ever set.
        intent.putExtra("pickUpTime", formatPickUpTime(pickUpTime));
        startActivity(intent);
    }

    /**
     * Formats in the default locale and time zone with 24-hour fields, so a slot at 15:00 ends in
     * 15:00:00. Returns null for a null calendar, so callers can pass pickUpTime without checking
     * it first.
     */
    private String formatPickUpTime(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(calendar.getTime());
    }

    /**
     * Looks up the device's display name and brand name through DeviceController by device id, and
     * appends them as the model and brandName query values.
     */
    private String buildPriceUrl(){
        DeviceController deviceController = AppManager.getInstance().getDeviceController();
        String id = repairDevice.getDeviceId();
        return "https://service.example/price/?model=" + deviceController.getDisplayName(id) + "&brandName=" + deviceController.getBrandName(id);
    }

    /**
     * Reads the launch Intent into the mode fields. It must run before initViews, because the
     * adapter choice and FullRepairAdapter's row list depend on repairDevice, onSiteRepair and
     * inWarrantyPeriod.
     */
    @SuppressLint("DefaultLocale")
    private void readIntentExtras() {
        repairDevice = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
        if (repairDevice == null) {
            finish();
        }
        serviceType = getIntent().getStringExtra("INTENT_KEY_SERVICE_TYPE");
        // serviceType is compared with resource strings, so the mapping follows the current
        // resources: exchange gives 3, both repair strings give 1, and on-site gives 9.
        if (getString(R.string.exchange).equals(serviceType)) {
            businessType = 3;
        } else if (getString(R.string.repair).equals(serviceType) || getString(R.string.repair_by_self).equals(serviceType)) {
            businessType = 1;
        } else if (getString(R.string.request_repair_on_site).equals(serviceType)) {
            businessType = 9;
        }
        onSiteRepair = getString(R.string.request_repair_on_site).equals(serviceType);
        // Only warranty type 3 clears the flag; any other value, including the default 0 for a
        // missing extra, counts as in warranty.
        inWarrantyPeriod = getIntent().getIntExtra("INTENT_KEY_WARRANTY_TYPE", 0) != 3;

        DeviceController deviceController = AppManager.getInstance().getDeviceController();
        // The channel list comes from DeviceController's server config and feeds
        // showChannelPicker.
        salesChannels = deviceController.getServerConfig().getPurchaseChannels();
    }

    /**
     * Chooses the title and adapter from the mode set by readIntentExtras, then wires up the list
     * and the commit button. The adapter, listDecoration and commitView it sets are used by
     * onSkinChanged right after.
     */
    private void initViews() {
        if (onSiteRepair) {
            setToolbarTitleRes(R.string.request_repair_on_site);
            adapter = new OnSiteRepairAdapter();
        } else {
            // Both repair strings, and any unmatched type, use the repair title; only exchange
            // gets the exchange title.
            setToolbarTitle2(getString(R.string.repair).equals(serviceType) || getString(R.string.repair_by_self).equals(serviceType)
                    ? getString(R.string.request_repair)
                    : (getString(R.string.exchange).equals(serviceType) ? getString(R.string.request_exchange) : getString(R.string.request_repair)));
            adapter = new FullRepairAdapter();
        }
        recyclerView = findViewById(R.id.rv_repair);
        // Custom layout manager so that the smoothScrollToPosition calls from onActivityResult
        // scroll at a fixed, slower speed. One LinearSmoothScroller is created lazily and reused,
        // with only its target reset on each call.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            private LinearSmoothScroller smoothScroller;
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                if (smoothScroller == null) {
                    smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                        private static final float SCROLL_SPEED_FACTOR = 1500f; // milliseconds per inch, the larger the slower
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // The result is milliseconds per pixel, 1500 divided by dpi: at 480
                            // dpi that is about 3.1 ms per pixel, so one inch of travel takes 1.5
                            // s on any screen density.
                            return SCROLL_SPEED_FACTOR / displayMetrics.densityDpi;
                        }
                    };
                }
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.setAdapter(adapter);
        //解决在Adapter中notifyItemChanged不会调用ItemAnimator.canReuseUpdatedViewHolder()，不会产生闪动
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Kept in a field so that onSkinChanged can restyle the dividers.
        listDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, false);
        recyclerView.addItemDecoration(listDecoration);

        commitView = findViewById(R.id.tv_commit);
        // Commit runs validateAndSubmit, which ends at the confirmation screen rather than at a
        // network call.
        commitView.setOnClickListener(v -> {
            validateAndSubmit();
        });
    }

    /**
     * Warns that the request cannot be edited after commit. Both buttons dismiss the dialog first,
     * and only the positive button goes on to submitRequest.
     */
    private void showConfirmDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.cannot_edit_after_commit)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    submitRequest();
                })
                .setNegativeButton(R.string.no, ((dialog, which) -> {
                    dialog.dismiss();
                }))
                .show();
    }

    /**
     * Sends the form through UserController.requestFixOrderWithAddress, using a BaseApiRequest
     * whose progress is reported to the PendingTask bound below. The values and the street joining
     * match the extras built in validateAndSubmit, but no validation runs here.
     */
    private void submitRequest() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                // doWork branches on the request: while Getting it shows the loading indicator;
                // once finished it hides the indicator and branches on retryCount.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of 0 opens RepairRequestResultActivity with the on-site flag.
                    // Any other value is shown through showTextDialog, together with the server
                    // message stored in extras under RESP_MAP_KEY_STRING.
                    if (apiRequest.retryCount == 0) {
                        Intent intent = new Intent(RepairRequestActivity.this, RepairRequestResultActivity.class);
                        intent.putExtra("INTENT_KEY_IS_REPAIR_ON_SITE", onSiteRepair);
                        startActivity(intent);
                    } else {
                        String msg = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        DialogUtil.showTextDialog(RepairRequestActivity.this, apiRequest.retryCount, msg);
                    }
                }
            }
        };
        // The task is bound to the request before the controller call below starts it.
        apiRequest.bindToActivity(this, task);

        UserController userController = AppManager.getInstance().getUserController();
        userController.requestFixOrderWithAddress(
                apiRequest,
                senderName,
                senderPhone,
                senderProvince,
                senderCity,
                senderCounty,
                senderStreet + senderAddress,
                receiverName,
                receiverPhone,
                receiverProvince,
                receiverCity,
                receiverCounty,
                receiverStreet + receiverAddress,
                repairDevice,
                deviceColor,
                inWarrantyPeriod,
                businessType,
                problemTypeBigRange,
                problemTypeSmallRange,
                problemDescription,
                selectedChannel == null ? "" : selectedChannel.getName(),
                purchaseOrderId,
                formatPickUpTime(pickUpTime));
    }

    /**
     * Applies an editor's result to the matching fields, redraws that row, and scrolls to the row
     * after it so the next field comes into view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors return here before data is read, so data is only dereferenced on
        // RESULT_OK and every field is left untouched otherwise.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHANGE_SENDER:
                // These keys are the same ones openSenderContact, openReceiverContact and
                // openContactEdit write when they launch the editor.
                senderName = data.getStringExtra("INTENT_KEY_NAME");
                senderPhone = data.getStringExtra("phone");
                senderProvince = data.getStringExtra("modify_key_address_province");
                senderCity = data.getStringExtra("modify_key_address_city");
                senderCounty = data.getStringExtra("modify_key_address_county");
                senderStreet = data.getStringExtra("modify_key_address_street");
                senderAddress = data.getStringExtra("modify_key_address_address");
                adapter.notifyItemChanged(adapter.positionOf(ITEM_SENDER));
                // Keeps the receiver in step with the sender while the same-as-sender box is
                // checked; only the full adapter has a receiver row to refresh.
                if (adapter instanceof FullRepairAdapter && sameAsSender) {
                    receiverName = senderName;
                    receiverPhone = senderPhone;
                    receiverProvince = senderProvince;
                    receiverCity = senderCity;
                    receiverCounty = senderCounty;
                    receiverStreet = senderStreet;
                    receiverAddress = senderAddress;
                    adapter.notifyItemChanged(adapter.positionOf(ITEM_RECEIVER));
                }
                // The +1 targets the row after the edited one; in a full list with no price row,
                // the sender at position 2 scrolls to the check row at 3.
                recyclerView.smoothScrollToPosition(adapter.positionOf(ITEM_SENDER) + 1);
                break;
            case REQUEST_CHANGE_RECEIVER:
                receiverName = data.getStringExtra("INTENT_KEY_NAME");
                receiverPhone = data.getStringExtra("phone");
                receiverProvince = data.getStringExtra("modify_key_address_province");
                receiverCity = data.getStringExtra("modify_key_address_city");
                receiverCounty = data.getStringExtra("modify_key_address_county");
                receiverStreet = data.getStringExtra("modify_key_address_street");
                receiverAddress = data.getStringExtra("modify_key_address_address");
                adapter.notifyItemChanged(adapter.positionOf(ITEM_RECEIVER));
                recyclerView.smoothScrollToPosition(adapter.positionOf(ITEM_RECEIVER) + 1);
                break;
            case REQUEST_EDIT_COLOR:
                deviceColor = data.getStringExtra("modify_key_content");
                adapter.notifyItemChanged(adapter.positionOf(ITEM_COLOR));
                recyclerView.smoothScrollToPosition(adapter.positionOf(ITEM_COLOR) + 1);
                break;
            case REQUEST_EDIT_ORDER_ID:
                purchaseOrderId = data.getStringExtra("modify_key_content");
                adapter.notifyItemChanged(adapter.positionOf(ITEM_ORDER_ID));
                recyclerView.smoothScrollToPosition(adapter.positionOf(ITEM_ORDER_ID) + 1);
                break;
            case REQUEST_EDIT_PROBLEM_TYPE:
                // Both levels come back together from DeviceProblemSelectActivity and are
                // validated as a pair.
                problemTypeBigRange = data.getStringExtra("problem_type_big_range");
                problemTypeSmallRange = data.getStringExtra("problem_type_small_range");
                adapter.notifyItemChanged(adapter.positionOf(ITEM_PROBLEM_TYPE));
                recyclerView.smoothScrollToPosition(adapter.positionOf(ITEM_PROBLEM_TYPE) + 1);
                break;
            case REQUEST_EDIT_PROBLEM_DESC:
                problemDescription = data.getStringExtra("modify_key_content");
                adapter.notifyItemChanged(adapter.positionOf(ITEM_PROBLEM_DESC));
                recyclerView.smoothScrollToPosition(adapter.positionOf(ITEM_PROBLEM_DESC) + 1);
                break;
        }
    }

    /**
     * The order of the three calls matters: readIntentExtras sets the mode and device that
     * initViews needs, and onSkinChanged needs the views, adapter and decoration that initViews
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_request);
        readIntentExtras();
        initViews();
        onSkinChanged();
    }

    /**
     * Reapplies the theme to the window, the commit button and the list; notifyDataSetChanged
     * rebinds every row, and each bind calls updateSkin on its holder.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        //window_bg
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        //tv_commit
        ViewStyles.setTextGradientStyle(commitView, "text_color_4", "color_6", "color_7", R.dimen.size_20);
        //rv_repair
        adapter.notifyDataSetChanged();
        listDecoration.updateStyle();
    }

    //-------------------------------------支持全内容维修和仅支持现场维修的列表项-----------------------开始----------------------

    /**
     * 全内容维修和仅支持现场维修的适配器基类
     */
    private abstract static class RepairItemAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    /**
     * 使用界面显示顺序添加
     */
        ArrayList<Integer> items;
        /**
         * 项目在列表中的位置，不存在时返回0
         */
        private int positionOf(int item) {
            // Uses the first match, so for ITEM_SPACE, which appears several times, only the first
            // spacer's position is found. The 0 fallback is the device row's position in both
            // lists.
            return items.contains(item) ? items.indexOf(item) : 0;
        }

        @NonNull
        @Override /** 返回一个特定类型（VIEW_TYPE_XXX）ViewHolder */
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type inflates its own layout; any type not listed, such as
            // VIEW_TYPE_UNUSED, falls back to an info row.
            switch (viewType) {
                case VIEW_TYPE_DEVICE_INFO:
                    return new DeviceInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_repair_info, parent, false));
                case VIEW_TYPE_INFO:
                    return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_new, parent, false));
                case VIEW_TYPE_TEXT:
                    return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
                case VIEW_TYPE_CONTACT:
                    return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_contact, parent, false));
                case VIEW_TYPE_CHECK:
                    return new CheckViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_address_option, parent, false));
                case VIEW_TYPE_SPACE:
                    return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));
                default:
                    return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_new, parent, false));
            }
        }

        /**
         * @return 列表中显示的项目数
         */
        @Override
        public int getItemCount() {
            // items is null only until a subclass constructor fills it.
            return items == null ? 0 : items.size();
        }

        @Override /** 返回某个项目所属类型（自定义） */
        public int getItemViewType(int position) {
            // Several item codes share VIEW_TYPE_INFO, so a recycled InfoViewHolder can arrive
            // carrying another row's text, line settings, arrow and listener. For that reason each
            // bind case sets all of them.
            int itemType = items.get(position);
            switch (itemType) {
                case ITEM_DEVICE:
                    return VIEW_TYPE_DEVICE_INFO;
                case ITEM_SENDER:
                case ITEM_RECEIVER:
                    return VIEW_TYPE_CONTACT;
                case ITEM_ADDRESS_OPTION:
                    return VIEW_TYPE_CHECK;
                case ITEM_STAFF_NOTICE:
                    return VIEW_TYPE_TEXT;
                case ITEM_CHANNEL:
                case ITEM_ORDER_ID:
                case ITEM_COLOR:
                case ITEM_PROBLEM_TYPE:
                case ITEM_PROBLEM_DESC:
                case ITEM_PRICE:
                case ITEM_PICKUP_TIME:
                    return VIEW_TYPE_INFO;
                case ITEM_SPACE:
                    return VIEW_TYPE_SPACE;
            }
            // Unknown codes default to an info row, matching the default in onCreateViewHolder.
            return VIEW_TYPE_INFO;
        }

        /**
         * Header row describing the device; its help icon opens a hint about the after-sales
         * deadline.
         */
        static class DeviceInfoViewHolder extends RecyclerViewSkinViewHolder {
            TextView deviceNameView;
            TextView deviceIdView;
            TextView warrantyView;
            TextView serviceTypeView;
            ImageView deviceIconView;

            /**
             * Static and taking a View so it fits View.OnClickListener as a method reference; the
             * dialog uses the clicked view's context.
             */
            static void showDeadlineHint(View view) {
                new ToastDialog.ToastDialogBuilder(view.getContext())
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.after_sales_deadline_hint)
                        .show();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(deviceNameView, "text_color_3");
                ViewStyles.setTextColorStyle(deviceIdView, "text_color_5");
                ViewStyles.setTextColorStyle(warrantyView, "text_color_3");
                ViewStyles.setTextColorStyle(serviceTypeView, "text_color_3");
            }

            private DeviceInfoViewHolder(@NonNull View itemView) {
                super(itemView);
                deviceNameView = itemView.findViewById(R.id.tv_item_device_name);
                deviceIdView = itemView.findViewById(R.id.tv_item_device_id);
                warrantyView = itemView.findViewById(R.id.tv_item_warranty);
                serviceTypeView = itemView.findViewById(R.id.tv_item_service_type);
                deviceIconView = itemView.findViewById(R.id.iv_item_device_icon);

                itemView.findViewById(R.id.iv_item_help).setOnClickListener(DeviceInfoViewHolder::showDeadlineHint);
            }
        }

        /**
         * Serves sender, receiver and on-site contact rows alike; the hint view takes the place of
         * name, phone and address while the details are incomplete.
         */
        static class ContactViewHolder extends RecyclerViewSkinViewHolder {

            TextView titleView;
            TextView nameView;
            TextView phoneView;
            TextView addressView;
            TextView hintView;

            ImageView arrowView;

            /**
             * Sets the default colors for name and phone; the receiver bind overrides them after
             * updateSkin while sameAsSender is on.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
                ViewStyles.setTextColorStyle(phoneView, "text_color_3");
                ViewStyles.setTextColorStyle(addressView, "text_color_5");
                ViewStyles.setTextColorStyle(hintView, "text_color_5");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
            }

            private ContactViewHolder(@NonNull View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_item_title);
                nameView = itemView.findViewById(R.id.tv_item_name);
                phoneView = itemView.findViewById(R.id.tv_item_phone);
                addressView = itemView.findViewById(R.id.tv_item_address);
                hintView = itemView.findViewById(R.id.tv_item_hint);

                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }
        }

        /**
         * Holder for the same-as-sender option row.
         */
        static class CheckViewHolder extends RecyclerViewSkinViewHolder {

            ImageView checkView;

            @Override
            protected void onSkinChanged(Context context) {
                // Uses separate drawables for the unselected and selected states, so
                // toggleSameAsSender only has to flip checkView's selected flag.
                ViewStyles.setSelectedBackground(context, checkView, "ic_check_policy", "ic_check_policy_select");
                ViewStyles.setTextColorStyle((TextView) itemView.findViewById(R.id.tv_item_intro), "text_color_3");
            }

            private CheckViewHolder(@NonNull View itemView) {
                super(itemView);

                checkView = itemView.findViewById(R.id.iv_item_selected);
            }
        }

        /**
         * Holder for the closing staff-notice text.
         */
        static class TextViewHolder extends RecyclerViewSkinViewHolder {
            TextView textView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(textView, "text_color_5");
            }

            private TextViewHolder(@NonNull View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.tv_item_text);
            }
        }
    }

    /**
     * 全内容维修适配器（非现场维修） 包含"全部内容"信息
     */
    private class FullRepairAdapter extends RepairItemAdapter {

        /**
         * Builds the rows in display order: the price row and its spacer appear only for devices
         * DeviceController reports as locked, and the channel row only in warranty. A locked,
         * in-warranty device gets 14 rows: device, spacer, price, spacer, sender, option,
         * receiver, pickup time, spacer, channel, color, problem type, description and notice.
         * ITEM_ORDER_ID may be inserted later.
         */
        FullRepairAdapter() {
            items = new ArrayList<>();
            items.add(ITEM_DEVICE);
            if (AppManager.getInstance().getDeviceController().isLocked(repairDevice.getDeviceId())) {
                items.add(ITEM_SPACE);
                items.add(ITEM_PRICE);
            }
            items.add(ITEM_SPACE);
            items.add(ITEM_SENDER);
            items.add(ITEM_ADDRESS_OPTION);
            items.add(ITEM_RECEIVER);
            items.add(ITEM_PICKUP_TIME);
            items.add(ITEM_SPACE);
            if (inWarrantyPeriod) {
                items.add(ITEM_CHANNEL);
            }
            items.add(ITEM_COLOR);
            items.add(ITEM_PROBLEM_TYPE);
            items.add(ITEM_PROBLEM_DESC);
            items.add(ITEM_STAFF_NOTICE);
        }

        /**
         * Opens the help page with the price-list title and the address built by buildPriceUrl.
         */
        private void openPriceList(View view) {
            Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
            intent.putExtra("title", view.getContext().getString(R.string.repair_price_list));
            intent.putExtra("url", buildPriceUrl());
            startActivity(intent);
        }

        /**
         * Prefills the contact editor with the current sender values; the result returns under
         * REQUEST_CHANGE_SENDER. Region type is 0 here, while the on-site contact editor passes 1.
         */
        private void openSenderContact(View view) {
            Intent intent = new Intent(view.getContext(), RepairContactDetailActivity.class);
            intent.putExtra("modify_key_title", getString(R.string.repair_sender));
            intent.putExtra("INTENT_KEY_NAME", senderName);
            intent.putExtra("phone", senderPhone);
            intent.putExtra("modify_key_address_province", senderProvince);
            intent.putExtra("modify_key_address_city", senderCity);
            intent.putExtra("modify_key_address_county", senderCounty);
            intent.putExtra("modify_key_address_street", senderStreet);
            intent.putExtra("modify_key_address_address", senderAddress);
            intent.putExtra("INTENT_KEY_REGION_TYPE", 0);
            startActivityForResult(intent, REQUEST_CHANGE_SENDER);
        }

        private void openReceiverContact(View view) {
            // The receiver editor opens only once the sender name and phone are set; the sender
            // address is not checked here.
            if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderPhone)) {
                DialogUtil.showMessage(view.getContext(), getString(R.string.plz_input_repair_sender_info_first));
            } else {
                Intent intent = new Intent(view.getContext(), RepairContactDetailActivity.class);
                intent.putExtra("modify_key_title", getString(R.string.repair_receiver));
                intent.putExtra("INTENT_KEY_NAME", receiverName);
                intent.putExtra("phone", receiverPhone);
                intent.putExtra("modify_key_address_province", receiverProvince);
                intent.putExtra("modify_key_address_city", receiverCity);
                intent.putExtra("modify_key_address_county", receiverCounty);
                intent.putExtra("modify_key_address_street", receiverStreet);
                intent.putExtra("modify_key_address_address", receiverAddress);
                intent.putExtra("INTENT_KEY_REGION_TYPE", 0);
                startActivityForResult(intent, REQUEST_CHANGE_RECEIVER);
            }
        }

        /**
         * Any slot change rebinds the whole list, and the pickup label is rebuilt from pickUpTime
         * during that bind.
         */
        private void onPickUpTimeChanged(Calendar calendar) {
            pickUpTime = calendar;
            notifyDataSetChanged();
        }

        /**
         * The picker starts from the current slot, which is non-null once the pickup row has been
         * bound.
         */
        private void showPickUpTimePicker(View view) {
            SelectPickUpTimeDialog dialog = SelectPickUpTimeDialog.newInstance(pickUpTime);
            dialog.setTimeSelectedListener(calendar -> onPickUpTimeChanged(calendar));
            dialog.show(getSupportFragmentManager(), "selectPickUpTime");
        }

        /**
         * Turning the option on copies all seven sender fields into the receiver; turning it off
         * keeps the copied values, so the user edits from there. The receiver row is redrawn in
         * both cases to update its colors and clickability.
         */
        private void toggleSameAsSender(CheckViewHolder viewHolder, View v) {
            sameAsSender = !sameAsSender;
            viewHolder.checkView.setSelected(sameAsSender);
            if (sameAsSender) {
                receiverName = senderName;
                receiverPhone = senderPhone;
                receiverProvince = senderProvince;
                receiverCity = senderCity;
                receiverCounty = senderCounty;
                receiverStreet = senderStreet;
                receiverAddress = senderAddress;
            }
            adapter.notifyItemChanged(adapter.positionOf(ITEM_RECEIVER));
        }

        /**
         * A full notifyDataSetChanged is needed rather than a single-row update, because
         * updateChannelOption may insert or remove the order-id row and shift every later
         * position.
         */
        private void onChannelSelected(ServiceSupport channel, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            selectedChannel = channel;
            updateChannelOption();
            notifyDataSetChanged();
        }

        /**
         * Builds one list entry per sales channel, and each click lambda captures its own channel;
         * an empty channel list gives an empty dialog.
         */
        private void showChannelPicker(View view) {
            ArrayList<ListDialog.NewSimpleAdapter.TextItem> members = new ArrayList<>();
            for (ServiceSupport channel : salesChannels) {
                members.add(new ListDialog.NewSimpleAdapter.TextItem(channel.getName(), (dialog, view1, item) -> onChannelSelected(channel, dialog, view1, item)));
            }
            new ListDialog.Builder(view.getContext())
                    .setLayoutManager(new LinearLayoutManager(view.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), RecyclerView.VERTICAL, false, false))
                    .setAdapter(new ListDialog.NewSimpleAdapter(members))
                    .setCancelable(true)
                    .show();
        }

        /**
         * Keeps ITEM_ORDER_ID directly after ITEM_CHANNEL exactly while the selected channel
         * supportsExchangeReplaceRepair, and does nothing when there is no channel row. Example:
         * on an unlocked, in-warranty device the channel sits at 7, so the order-id row goes in at
         * 8 and color moves from 8 to 9.
         */
        private void updateChannelOption() {
            if (items.contains(ITEM_CHANNEL)) {
                if (selectedChannel != null && selectedChannel.supportsExchangeReplaceRepair()) {
                    // The contains guard keeps repeated selections from inserting a second
                    // order-id row.
                    if (!items.contains(ITEM_ORDER_ID)) {
                        items.add(items.indexOf(ITEM_CHANNEL) + 1, ITEM_ORDER_ID);
                    }
                } else {
                    if (items.contains(ITEM_ORDER_ID)) {
                        // The Integer cast selects List.remove(Object), which removes by value;
                        // remove(int) would instead remove whatever sits at index 6.
                        items.remove((Integer) ITEM_ORDER_ID);
                    }
                }
            }
        }

        /**
         * Passes one rule, the pattern .+, which needs at least one character, with the prompt
         * text as its message, plus 30 under the content-length key and 2 under the input-type
         * key.
         */
        private void openOrderIdInput(View view) {
            Intent intent = new Intent(view.getContext(), InputContentActivity.class);
            intent.putExtra("modify_key_title", getString(R.string.order_id));
            intent.putExtra("modify_key_content", purchaseOrderId);
            intent.putExtra("modify_key_hint", getString(R.string.plz_input_something, getString(R.string.order_id)));
            intent.putExtra("modify_key_below_hint", view.getContext().getString(R.string.check_order_id_from_your_order_detail));
            intent.putExtra("modify_key_content_input_type", 2);
            intent.putExtra("modify_key_content_length", 30);
            ArrayList<InputContentActivity.InputRule> rules = new ArrayList<>();
            rules.add(new InputContentActivity.InputRule(".+", getString(R.string.plz_input_something, getString(R.string.order_id))));
            intent.putExtra("modify_key_rule_list", rules);
            startActivityForResult(intent, REQUEST_EDIT_ORDER_ID);
        }

        /**
         * No rules are passed, so an empty color is caught only by validateAndSubmit.
         */
        private void openColorInput(View v) {
            Intent intent = new Intent(v.getContext(), InputContentActivity.class);
            intent.putExtra("modify_key_title", v.getContext().getString(R.string.device_color));
            intent.putExtra("modify_key_content", deviceColor);
            intent.putExtra("modify_key_hint", v.getContext().getString(R.string.plz_input) + v.getContext().getString(R.string.device_color));
            startActivityForResult(intent, REQUEST_EDIT_COLOR);
        }

        /**
         * Sends both current levels to the selector; the result comes back under
         * REQUEST_EDIT_PROBLEM_TYPE.
         */
        private void openProblemSelect(View v) {
            Intent intent = new Intent(v.getContext(), DeviceProblemSelectActivity.class);
            intent.putExtra("problem_type_big_range", problemTypeBigRange);
            intent.putExtra("problem_type_small_range", problemTypeSmallRange);
            startActivityForResult(intent, REQUEST_EDIT_PROBLEM_TYPE);
        }

        /**
         * Opens a multi-line editor, passing content length 500 and 10 lines, unlike the
         * single-line color editor.
         */
        private void openProblemDescInput(View v) {
            Intent intent = new Intent(v.getContext(), InputContentActivity.class);
            intent.putExtra("modify_key_title", v.getContext().getString(R.string.problem_description));
            intent.putExtra("modify_key_content", problemDescription);
            intent.putExtra("modify_key_hint", v.getContext().getString(R.string.plz_input_problem_details_about_device));
            intent.putExtra("modify_key_content_length", 500);
            intent.putExtra("modify_key_content_lines", 10);
            intent.putExtra("modify_key_below_hint", v.getContext().getString(R.string.describe_problem_accurate));
            startActivityForResult(intent, REQUEST_EDIT_PROBLEM_DESC);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // updateSkin runs first so the skin colors act as a baseline; later steps, such as
            // greying the receiver's text, override them, and that override would be lost if the
            // order were reversed.
            holder.updateSkin();
            int itemType = items.get(position);
            if (holder instanceof DeviceInfoViewHolder) {
                DeviceInfoViewHolder viewHolder = (DeviceInfoViewHolder) holder;
                viewHolder.deviceNameView.setText(repairDevice.getBindNickname());
                viewHolder.deviceIdView.setText(repairDevice.getDeviceId());
                viewHolder.warrantyView.setText(getString(R.string.warranty_is, repairDevice.getValidPeriod()));
                // serviceType is read again from the launch intent on every bind, so it stays
                // equal to that extra.
                serviceType = getIntent().getStringExtra("INTENT_KEY_SERVICE_TYPE");
                viewHolder.serviceTypeView.setText(getString(R.string.after_sales_service_type_is, serviceType));

                //加载头像
                Glide.with(viewHolder.itemView.getContext()).asBitmap().load(repairDevice.getDisplayName())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .transform(new CircleCrop())
                        .into(viewHolder.deviceIconView);
            } else if (holder instanceof ContactViewHolder) {
                ContactViewHolder viewHolder = (ContactViewHolder) holder;
                if (itemType == ITEM_SENDER) {
                    viewHolder.titleView.setText(R.string.repair_sender);

                    // Joins the five address parts without separators, treating null as empty; for
                    // example, province, city and street alone are strung together as one string.
                    String address = "" + (senderProvince == null ? "" : senderProvince) + (senderCity == null ? "" : senderCity) + (senderCounty == null ? "" : senderCounty) + (senderStreet == null ? "" : senderStreet) + (senderAddress == null ? "" : senderAddress);
                    // The hint replaces name, phone and address unless name, phone and the joined
                    // address are all non-empty.
                    if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderPhone) || TextUtils.isEmpty(address)) {
                        viewHolder.nameView.setVisibility(View.GONE);
                        viewHolder.phoneView.setVisibility(View.GONE);
                        viewHolder.addressView.setVisibility(View.GONE);
                        viewHolder.hintView.setVisibility(View.VISIBLE);
                        viewHolder.hintView.setText(R.string.plz_input_repair_sender_info);
                    } else {
                        viewHolder.nameView.setVisibility(View.VISIBLE);
                        viewHolder.phoneView.setVisibility(View.VISIBLE);
                        viewHolder.addressView.setVisibility(View.VISIBLE);
                        viewHolder.hintView.setVisibility(View.GONE);
                        viewHolder.nameView.setText(senderName);
                        viewHolder.phoneView.setText(senderPhone);
                        viewHolder.addressView.setText(address);
                    }
                    viewHolder.itemView.setOnClickListener(this::openSenderContact);
                } else if (itemType == ITEM_RECEIVER) {
                    viewHolder.titleView.setText(R.string.repair_receiver);
                    String address = "" + (receiverProvince == null ? "" : receiverProvince) + (receiverCity == null ? "" : receiverCity) + (receiverCounty == null ? "" : receiverCounty) + (receiverStreet == null ? "" : receiverStreet) + (receiverAddress == null ? "" : receiverAddress);
                    if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone) || TextUtils.isEmpty(address)) {
                        viewHolder.nameView.setVisibility(View.GONE);
                        viewHolder.phoneView.setVisibility(View.GONE);
                        viewHolder.addressView.setVisibility(View.GONE);
                        viewHolder.hintView.setVisibility(View.VISIBLE);
                        viewHolder.hintView.setText(R.string.plz_input_repair_receiver_info);
                    } else {
                        viewHolder.nameView.setVisibility(View.VISIBLE);
                        viewHolder.phoneView.setVisibility(View.VISIBLE);
                        viewHolder.addressView.setVisibility(View.VISIBLE);
                        viewHolder.hintView.setVisibility(View.GONE);
                        viewHolder.nameView.setText(receiverName);
                        viewHolder.phoneView.setText(receiverPhone);
                        viewHolder.addressView.setText(address);
                    }
                    // While same-as-sender is on, name and phone switch to the secondary color and
                    // the row is made non-clickable so the receiver editor cannot open. Otherwise
                    // the primary color and the editor listener are set again, since the holder
                    // may have been recycled from the sender row.
                    if (sameAsSender) {
                        ViewStyles.setTextColorStyle(viewHolder.nameView, "text_color_5");
                        ViewStyles.setTextColorStyle(viewHolder.phoneView, "text_color_5");
                        viewHolder.itemView.setClickable(false);
                    } else {
                        ViewStyles.setTextColorStyle(viewHolder.nameView, "text_color_3");
                        ViewStyles.setTextColorStyle(viewHolder.phoneView, "text_color_3");
                        viewHolder.itemView.setClickable(true);
                        viewHolder.itemView.setOnClickListener(this::openReceiverContact);
                    }
                }
            } else if (holder instanceof CheckViewHolder) {
                CheckViewHolder viewHolder = (CheckViewHolder) holder;
                // The click handler flips the shared flag and sets the check icon's selected state
                // directly.
                viewHolder.itemView.setOnClickListener(v -> toggleSameAsSender(viewHolder, v));
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder viewHolder = (InfoViewHolder) holder;
                switch (itemType) {
                    case ITEM_PRICE:
                        viewHolder.titleText.setText(R.string.repair_price_list);
                        // Line settings are reset in each case, because a recycled info row may
                        // still carry the two-line description style.
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        // Shows the device's brand name as the row's content.
                        viewHolder.contentText.setText(AppManager.getInstance().getDeviceController().getBrandName(repairDevice.getDeviceId()));
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(view -> openPriceList(view));
                        break;
                    case ITEM_CHANNEL:
                        viewHolder.titleText.setText(R.string.purchase_channel);
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        if (selectedChannel == null) {
                            viewHolder.contentText.setText(R.string.plz_choose_purchase_channel);
                        } else {
                            viewHolder.contentText.setText(selectedChannel.getName());
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::showChannelPicker);
                        break;
                    case ITEM_ORDER_ID:
                        viewHolder.titleText.setText(R.string.purchase_order_id);
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        if (TextUtils.isEmpty(purchaseOrderId)) {
                            viewHolder.contentText.setText(getString(R.string.plz_input_something, getString(R.string.order_id)));
                        } else {
                            viewHolder.contentText.setText(purchaseOrderId);
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openOrderIdInput);
                        break;
                    case ITEM_COLOR:
                        viewHolder.titleText.setText(R.string.device_color);
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        if (TextUtils.isEmpty(deviceColor)) {
                            viewHolder.contentText.setText(R.string.plz_input);
                        } else {
                            viewHolder.contentText.setText(deviceColor);
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openColorInput);
                        break;
                    case ITEM_PROBLEM_TYPE:
                        viewHolder.titleText.setText(R.string.problem_type);
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        if (TextUtils.isEmpty(problemTypeSmallRange)) {
                            viewHolder.contentText.setText(R.string.plz_select);
                        } else {
                            viewHolder.contentText.setText(problemTypeSmallRange);
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openProblemSelect);
                        break;
                    case ITEM_PROBLEM_DESC:
                        viewHolder.titleText.setText(R.string.problem_description);
                        viewHolder.contentText.setSingleLine(false);
                        viewHolder.contentText.setMaxLines(2);
                        if (TextUtils.isEmpty(problemDescription)) {
                            viewHolder.contentText.setText(R.string.add_problem_description);
                        } else {
                            viewHolder.contentText.setText(problemDescription);
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openProblemDescInput);
                        break;
                    case ITEM_PICKUP_TIME:
                        viewHolder.titleText.setText(R.string.repair_on_site_time);
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        // The slot is created lazily the first time this row is bound, so in full
                        // mode pickUpTime is non-null from here on.
                        if (pickUpTime == null) {
                            initPickUpTime();
                        }
                        Calendar calendar = Calendar.getInstance();
                        String day = "";
                        // Compares only day-of-month, against today, tomorrow and the day after;
                        // any other date gets no prefix. Example: a request at 18:30 gets a 9:00
                        // slot on the next day, which fails the first comparison, matches the
                        // second and reads tomorrow.
                        if (calendar.get(Calendar.DAY_OF_MONTH) == pickUpTime.get(Calendar.DAY_OF_MONTH)) {
                            day = getString(R.string.today) + " ";
                        } else {
                            calendar.add(Calendar.DATE, 1);
                            if (calendar.get(Calendar.DAY_OF_MONTH) == pickUpTime.get(Calendar.DAY_OF_MONTH)) {
                                day = getString(R.string.tomorrow) + " ";
                            } else {
                                calendar.add(Calendar.DATE, 1);
                                if (calendar.get(Calendar.DAY_OF_MONTH) == pickUpTime.get(Calendar.DAY_OF_MONTH)) {
                                    day = getString(R.string.the_day_after_tomorrow) + " ";
                                }
                            }
                        }
                        int hour = pickUpTime.get(Calendar.HOUR_OF_DAY);
                        // Shows a one-hour window starting at the slot's hour, e.g. 15 gives
                        // 15:00-16:00; hours are not zero-padded, so 9 gives 9:00-10:00.
                        String time = "" + hour + ":00-" + (hour + 1) + ":00";
                        viewHolder.contentText.setText(day + time);
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::showPickUpTimePicker);
                        break;
                }
            } else if (holder instanceof TextViewHolder) {
                TextViewHolder viewHolder = (TextViewHolder) holder;
                // The notice text includes the service phone from the server config.
                viewHolder.textView.setText(getString(R.string.service_staff_will_contact_you_after_commit, AppManager.getInstance().getDeviceController().getServerConfig().getServicePhone()));
            }
        }
    }

    /**
     * 仅现场维修适配器
     */
    private class OnSiteRepairAdapter extends RepairItemAdapter {

        /**
         * A fixed list of eight rows, with no receiver, pickup-time, channel or price row, so
         * those fields stay unset in on-site mode.
         */
        OnSiteRepairAdapter() {
            items = new ArrayList<>();
            items.add(ITEM_DEVICE);
            items.add(ITEM_SPACE);
            items.add(ITEM_SENDER);
            items.add(ITEM_SPACE);
            items.add(ITEM_COLOR);
            items.add(ITEM_PROBLEM_TYPE);
            items.add(ITEM_PROBLEM_DESC);
            items.add(ITEM_STAFF_NOTICE);
        }

        /**
         * Edits the same sender fields as the full form under REQUEST_CHANGE_SENDER, titled as
         * contact and with region type 1.
         */
        private void openContactEdit(View view) {
            Intent intent = new Intent(view.getContext(), RepairContactDetailActivity.class);
            intent.putExtra("modify_key_title", getString(R.string.contact));
            intent.putExtra("INTENT_KEY_NAME", senderName);
            intent.putExtra("phone", senderPhone);
            intent.putExtra("modify_key_address_province", senderProvince);
            intent.putExtra("modify_key_address_city", senderCity);
            intent.putExtra("modify_key_address_county", senderCounty);
            intent.putExtra("modify_key_address_street", senderStreet);
            intent.putExtra("modify_key_address_address", senderAddress);
            intent.putExtra("INTENT_KEY_REGION_TYPE", 1);
            startActivityForResult(intent, REQUEST_CHANGE_SENDER);
        }

        /**
         * Same color editor as in FullRepairAdapter; each adapter holds its own copy of these
         * launchers.
         */
        private void openColorInput(View v) {
            Intent intent = new Intent(v.getContext(), InputContentActivity.class);
            intent.putExtra("modify_key_title", v.getContext().getString(R.string.device_color));
            intent.putExtra("modify_key_content", deviceColor);
            intent.putExtra("modify_key_hint", v.getContext().getString(R.string.plz_input) + v.getContext().getString(R.string.device_color));
            startActivityForResult(intent, REQUEST_EDIT_COLOR);
        }

        private void openProblemSelect(View v) {
            Intent intent = new Intent(v.getContext(), DeviceProblemSelectActivity.class);
            intent.putExtra("problem_type_big_range", problemTypeBigRange);
            intent.putExtra("problem_type_small_range", problemTypeSmallRange);
            startActivityForResult(intent, REQUEST_EDIT_PROBLEM_TYPE);
        }

        private void openProblemDescInput(View v) {
            Intent intent = new Intent(v.getContext(), InputContentActivity.class);
            intent.putExtra("modify_key_title", v.getContext().getString(R.string.problem_description));
            intent.putExtra("modify_key_content", problemDescription);
            intent.putExtra("modify_key_hint", v.getContext().getString(R.string.plz_input_problem_details_about_device));
            intent.putExtra("modify_key_content_length", 500);
            intent.putExtra("modify_key_content_lines", 10);
            intent.putExtra("modify_key_below_hint", v.getContext().getString(R.string.describe_problem_accurate));
            startActivityForResult(intent, REQUEST_EDIT_PROBLEM_DESC);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Binds the same kinds of rows as the full adapter, except that the contact row always
            // shows the sender fields with contact wording.
            holder.updateSkin();
            if (holder instanceof DeviceInfoViewHolder) {
                DeviceInfoViewHolder viewHolder = (DeviceInfoViewHolder) holder;
                viewHolder.deviceNameView.setText(repairDevice.getBindNickname());
                viewHolder.deviceIdView.setText(repairDevice.getDeviceId());
                viewHolder.warrantyView.setText(getString(R.string.warranty_is, repairDevice.getValidPeriod()));
                serviceType = getIntent().getStringExtra("INTENT_KEY_SERVICE_TYPE");
                viewHolder.serviceTypeView.setText(getString(R.string.after_sales_service_type_is, serviceType));

                //加载头像
                Glide.with(viewHolder.itemView.getContext()).asBitmap().load(repairDevice.getDisplayName())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .transform(new CircleCrop())
                        .into(viewHolder.deviceIconView);
            } else if (holder instanceof ContactViewHolder) {
                ContactViewHolder viewHolder = (ContactViewHolder) holder;

                viewHolder.titleView.setText(R.string.contact);

                String address = "" + (senderProvince == null ? "" : senderProvince) + (senderCity == null ? "" : senderCity) + (senderCounty == null ? "" : senderCounty) + (senderStreet == null ? "" : senderStreet) + (senderAddress == null ? "" : senderAddress);
                // Same completeness rule as the full sender row, with the contact prompt as the
                // hint.
                if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderPhone) || TextUtils.isEmpty(address)) {
                    viewHolder.nameView.setVisibility(View.GONE);
                    viewHolder.phoneView.setVisibility(View.GONE);
                    viewHolder.addressView.setVisibility(View.GONE);
                    viewHolder.hintView.setVisibility(View.VISIBLE);
                    viewHolder.hintView.setText(R.string.plz_input_repair_contact_info);
                } else {
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                    viewHolder.phoneView.setVisibility(View.VISIBLE);
                    viewHolder.addressView.setVisibility(View.VISIBLE);
                    viewHolder.hintView.setVisibility(View.GONE);
                    viewHolder.nameView.setText(senderName);
                    viewHolder.phoneView.setText(senderPhone);
                    viewHolder.addressView.setText(address);
                }
                viewHolder.itemView.setOnClickListener(this::openContactEdit);
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder viewHolder = (InfoViewHolder) holder;
                // Only info rows need the item code here, since each other holder type serves a
                // single row in this list.
                int itemType = items.get(position);
                switch (itemType) {
                    case ITEM_DEVICE:
                        viewHolder.titleText.setText(R.string.need_repair_device);
                        viewHolder.contentText.setSingleLine(false);
                        viewHolder.contentText.setMaxLines(2);
                        viewHolder.contentText.setText(String.format("%s\n%s", repairDevice.getBindNickname(), repairDevice.getDeviceId()));
                        viewHolder.itemView.setOnClickListener(null);
                        viewHolder.arrowIcon.setVisibility(View.GONE);
                        break;
                    case ITEM_COLOR:
                        viewHolder.titleText.setText(R.string.device_color);
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        if (TextUtils.isEmpty(deviceColor)) {
                            viewHolder.contentText.setText(R.string.plz_input);
                        } else {
                            viewHolder.contentText.setText(deviceColor);
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openColorInput);
                        break;
                    case ITEM_PROBLEM_TYPE:
                        viewHolder.titleText.setText(R.string.problem_type);
                        viewHolder.contentText.setSingleLine(true);
                        viewHolder.contentText.setLines(1);
                        if (TextUtils.isEmpty(problemTypeSmallRange)) {
                            viewHolder.contentText.setText(R.string.plz_select);
                        } else {
                            viewHolder.contentText.setText(problemTypeSmallRange);
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openProblemSelect);
                        break;
                    case ITEM_PROBLEM_DESC:
                        viewHolder.titleText.setText(R.string.problem_description);
                        viewHolder.contentText.setSingleLine(false);
                        viewHolder.contentText.setMaxLines(2);
                        if (TextUtils.isEmpty(problemDescription)) {
                            viewHolder.contentText.setText(R.string.add_problem_description);
                        } else {
                            viewHolder.contentText.setText(problemDescription);
                        }
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setOnClickListener(this::openProblemDescInput);
                        break;
                }
            } else if (holder instanceof TextViewHolder) {
                TextViewHolder viewHolder = (TextViewHolder) holder;
                // Same notice text as the full form, with the service phone from the server
                // config.
                viewHolder.textView.setText(getString(R.string.service_staff_will_contact_you_after_commit, AppManager.getInstance().getDeviceController().getServerConfig().getServicePhone()));
            }
        }
    }
    //-------------------------------------支持全内容维修和仅支持现场维修的列表项-----------------------结束----------------------

}
