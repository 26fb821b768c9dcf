/*
 * ImageView that clips its drawing to a rounded rectangle inside the padding, can fix its measured
 * size to an aspect ratio, and can re-anchor nine-patch images at the content origin. Corners take
 * either one radius for all four or four separate values. The clip path built from them is cached
 * in clipRect and clipPath until the padded box changes. The ratio is stored as width divided by
 * height, with a mode saying which side onMeasure derives, and the three-argument constructor sets
 * everything from styled attributes through the public setters.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.hi_panda_parent.R;

/**
 * 增强型ImageView，支持圆角和绘制比例控制
 */
public class EnhancedImageView extends AppCompatImageView {

    /**
     * 比例未被设置
     */
    public static final int RATIO_UNSET = -1;

    /**
     * 比例模式未被设置
     */
    private static final int MODE_UNSET = -1;

    /**
     * 宽度适应模式
     */
    private static final int MODE_WIDTH = 0;
    /**
     * 高度适应模式
     */
    private static final int MODE_HEIGHT = 1;
    /**
     * 是否调整九图的起点为（0，0）,此属性用于图片padding受到
     * 九图影响时，对图片位置进修正
     */
    private boolean adjustNinePatchBounds;

    /**
     * 绘制路径
     */
    private Path clipPath;

    /**
     * 绘制路径的边界
     */
    private RectF clipRect;

    /**
     * 宽高比例
     */
    private float aspectRatio = 0;

    /**
     * 宽高比例模式，{@link #MODE_WIDTH}、{@link #MODE_HEIGHT}
     */
    private int ratioMode = MODE_HEIGHT;

    /**
     * 四角共同的圆角值
     */
    private float cornerRadius = 0;

    /**
     * 四角的圆角值，依次为top-left, top-right,bottom-right, bottom-left
     */
    private float[] cornerRadii;

    public EnhancedImageView(Context context) {
        this(context, null);
    }

    /**
     * 依次设置左上角、右上角、左下角、右下角的圆角弧度
     *
     * @param topLeftRadius     左上角
     * @param topRightRadius    右上角
     * @param bottomLeftRadius  左下角
     * @param bottomRightRadius 右下角
     */
    public void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius,
                               float bottomRightRadius) {
        // All-zero radii return early and leave any earlier per-corner values in place.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0
                && bottomLeftRadius == 0) {
            return;
        }
        // Path.addRoundRect takes x and y radii per corner, clockwise from top-left. Each corner
        // fills two slots, so bottom-right goes to slots 4 and 5 even though it is passed last.
        cornerRadii = new float[8];
        cornerRadii[1] = cornerRadii[0] = topLeftRadius;
        cornerRadii[3] = cornerRadii[2] = topRightRadius;
        cornerRadii[5] = cornerRadii[4] = bottomRightRadius;
        cornerRadii[7] = cornerRadii[6] = bottomLeftRadius;

        if (clipRect == null || clipPath == null) {
            clipRect = new RectF();
            clipPath = new Path();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Sizing the nine-patch to the content area and clearing the image matrix makes it draw
        // from the content origin without scaling.
        if (adjustNinePatchBounds && getDrawable() instanceof NinePatchDrawable) {
            getDrawable().setBounds(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
            getImageMatrix().reset();
        }
        if (cornerRadius == 0 && cornerRadii == null) {
            super.draw(canvas);
        } else {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getWidth() - getPaddingRight();
            int paddingBottom = getHeight() - getPaddingBottom();

            // The path is rebuilt only when the padded box moves or resizes. setCornerRadius
            // replaces clipRect with an empty one, which forces a rebuild on the next draw.
            if (paddingLeft != clipRect.left
                    || paddingRight != clipRect.right
                    || paddingTop != clipRect.top
                    || paddingBottom != clipRect.bottom) {
                clipRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
                clipPath.reset();
                // A radius of -1 rounds by half the smaller view side: a 200 by 100 view gets
                // radius 50 and becomes a pill, and a square becomes a circle.
                if (cornerRadius == -1) {
                    float distance = Math.min(getWidth(), getHeight()) / 2f;
                    clipPath.addRoundRect(clipRect, distance, distance, Path.Direction.CW);
                } else if (cornerRadius != 0) {
                    clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
                } else if (cornerRadii != null) {
                    clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
                }
            }
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // aspectRatio is width over height. In the default mode height follows width, so ratio 2
        // and width 300 give height 150; in width mode, height 150 gives width 300. The other side
        // is used only when the preferred one measured zero.
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            switch (ratioMode) {
                case MODE_WIDTH:
                    if (height != 0) {
                        width = (int) (height * aspectRatio);
                    } else if (width != 0) {
                        height = (int) (width / aspectRatio);
                    }
                    break;
                case MODE_HEIGHT:
                case MODE_UNSET:
                    if (width != 0) {
                        height = (int) (width / aspectRatio);
                    } else if (height != 0) {
                        width = (int) (height * aspectRatio);
                    }
                    break;
            }
            setMeasuredDimension(width, height);
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        if (cornerRadius != 0) {
            clipRect = new RectF();
            clipPath = new Path();
        }
    }

    /**
     * Parses an optional W or H prefix and comma, then either numerator:denominator or a single
     * number. "16:9" stores 16/9 with no mode, so height follows width; "W,16:9" stores 16/9 with
     * width following height; "H,16:9" stores 9/16 with height following width. Unparseable, zero
     * or negative values keep the previous ratio and mode; only null or empty clears the ratio.
     */
    public void setDimensionRatio(String ratio) {
        float r = 0;
        int mode = MODE_UNSET;

        if (ratio == null || ratio.length() == 0) {
            aspectRatio = 0;
            return;
        }
        int stringLength = ratio.length();
        int commaIndex = ratio.indexOf(',');
        int colonIndex;
        int i = 0;
        // A comma at the first or last position is not taken as a prefix separator, so the whole
        // string is parsed. Any other prefix is skipped but sets no mode.
        if (commaIndex > 0 && commaIndex < stringLength - 1) {
            String dim = ratio.substring(0, commaIndex);
            if (dim.equalsIgnoreCase("W")) {
                mode = MODE_WIDTH;
            } else if (dim.equalsIgnoreCase("H")) {
                mode = MODE_HEIGHT;
            }
            i = commaIndex + 1;
        }
        if ((colonIndex = ratio.indexOf(':')) >= 0 && colonIndex < stringLength - 1) {
            String nominator = ratio.substring(i, colonIndex);
            String denominator = ratio.substring(colonIndex + 1);
            if (nominator.length() > 0 && denominator.length() > 0) {
                try {
                    float nominatorValue = Float.parseFloat(nominator);
                    float denominatorValue = Float.parseFloat(denominator);
                    if (nominatorValue > 0 && denominatorValue > 0) {
                        if (mode == MODE_HEIGHT) {
                            r = Math.abs(denominatorValue / nominatorValue);
                        } else {
                            r = Math.abs(nominatorValue / denominatorValue);
                        }
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        } else {
            String r_str = ratio.substring(i);
            if (r_str.length() > 0) {
                try {
                    r = Float.parseFloat(r_str);
                } catch (NumberFormatException e) {
                }
            }
        }
        if (r > 0) {
            aspectRatio = r;
            ratioMode = mode;
        }
    }

    /**
     * 设置宽高比例
     *
     * @param ratioValue 比例值，高度/宽度
     */
    public void setRatio(float ratioValue) {
        // The argument is height over width, so it is inverted: 0.5 stores 2, and a width of 400
        // then measures to height 200.
        aspectRatio = 1 / ratioValue;
        ratioMode = MODE_HEIGHT;
    }

    public EnhancedImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray imageViewTa = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.EnhancedImageView, defStyleAttr, 0);
        // A ratio string takes precedence over the numeric ratio, which is applied only when
        // positive.
        String ratio = imageViewTa.getString(4);
        if (ratio != null) {
            setDimensionRatio(ratio);
        } else {
            float ratioValue = imageViewTa.getFloat(5, -1);
            if (ratioValue > 0) {
                setRatio(ratioValue);
            }
        }
        int cornerValueType = imageViewTa.getType(0);
        float cornerRadius = 0;
        // 整片圆角支持填写integer和dimension两种不同属性
        if (cornerValueType >= TypedValue.TYPE_FIRST_INT && cornerValueType <= TypedValue.TYPE_LAST_INT) {
            cornerRadius = imageViewTa.getInt(0, 0);
        } else if (cornerValueType == TypedValue.TYPE_DIMENSION) {
            cornerRadius = imageViewTa.getDimension(0, 0);
        }
        setCornerRadius(cornerRadius);
        // Per-corner radii are read only when no uniform radius was given.
        if (cornerRadius == 0) {
            float topLeftRadius = imageViewTa.getDimension(6, 0);
            float topRightRadius = imageViewTa.getDimension(7, 0);
            float bottomLeftRadius = imageViewTa.getDimension(2, 0);
            float bottomRightRadius = imageViewTa.getDimension(3, 0);
            setCornerRadii(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        }
        // Nine-patch re-anchoring is on unless turned off in the layout.
        adjustNinePatchBounds = imageViewTa.getBoolean(1, true);
    }
}
