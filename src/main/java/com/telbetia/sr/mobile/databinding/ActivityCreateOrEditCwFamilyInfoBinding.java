/*
 * Gives typed access to the 45 identified views of the activity_create_or_edit_cw_family_info
 * layout under a ConstraintLayout root: an avatar image, a nickname EditText, two text views named
 * for the sexes, six LinearLayout rows with their state, title, hint, note, required-marker and
 * arrow views, and a submit text view. inflate turns the layout into views and passes the root to
 * bind. bind finds each child by id in a fixed order and either builds the binding from all of
 * them or throws, naming the first one missing. Callers then work through the public final fields,
 * which never change after construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_create_or_edit_cw_family_info layout; instances come only from bind().
 */
public final class ActivityCreateOrEditCwFamilyInfoBinding implements ViewBinding {
  /**
   * The root passed to bind, held privately and handed out by getRoot so callers can attach or
   * show the whole layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so a binding always points at the
   * views found when bind ran; if the layout is inflated again, a new binding is needed.
   */
  @NonNull
  public final ImageView ivAvatar;

  /**
   * The only EditText in the binding; every other text view here is a plain TextView, so only this
   * one is typed for editing without a cast.
   */
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final TextView tvNicknameHint;

  /**
   * Six rows are typed as LinearLayout here and below (relationship, grade, face, voiceprint,
   * birthday, link account); their children are reached through the separate fields, not through
   * these containers.
   */
  @NonNull
  public final LinearLayout layoutRelationship;

  @NonNull
  public final LinearLayout layoutGrade;

  /**
   * tvMan and tvWoman are two independent TextViews; nothing in this class links them, so any
   * either-or choice between them must be kept by the code that uses the binding.
   */
  @NonNull
  public final TextView tvMan;

  @NonNull
  public final TextView tvWoman;

  @NonNull
  public final LinearLayout layoutFace;

  @NonNull
  public final LinearLayout layoutVoiceprint;

  @NonNull
  public final LinearLayout layoutBirthday;

  @NonNull
  public final TextView tvFaceHint;

  @NonNull
  public final LinearLayout layoutLinkAccount;

  @NonNull
  public final TextView tvSubmit;

  /**
   * tvLinkState and tvLinkPhone are two TextViews beside the ivLinkArrow image; like the others
   * they are plain handles with no state of their own in this class.
   */
  @NonNull
  public final TextView tvLinkState;

  @NonNull
  public final TextView tvLinkPhone;

  @NonNull
  public final ImageView ivLinkArrow;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvFaceState;

  /**
   * tvBirthday, tvFaceState, tvGrade, tvRelationship and tvVoiceprintState are plain TextView
   * handles; the binding never writes to any view, it only holds references.
   */
  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvRelationship;

  @NonNull
  public final TextView tvVoiceprintState;

  /**
   * From here the fields follow each row's parts in turn, such as a required marker, a title, a
   * hint or note, and an arrow image; each is its own view with its own id and is checked on its
   * own in bind.
   */
  @NonNull
  public final TextView tvNicknameRequired;

  @NonNull
  public final TextView tvSexRequired;

  @NonNull
  public final TextView tvSexTitle;

  @NonNull
  public final TextView tvRelationshipRequired;

  @NonNull
  public final TextView tvRelationshipTitle;

  @NonNull
  public final ImageView ivRelationshipArrow;

  @NonNull
  public final TextView tvFaceRequired;

  @NonNull
  public final TextView tvFaceTitle;

  @NonNull
  public final ImageView ivFaceArrow;

  @NonNull
  public final TextView tvVoiceprintRequired;

  @NonNull
  public final TextView tvVoiceprintTitle;

  @NonNull
  public final TextView tvVoiceprintHint;

  @NonNull
  public final TextView tvVoiceprintNote;

  @NonNull
  public final ImageView ivVoiceprintArrow;

  @NonNull
  public final TextView tvBirthdayRequired;

  @NonNull
  public final TextView tvBirthdayTitle;

  @NonNull
  public final TextView tvBirthdayHint;

  @NonNull
  public final ImageView ivBirthdayArrow;

  @NonNull
  public final TextView tvGradeRequired;

  @NonNull
  public final TextView tvGradeTitle;

  @NonNull
  public final TextView tvGradeHint;

  @NonNull
  public final ImageView ivGradeArrow;

  @NonNull
  public final TextView tvLinkAccountTitle;

  @NonNull
  public final TextView tvLinkAccountNote;

  /**
   * Private, so the only way to get a binding is through bind, directly or via inflate, which
   * supplies all 45 child views already checked as non-null.
   */
  private ActivityCreateOrEditCwFamilyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar, @NonNull EditText etNickname, @NonNull TextView tvNicknameHint, @NonNull LinearLayout layoutRelationship, @NonNull LinearLayout layoutGrade, @NonNull TextView tvMan, @NonNull TextView tvWoman, @NonNull LinearLayout layoutFace, @NonNull LinearLayout layoutVoiceprint, @NonNull LinearLayout layoutBirthday, @NonNull TextView tvFaceHint, @NonNull LinearLayout layoutLinkAccount, @NonNull TextView tvSubmit, @NonNull TextView tvLinkState, @NonNull TextView tvLinkPhone, @NonNull ImageView ivLinkArrow, @NonNull TextView tvBirthday, @NonNull TextView tvFaceState, @NonNull TextView tvGrade, @NonNull TextView tvRelationship, @NonNull TextView tvVoiceprintState, @NonNull TextView tvNicknameRequired, @NonNull TextView tvSexRequired, @NonNull TextView tvSexTitle, @NonNull TextView tvRelationshipRequired, @NonNull TextView tvRelationshipTitle, @NonNull ImageView ivRelationshipArrow, @NonNull TextView tvFaceRequired, @NonNull TextView tvFaceTitle, @NonNull ImageView ivFaceArrow, @NonNull TextView tvVoiceprintRequired, @NonNull TextView tvVoiceprintTitle, @NonNull TextView tvVoiceprintHint, @NonNull TextView tvVoiceprintNote, @NonNull ImageView ivVoiceprintArrow, @NonNull TextView tvBirthdayRequired, @NonNull TextView tvBirthdayTitle, @NonNull TextView tvBirthdayHint, @NonNull ImageView ivBirthdayArrow, @NonNull TextView tvGradeRequired, @NonNull TextView tvGradeTitle, @NonNull TextView tvGradeHint, @NonNull ImageView ivGradeArrow, @NonNull TextView tvLinkAccountTitle, @NonNull TextView tvLinkAccountNote) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.etNickname = etNickname;
    this.tvNicknameHint = tvNicknameHint;
    this.layoutRelationship = layoutRelationship;
    this.layoutGrade = layoutGrade;
    this.tvMan = tvMan;
    this.tvWoman = tvWoman;
    this.layoutFace = layoutFace;
    this.layoutVoiceprint = layoutVoiceprint;
    this.layoutBirthday = layoutBirthday;
    this.tvFaceHint = tvFaceHint;
    this.layoutLinkAccount = layoutLinkAccount;
    this.tvSubmit = tvSubmit;
    this.tvLinkState = tvLinkState;
    this.tvLinkPhone = tvLinkPhone;
    this.ivLinkArrow = ivLinkArrow;
    this.tvBirthday = tvBirthday;
    this.tvFaceState = tvFaceState;
    this.tvGrade = tvGrade;
    this.tvRelationship = tvRelationship;
    this.tvVoiceprintState = tvVoiceprintState;
    this.tvNicknameRequired = tvNicknameRequired;
    this.tvSexRequired = tvSexRequired;
    this.tvSexTitle = tvSexTitle;
    this.tvRelationshipRequired = tvRelationshipRequired;
    this.tvRelationshipTitle = tvRelationshipTitle;
    this.ivRelationshipArrow = ivRelationshipArrow;
    this.tvFaceRequired = tvFaceRequired;
    this.tvFaceTitle = tvFaceTitle;
    this.ivFaceArrow = ivFaceArrow;
    this.tvVoiceprintRequired = tvVoiceprintRequired;
    this.tvVoiceprintTitle = tvVoiceprintTitle;
    this.tvVoiceprintHint = tvVoiceprintHint;
    this.tvVoiceprintNote = tvVoiceprintNote;
    this.ivVoiceprintArrow = ivVoiceprintArrow;
    this.tvBirthdayRequired = tvBirthdayRequired;
    this.tvBirthdayTitle = tvBirthdayTitle;
    this.tvBirthdayHint = tvBirthdayHint;
    this.ivBirthdayArrow = ivBirthdayArrow;
    this.tvGradeRequired = tvGradeRequired;
    this.tvGradeTitle = tvGradeTitle;
    this.tvGradeHint = tvGradeHint;
    this.ivGradeArrow = ivGradeArrow;
    this.tvLinkAccountTitle = tvLinkAccountTitle;
    this.tvLinkAccountNote = tvLinkAccountNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as the ConstraintLayout that bind cast it to, narrower than the View the
    // ViewBinding interface promises.
    return rootView;
  }

  @NonNull
  public static ActivityCreateOrEditCwFamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root then has no layout params from a container
    // and is attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateOrEditCwFamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent, when given, only supplies layout
    // params; attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_or_edit_cw_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so a layout missing any required id
    // fails here with the exception from bind.
    return bind(root);
  }

  @NonNull
  public static ActivityCreateOrEditCwFamilyInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView but not rootView itself. Each lookup
      // first stores its id, so when a view is missing, id already names it at the break; the
      // order of lookups decides which id is reported if several are missing, for example
      // iv_avatar before et_nickname.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      // The lookup result is cast to the declared type at this assignment, so an et_nickname that
      // is not an EditText fails with ClassCastException here rather than with the missing-view
      // message.
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_hint;
      TextView tvNicknameHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameHint == null) {
        break missingId;
      }

      id = R.id.layout_relationship;
      LinearLayout layoutRelationship = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelationship == null) {
        break missingId;
      }

      id = R.id.layout_grade;
      LinearLayout layoutGrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrade == null) {
        break missingId;
      }

      id = R.id.tv_man;
      TextView tvMan = ViewBindings.findChildViewById(rootView, id);
      if (tvMan == null) {
        break missingId;
      }

      id = R.id.tv_woman;
      TextView tvWoman = ViewBindings.findChildViewById(rootView, id);
      if (tvWoman == null) {
        break missingId;
      }

      // The face, voiceprint and birthday rows are looked up as LinearLayout one after another; a
      // layout that drops any of them stops bind at that row.
      id = R.id.layout_face;
      LinearLayout layoutFace = ViewBindings.findChildViewById(rootView, id);
      if (layoutFace == null) {
        break missingId;
      }

      id = R.id.layout_voiceprint;
      LinearLayout layoutVoiceprint = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceprint == null) {
        break missingId;
      }

      id = R.id.layout_birthday;
      LinearLayout layoutBirthday = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthday == null) {
        break missingId;
      }

      id = R.id.tv_face_hint;
      TextView tvFaceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceHint == null) {
        break missingId;
      }

      id = R.id.layout_link_account;
      LinearLayout layoutLinkAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkAccount == null) {
        break missingId;
      }

      // tv_submit is required like every other id here; bind has no optional views, so a layout
      // variant without it cannot be bound.
      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_link_state;
      TextView tvLinkState = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkState == null) {
        break missingId;
      }

      id = R.id.tv_link_phone;
      TextView tvLinkPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkPhone == null) {
        break missingId;
      }

      id = R.id.iv_link_arrow;
      ImageView ivLinkArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkArrow == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_face_state;
      TextView tvFaceState = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceState == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_relationship;
      TextView tvRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationship == null) {
        break missingId;
      }

      id = R.id.tv_voiceprint_state;
      TextView tvVoiceprintState = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceprintState == null) {
        break missingId;
      }

      // The required markers and titles start here; lookups run in the same order as the fields
      // and constructor parameters are declared, so the three lists line up.
      id = R.id.tv_nickname_required;
      TextView tvNicknameRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameRequired == null) {
        break missingId;
      }

      id = R.id.tv_sex_required;
      TextView tvSexRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvSexRequired == null) {
        break missingId;
      }

      id = R.id.tv_sex_title;
      TextView tvSexTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSexTitle == null) {
        break missingId;
      }

      id = R.id.tv_relationship_required;
      TextView tvRelationshipRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationshipRequired == null) {
        break missingId;
      }

      id = R.id.tv_relationship_title;
      TextView tvRelationshipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationshipTitle == null) {
        break missingId;
      }

      id = R.id.iv_relationship_arrow;
      ImageView ivRelationshipArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRelationshipArrow == null) {
        break missingId;
      }

      id = R.id.tv_face_required;
      TextView tvFaceRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceRequired == null) {
        break missingId;
      }

      id = R.id.tv_face_title;
      TextView tvFaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceTitle == null) {
        break missingId;
      }

      id = R.id.iv_face_arrow;
      ImageView ivFaceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceArrow == null) {
        break missingId;
      }

      id = R.id.tv_voiceprint_required;
      TextView tvVoiceprintRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceprintRequired == null) {
        break missingId;
      }

      id = R.id.tv_voiceprint_title;
      TextView tvVoiceprintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceprintTitle == null) {
        break missingId;
      }

      id = R.id.tv_voiceprint_hint;
      TextView tvVoiceprintHint = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceprintHint == null) {
        break missingId;
      }

      id = R.id.tv_voiceprint_note;
      TextView tvVoiceprintNote = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceprintNote == null) {
        break missingId;
      }

      id = R.id.iv_voiceprint_arrow;
      ImageView ivVoiceprintArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceprintArrow == null) {
        break missingId;
      }

      id = R.id.tv_birthday_required;
      TextView tvBirthdayRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayRequired == null) {
        break missingId;
      }

      id = R.id.tv_birthday_title;
      TextView tvBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayTitle == null) {
        break missingId;
      }

      // The birthday row's hint and arrow follow its title; the grade row repeats the same pattern
      // of required marker, title, hint and arrow next.
      id = R.id.tv_birthday_hint;
      TextView tvBirthdayHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayHint == null) {
        break missingId;
      }

      id = R.id.iv_birthday_arrow;
      ImageView ivBirthdayArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBirthdayArrow == null) {
        break missingId;
      }

      id = R.id.tv_grade_required;
      TextView tvGradeRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeRequired == null) {
        break missingId;
      }

      id = R.id.tv_grade_title;
      TextView tvGradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeTitle == null) {
        break missingId;
      }

      id = R.id.tv_grade_hint;
      TextView tvGradeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeHint == null) {
        break missingId;
      }

      id = R.id.iv_grade_arrow;
      ImageView ivGradeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGradeArrow == null) {
        break missingId;
      }

      id = R.id.tv_link_account_title;
      TextView tvLinkAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkAccountTitle == null) {
        break missingId;
      }

      // The last lookup; once it passes, every one of the 45 required views has been found.
      id = R.id.tv_link_account_note;
      TextView tvLinkAccountNote = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkAccountNote == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The cast needs the root itself to be a
      // ConstraintLayout, else ClassCastException is thrown; because it comes after the child
      // checks, a missing child is reported first.
      return new ActivityCreateOrEditCwFamilyInfoBinding((ConstraintLayout) rootView, ivAvatar, etNickname, tvNicknameHint, layoutRelationship, layoutGrade, tvMan, tvWoman, layoutFace, layoutVoiceprint, layoutBirthday, tvFaceHint, layoutLinkAccount, tvSubmit, tvLinkState, tvLinkPhone, ivLinkArrow, tvBirthday, tvFaceState, tvGrade, tvRelationship, tvVoiceprintState, tvNicknameRequired, tvSexRequired, tvSexTitle, tvRelationshipRequired, tvRelationshipTitle, ivRelationshipArrow, tvFaceRequired, tvFaceTitle, ivFaceArrow, tvVoiceprintRequired, tvVoiceprintTitle, tvVoiceprintHint, tvVoiceprintNote, ivVoiceprintArrow, tvBirthdayRequired, tvBirthdayTitle, tvBirthdayHint, ivBirthdayArrow, tvGradeRequired, tvGradeTitle, tvGradeHint, ivGradeArrow, tvLinkAccountTitle, tvLinkAccountNote);
    }
    // Turns the stored id into its full resource name, of the form package:id/tv_grade_hint when
    // that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a fully populated binding or throws this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
