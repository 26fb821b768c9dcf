/*
 * Holds typed references to the views of the schedule create-or-edit screen, so callers can reach
 * them without doing their own id lookups. inflate turns the layout resource into a view tree and
 * hands its root to bind. bind looks up each required id under that root in a fixed order. It then
 * either builds an instance holding the root plus thirty-three child views, or throws an exception
 * naming the first id it could not find. Every field is final and set once by the private
 * constructor, so a binding never changes which views it points to.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_create_or_edit_mobile_schedule layout; instances come only from bind().
 */
public final class ActivityCreateOrEditMobileScheduleBinding implements ViewBinding {
  /**
   * Top of the bound tree. It is private and exposed only through getRoot(), which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is the child view bind found under the matching snake_case id, for example
   * layoutTimeHelp from R.id.layout_time_help. All of them are non-null once construction
   * succeeds.
   */
  @NonNull
  public final LinearLayout layoutTimeHelp;

  @NonNull
  public final LinearLayout layoutTaskName;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final LinearLayout layoutRepeat;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final LinearLayout layoutPerson;

  @NonNull
  public final TextView tvPerson;

  @NonNull
  public final LinearLayout layoutBroadcast;

  @NonNull
  public final TextView tvBroadcastContent;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout layoutMapHint;

  @NonNull
  public final TextView tvMapHint;

  @NonNull
  public final ImageView ivMapHintArrow;

  @NonNull
  public final LinearLayout layoutBasicInfo;

  @NonNull
  public final TextView tvTaskNameTitle;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final ImageView ivTaskNameArrow;

  /**
   * The two dividers are typed only as View, so callers get no widget-specific methods on them.
   */
  @NonNull
  public final View dividerTime;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final ImageView ivTimeHelp;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView ivTimeArrow;

  @NonNull
  public final View dividerRepeat;

  @NonNull
  public final TextView tvRepeatTitle;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final ImageView ivRepeatArrow;

  @NonNull
  public final TextView tvLocationTitle;

  @NonNull
  public final TextView tvPersonTitle;

  @NonNull
  public final TextView tvBroadcastTitle;

  @NonNull
  public final TextView tvMessageTitle;

  @NonNull
  public final ImageView ivMessageArrow;

  /**
   * Private, so only bind can create instances, and only after every lookup has returned non-null.
   * Arguments are stored as given, in the same order as the fields.
   */
  private ActivityCreateOrEditMobileScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutTimeHelp, @NonNull LinearLayout layoutTaskName, @NonNull LinearLayout layoutTime, @NonNull LinearLayout layoutRepeat, @NonNull LinearLayout layoutLocation, @NonNull TextView tvLocation, @NonNull LinearLayout layoutPerson, @NonNull TextView tvPerson, @NonNull LinearLayout layoutBroadcast, @NonNull TextView tvBroadcastContent, @NonNull LinearLayout layoutMessage, @NonNull Button btnSave, @NonNull LinearLayout layoutMapHint, @NonNull TextView tvMapHint, @NonNull ImageView ivMapHintArrow, @NonNull LinearLayout layoutBasicInfo, @NonNull TextView tvTaskNameTitle, @NonNull TextView tvTaskName, @NonNull ImageView ivTaskNameArrow, @NonNull View dividerTime, @NonNull TextView tvTimeTitle, @NonNull ImageView ivTimeHelp, @NonNull TextView tvTime, @NonNull ImageView ivTimeArrow, @NonNull View dividerRepeat, @NonNull TextView tvRepeatTitle, @NonNull TextView tvRepeat, @NonNull ImageView ivRepeatArrow, @NonNull TextView tvLocationTitle, @NonNull TextView tvPersonTitle, @NonNull TextView tvBroadcastTitle, @NonNull TextView tvMessageTitle, @NonNull ImageView ivMessageArrow) {
    this.rootView = rootView;
    this.layoutTimeHelp = layoutTimeHelp;
    this.layoutTaskName = layoutTaskName;
    this.layoutTime = layoutTime;
    this.layoutRepeat = layoutRepeat;
    this.layoutLocation = layoutLocation;
    this.tvLocation = tvLocation;
    this.layoutPerson = layoutPerson;
    this.tvPerson = tvPerson;
    this.layoutBroadcast = layoutBroadcast;
    this.tvBroadcastContent = tvBroadcastContent;
    this.layoutMessage = layoutMessage;
    this.btnSave = btnSave;
    this.layoutMapHint = layoutMapHint;
    this.tvMapHint = tvMapHint;
    this.ivMapHintArrow = ivMapHintArrow;
    this.layoutBasicInfo = layoutBasicInfo;
    this.tvTaskNameTitle = tvTaskNameTitle;
    this.tvTaskName = tvTaskName;
    this.ivTaskNameArrow = ivTaskNameArrow;
    this.dividerTime = dividerTime;
    this.tvTimeTitle = tvTimeTitle;
    this.ivTimeHelp = ivTimeHelp;
    this.tvTime = tvTime;
    this.ivTimeArrow = ivTimeArrow;
    this.dividerRepeat = dividerRepeat;
    this.tvRepeatTitle = tvRepeatTitle;
    this.tvRepeat = tvRepeat;
    this.ivRepeatArrow = ivRepeatArrow;
    this.tvLocationTitle = tvLocationTitle;
    this.tvPersonTitle = tvPersonTitle;
    this.tvBroadcastTitle = tvBroadcastTitle;
    this.tvMessageTitle = tvMessageTitle;
    this.ivMessageArrow = ivMessageArrow;
  }

  /**
   * Returns the exact view bind received, so this is the root of the inflated layout, never the
   * parent passed to inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no container to resolve against and
   * nothing is attached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityCreateOrEditMobileScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateOrEditMobileScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the root from parent
    // while still returning the layout's own root. With true, LayoutInflater would return parent
    // instead, and bind would get the wrong view.
    View root = inflater.inflate(R.layout.activity_create_or_edit_mobile_schedule, parent, false);
    // Attaching is done by hand after inflation, and parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required id is missing, the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any root, including one inflated elsewhere, as long as it holds every id below and is
   * itself a ConstraintLayout. A missing id ends in the NullPointerException below; a root of
   * another class that has all the ids fails at the cast in the return.
   */
  @NonNull
  public static ActivityCreateOrEditMobileScheduleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Labeled block: each lookup writes its id into id before searching, so a break leaves id
    // holding exactly the one that failed. The block can only be left by break or by the return at
    // its end.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure. If layout_time_help is
      // found but layout_task_name is not, id equals R.id.layout_task_name at the break, and no
      // later id is checked.
      id = R.id.layout_time_help;
      // The target type is inferred from the variable, so a view with this id but a different
      // class fails with ClassCastException at this assignment instead of being treated as
      // missing.
      LinearLayout layoutTimeHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeHelp == null) {
        break missingId;
      }

      id = R.id.layout_task_name;
      LinearLayout layoutTaskName = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskName == null) {
        break missingId;
      }

      id = R.id.layout_time;
      LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_repeat;
      LinearLayout layoutRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeat == null) {
        break missingId;
      }

      id = R.id.layout_location;
      LinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.layout_person;
      LinearLayout layoutPerson = ViewBindings.findChildViewById(rootView, id);
      if (layoutPerson == null) {
        break missingId;
      }

      id = R.id.tv_person;
      TextView tvPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvPerson == null) {
        break missingId;
      }

      id = R.id.layout_broadcast;
      LinearLayout layoutBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (layoutBroadcast == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_content;
      TextView tvBroadcastContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcastContent == null) {
        break missingId;
      }

      id = R.id.layout_message;
      LinearLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.layout_map_hint;
      LinearLayout layoutMapHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapHint == null) {
        break missingId;
      }

      id = R.id.tv_map_hint;
      TextView tvMapHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMapHint == null) {
        break missingId;
      }

      id = R.id.iv_map_hint_arrow;
      ImageView ivMapHintArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMapHintArrow == null) {
        break missingId;
      }

      id = R.id.layout_basic_info;
      LinearLayout layoutBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBasicInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_name_title;
      TextView tvTaskNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.iv_task_name_arrow;
      ImageView ivTaskNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskNameArrow == null) {
        break missingId;
      }

      id = R.id.divider_time;
      View dividerTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerTime == null) {
        break missingId;
      }

      id = R.id.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.iv_time_help;
      ImageView ivTimeHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeHelp == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.iv_time_arrow;
      ImageView ivTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeArrow == null) {
        break missingId;
      }

      id = R.id.divider_repeat;
      View dividerRepeat = ViewBindings.findChildViewById(rootView, id);
      if (dividerRepeat == null) {
        break missingId;
      }

      id = R.id.tv_repeat_title;
      TextView tvRepeatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatTitle == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.iv_repeat_arrow;
      ImageView ivRepeatArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatArrow == null) {
        break missingId;
      }

      id = R.id.tv_location_title;
      TextView tvLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      id = R.id.tv_person_title;
      TextView tvPersonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonTitle == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_title;
      TextView tvBroadcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcastTitle == null) {
        break missingId;
      }

      id = R.id.tv_message_title;
      TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTitle == null) {
        break missingId;
      }

      id = R.id.iv_message_arrow;
      ImageView ivMessageArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageArrow == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded. The cast assumes the layout's top element is a
      // ConstraintLayout.
      return new ActivityCreateOrEditMobileScheduleBinding((ConstraintLayout) rootView, layoutTimeHelp, layoutTaskName, layoutTime, layoutRepeat, layoutLocation, tvLocation, layoutPerson, tvPerson, layoutBroadcast, tvBroadcastContent, layoutMessage, btnSave, layoutMapHint, tvMapHint, ivMapHintArrow, layoutBasicInfo, tvTaskNameTitle, tvTaskName, ivTaskNameArrow, dividerTime, tvTimeTitle, ivTimeHelp, tvTime, ivTimeArrow, dividerRepeat, tvRepeatTitle, tvRepeat, ivRepeatArrow, tvLocationTitle, tvPersonTitle, tvBroadcastTitle, tvMessageTitle, ivMessageArrow);
    }
    // Turns the failing numeric id back into its resource name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type matches the null lookup that caused it. Nothing here catches it, so it
    // reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
