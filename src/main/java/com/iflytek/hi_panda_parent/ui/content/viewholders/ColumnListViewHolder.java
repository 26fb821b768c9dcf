/*
 * Shows a column as a header row, which comes from ColumnViewHolder, with an inner RecyclerView of
 * units below it. The style passed to the constructor fixes the inner list's layout manager,
 * spacing decoration and adapter once, for the lifetime of the holder. bindColumn works out how
 * many items to show and whether the "more" link appears, then hands the header data to the base
 * class and the items to the adapter. applySkin and setFragmentManager forward to whichever of the
 * two adapter types the style created.
 */
package com.iflytek.hi_panda_parent.ui.content.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OffsetPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.ui.content.adapters.ColumnItem;
import com.iflytek.hi_panda_parent.ui.content.adapters.DisPlayListWithChildListAdapter;
import com.iflytek.hi_panda_parent.ui.content.adapters.DisplayListAdapter;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 专辑列表
 */

public class ColumnListViewHolder extends ColumnViewHolder {

    /**
     * Source-retained int constants. Values 0 to 7 choose the branch in setupLayout and the
     * counting rule in bindColumn; any other value leaves the inner list without a layout manager
     * or an adapter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColumnStyle {
        /**
         * 大图垂直列表
         */
        int VERTICAL_LARGE = 0;
        /**
         * 小图垂直列表
         */
        int VERTICAL = 1;
        /**
         * 下一层还是列表，水平显示
         */
        int HORIZONTAL_CHILD = 2;
        /**
         * 横向显示，2个一行左右滚动，矩形图
         */
        int HORIZONTAL_RECTANGLE = 3;
        /**
         * 每行2条数据
         */
        int HALF_ROW_GRID = 4;
        /**
         * 横向显示，每屏3个，左右滚动
         */
        int HORIZONTAL_SMALL = 5;
        /**
         * 网格布局每3个显示
         */
        int GRID_THREE = 6;
        /**
         * 每行4个
         */
        int GRID_QUARTER = 7;
    }

    public RecyclerView unitsView;

    /**
     * Kept so bindColumn can apply the counting rule that matches the layout built at
     * construction.
     */
    private int columnStyle;

    public ColumnListViewHolder(ViewGroup parent, int columnStyle) {
        super(parent, R.layout.item_content_recommend_list);
        unitsView = itemView.findViewById(R.id.rv_item_units);
        unitsView.setItemAnimator(new NoBlinkItemAnimator());
        // Turns off nested scrolling so the inner list does not take part in the scroll of the
        // list that contains it.
        unitsView.setNestedScrollingEnabled(false);
        this.columnStyle = columnStyle;
        // Runs only once, in the constructor, so a holder can never change style; each style needs
        // its own holder instance.
        setupLayout(parent, columnStyle);
    }

    private void setupLayout(ViewGroup parent, int columnStyle) {
        switch (columnStyle) {
            case ColumnStyle.VERTICAL_LARGE:
                unitsView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                unitsView.addItemDecoration(new RecyclerViewListDecoration
                        .Builder(parent.getContext())
                        .setAllSizesRes(R.dimen.size_30)
                        .setColor(0)
                        .build());
                unitsView.setAdapter(new DisplayListAdapter(R.layout.item_content_recommend_album_vertical_large));
                break;
            case ColumnStyle.VERTICAL:
                unitsView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                unitsView.addItemDecoration(new RecyclerViewListDecoration
                        .Builder(parent.getContext())
                        .setAllSizesRes(R.dimen.size_19)
                        .setColor(0)
                        .build());
                unitsView.setAdapter(new DisplayListAdapter(R.layout.item_content_recommend_album_vertical));
                break;
            case ColumnStyle.HORIZONTAL_CHILD:
                // Horizontal strip of child lists: 11 before the first item, 4 between items and
                // 47 after the last, taken from size resources.
                unitsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                // 左11，间距4，右47
                RecyclerViewListDecoration decoration = new RecyclerViewListDecoration
                        .Builder(itemView.getContext())
                        .setFirstSizeRes(R.dimen.size_11)
                        .setBetweenSizeRes(R.dimen.size_4)
                        .setLastSizeRes(R.dimen.size_47)
                        .showFirst()
                        .showLast()
                        .setColor(Color.TRANSPARENT)
                        .setOrientation(0)
                        .build();
                unitsView.addItemDecoration(decoration);
                // Item width is the screen width minus size_58. For example, a 1080px screen with
                // size_58 at 174px gives 906px per item.
                int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_58);
                unitsView.setAdapter(new DisPlayListWithChildListAdapter(width));
                // Snaps the horizontal scroll to items, using an offset built from size_18.
                OffsetPagerSnapHelper snapHelper = new OffsetPagerSnapHelper(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18));
                snapHelper.attachToRecyclerView(unitsView);
                break;
            case ColumnStyle.HORIZONTAL_RECTANGLE:
                unitsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                // 左11，间距4，右11
                decoration = new RecyclerViewListDecoration
                        .Builder(itemView.getContext())
                        .setFirstSizeRes(R.dimen.size_11)
                        .setBetweenSizeRes(R.dimen.size_4)
                        .setLastSizeRes(R.dimen.size_11)
                        .showFirst()
                        .showLast()
                        .setColor(Color.TRANSPARENT)
                        .setOrientation(0)
                        .build();
                unitsView.addItemDecoration(decoration);
                // Two items per screen width: (screen − size_44) / 2. For example, (1080 − 132) /
                // 2 = 474px.
                width = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_44)) / 2;
                unitsView.setAdapter(new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal_rectangle, width));
                break;
            case ColumnStyle.HALF_ROW_GRID:
                unitsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                unitsView.addItemDecoration(new GridDecoration(2,
                        1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true,
                        true,
                        false,
                        false));
                unitsView.setAdapter(new DisplayListAdapter(R.layout.item_content_recommend_display_half_row));
                break;
            case ColumnStyle.HORIZONTAL_SMALL:
                unitsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                decoration = new RecyclerViewListDecoration
                        .Builder(itemView.getContext())
                        .setAllSizesRes(R.dimen.size_18)
                        .showFirst()
                        .showLast()
                        .setColor(Color.TRANSPARENT)
                        .setOrientation(0)
                        .build();
                unitsView.addItemDecoration(decoration);
                // (屏幕宽度-5个18)除以3
                width = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - 5 * itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18)) / 3;
                unitsView.setAdapter(new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal, width));
                break;
            case ColumnStyle.GRID_THREE:
                unitsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                unitsView.addItemDecoration(new GridDecoration(3,
                        1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true,
                        true,
                        false,
                        false));
                unitsView.setAdapter(new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal));
                break;
            case ColumnStyle.GRID_QUARTER:
                // Four columns per row, with the same 18/30 spacing as the other grid styles.
                unitsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
                unitsView.addItemDecoration(new GridDecoration(4,
                        1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true,
                        true,
                        false,
                        false));
                unitsView.setAdapter(new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal_quarter, -1, 1));
                break;
        }
    }

    @Override
    protected void applySkin(Context context) {
        // The base applySkin fills placeholderRes, so it must run before the value is handed to
        // the adapter.
        super.applySkin(context);
        if (unitsView.getAdapter() instanceof DisplayListAdapter) {
            ((DisplayListAdapter) unitsView.getAdapter()).setPlaceholder(this.placeholderRes);
            unitsView.getAdapter().notifyDataSetChanged();
        } else if (unitsView.getAdapter() instanceof DisPlayListWithChildListAdapter) {
            ((DisPlayListWithChildListAdapter) unitsView.getAdapter()).setSelectedPosition(this.placeholderRes);
            unitsView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A single-item column shows one unit and no "more" link. Otherwise the vertical and grid
     * styles show at most showColumn × showRow items (at least 1), and show "more" only if the
     * total is larger. The horizontal styles show every item and show "more" above totals of 2, 3
     * or 4. Any other style shows 0 items and keeps "more". Example: with a 3 × 2 grid, 10 items
     * and a total of 12, 6 are shown and "more" is shown; with 5 items and a total of 5, "more" is
     * hidden.
     */
    public void bindColumn(@NonNull ColumnInfo column, boolean isModelStory) {
        ArrayList<ColumnItem> datas = ContentNavigator.getColumnItems(column, true);
        boolean isShowAll = true;
        int showCount = 0;
        if (column.isSingleItem()) {
            isShowAll = false;
            showCount = 1;
        } else {
            showCount = datas.size();
            int count;
            // The total compared against is the child column count when the column has children,
            // and the content count otherwise.
            if (ContentNavigator.hasChildColumns(column)) {
                count = column.getChildColumnCount();
            } else {
                count = column.getContentCount();
            }
            switch (columnStyle) {
                case ColumnStyle.VERTICAL:
                case ColumnStyle.VERTICAL_LARGE:
                case ColumnStyle.HALF_ROW_GRID:
                case ColumnStyle.GRID_THREE:
                case ColumnStyle.GRID_QUARTER:
                    int columnCount = column.getShowColumn() * column.getShowRow();
                    // A zero or negative show row or show column falls back to one item, so the
                    // grid is never empty.
                    if (columnCount <= 0) {
                        columnCount = 1;
                    }
                    showCount = Math.min(columnCount, showCount);
                    if (count > showCount) {
                        break;
                    }
                    isShowAll = false;
                    break;
                case ColumnStyle.HORIZONTAL_CHILD:
                    if (count > 2) {
                        break;
                    }
                    isShowAll = false;
                    break;
                case ColumnStyle.HORIZONTAL_RECTANGLE:
                    if (count > 3) {
                        break;
                    }
                    isShowAll = false;
                    break;
                case ColumnStyle.HORIZONTAL_SMALL:
                    if (count > 4) {
                        break;
                    }
                    isShowAll = false;
                    break;
                default:
                    showCount = 0;
                    break;
            }
        }
        // The base class sets the title and label and wires or clears the "more" link.
        super.bind(column, isModelStory, isShowAll);
        // Only DisplayListAdapter is given the computed showCount; the child-list adapter receives
        // the whole column.
        if (unitsView.getAdapter() instanceof DisplayListAdapter) {
            ((DisplayListAdapter) unitsView.getAdapter()).setData(column.getId(), datas, isModelStory, showCount);
        } else if (unitsView.getAdapter() instanceof DisPlayListWithChildListAdapter) {
            ((DisPlayListWithChildListAdapter) unitsView.getAdapter()).setColumn(column, isModelStory);
        }
    }

    /**
     * Forwards the manager to whichever adapter type this holder's style created; for other styles
     * it does nothing.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        if (unitsView.getAdapter() instanceof DisplayListAdapter) {
            ((DisplayListAdapter) unitsView.getAdapter()).setFragmentManager(fragmentManager);
        } else if (unitsView.getAdapter() instanceof DisPlayListWithChildListAdapter) {
            ((DisPlayListWithChildListAdapter) unitsView.getAdapter()).setFragmentManager(fragmentManager);
        }
    }

}
