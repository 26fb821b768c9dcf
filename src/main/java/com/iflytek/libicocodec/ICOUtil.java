/*
 * Converts whole files through ICOCodec one frame at a time. Each method initialises the codec in
 * its mode and sizes its buffers from the codec's frame sizes. It then loops read, convert and
 * write until the input ends, resets that mode and closes both streams. Any exception, such as a
 * missing input file, makes the method return false.
 */
package com.iflytek.libicocodec;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class ICOUtil
{
    /**
     * decode data.
     *
     * @param orgDataFile ico编码的输入数据文件
     * @param encDataFile 解码之后的输出数据文件
     * @return 出错返回false，否则返回true.
     */
    public static boolean decode(String orgDataFile,String encDataFile){
        ICOCodec.initCodec(ICOCodec.MODE_DECODE);
        int encodeFrameSize = ICOCodec.getEncodeFrameSize();
        int decodeFrameSize = ICOCodec.getDecodeFrameSize();
        // Input is read in encoded-frame chunks, and each chunk always adds one full decoded frame
        // to the output file.
        byte[] encData = new byte[encodeFrameSize];
        byte[] audioData = new byte[decodeFrameSize];

        try {
            FileInputStream inputOrgDataFileStream = new FileInputStream(orgDataFile);
            FileOutputStream outputEncDataFileStream = new FileOutputStream(encDataFile);

            while (inputOrgDataFileStream.read(encData) != -1) {
                ICOCodec.decode(encData, audioData);
                //写入解码后的数据
                outputEncDataFileStream.write(audioData);
            }

            ICOCodec.reset(ICOCodec.MODE_DECODE);
            outputEncDataFileStream.close();
            inputOrgDataFileStream.close();
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * encode data.
     * @param encDataFile ico编码之后的数据文件
     * @param orgDataFile 待编码的音频文件
     * @return 出错返回false，否则返回true.
     */
    public static boolean encode(String encDataFile,String orgDataFile){
        // Note the argument order: the output file comes first and the input file second, the
        // reverse of decode.
        ICOCodec.initCodec(ICOCodec.MODE_ENCODE);
        int encodeFrameSize = ICOCodec.getEncodeFrameSize();
        int decodeFrameSize = ICOCodec.getDecodeFrameSize();
        byte[] encData = new byte[encodeFrameSize];
        byte[] audioData = new byte[decodeFrameSize];

        try {
            FileInputStream inputOrgDataFileStream = new FileInputStream(orgDataFile);
            FileOutputStream outputEncDataFileStream = new FileOutputStream(encDataFile);

            // The last partial read is padded with zeros and then encoded as a full frame.
            int readLen;
            while ((readLen = inputOrgDataFileStream.read(audioData)) != -1) {
                // Example: with a decoded frame size of 320 and 100 bytes left, bytes 100 to 319
                // are zeroed, so samples left over from the previous frame are not encoded again.
                if (readLen < decodeFrameSize) {
                    Arrays.fill(audioData, readLen, decodeFrameSize, (byte) 0);
                }
                ICOCodec.encode(audioData, encData);
                //写入编码过的数据
                outputEncDataFileStream.write(encData);
            }

            ICOCodec.reset(ICOCodec.MODE_ENCODE);
            outputEncDataFileStream.close();
            inputOrgDataFileStream.close();
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
