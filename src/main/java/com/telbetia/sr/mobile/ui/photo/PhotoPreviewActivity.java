/*
 * Shows the current device's photos as swipeable, zoomable pages and lets the user delete or share
 * the one on screen. onCreate loads the list from the shared data controller, picks the start page
 * from the photo passed in the intent, and builds the pager. A local broadcast and the
 * current-device LiveData both call reloadPhotos, which swaps the new list into the adapter and
 * closes the screen when the list is empty. Deleting from the system album may first need
 * write-storage permission; the permission result then reopens the delete dialog, shows a
 * rationale dialog, or offers the app settings page.
 */
package com.telbetia.sr.mobile.ui.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.MultipleTouchViewPager;
import com.telbetia.sr.mobile.ui.shared.ZoomImageView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.CheckboxConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ShareUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoPreviewActivity extends BaseActivity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so results for other
     * request codes are ignored here.
     */
    private static final int PERMISSION_REQUEST_CODE = 202;

    /**
     * Index of the page on screen; reloadPhotos clamps it and the page listener updates it,
     * keeping it inside photos while the list is non-empty.
     */
    private int currentPosition;
    private MultipleTouchViewPager pager;
    private PhotoPagerAdapter adapter;
    /**
     * Replaced as a whole on each reload and then handed to the adapter through setPhotos, so both
     * hold the same list instance.
     */
    private List<PhotoInfo> photos = new ArrayList<>();
    /**
     * The three dialogs are built on first use and then reused; the notice dialog stays up while
     * the system permission request is pending.
     */
    private ConfirmDialog rationaleDialog;
    private ConfirmDialog settingsDialog;
    private PermissionNoticeDialog storageNoticeDialog;

    private final BroadcastReceiver photoInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same action string is used for the IntentFilter in registerSkinReceiver; the
            // check guards against any other action reaching this receiver.
            if ("BROADCAST_ACTION_PHOTO_INFO_LIST".equals(intent.getAction())) {
                reloadPhotos();
            }
        }
    };

    /**
     * Called from onDestroy so the local receiver does not outlive the activity.
     */
    private void unregisterSkinReceiver() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.photoInfoReceiver);
    }

    /**
     * Matches by server id rather than object identity, since the intent carries a deserialized
     * copy of the photo. A null photo, an empty list or no match all give page 0.
     */
    private int findPhotoIndex(PhotoInfo photo) {
        if (photo != null) {
            if (!this.photos.isEmpty()) {
                for(int i = 0; i < this.photos.size(); ++i) {
                    if (this.photos.get(i).getServerId() == photo.getServerId()) {
                        return i;
                    }
                }
            }

        }
        return 0;
    }

    /**
     * The observer is tied to this activity's lifecycle, so LiveData removes it on destroy; a
     * device change reloads the list for the new device.
     */
    private void observePhotoInfoChanges() {
        final PhotoPreviewActivity activity = this;
        AppManager.getInstance().getDeviceController().getCurrentDeviceIdLiveData().observe(this, key -> {
            activity.onPhotoInfoChanged(key);
        });
    }

    /**
     * Must run before the receiver and observer are registered, because reloadPhotos uses the
     * adapter this method creates.
     */
    private void setupPager() {
        final PhotoPreviewActivity activity = this;
        // The title takes a 1-based page number and the total, e.g. position 0 of 5 photos passes
        // 1 and 5.
        this.setToolbarTitle2(this.getString(R.string.title_page_count, new Object[]{this.currentPosition + 1, this.photos.size()}));
        this.pager = (MultipleTouchViewPager)this.findViewById(R.id.photo_preview_pager);
        this.adapter = new PhotoPreviewActivity.PhotoPagerAdapter(this, this.photos);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                activity.updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        this.pager.setAdapter(this.adapter);
        // Set after the adapter so the pager already has pages to jump to; before that the
        // position would have nothing to apply to.
        this.pager.setCurrentItem(this.currentPosition);
    }

    /**
     * The device id from the LiveData is not used; reloadPhotos reads the current device itself.
     */
    private void onPhotoInfoChanged(String key) {
        this.reloadPhotos();
    }

    /**
     * Closes the storage notice too, since no permission request is pending once the user leaves
     * for settings.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.storageNoticeDialog != null && this.storageNoticeDialog.isShowing()) {
            this.storageNoticeDialog.dismiss();
        }

        // Opens this app's details page in system settings using a package URI; any failure to
        // start it is swallowed and the screen stays as it is.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
            this.startActivity(intent);
        } catch (Exception ignored) {
        }

    }

    private void onSettingsDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.storageNoticeDialog != null && this.storageNoticeDialog.isShowing()) {
            this.storageNoticeDialog.dismiss();
        }

    }

    /**
     * Asking again keeps the notice dialog showing until the new result arrives.
     */
    private void onRationaleConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.requestStoragePermission();
    }

    private void onRationaleCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.storageNoticeDialog != null && this.storageNoticeDialog.isShowing()) {
            this.storageNoticeDialog.dismiss();
        }

    }

    private void updateTitle(int currentPosition) {
        this.currentPosition = currentPosition;
        this.setToolbarTitle2(this.getString(R.string.title_page_count, new Object[]{this.currentPosition + 1, this.photos.size()}));
    }

    /**
     * Example: viewing page index 4 of 5 photos when the reload returns 3 photos moves
     * currentPosition to 2 and passes 3 and 3 to the title. An empty result finishes the activity
     * instead of showing an empty pager.
     */
    private void reloadPhotos() {
        this.photos = AppManager.getInstance().getSharedDataController().getPhotos(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (this.photos.isEmpty()) {
            this.finish();

        } else {
            if (this.currentPosition >= this.photos.size()) {
                this.currentPosition = this.photos.size() - 1;
            }

            this.adapter.setPhotos(this.photos);
            this.adapter.notifyDataSetChanged();
            this.updateTitle(this.currentPosition);
        }
    }

    /**
     * Does not change the local list; it changes only through reloadPhotos. The task is bound
     * before the request is issued, so it is already attached when the request's state begins to
     * change.
     */
    private void deletePhoto(final PhotoInfo photo, final boolean fromSystemAlbum) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is being fetched a loading indicator shows; once finished it
                // is hidden and the outcome is chosen by retryCount.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    PhotoPreviewActivity.this.showLoading();
                } else {
                    if (apiRequest.isFinished()) {
                        PhotoPreviewActivity.this.hideLoading();
                        int retryCount = apiRequest.retryCount;
                        // Zero refreshes the media store for the photo, but only when the user
                        // also chose removal from the system album; 3002 shows a fixed message and
                        // any other value is passed to the generic hint dialog.
                        if (retryCount == 0) {
                            if (fromSystemAlbum) {
                                AppManager.getInstance().getPhotoController().refreshMediaStore(PhotoPreviewActivity.this, photo);
                            }
                        } else if (retryCount == 3002) {
                            DialogUtil.showMessage(PhotoPreviewActivity.this, PhotoPreviewActivity.this.getString(R.string.delete_photo_permission_denied));
                        } else {
                            DialogUtil.showHintDialog(PhotoPreviewActivity.this, apiRequest.retryCount);
                        }
                    }

                }
            }
        });
        AppManager.getInstance().getPhotoController().requestDeleteAlbumFile(apiRequest, photo.getDeviceId(), photo.getObjectName());
    }

    /**
     * Only write-storage has a display name here. The message is formatted only when the dialog is
     * first built; later calls show the cached dialog unchanged.
     */
    private void showSettingsDialog(String permission) {
        String permissionName = "";
        switch (permission) {
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                permissionName = this.getString(R.string.external_storage);
                break;
        }

        if (this.settingsDialog == null) {
            final PhotoPreviewActivity activity = this;
            this.settingsDialog = (new ConfirmDialog.ConfirmDialogBuilder(this)).setTitleRes(R.string.request_permission).setMessage(String.format(this.getString(R.string.guide_setting_permission), permissionName)).setPositiveButton(R.string.go_setting, (dialog, which) -> {
                activity.openAppSettings(dialog, which);
            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                activity.onSettingsDialogCancel(dialog, which);
            }).create();
        }

        this.settingsDialog.show();
    }

    private void showRationaleDialog() {
        if (this.rationaleDialog == null) {
            final PhotoPreviewActivity activity = this;
            this.rationaleDialog = (new ConfirmDialog.ConfirmDialogBuilder(this)).setTitleRes(R.string.request_permission).setMessageRes(R.string.common_permission_hint).setPositiveButton(R.string.confirm, (dialog, which) -> {
                activity.onRationaleConfirm(dialog, which);
            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                activity.onRationaleCancel(dialog, which);
            }).create();
        }

        this.rationaleDialog.show();
    }

    /**
     * The checkbox starts unchecked, so a plain confirm deletes without touching the system album
     * or asking for permission.
     */
    private void showDeleteDialog(final PhotoInfo photo) {
        (new CheckboxConfirmDialog.Builder(this)).setTitleRes(R.string.title_delete_photo).setMessageRes(R.string.des_delete_photo).setCheckboxHintRes(R.string.delete_from_system_album).setChecked(false).setPositiveButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof CheckboxConfirmDialog) {
                    boolean checked = ((CheckboxConfirmDialog)dialog).isChecked();
                    // Runtime permissions exist only from API 23, and a result other than 0
                    // (granted) means write-storage is missing. In that case the delete is not
                    // performed; after a grant the permission callback reopens this dialog for the
                    // current photo so the user confirms again.
                    if (checked && Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(PhotoPreviewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        PhotoPreviewActivity.this.requestStoragePermission();
                    } else {
                        PhotoPreviewActivity.this.deletePhoto(photo, checked);
                    }

                    dialog.dismiss();
                }
            }
        }).setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app reach
     * photoInfoReceiver.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_PHOTO_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.photoInfoReceiver, filter);
    }

    public void onClickDeletePhoto(View view) {
        // Also called with a null view after a permission grant, since the view argument is
        // unused.
        this.showDeleteDialog(this.photos.get(this.currentPosition));
    }

    public void onClickSharePhoto(View view) {
        // The album directory string and the file name are concatenated directly, e.g. object name
        // "a" and type "jpg" give the directory plus "a.jpg".
        final String filePath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + this.photos.get(this.currentPosition).getObjectName() + "." + this.photos.get(this.currentPosition).getFileType();
        // Sharing works on the copy in the album directory; the media scan broadcast makes that
        // copy visible to gallery apps before the share dialog opens. If the copy fails, only a
        // debug log is written and no dialog appears.
        if (FileUtils.copyFile(this.photos.get(this.currentPosition).getLocalPath(), filePath)) {
            File file = new File(filePath);
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
            ArrayList<ShareDialog.Adapter.ShareItem> shareList = new ArrayList<>();
            shareList.add(new ShareDialog.Adapter.ShareItem(this.getString(R.string.wechat), R.drawable.common_ic_we_chat_round, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.shareMediaFileToWeChat(PhotoPreviewActivity.this, filePath, ShareUtil.ShareFileType.Picture);
                }
            }));
            shareList.add(new ShareDialog.Adapter.ShareItem(this.getString(R.string.qq), R.drawable.common_ic_qq_round, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.shareMediaFileToQQ(PhotoPreviewActivity.this, filePath, ShareUtil.ShareFileType.Picture);
                }
            }));
            (new ShareDialog.ShareDialogBuilder(this)).setAdapter(new ShareDialog.Adapter(shareList)).show();
        } else {
            AppLog.debug("SharePhoto", "copy file fail");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_preview);
        // The photos must be loaded before findPhotoIndex and setupPager, which both read this
        // list.
        this.photos = AppManager.getInstance().getSharedDataController().getPhotos(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        PhotoInfo photoInfo = (PhotoInfo)this.getIntent().getSerializableExtra("INTENT_KEY_PHOTO_INFO_PREVIEW");
        this.currentPosition = this.findPhotoIndex(photoInfo);
        this.setupPager();
        // Runs after setContentView because it looks up the toolbar image views.
        this.onSkinChanged();
        this.registerSkinReceiver();
        this.observePhotoInfoChanges();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterSkinReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The request asks for one permission, so only the first result is checked; a grant
            // reopens the delete dialog and removes the notice.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                this.onClickDeletePhoto((View)null);
                if (this.storageNoticeDialog != null && this.storageNoticeDialog.isShowing()) {
                    this.storageNoticeDialog.dismiss();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                this.showRationaleDialog();
            } else {
                this.showSettingsDialog(permissions[0]);
            }
        }

    }

    /**
     * The notice dialog cannot be cancelled by the user; the grant path and the rationale and
     * settings dialogs dismiss it.
     */
    public void requestStoragePermission() {
        if (this.storageNoticeDialog == null) {
            this.storageNoticeDialog = (new PermissionNoticeDialog.Builder(this)).setMessage(String.format(this.getString(R.string.permission_notice), this.getString(R.string.storage))).setMessageRes(R.string.permission_storage_notice).setCancelable(false).show();
        } else if (!this.storageNoticeDialog.isShowing()) {
            this.storageNoticeDialog.show();
        }

        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Icons are set by resource name, so each skin change reapplies them.
        ViewStyles.setImageFromResource(this, (ImageView)this.findViewById(R.id.iv_delete_photo),
                "ic_toolbar_delete");
        ViewStyles.setImageFromResource(this, (ImageView)this.findViewById(R.id.iv_share_photo),
                "ic_toolbar_share");
    }

    /**
     * Pages are ZoomImageViews; views removed by destroyItem go into a pool that instantiateItem
     * reuses before creating new ones.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<PhotoInfo> photos;
        private Context context;
        private int cachedCount;
        private LinkedList<View> recycledViews = null;
        private LayoutInflater inflater = null;
        /**
         * Holds the view most recently built by instantiateItem, not necessarily the page on
         * screen.
         */
        private ZoomImageView currentView = null;

        public PhotoPagerAdapter( Context context, List<PhotoInfo> photos) {

            this.photos = photos;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.recycledViews = new LinkedList<>();
        }

        /**
         * Takes effect only after notifyDataSetChanged, which makes the pager query getCount and
         * rebuild its pages.
         */
        public void setPhotos(List<PhotoInfo> photos) {
            this.photos = photos;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppLog.debug("Preview", "destroyItem: " + position);
            View view = (View)object;
            container.removeView(view);
            // The removed view is kept for reuse instead of being discarded.
            this.recycledViews.add(view);
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AppLog.debug("Preview", "instantiateItem: " + position);
            if (this.recycledViews.size() == 0) {
                this.currentView = new ZoomImageView(container.getContext());
            } else {
                // A pooled view still shows its old image until Glide loads the new one or the
                // placeholder.
                this.currentView = (ZoomImageView)this.recycledViews.removeFirst();
            }

            // The placeholder drawable is looked up by name through the data manager, so it
            // follows the current resources.
            Glide.with(this.context).load(this.photos.get(position).getLocalPath()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("photo_placeholder")).into(this.currentView);
            // Each page fills the pager.
            container.addView(this.currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return this.currentView;
        }

        @Override
        public void notifyDataSetChanged() {
            this.cachedCount = this.getCount();
            super.notifyDataSetChanged();
        }

        // Every page is rebuilt when the data set changes.
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the pager destroy and re-instantiate
            // all live pages on each data change, so a reload never leaves a page showing a
            // removed photo.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
