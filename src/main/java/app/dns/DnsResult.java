package app.dns;

public class DnsResult {
    public boolean fromCache = false;
    public String host;
    /**
     * Record type asked for: "1" (A) or "28" (AAAA).
     */
    public String queryType;
    /**
     * Network the answer was obtained on; cache entries are grouped by it.
     */
    public String isp;
    /**
     * Milliseconds the query took.
     */
    public float latency;
    /**
     * Where the answer came from: a provider's source tag, or "localDns".
     */
    public String source;
    /**
     * Address of the server that answered.
     */
    public String logIp;
    /**
     * The error code is a String that defaults to "0".
     */
    public String errorCode = "0";
    public String errorMessage = "";
    public String protocolVersion = "1";
    public QueryStats stats = null;
    /**
     * Stays null until filled, so check it before iterating.
     */
    public IpEntry[] ips = null;
    public int ttl;
    public String cname = "";
    public String region = "";

    public float score = 0.0F;

    public static class IpEntry {
        public String ip = "";
        public int ttl = 0;
        public String type = "";
        public String tag = "";

        @Override
        public String toString() {
            // Multi-line text with one field per line, for debug output.
            String ret = "IP class \n";
            ret += "ip:" + this.ip + "\n";
            ret += "ttl:" + this.ttl + "\n";
            ret += "type:" + this.type + "\n";
            return ret;
        }
    }
}
