// Stand-in for a JieLi Bluetooth speaker (a product bound over BLE, device_bind_type 1). The speaker
// is not rebuilt: this plain device advertises its product tag in its manufacturer data, keeps the
// state the app sets (its volume), and answers the RCSP frames the app writes to its data
// characteristic: target info (opcode 3), system info (7), set system info (8, attribute 1 = volume),
// and the custom command (255) whose handshake [1, r^9511 mod n] it answers with [2, s] such that
// s^9511 mod n = r (it holds n's factors, as the speaker's firmware would). Other commands that want
// a reply get status 0. It starts a voice request as the speaker's button would: start speech (4),
// the voice data (opcode 1, sub-opcode 4: what its microphone heard, 16-bit 16 kHz mono PCM sent in
// place of Speex frames, as the speex codec's stand-in, stubs/com/jieli/jlspeex, takes it) and stop
// speech (5). Frames: FE DC BA | flag (bit7
// command, bit6 wants reply) | opcode | length (2, big-endian) | body | EF; a command's body is sn
// and parameter, a reply's status, sn and data. The host's radio carries the bytes between the
// app's GATT link and it (the tests' part, AppFlow.speakerInRange).
package standin;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JieliSpeaker {
    /** The handshake's modulus and its factors (the speaker's secret). */
    private static final long N = 37695661L, P = 1171L, Q = 32191L, E = 9511L;
    private static final byte[] HEAD = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
    private static final byte END = (byte) 0xEF;

    public final String address;
    public final String productCode;
    public final String name;
    private int volume = 8;
    private final int maxVolume = 16;
    private final int battery = 80;
    private int sn;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** A speaker of the product (4 characters, carried in its advertisement) at the address. */
    public JieliSpeaker(String productCode, String address, String name) {
        this.productCode = productCode;
        this.address = address;
        this.name = name;
    }

    /** Whether its firmware holds the handshake's key (a speaker of another firmware answers without it). */
    private boolean holdsKey = true;

    /** A speaker of another firmware at the same address: it answers the handshake without the key. */
    public JieliSpeaker otherFirmware() {
        JieliSpeaker other = new JieliSpeaker(productCode, address, name);
        other.holdsKey = false;
        return other;
    }

    /** The speaker a device id of the cloud names: its product code, and its address from the 12 hex digits. */
    public static JieliSpeaker of(String deviceId, String name) {
        String hex = deviceId.substring(4);
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            address.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        }
        return new JieliSpeaker(deviceId.substring(0, 4), address.toString(), name);
    }

    /** The device id the app makes of it: the product tag and the address's 12 hex digits. */
    public String deviceId() {
        return productCode + address.replace(":", "").toUpperCase();
    }

    /** The opcodes of the speaker's own commands that the app answered with status 0, in order. */
    public final List<Integer> answered = new java.util.concurrent.CopyOnWriteArrayList<>();

    public synchronized int volume() {
        return volume;
    }

    /** Its advertisement: flags, then manufacturer data d6 05 07 00 54 59 and the product tag. */
    public byte[] advertisement() {
        byte[] tag = productCode.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(1 + 6 + tag.length);
        out.write(0xFF);
        out.writeBytes(new byte[]{(byte) 0xd6, 0x05, 0x07, 0x00, 0x54, 0x59});
        out.writeBytes(tag);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(1 + nameBytes.length);
        out.write(0x09);
        out.writeBytes(nameBytes);
        return out.toByteArray();
    }

    /** Takes bytes the app wrote (frames may come split over writes); returns the frames it sends back. */
    public synchronized List<byte[]> receive(byte[] data) {
        received.writeBytes(data);
        List<byte[]> out = new ArrayList<>();
        byte[] buf = received.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 7) {
            if (buf[pos] != HEAD[0] || buf[pos + 1] != HEAD[1] || buf[pos + 2] != HEAD[2]) {
                pos++;
                continue;
            }
            int bodyLen = ((buf[pos + 5] & 0xFF) << 8) | (buf[pos + 6] & 0xFF);
            int total = bodyLen + 8;
            if (buf.length - pos < total) {
                break;
            }
            int flag = buf[pos + 3] & 0xFF;
            int opcode = buf[pos + 4] & 0xFF;
            if ((flag & 0x80) != 0 && bodyLen >= 1) {
                int cmdSn = buf[pos + 7] & 0xFF;
                byte[] param = new byte[bodyLen - 1];
                System.arraycopy(buf, pos + 8, param, 0, param.length);
                byte[] reply = answer(opcode, param);
                System.out.println("[stand-in] speaker " + address + " command " + opcode + " -> "
                        + (reply == null ? "error" : "ok, volume " + volume));
                if ((flag & 0x40) != 0) {
                    out.add(frame(false, false, opcode, reply == null ? 1 : 0, cmdSn, reply == null ? new byte[0] : reply));
                }
            }
            if ((flag & 0x80) == 0 && bodyLen >= 2 && (buf[pos + 7] & 0xFF) == 0) {
                answered.add(opcode); // the app took one of the speaker's commands
            }
            pos += total;
        }
        received.reset();
        received.write(buf, pos, buf.length - pos);
        return out;
    }

    /** The data of the reply to a command of the app; null for a command it refuses. */
    private byte[] answer(int opcode, byte[] param) {
        switch (opcode) {
            case 3: // target info
                return attrs(new byte[][]{
                        attr(0, "1.0".getBytes(StandardCharsets.US_ASCII)),
                        attr(1, new byte[]{(byte) battery}),
                        attr(2, new byte[]{(byte) volume, (byte) maxVolume}),
                        attr(3, "1.0.0".getBytes(StandardCharsets.US_ASCII)),
                        attr(4, new byte[]{0}),
                        attr(6, new byte[]{0, 0, 0, 0}),
                        attr(7, new byte[]{0})});
            case 7: { // system info: function (0xFF public), a 4-byte mask of attribute types
                int mask = param.length >= 5 ? (param[1] & 0xFF) << 24 | (param[2] & 0xFF) << 16 | (param[3] & 0xFF) << 8 | (param[4] & 0xFF) : -1;
                List<byte[]> list = new ArrayList<>();
                if ((mask & 1) != 0) {
                    list.add(attr(0, new byte[]{(byte) battery}));
                }
                if ((mask & 2) != 0) {
                    list.add(attr(1, new byte[]{(byte) volume}));
                }
                if ((mask & 4) != 0) {
                    list.add(attr(2, new byte[0])); // storage: no card
                }
                return concat(new byte[]{param.length > 0 ? param[0] : (byte) 0xFF}, attrs(list.toArray(new byte[0][])));
            }
            case 8: { // set system info: function, then attributes (len, type, value)
                for (int pos = 1; pos + 1 < param.length; ) {
                    int len = param[pos] & 0xFF;
                    if (len == 0 || pos + 1 + len > param.length) {
                        break;
                    }
                    if (param[pos + 1] == 1 && len >= 2) {
                        int value = param[pos + 2] & 0xFF;
                        if (value > maxVolume) {
                            return null;
                        }
                        volume = value;
                    }
                    pos += 1 + len;
                }
                return new byte[0];
            }
            case 255: // custom command
                if (param.length == 1 && param[0] == 7) { // battery charge state: 8, not charging
                    return new byte[]{8, 0};
                }
                if (param.length == 5 && param[0] == 1) {
                    long c = (param[1] & 0xFFL) | (param[2] & 0xFFL) << 8 | (param[3] & 0xFFL) << 16 | (param[4] & 0xFFL) << 24;
                    long lambda = BigInteger.valueOf(P - 1).multiply(BigInteger.valueOf(Q - 1))
                            .divide(BigInteger.valueOf(P - 1).gcd(BigInteger.valueOf(Q - 1))).longValue();
                    long k = BigInteger.valueOf(E * E).modInverse(BigInteger.valueOf(lambda)).longValue();
                    long s = holdsKey ? BigInteger.valueOf(c).modPow(BigInteger.valueOf(k), BigInteger.valueOf(N)).longValue() : c;
                    return new byte[]{2, (byte) s, (byte) (s >> 8), (byte) (s >> 16), (byte) (s >> 24)};
                }
                return new byte[0];
            default:
                return new byte[0];
        }
    }

    /** The frames of one voice request: start speech, the voice data in parts, stop speech (reason 0). */
    public synchronized List<byte[]> speak(byte[] voice) {
        List<byte[]> out = new ArrayList<>();
        out.add(frame(true, true, 4, 0, nextSn(), new byte[0]));
        for (int pos = 0; pos < voice.length; pos += 200) {
            byte[] part = new byte[Math.min(200, voice.length - pos) + 1];
            part[0] = 4;
            System.arraycopy(voice, pos, part, 1, part.length - 1);
            out.add(frame(true, false, 1, 0, nextSn(), part));
        }
        out.add(frame(true, true, 5, 0, nextSn(), new byte[]{0}));
        return out;
    }

    private int nextSn() {
        sn = (sn + 1) & 0xFF;
        return sn;
    }

    private static byte[] frame(boolean command, boolean wantsReply, int opcode, int status, int sn, byte[] data) {
        int bodyLen = data.length + (command ? 1 : 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(HEAD);
        out.write((command ? 0x80 : 0) | (wantsReply ? 0x40 : 0));
        out.write(opcode);
        out.write(bodyLen >> 8);
        out.write(bodyLen);
        if (!command) {
            out.write(status);
        }
        out.write(sn);
        out.writeBytes(data);
        out.write(END);
        return out.toByteArray();
    }

    private static byte[] attr(int type, byte[] value) {
        byte[] out = new byte[value.length + 2];
        out[0] = (byte) (value.length + 1);
        out[1] = (byte) type;
        System.arraycopy(value, 0, out, 2, value.length);
        return out;
    }

    private static byte[] attrs(byte[][] list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] a : list) {
            out.writeBytes(a);
        }
        return out.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
