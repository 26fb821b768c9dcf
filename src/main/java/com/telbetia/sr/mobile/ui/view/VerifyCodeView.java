/*
 * Code entry field built from a row of fixed-size boxes, with a transparent number-only EditText
 * stretched over them. Each character typed into the hidden field moves into the next empty box
 * and the field is cleared. The delete key empties the last filled box, and filling the last box
 * hands the joined code to the listener. inputCount is the shared position across these methods,
 * and the hidden field's left padding moves its caret to the centre of the next box.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.lang.reflect.Field;

public class VerifyCodeView extends RelativeLayout {

    private EditText hiddenInput;
    private TextWatcher textWatcher;

    private View.OnKeyListener keyListener;
    private TextView[] codeViews;
    /**
     * Gap between boxes, computed in layoutViews; 0 until the first layout.
     */
    private float spacing;
    /**
     * Number of filled boxes, from 0 to codeLength; the next character goes into
     * codeViews[inputCount].
     */
    private int inputCount;

    private int codeLength;
    private float boxSize;
    private int textColor;
    private float textSize;
    private VerifyCodeView.OnInputFinishListener inputFinishListener;
    private int boxColor;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    /**
     * Does nothing when no box is filled.
     */
    private void deleteLast() {
        if (inputCount == 0) return;
        inputCount--;
        codeViews[inputCount].setText("");
        updateCursor();
    }

    /**
     * Joins the text of all boxes in order; e.g. boxes 1, 2, 3, 4 give "1234".
     */
    private void notifyInputFinished() {
        StringBuilder stringBuilder = new StringBuilder();
        for (TextView textView : codeViews) {
            stringBuilder.append(textView.getText());
        }
        if (inputFinishListener != null) {
            inputFinishListener.onInputFinish(stringBuilder.toString());
        }
    }

    private void setupListeners() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field below re-enters this method with empty text, which the
                // isEmpty check ignores. Input of more than one character at once, such as a
                // paste, is dropped without filling any box.
                String input = s.toString();
                if (!TextUtils.isEmpty(input)) {
                    if (input.length() == 1) {
                        setText(input);
                    }
                    hiddenInput.setText("");
                }
            }
        };
        hiddenInput.addTextChangedListener(textWatcher);

        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key down is handled, so one press removes one digit.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLast();
                    return true;
                }
                return false;
            }
        };
        hiddenInput.setOnKeyListener(keyListener);
    }

    /**
     * Boxes are added first and the hidden field last, so the field lies on top of them.
     */
    private void createViews(Context context) {
        codeViews = new TextView[codeLength];
        for (int i = 0; i < codeLength; i++) {
            TextView codeView = new TextView(context);
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextColor(textColor);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            codeView.setBackgroundColor(boxColor);
            codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
            codeViews[i] = codeView;
            addView(codeView);
            LayoutParams codeViewLayoutParams = (LayoutParams) codeView.getLayoutParams();
            // Every box starts at the left edge; layoutViews later sets the left margins.
            codeViewLayoutParams.width = (int) boxSize;
            codeViewLayoutParams.height = (int) boxSize;
        }
        hiddenInput = new EditText(context);
        hiddenInput.setBackgroundColor(Color.TRANSPARENT);
        hiddenInput.requestFocus();
        hiddenInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(hiddenInput, -1, -1);
    }

    /**
     * Spreads the boxes so the first touches the left padding and the last the right: spacing =
     * (width - boxSize * n) / (n - 1). E.g. width 400, box 40 and 4 boxes give 80, so the boxes
     * start at 0, 120, 240 and 360. With a single box no offsets are set.
     */
    private void layoutViews() {
        float width = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        if (codeLength > 1) {
            spacing = (width - (boxSize * codeLength)) / (codeLength - 1);
            for (int i = 1; i < codeLength; i++) {
                float left = (boxSize * i) + (spacing * i);
                LayoutParams codeViewLayoutParams = (LayoutParams) codeViews[i].getLayoutParams();
                codeViewLayoutParams.leftMargin = (int) left;
                codeViews[i].setLayoutParams(codeViewLayoutParams);
            }
        }

        hiddenInput.setWidth((int) width);
        hiddenInput.setHeight((int) boxSize);
        LayoutParams hiddenInputLayoutParams = (LayoutParams) hiddenInput.getLayoutParams();
        hiddenInputLayoutParams.addRule(CENTER_VERTICAL);
        hiddenInput.setLayoutParams(hiddenInputLayoutParams);

        requestLayout();

    }

    /**
     * Places the caret at the centre of the next empty box: boxSize / 2 + i * (boxSize + spacing);
     * e.g. box 40, spacing 80 and two filled give 20 + 80 + 160 = 260. When all boxes are full the
     * caret is hidden; with one box nothing changes.
     */
    private void updateCursor() {
        if (codeLength > 1) {
            if (inputCount < codeLength) {
                hiddenInput.setCursorVisible(true);
                float left = (boxSize / 2) + (boxSize * inputCount) + (spacing * inputCount);
                hiddenInput.setPadding((int) left, 0, 0, 0);//设置光标位置
            } else {
                hiddenInput.setCursorVisible(false);
            }
        }
    }

    /**
     * Ignored once every box is filled; filling the last box calls the listener at once.
     */
    private void setText(String text) {
        if (inputCount >= codeLength) return;
        codeViews[inputCount].setText(text);
        inputCount++;
        updateCursor();
        if (inputCount == codeLength) {
            notifyInputFinished();
        }
    }

    public void clear() {
        inputCount = 0;
        for (TextView view : codeViews) {
            view.setText("");
        }
        updateCursor();
    }

    /**
     * Gives each box a themed rounded background and sets the hidden field's caret drawable
     * through TextView's private mCursorDrawableRes field; if reflection fails, the default caret
     * stays.
     */
    public void applyStyle() {
        for (TextView codeView : codeViews) {
            ViewStyles.setRoundedBackground(codeView, "color_8",R.dimen.size_8);
        }
        ColorDrawable cursorDrawable = new ColorDrawable();
        int color = Color.parseColor("#3C3C3C");
        cursorDrawable.setColor(color);
        try {
            Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableRes.setAccessible(true);
            cursorDrawableRes.set(hiddenInput, R.drawable.cursor_drawable);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content height is replaced by the fixed size_40 dimension.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelOffset(R.dimen.size_40), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnInputFinishListener(VerifyCodeView.OnInputFinishListener listener) {
        inputFinishListener = listener;
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the CircleLoadingView styleable: 0 box colour, 1 code
        // length (default 4), 2 text colour, 3 text size, 4 box size.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleLoadingView, defStyleAttr, 0);
        codeLength = typedArray.getInt(1, 4);
        boxSize = typedArray.getDimensionPixelSize(4, context.getResources().getDimensionPixelSize(R.dimen.size_40));
        textColor = typedArray.getColor(2, Color.BLACK);
        textSize = typedArray.getDimension(3, context.getResources().getDimension(R.dimen.text_size_20));
        boxColor = typedArray.getColor(0, Color.GRAY);
        typedArray.recycle();
        // The views must exist before listeners are attached to the hidden field.
        createViews(context);
        setupListeners();
        updateCursor();

    }

    public interface OnInputFinishListener {

        void onInputFinish(String code);
    }
}
