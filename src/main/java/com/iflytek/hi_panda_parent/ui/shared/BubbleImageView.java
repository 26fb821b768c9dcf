/*
 * Clips an image view's drawing to a speech-bubble outline: a rounded rectangle with a small
 * triangular arrow on one vertical edge, near the top. The dp constants are converted to pixels
 * once, at construction, and the arrow side comes from the styleable direction attribute. Each
 * size change rebuilds the clip path from the new width and height, and onDraw clips the canvas to
 * that path before the image draws.
 */
package com.iflytek.hi_panda_parent.ui.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.hi_panda_parent.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BubbleImageView extends AppCompatImageView {
    private static final int RADIUS_DP = 8;
    private static final int MARGIN_DP = 6;
    private static final int ARROW_WIDTH_DP = 8;
    private static final int ARROW_LENGTH_DP = 12;
    /**
     * Half the arrow width, 4 dp; this margin is kept clear on every side of the outline.
     */
    private static final int INSET_DP = BubbleImageView.ARROW_WIDTH_DP >> 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ArrowDirection.RIGHT,
            ArrowDirection.LEFT,
    })
    public @interface ArrowDirection {
        int RIGHT = 0;
        int LEFT = 1;
    }

    /**
     * Rebuilt by buildBubblePath on every size change and read on every draw.
     */
    private Path clipPath = new Path();
    // 0(Default): 左侧箭头， 1：右侧箭头
    private int direction = 0;
    private int radius;
    private int margin;
    private int arrowWidth;
    private int arrowLength;
    private int inset;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.BubbleImageView,
                        defStyleAttr, 0);
        direction = a.getInt(R.styleable.BubbleImageView_direction, ArrowDirection.RIGHT);
        initDimensions();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initDimensions() {
        final Resources resources = this.getResources();
        final float scaleRate = resources.getDisplayMetrics().scaledDensity;
        // Converted with scaledDensity and truncated: at 2.0 this gives radius 16, margin 12,
        // arrowWidth 16, arrowLength 24 and inset 8 px.
        radius = (int) (RADIUS_DP * scaleRate);
        margin = (int) (MARGIN_DP * scaleRate);
        arrowWidth = (int) (ARROW_WIDTH_DP * scaleRate);
        arrowLength = (int) (ARROW_LENGTH_DP * scaleRate);
        inset = (int) (INSET_DP * scaleRate);
        // On API 11 to 17, hardware-accelerated canvases do not support clipPath, so on those
        // versions the view draws in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip limited to the image's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildBubblePath(w, h);
    }

    /**
     * Both branches start on the top edge and call arcTo without forceMoveTo, so each corner arc
     * is joined to the previous point by a straight line, and those lines form the sides. The two
     * corners on the arrow side are moved inward by arrowWidth to leave room for the triangle.
     */
    private void buildBubblePath(int w, int h) {
        clipPath.reset();
        // This branch traces counterclockwise with negative sweeps and places the arrow tip on the
        // right edge, at x = w - inset.
        if (direction == ArrowDirection.LEFT) {
            // start point
            clipPath.moveTo(inset + radius, inset);
            // top left arc
            RectF rectF = new RectF(inset, inset, inset + (radius << 1), inset + (radius << 1));
            clipPath.arcTo(rectF, 270, -90);
            // left side
            // bottom left arc
            rectF = new RectF(inset, h - inset - (radius << 1), inset +
                    (radius << 1), h - inset);
            clipPath.arcTo(rectF, 180, -90);
            // bottom side
            // bottom right arc
            rectF = new RectF(w - inset - (radius << 1) - arrowWidth, h - inset - (radius << 1),
                    w - inset - arrowWidth, h - inset);
            clipPath.arcTo(rectF, 90, -90);
            // right side
            // right bottom triangle
            clipPath.lineTo(w - inset - arrowWidth, radius + margin + arrowLength + inset);
            // The tip sits halfway along the arrow's base, at radius + margin + arrowLength/2 +
            // inset from the top.
            clipPath.lineTo(w - inset, radius + margin + (arrowLength >> 1) + inset);
            clipPath.lineTo(w - inset - arrowWidth, radius + margin + inset);
            // Right top arc
            rectF = new RectF(w - inset - (radius << 1) - arrowWidth, inset,
                    w - inset - arrowWidth, inset + (radius << 1));
            clipPath.arcTo(rectF, 0, -90);
            clipPath.close();
        } else if (direction == ArrowDirection.RIGHT) {
            // start point
            clipPath.moveTo(w - inset - radius, inset);
            // top right arc
            RectF rectF = new RectF(w - inset - (radius << 1), inset, w - inset, inset +
                    (radius << 1));
            clipPath.arcTo(rectF, 270, 90);
            // right side
            // bottom right arc
            rectF = new RectF(w - inset - (radius << 1), h - inset - (radius << 1), w - inset, h -
                    inset);
            clipPath.arcTo(rectF, 0, 90);
            // bottom side
            // bottom left arc
            rectF = new RectF(arrowWidth + inset, h - inset - (radius << 1), arrowWidth + inset
                    + (radius << 1), h - inset);
            clipPath.arcTo(rectF, 90, 90);
            // left side
            // left bottom triangle
            clipPath.lineTo(arrowWidth + inset, radius + margin + arrowLength + inset);
            clipPath.lineTo(inset, radius + margin + (arrowLength >> 1) + inset);
            clipPath.lineTo(arrowWidth + inset, radius + margin + inset);
            // left top arc
            rectF = new RectF(arrowWidth + inset, inset, arrowWidth + inset + (radius << 1), inset
                    + (radius << 1));
            clipPath.arcTo(rectF, 180, 90);
            clipPath.close();
        }
    }
}
