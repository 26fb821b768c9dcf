/*
 * Binds the dialog_common_message layout, a FrameLayout root holding one message TextView. bind
 * resolves tv_message from the given root and throws a NullPointerException naming that id if it
 * is absent; inflate inflates the layout first and then calls bind.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogCommonMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageText;

  /**
   * The root FrameLayout again, exposed under this name; getRoot() returns the same object.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private DialogCommonMessageBinding(@NonNull FrameLayout rootView, @NonNull TextView messageText,
      @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a true attachToParent is honoured by the addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_common_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // A cast rather than a lookup, so it happens only after tv_message was found and fails with
      // ClassCastException for a root of another type.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new DialogCommonMessageBinding((FrameLayout) rootView, messageText, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
