/*
 * Lists challenge-test cards, each an EnglishCardItem with an icon, a name and an optional
 * PaperRanking record set after the card is created. Binding shows how many users have taken the
 * challenge, using zero when there is no record. It then picks one of two layouts: with at least
 * one of the user's ranks it shows the first rank's score and opens the test record screen on
 * click; otherwise it shows the go label and a hint dialog. setItems only stores the list and does
 * not notify the adapter.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.PaperRanking;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @description 挑战测试栏目适配器
 */
public class ChallengeTestAdapter extends RecyclerView.Adapter<ChallengeTestAdapter.ViewHolder> {
    /**
     * 数据
     */
    private ArrayList<EnglishCardItem> items;

    /**
     * @description 打开测试记录
     */
    private static void openTestRecord(ViewHolder holder, EnglishCardItem item, View view) {
        Intent intent = new Intent(view.getContext(), MyTestRecordActivity.class);
        // The name is read back from the holder's bound text rather than from the item, so it is
        // whatever was last bound to that holder.
        intent.putExtra("INTENT_KEY_NAME", holder.nameView.getText().toString());
        // The record is sent as an extra, so it has to be Serializable or Parcelable; it is
        // non-null here because this listener is set only when ranks exist.
        intent.putExtra("INTENT_KEY_ENGLISH_CARD_STUDY_TEST_DATA", item.record);
        view.getContext().startActivity(intent);
    }

    /**
     * @description 未测试提示对话框
     */
    private static void showNotTestedDialog(Resources resources, View view) {
        // Only a title, a message and cancelability are set, so the dialog informs but starts no
        // test itself.
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessage(resources.getString(R.string.not_tested_yet_and_go_testing))
                .setCancelable(true)
                .show();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateSkin();
        EnglishCardItem item = items.get(position);
        Resources resources = holder.itemView.getContext().getResources();
        holder.iconView.setImageResource(item.iconRes);
        holder.nameView.setText(item.name);
        // A missing record counts as 0 users; the count is formatted by ContentActions.formatCount
        // before it goes into the string.
        String countText = resources.getString(R.string.x_person_has_challenged, ContentActions.formatCount(item.record != null ? item.record.getUserCount() : 0L));
        holder.contentView.setText(countText);
        // The scored layout needs a record with a non-empty rank list. INVISIBLE keeps the hidden
        // views' space, so every row keeps the same layout size.
        if (item.record != null && item.record.getMyRanks() != null && item.record.getMyRanks().size() > 0) {
            holder.goView.setVisibility(View.INVISIBLE);
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            // Formats with one decimal, then strips a trailing .0: 85.0 becomes 85 while 85.5
            // stays. Locale.CHINA keeps the decimal separator a dot.
            String score = String.format(Locale.CHINA, "%1$.1f", item.record.getMyRanks().get(0).getScore());
            if (score.length() > 0
                    && score.endsWith(".0")) {
                score = score.substring(0, score.length() - 2);
            }
            holder.scoreView.setText(String.format(Locale.CHINA, "%1$s%2$s", score, resources.getString(R.string.score)));
            // Each bind replaces the click listener, so a recycled holder never keeps the other
            // branch's action.
            holder.itemView.setOnClickListener(view -> openTestRecord(holder, item, view));
        } else {
            holder.goView.setVisibility(View.VISIBLE);
            holder.scoreView.setVisibility(View.INVISIBLE);
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(view -> showNotTestedDialog(resources, view));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * @param items 设置新项
     */
    public void setItems(ArrayList<EnglishCardItem> items) {
        // The list is stored by reference, and no notify call is made here.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * @description 卡片视图
     */
    public static class ViewHolder extends RecyclerViewSkinViewHolder {
        /**
         * 图标
         */
        private ImageView iconView;
        /**
         * 名字
         */
        private TextView nameView;
        /**
         * 内容
         */
        private TextView contentView;
        /**
         * 前往
         */
        private TextView goView;
        /**
         * 分数
         */
        private TextView scoreView;
        /**
         * 箭头
         */
        private ImageView arrowView;

        public ViewHolder(@NonNull ViewGroup parent) {
            super(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_english_cards_study_challenge_test, parent, false)
            );
            iconView = itemView.findViewById(R.id.iv_item_icon);
            nameView = itemView.findViewById(R.id.tv_item_name);
            contentView = itemView.findViewById(R.id.tv_item_content);
            goView = itemView.findViewById(R.id.tv_item_go);
            scoreView = itemView.findViewById(R.id.tv_item_score);
            arrowView = itemView.findViewById(R.id.iv_item_arrow);
        }

        @Override
        protected void onSkinChanged(Context context) {
            //名字
            ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
            //内容
            ViewStyles.textBuilder(contentView).setTextColorByName("text_color_5");
            //箭头
            ViewStyles.imageBuilder(arrowView).loadImage("ic_right_arrow");
        }
    }

    /**
     * @description 卡片
     */
    public static final class EnglishCardItem {
        /**
         * 图标
         */
        @DrawableRes
        private int iconRes;
        /**
         * 名字
         */
        private String name;
        /**
         * 记录
         */
        private PaperRanking record;

        /**
         * record starts as null and is filled by setRecord; until then the card binds as not
         * tested, with a count of 0.
         */
        public EnglishCardItem(@DrawableRes int iconRes, String name) {
            this.iconRes = iconRes;
            this.name = name;
        }

        /**
         * @param rankRecord 设置记录
         */
        public void setRecord(PaperRanking rankRecord) {
            this.record = rankRecord;
        }
    }
}
