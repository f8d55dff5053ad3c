/*
 * Resolves names through built-in public DNS servers, or through servers listed in the
 * SERVERS_PROPERTY system property, held as a lazily created singleton. The constructor builds the
 * three server model lists, and init only stores credentials and notifies DNSServerManager.
 * Queries go to "/resolve?" on a selected server and are signed only when both the access key id
 * and the secret key are set. needsRefresh compares the first model's age with its ttl, and
 * refreshIfExpired then has fetchServerList pull a new server list in the background. loadConfig
 * fetches remote configuration, using healthCheckEnabled as its busy flag.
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
import java.util.Map;

public class PublicDnsProvider extends BaseDnsManager {

   private static final String TAG = "g";
   /**
    * Fixed SRV lookup sent by fetchServerList. It carries its own path, "?" and uid, so no account
    * credentials are needed to build it.
    */
   private static final String SERVER_LIST_QUERY = "/resolve?name=auto.sdk.alidns.com&type=SRV&uid=9999";
   private static volatile PublicDnsProvider INSTANCE = null;
   /**
    * System property that, when set, replaces the built-in public servers: a comma-separated list
    * of addresses as they go into a URL, e.g. "127.0.0.1:8053" or "[::1]:8053,localhost:8053".
    * Read once, when the singleton is created.
    */
   public static final String SERVERS_PROPERTY = "pdns.public.servers";

   /**
    * The servers are built before the flag is set, and unlike the fusion provider no health-check
    * scheduler is started here.
    */
   private PublicDnsProvider() {
      initServers();
      initFlags();
   }

   /**
    * An unset or empty property selects the built-in lists.
    */
   private void initServers() {
      String local = System.getProperty(SERVERS_PROPERTY);
      if (!TextUtils.isEmpty(local)) {
         // Every built-in server is replaced by the listed ones, sorted into families by form.
         java.util.List<String> v4 = new java.util.ArrayList<>();
         java.util.List<String> v6 = new java.util.ArrayList<>();
         java.util.List<String> hosts = new java.util.ArrayList<>();
         // Entries are trimmed and sorted by NetworkFetchers.typeOf; an entry it assigns none of
         // the three types is dropped.
         for (String address : local.split(",")) {
            address = address.trim();
            String type = NetworkFetchers.typeOf(address);
            if (TEMP_IPV4_TYPE.equals(type)) {
               v4.add(address);
            } else if (TEMP_IPV6_TYPE.equals(type)) {
               v6.add(address);
            } else if (TEMP_HOST_TYPE.equals(type)) {
               hosts.add(address);
            }
         }
         // A family with no listed entries becomes an empty array; it does not keep its built-in
         // addresses.
         primaryServers = v4.toArray(new String[0]);
         secondaryServers = v6.toArray(new String[0]);
         fallbackServers = hosts.toArray(new String[0]);
      } else {
         // The IPv6 defaults are stored with brackets, so they go straight into a URL.
         primaryServers = new String[]{"223.5.5.5", "223.6.6.6"};
         secondaryServers = new String[]{"[2400:3200::1]", "[2400:3200:baba::1]"};
         fallbackServers = new String[]{"dns.alidns.com"};
      }
      // The models have to exist before resetAliveServers runs.
      loadTempServers();
      resetAliveServers();
   }

   private void initFlags() {
      this.healthCheckEnabled = true;
   }

   /**
    * Unlike the fusion variant, this does not clear the list first, so each call appends to what
    * is already there. Each model gets a 60-second ttl, an srtt of zero and the current nanoTime,
    * which needsRefresh later reads.
    */
   private void addTempServers(String[] servers, String type) {
      if (ParamValidator.isValid(servers)) {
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

   /**
    * Double-checked locking on a volatile field, as in the fusion provider; the lock is taken only
    * until the first instance exists.
    */
   public static PublicDnsProvider getInstance() {
      if (INSTANCE == null) {
         synchronized (PublicDnsProvider.class) {
            if (INSTANCE == null) {
               INSTANCE = new PublicDnsProvider();
            }
         }
      }
      return INSTANCE;
   }

   /**
    * The configured lists become the same objects that addTempServers fills, not copies.
    */
   private void loadTempServers() {
      addTempServers(primaryServers, "temp_ipv4");
      configuredIpv4Servers = pendingIpv6Servers;
      addTempServers(secondaryServers, "temp_ipv6");
      configuredIpv6Servers = disabledIpv4Servers;
      addTempServers(fallbackServers, "temp_host");
      configuredFallbackServers = disabledIpv6Servers;
   }

   public void reload() {
      loadConfig(null);
   }

   /**
    * Takes the first model of the first valid list, checked in the order IPv4, IPv6, fallback,
    * then pendingIpv4Servers. Returns true when the model's age in whole seconds exceeds its ttl,
    * with a ttl of 0 read as 60. For example, with ttl 60, 61.5 s truncates to 61 and is stale,
    * while 60.9 s truncates to 60 and is not. With no model at all, it returns false.
    */
   public boolean needsRefresh() {
      ServerIpModel server = null;
      if (ParamValidator.isValid(configuredIpv4Servers)) {
         server = configuredIpv4Servers.get(0);
      } else if (ParamValidator.isValid(configuredIpv6Servers)) {
         server = configuredIpv6Servers.get(0);
      } else if (ParamValidator.isValid(configuredFallbackServers)) {
         server = configuredFallbackServers.get(0);
      } else if (ParamValidator.isValid(pendingIpv4Servers)) {
         server = pendingIpv4Servers.get(0);
      }
      if (server != null) {
         long tempTime = server.tempTime;
         long currentTime = System.nanoTime();
         int ttl = server.ttl;
         // Nanoseconds divided by 1e9, then truncated toward zero by the int cast.
         int deltaSeconds = (int) ((currentTime - tempTime) / 1000000000.0);
         return deltaSeconds > (ttl == 0 ? 60 : ttl);
      }
      return false;
   }

   /**
    * When stale, starts a forced server-list fetch; otherwise does nothing.
    */
   public void refreshIfExpired() {
      if (needsRefresh()) {
         fetchServerList(true);
      }
   }

   /**
    * Stores only credentials, since the servers come from the constructor. A blank value throws
    * inside the try and is only printed, which leaves earlier values stored and skips
    * onPublicInit.
    */
   public void init(String accountId, String accessKeyId, String accessKeySecret) {
      try {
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
         HttpDnsLog.d("Init:Init PublicDNSProvider success。 | accountID:" + accountId + " | accessKeyId:" + accessKeyId + " | accessKeySecret:***");
         DNSServerManager.instance().onPublicInit();
      } catch (Exception | Error e) {
         e.printStackTrace();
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
                                         .append("/resolve?");
      Map<String, Object> result = new HashMap<>();
      result.put("DNSServerIPModel", selected);
      result.put("URL", urlBuilder.toString());
      result.put("Source", getSource());
      return result;
   }

   /**
    * Falls back to an unsigned query when either the secret key or the access key id is blank. The
    * signed form hashes account id, secret key, timestamp, domain and access key id, in that
    * order.
    */
   @Override
   public String buildQueryUrl(String domain, String recordType) {
      StringBuffer buffer = new StringBuffer();
      // Seconds since the epoch plus the DNSResolver.atomicLong offset; for example, 1000 plus 5
      // gives 1005.
      Long timestamp = (System.currentTimeMillis() / 1000) + DNSResolver.atomicLong.longValue();
      String accountId = getAccountId();
      String secretKey = getSecretKey();
      String secretId = getSecretId();
      // Without credentials the query is sent unsigned
      if (TextUtils.isEmpty(secretKey) || TextUtils.equals(secretKey, "")) {
         return appendBasicParams(buffer, domain, recordType, accountId);
      }
      if (TextUtils.isEmpty(secretId) || TextUtils.equals(secretId, "")) {
         return appendBasicParams(buffer, domain, recordType, accountId);
      }
      String digest = DigestUtils.digest(new StringBuffer().append(accountId).append(secretKey).append(timestamp)
              .append(domain).append(secretId).toString(), "SHA-256");
      return appendQueryParams(buffer, domain, recordType, timestamp, accountId, secretId, digest);
   }

   /**
    * Unsigned form: name, type, uid, pf and sv, plus short=1 when enabled. It has no ts, key, ak,
    * did or edns_client_subnet.
    */
   private String appendBasicParams(StringBuffer buffer, String domain, String recordType, String accountId) {
      buffer.append("&name=").append(domain)
            .append("&type=").append(recordType)
            .append("&uid=").append(accountId)
            .append("&pf=").append("android")
            .append("&sv=").append("2.3.0");
      if (DNSResolver.getEnableShort()) {
         buffer.append("&short=1");
      }
      return buffer.toString();
   }

   /**
    * Signed form, starting with "&name=" and without a "?". edns_client_subnet is added only when
    * it is non-empty.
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
      return "PublicDNS";
   }

   /**
    * When offline or busy, this refuses on the caller's thread; otherwise it reports from the
    * executor thread once the fetch ends. callback may be null.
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
                     // Unlike buildQueryUrl, the config fetch needs both the access key id and the
                     // secret key, so it fails before init even though queries can go unsigned.
                     if (!ParamValidator.isValid(serverIp) || !ParamValidator.isValid(getAccountId()) || !ParamValidator.isValid(getSecretId()) || !ParamValidator.isValid(getSecretKey())) {
                        error = new Exception("Missing required parameters (ip/account/ak)");
                     } else {
                        StringBuffer urlBuilder = new StringBuffer();
                        if (DNSResolver.getSchemaType().equals("http")) {
                           urlBuilder.append("http://");
                        } else if (DNSResolver.getSchemaType().equals("https")) {
                           urlBuilder.append("https://");
                        }
                        urlBuilder.append(serverIp)
                                .append("/conf?uid=").append(getAccountId())
                                .append("&v=2.3.0&p=android")
                                .append("&ak=").append(getSecretId())
                                .append("&ev=10000");
                        NetworkFetchers.HttpFetcher.HttpFetchResult result = NetworkFetchers.HttpFetcher.fetch(urlBuilder.toString(), PublicDnsProvider.this);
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
                  // Restored on every path, so the busy flag cannot stay cleared after the task
                  // ends.
                  healthCheckEnabled = true;
                  if (callback != null) {
                     callback.onResult(success, error);
                  }
               }
            }
         });
      }
   }

   /**
    * Returns silently, leaving forceRefresh unchanged, when the network is unavailable. No busy
    * flag guards it, so each call submits its own task. A missing server, a blank ip or any
    * exception ends the task quietly, with a stack trace only in debug builds.
    */
   public void fetchServerList(final boolean forceRefresh) {
      if (!NetworkTypes.NetworkChecker.isNetworkAvailable()) {
         Logger.e("-------------------->>", "Please check the network and use it after confirming it is normal!");
         HttpDnsLog.d("getServerIPListWithTtlExpire:Please check the network and use it after confirming it is normal!");
         return;
      }
      // Stored in the inherited field rather than passed to the task.
      this.forceRefresh = forceRefresh;
      ExecutorPool.getInstance().execute(new Runnable() {
         @Override
         public void run() {
            try {
               ServerIpModel server = selectServer(Integer.valueOf(0));
               if (server == null) {
                  return;
               }
               String serverIp = server.ip;
               if (!ParamValidator.isValid(serverIp)) {
                  return;
               }
               StringBuffer urlBuilder = new StringBuffer();
               if (DNSResolver.getSchemaType().equals("http")) {
                  urlBuilder.append("http://");
               } else if (DNSResolver.getSchemaType().equals("https")) {
                  urlBuilder.append("https://");
               }
               // SERVER_LIST_QUERY already contains the path and "?", so nothing follows the
               // server address.
               urlBuilder.append(serverIp).append(SERVER_LIST_QUERY);
               NetworkFetchers.ServerListFetcher.fetch(urlBuilder.toString(), PublicDnsProvider.this);
               // Runs after the fetch returns, so the alive set is rebuilt from whatever the fetch
               // stored; it is skipped if the fetch throws.
               resetAliveServers();
            } catch (Exception | Error ex) {
               if (Logger.IS_DEBUG) {
                  ex.printStackTrace();
               }
            }
         }
      });
   }
}
