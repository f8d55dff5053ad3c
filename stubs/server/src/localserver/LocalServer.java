// Part of the local stand-in for the app's backend: starts the HTTP server on loopback and wires the areas.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend for this machine: {@code start(0)} binds 127.0.0.1 on a free port; the app is
 * pointed at {@link #baseUrl()} through the JVM property yd.local.server. State lives for the run.
 * Each area (accounts, subscriptions, …) is a class that registers its routes on the router.
 */
public final class LocalServer {
    final Accounts accounts = new Accounts();
    final Tokens tokens = new Tokens();
    final AccountApi account;
    final SubscribeApi subscribe;
    final DiscoverApi discover;
    final ModesApi modes;
    final ProfileApi profile;
    final QaApi qa;
    final NewsFeedApi news;
    final KnowledgeApi knowledge;
    final OcrApi ocr;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Router router = new Router(tokens);
    private final List<String> log = new ArrayList<>();

    private LocalServer(int port) throws IOException {
        account = new AccountApi(this);
        subscribe = new SubscribeApi(this);
        discover = new DiscoverApi(this);
        modes = new ModesApi(this);
        profile = new ProfileApi(this);
        qa = new QaApi(this);
        news = new NewsFeedApi(this);
        knowledge = new KnowledgeApi(this);
        ocr = new OcrApi(this);
        account.register(router);
        subscribe.register(router);
        discover.register(router);
        modes.register(router);
        profile.register(router);
        qa.register(router);
        news.register(router);
        knowledge.register(router);
        ocr.register(router);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static LocalServer start(int port) {
        try {
            LocalServer s = new LocalServer(port);
            s.log("listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("local server could not start on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A copy of the lines logged so far (the SMS codes among them). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Revokes one token the server issued, access or refresh, as the backend would; false if unknown. */
    public boolean revoke(String token) {
        boolean known = tokens.revoke(token);
        log("token revoked from outside: " + (known ? "known" : "unknown"));
        return known;
    }

    /** Publishes a new app release: the version file then offers it (forced below minVersion) with its APK. */
    public void publishRelease(int versionCode, String versionName, int minVersion, String notes) {
        profile.publishRelease(versionCode, versionName, minVersion, Accounts.time(System.currentTimeMillis()), notes, 1);
        log("release " + versionName + " (" + versionCode + ", min " + minVersion + ") published");
    }

    /** Lets every access token run out now; refresh tokens stay live, so the app's refresh path runs. */
    public void expireAll() {
        tokens.expireAccessTokens();
        log("all access tokens expired");
    }

    /**
     * Pushes a message to every device registered for the account of this phone number, through
     * the push service (the Umeng stand-in), with its extra fields (e.g. nativeRoute, date); returns
     * how many devices it reached.
     */
    public int push(String mobile, String title, String text, java.util.Map<String, String> extra) {
        Accounts.Account a = accounts.byMobile(mobile);
        if (a == null) return 0;
        String message = Json.text(Json.obj("title", title, "text", text, "extra", Json.tree(extra)));
        int reached = 0;
        for (Accounts.Device d : account.devices(a.userId)) {
            if (com.umeng.message.PushAgent.deliver(d.pushToken(), message)) reached++;
        }
        log("push to " + a.userId + " reached " + reached + " device(s): " + title);
        return reached;
    }

    void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body);
            Reply reply;
            try {
                reply = router.dispatch(call);
            } catch (Exception e) {
                log("error in " + call.method + " /" + call.path + ": " + e);
                reply = Reply.error(500, "500", "服务器内部错误");
            }
            log(call.method + " /" + call.path + " -> " + reply.status + (reply.code == null ? "" : " " + reply.code));
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            if (reply.streamer != null) {
                ex.getResponseHeaders().set("Cache-Control", "no-cache");
                ex.sendResponseHeaders(reply.status, 0);
                try (OutputStream out = ex.getResponseBody()) {
                    reply.streamer.write(out);
                }
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        }
    }

    /** Starts the server on the given port (default 8089) and prints its base URL. */
    public static void main(String[] args) {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }
}
