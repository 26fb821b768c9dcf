/*
 * Shows the grading result of a recited poem. onCreate reads a MediaRecord from the launching
 * intent and inflates the layout. initViews then looks up every widget and calls bindGrade to fill
 * them. The record's xmlJson string is parsed twice: buildPoemContentHtml turns it into colored
 * poem text, and bindGrade reads the optional accuracy, integrity and fluency scores for the
 * labels and progress bars. onSkinChanged applies theme images, rounded backgrounds and text
 * colors to the views found by initViews, so it must run after them.
 */
package com.telbetia.sr.mobile.ui.device.recite;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaRecord;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.CustomHorizontalProgressView;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RecitePoemGradeDetailActivity extends BaseActivity {
    private ImageView topBgView;
    private TextView gradeView;
    private TextView surpassPercentView;
    private TextView encouragementView;
    private TextView accuracyTitleView;
    private TextView accuracyView;
    private TextView integrityTitleView;
    private TextView integrityView;
    private TextView fluencyTitleView;
    private TextView fluencyView;
    private TextView poemTitleView;
    private TextView poemAuthorView;
    private TextView poemContentView;
    /**
     * Assigned in onCreate from the intent extra before initViews runs; bindGrade dereferences it
     * without a null check.
     */
    private MediaRecord poemGrade;

    private ImageView progressBgView;
    private CustomHorizontalProgressView accuracyProgress;
    private CustomHorizontalProgressView integrityProgress;
    private CustomHorizontalProgressView fluencyProgress;
    private ImageView poemBgView;


    // Misread words (or every sentence of a rejected recitation) are shown in red
    private String buildPoemContentHtml(MediaRecord poemGrade) {
        // The JSON must be an object holding IsRejected and Sentences; Gson's get returns null for
        // an absent key, so a missing one throws when it is converted.
        String xmlJson = poemGrade.getXmlJson();
        StringBuilder sb = new StringBuilder();

        JsonObject resultObject = new JsonParser().parse(xmlJson).getAsJsonObject();
        boolean rejected = resultObject.get("IsRejected").getAsBoolean();
        JsonArray sentenceArray = resultObject.get("Sentences").getAsJsonArray();

        String word;
        // Each sentence ends with a line break, so it shows as one line; words within a sentence
        // are joined with no separator. Example: words A (DpType 0) and B (DpType 2) give black A,
        // red B, then <br />.
        for (int i = 0; i < sentenceArray.size(); i++) {
            if (rejected) {
                word = sentenceArray.get(i).getAsJsonObject().get("Sentence").getAsString();
                sb.append("<font color='#ff6464'>");
                sb.append(word);
                sb.append("</font>");
            } else {
                JsonArray wordsArray = sentenceArray.get(i).getAsJsonObject().get("Words").getAsJsonArray();
                for (JsonElement wordsElement : wordsArray) {
                    JsonObject wordObject = wordsElement.getAsJsonObject();
                    word = wordObject.get("Word").getAsString();
                    // Any nonzero DpType counts as a misread word, whatever its value.
                    if (wordObject.get("DpType").getAsInt() != 0) {
                        sb.append("<font color='#ff6464'>");
                        sb.append(word);
                        sb.append("</font>");
                    } else {
                        sb.append("<font color='#000000'>");
                        sb.append(word);
                        sb.append("</font>");
                    }
                }
            }
            sb.append("<br />");
        }
        return sb.toString();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.achievements);

        topBgView = findViewById(R.id.iv_top_bg);
        progressBgView = findViewById(R.id.iv_progress_bg);
        poemBgView = findViewById(R.id.iv_poem_bg);

        gradeView = findViewById(R.id.tv_grade);
        surpassPercentView = findViewById(R.id.tv_surpass_percent);
        encouragementView = findViewById(R.id.tv_encouragement);
        accuracyTitleView = findViewById(R.id.tv_accuracy_title);
        accuracyView = findViewById(R.id.tv_accuracy);
        integrityTitleView = findViewById(R.id.tv_integrity_title);
        integrityView = findViewById(R.id.tv_integrity);
        fluencyTitleView = findViewById(R.id.tv_fluency_title);
        fluencyView = findViewById(R.id.tv_fluency);
        poemTitleView = findViewById(R.id.tv_poem_title);
        poemAuthorView = findViewById(R.id.tv_poem_author);
        poemContentView = findViewById(R.id.tv_poem_content);

        accuracyProgress = findViewById(R.id.pv_accuracy);
        integrityProgress = findViewById(R.id.pv_integrity);
        fluencyProgress = findViewById(R.id.pv_fluency);

        bindGrade();
    }

    private void bindGrade() {
        // The overall score is concatenated directly with the localized suffix string.
        gradeView.setText(poemGrade.getScore() + getString(R.string.score));
        String contentHtml = buildPoemContentHtml(poemGrade);
        // Html.fromHtml is what turns the font tags into colored spans; setting the raw string
        // would show the tags as text.
        poemContentView.setText(Html.fromHtml(contentHtml));

        // Lower bounds are inclusive and checked from the top: 90 and up, 75 to 89, 60 to 74,
        // below 60. A score of 75 fails the first test and gets the second message.
        if (poemGrade.getScore() >= 90) {
            encouragementView.setText(getString(R.string.poem_ise_encouragement_1));
        } else if (poemGrade.getScore() >= 75) {
            encouragementView.setText(getString(R.string.poem_ise_encouragement_2));
        } else if (poemGrade.getScore() >= 60) {
            encouragementView.setText(getString(R.string.poem_ise_encouragement_3));
        } else {
            encouragementView.setText(getString(R.string.poem_ise_encouragement_4));
        }
        poemTitleView.setText(poemGrade.getPoemName());
        poemAuthorView.setText(poemGrade.getPoets());
        // Parsed again here; each sub-score is optional, and an absent one leaves its label and
        // bar as inflated from the layout.
        JsonObject jsonObject = new JsonParser().parse(poemGrade.getXmlJson()).getAsJsonObject();
        if (jsonObject.has("AccuracyScore")) {
            int score = jsonObject.get("AccuracyScore").getAsInt();
            accuracyView.setText(score + "%");
            // The same integer feeds the label and the bar, so 85 shows "85%" and sets progress
            // 85.
            accuracyProgress.setProgress(score);
        }
        if (jsonObject.has("IntegrityScore")) {
            int score = jsonObject.get("IntegrityScore").getAsInt();
            integrityView.setText(score + "%");
            integrityProgress.setProgress(score);
        }
        if (jsonObject.has("FluencyScore")) {
            int score = jsonObject.get("FluencyScore").getAsInt();
            fluencyView.setText(score + "%");
            fluencyProgress.setProgress(score);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_poem_grade_detail);

        // This key must match the one the launching code uses; a mismatch yields null and a crash
        // in bindGrade.
        poemGrade = getIntent().getParcelableExtra("INTENT_KEY_POEM_ISE_GRADE_INFO");

        // initViews must come before onSkinChanged, which styles fields assigned only inside
        // initViews.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Only these images, backgrounds and titles are restyled; the grade, encouragement and
        // poem content text keep their layout colors, and the content colors come from the font
        // tags.
        ViewStyles.setImageFromResource(RecitePoemGradeDetailActivity.this, topBgView, "ic_poem_result_bg");
        ViewStyles.setRoundedBackground(progressBgView, "color_4", R.dimen.size_8);
        ViewStyles.setRoundedBackground(poemBgView, "color_4", R.dimen.size_8);

        ViewStyles.setTextColorStyle(accuracyTitleView, "text_color_3");
        ViewStyles.setTextColorStyle(accuracyView, "text_color_3");
        ViewStyles.setTextColorStyle(integrityTitleView, "text_color_3");
        ViewStyles.setTextColorStyle(integrityView, "text_color_3");
        ViewStyles.setTextColorStyle(fluencyTitleView, "text_color_3");
        ViewStyles.setTextColorStyle(fluencyView, "text_color_3");

        ViewStyles.setTextColorStyle(poemTitleView, "text_color_3");
        ViewStyles.setTextColorStyle(poemAuthorView, "text_color_3");
    }
}
