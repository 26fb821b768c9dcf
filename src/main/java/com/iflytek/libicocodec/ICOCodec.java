package com.iflytek.libicocodec;

/**
 *
 * Ico codec
 */
public class ICOCodec
{
    /**
     * encoder model.
     */
    public static final int MODE_ENCODE = 0x1;

    /**
     * decoder model.
     */
    public static final int MODE_DECODE = 0x2;

    static
    {
        // Throws UnsatisfiedLinkError at class load if libicocodec is missing.
        System.loadLibrary("icocodec");
    }

    /**
     * Get encoder frame size.
     * @return the size of encoder buffer.
     */
    public static native int getEncodeFrameSize();

    /**
     * Get decoder frame size.
     * @return the size of decoder buffer.
     */
    public static native int getDecodeFrameSize();

    /**
     * init icocodec.
     */
    public static native void initCodec(int model);

    /**
     * encode.
     * @param audioBuf data not encoded. audioBuf must be encode frame size.
     * @param audioData encoded data
     * @return true success, false failed.
     */
    public static native boolean encode(byte[] audioBuf, byte[] audioData);

    /**
     * decode.
     * @param audioData encoded data
     * @param audioBuf decoded data. audioBuf must be decode frame size.
     * @return true success, false failed.
     */
    public static native boolean decode(byte[] audioData, byte[] audioBuf);

    /**
     * reset codec.
     * @param model codec model
     */
    public static native void reset(int model);
}
