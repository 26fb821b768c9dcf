/*
 * Binds the four required child views of the activity_repair_network_detect_prompt layout to final
 * fields of a ConstraintLayout-rooted binding: a LoadingButton and three text views. inflate
 * builds the tree and passes it to bind. bind either returns a binding with every field set or
 * throws, naming the first id it could not find.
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
import com.telbetia.sr.mobile.ui.view.LoadingButton;

public final class ActivityRepairNetworkDetectPromptBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Typed as the custom LoadingButton, so the view found in bind must be that class or a
     * subclass; the generic lookup casts it at assignment.
     */
    @NonNull
    public final LoadingButton loadingButton;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvPrompt;
    @NonNull
    public final TextView tvResult;

    /**
     * Private; bind is the only caller and supplies only non-null views.
     */
    private ActivityRepairNetworkDetectPromptBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LoadingButton loadingButton, @NonNull TextView tvNext, @NonNull TextView tvPrompt,
            @NonNull TextView tvResult) {
        this.rootLayout = rootLayout;
        this.loadingButton = loadingButton;
        this.tvNext = tvNext;
        this.tvPrompt = tvPrompt;
        this.tvResult = tvResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityRepairNetworkDetectPromptBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRepairNetworkDetectPromptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives the root its layout params; attaching is left to the explicit addView
        // below.
        View root = inflater.inflate(R.layout.activity_repair_network_detect_prompt, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRepairNetworkDetectPromptBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go in the order loading_button, tv_next, tv_prompt, tv_result. If tv_next is
        // missing, id still holds tv_next at the break, so it is named even when tv_prompt is
        // missing too.
        missingId: {
            id = R.id.loading_button;
            LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
            if (loadingButton == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_prompt;
            TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt == null) {
                break missingId;
            }

            id = R.id.tv_result;
            TextView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ActivityRepairNetworkDetectPromptBinding((ConstraintLayout) rootView, loadingButton, tvNext,
                    tvPrompt, tvResult);
        }
        // Builds the message from the resource name of the last id tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
