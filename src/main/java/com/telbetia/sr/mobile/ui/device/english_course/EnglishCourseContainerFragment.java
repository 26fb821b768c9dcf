/*
 * Hosts the English course page for the currently selected device and picks which child fragment
 * fills its content frame from the server's course state. fetchCourseState sends a
 * GrowthPlanRequest and, in its callback, either hides the error layout and shows or updates the
 * started or not-started child, or hides the content frame and shows a lazily inflated error
 * layout. Loads start from onResume and setUserVisibleHint, and only once the fragment is both
 * resumed and visible. A device switch removes the current child and forces a fresh one. A local
 * unlock broadcast is forwarded to the child while the view exists.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

public class EnglishCourseContainerFragment extends HomeFragment {

    public interface ReloadCallback {
        void onRetry();
    }

    /**
     * Implemented by child fragments that react to lock changes; the unlock broadcast receiver
     * calls it with false, meaning unlocked.
     */
    public interface CourseUnlockListener {
        void onUnlockChanged(boolean isLocked);
    }

    private FrameLayout contentFrame;
    /**
     * Not cleared by clearViews, so it outlives the view; fetchCourseState compares its concrete
     * type with the new state to choose between replacing it and updating it in place.
     */
    private BaseFragment childFragment;
    /**
     * Stays null until the first failure inflates the ViewStub; clearViews resets it so a
     * recreated view inflates its own stub again.
     */
    private ViewGroup failedView;
    private ImageView failedIcon;
    private TextView failedText;
    private TextView reloadText;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (childFragment instanceof CourseUnlockListener) {
                ((CourseUnlockListener) childFragment).onUnlockChanged(false);
            }
        }
    };

    /**
     * Called from onViewCreated and paired with unregisterSkinReceiver in onDestroyView, so the
     * receiver is live only while a view exists; without a context both do nothing.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(unlockReceiver, new IntentFilter("BROADCAST_ACTION_BOOK_COURSE_UNLOCKED"));
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(unlockReceiver);
    }

    private void onReloadClicked(View v) {
        loadCourse(true);
    }

    public static EnglishCourseContainerFragment newInstance() {
        return new EnglishCourseContainerFragment();
    }

    /**
     * Only styles after the error layout has been inflated and while a view is attached; otherwise
     * it is skipped.
     */
    private void styleFailedView() {
        if (failedView != null && getView() != null) {
            ViewStyles.imageBuilder(failedIcon)
                    .loadImage("ic_discover_loading_fail");
            ViewStyles.textBuilder(failedText)
                    .setTextColorByName("text_color_3");
            ViewStyles.textBuilder(reloadText)
                    .setTextColorByName("text_color_7")
                    .setGradientByName("color_6", "color_7", R.dimen.size_40);
            ViewStyles.textBuilder(reloadText).apply();
        }
    }

    /**
     * The show flag doubles as tipWhenError, and reset is always false here, so a matching
     * existing child is kept and only told the new lock state.
     */
    private void loadCourse(boolean show) {
        fetchCourseState(show, false);
    }

    /**
     * Inflates the error layout on first use and then only toggles its visibility; the status bar
     * goes light whenever the error layout is shown and dark otherwise.
     */
    private void showFailedView(boolean show) {
        if (show) {
            setLightStatusBar(true);
            if (failedView == null) {
                // With no view the stub cannot be reached, so the call returns after switching the
                // status bar but before anything becomes visible.
                if (getView() == null) {
                    return;
                }
                ViewStub vs = (ViewStub) (getView().findViewById(R.id.vs_load_failed));
                failedView = (ViewGroup) vs.inflate();
                // The cast needs the stub's parent to be a ConstraintLayout; the top margin equals
                // the status bar height so the error layout starts below it.
                ViewGroup.MarginLayoutParams slp = (ConstraintLayout.LayoutParams) failedView.getLayoutParams();
                slp.topMargin = CommonUtils.getStatusBarHeight();
                failedView.setLayoutParams(slp);
                failedIcon = (ImageView) failedView.findViewById(R.id.iv_load_failed);
                failedText = (TextView) failedView.findViewById(R.id.tv_load_failed);
                reloadText = (TextView) failedView.findViewById(R.id.tv_reload);
                reloadText.setOnClickListener(this::onReloadClicked);

                styleFailedView();
            }
            failedView.setVisibility(View.VISIBLE);
        } else {
            if (failedView != null) {
                failedView.setVisibility(View.GONE);
                setLightStatusBar(false);
            } else {
                setLightStatusBar(false);
            }
        }
    }

    private void clearViews() {
        contentFrame = null;
        failedView = null;
        failedIcon = null;
        failedText = null;
        reloadText = null;
    }

    /**
     * A new device starts from a clean state: the old child is removed immediately, any error
     * layout is hidden, and the fetch runs with reset so a new child is always built, with no
     * error dialog.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        if (childFragment != null) {
            getChildFragmentManager().beginTransaction().remove(childFragment).commitNowAllowingStateLoss();
            childFragment = null;
        }
        if (failedView != null) {
            failedView.setVisibility(View.GONE);
        }
        fetchCourseState(false, true);
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {

    }

    @Override
    protected void applyStatusBarStyle() {
        // 有错误布局的对应错误模式，没有错将对应进行中的状态
        setLightStatusBar(failedView != null && failedView.getVisibility() != View.GONE);
    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    /**
     * tipWhenError decides whether a failure also opens the hint dialog; reset forces a new child
     * even when the current one already has the right type.
     */
    public void fetchCourseState(boolean tipWhenError, boolean reset) {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Only handle responses that belong to the currently selected device account
                if (request.isFinished() && AppManager.getInstance().getDeviceController().getCurrentDeviceId()
                        .equals(request.headers.get("device-third-user-id"))) {
                    // A zero retryCount is taken as success; any other value counts as failure and
                    // is passed to the hint dialog.
                    if (request.retryCount == 0) {
                        showFailedView(false);
                        contentFrame.setVisibility(View.VISIBLE);
                        // Both extras are unboxed directly, so a successful response is expected
                        // to carry both keys.
                        boolean hasBooks = (boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        boolean isLocked = (boolean) request.extras.get("is_locked");
                        boolean update = false;
                        if (reset) {
                            childFragment = hasBooks ? EnglishCourseStartedFragment.newInstance(isLocked) : EnglishCourseNotStartFragment.newInstance(isLocked);
                            update = true;
                        } else {
                            // Example: hasBooks is true and the current child is the not-started
                            // fragment, so a started fragment replaces it; had it already been a
                            // started fragment, only onUnlockChanged(isLocked) would run.
                            if (hasBooks) {
                                if (!(childFragment instanceof EnglishCourseStartedFragment)) {
                                    childFragment = EnglishCourseStartedFragment.newInstance(isLocked);
                                    update = true;
                                } else {
                                    ((EnglishCourseStartedFragment) childFragment).onUnlockChanged(isLocked);
                                }
                            } else {
                                if (!(childFragment instanceof EnglishCourseNotStartFragment)) {
                                    childFragment = EnglishCourseNotStartFragment.newInstance(isLocked);
                                    update = true;
                                } else {
                                    ((EnglishCourseNotStartFragment) childFragment).onUnlockChanged(isLocked);
                                }
                            }
                        }
                        // The transaction runs only when a new child was created, which avoids
                        // replacing a fragment that was merely told the new lock state.
                        if (update) {
                            getChildFragmentManager().beginTransaction().replace(R.id.fl_content, childFragment).commitNowAllowingStateLoss();
                        }
                    } else {
                        showFailedView(true);
                        contentFrame.setVisibility(View.GONE);
                        if (tipWhenError) {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(),
                                    request.retryCount);
                        }
                    }
                }
            }
        });
        // The controller runs the request, and the bound PendingTask above handles each result.
        AppManager.getInstance().getDeviceStateController().getCourseArrangeStatus(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_english_course, container, false);
        // Only the content frame is looked up here; the error layout comes from a ViewStub on
        // demand.
        contentFrame = rootView.findViewById(R.id.fl_content);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered and the view references are cleared before the superclass
        // is told, so nothing uses views that are being destroyed.
        unregisterSkinReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when a device id is present and the fragment is visible; show is true only
        // before the first child exists, so failures on later resumes refresh silently.
        if (DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
                && getUserVisibleHint()) {
            loadCourse(childFragment == null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Applies the skin before the receiver is registered and before the superclass handles the
        // new view.
        onSkinChanged();
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is passed to the child only once this fragment is resumed; a load follows when
        // the fragment becomes visible with a device id set.
        if (childFragment != null && isResumed()) {
            childFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            if (DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
                    && isResumed()) {
                loadCourse(childFragment == null);
            }
        }
    }
}
