// Stand-in for the video-call SDK's request parameters (com.zenrimex.cloud.JCParam); vendor SDK, not
// served by any registry.
package com.zenrimex.cloud;

class JCParam {
    static class Push {
        boolean enable;
    }
}
