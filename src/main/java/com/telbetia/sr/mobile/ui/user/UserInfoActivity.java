package com.iflytek.hi_panda_parent.ui.user;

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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.user.UserInfo;
import com.iflytek.hi_panda_parent.controller.shared.Sex;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.ModifyBirthdayActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.ModifyIconActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.ModifyNameActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.NicknameType;
import com.iflytek.hi_panda_parent.ui.shared.modify.UserType;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ModifySexDialogFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.ButtonViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.IconAndNameViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.utility.DateFormatter;

public class UserInfoActivity extends BaseActivity {

    // Position 0: icon and name; 1-4: info rows; 5: spacer; 6: logout button
    class UserInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * Snapshot taken from the user controller; rows bind from it until loadUserInfo() is
         * called again.
         */
        private UserInfo userInfo;

        private UserInfoAdapter() {
            loadUserInfo();
        }

        private static final int TYPE_ICON_NAME = 3;
        private static final int TYPE_SPACE = 1;
        private static final int TYPE_BUTTON = 2;
        private static final int TYPE_INFO = 0;

        /**
         * Reloads the snapshot and rebinds every row. The constructor calls it, so the adapter
         * never binds with a null userInfo unless the controller itself returns null.
         */
        final void loadUserInfo() {
            userInfo = AppContext.getInstance().getUserController().getUserInfo();
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Row positions are fixed and must match getItemCount() (7) and the position switch in
            // onBindViewHolder; inserting a row means renumbering all three places.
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
                    // The spacer height comes from a dimension resource, so it scales with screen
                    // density.
                    return new SpaceViewHolder(parent, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_50));
                case TYPE_INFO:
                default:
                    return new InfoViewHolder(parent, R.layout.item_info_v2);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            if (holder instanceof IconAndNameViewHolder) {
                IconAndNameViewHolder iconHolder = (IconAndNameViewHolder) holder;
                Glide
                        .with(iconHolder.itemView)
                        .load(userInfo.getAvatarUrl())
                        .placeholder(AppContext.getInstance().getSkinController().getDrawable("ic_content_placeholder"))
                        .transform(new CircleCrop())
                        .into(iconHolder.icon);
                iconHolder.name.setText(userInfo.getNickname());
                iconHolder.icon.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), ModifyIconActivity.class);
                    intent.putExtra("modify_key_user_type", UserType.User);
                    v.getContext().startActivity(intent);
                });
                iconHolder.name.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), ModifyNameActivity.class);
                    intent.putExtra("modify_key_name_type", NicknameType.Nickname);
                    intent.putExtra("modify_key_user_type", UserType.User);
                    v.getContext().startActivity(intent);
                });
                // The edit icon opens the same nickname editor as tapping the name.
                iconHolder.editIcon.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), ModifyNameActivity.class);
                    intent.putExtra("modify_key_name_type", NicknameType.Nickname);
                    intent.putExtra("modify_key_user_type", UserType.User);
                    v.getContext().startActivity(intent);
                });
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder infoHolder = (InfoViewHolder) holder;
                switch (position) {
                    case 1:
                        infoHolder.title.setText(R.string.sex);
                        infoHolder.content.setText(userInfo.getSex().string(infoHolder.itemView.getContext()));
                        // The click reads the current sex from the user controller rather than the
                        // captured userInfo, so the dialog opens on the latest value even if the
                        // adapter has not been reloaded.
                        infoHolder.itemView.setOnClickListener(v -> ModifySexDialogFragment.show(getSupportFragmentManager(), AppContext.getInstance().getUserController().getUserInfo().getSex()));
                        break;
                    case 2:
                        infoHolder.title.setText(R.string.birthday);
                        infoHolder.content.setText(DateFormatter.formatDate(userInfo.getBirthday()));
                        infoHolder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(v.getContext(), ModifyBirthdayActivity.class);
                            intent.putExtra("modify_key_user_type", UserType.User);
                            // As with sex, the default birthday is read fresh at click time, not
                            // from the snapshot bound to this row.
                            intent.putExtra("modify_key_default_birthday", AppContext.getInstance().getUserController().getUserInfo().getBirthday());
                            v.getContext().startActivity(intent);
                        });
                        break;
                    case 3:
                        infoHolder.title.setText(R.string.phone_number_or_email);
                        infoHolder.content.setText(userInfo.getPhoneOrEmail());
                        infoHolder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(v.getContext(), UserModifyPhoneActivity.class);
                            v.getContext().startActivity(intent);
                        });
                        break;
                    case 4:
                        infoHolder.title.setText(R.string.modify_password);
                        // Clear the content explicitly, because a recycled holder may still carry
                        // text from another info row.
                        infoHolder.content.setText(null);
                        infoHolder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(v.getContext(), UserModifyPwdByPwdActivity.class);
                            v.getContext().startActivity(intent);
                        });
                        break;
                }
            } else if (holder instanceof ButtonViewHolder) {
                ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
                buttonHolder.buttonText.setText(R.string.logout);
                buttonHolder.buttonText.setOnClickListener(v ->
                        new PopDialog2.PopDialogBuilder(v.getContext())
                                .setTitle(R.string.hint)
                                .setMessage(String.format(v.getContext().getString(R.string.confirm_do_something), v.getContext().getString(R.string.logout)))
                                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                    // Dismiss before logging out so the dialog is closed before
                                    // the request starts.
                                    dialog.dismiss();
                                    logout();
                                })
                                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .show()
                );
            }
            // Skin is applied on every bind, so refreshStyle() only needs notifyDataSetChanged()
            // to restyle all rows.
            holder.applySkin();
        }

        @Override
        public int getItemCount() {
            // Fixed row count: icon/name, four info rows, spacer, logout button. Changing it
            // without updating getItemViewType leaves extra rows bound as blank info rows.
            return 7;
        }
    }

    private void logout() {
        RequestTask requestTask = new RequestTask();
        // The listener gets both the activity and the task, so the response is handled against
        // this screen.
        requestTask.listeners.add(new LogoutRequestListener(UserInfoActivity.this, requestTask));
        AppContext.getInstance().getUserController().logout(requestTask);
    }

    UserInfoAdapter adapter;

    /**
     * Created at field initialisation with this activity; it is registered only between onCreate
     * and onDestroy.
     */
    private BroadcastReceiver userInfoReceiver = new UserInfoBroadcastReceiver(UserInfoActivity.this);

    private void registerUserInfoReceiver() {
        // The action string must match the one used by whoever broadcasts user-info changes, or
        // this screen never refreshes.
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

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // The sex dialog's listener is set here, on attach, rather than when the dialog is shown.
        // A dialog recreated after a configuration change is attached again, so it gets a listener
        // pointing at the new activity.
        if (fragment instanceof ModifySexDialogFragment) {
            ((ModifySexDialogFragment) fragment).setListener(sex -> modifySex(sex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        refreshStyle();
        registerUserInfoReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister so the local broadcast manager drops its reference to the receiver, which
        // holds this activity.
        unregisterUserInfoReceiver();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // adapter must already exist here; onCreate calls initView() before refreshStyle(), and
        // reversing that order would throw a NullPointerException.
        adapter.notifyDataSetChanged();
    }

    private void modifySex(Sex sex) {
        UserInfo userInfo = AppContext.getInstance().getUserController().getUserInfo();
        // An unchanged choice sends no request, so picking the same sex makes no network call.
        if (userInfo.getSex().equals(sex)) {
            return;
        }
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new ModifySexRequestListener(UserInfoActivity.this, requestTask));
        // The update sends nickname and birthday too, taken from the current user info, so only
        // sex changes.
        AppContext.getInstance().getUserController().modifyUserInfo(requestTask, userInfo.getNickname(), sex, userInfo.getBirthday());
    }
}
