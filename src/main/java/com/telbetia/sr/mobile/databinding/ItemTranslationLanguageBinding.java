/*
 * Binds the item_translation_language layout, a FrameLayout root with one required image view and
 * one required text view. The inflate overloads build the tree and delegate to bind, which alone
 * constructs the binding after both lookups succeed.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemTranslationLanguageBinding implements ViewBinding {
  /**
   * Private, returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView languageText;

  private ItemTranslationLanguageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView selectedIcon, @NonNull TextView languageText) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.languageText = languageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. When attachToParent is true the view is added afterwards, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_translation_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationLanguageBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // If iv_item_selected is absent the block exits at once and tv_item_language is never
    // searched; the exception names iv_item_selected only.
    missingId: {
      id = R.id.iv_item_selected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_language;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException after both children
      // were found.
      return new ItemTranslationLanguageBinding((FrameLayout) rootView, selectedIcon, languageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
