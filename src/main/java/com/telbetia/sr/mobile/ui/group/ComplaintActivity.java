/*
 * Lets the user report a group chat by picking one of thirteen fixed reason strings. onCreate
 * loads the reasons and hides the success panel. ReasonAdapter shows the reasons and stores the
 * tapped row in the shared field selected, which also enables the confirm button. Confirm sends
 * the chosen reason's text and the group id from the intent through the group controller. A
 * successful reply replaces the reason list and the button with the success panel.
 */
package com.telbetia.sr.mobile.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityComplaintBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * Complaint about a group chat (extra INTENT_KEY_GROUP_ID): the user picks a reason and sends it
 * as feedback of the group; the success panel then replaces the reason list.
 */
public class ComplaintActivity extends BaseActivity {

    private ActivityComplaintBinding binding;
    /**
     * Filled once in onCreate in the order of reasonIds; row positions and selected both index
     * into this list.
     */
    private final ArrayList<String> reasons = new ArrayList<>();
    /**
     * -1 means that nothing is picked yet; once a row is tapped, it holds that row's index from
     * then on.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityComplaintBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitle2(getString(R.string.reported_reason));
        int[] reasonIds = {R.string.reported_reason_1, R.string.reported_reason_2, R.string.reported_reason_3,
                R.string.reported_reason_4, R.string.reported_reason_5, R.string.reported_reason_6,
                R.string.reported_reason_7, R.string.reported_reason_8, R.string.reported_reason_9,
                R.string.reported_reason_10, R.string.reported_reason_11, R.string.reported_reason_12,
                R.string.reported_reason_13};
        for (int id : reasonIds) {
            reasons.add(getString(id));
        }
        binding.rvReason.setLayoutManager(new LinearLayoutManager(this));
        binding.rvReason.setAdapter(new ReasonAdapter());
        binding.layoutSuccess.setVisibility(View.GONE);
        // Disabled until a row tap enables it, so sendComplaint only runs with a valid index for
        // reasons.get(selected).
        binding.tvConfirm.setEnabled(false);
        binding.tvConfirm.setOnClickListener(v -> sendComplaint());
        onSkinChanged();
    }

    private void sendComplaint() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // retryCount 0 marks success: the reason list and confirm button are hidden
                    // and the success panel is shown, so this screen cannot send a second
                    // complaint. Any other value opens the hint dialog and keeps the current
                    // selection.
                    if (request.retryCount == 0) {
                        binding.layoutReason.setVisibility(View.GONE);
                        binding.tvConfirm.setVisibility(View.GONE);
                        binding.layoutSuccess.setVisibility(View.VISIBLE);
                    } else {
                        DialogUtil.showHintDialog(ComplaintActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().createFeedback(request,
                getIntent().getStringExtra("INTENT_KEY_GROUP_ID"), reasons.get(selected));
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(binding.tvSelectComplaintReason, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvComplaintFeedbackDesc, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvComplaintSuccess, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvComplaintSuccessDesc, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvConfirm, "text_color_3");
        // Rebinds every row so each holder picks up the new skin; this relies on the adapter being
        // set in onCreate before the first onSkinChanged call.
        binding.rvReason.getAdapter().notifyDataSetChanged();
    }

    private class ReasonAdapter extends RecyclerView.Adapter<ReasonViewHolder> {
        @NonNull
        @Override
        public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReasonViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
            // The skin is reapplied on each bind, so a recycled holder shows the current colours
            // and tick icon.
            holder.updateSkin();
            holder.reasonText.setText(reasons.get(position));
            holder.selectedIcon.setVisibility(position == selected ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // Stores the position at tap time, then redraws the whole list so the old row
                // loses its tick and the new row gains it.
                selected = holder.getAdapterPosition();
                binding.tvConfirm.setEnabled(true);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }
    }

    private static class ReasonViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView reasonText;
        private final ImageView selectedIcon;

        ReasonViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_select_repeat_count);
            reasonText = itemView.findViewById(R.id.tv_item_count);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(reasonText, "text_color_3");
            ViewStyles.setImageFromResource(context, selectedIcon, "ic_select");
        }
    }
}
