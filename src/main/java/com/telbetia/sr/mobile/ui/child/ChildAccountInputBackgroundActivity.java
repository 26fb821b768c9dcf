/*
 * Shows a child account's current background image and lets the user pick a new one from the
 * gallery, passing the chosen image's Uri on to the crop screen. The current background comes from
 * a string extra, or a default drawable when that extra is empty. Picking goes through pickPhoto:
 * below Android 10 without storage permission it shows a notice dialog and requests the
 * permission. The outcome then opens the gallery, shows a rationale dialog whose confirm button
 * retries pickPhoto, or shows a dialog leading to the app's settings page. The three dialogs are
 * built on first use, reused, and dismissed in onDestroy.
 */
package com.telbetia.sr.mobile.ui.child;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityChildAccountInputBackgroundBinding;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;

public class ChildAccountInputBackgroundActivity extends TransparentStatusActivity {

    /**
     * onActivityResult matches this code to recognise the gallery pick; the permission request in
     * pickPhoto uses its own code, 101.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 0x1;

    private ActivityChildAccountInputBackgroundBinding binding;

    /**
     * Stays on screen while a permission request is pending; it is dismissed on grant or by the
     * buttons of the follow-up dialogs.
     */
    private PermissionNoticeDialog noticeDialog;
    /**
     * Built once on first denial and reused on later denials.
     */
    private ConfirmDialog rationaleDialog;
    private ConfirmDialog settingsDialog;

    /**
     * The picked image's Uri comes back through onActivityResult under PICK_IMAGE_REQUEST_CODE. If
     * starting the picker throws, for instance when no app handles the intent, a hint dialog is
     * shown instead of letting the exception escape.
     */
    private void openPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.open_photo_album_failed);
        }
    }

    private void initViews() {
        setToolbarPadding();
        setLightStatusBar(false);

        binding.toolbarBackImage.setOnClickListener(this::onBackClicked2);

        binding.switchText.setOnClickListener(this::onPickClicked);

        // A missing or empty extra falls back to the bundled default background.
        String url = getIntent().getStringExtra("INTENT_KEY_STRING");
        if (TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(R.drawable.common_ic_child_account_bg_default)
                    .into(binding.backgroundImage);
        } else {
            Glide.with(this)
                    .load(url)
                    .into(binding.backgroundImage);
        }
    }

    private void onBackClicked2(View view) {
        onBackPressed();
    }

    private void onPickClicked(View view) {
        pickPhoto();
    }

    @SuppressWarnings("all")
    private void onGoSettingClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e1) {

        }
    }

    @SuppressWarnings("all")
    private void onSettingCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    /**
     * Runs the whole flow again, so pickPhoto re-checks the permission and, if it is still
     * missing, requests it again.
     */
    private void onRationaleConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        pickPhoto();
    }

    @SuppressWarnings("all")
    private void onRationaleCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    private void openCropper(Uri uri) {
        Intent intent = new Intent(this, ChildAccountCropBackgroundActivity.class);
        intent.putExtra("parcelable", uri);
        startActivity(intent);
    }

    /**
     * The settings dialog is created only once, so its message keeps the permission name from the
     * first call. Only WRITE_EXTERNAL_STORAGE maps to a readable name; any other permission leaves
     * the name blank in the formatted message.
     */
    @SuppressWarnings("all")
    private void showPermissionDeniedDialog(String permission) {
        String permissionName = "";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.external_storage);
                break;
            default:
                break;
        }
        if (settingsDialog == null) {
            settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                    .setPositiveButton(R.string.go_setting, this::onGoSettingClicked)
                    .setNegativeButton(R.string.cancel, this::onSettingCancelClicked)
                    .create();
        }
        settingsDialog.show();
    }

    @SuppressWarnings("all")
    private void showPermissionRationale() {
        if (rationaleDialog == null) {
            rationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, this::onRationaleConfirmed)
                    .setNegativeButton(R.string.cancel, this::onRationaleCancelled)
                    .create();
        }
        rationaleDialog.show();
    }

    /**
     * Entry point for picking: on Android 10 and later, or with storage permission granted, it
     * opens the gallery at once;
     * otherwise it shows the notice dialog and asks for the permission, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    public void pickPhoto() {
        // From API 29 (Q) the storage check is skipped entirely and the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openPhotoAlbum();
        } else {
            // The notice is built and shown on the first request, then re-shown on later requests
            // only if it is hidden, so it never stacks.
            if (noticeDialog == null) {
                noticeDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                        .setMessageRes(R.string.permission_storage_notice)
                        .setCancelable(false)
                        .show();
            } else if (!noticeDialog.isShowing()) {
                noticeDialog.show();
            }
            // The user's answer comes back through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires this request code and a returned Uri; a cancelled pick with no data does
        // nothing.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && data != null && data.getData() != null) {
            openCropper(data.getData());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityChildAccountInputBackgroundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        // Applies skin styling once, after the binding and the views are set up.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so none outlives the activity, and drops the
        // references to the rationale and settings dialogs.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        if (rationaleDialog != null) {
            if (rationaleDialog.isShowing()) {
                rationaleDialog.dismiss();
            }
            rationaleDialog = null;
        }
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant opens the gallery and closes the notice. On denial,
        // shouldShowRequestPermissionRationale returns true when the user may still be asked
        // again, which leads to the rationale dialog and a retry. It returns false after a
        // permanent denial, which leads to the settings dialog. Example: a first denial gives true
        // and shows the rationale; a later denial marked "don't ask again" gives false and shows
        // the settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPhotoAlbum();
            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
        } else if (permissions.length > 0) {
            boolean afterFirst = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            if (afterFirst) {
                showPermissionRationale();
            } else {
                showPermissionDeniedDialog(permissions[0]);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder(binding.toolbarBackImage).loadImage("ic_back_light");

        // Gives the switch text a white border, sized from the size_15 and size_1 dimensions.
        ViewStyles.textBuilder(binding.switchText).setBorderBackground(0, R.dimen.size_15, true, true, true, true, R.dimen.size_1, Color.WHITE);
    }
}
