/*
 * Resolves names through a configured set of fusion DNS servers, held as a lazily created
 * singleton. init takes up to three address arrays (IPv4, IPv6, host names) and wraps each address
 * in a ServerIpModel. It then stores the credentials and port and tells DNSServerManager and
 * DnsHealthChecker that setup is done. For each query, buildServerParams picks a server and forms
 * its "/resolve?" base URL, and buildQueryUrl adds the name, the type and a SHA-256 signature.
 * loadConfig fetches remote configuration on ExecutorPool and uses the inherited
 * healthCheckEnabled flag as a busy marker, so only one fetch runs at a time.
 */
package com.alibaba.pdns.manager;

import android.text.TextUtils;

import app.dns.ServerIpModel;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.DigestUtils;
import com.alibaba.pdns.ParamValidator;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.net.networktype.NetworkTypes;
import com.alibaba.pdns.pools.ExecutorPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionDnsProvider extends BaseDnsManager {

   private static final String TAG = "f";
   private static volatile FusionDnsProvider INSTANCE = null;
   /**
    * Placed between address and path in every URL this class builds. init replaces it only when
    * the passed port is valid, while setPort replaces it unconditionally.
    */
   private String port = "443";
   private boolean enabled = true;

   /**
    * Creating the instance marks the provider ready for loadConfig and starts the inherited
    * health-check scheduler, so the first getInstance call has that side effect, even one made
    * from isServerAddress.
    */
   private FusionDnsProvider() {
      initFlags();
      startHealthCheckScheduler();
   }

   private void initFlags() {
      this.healthCheckEnabled = true;
   }

   private static String extractHost(String url) {
      if (url != null && !url.isEmpty()) {
         int schemeEnd = url.indexOf("://");
         if (schemeEnd != -1) {
            url = url.substring(schemeEnd + 3);
         }
         int colonIndex = url.indexOf(':');
         // Bracketed IPv6 is handled first so that its colons are not taken for a port separator;
         // everything after the closing bracket is dropped.
         if (url.startsWith("[") && url.indexOf(']') != -1) {
            url = url.substring(0, url.indexOf(']') + 1);
         } else if (colonIndex != -1 && colonIndex == url.lastIndexOf(':')) {
            url = url.substring(0, colonIndex);
         }
         return url;
      }
      return null;
   }

   /**
    * Returns true when the host part of address equals the ip of any configured fallback, IPv4 or
    * IPv6 model. IPv6 models also match their bracketed form, so "[::1]:53" matches a stored
    * "::1". A null or empty address returns false.
    */
   public static boolean isServerAddress(String address) {
      if (address != null && !address.isEmpty()) {
         BaseDnsManager manager = getInstance();
         String host = extractHost(address);

         List<ServerIpModel> fallbackServers = manager.getConfiguredFallbackServers();
         for (ServerIpModel server : fallbackServers) {
            if (server != null && host != null && host.equals(server.ip)) {
               return true;
            }
         }

         List<ServerIpModel> ipv4Servers = manager.getConfiguredIpv4Servers();
         for (ServerIpModel server : ipv4Servers) {
            if (server != null && host != null && host.equals(server.ip)) {
               return true;
            }
         }

         List<ServerIpModel> ipv6Servers = manager.getConfiguredIpv6Servers();
         for (ServerIpModel server : ipv6Servers) {
            if (server != null && host != null) {
               String ip = server.ip;
               if (host.equals(ip) || ("[" + ip + "]").equals(host)) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * Double-checked locking: because INSTANCE is volatile, a thread that sees it non-null also
    * sees the fully built object, and the lock is only taken until the first instance exists.
    */
   public static FusionDnsProvider getInstance() {
      if (INSTANCE == null) {
         synchronized (FusionDnsProvider.class) {
            if (INSTANCE == null) {
               INSTANCE = new FusionDnsProvider();
            }
         }
      }
      return INSTANCE;
   }

   /**
    * Each family's models are added first, and then the configured list is pointed at that same
    * list object rather than a copy. A later clear and refill in addTempServers therefore also
    * changes the configured list. IPv4 models go into pendingIpv6Servers, IPv6 models into
    * disabledIpv4Servers and host models into disabledIpv6Servers.
    */
   private void loadTempServers() {
      addTempServers(primaryServers, "temp_ipv4");
      configuredIpv4Servers = pendingIpv6Servers;
      addTempServers(secondaryServers, "temp_ipv6");
      configuredIpv6Servers = disabledIpv4Servers;
      addTempServers(fallbackServers, "temp_host");
      configuredFallbackServers = disabledIpv6Servers;
   }

   public void setPort(String port) {
      this.port = port;
   }

   public void reload() {
      loadConfig(null);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public String getPort() {
      return this.port;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * The steps run in order, and a failed check throws inside the try, where it is only printed.
    * The caller never gets the exception, and values set before the failure stay set. For example,
    * a blank accessKeySecret leaves the servers, port, account id and access key id stored, but
    * skips resetAliveServers and both notifications.
    */
   public void init(String[] ipv4Servers, String[] ipv6Servers, String[] fallbackServers, String port,
         String healthCheckDomain, String accountId, String accessKeyId, String accessKeySecret) {
      try {
         if (ParamValidator.isValid(ipv4Servers)) {
            primaryServers = ipv4Servers;
         }
         if (ParamValidator.isValid(ipv6Servers)) {
            secondaryServers = ipv6Servers;
         }
         if (ParamValidator.isValid(fallbackServers)) {
            this.fallbackServers = fallbackServers;
         }
         // Checks the stored arrays, not just the arguments, so it passes when an earlier init
         // left any family valid.
         if (!ParamValidator.isValid(primaryServers) && !ParamValidator.isValid(secondaryServers) && !ParamValidator.isValid(this.fallbackServers)) {
            HttpDnsLog.e("Init:Please set the fusion DNS server address");
            throw new IllegalArgumentException("阿里融合DNS提醒您：请设置融合 DNS 服务器地址");
         }
         loadTempServers();
         if (ParamValidator.isValid(port)) {
            this.port = port;
         }
         if (TextUtils.isEmpty(accountId) || TextUtils.equals(accountId, "")) {
            HttpDnsLog.e("Init:accountID can not be empty please fill in the correctnone on the console!");
            throw new IllegalArgumentException("DNSResolver Init " + "accountID" + " can not be empty please fill in the correct" + "none" + " on the console!");
         }
         setAccountId(accountId);
         if (TextUtils.isEmpty(accessKeyId) || TextUtils.equals(accessKeyId, "")) {
            HttpDnsLog.e("Init:accessKeyId can not be empty please fill in the correctnone on the console!");
            throw new IllegalArgumentException("DNSResolver Init " + "accessKeyId" + " can not be empty please fill in the correct" + "none" + " on the console!");
         }
         setSecretId(accessKeyId);
         if (TextUtils.isEmpty(accessKeySecret) || TextUtils.equals(accessKeySecret, "")) {
            HttpDnsLog.e("Init:accessKeySecret can not be empty please fill in the correctnone on the console!");
            throw new IllegalArgumentException("DNSResolver Init " + "accessKeySecret" + " can not be empty please fill in the correct" + "none" + " on the console!");
         }
         setSecretKey(accessKeySecret);
         HttpDnsLog.d("Init:Init FusionDNSProvider success。 | accountID:" + accountId + " | accessKeyId:" + accessKeyId + " | accessKeySecret:***");
         // Checked only after the credentials are stored and the success line is logged, so a
         // missing domain still leaves the credentials in place.
         if (TextUtils.isEmpty(healthCheckDomain) || TextUtils.equals(healthCheckDomain, "")) {
            HttpDnsLog.e("阿里融合DNS提醒您：请设置融合 DNS 健康检查域名");
            throw new IllegalArgumentException("阿里融合DNS提醒您：请设置融合 DNS 健康检查域名");
         }
         resetAliveServers();
         DNSServerManager.instance().onFusionInit();
         DnsHealthChecker.getInstance().setAuthToken(healthCheckDomain);
         HttpDnsLog.d("setHealthCheckDomain:" + healthCheckDomain);
      } catch (Exception | Error e) {
         e.printStackTrace();
      }
   }

   /**
    * For a valid array, this clears the list for the given type and refills it in array order.
    * Each model gets a 60-second ttl, an srtt of zero and a tempTime of the current nanoTime. An
    * invalid array leaves the list untouched.
    */
   private void addTempServers(String[] servers, String type) {
      if (ParamValidator.isValid(servers)) {
         if (TextUtils.equals(type, "temp_ipv4")) {
            pendingIpv6Servers.clear();
         } else if (TextUtils.equals(type, "temp_ipv6")) {
            disabledIpv4Servers.clear();
         } else if (TextUtils.equals(type, "temp_host")) {
            disabledIpv6Servers.clear();
         }
         for (String server : servers) {
            ServerIpModel model = new ServerIpModel();
            model.source = getSource();
            model.ttl = 60;
            model.tempTime = System.nanoTime();
            model.ip = server;
            model.type = type;
            model.srtt = 0.0f;
            if (TextUtils.equals(type, "temp_ipv4")) {
               pendingIpv6Servers.add(model);
            } else if (TextUtils.equals(type, "temp_ipv6")) {
               disabledIpv4Servers.add(model);
            } else if (TextUtils.equals(type, "temp_host")) {
               disabledIpv6Servers.add(model);
            }
         }
      }
   }

   @Override
   public Map<String, Object> buildServerParams(int index) {
      ServerIpModel selected = selectServer(Integer.valueOf(index));
      if (selected == null) {
         return null;
      }
      String serverIp = selected.getIp();
      StringBuffer protocol = new StringBuffer();
      if (DNSResolver.getSchemaType().equals("http")) {
         protocol.append("http://");
      } else if (DNSResolver.getSchemaType().equals("https")) {
         protocol.append("https://");
      }
      StringBuffer urlBuilder = protocol.append(serverIp)
                                         .append(":" + port)
                                         .append("/resolve?");
      Map<String, Object> result = new HashMap<>();
      result.put("DNSServerIPModel", selected);
      result.put("URL", urlBuilder.toString());
      result.put("Source", getSource());
      return result;
   }

   @Override
   public String buildQueryUrl(String domain, String recordType) {
      StringBuffer buffer = new StringBuffer();
      // Seconds since the epoch plus the offset in DNSResolver.atomicLong; for example, 1000 s
      // with an offset of 5 gives ts 1005.
      Long timestamp = (System.currentTimeMillis() / 1000) + DNSResolver.atomicLong.longValue();
      String accountId = getAccountId();
      String secretKey = getSecretKey();
      String secretId = getSecretId();
      // Request signature: SHA-256 over uid + secret + timestamp + name + access key id
      String digest = DigestUtils.digest(new StringBuffer().append(accountId).append(secretKey).append(timestamp)
              .append(domain).append(secretId).toString(), "SHA-256");
      return appendQueryParams(buffer, domain, recordType, timestamp, accountId, secretId, digest);
   }

   /**
    * The result starts with "&name=" and carries no "?" of its own. short=1 is added only when
    * enabled, and edns_client_subnet only when that value is non-empty.
    */
   private String appendQueryParams(StringBuffer buffer, String domain, String recordType, Long timestamp,
         String accountId, String secretId, String digest) {
      buffer.append("&name=").append(domain)
            .append("&type=").append(recordType)
            .append("&uid=").append(accountId)
            .append("&pf=").append("android")
            .append("&sv=").append("2.3.0")
            .append("&ts=").append(timestamp)
            .append("&key=").append(digest)
            .append("&ak=").append(secretId)
            .append("&did=").append(DNSResolver.getSessionId());
      if (DNSResolver.getEnableShort()) {
         buffer.append("&short=1");
      }
      if (DNSResolver.getEdnsSubnet().length() > 0) {
         buffer.append("&edns_client_subnet=").append(DNSResolver.getEdnsSubnet());
      }
      return buffer.toString();
   }

   @Override
   public String getSource() {
      return "FusionDNS";
   }

   /**
    * When the network is down or a fetch is already running, this reports on the caller's thread.
    * Otherwise it clears healthCheckEnabled, runs the fetch from server 0 on ExecutorPool and
    * reports from that thread. callback may be null.
    */
   public void loadConfig(final ResultCallback callback) {
      if (!NetworkTypes.NetworkChecker.isNetworkAvailable()) {
         Logger.e("-------------------->>", "Please check the network and use it after confirming it is normal!");
         HttpDnsLog.d("getDNSConfigList:Please check the network and use it after confirming it is normal!");
         if (callback != null) {
            callback.onResult(false, new Exception("Please check the network and use it after confirming it is normal!"));
         }
      } else if (!this.healthCheckEnabled) {
         if (callback != null) {
            callback.onResult(false, new Exception("Already reloading or not ready"));
         }
      } else {
         // Cleared before the task is submitted, so a call arriving in the meantime is refused
         // rather than queued.
         this.healthCheckEnabled = false;
         ExecutorPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
               Exception error = null;
               boolean success = false;
               try {
                  ServerIpModel server = selectServer(Integer.valueOf(0));
                  if (server == null) {
                     error = new Exception("Failed to get DNS server IP");
                  } else {
                     String serverIp = server.ip;
                     // Fails without sending a request when the ip or any credential is invalid,
                     // as it is before init has stored them.
                     if (!ParamValidator.isValid(serverIp) || !ParamValidator.isValid(getAccountId()) || !ParamValidator.isValid(getSecretId()) || !ParamValidator.isValid(getSecretKey())) {
                        error = new Exception("Missing required parameters (ip/account/ak)");
                     } else {
                        StringBuffer urlBuilder = new StringBuffer();
                        if (DNSResolver.getSchemaType().equals("http")) {
                           urlBuilder.append("http://");
                        } else if (DNSResolver.getSchemaType().equals("https")) {
                           urlBuilder.append("https://");
                        }
                        urlBuilder.append(serverIp).append(":" + port)
                                .append("/conf?uid=").append(getAccountId())
                                .append("&v=2.3.0&p=android")
                                .append("&ak=").append(getSecretId())
                                .append("&ev=10000");
                        NetworkFetchers.HttpFetcher.HttpFetchResult result = NetworkFetchers.HttpFetcher.fetch(urlBuilder.toString(), FusionDnsProvider.this);
                        success = result.success;
                        error = result.error;
                     }
                  }
               } catch (Exception | Error ex) {
                  error = ex instanceof Exception ? (Exception) ex : new Exception(ex);
                  if (Logger.IS_DEBUG) {
                     ex.printStackTrace();
                  }
               } finally {
                  // Runs on every path, including exceptions, so the busy flag never stays cleared
                  // after the task ends.
                  healthCheckEnabled = true;
                  if (callback != null) {
                     callback.onResult(success, error);
                  }
               }
            }
         });
      }
   }
}
