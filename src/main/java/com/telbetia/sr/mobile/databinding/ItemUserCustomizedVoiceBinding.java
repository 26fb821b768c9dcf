/*
 * Wraps the item_user_customized_voice layout, whose root is a CardViewFixed, in a holder for
 * eight child views of image, text and nested-layout types. Both inflate overloads end in bind.
 * bind resolves every child by id in a fixed order before building anything, so a holder never
 * exists with a missing view. The fields are final and assigned once in the private constructor.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * 个人中心-我的定制音色-list布局
 */
public final class ItemUserCustomizedVoiceBinding implements ViewBinding {
  /**
   * The root is a CardViewFixed, so getRoot returns that type and bind casts the passed-in view to
   * it.
   */
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView playAnim;

  @NonNull
  public final ImageView playStop;

  @NonNull
  public final EnhancedImageView roleIcon;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView role;

  @NonNull
  public final TextView state;

  private ItemUserCustomizedVoiceBinding(@NonNull CardViewFixed rootView,
      @NonNull ImageView moreIcon, @NonNull ImageView playAnim, @NonNull ImageView playStop,
      @NonNull EnhancedImageView roleIcon, @NonNull ImageView stateIcon,
      @NonNull ConstraintLayout content, @NonNull TextView role, @NonNull TextView state) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.playAnim = playAnim;
    this.playStop = playStop;
    this.roleIcon = roleIcon;
    this.stateIcon = stateIcon;
    this.content = content;
    this.role = role;
    this.state = state;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes on the root element get no container to turn them into
   * layout parameters until the view is added somewhere.
   */
  @NonNull
  public static ItemUserCustomizedVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCustomizedVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even with a parent; parent only shapes the layout parameters. The
    // explicit addView below does the attaching and so needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_user_customized_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCustomizedVoiceBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. When a lookup returns null, the break leaves id
    // pointing at exactly that view for the error message.
    missingId: {
      id = R.id.iv_item_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_play_anim;
      ImageView playAnim = ViewBindings.findChildViewById(rootView, id);
      if (playAnim == null) {
        break missingId;
      }

      id = R.id.iv_item_play_stop;
      ImageView playStop = ViewBindings.findChildViewById(rootView, id);
      if (playStop == null) {
        break missingId;
      }

      id = R.id.iv_item_role;
      EnhancedImageView roleIcon = ViewBindings.findChildViewById(rootView, id);
      if (roleIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_state;
      ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.layout_content;
      // This ConstraintLayout is a child found by id, not the CardViewFixed root.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_item_role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.tv_item_state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a CardViewFixed.
      return new ItemUserCustomizedVoiceBinding((CardViewFixed) rootView, moreIcon, playAnim,
          playStop, roleIcon, stateIcon, content, role, state);
    }
    // Turns the integer id into its resource name, so the exception names the view as it appears
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
