/*
 * Binds a layout whose top view is itself a RecyclerView, so no child lookup is needed: bind casts
 * the given view and stores it as both root and recyclerView. The inflate overloads build
 * R.layout.fragment_custom_task and hand the result to bind.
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

import java.util.Objects;

public final class FragmentCustomTaskBinding implements ViewBinding {
  @NonNull
  private final RecyclerView root;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCustomTaskBinding(@NonNull RecyclerView root,
      @NonNull RecyclerView recyclerView) {
    // root and recyclerView always hold the same object, because bind passes the one view for
    // both.
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCustomTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_task, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomTaskBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentCustomTaskBinding((RecyclerView) rootView, recyclerView);
  }
}
