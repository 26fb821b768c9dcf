/*
 * Holds direct references to the views of the item_english_card_words layout: four MarqueeTextView
 * word slots, the three ImageView dividers between neighbouring slots, and a TextView for a
 * capital letter. inflate builds the view tree and passes its root to bind, which finds each
 * required child by id in a fixed order. bind either returns a complete binding or throws naming
 * the first id it could not find, so a returned instance never holds a null field.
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
import com.telbetia.sr.mobile.ui.view.MarqueeTextView;

/**
 * {@link ItemEnglishCardWordsBinding}
 * 英单词卡片项目绑定类
 */
public final class ItemEnglishCardWordsBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; all the other fields are views found
   * beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Divider between word slots 1 and 2; divider23 and divider34 follow the same pairing of the
   * numbers in their names.
   */
  @NonNull
  public final ImageView divider12;

  @NonNull
  public final ImageView divider23;

  @NonNull
  public final ImageView divider34;

  /**
   * First word slot, typed as the app's MarqueeTextView; a layout that puts a plain TextView under
   * this id would make the lookup's assignment fail.
   */
  @NonNull
  public final MarqueeTextView item1;

  @NonNull
  public final MarqueeTextView item2;

  @NonNull
  public final MarqueeTextView item3;

  @NonNull
  public final MarqueeTextView item4;

  @NonNull
  public final TextView itemCapital;

  private ItemEnglishCardWordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView divider12, @NonNull ImageView divider23, @NonNull ImageView divider34,
      @NonNull MarqueeTextView item1, @NonNull MarqueeTextView item2,
      @NonNull MarqueeTextView item3, @NonNull MarqueeTextView item4,
      @NonNull TextView itemCapital) {
    this.rootView = rootView;
    this.divider12 = divider12;
    this.divider23 = divider23;
    this.divider34 = divider34;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.itemCapital = itemCapital;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCardWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCardWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; only attachToParent true triggers addView, and that path
    // needs a non-null parent or it throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_english_card_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCardWordsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.iv_item_divider_12;
      // Lookups run dividers first, then the four items, then the capital; if tv_item_2 and
      // tv_item_capital are both absent, the error names tv_item_2 because it is checked first.
      ImageView divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.iv_item_divider_23;
      ImageView divider23 = ViewBindings.findChildViewById(rootView, id);
      if (divider23 == null) {
        break missingId;
      }

      id = R.id.iv_item_divider_34;
      ImageView divider34 = ViewBindings.findChildViewById(rootView, id);
      if (divider34 == null) {
        break missingId;
      }

      id = R.id.tv_item_1;
      MarqueeTextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.tv_item_2;
      MarqueeTextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.tv_item_3;
      MarqueeTextView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.tv_item_4;
      MarqueeTextView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.tv_item_capital;
      TextView itemCapital = ViewBindings.findChildViewById(rootView, id);
      if (itemCapital == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ItemEnglishCardWordsBinding((ConstraintLayout) rootView, divider12, divider23,
          divider34, item1, item2, item3, item4, itemCapital);
    }
    // The numeric id is turned into its resource name, such as
    // com.telbetia.sr.mobile:id/tv_item_3, so the exception message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
