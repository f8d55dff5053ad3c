// Stand-in for the cloud speech-synthesis service the app's TtsWebSocketManager talks to (replaces the vendor's bidirectional TTS websocket): it serves ws://127.0.0.1:<port>/tts, speaks that binary frame protocol (StartConnection → ConnectionStarted, StartSession → SessionStarted, TaskRequest → TTSResponse audio frames, FinishSession → SessionFinished, FinishConnection → ConnectionFinished) and synthesises the text with espeak-ng as 16 kHz mono PCM16; without espeak-ng a session fails with a SessionFailed event that says so.
package ttsserver;

import wsserver.WebSocketConnection;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@code TtsServer.start(0)} (0 takes a free port) and point the app at {@link #url()},
 * or from a shell: {@code java ttsserver.TtsServer <port>}.
 * <p>
 * A frame is a 4-byte header (version/header size, message type/flags, serialization/compression,
 * reserved), then, when flag bit 0x04 is set, a big-endian event code and, for session events and
 * ConnectionStarted, a length-prefixed id; then a length-prefixed payload (JSON, or PCM for audio).
 */
public class TtsServer implements Closeable {

    public static final String PATH = "/tts";
    public static final int SAMPLE_RATE = 16000;
    /** bytes of PCM per audio frame sent: 100 ms */
    private static final int AUDIO_CHUNK = 3200;

    // message types (high nibble of the second header byte)
    static final int FULL_CLIENT_REQUEST = 0b0001;
    static final int FULL_SERVER_RESPONSE = 0b1001;
    static final int AUDIO_ONLY_SERVER = 0b1011;

    // events
    static final int START_CONNECTION = 1;
    static final int FINISH_CONNECTION = 2;
    static final int CONNECTION_STARTED = 50;
    static final int CONNECTION_FINISHED = 52;
    static final int START_SESSION = 100;
    static final int CANCEL_SESSION = 101;
    static final int FINISH_SESSION = 102;
    static final int SESSION_STARTED = 150;
    static final int SESSION_CANCELED = 151;
    static final int SESSION_FINISHED = 152;
    static final int SESSION_FAILED = 153;
    static final int TASK_REQUEST = 200;
    static final int TTS_RESPONSE = 352;

    private static final Pattern TEXT = Pattern.compile("\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final ServerSocket server;
    private final List<String> texts = Collections.synchronizedList(new ArrayList<>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private TtsServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static TtsServer start(int port) throws IOException {
        TtsServer tts = new TtsServer(port);
        Thread acceptor = new Thread(tts::acceptLoop, "TtsServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return tts;
    }

    public static void main(String[] args) throws Exception {
        TtsServer tts = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("TTS server: " + tts.url());
        Thread.currentThread().join();
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + PATH;
    }

    /** The texts synthesised so far, in order. */
    public List<String> texts() {
        synchronized (texts) {
            return new ArrayList<>(texts);
        }
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[tts] " + line);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(new Client(socket), "TtsServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Synthesises [text] with espeak-ng and returns it as 16 kHz mono PCM16 (little-endian).
     * Chinese text is read with the Mandarin voice, other text with the English one.
     */
    public static byte[] synthesise(String text) throws IOException, InterruptedException {
        String voice = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "cmn" : "en";
        Process p;
        try {
            p = new ProcessBuilder("espeak-ng", "-v", voice, "--stdout", text).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            throw new IOException("espeak-ng is not installed (apt-get install espeak-ng)", e);
        }
        byte[] wav = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("espeak-ng failed with exit code " + p.exitValue());
        return toPcm16k(wav);
    }

    /** Strips the WAV header (mono PCM16) and resamples linearly to 16 kHz. */
    static byte[] toPcm16k(byte[] wav) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) throw new IOException("not a WAV stream");
        int rate = 0;
        int at = 12;
        while (at + 8 <= wav.length) {
            int id = b.getInt(at);
            int size = b.getInt(at + 4);
            if (id == 0x20746d66) { // "fmt "
                rate = b.getInt(at + 12);
            } else if (id == 0x61746164) { // "data": espeak-ng streams it with an unknown size, so read to the end
                int start = at + 8;
                int end = size < 0 || start + (long) size > wav.length ? wav.length : start + size;
                return resample(b, start, (end - start) / 2, rate);
            }
            at += 8 + size + (size & 1);
        }
        throw new IOException("WAV stream without data");
    }

    private static byte[] resample(ByteBuffer b, int start, int samples, int rate) {
        if (rate <= 0) rate = SAMPLE_RATE;
        int out = (int) ((long) samples * SAMPLE_RATE / rate);
        ByteBuffer pcm = ByteBuffer.allocate(out * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < out; i++) {
            double pos = (double) i * rate / SAMPLE_RATE;
            int i0 = (int) pos;
            int i1 = Math.min(i0 + 1, samples - 1);
            double f = pos - i0;
            short s0 = b.getShort(start + 2 * i0);
            short s1 = b.getShort(start + 2 * i1);
            pcm.putShort((short) Math.round(s0 + (s1 - s0) * f));
        }
        return pcm.array();
    }

    static String textOf(String payload) {
        Matcher m = TEXT.matcher(payload);
        if (!m.find()) return "";
        String s = m.group(1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    /** Encodes one frame; [id] is written only when non-null. */
    static byte[] frame(int type, int event, String id, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x11);
        out.write((type << 4) | 0x04);
        out.write(type == AUDIO_ONLY_SERVER ? 0x00 : 0x10);
        out.write(0x00);
        writeInt(out, event);
        if (id != null) {
            byte[] bytes = id.getBytes(StandardCharsets.UTF_8);
            writeInt(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        writeInt(out, payload.length);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private final class Client extends WebSocketConnection {
        /** synthesis runs here, one task after another, so audio and SessionFinished keep request order */
        private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "TtsServer-synth");
            t.setDaemon(true);
            return t;
        });
        private volatile String session;
        private volatile boolean failed;

        Client(Socket socket) {
            super(socket, PATH, null);
        }

        @Override
        protected void closed() {
            worker.shutdownNow();
        }

        @Override
        protected void onMessage(int opcode, byte[] data) {
            if (opcode == 0x2) onFrame(data);
        }

        /** Decodes one protocol frame from the client and answers it. */
        private void onFrame(byte[] data) {
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
            if (data.length < 8 || (data[1] & 0x04) == 0) return;
            int headerBytes = (data[0] & 0x0F) * 4;
            b.position(headerBytes);
            int event = b.getInt();
            String id = null;
            // session events carry the session id; connection events carry none
            if (event >= START_SESSION && b.remaining() >= 4) {
                int n = b.getInt();
                byte[] bytes = new byte[n];
                b.get(bytes);
                id = new String(bytes, StandardCharsets.UTF_8);
            }
            String payload = "";
            if (b.remaining() >= 4) {
                byte[] bytes = new byte[b.getInt()];
                b.get(bytes);
                payload = new String(bytes, StandardCharsets.UTF_8);
            }
            final String sid = id;
            switch (event) {
                case START_CONNECTION:
                    send(FULL_SERVER_RESPONSE, CONNECTION_STARTED, UUID.randomUUID().toString(), json("{}"));
                    break;
                case START_SESSION:
                    session = sid;
                    failed = false;
                    worker.execute(() -> send(FULL_SERVER_RESPONSE, SESSION_STARTED, sid, json("{}")));
                    break;
                case TASK_REQUEST:
                    // Only the "text" field of the request is read, and the speaker and audio
                    // parameters the client sends are ignored. Every session therefore gets
                    // espeak-ng speech as 16 kHz mono PCM16. The real service instead answers in
                    // the voice, format and sample rate that the request names.
                    String text = textOf(payload);
                    worker.execute(() -> speak(sid, text));
                    break;
                case FINISH_SESSION:
                    worker.execute(() -> {
                        if (!failed) send(FULL_SERVER_RESPONSE, SESSION_FINISHED, sid, json("{\"status_code\":20000000}"));
                    });
                    break;
                case CANCEL_SESSION:
                    worker.execute(() -> send(FULL_SERVER_RESPONSE, SESSION_CANCELED, sid, json("{}")));
                    break;
                case FINISH_CONNECTION:
                    worker.execute(() -> send(FULL_SERVER_RESPONSE, CONNECTION_FINISHED, null, json("{}")));
                    break;
                default:
                    log("unknown event " + event);
            }
        }

        private void speak(String sid, String text) {
            if (failed || !sid.equals(session) || text.trim().isEmpty()) return;
            byte[] pcm;
            try {
                pcm = synthesise(text);
            } catch (IOException | InterruptedException e) {
                failed = true;
                log("synthesis failed: " + e.getMessage());
                send(FULL_SERVER_RESPONSE, SESSION_FAILED, sid,
                        json("{\"status_code\":55000000,\"message\":" + quote(String.valueOf(e.getMessage())) + "}"));
                return;
            }
            texts.add(text);
            log("synthesised " + text.length() + " chars: " + pcm.length + " bytes of PCM");
            for (int at = 0; at < pcm.length; at += AUDIO_CHUNK) {
                byte[] chunk = new byte[Math.min(AUDIO_CHUNK, pcm.length - at)];
                System.arraycopy(pcm, at, chunk, 0, chunk.length);
                send(AUDIO_ONLY_SERVER, TTS_RESPONSE, sid, chunk);
            }
        }

        private void send(int type, int event, String id, byte[] payload) {
            sendFrame(0x2, frame(type, event, id, payload));
        }
    }
}
