/*
 * Shows a sectioned list of devices and switches the current device when one is tapped. Four
 * LiveData sources from the AppManager family and device controllers feed the update methods.
 * Those methods copy data into the adapter's lists and selected id, then redraw the list with
 * notifyDataSetChanged. The adapter places the child-account profile sections first, then the
 * family sections, then one bluetooth section, and each section opens with a title row. A tap
 * calls switchDevice and closes the screen, with a 500 ms guard against repeated taps. onCreate
 * must set up the recycler view before observing data or applying the skin, because both use the
 * adapter and decoration it creates.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.databinding.ActivitySelectDeviceBinding;
import com.telbetia.sr.mobile.databinding.ItemDeviceBinding;
import com.telbetia.sr.mobile.databinding.ItemSelectDeviceTitleBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewSectionAdapter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewSectionListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Lists the devices grouped by user profile, family and bluetooth, and lets the user pick the current one.
 */
public class SelectDeviceActivity extends BaseActivity {

    private ActivitySelectDeviceBinding binding;
    /**
     * Kept in a field so onSkinChanged can call updateColor on it whenever the skin changes.
     */
    private RecyclerViewSectionListDecoration sectionDecoration;

    private void observeData() {
        // user profile list
        AppManager.getInstance().getFamilyController().getChildAccountsLiveData().observe(this, this::updateFamilies);
        // The family list goes to updateUsers and fills adapter.users. The child-account list
        // above fills adapter.families, and the adapter orders its sections by these two lists.
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::updateUsers);
        // bluetooth device list
        AppManager.getInstance().getDeviceController().getBluetoothDevices().observe(this, this::updateBluetoothDevices);
        // selected device id
        AppManager.getInstance().getDeviceController().getCurrentDeviceIdLiveData().observe(this, this::updateSelectedDevice);
    }

    /**
     * Time of the last tap in elapsedRealtime milliseconds. It starts at 0, so the first tap
     * passes once the device has been up for more than 500 ms.
     */
    private long lastClickTime;

    /**
     * True for a tap that follows the previous one within 500 ms.
     */
    private boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        // The time is stored even for a rejected tap, so a run of taps each under 500 ms apart
        // stays blocked. Taps at 10,000, 10,300 and 10,700 ms give false, true, true.
        lastClickTime = now;
        return fast;
    }

    private void setupRecyclerView() {
        setToolbarTitleRes(R.string.switch_device);
        // The dimension resources and flags are passed straight through to the shared section
        // decoration.
        sectionDecoration = new RecyclerViewSectionListDecoration(this, R.dimen.size_8, R.dimen.size_18, R.dimen.size_10, R.dimen.size_0, false, false);
        binding.rvDevices.addItemDecoration(sectionDecoration);
        // The adapter is created here, so setupRecyclerView must run before observeData and
        // onSkinChanged, which both use it.
        adapter = new DeviceListAdapter();
        binding.rvDevices.setAdapter(adapter);
    }

    /**
     * Keeps only profiles with a non-empty device list, so every profile section has at least one
     * device row under its title. It also means getDevices() is non-null when the adapter sizes
     * and binds the section. A null list simply empties these sections.
     */
    private void updateFamilies(List<UserProfile> families) {
        adapter.families.clear();
        if (families != null) {
            for (UserProfile f : families) {
                if (f.getDevices() != null && !f.getDevices().isEmpty()) {
                    adapter.families.add(f);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same filtering as updateFamilies, applied to the list whose sections follow the profile
     * sections.
     */
    private void updateUsers(List<FamilyDetail> users) {
        adapter.users.clear();
        if (users != null) {
            for (FamilyDetail u : users) {
                if (u.getDevices() != null && !u.getDevices().isEmpty()) {
                    adapter.users.add(u);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Bluetooth devices are copied without filtering. An empty list removes the bluetooth section,
     * because getSectionCount counts it only when the list is non-empty.
     */
    private void updateBluetoothDevices(List<Device> devices) {
        adapter.bluetoothDevices.clear();
        if (devices != null) {
            adapter.bluetoothDevices.addAll(devices);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The whole list is rebound so the old check mark is cleared as well as the new one drawn.
     */
    private void updateSelectedDevice(String deviceId) {
        adapter.selectedId = deviceId;
        adapter.notifyDataSetChanged();
    }

    // ========== overrides ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupRecyclerView();
        observeData();
        // Applies the current skin once at start. It runs last because it touches the decoration
        // and the adapter.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        sectionDecoration.updateColor();
        // Rebinding runs each holder's updateSkin in onBindViewHolder, so visible rows take the
        // new colours.
        adapter.notifyDataSetChanged();
    }

    // ========== Adapter ==========

    private DeviceListAdapter adapter;

    /**
     * Maps a section index onto three lists. The first families.size() sections come from
     * families, the next users.size() from users, and a final section from bluetoothDevices. In
     * every section row 0 is the title and rows 1..n are devices.
     */
    private final class DeviceListAdapter extends RecyclerViewSectionAdapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_DEVICE = 1;

        /**
         * Id of the current device taken from LiveData, compared against each device row to decide
         * the check mark.
         */
        private String selectedId;

        private final List<UserProfile> families = new ArrayList<>();
        private final List<FamilyDetail> users = new ArrayList<>();
        private final List<Device> bluetoothDevices = new ArrayList<>();

        private void onDeviceClick(Device device, View v) {
            // Stops a second tap from calling switchDevice again before finish takes effect.
            if (isFastDoubleClick()) {
                return;
            }
            AppManager.getInstance().getDeviceController().switchDevice(device.getDeviceId());
            finish();
        }

        @Override
        public int getSectionCount() {
            // Example: 2 profiles, 1 family and 3 bluetooth devices give 2 + 1 + 1 = 4 sections;
            // with no bluetooth devices the count is 3.
            return families.size() + users.size() + (bluetoothDevices.isEmpty() ? 0 : 1);
        }

        @Override
        public int getItemCountInSection(int section) {
            // Each count is the number of devices plus one for the title row. In the example,
            // section 2 reads users.get(2 - 2), and section 3 is the bluetooth one with 3 + 1 = 4
            // rows.
            if (section < families.size()) {
                return families.get(section).getDevices().size() + 1;
            }
            if (section < families.size() + users.size()) {
                return users.get(section - families.size()).getDevices().size() + 1;
            }
            return bluetoothDevices.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder,
                             int sectionIndex, int sectionItemIndex) {
            // The skin is reapplied on every bind so recycled holders follow the current theme.
            holder.updateSkin();
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleHolder = (TitleViewHolder)holder;
                // The same index ranges as getItemCountInSection pick the list this title
                // describes. Profile titles hide the user count, family titles show the number of
                // parents, and the bluetooth title uses a fixed icon and name.
                if (sectionIndex < families.size()) {
                    UserProfile userProfile = families.get(sectionIndex);
                    Glide.with(titleHolder.binding.icon)
                            .load(userProfile.getIconUrl())
                            .placeholder(R.drawable.common_child_face_default)
                            .circleCrop()
                            .into(titleHolder.binding.icon);
                    titleHolder.binding.name.setText(userProfile.getNickname());
                    titleHolder.binding.userCount.setVisibility(View.GONE);
                    titleHolder.binding.deviceCount.setText(
                            String.format(Locale.CHINA, "%s %d",
                                    titleHolder.itemView.getContext().getString(R.string.device), userProfile.getDevices().size()));
                } else if (sectionIndex < families.size() + users.size()) {
                    FamilyDetail familyDetail = users.get(sectionIndex - families.size());
                    Glide.with(titleHolder.binding.icon)
                            .load(familyDetail.getGroupId())
                            .placeholder(R.drawable.common_ic_headimage_placeholder)
                            .circleCrop()
                            .into(titleHolder.binding.icon);
                    titleHolder.binding.name.setText(familyDetail.getGroupName());
                    titleHolder.binding.userCount.setVisibility(View.VISIBLE);
                    titleHolder.binding.userCount.setText(
                            String.format(Locale.CHINA, "%s %d",
                                    titleHolder.itemView.getContext().getString(R.string.user), familyDetail.getParents().size()));
                    titleHolder.binding.deviceCount.setText(
                            String.format(Locale.CHINA, "%s %d",
                                    titleHolder.itemView.getContext().getString(R.string.device), familyDetail.getDevices().size()));
                } else {
                    titleHolder.binding.icon.setImageResource(R.drawable.common_bluetooth_face);
                    titleHolder.binding.name.setText(R.string.my_bluetooth_device);
                    titleHolder.binding.userCount.setVisibility(View.GONE);
                    titleHolder.binding.deviceCount.setText(
                            String.format(Locale.CHINA, "%s %d",
                                    titleHolder.itemView.getContext().getString(R.string.device), bluetoothDevices.size()));
                }
            } else if (holder instanceof DeviceViewHolder) {
                // A DeviceViewHolder is only created for rows whose index is above 0, so the
                // lookups below never receive the title index.
                DeviceViewHolder deviceHolder = (DeviceViewHolder)holder;
                Device device;
                if (sectionIndex < families.size()) {
                    // sectionItemIndex - 1 skips the title row.
                    device = families.get(sectionIndex).getDevices().get(sectionItemIndex - 1);
                } else if (sectionIndex < families.size() + users.size()) {
                    device = users.get(sectionIndex - families.size()).getDevices().get(sectionItemIndex - 1);
                } else {
                    device = bluetoothDevices.get(sectionItemIndex - 1);
                }
                Glide.with(deviceHolder.binding.ivIcon)
                        .asBitmap()
                        .load(device.getDisplayName())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .circleCrop()
                        .into(deviceHolder.binding.ivIcon);
                deviceHolder.binding.tvName.setText(device.getBindNickname());
                // Objects.equals accepts a null selectedId. The result drives both the item's
                // selected state and the check icon.
                boolean selected = Objects.equals(device.getDeviceId(), selectedId);
                deviceHolder.itemView.setSelected(selected);
                deviceHolder.binding.ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
                // The listener captures this row's device and replaces any listener left on a
                // recycled view.
                deviceHolder.itemView.setOnClickListener(v -> onDeviceClick(device, v));
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return new TitleViewHolder(parent);
            } else {
                return new DeviceViewHolder(parent);
            }
        }

        @Override
        public int getViewType(int sectionIndex, int sectionItemIndex) {
            // This choice is what onCreateViewHolder uses to pick between the title holder and the
            // device holder.
            return sectionItemIndex == 0 ? TYPE_TITLE : TYPE_DEVICE;
        }

        private final class TitleViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Field initialisers run after the super constructor has set itemView, so bind can
             * find the title layout's views.
             */
            private final ItemSelectDeviceTitleBinding binding = ItemSelectDeviceTitleBinding.bind(itemView);

            public TitleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_select_device_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // All three title texts share one skin colour name.
                ViewStyles.textBuilder(binding.name)
                        .setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.userCount)
                        .setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.deviceCount)
                        .setTextColorByName("text_color_5");
            }
        }

        private final class DeviceViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemDeviceBinding binding = ItemDeviceBinding.bind(itemView);

            public DeviceViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_device);
                // The pressed tint is applied once when the holder is created, not on every bind.
                ViewStyles.viewBuilder(itemView)
                        .applyPressedTint();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.tvName)
                        .setTextColorByName("text_color_3");
                // The check icon is reloaded by name so it follows the current skin.
                ViewStyles.imageBuilder(binding.ivSelected)
                        .loadImage("ic_select");
            }
        }
    }
}
