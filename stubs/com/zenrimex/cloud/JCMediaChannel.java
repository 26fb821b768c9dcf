// Stand-in for the video-call SDK's conference channel (com.zenrimex.cloud.JCMediaChannel); vendor
// SDK, not served by any registry. The project only releases it; it never creates one.
package com.zenrimex.cloud;

public class JCMediaChannel {
    public static void destroy() {
    }
}
