/*
 * Binds a list of family search results into RecyclerView rows, each showing a circle-cropped
 * icon, the family nickname and a creator line, and opens a family details screen with the whole
 * record when a row is tapped. The list comes in through setFamilyList, is counted by getItemCount
 * and is read by position in onBindViewHolder. Row colours, text sizes and fixed images are
 * applied separately in the view holder's onSkinChanged.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class FamilySearchAdapter extends RecyclerView.Adapter<FamilySearchAdapter.ViewHolder> {
    /**
     * Null until setFamilyList is called; the caller's list is kept by reference, not copied.
     */
    private ArrayList<FamilyInfo> familyList;

    public FamilySearchAdapter() {
        super();
    }

    /**
     * Replacing the list does not refresh the rows, so a caller has to notify the adapter after
     * calling this.
     */
    public void setFamilyList(ArrayList<FamilyInfo> familyList) {
        this.familyList = familyList;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reads the list before one is
        // set.
        return null == familyList ? 0 : familyList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        holder.updateSkin();

        final FamilyInfo family = familyList.get(position);

        // The placeholder drawable is looked up by name on every bind and shows while the icon URL
        // loads.
        Glide.with(context)
                .load(family.getIconUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .transform(new CircleCrop())
                .into(holder.icon);

        holder.title.setText(family.getFamilyNickname());

        // The creator's nickname fills the format placeholder in the localized creator_is_someone
        // string.
        holder.subtitle.setText(String.format(context.getString(R.string.creator_is_someone), family.getCreatorParentNickname()));

        // 家庭详情
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, FamilyBaseInfoActivity.class);
            // Passing the FamilyInfo object as an extra only compiles if it is Parcelable or
            // Serializable.
            intent.putExtra("INTENT_KEY_FAMILY_BASE_INFO", family);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_base, parent, false);
        return new ViewHolder(view);
    }

    protected class ViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView icon;
        private final ImageView iconDecoration;
        private final TextView title;
        private final TextView subtitle;
        private final ImageView endImage;

        public ViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_item_icon);
            this.iconDecoration = view.findViewById(R.id.iv_item_icon_decoration);
            this.title = view.findViewById(R.id.tv_item_title);
            this.subtitle = view.findViewById(R.id.tv_item_subtitle);
            this.endImage = view.findViewById(R.id.iv_item_end_image);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // Every style here is looked up by a resource name string rather than an R id.
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setImageFromResource(context, iconDecoration, "ic_icon_decoration");
            ViewStyles.setTextColorAndSize(title, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(subtitle, "text_size_cell_5", "text_color_cell_2");
            ViewStyles.setImageFromResource(context, endImage, "ic_right_arrow");
        }
    }
}
