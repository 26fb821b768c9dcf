/*
 * Gives typed access to the views of the activity_photo_preview layout: delete and share images,
 * an edit LinearLayout, a MultipleTouchViewPager and the LinearLayout root. inflate builds the
 * layout and hands its root to bind. bind resolves four child ids in order and throws a
 * NullPointerException naming the first one absent; otherwise it builds the binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.MultipleTouchViewPager;

public final class ActivityPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deletePhotoImage;

  @NonNull
  public final ImageView sharePhotoImage;

  @NonNull
  public final LinearLayout editPhotoLayout;

  @NonNull
  public final MultipleTouchViewPager photoPreviewPager;

  /**
   * The same object as rootView, exposed publicly; bind casts the root rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout rootContainer;

  private ActivityPhotoPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deletePhotoImage, @NonNull ImageView sharePhotoImage,
      @NonNull LinearLayout editPhotoLayout, @NonNull MultipleTouchViewPager photoPreviewPager,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.deletePhotoImage = deletePhotoImage;
    this.sharePhotoImage = sharePhotoImage;
    this.editPhotoLayout = editPhotoLayout;
    this.photoPreviewPager = photoPreviewPager;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root rather than parent. Attaching is done
    // separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the id being checked, in the order iv_delete_photo, iv_share_photo, ll_edit_photo,
    // photo_preview_pager. If both ll_edit_photo and the pager are missing, the error names
    // ll_edit_photo.
    missingId: {
      id = R.id.iv_delete_photo;
      ImageView deletePhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (deletePhotoImage == null) {
        break missingId;
      }

      id = R.id.iv_share_photo;
      ImageView sharePhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (sharePhotoImage == null) {
        break missingId;
      }

      id = R.id.ll_edit_photo;
      LinearLayout editPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoLayout == null) {
        break missingId;
      }

      id = R.id.photo_preview_pager;
      // The layout must declare this element as MultipleTouchViewPager, since the generic lookup
      // casts to that type.
      MultipleTouchViewPager photoPreviewPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPreviewPager == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root is cast directly, which
      // throws ClassCastException if it is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityPhotoPreviewBinding((LinearLayout) rootView, deletePhotoImage,
          sharePhotoImage, editPhotoLayout, photoPreviewPager, rootContainer);
    }
    // Reached only after a break; the resource name makes the exception message identify the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
