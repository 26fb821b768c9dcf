/*
 * Lets the user pick a brand and a model for one electronics type and send the choice to the
 * device controller. loadArguments finds the type named by the intent among the controller's
 * stored types and seeds the selected brand and model from it. initView then shows those values
 * and wires click listeners for the search, confirm, clear, brand and model views. The dialog and
 * save methods are package-visible and rely on brands, models and the matching selections being
 * filled in first. Each save builds a RequestTask with a callback given this activity and passes
 * the current selection to the controller.
 */
package com.iflytek.hi_panda_parent.ui.device.electronics_control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.electronics.DeviceBrand;
import com.iflytek.hi_panda_parent.controller.device.electronics.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.electronics.DeviceModel;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceElectronicsBrandAndModelSettingActivity extends BaseActivity {

    /**
     * Brand choices for the dialog; showBrandDialog iterates the list, so it must be non-null
     * before that call.
     */
    ArrayList<DeviceBrand> brands;
    /**
     * Model choices, set to null by clearSelection; it must be filled again before showModelDialog
     * runs.
     */
    ArrayList<DeviceModel> models;
    DeviceBrand selectedBrand;
    DeviceModel selectedModel;
    /**
     * Non-null after loadArguments, either found among the stored types or built from the intent
     * extras.
     */
    DeviceInfo selectedType;

    private LinearLayout brandLayout;
    private LinearLayout modelLayout;

    private TextView introView;

    TextView brandValueView;
    TextView modelValueView;

    private TextView clearView;
    private TextView confirmView;

    private TextView searchView;

    private void loadArguments() {
        Intent intent = getIntent();
        String typeId = intent.getStringExtra("INTENT_KEY_TYPE_ID");
        String typeName = intent.getStringExtra("INTENT_KEY_TYPE_NAME");
        // There is no break, so if several stored types share the id, the last one wins.
        for (DeviceInfo type : AppContext.getInstance().getDeviceController().getElectronicsData().getElectronicsTypes()) {
            if (type.getTypeId().equals(typeId)) {
                selectedType = type;
            }
        }
        // An unknown type starts with no brand or model, so both value labels start blank.
        if (selectedType == null) {
            selectedType = new DeviceInfo(typeId, typeName);
            selectedBrand = null;
            selectedModel = null;
        } else {
            // A known type's stored brand and model ids and names become the initial selection.
            selectedBrand = new DeviceBrand(selectedType.getBrandId(), selectedType.getBrandName());
            selectedModel = new DeviceModel(selectedType.getModelId(), selectedType.getModelName());
        }
    }

    final void saveModel() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new ModelSaveCallback(this, requestTask));
        // Requires selectedModel to be non-null; the model id is sent first, then the type id.
        AppContext.getInstance().getDeviceController().saveElectronicsModel(requestTask, selectedModel.getId(), selectedType.getTypeId());
    }

    final void loadBrands() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new BrandsLoadCallback(this, requestTask));
        // Brands are requested for the selected type's id.
        AppContext.getInstance().getDeviceController().loadElectronicsBrands(requestTask, selectedType.getTypeId());
    }

    final void saveBrand() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new BrandSaveCallback(this, requestTask));
        // Argument order differs from saveModel: the type id comes first, then the brand id.
        // Requires selectedBrand to be non-null.
        AppContext.getInstance().getDeviceController().saveElectronicsBrand(requestTask, selectedType.getTypeId(), selectedBrand.getId());
    }

    final void saveType() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new TypeSaveCallback(this, requestTask));
        // Sends the model id together with the whole type object rather than only its id.
        AppContext.getInstance().getDeviceController().saveElectronicsType(requestTask, selectedModel.getId(), selectedType);
    }

    /**
     * Blanks both labels and drops the brand, the model and the models list, while the brands list
     * is kept.
     */
    final void clearSelection() {
        brandValueView.setText("");
        modelValueView.setText("");
        selectedBrand = null;
        selectedModel = null;
        models = null;
    }

    final void showBrandDialog() {
        ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<>();
        for (DeviceBrand brand : brands) {
            // Each item carries its own brand, so its pick listener knows which brand the row
            // stands for.
            items.add(new ListDialog.NewSimpleAdapter.Item(brand.getName(), new BrandPickListener(this, brand)));
        }
        // Shown as a cancelable list titled with the brand label, with one row per brand.
        new ListDialog.Builder(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, 1, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(items))
                .setCancelable(true)
                .setTitleRes(R.string.brand)
                .show();
    }

    final void showModelDialog() {
        ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<>();
        // Built the same way as the brand dialog but from models, so models must be non-null here.
        for (DeviceModel model : models) {
            items.add(new ListDialog.NewSimpleAdapter.Item(model.getName(), new ModelPickListener(this, model)));
        }
        new ListDialog.Builder(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, 1, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(items))
                .setCancelable(true)
                .setTitleRes(R.string.model)
                .show();
    }


    private void initView() {
        // Both the title and the intro format the type name into their string resources, so
        // selectedType must already be set.
        setToolbarTitle2(getString(R.string.electronics_settings,selectedType.getTypeName()));
        introView=findViewById(R.id.tv_intro);
        introView.setText(getString(R.string.config_base_on_electronics_type, selectedType.getTypeName()));
        brandLayout = findViewById(R.id.ll_brand);
        modelLayout = findViewById(R.id.ll_model);

        clearView = findViewById(R.id.tv_clear);

        brandValueView = findViewById(R.id.tv_brand_value);
        modelValueView = findViewById(R.id.tv_model_value);

        confirmView = findViewById(R.id.tv_confirm);
        searchView = findViewById(R.id.tv_search);

        // A null selection shows empty text rather than a placeholder.
        if (selectedBrand == null) {
            brandValueView.setText("");
        } else {
            brandValueView.setText(selectedBrand.getName());
        }
        if (selectedModel == null) {
            modelValueView.setText("");
        } else {
            modelValueView.setText(selectedModel.getName());
        }
        searchView.setOnClickListener(new SearchClickListener(this));
        confirmView.setOnClickListener(new ConfirmClickListener2(this));
        clearView.setOnClickListener(new ClearClickListener(this));
        brandLayout.setOnClickListener(new BrandClickListener(this));
        modelLayout.setOnClickListener(new ModelClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_model);
        // loadArguments must come before initView, which reads selectedType and both selections.
        loadArguments();
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Styles are applied by skin key name to views found by id, so this must run after
        // setContentView.
        SkinUtils.setBackground(this, (View) findViewById(R.id.window_bg), "color_bg_1");
        SkinUtils.setTextStyle(introView,"text_size_label_5","text_color_label_3");
        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_brand), "text_size_label_4", "text_color_label_11");
        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_model), "text_size_label_4", "text_color_label_11");
        SkinUtils.setTextStyle(brandValueView, "text_size_label_5", "text_color_label_3");
        SkinUtils.setTextStyle(modelValueView, "text_size_label_5", "text_color_label_3");
        SkinUtils.setTextStyle(searchView,"text_size_label_6","text_color_label_1");
        SkinUtils.setImage(this, (ImageView) findViewById(R.id.iv_arrow_1), "ic_right_arrow");
        SkinUtils.setImage(this, (ImageView) findViewById(R.id.iv_arrow_2), "ic_right_arrow");

        SkinUtils.setBackgroundColor(findViewById(R.id.ll_brand),"color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.ll_model),"color_cell_1");

        SkinUtils.setButtonStyle(this, confirmView, "text_size_button_2", "text_color_label_1", "ic_btn_bg_corner3_1");
        SkinUtils.setButtonStyle(this, clearView, "text_size_button_2", "text_color_label_1", "ic_btn_bg_corner3_1");

        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_2), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_3), "color_line_1");

    }
}
