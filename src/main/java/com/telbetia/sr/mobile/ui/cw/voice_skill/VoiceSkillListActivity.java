/*
 * Lists every skill kind received through the intent as a white card. Each card shows the kind's
 * icon and name, up to five skill levels, and a check-all link that opens VoiceSkillKindActivity
 * for that kind. Adapter drives the outer list from skillKinds and, for each card, builds a
 * SkillDetailSimpleAdapter over a capped copy of the kind's levels. That inner adapter marks
 * locked levels the same way SkillDetailAdapter does. It also nests a detail-style
 * SkillStatementAdapter for each level's statements.
 */
package com.telbetia.sr.mobile.ui.cw.voice_skill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.CapacityKind;
import com.telbetia.sr.mobile.controller.childwatch.SkillLevel;
import com.telbetia.sr.mobile.databinding.ActivityVoiceSkillListBinding;
import com.telbetia.sr.mobile.databinding.ItemSkillDetailTitleBinding;
import com.telbetia.sr.mobile.databinding.ItemSkillKindSimpleBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.WrapLayoutManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class VoiceSkillListActivity extends BaseActivity {
    private ActivityVoiceSkillListBinding binding;
    /**
     * Read once from INTENT_KEY_LIST in onCreate; if it is null the list shows no cards, because
     * getItemCount counts null as zero.
     */
    private ArrayList<CapacityKind> skillKinds;

    /**
     * A non-static inner class, so it can read skillKinds and start activities.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.SkillKindSimpleViewHolder> {
        public class SkillKindSimpleViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSkillKindSimpleBinding binding;

            public SkillKindSimpleViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_kind_simple, parent, false));
                binding = ItemSkillKindSimpleBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.viewGroupBuilder(binding.clRoot).setRoundedColor(Color.WHITE, R.dimen.size_16);
                ViewStyles.textBuilder(binding.tvKindName).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.tvCheckAll).setTextColorByName("text_color_5")
                        .setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_4);
            }
        }

        @NonNull
        @Override
        public SkillKindSimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SkillKindSimpleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull SkillKindSimpleViewHolder holder, int position) {
            holder.updateSkin();

            CapacityKind item = skillKinds.get(position);
            Glide.with(holder.binding.ivKindIcon).load(item.getIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_skill_center_placeholder"))
                    .into(holder.binding.ivKindIcon);

            holder.binding.tvKindName.setText(item.getKindName());

            // The layout manager and inner adapter are rebuilt on every bind, so a reused card
            // never keeps the previous kind's rows.
            holder.binding.rvSkillList.setLayoutManager(new LinearLayoutManager(VoiceSkillListActivity.this));
            ArrayList<SkillLevel> list = item.getDetail();
            // The overview shows at most five skills per kind
            if (list != null && list.size() > 5) {
                // The sublist is copied into a new list, leaving the kind's own list untouched.
                // Eight levels become the first five, while three levels or a null list pass
                // through as they are. A null list gives an empty card.
                list = new ArrayList<>(list.subList(0, 5));
            }
            holder.binding.rvSkillList.setAdapter(new SkillDetailSimpleAdapter(list));

            // Only the check-all label opens the kind; tapping elsewhere on the card does nothing.
            holder.binding.tvCheckAll.setOnClickListener(v -> openKindDetail(item, v));
        }

        @Override
        public int getItemCount() {
            return skillKinds == null ? 0 : skillKinds.size();
        }

        /**
         * Uses the activity itself as the intent's context and the same "parcelable" key that
         * VoiceSkillKindActivity reads.
         */
        private void openKindDetail(CapacityKind item, View view) {
            Intent intent = new Intent(VoiceSkillListActivity.this, VoiceSkillKindActivity.class);
            intent.putExtra("parcelable", item);
            startActivity(intent);
        }
    }

    /**
     * Its item list is fixed at construction and never replaced, so a new instance is built per
     * card bind.
     */
    public class SkillDetailSimpleAdapter extends RecyclerView.Adapter<SkillDetailSimpleAdapter.SkillDetailSimpleViewHolder> {
        public class SkillDetailSimpleViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSkillDetailTitleBinding binding;

            public SkillDetailSimpleViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_detail_title, parent, false));
                binding = ItemSkillDetailTitleBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.tvItemName).setTextColorByName("text_color_3");
                // The lock label gets a rounded fill and a lock icon on its left, while the name
                // takes the kind card's title color.
                ViewStyles.textBuilder(binding.tvItemLocked).setTextColorByName("text_color_5")
                        .setRoundedFillColor("color_8", R.dimen.size_10)
                        .setLeftDrawable("ic_skill_center_lock", R.dimen.size_8, R.dimen.size_10, R.dimen.size_7);
            }
        }

        private ArrayList<SkillLevel> items;

        public SkillDetailSimpleAdapter(ArrayList<SkillLevel> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public SkillDetailSimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SkillDetailSimpleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull SkillDetailSimpleViewHolder holder, int position) {
            holder.updateSkin();

            SkillLevel item = items.get(position);
            holder.binding.tvItemName.setText(item.getSkillName());

            // Skills above the device's current level are shown as locked
            if (item.getLevelId() > AppManager.getInstance().getCwController().getCurrentLevelValue()) {
                // An equal level id and current value leave the row unlocked. This screen
                // registers no device state receiver, so labels change only when rows are bound
                // again.
                holder.binding.tvItemLocked.setVisibility(View.VISIBLE);
                holder.binding.tvItemLocked.setText(AppManager.getInstance().getContext().getString(R.string.lv_x_can_unlock, item.getLevel()));
            } else {
                // Hidden explicitly because a reused row may still show the label from an earlier
                // locked item.
                holder.binding.tvItemLocked.setVisibility(View.GONE);
            }

            ArrayList<String> list = item.getStatement();

            // New per bind; the size_10 dimension in pixels sets the gap between statements on one
            // line.
            WrapLayoutManager layoutManager = new WrapLayoutManager();
            layoutManager.setHorizontalSpacing(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_10));
            holder.binding.rvItemStatement.setLayoutManager(layoutManager);
            // The detail style inflates item_skill_detail_statement and applies only a text color.
            holder.binding.rvItemStatement.setAdapter(new SkillStatementAdapter(list, SkillStatementAdapter.STYLE_DETAIL));
        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVoiceSkillListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The list is built from parcelables, so the cards read a copy rather than the sending
        // screen's list.
        skillKinds = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        setupViews();
        onSkinChanged();
    }

    private void setupViews() {
        setToolbarTitleRes(R.string.full_skill);
        toolbarDivider.setVisibility(View.GONE);

        binding.skillKindList.setLayoutManager(new LinearLayoutManager(this));
        // Unlike the other screens, spacing is also drawn before the first card and after the
        // last, and each gap is inset by size_15.
        binding.skillKindList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_10)
                .setColor(0)
                .drawBeforeFirst()
                .drawAfterLast()
                .setInsetRes(R.dimen.size_15)
                .build());

        binding.skillKindList.setAdapter(new Adapter());
    }
}
