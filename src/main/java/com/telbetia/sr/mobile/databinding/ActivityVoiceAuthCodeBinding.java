/*
 * Holds typed references to the views of the activity_voice_auth_code layout, fourteen children
 * plus the root, each looked up once. Both inflate overloads build the layout and pass it to bind.
 * bind resolves the children in a fixed order, aborts at the first missing one by throwing with
 * its resource name, and otherwise wraps them with the root in a holder whose fields never change.
 * The root must be a LinearLayout and is exposed through getRoot and voiceAuthCodeMain alike.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityVoiceAuthCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAuthCode;

  /**
   * Typed as CardViewFixed, so the generic result of findChildViewById is cast to that class at
   * the assignment in bind; a view with this id but of another type fails there with
   * ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final CardViewFixed cvfFail;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivGetFail;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llFail;

  @NonNull
  public final TextView tvAuthCodeDescription;

  @NonNull
  public final TextView tvAuthCodeSubtitle;

  @NonNull
  public final TextView tvAuthCodeTitle;

  @NonNull
  public final TextView tvCardDescription;

  @NonNull
  public final TextView tvConfirmGet;

  @NonNull
  public final TextView tvFailCardDescription;

  @NonNull
  public final TextView tvFailHint;

  @NonNull
  public final TextView tvGetFail;

  /**
   * The same object as rootView, because bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout voiceAuthCodeMain;

  /**
   * Takes the root, the fourteen children and voiceAuthCodeMain and stores each once; bind is the
   * only caller and has already rejected nulls.
   */
  private ActivityVoiceAuthCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAuthCode, @NonNull CardViewFixed cvfFail,
      @NonNull ImageView ivBanner, @NonNull ImageView ivGetFail, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llFail, @NonNull TextView tvAuthCodeDescription,
      @NonNull TextView tvAuthCodeSubtitle, @NonNull TextView tvAuthCodeTitle,
      @NonNull TextView tvCardDescription, @NonNull TextView tvConfirmGet,
      @NonNull TextView tvFailCardDescription, @NonNull TextView tvFailHint,
      @NonNull TextView tvGetFail, @NonNull LinearLayout voiceAuthCodeMain) {
    this.rootView = rootView;
    this.clAuthCode = clAuthCode;
    this.cvfFail = cvfFail;
    this.ivBanner = ivBanner;
    this.ivGetFail = ivGetFail;
    this.ivIcon = ivIcon;
    this.llFail = llFail;
    this.tvAuthCodeDescription = tvAuthCodeDescription;
    this.tvAuthCodeSubtitle = tvAuthCodeSubtitle;
    this.tvAuthCodeTitle = tvAuthCodeTitle;
    this.tvCardDescription = tvCardDescription;
    this.tvConfirmGet = tvConfirmGet;
    this.tvFailCardDescription = tvFailCardDescription;
    this.tvFailHint = tvFailHint;
    this.tvGetFail = tvGetFail;
    this.voiceAuthCodeMain = voiceAuthCodeMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays unattached
   * until the caller places getRoot() somewhere.
   */
  @NonNull
  public static ActivityVoiceAuthCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only shapes the root's layout params, because the inflater is told not
   * to attach; attaching happens through addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static ActivityVoiceAuthCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voice_auth_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceAuthCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with cl_auth_code and cvf_fail present but iv_banner absent, the third assignment
    // leaves id at R.id.iv_banner, and the break skips the remaining eleven lookups and the
    // construction, so control falls through to the throw below.
    missingId: {
      id = R.id.cl_auth_code;
      ConstraintLayout clAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (clAuthCode == null) {
        break missingId;
      }

      id = R.id.cvf_fail;
      CardViewFixed cvfFail = ViewBindings.findChildViewById(rootView, id);
      if (cvfFail == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_get_fail;
      ImageView ivGetFail = ViewBindings.findChildViewById(rootView, id);
      if (ivGetFail == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_fail;
      LinearLayout llFail = ViewBindings.findChildViewById(rootView, id);
      if (llFail == null) {
        break missingId;
      }

      id = R.id.tv_auth_code_description;
      TextView tvAuthCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCodeDescription == null) {
        break missingId;
      }

      id = R.id.tv_auth_code_subtitle;
      TextView tvAuthCodeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCodeSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_auth_code_title;
      TextView tvAuthCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_card_description;
      TextView tvCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDescription == null) {
        break missingId;
      }

      id = R.id.tv_confirm_get;
      TextView tvConfirmGet = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmGet == null) {
        break missingId;
      }

      id = R.id.tv_fail_card_description;
      TextView tvFailCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFailCardDescription == null) {
        break missingId;
      }

      id = R.id.tv_fail_hint;
      TextView tvFailHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFailHint == null) {
        break missingId;
      }

      id = R.id.tv_get_fail;
      TextView tvGetFail = ViewBindings.findChildViewById(rootView, id);
      if (tvGetFail == null) {
        break missingId;
      }

      // Cast only after all fourteen lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view exception.
      LinearLayout voiceAuthCodeMain = (LinearLayout) rootView;

      return new ActivityVoiceAuthCodeBinding((LinearLayout) rootView, clAuthCode, cvfFail, ivBanner,
          ivGetFail, ivIcon, llFail, tvAuthCodeDescription, tvAuthCodeSubtitle, tvAuthCodeTitle,
          tvCardDescription, tvConfirmGet, tvFailCardDescription, tvFailHint, tvGetFail,
          voiceAuthCodeMain);
    }
    // Reached only by a break, so id names the first missing child. getResourceName gives its
    // readable form, package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
