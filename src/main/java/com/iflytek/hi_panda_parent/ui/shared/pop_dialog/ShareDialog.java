/*
 * Shows a bottom-anchored share panel whose items sit in a single grid row, one column per item.
 * ShareDialogBuilder stores the context and adapter in ShareParams, and create passes them to the
 * dialog. onCreate sizes the window, sets the grid span from the item count and makes the dialog
 * the adapter's owner, so an item tap can run its action and then dismiss the panel. The adapter
 * must be set before show, since onCreate reads its items.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 分享界面
 */

public class ShareDialog extends Dialog {

    private ShareParams params;
    private RecyclerView shareList;

    /**
     * The builder is the usual way to create this dialog; custom_share_dialog is the window theme.
     */
    protected ShareDialog(ShareParams params) {
        super(params.context, R.style.custom_share_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_video);

        // The window is pinned to the bottom, full width and as tall as its content, with its
        // decor padding cleared so the list reaches the screen edges, and the dim behind it set to
        // 0.3.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.getDecorView().setPadding(0, 0, 0, 0);
        // This local shadows the params field, which is why the lines below use this.params.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setDimAmount(0.3f);

        shareList = findViewById(R.id.rv_share);
        SkinUtils.setBackgroundColor(shareList, "color_bg_1");
        // The span count equals the item count so all items fit in one row: four items give four
        // equal columns. An empty list gives a span of 0, which GridLayoutManager rejects.
        shareList.setLayoutManager(new GridLayoutManager(this.params.context, this.params.adapter.items.size()));
        // The owner must be set before any row is tapped, since the click handler dismisses
        // through it.
        this.params.adapter.setOwner(this);
        shareList.setAdapter(this.params.adapter);
    }

    public static class ShareDialogBuilder {
        private ShareParams params = new ShareParams();

        public ShareDialogBuilder(Context context) {
            params.context = context;
        }

        public ShareDialogBuilder setAdapter(Adapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public ShareDialog show() {
            ShareDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Passes the builder's own ShareParams, so a later setAdapter on the builder changes what
         * a dialog not yet shown will use.
         */
        public ShareDialog create() {
            ShareDialog dialog = new ShareDialog(params);
            return dialog;
        }
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.ShareViewHolder> {

        ArrayList<ShareItem> items;
        private ShareDialog owner;

        public Adapter(ArrayList<ShareItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // items must not be null here.
            return items.size();
        }

        public ShareDialog getOwner() {
            return owner;
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_share_video, parent, false));
        }

        public void setOwner(ShareDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            SkinUtils.setTextSizeAndColor(holder.labelView,"text_size_label_4","text_color_label_2");
            holder.labelView.setText(items.get(position).label);
            holder.iconView.setImageResource(items.get(position).iconRes);
            // A new listener is set on each bind; it runs the item's own listener with a null view
            // and then dismisses the owning dialog.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.get(position).clickListener.onClick(null);
                    owner.dismiss();
                }
            });
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {

            private final ImageView iconView;
            private final TextView labelView;

            public ShareViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_share_icon);
                labelView = itemView.findViewById(R.id.tv_share_method);
            }
        }

        /**
         * One share target: the label text, the drawable resource for its icon, and the action run
         * on tap.
         */
        public static class ShareItem {

            String label;
            @DrawableRes
            int iconRes;
            View.OnClickListener clickListener;

            public ShareItem(String label, @DrawableRes int iconRes, View.OnClickListener clickListener) {
                this.label = label;
                this.iconRes = iconRes;
                this.clickListener = clickListener;
            }
        }
    }

    private static class ShareParams {
        private Context context = null;
        private Adapter adapter = null;
    }
}
