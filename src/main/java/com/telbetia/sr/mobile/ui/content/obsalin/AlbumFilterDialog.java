/*
 * A full-screen dialog that lets the user pick at most one option in each dimension of an
 * AlbumFilter. An option stays enabled only while some row of the filter matches the current picks
 * in all other dimensions. newInstance puts the filter into the arguments, and onCreate reads it
 * back and copies each dimension's selected index into selectedIndices, which is a working copy
 * that option taps edit. DimensionAdapter shows one row per dimension, and each row holds an
 * OptionAdapter grid. After every tap, computeStates recalculates which options are enabled, and
 * the whole list is bound again. Only the confirm button writes the working copy into the
 * dimensions and notifies the host. Tapping the blank area closes the dialog without applying
 * anything.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumFilter;
import com.telbetia.sr.mobile.controller.content.FilterDimension;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 用于显示内容筛选面板的按钮
 */
public class AlbumFilterDialog extends DialogFragment {
    /**
     * Bundle key that newInstance writes the filter under and onCreate reads it back from.
     */
    private static final String ARG_FILTER = "album_filter";
    /**
     * Number of option buttons in each grid row of a dimension; the layout manager and the grid
     * decoration both use it.
     */
    private static final int SPAN_COUNT = 3;
    private RecyclerView recyclerView;
    private AlbumFilter filter;
    /**
     * The list is indexed the same way as filter.getDimensions(). Only applySelections copies it
     * into the dimensions, so closing the dialog without confirming discards every change made
     * here.
     */
    private ArrayList<Integer> selectedIndices; // 每个元素表示其所在行选中的列（-1表示该行没有选中）
    /**
     * Set from the host context in onAttach and cleared in onDetach.
     */
    private OnFilterConfirmListener listener;
    private TextView confirmButton;

    /**
     * 设置UI界面
     *
     * @param view 对话框的根视图
     */
    private void setupViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(view.getContext(), 1, true, true));
        // The adapter's initializer computes the enabled states straight away from
        // selectedIndices, so onCreate must fill that list before the view is created.
        recyclerView.setAdapter(new DimensionAdapter());

        confirmButton = view.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selections are written into the filter before the listener runs, so the host
                // already sees the new state when onFilterConfirmed is called.
                applySelections();
                notifyConfirm();
                dismiss();
            }
        });

        view.findViewById(R.id.space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击空白区域进行关闭
                dismiss();
            }
        });

        // 对状态栏着色
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
    }

    /**
     * 将 AlbumFilter 打包进 Bundle，创建实例
     *
     * @return AlbumFilterDialog 的实例
     */
    public static AlbumFilterDialog newInstance(AlbumFilter filter) {
        // Passing the filter as a Serializable argument makes it available again in onCreate,
        // including when the framework recreates the fragment.
        Bundle args = new Bundle();
        args.putSerializable(ARG_FILTER, filter);

        AlbumFilterDialog fragment = new AlbumFilterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when no listener is attached, for example after onDetach.
     */
    private void notifyConfirm() {
        if (listener != null) {
            listener.onFilterConfirmed();
        }
    }

    /**
     * 将当前状态作为筛选面板的选中状态
     */
    private void applySelections() {
        // Copies every working index, including -1 for a dimension with no pick, to the dimension
        // at the same position. This assumes selectedIndices has one entry per dimension.
        for (int dimensionIndex = 0; dimensionIndex < filter.getDimensions().size(); dimensionIndex++) {
            int selectedOption = selectedIndices.get(dimensionIndex);
            FilterDimension dimension = filter.getDimensions().get(dimensionIndex);
            dimension.setSelectedIndex(selectedOption);
        }
    }

    /**
     * Applies the themed style to the confirm button again and rebinds every dimension row.
     * onCreateView calls it after setupViews, which has already assigned both views.
     */
    protected void refreshViews() {
        // 设置确认按钮颜色
        ViewStyles.setTextColorAndSize(confirmButton, "text_size_button_1", "text_color_button_3");
        ViewStyles.setSolidTintBackground(confirmButton, "color_cell_1");

        // 设置回收视图
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host context is checked, not a parent fragment. A context that does not
        // implement the interface makes the attach fail with a RuntimeException.
        if (context instanceof OnFilterConfirmListener) {
            listener = (OnFilterConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFilterConfirmListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_dialog);

        // Expects the fragment to have been built by newInstance; otherwise there are no arguments
        // to read the filter from.
        filter = (AlbumFilter) getArguments().getSerializable(ARG_FILTER);

        // Seeds the working selection with each dimension's current selected index. Null
        // dimensions are skipped.
        selectedIndices = new ArrayList<>();
        for (FilterDimension dimension : filter.getDimensions()) {
            if (dimension != null) {
                selectedIndices.add(dimension.getSelectedIndex());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_album_filter, container, false);
        setupViews(view);
        refreshViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps notifyConfirm from calling back into a host that is no
        // longer attached.
        listener = null;
    }

    /**
     * Implemented by the hosting context and called after the user confirms, once the new
     * selections have been stored in the filter.
     */
    public interface OnFilterConfirmListener {
        void onFilterConfirmed();
    }

    /**
     * 维护当前的RecyclerViewAdapter
     */
    private class DimensionAdapter extends RecyclerView.Adapter<DimensionAdapter.DimensionViewHolder> {
        /**
         * There is one list per dimension, aligned index for index with that dimension's options.
         * true means the option can still be picked given the selections in the other dimensions.
         */
        private ArrayList<ArrayList<Boolean>> checkedStates; // 每个元素为该dimension下各option是否可选

        {
            // The instance initializer runs when setupViews creates the adapter, so the states are
            // ready before the first bind.
            checkedStates = new ArrayList<>();
            initStates();
            computeStates();
        }

        /**
         * Adds one empty list per dimension so computeStates can look them up by index. Nothing is
         * added when the filter or its dimensions are null.
         */
        private void initStates() {
            if (filter == null || filter.getDimensions() == null)
                return;

            for (FilterDimension dimension : filter.getDimensions()) {
                checkedStates.add(new ArrayList<Boolean>());
            }
        }

        /**
         * 计算UI需要显示的数据，并且存放在 checkedStates 中
         */
        private void computeStates() {
            // computeStates returns early, leaving the states as they are, when the filter has no
            // dimensions or no rows.
            if (filter == null || filter.getDimensions() == null || filter.getRows() == null) {
                return;
            }

            // 逐个dimension计算其UI选中状态
            for (int dimensionIndex = 0; dimensionIndex < filter.getDimensions().size(); dimensionIndex++) {
                // 重置状态
                checkedStates.get(dimensionIndex).clear();

                // 添加通过其他维度过滤后的满足条件的项
                ArrayList<String> validOptions = new ArrayList<>();
                // Each row holds one value per dimension, by position. For example, take
                // dimensions (grade, version) and rows [G1,A], [G1,B], [G2,A], with G2 picked and
                // no version picked. For grade, nothing else is picked, so G1 and G2 both stay
                // enabled. For version, only [G2,A] passes, so A is enabled and B is disabled.
                for (ArrayList<String> row : filter.getRows()) {
                    // 如果当前维度中的其他项全都满足其他维度的筛选条件，则将当前项加入列表中
                    boolean valid = true;
                    for (int dimensionCheck = 0; dimensionCheck < filter.getDimensions().size(); dimensionCheck++) {
                        // Dimensions with no pick (-1) and the dimension being computed are
                        // skipped. A dimension's own pick therefore never disables its siblings,
                        // which lets the user switch to another option in the same dimension.
                        int filterIndex = selectedIndices.get(dimensionCheck);
                        // 没有选中
                        if (filterIndex == -1)
                            continue;

                        // 当前维度不作检验
                        if (dimensionCheck == dimensionIndex)
                            continue;

                        // Text of the option picked in the other dimension. The row's value must
                        // equal this string for the row to count.
                        String appliedFilterString = filter.getDimensions().get(dimensionCheck).getOptions().get(filterIndex);
                        // 筛选项不符合要求，退出循环
                        if (!row.get(dimensionCheck).equals(appliedFilterString)) {
                            valid = false;
                            break;
                        }
                    }
                    if (valid)
                        validOptions.add(row.get(dimensionIndex));
                }

                // 去重得到项的数组
                ArrayList<String> optionsArrayList = new ArrayList<>(new LinkedHashSet<String>(validOptions));
                FilterDimension dimension = filter.getDimensions().get(dimensionIndex);

                // 检查每个可能的选项
                for (String option : dimension.getOptions()) {
                    // An option is enabled if it appears in at least one valid row. Options are
                    // added in dimension.getOptions() order, so the resulting list lines up with
                    // the option positions that OptionAdapter binds.
                    if (optionsArrayList.contains(option)) {
                        checkedStates.get(dimensionIndex).add(true);
                    } else {
                        checkedStates.get(dimensionIndex).add(false);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(DimensionViewHolder holder, int position) {
            // The adapter position is the dimension index. The option adapter receives that
            // dimension's list itself, which computeStates later clears and refills in place.
            holder.updateSkin();
            holder.optionAdapter.setDimensionIndex(position);
            holder.optionAdapter.setChecked(checkedStates.get(position));
            // Needed because a recycled holder may previously have shown a different dimension.
            holder.optionAdapter.notifyDataSetChanged();
        }

        @Override
        public DimensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DimensionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_filter_dimension, parent, false));
        }

        @Override
        public int getItemCount() {
            try {
                // Returns 0 through the caught exception when the filter or its dimensions are
                // null.
                return filter.getDimensions().size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * 用于包含处于二维网格状态的各个按钮
         */
        class DimensionViewHolder extends RecyclerViewSkinViewHolder {
            private final RecyclerView optionList;
            private final OptionAdapter optionAdapter;

            public DimensionViewHolder(View itemView) {
                super(itemView);

                optionList = itemView.findViewById(R.id.rv_item);
                optionList.setHasFixedSize(true);
                optionList.addItemDecoration(new GridDecoration(SPAN_COUNT, 1, getResources().getDimensionPixelSize(R.dimen.size_19), getResources().getDimensionPixelSize(R.dimen.size_16), true, true, true, true));
                optionList.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
                // Each row holder has one OptionAdapter, which is pointed at a new dimension on
                // every bind.
                optionAdapter = new OptionAdapter();
                optionList.setAdapter(optionAdapter);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
            }
        }

        /**
         * 用于显示每个选项按钮
         */
        private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
            /**
             * Set together with checked by DimensionAdapter on each bind, before
             * notifyDataSetChanged.
             */
            private int dimensionIndex;  // 属于哪个维度
            private ArrayList<Boolean> checked;

            /**
             * An option has one of three states. If it is enabled and picked, a tap clears the
             * pick. If it is only enabled, a tap picks it. If it is disabled, it gets no listener.
             * A tap recomputes states for all dimensions and rebinds the outer list, because a
             * pick in one dimension changes what is enabled in the others.
             */
            @Override
            public void onBindViewHolder(OptionViewHolder holder, int position) {
                holder.updateSkin();
                String text = filter.getDimensions().get(dimensionIndex).getOptions().get(position);
                holder.label.setText(text);
                boolean isChecked = checked.get(position);
                // 当前选项是否被选中
                boolean isSelected = selectedIndices.get(dimensionIndex) == position;

                // 设置背景按钮
                if (isChecked && isSelected) {
                    ViewStyles.setTextButtonStyle(holder.itemView.getContext(), holder.label, "text_size_button_3", "text_color_button_1", "ic_btn_bg_corner2_2");
                    holder.label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // -1 marks the dimension as having no pick.
                            selectedIndices.set(dimensionIndex, -1);
                            ((DimensionAdapter) recyclerView.getAdapter()).computeStates();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                } else if (isChecked) {
                    ViewStyles.setTextButtonStyle(holder.itemView.getContext(), holder.label, "text_size_button_3", "text_color_button_8", "ic_btn_bg_corner2_5");
                    holder.label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the holder's position when the tap happens rather than using
                            // the value captured when it was bound.
                            selectedIndices.set(dimensionIndex, holder.getAdapterPosition());
                            ((DimensionAdapter) recyclerView.getAdapter()).computeStates();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                } else {
                    ViewStyles.setTextButtonStyle(holder.itemView.getContext(), holder.label, "text_size_button_3", "text_color_button_9", "ic_btn_bg_corner2_5");
                    // Recycled holders could otherwise keep a click handler from an earlier bind,
                    // leaving a disabled option clickable.
                    holder.label.setOnClickListener(null);
                }
            }

            @Override
            public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_filter, parent, false));
            }

            @Override
            public int getItemCount() {
                try {
                    // Falls back to 0 when the dimension index does not resolve, for example
                    // before the first bind.
                    return filter.getDimensions().get(dimensionIndex).getOptions().size();
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setDimensionIndex(int dimensionIndex) {
                this.dimensionIndex = dimensionIndex;
            }

            public void setChecked(ArrayList<Boolean> checked) {
                this.checked = checked;
            }

            class OptionViewHolder extends RecyclerViewSkinViewHolder {
                private final TextView label;

                public OptionViewHolder(View itemView) {
                    super(itemView);
                    label = itemView.findViewById(R.id.tv_item_title);
                }

                @Override
                protected void onSkinChanged(Context context) {

                }
            }
        }
    }
}
