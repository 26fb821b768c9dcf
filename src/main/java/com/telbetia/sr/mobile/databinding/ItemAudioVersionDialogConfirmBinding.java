/*
 * Binds the item_audio_version_dialog_confirm layout, exposing its single confirm text through the
 * itemConfirm field. Inflation goes through bind, which looks up that one child and throws a
 * NullPointerException naming its ID when it is absent, so every returned binding holds a non-null
 * view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemAudioVersionDialogConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemConfirm;

  private ItemAudioVersionDialogConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemConfirm) {
    this.rootView = rootView;
    this.itemConfirm = itemConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioVersionDialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so the layout_ attributes
    // on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioVersionDialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_audio_version_dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioVersionDialogConfirmBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_item_confirm;
      TextView itemConfirm = ViewBindings.findChildViewById(rootView, id);
      if (itemConfirm == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type fails here
      // with a ClassCastException.
      return new ItemAudioVersionDialogConfirmBinding((ConstraintLayout) rootView, itemConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
