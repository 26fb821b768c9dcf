/*
 * Converts ScanBundle and LocationIdSet objects to little-endian byte arrays and back. A bundle is
 * laid out as a one-byte version, a 4-byte entry count, then 28 bytes per entry: key, count,
 * firstSeen, lastSeen and state. An id set is laid out as an 8-byte mainId, a 4-byte count, then 8
 * bytes per id. The decoders never throw: short, misaligned or failing input yields an empty
 * object.
 */
package com.amap.location.cache2;

import java.io.ByteArrayOutputStream;

class BinaryCodec {


    /**
     * Each byte is masked with 0xff so a negative byte does not sign-extend over the higher bits.
     * For example, bytes 01 02 00 00 00 00 00 00 give 0x0201 = 513.
     */
    private static long readLong(byte[] bytes, int pos) {
        long value = 0;
        //little-endian
        value |= (bytes[pos] & 0xff);
        value |= ((long)(bytes[pos+1] & 0xff)) << 8;
        value |= ((long)(bytes[pos+2] & 0xff)) << 16;
        value |= ((long)(bytes[pos+3] & 0xff)) << 24;
        // The cast to long before shifting matters from here on, because an int shifted by 32 or
        // more only shifts by the distance mod 32.
        value |= ((long)(bytes[pos+4] & 0xff)) << 32;
        value |= ((long)(bytes[pos+5] & 0xff)) << 40;
        value |= ((long)(bytes[pos+6] & 0xff)) << 48;
        value |= ((long)(bytes[pos+7] & 0xff)) << 56;

        return value;
    }

    /**
     * The compact flag is passed to every ScanBundle created here, including the empty fallbacks.
     */
    static ScanBundle decodeBundle(byte[] data, boolean compact){
        ScanBundle scanBundle;
        // Validate minimum message size before reading the header.
        if (data != null && data.length >= 5) {
            try {
                scanBundle = new ScanBundle(compact);
                // The version byte is stored without checking it; callers can use
                // ScanBundle.isValid to reject 0 or negative values.
                scanBundle.version = data[0];
                int pos = 1;
                // Decode the scan entries.
                int count = readInt(data, pos);
                pos += 4;

                // The body after the 5-byte header must be whole 28-byte records. If it is not,
                // the bundle returns with its version set but no entries. For example, a 61-byte
                // array has a 56-byte body, which holds exactly two records.
                if((data.length - 5)%28 != 0){
                    return scanBundle;
                }

                // The header count is only an upper bound. The check below stops at the end of the
                // data, and a negative count reads no entries.
                for (int i=0; i < count; i++) {

                    if (pos + 28 > data.length){
                        break;
                    }

                    ScanBundle.ScanEntry we = new ScanBundle.ScanEntry();
                    we.key = readInt(data, pos);
                    pos +=4;
                    we.count = readInt(data, pos);
                    pos += 4;
                    we.firstSeen = readLong(data, pos);
                    pos += 8;
                    we.lastSeen = readLong(data, pos);
                    pos +=8;
                    we.state = readInt(data, pos);
                    pos +=4;

                    scanBundle.entries.add(we);
                    // If several entries have state 1, the last one decoded becomes primaryEntry.
                    if(we.state == 1){
                        scanBundle.primaryEntry = we;
                    }
                }
            }catch(Exception ignore){
                // Any exception discards the partly filled bundle, so the caller never sees
                // half-decoded data.
                scanBundle = new ScanBundle(compact);
            }

        }else{
            scanBundle = new ScanBundle(compact);
        }

        return scanBundle;
    }

    static LocationIdSet decodeIds(byte[] data){
        LocationIdSet setResult;

        // Validate minimum id-set message size.
        if (data != null && data.length >= 12) {

            try {
                setResult = new LocationIdSet();
                int pos = 0;
                setResult.mainId = readLong(data, pos);
                pos +=8;
                //parse allIds
                int count = readInt(data, pos);
                pos +=4;
                for (int i=0; i < count; i++) {
                    // The body length is not checked for alignment; trailing bytes shorter than a
                    // full id are ignored.
                    if (pos + 8 > data.length){
                        break;
                    }
                    Long iL = readLong(data, pos);
                    pos += 8;

                    setResult.allIds.add(iL);
                }

            }catch(Exception ignore){
                setResult =  new LocationIdSet();
            }

        }else{
            setResult =  new LocationIdSet();
        }

        return setResult;
    }

    /**
     * Writes the least significant byte first, matching readInt. For example, 0x01020304 becomes
     * 04 03 02 01. The sign-extending shift is harmless because each step keeps only the low 8
     * bits.
     */
    private static byte[] intToBytes(int i){
        byte[] bytes = new byte[4];
        for (int j=0; j < 4; j++) {
            bytes[j] = Integer.valueOf(i & 0xff).byteValue();
            i = i >> 8;
        }

        return bytes;
    }

    private static byte[] longToBytes(long i){
        byte[] bytes = new byte[8];
        for (int j=0; j < 8; j++) {
            bytes[j] = Long.valueOf(i & 0xffL).byteValue();
            i = i >> 8;
        }
        return bytes;
    }

    static byte[] encodeBundle(ScanBundle bundle){

        // A null bundle or version 0 encodes to null rather than to bytes.
        if(bundle == null || bundle.version == 0){
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(64);
        //write version
        bos.write(bundle.version);

        //write entries
        if(bundle.entries == null){
            // A null list is written as count 0 and decodes to an empty list. The output is 5 +
            // 28n bytes, so 2 entries give 61 bytes, which passes decodeBundle's alignment check.
            bos.write(intToBytes(0), 0 , 4);
        }else{
            bos.write(intToBytes(bundle.entries.size()), 0 , 4);

            for (ScanBundle.ScanEntry we : bundle.entries) {
                bos.write(intToBytes(we.key), 0, 4);
                bos.write(intToBytes(we.count), 0, 4);
                bos.write(longToBytes(we.firstSeen), 0, 8);
                bos.write(longToBytes(we.lastSeen), 0, 8);
                bos.write(intToBytes(we.state), 0 , 4);
            }
        }

        return bos.toByteArray();
    }

    static byte[] encodeIds(LocationIdSet ids){

        // Returns null when there is neither a mainId nor any ids, so an empty set yields no
        // bytes.
        if(ids == null || (ids.mainId == 0 && ids.allIds.size() == 0)){
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        //write mainId
        bos.write(longToBytes(ids.mainId), 0, 8);

        //write allIds
        if(ids.allIds == null){
            bos.write(intToBytes(0), 0 , 4);
        }else{
            bos.write(intToBytes(ids.allIds.size()), 0 , 4);

            for (Long id : ids.allIds) {
                bos.write(longToBytes(id), 0, 8);
            }
        }
        // The output is 12 + 8n bytes, which decodeIds reads back in the same order.
        return bos.toByteArray();
    }

    /**
     * No long cast is needed because the result is 32 bits. The fourth byte lands in the sign bit,
     * so bytes 00 00 00 80 give Integer.MIN_VALUE.
     */
    private static  int readInt(byte[] bytes, int pos) {
        int value = 0;
        //little-endian
        value |= (bytes[pos] & 0xff);
        value |= ((bytes[pos+1] & 0xff)) << 8;
        value |= ((bytes[pos+2] & 0xff)) << 16;
        value |= ((bytes[pos+3] & 0xff)) << 24;

        return value;
    }
}
