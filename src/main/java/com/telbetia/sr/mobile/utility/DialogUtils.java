package com.telbetia.sr.mobile.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;

/**
 * The dialog shown when the user has denied a permission the screen needs.
 */
public class DialogUtils {

    /**
     * Names the denied permission and offers the app's system settings page. "Cancel" runs
     * onCancel; "go to settings" opens the settings page and runs onSettings.
     */
    public static void showPermissionDeniedDialog(Activity activity, String permissionName,
                                                  View.OnClickListener onCancel, View.OnClickListener onSettings) {
        new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setMessage(permissionName + "\n" + activity.getString(R.string.manual_open_settings))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    onCancel.onClick(null);
                })
                .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    onSettings.onClick(null);
                })
                .setCancelable(false)
                .show();
    }
}
