// Stand-in for Huawei HMS account (com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions); HMS is
// served only from Huawei's own repository, which this project does not reach.
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {
    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    public static class Builder {
        public Builder(HuaweiIdSignInOptions options) {
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
