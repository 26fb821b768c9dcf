/*
 * Compares location snapshots and turns their cell entries into cache entries. Snapshots count as
 * the same when their main cells and their cell lists match by unique id, position by position.
 * They count as similar when enough wifi macs overlap for a given ratio. Id sets are compared by
 * overlap or by cosine over 0/1 membership vectors. fillCacheResult sorts a snapshot's cells by
 * last-seen time and converts each through toCacheEntry, marking the entry that matches the main
 * cell.
 */
package com.amap.location.cache2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import location.log.Log2;
import feature.FeatureVector;
import scan.CellInfoEntry;
import scan.WifiScanRecord;
import wifi.Wifi;

/**
 * 缓存工具类
 */
public class LocationCacheUtil {

    /**
     * One shared comparator instance holds no state, so every sort reuses it.
     */
    private static TimestampComparator comparator = new TimestampComparator();

    /**
     * Orders cell entries by ascending last-seen time; it casts both arguments, so it only suits
     * lists of CellInfoEntry.
     */
    private static class TimestampComparator implements Comparator {

        public int compareTimestamps(CellInfoEntry e1, CellInfoEntry e2) {
            return Long.compare(e1.getLastSeen(), e2.getLastSeen());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareTimestamps((CellInfoEntry)o1, (CellInfoEntry)o2);
        }
    }

    /**
     * Sorts features.cellList in place, oldest first, then appends one entry per non-null cell; if
     * several entries match the main cell, primaryEntry ends up as the most recently seen one.
     */
    static void fillCacheResult(FeatureVector features, ScanBundle scanData) {
        if (features==null) {
            return;
        }
        if (features.cellList.size()>0) {
            try {
                Collections.sort(features.cellList, comparator);
                for(CellInfoEntry s : features.cellList) {
                    ScanBundle.ScanEntry entry = toCacheEntry(features.mainCell, s);
                    if (entry!=null) {
                        scanData.entries.add(entry);
                        if (entry.state == 1) {
                            scanData.primaryEntry = entry;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception stops the loop, but entries already appended stay in scanData.
                Log2.error("LocationCacheUtil", e);
            }
        }
    }

    /**
     * Fills ids from the main wifi and the wifi list, skipping null items and zero macs; mainId
     * keeps its prior value when there is no main wifi.
     */
    static void collectIds(FeatureVector features, LocationIdSet ids) {
        Wifi mainId = features.mainWifi;
        if (mainId!=null) {
            ids.mainId = mainId.mac;
        }
        int n = features.wifiList.size();
        if (n>0) {
            for(int i=0;i<n;i++) {
                Wifi id = features.wifiList.get(i);
                if (id!=null) {
                    if (id.mac!=0) {
                        ids.allIds.add(id.mac);
                    }
                }
            }
        }
        // The main id goes into allIds last, and the HashSet drops it if a list item already had
        // the same mac.
        if (ids.mainId!=0) {
            ids.allIds.add(ids.mainId);
        }
    }

    /**
     * True when twice the overlap reaches 0.618 of the combined sizes; e.g. sizes 4 and 4 give
     * 8*0.618=4.944, so 3 shared ids (6) pass and 2 shared ids (4) fail. Two empty sets also count
     * as similar.
     */
    static boolean isSimilarSet(HashSet<Long> a, HashSet<Long> b) {
        int na = a.size();
        int nb = 0;
        int inter = 0;
        if (!b.isEmpty()) {
            nb = b.size();
            for(Long k:b) {
                if (a.contains(k)) {
                    inter ++;
                }
            }
        }
        int n = na+nb;
        if(na==0 && nb ==0) {
            return true;
        }
        if(inter*1.0* 2 >= n*0.618) {
            return true;
        }
        return false;
    }

    /**
     * Needs both main cells to match by unique id, then the cell lists to match in the same order.
     */
    public static boolean isSameSnapshot(FeatureVector a, FeatureVector b) {
        if (a==b) return true;
        CellInfoEntry e1 = a.mainCell;
        CellInfoEntry e2 = b.mainCell;
        if (!isSameScan(e1,e2)) return false;
        if (!listsMatch(a.cellList, b.cellList, true)) return false;
        return true;
    }

    /**
     * Lists must have equal length; an entry whose l1 side is not valid is skipped but still
     * counts toward the length.
     */
    private static boolean listsMatch(List<CellInfoEntry> l1, List<CellInfoEntry> l2, boolean useFilter) {
        if (l1==l2) return true;
        if (l1==null || l2==null) return false;
        if (l1.size()!=l2.size()) return false;
        int n = l1.size();
        for(int i=0;i<n;i++) {
            if (useFilter && !l1.get(i).valid) continue;
            if (!isSameScan(l1.get(i),l2.get(i))) return false;
        }
        return true;
    }

    private static boolean isSameScan(CellInfoEntry e1, CellInfoEntry e2) {
        if (e1==e2) return true;
        if (e1 ==null || e2==null) return false;
        // A null unique id on the first entry never matches, even against another null id.
        if (e1.getUniqueId() == null) return false;
        return e1.getUniqueId().equals(e2.getUniqueId());
    }

    /**
     * counts is a one-slot out parameter reused for both calls, so na and nb must be read right
     * after each call. The match is true when 2*shared >= (na+nb)*ratio; e.g. 3 and 5 ids with 3
     * shared give 6 >= 8*0.75.
     */
    public static boolean isSimilarSnapshot(FeatureVector a, FeatureVector b, double ratio) {
        if (a==b) return true;
        int[] counts = new int[1];
        long[] aa = extractIds(a, counts);
        int na = counts[0];
        long[] bb = extractIds(b, counts);
        int nb = counts[0];
        if (na==0 && nb == 0) return true;
        int n = na + nb;
        int inter = 0;
        if (aa!=null && bb!=null) {
            for(int i=0;i<na;i++) {
                long id = aa[i];
                for(int j=0;j<nb;j++) {
                    if (id==bb[j]) {
                        inter ++;
                        break;
                    }
                }
            }
        }
        if (2* inter >= n*ratio) {
            return true;
        }
        return false;
    }

    /**
     * Puts a non-zero main mac first, then the non-zero list macs other than it. The array can be
     * longer than the filled part, so count[0] gives the valid length; the result is null only
     * when there are no ids at all.
     */
    private static long[] extractIds(FeatureVector features, int[] count) {
        long mainId = 0;
        Wifi main = features.mainWifi;
        if (main!=null && main.mac!=0) {
            mainId = main.mac;
        }
        int n = features.wifiList.size();
        if (n>0) {
            List<Wifi> secondarys = features.wifiList;
            int k = 0;
            long[] result = null;
            if (mainId!=0) {
                result = new long[secondarys.size()+1];
                result[k++] = mainId;
            } else {
                result = new long[secondarys.size()];
            }
            for(Wifi item : secondarys) {
                if (item!=null && item.mac!=0 && item.mac!=mainId) {
                    result[k++] = item.mac;
                }
            }
            count[0] = k;
            return result;
        } else {
            if (mainId!=0) {
                count[0] = 1;
                long[] result = new long[1];
                result[0] = mainId;
                return result;
            } else {
                count[0] = 0;
                return null;
            }
        }
    }

    private static ScanBundle.ScanEntry toCacheEntry(CellInfoEntry main, CellInfoEntry s) {
        ScanBundle.ScanEntry entry = null;
        if (s!=null) {
            entry = new ScanBundle.ScanEntry();
            entry.key = s.getKey();
            entry.count = s.getCount();
            entry.firstSeen = s.getFirstSeen();
            entry.lastSeen = s.getLastSeen();
            // For wifi records, the scan count replaces the count from getCount.
            if (s instanceof WifiScanRecord) {
                entry.count = ((WifiScanRecord)s).scanCount;
            }
            if (main!=null && main.getUniqueId().equals(s.getUniqueId())) {
                entry.state = 1;
            } else {
                entry.state = 0;
            }
        }
        return entry;
    }

    /**
     * Zero counts as "no id", so two zero ids never match.
     */
    static boolean isSameNonZeroId(long a, long b) {
        if (a != 0 && a == b) {
            return true;
        }
        return false;
    }

    /**
     * Builds 0/1 vectors over the union of both sets; e.g. {1,2} and {2,3} give va=[1,1,0] and
     * vb=[0,1,1], so the cosine is 1/(√2·√2)=0.5, the share of r2 found in r1 is 1/2, and one id
     * is shared.
     */
    static double[] similarityOfIds(HashSet<Long> r1, HashSet<Long> r2) {
        double[] results = {0.0, 0.0, 0.0};
        HashSet<Long> union = new HashSet<>();
        union.addAll(r1);
        union.addAll(r2);
        int n = union.size();
        if (n==0) return results;
        double[] va = new double[union.size()];
        double[] vb = new double[union.size()];
        int k = 0;
        for(Long id:union) {
            va[k] = r1.contains(id)?1.0:0.0;
            vb[k] = r2.contains(id)?1.0:0.0;
            k++;
        }
        return computeSimilarity(va, vb);

    }

    /**
     * Same procedure as similarityOfIds, applied to integer sets.
     */
    static double[] similarityOfInts(Set<Integer> r1, Set<Integer> r2) {
        double[] results = {0.0, 0.0, 0.0};
        HashSet<Integer> union = new HashSet<>();
        union.addAll(r1);
        union.addAll(r2);
        int n = union.size();
        if (n==0) return results;
        double[] va = new double[union.size()];
        double[] vb = new double[union.size()];
        int k = 0;
        for(Integer id:union) {
            va[k] = r1.contains(id)?1.0:0.0;
            vb[k] = r2.contains(id)?1.0:0.0;
            k++;
        }
        return computeSimilarity(va, vb);
    }

    // Returns {cosine similarity, share of vb's hits also in va, count of shared hits}.
    private static double[] computeSimilarity(double[] va, double[] vb) {
        double[] results = {0.0, 0.0, 0.0};
        double na = 0;
        double nb = 0;
        double prod = 0;
        int n1 = va.length;
        int n2 = 0;
        int n3 = 0;
        for(int i=0;i<n1;i++) {
            na += va[i]*va[i];
            nb += vb[i]*vb[i];
            prod += va[i]*vb[i];
            if (vb[i] == 1) {
                n2 ++;
                if (va[i] == 1) {
                    n3 ++;
                }
            }
        }
        // An empty vb gives all zeros, which also avoids dividing by a zero norm.
        if (n2 ==0) return results;
        double d = Math.sqrt(na)*Math.sqrt(nb);
        results[0] = prod/d;
        results[1] = n3*1.0/n2;
        results[2] = n3;
        // Only the first two values are capped at 1.0 and rounded to two decimals; the count stays
        // whole.
        for(int i=0;i<2;i++) {
            if (results[i]>1.0) results[i] = 1.0;
            results[i] = Math.round(results[i]*100)/100.0;
        }
        return results;

    }
}
