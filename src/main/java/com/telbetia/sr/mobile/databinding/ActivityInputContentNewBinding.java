/*
 * Binds the newer content input screen: inflate builds R.layout.activity_input_content_new and
 * bind resolves an EditText, a confirm TextView and three TextViews for a current count, a slash
 * and a total count, returning them with the ConstraintLayout root. The class only locates views
 * and sets no text, listeners or limits on them, so any count display is driven by callers through
 * these fields.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityInputContentNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCurrentCount;

  @NonNull
  public final TextView tvSlash;

  @NonNull
  public final TextView tvTotalCount;

  /**
   * All five child arguments follow the lookup order in bind; four are TextViews, so swapping two
   * of them, such as tvCurrentCount and tvTotalCount, compiles and silently binds the wrong view.
   */
  private ActivityInputContentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etInput, @NonNull TextView tvConfirm, @NonNull TextView tvCurrentCount,
      @NonNull TextView tvSlash, @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvConfirm = tvConfirm;
    this.tvCurrentCount = tvCurrentCount;
    this.tvSlash = tvSlash;
    this.tvTotalCount = tvTotalCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputContentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputContentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_content_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputContentNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookup order is et_input, tv_confirm, tv_current_count, tv_slash, tv_total_count; with
    // tv_slash and tv_total_count both missing, the exception names tv_slash.
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_current_count;
      TextView tvCurrentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCount == null) {
        break missingId;
      }

      id = R.id.tv_slash;
      TextView tvSlash = ViewBindings.findChildViewById(rootView, id);
      if (tvSlash == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityInputContentNewBinding((ConstraintLayout) rootView, etInput, tvConfirm,
          tvCurrentCount, tvSlash, tvTotalCount);
    }
    // The failing id is turned into its package:id/entry resource name before NullPointerException
    // is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
