/*
 * Shows a bottom-sheet style DialogFragment that holds a RecyclerView list, with an animated entry
 * and exit and an optional dimmed backdrop. Builder packs the title, items, tag, dim flag, height
 * and close-row flag into the fragment arguments, and setupViews reads them back through
 * getArgument when the view is created. A header, layout manager, adapter or decoration given
 * through the public setters replaces the default only if it is set before the view is built. The
 * default Adapter does not call the selection listener when a row is tapped: it stores that call
 * on the dialog with setActionListener and then starts dismiss. The listener interfaces receive
 * the dialog tag, so one host can tell several dialogs apart.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.content.Context;
import android.content.DialogInterface;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Objects;

public class BottomListDialog extends DialogFragment {
    /**
     * Bundle keys written by Builder and read back by getArgument; both sides must use these same
     * constants.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEM_LIST = "item_list";
    private static final String ARG_BACKGROUND_DIM_ENABLED = "background_dim_enabled";
    private static final String ARG_DIALOG_TAG = "dialog_tag";
    private static final String ARG_DIALOG_HEIGHT = "dialog_height";
    private static final String ARG_SHOW_CLOSE_OPTION = "show_close_option";

    /**
     * Tag used for showing the dialog and for listener callbacks when Builder.setDialogTag is not
     * called. Two untagged dialogs share it, so showIfNeeded skips the second while the first is
     * still held by the manager.
     */
    private static final String DEFAULT_DIALOG_TAG = "default_bottom_list_dialog";

    private ImageView backgroundView;
    private ViewGroup dialogLayout;
    private RecyclerView recyclerView;
    /**
     * These customisations are read only in setupViews, so they must be set before the dialog is
     * shown. Any left null falls back to a default there.
     */
    private HeaderProvider headerProvider;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Listeners come from the setters or from the host in onAttach. onDetach clears all three, so
     * a listener passed through a setter is lost once the fragment detaches.
     */
    private OnItemSelectedListener selectListener;
    private DismissListener dismissListener;

    private CancelListener cancelListener;

    /**
     * Holds a deferred callback that row and button taps store just before they call dismiss.
     */
    ActionListener actionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getDialog() is already non-null here because DialogFragment creates the dialog before it
        // inflates the view, and setupViews relies on that.
        View view = inflater.inflate(R.layout.dialog_bottom_list, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the no-title style with the app's DialogFragment theme; it has to happen in
        // onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Consumes the back key and routes it to the animated dismiss instead of the default
            // cancel. CancelListener is therefore not told about back presses; only a backdrop tap
            // reports a cancel.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void dismiss() {
        // Without the views there is nothing to animate, so the fragment is dismissed at once.
        if (dialogLayout == null || backgroundView == null) {
            super.dismiss();
            return;
        }
        // Stops any unfinished entry animation so the exit animations start cleanly. The backdrop
        // then fades out while the panel plays its exit animation, and DismissAnimationListener is
        // attached to that exit with a reference to this dialog. super.dismiss is not called on
        // this path.
        dialogLayout.clearAnimation();
        backgroundView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
        Animation dialogOut = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        dialogOut.setAnimationListener(new DismissAnimationListener(this));
        dialogLayout.startAnimation(dialogOut);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports the tag so a host that watches several dialogs can tell which one closed.
        if (dismissListener != null) {
            dismissListener.onDismissed(getDialogTag());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements one of these interfaces is picked up automatically, replacing any
        // listener set earlier through a setter.
        if (context instanceof OnItemSelectedListener) {
            selectListener = (OnItemSelectedListener) context;
        }

        if (context instanceof DismissListener) {
            dismissListener = (DismissListener) context;
        }

        if (context instanceof CancelListener) {
            cancelListener = (CancelListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectListener = null;
        dismissListener = null;
        cancelListener = null;
    }

    private void setupViews(View view) {
        if (getDialog().getWindow() != null) {
            // Lay the content out behind the system bars
            getDialog().getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        backgroundView = view.findViewById(R.id.iv_background);
        // A tap on the backdrop counts as a cancel: the dialog animates out and CancelListener
        // receives the tag. Item taps and the close row do not call it.
        backgroundView.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel(getDialogTag());
            }
        });
        // Dimming is on when the argument is absent. When it is disabled, the backdrop is fully
        // transparent but still catches taps.
        if (getArgument(ARG_BACKGROUND_DIM_ENABLED, true, false)) {
            int color = view.getResources().getColor(R.color.black_alpha_30p);
            backgroundView.setBackgroundColor(color);
        } else {
            backgroundView.setBackgroundColor(0);
        }

        dialogLayout = view.findViewById(R.id.layout_dialog);

        // A fresh header view is built each time the view is created and is put in its own
        // container.
        if (headerProvider != null) {
            FrameLayout headerContainer = view.findViewById(R.id.layout_header_container);
            headerContainer.addView(headerProvider.createHeader(headerContainer));
        }

        recyclerView = view.findViewById(R.id.rv_list);
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            // The default decoration rounds the list corners with the size_15 radius.
            RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.Builder(view.getContext())
                    .setCornerRadius(recyclerView,
                            view.getContext().getResources().getDimensionPixelSize(R.dimen.size_15))
                    .build();
            recyclerView.addItemDecoration(decoration);
        }
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        } else {
            // This default adapter is built from the arguments. The title and list use
            // forceOverride, so they come straight from the Bundle and may be null, which Adapter
            // treats as no title and no item rows. selectListener is captured as it is now, so a
            // later setSelectListener does not reach this adapter.
            recyclerView.setAdapter(new Adapter(this,
                    getArgument(ARG_TITLE, null, true),
                    getArgument(ARG_ITEM_LIST, null, true),
                    selectListener,
                    getArgument(ARG_SHOW_CLOSE_OPTION, false, false)));
        }
        // -1 stands for no height argument, and any value of zero or below keeps the layout's own
        // height. For example, setDialogHeight(600) fixes the list at 600 px.
        int height = getArgument(ARG_DIALOG_HEIGHT, -1, false);
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = height;
            recyclerView.setLayoutParams(layoutParams);
        }

        // Plays the fade-in and bottom-in pair, the counterparts of the fade-out and bottom-out
        // pair used in dismiss.
        backgroundView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        dialogLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
    }


    /**
     * Shortcut with the default tag, dim setting and height. It returns the dialog even when
     * showIfNeeded decided not to show it.
     */
    public static BottomListDialog show(FragmentManager fragmentManager, String title, ArrayList<ListItem> itemList) {
        return show(fragmentManager, title, itemList, false);
    }
    public static BottomListDialog show(FragmentManager fragmentManager, String title, ArrayList<ListItem> itemList, boolean showCloseOption) {
        BottomListDialog dialog =new BottomListDialog.Builder()
               .setItems(title, itemList, showCloseOption).build();
        dialog.showIfNeeded(fragmentManager);
        return dialog;
    }
    /**
     * Shows at most one dialog per tag: nothing happens if this instance is already added or if
     * the manager already holds a fragment with the same tag. showNow commits synchronously. Any
     * exception it throws, such as the IllegalStateException raised once the host has saved its
     * state, is swallowed, and the dialog is simply not shown.
     */
    public void showIfNeeded(FragmentManager manager) {
        if (isAdded()) {
            return;
        }
        String tag = getDialogTag();
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        try {
            showNow(manager, tag);
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T getArgument(String name, T defaultValue, boolean forceOverride) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return defaultValue;
        }
        Object value = arguments.get(name);
        return forceOverride || value != null ? (T) arguments.get(name) : defaultValue;
    }

    final String getDialogTag() {
        return getArgument(ARG_DIALOG_TAG, DEFAULT_DIALOG_TAG, false);
    }
    /**
     * Null-safe comparison, so two nulls count as equal.
     */
    public boolean isDialogTag(String dialogTag) {
        return Objects.equals(getDialogTag(), dialogTag);
    }

    void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Does nothing before the view exists, while recyclerView is still unset. Otherwise it redraws
     * every row of whichever adapter is installed.
     */
    protected void refreshList() {
        if (getView() == null) {
            return;
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public void setSelectListener(OnItemSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public OnItemSelectedListener getSelectListener() {
        return selectListener;
    }

    /**
     * Receives the id and extra of the tapped ListItem; extra is null for items built with the
     * three-argument constructor.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int id, Parcelable value);
    }

    public interface DismissListener {
        void onDismissed(String dialogTag);
    }

    public interface CancelListener {
        void onCancel(String dialogTag);
    }

    public interface ActionListener {
        void onAction(String dialogTag);
    }

    public interface HeaderProvider {
        View createHeader(ViewGroup parent);
    }

    /**
     * One row of the default adapter: icon is passed to SkinUtils.loadImage and title is shown as
     * the row text.
     */
    public static class ListItem implements Parcelable {
        int id;
        String icon;
        String title;
        Parcelable extra;

        public int getId() {
            return id;
        }

        public Parcelable getExtra() {
            return extra;
        }

        public ListItem(int id, String icon, String title) {
            this(id, icon, title, null);
        }

        public ListItem(int id, String icon, String title, Parcelable extra) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.extra = extra;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListItem> CREATOR = new ListItemCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here (id, icon, title, extra) must match readFromParcel exactly.
            // Changing one without the other misreads every later field.
            dest.writeInt(id);
            dest.writeString(icon);
            dest.writeString(title);
            // A null extra is allowed and comes back as null.
            dest.writeParcelable(extra, 0);
        }

        /**
         * Empty constructor for building an item field by field through readFromParcel.
         */
        ListItem() {
        }

        final void readFromParcel(Parcel in) {
            id = in.readInt();
            icon = in.readString();
            title = in.readString();
            // The extra is read with the app class loader so app-defined Parcelable extras
            // can be found.
            extra = in.readParcelable(ListItem.class.getClassLoader());
        }
    }

    public static class Builder {
        /**
         * One Bundle collects every setting. Setters can be called in any order, and a repeated
         * setter overwrites the earlier value.
         */
        private Bundle arguments = new Bundle();

        public Builder setItems(@Nullable String title, @Nullable ArrayList<ListItem> itemList) {
            return setItems(title, itemList, false);
        }

        /**
         * A null title or list is stored as null, and the default adapter then shows no title row
         * or no item rows.
         */
        public Builder setItems(@Nullable String title, @Nullable ArrayList<ListItem> itemList, boolean showCloseOption) {
            arguments.putString(ARG_TITLE, title);
            arguments.putParcelableArrayList(ARG_ITEM_LIST, itemList);
            arguments.putBoolean(ARG_SHOW_CLOSE_OPTION, showCloseOption);
            return this;
        }

        public Builder setDialogTag(@NonNull String dialogTag) {
            arguments.putString(ARG_DIALOG_TAG, dialogTag);
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean enabled) {
            arguments.putBoolean(ARG_BACKGROUND_DIM_ENABLED, enabled);
            return this;
        }

        public Builder setDialogHeight(int height){
            arguments.putInt(ARG_DIALOG_HEIGHT, height);
            return this;
        }
        public BottomListDialog build() {
            BottomListDialog dialog = new BottomListDialog();
            // The Bundle becomes the fragment arguments, so these settings survive the fragment
            // being recreated by its manager.
            dialog.setArguments(arguments);
            return dialog;
        }
    }

    /**
     * Default list: an optional title row, one row per ListItem, and a final row that is a close
     * button or a white spacer, depending on showClose.
     */
    public static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            TitleViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_3");
            }
        }

        class ItemViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView icon;
            private final TextView title;

            ItemViewHolder(View itemView) {
                super(itemView);
                SkinUtils.applyBackgroundSkin(itemView);
                icon = itemView.findViewById(R.id.iv_item_icon);
                title = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(title, "text_color_3");
            }
        }

        class CloseViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView closeView;

            CloseViewHolder(View itemView) {
                super(itemView);
                closeView = itemView.findViewById(R.id.tv_item_close);
                // The close row only dismisses; it reports no cancel and no selection.
                closeView.setOnClickListener(v -> dialog.dismiss());
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(closeView, "text_color_3");
            }
        }

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_CLOSE = 2;


        private BottomListDialog dialog;
        private String title;
        private ArrayList<ListItem> items;
        private OnItemSelectedListener listener;
        private boolean showClose;

        public Adapter(BottomListDialog dialog,
                       String title,
                       ArrayList<ListItem> items,
                       OnItemSelectedListener listener) {
            this.dialog = dialog;
            this.title = title;
            this.items = items;
            this.listener = listener;
            // Without the flag there is no close row; the final slot becomes a spacer.
            showClose = false;
        }

        public Adapter(BottomListDialog dialog,
                       String title,
                       ArrayList<ListItem> items,
                       OnItemSelectedListener listener,
                       boolean showClose) {
            this.dialog = dialog;
            this.title = title;
            this.items = items;
            this.listener = listener;
            this.showClose = showClose;
        }

        private boolean hasTitle() {
            return !TextUtils.isEmpty(title);
        }

        @Override
        public int getItemCount() {
            // The starting 1 is the final close or spacer row. Example: title "Share" with three
            // items gives 5 rows, and no title with no items gives 1 row, just that final row.
            int count = 1;
            if (hasTitle()) {
                count++;
            }
            if (items != null) {
                count += items.size();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // The title check comes first, so position 0 is the title when there is one. The last
            // position is the close slot, and every position in between is an item. With a title
            // and three items: 0 is the title, 1 to 3 are items, 4 is the close slot.
            if (position == 0 && hasTitle()) {
                return TYPE_TITLE;
            }

            if (position == getItemCount() - 1) {
                return TYPE_CLOSE;
            }
            return TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Holders are reused, so the skin is refreshed on every bind.
            holder.refreshSkin();
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).titleView.setText(title);
            }
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Items start at position 1 when there is a title and at 0 otherwise; for example,
                // with a title, position 2 maps to items.get(1).
                ListItem item = items.get(hasTitle() ? position - 1 : position);
                SkinUtils.loadImage(itemHolder.itemView.getContext(), itemHolder.icon, item.icon);
                itemHolder.title.setText(item.title);
                // The item is captured per bind, so a recycled holder reports its current item.
                // The selection call is stored on the dialog rather than run here, and dismiss
                // starts afterwards.
                itemHolder.itemView.setOnClickListener(v -> {
                    dialog.setActionListener(tag -> {
                        if (listener != null) {
                            listener.onItemSelected(item.id, item.extra);
                        }
                    });
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bottom_list_title, parent, false));
            } else if (viewType == TYPE_CLOSE) {
                // The close slot always exists. When showClose is false it is filled with a
                // SpaceViewHolder sized from R.dimen.size_15, with an opaque white background.
                if (showClose) {
                    return new CloseViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_bottom_list_close, parent, false));
                } else {
                    SpaceViewHolder holder = new SpaceViewHolder(parent,
                            parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_15));
                    holder.itemView.setBackgroundColor(0xffffffff);
                    return holder;
                }
            } else {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bottom_list, parent, false));
            }
        }
    }
}
