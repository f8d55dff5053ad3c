// Part of the local stand-in for the app's backend: what a handler answers (envelope, raw body or stream).
package localserver;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One answer. The envelope is {"code","msg","data"} and only code "200" is success; errors keep
 * HTTP 200 unless a status is given. Handlers stop early by throwing a {@link Failure}.
 */
final class Reply {
    /** Writes a streamed body (SSE and the like) after the headers have gone out. */
    interface Streamer {
        void write(OutputStream out) throws IOException;
    }

    final int status;
    final String contentType;
    final byte[] body;
    final Streamer streamer;
    /** The envelope's code, for the log; null for raw bodies and streams. */
    final String code;

    private Reply(int status, String contentType, byte[] body, Streamer streamer, String code) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.streamer = streamer;
        this.code = code;
    }

    static Reply ok(Object data) {
        return envelope(200, "200", "ok", data);
    }

    static Reply error(String code, String msg) {
        return envelope(200, code, msg, null);
    }

    static Reply error(int status, String code, String msg) {
        return envelope(status, code, msg, null);
    }

    static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8), null, null);
    }

    static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body, null, null);
    }

    static Reply stream(String contentType, Streamer streamer) {
        return new Reply(200, contentType, null, streamer, null);
    }

    private static Reply envelope(int status, String code, String msg, Object data) {
        JsonObject o = Json.obj("code", code, "msg", msg, "data", data);
        return new Reply(status, "application/json; charset=utf-8",
                Json.text(o).getBytes(StandardCharsets.UTF_8), null, code);
    }

    /** A request the server refuses: body code "400" at HTTP 200. */
    static Failure bad(String msg) {
        return new Failure(error("400", msg));
    }

    static Failure failure(String code, String msg) {
        return new Failure(error(code, msg));
    }

    static Failure failure(int status, String code, String msg) {
        return new Failure(error(status, code, msg));
    }

    /** Thrown by a handler to answer with its reply at once. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Failure(Reply reply) {
            super(reply.code, null, false, false);
            this.reply = reply;
        }
    }
}
