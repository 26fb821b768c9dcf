/*
 * Container fragment that asks the device controller for the enrollment state and then puts one of
 * two child fragments into its container: the weekly theme page when enrollment is open and its
 * end time has passed, otherwise the introduction page built from that state. The child in place
 * is kept in currentChild so that refresh calls and visibility hints can be forwarded to it.
 * showWeeklyTheme lets other code switch to the weekly theme page directly. The fragment reports
 * itself as not scrollable.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.EnrollState;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.DiscoveryFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.PendingTask;

public class TellStoryByCunzhangContentFragment extends BaseFragment implements DiscoveryFragment.Refreshable, DiscoveryFragment.ScrollProvider {

    /**
     * Assigned inside each replace call; null before the request finishes and after the view is
     * destroyed, so refresh and setUserVisibleHint do nothing then.
     */
    private BaseFragment currentChild;

    public static TellStoryByCunzhangContentFragment newInstance() {
        return new TellStoryByCunzhangContentFragment();
    }

    private void adjustBlankHeight(View rootView) {
        ImageView blankView = rootView.findViewById(R.id.iv_blank);
        ViewGroup.LayoutParams params = blankView.getLayoutParams();
        // Blank view height is the size_94 dimension plus the status bar height, e.g. 282 and 72
        // pixels give 354.
        params.height = getResources().getDimensionPixelSize(R.dimen.size_94) + CommonUtils.getStatusBarHeight();
        blankView.setLayoutParams(params);
    }

    // 获取活动进行状态
    private void requestStoryState() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Only the finished state is handled here; no loading indicator is shown while the
                // request runs.
                if (apiRequest.isFinished()) {
                    int retryCode = apiRequest.retryCount;
                    if (retryCode == 0) {
                        // success
                        EnrollState enrollState = (EnrollState) apiRequest.extras.get("RESP_MAP_KEY_OBJECT");
                        // 当前时间
                        long currentTime = System.currentTimeMillis();
                        // Because && short-circuits, the end time is only parsed when enrollment
                        // is open; e.g. open with an end time an hour before now selects the
                        // weekly theme, while a closed enrollment always selects the introduction.
                        if (enrollState.isEnrollOpen() &&
                                currentTime > DateUtils.parseDate(enrollState.getEnrollEndTime()).getTime()) {
                            // 如果报名开启过，且报名结束时间小于当前时间，直接进入本周主题页面
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.container, currentChild = TellStoryByCunzhangWeeklyThemeFragment.newInstance())
                                    .commitNowAllowingStateLoss();
                        } else {
                            // commitNowAllowingStateLoss applies the replace at once and does not
                            // throw if the fragment's state was already saved before the callback
                            // ran.
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.container, currentChild = TellStoryByCunzhangIntroductionFragment.newInstance(enrollState))
                                    .commitNowAllowingStateLoss();
                        }
                    } else {
                        // fail
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestEnrollState(apiRequest);
    }

    public void showWeeklyTheme() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, currentChild = TellStoryByCunzhangWeeklyThemeFragment.newInstance())
                .commitNowAllowingStateLoss();
    }

    @Override
    public void refresh() {
        // Only forwarded when the current child implements Refreshable.
        if (currentChild instanceof DiscoveryFragment.Refreshable) {
            ((DiscoveryFragment.Refreshable) currentChild).refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tell_story_by_cunzhang_container, container, false);
        adjustBlankHeight(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so calls made after the view is gone are not forwarded to a child that belonged
        // to it.
        currentChild = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        // The request is sent each time a view is created, so a recreated view queries the
        // enrollment state again.
        requestStoryState();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is only forwarded while this fragment is resumed and already has a child.
        if (currentChild != null && isResumed()) {
            currentChild.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public boolean isScrollable() {
        return false;
    }
}
