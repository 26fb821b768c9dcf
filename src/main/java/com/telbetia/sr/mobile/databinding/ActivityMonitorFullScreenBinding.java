/*
 * Holds typed references to the views of the activity_monitor_full_screen layout so callers can
 * reach them without looking each one up by id. Both inflate overloads build the view tree from
 * that layout and hand its root to bind. bind finds every required child by id and only then
 * passes them all to the private constructor, so an instance exists only once every view has been
 * found. If any required id is absent, bind throws a NullPointerException naming the first missing
 * id instead of returning a partial binding. All references are final and fixed at construction,
 * so one binding describes one view tree for its whole life.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Every public field is final and non-null once construction succeeds, because bind will not
 * construct the object while any lookup has returned null.
 */
public final class ActivityMonitorFullScreenBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind fills it with the same RelativeLayout it
     * stores in monitorRootLayout, so both refer to one object.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * chronometer_record is the first id bind checks, so when it is missing it is the id named in
     * the exception, whatever else is also absent.
     */
    @NonNull
    public final Chronometer chronometerRecord;

    @NonNull
    public final ConstraintLayout clBodyControl;

    @NonNull
    public final ConstraintLayout clDirectionControl;

    /**
     * Each field from here on receives the result of a lookup under the id matching its name;
     * because that lookup is generic, a view of another class under that id makes the assignment
     * in bind throw ClassCastException rather than yield null.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBodyControlBack;

    @NonNull
    public final ImageView ivBodyControlFront;

    @NonNull
    public final ImageView ivBodyControlLeft;

    @NonNull
    public final ImageView ivBodyControlRight;

    @NonNull
    public final ImageView ivDeviceControlDown;

    @NonNull
    public final ImageView ivDeviceControlLeft;

    @NonNull
    public final ImageView ivDeviceControlRight;

    @NonNull
    public final ImageView ivDeviceControlUp;

    @NonNull
    public final ImageView ivFullScreen;

    @NonNull
    public final ImageView ivLoadingAnim;

    @NonNull
    public final ImageView ivMute;

    @NonNull
    public final ImageView ivObstruction;

    @NonNull
    public final ImageView ivRecord;

    @NonNull
    public final ImageView ivResetHead;

    @NonNull
    public final ImageView ivSpeak;

    @NonNull
    public final LinearLayout llMonitorControl;

    @NonNull
    public final LinearLayout llObstruction;

    @NonNull
    public final LinearLayout llTitle;

    /**
     * Not looked up: bind stores the root view here directly, so it is identical to getRoot() and
     * can never trigger the missing-view error.
     */
    @NonNull
    public final RelativeLayout monitorRootLayout;

    @NonNull
    public final ProgressBar progressbar;

    /**
     * Found under reset_head, an id separate from iv_reset_head and tv_reset_head, so each of the
     * three is checked and reported on its own.
     */
    @NonNull
    public final RelativeLayout resetHead;

    @NonNull
    public final RelativeLayout rlDuringMonitor;

    @NonNull
    public final RelativeLayout rlMonitorControl;

    @NonNull
    public final RelativeLayout rlMonitorVideo;

    /**
     * Required like every other field: bind fails if tv_error_text is absent from the tree,
     * whether or not that view is visible.
     */
    @NonNull
    public final TextView tvErrorText;

    @NonNull
    public final TextView tvLoading;

    @NonNull
    public final TextView tvMonitorDate;

    @NonNull
    public final TextView tvMonitorState;

    @NonNull
    public final TextView tvMute;

    @NonNull
    public final TextView tvObstruction;

    @NonNull
    public final TextView tvRecord;

    @NonNull
    public final TextView tvResetHead;

    @NonNull
    public final TextView tvSpeak;

    /**
     * Private, so instances come only from bind, directly or through inflate; it stores each
     * argument unchecked and relies on bind having rejected nulls first.
     */
    private ActivityMonitorFullScreenBinding(@NonNull RelativeLayout rootView,
            @NonNull Chronometer chronometerRecord, @NonNull ConstraintLayout clBodyControl,
            @NonNull ConstraintLayout clDirectionControl, @NonNull ImageView ivBack,
            @NonNull ImageView ivBodyControlBack, @NonNull ImageView ivBodyControlFront,
            @NonNull ImageView ivBodyControlLeft, @NonNull ImageView ivBodyControlRight,
            @NonNull ImageView ivDeviceControlDown, @NonNull ImageView ivDeviceControlLeft,
            @NonNull ImageView ivDeviceControlRight, @NonNull ImageView ivDeviceControlUp,
            @NonNull ImageView ivFullScreen, @NonNull ImageView ivLoadingAnim,
            @NonNull ImageView ivMute, @NonNull ImageView ivObstruction,
            @NonNull ImageView ivRecord, @NonNull ImageView ivResetHead, @NonNull ImageView ivSpeak,
            @NonNull LinearLayout llMonitorControl, @NonNull LinearLayout llObstruction,
            @NonNull LinearLayout llTitle, @NonNull RelativeLayout monitorRootLayout,
            @NonNull ProgressBar progressbar, @NonNull RelativeLayout resetHead,
            @NonNull RelativeLayout rlDuringMonitor, @NonNull RelativeLayout rlMonitorControl,
            @NonNull RelativeLayout rlMonitorVideo, @NonNull TextView tvErrorText,
            @NonNull TextView tvLoading, @NonNull TextView tvMonitorDate,
            @NonNull TextView tvMonitorState, @NonNull TextView tvMute,
            @NonNull TextView tvObstruction, @NonNull TextView tvRecord,
            @NonNull TextView tvResetHead, @NonNull TextView tvSpeak) {
        this.rootView = rootView;
        this.chronometerRecord = chronometerRecord;
        this.clBodyControl = clBodyControl;
        this.clDirectionControl = clDirectionControl;
        this.ivBack = ivBack;
        this.ivBodyControlBack = ivBodyControlBack;
        this.ivBodyControlFront = ivBodyControlFront;
        this.ivBodyControlLeft = ivBodyControlLeft;
        this.ivBodyControlRight = ivBodyControlRight;
        this.ivDeviceControlDown = ivDeviceControlDown;
        this.ivDeviceControlLeft = ivDeviceControlLeft;
        this.ivDeviceControlRight = ivDeviceControlRight;
        this.ivDeviceControlUp = ivDeviceControlUp;
        this.ivFullScreen = ivFullScreen;
        this.ivLoadingAnim = ivLoadingAnim;
        this.ivMute = ivMute;
        this.ivObstruction = ivObstruction;
        this.ivRecord = ivRecord;
        this.ivResetHead = ivResetHead;
        this.ivSpeak = ivSpeak;
        this.llMonitorControl = llMonitorControl;
        this.llObstruction = llObstruction;
        this.llTitle = llTitle;
        this.monitorRootLayout = monitorRootLayout;
        this.progressbar = progressbar;
        this.resetHead = resetHead;
        this.rlDuringMonitor = rlDuringMonitor;
        this.rlMonitorControl = rlMonitorControl;
        this.rlMonitorVideo = rlMonitorVideo;
        this.tvErrorText = tvErrorText;
        this.tvLoading = tvLoading;
        this.tvMonitorDate = tvMonitorDate;
        this.tvMonitorState = tvMonitorState;
        this.tvMute = tvMute;
        this.tvObstruction = tvObstruction;
        this.tvRecord = tvRecord;
        this.tvResetHead = tvResetHead;
        this.tvSpeak = tvSpeak;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached tree: passes a null parent and false, so nothing is attached and the
     * root's layout parameters are not taken from any parent.
     */
    @NonNull
    public static ActivityMonitorFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_monitor_full_screen, optionally attaches it and binds it; attachToParent
     * true requires a non-null parent.
     */
    @NonNull
    public static ActivityMonitorFullScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater, so it returns the new root itself rather than
        // parent, while still using parent, when given, to build the root's layout parameters;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_monitor_full_screen, parent, false);
        // With attachToParent true and a null parent, the addView call throws NullPointerException
        // before any binding happens.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so if a view is missing the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    /**
     * Works on any tree already built from the layout; rootView must be a RelativeLayout, since
     * bind casts it to one for both monitorRootLayout and the root field, and a different class
     * would throw ClassCastException.
     */
    @NonNull
    public static ActivityMonitorFullScreenBinding bind(@NonNull View rootView) {
        // Resolves each required child in order; the first missing one breaks out with its id.
        int id;
        // Each failed check breaks out of this labelled block to the shared error path after it;
        // that path is reached only by a break, because the block ends in a return.
        missingId: {
            // id is set before every lookup so that after a break it still holds the failing id;
            // for example, if chronometer_record is found but cl_body_control is not, the break
            // leaves id equal to R.id.cl_body_control.
            id = R.id.chronometer_record;
            // findChildViewById searches rootView's descendants, not rootView itself, and returns
            // null when none carries the id.
            Chronometer chronometerRecord = ViewBindings.findChildViewById(rootView, id);
            if (chronometerRecord == null) {
                break missingId;
            }

            id = R.id.cl_body_control;
            ConstraintLayout clBodyControl = ViewBindings.findChildViewById(rootView, id);
            if (clBodyControl == null) {
                break missingId;
            }

            id = R.id.cl_direction_control;
            ConstraintLayout clDirectionControl = ViewBindings.findChildViewById(rootView, id);
            if (clDirectionControl == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_body_control_back;
            ImageView ivBodyControlBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBodyControlBack == null) {
                break missingId;
            }

            id = R.id.iv_body_control_front;
            ImageView ivBodyControlFront = ViewBindings.findChildViewById(rootView, id);
            if (ivBodyControlFront == null) {
                break missingId;
            }

            id = R.id.iv_body_control_left;
            ImageView ivBodyControlLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivBodyControlLeft == null) {
                break missingId;
            }

            id = R.id.iv_body_control_right;
            ImageView ivBodyControlRight = ViewBindings.findChildViewById(rootView, id);
            if (ivBodyControlRight == null) {
                break missingId;
            }

            id = R.id.iv_device_control_down;
            ImageView ivDeviceControlDown = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceControlDown == null) {
                break missingId;
            }

            id = R.id.iv_device_control_left;
            ImageView ivDeviceControlLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceControlLeft == null) {
                break missingId;
            }

            id = R.id.iv_device_control_right;
            ImageView ivDeviceControlRight = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceControlRight == null) {
                break missingId;
            }

            id = R.id.iv_device_control_up;
            ImageView ivDeviceControlUp = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceControlUp == null) {
                break missingId;
            }

            id = R.id.iv_full_screen;
            ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }

            id = R.id.iv_loading_anim;
            ImageView ivLoadingAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivLoadingAnim == null) {
                break missingId;
            }

            id = R.id.iv_mute;
            ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
            if (ivMute == null) {
                break missingId;
            }

            id = R.id.iv_obstruction;
            ImageView ivObstruction = ViewBindings.findChildViewById(rootView, id);
            if (ivObstruction == null) {
                break missingId;
            }

            id = R.id.iv_record;
            ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivRecord == null) {
                break missingId;
            }

            id = R.id.iv_reset_head;
            ImageView ivResetHead = ViewBindings.findChildViewById(rootView, id);
            if (ivResetHead == null) {
                break missingId;
            }

            id = R.id.iv_speak;
            ImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeak == null) {
                break missingId;
            }

            id = R.id.ll_monitor_control;
            LinearLayout llMonitorControl = ViewBindings.findChildViewById(rootView, id);
            if (llMonitorControl == null) {
                break missingId;
            }

            id = R.id.ll_obstruction;
            LinearLayout llObstruction = ViewBindings.findChildViewById(rootView, id);
            if (llObstruction == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            // The root is taken as is rather than searched for, and id is left unchanged, so this
            // step can neither fail nor be reported as missing.
            RelativeLayout monitorRootLayout = (RelativeLayout) rootView;

            // Checks resume in field order; a missing progressbar is reported only if every
            // earlier id was found.
            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.reset_head;
            RelativeLayout resetHead = ViewBindings.findChildViewById(rootView, id);
            if (resetHead == null) {
                break missingId;
            }

            id = R.id.rl_during_monitor;
            RelativeLayout rlDuringMonitor = ViewBindings.findChildViewById(rootView, id);
            if (rlDuringMonitor == null) {
                break missingId;
            }

            id = R.id.rl_monitor_control;
            RelativeLayout rlMonitorControl = ViewBindings.findChildViewById(rootView, id);
            if (rlMonitorControl == null) {
                break missingId;
            }

            id = R.id.rl_monitor_video;
            RelativeLayout rlMonitorVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlMonitorVideo == null) {
                break missingId;
            }

            id = R.id.tv_error_text;
            TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorText == null) {
                break missingId;
            }

            id = R.id.tv_loading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            id = R.id.tv_monitor_date;
            TextView tvMonitorDate = ViewBindings.findChildViewById(rootView, id);
            if (tvMonitorDate == null) {
                break missingId;
            }

            id = R.id.tv_monitor_state;
            TextView tvMonitorState = ViewBindings.findChildViewById(rootView, id);
            if (tvMonitorState == null) {
                break missingId;
            }

            id = R.id.tv_mute;
            TextView tvMute = ViewBindings.findChildViewById(rootView, id);
            if (tvMute == null) {
                break missingId;
            }

            id = R.id.tv_obstruction;
            TextView tvObstruction = ViewBindings.findChildViewById(rootView, id);
            if (tvObstruction == null) {
                break missingId;
            }

            id = R.id.tv_record;
            TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvRecord == null) {
                break missingId;
            }

            id = R.id.tv_reset_head;
            TextView tvResetHead = ViewBindings.findChildViewById(rootView, id);
            if (tvResetHead == null) {
                break missingId;
            }

            // Last check: reaching the return below means all thirty-six looked-up views were
            // found.
            id = R.id.tv_speak;
            TextView tvSpeak = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeak == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly; sixteen consecutive
            // parameters are ImageViews and the last nine are TextViews, so a swap among them
            // would compile and bind the wrong view to a field.
            return new ActivityMonitorFullScreenBinding((RelativeLayout) rootView,
                    chronometerRecord, clBodyControl, clDirectionControl, ivBack, ivBodyControlBack,
                    ivBodyControlFront, ivBodyControlLeft, ivBodyControlRight, ivDeviceControlDown,
                    ivDeviceControlLeft, ivDeviceControlRight, ivDeviceControlUp, ivFullScreen,
                    ivLoadingAnim, ivMute, ivObstruction, ivRecord, ivResetHead, ivSpeak,
                    llMonitorControl, llObstruction, llTitle, monitorRootLayout, progressbar,
                    resetHead, rlDuringMonitor, rlMonitorControl, rlMonitorVideo, tvErrorText,
                    tvLoading, tvMonitorDate, tvMonitorState, tvMute, tvObstruction, tvRecord,
                    tvResetHead, tvSpeak);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package:type/entry name so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id appears in the message, even when several are absent, because
        // checking stops at the first break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
