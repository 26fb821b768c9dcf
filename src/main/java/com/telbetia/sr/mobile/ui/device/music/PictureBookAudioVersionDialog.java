/*
 * Bottom list dialog for choosing one audio version of a picture book. setVersions supplies the
 * records and makes the current version both the initial and the selected row. Tapping another row
 * moves the selection and rebinds the list, and confirm calls the listener only if the selection
 * differs from the initial row. onAttach wires the adapter, header, footer and decoration, and it
 * reads versions to size the list, so setVersions should come before attaching.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.PictureBookRecord;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class PictureBookAudioVersionDialog extends BottomListDialog {

    public interface OnVersionSelectedListener {
        void onVersionSelected(PictureBookRecord version);
    }

    /**
     * Both start at 0. setVersions moves them to the first record marked current, and if none is
     * marked they keep their previous values.
     */
    private int initialIndex = 0;
    private int selectedIndex = 0;

    private ArrayList<PictureBookRecord> versions;

    private OnVersionSelectedListener listener;

    private class VersionAdapter extends RecyclerView.Adapter<VersionAdapter.VersionViewHolder> {

        class VersionViewHolder extends RecyclerViewSkinViewHolder {

            private ViewGroup buttonLayout;
            private TextView nameText;
            private TextView sourceText;
            private ImageView selectedIcon;

            public VersionViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_picture_book_audio_version);
                buttonLayout = itemView.findViewById(R.id.layout_item_button);
                nameText = itemView.findViewById(R.id.tv_version_name);
                sourceText = itemView.findViewById(R.id.tv_version_source);
                selectedIcon = itemView.findViewById(R.id.iv_selected);
                ViewStyles.viewGroupBuilder(buttonLayout)
                        .applyPressedTint();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(selectedIcon)
                        .loadImage("ic_select");
                ViewStyles.textBuilder(nameText)
                        .setTextStateColorsByName("text_color_3", "text_color_2");
                ViewStyles.textBuilder(sourceText)
                        .setTextColorByName("text_color_5");
                ViewStyles.viewGroupBuilder(buttonLayout)
                        .setRoundedFillColor("color_4", R.dimen.size_15);
            }

        }

        /**
         * Stores the tapped position and rebinds every row so the tick and the selected text move.
         * Nothing is reported until confirm.
         */
        private void onItemClick(VersionViewHolder holder, View v) {
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
            holder.updateSkin();
            holder.updateSkin();
            PictureBookRecord version = versions.get(position);
            holder.nameText.setText(version.getName());
            // Records of type 3 or 4 show an author line with the creator's name, and other types
            // hide it.
            if (version.getType() == 3 || version.getType() == 4) {
                holder.sourceText.setText(getString(R.string.author_is, version.getCreateUserName()));
                holder.sourceText.setVisibility(View.VISIBLE);
            } else {
                holder.sourceText.setVisibility(View.GONE);
            }
            // The selected row gets no click listener, so tapping it again does nothing, while
            // every other row gets one that selects it. Both states are set on every bind because
            // holders are recycled.
            if (position == selectedIndex) {
                holder.nameText.setSelected(true);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.buttonLayout.setOnClickListener(null);
            } else {
                holder.nameText.setSelected(false);
                holder.selectedIcon.setVisibility(View.INVISIBLE);
                holder.buttonLayout.setOnClickListener(v -> onItemClick(holder, v));
            }
        }

        @NonNull
        @Override
        public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VersionViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Zero rows until setVersions has been called.
            return versions == null ? 0 : versions.size();
        }
    }

    /**
     * Example: with five versions and index 2 current, tapping row 4 and confirming reports
     * versions.get(4). Tapping back to row 2 before confirming reports nothing. The dialog is
     * dismissed in both cases.
     */
    private void onConfirmClick(View v) {
        dismiss();
        if (listener != null && selectedIndex != initialIndex) {
            listener.onVersionSelected(versions.get(selectedIndex));
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public static PictureBookAudioVersionDialog newInstance() {
        return new PictureBookAudioVersionDialog();
    }

    public void setOnVersionSelectedListener(OnVersionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list by reference and scans for the first record whose isCurrentVersion is true,
     * stopping there.
     */
    public void setVersions(ArrayList<PictureBookRecord> versions) {
        this.versions = versions;
        for (int i = 0; i < versions.size(); i++) {
            PictureBookRecord record = versions.get(i);
            if (record.isCurrentVersion()) {
                initialIndex = i;
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Decoration, adapter, header and footer are set up here, so versions must already be set for
     * the height check and for createFooter. With four or more versions the list height is fixed
     * to the size_267 dimension, and with three or fewer it keeps the default height.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        RecyclerView.ItemDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(context)
                .setInsetRes(R.dimen.size_19)
                .setColor(Color.WHITE)
                .build();
        setItemDecoration(decoration);
        setAdapter(new VersionAdapter());
        setHeaderProvider(this::createTitle);
        setFooterProvider(this::createFooter);
        if (versions != null && versions.size() > 3) {
            int height = getResources().getDimensionPixelOffset(R.dimen.size_267);
            setListHeight(height);
        }
        // Back presses and outside taps do not dismiss the dialog, so only close and confirm do.
        setCancelable(false);
    }

    /**
     * The confirm button is shown and wired only when there are at least two versions. With zero
     * or one version only close is offered, and close is always wired.
     */
    public View createFooter(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_audio_version_dialog_footer, group, false);
        if (versions != null && versions.size() > 1) {
            TextView confirmText = view.findViewById(R.id.tv_item_confirm);
            confirmText.setVisibility(View.VISIBLE);
            confirmText.setOnClickListener(this::onConfirmClick);
            ViewStyles.textBuilder(confirmText)
                    .setTextColorByName("text_color_7")
                    .setStateBackground("color_6", "color_7", R.dimen.size_23)
                    .apply();
        }
        TextView closeText = view.findViewById(R.id.tv_item_close);
        closeText.setOnClickListener(this::onCloseClick);
        ImageView dividerView = view.findViewById(R.id.iv_item_divider);
        ViewStyles.imageBuilder(dividerView)
                .setFillColor("color_10");
        ViewStyles.textBuilder(closeText)
                .setTextColorByName("text_color_3");
        return view;
    }

    /**
     * Header row whose title text is coloured from the skin.
     */
    public View createTitle(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_audio_version_dialog_title, group, false);
        TextView title = view.findViewById(R.id.tv_item_title);
        ViewStyles.setTextColorStyle(title, "text_color_3");
        return view;
    }
}
