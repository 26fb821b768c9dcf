/*
 * Wraps the pushed-message-detail layout in typed fields: a LinearLayout root, two
 * ConstraintLayout sections, a CornerLinearLayout, an arrow image, two EnhancedImageView images,
 * and title, time and content texts. Both inflate overloads end in bind. bind looks up nine
 * children in a fixed order and throws on the first one that is absent. The container field is
 * never looked up because it is the root itself, so container and getRoot() return the same
 * LinearLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivitySettingPushedMsgDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout textAreaLayout;

  @NonNull
  public final CornerLinearLayout cornerLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final EnhancedImageView coverImage;

  @NonNull
  public final EnhancedImageView image;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Same object as the private rootView, but reachable as a public field; it is set by a cast and
   * is never searched for.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Only bind calls this private constructor, and only after every lookup has returned non-null,
   * so the NonNull annotations hold for each instance.
   */
  private ActivitySettingPushedMsgDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout textAreaLayout,
      @NonNull CornerLinearLayout cornerLayout, @NonNull ImageView arrowImage,
      @NonNull EnhancedImageView coverImage, @NonNull EnhancedImageView image,
      @NonNull TextView contentText, @NonNull TextView timeText, @NonNull TextView titleText,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.textAreaLayout = textAreaLayout;
    this.cornerLayout = cornerLayout;
    this.arrowImage = arrowImage;
    this.coverImage = coverImage;
    this.image = image;
    this.contentText = contentText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPushedMsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPushedMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent without attaching, so its layout parameters come
    // from the parent. It is added only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_setting_pushed_msg_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. The cast that sets container throws ClassCastException
   * otherwise, but that happens only after all nine lookups have passed.
   */
  @NonNull
  public static ActivitySettingPushedMsgDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each break follows an assignment to id, so the message names the view that failed. For
    // example, if tv_content is missing, id is R.id.tv_content at the throw and tv_time and
    // tv_title are never searched.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cl_text_area;
      ConstraintLayout textAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (textAreaLayout == null) {
        break missingId;
      }

      id = R.id.cll_view;
      CornerLinearLayout cornerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cornerLayout == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.riv_cover;
      EnhancedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.riv_image;
      EnhancedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Taking the root by cast sets no id, so this step can never reach the throw. The cast here
      // and the one at the return yield the same object.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivitySettingPushedMsgDetailBinding((LinearLayout) rootView, contentLayout,
          textAreaLayout, cornerLayout, arrowImage, coverImage, image, contentText, timeText,
          titleText, container);
    }
    // The name has the package:id/entry form. An id without a resource name would throw
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
