/*
 * Edits one wake-up or sleep call schedule from a list passed in the launching intent, then saves
 * or deletes it by sending a whole list back through the device controller. onCreate reads the
 * list, index and flags, and parses the schedule's time into a working Date, then builds the
 * repeat-day dialog and the RecyclerView. The RecyclerView shows a time picker row, a repeat-days
 * row and, for existing schedules only, a delete row. Repeat days are single bits, Sunday 1
 * through Saturday 64, doubling each day. The wheels and the dialog change shared state in place:
 * selectedTime and the current schedule's repeat bits.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.CallSchedule;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialogMultiSelectAdapter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.ModifyTimeViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc 闹钟表布设置
 */
public class WakeUpSleepScheduleSetActivity extends BaseActivity {

	/**
	 * The full schedule list from the intent; the edited entry is changed in place and the whole
	 * list is what gets saved.
	 */
	private ArrayList<CallSchedule> scheduleList;

	/**
	 * Position of the schedule being edited; onCreate initialises the screen only when it is
	 * within the list bounds.
	 */
	private int scheduleIndex;

	/**
	 * When true the list has no delete row, since item count drops from three to two.
	 */
	private boolean isNewSchedule;

	/**
	 * Working copy of the schedule time, changed by the wheels; it is written back to the schedule
	 * only in saveSchedule.
	 */
	private Date selectedTime;

	/**
	 * Chooses the toolbar title, the picker hour range and which schedule set updateCallSchedules
	 * targets.
	 */
	private boolean isWakeUp;

	private BottomListDialog repeatDialog;

	private BottomListDialogMultiSelectAdapter repeatDialogAdapter;

	private Adapter adapter;

	/**
	 * The seven day labels are both dialog items and the keys matched against the dialog's
	 * selection, so they must be loaded before the dialog callback or showRepeatDialog runs.
	 */
	private String sundayText;

	private String mondayText;

	private String tuesdayText;

	private String wednesdayText;

	private String thursdayText;

	private String fridayText;

	private String saturdayText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wake_up_sleep_schedule_set);

		//获取参数
		isWakeUp = getIntent().getBooleanExtra("boolean", true);
		scheduleList = getIntent().getParcelableArrayListExtra("INTENT_KEY_SCHEDULE_INFO_LIST");
		scheduleIndex = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
		isNewSchedule = getIntent().getBooleanExtra("INTENT_KEY_IS_NEW_SCHEDULE", false);

		selectedTime = DateUtil.parse(scheduleList.get(scheduleIndex).getTime(), "HH:mm:ss");

		// Dialog and views are set up only for a valid list, in-range index and parsable time;
		// otherwise the layout stays without toolbar actions or list content.
		if (scheduleList != null && scheduleIndex < scheduleList.size() && scheduleIndex >= 0 && selectedTime != null) {
			//初始化
			setupRepeatDialog();
			initView();
			refreshStyle();
		}
	}

	/**
	 * 刷新样式
	 */
	@Override
	protected void refreshStyle()
	{
		super.refreshStyle();
	}

	/**
	 * 配置重复日期的底部对话框
	 */
	private void setupRepeatDialog() {
		sundayText = getString(R.string.sunday);
		mondayText = getString(R.string.monday);
		tuesdayText = getString(R.string.tuesday);
		wednesdayText = getString(R.string.wednesday);
		thursdayText = getString(R.string.thursday);
		fridayText = getString(R.string.friday);
		saturdayText = getString(R.string.saturday);

		// Every day is listed; enableText below is the subset the user may still toggle.
		ArrayList<String> allText = new ArrayList<>();
		allText.add(sundayText);
		allText.add(mondayText);
		allText.add(tuesdayText);
		allText.add(wednesdayText);
		allText.add(thursdayText);
		allText.add(fridayText);
		allText.add(saturdayText);

		ArrayList<String> enableText = new ArrayList<>();
		enableText.add(sundayText);
		enableText.add(mondayText);
		enableText.add(tuesdayText);
		enableText.add(wednesdayText);
		enableText.add(thursdayText);
		enableText.add(fridayText);
		enableText.add(saturdayText);

		// 其他日程已占用的日期不可再选
		if (scheduleList != null) {
			for (int i = 0; i < scheduleList.size(); i++) {
				// The edited schedule's own days stay enabled so they can be unchecked.
				if (i == scheduleIndex) {
					continue;
				}

				CallSchedule schedule = scheduleList.get(i);

				if (schedule.hasRepeatDay(1)) {
					enableText.remove(sundayText);
				}

				if (schedule.hasRepeatDay(2)) {
					enableText.remove(mondayText);
				}

				if (schedule.hasRepeatDay(4)) {
					enableText.remove(tuesdayText);
				}

				if (schedule.hasRepeatDay(8)) {
					enableText.remove(wednesdayText);
				}

				if (schedule.hasRepeatDay(16)) {
					enableText.remove(thursdayText);
				}

				if (schedule.hasRepeatDay(32)) {
					enableText.remove(fridayText);
				}
				if (schedule.hasRepeatDay(64)) {
					enableText.remove(saturdayText);
				}
			}
		}

		repeatDialog = new BottomListDialog.Builder().getDialog();
		repeatDialogAdapter = new BottomListDialogMultiSelectAdapter(repeatDialog, getString(R.string.repeat), allText, enableText,
			selectedText -> {
				if (selectedText.contains(sundayText)) {
					scheduleList.get(scheduleIndex).addRepeatDay(1);
				} else {
					scheduleList.get(scheduleIndex).removeRepeatDay(1);
				}

				if (selectedText.contains(mondayText)) {
					scheduleList.get(scheduleIndex).addRepeatDay(2);
				} else {
					scheduleList.get(scheduleIndex).removeRepeatDay(2);
				}

				if (selectedText.contains(tuesdayText)) {
					scheduleList.get(scheduleIndex).addRepeatDay(4);
				} else {
					scheduleList.get(scheduleIndex).removeRepeatDay(4);
				}

				if (selectedText.contains(wednesdayText)) {
					scheduleList.get(scheduleIndex).addRepeatDay(8);
				} else {
					scheduleList.get(scheduleIndex).removeRepeatDay(8);
				}

				if (selectedText.contains(thursdayText)) {
					scheduleList.get(scheduleIndex).addRepeatDay(16);
				} else {
					scheduleList.get(scheduleIndex).removeRepeatDay(16);
				}

				if (selectedText.contains(fridayText)) {
					scheduleList.get(scheduleIndex).addRepeatDay(32);
				} else {
					scheduleList.get(scheduleIndex).removeRepeatDay(32);
				}

				if (selectedText.contains(saturdayText)) {
					scheduleList.get(scheduleIndex).addRepeatDay(64);
				} else {
					scheduleList.get(scheduleIndex).removeRepeatDay(64);
				}

				// Position 1 is the repeat row; redrawing it shows the new day summary. The
				// adapter field exists by then because initView runs right after this method.
				adapter.notifyItemChanged(1);
			});
	}

	/**
	 * 初始化UI
	 */
	private void initView()
	{
		if (isWakeUp) {
			setToolbarTitleRes(R.string.wake_up_call_schedule);
		} else
		{
			setToolbarTitleRes(R.string.sleep_call_schedule);
		}

		// The toolbar confirm button is the only save path.
		setToolbarEndButton(view -> saveSchedule(), R.string.confirm);

		RecyclerView detailList = (RecyclerView)findViewById(R.id.rv_detail);
		detailList.setLayoutManager(new LinearLayoutManager(this));
        detailList.addItemDecoration(new Decoration(this));

		adapter = new Adapter();
		detailList.setAdapter(adapter);
	}

	@Override
	public void onAttachFragment(@NonNull Fragment childFragment) {
		super.onAttachFragment(childFragment);

		// Hands this activity's repeat adapter to any BottomListDialog the fragment manager
		// attaches, including one it recreates, so the dialog callback still edits this schedule.
		if (childFragment instanceof BottomListDialog) {
			((BottomListDialog)childFragment).setAdapter(repeatDialogAdapter);
		}
	}

	/**
	 * 显示重复对话框
	 */
	private void showRepeatDialog() {
		// Preselects the dialog with the schedule's current days, in Sunday-first order, so the
		// dialog always opens reflecting the stored bits.
		ArrayList<String> selectedText = new ArrayList<>();
		CallSchedule schedule = scheduleList.get(scheduleIndex);

		if (schedule.hasRepeatDay(1)) {
			selectedText.add(sundayText);
		}

		if (schedule.hasRepeatDay(2)) {
			selectedText.add(mondayText);
		}

		if (schedule.hasRepeatDay(4)) {
			selectedText.add(tuesdayText);
		}

		if (schedule.hasRepeatDay(8)) {
			selectedText.add(wednesdayText);
		}

		if (schedule.hasRepeatDay(16)) {
			selectedText.add(thursdayText);
		}

		if (schedule.hasRepeatDay(32)) {
			selectedText.add(fridayText);
		}
		if (schedule.hasRepeatDay(64)) {
			selectedText.add(saturdayText);
		}

		repeatDialogAdapter.setSelected(selectedText);
		repeatDialog.showIfNeeded(getSupportFragmentManager());
	}

	/**
	 * 保存日程
	 */
	private void saveSchedule() {
		CallSchedule schedule = scheduleList.get(scheduleIndex);

		// A schedule with no repeat day is rejected with a toast and nothing is sent.
		if (schedule.isRepeatEmpty()) {
			ToastUtil.show(this, getString(R.string.please_select_repeat_days));
			return;
		}

		// The picked time is stored only now, in the same HH:mm:ss form that onCreate parsed.
		schedule.setTime(DateUtil.format(selectedTime, "HH:mm:ss"));

		RequestTask requestTask = new RequestTask();
		requestTask.callbacks.add(new SaveCallback(this, requestTask));
		// The whole list, not just the edited entry, is sent for the wake-up or sleep set picked
		// by isWakeUp.
		AppContext.getInstance().getDeviceController().updateCallSchedules(requestTask, scheduleList, isWakeUp);
	}

	/**
	 * 删除日程
	 */
	private void deleteSchedule() {
		RequestTask requestTask = new RequestTask();
		requestTask.callbacks.add(new DeleteCallback(this, requestTask));

		// Deletes from a copy, so scheduleList itself keeps the entry; remove gets an int and so
		// removes by position, not by object.
		ArrayList<CallSchedule> updateList = new ArrayList<>(scheduleList);
		updateList.remove(scheduleIndex);

		AppContext.getInstance().getDeviceController().updateCallSchedules(requestTask, updateList, isWakeUp);
	}

	/**
	 * 分割线
	 */
	public class Decoration extends RecyclerView.ItemDecoration {
		/**
		 * itemView 之间 的距离
		 */
		private int dividerHeight;

		/**
		 * 底 画笔
		 */
		private Paint dividerPaint;

		/**
		 * 透明 画笔
		 */
		private Paint transparentPaint;

		/**
		 * section 之间 的距离
		 */
		private int sectionGap;

		/**
		 * 读取分割线与 section 间距的尺寸和颜色
		 */
		private Decoration(Context context) {
			// divider
			this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
			initDividerPaint(context.getResources().getColor(R.color.divider));

			// section gap
			this.sectionGap = context.getResources().getDimensionPixelSize(R.dimen.size_10);
			initTransparentPaint(context.getResources().getColor(R.color.transparent));
		}

		/**
		 * 初始化 画笔
		 *
		 * @param color
		 */
		private void initDividerPaint(int color) {
			dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dividerPaint.setColor(color);
			dividerPaint.setStyle(Paint.Style.FILL);
		}

		/**
		 * 初始化 画笔
		 *
		 * @param color
		 */
		private void initTransparentPaint(int color) {
			transparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			transparentPaint.setColor(color);
			transparentPaint.setStyle(Paint.Style.FILL);
		}

		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
								   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);

			int viewType = adapter.getItemViewType(position);
			switch (viewType) {
				case Adapter.TYPE_TIME:
				case Adapter.TYPE_INFO:
					outRect.set(0, 0, 0, dividerHeight);
					break;
				default:
					if(needsSectionGap(view, parent)) {
						outRect.set(0, dividerHeight + sectionGap, 0, dividerHeight);
					} else {
						outRect.set(0, 0, 0, dividerHeight);
					}
					break;
			}
		}

		@Override
		public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			drawVertical(c, parent);
		}

		/**
		 * Paints the dividers between the parent's horizontal padding, starting at each child's
		 * bottom edge plus its bottom margin.
		 */
		private void drawVertical(Canvas c, RecyclerView parent) {
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);

				final int adapterPosition = parent.getChildAdapterPosition(child);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

				switch (adapter.getItemViewType(adapterPosition)) {
					case Adapter.TYPE_INFO:
					case Adapter.TYPE_TIME:
						int top = child.getBottom() + params.bottomMargin;
						int bottom = top + dividerHeight;
						c.drawRect(left, top, right, bottom, dividerPaint);
						break;
					case Adapter.TYPE_OPERATION:
						// For an operation row after a different row type, a transparent band of
						// sectionGap height is drawn first and the divider follows below it.
						if (needsSectionGap(child, parent)) {
							int itemBottom = child.getBottom() + params.bottomMargin;
							int itemGapBottom = itemBottom + sectionGap;
							int itemLineBottom = itemGapBottom + dividerHeight;
							c.drawRect(left, itemBottom, right, itemGapBottom, transparentPaint);
							c.drawRect(left, itemGapBottom, right, itemLineBottom, dividerPaint);
						} else {
							final int itemBottom = child.getBottom() + params.bottomMargin;
							final int itemLineBottom = itemBottom + dividerHeight;
							c.drawRect(left, itemBottom, right, itemLineBottom, dividerPaint);
						}
						break;

					default:
						break;
				}
			}

		}

		/**
		 * 前一项不是操作类型时需要 section 间距
		 *
		 * @param item
		 * @param parent
		 * @return
		 */
		private boolean needsSectionGap(View item, RecyclerView parent) {
			// Returns true only when an earlier row exists and it is not an operation row;
			// position 0 and a detached adapter give false.
			int position = parent.getChildAdapterPosition(item);
			int viewType;

			if (position > 0 && parent.getAdapter() != null) {
				viewType = parent.getAdapter().getItemViewType(position - 1);
				return viewType != Adapter.TYPE_OPERATION;
			}

			return false;
		}
	}

	/**
	 * @desc RecyclerView适配器
	 */
	protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

		/**
		 * 时间类型
		 */
		private static final int TYPE_TIME = 0;

		/**
		 * 信息类型
		 */
		private static final int TYPE_INFO = 1;

		/**
		 * 操作类型
		 */
		private static final int TYPE_OPERATION = 2;

		@Override
		public int getItemCount()
		{
			if (isNewSchedule) {
				return 2;

			} else {
				return 3;
			}
		}

		@Override
		public int getItemViewType(int position)
		{
			// Positions above 2 never occur because getItemCount returns at most 3; any other
			// value throws.
			switch (position) {
				case 0:
					return TYPE_TIME;
				case 1:
					return TYPE_INFO;
				case 2:
					return TYPE_OPERATION;
				default:
					throw new AssertionError();
			}
		}

		@Override
		@NonNull
		public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			switch (viewType) {
				case TYPE_TIME:
				{
					ModifyTimeViewHolder holder =  new ModifyTimeViewHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_modify_time, parent, false));

					// The hour wheel's index is offset by getMinValue(), so if that returns 6,
					// index 2 sets hour 8; onBindViewHolder subtracts the same offset.
					holder.hourWheel.addChangingListener((wheel, oldValue, newValue) -> selectedTime.setHours(newValue + holder.getMinValue()));
					// Minute wheel indices map directly to minutes 0 to 59.
					holder.minuteWheel.addChangingListener((wheel, oldValue, newValue) -> selectedTime.setMinutes(newValue));

					//唤醒闹钟和睡眠闹钟显示的开始时间不一样
					if (isWakeUp) {
						// Wake-up hours are limited to 6 to 9 and sleep hours to 19 to 23.
						holder.setHourRange(6, 9);
					} else {
						holder.setHourRange(19, 23);
					}


					return holder;
				}

				case TYPE_OPERATION:
				{
					return new NegativeOpViewHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_operation, parent, false));
				}

				case TYPE_INFO:
				default:
				{
					InfoViewHolder holder = new InfoViewHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_info, parent, false));
					// Caps the repeat summary width so a long list of days does not push the title
					// aside.
					holder.content.setMaxWidth(parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_240));

					return holder;
				}
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position)
		{
			// Skin is reapplied on every bind so recycled holders pick up the current theme.
			holder.refreshSkin();

			if (holder instanceof ModifyTimeViewHolder) {
				ModifyTimeViewHolder timeHolder = (ModifyTimeViewHolder)holder;

				Calendar calendar = Calendar.getInstance();
				// Reads hour and minute from selectedTime through a Calendar, in 24-hour form, to
				// place both wheels.
				calendar.setTime(selectedTime);
				timeHolder.hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY) - timeHolder.getMinValue());
				timeHolder.minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));

			} else if (holder instanceof InfoViewHolder) {
				InfoViewHolder infoHolder = (InfoViewHolder)holder;
				infoHolder.title.setText(R.string.repeat);
				StringBuilder contentBuilder = new StringBuilder();

				// All seven days show the everyday label, Monday to Friday alone shows the
				// weekdays label, and any other set lists days joined by the pause mark, e.g.
				// Monday and Wednesday give Monday, mark, Wednesday.
				if (scheduleList.get(scheduleIndex).isEveryday()) {
					contentBuilder.append(getString(R.string.everyday));

				} else if (scheduleList.get(scheduleIndex).isWeekdays()) {
					contentBuilder.append(getString(R.string.monday_to_friday));

				} else {
					if (scheduleList.get(scheduleIndex).hasRepeatDay(1)) {
						contentBuilder.append(getString(R.string.sunday));
					}

					if (scheduleList.get(scheduleIndex).hasRepeatDay(2)) {
						// A separator goes only between names, never before the first one.
						if (!contentBuilder.toString().isEmpty()) {
							contentBuilder.append(getString(R.string.pause_mark));
						}

						contentBuilder.append(getString(R.string.monday));
					}

					if (scheduleList.get(scheduleIndex).hasRepeatDay(4)) {
						if (!contentBuilder.toString().isEmpty()) {
							contentBuilder.append(getString(R.string.pause_mark));
						}

						contentBuilder.append(getString(R.string.tuesday));
					}

					if (scheduleList.get(scheduleIndex).hasRepeatDay(8)) {
						if (!contentBuilder.toString().isEmpty()) {
							contentBuilder.append(getString(R.string.pause_mark));
						}

						contentBuilder.append(getString(R.string.wednesday));
					}

					if (scheduleList.get(scheduleIndex).hasRepeatDay(16)) {
						if (!contentBuilder.toString().isEmpty()) {
							contentBuilder.append(getString(R.string.pause_mark));
						}

						contentBuilder.append(getString(R.string.thursday));
					}

					if (scheduleList.get(scheduleIndex).hasRepeatDay(32)) {
						if (!contentBuilder.toString().isEmpty()) {
							contentBuilder.append(getString(R.string.pause_mark));
						}

						contentBuilder.append(getString(R.string.friday));
					}

					if (scheduleList.get(scheduleIndex).hasRepeatDay(64)) {
						if (!contentBuilder.toString().isEmpty()) {
							contentBuilder.append(getString(R.string.pause_mark));
						}

						contentBuilder.append(getString(R.string.saturday));
					}
				}

				// An empty day set shows the select prompt.
				if (contentBuilder.length() == 0) {
					contentBuilder.append(getString(R.string.plz_select));
				}

				infoHolder.content.setText(contentBuilder.toString());
				// The listener is reset on each bind because holders are reused.
				infoHolder.itemView.setOnClickListener(view -> showRepeatDialog());

			} else if (holder instanceof NegativeOpViewHolder) {
				NegativeOpViewHolder opHolder = (NegativeOpViewHolder)holder;

				// Only the row at position 2 is the delete row, and it asks for confirmation
				// before deleteSchedule runs.
				if (position == 2) {
					opHolder.operationText.setText(R.string.delete);
					opHolder.itemView.setOnClickListener(view -> {
						new PopDialog.PopDialogBuilder(opHolder.itemView.getContext())
							.setMessage(getString(R.string.confirm_do_something, getString(R.string.delete)))
							.setPositiveButton(R.string.confirm, (dialog, id) -> {
								dialog.dismiss();
								deleteSchedule();
							})
							.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss())
							.show();
					});
				}
			}


		}

	}

}
