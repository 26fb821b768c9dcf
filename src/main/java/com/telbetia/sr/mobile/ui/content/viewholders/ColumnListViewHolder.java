/*
 * Sets up and fills one recommendation row whose inner RecyclerView is configured from an integer
 * layout type. The constructor passes the type to configureLayout, which gives each known type its
 * own layout manager, spacing decoration and adapter. It also stores the type, because the two
 * bind methods read it again to decide how many items to pass and whether the "more" option is
 * shown. bindContent feeds a Column to DisplayListAdapter or DisPlayListWithChildListAdapter, and
 * bindPictureBookContent feeds a BookColumn to PictureBookDisplayUnitListAdapter. Every public
 * method picks its action by checking the adapter's runtime type, so the adapter chosen at
 * construction decides which calls have any effect.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OffsetPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.ui.content.adapters.DisPlayListWithChildListAdapter;
import com.telbetia.sr.mobile.ui.content.adapters.DisplayListAdapter;
import com.telbetia.sr.mobile.ui.content.adapters.ListItem;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookDisplayUnitListAdapter;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookItem;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;

/**
 * 推荐内容Holder
 */

public class ColumnListViewHolder extends ColumnViewHolder {

    /**
     * The inner list that holds the row's items. Its adapter is set once in configureLayout, and
     * onSkinChanged, bindContent, setFragmentManager and bindPictureBookContent all branch on that
     * adapter's class with instanceof.
     */
    public RecyclerView recyclerView;
    /**
     * The same codes drive the switch in configureLayout and the switches in both bind methods. A
     * code must mean the same layout in all three places, or the count rules will not match the
     * adapter that was installed.
     */
    private int layoutType = 0;

    /**
     * The layout type is fixed when the holder is built and never changes afterwards. A holder
     * therefore suits only rows of that one type, and a different type needs a new holder.
     */
    public ColumnListViewHolder(ViewGroup parent, int layoutType) {
        super(parent, R.layout.item_content_recommend_list);
        recyclerView = itemView.findViewById(R.id.rv_item_units);
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // The inner list sits inside a scrolling content page, so nested scrolling is turned off
        // and it does not take part in nested scrolling with its scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // The field is set before configureLayout runs, although configureLayout reads only its
        // own parameter; the bind methods are the ones that read this field later.
        this.layoutType = layoutType;

        configureLayout(parent, layoutType);
    }

    /**
     * Each case installs exactly one layout manager, one item decoration and one adapter. A layout
     * type with no case here, such as 21 or -1, leaves the list with no layout manager and no
     * adapter. Every instanceof check in the other methods then fails, and nothing gets bound.
     * This runs only from the constructor, so no decoration is added twice.
     */
    private void configureLayout(ViewGroup parent, int layoutType) {
        switch (layoutType) {
            case 0:
                // 下拉大卡片列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                // Vertical list that uses the size_30 spacing on every side. setColor(0) passes
                // zero as the divider color.
                RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(parent.getContext())
                        .setAllSizesRes(R.dimen.size_30)
                        .setColor(0)
                        .build();
                recyclerView.addItemDecoration(decoration);
                // Case 0 and case 1 differ only in their spacing and in the item layout that the
                // adapter inflates.
                DisplayListAdapter adapter = new DisplayListAdapter(R.layout.item_content_recommend_album_vertical_large);
                recyclerView.setAdapter(adapter);
                break;
            case 1:
                // 下拉小卡片列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(parent.getContext())
                        .setAllSizesRes(R.dimen.size_19)
                        .setColor(0)
                        .build());
                DisplayListAdapter adapter1 = new DisplayListAdapter(R.layout.item_content_recommend_album_vertical);
                recyclerView.setAdapter(adapter1);
                break;
            case 2:
                // 横向大卡片列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                // The leading, between and trailing gaps are set separately here, and
                // drawBeforeFirst and drawAfterLast ask for the leading and trailing gaps around
                // the ends of the row.
                RecyclerViewListDecoration decoration1 = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                        .setBeforeRes(R.dimen.size_11)
                        .setBetweenRes(R.dimen.size_4)
                        .setAfterRes(R.dimen.size_47)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .drawBeforeFirst().drawAfterLast()
                        .setColor(0)
                        .setInsetRes(R.dimen.size_0)
                        .build();
                recyclerView.addItemDecoration(decoration1);

                // The item width comes from the full screen width in pixels, not from the width of
                // the list. This holds even before the list has been measured.
                int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                int decorPadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_58);
                // One card fills the screen less the size_58 margin. For example, a 1080 px screen
                // where size_58 resolves to 150 px gives 930 px. The neighbouring card can then
                // show at the edge.
                int itemWidth1 = width - decorPadding;

                // Only this case uses DisPlayListWithChildListAdapter. bindContent then hands the
                // adapter the whole Column instead of a trimmed item list.
                DisPlayListWithChildListAdapter adapter2 = new DisPlayListWithChildListAdapter(itemWidth1);
                recyclerView.setAdapter(adapter2);

                // The size_18 value in pixels is passed to the snap helper as its offset when it
                // aligns the horizontal list after a fling.
                int space = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18);
                new OffsetPagerSnapHelper(space).attachToRecyclerView(recyclerView);
                break;
            case 3:
                // 横向长方形大卡片列表

                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                // Same spacing as case 2 except the trailing gap, which is size_11 here instead of
                // size_47.
                RecyclerViewListDecoration decoration2 = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                        .setBeforeRes(R.dimen.size_11)
                        .setBetweenRes(R.dimen.size_4)
                        .setAfterRes(R.dimen.size_11)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .drawBeforeFirst().drawAfterLast()
                        .setColor(0)
                        .setInsetRes(R.dimen.size_0)
                        .build();
                recyclerView.addItemDecoration(decoration2);

                int width2 = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                int decorPadding2 = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_44);
                // Two cards fit across the screen. For example, with a 1080 px width and size_44
                // resolving to 132 px, (1080 - 132) / 2 gives 474 px. Integer division drops any
                // remainder.
                int itemWidth2 = (width2 - decorPadding2) / 2;

                // This adapter overload takes a fixed item width, so each card gets the computed
                // width and not a width taken from the layout.
                DisplayListAdapter adapter3 = new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal_rectangle, itemWidth2);
                recyclerView.setAdapter(adapter3);
                break;
            case 4:
                // 两列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

                // A two-column grid, with size_18 and size_30 converted to pixels for the
                // decoration. What the four boolean flags do is decided inside GridDecoration.
                recyclerView.addItemDecoration(new GridDecoration(2, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));

                DisplayListAdapter adapter4 = new DisplayListAdapter(R.layout.item_content_recommend_display_half_row);
                recyclerView.setAdapter(adapter4);
                break;
            case 5:
                // 横向列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                // Every gap is the same, size_18. drawBeforeFirst and drawAfterLast add the same
                // gap before the first item and after the last one.
                RecyclerViewListDecoration decoration5 = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                        .setAllSizesRes(R.dimen.size_18)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .drawBeforeFirst().drawAfterLast()
                        .setColor(0)
                        .setInsetRes(R.dimen.size_0)
                        .build();
                recyclerView.addItemDecoration(decoration5);

                int width5 = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                int decorPadding5 = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18);
                // Three items fit across the screen with five size_18 gaps taken out of the width.
                // For example, with a 1080 px width and a 54 px gap, (1080 - 54 * 5) / 3 gives 270
                // px.
                int itemWidth5 = (width5 - decorPadding5 * 5) / 3;

                DisplayListAdapter adapter5 = new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal, itemWidth5);
                recyclerView.setAdapter(adapter5);
                break;
            case 6:
                // 三列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

                // Cases 6, 14 and 15 use the same three-column grid spacing. They differ only in
                // their adapter and item layout.
                recyclerView.addItemDecoration(new GridDecoration(3, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));

                DisplayListAdapter adapter6 = new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal);
                recyclerView.setAdapter(adapter6);
                break;
            case 7:
                // 四列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));

                recyclerView.addItemDecoration(new GridDecoration(4, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));

                // This is the only adapter built with three arguments. It passes -1 and 1 after
                // the quarter-width item layout.
                DisplayListAdapter adapter7 = new DisplayListAdapter(R.layout.item_content_recommend_album_horizontal_quarter, -1, 1);
                recyclerView.setAdapter(adapter7);
                break;
            case 8:
                // 下拉大卡片列表(绘本)
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                // Case 8 repeats the vertical spacing of case 0 but uses the picture-book adapter.
                // Because of that, only bindPictureBookContent can fill it.
                RecyclerViewListDecoration decoration8 = new RecyclerViewListDecoration.DecorationBuilder(parent.getContext())
                        .setAllSizesRes(R.dimen.size_30)
                        .setColor(0)
                        .build();
                recyclerView.addItemDecoration(decoration8);
                PictureBookDisplayUnitListAdapter adapter8 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_vertical_large);
                recyclerView.setAdapter(adapter8);
                break;
            case 9:
                // 两列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

                // The five-dimension GridDecoration overload, with size_4, size_16 and size_7
                // followed by two zeros. Cases 12, 16 and 20 use it too.
                recyclerView.addItemDecoration(new GridDecoration(2, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_4),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_16),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_7), 0, 0, true, true, false, false));

                PictureBookDisplayUnitListAdapter adapter9 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_retangle);
                recyclerView.setAdapter(adapter9);
                break;
            case 10:
                // 两列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

                recyclerView.addItemDecoration(new GridDecoration(2, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));

                PictureBookDisplayUnitListAdapter adapter10 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal_book);
                recyclerView.setAdapter(adapter10);
                break;
            case 11:
                // The same two-column grid as case 10. Only the inflated item layout differs.
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

                recyclerView.addItemDecoration(new GridDecoration(2, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));

                PictureBookDisplayUnitListAdapter adapter11 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal);
                recyclerView.setAdapter(adapter11);
                break;
            case 12:
                // 两列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

                recyclerView.addItemDecoration(new GridDecoration(2, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_4),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_16),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_7), 0, 0, true, true, false, false));

                PictureBookDisplayUnitListAdapter adapter12 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal_circle_icon);
                recyclerView.setAdapter(adapter12);
                break;
            case 13:
                // 横向长方形大卡片列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                RecyclerViewListDecoration decoration13 = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                        .setBeforeRes(R.dimen.size_11)
                        .setBetweenRes(R.dimen.size_4)
                        .setAfterRes(R.dimen.size_11)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .drawBeforeFirst().drawAfterLast()
                        .setColor(0)
                        .setInsetRes(R.dimen.size_0)
                        .build();
                recyclerView.addItemDecoration(decoration13);

                int width13 = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                int decorPadding13 = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_44);
                // The same width rule as case 3, half the screen less size_44, applied to the
                // picture-book rectangle layout.
                int itemWidth13 = (width13 - decorPadding13) / 2;

                PictureBookDisplayUnitListAdapter adapter13 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_retangle, itemWidth13);
                recyclerView.setAdapter(adapter13);
                break;
            case 14:
                // 三列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

                recyclerView.addItemDecoration(new GridDecoration(3, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));

                PictureBookDisplayUnitListAdapter adapter14 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal_book);
                recyclerView.setAdapter(adapter14);
                break;
            case 15:
                // The same three-column spacing as case 14, but with the plain horizontal
                // picture-book item layout.
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

                recyclerView.addItemDecoration(new GridDecoration(3, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));

                PictureBookDisplayUnitListAdapter adapter15 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal);
                recyclerView.setAdapter(adapter15);
                break;
            case 16:
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

                recyclerView.addItemDecoration(new GridDecoration(3, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_4),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_16),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_7), 0, 0, true, true, false, false));

                PictureBookDisplayUnitListAdapter adapter16 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal_circle_icon);
                recyclerView.setAdapter(adapter16);
                break;
            case 17:
                // 横向大卡片列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                RecyclerViewListDecoration decoration17 = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                        .setAllSizesRes(R.dimen.size_18)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .drawBeforeFirst().drawAfterLast()
                        .setColor(0)
                        .setInsetRes(R.dimen.size_0)
                        .build();
                recyclerView.addItemDecoration(decoration17);

                int width17 = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                int decorPadding17 = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18);
                // The same three-across rule as case 5, where the screen width less five size_18
                // gaps is divided by 3.
                int itemWidth17 = (width17 - decorPadding17 * 5) / 3;

                PictureBookDisplayUnitListAdapter adapter17 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal_book, itemWidth17);
                recyclerView.setAdapter(adapter17);
                break;
            case 18:
                // 横向大卡片列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                RecyclerViewListDecoration decoration18 = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                        .setAllSizesRes(R.dimen.size_18)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .drawBeforeFirst().drawAfterLast()
                        .setColor(0)
                        .setInsetRes(R.dimen.size_0)
                        .build();
                recyclerView.addItemDecoration(decoration18);

                int width18 = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                int decorPadding18 = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18);
                // Identical to case 17 apart from the item layout given to the adapter.
                int itemWidth18 = (width18 - decorPadding18 * 5) / 3;

                PictureBookDisplayUnitListAdapter adapter18 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal, itemWidth18);
                recyclerView.setAdapter(adapter18);
                break;
            case 19:
                // 横向圆形图标列表
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                RecyclerViewListDecoration decoration19 = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                        .setBeforeRes(R.dimen.size_11)
                        .setBetweenRes(R.dimen.size_4)
                        .setAfterRes(R.dimen.size_11)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .drawBeforeFirst().drawAfterLast()
                        .setColor(0)
                        .setInsetRes(R.dimen.size_0)
                        .build();
                recyclerView.addItemDecoration(decoration19);

                int width19 = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                int decorPadding19 = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_48);
                // Three circle items across, with size_48 taken out of the width first. For
                // example, with a 1080 px width and a 144 px margin, (1080 - 144) / 3 gives 312
                // px.
                int itemWidth19 = (width19 - decorPadding19) / 3;

                PictureBookDisplayUnitListAdapter adapter19 = new PictureBookDisplayUnitListAdapter(R.layout.item_picture_book_recommend_horizontal_circle_icon, itemWidth19);
                recyclerView.setAdapter(adapter19);
                break;
            case 20:
                // 两列
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

                recyclerView.addItemDecoration(new GridDecoration(2, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_4),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_16),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_7), 0, 0, true, true, false, false));

                // The one layout type above 7 that uses DisplayListAdapter. For that reason
                // bindContent, not bindPictureBookContent, handles it.
                DisplayListAdapter adapter20 = new DisplayListAdapter(R.layout.item_content_recommend_display_half_row_card);
                recyclerView.setAdapter(adapter20);
                break;
        }
    }

    /**
     * Pushes the placeholderRes field, which comes from the superclass, into whichever of the
     * three adapter types is installed. It reads the field only after super.onSkinChanged returns.
     * If the list has no adapter, nothing happens here.
     */
    @Override
    protected void onSkinChanged(Context context) {
        super.onSkinChanged(context);
        if (recyclerView.getAdapter() instanceof DisplayListAdapter) {
            ((DisplayListAdapter) recyclerView.getAdapter()).setPlaceholder(placeholderRes);
            // A full refresh is needed because the placeholder can appear in any row, so every
            // bound row has to rebind to pick it up.
            recyclerView.getAdapter().notifyDataSetChanged();
        } else if (recyclerView.getAdapter() instanceof DisPlayListWithChildListAdapter) {
            ((DisPlayListWithChildListAdapter) recyclerView.getAdapter()).setPlaceholder(placeholderRes);
            recyclerView.getAdapter().notifyDataSetChanged();
        } else if (recyclerView.getAdapter() instanceof PictureBookDisplayUnitListAdapter) {
            ((PictureBookDisplayUnitListAdapter) recyclerView.getAdapter()).setPlaceholderRes(placeholderRes);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Used for layout types 0–7 and 20. It builds the item list and works out itemCount, the
     * number of items the adapter is limited to, and showMore. It then calls the superclass with
     * showMore, and last it hands the items to the installed adapter. The lint suppression covers
     * a switch on layoutType that does not list every value of an int definition.
     */
    @SuppressLint("SwitchIntDef")
    public void bindContent(@NonNull Column columnInfo, boolean isTemplateContent) {
        // "More" is shown by default. Each branch below turns it off only when the column cannot
        // hold more than what is already displayed.
        boolean showMore = true;
        // 限定显示个数
        int itemCount = 0;
        // The items are built from the column before the layout checks, so totalCount is the
        // number of entries that actually exist to display.
        ArrayList<ListItem> items = ContentActions.buildAdapterItems(columnInfo, true);

        // An empty layout always yields one item and no "more" option, whatever the layout type.
        if (columnInfo.isLayoutEmpty()) {
            showMore = false;
            itemCount = 1;
        } else {
            int totalCount = items.size();
            // Columns with sub-albums are measured by their child count, and all other columns by
            // their total count. This count is what gets compared against the number of items
            // shown.
            int count = ContentActions.hasSubAlbums(columnInfo) ? columnInfo.getChildCount() : columnInfo.getTotalCount();

            switch (layoutType) {
                case 0:
                case 1:
                case 4:
                case 6:
                case 7:
                case 20:
                    // The grid size is columns times rows. It is raised to at least 1 and then
                    // capped at the number of built items. For example, 2 × 3 = 6 with 4 items
                    // gives 4, so a count of 10 keeps "more" shown and a count of 4 hides it. With
                    // 0 rows the size becomes 1.
                    itemCount = columnInfo.getShowColumn() * columnInfo.getShowRow();
                    itemCount = itemCount <= 0 ? 1 : itemCount;
                    itemCount = Math.min(itemCount, totalCount);
                    if (count <= itemCount) {
                        showMore = false;
                    }
                    break;
                case 2:
                    // Horizontal lists pass every built item. The fixed thresholds (2, 4 or 3)
                    // only decide whether "more" is shown. For example, case 2 with a count of 2
                    // hides it, and with a count of 3 shows it.
                    itemCount = totalCount;
                    if (count <= 2) {
                        showMore = false;
                    }
                    break;
                case 5:
                    itemCount = totalCount;
                    if (count <= 4) {
                        showMore = false;
                    }
                    break;
                case 3:
                    itemCount = totalCount;
                    if (count <= 3) {
                        showMore = false;
                    }
                    break;
                // Layout types 8–19 end up here, and the itemCount of 0 is passed on to
                // DisplayListAdapter only when such a holder has one.
                default:
                    itemCount = 0;
                    break;
            }
        }

        // The superclass is bound first, using the showMore value just decided, and only then is
        // the adapter given its data.
        super.bindObsaLinColumn(columnInfo, isTemplateContent, showMore);

        // Only DisplayListAdapter receives the computed itemCount. DisPlayListWithChildListAdapter
        // receives the whole column and ignores the limit, and a picture-book adapter gets nothing
        // from this method.
        if (recyclerView.getAdapter() instanceof DisplayListAdapter) {
            ((DisplayListAdapter) recyclerView.getAdapter()).setData(columnInfo.getColumnId(), items, isTemplateContent, itemCount);
        } else if (recyclerView.getAdapter() instanceof DisPlayListWithChildListAdapter) {
            ((DisPlayListWithChildListAdapter) recyclerView.getAdapter()).setData(columnInfo, isTemplateContent);
        }
    }

    /**
     * Passes the FragmentManager only to the two display adapters. A holder that has a
     * picture-book adapter ignores the call.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        if (recyclerView.getAdapter() instanceof DisplayListAdapter) {
            ((DisplayListAdapter) recyclerView.getAdapter()).setFragmentManager(fragmentManager);
        } else if (recyclerView.getAdapter() instanceof DisPlayListWithChildListAdapter) {
            ((DisPlayListWithChildListAdapter) recyclerView.getAdapter()).setFragmentManager(fragmentManager);
        }
    }

    /**
     * The picture-book counterpart of bindContent, meant for layout types 8–19. It uses the same
     * steps with a BookColumn, and it also passes pageType through to the adapter without changing
     * it.
     */
    @SuppressLint("SwitchIntDef")
    public void bindPictureBookContent(@NonNull BookColumn bookColumn, int pageType) {
        boolean showMore = true;
        // 限定显示个数
        int itemCount = 0;
        ArrayList<PictureBookItem> items = ContentActions.buildItemList(bookColumn);

        // A simple-layout book column, like an empty layout in bindContent, yields one item and no
        // "more" option.
        if (bookColumn.isSimpleLayout()) {
            showMore = false;
            itemCount = 1;
        } else {
            int totalCount = items.size();
            // Uses the child count when the book column has children, and otherwise its total
            // count.
            int count = ContentActions.hasChildren(bookColumn) ? bookColumn.getChildCount() : bookColumn.getTotalCount();

            // This switch has no default. Any layout type outside 8–19, including 20, keeps
            // itemCount at 0.
            switch (layoutType) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                    // The same rule as in bindContent: columns times rows, raised to at least 1
                    // and capped at the number of built items. For example, 3 × 1 = 3 with 5 items
                    // gives 3, so a count of 3 hides "more".
                    itemCount = bookColumn.getShowColumn() * bookColumn.getShowRow();
                    itemCount = itemCount <= 0 ? 1 : itemCount;
                    itemCount = Math.min(itemCount, totalCount);
                    if (count <= itemCount) {
                        showMore = false;
                    }
                    break;
                case 17:
                case 18:
                case 19:
                    // The horizontal picture-book lists pass all built items and hide "more" when
                    // the count is 4 or less.
                    itemCount = totalCount;
                    if (count <= 4) {
                        showMore = false;
                    }
                    break;
                case 13:
                    // Case 13 hides "more" when the count is 3 or less, the same threshold that
                    // case 3 uses in bindContent.
                    itemCount = totalCount;
                    if (count <= 3) {
                        showMore = false;
                    }
                    break;
            }
        }

        // As in bindContent, the superclass is bound with showMore before the adapter receives
        // data.
        super.bindPictureBookColumn(bookColumn, showMore);

        // Only a picture-book adapter takes this data. If the holder was built with a display
        // layout type, the items are built but never shown.
        if (recyclerView.getAdapter() instanceof PictureBookDisplayUnitListAdapter) {
            ((PictureBookDisplayUnitListAdapter) recyclerView.getAdapter()).setData(items, itemCount, pageType);
        }
    }
}
