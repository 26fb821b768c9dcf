/*
 * Lets the user choose a brand and an IR code model for one electronics device type, then saves
 * that binding or clears it through the device controller. onCreate first finds the device from
 * the intent extras and the controller's device list, then initViews binds the rows and buttons
 * whose click handlers drive the rest. Tapping the brand row fetches vendors and opens a picker,
 * tapping the model row fetches IR code sets for the chosen brand, and confirm saves. Each handler
 * shares the selection fields, the cached lists and deviceType, and each picker writes its choice
 * straight into deviceType. Each server call builds a BaseApiRequest, binds a PendingTask that
 * shows or hides loading and reads the result, then starts the controller call.
 */
package com.telbetia.sr.mobile.ui.device.electronics_control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.electronics_control.DeviceTypeVendor;
import com.telbetia.sr.mobile.controller.device.electronics_control.IrCodeSet;
import com.telbetia.sr.mobile.controller.device.electronics_control.RemoteDevice;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collection;

public class DeviceElectronicsBrandAndModelSettingActivity extends BaseActivity {
    private TextView introText;
    private LinearLayout brandRow;
    private LinearLayout modelRow;
    private TextView clearButton;
    private TextView brandValueText;
    private TextView modelValueText;
    private TextView confirmButton;
    private TextView searchButton;

    /**
     * The device being configured: either found or created in loadDeviceFromIntent, changed in
     * place by both pickers, and passed whole to saveIrCode and to the match screen.
     */
    private RemoteDevice deviceType;
    /**
     * Null means no brand is chosen; the search, confirm and model-row handlers check this before
     * acting.
     */
    private DeviceTypeVendor selectedBrand;
    /**
     * Null means no model is chosen; confirm refuses to save without one, and the clear button
     * uses it to choose between a local reset and a server call.
     */
    private IrCodeSet selectedModel;
    /**
     * Vendors for this device type; resetSelection keeps it, so the brand row fetches again only
     * while it is null or empty.
     */
    private ArrayList<DeviceTypeVendor> brandList;
    /**
     * IR code sets for selectedBrand; set to null when the brand changes or the selection is
     * reset, so the next model-row tap fetches it again.
     */
    private ArrayList<IrCodeSet> modelList;

    /**
     * Needs modelList to be non-null; callers only reach here after loadModels has filled it or
     * the model row has found it non-empty.
     */
    private void showModelDialog() {
        ArrayList<ListDialog.NewSimpleAdapter.TextItem> itemList = new ArrayList<>();
        for (IrCodeSet ircode : modelList) {
                // Each item's listener captures its own IrCodeSet, so a tap selects exactly the
                // model shown on that row.
                itemList.add(new ListDialog.NewSimpleAdapter.TextItem( ircode.getIrcodeName(), new ListDialog.NewSimpleAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem data) {
                    dialog.dismiss();
                    selectedModel = ircode;
                    modelValueText.setText(selectedModel.getIrcodeName());

                    // The id and name are copied into deviceType because that object, not
                    // selectedModel, is what the match screen and saveIrCode receive.
                    deviceType.setIrcodeId(ircode.getIrcodeId());
                    deviceType.setIrcodeName(ircode.getIrcodeName());
                }
            }));
        }

        new ListDialog.Builder(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, 1, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(itemList))
                .setCancelable(true)
                .setTitleRes(R.string.model)
                .show();
    }

    /**
     * Reads the type id and name extras, then looks for a device of that type that has already
     * been configured.
     */
    private void loadDeviceFromIntent() {
        String deviceTypeId = getIntent().getStringExtra("INTENT_KEY_TYPE_ID");
        String deviceTypeName = getIntent().getStringExtra("INTENT_KEY_TYPE_NAME");
        // The loop does not break, so if several devices share the type id, the last one in the
        // list is used.
        for (RemoteDevice deviceInfo: AppManager.getInstance().getDeviceController().getElectronicsControl().getDeviceList()) {
            if (deviceInfo.getTypeId().equals(deviceTypeId)) {
                deviceType = deviceInfo;
            }
        }

        // With no stored device, a fresh RemoteDevice starts with no brand or model, so both rows
        // show empty text.
        if (deviceType == null) {
            deviceType = new RemoteDevice(deviceTypeId, deviceTypeName);
            this.selectedBrand = null;
            this.selectedModel = null;
        } else {
            // For a stored device, the current choices are rebuilt from the vendor and IR code
            // saved on it, so the rows show the existing binding.
            this.selectedBrand = new DeviceTypeVendor(deviceType.getVendorId(), deviceType.getVendorName());
            this.selectedModel = new IrCodeSet(deviceType.getIrcodeId(), deviceType.getIrcodeName());
        }
    }

    private void initViews() {
        // Both the toolbar title and the intro text put the device type name into a format string
        // resource.
        String title = getString(R.string.electronics_settings, deviceType.getTypeName());
        setToolbarTitle2(title);

        introText  = findViewById(R.id.tv_intro);
        introText.setText(getString(R.string.config_base_on_electronics_type, deviceType.getTypeName()));

        brandRow   = findViewById(R.id.ll_brand);
        modelRow   = findViewById(R.id.ll_model);
        clearButton  = findViewById(R.id.tv_clear);
        brandValueText = findViewById(R.id.tv_brand_value);
        modelValueText = findViewById(R.id.tv_model_value);
        confirmButton  = findViewById(R.id.tv_confirm);
        searchButton   = findViewById(R.id.tv_search);

        // An empty string is shown when nothing is chosen, so the row always shows the current
        // state.
        if (selectedBrand == null) {
            brandValueText.setText("");
        } else {
            brandValueText.setText(selectedBrand.getVendorName());
        }
        if (selectedModel == null) {
            modelValueText.setText("");
        } else {
            modelValueText.setText(selectedModel.getIrcodeName());
        }

        // Search needs only a brand; it opens the match screen with the whole deviceType,
        // including the vendor just picked.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBrand == null) {
                    DialogUtil.showMessage(DeviceElectronicsBrandAndModelSettingActivity.this, getString(R.string.please_select_first, getString(R.string.brand)));
                } else {
                    // Unlike confirm, no model is needed here, which lets the user find one by
                    // matching instead of choosing it from the list.
                    Intent intent = new Intent(DeviceElectronicsBrandAndModelSettingActivity.this, DeviceElectronicsModelMatchActivity.class);
                    intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceType);
                    startActivity(intent);
                }
            }
        });

        // Confirm checks the brand first and then the model, so the user is told about the first
        // missing step.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The brand check comes first, so the model prompt never shows while the brand is
                // still missing.
                if (selectedBrand == null) {
                    DialogUtil.showMessage(DeviceElectronicsBrandAndModelSettingActivity.this, getString(R.string.please_select_first, getString(R.string.brand)));
                } else if (selectedModel == null) {
                    DialogUtil.showMessage(DeviceElectronicsBrandAndModelSettingActivity.this, getString(R.string.please_select_first, getString(R.string.model)));
                } else {
                    submitDeviceBinding();
                }
            }
        });

        // Clearing an unsaved choice needs no server call; when a model is chosen, the server is
        // asked to clear it, and the local reset waits for that call to succeed.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedModel == null) {
                    resetSelection();
                } else {
                    requestClearModel();
                }
            }
        });

        // Vendors are fetched on the first tap and reused after that; an empty result leaves
        // brandList empty, so the next tap fetches again.
        brandRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((brandList == null) || (brandList.size() == 0)) {
                    loadBrands();
                } else {
                    showBrandDialog();
                }
            }
        });

        // The model list depends on the chosen brand, so without a brand the user is only
        // prompted.
        modelRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This brand guard also protects loadModels, which reads
                // selectedBrand.getVendorId().
                if (selectedBrand == null) {
                    DialogUtil.showMessage(DeviceElectronicsBrandAndModelSettingActivity.this, getString(R.string.please_select_first, getString(R.string.brand)));
                } else if ((modelList == null) || (modelList.size() == 0)) {
                    loadModels();
                } else {
                    showModelDialog();
                }
            }
        });
    }

    /**
     * Called only when selectedModel is non-null, which the clear handler checks.
     */
    private void requestClearModel() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is Getting, the loading indicator shows; once isFinished
                // reports true, it is hidden and the result is handled.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // retryCount is read as the error code: zero means success, and any other
                    // value is passed to showHintDialog.
                    int error = apiRequest.retryCount;
                    if (error == 0) {
                        resetSelection();
                    } else {
                        DialogUtil.showHintDialog(DeviceElectronicsBrandAndModelSettingActivity.this, error);
                        selectedBrand = null;
                    }
                }
            }
        });
        // The task is bound before the request reaches the controller, together with the model's
        // IR code id and the device type id.
        AppManager.getInstance().getDeviceController().clearIrcode(apiRequest, selectedModel.getIrcodeId(), deviceType.getTypeId());
    }

    /**
     * Same request pattern as requestClearModel; success fills brandList and opens the picker.
     */
    private void loadBrands() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    int error = apiRequest.retryCount;
                    if (error == 0) {
                        // The list is read from the extras map under RESP_MAP_KEY_LIST and copied
                        // through a raw Collection cast into brandList.
                        brandList = new ArrayList<>((Collection) apiRequest.extras.get("RESP_MAP_KEY_LIST"));
                        // An empty list counts as a failure to the user, and keeping brandList
                        // empty makes the next brand-row tap retry.
                        if (brandList.size() == 0) {
                            DialogUtil.showMessage(DeviceElectronicsBrandAndModelSettingActivity.this, getString(R.string.fail_get_brand_list));
                        } else {
                            showBrandDialog();
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceElectronicsBrandAndModelSettingActivity.this, error);
                    }
                }
            }
        });
        // The vendors depend only on the device type id, which is why brandList can outlive a
        // brand change.
        AppManager.getInstance().getDeviceController().getVendorList(apiRequest, deviceType.getTypeId());
    }

    /**
     * Same pattern as loadBrands, but for IR code sets, and it needs a non-null selectedBrand.
     */
    private void loadModels() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    int error = apiRequest.retryCount;
                    if (error == 0) {
                        // Copies the RESP_MAP_KEY_LIST entry into modelList; an empty result keeps
                        // the list empty, so the next model-row tap fetches again.
                        modelList = new ArrayList<>((Collection) apiRequest.extras.get("RESP_MAP_KEY_LIST"));
                        if (modelList.size() == 0) {
                            DialogUtil.showMessage(DeviceElectronicsBrandAndModelSettingActivity.this, getString(R.string.fail_get_model_list));
                        } else {
                            showModelDialog();
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceElectronicsBrandAndModelSettingActivity.this, error);
                    }
                }
            }
        });
        // The models are filtered by both the device type id and the chosen vendor id.
        AppManager.getInstance().getDeviceController().getIrcodeList(apiRequest, deviceType.getTypeId(), selectedBrand.getVendorId());
    }

    /**
     * Reached only from confirm, after both a brand and a model are chosen.
     */
    private void submitDeviceBinding() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    int error = apiRequest.retryCount;
                    if (error == 0) {
                        // On success, the electronics screens are closed through ActivityStack
                        // instead of just this activity.
                        ActivityStack.finishDeviceElectronicsActivities();
                    } else {
                        DialogUtil.showHintDialog(DeviceElectronicsBrandAndModelSettingActivity.this, error);
                    }
                }
            }
        });
        // deviceType carries the vendor and IR code that the pickers wrote into it; the model id
        // is also passed separately.
        AppManager.getInstance().getDeviceController().saveIrCode(apiRequest, selectedModel.getIrcodeId(), deviceType);
    }

    /**
     * Clears the labels, both choices and the model cache; brandList stays because vendors depend
     * only on the device type.
     */
    private void resetSelection() {
        brandValueText.setText("");
        modelValueText.setText("");
        selectedBrand   = null;
        selectedModel   = null;
        modelList = null;
    }

    /**
     * Needs brandList to be non-null and non-empty, which the brand-row handler or loadBrands
     * checks before calling.
     */
    private void showBrandDialog() {
        ArrayList<ListDialog.NewSimpleAdapter.TextItem> itemList = new ArrayList<>();
        for (final DeviceTypeVendor vendor : brandList) {
            itemList.add(new ListDialog.NewSimpleAdapter.TextItem( vendor.getVendorName(), new ListDialog.NewSimpleAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem data) {
                    dialog.dismiss();
                    selectedBrand    = vendor;
                    brandValueText.setText(selectedBrand.getVendorName());
                    // A new brand makes the old model invalid: its label, choice and cached list
                    // are cleared, so the model row fetches the IR codes for this brand.
                    modelValueText.setText("");
                    selectedModel    = null;
                    modelList  = null;

                    // The vendor id and name are also written into deviceType, so search and save
                    // see the new brand.
                    deviceType.setVendorId(vendor.getVendorId());
                    deviceType.setVendorName(vendor.getVendorName());
                }
            }));
        }

        new ListDialog.Builder(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, 1, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(itemList))
                .setCancelable(true)
                .setTitleRes(R.string.brand)
                .show();
    }

    /**
     * The order of steps matters: the layout must be inflated before views are looked up,
     * deviceType must exist before initViews reads its name, and the fields must be bound before
     * they are styled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_model);

        // This must run before initViews, which reads deviceType and both selections.
        loadDeviceFromIntent();
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // Applies theme keys to the window, labels, arrows, cells, buttons and dividers; it uses
        // fields bound in initViews, so onCreate calls it only afterwards.
        super.onSkinChanged();

        // window
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "color_bg_1");

        // texts
        ViewStyles.setTextColorAndSize(introText, "text_size_label_5", "text_color_label_3");
        // The static Brand and Model captions are looked up by id here because they have no
        // fields.
        ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.tv_brand), "text_size_label_4", "text_color_label_11");
        ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.tv_model), "text_size_label_4", "text_color_label_11");
        ViewStyles.setTextColorAndSize(brandValueText, "text_size_label_5", "text_color_label_3");
        ViewStyles.setTextColorAndSize(modelValueText, "text_size_label_5", "text_color_label_3");
        ViewStyles.setTextColorAndSize(searchButton, "text_size_label_6", "text_color_label_1");

        // images
        ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_arrow_1), "ic_right_arrow");
        ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_arrow_2), "ic_right_arrow");

        // cells
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_brand), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_model), "color_cell_1");
        // buttons
        ViewStyles.setTextButtonStyle(this, confirmButton, "text_size_button_2", "text_color_label_1", "ic_btn_bg_corner3_1");
        // Clear uses the same button style as confirm.
        ViewStyles.setTextButtonStyle(this, clearButton, "text_size_button_2", "text_color_label_1", "ic_btn_bg_corner3_1");

        // The three dividers take the same line color key.
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_3), "color_line_1");
    }
}
