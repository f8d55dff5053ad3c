// Part of the local stand-in for the app's backend: text recognition of an uploaded picture or PDF (OCR), done by Tesseract.
package localserver;

import com.google.gson.JsonArray;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * POST api/ext/v2/ocr, multipart part "file" (one picture or PDF) and optional "returnFullText". The
 * answer is not the usual envelope: {"code":200 (a number),"msg","reqId","data":[{"fileName",
 * "success","result":{"text","executeTime":{"totalElapsedMs","localProcessElapsedMs",
 * "ocrRequestElapsedMs"}}}],"timestamp"}; refusals carry another code and no data. The text is
 * what the tesseract program (Debian tesseract-ocr, with tesseract-ocr-chi-sim for Chinese) reads
 * in the picture; without it the answer is code 503. A PDF's pages are rendered to pictures by
 * pdftoppm (Debian poppler-utils) and read in order.
 */
final class OcrApi {
    static final int MAX_FILE = 10 * 1024 * 1024;

    private final LocalServer server;
    private volatile String languages;

    OcrApi(LocalServer server) {
        this.server = server;
    }

    void register(Router r) {
        r.add("POST", "api/ext/v2/ocr", this::recognize);
    }

    private Reply recognize(Call c) throws IOException, InterruptedException {
        long start = System.currentTimeMillis();
        ProfileApi.Part file = null;
        for (ProfileApi.Part p : ProfileApi.multipart(c)) if (p.name().equals("file")) file = p;
        if (file == null || file.data().length == 0) return answer(400, "请上传图片文件", null);
        if (file.data().length > MAX_FILE) return answer(413, "图片不能超过10MB", null);
        String type = ProfileApi.imageType(file.data());
        boolean pdf = type == null && new String(file.data(), 0, Math.min(5, file.data().length),
                StandardCharsets.ISO_8859_1).equals("%PDF-");
        if (type == null && !pdf) return answer(415, "只支持 JPG、PNG、GIF、WEBP 图片和 PDF 文件", null);
        String langs = languages();
        if (langs == null) return answer(503, "识别服务不可用：未安装 tesseract-ocr", null);

        Path dir = Files.createTempDirectory("ocr");
        Path in = dir.resolve(pdf ? "in.pdf" : "in." + type.substring("image/".length()));
        try {
            Files.write(in, file.data());
            List<Path> pages = List.of(in);
            if (pdf) {
                if (run(new ProcessBuilder("pdftoppm", "-r", "200", "-png", in.toString(), dir.resolve("page").toString())) == null) {
                    return answer(500, "PDF 解析失败", null);
                }
                try (var s = Files.list(dir)) {
                    pages = s.filter(f -> f.getFileName().toString().startsWith("page")).sorted().toList();
                }
            }
            long prepared = System.currentTimeMillis();
            StringBuilder read = new StringBuilder();
            for (Path page : pages) {
                ProcessBuilder pb = new ProcessBuilder("tesseract", page.toString(), "stdout", "-l", langs);
                // one thread: tesseract's OpenMP threads spin for minutes on a busy machine
                pb.environment().put("OMP_THREAD_LIMIT", "1");
                String out = run(pb);
                if (out == null) return answer(500, "识别失败", null);
                read.append(out).append('\n');
            }
            String text = tidy(read.toString());
            long done = System.currentTimeMillis();
            String name = file.fileName() == null ? "image" : file.fileName();
            server.log("OCR of " + name + " (" + file.data().length + " bytes): " + text.length() + " chars");
            JsonArray data = new JsonArray();
            data.add(Json.obj("fileName", name, "success", true, "result", Json.obj("text", text,
                    "executeTime", Json.obj("totalElapsedMs", done - start, "localProcessElapsedMs", prepared - start,
                            "ocrRequestElapsedMs", done - prepared))));
            return answer(200, "success", data);
        } finally {
            try (var s = Files.list(dir)) {
                for (Path f : s.toList()) Files.deleteIfExists(f);
            }
            Files.deleteIfExists(dir);
        }
    }

    /** What the program writes to its output, or null when it fails or runs over a minute. */
    private static String run(ProcessBuilder pb) throws IOException, InterruptedException {
        Process p = pb.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            p.destroyForcibly();
            return null;
        }
        return out;
    }

    /**
     * Tesseract's lines, trimmed, without blank ones; the spaces it puts between Chinese characters
     * are dropped.
     */
    static String tidy(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            String t = line.replaceAll("(?<=\\p{IsHan})\\s+(?=\\p{IsHan})", "").trim();
            if (!t.isEmpty()) lines.add(t);
        }
        return String.join("\n", lines);
    }

    /** "chi_sim+eng" or what of it is installed; null when tesseract is missing or has no language. */
    private String languages() throws InterruptedException {
        if (languages != null) return languages;
        try {
            Process p = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            List<String> have = new ArrayList<>();
            for (String lang : new String[]{"chi_sim", "eng"}) if (out.lines().anyMatch(lang::equals)) have.add(lang);
            if (!have.isEmpty()) languages = String.join("+", have);
        } catch (IOException e) {
            return null;
        }
        return languages;
    }

    private static Reply answer(int code, String msg, JsonArray data) {
        return Reply.text(200, "application/json; charset=utf-8", Json.text(Json.obj("code", code, "msg", msg,
                "reqId", UUID.randomUUID().toString(), "data", data, "timestamp", System.currentTimeMillis())));
    }
}
