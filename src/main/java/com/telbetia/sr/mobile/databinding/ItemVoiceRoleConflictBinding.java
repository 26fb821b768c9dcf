/*
 * Wraps the item_voice_role_conflict layout in a class with typed fields for four image views and
 * five text views inside a CardViewFixed root. The two inflate methods only create the view tree
 * and then delegate to bind. bind checks each required ID in turn and builds the binding through
 * the private constructor. A layout that lacks any of the nine IDs causes a NullPointerException
 * naming the missing ID, never a partly filled binding.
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

public final class ItemVoiceRoleConflictBinding implements ViewBinding {
  /**
   * The root is cast to CardViewFixed in bind, and getRoot returns it.
   */
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ImageView audition;

  /**
   * Comes from iv_item_conflict. The TextView itemConflict comes from tv_item_conflict, a
   * different ID, so the two fields are separate views despite the shared suffix.
   */
  @NonNull
  public final ImageView itemConflictIcon;

  @NonNull
  public final ImageView playAnim;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView itemConflict;

  @NonNull
  public final TextView itemRole;

  @NonNull
  public final TextView itemRolePrefix;

  @NonNull
  public final TextView itemSource;

  @NonNull
  public final TextView itemSourcePrefix;

  private ItemVoiceRoleConflictBinding(@NonNull CardViewFixed rootView,
      @NonNull ImageView audition, @NonNull ImageView itemConflictIcon,
      @NonNull ImageView playAnim, @NonNull ImageView rightArrow,
      @NonNull TextView itemConflict, @NonNull TextView itemRole,
      @NonNull TextView itemRolePrefix, @NonNull TextView itemSource,
      @NonNull TextView itemSourcePrefix) {
    this.rootView = rootView;
    this.audition = audition;
    this.itemConflictIcon = itemConflictIcon;
    this.playAnim = playAnim;
    this.rightArrow = rightArrow;
    this.itemConflict = itemConflict;
    this.itemRole = itemRole;
    this.itemRolePrefix = itemRolePrefix;
    this.itemSource = itemSource;
    this.itemSourcePrefix = itemSourcePrefix;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceRoleConflictBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach, so the caller
    // places the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceRoleConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps layout-param creation separate from
    // attaching. A null parent together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_voice_role_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceRoleConflictBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching for it. A break therefore leaves id set to the view
    // that could not be found, which the code after this block turns into a readable name.
    missingId: {
      id = R.id.iv_audition;
      // findChildViewById searches the descendants of rootView, so a view with this ID elsewhere
      // in the window does not satisfy the check.
      ImageView audition = ViewBindings.findChildViewById(rootView, id);
      if (audition == null) {
        break missingId;
      }

      id = R.id.iv_item_conflict;
      ImageView itemConflictIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemConflictIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_anim;
      ImageView playAnim = ViewBindings.findChildViewById(rootView, id);
      if (playAnim == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.tv_item_conflict;
      TextView itemConflict = ViewBindings.findChildViewById(rootView, id);
      if (itemConflict == null) {
        break missingId;
      }

      id = R.id.tv_item_role;
      TextView itemRole = ViewBindings.findChildViewById(rootView, id);
      if (itemRole == null) {
        break missingId;
      }

      id = R.id.tv_item_role_prefix;
      TextView itemRolePrefix = ViewBindings.findChildViewById(rootView, id);
      if (itemRolePrefix == null) {
        break missingId;
      }

      id = R.id.tv_item_source;
      TextView itemSource = ViewBindings.findChildViewById(rootView, id);
      if (itemSource == null) {
        break missingId;
      }

      id = R.id.tv_item_source_prefix;
      TextView itemSourcePrefix = ViewBindings.findChildViewById(rootView, id);
      if (itemSourcePrefix == null) {
        break missingId;
      }

      // The constructor takes views in field order, not lookup order. Adding a view means adding a
      // lookup step here, a constructor parameter and a field. The cast fails with
      // ClassCastException if the root is not a CardViewFixed.
      return new ItemVoiceRoleConflictBinding((CardViewFixed) rootView, audition, itemConflictIcon,
          playAnim, rightArrow, itemConflict, itemRole, itemRolePrefix, itemSource, itemSourcePrefix
          );
    }
    // getResourceName gives the full package:type/entry name. For example, a missing tv_item_role
    // yields a message ending in id/tv_item_role.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
