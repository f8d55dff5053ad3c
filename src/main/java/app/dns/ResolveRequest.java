/*
 * Holds a string, a ServerIpModel and a type string, all fixed once in the constructor, with no
 * setters.
 */
package app.dns;

public class ResolveRequest {
    private final String resolver;
    private final ServerIpModel host;
    private final String type;

    public ResolveRequest(String resolver, ServerIpModel host, String type) {
        this.resolver = resolver;
        this.host = host;
        this.type = type;
    }

    /**
     * Returns the ServerIpModel passed second, while getHost returns the first constructor
     * argument.
     */
    public ServerIpModel getResolver() {
        return host;
    }

    public String getHost() {
        return resolver;
    }

    public String getType() {
        return type;
    }
}
