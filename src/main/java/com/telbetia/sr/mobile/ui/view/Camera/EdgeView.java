/*
 * Draws a closed four-sided outline over an image stretched to fill the view, with no handles and
 * no touch handling. Corners start at a -1 sentinel that hides the outline until setEdge fills
 * them; reset returns to that state and getEdge reads them back as a flat array.
 */
package com.telbetia.sr.mobile.ui.view.Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.telbetia.sr.mobile.R;

public class EdgeView extends AppCompatImageView {

    private Paint linePaint;

    /**
     * Order 0 to 3 is the drawing order; each corner is joined to the next and corner 3 back to
     * corner 0.
     */
    private Point corners[] = new Point[4];

    public EdgeView(Context context) {
        this(context, null);
    }

    public EdgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_3));
        linePaint.setColor(getResources().getColor(R.color.white_ffffff));

        corners[0] = new Point(-1, -1);
        corners[1] = new Point(-1, -1);
        corners[2] = new Point(-1, -1);
        corners[3] = new Point(-1, -1);

        // FIT_XY stretches the image over the whole view, so view coordinates relate to image
        // coordinates by a separate scale per axis with no centring offset.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Replaces the Point objects with new sentinel ones, so the next draw shows no outline.
     */
    public void reset() {
        corners[0] = new Point(-1, -1);
        corners[1] = new Point(-1, -1);
        corners[2] = new Point(-1, -1);
        corners[3] = new Point(-1, -1);

        postInvalidate();
    }

    public boolean hasEdge() {
        // True only when corner 0 has x above zero; both the -1 sentinel and x equal to 0 give
        // false.
        return corners[0].x > 0;
    }

    public void setEdge(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3) {
        corners[0].set(x0, y0);
        corners[1].set(x1, y1);
        corners[2].set(x2, y2);
        corners[3].set(x3, y3);
        postInvalidate();
    }

    /**
     * Flat copy in the order x0, y0, x1, y1, x2, y2, x3, y3, the same order setEdge takes.
     */
    public int[] getEdge() {
        int[] edge = new int[8];
        edge[0] = corners[0].x;
        edge[1] = corners[0].y;
        edge[2] = corners[1].x;
        edge[3] = corners[1].y;
        edge[4] = corners[2].x;
        edge[5] = corners[2].y;
        edge[6] = corners[3].x;
        edge[7] = corners[3].y;
        return edge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only corner 0 is checked for the sentinel.
        if (corners[0].x < 0)
            return;

        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(corners[0].x, corners[0].y, corners[1].x, corners[1].y, linePaint);
        canvas.drawLine(corners[1].x, corners[1].y, corners[2].x, corners[2].y, linePaint);
        canvas.drawLine(corners[2].x, corners[2].y, corners[3].x, corners[3].y, linePaint);
        canvas.drawLine(corners[3].x, corners[3].y, corners[0].x, corners[0].y, linePaint);
    }
}
