/*
 * Feeds a staggered grid of search words made of an optional history section and an optional
 * hot-word section, each led by a full-width banner row. Positions are not stored but worked out
 * from the two lists on every call, so getItemCount, getItemViewType and onBindViewHolder must
 * agree on the order: history banner, history words, hot banner, hot words. Tapping a word reports
 * its text through OnWordClickListener. The history banner's delete control asks for confirmation,
 * clears the history store chosen by mode and reloads it.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class SearchWordAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    /**
     * History types come first in position order; both word types share the same ViewHolder
     * layout.
     */
    static final int TYPE_HISTORY_BANNER = 0;
    static final int TYPE_HISTORY_WORD = 1;
    static final int TYPE_HOT_BANNER = 2;
    static final int TYPE_HOT_WORD = 3;

    /**
     * Held by reference as passed in, so addHotWords changes the list given to setHotWords. Null
     * and empty both mean the section is left out.
     */
    private ArrayList<String> historyWords;
    private ArrayList<String> hotWords;

    private OnWordClickListener listener;
    /**
     * Selects which history store the delete action clears: 1 or 2 the group history, 3 the story
     * history, any other value the general history.
     */
    private int mode;
    /**
     * Used only to reload the group history after clearing; null when built with the two-argument
     * constructor.
     */
    private String searchKeyword;

    SearchWordAdapter(OnWordClickListener listener, int mode, String searchKeyword) {
        this.listener = listener;
        this.mode = mode;
        this.searchKeyword = searchKeyword;
    }

    SearchWordAdapter(OnWordClickListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    void setHistoryWords(ArrayList<String> historyWords) {
        this.historyWords = historyWords;
        notifyDataSetChanged();
    }

    void setHotWords(ArrayList<String> hotWords) {
        this.hotWords = hotWords;
        notifyDataSetChanged();
    }

    /**
     * Ignores null and creates the list on first use. It then appends at the end or inserts the
     * whole batch at the front, keeping the batch order; for example, [a, b] with [c] and append
     * false gives [c, a, b].
     */
    void addHotWords(ArrayList<String> words, boolean append) {
        if (words == null) {
            return;
        }
        if (hotWords == null) {
            hotWords = new ArrayList<>();
        }
        if (append) {
            hotWords.addAll(words);
        } else {
            hotWords.addAll(0, words);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each non-empty section counts its words plus one banner; for example, 3 history and 5
        // hot words give 4 + 6 = 10 rows.
        int size = 0;

        if (historyWords != null && historyWords.size() != 0) {
            size += historyWords.size() + 1;
        }

        if (hotWords != null && hotWords.size() != 0) {
            size += hotWords.size() + 1;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // With both sections, 0 is the history banner, 1 to historyWords.size() are history words,
        // the next row is the hot banner and the rest are hot words. With 3 history words, 4 is
        // the hot banner and 5 to 9 are hot words. With history only, every row after 0 is a
        // history word; with hot words only, 0 is the hot banner.
        if (historyWords != null && historyWords.size() != 0) {
            if (hotWords != null && hotWords.size() != 0) {
                if (position == 0) {
                    return TYPE_HISTORY_BANNER;
                } else if (position <= historyWords.size()) {
                    return TYPE_HISTORY_WORD;
                } else if (position == historyWords.size() + 1) {
                    return TYPE_HOT_BANNER;
                } else {
                    return TYPE_HOT_WORD;
                }
            } else {
                if (position == 0) {
                    return TYPE_HISTORY_BANNER;
                } else {
                    return TYPE_HISTORY_WORD;
                }
            }
        } else {
            if (hotWords != null && hotWords.size() != 0 && position == 0) {
                return TYPE_HOT_BANNER;
            } else {
                return TYPE_HOT_WORD;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        switch (position) {
            case TYPE_HISTORY_BANNER:
                return new HistoryBannerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_history_banner,
                        viewGroup,
                        false));
            case TYPE_HOT_BANNER:
                return new HotBannerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_banner,
                        viewGroup,
                        false));
            default:
                return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_word,
                        viewGroup,
                        false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.updateSkin();

        if (holder instanceof HistoryBannerHolder) {
            HistoryBannerHolder historyBannerHolder = (HistoryBannerHolder) holder;
            // Banners span all columns; the cast needs the RecyclerView to use
            // StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) historyBannerHolder
                            .itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            historyBannerHolder.itemView.setLayoutParams(layoutParams);

            historyBannerHolder.deleteLayout.setOnClickListener(v -> {
                new PopDialog2.PopDialogBuilder(v.getContext())
                        .setTitle(R.string.hint)
                        .setMessage(R.string.confirm_delete_history_words)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            dialog.dismiss();
                            // After clearing, the list is reloaded from the controller rather than
                            // emptied here, so the adapter shows what the store now holds; the
                            // group reload uses searchKeyword.
                            if (mode == 1 || mode == 2) {
                                AppContext.getInstance().getSearchHistoryController().clearGroupHistory();
                                setHistoryWords(AppContext.getInstance().getSearchHistoryController().getGroupHistory(searchKeyword, 12));
                            } else if (mode == 3) {
                                AppContext.getInstance().getSearchHistoryController().clearStoryHistory();
                                setHistoryWords(AppContext.getInstance().getSearchHistoryController().getStoryHistory(12));
                            } else {
                                AppContext.getInstance().getSearchHistoryController().clearHistory();
                                setHistoryWords(AppContext.getInstance().getSearchHistoryController().getHistory(12));
                            }
                        })
                        .show();
            });
        } else if (holder instanceof HotBannerHolder) {
            HotBannerHolder hotBannerHolder = (HotBannerHolder) holder;
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) hotBannerHolder
                            .itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            hotBannerHolder.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            String wordText = null;

            // The holder's type picks the list; history words follow one banner, so their index is
            // position - 1.
            if (holder.getItemViewType() == TYPE_HISTORY_WORD) {
                wordText = historyWords.get(position - 1);
            } else if (holder.getItemViewType() == TYPE_HOT_WORD) {
                // Hot words are shifted by their own banner plus the whole history section when
                // present. Example: with 3 history words, position 5 gives 5 - 1 - 4 = 0, the
                // first hot word; with no history, position 1 gives index 0.
                wordText = hotWords.get(position
                        - 1
                        - (historyWords == null || historyWords.size() == 0
                        ? 0
                        : historyWords.size() + 1));
            }

            viewHolder.titleText.setText(wordText);
            // Copied into an effectively final local so the click lambda can capture it.
            String finalWordText = wordText;
            viewHolder.itemView.setOnClickListener(v -> {
                // The listener may be null, in which case clicks do nothing.
                if (listener != null) {
                    listener.onWordClick(finalWordText);
                }
            });
        }
    }

    /**
     * Full-width history header with a delete control; deleteLayout is the click target wired in
     * onBindViewHolder.
     */
    public class HistoryBannerHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleText;
        private final ImageView deleteIcon;
        private final ViewGroup deleteLayout;

        private HistoryBannerHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            deleteLayout = itemView.findViewById(R.id.layout_delete);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleText, "text_color_3");
            SkinUtils.setImageDrawable(context, deleteIcon, "ic_search_delete");
        }
    }

    public class HotBannerHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleText;

        private HotBannerHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleText, "text_color_3");
        }
    }

    /**
     * Shared row for history and hot words; the word text gets its color, background and a
     * dimension from skin keys.
     */
    public class ViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColorAndBackground(titleText,
                    "text_color_3",
                    "color_8",
                    R.dimen.size_14);
        }
    }

    /**
     * Receives the tapped word's text for history and hot words alike.
     */
    public interface OnWordClickListener {
        void onWordClick(String wordName);
    }
}
