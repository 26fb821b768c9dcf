/*
 * Wraps the item_select_string layout so its selection image and title text are available as final
 * fields after one inflation. Both inflate overloads end in bind. bind looks up the two children
 * by id in order and returns the holder only when both exist; otherwise it throws with the name of
 * the first absent id.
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
 * <code>item_select_string.xml</code>文件对应的base class
 * @see ItemSelectStringBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemSelectStringBinding implements ViewBinding {
  /**
   * Exposed via getRoot. bind casts the supplied view to LinearLayout, so other root types throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemSelected;

  @NonNull
  public final TextView tvItemTitle;

  private ItemSelectStringBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemSelected, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemSelected = ivItemSelected;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the view passed to bind is the item root, not the parent. The
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.item_select_string, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectStringBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so leaving the block by break leaves id on the view that
    // was missing. tv_item_title is only looked up after iv_item_selected was found.
    missingId: {
      id = R.id.iv_item_selected;
      ImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSelected == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemSelectStringBinding((LinearLayout) rootView, ivItemSelected, tvItemTitle);
    }
    // Example: if tv_item_title is missing while iv_item_selected is present, id holds
    // R.id.tv_item_title, and the message ends with package:id/tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
