/*
 * Lays out a three-column grid of six 100 by 100 cells in a 600 by 600 RecyclerView that carries
 * GridSpacingDecoration(3, 30, true). Each child's insets are read as the gap between its own
 * bounds and its decorated bounds with margins. Measure and layout are called directly on the
 * list, so the children and their decorated bounds exist without the list being shown in a window.
 */
package com.telbetia.sr.mobile.ui.shared.decoration.items;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the edges included every column of a grid loses the same width and the outer edges get
 * the full spacing; the first row also gets it on top.
 */
@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    @Test
    public void edgesIncludedGiveEqualColumnsAndFullOuterSpacing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Six items make two rows of three; the checks cover the whole first row and the
                // first cell of the second.
                return 6;
            }
        });
        list.addItemDecoration(new GridSpacingDecoration(3, 30, true));
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);

        // Each row gives left, top, right and bottom. The left and right of every column add to
        // 40, which is 30 times 4 edges over 3 columns: 30+10, 20+20 and 10+30. The outer left and
        // right are the full 30, the first row's top is 30 and the second row's is 0, and every
        // bottom is 30.
        int[][] expected = {{30, 30, 10, 30}, {20, 30, 20, 30}, {10, 30, 30, 30}, {30, 0, 10, 30}};
        for (int position = 0; position < expected.length; position++) {
            Rect out = new Rect();
            list.getDecoratedBoundsWithMargins(list.getChildAt(position), out);
            View child = list.getChildAt(position);
            // The cells have plain layout params with no margins, so each difference is the
            // decoration's inset alone.
            assertEquals(expected[position][0], child.getLeft() - out.left);
            assertEquals(expected[position][1], child.getTop() - out.top);
            assertEquals(expected[position][2], out.right - child.getRight());
            assertEquals(expected[position][3], out.bottom - child.getBottom());
        }
    }
}
