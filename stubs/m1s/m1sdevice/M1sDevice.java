// Stand-in for the M1s voice recorder on the LAN (replaces the real device for the device SDK's LAN jobs and its websocket library): it announces its token by UDP to 127.0.0.1 and serves the control websocket on 127.0.0.1, path /123/pingPong, subprotocol lan_communication, text frames Base64-encoded with a trailing NUL on replies; it records, pauses, stops, lists, deletes and streams recordings, and pushes its status notifications.
package m1sdevice;

import wsserver.WebSocketConnection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Start with {@code new M1sDevice(token, udpPort, wsPort, capacityBytes).start()} (wsPort 0 takes
 * a free port, see {@link #wsPort()}), or from a shell:
 * {@code java m1sdevice.M1sDevice <token> <udpPort> <wsPort>}.
 * Audio is 16 kHz 16-bit mono PCM, 32 bytes a millisecond, sent as binary frames of 100 ms.
 */
public class M1sDevice implements Closeable {

    public static final String PATH = "/123/pingPong";
    public static final String PROTOCOL = "lan_communication";
    /** errcode of the file commands when there is no such file, or no file at all */
    public static final int ERR_NO_FILE = 32045;
    public static final int ERR_UNKNOWN_COMMAND = 32000;
    private static final int FRAME_BYTES = 3200;

    public static final int STATUS_PAUSED = 0;
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_STOPPED = 2;

    private final String token;
    private final int udpPort;
    private final long capacity;
    private final ServerSocket server;
    private final DatagramSocket udp;
    private final ScheduledExecutorService timers = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "M1sDevice");
        t.setDaemon(true);
        return t;
    });
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** saved recordings by file name, in recording order */
    private final Map<String, Recording> files = new LinkedHashMap<>();
    private Recording current;
    private ScheduledFuture<?> recorder;
    /** notifications waiting for the reply that caused them to go out first */
    private final List<JsonObject> pushes = new ArrayList<>();
    private int status = STATUS_STOPPED;
    private long used;
    private int samples;

    public M1sDevice(String token, int udpPort, int wsPort, long capacityBytes) throws IOException {
        this.token = token;
        this.udpPort = udpPort;
        this.capacity = capacityBytes;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket(wsPort, 50, loopback);
        udp = new DatagramSocket(new InetSocketAddress(loopback, 0));
    }

    public static void main(String[] args) throws Exception {
        M1sDevice device = new M1sDevice(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), 64L << 20).start();
        System.out.println("M1s device: token " + args[0] + ", ws://127.0.0.1:" + device.wsPort() + PATH);
        Thread.currentThread().join();
    }

    /**
     * Announces the token every 300 ms and accepts websocket clients.
     */
    public M1sDevice start() {
        timers.scheduleWithFixedDelay(this::announce, 0, 300, TimeUnit.MILLISECONDS);
        Thread acceptor = new Thread(this::acceptLoop, "M1sDevice-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int wsPort() {
        return server.getLocalPort();
    }

    /**
     * The device's own record button: starts (or resumes) a recording, as a ctrl 1 command does.
     */
    public synchronized void pressRecordButton() {
        control(STATUS_RECORDING);
        flushPushes();
    }

    public synchronized int status() {
        return status;
    }

    public synchronized List<String> fileNames() {
        return new ArrayList<>(files.keySet());
    }

    @Override
    public void close() {
        timers.shutdownNow();
        udp.close();
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Client client : clients) {
            client.closeSocket();
        }
    }

    private void announce() {
        byte[] data = (token + "\0").getBytes(StandardCharsets.UTF_8);
        try {
            udp.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), udpPort));
        } catch (IOException ignored) {
            // nobody listening yet: the next announcement tries again
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Client client = new Client(socket);
                Thread reader = new Thread(client, "M1sDevice-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- commands

    synchronized JsonObject handle(JsonObject command) {
        int opt = command.has("opt") ? command.get("opt").getAsInt() : 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("opt", opt);
        reply.addProperty("optnum", command.has("optnum") ? command.get("optnum").getAsInt() : 0);
        int errcode = 0;
        switch (opt) {
            case 62002: {
                int ctrl = command.get("ctrl").getAsInt();
                if (ctrl != STATUS_RECORDING && ctrl != STATUS_PAUSED && ctrl != STATUS_STOPPED) {
                    errcode = ERR_UNKNOWN_COMMAND;
                } else {
                    control(ctrl);
                }
                reply.addProperty("status", status);
                break;
            }
            case 62003: {
                JsonArray list = new JsonArray();
                for (Recording recording : files.values()) {
                    list.add(recording.toJson());
                }
                if (list.size() == 0) {
                    errcode = ERR_NO_FILE;
                } else {
                    reply.add("list", list);
                }
                break;
            }
            case 62005: {
                for (JsonElement name : command.getAsJsonArray("list")) {
                    if (files.remove(name.getAsString()) == null) {
                        errcode = ERR_NO_FILE;
                    }
                }
                break;
            }
            case 62018: {
                Recording recording = files.get(command.get("filename").getAsString());
                if (recording == null) {
                    errcode = ERR_NO_FILE;
                } else {
                    byte[] pcm = recording.pcm.toByteArray();
                    timers.execute(() -> {
                        for (int at = 0; at < pcm.length; at += FRAME_BYTES) {
                            byte[] frame = new byte[Math.min(FRAME_BYTES, pcm.length - at)];
                            System.arraycopy(pcm, at, frame, 0, frame.length);
                            broadcastBinary(frame);
                        }
                    });
                }
                break;
            }
            default:
                errcode = ERR_UNKNOWN_COMMAND;
        }
        reply.addProperty("errcode", errcode);
        return reply;
    }

    /**
     * Applies a record control and pushes the new status (opt 61002) when it changed.
     */
    private void control(int ctrl) {
        if (ctrl == STATUS_RECORDING && current == null) {
            String touch = "REC_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM_dd_HH_mm_ss"));
            current = new Recording("/record/" + touch + ".pcm", touch);
            recorder = timers.scheduleAtFixedRate(this::recordFrame, 100, 100, TimeUnit.MILLISECONDS);
        }
        if (current == null || ctrl == status) {
            return;
        }
        status = ctrl;
        if (ctrl == STATUS_STOPPED) {
            files.put(current.filename, current);
            current = null;
            recorder.cancel(false);
        }
        JsonObject push = new JsonObject();
        push.addProperty("opt", 61002);
        push.addProperty("status", status);
        pushes.add(push);
    }

    synchronized void flushPushes() {
        for (JsonObject push : pushes) {
            broadcastText(push);
        }
        pushes.clear();
    }

    /**
     * 100 ms of a 440 Hz tone while recording; a full disk pushes opt 61005 and stops.
     */
    private synchronized void recordFrame() {
        if (status != STATUS_RECORDING) {
            return;
        }
        if (used + FRAME_BYTES > capacity) {
            JsonObject push = new JsonObject();
            push.addProperty("opt", 61005);
            pushes.add(push);
            control(STATUS_STOPPED);
            flushPushes();
            return;
        }
        byte[] frame = new byte[FRAME_BYTES];
        for (int i = 0; i < FRAME_BYTES / 2; i++, samples++) {
            // Each sample is a synthesized 440 Hz sine of amplitude 8000, taken from the running
            // counter at 16000 samples a second, where a real recorder would capture microphone
            // audio. A frame holds 1600 samples, written low byte first. The counter carries on
            // across frames, so the wave stays continuous.
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * samples / 16000.0));
            frame[2 * i] = (byte) sample;
            frame[2 * i + 1] = (byte) (sample >> 8);
        }
        current.pcm.write(frame, 0, frame.length);
        used += FRAME_BYTES;
        broadcastBinary(frame);
    }

    private void broadcastText(JsonObject message) {
        for (Client client : clients) {
            client.sendText(message);
        }
    }

    private void broadcastBinary(byte[] data) {
        for (Client client : clients) {
            client.sendFrame(0x2, data);
        }
    }

    private static final class Recording {
        final String filename;
        final String touch;
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

        Recording(String filename, String touch) {
            this.filename = filename;
            this.touch = touch;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("filename", filename);
            json.addProperty("size", pcm.size());
            json.addProperty("touch", touch);
            json.addProperty("change", touch);
            json.addProperty("time", pcm.size() / 32000);
            json.addProperty("status", 0);
            return json;
        }
    }

    // ---------------------------------------------------------------- websocket server side

    private final class Client extends WebSocketConnection {
        Client(Socket socket) {
            super(socket, PATH, PROTOCOL);
        }

        @Override
        protected void opened() {
            clients.add(this);
        }

        @Override
        protected void closed() {
            clients.remove(this);
        }

        /**
         * Text frames are commands; binary frames are handed back as they came, since the real
         * device's answer to them is unknown.
         */
        @Override
        protected void onMessage(int opcode, byte[] data) {
            if (opcode == 0x2) {
                sendFrame(0x2, data);
                return;
            }
            JsonObject reply;
            try {
                String text = new String(Base64.getDecoder().decode(new String(data, StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
                reply = handle(JsonParser.parseString(text).getAsJsonObject());
            } catch (RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("errcode", ERR_UNKNOWN_COMMAND);
            }
            sendText(reply);
            flushPushes();
        }

        void sendText(JsonObject message) {
            byte[] text = (message + "\0").getBytes(StandardCharsets.UTF_8);
            sendFrame(0x1, Base64.getEncoder().encodeToString(text).getBytes(StandardCharsets.UTF_8));
        }
    }
}
