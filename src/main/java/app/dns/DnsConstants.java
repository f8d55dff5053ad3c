/*
 * Public constants only, with nothing computed at run time: short string keys, four numeric type
 * codes from zero to three, and the two address record names.
 */
package app.dns;

public class DnsConstants {
    /**
     * Keys are one to four characters long, and every key string differs, so any two of them can
     * sit side by side in one map without clashing.
     */
    public static final String KEY_VERSION =  "v";
    public static final String KEY_DOMAIN =  "d";
    public static final String KEY_QUERY_DOMAIN = "qd";
    public static final String KEY_QUERY_TYPE = "qt";
    public static final String KEY_SERVER_IP = "sip";
    public static final String KEY_SOURCE = "s";
    public static final String KEY_LOCAL_DNS = "ldns";
    public static final String KEY_HTTP_DNS = "hdns";
    public static final String KEY_CACHE_HIT = "chc";
    public static final String KEY_TTL_CACHE = "tc";
    public static final String KEY_NET_ERROR = "nec";
    public static final String KEY_OTHER_ERROR = "oec";


    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * These names are text, while DnsResult.queryType holds numeric codes such as "1" or "28", so
     * the two forms cannot be compared directly.
     */
    public static final String RECORD_A = "A";
    public static final String RECORD_AAAA = "AAAA";
}
