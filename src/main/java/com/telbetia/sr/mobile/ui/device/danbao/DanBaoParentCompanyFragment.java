package com.telbetia.sr.mobile.ui.device.danbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.home.HomeUIItemsAdapter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

import java.util.ArrayList;

/**
 * 设备功能列表
 */
public class DanBaoParentCompanyFragment extends HomeFragment {
    private RecyclerView recyclerView;
    private FunctionAdapter adapter;

    /**
     * Refreshes the function badges when the group unread count changes. It does nothing while
     * logged out or before an adapter is attached.
     */
    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!AppManager.getInstance().getUserController().isLoggedIn()){
                return;
            }
            if (intent.getAction() != null && recyclerView.getAdapter() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_ACTION_GROUP_UNREAD_COUNT":
                        recyclerView.getAdapter().notifyDataSetChanged();
                        break;
                }
            }
        }
    };

    /**
     * Without a Context there is nothing to register with, so this silently returns. The later
     * unregister is guarded in the same way.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(unreadReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(unreadReceiver);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_functions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FunctionAdapter();
        recyclerView.setAdapter(adapter);
    }

    public static DanBaoParentCompanyFragment newInstance() {
        return new DanBaoParentCompanyFragment();
    }

    @Override
    protected void onOperationConfigChanged() {

    }

    @Override
    protected void onDeviceIdChanged(String newDeviceId) {
        // The adapter is created in onCreateView. A device change before that point is dropped,
        // and the list starts empty until the next change.
        if (adapter != null) {
            adapter.setFunctions(AppManager.getInstance().getDeviceController().getDeviceFunctions());
        }
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {

    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_danbao_parent_company, container, false);
        initRecyclerView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onViewCreated. This keeps the receiver
        // from touching recyclerView after its view has gone.
        unregisterSkinReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerSkinReceiver();
    }

    /**
     * Shows one row per function key. Each row gets an icon, an unread badge and a click action
     * looked up from HomeUIItemsAdapter by that key.
     */
    private class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder>{
        private ArrayList<String> functionKeys;

        @Override
        public void onBindViewHolder(@NonNull DanBaoParentCompanyFragment.FunctionAdapter.FunctionViewHolder holder, int position) {
            holder.updateSkin();

            String functionKey = functionKeys.get(position);

            String imageName = iconForFunction(functionKey);
            // Keys not listed in iconForFunction map to an empty image name, and that name is
            // still passed to getDrawableResId.
            Glide.with(holder.iconView).load(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId(imageName))).into(holder.iconView);

            String type = functionKey;
            // INVISIBLE is used rather than GONE, so the badge keeps its space and rows stay
            // aligned.
            holder.notificationView.setVisibility(HomeUIItemsAdapter.hasUnreadBadge(type) ? View.VISIBLE : View.INVISIBLE);

            holder.itemView.setOnClickListener(HomeUIItemsAdapter.findClickListener(type));
        }

        @NonNull
        @Override
        public DanBaoParentCompanyFragment.FunctionAdapter.FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FunctionViewHolder(parent);
        }

        /**
         * The list is copied into the adapter's own list, so later changes to the caller's list do
         * not show up without another call. A null argument throws in addAll.
         */
        public void setFunctions(ArrayList<String> functions) {
            if (functionKeys == null) {
                functionKeys = new ArrayList<>();
            } else {
                functionKeys.clear();
            }
            functionKeys.addAll(functions);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Before the first setFunctions call the list is null, and the count is 0 in that
            // case.
            return functionKeys == null ? 0 : functionKeys.size();
        }

        private String iconForFunction(String functionKey) {
            String imageName;
            switch (functionKey) {
                // The default case comes first, but a switch still matches the explicit cases
                // before falling back to it.
                default:
                    imageName = "";
                    break;
                case "device_chat":
                    imageName = "ic_entrance_saying";
                    break;
                case "move_control":
                    imageName = "ic_entrance_control";
                    break;
                case "coding":
                    imageName = "ic_entrance_program";
                    break;
                case "recite_poetry_report":
                    imageName = "ic_entrance_poem";
                    break;
                case "group":
                    imageName = "ic_entrance_chat";
                    break;
            }
            return imageName;
        }

        private class FunctionViewHolder extends RecyclerViewSkinViewHolder {
            ImageView iconView;
            ImageView notificationView;

            public FunctionViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interaction_danbao_device_func, parent, false));
                iconView = itemView.findViewById(R.id.iv_function);
                notificationView = itemView.findViewById(R.id.iv_notification);
            }

            @Override
            protected void onSkinChanged(Context context) {
            }
        }
    }
}
