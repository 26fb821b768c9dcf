/*
 * Shows a saved network-detection log as text and lets the user share it. onCreate builds the
 * toolbar and text view first. loadLogFile then resolves the file named by the "INTENT_KEY_NAME"
 * extra inside the app's external "networkDetect" files directory, copies up to 500 lines into the
 * view and keeps the path in logFilePath. The toolbar's share action opens a dialog whose two
 * entries pass that same path to ShareUtil, so nothing can be shared until loadLogFile has set a
 * path.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.utility.ShareUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SettingNetworkDetectAbnormalLogActivity extends BaseActivity {

    private TextView contentView;
    /**
     * Set by loadLogFile before the file is opened, so it holds a path even when reading later
     * fails; it stays null when no name or directory was available.
     */
    private String logFilePath;

    private void loadLogFile() {
        String fileName = getIntent().getStringExtra("INTENT_KEY_NAME");
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable. The adapter
        // writes its logs into this same directory name.
        File logDir = this.getExternalFilesDir("networkDetect");
        if (logDir == null) {
            return;
        }
        logFilePath = logDir.getPath() + File.separator + fileName;

        try {
            FileInputStream fIn = new FileInputStream(logFilePath);
            BufferedReader rd = new BufferedReader(new InputStreamReader(fIn));
            StringBuilder sb = new StringBuilder();
            String line = null;
            int lineCount = 0;
            // show at most 500 lines; lineCount ends above 500 when the file is longer
            while (null != (line = rd.readLine())) {
                // lineCount is incremented before the check, so the 501st line read pushes it to
                // 501 and stops the loop without appending it.
                if (lineCount++ >= 500) {
                    break;
                }
                sb.append(line).append("\n");
            }
            rd.close();
            fIn.close();
            // True only when a 501st line existed, so the pointer to the full file is added just
            // for cut-off logs.
            if(lineCount > 500) {
                sb.append("check more information from log file in /Android/data/com.telbetia.sr.mobile/files/networkDetect/......");
            }
            contentView.setText(sb.toString());
        } catch (Exception e) {
            // On any failure, including a file that does not exist, the stack trace is printed and
            // the text view keeps its previous text.
            e.printStackTrace();
        }
    }

    private void initView() {
        setToolbarTitleRes(R.string.abnormal_log);
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLog();
            }
        }, R.string.share);
        contentView = findViewById(R.id.tv_content);
    }

    private void shareLog() {
        // Guards against sharing before loadLogFile has found both a file name and a directory.
        if (TextUtils.isEmpty(logFilePath)) {
            return;
        }
        ArrayList<ShareDialog.Adapter.ShareItem> shareItemList = new ArrayList<>();

        shareItemList.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat), R.drawable.common_ic_we_chat_round, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareImageToWeChat(SettingNetworkDetectAbnormalLogActivity.this, logFilePath);
            }
        }));

        shareItemList.add(new ShareDialog.Adapter.ShareItem(getString(R.string.qq), R.drawable.common_ic_qq_round, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareImageToQQ(SettingNetworkDetectAbnormalLogActivity.this, logFilePath);
            }
        }));

        ShareDialog.ShareDialogBuilder mShareBuilder = new ShareDialog.ShareDialogBuilder(this);
        mShareBuilder.setAdapter(new ShareDialog.Adapter(shareItemList)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_network_detect_abnormal_log);
        // initView must run before loadLogFile, because loadLogFile writes into contentView and
        // initView is what looks it up.
        initView();
        loadLogFile();
        // Applies the current text style at creation as well as on later skin changes.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorAndSize(contentView, "text_size_cell_5", "text_color_cell_1");
    }
}
