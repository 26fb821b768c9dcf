/*
 * Builds a dialog entirely in code: a white rounded panel with a title, a message, a custom view
 * slot and a row of two buttons. All of these start hidden. Each setter fills a part, shows or
 * hides it, and returns the dialog so that calls can be chained before show(). onCreate sizes the
 * window to a fraction of the screen width and makes the window background transparent.
 */
package com.telbetia.sr.mobile.ui.shared.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain message dialog: a title, a message or a custom view, and up to two buttons. A button
 * runs its listener, or dismisses the dialog when it has none; a listener that wants the dialog
 * closed calls dismiss() itself.
 */
public class MessageDialog extends Dialog {

    /**
     * The views are built once in the constructor and are only shown, hidden or refilled
     * afterwards.
     */
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * This is kept so getView can hand back the same view that setView installed.
     */
    private View customView;

    public MessageDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels. At a density of 2 this gives 40 px, and the buttons get half
        // of that.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        // The title stays hidden until setTitleText receives non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, matchWidth());

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, matchWidth());

        customContainer = new FrameLayout(context);
        customContainer.setVisibility(View.GONE);
        root.addView(customContainer, matchWidth());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The negative button sits on the left and the positive one on the right.
        negativeButton = createButton(context, padding / 2, Color.GRAY);
        positiveButton = createButton(context, padding / 2, Color.BLACK);
        // A zero width with weight 1 splits the row evenly. A button left GONE takes no share, so
        // the other one fills the row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, matchWidth());

        // A window feature has to be requested before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createButton(Context context, int padding, int color) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the panel show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 80% of the screen width. For example, 1080 px gives 864 px, while the height follows
            // the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public MessageDialog setTitleText(int resId) {
        return setTitleText(getContext().getText(resId));
    }

    public MessageDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(int resId) {
        return setMessage(getContext().getText(resId));
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Shows the view in place of the message. */
    public MessageDialog setView(View view) {
        customView = view;
        // Only one custom view is held at a time. Passing null clears the slot and hides it.
        customContainer.removeAllViews();
        if (view != null) {
            customContainer.addView(view);
            customContainer.setVisibility(View.VISIBLE);
        } else {
            customContainer.setVisibility(View.GONE);
        }
        return this;
    }

    public View getView() {
        return customView;
    }

    public MessageDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(getContext().getText(resId), listener);
    }

    public MessageDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public MessageDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(getContext().getText(resId), listener);
    }

    public MessageDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    private void setButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        // Once a button has been set it stays visible, even with empty text.
        button.setVisibility(View.VISIBLE);
        // Each call replaces the previous handler. When a listener is given, the dialog stays open
        // unless that listener dismisses it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
