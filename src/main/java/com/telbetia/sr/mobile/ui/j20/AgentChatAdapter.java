/*
 * Keeps an in-memory list of chat rows for an agent conversation and draws each one as a question
 * bubble, an answer bubble with an avatar, an optional replay button and an optional suggestion
 * list. Only the last row can be open, meaning neither completed nor failed. Most mutators act
 * only on that open row and return silently when there is none, while addPendingItem works the
 * other way and adds a row only when none is open. A live turn goes addPendingItem, setAnswer,
 * repeated appendText, then markCompleted or markFailed. Text and play-state changes are sent as
 * payloads so the holder refreshes only the affected views, and other changes trigger a full bind.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentInfo;
import com.telbetia.sr.mobile.controller.ai_agent.AgentMessage;
import com.telbetia.sr.mobile.databinding.ItemAiAgentChatInprogressBinding;
import com.telbetia.sr.mobile.databinding.ItemAiAgentChatSuggestionBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

// Chat list of agent replies. The last item stays open for streamed text
// until it is marked completed or failed.
public class AgentChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AgentChatAdapter";

    // ── Data ─────────────────────────────────────────────────────────────────

    public static class ChatItem {
        public String answer = "";
        public final StringBuilder streamedText = new StringBuilder();
        public boolean loading = false;
        public String timestamp = "";
        public boolean completed = false;
        public boolean playing = false;
        public boolean failed = false;
        public boolean notSupported = false;
        public boolean active = false;
        public boolean showDots = false;
        public ArrayList<String> suggestions;
    }

    /**
     * Rows in display order with index 0 at the top; adapter positions are indexes into this list.
     */
    private final ArrayList<ChatItem> messages = new ArrayList<>();
    /**
     * Used only for the avatar of every row; when null, the bundled face drawable is loaded
     * instead.
     */
    private AgentInfo agent;

    // ── Pure helpers ─────────────────────────────────────────────────────────

    private static void loadAvatar(ImageView imageView, AgentInfo agentInfo) {
        if (agentInfo != null) {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(agentInfo.getSecondaryImgUrl())
                    .circleCrop()
                    .placeholder(R.drawable.skin1_ic_j20_agent_face_1)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(R.drawable.skin1_ic_j20_agent_face_1)
                    .circleCrop()
                    .into(imageView);
        }
    }

    /**
     * Returns the last row only while it is neither completed nor failed. With rows [done,
     * pending] it returns pending; after markCompleted it returns null, so later appendText or
     * setAnswer calls are dropped.
     */
    private ChatItem getLastOpenItem() {
        if (messages.isEmpty()) return null;

        ChatItem lastItem = messages.get(messages.size() - 1);
        return lastItem.completed || lastItem.failed ? null : lastItem;
    }

    // ── Mutations ───────────────────────────────────────────

    public void appendText(String value) {
        final ChatItem lastItem = getLastOpenItem();
        if (lastItem == null) return;

        // Clearing loading swaps the spinner for the reply text on the payload bind; the
        // PAYLOAD_TEXT update leaves the play button and suggestions untouched.
        lastItem.loading = false;
        lastItem.streamedText.append(value);
        notifyItemChanged(messages.size() - 1, PAYLOAD_TEXT);
    }

    /**
     * Unlike the other mutators this acts on the last row even when it is completed or failed;
     * clearing active hides the replay button and suggestion list at the full rebind that follows.
     */
    public void stopActive() {
        if (messages.isEmpty()) return;

        ChatItem lastItem = messages.get(messages.size() - 1);
        if (lastItem == null) return;

        lastItem.active = false;
        notifyItemChanged(messages.size() - 1);
    }

    public void addPendingItem(String timestamp) {
        // At most one open row exists: if the previous turn is still neither completed nor failed,
        // no new row is added.
        if (getLastOpenItem() != null) return;

        ChatItem item = new ChatItem();
        item.timestamp = timestamp;
        // active starts true so this row can later show the replay button and suggestions, which
        // history rows never do because they are created inactive.
        item.active = true;

        messages.add(item);
        notifyItemInserted(messages.size() - 1);
    }

    public ChatItem getItem(int index) {
        // Returns null instead of throwing for an index outside 0..size-1.
        if (index < 0 || index >= messages.size()) return null;
        return messages.get(index);
    }

    public int getLastOpenIndex() {
        // Gives size-1 when the last row is open and -1 otherwise, for example 4 for five rows
        // whose last is still pending.
        return getLastOpenItem() == null ? -1 : messages.size() - 1;
    }

    /**
     * Each message is inserted at index 0, so the rows end up in reverse of the given order:
     * history [A, B, C] prepended to [X] gives [C, B, A, X]. The rows arrive completed and
     * inactive, so they never show the replay button or suggestions.
     */
    public void prependHistory(ArrayList<AgentMessage> history) {
        for (AgentMessage msg : history) {
            ChatItem item = new ChatItem();
            item.timestamp = DateUtils.format(DateUtils.parseDate(msg.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ss"), "HH:mm");
            // reformatTime gets the stored pattern plus two output patterns, a time-only one and a
            // full-date one; which of them is used is decided inside DateUtils.
            item.timestamp = DateUtils.reformatTime(msg.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm", "yyyy年M月d日 HH:mm");
            item.loading = false;
            item.completed = true;
            // isAbility marks replies that render the fixed not-supported text instead of their
            // content.
            item.notSupported = msg.isAbility();
            item.answer = msg.getText();
            item.streamedText.append(msg.getContent());
            item.active = false;
            // showDots makes a history row whose reply text is empty show "..." rather than hiding
            // the reply bubble.
            item.showDots = true;
            messages.add(0, item);
        }
        // A full refresh is needed because every existing row has shifted down by the number of
        // inserted rows.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * No change is notified here, so the not-supported text appears at the row's next full bind,
     * such as the one markCompleted triggers.
     */
    public void markNotSupported() {
        ChatItem lastItem = getLastOpenItem();
        if (lastItem == null) return;

        lastItem.notSupported = true;
        lastItem.loading = false;
    }

    public void removeLastItem() {
        // Only an open row can be removed; a completed or failed last row is kept.
        if (getLastOpenItem() == null) return;

        int size = messages.size() - 1;
        messages.remove(size);
        notifyItemRemoved(size);
    }


    /**
     * A full rebind rather than a payload, so the suggestion list, which needs completed, and the
     * play-button state are recomputed.
     */
    public void markCompleted() {
        ChatItem lastItem = getLastOpenItem();
        if (lastItem == null) return;

        lastItem.completed = true;
        notifyItemChanged(messages.size() - 1);
    }

    /**
     * Stores the list reference without notifying; it becomes visible only once the row is both
     * completed and active, so calling this before markCompleted lets that call's rebind show it.
     */
    public void setSuggestions(ArrayList<String> suggestions) {
        ChatItem lastItem = getLastOpenItem();
        if (lastItem == null) return;

        lastItem.suggestions = suggestions;
    }

    /**
     * After this the row is no longer open, so further appendText, setAnswer and markCompleted
     * calls are ignored and a new addPendingItem is allowed.
     */
    public void markFailed() {
        if (messages.isEmpty()) return;

        ChatItem lastItem = getLastOpenItem();
        if (lastItem == null) return;

        lastItem.loading = false;
        lastItem.failed = true;
        notifyItemChanged(messages.size() - 1);
    }

    public void setAgent(AgentInfo agent) {
        this.agent = agent;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ChatViewHolder instances.
        ChatViewHolder chatHolder = (ChatViewHolder) holder;
        ChatItem item = messages.get(position);
        chatHolder.bind(item, position, agent, playStateListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ChatViewHolder(ItemAiAgentChatInprogressBinding.inflate(inflater, parent, false));
    }

    /**
     * Payload that limits a rebind to the replay button's animation state.
     */
    static final String PAYLOAD_PLAYING = "playing";

    // ── Listener ────────────────────────────────────────────

    public interface PlayStateListener {
        void onPlayStateChanged(int position, boolean playing);
    }

    private PlayStateListener playStateListener;

    /**
     * Any row in range can be toggled, not only the open one; not-supported rows and unchanged
     * values return early, so no redundant rebind is sent.
     */
    public void setPlaying(int position, boolean playing) {
        if (position < 0 || position >= messages.size()) return;

        ChatItem item = messages.get(position);
        // Guard: cannot play/stop a not-supported item
        if (item.notSupported) return;
        if (item.playing == playing) return;  // no change
        item.playing = playing;

        // Starting uses a full bind because bind decides whether the button is visible at all,
        // while updatePlaying acts only on a button that is already visible.
        if (playing) {
            // Start animation → full bind
            notifyItemChanged(position);
        } else {
            // Stop animation → payload-only update
            notifyItemChanged(position, PAYLOAD_PLAYING);
        }
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Sets the question text and turns loading on, so the payload update hides the avatar, reply
     * and play button and shows the spinner until the first appendText.
     */
    public void setAnswer(String answer) {
        ChatItem lastItem = getLastOpenItem();
        if (lastItem == null) return;

        lastItem.answer = answer;
        lastItem.loading = true;
        notifyItemChanged(messages.size() - 1, PAYLOAD_TEXT);
    }

    /**
     * Payload that limits a rebind to the question, reply text and loading views.
     */
    private static final String PAYLOAD_TEXT = "text";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind was requested, so it falls through to the
        // two-argument bind.
        if (payloads.isEmpty() || !(holder instanceof ChatViewHolder)) {
            onBindViewHolder(holder, position);
            return;
        }

        ChatViewHolder chatHolder = (ChatViewHolder) holder;
        ChatItem item = messages.get(position);

        // Payloads from several notifications can arrive merged in one list; the playing payload
        // is checked first, so when both are present only the animation state is refreshed on this
        // pass.
        if (payloads.contains(PAYLOAD_PLAYING)) {
            chatHolder.updatePlaying(item);
            return;
        }

        if (payloads.contains(PAYLOAD_TEXT)) {
            chatHolder.updateStreamedText(item);
            return;
        }

        // Fallback
        onBindViewHolder(holder, position);
    }

    // ── ViewHolder ───────────────────────────────────────────────────────────

    static class ChatViewHolder extends RecyclerViewSkinViewHolder {
        private static final int accentColor = Color.parseColor("#30B8EE");

        final ItemAiAgentChatInprogressBinding binding;
        PlayStateListener playStateListener;
        /**
         * item and position are captured at full bind for the click handler, so position is the
         * adapter position from the most recent full bind.
         */
        ChatItem item;
        int position;

        /**
         * Cycles the replayFrames images on the play button; stop is called before every start and
         * whenever the button is hidden.
         */
        FrameAnimator player;

        /**
         * Frames of the replay button animation.
         */
        final ArrayList<Integer> replayFrames;

        ChatViewHolder(ItemAiAgentChatInprogressBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.replayFrames = new ArrayList<>();
            // Frame drawables are resolved by name through the data manager; the last of the three
            // also serves as the idle image.
            this.replayFrames.add(AppManager.getInstance().getDataManager().getDrawableId("ic_j20_agent_talk_replay01"));
            this.replayFrames.add(AppManager.getInstance().getDataManager().getDrawableId("ic_j20_agent_talk_replay02"));
            this.replayFrames.add(AppManager.getInstance().getDataManager().getDrawableId("ic_j20_agent_talk_replay03"));

            this.player = new FrameAnimator(binding.ivPlayBtn, this.replayFrames, 100, null, player);

            // ── Play button click ───────────────────────────────────
            binding.ivPlayBtn.setOnClickListener(view -> this.onPlayClicked(binding, view));

            // Each holder owns one suggestion adapter, reused across binds through setSuggestions.
            binding.rvSuggestions.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
            binding.rvSuggestions.setAdapter(new SuggestionAdapter());
        }

        /**
         * Flips item.playing itself before telling the listener, so a later setPlaying call with
         * the same value for this position finds no change and returns without a rebind. Nothing
         * happens before the first bind, while item or the listener is still null.
         */
        private void onPlayClicked(ItemAiAgentChatInprogressBinding binding, View view) {
            if (item == null || playStateListener == null) return;
            boolean newPlaying;
            if (item.playing) {
                // User tapped while playing → stop + show last frame
                AppLog.debug(TAG, "ivPlayBtn click: was playing -> stop, idx=" + position);
                item.playing = false;
                newPlaying = false;
                player.stop();
                // Showing the last frame matches the idle image that bind and updatePlaying use
                // for a stopped row.
                binding.ivPlayBtn.setImageResource(replayFrames.get(replayFrames.size() - 1));
            } else {
                // User tapped while idle → start animation
                AppLog.debug(TAG, "ivPlayBtn click: was idle -> play, idx=" + position);
                item.playing = true;
                newPlaying = true;
                ViewStyles.imageBuilder(binding.ivPlayBtn).loadImage("ic_j20_agent_talk_replay01");
                player.stop();
                player.start();
            }
            playStateListener.onPlayStateChanged(position, newPlaying);
        }

        @Override
        protected void onSkinChanged(Context context) {
            Glide.with(binding.ivLoading).asGif().load(R.drawable.skin1_ic_agent_talk_loading).into(binding.ivLoading);

            ViewStyles.textBuilder(binding.tvTime).setTextColorByName("text_color_10");
            ViewStyles.textBuilder(binding.tvQuestion).setBorderBackground(accentColor, R.dimen.size_16, true, true,
                    true, false, R.dimen.size_0, 0);
            ViewStyles.textBuilder(binding.tvAnswer).setTextColorByName("text_color_3").setBorderBackground(-1, R.dimen.size_16, true, true,
                    false, true, R.dimen.size_0, 0);
            ViewStyles.textBuilder(binding.tvSuggestionTitle).setTextColorByName("text_color_3");
        }

        /** Full bind — used when item identity changes. */
        void bind(ChatItem item, int position, AgentInfo agent, PlayStateListener playStateListener) {
            // updateSkin runs before the null check, so the holder is restyled even when no item
            // is bound.
            updateSkin();
            if (item == null) return;

            this.item = item;
            this.position = position;
            this.playStateListener = playStateListener;

            // Timestamp
            binding.tvTime.setText(item.timestamp);

            // Answer text (user's question)
            if (item.answer.isEmpty()) {
                // An empty answer hides the question bubble, as for rows created by addPendingItem
                // before setAnswer is called.
                binding.tvQuestion.setVisibility(View.GONE);
            } else {
                binding.tvQuestion.setVisibility(View.VISIBLE);
                binding.tvQuestion.setText(item.answer);
            }

            // Loading state — check loading first, then notSupported
            if (item.loading) {
                // loading is checked first, so a row still waiting for its first chunk shows only
                // the spinner even if notSupported is already set.
                binding.ivAvatar.setVisibility(View.GONE);
                binding.ivLoading.setVisibility(View.VISIBLE);
                binding.tvAnswer.setVisibility(View.GONE);
                binding.ivPlayBtn.setVisibility(View.GONE);
                player.stop();
            } else if (item.notSupported) {
                // A not-supported row shows the fixed message and never a play button, whatever
                // streamedText holds.
                binding.ivAvatar.setVisibility(View.VISIBLE);
                binding.ivLoading.setVisibility(View.GONE);
                binding.tvAnswer.setVisibility(View.VISIBLE);
                binding.tvAnswer.setText(R.string.app_not_support_plz_try_device);
                binding.ivPlayBtn.setVisibility(View.GONE);
                player.stop();

            } else if (item.streamedText.length() > 0) {
                binding.ivAvatar.setVisibility(View.VISIBLE);
                binding.ivLoading.setVisibility(View.GONE);
                binding.tvAnswer.setVisibility(View.VISIBLE);
                binding.tvAnswer.setText(item.streamedText);
                // Only active rows get the replay button; history rows and rows after stopActive
                // show their text without it.
                if (!item.notSupported && item.active) {
                    binding.ivPlayBtn.setVisibility(View.VISIBLE);
                    if (item.playing) {
                        // Playing → animate
                        player.stop();
                        ViewStyles.imageBuilder(binding.ivPlayBtn).loadImage("ic_j20_agent_talk_replay01");
                        player.start();
                    } else {
                        // Idle → show last frame
                        player.stop();
                        binding.ivPlayBtn.setImageResource(replayFrames.get(replayFrames.size() - 1));
                    }
                } else {
                    binding.ivPlayBtn.setVisibility(View.GONE);
                    player.stop();
                }
            } else {
                // No reply text yet: with showDots the bubble shows "...", otherwise it is hidden.
                binding.ivAvatar.setVisibility(View.VISIBLE);
                binding.ivLoading.setVisibility(View.GONE);
                if (item.showDots) {
                    binding.tvAnswer.setVisibility(View.VISIBLE);
                    binding.tvAnswer.setText("...");
                } else {
                    binding.tvAnswer.setVisibility(View.GONE);
                }
                binding.ivPlayBtn.setVisibility(View.GONE);
                player.stop();
            }

            // Suggestions list — only shown for an active, completed item
            if (item.suggestions != null && !item.suggestions.isEmpty() &&
                    item.active && item.completed) {
                // Suggestions need a non-empty list with active and completed both set, so they
                // show only on the live turn once it finishes and disappear after stopActive.
                binding.layoutSuggestions.setVisibility(View.VISIBLE);
                if (binding.rvSuggestions.getAdapter() instanceof SuggestionAdapter) {
                    ((SuggestionAdapter) binding.rvSuggestions.getAdapter()).setSuggestions(item.suggestions);
                }
            } else {
                binding.layoutSuggestions.setVisibility(View.GONE);
            }

            // Avatar — load agent secondary image
            loadAvatar(binding.ivAvatar, agent);
        }

        private static class SuggestionAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
            private ArrayList<String> suggestions;

            /**
             * Keeps the caller's list object and redraws every suggestion row.
             */
            private void setSuggestions(ArrayList<String> suggestions) {
                this.suggestions = suggestions;
                notifyDataSetChanged();
            }

            @Override
            @NonNull
            public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int apply) {
                return new SuggestionViewHolder(ItemAiAgentChatSuggestionBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
                holder.updateSkin();
                // updateSkin is applied before the guard, so a holder bound while no list is set
                // still gets styled.
                if (!(holder instanceof SuggestionViewHolder) || suggestions == null) return;

                SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
                viewHolder.binding.tvSuggestion.setText(suggestions.get(position));
            }

            @Override
            public int getItemCount() {
                // A null list counts as empty.
                return suggestions == null ? 0 : suggestions.size();
            }

            private static class SuggestionViewHolder extends RecyclerViewSkinViewHolder {
                private final ItemAiAgentChatSuggestionBinding binding;

                public SuggestionViewHolder(ItemAiAgentChatSuggestionBinding binding) {
                    super(binding.getRoot());
                    this.binding = binding;
                }

                @Override
                protected void onSkinChanged(Context context) {
                    ViewStyles.textBuilder(binding.tvSuggestion).setTextColorByName("text_color_3").setRoundedColor(-1, R.dimen.size_18);
                }
            }
        }


        /**
         * Update maxWidth for text views when width changes
         */
        void updateMaxWidth(ChatItem item) {
            // Caps the question bubble at the screen width minus a fixed dimension; a 1080-pixel
            // screen with a 300-pixel dimension gives 780.
            if (item == null) return;

            int maxWidth = (binding.getRoot().getContext().getResources().getDisplayMetrics().widthPixels - binding.getRoot().getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            binding.tvQuestion.setMaxWidth(maxWidth);
        }


        /**
         * Update playing animation state only (for payload update).
         */
        void updatePlaying(ChatItem item) {
            // Returns early when the play button is hidden, leaving the animator as it was.
            if (item == null) return;
            if (binding.ivPlayBtn.getVisibility() != View.VISIBLE) return;


            if (item.playing) {
                player.stop();
                ViewStyles.imageBuilder(binding.ivPlayBtn).loadImage("ic_j20_agent_talk_replay01");
                player.start();
            } else {
                player.stop();
                binding.ivPlayBtn.setImageResource(replayFrames.get(replayFrames.size() - 1));
            }
        }

        /**
         * Update streamed text only (for payload update).
         */
        void updateStreamedText(ChatItem item) {
            // Unlike bind, this never hides the question bubble, leaves the play button alone
            // while text exists and does not check notSupported, so those changes need a full
            // rebind.
            if (item == null) return;
            if (item.loading) {
                binding.ivAvatar.setVisibility(View.GONE);
                binding.ivLoading.setVisibility(View.VISIBLE);
                binding.tvAnswer.setVisibility(View.GONE);
                binding.ivPlayBtn.setVisibility(View.GONE);
                player.stop();
            } else if (item.streamedText.length() > 0) {
                binding.ivAvatar.setVisibility(View.VISIBLE);
                binding.ivLoading.setVisibility(View.GONE);
                binding.tvAnswer.setVisibility(View.VISIBLE);
                binding.tvAnswer.setText(item.streamedText);
            }
            if (!item.answer.isEmpty()) {
                binding.tvQuestion.setVisibility(View.VISIBLE);
                binding.tvQuestion.setText(item.answer);
            }
        }
    }
}
