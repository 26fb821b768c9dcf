/*
 * Shows the pen device's home screen: a RecyclerView of function buttons built from the device
 * controller's function list, plus a missed-call banner and a one-time guidance overlay.
 * refreshButtons filters the list, records where the voice-call button sits, and restarts
 * GuidanceController. The controller scrolls to that button and retries until its icon is laid out
 * on screen, then highlights it. A local-broadcast receiver shows or hides the banner by comparing
 * the latest call time with the time saved when the user closed it. The view is bound in
 * onCreateView, the receiver and missed-call request start in onViewCreated, and onDestroyView
 * resets guidance before dropping the binding.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.FragmentPenHomeBinding;
import com.telbetia.sr.mobile.databinding.ItemPenHomeButtonBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.grammar.GrammarExplanationActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PenHomeFragment extends HomeFragment {
    private FragmentPenHomeBinding binding;
    private PenHomeAdapter adapter;
    /**
     * Adapter index of the voice-call button, or -1 when the current list has none. It is static,
     * so every instance shares it. refreshButtons writes it and the guidance code reads it.
     */
    private static int voiceCallPosition = -1;
    /**
     * Latest missed-call time taken from a broadcast. onCloseBannerClick saves it so later
     * broadcasts carrying the same time keep the banner hidden. It is static and shared across
     * instances.
     */
    private static String lastMissedCallTime;

    /**
     * Delay in milliseconds between the one-shot layout listener firing and the first scroll
     * attempt.
     */
    private static final int DELAY_SHORT_MS = 150;
    /**
     * Delay in milliseconds before retrying when the layout manager is missing or the overlay
     * target is not yet usable.
     */
    private static final int RETRY_DELAY_MS = 300;
    /**
     * After this many milliseconds the guidance is abandoned if it is still pending and has not
     * been shown.
     */
    private static final int GUIDANCE_TIMEOUT_MS = 5000;
    /**
     * Wait in milliseconds after scrolling before looking up the target view holder, giving the
     * RecyclerView time to bind it.
     */
    private static final int SCROLL_DELAY_MS = 300;
    /**
     * Caps the calls to scrollToTarget in one guidance attempt. Every retry path goes through that
     * method, which increments retryCount.
     */
    private static final int MAX_RETRY_COUNT = 10;
    /**
     * The current device id is appended to this prefix to form the page path sent with the launch
     * request.
     */
    private static final String MINI_PROGRAM_PATH = "pages/home/home?device_id=";
    private GuidanceController guidance = new GuidanceController();
    /**
     * Reacts to the unread missed-call broadcast. The extras carry an unread count and the time of
     * the latest call. The banner is shown only when the count is positive.
     */
    private final BroadcastReceiver missedCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD".equals(intent.getAction())) {
                // Defaults to -1 when the extra is absent, which hides the banner.
                int count = intent.getIntExtra("INTENT_KEY_NUMBER", -1);
                String time = intent.getStringExtra("INTENT_KEY_STRING");

                //点击关闭，不再显示，除非有新的最新通话记录
                String json = PreferenceUtils.getString("APP_SP_KEY_PEN_4G_CLOSE_MISSED_CALL_BANNER_PREFIX_"
                        + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), "");

                // With no time in the broadcast, visibility follows the count alone, and
                // lastMissedCallTime keeps its previous value.
                if (TextUtils.isEmpty(time)) {
                    binding.layoutMissedCall.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                } else {
                    // The user has never closed the banner for this parent id, so this time is
                    // remembered for a later close and the count decides visibility.
                    if (TextUtils.isEmpty(json)) {
                        lastMissedCallTime = time;
                        binding.layoutMissedCall.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // The time equals the one stored when the banner was closed, so the user
                        // has already dismissed this call and the banner stays hidden.
                        if (TextUtils.equals(time, json)) {
                            binding.layoutMissedCall.setVisibility(View.GONE);
                        } else {
                            // The time differs from the closed one, so it is remembered. The
                            // banner follows the count only if the stored close time parses
                            // earlier than the new time. For example, 1000 ms against 2000 ms
                            // passes. If either value fails to parse, both sides can fall back to
                            // -1 and the visibility is left as it was.
                            lastMissedCallTime = time;
                            if (DateUtils.parseTime(json, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA), -1L)
                                    < DateUtils.parseTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA), -1L)) {
                                binding.layoutMissedCall.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }
            }
        }
    };

    public static PenHomeFragment newInstance() {
        return new PenHomeFragment();
    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    /**
     * Rebuilds the buttons from the device controller, then restarts guidance so the overlay
     * targets the new position.
     */
    private void refreshButtons() {
        List<String> items = AppManager.getInstance().getDeviceController().getDeviceFunctions();
        // setItems drops unknown keys in place, so it must run before the position search.
        // Otherwise the indices would not match the adapter.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // For example, with [unknown, "pen_voice_call_and_data_recharge"] the unknown entry is
        // removed first and the position found is 0, not 1.
        voiceCallPosition = adapter.findVoiceCallPosition();
        guidance.startGuidance();
    }

    /**
     * Registers missedCallReceiver for the unread missed-call action with the local broadcast
     * manager. It is skipped when the fragment has no context.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) return;
        IntentFilter it = new IntentFilter();
        it.addAction("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(missedCallReceiver, it);
    }

    /**
     * Undoes the registration above. It is also skipped without a context.
     */
    private void unregisterSkinReceiver() {
        if (getContext() == null) return;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(missedCallReceiver);
    }

    /**
     * 打开微信小程序
     */
    private static void openMiniProgram(Context context) {
        //标记已引导
        String key = "APP_SP_KEY_PEN_4G_GUIDANCE_PREFIX_"
                + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + "_"
                + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        // The guidance flag is written first, under the same per-device, per-user key that
        // shouldShowGuidance reads. The overlay therefore stops appearing even if the launch below
        // returns early.
        PreferenceUtils.putBoolean(key, true);

        String appId = "YOUR_WECHAT_APP_ID"; // 微信开放平台上注册的移动应用的 AppID
        // Creates the WeChat SDK API object and registers the app id with it before any request
        // can be sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId); // 将该 App 注册到微信

        // Without the WeChat app installed, the user gets a message and no launch request is sent.
        boolean wxInstalledAndSupported = api.isWXAppInstalled();
        // 判断 用户是否安装微信
        if (!wxInstalledAndSupported) {
            DialogUtil.showMessage(context, context.getString(R.string.the_phone_is_not_installed_wechat));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = MINI_PROGRAM_PATH + AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // 0 selects the release build of the mini program in the WeChat SDK.
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * Drives the one-time highlight of the voice-call button. It owns the posted runnables, the
     * layout listener and the state flags, and every callback runs on the main thread through
     * rvButtons' queue. isPending is true from startGuidance until the overlay shows or the
     * attempt is abandoned. isShown stops all further retries once the overlay is visible.
     */
    private class GuidanceController {
        private Runnable timeoutRunnable;
        private Runnable pendingRunnable;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        private boolean isPending = false;
        private boolean isShown = false;
        private int retryCount = 0;
        /**
         * Preference key built by shouldShowGuidance from the current device id and parent id.
         * forceReset clears it.
         */
        private String guidanceKey;

        /**
         * Checks that the context, activity, binding, list and overlay all exist and that the
         * activity is not finishing. Below API 17 isDestroyed does not exist, so only isFinishing
         * is checked there.
         */
        private boolean isFragmentReady() {
            return getContext() != null
                    && getActivity() != null
                    && binding != null
                    && binding.rvButtons != null
                    && binding.guideOverlay != null
                    && !getActivity().isFinishing()
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                    || !getActivity().isDestroyed());
        }

        /**
         * Guidance is wanted only when a voice-call button exists and the per-device, per-user
         * flag set by openMiniProgram is still false.
         */
        private boolean shouldShowGuidance() {
            if (voiceCallPosition < 0 || binding == null) {
                AppLog.debug("Guidance", "voiceCallPosition < 0 or binding null");
                return false;
            }

            String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
            String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
            guidanceKey = "APP_SP_KEY_PEN_4G_GUIDANCE_PREFIX_" + deviceId + "_" + userId;
            boolean hasGuided = PreferenceUtils.getBoolean(guidanceKey, false);
            AppLog.debug("Guidance", "guidanceKey: " + guidanceKey + ", hasGuided: " + hasGuided);
            return !hasGuided;
        }

        /**
         * Posts to the icon's own queue so the overlay is measured after the current layout pass
         * has finished.
         */
        private void waitForLayout(ImageView targetIcon) {
            if (isShown || !isFragmentReady() || binding == null) {
                return;
            }

            targetIcon.post(() -> showOverlayForView(targetIcon));
        }

        /**
         * The overlay's button acts like a tap on the highlighted icon: it launches the mini
         * program, which also marks guidance done, and then tears the overlay down.
         */
        private void onButtonClicked() {
            AppLog.debug("Guidance", "Button clicked");
            openMiniProgram(requireContext());
            dismissImmediately();
        }

        /**
         * Runs SCROLL_DELAY_MS after scrollToTarget. The view holder is null while the position is
         * not yet bound, and itemCount is the count captured when the scroll was issued.
         */
        private void checkHighlightTarget(int itemCount, RecyclerView recyclerView) {
            if (isShown || !isFragmentReady() || binding == null) {
                isPending = false;
                return;
            }

            if (voiceCallPosition >= 0 && voiceCallPosition < itemCount) {
                RecyclerView.ViewHolder targetHolder = recyclerView.findViewHolderForAdapterPosition(voiceCallPosition);
                if (targetHolder != null) {
                    ImageView targetIcon = targetHolder.itemView.findViewById(R.id.iv_item_button);
                    if (targetIcon != null && targetIcon.getVisibility() == View.VISIBLE) {
                        // A visible icon with a real size goes on to the overlay. A visible icon
                        // with zero size is retried after 200 ms through scrollToTarget, which
                        // counts against the limit.
                        if (targetIcon.getWidth() > 0 && targetIcon.getHeight() > 0) {
                            waitForLayout(targetIcon);
                            return;
                        } else {
                            AppLog.debug("Guidance", "Target view not laid out yet, waiting");
                            recyclerView.postDelayed(() -> retryAfterLayoutWait(), 200L);
                            return;
                        }
                    }
                }
                // 目标仍不可见，再次平滑滚动
                if (voiceCallPosition >= 0 && voiceCallPosition < itemCount) {
                    recyclerView.smoothScrollToPosition(voiceCallPosition);
                    recyclerView.postDelayed(() -> retryAfterScroll(), SCROLL_DELAY_MS);
                } else {
                    AppLog.warn("Guidance", "Cannot smooth scroll to invalid position: " + voiceCallPosition);
                    isPending = false;
                    dismissImmediately();
                }
            } else {
                AppLog.warn("Guidance", "Invalid position in runnable: " + voiceCallPosition);
                isPending = false;
                dismissImmediately();
            }
        }

        /**
         * Each of the three retry entry points re-checks the shown flag, fragment readiness and
         * activity state, because the fragment may have been torn down while the callback waited.
         */
        private void retryAfterScroll() {
            if (!isShown && isFragmentReady() && !isActivityGone()) {
                scrollToTarget();
            }
        }

        private void retryAfterLayoutWait() {
            if (!isShown && isFragmentReady() && !isActivityGone()) {
                scrollToTarget();
            }
        }

        /**
         * True only for a VISIBLE icon with a positive width and height, meaning it has been
         * measured and laid out.
         */
        private boolean isTargetVisible(ImageView targetIcon) {
            return targetIcon.getVisibility() == View.VISIBLE
                    && targetIcon.getWidth() > 0
                    && targetIcon.getHeight() > 0;
        }

        private void retryAfterLayoutManager() {
            if (!isShown && isFragmentReady() && !isActivityGone()) {
                scrollToTarget();
            }
        }

        /**
         * Last check before drawing. It gets the icon's on-screen rectangle, and if the icon or
         * its rectangle is not usable it schedules another attempt, which is bounded by
         * MAX_RETRY_COUNT.
         */
        private void showOverlayForView(ImageView targetIcon) {
            if (isShown || !isFragmentReady() || binding == null || isActivityGone()) {
                return;
            }

            if (!isTargetVisible(targetIcon)) {
                scheduleRetry();
                return;
            }

            RectF rect = getScreenRect(targetIcon);
            if (rect != null && rect.width() > 0 && rect.height() > 0) {
                showOverlay(targetIcon, rect);
            } else {
                if (rect != null) {
                    AppLog.warn("Guidance", "Invalid target rect size: " +
                            "width=" + rect.width() + ", height=" + rect.height());
                }
                scheduleRetry();
            }
        }

        /**
         * Cancels the tracked callbacks, dismisses the overlay and clears all flags. Any exception
         * from dismiss is logged so the state reset still happens.
         */
        private void dismissImmediately() {
            AppLog.debug("Guidance", "dismissImmediately called");
            cancelCallbacks();

            if (binding != null && binding.guideOverlay != null) {
                try {
                    binding.guideOverlay.dismiss(true);
                } catch (Exception e) {
                    AppLog.error("Guidance", "Error dismissing overlay", e);
                }
            }

            isPending = false;
            isShown = false;
            retryCount = 0;
        }

        /**
         * Does nothing if the overlay was already shown or the attempt was already abandoned. The
         * runnable reference is cleared in both cases.
         */
        private void onGuidanceTimeout() {
            if (isPending && !isShown) {
                // 显示超时
                AppLog.warn("Guidance", "Timeout, auto-dismiss");
                isPending = false;
                dismissImmediately();
            }
            timeoutRunnable = null;
        }

        private void onTargetClicked() {
            AppLog.debug("Guidance", "Target clicked");
            openMiniProgram(requireContext());
            dismissImmediately();
        }

        /**
         * Used when the list has no layout manager yet. It adds a one-shot global layout listener
         * that removes itself on the first layout, then starts scrolling after DELAY_SHORT_MS.
         */
        private void addLayoutListener() {
            if (binding == null || binding.rvButtons == null) {
                isPending = false;
                return;
            }

            // Drops any earlier listener so two listeners never trigger two scroll chains.
            removeLayoutListener();

            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isFragmentReady() || binding == null) {
                        isPending = false;
                        return;
                    }

                    ViewTreeObserver observer = binding.rvButtons.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                    layoutListener = null;

                    binding.rvButtons.postDelayed(() -> {
                        if (isFragmentReady() && !isShown && !isActivityGone()) {
                            scrollToTarget();
                        } else {
                            isPending = false;
                        }
                    }, DELAY_SHORT_MS);
                }
            };

            ViewTreeObserver observer = binding.rvButtons.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(layoutListener);
            } else {
                binding.rvButtons.post(() -> retryWhenOverlayIdle());
            }
        }

        private void removeLayoutListener() {
            if (binding != null && binding.rvButtons != null) {
                ViewTreeObserver observer = binding.rvButtons.getViewTreeObserver();
                if (observer.isAlive() && layoutListener != null) {
                    observer.removeOnGlobalLayoutListener(layoutListener);
                }
            }
            layoutListener = null;
        }

        /**
         * Removes the timeout and pending-check runnables from rvButtons' queue. Lambdas posted by
         * the retry paths are not tracked here; they stop through their own state checks.
         * pendingRunnable keeps its reference, and reset and forceReset null it separately.
         */
        private void cancelCallbacks() {
            if (binding != null && binding.rvButtons != null) {
                if (timeoutRunnable != null) {
                    binding.rvButtons.removeCallbacks(timeoutRunnable);
                }
                if (pendingRunnable != null) {
                    binding.rvButtons.removeCallbacks(pendingRunnable);
                }
            }
            timeoutRunnable = null;
        }

        /**
         * Replaces any earlier timeout so exactly one is outstanding per attempt.
         */
        private void scheduleTimeout() {
            if (binding == null || binding.rvButtons == null) {
                return;
            }

            if (timeoutRunnable != null) {
                binding.rvButtons.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
            }

            timeoutRunnable = this::onGuidanceTimeout;
            binding.rvButtons.postDelayed(timeoutRunnable, GUIDANCE_TIMEOUT_MS);
        }

        /**
         * Draws the highlight around the icon and chooses whether the label goes below or above
         * it. Success sets isShown, which halts every pending retry and makes the timeout a no-op.
         */
        private void showOverlay(ImageView targetIcon, RectF screenRect) {
            if (binding == null || binding.guideOverlay == null || isActivityGone()) {
                AppLog.warn("Guidance", "showOverlay: binding or overlay is null, or destroyed");
                isPending = false;
                return;
            }

            GuideOverlayView overlay = binding.guideOverlay;

            // When an overlay is already visible, it is dismissed and the calling thread pauses
            // for 50 ms before the new target is set.
            if (overlay.isVisible()) {
                AppLog.debug("Guidance", "Overlay is already showing, dismissing first");
                overlay.dismiss(true);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            // Adds 8 dp on each side. For example, at density 2 a 48×48 px icon at (100, 200)
            // becomes the rectangle (84, 184, 164, 264).
            float padding = CommonUtils.dp2px(getContext(), 8.0F);
            overlay.setTargetRect(
                    screenRect.left - padding,
                    screenRect.top - padding,
                    screenRect.right + padding,
                    screenRect.bottom + padding
            );

            // The label goes below when the icon's top plus twice its height plus 200 dp fits on
            // screen. For example, with a 100 px icon and 400 px for 200 dp at density 2, a screen
            // 2000 px tall gives: top 1300 → 1300 + 100 + 500 = 1900 fits below; top 1500 → 2100
            // goes above.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int minSpaceForLabel = targetIcon.getHeight() + CommonUtils.dp2px(getContext(), 200.0F);
            boolean showBelow = screenRect.top + targetIcon.getHeight() + minSpaceForLabel <= screenHeight;
            overlay.setShowBelow(showBelow);

            overlay.setOnTargetClickListener(this::onTargetClicked);
            overlay.setOnButtonClickListener(this::onButtonClicked);

            overlay.show();

            isShown = true;
            isPending = false;

            AppLog.debug("Guidance", "Guidance shown successfully at position: " +
                    "left=" + screenRect.left +
                    ", top=" + screenRect.top +
                    ", right=" + screenRect.right +
                    ", bottom=" + screenRect.bottom +
                    ", showBelow=" + showBelow);
        }

        /**
         * Entry point of every retry chain. The limit is checked before incrementing, so calls 1
         * to 10 proceed and the 11th gives up and dismisses.
         */
        private void scrollToTarget() {
            if (retryCount >= MAX_RETRY_COUNT) {
                AppLog.warn("Guidance", "Max retry count reached, giving up");
                isPending = false;
                dismissImmediately();
                return;
            }

            retryCount++;

            if (isShown || !isFragmentReady() || binding == null) {
                isPending = false;
                return;
            }

            RecyclerView recyclerView = binding.rvButtons;

            // Without a layout manager no position can be scrolled to, so it tries again after
            // RETRY_DELAY_MS.
            if (recyclerView.getLayoutManager() == null) {
                AppLog.warn("Guidance", "LayoutManager is null, retrying");
                recyclerView.postDelayed(() -> retryAfterLayoutManager(), RETRY_DELAY_MS);
                return;
            }

            int itemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();

            if (voiceCallPosition >= 0 && voiceCallPosition < itemCount) {
                // Jumps instantly to the position, then checks the bound holder after
                // SCROLL_DELAY_MS.
                recyclerView.scrollToPosition(voiceCallPosition);
                // Cancels the previous check so only one pending lookup exists at a time.
                if (pendingRunnable != null) {
                    recyclerView.removeCallbacks(pendingRunnable);
                    pendingRunnable = null;
                }
                pendingRunnable = () -> {
                    checkHighlightTarget(itemCount, recyclerView);
                };
                recyclerView.postDelayed(pendingRunnable, SCROLL_DELAY_MS);
            } else {
                AppLog.warn("Guidance", "Invalid target position: " + voiceCallPosition +
                        ", itemCount: " + itemCount);
                isPending = false;
                dismissImmediately();
            }
        }

        /**
         * Entry point posted by startGuidance; it hands off to scrollToTarget only while the
         * fragment is usable.
         */
        private void showWhenReady() {
            if (!isFragmentReady() || isShown || isActivityGone()) {
                isPending = false;
                AppLog.debug("Guidance", "Fragment not ready or already displayed");
                return;
            }

            scrollToTarget();
        }

        /**
         * Counterpart of isFragmentReady's activity check. It reports the activity missing,
         * finishing, or destroyed on API 17 and above.
         */
        private boolean isActivityGone() {
            return getActivity() == null
                    || getActivity().isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && getActivity().isDestroyed());
        }

        /**
         * Fallback when the layout listener could not be attached. It scrolls only while the
         * overlay has no valid target rectangle.
         */
        private void retryWhenOverlayIdle() {
            if (isFragmentReady() && binding.guideOverlay != null && !binding.guideOverlay.isTargetRectValid() && !isActivityGone()) {
                scrollToTarget();
            }
        }

        /**
         * Hides the overlay by making it GONE and fully transparent, without calling dismiss.
         * Reset paths use this.
         */
        private void hideOverlay() {
            if (binding != null && binding.guideOverlay != null) {
                try {
                    binding.guideOverlay.setVisibility(View.GONE);
                    binding.guideOverlay.setAlpha(0f);
                } catch (Exception e) {
                    AppLog.error("Guidance", "Error hiding overlay", e);
                }
            }
        }

        /**
         * Does not increment retryCount itself. The delayed call reaches scrollToTarget, which
         * does, so these retries share the same limit.
         */
        private void scheduleRetry() {
            if (retryCount >= MAX_RETRY_COUNT) {
                AppLog.warn("Guidance", "Max retry count reached in retry");
                isPending = false;
                dismissImmediately();
                return;
            }

            if (!isShown && isFragmentReady() && binding != null && !isActivityGone()) {
                binding.rvButtons.postDelayed(() -> retryAfterDelay(), RETRY_DELAY_MS);
            }
        }

        private void retryAfterDelay() {
            if (!isShown && isFragmentReady() && !isActivityGone()) {
                scrollToTarget();
            }
        }

        /**
         * Returns the icon's bounds in screen pixels, or null if the location cannot be read or
         * its top-left corner is negative or beyond the screen size. Only that corner is checked,
         * so the right and bottom edges may extend past the screen.
         */
        private RectF getScreenRect(ImageView targetIcon) {
            int[] location = new int[2];
            try {
                targetIcon.getLocationOnScreen(location);
            } catch (IllegalStateException e) {
                AppLog.error("Guidance", "Failed to get location", e);
                return null;
            }

            if (location[0] < 0 || location[1] < 0) {
                AppLog.warn("Guidance", "Invalid location: " + location[0] + ", " + location[1]);
                return null;
            }

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (location[0] >= screenWidth || location[1] >= screenHeight) {
                AppLog.warn("Guidance", "Target is outside screen: x=" + location[0] +
                        ", y=" + location[1]);
                return null;
            }

            float left = location[0];
            float top = location[1];
            float right = left + targetIcon.getWidth();
            float bottom = top + targetIcon.getHeight();

            return new RectF(left, top, right, bottom);
        }

        /**
         * Called on every button refresh. It resets first so callbacks from an earlier attempt
         * cannot fire, then checks eligibility and readiness, and starts either a delayed scroll
         * or a layout wait. The timeout is armed on both paths.
         */
        void startGuidance() {
            reset();

            if (!shouldShowGuidance()) {
                AppLog.debug("Guidance", "Not eligible for guidance, skipping");
                return;
            }

            if (!isFragmentReady()) {
                AppLog.warn("Guidance", "Fragment not attached");
                return;
            }

            // Clears any overlay still visible before the new attempt begins.
            if (binding.guideOverlay != null && binding.guideOverlay.isVisible()) {
                binding.guideOverlay.dismiss(true);
            }

            isPending = true;
            isShown = false;
            retryCount = 0;

            // With a layout manager present, the first attempt runs 100 ms later. Otherwise it
            // waits for the next layout pass.
            if (binding.rvButtons.getLayoutManager() != null) {
                binding.rvButtons.postDelayed(this::showWhenReady, 100L);
            } else {
                addLayoutListener();
            }

            scheduleTimeout();
        }

        /**
         * Returns the controller to idle without touching guidanceKey.
         */
        void reset() {
            AppLog.debug("Guidance", "reset called");
            cancelCallbacks();
            removeLayoutListener();
            pendingRunnable = null;
            hideOverlay();
            isPending = false;
            isShown = false;
            retryCount = 0;
            AppLog.debug("Guidance", "reset completed");
        }

        /**
         * Same as reset but also forgets guidanceKey. onDestroyView calls it while the binding
         * still exists, so callbacks and the listener can be removed from rvButtons.
         */
        void forceReset() {
            AppLog.debug("Guidance", "forceReset called");
            cancelCallbacks();
            removeLayoutListener();
            pendingRunnable = null;
            hideOverlay();
            isPending = false;
            isShown = false;
            retryCount = 0;
            guidanceKey = null;
            AppLog.debug("Guidance", "forceReset completed");
        }
    }

    /**
     * Hides the banner and stores the last seen call time under the parent id. The receiver then
     * keeps the banner hidden until a different, later time arrives.
     */
    private void onCloseBannerClick(View view) {
        binding.layoutMissedCall.setVisibility(View.GONE);
        PreferenceUtils.putString("APP_SP_KEY_PEN_4G_CLOSE_MISSED_CALL_BANNER_PREFIX_"
                + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), lastMissedCallTime);
    }

    private static void openMissedCallList(View view) {
        Intent intent = new Intent(view.getContext(), PenMissedCallListActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Asks the user controller for the missed-call status, with the request tied to this fragment.
     * When the request has finished, is not in the Getting state and has a non-zero retryCount, a
     * hint dialog is shown with that count.
     */
    private void requestPenInfo() {
        BaseApiRequest req = new BaseApiRequest();
        req.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state != OurRequest.ResRequestState.Getting && req.isFinished() && req.retryCount != 0) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), req.retryCount);
                }
            }
        });
        AppManager.getInstance().getUserController().requestMissedCallsStatus(req, 1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPenHomeBinding.inflate(inflater, container, false);
        setupViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styling is applied before the receiver is registered and the request is sent, so the
        // first broadcast meets a styled banner.
        onSkinChanged();
        registerSkinReceiver();
        requestPenInfo();
    }

    /**
     * Sets up the toolbar, item spacing and adapter, and wires the banner's close and "go check"
     * taps.
     */
    private void setupViews(View view) {
        initToolbar(view);
        binding.rvButtons.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .setSpacingRes(R.dimen.size_11).build());
        adapter = new PenHomeAdapter();
        binding.rvButtons.setAdapter(adapter);

        binding.ivMissedCallCloseCover.setOnClickListener(v -> onCloseBannerClick(v));
        binding.tvGoCheck.setOnClickListener(v -> openMissedCallList(v));
    }

    /**
     * Both device-config and device-id changes rebuild the buttons and restart guidance.
     */
    @Override
    protected void onDeviceConfigChanged() {
        refreshButtons();
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        refreshButtons();
    }

    /**
     * These changes need no update on this screen.
     */
    @Override
    protected void onDeviceInfoChanged(Device deviceInfo) {

    }

    @Override
    protected void onConfigStateChanged() {
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    /**
     * Skin changes can arrive after the view is destroyed, so a null binding skips the work.
     * Re-binding the adapter reloads each icon for the new skin.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (binding == null) return;
        adapter.notifyDataSetChanged();
        ViewStyles.imageBuilder(binding.ivMissedCallClose).loadImage("pen_pending_call_close");
        ViewStyles.textBuilder(binding.tvGoCheck).setTextStateColors(Color.parseColor("#A4201D"), R.dimen.size_10);
    }

    /**
     * Each time the page becomes visible after its view exists, the missed-call status is
     * requested again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            requestPenInfo();
        }
    }

    /**
     * Guidance is reset before the binding is nulled, because forceReset needs rvButtons to remove
     * its callbacks and listener. The receiver is unregistered through the context, not the
     * binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        guidance.forceReset();
        adapter = null;
        binding = null;
        unregisterSkinReceiver();
    }

    /**
     * Holds the filtered function keys and binds each one to an icon and a tap action.
     */
    private static final class PenHomeAdapter extends RecyclerView.Adapter<PenHomeAdapter.ButtonViewHolder2> {
        private List<String> items;

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns the index of the first voice-call key, or -1 when the list is null or contains
         * none.
         */
        public int findVoiceCallPosition() {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (CommonUtils.isEqualSafe("pen_voice_call_and_data_recharge", items.get(i))) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Each known key sets its icon and click action. The default case clears both, so a
         * recycled holder never keeps another item's icon or action.
         */
        @Override
        public void onBindViewHolder(@NonNull ButtonViewHolder2 holder, int position) {

            final String item = items.get(position);
            switch (item) {
                //新词表
                case "new_words":
                    ViewStyles.imageBuilder(holder.binding.ivItemButton).loadImage("dict_pen_new_vocab");
                    holder.binding.ivItemButton.setOnClickListener(v -> {
                        openNewWords(item, v);
                    });
                    break;
                //新词本
                case "new_words_alias_collection":
                    ViewStyles.imageBuilder(holder.binding.ivItemButton).loadImage("dict_pen_new_vocab_collection");
                    holder.binding.ivItemButton.setOnClickListener(v -> {
                        openNewWordsCollection(item, v);
                    });
                    break;
                //语法讲解
                case "grammar_explanation":
                    ViewStyles.imageBuilder(holder.binding.ivItemButton).loadImage("dict_pen_grammar_explanation");
                    holder.binding.ivItemButton.setOnClickListener(v -> {
                        openGrammarExplanation(v);
                    });
                    break;
                //作文点评
                case "composition_correction":
                    ViewStyles.imageBuilder(holder.binding.ivItemButton).loadImage("dict_pen_composition_correction");
                    holder.binding.ivItemButton.setOnClickListener(v -> {
                        openCompositionCorrection(v);
                    });
                    break;
                //视频播放
                case "play_device_video_in_app":
                    ViewStyles.imageBuilder(holder.binding.ivItemButton).loadImage("dict_pen_large_screen_play");
                    holder.binding.ivItemButton.setOnClickListener(v -> {
                        openVideoPlayer(v);
                    });
                    break;
                //语音通话
                case "pen_voice_call_and_data_recharge":
                    ViewStyles.imageBuilder(holder.binding.ivItemButton).loadImage("dict_pen_voice_call_and_data_recharge");
                    holder.binding.ivItemButton.setOnClickListener(v -> {
                        onVoiceCallClick(v);
                    });
                    break;
                //一键背词
                case "recite_words":
                    ViewStyles.imageBuilder(holder.binding.ivItemButton).loadImage("dict_pen_recite_words");
                    holder.binding.ivItemButton.setOnClickListener(v -> {
                        openReciteWords(v);
                    });
                    break;
                default:
                    holder.binding.ivItemButton.setImageDrawable(null);
                    holder.binding.ivItemButton.setOnClickListener(null);
                    break;
            }
        }

        /**
         * Both word entries open the same activity and pass the key as the type extra to tell them
         * apart.
         */
        private static void openNewWords(String item, View v) {
            Intent intent = new Intent(v.getContext(), PenNewWordActivity.class);
            intent.putExtra("INTENT_KEY_TYPE", item);
            v.getContext().startActivity(intent);
        }

        private static void openNewWordsCollection(String item, View v) {
            Intent intent = new Intent(v.getContext(), PenNewWordActivity.class);
            intent.putExtra("INTENT_KEY_TYPE", item);
            v.getContext().startActivity(intent);
        }

        private static void openGrammarExplanation(View v) {
            Intent intent = new Intent(v.getContext(), GrammarExplanationActivity.class);
            v.getContext().startActivity(intent);
        }

        private static void openCompositionCorrection(View v) {
            Intent intent = new Intent(v.getContext(), PenCompositionCorrectionActivity.class);
            v.getContext().startActivity(intent);
        }

        private static void openVideoPlayer(View v) {
            Intent intent = new Intent(v.getContext(), PenVideoPlayerActivity.class);
            v.getContext().startActivity(intent);
        }

        /**
         * Launching from the button also sets the guidance flag, so guidance stops for this device
         * and user.
         */
        private static void onVoiceCallClick(View v) {
            openMiniProgram(v.getContext());
        }

        private static void openReciteWords(View v) {
            Intent intent = new Intent(v.getContext(), H5ReciteWordsActivity.class);
            v.getContext().startActivity(intent);
        }

        @NonNull
        @Override
        public ButtonViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ButtonViewHolder2(parent);
        }

        /**
         * Keeps the given list and removes any key outside the seven supported ones, so the list
         * object passed in is itself modified. It walks from the end so each removal leaves the
         * unvisited indices unchanged. For example, [x, "new_words", y] becomes ["new_words"].
         */
        public void setItems(List<String> items) {
            this.items = items;
            if (this.items != null) {
                for (int i = this.items.size() - 1; i >= 0; i--) {
                    // 新词本，新词表，语法讲解，作文点评，大屏播放，语音通话，一键背词
                    String item = this.items.get(i);
                    if (!"new_words".equals(item)
                            && !"new_words_alias_collection".equals(item)
                            && !"grammar_explanation".equals(item)
                            && !"composition_correction".equals(item)
                            && !"play_device_video_in_app".equals(item)
                            && !"pen_voice_call_and_data_recharge".equals(item)
                            && !"recite_words".equals(item)
                    ) {
                        this.items.remove(i);
                    }
                }
            }
        }

        /**
         * Inflates the button layout with the parent's context and keeps its view binding for
         * onBindViewHolder.
         */
        private static final class ButtonViewHolder2 extends RecyclerView.ViewHolder {
            private final ItemPenHomeButtonBinding binding;

            public ButtonViewHolder2(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pen_home_button, parent, false));
                binding = ItemPenHomeButtonBinding.bind(itemView);
            }
        }
    }
}
