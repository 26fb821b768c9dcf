/*
 * Holds typed references to the views of the activity_user_info layout, so callers reach them
 * through fields instead of repeated id lookups. Instances come only from bind, either called
 * directly or through one of the two inflate overloads. inflate builds the view tree from
 * R.layout.activity_user_info, bind searches that tree for 78 required child ids in a fixed order,
 * and the private constructor stores what was found. Because bind returns nothing until every
 * lookup succeeds, each public field of a returned binding refers to a view inside getRoot(). The
 * first id that is not found stops binding with a NullPointerException naming that resource.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Implements ViewBinding so generic code can get the root view through getRoot(). The class is
 * final and its constructor private, so bind is the one place that decides whether a view tree is
 * complete enough to wrap.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Root of the inflated or bound tree, kept private and exposed only through getRoot(). bind
   * casts the view it receives to ConstraintLayout only when it builds the binding, so a root of
   * another type fails with ClassCastException, and only after all child lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Image views start here. Each field is filled from the iv_ id bind pairs with it, for example
   * carClientIcon from R.id.iv_car_client. The fields are final and set once in the constructor,
   * so they keep pointing at the views found at bind time even if the tree is later changed.
   */
  @NonNull
  public final ImageView carClientIcon;

  @NonNull
  public final ImageView carClientArrowIcon;

  @NonNull
  public final ImageView deleteAccountIcon;

  @NonNull
  public final ImageView deleteAccountArrowIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView extendFunctionsIcon;

  @NonNull
  public final ImageView extendFunctionsArrowIcon;

  /**
   * line1Icon, line2Icon and line3Icon come from iv_line_1, iv_line_2 and iv_line_3. They are
   * plain ImageView references like their neighbours and get no special handling here.
   */
  @NonNull
  public final ImageView line1Icon;

  @NonNull
  public final ImageView line2Icon;

  @NonNull
  public final ImageView line3Icon;

  @NonNull
  public final ImageView modifyAccountIcon;

  @NonNull
  public final ImageView modifyAccountArrowIcon;

  @NonNull
  public final ImageView modifyPasswordIcon;

  @NonNull
  public final ImageView modifyPasswordArrowIcon;

  @NonNull
  public final ImageView myChildAccountsIcon;

  @NonNull
  public final ImageView myChildAccountsArrowIcon;

  /**
   * Unlike the neighbouring icons, this field and the other two notification fields are typed
   * EnhancedImageView. The view under iv_my_child_accounts_notification must be that class or a
   * subclass; an ordinary ImageView under that id makes the typed assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final EnhancedImageView myChildAccountsNotificationIcon;

  @NonNull
  public final ImageView myCwFamiliesIcon;

  @NonNull
  public final ImageView myCwFamiliesArrowIcon;

  @NonNull
  public final EnhancedImageView myCwFamiliesNotificationIcon;

  @NonNull
  public final ImageView myFamiliesIcon;

  @NonNull
  public final ImageView myFamiliesArrowIcon;

  @NonNull
  public final EnhancedImageView myFamiliesNotificationIcon;

  /**
   * Filled from R.id.iv_no_account_icon, whose resource name ends in _icon while the field name
   * drops the iv_ prefix. Field names and ids are paired only by the explicit R.id reference in
   * bind, not by any naming rule.
   */
  @NonNull
  public final ImageView noAccountIcon;

  @NonNull
  public final ImageView personalInfoListIcon;

  @NonNull
  public final ImageView personalInfoListArrowIcon;

  @NonNull
  public final ImageView privacyPolicyBriefIcon;

  @NonNull
  public final ImageView privacyPolicyBriefArrowIcon;

  @NonNull
  public final ImageView systemPermissionsIcon;

  @NonNull
  public final ImageView systemPermissionsArrowIcon;

  @NonNull
  public final ImageView thirdPartyShareIcon;

  @NonNull
  public final ImageView thirdPartyShareArrowIcon;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final ImageView viewPersonalInfoIcon;

  @NonNull
  public final ImageView viewPersonalInfoArrowIcon;

  /**
   * Container layouts begin here, each filled from a layout_ id, for example carClientLayout from
   * R.id.layout_car_client. They are typed ConstraintLayout, so each matching view in the layout
   * resource must be a ConstraintLayout or subclass for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout carClientLayout;

  @NonNull
  public final ConstraintLayout deleteAccountLayout;

  @NonNull
  public final ConstraintLayout extendFunctionsLayout;

  @NonNull
  public final ConstraintLayout modifyAccountLayout;

  @NonNull
  public final ConstraintLayout modifyPasswordLayout;

  @NonNull
  public final ConstraintLayout myChildAccountsLayout;

  @NonNull
  public final ConstraintLayout myCwFamiliesLayout;

  @NonNull
  public final ConstraintLayout myFamiliesLayout;

  @NonNull
  public final ConstraintLayout noAccountLayout;

  @NonNull
  public final ConstraintLayout personalInfoListLayout;

  @NonNull
  public final ConstraintLayout privacyPolicyBriefLayout;

  @NonNull
  public final ConstraintLayout systemPermissionsLayout;

  @NonNull
  public final ConstraintLayout thirdPartyShareLayout;

  /**
   * Filled from R.id.layout_user_icon_name. Like every other layout field, it is only a reference;
   * bind never searches inside it for the views it holds.
   */
  @NonNull
  public final ConstraintLayout userIconNameLayout;

  @NonNull
  public final ConstraintLayout viewPersonalInfoLayout;

  /**
   * Text views begin here, each filled from a tv_ id, for example accountSettingText from
   * R.id.tv_account_setting. Because the check in bind is a typed assignment, any TextView
   * subclass such as Button or EditText under these ids also satisfies it.
   */
  @NonNull
  public final TextView accountSettingText;

  @NonNull
  public final TextView carClientText;

  @NonNull
  public final TextView carClientStateText;

  @NonNull
  public final TextView childPrivacyPolicyText;

  @NonNull
  public final TextView dataSettingText;

  @NonNull
  public final TextView deleteAccountText;

  @NonNull
  public final TextView extendFunctionsText;

  @NonNull
  public final TextView icpText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final TextView modifyAccountText;

  @NonNull
  public final TextView modifyAccountUserPhoneText;

  @NonNull
  public final TextView modifyPasswordText;

  @NonNull
  public final TextView myChildAccountsText;

  /**
   * A TextView like the other count fields. Numbers placed here need converting to a CharSequence
   * first: TextView.setText(int) treats its argument as a string resource id, not as a number to
   * display.
   */
  @NonNull
  public final TextView myChildAccountsCountText;

  @NonNull
  public final TextView myCwFamiliesText;

  @NonNull
  public final TextView myCwFamiliesCountText;

  @NonNull
  public final TextView myFamiliesText;

  @NonNull
  public final TextView myFamiliesCountText;

  @NonNull
  public final TextView personalInfoListText;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final TextView privacyPolicyBriefText;

  @NonNull
  public final TextView privacySettingText;

  @NonNull
  public final TextView systemPermissionsText;

  @NonNull
  public final TextView thirdPartyShareText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView userServiceProtocolText;

  @NonNull
  public final TextView viewPersonalInfoText;

  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView carClientIcon,
      @NonNull ImageView carClientArrowIcon, @NonNull ImageView deleteAccountIcon,
      @NonNull ImageView deleteAccountArrowIcon, @NonNull ImageView editIcon,
      @NonNull ImageView extendFunctionsIcon, @NonNull ImageView extendFunctionsArrowIcon,
      @NonNull ImageView line1Icon, @NonNull ImageView line2Icon, @NonNull ImageView line3Icon,
      @NonNull ImageView modifyAccountIcon, @NonNull ImageView modifyAccountArrowIcon,
      @NonNull ImageView modifyPasswordIcon, @NonNull ImageView modifyPasswordArrowIcon,
      @NonNull ImageView myChildAccountsIcon, @NonNull ImageView myChildAccountsArrowIcon,
      @NonNull EnhancedImageView myChildAccountsNotificationIcon, @NonNull ImageView myCwFamiliesIcon,
      @NonNull ImageView myCwFamiliesArrowIcon,
      @NonNull EnhancedImageView myCwFamiliesNotificationIcon, @NonNull ImageView myFamiliesIcon,
      @NonNull ImageView myFamiliesArrowIcon, @NonNull EnhancedImageView myFamiliesNotificationIcon,
      @NonNull ImageView noAccountIcon, @NonNull ImageView personalInfoListIcon,
      @NonNull ImageView personalInfoListArrowIcon, @NonNull ImageView privacyPolicyBriefIcon,
      @NonNull ImageView privacyPolicyBriefArrowIcon, @NonNull ImageView systemPermissionsIcon,
      @NonNull ImageView systemPermissionsArrowIcon, @NonNull ImageView thirdPartyShareIcon,
      @NonNull ImageView thirdPartyShareArrowIcon, @NonNull ImageView userIcon,
      @NonNull ImageView viewPersonalInfoIcon, @NonNull ImageView viewPersonalInfoArrowIcon,
      @NonNull ConstraintLayout carClientLayout, @NonNull ConstraintLayout deleteAccountLayout,
      @NonNull ConstraintLayout extendFunctionsLayout,
      @NonNull ConstraintLayout modifyAccountLayout,
      @NonNull ConstraintLayout modifyPasswordLayout,
      @NonNull ConstraintLayout myChildAccountsLayout,
      @NonNull ConstraintLayout myCwFamiliesLayout, @NonNull ConstraintLayout myFamiliesLayout,
      @NonNull ConstraintLayout noAccountLayout,
      @NonNull ConstraintLayout personalInfoListLayout,
      @NonNull ConstraintLayout privacyPolicyBriefLayout,
      @NonNull ConstraintLayout systemPermissionsLayout,
      @NonNull ConstraintLayout thirdPartyShareLayout,
      @NonNull ConstraintLayout userIconNameLayout,
      @NonNull ConstraintLayout viewPersonalInfoLayout,
      @NonNull TextView accountSettingText, @NonNull TextView carClientText,
      @NonNull TextView carClientStateText, @NonNull TextView childPrivacyPolicyText,
      @NonNull TextView dataSettingText, @NonNull TextView deleteAccountText,
      @NonNull TextView extendFunctionsText, @NonNull TextView icpText, @NonNull TextView loginText,
      @NonNull TextView logoutText, @NonNull TextView modifyAccountText,
      @NonNull TextView modifyAccountUserPhoneText, @NonNull TextView modifyPasswordText,
      @NonNull TextView myChildAccountsText, @NonNull TextView myChildAccountsCountText,
      @NonNull TextView myCwFamiliesText, @NonNull TextView myCwFamiliesCountText,
      @NonNull TextView myFamiliesText, @NonNull TextView myFamiliesCountText,
      @NonNull TextView personalInfoListText, @NonNull TextView privacyPolicyText,
      @NonNull TextView privacyPolicyBriefText, @NonNull TextView privacySettingText,
      @NonNull TextView systemPermissionsText, @NonNull TextView thirdPartyShareText,
      @NonNull TextView userNameText, @NonNull TextView userServiceProtocolText,
      @NonNull TextView viewPersonalInfoText) {
    // rootView arrives already cast to ConstraintLayout. The remaining assignments copy each found
    // view into the field of the same name.
    this.rootView = rootView;
    this.carClientIcon = carClientIcon;
    this.carClientArrowIcon = carClientArrowIcon;
    this.deleteAccountIcon = deleteAccountIcon;
    this.deleteAccountArrowIcon = deleteAccountArrowIcon;
    this.editIcon = editIcon;
    this.extendFunctionsIcon = extendFunctionsIcon;
    this.extendFunctionsArrowIcon = extendFunctionsArrowIcon;
    this.line1Icon = line1Icon;
    this.line2Icon = line2Icon;
    this.line3Icon = line3Icon;
    this.modifyAccountIcon = modifyAccountIcon;
    this.modifyAccountArrowIcon = modifyAccountArrowIcon;
    this.modifyPasswordIcon = modifyPasswordIcon;
    this.modifyPasswordArrowIcon = modifyPasswordArrowIcon;
    this.myChildAccountsIcon = myChildAccountsIcon;
    this.myChildAccountsArrowIcon = myChildAccountsArrowIcon;
    this.myChildAccountsNotificationIcon = myChildAccountsNotificationIcon;
    this.myCwFamiliesIcon = myCwFamiliesIcon;
    this.myCwFamiliesArrowIcon = myCwFamiliesArrowIcon;
    this.myCwFamiliesNotificationIcon = myCwFamiliesNotificationIcon;
    this.myFamiliesIcon = myFamiliesIcon;
    this.myFamiliesArrowIcon = myFamiliesArrowIcon;
    this.myFamiliesNotificationIcon = myFamiliesNotificationIcon;
    this.noAccountIcon = noAccountIcon;
    this.personalInfoListIcon = personalInfoListIcon;
    this.personalInfoListArrowIcon = personalInfoListArrowIcon;
    this.privacyPolicyBriefIcon = privacyPolicyBriefIcon;
    this.privacyPolicyBriefArrowIcon = privacyPolicyBriefArrowIcon;
    this.systemPermissionsIcon = systemPermissionsIcon;
    this.systemPermissionsArrowIcon = systemPermissionsArrowIcon;
    this.thirdPartyShareIcon = thirdPartyShareIcon;
    this.thirdPartyShareArrowIcon = thirdPartyShareArrowIcon;
    this.userIcon = userIcon;
    this.viewPersonalInfoIcon = viewPersonalInfoIcon;
    this.viewPersonalInfoArrowIcon = viewPersonalInfoArrowIcon;
    this.carClientLayout = carClientLayout;
    this.deleteAccountLayout = deleteAccountLayout;
    this.extendFunctionsLayout = extendFunctionsLayout;
    this.modifyAccountLayout = modifyAccountLayout;
    this.modifyPasswordLayout = modifyPasswordLayout;
    this.myChildAccountsLayout = myChildAccountsLayout;
    this.myCwFamiliesLayout = myCwFamiliesLayout;
    this.myFamiliesLayout = myFamiliesLayout;
    this.noAccountLayout = noAccountLayout;
    this.personalInfoListLayout = personalInfoListLayout;
    this.privacyPolicyBriefLayout = privacyPolicyBriefLayout;
    this.systemPermissionsLayout = systemPermissionsLayout;
    this.thirdPartyShareLayout = thirdPartyShareLayout;
    this.userIconNameLayout = userIconNameLayout;
    this.viewPersonalInfoLayout = viewPersonalInfoLayout;
    this.accountSettingText = accountSettingText;
    this.carClientText = carClientText;
    this.carClientStateText = carClientStateText;
    this.childPrivacyPolicyText = childPrivacyPolicyText;
    this.dataSettingText = dataSettingText;
    this.deleteAccountText = deleteAccountText;
    this.extendFunctionsText = extendFunctionsText;
    this.icpText = icpText;
    this.loginText = loginText;
    this.logoutText = logoutText;
    this.modifyAccountText = modifyAccountText;
    this.modifyAccountUserPhoneText = modifyAccountUserPhoneText;
    this.modifyPasswordText = modifyPasswordText;
    this.myChildAccountsText = myChildAccountsText;
    this.myChildAccountsCountText = myChildAccountsCountText;
    this.myCwFamiliesText = myCwFamiliesText;
    this.myCwFamiliesCountText = myCwFamiliesCountText;
    this.myFamiliesText = myFamiliesText;
    this.myFamiliesCountText = myFamiliesCountText;
    this.personalInfoListText = personalInfoListText;
    this.privacyPolicyText = privacyPolicyText;
    this.privacyPolicyBriefText = privacyPolicyBriefText;
    this.privacySettingText = privacySettingText;
    this.systemPermissionsText = systemPermissionsText;
    this.thirdPartyShareText = thirdPartyShareText;
    this.userNameText = userNameText;
    this.userServiceProtocolText = userServiceProtocolText;
    // Last assignment. From here on every public field is set, and since all are final none can be
    // reassigned.
    this.viewPersonalInfoText = viewPersonalInfoText;
  }

  /**
   * Satisfies ViewBinding by returning the stored root itself. Anything done to it, such as
   * attaching it to a window or removing it from a parent, applies to the tree that all the bound
   * fields live in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root belongs to no ViewGroup. With
   * no parent, the root's layout parameters are not resolved against one; the caller must attach
   * getRoot() itself.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true, addView is called on parent,
   * and a null parent throws NullPointerException. With a non-null parent and false, the parent
   * only supplies LayoutParams and the root is left detached.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, even when the caller asked to attach. When
    // LayoutInflater attaches, it returns the parent instead of the new root. Passing false keeps
    // root pointing at the layout's own top view, which bind needs as its search start and as the
    // ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    // Attaching happens here, after inflation, by appending root as the last child of parent. It
    // runs before bind, so if bind then throws, root is already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree and throws if any required id is absent. Callers of
    // inflate therefore get the same all-or-nothing result as direct callers of bind.
    return bind(root);
  }

  /**
   * Wraps a view tree that already exists without inflating anything. rootView must be a
   * ConstraintLayout, and each of the 78 ids must be found below it.
   * ViewBindings.findChildViewById searches only rootView's children and their descendants, never
   * rootView itself, and returns null at once when rootView is not a ViewGroup. A root that is a
   * plain View therefore fails at the first lookup, naming iv_car_client.
   */
  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The labelled block gives a single exit for every failed lookup. break missingId jumps past
    // the return to the error code after the block, with id still holding the value from the
    // lookup that failed. The block ends in a return, so code after it runs only after a break.
    missingId: {
      // Lookups run in a fixed order: image views, then layouts, then text views. Only the first
      // missing id is reported. If both iv_car_client and tv_login were absent, the exception
      // would name iv_car_client, and tv_login would never be checked.
      id = R.id.iv_car_client;
      // The generic return type is inferred from the declared variable. A view of an unrelated
      // class under this id therefore throws ClassCastException at this assignment; it does not
      // return null and does not reach the missing-id path.
      ImageView carClientIcon = ViewBindings.findChildViewById(rootView, id);
      if (carClientIcon == null) {
        break missingId;
      }

      id = R.id.iv_car_client_arrow;
      ImageView carClientArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (carClientArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_delete_account;
      ImageView deleteAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountIcon == null) {
        break missingId;
      }

      id = R.id.iv_delete_account_arrow;
      ImageView deleteAccountArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.iv_extend_functions;
      ImageView extendFunctionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (extendFunctionsIcon == null) {
        break missingId;
      }

      id = R.id.iv_extend_functions_arrow;
      ImageView extendFunctionsArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (extendFunctionsArrowIcon == null) {
        break missingId;
      }

      // If an id occurs more than once in the tree, the lookup returns the first match while
      // walking rootView's children in order. Only that one instance is bound to the field, and
      // the others stay unreachable through this binding.
      id = R.id.iv_line_1;
      ImageView line1Icon = ViewBindings.findChildViewById(rootView, id);
      if (line1Icon == null) {
        break missingId;
      }

      id = R.id.iv_line_2;
      ImageView line2Icon = ViewBindings.findChildViewById(rootView, id);
      if (line2Icon == null) {
        break missingId;
      }

      id = R.id.iv_line_3;
      ImageView line3Icon = ViewBindings.findChildViewById(rootView, id);
      if (line3Icon == null) {
        break missingId;
      }

      id = R.id.iv_modify_account;
      ImageView modifyAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (modifyAccountIcon == null) {
        break missingId;
      }

      id = R.id.iv_modify_account_arrow;
      ImageView modifyAccountArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (modifyAccountArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_modify_password;
      ImageView modifyPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordIcon == null) {
        break missingId;
      }

      id = R.id.iv_modify_password_arrow;
      ImageView modifyPasswordArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_child_accounts;
      ImageView myChildAccountsIcon = ViewBindings.findChildViewById(rootView, id);
      if (myChildAccountsIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_child_accounts_arrow;
      ImageView myChildAccountsArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (myChildAccountsArrowIcon == null) {
        break missingId;
      }

      // The first of three lookups typed EnhancedImageView rather than ImageView. The id must
      // resolve to that class or a subclass, or the typed assignment throws ClassCastException
      // before the null check runs.
      id = R.id.iv_my_child_accounts_notification;
      EnhancedImageView myChildAccountsNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myChildAccountsNotificationIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_cw_families;
      ImageView myCwFamiliesIcon = ViewBindings.findChildViewById(rootView, id);
      if (myCwFamiliesIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_cw_families_arrow;
      ImageView myCwFamiliesArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (myCwFamiliesArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_cw_families_notification;
      EnhancedImageView myCwFamiliesNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myCwFamiliesNotificationIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_families;
      ImageView myFamiliesIcon = ViewBindings.findChildViewById(rootView, id);
      if (myFamiliesIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_families_arrow;
      ImageView myFamiliesArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (myFamiliesArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_families_notification;
      EnhancedImageView myFamiliesNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myFamiliesNotificationIcon == null) {
        break missingId;
      }

      // The id carries an _icon suffix the field lacks. Renaming the view in the layout means
      // changing this exact R.id reference; the field name plays no part in the lookup.
      id = R.id.iv_no_account_icon;
      ImageView noAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (noAccountIcon == null) {
        break missingId;
      }

      id = R.id.iv_personal_info_list;
      ImageView personalInfoListIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoListIcon == null) {
        break missingId;
      }

      id = R.id.iv_personal_info_list_arrow;
      ImageView personalInfoListArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoListArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_privacy_policy_brief;
      ImageView privacyPolicyBriefIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBriefIcon == null) {
        break missingId;
      }

      id = R.id.iv_privacy_policy_brief_arrow;
      ImageView privacyPolicyBriefArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBriefArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_system_permissions;
      ImageView systemPermissionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (systemPermissionsIcon == null) {
        break missingId;
      }

      id = R.id.iv_system_permissions_arrow;
      ImageView systemPermissionsArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (systemPermissionsArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_third_party_share;
      ImageView thirdPartyShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyShareIcon == null) {
        break missingId;
      }

      id = R.id.iv_third_party_share_arrow;
      ImageView thirdPartyShareArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyShareArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.iv_view_personal_info;
      ImageView viewPersonalInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonalInfoIcon == null) {
        break missingId;
      }

      id = R.id.iv_view_personal_info_arrow;
      ImageView viewPersonalInfoArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonalInfoArrowIcon == null) {
        break missingId;
      }

      // Layout lookups start here. Reaching this point means all 35 image-view lookups have
      // succeeded, so a missing layout id is reported only when every image id was present.
      id = R.id.layout_car_client;
      ConstraintLayout carClientLayout = ViewBindings.findChildViewById(rootView, id);
      if (carClientLayout == null) {
        break missingId;
      }

      id = R.id.layout_delete_account;
      ConstraintLayout deleteAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLayout == null) {
        break missingId;
      }

      id = R.id.layout_extend_functions;
      ConstraintLayout extendFunctionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (extendFunctionsLayout == null) {
        break missingId;
      }

      id = R.id.layout_modify_account;
      ConstraintLayout modifyAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (modifyAccountLayout == null) {
        break missingId;
      }

      id = R.id.layout_modify_password;
      ConstraintLayout modifyPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordLayout == null) {
        break missingId;
      }

      id = R.id.layout_my_child_accounts;
      ConstraintLayout myChildAccountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (myChildAccountsLayout == null) {
        break missingId;
      }

      id = R.id.layout_my_cw_families;
      ConstraintLayout myCwFamiliesLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCwFamiliesLayout == null) {
        break missingId;
      }

      id = R.id.layout_my_families;
      ConstraintLayout myFamiliesLayout = ViewBindings.findChildViewById(rootView, id);
      if (myFamiliesLayout == null) {
        break missingId;
      }

      id = R.id.layout_no_account;
      ConstraintLayout noAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAccountLayout == null) {
        break missingId;
      }

      id = R.id.layout_personal_info_list;
      ConstraintLayout personalInfoListLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoListLayout == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy_brief;
      ConstraintLayout privacyPolicyBriefLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBriefLayout == null) {
        break missingId;
      }

      id = R.id.layout_system_permissions;
      ConstraintLayout systemPermissionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemPermissionsLayout == null) {
        break missingId;
      }

      id = R.id.layout_third_party_share;
      ConstraintLayout thirdPartyShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyShareLayout == null) {
        break missingId;
      }

      id = R.id.layout_user_icon_name;
      ConstraintLayout userIconNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userIconNameLayout == null) {
        break missingId;
      }

      id = R.id.layout_view_personal_info;
      ConstraintLayout viewPersonalInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonalInfoLayout == null) {
        break missingId;
      }

      // Text-view lookups start here and cover the remaining 28 ids. The layouts found above are
      // not used as search roots: every search starts again from rootView, so a text view counts
      // as found wherever it sits below the root.
      id = R.id.tv_account_setting;
      TextView accountSettingText = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingText == null) {
        break missingId;
      }

      id = R.id.tv_car_client;
      TextView carClientText = ViewBindings.findChildViewById(rootView, id);
      if (carClientText == null) {
        break missingId;
      }

      id = R.id.tv_car_client_state;
      TextView carClientStateText = ViewBindings.findChildViewById(rootView, id);
      if (carClientStateText == null) {
        break missingId;
      }

      id = R.id.tv_child_privacy_policy;
      TextView childPrivacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (childPrivacyPolicyText == null) {
        break missingId;
      }

      id = R.id.tv_data_setting;
      TextView dataSettingText = ViewBindings.findChildViewById(rootView, id);
      if (dataSettingText == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      TextView deleteAccountText = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountText == null) {
        break missingId;
      }

      id = R.id.tv_extend_functions;
      TextView extendFunctionsText = ViewBindings.findChildViewById(rootView, id);
      if (extendFunctionsText == null) {
        break missingId;
      }

      id = R.id.tv_icp;
      TextView icpText = ViewBindings.findChildViewById(rootView, id);
      if (icpText == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      id = R.id.tv_modify_account;
      TextView modifyAccountText = ViewBindings.findChildViewById(rootView, id);
      if (modifyAccountText == null) {
        break missingId;
      }

      id = R.id.tv_modify_account_user_phone;
      TextView modifyAccountUserPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (modifyAccountUserPhoneText == null) {
        break missingId;
      }

      id = R.id.tv_modify_password;
      TextView modifyPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordText == null) {
        break missingId;
      }

      id = R.id.tv_my_child_accounts;
      TextView myChildAccountsText = ViewBindings.findChildViewById(rootView, id);
      if (myChildAccountsText == null) {
        break missingId;
      }

      id = R.id.tv_my_child_accounts_count;
      TextView myChildAccountsCountText = ViewBindings.findChildViewById(rootView, id);
      if (myChildAccountsCountText == null) {
        break missingId;
      }

      id = R.id.tv_my_cw_families;
      TextView myCwFamiliesText = ViewBindings.findChildViewById(rootView, id);
      if (myCwFamiliesText == null) {
        break missingId;
      }

      id = R.id.tv_my_cw_families_count;
      TextView myCwFamiliesCountText = ViewBindings.findChildViewById(rootView, id);
      if (myCwFamiliesCountText == null) {
        break missingId;
      }

      id = R.id.tv_my_families;
      TextView myFamiliesText = ViewBindings.findChildViewById(rootView, id);
      if (myFamiliesText == null) {
        break missingId;
      }

      id = R.id.tv_my_families_count;
      TextView myFamiliesCountText = ViewBindings.findChildViewById(rootView, id);
      if (myFamiliesCountText == null) {
        break missingId;
      }

      id = R.id.tv_personal_info_list;
      TextView personalInfoListText = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoListText == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_brief;
      TextView privacyPolicyBriefText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBriefText == null) {
        break missingId;
      }

      id = R.id.tv_privacy_setting;
      TextView privacySettingText = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingText == null) {
        break missingId;
      }

      id = R.id.tv_system_permissions;
      TextView systemPermissionsText = ViewBindings.findChildViewById(rootView, id);
      if (systemPermissionsText == null) {
        break missingId;
      }

      id = R.id.tv_third_party_share;
      TextView thirdPartyShareText = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyShareText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.tv_user_service_protocol;
      TextView userServiceProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (userServiceProtocolText == null) {
        break missingId;
      }

      // The last of the 78 lookups. Once it succeeds, no more ids are checked, and the only
      // failure left is the ConstraintLayout cast in the constructor call below.
      id = R.id.tv_view_personal_info;
      TextView viewPersonalInfoText = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonalInfoText == null) {
        break missingId;
      }

      // Every local passed here has passed its null check, so the new binding holds only non-null
      // views. The cast of rootView is first checked here. A root of another type that still
      // contains every id fails with ClassCastException, not the NullPointerException used for
      // missing views.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, carClientIcon,
          carClientArrowIcon, deleteAccountIcon, deleteAccountArrowIcon, editIcon,
          extendFunctionsIcon, extendFunctionsArrowIcon, line1Icon, line2Icon, line3Icon,
          modifyAccountIcon, modifyAccountArrowIcon, modifyPasswordIcon, modifyPasswordArrowIcon,
          myChildAccountsIcon, myChildAccountsArrowIcon, myChildAccountsNotificationIcon,
          myCwFamiliesIcon, myCwFamiliesArrowIcon, myCwFamiliesNotificationIcon, myFamiliesIcon,
          myFamiliesArrowIcon, myFamiliesNotificationIcon, noAccountIcon, personalInfoListIcon,
          personalInfoListArrowIcon, privacyPolicyBriefIcon, privacyPolicyBriefArrowIcon,
          systemPermissionsIcon, systemPermissionsArrowIcon, thirdPartyShareIcon,
          thirdPartyShareArrowIcon, userIcon, viewPersonalInfoIcon, viewPersonalInfoArrowIcon,
          carClientLayout, deleteAccountLayout, extendFunctionsLayout, modifyAccountLayout,
          modifyPasswordLayout, myChildAccountsLayout, myCwFamiliesLayout, myFamiliesLayout,
          noAccountLayout, personalInfoListLayout, privacyPolicyBriefLayout,
          systemPermissionsLayout, thirdPartyShareLayout, userIconNameLayout,
          viewPersonalInfoLayout, accountSettingText, carClientText, carClientStateText,
          childPrivacyPolicyText, dataSettingText, deleteAccountText, extendFunctionsText, icpText,
          loginText, logoutText, modifyAccountText, modifyAccountUserPhoneText, modifyPasswordText,
          myChildAccountsText, myChildAccountsCountText, myCwFamiliesText, myCwFamiliesCountText,
          myFamiliesText, myFamiliesCountText, personalInfoListText, privacyPolicyText,
          privacyPolicyBriefText, privacySettingText, systemPermissionsText, thirdPartyShareText,
          userNameText, userServiceProtocolText, viewPersonalInfoText);
    }
    // Reached only through a break, while id still holds the resource id of the failed lookup.
    // getResourceName turns it into the full package:type/entry form, so a missing tv_login
    // produces a name ending in :id/tv_login.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that full name. The exception type is
    // NullPointerException even though nothing null was dereferenced, so code that wants to handle
    // an incomplete tree has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
