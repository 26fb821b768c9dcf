package com.telbetia.sr.mobile.utility.AudioCompose;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A PCM wav file: its path and the format read from its 44-byte header.
 */
public class AudioClip {

    private String path;
    private int sampleRate;
    private int channels;
    private int bitDepth;

    public AudioClip() {
    }

    /**
     * Reads the format from the wav header (channels at byte 22, sample rate at 24, bits per
     * sample at 34, all little-endian).
     */
    public static AudioClip parse(File file) throws IOException {
        // readFully throws EOFException for files shorter than 44 bytes.
        byte[] header = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(header);
        }
        // Only the RIFF tag at byte 0 and the WAVE tag at byte 8 are checked.
        if (header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F'
                || header[8] != 'W' || header[9] != 'A' || header[10] != 'V' || header[11] != 'E') {
            throw new IOException("not a wav file: " + file);
        }
        AudioClip clip = new AudioClip();
        clip.path = file.getAbsolutePath();
        // Fixed offsets hold only when the fmt chunk directly follows the RIFF header. Masking
        // with 0xff reads the bytes as unsigned: 0x44, 0xAC at byte 24 give 44100.
        clip.channels = (header[22] & 0xff) | (header[23] & 0xff) << 8;
        clip.sampleRate = (header[24] & 0xff) | (header[25] & 0xff) << 8
                | (header[26] & 0xff) << 16 | (header[27] & 0xff) << 24;
        clip.bitDepth = (header[34] & 0xff) | (header[35] & 0xff) << 8;
        return clip;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitDepth() {
        return bitDepth;
    }
}
