/*
 * Mixes several raw audio files block by block into one stream and hands each mixed block to a
 * listener. mixFiles reads 1024 bytes from every file in each round and pads short or finished
 * inputs with zeros. It passes the blocks to composeFrames and sends the result to
 * ComposeListener.onData. It calls onFinish after the round in which the last input ends, or
 * onError(1) on an IOException. The subclass picked through the static factories decides how the
 * blocks combine: clamped sum, average, weighted sum or interleaving. Samples are read as 16-bit
 * little-endian signed values.
 */
package com.telbetia.sr.mobile.utility.AudioCompose;

import com.obsalin.android.common.utils.AppLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class AudioComposer2 {

    /**
     * Receives every block from mixFiles; while null, blocks are still composed but dropped, and
     * no finish or error is reported.
     */
    private ComposeListener listener;

    public static AudioComposer2 createSum() {
        return new SumComposer();
    }

    public static AudioComposer2 createAverage() {
        return new AverageComposer();
    }

    public static AudioComposer2 createInterleave() {
        return new InterleaveComposer();
    }

    /**
     * The default mixing is the clamped sum.
     */
    public static AudioComposer2 createDefault() {
        return createSum();
    }

    /**
     * The array needs one weight per input file, in the order of the paths given to mixFiles;
     * otherwise composeFrames returns null for every block and only onFinish reaches the listener.
     */
    public static AudioComposer2 createWeighted(float[] weights) {
        return new WeightedComposer(weights);
    }

    /**
     * Runs on the calling thread until every file is exhausted. All streams are opened before any
     * read, so an unopenable path fails the whole mix before any data is sent; the finally block
     * then closes the streams already opened and skips the null slots. With an empty array the
     * first round already counts as finished, so onFinish is called at once.
     */
    public void mixFiles(final String[] files) {
        final int count = files.length;
        FileInputStream[] fileInputStreams = new FileInputStream[count];

        byte[][] bytes = new byte[count][];
        // finishs[i] becomes true the first time file i reports end of stream and never turns
        // back.
        boolean[] finishs = new boolean[count];
        // One read buffer is shared by all files; each block is copied out of it before the next
        // file is read, so no block passed on refers to it.
        byte[] buffers = new byte[1024];

        try {
            for (int i = 0; i < count; i++) {
                fileInputStreams[i] = new FileInputStream(files[i]);
            }
            while (true) {
                for (int i = 0; i < fileInputStreams.length; i++) {
                    FileInputStream fileInputStream = fileInputStreams[i];
                    // A short final read copies only the bytes read and pads the rest of the
                    // block with zeros. Once a file is marked finished it is never read again.
                    int len;
                    if (!finishs[i] && (len = fileInputStream.read(buffers)) != -1) {
                        bytes[i] = Arrays.copyOf(Arrays.copyOf(buffers, len), 1024);
                    } else {
                        finishs[i] = true;
                        bytes[i] = new byte[1024];
                    }
                }
                // The round in which the last file ends still composes blocks made only of zeros,
                // so the listener always gets one silent block, 1024 bytes or its interleaved
                // size, after the real data.
                byte[] res = composeFrames(bytes);
                // A null result, such as from a weight count that does not match, skips this block
                // but the rounds go on.
                if (res != null) {
                    if (listener != null) {
                        listener.onData(res);
                    }
                }
                boolean allFinished = true;
                for (boolean tag : finishs) {
                    if (!tag) {
                        allFinished = false;
                        break;
                    }
                }
                if (allFinished) {

                    if (listener != null) {
                        listener.onFinish();
                    }

                    break;
                }
            }
        } catch (IOException e) {
            // An IOException from opening, reading or from the listener's onData ends the mix;
            // onFinish is then not called and onError receives code 1.
            e.printStackTrace();

            if(listener != null) {
                listener.onError(1);
            }
        }finally {
            try {
                for (int i = 0; i < count; i++) {
                    FileInputStream fileInputStream = fileInputStreams[i];
                    if(fileInputStream != null) {
                        fileInputStream.close();
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets one block per input in input order and returns the combined block, or null to skip it.
     * Implementations may write the result into bytes[0] and return that same array.
     */
    public abstract byte[] composeFrames(byte[][] bytes);
    
    /**
     * Returns combined 16-bit samples instead of bytes; mixFiles does not call it.
     */
    public abstract short[] composeShorts(byte[][] bytes);

    public void setListener(ComposeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the samples of all inputs and clamps each sum to the 16-bit range.
     */
    private static class SumComposer extends AudioComposer2 {
        @Override
        public byte[] composeFrames(byte[][] bytes) {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            byte[] bufReturn = bytes[0];
            if (bytes.length == 1) {
                return bufReturn;
            }
            int bufferSize = bytes[0].length;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i].length != bufferSize) {
                    AppLog.error("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }
            int row = bytes.length;
            // With an odd length the trailing byte is not mixed and keeps its value from bytes[0].
            int column = bytes[0].length / 2;
            short[][] sourceAudioData = new short[row][column];

            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    // Low byte first: bytes 0x00 then 0x01 give 256, and 0xFF then 0xFF give
                    // 0xFFFF, which the short cast turns into -1.
                    sourceAudioData[i][j] = (short) ((bytes[i][j * 2] & 0xff) | (bytes[i][j * 2 + 1] & 0xff) << 8);
                }
            }

            short[] mixSample = new short[column];

            // The sum is kept in an int, so totals beyond the short range stay exact until the
            // clamp.
            int mixVal;
            for (int i = 0; i < column; i++) {
                mixVal = 0;
                for (int j = 0; j < row; j++) {
                    mixVal += sourceAudioData[j][i];
                }
                // The sum is clamped to the short range: 20000 + 20000 = 40000 becomes 32767.
                mixSample[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixVal));
            }

            for (int i = 0; i < column; i++) {
                // Writes each sample back low byte first, the inverse of the decoding above: -1
                // becomes 0xFF, 0xFF.
                bufReturn[i * 2] = (byte) (mixSample[i] & 0x00FF);
                bufReturn[i * 2 + 1] = (byte) ((mixSample[i] & 0xFF00) >> 8);
            }

            return bufReturn;
        }

        @Override
        public short[] composeShorts(byte[][] bytes) {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            int bufferSize = bytes[0].length;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i].length != bufferSize) {
                    AppLog.error("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }
            int row = bytes.length;
            int column = bytes[0].length / 2;
            short[][] sourceAudioData = new short[row][column];

            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    sourceAudioData[i][j] = (short) ((bytes[i][j * 2] & 0xff) | (bytes[i][j * 2 + 1] & 0xff) << 8);
                }
            }

            short[] mixSample = new short[column];

            int mixVal;
            for (int i = 0; i < column; i++) {
                mixVal = 0;
                for (int j = 0; j < row; j++) {
                    mixVal += sourceAudioData[j][i];
                }
                mixSample[i] = (short) (mixVal);
            }

            return mixSample;
        }
    }

    /**
     * Divides the sum by the number of inputs, so each result fits a short without clamping.
     */
    private static class AverageComposer extends AudioComposer2 {
        @Override
        public byte[] composeFrames(byte[][] bytes) {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            byte[] bufReturn = bytes[0];
            if (bytes.length == 1) {
                return bufReturn;
            }
            int bufferSize = bytes[0].length;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i].length != bufferSize) {
                    AppLog.error("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }
            int row = bytes.length;
            int column = bytes[0].length / 2;
            short[][] sourceAudioData = new short[row][column];

            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    sourceAudioData[i][j] = (short) ((bytes[i][j * 2] & 0xff) | (bytes[i][j * 2 + 1] & 0xff) << 8);
                }
            }

            short[] mixSample = new short[column];

            int mixVal;
            for (int i = 0; i < column; i++) {
                mixVal = 0;
                for (int j = 0; j < row; j++) {
                    mixVal += sourceAudioData[j][i];
                }
                // Integer division truncates toward zero: 3 and 4 over two inputs give 3, and -3
                // and -4 give -3.
                mixSample[i] = (short) (mixVal / row);
            }

            for (int i = 0; i < column; i++) {
                bufReturn[i * 2] = (byte) (mixSample[i] & 0x00FF);
                bufReturn[i * 2 + 1] = (byte) ((mixSample[i] & 0xFF00) >> 8);
            }

            return bufReturn;
        }

        @Override
        public short[] composeShorts(byte[][] bytes) {
            // Not supported here: always returns an empty array.
            return new short[0];
        }
    }

    /**
     * Scales each input by its own weight before adding them.
     */
    private static class WeightedComposer extends AudioComposer2 {

        /**
         * One factor per input, matched to the blocks by index.
         */
        private float[] weights;

        public WeightedComposer(float[] weights) {
            this.weights = weights;
        }

        @Override
        public byte[] composeFrames(byte[][] bytes) {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            // The weight count is checked before the single-input shortcut, so one input still
            // needs exactly one weight, though that weight is then not applied.
            if (weights == null || weights.length != bytes.length) {
                return null;
            }
            byte[] bufReturn = bytes[0];
            if (bytes.length == 1) {
                return bufReturn;
            }
            int bufferSize = bytes[0].length;
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i].length != bufferSize) {
                    AppLog.error("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }
            int row = bytes.length;
            int column = bytes[0].length / 2;
            short[][] sourceAudioData = new short[row][column];

            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    sourceAudioData[i][j] = (short) ((bytes[i][j * 2] & 0xff) | (bytes[i][j * 2 + 1] & 0xff) << 8);
                }
            }

            short[] mixSample = new short[column];

            int mixVal;
            for (int i = 0; i < column; i++) {
                mixVal = 0;
                for (int j = 0; j < row; j++) {
                    // The float product is truncated back into the int sum on each add; 1000 *
                    // 0.5f + 1000 * 0.5f = 1000. The final cast wraps instead of clamping.
                    mixVal += sourceAudioData[j][i] * weights[j];
                }
                mixSample[i] = (short) (mixVal);
            }

            for (int i = 0; i < column; i++) {
                bufReturn[i * 2] = (byte) (mixSample[i] & 0x00FF);
                bufReturn[i * 2 + 1] = (byte) ((mixSample[i] & 0xFF00) >> 8);
            }

            return bufReturn;
        }

        @Override
        public short[] composeShorts(byte[][] bytes) {
            // Not supported here: always returns an empty array.
            return new short[0];
        }
    }

    /**
     * Instead of mixing, lays the inputs side by side as channels, one 16-bit sample from each
     * input per frame.
     */
    private static class InterleaveComposer extends AudioComposer2 {
        @Override
        public byte[] composeFrames(byte[][] bytes) {
            int cnt = bytes.length;
            if (cnt == 1) {
                return bytes[0];
            }

            int maxSize = 0;
            for(byte[] byteArray : bytes) {
                if (maxSize < byteArray.length) {
                    maxSize = byteArray.length;
                }
            }

            byte[] combine = new byte[maxSize * cnt];
            for (int n = 0; n != maxSize; n+=2) {
                for (int i = 0; i != cnt; i++) {
                    combine[n*cnt+2*i] = bytes[i][n];
                    combine[n*cnt+2*i+1] = bytes[i][n+1];
                }
            }
            return combine;
        }

        @Override
        public short[] composeShorts(byte[][] bytes) {
            // Not supported here: always returns an empty array.
            return new short[0];
        }
    }

    /**
     * Callbacks from mixFiles, all made on the thread that runs it.
     */
    public interface ComposeListener {
        /**
         * Receives 1 when mixFiles meets an IOException.
         */
        void onError(int errorCode);

        /**
         * Gets one composed block per round; an IOException thrown here stops the mix and is
         * reported through onError.
         */
        void onData(byte[] data) throws IOException;

        /**
         * Called once after the last block, and only when no error occurred.
         */
        void onFinish();
    }
}
