/*
 * Hosts a list of reading records of one kind, chosen by a view type that also sets the adapter's
 * mode and, for the first two view types, by a fragment type: 0 takes records from the record
 * controller and 1 takes unuploaded ones from local storage. While its view exists, the fragment
 * is bound to MediaPlayService and listens for local broadcasts, so player changes update row
 * highlighting and list broadcasts trigger a reload. Menu clicks reach onMenuAction, which starts
 * reupload, edit or delete. Server work goes through a VoiceTokenRequest bound to this fragment,
 * whose callback shows loading and reports nonzero result codes.
 */
package com.telbetia.sr.mobile.ui.record;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.record.RecordBookController;
import com.telbetia.sr.mobile.controller.shared.LocalDataStore;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class RecordBookListFragment extends BaseFragment
{
    public static final int TYPE_VOICE = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_SHOOT = 2;
    private static final String ARG_FRAGMENT_TYPE = "fragment_type";
    private static final String ARG_VIEW_TYPE = "view_type";
    private static final String ARG_LIMIT_COUNT = "limit_count";
    /**
     * The fragment's working list; the adapter keeps its own copy, so changes here show only after
     * adapter.setRecords.
     */
    private final ArrayList<ReadingRecord> records = new ArrayList<>();
    private int fragmentType;
    private int viewType;
    /**
     * When true, the adapter shows at most five rows and the empty view uses a small icon.
     */
    private boolean limitCount;
    private TextView emptyView;
    private RecordBookListAdapter adapter;
    /**
     * Null until the service connects and again after it disconnects; playback is stopped through
     * it only when it is set.
     */
    private MediaPlayService.MediaPlayBinder playService;

    /**
     * The binder arrives asynchronously after bindService and is passed on to the adapter, whose
     * play actions do nothing until then.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            playService = (MediaPlayService.MediaPlayBinder) iBinder;
            adapter.setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            playService = null;
            adapter.setPlayService(null);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null == intent.getAction())
            {
                return;
            }
            switch (intent.getAction())
            {
                case "BROADCAST_ACTION_MEDIA_PLAYER":
                {
                    // Tag and state come from the player broadcast; the adapter compares them with
                    // each row's play tag.
                    String tag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
                    MediaPlayService.MediaPlayerState state = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
                    adapter.updatePlayState(tag, state);
                    break;
                }
                // A list change reloads the records first, then applies the player state carried
                // by the same intent.
                case "BROADCAST_ACTION_RECORD_BOOK_LIST":
                {
                    refreshList();
                    String tag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
                    MediaPlayService.MediaPlayerState state = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
                    adapter.updatePlayState(tag, state);
                    break;
                }
                default:
                    return;
            }
        }
    };

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment)
    {
        super.onAttachFragment(childFragment);
        // The listener is set here, on attach, so every BottomListDialog attached to the child
        // manager gets it; that is the manager the adapter shows its menus on.
        if (childFragment instanceof BottomListDialog)
        {
            ((BottomListDialog) childFragment).setItemClickListener((action, parcelable) -> onMenuAction(action, parcelable));
        }
    }

    private void initViews(View view)
    {
        emptyView = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The view type doubles as the adapter mode, so TYPE_VOICE is normal, TYPE_PICTURE is
        // preview and TYPE_SHOOT is fixed.
        adapter = new RecordBookListAdapter(viewType, records);
        // Using the child manager is what makes the menu dialogs reach onAttachFragment.
        adapter.setFragmentManager(getChildFragmentManager());
        if (limitCount)
        {
            // Five is the cap for a limited list; the adapter's getItemCount applies it.
            adapter.setDisplayLimit(5);
        }
        recyclerView.setAdapter(adapter);
    }

    private void onMenuAction(int actionId, Parcelable data)
    {
        // Each menu item was built in the adapter with its ReadingRecord as data.
        ReadingRecord book = (ReadingRecord) data;
        switch (actionId)
        {
            case 0:
            {
                // 重新上传
                CommonUtils.reportHomeFunctionStatistic("click_picture_book_audio_reupload");
                reuploadRecord(book);
                break;
            }
            case 1:
            {
                // 修改
                if (viewType == TYPE_VOICE && book.isNormal())
                {
                    DialogUtil.showMessage(getContext(), getString(R.string.picture_book_is_offline_and_can_not_edit));
                    return;
                }
                CommonUtils.reportHomeFunctionStatistic("click_picture_book_audio_edit");
                Intent intent = new Intent(getContext(), RecordPicBookActivity.class);
                intent.putExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO", book);
                // View types 0 and 2 open the editor with type 4, and 1 and 3 with type 2; any
                // other view type adds no type extra.
                switch (viewType)
                {
                    case TYPE_VOICE:
                    {
                        intent.putExtra("INTENT_KEY_TYPE", 4);
                        break;
                    }
                    case TYPE_PICTURE:
                    {
                        intent.putExtra("INTENT_KEY_TYPE", 2);
                        break;
                    }
                    case TYPE_SHOOT:
                    {
                        intent.putExtra("INTENT_KEY_TYPE", 4);
                        break;
                    }
                    case 3:
                    {
                        intent.putExtra("INTENT_KEY_TYPE", 2);
                        break;
                    }
                }
                startActivity(intent);
                break;
            }
            case 2:
            {
                // 删除
                CommonUtils.reportHomeFunctionStatistic("click_picture_book_audio_delete");
                confirmDelete(book);
                break;
            }
        }
    }

    private void confirmDelete(ReadingRecord record)
    {
        // Voice and shoot lists use the audio deletion message, and the other view types use the
        // shoot message.
        String format = (viewType == TYPE_VOICE || viewType == TYPE_SHOOT) ? getString(R.string.confirm_delete_audio_record_book) : getString(R.string.confirm_delete_shoot_record_book);
        new ConfirmDialog.ConfirmDialogBuilder(getContext()).setTitleRes(R.string.hint).setMessage(format).setPositiveButton(R.string.confirm_delete, (dialogInterface, which) -> onDeleteConfirmed(record, dialogInterface, which)).setNegativeButton(R.string.cancel, (dialogInterface, which) -> onDeleteCancelled(dialogInterface, which)).setCancelable(true).show();
    }

    private void onDeleteConfirmed(ReadingRecord record, DialogInterface dialogInterface, int which)
    {
        // Fragment type 0 deletes through a server request with its own loading and error
        // handling; any other type calls deleteBook on the controller directly, with no callback
        // here.
        if (fragmentType == 0)
        {
            deleteRecord(record);
        }
        else
        {
            final RecordBookController recordController = AppManager.getInstance().getRecordController();
            recordController.deleteBook(record.getId());
        }
        // The dialog is dismissed at once, without waiting for the request to finish.
        dialogInterface.dismiss();
    }

    private static void onDeleteCancelled(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
    }

    /**
     * Leaves the limit argument out, which onCreate reads as false.
     */
    public static RecordBookListFragment newInstance(int fragmentType, int viewType)
    {
        RecordBookListFragment fragment = new RecordBookListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_TYPE, fragmentType);
        args.putInt(ARG_VIEW_TYPE, viewType);
        fragment.setArguments(args);
        return fragment;
    }

    public static RecordBookListFragment newInstanceWithLimit(int fragmentType, int viewType, boolean limitCount)
    {
        RecordBookListFragment fragment = new RecordBookListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_TYPE, fragmentType);
        args.putInt(ARG_VIEW_TYPE, viewType);
        args.putBoolean(ARG_LIMIT_COUNT, limitCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep 0 and false, which means fragment type 0 and
        // TYPE_VOICE with no limit.
        if (getArguments() != null)
        {
            fragmentType = getArguments().getInt(ARG_FRAGMENT_TYPE);
            viewType = getArguments().getInt(ARG_VIEW_TYPE);
            limitCount = getArguments().getBoolean(ARG_LIMIT_COUNT, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_record_book_list, container, false);
        // initViews must run before onViewCreated, because refreshList and the receivers use the
        // adapter and empty view it creates.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // registerReceivers reads getView(), so it has to run after onCreateView has returned the
        // view.
        onSkinChanged();
        registerReceivers();
        refreshList();
        super.onViewCreated(view, savedInstanceState);
    }

    private void refreshList()
    {
        // Each reload starts from empty, so a view type or fragment type with no matching branch
        // ends with an empty list and the empty view.
        records.clear();
        final AppManager appManager = AppManager.getInstance();
        final RecordBookController recordController = appManager.getRecordController();
        final LocalDataStore sharedController = appManager.getSharedDataController();
        switch (viewType)
        {
            case TYPE_VOICE:
            {
                if (fragmentType == 0)
                {
                    records.addAll(recordController.getUserAudioBooks());
                }
                else if (fragmentType == 1)
                {
                    records.addAll(sharedController.getUnuploadedBooksType2());
                    // Only unuploaded voice records are also sent to checkBooksExist, whose
                    // callback rebinds the adapter when it finishes.
                    saveRecordOrder(records);
                }
                break;
            }
            case TYPE_PICTURE:
            {
                if (fragmentType == 0)
                {
                    records.addAll(recordController.getUserFreeBooks());
                }
                else if (fragmentType == 1)
                {
                    records.addAll(sharedController.getUnuploadedBooksType3());
                }
                break;
            }
            case TYPE_SHOOT:
            {
                // Device lists ignore the fragment type and keep only records with status 1;
                // records with status 0 or 2 are dropped.
                for (ReadingRecord book : recordController.getDeviceAudioBooks())
                {
                    if (book.getStatus() == 1)
                    {
                        records.add(book);
                    }
                }
                break;
            }
            case 3:
            {
                for (ReadingRecord book : recordController.getDeviceFreeBooks())
                {
                    if (book.getStatus() == 1)
                    {
                        records.add(book);
                    }
                }
                break;
            }
        }
        // An empty list is still handed to the adapter, so rows left from the previous load are
        // removed.
        if (records.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            adapter.setRecords(records);
            switch (viewType)
            {
                case TYPE_VOICE:
                case TYPE_SHOOT:
                {
                    emptyView.setText(R.string.no_audio_record_book);
                    // A limited list gets a small alert icon, and a full-page list gets a large
                    // placeholder image.
                    if (limitCount)
                    {
                        ViewStyles.textBuilder(emptyView).setTextColorByName("text_color_3").setTopDrawable("ic_my_work_alert", R.dimen.size_36, R.dimen.size_36, R.dimen.size_13);
                    }
                    else
                    {
                        ViewStyles.textBuilder(emptyView).setTextColorByName("text_color_3").setTopDrawable("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_0);
                    }
                    break;
                }
                case TYPE_PICTURE:
                case 3:
                {
                    emptyView.setText(R.string.no_shoot_record_book);
                    if (limitCount)
                    {
                        ViewStyles.textBuilder(emptyView).setTextColorByName("text_color_3").setTopDrawable("ic_my_work_alert", R.dimen.size_36, R.dimen.size_36, R.dimen.size_13);
                    }
                    else
                    {
                        ViewStyles.textBuilder(emptyView).setTextColorByName("text_color_3").setTopDrawable("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_0);
                    }
                    break;
                }
            }
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            if (null != adapter)
            {
                adapter.setRecords(records);
            }
        }
    }

    /**
     * The records are sent to checkBooksExist under a request bound to this fragment. While the
     * request is Getting, a loading indicator shows. When it finishes, the indicator hides, the
     * adapter rebinds every row and a nonzero retryCount is shown as a hint dialog.
     */
    private void saveRecordOrder(ArrayList<ReadingRecord> records)
    {
        final AppManager appManager = AppManager.getInstance();
        final RecordBookController recordController = appManager.getRecordController();
        final VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (tokenRequest.isFinished())
                {
                    hideLoading();
                    adapter.notifyDataSetChanged();
                    if (tokenRequest.retryCount != 0)
                    {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), tokenRequest.retryCount);
                    }
                }
            }
        });
        recordController.checkBooksExist(tokenRequest, records);
    }

    /**
     * Sends a server delete request; the callback handles only loading and errors and does not
     * reload the list itself.
     */
    private void deleteRecord(ReadingRecord book)
    {
        final AppManager appManager = AppManager.getInstance();
        final RecordBookController recordController = appManager.getRecordController();
        final VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (tokenRequest.isFinished())
                {
                    hideLoading();
                    if (tokenRequest.retryCount != 0)
                    {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), tokenRequest.retryCount);
                    }
                }
            }
        });
        recordController.requestDeleteBook(tokenRequest, book);
    }

    /**
     * Hands the record to saveBookWithContents; as in deleteRecord, the callback reports only
     * loading and a nonzero result code.
     */
    private void reuploadRecord(ReadingRecord book)
    {
        final AppManager appManager = AppManager.getInstance();
        final RecordBookController recordController = appManager.getRecordController();
        final VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToFragment(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (tokenRequest.isFinished())
                {
                    hideLoading();
                    if (tokenRequest.retryCount != 0)
                    {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), tokenRequest.retryCount);
                    }
                }
            }
        });
        recordController.saveBookWithContents(tokenRequest, book);
    }

    /**
     * Registers for player and list broadcasts and binds MediaPlayService, creating the service if
     * needed; it does nothing when there is no view.
     */
    private void registerReceivers()
    {
        if (getView() == null)
        {
            return;
        }
        Context context = getView().getContext();
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        filter.addAction("BROADCAST_ACTION_RECORD_BOOK_LIST");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        context.bindService(new Intent(context, MediaPlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Undoes registerReceivers: playback is stopped while the binder is still held, then the
     * receiver is removed and the service unbound.
     */
    private void unregisterReceivers()
    {
        if (getView() == null)
        {
            return;
        }
        Context context = getView().getContext();
        if (playService != null)
        {
            playService.stopPlayback();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        context.unbindService(serviceConnection);
    }

    private void clearViews()
    {
        emptyView = null;
        adapter = null;
    }

    @Override
    public void onDestroyView()
    {
        // Receivers and the service are released before the views are cleared, because their
        // callbacks call into the adapter.
        unregisterReceivers();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        // Playback stops whenever the fragment pauses, not only when its view is destroyed.
        super.onPause();
        if (playService != null)
        {
            playService.stopPlayback();
        }
    }
}
