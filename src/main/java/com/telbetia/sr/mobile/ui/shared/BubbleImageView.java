/*
 * Draws an image clipped to a speech-bubble outline: a rounded rectangle with a small triangular
 * arrow on its left or right edge. Sizes come from fixed sp values multiplied by scaledDensity
 * when the view is built. onSizeChanged rebuilds the path for each new size, and onDraw clips the
 * normal image drawing to it. The arrow side is read from the first attribute of the
 * BubbleImageView styleable.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.telbetia.sr.mobile.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 静态气泡图片视图
 */
public class BubbleImageView extends AppCompatImageView {

    /**
     * Source-only holder of the two arrow-side values. Any other value leaves the path empty, so
     * the clip hides the whole image.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ArrowDirection {
        int LEFT = 0;
        int RIGHT = 1;
    }

    /**
     * The values here match the literals used in initDimens, which multiplies them by
     * scaledDensity.
     */
    private static final int CORNER_RADIUS_SP = 8;
    private static final int ARROW_SIZE_SP = 6;
    private static final int ARROW_INSET_SP = 8;
    private static final int ARROW_HEIGHT_SP = 12;
    private static final int PADDING_SP = 4;

    private Path bubblePath = new Path();
    private int arrowDirection = ArrowDirection.LEFT;
    private int cornerRadius;
    private int arrowSize;
    private int arrowInset;
    private int arrowHeight;
    private int padding;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.BubbleImageView, defStyleAttr, 0);
        // The first styleable attribute selects the side; LEFT is the default when it is absent.
        arrowDirection = typedArray.getInt(0, ArrowDirection.LEFT);
        initDimens();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initDimens() {
        // Example at scaledDensity 2: cornerRadius 16, arrowSize 12, arrowInset 16, arrowHeight
        // 24, padding 8 pixels. The casts truncate fractional results.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        cornerRadius = (int) (8.0f * scaledDensity);
        arrowSize = (int) (6.0f * scaledDensity);
        arrowInset = (int) (8.0f * scaledDensity);
        arrowHeight = (int) (12.0f * scaledDensity);
        padding = (int) (4.0f * scaledDensity);

        // Before API 18, clipPath is not supported on hardware-accelerated canvases, so these
        // versions draw this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void buildBubblePath(int width, int height) {
        // Each arcTo first adds a straight line from the current point to the arc start; those
        // lines form the bubble's straight edges.
        bubblePath.reset();

        // The right-arrow outline mirrors the left one. The arcs sweep counter-clockwise, and the
        // body is narrowed on the right by arrowInset to make room for the arrow.
        if (arrowDirection == ArrowDirection.RIGHT) {
            bubblePath.moveTo(padding + cornerRadius, padding);
            bubblePath.arcTo(new RectF(padding, padding, cornerRadius * 2 + padding, cornerRadius * 2 + padding), 270.0f, -90.0f);
            bubblePath.arcTo(new RectF(padding, height - cornerRadius * 2 - padding, cornerRadius * 2 + padding, height - padding), 180.0f, -90.0f);
            bubblePath.arcTo(new RectF((width - arrowInset) - cornerRadius * 2 - padding, height - cornerRadius * 2 - padding, (width - arrowInset) - padding, height - padding), 90.0f, -90.0f);
            // Arrow lines, using the example values: the base lies at x = width - 24, from y = 60
            // up to y = 36, and the tip is at x = width - 8, y = 48.
            bubblePath.lineTo((width - arrowInset) - padding, cornerRadius + arrowSize + arrowHeight + padding);
            bubblePath.lineTo((width - padding), cornerRadius + arrowSize + arrowHeight / 2 + padding);
            bubblePath.lineTo((width - arrowInset) - padding, cornerRadius + arrowSize + padding);
            bubblePath.arcTo(new RectF((width - arrowInset) - cornerRadius * 2 - padding, padding, (width - arrowInset) - padding, cornerRadius * 2 + padding), 0.0f, -90.0f);
            bubblePath.close();
        } else if (arrowDirection == ArrowDirection.LEFT) {
            // The left-arrow outline runs clockwise from the top edge: top-right, bottom-right and
            // bottom-left corners, with the body shifted right by arrowInset.
            bubblePath.moveTo((width - padding) - cornerRadius, padding);
            bubblePath.arcTo(new RectF((width - padding) - cornerRadius * 2, padding, width - padding, cornerRadius * 2 + padding), 270.0f, 90.0f);
            bubblePath.arcTo(new RectF((width - padding) - cornerRadius * 2, height - cornerRadius * 2 - padding, width - padding, height - padding), 0.0f, 90.0f);
            bubblePath.arcTo(new RectF(padding + arrowInset, height - cornerRadius * 2 - padding, arrowInset + padding + cornerRadius * 2, height - padding), 90.0f, 90.0f);
            // With the example values, the arrow base sits at x = 24 from y = 60 up to y = 36, and
            // the tip is at x = 8, y = 16 + 12 + 12 + 8 = 48.
            bubblePath.lineTo(arrowInset + padding, cornerRadius + arrowSize + arrowHeight + padding);
            bubblePath.lineTo(padding, cornerRadius + arrowSize + arrowHeight / 2 + padding);
            bubblePath.lineTo(arrowInset + padding, cornerRadius + arrowSize + padding);
            bubblePath.arcTo(new RectF(padding + arrowInset, padding, arrowInset + padding + cornerRadius * 2, cornerRadius * 2 + padding), 180.0f, 90.0f);
            bubblePath.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip limited to the image drawn by the superclass.
        canvas.save();
        canvas.clipPath(bubblePath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The path is sized to the view, so it is rebuilt on every size change. It stays empty
        // until the first layout.
        buildBubblePath(width, height);
    }
}
