/*
 * Gives typed, non-null access to the views of the activity_child_account_create_edit layout.
 * Callers either let inflate build the view tree from that layout or hand an already inflated tree
 * to bind. Both routes end in bind, which looks up every required child by id, casts it to its
 * declared type and passes them all to the private constructor. The resulting object only stores
 * the references it was given and never reassigns them, and getRoot returns the top
 * ConstraintLayout for setContentView or for adding to a parent. A layout lacking any one of the
 * ids makes bind throw instead of returning a partly filled binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * The constructor is private, so instances exist only through bind, and every view field other
 * than the root has passed bind's null check.
 */
public final class ActivityChildAccountCreateEditBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind casts the passed view
   * to ConstraintLayout, so a layout whose top element is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public and final so callers read them directly; they point at the live views of
   * this tree, so changes made through them show up on screen.
   */
  @NonNull
  public final EditText childName;

  @NonNull
  public final ImageView backgroundArrow;

  @NonNull
  public final ImageView birthdayArrow;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final ImageView englishEditionArrow;

  /**
   * Typed as the app's own EnhancedImageView, so the view under iv_english_edition_recommend must
   * be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EnhancedImageView englishEditionRecommend;

  @NonNull
  public final ImageView gradeArrow;

  @NonNull
  public final ImageView locationArrow;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final ConstraintLayout layoutBackground;

  @NonNull
  public final ConstraintLayout layoutBirthday;

  @NonNull
  public final ConstraintLayout layoutEnglishEdition;

  @NonNull
  public final ConstraintLayout layoutGrade;

  @NonNull
  public final ConstraintLayout layoutLocation;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvBackgroundContent;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBirthdayContent;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCreateChild;

  @NonNull
  public final TextView tvCreateChildHint;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEnglishEdition;

  @NonNull
  public final TextView tvEnglishEditionContent;

  @NonNull
  public final TextView tvEnglishEditionRecommend;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvGradeContent;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationContent;

  @NonNull
  public final TextView tvSexMan;

  @NonNull
  public final TextView tvSexWomen;

  @NonNull
  public final TextView tvStarBirthday;

  @NonNull
  public final TextView tvStarGrade;

  @NonNull
  public final TextView tvStarName;

  @NonNull
  public final TextView tvStarSex;

  /**
   * Only stores the references and performs no lookups or checks of its own, relying on bind to
   * have rejected null views first.
   */
  private ActivityChildAccountCreateEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText childName, @NonNull ImageView backgroundArrow,
      @NonNull ImageView birthdayArrow, @NonNull ImageView childIcon,
      @NonNull ImageView englishEditionArrow, @NonNull EnhancedImageView englishEditionRecommend,
      @NonNull ImageView gradeArrow, @NonNull ImageView locationArrow,
      @NonNull ImageView toolbarBack, @NonNull ConstraintLayout layoutBackground,
      @NonNull ConstraintLayout layoutBirthday, @NonNull ConstraintLayout layoutEnglishEdition,
      @NonNull ConstraintLayout layoutGrade, @NonNull ConstraintLayout layoutLocation,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView tvBackground,
      @NonNull TextView tvBackgroundContent, @NonNull TextView tvBirthday,
      @NonNull TextView tvBirthdayContent, @NonNull TextView tvConfirm,
      @NonNull TextView tvCreateChild, @NonNull TextView tvCreateChildHint,
      @NonNull TextView tvDelete, @NonNull TextView tvEnglishEdition,
      @NonNull TextView tvEnglishEditionContent, @NonNull TextView tvEnglishEditionRecommend,
      @NonNull TextView tvGrade, @NonNull TextView tvGradeContent, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationContent, @NonNull TextView tvSexMan,
      @NonNull TextView tvSexWomen, @NonNull TextView tvStarBirthday,
      @NonNull TextView tvStarGrade, @NonNull TextView tvStarName, @NonNull TextView tvStarSex) {
    this.rootView = rootView;
    this.childName = childName;
    this.backgroundArrow = backgroundArrow;
    this.birthdayArrow = birthdayArrow;
    this.childIcon = childIcon;
    this.englishEditionArrow = englishEditionArrow;
    this.englishEditionRecommend = englishEditionRecommend;
    this.gradeArrow = gradeArrow;
    this.locationArrow = locationArrow;
    this.toolbarBack = toolbarBack;
    this.layoutBackground = layoutBackground;
    this.layoutBirthday = layoutBirthday;
    this.layoutEnglishEdition = layoutEnglishEdition;
    this.layoutGrade = layoutGrade;
    this.layoutLocation = layoutLocation;
    this.layoutToolbar = layoutToolbar;
    this.tvBackground = tvBackground;
    this.tvBackgroundContent = tvBackgroundContent;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayContent = tvBirthdayContent;
    this.tvConfirm = tvConfirm;
    this.tvCreateChild = tvCreateChild;
    this.tvCreateChildHint = tvCreateChildHint;
    this.tvDelete = tvDelete;
    this.tvEnglishEdition = tvEnglishEdition;
    this.tvEnglishEditionContent = tvEnglishEditionContent;
    this.tvEnglishEditionRecommend = tvEnglishEditionRecommend;
    this.tvGrade = tvGrade;
    this.tvGradeContent = tvGradeContent;
    this.tvLocation = tvLocation;
    this.tvLocationContent = tvLocationContent;
    this.tvSexMan = tvSexMan;
    this.tvSexWomen = tvSexWomen;
    this.tvStarBirthday = tvStarBirthday;
    this.tvStarGrade = tvStarGrade;
    this.tvStarName = tvStarName;
    this.tvStarSex = tvStarSex;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no LayoutParams from a container;
   * this suits an activity that passes getRoot to setContentView.
   */
  @NonNull
  public static ActivityChildAccountCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build LayoutParams for the root from it even when not
   * attaching; passing attachToParent true requires a non-null parent, since addView is then
   * called on it.
   */
  @NonNull
  public static ActivityChildAccountCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches separately below, so bind receives the layout's own
    // root rather than the parent that LayoutInflater returns when it attaches itself.
    View root = inflater.inflate(R.layout.activity_child_account_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a tree supplied by a caller.
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere; the lookups run in a fixed order and the first missing id
   * wins, so a layout lacking both tv_grade and tv_star_sex reports only tv_grade.
   */
  @NonNull
  public static ActivityChildAccountCreateEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the constructor call and
    // landing on the throw below with id still holding the id of the view that was not found.
    missingId: {
      // id is assigned before each lookup, which is why every break leaves it definitely assigned
      // for the code after the block.
      id = R.id.et_child_name;
      EditText childName = ViewBindings.findChildViewById(rootView, id);
      if (childName == null) {
        break missingId;
      }

      id = R.id.iv_background_arrow;
      ImageView backgroundArrow = ViewBindings.findChildViewById(rootView, id);
      if (backgroundArrow == null) {
        break missingId;
      }

      id = R.id.iv_birthday_arrow;
      ImageView birthdayArrow = ViewBindings.findChildViewById(rootView, id);
      if (birthdayArrow == null) {
        break missingId;
      }

      id = R.id.iv_child_icon;
      ImageView childIcon = ViewBindings.findChildViewById(rootView, id);
      if (childIcon == null) {
        break missingId;
      }

      id = R.id.iv_english_edition_arrow;
      ImageView englishEditionArrow = ViewBindings.findChildViewById(rootView, id);
      if (englishEditionArrow == null) {
        break missingId;
      }

      id = R.id.iv_english_edition_recommend;
      // ViewBindings.findChildViewById is generic, so the cast to each local's declared type
      // happens here at assignment rather than inside the lookup.
      EnhancedImageView englishEditionRecommend = ViewBindings.findChildViewById(rootView, id);
      if (englishEditionRecommend == null) {
        break missingId;
      }

      id = R.id.iv_grade_arrow;
      ImageView gradeArrow = ViewBindings.findChildViewById(rootView, id);
      if (gradeArrow == null) {
        break missingId;
      }

      id = R.id.iv_location_arrow;
      ImageView locationArrow = ViewBindings.findChildViewById(rootView, id);
      if (locationArrow == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.layout_background;
      ConstraintLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_birthday;
      ConstraintLayout layoutBirthday = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthday == null) {
        break missingId;
      }

      id = R.id.layout_english_edition;
      ConstraintLayout layoutEnglishEdition = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnglishEdition == null) {
        break missingId;
      }

      id = R.id.layout_grade;
      ConstraintLayout layoutGrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrade == null) {
        break missingId;
      }

      id = R.id.layout_location;
      ConstraintLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // Text views are checked after the layout containers; this order only decides which missing
      // id is reported, not which views are required.
      id = R.id.tv_background;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tv_background_content;
      TextView tvBackgroundContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundContent == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_birthday_content;
      TextView tvBirthdayContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayContent == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_create_child;
      TextView tvCreateChild = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateChild == null) {
        break missingId;
      }

      id = R.id.tv_create_child_hint;
      TextView tvCreateChildHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateChildHint == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_english_edition;
      TextView tvEnglishEdition = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishEdition == null) {
        break missingId;
      }

      id = R.id.tv_english_edition_content;
      TextView tvEnglishEditionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishEditionContent == null) {
        break missingId;
      }

      id = R.id.tv_english_edition_recommend;
      TextView tvEnglishEditionRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishEditionRecommend == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_grade_content;
      TextView tvGradeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeContent == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_content;
      TextView tvLocationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationContent == null) {
        break missingId;
      }

      id = R.id.tv_sex_man;
      TextView tvSexMan = ViewBindings.findChildViewById(rootView, id);
      if (tvSexMan == null) {
        break missingId;
      }

      id = R.id.tv_sex_women;
      TextView tvSexWomen = ViewBindings.findChildViewById(rootView, id);
      if (tvSexWomen == null) {
        break missingId;
      }

      id = R.id.tv_star_birthday;
      TextView tvStarBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvStarBirthday == null) {
        break missingId;
      }

      id = R.id.tv_star_grade;
      TextView tvStarGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvStarGrade == null) {
        break missingId;
      }

      id = R.id.tv_star_name;
      TextView tvStarName = ViewBindings.findChildViewById(rootView, id);
      if (tvStarName == null) {
        break missingId;
      }

      id = R.id.tv_star_sex;
      TextView tvStarSex = ViewBindings.findChildViewById(rootView, id);
      if (tvStarSex == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null; the cast of rootView is the only check on
      // the root itself, and it throws ClassCastException rather than the NullPointerException
      // below.
      return new ActivityChildAccountCreateEditBinding((ConstraintLayout) rootView, childName,
          backgroundArrow, birthdayArrow, childIcon, englishEditionArrow, englishEditionRecommend,
          gradeArrow, locationArrow, toolbarBack, layoutBackground, layoutBirthday,
          layoutEnglishEdition, layoutGrade, layoutLocation, layoutToolbar, tvBackground,
          tvBackgroundContent, tvBirthday, tvBirthdayContent, tvConfirm, tvCreateChild,
          tvCreateChildHint, tvDelete, tvEnglishEdition, tvEnglishEditionContent,
          tvEnglishEditionRecommend, tvGrade, tvGradeContent, tvLocation, tvLocationContent, tvSexMan,
          tvSexWomen, tvStarBirthday, tvStarGrade, tvStarName, tvStarSex);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // tv_confirm is reported with a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a binding with
    // missing views; a missing iv_birthday_arrow, for example, fails on the third lookup after
    // et_child_name and iv_background_arrow were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
