// Part of the local stand-in for the app's backend: sign-in, tokens, profile, organisations, devices, deletion.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account calls under api/v1/user and api/v1/device. Sign-in codes go to the server's log as
 * "SMS code for <mobile>: <code>". One-click sign-in takes the token the one-click stand-in hands
 * out, "cmcc-<11-digit phone>-<anything>", once.
 */
final class AccountApi {
    private static final Pattern ONE_CLICK = Pattern.compile("cmcc-(1\\d{10})-(.+)");
    private static final String EXPIRED = "登录已过期，请重新登录";
    private static final Set<String> PROFILE_KEYS =
            Set.of("trueName", "sex", "birthday", "nickName", "interests", "education", "occupation");

    private final LocalServer server;
    private final Accounts accounts;
    private final Tokens tokens;
    private final Set<String> usedOneClickTokens = Collections.synchronizedSet(new HashSet<>());

    AccountApi(LocalServer server) {
        this.server = server;
        this.accounts = server.accounts;
        this.tokens = server.tokens;
    }

    void register(Router r) {
        r.open("POST", "api/v1/user/m_code", this::smsCode)
                .open("POST", "api/v1/user/m_login", this::codeLogin)
                .open("POST", "api/v1/user/one_click", this::oneClick)
                .open("GET", "api/v1/user/check", this::check)
                .open("POST", "api/v1/user/refresh", this::refresh)
                .add("GET", "api/v1/user/user_info", this::userInfo)
                .add("GET", "api/v1/user/audit_status", this::auditStatus)
                .add("POST", "api/v1/user/update/userInfo", this::updateUserInfo)
                .add("GET", "api/v1/user/groups", this::groups)
                .add("POST", "api/v1/user/choose_group", this::chooseGroup)
                .add("GET", "api/v1/user/u_logout", this::logout)
                .add("POST", "api/v1/device/register", this::deviceRegister)
                .add("POST", "api/v1/device/logout", this::deviceLogout)
                .add("GET", "api/v1/user/cancel_code", this::cancelCode)
                .add("POST", "api/v1/user/cancel_account", this::cancelAccount);
    }

    /** The signed-in caller's account. */
    Accounts.Account me(Call c) {
        Accounts.Account a = accounts.byId(c.userId());
        if (a == null) throw Reply.failure(401, "401", EXPIRED);
        return a;
    }

    // ---- sign-in and tokens

    private Reply smsCode(Call c) {
        JsonObject body = c.json();
        String mobile = Json.required(body, "mobile");
        String business = Json.str(body, "business_type");
        if (!Accounts.validMobile(mobile)) throw Reply.bad("请输入正确的手机号");
        if (business != null && !business.equals("login")) throw Reply.bad("不支持的业务类型 " + business);
        return Reply.ok(sendCode("login", mobile));
    }

    private JsonObject sendCode(String purpose, String mobile) {
        String code = accounts.issueCode(purpose, mobile);
        server.log("SMS code for " + mobile + ": " + code);
        return Json.obj("expire_time", Accounts.CODE_TTL_MS / 1000,
                "mobile_mask", mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    private Reply codeLogin(Call c) {
        JsonObject body = c.json();
        String mobile = Json.required(body, "mobile");
        String code = Json.required(body, "sms_code");
        if (!Accounts.validMobile(mobile)) throw Reply.bad("请输入正确的手机号");
        accounts.useCode("login", mobile, code, 200);
        return signIn(mobile);
    }

    private Reply oneClick(Call c) {
        String token = Json.required(c.json(), "sdk_token");
        Matcher m = ONE_CLICK.matcher(token);
        // Only the token's shape is checked, and the phone number is read from the token itself. A
        // real one-click service would instead verify the token with the mobile carrier before
        // trusting the number.
        if (!m.matches()) throw Reply.failure("4004", "一键登录认证失败，请使用验证码登录");
        if (!usedOneClickTokens.add(token)) throw Reply.failure("4005", "一键登录凭证已使用，请重新获取");
        return signIn(m.group(1));
    }

    /** Signs a phone number in, creating its account on the first sign-in. */
    private Reply signIn(String mobile) {
        Accounts.Account a;
        boolean created = false;
        synchronized (accounts) {
            a = accounts.byMobile(mobile);
            if (a == null) {
                a = accounts.create(mobile);
                created = true;
            }
        }
        server.log((created ? "new account " : "sign-in ") + a.userId + " for " + a.maskedMobile());
        return Reply.ok(loginRes(a, tokens.issue(a.userId), created ? "register" : "login", created));
    }

    private static JsonObject loginRes(Accounts.Account a, Tokens.Session s, String operateType, boolean first) {
        return Json.obj("user_id", a.userId, "access_token", s.access, "refresh_token", s.refresh,
                "operate_type", operateType, "register_time", a.registeredAt, "nickname", a.nickName,
                "is_first_login", first, "mobile", a.maskedMobile());
    }

    /** HTTP 200 with body code "401" for a dead token, so the app's refresh path runs. */
    private Reply check(Call c) {
        String token = c.bearer();
        Tokens.Session s = tokens.byAccess(token);
        if (s == null || accounts.byId(s.userId) == null) {
            server.log("check: token " + tokens.state(token));
            return Reply.error("401", EXPIRED);
        }
        return Reply.ok(Json.obj("is_valid", true, "expire_time", s.accessExpiresAt));
    }

    private Reply refresh(Call c) {
        String refreshToken = Json.str(c.json(), "refreshToken");
        Tokens.Session s = tokens.rotate(refreshToken);
        Accounts.Account a = s == null ? null : accounts.byId(s.userId);
        if (a == null) return Reply.error("401", EXPIRED);
        return Reply.ok(Json.obj("accessToken", s.access, "refreshToken", s.refresh, "tokenType", "Bearer",
                "nickname", a.nickName, "expiresIn", s.accessSecondsLeft()));
    }

    private Reply logout(Call c) {
        Accounts.Account a = me(c);
        tokens.revokeSession(c.session);
        int removed = removeDevices(a, c.header("device-id"));
        return Reply.ok(Json.obj("userId", a.userId, "devicesRemoved", removed));
    }

    // ---- profile

    private Reply userInfo(Call c) {
        Accounts.Account a = me(c);
        synchronized (a) {
            Accounts.Organisation g = accounts.currentGroup(a);
            boolean manager = accounts.isManager(a, g);
            String joined = Accounts.time(a.registeredAt);
            return Reply.ok(Json.obj(
                    "birthday", a.birthday == null ? null : a.birthday + " 00:00:00",
                    "education", a.education,
                    "groupId", g.groupId(),
                    "groupName", g.groupName(),
                    "isGroupManager", manager,
                    "interests", a.interests,
                    "inviteTime", joined,
                    "joinTime", joined,
                    "nickName", a.nickName,
                    "occupation", a.occupation,
                    "profilePicture", a.profilePicture,
                    "roles", List.of(g.personal() ? "personal" : manager ? "manager" : "member"),
                    "sex", a.sex,
                    "status", 1,
                    "trueName", a.trueName,
                    "userSeqId", a.userId));
        }
    }

    /** The stand-in's review passes every change at once (reviewStatus 1); null where nothing was submitted. */
    private Reply auditStatus(Call c) {
        Accounts.Account a = me(c);
        synchronized (a) {
            String pic = a.profilePicture == null ? "" : a.profilePicture;
            return Reply.ok(Json.obj(
                    "nick_name", Json.obj("newName", a.nickName,
                            "oldName", a.oldNickName == null ? a.nickName : a.oldNickName,
                            "reviewStatus", a.nickNameReview),
                    "avatar", Json.obj("oldAvatarUrl", pic, "newAvatarUrl", pic, "reviewStatus", null)));
        }
    }

    /** Takes any of trueName, sex, birthday, nickName, interests, education, occupation; all checked before any is kept. */
    private Reply updateUserInfo(Call c) {
        Accounts.Account a = me(c);
        JsonObject body = c.json();
        String trueName = Json.str(body, "trueName");
        String nickName = Json.str(body, "nickName");
        Integer sex = Json.integer(body, "sex");
        Integer education = Json.integer(body, "education");
        Integer occupation = Json.integer(body, "occupation");
        String birthday = body.has("birthday") ? birthday(Json.str(body, "birthday")) : null;
        JsonArray interestsJson = Json.array(body, "interests");
        if (trueName != null && trueName.trim().length() > 20) throw Reply.bad("姓名不能超过20个字");
        if (nickName != null && (nickName.isBlank() || nickName.trim().length() > 20)) throw Reply.bad("昵称须为1到20个字");
        if (sex != null && (sex < 0 || sex > 2)) throw Reply.bad("性别取值无效");
        if (education != null && (education < 1 || education > 8)) throw Reply.bad("学历取值无效");
        if (occupation != null && (occupation < 1 || occupation > 8)) throw Reply.bad("职业取值无效");
        List<String> interests = null;
        if (interestsJson != null) {
            interests = new ArrayList<>(new LinkedHashSet<>(Json.strings(interestsJson, "interests")));
            for (String name : interests) {
                if (!server.subscribe.isTopicName(name)) throw Reply.bad("未知的兴趣: " + name);
            }
        }
        List<String> changed = new ArrayList<>();
        List<String> ignored = new ArrayList<>();
        for (String k : body.keySet()) {
            if (body.get(k).isJsonNull()) continue;
            (PROFILE_KEYS.contains(k) ? changed : ignored).add(k);
        }
        synchronized (a) {
            if (trueName != null) a.trueName = trueName.trim();
            if (nickName != null && !nickName.trim().equals(a.nickName)) {
                a.oldNickName = a.nickName;
                a.nickName = nickName.trim();
                a.nickNameReview = 1;
            }
            if (sex != null) a.sex = sex;
            if (education != null) a.education = education;
            if (occupation != null) a.occupation = occupation;
            if (birthday != null) a.birthday = birthday;
            if (interests != null) a.interests = interests;
        }
        server.log("profile of " + a.userId + " updated: " + changed + (ignored.isEmpty() ? "" : ", ignored: " + ignored));
        return Reply.ok(changed.isEmpty() ? "无变更" : "已更新: " + String.join(",", changed));
    }

    /** The app sends local midnight in epoch milliseconds; "yyyy-MM-dd" is taken too. */
    private static String birthday(String value) {
        if (value == null || value.isBlank()) throw Reply.bad("生日不能为空");
        LocalDate d;
        try {
            d = value.matches("-?\\d+")
                    ? Instant.ofEpochMilli(Long.parseLong(value)).atZone(ZoneId.systemDefault()).toLocalDate()
                    : LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (DateTimeParseException | NumberFormatException e) {
            throw Reply.bad("生日格式错误");
        }
        if (d.isAfter(LocalDate.now()) || d.getYear() < 1900) throw Reply.bad("生日超出范围");
        return d.toString();
    }

    // ---- organisations

    private Reply groups(Call c) {
        Accounts.Account a = me(c);
        List<JsonObject> out = new ArrayList<>();
        for (Accounts.Organisation o : accounts.groupsOf(a)) {
            out.add(Json.obj("logo", o.logo(), "groupId", o.groupId(), "groupName", o.groupName()));
        }
        return Reply.ok(out);
    }

    /** Makes the group current and signs in anew there; the caller's earlier tokens stay live. */
    private Reply chooseGroup(Call c) {
        Accounts.Account a = me(c);
        String groupId = Json.required(c.json(), "groupId");
        Accounts.Organisation g = accounts.group(a, groupId);
        if (g == null) throw Reply.failure("403", "您不属于该机构");
        synchronized (a) {
            a.groupId = g.groupId();
        }
        server.log("user " + a.userId + " entered " + g.groupName());
        return Reply.ok(loginRes(a, tokens.issue(a.userId), "choose_group", false));
    }

    // ---- devices (push registrations)

    private Reply deviceRegister(Call c) {
        Accounts.Account a = me(c);
        JsonObject body = c.json();
        ownUserId(c, body);
        String vendor = Json.required(body, "vendor");
        String pushToken = Json.required(body, "pushToken");
        String deviceId = c.header("device-id");
        Accounts.Device d = new Accounts.Device(deviceId == null || deviceId.isBlank() ? pushToken : deviceId,
                vendor, pushToken, System.currentTimeMillis());
        // A push token reaches one device of one account: an earlier holder loses it.
        for (Accounts.Account other : accounts.all()) {
            synchronized (other) {
                other.devices.values().removeIf(x -> x.pushToken().equals(pushToken));
            }
        }
        synchronized (a) {
            a.devices.put(d.deviceId(), d);
        }
        server.log("device " + d.deviceId() + " (" + vendor + ") registered for " + a.userId);
        return Reply.ok(Json.obj("userId", a.userId, "deviceId", d.deviceId(), "vendor", vendor, "pushToken", pushToken));
    }

    private Reply deviceLogout(Call c) {
        Accounts.Account a = me(c);
        ownUserId(c, c.json());
        return Reply.ok(Json.obj("userId", a.userId, "devicesRemoved", removeDevices(a, c.header("device-id"))));
    }

    private static void ownUserId(Call c, JsonObject body) {
        if (!Json.required(body, "userId").equals(c.userId())) throw Reply.failure("403", "用户与登录账号不符");
    }

    /** Removes the registrations of one device, or all of them when the caller sent no device id. */
    private static int removeDevices(Accounts.Account a, String deviceId) {
        synchronized (a) {
            int before = a.devices.size();
            if (deviceId == null || deviceId.isBlank()) a.devices.clear();
            else a.devices.remove(deviceId);
            return before - a.devices.size();
        }
    }

    /** The push registrations of an account, for areas that send pushes. */
    List<Accounts.Device> devices(String userId) {
        Accounts.Account a = accounts.byId(userId);
        if (a == null) return List.of();
        synchronized (a) {
            return new ArrayList<>(a.devices.values());
        }
    }

    // ---- deletion

    private Reply cancelCode(Call c) {
        Accounts.Account a = me(c);
        return Reply.ok(sendCode("cancel", a.mobile));
    }

    /** The app counts any HTTP 2xx as deleted, so refusals here carry an HTTP error status. */
    private Reply cancelAccount(Call c) {
        Accounts.Account a = me(c);
        String code = Json.str(c.json(), "sms_code");
        if (code == null || code.isBlank()) throw Reply.failure(400, "400", "请输入验证码");
        for (Accounts.Organisation g : accounts.groupsOf(a)) {
            if (accounts.isManager(a, g)) throw Reply.failure(403, "403", "您是" + g.groupName() + "的管理员，暂不能注销账号");
        }
        accounts.useCode("cancel", a.mobile, code.trim(), 400);
        tokens.revokeUser(a.userId);
        accounts.remove(a);
        server.log("account " + a.userId + " (" + a.maskedMobile() + ") deleted");
        return Reply.ok(Json.obj("userId", a.userId));
    }
}
