/*
 * Writes PCM audio into a WAV file in three steps. open creates a fresh timestamped file and
 * writes a 44-byte header whose two size fields start at 0. appendData writes raw sample bytes
 * after the header and counts them in dataLength. close patches both sizes, closes the file and
 * resets the state for the next session. The three public methods are synchronized, so appends
 * from one thread and a close from another do not interleave, and nothing is written while
 * external storage is unmounted.
 */
package com.iflytek.pelrenia.train.record;

import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.ys.core.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 负责音频数据写入文件
 */
class AudioFileWriter {


    /**
     * Builds the path audioRoot/audio_<current millis>.wav, creates any missing parent folders and
     * deletes a file already at that path, so each session starts from an empty file; a null root
     * throws RuntimeException.
     */
    private static AudioFile createAudioFile(String audioRoot) {
        AudioFile audioFile = new AudioFile();
        String filePath = null;
        try {
            if (audioRoot != null) {
                filePath = audioRoot + File.separator
                        + "audio_" + System.currentTimeMillis() + ".wav";
            }
        } catch (Exception e) {
            Logger.error("AudioFileWriter", "", e);
        }

        if (filePath == null) {
            throw new RuntimeException("No file path can be established");
        } else {
            audioFile.setFilePath(filePath);
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
        }
        return audioFile;
    }

    /**
     * 按照wav文件协议写入文件头
     */
    private void writeHeader() {
        if (audioFile == null) {
            Logger.debug("AudioFileWriter", "writeHead()| audio file is null");
            return;
        }
        if (isStorageMounted()) {
            short channels = audioFile.getChannels();
            int sampleRate = audioFile.getSampleRate();
            short bitPerSample = audioFile.getBitSamples();
            try {
                // Number fields go through reverseBytes because RandomAccessFile writes big-endian
                // and WAV expects little-endian. Byte offsets: 0 RIFF, 4 RIFF size, 8 WAVE, 12
                // fmt, 16 fmt size 16, 20 format 1 for PCM, 22 channels, 24 rate, 28 byte rate, 32
                // block align, 34 bits, 36 data, 40 data size, 44 samples.
                randomAccessFile = new RandomAccessFile(audioFile.getFilePath(), "rw");
                randomAccessFile.writeBytes("RIFF");
                randomAccessFile.writeInt(0);//ChunkSize: 文件长度 - 8
                randomAccessFile.writeBytes("WAVE");
                randomAccessFile.writeBytes("fmt ");
                randomAccessFile.writeInt(Integer.reverseBytes(16));
                randomAccessFile.writeShort(Short.reverseBytes((short) 1));
                randomAccessFile.writeShort(Short.reverseBytes(channels));
                randomAccessFile.writeInt(Integer.reverseBytes(sampleRate));
                // With the defaults at 16000 Hz, byte rate is 16000*16*1/8 = 32000 and block align
                // is 1*16/8 = 2.
                randomAccessFile.writeInt(Integer.reverseBytes(sampleRate * bitPerSample * channels / 8));//ByteRate
                randomAccessFile.writeShort(Short.reverseBytes((short)(channels * bitPerSample / 8)));//BlockAlign
                randomAccessFile.writeShort(Short.reverseBytes(bitPerSample));
                randomAccessFile.writeBytes("data");
                randomAccessFile.writeInt(0);//data ChunkSize：data区域长度

            } catch (Exception e) {
                if (Logger.isEnabled()) {
                    Logger.debug("AudioFileWriter", "writeHead exception happened", e);
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException ignored) {
                    }
                    randomAccessFile = null;
                }
                // Dropping audioFile is how open learns that the header could not be written.
                audioFile = null;
            }
        }

    }

    /**
     * 音频数据写完之后更新头文件
     */
    private void refreshHeader() {
        if (randomAccessFile == null) {
            return;
        }
        if (isStorageMounted()) {
            try {
                // With no data, both size fields keep the 0 that writeHeader wrote.
                if (dataLength != 0) {
                    //更新文件长度
                    randomAccessFile.seek(4);
                    // The RIFF size counts everything after its own 8 bytes, so 36 header bytes
                    // plus the data; for example, 32000 data bytes give 32036.
                    randomAccessFile.writeInt(Integer.reverseBytes(dataLength + 36));

                    //更新data长度
                    randomAccessFile.seek(40);
                    randomAccessFile.writeInt(Integer.reverseBytes(dataLength));
                }
            } catch (IOException e) {
                if (Logger.isEnabled()) {
                    Logger.debug("AudioDataRecord", "refreshHead IOException", e);
                }
            } finally {
                // The file is closed even when patching fails, and close then drops the reference
                // so no further data is accepted.
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    Logger.debug("AudioDataRecord", "refreshHead exception finally", e);
                }
            }
        }
    }


    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        boolean ret;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    private RandomAccessFile randomAccessFile = null;
    /**
     * Sample bytes written since the last open; only close resets it.
     */
    private int dataLength = 0;
    private AudioFile audioFile;   //每次启动录音时候统一创建一个


    public synchronized AudioFile open(String audioRoot, int sampleRate) {
        audioFile = createAudioFile(audioRoot);
        if (TextUtils.isEmpty(audioFile.getFilePath())) {
            Logger.info("AudioFileWriter", "open but file path is empty");
            return null;
        }
        audioFile.setSampleRate(sampleRate);
        writeHeader();
        // writeHeader sets audioFile to null when the file cannot be written, so this check
        // reports a header failure by returning null.
        if (audioFile == null) {
            Logger.info("AudioFileWriter", "open but header could not be written");
            return null;
        }
        audioFile.setStartTime(System.currentTimeMillis());
        return audioFile;
    }

    public synchronized void close() {
        if (audioFile == null) {
            Logger.debug("AudioFileWriter", "close()| audio file is null");
            return;
        }
        refreshHeader();
        randomAccessFile = null;
        audioFile.setEndTime(System.currentTimeMillis());
        audioFile = null;
        dataLength = 0;
    }

    public synchronized void appendData(byte[] data) {
        // Data that arrives before a header was written, after close, or while storage is
        // unmounted is dropped.
        if (randomAccessFile == null) {
            return;
        }

        if (isStorageMounted()) {
            try {
                randomAccessFile.write(data);
                // Counted only after a successful write, so dataLength matches the bytes on disk
                // behind the header.
                dataLength += data.length;
            } catch (Exception e) {
                if (Logger.isEnabled()) {
                    Logger.debug("AudioDataRecord", "appendDate Exception", e);
                }
            }
        }
    }
}
