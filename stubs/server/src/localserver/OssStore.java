// Part of the local stand-in for the app's backend: upload credentials and an OSS-compatible object store.
package localserver;

import com.google.gson.JsonObject;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * {@code POST api/v1/knowledge/upload/sts-token {fileName, fileSize}} hands out one-hour credentials
 * for one object key. The app's OSS client then PUTs the bytes to the endpoint (this server; an IP
 * endpoint makes the client use path style: PUT /&lt;bucket&gt;/&lt;key&gt;) carrying
 * "x-oss-security-token" and "Authorization: OSS &lt;accessKeyId&gt;:&lt;signature&gt;"; the store
 * takes the bytes when token, key id and key match what was issued. Objects are readable by GET at
 * their URL (public-read, as the app loads covers and downloads without a token); a
 * response-content-disposition query is accepted and ignored.
 */
final class OssStore {
    static final String BUCKET = "yd-local";
    static final String REGION = "oss-local";
    static final long MAX_SIZE = 50L * 1024 * 1024;
    static final long STS_TTL_MS = 60 * 60 * 1000L;

    record Credentials(String userId, String accessKeyId, String accessKeySecret, String securityToken,
                       String key, long expiresAt) {}

    record StoredObject(String key, String contentType, byte[] bytes, String ownerId, long storedAt) {
        /** The file name: the key's last segment. */
        String name() {
            return key.substring(key.lastIndexOf('/') + 1);
        }
    }

    private final LocalServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextObject = new AtomicLong(700001);
    private final Map<String, Credentials> byToken = new HashMap<>();
    private final Map<String, StoredObject> objects = new HashMap<>();

    OssStore(LocalServer server) {
        this.server = server;
    }

    void register(Router r) {
        r.add("POST", "api/v1/knowledge/upload/sts-token", this::stsToken)
                .open("PUT", BUCKET + "/o/{oid}/{name}", this::putObject)
                .open("GET", BUCKET + "/o/{oid}/{name}", this::getObject);
    }

    /** A fresh key "o/&lt;number&gt;/&lt;file name&gt;" for a file name. */
    String newKey(String fileName) {
        String name = fileName == null ? "" : fileName.replaceAll("[/\\\\\\p{Cntrl}]", "_").trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) name = "file";
        return "o/" + nextObject.getAndIncrement() + "/" + name;
    }

    /** Stores bytes the server itself makes (platform files, saved conversations). */
    synchronized StoredObject put(String key, String contentType, byte[] bytes, String ownerId) {
        StoredObject o = new StoredObject(key, contentType == null ? guessType(key) : contentType, bytes, ownerId,
                System.currentTimeMillis());
        objects.put(key, o);
        return o;
    }

    synchronized StoredObject get(String key) {
        return key == null ? null : objects.get(key);
    }

    /** The public URL of a key on this server. */
    String url(String key) {
        StringBuilder sb = new StringBuilder(server.baseUrl()).append(BUCKET);
        for (String seg : key.split("/")) sb.append('/').append(encodeSegment(seg));
        return sb.toString();
    }

    /** The object a URL of this server names, or null (other hosts, unknown keys). */
    StoredObject byUrl(String url) {
        if (url == null) return null;
        String prefix = server.baseUrl() + BUCKET + "/";
        if (!url.startsWith(prefix)) return null;
        String rest = url.substring(prefix.length());
        int q = rest.indexOf('?');
        if (q >= 0) rest = rest.substring(0, q);
        StringBuilder key = new StringBuilder();
        for (String seg : rest.split("/")) {
            if (key.length() > 0) key.append('/');
            key.append(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return get(key.toString());
    }

    static String encodeSegment(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String guessType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".md") || lower.endsWith(".markdown")) return "text/markdown; charset=utf-8";
        if (lower.endsWith(".txt") || lower.endsWith(".log")) return "text/plain; charset=utf-8";
        if (lower.endsWith(".json")) return "application/json";
        if (lower.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (lower.endsWith(".xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (lower.endsWith(".pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".m4a")) return "audio/mp4";
        String t = URLConnection.guessContentTypeFromName(lower);
        return t != null ? t : "application/octet-stream";
    }

    // ---- handlers

    /** Body {fileName, fileSize}: credentials for one new key, in the shape of the app's OSSInitInfo. */
    private Reply stsToken(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String fileName = Json.required(body, "fileName");
        String sizeText = Json.str(body, "fileSize");
        long size;
        try {
            size = sizeText == null || sizeText.isBlank() ? 0 : (long) Double.parseDouble(sizeText.trim());
        } catch (NumberFormatException e) {
            throw Reply.bad("fileSize 必须是数字");
        }
        if (size < 0) throw Reply.bad("fileSize 不能为负");
        if (size > MAX_SIZE) throw Reply.failure("413", "文件不能超过 " + MAX_SIZE / 1024 / 1024 + "MB");
        String key = newKey(fileName);
        long now = System.currentTimeMillis();
        Credentials cr = new Credentials(a.userId, "STS.local" + token(8), token(24), token(48), key, now + STS_TTL_MS);
        synchronized (this) {
            byToken.values().removeIf(x -> x.expiresAt() <= now);
            byToken.put(cr.securityToken(), cr);
        }
        String endpoint = server.baseUrl();
        endpoint = endpoint.substring(0, endpoint.length() - 1);
        server.log("upload credentials for " + a.userId + ": " + key);
        return Reply.ok(Json.obj("accessKeyId", cr.accessKeyId(), "accessKeySecret", cr.accessKeySecret(),
                "securityToken", cr.securityToken(), "expiration", Instant.ofEpochMilli(cr.expiresAt()).toString(),
                "endpoint", endpoint, "bucket", BUCKET, "region", REGION, "uploadPath", key,
                "uploadUrl", url(key), "itemId", key.split("/")[1], "contentType", guessType(key)));
    }

    private Reply putObject(Call c) {
        String key = "o/" + c.pathVar("oid") + "/" + c.pathVar("name");
        String token = c.header("x-oss-security-token");
        String auth = c.header("Authorization");
        Credentials cr;
        synchronized (this) {
            cr = token == null ? null : byToken.get(token);
        }
        if (cr == null) return ossError(403, "InvalidAccessKeyId", "The security token you provided is invalid.");
        if (cr.expiresAt() <= System.currentTimeMillis()) {
            return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        // Only the access key id after "OSS " is compared and the signature after the colon is
        // never checked, unlike real OSS, which recomputes the signature from the secret and
        // refuses a mismatch with SignatureDoesNotMatch.
        if (auth == null || !auth.trim().startsWith("OSS " + cr.accessKeyId() + ":")) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not match the token.");
        }
        if (!cr.key().equals(key)) return ossError(403, "AccessDenied", "The token does not allow writing " + key + ".");
        // A single PUT is capped at 50 MB here, while real OSS accepts a simple upload of up to 5
        // GB.
        if (c.body.length > MAX_SIZE) return ossError(400, "EntityTooLarge", "Your proposed upload exceeds the maximum allowed size.");
        String type = c.header("Content-Type");
        put(key, type == null || type.isBlank() ? null : type, c.body, cr.userId());
        server.log("object stored: " + key + " (" + c.body.length + " bytes) by " + cr.userId());
        return Reply.bytes(200, "application/xml", new byte[0]);
    }

    private Reply getObject(Call c) {
        StoredObject o = get("o/" + c.pathVar("oid") + "/" + c.pathVar("name"));
        if (o == null) return ossError(404, "NoSuchKey", "The specified key does not exist.");
        return Reply.bytes(200, o.contentType(), o.bytes());
    }

    private static Reply ossError(int status, String code, String message) {
        // RequestId is always the fixed text "local" here, while real OSS gives each request its
        // own id.
        return Reply.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>local</RequestId><HostId>" + BUCKET
                + "</HostId></Error>");
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
