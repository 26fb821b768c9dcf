/*
 * Binds a list of MoodEntry days to calendar cells showing a weekday label, the day of the month
 * and a mood icon loaded with Glide. A cell's label comes from its position, its day number from
 * the entry's date string, and its icon from the entry's status and mood. Clicks go to an optional
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.MoodEntry;
import com.telbetia.sr.mobile.databinding.ItemMoodCalendarDayBinding;

import java.util.List;

public class MoodCalendarAdapter extends RecyclerView.Adapter<MoodCalendarAdapter.DayViewHolder> {
    /**
     * The caller's list is kept as given, so changes to it appear only after the usual
     * RecyclerView notify calls.
     */
    private final List<MoodEntry> items;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MoodEntry item);
    }

    public MoodCalendarAdapter(List<MoodEntry> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemMoodCalendarDayBinding binding = ItemMoodCalendarDayBinding.inflate(inflater, parent, false);
        return new DayViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        MoodEntry currentItem = items.get(position);
        // Position indexes weekdayNames directly: item 0 is labelled Monday and item 6 Sunday, and
        // a position of 7 or more throws ArrayIndexOutOfBoundsException.
        holder.binding.tvWeekday.setText(weekdayNames[position]);
        // The date is split on "-". With three parts the third is parsed as an int, so "07" shows
        // as "7", and a non-numeric third part throws NumberFormatException. Any other part count
        // leaves tvDay unchanged, which for a recycled holder is the previous item's text.
        String[] parts = currentItem.getDate().split("-");
        if (parts.length == 3) {
            int day = Integer.parseInt(parts[2]);
            holder.binding.tvDay.setText(String.valueOf(day));
        }
        // Status 2 is loaded as an animated GIF; every other status goes through getMoodIcon as a
        // static image.
        if (currentItem.getStatus() == 2) {
            Glide.with(holder.itemView.getContext()).asGif()
                    .load(R.drawable.skin1_ic_j20_mood_treasure_loading)
                    .into(holder.binding.ivMood);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(getMoodIcon(currentItem.getStatus(), currentItem.getMoodIcon()))
                    .into(holder.binding.ivMood);
        }
        holder.itemView.setOnClickListener(view -> onItemClicked(currentItem, view));
    }

    private void onItemClicked(MoodEntry moodItem, View view) {
        // Clicks are ignored until a listener is set.
        if (listener != null) {
            listener.onItemClick(moodItem);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        ItemMoodCalendarDayBinding binding;

        DayViewHolder(ItemMoodCalendarDayBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }

    private static final int[] weekdayNames = {
            R.string.week_monday_single,  // 周一
            R.string.week_tuesday_single, // 周二
            R.string.week_wednesday_single, // 周三
            R.string.week_thursday_single, // 周四
            R.string.week_friday_single, // 周五
            R.string.week_saturday_single, // 周六
            R.string.week_sunday_single // 周日
    };

    // Picks the day's icon from its status and, for status 1, from its mood.
    private int getMoodIcon(int status, int mood) {
        // Status -1 gives the disabled icon and 0 or 3 the plain icon. Status 1 maps mood 1, 2 and
        // 3 to happy, calm and sad, with the plain icon for any other mood, and any unlisted
        // status gets the default icon.
        switch (status) {
            case -1:
                return R.drawable.skin1_ic_j20_mood_treasure_disabled;
            case 0:
            case 3:
                return R.drawable.skin1_ic_j20_mood_treasure;
            case 1:
                switch (mood) {
                    case 1:
                        return R.drawable.skin1_ic_j20_mood_happy;
                    case 2:
                        return R.drawable.skin1_ic_j20_mood_calm;
                    case 3:
                        return R.drawable.skin1_ic_j20_mood_sad;
                    default:
                        return R.drawable.skin1_ic_j20_mood_treasure;
                }
            case 2:
                return R.drawable.skin1_ic_j20_mood_treasure_loading;
            default:
                return R.drawable.skin1_ic_j20_mood_treasure_default;
        }
    }

}
