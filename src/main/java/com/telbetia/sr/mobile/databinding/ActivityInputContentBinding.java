/*
 * Binds the content input screen: inflate builds R.layout.activity_input_content and bind resolves
 * an EditText, an inner LinearLayout and a hint TextView, then stores them with the root. Both
 * inflate overloads end in bind, so an instance either carries non-null views or is never created.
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

public final class ActivityInputContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Refers to the same LinearLayout as rootView, while llContent is a distinct child found by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvHintBelow;

  /**
   * The constructor takes root last even though the fields declare it before tvHintBelow; bind
   * passes its arguments in this parameter order.
   */
  private ActivityInputContentBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull LinearLayout llContent, @NonNull TextView tvHintBelow,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.llContent = llContent;
    this.root = root;
    this.tvHintBelow = tvHintBelow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // If et_content is missing, the block exits at once and the message names et_content even when
    // ll_content and tv_hint_below are also absent.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_hint_below;
      TextView tvHintBelow = ViewBindings.findChildViewById(rootView, id);
      if (tvHintBelow == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after the three lookups, so a missing child is reported
      // before a non-LinearLayout root would throw ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new ActivityInputContentBinding((LinearLayout) rootView, etContent, llContent,
          tvHintBelow, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
