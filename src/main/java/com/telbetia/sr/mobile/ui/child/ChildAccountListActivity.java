/*
 * Lists the family's child accounts as cards and opens a child's info screen when a card is
 * tapped. The activity observes child-account LiveData from the family controller, and each
 * emission replaces the adapter's list and redraws every row. Each row shows an avatar, a marker
 * for an incomplete profile, the nickname and a device count. Its background colour and sex icons
 * are chosen from the profile's sex.
 */
package com.telbetia.sr.mobile.ui.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.databinding.ActivityChildAccountListBinding;
import com.telbetia.sr.mobile.databinding.ItemChildAccountBigBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.List;
import java.util.Locale;

public class ChildAccountListActivity extends BaseActivity {

    /**
     * Reads its children field directly; updateList sets it, and a null list counts as empty.
     */
    private static final class ChildAccountAdapter extends RecyclerView.Adapter<ChildAccountAdapter.ChildAccountViewHolder> {

        private static final class ChildAccountViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemChildAccountBigBinding binding;

            public ChildAccountViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_child_account_big);
                binding = ItemChildAccountBigBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.viewBuilder(itemView)
                        .setNormalColor(itemView.getContext().getResources().getColor(R.color.blue_edf6ff), R.dimen.size_15)
                        .setSelectedColor(itemView.getContext().getResources().getColor(R.color.red_fdefee), R.dimen.size_15)
                        .apply();
                ViewStyles.textBuilder(binding.tvName).setTextColorByName("text_color_3");
                ViewStyles.imageBuilder(binding.ivSex).setSelectedStateImage("ic_man", "ic_woman");
                ViewStyles.textBuilder(binding.tvDeviceCount).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(binding.ivSexBig).setSelectedStateImage("ic_man_watermark", "ic_woman_watermark");
                ViewStyles.imageBuilder(binding.ivArrow).loadImage("ic_right_arrow_large");
            }
        }

        /**
         * Replaced wholesale by updateList; the adapter holds the very list the LiveData emitted.
         */
        private List<UserProfile> children;

        /**
         * Static, so it keeps no adapter reference; the context comes from the tapped view, and
         * the info screen receives only the child id.
         */
        private static void onItemClick(UserProfile profile, View view) {
            Intent intent = new Intent(view.getContext(), ChildAccountInfoActivity.class);
            intent.putExtra("INTENT_KEY_CHILD_ID", profile.getChildId());
            view.getContext().startActivity(intent);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildAccountViewHolder holder, int position) {
            // The skin is refreshed first, so the sex-based rounded background applied further
            // down is set after it.
            holder.updateSkin();

            UserProfile profile = children.get(position);

            // The placeholder face shows until the avatar loads, and the avatar is cropped to a
            // circle.
            Glide.with(holder.binding.ivIcon)
                    .load(profile.getIconUrl())
                    .placeholder(R.drawable.common_child_face_default)
                    .circleCrop()
                    .into(holder.binding.ivIcon);

            // The marker is shown only for profiles flagged incomplete and hidden with GONE
            // otherwise, so it takes no space.
            if (profile.isIncomplete()) {
                holder.binding.ivNotification.setVisibility(View.VISIBLE);
            } else {
                holder.binding.ivNotification.setVisibility(View.GONE);
            }

            holder.binding.tvName.setText(profile.getNickname());
            // Joins the localized device label with the device count. For example, a label of
            // "Device" and 2 devices gives "Device 2"; Locale.CHINA keeps the digits ASCII.
            holder.binding.tvDeviceCount.setText(String.format(Locale.CHINA, "%s %d",
                    holder.itemView.getContext().getString(R.string.device),
                    profile.getDevices().size()));
            // Man gets a blue background with the icons unselected, Woman gets red with the icons
            // selected, and any other value gets orange with the icons hidden. INVISIBLE keeps the
            // icons' layout space so the rows stay aligned.
            if (profile.getSex() == Sex.Man) {
                ViewStyles.viewBuilder(holder.itemView)
                        .setRoundedColor(holder.itemView.getContext().getResources().getColor(R.color.blue_edf6ff), R.dimen.size_15)
                        .apply();
                holder.binding.ivSex.setSelected(false);
                holder.binding.ivSex.setVisibility(View.VISIBLE);
                holder.binding.ivSexBig.setSelected(false);
                holder.binding.ivSexBig.setVisibility(View.VISIBLE);
            } else if (profile.getSex() == Sex.Woman) {
                ViewStyles.viewBuilder(holder.itemView)
                        .setRoundedColor(holder.itemView.getContext().getResources().getColor(R.color.red_fdefee), R.dimen.size_15)
                        .apply();
                holder.binding.ivSex.setSelected(true);
                holder.binding.ivSex.setVisibility(View.VISIBLE);
                holder.binding.ivSexBig.setSelected(true);
                holder.binding.ivSexBig.setVisibility(View.VISIBLE);
            } else {
                ViewStyles.viewBuilder(holder.itemView)
                        .setRoundedColor(holder.itemView.getContext().getResources().getColor(R.color.orange_fef6e5), R.dimen.size_15)
                        .apply();
                holder.binding.ivSex.setVisibility(View.INVISIBLE);
                holder.binding.ivSexBig.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind, so a recycled holder opens the profile it
            // currently shows.
            holder.itemView.setOnClickListener(view -> onItemClick(profile, view));
        }

        @NonNull
        @Override
        public ChildAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChildAccountViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return children == null ? 0 : children.size();
        }
    }

    private ActivityChildAccountListBinding binding;

    private ChildAccountAdapter adapter;

    private void initViews() {
        setToolbarTitleRes(R.string.mine_child_account);

        // Fixed size lets RecyclerView skip re-measuring the list itself when its contents change.
        binding.childAccountsList.setHasFixedSize(true);
        // Adds size_15 transparent gaps between cards, plus one gap before the first card and one
        // after the last.
        RecyclerViewListDecoration itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_15)
                .setColor(0)
                .drawBeforeFirst()
                .drawAfterLast()
                .build();
        binding.childAccountsList.addItemDecoration(itemDecoration);
        adapter = new ChildAccountAdapter();
        binding.childAccountsList.setAdapter(adapter);

        // The observer is tied to this activity's lifecycle, so updateList runs only while the
        // activity is active and stops once it is destroyed.
        AppManager.getInstance().getFamilyController().getChildAccountsLiveData().observe(this, this::updateList);
    }

    private void updateList(List<UserProfile> list) {
        adapter.children = list;
        // The whole list is redrawn because a new emission may differ from the old list in any
        // way.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityChildAccountListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        // Runs the skin pass once after the views are set up.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // Only the base styling is applied here; each row styles itself in its view holder.
        super.onSkinChanged();
    }
}
