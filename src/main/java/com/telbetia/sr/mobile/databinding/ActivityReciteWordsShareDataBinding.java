/*
 * Binds the single RecyclerView of the recite words share data layout. inflate builds the layout
 * and passes its root to bind, which looks up the list and returns a binding holding it and the
 * root, or throws if the list is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityReciteWordsShareDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView wordsList;

  private ActivityReciteWordsShareDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView wordsList) {
    this.rootLayout = rootView;
    this.wordsList = wordsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityReciteWordsShareDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReciteWordsShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attaching happens through addView so that the
    // returned view is the inflated root, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_recite_words_share_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReciteWordsShareDataBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip the return and reach the throw with id still set
    // to R.id.rv_list, so the message names that view.
    missingId: {
      id = R.id.rv_list;
      RecyclerView wordsList = ViewBindings.findChildViewById(rootView, id);
      if (wordsList == null) {
        break missingId;
      }

      return new ActivityReciteWordsShareDataBinding((ConstraintLayout) rootView, wordsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
