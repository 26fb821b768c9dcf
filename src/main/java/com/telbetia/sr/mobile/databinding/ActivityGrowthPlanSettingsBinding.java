/*
 * Binds the activity_growth_plan_settings layout, whose root is a LinearLayout. inflate builds the
 * tree, and bind looks up ten required children by id in a fixed order before calling the private
 * constructor. The root also appears as the public field vSettings, the same object getRoot
 * returns. If any lookup fails, bind throws with the missing view's resource name and no instance
 * is made, so every field of a constructed binding is non-null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGrowthPlanSettingsBinding implements ViewBinding {
    /**
     * The inflated root, shared with vSettings.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAudioAutoPlaySwitch;

    @NonNull
    public final ImageView ivClearAllClassArrow;

    @NonNull
    public final ImageView ivGrowthPlanGuideArrow;

    @NonNull
    public final ImageView ivStudyNoInterruptionSwitch;

    @NonNull
    public final TextView tvAudioAutoPlay;

    @NonNull
    public final TextView tvAudioAutoPlayDesc;

    @NonNull
    public final TextView tvClearAllClass;

    @NonNull
    public final TextView tvGrowthPlanGuide;

    @NonNull
    public final TextView tvStudyNoInterruption;

    @NonNull
    public final TextView tvStudyNoInterruptionDesc;

    /**
     * Assigned from the root view in bind rather than from a child lookup, so it always equals
     * getRoot().
     */
    @NonNull
    public final LinearLayout vSettings;

    /**
     * Private so that bind, which has checked each view for null, is the only way to construct the
     * binding.
     */
    private ActivityGrowthPlanSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAudioAutoPlaySwitch, @NonNull ImageView ivClearAllClassArrow,
            @NonNull ImageView ivGrowthPlanGuideArrow, @NonNull ImageView ivStudyNoInterruptionSwitch,
            @NonNull TextView tvAudioAutoPlay, @NonNull TextView tvAudioAutoPlayDesc,
            @NonNull TextView tvClearAllClass, @NonNull TextView tvGrowthPlanGuide,
            @NonNull TextView tvStudyNoInterruption, @NonNull TextView tvStudyNoInterruptionDesc,
            @NonNull LinearLayout vSettings) {
        this.rootView = rootView;
        this.ivAudioAutoPlaySwitch = ivAudioAutoPlaySwitch;
        this.ivClearAllClassArrow = ivClearAllClassArrow;
        this.ivGrowthPlanGuideArrow = ivGrowthPlanGuideArrow;
        this.ivStudyNoInterruptionSwitch = ivStudyNoInterruptionSwitch;
        this.tvAudioAutoPlay = tvAudioAutoPlay;
        this.tvAudioAutoPlayDesc = tvAudioAutoPlayDesc;
        this.tvClearAllClass = tvClearAllClass;
        this.tvGrowthPlanGuide = tvGrowthPlanGuide;
        this.tvStudyNoInterruption = tvStudyNoInterruption;
        this.tvStudyNoInterruptionDesc = tvStudyNoInterruptionDesc;
        this.vSettings = vSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGrowthPlanSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout_* attributes from
        // the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrowthPlanSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent only lends layout parameters; with attachToParent true,
        // parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_growth_plan_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view is added, so if it throws, the root is already a child of
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityGrowthPlanSettingsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any failed lookup breaks out of this block with id set to the id it was searching for,
        // skipping the constructor call.
        missingId: {
            id = R.id.iv_audio_auto_play_switch;
            // The generic lookup takes its type from this variable, so a view with this id but
            // another class throws a ClassCastException here rather than taking the missing-view
            // path.
            ImageView ivAudioAutoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioAutoPlaySwitch == null) {
                break missingId;
            }

            id = R.id.iv_clear_all_class_arrow;
            ImageView ivClearAllClassArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivClearAllClassArrow == null) {
                break missingId;
            }

            id = R.id.iv_growth_plan_guide_arrow;
            ImageView ivGrowthPlanGuideArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivGrowthPlanGuideArrow == null) {
                break missingId;
            }

            id = R.id.iv_study_no_interruption_switch;
            ImageView ivStudyNoInterruptionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivStudyNoInterruptionSwitch == null) {
                break missingId;
            }

            id = R.id.tv_audio_auto_play;
            TextView tvAudioAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioAutoPlay == null) {
                break missingId;
            }

            id = R.id.tv_audio_auto_play_desc;
            TextView tvAudioAutoPlayDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioAutoPlayDesc == null) {
                break missingId;
            }

            id = R.id.tv_clear_all_class;
            TextView tvClearAllClass = ViewBindings.findChildViewById(rootView, id);
            if (tvClearAllClass == null) {
                break missingId;
            }

            id = R.id.tv_growth_plan_guide;
            TextView tvGrowthPlanGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvGrowthPlanGuide == null) {
                break missingId;
            }

            id = R.id.tv_study_no_interruption;
            TextView tvStudyNoInterruption = ViewBindings.findChildViewById(rootView, id);
            if (tvStudyNoInterruption == null) {
                break missingId;
            }

            id = R.id.tv_study_no_interruption_desc;
            TextView tvStudyNoInterruptionDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvStudyNoInterruptionDesc == null) {
                break missingId;
            }

            // The cast needs the layout's top element to be a LinearLayout; it runs only after all
            // ten lookups succeed, so a wrong root class surfaces as a ClassCastException, not as
            // a missing-view error.
            LinearLayout vSettings = (LinearLayout) rootView;

            // The same root is passed twice, once for the private rootView and once for the public
            // vSettings.
            return new ActivityGrowthPlanSettingsBinding((LinearLayout) rootView,ivAudioAutoPlaySwitch, ivClearAllClassArrow,
                    ivGrowthPlanGuideArrow, ivStudyNoInterruptionSwitch, tvAudioAutoPlay,
                    tvAudioAutoPlayDesc, tvClearAllClass, tvGrowthPlanGuide, tvStudyNoInterruption,
                    tvStudyNoInterruptionDesc, vSettings );
        }
        // If, say, tv_clear_all_class is the first absent view, id still holds
        // R.id.tv_clear_all_class and the message carries its resource name in the form
        // package:id/tv_clear_all_class.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
