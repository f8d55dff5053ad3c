// Part of the local stand-in for the app's backend: maps method and path to a handler and checks the token.
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes are "METHOD path" with {name} segments ("api/v1/knowledge/pc/repositories/{repoId}").
 * Signed-in routes need a live access token in "Authorization: Bearer"; without one the answer is
 * HTTP 401 (the app's interceptor reads that as "token invalid"). Open routes check nothing.
 */
final class Router {
    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private record Route(String method, String[] segments, boolean signedIn, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();
    private final Tokens tokens;

    Router(Tokens tokens) {
        this.tokens = tokens;
    }

    /** A route that needs a signed-in user. */
    Router add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Call.normalise(pattern).split("/"), true, handler));
        return this;
    }

    /** A route that needs no token (sign-in, refresh, files). */
    Router open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Call.normalise(pattern).split("/"), false, handler));
        return this;
    }

    Reply dispatch(Call call) throws Exception {
        String[] segments = call.path.split("/");
        boolean pathKnown = false;
        Route best = null;
        Map<String, String> bestVars = null;
        for (Route r : routes) {
            Map<String, String> vars = match(r.segments, segments);
            if (vars == null) continue;
            pathKnown = true;
            // A literal segment beats a {variable}: fewer variables wins.
            if (r.method.equals(call.method) && (best == null || vars.size() < bestVars.size())) {
                best = r;
                bestVars = vars;
            }
        }
        if (best == null) {
            return pathKnown ? Reply.error(405, "405", "不支持的请求方法")
                    : Reply.error(404, "404", "接口不存在");
        }
        call.pathVars = bestVars;
        if (best.signedIn) {
            call.session = tokens.byAccess(call.bearer());
            if (call.session == null) return Reply.error(401, "401", "登录已过期，请重新登录");
        }
        try {
            return best.handler.handle(call);
        } catch (Reply.Failure f) {
            return f.reply;
        }
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                if (path[i].isEmpty()) return null;
                vars.put(p.substring(1, p.length() - 1), path[i]);
            } else if (!p.equals(path[i])) {
                return null;
            }
        }
        return vars;
    }
}
