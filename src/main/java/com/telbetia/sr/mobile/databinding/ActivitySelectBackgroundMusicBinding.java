/*
 * Binds the background-music list screen: inflate builds the view tree from its layout resource
 * and bind finds its one required child, a RecyclerView, by id, then wraps it with the
 * LinearLayout root. If the list view is missing, bind throws with the id's resource name instead
 * of returning a binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySelectBackgroundMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBgMusic;

  private ActivitySelectBackgroundMusicBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBgMusic) {
    this.rootView = rootView;
    this.rvBgMusic = rvBgMusic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBackgroundMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBackgroundMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only provides layout params; attaching, when requested, is
    // done by addView on the next lines.
    View root = inflater.inflate(R.layout.activity_select_background_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBackgroundMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_bg_music;
      RecyclerView rvBgMusic = ViewBindings.findChildViewById(rootView, id);
      if (rvBgMusic == null) {
        break missingId;
      }

      return new ActivitySelectBackgroundMusicBinding((LinearLayout) rootView, rvBgMusic);
    }
    // This point is reached only when the rv_bg_music lookup returned null, so the message always
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
