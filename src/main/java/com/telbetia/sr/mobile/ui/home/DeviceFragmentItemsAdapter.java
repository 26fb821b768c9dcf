/*
 * Drives the device page's function list. onCreateViewHolder builds a holder from the view type,
 * and onBindViewHolder matches each MenuItem2 in items by its item key, then draws it as a whole,
 * half or quarter entrance or switch row, a sub-group entrance, or one of the special blocks:
 * device carousel, language pair, air cleaner grid, child mode or SIM card. Switch rows share one
 * flow: a click handler reads getToggledState and shows the new state at once, then a setter sends
 * a BaseApiRequest through the device controller. That request's PendingTask shows loading, then a
 * result dialog, and on failure most setters rebind everything from device state. Titles, tags,
 * colors and descriptions come from the device controller's config by item key, and icon names
 * come from two key tables chosen by holder type. The static countDownTimer and timerHolder pair
 * is shared by every instance: binding the power-off row replaces it, and recycling that row
 * cancels it.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.AppInfo;
import com.telbetia.sr.mobile.controller.device.BluetoothDeviceSection;
import com.telbetia.sr.mobile.controller.device.ConfigOption;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.DeviceGroup;
import com.telbetia.sr.mobile.controller.device.DisturbSetting;
import com.telbetia.sr.mobile.controller.device.FilterInfo;
import com.telbetia.sr.mobile.controller.device.MappingEntry;
import com.telbetia.sr.mobile.controller.device.MenuSubItem;
import com.telbetia.sr.mobile.controller.device.MenuItem2;
import com.telbetia.sr.mobile.controller.device.OptionEntry;
import com.telbetia.sr.mobile.controller.device.RegionAddress;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.databinding.ItemDeviceFunctionDeviceBinding;
import com.telbetia.sr.mobile.databinding.ItemDeviceFunctionMainBinding;
import com.telbetia.sr.mobile.databinding.ItemSimCardBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.child.ChildAccountInfoActivity;
import com.telbetia.sr.mobile.ui.device.DeviceInfoActivity;
import com.telbetia.sr.mobile.ui.device.DeviceTrafficControlActivity;
import com.telbetia.sr.mobile.ui.device.air_cleaner.AirQualityView;
import com.telbetia.sr.mobile.ui.device.air_cleaner.DeviceAirCleanDetailActivity;
import com.telbetia.sr.mobile.ui.device.air_cleaner.DeviceAirCleanRefreshFilterActivity;
import com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity;
import com.telbetia.sr.mobile.ui.family.FamilyInfoActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoDecorationPagerSnapHelper;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SwitchViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 设备页功能项列表适配器，基于 {@link HomeUIItemsAdapter}。
 */
public class DeviceFragmentItemsAdapter extends HomeUIItemsAdapter
{
	/**
	 * 定时关机的计时器，负责在倒计时过程中更新视图。
	 */
	private static CountDownTimer countDownTimer;
	/**
	 * countDownTimer 所归属的 ViewHolder。
	 */
	private static RecyclerViewSkinViewHolder timerHolder;

	// 设备头像动画
	private static final com.telbetia.sr.mobile.controller.shared.FrameAnimator frameAnimator = new com.telbetia.sr.mobile.controller.shared.FrameAnimator();

	/**
	 * Runs once when the class is first loaded, so AppManager must already hold a context by then;
	 * the shared avatar animator gets the egg placeholder and a size_55 square frame before any
	 * device card attaches it.
	 */
	static
	{
		// 设置头像占位图和尺寸
		frameAnimator.setPlaceholder(R.drawable.common_ic_headimage_alphaegg);
		frameAnimator.setFrameWidth(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_55));
		frameAnimator.setFrameHeight(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_55));
	}

	/**
	 * 家庭设备管理适配器
	 *
	 * @param context  上下文
	 * @param fragment fragment的内容展示界面
	 */
	DeviceFragmentItemsAdapter(Context context, DeviceStateDialogContainerFragment fragment)
	{
		// Both arguments go straight to HomeUIItemsAdapter; getActivity later resolves the
		// inherited context field to a BaseActivity.
		super(context, fragment);
	}

	/**
	 * 应用头像样式
	 */
	static void applyHeadImageStyle()
	{
		// 获取当前设备
		Device cur = AppManager.getInstance().getDeviceController().getCurrentDevice();
		// 检查有效
		if (DeviceController.isValidDevice(cur))
		{
			// 设置当前头像动画帧
			frameAnimator.setFrames(cur.getFrameAnimation());
		}
	}

	/**
	 * 设置儿童模式子选项
	 *
	 * @param ids 儿童模式开启的子选项
	 */
	private void updateChildModeOptions(ArrayList<Integer> ids)
	{
		// Sends the complete list of selected option ids rather than a change, so the caller must
		// pass the list as it stands after the click. The request is always sent at the end. The
		// progress callback is bound only when a live, non-finishing activity exists, so without
		// one the request still goes out but no loading view or dialog appears.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			// doWork branches on the request's state: while it is Getting the activity's loading
			// view shows, and once isFinished is true the loading view is hidden and the outcome
			// handled.
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// A retryCount of 0 counts as success. A success while the device is
						// offline still shows the Wi-Fi hint. On failure the hint dialog receives
						// retryCount and the whole list rebinds, so while child mode is on the
						// option checkboxes reload the blocked ids kept in device state.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 刷新选项状态
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setChildModelBlockApps(apiRequest, ids);
	}

	/**
	 * 设置空气净化器模式
	 *
	 * @param mode 模式
	 */
	private void setAirCleanMode(int mode)
	{
		// mode goes to the controller unchanged. The air cleaner cells send 0 from the stop cell
		// and 1, 2 or 3 from the three mode cells. Those cells do not change their own icons
		// before the request, and their icons follow filterInfo's mode on the next bind, so
		// failure here only shows the hint dialog.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Same state handling as the other setters: loading while Getting, then hide
					// it and read retryCount once the request has finished.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Success has no mode-specific message; only the offline case produces a
						// dialog.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setAirCleanMode(apiRequest, mode);
	}

	/**
	 * 设置空气净化器静音开关
	 *
	 * @param enable 静音状态
	 */
	private void setAirCleanMute(boolean enable)
	{
		// Receives the inverse of the mute cell's current flag. Like the mode cells, the mute cell
		// is not flipped before the request, so a failure leaves it as drawn and only the hint
		// dialog shows.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading appears for the duration of the request and is hidden once it has
					// finished, whatever the outcome.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// A silent success while online; the mute cell's icon changes only when
						// the grid is rebound from filterInfo.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setAirCleanMute(apiRequest, enable);
	}

	/**
	 * 设置睡眠模式开关
	 *
	 * @param sleepEnable 睡眠模式开关状态
	 */
	private void setSleepMode(boolean sleepEnable)
	{
		// Follows the shared request flow, with one extra success message described below. Called
		// from the sleep cell with the inverse of its on flag, so the sleep cell itself is not
		// flipped before sending.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{

			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// doWork may run more than once for the same request; each call checks whether
					// the state is Getting or finished before touching the UI.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Online successes show the sleep_mode_open dialog only when sleep was
						// turned on; turning it off succeeds without a message.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else if (sleepEnable)
							{
								// 睡眠模式开启弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.sleep_mode_open));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setAirCleanSleep(apiRequest, sleepEnable);
	}

	/**
	 * 设置算数开关
	 *
	 * @param arithmeticHelperEnable 算数开关状态
	 */
	private void setArithmeticHelper(boolean arithmeticHelperEnable)
	{
		// Backs the arithmetic switch, which onArithmeticClick has already drawn in its new state;
		// on failure notifyDataSetChanged redraws it from isArithmeticOn so the switch returns to
		// the device's value.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// The loading view is tied to baseActivity captured at call time, not to
					// whichever activity is current when the request ends.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// A success needs no message beyond the offline hint; a failure both shows
						// the hint and rebinds to undo the optimistic flip.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setArithmetic(apiRequest, arithmeticHelperEnable);
	}

	/**
	 * 设置算数助手开关状态
	 *
	 * @param arithmeticServerEnable   算数助手开关状态
	 * @param arithmeticHelperTitleKey 算数助手名称的标识
	 */
	private void setArithmeticServer(final boolean arithmeticServerEnable, final String arithmeticHelperTitleKey)
	{
		// The title key travels with the call so the success message can name the function. It is
		// resolved only inside doWork after success, so the message uses the config value current
		// at that moment.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// While the request is Getting the loading view covers the screen; other
					// intermediate states are ignored.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							String arithmeticHelperTitle = AppManager.getInstance().getDeviceController().getConfigValue(arithmeticHelperTitleKey);

							// The offline hint replaces the on or off message; the device must be
							// online for arithmetic_helper_on or arithmetic_helper_off to appear.
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else
							{
								if (arithmeticServerEnable)
								{
                                    // getString formats the resolved title into
                                    // arithmetic_helper_on; the off branch below does the same
                                    // with arithmetic_helper_off.
                                    DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount,baseActivity.getString(
                                            R.string.arithmetic_helper_on, arithmeticHelperTitle));
                                }
                                else
								{
									// 关闭成功提示
                                    DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(
                                            R.string.arithmetic_helper_off, arithmeticHelperTitle));
                                }
                            }
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setArithmeticServer(apiRequest, arithmeticServerEnable);
	}

	/**
	 * 设置消息自动播放开关
	 *
	 * @param autoPlayMsgEnable 自动播放开关状态
	 */
	private void setAutoPlayChatMsg(boolean autoPlayMsgEnable)
	{
		// Backs the auto play switch. The success messages name the chat tab by reading the
		// home_tab_chat_group config value, not a key passed in.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading is shown only in the Getting state; any other unfinished state
					// leaves the screen as it is.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Success while online gives one of two messages depending on the
						// requested state; success while offline gives the Wi-Fi hint instead.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else if (autoPlayMsgEnable)
							{
								// 开启成功提示
								String openString = String.format(baseActivity.getString(R.string.auto_play_msg_on), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"));
								// The message is built with String.format around the resource
								// text, unlike the other setters, which pass format arguments to
								// getString.
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, openString);
							}
							else
							{
								// 关闭成功提示
								String closeString = String.format(baseActivity.getString(R.string.auto_play_msg_off), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"));
								// Closing uses auto_play_msg_off with the same chat tab name;
								// failure below rebinds so the switch reverts to
								// isAutoPlayChatMsgOn.
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, closeString);
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setAutoPlayChatMsg(apiRequest, autoPlayMsgEnable);
	}

	/**
	 * 收集树形结构的最后一层叶子节点图标名称
	 *
	 * @param sectionArray 节点数组
	 * @param iconList     叶子节点图标名称列表
	 */
	private void collectLeafItems(ArrayList<MenuSubItem> sectionArray, ArrayList<String> iconList)
	{
		// Walks the menu tree depth first and appends one icon name per leaf in visit order: one
		// section holding items A, B and C, where B has children D and E, yields names for A, D, E
		// and C. Names come from getItemIconName, which returns an empty string for keys it does
		// not map, and those empty names are appended as well.
		if (sectionArray == null || sectionArray.isEmpty())
		{
			// 如果节点数组为空，直接返回
			return;
		}

		// 遍历节点数组
		for (MenuSubItem section : sectionArray)
		{
			// 过滤可见的菜单项
			ArrayList<MenuItem2> items = filterVisibleItems(section.getItemArray(), MenuItem2::getItemKey, ArrayList::remove);

			// A null result ends the whole walk, not just this section: the return leaves the
			// method, so later sections at this level are skipped and only leaves already
			// collected remain.
			if (items == null)
			{
				// 如果过滤后的菜单项列表为空，直接返回
				return;
			}

			// 遍历菜单项列表
			for (MenuItem2 menuItem2 : items)
			{
				ArrayList<MenuSubItem> subGroups = menuItem2.getSubGroups();
				// An item with a non-empty sub-group list is never itself added; only items
				// without children contribute icons.
				if (subGroups != null && !subGroups.isEmpty())
				{
					// 如果有子节点，递归调用自身收集子节点的叶子节点
					collectLeafItems(subGroups, iconList);
				}
				else
				{
					// 如果是叶子节点，获取其图标名称并添加到列表中
					String iconName = getItemIconName(menuItem2.getItemKey());
					iconList.add(iconName);
				}
			}
		}
	}

	/**
	 * 设置自动接听开关状态
	 *
	 * @param enable 自动接听开关状态
	 */
	private void setCallAutoAnswer(boolean enable)
	{
		// Backs the call auto answer switch. No success message is shown when online; offline
		// success shows the Wi-Fi hint.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading stays visible while the request is in flight and is hidden before
					// any dialog opens.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Failure rebinds every row, so this switch returns to isAutoAnswerEnabled
						// and any other optimistic flips are redrawn too.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setCallAutoAnswer(apiRequest, enable);
	}

	/**
	 * 检查并获取当前活动的基础活动
	 *
	 * @return 返回当前的基础活动，如果没有则返回null
	 */
	private BaseActivity getActivity()
	{
		// Returns whatever BaseActivity.getBaseActivity finds for the inherited context, possibly
		// null; each setter checks for null and isFinishingOrDestroyed before binding UI callbacks
		// to it.
		return BaseActivity.getBaseActivity(context);
	}

	/**
	 * 设置儿童模式开关
	 *
	 * @param childModeEnable   儿童模式状态
	 * @param childModeTitleKey 儿童模式名称的标识
	 */
	private void setChildMode(boolean childModeEnable, final String childModeTitleKey)
	{
		// Shared by the older child_mode switch and the newer child_mode_new_v2 block; the title
		// key decides which config title the on or off success message names.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading shows while Getting; the title is not looked up until the request
					// has finished with success.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// childModeTitle is read from config only on success; it goes into
						// device_function_on or device_funciton_off, whose resource names are used
						// exactly as spelled.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							String childModeTitle = AppManager.getInstance().getDeviceController().getConfigValue(childModeTitleKey);

							// When offline, the Wi-Fi hint replaces the on or off message even
							// though the request succeeded.
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else
							{
								// The message reports the requested state, childModeEnable, not a
								// value read back from the device.
								if (childModeEnable)
								{
									// 开启成功提示
									DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_function_on, childModeTitle));
								}
								else
								{
									// 关闭成功提示
									DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_funciton_off, childModeTitle));
								}
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setChildMode(apiRequest, childModeEnable);
	}

	/**
	 * 获取摘要
	 *
	 * @param itemKey 名字的标识
	 * @return 功能项的摘要文本
	 */
	public static String getNightModeSummary(String itemKey)
	{
		// Covers more than night mode. It gives on or off for both night mode keys, a pending
		// count for wish_schedule and clock, minutes for idle_poweroff, and null for any other
		// key. A null or empty result lets the bind code fall back to the row's normal title or
		// content. itemKey must not be null, since a switch on a null String throws
		// NullPointerException.
		switch (itemKey)
		{
			case "night_mode_v2":
			{
				if (AppManager.getInstance().getDeviceController().getDeviceState().isNightModeEnabled())
				{
					return AppManager.getInstance().getContext().getString(R.string.on);
				}
				else
				{
					return AppManager.getInstance().getContext().getString(R.string.off);
				}
			}
			case "night_mode":
			{
				String label;
				if (AppManager.getInstance().getDeviceController().getDeviceState().isNightModeEnabled())
				{
					label = AppManager.getInstance().getContext().getString(R.string.on);
				}
				else
				{
					label = AppManager.getInstance().getContext().getString(R.string.off);
				}
				return label;
			}
			case "wish_schedule":
			{
				int pending = 0;

				// The schedule list is read first, and getCurrentDevice is called only when that
				// list is non-null; in guest mode the count stays 0 and the method returns null.
				ArrayList<ScheduleInfo> schedules = AppManager.getInstance().getDeviceController().getDeviceState().getScheduleList();

				if (schedules != null && !AppManager.getInstance().getDeviceController().getCurrentDevice().isGuestMode())
				{
					for (ScheduleInfo ws : schedules)
					{
						if (ws.isPending())
						{
							pending++;
						}
					}
				}

				// With three pending schedules the summary is several_schedules formatted with 3;
				// with none it is null, so no summary replaces the row's text.
				if (pending > 0)
				{
					return AppManager.getInstance().getContext().getString(R.string.several_schedules, pending);
				}
				return null;
			}
			case "clock":
			{
				int pending = 0;

				ArrayList<ScheduleInfo> schedules = AppManager.getInstance().getDeviceController().getDeviceState().getScheduleList();

				if (schedules != null && !AppManager.getInstance().getDeviceController().getCurrentDevice().isGuestMode())
				{
					for (ScheduleInfo clock : schedules)
					{
						// Clock counts only schedules that are pending and not pending for the
						// next day: three pending with one of them next-day give 2.
						if (clock.isPending() && !clock.isPendingNextDay())
						{
							pending++;
						}
					}
				}

				if (pending > 0)
				{
					return AppManager.getInstance().getContext().getString(R.string.several_schedules, pending);
				}
				return null;
			}
			case "idle_poweroff":
			{
				// getIdlePowerOffTime is in seconds and is divided by 60 with integer division, so
				// 3600 shows 60 minutes and 5430 shows 90.
				return AppManager.getInstance().getContext().getString(R.string.format_minute, AppManager.getInstance().getDeviceController().getDeviceState().getIdlePowerOffTime() / 60);
			}
			default:
			{
				return null;
			}
		}
	}

	/**
	 * 设置断点续播开关
	 *
	 * @param enable 断点续播开关状态
	 */
	private void setContinuePlay(boolean enable)
	{
		// Backs the continue play switch. Online success shows a different message for each
		// direction; failure rebinds from isContinuePlayOn.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// The same loading handling as every other setter; hideLoading runs before any
					// result dialog.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Both success messages are plain strings without arguments, unlike the
						// title-based setters.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else if (enable)
							{
								// 开启成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.play_resume_from_break_point));
							}
							else
							{
								// 关闭成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.play_not_resume_from_break_point));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setContinuePlay(apiRequest, enable);
	}

	/**
	 * 获取子标题
	 *
	 * @param itemKey 名字的标识
	 * @return 子标题
	 */
	public static String getSubtitle(String itemKey)
	{
		// The five app_local_key entries get no subtitle. Any other key reads getItemDesc, which
		// the default bind passes to bindEntrance as the content text.
		switch (itemKey)
		{
			case "app_local_key_400_phone":
			case "app_local_key_custom_service":
			case "app_local_key_repair_request":
			case "app_local_key_repair_query":
			case "app_local_key_detect":
			{
				return null;
			}
			default:
			{
				return AppManager.getInstance().getDeviceController().getItemDesc(itemKey);
			}
		}
	}

	/**
	 * 设置免费提示开关
	 *
	 * @param freeHintEnable   开关状态
	 * @param freeHintTitleKey 功能名称的标识
	 */
	private void setFreeHint(boolean freeHintEnable, String freeHintTitleKey)
	{
		// Backs the free hint switch; the title key names the function in the success message and
		// is resolved only after success.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading is shown while the request is being sent and hidden once it has
					// finished.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// The config title is resolved before the online check even though the
						// offline branch does not use it.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							String freeHintTitle = AppManager.getInstance().getDeviceController().getConfigValue(freeHintTitleKey);

							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else
							{
								// free_hint_on and free_hint_off both take the resolved title as
								// their only format argument.
								if (freeHintEnable)
								{
									// 开启成功提示
									DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.free_hint_on, freeHintTitle));
								}
								else
								{
									// 关闭成功提示
									DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.free_hint_off, freeHintTitle));
								}
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setFreeHint(apiRequest, freeHintEnable);
	}

	/**
	 * 根据项目标题映射到对应的图标名称。
	 *
	 * @param itemTitleKey 条目的标题键值
	 * @return 对应的图标名称
	 */
	private String getItemIconName(String itemTitleKey)
	{
		// Maps a menu item key to a drawable name for every holder except the quarter entrance.
		// Several keys share a name, for example lamp_indicator and lamp_indicator_list both give
		// ic_lamp_on, and child_mode and child_mode_new_v2 both give ic_children_mode.
		String iconName;

		switch (itemTitleKey)
		{
			case "record_story":
			{
				iconName = "ic_mine_recordstories";
				break;
			}
			case "warning_time":
			{
				iconName = "ic_warning_time";
				break;
			}
			case "device_favorite":
			{
				iconName = "ic_device_favorite";
				break;
			}
			case "wifi_manager":
			{
				// Wi-Fi管理图标
				iconName = "ic_wifi_manager";
				break;
			}
			case "device_play_history":
			{
				// 播放历史图标
				iconName = "ic_play_history";
				break;
			}
			case "continue_play":
			{
				iconName = "ic_continue_play_on";
				break;
			}
			case "lamp_indicator":
			case "lamp_indicator_list":
			{
				// 灯光指示图标
				iconName = "ic_lamp_on";
				break;
			}
			case "collection":
			{
				iconName = "ic_collection";
				break;
			}
			case "child_mode_new_v2":
			case "child_mode":
			{
				// 儿童模式图标
				iconName = "ic_children_mode";
				break;
			}
			case "recite_report":
			{
				// 背诵报告图标
				iconName = "icon_recite_report";
				break;
			}
			case "call_auto_answer":
			{
				// 自动接听图标
				iconName = "ic_auto_answer";
				break;
			}
			case "device_chat":
			{
				iconName = "ic_saying";
				break;
			}
			case "touch_switch":
			{
				// 触摸开关图标
				iconName = "ic_touch_switch_on";
				break;
			}
			case "device_made_pic_book":
			{
				// 设备制作绘本图标
				iconName = "ic_device_record_book";
				break;
			}
			case "coding":
			{
				// 编程图标
				iconName = "ic_coding";
				break;
			}
			case "comics":
			{
				iconName = "ic_comic_report";
				break;
			}
			case "move_control":
			{
				// 移动控制图标
				iconName = "ic_move_control";
				break;
			}
			case "tts_speed_new":
			{
				iconName = "ic_tts_speed";
				break;
			}
			case "app_local_key_400_phone":
			case "app_local_key_custom_service":
			{
				// 客服热线图标
				iconName = "ic_setting_version";
				break;
			}
			case "ai_picture":
			case "device_album":
			{
				iconName = "icon_album";
				break;
			}
			case "night_mode_v2":
			case "night_mode":
			{
				// 护眼模式图标
				iconName = "ic_night_mode";
				break;
			}
			case "volume":
			{
				// 音量图标
				iconName = "ic_volume";
				break;
			}
			case "call_device":
			{
				// 呼叫设备图标
				iconName = "ic_contact";
				break;
			}
			case "cw_family_info":
			{
				// 家庭信息图标
				iconName = "ic_mine_family_information";
				break;
			}
			case "send_hint_v2":
			{
				iconName = "ic_device_status_send_tip";
				break;
			}
			case "operation_record_v2":
			{
				// 操作记录图标
				iconName = "ic_device_status_more_report";
				break;
			}
			case "arithmetic":
			{
				// 算数图标
				iconName = "ic_arithmetic_on";
				break;
			}
			case "study_plan":
			{
				// 学习计划图标
				iconName = "ic_study_plan";
				break;
			}
			case "video_monitor_cyvabex":
			{
				// 视频监控图标
				iconName = "ic_video_monitor";
				break;
			}
			case "free_hint":
			{
				iconName = "ic_free_hint_select";
				break;
			}
			case "device_transfer_assistant":
			{
				iconName = "ic_device_transfer_assistant";
				break;
			}
			case "app_local_key_repair_request":
			{
				iconName = "ic_repair";
				break;
			}
			case "app_local_key_repair_query":
			{
				iconName = "ic_repair_order_query";
				break;
			}
			case "arithmetic_server_v2":
			{
				// 算数助手图标
				iconName = "ic_arithmetic_helper_on";
				break;
			}
			case "video_call_cyvabex":
			{
				// 视频通话图标
				iconName = "ic_video_call";
				break;
			}
			case "work_collection":
			case "record_pic_book":
			{
				// 作品集图标
				iconName = "ic_work_collection";
				break;
			}
			case "help":
			{
				// 帮助图标
				iconName = "ic_setting_help";
				break;
			}
			case "balance_query":
			{
				// 余额查询图标
				iconName = "ic_balance_query";
				break;
			}
			case "wish_schedule":
			{
				iconName = "ic_wish_schedule";
				break;
			}
			case "about":
			{
				// 关于图标
				iconName = "ic_setting_about";
				break;
			}
			case "clock":
			{
				// 闹钟图标
				iconName = "ic_clock";
				break;
			}
			case "group":
			{
				iconName = "ic_chat";
				break;
			}
			case "app_local_key_detect":
			{
				iconName = "ic_setting_detect";
				break;
			}
			case "voice_train":
			{
				iconName = "ic_mine_voicecustom";
				break;
			}
			case "device_password_v2":
			{
				// 设备密码图标
				iconName = "ic_device_password";
				break;
			}
			case "sim_card":
			{
				// SIM 卡图标
				iconName = "ic_sim_card";
				break;
			}
			case "message_center":
			{
				iconName = "ic_message_central";
				break;
			}
			case "after_sales":
			{
				// 售后帮助图标
				iconName = "ic_postsale_help";
				break;
			}
			case "intelligent_control":
			{
				// 智能控制图标
				iconName = "ic_electronics_control";
				break;
			}
			case "account_manage":
			{
				// 账户管理图标
				iconName = "ic_account";
				break;
			}
			case "auto_play_chat_msg":
			{
				iconName = "ic_group_auto_play_on";
				break;
			}
			case "english_card_study_report":
			{
				iconName = "ic_ai_card_report";
				break;
			}
			case "life_scene_lock_screen_v2":
			{
				iconName = "ic_device_status_lock_live";
				break;
			}
			case "cloudy_collection":
			{
				iconName = "ic_cloudy_collection";
				break;
			}
			case "contact":
			{
				// 通讯录图标
				iconName = "ic_contact_address";
				break;
			}
			case "slience_shutdown":
			{
				// 静音关机图标
				iconName = "ic_shutdown_mute_on";
				break;
			}
			case "app_made_pic_book":
			{
				// APP 制作绘本图标
				iconName = "ic_record_book";
				break;
			}
			case "voice_call_contact":
			{
				iconName = "ic_address_book";
				break;
			}
			case "interest_tag":
			{
				// 兴趣标签图标
				iconName = "ic_interest";
				break;
			}
			case "idle_poweroff":
			{
				// 闲置关机图标
				iconName = "ic_shutdown_unused";
				break;
			}
			case "lamp_adjust":
			{
				// 灯光调节图标
				iconName = "ic_lamp_adjust";
				break;
			}
			case "warning":
			{
				iconName = "ic_warning";
				break;
			}
			case "poweroff_v2":
			{
				iconName = "ic_close_timer_on";
				break;
			}
			case "device_state_entrance_v2":
			{
				iconName = "icon_device_state";
				break;
			}
			case "short_agent":
			{
				iconName = "ic_take_sms";
				break;
			}
			case "growth_report":
			{
				// 成长报告图标
				iconName = "ic_growth_report";
				break;
			}
			case "child_lock":
			{
				// 童锁图标
				iconName = "ic_lock_on";
				break;
			}
			case "assistant":
			{
				iconName = "ic_assistant";
				break;
			}
			case "magic_sound":
			{
				// 魔法音图标
				iconName = "ic_magic_sound_on";
				break;
			}
			case "traffic_control":
			{
				iconName = "ic_traffic_control_on";
				break;
			}
			case "wake_sensitivity":
			{
				iconName = "ic_wake_sensitivity_on";
				break;
			}
			case "recharge_data":
			{
				// 流量充值图标
				iconName = "ic_data_recharge";
				break;
			}
			default:
			{
				// The empty name is not a drawable but a signal: the default branch of
				// onBindViewHolder checks it with TextUtils.isEmpty, and bindGroupEntrance then
				// tiles leaf icons instead.
				iconName = "";
				break;
			}
		}

		return iconName;
	}

	/**
	 * 设置闲置关机时间
	 *
	 * @param data 闲置关机时间（秒）
	 */
	private void setIdlePowerOffTime(int data)
	{
		// data is the chosen value in seconds from onIdlePowerOffClick: 1200, 1800, 3600, 5400 or
		// 7200. Nothing is changed locally before sending.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading follows the request's own state, so the picker dialog may already
					// have closed when it appears.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Failure rebinds so the idle_poweroff summary minutes are redrawn from
						// getIdlePowerOffTime.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setIdlePowerOffTime(apiRequest, data);
	}

	/**
	 * 根据视图持有者类型和标识符返回适当的图标名称。
	 *
	 * @param iconKey 标识符，用于选择图标名称
	 * @param holder  视图持有者，其类型决定去选择哪一个图标名称获取方法
	 * @return 返回相应的图标名称
	 */
	private String resolveIconName(String iconKey, RecyclerViewSkinViewHolder holder)
	{
		// Quarter entrance holders use the vital table and all other holders use getItemIconName;
		// QuarterSwitchViewHolder is not matched here, so quarter switches take names from
		// getItemIconName. Because getVitalIconName never returns empty, a quarter group entrance
		// always gets one icon and never the tiled leaf icons.
		if (holder instanceof QuarterEntranceViewHolder)
		{
			return getVitalIconName(iconKey);
		}
		return getItemIconName(iconKey);
	}

	/**
	 * 设置灯光指示开关
	 *
	 * @param enable 灯光指示开关状态
	 */
	private void setLampIndicator(boolean enable)
	{
		// Backs the single lamp indicator switch; the lamp_indicator_list entrance sends its
		// options through SwitchListAdapter instead.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// The loading view is tied to this request alone; a second quick click starts
					// a second request with its own loading cycle.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Failure rebinds so the switch falls back to isLampIndicatorOn.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setLampIndicator(apiRequest, enable);
	}

	/**
	 * 根据传入的 itemKey 返回一个图标名称。
	 *
	 * @param itemKey 项目键值，用于确定要返回的图标名称
	 * @return 一个字符串，包含图标的名称
	 */
	private String getVitalIconName(String itemKey)
	{
		// Only quarter entrance rows use this table. Its default returns ic_vital_common_icon, so
		// the result is never empty. Keys such as chat_record, voice_skills, photo_album,
		// child_mode_group, cw_operation_log and personality_settings have icons only here.
		switch (itemKey)
		{
			case "chat_record":
			{
				return "ic_vital_chat_history";
			}
			case "group":
			{
				return "ic_vital_chat";
			}
			case "device_chat":
			{
				return "ic_vital_saying";
			}
			case "english_card_study_report":
			{
				return "ic_vital_ai_card_report";
			}
			case "child_mode_group":
			{
				return "ic_vital_children_mode";
			}
			case "poweroff_v2":
			{
				return "ic_vital_close_timer";
			}
			case "coding":
			{
				return "ic_vital_coding";
			}
			case "voice_train":
			{
				return "ic_vital_voicecustom";
			}
			case "record_story":
			{
				return "ic_vital_recordstories";
			}
			case "device_play_history":
			{
				return "ic_vital_play_history";
			}
			case "lamp_adjust":
			{
				return "ic_vital_lamp_adjust";
			}
			case "volume":
			{
				return "ic_vital_volume";
			}
			case "voice_skills":
			{
				return "ic_vital_speech_skill";
			}
			case "clock":
			{
				return "ic_vital_clock";
			}
			case "work_collection":
			{
				return "ic_vital_work_collection";
			}
			case "photo_album":
			{
				return "ic_vital_album";
			}
			case "collection":
			{
				return "ic_vital_collection";
			}
			case "device_state_entrance_v2":
			{
				return "ic_vital_device_status_regular";
			}
			case "cw_operation_log":
			{
				return "ic_vital_pet_diary";
			}
			case "personality_settings":
			{
				return "ic_vital_character_set";
			}
			default:
			{
				return "ic_vital_common_icon";
			}
		}
	}

	/**
	 * 设置童锁开关
	 *
	 * @param enable 童锁开关状态
	 */
	private void setChildLock(boolean enable)
	{
		// Backs the child lock switch. Online success shows child_lock_on or child_lock_off;
		// failure rebinds from isChildLockOn.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading appears for the request's duration; the result dialogs come only
					// after it has been hidden.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Offline success still reports the Wi-Fi hint rather than the lock state.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else if (enable)
							{
								// 开启成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.child_lock_on));
							}
							else
							{
								// 关闭成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.child_lock_off));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}


		// 发送请求
		AppManager.getInstance().getDeviceController().setChildLock(apiRequest, enable);
	}

	/**
	 * 获取标签文本
	 *
	 * @param itemKey 名字的标识
	 * @return 标签文本
	 */
	public static String getDescription(String itemKey)
	{
		// Supplies the tag text in the default bind path. It returns null for the five local keys,
		// so their tag stays hidden; any other key returns getConfigValue, the same string the
		// simple bind helpers use as both title and tag.
		switch (itemKey)
		{
			case "app_local_key_400_phone":
			case "app_local_key_custom_service":
			case "app_local_key_repair_request":
			case "app_local_key_repair_query":
			case "app_local_key_detect":
			{
				return null;
			}
			default:
			{
				return AppManager.getInstance().getDeviceController().getConfigValue(itemKey);
			}
		}
	}

	/**
	 * 设置魔法音功能
	 *
	 * @param enable 魔法音开关状态
	 */
	private void setMagicSound(boolean enable)
	{
		// Backs the magic sound switch, with separate on and off messages when online and a rebind
		// from isMagicSoundOn on failure.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// The request's Getting state is the only time loading is shown.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// A retryCount other than 0 is treated as failure and passed to
						// showHintDialog as is.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else if (enable)
							{
								// 开启成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.magic_sound_switch_on));
							}
							else
							{
								// 关闭成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.magic_sound_switch_off));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}


		// 发送请求
		AppManager.getInstance().getDeviceController().setMagicSound(apiRequest, enable);
	}

	/**
	 * 获取标签背景颜色
	 *
	 * @param itemKey 名字的标识
	 * @return 标签背景颜色
	 */
	public static int getTextColor(String itemKey)
	{
		// Its result fills bindEntrance's tagBackgroundColor slot in the default path, and its
		// fallback getTagColor is also what the simple helpers pass as tag background. Color.RED
		// for the local keys is never seen, since getDescription gives those keys no tag.
		switch (itemKey)
		{
			case "app_local_key_400_phone":
			case "app_local_key_custom_service":
			case "app_local_key_repair_request":
			case "app_local_key_repair_query":
			case "app_local_key_detect":
			{
				return Color.RED;
			}
			default:
			{
				return AppManager.getInstance().getDeviceController().getTagColor(itemKey);
			}
		}
	}

	/**
	 * 设置静音关机功能
	 *
	 * @param enable                  静音关机开关状态
	 * @param silenceShutdownTitleKey 静音关机名称的标识
	 */
	private void setSilenceShutdown(boolean enable, final String silenceShutdownTitleKey)
	{
		// Backs the silent shutdown switch under the key slience_shutdown, spelled as the config
		// uses it; the title key names the function in the success message.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading is shown and hidden around the request as in the other setters.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// The title is resolved from config on success; shutdown_mute_on or
						// shutdown_mute_off then takes it as the format argument.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							String silenceShutdownTitle = AppManager.getInstance().getDeviceController().getConfigValue(silenceShutdownTitleKey);

							// Offline success shows only the Wi-Fi hint, so the user does not see
							// which state was set.
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else if (enable)
							{
								// 开启成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.shutdown_mute_on, silenceShutdownTitle));
							}
							else
							{
								// 关闭成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.shutdown_mute_off, silenceShutdownTitle));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setSilenceShutdown(apiRequest, enable);
	}

	/**
	 * 获取标签文字颜色
	 *
	 * @param itemKey 名字的标识
	 * @return 标签文字颜色
	 */
	public static int getBackgroundColor(String itemKey)
	{
		// Fills the tagTextColor slot of the default bind; getIntConfig is likewise what the
		// simple helpers pass as tag text color. Color.WHITE for the local keys has no effect
		// because getDescription gives them no tag.
		switch (itemKey)
		{
			case "app_local_key_400_phone":
			case "app_local_key_custom_service":
			case "app_local_key_repair_request":
			case "app_local_key_repair_query":
			case "app_local_key_detect":
			{
				return Color.WHITE;
			}
			default:
			{
				return AppManager.getInstance().getDeviceController().getIntConfig(itemKey);
			}
		}
	}

	/**
	 * 设置触摸开关功能
	 *
	 * @param enable              触摸开关状态
	 * @param touchSwitchTitleKey 触摸开关名称的标识
	 */
	private void setTouchSwitch(boolean enable, final String touchSwitchTitleKey)
	{
		// Backs the touch switch; success messages use touch_switch_on or touch_switch_off with
		// the config title resolved after the request.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// Loading is shown only while the request is in the Getting state.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// The config value is looked up once per successful finish and shared by
						// both message branches.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							String touchSwitchTitle = AppManager.getInstance().getDeviceController().getConfigValue(touchSwitchTitleKey);

							// The device must be online for the on or off message; otherwise the
							// Wi-Fi hint is shown.
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
							else if (enable)
							{
								// 开启成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.touch_switch_on, touchSwitchTitle));
							}
							else
							{
								// 关闭成功提示
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.touch_switch_off, touchSwitchTitle));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setTouchSwitch(apiRequest, enable);
	}

	/**
	 * 打开儿童账户信息页面
	 *
	 * @param accountId 账户 ID
	 * @param v         视图
	 */
	private static void openChildAccount(String accountId, View v)
	{
		// Starts ChildAccountInfoActivity from the clicked view's context; the child id was
		// captured when the carousel header was bound, not read at click time.
		Intent intent = new Intent(v.getContext(), ChildAccountInfoActivity.class);
		intent.putExtra("INTENT_KEY_CHILD_ID", accountId);
		v.getContext().startActivity(intent);
	}

	/**
	 * 设置唤醒灵敏度开关
	 *
	 * @param enable 开关状态
	 */
	private void setWakeSensitivity(boolean enable)
	{
		// Backs the wake sensitivity switch with no success message when online; failure rebinds
		// from isWakeSensitivityOn.
		BaseApiRequest apiRequest = new BaseApiRequest();

		final BaseActivity baseActivity = getActivity();

		if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
		{
			apiRequest.bindToActivity(baseActivity, new PendingTask()
			{
				@Override
				public void doWork()
				{
					// doWork ignores states other than Getting and finished, so intermediate
					// callbacks change nothing.
					if (apiRequest.state == OurRequest.ResRequestState.Getting)
					{
						// 正在设置
						baseActivity.showLoading();
					}
					else if (apiRequest.isFinished())
					{
						baseActivity.hideLoading();

						// Only offline success and failure produce dialogs for this switch.
						if (apiRequest.retryCount == 0)
						{
							// 设置成功
							if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
							{
								// 未连接设备弹出提示框
								DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
							}
						}
						else
						{
							// 设置失败弹出提示框
							DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							// 设置失败刷新界面
							notifyDataSetChanged();
						}
					}
				}
			});
		}

		// 发送请求
		AppManager.getInstance().getDeviceController().setWakeSensitivity(apiRequest, enable);
	}

	/**
	 * 打开家庭信息页面
	 *
	 * @param familyId 家庭 ID
	 * @param v        视图
	 */
	private static void openFamilyInfo(String familyId, View v)
	{
		// Opens FamilyInfoActivity for the family id captured at bind time, from the context of
		// the clicked view.
		Intent intent = new Intent(v.getContext(), FamilyInfoActivity.class);
		intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);
		v.getContext().startActivity(intent);
	}

	/**
	 * 取消定时关机倒计时并清除引用。
	 */
	public static void cancelPowerOffTimer()
	{
		// Both static fields are cleared together so onViewRecycled no longer matches the old
		// holder. With no timer running, nothing happens. Being public and static, it can be
		// called without an adapter instance.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
			timerHolder = null;
		}
	}

	/**
	 * 消息自动播放开关点击
	 */
	private void onAutoPlayChatMsgClick(BaseSwitchViewHolder vh, View v)
	{
		// The new state is drawn before the request is sent, so the row answers at once; if the
		// request fails, setAutoPlayChatMsg rebinds and the row returns to isAutoPlayChatMsgOn.
		trackClick("auto_play_chat_msg");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setAutoPlayChatMsg(nextState);
	}

	/**
	 * 通过设置view的可见性来切换视图的显示和隐藏
	 *
	 * @param view    要操作的View对象
	 * @param visible 设置view的可见性，true为可见，false为不可见
	 */
	private void setViewVisible(View view, boolean visible)
	{
		// Hiding uses GONE, not INVISIBLE, so a hidden notification dot gives up its layout space.
		if (visible)
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 算数开关点击
	 */
	private void onArithmeticClick(BaseSwitchViewHolder vh, View v)
	{
		// Flip first, then send: if the switch is on, getToggledState gives false, the icon shows
		// off, and setArithmeticHelper sends false.
		trackClick("arithmetic");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setArithmeticHelper(nextState);
	}

	/**
	 * 断点续播开关点击
	 */
	private void onContinuePlayClick(BaseSwitchViewHolder vh, View v)
	{
		// The click key passed to trackClick matches the item key of the continue play row.
		trackClick("continue_play");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setContinuePlay(nextState);
	}

	/**
	 * 算数助手开关点击
	 */
	private void onArithmeticServerClick(BaseSwitchViewHolder vh, View v)
	{
		// Passes the same key as both click key and title key, so the success message names the
		// arithmetic server row.
		trackClick("arithmetic_server_v2");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setArithmeticServer(nextState, "arithmetic_server_v2");
	}

	/**
	 * 静音关机开关点击
	 */
	private void onSilenceShutdownClick(BaseSwitchViewHolder vh, View v)
	{
		// slience_shutdown serves as the click key and as the config key whose value titles the
		// success message.
		trackClick("slience_shutdown");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setSilenceShutdown(nextState, "slience_shutdown");
	}

	/**
	 * 触摸开关点击
	 */
	private void onTouchSwitchClick(BaseSwitchViewHolder vh, View v)
	{
		// touch_switch is both the tracked key and the title key used after success.
		trackClick("touch_switch");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setTouchSwitch(nextState, "touch_switch");
	}

	/**
	 * 免费提示开关点击
	 */
	private void onFreeHintClick(BaseSwitchViewHolder vh, View v)
	{
		// free_hint is both the tracked key and the title key used after success.
		trackClick("free_hint");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setFreeHint(nextState, "free_hint");
	}

	/**
	 * 灯光指示列表点击，弹出开关列表
	 */
	private void onLampIndicatorListClick(View v)
	{
		// The lamp list dialog is titled with the lamp_indicator_list config value. Its
		// SwitchListAdapter reads getLampOptions once when created, and each switch in it sends
		// its own request.
		trackClick("lamp_indicator_list");
		new ListDialog.Builder(v.getContext()).setTitle(AppManager.getInstance().getDeviceController().getConfigValue("lamp_indicator_list"))
		                                      .setLayoutManager(new LinearLayoutManager(v.getContext()))
		                                      .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
		                                      .setAdapter(new SwitchListAdapter()).show();
	}

	/**
	 * 流量管控点击
	 */
	private void onTrafficControlClick(View v)
	{
		// Only opens DeviceTrafficControlActivity; the row has no switch state of its own.
		trackClick("traffic_control");
		Intent intent = new Intent(v.getContext(), DeviceTrafficControlActivity.class);
		v.getContext().startActivity(intent);
	}

	/**
	 * 儿童模式开关点击
	 */
	private void onChildModeClick(BaseSwitchViewHolder vh, View v)
	{
		// The older child mode row has no option list; the shared setChildMode is told to use the
		// child_mode title.
		trackClick("child_mode");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setChildMode(nextState, "child_mode");
	}

	/**
	 * 点击第二个分组，切换到该分组的第一台设备
	 */
	private static void onSecondGroupClick(String deviceId, View view)
	{
		// deviceId is the first device of the group shown in the first side slot, captured at bind
		// time; the call only asks the controller to switch to it.
		AppManager.getInstance().getDeviceController().switchDevice(deviceId);
	}

	/**
	 * 魔法音开关点击
	 */
	private void onMagicSoundClick(BaseSwitchViewHolder vh, View v)
	{
		// Flips the icon before the request; a failed request rebinds from isMagicSoundOn.
		trackClick("magic_sound");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setMagicSound(nextState);
	}

	/**
	 * 自动接听开关点击
	 */
	private void onCallAutoAnswerClick(BaseSwitchViewHolder vh, View v)
	{
		// Flips the icon before the request; a failed request rebinds from isAutoAnswerEnabled.
		trackClick("call_auto_answer");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setCallAutoAnswer(nextState);
	}

	/**
	 * 定时关机点击，弹出定时选择框
	 */
	private void onPowerOffTimerClick(View v)
	{
		trackClick("poweroff_v2");
		// The dialog adapter is told whether a countdown is running, meaning remaining
		// milliseconds above 0. getActivity is passed without the null check the setters make.
		long timeRemaining = AppManager.getInstance().getDeviceController().getDeviceState().getCountdownRemaining();
		new ListDialog.Builder(v.getContext()).setCancelable(true).setLayoutManager(new LinearLayoutManager(v.getContext()))
		                                      .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
		                                      .setAdapter(new DeviceTimerDialogAdapter(getActivity(), timeRemaining > 0, 0)).show();
	}

	/**
	 * 选中闲置关机时间
	 *
	 * @param level 闲置关机时间（秒）
	 */
	private void onIdlePowerOffSelected(int level, View view)
	{
		// level arrives in seconds from the list built in onIdlePowerOffClick and goes to the
		// setter unchanged.
		setIdlePowerOffTime(level);
	}

	/**
	 * 闲置关机点击，弹出时间选择框
	 *
	 * @param item 菜单项
	 */
	private void onIdlePowerOffClick(MenuItem2 item, View v)
	{
		trackClick("poweroff_v2");
		// Five fixed choices in seconds; each label divides by 60, so 1200 shows 20 minutes and
		// 7200 shows 120 minutes.
		int current = AppManager.getInstance().getDeviceController().getDeviceState().getIdlePowerOffTime();
		ArrayList<ListDialog.SimpleAdapter.ActionItem> items = new ArrayList<ListDialog.SimpleAdapter.ActionItem>();
		int[] arr = {1200, 1800, 3600, 5400, 7200};

		for (int setTime : arr)
		{
			CharSequence text = v.getContext().getString(R.string.format_minute, setTime / 60);
			// Only an exact match with the device's current seconds is colored with text_color_2;
			// a current value outside the list, such as 600, highlights nothing.
			if (current == setTime)
			{
				// 高亮当前选中的时间
				SpannableString spannableString = new SpannableString(text);
				spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getTextColor("text_color_2")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text = spannableString;
			}
			// The lambda captures setTime from the enhanced for loop, which is a fresh effectively
			// final variable on each pass, so each row sends its own value.
			items.add(new ListDialog.SimpleAdapter.ActionItem(text, vw -> this.onIdlePowerOffSelected(setTime, vw)));
		}

		// The dialog's height is capped at 0.618 of the screen height, 1236 pixels on a 2000-pixel
		// screen, and its title comes from resolveTitle for the item key.
		new ListDialog.Builder(v.getContext()).setCancelable(true).setTitle(resolveTitle(item.getItemKey())).setMessageRes(R.string.plz_set_idle_power_off_time_under_lock_screen)
		                                      .setShowDivider(false).setMessageGravity(Gravity.CENTER).setLayoutManager(new LinearLayoutManager(v.getContext()))
		                                      .setItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(v.getContext()).setColorKey("color_10").build())
		                                      .setMaxHeight((int) (CommonUtils.getScreenHeight() * 0.618))
		                                      .setAdapter(new ListDialog.SimpleAdapter(items)).withCancelButton().show();
	}

	/**
	 * 打开子目录页面
	 *
	 * @param item 菜单项
	 */
	private static void openSubGroup(MenuItem2 item, View v)
	{
		// Both extras come from the same item, so the new screen's title is always the config
		// title of the entrance that was clicked.
		Intent intent = new Intent(v.getContext(), DeviceSubGroupActivity.class);
		intent.putExtra("title", AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey()));
		intent.putExtra("INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY", item.getItemKey());
		v.getContext().startActivity(intent);
	}

	/**
	 * 点击第三个分组，切换到该分组的第一台设备
	 */
	private static void onThirdGroupClick(String deviceId, View v)
	{
		// Same as the second-slot click: switches to the first device of the group in the third
		// slot, captured at bind time.
		AppManager.getInstance().getDeviceController().switchDevice(deviceId);
	}

	/**
	 * 弹出源语言选择框
	 */
	private static void showSourceLanguageDialog(OptionEntry sourceOption, OptionEntry targetOption, View v)
	{
		// Casts the view's context to BaseActivity, so the view must belong to one or a
		// ClassCastException follows. The list is capped at 5.5 single-line rows, for example 264
		// pixels for 48-pixel rows.
		new ListDialog.Builder(v.getContext()).setTitleRes(R.string.translation_source_intro).setLayoutManager(new LinearLayoutManager(v.getContext()))
		                                      .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
		                                      .setAdapter(new TranslationDialogAdapter((BaseActivity) v.getContext(), true, sourceOption, targetOption))
		                                      .setMaxHeight((int) (v.getContext().getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 5.5)).show();
	}

	/**
	 * 弹出目标语言选择框
	 */
	private static void showTargetLanguageDialog(OptionEntry sourceOption, OptionEntry targetOption, View v)
	{
		// Differs from the source dialog only in its title and the false flag passed to
		// TranslationDialogAdapter; both receive the source and target options currently shown.
		new ListDialog.Builder(v.getContext()).setTitleRes(R.string.translation_target_intro).setLayoutManager(new LinearLayoutManager(v.getContext()))
		                                      .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
		                                      .setAdapter(new TranslationDialogAdapter((BaseActivity) v.getContext(), false, sourceOption, targetOption))
		                                      .setMaxHeight((int) (v.getContext().getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 5.5)).show();
	}

	/**
	 * 新版儿童模式开关点击，开启时展开子选项
	 */
	private void onChildModeNewClick(ChildModeViewHolder vh, View v)
	{
		trackClick("child_mode_new_v2");
		// Expanding happens before the request is sent. The option list is refilled from device
		// state's app infos and blocked ids, so it shows the values held before this change.
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		ChildModeViewHolder.ChildModeOptionAdapter adapter = (ChildModeViewHolder.ChildModeOptionAdapter) vh.optionsList.getAdapter();
		if (nextState)
		{
			vh.optionsList.setVisibility(View.VISIBLE);
			adapter.setOptions(AppManager.getInstance().getDeviceController().getDeviceState().getAppInfos());
			adapter.setSelectedIds(AppManager.getInstance().getDeviceController().getDeviceState().getChildModeBlockedIds());
			adapter.notifyDataSetChanged();
		}
		else
		{
			vh.optionsList.setVisibility(View.GONE);
		}
		// The request is sent whether the list was opened or closed; a failure rebinds, and the
		// block then follows isChildModeOn again.
		setChildMode(nextState, "child_mode_new_v2");
	}

	/**
	 * 灯光指示开关点击
	 */
	private void onLampIndicatorClick(BaseSwitchViewHolder vh, View v)
	{
		// Flips the icon before the request; a failed request rebinds from isLampIndicatorOn.
		trackClick("lamp_indicator");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setLampIndicator(nextState);
	}

	/**
	 * 童锁开关点击
	 */
	private void onChildLockClick(BaseSwitchViewHolder vh, View v)
	{
		// Flips the icon before the request; a failed request rebinds from isChildLockOn.
		trackClick("child_lock");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setChildLock(nextState);
	}

	/**
	 * 唤醒灵敏度开关点击
	 */
	private void onWakeSensitivityClick(BaseSwitchViewHolder vh, View v)
	{
		// Flips the icon before the request; a failed request rebinds from isWakeSensitivityOn.
		trackClick("wake_sensitivity");
		boolean nextState = vh.getToggledState();
		vh.setSwitchState(nextState);
		setWakeSensitivity(nextState);
	}

	/**
	 * 绑定入口类条目
	 *
	 * @param summary 摘要，不为空时替代内容（半宽和四分之一宽条目替代标题）
	 */
	private void bindEntrance(RecyclerViewSkinViewHolder holder, String iconName, CharSequence title, CharSequence summary,
			CharSequence tag, @ColorInt int tagBackgroundColor, @ColorInt int tagTextColor, CharSequence content, boolean showNotification,
			View.OnClickListener listener)
	{
		// Handles five holder types, each drawing its own subset of fields. EntranceStyle1 has no
		// icon or notification dot, but hides its arrow when listener is null. A non-empty summary
		// replaces the content text of the whole-width styles and the title of the half and
		// quarter styles. Any other holder type falls through and nothing is drawn.
		if (holder instanceof WholeEntranceViewHolder)
		{
			WholeEntranceViewHolder vh = (WholeEntranceViewHolder) holder;
			ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			vh.titleView.setText(title);
			// A non-empty tag is shown in tagTextColor on a size_7 rounded background of
			// tagBackgroundColor; an empty one is cleared and set INVISIBLE, so it still keeps its
			// space in the row.
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			if (TextUtils.isEmpty(summary))
			{
				vh.contentView.setText(content);
			}
			else
			{
				vh.contentView.setText(summary);
			}
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof EntranceStyle1ViewHolder)
		{
			EntranceStyle1ViewHolder vh = (EntranceStyle1ViewHolder) holder;
			vh.titleView.setText(title);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			if (TextUtils.isEmpty(summary))
			{
				vh.contentView.setText(content);
			}
			else
			{
				vh.contentView.setText(summary);
			}
			// 没有点击事件时隐藏箭头
			if (listener == null)
			{
				vh.arrowView.setVisibility(View.GONE);
			}
			else
			{
				vh.arrowView.setVisibility(View.VISIBLE);
			}
			holder.itemView.setOnClickListener(listener);
		}
		else if (holder instanceof EntranceStyle2ViewHolder)
		{
			EntranceStyle2ViewHolder vh = (EntranceStyle2ViewHolder) holder;
			// Style 2 binds exactly like the whole entrance, including the icon and notification
			// dot; only its layout differs.
			ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			vh.titleView.setText(title);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			if (TextUtils.isEmpty(summary))
			{
				vh.contentView.setText(content);
			}
			else
			{
				vh.contentView.setText(summary);
			}
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof HalfEntranceViewHolder)
		{
			HalfEntranceViewHolder vh = (HalfEntranceViewHolder) holder;
			ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			// Half and quarter rows have no content line, so the summary goes into the title: a
			// running power-off countdown shows its time in place of the row's name.
			if (TextUtils.isEmpty(summary))
			{
				vh.titleView.setText(title);
			}
			else
			{
				vh.titleView.setText(summary);
			}
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof QuarterEntranceViewHolder)
		{
			QuarterEntranceViewHolder vh = (QuarterEntranceViewHolder) holder;
			ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			if (TextUtils.isEmpty(summary))
			{
				vh.titleView.setText(title);
			}
			else
			{
				vh.titleView.setText(summary);
			}
			// 显示提醒时不显示标签
			if (!TextUtils.isEmpty(tag) && !showNotification)
			{
				// Here the tag is drawn only when no notification dot is shown, so the two never
				// appear together on a quarter row.
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
	}

	/**
	 * 使用功能项配置绑定入口类条目
	 */
	private void bindSimpleEntrance(RecyclerViewSkinViewHolder holder, String iconName, String itemKey, View.OnClickListener listener)
	{
		// Fills every field from config by key: getConfigValue supplies both the title and the tag
		// text, getTagColor the tag background, getIntConfig the tag text color and getItemDesc
		// the content. No summary and no notification dot are used.
		bindEntrance(holder, iconName, AppManager.getInstance().getDeviceController().getConfigValue(itemKey), null,
				AppManager.getInstance().getDeviceController().getConfigValue(itemKey), AppManager.getInstance().getDeviceController().getTagColor(itemKey),
				AppManager.getInstance().getDeviceController().getIntConfig(itemKey), AppManager.getInstance().getDeviceController().getItemDesc(itemKey), false,
				listener);
	}

	/**
	 * 绑定子目录入口条目，没有图标时用叶子节点图标拼成组合图标
	 */
	private void bindGroupEntrance(RecyclerViewSkinViewHolder holder, CharSequence title, CharSequence tag, @ColorInt int tagBackgroundColor,
			@ColorInt int tagTextColor, CharSequence content, String iconName, ArrayList<String> leafIcons, boolean showNotification,
			View.OnClickListener listener)
	{
		// Like bindEntrance but without a summary. When iconName is empty the icon is tiled from
		// leafIcons, which must then be non-null. The default bind builds leafIcons only in that
		// case and passes null otherwise.
		if (holder instanceof WholeEntranceViewHolder)
		{
			WholeEntranceViewHolder vh = (WholeEntranceViewHolder) holder;
			if (TextUtils.isEmpty(iconName))
			{
				ViewStyles.setTiledImageDefault(holder.itemView.getContext(), vh.iconView, leafIcons.toArray(new String[0]));
			}
			else
			{
				ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			}
			vh.titleView.setText(title);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			// Group entrances always show content, the item description, even when the tag is
			// hidden.
			vh.contentView.setText(content);
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof EntranceStyle1ViewHolder)
		{
			EntranceStyle1ViewHolder vh = (EntranceStyle1ViewHolder) holder;
			vh.titleView.setText(title);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			vh.contentView.setText(content);
			// Style 1 has no icon, so leafIcons is not read for it; its arrow keeps whatever
			// visibility it had before.
			holder.itemView.setOnClickListener(listener);
		}
		else if (holder instanceof EntranceStyle2ViewHolder)
		{
			EntranceStyle2ViewHolder vh = (EntranceStyle2ViewHolder) holder;
			if (TextUtils.isEmpty(iconName))
			{
				ViewStyles.setTiledImageDefault(holder.itemView.getContext(), vh.iconView, leafIcons.toArray(new String[0]));
			}
			else
			{
				ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			}
			vh.titleView.setText(title);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			vh.contentView.setText(content);
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof HalfEntranceViewHolder)
		{
			HalfEntranceViewHolder vh = (HalfEntranceViewHolder) holder;
			if (TextUtils.isEmpty(iconName))
			{
				ViewStyles.setTiledImageDefault(holder.itemView.getContext(), vh.iconView, leafIcons.toArray(new String[0]));
			}
			else
			{
				ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			}
			vh.titleView.setText(title);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof QuarterEntranceViewHolder)
		{
			QuarterEntranceViewHolder vh = (QuarterEntranceViewHolder) holder;
			if (TextUtils.isEmpty(iconName))
			{
				ViewStyles.setTiledImageDefault(holder.itemView.getContext(), vh.iconView, leafIcons.toArray(new String[0]));
			}
			else
			{
				ViewStyles.setImageFromResource(holder.itemView.getContext(), vh.iconView, iconName);
			}
			vh.titleView.setText(title);
			// As in bindEntrance, a quarter row hides its tag whenever the notification dot is
			// shown.
			if (!TextUtils.isEmpty(tag) && !showNotification)
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			holder.itemView.setOnClickListener(listener);
			setViewVisible(vh.notificationView, showNotification);
		}
	}

	/**
	 * 绑定开关类条目
	 *
	 * @param checked     开关状态
	 * @param offIconName 四分之一宽开关条目的关闭图标
	 */
	private void bindSwitch(RecyclerViewSkinViewHolder holder, boolean checked, CharSequence title, CharSequence summary,
			CharSequence tag, @ColorInt int tagBackgroundColor, @ColorInt int tagTextColor, CharSequence content, String iconName, String offIconName,
			boolean showNotification, View.OnClickListener listener)
	{
		// Whole, half and style-1 switches take clicks on the switch icon only, while the quarter
		// switch takes clicks on the whole item. setSwitchState also stores the flag that
		// getToggledState inverts, so each bind resets any optimistic flip to the checked value
		// given.
		if (holder instanceof WholeSwitchViewHolder)
		{
			WholeSwitchViewHolder vh = (WholeSwitchViewHolder) holder;
			ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.iconView, iconName);
			vh.titleView.setText(title);
			vh.contentView.setText(content);
			vh.switchView.setOnClickListener(listener);
			vh.setSwitchState(checked);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof HalfSwitchViewHolder)
		{
			HalfSwitchViewHolder vh = (HalfSwitchViewHolder) holder;
			ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.iconView, iconName);
			// The half switch has no content line, so a summary, when given, is shown in place of
			// the title.
			if (TextUtils.isEmpty(summary))
			{
				vh.titleView.setText(title);
			}
			else
			{
				vh.titleView.setText(summary);
			}
			vh.switchView.setOnClickListener(listener);
			vh.setSwitchState(checked);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof QuarterSwitchViewHolder)
		{
			QuarterSwitchViewHolder vh = (QuarterSwitchViewHolder) holder;
			if (TextUtils.isEmpty(summary))
			{
				vh.titleView.setText(title);
			}
			else
			{
				vh.titleView.setText(summary);
			}
			// Stores the on and off names that getOnIconName and getOffIconName return for this
			// holder; it runs before setSwitchState.
			vh.setIconNames(iconName, offIconName);
			vh.itemView.setOnClickListener(listener);
			vh.setSwitchState(checked);
			if (!TextUtils.isEmpty(tag) && !showNotification)
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			setViewVisible(vh.notificationView, showNotification);
		}
		else if (holder instanceof WholeSwitchStyle1ViewHolder)
		{
			WholeSwitchStyle1ViewHolder vh = (WholeSwitchStyle1ViewHolder) holder;
			ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.iconView, iconName);
			vh.titleView.setText(title);
			vh.contentView.setText(content);
			vh.switchView.setOnClickListener(listener);
			vh.setSwitchState(checked);
			if (!TextUtils.isEmpty(tag))
			{
				vh.tagView.setVisibility(View.VISIBLE);
				vh.tagView.setText(tag);
				vh.tagView.setTextColor(tagTextColor);
				ViewStyles.textBuilder(vh.tagView).setRoundedColor(tagBackgroundColor, R.dimen.size_7);
			}
			else
			{
				vh.tagView.setText("");
				vh.tagView.setVisibility(View.INVISIBLE);
			}
			setViewVisible(vh.notificationView, showNotification);
		}
	}

	/**
	 * 使用功能项配置绑定开关类条目
	 */
	private void bindSimpleSwitch(RecyclerViewSkinViewHolder holder, boolean checked, String itemKey, String iconName, View.OnClickListener listener)
	{
		// Uses the same config lookups as bindSimpleEntrance. The off icon name is null, so a
		// quarter switch bound here has no off name stored.
		bindSwitch(holder, checked, AppManager.getInstance().getDeviceController().getConfigValue(itemKey), null,
				AppManager.getInstance().getDeviceController().getConfigValue(itemKey), AppManager.getInstance().getDeviceController().getTagColor(itemKey),
				AppManager.getInstance().getDeviceController().getIntConfig(itemKey), AppManager.getInstance().getDeviceController().getItemDesc(itemKey), iconName,
				null, false, listener);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position)
	{
		// updateSkin runs first so styled views are ready before data is written; the item's key
		// then picks the branch. Each branch checks the holder's type and binds nothing when it
		// does not match, so such a row keeps whatever it showed before.
		holder.updateSkin();
		MenuItem2 item = this.items.get(position);
		String itemKey = item.getItemKey();
		switch (itemKey)
		{
			case "continue_play":
			{
				// Every simple toggle below has this shape: the checked value comes from a device
				// state getter, and the lambda captures vh, so the click acts on the holder it was
				// bound with.
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isContinuePlayOn(), item.getItemKey(),
							resolveIconName("continue_play", vh), v -> onContinuePlayClick(vh, v));
				}
				break;
			}
			case "lamp_indicator":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isLampIndicatorOn(), item.getItemKey(),
							resolveIconName("lamp_indicator", vh), v -> onLampIndicatorClick(vh, v));
				}
				break;
			}
			case "child_mode_new_v2":
			{
				if (holder instanceof ChildModeViewHolder)
				{
					ChildModeViewHolder vh = (ChildModeViewHolder) holder;
					// This block is bound by hand instead of through bindSwitch because it also
					// owns the nested option list; title and tag both come from getConfigValue of
					// the key.
					vh.title.setText(AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey()));
					vh.content.setText(AppManager.getInstance().getDeviceController().getItemDesc(item.getItemKey()));
					String tag = AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey());
					if (!TextUtils.isEmpty(tag))
					{
						vh.tag.setVisibility(View.VISIBLE);
						vh.tag.setText(tag);
						vh.tag.setTextColor(AppManager.getInstance().getDeviceController().getIntConfig(item.getItemKey()));
						ViewStyles.textBuilder(vh.tag).setRoundedColor(AppManager.getInstance().getDeviceController().getTagColor(item.getItemKey()), R.dimen.size_7);
					}
					else
					{
						vh.tag.setText("");
						vh.tag.setVisibility(View.INVISIBLE);
					}
					// The option list is filled only while child mode is on; when it is off the
					// list is hidden and keeps its old contents until it is next filled.
					boolean childModeOn = AppManager.getInstance().getDeviceController().getDeviceState().isChildModeOn();
					vh.setSwitchState(childModeOn);
					if (childModeOn)
					{
						ChildModeViewHolder.ChildModeOptionAdapter adapter = (ChildModeViewHolder.ChildModeOptionAdapter) vh.optionsList.getAdapter();
						vh.optionsList.setVisibility(View.VISIBLE);
						adapter.setOptions(AppManager.getInstance().getDeviceController().getDeviceState().getAppInfos());
						adapter.setSelectedIds(AppManager.getInstance().getDeviceController().getDeviceState().getChildModeBlockedIds());
						adapter.notifyDataSetChanged();
					}
					else
					{
						vh.optionsList.setVisibility(View.GONE);
					}
					vh.switchView.setOnClickListener(v -> onChildModeNewClick(vh, v));
				}
				break;
			}
			case "language":
			{
				if (holder instanceof TranslationViewHolder)
				{
					TranslationViewHolder vh = (TranslationViewHolder) holder;
					// current is the device's active language pair; the loop looks for the mapping
					// whose source and target codes and enterprise values all equal it.
					MappingEntry current = AppManager.getInstance().getDeviceController().getDeviceState().getSettingsInfo();
					ArrayList<MappingEntry> pairs = AppManager.getInstance().getDeviceController().getTranslationMappings();
					if (pairs == null || pairs.isEmpty())
					{
						// With no mappings the whole onBindViewHolder returns, leaving this row's
						// earlier texts and listeners in place.
						return;
					}

					OptionEntry source = null;
					OptionEntry target = null;
					for (MappingEntry pair : pairs)
					{
						if (pair.getSourceCode().equals(current.getSourceCode()) && pair.getSourceEnterprise().equals(current.getSourceEnterprise())
								&& pair.getTargetCode().equals(current.getTargetCode()) && pair.getTargetEnterprise().equals(current.getTargetEnterprise()))
						{
							source = new OptionEntry(pair.getSourceName(), pair.getSourceCode(), pair.getSourceEnterprise());
							target = new OptionEntry(pair.getTargetName(), pair.getTargetCode(), pair.getTargetEnterprise());
							break;
						}
					}
					// 当前语言对不在列表中时使用第一项
					if (source == null)
					{
						MappingEntry first = pairs.get(0);
						source = new OptionEntry(first.getSourceName(), first.getSourceCode(), first.getSourceEnterprise());
						target = new OptionEntry(first.getTargetName(), first.getTargetCode(), first.getTargetEnterprise());
					}
					vh.sourceView.setText(source.getName());
					vh.targetView.setText(target.getName());

					// 只有存在不同的源/目标语言时才可选择
					boolean sourceSelectable = false;
					boolean targetSelectable = false;
					// Compares the names of every later pair with the first pair's: pairs Chinese
					// to English and Chinese to Japanese make only the target side selectable, and
					// the loop stops early once both sides are.
					if (pairs.size() > 1)
					{
						MappingEntry first = pairs.get(0);
						for (int i = 1; i < pairs.size(); i++)
						{
							if (!first.getSourceName().equals(pairs.get(i).getSourceName()))
							{
								sourceSelectable = true;
							}
							if (!first.getTargetName().equals(pairs.get(i).getTargetName()))
							{
								targetSelectable = true;
							}
							if (sourceSelectable && targetSelectable)
							{
								break;
							}
						}
					}

					// The options are copied into final locals so the click lambdas can capture
					// them.
					final OptionEntry sourceOption = source;
					final OptionEntry targetOption = target;
					if (sourceSelectable)
					{
						vh.sourceArrow.setVisibility(View.VISIBLE);
						vh.sourceLayout.setOnClickListener(v -> showSourceLanguageDialog(sourceOption, targetOption, v));
					}
					else
					{
						vh.sourceArrow.setVisibility(View.GONE);
						// Clearing the listener matters because holders are reused: a row bound
						// earlier with choices would otherwise keep opening the dialog.
						vh.sourceLayout.setOnClickListener(null);
					}
					if (targetSelectable)
					{
						vh.targetArrow.setVisibility(View.VISIBLE);
						vh.targetLayout.setOnClickListener(v -> showTargetLanguageDialog(sourceOption, targetOption, v));
					}
					else
					{
						vh.targetArrow.setVisibility(View.GONE);
						vh.targetLayout.setOnClickListener(null);
					}
				}
				break;
			}
			case "call_auto_answer":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isAutoAnswerEnabled(), item.getItemKey(),
							resolveIconName("call_auto_answer", vh), v -> onCallAutoAnswerClick(vh, v));
				}
				break;
			}
			case "touch_switch":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isTouchSwitchOn(), item.getItemKey(),
							resolveIconName("touch_switch", vh), v -> onTouchSwitchClick(vh, v));
				}
				break;
			}
			case "arithmetic":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isArithmeticOn(), item.getItemKey(),
							resolveIconName("arithmetic", vh), v -> onArithmeticClick(vh, v));
				}
				break;
			}
			case "free_hint":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isFreeHintOn(), item.getItemKey(),
							resolveIconName("free_hint", vh), v -> onFreeHintClick(vh, v));
				}
				break;
			}
			case "device_real_time_state_v2":
			{
				if (holder instanceof DeviceStateDialogViewHolder)
				{
					DeviceStateDialogViewHolder vh = (DeviceStateDialogViewHolder) holder;
					// Offline shows device_function_offline; online shows the real-time state's
					// describe text, or device_default_state when that state or its text is
					// missing.
					if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
					{
						vh.stateView.setText(vh.itemView.getContext().getString(R.string.device_function_offline));
					}
					else
					{
						DisturbSetting state = AppManager.getInstance().getDeviceController().getDeviceState().getRealTimeState();
						if (state != null && !TextUtils.isEmpty(state.getDescribe()))
						{
							vh.stateView.setText(state.getDescribe());
						}
						else
						{
							vh.stateView.setText(vh.itemView.getContext().getString(R.string.device_default_state));
						}
					}
					Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
					// Glide loads the current device's avatar URL cropped to a circle, showing the
					// egg placeholder until it arrives.
					Glide.with(vh.itemView.getContext()).load(device.getAvatarUrl()).placeholder(R.drawable.common_ic_headimage_alphaegg).circleCrop().into(vh.iconView);
				}
				break;
			}
			case "arithmetic_server_v2":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isArithmeticServerOn(), item.getItemKey(),
							resolveIconName("arithmetic_server_v2", vh), v -> onArithmeticServerClick(vh, v));
				}
				break;
			}
			case "air_clean":
			{
				// The air cleaner grid reads everything from device state in its own adapter, so
				// binding only asks it to redraw all 13 cells.
				if (holder instanceof AirCleanerViewHolder)
				{
					((AirCleanerViewHolder) holder).adapter.notifyDataSetChanged();
				}
				break;
			}
			case "app_local_key_device":
			{
				if (holder instanceof DeviceCarouselViewHolder)
				{
					DeviceCarouselViewHolder vh = (DeviceCarouselViewHolder) holder;
					// Groups are gathered in a fixed order: child accounts, then families, then
					// one Bluetooth section. This order decides each device's flattened index and
					// which groups fill the side slots.
					List<DeviceGroup> groups = new ArrayList<>();
					groups.addAll(AppManager.getInstance().getFamilyController().getChildAccounts());
					groups.addAll(AppManager.getInstance().getFamilyController().getAllFamilies());
					groups.add(new BluetoothDeviceSection(AppManager.getInstance().getDeviceController().getBluetoothDevices().getValue()));

					// 去掉没有设备的分组，并汇总所有设备
					List<Device> devices = new ArrayList<>();
					// Empty groups are dropped while the devices are flattened, so every group
					// left has at least one device; the side slots below rely on that when they
					// read getDevices().get(0).
					Iterator<DeviceGroup> iterator = groups.iterator();
					while (iterator.hasNext())
					{
						DeviceGroup group = iterator.next();
						if (group.getDevices().isEmpty())
						{
							iterator.remove();
							continue;
						}
						devices.addAll(group.getDevices());
					}

					String currentDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
					int currentIndex;
					// A linear search for the current device id; if it is absent, the index falls
					// back to 0, the first device.
					for (currentIndex = 0; currentIndex < devices.size() && !devices.get(currentIndex).getDeviceId().equals(currentDeviceId); currentIndex++)
					{
					}
					if (currentIndex == devices.size())
					{
						currentIndex = 0;
					}

					// 当前设备所在分组及其后两个分组
					DeviceGroup currentGroup;
					DeviceGroup secondGroup;
					DeviceGroup thirdGroup;
					// Finds the group holding currentIndex from running totals of group sizes.
					// With groups of 2, 3 and 1 devices and currentIndex 3, the totals are 2,
					// which is not above 3, then 5, which is, so the second group is current.
					if (groups.size() > 0)
					{
						int groupIndex = 0;
						int deviceCount = 0;
						while (true)
						{
							if (groupIndex >= groups.size())
							{
								currentGroup = null;
								break;
							}
							currentGroup = groups.get(groupIndex);
							deviceCount += currentGroup.getDevices().size();
							if (deviceCount > currentIndex)
							{
								break;
							}
							groupIndex++;
						}
						if (currentGroup == null)
						{
							currentGroup = groups.get(0);
							groupIndex = 0;
						}
						// Side slots take the following groups in order and wrap with modulo. In
						// that example the first slot holds the third group, since (1 + 1) % 3 is
						// 2, and the second slot holds the first group, since (1 + 2) % 3 is 0.
						if (groups.size() >= 2)
						{
							secondGroup = groups.get((groupIndex + 1) % groups.size());
						}
						else
						{
							secondGroup = null;
						}
						if (groups.size() >= 3)
						{
							thirdGroup = groups.get((groupIndex + 2) % groups.size());
						}
						else
						{
							thirdGroup = null;
						}
					}
					else
					{
						currentGroup = null;
						thirdGroup = null;
						secondGroup = null;
					}

					// With no groups at all the account header is hidden, and the carousel then
					// uses the goneTopMargin set in DeviceCarouselViewHolder.
					if (currentGroup == null)
					{
						vh.binding.accountsLayout.setVisibility(View.GONE);
					}
					else
					{
						vh.binding.accountsLayout.setVisibility(View.VISIBLE);
						// For the Bluetooth section the arrow is hidden and, further down, its
						// click listener is cleared. Other groups hand their group id to Glide as
						// the image source.
						if (currentGroup instanceof BluetoothDeviceSection)
						{
							vh.binding.currentAccountArrow.setVisibility(View.GONE);
							vh.binding.currentAccountIcon.setImageResource(R.drawable.common_bluetooth_face);
						}
						else
						{
							vh.binding.currentAccountArrow.setVisibility(View.VISIBLE);
							Glide.with(vh.binding.currentAccountIcon).load(currentGroup.getGroupId()).circleCrop().into(vh.binding.currentAccountIcon);
						}
						vh.binding.currentAccountName.setText(currentGroup.getGroupName());
						// A group type of 0 hides both user labels; any other value is itself
						// written as the user count text.
						if (currentGroup.getGroupType() == 0)
						{
							vh.binding.currentAccountUser.setVisibility(View.GONE);
							vh.binding.currentAccountUserCount.setVisibility(View.GONE);
						}
						else
						{
							vh.binding.currentAccountUser.setVisibility(View.VISIBLE);
							vh.binding.currentAccountUserCount.setVisibility(View.VISIBLE);
							vh.binding.currentAccountUserCount.setText(String.valueOf(currentGroup.getGroupType()));
						}
						vh.binding.currentAccountDeviceCount.setText(String.valueOf(currentGroup.getDevices().size()));
						// Child account groups open their account page on a child background.
						// Family groups open family info and show the user's role only when their
						// group type is 2. Any other group gets the Bluetooth background and no
						// click.
						if (currentGroup instanceof UserProfile)
						{
							String childId = ((UserProfile) currentGroup).getChildId();
							vh.binding.currentAccountBg.setImageResource(R.drawable.common_ic_mine_child_account_bg);
							vh.binding.currentAccountLayout.setOnClickListener(v -> openChildAccount(childId, v));
							vh.binding.currentAccountRole.setVisibility(View.GONE);
						}
						else if (currentGroup instanceof FamilyDetail)
						{
							FamilyDetail family = (FamilyDetail) currentGroup;
							String familyId = family.getFamilyId();
							vh.binding.currentAccountBg.setImageDrawable(null);
							vh.binding.currentAccountLayout.setOnClickListener(v -> openFamilyInfo(familyId, v));
							if (family.getGroupType() == 2)
							{
								vh.binding.currentAccountRole.setVisibility(View.VISIBLE);
								FamilyRole role = AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyId);
								vh.binding.currentAccountRole.setText(role.string(vh.itemView.getContext()));
							}
							else
							{
								vh.binding.currentAccountRole.setVisibility(View.GONE);
							}
						}
						else
						{
							vh.binding.currentAccountBg.setImageResource(R.drawable.common_ic_mine_bluetooth_device_bg);
							vh.binding.currentAccountLayout.setOnClickListener(null);
							vh.binding.currentAccountRole.setVisibility(View.GONE);
						}
						if (secondGroup == null)
						{
							vh.binding.account1Layout.setVisibility(View.GONE);
						}
						else
						{
							if (secondGroup instanceof BluetoothDeviceSection)
							{
								vh.binding.account1Icon.setImageResource(R.drawable.common_bluetooth_face);
							}
							else
							{
								Glide.with(vh.binding.account1Icon).load(secondGroup.getGroupId()).circleCrop().into(vh.binding.account1Icon);
							}
							vh.binding.account1Layout.setVisibility(View.VISIBLE);
							// Reading device 0 relies on the empty groups removed above; clicking
							// switches straight to that device.
							String deviceId = secondGroup.getDevices().get(0).getDeviceId();
							vh.binding.account1Layout.setOnClickListener(v -> onSecondGroupClick(deviceId, v));
						}
						if (thirdGroup == null)
						{
							vh.binding.account2Layout.setVisibility(View.GONE);
						}
						else
						{
							if (thirdGroup instanceof BluetoothDeviceSection)
							{
								vh.binding.account2Icon.setImageResource(R.drawable.common_bluetooth_face);
							}
							else
							{
								Glide.with(vh.binding.account2Icon).load(thirdGroup.getGroupId()).circleCrop().into(vh.binding.account2Icon);
							}
							vh.binding.account2Layout.setVisibility(View.VISIBLE);
							String deviceId = thirdGroup.getDevices().get(0).getDeviceId();
							vh.binding.account2Layout.setOnClickListener(v -> onThirdGroupClick(deviceId, v));
						}
						// The more icon appears only when some group has no slot, that is with
						// four or more groups.
						if (groups.size() >= 4)
						{
							vh.binding.accountMore.setVisibility(View.VISIBLE);
						}
						else
						{
							vh.binding.accountMore.setVisibility(View.GONE);
						}
					}

					// The carousel gets the same flattened list, so its positions match
					// currentIndex and the indexes the scroll listener reads.
					vh.carouselAdapter.setDevices(devices);
					vh.carouselAdapter.notifyDataSetChanged();
					// The old listener is removed before a new one is added because each listener
					// captures this bind's devices and selectedIndex; listeners kept from earlier
					// binds would switch using stale lists.
					vh.binding.devices.removeOnScrollListener(vh.scrollListener);
					final int selectedIndex = currentIndex;
					vh.binding.devices.addOnScrollListener(vh.scrollListener = new RecyclerView.OnScrollListener()
					{
						// scrolled is set only by real movement, so an idle event with no movement
						// before it does not switch devices.
						boolean scrolled = false;

						@Override
						public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
						{
							super.onScrollStateChanged(recyclerView, newState);
							// 滑动停止并对齐后切换到可见的设备
							if (newState == 0 && this.scrolled)
							{
								this.scrolled = false;
								RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
								if (layoutManager == null)
								{
									return;
								}
								View snapView = vh.snapHelper.findSnapView(layoutManager);
								if (snapView == null)
								{
									return;
								}
								// A zero distance on both axes means the snap has settled. Only
								// then is the first fully visible card read, and a position other
								// than the bound selectedIndex switches the current device.
								int[] distance = vh.snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
								if (distance != null && distance.length == 2 && distance[0] == 0 && distance[1] == 0
										&& layoutManager instanceof LinearLayoutManager)
								{
									int visiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
									if (visiblePosition >= 0 && visiblePosition != selectedIndex)
									{
										AppManager.getInstance().getDeviceController().switchDevice(devices.get(visiblePosition).getDeviceId());
									}
								}
							}
						}

						@Override
						public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
						{
							super.onScrolled(recyclerView, dx, dy);
							if (dx != 0 || dy != 0)
							{
								this.scrolled = true;
							}
						}
					});
					// Jumps the carousel to the current device with sidePadding as the offset, the
					// same size_25 gap the decoration places before the first card.
					if (vh.binding.devices.getLayoutManager() instanceof LinearLayoutManager)
					{
						((LinearLayoutManager) vh.binding.devices.getLayoutManager()).scrollToPositionWithOffset(currentIndex, vh.sidePadding);
					}
				}
				break;
			}
			case "sim_card":
			{
				if (holder instanceof SimCardViewHolder)
				{
					SimCardViewHolder vh = (SimCardViewHolder) holder;
					// Title and tag both read getConfigValue of the item key; the card number and
					// end date come from device state through their format strings.
					vh.binding.tvItemTitle.setText(AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey()));
					String tag = AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey());
					if (!TextUtils.isEmpty(tag))
					{
						vh.binding.tvItemTag.setVisibility(View.VISIBLE);
						vh.binding.tvItemTag.setText(tag);
						vh.binding.tvItemTag.setTextColor(AppManager.getInstance().getDeviceController().getIntConfig(item.getItemKey()));
						ViewStyles.textBuilder(vh.binding.tvItemTag).setRoundedColor(AppManager.getInstance().getDeviceController().getTagColor(item.getItemKey()), R.dimen.size_7);
					}
					else
					{
						vh.binding.tvItemTag.setText("");
						vh.binding.tvItemTag.setVisibility(View.INVISIBLE);
					}
					DeviceStateController state = AppManager.getInstance().getDeviceController().getDeviceState();
					vh.binding.tvItemCardNumber.setText(vh.itemView.getContext().getString(R.string.card_number_is_x, state.getSimCardNumber()));
					vh.binding.tvItemEndDate.setText(vh.itemView.getContext().getString(R.string.end_date_is_x, state.getSimEndDate()));
				}
				break;
			}
			case "auto_play_chat_msg":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isAutoPlayChatMsgOn(), item.getItemKey(),
							resolveIconName("auto_play_chat_msg", vh), v -> onAutoPlayChatMsgClick(vh, v));
				}
				break;
			}
			case "slience_shutdown":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isSilenceShutdownOn(), item.getItemKey(),
							resolveIconName("slience_shutdown", vh), v -> onSilenceShutdownClick(vh, v));
				}
				break;
			}
			case "idle_poweroff":
			{
				// idle_poweroff passes getNightModeSummary as the summary, so whole rows show the
				// minutes as content and half or quarter rows show them as title; the click opens
				// the seconds picker.
				bindEntrance(holder, resolveIconName("idle_poweroff", holder), AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey()),
						getNightModeSummary(item.getItemKey()), AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey()),
						AppManager.getInstance().getDeviceController().getTagColor(item.getItemKey()),
						AppManager.getInstance().getDeviceController().getIntConfig(item.getItemKey()), getSubtitle(item.getItemKey()), false,
						v -> onIdlePowerOffClick(item, v));
				break;
			}
			case "lamp_indicator_list":
			{
				// The lamp list row is an entrance, not a switch: clicking it opens the dialog of
				// lamp option switches.
				bindSimpleEntrance(holder, resolveIconName("lamp_indicator_list", holder), item.getItemKey(), v -> onLampIndicatorListClick(v));
				break;
			}
			case "poweroff_v2":
			{
				// The static timer is cancelled first, so at most one power-off countdown runs
				// even when this row is rebound or another adapter binds it.
				cancelPowerOffTimer();
				// getCountdownRemaining is in milliseconds; it serves directly as the
				// CountDownTimer length, ticking every 1000 ms.
				long timeRemaining = AppManager.getInstance().getDeviceController().getDeviceState().getCountdownRemaining();
				if (timeRemaining > 0)
				{
					countDownTimer = new CountDownTimer(timeRemaining, 1000)
					{
						@Override
						public void onFinish()
						{
							// 倒计时结束恢复标题
							if (holder instanceof WholeEntranceViewHolder)
							{
								((WholeEntranceViewHolder) holder).titleView.setText(AppManager.getInstance().getDeviceController().getConfigValue("poweroff_v2"));
							}
							else if (holder instanceof HalfEntranceViewHolder)
							{
								((HalfEntranceViewHolder) holder).titleView.setText(AppManager.getInstance().getDeviceController().getConfigValue("poweroff_v2"));
							}
							else if (holder instanceof QuarterEntranceViewHolder)
							{
								((QuarterEntranceViewHolder) holder).titleView.setText(AppManager.getInstance().getDeviceController().getConfigValue("poweroff_v2"));
							}
						}

						@Override
						public void onTick(long millisUntilFinished)
						{
							// 125000 ms left gives 125 s, shown as 2 minutes and 5 seconds;
							// 7260000 ms gives 121 minutes, which is capped to 120 and 0 with a
							// plus suffix argument.
							long secondsUntilFinished = millisUntilFinished / 1000;
							int minutes = (int) (secondsUntilFinished / 60);
							int seconds = (int) (secondsUntilFinished % 60);
							String value;
							if (minutes >= 120)
							{
								value = String.format(holder.itemView.getContext().getString(R.string.format_mm_ss), 120, 0, "+");
							}
							else
							{
								value = String.format(holder.itemView.getContext().getString(R.string.format_mm_ss), minutes, seconds, "");
							}
							// Writes where bindEntrance put the summary: the content line for
							// whole rows, the title for half and quarter rows.
							if (holder instanceof WholeEntranceViewHolder)
							{
								((WholeEntranceViewHolder) holder).contentView.setText(value);
							}
							else if (holder instanceof HalfEntranceViewHolder)
							{
								((HalfEntranceViewHolder) holder).titleView.setText(value);
							}
							else if (holder instanceof QuarterEntranceViewHolder)
							{
								((QuarterEntranceViewHolder) holder).titleView.setText(value);
							}
						}
					}.start();
					// timerHolder records the row the timer writes into, so onViewRecycled stops
					// it when that row is reused.
					timerHolder = holder;
				}
				String remainingText;
				// The same text is computed once here for the first draw: 5400000 ms gives 90
				// minutes and 0 seconds.
				if (timeRemaining > 0)
				{
					long secondsRemaining = timeRemaining / 1000;
					int minutes = (int) (secondsRemaining / 60);
					int seconds = (int) (secondsRemaining % 60);
					remainingText = minutes >= 120
							? String.format(holder.itemView.getContext().getString(R.string.format_mm_ss), 120, 0, "+")
							: String.format(holder.itemView.getContext().getString(R.string.format_mm_ss), minutes, seconds, "");
				}
				else
				{
					remainingText = null;
				}
				String iconName = resolveIconName("poweroff_v2", holder);
				String title = AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey());
				String tag = AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey());
				int tagBackgroundColor = AppManager.getInstance().getDeviceController().getTagColor(item.getItemKey());
				int tagTextColor = AppManager.getInstance().getDeviceController().getIntConfig(item.getItemKey());
				// While a countdown runs, the remaining text is both the summary and the content;
				// otherwise the summary is null and the content falls back to the item
				// description.
				String content = TextUtils.isEmpty(remainingText) ? AppManager.getInstance().getDeviceController().getItemDesc(item.getItemKey()) : remainingText;
				bindEntrance(holder, iconName, title, remainingText, tag, tagBackgroundColor, tagTextColor, content, false, v -> onPowerOffTimerClick(v));
				break;
			}
			case "child_lock":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isChildLockOn(), item.getItemKey(),
							resolveIconName("child_lock", vh), v -> onChildLockClick(vh, v));
				}
				break;
			}
			case "child_mode":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isChildModeOn(), item.getItemKey(),
							resolveIconName("child_mode", vh), v -> onChildModeClick(vh, v));
				}
				break;
			}
			case "magic_sound":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isMagicSoundOn(), item.getItemKey(),
							resolveIconName("magic_sound", vh), v -> onMagicSoundClick(vh, v));
				}
				break;
			}
			case "traffic_control":
			{
				bindSimpleEntrance(holder, resolveIconName("traffic_control", holder), item.getItemKey(), v -> onTrafficControlClick(v));
				break;
			}
			case "wake_sensitivity":
			{
				if (holder instanceof BaseSwitchViewHolder)
				{
					BaseSwitchViewHolder vh = (BaseSwitchViewHolder) holder;
					bindSimpleSwitch(vh, AppManager.getInstance().getDeviceController().getDeviceState().isWakeSensitivityOn(), item.getItemKey(),
							resolveIconName("wake_sensitivity", vh), v -> onWakeSensitivityClick(vh, v));
				}
				break;
			}
			default:
			{
				// 有子目录的条目打开子目录页面
				if (item.getSubGroups() != null && !item.getSubGroups().isEmpty())
				{
					// A quarter holder always gets a vital icon and any other holder gets
					// getItemIconName; only an empty name triggers walking the sub-groups to
					// collect tiled leaf icons.
					String iconName = resolveIconName(item.getItemKey(), holder);
					ArrayList<String> leafIcons;
					if (TextUtils.isEmpty(iconName))
					{
						leafIcons = new ArrayList<>();
						collectLeafItems(item.getSubGroups(), leafIcons);
					}
					else
					{
						leafIcons = null;
					}
					// Group entrances pass a null tag and zero colors, so no tag is drawn, and
					// their click opens the sub-group screen.
					bindGroupEntrance(holder, AppManager.getInstance().getDeviceController().getConfigValue(item.getItemKey()), null, 0, 0,
							AppManager.getInstance().getDeviceController().getItemDesc(item.getItemKey()), iconName, leafIcons, false,
							v -> openSubGroup(item, v));
					break;
				}
				// Holders that are not one of the five entrance types stop here and receive no
				// binding.
				if (!(holder instanceof WholeEntranceViewHolder) && !(holder instanceof EntranceStyle1ViewHolder) && !(holder instanceof EntranceStyle2ViewHolder)
						&& !(holder instanceof HalfEntranceViewHolder) && !(holder instanceof QuarterEntranceViewHolder))
				{
					break;
				}
				// Argument order matters: getDescription fills the tag text, getTextColor the tag
				// background, getBackgroundColor the tag text color and getSubtitle the content,
				// while hasUnreadBadge drives the notification dot.
				bindEntrance(holder, resolveIconName(item.getItemKey(), holder), resolveTitle(item.getItemKey()), getNightModeSummary(item.getItemKey()),
						getDescription(item.getItemKey()), getTextColor(item.getItemKey()), getBackgroundColor(item.getItemKey()), getSubtitle(item.getItemKey()),
						hasUnreadBadge(item.getItemKey()), createClickListener(item.getItemKey()));
				break;
			}
		}
	}

	@NonNull
	@Override
	public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Maps view type codes to holders: 1000 to 1004 are the whole-width entrance and switch
		// styles, 2000 and 2001 half, 3000 and 3001 quarter, and 4000 to 4008 the special blocks;
		// any other code gets UnsupportedItemViewHolder.
		switch (viewType)
		{
			case 1000:
				return new WholeEntranceViewHolder(parent);
			case 1001:
				return new WholeSwitchViewHolder(parent);
			case 1002:
				return new EntranceStyle1ViewHolder(parent);
			case 1003:
				return new EntranceStyle2ViewHolder(parent);
			case 1004:
				return new WholeSwitchStyle1ViewHolder(parent);
			case 2000:
				return new HalfEntranceViewHolder(parent);
			case 2001:
				return new HalfSwitchViewHolder(parent);
			case 3000:
				return new QuarterEntranceViewHolder(parent);
			case 3001:
				return new QuarterSwitchViewHolder(parent);
			case 4000:
				return new DeviceCarouselViewHolder(parent);
			case 4003:
				return new TranslationViewHolder(parent);
			case 4004:
				return new AirCleanerViewHolder(parent);
			case 4006:
				return new DeviceStateDialogViewHolder(parent);
			case 4007:
				return new ChildModeViewHolder(parent);
			case 4008:
				return new SimCardViewHolder(parent);
			default:
				return new UnsupportedItemViewHolder(parent);
		}
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerViewSkinViewHolder holder)
	{
		// Compares by identity with timerHolder: only recycling the row the countdown writes into
		// stops it, and recycling any other row leaves the timer running.
		super.onViewRecycled(holder);
		// 回收持有定时关机倒计时的条目时停止倒计时
		if (holder == timerHolder)
		{
			cancelPowerOffTimer();
		}
	}

	/**
	 * Child mode row with a nested list of app options. Field initializers run after the super
	 * constructor has inflated item_child_mode, so findViewById works there. The constructor then
	 * attaches a vertical LinearLayoutManager and a ChildModeOptionAdapter that the bind code
	 * casts back and fills.
	 */
	class ChildModeViewHolder extends BaseSwitchViewHolder
	{
		private final ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
		private final ImageView switchView = (ImageView) itemView.findViewById(R.id.iv_item_switch);
		private final TextView title = (TextView) itemView.findViewById(R.id.tv_item_title);
		private final TextView content = (TextView) itemView.findViewById(R.id.tv_item_content);
		private final TextView tag = (TextView) itemView.findViewById(R.id.tv_item_tag);
		private final RecyclerView optionsList = (RecyclerView) itemView.findViewById(R.id.recycler_view);

		public ChildModeViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_child_mode);
			optionsList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
			optionsList.setAdapter(new ChildModeOptionAdapter());
		}

		@Override
		protected void onSkinChanged(Context context)
		{
			super.onSkinChanged(context);
			// Styles the background, the fixed children mode icon, both texts and a rounded
			// background for the option list; super first applies the switch's on and off images.
			ViewStyles.setSolidBackground(this.itemView, "color_bg_5");
			ViewStyles.setImageFromResource(context, this.iconView, "ic_children_mode");
			ViewStyles.setTextColorAndSize(this.title, "text_size_cell_4", "text_color_cell_1");
			ViewStyles.setTextColorAndSize(this.content, "text_size_cell_6", "text_color_cell_2");
			ViewStyles.applyRoundedBackground(this.optionsList, "color_bg_6", "radius_view_1");
		}

		@Override
		public ImageView getSwitchIcon()
		{
			return this.switchView;
		}

		@Override
		protected String getOffIconName()
		{
			return "ic_switch_off";
		}

		@Override
		protected String getOnIconName()
		{
			return "ic_switch_on";
		}

		/**
		 * Keeps its own copies of the app options and selected ids: setOptions and setSelectedIds
		 * clear and then copy, so later changes to the caller's lists do not reach this adapter.
		 */
		private class ChildModeOptionAdapter extends RecyclerView.Adapter<ChildModeOptionAdapter.ChildModeOptionViewHolder>
		{
			private final ArrayList<AppInfo> options = new ArrayList<AppInfo>();
			private final ArrayList<Integer> selectedIds = new ArrayList<Integer>();

			private void onOptionClick(ChildModeOptionViewHolder vh, AppInfo childModeData, View v)
			{
				// The selection is copied before editing, so the stored list changes only through
				// setSelectedIds below.
				ArrayList<Integer> before = new ArrayList<Integer>(selectedIds);
				// The checkbox's selected state before the click decides the direction: an
				// unselected option adds its id unless already present, a selected one removes it.
				boolean isSelected = vh.checkBox.isSelected();
				vh.checkBox.setSelected(!isSelected);
				if (isSelected)
				{
					if (before.contains(childModeData.getId()))
					{
						// remove is given an Integer object so ArrayList removes by value; passing
						// the int id would remove by index, so id 7 would drop the eighth element
						// instead.
						before.remove(Integer.valueOf(childModeData.getId()));
					}
				}
				else if (!before.contains(childModeData.getId()))
				{
					before.add(childModeData.getId());
				}
				// The local list is updated before the request, then the whole new list is sent;
				// if the request fails, the outer rebind resets the ids from device state while
				// child mode is on.
				setSelectedIds(before);
				updateChildModeOptions(before);
			}

			@Override
			public void onBindViewHolder(@NonNull ChildModeOptionViewHolder vh, int i)
			{
				vh.updateSkin();
				AppInfo option = this.options.get(i);
				vh.nameView.setText(option.getAppName());
				// When device state says to use app defaults, each checkbox follows the option's
				// own enabled flag and selectedIds is ignored.
				if (AppManager.getInstance().getDeviceController().getDeviceState().usesAppDefaults())
				{
					vh.checkBox.setSelected(option.getEnabled());
				}
				else
				{
					vh.checkBox.setSelected(this.selectedIds.contains(option.getId()));
				}
				vh.checkBox.setOnClickListener(v -> this.onOptionClick(vh, option, v));
			}

			@NonNull
			@Override
			public ChildModeOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
			{
				return new ChildModeOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_mode_option, parent, false));
			}

			public void setSelectedIds(ArrayList<Integer> selectedIds)
			{
				this.selectedIds.clear();
				this.selectedIds.addAll(selectedIds);
			}

			public void setOptions(ArrayList<AppInfo> options)
			{
				this.options.clear();
				this.options.addAll(options);
			}

			@Override
			public int getItemCount()
			{
				return this.options.size();
			}

			class ChildModeOptionViewHolder extends RecyclerViewSkinViewHolder
			{

				private final ImageView checkBox;
				private final TextView nameView;

				public ChildModeOptionViewHolder(View itemView)
				{
					super(itemView);
					this.checkBox = (ImageView) itemView.findViewById(R.id.iv_item_check_box);
					this.nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
				}

				@Override
				protected void onSkinChanged(Context context)
				{
					ViewStyles.imageBuilder(this.checkBox).setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");
					ViewStyles.setTextColorAndSize(this.nameView, "text_size_cell_5", "text_color_cell_1");
				}
			}
		}
	}

	/**
	 * SIM card block bound through ItemSimCardBinding; the binding field is initialised after the
	 * super constructor inflates item_sim_card, so itemView is already set.
	 */
	private class SimCardViewHolder extends RecyclerViewSkinViewHolder
	{
		private final ItemSimCardBinding binding = ItemSimCardBinding.bind(this.itemView);

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.viewBuilder(this.itemView).setFillColor("color_cell_1");
			ViewStyles.imageBuilder(this.binding.ivItemIcon).loadImage("ic_sim_card");
			ViewStyles.textBuilder(this.binding.tvItemTitle).setTextColorByName("text_color_3");
			ViewStyles.textBuilder(this.binding.tvItemCardNumber).setTextColorByName("text_color_5");
			ViewStyles.textBuilder(this.binding.tvItemEndDate).setTextColorByName("text_color_5");
		}

		private SimCardViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_sim_card);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 10);
		}
	}

	/**
	 * Whole-width switch row. Its views are looked up after super inflates the layout, and
	 * super.onSkinChanged applies the on and off images to switchView before the text colors are
	 * set.
	 */
	private class WholeSwitchViewHolder extends BaseSwitchViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final ImageView switchView;
		private final TextView titleView;
		private final TextView contentView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			super.onSkinChanged(context);
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
			ViewStyles.setTextColorStyle(this.contentView, "text_color_5");
		}

		@Override
		public ImageView getSwitchIcon()
		{
			return this.switchView;
		}

		private WholeSwitchViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_whole_switch);
			// applyItemWidth gets 1 here, the same value every whole-width holder passes.
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 1);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.switchView = (ImageView) this.itemView.findViewById(R.id.iv_item_switch);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.contentView = (TextView) this.itemView.findViewById(R.id.tv_item_content);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}

		@Override
		protected String getOffIconName()
		{
			return "ic_switch_off";
		}

		@Override
		protected String getOnIconName()
		{
			return "ic_switch_on";
		}
	}

	/**
	 * Matches WholeSwitchViewHolder in fields and behaviour, differing only in its layout;
	 * onCreateViewHolder builds it for view type 1004.
	 */
	private class WholeSwitchStyle1ViewHolder extends BaseSwitchViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final ImageView switchView;
		private final TextView titleView;
		private final TextView contentView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			super.onSkinChanged(context);
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
			ViewStyles.setTextColorStyle(this.contentView, "text_color_5");
		}

		@Override
		public ImageView getSwitchIcon()
		{
			return this.switchView;
		}

		private WholeSwitchStyle1ViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_whole_switch_style_1);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 1);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.switchView = (ImageView) this.itemView.findViewById(R.id.iv_item_switch);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.contentView = (TextView) this.itemView.findViewById(R.id.tv_item_content);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}

		@Override
		protected String getOffIconName()
		{
			return "ic_switch_off";
		}

		@Override
		protected String getOnIconName()
		{
			return "ic_switch_on";
		}
	}

	/**
	 * Half-width switch row without a content line, so bindSwitch writes any summary into its
	 * title.
	 */
	private class HalfSwitchViewHolder extends BaseSwitchViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final ImageView switchView;
		private final TextView titleView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			super.onSkinChanged(context);
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
		}

		@Override
		public ImageView getSwitchIcon()
		{
			return this.switchView;
		}

		private HalfSwitchViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_half_switch);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 2);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.switchView = (ImageView) this.itemView.findViewById(R.id.iv_item_switch);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}

		@Override
		protected String getOffIconName()
		{
			return "ic_switch_off";
		}

		@Override
		protected String getOnIconName()
		{
			return "ic_switch_on";
		}
	}

	/**
	 * Quarter-width switch whose item icon is also the switch image. onText and offText hold icon
	 * names set by bindSwitch through setIconNames. Its onSkinChanged styles only the title and
	 * does not call the base version.
	 */
	private class QuarterSwitchViewHolder extends BaseSwitchViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final TextView titleView;
		private final TextView tagView;
		private String onText;
		private String offText;

		private void setIconNames(String onText, String offText)
		{
			this.onText = onText;
			this.offText = offText;
		}

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
		}

		@Override
		protected ImageView getSwitchIcon()
		{
			return this.iconView;
		}

		@Override
		protected String getOffIconName()
		{
			return this.offText;
		}

		@Override
		protected String getOnIconName()
		{
			return this.onText;
		}

		private QuarterSwitchViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_quarter_switch);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 4);
			ViewStyles.applyBackgroundTint(this.itemView);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}
	}

	/**
	 * Whole-width entrance with icon, notification dot, arrow, title, content and tag. The
	 * background tint is applied once in the constructor, while onSkinChanged restyles the texts
	 * and the arrow image.
	 */
	private class WholeEntranceViewHolder extends RecyclerViewSkinViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final ImageView arrowView;
		private final TextView titleView;
		private final TextView contentView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
			ViewStyles.setTextColorStyle(this.contentView, "text_color_5");
			ViewStyles.setImageFromResource(context, this.arrowView, "ic_right_arrow");
		}

		private WholeEntranceViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_whole_entrance);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 1);
			ViewStyles.applyBackgroundTint(this.itemView);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.arrowView = (ImageView) this.itemView.findViewById(R.id.iv_item_arrow);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.contentView = (TextView) this.itemView.findViewById(R.id.tv_item_content);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}
	}

	/**
	 * Whole-width entrance without icon or notification dot; bindEntrance skips icon work for it
	 * and shows its arrow only when a listener is given.
	 */
	private class EntranceStyle1ViewHolder extends RecyclerViewSkinViewHolder
	{
		private final ImageView arrowView;
		private final TextView titleView;
		private final TextView contentView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
			ViewStyles.setTextColorStyle(this.contentView, "text_color_5");
			ViewStyles.setImageFromResource(context, this.arrowView, "ic_right_arrow");
		}

		private EntranceStyle1ViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_whole_entrance_style_1);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 1);
			ViewStyles.applyBackgroundTint(this.itemView);
			this.arrowView = (ImageView) this.itemView.findViewById(R.id.iv_item_arrow);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.contentView = (TextView) this.itemView.findViewById(R.id.tv_item_content);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}
	}

	/**
	 * Same views as WholeEntranceViewHolder, inflated from a different layout.
	 */
	private class EntranceStyle2ViewHolder extends RecyclerViewSkinViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final ImageView arrowView;
		private final TextView titleView;
		private final TextView contentView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
			ViewStyles.setTextColorStyle(this.contentView, "text_color_5");
			ViewStyles.setImageFromResource(context, this.arrowView, "ic_right_arrow");
		}

		private EntranceStyle2ViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_whole_entrance_style_2);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 1);
			ViewStyles.applyBackgroundTint(this.itemView);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.arrowView = (ImageView) this.itemView.findViewById(R.id.iv_item_arrow);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.contentView = (TextView) this.itemView.findViewById(R.id.tv_item_content);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}
	}

	/**
	 * Half-width entrance with icon, dot, title and tag; bindEntrance writes any summary into its
	 * title.
	 */
	private class HalfEntranceViewHolder extends RecyclerViewSkinViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final TextView titleView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
		}

		private HalfEntranceViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_half_entrance);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 2);
			ViewStyles.applyBackgroundTint(this.itemView);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}
	}

	/**
	 * Quarter-width entrance; resolveIconName gives it names from the vital table, and a shown
	 * notification dot hides its tag.
	 */
	private class QuarterEntranceViewHolder extends RecyclerViewSkinViewHolder
	{
		private final ImageView iconView;
		private final ImageView notificationView;
		private final TextView titleView;
		private final TextView tagView;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
		}

		private QuarterEntranceViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_quarter_entrance);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 4);
			ViewStyles.applyBackgroundTint(this.itemView);
			this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_item_icon);
			this.notificationView = (ImageView) this.itemView.findViewById(R.id.iv_item_notification);
			this.titleView = (TextView) this.itemView.findViewById(R.id.tv_item_title);
			this.tagView = (TextView) this.itemView.findViewById(R.id.tv_item_tag);
		}
	}

	/**
	 * Lists the lamp options in the dialog. The list is fetched once in the constructor and may be
	 * null, which getItemCount reports as 0 rows.
	 */
	private class SwitchListAdapter extends ListDialog.Adapter<SwitchViewHolder>
	{
		private final ArrayList<ConfigOption> options;

		private SwitchListAdapter()
		{
			this.options = AppManager.getInstance().getDeviceController().getDeviceState().getLampOptions();
		}

		private void onOptionClick(ConfigOption option, View v)
		{
			// getActivity may return null; sendOption then still sends the request, just without
			// loading or dialogs.
			this.sendOption(DeviceFragmentItemsAdapter.this.getActivity(), option);
		}

		private void sendOption(final BaseActivity baseActivity, final ConfigOption option)
		{
			BaseApiRequest apiRequest = new BaseApiRequest();

			if (baseActivity != null && !baseActivity.isFinishingOrDestroyed())
			{
				apiRequest.bindToActivity(baseActivity, new PendingTask()
				{
					@Override
					public void doWork()
					{
						if (apiRequest.state == OurRequest.ResRequestState.Getting)
						{
							baseActivity.showLoading();
						}
						else if (apiRequest.isFinished())
						{
							baseActivity.hideLoading();

							if (apiRequest.retryCount == 0)
							{
								// On success the list is redrawn, even offline after the Wi-Fi
								// hint. The switches were not flipped locally, so on failure only
								// the hint dialog appears and rows keep their drawn state.
								if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
								{
									DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
								}
								SwitchListAdapter.this.notifyDataSetChanged();
							}
							else
							{
								DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
							}
						}
					}
				});
			}

			AppManager.getInstance().getDeviceController().sendToggledSettings(apiRequest, option);
		}

		@Override
		public void onBindViewHolder(@NonNull final SwitchViewHolder vh, int index)
		{
			vh.updateSkin();
			// The checked state comes only from the option's isDefaultValue; a click does not
			// change it locally, so it changes only when a rebind reads new option values.
			ConfigOption configOption = this.options.get(index);
			vh.titleText.setText(configOption.getName());
			vh.switchIcon.setOnClickListener(v -> this.onOptionClick(configOption, v));

			vh.setChecked(configOption.isDefaultValue());
		}

		@NonNull
		@Override
		public SwitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return new SwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false));
		}

		@Override
		public int getItemCount()
		{
			if (this.options == null)
			{
				return 0;
			}
			return this.options.size();
		}
	}

	/**
	 * Real-time state bubble beside the device avatar. It is a static class, so it reaches no
	 * adapter state; its content is set in onBindViewHolder's device_real_time_state_v2 branch.
	 */
	private static class DeviceStateDialogViewHolder extends RecyclerViewSkinViewHolder
	{
		private final ImageView iconView;
		private final ImageView decorationView;
		private final TextView stateView;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setBackgroundByName(context, this.itemView, "video_call_bg_landscape");

			ViewStyles.setImageFromResource(context, this.decorationView, "ic_icon_decoration");
			ViewStyles.setBackgroundByName(context, this.stateView, "ic_device_status_dialog_box");
			ViewStyles.setTextColorAndSize(this.stateView, "text_size_label_6", "text_color_2");
		}

		private DeviceStateDialogViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_real_time_state);

			this.iconView = this.itemView.findViewById(R.id.iv_device_icon);
			this.decorationView = this.itemView.findViewById(R.id.iv_device_icon_decoration);
			this.stateView = this.itemView.findViewById(R.id.tv_real_time_state);
		}
	}

	/**
	 * Air cleaner block: a 4-column vertical StaggeredGridLayoutManager over AirCleanerAdapter's
	 * 13 fixed cells, plus a decoration for gaps and dividers. refreshTimer belongs to this holder
	 * and drives the timer cell's countdown.
	 */
	private class AirCleanerViewHolder extends RecyclerViewSkinViewHolder
	{
		private final RecyclerView recyclerView;
		private final RecyclerView.Adapter adapter;
		private CountDownTimer refreshTimer;

		@Override
		protected void onSkinChanged(Context context)
		{
			// A skin change also redraws every cell, so icons and colors pick up the new skin.
			ViewStyles.setSolidBackground(recyclerView, "color_cell_1");
			adapter.notifyDataSetChanged();
		}

		private AirCleanerViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_air_cleaner);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 10);
			recyclerView = itemView.findViewById(R.id.rv_content);
			recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
			// The decoration gets the span count and a size_25 pixel length, which onDraw uses as
			// each vertical divider's length.
			recyclerView.addItemDecoration(new AirCleanerItemDecoration(4, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_25)));

			adapter = new AirCleanerAdapter();
			recyclerView.setAdapter(adapter);
		}

		/**
		 * Adds gaps under the info and function cells and draws vertical dividers between info
		 * cells; the full-span banner and location cells get zero offsets.
		 */
		private class AirCleanerItemDecoration extends RecyclerView.ItemDecoration
		{
			private final int spanCount;
			private final int dividerSize;

			private AirCleanerItemDecoration(int spanCount, int dividerSize)
			{
				this.spanCount = spanCount;
				this.dividerSize = dividerSize;
			}

			/**
			 * 信息条目和功能条目在所在区域内的列下标，其他条目返回 -1。
			 * 区域从前一类型的最早出现位置之后开始计算。
			 */
			private int getColumnIndex(RecyclerView parent, View view)
			{
				// The loop runs down to position 0 and keeps overwriting, so the earliest cell of
				// the previous type wins. Info cells (type 2) count from the location cell at 1:
				// cell 4 gives (4 - 1 - 1) % 4 = 2. Function cells count from the first info cell
				// at 2: cell 6 gives (6 - 2 - 1) % 4 = 3 and cell 8 gives 1. The timer cell and
				// the rest return -1.
				int itemPosition = parent.getChildAdapterPosition(view);
				int viewType = parent.getAdapter().getItemViewType(itemPosition);
				int columnIndex = -1;

				if (viewType == AirCleanerAdapter.TYPE_INFO || viewType == AirCleanerAdapter.TYPE_FUNCTION)
				{
					for (int i = itemPosition - 1; i >= 0; i--)
					{
						if (parent.getAdapter().getItemViewType(i) == viewType - 1)
						{
							columnIndex = (itemPosition - i - 1) % spanCount;
						}
					}
				}

				return columnIndex;
			}

			private boolean isFullWidthItem(RecyclerView parent, View view)
			{
				// Guards against NO_POSITION and a missing adapter before comparing view types;
				// only banner and location count as full width.
				int position = parent.getChildAdapterPosition(view);
				RecyclerView.Adapter<?> adapter = parent.getAdapter();
				if (adapter == null || position < 0 || position >= adapter.getItemCount())
				{
					return false;
				}
				return adapter.getItemViewType(position) == AirCleanerAdapter.TYPE_BANNER ||
						adapter.getItemViewType(position) == AirCleanerAdapter.TYPE_LOCATION;
			}

			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
			{
				if (isFullWidthItem(parent, view))
				{
					outRect.set(0, 0, 0, 0);
					return;
				}

				int itemPosition = parent.getChildAdapterPosition(view);
				RecyclerView.Adapter adapter = parent.getAdapter();

				// Info cells split the divider spacing, half on each inner side. With a 2-pixel
				// divider, column 0 gets left 0 and right 1, columns 1 and 2 get 1 on both sides,
				// and column 3 gets left 1 and right 0, each with a size_15 bottom gap.
				if (adapter.getItemViewType(itemPosition) == AirCleanerAdapter.TYPE_INFO)
				{
					int columnIndex = getColumnIndex(parent, view);
					if (columnIndex >= 0)
					{
						int spacing = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.divider);

						// 每行的第一列不设置左边距
						int left = columnIndex == 0 ? 0 : spacing / 2;
						// 每行的最后一列不设置右边距
						int right = columnIndex == spanCount - 1 ? 0 : spacing / 2;
						int bottom = parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_15);

						outRect.set(left, 0, right, bottom);
					}
				}
				else if (adapter.getItemViewType(itemPosition) == AirCleanerAdapter.TYPE_FUNCTION && itemPosition <= AirCleanerAdapter.POSITION_SLEEP_SWITCH)
				{
					// Function cells up to position 9, the first row of four, get a size_7 bottom
					// gap; the timer at 10 and the function cells at 11 and 12 get none.
					int bottom = parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_7);
					outRect.set(0, 0, 0, bottom);
				}
			}

			@Override
			public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state)
			{
				// A new Paint in color_line_5 is made on every draw pass. Each info cell's divider
				// sits at its right edge, one divider dimension wide and centred vertically: a
				// 100-pixel cell with a 25-pixel dividerSize gives a margin of (100 - 25) / 2 =
				// 37, so the line spans 37 to 63.
				int childCount = parent.getChildCount();
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_5"));
				paint.setStyle(Paint.Style.FILL);
				for (int i = 0; i < childCount; i++)
				{
					View view = parent.getChildAt(i);
					if (parent.getAdapter().getItemViewType(i) == AirCleanerAdapter.TYPE_INFO)
					{
						RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
						int dividerRight = view.getRight() + layoutParams.rightMargin;
						int dividerTop = view.getTop() + layoutParams.topMargin;
						int dividerBottom = view.getBottom() + layoutParams.bottomMargin;
						int dividerVerticalMargin = (dividerBottom - dividerTop - dividerSize) / 2;
						// 不画最后一列的竖线
						if (getColumnIndex(parent, view) != spanCount - 1)
						{
							c.drawRect(dividerRight, dividerTop + dividerVerticalMargin,
									dividerRight + parent.getContext().getResources().getDimensionPixelSize(R.dimen.divider),
									dividerBottom - dividerVerticalMargin, paint);
						}
					}
				}
			}
		}

		/**
		 * Thirteen fixed cells: 0 banner, 1 location, 2 to 5 info readings, 6 to 9 mode and sleep
		 * switches, 10 timer, 11 stop and 12 mute. getItemViewType derives the type from position
		 * alone, and onBindViewHolder picks each cell's content by position within its type.
		 */
		private class AirCleanerAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder>
		{
			private static final int TYPE_BANNER = 0;
			private static final int TYPE_LOCATION = 1;
			private static final int TYPE_INFO = 2;
			private static final int TYPE_FUNCTION = 3;
			private static final int TYPE_TIMER = 4;
			/**
			 * Besides naming the sleep cell, this position is the limit the decoration uses for
			 * function cells that get a bottom gap.
			 */
			private static final int POSITION_SLEEP_SWITCH = 9;

			private final int positionBanner = 0;
			private final int positionLocation = 1;
			private final int positionTvoc = 2;
			private final int positionTemperature = 3;
			private final int positionHumidity = 4;
			private final int positionFilterRest = 5;
			private final int positionEnergyMode = 6;
			private final int positionEfficiency = 7;
			private final int positionAuto = 8;
			private final int positionTimer = 10;
			private final int positionStopClean = 11;
			private final int positionMute = 12;

			private AirCleanerAdapter()
			{
			}

			private static void openAirCleanDetail(View v)
			{
				Intent intent = new Intent(v.getContext(), DeviceAirCleanDetailActivity.class);
				v.getContext().startActivity(intent);
			}

			private static void openAddress(View v)
			{
				Intent intent = new Intent(v.getContext(), DeviceAddressActivity.class);
				v.getContext().startActivity(intent);
			}

			private static void openRefreshFilter(View v)
			{
				Intent intent = new Intent(v.getContext(), DeviceAirCleanRefreshFilterActivity.class);
				v.getContext().startActivity(intent);
			}

			/**
			 * Mode cells send fixed values, 1, 2 and 3 here and 0 from the stop cell; their icons
			 * follow filterInfo.getMode() on the next bind.
			 */
			private void onSetLevel1(View v)
			{
				setAirCleanMode(1);
			}

			private void onSetLevel2(View v)
			{
				setAirCleanMode(2);
			}

			private void onSetLevel3(View v)
			{
				setAirCleanMode(3);
			}

			private void onSleepSwitchClick(FunctionSwitchViewHolder vh, View v)
			{
				// Sends the inverse of the sleep cell's on flag, read straight from the field.
				setSleepMode(!vh.on);
			}

			private void onStopCleanClick(View v)
			{
				setAirCleanMode(0);
			}

			private void onMuteSwitchClick(FunctionSwitchViewHolder vh, View v)
			{
				// Sends the inverse of the mute cell's current state as reported by isOn.
				setAirCleanMute(!vh.isOn());
			}

			private static void showTimerDialog(View v)
			{
				// The remaining time comes from filterInfo. The view's context is cast to
				// BaseActivity, so the cell must sit inside one.
				long timeRemaining = AppManager.getInstance().getDeviceController().getDeviceState().getFilterInfo().getRemainingMillis();
				new ListDialog.Builder(v.getContext()).setCancelable(true).setLayoutManager(new LinearLayoutManager(v.getContext()))
				                                      .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
				                                      .setAdapter(new DeviceTimerDialogAdapter((BaseActivity) v.getContext(), timeRemaining > 0, 1)).show();
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position)
			{
				// filterInfo is read from device state on every bind. showError is true when the
				// device is offline or its mode is 0, and it blanks the readings that check it.
				holder.updateSkin();

				FilterInfo filterInfo = AppManager.getInstance().getDeviceController().getDeviceState().getFilterInfo();
				// 设备离线或处于关闭模式时不显示数据
				boolean showError = !(AppManager.getInstance().getDeviceController().getDeviceState().isOnline() && filterInfo.getMode() != 0);
				if (holder instanceof AirQualityBannerViewHolder)
				{
					// Banner and location cells set full span on each bind, through the
					// StaggeredGridLayoutManager layout params read back from the item view.
					StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
					layoutParams.setFullSpan(true);
					holder.itemView.setLayoutParams(layoutParams);

					AirQualityBannerViewHolder vh = (AirQualityBannerViewHolder) holder;
					// 更新仪表盘位置
					int airQualityIndex = !AppManager.getInstance().getDeviceController().getDeviceState().isOnline() ? 9999 : filterInfo.getInterval();
					vh.airQualityView.setAirQualityIndex(airQualityIndex);

					// Icon color follows the interval: blue when errors are shown, at 75 or below,
					// or at 9999; yellow up to 150; red above that. 120 gives yellow and 200 gives
					// red.
					if (showError || filterInfo.getInterval() <= 75 || filterInfo.getInterval() == 9999)
					{
						ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.leftIconView, "ic_air_quality_left_blue");
						ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.rightIconView, "ic_air_quality_right_blue");
					}
					else if (filterInfo.getInterval() <= 150)
					{
						ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.leftIconView, "ic_air_quality_left_yellow");
						ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.rightIconView, "ic_air_quality_right_yellow");
					}
					else
					{
						ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.leftIconView, "ic_air_quality_left_red");
						ViewStyles.setImageFromResource(vh.itemView.getContext(), vh.rightIconView, "ic_air_quality_right_red");
					}
					vh.airQualityView.setOnClickListener(v -> openAirCleanDetail(v));
				}
				else if (holder instanceof AirCleanerLocationViewHolder)
				{
					StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
					layoutParams.setFullSpan(true);
					holder.itemView.setLayoutParams(layoutParams);

					AirCleanerLocationViewHolder vh = (AirCleanerLocationViewHolder) holder;
					// The address is formatted with a middle-dot separator and 3 as the second
					// argument; with no address the text is cleared.
					RegionAddress address = AppManager.getInstance().getDeviceController().getCurrentDevice().getAddress();
					if (address != null)
					{
						vh.locationView.setText(address.formatAddress("·", 3));
					}
					else
					{
						vh.locationView.setText("");
					}

					vh.itemView.setOnClickListener(v -> openAddress(v));
				}
				else if (holder instanceof AirCleanerInfoViewHolder)
				{
					AirCleanerInfoViewHolder vh = (AirCleanerInfoViewHolder) holder;
					// value starts as the placeholder and is replaced only when a reading is
					// available.
					String value = "- -";
					switch (position)
					{
						case positionTvoc:
							vh.titleView.setText(vh.itemView.getContext().getString(R.string.tvoc));

							// 未连接设备或接口没有返回值时显示占位
							if (!showError && filterInfo.getBonus() != 9999)
							{
								// Grade bands: 0 to 1 best, 2 to 4 good, 5 to 7 normal, 8 and
								// above bad; grade 6 shows tvoc_value with 6 and the normal text.
								int grade = filterInfo.getBonus();
								int gradeText;
								if (grade <= 1)
								{
									gradeText = R.string.best;
								}
								else if (grade <= 4)
								{
									gradeText = R.string.good;
								}
								else if (grade <= 7)
								{
									gradeText = R.string.normal;
								}
								else
								{
									gradeText = R.string.bad;
								}
								value = vh.itemView.getContext().getString(R.string.tvoc_value, grade, vh.itemView.getContext().getString(gradeText));
							}
							vh.introView.setText(value);

							// Listeners are cleared on reused info cells so only the filter cell
							// stays clickable.
							vh.itemView.setOnClickListener(null);
							break;
						case positionTemperature:
							vh.titleView.setText(R.string.indoor_temperature);

							// Temperature is read from getMaxLife and, below, humidity from
							// getQuota; each shows only without errors and when the value is not
							// 9999.
							if (!showError && filterInfo.getMaxLife() != 9999)
							{
								value = vh.itemView.getContext().getString(R.string.temperature_value, String.valueOf(filterInfo.getMaxLife()));
							}
							vh.introView.setText(value);

							vh.itemView.setOnClickListener(null);
							break;
						case positionHumidity:
							vh.titleView.setText(R.string.indoor_humidity);

							if (!showError && filterInfo.getQuota() != 9999)
							{
								value = vh.itemView.getContext().getString(R.string.percent_value, filterInfo.getQuota());
							}
							vh.introView.setText(value);

							vh.itemView.setOnClickListener(null);
							break;
						case positionFilterRest:
							vh.titleView.setText(vh.itemView.getContext().getString(R.string.filter_rest));

							// Filter life does not check showError. A negative percent keeps the
							// placeholder, 0 to 5 shows filter_used_up, and above 5 shows
							// percent_value, so 40 is shown with 40.
							if (filterInfo.getPercent() >= 0)
							{
								if (filterInfo.getPercent() <= 5)
								{
									value = vh.itemView.getContext().getString(R.string.filter_used_up);
								}
								else
								{
									value = vh.itemView.getContext().getString(R.string.percent_value, filterInfo.getPercent());
								}
							}
							vh.introView.setText(value);

							vh.itemView.setOnClickListener(v -> openRefreshFilter(v));
							break;
					}
				}
				else if (holder instanceof FunctionSwitchViewHolder)
				{
					FunctionSwitchViewHolder vh = (FunctionSwitchViewHolder) holder;
					switch (position)
					{
						case positionEnergyMode:
							vh.titleView.setText(R.string.mode_energy_conservation);
							// Each mode cell lights when filterInfo.getMode() equals its value: 1
							// for energy saving here, 2 for efficiency, 3 for auto and 0 for stop
							// cleaning.
							vh.setIconNames("mode_saving_energy_on", "mode_saving_energy_off");
							vh.setOn(filterInfo.getMode() == 1);
							vh.itemView.setOnClickListener(v -> onSetLevel1(v));
							break;
						case positionEfficiency:
							vh.titleView.setText(R.string.mode_high_efficiency);
							vh.setIconNames("mode_efficiency_on", "mode_efficiency_off");
							vh.setOn(filterInfo.getMode() == 2);
							vh.itemView.setOnClickListener(v -> onSetLevel2(v));
							break;
						case positionAuto:
							vh.titleView.setText(R.string.mode_auto);
							vh.setIconNames("mode_auto_on", "mode_auto_off");
							vh.setOn(filterInfo.getMode() == 3);
							vh.itemView.setOnClickListener(v -> onSetLevel3(v));
							break;
						case POSITION_SLEEP_SWITCH:
							vh.titleView.setText(R.string.sleep);
							vh.setIconNames("air_sleep_on", "air_sleep_off");
							vh.setOn(filterInfo.getMode() == 2);
							vh.itemView.setOnClickListener(v -> onSleepSwitchClick(vh, v));
							break;
						case positionStopClean:
							vh.titleView.setText(R.string.stop_clean);
							vh.setIconNames("air_clean_on", "air_clean_off");
							vh.setOn(filterInfo.getMode() == 0);
							vh.itemView.setOnClickListener(v -> onStopCleanClick(v));
							break;
						case positionMute:
							vh.titleView.setText(R.string.mute);
							vh.setIconNames("mute_on", "mute_off");
							// Mute reads filterInfo.isEnabled() as its on state.
							vh.setOn(filterInfo.isEnabled());
							vh.itemView.setOnClickListener(v -> onMuteSwitchClick(vh, v));
							break;
						default:
							break;
					}
				}
				else if (holder instanceof FunctionTimerViewHolder)
				{
					FunctionTimerViewHolder vh = (FunctionTimerViewHolder) holder;
					// setIconNames on the timer cell does not redraw, so setOn below must follow
					// it for the icon to appear.
					vh.setIconNames("air_clean_timer_on", "air_clean_timer_off");
					long timeLeft = filterInfo.getRemainingMillis();
					// Any earlier countdown of this holder is cancelled first, so a rebind never
					// leaves two timers writing to the same cell.
					if (refreshTimer != null)
					{
						refreshTimer.cancel();
						refreshTimer = null;
					}
					vh.setOn(timeLeft > 0);
					if (timeLeft > 0)
					{
						refreshTimer = new CountDownTimer(timeLeft, 1000)
						{
							@Override
							public void onFinish()
							{
								vh.setOn(false);
								// 定时结束，清除剩余时间
								AppManager.getInstance().getDeviceController().getDeviceState().getFilterInfo().setDurationSeconds(0);
								notifyDataSetChanged();
								// 恢复原文本
								vh.titleView.setText(R.string.stop_clean_timer);
							}

							@Override
							public void onTick(long millisUntilFinished)
							{
								// Same formatting as the power-off row: 3599000 ms gives 59
								// minutes 59 seconds, and 120 minutes or more shows 120 and 0 with
								// the plus argument.
								long secondsUntilFinished = millisUntilFinished / 1000;
								int minutes = (int) (secondsUntilFinished / 60);
								int seconds = (int) (secondsUntilFinished % 60);
								String value;
								if (minutes >= 120)
								{
									value = String.format(itemView.getContext().getString(R.string.format_mm_ss), 120, 0, "+");
								}
								else
								{
									value = String.format(itemView.getContext().getString(R.string.format_mm_ss), minutes, seconds, "");
								}
								vh.titleView.setText(value);
							}
						}.start();
					}
					else
					{
						vh.titleView.setText(R.string.stop_clean_timer);
					}
					vh.itemView.setOnClickListener(v -> showTimerDialog(v));
				}
			}

			@NonNull
			@Override
			public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
			{
				// The timer and function cells share one layout but use different holders;
				// TYPE_FUNCTION reaches the default branch.
				switch (viewType)
				{
					case TYPE_BANNER:
						return new AirQualityBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_cleaner_banner, parent, false));
					case TYPE_LOCATION:
						return new AirCleanerLocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_clean_location, parent, false));
					case TYPE_INFO:
						return new AirCleanerInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_cleaner_info, parent, false));
					case TYPE_TIMER:
						return new FunctionTimerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_clean_function, parent, false));
					default:
						return new FunctionSwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_clean_function, parent, false));
				}
			}

			@Override
			public int getItemCount()
			{
				// Fixed count; each position from 0 to 12 has a role in getItemViewType and
				// onBindViewHolder.
				return 13;
			}

			@Override
			public int getItemViewType(int position)
			{
				// Banner and location are tested before the position <= 5 rule, which would
				// otherwise make positions 0 and 1 info cells; everything above 5 except 10
				// becomes a function cell.
				if (position == positionBanner)
				{
					return TYPE_BANNER;
				}
				if (position == positionLocation)
				{
					return TYPE_LOCATION;
				}
				if (position == positionTimer)
				{
					return TYPE_TIMER;
				}
				if (position <= positionFilterRest)
				{
					return TYPE_INFO;
				}
				return TYPE_FUNCTION;
			}
		}

		/**
		 * Two-state cell whose icon is picked from onIconName or offIconName by the on flag. Both
		 * setters redraw at once, and the flag is also read by the sleep and mute click handlers.
		 */
		private class FunctionSwitchViewHolder extends RecyclerViewSkinViewHolder
		{

			private boolean on = false;
			private String onIconName;
			private String offIconName;
			private final ImageView iconView;
			private final TextView titleView;

			private boolean isOn()
			{
				return on;
			}

			private void refreshIcon(Context context)
			{
				if (on)
				{
					ViewStyles.setImageFromResource(context, iconView, onIconName);
				}
				else
				{
					ViewStyles.setImageFromResource(context, iconView, offIconName);
				}
			}

			@Override
			protected void onSkinChanged(Context context)
			{
				refreshIcon(context);
				ViewStyles.setTextColorAndSize(titleView, "text_size_label_6", "text_color_label_2");
			}

			protected void setIconNames(String onIconName, String offIconName)
			{
				this.onIconName = onIconName;
				this.offIconName = offIconName;
				refreshIcon(itemView.getContext());
			}

			protected void setOn(boolean open)
			{
				on = open;
				refreshIcon(itemView.getContext());
			}

			private FunctionSwitchViewHolder(View itemView)
			{
				super(itemView);
				iconView = itemView.findViewById(R.id.iv_icon);
				titleView = itemView.findViewById(R.id.tv_title);
			}
		}

		/**
		 * Like FunctionSwitchViewHolder, except setIconNames only stores the names; the icon is
		 * redrawn by setOn or a skin change.
		 */
		private class FunctionTimerViewHolder extends RecyclerViewSkinViewHolder
		{
			private boolean on = false;
			private String onIconName;
			private String offIconName;
			private final ImageView iconView;
			private final TextView titleView;

			public FunctionTimerViewHolder(View itemView)
			{
				super(itemView);
				iconView = itemView.findViewById(R.id.iv_icon);
				titleView = itemView.findViewById(R.id.tv_title);
			}

			private boolean isOn()
			{
				return on;
			}

			private void refreshIcon(Context context)
			{
				if (on)
				{
					ViewStyles.setImageFromResource(context, iconView, onIconName);
				}
				else
				{
					ViewStyles.setImageFromResource(context, iconView, offIconName);
				}
			}

			@Override
			protected void onSkinChanged(Context context)
			{
				refreshIcon(context);
				ViewStyles.setTextColorAndSize(titleView, "text_size_label_6", "text_color_label_2");
			}

			protected void setIconNames(String onIconName, String offIconName)
			{
				this.onIconName = onIconName;
				this.offIconName = offIconName;
			}

			protected void setOn(boolean open)
			{
				on = open;
				refreshIcon(itemView.getContext());
			}
		}

		/**
		 * Info cell with a title and a value line, both styled on skin change and filled by
		 * position in onBindViewHolder.
		 */
		private class AirCleanerInfoViewHolder extends RecyclerViewSkinViewHolder
		{
			private final TextView titleView;
			private final TextView introView;

			public AirCleanerInfoViewHolder(View itemView)
			{
				super(itemView);
				titleView = itemView.findViewById(R.id.tv_title);
				introView = itemView.findViewById(R.id.tv_intro);
			}

			@Override
			protected void onSkinChanged(Context context)
			{
				ViewStyles.setTextColorAndSize(titleView, "text_size_label_8", "text_color_label_2");
				ViewStyles.setTextColorAndSize(introView, "text_size_label_2", "text_color_label_1");
			}
		}

		/**
		 * Location cell; the whole cell opens the address screen, set at bind time.
		 */
		private class AirCleanerLocationViewHolder extends RecyclerViewSkinViewHolder
		{
			private final ImageView iconView;
			private final TextView locationView;

			public AirCleanerLocationViewHolder(View itemView)
			{
				super(itemView);
				iconView = itemView.findViewById(R.id.iv_location);
				locationView = itemView.findViewById(R.id.tv_location);
			}

			@Override
			protected void onSkinChanged(Context context)
			{
				ViewStyles.setImageFromResource(context, iconView, "location_grey");
				ViewStyles.setTextColorAndSize(locationView, "text_size_label_8", "text_color_label_3");
			}
		}

		/**
		 * Banner holding the air quality gauge and two side icons; a skin change only asks the
		 * gauge to update its colors.
		 */
		private class AirQualityBannerViewHolder extends RecyclerViewSkinViewHolder
		{
			private final ImageView leftIconView;
			private final ImageView rightIconView;
			private final AirQualityView airQualityView;

			public AirQualityBannerViewHolder(View itemView)
			{
				super(itemView);
				leftIconView = itemView.findViewById(R.id.iv_left);
				rightIconView = itemView.findViewById(R.id.iv_right);
				airQualityView = itemView.findViewById(R.id.aqv_content);
			}

			@Override
			protected void onSkinChanged(Context context)
			{
				airQualityView.updateColors();
			}
		}
	}

	/**
	 * Carousel of device cards, each itemWidth wide. setDevices stores the list by reference, and
	 * a null or empty list still yields one placeholder card.
	 */
	private static class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceItemViewHolder>
	{
		private final int itemWidth;
		private List<Device> devices;

		/**
		 * 打开设备信息页面
		 * 用户点击设备项时打开设备信息页面。
		 *
		 * @param v 被点击的视图，用于获取上下文。
		 */
		private static void openDeviceInfo(View v)
		{
			// Reports enter_device_info through CommonUtils.trackEvent and opens the device info
			// screen; no device id is passed, whichever card is clicked.
			CommonUtils.trackEvent("enter_device_info");
			Intent intent = new Intent(v.getContext(), DeviceInfoActivity.class);
			v.getContext().startActivity(intent);
		}

		private DeviceListAdapter(int itemWidth)
		{
			this.itemWidth = itemWidth;
		}

		private void setDevices(List<Device> devices)
		{
			this.devices = devices;
		}

		@Override
		public void onBindViewHolder(@NonNull DeviceItemViewHolder vh, int index)
		{
			// Cards are reused, so every path sets each view it touches: the placeholder path
			// hides all status views and stops the charging ring, and the device path sets
			// visibilities explicitly.
			vh.updateSkin();

			if (index == 0 && (this.devices == null || this.devices.isEmpty()))
			{
				vh.binding.ivDeviceIcon.setImageResource(R.drawable.common_ic_headimage_alphaegg);
				vh.binding.tvDeviceName.setText(R.string.no_bind_device);
				vh.binding.tvDeviceState.setVisibility(View.GONE);
				vh.binding.ivDeviceWifiState.setVisibility(View.GONE);
				vh.binding.tvDeviceNetworkState.setVisibility(View.GONE);
				vh.binding.tvDeviceRealTimeState.setVisibility(View.GONE);
				vh.binding.ivDeviceBluetoothState.setVisibility(View.GONE);
				vh.binding.ivDeviceBatteryState.setVisibility(View.GONE);
				vh.binding.tvDeviceBatteryLevel.setVisibility(View.GONE);
				vh.binding.ivDeviceBatteryCharge.setVisibility(View.GONE);
				vh.binding.tvDeviceStudyAccount.setVisibility(View.GONE);
				vh.binding.ivCwStationCharge.setVisibility(View.GONE);
				vh.binding.tvCwStationCharge.setVisibility(View.GONE);
				vh.binding.ivDeviceNetworkStrength.setVisibility(View.GONE);
				vh.stateRing.stop();
				vh.itemView.setOnClickListener(null);
				return;
			}

			Device device = this.devices.get(index);
			// Devices without animation frames load their avatar URL with Glide. Otherwise the
			// shared static frameAnimator, whose frames applyHeadImageStyle sets from the current
			// device, is attached to the icon.
			if (device.getFrameAnimation().getFrameCount() < 1)
			{
				Glide.with(vh.itemView.getContext()).load(device.getAvatarUrl()).placeholder(R.drawable.common_ic_headimage_alphaegg).circleCrop().into(vh.binding.ivDeviceIcon);
			}
			else
			{
				frameAnimator.attach(vh.binding.ivDeviceIcon);
			}

			vh.binding.tvDeviceName.setText(device.getBindNickname());
			vh.binding.tvDeviceState.setVisibility(View.VISIBLE);
			vh.binding.layoutDeviceNetworkState.setVisibility(View.VISIBLE);
			// currentBind marks the card of the current device; only that card reads network,
			// study account, real-time state and battery from the single device state.
			boolean currentBind = device.getDeviceId().equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId());

			// When isBindTypeOne is true, the card shows only the Bluetooth icon and a connected
			// or disconnected text, looked up by device id.
			if (device.isBindTypeOne())
			{
				vh.binding.ivDeviceWifiState.setVisibility(View.GONE);
				vh.binding.tvDeviceNetworkState.setVisibility(View.GONE);
				vh.binding.ivDeviceBluetoothState.setVisibility(View.VISIBLE);

				if (AppManager.getInstance().getJieliController().isConnectedDevice(device.getDeviceId()))
				{
					ViewStyles.imageBuilder(vh.binding.ivDeviceBluetoothState).loadImage("ic_bluetooth");
					vh.binding.tvDeviceState.setText(R.string.bluetooth_connected);
				}
				else
				{
					ViewStyles.imageBuilder(vh.binding.ivDeviceBluetoothState).loadImage("ic_bluetooth_unconnected");
					vh.binding.tvDeviceState.setText(R.string.bluetooth_disconnected);
				}

				vh.binding.tvDeviceStudyAccount.setVisibility(View.GONE);
				vh.binding.tvDeviceRealTimeState.setVisibility(View.GONE);
			}
			else if (currentBind)
			{
				if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
				{
					// Cellular types 2G, 3G and 4G are shown as text; any other value, including
					// null, shows the Wi-Fi connected icon instead.
					if ("2G".equals(AppManager.getInstance().getDeviceController().getDeviceState().getNetworkType()) || "3G".equals(AppManager.getInstance().getDeviceController().getDeviceState().getNetworkType()) || "4G".equals(AppManager.getInstance().getDeviceController().getDeviceState().getNetworkType()))
					{
						vh.binding.ivDeviceWifiState.setVisibility(View.GONE);
						vh.binding.tvDeviceNetworkState.setVisibility(View.VISIBLE);
						vh.binding.tvDeviceNetworkState.setText(AppManager.getInstance().getDeviceController().getDeviceState().getNetworkType());
					}
					else
					{
						vh.binding.ivDeviceWifiState.setVisibility(View.VISIBLE);
						vh.binding.tvDeviceNetworkState.setVisibility(View.GONE);
						ViewStyles.imageBuilder(vh.binding.ivDeviceWifiState).loadImage("ic_device_connected");
					}

					String networkName = AppManager.getInstance().getDeviceController().getDeviceState().getOperatorName();
					// An empty operator name falls back to device_network_connected.
					if (TextUtils.isEmpty(networkName))
					{
						vh.binding.tvDeviceState.setText(R.string.device_network_connected);
					}
					else
					{
						vh.binding.tvDeviceState.setText(networkName);
					}
				}
				else
				{
					vh.binding.ivDeviceWifiState.setVisibility(View.VISIBLE);
					vh.binding.tvDeviceNetworkState.setVisibility(View.GONE);
					ViewStyles.imageBuilder(vh.binding.ivDeviceWifiState).loadImage("ic_device_unconnected");
					vh.binding.tvDeviceState.setText(R.string.device_network_unconnected);
				}

				// On the current card the Bluetooth icon depends on filterInfo.getMode() being 1.
				if (AppManager.getInstance().getDeviceController().getDeviceState().getFilterInfo().getMode() == 1)
				{
					ViewStyles.imageBuilder(vh.binding.ivDeviceBluetoothState).loadImage("ic_bluetooth");
					vh.binding.ivDeviceBluetoothState.setVisibility(View.VISIBLE);
				}
				else
				{
					vh.binding.ivDeviceBluetoothState.setVisibility(View.GONE);
				}

				// hidesNetworkType makes the network label INVISIBLE after it was set above, so it
				// keeps its space.
				if (device.hidesNetworkType())
				{
					vh.binding.tvDeviceNetworkState.setVisibility(View.INVISIBLE);
				}

				String studyAccount = AppManager.getInstance().getDeviceController().getDeviceState().getLoginUserName();
				if (!TextUtils.isEmpty(studyAccount))
				{
					vh.binding.tvDeviceStudyAccount.setText(studyAccount);
					vh.binding.tvDeviceStudyAccount.setVisibility(View.VISIBLE);
				}
				else
				{
					vh.binding.tvDeviceStudyAccount.setVisibility(View.GONE);
				}

				// The real-time line appears only when the device_real_time_state_v2 feature is
				// on. It uses getDescribeWithoutQuotes, while the separate bubble row uses
				// getDescribe.
				if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_real_time_state_v2"))
				{
					vh.binding.tvDeviceRealTimeState.setVisibility(View.VISIBLE);

					if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
					{
						vh.binding.tvDeviceRealTimeState.setText(vh.itemView.getContext().getString(R.string.device_function_offline));
					}
					else
					{
						DisturbSetting item = AppManager.getInstance().getDeviceController().getDeviceState().getRealTimeState();
						if (item != null && !TextUtils.isEmpty(item.getDescribe()))
						{
							vh.binding.tvDeviceRealTimeState.setText(item.getDescribeWithoutQuotes());
						}
						else
						{
							vh.binding.tvDeviceRealTimeState.setText(vh.itemView.getContext().getString(R.string.device_default_state));
						}
					}
				}
				else
				{
					vh.binding.tvDeviceRealTimeState.setVisibility(View.GONE);
				}
			}
			else
			{
				vh.binding.tvDeviceState.setVisibility(View.INVISIBLE);
				vh.binding.ivDeviceWifiState.setVisibility(View.INVISIBLE);
				vh.binding.tvDeviceNetworkState.setVisibility(View.GONE);
				vh.binding.tvDeviceRealTimeState.setVisibility(View.GONE);
				vh.binding.ivDeviceBluetoothState.setVisibility(View.GONE);
				vh.binding.tvDeviceStudyAccount.setVisibility(View.GONE);
			}

			// usesSignalIcon overrides the visibilities set above in every branch: it hides the
			// state texts and shows the signal image instead. Level 3 loads ic_signal3, and
			// offline always loads ic_signal1.
			if (device.usesSignalIcon())
			{
				vh.binding.tvDeviceState.setVisibility(View.INVISIBLE);
				vh.binding.ivDeviceWifiState.setVisibility(View.INVISIBLE);
				vh.binding.tvDeviceNetworkState.setVisibility(View.GONE);
				vh.binding.tvDeviceRealTimeState.setVisibility(View.GONE);
				vh.binding.ivDeviceBluetoothState.setVisibility(View.GONE);
				vh.binding.tvDeviceStudyAccount.setVisibility(View.GONE);
				vh.binding.ivDeviceNetworkStrength.setVisibility(View.VISIBLE);
				if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
				{
					ViewStyles.imageBuilder(vh.binding.ivDeviceNetworkStrength).loadImage("ic_signal" + AppManager.getInstance().getDeviceController().getDeviceState().getSignalLevel());
				}
				else
				{
					ViewStyles.imageBuilder(vh.binding.ivDeviceNetworkStrength).loadImage("ic_signal1");
				}
			}
			else
			{
				vh.binding.ivDeviceNetworkStrength.setVisibility(View.GONE);
			}

			if (currentBind)
			{
				// The thousands digit of batteryState, held in hundred, selects the charging case,
				// and the last three digits are the level: 1085 gives 1 and 85, 3100 gives 3 and
				// 100, 45 gives 0 and 45.
				int batteryState = AppManager.getInstance().getDeviceController().getDeviceState().getBattery();
				int chargingState = AppManager.getInstance().getDeviceController().getDeviceState().getChargingState();

				// 千位表示充电状态，后三位为电量
				int hundred = batteryState / 1000 % 10;
				int remain = batteryState % 1000;
				// A chargingState of 2 takes precedence over the digits: it shows the unavailable
				// icon and stops the ring.
				if (chargingState == 2)
				{
					vh.binding.ivDeviceBatteryState.setVisibility(View.VISIBLE);
					vh.binding.ivDeviceBatteryCharge.setVisibility(View.GONE);
					vh.stateRing.stop();
					ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power_charge_unavailable");
				}
				else if (hundred == 0)
				{
					vh.binding.ivDeviceBatteryState.setVisibility(View.VISIBLE);
					vh.binding.ivDeviceBatteryCharge.setVisibility(View.GONE);
					vh.stateRing.stop();
					if (batteryState <= 0)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power1");
					}
					else if (batteryState <= 10)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power2");
					}
					else if (batteryState <= 20)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power3");
					}
					else if (batteryState <= 30)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power4");
					}
					else if (batteryState <= 40)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power5");
					}
					else if (batteryState <= 50)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power6");
					}
					else if (batteryState <= 60)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power7");
					}
					else if (batteryState <= 70)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power8");
					}
					else if (batteryState <= 80)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power9");
					}
					else if (batteryState <= 90)
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power10");
					}
					else
					{
						ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power11");
					}
				}
				else if (remain == 100)
				{
					vh.binding.ivDeviceBatteryState.setVisibility(View.VISIBLE);
					vh.binding.ivDeviceBatteryCharge.setVisibility(View.VISIBLE);
					vh.stateRing.stop();
					ViewStyles.imageBuilder(vh.binding.ivDeviceBatteryState).loadImage("power_charge11");
				}
				else if (remain != 999)
				{
					vh.binding.ivDeviceBatteryState.setVisibility(View.VISIBLE);
					vh.binding.ivDeviceBatteryCharge.setVisibility(View.VISIBLE);
					vh.stateRing.start();
				}
				else
				{
					vh.binding.ivDeviceBatteryState.setVisibility(View.GONE);
					vh.binding.ivDeviceBatteryCharge.setVisibility(View.GONE);
					vh.stateRing.stop();
				}

				// The level text shows the unavailable message for chargingState 2. Otherwise it
				// appears only when the level is at most 100 and the battery_level feature is on,
				// formatted in the default locale, so 85 becomes 85%.
				boolean shouldShowBatteryLevel = AppManager.getInstance().getDeviceController().isFeatureEnabled("battery_level");
				if (chargingState == 2)
				{
					vh.binding.tvDeviceBatteryLevel.setVisibility(View.VISIBLE);
					vh.binding.tvDeviceBatteryLevel.setText(R.string.power_charge_unavailable);
				}
				else if (remain <= 100 && shouldShowBatteryLevel)
				{
					vh.binding.tvDeviceBatteryLevel.setVisibility(View.VISIBLE);
					vh.binding.tvDeviceBatteryLevel.setText(String.format(Locale.getDefault(), "%d%%", remain));
				}
				else
				{
					vh.binding.tvDeviceBatteryLevel.setVisibility(View.GONE);
				}

				// The station charge icon and text appear only for thousands digit 3 with a
				// chargingState other than 2.
				vh.binding.ivCwStationCharge.setVisibility(hundred == 3 && chargingState != 2 ? View.VISIBLE : View.GONE);
				vh.binding.tvCwStationCharge.setVisibility(hundred == 3 && chargingState != 2 ? View.VISIBLE : View.GONE);
			}
			else
			{
				vh.binding.ivDeviceBatteryState.setVisibility(View.GONE);
				vh.binding.ivDeviceBatteryCharge.setVisibility(View.GONE);
				vh.binding.ivCwStationCharge.setVisibility(View.GONE);
				vh.binding.tvCwStationCharge.setVisibility(View.GONE);
				vh.stateRing.stop();
			}

			// Constraints are rewired on each bind because a reused card can change style. Signal
			// cards end the name at the parent and align the battery icon with the signal icon;
			// other cards end the name before the station charge icon and align the battery icon
			// with the name.
			if (device.usesSignalIcon())
			{
				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vh.binding.tvDeviceName.getLayoutParams();
				layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
				layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
				vh.binding.tvDeviceName.setLayoutParams(layoutParams);

				layoutParams = (ConstraintLayout.LayoutParams) vh.binding.ivDeviceBatteryState.getLayoutParams();
				layoutParams.topToTop = vh.binding.ivDeviceNetworkStrength.getId();
				layoutParams.bottomToBottom = vh.binding.ivDeviceNetworkStrength.getId();
				vh.binding.ivDeviceBatteryState.setLayoutParams(layoutParams);
			}
			else
			{
				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vh.binding.tvDeviceName.getLayoutParams();
				layoutParams.endToStart = vh.binding.ivCwStationCharge.getId();
				layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
				vh.binding.tvDeviceName.setLayoutParams(layoutParams);

				layoutParams = (ConstraintLayout.LayoutParams) vh.binding.ivDeviceBatteryState.getLayoutParams();
				layoutParams.topToTop = vh.binding.tvDeviceName.getId();
				layoutParams.bottomToBottom = vh.binding.tvDeviceName.getId();
				vh.binding.ivDeviceBatteryState.setLayoutParams(layoutParams);
			}

			vh.itemView.setOnClickListener(v -> openDeviceInfo(v));
		}

		@NonNull
		@Override
		public DeviceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return new DeviceItemViewHolder(parent, this.itemWidth);
		}

		@Override
		public int getItemCount()
		{
			// Returns 1 for a null or empty list, so the placeholder card is drawn at position 0.
			if (this.devices == null || this.devices.isEmpty())
			{
				return 1;
			}
			return this.devices.size();
		}

		/**
		 * Card holder sized to the given width in its constructor. stateRing is rebuilt in
		 * onSkinChanged from the previous one, and onBindViewHolder calls updateSkin before it
		 * uses stateRing.
		 */
		private static class DeviceItemViewHolder extends RecyclerViewSkinViewHolder
		{
			private final ItemDeviceFunctionDeviceBinding binding = ItemDeviceFunctionDeviceBinding.bind(this.itemView);
			private FrameAnimator stateRing;

			public DeviceItemViewHolder(@NonNull ViewGroup parent, int itemWidth)
			{
				super(parent, R.layout.item_device_function_device);

				ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
				// Overrides the inflated width so each card spans the carousel between the side
				// paddings.
				layoutParams.width = itemWidth;
				this.itemView.setLayoutParams(layoutParams);
			}

			@Override
			protected void onSkinChanged(Context context)
			{
				stateRing = new FrameAnimator(binding.ivDeviceBatteryState, "power_charge", null, stateRing);
				ViewStyles.textBuilder(this.binding.tvDeviceNetworkState).setTextColorByName("text_color_5");
				ViewStyles.textBuilder(this.binding.tvDeviceState).setTextColorByName("text_color_5");
				ViewStyles.textBuilder(this.binding.tvDeviceStudyAccount).setTextColorByName("text_color_5").setRoundedFillColor("color_8", R.dimen.size_9);
				ViewStyles.textBuilder(this.binding.tvDeviceRealTimeState).setTextColorByName("text_color_5");
				ViewStyles.imageBuilder(this.binding.ivDeviceBatteryCharge).loadImage("power_charge_flash");
				ViewStyles.textBuilder(this.binding.tvDeviceName).setTextColorByName("text_color_3");
				ViewStyles.imageBuilder(this.binding.ivCwStationCharge).loadImage("ic_device_cw_rest");
				ViewStyles.textBuilder(this.binding.tvCwStationCharge).setTextColorByName("text_color_5");
				ViewStyles.textBuilder(this.binding.tvDeviceBatteryLevel).setTextColorByName("text_color_5");
			}
		}
	}

	/**
	 * Top block of the page: an account header with up to three group slots, above a horizontal
	 * device carousel. onBindViewHolder replaces scrollListener on each bind, and that listener
	 * asks snapHelper whether the carousel has settled.
	 */
	private static class DeviceCarouselViewHolder extends RecyclerViewSkinViewHolder
	{
		private RecyclerView.OnScrollListener scrollListener;
		private final ItemDeviceFunctionMainBinding binding = ItemDeviceFunctionMainBinding.bind(this.itemView);
		private final int sidePadding;
		private final DeviceListAdapter carouselAdapter;
		private final SnapHelper snapHelper;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.viewBuilder(this.binding.currentAccountLayout).setRoundedColor(Color.WHITE, R.dimen.size_20).applyPressedTint();
			ViewStyles.textBuilder(this.binding.currentAccountName).setTextColorByName("text_color_3");
			ViewStyles.textBuilder(this.binding.currentAccountRole).setTextColorByName("text_color_5");
			ViewStyles.imageBuilder(this.binding.currentAccountArrow).loadImage("ic_right_arrow");
			ViewStyles.textBuilder(this.binding.currentAccountUser).setTextColorByName("text_color_5");
			ViewStyles.textBuilder(this.binding.currentAccountUserCount).setTextColorByName("text_color_3");
			ViewStyles.textBuilder(this.binding.currentAccountDevice).setTextColorByName("text_color_5");
			ViewStyles.textBuilder(this.binding.currentAccountDeviceCount).setTextColorByName("text_color_3");
			ViewStyles.imageBuilder(this.binding.accountMore).loadImage("ic_account_more");
		}

		private DeviceCarouselViewHolder(@NonNull ViewGroup parent)
		{
			super(parent, R.layout.item_device_function_main);

			// 顶部留出标题栏和状态栏的高度
			int stateBarHeight = this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_59) + CommonUtils.getStatusBarHeight();
			// The header is pushed down by size_59 plus the status bar height, and the carousel's
			// goneTopMargin uses the same value, so the cards take that place when the header is
			// GONE.
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.binding.accountsLayout.getLayoutParams();
			layoutParams.topMargin = stateBarHeight;
			this.binding.accountsLayout.setLayoutParams(layoutParams);

			layoutParams = (ConstraintLayout.LayoutParams) this.binding.devices.getLayoutParams();
			layoutParams.goneTopMargin = stateBarHeight;
			this.binding.devices.setLayoutParams(layoutParams);

			this.sidePadding = this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_25);

			// The decoration leaves size_25 before the first card and after the last, and size_12
			// between cards.
			RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(this.itemView.getContext()).setBeforeRes(R.dimen.size_25).setBetweenRes(R.dimen.size_12)
			                                                                                                                   .setAfterRes(R.dimen.size_25).setInsetRes(R.dimen.size_0)
			                                                                                                                   .build();
			this.binding.devices.addItemDecoration(decoration);

			this.binding.devices.setItemAnimator(new NoBlinkItemAnimator());

			// Card width is the screen width minus both side paddings: on a 1080-pixel screen with
			// a 75-pixel padding each card is 930 pixels, so one card fills the space between the
			// paddings.
			this.carouselAdapter = new DeviceListAdapter(CommonUtils.getScreenWidth() - this.sidePadding * 2);
			this.binding.devices.setAdapter(this.carouselAdapter);

			// The scroll listener set in onBindViewHolder asks this helper for the snap view and
			// the remaining snap distance.
			this.snapHelper = new NoDecorationPagerSnapHelper();
			this.snapHelper.attachToRecyclerView(this.binding.devices);
		}
	}

	/**
	 * Source and target language row; each side's arrow and click listener are set per bind,
	 * depending on whether the mappings offer a choice for that side.
	 */
	private class TranslationViewHolder extends RecyclerViewSkinViewHolder
	{
		private final TextView sourceView;
		private final TextView targetView;
		private final LinearLayout sourceLayout;
		private final LinearLayout targetLayout;
		private final ImageView sourceArrow;
		private final ImageView targetArrow;

		@Override
		protected void onSkinChanged(Context context)
		{
			ViewStyles.setSolidBackground(this.itemView, "color_cell_1");
			ViewStyles.setTextColorAndSize(sourceView, "text_size_cell_1", "text_color_cell_1");
			ViewStyles.setTextColorAndSize(targetView, "text_size_cell_1", "text_color_cell_1");
			// The static label and translation icon are looked up by id at skin time because no
			// field keeps them.
			ViewStyles.setTextColorAndSize((TextView) this.itemView.findViewById(R.id.tv_item_translation), "text_size_cell_5", "text_color_cell_2");
			ViewStyles.setBackgroundByName(context, this.itemView.findViewById(R.id.iv_item_translation), "ic_translation");
			ViewStyles.setBackgroundByName(context, sourceArrow, "ic_down_arrow");
			ViewStyles.setBackgroundByName(context, targetArrow, "ic_down_arrow");
		}

		private TranslationViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_translation);
			DeviceFragmentItemsAdapter.this.applyItemWidth(this.itemView, 10);
			this.sourceView = itemView.findViewById(R.id.tv_item_source);
			this.targetView = itemView.findViewById(R.id.tv_item_target);
			this.sourceLayout = itemView.findViewById(R.id.ll_item_source);
			this.targetLayout = itemView.findViewById(R.id.ll_item_target);
			this.sourceArrow = itemView.findViewById(R.id.iv_item_source_arrow);
			this.targetArrow = itemView.findViewById(R.id.iv_item_target_arrow);
		}
	}

	/**
	 * 开关类条目的基类，开关图标的选中状态表示开关状态。
	 */
	private abstract static class BaseSwitchViewHolder extends RecyclerViewSkinViewHolder
	{
		/**
		 * checked mirrors the switch icon's selected state. setSwitchState updates both, and
		 * getToggledState returns the inverse without changing anything, so a click handler must
		 * call setSwitchState itself.
		 */
		private boolean checked = false;

		@Override
		protected void onSkinChanged(Context context)
		{
			// Subclasses supply the icon view and the two names; the off name is used for the
			// unselected state and the on name for the selected state.
			ViewStyles.applyBackgroundTint(getSwitchIcon());
			ViewStyles.imageBuilder(getSwitchIcon()).setSelectedStateImage(getOffIconName(), getOnIconName());
		}

		/**
		 * 用户操作此开关时，开关状态将会反转，返回的是反转之后的状态。
		 *
		 * @return 反转之后的状态。
		 */
		boolean getToggledState()
		{
			return !checked;
		}

		protected void setSwitchState(boolean checked)
		{
			this.checked = checked;

			getSwitchIcon().setSelected(checked);
		}

		private BaseSwitchViewHolder(ViewGroup parent, int layout)
		{
			super(parent, layout);
		}

		protected abstract ImageView getSwitchIcon();

		protected abstract String getOffIconName();

		protected abstract String getOnIconName();
	}
}
