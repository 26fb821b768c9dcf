/*
 * Shows a read-only list of past agent conversations, mixing header rows with one chat row per
 * stored message. The type field of each entry picks both the holder that onCreateViewHolder
 * builds and the cast that onBindViewHolder makes. Type 0 gives a header showing the entry's
 * description, and any other value gives a chat row built from the entry's agent message. The list
 * belongs to the caller and replaceItems changes it in place.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentMessage;
import com.telbetia.sr.mobile.databinding.ItemAgentHeaderBinding;
import com.telbetia.sr.mobile.databinding.ItemAiAgentChatBinding;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * Agent chat dialog adapter.
 * <p>
 * Displays chat history:
 * - Type 0: Header
 * - Other types: Chat message
 */

public class AgentChatDialogAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    /**
     * The same list object passed to the constructor; replaceItems clears and refills it, so the
     * caller's list changes with it.
     */
    private final ArrayList<AgentCardData> items;

    public AgentChatDialogAdapter(ArrayList<AgentCardData> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.updateSkin();
        AgentCardData item = items.get(position);
        // The cast relies on getItemViewType having reported this same type when the holder for
        // this position was created.
        if (item.type == 0) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.setTitle(item.description);
        } else {
            DialogViewHolder cardHolder = (DialogViewHolder) holder;
            cardHolder.bind(item.agent);
        }
    }


    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(
                    ItemAgentHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            return new DialogViewHolder(
                    ItemAiAgentChatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }


    public void replaceItems(ArrayList<AgentCardData> newItems) {
        items.clear();
        items.addAll(newItems);
        // Full refresh, since the new list may differ in length and in row types.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }


    public static class DialogViewHolder extends RecyclerViewSkinViewHolder {
        final ItemAiAgentChatBinding binding;

        public DialogViewHolder(ItemAiAgentChatBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Computed once per holder at creation: screen width minus a fixed dimension, so 1080
            // minus 300 pixels caps the question bubble at 780.
            int maxWidth = (binding.getRoot().getContext().getResources().getDisplayMetrics().widthPixels
                    - binding.getRoot().getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            binding.questionText.setMaxWidth(maxWidth);
        }


        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(binding.timeText).setTextColorByName("text_color_10");
            ViewStyles.textBuilder(binding.questionText).setBorderBackground(Color.parseColor("#30B8EE"),
                    R.dimen.size_16, true, true, true, false, R.dimen.size_0, 0);
            ViewStyles.textBuilder(binding.answerText).setTextColorByName("text_color_3").setBorderBackground(-1, R.dimen.size_16,
                    true, true, false, true, R.dimen.size_0, 0);
        }

        /**
         * The time is reformatted from the stored pattern into a time-with-seconds or a full
         * date-time string, as DateUtils decides. An empty question hides its bubble, ability
         * messages show the not-supported text, and empty content shows a row of dots instead of
         * an empty bubble. The avatar comes from the message's agent image URL, with a generic
         * head placeholder.
         */
        public void bind(AgentMessage agentInfo) {
            binding.timeText.setText(DateUtils.reformatTime(
                    agentInfo.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
            if (TextUtils.isEmpty(agentInfo.getText())) {
                binding.questionText.setVisibility(View.GONE);
            } else {
                binding.questionText.setVisibility(View.VISIBLE);
                binding.questionText.setText(agentInfo.getText());
            }
            if (agentInfo.isAbility()) {
                binding.answerText.setText(R.string.app_not_support_plz_try_device);
            } else {
                binding.answerText.setText(TextUtils.isEmpty(agentInfo.getContent()) ? "......" : agentInfo.getContent());
            }
            Glide.with(binding.getRoot().getContext())
                    .asBitmap()
                    .load(agentInfo.getAgentImageUrl())
                    .circleCrop()
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .into(binding.deviceIcon);
        }
    }

    /**
     * Header row holding a single title view, filled from the entry's description.
     */
    public static class HeaderViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        public HeaderViewHolder(ItemAgentHeaderBinding binding) {
            super(binding.getRoot());
            this.titleView = binding.nameText;
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_10");
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }
}
