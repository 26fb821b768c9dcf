/*
 * Shows one child's header and bound devices, rebuilding both each time the family controller's
 * child account LiveData emits. bindChild looks the child up by the id from the intent and closes
 * the screen when it is no longer found. Tapping the banner opens the edit screen in TYPE_EDIT for
 * the same id. The device rows use skin-aware view holders, and onSkinChanged re-colours the
 * header and rebinds the list.
 */
package com.telbetia.sr.mobile.ui.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.databinding.ActivityChildAccountInfoBinding;
import com.telbetia.sr.mobile.databinding.ItemChildAccountDeviceBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * One child account: icon, name, sex and age in the header, and the devices bound to the child
 * below. A tap on the header edits the child. Needs the extra INTENT_KEY_CHILD_ID.
 */
public class ChildAccountInfoActivity extends BaseActivity {

    private ActivityChildAccountInfoBinding binding;
    private final DeviceAdapter adapter = new DeviceAdapter();
    /**
     * Read once in onCreate; every later bindChild looks the child up again by it.
     */
    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChildAccountInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        childId = getIntent().getStringExtra("INTENT_KEY_CHILD_ID");
        setToolbarTitle2(getString(R.string.child_account));
        binding.functionsList.setLayoutManager(new LinearLayoutManager(this));
        binding.functionsList.setAdapter(adapter);
        binding.bannerLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ChildAccountCreateEditActivity.class);
            intent.putExtra("INTENT_KEY_TYPE", ChildAccountCreateEditActivity.TYPE_EDIT);
            intent.putExtra("INTENT_KEY_CHILD_ID", childId);
            v.getContext().startActivity(intent);
        });
        // The list is live, so an edit made elsewhere shows here when the accounts reload.
        AppManager.getInstance().getFamilyController().getChildAccountsLiveData().observe(this, children -> bindChild());
        onSkinChanged();
    }

    /**
     * The emitted list is not used: the child is looked up by childId each time, and a null
     * result, such as for a child no longer listed, closes the screen.
     */
    private void bindChild() {
        UserProfile child = AppManager.getInstance().getFamilyController().findChildAccount(childId);
        if (child == null) {
            finish();
            return;
        }
        binding.childNameText.setText(child.getNickname());
        // The age is left blank when no birthday is set.
        binding.childAgeText.setText(child.getBirthday() == null ? "" : BirthdayUtils.getAgeText(child.getBirthday()));
        binding.childOthersText.setText(child.getGradeText());
        // A sex other than Man or Woman leaves the sex icon as it was.
        if (child.getSex() == Sex.Man) {
            ViewStyles.setImageFromResource(this, binding.childSexImage, "ic_man");
        } else if (child.getSex() == Sex.Woman) {
            ViewStyles.setImageFromResource(this, binding.childSexImage, "ic_woman");
        }
        // The icon URL is loaded as a circle, with the placeholder shown while it loads.
        Glide.with(this).asBitmap().load(child.getIconUrl())
                .placeholder(R.drawable.common_ic_headimage_placeholder)
                .transform(new CircleCrop()).into(binding.childIconImage);
        // An empty background URL leaves the banner image unchanged.
        if (!TextUtils.isEmpty(child.getBackgroundUrl())) {
            Glide.with(this).load(child.getBackgroundUrl()).centerCrop().into(binding.bannerImage);
        }
        // A null device list becomes an empty one, so getItemCount stays valid.
        adapter.devices = child.getDevices() == null ? new ArrayList<>() : child.getDevices();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.childNameText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.childAgeText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.childOthersText).setTextColorByName("text_color_5");
        ViewStyles.setImageFromResource(this, binding.childIconDecoration, "ic_icon_decoration");
        // Rebinding the rows makes each holder call updateSkin again with the new skin.
        adapter.notifyDataSetChanged();
    }

    private static class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {

        private List<Device> devices = new ArrayList<>();

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            // Called on each bind, so a recycled row is restyled along with its data.
            holder.updateSkin();
            Device device = devices.get(position);
            // Falls back to the device id when the device has no bind nickname.
            holder.binding.deviceNameText.setText(
                    TextUtils.isEmpty(device.getBindNickname()) ? device.getDeviceId() : device.getBindNickname());
            ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.binding.deviceIconImage, "ic_device_default");
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    private static class DeviceViewHolder extends RecyclerViewSkinViewHolder {

        private final ItemChildAccountDeviceBinding binding;

        /**
         * The base class inflates item_child_account_device, and the view binding is then bound to
         * that same item view.
         */
        DeviceViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_child_account_device);
            binding = ItemChildAccountDeviceBinding.bind(itemView);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSolidTintBackground(binding.cardLayout, "color_cell_1");
            ViewStyles.textBuilder(binding.deviceNameText).setTextColorByName("text_color_3");
        }
    }
}
