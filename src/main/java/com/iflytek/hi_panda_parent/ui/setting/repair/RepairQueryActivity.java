/*
 * Looks up after-sales records by phone number through a web page. queryAfterSales trims the typed
 * number and stops with a toast when it is empty. Otherwise it asks the app's after-sales manager
 * for a query URL built from the number and opens SettingHelpActivity with that URL and the query
 * title.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingHelpActivity;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class RepairQueryActivity extends BaseActivity {

    private EditText phoneEdit;
    private TextView queryButton;

    /**
     * Only emptiness after trimming is checked, and any other text goes to getQueryUrl as typed.
     */
    final void queryAfterSales() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, getString(R.string.error_empty_phone));
            return;
        }

        String url = AppContext.getInstance().getAfterSalesManager().getQueryUrl(phone);

        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.after_sales_query));
        startActivity(intent);
    }

    private void initView() {
        setToolbarTitleRes(R.string.after_sales_query);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        queryButton = (TextView) findViewById(R.id.tv_query);

        // The query button is the only trigger for queryAfterSales.
        queryButton.setOnClickListener(v -> queryAfterSales());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_query);
        initView();
        // Runs after initView because it styles phoneEdit and queryButton, which initView assigns.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setBackgroundColor(findViewById(R.id.view_content), "color_bg_1");

        SkinUtils.setEditTextStyle(phoneEdit,
                "text_size_input_1",
                "text_color_input_2",
                "text_color_input_1",
                "color_input_1",
                "radius_input_1",
                "color_line_4");

        SkinUtils.setButtonStyle(this, queryButton,
                "text_size_button_1",
                "text_color_button_1",
                "ic_btn_bg_corner1_2");
    }
}
