/*
 * Shows the current device's recorded videos as a grid grouped by date, and lets the user select,
 * delete or share them. On each resume refreshList pulls the records from the record controller
 * and hands them to VideoRecordAdapter. Item, dialog and share listeners are separate classes that
 * receive this activity. Select mode is kept in two places: selectMode here drives the toolbar and
 * edit bar through setSavingFlag, while the adapter's own flag drives the checkboxes, and
 * onBackPressed resets both together.
 */
package com.iflytek.hi_panda_parent.ui.call;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.controller.call.CallRecord;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ShareDialog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private ImageView deleteButton;
    private ImageView shareButton;
    private LinearLayout editLayout;
    private LinearLayout emptyLayout;

    private ImageView emptyImage;
    private TextView emptyText;

    private RecyclerView recyclerView;
    VideoRecordAdapter adapter;

    /**
     * Starts as the same empty list the adapter is built with. refreshList later replaces it by
     * reference with the controller's list, and that list is compared against on the next refresh.
     */
    private List<CallRecord> videoList = new ArrayList<>();
    /**
     * Mirrors the adapter's select mode for the toolbar; only setSavingFlag writes it, so callers
     * must switch the adapter separately.
     */
    private boolean selectMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        initView();

        refreshStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the grid match the controller's records each time the
        // screen comes back to the foreground, not only at creation.
        refreshList();
    }

    /**
     * Three guards run in order: an active call blocks a new one, an uninitialized controller is
     * started instead of calling, and a device with no call id is reported as unbound.
     */
    final void startCall() {
        if (AppContext.getInstance().getCallController().isInCall()) {
            ToastUtil.show(VideoRecordActivity.this, getString(R.string.during_phone_call_hint));
            return;
        }

        // When the controller is not ready, initialize() is triggered and a toast is shown, but no
        // call starts; the user has to start it again afterwards.
        if (AppContext.getInstance().getCallController().isInitialized()) {
            String deviceId = AppContext.getInstance().getCallController()
                    .getCallId(AppContext.getInstance().getDeviceController().getCurrentDeviceId());
            String nickName = AppContext.getInstance().getDeviceController().getCurrentDevice().getNickName();
            // An empty id from getCallId means the current device has no call binding, so no
            // monitor screen is opened.
            if (!TextUtils.isEmpty(deviceId)) {
                AppContext.getInstance().getCallController().startMonitorActivity(deviceId, nickName, "");
            } else {
                ToastUtil.show(VideoRecordActivity.this, getString(R.string.unbind_call));
            }
        } else {
            AppContext.getInstance().getCallController().initialize();
            ToastUtil.show(VideoRecordActivity.this, getString(R.string.toast_initialization_device));
        }

    }

    /**
     * Fetches the current device's video records and either shows the empty layout or the grid.
     * The adapter is rebuilt only when the fetched list differs from videoList by List.equals,
     * which avoids a full notifyDataSetChanged on every resume when nothing changed.
     */
    final void refreshList() {

        List<CallRecord> list = AppContext.getInstance().getRecordController()
                .getVideoRecords(AppContext.getInstance().getDeviceController().getCurrentDeviceId());

        // On null or empty input only the visibility flips; videoList and the adapter keep their
        // previous data hidden behind the empty layout.
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (!videoList.equals(list)) {
                videoList = list;
                adapter.setDataSet(videoList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showDeleteDialog() {
        new PopDialog.PopDialogBuilder(VideoRecordActivity.this)
                .setTitle(R.string.delete)
                .setMessage(R.string.des_delete_video)
                .setPositiveButton(R.string.confirm, new VideoRecordActivityConfirmDeleteListener(this))
                .setNegativeButton(R.string.cancel, new VideoRecordActivityCancelDeleteListener(this))
                .show();
    }

    private void showMobileNetworkDialog() {
        new PopDialog.PopDialogBuilder(VideoRecordActivity.this)
                .setTitle(R.string.hint)
                .setMessage(R.string.dialog_network_mobile_content)
                .setPositiveButton(R.string.action_continue, new VideoRecordActivityContinueListener(this))
                .setNegativeButton(R.string.action_stop, new VideoRecordActivityStopListener(this))
                .show();
    }

    /**
     * Binds the toolbar, edit bar, empty-state views and the grid, and wires the listeners into
     * the adapter.
     */
    private void initView() {
        setToolbarTitleRes(R.string.monitor_video_review);

        titleText = findViewById(R.id.tv_toolbar_title);
        backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new VideoRecordActivityBackListener(this));
        deleteButton = findViewById(R.id.iv_delete);
        shareButton = findViewById(R.id.iv_share);
        editLayout = findViewById(R.id.ll_edit_video);
        emptyLayout = findViewById(R.id.ll_empty);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);


        recyclerView = findViewById(R.id.rv_video_record);

        adapter = new VideoRecordAdapter(VideoRecordActivity.this, videoList);
        // The layout manager is set before setAdapter because the adapter installs its span lookup
        // in onAttachedToRecyclerView, and only when it finds a GridLayoutManager already in
        // place.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), VideoRecordAdapter.SPAN_COUNT));

        // These are two overloads that fill different adapter fields, one for OnItemClickListener
        // and one for ItemSelectListener, so the second call does not replace the first.
        adapter.setItemListener(new VideoRecordActivityItemListener(this));
        adapter.setItemListener(new VideoRecordActivitySelectListener(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Switches the screen chrome for select mode: the edit bar appears and the back icon becomes a
     * close icon. Leaving select mode restores the back icon and resets the title, since
     * applyStatusBarColor overwrites it with the count while selecting.
     */
    public void setSavingFlag(boolean selectMode) {
        this.selectMode = selectMode;
        if (this.selectMode) {
            editLayout.setVisibility(View.VISIBLE);
            SkinUtils.applySkin(VideoRecordActivity.this, backButton, "ic_toolbar_close");

        } else {
            editLayout.setVisibility(View.GONE);
            SkinUtils.applySkin(VideoRecordActivity.this, backButton, "ic_back");
            titleText.setText(R.string.video_monitor);
        }
    }

    /**
     * Writes the selected count into the toolbar title through a format string; for example, count
     * 2 fills the string's format placeholder with 2.
     */
    public void applyStatusBarColor(int count) {
        String order = String.format(getString(R.string.video_select_mode_title), count);
        titleText.setText(order);
    }

    @Override
    public void onBackPressed() {
        // In select mode, back leaves select mode instead of closing the screen.
        // adapter.setSelectMode(false) also clears the selected ids, and notifyDataSetChanged
        // hides the checkboxes on every tile.
        if (selectMode) {
            setSavingFlag(false);
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
        } else {
            VideoRecordActivity.this.finish();
        }
    }

    /**
     * Opens the confirmation dialog only when at least one video is selected; otherwise only a
     * toast is shown.
     */
    public void onClickDeleteVideo(View view) {
        if (adapter.getSelectedIds().size() == 0) {
            ToastUtil.show(VideoRecordActivity.this, getString(R.string.delete_toast_no_selected_video));
        } else {
            showDeleteDialog();
        }
    }

    /**
     * Sharing needs exactly one selected video: zero and more than one each give their own toast.
     * Only with a single selection is the share dialog built, with the two share targets.
     */
    public void onClickShareVideo(View view) {
        if (adapter.getSelectedIds().size() == 0) {
            ToastUtil.show(VideoRecordActivity.this, getString(R.string.share_toast_no_selected_video));
        } else if (adapter.getSelectedIds().size() > 1) {
            ToastUtil.show(VideoRecordActivity.this, getString(R.string.share_toast_only_one_video));
        } else {
            ArrayList<ShareDialog.Adapter.ShareItem> shareItems = new ArrayList<>();
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat),
                    R.drawable.common_ic_we_chat_round, new VideoRecordActivityWeChatShareListener(this)));
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.qq),
                    R.drawable.common_ic_qq_round, new VideoRecordActivityQqShareListener(this)));

            new ShareDialog.ShareDialogBuilder(VideoRecordActivity.this)
                    .setAdapter(new ShareDialog.Adapter(shareItems))
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the adapter's thumbnail loader together with the screen.
        adapter.release();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applySkin((Context) this, (View) findViewById(R.id.window_bg), "bg_main");
        SkinUtils.applySkin(this, deleteButton, "ic_toolbar_delete");
        SkinUtils.applySkin(this, shareButton, "ic_toolbar_share");
        SkinUtils.applySkin(this, emptyImage, "list_default_playback");
        SkinUtils.applySkin(emptyText, "text_color_3");
    }
}
