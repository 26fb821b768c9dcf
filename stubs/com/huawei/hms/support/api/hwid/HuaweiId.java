// Stand-in for Huawei HMS account (com.huawei.hms.support.api.hwid.HuaweiId); HMS is served only
// from Huawei's own repository, which this project does not reach. Names of the sign-in API and
// scope.
package com.huawei.hms.support.api.hwid;

public class HuaweiId {
    public static final String SIGN_IN_API = "HuaweiID.API";
    public static final String HUAEWEIID_BASE_SCOPE = "https://www.huawei.com/auth/account/base.profile";
}
