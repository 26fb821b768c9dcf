/*
 * Binds the activity_grammar_detail layout to typed references for two groups of views. One is a
 * video player area: a SurfaceView, a SeekBar, play and full-screen icons, and time and title
 * texts. The other is grammar content: a banner plus definition question and answer, example,
 * explanation and translation texts with their titles. inflate builds the tree and hands its root
 * to bind, which looks up 25 required children in a fixed order and passes them, with the root, to
 * the private constructor. The root appears twice, as the private rootLayout returned by getRoot
 * and as the public rootContainer. A missing child ends bind with a NullPointerException naming
 * the first absent id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityGrammarDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bound from bg_grammar_definition, the first id bind checks, so a layout lacking it reports
     * that id before any other.
     */
    @NonNull
    public final ImageView bgGrammarDefinition;

    /**
     * Typed as a plain View because bind accepts whatever view has id bg_play_ctrl, without
     * requiring a subclass.
     */
    @NonNull
    public final View bgPlayCtrl;

    /**
     * The three ConstraintLayout fields found under cl_ ids are children. They are distinct from
     * the root ConstraintLayout held in rootLayout and rootContainer.
     */
    @NonNull
    public final ConstraintLayout grammarExampleLayout;

    @NonNull
    public final ConstraintLayout playerControlLayout;

    @NonNull
    public final ConstraintLayout videoPlayerLayout;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView fullScreenIcon;

    /**
     * bind requires the view under iv_grammar_banner to be the app's EnhancedImageView class, not
     * just any ImageView.
     */
    @NonNull
    public final EnhancedImageView grammarBanner;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final ImageView startPlayIcon;

    @NonNull
    public final LinearLayout grammarDefinitionLayout;

    @NonNull
    public final SeekBar progressBar;

    /**
     * The platform creates a SurfaceView's drawing surface asynchronously, so holding this
     * reference does not by itself mean the surface is ready.
     */
    @NonNull
    public final SurfaceView videoSurface;

    @NonNull
    public final TextView definitionAnswerText;

    @NonNull
    public final TextView definitionQuestionText;

    @NonNull
    public final TextView exampleText;

    @NonNull
    public final TextView exampleTitleText;

    @NonNull
    public final TextView explanationText;

    @NonNull
    public final TextView explanationTitleText;

    @NonNull
    public final TextView grammarTitleText;

    @NonNull
    public final TextView mobileNetworkHintText;

    @NonNull
    public final TextView playTimeText;

    @NonNull
    public final TextView playerTitleText;

    @NonNull
    public final TextView translationText;

    @NonNull
    public final TextView translationTitleText;

    /**
     * Same object as rootLayout, since both come from casting the one rootView passed to bind.
     * getRoot() == rootContainer therefore holds for every binding this class creates.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Takes the root, then the 25 children in bind's lookup order, then the root again as
     * rootContainer. bind passes arguments by position and many share a type, so swapping two
     * TextView arguments would compile and silently bind the wrong views.
     */
    private ActivityGrammarDetailBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView bgGrammarDefinition, @NonNull View bgPlayCtrl,
            @NonNull ConstraintLayout grammarExampleLayout,
            @NonNull ConstraintLayout playerControlLayout,
            @NonNull ConstraintLayout videoPlayerLayout, @NonNull ImageView backIcon,
            @NonNull ImageView fullScreenIcon, @NonNull EnhancedImageView grammarBanner,
            @NonNull ImageView playIcon, @NonNull ImageView startPlayIcon,
            @NonNull LinearLayout grammarDefinitionLayout, @NonNull SeekBar progressBar,
            @NonNull SurfaceView videoSurface, @NonNull TextView definitionAnswerText,
            @NonNull TextView definitionQuestionText, @NonNull TextView exampleText,
            @NonNull TextView exampleTitleText, @NonNull TextView explanationText,
            @NonNull TextView explanationTitleText, @NonNull TextView grammarTitleText,
            @NonNull TextView mobileNetworkHintText, @NonNull TextView playTimeText,
            @NonNull TextView playerTitleText, @NonNull TextView translationText,
            @NonNull TextView translationTitleText, @NonNull ConstraintLayout rootContainer) {
        this.rootLayout = rootLayout;
        this.bgGrammarDefinition = bgGrammarDefinition;
        this.bgPlayCtrl = bgPlayCtrl;
        this.grammarExampleLayout = grammarExampleLayout;
        this.playerControlLayout = playerControlLayout;
        this.videoPlayerLayout = videoPlayerLayout;
        this.backIcon = backIcon;
        this.fullScreenIcon = fullScreenIcon;
        this.grammarBanner = grammarBanner;
        this.playIcon = playIcon;
        this.startPlayIcon = startPlayIcon;
        this.grammarDefinitionLayout = grammarDefinitionLayout;
        this.progressBar = progressBar;
        this.videoSurface = videoSurface;
        this.definitionAnswerText = definitionAnswerText;
        this.definitionQuestionText = definitionQuestionText;
        this.exampleText = exampleText;
        this.exampleTitleText = exampleTitleText;
        this.explanationText = explanationText;
        this.explanationTitleText = explanationTitleText;
        this.grammarTitleText = grammarTitleText;
        this.mobileNetworkHintText = mobileNetworkHintText;
        this.playTimeText = playTimeText;
        this.playerTitleText = playerTitleText;
        this.translationText = translationText;
        this.translationTitleText = translationTitleText;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityGrammarDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-derived layout params and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrammarDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so inflate returns the layout's
        // own root rather than parent, and bind receives that root. addView then attaches it,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_grammar_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGrammarDetailBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up. Each break leaves it at the failing id, which the code
        // after the labeled block turns into the exception message.
        int id;
        missingId: {
            id = R.id.bg_grammar_definition;
            ImageView bgGrammarDefinition = ViewBindings.findChildViewById(rootView, id);
            if (bgGrammarDefinition == null) {
                break missingId;
            }

            // Fetched as a plain View, so any view class satisfies this lookup; only presence is
            // checked.
            id = R.id.bg_play_ctrl;
            View bgPlayCtrl = ViewBindings.findChildViewById(rootView, id);
            if (bgPlayCtrl == null) {
                break missingId;
            }

            id = R.id.cl_grammar_example;
            ConstraintLayout grammarExampleLayout = ViewBindings.findChildViewById(rootView, id);
            if (grammarExampleLayout == null) {
                break missingId;
            }

            id = R.id.cl_player_control;
            ConstraintLayout playerControlLayout = ViewBindings.findChildViewById(rootView, id);
            if (playerControlLayout == null) {
                break missingId;
            }

            id = R.id.cl_video_player;
            ConstraintLayout videoPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerLayout == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.iv_full_screen;
            ImageView fullScreenIcon = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenIcon == null) {
                break missingId;
            }

            id = R.id.iv_grammar_banner;
            // findChildViewById is generic, so a view under iv_grammar_banner of another class
            // would make this assignment throw ClassCastException rather than the missing-view
            // NullPointerException.
            EnhancedImageView grammarBanner = ViewBindings.findChildViewById(rootView, id);
            if (grammarBanner == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.iv_start_play;
            ImageView startPlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (startPlayIcon == null) {
                break missingId;
            }

            id = R.id.ll_grammar_definition;
            LinearLayout grammarDefinitionLayout = ViewBindings.findChildViewById(rootView, id);
            if (grammarDefinitionLayout == null) {
                break missingId;
            }

            id = R.id.sb_progress;
            SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.sfv_video_player;
            SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
            if (videoSurface == null) {
                break missingId;
            }

            id = R.id.tv_definition_answer;
            TextView definitionAnswerText = ViewBindings.findChildViewById(rootView, id);
            if (definitionAnswerText == null) {
                break missingId;
            }

            id = R.id.tv_definition_question;
            TextView definitionQuestionText = ViewBindings.findChildViewById(rootView, id);
            if (definitionQuestionText == null) {
                break missingId;
            }

            id = R.id.tv_example;
            TextView exampleText = ViewBindings.findChildViewById(rootView, id);
            if (exampleText == null) {
                break missingId;
            }

            id = R.id.tv_example_title;
            TextView exampleTitleText = ViewBindings.findChildViewById(rootView, id);
            if (exampleTitleText == null) {
                break missingId;
            }

            id = R.id.tv_explanation;
            TextView explanationText = ViewBindings.findChildViewById(rootView, id);
            if (explanationText == null) {
                break missingId;
            }

            id = R.id.tv_explanation_title;
            TextView explanationTitleText = ViewBindings.findChildViewById(rootView, id);
            if (explanationTitleText == null) {
                break missingId;
            }

            id = R.id.tv_grammar_title;
            TextView grammarTitleText = ViewBindings.findChildViewById(rootView, id);
            if (grammarTitleText == null) {
                break missingId;
            }

            id = R.id.tv_mobile_network_hint;
            TextView mobileNetworkHintText = ViewBindings.findChildViewById(rootView, id);
            if (mobileNetworkHintText == null) {
                break missingId;
            }

            id = R.id.tv_play_time;
            TextView playTimeText = ViewBindings.findChildViewById(rootView, id);
            if (playTimeText == null) {
                break missingId;
            }

            id = R.id.tv_player_title;
            TextView playerTitleText = ViewBindings.findChildViewById(rootView, id);
            if (playerTitleText == null) {
                break missingId;
            }

            id = R.id.tv_translation;
            TextView translationText = ViewBindings.findChildViewById(rootView, id);
            if (translationText == null) {
                break missingId;
            }

            id = R.id.tv_translation_title;
            TextView translationTitleText = ViewBindings.findChildViewById(rootView, id);
            if (translationTitleText == null) {
                break missingId;
            }

            // rootContainer is the root itself rather than a looked-up child, so it can never be
            // missing. The cast throws ClassCastException if the root is not a ConstraintLayout,
            // before the constructor runs.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            return new ActivityGrammarDetailBinding((ConstraintLayout) rootView,
                    bgGrammarDefinition, bgPlayCtrl, grammarExampleLayout, playerControlLayout,
                    videoPlayerLayout, backIcon, fullScreenIcon, grammarBanner, playIcon, startPlayIcon,
                    grammarDefinitionLayout, progressBar, videoSurface, definitionAnswerText,
                    definitionQuestionText, exampleText, exampleTitleText, explanationText,
                    explanationTitleText, grammarTitleText, mobileNetworkHintText, playTimeText,
                    playerTitleText, translationText, translationTitleText, rootContainer);
        }
        // Reached only by a break. For example, a layout lacking tv_play_time but containing
        // everything before it in the lookup order reports a name of the form
        // package:id/tv_play_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
