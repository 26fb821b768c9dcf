/*
 * Binds the item_balance_query_result layout under a LinearLayout root, exposing two images,
 * deviceIcon and deviceIconDecoration, and two texts, answer and time. bind resolves the four
 * children one after another and gives up at the first gap, so callers get either a binding with
 * every field set or a NullPointerException naming the absent ID. Both inflate overloads build the
 * root and then rely on bind for these checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemBalanceQueryResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ImageView deviceIconDecoration;

  @NonNull
  public final TextView answer;

  @NonNull
  public final TextView time;

  /**
   * Private so instances come only from bind, which has already checked all four views for null.
   */
  private ItemBalanceQueryResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull ImageView deviceIconDecoration,
      @NonNull TextView answer, @NonNull TextView time) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceIconDecoration = deviceIconDecoration;
    this.answer = answer;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBalanceQueryResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBalanceQueryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_balance_query_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBalanceQueryResultBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which ID is reported: with both device icons missing, only
      // iv_item_device_icon appears in the message.
      id = R.id.iv_item_device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_device_icon_decoration;
      ImageView deviceIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconDecoration == null) {
        break missingId;
      }

      id = R.id.tv_item_answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all four children were found.
      id = R.id.tv_item_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemBalanceQueryResultBinding((LinearLayout) rootView, deviceIcon,
          deviceIconDecoration, answer, time);
    }
    // getResourceName gives the full resource name of the recorded id, so the message identifies
    // the view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
