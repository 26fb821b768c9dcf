/*
 * Binds a LinearLayout-rooted item layout holding two text views, and throws if either id is
 * absent. Both inflate overloads route through bind.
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

public final class ItemAbilityStatisticsGainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descText;

  private ItemAbilityStatisticsGainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countText, @NonNull TextView descText) {
    this.rootView = rootView;
    this.countText = countText;
    this.descText = descText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbilityStatisticsGainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbilityStatisticsGainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the optional parent without attaching, so layout params come from parent
    // while attaching stays under the attachToParent flag. A true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_ability_statistics_gain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbilityStatisticsGainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_item_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // R.id.tv_item_desc is also used by the summary item binding. The search runs only under
      // this rootView, so views with this id elsewhere are not picked up.
      id = R.id.tv_item_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A missing tv_item_count is reported first and stops
      // the search before tv_item_desc is tried.
      return new ItemAbilityStatisticsGainBinding((LinearLayout) rootView, countText, descText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
