/*
 * Shows a swipeable, full-screen pager of AI-generated pictures and lets the user delete the shown
 * picture or download it into the device album. The starting list and position come from intent
 * extras. After that, the picture LiveData from the J20 controller replaces the list, and
 * updatePictures keeps the same picture selected or clamps the index, finishing the activity when
 * the list becomes empty. currentIndex is the shared cursor that the page callback,
 * updatePictures, delete and save all read or write. Saving first passes through a
 * storage-permission flow in which a notice dialog stays up during the system prompt, and a denial
 * leads to a rationale or settings dialog.
 */
package com.telbetia.sr.mobile.ui.j20;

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
import com.telbetia.sr.mobile.controller.models.PictureInfo;
import com.telbetia.sr.mobile.databinding.ActivityJ20AiPicturePreviewBinding;
import com.telbetia.sr.mobile.databinding.ItemJ20AiPicturePreviewBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功    能:J20 AI绘图- 图片预览
 */
public class J20AiPicturePreviewActivity extends TransparentStatusActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * under any other code are ignored there.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 100;

    /**
     * Backing list for PictureAdapter, which reads it directly, so every change must be followed
     * by notifyDataSetChanged on the pager's adapter or the pager keeps showing stale pages.
     */
    private final ArrayList<PictureInfo> pictures = new ArrayList<>();

    /**
     * Position of the page on screen, kept equal to the pager's current item; delete and save act
     * on pictures.get(currentIndex), so it must stay within the list bounds.
     */
    private int currentIndex;

    private ActivityJ20AiPicturePreviewBinding binding;

    /**
     * Notice explaining the storage request, built on the first request and reused afterwards; it
     * is dismissed once permission is granted or when the user leaves either follow-up dialog.
     */
    private PermissionNoticeDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置系统导航栏为黑色
        getWindow().setNavigationBarColor(Color.parseColor("#161719"));

        binding = ActivityJ20AiPicturePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化数据
        currentIndex = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
        // A missing list extra leaves pictures empty, so the pager has no pages until the LiveData
        // delivers a list.
        ArrayList<PictureInfo> pictureList = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        if (pictureList != null) {
            pictures.addAll(pictureList);
        }

        // 设置视图
        setupViews();

        // Runs only after binding is inflated because it styles binding.tvDelete, tvSave and
        // tvHint.
        onSkinChanged();

        // Registered last so the pager and its adapter exist when updatePictures first runs;
        // LiveData hands its latest value to this lifecycle-bound observer once the activity is
        // started, so the intent list can be replaced right away.
        observePictures();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // 如果请求被取消，则结果数组为空
                if (grantResults.length > 0 && grantResults.length == permissions.length) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // Rationale true means the user denied but can still be asked, so the
                        // in-app explanation is shown; false after a denial means the system will
                        // not prompt again, so the user is pointed to app settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                permissions[0])) {
                            showPermissionRationaleDialog();
                        } else {
                            showPermissionSettingsDialog();
                        }
                    } else {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        // The save that triggered the request is carried out now, for whatever
                        // picture is at currentIndex at this moment.
                        saveCurrentPicture();
                    }
                }
                break;
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // 设置标题栏颜色
        ViewStyles.viewBuilder(toolbarView)
                .setFillColor(null);
        ViewStyles.imageBuilder(backButton)
                .loadImageInActivity(this, "ic_back_white");
        ViewStyles.textBuilder(titleView)
                .setTextColorByName("text_color_4");

        // 设置底部按钮
        ViewStyles.textBuilder(binding.tvDelete)
                .setTopDrawable("ic_edit_delete",  R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        ViewStyles.textBuilder(binding.tvSave)
                .setTopDrawable("ic_edit_download", R.dimen.size_30,  R.dimen.size_30, R.dimen.size_0);

        // 设置保存提示
        ViewStyles.textBuilder(binding.tvHint)
                .setRoundedColor(0xFF000000, R.dimen.size_10);
    }

    private void setupViews() {
        setToolbarPadding();
        // 设置标题栏
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("photo_album"));
        toolbarDivider.setVisibility(View.GONE);

        // 设置页码
        binding.tvIndex.setText(String.format("%d/%d", currentIndex + 1, pictures.size()));

        // 设置 ViewPager2
        binding.viewPager.setAdapter(new PictureAdapter());
        // Called after setAdapter so the index refers to pages the adapter already reports.
        binding.viewPager.setCurrentItem(currentIndex);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentIndex and the label in step with swipes; the label is one-based, so
                // index 0 of 3 pictures shows 1/3.
                currentIndex = position;
                binding.tvIndex.setText(String.format("%d/%d", currentIndex + 1, pictures.size()));
            }
        });

        // 设置删除按钮点击事件
        binding.tvDelete.setOnClickListener(this::showDeleteConfirm);

        // 设置保存按钮点击事件
        binding.tvSave.setOnClickListener(this::onSaveClick);
    }

    private void observePictures() {
        // 观察图片列表变化
        AppManager.getInstance().getJ20Controller().getPictureLiveData()
                .observe(this, this::updatePictures);
    }

    /**
     * Refills the list and tries to stay on the same picture: its id is captured before the clear
     * and searched for in the new list, and if it is absent the old index is kept but clamped.
     * Example: with five pictures, viewing index 4 (id 50) which is then deleted, the new list of
     * four has no id 50, so newIndex stays 4 and is clamped to 3. If instead index 1 were removed
     * while viewing index 3 (id 40), id 40 would be found at index 2.
     */
    private void updatePictures(List<PictureInfo> pictureList) {
        // An empty list closes the preview, since no page is left to show or act on.
        if (pictureList.isEmpty()) {
            finish();
            return;
        }

        // 更新图片列表
        final long selectedPictureId = !pictures.isEmpty() ?
                pictures.get(currentIndex).getPictureId() : -1;
        // The selected id was read just before this clear; when the old list was empty it is -1,
        // and the search normally falls back to currentIndex.
        pictures.clear();
        pictures.addAll(pictureList);

        // 更新适配器
        if (binding.viewPager.getAdapter() != null) {
            binding.viewPager.getAdapter().notifyDataSetChanged();
        }

        // 更新当前页面
        int newIndex = currentIndex;
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).getPictureId() == selectedPictureId) {
                newIndex = i;
                break;
            }
        }

        if (newIndex >= pictures.size()) {
            newIndex = pictures.size() - 1;
        }
        currentIndex = newIndex;
        binding.tvIndex.setText(String.format(Locale.getDefault(),
                "%d/%d", currentIndex + 1, pictures.size()));
        // Jumps without animation so a list refresh does not play a scroll to the restored page.
        binding.viewPager.setCurrentItem(currentIndex, false);
    }

    private void showDeleteConfirm(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessage(getString(R.string.confirm_delete_x_pictures, 1))
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    dialog.dismiss();
                    deletePicture();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * Sends a delete for the shown picture's id, and the bound PendingTask reacts to each state
     * change: it shows loading while Getting and hides it when finished. A non-zero retryCount
     * counts as failure and is shown with the error message from extras. On success nothing
     * changes here; the pager only moves on when updatePictures receives a new list.
     */
    private void deletePicture() {
        // Captured now, so a later change of currentIndex does not alter which picture is deleted.
        PictureInfo pictureInfo = pictures.get(currentIndex);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showTextDialog(J20AiPicturePreviewActivity.this, request.retryCount,
                                (CharSequence) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        // The task is bound before the request goes to the controller, so it is in place for the
        // first state change.
        AppManager.getInstance().getJ20Controller().deletePicture(request, pictureInfo.getPictureId());
    }

    private void onSaveClick(View view) {
        // When permission is already held the save runs at once; otherwise it resumes from
        // onRequestPermissionsResult after a grant.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveCurrentPicture();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Shows the notice together with the system prompt. The first call builds and shows the
     * dialog, and later calls refresh its title and message and show it again. The title fills the
     * permission_notice format with the storage name.
     */
    private void requestStoragePermission() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice),
                            getString(R.string.storage)))
                    .setMessageRes(R.string.permission_storage_notice)
                    .setCancelable(false)
                    .show();
        } else {
            permissionDialog.setTitleText(String.format(getString(R.string.permission_notice),
                    getString(R.string.storage)));
            permissionDialog.setMessageText(getString(R.string.permission_storage_notice));
            permissionDialog.show();
        }
        // The outcome arrives in onRequestPermissionsResult under REQUEST_STORAGE_PERMISSION.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                REQUEST_STORAGE_PERMISSION);
    }

    private void saveCurrentPicture() {
        // Saved pictures go into an AI_PICTURE subfolder of the album directory, which is created
        // on first use; mkdirs also creates any missing parent folders.
        String albumDir = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "AI_PICTURE/";
        if (!FileUtils.fileExists(albumDir)) {
            new File(albumDir).mkdirs();
        }
        // A millisecond timestamp names the file, so saving the same picture twice yields two
        // files instead of overwriting one.
        String filePath = albumDir + "IMG_" + System.currentTimeMillis() + ".jpg";

        PictureInfo pictureInfo = pictures.get(currentIndex);
        saveToAlbum(pictureInfo.getPictureUrl(), filePath);
    }

    /**
     * Closes both dialogs and opens this app's details page in system settings, where the
     * permission can be granted by hand; a failure to start that screen is swallowed.
     */
    private void onOpenSettingsClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            // Ignore
        }
    }

    private void onCancelSettingsClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Rationale accepted: reshows the notice and asks the system again, which leads back into
     * onRequestPermissionsResult.
     */
    private void onRequestPermissionClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestStoragePermission();
    }

    private void onCancelPermissionClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Used when the system will no longer prompt; the message fills guide_setting_permission with
     * the external-storage name.
     */
    private void showPermissionSettingsDialog() {
        String permissionGroup = getString(R.string.external_storage);
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), permissionGroup))
                .setPositiveButton(R.string.go_setting, this::onOpenSettingsClick)
                .setNegativeButton(R.string.cancel, this::onCancelSettingsClick)
                .show();
    }

    private void showPermissionRationaleDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::onRequestPermissionClick)
                .setNegativeButton(R.string.cancel, this::onCancelPermissionClick)
                .show();
    }

    /**
     * Downloads url to localFilePath through the shared-prefs controller. On success (retryCount
     * 0) it announces the file to the media scanner and shows a brief hint. Otherwise retryCount
     * goes to the hint dialog.
     */
    private void saveToAlbum(String url, String localFilePath) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // Broadcasting the saved file's URI to the media scanner lets gallery apps
                        // index the new image.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(localFilePath));
                        intent.setData(uri);
                        sendBroadcast(intent);

                        showSaveHint(getString(R.string.saved_into_system_album));
                    } else {
                        DialogUtil.showHintDialog(J20AiPicturePreviewActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getSharedPrefsController().downloadFile(request, url, localFilePath);
    }

    private void showSaveHint(String hint) {
        binding.tvHint.setText(hint);
        binding.tvHint.setVisibility(View.VISIBLE);
        // The hint hides itself after 1500 ms; postDelayed on the view runs hideSaveHint on the
        // main thread.
        binding.tvHint.postDelayed(this::hideSaveHint, 1500);
    }

    private void hideSaveHint() {
        binding.tvHint.setVisibility(View.GONE);
    }

    /**
     * Reads the activity's pictures list directly, one page per picture, so its item count changes
     * only when that list does, which is why updatePictures notifies it after refilling.
     */
    private class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
            // Skin styling is reapplied on every bind because holders are recycled between pages.
            holder.updateSkin();
            PictureInfo pictureInfo = pictures.get(position);
            // Scoping Glide to the ImageView ties the load to that view, so a recycled holder's
            // previous load is replaced; the placeholder id is looked up by name from the data
            // manager.
            Glide.with(holder.binding.ivPicture)
                    .load(pictureInfo.getPictureUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.binding.ivPicture);
        }

        @NonNull
        @Override
        public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                    int viewType) {
            return new PictureViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        private class PictureViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemJ20AiPicturePreviewBinding binding;

            public PictureViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_j20_ai_picture_preview, parent, false));
                binding = ItemJ20AiPicturePreviewBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {

            }
        }
    }
}
