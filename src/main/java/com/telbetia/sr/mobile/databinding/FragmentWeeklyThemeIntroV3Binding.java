/*
 * Wraps a layout whose root is itself a RecyclerView, so the binding holds one view under two
 * fields. Both inflate overloads end in bind, and bind can also be called on a view that already
 * exists.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class FragmentWeeklyThemeIntroV3Binding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWeeklyThemeIntroV3Binding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeeklyThemeIntroV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyThemeIntroV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is left to the flag
    // below, and a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_weekly_theme_intro_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyThemeIntroV3Binding bind(@NonNull View rootView) {
    // The explicit check gives a named NullPointerException, because the non-null annotation does
    // not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException. The same object then fills both
    // rootView and recyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentWeeklyThemeIntroV3Binding((RecyclerView) rootView, recyclerView);
  }
}
