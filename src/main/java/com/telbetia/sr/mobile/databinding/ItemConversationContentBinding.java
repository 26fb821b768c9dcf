/*
 * Gives typed access to the item_conversation_content layout. It exposes the ConstraintLayout root
 * twice, as getRoot and as the layout field, plus two TextViews found by ID. inflate and
 * inflateAttached inflate the layout and pass its root to bind. bind casts the root first, then
 * requires both TextViews and throws naming the first absent ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemConversationContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The same object as rootLayout. Both constructor arguments come from the one rootView in
     * bind.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final TextView tvMsg1;

    @NonNull
    public final TextView tvMsg2;

    private ItemConversationContentBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout layout, @NonNull TextView tvMsg1, @NonNull TextView tvMsg2) {
        this.rootLayout = rootLayout;
        this.layout = layout;
        this.tvMsg1 = tvMsg1;
        this.tvMsg2 = tvMsg2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemConversationContentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives no parent layout params and no attachment.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemConversationContentBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The addView below attaches the view and needs a
        // non-null parent.
        final View root = inflater.inflate(R.layout.item_conversation_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemConversationContentBinding bind(@NonNull View rootView) {
        // The root view itself is also exposed as the layout field.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // The cast above runs before any lookup. A root that is not a ConstraintLayout therefore
        // throws ClassCastException before any ID is checked.
        int id;
        missingId: {
            id = R.id.tv_msg_1;
            TextView tvMsg1 = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg1 == null) {
                break missingId;
            }

            id = R.id.tv_msg_2;
            TextView tvMsg2 = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg2 == null) {
                break missingId;
            }

            // rootView is passed both as the root and as layout, so the two fields hold the same
            // view.
            return new ItemConversationContentBinding((ConstraintLayout) rootView, layout, tvMsg1,
                    tvMsg2);
        }
        // Only a break reaches this line. For example, if tv_msg_1 is present and tv_msg_2 is
        // absent, id equals R.id.tv_msg_2 and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
