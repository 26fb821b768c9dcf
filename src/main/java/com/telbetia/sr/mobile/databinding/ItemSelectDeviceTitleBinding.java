/*
 * Holds the four views of the item_select_device_title layout (an icon and three text fields) for
 * direct access after one inflation. inflate delegates to bind, which looks each child up by id in
 * a fixed order. bind creates the holder only when all four are present and otherwise throws with
 * the name of the first missing id.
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

/**
 * <code>item_select_device_title.xml</code>文件对应的base class
 * @see ItemSelectDeviceTitleBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemSelectDeviceTitleBinding implements ViewBinding {
  /**
   * bind casts the supplied view to ConstraintLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names drop the prefixes of their ids: icon comes from iv_icon, deviceCount from
   * tv_device_count, name from tv_name and userCount from tv_user_count.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView userCount;

  private ItemSelectDeviceTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView deviceCount, @NonNull TextView name,
      @NonNull TextView userCount) {
    this.rootView = rootView;
    this.icon = icon;
    this.deviceCount = deviceCount;
    this.name = name;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDeviceTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectDeviceTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always gets this item's root. Returning the parent
    // instead would make every child lookup run against the wrong tree.
    View root = inflater.inflate(R.layout.item_select_device_title, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDeviceTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first records its id, so a break carries the id that failed into the error path
    // below. Later ids are never checked once one is missing.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_device_count;
      TextView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_user_count;
      TextView userCount = ViewBindings.findChildViewById(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new ItemSelectDeviceTitleBinding((ConstraintLayout) rootView, icon, deviceCount, name,
          userCount);
    }
    // Example: with iv_icon and tv_device_count present but tv_name absent, the break happens at
    // the third step. The message names tv_name, and tv_user_count is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
