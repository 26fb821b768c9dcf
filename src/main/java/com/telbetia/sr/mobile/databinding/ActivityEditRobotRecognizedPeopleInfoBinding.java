/*
 * Gives typed, non-null access to every view that the edit-recognized-people screen needs, so
 * callers do not repeat ID lookups. Callers either use inflate, which builds the layout resource
 * and passes its root to bind, or call bind on a view tree they already have. bind looks up each
 * required child by ID in a fixed order and creates the object only when all nineteen views are
 * present; otherwise it throws, naming the first ID it could not find. Every field is final, so
 * the object is fixed once bind returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Instances are created only through bind, so any instance a caller holds has already passed every
 * lookup check.
 */
public final class ActivityEditRobotRecognizedPeopleInfoBinding implements ViewBinding {
    /**
     * The inflated or supplied root view, kept private and exposed only through getRoot; bind
     * casts it to ConstraintLayout before storing it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The first view bind looks for, so a layout lacking it fails before any other lookup runs.
     */
    @NonNull
    public final EditText etFamilyName;

    @NonNull
    public final ImageView ivFaceArrow;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivVoiceprintArrow;

    /**
     * Typed as ConstraintLayout, so the view with this ID must be that class or a subclass;
     * another type fails with a cast error in bind rather than with the missing-view message.
     */
    @NonNull
    public final ConstraintLayout layoutFace;

    @NonNull
    public final ConstraintLayout layoutVoiceprint;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvFace;

    @NonNull
    public final TextView tvFaceContent;

    @NonNull
    public final TextView tvFamilyNameHint;

    @NonNull
    public final TextView tvStarFace;

    @NonNull
    public final TextView tvStarName;

    @NonNull
    public final TextView tvStarVoiceprint;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvVoiceprint;

    @NonNull
    public final TextView tvVoiceprintContent;

    /**
     * Typed as plain View, so a view of any class with the view_add_bg ID satisfies the lookup.
     */
    @NonNull
    public final View viewAddBg;

    /**
     * Private, so the only path to an instance runs through bind's checks; the argument order must
     * match the call at the end of bind exactly, because several parameters share a type and a
     * swap would still compile.
     */
    private ActivityEditRobotRecognizedPeopleInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etFamilyName, @NonNull ImageView ivFaceArrow, @NonNull ImageView ivIcon,
            @NonNull ImageView ivVoiceprintArrow, @NonNull ConstraintLayout layoutFace,
            @NonNull ConstraintLayout layoutVoiceprint, @NonNull TextView tvAdd, @NonNull TextView tvConfirm,
            @NonNull TextView tvFace, @NonNull TextView tvFaceContent, @NonNull TextView tvFamilyNameHint,
            @NonNull TextView tvStarFace, @NonNull TextView tvStarName, @NonNull TextView tvStarVoiceprint,
            @NonNull TextView tvTips, @NonNull TextView tvVoiceprint, @NonNull TextView tvVoiceprintContent,
            @NonNull View viewAddBg) {
        this.rootView = rootView;
        this.etFamilyName = etFamilyName;
        this.ivFaceArrow = ivFaceArrow;
        this.ivIcon = ivIcon;
        this.ivVoiceprintArrow = ivVoiceprintArrow;
        this.layoutFace = layoutFace;
        this.layoutVoiceprint = layoutVoiceprint;
        this.tvAdd = tvAdd;
        this.tvConfirm = tvConfirm;
        this.tvFace = tvFace;
        this.tvFaceContent = tvFaceContent;
        this.tvFamilyNameHint = tvFamilyNameHint;
        this.tvStarFace = tvStarFace;
        this.tvStarName = tvStarName;
        this.tvStarVoiceprint = tvStarVoiceprint;
        this.tvTips = tvTips;
        this.tvVoiceprint = tvVoiceprint;
        this.tvVoiceprintContent = tvVoiceprintContent;
        this.viewAddBg = viewAddBg;
    }

    /**
     * Returns the same object that inflate produced or that the caller handed to bind; callers
     * pass this to the activity's content view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the inflater has no container from which to build layout parameters,
     * and the layout_ attributes on the XML root are not applied.
     */
    @NonNull
    public static ActivityEditRobotRecognizedPeopleInfoBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditRobotRecognizedPeopleInfoBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and then adds the view by hand when asked.
        // Passing parent still lets the inflater create matching layout parameters. A caller that
        // passes true must also pass a non-null parent, because addView is called on it directly.
        View root = inflater.inflate(R.layout.activity_edit_robot_recognized_people_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditRobotRecognizedPeopleInfoBinding bind(@NonNull View rootView) {
        // Always holds the ID of the lookup in progress, so after a break it names exactly the
        // view that was not found.
        int id;
        // Any failed lookup breaks out of this block to the error path below it; the block's own
        // end is a return, so success never reaches that path.
        missingId: {
            id = R.id.et_family_name;
            // Searches the descendants of rootView for the ID; the generic result is cast on
            // assignment, so a view of the wrong class here raises ClassCastException instead of
            // the missing-view error.
            EditText etFamilyName = ViewBindings.findChildViewById(rootView, id);
            if (etFamilyName == null) {
                break missingId;
            }

            id = R.id.iv_face_arrow;
            ImageView ivFaceArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivFaceArrow == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_voiceprint_arrow;
            ImageView ivVoiceprintArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivVoiceprintArrow == null) {
                break missingId;
            }

            id = R.id.layout_face;
            ConstraintLayout layoutFace = ViewBindings.findChildViewById(rootView, id);
            if (layoutFace == null) {
                break missingId;
            }

            id = R.id.layout_voiceprint;
            ConstraintLayout layoutVoiceprint = ViewBindings.findChildViewById(rootView, id);
            if (layoutVoiceprint == null) {
                break missingId;
            }

            // The order of these lookups sets which missing ID gets reported: if both tv_add and
            // tv_tips are absent, only tv_add is named.
            id = R.id.tv_add;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_face;
            TextView tvFace = ViewBindings.findChildViewById(rootView, id);
            if (tvFace == null) {
                break missingId;
            }

            id = R.id.tv_face_content;
            TextView tvFaceContent = ViewBindings.findChildViewById(rootView, id);
            if (tvFaceContent == null) {
                break missingId;
            }

            id = R.id.tv_family_name_hint;
            TextView tvFamilyNameHint = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyNameHint == null) {
                break missingId;
            }

            id = R.id.tv_star_face;
            TextView tvStarFace = ViewBindings.findChildViewById(rootView, id);
            if (tvStarFace == null) {
                break missingId;
            }

            id = R.id.tv_star_name;
            TextView tvStarName = ViewBindings.findChildViewById(rootView, id);
            if (tvStarName == null) {
                break missingId;
            }

            id = R.id.tv_star_voiceprint;
            TextView tvStarVoiceprint = ViewBindings.findChildViewById(rootView, id);
            if (tvStarVoiceprint == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_voiceprint;
            TextView tvVoiceprint = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceprint == null) {
                break missingId;
            }

            id = R.id.tv_voiceprint_content;
            TextView tvVoiceprintContent = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceprintContent == null) {
                break missingId;
            }

            id = R.id.view_add_bg;
            View viewAddBg = ViewBindings.findChildViewById(rootView, id);
            if (viewAddBg == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a root of any other class fails here even after
            // every child lookup has succeeded.
            return new ActivityEditRobotRecognizedPeopleInfoBinding((ConstraintLayout) rootView, etFamilyName,
                    ivFaceArrow, ivIcon, ivVoiceprintArrow, layoutFace, layoutVoiceprint, tvAdd, tvConfirm, tvFace,
                    tvFaceContent, tvFamilyNameHint, tvStarFace, tvStarName, tvStarVoiceprint, tvTips, tvVoiceprint,
                    tvVoiceprintContent, viewAddBg);
        }
        // Turns the numeric ID into its full resource name, in package:type/entry form, so the
        // message identifies the view without a lookup table.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails fast on the first missing view and does not check the views after it, so adding
        // one missing ID can reveal the next one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
