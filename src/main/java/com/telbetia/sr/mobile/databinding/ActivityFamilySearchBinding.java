/*
 * Wraps the activity_family_search layout and exposes eleven child views, among them a search
 * EditText and a results RecyclerView, plus the LinearLayout root. Either inflate overload builds
 * the tree and passes it to bind. bind looks up each child id in a fixed order and builds the
 * binding only after all eleven are found. At the first missing id it stops and throws an
 * exception naming that id. All references are final, so a binding stays tied to the tree it was
 * built from.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Every instance comes from bind, so every public field below is non-null once a caller holds the
 * binding.
 */
public final class ActivityFamilySearchBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconDecoration;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final LinearLayout llContacts;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Found by id like the other children, so it must be a RecyclerView in the layout or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the same object as rootView, because bind passes one cast root for both.
   */
  @NonNull
  public final LinearLayout viewRoot;

  /**
   * Private, so bind's checks come before every construction; the constructor only stores the
   * references.
   */
  private ActivityFamilySearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivDivider0, @NonNull ImageView ivDivider1, @NonNull ImageView ivIcon,
      @NonNull ImageView ivIconDecoration, @NonNull ImageView ivRightArrow,
      @NonNull LinearLayout llContacts, @NonNull LinearLayout llContent,
      @NonNull RecyclerView rvResult, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivIcon = ivIcon;
    this.ivIconDecoration = ivIconDecoration;
    this.ivRightArrow = ivRightArrow;
    this.llContacts = llContacts;
    this.llContent = llContent;
    this.rvResult = rvResult;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no container-derived layout params and is left unattached.
   */
  @NonNull
  public static ActivityFamilySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; otherwise addView below throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityFamilySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than the parent. That
    // matters because bind casts what it receives to LinearLayout.
    View root = inflater.inflate(R.layout.activity_family_search, parent, false);
    if (attachToParent) {
      // The attachment happens only after inflation, so root still refers to this layout's top
      // view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so a break leaves id on the first view not found. The
    // return at the end of the block is the only normal exit.
    missingId: {
      // The search order fixes which id is reported. If both ll_contacts and rv_result are absent,
      // the message names ll_contacts, since it is checked earlier.
      id = R.id.et_search;
      // A null result means no descendant has this id. A descendant with the id but of another
      // class throws ClassCastException at this assignment instead.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_divider_0;
      ImageView ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_decoration;
      ImageView ivIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.ll_contacts;
      LinearLayout llContacts = ViewBindings.findChildViewById(rootView, id);
      if (llContacts == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself is not looked up; it is cast directly, so a non-LinearLayout root throws
      // ClassCastException only after all eleven children have been found.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityFamilySearchBinding((LinearLayout) rootView, etSearch, ivDivider0,
          ivDivider1, ivIcon, ivIconDecoration, ivRightArrow, llContacts, llContent, rvResult,
          tvSubtitle, tvTitle, viewRoot);
    }
    // Reached only by a break. A missing rv_result, for example, gives "Missing required view with
    // ID: <package>:id/rv_result".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it leaves bind and either inflate overload without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
