/*
 * Binds a ConstraintLayout-rooted item layout with three required text views. Inflating always
 * routes through bind, which finds the views in a fixed order or throws naming the first missing
 * id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemAbilityStatisticsSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView abilityText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView scoreText;

  /**
   * Called only from bind, once abilityText, descText and scoreText are all non-null.
   */
  private ItemAbilityStatisticsSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView abilityText, @NonNull TextView descText, @NonNull TextView scoreText) {
    this.rootView = rootView;
    this.abilityText = abilityText;
    this.descText = descText;
    this.scoreText = scoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbilityStatisticsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbilityStatisticsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true, the root is added to parent
    // before bind runs, so a bind failure leaves it attached, and a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_ability_statistics_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbilityStatisticsSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_item_ability;
      TextView abilityText = ViewBindings.findChildViewById(rootView, id);
      if (abilityText == null) {
        break missingId;
      }

      // Shares R.id.tv_item_desc with the gain item layout. The lookup is confined to this
      // rootView, so the two do not interfere.
      id = R.id.tv_item_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_item_score;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      return new ItemAbilityStatisticsSummaryBinding((ConstraintLayout) rootView, abilityText,
          descText, scoreText);
    }
    // Example: if tv_item_ability is found but tv_item_desc is absent, id is R.id.tv_item_desc and
    // tv_item_score is never searched. The thrown message then ends with tv_item_desc's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
