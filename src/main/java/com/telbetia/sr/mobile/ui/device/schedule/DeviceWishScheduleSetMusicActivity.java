/*
 * Lets the user choose the music for a wish schedule from a list fetched through the device
 * controller, and returns the choice to the caller. onCreate reads the schedule theme and the
 * current MusicInfo from the Intent, builds the views, applies the skin and starts the first load.
 * setupViews has to run before onSkinChanged, because onSkinChanged uses swipeRefresh and
 * listDecoration. The list shows a leading empty row followed by the fetched items. Tapping a row
 * replaces selectedMusic and rebinds every row, so the selected icon follows the choice. The
 * toolbar confirm action sends selectedMusic back with RESULT_OK and closes the screen.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MusicInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class DeviceWishScheduleSetMusicActivity extends BaseActivity {

    private RecyclerViewListDecoration listDecoration;      //列表分割线

    private String scheduleTheme;
    /**
     * Overwritten in onCreate by the Intent extra, which is null when the caller passed none. The
     * adapter treats that null as the empty row being selected.
     */
    private MusicInfo selectedMusic = new MusicInfo();
    /**
     * Holds only the fetched items. The adapter puts one extra row in front, so row p shows index
     * p − 1.
     */
    private List<MusicInfo> musicItems = new ArrayList<>();

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView musicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wish_schedule_set_music);

        //取父Activity传过来的实参
        scheduleTheme = this.getIntent().getStringExtra("INTENT_KEY_WISH_SCHEDULE_THEME");
        selectedMusic = this.getIntent().getParcelableExtra("INTENT_KEY_WISH_SCHEDULE_MUSIC_INFO");

        // 初始化界面
        setupViews();
        // 刷新Skin
        onSkinChanged();
        // 加载音乐
        loadMusicList();
    }

    // ====================
    // UI
    // ====================
    // 初始化
    private void setupViews() {
        setToolbarTitleRes(R.string.wish_schedule_music);
        // Returns whatever selectedMusic holds when confirm is pressed, including null or the new
        // MusicInfo stored by tapping the empty row.
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回所选
                Intent data = new Intent();
                data.putExtra("modify_key_schedule_music", selectedMusic);
                setResult(RESULT_OK, data);
                finish();
            }
        },R.string.confirm);

        // 下拉刷新
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        // A pull starts a new request, and the spinner is switched off in doWork once that request
        // finishes.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMusicList();
            }
        });
        //列表框
        musicList = findViewById(R.id.rv_music);
        musicList.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, LinearLayout.VERTICAL);
        musicList.addItemDecoration(listDecoration);
        musicList.setAdapter(new Adapter());
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // 背景
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // 下拉刷新
        ViewStyles.refreshSwipeColors(swipeRefresh);
        // 刷新列表样式
        listDecoration.updateStyle();
    }

    // ===========================
    // 加载音乐
    // ===========================
    private void loadMusicList() {
        //创建请求
        final BaseApiRequest request = new BaseApiRequest();
        // 创建任务
        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                // While the request is Getting, the loading view shows. Once it has finished, the
                // loading view and any refresh spinner are cleared before the outcome is handled.
                if (request.state == OurRequest.ResRequestState.Getting){
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if( swipeRefresh.isRefreshing() ){
                        swipeRefresh.setRefreshing(false);
                    }
                    // 提示
                    int retryCount = request.retryCount;
                    // A retryCount of 0 takes the returned list and redraws the rows. Any other
                    // value goes to showHintDialog, and the previous items stay on screen.
                    if(retryCount == 0) {
                        // 获取数据
                        musicItems = (ArrayList<MusicInfo>) request.extras.get("RESP_MAP_KEY_LIST");
                        // 刷新列表
                        musicList.getAdapter().notifyDataSetChanged();
                    }else{
                        // 显示弹窗
                        DialogUtil.showHintDialog(DeviceWishScheduleSetMusicActivity.this,retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, task);
        //得到协议处理器
        AppManager.getInstance().getDeviceController().getWishScheduleMusicList(request, this.scheduleTheme);
    }

    // =================
    // Adapter
    // =================
    protected class Adapter extends RecyclerView.Adapter<Adapter.ItemViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemHolder, int position) {
            // 更新样式
            itemHolder.updateSkin();

            // 显示
            if(position == 0){
                // Row 0 is the no-music choice. It shows the selected icon when nothing is
                // selected or the selected item's name is empty.
                itemHolder.titleText.setText(R.string.empty);
                // 有选中项
                if (selectedMusic == null || TextUtils.isEmpty(selectedMusic.getName())) {
                    itemHolder.selectedIcon.setVisibility(View.VISIBLE);
                }else {
                    itemHolder.selectedIcon.setVisibility(View.GONE);
                }
            } else {
                // Other rows match by name alone, so fetched items that share a name all show the
                // icon when one of them is selected. For example, row 3 shows musicItems[2].
                itemHolder.titleText.setText(musicItems.get(position - 1).getName());
                // 有选中项
                if (selectedMusic != null && TextUtils.equals(musicItems.get(position - 1).getName(), selectedMusic.getName())) {
                    itemHolder.selectedIcon.setVisibility(View.VISIBLE);
                }else {
                    itemHolder.selectedIcon.setVisibility(View.GONE);
                }
            }
            // 点击
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time. notifyDataSetChanged rebinds
                    // every row, which redraws the icons and installs listeners with the current
                    // positions.
                    if(position == 0){
                        // Stores a new MusicInfo rather than null, so confirm returns an object
                        // after the empty row is tapped.
                        selectedMusic = new MusicInfo();
                    }else{
                        selectedMusic = musicItems.get(position - 1);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public @NonNull
        ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating against parent with attachToRoot false gives the row the list's layout
            // params while leaving attachment to the RecyclerView.
            return new ItemViewHolder(inflater.inflate(R.layout.item_select_string, parent, false));
        }

        @Override
        public int getItemCount() {
            // Adds one row for the leading empty choice. With 3 fetched items there are 4 rows,
            // and an empty list still shows row 0.
            return musicItems.size() + 1;
        }

        class ItemViewHolder extends RecyclerViewSkinViewHolder {

            private TextView titleText;             //标题
            private ImageView selectedIcon;         //标签

            public ItemViewHolder(View itemView) {
                super(itemView);

                titleText = (TextView)itemView.findViewById(R.id.tv_item_title);
                selectedIcon = (ImageView) itemView.findViewById(R.id.iv_item_selected);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // 背景
                String cellBackgroundColor = "color_cell_1";
                // Background, title size and colour, and the icon are all looked up by skin key
                // through ViewStyles, so a row gets the current skin each time this runs.
                ViewStyles.setSolidTintBackground(itemView, cellBackgroundColor);

                // 项目标题
                String titleSizeKey = "text_size_cell_3";
                String titleColorKey = "text_color_cell_1";
                ViewStyles.setTextColorAndSize(titleText, titleSizeKey, titleColorKey);

                // 标签
                String tag = "ic_select";
                ViewStyles.setImageFromResource(context, selectedIcon, tag);
            }
        }
    }
}
