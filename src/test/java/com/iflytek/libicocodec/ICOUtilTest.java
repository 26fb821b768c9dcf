/*
 * Round-trips one second of generated PCM through ICOUtil.encode and ICOUtil.decode in a temporary
 * folder. The encoded file must be under a third of the PCM size, and the decoded audio must match
 * in length and keep a signal-to-noise ratio above 20 dB. A second test expects decode to return
 * false for an input file that does not exist.
 */
package com.iflytek.libicocodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's voice-message path: PCM encoded to an ico file, and the ico file decoded back. */
@RunWith(RobolectricTestRunner.class)
public class ICOUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encodeThenDecodeGivesTheSoundBack() throws Exception {
        // One second of a 440 Hz tone, 16 kHz 16-bit mono: 50 whole frames.
        int samples = 16000;
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) Math.round(8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            // Little-endian 16-bit samples: low byte first, then the high byte. The amplitude of
            // 8000 stays well inside the short range.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        File in = tmp.newFile("in.pcm");
        File ico = tmp.newFile("msg.ico");
        File out = tmp.newFile("out.pcm");
        Files.write(in.toPath(), pcm);

        assertTrue(ICOUtil.encode(ico.getPath(), in.getPath()));
        // 16000 samples give 32000 PCM bytes, so the ico file may be at most 10666 bytes (10666 *
        // 3 = 31998 < 32000).
        assertTrue(ico.length() * 3 < pcm.length);
        assertTrue(ICOUtil.decode(ico.getPath(), out.getPath()));

        byte[] back = Files.readAllBytes(out.toPath());
        assertEquals(pcm.length, back.length);
        double signal = 0, noise = 0;
        for (int i = 0; i < samples; i++) {
            // Rebuilds each signed sample from the masked low byte and the sign-carrying high byte
            // shifted up, then casts to short.
            int a = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            int b = (short) ((back[2 * i] & 0xFF) | (back[2 * i + 1] << 8));
            signal += (double) a * a;
            noise += (double) (a - b) * (a - b);
        }
        // 10 * log10(signal / noise) > 20 means the error energy is under one hundredth of the
        // signal energy.
        assertTrue("SNR too low", 10 * Math.log10(signal / noise) > 20);
    }

    @Test
    public void missingInputFails() {
        File out = new File(tmp.getRoot(), "out.pcm");
        assertFalse(ICOUtil.decode(new File(tmp.getRoot(), "none.ico").getPath(), out.getPath()));
    }
}
