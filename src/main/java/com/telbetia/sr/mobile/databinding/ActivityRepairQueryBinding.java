/*
 * Binds the views of the activity_repair_query layout to fields on a LinearLayout-rooted binding:
 * an EditText, a TextView and a nested LinearLayout. inflate builds the tree and hands it to bind.
 * bind returns a binding only when all three ids resolve, and otherwise throws, naming the first
 * missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityRepairQueryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final TextView tvQuery;
    /**
     * Looked up by id below the root, unlike rootLayout, which is the root view itself.
     */
    @NonNull
    public final LinearLayout viewContent;

    private ActivityRepairQueryBinding(@NonNull LinearLayout rootLayout, @NonNull EditText etPhone,
            @NonNull TextView tvQuery, @NonNull LinearLayout viewContent) {
        this.rootLayout = rootLayout;
        this.etPhone = etPhone;
        this.tvQuery = tvQuery;
        this.viewContent = viewContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityRepairQueryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRepairQueryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; attachment happens separately.
        View root = inflater.inflate(R.layout.activity_repair_query, parent, false);
        // Calls addView on parent, so parent must be non-null here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRepairQueryBinding bind(@NonNull View rootView) {
        int id;
        // If et_phone is found but tv_query is not, the break leaves id at tv_query, and
        // view_content is never searched.
        missingId: {
            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.tv_query;
            TextView tvQuery = ViewBindings.findChildViewById(rootView, id);
            if (tvQuery == null) {
                break missingId;
            }

            id = R.id.view_content;
            LinearLayout viewContent = ViewBindings.findChildViewById(rootView, id);
            if (viewContent == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ActivityRepairQueryBinding((LinearLayout) rootView, etPhone, tvQuery, viewContent);
        }
        // Resolves the failed id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
