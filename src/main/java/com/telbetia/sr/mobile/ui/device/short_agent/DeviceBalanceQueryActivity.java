/*
 * Runs a chat-style balance query screen for the current device, listing sent query commands and
 * their replies as rows. Traffic and bill taps go through queryBalance, whose response either
 * names a receiver and command that addQueryItem then sends as an SMS command, or carries the
 * figures directly, shown as a reply row. Each sent command adds its receiver to queriedPhones and
 * raises lastTimestamp. A local broadcast then makes loadNewRecords pull newer records from those
 * receivers. The shared items list feeds the adapter, which draws sent commands and replies with
 * separate view holders.
 */
package com.telbetia.sr.mobile.ui.device.short_agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.SmsRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

import app.constants2.ErrorMessages;
import json2.GsonHelper;

public class DeviceBalanceQueryActivity extends BaseActivity {

    /**
     * Rows in display order; the adapter reads this list directly, so every change here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<BalanceQueryItem> items = new ArrayList<>();
    /**
     * Stays -1 until a command row or records are added, and while -1 loadNewRecords loads
     * nothing; it only ever rises, through Math.max.
     */
    private long lastTimestamp = -1;//上次的最新记录的时间戳
    private String phoneNumber;//设备电话号码
    private TextView phoneText;
    private TextView checkMoreText;
    private RecyclerView recyclerView;
    /**
     * Filled without duplicates by addQueryItem; while empty, broadcasts never load records.
     */
    private ArrayList<String> queriedPhones = new ArrayList<>();//已查询的话单电话
    /**
     * Receiver and command pairs from the last send_msg reply, keyed by BalanceQueryItem type
     * codes; set to null when parsing that reply fails.
     */
    private SparseArray<Pair<String, String>> commandReplies;
    private TextView trafficText;
    private TextView billText;
    private ImageView customCommandButton;

    /**
     * Identifies the custom-command screen's result in onActivityResult.
     */
    private static final int REQUEST_CUSTOM_COMMAND = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_device_check_balance );
        // The phone number must be loaded before initViews, which writes it, or the "nothing"
        // string when empty, into the header text.
        loadPhoneNumber();
        initViews();
        // Styling needs the views and the adapter set up by initViews, because onSkinChanged calls
        // notifyDataSetChanged on the adapter.
        onSkinChanged();
        // Registered after the views exist, since onReceive redraws and scrolls recyclerView.
        registerSmsReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the local receiver registered in onCreate so broadcasts stop reaching this
        // screen's views.
        unregisterSmsReceiver();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only an OK result from the custom-command screen sends anything, after the same checks
        // as the traffic and bill buttons. The SIM check blocks only an online device, so an
        // offline device passes it and is warned later in addQueryItem.
        if(requestCode == REQUEST_CUSTOM_COMMAND && resultCode == RESULT_OK){
            if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline() && !AppManager.getInstance().getDeviceController().getDeviceState().hasSimCard()) {
                DialogUtil.showMessage(this, getString( R.string.phone_card_not_exist_can_not_query_balance ));
            } else if (TextUtils.isEmpty(phoneNumber)) {
                DialogUtil.showMessage(this, getString( R.string.phone_number_is_null_can_not_query_balance ));
            } else {
                // Receiver and command come straight from the result extras and are sent without
                // going through queryBalance.
                String receiver = data.getStringExtra("INTENT_KEY_RECEIVER");
                String command = data.getStringExtra("INTENT_KEY_COMMAND");
                addQueryItem(BalanceQueryItem.TYPE_CUSTOM, receiver, command);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setBackgroundByName(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSolidBackground( checkMoreText, "color_cell_1" );
        ViewStyles.setTextColorAndSize( checkMoreText, "text_size_label_5", "text_color_label_1" );
        // Rebinding every row makes each holder reapply its skin in onBindViewHolder.
        recyclerView.getAdapter().notifyDataSetChanged();

        ViewStyles.setSolidBackground( findViewById( R.id.cl_bottom ), "color_cell_1" );
        ViewStyles.setSolidBackground( findViewById( R.id.iv_divider_0 ), "color_line_1" );
        ViewStyles.setSolidBackground( findViewById( R.id.iv_divider_1 ), "color_line_1" );
        ViewStyles.setSolidBackground( findViewById( R.id.iv_divider_2 ), "color_line_1" );
        ViewStyles.setSolidBackground( findViewById( R.id.iv_divider_3 ), "color_line_1" );
        ViewStyles.setTextColorAndSize( phoneText, "text_size_label_5", "text_color_label_3" );
        ViewStyles.setTextColorAndSize( trafficText, "text_size_cell_3", "text_color_cell_1" );
        ViewStyles.setTextColorAndSize( billText, "text_size_cell_3", "text_color_cell_1" );
        ViewStyles.setImageFromResource( this, customCommandButton, "ic_music_list" );
    }

    /**
     * Wraps each record as a reply row. lastTimestamp becomes the larger of itself and the time of
     * the list's final record, so it never moves back; an empty list leaves it unchanged.
     */
    private void appendRecords( ArrayList<SmsRecord> records ) {
        for ( SmsRecord record : records ) {
            BalanceQueryItem item = new BalanceQueryItem();
            item.setSentCommand( false );
            item.setRecord( record );
            items.add( item );
        }
        if (records.size() > 0) {
            lastTimestamp = Math.max(records.get(records.size() - 1).getTime(), lastTimestamp);
        }
    }

    /**
     * Only four of the six values reach the string, in the order costHave, costReal, moneyConsume,
     * moneyHave; costTotal and costGiven go unused. With the call in queryBalance, that puts
     * usedflow, leftflow, usedfee and leftfee into the format, in that order.
     */
    private String formatBalanceResult( String costReal, String costTotal, String costHave, String costGiven,
                                              String moneyHave, String moneyConsume ) {
        return getString( R.string.custom_balance_query_result, costHave, costReal, moneyConsume, moneyHave );
    }

    private void loadPhoneNumber() {
        phoneNumber = AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber();
    }

    private void initViews() {
        setToolbarTitleRes( R.string.balance_query );

        checkMoreText = findViewById( R.id.tv_check_more );
        checkMoreText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( DeviceBalanceQueryActivity.this, DeviceSmsListActivity.class );
                startActivity( intent );
            }
        } );

        recyclerView = findViewById( R.id.recycler_view );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recyclerView.setAdapter( new Adapter() );

        phoneText = findViewById( R.id.tv_phone );
        String phoneTip = getString( R.string.current_device_phone_number_is,
                TextUtils.isEmpty( phoneNumber ) ? getString( R.string.nothing ) : phoneNumber );
        phoneText.setText( phoneTip );
        findViewById( R.id.iv_help ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                DialogUtil.showMessage( DeviceBalanceQueryActivity.this, getString( R.string.current_device_phone_number_help ) );
            }
        } );
        customCommandButton = findViewById(R.id.iv_custom_command);
        customCommandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceBalanceQueryActivity.this, DeviceBalanceQueryCustomCommandActivity.class);
                startActivityForResult(intent, REQUEST_CUSTOM_COMMAND);
            }
        });
        trafficText = findViewById( R.id.tv_traffic );
        billText = findViewById( R.id.tv_bill );
        // Both query buttons refuse to send when an online device reports no SIM card or when no
        // phone number is known; otherwise they run queryBalance with their own type.
        trafficText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline() && !AppManager.getInstance().getDeviceController()
                        .getDeviceState().hasSimCard()) {
                    DialogUtil.showMessage(DeviceBalanceQueryActivity.this, getString(R.string.phone_card_not_exist_can_not_query_balance));
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    DialogUtil.showMessage(DeviceBalanceQueryActivity.this, getString(R.string.phone_number_is_null_can_not_query_balance));
                } else {
                    queryBalance(BalanceQueryItem.TYPE_TRAFFIC);
                }
            }
        } );

        billText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline() && !AppManager.getInstance().getDeviceController()
                        .getDeviceState().hasSimCard()) {
                    DialogUtil.showMessage(DeviceBalanceQueryActivity.this, getString(R.string.phone_card_not_exist_can_not_query_balance));
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    DialogUtil.showMessage(DeviceBalanceQueryActivity.this, getString(R.string.phone_number_is_null_can_not_query_balance));
                } else {
                    queryBalance(BalanceQueryItem.TYPE_BILL);
                }
            }
        } );
    }
    /**
     * Only the SMS info action leads to a reload; the edit-or-delete action is registered too but
     * does nothing here. The list is redrawn and scrolled only when new records were added.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            String action = intent.getAction();
            if ( action == null ) {
                return;
            }
            if ( action.equals( "BROADCAST_ACTION_DEVICE_SMS_INFO" ) ) {
                boolean hasNewData = loadNewRecords();
                if ( hasNewData ) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        }
    };

    /**
     * 自上次后有新的短信记录，就载入。
     * @return 是否有新记录
     */
    private boolean loadNewRecords() {
        // queriedPhones names the receivers to search and lastTimestamp gives the lower time
        // bound, so nothing can load until a command row has been added.
        if ( queriedPhones.size() == 0 || lastTimestamp == -1 ) {
            return false;
        }
        // Records from the queried receivers since lastTimestamp; appendRecords then raises
        // lastTimestamp, so the next broadcast asks only from that later time.
        ArrayList<SmsRecord> newRecords = AppManager.getInstance().getDeviceController().getSmsRecordsSince( queriedPhones, lastTimestamp );
        if ( newRecords.size() == 0 ) {
            return false;
        } else {
            appendRecords( newRecords );
            return true;
        }
    }

    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction( "BROADCAST_ACTION_DEVICE_SMS_EDIT_OR_DELETE" );
        filter.addAction( "BROADCAST_ACTION_DEVICE_SMS_INFO" );
        LocalBroadcastManager.getInstance( this ).registerReceiver( smsReceiver, filter );
    }

    /**
     * Asks for the balance with the device phone number. The response's rettype chooses the path.
     * For send_msg, the entry matching the requested type goes to addQueryItem. For flow_and_fee,
     * the figures are shown at once as a reply row. Any other rettype does nothing.
     */
    private void queryBalance(final int type) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // The response body is read from the request's tag as a JSON object.
                    JsonObject root = new GsonHelper().create().fromJson(apiRequest.tag, JsonObject.class);
                    int error = apiRequest.retryCount;
                    if (error == 0) {
                        try {
                            String commandQuery = root.get("rettype").getAsString();
                            JsonElement content = root.get("resultContent");
                            switch (commandQuery) {
                                case "send_msg":
                                    JsonArray commandReplyJson = content.getAsJsonArray();
                                    // A fresh array for each reply, so pairs from an earlier query
                                    // never carry over.
                                    commandReplies = new SparseArray<>();
                                    for (JsonElement replyJson : commandReplyJson) {
                                        JsonObject replyJsonObject = replyJson.getAsJsonObject();
                                        String replyType = replyJsonObject.get("type").getAsString();
                                        String receiver = replyJsonObject.get("to").getAsString();
                                        String command = replyJsonObject.get("msg").getAsString();
                                        // Only fee and flow entries are kept, as bill and traffic;
                                        // other types are dropped. A repeated type replaces the
                                        // earlier pair for that key.
                                        if (replyType.equals("fee")) {
                                            commandReplies.append(BalanceQueryItem.TYPE_BILL, new Pair<>(receiver, command));
                                        } else if (replyType.equals("flow")) {
                                            commandReplies.append(BalanceQueryItem.TYPE_TRAFFIC, new Pair<>(receiver, command));
                                        }
                                    }
                                    // If the reply has no entry for the requested type,
                                    // commandPair is null, and reading its fields throws into the
                                    // catch below, which shows the response-data hint.
                                    Pair<String, String> commandPair = commandReplies.get(type);
                                    addQueryItem(type, commandPair.first, commandPair.second);
                                    break;
                                case "flow_and_fee":
                                    // Both the fee and flow objects, with each field read here,
                                    // must be present; a missing one throws into the same catch.
                                    JsonObject fee = content.getAsJsonObject().get("fee").getAsJsonObject();
                                    String costReal = fee.get("leftfee").getAsString();
                                    String costTotal = fee.get("usedfee").getAsString();

                                    JsonObject flow = content.getAsJsonObject().get("flow").getAsJsonObject();
                                    String costHave = flow.get("leftflow").getAsString();
                                    String costGiven = flow.get("outusedflow").getAsString();
                                    String moneyHave = flow.get("totalflow").getAsString();
                                    String moneyUsed = flow.get("usedflow").getAsString();

                                    // The figures are shown as a reply row built from an SmsRecord
                                    // made here, with the fixed phone string and the current time,
                                    // so it draws like a received SMS.
                                    SmsRecord fakeRecord = new SmsRecord();
                                    fakeRecord.setPhone("10086");
                                    fakeRecord.setContent(formatBalanceResult(costHave, moneyHave, moneyUsed, costGiven, costReal, costTotal));
                                    fakeRecord.setTime(System.currentTimeMillis());

                                    BalanceQueryItem item = new BalanceQueryItem();
                                    item.setSentCommand(false);
                                    item.setRecord(fakeRecord);
                                    // This path adds no command row and no queriedPhones entry,
                                    // and it leaves lastTimestamp as it was.
                                    items.add(item);

                                    recyclerView.getAdapter().notifyDataSetChanged();
                                    scrollToBottom();
                                    break;
                            }
                        } catch ( Exception e ) {
                            DialogUtil.showHintDialog( DeviceBalanceQueryActivity.this, ErrorMessages.CODE_RESPONSE_DATA );
                            commandReplies = null;
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceBalanceQueryActivity.this, error);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestBalance(apiRequest, phoneNumber);
    }

    /**
     * Sends one SMS command through the device controller; a row appears only after the request
     * finishes with code zero. The row's time is the controller's last SMS time for that receiver,
     * which also raises lastTimestamp, so later broadcasts load only records from then on.
     */
    private void addQueryItem(final int type, final String receiver, final String command) {
        final BaseApiRequest saveRequest = new BaseApiRequest();
        saveRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (saveRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (saveRequest.isFinished()) {
                    hideLoading();

                    int error = saveRequest.retryCount;
                    if (error == 0) {
                        BalanceQueryItem item = new BalanceQueryItem();
                        item.setType(type);
                        item.setReceiver(receiver);
                        item.setCommand(command);
                        item.setTime(AppManager.getInstance().getDeviceController().getLastSmsTime( receiver ));
                        item.setSentCommand( true );
                        item.setRecord(null);
                        items.add(item);
                        lastTimestamp = Math.max(item.getTime(), lastTimestamp);
                        // Each receiver is kept once, so the record lookup never names the same
                        // phone twice.
                        if ( !queriedPhones.contains( receiver ) ) {
                            queriedPhones.add( receiver );
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        scrollToBottom();
                        // The command row is added even when the device is offline; the user is
                        // only told afterwards that the query cannot run.
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showMessage( DeviceBalanceQueryActivity.this, getString( R.string.device_offline_can_not_query ) );
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceBalanceQueryActivity.this, error);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().sendSmsCommand(saveRequest, receiver, command);
    }

    private void scrollToBottom() {
        // Guards against a missing view or adapter and an empty list, where count - 1 would be -1.
        if ( recyclerView != null && recyclerView.getAdapter() != null ) {
            int count = recyclerView.getAdapter().getItemCount();
            if ( count != 0 ) {
                LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap( recyclerView, count - 1, 1 );
            }
        }
    }

    private void unregisterSmsReceiver() {
        LocalBroadcastManager.getInstance( this ).unregisterReceiver( smsReceiver );
    }

    /**
     * One row of the list. Either it is a sent command, with a type, receiver, command and its own
     * timestamp, or it is a received reply that wraps a SmsRecord.
     */
    private class BalanceQueryItem {
        /**
         * Type codes also serve as keys in commandReplies and pick the row label in the adapter.
         */
        private static final int TYPE_TRAFFIC = 0;
        private static final int TYPE_BILL = 1;
        private static final int TYPE_CUSTOM = 2;

        private int type;
        private String receiver;
        private String command;
        private long timestamp;
        private boolean sentCommand;
        private SmsRecord record;

        private String getCommand() {
            return command;
        }

        /**
         * Sent commands keep their own timestamp, while reply rows read their record's time, so a
         * reply row needs a record set.
         */
        private long getTime() {
            return sentCommand ? timestamp : getRecord().getTime();
        }

        private int getType() {
            return type;
        }

        private String getReceiver() {
            return receiver;
        }

        private SmsRecord getRecord() {
            return record;
        }

        private boolean isSentCommand() {
            return sentCommand;
        }

        private void setCommand(String command) {
            this.command = command;
        }

        private void setTime( long timestamp ) {
            this.timestamp = timestamp;
        }

        private void setType(int type) {
            this.type = type;
        }

        private void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        private void setRecord( SmsRecord record ) {
            this.record = record;
        }

        private void setSentCommand( boolean sentCommand ) {
            this.sentCommand = sentCommand;
        }
    }

    /**
     * Two view types: 0 for sent-command rows and 1 for reply rows, chosen from isSentCommand.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private final int commandViewType = 0;
        private final int resultViewType = 1;

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType){
                case commandViewType:
                    return new CommandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_query_command, parent, false));
                // Any other view type also falls back to the reply layout.
                case resultViewType:
                default:
                    return new ViewHolder(LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_balance_query_result, parent, false ));
            }
        }

        @Override
        public void onBindViewHolder( @NonNull RecyclerViewSkinViewHolder holder, int position ) {
            // Skin is reapplied on every bind, before the data, so recycled holders pick up a
            // changed skin.
            holder.updateSkin();
            BalanceQueryItem item = items.get( position );
            if ( holder instanceof ViewHolder ) {
                ViewHolder vh = ( ( ViewHolder ) holder );
                Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
                // The device display name is handed to Glide as the image source, cropped to a
                // circle, with the placeholder shown until it loads.
                Glide.with( vh.itemView.getContext() )
                        .asBitmap()
                        .load( device.getDisplayName() )
                        .transform( new CircleCrop() )
                        .placeholder( R.drawable.common_ic_headimage_alphaegg )
                        .into( vh.deviceIcon );
                // Reply rows always carry a record here, because appendRecords and the
                // flow_and_fee path both set one.
                SmsRecord record = item.getRecord();
                vh.timeText.setText( DateUtils.format( new Date( record.getTime() ), "yyyy-MM-dd HH:mm:ss" ) );
                vh.answerText.setText( record.getContent() );
            } else if (holder instanceof CommandViewHolder) {
                CommandViewHolder vh = ( (CommandViewHolder) holder );
                int type = item.getType();
                String typeString;
                // An unrecognised type gets the custom-command label.
                switch(type){
                    case BalanceQueryItem.TYPE_BILL:
                        typeString = getString(R.string.query_command_bill);
                        break;
                    case BalanceQueryItem.TYPE_TRAFFIC:
                        typeString = getString(R.string.query_command_traffic);
                        break;
                    case BalanceQueryItem.TYPE_CUSTOM:
                    default:
                        typeString = getString(R.string.query_custom_command);
                }
                // The intro string takes the type label, the command text and the receiver, in
                // that order.
                vh.commandText.setText(getString(R.string.balance_query_intro, typeString, item.getCommand(), item.getReceiver()));
            }
        }

        @Override
        public int getItemCount() {
            // items is set at declaration and never reassigned in this class, so the null branch
            // only guards.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            BalanceQueryItem item = items.get(position);
            if(item.isSentCommand()){
                return commandViewType;
            }else {
                return resultViewType;
            }
        }

        class CommandViewHolder extends RecyclerViewSkinViewHolder {

            private TextView commandText;

            CommandViewHolder( View itemView ) {
                super( itemView );
                commandText = itemView.findViewById( R.id.tv_command );
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(commandText, "text_size_chat_2", "text_color_chat_6");
                ViewStyles.applyRoundedBackground(commandText, "color_pop_view_1", "radius_pop_view_1");
            }
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView timeText;
            private final TextView answerText;
            private final ImageView deviceIcon;
            private final ImageView decorationIcon;

            public ViewHolder( View v ) {
                super( v );
                timeText = v.findViewById( R.id.tv_item_time );
                answerText = v.findViewById( R.id.tv_item_answer );
                decorationIcon = v.findViewById( R.id.iv_item_device_icon_decoration );
                deviceIcon = v.findViewById( R.id.iv_item_device_icon );
            }

            @Override
            protected void onSkinChanged( Context context ) {
                ViewStyles.setTextColorAndSize( timeText, "text_size_chat_2", "text_color_chat_6" );
                ViewStyles.setTextColorAndSize( answerText, "text_size_chat_2", "text_color_chat_1" );
                ViewStyles.setSelectedBackground( context, answerText, "bg_bubble_left", "bg_bubble_left_selected" );
                ViewStyles.setImageFromResource( context, decorationIcon, "ic_icon_decoration" );
            }
        }
    }
}
