/*
 * Shows the user's own works in three sections (customized voices, recorded stories and record
 * books) and runs the actions on them. Each section is filled by a request bound to the fragment
 * through a PendingTask: the task shows loading while the request is Getting, and once the request
 * finishes it either merges the result or shows a hint dialog. refreshAll starts these requests on
 * every resume and every pull-to-refresh, gated by feature flags read once in onCreate. Playback
 * goes through a bound MediaPlayService, and its local broadcasts keep playingTag and playerState
 * current for the row renderers. Row taps open tagged BottomListDialog menus, and onAttachFragment
 * routes each menu's picks back to the handler for that section.
 */
package com.telbetia.sr.mobile.ui.user;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.pelrenia.entities.TrainAuthority;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.voice.SignedVoiceRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.record.RecordBookListActivity;
import com.telbetia.sr.mobile.ui.record.RecordBookListAdapter;
import com.telbetia.sr.mobile.ui.record.RecordPicBookActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.MyRecordStoryActivity;
import com.telbetia.sr.mobile.ui.voice.RecordStoryActivity;
import com.telbetia.sr.mobile.ui.voice.SaveVoiceAuditionAddressIntentService;
import com.telbetia.sr.mobile.ui.voice.SelectRoleActivity;
import com.telbetia.sr.mobile.ui.voice.VoiceTrainActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;

import app.constants2.AppConstants2;
import sdk.TrainManagerFactory;
import callback.ResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Keeps the three backing lists for the lifetime of the fragment instance. The view and adapter
 * fields are valid only between initViews in onCreateView and clearViewRefs in onDestroyView.
 */
public class UserWorksFragment extends BaseFragment {

    private static final int TYPE_VOICE = 0;
    private static final int TYPE_STORY = 1;
    private static final int TYPE_RECORD_BOOK = 2;
    /**
     * Item types carried by BottomListDialog entries. onStoryActionSelected switches on these
     * names. showVoiceActions reuses the values 0, 1 and 2, which onVoiceActionSelected reads as
     * rename, retrain and delete.
     */
    public static final int ACTION_PLAY_APP = 0;
    public static final int ACTION_PLAY_DEVICE = 1;
    public static final int ACTION_RECORD_STORY = 2;
    public static final int ACTION_DELETE_REMOTE = 3;
    public static final int ACTION_DELETE_LOCAL = 4;
    public static final int ACTION_MODIFY_ROLE = 5;
    /**
     * onAttachFragment compares these tags with a child dialog's tag to choose the item handler. A
     * menu built with any other tag gets no listener from here, except "record_picture_book".
     */
    private static final String VOICE_TAG = "voice";
    private static final String STORY_TAG = "story";
    /**
     * Id of the audio the player last reported. It is compared with a voice id to decide whether
     * that voice's row shows as playing. It stays empty until the first player broadcast arrives.
     */
    private String playingTag = "";
    /**
     * Starts as Idle and is replaced by each player broadcast. A row counts as playing only when
     * this is Started and playingTag matches.
     */
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Null until the service connects and again after it disconnects. playAudition and onPause
     * check it before use.
     */
    private MediaPlayService.MediaPlayBinder playerBinder;
    /**
     * Gives the same binder to the record book adapter and clears it there on disconnect, so both
     * sections drive one player.
     */
    private final ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            playerBinder = (MediaPlayService.MediaPlayBinder) iBinder;
            audioRecordAdapter.setPlayService(playerBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            playerBinder = null;
            audioRecordAdapter.setPlayService(null);
        }
    };
    /**
     * Registered for two local broadcast actions in registerReceivers. Any other action, or an
     * intent with no action, is ignored.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                return;
            }
            switch (action) {
                // Every voice row is redrawn on any state change, because both the row that
                // stopped and the row that started need their play icons and animation updated.
                case "BROADCAST_ACTION_MEDIA_PLAYER":
                    playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
                    playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
                    voiceAdapter.notifyDataSetChanged();
                    audioRecordAdapter.updatePlayState(playingTag, playerState);
                    break;
                // Rebuilds the record book list from what the two controllers already hold,
                // without a network request.
                case "BROADCAST_ACTION_RECORD_BOOK_LIST":
                    loadRecordBooks();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Backing list of VoiceAdapter. After loadVoiceList it holds only voices whose status is 1,
     * -1, 2 or 0.
     */
    private final ArrayList<VoiceRecord> voices = new ArrayList<>();
    /**
     * Backing list of StoryAdapter, mixing two kinds of entry. Entries with an empty work id come
     * from shared data; entries with a work id come from the server. Each merge method replaces
     * only its own kind.
     */
    private final ArrayList<VoiceWork> stories = new ArrayList<>();
    /**
     * Both comparators put the newest item first, so every sort leaves the latest work at the top.
     */
    private final Comparator<VoiceWork> storyComparator = (p0, p1) -> compareStories(p0, p1);
    private final Comparator<ReadingRecord> recordBookComparator = (p0, p1) -> compareRecordBooks(p0, p1);
    /**
     * Set once in onCreate from device features. refreshAll skips the request for any section
     * whose flag is false, so that section's list stays empty.
     */
    private boolean needVoiceTrain;
    private boolean needRecordStory;
    private boolean needPictureBook;
    /**
     * The same instance is passed to RecordBookListAdapter in initViews, so it is always cleared
     * and refilled in place and never replaced.
     */
    private final ArrayList<ReadingRecord> recordBooks = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private ViewGroup contentLayout;
    private ViewGroup emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView customizedVoiceTitle;
    private RecyclerView customizedVoiceList;
    private VoiceAdapter voiceAdapter;
    private TextView recordStoryTitle;
    private TextView recordStoryMore;
    private RecyclerView recordStoryList;
    private StoryAdapter storyAdapter;
    private ConstraintLayout audioRecordLayout;
    private TextView audioRecordTitle;
    private TextView audioRecordSeeFull;
    private RecordBookListAdapter audioRecordAdapter;
    private ConstraintLayout shootRecordLayout;
    private TextView shootRecordTitle;
    private TextView shootRecordSeeFull;
    private RecordBookListAdapter shootRecordAdapter;

    /**
     * Shows the empty layout only when all three lists are empty. Otherwise each section's header
     * and list follow their own list. The shoot-record section is hidden in every case, even when
     * the other sections have data.
     */
    private void updateViewVisibility() {
        if (voices.isEmpty() && stories.isEmpty() && recordBooks.isEmpty()) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        if (voices.isEmpty()) {
            customizedVoiceTitle.setVisibility(View.GONE);
            customizedVoiceList.setVisibility(View.GONE);
        } else {
            customizedVoiceTitle.setVisibility(View.VISIBLE);
            customizedVoiceList.setVisibility(View.VISIBLE);
        }
        if (stories.isEmpty()) {
            recordStoryTitle.setVisibility(View.GONE);
            recordStoryMore.setVisibility(View.GONE);
            recordStoryList.setVisibility(View.GONE);
        } else {
            recordStoryTitle.setVisibility(View.VISIBLE);
            recordStoryList.setVisibility(View.VISIBLE);
            recordStoryMore.setVisibility(View.VISIBLE);
        }
        if (recordBooks.isEmpty()) {
            audioRecordLayout.setVisibility(View.GONE);
        } else {
            audioRecordLayout.setVisibility(View.VISIBLE);
        }
        shootRecordLayout.setVisibility(View.GONE);
    }

    /**
     * Record books come from two places: the account's books cached by the record controller and
     * the ones saved in shared data that are not uploaded yet (an uploaded one stays there, marked
     * finished, and is already among the account's books). Both are combined into one list that is
     * sorted newest first. The same list instance is handed to the adapter, which was built around
     * `recordBooks` in `initViews`.
     */
    private void loadRecordBooks() {
        ArrayList<ReadingRecord> local = AppManager.getInstance().getRecordController().getUserAudioBooks();
        ArrayList<ReadingRecord> remote = AppManager.getInstance().getSharedDataController().getPictureBooks();
        recordBooks.clear();
        recordBooks.addAll(local);
        for (ReadingRecord record : remote) {
            // Keeps only unfinished shared-data books. The finished ones are already in the first
            // list, so adding them too would show each uploaded book twice.
            if (!record.isFinished()) {
                recordBooks.add(record);
            }
        }
        // Sorted before being passed on, so checkBooksExist and the adapter both receive the list
        // in newest-first order.
        Collections.sort(recordBooks, recordBookComparator);
        // Starts a network check over the sorted list. Its callback only redraws the adapter, so
        // setRecords below shows the merged list at once, without waiting for that check.
        saveRecordBookOrder(recordBooks);
        audioRecordAdapter.setRecords(recordBooks);
        updateViewVisibility();
    }

    /**
     * Reloads the shared-data stories and rebuilds the local half of stories. The list is reversed
     * before a stable sort, so two stories with the same time end up in reverse of their stored
     * order. For example, stored A then B, both at time 100, are shown as B then A.
     */
    private void mergeLocalStories() {
        ArrayList<VoiceWork> localStories = AppManager.getInstance().getSharedDataController().getStories();
        Collections.reverse(localStories);
        // Drop the stories without a work id; they are replaced by the fresh local list
        for (int i = stories.size() - 1; i >= 0; i--) {
            // The loop walks from the end so that removing an item never shifts the index of an
            // item it has not visited yet.
            if (TextUtils.isEmpty(stories.get(i).getWorkId())) {
                stories.remove(i);
            }
        }
        stories.addAll(localStories);
        Collections.sort(stories, storyComparator);
        storyAdapter.notifyDataSetChanged();
        updateViewVisibility();
    }

    /**
     * Counterpart of mergeLocalStories for the server half, read from the voice controller once a
     * story fetch has finished. It runs only after a successful fetch, so a failed fetch keeps the
     * server entries already shown.
     */
    private void mergeRemoteStories() {
        ArrayList<VoiceWork> remoteStories = AppManager.getInstance().getVoiceController().getUserUploadedStories();
        // Drop the stories with a work id; they are replaced by the fresh remote list
        for (int i = stories.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(stories.get(i).getWorkId())) {
                stories.remove(i);
            }
        }
        stories.addAll(remoteStories);
        Collections.sort(stories, storyComparator);
        storyAdapter.notifyDataSetChanged();
        updateViewVisibility();
    }

    /**
     * Orders newest first by update-or-create time. s2 is compared against s1, so for s1 at 200
     * and s2 at 100 the result is negative and s1 sorts ahead.
     */
    private static int compareStories(VoiceWork s1, VoiceWork s2) {
        return Long.compare(s2.getUpdateTimeOrCreateTime(), s1.getUpdateTimeOrCreateTime());
    }

    /**
     * Parses both create-time strings with DateUtils on every comparison and orders them with the
     * same reversal as compareStories, so a book created later sorts ahead of an older one.
     */
    private static int compareRecordBooks(ReadingRecord r1, ReadingRecord r2) {
        return DateUtils.parseDate(r2.getCreateTime()).compareTo(DateUtils.parseDate(r1.getCreateTime()));
    }

    /**
     * Sends the sorted list to checkBooksExist. When the request finishes, the adapter is redrawn
     * over the same recordBooks list, and a non-zero retryCount brings up the hint dialog.
     */
    private void saveRecordBookOrder(ArrayList<ReadingRecord> records) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork runs on each state change of the bound request. While the request is
                // Getting it shows the loading indicator, and once the request is finished it
                // hides it. The code treats retryCount 0 as success and passes any other value to
                // the hint dialog. The same pattern repeats in every request method below.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    audioRecordAdapter.notifyDataSetChanged();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRecordController().checkBooksExist(request, records);
    }

    /**
     * Deletes a finished book on the server. On success nothing here reloads recordBooks, so the
     * shown list changes only when a later load runs, such as the record book broadcast or
     * refreshAll on resume.
     */
    private void deleteRecordBookRemote(ReadingRecord record) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRecordController().requestDeleteBook(request, record);
    }

    /**
     * On success re-runs fetchStories, which merges both halves again so the deleted server story
     * drops out of the list.
     */
    private void deleteStoryRemote(String workId) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        fetchStories();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().deleteMyRecordStory(request, workId);
    }

    /**
     * Deletes the voice on the server by its id. On success it reloads the voice list and stops
     * playback when the deleted voice is the one now playing, using the same id comparison as the
     * rows.
     */
    private void deleteVoiceRemote(VoiceRecord voice) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        loadVoiceList();
                        if (CommonUtils.isEqualSafe(playingTag, voice.getVoiceId())
                                && playerState == MediaPlayService.MediaPlayerState.Started) {
                            playerBinder.stopPlayback();
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().deleteUserVoice(request, voice.getVoiceId());
    }

    /**
     * With the voice flag set, the voice list is reloaded and checkVoiceAndProceed(null, false)
     * runs. Because record is null, that call only refreshes the voice token and continues with
     * nothing.
     */
    private void refreshAll() {
        if (needVoiceTrain) {
            loadVoiceList();
            checkVoiceAndProceed(null, false);
        }
        if (needRecordStory) {
            fetchStories();
        }
        if (needPictureBook) {
            fetchRecordBooks();
        }
    }

    /**
     * Local stories are merged on every finish, even a failed one, so stories saved only on this
     * phone still show when the server call fails.
     */
    private void fetchStories() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    mergeLocalStories();
                    if (request.retryCount == 0) {
                        mergeRemoteStories();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getMyRecordStoryList(request);
    }

    /**
     * Asks the server for a voice's audition address and plays it. The voice token is a
     * precondition: checkVoiceAndProceed fetches it and then calls this method again with the same
     * voice.
     */
    private void prepareVoiceAudition(VoiceRecord voice) {
        // Without a voice token, fetch one first and come back here
        if (TextUtils.isEmpty(AppManager.getInstance().getVoiceController().getLsToken())) {
            checkVoiceAndProceed(voice, false);
            return;
        }
        SignedVoiceRequest request = new SignedVoiceRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // The address arrives in the request extras under auditionAddress. Storing
                        // it on the voice lets the next play tap in onVoicePlayClick use it
                        // directly, and the intent service is handed the voice and address so they
                        // can be saved outside the UI.
                        String auditionAddress = (String) request.extras.get("auditionAddress");
                        AppLog.debug("audition trained", auditionAddress);
                        voice.setAuditionAddress(auditionAddress);
                        playAudition(auditionAddress, voice.getVoiceId());
                        Intent saveIntent = new Intent(getActivity(), SaveVoiceAuditionAddressIntentService.class);
                        saveIntent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
                        saveIntent.putExtra("EXTRA_PARAM_VOICE_INFO", voice);
                        saveIntent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", auditionAddress);
                        getActivity().startService(saveIntent);
                    } else {
                        // A server description, when present, is shown as plain text. Otherwise
                        // the generic hint dialog is shown based on retryCount.
                        String message = (String) request.extras.get("ret_desc");
                        if (!TextUtils.isEmpty(message)) {
                            DialogUtil.showMessage(getActivity(), message);
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().requestAudition(request, voice);
    }

    /**
     * loadAllBooks fills the record controller. On success loadRecordBooks reads both controllers
     * and rebuilds the section.
     */
    private void fetchRecordBooks() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        loadRecordBooks();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRecordController().loadAllBooks(request);
    }

    /**
     * Fetches the user's voices. On success it replaces voices with the returned list under the
     * RESP_MAP_KEY_RESP_USER_VOICE_LIST extra, filtered by status.
     */
    private void loadVoiceList() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        ArrayList<VoiceRecord> updated = (ArrayList<VoiceRecord>) request.extras.get("RESP_MAP_KEY_RESP_USER_VOICE_LIST");
                        voices.clear();
                        for (VoiceRecord voice : updated) {
                            // Only statuses 1, -1, 2 and 0 are listed. A voice with any other
                            // status never gets a row.
                            if (voice.getStatus() == 1 ||
                                    voice.getStatus() == -1 ||
                                    voice.getStatus() == 2 ||
                                    voice.getStatus() == 0) {
                                voices.add(voice);
                            }
                        }
                        voiceAdapter.notifyDataSetChanged();
                        updateViewVisibility();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getUserVoiceList(request);
    }

    /**
     * Fetches the voice token. On success it continues with training when train is true, or with
     * an audition otherwise, for the given record; with a null record it only refreshes the token.
     */
    private void checkVoiceAndProceed(VoiceRecord record, boolean train) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        if (null != record) {
                            if (train) {
                                checkVoiceTrainAndStart(record);
                            } else {
                                prepareVoiceAudition(record);
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().fetchLsToken(request);
    }

    /**
     * Saves the book and its contents on the server. Only a failure produces feedback, through the
     * hint dialog; success leaves the list as it is.
     */
    private void updateRecordBookRemote(ReadingRecord record) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(UserWorksFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRecordController().saveBookWithContents(request, record);
    }

    /**
     * Runs from onDestroyView after the receiver and service are released, so the old view tree
     * and adapters can be collected while the fragment lives on. The data lists are kept and feed
     * the new adapters when the view is created again.
     */
    private void clearViewRefs() {
        refreshLayout = null;
        contentLayout = null;
        emptyLayout = null;
        emptyImage = null;
        emptyText = null;
        customizedVoiceTitle = null;
        customizedVoiceList = null;
        voiceAdapter = null;
        recordStoryTitle = null;
        recordStoryMore = null;
        recordStoryList = null;
        storyAdapter = null;
        audioRecordLayout = null;
        shootRecordLayout = null;
        audioRecordTitle = null;
        shootRecordTitle = null;
        audioRecordSeeFull = null;
        shootRecordSeeFull = null;
        audioRecordAdapter = null;
        shootRecordAdapter = null;
    }

    /**
     * Registers for the player-state and record-book-list broadcasts and binds MediaPlayService,
     * creating it if needed. Both steps are skipped when the fragment has no context, and
     * unregisterReceivers uses the same check.
     */
    private void registerReceivers() {
        if (null == getContext()) {
            return;
        }
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        filter.addAction("BROADCAST_ACTION_RECORD_BOOK_LIST");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playerReceiver, filter);
        Intent intent = new Intent(getContext(), MediaPlayService.class);
        getContext().bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Undoes registerReceivers from onDestroyView; the receiver and binding are released together.
     */
    private void unregisterReceivers() {
        if (null == getContext()) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playerReceiver);
        getContext().unbindService(playerConnection);
    }

    /**
     * Must finish before registerReceivers, because the service connection and the receiver both
     * call audioRecordAdapter. onCreateView running before onViewCreated keeps that order.
     */
    private void initViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        contentLayout = contentView.findViewById(R.id.layout_content);
        emptyLayout = contentView.findViewById(R.id.layout_empty);
        emptyImage = contentView.findViewById(R.id.iv_empty);
        emptyText = contentView.findViewById(R.id.tv_empty);
        customizedVoiceTitle = contentView.findViewById(R.id.tv_customized_voice);
        customizedVoiceList = contentView.findViewById(R.id.rv_customized_voice);
        customizedVoiceList.setHasFixedSize(true);
        customizedVoiceList.setLayoutManager(new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Divider setup for the horizontal voice list, with extra spacing drawn before the first
        // card and after the last.
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(getContext())
                .setOrientation(RecyclerView.HORIZONTAL)
                .setBeforeRes(R.dimen.size_8)
                .setAllSizesRes(R.dimen.size_1)
                .setAfterRes(R.dimen.size_8)
                .setColorKey("")
                .drawBeforeFirst()
                .drawAfterLast()
                .build();
        customizedVoiceList.addItemDecoration(decoration);
        voiceAdapter = new VoiceAdapter();
        customizedVoiceList.setAdapter(voiceAdapter);
        recordStoryTitle = contentView.findViewById(R.id.tv_record_story);
        recordStoryMore = contentView.findViewById(R.id.tv_record_story_more);
        // The static method reference fits OnClickListener because openMyRecordStory takes only
        // the clicked View and uses its context.
        recordStoryMore.setOnClickListener(UserWorksFragment::openMyRecordStory);
        recordStoryList = contentView.findViewById(R.id.rv_record_story);
        recordStoryList.setHasFixedSize(true);
        recordStoryList.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        storyAdapter = new StoryAdapter();
        recordStoryList.setAdapter(storyAdapter);
        audioRecordLayout = contentView.findViewById(R.id.cl_audio_record);
        audioRecordTitle = contentView.findViewById(R.id.tv_audio_record_title);
        audioRecordTitle.setText(R.string.audio_record_book);
        audioRecordSeeFull = contentView.findViewById(R.id.tv_audio_record_see_full);
        audioRecordSeeFull.setOnClickListener(UserWorksFragment::openRecordBookList);
        RecyclerView rvAudioRecord = contentView.findViewById(R.id.rv_audio_record);
        RecyclerView.LayoutManager audioRecordLayoutManager = new LinearLayoutManager(getContext());
        rvAudioRecord.setLayoutManager(audioRecordLayoutManager);
        // Wraps recordBooks itself, which loadRecordBooks relies on by refilling that list in
        // place. Only five rows are shown here; the see-full link opens the complete list.
        audioRecordAdapter = new RecordBookListAdapter(0, recordBooks);
        audioRecordAdapter.setFragmentManager(getChildFragmentManager());
        audioRecordAdapter.setDisplayLimit(5);
        rvAudioRecord.setAdapter(audioRecordAdapter);
        shootRecordLayout = contentView.findViewById(R.id.cl_shoot_record);
        shootRecordTitle = contentView.findViewById(R.id.tv_shoot_record_title);
    }

    /**
     * The swipe spinner is stopped at once. Progress is shown instead by showLoading from each
     * request that refreshAll starts.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        refreshAll();
    }

    /**
     * Type 0 opens role selection with select-role type 1 for this voice, type 1 retrains, and
     * type 2 asks before deleting. Types 1 and 2 cast the item to VoiceRecord, which holds for
     * menus built by showVoiceActions.
     */
    private void onVoiceActionSelected(int type, Parcelable parcelable) {
        switch (type) {
            case 0:
                Intent updateIntent = new Intent(getContext(), SelectRoleActivity.class);
                updateIntent.putExtra("INTENT_KEY_USER_VOICE_INFO", parcelable);
                updateIntent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 1);
                startActivity(updateIntent);
                break;
            case 1:
                checkVoiceTrainAndStart((VoiceRecord) parcelable);
                break;
            case 2:
                confirmDeleteVoice((VoiceRecord) parcelable);
                break;
            default:
                break;
        }
    }

    /**
     * The item's parcelable differs by type: play types carry a MediaItem2 built in
     * showStoryDeviceActions, and the other types carry the VoiceWork. Each cast below holds only
     * for the menus built in this fragment.
     */
    private void onStoryActionSelected(int type, Parcelable parcelable) {
        Intent intent;
        switch (type) {
            case ACTION_PLAY_APP:
                // Wraps the single item in a one-item list and plays it from index 0, in the app
                // here and on the device in the next case.
                ArrayList<MediaItem2> list1 = new ArrayList<>();
                list1.add((MediaItem2) parcelable);
                ContentActions.playListDefault(list1, 0);
                break;
            case ACTION_PLAY_DEVICE:
                ArrayList<MediaItem2> list2 = new ArrayList<>();
                list2.add((MediaItem2) parcelable);
                ContentActions.playListOnDeviceAtIndex((BaseActivity) getActivity(), list2, 0);
                break;
            // Opens the record screen for editing. When this story is the one saved for this
            // week's check-in, the task id, story name and saved id are added as extras.
            case ACTION_RECORD_STORY:
                intent = new Intent(getContext(), RecordStoryActivity.class);
                intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", parcelable);
                Calendar checkInCal = Calendar.getInstance();
                checkInCal.setTime(new Date(AppManager.getInstance().getSharedPrefsController().getServerTime()));
                // A Sunday belongs to the previous check-in week
                if (checkInCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    checkInCal.add(Calendar.DATE, -1);
                }
                // The lookup key is the prefix followed by the current device id, the user's
                // parent id, the year and the week number, with no separators. When nothing is
                // saved the default -1 is returned, and the test below then fails.
                int savedStoryId = PreferenceUtils.getInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STORY_ID" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + checkInCal.get(Calendar.YEAR) + checkInCal.get(Calendar.WEEK_OF_YEAR), -1);
                // The task id and story-name keys below leave out the parent id, so they are read
                // per device and week only.
                if (savedStoryId > -1 && savedStoryId == ((VoiceWork) parcelable).getSerialNo()) {
                    String taskId = PreferenceUtils.getString("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_TASK_ID" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + checkInCal.get(Calendar.YEAR) + checkInCal.get(Calendar.WEEK_OF_YEAR), "");
                    String specificStoryName = PreferenceUtils.getString("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_SPECIFIC_STORY_NAME" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + checkInCal.get(Calendar.YEAR) + checkInCal.get(Calendar.WEEK_OF_YEAR), "");
                    intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", taskId);
                    intent.putExtra("INTENT_KEY_SPECIFIC_STORY_NAME", specificStoryName);
                    intent.putExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", savedStoryId);
                }
                startActivity(intent);
                break;
            case ACTION_DELETE_REMOTE:
                confirmDeleteStory((VoiceWork) parcelable, true);
                break;
            case ACTION_DELETE_LOCAL:
                confirmDeleteStory((VoiceWork) parcelable, false);
                break;
            case ACTION_MODIFY_ROLE:
                intent = new Intent(getContext(), SelectRoleActivity.class);
                intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", parcelable);
                intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 4);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 saves the book on the server, type 1 opens the editor, and type 2 asks before
     * deleting.
     */
    private void onRecordBookActionSelected(int type, Parcelable parcelable) {
        ReadingRecord record = (ReadingRecord) parcelable;
        Intent intent;
        switch (type) {
            case 0:
                updateRecordBookRemote(record);
                break;
            case 1:
                // A type 3 book whose isNormal is true cannot be edited; a message is shown and no
                // screen opens.
                if (record.getType() == 3 && record.isNormal()) {
                    DialogUtil.showMessage(getContext(), getString(R.string.picture_book_is_offline_and_can_not_edit));
                    return;
                }
                intent = new Intent(getContext(), RecordPicBookActivity.class);
                intent.putExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO", record);
                // Record type 3 becomes INTENT_KEY_TYPE 4 and type 2 stays 2. Any other type opens
                // the editor without that extra.
                if (record.getType() == 3) {
                    intent.putExtra("INTENT_KEY_TYPE", 4);
                } else if (record.getType() == 2) {
                    intent.putExtra("INTENT_KEY_TYPE", 2);
                }
                startActivity(intent);
                break;
            case 2:
                showDeleteRecordBookDialog(record);
                break;
            default:
                break;
        }
    }

    private static void openMyRecordStory(View v) {
        Intent intent = new Intent(v.getContext(), MyRecordStoryActivity.class);
        v.getContext().startActivity(intent);
    }

    /**
     * Opens the full record book list, passing type 0.
     */
    private static void openRecordBookList(View v) {
        Intent intent = new Intent(v.getContext(), RecordBookListActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 0);
        v.getContext().startActivity(intent);
    }

    private static void cancelStoryDelete(DialogInterface confirmDialog, int which) {
        confirmDialog.dismiss();
    }

    /**
     * Starts the server delete and then dismisses the dialog; the outcome is handled in
     * deleteVoiceRemote's callback.
     */
    private void confirmVoiceDelete(VoiceRecord voice, DialogInterface confirmDialog, int which) {
        deleteVoiceRemote(voice);
        confirmDialog.dismiss();
    }

    private static void cancelVoiceDelete(DialogInterface confirmDialog, int which) {
        confirmDialog.dismiss();
    }

    /**
     * A server story is deleted through the voice controller and refetched on success. A local
     * story is removed from shared data, and the local half is rebuilt only when that removal
     * returns true; otherwise a failure message is shown.
     */
    private void confirmStoryDelete(boolean deleteRemote, VoiceWork story, DialogInterface confirmDialog, int which) {
        if (deleteRemote) {
            deleteStoryRemote(story.getWorkId());
        } else {
            if (AppManager.getInstance().getSharedDataController().deleteStory(story)) {
                mergeLocalStories();
            } else {
                DialogUtil.showMessage(getContext(), getString(R.string.delete_fail));
            }
        }
        confirmDialog.dismiss();
    }

    /**
     * A finished book is deleted on the server. An unfinished one is deleted through the record
     * controller by its id, and nothing here reloads the list afterwards.
     */
    private void confirmRecordBookDelete(ReadingRecord record, DialogInterface confirmDialog, int which) {
        if (record.isFinished()) {
            deleteRecordBookRemote(record);
        } else {
            AppManager.getInstance().getRecordController().deleteBook(record.getId());
        }
        confirmDialog.dismiss();
    }

    private static void cancelRecordBookDelete(DialogInterface confirmDialog, int which) {
        confirmDialog.dismiss();
    }

    /**
     * Confirmation for deleting a voice. Only the positive button reaches the delete; the negative
     * button just dismisses.
     */
    private void confirmDeleteVoice(VoiceRecord voice) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getContext());
        builder.setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_voice)
                .setPositiveButton(R.string.confirm, (dialog, which) -> confirmVoiceDelete(voice, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancelVoiceDelete(dialog, which))
                .setCancelable(true)
                .show();
    }

    /**
     * Confirmation for deleting a story. deleteRemote is passed through to confirmStoryDelete so
     * the same dialog serves both kinds of story.
     */
    private void confirmDeleteStory(VoiceWork story, boolean deleteRemote) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getContext());
        builder.setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_story)
                .setPositiveButton(R.string.confirm, (dialog, which) -> confirmStoryDelete(deleteRemote, story, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancelStoryDelete(dialog, which))
                .setCancelable(true)
                .show();
    }

    /**
     * Offers a menu only for statuses 1 and 0; taps on voices with other statuses do nothing.
     * Status 0 leaves out rename, so that menu holds only retrain and delete.
     */
    private void showVoiceActions(VoiceRecord voice) {
        int status = voice.getStatus();

        if (status == 1 || status == 0) {
            ArrayList<BottomListDialog.Item> items = new ArrayList<>();
            if (status != 0) {
                items.add(new BottomListDialog.Item(ACTION_PLAY_APP, "ic_edit_rename", getString(R.string.rename), voice));
            }
            items.add(new BottomListDialog.Item(ACTION_PLAY_DEVICE, "ic_edit_recustomization", getString(R.string.retrain), voice));
            items.add(new BottomListDialog.Item(ACTION_RECORD_STORY, "ic_edit_delete", getString(R.string.delete), voice));
            String title = String.format(getString(R.string.voice_of_someone), voice.getName());
            BottomListDialog dialog = new BottomListDialog.Builder().setTitleAndItems(title, items, true).setDialogTag(VOICE_TAG).build();
            // Shown on the child fragment manager, where onAttachFragment picks up VOICE_TAG and
            // connects onVoiceActionSelected.
            dialog.showIfNotShown(getChildFragmentManager());
        }
    }

    /**
     * Menu for a story with no work id: edit opens the record screen, and delete removes it from
     * shared data through ACTION_DELETE_LOCAL.
     */
    private void showStoryActions(VoiceWork story) {
        ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        items.add(new BottomListDialog.Item(ACTION_RECORD_STORY, "ic_edit_modify", getString(R.string.edit), story));
        items.add(new BottomListDialog.Item(ACTION_DELETE_LOCAL, "ic_edit_delete", getString(R.string.delete), story));
        BottomListDialog dialog = new BottomListDialog.Builder().setTitleAndItems(story.getName(), items, true).setDialogTag(STORY_TAG).build();
        dialog.showIfNotShown(getChildFragmentManager());
    }

    /**
     * Menu for a story with a work id. Both play items share one MediaItem2 built from the story's
     * name, complete audio URL and work id. Role change and delete carry the VoiceWork itself.
     */
    private void showStoryDeviceActions(VoiceWork story) {
        ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        MediaItem2 item = new MediaItem2(story.getName(), story.getCompleteAudioUrl(), 7, story.getWorkId());
        items.add(new BottomListDialog.Item(ACTION_PLAY_DEVICE, "ic_edit_device_play", getString(R.string.device_play), item));
        items.add(new BottomListDialog.Item(ACTION_PLAY_APP, "ic_edit_app_play", getString(R.string.play_on_app), item));
        items.add(new BottomListDialog.Item(ACTION_MODIFY_ROLE, "ic_edit_rename", getString(R.string.modify_voice_role), story));
        items.add(new BottomListDialog.Item(ACTION_DELETE_REMOTE, "ic_edit_delete", getString(R.string.delete), story));
        BottomListDialog dialog = new BottomListDialog.Builder().setTitleAndItems(story.getName(), items, true).setDialogTag(STORY_TAG).build();
        dialog.showIfNotShown(getChildFragmentManager());
    }

    public static UserWorksFragment newInstance() {
        return new UserWorksFragment();
    }

    /**
     * Does nothing until the service is bound. The voice id is passed as the audio id, which is
     * what playingTag is compared against to mark a row as playing.
     */
    private void playAudition(String auditionAddress, String audioId) {
        if (null == playerBinder) {
            return;
        }
        playerBinder.playPath(auditionAddress, audioId);
    }

    /**
     * Reports the click before opening the training screen for this voice.
     */
    private void startVoiceTrain(VoiceRecord voice) {
        CommonUtils.reportDeviceHomeFunctionClick("click_start_voice_train");
        Intent intent = new Intent(getContext(), VoiceTrainActivity.class);
        intent.putExtra("INTENT_KEY_USER_VOICE_INFO", voice);
        startActivity(intent);
    }

    /**
     * Checks the remaining training count before opening training. Without a token, the token is
     * fetched first and this method runs again through checkVoiceAndProceed.
     */
    private void checkVoiceTrainAndStart(VoiceRecord voice) {
        // Without a voice token, fetch one first and come back here
        if (TextUtils.isEmpty(AppManager.getInstance().getVoiceController().getLsToken())) {
            checkVoiceAndProceed(voice, true);
            return;
        }
        TrainManagerFactory.getTrainer().fetchTrainInfo(
                AppManager.getInstance().getVoiceController().getLsRegisterId(),
                AppManager.getInstance().getVoiceController().getLsToken(),
                new ResultListener<TrainAuthority>() {
                    @Override
                    public void onError(String errCode, String message) {
                        AppLog.debug("voiceTrain", "onError" + errCode + " " + message);
                        hideLoading();
                        // For this error code the token is fetched again and the check is retried.
                        // Any other error shows its code and message joined together.
                        if (TextUtils.equals(errCode, "600100")) {
                            checkVoiceAndProceed(voice, true);
                        } else {
                            DialogUtil.showMessage(getContext(), errCode + message);
                        }
                    }

                    @Override
                    public void onResult(TrainAuthority trainAuthority) {
                        hideLoading();
                        AppLog.debug("voiceTrain", "onSuccess" + trainAuthority.toString());
                        // Training opens only while at least one attempt is left. At 0 the loading
                        // indicator is hidden and nothing opens.
                        if (trainAuthority.getTrainLeftTimes() > 0) {
                            startVoiceTrain(voice);
                        }
                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                    }
                }
        );
        // Loading is shown after the call starts, and each of the three callbacks hides it.
        showLoading();
    }

    /**
     * Re-applies colors and images by skin resource name. onViewCreated calls it once so the first
     * layout is styled before any skin change.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        ViewStyles.imageBuilder(emptyImage).loadImage("list_default");
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(customizedVoiceTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(recordStoryTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(recordStoryMore).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
        ViewStyles.textBuilder(audioRecordTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(audioRecordSeeFull).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
        ViewStyles.textBuilder(shootRecordTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(shootRecordSeeFull).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
    }

    /**
     * A type 3 book gets the audio-record delete message; every other type gets the shoot-record
     * message.
     */
    public void showDeleteRecordBookDialog(ReadingRecord record) {
        String message;
        if (record.getType() == 3) {
            message = getString(R.string.confirm_delete_audio_record_book);
        } else {
            message = getString(R.string.confirm_delete_shoot_record_book);
        }
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getContext());
        builder.setTitleRes(R.string.hint)
                .setMessage(message)
                .setPositiveButton(R.string.confirm_delete, (dialog, which) -> confirmRecordBookDelete(record, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancelRecordBookDelete(dialog, which))
                .setCancelable(true)
                .show();
    }

    /**
     * Runs each time a child fragment attaches, both on first show and when the child manager
     * restores a dialog. This is why the item listeners are set here by tag and not where the
     * menus are built.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (!(fragment instanceof BottomListDialog)) {
            return;
        }
        BottomListDialog dialog = (BottomListDialog) fragment;
        if (VOICE_TAG.equals(dialog.getTag())) {
            dialog.setItemClickListener((type, data) -> onVoiceActionSelected(type, data));
        } else if (STORY_TAG.equals(dialog.getTag())) {
            dialog.setItemClickListener((type, data) -> onStoryActionSelected(type, data));
        } else if ("record_picture_book".equals(dialog.getTag())) {
            dialog.setItemClickListener((type, data) -> onRecordBookActionSelected(type, data));
        }
    }

    /**
     * Feature flags are read once per fragment instance. A feature turned on later takes effect
     * only in a new instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needVoiceTrain = AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train");
        needRecordStory = AppManager.getInstance().getDeviceController().isFeatureEnabled("record_story");
        needPictureBook = AppManager.getInstance().getDeviceController().hasPictureBook();
    }

    /**
     * Inflates the layout and binds every view field before onViewCreated registers the receiver
     * and binds the service.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_works, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * Releases the receiver and service before nulling the views, so no callback arrives after
     * clearViewRefs.
     */
    @Override
    public void onDestroyView() {
        unregisterReceivers();
        clearViewRefs();
        super.onDestroyView();
    }

    /**
     * Any audition or record playback stops when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != playerBinder) {
            playerBinder.stopPlayback();
        }
    }

    /**
     * Every resume refetches all enabled sections, which picks up changes made in the screens this
     * fragment opens.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshAll();
    }

    /**
     * Styling runs first so views are colored before data arrives, and then the receiver and
     * service connection are set up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        registerReceivers();
        // A pending training-success flag is cleared once here. The broadcast tells listeners that
        // shared preferences changed, and the matching notification is cancelled.
        if (PreferenceUtils.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false)) {
            PreferenceUtils.putBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false);
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED"));
            NotificationManager notificationManager = (NotificationManager) AppManager.getInstance().getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.cancel(AppConstants2.XPUSH_NOTIFICATION_CHANNEL, 2008);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Draws one horizontal card per entry in voices. It reads playingTag and playerState from the
     * fragment, which the player receiver refreshes by redrawing all rows.
     */
    private class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder> {

        /**
         * Maps localized role names to icon names. It is built from strings in the constructor, so
         * it follows the language in effect when the view was created.
         */
        private final HashMap<String, String> roleIconMap = new HashMap<>();

        /**
         * Toggles playback. If this voice is playing and Started it stops; otherwise it plays the
         * stored audition address, or requests one first when the address is empty.
         */
        private void onVoicePlayClick(VoiceRecord voice, View v) {
            if (CommonUtils.isEqualSafe(playingTag, voice.getVoiceId())
                    && playerState == MediaPlayService.MediaPlayerState.Started) {
                playerBinder.stopPlayback();
            } else {
                if (!TextUtils.isEmpty(voice.getAuditionAddress())) {
                    playAudition(voice.getAuditionAddress(), voice.getVoiceId());
                } else {
                    prepareVoiceAudition(voice);
                }
            }
        }

        /**
         * Opens the status-dependent action menu from showVoiceActions for this voice.
         */
        private void onVoiceMoreClick(VoiceRecord voice, View v) {
            showVoiceActions(voice);
        }

        @Override
        public void onBindViewHolder(@NonNull VoiceViewHolder holder, int position) {
            holder.updateSkin();
            VoiceRecord voice = voices.get(position);

            holder.roleText.setText(holder.itemView.getContext().getString(R.string.voice_role_is, voice.getName()));
            // A voice whose name is not in the map, such as a custom role, gets the generic
            // customize icon.
            String icon = roleIconMap.get(voice.getName());
            if (TextUtils.isEmpty(icon)) {
                icon = "ic_voice_character_customize";
            }
            Glide.with(holder.roleIcon).asBitmap().load(AppManager.getInstance().getDataManager().getDrawableId(icon)).into(holder.roleIcon);
            // Status 1 hides the state icon and text and is the only status with a play button.
            // Status 0 marks state and role in red with the failure text. Every other kept status
            // shows the making text with text_color_11.
            boolean training = voice.getStatus() == 1;
            holder.stateIcon.setVisibility(training ? View.GONE : View.VISIBLE);
            holder.stateText.setVisibility(training ? View.GONE : View.VISIBLE);
            boolean failed = voice.getStatus() == 0;
            holder.stateIcon.setSelected(failed);
            holder.stateText.setSelected(failed);
            if (training) {
                ViewStyles.textBuilder(holder.roleText).setTextColorByName("text_color_3");
            } else if (failed) {
                holder.roleText.setTextColor(holder.roleText.getContext().getResources().getColor(R.color.red_ff6464));
            } else {
                ViewStyles.textBuilder(holder.roleText).setTextColorByName("text_color_11");
            }
            if (failed) {
                holder.stateText.setText(R.string.making_failed);
            } else {
                holder.stateText.setText(R.string.making);
            }
            // Listeners are set on every bind so each one captures the voice now at this position,
            // not the one from a recycled row.
            holder.playButton.setOnClickListener(view -> onVoicePlayClick(voice, view));
            holder.contentLayout.setOnClickListener(view -> onVoiceMoreClick(voice, view));
            if (training) {
                holder.playButton.setVisibility(View.VISIBLE);
                // The rotating icon runs only on the row whose voice id matches playingTag while
                // the player is Started; all other rows clear the animation so a recycled row does
                // not keep spinning.
                if (CommonUtils.isEqualSafe(playingTag, voice.getVoiceId())
                        && playerState == MediaPlayService.MediaPlayerState.Started) {
                    holder.playButton.setSelected(true);
                    holder.playAnimIcon.setVisibility(View.VISIBLE);
                    holder.playAnimIcon.startAnimation(holder.rotateAnim);
                } else {
                    holder.playButton.setSelected(false);
                    holder.playAnimIcon.clearAnimation();
                    holder.playAnimIcon.setVisibility(View.GONE);
                }
            } else {
                holder.playButton.setVisibility(View.GONE);
                holder.playAnimIcon.clearAnimation();
                holder.playAnimIcon.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public VoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VoiceViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return voices.size();
        }

        /**
         * Uses getString, so the adapter must be created while the fragment is attached, as it is
         * in initViews. Both grandfather strings and both grandmother strings map to the same
         * icon.
         */
        private VoiceAdapter() {
            roleIconMap.put(getString(R.string.father), "ic_voice_character_father");
            roleIconMap.put(getString(R.string.mother), "ic_voice_character_mother");
            roleIconMap.put(getString(R.string.grandfather), "ic_voice_character_grandfather");
            roleIconMap.put(getString(R.string.grandmother), "ic_voice_character_grandmother");
            roleIconMap.put(getString(R.string.grandfather2), "ic_voice_character_grandfather");
            roleIconMap.put(getString(R.string.grandmother2), "ic_voice_character_grandmother");
            roleIconMap.put(getString(R.string.brother), "ic_voice_character_brother");
            roleIconMap.put(getString(R.string.sister), "ic_voice_character_sister");
            roleIconMap.put(getString(R.string.uncle), "ic_voice_character_uncle");
            roleIconMap.put(getString(R.string.aunt), "ic_voice_character_aunt");
        }

        /**
         * Each holder owns its rotation animation. The linear interpolator keeps the spin at a
         * constant speed, with no easing at the ends.
         */
        private class VoiceViewHolder extends RecyclerViewSkinViewHolder {

            private final ViewGroup contentLayout;
            private final TextView roleText;
            private final ImageView roleIcon;
            private final ImageView stateIcon;
            private final TextView stateText;
            private final ImageView playButton;
            private final ImageView playAnimIcon;
            private final ImageView moreButton;
            private final Animation rotateAnim;

            public VoiceViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_user_customized_voice);
                contentLayout = itemView.findViewById(R.id.layout_content);
                roleText = itemView.findViewById(R.id.tv_item_role);
                roleIcon = itemView.findViewById(R.id.iv_item_role);
                stateIcon = itemView.findViewById(R.id.iv_item_state);
                stateText = itemView.findViewById(R.id.tv_item_state);
                playButton = itemView.findViewById(R.id.iv_item_play_stop);
                playAnimIcon = itemView.findViewById(R.id.iv_item_play_anim);
                moreButton = itemView.findViewById(R.id.iv_item_more);
                rotateAnim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.image_rotate);
                rotateAnim.setInterpolator(new LinearInterpolator());
                // Gives the card a rounded background with the size_8 corner dimension.
                ViewStyles.viewGroupBuilder(contentLayout).setRoundedColor(-1, R.dimen.size_8).apply();
                // State text is white normally and red when selected, which is the state bind sets
                // for status 0.
                ViewStyles.textBuilder(stateText).setTextStateColors(itemView.getContext().getResources()
                        .getColor(R.color.white_ffffff), itemView.getContext().getResources().getColor(R.color.red_ff6464));
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Play and state icons use selected-state images, so setSelected in bind swaps
                // play for stop and making for warning.
                ViewStyles.imageBuilder(playButton).setSelectedStateImage("ic_btn_voice_character_play", "ic_btn_voice_character_stop");
                ViewStyles.imageBuilder(playAnimIcon).loadImage("ic_voice_character_playing");
                ViewStyles.imageBuilder(moreButton).loadImage("ic_btn_voice_character_more");
                ViewStyles.imageBuilder(stateIcon).setSelectedStateImage("ic_voice_character_making", "ic_warn");
            }
        }
    }

    /**
     * Shows at most five stories from the shared list. The more link in the section header opens
     * the full list.
     */
    private class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

        private void onStoryPlayClick(VoiceWork story, View v) {
            showStoryDeviceActions(story);
        }

        private void onStoryMoreClick(VoiceWork story, View v) {
            showStoryActions(story);
        }

        @Override
        public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
            holder.updateSkin();
            VoiceWork story = stories.get(position);
            // A work id marks a story that is on the server; only those rows tap through to the
            // device and play menu.
            boolean savedToDevice = !TextUtils.isEmpty(story.getWorkId());
            // The cover falls back from the story icon to its content's id and then to an empty
            // string. Each of these cases keeps the placeholder image until a load succeeds.
            String iconUrl = !TextUtils.isEmpty(story.getIcon()) ? story.getIcon() :
                    (null != story.getStory() ? story.getStory().getContentId() : "");
            Glide.with(holder.coverImage)
                    .load(iconUrl)
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_free_record"))
                    .into(holder.coverImage);
            holder.nameText.setText(story.getName());
            holder.roleText.setText(getString(R.string.voice_role_is, story.getRole()));
            holder.durationText.setText(DateUtils.formatSeconds(story.getDuration()));
            if (savedToDevice) {
                // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or
                // not the label shows.
                holder.savedText.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(view -> onStoryPlayClick(story, view));
            } else {
                holder.savedText.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(view -> onStoryMoreClick(story, view));
            }
        }

        @NonNull
        @Override
        public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Caps the list at five rows. With eight stories, for example, only the five newest
            // appear, since stories is sorted newest first.
            return Math.min(stories.size(), 5);
        }

        /**
         * Fields are package-level so StoryAdapter's bind code fills them directly.
         */
        private class StoryViewHolder extends RecyclerViewSkinViewHolder {

            ImageView coverImage;
            ImageView durationIcon;
            TextView nameText;
            TextView roleText;
            TextView durationText;
            TextView savedText;

            public StoryViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_record_story2);
                coverImage = itemView.findViewById(R.id.iv_item_icon);
                durationIcon = itemView.findViewById(R.id.iv_item_duration);
                nameText = itemView.findViewById(R.id.tv_item_name);
                roleText = itemView.findViewById(R.id.tv_item_role);
                durationText = itemView.findViewById(R.id.tv_item_duration);
                savedText = itemView.findViewById(R.id.tv_item_saved);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) durationIcon.getLayoutParams();
                // Places the duration icon at 37.3 percent of the screen width. On a 1080-pixel
                // screen that is (int) 402.84, which gives 402 pixels.
                layoutParams.setMarginStart((int) (CommonUtils.getScreenWidth() * 0.373f));
                ViewStyles.viewBuilder(itemView).apply();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(roleText).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(durationText).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(durationIcon).loadImage("ic_album_clock");
                ViewStyles.textBuilder(savedText).setTextColorByName("text_color_5");
            }
        }
    }
}
