/*
 * Shows the contacts chosen on the previous screen, received as the "device_contact_list" extra,
 * and lets each one be edited. On submit it checks every entry and sends all of them to the device
 * controller in one request. Checking stops at the first contact that breaks a rule and shows a
 * toast with that contact's name tinted. Only when no contact fails is a RequestTask created with
 * an ImportCallback listener and passed to addContacts. Edits come back through onActivityResult
 * with code 10012 and are copied into the matching entry in place.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.model.DeviceContact;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

public class DeviceContactBatchImportSelectedActivity extends BaseActivity {
    /**
     * Null if the starting intent carried no list; getItemCount and submit treat null as empty.
     */
    private ArrayList<DeviceContact> selectedContacts;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contact_batch_import_selected);
        initView();
        // The list is loaded after the adapter is attached, and the notify in refreshStyle then
        // shows the rows.
        loadSelectedContacts();
        refreshStyle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10012:
                if (resultCode == RESULT_OK) {
                    DeviceContact contact = data.getParcelableExtra("device_contact");
                    // Only the first entry equal to the returned contact is updated, and it is
                    // changed in place.
                    for (DeviceContact c : selectedContacts) {
                        if (c.equals(contact)) {
                            c.setName(contact.getName());
                            c.setPhoneNumbers(contact.getPhoneNumbers());
                            break;
                        }
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initView() {
        setToolbarTitleRes(R.string.add_contacts);

        // The toolbar's confirm action is bound to BackHandler for this activity.
        setToolbarConfirmButton(new BackHandler(DeviceContactBatchImportSelectedActivity.this));

        recyclerView = findViewById(R.id.rv_contacts);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setAdapter(new SelectedContactAdapter());
    }

    private void loadSelectedContacts() {
        Intent intent = getIntent();
        selectedContacts = intent.getParcelableArrayListExtra("device_contact_list");
    }

    final void submit() {
        if (selectedContacts == null || selectedContacts.size() == 0) {
            ToastUtil.showToast(this, getString(R.string.plz_select_contact));
            return;
        }
        String errorMsg = "";
        // name and phone are declared outside the loop, so after the break they still hold the
        // failing contact's values, which are used for the tint length below.
        String name = "";
        String phone = "";
        //检测给所有联系人姓名和手机号码是否满足长度要求和正确规则，只要有一个不符合规则，就报错不能上传；
        for (DeviceContact contact : selectedContacts) {
            name = contact.getName();
            phone = contact.getPrimaryPhoneNumber();
            // Checks for each contact run in this order: empty name, name longer than 16, name
            // format, phone shorter than 2, phone longer than 20, phone format. Only the first
            // failing check sets errorMsg.
            if (null == name || name.equals("")) {
                errorMsg = getString(R.string.error_contact_name_not_null, name);
            } else if (name.length() > 16) {
                errorMsg = getString(R.string.error_contact_name_too_long, name, 16);
            } else if (!name.matches("[\u4e00-\u9fa5]+$")) {
                errorMsg = getString(R.string.error_contact_name_format, name);
            } else if (phone.length() < 2) {
                errorMsg = getString(R.string.error_contact_phone_too_short, name, 2);
            } else if (phone.length() > 20) {
                errorMsg = getString(R.string.error_contact_phone_too_long, name, 20);
            } else if (!phone.matches("[\\+]?([0-9]+$)")) {
                errorMsg = getString(R.string.error_contact_phone_format, name);
            }

            // Breaking here keeps name pointing at the contact that failed.
            if (!TextUtils.isEmpty(errorMsg)) {
                break;
            }
        }
        //只有满足所有联系人姓名和手机号码都符合规则，才能网络请求上传给设备；
        if (TextUtils.isEmpty(errorMsg)) {
            RequestTask task = new RequestTask();
            // The listener is registered before the task is handed to addContacts.
            task.listeners.add(new ImportCallback(DeviceContactBatchImportSelectedActivity.this, task));
            AppContext.getInstance().getDeviceController().addContacts(task, selectedContacts);
        } else {
            SpannableString spannableString = new SpannableString(errorMsg);
            // An empty name is reported with name.length() of 0, so nothing is tinted. A null name
            // is treated the same way.
            spannableString.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_label_1")),
                    0, name == null ? 0 : name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ToastUtil.showToast(this, spannableString);
        }
    }

    class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.SelectedContactViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull SelectedContactViewHolder holder, int position) {
            holder.getDialog2();
            final DeviceContact contact = selectedContacts.get(position);
            holder.nameView.setText(contact.getName());
            // Shows the primary number, followed by ",..." when the contact has more than one
            // number.
            holder.phoneView.setText(contact.hasMultiplePhoneNumbers() ? contact.getPrimaryPhoneNumber() + "," + "..." : contact.getPrimaryPhoneNumber());

            // Opens the edit screen for this contact; the result returns to onActivityResult with
            // code 10012.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(DeviceContactBatchImportSelectedActivity.this, DeviceContactAddPhoneNumberActivity.class);
                intent.putExtra("device_contact", contact);
                startActivityForResult(intent, 10012);
            });
        }

        @Override
        public int getItemCount() {
            return selectedContacts == null ? 0 : selectedContacts.size();
        }

        @NonNull
        @Override
        public SelectedContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectedContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_contact_batach_import_selected, parent, false));
        }

        class SelectedContactViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView nameView;
            private final TextView phoneView;
            private final ImageView arrowView;

            public SelectedContactViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_item_name);
                phoneView = itemView.findViewById(R.id.tv_item_phone);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextStyle(nameView, "text_size_cell_3", "text_color_cell_3");
                SkinUtils.setTextStyle(phoneView, "text_size_cell_5", "text_color_cell_2");
                SkinUtils.setImage(context, arrowView, "ic_right_arrow");
            }
        }
    }
}
