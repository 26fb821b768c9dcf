/*
 * A screen for creating a custom task or editing an earlier one. onCreate first builds the task
 * from the intent, then builds the views, then applies the skin, and that order matters because
 * refreshStyle uses views that initView binds. A four-row adapter shows the name, description,
 * date and time. Name and description come back from another screen through onActivityResult and
 * update the shared task object before the row is rebound. saveTask checks both text fields, then
 * sends the task to the task controller with a callback.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.task.CustomTaskHistoryInfo;
import com.iflytek.hi_panda_parent.controller.task.CustomTaskInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.WheelPickerDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelAdapter.NumericWheelAdapter;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

public class TaskAddCustomActivity extends TaskAddBaseActivity {
	/**
	 * Shared by this activity and the adapter: edits made here show up when the adapter rebinds a
	 * row.
	 */
	CustomTaskInfo taskInfo;
	RecyclerView recyclerView;
	private RecyclerViewListDecoration listDecoration;
	private Button createButton;
	private Button deleteButton;

	// 自定义任务开始时间下限为：当天6：00
	private static final int TASK_START_HOUR_LOWER_LIMIT = 6;
	// 自定义任务开始时间上限为：当天22：00
	private static final int TASK_START_HOUR_UPPER_LIMIT = 22;

	/**
	 * 保存自定义任务
	 */
	private void saveTask(boolean add) {
		// Both name and description must be non-empty; otherwise a toast explains which one is
		// missing and nothing is sent.
		if (TextUtils.isEmpty(taskInfo.getName())) {
			ToastUtil.show(this, getString(R.StringRes2.error_empty_task_name));
			return;
		}
		if (TextUtils.isEmpty(taskInfo.getDescription())) {
			ToastUtil.show(this, getString(R.StringRes2.error_empty_task_tts));
			return;
		}
		RequestTask task = new RequestTask();
		task.listeners.add(new SaveTaskCallback(this, task));
		// The add flag is passed through to the controller unchanged.
		AppContext.getInstance().getTaskController().saveCustomTask(task, taskInfo, add);
	}

	private void initView() {
		// A CustomTaskHistoryInfo means an existing task is being edited, which gives the edit
		// title and a working delete button; a new task hides that button.
		if (taskInfo instanceof CustomTaskHistoryInfo) {
			setToolbarTitleRes(R.StringRes2.edit_custom_task);
		} else {
			setToolbarTitleRes(R.StringRes2.custom_task);
		}
		recyclerView = (RecyclerView) findViewById(R.IdRes.recycler_view);
		listDecoration = new RecyclerViewListDecoration(this,
				RecyclerView.VERTICAL);
		recyclerView.addItemDecoration(listDecoration);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// Optional bounds on the start time, taken from the intent and stored by the adapter; each
		// is null if the caller did not supply it.
		Date startTimeLowerLimit = (Date) getIntent().getSerializableExtra("start_time_lower_limit");
		Date startTimeUpperLimit = (Date) getIntent().getSerializableExtra("start_time_upper_limit");
		recyclerView.setAdapter(new TaskFieldAdapter(this, taskInfo, startTimeLowerLimit, startTimeUpperLimit, this));
		createButton = (Button) findViewById(R.IdRes.btn_create);
		createButton.setOnClickListener(new CreateTaskClickListener(this));
		deleteButton = (Button) findViewById(R.IdRes.btn_delete);
		if (taskInfo instanceof CustomTaskHistoryInfo) {
            deleteButton.setOnClickListener(new DeleteTaskClickListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only confirmed results are applied. The request code picks the field, and the new text
		// arrives under "modify_key_content".
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10001:
				final String name = data.getStringExtra("modify_key_content");
				taskInfo.setName(name);
				// Row 0 shows the name, so only that row is rebound.
				recyclerView.getAdapter().notifyItemChanged(0);
				break;
			case 10006:
				final String description = data.getStringExtra("modify_key_content");
				taskInfo.setDescription(description);
				// Row 1 shows the description.
				recyclerView.getAdapter().notifyItemChanged(1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.LayoutRes2.activity_add_custom_task);

		// Must come before initView, which reads taskInfo both to pick the toolbar title and to
		// create the adapter.
		loadTaskData();
		initView();
		refreshStyle();
	}

	private void loadTaskData() {
		Date startTime = (Date) getIntent().getSerializableExtra("start_time");
		if (startTime == null) {
			finish();
		}
		// An existing task arrives as a parcelable CustomTaskHistoryInfo; without one, a blank
		// CustomTaskInfo is created.
		CustomTaskHistoryInfo taskHistoryInfo = getIntent().getParcelableExtra("custom_task_history_info");
		if (taskHistoryInfo == null) {
			taskInfo = new CustomTaskInfo();
		} else {
			taskInfo = taskHistoryInfo;
		}
		// The start time from the intent replaces the start time of an edited task as well.
		taskInfo.setStartTime(startTime);
	}

	@Override
	protected void refreshStyle() {
		super.refreshStyle();
		SkinUtils.applyBackground(this, findViewById(R.IdRes.activity_add_custom_task), "bg_main");
		// The divider and every row are refreshed so that they follow the current skin.
		listDecoration.refreshDivider();
		recyclerView.getAdapter().notifyDataSetChanged();
		SkinUtils.applyButtonStyle(this, createButton, "text_size_button_1",
				"text_color_button_1", "ic_btn_bg_corner1_2");
		SkinUtils.applyButtonStyle(this, deleteButton, "text_size_button_1",
				"text_color_button_4", "ic_btn_bg_corner1_1");
	}

    /**
     * Always exposes four fixed rows, for name, description, date and time, bound from the shared
     * task. It holds the activity through a WeakReference, so the adapter does not keep the
     * activity reachable.
     */
    static final class TaskFieldAdapter extends RecyclerView.Adapter<TaskFieldAdapter.TaskFieldViewHolder> {
		WeakReference<TaskAddCustomActivity> activityRef;
		CustomTaskInfo taskInfo;
		private int titleWidth;
        Date lowerLimit;
        Date upperLimit;

		private static final int VIEW_TYPE_DEFAULT = 0;
		private static final int VIEW_TYPE_DESCRIPTION = 1;

		public TaskFieldAdapter(TaskAddCustomActivity activity,
				CustomTaskInfo taskInfo, Date lowerLimit, Date upperLimit, Context context) {
			this.activityRef = new WeakReference<TaskAddCustomActivity>(activity);
			this.taskInfo = taskInfo;
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
			// Measures the description label, unconstrained and in the title style, and uses that
			// width for every row's title column so the content columns line up.
			final TextView textView = new TextView(context);
			SkinUtils.applyTextStyle(textView, "text_size_cell_3", "text_color_cell_1");
			textView.setText(R.StringRes2.task_description);
			textView.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			titleWidth = textView.getMeasuredWidth();
		}

		@Override
		public int getItemCount() {
			// Four rows whenever a task is present, and none otherwise.
			return taskInfo == null ? 0 : 4;
		}

		@Override
		public TaskFieldViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return new TaskFieldViewHolder(LayoutInflater.from(
					parent.getContext()).inflate(
							R.LayoutRes2.item_task_simple_multi_line,
					parent, false), titleWidth);
		}

		@Override
		public void onBindViewHolder(TaskFieldViewHolder holder,
				int position) {
			switch (position) {
			case 0:
				holder.titleView.setText(R.StringRes2.task_name);
				holder.contentView.setText(taskInfo.getName());
				// A new click listener is attached on every bind, so a recycled row never keeps
				// the listener of its earlier position.
				holder.itemView.setOnClickListener(new TaskNameClickListener(this));
				break;
			case 1:
				holder.titleView.setText(R.StringRes2.task_description);
				holder.contentView.setText(taskInfo.getDescription());
				holder.itemView.setOnClickListener(new TaskDescriptionClickListener(this));
				break;
			case 2:
				holder.titleView.setText(R.StringRes2.set_task_date);
				// Rows 2 and 3 format the same start time, as date and as hour:minute.
				holder.contentView.setText(DateUtil.format(taskInfo.getStartTime(),
						"yyyy-MM-dd"));
				holder.itemView
						.setOnClickListener(new TaskDateClickListener(this));
				break;
			case 3:
				holder.titleView.setText(R.StringRes2.set_task_time);
				holder.contentView.setText(DateUtil.format(
						taskInfo.getStartTime(), "HH:mm"));
				holder.itemView
						.setOnClickListener(new TaskTimeClickListener(this, holder));
				break;
			default:
				break;
			}
			holder.getDialog2();
		}

		/**
		 * Both wheels open on the current start time. The hour wheel begins at the lower limit, so
		 * its index is the hour minus 6: for example, 08:30 selects hour index 2 and minute index
		 * 30. Confirming goes to StartTimeConfirmListener.
		 */
		final void showTimePicker(Context context, int start, int end) {
			new WheelPickerDialog.Builder(context)
					.setTitle(R.StringRes2.select_start_time)
					.setFirstWheelAdapter(new NumericWheelAdapter(context,
							TASK_START_HOUR_LOWER_LIMIT, TASK_START_HOUR_UPPER_LIMIT, end, start))
					.setFirstWheelCurrentItem(taskInfo.getStartTime().getHours() - TASK_START_HOUR_LOWER_LIMIT)
					.setSecondWheelAdapter(new NumericWheelAdapter(context, 0, 59, end, start))
					.setSecondWheelCurrentItem(taskInfo.getStartTime().getMinutes())
					.setPositiveButton(R.StringRes2.confirm, new StartTimeConfirmListener(this))
					.show();
		}

		@Override
		public int getItemViewType(int position) {
			// The description row gets its own view type, which keeps its holders in a separate
			// recycling pool. Both types inflate the same layout.
			switch (position) {
			case 1:
				return VIEW_TYPE_DESCRIPTION;
			default:
				return VIEW_TYPE_DEFAULT;
			}
		}

		static class TaskFieldViewHolder extends RecyclerViewSkinViewHolder {
			private final TextView titleView;
			private final TextView contentView;
			private final ImageView arrowView;
			int contentColor;
			int textSize;

			private TaskFieldViewHolder(View view, int width) {
				super(view);
				titleView = (TextView) view.findViewById(R.IdRes.tv_item_title);
				contentView = (TextView) view.findViewById(R.IdRes.tv_item_content);
				arrowView = (ImageView) view.findViewById(R.IdRes.iv_item_arrow);
				// Every title gets the width the adapter measured, so titles of different lengths
				// take equal space.
				titleView.setWidth(width);
			}

			@Override
			protected void applySkin(Context context) {
				SkinUtils.applyBackgroundColor(itemView, "color_cell_1");
				SkinUtils.applyTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
				SkinUtils.applyTextStyle(contentView, "text_size_cell_5", "text_color_cell_2");
				SkinUtils.applyImage(context, arrowView, "ic_right_arrow");
				// The cell content color and title text size are read again from the skin manager
				// each time the skin is applied.
				contentColor = AppContext.getInstance().getSkinManager().getColor("text_color_cell_2");
				textSize = AppContext.getInstance().getSkinManager().getTextSize("text_size_cell_3");
			}
		}
	}
}
