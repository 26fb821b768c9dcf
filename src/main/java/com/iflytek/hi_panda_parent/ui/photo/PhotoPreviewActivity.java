/*
 * Shows the current device's photos as a swipeable full-screen pager, starting at the photo passed
 * in the launch intent, and lets the user delete or share the photo on screen. onCreate loads the
 * list from the data manager, finds the starting index, builds the pager and registers a local
 * broadcast receiver. That receiver reloads the list when either list broadcast arrives, so later
 * changes to the list reach the pager. mCurrentIndex is the shared cursor: the page listener,
 * loadPhotos, the toolbar title and the delete and share handlers all read or write it.
 */
package com.iflytek.hi_panda_parent.ui.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.photo.PhotoInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.MultipleTouchViewPager;
import com.iflytek.hi_panda_parent.ui.shared.ZoomImageView;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.AlertDialogHelper;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ShareDialog;
import com.iflytek.hi_panda_parent.utility.DebugLog;
import com.iflytek.hi_panda_parent.utility.ShareHelper;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册预览功能
 */

public class PhotoPreviewActivity extends BaseActivity {


    /**
     * Each load replaces this list rather than changing it in place, and the adapter is handed the
     * new reference so its count follows it.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();
    private MultipleTouchViewPager mViewPager;
    private PhotoPagerAdapter mAdapter;
    /**
     * Zero-based position of the page on screen. The toolbar shows it plus one, so index 2 in a
     * list of 5 reads as page 3 of 5.
     */
    private int mCurrentIndex;
    /**
     * Reloads for both actions added in registerReceivers, but only while it is registered, from
     * onCreate to onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPhotos();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // Must run before indexOfPhoto and initView, because both read this list.
        mPhotoList = AppContext.getInstance().getDataManager().getPhotoList(AppContext.getInstance().getDeviceManager().getCurrentDeviceId());
        // Falls back to the first page when the extra is absent or its photo is no longer in the
        // list.
        mCurrentIndex = indexOfPhoto((PhotoInfo) getIntent().getSerializableExtra("INTENT_KEY_PHOTO_INFO_PREVIEW"));
        initView();
        refreshStyle();
        registerReceivers();

    }

    /**
     * Refetches the list and closes the screen if it is now empty. Otherwise it clamps the cursor
     * back into range: viewing index 4 of 5 when the last photo goes leaves 4 entries, so the
     * index becomes 3.
     */
    final void loadPhotos() {
        mPhotoList = AppContext.getInstance().getDataManager().getPhotoList(AppContext.getInstance().getDeviceManager().getCurrentDeviceId());
        if (mPhotoList.isEmpty()) {
            finish();
        } else {
            if (mCurrentIndex >= mPhotoList.size()) {
                mCurrentIndex = mPhotoList.size() - 1;
            }
            // The adapter holds its own reference, so it must get the new list before being
            // notified, or getCount would still report the old size.
            mAdapter.setPhotos(mPhotoList);
            // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every
            // live page instead of keeping old images.
            mAdapter.notifyDataSetChanged();
            // Rewrites the toolbar count for the new list size.
            setCurrentPage(mCurrentIndex);
        }
    }

    private void registerReceivers() {
        // Device list changes also trigger a reload, because the photo list is looked up by the
        // current device id.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_INFO_LIST");
        intentFilter.addAction("BROADCAST_ACTION_PHOTO_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * The positive button reads the checkbox before dismissing, then starts the delete with that
     * choice. Cancel only closes the dialog.
     */
    private void showDeleteDialog(final PhotoInfo photo) {
        new AlertDialogHelper.Builder(this)
                .setTitle(R.string.title_delete_photo)
                .setMessage(R.string.des_delete_photo)
                .setCheckBoxText(R.string.delete_from_system_album)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Decides whether the local file is also removed once the server call
                    // succeeds.
                    boolean isDeleteSystemAlbum = ((AlertDialogHelper) dialog).isCheckBoxChecked();
                    dialog.dismiss();
                    deletePhoto(photo, isDeleteSystemAlbum);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();

    }

    private void initView() {
        // The title is set from mCurrentIndex before any page is selected, so it is correct on
        // first display.
        setToolbarTitle2(getString(R.string.title_page_count, mCurrentIndex + 1, mPhotoList.size()));
        mViewPager = (MultipleTouchViewPager) findViewById(R.id.photo_preview_pager);
        mAdapter = new PhotoPagerAdapter(this, mPhotoList);

        // Every page change goes through setCurrentPage, which keeps the cursor used by delete and
        // share in step with the page shown.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mAdapter);

        // Runs after setAdapter, so there are pages to select.
        mViewPager.setCurrentItem(mCurrentIndex);

    }

    /**
     * Stores the cursor and rewrites the "page x of y" title. It is called by the page listener
     * and by loadPhotos.
     */
    final void setCurrentPage(int index) {
        mCurrentIndex = index;
        setToolbarTitle2(getString(R.string.title_page_count, mCurrentIndex + 1, mPhotoList.size()));
    }

    /**
     * Shows each photo in a ZoomImageView loaded by Glide and reuses views the pager has
     * discarded.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<PhotoInfo> photos;
        /**
         * Views removed by destroyItem wait here, and instantiateItem takes them oldest first.
         */
        private LinkedList<View> recycledViews = null;
        private LayoutInflater inflater = null;
        private Context context;
        private ZoomImageView currentView = null;

        private int cachedCount;

        public PhotoPagerAdapter(Context context, List<PhotoInfo> photos) {
            this.photos = photos;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            recycledViews = new LinkedList<>();
        }


        /**
         * Only swaps the reference, so the caller must call notifyDataSetChanged afterward.
         */
        public void setPhotos(List<PhotoInfo> photos) {
            this.photos = photos;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.debug("Preview", "destroyItem: " + position);
            View view = (View) object;
            container.removeView(view);
            // Kept for reuse instead of dropped, so scrolling does not create a new view for every
            // page.
            recycledViews.add(view);
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug("Preview", "instantiateItem: " + position);
            // Makes a new view only when the pool is empty. A reused view gets its new image from
            // the Glide call below.
            if (recycledViews.size() == 0) {
                currentView = new ZoomImageView(container.getContext());
            } else {
                currentView = (ZoomImageView) recycledViews.removeFirst();
            }

            // Loads from the photo's local path, with a skin placeholder shown until the image is
            // ready.
            Glide.with(context)
                    .load(photos.get(position).getLocalPath())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("photo_placeholder"))
                    .into(currentView);
            container.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return currentView;
        }

        @Override
        public void notifyDataSetChanged() {
            cachedCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so after notifyDataSetChanged the pager destroys all
            // live pages and recreates them from the current list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The object returned by instantiateItem is the page view itself.
            return view == o;
        }
    }

    /**
     * Acts on the photo under mCurrentIndex, which the page listener keeps matched to the pager.
     */
    public void onClickDeletePhoto(View view) {
        showDeleteDialog(mPhotoList.get(mCurrentIndex));
    }

    public void onClickSharePhoto(View view) {
        // The path is the share directory followed directly by name, a dot and extension. For
        // example, name "a1" and extension "jpg" give the directory string plus "a1.jpg".
        String sharePhotoPath = AppContext.getInstance().getPhotoManager().getShareDirectory() + mPhotoList.get(mCurrentIndex).getName() + "." + mPhotoList.get(mCurrentIndex).getExtension();
        boolean isCopyFileSuccess = DebugLog.copyFile(mPhotoList.get(mCurrentIndex).getLocalPath(), sharePhotoPath);
        // Share options appear only if the copy reports success; otherwise the failure is just
        // logged.
        if (isCopyFileSuccess) {
            File file = new File(sharePhotoPath);
            // Asks the media scanner to index the copied file so the system gallery can show it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);

            // Both share targets send the copied file in the share directory, not the original
            // local path.
            ArrayList<ShareDialog.Adapter.ShareItem> shareItems = new ArrayList<>();
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat), R.drawable.common_ic_we_chat_round, itemView -> {
                ShareHelper.shareImageToWechat(sharePhotoPath, PhotoPreviewActivity.this);
            }));
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.qq), R.drawable.common_ic_qq_round, itemView -> {
                ShareHelper.shareToQQ(sharePhotoPath, PhotoPreviewActivity.this);
            }));
            new ShareDialog.ShareDialogBuilder(this)
                    .setAdapter(new ShareDialog.Adapter(shareItems))
                    .show();
        } else {
            Logger.debug("SharePhoto", "copy file fail");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops reloads once the activity is being destroyed.
        unregisterReceivers();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_delete_photo), "ic_toolbar_delete");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_share_photo), "ic_toolbar_share");
    }

    /**
     * Linear search by id. It returns 0 for a null photo, an empty list or no match.
     */
    private int indexOfPhoto(PhotoInfo photo) {
        if (photo == null || mPhotoList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).getId() == photo.getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The local file is deleted only when the task reports success and the user ticked the
     * checkbox. The pager itself changes only when a list broadcast reaches mReceiver.
     */
    private void deletePhoto(PhotoInfo item, boolean isDeleteSystemAlbum) {
        RequestTask task = new RequestTask();
        // The listener is added before the task goes to the photo manager.
        task.listeners.add(() -> {
            // Once the server side deletion succeeds, optionally remove the local copy as well
            if (task.isSuccess() && isDeleteSystemAlbum) {
                String path = item.getLocalPath();
                if (path != null) {
                    new File(path).delete();
                }
            }
        });
        // Uses the device id and name stored on the photo, not the current device id.
        AppContext.getInstance().getPhotoManager().deletePhoto(task, item.getDeviceId(), item.getName());
    }
}
