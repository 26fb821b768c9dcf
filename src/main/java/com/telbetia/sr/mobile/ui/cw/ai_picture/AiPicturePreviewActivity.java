/*
 * Shows a full-screen, swipeable preview of AI-generated pictures and lets the user delete or save
 * the one on screen. The picture list comes from live data on the controller returned by
 * getCwController(); each delivery is sorted newest first, copied into the shared pictures list,
 * and the pager and "n/total" counter are refreshed. currentIndex follows the pager and picks the
 * target for delete and save. Saving runs through a storage-permission flow, with a notice dialog,
 * rationale and settings prompts, and then downloads the picture into the album folder. A later
 * delivery of an empty list closes the screen.
 */
package com.telbetia.sr.mobile.ui.cw.ai_picture;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.PromptPicture;
import com.telbetia.sr.mobile.databinding.ActivityAiPicturePreviewBinding;
import com.telbetia.sr.mobile.databinding.ItemAiPicturePreviewBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class AiPicturePreviewActivity extends TransparentStatusActivity {
    private ActivityAiPicturePreviewBinding binding;
    /**
     * Backs the adapter directly and is refilled in place on every update, so the adapter must be
     * notified after each change.
     */
    private final ArrayList<PromptPicture> pictures = new ArrayList<>();
    /**
     * Zero-based position of the visible page, shared by the counter, delete and save; kept within
     * the list size by updatePictures.
     */
    private int currentIndex;
    private PermissionNoticeDialog permissionDialog;
    /**
     * Matched in onRequestPermissionsResult so that only results from this screen's storage
     * request are handled.
     */
    private int permissionRequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(Color.parseColor("#161719"));
        binding = ActivityAiPicturePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Falls back to the first page when the caller passes no index; the list is still empty
        // here, so the observer reapplies this index once data arrives.
        currentIndex = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
        initViews();
        onSkinChanged();
        // Runs after initViews so the adapter already exists when the first list arrives and
        // notifyDataSetChanged can reach it.
        observePictures();
    }

    private void initViews() {
        setToolbarPadding();
        setToolbarTitleRes(R.string.child_paint);
        toolbarDivider.setVisibility(View.GONE);

        binding.indexText.setText(String.format("%d/%d", currentIndex + 1, pictures.size()));
        binding.viewPager.setAdapter(new PictureAdapter());
        // The pager has no items yet at this point; updatePictures calls setCurrentItem again once
        // the list is filled.
        binding.viewPager.setCurrentItem(currentIndex);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentIndex in step with swipes so delete and save act on the page the
                // user sees.
                currentIndex = position;
                binding.indexText.setText(String.format("%d/%d", currentIndex + 1, pictures.size()));
            }
        });
        // 删除按钮
        binding.deleteText.setOnClickListener(this::showDeleteConfirm);
        // 下载按钮
        binding.saveText.setOnClickListener(this::onDownloadClick);
    }

    private void showDeleteConfirm(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_robot_pictures)
                .setPositiveButton(R.string.confirm, this::confirmDelete)
                .setNegativeButton(R.string.cancel, AiPicturePreviewActivity::dismissDialog)
                .setCancelable(false)
                .show();
    }

    private void onDownloadClick(View view) {
        // Saving goes straight ahead only when write access is already granted; otherwise the
        // permission flow ends in savePicture after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            savePicture();
        } else {
            requestStoragePermission();
        }
    }

    private void observePictures() {
        AppManager.getInstance().getCwController().getPicturesLiveData().observe(this, this::updatePictures);
    }

    private void updatePictures(ArrayList<PromptPicture> list) {
        // Sorts the received list itself before copying it, so the pager order is always
        // descending by creation time.
        Collections.sort(list, (o1, o2) -> compareCreateTime(o1, o2));
        pictures.clear();
        pictures.addAll(list);

        // An empty list, for example after the last picture is gone, leaves nothing to preview, so
        // the screen closes before the pager is touched.
        if (pictures.isEmpty()) {
            finish();
            return;
        }

        if (binding.viewPager.getAdapter() != null) {
            binding.viewPager.getAdapter().notifyDataSetChanged();
        }

        // Clamps the index when the list shrinks, for example index 4 with 3 pictures left becomes
        // 2, the new last page.
        if (currentIndex >= pictures.size()) {
            currentIndex = pictures.size() - 1;
        }

        binding.indexText.setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, pictures.size()));
        // Jumps without the smooth-scroll animation so the refresh does not look like a swipe.
        binding.viewPager.setCurrentItem(currentIndex, false);
    }

    // Newest first
    private static int compareCreateTime(PromptPicture o1, PromptPicture o2) {
        // The arguments are swapped (o2 against o1) so a larger creation time sorts ahead of a
        // smaller one.
        return o2.getCreateTime().compareTo(o1.getCreateTime());
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
        deletePicture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so after checking the code and that the arrays match,
        // just the first result is examined.
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults.length == permissions.length) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // 第一次拒绝该权限
                    showPermissionRationale();
                } else {
                    // 拒绝且勾选了不再提醒
                    showGoSettingDialog();
                }
            } else {
                // 用户同意赋予该权限
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    // The notice dialog cannot be cancelled by the user, so each branch of the
                    // flow closes it itself once the outcome is known.
                    permissionDialog.dismiss();
                }
                savePicture();
            }
        }
    }

    private void showGoSettingDialog() {
        String permissionString = getString(R.string.external_storage);
        // Reached when the system will no longer show its prompt, so the app settings page is the
        // only way left to grant access.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), permissionString))
                .setPositiveButton(R.string.go_setting, this::openAppSettings)
                .setNegativeButton(R.string.cancel, this::dismissPermissionDialog)
                .show();
    }

    private void dismissPermissionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The notice dialog is closed before leaving for settings so it is not still showing on
        // return.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        // 打开App设置界面
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // Any failure to start the settings screen, such as no activity handling the intent,
            // is swallowed and the user stays on this screen.
            startActivity(intent);
        } catch (Exception ignored) {}
    }

    private void showPermissionRationale() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::retryStoragePermission)
                .setNegativeButton(R.string.cancel, this::cancelPermissionRequest)
                .show();
    }

    private void retryStoragePermission(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Asking again reopens the notice dialog and the system prompt, and the result comes back
        // through onRequestPermissionsResult.
        requestStoragePermission();
    }

    private void cancelPermissionRequest(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void requestStoragePermission() {
        // The notice dialog is built once and reused; later requests only reset its texts and show
        // it again beside the system prompt.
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
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    private void deletePicture() {
        // The picture is taken at confirm time, so a swipe during the request does not change
        // which id is deleted.
        PromptPicture picture = pictures.get(currentIndex);

        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override public void doWork() {
                // The task is run as the request changes state: loading shows while it is fetching
                // and hides once it finishes.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A nonzero retryCount is treated as failure and shown with the error message
                    // the request stored in its extras.
                    if (request.retryCount != 0) {
                        DialogUtil.showErrorDialog(AiPicturePreviewActivity.this, request.retryCount,
                                (String) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        // The id is sent as a string; no local list change happens here, and the pager changes
        // only through a later live-data delivery.
        AppManager.getInstance().getCwController().deletePictureById(request, String.valueOf(picture.getPictureId()));
    }

    private void savePicture() {
        String directory = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "AI_PICTURE/";
        // Creates the sub-folder, with any missing parents, on first use.
        if (!FileUtils.fileExists(directory)) {
            new File(directory).mkdirs();
        }
        PromptPicture picture = pictures.get(currentIndex);
        // The name comes from the current time in milliseconds, so saves made in different
        // milliseconds never overwrite each other.
        String imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        String filePath = directory + imageFileName;
        savePictureToAlbum(picture.getPictureUrl(), filePath);
    }

    private void savePictureToAlbum(String url, String filePath) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A retryCount of zero counts as a successful download; anything else shows a
                    // hint dialog instead of the saved notice.
                    if (request.retryCount == 0) {
                        // 通知相册更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(filePath)));
                        // The media-scan broadcast makes the new file appear in the system gallery
                        // without waiting for a rescan.
                        sendBroadcast(intent);
                        showSavedHint(getString(R.string.saved_into_system_album));
                    } else {
                        DialogUtil.showHintDialog(AiPicturePreviewActivity.this, request.retryCount);
                    }

                }
            }
        });
        AppManager.getInstance().getSharedPrefsController().downloadFile(request, url, filePath);
    }

    private void showSavedHint(String text) {
        binding.hintText.setText(text);
        binding.hintText.setVisibility(View.VISIBLE);
        // Hides the hint after 1500 ms; a second save inside that window posts another hide, and
        // the first one may cut the new hint short.
        binding.hintText.postDelayed(this::hideSavedHint, 1500);
    }

    private void hideSavedHint() {
        binding.hintText.setVisibility(View.GONE);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Clearing the toolbar background lets the dark preview show through.
        toolbarView.setBackground(null);
        // Runs on every skin change, so icons and colors are looked up by resource name each time
        // instead of being fixed in the layout.
        ViewStyles.imageBuilder(backButton).loadImageInActivity(this, "ic_back_white");
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_4");
        ViewStyles.textBuilder(binding.deleteText).setTopDrawable("ic_edit_delete", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        ViewStyles.textBuilder(binding.saveText).setTopDrawable("ic_edit_download", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        // Gives the save hint a black background with rounded corners sized by R.dimen.size_10.
        ViewStyles.textBuilder(binding.hintText).setRoundedColor(Color.BLACK, R.dimen.size_10);
    }

    /**
     * Reads the activity's pictures list directly rather than holding a copy, which is why
     * updatePictures must call notifyDataSetChanged.
     */
    private class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

        @NonNull
        @Override
        public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
            // Applies the current skin colors before binding, so a recycled holder does not keep
            // colors from an earlier skin.
            holder.updateSkin();
            PromptPicture picture = pictures.get(position);
            Glide.with(holder.binding.image)
                    .load(picture.getPictureUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.binding.image);
            holder.binding.promptText.setText(picture.getPrompt());

            // Creation and validity times are parsed as "yyyy-MM-dd HH:mm:ss" and shown only as
            // "yyyy.MM.dd", which drops the time and uses dots as separators.
            Date date = DateUtils.parseDate(picture.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            holder.binding.createDateText.setText(getString(R.string.create_date_is, DateUtils.format(date, "yyyy.MM.dd")));

            date = DateUtils.parseDate(picture.getValidityTime(), "yyyy-MM-dd HH:mm:ss");
            holder.binding.invalidDateText.setText(getString(R.string.invalid_date_is, DateUtils.format(date, "yyyy.MM.dd")));
        }

        @Override
        public int getItemCount() {
            return pictures == null ? 0 : pictures.size();
        }

        private class PictureViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemAiPicturePreviewBinding binding;

            public PictureViewHolder(ViewGroup parent) {
                // Inflated with attachToRoot false because RecyclerView adds the item view to the
                // parent itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_picture_preview, parent, false));
                binding = ItemAiPicturePreviewBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Only the two date labels follow the skin; the prompt text keeps its color from
                // the layout.
                ViewStyles.textBuilder(binding.createDateText).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.invalidDateText).setTextColorByName("text_color_5");
            }
        }
    }
}
