/*
 * Lists the phone's contacts from the system contacts provider, lets the user tick entries or open
 * one for editing, and forwards the ticked set to the selected-contacts screen. onCreate sets up
 * the RecyclerView and adapter before reading the contacts, so the list shows no rows until
 * refreshStyle notifies the adapter. The adapter reads the activity's contacts list directly and
 * keeps tick state in its own map keyed by contact. submit asks the adapter for the ticked entries
 * in list order. Edits come back through onActivityResult with request code 10012 and are copied
 * into the matching entry.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.model.DeviceContact;
import com.iflytek.hi_panda_parent.controller.device.model.PhoneNumber;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DeviceContactBatchImportActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Null when the contacts query returns no cursor; getItemCount and getCheckedContacts treat
     * null as an empty list.
     */
    private ArrayList<DeviceContact> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contact_batch_import);
        initView();
        // Runs after initView, so the adapter already exists; the notify in refreshStyle on the
        // next line is what makes the loaded rows appear.
        loadContacts();
        refreshStyle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 10012 is the request code used when a row is tapped in onBindViewHolder.
            case 10012:
                if (resultCode == RESULT_OK) {
                    DeviceContact contact = data.getParcelableExtra("device_contact");
                    // The first entry equal to the returned contact is updated in place, so the
                    // list keeps its own object rather than the returned copy.
                    for (DeviceContact c : contacts) {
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
        setToolbarTitleRes(R.string.contacts_add);
        setToolbarConfirmButton(new AddContactHandler(DeviceContactBatchImportActivity.this));

        recyclerView = findViewById(R.id.rv_contacts);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setAdapter(new ContactAdapter());
    }

    private void loadContacts() {
        contacts = readPhoneContacts();
    }

    private ArrayList<DeviceContact> readPhoneContacts() {
        // Queries phone data rows sorted by the primary sort key, so a person with several numbers
        // produces several rows and therefore several separate entries.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if (cursor == null) {
            return null;
        }
        ArrayList<DeviceContact> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name;
            String num;
            // Any row whose name or number column cannot be read is skipped instead of ending the
            // whole read.
            try {
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                name = cursor.getString(nameIndex);
            } catch (Exception e) {
                continue;
            }
            // Normalizes the number: null becomes empty, every non-digit character is stripped,
            // and a leading plus is put back. For example "+1 (23) 4-5" gives isGlobal true and
            // digits "12345", so the result is "+12345"; "(23) 4" gives "234".
            num = num == null ? "" : num;
            boolean isGlobal = num.startsWith("+");
            num = num.replaceAll("[^\\d]+", "");
            num = isGlobal ? "+" + num : num;
            // A null num was already replaced above, so only a null name is actually replaced here.
            name = name == null ? "" : name;
            num = num == null ? "" : num;
            // Each entry starts with one number at index 0, which is also marked as the primary
            // number.
            DeviceContact contact = new DeviceContact(name, new ArrayList<PhoneNumber>());
            contact.setPhoneNumber(0, num);
            contact.setPrimaryPhoneIndex(0);
            list.add(contact);
        }
        cursor.close();
        return list;
    }

    /**
     * Rejects an empty selection, more than 32 ticked entries, or two ticked entries with the same
     * name, each with a toast; otherwise it opens the selected-contacts screen with the ticked
     * list.
     */
    final void submit() {
        final ContactAdapter adapter = (ContactAdapter) recyclerView.getAdapter();
        ArrayList<DeviceContact> list = adapter.getCheckedContacts();
        if (list.size() == 0) {
            ToastUtil.showToast(this, getString(R.string.plz_select_contact));
            return;
        }
        // 32 ticked entries are accepted; 33 or more are refused.
        if (list.size() > 32) {
            ToastUtil.showErrorToast(this, -90009);
            return;
        }
        // 联系人同名检查
        HashSet<String> set = new HashSet<>();
        for (DeviceContact contact : list) {
            // HashSet.add returns false on a repeated name. If two ticked contacts are both named
            // "A", the first add succeeds, the second fails, the error names "A", and submit stops
            // without opening the next screen.
            if (!set.add(contact.getName())) {
                String s = getString(R.string.something_format_error, contact.getName() + getString(R.string.contact_list_name))
                        + "，" + getString(R.string.device_contact_same_name);
                SpannableString spannableString = new SpannableString(s);
                // Tints the first contact.getName().length() characters of the message.
                spannableString.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_label_1")),
                        0, contact.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ToastUtil.showErrorToast(this, -90008, spannableString);
                return;
            }
        }
        Intent intent = new Intent(this, DeviceContactBatchImportSelectedActivity.class);
        // The extra key must match the one read in
        // DeviceContactBatchImportSelectedActivity.loadSelectedContacts.
        intent.putParcelableArrayListExtra("device_contact_list", list);
        startActivity(intent);
    }

    /**
     * Rows follow the order of the activity's contacts list. checkedMap holds tick state per
     * contact, and a contact missing from the map counts as unticked.
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

        HashMap<DeviceContact, Boolean> checkedMap = new HashMap<>();

        @Override
        public int getItemCount() {
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_contact_batach_import_selectable, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            holder.getDialog2();
            final DeviceContact contact = contacts.get(position);

            holder.nameView.setText(contact.getName());
            // Shows the primary number, followed by ",..." when the contact has more than one
            // number.
            holder.phoneView.setText(contact.hasMultiplePhoneNumbers() ? contact.getPrimaryPhoneNumber() + "," + "..." : contact.getPrimaryPhoneNumber());

            // Setting the selected state on every bind restores the right tick when a recycled
            // view is reused for another contact.
            holder.checkIcon.setSelected(isChecked(contact));
            holder.checkIcon.setOnClickListener(v -> {
                // The first tap on a contact not yet in the map ticks it (true); after that, each
                // tap inverts the stored value.
                boolean value = !checkedMap.containsKey(contact) ? true : !checkedMap.get(contact);
                checkedMap.put(contact, value);
                holder.checkIcon.setSelected(value);
            });

            // Tapping the row itself, not the checkbox, opens the edit screen, whose result
            // returns to onActivityResult with code 10012.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(DeviceContactBatchImportActivity.this, DeviceContactAddPhoneNumberActivity.class);
                intent.putExtra("device_contact", contact);
                startActivityForResult(intent, 10012);
            });
        }

        /**
         * Both a missing entry and a stored false mean unticked.
         */
        final boolean isChecked(DeviceContact contact) {
            Boolean value = checkedMap.get(contact);
            return value != null && value;
        }

        /**
         * Returns the ticked contacts in list order, or an empty list when contacts is null.
         */
        ArrayList<DeviceContact> getCheckedContacts() {
            ArrayList<DeviceContact> list = new ArrayList<>();
            if (contacts == null) {
                return list;
            }
            for (DeviceContact c : contacts) {
                if (isChecked(c)) {
                    list.add(c);
                }
            }
            return list;
        }

        class ContactViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView checkIcon;
            private final TextView nameView;
            private final TextView phoneView;
            private final ImageView arrowView;

            public ContactViewHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                phoneView = itemView.findViewById(R.id.tv_item_phone);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setSelectableImage(context, checkIcon, "ic_checkbox_unselect", "ic_multiple_select");
                SkinUtils.setTextStyle(nameView, "text_size_cell_3", "text_color_cell_3");
                SkinUtils.setTextStyle(phoneView, "text_size_cell_5", "text_color_cell_2");
                SkinUtils.setImage(context, arrowView, "ic_right_arrow");
            }
        }
    }
}
