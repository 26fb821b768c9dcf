/*
 * Shows the assistant chat history of the current device as a scrolling list of question rows and
 * answer-only rows, with a collapsible grid of guide items above it. The fragment owns one list,
 * `records`, and passes that same list to the chat adapter, so the load methods and the adapter's
 * delete handlers all change one shared list. `reloadRecords` replaces it with the latest 15
 * records, `loadNewRecords` appends records after the newest one, and `loadOlderRecords` prepends
 * records on swipe-refresh. Player and speech state arrive through local broadcasts as a tag plus
 * a state, and the adapter animates the row whose message id plus text matches that tag. Views are
 * built in `onCreateView`, then skinned, loaded and bound to the play service in `onViewCreated`,
 * and released in `onDestroyView`; the new-record receiver is live only between `onResume` and
 * `onPause`.
 */
package com.telbetia.sr.mobile.ui.jieli;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.assistant.AssistantResType;
import com.telbetia.sr.mobile.controller.assistant.AssistantDialV2Response;
import com.telbetia.sr.mobile.controller.assistant.AssistantResponse;
import com.telbetia.sr.mobile.controller.assistant.AssistantTextTtsResponse;
import com.telbetia.sr.mobile.controller.assistant.AssistantContent;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.speech.SpeechPlayer;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.assistant.AssistantGuideAdapter;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat records fragment.
 */
public class JieliDeviceRecordFragment extends HomeFragment { private TextView titleView;

	/**
	 * Its selected state also records whether the guide is open: `onToggleClick` reads it, and the
	 * guide animation listeners and `hideGuide` set it.
	 */
	private ImageView editIcon;

	/**
	 * Toolbar divider, hidden while the guide is open and shown again when it closes.
	 */
	private ImageView dividerView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private RecyclerView contentList;

	private AssistantChatAdapter chatAdapter;

	private LinearLayout guideLayout;

	private AssistantGuideAdapter guideAdapter;

	private Animation hideGuideAnimation;

	private Animation showGuideAnimation;

	/**
	 * Play service binder, set in `onServiceConnected`; it stays null until the service connects
	 * and becomes null again on disconnect.
	 */
	private MediaPlayService.MediaPlayBinder playerBinder;

	/**
	 * Records ordered oldest first: `loadOlderRecords` reads index 0 as the oldest and
	 * `loadNewRecords` reads the last index as the newest. The adapter keeps this exact instance,
	 * so its deletions remove entries here too.
	 */
	private final ArrayList<AssistantResponse> records;


	/**
	 * Created once per fragment instance, and `clearViews` does not touch it, so its contents
	 * survive a view being destroyed and recreated until `reloadRecords` clears it.
	 */
	public JieliDeviceRecordFragment() {
		records = new ArrayList<>();
	}


	public static JieliDeviceRecordFragment newInstance() {
		return new JieliDeviceRecordFragment();
	}




	/**
	 * Stops assistant speech playback; called while the view is being destroyed so speech does not
	 * outlive the screen.
	 */
	private void stopSpeech() { AppManager.getInstance().getSpeechController().stopPlayback(); }

	/**
	 * Drops view and adapter references after the view is destroyed. Code that may run later, such
	 * as `hideGuide` and `onServiceDisconnected`, checks these fields for null.
	 */
	private void clearViews() { titleView = null;
		editIcon = null;
		dividerView = null;
		swipeRefreshLayout = null;
		contentList = null;
		chatAdapter = null;

		guideLayout = null;
		guideAdapter = null;

	}

	/**
	 * When the fragment stops being visible to the user, the guide is collapsed, so it is closed
	 * when the user comes back.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (!isVisibleToUser) {
			hideGuide();
		}

	}

	/**
	 * Collapses the guide at once, without the hide animation, and only when the icon is selected
	 * and the guide is not already invisible. The null check on `editIcon` makes this a no-op
	 * before the views exist or after `clearViews`.
	 */
	private void hideGuide() {
		if (editIcon != null && editIcon.isSelected() && guideLayout.getVisibility() != View.INVISIBLE) {
			guideLayout.setVisibility(View.INVISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			editIcon.setSelected(false);
		}
	}

	/**
	 * A latest message id of 0 is taken to mean the device has no records yet. In that case a
	 * greeting operation record is stored and the guide is opened without animation. The caller
	 * reloads records afterwards, so the greeting appears in the list.
	 */
	private void showGuideIfEmpty() {
		String userId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
		long lastMsgId = AppManager.getInstance().getAssistantController().getLatestIdOf(userId);
		if (lastMsgId == 0) {
			AppManager.getInstance().getAssistantController().addOperationRecord(userId, "来和阿尔法蛋互动吧！");
			guideLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.INVISIBLE);
			editIcon.setSelected(true);
		}

	}

	/**
	 * Replaces the guide grid contents with the guide items held by the device controller.
	 */
	private void refreshGuideList() {
		ArrayList<AssistantContent> guideList = AppManager.getInstance().getDeviceController().getAssistantGuides();
		guideAdapter.setItems(guideList);
		guideAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化视图
	 *
	 * @param view 根视图
	 */
	private void initViews(View view) {
		// Wires the toolbar, the guide grid and the chat list. Both adapters are created here, so
		// every method that uses them needs this to have run first.
		initToolbar(view);

		View toolbarView = view.findViewById(R.id.layout_toolbar);
		// Opaque white toolbar background.
		toolbarView.setBackgroundColor(0xffffffff);

		titleView = view.findViewById(R.id.tv_toolbar_title);
		titleView.setText(AppManager.getInstance().getDeviceController().getConfigValue("jieli_record"));
		titleView.setVisibility(View.VISIBLE);

		dividerView = view.findViewById(R.id.iv_toolbar_divider);

		editIcon = view.findViewById(R.id.iv_toolbar_right_square_1);
		// Resizes the right toolbar icon to size_82 by size_24 before showing it.
		ViewGroup.LayoutParams layoutParams = editIcon.getLayoutParams();
		layoutParams.width = getResources().getDimensionPixelSize(R.dimen.size_82);
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.size_24);
		editIcon.setLayoutParams(layoutParams);
		editIcon.setVisibility(View.VISIBLE);

		// The hide animation deselects the icon and shows the divider only when it ends. While it
		// runs the icon is still selected, so another tap takes the hide branch again, finds the
		// guide already invisible and does nothing. The guide cannot be reopened until the
		// animation finishes.
		hideGuideAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.self_top_out);
		hideGuideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				editIcon.setSelected(false);
				dividerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});

		// The show animation hides the divider as it starts and selects the icon only when it
		// ends. A tap during the animation therefore takes the show branch, finds the guide
		// already visible and does nothing.
		showGuideAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.self_top_in);
		showGuideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				dividerView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				editIcon.setSelected(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});

		// The icon toggles the guide; its selected state decides which way.
		editIcon.setOnClickListener(this::onToggleClick);

		guideLayout = view.findViewById(R.id.vg_guide);
		RecyclerView guideRecyclerView = view.findViewById(R.id.rv_guide);
		guideRecyclerView.setHasFixedSize(true);
		// Guide items are laid out in a vertical staggered grid of 4 columns, with size_15 spacing
		// passed to the decoration.
		guideRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		guideRecyclerView.addItemDecoration(new GridDecoration(4, 1, getResources().getDimensionPixelSize(R.dimen.size_15), getResources().getDimensionPixelSize(R.dimen.size_15), true, true, false, true));
		// Starts with no items; `refreshGuideList` fills it when the device is online.
		guideAdapter = new AssistantGuideAdapter(null);
		guideRecyclerView.setAdapter(guideAdapter);

		swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		// Pulling down loads older records rather than refreshing the newest ones.
		swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

		contentList = view.findViewById(R.id.rv_content);
		contentList.setLayoutManager(new LinearLayoutManager(view.getContext()));
		// The adapter gets the fragment's own `records` list, not a copy, so a notify call after
		// changing `records` is enough to update the screen.
		chatAdapter = new AssistantChatAdapter(records);
		contentList.setAdapter(chatAdapter);
		contentList.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
	}

	/**
	 * Toggles the guide view visibility.
	 *
	 * @param v Clicked icon
	 */
	private void onToggleClick(View v) {
		// `v` is the toolbar icon, and selected means the guide is open, so this branch closes the
		// guide.
		if (v.isSelected()) {
			if (guideLayout.getVisibility() != View.INVISIBLE) {
				guideLayout.startAnimation(hideGuideAnimation);
				// Visibility changes right after the animation starts. The view animation still
				// plays, and the listener finishes the icon and divider state.
				guideLayout.setVisibility(View.INVISIBLE);
			}

			contentList.setOnClickListener(null);
		} else {
			if (guideLayout.getVisibility() != View.VISIBLE) {
				guideLayout.startAnimation(showGuideAnimation);
				guideLayout.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Called when swipe refresh action triggered.
	 */
	private void onRefresh() {
		// Loading runs synchronously, so the spinner can be stopped as soon as the call returns.
		loadOlderRecords();
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Speaks the answer of a question record when it has a TTS answer.
	 *
	 * @param item A question text record
	 */
	private void speakAnswer(AssistantDialV2Response item) {
		// Speaks only answers whose result type is TextAndTTS. The tag is the message id followed
		// by the text, for example id 42 and text "hi" give "42hi". The adapter compares the same
		// string with the broadcast speech tag to animate this row.
		if (item.getResultType() == AssistantResType.TextAndTTS) {
			AppManager.getInstance().getSpeechController().playAudio("nannan", item.getText(), item.getMsgId() + item.getText());
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, as `onCreateView`
		// requires.
		View view = inflater.inflate(R.layout.fragment_jieli_device_record, container, false);
		initViews(view);
		return view;
	}

	@Override
	protected void onDeviceIdChanged(String deviceId) {
		// When the device is online, the guide grid is refilled, a greeting may be added for an
		// empty history, and the latest records are loaded. When it is offline, the guide is
		// emptied and collapsed and the chat list is cleared.
		if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
			refreshGuideList();
			showGuideIfEmpty();
			reloadRecords();
		} else {
			guideAdapter.setItems(null);
			guideAdapter.notifyDataSetChanged();

			hideGuide();

			records.clear();
			chatAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDeviceInfoChanged(Device device) {
	}

	@Override
	protected void onDeviceConfigChanged() {

	}

	@Override
	protected void onOperationConfigChanged() {
	}

	@Override
	protected void onConfigStateChanged() {
	}

	@Override
	protected void applyStatusBarStyle() {
		setLightStatusBar(true);
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();

		// Skin changes can arrive while the fragment has no view; nothing is styled then.
		View view = getView();
		if (view == null) {
			return;
		}

		ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");

		// The icon shows a different image when selected, so its look follows the guide's open
		// state.
		ViewStyles.imageBuilder(editIcon).setSelectedStateImage("ic_skill_guide", "ic_skill_guide_up");

		ViewStyles.viewBuilder(view.findViewById(R.id.layout_window)).setFillColor("color_4");

		ViewStyles.viewGroupBuilder(guideLayout).setFillColor("color_top_bar_1");

		ViewStyles.viewBuilder(view.findViewById(R.id.iv_divider_1)).setFillColor("color_line_1");
		ViewStyles.viewBuilder(view.findViewById(R.id.iv_divider_2)).setFillColor("color_line_1");

		ViewStyles.swipeRefreshBuilder(swipeRefreshLayout).applyColorScheme();

		// Rebinding every row makes each holder call `updateSkin` again in `onBindViewHolder`.
		chatAdapter.notifyDataSetChanged();

		guideAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// These calls run before `super.onDestroyView`, while `getView()` still returns the view;
		// unbinding and unregistering get their context through it and return early without it.
		unbindPlayService();
		stopSpeech();
		clearViews();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Skin is applied first, then records are loaded, then the service is bound; binding also
		// registers the media and speech state receiver.
		onSkinChanged();
		reloadRecords();
		bindPlayService();
	}

	@Override
	public void onPause() {
		super.onPause();
		// New-record broadcasts are received only while resumed. `onResume` catches up on anything
		// stored while paused.
		unregisterAssistantReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading before registering picks up records stored while paused; later records arrive
		// through the receiver.
		loadNewRecords();
		registerAssistantReceiver();
	}

	private void scrollToBottom() {
		// Does nothing once the views are cleared or when the list is empty; otherwise it
		// smooth-scrolls to the last item, index itemCount - 1.
		if (contentList != null && contentList.getAdapter() != null) {
			int itemCount = contentList.getAdapter().getItemCount();
			if (itemCount != 0) {
				LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(contentList, itemCount - 1, 1);
			}

		}

	}

	/**
	 * Reloads the recent records.
	 */
	private void reloadRecords() {
		// Fetches at most 15 of the device's latest records and replaces the whole list, then
		// scrolls to the newest one.
		ArrayList<AssistantResponse> recentRecords = AppManager.getInstance().getAssistantController().listLatestRecordsOf(AppManager.getInstance().getDeviceController().getCurrentDeviceId(), 15);
		records.clear();
		records.addAll(recentRecords);
		chatAdapter.notifyDataSetChanged();

		scrollToBottom();
	}

	/**
	 * Loads new records after the newest record.
	 */
	private void loadNewRecords() {
		long newestMsgId;
		if (!records.isEmpty()) {
			// The newest record is the last one. With an empty list the bound is `Long.MIN_VALUE`,
			// the lowest long, so the query has no existing record as its lower bound.
			newestMsgId = records.get(records.size() - 1).getMsgId();
		} else {
			newestMsgId = Long.MIN_VALUE;
		}

		String userId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
		// Fetches at most 15 records after the bound and appends them; more records than that need
		// further calls.
		ArrayList<AssistantResponse> newRecords = AppManager.getInstance().getAssistantController().listRecordsAfter(userId, newestMsgId, 15);
		records.addAll(newRecords);
		chatAdapter.notifyDataSetChanged();

		scrollToBottom();
	}

	/**
	 * Loads old records before the oldest record.
	 */
	private void loadOlderRecords() {
		long oldestMsgId;
		if (!records.isEmpty()) {
			// The oldest record is at index 0. With an empty list the bound is `Long.MAX_VALUE`,
			// the highest long.
			oldestMsgId = records.get(0).getMsgId();
		} else {
			oldestMsgId = Long.MAX_VALUE;
		}

		String userId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
		ArrayList<AssistantResponse> recentRecords = AppManager.getInstance().getAssistantController().listRecordsBefore(userId, oldestMsgId, 15);
		// Older records go in front, which keeps the list oldest first.
		records.addAll(0, recentRecords);
		chatAdapter.notifyDataSetChanged();

		if (!recentRecords.isEmpty()) {
			// Keeps the reader's place: with n records prepended, the former first record is now
			// at index n and is scrolled to the top. For example, after 15 are loaded, index 15 is
			// placed at the top with zero offset.
			if (contentList.getLayoutManager() != null) {
				((LinearLayoutManager) contentList.getLayoutManager()).scrollToPositionWithOffset(recentRecords.size(), 0);
			}

		}

	}

	/**
	 * Binds the player service.
	 */
	private void bindPlayService() {
		// Needs the view for a context; with no view nothing is registered or bound.
		if (getView() == null) {
			return;
		}

		Context context = getView().getContext();
		// One receiver handles both media player and speech player state actions.
		IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
		intentFilter.addAction("BROADCAST_ACTION_SPEECH_PLAYER");
		LocalBroadcastManager.getInstance(context).registerReceiver(mediaStateReceiver, intentFilter);
		Intent playServiceIntent = new Intent(context, MediaPlayService.class);
		// BIND_AUTO_CREATE creates the service if it is not running, so the connection callback
		// can fire even when nothing was playing.
		context.bindService(playServiceIntent, playServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds the player service.
	 */
	private void unbindPlayService() {
		if (getView() == null) {
			return;
		}

		Context context = getView().getContext();
		// Playback is stopped before unbinding, so local question audio does not keep playing
		// after the screen goes away.
		if (playerBinder != null) {
			playerBinder.stopPlayback();
		}

		LocalBroadcastManager.getInstance(context).unregisterReceiver(mediaStateReceiver);
		context.unbindService(playServiceConnection);
	}

	/**
	 * Registers the local assistant receiver.
	 */
	private void registerAssistantReceiver() {
		// Called from `onResume`; without a view nothing is registered.
		if (getView() == null) {
			return;
		}

		Context context = getView().getContext();
		IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_NEW_ASSISTANT_INFO");
		LocalBroadcastManager.getInstance(context).registerReceiver(assistantInfoReceiver, intentFilter);
	}

	/**
	 * Unregisters the local assistant receiver.
	 */
	private void unregisterAssistantReceiver() {
		// Called from `onPause`, the counterpart of `registerAssistantReceiver`.
		if (getView() == null) {
			return;
		}

		Context context = getView().getContext();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(assistantInfoReceiver);
	}

	/**
	 * Binds this with the player service.
	 */
	private final ServiceConnection playServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is handed to the adapter; until then tapping a question's local audio
			// does nothing.
			playerBinder = (MediaPlayService.MediaPlayBinder) service;
			chatAdapter.setPlayer(playerBinder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			playerBinder = null;
			// It may come after onDestroyView has released the adapter (clearViews).
			if (chatAdapter != null) {
				chatAdapter.setPlayer(null);
			}
		}

	};

	/**
	 * Receives media player state changes.
	 */
	private final BroadcastReceiver mediaStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without an action are ignored, since the switch needs one.
			if (intent.getAction() == null) {
				return;
			}

			switch (intent.getAction()) {
				case "BROADCAST_ACTION_MEDIA_PLAYER": {
					// The tag identifies the playing question audio as message id plus file path;
					// storing it with the state rebinds every row.
					String mediaTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
					MediaPlayService.MediaPlayerState play_mediaPlayerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
					chatAdapter.setPlayingState(mediaTag, play_mediaPlayerState);
					break;
				}

				case "BROADCAST_ACTION_SPEECH_PLAYER": {
					// The tag identifies the spoken text as message id plus text; storing it with
					// the state rebinds every row.
					String speechTag = intent.getStringExtra("INTENT_KEY_SPEECH_PLAYER_TAG");
					SpeechPlayer.PlayerState speechState = (SpeechPlayer.PlayerState) intent.getSerializableExtra("INTENT_KEY_SPEECH_PLAYER_STATE");
					chatAdapter.setSpeechState(speechTag, speechState);
					break;
				}

			}

		}

	};

	/**
	 * Receives new text result pushed by the service.
	 */
	private final BroadcastReceiver assistantInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the receiver is registered only for it.
			if ("BROADCAST_ACTION_NEW_ASSISTANT_INFO".equals(intent.getAction())) {
				loadNewRecords();
			}

		}

	};

	/**
	 * Chat adapter.
	 */
	private class AssistantChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Rows for `AssistantDialV2Response`, showing a question bubble and an answer bubble.
		 */
		private static final int VIEW_TYPE_QUESTION = 0;

		/**
		 * Rows for `AssistantTextTtsResponse`, showing only an answer bubble.
		 */
		private static final int VIEW_TYPE_ANSWER = 1;

		/**
		 * The fragment's `records` list itself; removals here also change the fragment's list.
		 */
		private final ArrayList<AssistantResponse> items;

		/**
		 * Frames for the question voice animation; the stopped state shows "ic_voice_right_03",
		 * which is the first entry here.
		 */
		private final ArrayList<Integer> rightVoiceIcons;

		/**
		 * Frames for the answer voice animation; the stopped state shows "ic_voice_left_03", which
		 * is the first entry here.
		 */
		private final ArrayList<Integer> leftVoiceIcons;

		private MediaPlayService.MediaPlayBinder player;

		/**
		 * Tag of the last media player broadcast, message id plus audio path; together with
		 * `playerState` it decides which question row animates.
		 */
		private String playingTag;

		private MediaPlayService.MediaPlayerState playerState;

		/**
		 * Tag of the last speech broadcast, message id plus text; together with `speechState` it
		 * decides which answer animates.
		 */
		private String speechTag;

		private SpeechPlayer.PlayerState speechState;

		/**
		 * Private constructor.
		 */
		private AssistantChatAdapter(ArrayList<AssistantResponse> items) {
			this.items = items;
			playingTag = "";
			// States start as Idle, and a row animates only when its state is Started, so no row
			// animates before the first broadcast arrives.
			playerState = MediaPlayService.MediaPlayerState.Idle;

			speechTag = "";
			speechState = SpeechPlayer.PlayerState.Idle;

			// Drawable ids are looked up by name through the data manager, so the frames follow
			// the skin resources.
			rightVoiceIcons = new ArrayList<>();
			rightVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_03"));
			rightVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_01"));
			rightVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_02"));

			leftVoiceIcons = new ArrayList<>();
			leftVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_03"));
			leftVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_01"));
			leftVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_02"));
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty.
			return items == null ? 0 : items.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Any record type other than these two throws, so the record source may only put these
			// two types into the list.
			AssistantResponse item = items.get(position);
			if (item instanceof AssistantDialV2Response) {
				return VIEW_TYPE_QUESTION;
			} else if (item instanceof AssistantTextTtsResponse) {
				return VIEW_TYPE_ANSWER;
			} else {
				throw new AssertionError("Illegal assistant info type.");
			}

		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			Context context = holder.itemView.getContext();
			if (holder instanceof TextMessageViewHolder) {
				TextMessageViewHolder textMessageViewHolder = (TextMessageViewHolder) holder;
				// Skin is reapplied on every bind, which is how `onSkinChanged` reaches recycled
				// holders.
				textMessageViewHolder.updateSkin();

				AssistantDialV2Response item = (AssistantDialV2Response) items.get(position);
				textMessageViewHolder.timeView.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

				// Loads the parent's avatar URL as a circle-cropped bitmap, with a placeholder
				// while it loads or if it is missing.
				Glide.with(context)
						.asBitmap().load(AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl())
						.transform(new CircleCrop())
						.placeholder(R.drawable.common_ic_headimage_placeholder)
						.into(textMessageViewHolder.userIcon);

				textMessageViewHolder.questionView.setText(item.getSpeechText());
				textMessageViewHolder.answerView.setText(item.getFormattedText());

				// Holders are recycled, so the voice icon and click listener are reset first;
				// otherwise a row could keep another record's audio icon and tap action.
				textMessageViewHolder.questionVoiceIcon.setVisibility(View.GONE);
				textMessageViewHolder.questionView.setOnClickListener(null);
				// A question gets a playable voice icon only when its res type is
				// TextAndLocalAudio and its hint text is a non-empty path to a file that exists.
				if (item.getResType() == AssistantResType.TextAndLocalAudio) {
					String audioPath = item.getHintText();
					if (!TextUtils.isEmpty(audioPath)) {
						File audioFile = new File(audioPath);
						if (audioFile.exists()) {
							textMessageViewHolder.questionVoiceIcon.setVisibility(View.VISIBLE);
							textMessageViewHolder.questionView.setOnClickListener((v) -> onQuestionPlayClick(item, v));

							// The animation runs only when the broadcast tag equals this record's
							// id plus path and the state is Started. Any other state stops it and
							// puts back the resting frame.
							if (playingTag.equals(item.getMsgId() + item.getHintText()) && playerState == MediaPlayService.MediaPlayerState.Started) {
								textMessageViewHolder.questionVoiceAnim.start();
							} else {
								textMessageViewHolder.questionVoiceAnim.stop();
								ViewStyles.setImageFromResource(context, textMessageViewHolder.questionVoiceIcon, "ic_voice_right_03");
							}

						}

					}

				}

				// The answer bubble can be tapped only when the result type is TextAndTTS. This
				// checks `getResultType`, while the question audio check above reads `getResType`.
				if (item.getResultType() == AssistantResType.TextAndTTS) {
					textMessageViewHolder.answerView.setOnClickListener((v) -> onQuestionSpeakClick(item, v));
				} else {
					textMessageViewHolder.answerView.setOnClickListener(null);
				}

				// Both bubbles open the same delete menu for the whole record.
				View.OnLongClickListener menuListener = v -> showQuestionMenu(context, item, holder, v);
				textMessageViewHolder.questionView.setOnLongClickListener(menuListener);
				textMessageViewHolder.answerView.setOnLongClickListener(menuListener);

				if (item.getResultType() == AssistantResType.TextAndTTS) {
					textMessageViewHolder.answerVoiceIcon.setVisibility(View.VISIBLE);
					if (speechTag.equals(item.getMsgId() + item.getText()) && speechState == SpeechPlayer.PlayerState.Started) {
						textMessageViewHolder.answerVoiceAnim.start();
					} else {
						textMessageViewHolder.answerVoiceAnim.stop();
						ViewStyles.setImageFromResource(context, textMessageViewHolder.answerVoiceIcon, "ic_voice_left_03");
					}

				} else {
					// INVISIBLE rather than GONE keeps the icon's space in the layout.
					textMessageViewHolder.answerVoiceAnim.stop();
					textMessageViewHolder.answerVoiceIcon.setVisibility(View.INVISIBLE);
				}

			} else if (holder instanceof VoiceMessageViewHolder) {
				VoiceMessageViewHolder voiceMessageViewHolder = (VoiceMessageViewHolder) holder;
				voiceMessageViewHolder.updateSkin();

				// Answer-only rows are always speakable, and their tag uses the same message id
				// plus text form as the question rows.
				AssistantTextTtsResponse item = (AssistantTextTtsResponse) items.get(position);
				voiceMessageViewHolder.timeView.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

				voiceMessageViewHolder.answerView.setText(item.getText());
				voiceMessageViewHolder.answerView.setOnClickListener((v) -> onAnswerSpeakClick(item, v));

				View.OnLongClickListener menuListener = v -> showAnswerMenu(context, item, holder, v);
				voiceMessageViewHolder.answerView.setOnLongClickListener(menuListener);

				// Same rule as question answers: the animation runs only for a matching tag in the
				// Started state.
				if (speechTag.equals(item.getMsgId() + item.getText()) && speechState == SpeechPlayer.PlayerState.Started) {
					voiceMessageViewHolder.answerVoiceAnim.start();
				} else {
					voiceMessageViewHolder.answerVoiceAnim.stop();
					ViewStyles.setImageFromResource(context, voiceMessageViewHolder.answerVoiceIcon, "ic_voice_left_03");
				}

			}

		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
			// Payload handling runs before the full rebind, so `performClick` fires the click
			// listener set by this holder's previous bind.
			for (Object payload : payloads) {
				// Payload 2 asks a question item to speak its answer.
				if (payload instanceof Integer && (Integer) payload == 2 && holder instanceof TextMessageViewHolder) {
					((TextMessageViewHolder) holder).answerView.performClick();
				}

			}

			// The full bind runs whatever the payloads are, so payload updates never skip the
			// normal refresh.
			onBindViewHolder(holder, position);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Both view types inflate the same layout; the answer-only holder hides the question
			// part.
			if (viewType == VIEW_TYPE_QUESTION) {
				return new TextMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_text, parent, false));
			} else {
				return new VoiceMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_text, parent, false));
			}

		}

		/**
		 * Changes the current player.
		 */
		private void setPlayer(MediaPlayService.MediaPlayBinder player) {
			// May be set to null on service disconnect; taps that need the player then do nothing.
			this.player = player;
		}

		/**
		 * Sets the current playing state.
		 */
		private void setPlayingState(String tag, MediaPlayService.MediaPlayerState state) {
			// Every row is rebound, because the row that stopped and the row that started may
			// differ.
			playingTag = tag;
			playerState = state;
			notifyDataSetChanged();
		}

		/**
		 * Sets the current speech state.
		 */
		private void setSpeechState(String tag, SpeechPlayer.PlayerState state) {
			speechTag = tag;
			// Every row is rebound, for the same reason as `setPlayingState`.
			speechState = state;
			notifyDataSetChanged();
		}

		/**
		 * Plays or stops the voice associated with a question record.
		 *
		 * @param item A question text record
		 * @param v    Play button
		 */
		private void onQuestionPlayClick(AssistantDialV2Response item, View v) {
			// The hint text is the audio file path; the tag built here matches the one compared in
			// `onBindViewHolder`.
			if (player != null) {
				player.playOrStop(item.getHintText(), item.getMsgId() + item.getHintText());
			}

		}

		/**
		 * Plays the text of an answer.
		 *
		 * @param item An answer text record
		 * @param v    Play button
		 */
		private void onAnswerSpeakClick(AssistantTextTtsResponse item, View v) { AppManager.getInstance().getSpeechController().playAudio("nannan", item.getText(), item.getMsgId() + item.getText());
		}

		/**
		 * Plays the voice response of a question.
		 *
		 * @param item A question text record
		 * @param v    Play button
		 */
		private void onQuestionSpeakClick(AssistantDialV2Response item, View v) { speakAnswer(item);
		}

		/**
		 * Shows question deletion menu.
		 */
		private boolean showQuestionMenu(Context context, AssistantDialV2Response item, RecyclerView.ViewHolder assistantInfoViewHolder, View v) {
			// Returning true consumes the long click, so the bubble's normal click does not also
			// fire.
			DialogUtil.showListDialog(context, dialog -> deleteQuestion(item, assistantInfoViewHolder, context, dialog));
			return true;
		}

		/**
		 * Deletes a question record.
		 */
		private void deleteQuestion(AssistantDialV2Response item, RecyclerView.ViewHolder assistantInfoViewHolder, Context context, Dialog dialog) {
			// The dialog is dismissed before deletion, so a failure message is shown on its own.
			dialog.dismiss();
			String userId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
			// Memory and playback are changed only after the stored record is deleted
			// successfully; on failure a database error is shown and the list stays as it was.
			if (AppManager.getInstance().getAssistantController().deleteRecordOf(userId, item.getMsgId())) {
				// Stops local audio only when it is this record's file and it is currently
				// Started.
				if (playingTag.equals(item.getMsgId() + item.getHintText()) && playerState == MediaPlayService.MediaPlayerState.Started && player != null) {
					player.stopPlayback();
				}

				if (speechTag.equals(item.getMsgId() + item.getText()) && speechState == SpeechPlayer.PlayerState.Started) {
					AppManager.getInstance().getSpeechController().stopPlayback();
				}

				// The position is read from the holder at delete time instead of the bound
				// position, since the list can shift between binding and the menu choice;
				// NO_POSITION means the holder is no longer bound.
				if (assistantInfoViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
					items.remove(assistantInfoViewHolder.getAdapterPosition());
					notifyDataSetChanged();
				}

			} else {
				DialogUtil.showMessage(context, context.getString(R.string.error_database));
			}

		}

		/**
		 * Shows answer deletion menu.
		 */
		private boolean showAnswerMenu(Context context, AssistantTextTtsResponse item, RecyclerView.ViewHolder assistantInfoViewHolder, View v) {
			// Returning true consumes the long click.
			DialogUtil.showListDialog(context, dialog -> deleteAnswer(item, assistantInfoViewHolder, context, dialog));
			return true;
		}

		/**
		 * Deletes an answer record.
		 */
		private void deleteAnswer(AssistantTextTtsResponse item, RecyclerView.ViewHolder assistantInfoViewHolder, Context context, Dialog dialog) {
			// Dismisses the dialog before touching storage, as `deleteQuestion` does.
			dialog.dismiss();
			String userId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
			// Answer-only rows have no local audio, so only speech playback is checked.
			if (AppManager.getInstance().getAssistantController().deleteRecordOf(userId, item.getMsgId())) {
				if (speechTag.equals(item.getMsgId() + item.getText()) && speechState == SpeechPlayer.PlayerState.Started) {
					AppManager.getInstance().getSpeechController().stopPlayback();
				}

				// Same position rule as in `deleteQuestion`.
				if (assistantInfoViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
					items.remove(assistantInfoViewHolder.getAdapterPosition());
					notifyDataSetChanged();
				}

			} else {
				DialogUtil.showMessage(context, context.getString(R.string.error_database));
			}

		}

		/**
		 * View holder for a question aligned to right and an answer aligned to left.
		 */
		private class TextMessageViewHolder extends RecyclerViewSkinViewHolder {

			/**
			 * Shows the record's creation time, formatted as yyyy-MM-dd HH:mm:ss.
			 */
			private final TextView timeView;

			private final ImageView userIcon;

			private final TextView questionView;

			private final TextView answerView;

			private final ImageView questionVoiceIcon;

			/**
			 * Frame animation over the right-hand voice frames, shown next to the question.
			 */
			private final FrameAnimator questionVoiceAnim;

			private final ImageView answerVoiceIcon;

			/**
			 * Frame animation over the left-hand voice frames, shown next to the answer.
			 */
			private final FrameAnimator answerVoiceAnim;

			/**
			 * Private constructor.
			 */
			private TextMessageViewHolder(View itemView) {
				super(itemView);
				timeView = itemView.findViewById(R.id.tv_item_time);
				userIcon = itemView.findViewById(R.id.iv_item_user_icon);
				questionView = itemView.findViewById(R.id.tv_item_question);
				answerView = itemView.findViewById(R.id.tv_item_answer);

				questionVoiceIcon = itemView.findViewById(R.id.iv_item_voice);
				questionVoiceAnim = new FrameAnimator(questionVoiceIcon, rightVoiceIcons, 400, null);

				answerVoiceIcon = itemView.findViewById(R.id.iv_item_answer_voice);
				answerVoiceAnim = new FrameAnimator(answerVoiceIcon, leftVoiceIcons, 400, null);

				// Bubble width is the screen width minus size_115. For example, a 1080 px screen
				// with size_115 at 345 px gives 735 px.
				int textMaxWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115);
				questionView.setMaxWidth(textMaxWidth);
				answerView.setMaxWidth(textMaxWidth);

			}

			@Override
			protected void onSkinChanged(Context context) {
				// Text sizes, colors, decorations and pressed bubble backgrounds are looked up by
				// resource name so they follow the current skin.
				ViewStyles.textBuilder(timeView).setTextSizeByName("text_size_chat_2").setTextColorByName("text_color_chat_5");
				ViewStyles.textBuilder(questionView).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_1");
				ViewStyles.textBuilder(answerView).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_1");

				ImageView decoration1 = itemView.findViewById(R.id.iv_item_user_icon_decoration);
				ViewStyles.setImageFromResource(context, decoration1, "ic_icon_decoration");
				ImageView decoration2 = itemView.findViewById(R.id.iv_item_assistant_icon_decoration);
				ViewStyles.setImageFromResource(context, decoration2, "ic_icon_decoration");

				// Right bubble for the question and left bubble for the answer, each with a
				// pressed variant.
				ViewStyles.setPressedBackground(context, questionView, "bg_bubble_right", "bg_bubble_right_selected");
				ViewStyles.setPressedBackground(context, answerView, "bg_bubble_left", "bg_bubble_left_selected");
			}

		}

		/**
		 * View holder for an answer aligned to left without question aligned to right.
		 */
		private class VoiceMessageViewHolder extends RecyclerViewSkinViewHolder {

			private final TextView timeView;

			private final TextView answerView;

			private final ImageView answerVoiceIcon;

			private final FrameAnimator answerVoiceAnim;

			/**
			 * Private constructor.
			 */
			private VoiceMessageViewHolder(View itemView) {
				super(itemView);
				// Uses the same view ids as the question layout, because both holders inflate
				// `item_assistant_text`.
				timeView = itemView.findViewById(R.id.tv_item_time);
				answerView = itemView.findViewById(R.id.tv_item_answer);

				answerVoiceIcon = itemView.findViewById(R.id.iv_item_answer_voice);
				answerVoiceAnim = new FrameAnimator(answerVoiceIcon, leftVoiceIcons, 400, null);

				// Hides the whole question block, leaving only the answer side of the shared
				// layout.
				itemView.findViewById(R.id.ll_item_question).setVisibility(View.GONE);

				// Same bubble width rule as the question holder: screen width minus size_115.
				int textMaxWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115);
				answerView.setMaxWidth(textMaxWidth);
			}

			@Override
			protected void onSkinChanged(Context context) {
				// Same skin names as the answer side of the question holder, so both row types
				// look alike.
				ViewStyles.textBuilder(timeView).setTextSizeByName("text_size_chat_2").setTextColorByName("text_color_chat_5");
				ViewStyles.textBuilder(answerView).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_1");

				ImageView decoration = itemView.findViewById(R.id.iv_item_assistant_icon_decoration);
				ViewStyles.setImageFromResource(context, decoration, "ic_icon_decoration");

				ViewStyles.setPressedBackground(context, answerView, "bg_bubble_left", "bg_bubble_left_selected");
			}

		}

	}


}
