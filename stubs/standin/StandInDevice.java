// Stand-in for a robot device being connected to Wi-Fi (the device itself is not rebuilt): a plain
// device of the stand-in cloud (made unbound, as makeDevice makes one) that takes the Wi-Fi name
// and password the app hands it over each way the app offers, keeps them in its state, and then
// comes online at the stand-in cloud under its id, which is what the app's poll or bind step waits
// for. The ways:
// - the QR code the app shows (v2: the JSON {s, p, net_id}): readQrCode, from the app's own QR
//   picture or the text it encodes; the device reports the net id at device/getDeviceNetworkStatus;
// - its own access point (AP): listenOnAccessPoint, a TCP port on this machine that answers the
//   commands of controller/device/DeviceWifiController ("3" its id, "5" state, "7:"/"2:"/"8:" the
//   network, "9" start, "6" close the AP); the app reaches it through the "sr.server" setting's host;
// - Bluetooth LE (GATT service 0x2B00): gattWrite takes what the app writes (SSID 0x2B02, password
//   0x2B03, START 0x2B04, FINISH 0x2B05) and gattValue answers the reads (serial 0x2B01, status,
//   ACK); its advertisement and GATT link are played through the test host's Bluetooth
//   (StandInRadio, beside the tests). Its control service 0x2C00 takes the moves the app's move
//   control writes (controlWrite, 0x2C02).
package standin;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInDevice {
    /** The port the app's DeviceWifiController connects to on the device's access point. */
    public static final int AP_PORT = 65534;

    private final StandInServer server;
    public final String deviceId;
    private ServerSocket accessPoint;
    /** Set once the app sent the phone's hotspot ("8:"); "3" is then answered OK. */
    private volatile boolean phoneHotspot;

    /** A new, unbound device of the product at the stand-in cloud. */
    public StandInDevice(StandInServer server, String productCode) {
        this.server = server;
        this.deviceId = server.makeDevice(productCode);
    }

    private StandInServer.Device record() {
        return server.devices.get(deviceId);
    }

    /**
     * The device was bound before, by another household: an account of that name with a family of
     * that name holds it (bound to a child account made for it).
     */
    public void boundByAnotherFamily(String creatorNickname, String familyNickname) {
        StandInServer.Account owner = new StandInServer.Account();
        owner.parentId = "P9" + deviceId.substring(deviceId.length() - 5);
        owner.phone = "0" + owner.parentId;
        owner.nickname = creatorNickname;
        server.accounts.put(owner.phone, owner);
        StandInServer.Family family = new StandInServer.Family();
        family.familyId = "F9" + deviceId.substring(deviceId.length() - 5);
        family.nickname = familyNickname;
        family.descript = familyNickname;
        family.creator = owner;
        family.parents.add(owner);
        server.families.add(family);
        StandInServer.Device device = record();
        device.familyId = family.familyId;
        device.boundTo = server.addChild(family, "Child").childId;
        device.binderParentId = owner.parentId;
        device.nickname = "Their robot";
    }

    /** The family the device is bound in at the cloud, or null. */
    public String familyId() {
        return record().familyId;
    }

    /** The device's nickname at the cloud. */
    public String nickname() {
        return record().nickname;
    }

    /** The nickname of the child account the device is bound to, or null. */
    public String childNickname() {
        for (StandInServer.Family family : server.families) {
            for (StandInServer.Child child : family.children) {
                if (child.childId.equals(record().boundTo)) {
                    return child.nickname;
                }
            }
        }
        return null;
    }

    /** The Wi-Fi name the app gave the device, or null. */
    public String ssid() {
        return stateString("ssid");
    }

    /** The Wi-Fi password the app gave the device, or null. */
    public String password() {
        return stateString("password");
    }

    private String stateString(String key) {
        return record().state.containsKey(key) ? record().state.get(key).getAsString() : null;
    }

    /** Whether the device has come online at the cloud. */
    public boolean isOnline() {
        return record().state.containsKey("online");
    }

    /** The device takes the network the app sent (over any transport) and joins it. */
    public void receiveWifi(String ssid, String password) {
        record().state.put("ssid", new JsonPrimitive(ssid));
        record().state.put("password", new JsonPrimitive(password));
        System.out.println("[stand-in] device " + deviceId + " got Wi-Fi " + ssid);
    }

    /** Joined to the network, the device comes online at the cloud (under the QR code's net id, if any). */
    public void comeOnline(String netId) {
        if (netId != null) {
            record().state.put("net_id", new JsonPrimitive(netId));
        }
        record().state.put("online", new JsonPrimitive(true));
        System.out.println("[stand-in] device " + deviceId + " online" + (netId == null ? "" : " (net_id " + netId + ")"));
    }

    /** The device's camera reads the QR code in the picture the app shows. */
    public void readQrCode(Bitmap picture) throws Exception {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
        readQrCode(text);
    }

    /** The device reads the QR text {s, p, net_id}: it joins that network and reports the net id. */
    public void readQrCode(String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        receiveWifi(json.get("s").getAsString(), json.get("p").getAsString());
        comeOnline(json.get("net_id").getAsString());
    }

    /**
     * The serial the device reports (over its access point or GATT): the bytes whose hex spelling
     * is its id (product code and 12 hex digits).
     */
    public byte[] serial() {
        byte[] bytes = new byte[deviceId.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(deviceId.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The device's GATT service for Wi-Fi setup and its characteristics (16-bit ids). */
    public static final int GATT_SERVICE = 0x2B00, GATT_SERIAL = 0x2B01, GATT_SSID = 0x2B02,
            GATT_PASSWORD = 0x2B03, GATT_STATUS = 0x2B04, GATT_COMMAND = 0x2B05;
    private String gattSsid = "";
    private String gattPassword = "";
    private byte gattStatus;
    private byte gattCommand;

    /**
     * The app wrote to one of the GATT characteristics: the network's name, its password, START
     * (0x01) to the status, after which the device joins the network, comes online and answers ACK
     * (0x02) on the command characteristic; FINISH (0x03) there ends the setup. Returns whether
     * the device then drops the Bluetooth link.
     */
    public synchronized boolean gattWrite(int characteristic, byte[] value) {
        String text = new String(value, StandardCharsets.UTF_8);
        System.out.println("[stand-in] device " + deviceId + " GATT write 0x" + Integer.toHexString(characteristic).toUpperCase());
        if (characteristic == GATT_SSID) {
            gattSsid = text;
        } else if (characteristic == GATT_PASSWORD) {
            gattPassword = text;
        } else if (characteristic == GATT_STATUS && value.length > 0 && value[0] == 0x01) {
            gattStatus = 0x01;
            receiveWifi(gattSsid, gattPassword);
            comeOnline(null);
            gattCommand = 0x02;
        } else if (characteristic == GATT_COMMAND && value.length > 0 && value[0] == 0x03) {
            return true;
        }
        return false;
    }

    /**
     * The device's GATT service for being moved (a game pad): the app writes the pad's state to
     * 0x2C02; 0x2C01 (notify) and 0x2C03 (read) hold nothing the app reads.
     */
    public static final int CONTROL_SERVICE = 0x2C00, CONTROL_NOTIFY = 0x2C01, CONTROL_WRITE = 0x2C02,
            CONTROL_READ = 0x2C03;
    private final java.util.List<String> moves = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The app wrote the pad's state to the control characteristic (10 bytes, as the app encodes
     * it: the main stick's angle (2 bytes) and pressed, the left stick's, the right stick's, then the
     * shape buttons): the device moves so. Shorter writes are ignored.
     */
    public void controlWrite(byte[] value) {
        if (value.length < 10) {
            return;
        }
        java.nio.ByteBuffer pad = java.nio.ByteBuffer.wrap(value);
        int main = pad.getShort() & 0xffff;
        int mainPressed = pad.get();
        int left = pad.getShort() & 0xffff;
        int leftPressed = pad.get();
        int right = pad.getShort() & 0xffff;
        int rightPressed = pad.get();
        int shapes = pad.get();
        String move = (mainPressed == 0 ? "main stop" : "main " + main) + ", " + (leftPressed == 0 ? "left stop" : "left " + left)
                + ", " + (rightPressed == 0 ? "right stop" : "right " + right) + ", buttons " + shapes;
        moves.add(move);
        System.out.println("[stand-in] device " + deviceId + " moves: " + move);
    }

    /** The moves the device made, oldest first. */
    public java.util.List<String> moves() {
        return moves;
    }

    /** The value the device holds in a GATT characteristic, as the app reads it. */
    public synchronized byte[] gattValue(int characteristic) {
        switch (characteristic) {
            case GATT_SERIAL:
                return serial();
            case GATT_STATUS:
                return new byte[]{gattStatus};
            case GATT_COMMAND:
                return new byte[]{gattCommand};
            default:
                return new byte[0];
        }
    }

    /**
     * Opens the device's access point: it listens on the port the app connects to, on the host of
     * the "sr.server" setting (this machine), and answers each command as the app's controller
     * reads it; the device comes online once it has the network ("2:" at once, "7:" when the app
     * closes the AP with "6", "8:" when the app says "9"). The port stays open until
     * closeAccessPoint.
     */
    public void listenOnAccessPoint() throws IOException {
        accessPoint = new ServerSocket();
        accessPoint.setReuseAddress(true);
        accessPoint.bind(new InetSocketAddress(InetAddress.getByName(
                java.net.URI.create(System.getProperty("sr.server")).getHost()), AP_PORT));
        Thread thread = new Thread(() -> {
            while (!accessPoint.isClosed()) {
                try (Socket socket = accessPoint.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // the AP closed, or the app dropped the link and connects again
                }
            }
        }, "stand-in device AP");
        thread.setDaemon(true);
        thread.start();
    }

    public void closeAccessPoint() throws IOException {
        if (accessPoint != null) {
            accessPoint.close();
        }
    }

    private static final Pattern NETWORK = Pattern.compile("^[278]:\"(.*)\",\"(.*)\"\\s*$", Pattern.DOTALL);

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            String command = new String(buffer, 0, n, StandardCharsets.UTF_8);
            System.out.println("[stand-in] device " + deviceId + " AP command: " + command.trim());
            // "8:…" ends its line; the "3" the app sends after it may come in the same read.
            String first = command.startsWith("8:") && command.indexOf('\n') >= 0
                    ? command.substring(0, command.indexOf('\n') + 1) : command;
            Matcher network = NETWORK.matcher(first);
            if (network.find()) {
                // 7: names the network by its BSSID; the device keeps what it was given.
                receiveWifi(network.group(1), network.group(2));
                if (command.startsWith("7:")) {
                    out.write("OK".getBytes(StandardCharsets.UTF_8));
                } else if (command.startsWith("8:")) {
                    // the phone's hotspot: "3" is then answered OK (the device can join it)
                    phoneHotspot = true;
                    if (command.substring(first.length()).startsWith("3")) {
                        out.write("OK".getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    // 2: the old devices take the network and leave the AP at once.
                    comeOnline(null);
                }
            } else if (command.startsWith("3")) {
                out.write(phoneHotspot ? "OK".getBytes(StandardCharsets.UTF_8) : serial());
            } else if (command.startsWith("5")) {
                // 101: joined the network, waiting for the app to close the AP
                out.write((ssid() == null ? "100" : "101").getBytes(StandardCharsets.UTF_8));
            } else if (command.startsWith("6")) {
                out.write("OK".getBytes(StandardCharsets.UTF_8));
                comeOnline(null);
            } else if (command.startsWith("9")) {
                // start: the device leaves for the phone's hotspot and comes online
                comeOnline(null);
            }
            out.flush();
        }
    }
}
