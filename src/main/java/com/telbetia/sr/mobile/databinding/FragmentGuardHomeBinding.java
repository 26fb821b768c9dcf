/*
 * Binds the views of the fragment_guard_home layout to typed, non-null fields so a screen can
 * reach each child view without calling findViewById itself. The two inflate overloads build the
 * layout and pass its root to bind. bind looks up every required id in a fixed order and, only
 * when all of them are found, calls the private constructor, which stores the references. A caller
 * therefore either gets a binding whose fields are all set or an exception naming the first id
 * that was missing. Instances hold only view references, and nothing in the class changes them
 * after construction.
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
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

/**
 * The binding is final and immutable, and each instance wraps exactly one inflated layout tree.
 * Create instances through inflate or bind, since the constructor is private.
 */
public final class FragmentGuardHomeBinding implements ViewBinding {
  /**
   * The layout's top-level ConstraintLayout is kept private and exposed only through getRoot,
   * which is what the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field from here on is non-null for any instance that exists, because bind throws
   * rather than construct a binding with a missing view. Callers need no null checks on these
   * references.
   */
  @NonNull
  public final ConstraintLayout clMap;

  @NonNull
  public final ConstraintLayout clMonitor;

  @NonNull
  public final ConstraintLayout clMonitorControl;

  @NonNull
  public final ConstraintLayout clPatrolHome;

  @NonNull
  public final ConstraintLayout clVideoCall;

  @NonNull
  public final ConstraintLayout clVideoMonitor;

  /**
   * These three fields are typed as EnhancedImageView, so the views with these ids must be of that
   * class or a subclass. A view of another class with the same id fails with a ClassCastException
   * when bind assigns it.
   */
  @NonNull
  public final EnhancedImageView eivMap;

  @NonNull
  public final EnhancedImageView eivMonitorCover;

  @NonNull
  public final EnhancedImageView eivPatrolPicture;

  @NonNull
  public final ImageView ivLoadingAnim;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final ImageView ivMapBg;

  @NonNull
  public final ImageView ivMonitorBg;

  @NonNull
  public final ImageView ivMonitorStart;

  @NonNull
  public final ImageView ivMonitorStop;

  @NonNull
  public final ImageView ivNoPatrolPicture;

  @NonNull
  public final ImageView ivPatroLoading;

  @NonNull
  public final ImageView ivPatrolBg;

  @NonNull
  public final ImageView ivPatrolExceptionBg;

  @NonNull
  public final ImageView ivPatrolExceptionLeftIcon;

  @NonNull
  public final ImageView ivPatrolExceptionRightIcon;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivVideoCall;

  @NonNull
  public final ImageView ivVideoCallBg;

  /**
   * The declared class here must match the view in the layout. The lookup's generic return type is
   * cast on assignment, so a mismatch surfaces inside bind.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout srlContent;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvMapDesc;

  @NonNull
  public final TextView tvMapManage;

  @NonNull
  public final TextView tvMapTitle;

  @NonNull
  public final TextView tvMonitorDesc;

  @NonNull
  public final TextView tvMonitorEnter;

  @NonNull
  public final TextView tvMonitorTitle;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvPatroSwitch;

  @NonNull
  public final TextView tvPatrolDesc;

  @NonNull
  public final TextView tvPatrolException;

  @NonNull
  public final TextView tvPatrolFinishReason;

  @NonNull
  public final TextView tvPatrolHint;

  @NonNull
  public final TextView tvPatrolPictureDate;

  @NonNull
  public final TextView tvPatrolTask;

  @NonNull
  public final TextView tvPatrolTitle;

  @NonNull
  public final TextView tvVideoCall;

  @NonNull
  public final TextView tvVideoCallDesc;

  @NonNull
  public final TextView tvVideoCallTitle;

  /**
   * Typed as plain View, so whatever view class carries this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewCharge;

  /**
   * Private so that bind is the only path to an instance, and bind calls it only after confirming
   * every argument is non-null. The constructor itself only stores the references and performs no
   * checks.
   */
  private FragmentGuardHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMap, @NonNull ConstraintLayout clMonitor,
      @NonNull ConstraintLayout clMonitorControl, @NonNull ConstraintLayout clPatrolHome,
      @NonNull ConstraintLayout clVideoCall, @NonNull ConstraintLayout clVideoMonitor,
      @NonNull EnhancedImageView eivMap, @NonNull EnhancedImageView eivMonitorCover,
      @NonNull EnhancedImageView eivPatrolPicture, @NonNull ImageView ivLoadingAnim,
      @NonNull ImageView ivMap, @NonNull ImageView ivMapBg, @NonNull ImageView ivMonitorBg,
      @NonNull ImageView ivMonitorStart, @NonNull ImageView ivMonitorStop,
      @NonNull ImageView ivNoPatrolPicture, @NonNull ImageView ivPatroLoading,
      @NonNull ImageView ivPatrolBg, @NonNull ImageView ivPatrolExceptionBg,
      @NonNull ImageView ivPatrolExceptionLeftIcon, @NonNull ImageView ivPatrolExceptionRightIcon,
      @NonNull ImageView ivTitle, @NonNull ImageView ivTopBg, @NonNull ImageView ivVideoCall,
      @NonNull ImageView ivVideoCallBg,
      @NonNull MultiRequestVerticalSwipeRefreshLayout srlContent, @NonNull TextView tvCharge,
      @NonNull TextView tvLoading, @NonNull TextView tvMapDesc, @NonNull TextView tvMapManage,
      @NonNull TextView tvMapTitle, @NonNull TextView tvMonitorDesc,
      @NonNull TextView tvMonitorEnter, @NonNull TextView tvMonitorTitle,
      @NonNull TextView tvOffline, @NonNull TextView tvPatroSwitch, @NonNull TextView tvPatrolDesc,
      @NonNull TextView tvPatrolException, @NonNull TextView tvPatrolFinishReason,
      @NonNull TextView tvPatrolHint, @NonNull TextView tvPatrolPictureDate,
      @NonNull TextView tvPatrolTask, @NonNull TextView tvPatrolTitle,
      @NonNull TextView tvVideoCall, @NonNull TextView tvVideoCallDesc,
      @NonNull TextView tvVideoCallTitle, @NonNull View viewCharge) {
    // rootView is the same object that bind received, narrowed to ConstraintLayout, so getRoot
    // returns the exact view that was inflated or passed in.
    this.rootView = rootView;
    this.clMap = clMap;
    this.clMonitor = clMonitor;
    this.clMonitorControl = clMonitorControl;
    this.clPatrolHome = clPatrolHome;
    this.clVideoCall = clVideoCall;
    this.clVideoMonitor = clVideoMonitor;
    this.eivMap = eivMap;
    this.eivMonitorCover = eivMonitorCover;
    this.eivPatrolPicture = eivPatrolPicture;
    this.ivLoadingAnim = ivLoadingAnim;
    this.ivMap = ivMap;
    this.ivMapBg = ivMapBg;
    this.ivMonitorBg = ivMonitorBg;
    this.ivMonitorStart = ivMonitorStart;
    this.ivMonitorStop = ivMonitorStop;
    this.ivNoPatrolPicture = ivNoPatrolPicture;
    this.ivPatroLoading = ivPatroLoading;
    this.ivPatrolBg = ivPatrolBg;
    this.ivPatrolExceptionBg = ivPatrolExceptionBg;
    this.ivPatrolExceptionLeftIcon = ivPatrolExceptionLeftIcon;
    this.ivPatrolExceptionRightIcon = ivPatrolExceptionRightIcon;
    this.ivTitle = ivTitle;
    this.ivTopBg = ivTopBg;
    this.ivVideoCall = ivVideoCall;
    this.ivVideoCallBg = ivVideoCallBg;
    this.srlContent = srlContent;
    this.tvCharge = tvCharge;
    this.tvLoading = tvLoading;
    this.tvMapDesc = tvMapDesc;
    this.tvMapManage = tvMapManage;
    this.tvMapTitle = tvMapTitle;
    this.tvMonitorDesc = tvMonitorDesc;
    this.tvMonitorEnter = tvMonitorEnter;
    this.tvMonitorTitle = tvMonitorTitle;
    this.tvOffline = tvOffline;
    this.tvPatroSwitch = tvPatroSwitch;
    this.tvPatrolDesc = tvPatrolDesc;
    this.tvPatrolException = tvPatrolException;
    this.tvPatrolFinishReason = tvPatrolFinishReason;
    this.tvPatrolHint = tvPatrolHint;
    this.tvPatrolPictureDate = tvPatrolPictureDate;
    this.tvPatrolTask = tvPatrolTask;
    this.tvPatrolTitle = tvPatrolTitle;
    this.tvVideoCall = tvVideoCall;
    this.tvVideoCallDesc = tvVideoCallDesc;
    this.tvVideoCallTitle = tvVideoCallTitle;
    this.viewCharge = viewCharge;
  }

  /**
   * Returns the stored root without any lookup. Callers add this view to their hierarchy, for
   * example by returning it from a fragment's view-creation callback.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when no parent is available. With a null parent the layout's root gets no
   * layout params from a container, and nothing is attached.
   */
  @NonNull
  public static FragmentGuardHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because the parent is dereferenced
   * directly to add the root. The parent is still used during inflation even when attachToParent
   * is false, so the root receives layout params suited to it.
   */
  @NonNull
  public static FragmentGuardHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false on purpose. With true, LayoutInflater would return the
    // parent instead of the layout's own root, and bind would then look up ids under the wrong
    // view and cast the wrong object.
    View root = inflater.inflate(R.layout.fragment_guard_home, parent, false);
    // Attaching by hand after inflation gives the same visible result as attachToRoot true while
    // keeping root pointing at the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes straight to bind, so any id missing from the layout resource
    // makes both inflate overloads throw as well.
    return bind(root);
  }

  /**
   * Also usable on a view tree that was inflated elsewhere, as long as its root is a
   * ConstraintLayout holding every required id. A different root class fails with a
   * ClassCastException at construction, after all lookups have already succeeded.
   */
  @NonNull
  public static FragmentGuardHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and can be used in the error message.
    int id;
    // The labeled block works as a single exit for all failures. Each lookup that returns null
    // breaks out to the code after the block, skips the constructor, and so skips every later
    // lookup.
    missingId: {
      // Each step first records the id it is about to search for, then looks it up under rootView,
      // and breaks on null. The order follows the field order, so with two ids missing the message
      // names whichever comes first here.
      id = R.id.cl_map;
      // The lookup returns null when no view with this id exists under rootView. That null is the
      // only failure signal checked, and it is never passed on to the binding.
      ConstraintLayout clMap = ViewBindings.findChildViewById(rootView, id);
      if (clMap == null) {
        break missingId;
      }

      id = R.id.cl_monitor;
      ConstraintLayout clMonitor = ViewBindings.findChildViewById(rootView, id);
      if (clMonitor == null) {
        break missingId;
      }

      id = R.id.cl_monitor_control;
      ConstraintLayout clMonitorControl = ViewBindings.findChildViewById(rootView, id);
      if (clMonitorControl == null) {
        break missingId;
      }

      id = R.id.cl_patrol_home;
      ConstraintLayout clPatrolHome = ViewBindings.findChildViewById(rootView, id);
      if (clPatrolHome == null) {
        break missingId;
      }

      id = R.id.cl_video_call;
      ConstraintLayout clVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (clVideoCall == null) {
        break missingId;
      }

      id = R.id.cl_video_monitor;
      ConstraintLayout clVideoMonitor = ViewBindings.findChildViewById(rootView, id);
      if (clVideoMonitor == null) {
        break missingId;
      }

      id = R.id.eiv_map;
      EnhancedImageView eivMap = ViewBindings.findChildViewById(rootView, id);
      if (eivMap == null) {
        break missingId;
      }

      id = R.id.eiv_monitor_cover;
      EnhancedImageView eivMonitorCover = ViewBindings.findChildViewById(rootView, id);
      if (eivMonitorCover == null) {
        break missingId;
      }

      id = R.id.eiv_patrol_picture;
      EnhancedImageView eivPatrolPicture = ViewBindings.findChildViewById(rootView, id);
      if (eivPatrolPicture == null) {
        break missingId;
      }

      id = R.id.iv_loading_anim;
      ImageView ivLoadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingAnim == null) {
        break missingId;
      }

      id = R.id.iv_map;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.iv_map_bg;
      ImageView ivMapBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMapBg == null) {
        break missingId;
      }

      id = R.id.iv_monitor_bg;
      ImageView ivMonitorBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorBg == null) {
        break missingId;
      }

      id = R.id.iv_monitor_start;
      ImageView ivMonitorStart = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorStart == null) {
        break missingId;
      }

      id = R.id.iv_monitor_stop;
      ImageView ivMonitorStop = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorStop == null) {
        break missingId;
      }

      id = R.id.iv_no_patrol_picture;
      ImageView ivNoPatrolPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivNoPatrolPicture == null) {
        break missingId;
      }

      id = R.id.iv_patro_loading;
      ImageView ivPatroLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivPatroLoading == null) {
        break missingId;
      }

      id = R.id.iv_patrol_bg;
      ImageView ivPatrolBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPatrolBg == null) {
        break missingId;
      }

      id = R.id.iv_patrol_exception_bg;
      ImageView ivPatrolExceptionBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPatrolExceptionBg == null) {
        break missingId;
      }

      id = R.id.iv_patrol_exception_left_icon;
      ImageView ivPatrolExceptionLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPatrolExceptionLeftIcon == null) {
        break missingId;
      }

      id = R.id.iv_patrol_exception_right_icon;
      ImageView ivPatrolExceptionRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPatrolExceptionRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_video_call;
      ImageView ivVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCall == null) {
        break missingId;
      }

      id = R.id.iv_video_call_bg;
      ImageView ivVideoCallBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCallBg == null) {
        break missingId;
      }

      // The declared class here must match the actual view, or the assignment fails with a
      // ClassCastException, which escapes bind directly instead of going through the missing-id
      // path.
      id = R.id.srl_content;
      MultiRequestVerticalSwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_map_desc;
      TextView tvMapDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMapDesc == null) {
        break missingId;
      }

      id = R.id.tv_map_manage;
      TextView tvMapManage = ViewBindings.findChildViewById(rootView, id);
      if (tvMapManage == null) {
        break missingId;
      }

      id = R.id.tv_map_title;
      TextView tvMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapTitle == null) {
        break missingId;
      }

      id = R.id.tv_monitor_desc;
      TextView tvMonitorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorDesc == null) {
        break missingId;
      }

      id = R.id.tv_monitor_enter;
      TextView tvMonitorEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorEnter == null) {
        break missingId;
      }

      id = R.id.tv_monitor_title;
      TextView tvMonitorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorTitle == null) {
        break missingId;
      }

      id = R.id.tv_offline;
      TextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tv_patro_switch;
      TextView tvPatroSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPatroSwitch == null) {
        break missingId;
      }

      id = R.id.tv_patrol_desc;
      TextView tvPatrolDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolDesc == null) {
        break missingId;
      }

      id = R.id.tv_patrol_exception;
      TextView tvPatrolException = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolException == null) {
        break missingId;
      }

      id = R.id.tv_patrol_finish_reason;
      TextView tvPatrolFinishReason = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolFinishReason == null) {
        break missingId;
      }

      id = R.id.tv_patrol_hint;
      TextView tvPatrolHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolHint == null) {
        break missingId;
      }

      id = R.id.tv_patrol_picture_date;
      TextView tvPatrolPictureDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolPictureDate == null) {
        break missingId;
      }

      id = R.id.tv_patrol_task;
      TextView tvPatrolTask = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolTask == null) {
        break missingId;
      }

      id = R.id.tv_patrol_title;
      TextView tvPatrolTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_call;
      TextView tvVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCall == null) {
        break missingId;
      }

      id = R.id.tv_video_call_desc;
      TextView tvVideoCallDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCallDesc == null) {
        break missingId;
      }

      id = R.id.tv_video_call_title;
      TextView tvVideoCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCallTitle == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below means all 47 child views were found, each
      // non-null.
      id = R.id.view_charge;
      View viewCharge = ViewBindings.findChildViewById(rootView, id);
      if (viewCharge == null) {
        break missingId;
      }

      // Constructed only on the fully successful path, and returned from inside the block. So the
      // statements after the block run only when some lookup failed.
      return new FragmentGuardHomeBinding((ConstraintLayout) rootView, clMap, clMonitor,
          clMonitorControl, clPatrolHome, clVideoCall, clVideoMonitor, eivMap, eivMonitorCover,
          eivPatrolPicture, ivLoadingAnim, ivMap, ivMapBg, ivMonitorBg, ivMonitorStart,
          ivMonitorStop, ivNoPatrolPicture, ivPatroLoading, ivPatrolBg, ivPatrolExceptionBg,
          ivPatrolExceptionLeftIcon, ivPatrolExceptionRightIcon, ivTitle, ivTopBg, ivVideoCall,
          ivVideoCallBg, srlContent, tvCharge, tvLoading, tvMapDesc, tvMapManage, tvMapTitle,
          tvMonitorDesc, tvMonitorEnter, tvMonitorTitle, tvOffline, tvPatroSwitch, tvPatrolDesc,
          tvPatrolException, tvPatrolFinishReason, tvPatrolHint, tvPatrolPictureDate, tvPatrolTask,
          tvPatrolTitle, tvVideoCall, tvVideoCallDesc, tvVideoCallTitle, viewCharge);
    }
    // Converts the numeric id of the failed lookup into its full resource name, in
    // package:id/entry form. For example, if tv_offline is absent, the message reads "Missing
    // required view with ID: " followed by that package-qualified name ending in id/tv_offline.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers of bind and inflate never
    // receive a partly filled binding. A layout edit that removes or renames any of these ids
    // shows up here at bind time rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
