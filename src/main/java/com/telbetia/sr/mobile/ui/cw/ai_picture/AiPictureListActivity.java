/*
 * Lists AI pictures from the cw controller, newest first, and lets the user pick several to delete
 * on the server or download into a local album folder. The list arrives through a LiveData
 * observed from onCreate. loadPictures only sends the request and handles loading and failure,
 * while onPicturesLoaded sorts the list, refills the shared pictures list and calls
 * updateListState. The editMode flag and the adapter's per-picture selection flags together drive
 * the checkboxes, the toolbar Select/Cancel text and the bottom delete/save menu. Saving checks
 * the storage permission, then downloads the selected pictures one at a time under one outer
 * request.
 */
package com.telbetia.sr.mobile.ui.cw.ai_picture;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.PromptPicture;
import com.telbetia.sr.mobile.databinding.ActivityAiPictureListBinding;
import com.telbetia.sr.mobile.databinding.ItemAiPictureBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AiPictureListActivity extends BaseActivity {

    /**
     * Request code that links the storage permission prompt to its result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 100;

    /**
     * Notice dialog shown alongside the system permission prompt. It is created once and reused,
     * and it is dismissed once permission is granted or the user closes a follow-up dialog.
     */
    private PermissionNoticeDialog permissionDialog;

    private ActivityAiPictureListBinding binding;

    /**
     * True while the user is selecting pictures; item taps then toggle selection instead of
     * opening the preview.
     */
    private boolean editMode = false;
    /**
     * Backing list shared by the activity and the adapter, replaced wholesale on each load and
     * kept sorted newest first.
     */
    private final ArrayList<PromptPicture> pictures = new ArrayList<>();
    private PictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAiPictureListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        onSkinChanged();
        // Observing is set up before loadPictures sends its request, because the request callback
        // handles only loading and failure and the list itself arrives through the observer.
        observePictures();
        loadPictures();
    }

    @Override public void onRequestPermissionsResult(int reqCode, @NonNull String[] permissions, @NonNull int[] res) {
        super.onRequestPermissionsResult(reqCode, permissions, res);
        // Only the first permission's result is read, and only when the result and permission
        // arrays have the same nonzero length.
        if(reqCode == REQUEST_WRITE_STORAGE && res.length > 0 && res.length == permissions.length) {
            int result = res[0];
            if(result != PackageManager.PERMISSION_GRANTED) {
                // When the system still allows a rationale, a dialog offers to ask again;
                // otherwise a dialog points the user to app settings.
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])){
                    showPermissionRationaleDialog();
                }else{
                    showPermissionSettingsDialog();
                }
            } else {
                if(null != permissionDialog && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // Resumes the save that onDownloadClick could not perform without permission.
                saveSelectedToAlbum();
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.topHintText).setTextColorByName("text_color_2").setFillColor("color_13");
        ViewStyles.textBuilder(binding.emptyBinding.emptyText).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.emptyBinding.emptyIcon).loadImage("ic_cw_default");
    }

    private class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

        /**
         * Holds one flag per entry of pictures at the same index. resetSelection must rebuild it
         * whenever pictures changes size, or the get and set calls here go out of range.
         */
        private final ArrayList<Boolean> selection = new ArrayList<>();

        /**
         * Walks pictures and selection in step and returns the pictures whose flag is true, in
         * list order.
         */
        private ArrayList<PromptPicture> getSelectedPictures() {
            ArrayList<PromptPicture> selected = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                if (selection.get(i)) {
                    selected.add(pictures.get(i));
                }
            }
            return selected;
        }

        /**
         * Rebuilds the flags to match the current size of pictures, with every entry unselected.
         */
        private void resetSelection() {
            selection.clear();
            for (int i = 0; i < pictures.size(); i++) {
                selection.add(false);
            }
            notifyDataSetChanged();
        }

        /**
         * In edit mode, a tap flips that picture's flag (for example, index 2 goes from false to
         * true) and the menu buttons are restyled. Outside edit mode, it opens the preview with
         * the whole list and the tapped index.
         */
        private void onItemClick(int index, View v) {
            if (editMode) {
                selection.set(index, !selection.get(index));
                notifyDataSetChanged();
                updateEditState();
            }else{
                Intent intent = new Intent(v.getContext(), AiPicturePreviewActivity.class);
                intent.putExtra("INTENT_KEY_LIST", pictures);
                intent.putExtra("INTENT_KEY_INDEX", index);
                v.getContext().startActivity(intent);
            }
        }

        /**
         * Outside edit mode, a long press enters edit mode with the pressed picture already
         * selected and consumes the event. In edit mode it returns false, so the press is not
         * consumed.
         */
        private boolean onItemLongClick(int index, View v) {
            if (!editMode) {
                editMode = true;
                selection.set(index, true);
                notifyDataSetChanged();
                updateEditState();
                return true;
            }
            return false;
        }

        /**
         * Keeps the list size and only unsets every flag; unlike resetSelection, it does not
         * follow size changes in pictures.
         */
        public void clearSelection() {
            for (int i = 0; i < selection.size(); i++) {
                selection.set(i, false);
            }
            notifyDataSetChanged();
        }

        /**
         * Removes from pictures every entry whose id appears in the given list, matching ids
         * through a set. It does not change selection or notify the view.
         */
        public void removePictures(ArrayList<PromptPicture> list) {
            Set<Integer> set = new HashSet<>();
            for(PromptPicture picture : list) {
                set.add(picture.getPictureId());
            }
            for(Iterator<PromptPicture> iterator = pictures.iterator(); iterator.hasNext(); ) {
                if( set.contains(iterator.next().getPictureId())) {
                    iterator.remove();
                }
            }
        }
        @Override
        public int getItemCount() {
            return pictures.size();
        }
        @Override
        public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
            holder.updateSkin();
            PromptPicture picture = pictures.get(position);
            Glide.with(holder.binding.pictureImage)
                    .load(picture.getPictureUrl())
                    // 站位符图
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.binding.pictureImage);
            // Checkboxes appear only in edit mode, each showing the flag at its position.
            if(editMode) {
                holder.binding.checkImage.setVisibility(View.VISIBLE);
                holder.binding.checkImage.setSelected(selection.get(position));
            } else {
                holder.binding.checkImage.setVisibility(View.GONE);
            }

            holder.binding.pictureImage.setOnClickListener(view->{
                onItemClick(position, view);
            });

            holder.binding.pictureImage.setOnLongClickListener(v -> {
                return onItemLongClick(position, v);
            });
        }
        @NonNull
        @Override
        public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureViewHolder(parent);
        }

        private class PictureViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemAiPictureBinding binding;

            public PictureViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_picture, parent, false));
                binding = ItemAiPictureBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Sets the unselected and selected checkbox images for the current skin; binding
                // then only flips the selected state.
                ViewStyles.imageBuilder(binding.checkImage).setSelectedStateImage("ic_ai_paint_checkbox", "ic_ai_paint_checkbox_selected");
            }
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.ai_picture);
        // Toolbar actions stay hidden until updateListState finds pictures to select.
        hideToolbarActions();
        toolbarDivider.setVisibility(View.GONE);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Decoration with colour 0, used here to space rows between, before the first and after
        // the last.
        binding.recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_0)
                .setBetweenRes(R.dimen.size_15)
                .setSpacingRes(R.dimen.size_80)
                .drawBeforeFirst().drawAfterLast()
                .setColor(0)
                .build());
        adapter = new PictureAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.deleteText.setOnClickListener(this::onDeleteClick);
        binding.saveText.setOnClickListener(this::onDownloadClick);
    }

    /**
     * Bound to the toolbar end action. Leaving edit mode clears all flags; entering it only
     * rebinds the rows so the checkboxes appear.
     */
    private void toggleEditMode(View v) {
        editMode = !editMode;
        endTextView.setText(editMode ? R.string.cancel : R.string.select);
        binding.menuLayout.setVisibility( editMode ? View.VISIBLE : View.GONE);

        if(!editMode) {
            adapter.clearSelection();
        }else{
            adapter.notifyDataSetChanged();
        }

        updateEditState();
    }

    /**
     * Called after each load and each successful delete. An empty list hides the Select action and
     * the menu and shows the empty view. Otherwise it restores the Select action, resets every
     * flag to false and syncs the edit-mode UI; editMode itself is left as it is.
     */
    private void updateListState() {
        if(pictures.isEmpty()) {
            hideToolbarActions();
            binding.menuLayout.setVisibility(View.GONE);
            binding.emptyBinding.container.setVisibility(View.VISIBLE);
        }else{
            setToolbarEndAction(this::toggleEditMode, R.string.select);
            binding.emptyBinding.container.setVisibility(View.GONE);
            adapter.resetSelection();
            updateEditState();
        }
    }

    /**
     * Syncs the toolbar text and the menu with editMode. In edit mode, the delete and save buttons
     * are clickable and use active colours and icons only when at least one picture is selected.
     */
    private void updateEditState() {
        if(editMode) {
            endTextView.setText(R.string.cancel);
            binding.menuLayout.setVisibility(View.VISIBLE);
            // Returns before styling the buttons if the adapter has not been created yet.
            if(adapter == null) return;
            boolean e = !adapter.getSelectedPictures().isEmpty();

            binding.deleteText.setClickable(e);
            ViewStyles.textBuilder(binding.deleteText)
                    .setTextColorByName(e ? "text_color_3" : "text_color_11")
                    .setTopDrawable(e ? "ic_edit_delete" : "ic_edit_delete_disable", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);

            binding.saveText.setClickable(e);
            ViewStyles.textBuilder(binding.saveText)
                    .setTextColorByName(!e ? "text_color_11" : "text_color_3")
                    .setTopDrawable(e ? "ic_edit_download" : "ic_edit_download_disable", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);

        } else {
            endTextView.setText(R.string.select);
            binding.menuLayout.setVisibility(View.GONE);
        }
    }

    private void observePictures() {
        // The observer is tied to this activity's lifecycle, which stops updates once the activity
        // is destroyed.
        AppManager.getInstance().getCwController().getPicturesLiveData().observe(this, this::onPicturesLoaded);
    }

    private void loadPictures() {
        // The callback runs on each state change: Getting shows the loading indicator, and a
        // finished request hides it.
        final AuthenticatedRequest loadRequest = new AuthenticatedRequest();
        loadRequest.addCallback(new PendingTask(){
            @Override
            public void doWork() {
                if(loadRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }else if (loadRequest.isFinished()) {
                    hideLoading();
                    // On failure the list is emptied and the error shown
                    if (loadRequest.retryCount != 0) {
                        pictures.clear();
                        updateListState();
                        // A nonzero retryCount marks failure; that code is passed to the error
                        // dialog along with the message stored in the request's extras.
                        DialogUtil.showErrorDialog(AiPictureListActivity.this, loadRequest.retryCount, (String) loadRequest.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestPictureList(loadRequest);
    }

    /**
     * Sorts descending by creation time, because comparing p2 to p1 puts the newer picture first.
     */
    private static int compareByTime(PromptPicture p1, PromptPicture p2){
        return p2.getCreateTime().compareTo(p1.getCreateTime());
    }

    private void onPicturesLoaded(ArrayList<PromptPicture> list){
        // Sorts the received list in place before copying it into pictures.
        Collections.sort(list, AiPictureListActivity::compareByTime);
        pictures.clear();
        pictures.addAll(list);
        updateListState();
    }

    private void onDeleteClick(View v) {
        new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_robot_pictures)
                .setPositiveButton(R.string.remove, this::confirmDelete)
                .setNegativeButton(R.string.cancel, AiPictureListActivity::dismissDialog)
                .setCancelable(false)
                .show();
    }

    private void confirmDelete(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        deleteSelectedPictures();

    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void deleteSelectedPictures() {
        // Nothing is sent when no picture is selected; this also keeps substring(1) below from
        // running on an empty builder.
        ArrayList<PromptPicture> selectPictures = adapter.getSelectedPictures();
        if(selectPictures.isEmpty()) {
            return;
        }

        final AuthenticatedRequest deleteRequest = new AuthenticatedRequest();
        deleteRequest.addCallback(new PendingTask(){
            @Override
            public void doWork() {
                if(deleteRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }else if (deleteRequest.isFinished()) {
                    hideLoading();
                    // On success, edit mode ends, the selection is cleared and the list UI is
                    // refreshed; on failure, the error dialog shows the code and message.
                    if (deleteRequest.retryCount == 0) {
                        editMode = false;
                        adapter.clearSelection();
                        updateListState();
                    } else {
                        DialogUtil.showErrorDialog(AiPictureListActivity.this, deleteRequest.retryCount, (String) deleteRequest.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });

        // Builds a comma-separated id list by prefixing each id with a comma and then dropping the
        // first character. For example, ids 7 and 9 give ",7,9" and then "7,9".
        StringBuilder builder = new StringBuilder();
        for (PromptPicture picture : selectPictures) {
            builder.append(",");
            builder.append(picture.getPictureId());
        }
        String ids = builder.substring(1);

        AppManager.getInstance().getCwController().deletePictureById(deleteRequest, ids);
    }

    private void onDownloadClick(View v) {
        // WRITE_EXTERNAL_STORAGE is checked on every tap. Without it, the notice and the system
        // prompt appear, and saving resumes from onRequestPermissionsResult once the user grants
        // it.
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(checkPermission != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            saveSelectedToAlbum();
        }
    }

    private void requestStoragePermission() {
        // Built and shown on the first request, then reused on later requests with its title and
        // message set again.
        if(permissionDialog == null) {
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
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    private void saveSelectedToAlbum() {
        // Pictures go into an AI_PICTURE folder appended to the photo controller's album path; the
        // folder is created with its parents if it does not exist.
        String photoDirectory = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "AI_PICTURE/";
        if(!FileUtils.fileExists(photoDirectory)){
            File file = new File(photoDirectory);
            file.mkdirs();
        }

        ArrayList<PromptPicture> selectPictures = adapter.getSelectedPictures();

        // The outer request is never sent anywhere. It only carries state, so one callback shows
        // loading once and reports the final result of the whole batch.
        final BaseApiRequest saveRequest = new BaseApiRequest();
        saveRequest.addCallback(new PendingTask(){
            @Override
            public void doWork() {
                if (saveRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (saveRequest.isFinished()) {
                    hideLoading();
                    if(saveRequest.retryCount == 0) {
                        DialogUtil.showTimedDialog(AiPictureListActivity.this, getString(R.string.saved_into_system_album), 1000l);

                        editMode = false;
                        adapter.clearSelection();
                        updateEditState();
                    }else{
                        DialogUtil.showHintDialog(AiPictureListActivity.this, saveRequest.retryCount);
                    }
                }
            }
        });
        // Setting Getting and running the callbacks by hand shows the loading indicator before the
        // first download starts.
        saveRequest.state = OurRequest.ResRequestState.Getting;
        saveRequest.runCallbacks();

        // Starts the chain at index 0, and each download starts the next only after it succeeds.
        // With no selection, the chain finishes at once and still reports success.
        saveNextPicture(saveRequest, selectPictures, 0);
    }

    private void saveNextPicture(BaseApiRequest outerRequest, ArrayList<PromptPicture> pictures, int index) {
        // Past the last picture, the outer request is marked Success with retryCount 0, so its
        // callback shows the saved hint and leaves edit mode.
        if (index >= pictures.size()) {
            outerRequest.state = OurRequest.ResRequestState.Success;
            outerRequest.retryCount = 0;
            outerRequest.runCallbacks();
            return;
        }

        String photoDirectory = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "AI_PICTURE/";
        // The file name is built from the current millisecond time, giving IMG_<millis>.jpg inside
        // the AI_PICTURE folder.
        String photoPath = photoDirectory + "IMG_" + System.currentTimeMillis() + ".jpg";

        final BaseApiRequest downloadRequest = new BaseApiRequest();
        // Only the finished state is handled here, so the loading indicator stays under the outer
        // request's control.
        downloadRequest.bindToActivity(this, new PendingTask(){
            @Override
            public void doWork() {
                if (downloadRequest.isFinished()) {
                    if(downloadRequest.retryCount == 0) {
                        // Refresh media
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(photoPath);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        // The scan broadcast for the new file is sent before the next picture is
                        // requested.
                        AiPictureListActivity.this.sendBroadcast(intent);
                        saveNextPicture(outerRequest, pictures, index + 1);

                    }else{
                        // On failure the chain stops, and the outer request takes the download's
                        // state and retryCount. The remaining pictures are skipped, and the hint
                        // dialog shows that code.
                        outerRequest.state = downloadRequest.state;
                        outerRequest.retryCount = downloadRequest.retryCount;
                        outerRequest.runCallbacks();
                    }
                }
            }
        });

        String photoUrl = pictures.get(index).getPictureUrl();
        // The download goes through the shared prefs controller and writes to photoPath.
        AppManager.getInstance().getSharedPrefsController().downloadFile(downloadRequest, photoUrl, photoPath);
    }

    /**
     * Cancel action of the rationale dialog: closes it and the storage notice.
     */
    private void cancelPermissionDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if(null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Confirm action of the rationale dialog: asks the system again, which also re-shows the
     * notice.
     */
    private void confirmStoragePermission(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        requestStoragePermission();
    }

    /**
     * Opens this app's details page in system settings; any exception from starting it is ignored.
     */
    private void openAppSettings(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if(null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try{
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            localIntent.setData(uri);
            startActivity(localIntent);
        }catch(Exception e){}
    }

    /**
     * Cancel action of the settings dialog: closes it and the storage notice.
     */
    private void cancelStorageDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if(null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Shown when the system allows no rationale; it points the user to app settings to grant
     * external storage access.
     */
    private void showPermissionSettingsDialog() {
        String title = getString(R.string.external_storage);
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), title))
                .setPositiveButton(R.string.go_setting, (dialogInterface, i) -> openAppSettings(dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> cancelStorageDialog(dialogInterface, i))
                .show();
    }

    /**
     * Shown when a rationale is allowed; confirming repeats the permission request.
     */
    private void showPermissionRationaleDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> confirmStoragePermission(dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> cancelPermissionDialog(dialogInterface, i))
                .show();
    }
}
