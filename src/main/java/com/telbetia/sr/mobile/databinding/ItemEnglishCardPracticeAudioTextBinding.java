/*
 * Binds the item_english_card_practice_audio_text layout: a ConstraintLayout with three ImageViews
 * (background, question audio, question voice) and three TextViews (answer content, number,
 * question). The inflate methods inflate detached, optionally add the view to the parent, and then
 * call bind. bind resolves six ids in order and stops at the first missing one, throwing
 * NullPointerException with that id's resource name. A returned holder therefore has every public
 * field non-null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * @see R.layout#item_english_card_practice_audio_text
 */
public final class ItemEnglishCardPracticeAudioTextBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ImageView questionAudio;
    @NonNull
    public final ImageView questionVoice;
    @NonNull
    public final TextView answerContent;
    @NonNull
    public final TextView number;
    @NonNull
    public final TextView question;

    /**
     * The three TextView parameters can be swapped without a compile error, so argument order must
     * follow this signature.
     */
    private ItemEnglishCardPracticeAudioTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView background, @NonNull ImageView questionAudio, @NonNull ImageView questionVoice, @NonNull TextView answerContent, @NonNull TextView number, @NonNull TextView question) {
        this.root = root;
        this.background = background;
        this.questionAudio = questionAudio;
        this.questionVoice = questionVoice;
        this.answerContent = answerContent;
        this.number = number;
        this.question = question;
    }

    @NonNull
    public static ItemEnglishCardPracticeAudioTextBinding bind(@NonNull View rootView) {
        int id;
        // On a break the block ends with id holding the failing view id; reaching the return means
        // all six lookups succeeded.
        missingId: {
            id = R.id.iv_item_background;
            // A view of another class under this id fails with ClassCastException at this
            // assignment, not with the missing-view message.
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.iv_item_question_audio;
            ImageView questionAudio = ViewBindings.findChildViewById(rootView, id);
            if (questionAudio == null) {
                break missingId;
            }

            id = R.id.iv_item_question_voice;
            ImageView questionVoice = ViewBindings.findChildViewById(rootView, id);
            if (questionVoice == null) {
                break missingId;
            }

            // The answer text shares a layout with the question views, so a layout variant without
            // tv_item_answer_content fails here before number and question are checked.
            id = R.id.tv_item_answer_content;
            TextView answerContent = ViewBindings.findChildViewById(rootView, id);
            if (answerContent == null) {
                break missingId;
            }

            id = R.id.tv_item_number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = R.id.tv_item_question;
            TextView question = ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            return new ItemEnglishCardPracticeAudioTextBinding((ConstraintLayout) rootView, background, questionAudio, questionVoice, answerContent, number, question);
        }
        // This runs only after a break, so the name is always that of a view bind actually failed
        // to find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemEnglishCardPracticeAudioTextBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are not resolved against a container
        // at inflate time.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEnglishCardPracticeAudioTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise addView is called on
        // null and throws.
        View root = inflater.inflate(R.layout.item_english_card_practice_audio_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

}
