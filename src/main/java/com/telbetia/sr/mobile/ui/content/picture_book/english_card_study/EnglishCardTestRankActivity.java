/*
 * Shows a test leaderboard from a PaperRanking passed in the launching intent, under the same name
 * and data keys that MyTestRecordActivity sends. onCreate inflates the layout and runs initViews,
 * which finds the header views, creates RankAdapter and stretches the content to the scroll view's
 * height. Only then does bindResultData fill the header with the child's best own result and hand
 * the top ranks to the adapter. The first three rows get medal images and later rows their rank
 * number, and time and score are formatted the same way as in the header.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.content.Context;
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
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.List;
import java.util.Locale;

public class EnglishCardTestRankActivity extends BaseActivity {

    /**
     * Inner, not static, so onBindViewHolder can call the activity's getString for the time text.
     * It shows zero rows until setItems and a notify call.
     */
    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

        private class RankViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView rankIcon;
            private ImageView icon;
            private TextView rankText;
            private TextView nameText;
            private TextView timeText;
            private TextView scoreText;

            public RankViewHolder(@NonNull ViewGroup viewGroup, int layoutResId) {
                super(viewGroup, layoutResId);

                rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                rankText = (TextView) itemView.findViewById(R.id.tv_rank);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            }

            /**
             * Nothing in a row changes with the skin; the medal image is chosen per position in
             * onBindViewHolder instead.
             */
            @Override
            protected void onSkinChanged(Context context) {

            }
        }

        private List<RankEntry> items;

        /**
         * Keeps the caller's list by reference and does not notify; bindResultData calls
         * notifyDataSetChanged right after.
         */
        public void setItems(List<RankEntry> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankViewHolder(parent, R.layout.item_english_card_test_score_rank);
        }

        @Override
        public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
            holder.updateSkin();

            RankEntry rankEntry = items.get(position);
            // Every branch sets the visibility of both rankIcon and rankText because holders are
            // recycled: a holder last bound to row 0 would otherwise keep its medal when rebound
            // to row 5. INVISIBLE still reserves the view's space, unlike GONE.
            if (position == 0) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                ViewStyles.imageBuilder(holder.rankIcon)
                        .loadImage("ic_ranking1");
                holder.rankText.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                ViewStyles.imageBuilder(holder.rankIcon)
                        .loadImage("ic_ranking2");
                holder.rankText.setVisibility(View.INVISIBLE);
            } else if (position == 2) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                ViewStyles.imageBuilder(holder.rankIcon)
                        .loadImage("ic_ranking3");
                holder.rankText.setVisibility(View.INVISIBLE);
            } else {
                holder.rankIcon.setVisibility(View.INVISIBLE);
                holder.rankText.setVisibility(View.VISIBLE);
                // The number comes from the entry's own ranking value, not from the row index.
                holder.rankText.setText(String.valueOf(rankEntry.getRanking()));
            }

            Glide.with(holder.itemView.getContext())
                    .load(rankEntry.getRolePhoto())
                    .into(holder.icon);

            holder.nameText.setText(rankEntry.getRoleName());

            // The cost time is split by 60 into quotient and remainder for the minute/second
            // string, e.g. 125 gives 2 and 5.
            holder.timeText.setText(getString(R.string.x_minute_x_second, rankEntry.getCostTime() / 60, rankEntry.getCostTime() % 60));

            // 整数分数不显示小数部分
            String scoreDisplay = String.format(Locale.CHINA, "%1$.1f", rankEntry.getScore());
            // Worked cases: 95.0 formats to "95.0" and is trimmed to "95"; 89.96 rounds to "90.0"
            // and becomes "90"; 87.5 stays "87.5". Locale.CHINA gives a '.' decimal separator,
            // which the ".0" check relies on.
            if (scoreDisplay.length() > 0 && scoreDisplay.endsWith(".0")) {
                scoreDisplay = scoreDisplay.substring(0, scoreDisplay.length() - 2);
            }
            holder.scoreText.setText(scoreDisplay);
        }

        @Override
        public int getItemCount() {
            // The list is null until setItems runs, and stays null if bindResultData finds no
            // ranking extra, so the list shows as empty.
            return items == null ? 0 : items.size();
        }
    }

    private TextView timeView;
    private TextView rankView;
    private TextView scoreView;

    private RankAdapter rankAdapter;

    /**
     * Needs rankView, timeView, scoreView and rankAdapter already set by initViews. If the ranking
     * extra is missing, the header texts and the list stay as inflated.
     */
    private void bindResultData() {
        String title = getIntent().getStringExtra("INTENT_KEY_NAME");
        setToolbarTitle2(String.format(Locale.CHINA, "%1$s%2$s", title, getString(R.string.rank)));

        PaperRanking paperRanking = getIntent().getParcelableExtra("INTENT_KEY_ENGLISH_CARD_STUDY_TEST_DATA");
        if (paperRanking != null) {
            // For example, rank 3 is shown as "NO.3".
            rankView.setText(String.format(Locale.CHINA, "%1$s%2$d", "NO.", paperRanking.getMyBestRank().getRanking()));
            timeView.setText(getString(R.string.x_minute_x_second, paperRanking.getMyBestRank().getCostTime() / 60, paperRanking.getMyBestRank().getCostTime() % 60));

            String scoreDisplay = String.format(Locale.CHINA, "%1$.1f", paperRanking.getMyBestRank().getScore());
            if (scoreDisplay.length() > 0 && scoreDisplay.endsWith(".0")) {
                scoreDisplay = scoreDisplay.substring(0, scoreDisplay.length() - 2);
            }
            // Uses the same trimming as the rows, then appends the localized score word, so 92.0
            // becomes "92" followed by that word.
            scoreView.setText(String.format(Locale.CHINA, "%1$s%2$s", scoreDisplay, getString(R.string.score)));

            rankAdapter.setItems(paperRanking.getTopRanks());
            // Needed because setItems only swaps the reference.
            rankAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        FamilyChild familyChild = AppManager.getInstance().getDeviceController().getCurrentChild();

        ImageView imageViewHead = (ImageView) findViewById(R.id.iv_child_icon);
        Glide.with(this)
                .load(familyChild.getGroupId())
                .into(imageViewHead);

        rankView = (TextView) findViewById(R.id.tv_rank);
        timeView = (TextView) findViewById(R.id.tv_time);
        scoreView = (TextView) findViewById(R.id.tv_score);

        RecyclerView rankListView = (RecyclerView) findViewById(R.id.rv_list);
        rankListView.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new RankAdapter();
        rankListView.setAdapter(rankAdapter);

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_content);
        ConstraintLayout contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);

        // The listener removes itself on its first call, so the minimum height is set once, from
        // the scroll view's first measured height. The content is then at least one viewport tall,
        // and later size changes are not tracked.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentLayout.setMinHeight(nestedScrollView.getHeight());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_english_card_test_rank);

        // Must run before bindResultData, which writes into the views and adapter created here.
        initViews();

        bindResultData();

        onSkinChanged();
    }

    /**
     * Only delegates to the base class; onCreate calls it after the data is bound.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }
}
