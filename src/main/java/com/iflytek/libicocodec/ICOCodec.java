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

    /**
     * Get encoder frame size.
     * @return the size of encoder buffer.
     */
    public static int getEncodeFrameSize() {
        return IcoCodecNative.getEncodeFrameSize();
    }

    /**
     * Get decoder frame size.
     * @return the size of decoder buffer.
     */
    public static int getDecodeFrameSize() {
        return IcoCodecNative.getDecodeFrameSize();
    }

    /**
     * init icocodec.
     */
    public static void initCodec(int model) {
        IcoCodecNative.initCodec(model);
    }

    /**
     * encode.
     * @param audioBuf data not encoded. audioBuf must be encode frame size.
     * @param audioData encoded data
     * @return true success, false failed.
     */
    public static boolean encode(byte[] audioBuf, byte[] audioData) {
        return IcoCodecNative.encode(audioBuf, audioData);
    }

    /**
     * decode.
     * @param audioData encoded data
     * @param audioBuf decoded data. audioBuf must be decode frame size.
     * @return true success, false failed.
     */
    public static boolean decode(byte[] audioData, byte[] audioBuf) {
        return IcoCodecNative.decode(audioData, audioBuf);
    }

    /**
     * reset codec.
     * @param model codec model
     */
    public static void reset(int model) {
        IcoCodecNative.reset(model);
    }
}
