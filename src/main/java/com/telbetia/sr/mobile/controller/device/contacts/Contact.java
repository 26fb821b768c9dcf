/*
 * Models a contact with an id, a name and a list of PhoneNumber entries, each addressed by its
 * index. It supports editing entries, marking one as the device's default call number, and passing
 * the contact as a Parcelable. findPhone is the index lookup that setPhone, setDefaultPhone,
 * isDefaultPhone and getPhoneNumber build on. Equality and hashing depend on id alone.
 */
package com.telbetia.sr.mobile.controller.device.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

public class Contact implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone_list")
    private ArrayList<PhoneNumber> phoneList = new ArrayList<>();

    public Contact() {
    }

    /**
     * Assigns a fresh random UUID in upper case as the id, so two contacts built this way from the
     * same name and numbers still compare unequal.
     */
    public Contact(String name, ArrayList<PhoneNumber> phoneList) {
        this.id = UUID.randomUUID().toString().toUpperCase();
        this.name = name;
        this.phoneList = phoneList;
    }

    protected Contact(Parcel in) {
        id = in.readString();
        name = in.readString();
        // writeList stores each element together with its class name, so readArrayList needs a
        // class loader that can find PhoneNumber to recreate the entries.
        phoneList = in.readArrayList(PhoneNumber.class.getClassLoader());
    }

    /**
     * Returns the number of the first entry whose deviceDefaultCall is 1, or an empty string when
     * no entry is marked.
     */
    public String getPrimaryPhone() {
        for (PhoneNumber phoneNumber : phoneList) {
            if (phoneNumber.getDeviceDefaultCall() == 1) {
                return phoneNumber.getNumber();
            }
        }
        return "";
    }

    public String getId() {
        return id;
    }

    public boolean isDefaultPhone(int index) {
        PhoneNumber phone = findPhone(index);
        if (phone == null) return false;
        return phone.getDeviceDefaultCall() == 1;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber(int index) {
        PhoneNumber phoneNumber = findPhone(index);
        if (phoneNumber == null) return "";
        return phoneNumber.getNumber();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        // Only ids are compared: two contacts with the same id but different names or numbers are
        // equal, and so are two contacts whose ids are both null.
        return id != null ? id.equals(contact.id) : contact.id == null;
    }

    /**
     * Linear scan that returns the first entry with a matching index, or null; when indexes
     * repeat, later entries with that index are never returned.
     */
    public PhoneNumber findPhone(int index) {
        for (PhoneNumber phoneNumber : phoneList) {
            if (phoneNumber.getIndex() == index) return phoneNumber;
        }
        return null;
    }

    public ArrayList<PhoneNumber> getPhoneList() {
        return phoneList;
    }

    public boolean hasDefaultPhone() {
        for (PhoneNumber phoneNumber : phoneList) {
            if (phoneNumber.getDeviceDefaultCall() == 1) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Counts only entries whose number is non-empty: a list holding "123", "" and "456" gives a
     * count of 2 and returns true.
     */
    public boolean hasMultiplePhones() {
        int count = 0;
        for (PhoneNumber phoneNumber : phoneList) {
            if (!TextUtils.isEmpty(phoneNumber.getNumber())) {
                count++;
            }
        }
        return count > 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unknown index: nothing changes. Otherwise every entry with a different index is set to 0 and
     * the found entry to 1, so afterwards the found entry is the marked one.
     */
    public void setDefaultPhone(int index) {
        PhoneNumber phone = findPhone(index);
        if (phone == null) return;
        for (PhoneNumber phoneNumber : phoneList) {
            if (phoneNumber.getIndex() == index) continue;
            PhoneNumber p = findPhone(phoneNumber.getIndex());
            p.setDeviceDefaultCall(0);
        }
        phone.setDeviceDefaultCall(1);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An empty number means delete: it removes an existing entry, or does nothing when the index
     * is absent. A non-empty number either updates the existing entry or appends a new one;
     * INDEX_NEW gets TYPE_PRIMARY and any other index gets TYPE_OTHER. For example, setPhone(2,
     * "555") with no entry at index 2 appends index 2 with TYPE_OTHER and deviceDefaultCall 0.
     */
    public void setPhone(int index, String number) {
        PhoneNumber phone = findPhone(index);
        if (phone == null) {
            if (TextUtils.isEmpty(number)) {
                return;
            }
            if (index == PhoneNumber.INDEX_NEW) {
                phone = new PhoneNumber(index, PhoneNumber.TYPE_PRIMARY, number);
            } else {
                phone = new PhoneNumber(index, PhoneNumber.TYPE_OTHER, number);
            }
            phoneList.add(phone);
        } else {
            if (TextUtils.isEmpty(number)) {
                phoneList.remove(phone);
            } else {
                phone.setNumber(number);
            }
        }
    }

    public void setPhoneList(ArrayList<PhoneNumber> phoneList) {
        this.phoneList = phoneList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeList(phoneList);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
