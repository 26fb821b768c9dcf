/*
 * Lets the user report a piece of content: pick the content (unless the intent presets it), pick
 * one of thirteen reasons, type an optional description of up to 100 characters, attach an
 * optional image, then submit. onCreate reads the intent, wires the views and applies the theme.
 * Content lists come from the content controller either as one list (contentItems) or as pages of
 * third-party items (reportedItems), chosen by isSelfContent. When an image is attached, submit
 * first uploads it as base64 and passes the returned id to the report request; isSubmitting blocks
 * a second submit while a request is pending. Below Android Q a storage permission flow runs
 * before the system picker opens, and the picker's result sets imageUri.
 */
package com.telbetia.sr.mobile.ui.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.databinding.ActivityContentReportedBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.RegexStripInputFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.BitmapUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ContentReportedActivity extends BaseActivity {
    private ActivityContentReportedBinding binding;
    /**
     * Id of the reported content; together with contentName it decides whether the submit button
     * can be enabled.
     */
    private String resId;
    private String contentName;
    /**
     * Read from INTENT_KEY_TYPE and passed unchanged to the report request.
     */
    private boolean isAlbumType;

    private static final String DIALOG_TAG_CONTENT = "content";
    private static final String DIALOG_TAG_REASON = "reason";

    /**
     * Album id sent with every list request and with the report.
     */
    private String albumId;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    /**
     * Next page that loadReportedItems asks for. It starts at 1, grows by one after each finished
     * successful page and is never reset, so a later call continues where the previous chain
     * stopped.
     */
    private int pageNumber = 1;
    /**
     * Image chosen in the picker. Null means no evidence; a non-null value makes submit upload it
     * first.
     */
    private Uri imageUri;
    private PermissionNoticeDialog permissionDialog;
    /**
     * Selects the source and list: true means paged third-party items in reportedItems, false
     * means the single list in contentItems.
     */
    private boolean isSelfContent;
    /**
     * 1-based reason number sent with the report, or -1 when no reason is chosen.
     */
    private int selectedReasonIndex = -1;
    private ArrayList<ContentItem2> contentItems = new ArrayList<>();
    private ArrayList<MediaContent> reportedItems = new ArrayList<>();
    /**
     * Set when submit starts and cleared when the report finishes or the upload fails, so taps in
     * between do nothing.
     */
    private boolean isSubmitting = false;
    private ConfirmDialog permissionHintDialog;
    private ConfirmDialog permissionSettingDialog;

    /**
     * Reads the extras and, when an album is given but no content name, prefetches the content
     * list without opening the picker.
     */
    private void initIntentData() {
        albumId = getIntent().getStringExtra("album_id");
        resId = getIntent().getStringExtra("INTENT_KEY_RES_ID");
        contentName = getIntent().getStringExtra("INTENT_KEY_NAME");
        isAlbumType = getIntent().getBooleanExtra("INTENT_KEY_TYPE",false);
        isSelfContent = getIntent().getBooleanExtra("album_type", false);
        // With none of the three values there is nothing to report, so the screen closes.
        if (TextUtils.isEmpty(albumId) && TextUtils.isEmpty(resId) && TextUtils.isEmpty(contentName)) {
            finish();
        }
        // A preset name means the content is fixed, so no list is needed.
        if (!TextUtils.isEmpty(albumId) && TextUtils.isEmpty(contentName)) {
            if (isSelfContent) {
                loadReportedItems(false);
            } else {
                loadReportedContents(false);
            }
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.reported_content);
        // Without a preset name the content row opens the picker. With one, the row shows the
        // name, hides its arrow and required star, and gets no click listener.
        if (TextUtils.isEmpty(contentName)) {
            binding.layoutReportedContent.setOnClickListener(this::onContentFieldClick);
            binding.ivReportedContentArrow.setVisibility(View.VISIBLE);
        } else {
            binding.ivReportedContentArrow.setVisibility(View.INVISIBLE);
            binding.tvReportedContent.setText(contentName);
            binding.tvReportedContentTitleStar.setVisibility(View.GONE);
        }
        binding.layoutReportedReason.setOnClickListener(this::onReasonFieldClick);
        // The strip filter is placed before the field's existing filters, so it changes the text
        // before those filters see it.
        List<InputFilter> filterList = new ArrayList<>();
        filterList.add(new RegexStripInputFilter());
        Collections.addAll(filterList, binding.etReportedDescription.getFilters());
        binding.etReportedDescription.setFilters(filterList.toArray(new InputFilter[filterList.size()]));
        binding.etReportedDescription.setOnTouchListener(ContentReportedActivity::onCustomMessageTouch);
        // Each edit refreshes the counter and the submit state, which disables the button above
        // 100 characters.
        binding.etReportedDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextCount();
                refreshSubmitState();
            }
        });
        binding.ivEvidence.setOnClickListener(this::onAddImageClick);
        binding.ivDelete.setOnClickListener(this::onRemoveImageClick);
        binding.ivFullScreen.setOnClickListener(this::onCloseImagePreviewClick);
        binding.ivEvidenceAdd.setOnClickListener(this::onAlbumButtonClick);
        binding.tvCommit.setOnClickListener(this::onSubmitClick);
        // Fills the counter before any edit, e.g. 0/100 for an empty field.
        updateTextCount();
    }

    /**
     * Opens the picker from cached items. When both lists are empty it fetches first and lets the
     * fetch open the picker.
     */
    private void onContentFieldClick(View view) {
        if (contentItems.size() > 0 || reportedItems.size() > 0) {
            showContentSelectDialog();
        } else {
            if (isSelfContent) {
                loadReportedItems(true);
            } else {
                loadReportedContents(true);
            }
        }
    }

    private void onReasonFieldClick(View view) {
        showReasonDialog();
    }

    /**
     * While a finger is down on a view with id et_custom_message, this stops the scrolling parent
     * from taking the touch, and it hands control back on ACTION_UP. Returning false lets the text
     * field still handle the event itself.
     */
    private static boolean onCustomMessageTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.et_custom_message) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Tapping the thumbnail shows the chosen image full screen; back or a tap on the preview hides
     * it.
     */
    private void onAddImageClick(View view) {
        int placeholder = AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder");
        binding.ivFullScreen.setVisibility(View.VISIBLE);
        Glide.with(this).load(imageUri).placeholder(placeholder).into(binding.ivFullScreen);
    }

    /**
     * Drops the evidence and restores the add button, so the next submit skips the upload.
     */
    private void onRemoveImageClick(View view) {
        imageUri = null;
        binding.ivEvidenceAdd.setVisibility(View.VISIBLE);
        binding.ivDelete.setVisibility(View.INVISIBLE);
        binding.ivEvidence.setVisibility(View.INVISIBLE);
    }

    private void onCloseImagePreviewClick(View view) {
        hideImagePreview();
    }

    private void onAlbumButtonClick(View view) {
        checkStoragePermission();
    }

    /**
     * An attached image is uploaded first and its returned id goes into the report; without an
     * image the report goes out with an empty image value.
     */
    private void onSubmitClick(View view) {
        if (isSubmitting) {// 防止重复提交
            return;
        }
        isSubmitting = true;
        if (imageUri != null) {
            uploadImageThenSubmit();
        } else {
            submitReport("");
        }
    }

    /**
     * Closes both the settings prompt and the notice, then opens this app's system settings page;
     * any exception from starting it is ignored.
     */
    private void onGoSettingClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void onCancelSettingClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Confirming the rationale runs the whole check again, which asks for the permission once
     * more.
     */
    private void onConfirmHintClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        checkStoragePermission();
    }

    private void onCancelHintClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * The position indexes the list the dialog was built from, which is chosen by isSelfContent in
     * the same way here; a negative position clears the selection.
     */
    private void onContentSelected(int position) {
        if (position < 0) {
            binding.tvReportedContent.setText("");
            resId = "";
            contentName = "";
        } else {
            if (!isSelfContent) {
                ContentItem2 item = contentItems.get(position);
                contentName = item.getContentName();
                resId = item.getContentId();
            } else {
                MediaContent item = reportedItems.get(position);
                contentName = item.getContentName();
                resId = item.getContentId();
            }
            binding.tvReportedContent.setText(contentName);
        }
        refreshSubmitState();
    }

    /**
     * Stores the reason as 1-based: picking the third entry (position 2) sends 3, and a negative
     * position resets it to -1.
     */
    private void onReasonSelected(ArrayList<String> items, int position) {
        binding.tvReportedReason.setText(position < 0 ? "" : items.get(position));
        selectedReasonIndex = position < 0 ? -1 : position + 1;
        refreshSubmitState();
    }

    /**
     * Enabled only when a content id or name is set, the reason label no longer shows the
     * plz_select text, and the description has at most 100 characters; e.g. a 101-character
     * description disables it. The selected state switches the button's styling set in
     * onSkinChanged.
     */
    private void refreshSubmitState() {
        boolean isEnable = !(TextUtils.isEmpty(resId) && TextUtils.isEmpty(contentName))
                && !TextUtils.equals(binding.tvReportedReason.getText().toString(), getString(R.string.plz_select))
                && binding.etReportedDescription.getText().toString().length() <= 100;
        binding.tvCommit.setSelected(isEnable);
        binding.tvCommit.setEnabled(isEnable);
    }

    @SuppressLint("DefaultLocale")
    private void updateTextCount() {
        int textLength = binding.etReportedDescription.getText().toString().length();
        // Produces e.g. 42/100 for a 42-character description.
        String text = String.format("%d/100", textLength);
        binding.tvWordCount.setText(text);
    }

    /**
     * Fetches the single content list for albumId. retryCount is read as the result: 0 appends the
     * returned items and opens the picker if asked and the list is non-empty, 12006 closes the
     * screen, and any other code is shown in a hint dialog.
     */
    private void loadReportedContents(final boolean shouldDisplayDialog) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // Items are appended, not replaced, so each successful call adds to the
                        // list.
                        contentItems.addAll((Collection<ContentItem2>) request.extras.get
                                ("RESP_MAP_KEY_SINGLE_INFO_LIST"));
                        if (shouldDisplayDialog && contentItems.size() > 0) {
                            showContentSelectDialog();
                        }
                    } else if (request.retryCount == 12006) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ContentReportedActivity.this, request.retryCount);
                    }
                }
            }
        });
        // 内容列表
        AppManager.getInstance().getContentController().getResList(request, albumId);
    }

    /**
     * Fetches pages of ten third-party items for albumId, starting at pageNumber, and opens the
     * picker when asked once the paging ends.
     */
    private void loadReportedItems(final boolean shouldDisplayDialog) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Shows the hint dialog only for a finished request that failed. This
                // callback has no loading branch.
                if (request.isFinished() && request.retryCount != 0) {
                    DialogUtil.showHintDialog(ContentReportedActivity.this, request.retryCount);
                } else if (request.isFinished()) {
                    // The counter moves on before the list is checked, so even an empty page
                    // advances it.
                    pageNumber++;
                    ArrayList<MediaContent> list = (ArrayList<MediaContent>) request.extras.get
                            ("RESP_MAP_KEY_SINGLE_INFO_LIST");
                    // 空
                    if (list.size() <= 0) {
                        if (shouldDisplayDialog && reportedItems.size() > 0) {
                            showContentSelectDialog();
                        }
                        return; // 结束分页
                    }
                    // When nothing is stored yet, this is the first page: it requests the
                    // following page right away and does not open the picker, and the page that
                    // arrives after that is treated as the last. E.g. page 1 brings 10 items and
                    // page 2 is requested; when page 2 arrives its items are added and the picker
                    // opens, with no third request.
                    boolean isLastPage = reportedItems.size() > 0;
                    // 如果第一条重复则清空新数据
                    if (reportedItems.size() > 0) {
                        boolean isDuplicated = false;
                        // Only the first item of the new page is compared, against every stored
                        // id, and a match drops the whole page.
                        for (MediaContent item : reportedItems) {
                            if (item.getContentId().equals(list.get(0).getContentId())) {
                                isDuplicated = true;
                                break;
                            }
                        }
                        if (isDuplicated) {
                            list.clear();
                        }
                    } else {
                        loadReportedItems(shouldDisplayDialog);
                    }
                    reportedItems.addAll(list);
                    if (shouldDisplayDialog && isLastPage) {
                        showContentSelectDialog();
                    }
                }
            }
        });
        // 内容列表
        AppManager.getInstance().getContentController().getThirdContentList(request, "kaola", albumId, pageNumber, 10);
    }

    /**
     * Sends the report with every collected field; imageUrl is the uploaded image id or empty. On
     * success the screen closes, otherwise the code is shown, and in both cases submit is
     * unlocked.
     */
    private void submitReport(String imageUrl) {
        String content = binding.etReportedDescription.getText().toString();
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ContentReportedActivity.this, request.retryCount);
                    }
                    isSubmitting = false;
                }
            }
        });
        // 提交举报
        AppManager.getInstance().getContentController().reportResourceViolations(request, isAlbumType, albumId, resId, contentName, selectedReasonIndex, content, imageUrl);
    }

    /**
     * Uploads the image as one base64 string under the content_reported_img business key, then
     * submits with the first id in RESP_MAP_KEY_LIST.
     */
    private void uploadImageThenSubmit() {
        ArrayList<String> files = new ArrayList<>();
        files.add(encodeImageToBase64());

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        ArrayList<String> list = (ArrayList<String>) request.extras.get("RESP_MAP_KEY_LIST");
                        // Only a non-empty first id leads on to the report; an empty id unlocks
                        // submit instead.
                        if (list != null && list.size() > 0) {
                            String id = list.get(0);
                            if (!TextUtils.isEmpty(id)) {
                                submitReport(id);
                            } else {
                                isSubmitting = false;
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(ContentReportedActivity.this, request.retryCount);
                        isSubmitting = false;
                    }
                }
            }
        });
        // 上传图片
        AppManager.getInstance().getContentController().uploadResourceByBusiness(request, "content_reported_img", files);
    }

    /**
     * Built once and cached, so the permission name in its message is fixed at first creation.
     * Only WRITE_EXTERNAL_STORAGE maps to a name; other permissions leave it blank.
     */
    private void showPermissionSettingDialog(String permission) {
        String permissionName = "";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.external_storage);
                break;
        }
        if (permissionSettingDialog == null) {
            permissionSettingDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                    .setPositiveButton(R.string.go_setting, this::onGoSettingClick)
                    .setNegativeButton(R.string.cancel, this::onCancelSettingClick)
                    .create();
        }
        permissionSettingDialog.show();
    }

    /**
     * Also cached; shown when the user denied the permission but the system still allows asking
     * again.
     */
    private void showPermissionHintDialog() {
        if (permissionHintDialog == null) {
            permissionHintDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, this::onConfirmHintClick)
                    .setNegativeButton(R.string.cancel, this::onCancelHintClick)
                    .create();
        }
        permissionHintDialog.show();
    }

    /**
     * Hides the preview and clears the fullscreen window flags so the normal layout returns.
     */
    private void hideImagePreview() {
        binding.ivFullScreen.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Names are collected in list order from the source picked by isSelfContent, so the position
     * the dialog returns maps straight back in onContentSelected. The current name is preselected.
     */
    private void showContentSelectDialog() {
        ArrayList<String> nameList = new ArrayList<>();
        if (!isSelfContent) {
            for (ContentItem2 item : contentItems) {
                nameList.add(item.getContentName());
            }
        } else {
            for (MediaContent item : reportedItems) {
                nameList.add(item.getContentName());
            }
        }
        ContentReportedSingleSelectDialog dialog = ContentReportedSingleSelectDialog.newInstance();
        dialog.setItems(nameList);
        dialog.setTitle(getString(R.string.reported_content));
        dialog.setPreselectedText(contentName);
        dialog.setOnSelectListener(this::onContentSelected);
        dialog.show(getSupportFragmentManager(), DIALOG_TAG_CONTENT);
    }

    /**
     * The order of these thirteen strings defines the reason number sent: the first entry is 1 and
     * the thirteenth is 13.
     */
    private void showReasonDialog() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(getString(R.string.reported_reason_1));
        nameList.add(getString(R.string.reported_reason_2));
        nameList.add(getString(R.string.reported_reason_3));
        nameList.add(getString(R.string.reported_reason_4));
        nameList.add(getString(R.string.reported_reason_5));
        nameList.add(getString(R.string.reported_reason_6));
        nameList.add(getString(R.string.reported_reason_7));
        nameList.add(getString(R.string.reported_reason_8));
        nameList.add(getString(R.string.reported_reason_9));
        nameList.add(getString(R.string.reported_reason_10));
        nameList.add(getString(R.string.reported_reason_11));
        nameList.add(getString(R.string.reported_reason_12));
        nameList.add(getString(R.string.reported_reason_13));
        ContentReportedSingleSelectDialog dialog = ContentReportedSingleSelectDialog.newInstance();
        dialog.setItems(nameList);
        dialog.setTitle(getString(R.string.reported_reason));
        dialog.setPreselectedText(binding.tvReportedReason.getText().toString());
        // The list is passed along so the chosen label can be shown without building it again.
        dialog.setOnSelectListener((i) -> onReasonSelected(nameList, i));
        dialog.show(getSupportFragmentManager(), DIALOG_TAG_REASON);
    }

    /**
     * Opens the system picker for external images; if starting it throws, a hint dialog reports
     * the failure.
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.open_photo_album_failed);
        }
    }

    /**
     * Decodes the picked image and returns only its base64 payload, with the PNG data-URI prefix
     * removed. It returns an empty string when no image is set or the file cannot be opened.
     */
    private String encodeImageToBase64() {
        String bitmapImage = "";
        if (imageUri != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                String base64 = BitmapUtils.bitmapToDataUri(bitmap);
                bitmapImage = base64.replace("data:image/png;base64,", "");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmapImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with a returned URI is handled. The thumbnail is
        // center-cropped with rounded corners and replaces the add button, and the delete button
        // appears.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && data != null && data.getData() != null) {
            imageUri = data.getData();      // 获取图片的路径
            Glide.with(this).load(imageUri)
                    .transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen
                            .size_8)))
                    .into(binding.ivEvidence);
            binding.ivEvidence.setVisibility(View.VISIBLE);
            binding.ivDelete.setVisibility(View.VISIBLE);
            binding.ivEvidenceAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes the full-screen preview first and leaves the screen only when no preview is
     * open.
     */
    @Override
    public void onBackPressed() {
        if (binding.ivFullScreen.getVisibility() == View.VISIBLE) {
            hideImagePreview();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The intent is read before initViews, which depends on contentName. onSkinChanged runs last,
     * so its final refreshSubmitState sets the initial button state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContentReportedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initIntentData();
        initViews();
        onSkinChanged();
    }

    /**
     * Dismisses and drops the cached dialogs; the notice dialog is cleared only when it was
     * showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (permissionHintDialog != null) {
            if (permissionHintDialog.isShowing()) {
                permissionHintDialog.dismiss();
            }
            permissionHintDialog = null;
        }
        if (permissionSettingDialog != null) {
            if (permissionSettingDialog.isShowing()) {
                permissionSettingDialog.dismiss();
            }
            permissionSettingDialog = null;
        }
    }

    /**
     * Only the first permission's result is read. A grant opens the picker and closes the notice;
     * a denial the system still allows to retry shows the rationale dialog; otherwise the user is
     * sent toward settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
            // 关闭当前 Dialog
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            showPermissionHintDialog();
        } else {
            showPermissionSettingDialog(permissions[0]);
        }
    }

    /**
     * Reapplies theme colours and images by name. The submit button uses one colour when
     * unselected and a gradient when selected, and refreshSubmitState toggles between them.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvReportedContentTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvReportedContentTitleStar).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvReportedContent).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvReportedReasonTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvReportedReasonStar).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvReportedReason).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvReportedDescription).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvWordCount).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvCommit)
                .setTextStateColorsByName("text_color_4", "text_color_7")
                .setNormalColorByName("color_20", R.dimen.size_22_dot_5)
                .setSelectedGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
        ViewStyles.textBuilder(binding.etReportedDescription)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_8);
        ViewStyles.imageBuilder(binding.ivReportedContentArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivReportedReasonArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivDelete).loadImage("ic_fork_grey");
        ViewStyles.imageBuilder(binding.ivEvidenceAdd).loadImage("ic_player_plus")
                .setRoundedColor(getResources().getColor(R.color.grey_f7f7f7), R.dimen.size_8);
        refreshSubmitState();
    }

    /**
     * On Android Q and above no storage permission is asked and the picker opens at once. Below
     * that, the notice dialog is built and shown once, or shown again if hidden, and the
     * permission is requested with code 101; the answer arrives in onRequestPermissionsResult.
     */
    public void checkStoragePermission() {
        // 检查是否授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                        .setMessageRes(R.string.permission_storage_notice)
                        .setCancelable(false)
                        .show();
            } else if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
            // 申请 WRITE_EXTERNAL_STORAGE 权限
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, perms, 101);
        }
    }
}
