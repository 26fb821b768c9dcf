/*
 * Edits the SSID and password of one Wi-Fi entry received under INTENT_KEY_WIFI_EDIT, or of a new
 * WifiConfig when none is passed, and returns the edited object together with the caller's
 * INTENT_KEY_INDEX. loadWifiConfig must run before initView, because the view setup reads
 * wifiConfig's fields. The advanced-setting screen is opened with request code 1, and the type it
 * returns is written into wifiConfig at once. SSID and password are copied in only by saveWifi,
 * after it checks for empty input, short passwords and SSIDs already used by the other entries
 * listed in INTENT_KEY_WIFI_SSID_LIST.
 */
package com.iflytek.hi_panda_parent.ui.device.wifi_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.WifiConfig;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 添加和编辑wifi，包括wifi的SSID和密码，以及高级设置
 */
public class DeviceWifiEditActivity extends BaseActivity {

    private EditText ssidInput;
    private EditText passwordInput;
    private TextView introView;
    private TextView clearView;
    private TextView settingView;
    //原始的wifi
    private WifiConfig wifiConfig;
    //模式
    private final int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_edit);
        //加载WIFI配置
        loadWifiConfig();
        //初始化视图
        initView();
        //刷新样式
        refreshStyle();
    }

    private void initView() {
        //标题
        setToolbarTitleRes(R.string.input_wifi);
        //右侧保存按钮
        setToolbarEndButton(view -> {
            //保存wifi
            saveWifi();
        }, R.string.confirm);
        //wifi的SSID名称控件
        ssidInput = findViewById(R.id.et_wifi_ssid);
        //密码
        passwordInput = findViewById(R.id.et_wifi_password);
        //提示信息
        introView = findViewById(R.id.tv_intro);
        //清空设置
        clearView = findViewById(R.id.tv_clear);
        //设置
        settingView = findViewById(R.id.tv_setting);

        //原始的wifi
        if (wifiConfig != null) {
            //名称
            ssidInput.setText(wifiConfig.getSsid());
            //密码
            passwordInput.setText(wifiConfig.getPassword());
        }
        //提示信息
        introView.setText(R.string.wifi_edit_intro);
        //高级设置
        settingView.setText(R.string.advanced_setting);
        settingView.setOnClickListener(view -> {
            //打开高级设置
            Intent it = new Intent(this, DeviceWifiAdvancedSettingActivity.class);
            //传递数据
            it.putExtra("INTENT_KEY_TYPE", wifiConfig.getType());
            // Request code 1 is matched in onActivityResult to pick up the returned type.
            startActivityForResult(it, 1);
        });
        //如果当前wifi配置没有名称，就隐藏清空设置按钮
        if (TextUtils.isEmpty(wifiConfig.getSsid())) {
            clearView.setVisibility(View.GONE);
            //否则展示
        } else {
            //清空设置
            clearView.setText(R.string.clear_setting);
            //清空设置按钮
            clearView.setOnClickListener(view -> new PopDialog.PopDialogBuilder(view.getContext())
                    //弹出提示信息
                    .setMessage(getString(R.string.confirm_do_something, getString(R.string.clear_setting)))
                    //取消
                    .setNegativeButton(R.string.cancel, (dialog, which) ->
                            dialog.dismiss())
                    //点击确定按钮
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        //ssid输入设置空
                        ssidInput.setText("");
                        //密码输入设置空
                        passwordInput.setText("");
                        //弹窗取消
                        dialog.dismiss();
                        //保存wifi
                        saveWifi();
                    }).show());
        }
    }

    /**
     * 加载WIFI配置
     */
    private void loadWifiConfig() {
        //加载原始的wifi信息
        wifiConfig = (WifiConfig) getIntent().getSerializableExtra("INTENT_KEY_WIFI_EDIT");
        //如果是空，就新建一个
        if (wifiConfig == null) {
            // Falling back to a new object lets the later reads of wifiConfig in initView and
            // saveWifi go ahead without null checks.
            wifiConfig = new WifiConfig();
        }
    }

    /**
     * 保存wifi
     */
    private void saveWifi() {
        //ssid
        String ssid = ssidInput.getText().toString();
        //密码
        String passWord = passwordInput.getText().toString();
        //ssid为空，并且密码不为空或者原配置没有ssid
        if ((TextUtils.isEmpty(ssid) && (!TextUtils.isEmpty(passWord) || TextUtils.isEmpty(wifiConfig.getSsid())))) {
            // Rejects an empty SSID when a password was typed or when the entry had no SSID to
            // begin with. Example: an emptied SSID with an emptied password on a named entry
            // passes as a cleared slot, but an empty SSID with a password "12345678" is refused.
            ToastUtil.show(this, getString(R.string.input_wifi_info_first));
            return;
        }
        //密码不为空而且长度小于八位
        if (!TextUtils.isEmpty(passWord) && passWord.length() < 8) {
            // Example: a 7-character password is refused, while an empty one or one of 8 or more
            // characters is accepted.
            ToastUtil.show(this, getString(R.string.password_length_short));
            return;
        }
        //获取传递过来的 Intent 中的 INTENT_KEY_WIFI_SSID_LIST 键对应的字符串列表
        ArrayList<String> wifiList = getIntent().getStringArrayListExtra("INTENT_KEY_WIFI_SSID_LIST");
        //循环遍历wifiList列表获取对应的ssid
        for (String wifiSsid : wifiList) {
            //已有相同ssid的wifi，提示并返回
            if (!TextUtils.isEmpty(wifiSsid) && wifiSsid.equals(ssid)) {
                // Empty SSIDs in the list never match, so several cleared slots can coexist; the
                // comparison is exact and case-sensitive.
                ToastUtil.show(this, getString(R.string.alread_has_wifi_with_same_ssid));
                return;
            }
        }
        //设置ssid名称
        wifiConfig.setSsid(ssid);
        //设置密码
        wifiConfig.setPassword(passWord);
        //意图
        Intent it = new Intent();
        //放置列表位置
        it.putExtra("INTENT_KEY_INDEX", getIntent().getIntExtra("INTENT_KEY_INDEX", 0));
        //放置对象数据
        it.putExtra("INTENT_KEY_WIFI_EDIT", wifiConfig);
        //设置返回数据
        setResult(RESULT_OK, it);
        //结束返回
        finish();
    }

    /**
     * Only a RESULT_OK reply to request 1 is used; the new type is stored in wifiConfig but
     * reaches the caller only through the result set in saveWifi.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //高级设置
        if (requestCode == 1) {
            //返回
            if (resultCode == RESULT_OK) {
                //获取返回参数
                int type = data.getIntExtra("INTENT_KEY_TYPE", 0);
                //设置类型
                wifiConfig.setType(type);
            }
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        //设置背景
        SkinUtils.applySkin((Context) this, (View) findViewById(R.id.window_bg), "bg_main");

        //设置背景颜色
        SkinUtils.applyDrawable(findViewById(R.id.ll_content), "color_cell_1");

        //设置清空设置按钮的背景
        SkinUtils.applyPressedBackground(clearView, "color_cell_1");

        //设置输入框皮肤
        SkinUtils.applySkin(ssidInput, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        SkinUtils.applySkin(passwordInput, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");

        //设置提示信息文字颜色
        SkinUtils.applySkin(introView, "text_size_label_5", "text_color_label_6");

        //清空设置
        SkinUtils.applySkin(clearView, "text_size_cell_3", "text_color_cell_5");

        //设置
        SkinUtils.applySkin(settingView, "text_size_label_5", "text_color_label_1");

    }
}
