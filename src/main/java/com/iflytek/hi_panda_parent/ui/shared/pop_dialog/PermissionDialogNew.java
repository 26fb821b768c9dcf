/*
 * Builds and shows a full-window permission prompt whose card holds an optional icon, title,
 * message, a list of rows and up to two buttons, all coloured from skin keys.
 * PermissionDialogBuilder fills one DialogParams object and create hands that same object to the
 * private constructor. onCreate reads it only after the views are found, so builder changes made
 * before the first show still take effect. Button taps go through one shared listener that calls
 * the stored DialogInterface listener and then dismisses. The list adapters extend a base Adapter
 * that is given the dialog as owner, so rows can reach the dialog that hosts them.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;

/**
 * 新的权限引导弹窗
 */

public class PermissionDialogNew extends Dialog {

    /**
     * Card holding the icon, title, message, list and buttons; the icon ImageView is added into it
     * at runtime, and it takes the full-screen background when that style is on.
     */
    private ConstraintLayout dialogLayout;
    /**
     * Full-window backdrop behind the card; tapping it dismisses the dialog only while the dialog
     * is cancelable.
     */
    private FrameLayout contentFrame;
    private TextView titleView;
    private TextView messageView;
    /**
     * Row list filled by the adapter from params; hidden when no adapter is set.
     */
    RecyclerView listView;
    /**
     * Cards wrapping the buttons; each is shown and hidden together with its button.
     */
    private CardViewFixed positiveCard;
    private CardViewFixed negativeCard;
    TextView positiveButton;
    TextView negativeButton;

    /**
     * Settings captured by the builder and read in onCreate and by the button listener; this is
     * the builder's own object, so the two share it.
     */
    DialogParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_new);

        // The window is stretched to the whole screen so contentFrame can act as the tappable
        // backdrop, and window animations are turned off.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(0);
        }

        PopDialogSkin.applySkin(this, "color_pop_view_2");
        dialogLayout = findViewById(R.id.cl_dialog);
        contentFrame = findViewById(R.id.fl_content);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        listView = findViewById(R.id.rv_dialog);
        positiveCard = findViewById(R.id.cvf_positive);
        negativeCard = findViewById(R.id.cvf_negative);
        positiveButton = findViewById(R.id.tv_positive);
        negativeButton = findViewById(R.id.tv_negative);

        SkinUtils.setBackgroundColor(contentFrame, "color_pop_view_2");
        SkinUtils.setTextColor(titleView, "text_color_3");
        SkinUtils.setTextColor(messageView, "text_color_5");
        SkinUtils.setButtonStyle(positiveButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
        SkinUtils.setButtonStyle(negativeButton, "text_color_5", "color_5", "color_5", R.dimen.size_20);

        // These calls need the views found above, so they must stay after the findViewById block;
        // setCancelable here overrides the Dialog method and also rewires the backdrop tap.
        updateTitle(params.title);
        updateMessage(params.message, params.messageColor, params.messageGravity);
        setupList(params.adapter, params.itemDecoration);
        setCancelable(params.cancelable);
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);
        // The canceledOnTouchOutside flag is used here as the full-screen style switch; whether a
        // touch outside cancels was already set in create from cancelable.
        applyLayoutStyle(params.canceledOnTouchOutside);
        // Runs after the title is set up, and when an icon name is given it pushes the title down
        // below the icon.
        addIconView(params.iconName, params.iconWidth, params.iconHeight, params.iconTopMargin, params.iconBottomSpacing);
    }

    /**
     * Touches contentFrame directly, so it works only once onCreate has found that view. true lets
     * back press cancel and makes a backdrop tap dismiss; false removes the backdrop listener so
     * taps there do nothing.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (flag) {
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
     * Private so dialogs come only from PermissionDialogBuilder; fullscreen_dialog is the window
     * theme.
     */
    private PermissionDialogNew(DialogParams params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * 设置布局样式
     */
    private void applyLayoutStyle(boolean isFullScreen) {
        // When true, the title and message are hidden, the list is pushed down by size_144, and
        // the card gets a size_50 bottom margin and the ic_bg_new_version skin drawable; when
        // false, the layout stays as inflated.
        if (isFullScreen) {
            /// 全屏样式隐藏标题和提示
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);

            // The cast expects the list to be a direct child of a ConstraintLayout.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) listView.getLayoutParams();
            lp.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.size_144);
            listView.setLayoutParams(lp);
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The cast expects the card to be a direct child of a FrameLayout.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
            param.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.size_50);
            dialogLayout.setLayoutParams(param);
            dialogLayout.setBackgroundResource(AppContext.getInstance().getSkinManager().getDrawableResId("ic_bg_new_version"));
        }
    }

    /**
     * Usable only after onCreate. An empty or null text hides both the button and its card;
     * otherwise the text is set and both are shown. Taps go to buttonClickListener, which calls
     * params.positiveListener, the listener the builder stored.
     */
    public void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        positiveButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            positiveButton.setVisibility(View.GONE);
            positiveCard.setVisibility(View.GONE);
        } else {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
            positiveCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors setPositiveButton for the negative button and params.negativeListener.
     */
    public void setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            negativeButton.setVisibility(View.GONE);
            negativeCard.setVisibility(View.GONE);
        } else {
            negativeButton.setText(text);
            negativeButton.setVisibility(View.VISIBLE);
            negativeCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when iconName is empty. Otherwise it adds an ImageView of width by height
     * pixels, centred horizontally at topMargin below the card top, and moves the title down to
     * clear it: topMargin 20, height 60 and bottomMargin 10 give the title a top margin of 90.
     */
    private void addIconView(String iconName, int width, int height, int topMargin, int bottomMargin) {
        if (TextUtils.isEmpty(iconName)) return;
        ConstraintLayout.LayoutParams imageLP = new ConstraintLayout.LayoutParams(width, height);
        imageLP.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        imageLP.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        imageLP.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        imageLP.topMargin = topMargin;
        ImageView imageView = new ImageView(getContext());
        dialogLayout.addView(imageView, imageLP);
        // The drawable is looked up by skin key, not by resource id.
        SkinUtils.setImageDrawable(getContext(), imageView, iconName);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        lp.topMargin = topMargin + height + bottomMargin;
        titleView.setLayoutParams(lp);
    }

    /**
     * An empty or null title hides the view so the layout closes up around it.
     */
    private void updateTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * An empty message hides the text view. messageColor is a skin key, with text_color_5 as the
     * default when it is empty; a gravity of -1 is the unset value from DialogParams and keeps the
     * layout's own gravity.
     */
    private void updateMessage(CharSequence message, String messageColor, int gravity) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (TextUtils.isEmpty(messageColor)) {
            SkinUtils.setTextColor(messageView, "text_color_5");
        } else {
            SkinUtils.setTextColor(messageView, messageColor);
        }
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setupList(Adapter adapter, RecyclerView.ItemDecoration itemDecoration) {
        if (listView == null) return;
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (itemDecoration != null) {
            listView.addItemDecoration(itemDecoration);
        }

        if (adapter != null) {
            adapter.setOwner(this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        // For NightModeAdapter, a layout listener is added that removes itself on its first call,
        // so it runs once after the rows are laid out and not on every later layout pass.
        if (adapter instanceof NightModeAdapter) {
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
                    View v = layoutManager.findViewByPosition(0);
                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    if (v != null) {
                        listView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * Shared by both buttons, which are told apart by view identity. The stored listener, if any,
     * runs before dismiss, so it sees the dialog still showing; the dialog is dismissed even when
     * there is no listener. Any other view is ignored.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == positiveButton) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(PermissionDialogNew.this, BUTTON_POSITIVE);
                }
                dismiss();
            } else if (v == negativeButton) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(PermissionDialogNew.this, BUTTON_NEGATIVE);
                }
                dismiss();
            }
        }
    };

    /**
     * Plain holder of builder input with a private constructor, so only the builder creates it.
     * Defaults are cancelable, with no title, message, list or buttons, the default message colour
     * and gravity, the inline style and no icon.
     */
    static class DialogParams {
        private boolean cancelable = true;
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private Adapter adapter = null;
        private RecyclerView.ItemDecoration itemDecoration = null;

        private CharSequence positiveText = null;
        DialogInterface.OnClickListener positiveListener = null;

        private CharSequence negativeText = null;
        DialogInterface.OnClickListener negativeListener = null;

        private String messageColor = null;
        private int messageGravity = -1;
        private boolean canceledOnTouchOutside = false;  // 设置布局样式 true: 隐藏标题和提示, false: 显示原始样式
        /**
         * Icon fields are pixel sizes; an empty iconName means no icon, and the sizes are then
         * unused.
         */
        public String iconName;
        public int iconWidth;
        public int iconHeight;
        public int iconTopMargin;
        public int iconBottomSpacing;

        private DialogParams() {
        }
    }

    /**
     * Base for the dialog's list adapters; setupList stores the hosting dialog as owner before
     * attaching the adapter, so getOwner returns null until then.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private PermissionDialogNew owner;

        public PermissionDialogNew getOwner() {
            return owner;
        }

        public void setOwner(PermissionDialogNew owner) {
            this.owner = owner;
        }
    }

    /**
     * Lists plain strings with a dot image on each row; a null list shows no rows. Being this type
     * also makes setupList add its one-shot layout listener.
     */
    public static class NightModeAdapter extends Adapter<NightModeAdapter.ViewHolder> {
        private ArrayList<String> items;

        public NightModeAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // updateSkin runs before the text is set on every bind, including for recycled
            // holders.
            holder.updateSkin();
            holder.textView.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_night_mode_string, parent, false);
            return new ViewHolder(view);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView textView;
            private final ImageView dotView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_item_content);
                dotView = itemView.findViewById(R.id.iv_item_point);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(textView, "text_color_3");
                SkinUtils.setImageColor(dotView, "color_2");
            }
        }

    }

    /**
     * Works like NightModeAdapter but uses a text-only row layout with no dot; a null list gives
     * zero rows.
     */
    public static class StringAdapter extends Adapter<StringAdapter.ViewHolder> {
        private ArrayList<String> items;

        public StringAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.updateSkin();
            holder.textView.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_string, parent, false);
            return new ViewHolder(view);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_content);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(textView, "text_color_3");
            }
        }
    }

    /**
     * Fixed rows: position 0 is the title, 1 the subtitle and 2 the footer, which exists only when
     * footerText is not null.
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

        @Override
        public void onBindViewHolder(UpdateAdapter.ViewHolder holder, int position) {
            holder.updateSkin();
            Context context = holder.itemView.getContext();
            // Each branch sets gravity, bold, size, colour and bottom margin afresh, because a
            // recycled holder keeps the styling of the row it showed before.
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.textView.getLayoutParams();
            // Title row: centred, bold, 16sp, with a size_9 gap below.
            if (position == 0) {
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.getPaint().setFakeBoldText(true);
                holder.textView.setTextSize(16);
                SkinUtils.setTextColor(holder.textView, "text_color_3");
                holder.textView.setText(titleText);
                lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_9);
            } else if (position == 1) {
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.getPaint().setFakeBoldText(false);
                holder.textView.setTextSize(12);
                SkinUtils.setTextColor(holder.textView, "text_color_5");
                holder.textView.setText(subtitleText);
                lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_18);
            } else if (position == 2) {
                holder.textView.setGravity(Gravity.START);
                holder.textView.getPaint().setFakeBoldText(false);
                holder.textView.setTextSize(14);
                SkinUtils.setTextColor(holder.textView, "text_color_3");
                holder.textView.setText(footerText);
                lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_0);
            }
            holder.textView.setLayoutParams(lp);
        }

        @Override
        public int getItemCount() {
            // A null footerText gives 2 rows and drops the footer; an empty but non-null footer
            // still counts as a third row.
            return footerText == null ? 2 : 3;
        }

        @Override
        public UpdateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_multi_line, parent, false);
            return new UpdateAdapter.ViewHolder(view);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void applySkin(Context context) {

            }
        }
    }

    /**
     * Collects settings into one DialogParams; the context passed in is also used by the int
     * overloads to resolve string resources.
     */
    public static class PermissionDialogBuilder {
        private DialogParams params = new DialogParams();

        public PermissionDialogBuilder(Context context) {
            params.context = context;
        }

        public PermissionDialogBuilder setMessage(String content) {
            params.message = content;
            return this;
        }

        public PermissionDialogBuilder setMessageColor(String colorName) {
            params.messageColor = colorName;
            return this;
        }

        public PermissionDialogBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * getText keeps any styling in the string resource; the context given to the constructor
         * must not be null.
         */
        public PermissionDialogBuilder setMessage(int contentId) {
            params.message = params.context.getText(contentId);
            return this;
        }

        public PermissionDialogBuilder setMessageGravity(int gravity) {
            params.messageGravity = gravity;
            return this;
        }

        public PermissionDialogBuilder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public PermissionDialogBuilder setAdapter(Adapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public PermissionDialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public PermissionDialogBuilder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            params.itemDecoration = itemDecoration;
            return this;
        }

        /**
         * Resolves the text at call time with the builder's context and stores the listener for
         * buttonClickListener.
         */
        public PermissionDialogBuilder setPositiveButton(int positiveText, final DialogInterface.OnClickListener listener) {
            params.positiveText = params.context.getText(positiveText);
            params.positiveListener = listener;
            return this;
        }

        public PermissionDialogBuilder setNegativeButton(int negativeText, final DialogInterface.OnClickListener listener) {
            params.negativeText = params.context.getText(negativeText);
            params.negativeListener = listener;
            return this;
        }

        public PermissionDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public PermissionDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         * Creates and shows the dialog in one step and returns it so callers can dismiss it later.
         */
        public PermissionDialogNew show() {
            PermissionDialogNew dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Only stores the flag that applyLayoutStyle reads as the full-screen style switch; it
         * does not call Dialog.setCanceledOnTouchOutside.
         */
        public PermissionDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 设置图标
         *
         * @param iconName 图标皮肤key
         * @param width    图标宽,px
         * @param height   图标高,px
         * @param topMargin     图标顶部边距,px
         * @param bottomSpacing 图标底部边距,px
         */
        public PermissionDialogBuilder setIcon(String iconName, int width, int height, int topMargin, int bottomSpacing) {
            params.iconName = iconName;
            params.iconWidth = width;
            params.iconHeight = height;
            params.iconTopMargin = topMargin;
            params.iconBottomSpacing = bottomSpacing;
            return this;
        }

        /**
         * Hands over the builder's own params object, not a copy, so calling create twice gives
         * dialogs that share settings. A cancelable dialog also cancels on a touch outside; with
         * cancelable false, that setting is left at the Dialog default.
         */
        public PermissionDialogNew create() {
            PermissionDialogNew dialog = new PermissionDialogNew(params);
            if (params.cancelable) dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
