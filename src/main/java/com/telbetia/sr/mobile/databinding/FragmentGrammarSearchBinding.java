/*
 * Binds the views of the fragment_grammar_search layout, among them a RecyclerView, a ScrollView
 * and several text and image views, to typed fields. inflate builds the layout and hands the root
 * to bind. bind finds all ten children, or throws on the first missing one, before calling the
 * private constructor.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentGrammarSearchBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot and typed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheckMore;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llCheckMore;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final ScrollView svResult;

  @NonNull
  public final TextView tvCheckMore;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind after every lookup has succeeded, so no field is null; parameters keep
   * the alphabetical field order used at the call.
   */
  private FragmentGrammarSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheckMore, @NonNull ImageView ivMore, @NonNull LinearLayout llCheckMore,
      @NonNull LinearLayout llMore, @NonNull RecyclerView rvResults, @NonNull ScrollView svResult,
      @NonNull TextView tvCheckMore, @NonNull TextView tvEmpty, @NonNull TextView tvMore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheckMore = ivCheckMore;
    this.ivMore = ivMore;
    this.llCheckMore = llCheckMore;
    this.llMore = llMore;
    this.rvResults = rvResults;
    this.svResult = svResult;
    this.tvCheckMore = tvCheckMore;
    this.tvEmpty = tvEmpty;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGrammarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes create no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGrammarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so bind always gets the layout's own root; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_grammar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrammarSearchBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup the break leaves id naming that view; e.g. if only tv_empty is missing,
    // the first seven lookups pass, id becomes R.id.tv_empty, and tv_more and tv_title are not
    // searched.
    missingId: {
      id = R.id.iv_check_more;
      ImageView ivCheckMore = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckMore == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_check_more;
      LinearLayout llCheckMore = ViewBindings.findChildViewById(rootView, id);
      if (llCheckMore == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.sv_result;
      ScrollView svResult = ViewBindings.findChildViewById(rootView, id);
      if (svResult == null) {
        break missingId;
      }

      id = R.id.tv_check_more;
      TextView tvCheckMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckMore == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // R.id.tv_title is also looked up by the started binding; each search is limited to its own
      // root, so the two layouts do not interfere.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another type throws ClassCastException here.
      return new FragmentGrammarSearchBinding((ConstraintLayout) rootView, ivCheckMore, ivMore,
          llCheckMore, llMore, rvResults, svResult, tvCheckMore, tvEmpty, tvMore, tvTitle);
    }
    // The full resource name, ending in id/tv_empty for the case above, identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
