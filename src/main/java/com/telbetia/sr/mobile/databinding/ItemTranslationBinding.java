/*
 * Binds the item_translation layout: a LinearLayout root holding a frame, three image views, two
 * inner linear layouts and three text views, all required. Both inflate overloads inflate the
 * layout and pass it to bind, the only caller of the private constructor, so a returned binding
 * always has all nine child references set. The fields are final, so one binding stays tied to one
 * view tree. Calling bind again on the same root repeats all nine searches and yields a new object
 * pointing at the same views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemTranslationBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a LinearLayout, narrowing the ViewBinding type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout translationContainer;

  @NonNull
  public final ImageView sourceArrow;

  @NonNull
  public final ImageView targetArrow;

  @NonNull
  public final ImageView translationIcon;

  @NonNull
  public final LinearLayout sourceLayout;

  @NonNull
  public final LinearLayout targetLayout;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final TextView translationText;

  private ItemTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout translationContainer, @NonNull ImageView sourceArrow,
      @NonNull ImageView targetArrow, @NonNull ImageView translationIcon,
      @NonNull LinearLayout sourceLayout, @NonNull LinearLayout targetLayout,
      @NonNull TextView sourceText, @NonNull TextView targetText,
      @NonNull TextView translationText) {
    this.rootView = rootView;
    this.translationContainer = translationContainer;
    this.sourceArrow = sourceArrow;
    this.targetArrow = targetArrow;
    this.translationIcon = translationIcon;
    this.sourceLayout = sourceLayout;
    this.targetLayout = targetLayout;
    this.sourceText = sourceText;
    this.targetText = targetText;
    this.translationText = translationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand keeps the return value equal to the inflated item root.
    // Passing parent still lets the inflater generate layout params from the root's layout_
    // attributes.
    View root = inflater.inflate(R.layout.item_translation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Each step writes id first and then searches rootView's descendants. On the first null, break
    // jumps past the return with id still naming that child. For example, if tv_item_source is the
    // only view absent, the six earlier lookups succeed, the seventh breaks, and the message names
    // tv_item_source.
    missingId: {
      id = R.id.fl_item_translation;
      // The generic lookup casts to the declared type, so a view with this ID but another class
      // throws ClassCastException here rather than breaking out.
      FrameLayout translationContainer = ViewBindings.findChildViewById(rootView, id);
      if (translationContainer == null) {
        break missingId;
      }

      id = R.id.iv_item_source_arrow;
      ImageView sourceArrow = ViewBindings.findChildViewById(rootView, id);
      if (sourceArrow == null) {
        break missingId;
      }

      id = R.id.iv_item_target_arrow;
      ImageView targetArrow = ViewBindings.findChildViewById(rootView, id);
      if (targetArrow == null) {
        break missingId;
      }

      id = R.id.iv_item_translation;
      ImageView translationIcon = ViewBindings.findChildViewById(rootView, id);
      if (translationIcon == null) {
        break missingId;
      }

      id = R.id.ll_item_source;
      LinearLayout sourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (sourceLayout == null) {
        break missingId;
      }

      id = R.id.ll_item_target;
      LinearLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.tv_item_source;
      TextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = R.id.tv_item_target;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = R.id.tv_item_translation;
      TextView translationText = ViewBindings.findChildViewById(rootView, id);
      if (translationText == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout runs only after all nine lookups succeed.
      return new ItemTranslationBinding((LinearLayout) rootView, translationContainer, sourceArrow,
          targetArrow, translationIcon, sourceLayout, targetLayout, sourceText, targetText,
          translationText);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in id/ followed
    // by the entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
