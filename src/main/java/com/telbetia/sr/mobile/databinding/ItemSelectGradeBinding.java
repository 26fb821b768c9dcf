/*
 * Binds the item_select_grade layout, whose root is itself a single TextView. No child lookup is
 * needed, so bind only checks for null and casts. The inflate overloads funnel into bind.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

/**
 * <code>item_select_grade.xml</code>文件对应的base class
 * @see ItemSelectGradeBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemSelectGradeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, since the root view is the text itself.
   */
  @NonNull
  public final TextView text;

  private ItemSelectGradeBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives the TextView itself and not the parent.
    View root = inflater.inflate(R.layout.item_select_grade, parent, false);
    // A null parent with attachToParent true throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectGradeBinding bind(@NonNull View rootView) {
    // The null check runs despite the @NonNull annotation and throws NullPointerException with the
    // message rootView. A root that is not a TextView instead fails the casts below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSelectGradeBinding((TextView) rootView, (TextView) rootView);
  }
}
