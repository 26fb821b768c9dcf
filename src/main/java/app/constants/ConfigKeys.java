/*
 * Collects string keys as public constants so every caller shares one spelling per key, plus two
 * mutable default strings. The final keys are compile-time constants, so their values are copied
 * into each class that uses them, and changing one needs those classes rebuilt.
 */
package app.constants;

/**
 * Configuration and parameter keys.
 */
public class ConfigKeys {
    /**
     * Most keys are lower-case with no separator, while a few such as loc_scene or filter_gps use
     * underscores, so each text must be copied exactly rather than derived from the field name.
     */
    public static final String feedbackEngineKey = "feedbackengine";
    public static final String feedbackUptunnelKey = "feedbackuptunnel";
    public static final String engineYawKey = "engineyaw";
    public static final String engineOriUseKey = "engineoriuse";
    public static final String engineOriUseTypeKey = "engineoriusetype";
    public static final String uptunnelTestKey = "uptunneltest";
    public static final String cloudTestKey = "cloudtest";
    public static final String collectionTestKey = "collectiontest";
    public static final String offlineTestKey = "offlinetest";
    public static final String nlTestKey = "nltest";
    public static final String aosServerKey = "aosserver";
    public static final String apsServerKey = "apsserver";
    public static final String cmdNaviKey = "cmdnavi";
    public static final String cmdTestUrlKey = "cmdtesturl";
    public static final String cmdAmapCloudKey = "cmdamapcloud";
    public static final String cmdAppStatusKey = "cmdappstatus";
    public static final String cmdMainHeartbeatKey = "cmdmainheartbeat";
    public static final String cmdEngineNaviLinkKey = "cmdenginenavilink";
    /**
     * Shares its text with locSceneParam below, so editing only one of them would split a single
     * key into two spellings.
     */
    public static final String locSceneKey = "loc_scene";
    public static final String cmdAppExitKey = "cmdappexit";
    public static final String cmdAppIodKey = "cmdappiod";
    public static final String cornerStatusKey = "corner_status";
    public static final String filterGpsKey = "filter_gps";
    public static final String filterGpsTypeKey = "filter_gps_type";
    public static final String amapRemoteOrderKey = "amapremoteorder";
    /**
     * The only key with mixed case, so any case-sensitive lookup must match the capital L exactly.
     */
    public static final String feedbackGetLocationHistoryKey = "feedback_getLocationHistory";
    public static final String dipKey = "dip";
    public static final String isOverseasKey = "isoverseas";
    public static final String divKey = "div";
    public static final String autoLogPathKey = "auto_log_path";
    public static final String dibvKey = "dibv";

    /**
     * Not final, so any code can reassign it at run time and later readers see the new text, and
     * unlike the final keys it is read live at each use.
     */
    public static String defaultValue0 = "0";

    public static final String dieKey = "die";

    /**
     * Also non-final and read live; it is the string "-1", not an int, so a numeric comparison
     * needs parsing first.
     */
    public static String defaultMinusOne = "-1";

    public static final String didKey = "did";
    public static final String locsdkPluginKey = "locsdk_plugin";
    public static final String dicKey = "dic";
    public static final String alcKey = "alc";
    public static final String diuKey = "diu";
    public static final String optKey = "opt";
    public static final String adiuKey = "adiu";
    public static final String locsdkGnssResKey = "locsdk_gnssres";
    public static final String oaidKey = "oaid";
    public static final String locsdkBasicKey = "locsdk_basic";
    /**
     * diu, diu2 and diu3 are three distinct keys, so a lookup of one never returns another.
     */
    public static final String diu2Key = "diu2";
    public static final String simpleLogKey = "simple_log";
    public static final String diu3Key = "diu3";
    public static final String optHeartbeatKey = "opt_heartbeat";
    public static final String cifaKey = "cifa";
    public static final String roadClassKey = "road_class";
    public static final String channelKey = "channel";
    public static final String roadClassTypeKey = "road_class_type";
    public static final String fromKey = "from";
    public static final String adcodeKey = "adcode";
    public static final String tidKey = "tid";
    /**
     * Same text as locSceneKey, so a map keyed by either constant reaches the same entry.
     */
    public static final String locSceneParam = "loc_scene";
    public static final String driveModeKey = "drive_mode";
    public static final String autodivKey = "autodiv";
    public static final String appKey = "appkey";
    public static final String autoNaviModeKey = "autonavimode";
    public static final String lonKey = "lon";
    public static final String latKey = "lat";
    public static final String dirKey = "dir";
    public static final String ipLswitchKey = "iplswitch";
    public static final String adamtKey = "adamt";
}
