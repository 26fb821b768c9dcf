/*
 * Binds the views of R.layout.activity_system_permission_management to typed final fields, so
 * callers reach them without repeated lookups. Callers get an instance from inflate, which
 * inflates the layout and passes its root to bind, or they call bind directly on a root that is
 * already inflated. bind looks up all 29 required child IDs in a fixed order and throws
 * NullPointerException naming the first one that is absent. The private constructor is reached
 * only from bind, so a returned binding always has every field set, and the fields never change
 * after construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySystemPermissionManagementBinding implements ViewBinding {
  /**
   * Layout root, private and exposed only through getRoot; bind casts the view it is given to
   * ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Seven arrow images, one for each of the names camera, contacts, float window, location,
   * record, storage and telephone. Each name also appears in a layout, label and state field
   * below, so adding a name means adding all four fields, their constructor parameters and their
   * bind lookups together.
   */
  @NonNull
  public final ImageView cameraArrow;

  @NonNull
  public final ImageView contactsArrow;

  @NonNull
  public final ImageView floatWindowArrow;

  @NonNull
  public final ImageView locationArrow;

  @NonNull
  public final ImageView recordArrow;

  @NonNull
  public final ImageView storageArrow;

  @NonNull
  public final ImageView telephoneArrow;

  /**
   * Container layouts for the same seven names, found through the layout_ IDs.
   */
  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final ConstraintLayout contactsLayout;

  @NonNull
  public final ConstraintLayout floatWindowLayout;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final ConstraintLayout recordLayout;

  @NonNull
  public final ConstraintLayout storageLayout;

  @NonNull
  public final ConstraintLayout telephoneLayout;

  /**
   * Label and state text views come in pairs for each name, found through IDs such as tv_camera
   * and tv_camera_state.
   */
  @NonNull
  public final TextView cameraLabel;

  @NonNull
  public final TextView cameraState;

  @NonNull
  public final TextView contactsLabel;

  @NonNull
  public final TextView contactsState;

  @NonNull
  public final TextView floatWindowLabel;

  @NonNull
  public final TextView floatWindowState;

  /**
   * The only text view outside the per-name pairs, found through tv_introduce.
   */
  @NonNull
  public final TextView introduceText;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView locationState;

  @NonNull
  public final TextView recordLabel;

  @NonNull
  public final TextView recordState;

  @NonNull
  public final TextView storageLabel;

  @NonNull
  public final TextView storageState;

  @NonNull
  public final TextView telephoneLabel;

  @NonNull
  public final TextView telephoneState;

  /**
   * Parameter order must match the argument order in bind exactly. Many parameters share a type,
   * so swapping cameraState with contactsLabel, for example, would still compile but would bind
   * the wrong view to each field.
   */
  private ActivitySystemPermissionManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraArrow, @NonNull ImageView contactsArrow,
      @NonNull ImageView floatWindowArrow, @NonNull ImageView locationArrow,
      @NonNull ImageView recordArrow, @NonNull ImageView storageArrow,
      @NonNull ImageView telephoneArrow, @NonNull ConstraintLayout cameraLayout,
      @NonNull ConstraintLayout contactsLayout, @NonNull ConstraintLayout floatWindowLayout,
      @NonNull ConstraintLayout locationLayout, @NonNull ConstraintLayout recordLayout,
      @NonNull ConstraintLayout storageLayout, @NonNull ConstraintLayout telephoneLayout,
      @NonNull TextView cameraLabel, @NonNull TextView cameraState,
      @NonNull TextView contactsLabel, @NonNull TextView contactsState,
      @NonNull TextView floatWindowLabel, @NonNull TextView floatWindowState,
      @NonNull TextView introduceText, @NonNull TextView locationLabel,
      @NonNull TextView locationState, @NonNull TextView recordLabel,
      @NonNull TextView recordState, @NonNull TextView storageLabel,
      @NonNull TextView storageState, @NonNull TextView telephoneLabel,
      @NonNull TextView telephoneState) {
    this.rootView = rootView;
    this.cameraArrow = cameraArrow;
    this.contactsArrow = contactsArrow;
    this.floatWindowArrow = floatWindowArrow;
    this.locationArrow = locationArrow;
    this.recordArrow = recordArrow;
    this.storageArrow = storageArrow;
    this.telephoneArrow = telephoneArrow;
    this.cameraLayout = cameraLayout;
    this.contactsLayout = contactsLayout;
    this.floatWindowLayout = floatWindowLayout;
    this.locationLayout = locationLayout;
    this.recordLayout = recordLayout;
    this.storageLayout = storageLayout;
    this.telephoneLayout = telephoneLayout;
    this.cameraLabel = cameraLabel;
    this.cameraState = cameraState;
    this.contactsLabel = contactsLabel;
    this.contactsState = contactsState;
    this.floatWindowLabel = floatWindowLabel;
    this.floatWindowState = floatWindowState;
    this.introduceText = introduceText;
    this.locationLabel = locationLabel;
    this.locationState = locationState;
    this.recordLabel = recordLabel;
    this.recordState = recordState;
    this.storageLabel = storageLabel;
    this.storageState = storageState;
    this.telephoneLabel = telephoneLabel;
    this.telephoneState = telephoneState;
  }

  /**
   * Returns the view bind received, with ConstraintLayout as the return type, so callers can use
   * it as one without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without parent layout params and left detached for
   * the caller to attach.
   */
  @NonNull
  public static ActivitySystemPermissionManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent lets the inflater compute layout params for the root. Attaching is a separate step,
   * so with attachToParent true a null parent throws NullPointerException at addView before bind
   * runs.
   */
  @NonNull
  public static ActivitySystemPermissionManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return the parent rather than the new root; passing
    // false keeps root as the inflated layout that bind needs.
    View root = inflater.inflate(R.layout.activity_system_permission_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a lookup fails while attachToParent is true, the root has
    // already been added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any root already inflated from this layout. The root must be a ConstraintLayout, or
   * the cast in the final return throws ClassCastException.
   */
  @NonNull
  public static ActivitySystemPermissionManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the ID that failed;
    // this skips the return and reaches the throw. Lookups run as arrows, then layouts, then text
    // views, so only the first missing view in that order is reported. For example, with both
    // iv_camera_arrow and tv_camera absent, the message names iv_camera_arrow.
    missingId: {
      id = R.id.iv_camera_arrow;
      ImageView cameraArrow = ViewBindings.findChildViewById(rootView, id);
      if (cameraArrow == null) {
        break missingId;
      }

      id = R.id.iv_contacts_arrow;
      ImageView contactsArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactsArrow == null) {
        break missingId;
      }

      id = R.id.iv_float_window_arrow;
      ImageView floatWindowArrow = ViewBindings.findChildViewById(rootView, id);
      if (floatWindowArrow == null) {
        break missingId;
      }

      id = R.id.iv_location_arrow;
      ImageView locationArrow = ViewBindings.findChildViewById(rootView, id);
      if (locationArrow == null) {
        break missingId;
      }

      id = R.id.iv_record_arrow;
      ImageView recordArrow = ViewBindings.findChildViewById(rootView, id);
      if (recordArrow == null) {
        break missingId;
      }

      id = R.id.iv_storage_arrow;
      ImageView storageArrow = ViewBindings.findChildViewById(rootView, id);
      if (storageArrow == null) {
        break missingId;
      }

      id = R.id.iv_telephone_arrow;
      ImageView telephoneArrow = ViewBindings.findChildViewById(rootView, id);
      if (telephoneArrow == null) {
        break missingId;
      }

      id = R.id.layout_camera;
      ConstraintLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.layout_contacts;
      ConstraintLayout contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = R.id.layout_float_window;
      ConstraintLayout floatWindowLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatWindowLayout == null) {
        break missingId;
      }

      id = R.id.layout_location;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.layout_record;
      ConstraintLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.layout_storage;
      ConstraintLayout storageLayout = ViewBindings.findChildViewById(rootView, id);
      if (storageLayout == null) {
        break missingId;
      }

      id = R.id.layout_telephone;
      ConstraintLayout telephoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (telephoneLayout == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView cameraLabel = ViewBindings.findChildViewById(rootView, id);
      if (cameraLabel == null) {
        break missingId;
      }

      id = R.id.tv_camera_state;
      TextView cameraState = ViewBindings.findChildViewById(rootView, id);
      if (cameraState == null) {
        break missingId;
      }

      id = R.id.tv_contacts;
      TextView contactsLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactsLabel == null) {
        break missingId;
      }

      id = R.id.tv_contacts_state;
      TextView contactsState = ViewBindings.findChildViewById(rootView, id);
      if (contactsState == null) {
        break missingId;
      }

      id = R.id.tv_float_window;
      TextView floatWindowLabel = ViewBindings.findChildViewById(rootView, id);
      if (floatWindowLabel == null) {
        break missingId;
      }

      id = R.id.tv_float_window_state;
      TextView floatWindowState = ViewBindings.findChildViewById(rootView, id);
      if (floatWindowState == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      TextView introduceText = ViewBindings.findChildViewById(rootView, id);
      if (introduceText == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.tv_location_state;
      TextView locationState = ViewBindings.findChildViewById(rootView, id);
      if (locationState == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView recordLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordLabel == null) {
        break missingId;
      }

      id = R.id.tv_record_state;
      TextView recordState = ViewBindings.findChildViewById(rootView, id);
      if (recordState == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      TextView storageLabel = ViewBindings.findChildViewById(rootView, id);
      if (storageLabel == null) {
        break missingId;
      }

      id = R.id.tv_storage_state;
      TextView storageState = ViewBindings.findChildViewById(rootView, id);
      if (storageState == null) {
        break missingId;
      }

      id = R.id.tv_telephone;
      TextView telephoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (telephoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_telephone_state;
      TextView telephoneState = ViewBindings.findChildViewById(rootView, id);
      if (telephoneState == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null. The root is cast here, so a root of
      // the wrong type fails only after every child was found.
      return new ActivitySystemPermissionManagementBinding((ConstraintLayout) rootView, cameraArrow,
          contactsArrow, floatWindowArrow, locationArrow, recordArrow, storageArrow, telephoneArrow,
          cameraLayout, contactsLayout, floatWindowLayout, locationLayout, recordLayout,
          storageLayout, telephoneLayout, cameraLabel, cameraState, contactsLabel, contactsState,
          floatWindowLabel, floatWindowState, introduceText, locationLabel, locationState,
          recordLabel, recordState, storageLabel, storageState, telephoneLabel, telephoneState);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps callers from ever receiving a binding with
    // unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
