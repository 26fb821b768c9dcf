/*
 * Holds direct references to the views of the fragment_record_picture_book_content layout so
 * callers can reach them without repeated lookups. Either inflate overload creates the view tree
 * and passes its root to bind. bind finds each of the ten required descendants by id and hands
 * them, with the root, to the private constructor. Callers that already hold an inflated root can
 * call bind directly. Once built, the instance only keeps these final references under one
 * ConstraintLayout root, which getRoot returns.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentRecordPictureBookContentBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout; getRoot hands it
   * out as the top of the tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewFixed cvfColumn;

  @NonNull
  public final CardViewFixed cvfRecord;

  @NonNull
  public final EnhancedImageView ivRecord;

  @NonNull
  public final RecyclerView rvColumn;

  @NonNull
  public final Space space;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final TextView tvColumnName;

  @NonNull
  public final TextView tvMyWorks;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRecordDesc;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each field is set
   * once and is never null while the instance lives.
   */
  private FragmentRecordPictureBookContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cvfColumn, @NonNull CardViewFixed cvfRecord,
      @NonNull EnhancedImageView ivRecord, @NonNull RecyclerView rvColumn, @NonNull Space space,
      @NonNull SwipeRefreshLayout srlContent, @NonNull TextView tvColumnName,
      @NonNull TextView tvMyWorks, @NonNull TextView tvRecord, @NonNull TextView tvRecordDesc) {
    this.rootView = rootView;
    this.cvfColumn = cvfColumn;
    this.cvfRecord = cvfRecord;
    this.ivRecord = ivRecord;
    this.rvColumn = rvColumn;
    this.space = space;
    this.srlContent = srlContent;
    this.tvColumnName = tvColumnName;
    this.tvMyWorks = tvMyWorks;
    this.tvRecord = tvRecord;
    this.tvRecordDesc = tvRecordDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordPictureBookContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordPictureBookContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match its type.
    // Attaching is forced off here and done by addView below, because with attach on the inflater
    // returns the parent, and bind would then receive the wrong root.
    View root = inflater.inflate(R.layout.fragment_record_picture_book_content, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordPictureBookContentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break out of the labeled block it names
    // the exact view that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss; if both cvf_column and tv_record
      // are absent, only cvf_column is reported.
      id = R.id.cvf_column;
      // findChildViewById searches the descendants of rootView and returns null when none of them
      // carries the id.
      CardViewFixed cvfColumn = ViewBindings.findChildViewById(rootView, id);
      if (cvfColumn == null) {
        break missingId;
      }

      id = R.id.cvf_record;
      CardViewFixed cvfRecord = ViewBindings.findChildViewById(rootView, id);
      if (cvfRecord == null) {
        break missingId;
      }

      id = R.id.iv_record;
      EnhancedImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.rv_column;
      RecyclerView rvColumn = ViewBindings.findChildViewById(rootView, id);
      if (rvColumn == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.srl_content;
      SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_column_name;
      TextView tvColumnName = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnName == null) {
        break missingId;
      }

      id = R.id.tv_my_works;
      TextView tvMyWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvMyWorks == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_record_desc;
      TextView tvRecordDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new FragmentRecordPictureBookContentBinding((ConstraintLayout) rootView, cvfColumn,
          cvfRecord, ivRecord, rvColumn, space, srlContent, tvColumnName, tvMyWorks, tvRecord,
          tvRecordDesc);
    }
    // This is reached only through a break. getResourceName turns the integer id into its
    // package:type/entry name, so the message names the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
