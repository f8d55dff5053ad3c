// Part of the local stand-in for the app's backend: the access and refresh tokens it issues.
package localserver;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Each sign-in (or refresh) makes a session: a random access token (2 hours) and refresh token
 * (30 days). A token is live while unexpired and unrevoked; refreshing revokes the old pair.
 */
final class Tokens {
    static final long ACCESS_TTL_MS = 2 * 60 * 60 * 1000L;
    static final long REFRESH_TTL_MS = 30L * 24 * 60 * 60 * 1000L;

    static final class Session {
        final String userId;
        final String access;
        final String refresh;
        long accessExpiresAt;
        final long refreshExpiresAt;
        boolean accessRevoked;
        boolean refreshRevoked;

        Session(String userId, String access, String refresh, long now) {
            this.userId = userId;
            this.access = access;
            this.refresh = refresh;
            this.accessExpiresAt = now + ACCESS_TTL_MS;
            this.refreshExpiresAt = now + REFRESH_TTL_MS;
        }

        long accessSecondsLeft() {
            return Math.max(0, (accessExpiresAt - System.currentTimeMillis()) / 1000);
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();

    synchronized Session issue(String userId) {
        Session s = new Session(userId, token("at"), token("rt"), System.currentTimeMillis());
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /** The session of a live access token, or null. */
    synchronized Session byAccess(String token) {
        Session s = token == null ? null : byAccess.get(token);
        if (s == null || s.accessRevoked || s.accessExpiresAt <= System.currentTimeMillis()) return null;
        return s;
    }

    /** Why an access token is not live, for the log. */
    synchronized String state(String token) {
        Session s = token == null ? null : byAccess.get(token);
        if (s == null) return token == null ? "missing" : "unknown";
        if (s.accessRevoked) return "revoked";
        if (s.accessExpiresAt <= System.currentTimeMillis()) return "expired";
        return "live";
    }

    /** A new pair for a live refresh token; the old pair is revoked. Null when the refresh token is dead. */
    synchronized Session rotate(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (old == null || old.refreshRevoked || old.refreshExpiresAt <= System.currentTimeMillis()) return null;
        old.accessRevoked = true;
        old.refreshRevoked = true;
        return issue(old.userId);
    }

    /** Revokes one token, access or refresh; true when it was one of ours. */
    synchronized boolean revoke(String token) {
        Session a = byAccess.get(token);
        if (a != null) a.accessRevoked = true;
        Session r = byRefresh.get(token);
        if (r != null) r.refreshRevoked = true;
        return a != null || r != null;
    }

    synchronized void revokeSession(Session s) {
        s.accessRevoked = true;
        s.refreshRevoked = true;
    }

    synchronized void revokeUser(String userId) {
        for (Session s : byAccess.values()) if (s.userId.equals(userId)) revokeSession(s);
    }

    /** Lets every access token run out now, as two hours of waiting would; refresh tokens stay live. */
    synchronized void expireAccessTokens() {
        long now = System.currentTimeMillis();
        for (Session s : byAccess.values()) s.accessExpiresAt = Math.min(s.accessExpiresAt, now - 1);
    }

    private String token(String kind) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return kind + "_" + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
