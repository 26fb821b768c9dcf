/*
 * Shows a bottom sheet with a grid of share targets and an optional image preview, assembled
 * through ShareDialogBuilder. The builder turns option codes into ShareItem entries. Each entry's
 * click handler captures a ShareParams and routes to ShareDialog's static share or save calls, or
 * to the clipboard. build() hands the item list and a copied bitmap straight to the fragment's
 * fields, and initViews lays the items out through ShareAdapter when the view is inflated. Tapping
 * an item first starts the slide-out dismissal and then runs that item's handler, and every close
 * path goes through the overridden dismiss, which animates before the real dismissal.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.DialogBottomShareBinding;
import com.telbetia.sr.mobile.databinding.ItemShareNewBinding;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ShareUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class BottomShareDialog extends DialogFragment {
    /**
     * Fragment tag shared by every instance, so showIfNotAdded refuses to show a second share
     * sheet while one is still registered in the same FragmentManager.
     */
    private static final String TAG = "bottom_share_dialog";
    /**
     * Argument key written by setBackgroundDimEnabled; this setting travels in the fragment
     * arguments, unlike the items and the bitmap.
     */
    private static final String BACKGROUND_DIM_ENABLED_KEY = "background_dim_enabled";

    /**
     * Non-null only between onCreateView and onDestroyView; dismiss and applyTheme test it to tell
     * whether the view still exists.
     */
    private DialogBottomShareBinding binding;

    /**
     * Set by ShareDialogBuilder.build, not through arguments, so a fragment recreated by the
     * system starts with null here and initViews then leaves the grid without an adapter.
     */
    private List<ShareItem> shareItems;
    /**
     * The dialog's own copy made by setBackgroundBitmap; onDestroyView recycles it and nulls the
     * field, so a view created again later shows no preview.
     */
    private Bitmap backgroundBitmap;

    /**
     * Puts the text on the clipboard as a plain-text clip labelled link, then always shows the
     * timed confirmation for 1000 ms, even when the clipboard service is unavailable.
     */
    private static void copyToClipboard(Context context, String copyText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("link", copyText);
            clipboard.setPrimaryClip(clip);
        }
        DialogUtil.showTimedDialog(context, context.getString(R.string.already_copy), 1000L);
    }

    private void initViews() {
        // Lets the window lay out as if the status bar were hidden while keeping a stable layout,
        // so the sheet's overlay can reach the top of the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // 防止點擊dialog本體而點穿
        binding.layoutDialog.setOnClickListener(null);

        // With no items the RecyclerView gets no layout manager or adapter, so the sheet shows
        // only the title, the optional preview and cancel.
        if (shareItems != null && !shareItems.isEmpty()) {
            // Columns are capped at four: three items give three columns in one row, and six items
            // give four columns over two rows.
            int spanCount = Math.min(shareItems.size(), 4);
            binding.rvShare.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            binding.rvShare.setAdapter(new ShareAdapter(shareItems));
        }
        binding.tvCancel.setOnClickListener(this::onCloseClicked);

        // The sheet slides in here; dismiss clears this animation before playing the slide-out.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in);
        binding.layoutDialog.startAnimation(animation);

        // The preview is only made visible when a bitmap was supplied.
        if (backgroundBitmap != null) {
            binding.ivPreview.setImageBitmap(backgroundBitmap);
            binding.ivPreview.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    // 實體鍵盤Back鍵按下後的反應
    private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key so the dialog closes through the animated dismiss instead of the
        // default cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs from onViewCreated after initViews has filled the views; colors are looked up by theme
     * name through ViewStyles.
     */
    protected void applyTheme() {
        if (binding == null)
            return;
        ViewStyles.viewGroupBuilder(binding.layoutDialog)
                .setRoundedColor(Color.WHITE, R.dimen.size_16);

        ViewStyles.textBuilder(binding.tvTitle).setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(binding.ivDivider).setFillColor("color_10");
        ViewStyles.textBuilder(binding.tvCancel).setTextColorByName("text_color_3");
    }

    /**
     * Shows synchronously under TAG unless this instance is already added or any fragment holds
     * TAG. Because showNow commits at once, a second call right after sees the tag. Any exception
     * from showNow, for example after the host saved its state, is dropped and nothing is shown.
     */
    public void showIfNotAdded(FragmentManager manager) {
        if (isAdded()) {
            // 如果dialog已經顯示出來就不再顯示
            return;
        }
        if (manager.findFragmentByTag(TAG) != null) {
            // 如果先前已經有呼叫過來，但是dialog因故沒有真正add上去，就不再呼叫出來以避免連續叫出來
            return;
        }
        try {
            showNow(manager, TAG);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // Without a view there is nothing to animate, so the real dismissal runs at once.
        if (binding == null) {
            super.dismiss();
            return;
        }
        // Stops a slide-in that may still be running before the slide-out starts.
        binding.layoutDialog.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        // The real dismissal waits for the end of the slide-out, so the dialog stays on screen
        // while it plays.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call reaches DialogFragment.dismiss instead of this
                // override, which would start another animation.
                BottomShareDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.layoutDialog.startAnimation(animation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Untitled dialog using the DialogFragment style resource for its window.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs right after inflation, before the view is returned, so it cannot rely on
        // work done in onViewCreated such as applyTheme.
        binding = DialogBottomShareBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Recycling is possible because this is the builder's private copy; the bitmap the caller
        // passed in is not touched.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;
        super.onDestroyView();
        // Cleared after super so later dismiss calls fall back to the plain dismissal.
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener is installed on each start; getDialog is null when the fragment is not
        // shown as a dialog.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(this::onBackKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTheme();
    }

    /**
     * Mutable holder of share content whose fluent setters return this for chaining. Handlers made
     * by addOption keep a reference to the instance, so fields changed after addOption are still
     * seen when the item is tapped.
     */
    public static class ShareParams {
        public int shareType;
        public String title;
        public String description;
        public byte[] imageData;
        public byte[] thumbnail;
        public ShareUtil.ShareCallback listener;
        public String link;

        public ShareParams(int shareType, String title) {
            this.shareType = shareType;
            this.title = title;
        }

        public ShareParams setListener(ShareUtil.ShareCallback listener) {
            this.listener = listener;
            return this;
        }

        public ShareParams setImageData(byte[] imageData) {
            this.imageData = imageData;
            return this;
        }

        /**
         * Fills thumbnail, not imageData; only the share calls read it, while saveToLocal uses
         * imageData alone.
         */
        public ShareParams setThumbnail(byte[] imageData) {
            this.thumbnail = imageData;
            return this;
        }

        public ShareParams setDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareParams setLink(String link) {
            this.link = link;
            return this;
        }
    }

    /**
     * Binds each ShareItem to a grid cell; as an inner class it can call the enclosing dialog's
     * dismiss on a tap.
     */
    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

        private final List<ShareItem> items;

        ShareAdapter(List<ShareItem> items) {
            this.items = items;
        }

        /**
         * Dismissal starts first and the handler runs right away, while the slide-out is still
         * playing; the handler receives the tapped cell view.
         */
        private void onItemClicked(ShareItem shareItem, View view) {
            dismiss();
            View.OnClickListener listener = shareItem.clickListener;
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            holder.updateSkin();

            ShareItem shareItem = items.get(position);
            holder.binding.shareMethod.setText(shareItem.title);
            holder.binding.shareIcon.setImageResource(shareItem.iconResId);

            // A fresh listener per bind keeps the click tied to the item now at this position when
            // cells are recycled.
            holder.itemView.setOnClickListener(view -> onItemClicked(shareItem, view));
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ItemShareNewBinding binding = ItemShareNewBinding.inflate(layoutInflater, parent, false);
            return new ShareViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Skin changes only recolor the method label; the icon comes from iconResId in
         * onBindViewHolder.
         */
        class ShareViewHolder extends RecyclerViewSkinViewHolder {

            final ItemShareNewBinding binding;

            ShareViewHolder(ItemShareNewBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.shareMethod).setTextColorByName("text_color_10");
            }
        }
    }

    /**
     * Immutable entry holding the label, the icon drawable and the handler that runs once
     * dismissal begins; a null handler makes the tap only close the dialog.
     */
    public static class ShareItem {
        final String title;
        @DrawableRes
        final int iconResId;
        final View.OnClickListener clickListener;

        public ShareItem(String title, @DrawableRes int iconResId, View.OnClickListener clickListener) {
            this.title = title;
            this.iconResId = iconResId;
            this.clickListener = clickListener;
        }
    }

    /**
     * Collects share items and settings, then build hands them to a new fragment. The list is
     * passed without copying, so options added after build also appear in that dialog.
     */
    public static class ShareDialogBuilder {
        private final Bundle arguments = new Bundle();
        private final List<ShareItem> items = new ArrayList<>();
        private Bitmap backgroundBitmap;

        /**
         * Differs from shareToWeChatMoments only in passing 0 instead of 1 to shareViaWeChat.
         */
        private static void shareToWeChat(Context context, ShareParams param, View view) {
            ShareDialog.shareViaWeChat(context, param.shareType, param.title, param.link, param.description,
                    param.thumbnail, param.imageData, 0, param.listener);
        }

        private static void shareToWeChatMoments(Context context, ShareParams param, View view) {
            ShareDialog.shareViaWeChat(context, param.shareType, param.title, param.link, param.description,
                    param.thumbnail, param.imageData, 1, param.listener);
        }

        /**
         * Requires the context given to addOption to be an Activity; any other context fails with
         * ClassCastException when the item is tapped.
         */
        private static void shareToQq(Context context, ShareParams param, View view) {
            ShareDialog.shareViaQq((Activity) context, param.shareType, param.title, param.link, param.description,
                    param.thumbnail, param.imageData, param.listener);
        }

        /**
         * Only shareType and imageData reach the save call; title, link and listener are not
         * passed.
         */
        private static void saveToLocal(Context context, ShareParams param, View view) {
            ShareDialog.saveImage(context, param.shareType, param.imageData);
        }

        private static void copyLink(Context context, ShareParams param, View view) {
            // Copies params.link to the clipboard.
            copyToClipboard(context, param.link);
        }

        /**
         * Appends one item for each recognised code: 1, 2, 4, 8 or 16. Any other value, including
         * sums such as 3, adds nothing. Items appear in call order, not code order, and a repeated
         * code adds a duplicate item.
         */
        public ShareDialogBuilder addOption(int option, Context context, ShareParams params) {
            switch (option) {
                case 1:
                    items.add(new ShareItem(context.getString(R.string.wechat),
                            R.drawable.skin1_ic_share_wechat,
                            view -> shareToWeChat(context, params, view)));
                    break;
                case 4:
                    items.add(new ShareItem(context.getString(R.string.wechat_timeline),
                            R.drawable.common_ic_moments_round,
                            view -> shareToWeChatMoments(context, params, view)));
                    break;
                case 2:
                    items.add(new ShareItem(context.getString(R.string.qq),
                            R.drawable.common_ic_qq_round,
                            view -> shareToQq(context, params, view)));
                    break;
                case 8:
                    items.add(new ShareItem(context.getString(R.string.save_local),
                            R.drawable.common_ic_local_round,
                            view -> saveToLocal(context, params, view)));
                    break;
                case 16:
                    items.add(new ShareItem(context.getString(R.string.copy_link),
                            R.drawable.skin1_ic_share_link,
                            view -> copyLink(context, params, view)));
                    break;
            }
            return this;
        }

        /**
         * Example: options [16, 1, 5] add the copy-link item, then the code-1 item, and skip 5. A
         * null element fails when it is unboxed for addOption.
         */
        public ShareDialogBuilder addOptions(List<Integer> options, Context context, ShareParams params) {
            for (Integer option : options) {
                addOption(option, context, params);
            }
            return this;
        }

        /**
         * Each call creates a new fragment, but every fragment built from this builder shares its
         * item list and its bitmap copy.
         */
        public BottomShareDialog build() {
            BottomShareDialog bottomShareDialog = new BottomShareDialog();
            bottomShareDialog.setArguments(arguments);
            bottomShareDialog.shareItems = items;
            bottomShareDialog.backgroundBitmap = backgroundBitmap;
            return bottomShareDialog;
        }

        public ShareDialogBuilder setBackgroundDimEnabled(boolean enabled) {
            arguments.putBoolean(BACKGROUND_DIM_ENABLED_KEY, enabled);
            return this;
        }

        public ShareDialogBuilder setBackgroundBitmap(Bitmap bitmap) {
            // Keeps an immutable copy in the same config, so the caller may recycle its own
            // bitmap; passing null throws here.
            backgroundBitmap = bitmap.copy(bitmap.getConfig(), false);
            return this;
        }
    }
}
