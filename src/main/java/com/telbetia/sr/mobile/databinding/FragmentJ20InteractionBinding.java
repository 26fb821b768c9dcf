/*
 * Holds typed references to the views of the fragment_j20_interaction layout: the map and its
 * container, the device-info card, status icons and texts, and the call, contact and hint
 * sections. Callers get an instance from one of the inflate methods, which inflate the layout and
 * pass its root to bind, or by calling bind directly on a tree inflated elsewhere. bind looks up
 * each required child by id and stops at the first one that is absent, throwing with that id's
 * resource name. When all are present, it hands every reference to the private constructor, and
 * the instance never changes after that.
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

import com.amap.api.maps.TextureMapView;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.j20.MapContainer;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Every public field is final and non-null once constructed. The only way to build an instance is
 * through bind, which rejects any tree lacking one of its 26 child views.
 */
public final class FragmentJ20InteractionBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot. It is the same
   * object passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout audioCallLayout;

  @NonNull
  public final ConstraintLayout bottomButtonsLayout;

  @NonNull
  public final CardViewFixed deviceInfoCard;

  @NonNull
  public final ImageView audioCallIcon;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final ImageView batteryChargeIcon;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ImageView gpsIcon;

  @NonNull
  public final ImageView refreshLocationIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView signalIcon;

  @NonNull
  public final ImageView videoCallIcon;

  @NonNull
  public final MapContainer mapContainer;

  /**
   * TextureMapView from com.amap.api.maps. Nothing in this class forwards lifecycle events to it;
   * the binding only holds the reference.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView deviceOfflineHintText;

  @NonNull
  public final TextView gpsTimeText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ConstraintLayout hintLayout;

  @NonNull
  public final ConstraintLayout videoCallLayout;

  @NonNull
  public final ConstraintLayout contactLayout;

  @NonNull
  public final View topCoverView;

  /**
   * Arguments are positional and many share a type: five ConstraintLayouts after the root, ten
   * ImageViews and seven TextViews. Swapping two of the same type still compiles but wires a field
   * to the wrong view.
   */
  private FragmentJ20InteractionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioCallLayout, @NonNull ConstraintLayout bottomButtonsLayout,
      @NonNull CardViewFixed deviceInfoCard, @NonNull ImageView audioCallIcon,
      @NonNull ImageView batteryIcon, @NonNull ImageView batteryChargeIcon,
      @NonNull ImageView contactIcon, @NonNull ImageView deviceIcon, @NonNull ImageView gpsIcon,
      @NonNull ImageView refreshLocationIcon, @NonNull ImageView shareIcon,
      @NonNull ImageView signalIcon, @NonNull ImageView videoCallIcon,
      @NonNull MapContainer mapContainer, @NonNull TextureMapView mapView,
      @NonNull TextView addressText, @NonNull TextView batteryText, @NonNull TextView contactText,
      @NonNull TextView deviceNameText, @NonNull TextView deviceOfflineHintText,
      @NonNull TextView gpsTimeText, @NonNull TextView hintText,
      @NonNull ConstraintLayout hintLayout, @NonNull ConstraintLayout videoCallLayout,
      @NonNull ConstraintLayout contactLayout, @NonNull View topCoverView) {
    this.rootView = rootView;
    this.audioCallLayout = audioCallLayout;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.deviceInfoCard = deviceInfoCard;
    this.audioCallIcon = audioCallIcon;
    this.batteryIcon = batteryIcon;
    this.batteryChargeIcon = batteryChargeIcon;
    this.contactIcon = contactIcon;
    this.deviceIcon = deviceIcon;
    this.gpsIcon = gpsIcon;
    this.refreshLocationIcon = refreshLocationIcon;
    this.shareIcon = shareIcon;
    this.signalIcon = signalIcon;
    this.videoCallIcon = videoCallIcon;
    this.mapContainer = mapContainer;
    this.mapView = mapView;
    this.addressText = addressText;
    this.batteryText = batteryText;
    this.contactText = contactText;
    this.deviceNameText = deviceNameText;
    this.deviceOfflineHintText = deviceOfflineHintText;
    this.gpsTimeText = gpsTimeText;
    this.hintText = hintText;
    this.hintLayout = hintLayout;
    this.videoCallLayout = videoCallLayout;
    this.contactLayout = contactLayout;
    this.topCoverView = topCoverView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use ConstraintLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to build
   * LayoutParams from. Use the three-argument form when the container is known.
   */
  @NonNull
  public static FragmentJ20InteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent must be false whenever parent is null, because parent.addView would then throw
   * a NullPointerException.
   */
  @NonNull
  public static FragmentJ20InteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, even when attaching. Passing parent still lets the
    // inflater build matching LayoutParams, and the returned view is the layout root rather than
    // the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_j20_interaction, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation gives the same tree as attachToRoot true while
      // keeping the root for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, as long as its root is a ConstraintLayout. Otherwise the
   * cast in the return statement throws ClassCastException, which here can only happen after all
   * 26 lookups have passed.
   */
  @NonNull
  public static FragmentJ20InteractionBinding bind(@NonNull View rootView) {
    // id is written before each lookup so that, when a break leaves the block, it still names the
    // view that was not found.
    int id;
    // The labeled block is an early exit: any break skips the constructor call and falls through
    // to the error path below it.
    missingId: {
      // Lookups run in alphabetical id order, and only the first missing view is reported. For
      // example, with both cl_contact and tv_hint absent, the message names cl_contact.
      id = R.id.cl_audio_call;
      // findChildViewById searches below the root. Assigning its generic result to a
      // ConstraintLayout inserts a cast, so a view with this id but of another type throws
      // ClassCastException instead of taking the missing-view path.
      ConstraintLayout audioCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioCallLayout == null) {
        break missingId;
      }

      id = R.id.cl_bottom_buttons;
      ConstraintLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cl_contact;
      ConstraintLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.cl_hint;
      ConstraintLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.cl_video_call;
      ConstraintLayout videoCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoCallLayout == null) {
        break missingId;
      }

      id = R.id.cvf_device_info;
      CardViewFixed deviceInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoCard == null) {
        break missingId;
      }

      id = R.id.iv_audio_call;
      ImageView audioCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioCallIcon == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.iv_battery_charge;
      ImageView batteryChargeIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargeIcon == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_gps;
      ImageView gpsIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpsIcon == null) {
        break missingId;
      }

      id = R.id.iv_refresh_location;
      ImageView refreshLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshLocationIcon == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.iv_signal;
      ImageView signalIcon = ViewBindings.findChildViewById(rootView, id);
      if (signalIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_call;
      ImageView videoCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoCallIcon == null) {
        break missingId;
      }

      id = R.id.map_container;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_view;
      // map_view is searched from the root like every other view, not from mapContainer, so the
      // binding records no nesting between the two.
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.tv_device_offline_hint;
      TextView deviceOfflineHintText = ViewBindings.findChildViewById(rootView, id);
      if (deviceOfflineHintText == null) {
        break missingId;
      }

      id = R.id.tv_gps_time;
      TextView gpsTimeText = ViewBindings.findChildViewById(rootView, id);
      if (gpsTimeText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.view_top_cover;
      View topCoverView = ViewBindings.findChildViewById(rootView, id);
      if (topCoverView == null) {
        break missingId;
      }

      // The constructor's argument order differs from the lookup order above. hintLayout,
      // videoCallLayout and contactLayout are passed late here although they are found early.
      return new FragmentJ20InteractionBinding((ConstraintLayout) rootView, audioCallLayout,
          bottomButtonsLayout, deviceInfoCard, audioCallIcon, batteryIcon, batteryChargeIcon,
          contactIcon, deviceIcon, gpsIcon, refreshLocationIcon, shareIcon, signalIcon,
          videoCallIcon, mapContainer, mapView, addressText, batteryText, contactText,
          deviceNameText, deviceOfflineHintText, gpsTimeText, hintText, hintLayout,
          videoCallLayout, contactLayout, topCoverView);
    }
    // getResourceName gives the full package:type/entry form, so a missing tv_hint produces a name
    // ending in id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved name. Because NullPointerException is unchecked, callers of
    // bind and inflate need no try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
