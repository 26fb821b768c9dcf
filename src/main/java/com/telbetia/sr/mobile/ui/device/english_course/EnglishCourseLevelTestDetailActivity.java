/*
 * Shows the result of a finished test: a header with grade, finish date and time taken, then a
 * list of questions, each marking the learner's choices against the correct ones. Input is either
 * a stage-test record or a rank entry from the intent. The stage-test record's id drives a request
 * that returns an AnswerRecord of QuestionAnswer items; the rank entry's Practise items bind at
 * once. QuestionAdapter picks one holder class per item from its type code and calls that holder's
 * bindPractise or bindQuestionAnswer. Audio goes through a bound MediaPlayService, and each player
 * broadcast rebinds the list so the play and stop icons follow it.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Practise;
import com.telbetia.sr.mobile.controller.content.RankEntry;
import com.telbetia.sr.mobile.controller.device.LearningReportController;
import com.telbetia.sr.mobile.controller.device.english_course.AnswerRecord;
import com.telbetia.sr.mobile.controller.device.english_course.PaperRecord;
import com.telbetia.sr.mobile.controller.device.english_course.Question2;
import com.telbetia.sr.mobile.controller.device.english_course.QuestionAnswer;
import com.telbetia.sr.mobile.controller.device.english_course.UserAnswer;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import annotations.NonNullElements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 英语课程水平测试详情Activity
 */
public class EnglishCourseLevelTestDetailActivity extends BaseActivity {
    /**
     * Stage-test record from the INTENT_KEY_STAGE_TEST extra. When non-null it takes priority over
     * rankCardData: its id is sent in loadStageTest, and onSkinChanged uses its presence to choose
     * the header artwork and text colours.
     */
    private PaperRecord stageTest;
    /**
     * Rank entry from the intent, used only when stageTest is null. In that case bindResult(true)
     * reads the score, end time, cost time and Practise items straight from it, with no request.
     */
    private RankEntry rankCardData;
    /**
     * AnswerRecord cast from the finished request in loadStageTest. It stays null until then, so
     * bindResult(false) returns early if it runs before the response arrives.
     */
    private AnswerRecord levelTestResult;

    /**
     * Header views looked up in initViews. initViews has to run before bindResult and
     * onSkinChanged, because both write to these views.
     */
    private ImageView topBgView;
    private ImageView leftSignView;
    private TextView scoreLabelView;
    private TextView scoreView;
    private ImageView rightSignView;
    private TextView dateView;
    private TextView costTimeView;

    /**
     * Created in initViews. The broadcast receiver calls notifyDataSetChanged on it, which is why
     * onCreate registers the receiver only after initViews has run.
     */
    private QuestionAdapter adapter;

    /**
     * Null until onServiceConnected and again after a disconnect. Every play helper and onPause
     * check it, so taps made before the service connects are ignored rather than failing.
     */
    private MediaPlayService.MediaPlayBinder mediaPlayBinder;
    /**
     * Tag of the clip named in the last player broadcast. isPlaying compares it with tags built by
     * buildTag to decide which single button shows the stop icon.
     */
    private String playerTag;
    /**
     * Starts as Idle, so no button shows the stop icon before the first broadcast arrives.
     */
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Only holds the binder reference; binding happens in bindMediaService and unbinding in
     * unbindMediaService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes MediaPlayService returns its MediaPlayBinder from onBind.
            mediaPlayBinder = (MediaPlayService.MediaPlayBinder)service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference turns later taps into no-ops until a new connection is made.
            mediaPlayBinder = null;
        }
    };

    /**
     * Receives the player's local broadcasts. It is registered for BROADCAST_ACTION_MEDIA_PLAYER
     * in bindMediaService and removed in unbindMediaService.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both values are replaced on every broadcast, whatever state it reports. As a result,
            // at most one tag can count as playing at any moment.
            playerTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playerState = (MediaPlayService.MediaPlayerState)intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            // Rebinds the whole list rather than one row, because the adapter keeps no map from
            // tag to position. Every holder then recomputes isPlaying for its buttons.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Holds one flat list of either Practise items (rank path) or QuestionAnswer items (stage-test
     * path). It hands each item to a holder chosen by its numeric type code, and each setter
     * replaces the whole list.
     */
    private class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
        /**
         * View types returned by getItemViewType. Unknown codes return -1, which falls to the
         * default branch of onCreateViewHolder.
         */
        private static final int VIEW_TYPE_LISTEN_PICK = 0;
        private static final int VIEW_TYPE_MATCH = 1;
        private static final int VIEW_TYPE_PICK_TEXT = 2;
        private static final int VIEW_TYPE_LOOK_PICTURE = 3;
        private static final int VIEW_TYPE_READ_SENTENCE = 4;

        /**
         * Elements are Practise or QuestionAnswer objects. The list is null until the first setter
         * runs, and getItemCount reports that as zero items.
         */
        private ArrayList<Object> items;

        /**
         * Reuses the same list after the first call. Null data leaves it empty, and
         * notifyDataSetChanged rebinds every visible row.
         */
        public void setQuestions(List<Practise> data) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Same replace-all behaviour as setQuestions, but for the QuestionAnswer items taken from
         * AnswerRecord.getUserAnswerRecordList.
         */
        public void setCardQuestions(ArrayList<QuestionAnswer> data) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Maps each item's numeric code to a layout. Practise items use getPractiseType, while
         * QuestionAnswer items use the question's subtype, so the same number can lead to
         * different layouts. Example: practise type 2 gives VIEW_TYPE_LISTEN_PICK, while subtype 2
         * gives VIEW_TYPE_PICK_TEXT.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof Practise) {
                // No practise type returns VIEW_TYPE_READ_SENTENCE, and VIEW_TYPE_LOOK_PICTURE
                // comes only from practise type 7.
                switch (((Practise) item).getPractiseType()) {
                    case 2:
                        return VIEW_TYPE_LISTEN_PICK;
                    case 6:
                    case 8:
                        return VIEW_TYPE_MATCH;
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        return VIEW_TYPE_PICK_TEXT;
                    case 7:
                        return VIEW_TYPE_LOOK_PICTURE;
                    // Unknown practise types reach ReadSentenceHolder through the -1 default. Its
                    // bindPractise is empty, so such a row shows only its number and title.
                    default:
                        return -1;
                }
            } else if (item instanceof QuestionAnswer) {
                // getQuestionInfo() must be non-null for every QuestionAnswer, since both this
                // line and onBindViewHolder read it without a check.
                switch (((QuestionAnswer) item).getQuestionInfo().getQuestionSubType()) {
                    case 9:
                    case 10:
                        return VIEW_TYPE_LISTEN_PICK;
                    case 13:
                        return VIEW_TYPE_MATCH;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 11:
                    case 12:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 32:
                    case 33:
                        return VIEW_TYPE_PICK_TEXT;
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        return VIEW_TYPE_READ_SENTENCE;
                    // Unknown subtypes also land in ReadSentenceHolder. Its subtype switch has no
                    // branch for them, so the prompt text is not filled.
                    default:
                        return -1;
                }
            }
            // Any other element class also yields -1.
            return -1;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @NonNullElements
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Turns the view type into a holder. Each holder inflates its own layout but shares
            // the index, title, result mark and right-answer views through QuestionViewHolder.
            switch (viewType) {
                case VIEW_TYPE_LISTEN_PICK:
                    return new ListenPickPictureHolder(parent);
                case VIEW_TYPE_MATCH:
                    return new MatchQuestionHolder(parent);
                case VIEW_TYPE_PICK_TEXT:
                    return new PickTextHolder(parent);
                case VIEW_TYPE_LOOK_PICTURE:
                    return new LookPictureHolder(parent);
                // Covers VIEW_TYPE_READ_SENTENCE as well as the -1 returned for unknown codes.
                default:
                    return new ReadSentenceHolder(parent);
            }
        }

        /**
         * Builds a key unique to each audio button: index is the question's adapter position and
         * subIndex is the slot inside it. Example: position 3, slot 1, source a.mp3 gives
         * MusicTag_3_1_a.mp3. The same clip in two questions, or twice in one question, therefore
         * gets distinct tags, and only the tapped button shows stop.
         */
        private String buildTag(int index, int subIndex, String source) {
            return "MusicTag_" + index + "_" + subIndex + "_" + source;
        }

        /**
         * Callers pass a tag from buildTag, not a URL. Returns true only when that tag matches the
         * last broadcast's tag and that broadcast reported Started; any other state shows the play
         * icon.
         */
        private boolean isPlaying(String source) {
            return CommonUtils.isEqualSafe(playerTag, source) &&
                    playerState == MediaPlayService.MediaPlayerState.Started;
        }

        /**
         * Applies skin colours first, then sets the 1-based number and the title for every row
         * type. The type-specific body is left to the holder's bind method. Example: position 0
         * shows 1.
         */
        @Override
        public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
            holder.updateSkin();
            holder.indexView.setText(String.valueOf(position + 1));
            Object item = items.get(position);
            if (item instanceof QuestionAnswer) {
                QuestionAnswer questionAnswer = (QuestionAnswer) item;
                holder.questionView.setText(questionAnswer.getQuestionInfo().getQuestionTitle());
                holder.bindQuestionAnswer(position, questionAnswer);

            } else if (item instanceof Practise) {
                Practise practise = (Practise) item;
                holder.questionView.setText(practise.getPractiseTitle());
                holder.bindPractise(position, practise);

            }
        }

        /**
         * 匹配题的ViewHolder
         */
        private class MatchQuestionHolder extends QuestionViewHolder {
            /**
             * Two stacked lists: the learner's pairing and, only when it is not all right, the
             * correct pairing. Both lists show the same rows; only the lines drawn over them
             * differ.
             */
            private RecyclerView userAnswerRecycler = itemView.findViewById(R.id.rv_item_user_answer);
            private RecyclerView rightAnswerRecycler = itemView.findViewById(R.id.rv_item_right_answer);
            /**
             * Each list has its own adapter and decoration, because the two lists draw different
             * lines over identical rows.
             */
            private MatchOptionAdapter userAnswerAdapter;
            private MatchOptionAdapter rightAnswerAdapter;
            private LineDecoration userAnswerDecoration;
            private LineDecoration rightAnswerDecoration;

            public MatchQuestionHolder(ViewGroup parent) {
                super(parent, R.layout.item_english_course_test_question_match);
                // Both decorations share these horizontal insets, size_115 from the left padding
                // and size_78 from the right padding. They fix where every connecting line starts
                // and ends.
                int startInset = getResources().getDimensionPixelSize(R.dimen.size_115);
                int endInset = getResources().getDimensionPixelSize(R.dimen.size_78);
                // A LinearLayoutManager stacks rows vertically, so each row's vertical centre can
                // anchor one end of a line.
                userAnswerRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                userAnswerAdapter = new MatchOptionAdapter();
                userAnswerRecycler.setAdapter(userAnswerAdapter);
                userAnswerDecoration = new LineDecoration(startInset, endInset);
                userAnswerRecycler.addItemDecoration(userAnswerDecoration);

                rightAnswerRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                rightAnswerAdapter = new MatchOptionAdapter();
                rightAnswerRecycler.setAdapter(rightAnswerAdapter);
                rightAnswerDecoration = new LineDecoration(startInset, endInset);
                rightAnswerRecycler.addItemDecoration(rightAnswerDecoration);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                // Both lists get the same rounded color_8 background from the current skin.
                ViewStyles.viewGroupBuilder(userAnswerRecycler).setRoundedFillColor("color_8", R.dimen.size_15);
                ViewStyles.viewGroupBuilder(rightAnswerRecycler).setRoundedFillColor("color_8", R.dimen.size_15);
            }

            /**
             * Builds one MatchOption row per pair of options[i] and matchOptions[i]. It then draws
             * the learner's lines and, when any choice is wrong, the correct lines.
             * practiseContent and both option lists must be non-null, because they are
             * dereferenced without checks.
             */
            @Override
            void bindPractise(int index, Practise practise) {
                Practise.PracticeQuestion practiseContent = practise.getPractiseContent();
                List<Practise.QuestionOption> options = practiseContent.getQuestionOptions();
                List<Practise.QuestionOption> matchOptions = practiseContent.getMatchOptions();
                List<Practise.ChoiceItem> choices = practiseContent.getChoices();

                // 判断是否全对
                boolean allRight = false;
                // A null choices list leaves allRight false. An empty list sets it true, because
                // the loop never finds a wrong choice.
                if (choices != null) {
                    allRight = true;
                    for (Practise.ChoiceItem choice : choices) {
                        if (!choice.isTrueOrFalse()) {
                            allRight = false;
                            break;
                        }
                    }
                }

                // Runs before the rows are built, so the mark and the right-answer list's
                // visibility are set even when no rows are produced.
                showResultMark(allRight);

                ArrayList<MatchOption> matchOptions2 = new ArrayList<>();
                // Rows are produced only when both option lists have the same length. Otherwise
                // the list stays empty and LineDecoration draws nothing, since every index is out
                // of range of a zero item count.
                if (options.size() == matchOptions.size()) {
                    for (int i = 0; i < options.size(); i++) {
                        // Practise type 6 rows carry the left option's audio and the match
                        // option's image. Any other type carries the match option's text and the
                        // left option's image. MatchOptionAdapter shows the text when present and
                        // the audio button otherwise.
                        if (practise.getPractiseType() == 6) {
                            matchOptions2.add(new MatchOption(index, options.get(i).getOptionAudio(), "", matchOptions.get(i).getOptionUrl()));
                        } else {
                            matchOptions2.add(new MatchOption(index, "", matchOptions.get(i).getOption(), options.get(i).getOptionUrl()));
                        }
                    }
                }

                // 用户作答
                ArrayList<LinePair> lines = new ArrayList<>();
                // Each choice becomes one line from row getQuestionNum to row getOptionNum, drawn
                // in the correct or wrong colour according to that choice's own result.
                if (choices != null) {
                    for (Practise.ChoiceItem choice : choices) {
                        lines.add(new LinePair(choice.getQuestionNum(), choice.getOptionNum(), choice.isTrueOrFalse()));
                    }
                }
                // setLines only stores the list. The redraw that uses it comes from the
                // notifyDataSetChanged inside setOptions on the next line.
                userAnswerDecoration.setLines(lines);
                userAnswerAdapter.setOptions(matchOptions2);

                // 正确答案
                if (!allRight) {
                    // When everything is right, showResultMark has already hidden the right-answer
                    // list, so it is not filled.
                    lines = new ArrayList<>();
                    for (int i = 0; i < options.size(); i++) {
                        lines.add(new LinePair(i, indexOfAnswer(matchOptions, options.get(i).getGroup()), true));
                    }
                    rightAnswerDecoration.setLines(lines);
                    rightAnswerAdapter.setOptions(matchOptions2);
                }
            }

            /**
             * Same flow as bindPractise, but for a stored answer. The mark is shown before the
             * detail null check, so it appears even when the question detail is missing.
             */
            @Override
            void bindQuestionAnswer(int index, QuestionAnswer answer) {
                Question2 questionItem = answer.getQuestionInfo();
                UserAnswer userAnswer = answer.getUserAnswer();
                // A missing UserAnswer gives null choices and therefore a wrong mark.
                ArrayList<UserAnswer.UserChoice> choices = userAnswer == null ? null : userAnswer.getChoices();

                // 判断是否全对
                boolean allRight = false;
                if (choices != null) {
                    allRight = true;
                    for (UserAnswer.UserChoice choice : choices) {
                        if (!choice.isTof()) {
                            allRight = false;
                            break;
                        }
                    }
                }

                showResultMark(allRight);

                // Returning here still leaves the result mark set, but the rows and lines are not
                // rebuilt.
                if (questionItem == null || questionItem.getQuestionDetail() == null) {
                    return;
                }

                ArrayList<Question2.MatchOption> options = questionItem.getQuestionDetail().getQuestionOptions();
                ArrayList<Question2.MatchOption> matchOptions = questionItem.getQuestionDetail().getMatchOptions();
                ArrayList<MatchOption> matchOptions2 = new ArrayList<>();
                if (options.size() == matchOptions.size()) {
                    for (int i = 0; i < options.size(); i++) {
                        // Every row here carries both the option's audio and its text, plus the
                        // match option's image. MatchOptionAdapter prefers the text and shows the
                        // audio button only when the text is empty.
                        matchOptions2.add(new MatchOption(index, options.get(i).getOptionAudio(),
                                options.get(i).getOption(), matchOptions.get(i).getOptionUrl()));

                    }
                }

                // 用户作答
                ArrayList<LinePair> lines = new ArrayList<>();
                if (choices != null) {
                    for (UserAnswer.UserChoice choice : choices) {
                        lines.add(new LinePair(choice.getQuestionNum(), choice.getOptionNum(), choice.isTof()));
                    }
                }
                userAnswerDecoration.setLines(lines);
                userAnswerAdapter.setOptions(matchOptions2);

                // 正确答案
                if (!allRight) {
                    lines = new ArrayList<>();
                    for (int i = 0; i < options.size(); i++) {
                        // Same group lookup as in bindPractise, done through indexOfOption for
                        // Question2 options.
                        lines.add(new LinePair(i, indexOfOption(matchOptions, options.get(i).getGroup()), true));
                    }
                    rightAnswerDecoration.setLines(lines);
                    rightAnswerAdapter.setOptions(matchOptions2);
                }
            }

            /**
             * Linear search for the first option whose group equals the given one. It returns 0
             * when none matches, so an unmatched left row points at the first right row.
             */
            private int indexOfAnswer(List<Practise.QuestionOption> options, int group) {
                for (int i = 0; i < options.size(); i++) {
                    if (group == options.get(i).getGroup()) {
                        return i;
                    }
                }
                return 0;
            }

            /**
             * Same search as indexOfAnswer, but over Question2.MatchOption; it also falls back to
             * 0.
             */
            private int indexOfOption(ArrayList<Question2.MatchOption> options, int group) {
                for (int i = 0; i < options.size(); i++) {
                    if (group == options.get(i).getGroup()) {
                        return i;
                    }
                }
                return 0;
            }

            /**
             * Extends the base mark so that, when the answer is right, the whole correct-pairing
             * list is hidden along with the right-answer text.
             */
            @Override
            public void showResultMark(boolean right) {
                super.showResultMark(right);
                rightAnswerRecycler.setVisibility(right ? View.GONE : View.VISIBLE);
            }


            /**
             * 匹配选项数据
             */
            private class MatchOption {
                /**
                 * Row data. index is the owning question's adapter position, combined with the row
                 * position in buildTag. audioUrl and text are empty strings rather than null
                 * wherever the builder has no value.
                 */
                private int index;
                private String audioUrl;
                private String imageUrl;
                private String text;

                public MatchOption(int index, String audioUrl, String text, String imageUrl) {
                    this.index = index;
                    this.audioUrl = audioUrl;
                    this.imageUrl = imageUrl;
                    this.text = text;
                }

                public int index() {
                    return index;
                }

                public String audioUrl() {
                    return this.audioUrl;
                }

                public String imageUrl() {
                    return this.imageUrl;
                }

                public String text() {
                    return this.text;
                }
            }

            /**
             * 匹配选项左右连接线
             */
            private class LinePair {
                /**
                 * One connector from row leftIndex to row rightIndex of the same list; correct
                 * selects which paint draws it.
                 */
                private int leftIndex;
                private int rightIndex;
                private boolean correct;

                public LinePair(int leftIndex, int rightIndex, boolean correct) {
                    this.leftIndex = leftIndex;
                    this.rightIndex = rightIndex;
                    this.correct = correct;
                }

                public int rightIndex() {
                    return rightIndex;
                }

                public int leftIndex() {
                    return leftIndex;
                }

                public boolean correct() {
                    return correct;
                }
            }

            /**
             * 用Decoration绘制匹配题的连接线
             */
            private class LineDecoration extends RecyclerView.ItemDecoration {
                /**
                 * Null until setLines is called; until then onDraw draws nothing.
                 */
                private ArrayList<LinePair> lines;
                private int startInset;
                private int endInset;
                private Paint correctPaint;
                private Paint wrongPaint;

                /**
                 * Two anti-aliased paints of width size_2 that differ only in colour: green_28c842
                 * for correct pairs and red_ff6464 for wrong ones.
                 */
                public LineDecoration(int startInset, int endInset) {
                    this.startInset = startInset;
                    this.endInset = endInset;
                    correctPaint = new Paint();
                    correctPaint.setAntiAlias(true);
                    correctPaint.setStyle(Paint.Style.FILL);
                    correctPaint.setColor(getResources().getColor(R.color.green_28c842));
                    // The stroke width, not the FILL style, controls how thick the line drawn by
                    // drawLine is.
                    correctPaint.setStrokeWidth(AppManager.getInstance().getContext().getResources().getDimension(R.dimen.size_2));

                    wrongPaint = new Paint();
                    wrongPaint.setAntiAlias(true);
                    wrongPaint.setStyle(Paint.Style.FILL);
                    wrongPaint.setColor(getResources().getColor(R.color.red_ff6464));
                    wrongPaint.setStrokeWidth(AppManager.getInstance().getContext().getResources().getDimension(R.dimen.size_2));
                }

                /**
                 * Keeps the caller's list by reference. It takes effect on the next draw, which
                 * this method does not request.
                 */
                public void setLines(ArrayList<LinePair> lines) {
                    this.lines = lines;
                }

                /**
                 * Draws beneath the rows. Every line runs from the same left x to the same right
                 * x, joining the vertical centres of its two rows.
                 */
                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (lines == null || lines.size() == 0 || parent.getAdapter() == null) {
                        return;
                    }
                    // Example: width 1000, padding 20 on each side and insets 115 and 78 give
                    // lines running from x 135 to x 902.
                    int leftStart = parent.getPaddingLeft() + startInset;
                    int rightEnd = parent.getWidth() - parent.getPaddingRight() - endInset;
                    for (LinePair pair : lines) {
                        int leftIndex = pair.leftIndex();
                        int rightIndex = pair.rightIndex();
                        // A pair with a negative index, or one at or past the item count, ends the
                        // whole pass, so pairs listed after it are not drawn either.
                        if (leftIndex < 0 || rightIndex < 0 || leftIndex >= parent.getAdapter().getItemCount()
                                || rightIndex >= parent.getAdapter().getItemCount()) {
                            return;
                        }

                        // getChildAt indexes the children currently attached to the list. These
                        // match row positions when rows are laid out from row 0 and none has
                        // scrolled away.
                        View leftView = parent.getChildAt(leftIndex);
                        View rightView = parent.getChildAt(rightIndex);
                        c.drawLine(leftStart, (leftView.getTop() + leftView.getBottom()) / 2.0f, rightEnd, (rightView.getTop() + rightView.getBottom()) / 2.0f,
                                pair.correct() ? correctPaint : wrongPaint);
                    }
                }
            }

            /**
             * 左右两边的选项
             */
            private class MatchOptionAdapter extends RecyclerView.Adapter<MatchOptionAdapter.MatchOptionHolder> {
                /**
                 * Rows of one matching list; the same class serves both the learner's list and the
                 * correct list.
                 */
                private ArrayList<MatchOption> options;

                /**
                 * Copies the given rows into its own list; null leaves it empty.
                 */
                public void setOptions(ArrayList<MatchOption> options) {
                    if (this.options == null) {
                        this.options = new ArrayList<>();
                    } else {
                        this.options.clear();
                    }
                    if (options != null) {
                        this.options.addAll(options);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public int getItemCount() {
                    return options == null ? 0 : options.size();
                }

                @NonNull
                @Override
                public MatchOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new MatchOptionHolder(parent);
                }

                /**
                 * Text wins over audio. A non-empty text hides the play button; otherwise a
                 * non-empty audio URL shows a play or stop button and clears the text. If both are
                 * empty, neither branch runs. The image is loaded in every case.
                 */
                @Override
                public void onBindViewHolder(@NonNull MatchOptionHolder holder, int position) {
                    holder.updateSkin();
                    MatchOption option = options.get(position);
                    if (!TextUtils.isEmpty(option.text())) {
                        holder.playStopView.setVisibility(View.GONE);
                        holder.wordView.setText(option.text());
                    } else if (!TextUtils.isEmpty(option.audioUrl())) {
                        holder.playStopView.setVisibility(View.VISIBLE);
                        holder.wordView.setText("");
                        String source = option.audioUrl();
                        // Tag built from the question position and this row's position, so the
                        // same clip in another row gets a different key.
                        String tag = buildTag(option.index(), position, source);
                        holder.playStopView.setOnClickListener(v -> {
                            playOption(source, tag, v);
                        });
                        // The icon reflects only the last broadcast. The tap itself does not
                        // redraw; the icon changes when the next player broadcast rebinds the
                        // list.
                        ViewStyles.imageBuilder(holder.playStopView).
                                imageResource(isPlaying(tag) ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play);
                    }

                    // Glide shows the data manager's placeholder drawable until the row image
                    // loads.
                    Glide.with(holder.imageView)
                            .load(option.imageUrl())
                            .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                            .into(holder.imageView);
                }

                /**
                 * Passes the clip and its tag to the service; does nothing while the service is
                 * not connected.
                 */
                private void playOption(String uri, String playTag, View view) {
                    if (mediaPlayBinder != null) {
                        mediaPlayBinder.playOrStop(uri, playTag);
                    }
                }

                /**
                 * 左右两边的选项Holder
                 */
                private class MatchOptionHolder extends RecyclerViewSkinViewHolder {
                    private TextView wordView;
                    private ImageView playStopView;
                    private ImageView imageView;

                    /**
                     * Finds the word, play button and image views of one matching row.
                     */
                    public MatchOptionHolder(ViewGroup parent) {
                        super(parent, R.layout.item_english_course_test_question_match_option);
                        wordView = itemView.findViewById(R.id.tv_item_word);
                        playStopView = itemView.findViewById(R.id.iv_item_play_stop);
                        imageView = itemView.findViewById(R.id.iv_item_img);
                    }

                    /**
                     * The word text takes the skin's text_color_3 on a fixed white rounded
                     * background.
                     */
                    @Override
                    protected void onSkinChanged(Context context) {
                        ViewStyles.textBuilder(wordView).setTextColorByName("text_color_3").setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_20);
                    }
                }
            }
        }

        /**
         * 看图选择音频的ViewHolder
         */
        private class LookPictureHolder extends QuestionViewHolder {
            /**
             * Layout with a question picture and three fixed option slots, each a play button over
             * a background with a letter. Only practise type 7 reaches this holder.
             */
            private ImageView questionImageView;
            private ImageView option1ImageView;
            private View option1BgView;
            private TextView option1IndexView;
            private ImageView option2ImageView;
            private View option2BgView;
            private TextView option2IndexView;
            private ImageView option3ImageView;
            private View option3BgView;
            private TextView option3IndexView;

            public LookPictureHolder(ViewGroup parent) {
                super(parent, R.layout.item_english_course_test_question_look_picture_and_pick_audio);
                questionImageView = itemView.findViewById(R.id.iv_item_question_image);
                option1ImageView = itemView.findViewById(R.id.iv_item_option1);
                option1BgView = itemView.findViewById(R.id.view_item_option1_bg);
                option1IndexView = itemView.findViewById(R.id.tv_item_option1_index);
                option2ImageView = itemView.findViewById(R.id.iv_item_option2);
                option2BgView = itemView.findViewById(R.id.view_item_option2_bg);
                option2IndexView = itemView.findViewById(R.id.tv_item_option2_index);
                option3ImageView = itemView.findViewById(R.id.iv_item_option3);
                option3BgView = itemView.findViewById(R.id.view_item_option3_bg);
                option3IndexView = itemView.findViewById(R.id.tv_item_option3_index);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
            }

            /**
             * Returns without binding anything when the content or its options are missing.
             * Otherwise it collects the chosen option numbers, marks the row right or wrong, loads
             * the picture and fills up to three audio slots.
             */
            @Override
            void bindPractise(int index, Practise practise) {
                Practise.PracticeQuestion practiseContent = practise.getPractiseContent();
                if (practiseContent == null || practiseContent.getOptions() == null) {
                    return;
                }

                List<Practise.AnswerOption> options = practiseContent.getOptions();

                // 判断是否全对
                boolean allRight = false;
                // Option numbers the learner picked. Each slot checks them with contains against
                // its autoboxed slot index, so a chosen option 1 lights up the second slot.
                ArrayList<Integer> choices = new ArrayList<>();
                if (practiseContent.getChoices() != null) {
                    // Every choice must be right for allRight. An empty choices list counts as
                    // right and a null list as wrong.
                    allRight = true;
                    for (Practise.ChoiceItem item : practiseContent.getChoices()) {
                        choices.add(item.getOptionNum());
                        if (!item.isTrueOrFalse()) {
                            allRight = false;
                        }
                    }
                }
                if (allRight) {
                    showResultMark(true);
                } else {
                    showResultMark(false);
                    // The right-answer text is written only in the wrong case, because the right
                    // case hides it.
                    rightAnswerView.setText(rightAnswerText(options));
                }

                showResultMark(allRight);

                // 加载题目图片
                Glide.with(questionImageView)
                        .load(practiseContent.getQuestionPicture())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(questionImageView);

                // options cannot be null here because of the early return; an empty list hides all
                // three slots.
                if (options == null || options.isEmpty()) {
                    option1IndexView.setVisibility(View.GONE);
                    option1BgView.setVisibility(View.GONE);
                    option1ImageView.setVisibility(View.GONE);
                    option2IndexView.setVisibility(View.GONE);
                    option2BgView.setVisibility(View.GONE);
                    option2ImageView.setVisibility(View.GONE);
                    option3IndexView.setVisibility(View.GONE);
                    option3BgView.setVisibility(View.GONE);
                    option3ImageView.setVisibility(View.GONE);
                } else {
                    // Slots are filled from the third down to the first. One option shows only
                    // slot one, two options show slots one and two, and options past the third are
                    // never shown.
                    if (options.size() > 2) {
                        option3IndexView.setVisibility(View.VISIBLE);
                        option3BgView.setVisibility(View.VISIBLE);
                        option3ImageView.setVisibility(View.VISIBLE);

                        String source = options.get(2).getOptionAudio();
                        // Each slot's tag uses its slot number as subIndex, so the three clips of
                        // one question stay distinguishable.
                        String tag = buildTag(index, 2, source);
                        option3ImageView.setOnClickListener(v -> {
                            playOption3(source, tag, v);
                        });

                        // Each slot is styled from three facts: whether the learner chose it,
                        // whether it is an answer, and whether its clip is playing.
                        styleOption(2, choices.contains(2), options.get(2).isAnswer(), isPlaying(tag));
                    } else {
                        option3IndexView.setVisibility(View.GONE);
                        option3BgView.setVisibility(View.GONE);
                        option3ImageView.setVisibility(View.GONE);
                    }

                    if (options.size() > 1) {
                        option2IndexView.setVisibility(View.VISIBLE);
                        option2BgView.setVisibility(View.VISIBLE);
                        option2ImageView.setVisibility(View.VISIBLE);

                        String source = options.get(1).getOptionAudio();
                        String tag = buildTag(index, 1, source);
                        option2ImageView.setOnClickListener(v -> {
                            playOption2(source, tag, v);
                        });

                        styleOption(1, choices.contains(1), options.get(1).isAnswer(), isPlaying(tag));
                    } else {
                        option2IndexView.setVisibility(View.GONE);
                        option2BgView.setVisibility(View.GONE);
                        option2ImageView.setVisibility(View.GONE);
                    }

                    option1IndexView.setVisibility(View.VISIBLE);
                    option1BgView.setVisibility(View.VISIBLE);
                    option1ImageView.setVisibility(View.VISIBLE);

                    String source = options.get(0).getOptionAudio();
                    String tag = buildTag(index, 0, source);
                    option1ImageView.setOnClickListener(v -> {
                        playOption1(source, tag, v);
                    });

                    styleOption(0, choices.contains(0), options.get(0).isAnswer(), isPlaying(tag));
                }
            }

            /**
             * Three identical wrappers around playOrStop, one per slot; each ignores taps while
             * the service is not connected.
             */
            private void playOption1(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playOption2(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playOption3(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            /**
             * Picks the views of slot 0, slot 1, or slot 2 for any other position. Only chosen
             * options are coloured: green_28c842 tones when correct and red_ff6464 tones when
             * wrong, with matching play or stop icons. Unchosen slots get a white background,
             * text_color_5 and neutral icons, including correct options the learner missed.
             */
            private void styleOption(int position, boolean selected, boolean correct, boolean playing) {
                ImageView imageView;
                View bgView;
                TextView indexView;
                switch (position) {
                    case 0:
                        imageView = option1ImageView;
                        bgView = option1BgView;
                        indexView = option1IndexView;
                        break;

                    case 1:
                        imageView = option2ImageView;
                        bgView = option2BgView;
                        indexView = option2IndexView;
                        break;

                    default:
                        imageView = option3ImageView;
                        bgView = option3BgView;
                        indexView = option3IndexView;
                        break;
                }

                if (selected) {
                    ViewStyles.viewBuilder(bgView)
                            .setBorderBackground(getResources().getColor(correct ? R.color.green_ecfbec : R.color.red_fff2f0), R.dimen.size_15,
                                    true, true, true, true, R.dimen.size_1,
                                    getResources().getColor(correct ? R.color.green_28c842 : R.color.red_ff6464));
                    ViewStyles.textBuilder(indexView)
                            .setTextColor(getResources().getColor(correct ? R.color.green_28c842 : R.color.red_ff6464));

                    ViewStyles.imageBuilder(imageView)
                            .imageResource(playing ? (correct ? R.drawable.common_ic_english_test_detai_stop_green :
                                    R.drawable.common_ic_english_test_detai_stop_red) :
                                    (correct ? R.drawable.common_ic_english_test_detai_play_green :
                                            R.drawable.common_ic_english_test_detai_play_red));
                } else {
                    ViewStyles.viewBuilder(bgView)
                            .setRoundedColor(Color.WHITE, R.dimen.size_15);
                    ViewStyles.textBuilder(indexView).setTextColorByName("text_color_5");
                    ViewStyles.imageBuilder(imageView)
                            .imageResource(playing ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play);
                }
            }

            /**
             * Left empty because getItemViewType sends no QuestionAnswer subtype to
             * VIEW_TYPE_LOOK_PICTURE.
             */
            @Override
            void bindQuestionAnswer(int index, QuestionAnswer answer) {
            }
        }

        /**
         * 听音选图的ViewHolder
         */
        private class ListenPickPictureHolder extends QuestionViewHolder {
            /**
             * Layout with a tappable question-audio line and three picture slots. Each slot has a
             * background, a foreground border layer and a letter.
             */
            private TextView questionAudioView;
            private ImageView option1ImageView;
            private View option1BgView;
            private View option1FgView;
            private TextView option1IndexView;
            private ImageView option2ImageView;
            private View option2BgView;
            private View option2FgView;
            private TextView option2IndexView;
            private ImageView option3ImageView;
            private View option3BgView;
            private View option3FgView;
            private TextView option3IndexView;

            public ListenPickPictureHolder(ViewGroup parent) {
                super(parent, R.layout.item_english_course_test_question_listen_and_pick_picture);
                questionAudioView = itemView.findViewById(R.id.tv_item_question_audio);
                option1ImageView = itemView.findViewById(R.id.iv_item_option1);
                option1BgView = itemView.findViewById(R.id.view_item_option1_bg);
                option1FgView = itemView.findViewById(R.id.view_item_option1_fg);
                option1IndexView = itemView.findViewById(R.id.tv_item_option1_index);
                option2ImageView = itemView.findViewById(R.id.iv_item_option2);
                option2BgView = itemView.findViewById(R.id.view_item_option2_bg);
                option2FgView = itemView.findViewById(R.id.view_item_option2_fg);
                option2IndexView = itemView.findViewById(R.id.tv_item_option2_index);
                option3ImageView = itemView.findViewById(R.id.iv_item_option3);
                option3BgView = itemView.findViewById(R.id.view_item_option3_bg);
                option3FgView = itemView.findViewById(R.id.view_item_option3_fg);
                option3IndexView = itemView.findViewById(R.id.tv_item_option3_index);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                // The question-audio text takes text_color_10 from the skin.
                ViewStyles.textBuilder(questionAudioView).setTextColorByName("text_color_10");
            }

            /**
             * Same choice and mark logic as LookPictureHolder. It then binds the question-audio
             * line with its play or stop drawable and loads up to three option pictures.
             */
            @Override
            void bindPractise(int index, Practise practise) {
                Practise.PracticeQuestion practiseContent = practise.getPractiseContent();
                if (practiseContent == null || practiseContent.getOptions() == null) {
                    return;
                }

                List<Practise.AnswerOption> options = practiseContent.getOptions();

                // 判断是否全对
                boolean allRight = false;
                ArrayList<Integer> choices = new ArrayList<>();
                if (practiseContent.getChoices() != null) {
                    allRight = true;
                    for (Practise.ChoiceItem item : practiseContent.getChoices()) {
                        choices.add(item.getOptionNum());
                        if (!item.isTrueOrFalse()) {
                            allRight = false;
                        }
                    }
                }
                if (allRight) {
                    showResultMark(true);
                } else {
                    showResultMark(false);
                    rightAnswerView.setText(rightAnswerText(options));
                }

                // The question audio uses subIndex 0. The option slots here carry pictures only,
                // so no other tag in the question competes with it.
                String source = practiseContent.getQuestionAudio();
                String tag = buildTag(index, 0, source);
                // The question text is parsed as HTML; null or empty text shows nothing.
                questionAudioView.setText(buildHtmlText(practiseContent.getQuestion()));
                questionAudioView.setOnClickListener(v -> {
                    playOption(source, tag, v);
                });
                // The left drawable, size_30 by size_30 with size_2 padding, shows whether this
                // tag is the one playing.
                ViewStyles.textBuilder(questionAudioView)
                        .setLeftDrawableRes(isPlaying(tag) ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play,
                                R.dimen.size_30, R.dimen.size_30, R.dimen.size_2);

                // An empty option list hides every slot, including the foreground layers.
                if (options == null || options.isEmpty()) {
                    option1IndexView.setVisibility(View.GONE);
                    option1BgView.setVisibility(View.GONE);
                    option1FgView.setVisibility(View.GONE);
                    option1ImageView.setVisibility(View.GONE);
                    option2IndexView.setVisibility(View.GONE);
                    option2BgView.setVisibility(View.GONE);
                    option2FgView.setVisibility(View.GONE);
                    option2ImageView.setVisibility(View.GONE);
                    option3IndexView.setVisibility(View.GONE);
                    option3BgView.setVisibility(View.GONE);
                    option3FgView.setVisibility(View.GONE);
                    option3ImageView.setVisibility(View.GONE);
                } else {
                    // Same fill order as LookPictureHolder: slot three, then two, then one, with
                    // any fourth option ignored.
                    if (options.size() > 2) {
                        option3IndexView.setVisibility(View.VISIBLE);
                        option3BgView.setVisibility(View.VISIBLE);
                        option3FgView.setVisibility(View.VISIBLE);
                        option3ImageView.setVisibility(View.VISIBLE);
                        Glide.with(option3ImageView)
                                .load(options.get(2).getOptionPicture())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .into(option3ImageView);
                        styleOption(2, choices.contains(2), options.get(2).isAnswer());
                    } else {
                        option3IndexView.setVisibility(View.GONE);
                        option3BgView.setVisibility(View.GONE);
                        option3FgView.setVisibility(View.GONE);
                        option3ImageView.setVisibility(View.GONE);
                    }

                    if (options.size() > 1) {
                        option2IndexView.setVisibility(View.VISIBLE);
                        option2BgView.setVisibility(View.VISIBLE);
                        option2FgView.setVisibility(View.VISIBLE);
                        option2ImageView.setVisibility(View.VISIBLE);
                        Glide.with(option2ImageView)
                                .load(options.get(1).getOptionPicture())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .into(option2ImageView);
                        styleOption(1, choices.contains(1), options.get(1).isAnswer());
                    } else {
                        option2IndexView.setVisibility(View.GONE);
                        option2BgView.setVisibility(View.GONE);
                        option2FgView.setVisibility(View.GONE);
                        option2ImageView.setVisibility(View.GONE);
                    }

                    option1IndexView.setVisibility(View.VISIBLE);
                    option1BgView.setVisibility(View.VISIBLE);
                    option1FgView.setVisibility(View.VISIBLE);
                    option1ImageView.setVisibility(View.VISIBLE);
                    Glide.with(option1ImageView)
                            .load(options.get(0).getOptionPicture())
                            .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                            .into(option1ImageView);
                    styleOption(0, choices.contains(0), options.get(0).isAnswer());
                }
            }

            /**
             * playOption serves the practise path and playOptionCard the stored-answer path. Both
             * forward to the service only when it is connected.
             */
            private void playOption(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playOptionCard(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            /**
             * Fill and border sit on separate views here. A chosen option gets a tinted fill on
             * the background and a coloured border on the transparent foreground. An unchosen one
             * goes back to a white fill and a borderless transparent foreground.
             */
            private void styleOption(int position, boolean selected, boolean correct) {
                View bgView;
                View fgView;
                TextView indexView;
                switch (position) {
                    case 0:
                        bgView = option1BgView;
                        fgView = option1FgView;
                        indexView = option1IndexView;
                        break;

                    case 1:
                        bgView = option2BgView;
                        fgView = option2FgView;
                        indexView = option2IndexView;
                        break;

                    default:
                        bgView = option3BgView;
                        fgView = option3FgView;
                        indexView = option3IndexView;
                        break;
                }

                if (selected) {
                    ViewStyles.viewBuilder(bgView)
                            .setRoundedColor(getResources().getColor(correct ? R.color.green_ecfbec : R.color.red_fff2f0), R.dimen.size_15);
                    ViewStyles.viewBuilder(fgView)
                            .setBorderBackground(Color.TRANSPARENT, R.dimen.size_15, true, true, true, true, R.dimen.size_1,
                                    getResources().getColor(correct ? R.color.green_28c842 : R.color.red_ff6464));
                    ViewStyles.textBuilder(indexView)
                            .setTextColor(getResources().getColor(correct ? R.color.green_28c842 : R.color.red_ff6464));

                } else {
                    ViewStyles.viewBuilder(bgView)
                            .setRoundedColor(Color.WHITE, R.dimen.size_15);
                    ViewStyles.viewBuilder(fgView)
                            .setRoundedColor(Color.TRANSPARENT, R.dimen.size_15);
                    ViewStyles.textBuilder(indexView).setTextColorByName("text_color_5");
                }
            }

            /**
             * Stored-answer version of bindPractise. The choices and the mark are worked out
             * before the detail null check, and rightAnswerTextCard(null) returns the bare
             * right_answer string. A question without detail therefore still shows a wrong mark
             * with that text.
             */
            @Override
            void bindQuestionAnswer(int index, QuestionAnswer answer) {
                Question2 questionItem = answer.getQuestionInfo();
                UserAnswer userAnswer = answer.getUserAnswer();

                List<Question2.ChoiceOption> options = null;
                if (questionItem != null && questionItem.getQuestionDetail() != null) {
                    options = questionItem.getQuestionDetail().getOptions();
                }

                // 判断是否全对
                boolean allRight = false;
                ArrayList<Integer> choices = new ArrayList<>();
                // A missing user answer or choice list gives a wrong mark, with the correct
                // options listed.
                if (userAnswer != null && userAnswer.getChoices() != null) {
                    allRight = true;
                    for (UserAnswer.UserChoice item : userAnswer.getChoices()) {
                        choices.add(item.getOptionNum());
                        if (!item.isTof()) {
                            allRight = false;
                        }
                    }
                }
                if (allRight) {
                    showResultMark(true);
                } else {
                    showResultMark(false);
                    rightAnswerView.setText(rightAnswerTextCard(options));
                }

                if (questionItem == null || questionItem.getQuestionDetail() == null) {
                    return;
                }

                // The question audio and HTML content come from the question detail, and a tap on
                // the audio line goes through playOptionCard.
                String source = questionItem.getQuestionDetail().getQuestionAudio();
                String tag = buildTag(index, 0, source);
                questionAudioView.setText(buildHtmlText(questionItem.getQuestionDetail().getContent()));
                questionAudioView.setOnClickListener(v -> {
                    playOptionCard(source, tag, v);
                });
                ViewStyles.textBuilder(questionAudioView)
                        .setLeftDrawableRes(isPlaying(tag) ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play,
                                R.dimen.size_30, R.dimen.size_30, R.dimen.size_2);

                // Null options from a detail that has none hide all three slots, just like an
                // empty list.
                if (options == null || options.isEmpty()) {
                    option1IndexView.setVisibility(View.GONE);
                    option1BgView.setVisibility(View.GONE);
                    option1FgView.setVisibility(View.GONE);
                    option1ImageView.setVisibility(View.GONE);
                    option2IndexView.setVisibility(View.GONE);
                    option2BgView.setVisibility(View.GONE);
                    option2FgView.setVisibility(View.GONE);
                    option2ImageView.setVisibility(View.GONE);
                    option3IndexView.setVisibility(View.GONE);
                    option3BgView.setVisibility(View.GONE);
                    option3FgView.setVisibility(View.GONE);
                    option3ImageView.setVisibility(View.GONE);
                } else {
                    // Slots fill the same way as on the practise path, reading pictures and
                    // isAnswer from Question2.ChoiceOption.
                    if (options.size() > 2) {
                        option3IndexView.setVisibility(View.VISIBLE);
                        option3BgView.setVisibility(View.VISIBLE);
                        option3FgView.setVisibility(View.VISIBLE);
                        option3ImageView.setVisibility(View.VISIBLE);
                        Glide.with(option3ImageView)
                                .load(options.get(2).getOptionPicture())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .into(option3ImageView);
                        styleOption(2, choices.contains(2), options.get(2).isAnswer());
                    } else {
                        option3IndexView.setVisibility(View.GONE);
                        option3BgView.setVisibility(View.GONE);
                        option3FgView.setVisibility(View.GONE);
                        option3ImageView.setVisibility(View.GONE);
                    }

                    if (options.size() > 1) {
                        option2IndexView.setVisibility(View.VISIBLE);
                        option2BgView.setVisibility(View.VISIBLE);
                        option2FgView.setVisibility(View.VISIBLE);
                        option2ImageView.setVisibility(View.VISIBLE);
                        Glide.with(option2ImageView)
                                .load(options.get(1).getOptionPicture())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .into(option2ImageView);
                        styleOption(1, choices.contains(1), options.get(1).isAnswer());
                    } else {
                        option2IndexView.setVisibility(View.GONE);
                        option2BgView.setVisibility(View.GONE);
                        option2FgView.setVisibility(View.GONE);
                        option2ImageView.setVisibility(View.GONE);
                    }

                    option1IndexView.setVisibility(View.VISIBLE);
                    option1BgView.setVisibility(View.VISIBLE);
                    option1FgView.setVisibility(View.VISIBLE);
                    option1ImageView.setVisibility(View.VISIBLE);
                    Glide.with(option1ImageView)
                            .load(options.get(0).getOptionPicture())
                            .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                            .into(option1ImageView);
                    styleOption(0, choices.contains(0), options.get(0).isAnswer());
                }
            }
        }

        /**
         * 选择题的ViewHolder
         */
        private class PickTextHolder extends QuestionViewHolder {
            /**
             * Layout with a prompt area above up to three lettered text options. The prompt is
             * either a play button with text, or a picture on a background.
             */
            private ConstraintLayout optionContainer;
            private TextView questionContentView;
            private ImageView playStopView;
            private ImageView questionImageView;
            private ImageView questionImageBgView;

            private TextView option1View;
            private TextView option1IndexView;

            private TextView option2View;
            private TextView option2IndexView;

            private TextView option3View;
            private TextView option3IndexView;

            public PickTextHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_english_course_test_question_pick_text_option);
                optionContainer = itemView.findViewById(R.id.cl_item_option);
                questionContentView = itemView.findViewById(R.id.tv_item_question_content);
                playStopView = itemView.findViewById(R.id.iv_item_play_stop);
                questionImageView = itemView.findViewById(R.id.iv_item_question_image);
                questionImageBgView = itemView.findViewById(R.id.iv_item_question_image_bg);
                option1View = itemView.findViewById(R.id.tv_item_option1);
                option1IndexView = itemView.findViewById(R.id.tv_item_option1_index);
                option2View = itemView.findViewById(R.id.tv_item_option2);
                option2IndexView = itemView.findViewById(R.id.tv_item_option2_index);
                option3View = itemView.findViewById(R.id.tv_item_option3);
                option3IndexView = itemView.findViewById(R.id.tv_item_option3_index);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                // The option block and the prompt text take the skin's color_8 and text_color_10.
                ViewStyles.viewGroupBuilder(optionContainer)
                        .setRoundedFillColor("color_8", R.dimen.size_15);
                ViewStyles.textBuilder(questionContentView).setTextColorByName("text_color_10");
            }

            /**
             * Marks the row right or wrong, fills the prompt by practise type, then fills the text
             * options. Only types 1, 3, 4 and 5 are routed here, so the default branch is not
             * reached from getItemViewType.
             */
            @Override
            void bindPractise(int index, Practise practise) {
                Practise.PracticeQuestion practiseContent = practise.getPractiseContent();
                if (practiseContent == null || practiseContent.getOptions() == null) {
                    return;
                }

                List<Practise.AnswerOption> options = practiseContent.getOptions();

                // 判断是否全对
                boolean allRight = false;
                ArrayList<Integer> choices = new ArrayList<>();
                if (practiseContent.getChoices() != null) {
                    allRight = true;
                    for (Practise.ChoiceItem item : practiseContent.getChoices()) {
                        choices.add(item.getOptionNum());
                        if (!item.isTrueOrFalse()) {
                            allRight = false;
                        }
                    }
                }
                if (allRight) {
                    showResultMark(true);
                } else {
                    showResultMark(false);
                    rightAnswerView.setText(rightAnswerText(options));
                }

                switch (practise.getPractiseType()) {
                    // Type 1 shows the fixed play_question text with a play button for the
                    // question audio, and hides the picture.
                    case 1:
                        playStopView.setVisibility(View.VISIBLE);
                        questionContentView.setVisibility(View.VISIBLE);
                        questionImageView.setVisibility(View.GONE);
                        questionImageBgView.setVisibility(View.GONE);
                        questionContentView.setText(R.string.play_question);
                        String source = practiseContent.getQuestionAudio();
                        String tag = buildTag(index, 0, source);
                        playStopView.setOnClickListener(v -> {
                            playQuestionAudio(source, tag, v);
                        });
                        ViewStyles.imageBuilder(playStopView).
                                imageResource(isPlaying(tag) ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play);
                        break;

                    // Type 4 shows only the question picture on its background.
                    case 4:
                        playStopView.setVisibility(View.GONE);
                        questionContentView.setVisibility(View.GONE);
                        questionImageBgView.setVisibility(View.VISIBLE);
                        questionImageView.setVisibility(View.VISIBLE);
                        Glide.with(questionImageView)
                                .load(practiseContent.getQuestionPicture())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .into(questionImageView);
                        break;

                    // Types 3 and 5 show the question as HTML text next to a play button for the
                    // question audio.
                    case 3:
                    case 5:
                        playStopView.setVisibility(View.VISIBLE);
                        questionContentView.setVisibility(View.VISIBLE);
                        questionImageView.setVisibility(View.GONE);
                        questionImageBgView.setVisibility(View.GONE);
                        questionContentView.setText(buildHtmlText(practiseContent.getQuestion()));
                        String source4 = practiseContent.getQuestionAudio();
                        String tag4 = buildTag(index, 0, source4);
                        playStopView.setOnClickListener(v -> {
                            playChoiceAudio(source4, tag4, v);
                        });
                        ViewStyles.imageBuilder(playStopView).
                                imageResource(isPlaying(tag4) ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play);

                        break;

                    default:
                        break;
                }

                // Each option's text is set before styleOption, which reads the text back from the
                // view to colour it. Reversing that order would colour the text left over from the
                // previous binding.
                if (options == null || options.isEmpty()) {
                    option1IndexView.setVisibility(View.GONE);
                    option1View.setVisibility(View.GONE);
                    option2IndexView.setVisibility(View.GONE);
                    option2View.setVisibility(View.GONE);
                    option3IndexView.setVisibility(View.GONE);
                    option3View.setVisibility(View.GONE);
                } else {
                    // Slot three, then two, then one, as in the picture holders; any fourth option
                    // is ignored.
                    if (options.size() > 2) {
                        option3IndexView.setVisibility(View.VISIBLE);
                        option3View.setVisibility(View.VISIBLE);
                        option3View.setText(buildHtmlText(options.get(2).getOption()));
                        styleOption(2, choices.contains(2), options.get(2).isAnswer());
                    } else {
                        option3IndexView.setVisibility(View.GONE);
                        option3View.setVisibility(View.GONE);
                    }

                    if (options.size() > 1) {
                        option2IndexView.setVisibility(View.VISIBLE);
                        option2View.setVisibility(View.VISIBLE);
                        option2View.setText(buildHtmlText(options.get(1).getOption()));
                        styleOption(1, choices.contains(1), options.get(1).isAnswer());
                    } else {
                        option2IndexView.setVisibility(View.GONE);
                        option2View.setVisibility(View.GONE);
                    }

                    option1IndexView.setVisibility(View.VISIBLE);
                    option1View.setVisibility(View.VISIBLE);
                    option1View.setText(buildHtmlText(options.get(0).getOption()));
                    styleOption(0, choices.contains(0), options.get(0).isAnswer());
                }

            }

            /**
             * Four identical wrappers around playOrStop for the different prompt branches; each
             * does nothing while the service is unbound.
             */
            private void playQuestionAudio(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playChoiceAudio(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playPickAudio(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playTextAudio(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            /**
             * Recolours an option's current text and its letter. The whole text gets green_28c842
             * or red_ff6464 if chosen, or the skin's text_color_5 otherwise. Correct options the
             * learner did not choose stay in the neutral colour.
             */
            private void styleOption(int position, boolean selected, boolean correct) {
                TextView view;
                TextView indexView;
                switch (position) {
                    case 0:
                        view = option1View;
                        indexView = option1IndexView;
                        break;

                    case 1:
                        view = option2View;
                        indexView = option2IndexView;
                        break;

                    default:
                        view = option3View;
                        indexView = option3IndexView;
                        break;
                }

                CharSequence content = view.getText();
                // Copying into a new SpannableString keeps any spans from the HTML parse. The
                // single ForegroundColorSpan covering the full length is then laid on top.
                SpannableString spannableString = new SpannableString(content);

                if (selected) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(correct ? R.color.green_28c842 : R.color.red_ff6464)),
                            0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(spannableString);

                    ViewStyles.textBuilder(indexView)
                            .setTextColor(getResources().getColor(correct ? R.color.green_28c842 : R.color.red_ff6464));
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_5")),
                            0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(spannableString);

                    ViewStyles.textBuilder(indexView).setTextColorByName("text_color_5");
                }
            }

            /**
             * The question picture views are always hidden here, since no stored-answer branch
             * uses them. The mark is set before the detail null check, and the prompt is then
             * filled by subtype.
             */
            @Override
            void bindQuestionAnswer(int index, QuestionAnswer answer) {
                questionImageView.setVisibility(View.GONE);
                questionImageBgView.setVisibility(View.GONE);

                Question2 questionItem = answer.getQuestionInfo();
                UserAnswer userAnswer = answer.getUserAnswer();

                List<Question2.ChoiceOption> options = null;
                if (questionItem != null && questionItem.getQuestionDetail() != null) {
                    options = questionItem.getQuestionDetail().getOptions();
                }

                // 判断是否全对
                boolean allRight = false;
                ArrayList<Integer> choices = new ArrayList<>();
                if (userAnswer != null && userAnswer.getChoices() != null) {
                    allRight = true;
                    for (UserAnswer.UserChoice item : userAnswer.getChoices()) {
                        choices.add(item.getOptionNum());
                        if (!item.isTof()) {
                            allRight = false;
                        }
                    }
                }
                if (allRight) {
                    showResultMark(true);
                } else {
                    showResultMark(false);
                    rightAnswerView.setText(rightAnswerTextCard(options));
                }

                if (questionItem == null || questionItem.getQuestionDetail() == null) {
                    return;
                }

                // Every subtype that getItemViewType routes to VIEW_TYPE_PICK_TEXT has a branch
                // here, so the default is not reached from the adapter.
                switch (questionItem.getQuestionSubType()) {
                    // Subtypes 8 and 20 show no prompt at all, only the options.
                    case 8:
                    case 20:
                        playStopView.setVisibility(View.GONE);
                        questionContentView.setVisibility(View.GONE);
                        break;

                    // Subtypes 17 to 19 show the HTML content with no audio button.
                    case 17:
                    case 18:
                    case 19:
                        playStopView.setVisibility(View.GONE);
                        questionContentView.setVisibility(View.VISIBLE);
                        questionContentView.setText(buildHtmlText(questionItem.getQuestionDetail().getContent()));
                        break;

                    // These subtypes show the fixed play_question text with a play button for the
                    // question audio.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 15:
                    case 16:
                    case 32:
                    case 33:
                        playStopView.setVisibility(View.VISIBLE);
                        questionContentView.setVisibility(View.VISIBLE);
                        questionContentView.setText(R.string.play_question);
                        String source2 = questionItem.getQuestionDetail().getQuestionAudio();
                        String tag2 = buildTag(index, 0, source2);
                        playStopView.setOnClickListener(v -> {
                            playPickAudio(source2, tag2, v);
                        });
                        ViewStyles.imageBuilder(playStopView).
                                imageResource(isPlaying(tag2) ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play);
                        break;

                    // Subtype 11 joins the content and its translation with a newline and shows
                    // the result as one HTML string.
                    case 11:
                        playStopView.setVisibility(View.GONE);
                        questionContentView.setVisibility(View.VISIBLE);
                        questionContentView.setText(buildHtmlText(String.format("%s\n%s",
                                questionItem.getQuestionDetail().getContent(),
                                questionItem.getQuestionDetail().getTranslate())));
                        break;

                    // Subtype 12 shows the HTML content together with a play button for the
                    // question audio.
                    case 12:
                        playStopView.setVisibility(View.VISIBLE);
                        questionContentView.setVisibility(View.VISIBLE);
                        questionContentView.setText(buildHtmlText(questionItem.getQuestionDetail().getContent()));
                        String source3 = questionItem.getQuestionDetail().getQuestionAudio();
                        String tag3 = buildTag(index, 0, source3);
                        playStopView.setOnClickListener(v -> {
                            playTextAudio(source3, tag3, v);
                        });
                        ViewStyles.imageBuilder(playStopView).
                                imageResource(isPlaying(tag3) ? R.drawable.common_ic_english_test_detai_stop : R.drawable.common_ic_english_test_detai_play);

                        break;

                    default:
                        break;
                }

                // Option slots fill from three down to one, exactly as in bindPractise, with the
                // text set before each styleOption call.
                if (options == null || options.isEmpty()) {
                    option1IndexView.setVisibility(View.GONE);
                    option1View.setVisibility(View.GONE);
                    option2IndexView.setVisibility(View.GONE);
                    option2View.setVisibility(View.GONE);
                    option3IndexView.setVisibility(View.GONE);
                    option3View.setVisibility(View.GONE);
                } else {
                    if (options.size() > 2) {
                        option3IndexView.setVisibility(View.VISIBLE);
                        option3View.setVisibility(View.VISIBLE);
                        option3View.setText(buildHtmlText(options.get(2).getOption()));
                        styleOption(2, choices.contains(2), options.get(2).isAnswer());
                    } else {
                        option3IndexView.setVisibility(View.GONE);
                        option3View.setVisibility(View.GONE);
                    }

                    if (options.size() > 1) {
                        option2IndexView.setVisibility(View.VISIBLE);
                        option2View.setVisibility(View.VISIBLE);
                        option2View.setText(buildHtmlText(options.get(1).getOption()));
                        styleOption(1, choices.contains(1), options.get(1).isAnswer());
                    } else {
                        option2IndexView.setVisibility(View.GONE);
                        option2View.setVisibility(View.GONE);
                    }

                    option1IndexView.setVisibility(View.VISIBLE);
                    option1View.setVisibility(View.VISIBLE);
                    option1View.setText(buildHtmlText(options.get(0).getOption()));
                    styleOption(0, choices.contains(0), options.get(0).isAnswer());
                }
            }
        }

        /**
         * 朗读句子的ViewHolder
         */
        private class ReadSentenceHolder extends QuestionViewHolder {
            /**
             * Layout with a prompt (play button and text) and the learner's recording in a rounded
             * block. A correct-audio button is shown only for wrong answers.
             */
            private ConstraintLayout userAnswerLayout;
            private ImageView playStopView;
            private TextView questionContentView;
            private TextView answerAudioView;
            private TextView rightAudioView;


            public ReadSentenceHolder(ViewGroup parent) {
                super(parent, R.layout.item_english_course_test_question_read_sentence);
                userAnswerLayout = itemView.findViewById(R.id.cl_item_user_answer);
                playStopView = itemView.findViewById(R.id.iv_item_play_stop);
                questionContentView = itemView.findViewById(R.id.tv_item_question_content);
                answerAudioView = itemView.findViewById(R.id.tv_item_answer_audio);
                rightAudioView = itemView.findViewById(R.id.tv_item_right_audio);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                // The correct-audio button always uses green_28c842 text on the skin's color_8
                // fill.
                ViewStyles.viewGroupBuilder(userAnswerLayout)
                        .setRoundedFillColor("color_8", R.dimen.size_15);
                ViewStyles.textBuilder(rightAudioView).setTextColor(getResources().getColor(R.color.green_28c842))
                        .setRoundedFillColor("color_8", R.dimen.size_15);
            }

            /**
             * Also hides the correct-audio button when the answer is right.
             */
            @Override
            public void showResultMark(boolean right) {
                super.showResultMark(right);
                rightAudioView.setVisibility(right ? View.GONE : View.VISIBLE);
            }

            /**
             * Empty because no practise type maps to VIEW_TYPE_READ_SENTENCE. Unknown practise
             * types reach it through the -1 default and show no body.
             */
            @Override
            void bindPractise(int index, Practise practise) {
            }

            /**
             * Three wrappers around playOrStop, for the prompt, the learner's recording and the
             * correct audio; each ignores taps while the service is unbound.
             */
            private void playQuestion(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playAnswer(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            private void playRightAnswer(String uri, String playTag, View view) {
                if (mediaPlayBinder != null) {
                    mediaPlayBinder.playOrStop(uri, playTag);
                }
            }

            /**
             * Only the first choice counts: it must exist and be marked right, otherwise the row
             * is wrong. The mark is set before the detail null check. After that come the prompt,
             * the recording button and, when wrong, the correct-audio button.
             */
            @Override
            void bindQuestionAnswer(int index, QuestionAnswer answer) {
                Question2 questionItem = answer.getQuestionInfo();
                UserAnswer userAnswer = answer.getUserAnswer();

                // 判断是否全对
                boolean allRight = userAnswer != null && userAnswer.getChoices() != null &&
                        !userAnswer.getChoices().isEmpty() && userAnswer.getChoices().get(0).isTof();
                showResultMark(allRight);

                if (questionItem == null || questionItem.getQuestionDetail() == null) {
                    return;
                }
                switch (questionItem.getQuestionSubType()) {
                    // Subtypes 21 to 27 show a play button for the question audio and show its
                    // audio content as HTML.
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        playStopView.setVisibility(View.VISIBLE);
                        String source = questionItem.getQuestionDetail().getQuestionAudio();
                        String tag = buildTag(index, 0, source);
                        playStopView.setOnClickListener(v -> {
                            playQuestion(source, tag, v);
                        });
                        ViewStyles.imageBuilder(playStopView)
                                .imageResource(isPlaying(tag) ? R.drawable.common_ic_english_test_detai_stop :
                                        R.drawable.common_ic_english_test_detai_play);
                        questionContentView.setText(buildHtmlText(questionItem.getQuestionDetail().getAudioContent()));
                        break;

                    // Subtypes 28 and 29 hide the play button and show the question text as HTML.
                    case 28:
                    case 29:
                        playStopView.setVisibility(View.GONE);
                        questionContentView.setText(buildHtmlText(questionItem.getQuestionDetail().getQuestion()));
                        break;

                    default:
                        break;
                }

                // Stays empty when there is no first choice, so the recording button gets a tag
                // with an empty source.
                String answer2 = "";
                if (userAnswer != null && userAnswer.getChoices() != null && !userAnswer.getChoices().isEmpty()) {
                    answer2 = userAnswer.getChoices().get(0).getUserAudio();
                }

                String source2 = answer2;
                // Three slots keep the buttons apart: prompt 0, recording 1, correct audio 2.
                // Example: at position 4 with question audio u, the prompt uses MusicTag_4_0_u and
                // the correct-audio button MusicTag_4_2_u. Both play u, but only the one tapped
                // shows stop.
                String tag2 = buildTag(index, 1, source2);
                answerAudioView.setOnClickListener(v -> {
                    playAnswer(source2, tag2, v);
                });

                // The recording text and icon use green_28c842 when right and red_ff6464 when
                // wrong, switching between play and stop drawables according to isPlaying.
                ViewStyles.textBuilder(answerAudioView)
                        .setTextColor(getResources().getColor(allRight ? R.color.green_28c842 : R.color.red_ff6464))
                        .setLeftDrawableRes(isPlaying(tag2) ? (allRight ? R.drawable.common_ic_english_test_detai_stop_green :
                                R.drawable.common_ic_english_test_detai_stop_red) :
                                (allRight ? R.drawable.common_ic_english_test_detai_play_green :
                                        R.drawable.common_ic_english_test_detai_play_red), R.dimen.size_30, R.dimen.size_30, R.dimen.size_2);


                // The correct-audio button plays the question's own audio. It is bound only when
                // the answer is wrong, because showResultMark hides it otherwise.
                if (!allRight) {
                    String source3 = questionItem.getQuestionDetail().getQuestionAudio();
                    String tag3 = buildTag(index, 2, source3);
                    rightAudioView.setOnClickListener(v -> {
                        playRightAnswer(source3, tag3, v);
                    });

                    ViewStyles.textBuilder(rightAudioView)
                            .setLeftDrawableRes(isPlaying(tag3) ? R.drawable.common_ic_english_test_detai_stop_green :
                                            R.drawable.common_ic_english_test_detai_play_green,
                                    R.dimen.size_30, R.dimen.size_30, R.dimen.size_2);
                }
            }
        }

        /**
         * Base for every question row. It finds the shared index, title, result icon and
         * right-answer views by fixed ids, so every layout passed in must contain them.
         */
        private abstract class QuestionViewHolder extends RecyclerViewSkinViewHolder {
            public TextView indexView;
            public TextView questionView;
            public ImageView resultIconView;
            public TextView rightAnswerView;

            public QuestionViewHolder(@NonNull ViewGroup parent, int itemViewId) {
                super(parent, itemViewId);
                indexView = itemView.findViewById(R.id.tv_item_index);
                questionView = itemView.findViewById(R.id.tv_item_question);
                resultIconView = itemView.findViewById(R.id.iv_item_result);
                rightAnswerView = itemView.findViewById(R.id.tv_item_right_answer);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The index badge and title follow the skin, while the right-answer text stays
                // green_28c842 in every skin.
                ViewStyles.textBuilder(indexView).setTextColorByName("text_color_7").setRoundedFillColor("color_2", R.dimen.size_8_dot_5);
                ViewStyles.textBuilder(questionView).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(rightAnswerView).setTextColor(getResources().getColor(R.color.green_28c842));
            }

            /**
             * 绑定练习数据
             * @param practise 练习数据
             */
            abstract void bindPractise(int index, Practise practise);

            /**
             * 绑定答题记录数据
             * @param answer 答案数据
             */
            abstract void bindQuestionAnswer(int index, QuestionAnswer answer);

            /**
             * 显示做题对错标记
             * @param right 对还是错
             */
            public void showResultMark(boolean right) {
                // The watermark is loaded by image name through ViewStyles. The right-answer text
                // is hidden when right and shown when wrong; subclasses fill its content
                // separately.
                ViewStyles.imageBuilder(resultIconView).
                        loadImage(right ? "ic_watermark_correct" : "ic_watermark_false");
                rightAnswerView.setVisibility(right ? View.GONE : View.VISIBLE);
            }

            /**
             * Lists the letters of every option marked as an answer, in list order. Example: four
             * options with the second and fourth marked give B, D inside the right_answer_is
             * string. Null options give the bare right_answer string; no marked option gives
             * right_answer_is with an empty letter list.
             */
            public String rightAnswerText(List<Practise.AnswerOption> options) {
                if (options == null) {
                    return getString(R.string.right_answer);
                }

                String ans = "";
                for (Practise.AnswerOption option : options) {
                    if (option.isAnswer()) {
                        // The first letter has no separator; each later one is preceded by a comma
                        // and a space.
                        if (TextUtils.isEmpty(ans)) {
                            ans = ans + (char)('A' + options.indexOf(option));
                        } else {
                            ans = ans + ", " + (char)('A' + options.indexOf(option));
                        }

                    }
                }
                return getString(R.string.right_answer_is, ans);
            }

            /**
             * Same letter listing as rightAnswerText, but for Question2.ChoiceOption, used by the
             * stored-answer path.
             */
            public String rightAnswerTextCard(List<Question2.ChoiceOption> options) {
                if (options == null) {
                    return getString(R.string.right_answer);
                }

                String ans = "";
                for (Question2.ChoiceOption option : options) {
                    if (option.isAnswer()) {
                        if (TextUtils.isEmpty(ans)) {
                            ans = ans + (char)('A' + options.indexOf(option));
                        } else {
                            ans = ans + ", " + (char)('A' + options.indexOf(option));
                        }

                    }
                }
                return getString(R.string.right_answer_is, ans);
            }
        }
    }

    /**
     * Null or empty input returns an empty string without parsing.
     */
    private CharSequence buildHtmlText(String htmlString) {
        if (TextUtils.isEmpty(htmlString)) {
            return "";
        }

        // Legacy-mode HTML parse, wrapped in a SpannableString so colour spans can be added on top
        // later.
        Spanned spanned = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY);
        return new SpannableString(spanned);
    }

    private void initViews() {
        // An optional title extra overrides the default stage_test toolbar title.
        String title = getIntent().getStringExtra("title");
        setToolbarTitle2(TextUtils.isEmpty(title) ? getString(R.string.stage_test) : title);

        topBgView = findViewById(R.id.iv_top_bg);
        leftSignView = findViewById(R.id.iv_left_sign);
        rightSignView = findViewById(R.id.iv_right_sign);
        scoreView = findViewById(R.id.tv_test_score);
        scoreLabelView = findViewById(R.id.tv_test_score_text);
        dateView = findViewById(R.id.tv_test_date);
        costTimeView = findViewById(R.id.tv_test_cost_time);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows appear when bindResult calls one of its setters.
        recyclerView.setAdapter(adapter = new QuestionAdapter());
    }

    /**
     * 数据绑定
     * @param isRankCard 是否是排行榜数据
     */
    private void bindResult(boolean isRankCard) {
        // Fills the header and the list from one source. The label always uses the paper-name
        // extra or stage_challenge. A missing source returns right after the label, leaving the
        // rest of the header blank.
        String name = getIntent().getStringExtra("INTENT_KEY_PAPER_NAME");
        name = TextUtils.isEmpty(name) ? getString(R.string.stage_challenge) : name;
        scoreLabelView.setText(getString(R.string.x_grade, name));
        if (isRankCard) {
            if (rankCardData == null) {
                return;
            }

            // Rank path: LearningReportController turns the numeric score into a grade, and the
            // end time is read as epoch milliseconds.
            scoreView.setText(LearningReportController.scoreToGrade(rankCardData.getScore()));
            Date dateTime = new Date(rankCardData.getEndTime());
            Calendar today = Calendar.getInstance();
            Calendar thisDate = Calendar.getInstance();
            thisDate.setTime(dateTime);
            String dateText;
            // The year is dropped for dates in the current calendar year and shown otherwise;
            // either way the time goes on a second line.
            if (today.get(Calendar.YEAR) == thisDate.get(Calendar.YEAR)) {
                dateText = DateUtils.format(dateTime, "M月d日\nHH:mm");
            } else {
                dateText = DateUtils.format(dateTime, "yyyy年M月d日\nHH:mm");
            }
            dateView.setText(dateText);
            // Cost time is split into minutes and seconds. Example: 125 gives 2 and 5.
            costTimeView.setText(getString(R.string.x_minute_x_second, rankCardData.getCostTime() / 60,
                    rankCardData.getCostTime() % 60));
            adapter.setQuestions(rankCardData.getPaperItems());
        } else {
            if (levelTestResult == null) {
                return;
            }
            // Stage path: the grade comes ready-made and the create time is parsed from its
            // string. An unparsable time leaves the date empty.
            scoreView.setText(levelTestResult.getScoreGrade());
            Date dateTime = DateUtils.parseDate(levelTestResult.getCreateTime());
            String dateText = "";
            if (dateTime != null) {
                Calendar today = Calendar.getInstance();
                Calendar thisDate = Calendar.getInstance();
                thisDate.setTime(dateTime);
                if (today.get(Calendar.YEAR) == thisDate.get(Calendar.YEAR)) {
                    dateText = DateUtils.format(dateTime, "M月d日\nHH:mm");
                } else {
                    dateText = DateUtils.format(dateTime, "yyyy年M月d日\nHH:mm");
                }
            }
            dateView.setText(dateText);
            costTimeView.setText(getString(R.string.x_minute_x_second, levelTestResult.getCostTime() / 60,
                    levelTestResult.getCostTime() % 60));
            // QuestionAnswer items go through setCardQuestions; the rank path's Practise items go
            // through setQuestions.
            adapter.setCardQuestions(levelTestResult.getUserAnswerRecordList());
        }
    }

    /**
     * 加载阶段考试的答案数据
     */
    private void loadStageTest() {
        // Requests the stored answers for stageTest's id. The callback shows loading while the
        // request state is Getting. Once finished, it treats a retryCount of 0 as success and
        // anything else as a failure shown in a hint dialog.
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // The result object is read from the request's extras under
                        // RESP_MAP_KEY_OBJECT and cast to AnswerRecord before the stage path
                        // binds.
                        levelTestResult = (AnswerRecord) request.extras
                                .get("RESP_MAP_KEY_OBJECT");
                        bindResult(false);
                    } else {
                        DialogUtil.showHintDialog(EnglishCourseLevelTestDetailActivity.this,
                                request.retryCount);
                    }
                }
            }
        });
        // The callback is attached before this call is made, and the stage-test id is sent as a
        // string.
        AppManager.getInstance().getDeviceStateController().getUserPaperRecord(request, String.valueOf(stageTest.getId()));
    }

    private void bindMediaService() {
        // Receiver registration and service binding are paired here and undone together in
        // unbindMediaService. BIND_AUTO_CREATE creates the service if it is not already running.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);
        Intent intent = new Intent(this, MediaPlayService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindMediaService() {
        // Playback is stopped while the binder is still held, before the receiver and the
        // connection are released.
        if (mediaPlayBinder != null) {
            mediaPlayBinder.stopPlayback();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        // unbindService throws IllegalArgumentException for a connection that was never bound,
        // which is why onDestroy checks the same condition as onCreate.
        unbindService(serviceConnection);
    }

    /**
     * Reads both extras, then builds the views before any binding, because bindResult,
     * loadStageTest and onSkinChanged all touch views and the adapter. With a stage test the list
     * fills after the request; with only rank data it fills at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_course_level_test_detail);
        stageTest = getIntent().getParcelableExtra("INTENT_KEY_STAGE_TEST");
        rankCardData = getIntent().getParcelableExtra("INTENT_KEY_ENGLISH_CARD_STUDY_TEST_RANK_DATA");
        // Either extra is enough. When both are present, stageTest wins in every later branch.
        if (stageTest == null && rankCardData == null) {
            // Returning here skips bindMediaService, so onDestroy skips unbindMediaService too.
            finish();
            return;
        }

        initViews();
        if (stageTest != null) {
            loadStageTest();
        } else {
            bindResult(true);
        }

        // Applied explicitly once the header views exist, so their style matches the data source
        // chosen above.
        onSkinChanged();
        bindMediaService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stageTest != null || rankCardData != null) {
            unbindMediaService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause asks the service to reset its playlist. Nothing in this class restores it on
        // resume, so playback starts again only with a new tap.
        if (mediaPlayBinder != null) {
            mediaPlayBinder.resetPlaylist();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Header artwork and text colours depend on the source. Fixed white text goes over the
        // stage-test background when stageTest is set; otherwise skin-named colours go over the
        // card background.
        if (stageTest != null) {
            // 阶段考试
            ViewStyles.imageBuilder(topBgView).imageResource(R.drawable.common_ic_english_test_detail_bg);
            ViewStyles.imageBuilder(leftSignView).imageResource(R.drawable.common_ic_ai_card_rank_best_score_left);
            ViewStyles.imageBuilder(rightSignView).imageResource(R.drawable.common_ic_ai_card_rank_best_score_right);
            int textColor = getResources().getColor(R.color.white_ffffff);
            ViewStyles.textBuilder(scoreLabelView).setTextColor(textColor);
            ViewStyles.textBuilder(scoreView).setTextColor(textColor);
            ViewStyles.textBuilder(dateView).setTextColor(textColor);
            ViewStyles.textBuilder(costTimeView).setTextColor(textColor);
        } else {
            // 卡片排行榜
            ViewStyles.imageBuilder(topBgView).imageResource(R.drawable.common_ic_english_test_detail_card_bg);
            ViewStyles.imageBuilder(leftSignView).imageResource(R.drawable.common_ic_english_test_detail_card_score_left);
            ViewStyles.imageBuilder(rightSignView).imageResource(R.drawable.common_ic_english_test_detail_card_score_right);
            ViewStyles.textBuilder(scoreLabelView).setTextColorByName("text_color_3");
            ViewStyles.textBuilder(scoreView).setTextColorByName("text_color_2");
            ViewStyles.textBuilder(dateView).setTextColorByName("text_color_10");
            ViewStyles.textBuilder(costTimeView).setTextColorByName("text_color_10");
        }
    }
}
