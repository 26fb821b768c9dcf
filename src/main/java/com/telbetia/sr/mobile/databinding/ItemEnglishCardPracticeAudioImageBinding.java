/*
 * Binds the item_english_card_practice_audio_image layout: a ConstraintLayout holding an
 * EnhancedImageView for the answer, three ImageViews and two TextViews. Both inflate methods
 * inflate detached, may add the view to the parent, then call bind. bind looks up six ids in field
 * order and returns a holder only when every one resolves. Otherwise it throws
 * NullPointerException naming the first id not found.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * @see R.layout#item_english_card_practice_audio_image
 */
public final class ItemEnglishCardPracticeAudioImageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    /**
     * Typed as EnhancedImageView, not ImageView, so callers get that class's own methods without a
     * cast.
     */
    @NonNull
    public final EnhancedImageView answerImage;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ImageView questionAudio;
    @NonNull
    public final ImageView questionVoice;
    @NonNull
    public final TextView number;
    @NonNull
    public final TextView question;

    /**
     * background, questionAudio and questionVoice share the ImageView type, so their relative
     * order here is not checked by the compiler.
     */
    private ItemEnglishCardPracticeAudioImageBinding(@NonNull ConstraintLayout root, @NonNull EnhancedImageView answerImage, @NonNull ImageView background, @NonNull ImageView questionAudio, @NonNull ImageView questionVoice, @NonNull TextView number, @NonNull TextView question) {
        this.root = root;
        this.answerImage = answerImage;
        this.background = background;
        this.questionAudio = questionAudio;
        this.questionVoice = questionVoice;
        this.number = number;
        this.question = question;
    }

    @NonNull
    public static ItemEnglishCardPracticeAudioImageBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so breaking out leaves it on the failing view; a
        // successful run returns inside the block and skips the throw.
        missingId: {
            id = R.id.iv_item_answer_image;
            // findChildViewById is generic, so a view with this id that is not an
            // EnhancedImageView fails with ClassCastException here rather than the missing-view
            // message.
            EnhancedImageView answerImage = ViewBindings.findChildViewById(rootView, id);
            if (answerImage == null) {
                break missingId;
            }

            id = R.id.iv_item_background;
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

            id = R.id.tv_item_number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            // tv_item_question is the last check, so a message naming it means the five earlier
            // views were all found.
            id = R.id.tv_item_question;
            TextView question = ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            return new ItemEnglishCardPracticeAudioImageBinding((ConstraintLayout) rootView, answerImage, background, questionAudio, questionVoice, number, question);
        }
        // Worked case: if iv_item_question_voice is absent, id equals R.id.iv_item_question_voice
        // here, and its full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemEnglishCardPracticeAudioImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEnglishCardPracticeAudioImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent only supplies layout params, and the returned view is
        // the item root that bind expects.
        View root = inflater.inflate(R.layout.item_english_card_practice_audio_image, parent, false);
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
