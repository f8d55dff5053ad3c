package httpdns;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Plain GETs to resolver servers. The servers are addressed by IP, so HTTPS connections check the
 * certificate's IP SAN (IpSanHostnameVerifier) instead of a host name.
 */
public class HttpFetcher {
    private static final HttpFetcher INSTANCE = new HttpFetcher();

    private HttpFetcher() {
    }

    public static HttpFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * The body of a 200 answer, or "" for anything else.
     *
     * @param tag names the caller in the log
     */
    public String fetch(String url, String tag) {
        try {
            Response response = get(url, DNSResolver.getTimeout() * 1000);
            if (response.code == HttpURLConnection.HTTP_OK) {
                return response.body;
            }
            HttpDnsLog.d(tag + " fetch " + url + " -> HTTP " + response.code);
        } catch (IOException e) {
            HttpDnsLog.d(tag + " fetch " + url + " failed: " + e.getMessage());
        }
        return "";
    }

    /**
     * One GET without redirects; connect and read each time out after timeoutMs.
     *
     * @throws IOException when no answer arrives
     */
    public Response get(String url, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(new IpSanHostnameVerifier());
            }
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);
            Response response = new Response();
            response.code = conn.getResponseCode();
            response.date = conn.getHeaderFieldDate("Date", 0);
            InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            response.body = in == null ? "" : read(in);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Status, body and the server's Date header (ms, 0 when absent).
     */
    public static class Response {
        public int code;
        public String body = "";
        public long date;
    }
}
