/*
 * Finds which phone contacts on the device are registered parents and lists them.
 * readPhoneContacts reads the contacts provider and normalises each number to 11 digits. It keeps
 * only numbers of the mobile pattern in phoneToName, and sends those numbers to the server. The
 * callback keeps each returned parent whose phone is in phoneToName and appends a FamilyContact to
 * contactList. The adapter holds that same list, so notifyDataSetChanged shows the new rows.
 * onCreate must call initViews before loadContacts and onSkinChanged, because those paths use
 * hintView, the adapter and listDecoration.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyContact;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FamilyContactsActivity extends BaseActivity {

    /**
     * Number of trailing digits kept from each contact number, and the length the mobile-number
     * pattern expects.
     */
    private static final int MAX_PHONE_DIGITS = 11;

    private TextView hintView;
    private RecyclerView contactsView;
    private RecyclerViewListDecoration listDecoration;

    /**
     * Keyed by normalised number; when two contacts share a number the later row's name replaces
     * the earlier one. The server callback reads it to recover the local name.
     */
    private Map<String, String> phoneToName = new HashMap<>();
    /**
     * This same list instance is handed to the adapter in initViews, so rows appended here appear
     * after notifyDataSetChanged.
     */
    private ArrayList<FamilyContact> contactList = new ArrayList<>();

    /**
     * Returns null when the provider query gives no cursor, otherwise the distinct normalised
     * numbers that matched the pattern. The query needs the READ_CONTACTS permission.
     */
    private ArrayList<String> readPhoneContacts(){
        ContentResolver contentResolver = getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if(cursor == null) {
            return null;
        } 

        ArrayList<String> phoneContacts = new ArrayList<>();
        while(cursor.moveToNext()) {
            String phoneName;
            String phoneNumber;
            // A missing column gives index -1, and getString may throw on it; such rows are
            // skipped along with rows that lack a name or number.
            try {
                phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if(phoneName == null || phoneNumber == null) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }

            
            // Strips every non-digit, then keeps the last 11; "+12 345-6789-0123" becomes
            // "12345678901 23" without spaces, 13 digits, and then "34567890123".
            phoneNumber = phoneNumber.replaceAll("[^\\d]+", "");
            if(phoneNumber.length() > MAX_PHONE_DIGITS) {
                phoneNumber = phoneNumber.substring(phoneNumber.length() - MAX_PHONE_DIGITS);
            }

            
            // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9; other
            // numbers are never sent to the server.
            if(phoneNumber.matches("^[1][3-9]\\d{9}$")) {
                phoneToName.put(phoneNumber, phoneName);
            }
        }

        // Taken from the map keys, so each number is sent once even if several contacts share it.
        phoneContacts.addAll(phoneToName.keySet());

        cursor.close();
        return phoneContacts;
    }

    private void loadContacts() {
        ArrayList<String> phoneContacts = readPhoneContacts();
        // With no usable numbers no request is made, and the hint keeps its layout text.
        if(phoneContacts == null || phoneContacts.isEmpty()) {
            return;
        }

        queryRegisteredContacts(phoneContacts);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.contacts);

        hintView = findViewById(R.id.tv_hint);

        contactsView = findViewById(R.id.rv_contacts_content);
        contactsView.setLayoutManager(new LinearLayoutManager(this));
        FamilyContactsAdapter adapter = new FamilyContactsAdapter(FamilyContactsActivity.this);
        adapter.setContacts(contactList);
        contactsView.setAdapter(adapter);

        // The decoration is kept so onSkinChanged can restyle it.
        listDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true);
        contactsView.addItemDecoration(listDecoration);
    }

    private void queryRegisteredContacts(ArrayList<String> phones) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The callback runs on state changes. While the request is in progress it shows
                // loading, and once finished a retryCount of 0 means success. Any other value is
                // shown as an error code in a dialog.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // The parent list is read from the request extras under "parent_info_list"
                        // with an unchecked cast.
                        ArrayList<FamilyParent> familyParents = (ArrayList<FamilyParent>) apiRequest.extras.get("parent_info_list");
                        for (FamilyParent parent : familyParents) {
                            // Parents are matched by exact string against the normalised keys, so
                            // a server phone in any other format is not listed.
                            if(phoneToName.containsKey(parent.getPhone())) {
                                FamilyContact contact = new FamilyContact();
                                contact.setNickName(phoneToName.get(parent.getPhone()));
                                contact.setUserInfo(parent);
                                contactList.add(contact);
                            }
                        }

                        if(contactList.isEmpty()) {
                            hintView.setText(getString(R.string.no_contacts_use_obsalin));
                        } else {
                            // The hint reports the match count, for example 3 when three returned
                            // parents were in the address book.
                            hintView.setText(String.format(getString(R.string.some_contacts_use_obsalin), contactList.size()));
                        }

                        contactsView.getAdapter().notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(FamilyContactsActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // The callback is bound before the request is sent, so its first state change is observed.
        AppManager.getInstance().getUserController().requestQueryParentList(apiRequest, phones);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_contacts);

        initViews();
        loadContacts();

        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
        ViewStyles.loadBackgroundImage(FamilyContactsActivity.this, findViewById(R.id.window_bg), "bg_main");

        ViewStyles.setTextColorAndSize(hintView, "text_size_section_2", "text_color_section_3");
        ViewStyles.setSimpleBackground(hintView, "color_cell_1");

        // Rebinding every row makes each holder call updateSkin with the new skin.
        contactsView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
