/*
 * Runs an in-app upgrade. It reads version info from the launching intent and asks the user to
 * confirm. It then installs an already downloaded APK whose MD5 matches, or downloads the APK
 * behind a progress dialog and installs it once the checksum passes. The update dialog's positive
 * button, the download listener and installApk all use the apkFile field, which must be set before
 * the download starts because the listener hashes that same file when the download finishes. Every
 * end path calls finish, so the activity lives only as long as its dialogs.
 */
package com.telbetia.sr.mobile.ui.setting;

import com.obsalin.android.common.utils.AppLog;
import OurUtility.OurRequestManager.DownloadRequest;
import OurUtility.OurRequestManager.FileDownloader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.AppVersionInfo;
import com.telbetia.sr.mobile.framework.config.AppPaths;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.utility.Md5Utils;

import java.io.File;

public class AppUpgradeActivity extends BaseActivity {
    /**
     * Set once in onCreate from the intent extra; every later method reads its name, description,
     * file or MD5, so none of them may run while it is null.
     */
    private AppVersionInfo versionInfo;
    private MessageDialog updateDialog;
    private MessageDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;

    private FileDownloader downloadTask;
    /**
     * Named after the version under AppPaths.apkDir, so versionName 2.1.0 gives 2.1.0.apk; the
     * downloader writes it, then it is hashed and installed.
     */
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // version info
        if (getIntent() != null) {
            versionInfo = (AppVersionInfo) getIntent().getSerializableExtra("INTENT_KEY_APP_VERSION_INFO");
        }

        // invalid arguments
        if (versionInfo == null) {
            // With no version info there is nothing to offer, so the activity closes without
            // showing any dialog.
            finish();
        }

        // Show Update Dialog
        else {
            showUpdateDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed here so the progress dialog does not outlive the activity if it is destroyed
        // mid-download.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showUpdateDialog() {
        // Built only once; later calls just show the existing dialog again.
        if (updateDialog == null) {
            updateDialog = new MessageDialog(this);
            updateDialog.setTitleText(2131296659);
            updateDialog.setMessage(getString(2131296515, versionInfo.getVersionName()) + "\n" + versionInfo.getDescription());
            // Neither the back key nor an outside touch closes it, so the user must press one of
            // the two buttons.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setPositiveButton(2131296331, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();

                    // init apk file
                    File rootFolder = new File(AppPaths.apkDir + "/");
                    boolean mkdirs = false;
                    // mkdirs records whether the folder is usable; if it neither exists nor can be
                    // created, the click does nothing more.
                    if (rootFolder.exists() || rootFolder.mkdirs()) {
                        mkdirs = true;

                        apkFile = new File(AppPaths.apkDir, versionInfo.getVersionName() + ".apk");
                        // A file left from an earlier attempt is reused only if its MD5 matches;
                        // otherwise it is deleted so the download writes a new file.
                        if (apkFile.exists()) {
                            if (isApkValid(apkFile)) {
                                installApk(apkFile);
                                return;
                            } else {
                                apkFile.delete();
                            }
                        }
                    }

                    if (mkdirs) {
                        // show download progress dialog
                        showProgressDialog();

                        // start download apk
                        downloadTask = new FileDownloader(versionInfo.getFile(), apkFile, downloadListener);
                        downloadTask.start(0L);
                    }
                }
            });
            updateDialog.setNegativeButton(2131296320, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    finish();
                }
            });
        }
        updateDialog.show();
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MessageDialog(this);
            @SuppressLint("InflateParams") View progressView = getLayoutInflater().inflate(2130968662, null);
            progressBar = (ProgressBar) progressView.findViewById(R.id.dialog_progress_pb);
            progressDialog.setView(progressView);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Looked up outside the null check, so the status text is reset on every show, even when
        // the dialog is reused.
        progressText = (TextView) progressDialog.getView().findViewById(R.id.dialog_progress_tv_text);
        progressText.setText(getString(2131296642));
        progressDialog.show();
    }

    private boolean isApkValid(File apkFile) {
        // Lower-cased, then compared in both lower and upper case, so an expected MD5 in all-lower
        // or all-upper hex matches, while mixed case does not.
        String md5 = Md5Utils.getFileMd5(apkFile.getAbsolutePath()).trim().toLowerCase();
        return TextUtils.equals(md5, versionInfo.getMd5()) || TextUtils.equals(md5.toUpperCase(), versionInfo.getMd5());
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file URI cannot be handed to another app, so a FileProvider content URI is
        // used with a read grant for the installer.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", apkFile);
            AppLog.debug("share", "install: " + contentUri.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        finish();
    }

    private DownloadRequest.Listener downloadListener = new DownloadRequest.Listener() {
        // Stays 0 until the first positive length arrives, so later onContentLength calls cannot
        // change the bar's maximum.
        long totalBytes = 0;

        @Override
        public void onContentLength(long total) {
            if (total > 0 && totalBytes == 0) {
                totalBytes = total;
                // The bar counts kilobytes: a 5,242,880-byte file gives a maximum of 5120.
                progressBar.setMax((int) (total / 1024));
            }
        }

        @Override
        public void onProgress(long process, boolean isFinish) {
            progressBar.setProgress((int) process / 1024);
            if (isFinish) {
                // Posted so that the checksum, the dialog handling and the installer launch run on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isApkValid(apkFile)) {
                            installApk(apkFile);
                        } else {
                            // A file that fails the check is left in place; the next attempt finds
                            // it, fails the check again and deletes it.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showToast(getString(2131296664));
                            finish();
                        }
                    }
                });
            }
        }
    };
}
