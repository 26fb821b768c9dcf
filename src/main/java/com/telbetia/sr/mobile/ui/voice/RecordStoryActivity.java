/*
 * Runs the story-recording screen. On creation it picks the first fragment from the intent extras:
 * a volume check for a new story, or a model or free recording fragment for an existing work. It
 * also registers a call-state listener and stops the app's player. When a fragment implementing
 * RecordFragmentCallback attaches, a permission flow starts. Storage is requested before the
 * microphone, and a denial leads to a rationale or settings dialog. Recording starts through
 * onStartRecording once both permissions are held. Recording fragments also get the toolbar save
 * action and call-state events through the listener interfaces they are cast to.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.StoryContent;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;

public class RecordStoryActivity extends BaseActivity {
    /**
     * Each request code names one step of the permission chain and is passed back in
     * onRequestPermissionsResult to choose the next step; storage (101) always runs before the
     * microphone (100).
     */
    private static final int REQUEST_CODE_MIC = 100;
    private static final int REQUEST_CODE_STORAGE = 101;

    /**
     * Implemented by the recording fragments; PhoneCallListener forwards each call-state change to
     * whichever fragment is stored in callStateCallback.
     */
    public interface CallStateCallback {
        public void onRinging();
        public void onIdle();
        public void onOffhook();
    }

    /**
     * Attaching a fragment of this type starts the permission check; onStartRecording follows once
     * permissions are held, and onCancel runs just before the activity finishes.
     */
    public interface RecordFragmentCallback {
        void onStartRecording();
        void onCancel();
    }

    /**
     * Receives the toolbar's save action; it is set only while a recording fragment is attached,
     * so save does nothing before that.
     */
    public interface SaveListener {
        void save();
    }

    /**
     * Static, so every instance of the activity shares this one field; onCreate overwrites it and
     * onDestroy unregisters the listener and sets it to null.
     */
    private static TelephonyManager telephonyManager;
    private PhoneCallListener callStateListener;
    private CallStateCallback callStateCallback;
    private RecordFragmentCallback fragmentCallback;
    /**
     * Created on the first permission request and then reused, with its title and message
     * rewritten for storage or microphone; it is built non-cancelable, so code must dismiss it
     * explicitly.
     */
    private PermissionNoticeDialog permissionDialog;
    private SaveListener saveListener;

    private Fragment currentFragment;

    private VoiceWork storyInfo;
    private StoryContent modelStoryResInfo;
    /**
     * 0 selects the model-story path (title, model resource info and hint); any other value,
     * including the default 1, takes the free-story hint.
     */
    private int storyType = 1;
    /**
     * Assigned only on the new-story path in onCreate and read by the permission and rationale
     * dialogs.
     */
    private String permissionHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_story);
        callStateListener = new PhoneCallListener();
        // The listener registered here is unregistered with LISTEN_NONE in onDestroy; without
        // that, call-state events would keep reaching this activity's fragments.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        storyInfo = getIntent().getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
        setupToolbar();
        onSkinChanged();

        // With no existing work in the intent, the flow starts at the volume check; otherwise it
        // goes straight to the recording fragment that matches the work's type.
        if (storyInfo == null) {
            storyType = getIntent().getIntExtra("INTENT_KEY_RECORD_STORY_TYPE", 1);
            if (storyType == 0) {
                setToolbarTitleRes(R.string.record_story);
                modelStoryResInfo = getIntent().getParcelableExtra("INTENT_KEY_MODEL_STORY_RES_INFO");
                permissionHint = getString(R.string.record_story_permission_hint);

            } else {
                permissionHint = getString(R.string.free_record_story_permission_hint);
            }
            // modelStoryResInfo is still null for a free story, so the volume fragment receives
            // null in that case.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, CheckVolumeFragment.newInstance(storyType, modelStoryResInfo), "CheckVolumeFragment").commit();

        } else {
            // Type 0 opens the model-story recorder with the record_story title; every other type
            // keeps the custom title and opens the free recorder.
            if (storyInfo.getType() == 0) {
                setToolbarTitleRes(R.string.record_story);
                RecordModelStoryFragment fragment = RecordModelStoryFragment.newInstance(storyInfo);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "RecordModelStoryFragment").commit();
            } else {
                RecordFreeStoryFragment fragment = RecordFreeStoryFragment.newInstance(storyInfo);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "RecordFreeStoryFragment").commit();
            }
        }

        // Playback is stopped so that the player and the recording do not run at the same time.
        AppManager.getInstance().getPlayerController().stopPlayer();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        currentFragment = fragment;

        if (fragment instanceof RecordFreeStoryFragment || fragment instanceof RecordModelStoryFragment) {
            saveListener = (SaveListener) fragment;
            callStateCallback = (CallStateCallback) fragment;
            endTextView.setVisibility(View.VISIBLE);
        }

        if (fragment instanceof RecordFragmentCallback) {
            this.fragmentCallback = (RecordFragmentCallback) fragment;
            checkPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the two recording fragments can ask for confirmation; any other fragment, such as
        // the volume check, falls through to the default back behaviour.
        boolean needConfirm = false;
        if (currentFragment instanceof RecordFreeStoryFragment) {
            needConfirm =  ((RecordFreeStoryFragment)currentFragment).hasRecordedContent();

        } else if (currentFragment instanceof  RecordModelStoryFragment) {
            needConfirm = ((RecordModelStoryFragment)currentFragment).hasSavedStory;
        }

        // Confirming finishes the activity directly without calling super.onBackPressed;
        // cancelling only closes the dialog and keeps the recording screen.
        if (needConfirm) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_quit_record_story)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true).show();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Collects the display names of missing permissions and picks the first step. For example, if
     * both are missing the list holds two names and the code is 101, and the microphone is
     * requested after storage is granted. If only the microphone is missing, the list holds one
     * name and the code is 100.
     */
    private void checkPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        int requestCode = -1;

        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(getString(R.string.external_storage));
            requestCode = REQUEST_CODE_STORAGE;
        }

        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            if (requestCode < 0) {
                requestCode = REQUEST_CODE_MIC;
            }
            permissions.add(getString(R.string.audio_record));
        }

        // With nothing missing no dialog is shown and recording starts at once.
        if (!permissions.isEmpty()) {
            showPermissionDialog(permissions, requestCode);
        } else {
            onPermissionsGranted();
        }
    }

    private boolean hasPermission(String permission) {
        return PermissionUtil.hasPermission(this, permission);
    }

    private void setupToolbar() {
        // The save action is registered here but hidden until onAttachFragment sees a recording
        // fragment.
        setToolbarTitleRes(R.string.custom_record_story);
        setToolbarEndAction(RecordStoryActivity.this::onSaveClick, R.string.save);
        endTextView.setVisibility(View.GONE);
    }

    private void onSaveClick(View view) {
        if (saveListener != null) {
            saveListener.save();
        }
    }

    /**
     * The fragment is told to cancel before finish so it can stop any work it started.
     */
    private void onRecordCancelled() {
        if (fragmentCallback != null) {
            fragmentCallback.onCancel();
        }
        finish();
    }

    private void onPermissionsGranted() {
        if (fragmentCallback != null) {
            fragmentCallback.onStartRecording();
        }
    }

    /**
     * Shows the non-cancelable notice dialog while the system permission prompt is up, then
     * requests one permission for the given code. Codes other than the two defined ones do
     * nothing.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == REQUEST_CODE_STORAGE) {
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

            // The outcome arrives in onRequestPermissionsResult with REQUEST_CODE_STORAGE, which
            // then chains to the microphone request.
            ActivityCompat.requestPermissions(RecordStoryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);

        } else if (requestCode == REQUEST_CODE_MIC) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.mic)))
                        .setMessageRes(R.string.permission_microphone_notice)
                        .setCancelable(false)
                        .show();

            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.mic)));
                permissionDialog.setMessageText(getString(R.string.permission_microphone_notice));
                permissionDialog.show();
            }

            ActivityCompat.requestPermissions(RecordStoryActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_MIC);
        }
    }

    /**
     * Used when a permission is denied and no rationale should be shown. The dialog offers the
     * app's system settings page, and both buttons end the recording screen. A permission outside
     * the three cases leaves permissionName at its initial value.
     */
    private void showSettingsDialog(String permission) {
        String permissionName = "";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.storage);
                break;
            case Manifest.permission.CAMERA:
                permissionName = getString(R.string.permission_camera);
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionName = getString(R.string.audio_record);
                break;
        }

        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.request_permission)
                        .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                        .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The notice dialog cannot be cancelled by the user, so it is
                                // closed here before the screen is left.
                                if (permissionDialog != null && permissionDialog.isShowing()) {
                                    permissionDialog.dismiss();
                                }

                                // If no activity can handle the settings intent, the error is only
                                // logged and the flow still continues to cancel.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    AppLog.debug("record story activity", "Go to application settings error");
                                }

                                // The screen finishes whether or not the settings page opened;
                                // returning from settings does not resume this recording flow.
                                onRecordCancelled();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (permissionDialog != null && permissionDialog.isShowing()) {
                                    permissionDialog.dismiss();
                                }
                                onRecordCancelled();
                            }
                        }).show();
    }

    /**
     * Confirming repeats the same permission request; cancelling closes any notice dialog and ends
     * the screen.
     */
    private void showRationaleDialog(final int requestCode) {
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.request_permission)
                        .setMessage(permissionHint)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                requestPermission(requestCode);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (permissionDialog != null && permissionDialog.isShowing()) {
                                    permissionDialog.dismiss();
                                }
                                onRecordCancelled();
                            }
                        }).show();
    }

    /**
     * Lists the missing permissions by name. Because the dialog is not cancelable, the only way on
     * is the got-it button, which starts the first request in the chain.
     */
    private void showPermissionDialog(ArrayList<String> permissions, final int requestCode) {
        PermissionDialogNew.StringAdapter adapter = new PermissionDialogNew.StringAdapter(permissions);

        new PermissionDialogNew.Builder(this)
                    .setTitle(R.string.permission)
                    .setMessage(permissionHint)
                    .setAdapter(adapter)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            requestPermission(requestCode);
                        }
                    }).setCancelable(false).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage branch also requires one result per requested permission; a result that
        // fails these checks triggers no further step, and the notice dialog stays open.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.length > 0 && grantResults.length == permissions.length) {

            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // A denial that still allows a rationale re-explains and asks again; otherwise the
                // user is sent to the settings dialog, since the system will not prompt again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showRationaleDialog(REQUEST_CODE_STORAGE);

                } else {
                    showSettingsDialog(permissions[0]);
                }

            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // The microphone is requested even when it is already held, so the chain always
                // passes through the microphone branch before recording starts.
                requestPermission(REQUEST_CODE_MIC);
            }

        } else if (requestCode == REQUEST_CODE_MIC && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showRationaleDialog(REQUEST_CODE_MIC);

                } else {
                    showSettingsDialog(permissions[0]);
                }

            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // This is the only place in the permission chain where onStartRecording is reached
                // after a prompt.
                onPermissionsGranted();
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check lets onDestroy run safely when the listener was already removed; clearing
        // callStateListener drops the activity's reference to it.
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
            telephonyManager = null;
        }
    }

    // listen phone call state. If a phone call comes, should handle recording
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // States arrive as TelephonyManager constants; each one is forwarded only if a
            // recording fragment has set callStateCallback, and any other value is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (callStateCallback != null)
                        callStateCallback.onRinging();
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (callStateCallback != null)
                        callStateCallback.onOffhook();
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    if (callStateCallback != null)
                        callStateCallback.onIdle();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
