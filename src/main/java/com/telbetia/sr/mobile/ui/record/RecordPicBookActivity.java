/*
 * Keeps a book's pages in a list that drives a horizontal thumbnail strip, and switches one screen
 * between four panels: camera, crop preview, dubbing and edit. A captured picture is cropped into
 * a JPEG in a folder for the book, and the page then opens in the dubbing panel. The recorder's
 * output is converted to a .wav file next to it. currentIndex names the page that every panel and
 * button works on, and -1 means there is none. While recording, page taps, the bottom button and
 * back are ignored. Pausing stops both recording and playback.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.PictureBookContent;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.databinding.ActivityRecordPicBookBinding;
import com.telbetia.sr.mobile.databinding.ItemRecordPicBookBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import audio.RecordManager;

/**
 * Records a picture book page by page. INTENT_KEY_TYPE says what is recorded: 1 (the default)
 * shoots the pages of a new book and records each one, 2 edits such a book, 3 dubs the pages of
 * the book in INTENT_KEY_PICTURE_BOOK, 4 edits such a dubbing. Edited books come in
 * INTENT_KEY_RECORD_PICTURE_BOOK_INFO. When every page has its audio the book goes on to its info
 * page: a shot book to RecordPicBookEditRecordInfoActivity, a dubbing to
 * RecordPicBookEditDubbingInfoActivity.
 */
public class RecordPicBookActivity extends BaseActivity {
    /**
     * Values of INTENT_KEY_TYPE. isShootType groups 1 and 2, and types 2 and 4 load their pages
     * from the server.
     */
    public static final int TYPE_SHOOT = 1;
    public static final int TYPE_EDIT_SHOOT = 2;
    public static final int TYPE_DUB = 3;
    public static final int TYPE_EDIT_DUB = 4;

    private ActivityRecordPicBookBinding binding;
    private int type;
    private ReadingRecord record;
    /**
     * The pages in book order. The thumbnail strip shows this list directly, and in edit types the
     * list is handed on to the info page.
     */
    private final ArrayList<BookContentPayload> pages = new ArrayList<>();
    /**
     * Index into pages of the page the panels act on. It is -1 until a page exists and again after
     * the last one is deleted.
     */
    private int currentIndex = -1;
    private PageAdapter adapter;
    /**
     * Non-null only while a recording is playing; stopPlaying releases it and sets it back to
     * null.
     */
    private MediaPlayer player;
    /**
     * Set while the current page is shot again from the edit panel, so the new picture replaces it.
     */
    private boolean reshooting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecordPicBookBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing type means a new shot book.
        type = getIntent().getIntExtra("INTENT_KEY_TYPE", TYPE_SHOOT);
        record = getIntent().getParcelableExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO");
        BookInfo book = getIntent().getParcelableExtra("INTENT_KEY_PICTURE_BOOK");
        // An edited book arrives whole. Otherwise a dubbing is built from the given book, and a
        // shot book starts empty.
        if (record == null) {
            record = book != null ? new ReadingRecord(book) : new ReadingRecord();
        }
        // A new book gets its local id now, so its pages can be stored under it.
        if (record.getId() == 0) {
            record.setId(System.currentTimeMillis());
        }

        // initViews must run before onSkinChanged, which styles the bound views and refreshes the
        // adapter that initViews creates.
        initViews();
        onSkinChanged();

        // Edit types wait for the server's pages. A dubbing takes the picture of each page of the
        // book's first version, with no audio and not editable, so selectPage(0) opens page one in
        // the dubbing panel. Anything else opens the camera, including a dubbing with no book or
        // no version.
        if (type == TYPE_EDIT_SHOOT || type == TYPE_EDIT_DUB) {
            loadRecordPages();
        } else if (type == TYPE_DUB && book != null && book.getVersionInfo() != null
                && !book.getVersionInfo().isEmpty()) {
            for (BookInfo.PageInfo pageInfo : book.getVersionInfo().get(0).getAudioPicture()) {
                BookContentPayload page = new BookContentPayload();
                page.setBookId(record.getId());
                page.setImageUrl(pageInfo.getPicture());
                page.setEditable(false);
                pages.add(page);
            }
            selectPage(0);
        } else {
            showShoot();
        }
    }

    private void initViews() {
        binding.ivToolbarBack.setOnClickListener(v -> onBackPressed());

        // Captured pictures are passed to showPreview.
        binding.cameraView.configureCapture(binding.ivShoot, binding.tvTopHint, this::showPreview, false, true, true, false);
        binding.cameraView.setEdgeView(binding.edgeView);
        // Reshoot in the crop preview drops the picture and returns to the camera. reshooting
        // keeps its value, so a reshoot started from the edit panel still replaces the page.
        binding.ivReshoot.setOnClickListener(v -> showShoot());
        binding.ivRotateRight.setOnClickListener(v -> binding.cropOverlayView.rotateClockwise());
        binding.ivCropComplete.setOnClickListener(v -> onCropComplete());

        // Each record button toggles: a tap while recording stops it.
        binding.ivRecordBottom.setOnClickListener(v -> toggleRecording());
        binding.ivReRecordBottom.setOnClickListener(v -> toggleRecording());
        binding.ivAuditionBottom.setOnClickListener(v -> playCurrentPage());
        binding.ivReRecord.setOnClickListener(v -> toggleRecording());
        binding.ivAudition.setOnClickListener(v -> playCurrentPage());
        binding.ivEdit.setOnClickListener(v -> showDubbing());
        // Shooting again from the edit panel sets reshooting, so onCropComplete overwrites the
        // current page instead of adding a new one.
        binding.ivEditRightTop.setOnClickListener(v -> {
            reshooting = true;
            showShoot();
        });
        binding.ivEditRightMid.setOnClickListener(v -> toggleRecording());
        binding.ivEditRightBottom.setOnClickListener(v -> playCurrentPage());
        binding.llDelete.setOnClickListener(v -> deleteCurrentPage());
        binding.tvBottom.setOnClickListener(v -> onBottomClick());

        binding.tvReshoot.setText(R.string.take_photo);
        binding.tvRecordBottom.setText(R.string.start_record_audio);
        binding.tvReRecordBottom.setText(R.string.rerecord_audio);
        binding.tvReRecord.setText(R.string.rerecord_audio);
        binding.tvAuditionBottom.setText(R.string.play_record_audio);
        binding.tvAudition.setText(R.string.play_record_audio);
        binding.tvEdit.setText(R.string.start_record_audio);
        binding.tvEditRightTop.setText(R.string.take_photo);
        binding.tvEditRightMid.setText(R.string.rerecord_audio);
        binding.tvEditRightBottom.setText(R.string.play_record_audio);
        binding.tvDelete.setText(R.string.delete);
        binding.tvBottom.setText(R.string.complete);

        adapter = new PageAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * The pages of a book being edited come from the server, in the order it gives them.
     */
    private void loadRecordPages() {
        final VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The callback runs on each state change: Getting shows the spinner, a finished
                // request hides it, and retryCount 0 marks success.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<PictureBookContent> contents = (ArrayList<PictureBookContent>) request.extras.get("RESP_MAP_KEY_LIST");
                        // Clearing first keeps a repeated delivery from doubling the pages.
                        pages.clear();
                        for (PictureBookContent content : contents) {
                            BookContentPayload page = new BookContentPayload();
                            page.setBookId(record.getId());
                            page.setImageUrl(content.getImg());
                            page.setAudioUrl(content.getAudio());
                            page.setPictureBookContentId(content.getResPictureBookContentId());
                            // Server pages of a shot book stay editable; those of a dubbing do
                            // not.
                            page.setEditable(type == TYPE_EDIT_SHOOT);
                            pages.add(page);
                        }
                        // Pages that already have audio open in the edit panel, the rest in the
                        // dubbing panel. An empty list leaves the panels as they are.
                        selectPage(0);
                    } else {
                        DialogUtil.showHintDialog(RecordPicBookActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The request is bound before it is sent, so its callback sees every state.
        AppManager.getInstance().getRecordController().fetchBookDetail(request, record.getId());
    }

    private boolean isShootType() {
        return type == TYPE_SHOOT || type == TYPE_EDIT_SHOOT;
    }

    /**
     * Playback stops first so no audio keeps playing behind the camera. updateBottom then sees the
     * shoot panel as visible.
     */
    private void showShoot() {
        stopPlaying();
        binding.cameraView.setVisibility(View.VISIBLE);
        binding.clShoot.setVisibility(View.VISIBLE);
        binding.cropOverlayView.setVisibility(View.GONE);
        binding.clPreview.setVisibility(View.GONE);
        binding.clDubbing.setVisibility(View.GONE);
        binding.clEdit.setVisibility(View.GONE);
        binding.cameraView.restartPreview();
        updateBottom();
    }

    private void showPreview(Bitmap bitmap) {
        binding.clShoot.setVisibility(View.GONE);
        binding.cropOverlayView.setVisibility(View.VISIBLE);
        binding.clPreview.setVisibility(View.VISIBLE);
        binding.cropOverlayView.setImageBitmap(bitmap);
        // A detected page edge sets the crop corners; otherwise the whole picture is kept.
        if (binding.edgeView.hasEdge()) {
            binding.cropOverlayView.setPoints(binding.edgeView.getEdge());
        } else {
            // Without a detected edge, the corners are set clockwise from the top left to the
            // overlay's bounds. For a 1080 by 1440 overlay that is (0,0), (1080,0), (1080,1440),
            // (0,1440).
            int w = binding.cropOverlayView.getWidth();
            int h = binding.cropOverlayView.getHeight();
            binding.cropOverlayView.setCorners(0, 0, w, 0, w, h, 0, h);
        }
    }

    /**
     * The cropped page replaces the current page when it was reshot from the edit panel, and is
     * added after the last page otherwise.
     */
    private void onCropComplete() {
        // The picture is saved as a JPEG at quality 90 under a random name in the book's folder,
        // so a reshoot never overwrites an earlier file.
        Bitmap bitmap = binding.cropOverlayView.getPerspectiveTransformedBitmap();
        File file = new File(getPagesDir(), UUID.randomUUID().toString() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // If the write fails, the page list is left untouched and the camera comes back.
            DialogUtil.showMessage(this, getString(R.string.crop_photo_failed));
            showShoot();
            return;
        }

        BookContentPayload page;
        // reshooting applies only while currentIndex still names a page. Otherwise the picture
        // becomes the new last page: with 3 pages it is added at index 3 and becomes current.
        if (reshooting && currentIndex >= 0 && currentIndex < pages.size()) {
            page = pages.get(currentIndex);
        } else {
            page = new BookContentPayload();
            page.setBookId(record.getId());
            pages.add(page);
            currentIndex = pages.size() - 1;
        }
        // Cleared in both cases so that the next capture adds a page again.
        reshooting = false;
        page.setLocalImagePath(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
        showDubbing();
    }

    private File getPagesDir() {
        // A book's files live under files/record_pic_book/<book id>, which is why a new book gets
        // its id in onCreate. The folder is created if it is missing.
        File dir = new File(getFilesDir(), "record_pic_book/" + record.getId());
        dir.mkdirs();
        return dir;
    }

    private void selectPage(int index) {
        // Indexes out of range are ignored and leave currentIndex unchanged; on an empty list
        // every index is out of range.
        if (index < 0 || index >= pages.size()) {
            return;
        }
        currentIndex = index;
        adapter.notifyDataSetChanged();
        binding.recyclerView.scrollToPosition(index);
        // A page without audio opens in the dubbing panel, and a recorded page opens in the edit
        // panel.
        if (TextUtils.isEmpty(pages.get(index).getAudioUrl())) {
            showDubbing();
        } else {
            showEdit();
        }
    }

    /**
     * Expects currentIndex to name a page, since it reads that page's image and audio.
     */
    private void showDubbing() {
        stopPlaying();
        binding.cameraView.setVisibility(View.GONE);
        binding.clShoot.setVisibility(View.GONE);
        binding.clPreview.setVisibility(View.GONE);
        binding.clEdit.setVisibility(View.GONE);
        binding.cropOverlayView.setVisibility(View.VISIBLE);
        binding.clDubbing.setVisibility(View.VISIBLE);
        showPageImage();
        binding.waveView.setAudio(pages.get(currentIndex).getAudioUrl());
        updateBottom();
    }

    private void showEdit() {
        stopPlaying();
        binding.cameraView.setVisibility(View.GONE);
        binding.clShoot.setVisibility(View.GONE);
        binding.clPreview.setVisibility(View.GONE);
        binding.clDubbing.setVisibility(View.GONE);
        binding.cropOverlayView.setVisibility(View.VISIBLE);
        binding.clEdit.setVisibility(View.VISIBLE);
        // Only pages shot here can be shot again or deleted; the pages of a dubbed book are fixed.
        boolean editable = isShootType();
        binding.ivEditRightTop.setVisibility(editable ? View.VISIBLE : View.GONE);
        binding.tvEditRightTop.setVisibility(editable ? View.VISIBLE : View.GONE);
        binding.llDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
        showPageImage();
        updateBottom();
    }

    private void showPageImage() {
        // Glide loads the page's image source as a bitmap straight into the crop overlay, which
        // serves as the page view outside the camera.
        Glide.with(this).asBitmap().load(pages.get(currentIndex).getImageSource()).into(binding.cropOverlayView);
    }

    private void toggleRecording() {
        // The recorder comes from AppManager, so its recording state is the same one that
        // onBottomClick, onBackPressed, onPause and page taps check.
        final RecordManager recordManager = AppManager.getInstance().getMessageCenter();
        if (recordManager.isRecording()) {
            recordManager.stop();
            return;
        }
        if (currentIndex < 0 || currentIndex >= pages.size()) {
            return;
        }
        stopPlaying();
        // The page is taken now, so audio saved later goes to the page that was current when
        // recording began.
        final BookContentPayload page = pages.get(currentIndex);
        boolean started = recordManager.start(new RecordManager.RecordListener() {
            @Override
            public void onStart2() {
            }

            @Override
            public void onSaved(File file) {
                // The recorder's file is converted to a .wav in the book's folder. The page gets
                // the path only when conversion succeeds, and the recorder's file is deleted
                // either way.
                File wav = new File(getPagesDir(), UUID.randomUUID().toString() + ".wav");
                if (AudioFileUtils.pcmToWavDefault(file.getAbsolutePath(), wav.getAbsolutePath())) {
                    page.setAudioUrl(wav.getAbsolutePath());
                }
                file.delete();
                // The listener's UI work is posted to the main thread with runOnUiThread.
                runOnUiThread(() -> onRecordingStopped());
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    onRecordingStopped();
                    DialogUtil.showMessage(RecordPicBookActivity.this, msg);
                });
            }
        });
        // The panel changes only when the recorder reports a start; a failed start leaves the
        // screen as it was.
        if (started) {
            // Made visible for the length of the recording and hidden again in onRecordingStopped.
            binding.viewDisableClick.setVisibility(View.VISIBLE);
            showDubbing();
            binding.tvRecordBottom.setText(R.string.stop_record_audio);
            binding.waveView.startRecording();
        }
    }

    private void onRecordingStopped() {
        binding.viewDisableClick.setVisibility(View.GONE);
        binding.tvRecordBottom.setText(R.string.start_record_audio);
        // Stopping also refreshes the thumbnail badges, and the wave view gets the page's new
        // audio if there is any.
        binding.waveView.pausePlayback();
        adapter.notifyDataSetChanged();
        if (currentIndex >= 0 && currentIndex < pages.size()) {
            binding.waveView.setAudio(pages.get(currentIndex).getAudioUrl());
        }
        updateBottom();
    }

    private void playCurrentPage() {
        stopPlaying();
        if (currentIndex < 0 || currentIndex >= pages.size()) {
            return;
        }
        String audio = pages.get(currentIndex).getAudioUrl();
        if (TextUtils.isEmpty(audio)) {
            DialogUtil.showMessage(this, getString(R.string.please_record_first));
            return;
        }
        // A new player is made for each play, since stopPlaying above released the previous one.
        player = new MediaPlayer();
        try {
            player.setDataSource(audio);
            // When playback ends, the player is released and the wave view is paused.
            player.setOnCompletionListener(mp -> stopPlaying());
            player.prepare();
            player.start();
            binding.waveView.startPlayback();
        } catch (IOException e) {
            // An unreadable source releases the player without showing a message.
            stopPlaying();
        }
    }

    /**
     * Does nothing when nothing is playing, so every panel switch can call it.
     */
    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
            binding.waveView.pausePlayback();
        }
    }

    private void deleteCurrentPage() {
        if (currentIndex < 0 || currentIndex >= pages.size()) {
            return;
        }
        // After removal the same index points at the next page, or is clamped to the new last
        // page. Deleting index 2 of 3 pages selects index 1; deleting index 0 selects the former
        // second page.
        pages.remove(currentIndex);
        adapter.notifyDataSetChanged();
        if (pages.isEmpty()) {
            // With no pages left, currentIndex returns to -1 and the camera opens for a first
            // page.
            currentIndex = -1;
            showShoot();
        } else {
            selectPage(Math.min(currentIndex, pages.size() - 1));
        }
    }

    private boolean allPagesRecorded() {
        // An empty book counts as not recorded, so it can never be completed.
        if (pages.isEmpty()) {
            return false;
        }
        for (BookContentPayload page : pages) {
            if (TextUtils.isEmpty(page.getAudioUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * In a shot book the bottom button, once the page in hand has its audio, first offers the next
     * page to shoot; the book is completed from the shoot panel. A dubbing goes on to its next
     * page without audio, and is completed when none is left.
     */
    private void updateBottom() {
        // Examples: a shot book on the dubbing or edit panel shows continue. A dubbing of 3 pages
        // with page 2 still silent shows next. A shot book on the camera, or a dubbing with every
        // page recorded, shows complete.
        boolean shooting = binding.clShoot.getVisibility() == View.VISIBLE;
        if (isShootType() && !shooting) {
            binding.tvBottom.setText(R.string.continue_shoot_record);
        } else if (!allPagesRecorded() && !isShootType()) {
            binding.tvBottom.setText(R.string.next);
        } else {
            binding.tvBottom.setText(R.string.complete);
        }
        // The list hint shows only while there are no pages.
        binding.tvListHint.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onBottomClick() {
        // Ignored while recording, so the book cannot move on with a page half recorded.
        if (AppManager.getInstance().getMessageCenter().isRecording()) {
            return;
        }
        boolean shooting = binding.clShoot.getVisibility() == View.VISIBLE;
        if (isShootType() && !shooting) {
            // When currentIndex is -1 (no page yet), the check is skipped and the camera opens.
            if (currentIndex >= 0 && TextUtils.isEmpty(pages.get(currentIndex).getAudioUrl())) {
                DialogUtil.showMessage(this, getString(R.string.please_record_first));
            } else {
                reshooting = false;
                showShoot();
            }
            return;
        }
        // Selects the first page without audio; for a dubbing of 3 pages where only page 1 is
        // recorded, this jumps to index 1. A shot book also shows a message. The last message
        // covers an empty list, where the loop finds nothing.
        if (!allPagesRecorded()) {
            for (int i = 0; i < pages.size(); i++) {
                if (TextUtils.isEmpty(pages.get(i).getAudioUrl())) {
                    if (isShootType()) {
                        DialogUtil.showMessage(this, getString(R.string.please_record_first));
                    }
                    selectPage(i);
                    return;
                }
            }
            DialogUtil.showMessage(this, getString(R.string.please_record_first));
            return;
        }
        // Reached only when every page has audio.
        openInfoPage();
    }

    /**
     * A new book is stored locally first, since its info page reads the pages back by book id; an
     * edited book hands its pages on in the intent.
     */
    private void openInfoPage() {
        stopPlaying();
        // Both info pages get the record and a mode value taken from
        // RecordPicBookEditDubbingInfoActivity.
        Intent intent = new Intent(this, isShootType() ? RecordPicBookEditRecordInfoActivity.class
                : RecordPicBookEditDubbingInfoActivity.class);
        intent.putExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO", record);
        if (type == TYPE_EDIT_SHOOT || type == TYPE_EDIT_DUB) {
            intent.putExtra("INTENT_KEY_TYPE", RecordPicBookEditDubbingInfoActivity.MODE_EDIT);
            intent.putParcelableArrayListExtra("INTENT_KEY_RECORD_CONTENT_INFO_LIST", pages);
        } else {
            AppManager.getInstance().getRecordController().saveLocalBook(record, pages);
            intent.putExtra("INTENT_KEY_TYPE", RecordPicBookEditDubbingInfoActivity.MODE_CREATE);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while recording. With no pages there is nothing to lose, so the record
        // screens close without asking.
        if (AppManager.getInstance().getMessageCenter().isRecording()) {
            return;
        }
        if (pages.isEmpty()) {
            ActivityStack.finishRecordPicBookActivities();
            return;
        }
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.quit_edit)
                .setMessageRes(R.string.changes_wound_not_be_save_after_quit)
                .setPositiveButton(R.string.confirm_quit, (dialog, which) -> {
                    dialog.dismiss();
                    ActivityStack.finishRecordPicBookActivities();
                })
                .setNegativeButton(R.string.continue_edit, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops recording and playback, so neither keeps running in the
        // background.
        RecordManager recordManager = AppManager.getInstance().getMessageCenter();
        if (recordManager.isRecording()) {
            recordManager.stop();
        }
        stopPlaying();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.cropOverlay(binding.cropOverlayView).applyBorderColor();
        ViewStyles.setImageFromResource(this, binding.ivToolbarBack, "ic_toolbar_back");
        ViewStyles.setImageFromResource(this, binding.ivShoot, "ic_shoot");
        ViewStyles.setImageFromResource(this, binding.ivCropComplete, "ic_shot_complete");
        ViewStyles.setTextColorStyle(binding.tvTopHint, "text_color_1");
        ViewStyles.setTextColorStyle(binding.tvMessage, "text_color_1");
        ViewStyles.setTextColorStyle(binding.tvListHint, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvBottom, "text_color_1");
        ViewStyles.setSolidBackground(binding.tvBottom, "color_2");
        // Thumbnails are rebound so they pick up the new skin's colors and icons.
        adapter.notifyDataSetChanged();
    }

    /**
     * One thumbnail per page, named by its page number and marked once its audio is recorded; a tap
     * opens the page.
     */
    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

        class PageViewHolder extends RecyclerView.ViewHolder {
            final ItemRecordPicBookBinding itemBinding;

            PageViewHolder(ItemRecordPicBookBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
            }
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageViewHolder(ItemRecordPicBookBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // Numbering starts at 1, so position 0 shows "1". The record badge shows only for
            // pages with audio, and the current page gets the foreground and the text_color_2
            // style.
            BookContentPayload page = pages.get(position);
            Glide.with(holder.itemView).load(page.getImageSource()).into(holder.itemBinding.ivItemIcon);
            holder.itemBinding.tvItemName.setText(String.valueOf(position + 1));
            holder.itemBinding.ivItemRecord.setVisibility(TextUtils.isEmpty(page.getAudioUrl()) ? View.GONE : View.VISIBLE);
            holder.itemBinding.ivItemIconForeground.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
            ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.itemBinding.ivItemRecord, "ic_edit_bar_record");
            ViewStyles.setTextColorStyle(holder.itemBinding.tvItemName, position == currentIndex ? "text_color_2" : "text_color_1");
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time because deletes shift pages after binding. Taps
                // while recording, or on a cell being removed, are ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && !AppManager.getInstance().getMessageCenter().isRecording()) {
                    selectPage(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
