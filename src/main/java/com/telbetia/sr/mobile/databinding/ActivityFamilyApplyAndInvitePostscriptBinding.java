/*
 * Binds the postscript entry screen. inflate builds
 * R.layout.activity_family_apply_and_invite_postscript, and bind resolves the EditText and the
 * title TextView by id. bind returns an instance or throws a NullPointerException naming the first
 * missing id. The root must be a LinearLayout, exposed both through getRoot and as llTitle.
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

public final class ActivityFamilyApplyAndInvitePostscriptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPostscript;

  /**
   * Not a separate view: bind sets it to the root itself, so llTitle and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityFamilyApplyAndInvitePostscriptBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPostscript, @NonNull LinearLayout llTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etPostscript = etPostscript;
    this.llTitle = llTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyApplyAndInvitePostscriptBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyApplyAndInvitePostscriptBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own root is returned; attachment, if requested, happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_family_apply_and_invite_postscript, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyApplyAndInvitePostscriptBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to the missing view, and only a full pass reaches the
    // return.
    missingId: {
      id = R.id.et_postscript;
      EditText etPostscript = ViewBindings.findChildViewById(rootView, id);
      if (etPostscript == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Because this cast follows both lookups, a non-LinearLayout root throws ClassCastException
      // only once et_postscript and tv_title are found.
      LinearLayout llTitle = (LinearLayout) rootView;

      return new ActivityFamilyApplyAndInvitePostscriptBinding((LinearLayout) rootView, etPostscript,
          llTitle, tvTitle);
    }
    // Converts the failing id to its resource name, such as one ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
