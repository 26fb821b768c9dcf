/*
 * Downloads an update APK for one SoftwareInfo on a background thread, shows its progress in a
 * notification, and then opens the system installer on it. The file is kept in the shared cache
 * directory under the task's version id, so isDownloaded and installApk find it by that name
 * alone. A static list, shared by every instance, holds the tasks being downloaded, so
 * downloadOrInstall can skip a task already in flight. The download thread removes the task from
 * that list when it ends. All notification and install work is posted to the Handler, so it runs
 * on the thread that built the updater.
 */
package com.telbetia.sr.mobile.ui.shared.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.SoftwareInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.NotificationUtil;
import com.obsalin.android.push.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.constants2.AppConstants2;

public class ApkUpdater {

    private boolean cancelled = false;
    private SoftwareInfo task;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the updater,
     * and that thread needs a Looper; every post from the download thread runs there.
     */
    private Handler handler = new Handler();
    /**
     * Starts at -10 so the first updateProgress(0) passes the 5-point step check (0 - -10 = 10).
     */
    private int lastProgress = -10;
    /**
     * Shared across all instances; it holds each task from startDownload until the end of its
     * download thread.
     */
    private static ArrayList<SoftwareInfo> pendingDownloads = new ArrayList<>();

    public ApkUpdater(SoftwareInfo task) {
        this.task = task;
    }

    /**
     * True once a file named by the version id exists in the shared cache dir; the download thread
     * creates that name only by renaming its temp file after the read loop.
     */
    public static boolean isDownloaded(SoftwareInfo task) {
        String apkPath = AppManager.getInstance().getSharedPrefsController()
                .getShareCacheDir(AppManager.getInstance().getContext()).getPath();
        File downloadedFile = new File(apkPath, task.getVersionId());
        return downloadedFile.exists();
    }

    private void cancelNotification() {
        handler.post(() -> {

            NotificationManager notificationManager = (NotificationManager) AppManager.getInstance().getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The tag and id match those used by updateProgress, so this removes that same
            // progress notification.
            notificationManager.cancel(AppConstants2.UPDATE_NOTIFICATION_CHANNEL, task.getSoftName().hashCode());
        });
    }

    // 安装apk文件
    private void installApk() {
        String Path = AppManager.getInstance().getSharedPrefsController()
                .getShareCacheDir(AppManager.getInstance().getContext()).getPath();
        File apkFinale = new File(Path, task.getVersionId());
        if (!apkFinale.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package URI is only readable by other apps if access is granted, so read permission
        // is given to each activity that resolves the install intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 以上通过FileProvider来向外部暴露私有文件
            Uri apkUri = FileProvider
                    .getUriForFile(AppManager.getInstance().getContext(), "com.telbetia.sr.mobile.allFileProvider", apkFinale);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = AppManager.getInstance().getContext().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                AppManager.getInstance().getContext().grantUriPermission(packageName, apkUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkFinale),
                    "application/vnd.android.package-archive");
        }
        // Needed so startActivity works from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getInstance().getContext().startActivity(intent);
    }

    /**
     * Matches on package name and version code rather than object identity, so a new SoftwareInfo
     * for the same version counts as queued.
     */
    public static boolean isQueued(SoftwareInfo task) {
        for (SoftwareInfo t : pendingDownloads) {
            if (task.getPackageName().equals(t.getPackageName()) &&
                    task.getVersionCode().equals(t.getVersionCode())) {
                return true;
            }
        }
        return false;
    }

    private void updateProgress(int progress) {
        if (progress < 0 || progress > 100) {
            return;
        }
        // only refresh the notification in steps of at least 5 percent
        if (progress - lastProgress < 5) {
            return;
        }
        lastProgress = progress;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = AppManager.getInstance().getContext();

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.notification_update);

                remoteViews.setImageViewResource(R.id.iv_notification_icon,
                        R.mipmap.ic_launcher);
                remoteViews.setTextViewText(R.id.tv_notification_content_title,
                        String.format(context.getString(R.string.download_percent),
                                progress));
                remoteViews.setProgressBar(R.id.pb_notification, 100,
                        progress, false);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                        NotificationUtil.getSystemChannel(context));
                builder.setContent(remoteViews)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setSmallIcon(R.mipmap.ic_launcher);
                if(PushManager.getPushType(context) == 1){
                    builder.setCategory("CATEGORY_PROGRESS");
                }
                Notification notification = builder.build();
                // Marks the notification as ongoing, so it is not swiped away while the download
                // runs.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(AppConstants2.UPDATE_NOTIFICATION_CHANNEL, task.getSoftName().hashCode(),
                        notification);
            }
        });
    }

    private class DownloadThread extends Thread {

        @Override
        public void run() {
            String apkPath = AppManager.getInstance().getSharedPrefsController()
                    .getShareCacheDir(AppManager.getInstance().getContext()).getPath();
            // Data goes to a fixed temp name first and takes the version-id name only after the
            // loop, so isDownloaded never sees a file that failed partway.
            File tempFile = new File(apkPath, "tempDownloadFile");
            File apkFinale = new File(apkPath, task.getVersionId());

            // The finally block clears the notification and drops the task from the pending list
            // on success and on failure alike, so a later downloadOrInstall can start it again.
            try {
                updateProgress(0);
                URL url = new URL(task.getSoftUrl());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();
                int fileLength = c.getContentLength();
                InputStream is = c.getInputStream();
                File directory = new File(apkPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int progress = 0;

                do {
                    int readLen = is.read(buffer);
                    progress += readLen;
                    // Percent is bytes read over the Content-Length; for example, 512000 of
                    // 2048000 bytes gives 25.
                    updateProgress((int) ((float) progress / fileLength * 100));
                    if (readLen <= 0) {
                        break;
                    }
                    fos.write(buffer, 0, readLen);
                } while (!cancelled);
                fos.close();
                is.close();

                tempFile.renameTo(apkFinale);
                // Installation is posted to the Handler so it runs on the updater's thread, not on
                // this download thread.
                handler.post(() -> installAfterDownload(ApkUpdater.this));

            } catch (IOException e) {
                // On a connect or read failure, any file under the final name is removed, so the
                // task is not reported as downloaded.
                apkFinale.delete();
            } finally {
                // 取消通知
                cancelNotification();

                // delete the task from pending list.
                pendingDownloads.remove(task);
            }
        }

        private static void installAfterDownload(ApkUpdater apkUpdater) {
            apkUpdater.installApk();
        }
    }

    public void startDownload() {
        // Queued before the thread starts, so isQueued already sees it while the thread runs.
        pendingDownloads.add(task);
        new DownloadThread().start();
    }

    /**
     * Installs a file that is already downloaded; otherwise it starts a download, unless one for
     * the same package and version is queued, in which case it does nothing.
     */
    public void downloadOrInstall() {
        if (isDownloaded(task)) {
            installApk();
        } else if (!isQueued(task)) {
            startDownload();
        }
    }
}
