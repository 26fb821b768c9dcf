/*
 * Builds the rows of a list dialog for a task conflict. Row 0 shows the conflict message, and rows
 * 1 to 3 offer the reset time, remove and add, and cancel actions. getItemViewType gives the
 * message type only to position 0, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills in the text and gives each action row a click listener built around
 * this adapter. The message and the ConflictActionListener are fixed at construction and shared by
 * all rows.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class TaskConflictAdapter extends ListDialog.Adapter<RecyclerViewSkinViewHolder> {


    /**
     * Callbacks for the three action rows, one per row; each is handed a Dialog rather than this
     * adapter.
     */
    public interface ConflictActionListener {
        void onResetTime(Dialog dialog);

        void onRemoveAndAdd(Dialog dialog);

        void onCancelSet(Dialog dialog);
    }

    /**
     * These values only need to differ from each other, since any type other than
     * VIEW_TYPE_MESSAGE is created as a selectable row.
     */
    private static final int VIEW_TYPE_MESSAGE = 2;
    private static final int VIEW_TYPE_SELECTABLE = 3;
    private String message;
    /**
     * Package-visible, unlike message, and stored as given with no null check.
     */
    ConflictActionListener listener;

    public TaskConflictAdapter(String message, ConflictActionListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
        holder.getDialog2();
        // Dispatch is on the holder class, not the position, so the message goes wherever a
        // MessageViewHolder was created; getItemViewType limits that to position 0.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            viewHolder.messageView.setText(message);
        } else if (holder instanceof SelectableViewHolder) {
            // Positions 1, 2 and 3 map to the actions in the same order as ConflictActionListener;
            // position 0 never reaches here because it holds a message row.
            switch (position) {
                case 1: {
                    ((SelectableViewHolder) holder).titleView.setText(R.string.reset_time);
                    ((SelectableViewHolder) holder).itemView.setOnClickListener(new ConflictResetTimeClickListener(this));
                    break;
                }

                case 2: {
                    ((SelectableViewHolder) holder).titleView.setText(R.string.remove_and_add);
                    ((SelectableViewHolder) holder).itemView.setOnClickListener(new ConflictRemoveAndAddClickListener(this));
                    break;
                }

                case 3: {
                    ((SelectableViewHolder) holder).titleView.setText(R.string.cancel_set);
                    ((SelectableViewHolder) holder).itemView.setOnClickListener(new ConflictCancelSetClickListener(this));
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MESSAGE) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_conflict_message, parent, false));
        } else {
            return new SelectableViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_conflict_selectable, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // One message row plus three action rows; adding an action means raising this count and
        // adding a case to onBindViewHolder.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0: {
                return VIEW_TYPE_MESSAGE;
            }
            default: {
                return VIEW_TYPE_SELECTABLE;
            }
        }
    }

    /**
     * Static because it needs nothing from the adapter, whereas MessageViewHolder is an inner
     * class and holds a reference to its enclosing adapter.
     */
    private static final class SelectableViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        private SelectableViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextSkin(titleView, "text_size_cell_3", "text_color_cell_3");
            SkinUtils.setBackgroundSkin(itemView, "color_cell_1");
        }
    }

    private class MessageViewHolder extends RecyclerViewSkinViewHolder {
        /**
         * Styled in applySkin but never given text in this adapter, so it shows whatever text the
         * layout supplies.
         */
        private final TextView titleView;
        private final TextView messageView;

        private MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            messageView = (TextView) itemView.findViewById(R.id.tv_item_message);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextSkin(titleView, "text_size_label_6", "text_color_label_3");
            SkinUtils.setTextSkin(messageView, "text_size_label_5", "text_color_label_2");
        }
    }
}
