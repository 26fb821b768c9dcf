// Stand-in for the video-call engine's call extras (com.cyvabex.cloud.lemon.MtcCallExt); vendor
// SDK, not served by any registry. Missed calls are kept by the vendor's server: a signed-in client
// can ask for them, and the stand-in has none to report.
package com.cyvabex.cloud.lemon;

public final class MtcCallExt implements MtcConstants {
    private MtcCallExt() {
    }

    public static int Mtc_CallQueryMissed() {
        return MtcCli.Mtc_CliGetState() == MtcCli.STATE_LOGINED ? ZOK : ZFAILED;
    }
}
