/*
 * Feeds a RecyclerView laid out by StaggeredGridLayoutManager with search words in up to two
 * sections: a history banner followed by history words, then a hot banner followed by hot words.
 * Each section appears only when its list is non-empty. getItemCount, getItemViewType and
 * onBindViewHolder share the same position arithmetic over the two lists, so all three must change
 * together. Tapping a word forwards it to the OnWordClickListener. Tapping the history banner's
 * delete area opens a confirm dialog whose positive button clears the history store picked by mode
 * and reloads it into the adapter.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class SearchWordAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    /**
     * Receives tapped words; may be null, in which case taps do nothing.
     */
    private OnWordClickListener listener;

    private ArrayList<String> historyWords;
    private ArrayList<String> hotWords;

    /**
     * View types returned by getItemViewType; onCreateViewHolder maps each banner type to its own
     * holder and every other value to the word holder.
     */
    static final int TYPE_HISTORY_BANNER = 0;
    static final int TYPE_HISTORY_WORD = 1;
    static final int TYPE_HOT_BANNER = 2;
    static final int TYPE_HOT_WORD = 3;

    /**
     * Only set by the three-argument constructor and null otherwise; it is passed to the column
     * history calls for modes 1 and 2.
     */
    private String keyword;
    /**
     * Selects which history store onConfirmDelete clears and reloads.
     */
    protected int mode;

    SearchWordAdapter(OnWordClickListener listener,int mode){
        this.listener = listener;
        this.mode = mode;
    }
    SearchWordAdapter(OnWordClickListener listener,int mode,String keyword){
        this.listener = listener;
        this.mode = mode;
        this.keyword = keyword;
    }
    /**
     * Replaces the list reference, where null or empty hides the history section, and redraws
     * every row.
     */
    void setHistoryWords(ArrayList<String> historyWords) {
        this.historyWords = historyWords;
        notifyDataSetChanged();
    }

    void setHotWords(ArrayList<String> hotWords) {
        this.hotWords = hotWords;
        notifyDataSetChanged();
    }

    /**
     * Merges a page of hot words into the current list, creating the list if absent. With append
     * the words go at the end; otherwise they go in front in their given order. A null page is
     * ignored without a redraw, and duplicates are kept.
     */
    void addHotWords(ArrayList<String> newWords, boolean append) {
        if (null == newWords) {
            return;
        }
        if (null == hotWords) {
            hotWords = new ArrayList<>();
        }
        if (append) {
            hotWords.addAll(newWords);
        } else {
            hotWords.addAll(0, newWords);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds one banner row plus one row per word, e.g. 3 history and 2
        // hot words give 1+3+1+2 = 7 rows; two empty or null lists give 0.
        int count = 0;
        if (null != historyWords && historyWords.size() != 0) {
            count = count + 1 + historyWords.size();
        }
        if (null != hotWords && hotWords.size() != 0) {
            count = count + 1 + hotWords.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With both sections, 3 history and 2 hot words: position 0 is the history banner, 1 to 3
        // are history words, 4 (size + 1) is the hot banner and 5 to 6 are hot words.
        if (null != historyWords && historyWords.size() != 0
                && null != hotWords && hotWords.size() != 0) {
            if (position == 0) {
                return TYPE_HISTORY_BANNER;
            } else if (position <= historyWords.size()) {
                return TYPE_HISTORY_WORD;
            } else if (position == historyWords.size() + 1) {
                return TYPE_HOT_BANNER;
            } else {
                return TYPE_HOT_WORD;
            }
        } else if (null != historyWords && historyWords.size() != 0) {
            if (position == 0) {
                return TYPE_HISTORY_BANNER;
            }
            return TYPE_HISTORY_WORD;
        } else {
            // Reached with only hot words, where position 0 is the hot banner; with both lists
            // empty getItemCount is 0, so no position is asked for.
            if (null != hotWords && hotWords.size() != 0) {
                if (position == 0) {
                    return TYPE_HOT_BANNER;
                }
            }
            return TYPE_HOT_WORD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // Skin is applied on every bind, before content and listeners are set, so recycled holders
        // follow the current skin.
        holder.updateSkin();
        if (holder instanceof HistoryBannerHolder) {
            HistoryBannerHolder bannerHolder = (HistoryBannerHolder) holder;
            // Banners are marked full-span so each header fills a whole row of the staggered grid
            // while words flow in columns; the cast expects this adapter to run under
            // StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams params
                    = (StaggeredGridLayoutManager.LayoutParams) bannerHolder.itemView.getLayoutParams();
            params.setFullSpan(true);
            bannerHolder.itemView.setLayoutParams(params);
            bannerHolder.deleteLayout.setOnClickListener(view -> showDeleteDialog(view));

        } else if (holder instanceof HotBannerHolder) {
            HotBannerHolder bannerHolder = (HotBannerHolder) holder;
            StaggeredGridLayoutManager.LayoutParams params
                    = (StaggeredGridLayoutManager.LayoutParams) bannerHolder.itemView.getLayoutParams();
            params.setFullSpan(true);
            bannerHolder.itemView.setLayoutParams(params);

        } else if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;

            String word = null;
            if (holder.getItemViewType() == TYPE_HISTORY_WORD) {
                // Subtracts the history banner, so position 1 maps to index 0.
                word = historyWords.get(position - 1);
            } else if (holder.getItemViewType() == TYPE_HOT_WORD) {
                // Skips the history section (banner plus words) when present and then the hot
                // banner: with 3 history words, position 5 gives 5 - 1 - 4 = index 0; without
                // history, position 1 gives index 0.
                word = hotWords.get(position - 1 - ((null != historyWords && historyWords.size() != 0) ? historyWords.size() + 1 : 0));
            }
            itemHolder.titleView.setText(word);

            // Copied into an effectively final local so the click lambda can capture it.
            String finalWord = word;
            itemHolder.itemView.setOnClickListener(view -> onWordClick(finalWord, view));
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HOT_BANNER:
                return new HotBannerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_hot_banner, parent, false));
            case TYPE_HISTORY_BANNER:
                return new HistoryBannerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_history_banner, parent, false));
            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_hot_word, parent, false));
        }
    }

    /**
     * Word chip holder whose text color and rounded fill come from the current skin by style name.
     */
    public static class ViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3")
                    .setRoundedFillColor("color_8", R.dimen.size_14);
        }
    }

    public static class HotBannerHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        /**
         * Banner holder constructors are private, so only this adapter creates them.
         */
        private HotBannerHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
        }
    }

    public static class HistoryBannerHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final ImageView deleteIcon;
        private final ViewGroup deleteLayout;

        private HistoryBannerHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            deleteLayout = itemView.findViewById(R.id.layout_delete);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(deleteIcon).loadImage("ic_search_delete");
        }
    }

    /**
     * The negative button only dismisses the dialog; the positive one runs onConfirmDelete.
     */
    private void showDeleteDialog(@NonNull View view) {
        new ConfirmDialog
                .ConfirmDialogBuilder(view.getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_history_words)
                .setNegativeButton(R.string.cancel, (dialog, which) -> SearchWordAdapter.dismissDialog(dialog, which))
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmDelete(dialog, which))
                .show();
    }

    /**
     * The mode decides which history store is cleared and reloaded, the same store that
     * ContentSearchActivity writes for that search type; modes 1 and 2 share the column store,
     * scoped by keyword (the column id), and modes 4 and 5 the general one.
     */
    private void onConfirmDelete(DialogInterface dialog, int which) {
        // The dialog is dismissed first. The store chosen by mode is then cleared and read back
        // with a limit of 12, and that result replaces the history list.
        dialog.dismiss();
        ArrayList<String> temp;
        switch (mode) {
            case 1:
            case 2:
                AppManager.getInstance().getSharedDataController().deleteSearchColumnHistory(keyword);
                temp = AppManager.getInstance().getSharedDataController().getSearchColumnHistory(keyword,12);
                break;
            // Mode 3 uses the study plan history and mode 6 the grammar history; any mode not
            // listed falls back to the general store, as 4 and 5 do.
            case 3:
                AppManager.getInstance().getSharedDataController().clearStudyPlanHistory();
                temp = AppManager.getInstance().getSharedDataController().getStudyPlanSearchHistory(12);
                break;
            case 4:
                AppManager.getInstance().getSharedDataController().clearSearchHistory();
                temp = AppManager.getInstance().getSharedDataController().getSearchHistory(12);
                break;
            case 5:
                AppManager.getInstance().getSharedDataController().clearSearchHistory();
                temp = AppManager.getInstance().getSharedDataController().getSearchHistory(12);
                break;
            case 6:
                AppManager.getInstance().getSharedDataController().clearGrammarSearchHistory();
                temp = AppManager.getInstance().getSharedDataController().getGrammarSearchHistory(12);
                break;
            default:
                AppManager.getInstance().getSharedDataController().clearSearchHistory();
                temp = AppManager.getInstance().getSharedDataController().getSearchHistory(12);
                break;
        }
        // Reloading rather than setting an empty list keeps the section in step with whatever the
        // store holds after clearing; an empty result hides the history section.
        setHistoryWords(temp);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onWordClick(String word,View v) {
        if(listener!=null){
            listener.onWordSelected(word);
        }
    }

    public interface OnWordClickListener {
        void onWordSelected(String word);
    }
}
