/*
 * Binds the item_english_card_listen_and_repeat_tested layout: a ConstraintLayout with three
 * ImageViews (background, score background, voice) and four TextViews (content, number, score,
 * score count). The inflate methods inflate detached, optionally add to the parent, then call
 * bind. bind resolves seven ids in a fixed order and returns a holder only if all are present.
 * Otherwise it throws NullPointerException naming the first missing id, so later ids are never
 * checked.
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
 * @see R.layout#item_english_card_listen_and_repeat_tested
 */
public final class ItemEnglishCardListenAndRepeatTestedBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot(), which returns the concrete ConstraintLayout
     * type.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ImageView scoreBackground;
    @NonNull
    public final ImageView voice;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView number;
    @NonNull
    public final TextView score;
    @NonNull
    public final TextView scoreCount;

    /**
     * Parameters run images first, then texts. Four of them share the TextView type, so the
     * compiler cannot catch a misordered call.
     */
    private ItemEnglishCardListenAndRepeatTestedBinding(@NonNull ConstraintLayout root, @NonNull ImageView background, @NonNull ImageView scoreBackground, @NonNull ImageView voice, @NonNull TextView content, @NonNull TextView number, @NonNull TextView score, @NonNull TextView scoreCount) {
        this.root = root;
        this.background = background;
        this.scoreBackground = scoreBackground;
        this.voice = voice;
        this.content = content;
        this.number = number;
        this.score = score;
        this.scoreCount = scoreCount;
    }

    @NonNull
    public static ItemEnglishCardListenAndRepeatTestedBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order follows the fields. With seven required views, a layout missing both
        // iv_item_voice and tv_item_score reports only iv_item_voice, because the break comes at
        // the first failure.
        missingId: {
            id = R.id.iv_item_background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.iv_item_score_bg;
            ImageView scoreBackground = ViewBindings.findChildViewById(rootView, id);
            if (scoreBackground == null) {
                break missingId;
            }

            id = R.id.iv_item_voice;
            ImageView voice = ViewBindings.findChildViewById(rootView, id);
            if (voice == null) {
                break missingId;
            }

            id = R.id.tv_item_content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tv_item_number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = R.id.tv_item_score;
            TextView score = ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }

            // tv_item_score_count is checked last, so an error naming it means the six earlier
            // lookups all succeeded.
            id = R.id.tv_item_score_count;
            TextView scoreCount = ViewBindings.findChildViewById(rootView, id);
            if (scoreCount == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top element is not a
            // ConstraintLayout.
            return new ItemEnglishCardListenAndRepeatTestedBinding((ConstraintLayout) rootView, background, scoreBackground, voice, content, number, score, scoreCount);
        }
        // This runs only after a break, when id holds the unresolved view id; getResourceName
        // turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemEnglishCardListenAndRepeatTestedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEnglishCardListenAndRepeatTestedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent makes addView throw, and false leaves attaching
        // to the caller, such as a list adapter.
        View root = inflater.inflate(R.layout.item_english_card_listen_and_repeat_tested, parent, false);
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
