/*
 * Shows one SMS record passed in through the intent, with its phone, time and content, and lets
 * the user delete it or copy its text. readIntent loads the record into a field; if the record is
 * absent, the activity finishes and onCreate skips building and styling the views. The toolbar
 * delete icon asks for confirmation, then deletes the record through the device controller by id
 * and closes the screen. A long press on the content opens a one-entry list dialog that copies the
 * text to the clipboard. When the activity is destroyed with a record loaded, the record is marked
 * read, so viewing the detail marks it read.
 */
package com.telbetia.sr.mobile.ui.device.short_agent;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.SmsRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Date;

public class DeviceSmsDetailActivity extends BaseActivity {

    private TextView phoneView;
    private TextView timeView;
    private TextView contentView;
    private ConstraintLayout contentLayout;
    private SmsRecord smsRecord;

    /**
     * Years are compared as parsed four-digit strings. Only a time in an earlier year gets the
     * "yyyy/" prefix; current and later years show just month/day and 24-hour time. Because the
     * test is >=, a timestamp in a future year also drops its year.
     */
    private String formatTime(long createTime) {
        Date cTime = new Date(createTime);
        Date now = new Date();
        // The year is left out for messages from the current year
        if (Integer.parseInt(DateUtils.format(cTime, "yyyy")) >= Integer.parseInt(DateUtils.format(now, "yyyy"))) {
            return DateUtils.format(cTime, "M/d HH:mm");
        } else {
            return DateUtils.format(cTime, "yyyy/M/d HH:mm");
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra schedules finish(); onCreate then returns before initView and
        // onSkinChanged.
        smsRecord = intent.getParcelableExtra("INTENT_KEY_DEVICE_SMS");
        if (smsRecord == null) {
            finish();
        }
    }

    private void initView() {
        setToolbarTitleRes(R.string.take_sms);
        // The right toolbar icon deletes the record. The confirm branch dismisses the dialog
        // first, then deletes by the field's id through the shared device controller, and finishes
        // the screen. Cancel only dismisses.
        setRightIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog2.Builder(DeviceSmsDetailActivity.this)
                        .setMessageRes(R.string.confirm_delete_this_sms)
                        .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AppManager.getInstance().getDeviceController().deleteDeviceSms(smsRecord.getId());
                                finish();
                            }
                        })
                        .show();
            }
        }, "ic_toolbar_delete");

        Intent intent = getIntent();
        // This local shadows the field and is read from the same extra. It is non-null here
        // because onCreate calls initView only when the field read from that extra was non-null.
        // The copy callback below uses this local; the delete callback above uses the field.
        SmsRecord smsRecord = intent.getParcelableExtra("INTENT_KEY_DEVICE_SMS");

        phoneView = findViewById(R.id.tv_phone);
        phoneView.setText(smsRecord.getPhone());
        timeView = findViewById(R.id.tv_time);
        timeView.setText(formatTime(smsRecord.getTime()));
        contentView = findViewById(R.id.tv_content);
        contentView.setText(smsRecord.getContent());
        contentLayout = findViewById(R.id.cl_content);
        // A long press opens a cancellable list dialog with a single copy entry. Returning true
        // consumes the long press, so no click event follows it.
        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<ListDialog.NewSimpleAdapter.TextItem> textItems = new ArrayList<>();
                textItems.add(new ListDialog.NewSimpleAdapter.TextItem(v.getContext().getString(R.string.copy), new ListDialog.NewSimpleAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
                        dialog.dismiss();
                        // getSystemService can return null. In that case an unknown-error message
                        // is shown instead of copying. The clip is plain text with a null label.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            ClipData data = ClipData.newPlainText(null, smsRecord.getContent());
                            cm.setPrimaryClip(data);
                            DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.already_copy));
                        } else {
                            DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_unknown));
                        }
                    }
                }));

                new ListDialog.Builder(v.getContext())
                        .setLayoutManager(new LinearLayoutManager(v.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(textItems))
                        .setCancelable(true)
                        .show();
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sms_detail);

        // readIntent's finish() does not stop onCreate. This explicit null check is what keeps
        // initView from dereferencing a missing record.
        readIntent();
        if (smsRecord == null) {
            return;
        }
        initView();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        if (smsRecord != null) {
            AppManager.getInstance().getDeviceController().markDeviceSmsRead(smsRecord.getId());
        }
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(contentLayout, "color_cell_1");
        ViewStyles.setTextColorAndSize(phoneView, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(timeView, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(contentView, "text_size_cell_5", "text_color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
    }
}
