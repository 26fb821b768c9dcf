// Stand-in for the video-call SDK's request result (com.zenrimex.cloud.JCResult); vendor SDK, not
// served by any registry.
package com.zenrimex.cloud;

class JCResult {
    final boolean succ;
    /** Id of the request whose outcome is notified later. */
    int cookie;
    /** Call id of a placed call. */
    long id;
    /** Text result: the peer's name of a placed call, or statistics. */
    String str;

    JCResult(boolean succ) {
        this.succ = succ;
    }

    JCResult(boolean succ, String str) {
        this.succ = succ;
        this.str = str;
    }

    JCResult(boolean succ, long id, String str) {
        this.succ = succ;
        this.id = id;
        this.str = str;
    }
}
