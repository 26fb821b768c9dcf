/*
 * Lets the user choose an after-sales path for the device passed as INTENT_KEY_DEVICE_INFO: online
 * chat, manual service, or repair, exchange, return, self-repair and on-site requests. onCreate
 * reads the device and builds the views, leaving chat, manual service, self-repair and quit
 * unclickable. It then requests the after-sales state. The reply stores purchase and warranty-end
 * times on the device, sets warrantyType from the server time, and re-shows the allowed options.
 * It unlocks those views at once, or after a due-date reminder is acknowledged. Each
 * request-screen launch passes the device, warrantyType and a service-type label to
 * RepairRequestActivity.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceProfile;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.constant.AppConstants;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingHelpActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.MessageDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.json.JsonBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class SelectCustomServiceOrRepairActivity extends BaseActivity {
    /**
     * Source-only int annotation limiting warrantyType to these four values. computeWarrantyType
     * assigns them in order of elapsed time, from most coverage to none.
     */
    @IntDef({WarrantyType.WARRANTY_FULL, WarrantyType.WARRANTY_REPAIR,
            WarrantyType.WARRANTY_EXCHANGE, WarrantyType.OUT_OF_WARRANTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WarrantyType {
        int WARRANTY_FULL = 0;   // 包修包换
        int WARRANTY_EXCHANGE = 1; // 修换
        int WARRANTY_REPAIR = 2;   // 修
        int OUT_OF_WARRANTY = 3;   // 过保
    }

    /**
     * Purchase-time string compared by exact equality in computeWarrantyType. When it matches, the
     * device is classed WARRANTY_FULL without measuring elapsed time.
     */
    private static final String DEFAULT_PURCHASE_TIME = "1970-01-01T00:00:00";

    private TextView onlineServiceText;
    private TextView  manualServiceText;
    private TextView repairText;
    private TextView returnText;
    private TextView exchangeText;
    private TextView quitText;
    private TextView afterSalesTypeText;
    private TextView selfRepairText;
    private TextView onSiteRepairText;
    /**
     * Device from the launching intent. The after-sales reply updates its purchase and
     * warranty-end times, then it is forwarded as an extra to RepairRequestActivity.
     */
    DeviceInfo deviceInfo;

    // 本页面进来默认是过保
    private @WarrantyType int warrantyType = WarrantyType.OUT_OF_WARRANTY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_custom_service_or_repair);
        // Must run first: initView reads deviceInfo for on-site availability and the warranty
        // text, so the intent must carry INTENT_KEY_DEVICE_INFO.
        loadDeviceInfo();
        initView();
        refreshStyle();
        // Sent last so the views its reply updates already exist.
        requestAfterSalesState();
    }

    /**
     * Reads the service info from the current device's profile and passes it to
     * ScreenUtils.openService.
     */
    private void openManualService() {
        String serviceInfo = AppContext.getInstance().getDeviceManager().getDeviceProfile(deviceInfo.getDeviceId()).getServiceInfo();
        ScreenUtils.openService(this, serviceInfo);
    }

    private void loadDeviceInfo(){
        deviceInfo = (DeviceInfo)
                getIntent().getSerializableExtra("INTENT_KEY_DEVICE_INFO");
    }

    final void requestAfterSalesState(){
        RequestTask task = new RequestTask();
        task.callbacks.add((taskDescription, o) -> {
            if(task.isSuccess){
                if(task.responseJson != null){
                    String purchaseTime = task.responseJson.getString("PurchaseTime");
                    String warrantyEndTime = task.responseJson.getString("WarrantyEndTime");
                    String dueRemind = task.responseJson.getString("DueRemind");
                    // Systime, the server's clock, is used as "now" for the warranty calculation
                    // rather than the phone clock.
                    Date overTimeDate = DateUtil.parse(task.responseJson.getString("Systime"),
                            "yyyy-MM-dd'T'HH:mm:ss");
                    // The times are stored on deviceInfo before computeWarrantyType, which reads
                    // them back from there.
                    deviceInfo.setWarrantyEndTime(warrantyEndTime);
                    deviceInfo.setPurchaseTime(purchaseTime);
                    computeWarrantyType(overTimeDate);
                    // Re-runs the visibility switch with the new type, replacing the default
                    // OUT_OF_WARRANTY layout set in initView.
                    updateWarrantyViews();
                    // A DueRemind of "0" means no reminder, so the options unlock at once. Any
                    // other value becomes the dialog message, and the options unlock only when the
                    // user taps the button.
                    if("0".equals(dueRemind)){
                        setOptionsClickable(true);
                        return false;
                    }
                    // Days fills the warning line of the reminder dialog.
                    String days = task.responseJson.getString("Days");
                    new PopDialog2.PopDialogBuilder(this)
                            .setTitle(R.string.hint)
                            .setMessage(dueRemind)
                            .setPositiveButton(R.string.i_got_it,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        setOptionsClickable(true);
                            })
                            .setWarningMessage(getString(
                                    R.string.warranty_due_warning, days))
                            .show();
                } else {
                    // Success without a JSON body reports only the response code; the locked
                    // options stay unclickable and warrantyType keeps its default.
                    ToastUtil.show(this,
                            getString(R.string.get_after_sales_state_failed_with_param,
                                    "error code: " + task.responseCode));
                }
            } else if(task.responseJson != null){
                String message = task.responseJson.getString("Message");
                ToastUtil.show(this,
                        getString(R.string.get_after_sales_state_failed_with_param,
                                "error message: " + message));
            } else {
                // With no JSON body, the throwable and response code are shown together.
                ToastUtil.show(this,
                        getString(R.string.get_after_sales_state_failed_with_param,
                                "error message: " + task.responseThrowable
                                        + " error code: " + task.responseCode));
            }
            return false;
        });
        AppContext.getInstance().getAfterSalesService().fetchAfterSalesState(task);
    }

    /**
     * Toggles only the four views that wait for the after-sales state; the repair, exchange,
     * return and on-site views are not touched here.
     */
    private void setOptionsClickable(boolean clickable){
        onlineServiceText.setClickable(clickable);
        manualServiceText.setClickable(clickable);
        selfRepairText.setClickable(clickable);
        quitText.setClickable(clickable);
    }

    /**
     * Logs in through the user service; on success it opens the chat screen for the service IM
     * number, and on failure it shows the request error.
     */
    private void loginForChat() {
        RequestTask task = new RequestTask();
        task.callbacks.add((taskDescription, o) -> {
            if (task.isSuccess) {
                Intent intent = new IntentBuilder(this)
                        .setServiceIMNumber(AppConstants.SERVICE_IM_NUMBER)
                        .build();
                startActivity(intent);
            } else {
                ToastUtil.requestFailed(this, task);
            }
            return false;
        });
        AppContext.getInstance().getUserService().login(task);
    }

    private void initView() {
        setToolbarTitleRes(R.string.after_sales_repair);
        // The toolbar end button opens the after-sales policy page in SettingHelpActivity.
        setToolbarEndButton(view -> {
            Intent intent = new Intent(this, SettingHelpActivity.class);
            intent.putExtra("url","https://www.service.example/app/devicehelp/WarrantyClause.html");
            intent.putExtra("title",getString(R.string.after_sales_policy));
            startActivity(intent);
        },R.string.after_sales_policy);

        onlineServiceText = findViewById(R.id.tv_online_service);
        manualServiceText = findViewById(R.id.tv_manual_service);
        repairText = findViewById(R.id.tv_request_repair);
        quitText = findViewById(R.id.tv_quit);
        exchangeText = findViewById(R.id.tv_request_exchange);
        returnText = findViewById(R.id.tv_request_return);
        afterSalesTypeText = findViewById(R.id.tv_afte_sales_type);
        selfRepairText = findViewById(R.id.tv_request_repair_by_self);
        onSiteRepairText = findViewById(R.id.tv_request_repair_on_site);
        ImageView helpIcon = findViewById(R.id.iv_help);

        onlineServiceText.setOnClickListener(view -> {
            // A previous chat login opens chat directly; otherwise loginForChat logs in first.
            if (ChatClient.getInstance().isLoggedInBefore()) {
                DeviceProfile deviceProfile = AppContext.getInstance().getDeviceManager().getDeviceProfile(deviceInfo.getDeviceId());
                Intent intent = new IntentBuilder(this)
                        .setServiceIMNumber(AppConstants.SERVICE_IM_NUMBER)
                        .build();
                // The chat screen receives the configured chat URL and the device profile
                // serialised to JSON as common_question.
                intent.putExtra("url", AppContext.getInstance().getUserService().getChatConfig().getUrl());
                intent.putExtra("common_question", new JsonBuilder().build().toJson(deviceProfile));
                startActivity(intent);
            } else {
                loginForChat();
            }
        });
        manualServiceText.setOnClickListener(view -> {
            openManualService();
        });

        // Every request launch carries the device, the current warrantyType and a service-type
        // label; only the label differs between buttons.
        repairText.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
            intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
            intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
            intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.repair));
            view.getContext().startActivity(intent);
        });
        // Quit is one of the views kept unclickable until the after-sales state arrives.
        quitText.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), RepairRecordListActivity.class);
            // 跳转到已存在的售后进度查询页面，若存在，则弹到最前，并且清空这个activity之上的其他所有activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            view.getContext().startActivity(intent);
        });
        // Return opens no request screen; it only shows a hint toast.
        returnText.setOnClickListener(view -> {
            ToastUtil.show(view.getContext(), getString(R.string.request_return_hint));
        });
        exchangeText.setOnClickListener(view -> {
            //跳转至申请换货
            Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
            intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
            intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
            intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.exchange));
            view.getContext().startActivity(intent);
        });
        // Self-repair first requires agreement to the self-responsibility hint before opening the
        // request screen.
        selfRepairText.setOnClickListener(view -> {
            new PopDialog2.PopDialogBuilder(view.getContext())
                    .setTitle(R.string.hint)
                    .setMessageRes(R.string.repair_by_self_hint)
                    .setPositiveButton(R.string.agree, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
                        intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
                        intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
                        intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.repair_by_self));
                        view.getContext().startActivity(intent);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        });
        onSiteRepairText.setOnClickListener(view -> {
            // Out of warranty, on-site repair asks for the same agreement as self-repair; covered
            // types go straight to the request screen. Both paths send request_repair_on_site as
            // the service type.
            if(warrantyType == WarrantyType.OUT_OF_WARRANTY){
                // 过保状态则上门维修是自负责任提示
                new PopDialog2.PopDialogBuilder(view.getContext())
                        .setTitle(R.string.hint)
                        .setMessageRes(R.string.repair_by_self_hint)
                        .setPositiveButton(R.string.agree, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
                            intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
                            intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
                            intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.request_repair_on_site));
                            view.getContext().startActivity(intent);
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            } else {
                Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
                intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
                intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
                intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.request_repair_on_site));
                view.getContext().startActivity(intent);
            }
        });
        // Shows the after-sales deadline explanation in a message dialog.
        helpIcon.setOnClickListener(view -> {
            new MessageDialog.Builder(this)
                    .setTitle(R.string.after_sales_deadline)
                    .setMessage(R.string.after_sales_deadline_hint)
                    .show();
        });

        // On-site availability is checked once per device here; updateWarrantyViews never changes
        // this view.
        if(AppContext.getInstance().getDeviceManager().isOnSiteRepairAvailable(deviceInfo.getDeviceId())){
            onSiteRepairText.setVisibility(View.VISIBLE);
        } else {
            onSiteRepairText.setVisibility(View.GONE);
        }

        // Uses the default OUT_OF_WARRANTY, so before the reply only self-repair is shown among
        // the type-dependent options.
        updateWarrantyViews();
        // Must follow the listener setup, because setOnClickListener makes a view clickable again.
        setOptionsClickable(false);
    }

    /**
     * The summary text comes from deviceInfo.getWarrantyStatus(), not from warrantyType. FULL
     * shows exchange, repair and return, and EXCHANGE drops return. REPAIR leaves only repair, and
     * OUT_OF_WARRANTY shows only self-repair.
     */
    final void updateWarrantyViews(){
        afterSalesTypeText.setText(getString(R.string.warranty_is,
                deviceInfo.getWarrantyStatus()));
        switch (warrantyType){
            case WarrantyType.WARRANTY_FULL:
                exchangeText.setVisibility(View.VISIBLE);
                repairText.setVisibility(View.VISIBLE);
                returnText.setVisibility(View.VISIBLE);
                selfRepairText.setVisibility(View.GONE);
                break;
            case WarrantyType.WARRANTY_EXCHANGE:
                exchangeText.setVisibility(View.VISIBLE);
                repairText.setVisibility(View.VISIBLE);
                returnText.setVisibility(View.GONE);
                selfRepairText.setVisibility(View.GONE);
                break;
            case WarrantyType.WARRANTY_REPAIR:
                exchangeText.setVisibility(View.GONE);
                repairText.setVisibility(View.VISIBLE);
                returnText.setVisibility(View.GONE);
                selfRepairText.setVisibility(View.GONE);
                break;
            case WarrantyType.OUT_OF_WARRANTY:
                exchangeText.setVisibility(View.GONE);
                repairText.setVisibility(View.GONE);
                returnText.setVisibility(View.GONE);
                selfRepairText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Service buttons and request buttons use different text and border colour keys; quit uses the
     * builder with its own pair of border colours.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.textSkin(findViewById(R.id.tv_custom_service_prompt), "text_color_3");
        SkinUtils.textSkin(findViewById(R.id.tv_repair_prompt), "text_color_3");
        SkinUtils.textSkin(afterSalesTypeText, "text_color_3");
        SkinUtils.textBorderSkin(onlineServiceText, "text_color_9", null,
                R.dimen.size_1, "color_16", R.dimen.size_20);
        SkinUtils.textBorderSkin(manualServiceText, "text_color_9", null,
                R.dimen.size_1, "color_16", R.dimen.size_20);

        SkinUtils.textBorderSkin(repairText, "text_color_2", null,
                R.dimen.size_1, "color_2", R.dimen.size_20);
        SkinUtils.textBorderSkin(onSiteRepairText, "text_color_2", null,
                R.dimen.size_1, "color_2", R.dimen.size_20);
        SkinUtils.textBorderSkin(exchangeText, "text_color_2", null,
                R.dimen.size_1, "color_2", R.dimen.size_20);
        SkinUtils.textBorderSkin(returnText, "text_color_2", null,
                R.dimen.size_1, "color_2", R.dimen.size_20);
        SkinUtils.textBorderSkin(selfRepairText, "text_color_2", null,
                R.dimen.size_1, "color_2", R.dimen.size_20);
        SkinUtils.textSkinBuilder(quitText).textColor("text_color_7").withBorder()
                .borderColors("color_11", "color_12", R.dimen.size_20);

    }

    /**
     * Classifies by time from purchase to the server time. Under 7 days gives WARRANTY_FULL and
     * under 15 days gives WARRANTY_EXCHANGE. Past that, the warranty end time decides, or a
     * 365-day limit when no end time is set.
     */
    private void computeWarrantyType(Date overTimeDate){
        if(DEFAULT_PURCHASE_TIME.equals(deviceInfo.getPurchaseTime())){
            // 默认时间当作7天内处理（包修包换）
            warrantyType = WarrantyType.WARRANTY_FULL;
            return;
        }
        Date purchaseDate = DateUtil.parse(deviceInfo.getPurchaseTime(), "yyyy-MM-dd'T'HH:mm:ss");
        // Purchase time is parsed with the same pattern as Systime, so both are compared on one
        // scale.
        long duration = overTimeDate.getTime() - purchaseDate.getTime();
        // Example: purchase 10 days before Systime gives 864,000,000 ms. That is not under
        // 604,800,000 but is under 1,296,000,000, so the result is WARRANTY_EXCHANGE.
        long WEEK_MILLI = 7 * 24 * 60 * 60 * 1000;
        if(duration < WEEK_MILLI){
            // 包修包换
            warrantyType = WarrantyType.WARRANTY_FULL;
        } else if(duration < 15 * 24 * 60 * 60 * 1000L){
            // 修换
            warrantyType = WarrantyType.WARRANTY_EXCHANGE;
        } else if(!TextUtils.isEmpty(deviceInfo.getWarrantyEndTime())){
            // Strictly before the end time gives WARRANTY_REPAIR; equal or later gives
            // OUT_OF_WARRANTY.
            Date endDate = DateUtil.parse(deviceInfo.getWarrantyEndTime(), "yyyy-MM-dd'T'HH:mm:ss");
            if(overTimeDate.getTime() < endDate.getTime()){
                // 修
                warrantyType = WarrantyType.WARRANTY_REPAIR;
            } else {
                // 过保
                warrantyType = WarrantyType.OUT_OF_WARRANTY;
            }
        } else {
            // Example: 200 days elapsed with no end time is under 365 days, so WARRANTY_REPAIR;
            // 400 days gives OUT_OF_WARRANTY.
            if(duration < 365 * 24 * 60 * 60 * 1000L){
                // 修 - 没有保修截止时间时按一年判断
                warrantyType = WarrantyType.WARRANTY_REPAIR;
            } else {
                //过保
                warrantyType = WarrantyType.OUT_OF_WARRANTY;
            }
        }
    }
}
