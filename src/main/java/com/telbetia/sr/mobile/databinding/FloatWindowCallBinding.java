/*
 * Holds typed references to four views of the float_window_call layout, whose root must be a
 * RelativeLayout. Both inflate overloads build the view tree unattached, add it to the parent only
 * on request, and hand the root to bind. bind looks the four children up in a fixed order and
 * throws on the first one it cannot find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FloatWindowCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final RelativeLayout floatVideoStream;

  @NonNull
  public final RelativeLayout rlAudioState;

  @NonNull
  public final TextView tvCallState;

  private FloatWindowCallBinding(@NonNull RelativeLayout rootView, @NonNull Chronometer chronometer,
      @NonNull RelativeLayout floatVideoStream, @NonNull RelativeLayout rlAudioState,
      @NonNull TextView tvCallState) {
    this.rootView = rootView;
    this.chronometer = chronometer;
    this.floatVideoStream = floatVideoStream;
    this.rlAudioState = rlAudioState;
    this.tvCallState = tvCallState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container to resolve its layout params against and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so parent only supplies layout params; attaching happens
    // separately below, and attachToParent may only be true when parent is non-null.
    View root = inflater.inflate(R.layout.float_window_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowCallBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Lookups run in this order, so if both rl_audio_state and tv_call_state are absent, the
    // message names rl_audio_state, because id still holds it when the block breaks.
    missingId: {
      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.float_video_stream;
      RelativeLayout floatVideoStream = ViewBindings.findChildViewById(rootView, id);
      if (floatVideoStream == null) {
        break missingId;
      }

      id = R.id.rl_audio_state;
      RelativeLayout rlAudioState = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioState == null) {
        break missingId;
      }

      id = R.id.tv_call_state;
      TextView tvCallState = ViewBindings.findChildViewById(rootView, id);
      if (tvCallState == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException even when all four children were found.
      return new FloatWindowCallBinding((RelativeLayout) rootView, chronometer, floatVideoStream,
          rlAudioState, tvCallState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
