/*
 * Shows the contacts passed from the selection screen, lets each one be edited, and sends them to
 * the device. The toolbar action checks every contact in list order and stops at the first failure
 * with a dialog that highlights the name. If all pass, it binds a BaseApiRequest to this activity
 * with a PendingTask and then hands the request to addContacts. The task shows a spinner while the
 * request state is Getting; when it finishes, it either returns to DeviceContactsActivity or shows
 * an error dialog chosen by retryCount. Edits come back through onActivityResult and change the
 * shared list in place.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.contacts.Contact;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

import app.constants2.ErrorMessages;

public class DeviceContactBatchImportSelectedActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Read from the "device_contact_list" extra; it stays null if the extra is absent, which
     * getItemCount and submitContacts both allow for.
     */
    private ArrayList<Contact> contacts;

    private void readContactsFromIntent() {
        contacts = getIntent().getParcelableArrayListExtra("device_contact_list");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.add_contacts);
        setToolbarEndDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContacts();
            }
        });

        //Add recyclerview to the ui
        recyclerView = findViewById(R.id.rv_contacts);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false, true));
        recyclerView.setAdapter(new SelectedContactAdapter());
    }


    /**
     * For each contact the name must be non-empty, at most 16 characters and only CJK ideographs,
     * and the primary number must be 2 to 20 characters made of an optional '+' and digits; the
     * first rule broken sets the prompt.
     */
    private void submitContacts() {
        if (this.contacts == null || this.contacts.size() == 0) {
            DialogUtil.showMessage(this, getString(R.string.plz_select_contact));
            return;
        }

        // Declared outside the loop, but since a non-empty prompt returns at once, it is still
        // empty when each later contact is checked.
        String promptStr = "";

        for (Contact contact : contacts) {
            String contactName = contact.getName();
            String phoneNumber = contact.getPrimaryPhone();

            if(contactName == null || contactName.equals("")){
                promptStr = getString(R.string.error_contact_name_not_null, contactName);
                //Must not allow empty
            } else if (contactName.length() > 16)
                //Input limit 16 characters
            {
                promptStr = getString(R.string.error_contact_name_too_long, contactName, 16);
                //The contact name is too long to exceed the limit
            } else if(!contactName.matches("[\u4e00-\u9fa5]+$")){
                promptStr = getString(R.string.error_contact_name_format, contactName);
                //Only support Chinese
            }else if (phoneNumber.length() < 2) {
                //The phone number length cannot be less than 2
                promptStr = getString(R.string.error_contact_phone_too_short, contactName, 2);
            } else if (phoneNumber.length() > 20) {
                promptStr = getString(R.string.error_contact_phone_too_long, contactName, 20);
                //The phone number length exceeds the limit
            } else if (!phoneNumber.matches("[\\+]?([0-9]+$)")) {
                promptStr = getString(R.string.error_contact_phone_format, contactName);
                //Only digits with an optional leading '+' are supported
            }

            if (!TextUtils.isEmpty(promptStr)) {
                SpannableString errMsg = new SpannableString(promptStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_1"));
                // A null name gives an empty span, and the highlight covers the name only while
                // the error string begins with it.
                errMsg.setSpan(foregroundColorSpan, 0, contactName == null ? 0 : contactName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                DialogUtil.showMessage(this, errMsg);
                return;
            }
        }

        //add contacts to the device
        BaseApiRequest apiRequest = new BaseApiRequest();
        // The task is bound before the request is handed to addContacts, and doWork then runs as
        // the request state changes.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // retryCount is read as the result code: 0 means success,
                    // CODE_CONTACT_SAME_NAME shows the name from the response, and any other value
                    // shows the hint dialog for that code.
                    if (apiRequest.retryCount == 0) {
                        Intent intent = new Intent(DeviceContactBatchImportSelectedActivity.this, DeviceContactsActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing DeviceContactsActivity in the
                        // task is brought forward and receives the intent, and the activities
                        // above it, including this one, are finished.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if (apiRequest.retryCount == ErrorMessages.CODE_CONTACT_SAME_NAME) {
                        // The conflicting name comes from the response extras and is highlighted
                        // the same way as in the local duplicate check.
                        String existNameStr = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        String promptStr = getString(R.string.something_format_error, existNameStr + getString(R.string.contact_list_name)) + "，" + getString(R.string.device_contact_same_name);
                        SpannableString errMsg = new SpannableString(promptStr);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_1"));
                        errMsg.setSpan(foregroundColorSpan, 0, existNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        DialogUtil.showTextDialog(DeviceContactBatchImportSelectedActivity.this, apiRequest.retryCount, errMsg);
                    } else {
                        DialogUtil.showHintDialog(DeviceContactBatchImportSelectedActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().addContacts(apiRequest, this.contacts);
    }

    private static final int REQ_CODE_MODIFY = 10012;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Copies the edited name and phones onto the matching element found with equals, so row
        // positions stay the same; no match leaves the list unchanged.
        if (requestCode == REQ_CODE_MODIFY && resultCode == RESULT_OK) {
            Contact newContact = data.getParcelableExtra("device_contact");
            for (Contact contact : contacts) {
                if (contact.equals(newContact)) {
                    contact.setName(newContact.getName());
                    contact.setPhoneList(newContact.getPhoneList());
                    break;
                }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_contact_batch_import_selected);
        // Views are set up before the extra is read, and the onSkinChanged refresh then shows the
        // rows.
        initViews();
        readContactsFromIntent();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * A read-only list with no check state; tapping a row opens the edit screen for that contact.
     */
    private class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.SelectedContactViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull SelectedContactViewHolder holder, int position) {
            holder.updateSkin();
            Contact contact = contacts.get(position);

            holder.nameView.setText(contact.getName());

            String phoneNumDesc;
            if (contact.hasMultiplePhones()) {
                phoneNumDesc = contact.getPrimaryPhone() + ",...";
            } else {
                phoneNumDesc = contact.getPrimaryPhone();
            }
            holder.phoneView.setText(phoneNumDesc);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DeviceContactInputEditActivity.class);
                    intent.putExtra("device_contact", contact);
                    startActivityForResult(intent, REQ_CODE_MODIFY);
                }
            });
        }

        @NonNull
        @Override
        public SelectedContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_device_contact_batach_import_selected, parent, false);
            return new SelectedContactViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return contacts == null ? 0 : contacts.size();
        }

        class SelectedContactViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView nameView;
            private final TextView phoneView;
            private final ImageView arrowView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(nameView, "text_size_cell_3", "text_color_cell_3");
                ViewStyles.setTextColorAndSize(phoneView, "text_size_cell_5", "text_color_cell_2");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
            }

            public SelectedContactViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_item_name);
                phoneView = itemView.findViewById(R.id.tv_item_phone);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }
        }
    }
}
