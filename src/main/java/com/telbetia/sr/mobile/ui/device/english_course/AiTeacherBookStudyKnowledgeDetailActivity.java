/*
 * Lists the knowledge points passed in the "INTENT_KEY_LIST" extra under a title from the "title"
 * extra, and closes at once when the list is missing or empty. The adapter copies the list when it
 * is built. It splits each point's text into a word and an optional bracketed description, and
 * colors the word by the point's status. initViews must run before onSkinChanged, which styles the
 * title view that initViews assigns.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.KnowledgePoint;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class AiTeacherBookStudyKnowledgeDetailActivity extends BaseActivity {
    /**
     * Read from the intent in onCreate. The adapter copies it in its constructor, so it must be
     * set before initViews creates the adapter.
     */
    ArrayList<KnowledgePoint> knowledgePoints;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_teacher_book_study_knowledge_detail);
        knowledgePoints = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        // Finishing on a null or empty list and returning skips view setup, so onSkinChanged never
        // styles a title view that was never assigned.
        if (knowledgePoints == null || knowledgePoints.isEmpty()) {
            finish();
            return;
        }

        initViews();

        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.study_key_point);
        titleView = (TextView)findViewById(R.id.tv_name);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);

        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new KnowledgePointAdapter());
    }

    private class KnowledgePointAdapter extends RecyclerView.Adapter<KnowledgePointAdapter.KnowledgePointViewHolder> {
        private ArrayList<KnowledgePoint> items;

        /**
         * Copies the activity's knowledgePoints into its own list, so later changes to that field
         * don't change the rows.
         */
        public KnowledgePointAdapter() {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            items.addAll(knowledgePoints);
            notifyDataSetChanged();
        }

        private class KnowledgePointViewHolder extends RecyclerViewSkinViewHolder {
            TextView wordView;
            TextView descView;

            public KnowledgePointViewHolder(ViewGroup parent, int layoutId) {
                super(parent, layoutId);
                wordView = (TextView)itemView.findViewById(R.id.tv_item_word);
                descView = (TextView)itemView.findViewById(R.id.tv_item_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(descView).setTextColorByName("text_color_5");
            }
        }

        // Splits "word(desc)" into the word and the bracketed description; null if it has no trailing brackets.
        private String[] splitWordAndDesc(String leftRightBracketsStr) {
            if (TextUtils.isEmpty(leftRightBracketsStr)) {
                return null;
            }

            int indexOfLeft = leftRightBracketsStr.indexOf('(');
            int indexOfRight = leftRightBracketsStr.indexOf(')');
            // Uses the first '(' and the first ')', and requires that ')' to come after the '('
            // and be the last character. For example, "apple(fruit)" has '(' at 5 and ')' at 11,
            // the last index of 12 characters, giving "apple" and "fruit". "a(b)(c)" fails because
            // its first ')' is at 3, not 6.
            if (indexOfLeft != -1 && indexOfRight == leftRightBracketsStr.length() - 1 && indexOfRight > indexOfLeft) {
                return new String[]{leftRightBracketsStr.substring(0, indexOfLeft), leftRightBracketsStr.substring(indexOfLeft + 1, indexOfRight)};
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull KnowledgePointViewHolder holder, int position) {
            holder.updateSkin();

            KnowledgePoint kp = items.get(position);
            String[] splitWordAndDescArray = splitWordAndDesc(kp.getText());
            // Without a bracketed description, the whole text is the word and the description view
            // is hidden with GONE. Visibility is set in both branches because holders are reused.
            if (splitWordAndDescArray == null) {
                holder.wordView.setText(kp.getText());
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.wordView.setText(splitWordAndDescArray[0]);
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(splitWordAndDescArray[1]);
            }

            // Status 0, 1 and 2 select the red, green and yellow word colors. Any other value
            // leaves the word's current color unchanged.
            switch (kp.getStatus()) {
                case 0:
                    ViewStyles.textBuilder(holder.wordView).setTextColor(getResources().getColor(R.color.red_ff6464));
                    break;
                case 1:
                    ViewStyles.textBuilder(holder.wordView).setTextColor(getResources().getColor(R.color.green_28cc28));
                    break;
                case 2:
                    ViewStyles.textBuilder(holder.wordView).setTextColor(getResources().getColor(R.color.yellow_f7c017));
                    break;
            }
        }

        @NonNull
        @Override
        public KnowledgePointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KnowledgePointViewHolder(parent, R.layout.item_ai_teacher_book_knowledge_whole_line_text);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
