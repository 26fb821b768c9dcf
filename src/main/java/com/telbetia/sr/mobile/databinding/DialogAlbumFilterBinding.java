/*
 * Binds the dialog_album_filter layout: a LinearLayout root with a RecyclerView, a spacer view and
 * a confirm TextView. The inflate overloads inflate the layout and delegate to bind. bind looks up
 * the three children by id and throws on the first one missing. The root is exposed both through
 * getRoot and as dialogLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * 分类筛选弹出框
 */
public final class DialogAlbumFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View space;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Same object as rootView, provided under a layout-specific name.
   */
  @NonNull
  public final LinearLayout dialogLayout;

  private DialogAlbumFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull View space, @NonNull TextView tvConfirm,
      @NonNull LinearLayout dialogLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.space = space;
    this.tvConfirm = tvConfirm;
    this.dialogLayout = dialogLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlbumFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlbumFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the view can be bound before any manual addView. A null
    // parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.dialog_album_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlbumFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of lookups fixes which id is reported when several views are missing:
    // recycler_view is checked before space, and space before tv_confirm.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Cast rather than looked up, because this field is the root view itself; no missing-id
      // check applies to it, but a non-LinearLayout root throws ClassCastException.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      return new DialogAlbumFilterBinding((LinearLayout) rootView, recyclerView, space, tvConfirm,
          dialogLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
