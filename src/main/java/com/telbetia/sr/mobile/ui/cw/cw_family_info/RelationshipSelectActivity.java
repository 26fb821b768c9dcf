/*
 * Lets the user pick how they relate to a child, returning the choice to the caller as a result
 * Intent with a name under "INTENT_KEY_NAME" and an avatar URL under "url". It starts in select
 * mode, where a four-column grid shows twelve preset relationships and a trailing add tile, and
 * tapping a preset returns it at once. Tapping the add tile switches to input mode: the add tile
 * is removed, a text field and hint appear, avatar taps only mark one as selected, and the toolbar
 * "complete" action checks both inputs before returning. In input mode, Back goes back to select
 * mode instead of closing the screen.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityRelationshipSelectBinding;
import com.telbetia.sr.mobile.databinding.ItemAvatarBinding;
import com.telbetia.sr.mobile.databinding.ItemAvatarNewBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelationshipSelectActivity extends BaseActivity {

    private ActivityRelationshipSelectBinding binding;

    private static final int STATE_SELECT = 0;
    private static final int STATE_INPUT = 1;

    /**
     * Shared by the activity and its adapter: onBindViewHolder reads it on every bind to decide
     * whether a row shows its name and returns on tap, or shows a selection mark and only selects.
     */
    private int mode = STATE_SELECT;

    private RelationshipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRelationshipSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        // Runs after initViews so the views it styles already exist.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvSelectIcon).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.etRelationship).setTextColorByName("text_color_3").setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_22_dot_5);
    }

    @Override
    public void onBackPressed() {
        // In input mode Back only restores select mode, so any typed text and the selected
        // position are kept.
        if (mode == STATE_INPUT) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews(){
        setToolbarTitleRes(R.string.relationship_with_child);
        hideToolbarActions();
        toolbarDivider.setVisibility(View.GONE);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        binding.rvRelationship.setLayoutManager(manager);
        binding.rvRelationship.addItemDecoration(new GridDecoration(4, getResources().getDimensionPixelSize(R.dimen.size_28),
                getResources().getDimensionPixelSize(R.dimen.size_25)));
        // Kept in a field because the mode switches and onConfirmClick call into this adapter
        // later.
        binding.rvRelationship.setAdapter(adapter = new RelationshipAdapter());
        List<InputFilter> filters = new ArrayList<>();
        // Adds the alphanumeric filter to whatever filters the field already has rather than
        // replacing them, so limits set elsewhere, such as a length cap, still apply.
        Collections.addAll(filters, binding.etRelationship.getFilters());
        filters.add(new AlphanumericInputFilter());
        binding.etRelationship.setFilters(filters.toArray(new InputFilter[]{}));
    }

    /**
     * Holds two parallel lists where index i of titles and urls describe the same avatar. titles
     * has one more entry than urls, the null add marker, and urls is read only for avatar rows, so
     * the extra index is never looked up in urls.
     */
    private class RelationshipAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private ArrayList<String> titles = new ArrayList<>();
        private ArrayList<String> urls = new ArrayList<>();

        /**
         * -1 means nothing is selected yet. It is set only in input mode, and onConfirmClick uses
         * -1 to detect a missing icon.
         */
        private int selectedPosition = -1;

        public RelationshipAdapter() {
            super();
            titles.add(getString(R.string.father));
            titles.add(getString(R.string.mother));

            titles.add(getString(R.string.grandfather));
            titles.add(getString(R.string.grandmother));
            titles.add(getString(R.string.grandfather2));
            titles.add(getString(R.string.grandmother2));

            titles.add(getString(R.string.uncle));
            titles.add(getString(R.string.aunt));

            titles.add(getString(R.string.little_brother));
            titles.add(getString(R.string.little_sister));
            titles.add(getString(R.string.brother));
            titles.add(getString(R.string.sister));
            titles.add(null); // a null title marks the trailing "add" item
            urls.add("https://cdn.example/pic/common_father.png");
            urls.add("https://cdn.example/pic/common_mother.png");
            urls.add("https://cdn.example/pic/common_grandfather.png");
            urls.add("https://cdn.example/pic/common_grandmother.png");
            urls.add("https://cdn.example/pic/common_grandfather2.png");
            urls.add("https://cdn.example/pic/common_grandmother2.png");
            urls.add("https://cdn.example/pic/common_uncle.png");
            urls.add("https://cdn.example/pic/common_aunt.png");
            urls.add("https://cdn.example/pic/common_little_brother.png");
            urls.add("https://cdn.example/pic/common_little_sister.png");
            urls.add("https://cdn.example/pic/common_brother.png");
            urls.add("https://cdn.example/pic/common_sister.png");
        }

        /**
         * Returns the preset title and its URL at the same index and closes the screen, so the
         * caller gets the localized string shown in the grid.
         */
        private void returnSelection(int position, View v) {

            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_NAME", titles.get(position));
            intent.putExtra("url", urls.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        /**
         * Rebinds both the old and the new row so the mark moves. For example, going from 2 to 5
         * rebinds 2 to hide its mark and 5 to show it. On the first pick the old value is -1, so
         * only the new row is rebound.
         */
        private void selectItem(int position, View v) {
            int lastPosition = selectedPosition;
            selectedPosition = position;

            if (lastPosition >= 0) {
                notifyItemChanged(lastPosition);
            }
            notifyItemChanged(selectedPosition);
        }

        private void onAddClick(View v) {
            enterSelectMode();
        }

        /**
         * Only valid when getSelectedPosition() is not -1. onConfirmClick checks this before
         * calling it.
         */
        public String getSelectedUrl() {
            return urls.get(selectedPosition);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the null marker becomes an add tile. Every preset has a non-null localized
            // title.
            String title = titles.get(position);
            if (title == null) {
                return TYPE_ADD;
            } else {
                return TYPE_AVATAR;
            }
        }

        /**
         * Removes the add tile only if it is currently last, so calling this twice does nothing
         * the second time. The full rebind also refreshes every click listener for the new mode.
         */
        public void removeAddButton() {
            if (titles.get(titles.size() - 1) == null) {
                titles.remove(titles.size() - 1);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The bound position is captured by the click lambdas below, so each listener returns
            // or selects the row it was bound to.
            final int pos = holder.getAdapterPosition();
            holder.updateSkin();
            if (holder instanceof AvatarViewHolder) {
                AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;

                Glide.with(avatarHolder.binding.avatar).load(urls.get(pos)).placeholder(R.drawable.common_ic_headimage_placeholder).circleCrop().into(avatarHolder.binding.avatar);

                // Select mode shows the name and hides the mark, and a tap returns the result at
                // once.
                if (mode == STATE_SELECT) {
                    avatarHolder.binding.name.setVisibility(View.VISIBLE);
                    avatarHolder.binding.avatarSelect.setVisibility(View.GONE);
                    avatarHolder.binding.name.setText(titles.get(pos));
                    avatarHolder.itemView.setOnClickListener(v -> returnSelection(pos, v));
                } else if (mode == STATE_INPUT) {
                    avatarHolder.binding.name.setVisibility(View.GONE);
                    avatarHolder.binding.avatarSelect.setVisibility(pos == selectedPosition ? View.VISIBLE : View.GONE);
                    avatarHolder.itemView.setOnClickListener(v -> selectItem(pos, v));
                }

            } else if (holder instanceof AddViewHolder) {
                AddViewHolder addHolder = (AddViewHolder) holder;
                // The add tile only switches to input mode. It returns nothing.
                addHolder.binding.newIcon.setOnClickListener(this::onAddClick);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than TYPE_AVATAR gets an add holder, which matches getItemViewType
            // returning only these two values.
            if (viewType != TYPE_AVATAR) {
                return new AddViewHolder(parent);
            } else {
                return new AvatarViewHolder(parent);
            }
        }

        /**
         * Puts back the add marker only when the last title is not null, so it never adds a second
         * add tile.
         */
        public void addAddButton() {
            if (titles.get(titles.size() - 1) != null) {
                titles.add(null);
                notifyDataSetChanged();
            }
        }

        private static final int TYPE_AVATAR = 0;
        private static final int TYPE_ADD = 1;

        private class AddViewHolder extends RecyclerViewSkinViewHolder {
            private ItemAvatarNewBinding binding;

            public AddViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_avatar_new);
                binding = ItemAvatarNewBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(binding.newIcon).loadImage("ic_btn_plus");
            }
        }

        private class AvatarViewHolder extends RecyclerViewSkinViewHolder {
            private ItemAvatarBinding binding;

            public AvatarViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_avatar);
                binding = ItemAvatarBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.name).setTextColorByName("text_color_3");
                ViewStyles.imageBuilder(binding.avatarSelect).loadImage("ic_face_select");
            }
        }
    }

    /**
     * Positive-button handler for the hint dialog. It only dismisses the dialog and the user stays
     * on the screen.
     */
    private static void dismissDialog(DialogInterface d, int w) { d.dismiss(); }


    /**
     * Toolbar "complete" action in input mode. It needs both a selected avatar and non-empty text,
     * shows one hint dialog that names whatever is missing, and otherwise returns the typed text
     * with the selected avatar's URL.
     */
    private void onConfirmClick(View v) {
        boolean noIconSelect = adapter.getSelectedPosition() == -1;
        boolean noRelationship = TextUtils.isEmpty(binding.etRelationship.getText().toString());
        int text = -1;
        // Picks the message: both missing gives the combined hint, then icon only, then text only.
        // text stays -1 only when both are present.
        if (noIconSelect && noRelationship) {
            text = R.string.plz_select_icon_and_input_relationship;
        } else if (noIconSelect) {
            text = R.string.plz_select_icon_first;
        } else if (noRelationship) {
            text = R.string.plz_input_relationship;
        }

        if (text != -1) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(text)
                    .setPositiveButton(R.string.confirm, (d, w) -> RelationshipSelectActivity.dismissDialog(d, w))
                    .show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_NAME", binding.etRelationship.getText().toString());
        intent.putExtra("url", adapter.getSelectedUrl());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * mode is set before removeAddButton because that call rebinds all rows, and the rebind reads
     * mode to choose the click handlers and the name or mark visibility.
     */
    private void enterSelectMode() {
        mode = STATE_INPUT;
        binding.tvSelectIcon.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.removeAddButton();
        }
        binding.etRelationship.setVisibility(View.VISIBLE);
        setToolbarEndAction(this::onConfirmClick, R.string.complete);
    }

    /**
     * The same ordering applies here: mode goes back to select before addAddButton rebinds the
     * rows with return-on-tap handlers. The toolbar confirm action is hidden again.
     */
    private void exitSelectMode() {
        mode = STATE_SELECT;
        binding.tvSelectIcon.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.addAddButton();
        }
        binding.etRelationship.setVisibility(View.GONE);
        hideToolbarActions();
    }
}
