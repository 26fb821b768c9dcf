/*
 * Builds and shows a full-screen dialog that can combine a title, a message, an optional image, a
 * RecyclerView list and up to two text buttons. Callers fill a private Params object through
 * Builder, and create() hands that object to the dialog. onCreate later inflates the layout and
 * applies the fields in a fixed order, because image mode hides views that the title and message
 * steps would otherwise show. Button clicks go through one listener that reads the callbacks from
 * Params at click time. Three adapter subclasses supply list content, and setAdapter gives each
 * one a reference back to the dialog.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;

/**
 * 权限对话框
 */
public class PermissionDialogNew extends Dialog {
    /**
     * Routes clicks from both button labels to the listener stored in params for that button,
     * when one is set, passing this dialog and the matching BUTTON_POSITIVE or BUTTON_NEGATIVE
     * constant.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == positiveText) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(PermissionDialogNew.this, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (view == negativeText) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(PermissionDialogNew.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        }
    };
    /**
     * These view references stay null until onCreate looks them up, so the public setters below
     * work only after the dialog has been created and shown.
     */
    private ConstraintLayout contentLayout;
    private FrameLayout contentFrame;
    private TextView titleView;
    private TextView messageView;
    private RecyclerView recyclerView;
    private CardViewFixed positiveCard;
    private CardViewFixed negativeCard;
    private TextView positiveText;
    private TextView negativeText;
    /**
     * This is the same Params instance the Builder holds, so later Builder calls on that instance
     * change what button clicks invoke on this dialog.
     */
    private Params params;

    /**
     * Only Builder.create constructs the dialog, with the fullscreen_dialog theme and the context
     * stored in params.
     */
    private PermissionDialogNew(Params params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * With imageMode false nothing changes. Otherwise the title and message are hidden, the list
     * is pushed down by size_144, its height is capped after the first layout, and contentLayout
     * gets a bottom margin and a named background drawable.
     */
    private void setImageMode(boolean imageMode) {
        if (imageMode) {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.size_144);
            recyclerView.setLayoutParams(layoutParams);

            // The list height is known only after layout, so the cap is applied then. Example: on
            // a 2000-pixel screen with size_234 resolving to 600 pixels, the cap is round(2000 *
            // 0.518) - 600 = 1036 - 600 = 436. A list measured at 700 is shrunk to 436, and one at
            // 300 is left alone.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int currentHeight = recyclerView.getHeight();
                    int maxHeight = Math.round(CommonUtils.getScreenHeight() * 0.518F) - getContext().getResources().getDimensionPixelOffset(R.dimen.size_234);
                    if (currentHeight > maxHeight) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                        layoutParams.height = maxHeight;
                        recyclerView.setLayoutParams(layoutParams);
                    }
                    // Removing the listener makes the cap run once, so the relayout triggered by
                    // setLayoutParams does not run this check again.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The cast requires contentLayout's parent to be a FrameLayout, or it throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams1.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.size_50);
            contentLayout.setLayoutParams(layoutParams1);
            // The background drawable is looked up by name through the data manager rather than by
            // a compiled resource id.
            contentLayout.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("ic_bg_new_version"));
        }
    }

    /**
     * Null or empty text hides the message view. A gravity of -1, the Params default, keeps
     * whatever gravity the layout declares.
     */
    private void setMessage(CharSequence text, String testStyle, int gravity) {
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(text);
        }
        // The style names a text colour; with none, the message falls back to text_color_5.
        if (TextUtils.isEmpty(testStyle)) {
            ViewStyles.setTextColorStyle(messageView, "text_color_5");
        } else {
            ViewStyles.setTextColorStyle(messageView, testStyle);
        }
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up after setContentView; every later step here uses them.
        setContentView(R.layout.dialog_permission_new);

        // Making the window match its parent in both directions fills the screen. Passing 0 to
        // setWindowAnimations removes the open and close animation.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0);
        }

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        contentLayout = findViewById(R.id.cl_dialog);
        contentFrame = findViewById(R.id.fl_content);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        recyclerView = findViewById(R.id.rv_dialog);
        positiveCard = findViewById(R.id.cvf_positive);
        negativeCard = findViewById(R.id.cvf_negative);
        positiveText = findViewById(R.id.tv_positive);
        negativeText = findViewById(R.id.tv_negative);

        // Default colours are applied before any params, so setMessage below can still replace the
        // message colour with params.messageStyle.
        ViewStyles.setSimpleBackground(contentFrame, "color_pop_view_2");
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextColorStyle(messageView, "text_color_5");
        ViewStyles.setTextGradientStyle(positiveText, "text_color_4", "color_6", "color_7", R.dimen.size_20);
        ViewStyles.setTextGradientStyle(negativeText, "text_color_5", "color_5", "color_5", R.dimen.size_20);

        applyTitle(params.title);
        setTitleGravity(params.titleGravity);
        setMessage(params.message, params.messageStyle, params.messageGravity);

        // setAdapter runs before addImageView, which reads params.adapter to decide whether the
        // buttons need a gone margin.
        setAdapter(params.adapter, params.itemDecoration);
        setCancelable(params.cancelable);

        // Each call hides both the label and its card when its text is empty, so a dialog can show
        // zero, one or two buttons.
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);

        // Image mode must run after applyTitle and setMessage: those calls set title and message
        // visibility from params, and running them later would show the views again.
        setImageMode(params.imageMode);
        addImageView(params.imageUrl, params.imageRes, params.imageWidth, params.imageHeight, params.imageTopMargin, params.imageSpacing);
    }

    /**
     * -1, the Params default, leaves the layout's title gravity unchanged.
     */
    private void setTitleGravity(int gravity) {
        if (gravity == -1) {
            return;
        }
        titleView.setGravity(gravity);
    }

    /**
     * When cancelable, a tap on contentFrame dismisses the dialog; otherwise its click listener is
     * cleared. contentFrame must already be assigned by onCreate, or this throws
     * NullPointerException.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (cancelable) {
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            contentFrame.setOnClickListener(null);
        }
    }

    /**
     * Empty text hides both the label and its card. On click, buttonClickListener calls
     * params.negativeListener with BUTTON_NEGATIVE.
     */
    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        negativeText.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            negativeText.setVisibility(View.GONE);
            negativeCard.setVisibility(View.GONE);
        } else {
            negativeText.setText(text);
            negativeText.setVisibility(View.VISIBLE);
            negativeCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same handling as setNegativeButton. On click, params.positiveListener is called with
     * BUTTON_POSITIVE.
     */
    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        positiveText.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            positiveText.setVisibility(View.GONE);
            positiveCard.setVisibility(View.GONE);
        } else {
            positiveText.setText(text);
            positiveText.setVisibility(View.VISIBLE);
            positiveCard.setVisibility(View.VISIBLE);
        }
    }

    private void applyTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * An ImageView is added only when a url or a non-zero drawable id is set. width and height are
     * the view size in pixels, or LayoutParams constants. The view is centred horizontally,
     * marginTop below the top of contentLayout.
     */
    private void addImageView(String url, @DrawableRes int imageRes, int width, int height, int marginTop, int messageGap) {
        if (!TextUtils.isEmpty(url) || imageRes != 0) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topMargin = marginTop;

            ImageView imageView = new ImageView(getContext());
            contentLayout.addView(imageView, layoutParams);

            // When both are set, the drawable resource is used and the url is ignored.
            if (imageRes != 0) {
                Glide.with(imageView).asBitmap().load(imageRes).dontAnimate().into(imageView);
            } else if (!TextUtils.isEmpty(url)) {
                // The named placeholder drawable shows while the remote image loads.
                Glide.with(imageView).load(url).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).into(imageView);
            }

            // The title moves below the image. Example: marginTop 40, height 200 and messageGap 20
            // give a title top margin of 40 + 200 + 20 = 260.
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams1.topMargin = marginTop + height + messageGap;
            titleView.setLayoutParams(layoutParams1);

            // ConstraintLayout uses goneTopMargin only when the view this one's top is constrained
            // to is gone. The same offset is therefore set on the message, and on the list when
            // the message is also empty, so the first visible view still clears the image.
            if (TextUtils.isEmpty(params.title)) {
                layoutParams1 = (ConstraintLayout.LayoutParams) messageView.getLayoutParams();
                layoutParams1.goneTopMargin = marginTop + height + messageGap;
                messageView.setLayoutParams(layoutParams1);

                if (TextUtils.isEmpty(params.message)) {
                    layoutParams1 = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams1.goneTopMargin = marginTop + height + messageGap;
                    recyclerView.setLayoutParams(layoutParams1);

                    // When there is no title, no message and no adapter, both button cards get a
                    // size_50 gone margin instead.
                    if (params.adapter == null) {
                        layoutParams1 = (ConstraintLayout.LayoutParams) negativeCard.getLayoutParams();
                        layoutParams1.goneTopMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.size_50);
                        negativeCard.setLayoutParams(layoutParams1);

                        layoutParams1 = (ConstraintLayout.LayoutParams) positiveCard.getLayoutParams();
                        layoutParams1.goneTopMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.size_50);
                        positiveCard.setLayoutParams(layoutParams1);
                    }
                }
            }
        }
    }

    /**
     * The list always gets a vertical LinearLayoutManager. A null adapter hides the list, a
     * non-null one is shown and given this dialog first, and a null decoration adds nothing.
     */
    private void setAdapter(Adapter adapter, RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
            if (adapter != null) {
                adapter.setDialog(this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            // instanceof is false for a null adapter, so only bullet lists get this cap. Example:
            // on a 2000-pixel screen with size_287 resolving to 800 pixels, the cap is round(2000
            // * 0.618) - 800 = 1236 - 800 = 436. As in image mode, the listener removes itself
            // after one pass.
            if (adapter instanceof BulletPointStringAdapter) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int currentHeight = recyclerView.getHeight();
                        int maxHeight = Math.round(CommonUtils.getScreenHeight() * 0.618F) - getContext().getResources().getDimensionPixelOffset(R.dimen.size_287);
                        if (currentHeight > maxHeight) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                            layoutParams.height = maxHeight;
                            recyclerView.setLayoutParams(layoutParams);
                        }
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * Defaults: cancelable, no text, no list, no buttons, no image. Gravity -1 means the layout's
     * own gravity is kept.
     */
    private static class Params {
        private Context context = null;
        private boolean cancelable = true;
        private CharSequence title = null;
        public int titleGravity = -1;

        private CharSequence message = null;
        private String messageStyle = null;
        private int messageGravity = -1;

        private Adapter adapter = null;
        private RecyclerView.ItemDecoration itemDecoration = null;

        private CharSequence positiveText = null;
        private DialogInterface.OnClickListener positiveListener = null;
        private CharSequence negativeText = null;
        private DialogInterface.OnClickListener negativeListener = null;

        private boolean imageMode = false;
        /**
         * Image fields stay null or 0 unless setImageUrl or setImageRes is called, and with both
         * unset addImageView adds nothing.
         */
        public String imageUrl;
        public int imageRes;
        public int imageWidth;
        public int imageHeight;
        public int imageTopMargin;
        public int imageSpacing;
    }

    /**
     * Every setter writes into one Params object and returns this for chaining. The context from
     * the constructor is used to resolve string ids and to construct the dialog.
     */
    public static class Builder {
        private Params params;

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * getText keeps any styling in the string resource, which is why the title is stored as a
         * CharSequence.
         */
        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(String text) {
            params.title = text;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            params.titleGravity = gravity;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(String text) {
            params.message = text;
            return this;
        }

        public Builder setMessageStyle(String style) {
            params.messageStyle = style;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            params.messageGravity = gravity;
            return this;
        }

        public Builder setAdapter(Adapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration decoration) {
            params.itemDecoration = decoration;
            return this;
        }

        /**
         * The listener is stored in params, and the dialog's shared click handler reads it from
         * there.
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setImageMode(boolean imageMode) {
            params.imageMode = imageMode;
            return this;
        }

        /**
         * marginBottom is stored as imageSpacing, the gap addImageView leaves between the image's
         * bottom edge and the next content.
         */
        public Builder setImageUrl(String imageUrl, int imageWidth, int imageHeight, int marginTop, int marginBottom) {
            params.imageUrl = imageUrl;
            params.imageWidth = imageWidth;
            params.imageHeight = imageHeight;
            params.imageTopMargin = marginTop;
            params.imageSpacing = marginBottom;
            return this;
        }

        /**
         * Same fields as setImageUrl. When both a url and a resource are set, addImageView uses
         * the resource.
         */
        public Builder setImageRes(@DrawableRes int imageRes, int imageWidth, int imageHeight, int marginTop, int marginBottom) {
            params.imageRes = imageRes;
            params.imageWidth = imageWidth;
            params.imageHeight = imageHeight;
            params.imageTopMargin = marginTop;
            params.imageSpacing = marginBottom;
            return this;
        }

        /**
         * Each call builds a new dialog around the same Params. Views are not created until the
         * dialog is first shown. Outside taps cancel only when cancelable is true.
         */
        public PermissionDialogNew create() {
            PermissionDialogNew dialog = new PermissionDialogNew(params);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public PermissionDialogNew show() {
            PermissionDialogNew dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Base class for list content. setAdapter stores the dialog here, so getDialog returns null
     * until this adapter has gone through the dialog's onCreate.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private PermissionDialogNew dialog;

        public PermissionDialogNew getDialog() {
            return dialog;
        }

        public void setDialog(PermissionDialogNew dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Shows one text row per string, and a null list yields zero rows.
     */
    public static class StringAdapter extends Adapter<StringAdapter.ViewHolder> {
        private ArrayList<String> items;

        public StringAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public StringAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StringAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_string, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StringAdapter.ViewHolder holder, final int position) {
            // updateSkin runs on every bind, before the text is set.
            holder.updateSkin();

            holder.textView.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView textView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(textView, "text_color_3");
            }
        }
    }

    public static class BulletPointStringAdapter extends Adapter<BulletPointStringAdapter.ViewHolder> {
        private ArrayList<String> items;

        private int startMargin;
        private int endMargin;

        /**
         * items must be non-null here because the loop below iterates it. Margins are computed
         * once and used for every row.
         */
        public BulletPointStringAdapter(ArrayList<String> items) {
            this.items = items;

            // A Paint at text_size_14 measures each string in pixels, and maxWidth keeps the
            // widest, truncated to an int.
            Paint mPaint = new Paint();
            mPaint.setTextSize(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_14));
            int maxWidth = 0;
            for (String item : items) {
                float width = mPaint.measureText(item);
                if (width > maxWidth) {
                    maxWidth = (int) width;
                }
            }

            int maxMessageWidth = AppManager.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.size_300);
            int pointSize = AppManager.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.size_15);
            int defaultMargin = AppManager.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.size_23);
            // If the widest row plus its bullet and two default margins fits within size_300, the
            // block is centred; otherwise both sides get the default margin. Example with 900, 45
            // and 69 pixels: a widest text of 500 needs 683 and fits, giving (900 - 500 - 45) / 2
            // = 177 per side. A widest text of 800 needs 983, so both margins become 69.
            if (maxMessageWidth < defaultMargin * 2 + pointSize + maxWidth) {
                startMargin = defaultMargin;
                endMargin = defaultMargin;
            } else {
                startMargin = (maxMessageWidth - maxWidth - pointSize) / 2;
                endMargin = (maxMessageWidth - maxWidth - pointSize) / 2;
            }
        }

        @NonNull
        @Override
        public BulletPointStringAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BulletPointStringAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_night_mode_string, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BulletPointStringAdapter.ViewHolder holder, final int position) {
            holder.updateSkin();

            holder.textView.setText(items.get(position));

            // Every row gets the same start margin on the bullet and end margin on the text, so
            // all rows line up in one centred column.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.pointView.getLayoutParams();
            layoutParams.setMarginStart(startMargin);
            holder.pointView.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) holder.textView.getLayoutParams();
            layoutParams.setMarginEnd(endMargin);
            holder.textView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView textView;
            private final ImageView pointView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_item_content);
                pointView = itemView.findViewById(R.id.iv_item_point);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(textView, "text_color_3");
                ViewStyles.setOvalBackground(pointView, "color_2");
            }
        }
    }

    /**
     * Shows a fixed list: a centred bold title, a centred subtitle, and an optional start-aligned
     * footer.
     */
    public static class UpdateAdapter extends Adapter<UpdateAdapter.ViewHolder> {
        private String titleText;
        private String subtitleText;
        private String footerText;

        public UpdateAdapter(String titleText, String subtitleText, String footerText) {
            this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.footerText = footerText;
        }

        @NonNull
        @Override
        public UpdateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UpdateAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_multi_line, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UpdateAdapter.ViewHolder holder, final int position) {
            holder.updateSkin();

            Context context = holder.itemView.getContext();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.textView.getLayoutParams();
            // Holders are recycled across positions, so each branch resets gravity, bold, size,
            // colour and bottom margin instead of relying on earlier values.
            if (position == 0) {
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.getPaint().setFakeBoldText(true);
                // setTextSize with a bare float is in scaled pixels, so these sizes follow the
                // user's font scale.
                holder.textView.setTextSize(16.0F);
                ViewStyles.setTextColorStyle(holder.textView, "text_color_3");
                holder.textView.setText(titleText);
                layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_9);
            } else if (position == 1) {
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.getPaint().setFakeBoldText(false);
                holder.textView.setTextSize(12.0F);
                ViewStyles.setTextColorStyle(holder.textView, "text_color_5");
                holder.textView.setText(subtitleText);
                layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_18);
            } else if (position == 2) {
                holder.textView.setGravity(Gravity.START);
                holder.textView.getPaint().setFakeBoldText(false);
                holder.textView.setTextSize(14.0F);
                ViewStyles.setTextColorStyle(holder.textView, "text_color_3");
                holder.textView.setText(footerText);
                layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_0);
            }
            holder.textView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            // A null footer gives two rows, so position 2 is never bound.
            return footerText == null ? 2 : 3;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView textView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_item_content);
            }

            /**
             * Left empty because onBindViewHolder sets each row's colour by position.
             */
            @Override
            protected void onSkinChanged(Context context) {
            }
        }
    }
}
