/*
 * Converts a whole audio file with one coder instance per call, decoding in 50-byte reads or
 * encoding in 4096-byte reads, and writes each chunk's coder output straight to the target file.
 * Both methods run the same loop. It reads a chunk, marks the stream complete on a short read,
 * hands the chunk to the coder and writes the coder's buffer. The loop stops at end of file or on
 * a nonzero coder error. The result is false on a coder error or any exception, and the coder is
 * destroyed in every case.
 */
package com.telbetia.sr.mobile.utility;

import com.iflytek.msc.AudioCoder;
import com.iflytek.msc.AudioCoderImpl;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AudioCodec {
    public static boolean decodeFile(String sourceFilePath, String targetFilePath) {
        boolean ret = true;

        AudioCoder coder = AudioCoderImpl.createCoder();
        byte rawBuffer[] = new byte[50];
        try {
            FileInputStream fis = new FileInputStream(sourceFilePath);
            FileOutputStream fos = new FileOutputStream(targetFilePath);
            boolean complete = false;

            while(true) {
                int readCount = fis.read(rawBuffer);
                if (readCount == -1) {
                    break;
                }

                // A 120-byte source is read in decodeFile as 50, 50 and 20 bytes; only the third,
                // short read sets complete, so the coder gets the final flag together with that
                // chunk.
                if (readCount < rawBuffer.length) {
                    complete = true;
                }
                AudioCoder.CoderResult result = coder.decode(rawBuffer, 0, readCount, complete);
                if (result.error != 0) {
                    ret = false;
                    break;
                }
                fos.write(result.buffer);
            }

            // When the file length is an exact multiple of the buffer size, no read was short, so
            // the coder gets one more call with the final flag set.
            if (ret && !complete) {
                coder.decode(rawBuffer, 0, rawBuffer.length, true);
            }

            fos.close();
            fis.close();
        } catch (Exception e) {
            ret = false;
        } finally {
            coder.destroy();
        }

        return ret;
    }

    public static boolean encodeFile(String sourceFilePath, String targetFilePath) {
        boolean ret = true;

        AudioCoder coder = AudioCoderImpl.createCoder();
        byte rawBuffer[] = new byte[4096];
        try {
            FileInputStream fis = new FileInputStream(sourceFilePath);
            FileOutputStream fos = new FileOutputStream(targetFilePath);
            boolean complete = false;

            while(true) {
                int readCount = fis.read(rawBuffer);
                if (readCount == -1) {
                    break;
                }

                if (readCount < rawBuffer.length) {
                    complete = true;
                }
                AudioCoder.CoderResult result = coder.encode(rawBuffer, 0, readCount, complete);
                if (result.error != 0) {
                    ret = false;
                    break;
                }
                fos.write(result.buffer);
            }

            if (ret && !complete) {
                coder.encode(rawBuffer, 0, rawBuffer.length, true);
            }

            fos.close();
            fis.close();
        } catch (Exception e) {
            ret = false;
        } finally {
            coder.destroy();
        }

        return ret;
    }
}
