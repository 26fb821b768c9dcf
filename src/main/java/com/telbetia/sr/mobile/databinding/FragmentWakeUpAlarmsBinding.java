/*
 * Gives typed access to eight children of the fragment_wake_up_alarms layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind finds each child by id in a
 * fixed order and hands them, with the root, to the private constructor. The object only holds
 * these references and does no later lookups.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.device.schedule.WakeUpBackgroundView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class FragmentWakeUpAlarmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from R.id.anim_view; the lookup in bind is typed, so the layout entry must be a
   * WakeUpBackgroundView or a subclass, or the assignment there fails with a ClassCastException.
   */
  @NonNull
  public final WakeUpBackgroundView animView;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final EnhancedImageView ivCardBg;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivPlay;

  /**
   * The RecyclerView found under R.id.rv_right; no adapter or layout manager is set here, so the
   * caller has to supply them.
   */
  @NonNull
  public final RecyclerView rvRight;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvAlarmsName;

  /**
   * Private: instances come only from bind, after all eight lookups have returned non-null views.
   */
  private FragmentWakeUpAlarmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull WakeUpBackgroundView animView, @NonNull ImageView ivAlarm,
      @NonNull EnhancedImageView ivCardBg, @NonNull ImageView ivHelp,
      @NonNull AppCompatImageView ivPlay, @NonNull RecyclerView rvRight,
      @NonNull TextView tvAlarm, @NonNull TextView tvAlarmsName) {
    this.rootView = rootView;
    this.animView = animView;
    this.ivAlarm = ivAlarm;
    this.ivCardBg = ivCardBg;
    this.ivHelp = ivHelp;
    this.ivPlay = ivPlay;
    this.rvRight = rvRight;
    this.tvAlarm = tvAlarm;
    this.tvAlarmsName = tvAlarmsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWakeUpAlarmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWakeUpAlarmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing false lets the inflater build the root's layout params from the
    // container without adding it. Attaching happens below only on request, and then parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_wake_up_alarms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWakeUpAlarmsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it holding the first absent child, and later
    // children are never searched. For example, if iv_help is missing, the first three resolve, id
    // stays R.id.iv_help and the message names it.
    missingId: {
      id = R.id.anim_view;
      WakeUpBackgroundView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_card_bg;
      EnhancedImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.rv_right;
      RecyclerView rvRight = ViewBindings.findChildViewById(rootView, id);
      if (rvRight == null) {
        break missingId;
      }

      id = R.id.tv_alarm;
      TextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_alarms_name;
      TextView tvAlarmsName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmsName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a view whose own type is not
      // ConstraintLayout.
      return new FragmentWakeUpAlarmsBinding((ConstraintLayout) rootView, animView, ivAlarm,
          ivCardBg, ivHelp, ivPlay, rvRight, tvAlarm, tvAlarmsName);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
