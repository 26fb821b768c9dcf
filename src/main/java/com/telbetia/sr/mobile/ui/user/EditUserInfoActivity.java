/*
 * Shows the signed-in parent's avatar and nickname, applies the current theme, and opens the
 * avatar, nickname and password editors or logs out. onCreate binds the views, styles them, and
 * fills them from a copy of the user info held by the user controller. It then registers a local
 * broadcast receiver that refills them whenever a user-info broadcast arrives, and onDestroy
 * unregisters it. Logout asks for confirmation, then sends the request through a RequestTask whose
 * listener drives the loading indicator, and on completion clears the session and opens the login
 * screen.
 */
package com.telbetia.sr.mobile.ui.user;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestStateListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.framework.SessionCleaner;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.transform.CircleTransform;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;

/**
 * Edit User Info Page
 */
public class EditUserInfoActivity extends BaseActivity {
  private ImageView headImage;
  private TextView nickNameView;
  private MessageDialog logoutDialog;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_edit_info);
    // initViews must run first, because onSkinChanged styles nickNameView and loadUserInfo writes
    // into both headImage and nickNameView, which stay null until it runs.
    initViews();
    onSkinChanged();
    loadUserInfo();
    // Registered after the first load, so later user-info broadcasts refresh this page; the
    // matching unregister is in onDestroy.
    registerUserInfoReceiver();
  }

  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    // This runs again on each skin change, so every style below is reapplied from the current
    // theme's named resources.
    setToolbarTitleRes(R.string.edit_user_info_title);

    ViewStyles.setSolidBackground(findViewById(R.id.rl_container), "color_bg_2");
    ViewStyles.setColorRadiusBackground(findViewById(R.id.ll_head_image), AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");

    ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.tv_head_image), "text_size_cell_1", "text_color_cell_1");
    ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.tv_nickname), "text_size_cell_1", "text_color_cell_1");
    ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.tv_modify_password), "text_size_cell_1", "text_color_cell_1");
    // The nickname value takes a different text colour key from the row labels above it.
    ViewStyles.setTextColorAndSize(nickNameView, "text_size_cell_1", "text_color_cell_2");

    ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.tv_log_out), "text_size_cell_1", "text_color_cell_5");
    ViewStyles.setColorRadiusBackground(findViewById(R.id.tv_log_out), AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
  }
  @Override
  public void onDestroy(){
    super.onDestroy();
    unregisterUserInfoReceiver();
  }

  /**
   * 加载View控件
   */
  private void initViews() {
    headImage = (ImageView) findViewById(R.id.iv_head_image);
    nickNameView = (TextView) findViewById(R.id.tv_nickname_text);
  }

  /**
   * 加载个人信息
   */
  private void loadUserInfo() {
    // A fresh copy is read on every call, so a reload triggered by the receiver shows whatever the
    // controller holds at that moment.
    ParentAccount userInfo = AppManager.getInstance().getUserController().getUserInfoCopy();
    // Glide loads the icon URL into headImage, cropped to a circle by CircleTransform, with
    // R.drawable.default_avatar passed through the a call.
    Glide.with(this)
        .load(userInfo.getParentIconUrl())
        .a(R.drawable.default_avatar)
        .transform(new CircleTransform(this))
        .into(headImage);
    nickNameView.setText(userInfo.getParentNickname());
  }

  /**
   * 注册用户信息广播事件接收器
   */
  private void registerUserInfoReceiver() {
    IntentFilter wxLoginFilter = new IntentFilter("BROADCAST_ACTION_USER_INFO");
    LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, wxLoginFilter);
  }

  /**
   * 注销用户信息广播事件接收器
   */
  private void unregisterUserInfoReceiver() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
  }

  /**
   * The receiver is created with the instance, so it already exists when onCreate registers it; it
   * reloads only for the BROADCAST_ACTION_USER_INFO action it was registered with.
   */
  private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case "BROADCAST_ACTION_USER_INFO":
          loadUserInfo();
          break;
      }
    }
  };

  /**
   * 点击事件-->修改头像
   */
  public void onClickModifyHeadImage(View view){
    Intent intent = new Intent(EditUserInfoActivity.this, EditHeadImageActivity.class);
    intent.putExtra("INTENT_KEY_EDIT_HEAD_IMAGE_TYPE", 2002);
    startActivity(intent);
  }

  /**
   * 点击事件-->修改昵称
   */
  public void onClickModifyNickName(View view){
    Intent intent = new Intent(EditUserInfoActivity.this, EditNickNameActivity.class);
    intent.putExtra("INTENT_KEY_EDIT_NICKNAME_TYPE", 1001);
    startActivity(intent);
  }

  /**
   * 点击事件-->修改密码
   */
  public void onClickModifyPassword(View view){
    Intent intent = new Intent(EditUserInfoActivity.this, ChangePassActivity.class);
    startActivity(intent);
  }

  /**
   * 点击事件-->退出登录
   */
  public void onClickLogout(View view){
    showLogoutDialog();
  }

  /**
   * 显示确认退出弹框
   */
  private void showLogoutDialog(){
    // A new dialog is built on each click and stored in logoutDialog, so both button listeners
    // dismiss the instance that is showing.
    logoutDialog = new MessageDialog(this);
    logoutDialog.setTitleText(R.string.dialog_title_logout);
    logoutDialog.setMessage(R.string.dialog_desc_logout);
    logoutDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // logout only starts the request, so the dialog closes right away and the loading
        // indicator takes over.
        logout();
        logoutDialog.dismiss();
      }
    });
    logoutDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logoutDialog.dismiss();
      }
    });
    logoutDialog.show();
  }

  /**
   * 退出登录
   */
  private void logout() {
    final RequestTask task = new RequestTask();
    task.listeners.add(new RequestStateListener() {
      @Override
      public void onStateChanged() {
        // The Getting state shows the loading indicator, and any finished state hides it.
        if (task.state == OurRequest.ResRequestState.Getting) {
          showLoading(R.string.logout_requesting);
        } else if (task.isFinished()) {
          hideLoading();
          SessionCleaner.clear();
          Intent intent = new Intent(EditUserInfoActivity.this, LoginActivity.class);
          startActivity(intent);
          finish();
        }
      }
    });
    AppManager.getInstance().getUserController().logout(task);
  }

}
