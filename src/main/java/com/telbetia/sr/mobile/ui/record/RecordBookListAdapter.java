/*
 * Shows reading records in a RecyclerView and turns taps into a preview, playback or an edit menu,
 * depending on the mode the adapter was built with. The play icon calls openItem. For a finished
 * record, openItem fetches the book detail and hands the result to ActivityPlayCallback or
 * FragmentPlayCallback; otherwise it plays locally stored audio at once. Row highlighting comes
 * from playingTag and playerState, which the host pushes in through updatePlayState and which are
 * compared with buildPlayTag for each row. The player binder and the fragment manager are set
 * after construction, and the features needing them do nothing until then.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.record.RecordBookController;
import com.telbetia.sr.mobile.controller.shared.LocalDataStore;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookPreviewActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.utils.DensityAdapter;

import java.util.ArrayList;

public class RecordBookListAdapter extends RecyclerView.Adapter<RecordBookListViewHolder> {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_PREVIEW = 1;
    public static final int MODE_FIXED = 2;

    public static final String PICTURE_BOOK_TAG = "record_picture_book";
    /**
     * Package-visible so the play callbacks can reach the binder; it is null until setPlayService
     * is called, and every play path checks it first.
     */
    MediaPlayService.MediaPlayBinder playService;
    private final ArrayList<ReadingRecord> records;
    private final int viewType;
    private FragmentManager fragmentManager;
    private int displayLimit; // 限制显示条数，0表示不限制
    private String playingTag;
    /**
     * Starts as Idle with an empty playingTag, so no row is highlighted before the first update.
     */
    private MediaPlayService.MediaPlayerState playerState;

    public RecordBookListAdapter(int viewType, @NonNull ArrayList<ReadingRecord> records) {
        // A copy is kept, so later changes to the caller's list show only after setRecords.
        this.records = new ArrayList<>(records);
        this.viewType = viewType;
        this.playingTag = "";
        this.playerState = MediaPlayService.MediaPlayerState.Idle;
    }

    /**
     * Joins a fixed prefix with the record id, so id 42 gives RecordPictureBookId_42; the same
     * string is passed to the player and compared in onBindViewHolder.
     */
    final String buildPlayTag(ReadingRecord book) {
        return "RecordPictureBookId_" + book.getId();
    }

    private void openItem(final ReadingRecord book, View view) {
        // Any mode other than normal and fixed, such as preview or 3, opens the preview screen
        // with the record instead of playing it.
        if (viewType != MODE_NORMAL && viewType != MODE_FIXED) {
            Intent intent = new Intent(view.getContext(), PictureBookPreviewActivity.class);
            intent.putExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO", book);
            view.getContext().startActivity(intent);
        } else {
            if (book.isNormal()) {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.picture_book_is_offline_and_can_not_read));
            } else if (null != playService) {
                // Finished records are loaded through the controller asynchronously. When the
                // context is a BaseActivity the callback is bound to it so loading and errors can
                // be shown; otherwise the callback is only added to the request.
                if (book.isFinished()) {
                    final VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
                    if (view.getContext() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) view.getContext();
                        voiceTokenRequest.bindToActivity(baseActivity, new ActivityPlayCallback(this, voiceTokenRequest, baseActivity, book));
                    } else {
                        voiceTokenRequest.addCallback(new FragmentPlayCallback(this, voiceTokenRequest, book));
                    }
                    final AppManager appManager = AppManager.getInstance();
                    final RecordBookController recordController = appManager.getRecordController();
                    recordController.fetchBookDetail(voiceTokenRequest, book.getId());
                } else {
                    final AppManager appManager = AppManager.getInstance();
                    final LocalDataStore sharedController = appManager.getSharedDataController();
                    ArrayList<BookContentPayload> contentList = sharedController.getPictureBookContent(book.getId());
                    ArrayList<String> audioPlayList = new ArrayList<>();
                    // A page's version is preferred to its audio URL, and a page with both empty
                    // adds nothing.
                    for (BookContentPayload content : contentList) {
                        if (!TextUtils.isEmpty(content.getVersion())) {
                            audioPlayList.add(content.getVersion());
                        } else if (!TextUtils.isEmpty(content.getAudioUrl())) {
                            audioPlayList.add(content.getAudioUrl());
                        }
                    }
                    if (!audioPlayList.isEmpty()) {
                        playService.playList(audioPlayList, buildPlayTag(book));
                    }
                }
            }
        }
    }

    private void showItemMenu(ReadingRecord book, View view) {
        // A tap on a row does nothing until setFragmentManager has been called.
        if (null == fragmentManager) {
            return;
        }
        final Resources resources = view.getContext().getResources();
        ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        // Reupload is offered only for finished records with status 3; the ids 0, 1 and 2 are the
        // action ids that the host's menu listener switches on.
        if (book.isFinished() && book.getStatus() == 3) {
            items.add(new BottomListDialog.Item(0, "ic_edit_upload", resources.getString(R.string.reupload), book));
        }
        items.add(new BottomListDialog.Item(1, "ic_edit_modify", resources.getString(R.string.edit), book));
        items.add(new BottomListDialog.Item(2, "ic_edit_delete", resources.getString(R.string.delete), book));
        String title = TextUtils.isEmpty(book.getName()) ? view.getContext().getResources().getString(R.string.plz_perfect_picture_book_info) : book.getName();
        // The dialog is shown on the supplied manager under PICTURE_BOOK_TAG, and an empty record
        // name gives a prompt as the title.
        new BottomListDialog.Builder().setTitleAndItems(title, items, true).setDialogTag(PICTURE_BOOK_TAG).build().showIfNotShown(fragmentManager);
    }

    @Override
    public int getItemCount() {
        // With a limit of 5, eight records show five rows and three records show three; a limit of
        // 0 or less shows all records.
        if (displayLimit > 0) {
            return Math.min(displayLimit, records.size());
        }
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecordBookListViewHolder holder, int position) {
        // Density is adapted once per activity, on the first bind that finds it not yet done.
        if (holder.itemView.getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) holder.itemView.getContext();
            if (!baseActivity.isDensityAdapted()) {
                DensityAdapter.adaptDensity(baseActivity);
            }
        }
        // Holders are recycled, so the skin is brought up to date before binding.
        holder.updateSkin();
        final ReadingRecord book = this.records.get(position);
        holder.bind(book, viewType);
        // In fixed mode and mode 3, taps on the row itself are ignored; the play icon stays active
        // in every mode.
        if (viewType == MODE_FIXED || viewType == 3) {
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(view -> showItemMenu(book, view));
        }
        holder.playIcon.setOnClickListener(view -> openItem(book, view));
        // A row is highlighted only while a player is bound, its tag matches the playing tag and
        // the player is Started. Every other row has its animation cleared and hidden, which
        // recycled holders need.
        if (null != playService && CommonUtils.isEqualSafe(playingTag, buildPlayTag(book)) && playerState == MediaPlayService.MediaPlayerState.Started) {
            holder.playIcon.setSelected(true);
            holder.playAnimIcon.setVisibility(View.VISIBLE);
            holder.playAnimIcon.startAnimation(holder.rotateAnimation);
        } else {
            holder.playIcon.setSelected(false);
            holder.playAnimIcon.clearAnimation();
            holder.playAnimIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecordBookListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is unused; every row uses the same holder.
        return new RecordBookListViewHolder(parent);
    }

    public void setPlayService(final MediaPlayService.MediaPlayBinder playService) {
        this.playService = playService;
    }

    public void setRecords(ArrayList<ReadingRecord> list) {
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setDisplayLimit(int limit) {
        this.displayLimit = limit;
    }

    /**
     * The stored tag and state are read by onBindViewHolder on the next rebind.
     */
    public void updatePlayState(String tag, MediaPlayService.MediaPlayerState playerState) {
        this.playingTag = tag;
        this.playerState = playerState;
        // 全量刷新本次数据,增加动画效果
        notifyDataSetChanged();
    }
}
