/*
 * Binds the item_recite_words_share_data_banner layout: inflate builds the view tree and passes
 * its root to bind. bind looks up four required children by id and stores them beside the
 * ConstraintLayout root. A child absent from the layout makes bind throw a NullPointerException
 * carrying that child's resource name, so a returned binding has every field set.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemReciteWordsShareDataBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView recommendDevicesText;

  private ItemReciteWordsShareDataBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView stateIcon, @NonNull Space space, @NonNull TextView descriptionText,
      @NonNull TextView recommendDevicesText) {
    this.rootView = rootView;
    this.stateIcon = stateIcon;
    this.space = space;
    this.descriptionText = descriptionText;
    this.recommendDevicesText = recommendDevicesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReciteWordsShareDataBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReciteWordsShareDataBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params but the root is not attached to it;
    // when attachToParent is true, the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_recite_words_share_data_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReciteWordsShareDataBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order iv_state, space, tv_description, tv_recommend_devices. The first
    // one that returns null breaks out here with id still holding its value, so only that id is
    // named.
    missingId: {
      id = R.id.iv_state;
      ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.space;
      // findChildViewById returns a generic type, so a view of another class under this id fails
      // with ClassCastException here rather than with the missing-id error.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_recommend_devices;
      TextView recommendDevicesText = ViewBindings.findChildViewById(rootView, id);
      if (recommendDevicesText == null) {
        break missingId;
      }

      return new ItemReciteWordsShareDataBannerBinding((ConstraintLayout) rootView, stateIcon,
          space, descriptionText, recommendDevicesText);
    }
    // This is reached only through a break, so id is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
