/*
 * Gives typed access to four required child views of the activity_child_account_delete layout and
 * to its ConstraintLayout root. inflate creates the tree and passes it to bind, which checks each
 * id in turn and throws on the first one missing, so a returned binding always holds non-null
 * views.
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

public final class ActivityChildAccountDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attentionIcon;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvAttentionContent;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private, so the references stored here are the ones bind has already checked for null.
   */
  private ActivityChildAccountDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attentionIcon, @NonNull TextView tvAttention,
      @NonNull TextView tvAttentionContent, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.attentionIcon = attentionIcon;
    this.tvAttention = tvAttention;
    this.tvAttentionContent = tvAttentionContent;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added to it by addView after
   * inflation.
   */
  @NonNull
  public static ActivityChildAccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_child_account_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildAccountDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups go iv_attention, tv_attention, tv_attention_content, then tv_confirm; if
    // tv_attention is absent, the break happens on the second lookup and the last two are never
    // searched.
    missingId: {
      id = R.id.iv_attention;
      ImageView attentionIcon = ViewBindings.findChildViewById(rootView, id);
      if (attentionIcon == null) {
        break missingId;
      }

      id = R.id.tv_attention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tv_attention_content;
      TextView tvAttentionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionContent == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ActivityChildAccountDeleteBinding((ConstraintLayout) rootView, attentionIcon,
          tvAttention, tvAttentionContent, tvConfirm);
    }
    // Resolves the failing id to its resource name, so the message names the view rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
