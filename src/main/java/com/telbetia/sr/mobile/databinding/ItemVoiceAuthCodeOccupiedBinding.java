/*
 * Binds the item_voice_auth_code_occupied layout, a CardViewFixed root holding one image view and
 * two text views. inflate builds the tree from the layout resource and passes its root to bind.
 * bind finds each child by id and builds the holder only when all three are present; otherwise it
 * throws a NullPointerException with the missing view's resource name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * 声纹密码-密码卡列表布局（卡片被占用）
 */
public final class ItemVoiceAuthCodeOccupiedBinding implements ViewBinding {
  /**
   * The CardViewFixed type is what getRoot returns and what bind casts the passed-in root to.
   */
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView trainVoice;

  private ItemVoiceAuthCodeOccupiedBinding(@NonNull CardViewFixed rootView,
      @NonNull ImageView icon, @NonNull TextView description, @NonNull TextView trainVoice) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.trainVoice = trainVoice;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceAuthCodeOccupiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceAuthCodeOccupiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only supplies layout parameters. addView below adds the view and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_voice_auth_code_occupied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceAuthCodeOccupiedBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means the break leaves it on the first view in the order icon,
    // description, train voice that was not found.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_train_voice;
      TextView trainVoice = ViewBindings.findChildViewById(rootView, id);
      if (trainVoice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardViewFixed.
      return new ItemVoiceAuthCodeOccupiedBinding((CardViewFixed) rootView, icon, description,
          trainVoice);
    }
    // Turns the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
