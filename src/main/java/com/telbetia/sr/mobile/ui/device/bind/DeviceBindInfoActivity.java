/*
 * Builds the screen where a user names a device and picks the family it will be bound to, then
 * either binds it here or hands off to DeviceBindCodeActivity. onCreate fills the shared Device
 * object and the members list from the intent extras. The RecyclerView adapter reads and edits
 * that same Device object, so the nickname and family chosen in its rows are what the button
 * handlers check. The button's label and handler depend on the device id: an empty id leads to a
 * next step, an isWeixinUrl link binds without a family, and any other id binds directly. Family
 * list changes arrive through LiveData and go through refreshMembers, which re-selects a family
 * and scrolls to it.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.BaseDeviceBindFinishActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.List;

public class DeviceBindInfoActivity extends BaseDeviceBindFinishActivity {
  /**
   * Shared by reference with DeviceBindInfoAdapter, which writes the nickname and selected family
   * id into it; the click handlers read those values back.
   */
  private final Device deviceInfo = new Device();
  private RecyclerView recyclerView;
  private TextView confirmButton;
  /**
   * Families offered as bind targets; stays null when initDeviceInfo takes the link or direct-code
   * branch, and the adapter and handlers treat null like an empty list.
   */
  private List<FamilyDetail> members;

  private void initDeviceInfo() {
    String sn = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
    deviceInfo.setDeviceId(sn);
    // The family branch runs when the id is empty, or is neither an isWeixinUrl link nor a direct
    // bind code; otherwise the device gets its product's default name and no family.
    if (TextUtils.isEmpty(sn) || !isWeixinUrl(sn) && !AppManager.getInstance().getDeviceController().isDirectBindCode(sn)) {
      String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
      members = deviceInfo.isAutoCreateGroup() ? AppManager.getInstance().getFamilyController().getAllFamilies() : AppManager.getInstance().getDeviceController().usesManagedFamilies(deviceInfo.getProductCode()) ? AppManager.getInstance().getFamilyController().getFamiliesByRole(2) : AppManager.getInstance().getFamilyController().getFamiliesByRole(2);
      FamilyDetail familyDetail = null;
      // Keeps the intent's family id if it is among members, else falls back to the first member,
      // and to an empty id when there are none; for example, members [A, B] with intent id C
      // selects A.
      if (!members.isEmpty()) {
        boolean familyExisted = false;
        for (FamilyDetail detailTmp : members) {
          if (detailTmp.getFamilyId().equals(familyId)) {
            familyExisted = true;
            familyDetail = detailTmp;
            break;
          }
        }
        if (!familyExisted) {
          familyDetail = members.get(0);
          familyId = members.get(0).getFamilyId();
        }
      } else {
        familyId = "";
      }
      deviceInfo.setBindFamilyId(familyId);
      // familyDetail is still null when members is empty, so in that case the default nickname is
      // built without a family.
      deviceInfo.setBindNickname(AppManager.getInstance().getFamilyController().buildDefaultNickname(familyDetail, sn));
    } else {
      deviceInfo.setBindNickname(AppManager.getInstance().getDeviceController().getDefaultDeviceName(deviceInfo.getProductCode()));
      deviceInfo.setBindFamilyId("");
    }
  }

  private void observeFamilies() {
    // In auto-create mode the list is not observed, so members keeps what initDeviceInfo loaded.
    if (deviceInfo.isAutoCreateGroup()) {
      return;
    }
    // Tied to this activity's lifecycle; if the LiveData already holds a value, it is delivered
    // once the activity starts, so refreshMembers also runs on first display.
    AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onFamiliesChanged);
  }

  private void initViews() {
    confirmButton = findViewById(R.id.tv_confirm);
    // A link id gets a plain bind button; otherwise an empty id continues the binding on another
    // screen, while a non-empty id is bound here.
    if (!TextUtils.isEmpty(deviceInfo.getDeviceId()) && isWeixinUrl(deviceInfo.getDeviceId())) {
      setToolbarTitleRes(R.string.bind_device);
      confirmButton.setText(R.string.confirm_bind);
      confirmButton.setOnClickListener(this::onConfirmBindClick);
    } else {
      String deviceType = deviceInfo.getProductCode();
      setToolbarTitle2(getString(R.string.bind_device_to_group, AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceType)));
      if (TextUtils.isEmpty(getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"))) {
        confirmButton.setText(R.string.next);
        confirmButton.setOnClickListener(this::onNextClick);
      } else {
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
      }
    }
    recyclerView = findViewById(R.id.rv_bind_info);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DeviceBindInfoDecoration(this));
    // The adapter gets this same deviceInfo instance and the current members list, which may be
    // null.
    recyclerView.setAdapter(new DeviceBindInfoAdapter(this, deviceInfo, members));
  }

  /**
   * Plain prefix test on the http and https forms; the argument must be non-null, and every caller
   * checks TextUtils.isEmpty first.
   */
  private boolean isWeixinUrl(String url) {
    return url.startsWith("http://weixin.qq.com/q") || url.startsWith("https://weixin.qq.com/q");
  }

  /**
   * The delivered list is ignored; refreshMembers reloads the families from the controller.
   */
  private void onFamiliesChanged(List<?> families) {
    refreshMembers();
  }

  private void onConfirmBindClick(View v) {
    // Link binds only need a nickname; initDeviceInfo and refreshMembers leave the family id empty
    // for links.
    if (TextUtils.isEmpty(deviceInfo.getBindNickname())) {
      new ToastDialog.ToastDialogBuilder(this).setMessage(AppManager.getInstance().getDeviceController().getNicknameHint(deviceInfo.getProductCode())).show();
      return;
    }
    bindDeviceToFamily(deviceInfo, false, false);
  }

  private void onNextClick(View v) {
    if (TextUtils.isEmpty(deviceInfo.getBindNickname())) {
      new ToastDialog.ToastDialogBuilder(this).setMessage(AppManager.getInstance().getDeviceController().getNicknameHint(deviceInfo.getProductCode())).show();
      return;
    }
    // Checks run in order: nickname, then at least one family, then a selected family. Only when
    // all three pass is the Device passed as an extra to DeviceBindCodeActivity.
    if (members == null || members.isEmpty()) {
      new ToastDialog.ToastDialogBuilder(this).setMessage(String.format(getString(R.string.plz_create_a_xxx), AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId()))).show();
    } else if (TextUtils.isEmpty(deviceInfo.getBindFamilyId())) {
      new ToastDialog.ToastDialogBuilder(this).setMessage(String.format(getString(R.string.plz_select_member_to_bind_device), AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId()))).show();
    } else {
      Intent intent = new Intent(this, DeviceBindCodeActivity.class);
      intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
      startActivity(intent);
    }
  }

  private void onConfirmClick(View v) {
    if (TextUtils.isEmpty(deviceInfo.getBindNickname())) {
      new ToastDialog.ToastDialogBuilder(this).setMessage(AppManager.getInstance().getDeviceController().getNicknameHint(deviceInfo.getProductCode())).show();
      return;
    }
    // In auto-create mode an empty list or an empty family id is allowed, since an empty id means
    // the adapter's auto-create row is selected.
    if (members == null || members.isEmpty()) {
      if (!deviceInfo.isAutoCreateGroup()) {
        new ToastDialog.ToastDialogBuilder(this).setMessage(String.format(getString(R.string.plz_create_a_xxx), AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId()))).show();
        return;
      }
    }
    if (TextUtils.isEmpty(deviceInfo.getBindFamilyId()) && !deviceInfo.isAutoCreateGroup()) {
      new ToastDialog.ToastDialogBuilder(this).setMessage(String.format(getString(R.string.plz_select_member_to_bind_device), AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId()))).show();
    } else {
      // The second flag passed to bindDeviceToFamily is false only when
      // DeviceController.isPetDevice reports true for the looked-up device.
      boolean isCpet = DeviceController.isPetDevice(AppManager.getInstance().getDeviceController().getDevice(deviceInfo.getDeviceId()));
      bindDeviceToFamily(deviceInfo, !isCpet, false);
    }
  }

  /**
   * Re-selects a family after the list changes. removeAll finds the families present now but
   * absent from the previous members list, and the first of them becomes the selection, so a newly
   * created family is picked.
   */
  private void refreshMembers() {
    if (!TextUtils.isEmpty(deviceInfo.getDeviceId()) && isWeixinUrl(deviceInfo.getDeviceId())) {
      deviceInfo.setBindFamilyId("");
      return;
    }
    String newFam = "";
    int scrollItem = 0;
    List<FamilyDetail> newMembers = deviceInfo.isAutoCreateGroup() ? AppManager.getInstance().getFamilyController().getAllFamilies() : AppManager.getInstance().getDeviceController().usesManagedFamilies(deviceInfo.getProductCode()) ? AppManager.getInstance().getFamilyController().getFamiliesByRole(2) : AppManager.getInstance().getFamilyController().getFamiliesByRole(2);
    if (members != null) {
      newMembers.removeAll(members);
    }
    if (!newMembers.isEmpty()) {
      deviceInfo.setBindFamilyId(newMembers.get(0).getFamilyId());
    }
    // The full list is fetched again. If the selection is in it, its index is kept for scrolling;
    // otherwise the first family is selected, and with no families the id is cleared. For example,
    // old [A, B] and new [A, B, C] select C and set scrollItem to 2.
    newMembers = deviceInfo.isAutoCreateGroup() ? AppManager.getInstance().getFamilyController().getAllFamilies() : AppManager.getInstance().getDeviceController().usesManagedFamilies(deviceInfo.getProductCode()) ? AppManager.getInstance().getFamilyController().getFamiliesByRole(2) : AppManager.getInstance().getFamilyController().getFamiliesByRole(2);
    if (!newMembers.isEmpty()) {
      boolean familyExisted = false;
      for (FamilyDetail detailTmp : newMembers) {
        if (detailTmp.getFamilyId().equals(deviceInfo.getBindFamilyId())) {
          familyExisted = true;
          scrollItem = newMembers.indexOf(detailTmp);
          break;
        }
      }
      if (!familyExisted) {
        deviceInfo.setBindFamilyId(newMembers.get(0).getFamilyId());
      }
    } else {
      deviceInfo.setBindFamilyId(newFam);
    }
    // members is replaced only after the selection is settled, so the adapter redraws with the
    // final id.
    members = deviceInfo.isAutoCreateGroup() ? AppManager.getInstance().getFamilyController().getAllFamilies() : AppManager.getInstance().getDeviceController().usesManagedFamilies(deviceInfo.getProductCode()) ? AppManager.getInstance().getFamilyController().getFamiliesByRole(2) : AppManager.getInstance().getFamilyController().getFamiliesByRole(2);
    if (recyclerView.getAdapter() != null) {
      ((DeviceBindInfoAdapter) recyclerView.getAdapter()).setMembers(members);
      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      if (members.size() > 0) {
        // family rows start after the device row and the header row
        int targetItem = 1 + scrollItem + 1;
        // Scrolls only when some item is fully visible (not -1) and the target lies outside the
        // fully visible range; scrollItem 2, for example, targets adapter position 4.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != -1) {
          if (targetItem < layoutManager.findFirstCompletelyVisibleItemPosition() || targetItem > layoutManager.findLastCompletelyVisibleItemPosition()) {
            layoutManager.scrollToPosition(targetItem);
          }
        }
      }
    }
  }

  @Override
  protected void onBindReady() {
    // Finishes the bind flow's activities through ActivityStack rather than only this one.
    ActivityStack.finishDeviceBindActivities();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Request code 10001 carries a renamed nickname. It is trimmed, a null extra is stored as
      // null, and the adapter is redrawn so the device row shows the new name.
      if (requestCode == 10001) {
        String newName = data.getStringExtra("modify_key_new_name");
        if (newName != null) {
          newName = newName.trim();
        }
        deviceInfo.setBindNickname(newName);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters here: initDeviceInfo fills deviceInfo and members before initViews hands them
    // to the adapter, onSkinChanged needs recyclerView and confirmButton already found, and
    // observing starts last so refreshMembers finds the adapter in place.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_bind_info);
    initDeviceInfo();
    initViews();
    onSkinChanged();
    observeFamilies();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    // Rebinding every row lets each holder reapply its skin; recyclerView is dereferenced, so
    // initViews must have run first.
    if (recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
    ViewStyles.setTextGradientStyle(confirmButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
  }
}
