/*
 * Supplies the rows of a list dialog: one message row at the top followed by three choice rows.
 * Each choice row forwards its click to the ConflictListener along with the dialog from
 * getDialog(), so dismissing the dialog and any follow-up are up to the listener. Rows get their
 * theme styles through updateSkin every time they are bound.
 */
package com.telbetia.sr.mobile.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class TaskConflictAdapter extends ListDialog.Adapter<RecyclerViewSkinViewHolder> {
    /**
     * The values only need to differ from each other; position 0 maps to the message type and
     * every other position maps to the selectable type.
     */
    private static final int VIEW_TYPE_MESSAGE = 2;
    private static final int VIEW_TYPE_SELECTABLE = 3;

    /**
     * Optional; if it is null, the choice rows ignore clicks.
     */
    private ConflictListener listener;
    private String message;

    public interface ConflictListener {
        void onResetTime(Dialog dialog);

        void onCancelSet(Dialog dialog);

        void onRemoveAndAdd(Dialog dialog);
    }

    public TaskConflictAdapter(String message, ConflictListener listener) {
        super();
        this.message = message;

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One message row plus three choice rows gives positions 0 to 3, and the bind switch
        // handles exactly positions 1 to 3 for the choices.
        return 1 + 1 + 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return VIEW_TYPE_MESSAGE;
            default:
                return VIEW_TYPE_SELECTABLE;
        }
    }

    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_MESSAGE:
                return new MessageViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_task_conflict_message, parent, false));
            default:
                return new SelectableViewHolder(
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.item_task_conflict_selectable, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
        // The skin is refreshed on every bind so that a recycled holder picks up the current theme
        // before its text is set.
        holder.updateSkin();

        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).messageView.setText(message);
        } else if (holder instanceof SelectableViewHolder) {
            // Position fixes the order shown to the user as reset time, then remove-and-add, then
            // cancel, which is not the order the interface declares them in.
            switch (position) {
                case 1:
                    ((SelectableViewHolder) holder).titleView.setText(R.string.reset_time);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The dialog is fetched when the click happens, not when the row
                                // is bound.
                                listener.onResetTime(getDialog());
                            }
                        }
                    });
                    break;
                case 2:
                    ((SelectableViewHolder) holder).titleView.setText(R.string.remove_and_add);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRemoveAndAdd(getDialog());
                            }
                        }
                    });
                    break;
                case 3:
                    ((SelectableViewHolder) holder).titleView.setText(R.string.cancel_set);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCancelSet(getDialog());
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Choice row: a single title label whose text style and tinted background are re-applied in
     * onSkinChanged.
     */
    private static final class SelectableViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        private SelectableViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_3");
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
        }
    }

    /**
     * Message row; this adapter styles its title label but never sets its text, so the title shows
     * whatever the layout defines.
     */
    private class MessageViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView messageView;

        private MessageViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            this.messageView = (TextView) itemView.findViewById(R.id.tv_item_message);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorAndSize(titleView, "text_size_label_6", "text_color_label_3");
            ViewStyles.setTextColorAndSize(messageView, "text_size_label_5", "text_color_label_2");
        }
    }
}
