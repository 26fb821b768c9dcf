/*
 * Lets the user choose one of the family's child accounts and bind the device named by the
 * INTENT_KEY_DEVICE_ID extra to it. The list comes from a LiveData in the family controller. Each
 * update goes to ChildAccountAdapter, which keeps the current selection if that child is still
 * listed and otherwise selects the first child. Confirm checks that there is a list and a
 * selection, then sends a bind request. On success it may reload the device list before it
 * finishes the matching bind and connect screens and opens the nickname screen with the device id
 * the server returned. A link opens the child creation screen, which gets the same device id.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.app.Activity;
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
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.databinding.ActivityDeviceBindChildAccountSelectBinding;
import com.telbetia.sr.mobile.databinding.ItemChildAccountBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.child.ChildAccountCreateEditActivity;
import com.telbetia.sr.mobile.ui.device.DeviceInfoActivity;
import com.telbetia.sr.mobile.ui.device.DeviceQrCodeInfoActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.List;
import java.util.Locale;

public class DeviceBindChildAccountSelectActivity extends BaseActivity {
    private ActivityDeviceBindChildAccountSelectBinding binding;
    private ChildAccountAdapter adapter;

    /**
     * finish() only asks for the activity to close, so onCreate still goes on to set up the views.
     */
    private void validateDeviceId() {
        if (TextUtils.isEmpty(this.getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"))) {
            this.finish();
        }
    }

    private void setupViews() {
        this.setToolbarTitleRes(R.string.bind_device);

        // Type 1 and the device id are passed on, so the creation screen knows which device it was
        // opened for.
        this.binding.newChildAccountText.setOnClickListener(view -> this.openCreateChild(view));

        this.binding.recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setColorKey("color_10")
                .build());

        this.adapter = new ChildAccountAdapter();
        this.binding.recyclerView.setAdapter(this.adapter);
        // Observed with this activity as owner, so updates stop when it is destroyed; each update
        // shows or hides the card and rebinds the list.
        AppManager.getInstance().getFamilyController().getChildAccountsLiveData().observe(this, children -> this.onChildrenLoaded(children));

        this.binding.confirmText.setOnClickListener(view -> this.onConfirmClicked(view));
    }

    private void openCreateChild(View view) {
        Intent intent = new Intent(view.getContext(), ChildAccountCreateEditActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 1);
        intent.putExtra("INTENT_KEY_DEVICE_ID", this.getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
        view.getContext().startActivity(intent);
    }

    /**
     * A null or empty list hides the whole card. The adapter still receives it, which clears its
     * selection.
     */
    private void onChildrenLoaded(List<UserProfile> _children) {
        if (_children != null && !_children.isEmpty()) {
            this.binding.cardView.setVisibility(View.VISIBLE);
        } else {
            this.binding.cardView.setVisibility(View.GONE);
        }

        this.adapter.setChildren(_children);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Each guard shows a toast and returns, so bindChild runs only with a non-empty list and a
     * selected child.
     */
    private void onConfirmClicked(View view) {
        if (this.adapter.getChildren() == null || this.adapter.getChildren().isEmpty()) {
            new ToastDialog.ToastDialogBuilder(this)
                    .setMessage(String.format(this.getString(R.string.plz_create_a_xxx), this.getString(R.string.child_account)))
                    .show();

            return;
        }

        if (this.adapter.getSelectedChild() == null) {
            new ToastDialog.ToastDialogBuilder(this)
                    .setMessage(String.format(this.getString(R.string.plz_select_member_to_bind_device), this.getString(R.string.child_account)))
                    .show();

            return;
        }

        this.bindChild(this.adapter.getSelectedChild(), this.getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
    }

    /**
     * Holds the list shown and the single selected child. Selection is matched by child id, not by
     * object, so it survives a fresh list from the LiveData.
     */
    private static class ChildAccountAdapter extends RecyclerView.Adapter<ChildAccountAdapter.ChildAccountViewHolder> {
        private List<UserProfile> children;

        private List<UserProfile> getChildren() {
            return children;
        }

        private UserProfile selectedChild;

        private UserProfile getSelectedChild() {
            return selectedChild;
        }

        /**
         * Rebinds every row, because the old row must hide its tick and the new row must show it.
         */
        private void selectChild(UserProfile _child, View view) {
            this.selectedChild = _child;
            this.notifyDataSetChanged();
        }

        /**
         * If the selected child's id appears in the new list, the old UserProfile object is kept
         * as the selection. If not, the first child is selected. For example, with B selected and
         * a new list [A, C], A becomes selected; with no selection yet, the first child is
         * selected.
         */
        private void setChildren(List<UserProfile> _children) {
            this.children = _children;

            if (this.children == null || this.children.isEmpty()) {
                this.selectedChild = null;
                return;
            }

            boolean has = false;

            for (UserProfile child : this.children) {
                if (this.selectedChild != null && this.selectedChild.getChildId().equals(child.getChildId())) {
                    has = true;
                    break;
                }
            }

            if (!has) {
                this.selectedChild = this.children.get(0);
            }
        }

        @Override
        public int getItemCount() {
            return this.children == null ? 0 : this.children.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ChildAccountViewHolder holder, int position) {
            // The skin is reapplied on each bind, so recycled rows pick up the current colours and
            // images.
            holder.updateSkin();

            UserProfile child = this.children.get(position);

            Glide.with(holder.binding.iconImage).load(child.getIconUrl())
                    .placeholder(R.drawable.common_child_face_default)
                    .circleCrop()
                    .into(holder.binding.iconImage);

            holder.binding.nameText.setText(child.getNickname());

            // The text is the device label followed by the size of the child's device list.
            holder.binding.deviceCountText.setText(String.format(Locale.CHINA, "%s %d",
                    holder.itemView.getContext().getString(R.string.device),
                    child.getDevices().size()));

            holder.binding.accountIdText.setText(String.format(Locale.CHINA, "ID: %s", child.getChildId()));

            // Man and Woman set the selected flag false and true to switch between the two images
            // set in onSkinChanged; any other sex keeps the icon's space but hides it.
            if (child.getSex() == Sex.Man) {
                holder.binding.sexImage.setVisibility(View.VISIBLE);
                holder.binding.sexImage.setSelected(false);
            } else if (child.getSex() == Sex.Woman) {
                holder.binding.sexImage.setVisibility(View.VISIBLE);
                holder.binding.sexImage.setSelected(true);
            } else {
                holder.binding.sexImage.setVisibility(View.INVISIBLE);
            }

            // Compares ids, so the tick follows the same child across list refreshes.
            boolean selected = this.selectedChild != null && this.selectedChild.getChildId().equals(child.getChildId());

            if (selected) {
                holder.binding.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.binding.selectImage.setVisibility(View.INVISIBLE);
            }

            // The listener holds this row's child, so a tap selects that child whatever position
            // the row is later bound to.
            holder.itemView.setOnClickListener(view -> this.selectChild(child, view));
        }

        @NonNull
        @Override
        public ChildAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChildAccountViewHolder(parent);
        }

        private static class ChildAccountViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemChildAccountBinding binding;

            public ChildAccountViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_child_account);

                this.binding = ItemChildAccountBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(this.binding.nameText).setTextColorByName("text_color_3");
                ViewStyles.imageBuilder(this.binding.sexImage).setSelectedStateImage("ic_man", "ic_woman");
                ViewStyles.textBuilder(this.binding.deviceCountText).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(this.binding.accountIdText).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(this.binding.selectImage).loadImage("ic_select");
            }
        }
    }

    /**
     * Matches by simple class name, so any activity named DeviceBind... or DeviceConnect...
     * counts, this activity included, as do the two info screens.
     */
    private static boolean isDeviceRelatedActivity(Activity _activity) {
        return _activity.getClass().getSimpleName().matches("^DeviceBind.*$")
                || _activity.getClass().getSimpleName().matches("^DeviceConnect.*$")
                || _activity instanceof DeviceQrCodeInfoActivity
                || _activity instanceof DeviceInfoActivity;
    }

    /**
     * Finishing runs before startActivity, so the nickname screen is not yet running while the
     * bind flow screens, this one among them, are closed.
     */
    private void goToNicknameInput(String deviceId) {
        ActivityStack.finishMatching(DeviceBindChildAccountSelectActivity::isDeviceRelatedActivity);
        ActivityStack.flush();

        Intent intent = new Intent(this, DeviceBindChildInputNicknameActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
        this.startActivity(intent);
    }

    /**
     * When the controller says the device list is stale, it is reloaded first and the nickname
     * screen opens once the reload finishes, whatever its result. Otherwise the screen opens at
     * once.
     */
    private void bindThenGoToNickname(String deviceId) {
        if (AppManager.getInstance().getDeviceController().needsDeviceListRefresh()) {
            BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        DeviceBindChildAccountSelectActivity.this.showLoading();
                        return;
                    }

                    if (apiRequest.isFinished()) {
                        DeviceBindChildAccountSelectActivity.this.hideLoading();
                        DeviceBindChildAccountSelectActivity.this.goToNicknameInput(deviceId);
                    }
                }
            });

            AppManager.getInstance().getDeviceController().requestDeviceList(apiRequest);
        } else {
            this.goToNicknameInput(deviceId);
        }
    }

    /**
     * On success the device id comes from the response extras rather than from the argument; a
     * nonzero retryCount shows the hint dialog and the user stays here.
     */
    protected void bindChild(UserProfile _child, String deviceId) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    DeviceBindChildAccountSelectActivity.this.showLoading();
                    return;
                }

                if (apiRequest.isFinished()) {
                    DeviceBindChildAccountSelectActivity.this.hideLoading();

                    int retry = apiRequest.retryCount;
                    if (retry == 0) {
                        // The value is cast to String, so a non-string value under this key throws
                        // ClassCastException.
                        String resultDeviceId = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        DeviceBindChildAccountSelectActivity.this.bindThenGoToNickname(resultDeviceId);
                    } else {
                        DialogUtil.showHintDialog(DeviceBindChildAccountSelectActivity.this, retry);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().bindDevice(apiRequest, _child, deviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityDeviceBindChildAccountSelectBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        // setupViews must come before onSkinChanged, because onSkinChanged uses the adapter that
        // setupViews creates.
        this.validateDeviceId();
        this.setupViews();
        this.onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(this.binding.selectChildAccountText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(this.binding.selectChildAccountHintText)
                .setTextColorByName("text_color_10");

        ViewStyles.textBuilder(this.binding.newChildAccountText)
                .setTextColorByName("text_color_2")
                .setLeftDrawable("ic_btn_plus", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);

        ViewStyles.textBuilder(this.binding.confirmText)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();

        // Rebinds the rows so each view holder reapplies the new skin.
        this.adapter.notifyDataSetChanged();
    }
}
