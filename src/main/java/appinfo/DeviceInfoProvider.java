/*
 * Supplies device and app identifiers. Hardware and OS fields come straight from Build, package
 * and version data come from AppContext and AppInfo, and adcode, adiu, oaid and tid live in the
 * "sp_common" Prefs. Each setter passes a value that p_2.c does not flag through n_2.f, then
 * writes it under the key that its getter reads back through n_2.e. The reserved members are fixed
 * stubs. The getters turn any failure into an empty string instead of throwing.
 */
package appinfo;

import android.os.Build;

import com.amap.location.support.util.n_2;
import com.amap.location.support.util.p_2;

import deviceinfo.DeviceInfo;
import prefs.Prefs;
import services.ServiceLocator;

public class DeviceInfoProvider implements DeviceInfo {
    /**
     * Shared by all instances and looked up on first use. Every caller invokes getPrefs inside its
     * try block, so a failed lookup makes the getters return "" and the setters do nothing.
     */
    private static Prefs prefs;
    private DeviceInfoProvider.Options2 options;

    public DeviceInfoProvider(DeviceInfoProvider.Options2 options) {
        // A null options falls back to the defaults, in which enabled is true, so getTid reads
        // storage.
        this.options = options == null ? new Options2() : options;
    }

    private static Prefs getPrefs() {
        if (prefs == null) {
            prefs = ServiceLocator.getPrefsProvider().getPrefs("sp_common");
        }
        return prefs;
    }

    @Override
    @Deprecated
    public String getAdcode() {
        try {
            return n_2.e(getPrefs().getString("adcode", null));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The reserved setter discards its argument, and the reserved getters return "" or 0.
     */
    @Override
    public void setReservedId(String value) {
    }

    @Override
    public String getReservedId() {
        return "";
    }

    @Override
    public String getAdiu() {
        try {
            return n_2.e(getPrefs().getString("adiu", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String  getPackageName() {
        try {
            // If AppContext.init has not run, getContext() is null and the resulting exception
            // yields "".
            return AppContext.getContext().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getModel() {
        String deviceModel = Build.MODEL;
        return deviceModel == null ? "" : deviceModel;
    }

    @Override
    @Deprecated
    public void setAdcode(String adCode) {
        // A value for which p_2.c returns true is not stored, which leaves any earlier stored
        // value in place.
        if (!p_2.c(adCode)) {
            try {
                getPrefs().putString("adcode", n_2.f(adCode));
                getPrefs().apply();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void setAdiu(String dc) {
        if (!p_2.c(dc)) {
            try {
                getPrefs().putString("adiu", n_2.f(dc));
                getPrefs().apply();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }

    @Override
    public String getBrand() {
        String corpBrand = Build.BRAND;
        return corpBrand == null ? "" : corpBrand;
    }

    @Override
    public void setOaid(String oaid) {
        if (!p_2.c(oaid)) {
            try {
                getPrefs().putString("oaid", n_2.f(oaid));
                getPrefs().apply();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getReservedText() {
        return "";
    }

    @Override
    public long getReservedNumber() {
        return 0L;
    }

    @Override
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getReservedName() {
        return "";
    }

    @Override
    public String getTid() {
        // With options.enabled false, the stored tid is never read and "" is returned; setTid
        // writes regardless of this flag.
        if (options.enabled) {
            try {
                return n_2.e(getPrefs().getString("tid", null));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public String getOaid() {
        try {
            return n_2.e(getPrefs().getString("oaid", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getReservedValue() {
        return "";
    }

    @Override
    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public void setTid(String tid) {
        if (!p_2.c(tid)) {
            try {
                getPrefs().putString("tid", n_2.f(tid));
                getPrefs().apply();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String[] getVersionInfo() {
        // Returns AppInfo's shared cached array itself, not a copy.
        return AppInfo.getVersionInfo();
    }

    public static class Options2 {
        public boolean enabled = true;
        public boolean verbose = false;

        public Options2() {
        }
    }

}
