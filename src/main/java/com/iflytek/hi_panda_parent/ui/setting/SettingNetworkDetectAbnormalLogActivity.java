/*
 * Shows the text of one network-detection log file from the app's external files directory
 * networkDetect, where the launching intent supplies the file name, and offers to share it.
 * loadLogContent reads at most 500 lines into the text view and records the file path in logPath.
 * showShareDialog builds the share sheet only when that path was set.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ShareDialog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SettingNetworkDetectAbnormalLogActivity extends BaseActivity {
    private TextView contentView;
    /**
     * Full path of the shown log; it stays null when the intent has no name or external storage is
     * unavailable, and a null path disables sharing.
     */
    String logPath;

    private void loadLogContent() {
        String logName = getIntent().getStringExtra("INTENT_KEY_NAME");

        if (TextUtils.isEmpty(logName)) {
            return;
        }
        // getExternalFilesDir returns null when shared storage is not available, and in that case
        // nothing is shown.
        File filesDir = getExternalFilesDir("networkDetect");
        if (filesDir == null) {
            return;
        }
        // Set before reading, so the path is kept even if the read below fails.
        logPath = filesDir.getPath() + File.separator + logName;

        try {
            FileInputStream inputStream = new FileInputStream(logPath);

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder total = new StringBuilder();
            String line;
            int lineCount = 0;
            // The count is tested only after a line is read. With exactly 500 lines, the loop ends
            // on null with lineCount at 500. With 501 or more lines, the 501st line is read, fails
            // the test 500 < 500, and is not appended, which leaves lineCount at 501.
            while ((line = br.readLine()) != null && lineCount++ < 500) {
                total.append(line).append("\n");
            }

            br.close();

            inputStream.close();

            // Only a file longer than 500 lines leaves lineCount above 500, so the note pointing
            // to the full file is added only then.
            if (lineCount > 500) {
                total.append("check more information from log file in /Android/data/com.iflytek.hi_panda_parent/files/networkDetect/......");
            }

            contentView.setText(total.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showShareDialog() {
        if (TextUtils.isEmpty(logPath)) {
            return;
        }

        // Two entries, each with a label, an icon and its own click listener that carries out that
        // share.
        ArrayList<ShareDialog.Adapter.ShareItem> itemList = new ArrayList<>();

        // 分享-微信
        itemList.add(new ShareDialog.Adapter.ShareItem(
                getString(R.StringRes2.wechat),
                R.DrawableRes2.common_ic_we_chat_round,
                new WeChatShareClickListener(this)));

        // 分享-QQ
        itemList.add(new ShareDialog.Adapter.ShareItem(
                getString(R.StringRes2.qq),
                R.DrawableRes2.common_ic_qq_round,
                new QqShareClickListener(this)));

        new ShareDialog.ShareDialogBuilder(this)
                .setAdapter(new ShareDialog.Adapter(itemList))
                .show();
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.abnormal_log);
        setToolbarEndButton(new AbnormalLogShareClickListener(this), R.StringRes2.share);
        contentView = (TextView) findViewById(R.IdRes.tv_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_setting_network_detect_abnormal_log);

        initView();

        // initView runs first because loadLogContent writes into contentView.
        loadLogContent();

        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setTextStyle(contentView, "text_size_cell_5", "text_color_cell_1");
    }

}
