package com.alibaba.pdns.manager;

import android.text.TextUtils;

import app.dns.ServerIpModel;

import com.alibaba.pdns.log.HttpDnsLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

import httpdns.DnsConfigLoader;

/**
 * The providers' two downloads: the remote config and the public server list.
 */
public final class NetworkFetchers {

    private NetworkFetchers() {
    }

    /**
     * Server family of an address as it goes into a URL: "[v6]" or "[v6]:port" is IPv6, a dotted
     * quad with or without ":port" is IPv4, anything else is a host name.
     */
    static String typeOf(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        if (address.startsWith("[")) {
            return BaseDnsManager.TEMP_IPV6_TYPE;
        }
        String host = address;
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") ? BaseDnsManager.TEMP_IPV4_TYPE : BaseDnsManager.TEMP_HOST_TYPE;
    }

    public static final class HttpFetcher {
        private HttpFetcher() {
        }

        /**
         * Loads the config at url and applies it for the provider.
         */
        public static HttpFetchResult fetch(String url, ConfigSource provider) {
            DnsConfigLoader.FetchResult result = DnsConfigLoader.fetchConfig(url, provider);
            return new HttpFetchResult(result.success, result.error);
        }

        public static final class HttpFetchResult {
            public boolean success;
            public Exception error;

            public HttpFetchResult(boolean success, Exception error) {
                this.success = success;
                this.error = error;
            }
        }
    }

    public static final class ServerListFetcher {
        private ServerListFetcher() {
        }

        /**
         * Asks for the SRV record that lists the public servers and, unless the provider's list
         * is still fresh and no refresh was forced, puts the answered servers in its configured
         * lists: each answer "priority weight port target" becomes target (with ":port" unless
         * the port is 80 or 443), sorted into a family by its form, with the answer's TTL. A
         * family without answers keeps its servers. Returns the number of servers taken.
         *
         * @throws Exception when the list can't be fetched or read
         */
        public static int fetch(String url, PublicDnsProvider provider) throws Exception {
            if (!provider.forceRefresh && !provider.needsRefresh()) {
                return 0;
            }
            String body = httpdns.HttpFetcher.getInstance().fetch(url, provider.getSource());
            if (TextUtils.isEmpty(body)) {
                throw new Exception("Empty server list");
            }
            JSONArray answers = new JSONObject(body).optJSONArray("Answer");
            CopyOnWriteArrayList<ServerIpModel> v4 = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<ServerIpModel> v6 = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<ServerIpModel> hosts = new CopyOnWriteArrayList<>();
            for (int k = 0; answers != null && k < answers.length(); k++) {
                JSONObject answer = answers.optJSONObject(k);
                if (answer == null || answer.optInt("type") != 33) {
                    continue;
                }
                String[] parts = answer.optString("data").trim().split("\\s+");
                if (parts.length < 4) {
                    continue;
                }
                String target = parts[3].endsWith(".") ? parts[3].substring(0, parts[3].length() - 1) : parts[3];
                if (target.contains(":") && !target.startsWith("[")) {
                    target = "[" + target + "]";
                }
                String port = parts[2];
                String address = "80".equals(port) || "443".equals(port) ? target : target + ":" + port;
                ServerIpModel model = new ServerIpModel();
                model.source = provider.getSource();
                model.ttl = answer.optInt("TTL", 60);
                model.tempTime = System.nanoTime();
                model.ip = address;
                model.type = typeOf(target);
                model.srtt = 0.0f;
                if (BaseDnsManager.TEMP_IPV4_TYPE.equals(model.type)) {
                    v4.add(model);
                } else if (BaseDnsManager.TEMP_IPV6_TYPE.equals(model.type)) {
                    v6.add(model);
                } else {
                    hosts.add(model);
                }
            }
            replace(provider.configuredIpv4Servers, v4);
            replace(provider.configuredIpv6Servers, v6);
            replace(provider.configuredFallbackServers, hosts);
            provider.forceRefresh = false;
            HttpDnsLog.d("server list: " + v4.size() + " IPv4, " + v6.size() + " IPv6, " + hosts.size() + " host");
            return v4.size() + v6.size() + hosts.size();
        }

        private static void replace(CopyOnWriteArrayList<ServerIpModel> target, CopyOnWriteArrayList<ServerIpModel> servers) {
            if (!servers.isEmpty()) {
                target.clear();
                target.addAll(servers);
            }
        }
    }
}
