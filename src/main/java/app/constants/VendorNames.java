/*
 * Holds upper-case vendor name strings and an "@sim@" marker; comparing them against other text is
 * case-sensitive.
 */
package app.constants;

/**
 * Vendor identifiers and markers.
 */
public class VendorNames {
    public static final String vendorXiaomi = "XIAOMI";
    public static final String vendorHuawei = "HUAWEI";
    public static final String vendorHonor = "HONOR";
    public static final String vendorOppo = "OPPO";
    public static final String vendorVivo = "VIVO";
    public static final String simMarker = "@sim@";
}
