/*
 * Binds the fragment_check_volume layout, whose root is a LinearLayout, to sixteen typed
 * references: seven text views, three CardViewFixed cards, two inner ConstraintLayouts, three
 * images and the root again as contentLayout. inflate builds the tree unattached, optionally adds
 * it to a parent, and calls bind. bind finds fifteen children by ID in alphabetical order of their
 * ID names and takes contentLayout from the root. If any lookup fails, it throws a
 * NullPointerException naming that ID. A binding is built only when every reference is present,
 * and all fields are final.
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

public final class FragmentCheckVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkAgainText;

  /**
   * CardViewFixed comes from the imported views library; this field is bound from cvf_check_again.
   */
  @NonNull
  public final CardViewFixed checkAgainCard;

  @NonNull
  public final ConstraintLayout checkVolumeResultLayout;

  @NonNull
  public final TextView checkVolumeHintText;

  @NonNull
  public final ConstraintLayout checkingVolumeLayout;

  @NonNull
  public final TextView checkingVolumeText;

  /**
   * This is the same object as rootView, not a separate child, so contentLayout and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView environmentSuggestionText;

  @NonNull
  public final ImageView loadingBackgroundImage;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView startRecordText;

  @NonNull
  public final CardViewFixed startRecordCard;

  @NonNull
  public final TextView volumeResultText;

  @NonNull
  public final TextView volumeResultHintText;

  /**
   * Bound from cv_volume_result, whose prefix differs from the cvf_ prefix used by the other two
   * cards.
   */
  @NonNull
  public final CardViewFixed volumeResultCard;

  @NonNull
  public final ImageView volumeResultImage;

  /**
   * Parameter order differs from lookup order, and bind passes arguments by position. Several
   * TextView and CardViewFixed parameters sit next to each other, so a reordering would compile
   * but swap views.
   */
  private FragmentCheckVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkAgainText, @NonNull CardViewFixed checkAgainCard,
      @NonNull ConstraintLayout checkVolumeResultLayout, @NonNull TextView checkVolumeHintText,
      @NonNull ConstraintLayout checkingVolumeLayout, @NonNull TextView checkingVolumeText,
      @NonNull LinearLayout contentLayout, @NonNull TextView environmentSuggestionText,
      @NonNull ImageView loadingBackgroundImage, @NonNull ImageView loadingImage,
      @NonNull TextView startRecordText, @NonNull CardViewFixed startRecordCard,
      @NonNull TextView volumeResultText, @NonNull TextView volumeResultHintText,
      @NonNull CardViewFixed volumeResultCard, @NonNull ImageView volumeResultImage) {
    this.rootView = rootView;
    this.checkAgainText = checkAgainText;
    this.checkAgainCard = checkAgainCard;
    this.checkVolumeResultLayout = checkVolumeResultLayout;
    this.checkVolumeHintText = checkVolumeHintText;
    this.checkingVolumeLayout = checkingVolumeLayout;
    this.checkingVolumeText = checkingVolumeText;
    this.contentLayout = contentLayout;
    this.environmentSuggestionText = environmentSuggestionText;
    this.loadingBackgroundImage = loadingBackgroundImage;
    this.loadingImage = loadingImage;
    this.startRecordText = startRecordText;
    this.startRecordCard = startRecordCard;
    this.volumeResultText = volumeResultText;
    this.volumeResultHintText = volumeResultHintText;
    this.volumeResultCard = volumeResultCard;
    this.volumeResultImage = volumeResultImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params; the caller must add getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately because inflate with attachToParent true would return the
    // parent instead of the inflated root that bind needs.
    View root = inflater.inflate(R.layout.fragment_check_volume, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckVolumeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every break exits this labeled block with id holding the failed lookup, which the code after
    // the block reports.
    missingId: {
      // The order is alphabetical by ID name. For example, if both iv_loading and tv_start_record
      // are missing, the exception names iv_loading.
      id = R.id.cl_check_volume_result;
      ConstraintLayout checkVolumeResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkVolumeResultLayout == null) {
        break missingId;
      }

      id = R.id.cl_checking_volume;
      ConstraintLayout checkingVolumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkingVolumeLayout == null) {
        break missingId;
      }

      id = R.id.cv_volume_result;
      CardViewFixed volumeResultCard = ViewBindings.findChildViewById(rootView, id);
      if (volumeResultCard == null) {
        break missingId;
      }

      id = R.id.cvf_check_again;
      CardViewFixed checkAgainCard = ViewBindings.findChildViewById(rootView, id);
      if (checkAgainCard == null) {
        break missingId;
      }

      id = R.id.cvf_start_record;
      CardViewFixed startRecordCard = ViewBindings.findChildViewById(rootView, id);
      if (startRecordCard == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.iv_loading_background;
      ImageView loadingBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingBackgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_volume_result;
      ImageView volumeResultImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeResultImage == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never be reported missing. The cast
      // runs before the tv_ lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException even if a later ID is also missing.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tv_check_again;
      TextView checkAgainText = ViewBindings.findChildViewById(rootView, id);
      if (checkAgainText == null) {
        break missingId;
      }

      id = R.id.tv_check_volume_hint;
      TextView checkVolumeHintText = ViewBindings.findChildViewById(rootView, id);
      if (checkVolumeHintText == null) {
        break missingId;
      }

      id = R.id.tv_checking_volume;
      TextView checkingVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (checkingVolumeText == null) {
        break missingId;
      }

      id = R.id.tv_environment_suggestion;
      TextView environmentSuggestionText = ViewBindings.findChildViewById(rootView, id);
      if (environmentSuggestionText == null) {
        break missingId;
      }

      id = R.id.tv_start_record;
      TextView startRecordText = ViewBindings.findChildViewById(rootView, id);
      if (startRecordText == null) {
        break missingId;
      }

      id = R.id.tv_volume_result;
      TextView volumeResultText = ViewBindings.findChildViewById(rootView, id);
      if (volumeResultText == null) {
        break missingId;
      }

      id = R.id.tv_volume_result_hint;
      TextView volumeResultHintText = ViewBindings.findChildViewById(rootView, id);
      if (volumeResultHintText == null) {
        break missingId;
      }

      // rootView and contentLayout are passed as the same object; the cast here cannot fail
      // because the earlier cast already succeeded.
      return new FragmentCheckVolumeBinding((LinearLayout) rootView, checkAgainText, checkAgainCard,
          checkVolumeResultLayout, checkVolumeHintText, checkingVolumeLayout, checkingVolumeText,
          contentLayout, environmentSuggestionText, loadingBackgroundImage, loadingImage,
          startRecordText, startRecordCard, volumeResultText, volumeResultHintText,
          volumeResultCard, volumeResultImage);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the
    // missing view by readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
