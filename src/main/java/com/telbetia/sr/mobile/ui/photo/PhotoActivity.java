/*
 * Activity version of the photo screen: a toolbar titled from the launching intent, a three-column
 * photo grid with pull-to-refresh, and an empty-state layout shown when the cache holds no photos.
 * onCreate fixes the setup order: content view, then views, then skin, then the local broadcast
 * receiver, then cached photos. Each resume asks the photo controller for a fresh list unless a
 * sync for the current device is already running. Deletion goes through a confirm dialog whose
 * listener can call requestDeletePhoto, and results return through callbacks bound to this
 * activity.
 */
package com.telbetia.sr.mobile.ui.photo;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.CheckboxConfirmDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity {
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private RecyclerView photoList;
    PhotoAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Toolbar title: taken from the intent's "title" extra, or from the title_photo string when
     * that extra is null or empty.
     */
    private String title = "";
    private List<PhotoInfo> photos = new ArrayList<>();
    private BroadcastReceiver receiver = new PhotoActivityReceiver(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.title_photo);
        }

        // initView needs the content view set above, onSkinChanged styles views found by initView,
        // and showCachedPhotos uses the adapter, so these calls keep this order.
        initView();

        onSkinChanged();

        registerReceivers();

        showCachedPhotos();
    }

    /**
     * When the cache returns null or no photos, only the visibility of the grid and the empty
     * layout changes; the adapter is not touched in that branch.
     */
    final void showCachedPhotos() {
        // 读取数据库，更新视图
        if (!TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            photos = AppManager.getInstance().getSharedDataController().getPhotos(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
            if (photos != null && photos.size() != 0) {
                photoList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                adapter.setPhotos(photos);
                adapter.notifyDataSetChanged();
            }
            else {
                photoList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceivers in onCreate, so the receiver stays registered for the whole
        // activity lifetime, including while paused.
        unregisterReceivers();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        loadPhotos(true);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Skin resources are looked up by key names such as "bg_main"; onSkinChanged is also
        // called directly from onCreate for the first styling.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setImageFromResource(this, emptyImage, "list_default_album");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
    }

    private void initView() {
        setToolbarTitle2(title);

        emptyLayout = findViewById(R.id.ll_empty);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);

        photoList = findViewById(R.id.rv_photos);
        adapter = new PhotoAdapter(this, photos);
        GridLayoutManager layoutManager = new GridLayoutManager(photoList.getContext(), 3);
        // The layout manager is set before setAdapter because
        // PhotoAdapter.onAttachedToRecyclerView installs its span lookup only when it finds a
        // GridLayoutManager already on the view.
        photoList.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new PhotoItemClickListener(this));
        // 设置长按监听函数
        adapter.setOnItemLongClickListener(new PhotoItemLongClickListener(this));
        photoList.setAdapter(adapter);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new PhotoRefreshListener(this));
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_INFO_LIST");
        intentFilter.addAction("BROADCAST_ACTION_PHOTO_INFO_LIST");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceivers() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    void loadPhotos(boolean cacheFirst) {
        if (!TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            requestPhotos(AppManager.getInstance().getDeviceController().getCurrentDeviceId(), cacheFirst);
        }
    }

    private void requestPhotos(String deviceId, boolean cacheFirst) {
        // A sync already in progress for this device means no new request; the refresh spinner is
        // cleared here since no callback is created to clear it.
        if (AppManager.getInstance().getPhotoController().isSyncing(deviceId)) {
            refreshLayout.setRefreshing(false);
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        // The callback is handed to the request together with this activity and holds the request
        // and the cacheFirst flag.
        apiRequest.bindToActivity(this, new PhotoRequestCallback(this, apiRequest, cacheFirst));
        AppManager.getInstance().getPhotoController().requestAlbumOpList(apiRequest, deviceId);
    }

    void deletePhoto(PhotoInfo photo) {
        new CheckboxConfirmDialog.Builder(this)
                .setTitleRes(R.string.title_delete_photo)
                .setMessageRes(R.string.des_delete_photo)
                .setCheckboxHintRes(R.string.delete_from_system_album)
                .setChecked(false)
                .setPositiveButtonRes(R.string.confirm, new ConfirmDeleteListener(this, photo))
                .setNegativeButtonRes(R.string.cancel, new CancelDeleteListener(this))
                .show();
    }

    void requestDeletePhoto(PhotoInfo photo, boolean cacheFirst) {
        BaseApiRequest apiRequest = new BaseApiRequest();

        apiRequest.bindToActivity(this, new DeletePhotoCallback(this, apiRequest, cacheFirst, photo));
        // Deletion uses the photo's own device id and object name, regardless of which device is
        // currently selected.
        AppManager.getInstance().getPhotoController().requestDeleteAlbumFile(apiRequest, photo.getDeviceId(), photo.getObjectName());
    }
}
