/*
 * Wraps the item_server_task_title layout, a FrameLayout with one title text view, for direct
 * access. The inflate overloads inflate detached and pass the root to bind. bind looks up the
 * title by id and either returns the holder or throws, naming the missing id.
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

/**
 * <code>item_server_task_title.xml</code>文件对应的base class
 * @see ItemServerTaskTitleBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemServerTaskTitleBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Despite its name, this field is found by R.id.tv_item_title, not by an id called tv_title.
   */
  @NonNull
  public final TextView tvTitle;

  private ItemServerTaskTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerTaskTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerTaskTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view this item's FrameLayout. The
    // parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_server_task_title, parent, false);
    // parent must be non-null when attaching, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerTaskTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup so that the error path can report it if the title is absent.
    missingId: {
      id = R.id.tv_item_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemServerTaskTitleBinding((FrameLayout) rootView, tvTitle);
    }
    // Example: a layout lacking tv_item_title ends here, with a message ending in
    // package:id/tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
