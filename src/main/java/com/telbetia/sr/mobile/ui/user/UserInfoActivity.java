/*
 * Shows the signed-in parent account as a fixed seven-row list and sends each row to the screen or
 * dialog that edits it. An inner adapter takes a copy of the account from the user controller and
 * binds every row from that copy. Icon, name, birthday, phone and password edits open separate
 * activities. A sex choice comes back from a dialog fragment through onAttachFragment to
 * modifySex, and logout asks for confirmation before sending a request. A local broadcast receiver
 * for the user-info action is registered in onCreate and removed in onDestroy.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyBirthdayActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyNameActivity;
import com.telbetia.sr.mobile.ui.shared.modify.NicknameType;
import com.telbetia.sr.mobile.ui.shared.modify.UserType;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ModifySexDialogFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.ButtonViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.IconAndNameViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.BirthdayUtils;

public class UserInfoActivity extends BaseActivity {

    // Position 0: icon and name; 1-4: info rows; 5: spacer; 6: logout button
    class UserInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * Binds read only this copy, so later changes in the controller appear only after
         * loadUserInfo() runs again; the click handlers fetch a fresh copy for their default
         * values instead.
         */
        private ParentAccount userInfo;

        /**
         * Loading here means userInfo is non-null before the first bind, because every bind
         * dereferences it without a check.
         */
        private UserInfoAdapter() {
            loadUserInfo();
        }

        /**
         * The values only need to be distinct; TYPE_INFO is also what onCreateViewHolder falls
         * back to for an unknown type.
         */
        private static final int TYPE_ICON_NAME = 3;
        private static final int TYPE_SPACE = 1;
        private static final int TYPE_BUTTON = 2;
        private static final int TYPE_INFO = 0;

        /**
         * Replaces the copy and redraws all seven rows; it is package-private so code outside the
         * adapter can refresh the list after an edit.
         */
        final void loadUserInfo() {
            userInfo = AppManager.getInstance().getUserController().getUserInfoCopy();
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: position 3 matches none of 0, 5 or 6, so it returns TYPE_INFO and is bound
            // as the phone row; these positions must stay in step with getItemCount().
            if (position == 0) {
                return TYPE_ICON_NAME;
            } else if (position == 5) {
                return TYPE_SPACE;
            } else if (position == 6) {
                return TYPE_BUTTON;
            } else {
                return TYPE_INFO;
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_ICON_NAME:
                    return new IconAndNameViewHolder(parent);
                case TYPE_BUTTON:
                    return new ButtonViewHolder(parent);
                case TYPE_SPACE:
                    // The spacer height comes from a dimension resource already converted to
                    // pixels.
                    return new SpaceViewHolder(parent, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_50));
                case TYPE_INFO:
                default:
                    // Falling through to the info row means an unexpected view type still gets a
                    // holder.
                    return new InfoViewHolder(parent, R.layout.item_info_v2);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Rows are told apart by holder class here, and info rows are then split by position,
            // since all four share one holder type.
            if (holder instanceof IconAndNameViewHolder) {
                IconAndNameViewHolder iconHolder = (IconAndNameViewHolder) holder;
                Glide
                        .with(iconHolder.itemView)
                        .load(userInfo.getParentIconUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .transform(new CircleCrop())
                        .into(iconHolder.iconImage);
                iconHolder.nameText.setText(userInfo.getParentNickname());
                // Listeners are set on every bind and replace any left on a recycled holder.
                iconHolder.iconImage.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), ModifyIconActivity.class);
                    intent.putExtra("modify_key_user_type", UserType.User);
                    v.getContext().startActivity(intent);
                });
                iconHolder.nameText.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), ModifyNameActivity.class);
                    intent.putExtra("modify_key_name_type", NicknameType.Nickname);
                    intent.putExtra("modify_key_user_type", UserType.User);
                    v.getContext().startActivity(intent);
                });
                // The edit icon opens the same name screen with the same extras as tapping the
                // name.
                iconHolder.editIcon.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), ModifyNameActivity.class);
                    intent.putExtra("modify_key_name_type", NicknameType.Nickname);
                    intent.putExtra("modify_key_user_type", UserType.User);
                    v.getContext().startActivity(intent);
                });
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder infoHolder = (InfoViewHolder) holder;
                // Only positions 1 to 4 get TYPE_INFO, so no other position reaches this switch.
                switch (position) {
                    case 1:
                        infoHolder.titleText.setText(R.string.sex);
                        infoHolder.contentText.setText(userInfo.getParentSex().string(infoHolder.itemView.getContext()));
                        // The dialog is seeded from a fresh copy, not the adapter's copy, so a
                        // copy that was not refreshed does not preselect an old value.
                        infoHolder.itemView.setOnClickListener(v -> ModifySexDialogFragment.createAndShow(getSupportFragmentManager(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentSex()));
                        break;
                    case 2:
                        infoHolder.titleText.setText(R.string.birthday);
                        infoHolder.contentText.setText(BirthdayUtils.formatBirthday(userInfo.getParentBirthday()));
                        infoHolder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(v.getContext(), ModifyBirthdayActivity.class);
                            intent.putExtra("modify_key_user_type", UserType.User);
                            // As with sex, the default birthday comes from a fresh copy at click
                            // time.
                            intent.putExtra("modify_key_default_birthday", AppManager.getInstance().getUserController().getUserInfoCopy().getParentBirthday());
                            v.getContext().startActivity(intent);
                        });
                        break;
                    case 3:
                        infoHolder.titleText.setText(R.string.phone_number_or_email);
                        infoHolder.contentText.setText(userInfo.getParentPhone());
                        infoHolder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(v.getContext(), UserModifyPhoneActivity.class);
                            v.getContext().startActivity(intent);
                        });
                        break;
                    case 4:
                        infoHolder.titleText.setText(R.string.modify_password);
                        // Clearing the text stops a recycled holder from still showing another
                        // row's value.
                        infoHolder.contentText.setText(null);
                        infoHolder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(v.getContext(), UserModifyPwdByPwdActivity.class);
                            v.getContext().startActivity(intent);
                        });
                        break;
                }
            } else if (holder instanceof ButtonViewHolder) {
                ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
                buttonHolder.buttonText.setText(R.string.logout);
                // The message fills the confirm_do_something format with the logout string; cancel
                // only dismisses, and confirm dismisses before logging out.
                buttonHolder.buttonText.setOnClickListener(v ->
                        new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                                .setTitleRes(R.string.hint)
                                .setMessage(String.format(v.getContext().getString(R.string.confirm_do_something), v.getContext().getString(R.string.logout)))
                                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                    dialog.dismiss();
                                    logout();
                                })
                                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .show()
                );
            }
            // Skin is applied on every bind, so onSkinChanged() only needs notifyDataSetChanged()
            // to restyle all rows.
            holder.updateSkin();
        }

        @Override
        public int getItemCount() {
            // The count is fixed, so adding a row means changing this number, the positions in
            // getItemViewType() and the position switch together.
            return 7;
        }
    }

    /**
     * A new RequestTask is made for each logout, and the listener, which holds the activity and
     * the task, is attached before the task is passed on, so it is in place whenever the
     * controller reports on the task.
     */
    private void logout() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new LogoutRequestListener(UserInfoActivity.this, requestTask));
        AppManager.getInstance().getUserController().requestParentLogout(requestTask);
    }

    /**
     * Null until initView() runs; onSkinChanged() depends on it being set.
     */
    UserInfoAdapter adapter;

    /**
     * Created with the field and tied to this activity; the same instance is registered and
     * unregistered, which LocalBroadcastManager requires to match them up.
     */
    private BroadcastReceiver userInfoReceiver = new UserInfoBroadcastReceiver(UserInfoActivity.this);

    private void registerUserInfoReceiver() {
        // Only local broadcasts with this exact action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_USER_INFO");
        LocalBroadcastManager.getInstance(UserInfoActivity.this).registerReceiver(userInfoReceiver, intentFilter);
    }

    private void unregisterUserInfoReceiver() {
        LocalBroadcastManager.getInstance(UserInfoActivity.this).unregisterReceiver(userInfoReceiver);
    }

    private void initView() {
        setToolbarTitleRes(R.string.parent_info);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(UserInfoActivity.this));
        adapter = new UserInfoAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * This also runs when the fragment manager re-attaches a restored dialog, so a re-created sex
     * dialog gets its listener again and the choice still reaches modifySex().
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ModifySexDialogFragment) {
            ((ModifySexDialogFragment) fragment).setListener(sex -> modifySex(sex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        // Called once here so the skin is applied to the rows from the start, not only on a later
        // skin change.
        onSkinChanged();
        // Registered after the adapter exists, so anything the receiver triggers can reach the
        // list.
        registerUserInfoReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterUserInfoReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // adapter must already exist here; onCreate calls initView() before onSkinChanged(), and
        // reversing that order would throw a NullPointerException.
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares against a fresh copy, and when a request is needed, nickname and birthday are sent
     * unchanged because updateParentInfo takes all three fields.
     */
    private void modifySex(Sex sex) {
        ParentAccount userInfo = AppManager.getInstance().getUserController().getUserInfoCopy();
        // Example: the current sex is male and male is chosen, so nothing is sent; if female is
        // chosen, one request carries the existing nickname, female and the existing birthday.
        if (userInfo.getParentSex().equals(sex)) {
            return;
        }
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new ModifySexRequestListener(UserInfoActivity.this, requestTask));
        AppManager.getInstance().getUserController().updateParentInfo(requestTask, userInfo.getParentNickname(), sex, userInfo.getParentBirthday());
    }
}
