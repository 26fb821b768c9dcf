/*
 * Binds the views of the education-cabin login screen to typed fields. Callers either use inflate,
 * which builds the layout and hands its root to bind, or call bind directly on an existing tree.
 * bind checks the six required child IDs in order and returns an instance only when all of them
 * resolve; otherwise it throws a NullPointerException that names the first missing ID. getRoot
 * returns the ConstraintLayout root.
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

public final class ActivityEducationCabinLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLoginState;

    @NonNull
    public final TextView tvCancelLogin;

    @NonNull
    public final TextView tvConfirmLogin;

    @NonNull
    public final TextView tvLoginState;

    @NonNull
    public final TextView tvLogout;

    @NonNull
    public final TextView tvRescan;

    /**
     * Reachable only from bind, which guarantees that every argument is non-null and of the
     * declared type.
     */
    private ActivityEducationCabinLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivLoginState, @NonNull TextView tvCancelLogin,
            @NonNull TextView tvConfirmLogin, @NonNull TextView tvLoginState,
            @NonNull TextView tvLogout, @NonNull TextView tvRescan) {
        this.rootView = rootView;
        this.ivLoginState = ivLoginState;
        this.tvCancelLogin = tvCancelLogin;
        this.tvConfirmLogin = tvConfirmLogin;
        this.tvLoginState = tvLoginState;
        this.tvLogout = tvLogout;
        this.tvRescan = tvRescan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEducationCabinLoginBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must attach the root itself,
        // for example by setting it as the activity's content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEducationCabinLoginBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachment is requested, then adds the view
        // manually; the parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_education_cabin_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEducationCabinLoginBinding bind(@NonNull View rootView) {
        int id;
        // The id variable is updated before each lookup, so when a break jumps out it still holds
        // the ID that failed.
        missingId: {
            id = R.id.iv_login_state;
            ImageView ivLoginState = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginState == null) {
                break missingId;
            }

            id = R.id.tv_cancel_login;
            TextView tvCancelLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelLogin == null) {
                break missingId;
            }

            id = R.id.tv_confirm_login;
            TextView tvConfirmLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmLogin == null) {
                break missingId;
            }

            id = R.id.tv_login_state;
            TextView tvLoginState = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginState == null) {
                break missingId;
            }

            id = R.id.tv_logout;
            TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
            if (tvLogout == null) {
                break missingId;
            }

            id = R.id.tv_rescan;
            TextView tvRescan = ViewBindings.findChildViewById(rootView, id);
            if (tvRescan == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all six children are found, so a
            // wrong root class is reported as a cast error, not as a missing view.
            return new ActivityEducationCabinLoginBinding((ConstraintLayout) rootView, ivLoginState,
                    tvCancelLogin, tvConfirmLogin, tvLoginState, tvLogout, tvRescan);
        }
        // Builds a readable resource name from the failing ID for the exception message; only the
        // first missing view is ever reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
