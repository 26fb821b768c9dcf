/*
 * Wraps the item_select_repeat_count layout so callers get its selection image and count text as
 * final fields. inflate always hands the detached root to bind. bind looks up the two children in
 * order and builds the holder only when both exist, otherwise throwing with the first missing id.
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

/**
 * <code>item_select_repeat_count.xml</code>文件对应的base class
 * @see ItemSelectRepeatCountBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemSelectRepeatCountBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.iv_selected.
   */
  @NonNull
  public final ImageView ivSelected;

  /**
   * Looked up by R.id.tv_item_count.
   */
  @NonNull
  public final TextView tvItemCount;

  private ItemSelectRepeatCountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelected, @NonNull TextView tvItemCount) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvItemCount = tvItemCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectRepeatCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectRepeatCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the item root. The parent only supplies layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.item_select_repeat_count, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectRepeatCountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records its id before looking, so the break leaves id naming the missing view.
    // tv_item_count is checked only after iv_selected was found.
    missingId: {
      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_item_count;
      TextView tvItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      return new ItemSelectRepeatCountBinding((LinearLayout) rootView, ivSelected, tvItemCount);
    }
    // Example: if iv_selected is absent, id still holds R.id.iv_selected, tv_item_count is never
    // looked up, and the message ends with a name of the form package:id/iv_selected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
