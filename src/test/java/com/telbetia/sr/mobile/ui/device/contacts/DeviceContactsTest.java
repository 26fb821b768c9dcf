/*
 * Drives the device contacts screens through the app's own views under Robolectric, then checks
 * what the server in flow.server holds for the current device. Each test starts home with its own
 * phone number through openContacts, acts on the list, form, detail or number screen, waits for
 * the screen to finish and the list to update, and reads the server state through flowState.
 * Contacts are read back under key "1604" and the device's phone number under "1603". The shared
 * helpers open the list and add one fixed contact, so each test begins from a single known contact
 * or from none.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceFunctions;

/** The device's contacts, from the device page's "Contacts" item. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactsTest {
    /**
     * A new AppFlow for every test, built in start and closed in stop; every helper and server
     * read goes through it.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * Opens the list with the default phone number, which only aNewContactIsListed uses; the other
     * tests pass their own number.
     */
    private DeviceContactsActivity openContacts() throws Exception {
        return openContacts("13826000001");
    }

    /**
     * Waits until reveal finds "Contacts" on the home window so the device page has shown its
     * items before the click, then returns the screen that flow.open reports once it has started.
     */
    private DeviceContactsActivity openContacts(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1201");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Contacts") != null);
        clickText(main, "Contacts");
        return flow.open(DeviceContactsActivity.class);
    }

    /** Add → "New contact" → name and number → Confirm: the device keeps it and the list shows it. */
    @Test
    public void aNewContactIsListed() throws Exception {
        DeviceContactsActivity contacts = openContacts();
        addContact(contacts);
        // The current device id is the one homeWithDevice set up inside openContacts, so it must
        // be read after the list is open.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // String.valueOf turns a missing (null) state into the text "null", so an absent key fails
        // the assertion instead of throwing.
        assertTrue(String.valueOf(flowState(deviceId, "1604")).contains("13800138002"));
    }

    /**
     * A contact just added → its detail: a new name is saved, also when the device's list comes back
     * while the detail is open; delete → confirm takes it off the device and the list.
     */
    @Test
    public void aContactIsEditedThenDeleted() throws Exception {
        DeviceContactsActivity contacts = openContacts("13826000002");
        addContact(contacts);
        clickText(contacts, "奶奶");
        DeviceContactDetailActivity detail = flow.open(DeviceContactDetailActivity.class);
        type(detail, R.id.et_name, "爷爷");
        // a moment over the name: what the device reports of its new list reaches the app
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppFlow.idle();
        }
        // tv_toolbar_end is the save action on the detail screen, as it is Confirm on the
        // new-contact form.
        click(detail.findViewById(R.id.tv_toolbar_end));
        await("detail closed", detail::isFinishing);
        await("new name listed", () -> reveal(contacts.getWindow().getDecorView(), "爷爷") != null);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        assertTrue(String.valueOf(flowState(deviceId, "1604")).contains("爷爷"));

        clickText(contacts, "爷爷");
        DeviceContactDetailActivity again = flow.open(DeviceContactDetailActivity.class);
        click(again.findViewById(R.id.tv_delete));
        clickInDialog(again.getString(R.string.confirm));
        await("detail closed", again::isFinishing);
        await("contact gone", () -> reveal(contacts.getWindow().getDecorView(), "爷爷") == null);
        // Once the only contact is deleted, the stored list is an empty JSON array, which
        // String.valueOf renders as "[]".
        assertEquals("[]", String.valueOf(flowState(deviceId, "1604")));
    }

    /** The device takes only Chinese contact names: a Latin name is refused on the phone, and nothing reaches the device. */
    @Test
    public void aLatinNameIsRefused() throws Exception {
        DeviceContactsActivity contacts = openContacts("13826000003");
        click(contacts.findViewById(R.id.btn_add_contacts));
        clickInDialog(contacts.getString(R.string.new_contact));
        DeviceNewContactActivity form = flow.open(DeviceNewContactActivity.class);
        type(form, R.id.et_name, "Granny");
        type(form, R.id.et_phone_one, "13800138002");
        click(form.findViewById(R.id.tv_toolbar_end));
        // The form still being open shows that validation stopped the save before anything was
        // sent.
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.error_something_can_only_contain_something,
                form.getString(R.string.contact_name), form.getString(R.string.chinese)), messageOf(ShadowDialog.getLatestDialog()));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // flowState returns null when the server holds nothing under the key, so no contacts list
        // was ever written for this device.
        assertNull(flowState(deviceId, "1604"));
    }

    /** The contacts' header → the device's phone number → a number → Confirm: the device keeps it under its number's key, and the header shows it. */
    @Test
    public void theDevicesPhoneNumberIsSet() throws Exception {
        DeviceContactsActivity contacts = openContacts("13826000004");
        androidx.recyclerview.widget.RecyclerView rows = contacts.findViewById(R.id.rv_contacts);
        // Row 0 of rv_contacts is the header, and clicking it opens the phone number screen rather
        // than a contact.
        click(AppFlow.row(rows, 0));
        DevicePhoneNumberActivity number = flow.open(DevicePhoneNumberActivity.class);
        type(number, R.id.et_phone, "13912345678");
        click(number.findViewById(R.id.tv_toolbar_end));
        await("number screen closed", number::isFinishing);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // getAsString is called on the element directly, so a missing "1603" entry ends the test
        // with a NullPointerException rather than a value mismatch.
        assertEquals("13912345678", flowState(deviceId, "1603").getAsString());
        await("number shown", () -> reveal(contacts.getWindow().getDecorView(), "13912345678") != null);
    }

    /**
     * Adds the fixed contact "奶奶" with number "13800138002". It waits both for the form to finish
     * and for the name to appear in the list, so callers can click that row at once, as
     * aContactIsEditedThenDeleted does.
     */
    private void addContact(DeviceContactsActivity contacts) throws Exception {
        click(contacts.findViewById(R.id.btn_add_contacts));
        clickInDialog(contacts.getString(R.string.new_contact));
        DeviceNewContactActivity form = flow.open(DeviceNewContactActivity.class);
        type(form, R.id.et_name, "奶奶");
        type(form, R.id.et_phone_one, "13800138002");
        click(form.findViewById(R.id.tv_toolbar_end));
        await("form closed", form::isFinishing);
        await("contact listed", () -> reveal(contacts.getWindow().getDecorView(), "奶奶") != null);
    }

    /**
     * Reads the state that flow.server holds for deviceId under key, through DeviceFunctions; the
     * result is null when the key was never stored.
     */
    private com.google.gson.JsonElement flowState(String deviceId, String key) {
        return DeviceFunctions.stateOf(flow.server, deviceId, key);
    }
}
