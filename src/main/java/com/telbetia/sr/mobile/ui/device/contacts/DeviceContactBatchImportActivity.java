/*
 * Lets the user pick device phone contacts for a batch import and passes the picked ones to the
 * next screen. On create, the view is built first and the contacts are then read from the device's
 * phone-number data, sorted by the sort_key column, with each row becoming one Contact holding a
 * single cleaned-up number. The adapter keeps a checked flag for each contact: tapping the
 * checkbox toggles it, and tapping the row opens an edit screen whose result is copied back into
 * the shared contacts list. The toolbar action checks the selection count and that names are
 * unique, then starts DeviceContactBatchImportSelectedActivity with the checked contacts as a
 * parcelable list extra.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.telbetia.sr.mobile.controller.device.contacts.PhoneNumber;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.constants2.ErrorMessages;

public class DeviceContactBatchImportActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Shared by the activity and its adapter, which reads it directly; null when the provider
     * query returns no cursor, and edits from onActivityResult change its elements in place.
     */
    private ArrayList<Contact> contacts;

    /**
     * Queries the phone-number table rather than the contacts table, so a person with several
     * numbers gives several rows and one Contact per row, in sort_key order.
     */
    private ArrayList<Contact> loadDeviceContacts() {
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "sort_key");

        // A null cursor leaves contacts null; getItemCount then reports zero, and getCheckedContacts
        // returns an empty list.
        if (cursor == null)
            return null;

        ArrayList<Contact> contacts = new ArrayList<>();

        while (cursor.moveToNext()) {
            String nameStr;
            String phoneStr;
            // If looking up or reading either column throws, only that row is skipped and the loop
            // moves on.
            try {
                int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                nameStr = cursor.getString(nameColumnIndex);
                phoneStr = cursor.getString(numberColumnIndex);
            } catch (Exception e) {
                continue;
            }

            // A row is dropped only when both values are empty; if just one is missing, it is kept
            // with an empty string in its place.
            if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(phoneStr)) {
                continue;
            }

            if (nameStr == null) nameStr = "";
            if (phoneStr == null) phoneStr = "";

            // Keep only digits, preserving a leading '+'
            boolean isPlusStart = phoneStr.length() > 0 && phoneStr.charAt(0) == '+';
            // Every run of non-digits is removed, and a leading '+' is put back, so "+12 (34)
            // 56-78" becomes "+12345678" and "(34) 56" becomes "3456".
            phoneStr = phoneStr.replaceAll("[^\\d]+", "");
            if (isPlusStart) {
                phoneStr = "+" + phoneStr;
            }

            // Each Contact starts with a fresh phone list, with the cleaned number at index 0 and
            // index 0 marked as the default, so getPrimaryPhone in the adapter shows it.
            ArrayList<PhoneNumber> phoneList = new ArrayList<>();
            Contact contact = new Contact(nameStr, phoneList);
            contact.setPhone(0, phoneStr);
            contact.setDefaultPhone(0);
            contacts.add(contact);
        }

        cursor.close();

        return contacts;
    }

    /**
     * Checks run in this order and stop at the first failure: nothing checked gives a message,
     * more than 32 checked gives the length-limit hint, and the first repeated name gives the
     * same-name dialog.
     */
    private void submitContacts() {
        ContactSelectAdapter contactSelectAdapter = (ContactSelectAdapter)recyclerView.getAdapter();
        ArrayList<Contact> checkedContacts = contactSelectAdapter.getCheckedContacts();

        if(checkedContacts.size() == 0){
            DialogUtil.showMessage(this, getString(R.string.plz_select_contact));
            return;
        }

        if(checkedContacts.size() > 32){
            DialogUtil.showHintDialog(this, ErrorMessages.CODE_CONTACT_LENGTH_LIMIT);
            return;
        }

        // Names are compared exactly through the set, so checking "Ann", "Bob" and "Ann" stops at
        // the third, and the dialog names "Ann".
        HashSet<String> nameSet = new HashSet<>();
        for(Contact contact : checkedContacts){
            if(!nameSet.add(contact.getName())){
                String promptStr = getString(R.string.something_format_error, contact.getName() + getString(R.string.contact_list_name)) +"，"+ getString(R.string.device_contact_same_name);
                SpannableString errMsg = new SpannableString(promptStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_1"));
                // Only characters 0 up to the name's length are coloured, which lands on the name
                // while the something_format_error text begins with its argument.
                errMsg.setSpan(foregroundColorSpan, 0, contact.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                DialogUtil.showTextDialog(this, ErrorMessages.CODE_CONTACT_SAME_NAME, errMsg);
                return;
            }
        }

        Intent intent = new Intent(this, DeviceContactBatchImportSelectedActivity.class);
        intent.putParcelableArrayListExtra("device_contact_list", checkedContacts);
        startActivity(intent);
    }

    private class ContactSelectAdapter extends RecyclerView.Adapter<ContactSelectAdapter.ContactSelectViewHolder> {

        /**
         * Keyed by Contact, so a lookup depends on Contact's equals and hashCode; a missing entry
         * counts as unchecked.
         */
        private HashMap<Contact, Boolean> checkedMap = new HashMap<>();

        private boolean isChecked(Contact contact) {
            Boolean isChecked = checkedMap.get(contact);
            return Boolean.TRUE.equals(isChecked);
        }

        @NonNull
        ArrayList<Contact> getCheckedContacts() {
            ArrayList<Contact> selectedContactList = new ArrayList<>();
            if (contacts == null) {
                return selectedContactList;
            }
            for (Contact contact : contacts) {
                boolean isChecked = isChecked(contact);
                if (isChecked) {
                    selectedContactList.add(contact);
                }
            }

            return selectedContactList;
        }

        @Override
        public void onBindViewHolder(@NonNull ContactSelectViewHolder holder, int position) {
            // The skin is applied before binding so that a recycled holder picks up the current
            // colours.
            holder.updateSkin();

            Contact contact = contacts.get(position);

            holder.nameView.setText(contact.getName());

            String phoneNumDesc;
            // A contact with more than one number shows its primary number followed by ",...", for
            // example "12345,...".
            if(contact.hasMultiplePhones()) {
                phoneNumDesc = contact.getPrimaryPhone() + ",..." ;
            }
            else {
                phoneNumDesc = contact.getPrimaryPhone();
            }
            holder.phoneView.setText(phoneNumDesc);

            // The selected state picks between the unselected and selected checkbox drawables set
            // up in the holder's onSkinChanged.
            holder.iconView.setSelected(isChecked(contact));
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag and redraws the row at the holder's current adapter
                    // position, read at click time rather than the position captured at bind.
                    checkedMap.put(contact, !isChecked(contact));
                    ContactSelectAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edited contact comes back through onActivityResult under
                    // REQ_CODE_MODIFY.
                    Intent intent = new Intent(v.getContext(), DeviceContactInputEditActivity.class);
                    intent.putExtra("device_contact", contact);
                    startActivityForResult(intent, REQ_CODE_MODIFY);
                }
            });
        }

        @NonNull
        @Override
        public ContactSelectAdapter.ContactSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_device_contact_batach_import_selectable, parent, false);
            return new ContactSelectViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return contacts == null ? 0 : contacts.size();
        }

        class ContactSelectViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final TextView phoneView;
            private final ImageView arrowView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setSelectedBackground(context, iconView, "ic_checkbox_unselect", "ic_multiple_select");
                ViewStyles.setTextColorAndSize(nameView, "text_size_cell_3", "text_color_cell_3");
                ViewStyles.setTextColorAndSize(phoneView, "text_size_cell_5", "text_color_cell_2");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
            }

            public ContactSelectViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                phoneView = itemView.findViewById(R.id.tv_item_phone);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }
        }

    }

    private void initContacts() {
        contacts = loadDeviceContacts();
    }

    /**
     * The toolbar end button runs submitContacts, and the adapter is attached before contacts are
     * loaded, which getItemCount allows for by treating a null list as zero rows.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.contacts_add);
        setToolbarEndDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContacts();
            }
        });

        recyclerView = findViewById(R.id.rv_contacts);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false, true));
        recyclerView.setAdapter(new ContactSelectAdapter());
    }

    /**
     * Both screens use this same value; each activity receives only the results of the edit
     * screens it started.
     */
    private static final int REQ_CODE_MODIFY = 10012;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The match is found with equals, and its name and phone list are overwritten in place, so
        // list order and row positions do not change; if nothing matches, the list is left as it
        // was.
        if (requestCode == REQ_CODE_MODIFY && resultCode == RESULT_OK) {
            Contact newContact = data.getParcelableExtra("device_contact");
            for(Contact contact : contacts) {
                if(contact.equals(newContact)) {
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

        setContentView(R.layout.activity_device_contact_batch_import);
        // Views come first, then contacts, then onSkinChanged, whose adapter refresh makes the
        // loaded rows appear.
        initViews();
        initContacts();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // A full refresh makes every visible holder run updateSkin again.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

}
