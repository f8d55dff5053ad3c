// Part of the local stand-in for the app's backend: accounts, organisations, SMS codes and devices for the run.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The accounts of this run, keyed by user id and by phone number, and the organisations from the
 * shipped data set (account/organisations.json). An account belongs to the personal group, to
 * every organisation marked autoJoin, and to every organisation that lists its phone number as a
 * member (where "manager" makes it that organisation's manager and "trueName" fills its name).
 */
final class Accounts {
    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    static final int CODE_MAX_FAILURES = 5;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record Member(String mobile, String trueName, boolean manager) {}

    record Organisation(String groupId, String groupName, String logo, boolean personal, boolean autoJoin,
                        Map<String, Member> members) {}

    record Device(String deviceId, String vendor, String pushToken, long registeredAt) {}

    static final class Account {
        final String userId;
        final String mobile;
        final long registeredAt;
        String groupId;
        String nickName;
        String trueName;
        /** yyyy-MM-dd, or null. */
        String birthday;
        String profilePicture;
        Integer sex;
        Integer education;
        Integer occupation;
        List<String> interests = new ArrayList<>();
        /** The nickname before the last change and that change's review state (null: never changed). */
        String oldNickName;
        Integer nickNameReview;
        /** Push registrations, by device id (or by push token when the device sent no id). */
        final Map<String, Device> devices = new LinkedHashMap<>();
        /** State that other areas keep per account and that goes with it on deletion. */
        final Map<String, Object> areaState = new ConcurrentHashMap<>();

        Account(String userId, String mobile, long registeredAt) {
            this.userId = userId;
            this.mobile = mobile;
            this.registeredAt = registeredAt;
        }

        String maskedMobile() {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
    }

    private static final class Code {
        final String value;
        final long expiresAt;
        int failures;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Organisation> organisations = new ArrayList<>();
    private final Organisation personal;
    private long nextUserSeq = 100001;

    Accounts() {
        Organisation p = null;
        for (JsonElement e : Json.resource("account/organisations.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Member> members = new LinkedHashMap<>();
            if (o.has("members")) {
                for (JsonElement m : o.getAsJsonArray("members")) {
                    JsonObject mo = m.getAsJsonObject();
                    members.put(mo.get("mobile").getAsString(), new Member(mo.get("mobile").getAsString(),
                            Json.str(mo, "trueName"), mo.has("manager") && mo.get("manager").getAsBoolean()));
                }
            }
            Organisation org = new Organisation(o.get("groupId").getAsString(), o.get("groupName").getAsString(),
                    o.has("logo") ? o.get("logo").getAsString() : "",
                    o.has("personal") && o.get("personal").getAsBoolean(),
                    o.has("autoJoin") && o.get("autoJoin").getAsBoolean(), members);
            organisations.add(org);
            if (org.personal) p = org;
        }
        if (p == null) throw new IllegalStateException("organisations.json has no personal group");
        personal = p;
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static String time(long epochMs) {
        return TIME.format(Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault()));
    }

    synchronized Account byId(String userId) {
        return userId == null ? null : byId.get(userId);
    }

    synchronized Account byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    synchronized Collection<Account> all() {
        return new ArrayList<>(byId.values());
    }

    /** Creates the account of a phone number on its first sign-in. */
    synchronized Account create(String mobile) {
        Account a = new Account(String.valueOf(nextUserSeq++), mobile, System.currentTimeMillis());
        a.nickName = "用户" + mobile.substring(7);
        a.groupId = personal.groupId;
        for (Organisation o : organisations) {
            Member m = o.members.get(mobile);
            if (m != null && m.trueName != null && a.trueName == null) a.trueName = m.trueName;
        }
        byId.put(a.userId, a);
        byMobile.put(mobile, a);
        return a;
    }

    synchronized void remove(Account a) {
        byId.remove(a.userId);
        byMobile.remove(a.mobile);
        codes.keySet().removeIf(k -> k.endsWith(":" + a.mobile));
    }

    /** The organisations this account may enter, in data-set order. */
    List<Organisation> groupsOf(Account a) {
        List<Organisation> out = new ArrayList<>();
        for (Organisation o : organisations) {
            if (o.personal || o.autoJoin || o.members.containsKey(a.mobile)) out.add(o);
        }
        return out;
    }

    Organisation group(Account a, String groupId) {
        for (Organisation o : groupsOf(a)) if (o.groupId.equals(groupId)) return o;
        return null;
    }

    Organisation currentGroup(Account a) {
        Organisation o = group(a, a.groupId);
        return o != null ? o : personal;
    }

    boolean isManager(Account a, Organisation o) {
        Member m = o.members.get(a.mobile);
        return m != null && m.manager;
    }

    /** A fresh 6-digit code for this purpose and phone number, replacing any earlier one. */
    synchronized String issueCode(String purpose, String mobile) {
        String value = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + mobile, new Code(value, System.currentTimeMillis() + CODE_TTL_MS));
        return value;
    }

    /** Checks and uses up a code; a wrong one throws the failure to answer with, at that HTTP status. */
    synchronized void useCode(String purpose, String mobile, String value, int status) {
        String key = purpose + ":" + mobile;
        Code c = codes.get(key);
        if (c == null) throw Reply.failure(status, "4002", "请先获取验证码");
        if (c.expiresAt <= System.currentTimeMillis()) {
            codes.remove(key);
            throw Reply.failure(status, "4002", "验证码已过期，请重新获取");
        }
        if (!c.value.equals(value)) {
            if (++c.failures >= CODE_MAX_FAILURES) {
                codes.remove(key);
                throw Reply.failure(status, "4003", "验证码错误次数过多，请重新获取");
            }
            throw Reply.failure(status, "4001", "验证码错误");
        }
        codes.remove(key);
    }
}
