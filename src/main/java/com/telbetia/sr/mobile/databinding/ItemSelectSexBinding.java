/*
 * Gives typed access to the item_select_sex layout, which has two frame containers and two labels,
 * one pair for each option. The inflate overloads inflate detached and call bind. bind looks up
 * all four children in a fixed order and throws with the first absent id. It returns a holder only
 * when every lookup succeeded.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * <code>item_select_sex.xml</code>文件对应的base class
 * @see ItemSelectSexBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemSelectSexBinding implements ViewBinding {
  /**
   * bind casts the supplied view to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.fl_item_sex_man; womanLayout comes from fl_item_sex_woman.
   */
  @NonNull
  public final FrameLayout manLayout;

  @NonNull
  public final FrameLayout womanLayout;

  /**
   * Looked up by R.id.tv_item_sex_man; womanText comes from tv_item_sex_woman.
   */
  @NonNull
  public final TextView manText;

  @NonNull
  public final TextView womanText;

  private ItemSelectSexBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout manLayout,
      @NonNull FrameLayout womanLayout, @NonNull TextView manText, @NonNull TextView womanText) {
    this.rootView = rootView;
    this.manLayout = manLayout;
    this.womanLayout = womanLayout;
    this.manText = manText;
    this.womanText = womanText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always gets this item's root rather than the parent
    // returned on attach.
    View root = inflater.inflate(R.layout.item_select_sex, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectSexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is both frames first, then both labels. id is updated before each lookup, so
    // the break carries the id that was not found.
    missingId: {
      id = R.id.fl_item_sex_man;
      FrameLayout manLayout = ViewBindings.findChildViewById(rootView, id);
      if (manLayout == null) {
        break missingId;
      }

      id = R.id.fl_item_sex_woman;
      FrameLayout womanLayout = ViewBindings.findChildViewById(rootView, id);
      if (womanLayout == null) {
        break missingId;
      }

      // Reached only once both frames were found.
      id = R.id.tv_item_sex_man;
      TextView manText = ViewBindings.findChildViewById(rootView, id);
      if (manText == null) {
        break missingId;
      }

      id = R.id.tv_item_sex_woman;
      TextView womanText = ViewBindings.findChildViewById(rootView, id);
      if (womanText == null) {
        break missingId;
      }

      return new ItemSelectSexBinding((LinearLayout) rootView, manLayout, womanLayout, manText,
          womanText);
    }
    // Example: with both frames and tv_item_sex_man present but tv_item_sex_woman absent, the
    // fourth lookup breaks here, and the message names tv_item_sex_woman.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
