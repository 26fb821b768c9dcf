/*
 * Shows the device's alarm schedules as a list and lets the user add, edit or switch them on and
 * off. loadSchedules either asks the server for its time first, when the stored time is marked
 * unsynced, and then runs again, or it shows the list, warns about a skewed local clock and
 * requests the device state. refreshScheduleList rebuilds the list from the cached device state,
 * right away and again whenever the local device-state broadcast arrives. Adding and editing open
 * DeviceScheduleSetActivity with request code 2, and toggling saves a changed copy of the list
 * through the device controller.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import json2.GsonHelper;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class DeviceScheduleV2Activity extends BaseActivity
{
	/**
	 * 时间校验的容忍误差
	 */
	private static final long TIME_TOLERANCE_MS = 300000L;
	
	/**
	 * 闹钟列表
	 */
	private ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();
	/**
	 * 闹钟列表的adapter
	 */
	private ScheduleAdapter scheduleAdapter;
	/**
	 * 刷新加载布局控件
	 */
	private SwipeRefreshLayout refreshLayout;
	/**
	 * 闹钟列表控件
	 */
	private LoadMoreRecyclerView recyclerView;
	/**
	 * 设备状态广播接收器
	 */
	private BroadcastReceiver stateReceiver;
	/**
	 * 添加按钮
	 */
	private TextView addButton;
	/**
	 * 设备闹钟图标
	 */
	private ImageView deviceClockIcon;
	
	public DeviceScheduleV2Activity()
	{
		// The receiver is created once per instance, so registration and unregistration act on the
		// same object. Each broadcast only rebuilds the list from cached state.
		this.stateReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				refreshScheduleList();
			}
		};
	}
	
	/**
	 * 显示闹钟列表
	 */
	private void showList()
	{
		recyclerView.setVisibility(View.VISIBLE);
		// 刷新闹钟列表
		refreshScheduleList();
	}
	
	/**
	 * 获取闹铃数据列表
	 */
	void loadSchedules()
	{
		if (AppManager.getInstance().getSharedPrefsController().isTimeUnsynced())
		{
			// The success callback calls loadSchedules again, which takes the other branch only if
			// isTimeUnsynced now reports false.
			fetchSchedulesFromCloud();
		} else
		{
			// The cached list is shown at once, and fetchSchedulesFromDevice updates it later only
			// through the broadcast.
			showList();
			// 校验时间
			checkLocalTime();
			fetchSchedulesFromDevice();
		}
	}
	
	/**
	 * 打开添加闹钟页面
	 */
	private void openAddSchedule()
	{
		// 闹钟数量不能超过10
		int requestCount = 1;
		// Counting starts at 1 for the schedule about to be added, and each DeviceReadOnly entry
		// adds one; no other entries count. Example: nine such entries give 10 and adding is
		// allowed, while ten give 11 and show the limit message.
		for (ScheduleInfo info : scheduleList)
		{
			// 设备只读的闹钟
			if (info.getType() == ScheduleInfo.Type.DeviceReadOnly)
			{
				requestCount++;
			}
		}
		// 判断闹钟数量是否满足要求
		if (requestCount > 10)
		{
			// 闹钟列表超长
			DialogUtil.showMessage(this, getString(R.string.schedule_list_length_limit));
		} else
		{
			// 可以添加
			ArrayList<ScheduleInfo> formList = new ArrayList<>(scheduleList);
			// The copy leaves the displayed list untouched. The blank ScheduleInfo appended at the
			// end is the new entry, and INTENT_KEY_INDEX points at it.
			formList.add(new ScheduleInfo());
			Intent intent = new Intent(this, DeviceScheduleSetActivity.class);
			intent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", formList);
			intent.putExtra("INTENT_KEY_INDEX", formList.size() - 1);
			intent.putExtra("INTENT_KEY_IS_NEW_SCHEDULE", true);
			// onActivityResult checks request code 2 to decide whether to show the Wi-Fi hint.
			startActivityForResult(intent, 2);
		}
	}
	
	/**
	 * 刷新闹钟列表
	 */
	void refreshScheduleList()
	{
		// This is read before the list is cleared and is used only for the icon's visibility. The
		// icon is set before notifyDataSetChanged, so the next layout pass gives
		// ScheduleItemDecoration the new visibility for the last row's bottom space.
		ScheduleInfo deviceSchedule = AppManager.getInstance().getDeviceController().getDeviceState().getCurrentSchedule();
		scheduleList.clear();
		// 获取设备的闹铃列表
		ArrayList<ScheduleInfo> deviceScheduleList = AppManager.getInstance().getDeviceController().getDeviceState().getScheduleList();
		for (ScheduleInfo item : deviceScheduleList)
		{
			// 不显示已经过期的
			if (!item.isExpired())
			{
				// Expired entries are dropped here, so they never reach the adapter, the add limit
				// or the list sent when toggling.
				scheduleList.add(item);
			}
		}
		// 对闹钟列表根据时间进行排序
		Collections.sort(scheduleList, (o1, o2) ->
		{
			// Only the time of day, parsed as HH:mm:ss, is compared, so entries on different dates
			// are ordered by clock time, earliest first.
			Date date1 = DateUtils.parseDate(o1.getTime(), "HH:mm:ss");
			Date date2 = DateUtils.parseDate(o2.getTime(), "HH:mm:ss");
			return date1.compareTo(date2);
		});
		// 设备闹钟icon的显示或隐藏
		deviceClockIcon.setVisibility((deviceSchedule == null || deviceSchedule.isExpired()) ? View.GONE : View.VISIBLE);
		// 更新页面
		scheduleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 监听设备状态变化的广播
	 */
	private void registerDeviceStateReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
	}
	
	/**
	 * 从设备获取闹铃列表
	 */
	private void fetchSchedulesFromDevice()
	{
		BaseApiRequest request = new BaseApiRequest();
		request.bindToActivity(this, new PendingTask()
		{
			@Override
			public void doWork()
			{
				if (request.state == OurRequest.ResRequestState.Getting)
				{
					showLoading();
				} else if (request.isFinished())
				{
					hideLoading();
					// The list itself arrives with the device-state broadcast.
					if (request.retryCount != 0)
					{
						// A nonzero retryCount is passed to showHintDialog, and a zero count shows
						// nothing.
						DialogUtil.showHintDialog(DeviceScheduleV2Activity.this, request.retryCount);
					}
				}
			}
		});
		// These two codes go to requestDeviceState as its ignore list, and it decides how they are
		// handled.
		ArrayList<String> ignoredErrorCodes = new ArrayList<>();
		ignoredErrorCodes.add("409");
		ignoredErrorCodes.add("401");
		AppManager.getInstance().getDeviceController().requestDeviceState(request, ignoredErrorCodes);
	}
	
	/**
	 * 发起服务端请求，结果在回调中处理
	 */
	private void fetchSchedulesFromCloud()
	{
		BaseApiRequest request = new BaseApiRequest();
		request.bindToActivity(this, new PendingTask()
		{
			@Override
			public void doWork()
			{
				if (request.state == OurRequest.ResRequestState.Getting)
				{
					showLoading();
				} else if (request.isFinished())
				{
					hideLoading();
					// On success the list is loaded again with the server time known.
					if (request.retryCount == 0)
					{
						loadSchedules();
					} else
					{
						DialogUtil.showHintDialog(DeviceScheduleV2Activity.this, request.retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getSharedPrefsController().requestDefaultServerTime(request);
	}
	
	/**
	 * 校验本地时间与服务端时间的误差
	 */
	private void checkLocalTime()
	{
		boolean warning = false;
		// The tolerance is 300,000 ms, which is five minutes. Example: a phone clock six minutes
		// ahead differs by 360,000 ms and shows the warning, while four minutes does not. The
		// difference is absolute, so a slow clock counts the same as a fast one.
		if (Math.abs(System.currentTimeMillis() - AppManager.getInstance().getSharedPrefsController().getServerTime()) > TIME_TOLERANCE_MS)
		{
			warning = true;
		}
		if (warning)
		{
			DialogUtil.showMessage(this, getString(R.string.local_time_error));
		}
	}
	
	/**
	 * 停止监听广播
	 */
	private void unregisterDeviceStateReceiver()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
	}
	
	/**
	 * 初始化view
	 */
	private void initView()
	{
		setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("clock"));
		// 获取闹铃recyclerView
		recyclerView = findViewById(R.id.rv_schedule);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The decoration adds bottom space only under the last row.
		recyclerView.addItemDecoration(new ScheduleItemDecoration());
		recyclerView.setEmptyView(findViewById(R.id.cl_empty));
		scheduleAdapter = new ScheduleAdapter();
		recyclerView.setAdapter(scheduleAdapter);
		// 设置添加按钮
		addButton = findViewById(R.id.tv_add);
		addButton.setOnClickListener(view -> openAddSchedule());
		// 设置设备闹钟的icon
		deviceClockIcon = findViewById(R.id.iv_device_schedule);
		deviceClockIcon.setOnClickListener(view ->
		{
			// The current device schedule is read at click time, not taken from the last refresh.
			ScheduleInfo deviceSchedule = AppManager.getInstance().getDeviceController().getDeviceState().getCurrentSchedule();
			if (deviceSchedule != null)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(DateUtils.parseDate(deviceSchedule.getTime(), "HH:mm:ss"));
				// Hours below 12 choose the morning label: 09:30:00 gives am and 12:00:00 gives
				// pm.
				boolean am = calendar.get(Calendar.HOUR_OF_DAY) < 12;
				DeviceScheduleDialog dialog = DeviceScheduleDialog.newInstance(getString(R.string.i_will_remind_you_do_x_at_x,
						deviceSchedule.getDisplayRepeat(), getString(am ? R.string.am : R.string.pm), deviceSchedule.getDisplayTime(), deviceSchedule.getText()));
				dialog.show(getSupportFragmentManager(), "DeviceScheduleDialog");
			}
		});
		// 设置刷新加载
		refreshLayout = findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(() ->
		{
			// The pull spinner stops at once, and progress is shown by showLoading from the
			// request callbacks instead.
			refreshLayout.setRefreshing(false);
			loadSchedules();
		});
	}
	
	/**
	 * 切换单个闹钟的开关状态并提交闹钟列表
	 */
	private void toggleSchedule(int toggleIndex)
	{
		// The switch tap passes getAdapterPosition, which is -1 for a row being removed, and this
		// range check ignores such a tap.
		if (toggleIndex >= 0 && toggleIndex < scheduleList.size())
		{
			BaseApiRequest request = new BaseApiRequest();
			request.bindToActivity(this, new PendingTask()
			{
				@Override
				public void doWork()
				{
					if (request.state == OurRequest.ResRequestState.Getting)
					{
						showLoading();
					} else if (request.isFinished())
					{
						hideLoading();
						if (request.retryCount == 0)
						{
							// The save can succeed while the device is offline.
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn())
							{
								DialogUtil.showMessage(DeviceScheduleV2Activity.this, getString(R.string.device_wifi_unconnected_hint));
							}
						} else
						{
							DialogUtil.showHintDialog(DeviceScheduleV2Activity.this, request.retryCount);
						}
					}
				}
			});
			// 1、将当前的闹钟列表做一个拷贝
			ArrayList<ScheduleInfo> targetList = new ArrayList<>(scheduleList);
			// 2、使用Gson进行转换
			Gson gson = new GsonHelper().create();
			// 3、获取进行修改的项目
			ScheduleInfo info = gson.fromJson(gson.toJson(targetList.get(toggleIndex)), ScheduleInfo.class);
			// Round-tripping through Gson builds a separate ScheduleInfo, so the shown entry stays
			// unchanged until a broadcast rebuilds the list. Its on state is set to the opposite
			// of isPending, the value the switch icon shows.
			info.setOnAndAdjustDate(!info.isPending());
			targetList.set(toggleIndex, info);
			// The whole list is sent in one save, with only the toggled entry replaced.
			AppManager.getInstance().getDeviceController().saveScheduleList(request, targetList);
		}
	}
	
	/**
	 * 接收返回时的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// 从闹钟设置页返回，同时设备wifi未连接时，提示
			if (requestCode == 2 && !AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn())
			{
				DialogUtil.showMessage(this, getString(R.string.device_wifi_unconnected_hint));
			}
		}
	}
	
	/**
	 * 创建页面时
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Order matters here. initView creates the views and adapter that onSkinChanged styles,
		// and the receiver is registered before loadSchedules so a broadcast caused by its request
		// is not missed.
		setContentView(R.layout.activity_device_schedule_v2);
		// 初始化view
		initView();
		// 刷新页面
		onSkinChanged();
		// 注册设备状态广播
		registerDeviceStateReceiver();
		// 获取数据
		loadSchedules();
	}
	
	/**
	 * 销毁页面时
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This pairs with the registration in onCreate, and after it, broadcasts no longer rebuild
		// the list.
		unregisterDeviceStateReceiver();
	}
	
	/**
	 * 页面更新
	 */
	@Override
	protected void onSkinChanged()
	{
		super.onSkinChanged();
		// 刷新组件
		ViewStyles.swipeRefreshBuilder(refreshLayout).apply();
		// Rebinding every row makes each holder apply the skin again through updateSkin in
		// onBindViewHolder.
		scheduleAdapter.notifyDataSetChanged();
		ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_empty), "ic_clock_default");
		ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_device_schedule), "ic_device_clock_levitated_sphere");
		ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_empty), "text_color_3");
		ViewStyles.setTextGradientStyle(addButton, "text_color_4", "color_6",
				"color_7", R.dimen.size_20);
	}
	
	/**
	 * RecyclerView 适配器
	 */
	private class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>
	{
		
		@NonNull
		@Override
		public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
		{
			return new ScheduleViewHolder(viewGroup);
		}
		
		@Override
		public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int index)
		{
			// 绑定viewHolder数据
			holder.updateSkin();
			// updateSkin runs before the data is bound, and setEnabledState below then picks the
			// on or off switch image.
			ScheduleInfo scheduleInfo = scheduleList.get(index);
			holder.timeText.setText(scheduleInfo.getDisplayTime());
			// 是否展示闹钟内容
			if (TextUtils.isEmpty(scheduleInfo.getText()) || " ".equals(scheduleInfo.getText()))
			{
				// A single space counts as empty. The text is still set below, so the view always
				// holds the current value.
				holder.contentText.setVisibility(View.GONE);
			} else
			{
				holder.contentText.setVisibility(View.VISIBLE);
			}
			holder.contentText.setText(scheduleInfo.getText());
			// 设置闹钟开启 关闭
			holder.setEnabledState(scheduleInfo.isPending());
			if (scheduleInfo.isRepeating())
			{
				// This builds the repeat label. It is "everyday" or "Monday to Friday" when those
				// checks match; otherwise it lists each set weekday value, from 1 for Sunday and 2
				// for Monday up to 64 for Saturday, joined by pause_mark. Example: values 1 and 64
				// give Sunday, pause_mark, Saturday.
				StringBuilder builder = new StringBuilder();
				builder.append("");
				// 每天
				if (scheduleInfo.isEveryday())
				{
					builder.append(getString(R.string.everyday));
				} else if (scheduleInfo.isWeekdays())
				{
					// 周一到周五
					builder.append(getString(R.string.monday_to_friday));
				} else
				{
					if (scheduleInfo.hasWeekday(1))
					{
						builder.append(getString(R.string.sunday));
					}
					if (scheduleInfo.hasWeekday(2))
					{
						// The separator is added only when a day is already in the builder, so the
						// label never starts with one.
						if (!builder.toString().equals(""))
						{
							builder.append(getString(R.string.pause_mark));
						}
						builder.append(getString(R.string.monday));
					}
					if (scheduleInfo.hasWeekday(4))
					{
						if (!builder.toString().equals(""))
						{
							builder.append(getString(R.string.pause_mark));
						}
						builder.append(getString(R.string.tuesday));
					}
					if (scheduleInfo.hasWeekday(8))
					{
						if (!builder.toString().equals(""))
						{
							builder.append(getString(R.string.pause_mark));
						}
						builder.append(getString(R.string.wednesday));
					}
					if (scheduleInfo.hasWeekday(16))
					{
						if (!builder.toString().equals(""))
						{
							builder.append(getString(R.string.pause_mark));
						}
						builder.append(getString(R.string.thursday));
					}
					if (scheduleInfo.hasWeekday(32))
					{
						if (!builder.toString().equals(""))
						{
							builder.append(getString(R.string.pause_mark));
						}
						builder.append(getString(R.string.friday));
					}
					if (scheduleInfo.hasWeekday(64))
					{
						if (!builder.toString().equals(""))
						{
							builder.append(getString(R.string.pause_mark));
						}
						builder.append(getString(R.string.saturday));
					}
				}
				holder.dateText.setText(builder.toString());
			} else
			{
				// One-off schedules show their date instead of weekdays.
				holder.dateText.setText(scheduleInfo.getDate());
			}
			// 开关
			holder.switchIcon.setOnClickListener(view -> toggleSchedule(holder.getAdapterPosition()));
			// 设置item的view被点击时触发的事件
			holder.itemView.setOnClickListener(view ->
			{
				// The position is read when the row is tapped, not taken from the bound index, so
				// it still matches the row after moves.
				Intent intent = new Intent(DeviceScheduleV2Activity.this, DeviceScheduleSetActivity.class);
				intent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", scheduleList);
				// The full list goes along with the tapped index, as in openAddSchedule but
				// without a blank entry appended.
				intent.putExtra("INTENT_KEY_INDEX", holder.getAdapterPosition());
				startActivityForResult(intent, 2);
			});
		}
		
		@Override
		public int getItemCount()
		{
			return scheduleList == null ? 0 : scheduleList.size();
		}
		
		/**
		 * 自定义一个ViewHolder
		 */
		class ScheduleViewHolder extends RecyclerViewSkinViewHolder
		{
			/**
			 * 闹钟开关的状态
			 * true 打开
			 * false 关闭
			 */
			private boolean enabled = false;
			/**
			 * 闹钟时间的textView
			 */
			private final TextView timeText = itemView.findViewById(R.id.tv_item_time);
			/**
			 * 闹钟日期的textView
			 */
			private final TextView dateText = itemView.findViewById(R.id.tv_item_date);
			/**
			 * 闹钟内容的textView
			 */
			private final TextView contentText = itemView.findViewById(R.id.tv_item_content);
			/**
			 * 闹钟开关的图标
			 */
			private final ImageView switchIcon = itemView.findViewById(R.id.iv_item_switch);
			
			/**
			 * 创建viewHolder
			 */
			ScheduleViewHolder(@NonNull ViewGroup parent)
			{
				// Field initialisers run after this super call returns, so their findViewById
				// lookups use the itemView it sets up.
				super(parent, R.layout.item_schedule_v2);
			}
			
			/**
			 * 更新开关状态的img
			 */
			private void updateSwitchIcon(Context context)
			{
				// The image follows the enabled flag, so a skin change keeps the current on or off
				// state.
				if (enabled)
				{
					// 闹钟开
					ViewStyles.setImageFromResource(context, switchIcon, "ic_switch_on");
				} else
				{
					// 闹钟关
					ViewStyles.setImageFromResource(context, switchIcon, "ic_switch_off");
				}
			}
			
			/**
			 * 设置闹钟开启或关闭的内部方法
			 */
			private void setEnabledState(boolean enabled)
			{
				this.enabled = enabled;
				updateSwitchIcon(itemView.getContext());
			}
			
			/**
			 * 设置皮肤
			 */
			@Override
			protected void onSkinChanged(Context context)
			{
				// 设置textView
				ViewStyles.setTextColorStyle(timeText, "text_color_3");
				ViewStyles.setTextColorStyle(dateText, "text_color_5");
				ViewStyles.setTextColorStyle(contentText, "text_color_5");
				// 检测开关的皮肤
				updateSwitchIcon(context);
			}
		}
	}
	
	/**
	 * 自定义一个recyclerView的item分割线
	 */
	private class ScheduleItemDecoration extends RecyclerView.ItemDecoration
	{
		
		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
		{
			super.getItemOffsets(outRect, view, parent, state);
			// Without an adapter, the offsets stay as the base class left them.
			if (parent.getAdapter() == null)
			{
				return;
			}
			if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
			{
				// Only the last row gets bottom space: size_181 while the device clock icon is
				// visible, and size_90 otherwise.
				outRect.set(0, 0, 0, AppManager.getInstance().getContext().getResources().getDimensionPixelSize(deviceClockIcon.getVisibility() == View.VISIBLE ? R.dimen.size_181 : R.dimen.size_90));
			} else
			{
				outRect.set(0, 0, 0, 0);
			}
		}
	}
}
