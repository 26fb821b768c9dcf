/*
 * Gives typed, non-null access to the views of layout activity_device_chat: a RecyclerView, a
 * SwipeRefreshLayout, a nested ConstraintLayout and twelve text views. Eight of those text views
 * are named in base, Count and Unit triples. inflate builds the view tree and always ends in bind.
 * bind resolves fifteen children in a fixed order and throws on the first one missing. The root is
 * cast to ConstraintLayout and serves both as rootView and as the public container field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id among the descendants, unlike container, which is the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout clCareRecord;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Resolved independently of recyclerView; bind does not check that one is nested in the other,
   * only that both ids exist somewhere under the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvCareHint;

  @NonNull
  public final TextView tvCareTitle;

  @NonNull
  public final TextView tvCareYourEmotions;

  @NonNull
  public final TextView tvCareYourEmotionsCount;

  @NonNull
  public final TextView tvCareYourEmotionsUnit;

  @NonNull
  public final TextView tvFestivalGreetings;

  @NonNull
  public final TextView tvFestivalGreetingsCount;

  @NonNull
  public final TextView tvFestivalGreetingsUnit;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRememberWhatYouSaid;

  @NonNull
  public final TextView tvRememberWhatYouSaidCount;

  @NonNull
  public final TextView tvRememberWhatYouSaidUnit;

  /**
   * Declared last, matching its last place in the constructor; it is the root cast, not a lookup,
   * so container and getRoot() are one object.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Twelve parameters share the TextView type, so reordering them here or in the call in bind
   * still compiles but binds each field to the wrong label; keep both lists in the same order.
   */
  private ActivityDeviceChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCareRecord, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvCareHint,
      @NonNull TextView tvCareTitle, @NonNull TextView tvCareYourEmotions,
      @NonNull TextView tvCareYourEmotionsCount, @NonNull TextView tvCareYourEmotionsUnit,
      @NonNull TextView tvFestivalGreetings, @NonNull TextView tvFestivalGreetingsCount,
      @NonNull TextView tvFestivalGreetingsUnit, @NonNull TextView tvHint,
      @NonNull TextView tvRememberWhatYouSaid, @NonNull TextView tvRememberWhatYouSaidCount,
      @NonNull TextView tvRememberWhatYouSaidUnit, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.clCareRecord = clCareRecord;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCareHint = tvCareHint;
    this.tvCareTitle = tvCareTitle;
    this.tvCareYourEmotions = tvCareYourEmotions;
    this.tvCareYourEmotionsCount = tvCareYourEmotionsCount;
    this.tvCareYourEmotionsUnit = tvCareYourEmotionsUnit;
    this.tvFestivalGreetings = tvFestivalGreetings;
    this.tvFestivalGreetingsCount = tvFestivalGreetingsCount;
    this.tvFestivalGreetingsUnit = tvFestivalGreetingsUnit;
    this.tvHint = tvHint;
    this.tvRememberWhatYouSaid = tvRememberWhatYouSaid;
    this.tvRememberWhatYouSaidCount = tvRememberWhatYouSaidCount;
    this.tvRememberWhatYouSaidUnit = tvRememberWhatYouSaidUnit;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into LayoutParams; the
    // three-argument form avoids that when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches in the next step only when asked, so a parent passed
    // with attachToParent false only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_device_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block lets any failed lookup jump to the error code below while id still names
    // the view that was not found.
    missingId: {
      // Lookups search only the root's descendants, in this fixed order, so the first absent id is
      // the only one reported even when several are missing.
      id = R.id.cl_care_record;
      ConstraintLayout clCareRecord = ViewBindings.findChildViewById(rootView, id);
      if (clCareRecord == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_care_hint;
      TextView tvCareHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCareHint == null) {
        break missingId;
      }

      id = R.id.tv_care_title;
      TextView tvCareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCareTitle == null) {
        break missingId;
      }

      id = R.id.tv_care_your_emotions;
      TextView tvCareYourEmotions = ViewBindings.findChildViewById(rootView, id);
      if (tvCareYourEmotions == null) {
        break missingId;
      }

      id = R.id.tv_care_your_emotions_count;
      TextView tvCareYourEmotionsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCareYourEmotionsCount == null) {
        break missingId;
      }

      id = R.id.tv_care_your_emotions_unit;
      TextView tvCareYourEmotionsUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCareYourEmotionsUnit == null) {
        break missingId;
      }

      id = R.id.tv_festival_greetings;
      TextView tvFestivalGreetings = ViewBindings.findChildViewById(rootView, id);
      if (tvFestivalGreetings == null) {
        break missingId;
      }

      id = R.id.tv_festival_greetings_count;
      TextView tvFestivalGreetingsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFestivalGreetingsCount == null) {
        break missingId;
      }

      id = R.id.tv_festival_greetings_unit;
      TextView tvFestivalGreetingsUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFestivalGreetingsUnit == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_remember_what_you_said;
      TextView tvRememberWhatYouSaid = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberWhatYouSaid == null) {
        break missingId;
      }

      id = R.id.tv_remember_what_you_said_count;
      TextView tvRememberWhatYouSaidCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberWhatYouSaidCount == null) {
        break missingId;
      }

      id = R.id.tv_remember_what_you_said_unit;
      TextView tvRememberWhatYouSaidUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberWhatYouSaidUnit == null) {
        break missingId;
      }

      // Reuses the root instead of a lookup, because findChildViewById never matches the root view
      // itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ActivityDeviceChatBinding((ConstraintLayout) rootView, clCareRecord, recyclerView,
          swipeRefreshLayout, tvCareHint, tvCareTitle, tvCareYourEmotions, tvCareYourEmotionsCount,
          tvCareYourEmotionsUnit, tvFestivalGreetings, tvFestivalGreetingsCount,
          tvFestivalGreetingsUnit, tvHint, tvRememberWhatYouSaid, tvRememberWhatYouSaidCount,
          tvRememberWhatYouSaidUnit, container);
    }
    // Example: if the first seven lookups succeed and tv_festival_greetings is absent, id holds
    // R.id.tv_festival_greetings, and the message ends with its name in
    // package:id/tv_festival_greetings form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
