/*
 * Inflates a fixed layout into this horizontal LinearLayout and keeps references to the image and
 * text views it contains, which the getters hand out so callers can set the icon and label
 * directly. Each constructor passes down to the three-argument one. That constructor finds both
 * children and then sets the image's horizontal padding and its width and height from dimension
 * resources.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;

public class LeftDrawableButton extends LinearLayout {

    private TextView textView;
    private ImageView imageView;


    public LeftDrawableButton(Context context) {
        this(context, null);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public LeftDrawableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftDrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root makes the inflated views children of this layout, so
        // findViewById can find them. The lookups below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.view_left_drawable_button, this);

        imageView = findViewById(R.id.iv_left_drawable_button);
        textView = findViewById(R.id.tv_left_drawable_button);


        // Dimensions are resolved to whole pixels here, so the padding and size follow the device
        // density.
        int imagePaddingLeft = getResources().getDimensionPixelSize(R.dimen.size_8);
        int imagePaddingRight = getResources().getDimensionPixelSize(R.dimen.size_6);
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.size_18);
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.size_18);

        imageView.setPadding(imagePaddingLeft, 0, imagePaddingRight, 0);

        // The layout params the inflated XML gave the image are changed in place. Reassigning them
        // makes the view lay out again with the fixed width and height.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        imageView.setLayoutParams(params);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SectionTitleBar, defStyleAttr, 0);

        typedArray.getString(4);
    }
}
