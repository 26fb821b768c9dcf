/*
 * Wraps the item_air_cleaner_banner layout: a ConstraintLayout root holding a HexagonView, three
 * ImageViews (left, right, weather) and three TextViews (temperature, temperature range and
 * weather). inflate produces the tree and delegates to bind. bind resolves the seven children by
 * id in declaration order and builds the instance only if every one is found. Callers read the
 * final public fields, and the root itself is exposed only through getRoot.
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
import com.telbetia.sr.mobile.ui.device.air_cleaner.HexagonView;

public final class ItemAirCleanerBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HexagonView hexagon;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTemperatureRange;

  @NonNull
  public final TextView tvWeather;

  private ItemAirCleanerBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull HexagonView hexagon, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull ImageView ivWeather, @NonNull TextView tvTemperature,
      @NonNull TextView tvTemperatureRange, @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.hexagon = hexagon;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivWeather = ivWeather;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureRange = tvTemperatureRange;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAirCleanerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's own layout parameters are not resolved against
    // any parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAirCleanerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false resolves layout parameters without attaching. The
    // explicit addView below does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.item_air_cleaner_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAirCleanerBannerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The order of lookups matters only for the error. hexagon is checked first, so a tree
      // missing both hexagon and tv_weather reports hexagon.
      id = R.id.hexagon;
      HexagonView hexagon = ViewBindings.findChildViewById(rootView, id);
      if (hexagon == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_temperature_range;
      TextView tvTemperatureRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureRange == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      // All seven references are non-null at this point; the cast fails with ClassCastException if
      // the root is another kind of view.
      return new ItemAirCleanerBannerBinding((ConstraintLayout) rootView, hexagon, ivLeft, ivRight,
          ivWeather, tvTemperature, tvTemperatureRange, tvWeather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the failed id, so it identifies which child the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
