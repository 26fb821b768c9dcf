/*
 * Shows the music player's sleep-timer screen as a six-row list: five mutually exclusive timer
 * choices, plus one toggle for stopping once the current single ends. On creation the activity
 * reads the current timer mode and toggle from the shared player controller, then builds the list.
 * Each tap writes the new value back to the controller and rebinds every row. The adapter reads
 * and writes the activity's two fields directly, so they alone hold the selection state that the
 * rows show.
 */
package com.telbetia.sr.mobile.ui.device.music;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceMusicAppPlayerTimerActivity extends BaseActivity {

    /**
     * Timer mode index from the player controller. Rows 0 to 4 are marked when it equals their
     * position, so a value outside 0..4 marks no row.
     */
    private int timerOption;
    /**
     * Mirrors the controller's suspended flag and drives the switch row.
     */
    private boolean stopAfterSingleEnd;

    private RecyclerView recyclerView;

    /**
     * Must run before setupViews, because the adapter binds rows from these fields as soon as it
     * is attached.
     */
    private void loadSettings() {
        this.timerOption = AppManager.getInstance().getPlayerController().getSleepTimerMode();
        this.stopAfterSingleEnd = AppManager.getInstance().getPlayerController().isSuspended();
    }

    private void setupViews() {
        setToolbarTitleRes(R.string.close_timer);

        this.recyclerView = findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, 1, false, false));
        this.recyclerView.setAdapter(new TimerOptionAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_music_app_player_timer);
        loadSettings();
        setupViews();
        // Called directly so the window background gets its skin color on first show, not only
        // after a later skin change.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSolidBackground(findViewById(R.id.window_bg), "color_4");
    }

    class TimerOptionAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Row positions double as the timer mode values sent to the controller. For example, the
         * 15-minute row sends 1, not 15.
         */
        private static final int POS_NOT_START = 0;
        private static final int POS_15_MIN = 1;
        private static final int POS_30_MIN = 2;
        private static final int POS_45_MIN = 3;
        private static final int POS_60_MIN = 4;
        private static final int POS_STOP_AFTER_SINGLE = 5;

        private final int selectViewType = 0;
        private final int switchViewType = 1;

        @Override
        public int getItemViewType(int position) {
            // Only the last row uses the switch layout; every other position uses the select
            // layout.
            return position == POS_STOP_AFTER_SINGLE ? switchViewType : selectViewType;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == switchViewType) {
                return new SwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_close_timer_switch, parent, false));
            }

            return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_close_timer_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Skin colors and images are applied before the row's text and selected state are set.
            holder.updateSkin();

            switch (position) {
                case POS_NOT_START: {
                    SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                    selectViewHolder.titleView.setText(getString(R.string.not_start));
                    // The selected state lets the state text colors set in onSkinChanged mark the
                    // chosen row, and the check icon is visible only on that row.
                    selectViewHolder.titleView.setSelected(timerOption == 0);
                    selectViewHolder.iconView.setVisibility(timerOption == 0 ? View.VISIBLE : View.GONE);
                    break;
                }
                case POS_15_MIN: {
                    SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                    // The label is formatted with a minute count, which differs from the mode
                    // value compared on the next line.
                    selectViewHolder.titleView.setText(getString(R.string.after_x_minutes, 15));
                    selectViewHolder.titleView.setSelected(timerOption == 1);
                    selectViewHolder.iconView.setVisibility(timerOption == 1 ? View.VISIBLE : View.GONE);
                    break;
                }
                case POS_30_MIN: {
                    SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                    selectViewHolder.titleView.setText(getString(R.string.after_x_minutes, 30));
                    selectViewHolder.titleView.setSelected(timerOption == 2);
                    selectViewHolder.iconView.setVisibility(timerOption == 2 ? View.VISIBLE : View.GONE);
                    break;
                }
                case POS_45_MIN: {
                    SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                    selectViewHolder.titleView.setText(getString(R.string.after_x_minutes, 45));
                    selectViewHolder.titleView.setSelected(timerOption == 3);
                    selectViewHolder.iconView.setVisibility(timerOption == 3 ? View.VISIBLE : View.GONE);
                    break;
                }
                case POS_60_MIN: {
                    SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                    selectViewHolder.titleView.setText(getString(R.string.after_x_minutes, 60));
                    selectViewHolder.titleView.setSelected(timerOption == 4);
                    selectViewHolder.iconView.setVisibility(timerOption == 4 ? View.VISIBLE : View.GONE);
                    break;
                }
                case POS_STOP_AFTER_SINGLE: {
                    SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                    switchViewHolder.titleView.setText(getString(R.string.stop_afger_ths_single_end));
                    // Title and switch icon both follow the flag, so the icon swaps between the
                    // off and on images set in SwitchViewHolder.
                    switchViewHolder.titleView.setSelected(stopAfterSingleEnd);
                    switchViewHolder.iconView.setSelected(stopAfterSingleEnd);
                    break;
                }
            }

            // The listener captures the bound position. This stays valid because the list has a
            // fixed six rows and each tap rebinds all of them.
            holder.itemView.setOnClickListener(view -> onOptionClicked(position, view));
        }

        private void onOptionClicked(final int pos, final View view) {
            // The toggle and the timer choice are independent: flipping one never changes the
            // other.
            if (pos == POS_STOP_AFTER_SINGLE) {
                // SwitchViewHolder 選項，負責停止開關
                stopAfterSingleEnd = !stopAfterSingleEnd;
                AppManager.getInstance().getPlayerController().setSuspended(stopAfterSingleEnd);
            } else {
                // SelectViewHolder 選項，像是不啟動、15、30
                timerOption = pos;
                // For example, tapping the 45-minute row stores 3 and sends 3 to the controller.
                AppManager.getInstance().getPlayerController().setSleepTimer(timerOption);
            }

            // A full rebind is needed because a new choice must also clear the check from the
            // previously chosen row, whose position is not tracked.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Fixed count matching the six position constants. Adding a row needs a new constant,
            // a bind case and a higher count here.
            return 6;
        }

        /**
         * Row for one timer choice: a title plus a check icon that is shown only when the row is
         * chosen.
         */
        class SelectViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private ImageView iconView;

            public SelectViewHolder(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.tv_content);
                this.iconView = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidBackground(this.itemView, "color_cell_1");
                ViewStyles.setTextStateColorsByName(this.titleView, "text_color_3", "text_color_2");
                // The check image is reloaded from the current skin, so a skin change that rebinds
                // rows updates it.
                ViewStyles.setImageFromResource(context, this.iconView, "ic_select");
            }
        }

        /**
         * Row for the stop-after-single toggle. Its icon shows on or off through its selected
         * state rather than its visibility.
         */
        class SwitchViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private ImageView iconView;

            public SwitchViewHolder(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.tv_content);
                this.iconView = itemView.findViewById(R.id.iv_switch);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidBackground(this.itemView, "color_cell_1");
                ViewStyles.setTextStateColorsByName(this.titleView, "text_color_3", "text_color_2");
                // Off and on images are tied to the icon's selected state, which onBindViewHolder
                // sets from stopAfterSingleEnd.
                ViewStyles.imageBuilder(this.iconView).setSelectedStateImage("ic_switch_off", "ic_switch_on");
            }
        }
    }
}
