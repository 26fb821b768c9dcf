/*
 * Binds the shared list of DetectTestItem objects to a RecyclerView. Position 0 is a progress
 * button with a hint, and each later position shows one item, offset by one. A local broadcast
 * receiver stores the controller's current item index in progress, submits results once the run
 * state is finished, and rebinds every row. Binding then reads the run state to draw the progress
 * bar, each row's status icon and the summary hint. When some items failed, tapping the hint
 * writes their details to a timestamped file in the external "networkDetect" directory and opens
 * the log screen on it; the button restarts a run.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DetectTestItem;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.LoadingButton;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AppLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SettingNetworkDetectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    private static final String LOG_TAG = "NetworkDetect";

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    /**
     * The bar runs from 0 to MAX_PROGRESS. PROGRESS_MARGIN is how far short of the end of an
     * item's slot the bar stops while that item is still running.
     */
    private static final int MAX_PROGRESS = 100;
    private static final int PROGRESS_MARGIN = 5;

    /**
     * Index of the item the controller reports as current, copied from the "progress" extra of
     * each broadcast. It indexes items directly, without the header offset.
     */
    private int progress = 0;
    /**
     * Kept as the caller's list, so status changes made by the controller and by restartDetect are
     * seen by the activity too.
     */
    private ArrayList<DetectTestItem> items;

    SettingNetworkDetectAdapter(ArrayList<DetectTestItem> items) {
        this.items = items;
    }

    private void exportLog(View sender) {
        // Names are unique only to the second, so a second export within the same second
        // overwrites the earlier file.
        String fileName = "networkDetect_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + ".txt";
        // The file is written before the log screen starts, and that screen finds it by this name
        // in the same directory.
        saveLogFile(sender.getContext(), fileName);
        Intent it = new Intent(sender.getContext(), SettingNetworkDetectAbnormalLogActivity.class);
        it.putExtra("INTENT_KEY_NAME", fileName);
        sender.getContext().startActivity(it);
    }

    private static void openHelpPage(DetectTestItem helpPage, View sender) {
        if (!TextUtils.isEmpty(helpPage.getHelpPage())) {
            Intent intent = new Intent(sender.getContext(), SettingHelpActivity.class);
            intent.putExtra("title",sender.getContext().getString(R.string.device_detect));
            intent.putExtra("url",helpPage.getHelpPage());
            sender.getContext().startActivity(intent);
        }
    }

    private void saveLogFile(Context context, String fileName) {
        // The directory comes from the application context; the context parameter is used only to
        // send the media-scan broadcast.
        File logDir = AppManager.getInstance().getContext().getExternalFilesDir("networkDetect");
        if (logDir == null) {
            return;
        }
        if (!logDir.exists()) {
            // If mkdirs fails, nothing is written and the log screen then has no file to show.
            if (!logDir.mkdirs()) {
                return;
            }
        }
        String filePathName = logDir.getPath() + File.separator + fileName;
        BufferedWriter wr = null;
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(filePathName);
            wr = new BufferedWriter(new OutputStreamWriter(fOut));
            StringBuilder sb = new StringBuilder();
            for (DetectTestItem item : items) {
                // status 3: the item failed
                if (item.getStatus() == 3) {
                    // Each failed item gets its own block (separator, name, target, write time,
                    // DNS servers and the item's info text), with every line ending in CRLF.
                    sb.append("-----------------------------------------------------------------------------\r\n\r\n");
                    sb.append("[NAME]:            ").append(item.getName()).append("\r\n");
                    sb.append("[TARGET]:          ").append(item.getTarget()).append("\r\n");
                    sb.append("[TIME]:            ").append(new Date(System.currentTimeMillis()).toString()).append("\r\n");
                    // DNS servers are fetched again for each failed item. A null list is written
                    // as "failed" and an empty list as nothing.
                    ArrayList<String> dns = NetworkUtil.getDnsServers2();
                    sb.append("[DNS SERVER]:      ");
                    if (dns == null) {
                        sb.append("failed");
                    } else {
                        for (String s : dns) {
                            sb.append(s).append("\t");
                        }
                    }
                    sb.append("\r\n");
                    sb.append(item.getInfo()).append("\r\n");
                }
            }
            // If no item has status 3, the file is created empty.
            wr.write(sb.toString());
        } catch (Exception e) {
            AppLog.error(LOG_TAG, "writing file fail : ", e);
        } finally {
            // wr is non-null only when both streams were opened. The close and the scan therefore
            // run only for a created file, even when building the text threw.
            if (wr != null) {
                try {
                    wr.close();
                    fOut.close();
                    // Asks the media scanner to index the new file so that it becomes visible
                    // outside the app.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePathName));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewSkinViewHolder baseHolder, int position) {
        // The skin is refreshed on every bind, before any view is touched, so a theme change shows
        // up on the next notifyDataSetChanged.
        baseHolder.updateSkin();
        Context context = baseHolder.itemView.getContext();

        if (baseHolder instanceof LoadingButtonViewHolder) {
            LoadingButtonViewHolder holder = (LoadingButtonViewHolder) baseHolder;
            int state = AppManager.getInstance().getDeviceInfoController().getRunState();
            // detection state: 0 idle, 1 running, 2 finished
            if (state == 0) {
                ViewStyles.setTextColorStyle(holder.hintView, "text_color_5");
                holder.hintView.setText(context.getString(R.string.network_detect_hint));
                holder.iconView.setVisibility(View.GONE);
            } else if (state == 2) {
                // A finished run pins the bar at 100 and picks the hint from the failure count. No
                // failures gives the normal text with no tap action, some failures give the
                // abnormal text, and all failures give the all-failed text.
                holder.loadingButton.setTargetProgress(MAX_PROGRESS);
                holder.iconView.setVisibility(View.VISIBLE);
                SpannableString hintString = new SpannableString(context.getString(R.string.detect_result_normal));
                int nums = 0;
                for (DetectTestItem item : items) {
                    if (item.getStatus() == 3) {
                        nums++;
                    }
                }
                if (nums > 0) {
                    if (nums < items.size()) {
                        hintString = new SpannableString(context.getString(R.string.detect_result_abnormal));
                    } else {
                        hintString = new SpannableString(context.getString(R.string.detect_result_abnormal_all));
                    }
                    // Colors characters 5 to 8 of the chosen text. Both abnormal strings must
                    // therefore be at least 9 characters long, or SpannableString.setSpan throws
                    // IndexOutOfBoundsException.
                    hintString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_8")), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.hintView.setOnClickListener(view -> exportLog(view));
                } else {
                    holder.hintView.setOnClickListener(null);
                }
                ViewStyles.setTextColorStyle(holder.hintView, "text_color_3");
                holder.hintView.setText(hintString);
            } else if (state == 1) {
                // Each item owns a slot of gap percent, using integer division. With 3 items gap
                // is 33, so the bar tops out at 99 until the run is finished.
                int gap = (items.isEmpty() ? MAX_PROGRESS : MAX_PROGRESS / items.size());
                // While the current item is still running, the bar stops short of its slot end: 4
                // items give gap 25, so progress 1 shows 2*25-5=45 and then 50 once that item is
                // done. When gap is 5 or less, as with 25 items and gap 4, it shows only the slot
                // start, 3*4-4=8 for progress 2.
                if (items.get(progress).getStatus() == 1) {
                    if (PROGRESS_MARGIN < gap) {
                        holder.loadingButton.setTargetProgress((progress + 1) * gap - PROGRESS_MARGIN);
                    } else {
                        holder.loadingButton.setTargetProgress((progress + 1) * gap - gap);
                    }
                } else {
                    holder.loadingButton.setTargetProgress((progress + 1)* gap);
                }
                ViewStyles.setTextColorStyle(holder.hintView, "text_color_3");
                holder.hintView.setText(context.getString(R.string.detect_is_underway));
                holder.iconView.setVisibility(View.GONE);
            }
        } else if (baseHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) baseHolder;
            // Row positions are shifted by one because position 0 is the button row.
            DetectTestItem item = items.get(position - 1);
            holder.titleView.setText(item.getName());
            // The listener captures this row's item, so it is set again on every bind to follow
            // recycled views.
            holder.solutionView.setOnClickListener(view -> openHelpPage(item, view));
            // item status: 0 idle, 1 running, 2 passed, 3 failed
            switch (item.getStatus()) {
                // A status outside 0 to 3 leaves the row's views as an earlier bind left them.
                case 0:
                    holder.endImage.setVisibility(View.GONE);
                    holder.loadingAnimator.stop();
                    holder.solutionView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.endImage.setVisibility(View.VISIBLE);
                    holder.loadingAnimator.start();
                    holder.solutionView.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.endImage.setVisibility(View.VISIBLE);
                    holder.loadingAnimator.stop();
                    ViewStyles.setImageFromResource(context, holder.endImage, "ic_select");
                    holder.solutionView.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.endImage.setVisibility(View.VISIBLE);
                    holder.loadingAnimator.stop();
                    ViewStyles.setImageFromResource(context, holder.endImage, "ic_red_cross");
                    holder.solutionView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the button, which is counted even when items is null.
        return this.items == null ? 1 : this.items.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_detect, parent, false));
        } else {
            return new LoadingButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_detect_loading, parent, false));
        }
    }

    /**
     * Registers the adapter's own receiver for the progress action. The activity calls this right
     * after attaching the adapter and undoes it in onDestroy.
     */
    public void registerReceiver5() {
        IntentFilter skinIntentFilter = new IntentFilter("BROADCAST_ACTION_NETWORK_DETECT_PROGRESS_CHANGE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(progressReceiver, skinIntentFilter);
    }

    public void unregisterReceiver5() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(progressReceiver);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 ? TYPE_LOADING : TYPE_ITEM);
    }

    private class ItemViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView solutionView;
        private final ImageView endImage;
        private FrameAnimator loadingAnimator;

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSimpleBackground(itemView, "color_bg_1");
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorStyle(solutionView, "text_color_8");
            // A new animator is built on every skin change, so loadingAnimator is null until this
            // method has run at least once.
            loadingAnimator = new FrameAnimator(endImage, "voice_download_loading", null);
        }

        private ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
            solutionView = itemView.findViewById(R.id.tv_item_solution);
            endImage = itemView.findViewById(R.id.iv_item_end_image);
        }
    }

    protected class LoadingButtonViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView hintView;
        private final ImageView iconView;
        private final LoadingButton loadingButton;

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setImageFromResource(context, iconView, "ic_wifi_detection");
            loadingButton.refreshTheme();
        }

        /**
         * Ignored while a run is in progress or when there is nothing to test. Otherwise every
         * status goes back to 0, the bar returns to zero, all rows are rebound and the controller
         * starts on the same list. The activity also calls this for auto-start.
         */
        protected void restartDetect() {
            int state = AppManager.getInstance().getDeviceInfoController().getRunState();
            if (state == 1) {
                return;
            }
            if (items == null || items.isEmpty()) {
                return;
            }
            for (DetectTestItem item : items) {
                item.setStatus(0);
            }
            loadingButton.setTargetProgress(0);
            notifyDataSetChanged();
            AppManager.getInstance().getDeviceInfoController().start(items);
        }

        private LoadingButtonViewHolder(View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.tv_hint);
            iconView = itemView.findViewById(R.id.iv_icon);
            loadingButton = itemView.findViewById(R.id.loading_button);
            loadingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restartDetect();
                }
            });
        }
    }

    /**
     * Every progress broadcast triggers a full rebind. While the run state is finished, results
     * for the whole list are submitted once for each broadcast received.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra resets progress to 0, which is the first item.
            progress = intent.getIntExtra("progress", 0);
            int state = AppManager.getInstance().getDeviceInfoController().getRunState();
            if (state == 2) {
                BaseApiRequest request = new BaseApiRequest();
                AppManager.getInstance().getDeviceInfoController().submitResults(request, items);
            }
            notifyDataSetChanged();
        }
    };

}
