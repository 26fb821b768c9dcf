/*
 * Binds the activity_device_interest layout: a LinearLayout root with two RecyclerViews and a
 * TextView. inflate builds the tree and passes its root to bind. bind finds the three children in
 * order, throws a NullPointerException naming the first that is absent, and otherwise builds the
 * object with the root stored both as rootView and rootAlias.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceInterestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final TextView introText;

  /**
   * Same object as rootView, set from the cast root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout rootAlias;

  private ActivityDeviceInterestBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView childRecycler, @NonNull RecyclerView tagRecycler,
      @NonNull TextView introText, @NonNull LinearLayout rootAlias) {
    this.rootView = rootView;
    this.childRecycler = childRecycler;
    this.tagRecycler = tagRecycler;
    this.introText = introText;
    this.rootAlias = rootAlias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done next, and only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInterestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With three lookups the error names rv_child, rv_tag or tv_intro, whichever is absent first
    // in that order; e.g. with both recyclers absent it names rv_child.
    missingId: {
      id = R.id.rv_child;
      RecyclerView childRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = R.id.rv_tag;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, after all three
      // lookups passed.
      LinearLayout rootAlias = (LinearLayout) rootView;

      return new ActivityDeviceInterestBinding((LinearLayout) rootView, childRecycler, tagRecycler,
          introText, rootAlias);
    }
    // id holds the failed lookup's id, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
