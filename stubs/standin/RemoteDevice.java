// A plain stand-in for the voice remote's device (the device is not rebuilt). It listens for the
// app's UDP discovery request on port 18600, answers from the stand-in's host with its command
// port, and on that TCP port reads the app's frames (a type byte, a 4-byte big-endian length, the
// payload): it keeps the key codes and voice bytes it gets, and answers a voice stop with a
// voice-end frame, as a device does when its recognition is over.
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class RemoteDevice implements Closeable {
    static final int DISCOVERY_PORT = 18600;
    static final int FRAME_KEY = 1, FRAME_VOICE_DATA = 3, FRAME_VOICE_STOP = 4, FRAME_VOICE_END = 6;

    /** The key codes the app sent, in order. */
    public final List<Integer> keys = new CopyOnWriteArrayList<>();
    /** The voice bytes the app sent. */
    public final AtomicInteger voiceBytes = new AtomicInteger();
    private final String name;
    private final DatagramSocket discovery;
    private final DatagramSocket answers;
    private final ServerSocket commands;

    /** Starts a device called name that answers from host (the stand-in server's host). */
    public RemoteDevice(String host, String name) throws IOException {
        this.name = name;
        discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true);
        discovery.bind(new InetSocketAddress(DISCOVERY_PORT));
        answers = new DatagramSocket(0, InetAddress.getByName(host));
        commands = new ServerSocket(0, 1, InetAddress.getByName(host));
        daemon("remote discovery", this::discover);
        daemon("remote commands", this::serve);
        System.out.println("[stand-in] remote device " + name + " on " + host + ":" + commands.getLocalPort());
    }

    private void discover() {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                discovery.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8);
                if (text.contains("\"remote_discover\"")) {
                    byte[] answer = ("{\"type\":\"remote_device\",\"name\":" + StandInServer.quote(name)
                            + ",\"port\":" + commands.getLocalPort() + "}").getBytes(StandardCharsets.UTF_8);
                    answers.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            }
        } catch (IOException closed) {
            // closed
        }
    }

    private void serve() {
        try {
            while (true) {
                Socket socket = commands.accept();
                daemon("remote connection", () -> read(socket));
            }
        } catch (IOException closed) {
            // closed
        }
    }

    private void read(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int type = in.readUnsignedByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (type == FRAME_KEY) {
                    keys.add(ByteBuffer.wrap(payload).getInt());
                    System.out.println("[stand-in] remote key " + keys.get(keys.size() - 1));
                } else if (type == FRAME_VOICE_DATA) {
                    voiceBytes.addAndGet(payload.length);
                } else if (type == FRAME_VOICE_STOP) {
                    out.writeByte(FRAME_VOICE_END);
                    out.writeInt(0);
                    out.flush();
                }
            }
        } catch (IOException closed) {
            // the app disconnected
        }
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws IOException {
        discovery.close();
        answers.close();
        commands.close();
    }
}
