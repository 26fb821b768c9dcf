/*
 * Shows one device's patrol pictures as a paged list and lets the user select pictures to delete
 * on the server or save into the album. loadPictures asks for the page below the smallest picture
 * id already held and appends it to the shared pictures list. The inner adapter reads that list
 * directly and keeps a parallel list of selection flags, which updateEmptyState rebuilds after
 * each load or delete. Every request reports through a callback that runs on each state change:
 * Getting shows the loading overlay, and a finished request counts as a success only when
 * retryCount is 0. Saving first checks storage permission, then downloads the selected pictures
 * one at a time and reports through a single combined request.
 */
package com.telbetia.sr.mobile.ui.cw.message;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.telbetia.sr.mobile.controller.childwatch.PictureInfo;
import com.telbetia.sr.mobile.databinding.ActivityPatrolHomeMessageBinding;
import com.telbetia.sr.mobile.databinding.ItemFooterBinding;
import com.telbetia.sr.mobile.databinding.ItemPatrolPictureBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.BottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.util.ArrayList;

/**
 * The inner adapter shares this activity's pictures list and editMode flag instead of holding its
 * own copies.
 */
public class PatrolHomeMessageActivity extends BaseActivity {

    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult to recognise the
     * storage permission reply.
     */
    private final static int REQUEST_CODE_STORAGE = 100;
    /**
     * Built on the first permission request and reused after that; it is dismissed on grant, on
     * cancel from a follow-up dialog, or before opening settings.
     */
    private PermissionNoticeDialog permissionDialog;
    /**
     * Device whose pictures are listed, deleted and marked read; every controller call in this
     * screen receives it.
     */
    private String deviceId;
    private PatrolPictureAdapter adapter;
    /**
     * Appended by each successful page load and shrunk by removePictures; list positions match
     * adapter positions and the indexes of the adapter's selected flags.
     */
    private final ArrayList<PictureInfo> pictures = new ArrayList<>();
    /**
     * True while pictures can be checked; it shows the checkboxes and bottom menu, and it returns
     * to false after a successful delete or save.
     */
    private boolean editMode = false;
    private ActivityPatrolHomeMessageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPatrolHomeMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
        // Falls back to the current device when the extra is missing or empty.
        if (TextUtils.isEmpty(deviceId)) deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        initViews();
        // Runs after the binding is inflated, because it styles views reached through binding.
        onSkinChanged();

        // Only the first page shows the loading overlay; later pages come from onLoadMore without
        // it.
        loadPictures(true);
    }

    @Override
    protected void onDestroy() {
        // The device's unread patrol messages (type 3) are marked read when the screen goes away.
        AppManager.getInstance().getCwController().markAllMessagesRead(deviceId);
        super.onDestroy();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.patrol_picture_title);
        toolbarDivider.setVisibility(View.GONE);

        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.addItemDecoration(new BottomMarginDecoration(this, R.dimen.size_60));
        binding.rvList.setAdapter(adapter = new PatrolPictureAdapter());
        // Older pages are fetched through onLoadMore, which calls loadPictures(false).
        binding.rvList.setLoadMoreListener(this::onLoadMore);

        binding.tvDelete.setOnClickListener(this::onDeleteClick);
        binding.tvSave.setOnClickListener(this::onSaveClick);

        binding.layoutCwEmpty.emptyText.setText(R.string.no_patrol_picture_hint);
    }

    /**
     * Called after each page load and each delete to bring the toolbar, menu and empty view in
     * line with the list. With no pictures the Select action and menu are hidden and the empty
     * hint is shown. Otherwise the Select action is installed again and every selection flag is
     * reset to false, so a page load also clears any current selection.
     */
    private void updateEmptyState() {
        if (pictures.isEmpty()) {
            hideToolbarActions();
            binding.clMenu.setVisibility(View.GONE);
            binding.layoutCwEmpty.container.setVisibility(View.VISIBLE);
        } else {
            setToolbarEndAction(this::toggleSelectMode, R.string.select);
            binding.layoutCwEmpty.container.setVisibility(View.GONE);
            adapter.resetSelection();
            refreshSelectionState();
        }
    }

    /**
     * Delete and Save are clickable and coloured only when at least one picture is checked. For
     * example, editMode true with nothing checked leaves both greyed out with the disabled icons.
     */
    private void refreshSelectionState() {
        if (editMode) {
            endTextView.setText(R.string.cancel);
            binding.clMenu.setVisibility(View.VISIBLE);
            // The menu is shown first, so it still appears if the adapter is not yet set.
            if (adapter == null) return;
            boolean shouldEnabled = !adapter.getSelectedPictures().isEmpty();
            binding.tvDelete.setClickable(shouldEnabled);
            ViewStyles.textBuilder(binding.tvDelete).setTextColorByName(shouldEnabled ? "text_color_3" : "text_color_11")
                    .setTopDrawable(shouldEnabled ? "ic_edit_delete" : "ic_edit_delete_disable", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);

            binding.tvSave.setClickable(shouldEnabled);
            ViewStyles.textBuilder(binding.tvSave).setTextColorByName(!shouldEnabled ? "text_color_11" : "text_color_3")
                    .setTopDrawable(shouldEnabled ? "ic_edit_download" : "ic_edit_download_disable", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        } else {
            endTextView.setText(R.string.select);
            binding.clMenu.setVisibility(View.GONE);
        }
    }

    /**
     * The page cursor is the smallest picture id already held, and -1 means nothing is loaded yet.
     * For example, held ids 50, 48 and 49 give 48, so the next page is requested below 48.
     */
    private void loadPictures(boolean showLoading) {
        long minPictureId = -1;
        if (!pictures.isEmpty()) {
            for (PictureInfo info : pictures) {
                // -1 marks that no id has been seen yet, so the first picture seeds the minimum.
                if (minPictureId == -1) {
                    minPictureId = info.getPictureId();
                } else {
                    minPictureId = Math.min(minPictureId, info.getPictureId());
                }
            }
        }
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // The callback runs on every state change, so it checks the state each time. Only
                // the first load toggles the overlay.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    if (showLoading) showLoading();
                } else if (request.isFinished()) {
                    if (showLoading) hideLoading();
                    if (request.retryCount == 0) {
                        // The new page is appended, not swapped in, because each page lies below
                        // the ones already shown.
                        ArrayList<PictureInfo> list = (ArrayList<PictureInfo>) request.extras.get("RESP_MAP_KEY_LIST");
                        pictures.addAll(list);
                        // The server flag tells whether more pages remain; when false, automatic
                        // loading stops.
                        boolean shouldLoadMore = (Boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        binding.rvList.setAutoLoadMoreEnable(shouldLoadMore);
                        updateEmptyState();
                        // With no more pages, updateLoadMoreState shows the footer row, but only
                        // if the list holds something.
                        if (!shouldLoadMore && adapter != null) {
                            adapter.updateLoadMoreState();
                        }
                    } else {
                        // On failure, automatic page requests stop and the footer is shown under
                        // any existing items before the error dialog appears.
                        binding.rvList.setAutoLoadMoreEnable(false);
                        updateEmptyState();
                        if (adapter != null) {
                            adapter.updateLoadMoreState();
                        }
                        DialogUtil.showErrorDialog(PatrolHomeMessageActivity.this, request.retryCount, (String) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        // minPictureId is the cursor; -1 asks for the first page.
        AppManager.getInstance().getCwController().requestPatrolPictures(request, minPictureId, deviceId);
    }

    private void onLoadMore() {
        loadPictures(false);
    }

    private void onDeleteClick(View view) {
        // The dialog cannot be cancelled by tapping outside; deletion runs only from the confirm
        // button.
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_patrol_pictures)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    deleteSelectedPictures();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    private void onSaveClick(View ignored) {
        // Saving goes straight ahead if storage write permission is held; otherwise the permission
        // flow starts, and a later grant calls savePicturesToAlbum from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(PatrolHomeMessageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
            savePicturesToAlbum();
        } else {
            requestStoragePermission();
        }
    }

    private void toggleSelectMode(View ignored) {
        // Entering edit mode rebinds all rows so their checkboxes appear. Leaving it clears every
        // flag, and deselectAll also rebinds.
        editMode = !editMode;
        endTextView.setText(editMode ? R.string.cancel : R.string.select);
        binding.clMenu.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (!editMode) {
            adapter.deselectAll();
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshSelectionState();
    }

    private void deleteSelectedPictures() {
        // The selection is captured before the request, so the callback removes exactly these
        // entries even if the checks change while the request runs.
        ArrayList<PictureInfo> selectedPictures = adapter.getSelectedPictures();
        // Returning on an empty selection also keeps substring(1) from being called on an empty
        // builder, where it would throw.
        if (selectedPictures.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        for (PictureInfo item : selectedPictures) {
            sb.append(",").append(item.getPictureId());
        }
        // Each id is written with a leading comma, which is then dropped. For example, ids 12 and
        // 15 build ",12,15" and send "12,15".
        String ids = sb.substring(1);
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // editMode is cleared before updateEmptyState, so refreshSelectionState
                        // hides the menu and shows Select.
                        editMode = false;
                        if (adapter != null) {
                            // Removing the entries also resets the selection flags to match the
                            // shorter list.
                            adapter.removePictures(selectedPictures);
                        }
                        updateEmptyState();
                    } else {
                        DialogUtil.showErrorDialog(PatrolHomeMessageActivity.this, request.retryCount, (String) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().deletePicture(request, ids, deviceId);
    }

    /**
     * ===========================================================================================================
     *
     * <p>Permission Processors
     */

    private void requestStoragePermission() {
        // A notice dialog that explains the need for storage is shown next to the system prompt.
        // It is built once, and later calls set its title and message again before showing it.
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
        // The system prompt replies through onRequestPermissionsResult with REQUEST_CODE_STORAGE.
        ActivityCompat.requestPermissions(
                this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_STORAGE
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request is handled, and only when the result arrays are non-empty and
        // equally long; other replies leave the dialogs as they are.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.length > 0 && grantResults.length == permissions.length) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // User refused to grant permission.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationale();
                } else {
                    showPermissionSettingsDialog();
                }
            } else {
                // Permission was granted.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    // The notice dialog is closed before the download starts.
                    permissionDialog.dismiss();
                }
                savePicturesToAlbum();
            }
        }
    }

    private void showPermissionRationale() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::onRationaleConfirm)
                .setNegativeButton(R.string.cancel, this::onRationaleCancel)
                .show();
    }

    /**
     * Confirming runs the whole request again, with the notice dialog and a new system prompt.
     */
    private void onRationaleConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestStoragePermission();
    }

    /**
     * Cancelling ends the flow, closes the notice dialog and saves nothing.
     */
    private void onRationaleCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Dismiss notice dialog
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Shown when the prompt can no longer appear; the message names external storage and offers to
     * open settings.
     */
    private void showPermissionSettingsDialog() {
        String permissionHint = getString(R.string.external_storage);
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), permissionHint))
                .setPositiveButton(R.string.go_setting, this::openAppSettings)
                .setNegativeButton(R.string.cancel, this::dismissPermissionDialog)
                .show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        // Both dialogs are closed first. Any exception from starting the settings screen is
        // swallowed, so the user just stays on this screen.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI targets this app's own details page in system settings.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void dismissPermissionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void savePicturesToAlbum() {
        // download to local
        String dirName = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "PATROL_PICTURE/";
        if (!FileUtils.fileExists(dirName)) {
            File dirFile = new File(dirName);
            dirFile.mkdirs();
        }
        // The selection is read once, so the download chain walks a fixed list.
        ArrayList<PictureInfo> selectedPictures = adapter.getSelectedPictures();

        // This request is never sent; it only gathers the outcome of the whole chain, and
        // downloadPictures sets its state and fires its callbacks.
        BaseApiRequest downloadRequest = new BaseApiRequest();
        downloadRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (downloadRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (downloadRequest.isFinished()) {
                    hideLoading();
                    if (downloadRequest.retryCount == 0) {
                        // On full success a short hint stays for 1000 ms, then edit mode ends and
                        // all checks are cleared.
                        DialogUtil.showTimedDialog(PatrolHomeMessageActivity.this, getString(R.string.saved_into_system_album), 1000L);
                        editMode = false;
                        adapter.deselectAll();
                        refreshSelectionState();
                    } else {
                        // On failure, files already downloaded stay saved; the hint dialog
                        // receives the first failing download's retryCount.
                        DialogUtil.showHintDialog(PatrolHomeMessageActivity.this, downloadRequest.retryCount);
                    }
                }
            }
        });
        // Setting Getting and running the callbacks by hand shows the loading overlay before the
        // first download begins.
        downloadRequest.state = OurRequest.ResRequestState.Getting;
        downloadRequest.runCallbacks();
        downloadPictures(downloadRequest, selectedPictures, 0);
    }

    // Downloads the pictures one after another, then reports the overall result on target
    private void downloadPictures(BaseApiRequest target, ArrayList<PictureInfo> pictures, int index) {
        // Passing the end of the list means every download succeeded. For example, with 3 pictures
        // the chain downloads indexes 0, 1 and 2, and the call with 3 reports success. An empty
        // list reports success at once.
        if (index >= pictures.size()) {
            target.state = OurRequest.ResRequestState.Success;
            target.retryCount = 0;
            target.runCallbacks();
            return;
        }

        // The file name comes from the current time in milliseconds, inside the folder that
        // savePicturesToAlbum created.
        String path = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "PATROL_PICTURE/IMG_" + System.currentTimeMillis() + ".jpg";
        BaseApiRequest downloadRequest = new BaseApiRequest();
        downloadRequest.bindToActivity(PatrolHomeMessageActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (downloadRequest.isFinished()) {
                    if (downloadRequest.retryCount == 0) {
                        // successfully
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(new File(path)));
                        sendBroadcast(intent);
                        // The next download starts only after this one succeeds, so files are
                        // fetched strictly one at a time.
                        downloadPictures(target, pictures, index + 1);
                    } else {
                        // The first failure copies its state and retryCount to the combined
                        // request and ends the chain.
                        target.state = downloadRequest.state;
                        target.retryCount = downloadRequest.retryCount;
                        target.runCallbacks();
                    }
                }
            }
        });
        // The picture at this index is fetched from its URL into path.
        AppManager.getInstance().getSharedPrefsController().downloadFile(downloadRequest, pictures.get(index).getPictureUrl(), path);
    }

    @Override
    protected void onSkinChanged() {
        // Restyles the hint text and the empty view whenever the skin changes; onCreate also calls
        // it once.
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvTopHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.layoutCwEmpty.emptyText).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.layoutCwEmpty.emptyIcon).loadImage("ic_cw_default");
    }

    /**
     * Shows one row per picture, plus an optional footer row after the last picture. Rows read the
     * activity's pictures list and editMode directly.
     */
    private class PatrolPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The view type for the footer row; ITEM_VIEW_TYPE below marks picture rows.
         */
        private final int FOOTER_VIEW_TYPE = 0;
        /**
         * True once no more pages will load and the list is non-empty, which adds the footer row.
         */
        private boolean showFooter = false;
        private final int ITEM_VIEW_TYPE = 1;
        /**
         * One flag per picture, at the same index; resetSelection rebuilds it whenever the list
         * changes size.
         */
        private final ArrayList<Boolean> selected = new ArrayList<>();

        /**
         * Walks pictures by index and keeps each entry whose flag at the same index is true.
         */
        private ArrayList<PictureInfo> getSelectedPictures() {
            ArrayList<PictureInfo> out = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                if (selected.get(i)) {
                    out.add(pictures.get(i));
                }
            }
            return out;
        }

        /**
         * Rebuilds the flags as one false per current picture, then rebinds every row.
         */
        private void resetSelection() {
            selected.clear();
            for (int i = 0; i < pictures.size(); i++) {
                selected.add(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Clicks only count in edit mode. The position is read from the holder at click time, and
         * NO_POSITION or a position beyond the flags is ignored.
         */
        private void onPictureClick(PictureViewHolder holder, View ignored) {
            if (editMode) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= selected.size()) return;
                selected.set(pos, !selected.get(pos));

                // Rebinds all rows to redraw the checkbox, then updates the Delete and Save
                // buttons.
                notifyDataSetChanged();
                refreshSelectionState();
            }
        }

        private void updateLoadMoreState() {
            // The footer is shown only if there is at least one picture to place it under.
            showFooter = !pictures.isEmpty();
            notifyDataSetChanged();
        }

        /**
         * Keeps the list length and sets every flag to false.
         */
        public void deselectAll() {
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, false);
            }
            notifyDataSetChanged();
        }

        public void removePictures(ArrayList<PictureInfo> removed) {
            for (PictureInfo item : removed) {
                pictures.remove(item);
            }
            // The footer is hidden when nothing is left, so the count can drop to 0 and the empty
            // view stands alone.
            if (pictures.isEmpty()) {
                showFooter = false;
            }
            resetSelection();
        }

        @Override
        public int getItemCount() {
            // For example, 5 pictures with the footer give 6 rows, and the footer sits at position
            // 5.
            return pictures.size() + (showFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the row just past the last picture is the footer; every other position is a
            // picture.
            if (showFooter && position == pictures.size()) {
                return FOOTER_VIEW_TYPE;
            }
            return ITEM_VIEW_TYPE;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PictureViewHolder) {
                PictureViewHolder pictureHolder = (PictureViewHolder) holder;
                pictureHolder.updateSkin();
                PictureInfo item = pictures.get(position);
                // The connector line1 is hidden on the first row and line3 on the last, so the
                // timeline does not run past the ends.
                pictureHolder.binding.line1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                pictureHolder.binding.line3.setVisibility(position == pictures.size() - 1 ? View.GONE : View.VISIBLE);
                // Glide fetches the picture URL into the row image.
                Glide.with(pictureHolder.binding.itemPicture).load(item.getPictureUrl()).into(pictureHolder.binding.itemPicture);
                if (editMode) {
                    pictureHolder.binding.itemSelect.setVisibility(View.VISIBLE);
                    // The checkbox shows this row's flag, and the skin gives it a selected and an
                    // unselected image.
                    pictureHolder.binding.itemSelect.setSelected(selected.get(position));
                } else {
                    pictureHolder.binding.itemSelect.setVisibility(View.GONE);
                }
                // The caption joins the creation time, formatted as year.month.day hour:minute,
                // with the location, separated by a space.
                pictureHolder.binding.timeLocation.setText(String.format("%s %s", DateUtils.format(item.getCreateTime(), "yyyy.MM.dd HH:mm"), item.getLocation()));
                // The listener is set on every bind and gets the holder, so the click uses the
                // holder's position at click time.
                pictureHolder.binding.itemPicture.setOnClickListener(v -> onPictureClick(pictureHolder, v));
            } else if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).updateSkin();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // FOOTER_VIEW_TYPE gets the footer layout; any other type gets a picture row.
            if (viewType == FOOTER_VIEW_TYPE) {
                return new FooterViewHolder(parent);
            } else {
                return new PictureViewHolder(parent);
            }
        }

        private class PictureViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Binds to the inflated item_patrol_picture view that the constructor passes to the
             * superclass.
             */
            private final ItemPatrolPictureBinding binding = ItemPatrolPictureBinding.bind(itemView);

            public PictureViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patrol_picture, parent, false));
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The dot gets a rounded fill, and the checkbox gets separate images for its
                // selected and unselected states.
                ViewStyles.imageBuilder(binding.itemDot).setRoundedFillColor("color_2", R.dimen.size_5);
                ViewStyles.textBuilder(binding.timeLocation).setTextColorByName("text_color_10");
                ViewStyles.imageBuilder(binding.itemSelect).setSelectedStateImage("ic_ai_paint_checkbox", "ic_ai_paint_checkbox_selected");
            }
        }

        private class FooterViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Binds to the inflated item_footer view.
             */
            private final ItemFooterBinding binding = ItemFooterBinding.bind(itemView);

            public FooterViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false));
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Gives the footer text the same colour as the activity's top hint.
                ViewStyles.textBuilder(binding.tvFooter).setTextColorByName("text_color_5");
            }
        }
    }
}
