/*
 * Shows a bitmap in an inflated child ImageView and sizes itself to fit the bitmap, keeping its
 * aspect ratio, within the parent's limits. setImageBitmap stores the bitmap and passes it to the
 * child. onMeasure shrinks both sides by one shared factor so the axis that overflows most just
 * fits. onLayout then writes that fitted size into the layout params. The first original layout
 * size is kept so setImageBitmap can put it back, and the next measure pass then fits the new
 * bitmap against the original constraints rather than the previous result.
 */
package com.telbetia.sr.mobile.ui.view.Camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbetia.sr.mobile.R;

public class BitmapFitView extends FrameLayout {

    public static final int DEFAULT_SCALE = 1;
    public static final boolean DEFAULT_FLAG = false;
    public static final int DEFAULT_ALIGN = 1;

    public static final int DEFAULT_COUNT = 1;
    private static final int DEFAULT_OFFSET = 0;

    private ImageView imageView;

    private int sampleMode;
    private boolean cropEnabled;

    private Bitmap bitmap;
    private int measuredWidth, measuredHeight;

    private int gridColumns;
    private int gridRows;
    private int placeholderResId;

    private int initialLayoutWidth, initialLayoutHeight;
    private boolean layoutSizeSaved;

    public BitmapFitView(Context context) {
        this(context, null);
    }

    /**
     * Clamps a fitted size to one axis of the parent's constraint. EXACTLY always returns the
     * parent size, AT_MOST takes the smaller of the two, and UNSPECIFIED keeps the fitted size.
     * For example, a fitted height of 150 against EXACTLY 200 becomes 200, and against AT_MOST 200
     * it stays 150.
     */
    private static int resolveSize(int mode, int maxSize, int size) {
        switch(mode){
            case View.MeasureSpec.EXACTLY:
                size = maxSize;
                break;
            case View.MeasureSpec.AT_MOST:
                size = Math.min(size, maxSize);
                break;
            default:
                size = size;
        }
        return size;
    }

    public BitmapFitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapFitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        sampleMode = DEFAULT_SCALE;
        cropEnabled = DEFAULT_FLAG;

        gridColumns = DEFAULT_ALIGN;
        gridRows = DEFAULT_ALIGN;

        // Attributes are read by raw index from the EditImageView styleable, and each falls back
        // to the default assigned above when absent.
        final TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.EditImageView,
                0, 0);
        sampleMode = args.getInteger(3, DEFAULT_SCALE);
        cropEnabled = args.getBoolean(2, DEFAULT_FLAG);

        gridColumns = args.getInteger(0, DEFAULT_ALIGN);
        gridRows = args.getInteger(1, DEFAULT_ALIGN);

        placeholderResId = args.getResourceId(4, 0);

        // recycle it
        args.recycle();

        initImageView(context);
    }

    private void initImageView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root and attachToRoot true adds the layout's children to
        // this frame and returns this frame, so the lookup searches those new children.
        View view = inflater.inflate(R.layout.edit_image_view, this, true);
        imageView = view.findViewById(R.id.imageview);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only once onMeasure has fitted a bitmap. The first time, the params' original width
        // and height are saved for setImageBitmap to restore. The params are then overwritten with
        // the fitted size so the parent keeps this view at exactly that size.
        if (measuredWidth > 0 && measuredHeight > 0){
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (!layoutSizeSaved){
                initialLayoutWidth = layoutParams.width;
                initialLayoutHeight = layoutParams.height;
                layoutSizeSaved = true;
            }
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredHeight;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //  父控件的约束
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 父控件的约束
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (bitmap != null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A width or height limit of 0 (often UNSPECIFIED) is treated as the bitmap size along
            // that axis, so that limit alone never shrinks the image.
            if (heightSize == 0){
                heightSize = bitmap.getHeight();
            }
            if (widthSize == 0){
                widthSize = bitmap.getWidth();
            }

            // Each ratio is the shrink factor needed on one axis, or infinity when that axis
            // already fits, and the smaller ratio wins so that both axes fit. For example, a
            // 400x300 bitmap with a 200x200 limit gives 0.5 for width and about 0.667 for height,
            // so the result is 200 by 150.
            double wdk = Double.POSITIVE_INFINITY;
            if (widthSize < bitmap.getWidth()) wdk = widthSize * 1d / bitmap.getWidth();

            double hik = Double.POSITIVE_INFINITY;
            if (heightSize < bitmap.getHeight()) hik = heightSize * 1d / bitmap.getHeight();

            // Both axes fit, so the natural size is kept; for example, a 100x80 bitmap inside
            // 200x200 stays 100x80.
            if (wdk == Double.POSITIVE_INFINITY&&hik == Double.POSITIVE_INFINITY) {
                //untouch
                measuredWidth = bitmap.getWidth();
                measuredHeight = bitmap.getHeight();
            }else{
                if (wdk <= hik) {
                    measuredWidth = widthSize;
                    measuredHeight = (int) (bitmap.getHeight() * wdk);
                } else {
                    measuredHeight = heightSize;
                    measuredWidth = (int) (bitmap.getWidth() * hik);
                }
            }
            // The spec modes still apply after fitting, so an EXACTLY parent gets its full size on
            // that axis even if the bitmap is narrower.
            measuredWidth = resolveSize(widthMode, widthSize, measuredWidth);
            measuredHeight = resolveSize(heightMode, heightSize, measuredHeight);
            this.setMeasuredDimension(measuredWidth, measuredHeight);
        }else{
            // With no bitmap, the raw spec sizes are reported whatever the mode.
            this.setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Changes the image and the stored bitmap and restores the original layout size; the size is
     * recomputed on the next measure pass.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Nothing is restored until onLayout has saved a size, or while the view has no layout
        // params.
        if (layoutSizeSaved && layoutParams != null){
            layoutParams.width = initialLayoutWidth;
            layoutParams.height = initialLayoutHeight;
            setLayoutParams(layoutParams);
        }
        imageView.setImageBitmap(bitmap);
    }
}
