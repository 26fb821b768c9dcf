/*
 * An ImageView that can clip its content area (inside padding) to rounded corners or a circle,
 * force an aspect ratio during measure, and stretch nine-patch drawables over the whole content
 * area. The ratio comes from a "W,16:9"-style string or a plain height/width float. Corners come
 * from one radius attribute or four per-corner ones. The setters allocate clipRect and clipPath.
 * draw rebuilds the path only when the padded bounds change, then clips around super.draw.
 */
package com.telbetia.sr.mobile.ui.view;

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

import com.telbetia.sr.mobile.R;

public class EnhancedImageView extends AppCompatImageView {
    /**
     * These modes pick which side onMeasure derives: MODE_WIDTH derives width from height, while
     * MODE_HEIGHT and MODE_NONE derive height from width.
     */
    private static final int MODE_NONE = -1;
    private static final int MODE_WIDTH = 0;
    private static final int MODE_HEIGHT = 1;
    private boolean useNinePatchBounds;


    /**
     * Setting cornerRadius to this value makes the clip a rounded rectangle with radius equal to
     * half the smaller of width and height.
     */
    public static final int CIRCLE_RADIUS = -1;

    /**
     * Eight values, as x/y radius pairs running clockwise from top-left, in the order
     * Path.addRoundRect(RectF, float[], Direction) expects.
     */
    private float[] cornerRadii;

    private Path clipPath;

    private RectF clipRect;


    public EnhancedImageView(Context context) {
        this(context, null);
    }

    public void setCornerRadii(float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        // All-zero input leaves the existing radii and clip objects unchanged.
        if (leftTopRadius != 0 || rightTopRadius != 0 || leftBottomRadius != 0 || rightBottomRadius != 0) {
            this.cornerRadii = new float[8];
            cornerRadii[0] = leftTopRadius;
            cornerRadii[1] = leftTopRadius;
            cornerRadii[2] = rightTopRadius;
            cornerRadii[3] = rightTopRadius;
            cornerRadii[4] = rightBottomRadius;
            cornerRadii[5] = rightBottomRadius;
            cornerRadii[6] = leftBottomRadius;
            cornerRadii[7] = leftBottomRadius;
            // Existing objects are reused. setEmpty makes the next draw of a non-empty view see
            // changed bounds and rebuild the path with the new radii.
            if (clipRect == null || clipPath == null) {
                clipRect = new RectF();
                clipPath = new Path();
            } else {
                clipRect.setEmpty();
            }
        }
    }

    private int ratioMode = MODE_HEIGHT;

    /**
     * Width divided by height; 0 disables ratio handling in onMeasure.
     */
    private float aspectRatio = 0;

    /**
     * 0 means no single radius, in which case draw falls back to cornerRadii if they are set.
     */
    private float cornerRadius = 0;

    @Override
    public void draw(Canvas canvas) {
        // Bounds are set to the content size and the image matrix is reset, so the nine-patch
        // stretches to fill the view instead of being scaled.
        if (useNinePatchBounds && getDrawable() instanceof NinePatchDrawable) {
            getDrawable()
                    .setBounds(
                            0,
                            0,
                            getWidth() - getPaddingLeft() - getPaddingRight(),
                            getHeight() - getPaddingTop() - getPaddingBottom());
            getImageMatrix().reset();
        }
        // Either setter allocates clipRect and clipPath before this branch can be taken.
        if (cornerRadius != 0 || cornerRadii != null) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getWidth() - getPaddingRight();
            int paddingBottom = getHeight() - getPaddingBottom();
            // Rebuilding only on a change of the padded bounds avoids recreating the path on every
            // frame.
            if (paddingLeft != clipRect.left
                    || paddingRight != clipRect.right
                    || paddingTop != clipRect.top
                    || paddingBottom != clipRect.bottom) {
                clipRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
                clipPath.reset();
                // For a 100x60 view the radius is 30, so a non-square view is clipped to a pill
                // shape rather than a circle.
                if (cornerRadius == CIRCLE_RADIUS) {
                    float radius = Math.min(getWidth(), getHeight()) / 2f;
                    clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
                } else if (cornerRadius != 0) {
                    // A single radius takes precedence over per-corner radii when both are set.
                    clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
                } else if (cornerRadii != null) {
                    clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
                }
            }

            // save/restore limits the clip to this view's own drawing.
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Width is derived from height when height is known. For example, ratio 16/9 with
            // height 90 gives width 160. If height is 0, height is derived from width instead.
            if (ratioMode == MODE_WIDTH) {
                if (height != 0) {
                    // keep W/H
                    width = (int) (height * aspectRatio);
                } else if (width != 0) {
                    // keep W/H
                    height = (int) (width / aspectRatio);
                }
            } else if (ratioMode == MODE_HEIGHT || ratioMode == MODE_NONE) {
                // NONE mode is handled like HEIGHT mode
                if (width == 0) {
                    // keep H/W
                    if (height != 0) {
                        // Height is used only if the width measured 0; otherwise the else branch
                        // derives height from width.
                        width = (int) (height * aspectRatio);
                    }
                } else {
                    // keep H/W
                    height = (int) (width / aspectRatio);
                }
            }

            // The derived size replaces the measured one without being checked against the spec
            // limits.
            setMeasuredDimension(width, height);
        }
    }

    /**
     * A nonzero radius always gets fresh clip objects. A radius of 0 leaves any per-corner clip in
     * effect.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        if (cornerRadius != 0) {
            clipRect = new RectF();
            clipPath = new Path();
        }
    }

    /**
     * Parses "[W|H,]a:b" or "[W|H,]number". "W,16:9" gives ratio 16/9 with width derived from
     * height. "H,16:9" gives 9/16, so height = width*16/9. "16:9" gives 16/9 with mode NONE, so
     * height = width*9/16.
     */
    public void setDimensionRatio(String ratio) {
        float ratioValue = 0;
        int mode = MODE_NONE;
        if (ratio != null && ratio.length() != 0) {
            int len = ratio.length();
            int commaIndex = ratio.indexOf(',');

            int pos = 0;
            // The W/H prefix counts only when the comma is neither the first nor the last
            // character.
            if (commaIndex > 0 && commaIndex < len - 1) {
                String dimension = ratio.substring(0, commaIndex);
                if (dimension.equalsIgnoreCase("W")) {
                    mode = MODE_WIDTH;
                } else if (dimension.equalsIgnoreCase("H")) {
                    mode = MODE_HEIGHT;
                }
                pos = commaIndex + 1;
            }

            int colonIndex = ratio.indexOf(':');
            // A colon that is missing or last falls to the else branch, where the whole remainder
            // is read as one float, such as "1.5".
            if (colonIndex >= 0 && colonIndex < len - 1) {
                String nominator = ratio.substring(pos, colonIndex);
                String denominator = ratio.substring(colonIndex + 1);
                if (nominator.length() > 0 && denominator.length() > 0) {
                    try {
                        float nominatorValue = Float.parseFloat(nominator);
                        float denominatorValue = Float.parseFloat(denominator);
                        // Zero or negative parts leave ratioValue at 0.
                        if (nominatorValue > 0 && denominatorValue > 0) {
                            if (mode == MODE_HEIGHT) {
                                ratioValue = Math.abs(denominatorValue / nominatorValue);
                            } else {
                                ratioValue = Math.abs(nominatorValue / denominatorValue);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Ignore
                    }
                }
            } else {
                String r = ratio.substring(pos);
                if (r.length() > 0) {
                    try {
                        ratioValue = Float.parseFloat(r);
                    } catch (NumberFormatException e) {
                        // Ignore
                    }
                }
            }

            // An unparsable string keeps the previous ratio and mode; only a null or empty string
            // clears the ratio.
            if (ratioValue > 0) {
                aspectRatio = ratioValue;
                ratioMode = mode;
            }
        } else {
            aspectRatio = 0;
        }
    }

    /**
     * @param ratio 高/宽
     */
    public void setRatio(float ratio) {
        // The height/width input is stored inverted. For example, 0.5 gives aspectRatio 2, so
        // height = width/2.
        aspectRatio = 1 / ratio;
        ratioMode = MODE_HEIGHT;
    }

    public EnhancedImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EnhancedImageView, defStyleAttr, 0);
        String dimensionRatio = a.getString(4);
        final float ratio;
        // The ratio string wins over the float attribute, and the float is used only when it is
        // positive.
        if (dimensionRatio != null) {
            setDimensionRatio(dimensionRatio);
        } else if ((ratio = a.getFloat(5, -1)) > 0) {
            setRatio(ratio);
        }

        /*
         radius can be an integer (-1 for a circle) or a dimension
         */
        float radius = 0;
        int type = a.getType(0);
        // An integer value is kept as is, so -1 selects the circle. A dimension value is converted
        // to pixels.
        if (type >= TypedValue.TYPE_FIRST_INT && type <= TypedValue.TYPE_LAST_INT) {
            radius = a.getInt(0, 0);
        } else if (type == TypedValue.TYPE_DIMENSION) {
            radius = a.getDimension(0, 0);
        }
        setCornerRadius(radius);
        // Per-corner attributes are read only when no single radius was given.
        if (radius == 0) {
            float leftTop = a.getDimension(6, 0);
            float rightTop = a.getDimension(7, 0);
            float leftBottom = a.getDimension(2, 0);
            float rightBottom = a.getDimension(3, 0);
            setCornerRadii(leftTop, rightTop, leftBottom, rightBottom);
        }

        useNinePatchBounds = a.getBoolean(1, true);
    }
}
