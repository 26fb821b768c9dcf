/*
 * Shows the current device's schedules in a list and lets the user add, open or switch them on and
 * off. refreshData first runs an init request if the device controller needs one, then requests
 * the schedule attributes. Each request completion and each device-state broadcast calls
 * reloadSchedules, which re-reads the list from the current device and redraws the rows. The
 * adapter reads the scheduleList field on every bind, so replacing that field and notifying the
 * adapter is how new data reaches the screen. Toggling sends a changed copy of the whole list, and
 * the row changes only when the reload after that request runs.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.ScheduleInfo;
import com.iflytek.hi_panda_parent.controller.shared.DeviceController;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.json.JsonBuilder;

import java.util.ArrayList;

public class DeviceScheduleActivity extends BaseActivity {

	/**
	 * Allowed gap between local and server clocks: 5 * 60 * 1000 = 300000 ms, five minutes. A skew
	 * of 6 minutes (360000 ms) triggers the warning toast.
	 */
	private static final long TIME_TOLERANCE_MS = 5 * 60 * 1000;

	SwipeRefreshLayout swipeRefresh;
	private LoadMoreRecyclerView recyclerView;
	private Button addButton;
	private ImageView emptyIcon;
	private TextView emptyText;
	private RecyclerViewListDecoration listDecoration;

	private DeviceController controller = AppContext.getInstance().getDeviceController();
	/**
	 * Starts empty so the row count and the add-button limit work before the first load;
	 * reloadSchedules replaces the list rather than filling it in place.
	 */
	ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();

	private void showContentView() {
		findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
	}

	/**
	 * Two paths: when init is still required, only the sync request runs, and its callback calls
	 * back here; otherwise the content is shown, the clock is checked and the schedule attributes
	 * are requested.
	 */
	final void refreshData() {
		DeviceController deviceController = AppContext.getInstance().getDeviceController();
		if (deviceController.isInitRequired()) {
			requestDeviceSync();
		} else {
			showContentView();
			checkLocalTime();
			requestScheduleList();
		}
	}

	/**
	 * Replaces the list reference with the device's current list; notifying afterwards makes the
	 * adapter rebind against the new list.
	 */
	final void reloadSchedules() {
		scheduleList = AppContext.getInstance().getDeviceManager().getCurrentDevice().getScheduleList();
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_schedule);
		refreshData();
		initView();
		refreshStyle();

		// Registered for the activity's whole life and removed in onDestroy, so every device-state
		// broadcast in between reloads the rows.
		registerStateReceiver();
	}

	private void registerStateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
		LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterStateReceiver();
	}

	private void unregisterStateReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only request code 2 with a RESULT_OK result does anything: it warns when the current
			// device is offline.
			switch (requestCode) {
				case 2:
					if (!AppContext.getInstance().getDeviceManager().getCurrentDevice().isOnline()) {
						ToastUtil.show(this, getString(R.string.device_wifi_unconnected_hint));
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Ignores the intent's contents; any device-state broadcast simply re-reads the schedules.
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reloadSchedules();
		}
	};

	private void initView() {
		setToolbarTitleRes(R.string.schedule);

		recyclerView = ((LoadMoreRecyclerView) findViewById(R.id.rv_schedule));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		listDecoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL);
		recyclerView.addItemDecoration(listDecoration);

		emptyIcon = (ImageView) findViewById(R.id.iv_empty);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		emptyText.setText(R.string.no_schedule);
		recyclerView.setEmptyView(findViewById(R.id.ll_empty));
		recyclerView.setOnEmptyStateChangeListener(new LoadMoreRecyclerView.OnEmptyStateChangeListener() {
			@Override
			public void onEmptyStateChange(boolean isEmpty) {
				if (isEmpty) {
					findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ll_empty).setVisibility(View.GONE);
				}
			}
		});

		recyclerView.setAdapter(new ScheduleAdapter());
		addButton = (Button) findViewById(R.id.btn_add_schedule);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new schedule can be added only while the list is below the controller's
				// maximum and the device is online. The editor gets an empty schedule string and
				// the add flag set to true.
				if (scheduleList.size() < controller.getAlarmMaxCount()) {
					if (AppContext.getInstance().getDeviceManager().getCurrentDevice().isOnline()) {
						Intent intent = new Intent(DeviceScheduleActivity.this, AddDeviceScheduleActivity.class);
						intent.putExtra(AddDeviceScheduleActivity.SCHEDULE_KEY, "");
						intent.putExtra(AddDeviceScheduleActivity.IS_ADD_KEY, true);
						startActivity(intent);
					} else {
						ToastUtil.show(DeviceScheduleActivity.this, getString(R.string.device_unconnected_hint));
					}
				} else {
					// The "full" message depends on whether the current device is the newer device
					// kind.
					ToastUtil.show(DeviceScheduleActivity.this, AppContext.getInstance().getDeviceManager().getCurrentDevice().isLcNewDevice() ? getString(R.string.lc_schedule_full) : getString(R.string.device_schedule_full));
				}
			}
		});

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		// Pull-to-refresh reruns the whole refreshData path; the spinner is stopped in the request
		// callbacks, not here.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
	}

	private void checkLocalTime() {
		// Absolute difference, so a local clock that is either ahead of or behind the server time
		// triggers the warning.
		long timeDiff = Math.abs(System.currentTimeMillis() - AppContext.getInstance().getDeviceController().getServerTime());
		if (timeDiff > TIME_TOLERANCE_MS) {
			ToastUtil.show(DeviceScheduleActivity.this, getString(R.string.local_time_error));
		}
	}

	private void requestDeviceSync() {
		final RequestTask requestTask = new RequestTask();
		// Once init has succeeded the callback re-enters refreshData, which then takes the
		// schedule path. If init is still required it only stops the spinner instead of calling
		// refreshData, which would start another init request.
		requestTask.listeners.add(new Runnable() {
			@Override
			public void run() {
				if (!AppContext.getInstance().getDeviceController().isInitRequired()) {
					refreshData();
				} else {
					swipeRefresh.setRefreshing(false);
				}
			}
		});

		AppContext.getInstance().getDeviceController().requestInit(requestTask);
	}

	private void requestScheduleList() {
		final RequestTask requestTask = new RequestTask();
		// Stops the refresh spinner and reloads the rows once the attribute request completes.
		requestTask.listeners.add(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
				reloadSchedules();
			}
		});

		ArrayList<String> attributes = new ArrayList<>();
		attributes.add("402");
		attributes.add("401");
		AppContext.getInstance().getDeviceManager().requestAttributes(requestTask, attributes);
	}

	/**
	 * Positions outside the list are ignored; a click on a row that is being removed reports -1.
	 */
	final void toggleSchedule(int position) {
		if (position < 0 || position >= scheduleList.size()) {
			return;
		}
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new Runnable() {
			@Override
			public void run() {
				reloadSchedules();
			}
		});
		// Changes go to a copy of the list; the entry is also copied through a Gson round trip, so
		// the shown schedule keeps its state until the device reports back. Example: for 3
		// schedules where entry 1 is on, a list of 3 with entry 1 switched off is sent.
		ArrayList<ScheduleInfo> list = new ArrayList<>(scheduleList);
		Gson gson = new JsonBuilder().create();
		ScheduleInfo alarmData = gson.fromJson(gson.toJson(list.get(position)), ScheduleInfo.class);
		// The new state is the opposite of what the row shows: a schedule that is on and upcoming
		// is switched off, and any other schedule is switched on.
		alarmData.enableWithDate(!alarmData.isEnabledAndUpcoming());
		list.set(position, alarmData);

		AppContext.getInstance().getDeviceManager().setSchedules(requestTask, list, false);
	}

	@Override
	protected void refreshStyle() {
		super.refreshStyle();

		SkinUtils.setButtonSkin(this, addButton,
				"text_size_button_1",
				"text_color_button_1",
				"ic_btn_bg_corner1_2");
		// Rebinding all rows makes each holder re-apply its skin in onBindViewHolder.
		recyclerView.getAdapter().notifyDataSetChanged();

		listDecoration.updateStyle();

		SkinUtils.setImageSkin(this, emptyIcon, "ic_without_schedule");
		SkinUtils.setTextSkin(emptyText, "text_size_label_3", "text_color_label_2");
		SkinUtils.setRefreshLayoutSkin(swipeRefresh);
	}

	class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

		private ScheduleAdapter() {
		}

		@NonNull
		@Override
		public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
			return new ScheduleViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
			// The skin is re-applied on every bind, so recycled holders pick up the current theme.
			holder.refreshSkin();
			ScheduleInfo schedule = scheduleList.get(position);
			holder.timeText.setText(schedule.getTimeHourMinute());
			// Rows with no text hide the content line instead of leaving a blank gap.
			if (TextUtils.isEmpty(schedule.getText())) {
				holder.contentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setVisibility(View.VISIBLE);
			}
			holder.contentText.setText(schedule.getText());

			holder.setSwitchOn(schedule.isEnabledAndUpcoming());

			// Repeating schedules show a label: "every day", "Monday to Friday", or the chosen
			// days in Sunday-to-Saturday order, tested as the bits 1, 2, 4, 8, 16, 32 and 64.
			if (schedule.isRepeat()) {
				//选择的星期的拼接
				StringBuilder sb = new StringBuilder();
				sb.append("");
				if (schedule.isEveryday()) {
					sb.append(getString(R.string.everyday));
				} else if (schedule.isWeekdays()) {
					sb.append(getString(R.string.monday_to_friday));
				} else {
					if (schedule.hasWeekday(1)) {
						sb.append(getString(R.string.sunday));
					}
					if (schedule.hasWeekday(2)) {
						// The separator goes only between names, never before the first. Example:
						// with bits 2 and 8 set, the label is Monday, then the separator, then
						// Wednesday.
						if (!sb.toString().equals("")) {
							sb.append(getString(R.string.pause_mark));
						}
						sb.append(getString(R.string.monday));
					}
					if (schedule.hasWeekday(4)) {
						if (!sb.toString().equals("")) {
							sb.append(getString(R.string.pause_mark));
						}
						sb.append(getString(R.string.tuesday));
					}
					if (schedule.hasWeekday(8)) {
						if (!sb.toString().equals("")) {
							sb.append(getString(R.string.pause_mark));
						}
						sb.append(getString(R.string.wednesday));
					}
					if (schedule.hasWeekday(16)) {
						if (!sb.toString().equals("")) {
							sb.append(getString(R.string.pause_mark));
						}
						sb.append(getString(R.string.thursday));
					}
					if (schedule.hasWeekday(32)) {
						if (!sb.toString().equals("")) {
							sb.append(getString(R.string.pause_mark));
						}
						sb.append(getString(R.string.friday));
					}
					if (schedule.hasWeekday(64)) {
						if (!sb.toString().equals("")) {
							sb.append(getString(R.string.pause_mark));
						}
						sb.append(getString(R.string.saturday));
					}
				}
				holder.dateText.setText(sb.toString());
			} else {
				// One-time schedules show their date only when isEnabledAfterOneDay holds;
				// otherwise they show the "not repeat" text.
				if (schedule.isEnabledAfterOneDay()) {
					holder.dateText.setText(schedule.getDate());
				} else {
					holder.dateText.setText(R.string.not_repeat);
				}
			}

			holder.switchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so it still matches the row after other
					// rows have been inserted or removed.
					toggleSchedule(holder.getAdapterPosition());
				}
			});

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int adapterPosition = holder.getAdapterPosition();
					// Guards against -1 while the row is being removed. The editor receives the
					// schedule as JSON with the add flag set to false.
					if (adapterPosition < 0 || adapterPosition >= scheduleList.size()) {
						return;
					}
					Intent it = new Intent(DeviceScheduleActivity.this, AddDeviceScheduleActivity.class);
					it.putExtra(AddDeviceScheduleActivity.SCHEDULE_KEY, new JsonBuilder().create().toJson(scheduleList.get(adapterPosition)));
					it.putExtra(AddDeviceScheduleActivity.IS_ADD_KEY, false);
					startActivity(it);
				}
			});
		}

		@Override
		public int getItemCount() {
			// Counts as empty while the list is null.
			return scheduleList == null ? 0 : scheduleList.size();
		}

		class ScheduleViewHolder extends RecyclerViewSkinViewHolder {
			private final TextView timeText;
			private final TextView dateText;
			private final TextView contentText;
			private final ImageView switchIcon;

			/**
			 * Kept so that applySkin can redraw the switch icon in its current state after a skin
			 * change.
			 */
			private boolean isOn = false;

			public ScheduleViewHolder(View itemView) {
				super(itemView);
				timeText = (TextView) itemView.findViewById(R.id.tv_item_time);
				dateText = (TextView) itemView.findViewById(R.id.tv_item_date);
				contentText = (TextView) itemView.findViewById(R.id.tv_item_content);
				switchIcon = (ImageView) itemView.findViewById(R.id.iv_item_switch);
			}

			private boolean isSwitchOn() {
				return isOn;
			}

			private void setSwitchOn(boolean isOn) {
				this.isOn = isOn;
				updateSwitchIcon(itemView.getContext());
			}

			private void updateSwitchIcon(Context context) {
				if (isOn) {
					SkinUtils.setImageResourceSkin(context, switchIcon, "ic_switch_on");
				} else {
					SkinUtils.setImageResourceSkin(context, switchIcon, "ic_switch_off");
				}
			}

			@Override
			protected void applySkin(Context context) {
				SkinUtils.setTextSkin(timeText, "text_size_cell_1", "text_color_cell_1");
				SkinUtils.setTextSkin(dateText, "text_size_cell_5", "text_color_cell_2");
				SkinUtils.setTextSkin(contentText, "text_size_cell_5", "text_color_cell_2");

				updateSwitchIcon(context);
			}
		}
	}
}
