/*
 * Parses a raw BLE scan record, which is a run of structures each made of a length byte, a type
 * byte and data. From it the constructor collects 16-bit and 128-bit service UUIDs as strings, the
 * local name and the manufacturer-specific bytes. All parsing happens in the constructor, and the
 * getters expose what it found. A later name or manufacturer structure overwrites an earlier one.
 */
package com.telbetia.sr.mobile.ui.shared.ble;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleAdvertisementData {
    private String localName;
    private byte[] manufacturerData;
    private List<String> serviceUuids;

    public BleAdvertisementData(byte[] scanRecord) {
        List<String> uuids = new ArrayList<>();
        // Multi-byte fields in advertising data are little-endian, so the 16-bit and 128-bit reads
        // below depend on this byte order.
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // At least three bytes are needed to hold a length, a type and one data byte. A zero
        // length (trailing padding) or a length past the end of the buffer ends parsing, so a
        // truncated record keeps whatever was parsed before it.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) break;
            if (length > buffer.remaining()) break;
            byte type = buffer.get();
            // The length byte counts the type byte too. Since length was checked against remaining
            // before the type was read, dataLength never exceeds what is left in the buffer.
            int dataLength = length - 1;
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (dataLength >= 2) {
                        // The little-endian short is expanded into the Bluetooth base UUID. For
                        // example, bytes 0D 18 read as 0x180d and give
                        // "0000180d-0000-1000-8000-00805f9b34fb". A negative short is formatted as
                        // its unsigned 16-bit value.
                        uuids.add(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                        dataLength -= 2;
                    }
                    // Skips an odd leftover byte so the next structure starts at the right offset.
                    buffer.position(buffer.position() + dataLength);
                    break;

                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (dataLength >= 16) {
                        // A 128-bit UUID is stored least significant byte first, so the first
                        // little-endian long is the low half. The UUID constructor takes the high
                        // half first.
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb).toString());
                        dataLength -= 16;
                    }
                    buffer.position(buffer.position() + dataLength);
                    break;

                case 0x09: // Complete local device name
                    byte sb[] = new byte[dataLength];
                    buffer.get(sb, 0, dataLength);
                    setLocalName(new String(sb, Charset.defaultCharset()));
                    break;
                case 0x08: // Shortened local device name
                    byte sb0[] = new byte[dataLength];
                    buffer.get(sb0, 0, dataLength);
                    setLocalName(new String(sb0, Charset.defaultCharset()));
                    break;
                case (byte) 0xff: // Manufacturer specific data
                    byte manu[] = new byte[dataLength];
                    buffer.get(manu, 0, dataLength);
                    setManufacturerData(manu);
                    break;
                default:
                    buffer.position(buffer.position() + dataLength);
                    break;
            }
        }
        setServiceUuids(uuids);
    }

    public String getLocalName() {
        return localName;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    /**
     * Returns a new array each time, so changing it does not touch the stored list.
     */
    public String[] getServiceUuids() {
        return serviceUuids.toArray(new String[0]);
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setManufacturerData(byte[] manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    public void setServiceUuids(List<String> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }
}
