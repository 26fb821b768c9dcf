/*
 * A dialog lets the user pick one option in each dimension of an album filter, and greys out
 * options that no listed combination can reach given the picks in the other dimensions. Picks are
 * kept in selectedIndexes, a working list that both nested adapters read, and are written into the
 * filter only when applySelection runs. An outer list shows one row per dimension, and each row
 * holds a three-column grid of that dimension's options. The host activity must implement
 * OnFilterConfirmListener, which notifyConfirm calls.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AlbumFilter;
import com.iflytek.hi_panda_parent.model.content.FilterDimension;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialogSkin;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class AlbumFilterDialog extends DialogFragment {

    /**
     * Bundle key that newInstance writes and onCreate reads the filter from.
     */
    private static final String ARG_ALBUM_FILTER = "album_filter";
    private static final int COLUMN_COUNT = 3;

    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnFilterConfirmListener listener;
    private AlbumFilter filter;
    RecyclerView recyclerView;
    /**
     * Working picks, one entry per non-null dimension in the filter's order; -1 means the
     * dimension has no pick.
     */
    ArrayList<Integer> selectedIndexes;
    private TextView confirmButton;

    public AlbumFilterDialog() {
    }

    /**
     * 接口
     */
    public interface OnFilterConfirmListener {
        void onConfirm();
    }

    /**
     * Does nothing once the fragment is detached and listener is null.
     */
    final void notifyConfirm()
    {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Copies each working index into the dimension at the same position, so selectedIndexes must
     * have at least as many entries as there are dimensions.
     */
    final void applySelection()
    {
        for(int i = 0; i < filter.getDimensions().size(); i++)
        {
            int index = selectedIndexes.get(i);
            filter.getDimensions().get(i).setSelectedIndex(index);
        }
    }

    /**
     * Needs initViews to have run first, because it uses confirmButton and the adapter.
     * notifyDataSetChanged rebinds every row, so each holder re-applies its skin.
     */
    protected void refreshSkin() {
        SkinUtils.setTextSkin(confirmButton, "text_size_button_1", "text_color_button_3");
        SkinUtils.setButtonBackgroundColor(confirmButton, "color_cell_1");
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here at attach time, not later when
        // the user confirms.
        if (context instanceof OnFilterConfirmListener) {
            listener = (OnFilterConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFilterConfirmListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.p.fullscreen_dialog);
        // Needs arguments set by newInstance; without them getArguments is null.
        filter = (AlbumFilter) getArguments().getSerializable(ARG_ALBUM_FILTER);
        // Picks start from each dimension's current selected index and change only this list until
        // applySelection runs.
        selectedIndexes = new ArrayList<Integer>();
        for (FilterDimension dim : filter.getDimensions()) {
            if (dim != null) {
                selectedIndexes.add(dim.getSelectedIndex());
            }
        }
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.k.dialog_album_filter, container, false);
        // initViews must come before refreshSkin, which reads the views it assigns.
        initViews(view);
        refreshSkin();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The filter travels as a Serializable argument so the fragment can rebuild it in onCreate.
     */
    public static AlbumFilterDialog newInstance(AlbumFilter filter) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ALBUM_FILTER, filter);
        AlbumFilterDialog dialog = new AlbumFilterDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view
                .findViewById(R.h.recycler_view);
        recyclerView
                .setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView
                .addItemDecoration(new RecyclerViewListDecoration(view
                        .getContext(), 1,
                        true, true));
        // The adapter's constructor computes option availability at once, from the starting picks.
        recyclerView.setAdapter(new DimensionAdapter());
        confirmButton = (TextView)view.findViewById(R.h.tv_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        view.findViewById(R.h.space).setOnClickListener(new DismissClickListener(this));
        PopDialogSkin.setDialogBackground(getDialog(), "color_pop_view_2");
    }

    /**
     * One row per dimension; it owns the availability flags that each row's OptionAdapter reads.
     */
    class DimensionAdapter
            extends RecyclerView.Adapter<DimensionAdapter.DimensionViewHolder> {

        // 这里的二维 ArrayList<ArrayList <Boolean>> 表示每条维度的选项的可用状态。
        private ArrayList<ArrayList<Boolean>> selectedFlags;
        /**
         * For each dimension i, a combination counts if it matches the current pick in every other
         * picked dimension; dimension i itself is skipped so the user can still switch within it.
         * Example: dimensions Age [A,B] and Type [X,Y], combinations [A,X] and [B,Y], Age picked
         * as A and Type unpicked. For Age, Type is skipped, so both combinations match and A and B
         * are available. For Type, [B,Y] fails on Age, so only X is available and Y is flagged
         * false.
         */
        final void computeSelectedFlags() {
            // With no filter, dimensions or combinations, every flag list stays empty.
            if (filter == null
                    || filter.getDimensions() == null
                    || filter.getCombinations() == null) {
                return;
            }

            for(int i = 0; i < filter.getDimensions().size(); i++) {
                // Clearing first lets the flags be rebuilt without appending to old values.
                selectedFlags.get(i).clear();
                // 创建可用维度选择列表
                ArrayList<String> availableList = new ArrayList<>();
                for(ArrayList<String> array : filter.getCombinations()) {
                    boolean available = true;
                    // 判断每一种组合是否符合当前的选择
                    for(int j = 0; j < filter.getDimensions().size(); j++) {
                        int index = selectedIndexes.get(j);
                        // -1 means no pick, so that dimension places no limit.
                        if (index == -1 || j == i) {
                            continue;
                        }
                        // Combinations are matched by option text, with column j of a combination
                        // belonging to dimension j.
                        String subItem = array.get(j);
                        String itemName = filter.getDimensions().get(j).getOptions().get(index);
                        if (!subItem.equals(itemName)) {
                            available = false;
                            break;
                        }
                    }
                    if (available) {
                       availableList.add(array.get(i));
                    }
                }
                // 去重
                availableList = new ArrayList<String>(new LinkedHashSet<String>(availableList));

                // 生成针对当前维度的可选选项的标识列表
                for(String item : filter.getDimensions().get(i).getOptions()) {
                    // Flags follow option order, so flag k belongs to option k.
                    if (availableList.contains(item)) {
                        selectedFlags.get(i).add(true);
                    } else {
                        selectedFlags.get(i).add(false);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            try {
                // Any exception, such as a null filter or dimension list, yields an empty list.
                return filter.getDimensions().size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * initFlagLists must run before computeSelectedFlags, which looks up selectedFlags by
         * dimension index.
         */
        private DimensionAdapter()
        {
            selectedFlags = new ArrayList<ArrayList<Boolean>>();
            initFlagLists();
            computeSelectedFlags();
        }

        /**
         * Adds one list per dimension, null entries included, so list positions match
         * getDimensions.
         */
        private void initFlagLists() {
            if ((filter == null || filter.getDimensions() == null)) {
                return;
            }
            for (FilterDimension dim : filter.getDimensions()) {
                selectedFlags.add(new ArrayList<Boolean>());
            }
        }


        @Override
        public DimensionViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {

            return new DimensionViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.k.item_album_filter_dimension, parent, false));
        }

        @Override
        public void onBindViewHolder(DimensionViewHolder holder, int position) {
            holder.refreshSkin();
            holder.optionAdapter.setDimensionIndex(position);
            // Hands over this row's flag list object itself, not a copy.
            holder.optionAdapter.setSelectedFlags(selectedFlags.get(position));
            holder.optionAdapter.notifyDataSetChanged();
        }

        class DimensionViewHolder extends RecyclerViewSkinViewHolder {

            private final RecyclerView optionList;
            private final OptionAdapter optionAdapter;

            public DimensionViewHolder(View itemView) {
                super(itemView);
                optionList = itemView
                        .findViewById(R.h.rv_item);
                optionList.setHasFixedSize(true);
                // Spacing for the option grid, built with the same column count as the layout
                // manager below.
                optionList.addItemDecoration(new GridDecoration(
                        COLUMN_COUNT, 1, getResources().getDimensionPixelSize(R.f.size_19),
                        getResources().getDimensionPixelSize(R.f.size_16), true, true, true, true));
                optionList.setLayoutManager(new GridLayoutManager(itemView.getContext(), COLUMN_COUNT));
                optionAdapter = new OptionAdapter();
                optionList.setAdapter(optionAdapter);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
            }
        }
    }

    /**
     * Shows the options of one dimension; a bind must set dimensionIndex and selectedFlags before
     * the grid draws.
     */
    class OptionAdapter
            extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

        int dimensionIndex;
        private ArrayList<Boolean> selectedFlags;

        private OptionAdapter() {
        }

        @Override
        public int getItemCount() {
            try {
                // Falls back to zero options if the filter, the dimension or its options are
                // missing.
                return filter.getDimensions().get(dimensionIndex).getOptions().size();
            } catch (Exception e) {
                return 0;
            }
        }

        public void setDimensionIndex(int dimensionIndex) {
            this.dimensionIndex = dimensionIndex;
        }

        @Override
        public OptionViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.k.item_album_filter, parent, false));
        }

        public void setSelectedFlags(ArrayList<Boolean> selectedFlags) {
            this.selectedFlags = selectedFlags;
        }


        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            holder.refreshSkin();
            String item = filter.getDimensions().get(dimensionIndex).getOptions()
                    .get(position);
            // 设置显示内容
            holder.titleView.setText(item);
            // 设置状态
            boolean available = selectedFlags.get(position);
            // 设置选中状态
            boolean selected = false;
            // The pick for this row's dimension is compared with the option position.
            if (selectedIndexes.get(dimensionIndex) == position) {
                selected = true;
            }

            // A picked option gets its own click listener.
            if (available && selected) {
                SkinUtils.setButtonSkin(holder.itemView.getContext(), holder.titleView, "text_size_button_3","text_color_button_1","ic_btn_bg_corner2_2");
                holder.titleView.setOnClickListener(new SelectedOptionClickListener(this));
            } else if (available) {
                SkinUtils.setButtonSkin(holder.itemView.getContext(), holder.titleView, "text_size_button_3","text_color_button_8","ic_btn_bg_corner2_5");
                holder.titleView.setOnClickListener(new OptionClickListener(this, holder));
            } else {
                SkinUtils.setButtonSkin(holder.itemView.getContext(), holder.titleView, "text_size_button_3","text_color_button_9","ic_btn_bg_corner2_5");
                // Holders are reused, so the listener is cleared to stop an unavailable option
                // from keeping an old one.
                holder.titleView.setOnClickListener(null);
            }
        }

        class OptionViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView
                        .findViewById(R.h.tv_item_title);
            }

            /**
             * Left empty because onBindViewHolder styles the title itself.
             */
            @Override
            protected void applySkin(Context context) {
            }
        }
    }
}
