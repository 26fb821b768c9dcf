/*
 * Shows one weekly comic journal that arrives as a parcelable intent extra, and lets the user save
 * it to the album as an image, share it, or delete it. initViews binds the journal's title, body,
 * finish date and comic picture, then onSkinChanged applies icons and colours. Save and share both
 * call prepareImageBytes, which renders the content layout into a bitmap and PNG bytes once and
 * keeps both in fields for reuse until onDestroy. Saving needs the write-storage permission, so a
 * notice dialog, the system request, and rationale or settings dialogs are chained around it.
 * Deletion sends a request whose success either returns the deleted id to the caller or closes the
 * journal screens.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.models.ComicInfo;
import com.telbetia.sr.mobile.databinding.ActivityComicWeeklyJournalBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomShareDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.constants2.ErrorMessages;

public class ComicWeeklyJournalActivity extends BaseActivity {
    private ActivityComicWeeklyJournalBinding binding;
    private ComicInfo journal;
    /**
     * Read from the "boolean" extra and true when absent; when false a history icon is added, and
     * together with journalId it decides how a successful delete leaves the screen.
     */
    private boolean fromHistory = true;
    /**
     * Stays -1 when the id extra is missing; a value of zero or below counts as "no id" in
     * deleteJournal.
     */
    private long journalId = -1;
    private static final int REQUEST_CODE_PERMISSION = 100;
    private PermissionNoticeDialog permissionDialog;
    /**
     * Cached PNG encoding of the rendered content; null until the first save or share succeeds in
     * rendering, then reused by both.
     */
    byte[] imageBytes;
    /**
     * Rendered content, reused for re-encoding and as the share dialog background; released in
     * onDestroy.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityComicWeeklyJournalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // The isRecycled check keeps recycle from running twice; clearing both fields lets the
        // large bitmap and its byte copy be freed.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        imageBytes = null;
        super.onDestroy();
    }

    private void initViews() {
        // Without a journal there is nothing to show, so the activity finishes before any view is
        // bound and the rest of the class can treat journal as non-null.
        journal = getIntent().getParcelableExtra("parcelable");
        fromHistory = getIntent().getBooleanExtra("boolean", true);
        journalId = getIntent().getLongExtra("INTENT_KEY_COMIC_JOURNAL_ID", -1);
        if(journal == null) {
            finish();
            return;
        }

        setToolbarTitleRes(R.string.comic_weekly_journal);
        if(!fromHistory) {
            setRightIconAction(this::openHistory, "ic_title_history");
        }
        binding.saveLayout.setOnClickListener(this::onSaveClick);
        binding.shareLayout.setOnClickListener(this::onShareClick);
        binding.deleteLayout.setOnClickListener(this::onDeleteClick);

        binding.titleText.setText(journal.getDisplayTitle());
        binding.bodyText.setText(journal.getDisplayBody());
        // The finish time is parsed with a year-month-day'T'time pattern and shown as year, month
        // and day followed by Chinese unit characters.
        String dateStr = DateUtils.format(DateUtils.parseDate(journal.getFinishTime(), "yyyy-MM-dd'T'HH:mm:ss"), "yyyy年MM月dd日");
        binding.dateText.setText(dateStr);
        // The rounded-corner radius is the size_8 dimension in pixels, and the placeholder
        // drawable is looked up by name so it follows the current skin.
        Glide.with(this).load(journal.getComicUrl()).transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.size_8)))
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).into(binding.comicImage);
    }

    private void openHistory(View view) {
        // The list opens with this journal's id and the history flag set to true, so a detail
        // screen opened from there shows no history icon.
        Intent intent = new Intent(view.getContext(), ComicWeeklyJournalListActivity.class);
        intent.putExtra("INTENT_KEY_COMIC_JOURNAL_ID", journal.getId());
        intent.putExtra("boolean", true);
        view.getContext().startActivity(intent);
    }

    private void onSaveClick(View view) {
        checkStoragePermissionAndSave();
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    private void onDeleteClick(View view) {
        showDeleteConfirm();
    }

    private void showDeleteConfirm() {
        // Not cancelable, so only the two buttons close it; only the positive button leads to the
        // network delete.
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint).setMessageRes(R.string.sure_to_delete)
                .setPositiveButton(R.string.confirm, this::confirmDelete).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false).show();
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
        deleteJournal();
    }


    private void showShareDialog() {
        // 准备分享参数
        prepareImageBytes(false);
        // prepareImageBytes is called with showError false, so a rendering failure leaves
        // imageBytes null and the share tap does nothing visible.
        if(imageBytes == null) {
            return;
        }
        // Both share options are built from the same params carrying the PNG bytes, and the
        // rendered bitmap is also passed as the dialog background.
        BottomShareDialog.ShareParams params = new BottomShareDialog.ShareParams(1, null)
                .setImageData(imageBytes);

        BottomShareDialog.ShareDialogBuilder builder = new BottomShareDialog.ShareDialogBuilder();
        builder.addOption(1, this, params);
        builder.addOption(4, this, params);
        builder.setBackgroundBitmap(bitmap);

        BottomShareDialog dialog = builder.build();
        dialog.showIfNotAdded(getSupportFragmentManager());
    }

    private void checkStoragePermissionAndSave() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveImageToAlbum();
        } else {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // The notice dialog is built once and reused; later calls reset its text and show it again
        // while the system permission prompt is up.
        if (permissionDialog == null) {
            permissionDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                    .setMessageRes(R.string.permission_storage_notice)
                    .setCancelable(false)
                    .show();
        } else {
            permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.storage)));
            permissionDialog.setMessageText(getString(R.string.permission_storage_notice));
            permissionDialog.show();
        }
        // Request code 100 routes the answer to onRequestPermissionsResult; the notice dialog
        // stays open until a grant or one of the follow-up dialogs closes it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty result array is ignored; only the first entry is checked because only one
            // permission is requested.
            if (grantResults.length > 0 && grantResults.length == permissions.length) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //取消授权，弹出提示框
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permissions[0])) {
                        showPermissionRationale();
                    } else {
                        showPermissionSettingsGuide();
                    }
                } else {
                    //同意授权，保存图片
                    if(permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    saveImageToAlbum();
                }
            }
        }
    }

    private void saveImageToAlbum() {
        // Shares the cached bytes with the share path; a null result means rendering failed and
        // nothing is written.
        prepareImageBytes(false);
        if(imageBytes == null) {
            return;
        }

        // The subfolder is appended by plain string concatenation and created with parents when
        // missing.
        String album = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "COMIC_JOURNAL/";
        if(!FileUtils.fileExists(album)) {
            new File(album).mkdirs();
        }

        // The current time in milliseconds makes each save a separate file, named like
        // IMG_<millis>.jpg.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(album + fileName);
        FileOutputStream fos;

        // Any write error shows the save-failure message and returns before the media scan and the
        // success dialog.
        try {
            fos = new FileOutputStream(file);
            fos.write(imageBytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showMessage(this, getString(R.string.save_fail));
            return;
        }
        // Scanning makes the new file visible in the gallery; the success notice then closes
        // itself after 1000 ms.
        scanMediaFile(album + fileName);
        DialogUtil.showTimedDialog(this, getString(R.string.saved_into_system_album), 1000L);
    }

    private void scanMediaFile(String path) {
        try {
            // Sleeps 100 ms on the calling thread before scanning; an interrupt skips the scan
            // entirely.
            Thread.sleep(100);
            // From Android Q on, the scanner connection is used with an empty completion callback;
            // older versions get the media-scan broadcast carrying the file URI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"video/mp4", "image/jpeg", "image/png"}, (scanPath, scanUri) -> {
                    // scan complete

                });
            } else {
                Intent mediScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(path);
                Uri contentUri = Uri.fromFile(f);
                mediScanIntent.setData(contentUri);
                this.sendBroadcast(mediScanIntent);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void showPermissionSettingsGuide() {
        // Reached when the permission is denied and no rationale may be shown, so granting is only
        // possible from the app's settings page.
        String storage = getString(R.string.external_storage);
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.request_permission).setMessage(String.format(getString(R.string.guide_setting_permission), storage))
                .setPositiveButton(R.string.go_setting, this::openAppSettings).setNegativeButton(R.string.cancel, this::cancelSettingsGuide)
                .show();
    }

    private void openAppSettings(DialogInterface dialog, final int which) {
        // Both the guide and the notice dialog are closed first; a failure to open settings is
        // swallowed, and nothing here repeats the save on return, so the user must tap save again.
        dialog.dismiss();
        if(permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }


    private void cancelSettingsGuide(DialogInterface dialog, int which) {
        // Declining the guide also closes the notice dialog, which stays open from
        // requestStoragePermission otherwise.
        dialog.dismiss();
        if(permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void showPermissionRationale() {
        // Confirm asks again through requestStoragePermission; cancel closes both dialogs and
        // abandons the save.
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.request_permission).setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::onRationaleConfirmed)
                .setNegativeButton(R.string.cancel, this::dismissPermissionDialog)
                .show();
    }


    private void onRationaleConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Re-requesting reuses the notice dialog, so denial and rationale can repeat for as long
        // as the user keeps confirming.
        requestStoragePermission();
    }

    private void dismissPermissionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void deleteJournal() {
        BaseApiRequest request = new BaseApiRequest();
        // doWork runs as the request changes state: while it is Getting the loading view is shown,
        // and once finished the loading view is hidden and the result handled.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // retryCount is read here as the result code: zero and the already-deleted
                    // code both count as success, so deleting a journal removed elsewhere still
                    // closes the screen; any other code shows a hint dialog for that code.
                    if (request.retryCount != 0 &&
                            request.retryCount != ErrorMessages.CODE_JOURNAL_ALREADY_DELETED) {
                        DialogUtil.showHintDialog(ComicWeeklyJournalActivity.this, request.retryCount);
                    } else {
                        // Opened from the list without an id extra: the deleted id is returned as
                        // RESULT_OK under INTENT_KEY_NUMBER so the caller can drop the entry;
                        // otherwise every open journal detail and list activity is finished.
                        if(fromHistory && journalId <= 0) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("INTENT_KEY_NUMBER", journal.getId());
                            ComicWeeklyJournalActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                            ComicWeeklyJournalActivity.this.finish();
                        } else {
                            ActivityStack.finishMatching(activity -> activity instanceof ComicWeeklyJournalActivity || activity instanceof ComicWeeklyJournalListActivity);
                        }
                    }
                }
            }
        });
        // The task is bound before the request is sent, so the first state change already reaches
        // doWork.
        AppManager.getInstance().getJ20Controller().requestDeleteWeekComic(request, journal.getId());
    }

    private void prepareImageBytes(boolean showError) {
        // Cached bytes return at once, so the layout is rendered at most once per activity while
        // encoding succeeds.
        if(imageBytes != null) {
            return;
        }
        // A bitmap without bytes means an earlier compression failed, so only the encoding is
        // retried.
        if(bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                imageBytes = baos.toByteArray();
            } catch (Exception e) {
                if(showError) {
                    DialogUtil.showMessage(this, getString(R.string.save_fail));
                }
            }
        } else {
            // The logo is made visible only for the render so it appears in the image; the finally
            // block hides it again even when compression fails.
            binding.logoImage.setVisibility(View.VISIBLE);
            // Width is exact and height unspecified so the full content height is captured, even
            // beyond the screen; a 1080 px screen and 2400 px of content give a 1080×2400
            // ARGB_8888 bitmap of 1080·2400·4 = 10,368,000 bytes.
            int width = AndroidUtils.getScreenWidth(this);
            binding.contentLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laying out at the origin with the measured size gives draw the same bounds the
            // bitmap was created with.
            binding.contentLayout.layout(0, 0, binding.contentLayout.getMeasuredWidth(), binding.contentLayout.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(binding.contentLayout.getMeasuredWidth(),
                    binding.contentLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            //利用bitmap生成画布
            Canvas canvas = new Canvas(bitmap);
            //把view中的内容绘制在画布上
            binding.contentLayout.draw(canvas);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                imageBytes = baos.toByteArray();
            } catch (Exception e) {
                if(showError) {
                    DialogUtil.showMessage(this, getString(R.string.save_fail));
                }
            } finally {
                binding.logoImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        // Runs from onCreate after views are bound; every icon and text colour is looked up by
        // resource name so a skin change can re-apply them.
        super.onSkinChanged();

        ViewStyles.imageBuilder(binding.saveIcon).loadImage("ic_edit_download");
        ViewStyles.imageBuilder(binding.shareIcon).loadImage("ic_edit_share");
        ViewStyles.imageBuilder(binding.deleteIcon).loadImage("ic_edit_delete");
        ViewStyles.imageBuilder(binding.logoImage).loadImage("ic_j20_comic_share_logo");
        ViewStyles.textBuilder(binding.titleText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.bodyText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.dateText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.weeklyJournalText).setTextColorByName("text_color_2");
        // The gradient is on the content layout, so it also becomes the background of the saved
        // and shared image.
        ViewStyles.viewGroupBuilder(binding.contentLayout).setGradientBackground(Color.parseColor("#B7E5FF"), Color.parseColor("#F7F7F7"), 0);
        // The comic and body layouts get complementary corner flags on the same white background
        // and size_20 radius, so together they appear as one card.
        ViewStyles.viewGroupBuilder(binding.comicLayout).setBorderBackground(Color.WHITE, R.dimen.size_20, true, true, false, false, R.dimen.size_0, 0);
        ViewStyles.viewGroupBuilder(binding.bodyLayout).setBorderBackground(Color.WHITE, R.dimen.size_20, false, false, true, true, R.dimen.size_0, 0);
        ViewStyles.viewGroupBuilder(binding.bottomLayout).setRoundedColor(Color.WHITE, R.dimen.size_0);
        ViewStyles.viewGroupBuilder(binding.saveLayout).applyPressedTint();
        ViewStyles.viewGroupBuilder(binding.shareLayout).applyPressedTint();
        ViewStyles.viewGroupBuilder(binding.deleteLayout).applyPressedTint();
    }
}
