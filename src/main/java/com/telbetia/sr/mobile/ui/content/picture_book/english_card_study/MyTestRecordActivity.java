/*
 * Lists the current child's own attempts at one test, from a PaperRanking passed in the intent.
 * Tapping a row opens MyTestRecordDetailActivity for that entry, and the toolbar action opens
 * EnglishCardTestRankActivity with the same name and PaperRanking. onCreate runs initViews
 * (toolbar action, avatar, list, divider, content minimum height) before bindData. bindData reads
 * the extras into rankName and testData and fills the adapter; both fields are reused later by the
 * click handlers.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.PaperRanking;
import com.telbetia.sr.mobile.controller.content.RankEntry;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyTestRecordActivity extends BaseActivity {

    /**
     * Inner, not static, so openRecordDetail can read the activity's rankName and binding can call
     * getString.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

        private class RecordViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView iconView;
            private TextView scoreText;
            private TextView titleText;
            private TextView contentText;
            private ImageView arrowView;

            public RecordViewHolder(@NonNull ViewGroup viewGroup, int layoutResId) {
                super(viewGroup, layoutResId);

                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                scoreText = (TextView) itemView.findViewById(R.id.tv_score);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Only the arrow image follows the skin; it is reloaded on each skin change.
                ViewStyles.imageBuilder(arrowView)
                        .loadImage("ic_right_arrow");
            }
        }

        private List<RankEntry> records;

        /**
         * Stored by reference with no notify; bindData calls notifyDataSetChanged after it.
         */
        public void setRecords(List<RankEntry> records) {
            this.records = records;
        }

        @Override
        @NonNull
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordViewHolder(parent, R.layout.item_test_score_my_record);
        }

        private void openRecordDetail(RankEntry rankEntry, View view) {
            Intent intent = new Intent(view.getContext(), MyTestRecordDetailActivity.class);
            // rankName is read when the row is tapped, so it carries whatever bindData stored.
            intent.putExtra("INTENT_KEY_NAME", rankName);
            intent.putExtra("INTENT_KEY_ENGLISH_CARD_STUDY_TEST_RANK_DATA", rankEntry);
            view.getContext().startActivity(intent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            holder.updateSkin();

            RankEntry record = records.get(position);
            float score = record.getScore();
            // The medal thresholds are inclusive: 90 and above is gold, 70 up to just under 90 is
            // silver, and below 70 is copper. For example, 89.9 and 70.0 both show silver.
            if (score >= 90) {
                holder.iconView.setImageResource(R.drawable.common_ic_follow_up_result_gold);
            } else if (score >= 70) {
                holder.iconView.setImageResource(R.drawable.common_ic_follow_up_result_silver);
            } else {
                holder.iconView.setImageResource(R.drawable.common_ic_follow_up_result_copper);
            }

            // 整数分数不显示小数部分
            String scoreDisplay = String.format(Locale.CHINA, "%1$.1f", score);
            // Same trimming as on the rank page: 80.0 shows "80" and 76.5 stays "76.5".
            if (scoreDisplay.length() > 0 && scoreDisplay.endsWith(".0")) {
                scoreDisplay = scoreDisplay.substring(0, scoreDisplay.length() - 2);
            }
            holder.scoreText.setText(scoreDisplay);

            holder.titleText.setText(getString(R.string.rank_number, record.getRanking()));
            // java.util.Date treats the end time as milliseconds since the epoch; it is shown to
            // the minute.
            holder.contentText.setText(DateUtils.format(new Date(record.getEndTime()), "yyyy-MM-dd HH:mm"));
            // Reset on each bind so a recycled row opens the entry it now shows.
            holder.itemView.setOnClickListener((view) -> openRecordDetail(record, view));
        }

        @Override
        public int getItemCount() {
            // Zero rows before bindData, or when the intent carries no test data.
            return records == null ? 0 : records.size();
        }
    }

    private String rankName;
    private PaperRanking testData;
    private RecordAdapter recordAdapter;

    /**
     * rankName and testData are kept in fields because openRecordDetail and openRankPage send them
     * on. If the data extra is missing, the list stays empty and testData stays null.
     */
    private void bindData() {
        rankName = getIntent().getStringExtra("INTENT_KEY_NAME");
        setToolbarTitle2(rankName);

        // EnglishCardTestRankActivity reads this same key, and openRankPage forwards the value to
        // it.
        testData = getIntent().getParcelableExtra("INTENT_KEY_ENGLISH_CARD_STUDY_TEST_DATA");
        if (testData != null) {
            recordAdapter.setRecords(testData.getMyRanks());
            recordAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        // The toolbar end button, labelled with the rank string, opens the leaderboard.
        setToolbarEndAction(this::openRankPage, R.string.rank);

        FamilyChild familyChild = AppManager.getInstance().getDeviceController().getCurrentChild();

        ImageView imageViewHead = (ImageView) findViewById(R.id.iv_child_icon);
        Glide.with(this)
                .load(familyChild.getGroupId())
                .into(imageViewHead);

        RecyclerView rankListView = (RecyclerView) findViewById(R.id.rv_list);
        rankListView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RecordAdapter();
        rankListView.setAdapter(recordAdapter);

        // Row divider built from two dimension resources and one color resource.
        RecyclerViewListDecoration.DecorationStyle dividerDecorationStyle = new RecyclerViewListDecoration
                .DividerDecoration(this, R.dimen.coding_size_65, R.dimen.size_12);
        dividerDecorationStyle.setColor(getResources().getColor(R.color.grey_e5d5b6));
        rankListView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setRenderer(dividerDecorationStyle)
                .build());

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_content);
        ConstraintLayout contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);

        // Removes itself on the first layout pass, so the content's minimum height is set once to
        // the scroll view's height and the content fills at least one screen even with few rows.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentLayout.setMinHeight(nestedScrollView.getHeight());
            }
        });
    }

    private void openRankPage(View view) {
        Intent intent = new Intent(view.getContext(), EnglishCardTestRankActivity.class);
        intent.putExtra("INTENT_KEY_NAME", rankName);
        // testData is null here if the intent had none; the rank page then leaves its header and
        // list unfilled.
        intent.putExtra("INTENT_KEY_ENGLISH_CARD_STUDY_TEST_DATA", testData);
        view.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_test_record);

        // Must come before bindData, which fills the adapter created here.
        initViews();

        bindData();

        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }
}
