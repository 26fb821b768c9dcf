/*
 * Binds the activity_grammar_list layout, a ConstraintLayout root with one required RecyclerView
 * under rv_grammars. inflate builds the tree and hands its root to bind. bind either returns a
 * binding holding both views or throws a NullPointerException naming rv_grammars when it is
 * absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGrammarListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView grammarList;

    private ActivityGrammarListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView grammarList) {
        this.rootLayout = rootLayout;
        this.grammarList = grammarList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityGrammarListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrammarListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so the root gets parent-derived layout params
        // and is still what bind receives. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_grammar_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGrammarListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_grammars;
            RecyclerView grammarList = ViewBindings.findChildViewById(rootView, id);
            if (grammarList == null) {
                break missingId;
            }

            // The root cast happens only once rv_grammars is found, so a wrong root type surfaces
            // here as ClassCastException.
            return new ActivityGrammarListBinding((ConstraintLayout) rootView, grammarList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
