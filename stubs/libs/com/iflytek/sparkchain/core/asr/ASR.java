// Stand-in for the iFlytek SparkChain SDK: a recognition session that takes the app's PCM and "hears" the text of the system property sparkchain.asr.text (else the file named by sparkchain.asr.file), given as a partial and then a final result.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.SparkChain;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ASR {
    /** What is "said", as text. */
    public static final String TEXT_PROPERTY = "sparkchain.asr.text";
    /** A UTF-8 file whose text is "said", read when TEXT_PROPERTY is unset. */
    public static final String FILE_PROPERTY = "sparkchain.asr.file";

    /** Result status of a partial result. */
    public static final int STATUS_PARTIAL = 1;
    /** Result status of the final result. */
    public static final int STATUS_FINAL = 2;

    public static final int ERR_NOT_INITIALIZED = 18001;
    public static final int ERR_BUSY = 18002;
    public static final int ERR_NO_SESSION = 18003;
    public static final int ERR_EMPTY_AUDIO = 18004;
    public static final int ERR_TEXT_FILE = 18005;

    /** Audio (bytes of 16 kHz 16-bit mono PCM, half a second) after which the partial result comes. */
    private static final long PARTIAL_AFTER_BYTES = 16000;

    private final String language;
    private final String domain;
    private final String accent;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SparkChainASR");
        t.setDaemon(true);
        return t;
    });
    private AsrCallbacks callbacks;

    private boolean running;
    private Object usrTag;
    private String heard;
    private IOException heardError;
    private long bytesWritten;
    private boolean partialSent;

    public ASR(String language, String domain, String accent) {
        this.language = language;
        this.domain = domain;
        this.accent = accent;
    }

    public String getLanguage() {
        return language;
    }

    public String getDomain() {
        return domain;
    }

    public String getAccent() {
        return accent;
    }

    public synchronized void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Opens a session; 0 on success. The text to "hear" is read now. */
    public synchronized int start(Object usrTag) {
        if (!SparkChain.getInst().isInitialized()) return ERR_NOT_INITIALIZED;
        if (running) return ERR_BUSY;
        running = true;
        this.usrTag = usrTag;
        bytesWritten = 0;
        partialSent = false;
        heardError = null;
        try {
            heard = readSetting();
        } catch (IOException e) {
            heard = "";
            heardError = e;
        }
        return 0;
    }

    /** Takes a piece of the session's PCM; 0 on success. Once enough audio came, the partial result follows. */
    public synchronized int write(byte[] pcm) {
        if (!running) return ERR_NO_SESSION;
        if (pcm == null || pcm.length == 0) return ERR_EMPTY_AUDIO;
        bytesWritten += pcm.length;
        if (!partialSent && bytesWritten >= PARTIAL_AFTER_BYTES) sendPartial();
        return 0;
    }

    /**
     * Ends the session. With immediate false the input is complete and the final result (all the
     * text; empty when no audio came) follows; with immediate true the session is dropped unanswered.
     */
    public synchronized int stop(boolean immediate) {
        if (!running) return ERR_NO_SESSION;
        running = false;
        if (immediate) return 0;
        Object tag = usrTag;
        if (heardError != null) {
            ASRError error = new ASRError(ERR_TEXT_FILE, "cannot read " + FILE_PROPERTY + ": " + heardError.getMessage());
            deliver(cb -> cb.onError(error, tag));
            return 0;
        }
        String text = bytesWritten > 0 ? heard : "";
        if (!partialSent) sendPartial();
        ASRResult result = new ASRResult(text, STATUS_FINAL);
        deliver(cb -> cb.onResult(result, tag));
        return 0;
    }

    private void sendPartial() {
        partialSent = true;
        if (bytesWritten == 0 || heard.isEmpty() || heardError != null) return;
        int count = heard.codePointCount(0, heard.length());
        String part = heard.substring(0, heard.offsetByCodePoints(0, (count + 1) / 2));
        ASRResult result = new ASRResult(part, STATUS_PARTIAL);
        Object tag = usrTag;
        deliver(cb -> cb.onResult(result, tag));
    }

    private interface Call {
        void on(AsrCallbacks callbacks);
    }

    private void deliver(Call call) {
        AsrCallbacks cb = callbacks;
        if (cb != null) worker.execute(() -> call.on(cb));
    }

    private static String readSetting() throws IOException {
        String text = System.getProperty(TEXT_PROPERTY);
        if (text != null) return text.trim();
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null || file.isEmpty()) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    public static class ASRResult {
        private final String bestMatchText;
        private final int status;

        ASRResult(String bestMatchText, int status) {
            this.bestMatchText = bestMatchText;
            this.status = status;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }

        /** STATUS_PARTIAL or STATUS_FINAL (2). */
        public int getStatus() {
            return status;
        }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;

        ASRError(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
