/*
 * Binds item_device_chat_no_device, a LinearLayout root with four required descendants: a device
 * icon, its decoration, an answer text and a device name. Their IDs repeat ones used in the chat
 * item binding, but this bind requires none of that binding's user, question, time, voice or
 * download views. Any of the four that is absent stops binding with an exception naming it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemDeviceChatNoDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemDeviceIcon;

  @NonNull
  public final ImageView ivItemDeviceIconDecoration;

  @NonNull
  public final TextView tvItemAnswer;

  @NonNull
  public final TextView tvItemDeviceName;

  private ItemDeviceChatNoDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemDeviceIcon, @NonNull ImageView ivItemDeviceIconDecoration,
      @NonNull TextView tvItemAnswer, @NonNull TextView tvItemDeviceName) {
    this.rootView = rootView;
    this.ivItemDeviceIcon = ivItemDeviceIcon;
    this.ivItemDeviceIconDecoration = ivItemDeviceIconDecoration;
    this.tvItemAnswer = tvItemAnswer;
    this.tvItemDeviceName = tvItemDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceChatNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceChatNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The parent only supplies layout params, and the addView
    // below attaches the root when asked.
    View root = inflater.inflate(R.layout.item_device_chat_no_device, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceChatNoDeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // The checks run icon, decoration, answer, then device name. id is reassigned before each one,
    // so a break always carries the ID that failed, and nothing after it is looked up.
    missingId: {
      id = R.id.iv_item_device_icon;
      ImageView ivItemDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_device_icon_decoration;
      ImageView ivItemDeviceIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIconDecoration == null) {
        break missingId;
      }

      id = R.id.tv_item_answer;
      TextView tvItemAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAnswer == null) {
        break missingId;
      }

      id = R.id.tv_item_device_name;
      TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemDeviceChatNoDeviceBinding((LinearLayout) rootView, ivItemDeviceIcon,
          ivItemDeviceIconDecoration, tvItemAnswer, tvItemDeviceName);
    }
    // For example, if tv_item_answer is missing, both image lookups have already passed, and the
    // message ends with the resource name for id/tv_item_answer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
