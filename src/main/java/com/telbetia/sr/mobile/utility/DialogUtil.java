/*
 * Shows the app's dialogs and toasts on top of a BaseActivity, and most of them go through
 * showDialogWithButtons. That method skips an activity that is finishing or already shows a dialog
 * for the same error code. It fills an empty message from ErrorMessages, uses a ConfirmDialog2
 * that logs out for session-ending codes and a ToastDialog for the rest, and registers the dialog
 * with the activity under its code. The collection helpers chain a confirmation dialog into an API
 * request whose progress drives the loading view and a result dialog.
 */
package com.telbetia.sr.mobile.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.constants2.ErrorMessages;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.StartActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.CommonMessageDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;


import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DialogUtil {
    /**
     * Sends a one-item delete request for the media item and follows it through the PendingTask
     * bound to the activity. The loading view shows while the state is Getting and hides once the
     * request is finished, and then a hint dialog reports the outcome with retryCount as the error
     * code.
     */
    static private void confirmRemoveFromCollection(BaseActivity activity, MediaItem2 mediaItem2, final WeakReference<ImageView> fav) {
        ArrayList<MediaItem2> mediaItem2Array = new ArrayList<MediaItem2>();
        mediaItem2Array.add(mediaItem2);

        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();
                    DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    // Only a retryCount of zero clears the favorite icon's selected state; the
                    // icon is held weakly, and an icon that has already been collected is skipped.
                    if (apiRequest.retryCount == 0) {
                        ImageView favorite = fav.get();
                        if (favorite != null) {
                            favorite.setSelected(false);
                        }
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().requestDeleteMusicCollections(apiRequest, mediaItem2Array);
    }

    /**
     * show message
     * by default: toast
     *
     * @param context
     * @param message notice message
     */
    static public void showMessage(Context context, CharSequence message) {
        new ToastDialog.ToastDialogBuilder(context)
                .setMessage(message)
                .show();
    }

    /**
     * The empty message makes showDialogWithButtons look up the text for errorCode in
     * ErrorMessages, so only the title comes from a string resource.
     */
    static public void showHintDialog(BaseActivity activity, int errorCode) {
        showTwoTextDialog(activity, errorCode,
                AppManager.getInstance().getContext().getString(R.string.hint), "");
    }

    /**
     * Title and message both come from string resources, and no click or dismiss listener is
     * attached.
     */
    static public void showResourceDialog(BaseActivity activity, int errorCode, @StringRes int resTitle, @StringRes int resMessage) {
        showDialogWithButtons(activity, errorCode,
                AppManager.getInstance().getContext().getString(resTitle),
                AppManager.getInstance().getContext().getString(resMessage),
                null, null);
    }

    /**
     * Same as showResourceDialog with the hint title, plus a dismiss listener that is passed to
     * whichever dialog is built.
     */
    static public void showResourceDialogWithListener(BaseActivity activity, int errorCode, @StringRes int resMessage, DialogInterface.OnDismissListener onDismissListener) {
        showDialogWithButtons(activity, errorCode,
                AppManager.getInstance().getContext().getString(R.string.hint),
                AppManager.getInstance().getContext().getString(resMessage),
                null, onDismissListener);
    }

    static public void showTextDialog(BaseActivity activity, int errorCode, CharSequence message) {
        showTwoTextDialog(activity, errorCode, AppManager.getInstance().getContext().getString(R.string.hint), message);
    }

    static public void showTwoTextDialog(BaseActivity activity, int errorCode, CharSequence title, CharSequence message) {
        showDialogWithButtons(activity, errorCode, title, message, null, null);
    }

    /**
     * Shows at most one dialog per error code per activity: the isDialogShowing check here and
     * registerDialog at the end keep a second call with the same code from stacking another
     * dialog. The click listener is used only on the logout branch; the dismiss listener goes to
     * both.
     */
    static public void showDialogWithButtons(final BaseActivity activity, int errorCode, CharSequence title, CharSequence message, final DialogInterface.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null || activity.isFinishing() || activity.isDialogShowing(errorCode)) {
            return;
        }

        // Covers both null and empty text, so callers can pass either to get the standard message
        // for the code.
        if (TextUtils.isEmpty(message)) {
            message = ErrorMessages.getErrorText(activity, errorCode);
        }
        Dialog dialog;
        // these codes log out and return to the start screen
        if (errorCode == 12
                || errorCode == 13
                || errorCode == 2010
                || errorCode == 10) {
            dialog = new ConfirmDialog2.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButtonRes(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        // The caller's listener runs first. After it the dialog is dismissed and
                        // the user is logged out, all activities are finished, the stored wifi
                        // list is reset and the start screen is opened from this activity.
                        if (onClickListener != null) {
                            onClickListener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                        AppManager.getInstance().getUserController().logout();
                        ActivityStack.finishAllActivities();
                        AppManager.getInstance().getStorageClient().resetWifiList();
                        Intent intent = new Intent(activity, StartActivity.class);
                        activity.startActivity(intent);
                        }
                    })
                    .setOnDismissListener(onDismissListener)
                    .show();
        } else {
            // Any other code, for example 5, gets a plain toast-style dialog with the title and
            // message and no logout.
            dialog = new ToastDialog.ToastDialogBuilder(activity).setTitle(title).setMessage(message)
                    .setOnDismissListener(onDismissListener)
                    .show();
        }
        // Registering the dialog under its code is what lets the next isDialogShowing check for
        // the same code return early.
        activity.registerDialog(errorCode, dialog);
    }

    /**
     * Like showMessage, but the display time passed to ToastDialog is chosen by the caller.
     */
    static public void showTimedDialog(Context activity, CharSequence message, long time) {
        new ToastDialog.ToastDialogBuilder(activity)
                .setMessage(message)
                .setDuration(time)
                .show();
    }

    static public void showCommonMessage(FragmentManager fgrManager, CharSequence message) {
        CommonMessageDialog.show4(fgrManager, message);
    }

    static public void showErrorDialog(BaseActivity activity, int errorCode, String message) {
        if (activity == null || activity.isFinishing() || activity.isDialogShowing(errorCode)) {
            return;
        }
        // The message is resolved from the code and the given text, then shown with the hint title
        // under the same code, so the per-code duplicate check applies again inside
        // showDialogWithButtons.
        DialogUtil.showTextDialog(activity, errorCode, ErrorMessages.resolveErrorMessage(errorCode, message));
    }

    /**
     * create dialog and dialog view
     */
    static public void showListDialog(Context activity, final DialogCallback callback) {
        // Builds a cancelable vertical list dialog whose DeleteAdapter is constructed with the
        // caller's callback.
        new ListDialog.Builder(activity)
                .setLayoutManager(new LinearLayoutManager(activity))
                .setItemDecoration(new RecyclerViewListDecoration(activity, LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new ListDialog.DeleteAdapter(callback))
                .setCancelable(true)
                .show();
    }

    /**
     * Receives the confirmation dialog when the user confirms a delete; the callee dismisses it.
     */
    public interface DeleteCallback {
        void onDelete(Dialog dialog);
    }

    /**
     * Asks to confirm a delete; the callback runs only on the delete button, cancel just closes.
     */
    static public void showDeleteConfirm(Context context, final DeleteCallback callback) {
        new ConfirmDialog2.Builder(context)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete)
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButtonRes(R.string.delete, (dialog, which) -> callback.onDelete((Dialog) dialog))
                .show();
    }

    static public void confirmDeleteFromCollection(final BaseActivity activity, final MediaItem2 mediaItem2, final ImageView fav) {
        // Returns without showing anything for a missing or finishing activity. The message is the
        // confirm_delete_from_user_collection format filled with the device controller's
        // "collection" config value.
        if (activity == null || activity.isFinishing()) return;
        new ConfirmDialog2.Builder(activity)
                .setTitleRes(R.string.hint)
                .setMessage(String.format(activity.getResources().getString(R.string.confirm_delete_from_user_collection),
                        AppManager.getInstance().getDeviceController().getConfigValue("collection")))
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
                        // Only the confirm button sends the delete; the icon is wrapped in a weak
                        // reference here before it reaches the request callback.
                        confirmRemoveFromCollection(activity, mediaItem2, new WeakReference<>(fav));
                    }
                })
                .show();
    }

    /**
     * Callback type handed to the list dialog's DeleteAdapter.
     */
    public interface DialogCallback {
        void onDialogReady(Dialog dialog);
    }
}
