package com.amap.location.signal.impl.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scanned iBeacon's manufacturer data reads back as the major and minor its sender set. */
@RunWith(RobolectricTestRunner.class)
public class BeaconUtilsTest {

    @Test
    public void majorAndMinorReadFromTheirPlaces() {
        // 0x02 0x15, a 16-byte UUID, major 7, minor 258, tx power -59.
        byte[] data = new byte[23];
        data[0] = 0x02;
        data[1] = 0x15;
        data[19] = 0x07;
        data[20] = 0x01;
        data[21] = 0x02;
        data[22] = (byte) 0xC5;

        assertEquals(7, BeaconUtils.getMajor(data));
        assertEquals(258, BeaconUtils.getMinor(data));
    }
}
