/*
 * Runs an outgoing video call to the current device as a state machine held in callState, from
 * getting a call token through connecting, ringing and talking to ending. onCreate builds the
 * views and checks phone support and network type, then requestCallToken and connectCall open the
 * session. The overridden callbacks then receive connection results, errors, status codes and
 * device packets, and each one acts only in the states it expects. setState performs the side
 * effects of each state. callHandler carries all timed work: the dialing text animation, the 30
 * second call timeout, auto-hiding the landscape controls and the delayed finish.
 */
package com.iflytek.hi_panda_parent.ui.glnk;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.errors.CallErrorMessages;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.view.StrokeTextView;
import com.iflytek.hi_panda_parent.utility.NetworkUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.logging.Logger;

import glnk.client.GlnkClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;

/**
 * Serves as the click listener for the cancel, landscape and voice buttons and as the touch
 * listener for the two landscape controllers.
 */
public class GlnkCallActivity extends GlnkBaseActivity implements View.OnClickListener, View.OnTouchListener {
  /**
   * The eight STATE_ constants are the values callState can hold, checked by lint through
   * CallStateMarker; their numbers only appear in the log line of setState.
   */
  @CallStateMarker
  private static final int STATE_IDLE = 0;
  @CallStateMarker
  private static final int STATE_REQUESTING = 1;
  @CallStateMarker
  private static final int STATE_CONNECTING = 2;
  @CallStateMarker
  private static final int STATE_RINGING = 3;
  @CallStateMarker
  private static final int STATE_DIALING = 4;
  @CallStateMarker
  private static final int STATE_TALKING = 5;
  @CallStateMarker
  private static final int STATE_WAITING = 6;
  @CallStateMarker
  private static final int STATE_ENDED = 7;
  /**
   * Message what values for callHandler, handled in CallHandler; being distinct lets
   * removeMessages cancel one kind of timed work without touching the others.
   */
  private static final int MSG_HIDE_PRINT_MESSAGE = 1001;
  private static final int MSG_HIDE_CONTROLS = 1002;
  private static final int MSG_DIAL_ANIMATION = 1003;
  private static final int MSG_DIAL_TIMEOUT = 1004;
  private static final int MSG_FINISH = 1005;
  /**
   * 打屏信息延迟隐藏的时间
   */
  private static final long PRINT_MESSAGE_DELAY_MS = 3000L;
  /**
   * 控件自动隐藏的延迟时间
   */
  private static final long CONTROLS_DELAY_MS = 10000L;
  /**
   * 拨号动画的切换间隔
   */
  private static final long DIAL_ANIMATION_INTERVAL_MS = 500L;
  /**
   * 拨号动画“.”个数的循环周期
   */
  private static final int DIAL_DOT_MAX = 3;
  private static final String DOT = ".";
  private static final String SPACE = " ";
  /**
   * Converts second counts into Handler delays; DEVICE_RING_TIMEOUT_MS is 30 * 1000 = 30000 ms.
   */
  private static final long SECOND_MS = 1000L;
  /**
   * 呼叫流程的超时时间
   */
  private static final long DEVICE_RING_TIMEOUT_MS = 30 * SECOND_MS;
  /**
   * Seconds before the screen closes after a normal ending (5) or most error endings (2);
   * finishAfter multiplies by SECOND_MS, so 5 becomes a 5000 ms MSG_FINISH.
   */
  private static final int END_DELAY_SECONDS = 5;
  private static final int ERROR_DELAY_SECONDS = 2;

  /*** 普通模式布局控件 **/
  // 整个主布局
  private ViewGroup callLayout;
  // 中央曲线图片
  private ImageView curveView;
  // 取消按钮
  private ImageView cancelButton;
  // 拨号文本
  private TextView callingText;
  // 呼叫结果文本
  private TextView callMessageText;
  // 取消按钮文字
  private TextView cancelText;

  // 横屏模式控件的父布局
  private ViewGroup landscapeLayout;

  /*** 横屏模式布局控件 **/
  // 横屏视频容器
  private RelativeLayout videoLandscapeLayout;
  // 打屏按钮控件
  private ImageView printScreenButton;
  // 设备平台音量控件
  private ImageView deviceVoiceButton;
  // App平台音量控件
  private ImageView appVoiceButton;
  // 横屏返回（挂断）按钮
  private ImageView backLandscapeButton;
  // 打屏信息提示控件
  private StrokeTextView printScreenMessage;
  // 网络状态控件
  private StrokeTextView badNetworkText;
  // 控制器
  private MoveControlView moveControlView;
  private HeadControlView headControlView;

  /**
   * Starts at STATE_IDLE and changes only through setState; every callback reads it to decide
   * whether an event still applies.
   */
  @CallStateMarker
  private int callState = STATE_IDLE;
  /**
   * Built with a Callback; the field is initialized as the activity is constructed, so messages
   * run on the main thread and CallHandler may touch views.
   */
  private Handler callHandler = new Handler(new CallHandler());

  private void checkNetworkAndStart() {
    // Support is checked before network type; only a non-mobile network goes straight to
    // requestCallToken, the other two branches leave the next step to dialog listeners.
    boolean supported = GlnkClient.supported();
    if (!supported) {
      // 手机不支持，提示并退出
      showUnsupportedDialog();
    } else if (NetworkUtils.isMobileNetwork(this)) {
      // 使用移动网络，提示是否继续
      showMobileNetworkDialog();
    } else {
      // 使用非移动网络，继续流程
      requestCallToken();
    }
  }

  // 向设备发送呼叫请求数据
  private void sendRequestPacket() {
    byte[] header = new byte[] {};
    // The user name is encoded as UTF-8 and placed last in the packet; this packet is sent once,
    // when the state becomes STATE_CONNECTING.
    byte[] user = AppContext.getInstance().getUserManager().getUserName().getBytes(StandardCharsets.UTF_8);
    byte[] info = emptyBytes(user.length);
    byte[] body = concatBytes(emptyBytes(header.length + 4 + info.length + user.length), header, info, user);
    sendData(body);
  }

  // 向设备发送取消数据
  private void sendCancelPacket() {
    // Sent from onBackPressed when the user leaves during ringing, dialing or talking.
    byte[] body = new byte[] {};
    sendData(body);
  }

  // 向设备发送挂断数据
  private void sendHangUpPacket() {
    // Sent in reply to the device's hang-up packet in onPacketReceived.
    byte[] body = new byte[] {};
    sendData(body);
  }

  /**
   * 检查token状态并进行连接，token为空时需要向服务器请求token
   *
   * @see CallTokenCallback
   */
  final void requestCallToken() {
    // Runs on both paths, before the cached token is looked at.
    prepareRequest();
    String token = AppContext.getInstance().getDeviceManager().getCurrentDevice().getCallToken();
    // TextUtils.isEmpty treats null and "" alike, so a missing token also leads to a server
    // request; the result goes to the CallTokenCallback built with this activity and the task.
    if (TextUtils.isEmpty(token)) {
      RequestTask task = new RequestTask();
      task.listeners.add(new CallTokenCallback(this, task));
      AppContext.getInstance().getDeviceManager().requestCallToken(task);
    } else {
      // A cached token skips the network request and goes straight to connectCall.
      connectCall(token);
    }
  }

  private boolean isControlsVisible() {
    // The back button stands for all six controls because setControlsVisible always changes them
    // together.
    return backLandscapeButton.getVisibility() == View.VISIBLE;
  }

  /**
   * 释放持有的资源
   */
  private void releaseResources() {
    // 停止音频收发
    stopVoiceRecording();
    stopVoicePlayback();
    // 关闭视频
    closeVideoStream();
  }

  private void startDialingAnimation() {
    // arg1 = 0 starts with one dot; sendToTarget posts at once, and CallHandler reschedules the
    // animation from there every 500 ms.
    Message message = callHandler.obtainMessage(MSG_DIAL_ANIMATION);
    message.arg1 = 0;
    message.sendToTarget();
    // Clears any earlier result text so only the dialing text shows.
    callMessageText.setText(null);
  }

  /**
   * Neither button continues the call here; continuing or cancelling is done by the listeners,
   * which receive this activity.
   */
  private void showMobileNetworkDialog() {
    // 提示用户正在使用移动网络，是否继续
    new PopDialog.PopDialogBuilder(this)
        .setTitle(R.string.hint)
        .setMessage(R.string.dialog_network_mobile_content)
        .setPositiveButton(R.string.action_continue, new MobileNetworkContinueListener(this))
        .setNegativeButton(R.string.cancel, new MobileNetworkCancelListener(this))
        .show();
  }

  /**
   * setCancelable(false) means the dialog can only be closed through the button handled by
   * UnsupportedDialogListener.
   */
  private void showUnsupportedDialog() {
    // 提示用户手机不支持呼叫功能
    new PopDialog.PopDialogBuilder(this)
        .setMessage(R.string.unsupported_phone)
        .setCancelable(false)
        .setPositiveButton(R.string.got_it, new UnsupportedDialogListener(this))
        .show();
  }

  /**
   * 开始连接流程
   *
   * @param token 向服务器请求后获取或已保存的token
   */
  private void connectCall(String token) {
    // The token is saved and the session and connection started before the state becomes
    // STATE_REQUESTING, which starts the animation and the 30 s timeout; onConnectResult ignores
    // results in any other state.
    saveCallToken(token);
    startCallSession();
    startConnect();
    setState(STATE_REQUESTING);
  }

  /**
   * 初始化视图，控件，监听和数据
   */
  @SuppressLint("ClickableViewAccessibility")
  private void initView() {
    enableFullscreenLayout();

    backLandscapeButton = findViewById(R.id.iv_toolbar_back_landscape);
    // This button is skinned as hang-up in refreshStyle, and its visibility is what
    // isControlsVisible reads.
    backLandscapeButton.setOnClickListener(new BackClickListener(this));

    callLayout = findViewById(R.id.vg_call);
    ImageView deviceIconImage = findViewById(R.id.iv_device_icon);
    callingText = findViewById(R.id.tv_calling);
    callMessageText = findViewById(R.id.tv_call_message);
    curveView = findViewById(R.id.iv_curve);
    cancelButton = findViewById(R.id.iv_cancel);
    cancelText = findViewById(R.id.tv_cancel);
    // The cancel image and text both go through onClick to onBackPressed.
    cancelButton.setOnClickListener(this);
    cancelText.setOnClickListener(this);
    // 设置设备图标
    Glide.with(this)
        .asBitmap()
        .load(AppContext.getInstance().getDeviceManager().getCurrentDevice().getIconUrl())
        .transform(new CircleCrop())
        .placeholder(R.drawable.common_ic_headimage_alphaegg)
        .into(deviceIconImage);

    landscapeLayout = findViewById(R.id.vg_landscape);
    // Clicks on the landscape parent toggle the controls in onClick; onConfigurationChanged also
    // triggers this with performClick.
    landscapeLayout.setOnClickListener(this);
    videoLandscapeLayout = findViewById(R.id.rl_video_landscape);

    printScreenButton = findViewById(R.id.iv_print_screen);
    deviceVoiceButton = findViewById(R.id.iv_device_voice_landscape);
    appVoiceButton = findViewById(R.id.iv_app_voice_landscape);
    printScreenMessage = findViewById(R.id.tv_print_screen_message);
    badNetworkText = findViewById(R.id.tv_bad_network_landscape);
    printScreenMessage.setStroke(getResources().getColor(R.color.black_alpha_153), 1);
    badNetworkText.setStroke(getResources().getColor(R.color.black_alpha_153), 1);
    printScreenButton.setOnClickListener(this);
    appVoiceButton.setOnClickListener(this);
    deviceVoiceButton.setOnClickListener(this);

    moveControlView = findViewById(R.id.mcv_move_landscape);
    headControlView = findViewById(R.id.hcv_turn_head_landscape);
    // These touch listeners only pause the auto-hide; movement and head-state events go to
    // moveListener and headStateListener.
    moveControlView.setOnTouchListener(this);
    headControlView.setOnTouchListener(this);
    moveControlView.setOnMoveListener(moveListener);
    headControlView.setOnStateChangeListener(headStateListener);
  }

  /**
   * 设置当前呼叫状态，并执行相应的清理或开启动作
   *
   * @param newState 新呼叫状态
   */
  @SuppressLint("SwitchIntDef")
  private void setState(@CallStateMarker int newState) {
    @CallStateMarker int oldState = this.callState;
    Logger.log("GLNK_CALLBACK", "call new State: " + newState);
    this.callState = newState;
    // Only four states have side effects here; STATE_IDLE, STATE_RINGING, STATE_DIALING and
    // STATE_WAITING just record the value.
    switch (callState) {
      case STATE_REQUESTING:
        startDialingAnimation();
        // 呼叫流程持续30秒超时
        callHandler.sendEmptyMessageDelayed(MSG_DIAL_TIMEOUT, DEVICE_RING_TIMEOUT_MS);
        break;
      case STATE_CONNECTING:
        // 连接成功后向设备发送呼叫请求
        sendRequestPacket();
        // STATE_CONNECTING is passed through at once: after the request packet, setState recurses
        // into STATE_RINGING, so the state is RINGING when setState(STATE_CONNECTING) returns.
        setState(STATE_RINGING);
        break;
      case STATE_ENDED:
        // 结束通话，清除所有消息并停止音频
        callHandler.removeCallbacksAndMessages(null);
        stopVoiceRecording();
        stopVoicePlayback();
        break;
      case STATE_TALKING:
        // 清除呼叫提示，对讲模式直接进入横屏
        showMessage(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // appVoiceOn is an int with 0 meaning off and deviceVoiceOn a boolean; each toggle runs
        // only when that side is off, so audio already on stays on.
        if (isCallActive()) {
          // 收发音频默认打开
          if (appVoiceOn == 0) {
            toggleAppVoice();
          }
          if (!deviceVoiceOn) {
            toggleDeviceVoice();
          }
        }
        // The timeout is removed here on answering; STATE_ENDED removes it with all other
        // messages.
        callHandler.removeMessages(MSG_DIAL_TIMEOUT);
        break;
    }
  }

  /**
   * 延迟结束整个呼叫界面
   */
  final void finishAfter(int delaySeconds) {
    // Zero or less finishes now and drops any pending MSG_FINISH; a positive value schedules one,
    // e.g. 2 gives 2000 ms. A second positive call adds another MSG_FINISH without removing the
    // first.
    if (delaySeconds <= 0) {
      callHandler.removeMessages(MSG_FINISH);
      finish();
    } else {
      callHandler.sendEmptyMessageDelayed(MSG_FINISH, delaySeconds * SECOND_MS);
    }
  }

  private static byte[] emptyBytes(int length) {
    return new byte[] {};
  }

  @Override
  protected void onAppVoiceOpenFailed() {
    // Failure is only reported as a dialog toast; no state changes here.
    ToastUtil.showDialogToast(getSupportFragmentManager(), getString(R.string.open_app_voice_failed));
  }

  @Override
  protected void onDeviceVoiceOpenFailed() {
    ToastUtil.showDialogToast(getSupportFragmentManager(), getString(R.string.open_device_voice_failed));
  }

  @Override
  protected void setSavingFlag(boolean isNetWorkBad) {
    // Shows or hides the bad-network overlay text of the landscape layout.
    if (isNetWorkBad) {
      badNetworkText.setVisibility(View.VISIBLE);
    } else {
      badNetworkText.setVisibility(View.GONE);
    }
  }

  @Override
  protected void updateDeviceVoiceIcon(boolean isVoiceOpen) {
    // The icon follows the deviceVoiceOn field, choosing the on or off transparent skin image.
    if (deviceVoiceOn) {
      SkinUtils.setImageDrawable(this, deviceVoiceButton, "device_voice_on_trans");
    } else {
      SkinUtils.setImageDrawable(this, deviceVoiceButton, "device_voice_off_trans");
    }
  }

  @Override
  protected void applyStatusBarColor(int color) {
    // Sets the app microphone icon from appVoiceOn: 0 gives the off image, any other value the on
    // image; refreshStyle calls it with appVoiceOn.
    if (appVoiceOn == 0) {
      SkinUtils.setImageDrawable(this, appVoiceButton, "app_mic_off_trans");
    } else {
      SkinUtils.setImageDrawable(this, appVoiceButton, "app_mic_on_trans");
    }
  }

  @Override
  protected void onConnectResult(int result) {
    // Results are only used while STATE_REQUESTING: 1 moves to STATE_CONNECTING, 2 leaves the
    // state as it is, and any other value shows its result text, ends the call and closes after 5
    // s.
    if (callState != STATE_REQUESTING) {
      return;
    }
    // 连接成功后，向设备发送传递用户名的数据
    if (result == 1) {
      setState(STATE_CONNECTING);
    } else if (result == 2) {
      // 不做处理
    } else {
      showMessage(CallErrorMessages.getResultMessage(result));
      setState(STATE_ENDED);
      finishAfter(END_DELAY_SECONDS);
    }
  }

  @Override
  protected void onCallError(int errorCode) {
    // Before the call starts or after it ends, errors are ignored, so a late error cannot schedule
    // another finish.
    if (callState == STATE_IDLE || callState == STATE_ENDED) {
      return;
    }
    String message = CallErrorMessages.getErrorMessage(errorCode);
    @CallStateMarker int state = this.callState;
    // Before talking the message goes into the call layout and the screen closes after 2 s; while
    // talking it is a dialog toast and 5 s; STATE_WAITING closes after 2 s with no message.
    switch (state) {
      case STATE_REQUESTING:
      case STATE_CONNECTING:
      case STATE_DIALING:
      case STATE_RINGING:
        showMessage(message);
        setState(STATE_ENDED);
        finishAfter(ERROR_DELAY_SECONDS);
        break;
      case STATE_TALKING:
        ToastUtil.showDialogToast(getSupportFragmentManager(), message);
        setState(STATE_ENDED);
        finishAfter(END_DELAY_SECONDS);
        break;
      case STATE_WAITING:
        setState(STATE_ENDED);
        finishAfter(ERROR_DELAY_SECONDS);
        break;
    }
  }

  @Override
  protected void onCallRejected(int callNetCode) {
    // Rejections count only while STATE_REQUESTING.
    if (callState != STATE_REQUESTING) {
      return;
    }
    // Codes 510 and 766 show their own result text in the call layout; every other code shows the
    // text for result 2 as a plain toast. Both paths close after 5 s.
    if (callNetCode == 510 || callNetCode == 766) {
      showMessage(CallErrorMessages.getResultMessage(callNetCode));
      setState(STATE_ENDED);
      finishAfter(END_DELAY_SECONDS);
    } else {
      ToastUtil.showToast(this, CallErrorMessages.getResultMessage(2));
      setState(STATE_ENDED);
      finishAfter(END_DELAY_SECONDS);
    }
  }

  @Override
  protected void onNetworkQualityChanged(int networkQuality) {
    // no operation
  }

  @Override
  protected void onNetworkError(int networkQuality) {
    // Only networkQuality -2 acts; it is then handled like onCallError, with the error text for
    // -2.
    if (networkQuality != -2) {
      return;
    }
    if (callState == STATE_IDLE || callState == STATE_ENDED) {
      return;
    }
    String message = CallErrorMessages.getErrorMessage(-2);
    @CallStateMarker int state = this.callState;
    switch (state) {
      case STATE_REQUESTING:
      case STATE_CONNECTING:
      case STATE_DIALING:
      case STATE_RINGING:
        showMessage(message);
        setState(STATE_ENDED);
        finishAfter(ERROR_DELAY_SECONDS);
        break;
      case STATE_TALKING:
        ToastUtil.showDialogToast(getSupportFragmentManager(), message);
        setState(STATE_ENDED);
        finishAfter(END_DELAY_SECONDS);
        break;
      case STATE_WAITING:
        setState(STATE_ENDED);
        finishAfter(ERROR_DELAY_SECONDS);
        break;
    }
  }

  /**
   * 呼叫状态变化时修改界面显示或作出相应的操作。
   */
  @Override
  protected void onCallStatus(int callStatusCode) {
    // Status 1 is the only one that does not end the call; while talking it reopens whichever
    // audio direction is off.
    if (callStatusCode == 1) {
      if (callState == STATE_TALKING) {
        // 通话中呼叫状态正常，打开未开启的音频
        if (appVoiceOn == 0) {
          toggleAppVoice();
        }
        if (!deviceVoiceOn) {
          toggleDeviceVoice();
        }
      }
    } else {
      String message = CallErrorMessages.getResultMessage(callStatusCode);
      // In STATE_IDLE or STATE_ENDED no case matches and the status is ignored; pre-talk states
      // close after 5 s here, not the 2 s of the error handlers, and STATE_WAITING finishes at
      // once.
      @CallStateMarker int state = this.callState;
      switch (state) {
        case STATE_REQUESTING:
        case STATE_CONNECTING:
        case STATE_DIALING:
        case STATE_RINGING:
          showMessage(message);
          setState(STATE_ENDED);
          finishAfter(END_DELAY_SECONDS);
          break;
        case STATE_TALKING:
          ToastUtil.showDialogToast(getSupportFragmentManager(), message);
          setState(STATE_ENDED);
          finishAfter(END_DELAY_SECONDS);
          break;
        case STATE_WAITING:
          setState(STATE_ENDED);
          finishAfter(0);
          break;
      }
    }
  }

  @Override
  protected void onPeerError(int callPeerType) {
    // Same handling as onCallError, with the error text chosen by callPeerType.
    if (callState == STATE_IDLE || callState == STATE_ENDED) {
      return;
    }
    String message = CallErrorMessages.getErrorMessage(callPeerType);
    @CallStateMarker int state = this.callState;
    switch (state) {
      case STATE_REQUESTING:
      case STATE_CONNECTING:
      case STATE_DIALING:
      case STATE_RINGING:
        showMessage(message);
        setState(STATE_ENDED);
        finishAfter(ERROR_DELAY_SECONDS);
        break;
      case STATE_TALKING:
        ToastUtil.showDialogToast(getSupportFragmentManager(), message);
        setState(STATE_ENDED);
        finishAfter(END_DELAY_SECONDS);
        break;
      case STATE_WAITING:
        setState(STATE_ENDED);
        finishAfter(ERROR_DELAY_SECONDS);
        break;
    }
  }

  @Override
  protected void onLocalVideoChanged(boolean opened) {
    // no operation
  }

  @Override
  public void onBackPressed() {
    Logger.log("GLNK_CALLBACK", "call onBackPressed");
    // STATE_IDLE just finishes; REQUESTING and CONNECTING end without a cancel packet, since the
    // request packet is only sent on entering STATE_CONNECTING; RINGING, DIALING and TALKING tell
    // the device first. In STATE_ENDED a second back press closes now and drops the pending
    // MSG_FINISH.
    @CallStateMarker int state = this.callState;
    switch (state) {
      case STATE_IDLE:
        finishAfter(0);
        break;
      case STATE_REQUESTING:
      case STATE_CONNECTING:
        setState(STATE_ENDED);
        finishAfter(0);
        break;
      case STATE_RINGING:
      case STATE_DIALING:
      case STATE_TALKING:
        // 向设备发送取消指令
        sendCancelPacket();
        setState(STATE_ENDED);
        ToastUtil.showDialogToast(getSupportFragmentManager(), getString(R.string.talk_ended));
        finishAfter(ERROR_DELAY_SECONDS);
        break;
      case STATE_ENDED:
        // 已在延迟结束，再次返回时马上结束
        finishAfter(0);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_cancel:
      case R.id.tv_cancel:
        onBackPressed();
        break;
      case R.id.vg_landscape:
        // 横屏视频布局用于显示或隐藏控件
        if (isControlsVisible()) {
          setControlsVisible(false);
          callHandler.removeMessages(MSG_HIDE_CONTROLS);
        } else {
          setControlsVisible(true);
          callHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_DELAY_MS);
        }
        break;
      case R.id.iv_app_voice_landscape:
        toggleAppVoice();
        break;
      case R.id.iv_device_voice_landscape:
        toggleDeviceVoice();
        break;
      case R.id.iv_print_screen:
        takePrintScreen();
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only while talking; in other states the call layout stays whatever the orientation.
    if (callState == STATE_TALKING) {
      callLayout.setVisibility(View.GONE);
      boolean landscape = isLandscapeMode();
      if (landscape) {
        landscapeLayout.setVisibility(View.VISIBLE);
        // Removing first keeps localVideoView from being added to this container twice when the
        // configuration changes again.
        videoLandscapeLayout.removeView(localVideoView);
        videoLandscapeLayout.addView(localVideoView,
            new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        // 重新设置控件可见性
        if (!isControlsVisible()) {
          landscapeLayout.performClick();
        } else {
          callHandler.removeMessages(MSG_HIDE_CONTROLS);
          callHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_DELAY_MS);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView finds views, and initView must run before
    // refreshStyle uses those fields; the call flow starts last.
    setContentView(R.layout.activity_glnk_call);
    initView();
    registerSkinReceiver();
    refreshStyle();
    checkNetworkAndStart();
  }

  @Override
  protected void onDestroy() {
    // Stops audio and video whatever callState is, since STATE_ENDED only stops audio; this runs
    // before super.onDestroy.
    releaseResources();
    super.onDestroy();
  }
  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouch(View v, MotionEvent event) {
    // 使用移动和转头控制器时不隐藏控件
    int id = v.getId();
    // Only the two controllers count: a finger down cancels the auto-hide, and lifting or
    // cancelling schedules a new 10 s hide.
    if (id == R.id.hcv_turn_head_landscape || id == R.id.mcv_move_landscape) {
      int action = event.getActionMasked();
      if (action == MotionEvent.ACTION_DOWN) {
        callHandler.removeMessages(MSG_HIDE_CONTROLS);
      } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        callHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_DELAY_MS);
      }
    }
    // Returning false lets the controllers still handle the touch themselves.
    return false;
  }

  @Override
  protected com.iflytek.hi_panda_parent.ui.glnk.BaseControlView getIntentExtraFile() {
    // Supplies headControlView to the base class.
    return headControlView;
  }

  @Override
  protected com.iflytek.hi_panda_parent.ui.glnk.BaseControlView isSaving() {
    // Supplies moveControlView to the base class.
    return moveControlView;
  }

  @Override
  protected void refreshStyle() {
    // The base style is applied first, then this screen's views; text sizes come from the skin
    // manager in pixels, hence COMPLEX_UNIT_PX.
    super.refreshStyle();
    SkinUtils.setBackgroundDrawable(this, backLandscapeButton, "ic_hang_up_trans");
    // Redraws the voice icons from the current audio fields so a skin change keeps their on or off
    // look.
    applyStatusBarColor(appVoiceOn);
    updateDeviceVoiceIcon(deviceVoiceOn);
    // 刷新控制按钮皮肤
    SkinUtils.setImageDrawable(this, printScreenButton, "print_screen_trans");
    moveControlView.setBackgroundDrawableSkinKeyList("move_reset_trans", "move_left_trans", "move_up_trans",
        "move_right_trans", "move_down_trans");
    headControlView.setBackgroundDrawableSkinKeyList("turn_head_reset_trans", "turn_head_left_trans",
        "turn_head_right_trans");
    printScreenMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        AppContext.getInstance().getSkinManager().getDimension("text_size_label_6"));
    badNetworkText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        AppContext.getInstance().getSkinManager().getDimension("text_size_label_6"));
    // 主界面样式
    SkinUtils.setBackgroundColor(callLayout, "color_bg_4");
    SkinUtils.setTextStyle(callingText, "text_size_label_2", "text_color_label_9");
    SkinUtils.setTextStyle(callMessageText, "text_size_label_2", "text_color_label_9");
    SkinUtils.setImageDrawable(this, curveView, "curve");
    SkinUtils.setSelectorDrawable(this, cancelButton, "cancel_call");
    SkinUtils.setTextStyle(cancelText, "text_size_label_2", "text_color_label_6");
  }

  /**
   * 在通话中接收到设备传递的信息，在此进行处理。
   *
   * @param data 通话中接收到的设备传递的数据
   */
  @Override
  protected void onPacketReceived(@Nullable byte[] data) {
    // Fewer than 8 bytes are ignored; only bytes 4 to 7 are read, as one big-endian int.
    if (data == null || data.length < 8) {
      return;
    }
    // & 0xff stops each byte from sign-extending; a top bit set in byte 4 makes the int negative,
    // so bytes 80 00 80 00 give -2147450880 and bytes 00 00 80 01 give 32769.
    int flag = (data[4] & 0xff) << 24 | (data[5] & 0xff) << 16 | (data[6] & 0xff) << 8 | (data[7] & 0xff);
    switch (flag) {
      case -2147450880: {
        // 0x80008000：收到响铃报文，设备正在响铃
        if (callState != STATE_RINGING) {
          break;
        }
        // 响铃
        setState(STATE_DIALING);
        break;
      }
      case -2147450879: {
        // 0x80008001：收到接听报文，视频通话开始
        if (callState != STATE_RINGING && callState != STATE_DIALING) {
          break;
        }
        setState(STATE_TALKING);
        break;
      }
      case -2147450878: {
        // 0x80008002：拒接报文，结束通话
        if (callState != STATE_RINGING && callState != STATE_DIALING) {
          break;
        }
        showMessage(getString(R.string.dial_rejected));
        setState(STATE_ENDED);
        finishAfter(END_DELAY_SECONDS);
        break;
      }
      case -2147450877: {
        // 0x80008003：占线报文，结束通话
        if (callState != STATE_RINGING && callState != STATE_DIALING) {
          break;
        }
        showMessage(getString(R.string.dial_busy));
        setState(STATE_ENDED);
        finishAfter(END_DELAY_SECONDS);
        break;
      }
      case -2147450876: {
        // 0x80008004：超时报文，结束通话
        if (callState != STATE_RINGING && callState != STATE_DIALING) {
          break;
        }
        showMessage(getString(R.string.dial_timeout));
        setState(STATE_ENDED);
        finishAfter(END_DELAY_SECONDS);
        break;
      }
      case -2147450875: {
        // 0x80008005：取消报文，结束通话
        if (callState == STATE_RINGING || callState == STATE_DIALING) {
          showMessage(getString(R.string.talk_canceled));
          setState(STATE_ENDED);
          finishAfter(ERROR_DELAY_SECONDS);
        } else if (callState == STATE_TALKING) {
          ToastUtil.showDialogToast(getSupportFragmentManager(), getString(R.string.talk_ended));
          setState(STATE_ENDED);
          finishAfter(END_DELAY_SECONDS);
        }
        break;
      }
      case 32769: {
        // 0x8001：挂断报文，结束通话（设备主动挂断）
        if (callState != STATE_TALKING) {
          break;
        }
        // 发送挂断指令
        sendHangUpPacket();
        ToastUtil.showDialogToast(getSupportFragmentManager(),
            getString(R.string.the_opposite_side_hang_up_and_talk_stop));
        setState(STATE_ENDED);
        finishAfter(END_DELAY_SECONDS);
        break;
      }
    }
  }

  @Override
  protected void showPrintScreenResult(boolean isSuccess) {
    // The result text shows for 3 s; removing any earlier hide restarts the 3 s for repeated
    // screenshots.
    if (isSuccess) {
      printScreenMessage.setText(R.string.print_screen_success);
    } else {
      printScreenMessage.setText(R.string.print_screen_failed);
    }
    printScreenMessage.setVisibility(View.VISIBLE);
    // 已有延迟隐藏打屏信息的任务，取消
    callHandler.removeMessages(MSG_HIDE_PRINT_MESSAGE);
    callHandler.sendEmptyMessageDelayed(MSG_HIDE_PRINT_MESSAGE, PRINT_MESSAGE_DELAY_MS);
  }

  private void showMessage(String message) {
    // Clearing callingText and stopping the animation lets the result text replace the dialing
    // text; null clears both.
    callingText.setText(null);
    callHandler.removeMessages(MSG_DIAL_ANIMATION);
    callMessageText.setText(message);
  }

  /**
   * 设置控件的可见性
   *
   * @param visible true为可见，false为不可见
   */
  private void setControlsVisible(boolean visible) {
    // printScreenMessage and badNetworkText are not part of this set and keep their own
    // visibility.
    if (visible) {
      backLandscapeButton.setVisibility(View.VISIBLE);
      moveControlView.setVisibility(View.VISIBLE);
      headControlView.setVisibility(View.VISIBLE);
      printScreenButton.setVisibility(View.VISIBLE);
      appVoiceButton.setVisibility(View.VISIBLE);
      deviceVoiceButton.setVisibility(View.VISIBLE);
    } else {
      backLandscapeButton.setVisibility(View.GONE);
      moveControlView.setVisibility(View.GONE);
      headControlView.setVisibility(View.GONE);
      printScreenButton.setVisibility(View.GONE);
      appVoiceButton.setVisibility(View.GONE);
      deviceVoiceButton.setVisibility(View.GONE);
    }
  }

  private static byte[] concatBytes(byte[]... bytes) {
    // No arguments gives a new empty array and a single argument is returned as it is; otherwise
    // lengths are summed and arrays copied in order, so arrays of 2 and 3 bytes give 5 bytes with
    // the second at offset 2.
    if (bytes == null || bytes.length == 0) {
      return new byte[0];
    } else if (bytes.length == 1) {
      return bytes[0];
    } else {
      int length = 0;
      for (byte[] array : bytes) {
        length += array.length;
      }
      byte[] result = new byte[length];
      int offset = 0;
      for (byte[] array : bytes) {
        if (array != null) {
          System.arraycopy(array, 0, result, offset, array.length);
          offset += array.length;
        }
      }
      return result;
    }
  }

  /**
   * SOURCE retention means the annotation is only checked by lint and does not exist at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({STATE_IDLE, STATE_REQUESTING, STATE_CONNECTING, STATE_RINGING, STATE_DIALING, STATE_TALKING, STATE_WAITING,
      STATE_ENDED})
  private @interface CallStateMarker {
  }

  private class CallHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
      // Returning true tells Handler the message was handled here.
      switch (msg.what) {
        case MSG_HIDE_PRINT_MESSAGE:
          // INVISIBLE keeps the text's space in the layout.
          printScreenMessage.setVisibility(View.INVISIBLE);
          break;
        case MSG_HIDE_CONTROLS:
          setControlsVisible(false);
          break;
        case MSG_FINISH:
          finish();
          break;
        case MSG_DIAL_ANIMATION: {
          StringBuilder sb = new StringBuilder();
          // The label is chosen again on each tick, so reaching STATE_DIALING switches it.
          if (callState == STATE_DIALING) {
            sb.append(getString(R.string.device_ringing));
          } else {
            sb.append(getString(R.string.dialing));
          }
          // The loop runs DIAL_DOT_MAX + 1 = 4 times, writing dots up to arg1 and spaces after;
          // arg1 0 gives one dot and three spaces, 2 gives three dots and one space, so the width
          // stays fixed.
          for (int i = 0; i <= DIAL_DOT_MAX; i++) {
            if (i <= msg.arg1) {
              sb.append(DOT);
            } else {
              sb.append(SPACE);
            }
          }
          callingText.setText(sb.toString());
          Message dialAnimationMessage = callHandler.obtainMessage(MSG_DIAL_ANIMATION);
          // arg1 cycles 0, 1, 2 because (2 + 1) % 3 = 0; the loop goes on until showMessage or
          // STATE_ENDED removes the message.
          dialAnimationMessage.arg1 = (msg.arg1 + 1) % DIAL_DOT_MAX;
          callHandler.sendMessageDelayed(dialAnimationMessage, DIAL_ANIMATION_INTERVAL_MS);
          break;
        }
        case MSG_DIAL_TIMEOUT: {
          // 呼叫流程超时
          showMessage(getString(R.string.dial_timeout));
          setState(STATE_ENDED);
          finishAfter(END_DELAY_SECONDS);
          break;
        }
      }
      return true;
    }
  }
}
