/*
 * Binds a two-button dialog layout that also has a content area, an image and a hint text. Both
 * inflate overloads end in bind. bind walks the required ids and uses the root itself as
 * rootContainer. It builds the binding through the private constructor once all lookups succeed;
 * otherwise it throws an exception naming the first missing id. The binding stores view references
 * only.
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
import com.obsalin.views.cardview.CardViewFixed;

/**
 * This class holds a binding for a view hierarchy specified in {@code dialog_j20_associate_wechat_mini_program.xml} layout.
 */
public final class DialogJ20AssociateWechatMiniProgramBinding implements ViewBinding {
  /**
   * Shares its object with rootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final CardViewFixed cvfNegative;

  @NonNull
  public final CardViewFixed cvfPositive;

  @NonNull
  public final ImageView ivAssociate;

  /**
   * Looked up by id as a ConstraintLayout, so the layout must use that class for this id, or the
   * assignment fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final TextView tvAssociateHint;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  /**
   * Private; bind passes the root twice, once as rootView and once as rootContainer.
   */
  private DialogJ20AssociateWechatMiniProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout rootContainer,
      @NonNull CardViewFixed cvfNegative, @NonNull CardViewFixed cvfPositive,
      @NonNull ImageView ivAssociate, @NonNull ConstraintLayout layoutButtons,
      @NonNull TextView tvAssociateHint, @NonNull TextView tvNegative,
      @NonNull TextView tvPositive) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.rootContainer = rootContainer;
    this.cvfNegative = cvfNegative;
    this.cvfPositive = cvfPositive;
    this.ivAssociate = ivAssociate;
    this.layoutButtons = layoutButtons;
    this.tvAssociateHint = tvAssociateHint;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching.
   */
  @NonNull
  public static DialogJ20AssociateWechatMiniProgramBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params while inflating. The root is added with addView only
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static DialogJ20AssociateWechatMiniProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_j20_associate_wechat_mini_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJ20AssociateWechatMiniProgramBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Each lookup sets id first, so a break carries the id that was not found out of the block.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // The container is the root itself, taken with a cast instead of a lookup, so it can never
      // be reported as missing.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.cvf_negative;
      CardViewFixed cvfNegative = ViewBindings.findChildViewById(rootView, id);
      if (cvfNegative == null) {
        break missingId;
      }

      id = R.id.cvf_positive;
      CardViewFixed cvfPositive = ViewBindings.findChildViewById(rootView, id);
      if (cvfPositive == null) {
        break missingId;
      }

      id = R.id.iv_associate;
      ImageView ivAssociate = ViewBindings.findChildViewById(rootView, id);
      if (ivAssociate == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.tv_associate_hint;
      TextView tvAssociateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAssociateHint == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      // Runs only when all eight lookups returned views.
      return new DialogJ20AssociateWechatMiniProgramBinding((ConstraintLayout) rootView, clContent,
          rootContainer, cvfNegative, cvfPositive, ivAssociate, layoutButtons, tvAssociateHint,
          tvNegative, tvPositive);
    }
    // Names the failed id in package:type/entry form for the exception text; for example, the
    // message ends in id/tv_positive when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
