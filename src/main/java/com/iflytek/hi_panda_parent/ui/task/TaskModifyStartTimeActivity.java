/*
 * Lets the user change the start date and time of one task passed in through the Intent, along
 * with lower and upper Date limits. onCreate reads the extras, builds a RecyclerView backed by
 * StartTimeAdapter and wires the confirm button, then applies the skin; refreshStyle needs the
 * views that initView creates. StartTimeAdapter shows read-only name and detail rows and clickable
 * date and time rows, whose listeners are built around the adapter. It reads the start time
 * straight from the Task it holds, so the list shows whatever that object currently contains.
 * saveStartTime sends the task's id and start time to the task controller through a RequestTask,
 * whose result goes to ModifyStartTimeResultListener.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.task.CustomTaskInfo;
import com.iflytek.hi_panda_parent.controller.task.ReminderTask;
import com.iflytek.hi_panda_parent.controller.task.Task;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.WheelPickerDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelAdapter.NumericWheelAdapter;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.Date;

/**
 * Used to modify task start time. Shows the task's name, date and time; {@link CustomTaskInfo}
 * and {@link ReminderTask} tasks also show a detail row.
 */
public class TaskModifyStartTimeActivity extends BaseActivity {
  /**
   * Rows are computed from the task's type rather than kept in a list: name, an optional detail
   * row, date, then time.
   */
  static final class StartTimeAdapter extends RecyclerView.Adapter<StartTimeAdapter.StartTimeViewHolder> {
    Task taskInfo;
    Date lowerLimit;
    Date upperLimit;
    /**
     * Pixel width given to every title view so the content columns line up.
     */
    private int headerWidth;

    public StartTimeAdapter(Task taskInfo, Date lowerLimit, Date upperLimit, Context context) {
      this.taskInfo = taskInfo;
      this.lowerLimit = lowerLimit;
      this.upperLimit = upperLimit;

      // Measures an off-screen TextView holding the task_description text in the title skin, with
      // unconstrained specs, to get that label's natural width; every title column is then set to
      // this width.
      TextView titleView = new TextView(context);
      SkinUtils.setTextSkin(titleView, "text_size_cell_3", "text_color_cell_1");
      titleView.setText(R.string.task_description);
      titleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      headerWidth = titleView.getMeasuredWidth();
    }

    @Override
    public int getItemCount() {
      // Returning 0 for a null task leaves the list empty, which matters because onCreate still
      // builds the adapter after readIntentExtras has called finish().
      if (taskInfo == null) {
        return 0;
      } else if (taskInfo instanceof CustomTaskInfo || taskInfo instanceof ReminderTask) {
        // Example: a ReminderTask gives 4 rows (name, description, date, time), while any other
        // Task gives 3 with no detail row.
        return 4;
      } else {
        return 3;
      }
    }

    @Override
    public StartTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new StartTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
          .item_task_simple_multi_line, parent, false), headerWidth);
    }

    @Override
    public void onBindViewHolder(StartTimeViewHolder holder, int position) {
      // Repeats the type test from getItemCount so the positions match: with a detail row, date
      // and time sit at 2 and 3, otherwise at 1 and 2.
      if (taskInfo instanceof ReminderTask || taskInfo instanceof CustomTaskInfo) {
        switch (position) {
          case 0: {
            bindNameItem(holder);
            break;
          }

          case 1: {
            bindDetailItem(holder);
            break;
          }

          case 2: {
            // The adapter position is handed to the date row's listener along with the adapter.
            bindDateItem(holder, 2);
            break;
          }

          case 3: {
            bindTimeItem(holder, 3);
            break;
          }
        }
      } else {
        switch (position) {
          case 0: {
            bindNameItem(holder);
            break;
          }

          case 1: {
            bindDateItem(holder, 1);
            break;
          }

          case 2: {
            bindTimeItem(holder, 2);
            break;
          }
        }
      }
      holder.getDialog2();
    }

    private void bindNameItem(StartTimeViewHolder holder) {
      holder.titleView.setText(R.string.task_name);
      holder.contentView.setText(taskInfo.getName());
      holder.arrowView.setVisibility(View.GONE);
      // Clears any click listener left by a date or time binding when the holder is recycled into
      // this row; the arrow is hidden for the same reason.
      holder.itemView.setOnClickListener(null);
    }

    private void bindDetailItem(StartTimeViewHolder holder) {
      // Neither branch runs for other task types, but getItemCount gives those no detail row, so
      // this is not reached for them.
      if (taskInfo instanceof CustomTaskInfo) {
        holder.titleView.setText(R.string.task_reminder);
        holder.contentView.setText(((CustomTaskInfo) taskInfo).getReminder());
      } else if (taskInfo instanceof ReminderTask) {
        holder.titleView.setText(R.string.task_description);
        holder.contentView.setText(((ReminderTask) taskInfo).getDescription());
      }
      holder.arrowView.setVisibility(View.GONE);
      holder.itemView.setOnClickListener(null);
    }

    private void bindDateItem(StartTimeViewHolder holder, int position) {
      holder.titleView.setText(R.string.set_task_date);
      // The date and time rows format the same Date, one as yyyy-MM-dd and the other as HH:mm.
      holder.contentView.setText(DateUtil.format(taskInfo.getStartTime(), "yyyy-MM-dd"));
      holder.arrowView.setVisibility(View.VISIBLE);

      holder.itemView.setOnClickListener(new TaskDateItemClickListener(this, position));
    }

    private void bindTimeItem(StartTimeViewHolder holder, int position) {
      holder.titleView.setText(R.string.set_task_time);
      holder.contentView.setText(DateUtil.format(taskInfo.getStartTime(), "HH:mm"));
      holder.arrowView.setVisibility(View.VISIBLE);

      // Unlike the date row, the time row's listener gets the holder itself rather than a
      // position.
      holder.itemView.setOnClickListener(new TaskTimeItemClickListener(this, holder));
    }


    /**
     * Show a wheel time picker for task time setting, with hours from 6 to 22 and minutes
     * from 0 to 59.
     */
    final void showTimePicker(Context context, int providerId, int startHour) {
      // Wheel positions are zero-based offsets from each wheel's minimum: for a start time of
      // 14:30, the hour wheel opens at position 14 - 6 = 8 and the minute wheel at 30. startHour
      // and providerId are passed unchanged to both wheel adapters.
      new WheelPickerDialog.Builder(context)
          .setTitle(R.string.select_start_time)
          .setFirstWheelAdapter(new NumericWheelAdapter(context, 6, 22, startHour, providerId))
          .setFirstWheelPosition(taskInfo.getStartTime().getHours() - 6)
          .setSecondWheelAdapter(new NumericWheelAdapter(context, 0, 59, startHour, providerId))
          .setSecondWheelPosition(taskInfo.getStartTime().getMinutes())
          .setPositiveButton(R.string.confirm, new TaskTimePickerConfirmListener(this))
          .show();
    }

    static class StartTimeViewHolder extends RecyclerViewSkinViewHolder {
      private final TextView titleView;
      private final TextView contentView;
      private final ImageView arrowView;

      /**
       * Skin colour and size, refreshed on every applySkin call and package-visible so code
       * outside the holder can read them.
       */
      int textColor;
      int textSize;

      private StartTimeViewHolder(View itemView, int headerWidth) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_item_content);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_item_arrow);
        // The fixed width from the adapter keeps titles of different lengths aligned.
        titleView.setWidth(headerWidth);
      }

      @Override
      protected void applySkin(Context context) {
        SkinUtils.setBackgroundSkin(itemView, "color_cell_1");
        SkinUtils.setTextSkin(titleView, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setTextSkin(contentView, "text_size_cell_5", "text_color_cell_2");
        SkinUtils.setImageSkin(context, arrowView, "ic_right_arrow");

        textColor = AppContext.getInstance().getSkinManager().getTextColor("text_color_cell_2");
        textSize = AppContext.getInstance().getSkinManager().getTextSize("text_size_cell_3");
      }
    }
  }

  private Task taskInfo;
  private Date lowerTimeLimit;
  private Date upperTimeLimit;
  RecyclerView recyclerView;
  private Button confirmButton;
  private RecyclerViewListDecoration listDecoration;

  private void readIntentExtras() {
    Intent intent = getIntent();
    // All three extras must be present; if any is null the activity finishes, but onCreate carries
    // on and the adapter then shows no rows.
    taskInfo = intent.getParcelableExtra("task_info");
    lowerTimeLimit = (Date) intent.getSerializableExtra("start_time_lower_limit");
    upperTimeLimit = (Date) intent.getSerializableExtra("start_time_upper_limit");
    if (taskInfo == null || lowerTimeLimit == null || upperTimeLimit == null) {
      finish();
    }
  }

  private void saveStartTime(final boolean isIgnoreConflict) {
    RequestTask task = new RequestTask();
    // The result listener is added before the request goes to the controller, so it is already
    // attached when the controller reports on the task.
    task.listeners.add(new ModifyStartTimeResultListener(this, task));

    // Sends the start time currently held in taskInfo, so any change made through the pickers must
    // already be stored in that Task; isIgnoreConflict is passed through unchanged.
    AppContext.getInstance().getTaskController().modifyTaskStartTime(task, taskInfo.getId(), taskInfo.getStartTime(), isIgnoreConflict);

  }

  private void initView() {
    setToolbarTitleRes(R.string.modify_task);

    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    listDecoration = new RecyclerViewListDecoration(this,
        LinearLayoutManager.VERTICAL, false, true);
    recyclerView.addItemDecoration(listDecoration);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new StartTimeAdapter(taskInfo, lowerTimeLimit, upperTimeLimit, this));

    confirmButton = (Button) findViewById(R.id.btn_create);
    // The confirm button is looked up by the btn_create id, and its click handler is given this
    // activity.
    confirmButton.setOnClickListener(new ModifyStartTimeConfirmClickListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_task_start_time);
    readIntentExtras();
    // Must run after readIntentExtras, because the adapter captures the task and the limits when
    // it is constructed.
    initView();
    refreshStyle();
  }

  @Override
  protected void refreshStyle() {
    super.refreshStyle();
    // Needs listDecoration and recyclerView from initView; it refreshes the divider, then notifies
    // the adapter that every row changed so all rows are bound again.
    listDecoration.refreshDivider();
    recyclerView.getAdapter().notifyDataSetChanged();
    SkinUtils.setButtonSkin(this, confirmButton, "text_size_button_1", "text_color_button_1",
        "ic_btn_bg_corner1_2");
  }
}
