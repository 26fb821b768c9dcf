/*
 * Fetches one card's study report, fills the counters and a list of repeat-after sentences, and
 * plays a sentence's recording on tap. onCreate picks which card views show from the type, sets up
 * the list and starts loadDetail. loadDetail's bound task shows loading and passes the report to
 * showReport. The sentences list is shared: showReport refills it and SentenceAdapter reads it by
 * position. A single MediaPlayer is kept; play releases the old one first, and completion, an
 * IOException in setup and onPause release it too.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ReadingReport;
import com.telbetia.sr.mobile.databinding.ActivityOneCardStudyDetailsBinding;
import com.telbetia.sr.mobile.databinding.ItemEnglishCardListenAndRepeatBinding;
import com.telbetia.sr.mobile.databinding.ItemEnglishCardListenAndRepeatTestedBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Study record of one English card (the card id comes in INTENT_KEY_STRING): how often it was
 * studied, repeated after and practised, and every repeat-after sentence, with its score and
 * recording when it was scored. INTENT_KEY_TYPE tells the kind of card: 0 phonetic symbol, 1
 * letter, 2 word.
 */
public class OneCardStudyDetailsActivity extends BaseActivity {
    /**
     * Values of INTENT_KEY_TYPE; any value above TYPE_LETTER, such as 2, selects the word views.
     */
    private static final int TYPE_PHONETIC_SYMBOL = 0;
    private static final int TYPE_LETTER = 1;

    private ActivityOneCardStudyDetailsBinding binding;
    private String cardId;
    private int cardType;
    private final ArrayList<ReadingReport.ReadingSentence> sentences = new ArrayList<>();
    private SentenceAdapter adapter;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOneCardStudyDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        cardId = getIntent().getStringExtra("INTENT_KEY_STRING");
        // A missing type counts as a phonetic symbol card.
        cardType = getIntent().getIntExtra("INTENT_KEY_TYPE", TYPE_PHONETIC_SYMBOL);
        // Without a card id the screen closes before any view setup or request.
        if (TextUtils.isEmpty(cardId)) {
            finish();
            return;
        }

        setToolbarTitleRes(R.string.study_detail);
        binding.tvCardPhoneticSymbol.setVisibility(cardType == TYPE_PHONETIC_SYMBOL ? View.VISIBLE : View.GONE);
        binding.ivCardLetter.setVisibility(cardType == TYPE_LETTER ? View.VISIBLE : View.GONE);
        binding.ivCardLetterBg.setVisibility(cardType == TYPE_LETTER ? View.VISIBLE : View.GONE);
        // Every type above TYPE_LETTER shows the word text and its phonetic symbol, so 2 or any
        // larger value is treated as a word.
        binding.tvCardWord.setVisibility(cardType > TYPE_LETTER ? View.VISIBLE : View.GONE);
        binding.tvCardWordPhoneticSymbol.setVisibility(cardType > TYPE_LETTER ? View.VISIBLE : View.GONE);

        adapter = new SentenceAdapter();
        binding.rvListenAndRepeat.setLayoutManager(new LinearLayoutManager(this));
        binding.rvListenAndRepeat.setAdapter(adapter);

        // Styled before the request so the views already have their colours when data arrives.
        onSkinChanged();
        loadDetail();
    }

    private void loadDetail() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of 0 is success, and the report is then read from the extras
                    // under RESP_MAP_KEY_OBJECT; other values go to the hint dialog.
                    if (apiRequest.retryCount == 0) {
                        showReport((ReadingReport) apiRequest.extras.get("RESP_MAP_KEY_OBJECT"));
                    } else {
                        DialogUtil.showHintDialog(OneCardStudyDetailsActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getCardStudyDetail(apiRequest, cardId);
    }

    private void showReport(ReadingReport report) {
        binding.tvStudyCount.setText(String.valueOf(report.getStudyCnt()));
        binding.tvListenAndRepeatCount.setText(String.valueOf(report.getFollowReadCnt()));
        binding.tvPracticeCount.setText(String.valueOf(report.getPractiseCnt()));
        // The same counts fill the x_times strings; for example, a study count of 3 is passed as
        // that string's argument.
        binding.tvStudyTimes.setText(getString(R.string.x_times, report.getStudyCnt()));
        binding.tvListenAndRepeatTimes.setText(getString(R.string.x_times, report.getFollowReadCnt()));
        binding.tvPracticeTimes.setText(getString(R.string.x_times, report.getPractiseCnt()));

        // Cleared first so a reload does not append. A null detail list leaves it empty, and an
        // empty list hides the whole repeat-after section.
        sentences.clear();
        if (report.getFollowReadDetails() != null) {
            sentences.addAll(report.getFollowReadDetails());
        }
        binding.layoutSpeakAndRepeat.setVisibility(sentences.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void play(String audioUrl) {
        // Releases any player still held, so only one recording plays at a time.
        stopPlaying();
        player = new MediaPlayer();
        try {
            player.setDataSource(audioUrl);
            // Playback starts from the prepared callback, because prepareAsync returns before the
            // player is ready.
            player.setOnPreparedListener(MediaPlayer::start);
            // The player is released when the recording ends, which also clears the field for the
            // next play.
            player.setOnCompletionListener(mp -> stopPlaying());
            player.prepareAsync();
        } catch (IOException e) {
            stopPlaying();
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        // Releasing the player on pause keeps a recording from playing after the screen leaves the
        // foreground.
        super.onPause();
        stopPlaying();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(binding.tvStudy, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvListenAndRepeat, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvPractice, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvStudyCount, "text_color_2");
        ViewStyles.setTextColorStyle(binding.tvListenAndRepeatCount, "text_color_2");
        ViewStyles.setTextColorStyle(binding.tvPracticeCount, "text_color_2");
        ViewStyles.setTextColorStyle(binding.tvListenAndRepeatTitle, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvPracticeTitle, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvCardWord, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvCardPhoneticSymbol, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvCardWordPhoneticSymbol, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvCorrect, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvWrong, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvMiss, "text_color_5");
    }

    /**
     * A sentence that was scored shows its score and can play its recording; the others show
     * their text only.
     */
    private class SentenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_PLAIN = 0;
        private static final int TYPE_TESTED = 1;

        @Override
        public int getItemViewType(int position) {
            // A sentence with a null or empty score uses the plain row; any score string, even
            // "0", uses the tested row.
            return TextUtils.isEmpty(sentences.get(position).getScore()) ? TYPE_PLAIN : TYPE_TESTED;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TESTED) {
                ItemEnglishCardListenAndRepeatTestedBinding itemBinding =
                        ItemEnglishCardListenAndRepeatTestedBinding.inflate(getLayoutInflater(), parent, false);
                // An anonymous holder is enough because the binding is rebuilt from itemView in
                // onBindViewHolder.
                return new RecyclerView.ViewHolder(itemBinding.getRoot()) {
                };
            }
            ItemEnglishCardListenAndRepeatBinding itemBinding =
                    ItemEnglishCardListenAndRepeatBinding.inflate(getLayoutInflater(), parent, false);
            return new RecyclerView.ViewHolder(itemBinding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReadingReport.ReadingSentence sentence = sentences.get(position);
            // The view type is recomputed from the same sentence, so it matches the layout
            // inflated for this holder.
            if (getItemViewType(position) == TYPE_TESTED) {
                ItemEnglishCardListenAndRepeatTestedBinding itemBinding =
                        ItemEnglishCardListenAndRepeatTestedBinding.bind(holder.itemView);
                // Rows are numbered from 1.
                itemBinding.number.setText(String.valueOf(position + 1));
                itemBinding.content.setText(sentence.getText());
                itemBinding.score.setText(sentence.getScore());
                // The voice icon hides when there is no recording URL, though the click listener
                // is set either way.
                itemBinding.voice.setVisibility(TextUtils.isEmpty(sentence.getAudioUrl()) ? View.GONE : View.VISIBLE);
                itemBinding.voice.setOnClickListener(v -> play(sentence.getAudioUrl()));
                ViewStyles.setTextColorStyle(itemBinding.content, "text_color_3");
                ViewStyles.setTextColorStyle(itemBinding.score, "text_color_2");
            } else {
                ItemEnglishCardListenAndRepeatBinding itemBinding =
                        ItemEnglishCardListenAndRepeatBinding.bind(holder.itemView);
                itemBinding.number.setText(String.valueOf(position + 1));
                itemBinding.content.setText(sentence.getText());
                ViewStyles.setTextColorStyle(itemBinding.content, "text_color_3");
            }
        }

        @Override
        public int getItemCount() {
            return sentences.size();
        }
    }
}
