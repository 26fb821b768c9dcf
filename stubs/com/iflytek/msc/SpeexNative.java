package com.iflytek.msc;

/**
 * Stand-in for the native library libaspeex (iFlytek's Speex build; no registry serves it). The
 * Speex codec is not rebuilt: every session fails to start with
 * {@link CommonErrorCode#ERROR_ENGINE_INIT_FAIL}, which AudioCoderImpl reports as a coding error.
 */
final class SpeexNative {
    private SpeexNative() {
    }

    static int init(Object instance) {
        ((Codec.InstanceInfo) instance).errorCode = CommonErrorCode.ERROR_ENGINE_INIT_FAIL;
        return CommonErrorCode.ERROR_ENGINE_INIT_FAIL;
    }

    static int code(Object instance) {
        return CommonErrorCode.ERROR_ENGINE_INIT_FAIL;
    }

    static int fini(Object instance) {
        return CommonErrorCode.SUCCESS;
    }
}
