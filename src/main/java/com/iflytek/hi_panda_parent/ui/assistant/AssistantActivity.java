/*
 * Runs a chat screen where the user asks an assistant questions by typed text or recorded voice
 * and sees the stored question-and-answer history as a scrolling list. Typed text first goes
 * through a hidden-command check, and recorded audio is converted to a WAV file before either is
 * handed to the speech controller with a callback. History is read from the assistant controller
 * in pages of 15 into one shared messages list, which AssistantContentAdapter renders and rebinds
 * in full whenever playback or speech state changes. Long-press menus report back through
 * onItemSelected, which plays, collects or deletes entries. onCreate registers receivers, binds
 * the media service and starts an idle timer; onDestroy undoes each of these.
 */
package com.iflytek.hi_panda_parent.ui.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantResType;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantRecord;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantInfo;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantTip;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantGuide;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.controller.speech.SpeechPlayer;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.device.debug.DeviceDebugActivity;
import com.iflytek.hi_panda_parent.ui.device.time.DeviceTimeActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingDebugActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NoDeviceDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.view.RecordButton;
import com.iflytek.hi_panda_parent.utility.AudioConverter;
import com.iflytek.hi_panda_parent.utility.ByteEncoder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AssistantActivity extends BaseActivity implements BottomListDialog.OnItemSelectedListener {

    /**
     * Binder to MediaPlayService, null until something assigns it; unregisterReceivers and
     * onItemSelected check it before pausing. It is package-private, so other classes in this
     * package can read and assign it.
     */
    MediaPlayService.LocalBinder mediaBinder;
    /**
     * The same connection instance is passed to bindService and unbindService, so the unbind
     * matches the bind made in registerReceivers.
     */
    private ServiceConnection serviceConnection = new AssistantServiceConnection(this);

    /**
     * Holds serialized answer data that isTextAndNetAudio and buildMusicItem parse as an
     * AssistantRecord, and that onItemSelected compares against playback keys. Its initial empty
     * value goes down the catch paths in those parsers.
     */
    String resJson = "";
    /**
     * Supplies the URL for the MusicItem built in buildMusicItem; nothing else in this class reads
     * it.
     */
    String resUrl = "";

    /**
     * Receives the two local player broadcasts registered in registerReceivers.
     */
    private BroadcastReceiver localReceiver = new AssistantPlayerReceiver(this);

    /**
     * Listens for both media-player and speech-player local broadcasts with one filter, then binds
     * MediaPlayService with BIND_AUTO_CREATE, which starts the service if it is not already
     * running. Call it once per lifecycle and pair it with unregisterReceivers.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        filter.addAction("BROADCAST_ACTION_SPEECH_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
        bindService(new Intent(this, MediaPlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Pauses playback first, while the binder is still connected, then drops the receiver and the
     * service binding that registerReceivers set up.
     */
    private void unregisterReceivers() {
        if (mediaBinder != null) {
            mediaBinder.pause();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        unbindService(serviceConnection);
    }

    private Animation showAnimation;
    private Animation hideAnimation;
    PopDialog menuDialog;

    private LinearLayout guideLayout;
    private RecyclerView guideRecycler;
    private ImageView inputSwitch;
    private EditText inputEdit;
    private RecordButton recordButton;
    RecyclerView contentRecycler;
    ArrayList<AssistantInfo> messages = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Looks up every view and wires its listeners. It must run after setContentView, and before
     * refreshGuide, refreshStyle and the history loads, because those cast and use the adapters
     * and views set here.
     */
    private void initView() {
        // The title text comes from the device controller's function title for the "assistant"
        // key, not from a string resource.
        setToolbarTitle(AppContext.getInstance().getDeviceController().getFunctionTitle("assistant"));

        // Top icon
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.self_top_out);
        // Both slide animations carry listeners that respond when the guide panel's show or hide
        // animation plays.
        hideAnimation.setAnimationListener(new GuideHideAnimationListener(this));
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.self_top_in);
        showAnimation.setAnimationListener(new GuideShowAnimationListener(this));

        // Tapping the toolbar icon slides the guide panel out when the icon is selected and slides
        // it in otherwise. Each branch first checks the current visibility, so the animation does
        // not replay when the panel is already in the target state. The final visibility is set
        // right after startAnimation, and the animation plays over that new state.
        setToolbarRightIconWithFallback(view -> {
            if (view.isSelected()) {
                if (guideLayout.getVisibility() != View.INVISIBLE) {
                    guideLayout.startAnimation(hideAnimation);
                    guideLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                if (guideLayout.getVisibility() != View.VISIBLE) {
                    guideLayout.startAnimation(showAnimation);
                    guideLayout.setVisibility(View.VISIBLE);
                }
            }
        }, "ic_chat_guide", "ic_chat_guide_up", R.dimen.size_82, R.dimen.size_24);

        // Guide
        guideRecycler = findViewById(R.id.rv_guide);
        contentRecycler = findViewById(R.id.rv_content);
        guideLayout = findViewById(R.id.ll_wifi_guide);

        // Bottom bar
        inputSwitch = findViewById(R.id.iv_change);
        inputEdit = findViewById(R.id.et_message);
        recordButton = findViewById(R.id.btn_record);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh prepends an older page of history. loadEarlierHistory returns only after
        // the rows are inserted, so the spinner is stopped straight after the call.
        refreshLayout.setOnRefreshListener(() -> {
            loadEarlierHistory();
            refreshLayout.setRefreshing(false);
        });

        // View binding
        guideRecycler.setHasFixedSize(true);
        // Guide entries sit in a four-column vertical staggered grid. The decoration uses the same
        // column count and size_15 spacing on both axes.
        guideRecycler.setLayoutManager(
                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        guideRecycler.addItemDecoration(new GridDecoration(4, StaggeredGridLayoutManager.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.size_15),
                getResources().getDimensionPixelSize(R.dimen.size_15),
                true, true, false, true));
        guideRecycler.setAdapter(new AssistantGuideAdapter(this));
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the activity's own messages list, so any later change to messages
        // appears after a notify call on this adapter.
        contentRecycler.setAdapter(new AssistantContentAdapter(messages));
        // A selected switch means the user is in keyboard mode, and each tap flips that state.
        // Leaving keyboard mode shows the record button and hides the soft keyboard. Entering
        // keyboard mode shows the text field and focuses it before asking the input method to show
        // the keyboard, because showSoftInput acts on the focused view. The null checks cover a
        // missing input method service.
        inputSwitch.setOnClickListener(v -> {
            boolean keyboardMode = inputSwitch.isSelected();
            inputSwitch.setSelected(!keyboardMode);
            if (keyboardMode) {
                inputEdit.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
            } else {
                recordButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputEdit, 0);
                }
            }
        });
        // Handles the Send action and IME_NULL, the code a hardware Enter key produces. The text
        // is trimmed, and blank input does nothing. The field is cleared before dispatch. Hidden
        // commands are tried first, so a matching string opens a debug screen and is never sent as
        // a question. The listener returns true for every action, so the editor always treats it
        // as handled.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL) {
                String content = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    inputEdit.setText("");
                    inputEdit.setSelection(0);
                    if (!handleSpecialCommand(content)) {
                        sendTextQuestion(content);
                    }
                }
            }
            return true;
        });
        // A finished recording is converted into a new WAV file with a random UUID name in the
        // assistant controller's record directory. The original file is deleted after conversion,
        // and the new path is the one sent as the voice question, so that path is also the one
        // stored with the question.
        recordButton.setOnRecordCompleteListener((duration, file) -> {
            String newFileName = AppContext.getInstance().getAssistantController().getRecordDir(this).getPath()
                    + File.separator + UUID.randomUUID().toString() + ".wav";
            AudioConverter.convert(file.getPath(), newFileName);
            file.delete();
            sendRecordedQuestion(newFileName);
        });

        // The listener is attached to the content root and gets that root, so it is called on
        // every global layout pass of the screen.
        View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, rootView));
    }

    /**
     * Replaces the guide items with the device controller's current list and rebinds the whole
     * grid. The cast relies on the AssistantGuideAdapter installed in initView.
     */
    private void refreshGuide() {
        ArrayList<AssistantGuide> dataSet = AppContext.getInstance().getDeviceController().getAssistantGuides();
        AssistantGuideAdapter guideAdapter = (AssistantGuideAdapter) guideRecycler.getAdapter();
        guideAdapter.setItems(dataSet);
        guideAdapter.notifyDataSetChanged();
    }

    /**
     * Only when the controller reports zero stored records, it adds a fixed welcome tip, opens the
     * guide panel, hides the toolbar divider and marks the toolbar icon as selected, so the next
     * tap on that icon takes the hide branch. onCreate calls this before loadLatestHistory, so a
     * tip that the controller stores is included in that first load.
     */
    private void showWelcomeMessage() {
        if (AppContext.getInstance().getAssistantController().getRecordCount() == 0) {
            AppContext.getInstance().getAssistantController().addTip(
                    "\u6211\u662f\u5168\u5b87\u5b99\u6700\u5389\u5bb3\u6700\u806a\u660e\u7684\u8bed\u97f3\u52a9\u624b");
            guideLayout.setVisibility(View.VISIBLE);
            toolbarDivider.setVisibility(View.INVISIBLE);
            toolbarRightIcon.setSelected(true);
        }
    }

    /**
     * Order matters here. The layout must be inflated before initView looks up views, and the
     * views and adapters must exist before refreshGuide, refreshStyle, the welcome check and the
     * history load use them. Receivers and the service binding are set up last, and the idle timer
     * starts once everything is in place.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_assistant);

        // View rendering
        initView();
        refreshGuide();
        refreshStyle();
        showWelcomeMessage();
        loadLatestHistory();

        // Service listening & connection.
        registerReceivers();
        resetIdleTimer();
    }

    /**
     * Undoes what onCreate set up: it releases the receiver and the service binding, stops any
     * speech, and removes the pending idle task so it cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        stopSpeech();
        cancelIdleTimer();
    }

    /**
     * Reapplies skin colours, images and input styling to the static views, then rebinds both
     * lists so every row holder applies the skin again. Both adapters must already be set, which
     * initView guarantees.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.viewSkin(findViewById(R.id.window_bg))
                .backgroundColor("color_4");
        SkinUtils.setBackgroundColor(guideLayout, "color_top_bar_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_2), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.ll_bottom), "color_bottom_bar_1");
        // The switch shows one of two skin images according to its selected state: one for
        // keyboard mode and one for record mode.
        SkinUtils.setSelectorImage(this, inputSwitch, "ic_keyboard", "ic_record");
        SkinUtils.setInputStyle(inputEdit, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        SkinUtils.textSkin(recordButton)
                .textColor("text_color_2")
                .backgroundImage("ic_btn_bg_corner2_5")
                .apply();
        SkinUtils.setRefreshLayoutStyle(refreshLayout);
        contentRecycler.getAdapter().notifyDataSetChanged();
        guideRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds a bottom menu for one MusicItem. Code 2 plays it, and code 8 (remove from collection)
     * or code 7 (collect) is added depending on whether the user controller already counts the
     * item as collected. The chosen code and the item come back through onItemSelected.
     */
    private void showMusicMenu(MusicItem item) {
        ArrayList<BottomListDialog.ListItem> menuItems =
                new ArrayList<>();
        menuItems.add(new BottomListDialog.ListItem(2,
                "ic_edit_device_play",
                AppContext.getInstance().getAppContext().getString(R.string.device_play), item));
        if (AppContext.getInstance().getUserController().isCollected(item)) {
            menuItems.add(new BottomListDialog.ListItem(8,
                    "ic_edit_collect_cancel",
                    AppContext.getInstance().getAppContext().getString(R.string.remove_from_user_collection),
                    item));
        } else {
            menuItems.add(new BottomListDialog.ListItem(7, "ic_edit_collect",
                    getString(R.string.collect), item));
        }
        new BottomListDialog.Builder()
                .setItems(item.getName(), menuItems, true).getDialog2()
                .showIfNeeded(getSupportFragmentManager());
    }

    // Hidden commands that open the debug screens.
    private boolean handleSpecialCommand(String content) {
        if (content == null) {
            return false;
        }
        switch (content) {
            case "$1248100760&":
                Intent intent = new Intent(this, DeviceDebugActivity.class);
                intent.putExtra("INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE", false);
                startActivity(intent);
                return true;
            case "$3954728510&":
                startActivity(new Intent(this, SettingDebugActivity.class));
                return true;
            case "$9732674044&":
                Intent intent2 = new Intent(this, DeviceDebugActivity.class);
                intent2.putExtra("INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE", true);
                startActivity(intent2);
                return true;
            case "$5312387230&":
                startActivity(new Intent(this, DeviceTimeActivity.class));
                return true;
            default:
                return false;
        }
    }

    /**
     * The JSON form of a record serves as its playback key for answer music. onBindViewHolder
     * compares it against playingKey, and onItemSelected compares it against resJson, so the key
     * is the string itself and not the record reference.
     */
    private String serializeItem(AssistantRecord record) {
        return new JsonBuilder().create().toJson(record);
    }

    /**
     * Starts a request through beginRequest, then asks the speech controller with the WAV path.
     * The callback also receives that path, tying the answer to the recorded file.
     */
    private void sendRecordedQuestion(String audioFilePath) {
        beginRequest();
        AppContext.getInstance().getSpeechController().askByVoice(audioFilePath,
                new VoiceQuestionCallback(this, audioFilePath));
    }

    /**
     * Text questions start with beginRequestQuiet rather than beginRequest before the speech
     * controller is asked.
     */
    public void sendTextQuestion(String askContent) {
        beginRequestQuiet();
        AppContext.getInstance().getSpeechController().askByText(askContent,
                new TextQuestionCallback(this));
    }

    /**
     * Returns true only when resJson parses into a record whose answer type is TextAndNetAudio.
     * Any exception while parsing or reading the record, including on the initial empty value,
     * returns false.
     */
    final boolean isTextAndNetAudio() {
        try {
            AssistantRecord record = new JsonBuilder().create().fromJson(resJson, AssistantRecord.class);
            if (record.getAnswerType() == AssistantResType.TextAndNetAudio) {
                return true;
            }
        } catch (Exception e) {
            // not a parsable record
        }
        return false;
    }

    /**
     * The URL always comes from resUrl, while the name, icon, source and id come from resJson. If
     * parsing throws, the name is set to empty and the error is logged. When no id is present, one
     * is derived by encoding name plus URL. For example, name "a" and URL "b" give
     * ByteEncoder.encode("ab"), and a failed parse with URL "b" gives encode("b").
     */
    final MusicItem buildMusicItem() {
        MusicItem musicItem = new MusicItem();
        musicItem.setUrl(resUrl);
        try {
            AssistantRecord tempRecord = new JsonBuilder().create().fromJson(resJson, AssistantRecord.class);
            musicItem.setName(tempRecord.getAnswer());
            musicItem.setIcon(tempRecord.getMusicIcon());
            musicItem.setSource(tempRecord.getMusicSource());
            musicItem.setId(tempRecord.getMusicId());
        } catch (Exception e) {
            musicItem.setName("");
            Logger.error("Assistant", "Get net music name error.");
        }
        if (TextUtils.isEmpty(musicItem.getId())) {
            musicItem.setId(ByteEncoder.encode(musicItem.getName() + musicItem.getUrl()));
        }
        return musicItem;
    }

    /**
     * Builds a MusicItem from the record's answer and music fields and fills in a missing id the
     * same way buildMusicItem does. It offers the same play and collect entries as showMusicMenu,
     * plus delete (code 13). The delete entry carries the record itself rather than the item,
     * which onItemSelected relies on when it casts the parcel.
     */
    private void showAnswerMenu(AssistantRecord record) {
        MusicItem item = new MusicItem(
                record.getAnswer(), record.getMusicUrl(), record.getMusicIcon(), record.getMusicSource(),
                record.getMusicId());
        if (TextUtils.isEmpty(item.getId())) {
            item.setId(ByteEncoder.encode(item.getName() + item.getUrl()));
        }

        ArrayList<BottomListDialog.ListItem> menuItems =
                new ArrayList<>();
        menuItems.add(new BottomListDialog.ListItem(2,
                "ic_edit_device_play",
                AppContext.getInstance().getAppContext().getString(R.string.device_play), item));
        if (AppContext.getInstance().getUserController().isCollected(item)) {
            menuItems.add(new BottomListDialog.ListItem(8,
                    "ic_edit_collect_cancel",
                    AppContext.getInstance().getAppContext().getString(R.string.remove_from_user_collection),
                    item));
        } else {
            menuItems.add(new BottomListDialog.ListItem(7, "ic_edit_collect",
                    getString(R.string.collect), item));
        }
        menuItems.add(new BottomListDialog.ListItem(13,
                "ic_edit_delete", this.getString(R.string.delete), record));
        new BottomListDialog.Builder()
                .setItems(item.getName(), menuItems, true)
                .getDialog2().showIfNeeded(getSupportFragmentManager());
    }

    /**
     * Playing goes through addAllToPlaylist with a single-item list, so it needs a bound device
     * and shows the no-device dialog otherwise.
     */
    private void playMusicItem(MusicItem item) {
        ArrayList<MusicItem> items = new ArrayList<>();
        items.add(item);
        addAllToPlaylist(items);
    }

    /**
     * Speaks the answer only for TextAndTTS records. The third argument is the key id plus answer
     * text, the same key the adapter compares against speechKey to animate the row. For example,
     * id 42 and answer "hi" give "42hi".
     */
    private void playTtsAnswer(AssistantRecord record) {
        if (record.getAnswerType() == AssistantResType.TextAndTTS) {
            AppContext.getInstance().getSpeechController().speak(
                    "xiaoyan", record.getAnswer(),
                    record.getId() + record.getAnswer()
            );
        }
    }

    /**
     * Renders records and tips in three holder layouts. It keeps its own copy of the music-player
     * and speech-player state, set through updateMusicState and updateSpeechState, and each update
     * rebinds every row. Binding compares each row's key against that state to choose icons and
     * animations.
     */
    class AssistantContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<AssistantInfo> messages;

        // Music Play
        private String playingKey;
        private String playingUrl;
        private MediaPlayService.MediaPlayerState playerState;
        /**
         * Separate from the activity's field of the same name and set only through setMediaBinder.
         * While it is null, every click that needs playback logs an error and does nothing.
         */
        private MediaPlayService.LocalBinder mediaBinder;

        // TTS Broadcast
        private String speechKey;
        private SpeechPlayer.PlayerState speechState;

        // Voice animation frames
        private ArrayList<Integer> musicWaveFrames;
        private ArrayList<Integer> speechWaveFrames;

        private static final int TYPE_TEXT = 0;
        private static final int TYPE_PLAY = 1;
        private static final int TYPE_ANSWER = 2;
        private static final int TYPE_GUIDE = 3;

        /**
         * Starts with empty keys and Idle states, so no row animates until an update arrives.
         * Frame drawable ids are resolved once here; refreshStyle only rebinds rows and does not
         * resolve these ids again.
         */
        private AssistantContentAdapter(ArrayList<AssistantInfo> messages) {
            this.messages = messages;
            playingKey = "";
            playingUrl = "";
            playerState = MediaPlayService.MediaPlayerState.Idle;
            speechKey = "";
            speechState = SpeechPlayer.PlayerState.Idle;
            musicWaveFrames = new ArrayList<>();
            musicWaveFrames.add(AppContext.getInstance().getSkinController().getDrawableId("ic_voice_right_03"));
            musicWaveFrames.add(AppContext.getInstance().getSkinController().getDrawableId("ic_voice_right_01"));
            musicWaveFrames.add(AppContext.getInstance().getSkinController().getDrawableId("ic_voice_right_02"));
            speechWaveFrames = new ArrayList<>();
            speechWaveFrames.add(AppContext.getInstance().getSkinController().getDrawableId("ic_voice_left_03"));
            speechWaveFrames.add(AppContext.getInstance().getSkinController().getDrawableId("ic_voice_left_01"));
            speechWaveFrames.add(AppContext.getInstance().getSkinController().getDrawableId("ic_voice_left_02"));
        }

        final void setMediaBinder(MediaPlayService.LocalBinder binder) {
            mediaBinder = binder;
        }

        /**
         * Replaces the whole music state, then rebinds every row, so a row that was playing
         * reverts once the key or state moves elsewhere.
         */
        final void updateMusicState(String key, String url,
                                    MediaPlayService.MediaPlayerState musicState) {
            playingKey = key;
            playingUrl = url;
            playerState = musicState;
            notifyDataSetChanged();
        }

        /**
         * The speech counterpart of updateMusicState, and it also rebinds every row.
         */
        final void updateSpeechState(String key,
                                     SpeechPlayer.PlayerState speechState) {
            speechKey = key;
            this.speechState = speechState;
            notifyDataSetChanged();
        }

        /**
         * Records with a TextAndTTS answer use the text layout, and every other record type uses
         * the play layout. Tips report TYPE_GUIDE, and anything else reports TYPE_ANSWER. Both of
         * those last two map to the answer holder, whose bind casts the item to AssistantTip, so
         * that holder expects tips.
         */
        @Override
        public int getItemViewType(int position) {
            AssistantInfo info = messages.get(position);
            if (info instanceof AssistantRecord) {
                AssistantRecord record = (AssistantRecord) info;
                if (record.getAnswerType() == AssistantResType.TextAndTTS) {
                    return TYPE_TEXT;
                } else {
                    return TYPE_PLAY;
                }
            } else if (info instanceof AssistantTip) {
                return TYPE_GUIDE;
            } else {
                return TYPE_ANSWER;
            }
        }

        /**
         * The answer holder inflates the same layout as text rows; its constructor hides the
         * question section.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TEXT) {
                return new AssistantTextViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_assistant_text, parent,
                                        false)
                );
            } else if (viewType == TYPE_PLAY) {
                return new AssistantPlayViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_assistant_play, parent,
                                        false)
                );
            } else {
                return new AssistantAnswerViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_assistant_text, parent,
                                        false)
                );
            }
        }

        /**
         * An Integer payload of 2 on a text row triggers a click on the answer bubble, which runs
         * playTtsAnswer for that record. A full bind follows in every case, so payloads add to
         * normal binding and never replace it.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            for (Object o : payloads) {
                if (o instanceof Integer) {
                    int status = (int) o;
                    if (status == 2) {
                        if (holder instanceof AssistantTextViewHolder) {
                            AssistantTextViewHolder textVH = (AssistantTextViewHolder) holder;
                            textVH.answerText.performClick();
                        }
                    }
                }
            }
            onBindViewHolder(holder, position);
        }

        /**
         * Holders are recycled, so each branch resets and rebinds every listener and
         * state-dependent image on each bind. Leaving any of them out would let a row keep the
         * previous row's click action or animation.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            if (holder instanceof AssistantPlayViewHolder) {
                AssistantPlayViewHolder playVH = (AssistantPlayViewHolder) holder;
                playVH.refreshSkin();
                final AssistantRecord record = (AssistantRecord) messages.get(position);

                // Every row type shows its timestamp in this same pattern.
                playVH.timeText.setText(DateUtil.format(record.getTime(),
                        "yyyy-MM-dd HH:mm:ss"));
                // The avatar is the current user's, not tied to the record, and is cropped to a
                // circle with a placeholder shown while it loads.
                Glide.with(context).asBitmap()
                        .load(AppContext.getInstance().getUserController().getUserInfo().getAvatarUrl())
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                        .into(playVH.userIcon);
                playVH.questionText.setText(record.getQuestion());
                // The icon is hidden and the click listener cleared first, so only rows that pass
                // the check below get them back.
                playVH.voiceIcon.setVisibility(View.GONE);
                playVH.questionText.setOnClickListener(null);
                // Question audio is offered only for TextAndLocalAudio questions whose file path
                // is non-empty and still exists on disk. A click toggles playback with the key id
                // plus path. For example, id 7 and path "a.wav" give "7a.wav", and the wave
                // animation runs only while playingKey equals that key and the player is Started.
                if (record.getQuestionType() == AssistantResType.TextAndLocalAudio) {
                    String path = record.getQuestionAudioPath();
                    if (!TextUtils.isEmpty(path) &&
                            (new File(path)).exists()) {
                        playVH.voiceIcon.setVisibility(View.VISIBLE);
                        playVH.questionText.setOnClickListener(v -> {
                            if (mediaBinder == null) {
                                Logger.error("AssistantContentAdapter",
                                        "media player service binder is null");
                            } else {
                                mediaBinder.stopOrPlay(record.getQuestionAudioPath(),
                                        record.getId() + record.getQuestionAudioPath());
                            }
                        });
                        if (playingKey.equals(record.getId() + record.getQuestionAudioPath()) &&
                                playerState == MediaPlayService.MediaPlayerState.Started) {
                            playVH.voiceAnim.start();
                        } else {
                            playVH.voiceAnim.stop();
                            SkinUtils.setImage(context, playVH.voiceIcon, "ic_voice_right_03");
                        }
                    }
                }
                playVH.musicNameText.setText(record.getAnswer());
                // The author line is hidden when there is no author; otherwise it is formatted
                // into the author_is string.
                if (TextUtils.isEmpty(record.getAuthor())) {
                    playVH.musicAuthorText.setVisibility(View.GONE);
                } else {
                    playVH.musicAuthorText.setVisibility(View.VISIBLE);
                    playVH.musicAuthorText.setText(
                            String.format(context.getString(R.string.author_is), record.getAuthor()));
                }
                // Shows the pause icon only while this record's serialized key is playing and the
                // player is Started; every other state shows the play icon.
                if (playingKey.equals(serializeItem(record)) &&
                        playerState == MediaPlayService.MediaPlayerState.Started) {
                    SkinUtils.setImage(context, playVH.playPauseIcon, "ic_pause");
                } else {
                    SkinUtils.setImage(context, playVH.playPauseIcon, "ic_play");
                }
                // While this record is Preparing, a spinner rotates at a constant rate using a
                // linear interpolator. Otherwise its animation is cleared before it is hidden, so
                // a recycled row does not keep spinning.
                if (playingKey.equals(serializeItem(record)) &&
                        playerState == MediaPlayService.MediaPlayerState.Preparing) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_rotate);
                    animation.setInterpolator(new LinearInterpolator());
                    playVH.preparingIcon.setVisibility(View.VISIBLE);
                    playVH.preparingIcon.startAnimation(animation);
                } else {
                    playVH.preparingIcon.clearAnimation();
                    playVH.preparingIcon.setVisibility(View.GONE);
                }
                // Starts or resumes the answer's music URL under the serialized-record key, which
                // is the same key the icon checks above compare against.
                playVH.answerLayout.setOnClickListener(v -> {
                    if (mediaBinder == null) {
                        Logger.error("AssistantContentAdapter",
                                "media player service binder is null");
                    } else {
                        mediaBinder.playOrResume(record.getMusicUrl(), serializeItem(record));
                    }
                });
                // A long press on either bubble opens the answer menu, whose delete result is
                // handled in onItemSelected.
                View.OnLongClickListener l = v -> {
                    showAnswerMenu(record);
                    return true;
                };
                playVH.questionText.setOnLongClickListener(l);
                playVH.answerLayout.setOnLongClickListener(l);
            } else if (holder instanceof AssistantTextViewHolder) {
                AssistantTextViewHolder textVH = (AssistantTextViewHolder) holder;
                textVH.refreshSkin();
                // Only TextAndTTS records reach this holder, so the cast to AssistantRecord
                // matches getItemViewType.
                final AssistantRecord record = (AssistantRecord) messages.get(position);

                textVH.timeText.setText(DateUtil.format(record.getTime(),
                        "yyyy-MM-dd HH:mm:ss"));
                Glide.with(context).asBitmap()
                        .load(AppContext.getInstance().getUserController().getUserInfo().getAvatarUrl())
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                        .into(textVH.userIcon);
                textVH.questionText.setText(record.getQuestion());
                textVH.answerText.setText(record.getAnswer());
                textVH.questionVoiceIcon.setVisibility(View.GONE);
                textVH.questionText.setOnClickListener(null);
                if (record.getQuestionType() == AssistantResType.TextAndLocalAudio) {
                    String path = record.getQuestionAudioPath();
                    if (!TextUtils.isEmpty(path) &&
                            (new File(path)).exists()) {
                        textVH.questionVoiceIcon.setVisibility(View.VISIBLE);
                        textVH.questionText.setOnClickListener(v -> {
                            if (mediaBinder == null) {
                                Logger.error("AssistantContentAdapter",
                                        "media player service binder is null");
                            } else {
                                mediaBinder.stopOrPlay(record.getQuestionAudioPath(),
                                        record.getId() + record.getQuestionAudioPath());
                            }
                        });
                        if (playingKey.equals(record.getId() + record.getQuestionAudioPath()) &&
                                playerState == MediaPlayService.MediaPlayerState.Started) {
                            textVH.questionVoiceAnim.start();
                        } else {
                            textVH.questionVoiceAnim.stop();
                            SkinUtils.setImage(context, textVH.questionVoiceIcon, "ic_voice_right_03");
                        }
                    }
                }
                // Tapping the answer speaks it. playTtsAnswer checks the answer type itself.
                textVH.answerText.setOnClickListener(v -> {
                    playTtsAnswer(record);
                });
                // After confirmation, the record is deleted from storage first. Only if that
                // succeeds does the code pause this row's question audio when it is the one
                // playing, stop speech when this answer is being spoken, and remove the row. The
                // position is read again at delete time, because the position from binding may be
                // stale after earlier removals. NO_POSITION skips removal for a holder no longer
                // in the list. A failed delete shows a database error toast instead.
                View.OnLongClickListener l = v -> {
                    ToastUtil.showDeleteConfirm(context, (dialog) -> {
                        dialog.dismiss();
                        if (AppContext.getInstance().getAssistantController().deleteRecord(record.getId())) {
                            if (playingKey.equals(record.getId() + record.getQuestionAudioPath()) &&
                                    playerState == MediaPlayService.MediaPlayerState.Started) {
                                if (mediaBinder != null) {
                                    mediaBinder.pause();
                                }
                            }
                            if (speechKey.equals(record.getId() + record.getAnswer()) &&
                                    speechState == SpeechPlayer.PlayerState.Started) {
                                AppContext.getInstance().getSpeechController().stopSpeaking();
                            }
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                messages.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.show(context, context.getString(R.string.error_database));
                        }
                    });
                    return true;
                };
                textVH.questionText.setOnLongClickListener(l);
                textVH.answerText.setOnLongClickListener(l);

                // The answer wave runs only while speech is Started under this record's id plus
                // answer key; otherwise it stops and shows frame 03.
                if (speechKey.equals(record.getId() +
                        record.getAnswer()) &&
                        speechState == SpeechPlayer.PlayerState.Started) {
                    textVH.answerVoiceAnim.start();
                } else {
                    textVH.answerVoiceAnim.stop();
                    SkinUtils.setImage(context, textVH.answerVoiceIcon, "ic_voice_left_03");
                }
            } else if (holder instanceof AssistantAnswerViewHolder) {
                // Tip
                final AssistantAnswerViewHolder answerVH = (AssistantAnswerViewHolder) holder;
                answerVH.refreshSkin();
                // The holder expects tips; tips have content but no question or music fields.
                final AssistantTip tip = (AssistantTip) messages.get(position);

                answerVH.timeText.setText(DateUtil.format(tip.getTime(),
                        "yyyy-MM-dd HH:mm:ss"));
                answerVH.answerText.setText(tip.getContent());
                // Speaks the tip with the key id plus content, which is the key that drives this
                // row's wave animation below.
                answerVH.answerText.setOnClickListener(v -> {
                    AppContext.getInstance().getSpeechController().speak(
                            "xiaoyan", tip.getContent(),
                            tip.getId() + tip.getContent()
                    );
                });
                // Works like the text-row delete, except a tip has no question audio, so only
                // speech is checked and stopped.
                View.OnLongClickListener l = v -> {
                    ToastUtil.showDeleteConfirm(context, (dialog) -> {
                        dialog.dismiss();
                        if (AppContext.getInstance().getAssistantController().deleteRecord(tip.getId())) {
                            if (speechKey.equals(tip.getId() + tip.getContent()) &&
                                    speechState == SpeechPlayer.PlayerState.Started) {
                                AppContext.getInstance().getSpeechController().stopSpeaking();
                            }
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                messages.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.show(context, context.getString(R.string.error_database));
                        }
                    });
                    return true;
                };
                answerVH.answerText.setOnLongClickListener(l);
                if (speechKey.equals(tip.getId() +
                        tip.getContent()) &&
                        speechState == SpeechPlayer.PlayerState.Started) {
                    answerVH.answerVoiceAnim.start();
                } else {
                    answerVH.answerVoiceAnim.stop();
                    SkinUtils.setImage(context, answerVH.answerVoiceIcon, "ic_voice_left_03");
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return messages == null ? 0 : messages.size();
        }

        /**
         * Holds the views of a row whose answer is music, plus a frame animator for the
         * question-audio wave.
         */
        private class AssistantPlayViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final ImageView userIcon;
            private final TextView questionText;
            private final ImageView voiceIcon;
            private final TextView musicNameText;
            private final TextView musicAuthorText;
            private final ImageView playPauseIcon;
            private final ImageView preparingIcon;
            private final LinearLayout answerLayout;

            private final FrameAnimator voiceAnim;

            private AssistantPlayViewHolder(View v) {
                super(v);
                this.timeText = v.findViewById(R.id.tv_item_time);
                this.userIcon = v.findViewById(R.id.iv_item_user_icon);
                this.questionText = v.findViewById(R.id.tv_item_question);
                this.voiceIcon = v.findViewById(R.id.iv_item_voice);
                this.musicNameText = v.findViewById(R.id.tv_item_music_name);
                this.musicAuthorText = v.findViewById(R.id.tv_item_music_author);
                this.playPauseIcon = v.findViewById(R.id.iv_item_play_pause);
                this.preparingIcon = v.findViewById(R.id.iv_item_preparing);
                this.answerLayout = v.findViewById(R.id.ll_item_answer);

                // Cycles the question's wave icon through the music frames; the 400 value is
                // passed straight to FrameAnimator.
                this.voiceAnim = new FrameAnimator(this.voiceIcon, musicWaveFrames,
                        400, null);

                // Caps the question bubble at the screen width minus size_115, leaving room for
                // the avatar and margins. For example, 1080 px minus 115 px would give 965 px.
                questionText.setMaxWidth(itemView.getContext().getResources()
                        .getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.size_115));
            }

            /**
             * Applies skin text sizes and colours, both icon decorations and the pressed-state
             * bubble backgrounds; onBindViewHolder calls it through refreshSkin on every bind.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.textSkin(timeText)
                        .textSize("text_size_chat_2").textColor("text_color_chat_5");
                SkinUtils.textSkin(questionText)
                        .textSize("text_size_chat_1").textColor("text_color_chat_1");
                SkinUtils.textSkin(musicNameText)
                        .textSize("text_size_chat_1").textColor("text_color_chat_2");
                SkinUtils.textSkin(musicAuthorText)
                        .textSize("text_size_chat_2").textColor("text_color_chat_2");
                SkinUtils.setImage(context,
                        (ImageView) itemView.findViewById(R.id.iv_item_user_icon_decoration),
                        "ic_icon_decoration");
                SkinUtils.setImage(context,
                        (ImageView) itemView.findViewById(R.id.iv_item_assistant_icon_decoration),
                        "ic_icon_decoration");
                SkinUtils.setSelectorBackground(context, questionText, "bg_bubble_right",
                        "bg_bubble_right_selected");
                SkinUtils.setSelectorBackground(context, answerLayout, "bg_bubble_left_2",
                        "bg_bubble_left_selected_2");
                SkinUtils.setBackgroundImage(context, preparingIcon, "ic_play_loading");
            }
        }

        /**
         * Holds the views of a row with a spoken text answer, with separate wave animators for
         * question audio (music frames) and answer speech (speech frames).
         */
        private class AssistantTextViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final ImageView userIcon;
            private final TextView questionText;
            private final TextView answerText;
            private final ImageView questionVoiceIcon;
            private final FrameAnimator questionVoiceAnim;
            private final ImageView answerVoiceIcon;
            private final FrameAnimator answerVoiceAnim;

            private AssistantTextViewHolder(View v) {
                super(v);
                this.timeText = v.findViewById(R.id.tv_item_time);
                this.userIcon = v.findViewById(R.id.iv_item_user_icon);
                this.questionText = v.findViewById(R.id.tv_item_question);
                this.answerText = v.findViewById(R.id.tv_item_answer);
                this.questionVoiceIcon = v.findViewById(R.id.iv_item_voice);
                this.questionVoiceAnim = new FrameAnimator(this.questionVoiceIcon,
                        musicWaveFrames, 400, null);
                this.answerVoiceIcon = v.findViewById(R.id.iv_item_answer_voice);
                this.answerVoiceAnim = new FrameAnimator(this.answerVoiceIcon,
                        speechWaveFrames, 400, null);

                // Both bubbles share the same width cap as the play row's question.
                questionText.setMaxWidth(itemView.getContext().getResources()
                        .getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.size_115));
                answerText.setMaxWidth(itemView.getContext().getResources()
                        .getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.size_115));
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.textSkin(timeText)
                        .textSize("text_size_chat_2").textColor("text_color_chat_5");
                SkinUtils.textSkin(questionText)
                        .textSize("text_size_chat_1").textColor("text_color_chat_1");
                SkinUtils.textSkin(answerText)
                        .textSize("text_size_chat_1").textColor("text_color_chat_1");
                SkinUtils.setImage(context,
                        (ImageView) itemView.findViewById(R.id.iv_item_user_icon_decoration),
                        "ic_icon_decoration");
                SkinUtils.setImage(context,
                        (ImageView) itemView.findViewById(R.id.iv_item_assistant_icon_decoration),
                        "ic_icon_decoration");
                SkinUtils.setSelectorBackground(context, questionText, "bg_bubble_right",
                        "bg_bubble_right_selected");
                SkinUtils.setSelectorBackground(context, answerText, "bg_bubble_left",
                        "bg_bubble_left_selected");
            }
        }

        /**
         * Holds the views of a single-sided row used for tips, with only an answer bubble and its
         * speech wave.
         */
        private class AssistantAnswerViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final TextView answerText;
            private final ImageView answerVoiceIcon;
            private final FrameAnimator answerVoiceAnim;

            private AssistantAnswerViewHolder(View v) {
                super(v);
                this.timeText = v.findViewById(R.id.tv_item_time);
                this.answerText = v.findViewById(R.id.tv_item_answer);
                this.answerVoiceIcon = v.findViewById(R.id.iv_item_answer_voice);
                this.answerVoiceAnim = new FrameAnimator(this.answerVoiceIcon,
                        speechWaveFrames, 400, null);

                // The shared text layout also contains a question section, which this holder hides
                // once so tip rows show only the assistant side.
                v.findViewById(R.id.ll_item_question).setVisibility(View.GONE);
                answerText.setMaxWidth(itemView.getContext().getResources()
                        .getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.size_115));
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.textSkin(timeText)
                        .textSize("text_size_chat_2").textColor("text_color_chat_5");
                SkinUtils.textSkin(answerText)
                        .textSize("text_size_chat_1").textColor("text_color_chat_1");
                SkinUtils.setImage(context,
                        (ImageView) itemView.findViewById(R.id.iv_item_assistant_icon_decoration),
                        "ic_icon_decoration");
                SkinUtils.setSelectorBackground(context, answerText, "bg_bubble_left",
                        "bg_bubble_left_selected");
            }
        }
    }

    /**
     * The type codes match those set by showMusicMenu and showAnswerMenu. Codes 2, 7 and 8 carry a
     * MusicItem and are passed as a one-item list at index 0 to ContentNavigator. Code 13 carries
     * an AssistantRecord to delete. Any other code is ignored.
     */
    @Override
    public void onItemSelected(int type, Parcelable parcel) {
        MusicItem item;
        switch (type) {
            case 2:
            case 7:
            case 8:
                item = (MusicItem) parcel;
                ArrayList<MusicItem> collectItems = new ArrayList<>();
                collectItems.add(item);
                ContentNavigator.handleMenuAction(this, type, collectItems, 0);
                break;
            case 13:
                final AssistantRecord record = (AssistantRecord) parcel;
                // The database delete comes first; only on success is playback checked and the row
                // removed, and a failure shows a database error toast.
                if (AppContext.getInstance().getAssistantController().deleteRecord(record.getId())) {
                    RecyclerView.Adapter adapter = contentRecycler.getAdapter();
                    if (adapter instanceof AssistantContentAdapter) {
                        AssistantContentAdapter contentAdapter = (AssistantContentAdapter) adapter;
                        // Pauses when resJson equals the record's serialized JSON, or when it
                        // equals the record's id plus audio path while the adapter reports Started
                        // and a binder exists.
                        if (resJson.equals(serializeItem(record)) ||
                                (resJson.equals(record.getId() + record.getQuestionAudioPath()) &&
                                        contentAdapter.playerState ==
                                                MediaPlayService.MediaPlayerState.Started &&
                                        mediaBinder != null)
                        ) {
                            mediaBinder.pause();
                        }
                        // Removes by object, so ArrayList.remove drops the first element that
                        // equals the record; the whole list is then rebound.
                        contentAdapter.messages.remove(record);
                        contentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.error_database));
                }
                break;
            default:
        }
    }

    /**
     * Sends a one-item list to the device controller. The listener receives the same RequestTask
     * it is registered on, so it can read that task's result.
     */
    private void playOnDevice(MusicItem item) {
        ArrayList<MusicItem> items = new ArrayList<>();
        items.add(item);
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new DevicePlayListener(this, requestTask));
        AppContext.getInstance().getDeviceController().playMusic(requestTask, items);
    }

    /**
     * Without a device, only the no-device dialog is shown and no request is sent.
     */
    private void addToPlaylist(MusicItem item) {
        if (!AppContext.getInstance().getDeviceController().hasDevice()) {
            new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        ArrayList<MusicItem> items = new ArrayList<>();
        items.add(item);
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new PlaylistAddListener(this, requestTask));
        AppContext.getInstance().getUserController().addMusicToPlaylist(requestTask, items);
    }

    /**
     * Does the same device check as addToPlaylist but sends the given list in a single request.
     */
    private void addAllToPlaylist(ArrayList<MusicItem> items) {
        if (!AppContext.getInstance().getDeviceController().hasDevice()) {
            new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new PlaylistAddAllListener(this, requestTask));
        AppContext.getInstance().getUserController().addMusicListToPlaylist(requestTask, items);
    }

    /**
     * Replaces the contents of the shared list in place with the newest 15 entries rather than
     * assigning a new list, because the adapter holds this same instance. It then scrolls to the
     * last row.
     */
    private void loadLatestHistory() {
        ArrayList<AssistantInfo> history =
                AppContext.getInstance().getAssistantController().loadLatestRecords(15);
        messages.clear();
        messages.addAll(history);
        contentRecycler.getAdapter().notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * The first message's id is the cursor for the older page. An empty list uses Long.MAX_VALUE,
     * so the query is not limited by any id. Up to 15 earlier entries are prepended, then the list
     * scrolls to the index of the previously first row, which keeps the view in place. For
     * example, 15 new rows move the old first row from index 0 to 15, and the list scrolls to 15.
     * An empty result leaves the scroll position as it is.
     */
    private void loadEarlierHistory() {
        long lastId = Long.MAX_VALUE;
        if (!messages.isEmpty()) {
            lastId = messages.get(0).getId();
        }
        ArrayList<AssistantInfo> moreHistory =
                AppContext.getInstance().getAssistantController().loadRecordsBefore(lastId, 15);
        messages.addAll(0, moreHistory);
        contentRecycler.getAdapter().notifyDataSetChanged();
        if (!moreHistory.isEmpty()) {
            ((LinearLayoutManager) contentRecycler.getLayoutManager()).scrollToPositionWithOffset(
                    moreHistory.size(), 0);
        }
    }

    /**
     * Does nothing before the list and adapter exist or when the list is empty; otherwise it
     * smooth-scrolls to the last index, itemCount minus 1.
     */
    final void scrollToBottom() {
        if (contentRecycler != null && contentRecycler.getAdapter() != null) {
            int itemCount = contentRecycler.getAdapter().getItemCount();
            if (itemCount != 0) {
                LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(
                        contentRecycler, itemCount - 1, 1);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so tasks post to the looper of the thread that
     * constructs the activity.
     */
    Handler handler3 = new Handler();
    Runnable idleTimeoutTask = new IdleTimeoutRunnable(this);

    /**
     * Removes any pending run first, so at most one idle task is queued, and then schedules it
     * 2000 ms later; calling it again restarts the countdown.
     */
    private void resetIdleTimer() {
        cancelIdleTimer();
        handler3.postDelayed(idleTimeoutTask, 2000L);
    }

    /**
     * Removes only the pending idle task; a run that has already started is not affected.
     */
    private void cancelIdleTimer() {
        handler3.removeCallbacks(idleTimeoutTask);
    }

    /**
     * onDestroy calls this so speech started from this screen stops with it.
     */
    private void stopSpeech() {
        AppContext.getInstance().getSpeechController().stopSpeaking();
    }
}
