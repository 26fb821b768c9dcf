/*
 * Gives typed access to the views of the activity_one_card_study_details layout. Callers reach
 * each view through a field instead of calling findViewById again and again. Control runs from
 * inflate to bind to the private constructor: inflate builds the view tree from the layout
 * resource, bind looks up each required view by ID under the root and checks that it is there, and
 * the constructor stores the results in final fields. After it is built, an instance is never
 * reassigned, so it stays tied to the single tree that was passed to bind. If any required view is
 * absent, the build stops with a NullPointerException whose message names that ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Implementing ViewBinding lets code that handles bindings in a general way reach the root through
 * getRoot alone. The class is final and its constructor is private, so bind, called directly or
 * through inflate, is the only way to get an instance.
 */
public final class ActivityOneCardStudyDetailsBinding implements ViewBinding {
    /**
     * The six Guideline fields are the constraint anchors of the ConstraintLayout. A Guideline
     * draws nothing, but bind still requires each one, so taking one out of the layout makes
     * binding fail instead of leaving this field null.
     */
    @NonNull
    public final Guideline guidelineCardContentBottom;
    @NonNull
    public final Guideline guidelineCardContentEnd;
    @NonNull
    public final Guideline guidelineCardContentStart;
    @NonNull
    public final Guideline guidelineCardContentTop;
    @NonNull
    public final Guideline guidelineCardLongBottom;
    @NonNull
    public final Guideline guidelineCardLongTop;
    /**
     * Plain ImageView fields. bind casts each found view to ImageView, so a subclass declared in
     * the layout is accepted. A view of an unrelated class throws ClassCastException at the cast,
     * before the null check runs.
     */
    @NonNull
    public final ImageView ivCardBgDecoration;
    @NonNull
    public final ImageView ivCardLeft;
    @NonNull
    public final ImageView ivCardLetter;
    @NonNull
    public final ImageView ivCardLetterBg;
    /**
     * Typed as EnhancedImageView, as are ivMiss and ivWrong. bind casts the found view to that
     * class, so the layout must declare EnhancedImageView or a subclass under this ID, or binding
     * throws ClassCastException.
     */
    @NonNull
    public final EnhancedImageView ivCorrect;
    @NonNull
    public final ImageView ivDivider;
    @NonNull
    public final ImageView ivDivider1;
    @NonNull
    public final ImageView ivDivider2;
    @NonNull
    public final ImageView ivDividerMiddle;
    @NonNull
    public final ImageView ivListenAndRepeat;
    @NonNull
    public final EnhancedImageView ivMiss;
    @NonNull
    public final ImageView ivPractice;
    @NonNull
    public final ImageView ivStudy;
    @NonNull
    public final EnhancedImageView ivWrong;
    /**
     * The three ConstraintLayout fields are containers inside the root. They are looked up the
     * same way as leaf views, so the containers themselves can be handled as one unit while the
     * views inside them also have their own fields.
     */
    @NonNull
    public final ConstraintLayout layoutContent;
    @NonNull
    public final ConstraintLayout layoutPractice;
    @NonNull
    public final ConstraintLayout layoutSpeakAndRepeat;
    /**
     * bind sets neither an adapter nor a LayoutManager on the two RecyclerView fields. A
     * RecyclerView lays out no items until it has a LayoutManager, so the caller must supply both
     * after binding.
     */
    @NonNull
    public final RecyclerView rvListenAndRepeat;
    @NonNull
    public final RecyclerView rvPractice;
    /**
     * Space draws nothing, but it is still a required lookup, so its ID must stay in the layout
     * for bind to succeed.
     */
    @NonNull
    public final Space spaceTop;
    /**
     * The TextView fields are found in the same pass. Nothing here sets their text, so each one
     * shows whatever the layout declares until the caller changes it.
     */
    @NonNull
    public final TextView tvCardPhoneticSymbol;
    @NonNull
    public final TextView tvCardWord;
    @NonNull
    public final TextView tvCardWordPhoneticSymbol;
    @NonNull
    public final TextView tvCorrect;
    @NonNull
    public final TextView tvListenAndRepeat;
    @NonNull
    public final TextView tvListenAndRepeatCount;
    @NonNull
    public final TextView tvListenAndRepeatTimes;
    @NonNull
    public final TextView tvListenAndRepeatTitle;
    @NonNull
    public final TextView tvMiss;
    @NonNull
    public final TextView tvPractice;
    @NonNull
    public final TextView tvPracticeCount;
    @NonNull
    public final TextView tvPracticeTimes;
    @NonNull
    public final TextView tvPracticeTitle;
    @NonNull
    public final TextView tvStudy;
    @NonNull
    public final TextView tvStudyCount;
    @NonNull
    public final TextView tvStudyTimes;
    @NonNull
    public final TextView tvWrong;
    /**
     * Exposed only through getRoot. It is the view that bind received, cast to ConstraintLayout,
     * so every other field refers to a view in its tree.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityOneCardStudyDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineCardContentBottom, @NonNull Guideline guidelineCardContentEnd, @NonNull Guideline guidelineCardContentStart, @NonNull Guideline guidelineCardContentTop, @NonNull Guideline guidelineCardLongBottom, @NonNull Guideline guidelineCardLongTop, @NonNull ImageView ivCardBgDecoration, @NonNull ImageView ivCardLeft, @NonNull ImageView ivCardLetter, @NonNull ImageView ivCardLetterBg, @NonNull EnhancedImageView ivCorrect, @NonNull ImageView ivDivider, @NonNull ImageView ivDivider1, @NonNull ImageView ivDivider2, @NonNull ImageView ivDividerMiddle, @NonNull ImageView ivListenAndRepeat, @NonNull EnhancedImageView ivMiss, @NonNull ImageView ivPractice, @NonNull ImageView ivStudy, @NonNull EnhancedImageView ivWrong, @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutPractice, @NonNull ConstraintLayout layoutSpeakAndRepeat, @NonNull RecyclerView rvListenAndRepeat, @NonNull RecyclerView rvPractice, @NonNull Space spaceTop, @NonNull TextView tvCardPhoneticSymbol, @NonNull TextView tvCardWord, @NonNull TextView tvCardWordPhoneticSymbol, @NonNull TextView tvCorrect, @NonNull TextView tvListenAndRepeat, @NonNull TextView tvListenAndRepeatCount, @NonNull TextView tvListenAndRepeatTimes, @NonNull TextView tvListenAndRepeatTitle, @NonNull TextView tvMiss, @NonNull TextView tvPractice, @NonNull TextView tvPracticeCount, @NonNull TextView tvPracticeTimes, @NonNull TextView tvPracticeTitle, @NonNull TextView tvStudy, @NonNull TextView tvStudyCount, @NonNull TextView tvStudyTimes, @NonNull TextView tvWrong) {
        this.rootView = rootView;
        this.guidelineCardContentBottom = guidelineCardContentBottom;
        this.guidelineCardContentEnd = guidelineCardContentEnd;
        this.guidelineCardContentStart = guidelineCardContentStart;
        this.guidelineCardContentTop = guidelineCardContentTop;
        this.guidelineCardLongBottom = guidelineCardLongBottom;
        this.guidelineCardLongTop = guidelineCardLongTop;
        this.ivCardBgDecoration = ivCardBgDecoration;
        this.ivCardLeft = ivCardLeft;
        this.ivCardLetter = ivCardLetter;
        this.ivCardLetterBg = ivCardLetterBg;
        this.ivCorrect = ivCorrect;
        this.ivDivider = ivDivider;
        this.ivDivider1 = ivDivider1;
        this.ivDivider2 = ivDivider2;
        this.ivDividerMiddle = ivDividerMiddle;
        this.ivListenAndRepeat = ivListenAndRepeat;
        this.ivMiss = ivMiss;
        this.ivPractice = ivPractice;
        this.ivStudy = ivStudy;
        this.ivWrong = ivWrong;
        this.layoutContent = layoutContent;
        this.layoutPractice = layoutPractice;
        this.layoutSpeakAndRepeat = layoutSpeakAndRepeat;
        this.rvListenAndRepeat = rvListenAndRepeat;
        this.rvPractice = rvPractice;
        this.spaceTop = spaceTop;
        this.tvCardPhoneticSymbol = tvCardPhoneticSymbol;
        this.tvCardWord = tvCardWord;
        this.tvCardWordPhoneticSymbol = tvCardWordPhoneticSymbol;
        this.tvCorrect = tvCorrect;
        this.tvListenAndRepeat = tvListenAndRepeat;
        this.tvListenAndRepeatCount = tvListenAndRepeatCount;
        this.tvListenAndRepeatTimes = tvListenAndRepeatTimes;
        this.tvListenAndRepeatTitle = tvListenAndRepeatTitle;
        this.tvMiss = tvMiss;
        this.tvPractice = tvPractice;
        this.tvPracticeCount = tvPracticeCount;
        this.tvPracticeTimes = tvPracticeTimes;
        this.tvPracticeTitle = tvPracticeTitle;
        this.tvStudy = tvStudy;
        this.tvStudyCount = tvStudyCount;
        this.tvStudyTimes = tvStudyTimes;
        this.tvWrong = tvWrong;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object on every call. For a binding made by inflate with attachToParent
        // false, this is the view the caller still has to place on screen, for example through
        // setContentView.
        return this.rootView;
    }

    @NonNull
    public static ActivityOneCardStudyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflater has no container to build LayoutParams for the root
        // from. The root's layout_ attributes are then not applied until the view is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOneCardStudyDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true, and adds the
        // view by hand below. If true were passed, LayoutInflater would return the parent instead
        // of the inflated root, and bind would get the wrong view. The parent still lets the
        // inflater create LayoutParams of the parent's type, so the root keeps its layout_
        // attributes.
        View root = inflater.inflate(R.layout.activity_one_card_study_details, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind gets the inflated root, not parent, so the lookups see only this layout's views
        // even after the root has been added to a parent that holds other views.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds the required IDs, including one inflated elsewhere, but
     * that view must itself be a ConstraintLayout because of the cast before the constructor call.
     * Each lookup sits inside the previous one's null check, so the first missing ID ends the
     * search and no later view is looked up.
     */
    @NonNull
    public static ActivityOneCardStudyDetailsBinding bind(@NonNull View rootView) {
        // i holds the ID of the lookup in progress. It is set before each lookup, so when a check
        // fails and control falls out of the nesting, i names exactly the view that was missing.
        // For example, if all six guidelines and iv_card_bg_decoration are found but iv_card_left
        // is not, i equals R.id.iv_card_left when the throw is reached.
        int i = R.id.gl_card_content_bottom;
        // findChildViewById looks for this ID in rootView's tree and returns null when nothing
        // there has it. Casting null is allowed in Java, so an absent view reaches the null check,
        // while a present view of the wrong class throws ClassCastException first.
        Guideline guidelineCardContentBottom = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gl_card_content_bottom);
        if (guidelineCardContentBottom != null) {
            i = R.id.gl_card_content_end;
            Guideline guidelineCardContentEnd = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gl_card_content_end);
            if (guidelineCardContentEnd != null) {
                i = R.id.gl_card_content_start;
                Guideline guidelineCardContentStart = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gl_card_content_start);
                if (guidelineCardContentStart != null) {
                    i = R.id.gl_card_content_top;
                    Guideline guidelineCardContentTop = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gl_card_content_top);
                    if (guidelineCardContentTop != null) {
                        // The two remaining guidelines are checked after the four content
                        // guidelines. Like every later step, each one is reached only if all
                        // earlier lookups succeeded.
                        i = R.id.gl_card_long_bottom;
                        Guideline guidelineCardLongBottom = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gl_card_long_bottom);
                        if (guidelineCardLongBottom != null) {
                            i = R.id.gl_card_long_top;
                            Guideline guidelineCardLongTop = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gl_card_long_top);
                            if (guidelineCardLongTop != null) {
                                // The guidelines are done, and the images come next. The lookups
                                // follow the alphabetical order of the IDs, which is also the
                                // constructor's parameter order. When several views are missing,
                                // the one earliest in this order is reported: if both iv_miss and
                                // tv_wrong are absent, the message names iv_miss.
                                i = R.id.iv_card_bg_decoration;
                                ImageView ivCardBgDecoration = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_card_bg_decoration);
                                if (ivCardBgDecoration != null) {
                                    i = R.id.iv_card_left;
                                    ImageView ivCardLeft = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_card_left);
                                    if (ivCardLeft != null) {
                                        i = R.id.iv_card_letter;
                                        ImageView ivCardLetter = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_card_letter);
                                        if (ivCardLetter != null) {
                                            i = R.id.iv_card_letter_bg;
                                            ImageView ivCardLetterBg = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_card_letter_bg);
                                            if (ivCardLetterBg != null) {
                                                i = R.id.iv_correct;
                                                // Cast to EnhancedImageView, as at iv_miss and
                                                // iv_wrong. A plain ImageView under this ID is found
                                                // by the lookup but throws ClassCastException at the
                                                // cast.
                                                EnhancedImageView ivCorrect = (EnhancedImageView) ViewBindings.findChildViewById(rootView, R.id.iv_correct);
                                                if (ivCorrect != null) {
                                                    i = R.id.iv_divider;
                                                    // If two views in the tree shared an ID,
                                                    // findViewById would return the first one met in its
                                                    // walk of the tree. The four divider fields are
                                                    // distinct views only because each has its own ID.
                                                    ImageView ivDivider = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_divider);
                                                    if (ivDivider != null) {
                                                        i = R.id.iv_divider_1;
                                                        ImageView ivDivider1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_divider_1);
                                                        if (ivDivider1 != null) {
                                                            i = R.id.iv_divider_2;
                                                            ImageView ivDivider2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_divider_2);
                                                            if (ivDivider2 != null) {
                                                                i = R.id.iv_divider_middle;
                                                                ImageView ivDividerMiddle = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_divider_middle);
                                                                if (ivDividerMiddle != null) {
                                                                    i = R.id.iv_listen_and_repeat;
                                                                    ImageView ivListenAndRepeat = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_listen_and_repeat);
                                                                    if (ivListenAndRepeat != null) {
                                                                        i = R.id.iv_miss;
                                                                        EnhancedImageView ivMiss = (EnhancedImageView) ViewBindings.findChildViewById(rootView, R.id.iv_miss);
                                                                        if (ivMiss != null) {
                                                                            i = R.id.iv_practice;
                                                                            ImageView ivPractice = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_practice);
                                                                            if (ivPractice != null) {
                                                                                i = R.id.iv_study;
                                                                                ImageView ivStudy = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_study);
                                                                                if (ivStudy != null) {
                                                                                    i = R.id.iv_wrong;
                                                                                    EnhancedImageView ivWrong = (EnhancedImageView) ViewBindings.findChildViewById(rootView, R.id.iv_wrong);
                                                                                    if (ivWrong != null) {
                                                                                        // Containers use the same lookup as leaf views. The
                                                                                        // search reaches any depth, so views nested inside
                                                                                        // layout_content are still found starting from
                                                                                        // rootView.
                                                                                        i = R.id.layout_content;
                                                                                        ConstraintLayout layoutContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_content);
                                                                                        if (layoutContent != null) {
                                                                                            i = R.id.layout_practice;
                                                                                            ConstraintLayout layoutPractice = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_practice);
                                                                                            if (layoutPractice != null) {
                                                                                                i = R.id.layout_speak_and_repeat;
                                                                                                ConstraintLayout layoutSpeakAndRepeat = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_speak_and_repeat);
                                                                                                if (layoutSpeakAndRepeat != null) {
                                                                                                    i = R.id.rv_listen_and_repeat;
                                                                                                    // The lists are only found and cast here. Their
                                                                                                    // adapters and layout managers are left to the
                                                                                                    // caller, as noted on the fields.
                                                                                                    RecyclerView rvListenAndRepeat = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_listen_and_repeat);
                                                                                                    if (rvListenAndRepeat != null) {
                                                                                                        i = R.id.rv_practice;
                                                                                                        RecyclerView rvPractice = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_practice);
                                                                                                        if (rvPractice != null) {
                                                                                                            i = R.id.space_top;
                                                                                                            Space spaceTop = (Space) ViewBindings.findChildViewById(rootView, R.id.space_top);
                                                                                                            if (spaceTop != null) {
                                                                                                                // From here on every lookup is cast to TextView. Any
                                                                                                                // TextView subclass with a matching ID also passes,
                                                                                                                // for example a Button, which extends TextView.
                                                                                                                i = R.id.tv_card_phonetic_symbol;
                                                                                                                TextView tvCardPhoneticSymbol = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_card_phonetic_symbol);
                                                                                                                if (tvCardPhoneticSymbol != null) {
                                                                                                                    i = R.id.tv_card_word;
                                                                                                                    TextView tvCardWord = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_card_word);
                                                                                                                    if (tvCardWord != null) {
                                                                                                                        i = R.id.tv_card_word_phonetic_symbol;
                                                                                                                        TextView tvCardWordPhoneticSymbol = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_card_word_phonetic_symbol);
                                                                                                                        if (tvCardWordPhoneticSymbol != null) {
                                                                                                                            i = R.id.tv_correct;
                                                                                                                            TextView tvCorrect = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_correct);
                                                                                                                            if (tvCorrect != null) {
                                                                                                                                i = R.id.tv_listen_and_repeat;
                                                                                                                                TextView tvListenAndRepeat = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_listen_and_repeat);
                                                                                                                                if (tvListenAndRepeat != null) {
                                                                                                                                    i = R.id.tv_listen_and_repeat_count;
                                                                                                                                    TextView tvListenAndRepeatCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_listen_and_repeat_count);
                                                                                                                                    if (tvListenAndRepeatCount != null) {
                                                                                                                                        i = R.id.tv_listen_and_repeat_times;
                                                                                                                                        TextView tvListenAndRepeatTimes = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_listen_and_repeat_times);
                                                                                                                                        if (tvListenAndRepeatTimes != null) {
                                                                                                                                            i = R.id.tv_listen_and_repeat_title;
                                                                                                                                            TextView tvListenAndRepeatTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_listen_and_repeat_title);
                                                                                                                                            if (tvListenAndRepeatTitle != null) {
                                                                                                                                                i = R.id.tv_miss;
                                                                                                                                                TextView tvMiss = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_miss);
                                                                                                                                                if (tvMiss != null) {
                                                                                                                                                    i = R.id.tv_practice;
                                                                                                                                                    TextView tvPractice = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_practice);
                                                                                                                                                    if (tvPractice != null) {
                                                                                                                                                        i = R.id.tv_practice_count;
                                                                                                                                                        TextView tvPracticeCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_practice_count);
                                                                                                                                                        if (tvPracticeCount != null) {
                                                                                                                                                            i = R.id.tv_practice_times;
                                                                                                                                                            TextView tvPracticeTimes = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_practice_times);
                                                                                                                                                            if (tvPracticeTimes != null) {
                                                                                                                                                                i = R.id.tv_practice_title;
                                                                                                                                                                TextView tvPracticeTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_practice_title);
                                                                                                                                                                if (tvPracticeTitle != null) {
                                                                                                                                                                    i = R.id.tv_study;
                                                                                                                                                                    TextView tvStudy = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_study);
                                                                                                                                                                    if (tvStudy != null) {
                                                                                                                                                                        i = R.id.tv_study_count;
                                                                                                                                                                        TextView tvStudyCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_study_count);
                                                                                                                                                                        if (tvStudyCount != null) {
                                                                                                                                                                            i = R.id.tv_study_times;
                                                                                                                                                                            TextView tvStudyTimes = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_study_times);
                                                                                                                                                                            if (tvStudyTimes != null) {
                                                                                                                                                                                i = R.id.tv_wrong;
                                                                                                                                                                                TextView tvWrong = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_wrong);
                                                                                                                                                                                // The last check. Passing it means every lookup
                                                                                                                                                                                // above succeeded, and this is the only path that
                                                                                                                                                                                // returns a binding.
                                                                                                                                                                                if (tvWrong != null) {
                                                                                                                                                                                    // rootView is cast to ConstraintLayout only here,
                                                                                                                                                                                    // after all the lookups. A root of another type is
                                                                                                                                                                                    // therefore reported as ClassCastException only once
                                                                                                                                                                                    // every child has been found, not at the start. The
                                                                                                                                                                                    // arguments must follow the constructor's parameter
                                                                                                                                                                                    // order one for one.
                                                                                                                                                                                    return new ActivityOneCardStudyDetailsBinding((ConstraintLayout) rootView, guidelineCardContentBottom, guidelineCardContentEnd, guidelineCardContentStart, guidelineCardContentTop, guidelineCardLongBottom, guidelineCardLongTop, ivCardBgDecoration, ivCardLeft, ivCardLetter, ivCardLetterBg, ivCorrect, ivDivider, ivDivider1, ivDivider2, ivDividerMiddle, ivListenAndRepeat, ivMiss, ivPractice, ivStudy, ivWrong, layoutContent, layoutPractice, layoutSpeakAndRepeat, rvListenAndRepeat, rvPractice, spaceTop, tvCardPhoneticSymbol, tvCardWord, tvCardWordPhoneticSymbol, tvCorrect, tvListenAndRepeat, tvListenAndRepeatCount, tvListenAndRepeatTimes, tvListenAndRepeatTitle, tvMiss, tvPractice, tvPracticeCount, tvPracticeTimes, tvPracticeTitle, tvStudy, tvStudyCount, tvStudyTimes, tvWrong);
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of whichever check failed first. getResourceName turns the int in
        // i into the resource's full name in package:type/entry form, so the message shows the ID
        // as written in the layout instead of as a number.
        String missingId = rootView.getResources().getResourceName(i);
        // Throws instead of returning null, which keeps bind's @NonNull promise: a caller gets
        // either a complete binding or an exception, never a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
