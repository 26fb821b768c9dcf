/*
 * Shows the current device's photos in a three-column grid inside a fragment, first from the local
 * database and then through a request to the photo controller. onCreateView builds the grid and
 * refresh layout. onViewCreated then applies the skin, registers a local broadcast receiver for
 * the device-list and photo-list actions, and fills the grid from cache; onDestroyView removes
 * that receiver again. Every resume and every pull-to-refresh goes through loadPhotos, which does
 * nothing while no current device id is set. Request and delete results come back through callback
 * objects that hold a reference to this fragment.
 */
package com.iflytek.hi_panda_parent.ui.photo;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.entity.PhotoInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.AlertDialogHelper;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseFragment {
    private RecyclerView recyclerView;
    PhotoAdapter adapter;
    SwipeRefreshLayout refreshLayout;

    /**
     * Starts as an empty list so the adapter built in initViews has something to show;
     * showCachedPhotos later replaces this reference instead of filling the list.
     */
    private List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Created once with the fragment, so the same receiver object is registered in onViewCreated
     * and unregistered in onDestroyView for each view the fragment creates.
     */
    private BroadcastReceiver receiver = new PhotoFragmentReceiver(this);


    /**
     * Factory that returns a new fragment with no arguments; it registers nothing itself.
     */
    public static PhotoFragment registerSkinReceiver() {
        return new PhotoFragment();
    }

    /**
     * Uses adapter, so it may only run after onCreateView; with an empty or null device id the
     * grid keeps whatever it already shows.
     */
    final void showCachedPhotos() {
        // 读取数据库，更新视图
        if (!TextUtils.isEmpty(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
            photos = AppContext.getInstance().getDatabaseController().getPhotoList(AppContext.getInstance().getDeviceController().getCurrentDeviceId());

            // The adapter is given the new list object, and notifyDataSetChanged redraws every
            // cell because no per-item change is computed.
            adapter.setPhotos(photos);
            adapter.notifyDataSetChanged();
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_INFO_LIST");
        intentFilter.addAction("BROADCAST_ACTION_PHOTO_INFO_LIST");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceivers() {

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.applySkin(refreshLayout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.LayoutRes2.fragment_photo, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with registration in onViewCreated, keeping one registration
        // per view lifetime.
        unregisterReceivers();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // cacheFirst is true on every resume, including the first, so opening the screen shows
        // cached rows from onViewCreated and also asks for fresh ones.
        loadPhotos(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs before registerReceivers and showCachedPhotos and relies on initViews having
        // already set refreshLayout, which applySkin receives.
        onSkinReloaded();
        registerReceivers();

        showCachedPhotos();

        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {

        recyclerView = view.findViewById(R.IdRes.rv_photos);
        adapter = new PhotoAdapter(getContext(), photos);
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);

        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new FragmentItemClickListener(this));
        adapter.setOnItemLongClickListener(new FragmentItemLongClickListener(this));

        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.IdRes.srl_photos);
        refreshLayout.setOnRefreshListener(new FragmentRefreshListener(this));

    }

    private void loadPhotos(boolean cacheFirst) {
        if (!TextUtils.isEmpty(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
            requestPhotos(AppContext.getInstance().getDeviceController().getCurrentDeviceId(), cacheFirst);
        }
    }

    private void requestPhotos(String deviceId, boolean cacheFirst) {
        // If a request for this device is already running, no second one starts. The spinner is
        // stopped here because this call creates no callback that could stop it later.
        if (AppContext.getInstance().getPhotoController().isRequesting(deviceId)) {
            refreshLayout.setRefreshing(false);
            return;
        }

        RequestTask requestTask = new RequestTask();
        // Each request gets its own task, and the callback holds that task and the cacheFirst
        // flag.
        requestTask.callbacks.add(new FragmentRequestCallback(this, requestTask,cacheFirst));
        AppContext.getInstance().getPhotoController().requestPhotoList(requestTask, deviceId);
    }

    private void deletePhoto(PhotoInfo photo) {
        // The check box starts unchecked; the positive button's listener is given the photo, while
        // the negative one only gets the fragment.
        new AlertDialogHelper.Builder(getContext())
                .setTitle(R.StringRes2.title_delete_photo)
                .setMessage(R.StringRes2.des_delete_photo)
                .setCheckText(R.StringRes2.delete_from_system_album)
                .setChecked(false)
                .setPositiveButton(R.StringRes2.confirm, new CancelDeleteListener2(this, photo))
                .setNegativeButton(R.StringRes2.cancel, new ConfirmDeleteListener2(this))
                .show();
    }

    private void requestDeletePhoto(PhotoInfo photo, boolean cacheFirst) {
        RequestTask requestTask = new RequestTask();

        requestTask.callbacks.add(new DeletePhotoCallback2(this, requestTask, cacheFirst, photo));
        // The photo is identified by its own id and path, not by the current device id.
        AppContext.getInstance().getPhotoController().deletePhoto(requestTask, photo.getPhotoId(), photo.getPath());
    }


}
