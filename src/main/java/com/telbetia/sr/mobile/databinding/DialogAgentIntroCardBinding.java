/*
 * Binds the agent intro card dialog: a root ConstraintLayout holding a card container, agent,
 * background and decoration images, and name and description texts. inflate builds the tree and
 * hands the root to bind. bind finds each child by id and then builds the binding; the first
 * missing child stops it with a NullPointerException naming that id. The root is exposed both
 * through getRoot() and through the rootLayout field, and both refer to the same object.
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

public final class DialogAgentIntroCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCard;

  /**
   * rootLayout is not looked up by id. bind fills it with the root view itself, so it is the same
   * instance that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivAgent;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivDecoration;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private DialogAgentIntroCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivAgent, @NonNull ImageView ivBg, @NonNull ImageView ivDecoration,
      @NonNull TextView tvDesc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.rootLayout = rootLayout;
    this.ivAgent = ivAgent;
    this.ivBg = ivBg;
    this.ivDecoration = ivDecoration;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgentIntroCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgentIntroCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so the parent only lends layout parameters. addView attaches
    // it only on request, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_agent_intro_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgentIntroCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_card;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      // The root view is used directly instead of being searched for, so this step has no null
      // check and leaves id unchanged. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException before the remaining lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.iv_agent;
      ImageView ivAgent = ViewBindings.findChildViewById(rootView, id);
      if (ivAgent == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_decoration;
      ImageView ivDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivDecoration == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new DialogAgentIntroCardBinding((ConstraintLayout) rootView, clCard, rootLayout,
          ivAgent, ivBg, ivDecoration, tvDesc, tvName);
    }
    // This point is reached only through a break. getResourceName turns the failing id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
