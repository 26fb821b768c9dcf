/*
 * Shows a child's English card study report and lets the user share it as a JPEG screenshot. The
 * report has a six-axis radar chart of ability percentages, two summary lines, a three-column grid
 * of card-group progress, and six finished/total rows with proportional bars. onCreate binds the
 * views, then starts three requests; each PendingTask callback toggles the loading indicator and,
 * on success, reads its results from the request extras into its own views. Sharing needs the
 * external-storage write permission. onShareClick, requestStoragePermission and
 * onRequestPermissionsResult route between taking the screenshot, a notice dialog, a rationale
 * dialog and a dialog that leads to system settings, and these dialogs are built lazily and kept
 * in fields for reuse.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.CardGroupProgress;
import com.telbetia.sr.mobile.controller.content.ProgressSummary;
import com.telbetia.sr.mobile.controller.content.StudyReport;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.RadarChartView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Extends BaseActivity, which supplies the inherited toolbar helpers, showLoading/hideLoading and
 * onSkinChanged used throughout.
 */
public class EnglishCardStudyReportActivity extends BaseActivity {

    /**
     * Non-cancelable notice shown while the system permission prompt is up; it is created on the
     * first request, reshown later, and dismissed by whichever result or dialog path ends the
     * flow.
     */
    private PermissionNoticeDialog noticeDialog;

    private RadarChartView radarChart;
    /**
     * Filled by showSummaryTexts with the formatted study amount.
     */
    private TextView totalNumbersText;
    /**
     * Hidden in initViews when the child has no group name, but showSummaryTexts still sets its
     * text.
     */
    private TextView beatNumbersText;

    /**
     * Adapter for the three-column card-group grid; it starts empty and is filled by
     * loadProgressList.
     */
    private ProgressAdapter progressAdapter;

    /**
     * Text and bar pairs for the six finished/total rows; updateProgressRows pairs each TextView
     * with the ImageView of the same prefix.
     */
    private TextView monophthongText;
    private TextView diphthongText;
    private TextView voicelessText;
    private TextView voicedText;
    private TextView letterText;
    private TextView wordText;

    /**
     * Bars whose end margin is set so that their drawn length shrinks in proportion to the
     * unfinished items.
     */
    private ImageView monophthongIcon;
    private ImageView diphthongIcon;
    private ImageView voicelessIcon;
    private ImageView voicedIcon;
    private ImageView letterIcon;
    private ImageView wordIcon;

    /**
     * Rationale dialog, built on first use by showPermissionRationaleDialog.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Settings-guide dialog, built once, so its message keeps the permission name from the first
     * call.
     */
    private ConfirmDialog storageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_card_study_report);

        // Views must be bound before loadData, because the request callbacks write into the fields
        // set here.
        initViews();
        onSkinChanged();
        loadData();
    }

    /**
     * Binds every view field, fills the child header, sets up the radar axes and progress grid,
     * and wires the three detail openers.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.ai_english_study_report);
        setRightIconAction(this::onShareClick, "ic_topbar_share");

        // Header data comes from the device controller's current child.
        FamilyChild child = AppManager.getInstance().getDeviceController().getCurrentChild();

        ImageView iconImageView = findViewById(R.id.iv_child_icon);
        // Glide loads whatever getGroupId returns as the avatar source.
        Glide.with(this).load(child.getGroupId()).into(iconImageView);

        TextView nameTextView = findViewById(R.id.tv_child_name);
        ViewGroup sexAndAgeLayout = findViewById(R.id.layout_sex_and_age);
        ImageView ivChildSex = findViewById(R.id.iv_child_sex);
        TextView ageTextView = findViewById(R.id.tv_child_age);

        radarChart = findViewById(R.id.radar_chart_view);
        totalNumbersText = findViewById(R.id.tv_total_numbers);
        beatNumbersText = findViewById(R.id.tv_beat_numbers);

        // An empty group name hides the name, the sex/age row and the same-age comparison line;
        // otherwise all three are filled and the comparison line is made visible.
        if (!TextUtils.isEmpty(child.getGroupName())) {
            nameTextView.setText(child.getGroupName());
            // Any sex other than Sex.Man gets the woman icon.
            if (child.getSex() == Sex.Man) {
                ivChildSex.setImageResource(R.drawable.common_ic_man);
            } else {
                ivChildSex.setImageResource(R.drawable.common_ic_woman);
            }
            ageTextView.setText(BirthdayUtils.getCappedAgeText(child.getBirthday()));

            beatNumbersText.setVisibility(View.VISIBLE);
        } else {
            nameTextView.setVisibility(View.GONE);
            sexAndAgeLayout.setVisibility(View.GONE);
            beatNumbersText.setVisibility(View.GONE);
        }

        radarChart.disableRotationAnimation();
        // The axis order (phonetic symbols, words, speaking, listening, phrases, sentence
        // patterns) must match the order of dimensionValues in loadOverview, and each axis maximum
        // of 100 matches those values being percentages.
        RadarChartView.Dimension[] dimensions = new RadarChartView.Dimension[] {
                new RadarChartView.Dimension("音标", 100),
                new RadarChartView.Dimension("单词", 100),
                new RadarChartView.Dimension("口语", 100),
                new RadarChartView.Dimension("听力", 100),
                new RadarChartView.Dimension("短语", 100),
                new RadarChartView.Dimension("句型", 100)
        };
        radarChart.setDimensions(dimensions);
        // Grid levels and the minimum value go straight to RadarChartView; the minimum is a
        // dimension resource converted to pixels.
        radarChart.setGridLevels(0, 0, 0);
        radarChart.setMinDimensionValue(getResources().getDimensionPixelSize(R.dimen.size_5));

        RecyclerView progressRecyclerView = findViewById(R.id.rv_progress);
        progressRecyclerView.setHasFixedSize(true);
        // Three cells per row for the card-group progress items.
        progressRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        progressAdapter = new ProgressAdapter();
        progressRecyclerView.setAdapter(progressAdapter);

        ViewGroup phoneticLayout = findViewById(R.id.layout_phonetic_symbol);
        ViewGroup letterLayout = findViewById(R.id.layout_letter);
        ViewGroup wordLayout = findViewById(R.id.layout_word);

        // Static method references fit View.OnClickListener because each one takes the clicked
        // View and starts its details screen from that view's context.
        phoneticLayout.setOnClickListener(EnglishCardStudyReportActivity::openPhoneticDetails);
        letterLayout.setOnClickListener(EnglishCardStudyReportActivity::openLetterDetails);
        wordLayout.setOnClickListener(EnglishCardStudyReportActivity::openWordDetails);

        monophthongText = findViewById(R.id.tv_monophthong_progress);
        diphthongText = findViewById(R.id.tv_diphthong_progress);
        voicelessText = findViewById(R.id.tv_voiceless_consonant_progress);
        voicedText = findViewById(R.id.tv_voiced_consonant_progress);
        letterText = findViewById(R.id.tv_letter_progress);
        wordText = findViewById(R.id.tv_word_progress);

        monophthongIcon = findViewById(R.id.iv_monophthong_progress);
        diphthongIcon = findViewById(R.id.iv_diphthong_progress);
        voicelessIcon = findViewById(R.id.iv_voiceless_consonant_progress);
        voicedIcon = findViewById(R.id.iv_voiced_consonant_progress);
        letterIcon = findViewById(R.id.iv_letter_progress);
        wordIcon = findViewById(R.id.iv_word_progress);
    }

    /**
     * Starts three separate requests one after another; each has its own callback and updates only
     * its own views.
     */
    private void loadData() {
        loadOverview();
        loadProgressList();
        loadPhoneticProgress();
    }

    private void loadOverview() {
        // The callback is bound before getCapabilityMap sends the request at the end of this
        // method.
        final BaseApiRequest getOverviewRequest = new BaseApiRequest();
        getOverviewRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Getting shows the loading indicator and any finished state hides it; a
                // retryCount of 0 is the only case treated as success, and any other value is
                // passed to DialogUtil.showHintDialog.
                if (getOverviewRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (getOverviewRequest.isFinished()) {
                    hideLoading();
                    int retryCount = getOverviewRequest.retryCount;
                    if (retryCount == 0) {
                        // The StudyReport is read from the extras under the object key.
                        StudyReport report = (StudyReport) getOverviewRequest.extras.get("RESP_MAP_KEY_OBJECT");
                        // Each axis value is achieved*100/total in integer arithmetic, which
                        // truncates: 45 of 60 gives 4500/60 = 75, and 2 of 3 gives 200/3 = 66.
                        int phoneticPercent = report.getPhoneticAbility().getAchieveScore() * 100 /
                                report.getPhoneticAbility().getTotalScore();
                        int wordPercent = report.getWordAbility().getAchieveScore() * 100 /
                                report.getWordAbility().getTotalScore();
                        int oralPercent = report.getOralAbility().getAchieveScore() * 100 /
                                report.getOralAbility().getTotalScore();
                        int listenPercent = report.getListenAbility().getAchieveScore() * 100 /
                                report.getListenAbility().getTotalScore();
                        int phrasePercent = report.getPhrasalAbility().getAchieveScore() * 100 /
                                report.getPhrasalAbility().getTotalScore();
                        int sentencePercent = report.getSentencePatternAbility().getAchieveScore() * 100 /
                                report.getSentencePatternAbility().getTotalScore();
                        int[] dimensionValues = {
                                phoneticPercent,
                                wordPercent,
                                oralPercent,
                                listenPercent,
                                phrasePercent,
                                sentencePercent
                        };
                        int color = getResources().getColor(R.color.red_ff6464_alpha_70p);
                        // The six percentages form one series, drawn in this semi-transparent red
                        // over the axes set in initViews.
                        radarChart.addSeries(0, 0, color, dimensionValues);

                        // The study amount is formatted by ContentActions.formatCount; the defeat
                        // number is passed through unchanged.
                        showSummaryTexts(
                                ContentActions.formatCount(report.getStudyAmount()),
                                report.getDefeatNumber()
                        );

                    } else {
                        DialogUtil.showHintDialog(EnglishCardStudyReportActivity.this, retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getCapabilityMap(getOverviewRequest);
    }

    private void loadProgressList() {
        final BaseApiRequest getProgressRequest = new BaseApiRequest();
        // Same state handling as loadOverview: loading while Getting, success only when retryCount
        // is 0.
        getProgressRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (getProgressRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (getProgressRequest.isFinished()) {
                    hideLoading();
                    int retryCount = getProgressRequest.retryCount;
                    if (retryCount == 0) {
                        // The list is stored under the list key, and the adapter keeps this same
                        // reference rather than a copy.
                        ArrayList<CardGroupProgress> progressList =
                                (ArrayList<CardGroupProgress>) getProgressRequest.extras.get("RESP_MAP_KEY_LIST");
                        progressAdapter.setItems(progressList);
                        // Required because setItems only swaps the reference and does not notify
                        // the RecyclerView.
                        progressAdapter.notifyDataSetChanged();

                    } else {
                        DialogUtil.showHintDialog(EnglishCardStudyReportActivity.this, retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getKnowledgePointStats(getProgressRequest);
    }

    /**
     * Colors the inserted numbers orange. The total span covers characters 0 to
     * totalNumbers.length(), so that string resource must put the number first. The beat span
     * starts at index 3, so its resource must place the value after exactly three characters; for
     * example, beatNumbers "85" colors characters 3 and 4.
     */
    private void showSummaryTexts(String totalNumbers, String beatNumbers) {
        SpannableString totalText = new SpannableString(getString(R.string.some_people_already_study_card, totalNumbers));
        totalText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.orange_ff8200)),
                0,
                totalNumbers.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        SpannableString beatText = new SpannableString(getString(R.string.you_beat_some_percent_user_of_same_age, beatNumbers));
        beatText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.orange_ff8200)),
                3,
                3 + beatNumbers.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        totalNumbersText.setText(totalText);
        beatNumbersText.setText(beatText);
    }

    private void loadPhoneticProgress() {
        final BaseApiRequest getPhoneticProgressRequest = new BaseApiRequest();
        // Same state handling as loadOverview; on success the six ProgressSummary objects are read
        // from the extras, one per key.
        getPhoneticProgressRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (getPhoneticProgressRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (getPhoneticProgressRequest.isFinished()) {
                    hideLoading();
                    int retryCount = getPhoneticProgressRequest.retryCount;
                    if (retryCount == 0) {
                        ProgressSummary monophthongProgress = (ProgressSummary) getPhoneticProgressRequest.extras.get(
                                "RESP_MAP_KEY_MONOPHTHONG"
                        );
                        ProgressSummary diphthongProgress = (ProgressSummary) getPhoneticProgressRequest.extras.get(
                                "RESP_MAP_KEY_DIPHTHONG"
                        );
                        ProgressSummary voicelessConsonantProgress = (ProgressSummary) getPhoneticProgressRequest.extras.get(
                                "RESP_MAP_KEY_VOICELESS_CONSONANT"
                        );
                        ProgressSummary voicedConsonantProgress = (ProgressSummary) getPhoneticProgressRequest.extras.get(
                                "RESP_MAP_KEY_VOICED_CONSONANT"
                        );
                        ProgressSummary letterProgress = (ProgressSummary) getPhoneticProgressRequest.extras.get(
                                "RESP_MAP_KEY_LETTER"
                        );
                        ProgressSummary wordProgress = (ProgressSummary) getPhoneticProgressRequest.extras.get(
                                "RESP_MAP_KEY_WORD"
                        );
                        // All six finished counts come first, then all six totals in the same
                        // category order; swapping the two halves would put totals in the
                        // numerator of every row.
                        updateProgressRows(
                                monophthongProgress.getFinishedNum(),
                                diphthongProgress.getFinishedNum(),
                                voicelessConsonantProgress.getFinishedNum(),
                                voicedConsonantProgress.getFinishedNum(),
                                letterProgress.getFinishedNum(),
                                wordProgress.getFinishedNum(),
                                monophthongProgress.getSum(),
                                diphthongProgress.getSum(),
                                voicelessConsonantProgress.getSum(),
                                voicedConsonantProgress.getSum(),
                                letterProgress.getSum(),
                                wordProgress.getSum()
                        );
                    } else {
                        DialogUtil.showHintDialog(EnglishCardStudyReportActivity.this, retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getStudyProgress(getPhoneticProgressRequest);
    }

    /**
     * Fans the twelve counts out to setProgressRow, one call per category with its matching text
     * and bar.
     */
    private void updateProgressRows(int monophthongFinishedNumber,
                                    int diphthongFinishedNumber,
                                    int voicelessConsonantFinishedNumber,
                                    int voicedConsonantFinishedNumber,
                                    int letterFinishedNumber,
                                    int wordFinishedNumber,
                                    int monophthongTotalNumber,
                                    int diphthongTotalNumber,
                                    int voicelessConsonantTotalNumber,
                                    int voicedConsonantTotalNumber,
                                    int letterTotalNumber,
                                    int wordTotalNumber) {
        setProgressRow(
                monophthongFinishedNumber,
                monophthongTotalNumber,
                monophthongText,
                monophthongIcon
        );
        setProgressRow(
                diphthongFinishedNumber,
                diphthongTotalNumber,
                diphthongText,
                diphthongIcon
        );
        setProgressRow(
                voicelessConsonantFinishedNumber,
                voicelessConsonantTotalNumber,
                voicelessText,
                voicelessIcon
        );
        setProgressRow(
                voicedConsonantFinishedNumber,
                voicedConsonantTotalNumber,
                voicedText,
                voicedIcon
        );
        setProgressRow(
                letterFinishedNumber,
                letterTotalNumber,
                letterText,
                letterIcon
        );
        setProgressRow(
                wordFinishedNumber,
                wordTotalNumber,
                wordText,
                wordIcon
        );
    }

    /**
     * Renders "value/total" with the slash and total in grey, then shortens the bar by the
     * unfinished fraction. For example, value 3 and total 12 give "3/12" with splitIndex 1, so
     * "/12" is grey, and the end margin is (12-3)/12 = 0.75 of the width, 300 px of a 400 px bar.
     */
    private void setProgressRow(int value, int total, TextView progressText, ImageView imageView) {
        // Locale.CHINA formats the numbers with ASCII digits around a literal slash, which indexOf
        // then finds.
        String text = String.format(Locale.CHINA, "%1$d/%2$d", value, total);
        int splitIndex = text.indexOf(LETTER_INDEX_SPLIT);

        Spannable spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.grey_999999)),
                splitIndex,
                spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        progressText.setText(spannable);

        // 布局进行中时宽度未定，等布局完成后再设置进度条的右边距
        if (imageView.isInLayout()) {
            // The listener runs after the layout pass finishes and posts the margin change, so the
            // layout params are not altered inside that pass.
            imageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    postUpdateBarWidth(total, value, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        } else {
            // Outside a layout pass the current width is used directly; a width of 0 gives a
            // margin of 0.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMarginEnd((int) (((float)(total - value) / total) * imageView.getWidth()));
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Separator that setProgressRow searches for to start the grey span; it must match the slash
     * in the format string.
     */
    private static final String LETTER_INDEX_SPLIT = "/";

    /**
     * Bridges the OnLayoutChangeListener signature to updateBarWidth; only the new left and right
     * are used, and the update is posted to the view's message queue.
     */
    private static void postUpdateBarWidth(
            int total,
            int value,
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft, int oldTop,
            int oldRight, int oldBottom
    ) {
        v.post(() -> updateBarWidth(v, total, value, right, left));
    }

    /**
     * Uses right - left, the width just laid out, as the full bar length, with the same margin
     * formula as the direct branch in setProgressRow.
     */
    private static void updateBarWidth(View v, int total, int value, int right, int left) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        layoutParams.setMarginEnd((int) (((float)(total - value) / total) * (right - left)));
        v.setLayoutParams(layoutParams);
    }

    /**
     * Each of these openers starts its details activity with an intent that carries no extras.
     */
    private static void openPhoneticDetails(View v) {
        Intent intent = new Intent(v.getContext(), PhoneticSymbolCardsStudyDetailsActivity.class);
        v.getContext().startActivity(intent);
    }

    private static void openLetterDetails(View v) {
        Intent intent = new Intent(v.getContext(), LetterCardsStudyDetailsActivity.class);
        v.getContext().startActivity(intent);
    }

    private static void openWordDetails(View v) {
        Intent intent = new Intent(v.getContext(), WordCardsStudyDetailsActivity.class);
        v.getContext().startActivity(intent);
    }

    /**
     * Shares at once if the permission is already granted; otherwise the permission flow runs
     * first, and the granted result calls shareScreenshot.
     */
    private void onShareClick(View v) {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            shareScreenshot();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Renders the full report content into a bitmap, compresses it to JPEG bytes, and opens
     * ShareDialog with those bytes.
     */
    private void shareScreenshot() {
        // 构造一个可分享的截图
        View contentView = findViewById(R.id.layout_content);
        ViewGroup shareLayout = contentView.findViewById(R.id.layout_share);
        TextView usingRobotText = contentView.findViewById(R.id.tv_using_robot);

        // The share-only views are shown just for the capture and are hidden again in the finally
        // block.
        shareLayout.setVisibility(View.VISIBLE);
        usingRobotText.setVisibility(View.VISIBLE);

        // Width is forced to the screen width and height is left unspecified, so the whole
        // content, including any part scrolled off screen, is measured and laid out at the origin
        // before drawing.
        int w = View.MeasureSpec.makeMeasureSpec(AndroidUtils.getScreenWidth(this), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        // Stays null only when compression throws, and in that case the method returns before the
        // share dialog.
        byte[] shareContent = null;
        Canvas canvas = new Canvas(bitmap);
        contentView.draw(canvas);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 100 into memory; the format has no alpha channel, so the ARGB_8888
            // alpha is discarded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            shareContent = baos.toByteArray();
        } catch (Exception e) {
            return;
        } finally {
            bitmap.recycle();
            shareLayout.setVisibility(View.GONE);
            usingRobotText.setVisibility(View.GONE);
        }

        // Platform ids and the other ShareDialog arguments are fixed here; only the image bytes
        // come from this capture.
        List<Integer> platformIds = Arrays.asList(1, 4, 8);
        ShareDialog.show(
                this,
                platformIds,
                1,
                null,
                null,
                null,
                null,
                shareContent
        );
    }

    /**
     * Binds CardGroupProgress items into grid cells that show the total, the finished count and
     * the name.
     */
    private static final class ProgressAdapter
        extends RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder> {

        /**
         * Null until the first successful response; getItemCount treats null as empty.
         */
        private ArrayList<CardGroupProgress> items;

        private void setItems(ArrayList<CardGroupProgress> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ProgressViewHolder holder, int position) {
            CardGroupProgress itemBean = items.get(position);
            holder.totalText.setText(String.valueOf(itemBean.getTotal()));
            holder.progressText.setText(String.valueOf(itemBean.getFinished()));
            holder.nameText.setText(itemBean.getName());
            // The up arrow shows only when at least one item is finished; the else branch matters
            // because recycled holders keep their previous visibility.
            if (itemBean.getFinished() <= 0) {
                holder.upArrowIcon.setVisibility(View.GONE);
            } else {
                holder.upArrowIcon.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProgressViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private static final class ProgressViewHolder extends RecyclerView.ViewHolder {

            private TextView totalText;
            private TextView progressText;
            private TextView nameText;
            private ImageView upArrowIcon;

            /**
             * Inflates with attachToRoot false because RecyclerView attaches item views itself.
             */
            public ProgressViewHolder(@NonNull ViewGroup parent) {
                super(
                    LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_english_study_progress, parent, false)
                );
                this.totalText = itemView.findViewById(R.id.tv_item_total);
                this.progressText = itemView.findViewById(R.id.tv_item_progress);
                this.nameText = itemView.findViewById(R.id.tv_item_name);
                this.upArrowIcon = itemView.findViewById(R.id.iv_item_up_arrow);
            }
        }
    }

    /**
     * Closes the settings dialog and the notice, then opens this app's system details page using a
     * package URI built from its package name; any exception from starting it is ignored, leaving
     * the user here.
     */
    private void onOpenSettingsClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        // 到设置页中
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            // 只处理这么多了
        }
    }

    /**
     * Cancel path: closes both dialogs, and nothing is shared.
     */
    private void onSettingsCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    /**
     * Only delegates to the base class; onCreate calls it after initViews.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code passed in requestStoragePermission; other codes get only the
        // super call.
        if (requestCode == 101) {
            // If granted, the screenshot is taken and shared and the notice is dropped. If denied
            // while a rationale may be shown, the rationale dialog offers to ask again. Otherwise
            // the settings-guide dialog is shown. Only permissions[0] is checked because a single
            // permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot();
                if (noticeDialog != null && noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showPermissionRationaleDialog();
            } else {
                showStoragePermissionDeniedDialog(permissions[0]);
            }
        }
    }

    /**
     * Rechecks the permission so it can be reentered from the rationale confirm. The notice dialog
     * is created once and reshown, and it stays up behind the system prompt until a result or
     * dialog path dismisses it.
     */
    public void requestStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            shareScreenshot();
        } else {
            if (noticeDialog == null) {
                noticeDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                        .setMessageRes(R.string.permission_storage_notice)
                        .setCancelable(false)
                        .show();
            } else if (!noticeDialog.isShowing()) {
                noticeDialog.show();
            }
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
        }
    }

    /**
     * Maps the permission to a display name; any other permission leaves the name empty.
     */
    private void showStoragePermissionDeniedDialog(String permission) {
        String permissionName = "";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.external_storage);
                break;
        }

        // Built only on the first call, so later calls reuse the first message.
        if (storageDialog == null) {
            storageDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                    .setPositiveButton(R.string.go_setting, this::onOpenSettingsClick)
                    .setNegativeButton(R.string.cancel, this::onSettingsCancelClick)
                    .create();
        }
        storageDialog.show();
    }

    /**
     * Confirming reenters requestStoragePermission, which asks the system again with code 101.
     */
    private void onRationaleConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestStoragePermission();
    }

    /**
     * Declining the rationale closes it and the notice, and nothing is shared.
     */
    private void onRationaleCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    /**
     * Shows the rationale dialog, building it on first use and reusing it for each later rationale
     * result.
     */
    private void showPermissionRationaleDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, this::onRationaleConfirmClick)
                    .setNegativeButton(R.string.cancel, this::onRationaleCancelClick)
                    .create();
        }
        confirmDialog.show();
    }
}
