/*
 * Shows a network detection screen. It builds a list whose first row is a loading button and whose
 * other rows are the items in networkItems, starts a detection task through the app task manager,
 * and listens for local progress broadcasts. The item list is one object shared with the adapter,
 * so onBackPressed reads the same statuses the adapter shows. onCreate must run initView before
 * startDetect and refreshStyle, because those use the adapter and divider that initView creates.
 * onDestroy clears the task manager and unregisters both progress receivers.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DetectItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;

/**
 * 网络检测页面
 */
public class SettingNetworkDetectActivity extends BaseActivity {

  RecyclerView recyclerView;
  /**
   * Passed by reference to the adapter and read in onBackPressed, so both work on one list.
   */
  ArrayList<DetectItem> networkItems = new ArrayList<>();
  private SettingNetworkDetectAdapter adapter;
  private RecyclerViewListDecoration listDecoration;
  private BroadcastReceiver progressReceiver = new ActivityProgressReceiver(this);

  @Override
  public void onBackPressed() {
    // Back returns a result only when the task manager reports state 2, the state in which the
    // adapter draws full progress and the summary. In any other state back behaves normally and
    // sets no result.
    if (AppContext.instance().getTaskManager().getState() == 2) {
      boolean allNormal = true;
      // allNormal turns false at the first item with status 3, the status the adapter marks with a
      // red cross. For example, statuses [2,3,2] give false, while [2,2] or an empty list give
      // true.
      for (DetectItem item : networkItems) {
        if (item.getStatus() == 3) {
          allNormal = false;
          break;
        }
      }
      Intent intent = new Intent();
      intent.putExtra("boolean", allNormal);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  private void initView() {
    setToolbarTitleRes(R.StringRes2.device_detect);
    setToolbarEndButton(new CompleteClickListener(this), R.StringRes2.complete);
    // The complete button is added but hidden; INVISIBLE still keeps its space in the toolbar.
    toolbarEndButton.setVisibility(View.INVISIBLE);

    recyclerView = findViewById(R.IdRes.recycler_view);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    listDecoration = new RecyclerViewListDecoration(this, LinearLayout.VERTICAL, true, true);
    recyclerView.addItemDecoration(listDecoration);

    adapter = new SettingNetworkDetectAdapter(networkItems);
    recyclerView.setAdapter(adapter);
    // The adapter registers its own progress receiver here and onDestroy unregisters it, so the
    // two calls must stay paired.
    adapter.registerProgressReceiver();
  }

  private void startDetect() {
    runDetectTask();
  }

  private void runDetectTask() {
    RequestTask task = new RequestTask();
    task.listeners.add(new DetectStateListener(this, task));
    AppContext.instance().getTaskManager().execute(task);
  }

  private void triggerFirstButton() {
    // getChildAt(0) is the first laid-out child, which is the button row only while position 0 is
    // on screen. Otherwise the instanceof check fails and nothing happens.
    View button = recyclerView.getLayoutManager().getChildAt(0);
    if (button != null) {
      RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(button);
      if (viewHolder instanceof SettingNetworkDetectAdapter.LoadingButtonViewHolder) {
        ((SettingNetworkDetectAdapter.LoadingButtonViewHolder) viewHolder).resetDetectItems();
      }
    }
  }

  final void checkAutoStart() {
    // Defaults to false when the intent carries no auto_start extra.
    boolean autoStart = getIntent().getBooleanExtra("auto_start", false);
    if (autoStart) {
      triggerFirstButton();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.LayoutRes2.activity_setting_network_detect);

    // initView must come first, because refreshStyle dereferences listDecoration and the adapter
    // that initView creates.
    initView();
    startDetect();
    refreshStyle();
    dismissAllDialogs();
  }

  @Override
  protected void onDestroy() {
    AppContext.instance().getTaskManager().clear();
    adapter.unregisterProgressReceiver();
    getIntentExtraFile();
    super.onDestroy();
  }

  @Override
  protected void refreshStyle() {
    super.refreshStyle();
    listDecoration.refreshDivider();
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  public void dismissAllDialogs() {
    // Registers the activity's receiver for the same progress action the adapter listens to;
    // getIntentExtraFile is the matching unregister call.
    IntentFilter filter =
        new IntentFilter("BROADCAST_ACTION_NETWORK_DETECT_PROGRESS_CHANGE");
    LocalBroadcastManager.getInstance(AppContext.instance().getContext())
      .registerReceiver(progressReceiver, filter);
  }

  public void getIntentExtraFile() {
    LocalBroadcastManager.getInstance(AppContext.instance().getContext())
      .unregisterReceiver(progressReceiver);
  }
}
