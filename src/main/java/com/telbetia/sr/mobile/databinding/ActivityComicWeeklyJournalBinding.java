/*
 * Binds the activity_comic_weekly_journal layout to twenty typed view fields, including a
 * ComicDashLineView. inflate builds the view tree from the layout and gives its root to bind. bind
 * looks up each required child by id in a fixed order and stops at the first one it cannot find.
 * It then either builds the binding around the root cast to ConstraintLayout or throws a
 * NullPointerException naming the missing id. Callers can therefore use every public field without
 * null checks.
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
import com.telbetia.sr.mobile.ui.j20.comic_view.ComicDashLineView;

/**
 * Every field is final and set once in the private constructor, which bind calls only after all
 * twenty lookups succeed.
 */
public final class ActivityComicWeeklyJournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout comicLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout deleteLayout;

  @NonNull
  public final ConstraintLayout saveLayout;

  @NonNull
  public final ConstraintLayout shareLayout;

  /**
   * Found under R.id.hrv and typed as ComicDashLineView, so that view in the layout must be of
   * that class or a subclass.
   */
  @NonNull
  public final ComicDashLineView dashLineView;

  @NonNull
  public final ImageView comicImage;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView weeklyJournalText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView titleText;

  /**
   * Only assigns; the argument order must match the call in bind, since many parameters share a
   * type and a swap would not be caught by the compiler.
   */
  private ActivityComicWeeklyJournalBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout bodyLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout comicLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout deleteLayout, @NonNull ConstraintLayout saveLayout,
      @NonNull ConstraintLayout shareLayout, @NonNull ComicDashLineView dashLineView,
      @NonNull ImageView comicImage, @NonNull ImageView deleteIcon, @NonNull ImageView logoImage,
      @NonNull ImageView saveIcon, @NonNull ImageView shareIcon, @NonNull TextView bodyText,
      @NonNull TextView weeklyJournalText, @NonNull TextView dateText, @NonNull TextView deleteText,
      @NonNull TextView saveText, @NonNull TextView shareText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.bodyLayout = bodyLayout;
    this.bottomLayout = bottomLayout;
    this.comicLayout = comicLayout;
    this.contentLayout = contentLayout;
    this.deleteLayout = deleteLayout;
    this.saveLayout = saveLayout;
    this.shareLayout = shareLayout;
    this.dashLineView = dashLineView;
    this.comicImage = comicImage;
    this.deleteIcon = deleteIcon;
    this.logoImage = logoImage;
    this.saveIcon = saveIcon;
    this.shareIcon = shareIcon;
    this.bodyText = bodyText;
    this.weeklyJournalText = weeklyJournalText;
    this.dateText = dateText;
    this.deleteText = deleteText;
    this.saveText = saveText;
    this.shareText = shareText;
    this.titleText = titleText;
  }

  /**
   * Returns the ConstraintLayout that bind received as rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityComicWeeklyJournalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComicWeeklyJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than the parent;
    // attaching is handled by the next step.
    View root = inflater.inflate(R.layout.activity_comic_weekly_journal, parent, false);
    // parent must be non-null here; a null parent with attachToParent true throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComicWeeklyJournalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from any of the twenty checks jumps past the return to the throw at the end, so the
    // block ends either in a full binding or in the error.
    missingId: {
      // The seven layouts are checked first, then the dash line view, then the images and texts;
      // if cl_save and tv_title were both missing, only cl_save would be reported.
      id = R.id.cl_body;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cl_comic;
      ConstraintLayout comicLayout = ViewBindings.findChildViewById(rootView, id);
      if (comicLayout == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cl_delete;
      ConstraintLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.cl_save;
      ConstraintLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      id = R.id.cl_share;
      ConstraintLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // The found view is assigned to a ComicDashLineView variable, so a view of another class
      // under this id would fail with a ClassCastException rather than a missing-view error.
      id = R.id.hrv;
      ComicDashLineView dashLineView = ViewBindings.findChildViewById(rootView, id);
      if (dashLineView == null) {
        break missingId;
      }

      id = R.id.iv_comic;
      ImageView comicImage = ViewBindings.findChildViewById(rootView, id);
      if (comicImage == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.tv_comic_weekly_journal;
      TextView weeklyJournalText = ViewBindings.findChildViewById(rootView, id);
      if (weeklyJournalText == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The cast throws
      // ClassCastException unless the layout's root is a ConstraintLayout.
      return new ActivityComicWeeklyJournalBinding((ConstraintLayout) rootView, bodyLayout,
          bottomLayout, comicLayout, contentLayout, deleteLayout, saveLayout, shareLayout,
          dashLineView, comicImage, deleteIcon, logoImage, saveIcon, shareIcon, bodyText,
          weeklyJournalText, dateText, deleteText, saveText, shareText, titleText);
    }
    // id was last set to the lookup that returned null. For a missing tv_date, the message would
    // end in id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
