/*
 * Holds process-wide API and H5 page URLs. A URL set through a setter wins; otherwise the getter
 * picks a test or a production default depending on testMode.
 */
package app.endpoints;

import android.text.TextUtils;

public class ApiEndpoints {
    private static String baseUrl;
    private static String h5Url;
    private static boolean testMode = false;

    public static String getBaseUrl() {
        return !TextUtils.isEmpty(baseUrl)
                ? baseUrl
                : (testMode ? "http://test-server.example/ossph5" : "https://api-server.example/api");
    }

    public static void setBaseUrl(String url) {
        // A null or empty url is ignored, so once set, an override cannot be cleared.
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
        }
    }

    public static void setTestMode(boolean enable) {
        testMode = enable;
    }

    public static String getH5Url() {
        return !TextUtils.isEmpty(h5Url)
                ? h5Url
                : (testMode ? "http://test-server.example/kting/heka/local/#/?appId={0}&platform={1}&callback={2}" : "http://www.web-server.example/trainh5/#/?appId={0}&platform={1}&callback={2}");
    }

    public static void setH5Url(String url) {
        if (!TextUtils.isEmpty(url)) {
            h5Url = url;
        }
    }
}
