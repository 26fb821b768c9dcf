/*
 * Lists the family's children from the controller's shared sub-user LiveData and opens the family
 * info editor for a tapped child. The view is a bare RecyclerView. onViewCreated observes the
 * LiveData with the view's lifecycle, and each update refills the children list with the type 2
 * profiles and refreshes the adapter. Of the HomeFragment callbacks, only the device id change
 * does any work: it starts a controller call with a fresh BaseApiRequest. The list itself changes
 * only when the observed LiveData does.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.ItemParentAssistantChildBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CreateOrEditCwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * The parent-assistant home tab: the children of the robot's family, each opening its profile.
 */
public class ParentAssistantFragment extends HomeFragment {
    /**
     * Filtered copy of the sub-users that backs ChildAdapter; it is refilled in place, so the
     * adapter's reference stays valid.
     */
    private final ArrayList<UserProfile2> children = new ArrayList<>();
    private RecyclerView recyclerView;

    public static ParentAssistantFragment newInstance() {
        return new ParentAssistantFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list is created for each view, and its adapter is set before the observer is
        // registered, so the first delivered value can refresh it.
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new ChildAdapter());
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Observing with getViewLifecycleOwner removes the observer when the view is destroyed, so
        // a recreated view does not collect duplicate observers; LiveData delivers its current
        // value once the owner starts, so an already loaded list appears without a new request.
        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(getViewLifecycleOwner(), this::onChildrenLoaded);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Keeps the profiles of user type 2, the children.
     */
    private void onChildrenLoaded(ArrayList<UserProfile2> subUsers) {
        // Cleared first, so a null value empties the list.
        children.clear();
        if (subUsers != null) {
            for (UserProfile2 subUser : subUsers) {
                // Create source is not checked here, so every type 2 profile is listed.
                if (subUser.getUserType() == 2) {
                    children.add(subUser);
                }
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onChildClick(UserProfile2 child, View view) {
        Intent intent = new Intent(view.getContext(), CreateOrEditCwFamilyInfoActivity.class);
        // The whole profile is passed as an extra, so UserProfile2 must be a type that putExtra
        // accepts, such as Parcelable or Serializable.
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", child);
        startActivity(intent);
    }

    @Override
    protected void onDeviceConfigChanged() {
    }

    @Override
    protected void onConfigStateChanged() {
    }

    /**
     * The children belong to the robot's family, so a new device means a new list: loaded with
     * their protect data and published to the sub-users, as the Mine page loads them.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // The request object is new, and nothing in this fragment reads its result.
        AppManager.getInstance().getCwController().loadMessageRecords(new BaseApiRequest());
    }

    @Override
    protected void onDeviceInfoChanged(Device currentDevice) {
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    private class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

        private class ChildViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemParentAssistantChildBinding binding;

            ChildViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_parent_assistant_child);
                // The base holder receives the layout id; the generated binding is then attached
                // to the resulting itemView.
                binding = ItemParentAssistantChildBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.name).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.sexAndAge).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.birthday).setTextColorByName("text_color_5");
            }

            void bind(UserProfile2 child) {
                Context context = itemView.getContext();
                // Glide loads the icon URL into the view, replacing any earlier load into the same
                // recycled view.
                Glide.with(context).load(child.getIconUrl()).into(binding.icon);
                binding.name.setText(child.getNickname());
                // A null sex gives an empty string; sexAndAge receives only the sex text.
                binding.sexAndAge.setText(child.getSex() == null ? "" : child.getSex().string(context));
                // Formats the birthday with the pattern yyyy-MM-dd.
                binding.birthday.setText(DateUtils.format(child.getBirthday(), "yyyy-MM-dd"));
                itemView.setOnClickListener(v -> onChildClick(child, v));
            }
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChildViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
            // updateSkin runs before bind on every bind, so recycled holders get the current skin
            // colours.
            holder.updateSkin();
            holder.bind(children.get(position));
        }

        @Override
        public int getItemCount() {
            return children.size();
        }
    }
}
