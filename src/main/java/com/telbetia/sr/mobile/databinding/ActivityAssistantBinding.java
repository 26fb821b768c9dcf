/*
 * Holds typed references to the views of the activity_assistant layout, whose root is a
 * LinearLayout. inflate inflates the layout and passes the root to bind, and bind can also be
 * called on a root that already exists. bind finds eleven child views by ID in a fixed order and
 * throws a NullPointerException naming the first one that is missing. It then builds the instance
 * with the root passed twice: once as rootView for getRoot and once as the public rootLayout
 * field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.RecordButton;

public final class ActivityAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecordButton btnRecord;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivDivider2;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llWifiGuide;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvGuide;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Same object as rootView. It comes from a cast of the root, not from an ID lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private, so instances exist only after bind has checked every looked-up view for null.
   */
  private ActivityAssistantBinding(@NonNull LinearLayout rootView, @NonNull RecordButton btnRecord,
      @NonNull EditText etMessage, @NonNull FrameLayout flContent, @NonNull ImageView ivChange,
      @NonNull ImageView ivDivider1, @NonNull ImageView ivDivider2,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llWifiGuide,
      @NonNull RecyclerView rvContent, @NonNull RecyclerView rvGuide,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.etMessage = etMessage;
    this.flContent = flContent;
    this.ivChange = ivChange;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.llBottom = llBottom;
    this.llWifiGuide = llWifiGuide;
    this.rvContent = rvContent;
    this.rvGuide = rvGuide;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is left unattached; the caller
    // must place getRoot in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out and is reported by its ID.
    int id;
    // id is set before every lookup, so after a break it names the lookup that came back null.
    missingId: {
      id = R.id.btn_record;
      // A view with this ID that is not a RecordButton fails the typed assignment with a
      // ClassCastException rather than breaking out.
      RecordButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_divider_2;
      ImageView ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_wifi_guide;
      LinearLayout llWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (llWifiGuide == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_guide;
      RecyclerView rvGuide = ViewBindings.findChildViewById(rootView, id);
      if (rvGuide == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById only searches below the
      // root and would never return the root itself. This cast, and the one in the constructor
      // call, throw ClassCastException if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityAssistantBinding((LinearLayout) rootView, btnRecord, etMessage, flContent,
          ivChange, ivDivider1, ivDivider2, llBottom, llWifiGuide, rvContent, rvGuide,
          swipeRefreshLayout, rootLayout);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
