/*
 * Binds the activity_setting_network_detect_abnormal_log layout into an object with a LinearLayout
 * root and one required TextView. inflate builds the tree and calls bind, which finds that
 * TextView by ID or throws.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySettingNetworkDetectAbnormalLogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; this binding has no rootLayout field.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvContent;

  private ActivitySettingNetworkDetectAbnormalLogBinding(@NonNull LinearLayout root,
      @NonNull TextView tvContent) {
    this.root = root;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySettingNetworkDetectAbnormalLogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingNetworkDetectAbnormalLogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; it is added below only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_network_detect_abnormal_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingNetworkDetectAbnormalLogBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only way out through a break is a missing tv_content.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout throws ClassCastException.
      return new ActivitySettingNetworkDetectAbnormalLogBinding((LinearLayout) rootView, tvContent);
    }
    // Since tv_content is the only lookup, this message always names tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
