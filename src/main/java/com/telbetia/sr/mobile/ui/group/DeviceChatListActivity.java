/*
 * Shows a device's chat history as a list of question-and-answer bubbles, loaded through the
 * device controller and kept fresh by polling. A full load fills chatList, swipe-to-refresh puts a
 * batch requested with the first item's id at the front, and a 10-second poll appends a batch
 * requested with the last item's id. Every path then rebuilds visibleChatList, which is the only
 * list the adapter reads. Chats whose playing flag is set stay in chatList but are filtered out,
 * and deleting a chat sets that flag. Polling runs only between onResume and onPause, and new data
 * scrolls the list to its end only if it was already at the bottom.
 */
package com.telbetia.sr.mobile.ui.group;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceChatInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.RoundImageView;

import java.util.ArrayList;

public class DeviceChatListActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private DeviceChatAdapter adapter;
	// All loaded chats, including the ones marked as deleted
	private ArrayList<DeviceChatInfo> chatList = new ArrayList<DeviceChatInfo>();
	// Chats that are shown in the list
	private ArrayList<DeviceChatInfo> visibleChatList = new ArrayList<DeviceChatInfo>();
	/**
	 * Built lazily by showDeleteDialog on first use and reused for every later delete prompt.
	 */
	private MessageDialog confirmDialog;

	/**
	 * Created with no looper argument on the thread that builds the activity, so polling runs are
	 * posted back to that same thread.
	 */
	private Handler handler = new Handler();
	private RefreshRunnable refreshRunnable = new RefreshRunnable();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_chat);
		initViews();
		onSkinChanged();
		loadChats(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPolling();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPolling();
	}

	public void startPolling() {
		// Removing any pending run first keeps a single self-rescheduling chain; without it, two
		// calls would start two chains and double the poll rate.
		stopPolling();
		handler.post(refreshRunnable);
	}

	public void stopPolling() {
		handler.removeCallbacks(refreshRunnable);
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.device_chat_list_recycle_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setFocusableInTouchMode(false);
		adapter = new DeviceChatAdapter();
		recyclerView.setAdapter(adapter);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With nothing loaded there is no id to anchor an incremental request, so a full
				// load runs without the blocking progress dialog, since the swipe spinner is
				// already showing.
				if (chatList == null || chatList.isEmpty()) {
					loadChats(false);
				} else {
					// Index 0 is the front of chatList, which is where loadNewerChats inserts its
					// results.
					loadNewerChats(chatList.get(0).getChatId());
				}
			}
		});
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		setToolbarTitleRes(R.string.smart_invest_chat);
		ViewStyles.setSolidBackground(findViewById(R.id.device_chat_root_view), "color_bg_2");
		ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.device_chat_type_text_view), "text_size_cell_4", "text_color_cell_6");
		ViewStyles.refreshSwipeColors(refreshLayout);
		ViewStyles.setSolidBackground(findViewById(R.id.device_chat_type_text_view), "color_cell_1");
	}

	private class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			// The next run is scheduled before loading, so the 10 000 ms cycle goes on whatever
			// this request does; only stopPolling ends it.
			handler.postDelayed(refreshRunnable, 10 * 1000);
			if (chatList.isEmpty()) {
				loadChats(false);
			} else {
				// The last element anchors the poll, and loadOlderChats appends its results after
				// it.
				DeviceChatInfo oldestInfo = chatList.get(chatList.size() - 1);
				loadOlderChats(oldestInfo.getChatId());
			}
		}
	}

	private void filterDeletedChats() {
		// The list is cleared and refilled in place because the adapter reads this field directly
		// for counts and binding.
		visibleChatList.clear();
		for (DeviceChatInfo chat : chatList) {
			if (!chat.isPlaying()) {
				visibleChatList.add(chat);
			}
		}
	}

	private void loadChats(final boolean showProgress) {
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new RequestListener() {
			@Override
			public void onStateChanged() {
				// The progress dialog appears only when showProgress was requested, and the return
				// keeps the Getting state away from the finished branch.
				if (requestTask.state == OurRequest.ResRequestState.Getting) {
					if (showProgress) {
						showLoading(R.string.please_wait);
					}
					return;
				}
				if (requestTask.isFinished()) {
					refreshLayout.setRefreshing(false);
					hideLoading();
					// A retryCount of 0 is treated as success; any other value is passed to
					// showError.
					if (requestTask.retryCount == 0) {
						// Measured before the data swap, because after notifyDataSetChanged the
						// scroll state no longer tells whether the user was at the end.
						boolean shouldScrollToBottom = isAtBottom();
						// The loaded list replaces chatList entirely, so any playing flags set on
						// the old objects go with them.
						chatList = (ArrayList<DeviceChatInfo>) requestTask.extras
								.get("chat_list");
						filterDeletedChats();
						adapter.notifyDataSetChanged();
						if (shouldScrollToBottom) {
							scrollToBottom();
						}
					} else {
						showError(requestTask.retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getDeviceController().loadChats(requestTask);
	}

	private void loadNewerChats(long latestChatId) {
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new RequestListener() {
			@Override
			public void onStateChanged() {
				if (requestTask.isFinished()) {
					// No progress dialog here and no auto-scroll, since this request is only
					// started from a swipe.
					refreshLayout.setRefreshing(false);
					if (requestTask.retryCount == 0) {
						ArrayList<DeviceChatInfo> newChats = (ArrayList<DeviceChatInfo>) requestTask.extras
								.get("chat_list");
						// The batch is inserted at index 0 in the order returned, ahead of every
						// existing item.
						chatList.addAll(0, newChats);
						filterDeletedChats();
						adapter.notifyDataSetChanged();
					} else {
						showError(requestTask.retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getDeviceController().loadEarlierChats(requestTask, latestChatId);
	}

	private void loadOlderChats(long oldestChatId) {
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new RequestListener() {
			@Override
			public void onStateChanged() {
				// Only a finished request with retryCount 0 is handled; a failed poll shows
				// nothing and the next tick simply tries again.
				if (requestTask.isFinished() && requestTask.retryCount == 0) {
					boolean shouldScrollToBottom = isAtBottom();
					ArrayList<DeviceChatInfo> olderChats = (ArrayList<DeviceChatInfo>) requestTask.extras
							.get("chat_list");
					chatList.addAll(olderChats);
					filterDeletedChats();
					adapter.notifyDataSetChanged();
					if (shouldScrollToBottom) {
						scrollToBottom();
					}
				}
			}
		});
		// The controller's loadLatestChats call receives the last item's id, and its results are
		// appended.
		AppManager.getInstance().getDeviceController().loadLatestChats(requestTask, oldestChatId);
	}

	private boolean isAtBottom() {
		// canScrollVertically(1) is false when the list cannot move further down, which also holds
		// when all items fit on screen; a missing view counts as not at the bottom.
		return recyclerView != null && !recyclerView.canScrollVertically(1);
	}

	private void scrollToBottom() {
		if (recyclerView.getAdapter().getItemCount() != 0) {
			int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, -recyclerView
					.getHeight());
		}
	}

	private class DeviceChatAdapter extends RecyclerView.Adapter {
		/**
		 * Drawable ids handed, in this order, to every holder's FrameAnimator.
		 */
		private ArrayList<Integer> soundIds = new ArrayList<Integer>();

		private DeviceChatAdapter() {
			soundIds.add(AppManager.getInstance().getDataManager().getDrawableId("device_chat_play_3"));
			soundIds.add(AppManager.getInstance().getDataManager().getDrawableId("device_chat_play_1"));
			soundIds.add(AppManager.getInstance().getDataManager().getDrawableId("device_chat_play_2"));
		}

		protected class DeviceChatViewHolder extends RecyclerViewSkinViewHolder {
			private TextView timeView;
			private TextView subtitleView;
			private TextView nicknameView;
			private TextView rawTextView;
			private TextView answerView;
			private RoundImageView leftAvatar;
			private RoundImageView rightAvatar;
			private LinearLayout rightBubble;
			private LinearLayout leftBubble;
			private ImageView voiceIcon;
			private FrameAnimator bubbleAnimator;

			public DeviceChatViewHolder(View itemView) {
				super(itemView);
				timeView = (TextView) itemView.findViewById(R.id.device_chat_for_cell_head_time_text_view);
				subtitleView = (TextView) itemView.findViewById(R.id.device_chat_for_cell_head_subtitle_text_view);
				nicknameView = (TextView) itemView.findViewById(R.id.device_chat_for_cell_head_title_text_view);
				rawTextView = (TextView) itemView.findViewById(R.id.device_chat_for_cell_head_raw_text_view);
				answerView = (TextView) itemView.findViewById(R.id.device_chat_for_cell_head_answer_text_view);
				leftAvatar = (RoundImageView) itemView.findViewById(R.id.device_chat_for_cell_head_left_avatar_image_view);
				rightAvatar = (RoundImageView) itemView.findViewById(R.id.device_chat_for_cell_head_right_avatar_image_view);
				rightBubble = (LinearLayout) itemView.findViewById(R.id.device_chat_for_cell_head_left_back_view);
				leftBubble = (LinearLayout) itemView.findViewById(R.id.device_chat_for_cell_head_right_back_view);
				voiceIcon = (ImageView) itemView.findViewById(R.id.device_chat_for_cell_head_left_icon_image_view);

				// Example: a 1080 px wide screen with a 200 px bubble_width_margin_x gives a 880
				// px cap for both text views.
				final int maxWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels
						- itemView.getContext().getResources().getDimensionPixelSize(R.dimen.bubble_width_margin_x);
				rawTextView.setMaxWidth(maxWidth);
				answerView.setMaxWidth(maxWidth);
			}

			@Override
			protected void onSkinChanged(Context context) {
				ViewStyles.setTextColorAndSize(timeView, "text_size_label_6", "text_color_label_2");
				ViewStyles.setTextColorAndSize(subtitleView, "text_size_label_6", "text_color_label_2");
				ViewStyles.setTextColorAndSize(nicknameView, "text_size_label_6", "text_color_label_2");
				ViewStyles.setTextColorAndSize(rawTextView, "text_size_chat_1", "text_color_chat_2");
				ViewStyles.setTextColorAndSize(answerView, "text_size_chat_1", "text_color_chat_1");
				ViewStyles.setPressedBackground(context, rightBubble, "bg_bubble_right", "bg_bubble_right_selected");
				ViewStyles.setPressedBackground(context, leftBubble, "bg_bubble_left", "bg_bubble_left_selected");
				// Built here because onSkinChanged runs again on every bind, so
				// each bind gets a new animator.
				bubbleAnimator = new FrameAnimator(voiceIcon, soundIds, 400, null);
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		public DeviceChatViewHolder createHolder(ViewGroup parent, int viewType) {
			return new DeviceChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.device_chat_cell_head_view, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((DeviceChatViewHolder) holder, position);
		}

		public void bindHolder(final DeviceChatViewHolder holder, int position) {
			// Each bind restyles the recycled holder and gives it a fresh animator before any data
			// is set.
			holder.onSkinChanged(holder.itemView.getContext());
			final DeviceChatInfo info = visibleChatList.get(position);
			if (info != null) {
				// Every row shows the nickname of the current group, not a value from the chat
				// itself.
				holder.nicknameView.setText(AppManager.getInstance().getGroupController().getCurrentGroup().getNickName());
				holder.timeView.setText(info.getTime());
				holder.rawTextView.setText(formatRawText(info.getRawText()));
				holder.answerView.setText(highlightAnswer(info.getAnswerText()));
				Glide.with(DeviceChatListActivity.this).load(R.drawable.large_icon_chat_gray).into(holder.rightAvatar);
				Glide.with(DeviceChatListActivity.this).load(R.drawable.large_icon_chat_speaker).into(holder.leftAvatar);
				holder.rightBubble.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the view held as rightBubble starts the voice-icon animation.
						holder.bubbleAnimator.start();
					}
				});

				holder.leftBubble.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showDeleteDialog(info);
						// Returning false leaves the long press unconsumed, so the view's click
						// listener can still fire when the touch is released.
						return false;
					}
				});
				holder.rightBubble.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showDeleteDialog(info);
						return false;
					}
				});
			}
		}

		private void showDeleteDialog(final DeviceChatInfo info) {
            // The dialog's title, message and cancel behaviour are set once; later calls reuse it.
            if (confirmDialog == null) {
                confirmDialog = new MessageDialog(DeviceChatListActivity.this);
                confirmDialog.setTitleText(R.string.deletion);
                confirmDialog.setMessage(R.string.delete_current_item);
                confirmDialog.setCancelable(true);
                confirmDialog.setCanceledOnTouchOutside(true);
            }
            // The buttons are set again on each call so they act on the chat that was just
            // long-pressed, not one captured earlier.
            confirmDialog.setPositiveButton(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppManager.getInstance().getDeviceController().deleteChatInfo(info)) {
                        // Marking the chat keeps it in chatList but makes filterDeletedChats hide
                        // it on every later rebuild.
                        info.setPlaying(true);
                        // The position is read before removal so notifyItemRemoved animates just
                        // that row; indexOf finds it by the same reference bound to the row.
                        int pos = visibleChatList.indexOf(info);
                        visibleChatList.remove(info);
                        notifyItemRemoved(pos);
                    } else {
                        showError(R.string.fail_to_delete);
                    }
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }

		private String formatRawText(String rawText) {
			// A null or empty recognized text shows the not-recognized string instead.
			return rawText == null || rawText.isEmpty() ?
					getString(R.string.iot_invest_not_recognized) : rawText;
		}

		private CharSequence highlightAnswer(String answerText) {
            if (answerText == null || answerText.isEmpty()) {
                return getString(R.string.iot_invest_not_recognized);
            }
            // Matches text that starts with '[' and has a ']' later on the first line. Example:
            // "[Tip] buy" gives start 0 and end 4, so the span covers indices 0 to 4, the whole
            // "[Tip]".
            if (answerText.matches("^\\[.*\\][\\s\\S]*$")) {
                SpannableString spannableString = new SpannableString(answerText);
                int start = answerText.indexOf('[');
                int end = answerText.indexOf(']');
                spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager()
                        .getColor("text_color_chat_3")), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
            return answerText;
        }

		@Override
		public int getItemCount() {
			// A null list counts as empty, so the list view draws no rows instead of throwing.
			return visibleChatList == null ? 0 : visibleChatList.size();
		}
	}
}
