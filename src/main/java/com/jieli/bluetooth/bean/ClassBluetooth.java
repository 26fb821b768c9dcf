/*
 * Holds one Bluetooth entry made of a class type, raw address bytes, a signal strength and a name.
 * toData packs these fields into one flat byte frame, and getAddress gives a readable form of the
 * address for toString.
 */
package com.jieli.bluetooth.bean;

import com.jieli.bluetooth.utils.CHexConver;

import java.util.Arrays;

/**
 * 蓝牙类
 */
public class ClassBluetooth {
    private int classType;
    private byte[] addressData;
    private int rssi;
    private String name;

    /**
     * Joins each address byte as a signed decimal with colons, not hex; bytes {0x12, (byte) 0xAB}
     * give "18:-85". Throws NullPointerException if addressData was never set.
     */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addressData.length; i++) {
            sb.append(addressData[i]);
            if (i < (addressData.length - 1)) sb.append(":");
        }
        return sb.toString();
    }

    public byte[] getAddressData() {
        return addressData;
    }

    public int getClassType() {
        return classType;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setAddressData(byte[] addressData) {
        this.addressData = addressData;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] toData() {
        // Frame layout: 4 class-type bytes from CHexConver.intToBigBytes, 6 address bytes, 1 rssi
        // byte, 1 name-length byte, then the name bytes in the platform default charset; a 5-byte
        // name gives a 17-byte frame.
        byte[] data = new byte[12 + name.getBytes().length];
        byte[] itdata = CHexConver.intToBigBytes(getClassType());
        System.arraycopy(itdata, 0, data, 0, 4);
        // Copies exactly six address bytes; an addressData shorter than six throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(addressData, 0, data, 4, 6);
        // Narrowed to one byte, so only the low 8 bits of rssi survive; -60 stays -60, but 200
        // becomes -56.
        data[10] = (byte) rssi;
        data[11] = (byte) name.getBytes().length;
        // The name must encode to at most 127 bytes, because the copy length is read back from the
        // signed byte slot; a 200-byte name stores -56 and arraycopy would throw.
        System.arraycopy(name.getBytes(), 0, data, 12, data[11]);
        return data;
    }

    @Override
    public String toString() {
        return "ClassBluetooth{" +
                "classType=" + classType +
                ", addressData=" + Arrays.toString(addressData) +
                ", address=" + getAddress() +
                ", rssi=" + rssi +
                ", name='" + name + '\'' +
                '}';
    }
}
