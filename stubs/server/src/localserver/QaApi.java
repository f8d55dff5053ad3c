// Part of the local stand-in for the app's backend: the streamed Q&A, follow-up questions, history, ratings and sharing.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The answer engine is a plain search: the question is matched against the quotation knowledge
 * base (qa/knowledge.json) and the news feeds by key phrases and shared character pairs, and the
 * answer is written from the best matches, each cited as [n] with its doc. Deep thinking adds the
 * reasoning steps as think events and uses more sources. XYQD (xyqa=1) searches the quotations only.
 * Sessions and records are kept per account, so history and record lists show what was asked.
 */
final class QaApi {
    record Entry(String id, String title, String source, String date, List<String> keywords, List<String> tags,
                 String text) {}

    /** One matched source: a knowledge entry or a news item. */
    record Hit(Entry entry, NewsFeedApi.Item news, int score, List<String> matched) {
        String title() {
            return entry != null ? entry.title() : news.title();
        }
    }

    static final class QaSession {
        final String sessionId;
        final int type;
        final long createdAt;
        String title;
        long modifyTime;
        boolean deleted;
        final List<QaRecord> records = new ArrayList<>();

        QaSession(String sessionId, int type, String title, long now) {
            this.sessionId = sessionId;
            this.type = type;
            this.title = title;
            this.createdAt = now;
            this.modifyTime = now;
        }
    }

    static final class QaRecord {
        final String recordId;
        final int type;
        final String ask;
        final String ans;
        final String docs;
        final long createdAt;
        int like;
        String likeMessage = "";
        String customLikeMessage = "";
        boolean deleted;

        QaRecord(String recordId, int type, String ask, String ans, String docs, long createdAt) {
            this.recordId = recordId;
            this.type = type;
            this.ask = ask;
            this.ans = ans;
            this.docs = docs;
            this.createdAt = createdAt;
        }
    }

    record Share(String shareId, String typeId, String userId, Integer templateId, JsonElement sceneData, long createdAt) {}

    private static final String SESSIONS = "qa.sessions";
    private static final String CURSORS = "qa.questionCursors";
    private static final Map<Integer, String> COLUMNS = Map.of(1, "其他人都在问", 2, "大家都在聊", 3, "大家都在问");
    private static final Set<String> SHARE_TYPES = Set.of("qaDialog", "aiBriefing", "interestCard", "currentAffairs");
    /** Question wording that says nothing about the subject; dropped before matching. */
    private static final String[] FILLERS = {"请问", "是什么意思", "什么意思", "是什么", "出自哪里", "出自哪首诗", "出自哪部",
            "出自哪", "出自", "哪首诗", "哪部史书", "哪一篇", "哪里", "怎么理解", "如何理解", "是谁写的", "是谁说的", "是谁",
            "作者", "上一句", "下一句", "下文", "上文", "表达了什么", "有哪些", "什么", "怎么", "为什么", "告诉我", "介绍一下",
            "介绍", "一下", "吗", "呢", "啊", "的", "了"};
    private static final Set<String> GREETINGS = Set.of("你好", "您好", "hi", "hello", "在吗", "你是谁", "嗨");
    private static final int MAX_QUERY = 2000;
    private static final int MAX_TITLE = 30;

    private final LocalServer server;
    private final List<Entry> entries = new ArrayList<>();
    /** rec_qa questions by column, in data order. */
    private final Map<Integer, List<JsonObject>> questions = new LinkedHashMap<>();
    private final Map<String, Share> shares = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** When the question lists were loaded: their creation time. */
    private final long loadedAt = System.currentTimeMillis();

    QaApi(LocalServer server) {
        this.server = server;
        for (JsonElement e : Json.resource("qa/knowledge.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            entries.add(new Entry(o.get("id").getAsString(), o.get("title").getAsString(),
                    o.get("source").getAsString(), o.get("date").getAsString(),
                    Json.strings(o.getAsJsonArray("keywords"), "keywords"), Json.strings(o.getAsJsonArray("tags"), "tags"),
                    o.get("text").getAsString()));
        }
        for (JsonElement e : Json.resource("qa/questions.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            questions.computeIfAbsent(o.get("columnId").getAsInt(), k -> new ArrayList<>()).add(o);
        }
    }

    void register(Router r) {
        r.add("POST", "api/v1/ai_search/yudian/query/stream", this::stream)
                .add("POST", "api/v1/ai_search/more_q", this::moreQuestions)
                .add("GET", "api/v1/rec_qa/questions", this::recommendedQuestions)
                .add("POST", "api/v1/history/session/list", this::sessionList)
                .add("POST", "api/v1/history/session/submit", this::sessionSubmit)
                .add("POST", "api/v1/history/record/list", this::recordList)
                .add("POST", "api/v1/history/record/submit", this::recordSubmit)
                .add("POST", "api/v1/history/record/like", this::like)
                .add("POST", "api/v1/knowledge/share/share-image", this::shareImage)
                .open("GET", "h5/kb/{id}", this::knowledgePage)
                .open("GET", "h5/share/{shareId}", this::sharePage)
                .open("GET", "h5/share/{shareId}/image", this::shareImageFile);
    }

    // ---- state

    @SuppressWarnings("unchecked")
    private Map<String, QaSession> sessions(Accounts.Account a) {
        return (Map<String, QaSession>) a.areaState.computeIfAbsent(SESSIONS, k -> new LinkedHashMap<String, QaSession>());
    }

    private String newId(String prefix) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return prefix + HexFormat.of().formatHex(b);
    }

    private static String time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(Accounts.TIME);
    }

    // ---- the streamed answer

    /**
     * Body {query, xyqa 1|2, enable_thinking}; header X-SESSION-ID continues a session (absent, unknown
     * or deleted: a new one). SSE: session, think… (deep only), content…, docs (when cited), done.
     */
    private Reply stream(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String query = Json.str(body, "query");
        Integer xyqaValue = Json.integer(body, "xyqa");
        int xyqa = xyqaValue == null ? 2 : xyqaValue;
        if (xyqa != 1 && xyqa != 2) return sseMessage("error", "不支持的问答模式 " + xyqa);
        boolean deep = Boolean.parseBoolean(Json.str(body, "enable_thinking"));
        if (query == null || query.isBlank()) return sseMessage("reject", "问题不能为空，请输入您的问题");
        query = query.trim();
        if (query.length() > MAX_QUERY) return sseMessage("reject", "问题过长，请精简到" + MAX_QUERY + "字以内");

        String headerSession = c.header("X-SESSION-ID");
        Map<String, QaSession> mine = sessions(a);
        QaSession session;
        String previousAsk = null;
        long now = System.currentTimeMillis();
        synchronized (mine) {
            session = headerSession == null ? null : mine.get(headerSession.trim());
            if (session != null && session.deleted) session = null;
            if (session == null) {
                session = new QaSession(newId("s"), xyqa == 1 ? 1 : 2, title(query), now);
                mine.put(session.sessionId, session);
                server.log("qa session " + session.sessionId + " for " + a.userId
                        + (headerSession == null ? "" : " (asked with unknown session " + headerSession + ")"));
            } else {
                for (int i = session.records.size() - 1; i >= 0 && previousAsk == null; i--) {
                    if (!session.records.get(i).deleted) previousAsk = session.records.get(i).ask;
                }
            }
        }
        Answer ans = answer(query, previousAsk, xyqa, deep);
        QaRecord record = new QaRecord(newId("r"), session.type, query, ans.content, ans.docs.isEmpty() ? null
                : Json.text(Json.tree(ans.docs)), now);
        synchronized (mine) {
            session.records.add(record);
            session.modifyTime = now;
        }
        server.log("qa " + record.recordId + " in " + session.sessionId + ": " + ans.hits + " sources, deep=" + deep);

        String sessionId = session.sessionId;
        return Reply.stream("text/event-stream; charset=utf-8", out -> {
            try {
                event(out, "session", Json.obj("sessionId", sessionId, "recordId", record.recordId));
                for (String piece : pieces(ans.think)) event(out, "think", Json.obj("chunk", piece));
                for (String piece : pieces(ans.content)) event(out, "content", Json.obj("chunk", piece));
                if (!ans.docs.isEmpty()) event(out, "docs", Json.obj("docs", ans.docs));
                event(out, "done", Json.obj("xyqa", ans.xyqa));
            } catch (IOException e) {
                server.log("qa stream " + record.recordId + " closed by the client");
            }
        });
    }

    private static Reply sseMessage(String type, String message) {
        return Reply.stream("text/event-stream; charset=utf-8", out -> {
            try {
                event(out, type, Json.obj("message", message));
            } catch (IOException ignored) {
                // the client has gone; nothing to tell
            }
        });
    }

    private static void event(OutputStream out, String type, JsonObject data) throws IOException {
        out.write(("event: " + type + "\ndata: " + Json.text(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Text in pieces of up to six characters, as a model streams its tokens. */
    private static List<String> pieces(String text) {
        List<String> out = new ArrayList<>();
        int[] cps = text.codePoints().toArray();
        for (int i = 0; i < cps.length; i += 6) out.add(new String(cps, i, Math.min(6, cps.length - i)));
        return out;
    }

    private static String title(String query) {
        String t = query.replaceAll("\\s+", " ").trim();
        return t.codePointCount(0, t.length()) <= MAX_TITLE ? t
                : t.substring(0, t.offsetByCodePoints(0, MAX_TITLE)) + "…";
    }

    private record Answer(String content, String think, List<JsonObject> docs, int xyqa, int hits) {}

    private Answer answer(String query, String previousAsk, int xyqa, boolean deep) {
        String key = core(query);
        if (GREETINGS.contains(normalise(query).toLowerCase())) {
            String text = xyqa == 1
                    ? "你好！这里可以查询名言名句的出处、原文和含义，请直接输入想了解的句子。"
                    : "你好！我是你的AI助手，可以帮你查询名言名句的出处和含义，也可以告诉你今天的新闻热点。请问想了解什么？";
            return new Answer(text, deep ? "用户在打招呼，简单介绍能提供的帮助。" : "", List.of(), xyqa, 0);
        }
        boolean quotesOnly = xyqa == 1;
        List<Hit> hits = newsIntent(query, quotesOnly);
        boolean fromNews = !hits.isEmpty();
        if (hits.isEmpty()) hits = search(key, quotesOnly);
        boolean usedContext = false;
        if (hits.isEmpty() && previousAsk != null) {
            hits = search(core(previousAsk) + key, quotesOnly);
            usedContext = !hits.isEmpty();
        }
        int limit = fromNews ? (deep ? 5 : 3) : (deep ? 4 : 2);
        if (hits.size() > limit) hits = hits.subList(0, limit);

        StringBuilder think = new StringBuilder();
        if (deep) {
            Set<String> words = new LinkedHashSet<>();
            for (Hit h : hits) words.addAll(h.matched());
            think.append("用户的问题是“").append(query).append("”。\n");
            if (usedContext) think.append("问题本身信息不足，结合上一轮提问“").append(previousAsk).append("”理解。\n");
            think.append("关键词：").append(words.isEmpty() ? (key.isEmpty() ? "无" : key) : String.join("、", words)).append("。\n");
            think.append("在").append(fromNews ? "今日新闻" : quotesOnly ? "名句库" : "名句库和新闻资料").append("中检索，");
            if (hits.isEmpty()) {
                think.append("没有找到相关资料，应如实说明并给出提问建议。");
            } else {
                think.append("找到").append(hits.size()).append("条相关资料：");
                List<String> titles = new ArrayList<>();
                for (Hit h : hits) titles.add("“" + h.title() + "”");
                think.append(String.join("、", titles)).append("。\n按相关度组织回答，并在引用处标注来源编号。");
            }
        }

        List<JsonObject> docs = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        String base = server.baseUrl();
        if (hits.isEmpty()) {
            List<JsonObject> column = questions.get(quotesOnly ? 1 : 2);
            String example = column.get(Math.floorMod(query.hashCode(), column.size())).get("questionText").getAsString();
            text.append("抱歉，").append(quotesOnly ? "名句库" : "资料库").append("中暂未找到与“").append(query)
                    .append("”直接相关的内容。可以换个说法，或者问问名句的出处和含义，例如：").append(example);
            return new Answer(text.toString(), think.toString(), docs, xyqa, 0);
        }
        if (fromNews) {
            text.append(deep ? "综合今日的新闻资料，相关热点如下：\n\n" : "今天的相关热点有：\n\n");
        } else if (hits.size() > 1) {
            text.append("关于“").append(query).append("”，找到以下相关内容：\n\n");
        }
        for (int i = 0; i < hits.size(); i++) {
            Hit h = hits.get(i);
            int n = i + 1;
            if (hits.size() > 1) text.append(n).append(". ");
            if (h.entry() != null) {
                Entry e = h.entry();
                text.append("“").append(e.title()).append("”出自").append(e.source()).append("。").append(e.text())
                        .append("[").append(n).append("]");
                docs.add(Json.obj("title", e.title() + "——" + e.source(), "url", base + "h5/kb/" + e.id(),
                        "searchWord", query, "index", String.valueOf(n), "broadcastDate", e.date()));
            } else {
                NewsFeedApi.Item it = h.news();
                String day = it.at().toLocalDate().format(NewsFeedApi.DAY);
                text.append("**").append(it.title()).append("**（").append(day).append("）：").append(it.summary())
                        .append("[").append(n).append("]");
                docs.add(Json.obj("title", it.title(), "url", NewsFeedApi.pageUrl(base, it), "searchWord", query,
                        "index", String.valueOf(n), "broadcastDate", day));
            }
            text.append(i == hits.size() - 1 ? "" : "\n\n");
        }
        if (deep && hits.size() > 1 && !fromNews) {
            Set<String> common = null;
            for (Hit h : hits) {
                if (h.entry() == null) continue;
                if (common == null) common = new LinkedHashSet<>(h.entry().tags());
                else common.retainAll(h.entry().tags());
            }
            text.append("\n\n小结：");
            if (common != null && !common.isEmpty()) {
                text.append("以上名句都与“").append(String.join("、", common)).append("”有关，可结合原文体会其用法。");
            } else {
                text.append("以上内容按相关度排列，可点开引用查看原文。");
            }
        }
        int doneXyqa = xyqa == 1 || hits.get(0).entry() != null ? 1 : 2;
        return new Answer(text.toString(), think.toString(), docs, doneXyqa, hits.size());
    }

    /** "今天/最新 … 国内/国际/体育 … 新闻/热点": today's top news of that feed. */
    private List<Hit> newsIntent(String query, boolean quotesOnly) {
        if (quotesOnly) return List.of();
        boolean asksNews = query.contains("新闻") || query.contains("热点") || query.contains("头条") || query.contains("资讯");
        if (!asksNews) return List.of();
        String type = query.contains("国际") ? "internationalHot" : query.contains("体育") ? "sportsNews" : "domesticHot";
        List<Hit> out = new ArrayList<>();
        for (NewsFeedApi.Item it : server.news.topNewsOf(type, java.time.LocalDate.now())) {
            out.add(new Hit(null, it, 10, List.of(type.equals("sportsNews") ? "体育" : type.equals("internationalHot") ? "国际" : "国内", "热点")));
        }
        return out;
    }

    /** Knowledge entries (and news unless quotesOnly) that match the key text, best first. */
    private List<Hit> search(String key, boolean quotesOnly) {
        List<Hit> out = new ArrayList<>();
        if (key.isEmpty()) return out;
        Set<String> pairs = pairs(key);
        for (Entry e : entries) {
            int score = 0;
            List<String> matched = new ArrayList<>();
            for (String k : e.keywords()) {
                if (key.contains(k)) {
                    score += 10 + 2 * k.length();
                    matched.add(k);
                }
            }
            for (String tag : e.tags()) {
                if (key.contains(tag)) {
                    score += 12;
                    matched.add(tag);
                }
            }
            String t = normalise(e.title());
            if (key.contains(t) || (t.length() >= 4 && t.contains(key) && key.length() >= 4)) score += 20;
            score += 3 * overlap(pairs, pairs(t + normalise(e.text())));
            if (score >= 9) out.add(new Hit(e, null, score, matched));
        }
        if (!quotesOnly) {
            for (NewsFeedApi.Item it : server.news.citable()) {
                int score = 3 * overlap(pairs, pairs(normalise(it.title()))) + overlap(pairs, pairs(normalise(it.summary())));
                if (score >= 9) out.add(new Hit(null, it, score, List.of(it.title())));
            }
        }
        out.sort(Comparator.comparingInt(Hit::score).reversed());
        if (!out.isEmpty()) {
            int floor = out.get(0).score() / 3;
            out.removeIf(h -> h.score() < floor);
        }
        return out;
    }

    /** The question without punctuation, spaces or question wording. */
    static String core(String text) {
        String s = normalise(text);
        for (String f : FILLERS) s = s.replace(f, "");
        return s;
    }

    static String normalise(String text) {
        return text.replaceAll("[\\p{P}\\p{S}\\s]+", "");
    }

    private static Set<String> pairs(String s) {
        Set<String> out = new LinkedHashSet<>();
        int[] cps = s.codePoints().toArray();
        for (int i = 0; i + 1 < cps.length; i++) out.add(new String(cps, i, 2));
        return out;
    }

    private static int overlap(Set<String> a, Set<String> b) {
        int n = 0;
        for (String s : a) if (b.contains(s)) n++;
        return n;
    }

    // ---- follow-up and suggested questions

    /** Body {question, content}: up to three follow-up questions about what the answer touched. */
    private Reply moreQuestions(Call c) {
        server.account.me(c);
        JsonObject body = c.json();
        String question = Json.required(body, "question");
        String content = Json.str(body, "content");
        Set<String> out = new LinkedHashSet<>();
        List<Hit> news = newsIntent(question, false);
        if (!news.isEmpty()) {
            out.add("“" + news.get(0).title() + "”是怎么回事？");
            for (String feed : List.of("国内", "国际", "体育")) {
                if (!news.get(0).matched().contains(feed)) out.add("今天有哪些" + feed + (feed.equals("体育") ? "新闻？" : "热点？"));
            }
            return Reply.ok(Json.obj("questions", new ArrayList<>(out)));
        }
        List<Hit> hits = search(core(question), false);
        if (hits.isEmpty() && content != null) hits = search(core(content), false);
        Set<String> cited = new LinkedHashSet<>();
        for (Hit h : hits) cited.add(h.title());
        for (Hit h : hits) {
            if (out.size() >= 3) break;
            if (h.entry() != null) {
                Entry e = h.entry();
                if (!question.contains("意思")) out.add("“" + e.title() + "”是什么意思？");
                for (Entry other : entries) {
                    if (out.size() >= 3) break;
                    if (cited.contains(other.title())) continue;
                    for (String tag : other.tags()) {
                        if (e.tags().contains(tag)) {
                            out.add("“" + other.title() + "”出自哪里？");
                            break;
                        }
                    }
                }
            } else {
                String type = h.news().raw().has("type") ? h.news().raw().get("type").getAsString() : "";
                out.add(type.equals("internationalHot") ? "今天还有哪些国际热点？"
                        : type.equals("sportsNews") ? "今天还有哪些体育新闻？" : "今天还有哪些国内热点？");
            }
        }
        List<JsonObject> column = questions.get(2);
        for (int i = 0; out.size() < 3 && i < column.size(); i++) {
            String q = column.get(Math.floorMod(question.hashCode() + i, column.size())).get("questionText").getAsString();
            if (!q.equals(question)) out.add(q);
        }
        out.remove(question);
        return Reply.ok(Json.obj("questions", new ArrayList<>(out).subList(0, Math.min(3, out.size()))));
    }

    /** columnId 1 (XYQD), 2 (home), 3 (source tracing); each call hands the caller the next batch of that column. */
    @SuppressWarnings("unchecked")
    private Reply recommendedQuestions(Call c) {
        Accounts.Account a = server.account.me(c);
        int columnId = intQuery(c, "columnId");
        int limit = intQuery(c, "limit");
        List<JsonObject> column = questions.get(columnId);
        if (column == null) throw Reply.failure("404", "栏目不存在");
        if (limit < 1 || limit > 20) throw Reply.bad("limit 应在 1 到 20 之间");
        Map<Integer, Integer> cursors = (Map<Integer, Integer>) a.areaState.computeIfAbsent(CURSORS,
                k -> new ConcurrentHashMap<Integer, Integer>());
        int start;
        synchronized (cursors) {
            start = cursors.getOrDefault(columnId, 0);
            cursors.put(columnId, (start + limit) % column.size());
        }
        String created = time(loadedAt);
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < Math.min(limit, column.size()); i++) {
            JsonObject q = column.get((start + i) % column.size());
            out.add(Json.obj("id", q.get("id").getAsInt(), "questionText", q.get("questionText").getAsString(),
                    "columnId", columnId, "columnName", COLUMNS.get(columnId), "status", "1", "statusDesc", "已上线",
                    "createdBy", "system", "updatedBy", "system", "createdAt", created, "updatedAt", created,
                    "sortOrder", column.indexOf(q) + 1, "externalId", null, "rejectReason", null));
        }
        return Reply.ok(out);
    }

    private static int intQuery(Call c, String name) {
        String v = c.query(name);
        if (v == null || v.isBlank()) throw Reply.bad("缺少参数 " + name);
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw Reply.bad(name + " 必须是整数");
        }
    }

    // ---- history

    /**
     * The page before a cursor: rows created before endTime, newest first. A cursor at or after the
     * present second is a refresh and also takes the rows of that second.
     */
    private static boolean beforeCursor(long createdAt, String endTime) {
        String created = time(createdAt);
        int cmp = created.compareTo(endTime);
        return cmp < 0 || (cmp == 0 && endTime.compareTo(time(System.currentTimeMillis())) >= 0);
    }

    private static String cursor(JsonObject body) {
        String end = Json.str(body, "endTime");
        if (end == null || end.isBlank()) return time(System.currentTimeMillis());
        end = end.trim();
        if (!end.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) throw Reply.bad("endTime 格式应为 yyyy-MM-dd HH:mm:ss");
        return end;
    }

    private static int pageSize(JsonObject body) {
        Integer size = Json.integer(body, "pageSize");
        if (size == null) return 20;
        if (size < 1 || size > 100) throw Reply.bad("pageSize 应在 1 到 100 之间");
        return size;
    }

    /** Body {type? (1 XYQD, 2 chat; absent: all), endTime, pageSize} → [Session{createTime, sessionId, title, type}]. */
    private Reply sessionList(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        Integer type = Json.integer(body, "type");
        String end = cursor(body);
        int size = pageSize(body);
        Map<String, QaSession> mine = sessions(a);
        List<QaSession> rows = new ArrayList<>();
        synchronized (mine) {
            for (QaSession s : mine.values()) {
                if (s.deleted || (type != null && s.type != type) || !beforeCursor(s.createdAt, end)) continue;
                rows.add(s);
            }
            rows.sort(Comparator.comparingLong((QaSession s) -> s.createdAt).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (QaSession s : rows.subList(0, Math.min(size, rows.size()))) {
                out.add(Json.obj("createTime", time(s.createdAt), "sessionId", s.sessionId, "title", s.title,
                        "type", s.type));
            }
            return Reply.ok(out);
        }
    }

    /** Body {sessionId, operationType update (with title) | delete} → {data:{sessionId, modifyTime}}. */
    private Reply sessionSubmit(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String sessionId = Json.required(body, "sessionId");
        String op = Json.required(body, "operationType");
        Map<String, QaSession> mine = sessions(a);
        synchronized (mine) {
            QaSession s = mine.get(sessionId);
            if (s == null || s.deleted) throw Reply.failure("404", "会话不存在");
            long now = System.currentTimeMillis();
            switch (op) {
                case "update" -> {
                    String title = Json.required(body, "title");
                    if (title.codePointCount(0, title.length()) > 50) throw Reply.bad("标题不能超过50个字");
                    s.title = title;
                }
                case "delete" -> s.deleted = true;
                default -> throw Reply.bad("不支持的操作 " + op);
            }
            s.modifyTime = now;
            server.log("qa session " + sessionId + " " + op);
            return Reply.ok(Json.obj("sessionId", sessionId, "modifyTime", now));
        }
    }

    /** Body {sessionId, endTime, pageSize} → [AnsRecord], newest first. */
    private Reply recordList(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String sessionId = Json.required(body, "sessionId");
        String end = cursor(body);
        int size = pageSize(body);
        Map<String, QaSession> mine = sessions(a);
        synchronized (mine) {
            QaSession s = mine.get(sessionId);
            if (s == null || s.deleted) throw Reply.failure("404", "会话不存在");
            List<JsonObject> out = new ArrayList<>();
            for (int i = s.records.size() - 1; i >= 0 && out.size() < size; i--) {
                QaRecord r = s.records.get(i);
                if (r.deleted || !beforeCursor(r.createdAt, end)) continue;
                out.add(Json.obj("recordId", r.recordId, "type", r.type, "ask", r.ask, "ans", r.ans, "docs", r.docs,
                        "like", r.like, "likeMessage", r.likeMessage, "customLikeMessage", r.customLikeMessage,
                        "createTime", time(r.createdAt)));
            }
            return Reply.ok(out);
        }
    }

    /** Body {recordIds:[…], sessionId, operationType:"delete"} → {data:{recordId (ids joined by ","), sessionId, modifyTime}}. */
    private Reply recordSubmit(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String sessionId = Json.required(body, "sessionId");
        String op = Json.required(body, "operationType");
        if (!op.equals("delete")) throw Reply.bad("不支持的操作 " + op);
        JsonArray ids = Json.array(body, "recordIds");
        if (ids == null || ids.isEmpty()) throw Reply.bad("缺少参数 recordIds");
        Set<String> wanted = new LinkedHashSet<>(Json.strings(ids, "recordIds"));
        Map<String, QaSession> mine = sessions(a);
        synchronized (mine) {
            QaSession s = mine.get(sessionId);
            if (s == null || s.deleted) throw Reply.failure("404", "会话不存在");
            List<String> done = new ArrayList<>();
            for (QaRecord r : s.records) {
                if (!r.deleted && wanted.contains(r.recordId)) {
                    r.deleted = true;
                    done.add(r.recordId);
                }
            }
            if (done.isEmpty()) throw Reply.failure("404", "记录不存在");
            long now = System.currentTimeMillis();
            s.modifyTime = now;
            server.log("qa records deleted in " + sessionId + ": " + done);
            return Reply.ok(Json.obj("recordId", String.join(",", done), "sessionId", sessionId, "modifyTime", now));
        }
    }

    /** Body {recordId, like 1|0, likeMessage?, customLikeMessage?}; 0 clears the rating and its reasons. */
    private Reply like(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String recordId = Json.required(body, "recordId");
        Integer like = Json.integer(body, "like");
        if (like == null || (like != 0 && like != 1)) throw Reply.bad("like 只能是 0 或 1");
        String message = Json.str(body, "likeMessage");
        String custom = Json.str(body, "customLikeMessage");
        if (custom != null && custom.length() > 500) throw Reply.bad("反馈内容不能超过500字");
        Map<String, QaSession> mine = sessions(a);
        synchronized (mine) {
            for (QaSession s : mine.values()) {
                if (s.deleted) continue;
                for (QaRecord r : s.records) {
                    if (!r.recordId.equals(recordId) || r.deleted) continue;
                    r.like = like;
                    if (like == 0) {
                        r.likeMessage = "";
                        r.customLikeMessage = "";
                    } else {
                        if (message != null) r.likeMessage = message;
                        if (custom != null) r.customLikeMessage = custom;
                    }
                    server.log("qa record " + recordId + " like=" + like + " " + r.likeMessage);
                    return Reply.ok(Json.obj("recordId", recordId, "like", r.like, "likeMessage", r.likeMessage));
                }
            }
        }
        throw Reply.failure("404", "记录不存在");
    }

    // ---- sharing

    /**
     * Body {typeId qaDialog|aiBriefing|interestCard|currentAffairs, generateImage, templateId?, sceneData}
     * → {"code":200, data:{shareId, typeId, shareUrl (image, only when generateImage), shareH5}} with a
     * numeric code, which both the raw-String caller and the envelope caller read.
     */
    private Reply shareImage(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String typeId = Json.required(body, "typeId");
        if (!SHARE_TYPES.contains(typeId)) throw Reply.bad("不支持的分享类型 " + typeId);
        boolean image = Boolean.parseBoolean(Json.str(body, "generateImage"));
        Integer template = Json.integer(body, "templateId");
        if (template != null && (template < 1 || template > 20)) throw Reply.bad("templateId 应在 1 到 20 之间");
        JsonElement scene = body.get("sceneData");
        if (scene == null || scene.isJsonNull()) scene = new JsonObject();
        if (typeId.equals("qaDialog")) {
            JsonArray messages = scene.isJsonObject() ? Json.array(scene.getAsJsonObject(), "messages") : null;
            if (messages == null || messages.isEmpty()) throw Reply.bad("请选择要分享的对话");
            for (JsonElement m : messages) {
                if (!m.isJsonObject() || Json.str(m.getAsJsonObject(), "role") == null
                        || Json.str(m.getAsJsonObject(), "content") == null) throw Reply.bad("messages 格式错误");
            }
        }
        Share share = new Share(newId("sh"), typeId, a.userId, template, scene.deepCopy(), System.currentTimeMillis());
        shares.put(share.shareId(), share);
        server.log("share " + share.shareId() + " of " + typeId + " by " + a.userId);
        String h5 = server.baseUrl() + "h5/share/" + share.shareId();
        JsonObject o = Json.obj("code", 200, "msg", "ok", "data", Json.obj("shareId", share.shareId(),
                "typeId", typeId, "shareUrl", image ? h5 + "/image" : null, "shareH5", h5));
        return Reply.text(200, "application/json; charset=utf-8", Json.text(o));
    }

    /** The lines a share shows: role and text of each message, else the scene's text fields. */
    private static List<String[]> shareLines(Share s) {
        List<String[]> out = new ArrayList<>();
        JsonElement scene = s.sceneData();
        if (s.typeId().equals("qaDialog")) {
            for (JsonElement m : scene.getAsJsonObject().getAsJsonArray("messages")) {
                JsonObject o = m.getAsJsonObject();
                out.add(new String[] {o.get("role").getAsString(), o.get("content").getAsString()});
            }
        } else {
            collectText(scene, "", out, 0);
        }
        return out;
    }

    private static void collectText(JsonElement e, String key, List<String[]> out, int depth) {
        if (out.size() >= 60 || depth > 4 || e == null || e.isJsonNull()) return;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectText(m.getValue(), m.getKey(), out, depth + 1);
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectText(x, key, out, depth + 1);
        } else if (e.getAsJsonPrimitive().isString() && !e.getAsString().isBlank()
                && !e.getAsString().startsWith("http") && Set.of("title", "summary", "content", "name", "reportSummary",
                        "keyPoints", "showTitle", "text", "description").contains(key)) {
            out.add(new String[] {key, e.getAsString()});
        }
    }

    private Reply sharePage(Call c) {
        Share s = shares.get(c.pathVar("shareId"));
        if (s == null) return Reply.text(404, "text/html; charset=utf-8", NewsFeedApi.html("分享不存在", "<p>分享已失效。</p>"));
        StringBuilder body = new StringBuilder("<p class=\"meta\">").append(time(s.createdAt())).append("</p>");
        for (String[] line : shareLines(s)) {
            String who = switch (line[0]) {
                case "user" -> "问";
                case "assistant" -> "答";
                default -> "";
            };
            body.append("<p>").append(who.isEmpty() ? "" : "<b>" + who + "：</b>")
                    .append(NewsFeedApi.esc(line[1]).replace("\n", "<br>")).append("</p>");
        }
        String title = switch (s.typeId()) {
            case "qaDialog" -> "对话分享";
            case "aiBriefing" -> "AI简报";
            case "interestCard" -> "兴趣卡片";
            default -> "时政精选";
        };
        return Reply.text(200, "text/html; charset=utf-8", NewsFeedApi.html(title, body.toString()));
    }

    /**
     * A long picture of the share: one bubble per message (questions on the right, answers on the
     * left) whose text lines are drawn as bars as long as the lines, 20 characters a line.
     */
    private Reply shareImageFile(Call c) {
        Share s = shares.get(c.pathVar("shareId"));
        if (s == null) return Reply.error(404, "404", "分享不存在");
        List<String[]> lines = shareLines(s);
        int width = 750;
        int height = 120;
        for (String[] l : lines) height += 40 + 28 * Math.max(1, (l[1].length() + 19) / 20);
        height = Math.min(height, 8000);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = s.templateId() == null ? 0.58f : (s.templateId() - 1) / 20f;
        g.setColor(new Color(0xF4F6FA));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.85f));
        g.fillRect(0, 0, width, 80);
        int y = 100;
        for (String[] l : lines) {
            int rows = Math.max(1, (l[1].length() + 19) / 20);
            int bubbleH = 16 + 28 * rows;
            if (y + bubbleH > height) break;
            boolean user = l[0].equals("user");
            int bw = Math.min(560, 40 + 26 * Math.min(20, l[1].length()));
            int x = user ? width - 30 - bw : 30;
            g.setColor(user ? Color.getHSBColor(hue, 0.45f, 0.95f) : Color.WHITE);
            g.fillRoundRect(x, y, bw, bubbleH, 24, 24);
            g.setColor(user ? Color.WHITE : new Color(0xB8C0CC));
            for (int r = 0; r < rows; r++) {
                int chars = Math.min(20, l[1].length() - r * 20);
                g.fillRect(x + 20, y + 14 + 28 * r, Math.max(8, (bw - 40) * chars / 20), 12);
            }
            y += bubbleH + 24;
        }
        g.dispose();
        return Reply.bytes(200, "image/png", NewsFeedApi.png(img));
    }

    private Reply knowledgePage(Call c) {
        String id = c.pathVar("id");
        for (Entry e : entries) {
            if (e.id().equals(id)) {
                return Reply.text(200, "text/html; charset=utf-8", NewsFeedApi.html(e.title(),
                        "<p class=\"meta\">" + NewsFeedApi.esc(e.source()) + "</p><p>" + NewsFeedApi.esc(e.text()) + "</p>"));
            }
        }
        return Reply.text(404, "text/html; charset=utf-8", NewsFeedApi.html("未找到", "<p>条目不存在。</p>"));
    }
}
