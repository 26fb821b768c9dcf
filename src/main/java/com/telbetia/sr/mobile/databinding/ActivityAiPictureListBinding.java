/*
 * Wraps the AI picture list layout in one object with a field per view: a ConstraintLayout root
 * with a menu of save and delete texts, a guideline, a list, a top hint and an included
 * empty-state layout. inflate loads the layout and passes it to bind, which finds each child by ID
 * and throws a NullPointerException naming the first one absent. The included layout is not stored
 * as a raw view but wrapped by its own binding class, so emptyBinding gives typed access to its
 * children.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityAiPictureListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView topHintText;

  /**
   * Built by LayoutCwEmptyBinding.bind from the included root, not by a lookup of its own children
   * here.
   */
  @NonNull
  public final LayoutCwEmptyBinding emptyBinding;

  private ActivityAiPictureListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView deleteText,
      @NonNull Guideline guideline, @NonNull ConstraintLayout menuLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView saveText,
      @NonNull TextView topHintText, @NonNull LayoutCwEmptyBinding emptyBinding) {
    this.rootView = rootView;
    this.container = container;
    this.deleteText = deleteText;
    this.guideline = guideline;
    this.menuLayout = menuLayout;
    this.recyclerView = recyclerView;
    this.saveText = saveText;
    this.topHintText = topHintText;
    this.emptyBinding = emptyBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPictureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPictureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_picture_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPictureListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cl_menu;
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layout_cw_empty;
      // Found as a plain View because only its ID is known here; its type and children are left to
      // the nested binding.
      View emptyBinding = ViewBindings.findChildViewById(rootView, id);
      if (emptyBinding == null) {
        break missingId;
      }
      // The nested bind runs before rv_list and the texts are checked, so a failure inside the
      // included layout surfaces first, with whatever error that class raises.
      LayoutCwEmptyBinding binding_emptyBinding = LayoutCwEmptyBinding.bind(emptyBinding);

      // The root is cast between lookups, so a wrong root type only raises ClassCastException
      // after cl_menu, guideline and layout_cw_empty were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rv_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView topHintText = ViewBindings.findChildViewById(rootView, id);
      if (topHintText == null) {
        break missingId;
      }

      return new ActivityAiPictureListBinding((ConstraintLayout) rootView, container, deleteText,
          guideline, menuLayout, recyclerView, saveText, topHintText, binding_emptyBinding);
    }
    // Only this method's own lookups break to here; an exception from the nested bind propagates
    // past it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
