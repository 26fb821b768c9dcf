/*
 * Lets the user pick an auto-close timer for the app player and turn stopping after the current
 * track on or off. The two settings are read from the app player controller once in onCreate, into
 * selectedTimerIndex and stopAfterSong, and the adapter draws six fixed rows from those fields.
 * Each tap writes the new value to the field and to the controller, then rebinds all rows so the
 * checkmark and switch follow. Rows 0 to 4 share one layout and act as a single choice, while row
 * 5 uses a switch layout and is independent of them.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DeviceMusicAppPlayerTimerActivity extends BaseActivity {

    private RecyclerView timerList;

    /**
     * Position of the chosen timer row, from 0 (off) to 4 (60 minutes); row positions are the same
     * values passed to setCloseTimer.
     */
    private int selectedTimerIndex;
    /**
     * Local copy of the controller's stop-after-current flag, written back to it on each toggle.
     */
    private boolean stopAfterSong;

    private void loadTimerState() {
        selectedTimerIndex = AppContext.getInstance().getAppPlayerController().getCloseTimerIndex();
        stopAfterSong = AppContext.getInstance().getAppPlayerController().isStopAfterCurrent();
    }

    private void initView() {
        setToolbarTitleRes(R.string.close_timer);
        timerList = findViewById(R.id.recycler_view);
        timerList.setLayoutManager(new LinearLayoutManager(this));
        timerList.addItemDecoration(new RecyclerViewListDecoration(this,
                1, false, false));
        timerList.setAdapter(new TimerOptionsAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_music_app_player_timer);
        // State is loaded before initView so that the adapter's first bind already shows the
        // stored choices.
        loadTimerState();
        initView();
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundColor(findViewById(R.id.window_bg), "color_4");
    }


    class TimerOptionsAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Each option constant equals its adapter position; getItemCount returns 6 to cover
         * positions 0 through 5.
         */
        private static final int OPTION_NOT_START = 0;
        private static final int OPTION_15_MIN = 1;
        private static final int OPTION_30_MIN = 2;
        private static final int OPTION_45_MIN = 3;
        private static final int OPTION_60_MIN = 4;
        private static final int OPTION_STOP_AFTER_SONG = 5;

        /**
         * Final fields with constant initializers are compile-time constants, which lets
         * onCreateViewHolder use them as case labels.
         */
        private final int viewTypeSelect = 0;
        private final int viewTypeSwitch = 1;

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is applied first and the selected flags are set afterwards, so the text
            // color selector shows the highlight color on the chosen row.
            holder.refreshSkin();
            switch (position) {
                case OPTION_NOT_START:
                    // The casts rely on getItemViewType giving every position but 5 the select
                    // layout.
                    SelectViewHolder sh = (SelectViewHolder) holder;
                    sh.contentText.setText(getString(R.string.not_start));
                    // A row is highlighted and shows its checkmark only when its position equals
                    // the stored index; for example, index 2 marks only the 30-minute row.
                    sh.contentText.setSelected(selectedTimerIndex == 0);
                    sh.selectIcon.setVisibility(selectedTimerIndex == 0 ? View.VISIBLE : View.GONE);
                    break;
                case OPTION_15_MIN:
                    sh = (SelectViewHolder) holder;
                    sh.contentText.setText(getString(R.string.after_x_minutes, 15));
                    sh.contentText.setSelected(selectedTimerIndex == 1);
                    sh.selectIcon.setVisibility(selectedTimerIndex == 1 ? View.VISIBLE : View.GONE);
                    break;
                case OPTION_30_MIN:
                    sh = (SelectViewHolder) holder;
                    sh.contentText.setText(getString(R.string.after_x_minutes, 30));
                    sh.contentText.setSelected(selectedTimerIndex == 2);
                    sh.selectIcon.setVisibility(selectedTimerIndex == 2 ? View.VISIBLE : View.GONE);
                    break;
                case OPTION_45_MIN:
                    sh = (SelectViewHolder) holder;
                    sh.contentText.setText(getString(R.string.after_x_minutes, 45));
                    sh.contentText.setSelected(selectedTimerIndex == 3);
                    sh.selectIcon.setVisibility(selectedTimerIndex == 3 ? View.VISIBLE : View.GONE);
                    break;
                case OPTION_60_MIN:
                    sh = (SelectViewHolder) holder;
                    sh.contentText.setText(getString(R.string.after_x_minutes, 60));
                    sh.contentText.setSelected(selectedTimerIndex == 4);
                    sh.selectIcon.setVisibility(selectedTimerIndex == 4 ? View.VISIBLE : View.GONE);
                    break;
                case OPTION_STOP_AFTER_SONG:
                    SwitchViewHolder vh = (SwitchViewHolder) holder;
                    vh.contentText.setText(getString(R.string.stop_afger_ths_single_end));
                    vh.contentText.setSelected(stopAfterSong);
                    vh.switchIcon.setSelected(stopAfterSong);
                    break;
            }

            // The listener is replaced on every bind and captures that bind's position;
            // notifyDataSetChanged after each change rebinds all six rows, so the captured
            // positions stay current.
            holder.itemView.setOnClickListener(view -> {
                if (position == OPTION_STOP_AFTER_SONG) {
                    stopAfterSong = !stopAfterSong;
                    AppContext.getInstance().getAppPlayerController().setStopAfterCurrent(stopAfterSong);
                } else {
                    // Choosing a timer row leaves stopAfterSong unchanged, and toggling the switch
                    // leaves the timer index unchanged.
                    selectedTimerIndex = position;
                    AppContext.getInstance().getAppPlayerController().setCloseTimer(selectedTimerIndex);
                }

                notifyDataSetChanged();
            });
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerViewSkinViewHolder viewHolder;
            switch (viewType) {
                case viewTypeSwitch:
                    viewHolder = new SwitchViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_close_timer_switch, parent, false));
                    break;
                // Any view type other than the switch type builds a select row.
                default:
                    viewHolder = new SelectViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_close_timer_select, parent, false));
                    break;
            }

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case OPTION_STOP_AFTER_SONG:
                    return viewTypeSwitch;
                default:
                    return viewTypeSelect;
            }
        }

        class SelectViewHolder extends RecyclerViewSkinViewHolder {
            private TextView contentText;
            private ImageView selectIcon;

            public SelectViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_content);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                // The text color follows the selected flag that onBindViewHolder sets from
                // selectedTimerIndex.
                SkinUtils.setTextColorSelector(contentText, "text_color_3", "text_color_2");
                SkinUtils.setImage(context, selectIcon, "ic_select");
            }
        }

        class SwitchViewHolder extends RecyclerViewSkinViewHolder {
            private TextView contentText;
            private ImageView switchIcon;

            public SwitchViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_content);
                switchIcon = itemView.findViewById(R.id.iv_switch);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextColorSelector(contentText, "text_color_3", "text_color_2");
                // The switch icon shows on or off according to the selected flag that
                // onBindViewHolder sets from stopAfterSong.
                SkinUtils.setImageSelector(context, switchIcon, "ic_switch_off", "ic_switch_on");
            }
        }

    }
}
