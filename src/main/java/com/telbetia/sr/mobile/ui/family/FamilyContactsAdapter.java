/*
 * Lists the address-book contacts found to be registered parents and lets the user pick one. Each
 * row shows the avatar, the local contact name and the app nickname. A tap returns the parent's
 * phone under the "phone" extra with RESULT_OK and finishes the activity. The list is the caller's
 * own instance given through setContacts. The activity is held only weakly.
 */
package com.telbetia.sr.mobile.ui.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyContact;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FamilyContactsAdapter extends RecyclerView.Adapter<FamilyContactsAdapter.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the activity alive; the click handler checks for a
     * cleared reference.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Null until setContacts is called; getItemCount then reports 0, so onBindViewHolder is never
     * reached.
     */
    private ArrayList<FamilyContact> contacts;

    public FamilyContactsAdapter(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        // Restyles the recycled holder before it is filled.
        holder.updateSkin();

        // Final so the click listener below can return this row's phone.
        final FamilyContact contact = contacts.get(position);
        Glide.with(context).load(contact.getUserInfo().getIconUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .transform(new CircleCrop())
                .into(holder.avatarView);

        holder.nameView.setText(contact.getNickName());
        // The server nickname is the format argument of the nickname string, beneath the local
        // contact name.
        holder.nicknameView.setText(String.format(context.getString(R.string.obsalin_nick_name), contact.getUserInfo().getNickname()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = activityRef.get();
                // Skips the result when the activity has been collected or is already finishing,
                // so finish is not repeated.
                if (activity != null && !activity.isFinishing()) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", contact.getUserInfo().getPhone());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Stores the reference without copying, so later additions to the caller's list show after
     * notifyDataSetChanged.
     */
    public void setContacts(ArrayList<FamilyContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        if(contacts == null) {
            return 0;
        }

        return contacts.size();
    }

    /**
     * decorationView only gets its skin image and carries no data.
     */
    protected class ViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView avatarView, decorationView;
        private TextView nameView, nicknameView;
        private ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_item_icon);
            decorationView = itemView.findViewById(R.id.iv_item_icon_decoration);
            nameView = itemView.findViewById(R.id.tv_item_title);
            nicknameView = itemView.findViewById(R.id.tv_item_subtitle);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setImageFromResource(context, decorationView, "ic_icon_decoration");
            ViewStyles.setTextColorAndSize(nameView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(nicknameView, "text_size_cell_5", "text_color_cell_2");
        }
    }
}
