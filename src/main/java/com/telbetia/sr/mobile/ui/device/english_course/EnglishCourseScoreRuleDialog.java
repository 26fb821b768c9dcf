/*
 * Shows a full-screen dialog listing scoring rules: fixed grade-level labels plus a list of rule
 * names with matching details. newInstance stores the two lists in the fragment arguments, and
 * onCreate reads them back and sets the style. onCreateView then inflates the layout, binds the
 * views and applies skin colours, in that order. The rule list adapter reads both lists by the
 * same index, so the lists are paired entry by entry. The close button dismisses the dialog.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import static com.telbetia.sr.mobile.utility.ViewStyles.imageBuilder;
import static com.telbetia.sr.mobile.utility.ViewStyles.textBuilder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

import java.util.ArrayList;

import annotations.NonNullElements;

public class EnglishCourseScoreRuleDialog extends DialogFragment {

    /**
     * Argument key for the rule name list, whose entries become the first line of each rule row.
     */
    private static final String RULE_KEY = "arg_rule_names";

    /**
     * Holds the rule details list.
     */
    private static final String RULE_DETAILS_KEY = "arg_rule_details";

    private ViewGroup layoutWindow;

    private TextView titleView;

    private TextView fullScoreView;

    private TextView scoreAPlusView;

    private TextView scoreAMinusView;

    private TextView scoreBPlusView;

    private TextView scoreBMinusView;

    private TextView scoreCPlusView;

    private TextView scoreCMinusView;

    private TextView scoreDPlusView;

    private TextView scoreDMinusView;

    private TextView scoreFView;

    private ImageView dividerView;

    /**
     * Read from the arguments in onCreate. It stays null when no arguments were set, which leaves
     * the rule list empty.
     */
    private ArrayList<String> ruleNames;

    /**
     * Indexed in step with ruleNames, so it needs at least as many entries as ruleNames.
     */
    private ArrayList<String> ruleDetails;

    private ImageView closeButton;

    private TextView hintView;

    private void bindViews(View view) {
        // Nothing is bound when no view is given.
        if (view == null) return;
        layoutWindow = view.findViewById(R.id.layout_window);
        titleView = view.findViewById(R.id.tv_title);
        fullScoreView = view.findViewById(R.id.tv_full_score);
        scoreAPlusView = view.findViewById(R.id.tv_score_level_a_plus);
        scoreAMinusView = view.findViewById(R.id.tv_score_level_a_minus);
        scoreBPlusView = view.findViewById(R.id.tv_score_level_b_plus);
        scoreBMinusView = view.findViewById(R.id.tv_score_level_b_minus);
        scoreCPlusView = view.findViewById(R.id.tv_score_level_c_plus);
        scoreCMinusView = view.findViewById(R.id.tv_score_level_c_minus);
        scoreDPlusView = view.findViewById(R.id.tv_score_level_d_plus);
        scoreDMinusView = view.findViewById(R.id.tv_score_level_d_minus);
        scoreFView = view.findViewById(R.id.tv_score_level_f);
        hintView = view.findViewById(R.id.tv_hint);
        dividerView = view.findViewById(R.id.iv_divider);
        RecyclerView rvDetail = view.findViewById(R.id.rv_rule);
        // The adapter reads ruleNames and ruleDetails only when it binds. onCreate fills them
        // before onCreateView runs, so they are ready by then.
        rvDetail.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rvDetail.setAdapter(new RuleAdapter());
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Hands the lists over through the fragment arguments, which the framework restores with the
     * fragment when it is recreated.
     */
    public static EnglishCourseScoreRuleDialog newInstance(
            @NonNullElements ArrayList<String> ruleNames,
            @NonNullElements ArrayList<String> ruleDetails) {
        EnglishCourseScoreRuleDialog dialog = new EnglishCourseScoreRuleDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(RULE_KEY, ruleNames);
        args.putStringArrayList(RULE_DETAILS_KEY, ruleDetails);
        dialog.setArguments(args);
        return dialog;
    }

    private void applySkin() {
        // The cast requires the window layout's background to be a ColorDrawable; any other
        // drawable type throws ClassCastException. Its colour is reused to tint the status bar so
        // the bar matches the dialog.
        int background = ((ColorDrawable) layoutWindow.getBackground()).getColor();
        ThemeUtils.tintStatusBar(getDialog(), background);

        textBuilder(titleView).setTextColorByName("text_color_3");
        textBuilder(fullScoreView).setTextColorByName("text_color_2");
        textBuilder(scoreAPlusView).setTextColorByName("text_color_10");
        textBuilder(scoreAMinusView).setTextColorByName("text_color_10");
        textBuilder(scoreBPlusView).setTextColorByName("text_color_10");
        textBuilder(scoreBMinusView).setTextColorByName("text_color_10");
        textBuilder(scoreCPlusView).setTextColorByName("text_color_10");
        textBuilder(scoreCMinusView).setTextColorByName("text_color_10");
        textBuilder(scoreDPlusView).setTextColorByName("text_color_10");
        textBuilder(scoreDMinusView).setTextColorByName("text_color_10");
        textBuilder(scoreFView).setTextColorByName("text_color_10");
        imageBuilder(dividerView).setFillColor("color_10");
        imageBuilder(closeButton).loadImage("ic_frame_fork");
        textBuilder(hintView).setTextColorByName("text_color_5");
    }

    private class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.RuleViewHolder> {

        private class RuleViewHolder extends RecyclerViewSkinViewHolder {

            private TextView nameView;

            private TextView detailView;

            public RuleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_english_course_score_rule);
                nameView = itemView.findViewById(R.id.tv_item_name);
                detailView = itemView.findViewById(R.id.tv_item_detail);
            }

            @Override
            protected void onSkinChanged(Context context) {
                textBuilder(nameView).setTextColorByName("text_color_3");
                textBuilder(detailView).setTextColorByName("text_color_5");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
            // Reapplies skin on every bind so recycled rows use the current colours.
            holder.updateSkin();
            // Name and detail share the index; row 2, for example, shows ruleNames.get(2) above
            // ruleDetails.get(2).
            holder.nameView.setText(ruleNames.get(position));
            holder.detailView.setText(ruleDetails.get(position));
        }

        @NonNull
        @Override
        public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RuleViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // The count comes from ruleNames alone, so missing arguments give zero rows instead of
            // a NullPointerException.
            return ruleNames == null ? 0 : ruleNames.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ruleNames = getArguments().getStringArrayList(RULE_KEY);
            ruleDetails = getArguments().getStringArrayList(RULE_DETAILS_KEY);
        }
        // DialogFragment requires setStyle before the dialog is created, which is why it sits in
        // onCreate and not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_english_course_score_rule,
                container, false);
        // bindViews has to run first because applySkin uses the fields it assigns.
        bindViews(view);
        applySkin();
        return view;
    }
}
