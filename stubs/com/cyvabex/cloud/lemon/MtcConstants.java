// Stand-in for the video-call engine's constants (com.cyvabex.cloud.lemon.MtcConstants); the engine
// is a vendor SDK that no registry serves. Only the values the project's code reads.
package com.cyvabex.cloud.lemon;

public interface MtcConstants {
    int ZOK = 0;
    int ZFAILED = 1;
    /** The engine's invalid id (max unsigned 32-bit value). */
    int ZMAXUINT = -1;
}
