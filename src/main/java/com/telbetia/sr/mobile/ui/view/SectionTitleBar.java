/*
 * Inflates a title-row layout into this LinearLayout and sets up its top image, start icon, title
 * and end slot from styled attributes. The end slot shows either text or an image. Text wins when
 * both are given, and the end image is read only when there is no end text. Later changes go
 * through setTitle and setStartImageSrc, and a click listener attaches only to the end text.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;

public class SectionTitleBar extends LinearLayout {

    private TextView titleView;
    private ImageView startImageView;
    private ImageView endImageView;
    private TextView endTextView;
    private ImageView topImageView;


    public SectionTitleBar(Context context) {
        this(context, null);
    }

    /**
     * Works only once the end text has been made visible, which the constructor does when end text
     * is given. While the text is hidden, the listener is dropped, not kept for later, and the end
     * image never receives it.
     */
    public void setOnEndClickListener(View.OnClickListener listener) {
        if (endTextView.getVisibility() == VISIBLE) {
            endTextView.setOnClickListener(listener);
        }
    }

    public void setStartImageSrc(int resId) {
        startImageView.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public SectionTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children must be inflated into this layout before the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_view_section_title_bar, this);

        topImageView = findViewById(R.id.iv_section_title_bar_top);
        startImageView = findViewById(R.id.iv_section_title_bar_start);
        titleView = findViewById(R.id.tv_section_title_bar_title);
        endTextView = findViewById(R.id.tv_section_title_bar_end);
        endImageView = findViewById(R.id.iv_section_title_bar_end_image);


        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SectionTitleBar, defStyleAttr, 0);


        // The attribute defaults to true, so the top image stays as the layout has it unless this
        // attribute is explicitly false.
        if (!typedArray.getBoolean(5, true)) {
            topImageView.setVisibility(GONE);
        }


        // A missing title leaves whatever text the layout itself sets.
        String title = typedArray.getString(4);
        if (title != null) {
            titleView.setText(title);
        }

        // Falls back to the grey colour resource when attribute 3 is not given. Either way, the
        // title colour set in the layout is overridden.
        titleView.setTextColor(typedArray.getColor(3, context.getResources().getColor(R.color.grey_999999)));

        Drawable startDrawable = typedArray.getDrawable(2);
        if (startDrawable != null) {
            startImageView.setImageDrawable(startDrawable);
        }

        // End text takes precedence: the drawable at index 0 is looked at only when index 1 holds
        // no text. Each end view is made visible only when its own attribute is present.
        String endText = typedArray.getString(1);
        if (endText != null) {
            endTextView.setText(endText);
            endTextView.setVisibility(VISIBLE);
        } else {
            Drawable endDrawable = typedArray.getDrawable(0);
            if (endDrawable != null) {
                endImageView.setImageDrawable(endDrawable);
                endImageView.setVisibility(VISIBLE);
            }
        }

        typedArray.recycle();
    }
}
