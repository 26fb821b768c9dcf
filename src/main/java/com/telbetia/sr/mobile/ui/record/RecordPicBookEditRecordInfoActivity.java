/*
 * Edits a recorded picture book's name, publisher and public-upload flag, then uploads it or saves
 * it locally. initData loads the record and its pages. initViews wires the fields so the upload
 * button is enabled only while the name is non-empty, with a check after every edit. Both text
 * fields get an AlphanumericInputFilter appended to their existing filters. Upload copies the
 * field values into the record and sends the pages through the record controller with a
 * VoiceTokenRequest whose callback shows loading, then opens the book list or a hint. Back press
 * opens a quit dialog chosen by create or edit mode.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.record.BookContentItem;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordPicBookEditRecordInfoActivity extends BaseActivity {
    /**
     * Values read from the INTENT_KEY_TYPE extra. Create mode loads pages by record id from shared
     * data and saves on quit. Edit mode takes pages from the intent and discards changes on quit.
     */
    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;

    private EditText nameEdit;
    private EditText publisherEdit;
    private ImageView publishSwitch;
    private ImageView selectIcon;
    private TextView uploadText;
    private TextView agreeText;
    private TextView protocolText;
    private TextView agreeFirstText;

    private int type;
    private ReadingRecord recordInfo;
    private ArrayList<BookContentPayload> contents;

    private Handler handler = new Handler();
    /**
     * Posted 3000 ms after an upload tap without agreement. It runs at once when the agreement box
     * becomes checked.
     */
    private Runnable hideAgreeHintTask = new Runnable() {
        @Override
        public void run() {
            agreeFirstText.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_record_book);

        initData();
        initViews();

        onSkinChanged();
    }

    private void initData() {
        recordInfo = getIntent().getParcelableExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO");
        type = getIntent().getIntExtra("INTENT_KEY_TYPE", MODE_CREATE);
        if (type == MODE_CREATE) {
            contents = AppManager.getInstance().getSharedDataController().getPictureBookContent(recordInfo.getId());
        } else {
            contents = getIntent().getParcelableArrayListExtra("INTENT_KEY_RECORD_CONTENT_INFO_LIST");
        }
        // finish() only schedules closing, so initViews still runs after this line in onCreate.
        if(recordInfo == null || contents == null) {
            finish();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.picture_book_info);
        toolbarDivider.setVisibility(View.GONE);

        nameEdit = findViewById(R.id.et_name);
        publisherEdit = findViewById(R.id.et_publisher);
        publishSwitch = findViewById(R.id.iv_publish_upload_switch);
        publishSwitch.setOnClickListener(view -> onPublishSwitchClick(view));
        uploadText = findViewById(R.id.tv_upload);
        agreeText = findViewById(R.id.tv_has_read_and_agree);
        protocolText = findViewById(R.id.tv_user_protocol);
        agreeFirstText = findViewById(R.id.tv_agree_first);
        selectIcon = findViewById(R.id.iv_select);

        protocolText.setOnClickListener(v -> onProtocolClick(v));


        // Only afterTextChanged acts. It re-evaluates the upload button after every change to the
        // name field.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateUploadButton();
            }
        };
        // The watcher is attached before setText below, so loading the stored name also refreshes
        // the button.
        nameEdit.addTextChangedListener(textWatcher);

        // Any status above zero shows the switch as on.
        publishSwitch.setSelected(recordInfo.getPublicUploadStatus() > 0);
        nameEdit.setText(recordInfo.getName());
        publisherEdit.setText(recordInfo.getPublisher());

        uploadText.setOnClickListener(v -> onUploadClick(v));
        selectIcon.setOnClickListener(v -> onSelectClick(v));
        // Existing filters, such as any set in the layout, are kept by copying them into a list
        // first. A single shared filter instance is then appended to both fields.
        AlphanumericInputFilter filter = new AlphanumericInputFilter();
        List<InputFilter> nameFilters = new ArrayList<>();
        List<InputFilter> publisherFilters = new ArrayList<>();
        Collections.addAll(nameFilters, nameEdit.getFilters());
        Collections.addAll(publisherFilters, publisherEdit.getFilters());
        nameFilters.add(filter);
        publisherFilters.add(filter);
        nameEdit.setFilters(nameFilters.toArray(new InputFilter[0]));
        publisherEdit.setFilters(publisherFilters.toArray(new InputFilter[0]));
    }

    private void onPublishSwitchClick(View v) {
        publishSwitch.setSelected(!publishSwitch.isSelected());
    }

    private void onProtocolClick(View v) {
        Intent i = new Intent(this, SettingHelpActivity.class);
        i.putExtra("title", getString(R.string.user_service_protocol));
        i.putExtra("url", "https://www.appvendor.example/app/agreement.html");
        startActivity(i);
    }

    private void onUploadClick(View v) {
        // Without agreement, the hint shows for 3 s. With agreement, the record is uploaded.
        if(!selectIcon.isSelected()) {
            agreeFirstText.setVisibility(View.VISIBLE);
            handler.postDelayed(hideAgreeHintTask, 3000);
        } else {
            uploadRecord(recordInfo);
        }
    }

    private void onSelectClick(View v) {
        // When the box is about to become checked, any pending delayed hide is cancelled and the
        // hint is hidden now. The selection toggles afterward.
        if(!selectIcon.isSelected()) {
            handler.removeCallbacks(hideAgreeHintTask);
            handler.post(hideAgreeHintTask);
        }
        selectIcon.setSelected(!selectIcon.isSelected());
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void showQuitDialog() {
        if (type == MODE_CREATE) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.app_will_auto_save_the_content_you_record_after_quit)
                    .setPositiveButton(R.string.continue_shoot_record, (i, w) -> onContinueRecordClick(i, w))
                    .setNegativeButton(R.string.quit, (i, w) -> onQuitConfirmed(i, w))
                    .show();
        } else {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.quit_edit)
                    .setMessageRes(R.string.changes_wound_not_be_save_after_quit)
                    .setPositiveButton(R.string.confirm_quit, (d, i) -> onConfirmQuitEdit(d, i))
                    .setNegativeButton(R.string.continue_edit, (i, w) -> onContinueEditClick(i, w))
                    .show();
        }
    }

    private static void onContinueRecordClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    /**
     * Saves the field values locally, closes the record screens, and opens the book list with type
     * 1 and index 1. FLAG_ACTIVITY_CLEAR_TOP reuses an existing list activity in the task.
     */
    private void onQuitConfirmed(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        saveRecordInfo();
        ActivityStack.finishRecordPicBookActivities();
        Intent intent = new Intent(this, RecordBookListActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 1);
        intent.putExtra("INTENT_KEY_INDEX", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Closes the record screens without saving.
     */
    private static void onConfirmQuitEdit(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        ActivityStack.finishRecordPicBookActivities();
    }

    private static void onContinueEditClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_book_name)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_publisher)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(nameEdit).setTextColorByName("text_color_3").setHintColor("text_color_5").setFillColor(null);
        ViewStyles.textBuilder(publisherEdit).setTextColorByName("text_color_3").setHintColor("text_color_5").setFillColor(null);

        ViewStyles.textBuilder(agreeText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(protocolText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_publish_upload)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_publish_upload_desc)).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(publishSwitch).setSelectedStateImage("ic_switch_off", "ic_switch_on");
        ViewStyles.imageBuilder(selectIcon).setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");

        ViewStyles.textBuilder(agreeFirstText).setBackgroundByName("ic_bg_pop_view_black_down");

        updateUploadButton();
    }

    /**
     * The name decides the button state: any non-empty text enables it, and an empty name disables
     * it.
     */
    private void updateUploadButton() {
        if(!TextUtils.isEmpty(nameEdit.getText().toString())) {
            ViewStyles.textBuilder(uploadText).setTextColorByName("text_color_7").setRoundedFillColor("color_2", R.dimen.size_22_dot_5).apply();
            uploadText.setEnabled(true);
        } else {
            ViewStyles.textBuilder(uploadText).setTextColorByName("text_color_7").setRoundedFillColor("color_3", R.dimen.size_22_dot_5);
            uploadText.setEnabled(false);
        }
    }

    private void uploadRecord(ReadingRecord recordInfo) {
        // Maps each payload to a BookContentItem with audio URL, book id, image URL and content
        // id.
        ArrayList<BookContentItem> list = new ArrayList<>();
        for (BookContentPayload bookContentPayload : contents) {
            list.add(new BookContentItem(bookContentPayload.getAudioUrl(), bookContentPayload.getBookId(), bookContentPayload.getImageUrl(), bookContentPayload.getPictureBookContentId()));
        }
        // When the first page has an image, it replaces the stored cover. An empty page list
        // leaves the cover unchanged.
        if(list.size() > 0 && !TextUtils.isEmpty(list.get(0).getImageUrl())) {
            recordInfo.setCover(list.get(0).getImageUrl());
        }
        recordInfo.setName(nameEdit.getText().toString());
        recordInfo.setPublisher(publisherEdit.getText().toString());
        // The switch state is stored as 1 for on and 0 for off.
        recordInfo.setPublicUploadStatus(publishSwitch.isSelected() ? 1 : 0);

        VoiceTokenRequest request = new VoiceTokenRequest();
        // In the Getting state the callback shows loading. Once finished, it hides loading and
        // reads retryCount as a result code.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int code = request.retryCount;
                    // Zero closes the record screens and opens the book list with type 1. Any
                    // other code is shown through DialogUtil.showHintDialog.
                    if (code == 0) {
                        ActivityStack.finishRecordPicBookActivities();
                        Intent intent = new Intent(RecordPicBookEditRecordInfoActivity.this, RecordBookListActivity.class);
                        intent.putExtra("INTENT_KEY_TYPE", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        DialogUtil.showHintDialog(RecordPicBookEditRecordInfoActivity.this, code);
                    }
                }
            }
        });
        AppManager.getInstance().getRecordController().saveRecordBook(request, recordInfo, list);
    }

    /**
     * Copies name, publisher and the switch state into the record before saving it with the
     * current pages. The cover is left as stored.
     */
    private void saveRecordInfo() {
        recordInfo.setName(nameEdit.getText().toString());
        recordInfo.setPublisher(publisherEdit.getText().toString());
        recordInfo.setPublicUploadStatus(publishSwitch.isSelected() ? 1 : 0);
        AppManager.getInstance().getRecordController().saveLocalBook(recordInfo, contents);
    }
}
