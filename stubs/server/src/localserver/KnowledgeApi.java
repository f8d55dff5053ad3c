// Part of the local stand-in for the app's backend: knowledge bases, their files, and asking them.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Knowledge bases ("repositories") of three kinds: platform (type 1, from the shipped data set
 * knowledge/platform.json, read-only), organisation (type 2, made by an organisation's manager,
 * visible to all its members or to the authorised ones, can be disabled) and personal (type 3,
 * the owner's alone). Each holds folders, files (bytes in the {@link OssStore}) and web links.
 * Asking a knowledge base streams an answer built from the sentences of its files that share the
 * most words with the question ({@link KnowledgeText}). People of an organisation are its listed
 * members and every account that belongs to it; one is named by the user id of its account, or by
 * "m" + phone number before the first sign-in.
 */
final class KnowledgeApi {
    static final int PLATFORM = 1;
    static final int ORGANISATION = 2;
    static final int PERSONAL = 3;
    private static final DateTimeFormatter GMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /** How long an imported link shows as being parsed (fileStatus 1) before it is ready (2). */
    private static final long LINK_PARSE_MS = 1500;

    static final class Repo {
        final String repoId;
        final int type;
        final String orgId;
        final String orgName;
        final String ownerId;
        String ownerName;
        String name;
        String description;
        String coverUrl;
        int visibility = 1;
        int status = 1;
        /** Phone numbers of the people a "partly visible" organisation base is shown to. */
        final Set<String> authorized = new LinkedHashSet<>();
        final long created;
        long modified;
        /** Only platform bases carry fixed questions; the others derive them from their files. */
        List<String> fixedQuestions;
        final Map<String, Item> items = new LinkedHashMap<>();

        Repo(String repoId, int type, String orgId, String orgName, String ownerId, long now) {
            this.repoId = repoId;
            this.type = type;
            this.orgId = orgId;
            this.orgName = orgName;
            this.ownerId = ownerId;
            this.created = now;
            this.modified = now;
        }
    }

    static final class Item {
        final String id;
        final String type;
        final long ctime;
        String parentId;
        String name;
        long size;
        /** The object of a file; null for folders and links. */
        String objectKey;
        /** The address of a link. */
        String link;
        String text = "";
        long readyAt;

        Item(String id, String type, String parentId, String name, long now) {
            this.id = id;
            this.type = type;
            this.parentId = parentId;
            this.name = name;
            this.ctime = now;
            this.readyAt = now;
        }

        boolean isFolder() {
            return type.equals("folder");
        }
    }

    record Person(String mobile, String trueName, boolean manager, Accounts.Account account) {}

    record Turn(String recordId, String question, String answer, long at) {}

    record Session(String sessionId, String userId, List<String> repoIds, List<Turn> turns) {}

    private final LocalServer server;
    private final Accounts accounts;
    final OssStore oss;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Repo> repos = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private long nextRepo = 30001;
    private long nextItem = 500001;
    private long nextRecord = 1;

    KnowledgeApi(LocalServer server) {
        this.server = server;
        this.accounts = server.accounts;
        this.oss = new OssStore(server);
        long now = System.currentTimeMillis();
        for (JsonElement e : Json.resource("knowledge/platform.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Repo r = new Repo(Json.str(o, "repoId"), PLATFORM, null, "平台", "", now);
            r.ownerName = "平台";
            r.name = Json.str(o, "name");
            r.description = Json.str(o, "description");
            r.coverUrl = blankToNull(Json.str(o, "coverUrl"));
            r.fixedQuestions = Json.strings(o.getAsJsonArray("recommendQuestions"), "recommendQuestions");
            for (JsonElement f : o.getAsJsonArray("files")) {
                JsonObject fo = f.getAsJsonObject();
                addFile(r, "0", Json.str(fo, "name"), Json.str(fo, "text").getBytes(StandardCharsets.UTF_8), null, "", now);
            }
            repos.put(r.repoId, r);
        }
    }

    void register(Router r) {
        oss.register(r);
        String repo = "api/v1/knowledge/pc/repositories";
        r.add("GET", repo, this::list)
                .add("POST", repo, this::create)
                .add("GET", repo + "/{repoId}", this::read)
                .add("PUT", repo + "/{repoId}", this::edit)
                .add("DELETE", repo + "/{repoId}", this::delete)
                .add("PUT", repo + "/{repoId}/permissions", this::permissions)
                .add("PUT", repo + "/{repoId}/org-permission", this::orgPermission)
                .add("GET", repo + "/organization/users", this::organisationUsers)
                .add("GET", "api/v1/knowledge/repositories/{repoId}/users/auth-list", c -> members(c, true))
                .add("GET", "api/v1/knowledge/repositories/{repoId}/users/unauth-list", c -> members(c, false))
                .add("GET", repo + "/{repoId}/items", this::items)
                .add("POST", repo + "/{repoId}/{parentId}/files", this::addFiles)
                .add("POST", repo + "/{repoId}/{parentId}/webpages/import", this::importLinks)
                .add("POST", repo + "/{repoId}/folder", this::addFolder)
                .add("PUT", "api/v1/knowledge/pc/items/{repoId}/rename", this::rename)
                .add("DELETE", "api/v1/knowledge/pc/items/{repoId}/batch_delete", this::batchDelete)
                .add("GET", "api/v1/knowledge/pc/items/{itemId}/download", this::download)
                .add("POST", "api/v1/knowledge/to-knowledge", this::saveConversation)
                .add("POST", "api/v1/knowledge/repositories/chat", this::chat);
    }

    // ---- access

    private boolean canManage(Accounts.Account a, Repo r) {
        switch (r.type) {
            case PERSONAL:
                return r.ownerId.equals(a.userId);
            case ORGANISATION:
                Accounts.Organisation g = accounts.group(a, r.orgId);
                return g != null && (r.ownerId.equals(a.userId) || accounts.isManager(a, g));
            default:
                return false;
        }
    }

    private boolean canView(Accounts.Account a, Repo r) {
        switch (r.type) {
            case PLATFORM:
                return true;
            case PERSONAL:
                return r.ownerId.equals(a.userId);
            default:
                if (accounts.group(a, r.orgId) == null) return false;
                return canManage(a, r) || (r.status == 1 && (r.visibility == 1 || r.authorized.contains(a.mobile)));
        }
    }

    /** The base the path names, seen or managed by the caller; else the failure to answer with. */
    private Repo repo(Accounts.Account a, String repoId, boolean manage) {
        Repo r = repos.get(repoId);
        if (r == null || !canView(a, r)) throw Reply.failure("404", "知识库不存在或无权访问");
        if (manage && !canManage(a, r)) throw Reply.failure("403", "暂无权限管理该知识库");
        return r;
    }

    // ---- knowledge bases

    /** Query current, size, type (1|2|3, absent for all), keyword; newest change first. */
    private synchronized Reply list(Call c) {
        Accounts.Account a = server.account.me(c);
        int current = positive(c.query("current"), 1);
        int size = Math.min(positive(c.query("size"), 20), 200);
        String typeText = c.query("type");
        Integer type = typeText == null || typeText.isBlank() ? null : parseInt(typeText, "type");
        if (type != null && (type < PLATFORM || type > PERSONAL)) throw Reply.bad("type 取值无效");
        String keyword = c.query("keyword") == null ? "" : c.query("keyword").trim().toLowerCase(Locale.ROOT);
        String groupId = accounts.currentGroup(a).groupId();
        List<Repo> found = new ArrayList<>();
        for (Repo r : repos.values()) {
            if (type != null && r.type != type) continue;
            if (r.type == ORGANISATION && !r.orgId.equals(groupId)) continue;
            if (!canView(a, r)) continue;
            if (!keyword.isEmpty() && !(r.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || (r.description != null && r.description.toLowerCase(Locale.ROOT).contains(keyword)))) continue;
            found.add(r);
        }
        found.sort(Comparator.comparingLong((Repo r) -> r.modified).reversed().thenComparing(r -> r.repoId));
        List<JsonObject> records = new ArrayList<>();
        for (Repo r : page(found, current, size)) records.add(bean(a, r));
        return Reply.ok(Json.obj("current", current, "pages", pages(found.size(), size), "records", records,
                "size", size, "total", found.size()));
    }

    /** Body {type 2|3, name, coverUrl?, description?, visibility 1|2, authorizedUserIds?}. */
    private synchronized Reply create(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        Integer type = Json.integer(body, "type");
        if (type == null || (type != ORGANISATION && type != PERSONAL)) throw Reply.bad("只能创建个人或机构知识库");
        String name = name(Json.str(body, "name"));
        String description = description(Json.str(body, "description"));
        Integer visibility = Json.integer(body, "visibility");
        if (visibility == null) visibility = 1;
        if (visibility != 1 && visibility != 2) throw Reply.bad("visibility 取值无效");
        Accounts.Organisation g = null;
        if (type == ORGANISATION) {
            g = accounts.currentGroup(a);
            if (g.personal()) throw Reply.failure("403", "请先切换到机构身份再创建机构知识库");
            if (!accounts.isManager(a, g)) throw Reply.failure("403", "仅机构管理员可以创建机构知识库");
        }
        for (Repo r : repos.values()) {
            boolean sameScope = type == PERSONAL ? r.type == PERSONAL && r.ownerId.equals(a.userId)
                    : r.type == ORGANISATION && r.orgId.equals(g.groupId());
            if (sameScope && r.name.equals(name)) throw Reply.bad("已有同名知识库");
        }
        Set<String> authorized = new LinkedHashSet<>();
        if (type == ORGANISATION && visibility == 2) {
            authorized.add(a.mobile);
            authorized.addAll(resolve(g, Json.array(body, "authorizedUserIds"), "authorizedUserIds"));
        }
        Repo r = new Repo(String.valueOf(nextRepo++), type, g == null ? null : g.groupId(),
                g == null ? "" : g.groupName(), a.userId, System.currentTimeMillis());
        r.ownerName = displayName(a);
        r.name = name;
        r.description = description == null ? "" : description;
        r.coverUrl = blankToNull(Json.str(body, "coverUrl"));
        r.visibility = type == ORGANISATION ? visibility : 1;
        r.authorized.addAll(authorized);
        repos.put(r.repoId, r);
        server.log("knowledge base " + r.repoId + " (" + typeName(type) + ") created by " + a.userId);
        return Reply.ok(bean(a, r));
    }

    private synchronized Reply read(Call c) {
        Accounts.Account a = server.account.me(c);
        return Reply.ok(bean(a, repo(a, c.pathVar("repoId"), false)));
    }

    /** Body {name, coverUrl?, description?}; absent members keep their values. */
    private synchronized Reply edit(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        JsonObject body = c.json();
        String name = body.has("name") ? name(Json.str(body, "name")) : r.name;
        String description = body.has("description") ? description(Json.str(body, "description")) : r.description;
        for (Repo o : repos.values()) {
            if (o != r && o.type == r.type && o.name.equals(name)
                    && (r.type == PERSONAL ? o.ownerId.equals(r.ownerId) : o.orgId.equals(r.orgId))) {
                throw Reply.bad("已有同名知识库");
            }
        }
        r.name = name;
        r.description = description == null ? "" : description;
        if (body.has("coverUrl")) r.coverUrl = blankToNull(Json.str(body, "coverUrl"));
        r.modified = System.currentTimeMillis();
        return Reply.ok(bean(a, r));
    }

    private synchronized Reply delete(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        repos.remove(r.repoId);
        server.log("knowledge base " + r.repoId + " deleted by " + a.userId);
        return Reply.ok(Json.obj("repoId", r.repoId));
    }

    /** Body {visibility 1|2, authorizedUserIds?, revokeAuthorizationUserIds?}; organisation bases only. */
    private synchronized Reply permissions(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        if (r.type != ORGANISATION) throw Reply.bad("只有机构知识库可以设置可见范围");
        JsonObject body = c.json();
        Integer visibility = Json.integer(body, "visibility");
        if (visibility == null || (visibility != 1 && visibility != 2)) throw Reply.bad("visibility 取值无效");
        Accounts.Organisation g = accounts.group(a, r.orgId);
        Set<String> add = resolve(g, Json.array(body, "authorizedUserIds"), "authorizedUserIds");
        Set<String> revoke = resolve(g, Json.array(body, "revokeAuthorizationUserIds"), "revokeAuthorizationUserIds");
        r.visibility = visibility;
        r.authorized.addAll(add);
        r.authorized.removeAll(revoke);
        r.modified = System.currentTimeMillis();
        return Reply.ok(bean(a, r));
    }

    /** Body {status 1 enabled | 2 disabled}; organisation bases only. */
    private synchronized Reply orgPermission(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        if (r.type != ORGANISATION) throw Reply.bad("只有机构知识库可以禁用");
        Integer status = Json.integer(c.json(), "status");
        if (status == null || (status != 1 && status != 2)) throw Reply.bad("status 取值无效");
        r.status = status;
        r.modified = System.currentTimeMillis();
        return Reply.ok(bean(a, r));
    }

    /** A base in the shape of the app's KnowledgeBean. */
    private JsonObject bean(Accounts.Account a, Repo r) {
        int fileCount = 0;
        long storage = 0;
        for (Item i : r.items.values()) {
            if (i.isFolder()) continue;
            fileCount++;
            storage += i.size;
        }
        Accounts.Account owner = accounts.byId(r.ownerId);
        if (owner != null) r.ownerName = displayName(owner);
        return Json.obj("coverUrl", r.coverUrl, "description", r.description, "fileCount", fileCount,
                "gmtCreate", time(r.created), "gmtModified", time(r.modified), "name", r.name,
                "orgId", r.orgId, "orgName", r.orgName, "ownerId", r.ownerId, "ownerName", r.ownerName,
                "recommendQuestions", questions(r), "repoId", r.repoId, "shareStatus", 0, "shareStatusName", "未共享",
                "source", r.type == PLATFORM ? "platform" : "app", "status", r.status,
                "statusName", r.status == 1 ? "启用" : "禁用", "storageSize", storage,
                "storageSizeFormatted", formatSize(storage), "type", r.type, "typeName", typeName(r.type),
                "visibility", r.visibility, "visibilityName", r.visibility == 1 ? "全员可见" : "部分可见",
                "wikiUrl", null, "syncSourceRepoId", "", "syncSourceRepoName", "", "permission", canManage(a, r));
    }

    /** Platform questions as shipped; otherwise one per newest file (at most three). */
    private static List<String> questions(Repo r) {
        if (r.fixedQuestions != null) return r.fixedQuestions;
        List<Item> files = new ArrayList<>();
        for (Item i : r.items.values()) if (i.type.equals("file")) files.add(i);
        files.sort(Comparator.comparingLong((Item i) -> i.ctime).reversed());
        List<String> out = new ArrayList<>();
        for (Item i : files.subList(0, Math.min(3, files.size()))) out.add("《" + baseName(i.name) + "》的主要内容是什么？");
        return out;
    }

    // ---- people

    /** The listed members of an organisation, then the other accounts that belong to it. */
    private List<Person> people(Accounts.Organisation g) {
        Map<String, Person> out = new LinkedHashMap<>();
        for (Accounts.Member m : g.members().values()) {
            out.put(m.mobile(), new Person(m.mobile(), m.trueName(), m.manager(), accounts.byMobile(m.mobile())));
        }
        List<Accounts.Account> others = new ArrayList<>(accounts.all());
        others.sort(Comparator.comparing((Accounts.Account x) -> x.userId.length()).thenComparing(x -> x.userId));
        for (Accounts.Account x : others) {
            if (!out.containsKey(x.mobile) && accounts.group(x, g.groupId()) != null) {
                out.put(x.mobile, new Person(x.mobile, null, false, x));
            }
        }
        return new ArrayList<>(out.values());
    }

    private static String personId(Person p) {
        return p.account() != null ? p.account().userId : "m" + p.mobile();
    }

    /** Phone numbers of the people the ids name; an id outside the organisation is refused. */
    private Set<String> resolve(Accounts.Organisation g, JsonArray ids, String key) {
        Set<String> out = new LinkedHashSet<>();
        if (ids == null) return out;
        List<Person> people = people(g);
        for (String id : Json.strings(ids, key)) {
            Person hit = null;
            for (Person p : people) if (personId(p).equals(id) || ("m" + p.mobile()).equals(id)) hit = p;
            if (hit == null) throw Reply.bad("用户不属于本机构: " + id);
            out.add(hit.mobile());
        }
        return out;
    }

    private JsonObject memberItem(Person p, Accounts.Organisation g) {
        Accounts.Account x = p.account();
        String trueName = p.trueName();
        String nick = null;
        String picture = null;
        if (x != null) {
            synchronized (x) {
                if (x.trueName != null && !x.trueName.isBlank()) trueName = x.trueName;
                nick = x.nickName;
                picture = x.profilePicture;
            }
        }
        int created = 0;
        for (Repo r : repos.values()) {
            if (r.type == ORGANISATION && r.orgId.equals(g.groupId()) && x != null && r.ownerId.equals(x.userId)) created++;
        }
        String masked = p.mobile().substring(0, 3) + "****" + p.mobile().substring(7);
        String id = personId(p);
        return Json.obj("avatarUrl", picture == null ? "" : picture, "createdRepoCount", created,
                "hasRepoAdminRole", p.manager(), "phone", masked, "userId", id,
                "userName", trueName != null ? trueName : nick != null ? nick : masked, "userSeqId", id,
                "trueName", trueName, "maskMobile", masked, "profilePicture", picture);
    }

    private static boolean matches(Person p, JsonObject item, String keyword) {
        if (keyword == null || keyword.isBlank()) return true;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        return String.valueOf(Json.str(item, "userName")).toLowerCase(Locale.ROOT).contains(k)
                || (Json.str(item, "trueName") != null && Json.str(item, "trueName").contains(k))
                || p.mobile().contains(k);
    }

    /** Query current, size, keyword: the people of the caller's current organisation. */
    private synchronized Reply organisationUsers(Call c) {
        Accounts.Account a = server.account.me(c);
        int current = positive(c.query("current"), 1);
        int size = Math.min(positive(c.query("size"), 100), 200);
        Accounts.Organisation g = accounts.currentGroup(a);
        List<JsonObject> found = new ArrayList<>();
        if (!g.personal()) {
            for (Person p : people(g)) {
                JsonObject item = memberItem(p, g);
                if (matches(p, item, c.query("keyword"))) found.add(item);
            }
        }
        return Reply.ok(Json.obj("pageNo", current, "pageSize", size, "total", found.size(),
                "list", page(found, current, size)));
    }

    /** Query pageNo, pageSize, userName: the people an organisation base is (or is not) shown to. */
    private synchronized Reply members(Call c, boolean authorised) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        int current = positive(c.query("pageNo"), 1);
        int size = Math.min(positive(c.query("pageSize"), 100), 200);
        List<JsonObject> found = new ArrayList<>();
        if (r.type == ORGANISATION) {
            Accounts.Organisation g = accounts.group(a, r.orgId);
            for (Person p : people(g)) {
                if (r.authorized.contains(p.mobile()) != authorised) continue;
                JsonObject item = memberItem(p, g);
                if (matches(p, item, c.query("userName"))) found.add(item);
            }
        }
        return Reply.ok(Json.obj("current", current, "pages", pages(found.size(), size),
                "records", page(found, current, size), "size", size, "total", found.size()));
    }

    // ---- files

    /** Query parentId (absent or "0": the top level): folders first, then newest first. */
    private synchronized Reply items(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), false);
        String parent = folder(r, c.query("parentId"));
        List<Item> found = new ArrayList<>();
        for (Item i : r.items.values()) if (i.parentId.equals(parent)) found.add(i);
        found.sort(Comparator.comparing((Item i) -> !i.isFolder()).thenComparing(i -> -i.ctime)
                .thenComparing(i -> -Long.parseLong(i.id)));
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Item i : found) out.add(itemJson(i, now));
        return Reply.ok(Json.obj("items", out, "nextPageToken", null));
    }

    private JsonObject itemJson(Item i, long now) {
        boolean link = i.type.equals("shortcut");
        return Json.obj("ctime", i.ctime / 1000, "id", i.id, "linkId", link ? i.id : null,
                "linkUrl", link ? i.link : i.objectKey != null ? oss.url(i.objectKey) : null, "name", i.name,
                "originFileId", null, "originFileLinkId", null, "parentId", i.parentId,
                "size", i.isFolder() ? null : i.size, "type", i.type, "fileStatus", now < i.readyAt ? 1 : 2);
    }

    /** Body [{fileName, ossUrl}]: files uploaded by the caller to this server, registered under the folder. */
    private synchronized Reply addFiles(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        String parent = folder(r, c.pathVar("parentId"));
        JsonElement body;
        try {
            body = Json.parse(c.bodyText());
        } catch (JsonParseException e) {
            throw Reply.bad("请求体不是合法的 JSON");
        }
        if (!body.isJsonArray() || body.getAsJsonArray().isEmpty()) throw Reply.bad("请选择要添加的文件");
        List<OssStore.StoredObject> objects = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject()) throw Reply.bad("文件格式错误");
            OssStore.StoredObject o = oss.byUrl(Json.required(e.getAsJsonObject(), "ossUrl"));
            if (o == null || !a.userId.equals(o.ownerId())) throw Reply.bad("文件尚未上传成功，请重新上传");
            String name = Json.str(e.getAsJsonObject(), "fileName");
            String ext = o.name().contains(".") ? o.name().substring(o.name().lastIndexOf('.')) : "";
            if (name == null || name.isBlank()) name = o.name();
            else if (!name.toLowerCase(Locale.ROOT).endsWith(ext.toLowerCase(Locale.ROOT))) name = name.trim() + ext;
            objects.add(o);
            names.add(name.trim());
        }
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (int k = 0; k < objects.size(); k++) {
            OssStore.StoredObject o = objects.get(k);
            Item i = addFile(r, parent, names.get(k), o.bytes(), o.key(), a.userId, now);
            out.add(itemJson(i, now));
        }
        r.modified = now;
        return Reply.ok(out);
    }

    /** A file item, its bytes stored under key (or a new key) and its text extracted. */
    private Item addFile(Repo r, String parent, String name, byte[] bytes, String key, String ownerId, long now) {
        Item i = new Item(String.valueOf(nextItem++), "file", parent, uniqueName(r, parent, name), now);
        i.objectKey = key != null ? key : oss.put(oss.newKey(name), null, bytes, ownerId).key();
        i.size = bytes.length;
        i.text = KnowledgeText.extract(name, bytes);
        r.items.put(i.id, i);
        return i;
    }

    /** Body {links: [url…]}: each an http(s) address; shown as being parsed for a moment. */
    private synchronized Reply importLinks(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        String parent = folder(r, c.pathVar("parentId"));
        JsonArray links = Json.array(c.json(), "links");
        if (links == null || links.isEmpty()) throw Reply.bad("请输入链接");
        List<String> urls = new ArrayList<>();
        for (String s : Json.strings(links, "links")) {
            String u = s.trim();
            try {
                URI uri = new URI(u);
                String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
                if (!(scheme.equals("http") || scheme.equals("https")) || uri.getHost() == null) throw new URISyntaxException(u, "scheme");
            } catch (URISyntaxException e) {
                throw Reply.bad("链接格式不正确: " + u);
            }
            urls.add(u);
        }
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (String u : urls) {
            Item i = new Item(String.valueOf(nextItem++), "shortcut", parent, uniqueName(r, parent, u), now);
            i.link = u;
            i.text = u;
            i.readyAt = now + LINK_PARSE_MS;
            r.items.put(i.id, i);
            out.add(itemJson(i, now));
        }
        r.modified = now;
        return Reply.ok(out);
    }

    /** Body {parentId ("0": top level), name}. */
    private synchronized Reply addFolder(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        JsonObject body = c.json();
        String parent = folder(r, Json.str(body, "parentId"));
        String name = itemName(Json.str(body, "name"));
        if (sibling(r, parent, name, null) != null) throw Reply.bad("该位置已有同名文件夹或文件");
        long now = System.currentTimeMillis();
        Item i = new Item(String.valueOf(nextItem++), "folder", parent, name, now);
        r.items.put(i.id, i);
        r.modified = now;
        return Reply.ok(itemJson(i, now));
    }

    /** Body {targetParentId, itemId, newName}. */
    private synchronized Reply rename(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        JsonObject body = c.json();
        Item i = r.items.get(Json.required(body, "itemId"));
        if (i == null) throw Reply.failure("404", "文件不存在");
        String name = itemName(Json.str(body, "newName"));
        if (sibling(r, i.parentId, name, i) != null) throw Reply.bad("该位置已有同名文件夹或文件");
        i.name = name;
        r.modified = System.currentTimeMillis();
        return Reply.ok(itemJson(i, r.modified));
    }

    /** Body {targetParentId?, itemIdList}: the items and everything inside them. */
    private synchronized Reply batchDelete(Call c) {
        Accounts.Account a = server.account.me(c);
        Repo r = repo(a, c.pathVar("repoId"), true);
        JsonArray ids = Json.array(c.json(), "itemIdList");
        if (ids == null) throw Reply.bad("缺少参数 itemIdList");
        List<String> list = Json.strings(ids, "itemIdList");
        for (String id : list) if (!r.items.containsKey(id)) throw Reply.failure("404", "文件不存在: " + id);
        Set<String> gone = new LinkedHashSet<>(list);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Item i : r.items.values()) if (gone.contains(i.parentId) && gone.add(i.id)) grew = true;
        }
        r.items.keySet().removeAll(gone);
        r.modified = System.currentTimeMillis();
        return Reply.ok(Json.obj("deleted", gone.size()));
    }

    /** {url}: the file's address here, its name in a response-content-disposition query. */
    private synchronized Reply download(Call c) {
        Accounts.Account a = server.account.me(c);
        String id = c.pathVar("itemId");
        for (Repo r : repos.values()) {
            Item i = r.items.get(id);
            if (i == null || !canView(a, r)) continue;
            if (i.isFolder()) throw Reply.bad("文件夹不能下载");
            if (i.objectKey == null || oss.get(i.objectKey) == null) throw Reply.bad("链接不能下载");
            String disposition = "attachment; filename*=UTF-8''" + OssStore.encodeSegment(i.name);
            return Reply.ok(Json.obj("url", oss.url(i.objectKey) + "?response-content-disposition="
                    + URLEncoder.encode(disposition, StandardCharsets.UTF_8)));
        }
        throw Reply.failure("404", "文件不存在");
    }

    /** Body {repoId, type "qaDialog", name, data "{\"messages\":[{role, content}…]}"}: a Markdown file at the top level. */
    private synchronized Reply saveConversation(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        Repo r = repo(a, Json.required(body, "repoId"), true);
        String type = Json.required(body, "type");
        if (!type.equals("qaDialog")) throw Reply.bad("不支持的类型 " + type);
        JsonArray messages;
        try {
            JsonElement data = Json.parse(Json.required(body, "data"));
            messages = data.isJsonObject() ? Json.array(data.getAsJsonObject(), "messages") : null;
        } catch (JsonParseException e) {
            messages = null;
        }
        if (messages == null || messages.isEmpty()) throw Reply.bad("没有可保存的对话");
        String title = Json.str(body, "name");
        if (title == null || title.isBlank()) title = "对话记录 " + time(System.currentTimeMillis()).substring(0, 16).replace('T', ' ');
        title = title.trim().replaceAll("[/\\\\\\p{Cntrl}]", " ");
        if (title.length() > 50) title = title.substring(0, 50);
        StringBuilder md = new StringBuilder("# ").append(title).append("\n\n");
        for (JsonElement e : messages) {
            if (!e.isJsonObject()) throw Reply.bad("对话格式错误");
            String role = Json.str(e.getAsJsonObject(), "role");
            String content = Json.str(e.getAsJsonObject(), "content");
            if (content == null || content.isBlank()) continue;
            md.append("user".equals(role) ? "问：" : "答：").append(content.trim()).append("\n\n");
        }
        long now = System.currentTimeMillis();
        Item i = addFile(r, "0", title + ".md", md.toString().getBytes(StandardCharsets.UTF_8), null, a.userId, now);
        r.modified = now;
        server.log("conversation saved to knowledge base " + r.repoId + " as " + i.name);
        return Reply.ok(itemJson(i, now));
    }

    private String folder(Repo r, String parentId) {
        if (parentId == null || parentId.isBlank() || parentId.equals("0")) return "0";
        Item f = r.items.get(parentId);
        if (f == null || !f.isFolder()) throw Reply.failure("404", "文件夹不存在");
        return f.id;
    }

    private static Item sibling(Repo r, String parent, String name, Item except) {
        for (Item i : r.items.values()) if (i != except && i.parentId.equals(parent) && i.name.equals(name)) return i;
        return null;
    }

    /** name, or "base (2).ext", "base (3).ext"… when the folder has it already. */
    private static String uniqueName(Repo r, String parent, String name) {
        String base = baseName(name);
        String ext = name.substring(base.length());
        String candidate = name;
        for (int n = 2; sibling(r, parent, candidate, null) != null; n++) candidate = base + " (" + n + ")" + ext;
        return candidate;
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 && !name.startsWith("http") ? name.substring(0, dot) : name;
    }

    private static String itemName(String name) {
        if (name == null || name.isBlank()) throw Reply.bad("名称不能为空");
        String n = name.trim();
        if (n.length() > 100) throw Reply.bad("名称不能超过100个字");
        if (n.contains("/") || n.contains("\\")) throw Reply.bad("名称不能包含 / 或 \\");
        return n;
    }

    // ---- asking

    /**
     * Body {sessionId?, question, repoIds}. Streams "data:data:{AnswerBean}" lines: 800100 (session
     * and record ids), 800200 (files the answer draws on), 800300 (answer deltas), 100100 (done:
     * follow-up questions and the cited passages; no files at all leaves result.files out).
     * Refusals are streamed as the answer, since the app only ends on 100100.
     */
    private Reply chat(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body;
        String question;
        List<String> repoIds;
        try {
            body = c.json();
            question = Json.str(body, "question");
            JsonArray ids = Json.array(body, "repoIds");
            repoIds = ids == null ? List.of() : Json.strings(ids, "repoIds");
        } catch (Reply.Failure f) {
            body = new JsonObject();
            question = null;
            repoIds = List.of();
        }
        List<JsonObject> lines = new ArrayList<>();
        synchronized (this) {
            String q = question == null ? "" : question.trim();
            Session s = session(a, Json.str(body, "sessionId"), repoIds);
            String recordId = "kr" + (nextRecord++);
            lines.add(event(800100, q, s, recordId, null, null, null));
            String refusal = q.isEmpty() ? "请输入问题" : repoIds.isEmpty() ? "请选择要提问的知识库" : null;
            List<Repo> chosen = new ArrayList<>();
            for (String id : repoIds) {
                Repo r = repos.get(id);
                if (r == null || !canView(a, r)) refusal = refusal != null ? refusal : "知识库不存在或无权访问";
                else if (!chosen.contains(r)) chosen.add(r);
            }
            String answer = refusal != null ? refusal : answer(q, chosen, s, recordId, lines);
            s.turns().add(new Turn(recordId, q, answer, System.currentTimeMillis()));
            if (refusal != null) {
                lines.add(event(800300, q, s, recordId, dynamic(deltas(refusal, List.of()), List.of()), null, null));
                lines.add(event(100100, q, s, recordId, dynamic(List.of(), List.of()), new JsonObject(), null));
            }
        }
        server.log("knowledge question from " + a.userId + " on " + repoIds);
        return Reply.stream("text/event-stream; charset=utf-8", out -> writeLines(out, lines));
    }

    private static void writeLines(OutputStream out, List<JsonObject> lines) throws IOException {
        for (JsonObject line : lines) {
            out.write(("data:data:" + Json.text(line) + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private Session session(Accounts.Account a, String sessionId, List<String> repoIds) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null || !s.userId().equals(a.userId)) {
            byte[] b = new byte[8];
            random.nextBytes(b);
            StringBuilder id = new StringBuilder("ks");
            for (byte x : b) id.append(String.format("%02x", x));
            s = new Session(id.toString(), a.userId, List.copyOf(repoIds), new ArrayList<>());
            sessions.put(s.sessionId(), s);
        }
        return s;
    }

    /** Adds the recall, answer and done events for a question over the chosen bases; returns the answer. */
    private String answer(String q, List<Repo> chosen, Session s, String recordId, List<JsonObject> lines) {
        List<Item> docs = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Repo r : chosen) {
            for (Item i : r.items.values()) if (!i.isFolder() && now >= i.readyAt) docs.add(i);
        }
        if (docs.isEmpty()) {
            lines.add(event(100100, q, s, recordId, dynamic(List.of(), List.of()), new JsonObject(), null));
            return "";
        }
        List<String> texts = new ArrayList<>();
        for (Item i : docs) texts.add(i.text);
        List<KnowledgeText.Hit> hits = KnowledgeText.search(q, texts, 4);
        if (hits.isEmpty()) {
            String text = "在所选知识库的文件中没有找到与“" + (q.length() > 30 ? q.substring(0, 30) + "…" : q)
                    + "”相关的内容，可以换个说法再问，或先上传相关文件。";
            List<String> follow = new ArrayList<>();
            for (Repo r : chosen) for (String x : questions(r)) if (follow.size() < 3 && !x.equals(q)) follow.add(x);
            lines.add(event(800300, q, s, recordId, dynamic(deltas(text, List.of()), List.of()), null, null));
            lines.add(event(100100, q, s, recordId, dynamic(List.of(), follow), Json.obj("files", List.of()), null));
            return text;
        }
        double top = KnowledgeText.terms(q).stream().mapToDouble(KnowledgeText::weight).sum();
        List<Integer> cited = new ArrayList<>();
        for (KnowledgeText.Hit h : hits) if (!cited.contains(h.doc())) cited.add(h.doc());
        List<JsonObject> recall = new ArrayList<>();
        List<JsonObject> files = new ArrayList<>();
        for (int k = 0; k < cited.size(); k++) {
            Item i = docs.get(cited.get(k));
            double best = 0;
            List<JsonObject> paragraphs = new ArrayList<>();
            for (KnowledgeText.Hit h : hits) {
                if (h.doc() != cited.get(k)) continue;
                double score = Math.round(h.score() / Math.max(top, 1) * 1000) / 1000.0;
                best = Math.max(best, score);
                paragraphs.add(Json.obj("content", h.sentence().text(), "ref_score", score));
            }
            String url = i.objectKey != null ? oss.url(i.objectKey) : i.link;
            recall.add(Json.obj("file_meta", Json.obj("fileid", Long.parseLong(i.id), "fname", i.name,
                    "foot_mark", k + 1, "link_url", url, "mtime", i.ctime / 1000, "scr_fileid", i.id), "score", best));
            files.add(Json.obj("fileid", Long.parseLong(i.id), "fname", i.name, "link_url", url,
                    "pages", List.of(Json.obj("paragraphs", paragraphs))));
        }
        lines.add(event(800200, q, s, recordId, null, null, recall));
        StringBuilder text = new StringBuilder("根据知识库中的资料：\n\n");
        for (KnowledgeText.Hit h : hits) {
            String fname = docs.get(h.doc()).name;
            String line = "- " + h.sentence().text() + "（见《" + fname + "》）\n";
            text.append(line);
        }
        String answer = text.toString().trim();
        List<Item> sources = new ArrayList<>();
        for (int d : cited) sources.add(docs.get(d));
        for (List<JsonObject> part : chunks(deltas(answer, sources), 4)) {
            lines.add(event(800300, q, s, recordId, dynamic(part, List.of()), null, null));
        }
        List<String> follow = new ArrayList<>();
        for (Item i : sources) {
            String x = "《" + baseName(i.name) + "》还讲了哪些内容？";
            if (follow.size() < 3 && !x.equals(q)) follow.add(x);
        }
        lines.add(event(100100, q, s, recordId, dynamic(List.of(), follow), Json.obj("files", files), null));
        return answer;
    }

    /** The answer cut into pieces of at most 16 characters, each an answer_citations entry. */
    private static List<JsonObject> deltas(String text, List<Item> sources) {
        List<JsonObject> refs = new ArrayList<>();
        for (Item i : sources) refs.add(Json.obj("fileid", Long.parseLong(i.id), "fname", i.name));
        List<JsonObject> out = new ArrayList<>();
        int[] cps = text.codePoints().toArray();
        for (int k = 0; k < cps.length; k += 16) {
            out.add(Json.obj("reply_sources", refs, "text", new String(cps, k, Math.min(16, cps.length - k))));
        }
        return out;
    }

    private static <T> List<List<T>> chunks(List<T> list, int n) {
        List<List<T>> out = new ArrayList<>();
        for (int k = 0; k < list.size(); k += n) out.add(list.subList(k, Math.min(list.size(), k + n)));
        return out;
    }

    private static JsonObject dynamic(List<JsonObject> citations, List<String> follow) {
        return Json.obj("intent", "knowledge_qa", "is_cache", false, "process_display", "",
                "answer_citations", citations, "generated_query", follow, "caution", "");
    }

    /** One stream line's AnswerBean; result is always present ({} unless given). */
    private static JsonObject event(int code, String q, Session s, String recordId, JsonObject dynamic,
                                    JsonObject result, List<JsonObject> recall) {
        return Json.obj("code", 200, "msg", "success", "data", Json.obj("code", code, "dynamic", dynamic, "query", q,
                "session_id", s.sessionId(), "x_request_id", recordId,
                "result", result == null ? new JsonObject() : result, "recall_content", recall));
    }

    // ---- small helpers

    private static String name(String name) {
        if (name == null || name.isBlank()) throw Reply.bad("请输入知识库名称");
        String n = name.trim();
        if (n.codePointCount(0, n.length()) > 20) throw Reply.bad("知识库名称不能超过20个字");
        return n;
    }

    private static String description(String d) {
        if (d == null) return null;
        String t = d.trim();
        if (t.codePointCount(0, t.length()) > 50) throw Reply.bad("知识库简介不能超过50个字");
        return t;
    }

    private static String blankToNull(String s) {
        return s == null || s.isBlank() ? null : s.trim();
    }

    private static String displayName(Accounts.Account a) {
        synchronized (a) {
            return a.trueName != null && !a.trueName.isBlank() ? a.trueName : a.nickName;
        }
    }

    private static String typeName(int type) {
        return type == PLATFORM ? "平台知识库" : type == ORGANISATION ? "机构知识库" : "个人知识库";
    }

    private static String time(long epochMs) {
        return GMT.format(Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault()));
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.ROOT, "%.1f MB", bytes / 1024.0 / 1024);
        return String.format(Locale.ROOT, "%.2f GB", bytes / 1024.0 / 1024 / 1024);
    }

    private static int parseInt(String s, String key) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw Reply.bad(key + " 必须是整数");
        }
    }

    private static int positive(String s, int fallback) {
        if (s == null || s.isBlank()) return fallback;
        int v = parseInt(s, "分页参数");
        return v < 1 ? fallback : v;
    }

    private static int pages(int total, int size) {
        return (total + size - 1) / size;
    }

    private static <T> List<T> page(List<T> all, int current, int size) {
        long from = (long) (current - 1) * size;
        if (from >= all.size()) return List.of();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }
}
