/*
 * Shows the user's AI pictures in a three-column grid, sorted newest first, from a controller
 * LiveData that observePictures subscribes to. The INTENT_KEY_TYPE extra picks one of two modes.
 * In single mode a toolbar button or a long press enters select mode, where checked pictures can
 * be deleted or saved to the system album. In multi mode selection is always on, capped at
 * MAX_SELECTED, and the chosen pictures are uploaded for comic generation. The activity's pictures
 * list, its selectMode and type flags and the adapter's parallel checked list are the shared
 * state. Each server action binds a BaseApiRequest whose PendingTask drives the loading indicator
 * and the result dialogs.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.models.PictureInfo;
import com.telbetia.sr.mobile.databinding.ActivityJ20AiPictureListBinding;
import com.telbetia.sr.mobile.databinding.ItemJ20AiPictureBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest.ResRequestState;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.constants2.ErrorMessages;

/**
 * Holds the pictures, the selection state and the permission notice dialog. Its network actions
 * report back through BaseApiRequest callbacks bound to this activity.
 */
public class J20AiPictureListActivity extends BaseActivity {
    private static final int SPAN_COUNT = 3;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Results
     * with any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Grid adapter that reads the outer activity's pictures, selectMode and type fields directly.
     * It keeps a checked flag for each picture in its own list.
     */
    private class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
        public static final int MODE_MULTI = 0;
        public static final int MODE_SINGLE = 1;

        /**
         * Upper limit on checked pictures in multi mode. Both click handlers enforce it before
         * checking another picture, and updateSelectedCount shows it as the denominator.
         */
        public static final int MAX_SELECTED = 9;

        private int mode = MODE_SINGLE;

        public PictureAdapter(int mode) {
            this.mode = mode;
        }

        /**
         * Parallel to the outer pictures list, so checked.get(i) is the state of pictures.get(i).
         * resetChecked rebuilds it to the same size whenever a new list arrives.
         */
        private final ArrayList<Boolean> checked = new ArrayList<>();

        /**
         * Sets every flag to the given value and rebinds all rows so the check icons redraw.
         */
        public void selectAll(boolean all) {
            for (int i = 0; i < checked.size(); i++) {
                checked.set(i, all);
            }
            notifyDataSetChanged();
        }

        public void clearSelection() {
            for (int i = 0; i < checked.size(); i++) {
                checked.set(i, false);
            }
            notifyDataSetChanged();
        }

        /**
         * Counts true flags over pictures.size(), which resetChecked keeps equal to
         * checked.size(). For example, flags [true, false, true] give 2.
         */
        public int getSelectedCount() {
            int count = 0;
            for (int i = 0; i < pictures.size(); i++) {
                if (checked.get(i))
                    count++;
            }
            return count;
        }

        /**
         * Rebuilds the flag list with one false entry per current picture. The list must be
         * resized like this after the pictures list changes, before getSelectedCount or
         * getSelectedPictures index into it.
         */
        private void resetChecked() {
            checked.clear();
            for (int i = 0; i < pictures.size(); i++) {
                checked.add(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Gathers the pictures whose flag is set, in grid order, which is newest first after
         * onPicturesLoaded's sort. Delete, save and upload all build their input from this list.
         */
        private ArrayList<PictureInfo> getSelectedPictures() {
            ArrayList<PictureInfo> selected = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                if (checked.get(i))
                    selected.add(pictures.get(i));
            }
            return selected;
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        public int getMode() {
            return mode;
        }

        @Override
        @NonNull
        public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureViewHolder(parent);
        }

        /**
         * Loads the image with a center crop and a skin placeholder. The check icon shows only in
         * select mode, and it reflects the flag for this position.
         */
        @Override
        public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
            holder.updateSkin();

            PictureInfo picture = pictures.get(position);

            Glide.with(holder.binding.ivPicture)
                    .load(picture.getPictureUrl())
                    .centerCrop()
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.binding.ivPicture);

            if (selectMode) {
                holder.binding.ivCheck.setVisibility(View.VISIBLE);
                holder.binding.ivCheck.setSelected(checked.get(position));
            } else {
                holder.binding.ivCheck.setVisibility(View.GONE);
            }

            // The listeners capture the position at bind time. Every selection change calls
            // notifyDataSetChanged, so the rows are rebound and the captured positions stay
            // current.
            holder.binding.ivPicture.setOnClickListener(v -> onItemClick(position, v));
            holder.binding.ivPicture.setOnLongClickListener(v -> onItemLongClick(position, v));
        }

        /**
         * In select mode a tap toggles the picture. In multi mode, checking a tenth picture is
         * refused: with 9 checked, tapping an unchecked one shows the limit message and leaves the
         * flags alone, while tapping a checked one unchecks it, leaving 8. Outside select mode the
         * tap opens the preview screen with the whole list and the tapped index.
         */
        private void onItemClick(int position, View v) {
            if (selectMode) {
                if (type == MODE_SINGLE) {
                    checked.set(position, !checked.get(position));
                    notifyDataSetChanged();
                    updateSelectionUi();
                } else if (type == MODE_MULTI) {
                    boolean isChecked = checked.get(position);

                    if (!isChecked && getSelectedCount() >= MAX_SELECTED) {
                        updateSelectedCount(true);

                        return;
                    }

                    checked.set(position, !isChecked);
                    notifyDataSetChanged();
                    updateSelectedCount(false);
                }
            } else {
                Intent intent = new Intent(v.getContext(), J20AiPicturePreviewActivity.class);
                intent.putExtra("INTENT_KEY_LIST", pictures);
                intent.putExtra("INTENT_KEY_INDEX", position);
                startActivity(intent);
            }
        }

        /**
         * The return value tells the framework whether the long press was consumed. In single mode
         * it enters select mode with the pressed picture checked, and does nothing if select mode
         * is already on. In multi mode it toggles the picture just as a tap does, with the same
         * 9-picture cap.
         */
        @SuppressLint("NotifyDataSetChanged")
        private boolean onItemLongClick(int position, View v) {
            if (type == MODE_SINGLE) {
                if (selectMode)
                    return false;

                selectMode = true;
                checked.set(position, true);
                notifyDataSetChanged();
                updateSelectionUi();

                return true;
            }

            if (type == MODE_MULTI) {
                boolean isChecked = checked.get(position);

                if (!isChecked && getSelectedCount() >= MAX_SELECTED) {
                    updateSelectedCount(true);
                } else {
                    checked.set(position, !isChecked);
                    notifyDataSetChanged();
                    updateSelectedCount(false);
                }

                return true;
            }

            return false;
        }

        private class PictureViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemJ20AiPictureBinding binding;

            public PictureViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_j20_ai_picture, parent, false));

                binding = ItemJ20AiPictureBinding.bind(itemView);
            }

            /**
             * The check icon uses two skin images, one for the unselected state and one for the
             * selected state. onBindViewHolder switches between them with setSelected.
             */
            @Override
            protected void onSkinChanged(Context context) {
                // 选择框
                ViewStyles.imageBuilder(binding.ivCheck)
                        .setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");
            }
        }
    }

    /**
     * Predicate handed to ActivityStack.finishMatching. It matches this screen and
     * ComicWeeklyJournalListActivity.
     */
    private static boolean isPictureListScreen(Activity activity) {
        return activity instanceof J20AiPictureListActivity || activity instanceof ComicWeeklyJournalListActivity;
    }

    /**
     * Called after an upload succeeds, and after the dialog for the already-generated error is
     * closed.
     */
    private void onRefreshRequired() {
        ActivityStack.finishMatching(J20AiPictureListActivity::isPictureListScreen);
    }

    private ActivityJ20AiPictureListBinding binding;
    private PictureAdapter adapter;
    private boolean selectMode = false;

    /**
     * Comes from the launching intent in initViews. It decides single or multi behavior for the
     * screen and the adapter alike.
     */
    private int type = PictureAdapter.MODE_SINGLE;
    private final ArrayList<PictureInfo> pictures = new ArrayList<>();
    /**
     * Created on the first permission request and reused after that. The permission result
     * handlers dismiss it once the flow ends.
     */
    private PermissionNoticeDialog permissionDialog;

    /**
     * Observing with this activity as lifecycle owner delivers each list to onPicturesLoaded only
     * while the activity is active. The observer is dropped when the activity is destroyed.
     */
    private void observePictures() {
        AppManager.getInstance().getJ20Controller().getPictureLiveData().observe(this, this::onPicturesLoaded);
    }

    /**
     * Reads the mode before it builds the adapter, because the adapter is constructed with it and
     * the layout below depends on it.
     */
    private void initViews() {
        type = getIntent().getIntExtra("INTENT_KEY_TYPE", PictureAdapter.MODE_SINGLE);

        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("photo_album"));
        hideToolbarActions();
        setRightSquareVisible(false);

        binding.rvList.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        binding.rvList.addItemDecoration(new GridDecoration(SPAN_COUNT, getResources().getDimensionPixelSize(R.dimen.size_11), getResources().getDimensionPixelSize(R.dimen.size_10), getResources().getDimensionPixelSize(R.dimen.size_5), getResources().getDimensionPixelSize(R.dimen.size_5)));

        adapter = new PictureAdapter(type);
        binding.rvList.setAdapter(adapter);

        binding.tvDelete.setOnClickListener(this::onDeleteClick);

        binding.tvSave.setOnClickListener(this::onDownloadClick);

        binding.clGenerateComicsHelp.setOnClickListener(this::onAboutClick);

        binding.ivPictureSelected.setOnClickListener(this::onGenerateClick);

        if (type == PictureAdapter.MODE_SINGLE) {
            binding.clGenerateComics.setVisibility(View.GONE);
        } else {
            // goneBottomMargin applies only while the view that the list's bottom is constrained
            // to is GONE. In multi mode it keeps 150dp-sized room below the grid for the generate
            // panel.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.rvList.getLayoutParams();
            params.goneBottomMargin = getResources().getDimensionPixelSize(R.dimen.size_150);
            binding.rvList.setLayoutParams(params);

            binding.clGenerateComics.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the incoming list in place, newest createTime first, then copies it into the shared
     * list. It leaves select mode and resizes the checked flags to match before updateViewState
     * redraws the screen.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onPicturesLoaded(List<PictureInfo> pictures) {
        Collections.sort(pictures, (a, b) -> b.getCreateTime().compareTo(a.getCreateTime()));

        this.pictures.clear();
        this.pictures.addAll(pictures);

        selectMode = false;

        adapter.resetChecked();

        updateViewState();
    }

    /**
     * The confirm message shows the number of selected pictures. Deletion starts only from the
     * positive button.
     */
    private void onDeleteClick(View v) {
        new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                .setTitleRes(R.string.hint)
                .setMessage(getString(R.string.confirm_delete_x_pictures, adapter.getSelectedPictures().size()))
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    dialog.dismiss();

                    deletePictures();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * Saves right away if storage write permission is already granted. Otherwise it starts the
     * notice and permission request flow, and onRequestPermissionsResult resumes saving after a
     * grant.
     */
    private void onDownloadClick(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            savePicturesToAlbum();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Shows four description strings as bullet points in an information dialog that can be closed
     * only with its button.
     */
    private void onAboutClick(View v) {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.generate_comics_description_1));
        list.add(getString(R.string.generate_comics_description_2));
        list.add(getString(R.string.generate_comics_description_3));
        list.add(getString(R.string.generate_comics_description_4));

        new PermissionDialogNew.Builder(this)
                .setAdapter(new PermissionDialogNew.BulletPointStringAdapter(list))
                .setTitle(getString(R.string.about_comic_weekly_journal))
                .setTitleGravity(Gravity.CENTER)
                .setPositiveButton(R.string.i_got_it, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    private void onGenerateClick(View v) {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_upload_now)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();

                    uploadSelectedPictures();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * Turns select mode on or off from the toolbar button. Turning it off clears every flag.
     * Turning it on only rebinds the rows so the check icons appear.
     */
    private void onSelectClick(View v) {
        selectMode = !selectMode;

        binding.clMenu.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        if (!selectMode) {
            adapter.clearSelection();

            updateSelectionUi();
        } else {
            adapter.notifyDataSetChanged();

            updateSelectionUi();
        }
    }

    /**
     * selectAllMode is whether everything was selected when the toolbar label was built. With 5 of
     * 5 checked it is true and selectAll(false) clears all; with 3 of 5 checked it is false and
     * selectAll(true) checks all.
     */
    private void onSelectAllClick(boolean selectAllMode, View v) {
        adapter.selectAll(!selectAllMode);

        updateSelectionUi();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Does nothing when nothing is selected. Otherwise it sends the selected picture ids to the
     * controller.
     */
    private void deletePictures() {
        ArrayList<PictureInfo> selected = adapter.getSelectedPictures();

        if (selected.isEmpty())
            return;

        List<Long> pictureIds = new ArrayList<>();
        for (PictureInfo picture : selected) {
            pictureIds.add(picture.getPictureId());
        }

        BaseApiRequest request = new BaseApiRequest();

        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // A nonzero retryCount is handled as a failure. The dialog shows the error
                    // message stored in the request extras. The success path shows nothing here.
                    if (request.retryCount != 0) {
                        DialogUtil.showTextDialog(J20AiPictureListActivity.this, request.retryCount, (CharSequence) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));

                        return;
                    }
                }
            }
        });

        AppManager.getInstance().getJ20Controller().deletePictures(request, pictureIds);
    }

    /**
     * Creates the AI_PICTURE folder under the album directory if it is missing. It then runs one
     * umbrella request that covers the whole batch while savePictureAt downloads the selected
     * pictures one at a time.
     */
    private void savePicturesToAlbum() {
        String albumPath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "AI_PICTURE/";
        if (!FileUtils.fileExists(albumPath))
            new File(albumPath).mkdirs();

        ArrayList<PictureInfo> selected = adapter.getSelectedPictures();

        BaseApiRequest request = new BaseApiRequest();

        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // A nonzero retryCount comes from the first download that failed, copied over
                    // by savePictureAt. On success a saved notice shows for 1000 ms and select
                    // mode is left with all flags cleared.
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(J20AiPictureListActivity.this, request.retryCount);

                        return;
                    }

                    DialogUtil.showTimedDialog(J20AiPictureListActivity.this, getString(R.string.saved_into_system_album), 1000L);

                    selectMode = false;
                    adapter.clearSelection();
                    updateSelectionUi();
                }
            }
        });

        // 第一步 发出 "正在执行" 状态
        request.state = ResRequestState.Getting;
        request.runCallbacks();

        // 开始递归下载
        savePictureAt(request, selected, 0);
    }

    /**
     * Downloads pictures.get(index), and when that finishes, moves on to index + 1. The downloads
     * therefore run one after another. With 3 pictures, indexes 0, 1 and 2 are downloaded, and the
     * call with index 3 marks target as Success with retryCount 0. An empty list succeeds at once.
     */
    private void savePictureAt(BaseApiRequest target, ArrayList<PictureInfo> pictures, int index) {
        if (index >= pictures.size()) {
            target.state = ResRequestState.Success;
            target.retryCount = 0;
            target.runCallbacks();

            return;
        }

        // The file name is built from the current time in milliseconds at the moment each download
        // starts.
        String path = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "AI_PICTURE/IMG_" + System.currentTimeMillis() + ".jpg";

        BaseApiRequest request = new BaseApiRequest();

        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    // On a failure the chain stops: the download's state and retryCount are copied
                    // to target and its callbacks run, so the umbrella handler shows the error and
                    // the remaining pictures are skipped.
                    if (request.retryCount != 0) {
                        target.state = request.state;
                        target.retryCount = request.retryCount;
                        target.runCallbacks();

                        return;
                    }

                    // 更新图库
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    scanIntent.setData(uri);
                    sendBroadcast(scanIntent);

                    // 递归保存下一张
                    savePictureAt(target, pictures, index + 1);
                }
            }
        });

        AppManager.getInstance().getSharedPrefsController().downloadFile(request, pictures.get(index).getPictureUrl(), path);
    }

    /**
     * Does nothing when nothing is selected. urls and ids are parallel lists, where entry i of
     * each belongs to the same selected picture.
     */
    private void uploadSelectedPictures() {
        ArrayList<PictureInfo> selected = adapter.getSelectedPictures();

        if (selected.isEmpty())
            return;

        ArrayList<String> urls = new ArrayList<>();
        ArrayList<Long> ids = new ArrayList<>();

        for (PictureInfo picture : selected) {
            urls.add(picture.getPictureUrl());
            ids.add(picture.getPictureId());
        }

        BaseApiRequest request = new BaseApiRequest();

        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // The already-generated error code gets its own dialog, and closing it calls
                    // onRefreshRequired. Any other nonzero code gets the generic hint dialog.
                    if (request.retryCount != 0) {
                        if (request.retryCount == ErrorMessages.CODE_WEEKLY_JOURNAL_GENERATED) {
                            DialogUtil.showResourceDialogWithListener(J20AiPictureListActivity.this, request.retryCount, R.string.comic_weekly_journal_has_already_generated_hint, dialog -> onRefreshRequired());
                        } else {
                            DialogUtil.showHintDialog(J20AiPictureListActivity.this, request.retryCount);
                        }

                        return;
                    }

                    // On success this dialog can be closed only with its button, which then calls
                    // onRefreshRequired.
                    new ConfirmDialog.ConfirmDialogBuilder(J20AiPictureListActivity.this)
                            .setTitleRes(R.string.picture_upload_completed)
                            .setMessageRes(R.string.comic_weekly_journal_update_hint)
                            .setGravity(Gravity.CENTER)
                            .setPositiveButton(R.string.got_it, (dialog, which) -> {
                                dialog.dismiss();

                                onRefreshRequired();
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });

        AppManager.getInstance().getJ20Controller().requestGenerateWeekComic(request, urls, ids, null, -1L);
    }

    /**
     * This callback handles only the loading indicator and errors. The pictures themselves reach
     * the screen through observePictures.
     */
    private void loadPictures() {
        BaseApiRequest request = new BaseApiRequest();

        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(J20AiPictureListActivity.this, request.retryCount);

                        return;
                    }
                }
            }
        });

        AppManager.getInstance().getJ20Controller().requestPictureList(request, 0L, 50);
    }

    /**
     * initViews must run before observePictures, because onPicturesLoaded calls
     * adapter.resetChecked, and the binding must be inflated before either runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityJ20AiPictureListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        onSkinChanged();
        observePictures();

        loadPictures();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies skin colors and images. ivPictureSelected gets a disabled image and a create image,
     * chosen by the selected state that updateSelectedCount sets.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(binding.tvEmpty)
                .setTextColorByName("text_color_3")
                .setTopDrawable("list_default_album", R.dimen.size_243, R.dimen.size_180, R.dimen.size_12);

        ViewStyles.imageBuilder(binding.ivGenerateComicsHelp)
                .loadImage("ic_popupwindow_warn_grey");

        ViewStyles.setSelectedBackground(
                this,
                binding.ivPictureSelected,
                "ic_j20_comic_create_disabled",
                "ic_j20_comic_create");

        ViewStyles.viewGroupBuilder(binding.clGenerateComics)
                .setBorderBackground(Color.WHITE, R.dimen.size_22_dot_5, true, true, false, false, R.dimen.size_1, 0);

        ViewStyles.textBuilder(binding.tvHasSelected)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvDesc)
                .setTextColorByName("text_color_5");
    }

    /**
     * An empty list shows only the empty view and hides the toolbar actions, the menu, the
     * generate panel and the grid. Otherwise single mode offers the toolbar select button, and
     * multi mode forces select mode on with the edit menu hidden and the generate panel shown.
     */
    private void updateViewState() {
        if (pictures.isEmpty()) {
            hideToolbarActions();

            binding.clMenu.setVisibility(View.GONE);
            binding.clEmpty.setVisibility(View.VISIBLE);
            binding.clGenerateComics.setVisibility(View.GONE);
            binding.rvList.setVisibility(View.GONE);

            return;
        }

        binding.clEmpty.setVisibility(View.GONE);
        binding.rvList.setVisibility(View.VISIBLE);

        if (type == PictureAdapter.MODE_SINGLE) {
            setToolbarEndAction(this::onSelectClick, R.string.select);

            adapter.resetChecked();

            updateSelectionUi();
        } else if (type == PictureAdapter.MODE_MULTI) {
            selectMode = true;

            adapter.resetChecked();

            updateSelectedCount(false);

            binding.clMenu.setVisibility(View.GONE);
            binding.clGenerateComics.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In select mode the toolbar end button reads cancel, and the start button toggles select all.
     * Its label is cancel_select_all only while every picture is checked. Delete and save become
     * unclickable and grey when nothing is checked. Outside select mode the back button and the
     * select label come back, and the menu is hidden.
     */
    private void updateSelectionUi() {
        if (selectMode) {
            endTextView.setText(R.string.cancel);

            boolean isAllSelected = adapter.getSelectedPictures().size() == pictures.size();
            setToolbarStartText(
                    v -> {
                        onSelectAllClick(isAllSelected, v);
                    },
                    isAllSelected ? R.string.cancel_select_all : R.string.select_all
            );

            binding.clMenu.setVisibility(View.VISIBLE);

            if (adapter == null)
                return;

            boolean hasSelected = !adapter.getSelectedPictures().isEmpty();

            binding.tvDelete.setClickable(hasSelected);
            ViewStyles.textBuilder(binding.tvDelete)
                    .setTextColorByName(hasSelected ? "text_color_3" : "text_color_11")
                    .setTopDrawable(hasSelected ? "ic_edit_delete" : "ic_edit_delete_disable", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);

            binding.tvSave.setClickable(hasSelected);
            ViewStyles.textBuilder(binding.tvSave)
                    .setTextColorByName(hasSelected ? "text_color_3" : "text_color_11")
                    .setTopDrawable(hasSelected ? "ic_edit_download" : "ic_edit_download_disable", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        } else {
            endTextView.setText(R.string.select);

            setBackButton(this::onBackClick, "ic_back");

            binding.clMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Does something only in multi mode. If limitReached is true it shows the limit message and
     * changes nothing else. Otherwise it writes the current count and MAX_SELECTED into the label.
     * The generate button is enabled and selected only when at least one picture is checked, so
     * with 0 checked it stays disabled.
     */
    private void updateSelectedCount(boolean limitReached) {
        if (this.type != PictureAdapter.MODE_MULTI)
            return;

        if (limitReached) {
            DialogUtil.showMessage(this, getString(R.string.select_up_to_x_pictures, PictureAdapter.MAX_SELECTED));

            return;
        }

        int count = adapter.getSelectedCount();

        binding.tvHasSelected.setText(
                String.format(
                        getString(R.string.x_of_y_pictures_has_been_selected),
                        count,
                        PictureAdapter.MAX_SELECTED
                )
        );

        binding.ivPictureSelected.setEnabled(count > 0);
        binding.ivPictureSelected.setSelected(count > 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for this screen's request code are handled, and only when they are
        // non-empty and match the permissions in length. Entry 0 alone is read because a single
        // permission is requested.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults.length == permissions.length) {
            // 检查用户是否拒绝授予权限
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 用户再次拒绝权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationale();

                    return;
                }

                // 用户永久拒绝权限（勾选"不再询问"）
                showSettingsGuide();

                return;
            }

            // After a grant, the notice dialog is closed and the save that was blocked before
            // starts.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            savePicturesToAlbum();
        }
    }

    /**
     * The notice dialog is shown alongside the system permission prompt. When it is reused, its
     * title and message are set again before it is shown.
     */
    @SuppressLint("DefaultLocale")
    private void requestStoragePermission() {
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

        // 请求权限
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE
        );
    }

    /**
     * The positive button opens this app's details page in system settings. Any exception from
     * starting that screen is ignored. Either button closes the notice dialog as well.
     */
    @SuppressLint("DefaultLocale")
    private void showSettingsGuide() {
        String permissionName = getString(R.string.external_storage);
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                    dialog.dismiss();

                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }

                    try {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception ex) {
                        // noop
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();

                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Confirming runs the whole request flow again, including the notice dialog. Cancelling only
     * closes the dialogs.
     */
    private void showPermissionRationale() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();

                    requestStoragePermission();
                })
                .setNegativeButton(R.string.cancel, ((dialog, which) -> {
                    dialog.dismiss();

                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }))
                .show();
    }
}
