/*
 * Binds the activity_content_reported layout to typed fields. inflate builds the view tree with a
 * LayoutInflater and hands its root to bind. bind looks up twenty child views by ID and passes
 * them, with the root, to the private constructor. Instances are made only through bind, so every
 * public field is non-null once an object is returned. If any required ID is absent, bind stops at
 * the first one in lookup order and throws a NullPointerException naming that resource, so a
 * caller never gets a half-filled binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityContentReportedBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot to satisfy the ViewBinding contract; it is the same
     * View object that was given to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is final and assigned once by the constructor from a lookup in bind,
     * so it refers to a view inside rootView's tree for the whole life of this object.
     */
    @NonNull
    public final EditText etReportedDescription;

    /**
     * Found under the ID iv_Delete with a capital D, which is a different resource from the
     * iv_delete read by the search layout's binding.
     */
    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivEvidence;

    @NonNull
    public final ImageView ivEvidenceAdd;

    @NonNull
    public final ImageView ivFullScreen;

    @NonNull
    public final ImageView ivReportedContentArrow;

    @NonNull
    public final ImageView ivReportedReasonArrow;

    @NonNull
    public final ConstraintLayout layoutReportedContent;

    @NonNull
    public final ConstraintLayout layoutReportedReason;

    @NonNull
    public final NestedScrollView nsvContent;

    @NonNull
    public final TextView tvCommit;

    @NonNull
    public final TextView tvEvidence;

    @NonNull
    public final TextView tvReportedContent;

    @NonNull
    public final TextView tvReportedContentTitle;

    @NonNull
    public final TextView tvReportedContentTitleStar;

    @NonNull
    public final TextView tvReportedDescription;

    @NonNull
    public final TextView tvReportedReason;

    @NonNull
    public final TextView tvReportedReasonStar;

    @NonNull
    public final TextView tvReportedReasonTitle;

    @NonNull
    public final TextView tvWordCount;

    private ActivityContentReportedBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etReportedDescription, @NonNull ImageView ivDelete,
            @NonNull ImageView ivEvidence, @NonNull ImageView ivEvidenceAdd,
            @NonNull ImageView ivFullScreen, @NonNull ImageView ivReportedContentArrow,
            @NonNull ImageView ivReportedReasonArrow,
            @NonNull ConstraintLayout layoutReportedContent,
            @NonNull ConstraintLayout layoutReportedReason, @NonNull NestedScrollView nsvContent,
            @NonNull TextView tvCommit, @NonNull TextView tvEvidence,
            @NonNull TextView tvReportedContent, @NonNull TextView tvReportedContentTitle,
            @NonNull TextView tvReportedContentTitleStar,
            @NonNull TextView tvReportedDescription, @NonNull TextView tvReportedReason,
            @NonNull TextView tvReportedReasonStar, @NonNull TextView tvReportedReasonTitle,
            @NonNull TextView tvWordCount) {
        // Only bind calls this private constructor, and only after every lookup has succeeded, so
        // no field is ever stored as null.
        this.rootView = rootView;
        this.etReportedDescription = etReportedDescription;
        this.ivDelete = ivDelete;
        this.ivEvidence = ivEvidence;
        this.ivEvidenceAdd = ivEvidenceAdd;
        this.ivFullScreen = ivFullScreen;
        this.ivReportedContentArrow = ivReportedContentArrow;
        this.ivReportedReasonArrow = ivReportedReasonArrow;
        this.layoutReportedContent = layoutReportedContent;
        this.layoutReportedReason = layoutReportedReason;
        this.nsvContent = nsvContent;
        this.tvCommit = tvCommit;
        this.tvEvidence = tvEvidence;
        this.tvReportedContent = tvReportedContent;
        this.tvReportedContentTitle = tvReportedContentTitle;
        this.tvReportedContentTitleStar = tvReportedContentTitleStar;
        this.tvReportedDescription = tvReportedDescription;
        this.tvReportedReason = tvReportedReason;
        this.tvReportedReasonStar = tvReportedReasonStar;
        this.tvReportedReasonTitle = tvReportedReasonTitle;
        this.tvWordCount = tvWordCount;
    }

    /**
     * Returns the same root object on every call; no views are created or looked up here.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root's XML layout parameters are not resolved against
     * any container and nothing is attached.
     */
    @NonNull
    public static ActivityContentReportedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because the view is added with parent.addView.
     */
    @NonNull
    public static ActivityContentReportedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout parameters from
        // the parent's type without attaching. Attaching by hand afterwards keeps root as the
        // layout's own top view instead of the parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.activity_content_reported, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing ID throws when the view is already in the
        // parent's hierarchy.
        return bind(root);
    }

    @NonNull
    public static ActivityContentReportedBinding bind(@NonNull View rootView) {
        // Holds the ID of the view being looked up. It is written before each lookup, so after a
        // break it still names the view that was not found.
        int id;
        // Labelled block: every failed lookup breaks out to the shared error path below, and only
        // a run with no break reaches the return at its end.
        missingId: {
            id = R.id.et_reported_description;
            // Lookups follow the constructor's parameter order, and the first one that returns
            // null decides which ID is reported. For example, if iv_evidence is absent while
            // et_reported_description and iv_Delete are found, id is left at R.id.iv_evidence and
            // the message names that resource.
            EditText etReportedDescription = ViewBindings.findChildViewById(rootView, id);
            if (etReportedDescription == null) {
                break missingId;
            }

            id = R.id.iv_Delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_evidence;
            ImageView ivEvidence = ViewBindings.findChildViewById(rootView, id);
            if (ivEvidence == null) {
                break missingId;
            }

            id = R.id.iv_evidence_add;
            ImageView ivEvidenceAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivEvidenceAdd == null) {
                break missingId;
            }

            id = R.id.iv_full_screen;
            ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }

            id = R.id.iv_reported_content_arrow;
            ImageView ivReportedContentArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivReportedContentArrow == null) {
                break missingId;
            }

            id = R.id.iv_reported_reason_arrow;
            ImageView ivReportedReasonArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivReportedReasonArrow == null) {
                break missingId;
            }

            id = R.id.layout_reported_content;
            // The result is assigned to a ConstraintLayout local. If the layout declares another
            // view class under this ID, the assignment fails with a ClassCastException rather than
            // yielding null.
            ConstraintLayout layoutReportedContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutReportedContent == null) {
                break missingId;
            }

            id = R.id.layout_reported_reason;
            ConstraintLayout layoutReportedReason = ViewBindings.findChildViewById(rootView, id);
            if (layoutReportedReason == null) {
                break missingId;
            }

            id = R.id.nsv_content;
            NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvContent == null) {
                break missingId;
            }

            id = R.id.tv_commit;
            TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
            if (tvCommit == null) {
                break missingId;
            }

            id = R.id.tv_evidence;
            TextView tvEvidence = ViewBindings.findChildViewById(rootView, id);
            if (tvEvidence == null) {
                break missingId;
            }

            id = R.id.tv_reported_content;
            TextView tvReportedContent = ViewBindings.findChildViewById(rootView, id);
            if (tvReportedContent == null) {
                break missingId;
            }

            id = R.id.tv_reported_content_title;
            TextView tvReportedContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvReportedContentTitle == null) {
                break missingId;
            }

            id = R.id.tv_reported_content_title_star;
            TextView tvReportedContentTitleStar = ViewBindings.findChildViewById(rootView, id);
            if (tvReportedContentTitleStar == null) {
                break missingId;
            }

            id = R.id.tv_reported_description;
            TextView tvReportedDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvReportedDescription == null) {
                break missingId;
            }

            id = R.id.tv_reported_reason;
            TextView tvReportedReason = ViewBindings.findChildViewById(rootView, id);
            if (tvReportedReason == null) {
                break missingId;
            }

            id = R.id.tv_reported_reason_star;
            TextView tvReportedReasonStar = ViewBindings.findChildViewById(rootView, id);
            if (tvReportedReasonStar == null) {
                break missingId;
            }

            id = R.id.tv_reported_reason_title;
            TextView tvReportedReasonTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvReportedReasonTitle == null) {
                break missingId;
            }

            id = R.id.tv_word_count;
            TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWordCount == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root type
            // ends in a ClassCastException here, after all lookups have passed.
            return new ActivityContentReportedBinding((ConstraintLayout) rootView, etReportedDescription, ivDelete, ivEvidence, ivEvidenceAdd, ivFullScreen, ivReportedContentArrow, ivReportedReasonArrow, layoutReportedContent, layoutReportedReason, nsvContent, tvCommit, tvEvidence, tvReportedContent, tvReportedContentTitle, tvReportedContentTitleStar, tvReportedDescription, tvReportedReason, tvReportedReasonStar, tvReportedReasonTitle, tvWordCount);
        }
        // Converts the numeric ID into its resource name for the message, which is why the failing
        // ID had to be kept in id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout without a required view fail at bind time, instead of
        // leaving a null field for later code to trip over.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
