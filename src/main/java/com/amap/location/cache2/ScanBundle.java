/*
 * Holds a versioned list of scan entries, plus a reference to the entry with state 1 that
 * BinaryCodec.decodeBundle sets. Equality and hashing use only the version and the entry list. As
 * a result, bundles that differ only in primaryEntry or compact compare equal.
 */
package com.amap.location.cache2;

import java.util.ArrayList;
import java.util.Objects;

/** 扫描信息捆绑，可包含多个条目 */
class ScanBundle {
    /**
     * The byte is signed, so isValid accepts only versions 1 to 127.
     */
    byte version;

    ArrayList<ScanEntry> entries = new ArrayList<>();
    /**
     * Not kept in sync by this class when entries is changed directly.
     */
    ScanEntry primaryEntry;
    boolean compact = false;

    public ScanBundle(boolean compact){
        this.compact = compact;
    }

    boolean isValid(){
        return version > 0;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this){
            return true;
        }

        if(o == null || !(o instanceof  ScanBundle)){
            return false;
        }

        ScanBundle target = (ScanBundle) o;
        // ArrayList.equals is order-sensitive and compares the entries with ScanEntry.equals.
        return  this.version == target.version
                && Objects.equals(this.entries, target.entries);

    }

    @Override
    public int hashCode() {

        // Both modes hash the version and the full entry list, the same fields equals() compares.
        int hash = version;

        if(compact){
            if(entries == null){
                return hash;
            }

            hash = hash * 31 + entries.hashCode();
        }else{
            if(entries == null){
                return hash;
            }

            hash = hash * 31 + entries.hashCode();
        }

        return  hash;
    }

    static class ScanEntry {
        int key;
        int count;
        long firstSeen;
        long lastSeen;

        int state;

        @Override
        public boolean equals(Object o) {
            if(o == this){
                return true;
            }

            if(o == null || !(o instanceof ScanBundle.ScanEntry)){
                return false;
            }

            ScanBundle.ScanEntry source = (ScanBundle.ScanEntry) o;
            // All five fields take part, including state, which toString leaves out.
            return this.key == source.key
                    && this.count == source.count
                    && this.firstSeen == source.firstSeen
                    && this.lastSeen == source.lastSeen
                    && this.state == source.state;
        }

        @Override
        public int hashCode() {
            int hash = key;
            hash = hash * 31 + count;
            // The (int) casts keep only the low 32 bits of each timestamp. This still agrees with
            // equals, because equal entries give equal hashes.
            hash = hash * 31 + (int)firstSeen;
            hash = hash * 31 + (int)lastSeen;
            hash = hash * 31 + state;
            return hash;
        }

        @Override
        public String toString() {
            // For example, key 7, count 2 and times 100 and 200 print as "7,2,100,200".
            return key + ","  + count + "," + firstSeen + "," + lastSeen;
        }
    }

    @Override
    public String toString() {
        // For example, one such entry with version 3 prints as "[7,2,100,200]#3".
        return entries.toString() + "#" + version;
    }
}
