package com.telbetia.sr.mobile.ui.help;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The detail entries of a help statement, one text row each. An entry is a flat name/value map of
 * the response: its "content" is shown, or all its values when it has none.
 */
public class StatementDetailAdapter extends RecyclerView.Adapter<StatementDetailAdapter.DetailViewHolder> {

    private final Context context;
    private final List<HashMap<String, String>> details = new ArrayList<>();

    public StatementDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown entries, or adds them after the shown ones when append is true.
     */
    public void setDetailList(List<HashMap<String, String>> detailList, boolean append) {
        // With append false the shown entries are dropped first, so a null list then empties the
        // view.
        if (!append) {
            details.clear();
        }
        // A null list adds nothing, but the view is still refreshed.
        if (detailList != null) {
            details.addAll(detailList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // simple_list_item_1 provides the android.R.id.text1 view that DetailViewHolder looks up.
        return new DetailViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        HashMap<String, String> detail = details.get(position);
        String content = detail.get("content");
        // Without "content", all values are joined one per line, in HashMap iteration order, which
        // need not follow the order of the response.
        holder.contentText.setText(content != null ? content : TextUtils.join("\n", detail.values()));
        ViewStyles.setTextColorAndSize(holder.contentText, "text_size_cell_1", "text_color_cell_1");
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {

        final TextView contentText;

        DetailViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
            contentText = itemView.findViewById(android.R.id.text1);
        }
    }
}
