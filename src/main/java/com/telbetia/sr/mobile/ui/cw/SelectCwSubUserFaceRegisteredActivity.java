/*
 * Lets the user pick one face-registered sub-user of the current device and sends the chosen id
 * back to the caller. onCreate first works out whether the viewer is the device's bind owner and
 * sets the screen texts for that case. It then observes the controller's sub-user LiveData and
 * asks the controller to load sub-accounts. Each delivered list is filtered into registeredUsers,
 * which the adapter reads directly; a tap toggles selectedUserId and redraws every row so the
 * check mark follows it. The confirm button returns selectedUserId as the activity result under
 * the same extra key it arrived with.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivitySelectCwSubUserFaceRegisteredBinding;
import com.telbetia.sr.mobile.databinding.ItemCwSubUserInfoBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class SelectCwSubUserFaceRegisteredActivity extends BaseActivity {

    private ActivitySelectCwSubUserFaceRegisteredBinding viewBinding;

    /**
     * True when the current device's bind owner id equals the logged-in user's parent id.
     * initViews uses it to choose between the add button and the masked-admin hint.
     */
    private boolean isSelfMode;
    /**
     * Starts as the id the caller passed in, so an earlier choice shows as checked. It becomes an
     * empty string when the checked row is tapped again, and confirm returns it unchanged.
     */
    private String selectedUserId;
    /**
     * Holds only the users that pass hasAccessLevel. The field is final and refilled in place, and
     * the adapter reads it by position.
     */
    private final ArrayList<UserProfile2> registeredUsers = new ArrayList<>();

    private void initUserState() {
        isSelfMode = TextUtils.equals(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindOwnerId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        selectedUserId = getIntent().getStringExtra("INTENT_KEY_STRING");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.see_person);
        if (isSelfMode) {
            viewBinding.tvEmpty.setText(R.string.no_cw_sub_user_registered_face_and_go_to_add);
            viewBinding.tvEmptyHint.setVisibility(View.GONE);
            viewBinding.tvAdd.setVisibility(View.VISIBLE);
            // Only the bind-owner case offers a way to add people, which opens the family info
            // screen.
            viewBinding.tvAdd.setOnClickListener(this::openFamilyInfo);

            viewBinding.tvTopHint.setText(R.string.only_support_user_registered_face);
        } else {
            viewBinding.tvEmpty.setText(R.string.no_cw_sub_user_registered_face);
            viewBinding.tvEmptyHint.setVisibility(View.VISIBLE);
            // The member relation of the current device is masked once and used in both the
            // empty-state hint and the top hint.
            String adminPhoneOrEmail = CommonUtils.maskPhoneOrEmail(AppManager.getInstance().getFamilyController().getMemberRelation(AppManager.getInstance().getDeviceController().getCurrentDevice()));
            viewBinding.tvEmptyHint.setText(getString(R.string.only_bind_user_can_add_cw_sub_user, adminPhoneOrEmail));
            viewBinding.tvAdd.setVisibility(View.GONE);

            viewBinding.tvTopHint.setText(getString(R.string.only_support_user_registered_face_and_bind_user_can_add_sub_user, adminPhoneOrEmail));
        }

        viewBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.rvList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setColorKey("color_10").build());
        // The adapter keeps no data of its own and always reads the activity's registeredUsers and
        // selectedUserId.
        viewBinding.rvList.setAdapter(new SubUserAdapter());

        viewBinding.tvConfirm.setOnClickListener(this::confirmSelection);
    }

    private void openFamilyInfo(View v) {
        startActivity(new Intent(v.getContext(), CwFamilyInfoActivity.class));
    }

    private void confirmSelection(View v) {
        Intent intent = new Intent();
        // The extra is null if the caller passed no id and nothing was tapped, and an empty string
        // if the last tap cleared the selection.
        intent.putExtra("INTENT_KEY_STRING", selectedUserId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Receives each new sub-user list from the LiveData observer and rebuilds registeredUsers from
     * scratch, so users dropped upstream disappear. For example, four users of whom one lacks an
     * access level leave three rows.
     */
    private void onRegisteredUsersLoaded(ArrayList<UserProfile2> list) {
        registeredUsers.clear();
        for (UserProfile2 user : list) {
            if (user.hasAccessLevel()) {
                registeredUsers.add(user);
            }
        }
        updateListVisibility();
    }

    private void updateListVisibility() {
        // An empty result hides the list container and shows the empty state whose text initViews
        // chose. The adapter is only notified when there is content to show.
        if (registeredUsers.isEmpty()) {
            viewBinding.clEmpty.setVisibility(View.VISIBLE);
            viewBinding.clContent.setVisibility(View.GONE);
        } else {
            viewBinding.clEmpty.setVisibility(View.GONE);
            viewBinding.clContent.setVisibility(View.VISIBLE);
            if (viewBinding.rvList.getAdapter() != null) {
                viewBinding.rvList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * This callback only drives the loading indicator and failure handling; the rows themselves
     * arrive through onRegisteredUsersLoaded, the observer registered in onCreate.
     */
    private void requestRegisteredUsers() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A non-zero retryCount is handled as a failure. The empty or content state is
                    // refreshed from whatever registeredUsers already holds, and the count is
                    // passed to the hint dialog.
                    if (apiRequest.retryCount != 0) {
                        updateListVisibility();
                        DialogUtil.showHintDialog(SelectCwSubUserFaceRegisteredActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().loadSubAccounts(apiRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivitySelectCwSubUserFaceRegisteredBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // Order matters here: initViews reads isSelfMode, which initUserState sets, and initViews
        // also needs the binding inflated above.
        initUserState();
        initViews();
        // Colours and images are applied after initViews, so the views it configured get the
        // current skin.
        onSkinChanged();

        // 监听已注册人像数据变更
        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, this::onRegisteredUsersLoaded);
        // 请求已注册人像人员数据
        requestRegisteredUsers();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin images and colours are looked up by resource name, so a skin change can re-run this
        // method.
        ViewStyles.imageBuilder(viewBinding.ivEmpty).loadImage("ic_family_empty");
        ViewStyles.textBuilder(viewBinding.tvEmpty).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(viewBinding.tvEmptyHint).setTextColorByName("text_color_5");

        // 添加按钮样式
        ViewStyles.textBuilder(viewBinding.tvAdd)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();

        ViewStyles.textBuilder(viewBinding.tvTopHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(viewBinding.tvConfirm).setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5);
    }

    private class SubUserAdapter extends RecyclerView.Adapter<SubUserAdapter.SubUserViewHolder> {
        @NonNull
        @Override
        public SubUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubUserViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull SubUserViewHolder holder, int position) {
            // 刷新换肤
            holder.updateSkin();

            // The lambda below captures the user bound at this position, so a recycled holder gets
            // a fresh listener on every bind.
            UserProfile2 user = registeredUsers.get(position);
            holder.bind(user);
            holder.itemView.setOnClickListener(v -> onItemClick(user, v));
        }

        private void onItemClick(UserProfile2 user, View v) {
            // Tapping the checked user clears the selection, and tapping anyone else moves it.
            // notifyDataSetChanged then rebinds all rows, so only the row matching selectedUserId
            // shows ivItemSelect.
            if (TextUtils.equals(selectedUserId, user.getSubUserId())) {
                selectedUserId = "";
            } else {
                selectedUserId = user.getSubUserId();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return registeredUsers.size();
        }

        private class SubUserViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemCwSubUserInfoBinding binding = ItemCwSubUserInfoBinding.bind(itemView);

            private SubUserViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_cw_sub_user_info);
            }

            public void bind(UserProfile2 item) {
                Glide.with(binding.ivItemIcon).load(item.getIconUrl())
                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                        .into(binding.ivItemIcon);
                binding.tvItemName.setText(item.getNickname());
                // Description order: createSource 2 always reads as relationship not added and is
                // checked before userType. Otherwise userType 2 gets the child label, and anyone
                // else shows their relation text, or not added when that text is empty.
                if (item.getCreateSource() == 2) {
                    binding.tvItemDesc.setText(getString(R.string.relationship_is_x, getString(R.string.not_added)));
                } else {
                    if (item.getUserType() == 2) {
                        binding.tvItemDesc.setText(R.string.child);
                    } else {
                        String relationDesc = TextUtils.isEmpty(item.getRelationDesc()) ? getString(R.string.not_added) : item.getRelationDesc();
                        binding.tvItemDesc.setText(getString(R.string.relationship_is_x, relationDesc));
                    }
                }

                // The check mark is derived from selectedUserId on every bind rather than stored
                // in the holder.
                binding.ivItemSelect.setVisibility(TextUtils.equals(item.getSubUserId(), selectedUserId) ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.tvItemName).setTextColorByName("text_color_3");
                ViewStyles.imageBuilder(binding.ivItemSelect).loadImage("ic_select");
            }
        }
    }
}
