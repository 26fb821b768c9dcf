/*
 * Wraps the item_select_publisher layout, a ConstraintLayout that holds one publisher text view.
 * Both inflate overloads lead to bind. bind looks up that single child by id and either returns
 * the holder or throws, naming the absent id.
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

/**
 * <code>item_select_publisher.xml</code>文件对应的base class
 * @see ItemSelectPublisherBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemSelectPublisherBinding implements ViewBinding {
  /**
   * bind casts the supplied view to ConstraintLayout, so passing any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPublisher;

  private ItemSelectPublisherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPublisher) {
    this.rootView = rootView;
    this.tvPublisher = tvPublisher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPublisherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPublisherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false: the parent only shapes layout params. This keeps
    // the returned view the item root that bind expects.
    View root = inflater.inflate(R.layout.item_select_publisher, parent, false);
    // Attaching requires a non-null parent; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPublisherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup, so if tv_publisher is absent, the break carries that id to the
    // error path.
    missingId: {
      id = R.id.tv_publisher;
      TextView tvPublisher = ViewBindings.findChildViewById(rootView, id);
      if (tvPublisher == null) {
        break missingId;
      }

      return new ItemSelectPublisherBinding((ConstraintLayout) rootView, tvPublisher);
    }
    // Example: a layout without tv_publisher ends here, and the message ends with a resource name
    // of the form package:id/tv_publisher.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
