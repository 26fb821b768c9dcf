/*
 * Binds the activity_picture_book_report_error layout to typed fields for its root and nine
 * children: an EditText, two ImageViews, a NestedScrollView, a RecyclerView and four TextViews.
 * Callers get it through inflate, which passes the new tree to bind, or by calling bind on an
 * existing tree. Either way, the object exists only when all nine ids were found. The binding
 * holds references only and adds no behavior of its own.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityPictureBookReportErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final EditText etCustomMessage;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTakePhoto;

  @NonNull
  public final TextView tvWelcome;

  /**
   * The four TextView parameters are adjacent, so the call in bind must pass tvCommit, tvCount,
   * tvTakePhoto and tvWelcome in exactly this order; a swap would still compile.
   */
  private ActivityPictureBookReportErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdd, @NonNull ImageView ivTakePhoto,
      @NonNull NestedScrollView nsvContent, @NonNull RecyclerView rvMessages,
      @NonNull EditText etCustomMessage, @NonNull TextView tvCommit, @NonNull TextView tvCount,
      @NonNull TextView tvTakePhoto, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivTakePhoto = ivTakePhoto;
    this.nsvContent = nsvContent;
    this.rvMessages = rvMessages;
    this.etCustomMessage = etCustomMessage;
    this.tvCommit = tvCommit;
    this.tvCount = tvCount;
    this.tvTakePhoto = tvTakePhoto;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookReportErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is created without parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookReportErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; with true the inflater would
    // return the parent, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.activity_picture_book_report_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The manual addView above needs a non-null parent; bind then runs on the new root whether or
    // not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookReportErrorBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Nine lookups in id name order. On the first null, control jumps past the return to the
    // throw, with id left at the failing lookup.
    missingId: {
      id = R.id.et_custom_message;
      // The variable's type sets the generic result type, so a view of a different class under
      // this id throws ClassCastException rather than breaking out.
      EditText etCustomMessage = ViewBindings.findChildViewById(rootView, id);
      if (etCustomMessage == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Every child is non-null here; the root cast throws ClassCastException if the layout's root
      // is not a ConstraintLayout.
      return new ActivityPictureBookReportErrorBinding((ConstraintLayout) rootView, ivAdd,
          ivTakePhoto, nsvContent, rvMessages, etCustomMessage, tvCommit, tvCount, tvTakePhoto,
          tvWelcome);
    }
    // Runs only after a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
