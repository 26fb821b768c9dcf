/*
 * Adapts the detection items for a RecyclerView: position 0 is a button row showing overall
 * progress and a summary, and each later position p shows items[p - 1]. Binding reads the task
 * manager state and each item's status to choose progress, text, icons and the loading animation.
 * When some items end with status 3, tapping the summary writes those items to a log file and
 * opens SettingNetworkDetectAbnormalLogActivity with the file name. The button holder can reset
 * every item to status 0 and pass the list to the task manager. registerProgressReceiver and
 * unregisterProgressReceiver must be called in pairs.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DetectItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.LoadingButton;
import com.iflytek.hi_panda_parent.utility.NetworkUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.logging.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：设备网络检测的recyclerView适配器，网络检测需要一个loadding按钮，所以分为按钮和普通Item两种
 */
public class SettingNetworkDetectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

  private static final String LOG_TAG = "NetworkDetect";
  /**
   * 按钮viewType，用在列表页item位置为0(首位)的时候
   */
  private static final int VIEW_TYPE_BUTTON = 1;
  /**
   * 进度条的总进度
   */
  private static final int PROGRESS_FULL = 100;
  /**
   * progress 步伐
   */
  private static final int PROGRESS_STEP = 5;
  /**
   * 普通item ViewType，用在列表处第一个的位置之外的功能项
   */
  private static final int VIEW_TYPE_ITEM = 0;
  /**
   * The same list object the activity passes in, so status changes made here are visible to it.
   */
  ArrayList<DetectItem> items;
  /**
   * Used in binding as an index into items, so it must stay below items.size() while the task
   * manager state is 1.
   */
  int currentIndex = 0;
  private BroadcastReceiver progressReceiver = new AdapterProgressReceiver(this);

  SettingNetworkDetectAdapter(ArrayList<DetectItem> items) {
    this.items = items;
  }

  public void unregisterProgressReceiver() {
    LocalBroadcastManager.getInstance(AppContext.instance().getContext())
      .unregisterReceiver(progressReceiver);
  }

  @Override
  public int getItemCount() {
    // Adds one row for the button, and a null list still yields the button alone; for example, 3
    // items give 4 rows.
    return items == null ? 1 : items.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? VIEW_TYPE_BUTTON : VIEW_TYPE_ITEM;
  }

  @Override
  @NonNull
  public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Any viewType other than VIEW_TYPE_ITEM gets the button layout.
    if (viewType == VIEW_TYPE_ITEM) {
      return new ResultItemViewHolder(
          LayoutInflater.from(parent.getContext())
              .inflate(R.LayoutRes2.item_network_detect, parent, false));
    }
    return new LoadingButtonViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.LayoutRes2.item_network_detect_loading, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
    holder.getDialog2();
    Context context = holder.itemView.getContext();
    if (holder instanceof LoadingButtonViewHolder) {
      LoadingButtonViewHolder buttonHolder = (LoadingButtonViewHolder) holder;
      int state = AppContext.instance().getTaskManager().getState();

      switch (state) {
        case 1:
          // Each item gets an equal slice of PROGRESS_FULL by integer division. With 4 items each
          // slice is 25; with 30 items it is 3, and the 10 left over are never reached in this
          // state.
          int eachLength = PROGRESS_FULL;
          if (!items.isEmpty()) {
            eachLength = PROGRESS_FULL / items.size();
          }
          // While the current item has status 1, the bar stops PROGRESS_STEP short of the slice
          // end, or at the slice start if a slice is no wider than the step. Otherwise it reaches
          // the slice end. Example: with 4 items and currentIndex 1, status 1 gives 2*25-5 = 45
          // and any other status gives 50. With 30 items, status 1 at index 1 gives 2*3-3 = 3.
          if (items.get(currentIndex).getStatus() == 1) {
            if (PROGRESS_STEP < eachLength) {
              buttonHolder.loadingButton
                  .setTargetProgress((currentIndex + 1) * eachLength - PROGRESS_STEP);
            } else {
              buttonHolder.loadingButton
                  .setTargetProgress((currentIndex + 1) * eachLength - eachLength);
            }
          } else {
            buttonHolder.loadingButton.setTargetProgress((currentIndex + 1) * eachLength);
          }
          SkinUtils.setTextColor(buttonHolder.hintText, "text_color_3");
          buttonHolder.hintText.setText(context.getString(R.StringRes2.detect_is_underway));
          buttonHolder.icon.setVisibility(View.GONE);
          break;
        case 2:
          // In state 2 the bar is forced to full, and the summary is chosen by how many items have
          // status 3.
          buttonHolder.loadingButton.setTargetProgress(PROGRESS_FULL);
          buttonHolder.icon.setVisibility(View.VISIBLE);

          int abnormalCount = 0;
          SpannableString text = new SpannableString(context.getString(R.StringRes2.detect_result_normal));
          for (DetectItem item : items) {
            if (item.getStatus() == 3) {
              abnormalCount++;
            }
          }

          // With no abnormal items the normal text stays and has no click action. If some items
          // are abnormal the text is detect_result_abnormal, and if all are it is
          // detect_result_abnormal_all.
          if (abnormalCount > 0) {
            if (abnormalCount < items.size()) {
              text = new SpannableString(context.getString(R.StringRes2.detect_result_abnormal));
            } else {
              text = new SpannableString(context.getString(R.StringRes2.detect_result_abnormal_all));
            }
            // Colors characters 5 through 8 of the chosen string (end index 9 is exclusive), and
            // flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Each abnormal string must be at least 9
            // characters long, or setSpan throws.
            text.setSpan(
                new ForegroundColorSpan(AppContext.instance().getSkinManager().getColor("text_color_label_8")),
                5,
                9,
                33);

            // Each tap builds a new file name: networkDetect_, then the current time as
            // yyyy-MM-dd-HH-mm-ss, then .txt. It writes the log and passes only the name to the
            // log activity under INTENT_KEY_NAME.
            buttonHolder.hintText.setOnClickListener(v -> {
              String fileName = "networkDetect_"
                  + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + ".txt";
              saveDetectLog(v.getContext(), fileName);
              Intent intent = new Intent(v.getContext(), SettingNetworkDetectAbnormalLogActivity.class);
              intent.putExtra("INTENT_KEY_NAME", fileName);
              v.getContext().startActivity(intent);
            });
          } else {
            // Cleared so that a recycled holder does not keep a listener from an earlier bind.
            buttonHolder.hintText.setOnClickListener(null);
          }
          SkinUtils.setTextColor(buttonHolder.hintText, "text_color_3");
          buttonHolder.hintText.setText(text);
          break;
        // In state 0 only the hint text and icon change; the bar's progress is left as it was.
        case 0:
          SkinUtils.setTextColor(buttonHolder.hintText, "text_color_5");
          buttonHolder.hintText.setText(context.getString(R.StringRes2.network_detect_hint));
          buttonHolder.icon.setVisibility(View.GONE);
          break;
      }
    } else if (holder instanceof ResultItemViewHolder) {
      ResultItemViewHolder itemHolder = (ResultItemViewHolder) holder;
      // Item rows are offset by one because position 0 is the button.
      final DetectItem item = items.get(position - 1);
      itemHolder.titleText.setText(item.getName());
      // The listener is set on every bind, but a tap does nothing when the item has no url;
      // otherwise SettingHelpActivity opens with the device_detect title.
      itemHolder.solutionText.setOnClickListener(v -> {
        if (!TextUtils.isEmpty(item.getUrl())) {
          Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
          intent.putExtra("title", v.getContext().getString(R.StringRes2.device_detect));
          intent.putExtra("url", item.getUrl());
          v.getContext().startActivity(intent);
        }
      });

      // Status 2 shows ic_select, and 3 shows ic_red_cross plus the solution link. Status 0 hides
      // the end image, and 1 shows it with the frame animation running. Any other value leaves the
      // views as they were.
      switch (item.getStatus()) {
        case 2:
          itemHolder.endImage.setVisibility(View.VISIBLE);
          itemHolder.loadingAnimator.stop();
          SkinUtils.setImageSkin(context, itemHolder.endImage, "ic_select");
          itemHolder.solutionText.setVisibility(View.GONE);
          break;
        case 3:
          itemHolder.endImage.setVisibility(View.VISIBLE);
          itemHolder.loadingAnimator.stop();
          SkinUtils.setImageSkin(context, itemHolder.endImage, "ic_red_cross");
          itemHolder.solutionText.setVisibility(View.VISIBLE);
          break;
        case 0:
          itemHolder.endImage.setVisibility(View.GONE);
          itemHolder.loadingAnimator.stop();
          itemHolder.solutionText.setVisibility(View.GONE);
          break;
        case 1:
          itemHolder.endImage.setVisibility(View.VISIBLE);
          itemHolder.loadingAnimator.start();
          itemHolder.solutionText.setVisibility(View.GONE);
          break;
      }
    }
  }

  public void registerProgressReceiver() {
    IntentFilter filter =
        new IntentFilter("BROADCAST_ACTION_NETWORK_DETECT_PROGRESS_CHANGE");
    LocalBroadcastManager.getInstance(AppContext.instance().getContext())
      .registerReceiver(progressReceiver, filter);
  }

  private void saveDetectLog(Context context, String fileName) {
    // Log files go in the networkDetect folder of the app's external files directory. If that
    // folder is unavailable or cannot be created, the method returns without writing, and the
    // caller still opens the log activity.
    File appDir = AppContext.instance().getContext().getExternalFilesDir("networkDetect");
    if (appDir == null) return;
    if (!appDir.exists()) {
      if (!appDir.mkdirs()) {
        return;
      }
    }

    String filePath = appDir.getPath() + File.separator + fileName;

    BufferedWriter out = null;
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(filePath);
      out = new BufferedWriter(new OutputStreamWriter(outputStream));
      StringBuilder stringBuilder = new StringBuilder();
      // Only items with status 3 are written. Each becomes a block with name, target, the current
      // time, the DNS servers and the item detail, with lines ending in CRLF. With no abnormal
      // items the file is created empty.
      for (DetectItem item : items) {
        if (item.getStatus() == 3) {
          stringBuilder.append("-----------------------------------------------------------------------------\r\n\r\n");
          stringBuilder.append("[NAME]:            ").append(item.getName()).append("\r\n")
              .append("[TARGET]:          ").append(item.getTarget()).append("\r\n")
              .append("[TIME]:            " + new Date(System.currentTimeMillis()).toString()).append("\r\n");
          // DNS servers are fetched again for each abnormal item; a null result is written as
          // failed, and servers are separated by tabs.
          ArrayList<String> dns = NetworkUtils.getDnsServers();
          stringBuilder.append("[DNS SERVER]:      ");
          if (dns == null) {
            stringBuilder.append("failed");
          } else {
            for (String dnsItem : dns) {
              stringBuilder.append(dnsItem).append("\t");
            }
          }
          stringBuilder.append("\r\n")
              .append(item.getDetail())
              .append("\r\n");
        }
      }
      out.write(stringBuilder.toString());
    } catch (Exception e) {
      Logger.error(LOG_TAG, "writing file fail : ", e);
    } finally {
      // out is non-null only after the file stream opened, so the media scan broadcast is sent
      // only for a file that was created.
      if (out != null) {
        try {
          out.close();
          outputStream.close();
          Intent scanIntent =
              new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          Uri uri = Uri.fromFile(new File(filePath));
          scanIntent.setData(uri);
          context.sendBroadcast(scanIntent);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private class ResultItemViewHolder extends RecyclerViewSkinViewHolder {
    private final TextView titleText;
    private final ImageView endImage;
    private final TextView solutionText;
    /**
     * Assigned only in applySkin, not in the constructor, so applySkin must run before a bind
     * calls start or stop on it. Each applySkin replaces it with a new animator over endImage.
     */
    private FrameAnimator loadingAnimator;

    private ResultItemViewHolder(View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.IdRes.tv_item_title);
      solutionText = itemView.findViewById(R.IdRes.tv_item_solution);
      endImage = itemView.findViewById(R.IdRes.iv_item_end_image);
    }

    @Override
    protected void applySkin(Context context) {
      SkinUtils.setBackgroundSkin(itemView, "color_bg_1");
      SkinUtils.setTextSkin(titleText, "text_size_cell_3", "text_color_cell_1");
      SkinUtils.setTextColor(solutionText, "text_color_8");

      loadingAnimator = new FrameAnimator(endImage, "voice_download_loading", null);
    }
  }

  protected class LoadingButtonViewHolder extends RecyclerViewSkinViewHolder {
    private final TextView hintText;
    private final ImageView icon;
    private final LoadingButton loadingButton;

    private LoadingButtonViewHolder(View itemView) {
      super(itemView);
      hintText = itemView.findViewById(R.IdRes.tv_hint);
      icon = itemView.findViewById(R.IdRes.iv_icon);
      loadingButton = itemView.findViewById(R.IdRes.loading_button);
      // Clicks are handled by a listener given this holder and the enclosing adapter.
      loadingButton.setOnClickListener(new DetectButtonClickListener(this, SettingNetworkDetectAdapter.this));
    }

    @Override
    protected void applySkin(Context context) {
      SkinUtils.setImageSkin(context, icon, "ic_wifi_detection");
      loadingButton.refreshColors();
    }

    protected void resetDetectItems() {
      // Does nothing while the task manager state is 1, the state in which binding shows detection
      // under way.
      if (AppContext.instance().getTaskManager().getState() == 1) {
        return;
      }
      // A null or empty list also leaves everything unchanged, including the progress and the task
      // manager's items.
      if (items != null && !items.isEmpty()) {
        for (DetectItem item : items) {
          item.setStatus(0);
        }
        loadingButton.setTargetProgress(0);
        // Rebinds every row so item rows drop their icons and animations for status 0 before the
        // list is handed to the task manager.
        notifyDataSetChanged();
        AppContext.instance().getTaskManager().setDetectItems(items);
      }
    }

  }

}
