/*
 * Shows the recite-words data sharing page for one child: a banner row with a server-provided hint
 * and an icon for whether interworking was already on, followed by recommended devices the child
 * does not already have. onCreate reads the child id from the intent, then loadShareData takes the
 * hint and recommended list from the device controller's server config, drops entries matching the
 * child's bound devices, and hands the result to ShareDataAdapter. Tapping a device row opens
 * SettingHelpActivity with its name and buy URL.
 */
package com.telbetia.sr.mobile.ui.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceConfig;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.databinding.ActivityReciteWordsShareDataBinding;
import com.telbetia.sr.mobile.databinding.ItemReciteWordsShareDataBannerBinding;
import com.telbetia.sr.mobile.databinding.ItemReciteWordsShareDataDeviceBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 背单词共享数据
 */
public class ReciteWordsShareDataActivity extends BaseActivity {

    private ActivityReciteWordsShareDataBinding binding;

    private String childId;

    private ShareDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReciteWordsShareDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取孩子id
        readChildId();

        // 加载单词共享数据
        loadShareData();

        // Must follow loadShareData, because onSkinChanged dereferences adapter; a finish from
        // readChildId does not stop onCreate, so loadShareData still runs and creates the adapter.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // A full rebind makes each holder reapply the skin in onBindViewHolder.
        adapter.notifyDataSetChanged();
    }

    // 获取孩子id
    private void readChildId() {
        childId = getIntent().getStringExtra("INTENT_KEY_CHILD_ID");
        // An empty or missing id closes the screen; finish only schedules the close, so onCreate
        // continues.
        if (TextUtils.isEmpty(childId)) {
            finish();
        }
    }

    // 加载单词共享数据
    private void loadShareData() {
        setToolbarTitleRes(R.string.new_word_book_share_service);

        // Created before any early return, so onSkinChanged always finds an adapter.
        adapter = new ShareDataAdapter();

        // 进来时是否已开启了互联
        adapter.interworkOpened = getIntent().getBooleanExtra("boolean", false);

        // 读取共享数据内容
        if (AppManager.getInstance().getDeviceController().getServerConfig().getDataInterworking() != null
                && AppManager.getInstance().getDeviceController().getServerConfig().getDataInterworking().getReciteWords() != null) {

            // Without reciteWords config the adapter keeps a null hint and a null device list, so
            // only the banner shows and its recommendation label is hidden.
            adapter.shareName = AppManager.getInstance().getDeviceController().getServerConfig().getDataInterworking().getReciteWords().getServerHint();

            if (AppManager.getInstance().getDeviceController().getServerConfig().getDataInterworking().getReciteWords().getRecommendDevices() != null) {

                // 获取当前孩子绑定的设备列表
                List<UserProfile> profiles = AppManager.getInstance().getFamilyController().getChildAccounts();
                // If getChildAccounts returns null, no profile is found, the same as when no id
                // matches.
                UserProfile userProfile = null;
                if (profiles != null) {
                    for (UserProfile profile : profiles) {
                        // equals is called on each profile's id with the intent value, so a null
                        // childId from the intent matches nothing.
                        if (profile.getChildId().equals(childId)) {
                            userProfile = profile;
                            break;
                        }
                    }
                }

                // Returning here also skips setAdapter, so the list gets no adapter while the
                // activity finishes.
                if (userProfile == null) {
                    finish();
                    return;
                }

                List<Device> boundDevices = userProfile.getDevices();

                // 不要改动原始list
                List<DeviceConfig.RecommendedDevice> recommendedDevices = new ArrayList<>(
                        AppManager.getInstance().getDeviceController().getServerConfig().getDataInterworking().getReciteWords().getRecommendDevices());

                // 进行过滤
                Iterator<DeviceConfig.RecommendedDevice> iter = recommendedDevices.iterator();
                // Null entries and entries with no device types are dropped; any other entry is
                // dropped when a bound device's product code is among its types. For example,
                // types A and B with a bound device of code B removes that entry, while with no
                // bound devices every typed entry stays.
                while (iter.hasNext()) {
                    DeviceConfig.RecommendedDevice recommendedDevice = iter.next();
                    if (recommendedDevice != null && recommendedDevice.getDeviceTypes() != null) {

                        List<String> deviceTypes = recommendedDevice.getDeviceTypes();

                        boolean found = false;
                        if (boundDevices != null) {
                            for (Device device : boundDevices) {
                                if (deviceTypes.contains(device.getProductCode())) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        // 已绑定则删除该推荐设备
                        if (found) {
                            iter.remove();
                        }
                    } else {
                        iter.remove();
                    }
                }
                // The filtered copy becomes the device rows; the list held by the server config is
                // left as it was.
                adapter.devices = recommendedDevices;
            }
        }

        binding.wordsList.setAdapter(adapter);
    }

    /**
     * Row 0 is always the banner and rows 1 to n map to devices.get(position - 1); loadShareData
     * fills the fields before the adapter is attached.
     */
    private static final class ShareDataAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_BANNER = 0; // banner item类型
        private static final int TYPE_DEVICE = 1; // 设备item类型

        private List<DeviceConfig.RecommendedDevice> devices;
        private String shareName;
        private boolean interworkOpened;

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_BANNER;
            }

            return TYPE_DEVICE;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_BANNER) {
                BannerViewHolder holder = new BannerViewHolder(parent);

                // The state icon is chosen once, when the banner holder is created, because
                // interworkOpened is set only while loading.
                if (interworkOpened) {
                    holder.binding.stateIcon.setImageResource(R.drawable.common_ic_service_recite_data_interwork_opened);
                } else {
                    holder.binding.stateIcon.setImageResource(R.drawable.common_ic_service_recite_data_interwork_unopened);
                }
                return holder;
            }

            return new DeviceViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();

            if (holder instanceof BannerViewHolder) {
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;

                bannerViewHolder.binding.descriptionText.setText(shareName);

                if (devices == null || devices.isEmpty()) {
                    // 没有推荐设备
                    bannerViewHolder.binding.recommendDevicesText.setVisibility(View.GONE);
                } else {
                    bannerViewHolder.binding.recommendDevicesText.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

                // Offset by one to step over the banner row.
                DeviceConfig.RecommendedDevice device = devices.get(position - 1);

                Glide.with(deviceViewHolder.binding.deviceIcon)
                        .load(device.getIconUrl()).into(deviceViewHolder.binding.deviceIcon);
                deviceViewHolder.binding.deviceNameText.setText(device.getName());

                deviceViewHolder.binding.cardLayout.setOnClickListener((view) -> {
                    Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
                    // The title is taken from the displayed name text and the URL from getBuyUrl.
                    intent.putExtra("title", deviceViewHolder.binding.deviceNameText.getText());
                    intent.putExtra("url", device.getBuyUrl());
                    view.getContext().startActivity(intent);
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null device list still yields one row, for the banner.
            return 1 + (devices != null ? devices.size() : 0);
        }

        private static final class BannerViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Bound to the inflated item view so the skin method and the adapter reach its child
             * views through the generated binding.
             */
            private final ItemReciteWordsShareDataBannerBinding binding;

            public BannerViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_recite_words_share_data_banner);
                binding = ItemReciteWordsShareDataBannerBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.descriptionText)
                        .setTextColorByName("text_color_2").setRoundedFillColor("color_13", R.dimen.size_8);
                ViewStyles.textBuilder(binding.recommendDevicesText).setTextColorByName("text_color_3");
            }
        }

        private static final class DeviceViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Bound to the inflated item view so the skin method and the adapter reach its child
             * views through the generated binding.
             */
            private final ItemReciteWordsShareDataDeviceBinding binding;

            public DeviceViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_recite_words_share_data_device);
                binding = ItemReciteWordsShareDataDeviceBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.deviceNameText).setTextColorByName("text_color_3");
                ViewStyles.imageBuilder(binding.arrowIcon).loadImage("ic_right_arrow_large");
            }
        }
    }
}
