/*
 * Binds the item_english_course_day_index layout, whose ConstraintLayout root holds a single
 * TextView for the day index. inflate delegates to bind, which either returns a holder with both
 * references or throws, naming the missing id.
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

public final class ItemEnglishCourseDayIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemDayIndex;

  private ItemEnglishCourseDayIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemDayIndex) {
    this.rootView = rootView;
    this.tvItemDayIndex = tvItemDayIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseDayIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseDayIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; when attachToParent is true the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_english_course_day_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseDayIndexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_item_day_index;
      TextView tvItemDayIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDayIndex == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a view of another type passed to
      // bind throws ClassCastException here.
      return new ItemEnglishCourseDayIndexBinding((ConstraintLayout) rootView, tvItemDayIndex);
    }
    // Reached only when the lookup above returned null; getResourceName turns the numeric id into
    // its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
