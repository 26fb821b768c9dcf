/*
 * Turns string keys into skin colours, text sizes, radii and drawable ids through AppManager's
 * data manager, and builds the backgrounds, state lists, progress tracks, compound drawables and
 * Glide background loads that style Android views. Two layers work together: static helpers that
 * style a view in one call, and chainable builders (ViewBuilder with subclasses for text, image,
 * seek bar, view group, tab, swipe-refresh and crop-overlay views) that wrap a possibly null view.
 * Builder setters do nothing when the view is null and return the builder, so a chain never has to
 * test for null. The view tag R.id.glide_bg_image_tag is the one piece of shared state: Glide
 * background loads store their target there, and the builder's background setters clear that
 * target before replacing the background.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.view.Camera.CropOverlayView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Declares no fields: every member is static or a nested builder, so all styling state lives on
 * the views themselves (backgrounds, tints, tags, compound drawables).
 */
public class ViewStyles {

    /**
     * Delegates to ImageBuilder.loadImage; context is never read, a null imageView makes the call
     * a no-op, and an empty key clears the image instead of loading one.
     */
    public static void setImageFromResource(@Nullable Context context, @Nullable ImageView imageView, @NonNull String resKey) {
        imageBuilder(imageView).loadImage(resKey);
    }

    /**
     * Composes up to column × row images into one bitmap: a rounded background rectangle covering
     * the whole bitmap, then each image scaled to exactly bitmapWidth × bitmapHeight and placed in
     * a grid cell, in row-major order, inset by padding on every outer edge. Cells are packed with
     * no gap between them; padding only frames the grid.
     */
    private static Bitmap createTiledBitmap(
            @NonNull Context context,
            int bitmapWidth,
            int bitmapHeight,
            int padding,
            int column,
            int row,
            int backgroundColor,
            float corner,
            ArrayList<Integer> images
    ) {
        // Size is the grid plus padding on both sides; for 2 columns and 2 rows of 40 px cells
        // with 5 px padding the bitmap is 2*40+10 = 90 px wide and 90 px tall.
        Bitmap result = Bitmap.createBitmap(column * bitmapWidth + padding * 2, row * bitmapHeight + padding * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        bgPaint.setStyle(Paint.Style.FILL);
        RectF bgRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // The rounded rectangle spans the full bitmap, so corner only rounds the outer frame, not
        // each tile.
        canvas.drawRoundRect(bgRect, corner, corner, bgPaint);

        // Counts tiles already drawn; it is both the stop condition and the index that picks the
        // tile's cell.
        int childCount = 0;
        for (int imageResId : images) {
            // Extra ids beyond the grid's capacity are ignored: with a 2 × 2 grid and six ids only
            // the first four are drawn.
            if (childCount == column * row) {
                break;
            }
            // Each id is decoded at its full stored size from its raw resource stream, then scaled
            // below.
            Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(imageResId));
            // Scaling ignores aspect ratio, so a non-square image is stretched to fill the cell.
            bitmap = scaleBitmapTo(bitmap, bitmapWidth, bitmapHeight);
            // Cell position: x = (index % column) * bitmapWidth + padding, y = (index / column) *
            // bitmapHeight + padding; with 2 columns, 40 px cells and 5 px padding, index 2 lands
            // at (5, 45) and index 3 at (45, 45).
            canvas.drawBitmap(bitmap, (childCount % column) * bitmapWidth + padding, (childCount / column) * bitmapHeight + padding, null);
            childCount++;
        }
        canvas.save();
        canvas.restore();
        return result;
    }

    @Deprecated
    public static void setTextButtonStyle(Context context, TextView textView, String key, String fontSizeResKey, String selectorColorKey) {
        if (textView == null || context == null) {
            return;
        }
        setTextColorAndSize(textView, key, fontSizeResKey);
        setPressedIconBackground(context, textView, selectorColorKey);
    }

    @Deprecated
    public static void setTextPressableBackground(Context context, TextView textView, String key, String fontSizeResKey, String bgColorKey, String strokeColorKey, String cornerSizeResKey, boolean withCornerTopLeft, boolean withCornerTopRight, boolean withCornerBottomRight, boolean withCornerBottomLeft) {
        if (textView == null || context == null) {
            return;
        }
        setTextColorAndSize(textView, key, fontSizeResKey);
        // Resources come from the application context held by AppManager, not from the context
        // argument, so they follow the application's configuration.
        Resources res = AppManager.getInstance().getContext().getResources();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));

        // A null stroke key leaves the shape without an outline; when present the outline is one
        // R.dimen.size_1 wide.
        if (strokeColorKey != null) {
            normalDrawable.setStroke(res.getDimensionPixelSize(R.dimen.size_1), AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        }

        // A null radius key leaves square corners and the four corner flags are not read.
        if (cornerSizeResKey != null) {
            int cornerInt = AppManager.getInstance().getDataManager().getRadius(cornerSizeResKey);
            // setCornerRadii takes eight floats, an x and y radius per corner in the order
            // top-left, top-right, bottom-right, bottom-left; with radius 8 and only the two top
            // flags set the array becomes {8,8,8,8,0,0,0,0}.
            float[] corners = new float[8];
            if (withCornerTopLeft) {
                corners[0] = cornerInt;
                corners[1] = cornerInt;
            } else {
                corners[0] = corners[1] = 0;
            }
            if (withCornerTopRight) {
                corners[2] = cornerInt;
                corners[3] = cornerInt;
            } else {
                corners[2] = corners[3] = 0;
            }
            if (withCornerBottomRight) {
                corners[4] = cornerInt;
                corners[5] = cornerInt;
            } else {
                corners[4] = corners[5] = 0;
            }
            if (withCornerBottomLeft) {
                corners[6] = cornerInt;
                corners[7] = cornerInt;
            } else {
                corners[6] = corners[7] = 0;
            }
            normalDrawable.setCornerRadii(corners);
        }

        // The pressed drawable is built as a separate instance because setColorFilter changes the
        // drawable it is called on; reusing normalDrawable would tint the unpressed state as well.
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));

        if (strokeColorKey != null) {
            pressedDrawable.setStroke(res.getDimensionPixelSize(R.dimen.size_1), AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        }
        if (cornerSizeResKey != null) {
            int cornerInt = AppManager.getInstance().getDataManager().getRadius(cornerSizeResKey);
            float[] corners = new float[8];
            if (withCornerTopLeft) {
                corners[0] = cornerInt;
                corners[1] = cornerInt;
            } else {
                corners[0] = corners[1] = 0;
            }
            if (withCornerTopRight) {
                corners[2] = cornerInt;
                corners[3] = cornerInt;
            } else {
                corners[2] = corners[3] = 0;
            }
            if (withCornerBottomRight) {
                corners[4] = cornerInt;
                corners[5] = cornerInt;
            } else {
                corners[4] = corners[5] = 0;
            }
            if (withCornerBottomLeft) {
                corners[6] = cornerInt;
                corners[7] = cornerInt;
            } else {
                corners[6] = corners[7] = 0;
            }
            pressedDrawable.setCornerRadii(corners);
        }
        // SRC_ATOP paints the filter colour only where the shape already has pixels, so the
        // rounded corners and the area outside them stay transparent while pressed.
        pressedDrawable.setColorFilter(res.getColor(R.color.color_pressed), PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();
        // The two entries are mutually exclusive (not pressed / pressed), so exactly one applies
        // in any state and their order does not matter.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        textView.setBackground(drawable);
    }

    /**
     * Gives a ProgressBar a thin two-colour line track. Layer 0, tagged background, is a
     * full-width line in the selectedColor skin colour; layer 1, tagged progress, is a line in the
     * bgColor skin colour wrapped in a ClipDrawable, which the ProgressBar reveals from the start
     * in proportion to its progress. progressBar must be non-null.
     */
    public static void styleProgressBar(ProgressBar progressBar,
                                        String bgColor, String selectedColor) {

        Resources resources = AppManager.getInstance().getContext().getResources();

        GradientDrawable progressDrawable = new GradientDrawable();
        // The LINE shape draws a horizontal line through the vertical centre of its bounds, with
        // the stroke's width and colour; it has no fill.
        progressDrawable.setShape(GradientDrawable.LINE);
        progressDrawable.setStroke(resources.getDimensionPixelSize(R.dimen.size_2), AppManager.getInstance().getDataManager().getColor(selectedColor));
        // Width -1 gives the line no intrinsic width, so it stretches to whatever bounds the bar
        // provides; the height matches the stroke thickness.
        progressDrawable.setSize(-1, resources.getDimensionPixelSize(R.dimen.size_2));

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.LINE);
        backgroundDrawable.setStroke(resources.getDimensionPixelSize(R.dimen.size_2), AppManager.getInstance().getDataManager().getColor(bgColor));
        backgroundDrawable.setSize(-1, resources.getDimensionPixelSize(R.dimen.size_2));

        // The ProgressBar sets this layer's level from 0 to 10000 in proportion to progress; a
        // HORIZONTAL clip with Gravity.START then shows that share from the start edge, e.g.
        // progress 30 of 100 gives level 3000 and the first 30 % of the line.
        ClipDrawable clipDrawable = new ClipDrawable(backgroundDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

        // The ids let ProgressBar find its layers: it looks up android.R.id.progress to set the
        // clip level and draws android.R.id.background unclipped beneath it.
        Drawable finalDrawable = new LayerDrawable(new Drawable[]{progressDrawable, clipDrawable});
        ((LayerDrawable) finalDrawable).setId(0, android.R.id.background);
        ((LayerDrawable) finalDrawable).setId(1, android.R.id.progress);

        progressBar.setProgressDrawable(finalDrawable);
    }

    @NonNull
    private static Bitmap scaleBitmapTo(@NonNull Bitmap original, int scaledWidth, int scaledHeight) {
        int width = original.getWidth();
        int height = original.getHeight();
        if (width == scaledWidth && height == scaledHeight) {
            return original;
        }
        float scaleWidth = ((float) scaledWidth) / width;
        float scaleHeight = ((float) scaledHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
    }

    /**
     * Styles a SeekBar in one call: an oval thumb in the thumbColor skin colour, then a line track
     * whose background layer uses bgColor and whose clipped progress layer uses progressColor.
     * thumbSize and trackHeight are dimension resource ids, resolved to pixels through the
     * application's resources; a null seekBar returns at once.
     */
    public static void styleSeekBar(SeekBar seekBar,
                                    String thumbColor, int thumbSize,
                                    String progressColor, String bgColor, int trackHeight) {

        if (seekBar == null) return;

        Resources resources = AppManager.getInstance().getContext().getResources();

        GradientDrawable thumb = new GradientDrawable();
        thumb.setColor(AppManager.getInstance().getDataManager().getColor(thumbColor));
        thumb.setShape(GradientDrawable.OVAL);

        // The oval is square (width equals height), so the thumb is a circle of the given
        // diameter.
        int thumbSizePx = resources.getDimensionPixelSize(thumbSize);
        thumb.setSize(thumbSizePx, thumbSizePx);

        seekBar.setThumb(thumb);
        // A zero thumb offset keeps the thumb from extending past the ends of the track.
        seekBar.setThumbOffset(0);


        // The view's own background is removed so that only the track layers and the thumb are
        // drawn.
        seekBar.setBackground(null);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.LINE);
        background.setStroke(resources.getDimensionPixelSize(trackHeight), AppManager.getInstance().getDataManager().getColor(bgColor));
        background.setSize(-1, resources.getDimensionPixelSize(trackHeight));

        GradientDrawable progress = new GradientDrawable();
        progress.setShape(GradientDrawable.LINE);
        progress.setStroke(resources.getDimensionPixelSize(trackHeight), AppManager.getInstance().getDataManager().getColor(progressColor));
        progress.setSize(-1, resources.getDimensionPixelSize(trackHeight));

        // Here the clipped layer holds progressColor, so the coloured part grows from the start
        // over the bgColor background as the value rises.
        ClipDrawable clipProgress = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);

        Drawable finalDrawable = new LayerDrawable(new Drawable[]{background, clipProgress});
        ((LayerDrawable) finalDrawable).setId(0, android.R.id.background);
        ((LayerDrawable) finalDrawable).setId(1, android.R.id.progress);

        seekBar.setProgressDrawable(finalDrawable);
    }

    /**
     * Shorthand for styleSeekBar with a size_12 thumb and a size_2 track.
     */
    public static void styleSeekBarSimple(SeekBar seekBar,
                                          String thumbColor, String progressColor, String bgColor) {
        styleSeekBar(seekBar, thumbColor, R.dimen.size_12, progressColor, bgColor, R.dimen.size_2);
    }

    /**
     * Sets a selected/unselected StateListDrawable background from two drawable keys resolved
     * through the data manager; viewOrigin and viewAdded are not read. Null view or context leaves
     * the background unchanged.
     */
    public static void setSelectorBackground(Context context, View view, int viewOrigin, int viewAdded, String normalBg, String selectedBg) {
        if (view == null || context == null) {
            return;
        }
        Resources res = AppManager.getInstance().getContext().getResources();
        StateListDrawable stateListDrawable = new StateListDrawable();
        // getDrawableId turns the key into a drawable resource id, which is then loaded from the
        // application's resources.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(selectedBg)));
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(normalBg)));
        view.setBackground(stateListDrawable);
    }

    /**
     * Same state list as setSelectorBackground, for callers without the two int arguments.
     */
    public static void setSelectedBackground(Context context, View view, String normalBg, String selectedBg) {
        if (view == null || context == null) {
            return;
        }
        Resources res = AppManager.getInstance().getContext().getResources();
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(selectedBg)));
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(normalBg)));
        view.setBackground(stateListDrawable);
    }

    /**
     * Builds normal and selected GradientDrawables that differ only in fill colour and share one
     * corner-radius array, then sets them as a selected/unselected background. A null view returns
     * at once.
     */
    public static void setCornerSelectorBackground(View view, String normalColor, String selectedColor, String dimensionKey, boolean corner_top_left, boolean corner_top_right, boolean corner_bottom_right, boolean corner_bottom_left) {
        if (view == null) return;
        GradientDrawable normalBg = new GradientDrawable();
        GradientDrawable selectedBg = new GradientDrawable();
        normalBg.setColor(AppManager.getInstance().getDataManager().getColor(normalColor));
        selectedBg.setColor(AppManager.getInstance().getDataManager().getColor(selectedColor));
        // The radius is read once; each corner flag then chooses the full radius or zero for that
        // corner's x and y pair.
        float radius = AppManager.getInstance().getDataManager().getRadius(dimensionKey);
        float[] cor = new float[8];
        if (corner_top_left) {
            cor[0] = cor[1] = radius;
        } else cor[0] = cor[1] = 0;

        if (corner_top_right) {
            cor[2] = cor[3] = radius;
        } else cor[2] = cor[3] = 0;

        if (corner_bottom_right) {
            cor[4] = cor[5] = radius;
        } else cor[4] = cor[5] = 0;

        if (corner_bottom_left) {
            cor[6] = cor[7] = radius;
        } else cor[6] = cor[7] = 0;
        normalBg.setCornerRadii(cor);
        selectedBg.setCornerRadii(cor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Unselected and selected entries exclude each other, so the order of addState calls does
        // not change which one shows.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalBg);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        view.setBackground(stateListDrawable);
    }

    @NonNull
    public static CropOverlayBuilder cropOverlay(@Nullable CropOverlayView view) {
        return new CropOverlayBuilder(view);
    }

    /**
     * Sets a pressed/unpressed StateListDrawable background from two drawable keys; null view or
     * context leaves the background unchanged.
     */
    public static void setPressedBackground(Context context, View view, String normalBg, String pressedBg) {
        if (view == null || context == null) {
            return;
        }
        Resources res = AppManager.getInstance().getContext().getResources();
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(pressedBg)));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(normalBg)));
        view.setBackground(stateListDrawable);
    }

    @NonNull
    public static ImageBuilder imageBuilder(@Nullable ImageView imageView) {
        return new ImageBuilder(imageView);
    }

    /**
     * Colours a SwipeRefreshLayout's spinner with the color_2 skin colour; a null view is a no-op.
     */
    public static void refreshSwipeColors(@Nullable SwipeRefreshLayout view) {
        ViewStyles.swipeRefreshBuilder(view).applyColorScheme();
    }

    @NonNull
    public static SwipeRefreshBuilder swipeRefreshBuilder(@Nullable SwipeRefreshLayout view) {
        return new SwipeRefreshBuilder(view);
    }

    @NonNull
    public static SeekBarBuilder seekBarBuilder(@Nullable SeekBar view) {
        return new SeekBarBuilder<>(view);
    }

    @NonNull
    public static ViewGroupBuilder viewGroupBuilder(@Nullable ViewGroup view) {
        return new ViewGroupBuilder<>(view);
    }

    /**
     * Sets normal and selected tab text colours, both looked up in the text-colour palette.
     */
    public static void setTabColors(@Nullable TabLayout view, @Nullable String textColor, @Nullable String selectedColor) {
        ViewStyles.tabBuilder(view).setTabTextColors(textColor,selectedColor);
    }

    @NonNull
    public static TabLayoutBuilder tabBuilder(@Nullable TabLayout view) {
        return new TabLayoutBuilder(view);
    }

    /**
     * Text colours come from the text-colour palette and the indicator from the general colour
     * palette through getColor.
     */
    public static void setTabColorsAndIndicator(@Nullable TabLayout view, @Nullable String textColor, @Nullable String selectedColor, @Nullable String indicatorColor) {
        ViewStyles.tabBuilder(view).setTabTextColors(textColor,selectedColor).setIndicatorColor(indicatorColor);
    }

    /**
     * Chains setTextColorByName with colorKey and setRoundedFillColor with dimensionKey and
     * padding, in that order.
     */
    public static void setTextStyleWithPadding(@Nullable TextView textView, @Nullable String colorKey, @Nullable String dimensionKey, @DimenRes int padding) {
        textBuilder(textView).setTextColorByName(colorKey).setRoundedFillColor(dimensionKey,padding);
    }

    /**
     * Sets a single text colour from the text-colour palette; a null view is a no-op.
     */
    public static void setTextColorStyle(@Nullable TextView textView, @Nullable String textColor) {
        ViewStyles.textBuilder(textView).setTextColorByName(textColor);
    }

    /**
     * Sets a ColorStateList text colour that switches between the two keys on the selected state.
     */
    public static void setTextStateColorsByName(@Nullable TextView textView, @Nullable String normalColor, @Nullable String selectedColor) {

        ViewStyles.textBuilder(textView).setTextStateColorsByName(normalColor,selectedColor);
    }

    /**
     * Sets the text colour, then a top-to-bottom gradient background between the two skin colours
     * with corners of the cornerSize dimension.
     */
    public static void setTextGradientStyle(@Nullable TextView textView, @NonNull String textColor, @Nullable String startColor, @Nullable String endColor, @DimenRes int cornerSize) {
        ViewStyles.textBuilder(textView).setTextColorByName(textColor).setGradientByName(startColor,endColor,cornerSize);
    }

    @NonNull
    public static TextViewBuilder textBuilder(@Nullable TextView view) {
        return new TextViewBuilder(view);
    }

    @Deprecated
    public static void setTextDrawableStyle(TextView textView, String colorKey, String dimensionKey, String iconResKey, @DimenRes int widthSize, @DimenRes int heightSize, @DimenRes int paddingSize) {
        if (textView == null) return;
        setTextColorAndSize(textView, colorKey, dimensionKey);
        Drawable drawable = AppManager.getInstance().getContext().getResources().getDrawable(AppManager.getInstance().getDataManager().getDrawableId(iconResKey));
        // setCompoundDrawables and its relative variant use the drawable's existing bounds, so
        // they must be set here or the icon is drawn with empty bounds.
        drawable.setBounds(0, 0, textView.getContext().getResources().getDimensionPixelSize(widthSize), textView.getContext().getResources().getDimensionPixelSize(heightSize));
        int padding = textView.getContext().getResources().getDimensionPixelSize(paddingSize);
        // On API 17 and above the icon goes in the relative start slot, which is the right side in
        // right-to-left layouts; below that it is always placed on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelative(drawable, null, null, null);
        } else textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(padding);
    }

    /**
     * Calls setTextStyleFull with radius used for both the leftTopRadius and rightBottomRadius
     * arguments.
     */
    public static void setTextStyleWithRadius(@Nullable TextView textView, @NonNull String colorKey, @NonNull String dimensionKey, @DimenRes int radius, @DimenRes int negativeLeftMargin, @DimenRes int negativeTopMargin, @DimenRes int padding) {
        setTextStyleFull(textView, colorKey, dimensionKey, radius, radius, negativeLeftMargin, negativeTopMargin, padding);
    }

    /**
     * Chains setTextColorByName, setRightDrawable, setPaddingLeft and setPaddingRight, passing the
     * arguments through in the order shown.
     */
    public static void setTextStyleFull(@Nullable TextView textView, @NonNull String textColor, @NonNull String textSize, @DimenRes int leftTopRadius, @DimenRes int rightBottomRadius, @DimenRes int leftMargin, @DimenRes int topMargin, @DimenRes int padding) {
        ViewStyles.textBuilder(textView).setTextColorByName(textColor).setRightDrawable(textSize,leftTopRadius,rightBottomRadius,topMargin).setPaddingLeft(leftMargin).setPaddingRight(padding);
    }

    /**
     * Chains setTextColorByName, setRightStateDrawable, setPaddingLeft and setPaddingRight with
     * the arguments passed through as shown.
     */
    public static void setTextStateStyle(@Nullable TextView textView, @NonNull String textColor, @NonNull String textSize, @Nullable String iconRes, @DimenRes int leftTopRadius, @DimenRes int rightBottomRadius, @DimenRes int leftMargin, @DimenRes int topMargin) {
        ViewStyles.textBuilder(textView).setTextColorByName(textColor).setRightStateDrawable(textSize,iconRes,leftTopRadius,leftTopRadius,leftMargin).setPaddingLeft(rightBottomRadius).setPaddingRight(topMargin);
    }

    /**
     * Sets the text colour, a fill of the dimensionKey colour with all four corners rounded by the
     * radius dimension and a border in strokeColorKey, then adds the pressed background tint.
     */
    public static void setTextHintStyle(@Nullable TextView textView, @NonNull String textColor, @NonNull String dimensionKey, @DimenRes int radius, @NonNull String strokeColorKey, @DimenRes int strokeWidth) {
        textBuilder(textView).setTextColorByName(textColor).setBorderedFill(dimensionKey,strokeWidth,true,true,true,true,radius,strokeColorKey).applyPressedTint();
    }

    /**
     * Adds the pressed tint to whatever background the view already has; a null view is a no-op.
     */
    public static void applyBackgroundTint(@Nullable View view) {
        viewBuilder(view).applyPressedTint();
    }

    /**
     * Square fill in the skin colour, through ViewBuilder.setFillColor.
     */
    public static void setSolidBackground(@Nullable View view, @Nullable String fillColorKey) {
        viewBuilder(view).setFillColor(fillColorKey);
    }

    /**
     * Fill in the skin colour with all four corners rounded by the radius dimension.
     */
    public static void setRoundedBackground(@Nullable View view, @Nullable String fillColorKey, @DimenRes int radius) {
        viewBuilder(view).setRoundedFillColor(fillColorKey,radius);
    }

    /**
     * Delegates to setBorderedFill with the two corner flags passed as shown and a stroke of
     * strokeWidth in strokeColorKey.
     */
    public static void setBorderedBackground(@Nullable View view, @Nullable String fillColorKey, @DimenRes int radius, boolean hasLeftTopCorner, boolean hasRightTopCorner, @DimenRes int strokeWidth, @Nullable String strokeColorKey) {
        viewBuilder(view).setBorderedFill(fillColorKey,radius,hasLeftTopCorner,hasLeftTopCorner,hasRightTopCorner,hasRightTopCorner,strokeWidth,strokeColorKey);
    }

    /**
     * Bordered fill where each corner flag decides whether that corner gets the radius dimension.
     */
    public static void setCornerBorderBackground(@Nullable View view, @Nullable String fillColorKey, @DimenRes int radius, boolean hasLeftTopCorner, boolean hasRightTopCorner, boolean hasRightBottomCorner, boolean hasLeftBottomCorner, @DimenRes int strokeWidth, @Nullable String strokeColorKey) {
    viewBuilder(view).setBorderedFill(fillColorKey,radius,hasLeftTopCorner,hasRightTopCorner,hasRightBottomCorner,hasLeftBottomCorner,strokeWidth,strokeColorKey);
    }

    /**
     * Both the second and third keys reach setBackgroundWithBorder as null, so only the fill
     * colour is applied and corners stay square.
     */
    public static void setSimpleBackground(@Nullable View view, @Nullable String bgColorKey) {
        setBackgroundWithStroke(view, bgColorKey, null);
    }

    /**
     * Forwards to setBackgroundWithBorder with its last key set to null, so no stroke colour is
     * applied.
     */
    public static void setBackgroundWithStroke(@Nullable View view, @Nullable String fillColorKey, @Nullable String strokeColorKey) {
        setBackgroundWithBorder(view, fillColorKey, strokeColorKey, null);
    }

    @NonNull
    public static ViewBuilder viewBuilder(@Nullable View view) {
        return new ViewBuilder<>(view);
    }

    /**
     * Takes a colour int rather than a key; an empty or null dimensionKey leaves square corners,
     * otherwise every corner gets the skin radius.
     */
    public static void setColorRadiusBackground(View view, @ColorInt int bgColor, String dimensionKey) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        if (!TextUtils.isEmpty(dimensionKey)) {
            drawable.setCornerRadius(AppManager.getInstance().getDataManager().getRadius(dimensionKey));
        }
        view.setBackground(drawable);
    }

    /**
     * Each part is optional: an empty or null key skips the fill, the rounding or the outline.
     * strokeSizeResKey is read through getRadius as the corner radius, and the outline, when
     * present, is one R.dimen.size_1 wide. With all three keys empty the drawable has nothing set
     * and draws nothing.
     */
    public static void setBackgroundWithBorder(View view, String bgColorKey, String strokeSizeResKey, String strokeColorKey) {
        if (view == null) {
            return;
        }
        GradientDrawable bgDrawable = new GradientDrawable();
        if (!TextUtils.isEmpty(bgColorKey)) {
            bgDrawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));
        }
        if (!TextUtils.isEmpty(strokeSizeResKey)) {
            int dimen = AppManager.getInstance().getDataManager().getRadius(strokeSizeResKey);
            bgDrawable.setCornerRadius(dimen);
        }
        if (!TextUtils.isEmpty(strokeColorKey)) {
            bgDrawable.setStroke(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_1), AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        }
        view.setBackground(bgDrawable);
    }

    @Deprecated
    public static void setPressableBorderBackground(View view, String bgColorKey, String strokeSizeResKey, String strokeColorKey) {
        if (view == null) {
            return;
        }
        GradientDrawable bgDrawable = new GradientDrawable();
        if (!TextUtils.isEmpty(bgColorKey)) {
            bgDrawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));
        }
        if (!TextUtils.isEmpty(strokeSizeResKey)) {
            int dimen = AppManager.getInstance().getDataManager().getRadius(strokeSizeResKey);
            bgDrawable.setCornerRadius(dimen);
        }
        if (!TextUtils.isEmpty(strokeColorKey)) {
            bgDrawable.setStroke(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_1), AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        }

        // A second drawable is needed because the colour filter below changes the drawable it is
        // applied to.
        GradientDrawable pressedDrawable = new GradientDrawable();
        if (!TextUtils.isEmpty(bgColorKey)) {
            pressedDrawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));
        }
        if (!TextUtils.isEmpty(strokeSizeResKey)) {
            int dimen = AppManager.getInstance().getDataManager().getRadius(strokeSizeResKey);
            pressedDrawable.setCornerRadius(dimen);
        }
        if (!TextUtils.isEmpty(strokeColorKey)) {
            pressedDrawable.setStroke(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_1), AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        }
        // SRC_ATOP limits the pressed colour to the shape's own pixels, so the outline and fill
        // darken but the outside of the rounded corners does not.
        pressedDrawable.setColorFilter(AppManager.getInstance().getContext().getResources().getColor(R.color.color_pressed), PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_pressed}, bgDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);


        view.setBackground(drawable);
    }

    @Deprecated
    public static void setPressableRadiusBackground(View view, String bgColorKey, String strokeSizeResKey) {
        if (view == null) {
            return;
        }
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));
        if (strokeSizeResKey != null) {
            bgDrawable.setCornerRadius(AppManager.getInstance().getDataManager().getRadius(strokeSizeResKey));
        }

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));
        if (strokeSizeResKey != null) {
            pressedDrawable.setCornerRadius(AppManager.getInstance().getDataManager().getRadius(strokeSizeResKey));
        }
        pressedDrawable.setColorFilter(AppManager.getInstance().getContext().getResources().getColor(R.color.color_pressed), PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_pressed}, bgDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);


        view.setBackground(drawable);
    }

    /**
     * The oval fits the view's bounds, so a non-square view gets an ellipse; an empty or null key
     * leaves the oval unfilled.
     */
    public static void setOvalBackground(View view, String bgColorKey) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        if (!TextUtils.isEmpty(bgColorKey)) {
            drawable.setColor(AppManager.getInstance().getDataManager().getColor(bgColorKey));
        }
        view.setBackgroundDrawable(drawable);
    }

    @Deprecated
    public static void setColorPressableBackground(View view, int bgColor) {
        if (view == null) {
            return;
        }
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(bgColor);

        GradientDrawable pressedDrawable = new GradientDrawable();
        // SRC_ATOP only tints pixels that are already drawn, so a fully transparent fill would
        // stay invisible when pressed; such colours get a plain color_pressed fill instead. For
        // 0x00000000 alpha is 0 and the first branch runs; for 0x80FFFFFF alpha is 128 and the
        // fill is filtered.
        if (Color.alpha(bgColor) <= 0) {
            pressedDrawable.setColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_pressed));
        } else {
            pressedDrawable.setColor(bgColor);
            pressedDrawable.setColorFilter(AppManager.getInstance().getContext().getResources().getColor(R.color.color_pressed), PorterDuff.Mode.SRC_ATOP);
        }

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_pressed}, bgDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        view.setBackground(drawable);
    }

    /**
     * Square fill in the skin colour plus the pressed background tint.
     */
    public static void setSolidTintBackground(@NonNull View view, @Nullable String key) {
        viewBuilder(view).setFillColor(key).applyPressedTint();
    }

    /**
     * Loads a drawable, named by a skin key, asynchronously with Glide and sets it as the view's
     * background when it arrives. The Glide target is stored on the view tag so a later load, or
     * any builder background setter, can cancel it. Null view or context returns before anything
     * is cleared or started.
     */
    public static void loadBackgroundImage(@Nullable Context context, @Nullable View view, String src) {
        if (view == null || context == null) {
            return;
        }
        // A previous load still in flight is cleared first; otherwise its callback could arrive
        // later and overwrite the background this call sets.
        Object target = view.getTag(R.id.glide_bg_image_tag);
        if (target instanceof Target) {
            Glide.with(view).clear((Target<?>) target);
        }
        // Measured sizes are zero until the view has been through a layout pass; in that case the
        // target below is created without a size and Glide loads the resource at its original
        // size.
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        if (height != 0 && width != 0) {
            // With a known size, the request is decoded to the view's measured width and height.
            target = Glide.with(view)
                    .load(AppManager.getInstance().getDataManager().getDrawableId(src))
                    .dontAnimate()
                    .into(new CustomTarget<Drawable>(width,height) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The loaded drawable becomes the background itself, replacing whatever
                    // background the view had.
                    view.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Glide calls this when the load is cleared; switching to the placeholder,
                    // which may be null, stops the view from drawing a resource Glide is
                    // releasing.
                    view.setBackground(placeholder);
                }
            });
        } else
            target = Glide.with(view)
                    .load(AppManager.getInstance().getDataManager().getDrawableId(src))
                    .dontAnimate()
                    .into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    view.setBackground(placeholder);
                }
            });
        // Storing the target is what lets the next call, and the ViewBuilder setters, find and
        // clear this load.
        view.setTag(R.id.glide_bg_image_tag, target);

    }

    @Deprecated
    private static void setTiledImage(@Nullable Context context, @Nullable ImageView imageView, int
            bitmapWidth, int bitmapHeight, int padding, int column, int row, int backgroundColor, float
                                              corner, String[] colorSet) {
        if (imageView == null || context == null || colorSet == null || colorSet.length == 0) {
            return;
        }
        ArrayList<Integer> drawables = new ArrayList<>();
        for (String key : colorSet) {
            int resId = AppManager.getInstance().getDataManager().getDrawableId(key);
            // Keys that resolve to id 0 are skipped, so tiles are packed with no gap where an
            // unknown key would be.
            if (resId != 0) {
                drawables.add(resId);
            }
        }
        if (drawables.size() == 0) {
            return;
        }
        Bitmap bitmap = createTiledBitmap(context, bitmapWidth, bitmapHeight, padding, column, row, backgroundColor, corner, drawables);
        // The tiled bitmap becomes the view's background, not its image, with a color_pressed
        // overlay while pressed.
        setPressedBitmapBackground(imageView, AppManager.getInstance().getContext().getResources().getColor(R.color.color_pressed), bitmap);
    }

    @Deprecated
    public static void setTiledImageDefault(@NonNull Context context, @Nullable ImageView imageView, @NonNull String[] imageKeys) {
        setTiledImage(context, imageView,
                context.getResources().getDimensionPixelSize(R.dimen.size_13),
                context.getResources().getDimensionPixelSize(R.dimen.size_13),
                context.getResources().getDimensionPixelOffset(R.dimen.size_9) / 2, 2, 2,
                AppManager.getInstance().getDataManager().getColor("color_bg_6"),
                AppManager.getInstance().getDataManager().getRadius("radius_view_1"),
                imageKeys);
    }

    /**
     * Uses two BitmapDrawables over the same bitmap so the colour filter sits on the pressed one
     * only and the unpressed state shows the bitmap unchanged.
     */
    private static void setPressedBitmapBackground(View view, int backgroundPressedColor, Bitmap bitmap) {
        StateListDrawable drawable = new StateListDrawable();

        Drawable bitmapDrawable = new BitmapDrawable(AppManager.getInstance().getContext().getResources(), bitmap);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, bitmapDrawable);

        BitmapDrawable pressedBitmapDrawable = new BitmapDrawable(AppManager.getInstance().getContext().getResources(), bitmap);
        // SRC_ATOP keeps the pressed colour inside the bitmap's opaque pixels, so the transparent
        // rounded corners stay clear.
        pressedBitmapDrawable.setColorFilter(backgroundPressedColor, PorterDuff.Mode.SRC_ATOP);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedBitmapDrawable);

        view.setBackground(drawable);
    }

    /**
     * context is not read; the resource loads asynchronously through the builder's Glide path, and
     * the pressed tint is set on the view at once rather than after the load finishes.
     */
    public static void setBackgroundRes(@Nullable Context context, @Nullable View view, @DrawableRes int resImage) {
        viewBuilder(view).loadBackground(resImage).applyPressedTint();
    }

    /**
     * Resolves the name to a drawable id and loads it through the builder's Glide path, then adds
     * the pressed tint.
     */
    public static void setBackgroundByName(@Nullable Context context, @Nullable View view, String resImage) {
        viewBuilder(view).loadBackgroundByName(resImage).applyPressedTint();
    }

    /**
     * Passes its arguments in order to setTextColorByName, setHintColor and setBorderedFill, the
     * last with all four corners rounded.
     */
    public static void setEditTextStyle(@NonNull EditText editText, @NonNull String textSize, @NonNull String textColor, @NonNull String hintTextColor, @DimenRes int paddingSize, @DimenRes int strokeWidth, @NonNull String strokeColor) {
        textBuilder(editText).setTextColorByName(textSize).setHintColor(textColor).setBorderedFill(hintTextColor,paddingSize,true,true,true,true,strokeWidth,strokeColor);
    }

    @Deprecated
    public static void setTextAppearance(@Nullable TextView textView, @Nullable String textSize, @Nullable String textColor, @Nullable String hintTextColor, @Nullable String fillColor, @Nullable String radius, @Nullable String strokeColor) {

        if (textView == null) {
            return;
        }
        // The text is saved before being cleared so it can be restored unchanged once the styles
        // are in place.
        CharSequence text = textView.getText();
        textView.setText("");
        // The value from getTextSize is applied as raw pixels, with no further sp or density
        // scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppManager.getInstance().getDataManager().getTextSize(textSize));
        textView.setTextColor(AppManager.getInstance().getDataManager().getTextColor(textColor));
        textView.setHintTextColor(AppManager.getInstance().getDataManager().getTextColor(hintTextColor));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(AppManager.getInstance().getDataManager().getColor(fillColor));
        gradientDrawable.setCornerRadius(AppManager.getInstance().getDataManager().getRadius(radius));
        // The outline width is R.dimen.divider as a pixel offset, which truncates any fraction of
        // a pixel.
        gradientDrawable.setStroke(AppManager.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.divider), AppManager.getInstance().getDataManager().getColor(strokeColor));

        textView.setBackground(gradientDrawable);
        textView.setText(text);
        // Restoring text into an EditText gives no guarantee of where the cursor sits;
        // setSelection at the text length puts it after the restored text.
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.length());
        }
    }

    /**
     * Fills the view with the skin colour, with corners of the skin radius.
     */
    public static void applyRoundedBackground(@Nullable View view, @Nullable String fillColorKey, @Nullable String radiusKey) {
        if (view == null) {
            return;
        }
        // A new drawable per call, so no two views share one background instance and later changes
        // to one never show on another.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppManager.getInstance().getDataManager().getColor(fillColorKey));
        drawable.setCornerRadius(AppManager.getInstance().getDataManager().getRadius(radiusKey));
        view.setBackground(drawable);
    }

    /**
     * The input box of setTextAppearance without the text styles: skin fill and radius, and a
     * divider-wide outline in the skin stroke colour.
     */
    public static void setInputBackground(@Nullable View view, @Nullable String fillColorKey, @Nullable String radiusKey, @Nullable String strokeColorKey) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppManager.getInstance().getDataManager().getColor(fillColorKey));
        drawable.setCornerRadius(AppManager.getInstance().getDataManager().getRadius(radiusKey));
        // Outline width is R.dimen.divider in whole pixels, the same width setTextAppearance uses
        // for its input box.
        drawable.setStroke(AppManager.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.divider), AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        view.setBackground(drawable);
    }

    /**
     * Preset for setEditTextFull: text_color_3 text, text_color_5 hint, color_8 fill with size_20
     * corners and no stroke width. bgColor is passed on as the clearBgColor key, which
     * setEditTextFull turns into the left drawable.
     */
    public static void setEditTextDefault(@NonNull EditText editText, @NonNull String bgColor) {

        setEditTextFull(editText, "text_color_3", "text_color_5", "color_8",
                R.dimen.size_20, R.dimen.size_0, null, bgColor,
                R.dimen.size_20, R.dimen.size_20, R.dimen.size_7);
    }

    /**
     * Chains text colour, hint colour, a fill with all four corners rounded by the corners
     * dimension and an optional stroke, then a left drawable from clearBgColor sized
     * clearIconWidth on both sides with paddingDrawable spacing, and finally clearIconHeight as
     * the left padding.
     */
    public static void setEditTextFull(@NonNull EditText editText, @NonNull String textColor, @NonNull String hintTextColor, @NonNull String fillColor,
                                       @DimenRes int corners, @DimenRes int strokeWidth, @Nullable String strokeColor, @Nullable String clearBgColor,
                                       @DimenRes int clearIconWidth, @DimenRes int clearIconHeight, @DimenRes int paddingDrawable) {

        textBuilder(editText).setTextColorByName(textColor).setHintColor(hintTextColor).setBorderedFill(fillColor,corners,true,true,true
                ,true,strokeWidth,strokeColor).setLeftDrawable(clearBgColor, clearIconWidth,clearIconWidth,paddingDrawable).setPaddingLeft(clearIconHeight);
    }

    @Deprecated
    public static void setTextWithIcon(@Nullable TextView textView, @Nullable String textSize, @Nullable String textColor, @Nullable String hintTextColor, @Nullable String fillColor, @Nullable String radius, @Nullable String strokeColor, @Nullable String drawable) {

        if (textView == null) {
            return;
        }

        setTextAppearance(textView, textSize, textColor, hintTextColor, fillColor, radius, strokeColor);
        Drawable leftDrawable = AppManager.getInstance().getContext().getResources().getDrawable(AppManager.getInstance().getDataManager().getDrawableId(drawable));
        int size = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_20);
        // Bounds must be set before setCompoundDrawables, which draws the drawable at the bounds
        // it already has.
        leftDrawable.setBounds(0, 0, size, size);
        textView.setCompoundDrawablePadding(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_6));
        textView.setCompoundDrawables(leftDrawable, null, null, null);
    }

    @Deprecated
    public static void setTextColorAndSize(TextView textView, String key, String fontSizeResKey) {

        textBuilder(textView).setTextSizeByName(key).setTextColorByName(fontSizeResKey);
    }

    @Deprecated
    public static void setPressedIconBackground(Context context, View view, String icon) {
        if (view == null || context == null) {
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        Resources res = AppManager.getInstance().getContext().getResources();

        Drawable normalDrawable = res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(icon));

        Drawable pressedDrawable = res.getDrawable(AppManager.getInstance().getDataManager().getDrawableId(icon));
        pressedDrawable.setColorFilter(res.getColor(R.color.color_pressed), PorterDuff.Mode.SRC_ATOP);

        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        // setBackground can replace the view's padding with the padding of the new drawable, such
        // as a nine-patch's content area; saving the four values and resetting them keeps the
        // layout unchanged.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Seek-bar builder; H is the self type, so chained calls keep returning the subclass. The
     * constructor is private, so instances come only from ViewStyles.seekBarBuilder.
     */
    public static class SeekBarBuilder<V extends SeekBar, H extends SeekBarBuilder> extends ViewBuilder<V, H> {

        private SeekBarBuilder(@NonNull V view) {
            super(view);
        }

        /**
         * Default track thickness is R.dimen.size_2.
         */
        public H setTrackColors(@ColorInt int trackColor, @ColorInt int barColor) {
            return setTrackColorsWithHeight(trackColor,barColor,R.dimen.size_2);
        }

        /**
         * Sets a line track of the given thickness: layer 0, tagged background, is a full-width
         * barColor line; layer 1, tagged progress, is a trackColor line clipped from the start by
         * the current value. A null view leaves the bar unchanged.
         */
        public H setTrackColorsWithHeight(@ColorInt int trackColor, @ColorInt int barColor, @DimenRes int dimenResKey) {

            if (view == null) {
                return (H) this;
            }
            int trackWeightInPixel = view.getContext().getResources().getDimensionPixelSize(dimenResKey);

            GradientDrawable progress = new GradientDrawable();
            progress.setShape(GradientDrawable.LINE);
            progress.setStroke(trackWeightInPixel, barColor);
            // Width -1 gives no intrinsic width, so the line spans the bar's bounds; the height
            // equals the stroke thickness so the line is not cut off.
            progress.setSize(-1, trackWeightInPixel);

            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.LINE);
            bg.setStroke(trackWeightInPixel, trackColor);
            bg.setSize(-1, trackWeightInPixel);

            // The ClipDrawable draws only level/10000 of its width from the start; at value 50 of
            // 100 the level is 5000 and half the trackColor line shows.
            ClipDrawable clipProgress = new ClipDrawable(bg, Gravity.START, ClipDrawable.HORIZONTAL);

            Drawable finalDrawable = new LayerDrawable(new Drawable[]{progress, clipProgress});
            ((LayerDrawable) finalDrawable).setId(0, android.R.id.background);
            ((LayerDrawable) finalDrawable).setId(1, android.R.id.progress);

            view.setProgressDrawable(finalDrawable);

            return (H) this;
        }

        /**
         * Rounded track: layer 0 is a solid thumbColor rectangle, layer 1 a left-to-right gradient
         * from trackColor to barColor that is clipped by value. Both layers use the DimenResKey
         * dimension as corner radius.
         */
        public H setGradientTrack(@ColorInt int trackColor, @ColorInt int barColor, @ColorInt int thumbColor, @DimenRes int DimenResKey) {

            if (view == null) {
                return (H) this;
            }

            int thumbSizeInPixel = view.getContext().getResources().getDimensionPixelSize(DimenResKey);

            GradientDrawable progress = new GradientDrawable();
            progress.setShape(GradientDrawable.RECTANGLE);
            progress.setColor(thumbColor);
            progress.setCornerRadius(thumbSizeInPixel);

            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{trackColor, barColor});
            bg.setCornerRadius(thumbSizeInPixel);

            // The clip cuts the gradient rather than squeezing it, so at 50 % the visible part
            // shows only the first half of the colour ramp, from trackColor up to its midpoint.
            ClipDrawable clipProgress = new ClipDrawable(bg, Gravity.START, ClipDrawable.HORIZONTAL);
            Drawable finalDrawable = new LayerDrawable(new Drawable[]{progress, clipProgress});
            ((LayerDrawable) finalDrawable).setId(0, android.R.id.background);
            ((LayerDrawable) finalDrawable).setId(1, android.R.id.progress);

            view.setProgressDrawable(finalDrawable);

            return (H) this;
        }

        /**
         * Default track thickness is R.dimen.size_2, as in setTrackColors.
         */
        public H setTrackColorKeys(String trackColorKey, String barColorKey) {
            return setTrackColorKeysWithHeight(trackColorKey,barColorKey,R.dimen.size_2);
        }

        /**
         * Both keys are resolved through the data manager's getColor before the int-based setter
         * builds the track.
         */
        public H setTrackColorKeysWithHeight(String trackColorKey, String barColorKey, @DimenRes int dimenResKey) {
            return setTrackColorsWithHeight(AppManager.getInstance().getDataManager().getColor(trackColorKey),
                    AppManager.getInstance().getDataManager().getColor(barColorKey),dimenResKey);
        }

        /**
         * Default thumb diameter is R.dimen.size_12.
         */
        public H setThumbColor(String thumbColor) {
            return setThumbColorWithSize(thumbColor, R.dimen.size_12);
        }

        /**
         * Circular thumb in the skin colour with the dimension as diameter; the thumb offset is
         * reset to 0 and the view's own background is removed. A null view is skipped.
         */
        public H setThumbColorWithSize(String thumbColor, @DimenRes int thumbSizeResKey) {

            if (view == null) {
                return (H) this;
            }

            GradientDrawable thumb = new GradientDrawable();
            thumb.setColor(AppManager.getInstance().getDataManager().getColor(thumbColor));
            thumb.setShape(GradientDrawable.OVAL);

            int thumbSizePx = view.getContext().getResources().getDimensionPixelSize(thumbSizeResKey);
            thumb.setSize(thumbSizePx, thumbSizePx);

            view.setThumb(thumb);
            view.setThumbOffset(0);

            view.setBackground(null);

            return (H) this;
        }

        /**
         * Uses a drawable resource as the thumb with square bounds of the dimension, and removes
         * the view's background.
         */
        public H setThumbDrawable(@DrawableRes int thumb, @DimenRes int thumbSizeResKey) {

            if (view == null) {
                return (H) this;
            }

            Drawable thumbDrawable = view.getContext().getResources().getDrawable(thumb);

            int thumbSizePx = view.getContext().getResources().getDimensionPixelSize(thumbSizeResKey);
            thumbDrawable.setBounds(0, 0, thumbSizePx, thumbSizePx);

            view.setThumb(thumbDrawable);
            view.setBackground(null);
            return (H) this;
        }
    }

    /**
     * Builder for the crop overlay; its constructor is private, so cropOverlay is the only way to
     * obtain one.
     */
    public static class CropOverlayBuilder extends ViewBuilder<CropOverlayView, CropOverlayBuilder> {
        private CropOverlayBuilder(@NonNull CropOverlayView view) {
            super(view);
        }

        /**
         * Sets the crop border to the color_2 skin colour; a null view makes this a no-op.
         */
        public CropOverlayBuilder applyBorderColor() {

            if (view != null) {
                view.setCropBorderColor(AppManager.getInstance().getDataManager().getColor("color_2"));
            }

            return this;
        }

    }

    /**
     * Image builder; the package-private constructor also allows imageBuilder and
     * setImageFromResource to create it.
     */
    public static class ImageBuilder extends ViewBuilder<ImageView, ImageBuilder> {

        ImageBuilder(ImageView view) {
            super(view);
        }

        /**
         * Sets the image synchronously from a resource id, without Glide.
         */
        public ImageBuilder imageResource(@DrawableRes int resId) {
            if (view != null) {
                view.setImageResource(resId);
            }
            return this;
        }

        /**
         * Sets the left, top and right margins in pixels; the bottom margin is kept.
         */
        public ImageBuilder setMargins(int left, int top, int right) {
            // Only MarginLayoutParams carry margins; with any other params, or before the view has
            // params, the call does nothing. setLayoutParams makes the new margins take effect in
            // the next layout.
            if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.setMargins(left, top, right, params.bottomMargin);
                view.setLayoutParams(params);
            }
            return this;
        }

        /**
         * Tints the image with the skin colour of the key.
         */
        public ImageBuilder tintColor(String colorKey) {
            if (view != null) {
                // A ColorStateList made with valueOf has a single colour, so the tint is the same
                // in every state.
                ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(AppManager.getInstance().getDataManager().getColor(colorKey)));
            }
            return this;
        }

        /**
         * Tints the image with the first colour, or with the second while the view is selected.
         */
        public ImageBuilder selectedTint(@ColorInt int normalColor, @ColorInt int selectedColor) {
            if (view != null) {
                // An empty state set matches any state, so it has to come after the selected
                // entry; in the other order the normal colour would always win.
                int[][] states = {{android.R.attr.state_selected}, {}};
                ImageViewCompat.setImageTintList(view, new ColorStateList(states, new int[]{selectedColor, normalColor}));
            }
            return this;
        }

        /**
         * The Glide request is bound to the activity's lifecycle. An empty or null key clears the
         * image instead of loading one.
         */
        public ImageBuilder loadImageInActivity(@NonNull BaseActivity activity, @Nullable String key) {
            if (view == null || activity == null) {
                return this;
            }

            if (TextUtils.isEmpty(key)) {
                view.setImageDrawable(null);
            } else {
                // asBitmap decodes the resource to a Bitmap, dontAnimate turns off the cross-fade,
                // and into(view) replaces any earlier Glide request made for this ImageView.
                Glide.with(activity)
                        .asBitmap()
                        .load(AppManager.getInstance().getDataManager().getDrawableId(key))
                        .dontAnimate()
                        .into(view);
            }
            return this;
        }

        /**
         * Same as loadImageInActivity, but the request follows the fragment's lifecycle.
         */
        public ImageBuilder loadImageInFragment(@NonNull BaseFragment fragment, @Nullable String key) {
            if (view == null || fragment == null) {
                return this;
            }

            if (TextUtils.isEmpty(key)) {
                view.setImageDrawable(null);
            } else {
                Glide.with(fragment)
                        .asBitmap()
                        .load(AppManager.getInstance().getDataManager().getDrawableId(key))
                        .dontAnimate()
                        .into(view);
            }

            return this;
        }

        /**
         * Same loading path, with Glide finding the lifecycle from the view itself.
         */
        public ImageBuilder loadImage(@Nullable String key) {
            if (view == null) {
                return this;
            }
            if (TextUtils.isEmpty(key)) {
                view.setImageDrawable(null);
            } else {
                Glide.with(view)
                        .asBitmap()
                        .load(AppManager.getInstance().getDataManager().getDrawableId(key))
                        .dontAnimate()
                        .into(view);
            }
            return this;
        }

    }

    /**
     * Swipe-refresh builder; its private constructor leaves swipeRefreshBuilder as the only way to
     * create one.
     */
    public static class SwipeRefreshBuilder extends ViewGroupBuilder<SwipeRefreshLayout, SwipeRefreshBuilder> {

        private SwipeRefreshBuilder(@NonNull SwipeRefreshLayout view) {
            super(view);
        }

        /**
         * A single colour passed to setColorSchemeColors makes the spinner use that colour alone;
         * here it is the color_2 skin colour.
         */
        public SwipeRefreshBuilder applyColorScheme() {
            if (view != null) {
                view.setColorSchemeColors(AppManager.getInstance().getDataManager().getColor("color_2"));
            }
            return this;
        }

        /**
         * Colours the refresh spinner with the skin colour of the key.
         */
        public SwipeRefreshBuilder color(String colorKey) {
            if (view != null) {
                view.setColorSchemeColors(AppManager.getInstance().getDataManager().getColor(colorKey));
            }
            return this;
        }

    }

    /**
     * Tab-layout builder, created only through tabBuilder.
     */
    public static class TabLayoutBuilder extends ViewGroupBuilder<TabLayout, TabLayoutBuilder> {

        private TabLayoutBuilder(@NonNull TabLayout view) {
            super(view);
        }

        /**
         * The indicator colour comes from getColor, not from the text-colour palette used for tab
         * labels.
         */
        public TabLayoutBuilder setIndicatorColor(@Nullable String indicatorColorKey) {
            if (view != null) {
                view.setSelectedTabIndicatorColor(AppManager.getInstance().getDataManager().getColor(indicatorColorKey));
            }
            return this;
        }

        /**
         * Both colours come from getTextColor; the second is the label colour of the selected tab.
         */
        public TabLayoutBuilder setTabTextColors(@Nullable String textColor, @Nullable String selectedColor) {
            if (view != null) {
                view.setTabTextColors(AppManager.getInstance().getDataManager().getTextColor(textColor), AppManager.getInstance().getDataManager().getTextColor(selectedColor));
            }
            return this;
        }

    }

    /**
     * Text-view builder. Each compound-drawable setter passes null for the sides it does not set,
     * so calling two of them leaves only the drawables of the last call.
     */
    public static class TextViewBuilder extends ViewBuilder<TextView, TextViewBuilder> {

        TextViewBuilder(TextView view) {
            super(view);
        }

        /**
         * Loads the drawable through the view's resources and sizes it and the padding through the
         * application's resources; the other three sides are cleared.
         */
        public TextViewBuilder setLeftDrawableRes(@DrawableRes int leftDrawableResKey, @DimenRes int widthKey, @DimenRes int heightKey, @DimenRes int paddingKey) {
            if (view != null) {
                Drawable leftDrawable = resources().getDrawable(leftDrawableResKey);
                leftDrawable.setBounds(0, 0, AppManager.getInstance().getContext().getResources().getDimensionPixelSize(widthKey),
                        AppManager.getInstance().getContext().getResources().getDimensionPixelSize(heightKey));
                view.setCompoundDrawablePadding(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(paddingKey));
                view.setCompoundDrawables(leftDrawable, null, null, null);
            }
            return this;
        }

        /**
         * An empty key yields a transparent drawable of the given size, so the space stays
         * reserved even with no icon.
         */
        public TextViewBuilder setLeftDrawable(@Nullable String leftDrawableKey, @DimenRes int widthKey, @DimenRes int heightKey, @DimenRes int paddingKey) {
            if (view != null) {
                Drawable leftDrawable = createBoundsDrawable(leftDrawableKey, widthKey, heightKey);
                view.setCompoundDrawablePadding(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(paddingKey));
                view.setCompoundDrawables(leftDrawable, null, null, null);
            }
            return this;
        }

        /**
         * Same as setLeftDrawable but on the right; left, top and bottom are cleared.
         */
        public TextViewBuilder setRightDrawable(@Nullable String rightDrawableKey, @DimenRes int widthKey, @DimenRes int heightKey, @DimenRes int paddingKey) {
            if (view != null) {
                Drawable rightDrawable = createBoundsDrawable(rightDrawableKey, widthKey, heightKey);
                view.setCompoundDrawablePadding(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(paddingKey));
                view.setCompoundDrawables(null, null, rightDrawable, null);
            }
            return this;
        }

        /**
         * Right-side state drawable that swaps icons on selection; both icons get the same width
         * and height bounds.
         */
        public TextViewBuilder setRightStateDrawable(@Nullable String normalIcon, @Nullable String selectedIcon, @DimenRes int widthKey, @DimenRes int heightKey, @DimenRes int paddingKey) {
            if (view != null) {
                Drawable normalRightDrawable = createBoundsDrawable(normalIcon, widthKey, heightKey);
                Drawable selectedRightDrawable = createBoundsDrawable(selectedIcon, widthKey, heightKey);
                StateListDrawable finalRightDrawable = new StateListDrawable();
                finalRightDrawable.addState(new int[]{-android.R.attr.state_selected}, normalRightDrawable);
                finalRightDrawable.addState(new int[]{android.R.attr.state_selected}, selectedRightDrawable);
                // setCompoundDrawables uses the container's own bounds, so they are copied from
                // the selected icon, which has the same size as the normal one.
                finalRightDrawable.setBounds(0, 0, selectedRightDrawable.getBounds().right, selectedRightDrawable.getBounds().bottom);
                view.setCompoundDrawablePadding(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(paddingKey));
                view.setCompoundDrawables(null, null, finalRightDrawable, null);
            }
            return this;
        }

        /**
         * Top drawable from a resource id, loaded through the view's resources, with width, height
         * and padding from dimensions.
         */
        public TextViewBuilder setTopDrawableRes(@DrawableRes int topDrawableResKey, @DimenRes int widthKey, @DimenRes int heightKey, @DimenRes int paddingKey) {
            if (view != null) {
                Drawable topDrawable = view.getContext().getResources().getDrawable(topDrawableResKey);
                topDrawable.setBounds(0, 0, AppManager.getInstance().getContext().getResources().getDimensionPixelSize(widthKey),
                        AppManager.getInstance().getContext().getResources().getDimensionPixelSize(heightKey));
                view.setCompoundDrawablePadding(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(paddingKey));
                view.setCompoundDrawables(null, topDrawable, null, null);
            }
            return this;
        }

        /**
         * Top drawable by key; an empty key reserves the space with a transparent drawable.
         */
        public TextViewBuilder setTopDrawable(@Nullable String topDrawableKey, @DimenRes int widthKey, @DimenRes int heightKey, @DimenRes int paddingKey) {
            if (view != null) {
                Drawable topDrawable = createBoundsDrawable(topDrawableKey, widthKey, heightKey);
                view.setCompoundDrawablePadding(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(paddingKey));
                view.setCompoundDrawables(null, topDrawable, null, null);
            }
            return this;
        }

        /**
         * Hint colour from the text-colour palette; a null view is skipped.
         */
        public TextViewBuilder setHintColor(@Nullable String colorKey) {
            if (view != null) {
                view.setHintTextColor(AppManager.getInstance().getDataManager().getTextColor(colorKey));
            }
            return this;
        }

        /**
         * Colour int applied directly, replacing any state list set before.
         */
        public TextViewBuilder setTextColor(@ColorInt int color) {
            if (view != null) {
                view.setTextColor(color);
            }
            return this;
        }

        public TextViewBuilder setTextStateColors(@ColorInt int normalColor, @ColorInt int selectedColor) {
            if (view == null) {
                return this;
            }
            // Unselected and selected cannot both hold, so each state maps to exactly one of the
            // two colours.
            int states[][] = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
            int colors[] = {normalColor, selectedColor};
            ColorStateList textColor = new ColorStateList(
                    states, colors
            );

            view.setTextColor(textColor);
            return this;
        }

        /**
         * Resolves the key in the text-colour palette, then sets the colour through setTextColor.
         */
        public TextViewBuilder setTextColorByName(@NonNull String key) {
            return setTextColor(AppManager.getInstance().getDataManager().getTextColor(key));
        }

        /**
         * Both keys are resolved in the text-colour palette before the state list is built.
         */
        public TextViewBuilder setTextStateColorsByName(@Nullable String normalColorKey, @Nullable String selectedColorKey) {
            return setTextStateColors(AppManager.getInstance().getDataManager().getTextColor(normalColorKey), AppManager.getInstance().getDataManager().getTextColor(selectedColorKey));
        }

        /**
         * Gives the compound drawables the height of the dimension, keeping their aspect ratio.
         * With View.NO_ID the current drawables are kept; otherwise the resource becomes the left
         * drawable.
         */
        public TextViewBuilder drawableSize(@DrawableRes int drawableRes, @DimenRes int sizeKey) {
            if (view != null) {
                // View.NO_ID is -1; any other value replaces all four compound drawables with that
                // resource on the left (0 means no drawable for the other sides).
                if (drawableRes != View.NO_ID) {
                    view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                }
                int size = resources().getDimensionPixelSize(sizeKey);
                Drawable[] drawables = view.getCompoundDrawables();
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        // Width keeps the aspect ratio: size 48 with an intrinsic 100 × 50
                        // drawable gives 48*100/50 = 96. Multiplying before dividing keeps integer
                        // precision, and a drawable with no intrinsic height becomes a size × size
                        // square.
                        int width = drawable.getIntrinsicHeight() > 0 ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
                        drawable.setBounds(0, 0, width, size);
                    }
                }
                // Passing the same drawables back makes the TextView lay out again with their new
                // bounds; changing the bounds alone does not.
                view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            return this;
        }

        /**
         * Sets the padding between the text and its compound drawables. With View.NO_ID the
         * current drawables are kept; otherwise the resource becomes the left drawable.
         */
        public TextViewBuilder drawablePadding(@DrawableRes int drawableRes, @DimenRes int paddingKey) {
            if (view != null) {
                // View.NO_ID keeps the current drawables; any other id replaces them with that
                // resource on the left at its intrinsic size.
                if (drawableRes != View.NO_ID) {
                    view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                }
                view.setCompoundDrawablePadding(resources().getDimensionPixelSize(paddingKey));
            }
            return this;
        }

        /**
         * Draws a bar in the skin colour, as wide as the dimension and as tall as one text line,
         * at the start of the text.
         */
        public TextViewBuilder accentLine(String colorKey, @DimenRes int widthKey) {
            if (view != null) {
                // The width sets the bar's thickness, and the same width is used as the gap
                // between bar and text.
                int width = resources().getDimensionPixelSize(widthKey);
                GradientDrawable line = new GradientDrawable();
                line.setColor(AppManager.getInstance().getDataManager().getColor(colorKey));
                // Half the width as radius rounds the bar's ends fully; a 4 px bar gets 2 px
                // corners.
                line.setCornerRadius(width / 2f);
                // getLineHeight is one text line, so on multi-line text the bar still spans only a
                // single line.
                line.setBounds(0, 0, width, view.getLineHeight());
                view.setCompoundDrawablePadding(width);
                view.setCompoundDrawables(line, null, null, null);
            }
            return this;
        }

        /**
         * Sets the size in raw pixels from getTextSize, with no sp scaling; a null view is
         * skipped.
         */
        public TextViewBuilder setTextSizeByName(@NonNull String fontSizeResKey) {
            if (view != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppManager.getInstance().getDataManager().getTextSize(fontSizeResKey));
            }
            return this;
        }
    }

    /**
     * Base builder around a possibly null view. Every public setter tests the view first and
     * returns the builder cast to its self type H. Those that replace the background first clear
     * any Glide background load stored on the R.id.glide_bg_image_tag tag, so a late callback
     * cannot overwrite them.
     */
    public static class ViewBuilder<V extends View, H extends ViewBuilder> {
        @SuppressWarnings("WeakerAccess")
        protected V view;

        ViewBuilder(V view) {
            this.view = view;
        }

        /**
         * Ends a chain; every setter has already been applied to the view.
         */
        @SuppressWarnings("unchecked")
        public H apply() {
            return (H) this;
        }

        // Adds the drawable for the given state to the current state list background, or to a new one.
        private H addStateDrawable(int statePressed, Drawable drawable) {
            // StateListDrawable uses the first entry that matches the current state, so an entry
            // added for a state already in the list is never shown. A background that is not a
            // StateListDrawable is discarded and a new list started, and the name statePressed
            // notwithstanding, any state attribute or its negation can be passed.
            if (view != null) {
                // Clearing before setBackground matters: clearing afterwards would let the load's
                // onLoadCleared replace the new background with its placeholder.
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }

                StateListDrawable imageDrawable;
                if (view.getBackground() instanceof StateListDrawable) {
                    imageDrawable = (StateListDrawable) view.getBackground();
                } else {
                    imageDrawable = new StateListDrawable();
                }
                imageDrawable.addState(new int[]{statePressed}, drawable);
                view.setBackground(imageDrawable);
            }
            return (H) this;
        }

        /**
         * Selected/unselected background from two drawable names; if either name resolves to id 0
         * the background is left untouched and no Glide load is cleared.
         */
        public H setSelectedStateImage(String normalIconName, String selectedIconName) {
            if (view != null) {
                int selectedRes = AppManager.getInstance().getDataManager().getDrawableId(selectedIconName);
                int normalRes = AppManager.getInstance().getDataManager().getDrawableId(normalIconName);
                if (selectedRes != 0 && normalRes != 0) {
                    Object target = view.getTag(R.id.glide_bg_image_tag);
                    if (target instanceof Target) {
                        Glide.with(view).clear((Target<?>) target);
                    }

                    Resources res = AppManager.getInstance().getContext().getResources();
                    StateListDrawable drawable = new StateListDrawable();

                    drawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(selectedRes));
                    drawable.addState(new int[]{-android.R.attr.state_selected}, res.getDrawable(normalRes));
                    view.setBackground(drawable);
                }
            }
            return (H) this;
        }

        /**
         * Loads the drawable synchronously from the application's resources after clearing any
         * pending Glide background.
         */
        public H setBackgroundRes(@DrawableRes int checkbox_button) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                Drawable drawable = AppManager.getInstance().getContext().getResources().getDrawable(checkbox_button);
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Synchronous load by name; the name is turned into a resource id through getDrawableId.
         */
        public H setBackgroundByName(String checkboxIcon) {

            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }

                Drawable drawable = AppManager.getInstance().getContext().getResources().getDrawable(AppManager.getInstance().getDataManager().getDrawableId(checkboxIcon));
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Shared helper for the compound drawable setters: builds a drawable sized by two
         * dimensions, ready for setCompoundDrawables, which needs bounds set beforehand.
         */
        Drawable createBoundsDrawable(@Nullable String leftDrawableKey, @DimenRes int widthKey, @DimenRes int heightKey) {
            Drawable leftDrawable;
            // An empty or null key gives a transparent ColorDrawable, so the drawable slot keeps
            // its size with nothing visible in it.
            if (TextUtils.isEmpty(leftDrawableKey)) {
                leftDrawable = new ColorDrawable(Color.TRANSPARENT);
            } else {
                leftDrawable = AppManager.getInstance().getContext().getResources().getDrawable(AppManager.getInstance().getDataManager().getDrawableId(leftDrawableKey));
            }

            leftDrawable.setBounds(0, 0, AppManager.getInstance().getContext().getResources().getDimensionPixelSize(widthKey),
                    AppManager.getInstance().getContext().getResources().getDimensionPixelSize(heightKey));
            return leftDrawable;
        }

        /**
         * Requires a non-null view; each caller reaches it only after its own null check.
         */
        Resources resources() {
            return view.getContext().getResources();
        }

        public H setPaddingLeft(@DimenRes int padding) {
            if (view != null) {
                // Only the left padding changes; top, right and bottom keep their current values.
                view.setPadding(resources().getDimensionPixelSize(padding), view.getPaddingTop(),
                        view.getPaddingRight(), view.getPaddingBottom());
            }
            return (H) this;
        }

        public H setPaddingRight(@DimenRes int padding) {
            if (view != null) {
                // Only the right padding changes; the other three sides are kept.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                        resources().getDimensionPixelSize(padding), view.getPaddingBottom());
            }
            return (H) this;
        }

        /**
         * Pressed/unpressed background from two drawable names; it changes nothing unless both
         * names resolve to a non-zero id.
         */
        public H setPressedStateImage(String normalIconName, String pressedIconName) {
            if (view != null) {
                int pressRes = AppManager.getInstance().getDataManager().getDrawableId(pressedIconName);
                int normalRes = AppManager.getInstance().getDataManager().getDrawableId(normalIconName);
                if (pressRes != 0 && normalRes != 0) {
                    Object target = view.getTag(R.id.glide_bg_image_tag);
                    if (target instanceof Target) {
                        Glide.with(view).clear((Target<?>) target);
                    }

                    Resources res = AppManager.getInstance().getContext().getResources();
                    StateListDrawable drawable = new StateListDrawable();

                    drawable.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(pressRes));
                    drawable.addState(new int[]{-android.R.attr.state_pressed}, res.getDrawable(normalRes));
                    view.setBackground(drawable);
                }
            }
            return (H) this;
        }

        public H applyPressedTint() {
            if (view != null) {
                // The pressed_tint_selector list gives the tint for the current state; SRC_ATOP
                // confines it to the background's drawn pixels. It replaces any earlier background
                // tint and leaves the background drawable itself alone.
                ViewCompat.setBackgroundTintList(view, view.getResources().getColorStateList(R.color.pressed_tint_selector));
                ViewCompat.setBackgroundTintMode(view, PorterDuff.Mode.SRC_ATOP);
            }
            return (H) this;
        }

        /**
         * ColorDrawables fill the whole bounds, so this background has square corners in both
         * states.
         */
        public H setSelectedColorBackground(@ColorInt int normalColor, @ColorInt int selectedColor) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }

                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColor));
                drawable.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(normalColor));
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Unlike the other gradient setters, radius is already in pixels here, not a dimension
         * resource id.
         */
        public H setGradientBackground(@ColorInt int fillStartColor, @ColorInt int fillEndColor, int radius) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }

                int[] colors = {fillStartColor, fillEndColor};
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                drawable.setCornerRadius(radius);
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Gradient in any orientation, with every corner rounded by the radiusKey dimension.
         */
        public H setOrientedGradientBackground(@ColorInt int fillStartColor, @ColorInt int fillEndColor, GradientDrawable.Orientation gradientOrientation, @DimenRes int radiusKey) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                int[] colors = {fillStartColor, fillEndColor};
                GradientDrawable drawable = new GradientDrawable(gradientOrientation, colors);
                drawable.setCornerRadius(view.getContext().getResources().getDimensionPixelSize(radiusKey));
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Gradient background with an outline in borderColor; each corner flag chooses between the
         * radius dimension and a square corner for one x,y pair of the eight-value array.
         */
        public H setOrientedGradientBorderBackground(@ColorInt int fillStartColor, @ColorInt int fillEndColor, GradientDrawable.Orientation gradientOrientation, @DimenRes int radiusKey, boolean hasLeftTopCorner, boolean hasRightTopCorner, boolean hasRightBottomCorner, boolean hasLeftBottomCorner, @DimenRes int strokeWidth, @ColorInt int borderColor) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                int[] colors = {fillStartColor, fillEndColor};
                // The dimensions are read through the application's resources as whole pixels.
                float cornerInt = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(radiusKey);
                int strokeWidthPx = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(strokeWidth);

                float[] corners = new float[8];

                corners[0] = corners[1] = hasLeftTopCorner ? cornerInt : 0;
                corners[2] = corners[3] = hasRightTopCorner ? cornerInt : 0;
                corners[4] = corners[5] = hasLeftBottomCorner ? cornerInt : 0;
                corners[6] = corners[7] = hasRightBottomCorner ? cornerInt : 0;

                GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation, colors);
                gradientDrawable.setCornerRadii(corners);
                gradientDrawable.setStroke(strokeWidthPx, borderColor);
                view.setBackground(gradientDrawable);
            }
            return (H) this;
        }

        /**
         * Solid fill with a chosen set of rounded corners and an outline; setFillColor,
         * setRoundedFillColor, setBorderedFill, setStrokeBackground and setRoundedColor all end
         * here. The fill-only setters pass a size_0 stroke with colour 0, which leaves no visible
         * outline.
         */
        public H setBorderBackground(@ColorInt int fillColor, @DimenRes int radiusKey, boolean hasLeftTopCorner, boolean hasRightTopCorner, boolean hasRightBottomCorner, boolean hasLeftBottomCorner, @DimenRes int strokeWidth, @ColorInt int borderColor) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                float cornerInt = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(radiusKey);
                int strokeWidthPx = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(strokeWidth);

                float[] corners = new float[8];

                corners[0] = corners[1] = hasLeftTopCorner ? cornerInt : 0;
                corners[2] = corners[3] = hasRightTopCorner ? cornerInt : 0;
                corners[4] = corners[5] = hasLeftBottomCorner ? cornerInt : 0;
                corners[6] = corners[7] = hasRightBottomCorner ? cornerInt : 0;

                GradientDrawable bgDrawable = new GradientDrawable();

                bgDrawable.setColor(fillColor);
                bgDrawable.setCornerRadii(corners);
                bgDrawable.setStroke(strokeWidthPx, borderColor);

                view.setBackground(bgDrawable);
            }
            return (H) this;
        }

        /**
         * Square fill: the radius is the size_0 dimension.
         */
        public H setFillColor(String fillColorKey) {
            return setRoundedFillColor(fillColorKey, R.dimen.size_0);
        }

        /**
         * All four corners rounded, with a size_0 stroke of colour 0 so only the fill shows.
         */
        public H setRoundedFillColor(String fillColorKey, @DimenRes int radiusKey) {
            return setBorderBackground(AppManager.getInstance().getDataManager().getColor(fillColorKey), radiusKey, true, true, true, true,R.dimen.size_0,0);
        }

        /**
         * Resolves both keys through getColor, then builds the fill, corners and outline in
         * setBorderBackground.
         */
        public H setBorderedFill(String fillColorKey, @DimenRes int radiusKey, boolean hasLeftTopCorner, boolean hasRightTopCorner, boolean hasRightBottomCorner, boolean hasLeftBottomCorner, @DimenRes int strokeWidth, String borderColorKey) {
            return setBorderBackground(AppManager.getInstance().getDataManager().getColor(fillColorKey), radiusKey, hasLeftTopCorner, hasRightTopCorner, hasRightBottomCorner, hasLeftBottomCorner,strokeWidth,AppManager.getInstance().getDataManager().getColor(borderColorKey));
        }

        /**
         * Top-to-bottom gradient between the two skin colours, with all corners rounded by the
         * dimension.
         */
        public H setGradientByName(String fillStartColorKey, String fillEndColorKey, @DimenRes int radiusKey) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                int[] colors = {AppManager.getInstance().getDataManager().getColor(fillStartColorKey), AppManager.getInstance().getDataManager().getColor(fillEndColorKey)};
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                drawable.setCornerRadius(view.getContext().getResources().getDimensionPixelSize(radiusKey));
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Like setGradientByName, with the gradient direction passed in.
         */
        public H setOrientedGradientByName(String fillStartColorKey, String fillEndColorKey, GradientDrawable.Orientation gradientOrientation, @DimenRes int radiusKey) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                int[] colors = {AppManager.getInstance().getDataManager().getColor(fillStartColorKey), AppManager.getInstance().getDataManager().getColor(fillEndColorKey)};
                GradientDrawable drawable = new GradientDrawable(gradientOrientation, colors);
                drawable.setCornerRadius(view.getContext().getResources().getDimensionPixelSize(radiusKey));
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Gives each corner its own dimension. The array is filled in setCornerRadii's order of
         * top-left, top-right, bottom-right, bottom-left, so rightBottomRadiusKey fills the third
         * pair and leftBottomRadiusKey the fourth, unlike the argument order.
         */
        public H setGradientCornerRadii(String fillStartColorKey, String fillEndColorKey, GradientDrawable.Orientation gradientOrientation,
                   @DimenRes int leftTopRadiusKey, @DimenRes int rightTopRadiusKey, @DimenRes int leftBottomRadiusKey, @DimenRes int rightBottomRadiusKey) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                int[] colors = {AppManager.getInstance().getDataManager().getColor(fillStartColorKey), AppManager.getInstance().getDataManager().getColor(fillEndColorKey)};

                float[] corners = new float[8];

                corners[0] = corners[1] = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(leftTopRadiusKey);
                corners[2] = corners[3] = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(rightTopRadiusKey);
                corners[4] = corners[5] = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(rightBottomRadiusKey);
                corners[6] = corners[7] = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(leftBottomRadiusKey);

                GradientDrawable drawable = new GradientDrawable(gradientOrientation, colors);
                drawable.setCornerRadii(corners);
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Gradient with one radius dimension; each flag makes its corner pair either rounded or
         * square.
         */
        public H setGradientCorners(String fillStartColorKey, String fillEndColorKey, GradientDrawable.Orientation gradientOrientation, @DimenRes int radiusKey, boolean hasLeftTopCorner, boolean hasRightTopCorner, boolean hasRightBottomCorner, boolean hasLeftBottomCorner) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                int[] colors = {AppManager.getInstance().getDataManager().getColor(fillStartColorKey), AppManager.getInstance().getDataManager().getColor(fillEndColorKey)};

                float cornerInt = AppManager.getInstance().getContext().getResources()
                        .getDimensionPixelSize(radiusKey);

                float[] corners = new float[8];

                corners[0] = corners[1] = hasLeftTopCorner ? cornerInt : 0;
                corners[2] = corners[3] = hasRightTopCorner ? cornerInt : 0;
                corners[4] = corners[5] = hasLeftBottomCorner ? cornerInt : 0;
                corners[6] = corners[7] = hasRightBottomCorner ? cornerInt : 0;

                GradientDrawable drawable = new GradientDrawable(gradientOrientation, colors);
                drawable.setCornerRadii(corners);
                view.setBackground(drawable);
            }
            return (H) this;
        }

        /**
         * Outline only: a transparent fill with a size_1 stroke in the skin colour, all four
         * corners rounded by the dimension.
         */
        public H setStrokeBackground(String strokeColorKey, @DimenRes int radiusKey) {
            return setBorderBackground(Color.TRANSPARENT, radiusKey, true, true, true, true,R.dimen.size_1,AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        }

        /**
         * Draws an oval ring of the skin colour, as wide as the dimension, around the view (avatars).
         */
        public H setBorder(String strokeColorKey, @DimenRes int strokeWidthKey) {
            if (view != null) {
                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }
                GradientDrawable ring = new GradientDrawable();
                ring.setShape(GradientDrawable.OVAL);
                // The transparent fill lets the view's content show through the ring.
                ring.setColor(Color.TRANSPARENT);
                ring.setStroke(resources().getDimensionPixelSize(strokeWidthKey), AppManager.getInstance().getDataManager().getColor(strokeColorKey));
                view.setBackground(ring);
            }
            return (H) this;
        }

        /**
         * Fill colour int with all four corners rounded and no visible outline.
         */
        public H setRoundedColor(@ColorInt int fillPressedColor, @DimenRes int radiusKey) {
            return setBorderBackground(fillPressedColor, radiusKey, true, true, true, true,R.dimen.size_0,0);
        }

        /**
         * Adds the selected entry to the state list background; pair it with setNormalColor for
         * the unselected look. If a selected entry already exists the earlier one keeps showing.
         */
        public H setSelectedColor(@ColorInt int fillPressedColor, @DimenRes int radiusKey) {
            return addStateBorderDrawable(android.R.attr.state_selected, fillPressedColor, radiusKey, true, true, true, true,R.dimen.size_0,0);
        }

        /**
         * Same as setSelectedColor with the fill resolved from a skin key.
         */
        public H setSelectedColorByName(String fillPressedColor, @DimenRes int radiusKey) {
            return addStateBorderDrawable(android.R.attr.state_selected, AppManager.getInstance().getDataManager().getColor(fillPressedColor), radiusKey, true, true, true, true,R.dimen.size_0,0);
        }

        /**
         * Selected entry with a fill and an outline of strokeWidthKey in the stroke colour key.
         */
        public H setSelectedBorderByName(String fillPressedColor, @DimenRes int radiusKey,String strokeColor, @DimenRes int strokeWidthKey) {
            return addStateBorderDrawable(android.R.attr.state_selected, AppManager.getInstance().getDataManager().getColor(fillPressedColor), radiusKey, true, true, true, true,strokeWidthKey,AppManager.getInstance().getDataManager().getColor(strokeColor));
        }

        /**
         * Selected entry filled with a top-to-bottom gradient; it goes through addStateDrawable,
         * which clears any pending Glide background.
         */
        public H setSelectedGradientByName(String fillPressedStartColorKey, String fillPressedEndColorKey, @DimenRes int radiusKey) {
            if (view != null) {
                int[] colors = {AppManager.getInstance().getDataManager().getColor(fillPressedStartColorKey), AppManager.getInstance().getDataManager().getColor(fillPressedEndColorKey)};
                GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                pressedDrawable.setCornerRadius(resources().getDimensionPixelSize(radiusKey));
                return addStateDrawable(android.R.attr.state_selected, pressedDrawable);
            }
            return (H) this;
        }

        /**
         * Builds one rounded, outlined shape and adds it as the entry for the given state; the
         * corner flags work as in setBorderBackground.
         */
        public H addStateBorderDrawable(int statePressed, @ColorInt int fillPressedColor, @DimenRes int radiusKey, boolean hasLeftTopCorner, boolean hasRightTopCorner, boolean hasRightBottomCorner, boolean hasLeftBottomCorner, @DimenRes int strokeWidth, @ColorInt int strokeColor) {
            if (view != null) {
                float radius = resources().getDimensionPixelSize(radiusKey);
                int strokeWidthPx = resources().getDimensionPixelSize(strokeWidth);
                float[] cor = new float[8];
                cor[0] = cor[1] = hasLeftTopCorner ? radius : 0;
                cor[2] = cor[3] = hasRightTopCorner ? radius : 0;
                cor[4] = cor[5] = hasLeftBottomCorner ? radius : 0;
                cor[6] = cor[7] = hasRightBottomCorner ? radius : 0;
                GradientDrawable pressedDrawable = new GradientDrawable();
                pressedDrawable.setColor(fillPressedColor);
                pressedDrawable.setCornerRadii(cor);
                pressedDrawable.setStroke(strokeWidthPx, strokeColor);
                return addStateDrawable(statePressed, pressedDrawable);
            }
            return (H) this;
        }

        /**
         * Adds the unselected entry (the negated selected state), with no visible outline.
         */
        public H setNormalColor(@ColorInt int fillNormalColor, @DimenRes int radiusKey) {
            return addStateBorderDrawable(-android.R.attr.state_selected, fillNormalColor, radiusKey, true, true, true, true,R.dimen.size_0,0);
        }

        /**
         * Unselected entry with its fill colour resolved from a skin key.
         */
        public H setNormalColorByName(String fillNormalColor, @DimenRes int radiusKey) {
            return addStateBorderDrawable(-android.R.attr.state_selected, AppManager.getInstance().getDataManager().getColor(fillNormalColor), radiusKey, true, true, true, true,R.dimen.size_0,0);
        }

        /**
         * Unselected entry with a size_1 outline in the stroke colour key.
         */
        public H setNormalBorderByName(String fillNormalColor, @DimenRes int radiusKey, String strokeColorKey) {
            return addStateBorderDrawable(-android.R.attr.state_selected, AppManager.getInstance().getDataManager().getColor(fillNormalColor), radiusKey, true, true, true, true,R.dimen.size_1,AppManager.getInstance().getDataManager().getColor(strokeColorKey));
        }

        /**
         * Gradient of the two skin colours whose pressed state is darkened by the pressed tint.
         */
        public H setStateBackground(String fillStartColorKey, String fillEndColorKey, @DimenRes int radiusKey) {
            // The gradient must be set first; applyPressedTint then tints that background whenever
            // the pressed state picks a tint.
            setGradientByName(fillStartColorKey, fillEndColorKey, radiusKey);
            return applyPressedTint();
        }

        /**
         * Rounded fill of the colour, raised so that it casts a shadow.
         */
        public H shadow(@ColorInt int fillColor, @DimenRes int radiusKey) {
            // The rounded fill is applied first; a background is what gives the view an outline to
            // cast the shadow from.
            setRoundedColor(fillColor, radiusKey);
            if (view != null) {
                // The elevation is the size_2 dimension as a float pixel value.
                ViewCompat.setElevation(view, resources().getDimension(R.dimen.size_2));
            }
            return (H) this;
        }

        /**
         * Fills the view with the skin colour and gives it the height of the dimension (a divider).
         */
        public H setColorAndHeight(String fillColorKey, @DimenRes int heightKey) {
            setFillColor(fillColorKey);
            if (view != null && view.getLayoutParams() != null) {
                // Writing straight into the current params changes no layout until requestLayout
                // runs; a view with no params yet keeps its height.
                view.getLayoutParams().height = resources().getDimensionPixelSize(heightKey);
                view.requestLayout();
            }
            return (H) this;
        }

        /**
         * Glide-loaded background by resource id; the flow matches ViewStyles.loadBackgroundImage,
         * including clearing the previous target and storing the new one on the tag.
         */
        public H loadBackground(@DrawableRes int checkbox_button) {
            if (view != null) {

                Object target = view.getTag(R.id.glide_bg_image_tag);
                if (target instanceof Target) {
                    Glide.with(view).clear((Target<?>) target);
                }

                int height = view.getMeasuredHeight();
                int width = view.getMeasuredWidth();
                // A view that has not been measured yet loads at the resource's original size;
                // otherwise the request is sized to the view.
                target = height != 0 && width != 0 ? Glide.with(view).load(checkbox_button)
                        .dontAnimate()
                        .into(new CustomTarget<Drawable>(width,height) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                view.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                view.setBackground(placeholder);
                            }
                        }) : Glide.with(view).load(checkbox_button)
                        .dontAnimate()
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                view.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                view.setBackground(placeholder);
                            }
                        });
                // Stored on the tag so the next background change through this builder can cancel
                // the load.
                view.setTag(R.id.glide_bg_image_tag, target);
            }
            return (H) this;
        }

        /**
         * Resolves the name to a drawable id and loads it asynchronously through loadBackground.
         */
        public H loadBackgroundByName(@NonNull String checkboxIcon){
            return loadBackground(AppManager.getInstance().getDataManager().getDrawableId(checkboxIcon));
        }

    }

    /**
     * View-group builder, base of the swipe-refresh and tab builders; seekBarBuilder's sibling
     * factory viewGroupBuilder is the only public way to create one directly.
     */
    public static class ViewGroupBuilder<V extends ViewGroup, H extends ViewGroupBuilder> extends ViewBuilder<V, H> {

        private ViewGroupBuilder(@NonNull V view) {
            super(view);
        }

        /**
         * Colours the left and right over-scroll glows of a ViewPager. On success over-scroll
         * stays enabled when content can scroll; on any exception, including a view that is not a
         * ViewPager, over-scroll is turned off so no glow of the default colour appears.
         */
        public H setEdgeEffectColor(@Nullable String colorKey) {
            if (view != null) {
                int finalColor = AppManager.getInstance().getDataManager().getColor(colorKey);
                try {
                    // Tints ViewPager's private edge glows via reflection
                    String[] edgeNames = {"mLeftEdge", "mRightEdge"};
                    for (String edgeName : edgeNames) {
                        // The fields are looked up on ViewPager itself, so any other view group
                        // makes the get call below throw, which lands in the catch branch.
                        Field mEdge = ViewPager.class.getDeclaredField(edgeName);
                        // The fields are private, so access must be granted before they can be
                        // read.
                        mEdge.setAccessible(true);
                        // A null field value makes the next line throw, which is also caught and
                        // turns over-scroll off.
                        EdgeEffect mEdgeGlow = (EdgeEffect) mEdge.get(view);
                        mEdgeGlow.setColor(finalColor);
                    }
                    ((ViewGroup) view).setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
                } catch (Exception e) {
                    ((ViewGroup) view).setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
            }
            return (H) this;
        }
    }
}
