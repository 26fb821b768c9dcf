/*
 * Shows a bottom dialog fragment with a list of icon-and-label items that slides up over a dimmed
 * or clear background, with an optional title row and a last row that is a close label or a
 * spacer. Builder writes the title, items, tag, height and flags into the fragment arguments. The
 * adapter, layout manager, decoration, header, footer and listeners are fields set through
 * setters. setupViews, run from onCreateView, reads both sources and prefers the fields. Closing
 * normally goes through the animated dismiss, and an item tap registers a one-shot listener so
 * that its ItemClickListener call comes only after the slide-out ends.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Objects;

public class BottomListDialog extends DialogFragment {

    /**
     * Told, with the dialog tag, when a background tap closes the dialog; it is called right after
     * dismiss starts, not after the animation ends.
     */
    public interface CloseListener {
        void onCloseTapped(String tag);
    }

    /**
     * Called from onDismiss with the dialog tag once the dialog is actually dismissed, which on
     * the animated path is after the slide-out finishes.
     */
    public interface DismissListener {
        void onDismissed(String tag);
    }

    /**
     * Receives the tapped Item's key and extra from the default Adapter; the dialog tag is not
     * passed on.
     */
    public interface ItemClickListener {
        void onItemSelected(int key, Parcelable extra);
    }

    /**
     * One-shot callback run at the end of the slide-out animation; dismiss clears it after the
     * call, so each registration fires at most once.
     */
    public interface AnimatedDismissListener {
        void onAnimatedDismiss(String tag);
    }

    /**
     * Default list adapter used when no custom adapter is set: an optional title row at position
     * 0, one row per Item, and always one trailing row that is either a close label or a white
     * spacer.
     */
    public static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            TitleViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }

        class CloseViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView closeView;

            CloseViewHolder(View itemView) {
                super(itemView);
                closeView = itemView.findViewById(R.id.tv_item_close);
                closeView.setOnClickListener(this::onCloseClick);
            }

            /**
             * Goes through the animated dismiss without registering any listener, so no
             * ItemClickListener call follows a close tap.
             */
            private void onCloseClick(View v) {
                dialog.dismiss();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(closeView, "text_color_3");
            }
        }

        class ItemViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView titleView;

            ItemViewHolder(View itemView) {
                super(itemView);
                ViewStyles.applyBackgroundTint(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_CLOSE = 2;
        /**
         * Back reference used to dismiss the dialog and to register the post-animation item
         * callback.
         */
        private BottomListDialog dialog;
        private String title;
        private ArrayList<Item> items;
        private ItemClickListener itemClickListener;
        private boolean showClose;

        public Adapter(BottomListDialog dialog, String title, ArrayList<Item> items, ItemClickListener itemClickListener) {
            this.dialog = dialog;
            this.title = title;
            this.items = items;
            this.itemClickListener = itemClickListener;
            this.showClose = false;
        }

        public Adapter(BottomListDialog dialog, String title, ArrayList<Item> items, ItemClickListener itemClickListener, boolean showClose) {
            this.dialog = dialog;
            this.title = title;
            this.items = items;
            this.itemClickListener = itemClickListener;
            this.showClose = showClose;
        }

        /**
         * A null or empty title means no title row, so every item moves up by one position.
         */
        private boolean hasTitle() {
            return !TextUtils.isEmpty(title);
        }

        /**
         * The tag from the dismiss callback is not forwarded; with no listener a tap only closes
         * the dialog.
         */
        private void notifyItemSelected(Item item, String tag) {
            if (itemClickListener != null) {
                itemClickListener.onItemSelected(item.key, item.extra);
            }
        }

        /**
         * When dismiss finds the views not yet built it skips the animation and the registered
         * listener never runs, so the item callback is only delivered on the animated path.
         */
        private void onItemClick(Item item, View view) {
            // 注册 dialog 关闭后 item 回调通知
            dialog.setAnimatedDismissListener(tag -> notifyItemSelected(item, tag));
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Skin styling is refreshed on every bind, then content is set according to the holder
            // type.
            holder.updateSkin();
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).titleView.setText(title);
            }
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Maps adapter position to item index: with a title, positions 1 to 3 show items 0
                // to 2 for a three-item list; without one the position is the index. The trailing
                // row never gets here because it is built as a close or spacer holder.
                Item item = (hasTitle() ? items.get(position - 1) : items.get(position));
                ViewStyles.setImageFromResource(itemHolder.itemView.getContext(), itemHolder.iconView, item.iconName);
                itemHolder.titleView.setText(item.label);
                // The listener is set again on every bind so a reused holder reports the item it
                // currently shows.
                itemHolder.itemView.setOnClickListener((v -> onItemClick(item, v)));
            }
        }

        @Override
        public int getItemCount() {
            // One slot for the trailing close or spacer row plus one for a title; e.g. a title
            // with 3 items gives 5, and no title with null items gives 1.
            int count = 1 + (hasTitle() ? 1 : 0);
            return (items != null ? count + items.size() : count);
        }

        @Override
        public int getItemViewType(int position) {
            // The title is checked first so that with a title and no items (count 2), position 0
            // is the title and position 1 the close row.
            if (position == 0 && hasTitle()) {
                return TYPE_TITLE;
            }
            if (position == getItemCount() - 1) {
                return TYPE_CLOSE;
            }
            return TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {

                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_list_title, parent, false));
            }

            // The last row always gets the close type; showClose only picks between a tappable
            // close label and a white spacer R.dimen.size_15 pixels high.
            if (viewType == TYPE_CLOSE) {
                if (showClose) {
                    return new CloseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_list_close, parent, false));
                } else {
                    SpaceViewHolder vh = new SpaceViewHolder(parent, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_15));
                    vh.itemView.setBackgroundColor(Color.WHITE);
                    return vh;
                }
            }

            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_list, parent, false));

        }
    }

    /**
     * Collects configuration into a Bundle that build sets as the fragment arguments; the adapter,
     * providers and listeners are not part of it and are set on the dialog itself.
     */
    public static class Builder {

        private Bundle arguments;

        public Builder() {
            this.arguments = new Bundle();
        }

        public BottomListDialog build() {
            BottomListDialog dialog = new BottomListDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        public BottomListDialog.Builder setBackgroundDimEnabled(boolean enabled) {
            arguments.putBoolean(ARG_BACKGROUND_DIM_ENABLED, enabled);
            return this;
        }

        public BottomListDialog.Builder setItemList(@Nullable String title, @Nullable ArrayList<Item> itemList) {
            // Shorthand for setTitleAndItems without the close option, so the list ends in a
            // spacer row.
            return this.setTitleAndItems(title, itemList, false);
        }

        public BottomListDialog.Builder setTitleAndItems(@Nullable String title, @Nullable ArrayList<Item> itemList, boolean showCloseOption) {
            arguments.putString(ARG_TITLE, title);
            arguments.putParcelableArrayList(ARG_ITEM_LIST, itemList);
            arguments.putBoolean(ARG_SHOW_CLOSE_OPTION, showCloseOption);
            return this;
        }

        public BottomListDialog.Builder setDialogTag(@NonNull String tag) {
            arguments.putString(ARG_DIALOG_TAG, tag);
            return this;
        }

        /**
         * List height in pixels; zero or less keeps the layout's own height because setListHeight
         * ignores non-positive values.
         */
        public BottomListDialog.Builder setDialogHeight(int height) {
            arguments.putInt(ARG_DIALOG_HEIGHT, height);
            return this;
        }
    }

    /**
     * Parcelable so item lists can be stored in the fragment arguments through
     * putParcelableArrayList.
     */
    public static class Item implements Parcelable {
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                Item item = new Item();
                item.readFromParcel(source);
                return item;
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them (key, icon name, label,
         * extra); changing one side alone misreads every field after the change.
         */
        private void readFromParcel(Parcel in) {
            this.key = in.readInt();
            this.iconName = in.readString();
            this.label = in.readString();
            this.extra = in.readParcelable(Item.class.getClassLoader());
        }

        public String getLabel() {
            return label;
        }

        public Parcelable getExtra() {
            return extra;
        }

        public String getIconName() {
            return iconName;
        }

        public int getKey() {
            return key;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.key);
            dest.writeString(this.iconName);
            dest.writeString(this.label);
            // The extra may be null; writeParcelable records the null and readParcelable returns
            // null for it.
            dest.writeParcelable(this.extra, 0);
        }

        int key;
        String iconName;
        String label;
        Parcelable extra;

        /**
         * Only used by CREATOR, which fills the fields from the parcel.
         */
        private Item() {
        }

        public Item(int key, String iconName, String label) {
            this(key, iconName, label, null);
        }

        public Item(int key, String iconName, String label, Parcelable extra) {
            this.key = key;
            this.iconName = iconName;
            this.label = label;
            this.extra = extra;
        }
    }

    /**
     * Argument keys written by Builder and read back through getArgument.
     */
    private static final String ARG_BACKGROUND_DIM_ENABLED = "background_dim_enabled";
    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEM_LIST = "item_list";
    private static final String ARG_DIALOG_TAG = "dialog_tag";
    /**
     * Used when no tag was set; dialogs without their own tag share it, so showIfNotShown will not
     * show a second one while the first is in the fragment manager.
     */
    private static final String DEFAULT_DIALOG_TAG = "default_bottom_list_dialog";
    private static final String ARG_DIALOG_HEIGHT = "dialog_height";
    private static final String ARG_SHOW_CLOSE_OPTION = "show_close_option";
    private ImageView backgroundView;
    private ViewGroup dialogLayout;
    private HeaderProvider headerProvider;
    private FooterProvider footerProvider;
    private RecyclerView listView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Set by setListHeight whether or not the view exists; -1 means fall back to the height
     * argument.
     */
    private int listHeight = -1;
    private ItemClickListener itemClickListener;
    private AnimatedDismissListener animatedDismissListener;
    private DismissListener dismissListener;
    private CloseListener closeListener;

    @SuppressWarnings("unchecked")
    private <T> T getArgument(String key, T defaultValue, boolean nilOkay) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return defaultValue;
        }
        if (!nilOkay && arguments.get(key) == null) {
            return defaultValue;
        }
        return (T) arguments.get(key);
    }

    /**
     * Falls back to DEFAULT_DIALOG_TAG; the result is used for showing, for isDialogTag and for
     * every listener callback.
     */
    private String getDialogTag() {
        return getArgument(ARG_DIALOG_TAG, DEFAULT_DIALOG_TAG, false);
    }

    /**
     * Runs from onCreateView, so dismiss, setCancelable and setListHeight see built views only
     * after it; each part prefers a field set through a setter and falls back to an argument or a
     * default.
     */
    private void setupViews(View rootView) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        backgroundView = rootView.findViewById(R.id.iv_background);
        // Applies the current cancelable flag again now that backgroundView exists, so the
        // overridden setCancelable can attach or remove the tap-to-close handler.
        setCancelable(isCancelable());

        // Dimming is on when the argument is absent.
        boolean backgroundDimEnabled = getArgument(ARG_BACKGROUND_DIM_ENABLED, true, false);
        if (backgroundDimEnabled) {
            backgroundView.setBackgroundColor(rootView.getResources().getColor(R.color.black_alpha_30p));
        } else {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }

        dialogLayout = rootView.findViewById(R.id.layout_dialog);
        // Header and footer are added only here, so a provider set after the view is built is
        // never used.
        if (headerProvider != null) {
            FrameLayout headerContainer = rootView.findViewById(R.id.layout_header_container);
            headerContainer.addView(headerProvider.createHeader(headerContainer));
        }

        if (footerProvider != null) {
            FrameLayout footerContainer = rootView.findViewById(R.id.layout_footer_container);
            footerContainer.addView(footerProvider.createFooter(footerContainer));
        }

        listView = rootView.findViewById(R.id.rv_list);
        // Setup list layout manager
        if (layoutManager != null) {
            listView.setLayoutManager(layoutManager);
        } else {
            listView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        }

        // Setup list item decoration
        if (itemDecoration != null) {
            listView.addItemDecoration(itemDecoration);
        } else {
            // Without a custom decoration, a rounded-corner decoration with an R.dimen.size_15
            // radius is used.
            RecyclerViewListDecoration listDecoration = new RecyclerViewListDecoration
                    .DecorationBuilder(rootView.getContext())
                    .setCornerRadius(listView, rootView.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.size_15))
                    .build();
            listView.addItemDecoration(listDecoration);
        }

        // Setup list adapter
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            // The default adapter keeps the itemClickListener held at view creation, so a listener
            // set later through setItemClickListener does not reach it.
            listView.setAdapter(new Adapter(this,
                    getArgument(ARG_TITLE, null, true),
                    getArgument(ARG_ITEM_LIST, null, true),
                    itemClickListener,
                    getArgument(ARG_SHOW_CLOSE_OPTION, false, false)));
        }

        // Set list height
        if (listHeight > 0) {
            // A positive height from setListHeight wins over the argument; otherwise the argument
            // or -1 is used, and a non-positive value keeps the layout height.
            setListHeight(listHeight);
        } else {
            setListHeight(getArgument(ARG_DIALOG_HEIGHT, -1, false));
        }

        // Enter animations: a fade for the background and a slide from the bottom for the panel;
        // dismiss plays the matching exit pair.
        backgroundView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        dialogLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
    }

    /**
     * Installed in onStart; the back key goes through the animated dismiss and is consumed, and
     * any other key is left to default handling.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Background tap handler, attached only while cancelable; the close listener is told right
     * after the exit animation starts, before the dialog is gone.
     */
    private void onCloseClicked(View view) {
        dismiss();
        if (closeListener != null) {
            closeListener.onCloseTapped(getDialogTag());
        }
    }

    /**
     * Shows with no close option, so the list ends with a spacer row.
     */
    public static BottomListDialog show(FragmentManager fragmentManager, String title, ArrayList<BottomListDialog.Item> items) {
        return buildAndShow(fragmentManager, title, items, false);
    }

    /**
     * Builds from arguments only and shows under the configured or default tag; nothing is shown
     * if a fragment with that tag already exists or showing throws.
     */
    public static BottomListDialog buildAndShow(FragmentManager fragmentManager, String title, ArrayList<BottomListDialog.Item> items, boolean showClose) {
        BottomListDialog dialog = new BottomListDialog.Builder()
                .setTitleAndItems(title, items, showClose).build();
        dialog.showIfNotShown(fragmentManager);
        return dialog;
    }

    /**
     * Null-safe comparison with the configured or default tag.
     */
    public boolean isDialogTag(String tag) {
        return Objects.equals(getDialogTag(), tag);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Does nothing before the view exists; otherwise rebinds every row of the attached adapter.
     */
    protected void refreshList() {
        if(getView() == null) {
            return;
        }
        if(listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The adapter, decoration and layout manager are read only in setupViews, so they take effect
     * only if set before the view is created.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        this.itemDecoration = decoration;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setFooterProvider(FooterProvider footerProvider) {
        this.footerProvider = footerProvider;
    }

    @Override
    public void dismiss() {
        // With no built views, e.g. dismissed before onCreateView, the dialog closes at once and
        // the animated listener is not run.
        if (dialogLayout == null || backgroundView == null) {
            super.dismiss();
            return;
        }
        // Stops a still-running enter slide so the exit slide replaces it.
        dialogLayout.clearAnimation();
        backgroundView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismissal happens only when the slide-out ends, and that in turn leads
                // to onDismiss and the DismissListener.
                BottomListDialog.super.dismiss();
                if (animatedDismissListener != null) {
                    animatedDismissListener.onAnimatedDismiss(getDialogTag());
                    // Cleared after the call so a later dismiss cannot repeat a one-shot item or
                    // button callback.
                    animatedDismissListener = null;
                }
            }
        });
        dialogLayout.startAnimation(animation);
    }

    public interface HeaderProvider {
        View createHeader(ViewGroup parent);
    }

    public interface FooterProvider {
        View createFooter(ViewGroup parent);
    }

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    /**
     * Always stores the value so setupViews can apply it later; it is applied at once only when
     * the list exists and the height is positive.
     */
    public void setListHeight(int height) {
        this.listHeight = height;
        if (listView == null || height <= 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;

        listView.setLayoutParams(layoutParams);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Package-private hook the list adapters use to run their callback after the exit animation; a
     * new registration replaces the previous one.
     */
    void setAnimatedDismissListener(AnimatedDismissListener animatedDismissListener) {
        this.animatedDismissListener = animatedDismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Skips when this instance is already added or any fragment holds the same tag; an exception
     * from showNow is swallowed and leaves the dialog unshown.
     */
    public void showIfNotShown(FragmentManager fragmentManager) {
        if (isAdded()) {
            return;
        }
        String tag = getDialogTag();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        try {
            showNow(fragmentManager, tag);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host context that implements a listener interface replaces any listener set earlier
        // through a setter.
        if (context instanceof ItemClickListener) {
            itemClickListener = (ItemClickListener) context;
        }
        if (context instanceof DismissListener) {
            dismissListener = (DismissListener) context;
        }
        if (context instanceof CloseListener) {
            closeListener = (CloseListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set here so it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_bottom_list, container, false);
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listeners that onAttach may have taken from the host; the animated dismiss
        // listener is kept.
        this.itemClickListener = null;
        this.dismissListener = null;
        this.closeListener = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, animated or immediate.
        if (dismissListener != null) {
            dismissListener.onDismissed(getDialogTag());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Set in onStart because the dialog exists by then; it replaces any key listener
            // already on the dialog.
            getDialog().setOnKeyListener((dialog, keyCode, event) ->
                    BottomListDialog.this.onDialogKey(dialog, keyCode, event));
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Before the view exists only the base flag changes; setupViews calls this again later to
        // wire the background.
        if (backgroundView == null) {
            return;
        }
        if (cancelable) {
            // While cancelable, the whole background acts as a tap-to-close area; otherwise the
            // tap handler is removed.
            backgroundView.setOnClickListener(v -> BottomListDialog.this.onCloseClicked(v));
        } else {
            backgroundView.setOnClickListener(null);
        }
    }

}
