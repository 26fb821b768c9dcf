/*
 * Binds the activity_picture_book_search layout to typed fields so callers reach its views without
 * their own lookups. inflate builds the view tree and hands it to bind, which resolves ten child
 * views by id and passes them with the root to the private constructor. Lookups run in a fixed
 * order and stop at the first missing one, which surfaces as a NullPointerException naming that
 * id, so a returned binding has every field set. The fields are final, so a binding keeps the same
 * view references for its whole life.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityPictureBookSearchBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot(), which returns it typed as ConstraintLayout rather
   * than the plain View that ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewFixed cvSearchWords;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final LinearLayout llSearchResult;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final RecyclerView rvSearchWords;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvSearch;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check; the
   * body only stores the references.
   */
  private ActivityPictureBookSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cvSearchWords, @NonNull EditText etSearch,
      @NonNull ImageView ivDelete, @NonNull FrameLayout layoutSearch,
      @NonNull LinearLayout llSearchResult, @NonNull PlaySimpleControllerView playView,
      @NonNull RecyclerView rvSearchWords, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView tvSearch, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cvSearchWords = cvSearchWords;
    this.etSearch = etSearch;
    this.ivDelete = ivDelete;
    this.layoutSearch = layoutSearch;
    this.llSearchResult = llSearchResult;
    this.playView = playView;
    this.rvSearchWords = rvSearchWords;
    this.tabLayout = tabLayout;
    this.tvSearch = tvSearch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityPictureBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, so inflate
    // returns the new root either way and bind always gets that root rather than the parent.
    View root = inflater.inflate(R.layout.activity_picture_book_search, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere. If cv_search_words and et_search are found but
   * iv_delete is not, the block breaks at the third check with id still holding R.id.iv_delete, so
   * that name goes into the message and the later views are not looked up.
   */
  @NonNull
  public static ActivityPictureBookSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: every failed lookup breaks to the shared error path after it, and success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.cv_search_words;
      CardViewFixed cvSearchWords = ViewBindings.findChildViewById(rootView, id);
      if (cvSearchWords == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.layout_search;
      FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_result;
      LinearLayout llSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResult == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_search_words;
      RecyclerView rvSearchWords = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchWords == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_search;
      AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; a root that is not a ConstraintLayout fails at
      // this cast with ClassCastException, not the missing-view error.
      return new ActivityPictureBookSearchBinding((ConstraintLayout) rootView, cvSearchWords,
          etSearch, ivDelete, layoutSearch, llSearchResult, playView, rvSearchWords, tabLayout,
          tvSearch, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
