/*
 * Binds the item_english_card_day layout, a ConstraintLayout with a selected-state ImageView and
 * two TextViews. Inflate paths call bind, which checks iv_item_selected, tv_item_today and
 * tv_item_weekday in that order. Construction succeeds only when all three exist, so every public
 * field is non-null.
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
 * @see R.layout#item_english_card_day
 */
public final class ItemEnglishCardDayBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView selectedIcon;
    @NonNull
    public final TextView today;
    @NonNull
    public final TextView weekday;

    private ItemEnglishCardDayBinding(@NonNull ConstraintLayout root, @NonNull ImageView selectedIcon, @NonNull TextView today, @NonNull TextView weekday) {
        this.root = root;
        this.selectedIcon = selectedIcon;
        this.today = today;
        this.weekday = weekday;
    }

    @NonNull
    public static ItemEnglishCardDayBinding bind(@NonNull View rootView) {
        int id;
        // Worked case: if tv_item_weekday is missing, the first two lookups succeed and id is
        // R.id.tv_item_weekday at the break. The message then reads "Missing required view with
        // ID: " followed by that id's full resource name.
        missingId: {
            id = R.id.iv_item_selected;
            ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectedIcon == null) {
                break missingId;
            }

            id = R.id.tv_item_today;
            TextView today = ViewBindings.findChildViewById(rootView, id);
            if (today == null) {
                break missingId;
            }

            id = R.id.tv_item_weekday;
            TextView weekday = ViewBindings.findChildViewById(rootView, id);
            if (weekday == null) {
                break missingId;
            }

            // Constructor argument order must match the parameter list; today and weekday are both
            // TextView, so swapping them would still compile.
            return new ItemEnglishCardDayBinding((ConstraintLayout) rootView, selectedIcon, today, weekday);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemEnglishCardDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEnglishCardDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added by hand, and parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.item_english_card_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind cast from rootView, the same object the caller
        // inflated or passed in.
        return root;
    }

}
