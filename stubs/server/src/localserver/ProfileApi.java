// Part of the local stand-in for the app's backend: avatar upload, user feedback and the app's version file.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The avatar arrives as multipart part "file" and is served back at files/avatars/&lt;name&gt;; the
 * app only looks at the HTTP status, so refusals carry an HTTP error status. Feedback is kept for
 * the run; its images must be objects uploaded to this server's OSS store. The version file (under the news host, same server here) describes the release in
 * profile/release.json; its APK is built at start and served with its length.
 */
final class ProfileApi {
    record Picture(String contentType, byte[] bytes) {}

    record Feedback(String id, String userId, String content, List<String> images, String contact, String os,
                    long at) {}

    record Release(int versionCode, String versionName, int minVersion, String publishTime, String notes,
                   int multiLogin, byte[] apk) {}

    static final int MAX_PICTURE = 3 * 1024 * 1024;
    static final int MAX_FEEDBACK = 300;
    static final int MAX_IMAGES = 3;
    private static final String APK_DIR = "outer/appdownload/cbzs/xhyd/";

    private final LocalServer server;
    private final Map<String, Picture> pictures = new ConcurrentHashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final AtomicLong nextPicture = new AtomicLong(1);
    private final AtomicLong nextFeedback = new AtomicLong(5001);
    private volatile Release release;

    ProfileApi(LocalServer server) {
        this.server = server;
        JsonObject o = Json.resource("profile/release.json").getAsJsonObject();
        publishRelease(o.get("versionCode").getAsInt(), Json.str(o, "versionName"), o.get("minVersion").getAsInt(),
                Json.str(o, "publishTime"), Json.str(o, "notes"), o.get("androidMultiLogin").getAsInt());
    }

    void register(Router r) {
        r.add("POST", "api/v1/user/update/profilePicture", this::uploadPicture)
                .open("GET", "files/avatars/{name}", this::picture)
                .add("POST", "api/v1/knowledge/pc/user-feedback", this::userFeedback)
                .open("GET", APK_DIR + "config_xhyd.json", this::versionFile)
                .open("GET", APK_DIR + "{file}", this::apk);
    }

    // ---- avatar

    private Reply uploadPicture(Call c) {
        Accounts.Account a = server.account.me(c);
        Part part = null;
        for (Part p : multipart(c)) if (p.name().equals("file")) part = p;
        if (part == null || part.data().length == 0) throw Reply.failure(400, "400", "请选择头像图片");
        if (part.data().length > MAX_PICTURE) throw Reply.failure(413, "413", "头像图片不能超过3MB");
        String type = imageType(part.data());
        if (type == null) throw Reply.failure(415, "415", "头像只支持 JPG、PNG、GIF、WEBP 图片");
        String name = a.userId + "-" + nextPicture.getAndIncrement() + "." + type.substring("image/".length());
        pictures.put(name, new Picture(type, part.data()));
        String url = server.baseUrl() + "files/avatars/" + name;
        synchronized (a) {
            a.profilePicture = url;
        }
        server.log("avatar of " + a.userId + ": " + name + " (" + part.data().length + " bytes)");
        return Reply.ok(Json.obj("profilePicture", url));
    }

    private Reply picture(Call c) {
        Picture p = pictures.get(c.pathVar("name"));
        if (p == null) return Reply.text(404, "text/plain; charset=utf-8", "not found");
        return Reply.bytes(200, p.contentType(), p.bytes());
    }

    /** The image type by the file's first bytes, or null when it is no image the app can show. */
    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return null;
    }

    record Part(String name, String fileName, String contentType, byte[] data) {}

    /** The parts of a multipart/form-data body. */
    static List<Part> multipart(Call c) {
        String type = c.header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            throw Reply.failure(400, "400", "请求应为 multipart/form-data");
        }
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null || boundary.isEmpty()) throw Reply.failure(400, "400", "缺少 multipart 分隔符");
        byte[] body = c.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) throw Reply.failure(400, "400", "multipart 格式错误");
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            parts.add(new Part(name == null ? "" : name, fileName, partType, Arrays.copyOfRange(body, headEnd + 4, next)));
            at = next + 2;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- feedback

    /** Body {content, images?:[uploaded URLs], terminal, os, contact?}. */
    private Reply userFeedback(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String content = Json.str(body, "content");
        if (content == null || content.isBlank()) throw Reply.bad("请输入反馈内容");
        if (content.codePointCount(0, content.length()) > MAX_FEEDBACK) throw Reply.bad("反馈内容不能超过300字");
        List<String> images = new ArrayList<>();
        JsonArray array = Json.array(body, "images");
        if (array != null) images = Json.strings(array, "images");
        if (images.size() > MAX_IMAGES) throw Reply.bad("上传图片已达上限");
        for (String url : images) {
            if (server.knowledge.oss.byUrl(url) == null) throw Reply.bad("图片未上传: " + url);
        }
        String contact = Json.str(body, "contact");
        if (contact != null && contact.length() > 50) throw Reply.bad("联系方式过长");
        Feedback f = new Feedback("fk" + nextFeedback.getAndIncrement(), a.userId, content.trim(), List.copyOf(images),
                contact, Json.str(body, "os"), System.currentTimeMillis());
        synchronized (feedback) {
            feedback.add(f);
        }
        server.log("feedback " + f.id() + " from " + a.userId + " (" + images.size() + " images)");
        return Reply.ok(Json.obj("feedbackId", f.id(), "createTime", Accounts.time(f.at())));
    }

    /** The feedback received so far. */
    List<Feedback> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    // ---- version file and APK

    /** Makes this the release the version file describes, with a fresh APK. */
    void publishRelease(int versionCode, String versionName, int minVersion, String publishTime, String notes,
                        int multiLogin) {
        release = new Release(versionCode, versionName, minVersion, publishTime, notes, multiLogin,
                apkBytes(versionCode, versionName, notes));
    }

    private static byte[] apkBytes(int versionCode, String versionName, String notes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // The archive holds only release.txt, so it is a zip under an APK name rather than an
            // installable package. Android's installer needs at least an AndroidManifest.xml
            // inside and would refuse this file.
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("versionCode=" + versionCode + "\nversionName=" + versionName + "\n" + notes + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private String apkName(Release r) {
        return "xhyd_" + r.versionName() + ".apk";
    }

    /** Raw JSON, no envelope: {tAndroid{…}, loginConfig{androidMultiLogin}}. */
    private Reply versionFile(Call c) {
        Release r = release;
        double kb = r.apk().length / 1024.0;
        String size = kb >= 1024 ? String.format(Locale.ROOT, "%.1fMB", kb / 1024) : String.format(Locale.ROOT, "%.1fKB", kb);
        JsonElement t = Json.obj("downloadUrl", server.baseUrl() + APK_DIR + apkName(r), "minVersion", r.minVersion(),
                "pgSize", size, "ptime", r.publishTime(),
                "tVersion", r.versionCode(), "versionName", r.versionName());
        JsonObject o = Json.obj("tAndroid", t, "loginConfig", Json.obj("androidMultiLogin", r.multiLogin()));
        return Reply.text(200, "application/json; charset=utf-8", Json.text(o));
    }

    private Reply apk(Call c) {
        Release r = release;
        if (!apkName(r).equals(c.pathVar("file"))) return Reply.text(404, "text/plain; charset=utf-8", "not found");
        return Reply.bytes(200, "application/vnd.android.package-archive", r.apk());
    }
}
