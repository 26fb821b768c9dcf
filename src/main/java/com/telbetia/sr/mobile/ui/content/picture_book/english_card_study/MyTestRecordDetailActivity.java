/*
 * Shows one saved English card test result: a header with stars, score, rank, time spent and the
 * share of others beaten, then a scrolling list that replays each question with the correct option
 * and the user's pick marked. onCreate builds the views and OptionAdapter first, then binds the
 * RankEntry passed in the launching intent, then registers the player receiver and binds
 * MediaPlayService. Tapping a speaker sends that clip and a row-specific tag to the service
 * binder. The service's local broadcasts store the current tag and player state in the activity,
 * and every row is then rebound so only the row whose tag matches animates its volume icon.
 * Pausing resets the player's playlist; destroying stops playback, unregisters the receiver and
 * unbinds the service.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Practise;
import com.telbetia.sr.mobile.controller.content.RankEntry;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * description: 我的测试记录详情
 */

public class MyTestRecordDetailActivity extends BaseActivity {
    /**
     * Header views are looked up in initViews and filled once by bindRankData from the intent's
     * RankEntry; nothing writes to them after onCreate.
     */
    private ImageView starView;
    private TextView scoreView;
    private TextView rankView;
    private TextView timeView;
    private TextView beatingView;
    /**
     * Created and stored in initViews, which runs before bindPlayService in onCreate, so it
     * already exists when playerReceiver first calls notifyDataSetChanged on it.
     */
    private OptionAdapter adapter;
    /**
     * Last player state reported by broadcast. It starts as Idle, so no row counts as playing
     * until a broadcast arrives. OptionAdapter.isTagPlaying reads it together with playerTag.
     */
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Null until onServiceConnected delivers the binder, and null again after
     * onServiceDisconnected. Every play method and onPause check for null first, so a tap before
     * the connection completes does nothing.
     */
    private MediaPlayService.MediaPlayBinder playerBinder;
    /**
     * Tag of the clip the player last reported, in the form produced by OptionAdapter.buildTag.
     * Each bind compares it with the row's own tags to choose which volume icon animates.
     */
    private String playerTag;
    /**
     * Binding is asynchronous: bindService in bindPlayService returns at once, and the binder
     * arrives later through this callback.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast relies on MediaPlayService returning its MediaPlayBinder, since this
            // connection is only ever passed to bindService for that service.
            playerBinder = (MediaPlayService.MediaPlayBinder)iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes later taps, onPause and unbindPlayService skip the
            // binder instead of calling into a service that is gone.
            playerBinder = null;
        }
    };
    /**
     * Registered with LocalBroadcastManager for BROADCAST_ACTION_MEDIA_PLAYER in bindPlayService
     * and unregistered in unbindPlayService, so it only fires while the activity is alive.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both fields are overwritten on every broadcast; an intent that lacks one of the
            // extras stores null in the matching field.
            playerTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playerState = (MediaPlayService.MediaPlayerState)intent
                    .getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            // Rebinds every row rather than only the affected ones, because the row that was
            // playing must stop its animation and the new one must start, and onBindViewHolder
            // finds both only by comparing tags.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Sets the toolbar title from the name extra, then fills the header and list from the
     * RankEntry extra. When that extra is absent only the title is set; the adapter keeps a null
     * list, so getItemCount returns 0 and the list stays empty.
     */
    private void bindRankData() {
        String name = getIntent().getStringExtra("INTENT_KEY_NAME");
        // The title is the name extra followed directly by the achievements string, with nothing
        // placed between them.
        setToolbarTitle2(String.format(Locale.CHINA, "%1$s%2$s", name, getString(R.string.achievements)));
        RankEntry rankEntry = getIntent().getParcelableExtra(
                "INTENT_KEY_ENGLISH_CARD_STUDY_TEST_RANK_DATA");
        if (rankEntry != null) {
            // Values 0 to 4 each pick their own star drawable; every other value, whether above 4
            // or below 0, falls through to the five-star image.
            int starNum = rankEntry.getStars();
            if (starNum == 0) {
                starView.setImageResource(R.drawable.common_ic_ai_card_star_zero);
            } else if (starNum == 1) {
                starView.setImageResource(R.drawable.common_ic_ai_card_star_one);
            } else if (starNum == 2) {
                starView.setImageResource(R.drawable.common_ic_ai_card_star_two);
            } else if (starNum == 3) {
                starView.setImageResource(R.drawable.common_ic_ai_card_star_three);
            } else if (starNum == 4) {
                starView.setImageResource(R.drawable.common_ic_ai_card_star_four);
            } else {
                starView.setImageResource(R.drawable.common_ic_ai_card_star_five);
            }
            // The score is rounded to one decimal place and a trailing ".0" is then cut: 95.0
            // formats as "95.0" and shows "95", while 87.46 formats as "87.5" and stays so.
            // Locale.CHINA keeps the decimal separator a dot, which the endsWith check depends on.
            String scoreText = String.format(Locale.CHINA, "%1$.1f", rankEntry.getScore());
            if (scoreText.length() > 0 && scoreText.endsWith(".0")) {
                // 去除小数点后面的0
                scoreText = scoreText.substring(0, scoreText.length() - 2);
            }
            scoreView.setText(scoreText);
            // Ranking is shown as a bare number; any suffix or label comes from the layout.
            rankView.setText(String.valueOf(rankEntry.getRanking()));
            // Cost time is split into whole sixties and the remainder for the minute and second
            // slots of x_minute_x_second: 125 gives 2 and 5.
            timeView.setText(getString(R.string.x_minute_x_second, rankEntry.getCostTime() / 60L, rankEntry.getCostTime() % 60L));
            // Beating is scaled by 100 and cast to int, which truncates toward zero rather than
            // rounding: 0.256 becomes 25.6 and then 25.
            beatingView.setText(String.valueOf((int)(rankEntry.getBeating() * 100.0F)));
            // setData only stores the list, so the notifyDataSetChanged call that follows is what
            // makes the list draw the new rows.
            adapter.setData(rankEntry.getPaperItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run before bindRankData, which writes into the header fields and into adapter, both of
     * which are assigned here.
     */
    private void initViews() {
        starView = findViewById(R.id.iv_star);
        rankView = findViewById(R.id.tv_rank);
        timeView = findViewById(R.id.tv_time);
        scoreView = findViewById(R.id.tv_score);
        beatingView = findViewById(R.id.tv_beating);

        RecyclerView rvList = findViewById(R.id.rv_list);
        // A vertical list. The decoration gets size_40 for all its sizes and color 0, which as an
        // ARGB int is fully transparent, so rows are separated by blank space.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The assignment inside the call also stores the adapter in the field that bindRankData
        // and playerReceiver use.
        rvList.setAdapter(adapter = new OptionAdapter());
        rvList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_40)
                .setColor(0)
                .build());

        // The content layout is given a minimum height equal to the scroll view's visible height,
        // so a short result still fills the whole screen area.
        NestedScrollView nestedScrollView = findViewById(R.id.nsv_content);
        ConstraintLayout contentLayout = findViewById(R.id.cl_content);
        ViewTreeObserver viewTreeObserver = nestedScrollView.getViewTreeObserver();
        // The scroll view's height is zero before its first layout pass, so it can only be read
        // reliably inside a global layout callback.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获得视图树监听器后,可以得到某个控件的宽与高等属性
                //然后一定要将视图树监听器销毁
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The listener removes itself before setting the height, so this runs once;
                // setMinHeight can request another layout, which would otherwise call back into
                // this method again.
                contentLayout.setMinHeight(nestedScrollView.getHeight());
            }
        });
    }

    /**
     * Turns each Practise into one of five row layouts. getItemViewType maps the Practise type
     * code to a view type, onCreateViewHolder maps that to a holder class, and onBindViewHolder
     * then picks the binding by the holder's class. Single-choice rows read three options and the
     * first choice; matching rows gather up to three groups and hide any group that is incomplete.
     * Audio taps go through the activity's binder, and animation state comes from the activity's
     * playerTag and playerState.
     */
    private class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These are RecyclerView view types, not the Practise type codes; getItemViewType
         * translates one into the other.
         */
        private static final int VIEW_TYPE_TEXT_OPTION = 0;
        private static final int VIEW_TYPE_PICTURE_OPTION = 1;
        private static final int VIEW_TYPE_PICTURE_MULTIPLE = 2;
        private static final int VIEW_TYPE_AUDIO_OPTION = 3;
        private static final int VIEW_TYPE_TEXT_MULTIPLE = 4;
        /**
         * Null until setData is called. getItemCount treats null as zero rows, and RecyclerView
         * only asks for view types and binds for positions below that count.
         */
        private List<Practise> items;
        /**
         * One list shared by every FrameAnimator the holders build. It is filled in the
         * constructor, which runs before any holder exists. Its third entry, volume3, is also the
         * icon each bind sets on a speaker that is not playing.
         */
        private ArrayList<Integer> volumeIconIds = new ArrayList<>();

        public OptionAdapter() {
            volumeIconIds.add(R.drawable.common_ic_ai_card_detail_volume1_light);
            volumeIconIds.add(R.drawable.common_ic_ai_card_detail_volume2_light);
            volumeIconIds.add(R.drawable.common_ic_ai_card_detail_volume3_light);
        }

        /**
         * Including the position keeps the same clip in two rows apart, so only the tapped row
         * animates; the option index separates clips within one row. Position 3, option 0 and
         * "a.mp3" give "MusicTag_3_0_a.mp3".
         */
        private String buildTag(int position, int option, String value) {
            return "MusicTag_" + position + "_" + option + "_" + value;
        }

        /**
         * True only when the last broadcast named exactly this tag and reported Started; any other
         * reported state, or a different tag, leaves the row's icon still.
         */
        private boolean isTagPlaying(String tag) {
            return CommonUtils.isEqualSafe(playerTag, tag)
                    && playerState == MediaPlayService.MediaPlayerState.Started;
        }

        /**
         * Hands the clip and its tag to playOrStop on the binder. The view is not changed here:
         * the service's broadcast updates playerTag and playerState, and the rebind that follows
         * starts or stops the animation. Does nothing while no binder is connected.
         */
        private void playFirstAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        /**
         * Question speaker of a picture-option row; same binder call and null check as
         * playFirstAudio.
         */
        private void playSecondAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        /**
         * First option speaker of an audio-option row, whose tag uses option index 0.
         */
        private void playThirdAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        /**
         * Second option speaker of an audio-option row, whose tag uses option index 1.
         */
        private void playFourthAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        /**
         * Third option speaker of an audio-option row, whose tag uses option index 2.
         */
        private void playFifthAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        /**
         * Group 0 speaker of a picture matching row; its audio comes from that group's question
         * option.
         */
        private void playSixthAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        /**
         * Group 1 speaker of a picture matching row, tagged with index 1.
         */
        private void playSeventhAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        /**
         * Group 2 speaker of a picture matching row, tagged with index 2.
         */
        private void playEighthAudio(String optionAudio, String tag, View v) {
            if (playerBinder != null) {
                playerBinder.playOrStop(optionAudio, tag);
            }
        }

        @Override
        public int getItemCount() {
            // A null list means no rows, as when the intent carried no RankEntry.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type code 2 maps to picture options, 6 to picture matching, 7 to audio options and 8
            // to text matching. Every other code falls to the text option layout, including 1, 3,
            // 4 and 5, which that layout's bind code tells apart.
            int type = items.get(position).getPractiseType();
            switch (type) {
                case 2:
                    return VIEW_TYPE_PICTURE_OPTION;
                case 6:
                    return VIEW_TYPE_PICTURE_MULTIPLE;
                case 7:
                    return VIEW_TYPE_AUDIO_OPTION;
                case 8:
                    return VIEW_TYPE_TEXT_MULTIPLE;
                default:
                    return VIEW_TYPE_TEXT_OPTION;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The default branch means holder is assigned for every view type before it is
            // returned, so the @NonNull contract holds.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_PICTURE_OPTION:
                    holder = new PictureOptionViewHolder(parent, R.layout.item_english_card_test_picture_option);
                    break;
                case VIEW_TYPE_PICTURE_MULTIPLE:
                    holder = new PictureMultipleViewHolder(parent, R.layout.item_english_card_test_picture_option_multiple);
                    break;
                case VIEW_TYPE_AUDIO_OPTION:
                    holder = new AudioOptionViewHolder(parent, R.layout.item_english_card_test_audio_option);
                    break;
                case VIEW_TYPE_TEXT_MULTIPLE:
                    holder = new TextMultipleViewHolder(parent, R.layout.item_english_card_test_text_option_multiple);
                    break;
                default:
                    holder = new TextOptionViewHolder(parent, R.layout.item_english_card_test_text_option);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // All five holder classes extend RecyclerViewSkinViewHolder, the matching ones through
            // QuestionViewHolder, so every bind refreshes the skin before the row's content is
            // set.
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder)holder).updateSkin();
            }
            // Holders are recycled between rows, so each branch below sets the visibility, image
            // or background of every view it owns on every bind rather than relying on layout
            // defaults.
            Practise practise = items.get(position);
            if (holder instanceof TextOptionViewHolder) {
                TextOptionViewHolder typedHolder = (TextOptionViewHolder)holder;
                // Row numbers are one-based: position 0 shows "1".
                typedHolder.numberText.setText(String.valueOf(position + 1));
                // Only the first choice is read, and its option number is the index of the option
                // the user picked. The choices list needs at least one entry and the options list
                // at least three, or get throws.
                Practise.ChoiceItem choiceItem = practise.getPractiseContent().getChoices().get(0);
                // Compared with 0, 1 and 2 below; a value outside that range, such as no pick,
                // marks no option as wrong.
                int userAnswer = choiceItem.getOptionNum();

                // 处理答案一
                Practise.AnswerOption answerOption1 = practise.getPractiseContent().getOptions().get(0);
                typedHolder.option1Text.setText(answerOption1.getOption());
                // The correct option always gets a tick and the orange border whether or not the
                // user picked it. A wrong option the user picked gets a cross and the red border,
                // and any other option hides its icon and keeps the orange border. With the answer
                // at index 1 and a pick of 0: option 0 red with a cross, option 1 ticked, option 2
                // plain.
                if (answerOption1.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon1.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon1.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    typedHolder.option1Text.setBackgroundResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                } else {
                    if (userAnswer == 0) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon1.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon1.setImageResource(R.drawable.common_ic_ai_card_text_false);
                        typedHolder.option1Text.setBackgroundResource(R.drawable.bg_stroke_red_ff6464_radius_13);
                    } else {
                        // The hide and border reset are needed because a recycled holder may still
                        // show a cross or red border from the row it showed before.
                        typedHolder.tofIcon1.setVisibility(View.GONE);
                        typedHolder.option1Text.setBackgroundResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                    }
                }

                // 处理答案二
                Practise.AnswerOption answerOption2 = practise.getPractiseContent().getOptions().get(1);
                typedHolder.option2Text.setText(answerOption2.getOption());
                if (answerOption2.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon2.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon2.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    typedHolder.option2Text.setBackgroundResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                } else {
                    if (userAnswer == 1) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon2.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon2.setImageResource(R.drawable.common_ic_ai_card_text_false);
                        typedHolder.option2Text.setBackgroundResource(R.drawable.bg_stroke_red_ff6464_radius_13);
                    } else {
                        typedHolder.tofIcon2.setVisibility(View.GONE);
                        typedHolder.option2Text.setBackgroundResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                    }
                }

                // 处理答案三
                Practise.AnswerOption answerOption3 = practise.getPractiseContent().getOptions().get(2);
                typedHolder.option3Text.setText(answerOption3.getOption());
                if (answerOption3.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon3.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon3.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    typedHolder.option3Text.setBackgroundResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                } else {
                    if (userAnswer == 2) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon3.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon3.setImageResource(R.drawable.common_ic_ai_card_text_false);
                        typedHolder.option3Text.setBackgroundResource(R.drawable.bg_stroke_red_ff6464_radius_13);
                    } else {
                        typedHolder.tofIcon3.setVisibility(View.GONE);
                        typedHolder.option3Text.setBackgroundResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                    }
                }

                // 显示问题
                switch (practise.getPractiseType()) {
                    case 3:
                    case 5:
                        typedHolder.voiceIcon.setVisibility(View.GONE);
                        typedHolder.voiceBg.setVisibility(View.GONE);
                        typedHolder.pictureBg.setVisibility(View.GONE);
                        typedHolder.questionText.setVisibility(View.GONE);
                        typedHolder.pictureImage.setVisibility(View.GONE);
                        // Text questions use contentText; questionText stays hidden in this case.
                        typedHolder.contentText.setVisibility(View.VISIBLE);
                        typedHolder.contentText.setText(practise.getPractiseContent().getQuestion());
                        break;
                    case 4:
                        typedHolder.voiceIcon.setVisibility(View.GONE);
                        typedHolder.voiceBg.setVisibility(View.GONE);
                        typedHolder.pictureBg.setVisibility(View.VISIBLE);
                        typedHolder.questionText.setVisibility(View.GONE);
                        typedHolder.pictureImage.setVisibility(View.VISIBLE);
                        typedHolder.contentText.setVisibility(View.GONE);
                        // Glide loads the question picture into pictureImage, and pictureBg is
                        // shown behind it.
                        Glide.with(typedHolder.itemView.getContext())
                                .load(practise.getPractiseContent().getQuestionPicture())
                                .into(typedHolder.pictureImage);
                        break;
                    case 1:
                        typedHolder.voiceIcon.setVisibility(View.VISIBLE);
                        typedHolder.voiceBg.setVisibility(View.VISIBLE);
                        typedHolder.pictureBg.setVisibility(View.GONE);
                        typedHolder.questionText.setVisibility(View.VISIBLE);
                        typedHolder.pictureImage.setVisibility(View.GONE);
                        typedHolder.contentText.setVisibility(View.GONE);
                        // Question audio is tagged with option index 0; an audio question is the
                        // only clip in a text-option row, so nothing else there shares its tag.
                        String optionAudio = practise.getPractiseContent().getQuestionAudio();
                        String tag = buildTag(position, 0, optionAudio);
                        // The listener is set again on every bind so it captures this row's clip
                        // and tag, not those of the row the holder showed before recycling.
                        typedHolder.voiceBg.setOnClickListener((v) -> playFirstAudio(optionAudio, tag, v));
                        // A playing tag starts the frame animation. Otherwise the animation is
                        // stopped and the icon set back to volume3, so every silent speaker shows
                        // the same frame.
                        if (isTagPlaying(tag)) {
                            typedHolder.audioPlayer.start();
                        } else {
                            typedHolder.audioPlayer.stop();
                            typedHolder.voiceIcon.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                        }
                        break;
                    default:
                        break;
                }
            } else if (holder instanceof PictureOptionViewHolder) { // 听音频看图片，图片选项
                // Same marking rules as the text rows, but with picture options and a question
                // that is always audio.
                PictureOptionViewHolder typedHolder = (PictureOptionViewHolder)holder;
                typedHolder.numberText.setText(String.valueOf(position + 1));
                Practise.ChoiceItem choiceItem = practise.getPractiseContent().getChoices().get(0);
                int userAnswer = choiceItem.getOptionNum();

                // 处理答案一
                Practise.AnswerOption answerOption1 = practise.getPractiseContent().getOptions().get(0);
                // Each option picture is loaded from its own getOptionPicture value into the
                // matching option image.
                Glide.with(typedHolder.itemView.getContext())
                        .load(answerOption1.getOptionPicture())
                        .into(typedHolder.optionImage1);
                if (answerOption1.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon1.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon1.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    // The border is set as the image of a separate ImageView behind the picture,
                    // not as a background as in the text rows.
                    typedHolder.optionBg1.setImageResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                } else {
                    if (userAnswer == 0) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon1.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon1.setImageResource(R.drawable.common_ic_ai_card_text_false);
                        typedHolder.optionBg1.setImageResource(R.drawable.bg_stroke_red_ff6464_radius_13);
                    } else {
                        typedHolder.tofIcon1.setVisibility(View.GONE);
                        typedHolder.optionBg1.setImageResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                    }
                }

                // 处理答案二
                Practise.AnswerOption answerOption2 = practise.getPractiseContent().getOptions().get(1);
                Glide.with(typedHolder.itemView.getContext())
                        .load(answerOption2.getOptionPicture())
                        .into(typedHolder.optionImage2);
                if (answerOption2.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon2.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon2.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    typedHolder.optionBg2.setImageResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                } else {
                    if (userAnswer == 1) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon2.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon2.setImageResource(R.drawable.common_ic_ai_card_text_false);
                        typedHolder.optionBg2.setImageResource(R.drawable.bg_stroke_red_ff6464_radius_13);
                    } else {
                        typedHolder.tofIcon2.setVisibility(View.GONE);
                        typedHolder.optionBg2.setImageResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                    }
                }

                // 处理答案三
                Practise.AnswerOption answerOption3 = practise.getPractiseContent().getOptions().get(2);
                Glide.with(typedHolder.itemView.getContext())
                        .load(answerOption3.getOptionPicture())
                        .into(typedHolder.optionImage3);
                if (answerOption3.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon3.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon3.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    typedHolder.optionBg3.setImageResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                } else {
                    if (userAnswer == 2) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon3.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon3.setImageResource(R.drawable.common_ic_ai_card_text_false);
                        typedHolder.optionBg3.setImageResource(R.drawable.bg_stroke_red_ff6464_radius_13);
                    } else {
                        typedHolder.tofIcon3.setVisibility(View.GONE);
                        typedHolder.optionBg3.setImageResource(R.drawable.bg_stroke_orange_ffb23a_radius_13);
                    }
                }

                // 显示题目音频图标
                String optionAudio = practise.getPractiseContent().getQuestionAudio();
                String tag = buildTag(position, 0, optionAudio);
                // Re-set on every bind so the listener carries this row's clip and tag.
                typedHolder.voiceBg.setOnClickListener((v) -> playSecondAudio(optionAudio, tag, v));
                // Made visible on every bind; the voiceBg visibility is never changed here.
                typedHolder.voiceIcon.setVisibility(View.VISIBLE);
                if (isTagPlaying(tag)) {
                    typedHolder.audioPlayer.start();
                } else {
                    typedHolder.audioPlayer.stop();
                    typedHolder.voiceIcon.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                }
            } else if (holder instanceof AudioOptionViewHolder) { // 看图选音频，音频选项
                // Three option speakers plus a question picture; each option clip is tagged with
                // its own index 0, 1 or 2.
                AudioOptionViewHolder typedHolder = (AudioOptionViewHolder)holder;
                typedHolder.numberText.setText(String.valueOf(position + 1));
                Practise.ChoiceItem choiceItem = practise.getPractiseContent().getChoices().get(0);
                int userAnswer = choiceItem.getOptionNum();

                // 处理答案一
                Practise.AnswerOption answerOption1 = practise.getPractiseContent().getOptions().get(0);
                String optionAudio1 = answerOption1.getOptionAudio();
                String tag1 = buildTag(position, 0, optionAudio1);
                // Each speaker gets its own listener and tag, so tapping one option's audio
                // animates only that option's icon.
                typedHolder.audioBg1.setOnClickListener((v) -> playThirdAudio(optionAudio1, tag1, v));
                if (isTagPlaying(tag1)) {
                    typedHolder.audioPlayer1.start();
                } else {
                    typedHolder.audioPlayer1.stop();
                    typedHolder.audioIcon1.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                }
                // Audio rows mark correctness only with the tick or cross icon; no border is
                // changed.
                if (answerOption1.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon1.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon1.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                } else {
                    if (userAnswer == 0) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon1.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon1.setImageResource(R.drawable.common_ic_ai_card_text_false);
                    } else {
                        typedHolder.tofIcon1.setVisibility(View.GONE);
                    }
                }

                // 处理答案二
                Practise.AnswerOption answerOption2 = practise.getPractiseContent().getOptions().get(1);
                String optionAudio2 = answerOption2.getOptionAudio();
                String tag2 = buildTag(position, 1, optionAudio2);
                typedHolder.audioBg2.setOnClickListener((v) -> playFourthAudio(optionAudio2, tag2, v));
                if (isTagPlaying(tag2)) {
                    typedHolder.audioPlayer2.start();
                } else {
                    typedHolder.audioPlayer2.stop();
                    typedHolder.audioIcon2.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                }
                if (answerOption2.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon2.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon2.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                } else {
                    if (userAnswer == 1) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon2.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon2.setImageResource(R.drawable.common_ic_ai_card_text_false);
                    } else {
                        typedHolder.tofIcon2.setVisibility(View.GONE);
                    }
                }

                // 处理答案三
                Practise.AnswerOption answerOption3 = practise.getPractiseContent().getOptions().get(2);
                String optionAudio3 = answerOption3.getOptionAudio();
                String tag3 = buildTag(position, 2, optionAudio3);
                typedHolder.audioBg3.setOnClickListener((v) -> playFifthAudio(optionAudio3, tag3, v));
                if (isTagPlaying(tag3)) {
                    typedHolder.audioPlayer3.start();
                } else {
                    typedHolder.audioPlayer3.stop();
                    typedHolder.audioIcon3.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                }
                if (answerOption3.isAnswer()) {
                    // 是真正的答案
                    typedHolder.tofIcon3.setVisibility(View.VISIBLE);
                    typedHolder.tofIcon3.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                } else {
                    if (userAnswer == 2) {
                        // 用户选择了错误的答案
                        typedHolder.tofIcon3.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon3.setImageResource(R.drawable.common_ic_ai_card_text_false);
                    } else {
                        typedHolder.tofIcon3.setVisibility(View.GONE);
                    }
                }

                // 显示问题看图
                Glide.with(typedHolder.itemView.getContext())
                        .load(practise.getPractiseContent().getQuestionPicture())
                        .into(typedHolder.pictureImage);
            } else if (holder instanceof QuestionViewHolder) {
                // 多题类型，每个题处理一组，可能有的组不存在
                Practise.QuestionOption questionOption1 = null;
                Practise.QuestionOption questionOption2 = null;
                Practise.QuestionOption questionOption3 = null;
                // Slots each question option by its group 0, 1 or 2. Groups outside that range are
                // ignored, and when a group repeats, the later entry wins.
                for (Practise.QuestionOption questionOption : practise.getPractiseContent().getQuestionOptions()) {
                    switch (questionOption.getGroup()) {
                        case 0:
                            questionOption1 = questionOption;
                            break;
                        case 1:
                            questionOption2 = questionOption;
                            break;
                        case 2:
                            questionOption3 = questionOption;
                            break;
                    }
                }
                Practise.QuestionOption answerOption1 = null;
                Practise.QuestionOption answerOption2 = null;
                Practise.QuestionOption answerOption3 = null;
                // Match options are slotted by group in the same way; a group is shown only when
                // both its question and match entries are present.
                for (Practise.QuestionOption option : practise.getPractiseContent().getMatchOptions()) {
                    switch (option.getGroup()) {
                        case 0:
                            answerOption1 = option;
                            break;
                        case 1:
                            answerOption2 = option;
                            break;
                        case 2:
                            answerOption3 = option;
                            break;
                    }
                }
                // 获取答案是否正确
                Practise.ChoiceItem choiceItem1 = null;
                Practise.ChoiceItem choiceItem2 = null;
                Practise.ChoiceItem choiceItem3 = null;
                // The choices list may be null; then all three choice items stay null and every
                // group is drawn as not correct. Choices are slotted by question number, and the
                // choice with number 0 judges group 0, and so on.
                if (practise.getPractiseContent().getChoices() != null) {
                    for (Practise.ChoiceItem choiceItem : practise.getPractiseContent().getChoices()) {
                        switch (choiceItem.getQuestionNum()) {
                            case 0:
                                choiceItem1 = choiceItem;
                                break;
                            case 1:
                                choiceItem2 = choiceItem;
                                break;
                            case 2:
                                choiceItem3 = choiceItem;
                                break;
                        }
                    }
                }
                QuestionViewHolder typedHolder = (QuestionViewHolder)holder;
                typedHolder.numberText.setText(String.valueOf(position + 1));
                // Group 0 is drawn only when both its question option and its match option were
                // found; otherwise its whole sub-layout is hidden.
                if (questionOption1 != null && answerOption1 != null) {
                    // 第一组
                    typedHolder.itemLayout1.setVisibility(View.VISIBLE);
                    if (typedHolder instanceof PictureMultipleViewHolder) {
                        PictureMultipleViewHolder pictureHolder = (PictureMultipleViewHolder)typedHolder;
                        // In picture matching the speaker plays the question option's audio and
                        // the picture comes from the match option's URL. In text matching the
                        // picture comes from the question option and the text from the match
                        // option.
                        String optionAudio1 = questionOption1.getOptionAudio();
                        String tag1 = buildTag(position, 0, optionAudio1);
                        pictureHolder.voiceBg1.setOnClickListener((v) -> playSixthAudio(optionAudio1, tag1, v));
                        if (isTagPlaying(tag1)) {
                            pictureHolder.audioPlayer1.start();
                        } else {
                            pictureHolder.audioPlayer1.stop();
                            pictureHolder.voiceIcon1.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                        }
                        Glide.with(typedHolder.itemView.getContext())
                                .load(answerOption1.getOptionUrl())
                                .into(pictureHolder.pictureImage1);
                    } else if (typedHolder instanceof TextMultipleViewHolder) {
                        TextMultipleViewHolder textHolder = (TextMultipleViewHolder)typedHolder;
                        Glide.with(typedHolder.itemView.getContext())
                                .load(questionOption1.getOptionUrl())
                                .into(textHolder.pictureImage1);
                        textHolder.textView1.setText(answerOption1.getOption());
                    }
                    // A correct choice gets a tick and the red_fef6e5 top color. A wrong or
                    // missing choice gets the grey top and no icon, so these rows show no cross.
                    if (choiceItem1 != null && choiceItem1.isTrueOrFalse()) {
                        // 答案正确
                        typedHolder.topBg1.setBackgroundColor(typedHolder.itemView.getContext()
                                .getResources().getColor(R.color.red_fef6e5));
                        typedHolder.tofIcon1.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon1.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    } else {
                        // 答案不正确
                        typedHolder.topBg1.setBackgroundColor(typedHolder.itemView.getContext()
                                .getResources().getColor(R.color.grey_f2f2f2));
                        typedHolder.tofIcon1.setVisibility(View.GONE);
                    }
                } else {
                    // 该组隐藏
                    typedHolder.itemLayout1.setVisibility(View.GONE);
                }
                if (questionOption2 != null && answerOption2 != null) {
                    // 第二组
                    typedHolder.itemLayout2.setVisibility(View.VISIBLE);
                    if (typedHolder instanceof PictureMultipleViewHolder) {
                        PictureMultipleViewHolder pictureHolder = (PictureMultipleViewHolder)typedHolder;
                        String optionAudio2 = questionOption2.getOptionAudio();
                        String tag2 = buildTag(position, 1, optionAudio2);
                        // Tagged with index 1 so group 1's speaker animates apart from groups 0
                        // and 2 in the same row.
                        pictureHolder.voiceBg2.setOnClickListener((v) -> playSeventhAudio(optionAudio2, tag2, v));
                        if (isTagPlaying(tag2)) {
                            pictureHolder.audioPlayer2.start();
                        } else {
                            pictureHolder.audioPlayer2.stop();
                            pictureHolder.voiceIcon2.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                        }
                        Glide.with(typedHolder.itemView.getContext())
                                .load(answerOption2.getOptionUrl())
                                .into(pictureHolder.pictureImage2);
                    } else if (typedHolder instanceof TextMultipleViewHolder) {
                        TextMultipleViewHolder textHolder = (TextMultipleViewHolder)typedHolder;
                        Glide.with(typedHolder.itemView.getContext())
                                .load(questionOption2.getOptionUrl())
                                .into(textHolder.pictureImage2);
                        textHolder.textView2.setText(answerOption2.getOption());
                    }
                    if (choiceItem2 != null && choiceItem2.isTrueOrFalse()) {
                        // 答案正确
                        typedHolder.topBg2.setBackgroundColor(typedHolder.itemView.getContext()
                                .getResources().getColor(R.color.red_fef6e5));
                        typedHolder.tofIcon2.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon2.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    } else {
                        // 答案不正确
                        typedHolder.topBg2.setBackgroundColor(typedHolder.itemView.getContext()
                                .getResources().getColor(R.color.grey_f2f2f2));
                        typedHolder.tofIcon2.setVisibility(View.GONE);
                    }
                } else {
                    // 该组隐藏
                    typedHolder.itemLayout2.setVisibility(View.GONE);
                }
                if (questionOption3 != null && answerOption3 != null) {
                    // 第三组
                    typedHolder.itemLayout3.setVisibility(View.VISIBLE);
                    if (typedHolder instanceof PictureMultipleViewHolder) {
                        PictureMultipleViewHolder pictureHolder = (PictureMultipleViewHolder)typedHolder;
                        String optionAudio3 = questionOption3.getOptionAudio();
                        String tag3 = buildTag(position, 2, optionAudio3);
                        // Tagged with index 2 for the third group's speaker.
                        pictureHolder.voiceBg3.setOnClickListener((v) -> playEighthAudio(optionAudio3, tag3, v));
                        if (isTagPlaying(tag3)) {
                            pictureHolder.audioPlayer3.start();
                        } else {
                            pictureHolder.audioPlayer3.stop();
                            pictureHolder.voiceIcon3.setImageResource(R.drawable.common_ic_ai_card_detail_volume3_light);
                        }
                        Glide.with(typedHolder.itemView.getContext())
                                .load(answerOption3.getOptionUrl())
                                .into(pictureHolder.pictureImage3);
                    } else if (typedHolder instanceof TextMultipleViewHolder) {
                        TextMultipleViewHolder textHolder = (TextMultipleViewHolder)typedHolder;
                        Glide.with(typedHolder.itemView.getContext())
                                .load(questionOption3.getOptionUrl())
                                .into(textHolder.pictureImage3);
                        textHolder.textView3.setText(answerOption3.getOption());
                    }
                    if (choiceItem3 != null && choiceItem3.isTrueOrFalse()) {
                        // 答案正确
                        typedHolder.topBg3.setBackgroundColor(typedHolder.itemView.getContext()
                                .getResources().getColor(R.color.red_fef6e5));
                        typedHolder.tofIcon3.setVisibility(View.VISIBLE);
                        typedHolder.tofIcon3.setImageResource(R.drawable.common_ic_ai_card_text_tick);
                    } else {
                        // 答案不正确
                        typedHolder.topBg3.setBackgroundColor(typedHolder.itemView.getContext()
                                .getResources().getColor(R.color.grey_f2f2f2));
                        typedHolder.tofIcon3.setVisibility(View.GONE);
                    }
                } else {
                    // 该组隐藏
                    typedHolder.itemLayout3.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Stores the reference as given; the caller must call notifyDataSetChanged, as
         * bindRankData does.
         */
        public void setData(List<Practise> items) {
            this.items = items;
        }

        /**
         * Base of the two matching layouts. Each has three group sub-layouts that reuse the same
         * child ids, so iv_top_bg and iv_tof are looked up inside each group rather than in
         * itemView, where findViewById would return the first group's copy.
         */
        private class QuestionViewHolder extends RecyclerViewSkinViewHolder {
            public final TextView numberText;
            public final ViewGroup itemLayout1;
            public final ImageView topBg1;
            public final ImageView tofIcon1;
            public final ViewGroup itemLayout2;
            public final ImageView topBg2;
            public final ImageView tofIcon2;
            public final ViewGroup itemLayout3;
            public final ImageView topBg3;
            public final ImageView tofIcon3;

            public QuestionViewHolder(@NonNull ViewGroup parent, int id) {
                super(parent, id);
                numberText = itemView.findViewById(R.id.tv_number);
                itemLayout1 = itemView.findViewById(R.id.item_question1);
                topBg1 = itemLayout1.findViewById(R.id.iv_top_bg);
                tofIcon1 = itemLayout1.findViewById(R.id.iv_tof);
                itemLayout2 = itemView.findViewById(R.id.item_question2);
                topBg2 = itemLayout2.findViewById(R.id.iv_top_bg);
                tofIcon2 = itemLayout2.findViewById(R.id.iv_tof);
                itemLayout3 = itemView.findViewById(R.id.item_question3);
                topBg3 = itemLayout3.findViewById(R.id.iv_top_bg);
                tofIcon3 = itemLayout3.findViewById(R.id.iv_tof);
            }

            /**
             * This override adds no restyling of the holder's own views.
             */
            @Override
            protected void onSkinChanged(Context context) {
            }
        }

        /**
         * These field initializers run after QuestionViewHolder's constructor has assigned
         * itemLayout1 to itemLayout3, so the lookups find the group sub-layouts.
         */
        private class TextMultipleViewHolder extends QuestionViewHolder {
            private ImageView pictureImage1 = itemLayout1.findViewById(R.id.iv_picture);
            private TextView textView1 = itemLayout1.findViewById(R.id.tv_content);
            private ImageView pictureImage2 = itemLayout2.findViewById(R.id.iv_picture);
            private TextView textView2 = itemLayout2.findViewById(R.id.tv_content);
            private ImageView pictureImage3 = itemLayout3.findViewById(R.id.iv_picture);
            private TextView textView3 = itemLayout3.findViewById(R.id.tv_content);

            public TextMultipleViewHolder(@NonNull ViewGroup parent, int id) {
                super(parent, id);
            }
        }

        /**
         * Each group gets its own voice views, picture and FrameAnimator, so one group's speaker
         * can animate while the others stay still.
         */
        private class PictureMultipleViewHolder extends QuestionViewHolder {
            private ImageView voiceIcon1 = itemLayout1.findViewById(R.id.iv_voice);
            private ImageView voiceBg1 = itemLayout1.findViewById(R.id.iv_voice_bg);
            private ImageView pictureImage1 = itemLayout1.findViewById(R.id.iv_picture);
            /**
             * Declared after voiceIcon1, so the initializer sees that view already found; it
             * cycles through the shared volumeIconIds list.
             */
            private FrameAnimator audioPlayer1 = new FrameAnimator(voiceIcon1, volumeIconIds, 400, null);
            private ImageView voiceIcon2 = itemLayout2.findViewById(R.id.iv_voice);
            private ImageView voiceBg2 = itemLayout2.findViewById(R.id.iv_voice_bg);
            private ImageView pictureImage2 = itemLayout2.findViewById(R.id.iv_picture);
            private FrameAnimator audioPlayer2 = new FrameAnimator(voiceIcon2, volumeIconIds, 400, null);
            private ImageView voiceIcon3 = itemLayout3.findViewById(R.id.iv_voice);
            private ImageView voiceBg3 = itemLayout3.findViewById(R.id.iv_voice_bg);
            private ImageView pictureImage3 = itemLayout3.findViewById(R.id.iv_picture);
            private FrameAnimator audioPlayer3 = new FrameAnimator(voiceIcon3, volumeIconIds, 400, null);

            public PictureMultipleViewHolder(@NonNull ViewGroup parent, int id) {
                super(parent, id);
            }
        }

        /**
         * Used for type codes 1, 3, 4, 5 and every unmapped code. The layout holds voice, picture
         * and text question views together, and each bind shows only the set the type code needs.
         */
        private class TextOptionViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView voiceBg = itemView.findViewById(R.id.iv_voice_bg);
            private ImageView voiceIcon = itemView.findViewById(R.id.iv_voice);
            private ImageView pictureImage = itemView.findViewById(R.id.iv_picture);
            private ImageView pictureBg = itemView.findViewById(R.id.iv_picture_bg);
            private ImageView tofIcon1 = itemView.findViewById(R.id.iv_tof1);
            private ImageView tofIcon2 = itemView.findViewById(R.id.iv_tof2);
            private ImageView tofIcon3 = itemView.findViewById(R.id.iv_tof3);
            private TextView numberText = itemView.findViewById(R.id.tv_number);
            private TextView questionText = itemView.findViewById(R.id.tv_question);
            private TextView contentText = itemView.findViewById(R.id.tv_content);
            private TextView option1Text = itemView.findViewById(R.id.tv_option1);
            private TextView option2Text = itemView.findViewById(R.id.tv_option2);
            private TextView option3Text = itemView.findViewById(R.id.tv_option3);
            private FrameAnimator audioPlayer;

            public TextOptionViewHolder(@NonNull ViewGroup parent, int id) {
                super(parent, id);
                // Built in the constructor body, after the field initializers have found
                // voiceIcon.
                audioPlayer = new FrameAnimator(voiceIcon, volumeIconIds, 400, null);
            }

            @Override
            protected void onSkinChanged(Context context) {
            }
        }

        /**
         * Layout for type code 2: three picture options, each with its own border image and tick
         * icon, plus a question speaker.
         */
        private class PictureOptionViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView voiceIcon = itemView.findViewById(R.id.iv_voice);
            private ImageView voiceBg = itemView.findViewById(R.id.iv_voice_bg);
            private ImageView tofIcon1 = itemView.findViewById(R.id.iv_tof1);
            private ImageView tofIcon2 = itemView.findViewById(R.id.iv_tof2);
            private ImageView tofIcon3 = itemView.findViewById(R.id.iv_tof3);
            private TextView numberText = itemView.findViewById(R.id.tv_number);
            private ImageView optionImage1 = itemView.findViewById(R.id.iv_option1);
            private ImageView optionImage2 = itemView.findViewById(R.id.iv_option2);
            private ImageView optionImage3 = itemView.findViewById(R.id.iv_option3);
            private ImageView optionBg1 = itemView.findViewById(R.id.iv_option1_bg);
            private ImageView optionBg2 = itemView.findViewById(R.id.iv_option2_bg);
            private ImageView optionBg3 = itemView.findViewById(R.id.iv_option3_bg);
            private FrameAnimator audioPlayer;

            public PictureOptionViewHolder(@NonNull ViewGroup parent, int id) {
                super(parent, id);
                audioPlayer = new FrameAnimator(voiceIcon, volumeIconIds, 400, null);
            }

            @Override
            protected void onSkinChanged(Context context) {
            }
        }

        /**
         * Layout for type code 7: three speaker options, each with its own animator, and a
         * question picture.
         */
        private class AudioOptionViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView audioIcon1 = itemView.findViewById(R.id.iv_voice1);
            private ImageView audioIcon2 = itemView.findViewById(R.id.iv_voice2);
            private ImageView audioIcon3 = itemView.findViewById(R.id.iv_voice3);
            private ImageView audioBg1 = itemView.findViewById(R.id.iv_voice1_bg);
            private ImageView audioBg2 = itemView.findViewById(R.id.iv_voice2_bg);
            private ImageView audioBg3 = itemView.findViewById(R.id.iv_voice3_bg);
            private ImageView tofIcon1 = itemView.findViewById(R.id.iv_tof1);
            private ImageView tofIcon2 = itemView.findViewById(R.id.iv_tof2);
            private ImageView tofIcon3 = itemView.findViewById(R.id.iv_tof3);
            private TextView numberText = itemView.findViewById(R.id.tv_number);
            private ImageView pictureImage = itemView.findViewById(R.id.iv_picture);
            private FrameAnimator audioPlayer1;
            private FrameAnimator audioPlayer2;
            private FrameAnimator audioPlayer3;

            public AudioOptionViewHolder(@NonNull ViewGroup parent, int id) {
                super(parent, id);
                // The three animators share volumeIconIds but each drives only its own option
                // icon.
                audioPlayer1 = new FrameAnimator(audioIcon1, volumeIconIds, 400, null);
                audioPlayer2 = new FrameAnimator(audioIcon2, volumeIconIds, 400, null);
                audioPlayer3 = new FrameAnimator(audioIcon3, volumeIconIds, 400, null);
            }

            @Override
            protected void onSkinChanged(Context context) {
            }
        }
    }

    /**
     * Called last in onCreate, after initViews has created the adapter that the receiver notifies.
     */
    private void bindPlayService() {
        // 注册接收事件
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);

        // 绑定播放服务
        Intent intent = new Intent(this, MediaPlayService.class);
        // BIND_AUTO_CREATE creates the service for this binding if it is not running; the binder
        // arrives later through serviceConnection.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Order matters: playback is stopped while the binder is still held, the receiver is removed
     * so no further rebinds happen, and only then is the service unbound.
     */
    private void unbindPlayService() {
        if (playerBinder != null) {
            // Skipped when the service never connected.
            playerBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        // Pairs with the single bindService call in bindPlayService, and is itself called only
        // from onDestroy.
        unbindService(serviceConnection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first because bindRankData writes into them, and the service comes last
        // because its broadcasts need the adapter.
        setContentView(R.layout.activity_my_test_record_detail);
        initViews();
        bindRankData();
        onSkinChanged();
        bindPlayService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class has finished its own teardown.
        unbindPlayService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the service to reset its playlist each time the activity leaves the foreground; the
        // binding and receiver stay in place until onDestroy.
        if (playerBinder != null) {
            playerBinder.resetPlaylist();
        }
    }

    @Override
    protected void onSkinChanged() {
        // Only defers to BaseActivity; onCreate calls it once directly after the rank data has
        // been bound.
        super.onSkinChanged();
    }
}
