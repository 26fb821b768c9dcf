/*
 * Binds activity_modify_icon, a LinearLayout root with two included rows and a RecyclerView; each
 * row is wrapped in its own ItemModifyIconBinding. Both inflate methods end in bind, which finds
 * each child under the root in order and wraps the two rows as it goes. It stops at the first
 * missing id with a NullPointerException that names that id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityModifyIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemModifyIconBinding llChooseFromAlbum;

  @NonNull
  public final ItemModifyIconBinding llTakePicture;

  @NonNull
  public final RecyclerView rvIconList;

  @NonNull
  public final LinearLayout ll;

  private ActivityModifyIconBinding(@NonNull LinearLayout rootView,
      @NonNull ItemModifyIconBinding llChooseFromAlbum,
      @NonNull ItemModifyIconBinding llTakePicture, @NonNull RecyclerView rvIconList,
      @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.llChooseFromAlbum = llChooseFromAlbum;
    this.llTakePicture = llTakePicture;
    this.rvIconList = rvIconList;
    this.ll = ll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation so that the returned view is the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_modify_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyIconBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_choose_from_album;
      // Looked up as a plain View because only its nested binding is stored; the raw view is not
      // kept as a field.
      View llChooseFromAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llChooseFromAlbum == null) {
        break missingId;
      }
      // Each row is bound right after it is found, so anything thrown by
      // ItemModifyIconBinding.bind surfaces before the later ids are checked.
      ItemModifyIconBinding binding_llChooseFromAlbum = ItemModifyIconBinding.bind(llChooseFromAlbum);

      id = R.id.ll_take_picture;
      View llTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (llTakePicture == null) {
        break missingId;
      }
      ItemModifyIconBinding binding_llTakePicture = ItemModifyIconBinding.bind(llTakePicture);

      id = R.id.rv_icon_list;
      RecyclerView rvIconList = ViewBindings.findChildViewById(rootView, id);
      if (rvIconList == null) {
        break missingId;
      }

      // ll aliases the root: findChildViewById does not match rootView itself, so the root is cast
      // rather than looked up.
      LinearLayout ll = (LinearLayout) rootView;

      return new ActivityModifyIconBinding((LinearLayout) rootView, binding_llChooseFromAlbum,
          binding_llTakePicture, rvIconList, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
